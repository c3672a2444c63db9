/*
 * Runs a splash screen that on first launch turns into a downloaded, swipeable guide, and on later
 * launches moves straight to the main screen. initViews shows the splash image and posts a delayed
 * task on MyHandler. On first launch, that task checks connectivity and then either fetches guide
 * data or shows the enter button. getGuideDatas parses the reply into list and sends
 * GET_VIEWPAGER_DATA, whose handler builds the page images and the indicator icons. The pager
 * listener keeps the indicators and the button in step with the current page.
 */
package com.cyvano.qhdu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.HomeViewPagerAdapterTwo;
import com.cyvano.qhdu.beans.GuideImgBean;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class WelcomUI extends BaseUI {

	private Context context = this;
	private ImageView iv_show;
	private Button bt_goMain;
	private MyHandler mHandler;
	private ViewPager mViewPager;
	private List<GuideImgBean> list;
	private HomeViewPagerAdapterTwo adapter;
	private List<ImageView> guideImgs = new ArrayList<ImageView>();
	private List<ImageView> iconList = new ArrayList<ImageView>(); // 存放图标的集合
	private LinearLayout ll_guide_icon;
	/**
	 * The what value that getGuideDatas sends and handleMessage switches on.
	 */
	private final int GET_VIEWPAGER_DATA = 1; // 消息标识

	/**
	 * Delay in milliseconds before either delayed task runs.
	 */
	private long showTime = 3000; // 显示时间

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		canTitleBar = false;
		setContentView(R.layout.activity_welcom_ui);
		bt_goMain = (Button) findViewById(R.id.bt_goMainUI); // 立刻体验
		bt_goMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goMain(); // 跳转到主界面
			}

		});
		mHandler = new MyHandler(this);// 创建Handler

		iv_show = (ImageView) findViewById(R.id.iv_show);
		iv_show.setImageResource(R.drawable.grid_bg); // 设置欢迎图片
		// The first-launch flag is cleared only inside the delayed task, so leaving before it runs
		// keeps the flag set, because onDestroy removes the task.
		if (app.isFirst()) { // 是否是第一次启动
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					iv_show.setVisibility(View.GONE);
					if (isNetWorkConnection()) { // 判断有没有网络
						initGuideView(); // 初始化引导页控件
						getGuideDatas(); // 下载引导页数据
					} else {
						bt_goMain.setVisibility(View.VISIBLE);
					}
					app.setIsFirst(false); // 改变app状态
				}
			}, showTime);
		} else {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					goMain(); // 欢迎界面停留3秒后进入
				}
			}, showTime);
		}
	}

	/**
	 * 判断有没有链接网络
	 * 
	 * @return
	 */
	private boolean isNetWorkConnection() {
		boolean isConnection = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// first.
		if (info != null && info.isAvailable() && info.isConnected()) {
			isConnection = true;
		}
		return isConnection;
	}

	/**
	 * 初始化引导页的控件
	 */
	private void initGuideView() {
		mViewPager = (ViewPager) findViewById(R.id.vp_guide);
		ll_guide_icon = (LinearLayout) findViewById(R.id.ll_guide_icon);
		mViewPager.addOnPageChangeListener(new MyViewPagerListener());
	}

	/** 跳转到主界面 */
	private void goMain() {
		startActivity(new Intent(this, MainUI.class));
		// Finishing after starting MainUI removes this screen from the back stack.
		back();
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
	}

	/** viewpager的滑动的监听 */
	private class MyViewPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// With 3 pages, only position 2 satisfies position + 1 == 3, so the button is visible
			// on the last page alone.
			if (position + 1 == guideImgs.size()) { // 假如到了最后一页
				bt_goMain.setVisibility(View.VISIBLE); // 显示立刻体验的按钮
			} else {
				bt_goMain.setVisibility(View.INVISIBLE); // 隐藏立刻体验的点击按钮
			}
			setAllIconFlase(); // 设置引导图标为false
			if (guideImgs != null && guideImgs.size() != 0) {
				// The pager holds exactly guideImgs.size() pages, so the modulo leaves the
				// position unchanged, for example 1 % 3 = 1.
				iconList.get(position % guideImgs.size()).setImageResource(
						R.drawable.home_viewpager_true);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// A null token removes every pending runnable and message, including the delayed
			// splash task and a queued GET_VIEWPAGER_DATA.
			mHandler.removeCallbacksAndMessages(null); // 移除欢迎界面的延时任务和获取数据的消息
		}
		// 释放图片的内存
		iv_show.setDrawingCacheEnabled(true);
		// iv_show is always set in initViews, so this code relies on initViews having run.
		Bitmap cache = iv_show.getDrawingCache();
		if (cache != null) {
			cache.recycle();
		}
		iv_show.setDrawingCacheEnabled(false);
		super.onDestroy();
	}

	/** 初始化图标 */
	private void initIcon(int size) {
		// Adds one indicator per page, with 15 px of left margin and 10 px of top margin. The
		// first indicator starts highlighted, because the initial page raises no onPageSelected.
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(15, 10, 0, 0);
			imageView.setLayoutParams(params);
			imageView.setImageResource(R.drawable.home_viewpager_false);
			iconList.add(imageView);
			ll_guide_icon.addView(imageView);
			if (i == 0) {
				imageView.setImageResource(R.drawable.home_viewpager_true);
			}
		}
	}

	/** 当viewpager滑动时，调用此方法将所有的图标设置为false */
	private void setAllIconFlase() {
		// Resets every indicator so that onPageSelected can highlight just one.
		for (int i = 0; i < iconList.size(); i++) {
			iconList.get(i).setImageResource(R.drawable.home_viewpager_false);
		}
	}

	/**
	 * 获取引导页的数据
	 */
	private void getGuideDatas() {
		HttpUtils.get(context, "https://www.shop.example/service/index.php?mod=getstartpics",
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode,
							Header[] headers,
							JSONObject response) {
						try {
							// A missing "code" or "resultCode" key throws JSONException, which is
							// only logged; no guide pages are built and the button shows.
							String code = response.getString("code");
							String resultCode = response.getString("resultCode");
							// Only a "10000" code is parsed; any other value leaves the pager
							// empty and shows the button.
							if (TextUtils.equals(code, "10000")) {
								Type type = new TypeToken<List<GuideImgBean>>() {
								}.getType();
								// resultCode holds the guide list itself as a JSON string, parsed
								// into GuideImgBean entries.
								list = GSONUtils.parseJson(type, resultCode);
								if (list != null) {
									// Building views is deferred to handleMessage, which reads
									// this same list field.
									mHandler.sendEmptyMessage(GET_VIEWPAGER_DATA);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Without guide pages the button is the only way forward.
						if (list == null) {
							bt_goMain.setVisibility(View.VISIBLE);
						}
					};

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						bt_goMain.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						bt_goMain.setVisibility(View.VISIBLE);
					}

				});
	}

	private class MyHandler extends Handler {

		/**
		 * handleMessage does nothing once the referenced activity has been cleared.
		 */
		private final WeakReference<WelcomUI> mActivity;

		public MyHandler(WelcomUI activity) {
			mActivity = new WeakReference<WelcomUI>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity.get() != null) {
				switch (msg.what) {

				case GET_VIEWPAGER_DATA:
					// Icons are created before pages in the same loop order, so iconList index i
					// matches page i.
					initIcon(list.size()); // 初始化图标集合
					for (int i = 0; i < list.size(); i++) {
						ImageView imageView = new ImageView(context);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						// Each bean's pic value is appended to a fixed host prefix, and
						// ImageLoader fills the view asynchronously.
						ImageLoader.getInstance().displayImage("http://www.shop.example" + list.get(i).getPic(), imageView);
						guideImgs.add(imageView);
					}
					// Each message appends to guideImgs, so the adapter receives every image added
					// so far.
					adapter = new HomeViewPagerAdapterTwo(guideImgs);
					mViewPager.setAdapter(adapter);
					// onPageSelected never fires for page 0, so with one page (or none) the
					// button shows at once.
					if (guideImgs.size() <= 1) {
						bt_goMain.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		}
	}
}
