/*
 * Shows one shared-order entry and lets the user act on it. The entry id comes from the "id" extra
 * in initViews, and prepareData posts it through loadData. If the reply's code is "10000", its
 * resultCode JSON becomes bean, and setCurrentInfo fills the text views and passes the image paths
 * to the list adapter. bean is the state shared with onClick: the share, nickname and goods-name
 * taps do nothing until a reply has set it. setCurrentInfo relies on the views and adapter that
 * initViews creates.
 */
package com.cyvano.qhdu.ui.snatchUI.showorder;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.ShowOrderDetailsAdapter;
import com.cyvano.qhdu.beans.ShowOrderDetailsBean;
import com.cyvano.qhdu.pops.NewShareBaskPop;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.newAnnounceUI.OtherPersonCenterUI;
import com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;
import com.cyvano.qhdu.views.AllListView;

import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowOrderDetailsUI extends BaseUI implements View.OnClickListener {
	/**
	 * The activity itself, kept so the anonymous response handler, popups and intents can use it
	 * as their Context.
	 */
	private Context context = this;
	private static final String TAG = "ShowOrderDetailsUI";
	/**
	 * Holds the entry id to request; loadData sends nothing while it is the empty string.
	 */
	private String id = "";
	/**
	 * Stays null until a reply with code "10000" is parsed, so every use checks it first.
	 */
	private ShowOrderDetailsBean bean;

	private TextView tv_nickName_one;// 用户昵称
	private TextView tv_nickName_two;// 晒单标题
	private TextView tv_time02;// 揭晓时间
	private TextView tv_prizeShop;// 商品名称
	private TextView tv_participationNum;// 参与人次
	private TextView tv_luckilyNum;// 幸运号码
	private TextView tv_content;// 内容
	private TextView tv_showOrder_time;// 晒单时间
	private LinearLayout ll_images;// 晒单图片
	private AllListView lv_show;
	private ShowOrderDetailsAdapter adapter;

	@Override
	protected void back() {
		this.finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_show_order_details);
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_nickName_one = (TextView) findViewById(R.id.show_order_details_nickname);
		tv_nickName_two = (TextView) findViewById(R.id.showOrderDetails_nicknameTwo);
		tv_time02 = (TextView) findViewById(R.id.details_JieXiao_time);
		tv_prizeShop = (TextView) findViewById(R.id.tv_details_prizeShop);
		tv_participationNum = (TextView) findViewById(R.id.tv_details_peopleCount);
		tv_luckilyNum = (TextView) findViewById(R.id.details_lucklyNum);
		tv_content = (TextView) findViewById(R.id.tv_details_content);
		ll_images = (LinearLayout) findViewById(R.id.ll_details_imageView);// 晒单图片
		tv_showOrder_time = (TextView) findViewById(R.id.tv_showOrder_time);
		// The id arrives as a string extra and is sent unchanged as the request's "id" parameter.
		id = getIntent().getStringExtra("id");
		tv_prizeShop.setOnClickListener(this);
		tv_nickName_one.setOnClickListener(this);
		findViewById(R.id.tv_share).setOnClickListener(this);
		initListView();
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_share: {
			if (bean != null) {
				// Builds the share text from the buy count and goods name; a count of "5" and
				// goods "phone" gives "只花了5元，就买到了phone。".
				String content = "只花了" + bean.getBuy_count() + "元，就买到了" + bean.getGoods_name() + "。";
				// The popup is anchored to rl_parent and also receives the entry's own id.
				new NewShareBaskPop(context, findViewById(R.id.rl_parent), bean.getId(), content).showAsDropDown();
			}
		}
			break;
		case R.id.show_order_details_nickname:
			// The other user's page opens only when the entry has a non-empty user id.
			if (bean != null && bean.getUser_id() != null && !bean.getUser_id().equals("")) {
				Intent i = new Intent(context, OtherPersonCenterUI.class);
				i.putExtra("id", bean.getUser_id());
				startActivity(i);
			}
			break;
		case R.id.tv_details_prizeShop:
			if (bean != null) {
				Intent intent = new Intent(context, PrizeDetailsUI.class);
				// viebuy_id and current_num are strings parsed into the int extras "id" and
				// "qishu"; a value that is not a number throws NumberFormatException here.
				intent.putExtra("id", Integer.parseInt(bean.getViebuy_id()));
				intent.putExtra("qishu", Integer.parseInt(bean.getCurrent_num()));
				startActivity(intent);
			}
			break;
		case R.id.iv_back:
			back();
			break;
		default:
			break;
		}
	}

	/** 下载数据 */
	private void loadData() {
		// An empty id means no request, and the views keep their layout defaults.
		if (!id.equals("")) {
			String url = "https://www.lucky-shop.example/service/index.php?mod=share&act=detail";
			RequestParams params = new RequestParams();
			params.put("id", id);
			HttpUtils.post(context, url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						// getString throws JSONException if a key is missing; the catch below then
						// leaves bean and the views unchanged.
						String code = response.getString("code");
						String resultCode = response.getString("resultCode");
						if (code.equals("10000")) {
							// resultCode carries the entry as a JSON string, and GSON maps it onto
							// ShowOrderDetailsBean.
							bean = GSONUtils.parseJson(ShowOrderDetailsBean.class, resultCode);
							setCurrentInfo();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};
			});
		}
	}

	/** 设置数据 */
	private void setCurrentInfo() {
		if (bean != null) {
			tv_nickName_one.setText(bean.getNickname());
			tv_nickName_two.setText(bean.getTitle());
			// Prefixes the issue number, so current_num "12" and goods "phone" show as
			// "(第12期)phone".
			tv_prizeShop.setText("(第" + bean.getCurrent_num() + "期)" + bean.getGoods_name());
			tv_participationNum.setText(bean.getBuy_count());
			tv_luckilyNum.setText(bean.getLuck_code());
			tv_time02.setText(bean.getLuck_time());
			tv_content.setText(bean.getContent());
			tv_showOrder_time.setText(bean.getAddtime());
			adapter.notifyDataSetChanged();
			// The image path array goes to the adapter, which draws the pictures inside lv_show.
			adapter.setData(bean.getImg_detali());
		}
	}

	/** 添加晒单图片 */
	private void setImages() {
		// Each image path gets its own ImageView, loaded from the server host plus that path and
		// added to ll_images in array order.
		int width = getWidth();
		for (int i = 0; i < bean.getImg_detali().length; i++) {
			ImageView imageView = new ImageView(context);
			ImageLoader.getInstance().displayImage("https://www.lucky-shop.example" + bean.getImg_detali()[i], imageView, app.getOptions());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 10-pixel top margin separates consecutive images.
			params.setMargins(0, 10, 0, 0);
			imageView.setLayoutParams(params);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			// The width is the screen width minus 20dp; at density 3 on a 1080-pixel screen, that
			// is 1080 − 60 = 1020.
			lp.width = width - Utils.dip2px(context, 20);
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			imageView.setMaxWidth(width);
			// The height is capped at four screen widths, so a very tall image cannot grow without
			// bound.
			imageView.setMaxHeight(width * 4);
			ll_images.addView(imageView);
		}
	}

	/** 获取屏幕宽度 */
	private int getWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		// Reads the default display's metrics; widthPixels is the full screen width in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	/** 初始化控件listview */
	private void initListView() {
		lv_show = (AllListView) findViewById(R.id.lv_show_img);
		// The adapter receives the screen width in pixels along with the context and app.
		adapter = new ShowOrderDetailsAdapter(getWidth(), context, app);
		lv_show.setAdapter(adapter);
		lv_show.setFocusable(false);
	}

}
