/*
 * Shows a splash image for showTime milliseconds, then either opens MainUI at once or, on the
 * app's first launch, swaps to a guide pager. On a first launch with a network, getGuideDatas
 * fetches a JSON list of picture paths and stores it in the shared list field. It then messages
 * MyHandler, which builds the indicator dots, one ImageView per entry and the adapter. The enter
 * button appears on the last page, or whenever no pages can be loaded. Separately, prepareData
 * fetches an environment mode and saves it in preferences.
 */
package com.cyvano.qhdu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class WelcomeUI extends BaseUI {
    /**
     * Kept as a field so the anonymous callbacks and inner classes can reach the activity as a
     * Context.
     */
    private Context context = this;
    private ViewPager mViewPager;
    private LinearLayout ll_guide_icon;
    /**
     * Guide pages and indicator dots are index-aligned: dot i belongs to page i, and both are
     * filled from list in the same order.
     */
    private List<ImageView> guideImgs = new ArrayList<ImageView>();
    private List<ImageView> iconList = new ArrayList<ImageView>();
    private HomeViewPagerAdapterTwo adapter;
    private MyHandler mHandler;
    private final int GET_VIEWPAGER_DATA = 1;
    private ImageView iv_show;
    /**
     * Written by the HTTP callback and read by MyHandler, so it must be set before
     * GET_VIEWPAGER_DATA is sent.
     */
    private List<GuideImgBean> list;
    private Button bt_goMain;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        canTitleBar = false;
        setContentView(R.layout.activity_welcom_ui);
        bt_goMain = (Button) findViewById(R.id.bt_goMainUI);
        bt_goMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });
        // Created before the delayed runnables are posted to it, so onDestroy can cancel them.
        mHandler = new MyHandler(this);
        iv_show = (ImageView) findViewById(R.id.iv_show);
        iv_show.setImageResource(R.drawable.welcom02);
        // Hiding the splash and clearing the first-launch flag both happen inside the delayed
        // runnable, so leaving during the splash cancels them and the next start still counts as
        // first.
        if (app.isFirst()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_show.setVisibility(View.GONE);
                    // Guide views are looked up only when online; offline, the user gets just the
                    // enter button.
                    if (isNetWorkConnection()) {
                        initGuideView();
                        getGuideDatas();
                    } else {
                        bt_goMain.setVisibility(View.VISIBLE);
                    }
                    // Cleared whether or not the guide could be loaded.
                    app.setIsFirst(false);
                }
            }, showTime);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goMain();
                }
            }, showTime);
        }

    }

    @Override
    protected void prepareData() throws FileNotFoundException {
    	checkEnvironment();
    }
    /**
     * True only when an active network exists and reports itself both available and connected;
     * with no active network, the info is null and the result is false.
     */
    private boolean isNetWorkConnection() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean isConnection = false;
        if (info != null && info.isAvailable() && info.isConnected()) {
            isConnection = true;
        }
        return isConnection;
    }

    private void initGuideView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        ll_guide_icon = (LinearLayout) findViewById(R.id.ll_guide_icon);
        mViewPager.addOnPageChangeListener(new MyViewPagerListener());
    }

    /**
     * Finishing after the start removes this screen from the back stack, so back from MainUI does
     * not return to the splash.
     */
    private void goMain() {
        startActivity(new Intent(this, MainUI.class));
        back();
    }

    private class MyViewPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // The last index shows the button: with 3 pages, selecting page 2 gives 2 + 1 == 3 and
            // makes it visible, while pages 0 and 1 hide it again.
            if (i + 1 == guideImgs.size()) {
                bt_goMain.setVisibility(View.VISIBLE);
            } else {
                bt_goMain.setVisibility(View.INVISIBLE);
            }
            // Every dot is reset first, then only the selected one is lit.
            setAllIconFlase();
            if (guideImgs == null || guideImgs.size() == 0) {
                return;
            }
            // The modulo keeps the index within the dot list, which has one dot per page.
            iconList.get(i % guideImgs.size()).setImageResource(R.drawable.home_viewpager_true);

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    private class MyHandler extends Handler {
        private final WeakReference<WelcomeUI> mActivity;
        public MyHandler(WelcomeUI activity) {
            mActivity = new WeakReference<WelcomeUI>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // Builds pages only while the activity can still be reached through the weak
            // reference.
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case GET_VIEWPAGER_DATA:
                        // Dots are added before the pages, and both are sized from list.
                        initIcon(list.size());
                        //获取viewpager的数据
                        for (int i = 0; i < list.size(); i++) {
                            ImageView imageView = new ImageView(context);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // getPic is appended directly after the host, so the stored value
                            // forms the rest of the image URL.
                            ImageLoader.getInstance().displayImage("http://www.server.example" + list.get(i).getPic(), imageView);
                            guideImgs.add(imageView);
                        }
                        // The adapter is created only once all pages exist; setting it starts the
                        // pager on page 0.
                        adapter = new HomeViewPagerAdapterTwo(guideImgs);
                        mViewPager.setAdapter(adapter);
                        // No page-selected event fires for page 0, so with one page (or none) the
                        // enter button shows at once.
                        if (guideImgs.size() <= 1) {
                            bt_goMain.setVisibility(View.VISIBLE);
                        }
                        break;

                }
            }
        }
    }

    /**
     * Splash delay in milliseconds, used by both postDelayed calls.
     */
    private long showTime = 3000;
    @Override
    protected void onDestroy() {
        // Drops the pending splash runnable and guide-data message, so leaving during the splash
        // opens nothing and pages are not built after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // The drawing cache is switched on only to obtain the image's cached bitmap, which is
        // recycled here, and is then switched off again.
        iv_show.setDrawingCacheEnabled(true);
        Bitmap cache = iv_show.getDrawingCache();
        if (cache != null) {
            cache.recycle();
        }
        iv_show.setDrawingCacheEnabled(false);
        super.onDestroy();
    }

    /**
     * Each dot gets a 15 px left and 10 px top margin; dot 0 starts lit because the pager opens on
     * page 0.
     */
    private void initIcon(int size) {
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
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

    private void setAllIconFlase() {
        for (int i = 0; i < iconList.size(); i++) {
            iconList.get(i).setImageResource(R.drawable.home_viewpager_false);
        }
    }

    private void getGuideDatas() {
        // The response handler updates the button directly and hands page building to mHandler.
        HttpUtils.get(context, "https://www.server.example/service/index.php?mod=getstartpics", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // resultCode is read before the code check, so a reply without it throws, is
                    // logged and leaves the enter button as the way forward.
                    String code = response.getString("code");
                    String resultCode = response.getString("resultCode");
                    if (TextUtils.equals(code, "10000")) {
                        Type type = new TypeToken<List<GuideImgBean>>() {
                        }.getType();
                        // resultCode holds a JSON list as a string. A null parse result sends no
                        // message, leaves the pager empty and shows the enter button.
                        list = GSONUtils.parseJson(type, resultCode);
                        if (list != null) {
                            mHandler.sendEmptyMessage(GET_VIEWPAGER_DATA);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Without guide pages the enter button is the only way forward.
                if (list == null) {
                    bt_goMain.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                bt_goMain.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                bt_goMain.setVisibility(View.VISIBLE);
            }
        });
    }

    private void checkEnvironment() {
    	// Only a reply with code 10000 stores anything; other codes, parse errors and failed
    	// requests leave the saved value as it was.
    	HttpUtils.get(context, "https://www.server.example/service/index.php?mod=checkEnvironment1", new JsonHttpResponseHandler(){
    		@Override
    		public void onSuccess(int statusCode, Header[] headers,
    				JSONObject response) {
    			try {
    				if(response.getString("code").equals("10000")){
    					JSONObject data=response.getJSONObject("resultCode");
    					String ischeck = data.getString("current_mode");
    					// commit writes synchronously, so the mode is saved before the callback
    					// returns.
    					SharedPreferences.Editor mEditor=app.getEditor();
						mEditor.putString("checkEnvironment", ischeck);
						mEditor.commit();
    				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    	});
    }
}
