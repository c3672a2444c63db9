/*
 * Shows one round of a lottery-style purchase item. It reads the item id and round number from the
 * launching Intent, fetches the round's details, then fills the image carousel, title, progress
 * bar and one of three panels: open, counting down or announced. A second, paged request fills the
 * buyer list each time the scroll view reports reaching the bottom, and a cart-count request keeps
 * the badge on the cart button current. The shared field bean holds the last parsed detail and is
 * read by most click handlers, popups and follow-up requests, so those actions do nothing, or act
 * only partly, until the detail request has succeeded. During the countdown a timer counts the
 * remaining time down and, at zero, asks the server for the draw result and reloads the page.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.HomeViewPagerAdapter;
import com.cyvano.qhdu.adapters.PrizeDetailsAdapter;
import com.cyvano.qhdu.beans.PrizeDetailsBean;
import com.cyvano.qhdu.beans.PrizeDetailsListViewBean;
import com.cyvano.qhdu.interfaces.OnPrizeDetailsShopCarCountListener;
import com.cyvano.qhdu.pops.AddShopCarPop;
import com.cyvano.qhdu.pops.BuyGoodsNowPop;
import com.cyvano.qhdu.pops.NewSharePop;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.snatchUI.showorder.ShowOrderUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;
import com.cyvano.qhdu.views.AllListView;
import com.cyvano.qhdu.views.NoScrollViewPager;
import com.cyvano.qhdu.views.SScrollView;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view wired in initViews. It also implements
 * OnPrizeDetailsShopCarCountListener, whose setShopCarCount fetches the badge value again.
 */
public class PrizeDetailsUI extends BaseUI implements View.OnClickListener ,OnPrizeDetailsShopCarCountListener{

    private String TAG = "PrizeDetailsUI";
    /**
     * The activity itself, passed to requests, dialogs, popups and Intents so the anonymous
     * callbacks can reach it without qualifying this.
     */
    private Context context = this;
    private NoScrollViewPager viewPager;
    private HomeViewPagerAdapter viewPagerAdapter;
    /**
     * viewPagerList holds one ImageView per carousel photo and iconList one indicator dot per
     * photo. Both are filled together when the carousel is built, and an empty iconList is the
     * sign that it has not been built yet.
     */
    private List<ImageView> viewPagerList = new ArrayList<>();
    private List<ImageView> iconList = new ArrayList<>();
    /**
     * The same list instance is handed to PrizeDetailsAdapter, so records appended in
     * loadBuyRecordData show up once the adapter is told to refresh. It is only ever appended to.
     */
    private List<PrizeDetailsListViewBean> totalList = new ArrayList<>();
    private AllListView listView;
    private PrizeDetailsAdapter adapter;
    private SScrollView sv_prize_scrollView;
    /**
     * The next page of buyer records to request. It starts at 1 and advances only after a response
     * whose code is "10000".
     */
    private int pageNumber = 1;
    //接口返回的数据的块
    private PrizeDetailsBean bean;
    private RelativeLayout bottom_rl;
    private LinearLayout ll_home_in_show;
    private LinearLayout ll_prize_daojishi;
    private TextView tv_state;
    private TextView tv_qihao;
    private TextView tv_total_count;
    private ProgressBar pb_progress;
    private TextView tv_shengyu;
    private TextView tv_start_time;
    private TextView tv_day_time;
    private BuyGoodsNowPop buyGoodsNowPop;
    private AddShopCarPop addShopCarPop;
    private View parent;
    private RelativeLayout rl_prizeDetails_attention;
    //时分秒的全局变量
    private long time_remaining;
    private Handler mHandler;
    private TextView tv_timeRemaining;
    private TextView tv_is_participate;
    private TextView tv_title;
    /**
     * id and num come from the Intent extras "id" and "qishu", defaulting to 0, and name the item
     * and round in every request this screen sends.
     */
    private int id;
    private int num;
    private TextView tv_name;
    private TextView tv_announce_time;
    private TextView tv_participate;
    private RelativeLayout rl_is_announce;
    private TextView tv_lucklyNum;
    private TextView tv_shopCar_count;
    private LinearLayout ll_radio_convert;
    private TextView tv_next_content;
    private ImageView iv_luck_pic;
    private TextView tv_luck_ip;
    private TextView tv_luck_address;
    private RelativeLayout rl_next_current;
    /**
     * The latest cart count, kept as the server's string and compared with "0" to decide whether
     * the badge is hidden.
     */
    private String shopCar_count;
    private TextView tv_flag03_zongxu;
    private TextView tv_shop_current_number;

    @Override
    protected void initViews() {
        // The layout must be set before any findViewById below. Each lookup keeps a view reference
        // that the network callbacks fill in later.
        setContentView(R.layout.activity_prize_details_ui);
        tv_timeRemaining = (TextView) findViewById(R.id.tv_prizeDetails_timeRemaining);

        //返回
        findViewById(R.id.iv_back).setOnClickListener(this);
        //滚动到底部加载购买记录
        sv_prize_scrollView = (SScrollView) findViewById(R.id.sv_prize_scrollView);
        tv_shopCar_count = (TextView) findViewById(R.id.tv_shopCar_count);
        parent = findViewById(R.id.parent);
        ll_radio_convert = (LinearLayout) findViewById(R.id.ll_radio_convert);
        ll_prize_daojishi = (LinearLayout) findViewById(R.id.ll_prize_daojishi);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_qihao = (TextView) findViewById(R.id.tv_qihao);
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);
        tv_start_time = (TextView) findViewById(R.id.tv_prizeDetails_StartTime);
        tv_day_time = (TextView) findViewById(R.id.tv_day_time);
        ll_home_in_show = (LinearLayout) findViewById(R.id.ll_home_in_show);
        bottom_rl = (RelativeLayout) findViewById(R.id.rl_prizeDetails_needAbove);
        rl_prizeDetails_attention = (RelativeLayout) findViewById(R.id.rl_prizeDetails_attention);

        /*********************3+1布局的监听*****************/
        //到购物车去
        findViewById(R.id.rl_toShopCar).setOnClickListener(this);
        //立即参与
        findViewById(R.id.tv_prizeDetails_canyuNow).setOnClickListener(this);
        //加入购物车
        findViewById(R.id.tv_prizeDetails_addShopCar).setOnClickListener(this);

        //详情布局的监听
        //查看计算详情
        findViewById(R.id.tv_calculate_details).setOnClickListener(this);
        //往期揭晓
        findViewById(R.id.rl_prizeDetails_wangQi).setOnClickListener(this);
        //图文详情
        findViewById(R.id.rl_prizeDetails_tuWen).setOnClickListener(this);
        //晒单分享
        findViewById(R.id.rl_prizeDetails_showOrderShare).setOnClickListener(this);
        //商品详情
        findViewById(R.id.tv_details02).setOnClickListener(this);
        tv_is_participate = (TextView) findViewById(R.id.tv_prizeDetails_isAttention);
        tv_title = (TextView) findViewById(R.id.tv_title);
        //全局期号
        id = getIntent().getIntExtra("id", 0);
        num = getIntent().getIntExtra("qishu", 0);
        tv_name = (TextView) findViewById(R.id.tv_name);
        //获奖者
        tv_name.getPaint().setFakeBoldText(true);
        //揭晓时间
        tv_announce_time = (TextView) findViewById(R.id.tv_announce_time);
        //参与次数
        tv_participate = (TextView) findViewById(R.id.tv_participate);
        rl_is_announce = (RelativeLayout) findViewById(R.id.rl_is_announce);
        //幸运号码
        tv_lucklyNum = (TextView) findViewById(R.id.tv_lucklyNum);
        tv_flag03_zongxu = (TextView) findViewById(R.id.tv_flag03_zongxu);
        //初始化listView
        initListView();
        //设置scrollView的滑动监听
        setScrollViewListener();
        findViewById(R.id.tv_share).setOnClickListener(this);
        tv_name.setOnClickListener(this);
        findViewById(R.id.tv_next_go).setOnClickListener(this);
        rl_next_current = (RelativeLayout) findViewById(R.id.rl_next_current);
        tv_next_content = (TextView) findViewById(R.id.tv_next_content);
        findViewById(R.id.tv_next_content).setOnClickListener(this);
        //获奖者
        iv_luck_pic = (ImageView) findViewById(R.id.iv_luck_pic);
        tv_luck_ip = (TextView) findViewById(R.id.tv_luck_ip);
        tv_luck_address = (TextView) findViewById(R.id.tv_luck_address);
        tv_shop_current_number = (TextView) findViewById(R.id.tv_shop_current_number);
    }

    /**
     * Shows a login prompt when there is no token, refreshes the cart badge, and requests the
     * detail only while no indicator dots exist, so the detail and carousel are not fetched again
     * once they are shown.
     */
    @Override
    protected void prepareData() throws FileNotFoundException {
        //判断是否登录
        if (getToken().equals("")) {
            // This text is provisional; setIsParticipate replaces it once the detail arrives.
            tv_is_participate.setText("登录后查看是否参与");
        }
        //获取购物车商品数量
        getShopCartCount();

        // Dots are created only after a successful detail load, so a size of zero means the detail
        // has not been shown yet.
        if (iconList.size() <= 0) {
            loadData();
        }
    }

    private void setScrollViewListener() {
        // The bottom-of-scroll callback is the only caller of loadBuyRecordData, so no buyer
        // record is requested until the user first scrolls to the bottom.
        sv_prize_scrollView.setBottomListener(new SScrollView.OnScrollViewBottomListener() {
            @Override
            public void OnScroollBottom() {
                loadBuyRecordData();
            }
        });
    }

    /**
     * 剩余时间倒计时
     */
    private void initTimer() {
        // The Handler is created on the thread running the detail callback and handles messages
        // there. The TextView is therefore only touched from that thread, never from the Timer's
        // background thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each message removes 10 from time_remaining, matching the 10 ms timer period, so
                // the value is counted in milliseconds. Once 10 or less is left, the display is
                // fixed at zero and the draw result is requested, so the count never goes
                // negative.
                if (time_remaining <= 10) {
                    tv_timeRemaining.setText("0:00:00");
                    getKJInfo();
                } else {
                    // Example: 2035 becomes 2025 and is formatted by longToShowMillTime.
                    time_remaining = time_remaining - 10;
                    tv_timeRemaining.setText(Utils.getUtils()
                            .longToShowMillTime(time_remaining));
                }
            }
        };

        // The timer thread only decides when to stop and posts a message every 10 ms, starting at
        // once. All arithmetic happens in the Handler.
        final Timer mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling stops later runs, but the current run still posts its message, and
                // that message lets the Handler see the low value and call getKJInfo. Trace from
                // 35: the handler shows 25, 15, then 5. The next run sees 5, cancels and posts,
                // and the handler shows 0:00:00 and fetches the result.
                if (time_remaining <= 10) {
                    mTimer.cancel();
                }
                mHandler.sendEmptyMessage(0);
            }
        };
        mTimer.schedule(mTimerTask, 0, 10);
    }

    @Override
    public void onClick(View v) {
        // Most branches read bean, which stays null until loadData succeeds. Taps before then
        // either do nothing or start the next screen without the detail extras.
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_name://跳转个人中心
                if (bean != null) {
                    // Only a non-null, non-empty winner id opens the other person's page.
                    if (bean.getLuck_user_id() != null && !bean.getLuck_user_id().equals("")) {
                        intent = new Intent(context, OtherPersonCenterUI.class);
                        intent.putExtra("id", bean.getLuck_user_id());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_share://点击分享;

                if (bean != null) {
                    // The share link carries only query parameters built from the round's id and
                    // current number. The popup is anchored to rl_parent.
                    String url = "&viebuy_id=" + bean.getId()
                            + "&curr_num=" + bean.getCurrent_number();
                    String title = "下载七号夺宝，一元抢" + bean.getGoods_name() + "！";
                    new NewSharePop(context, findViewById(R.id.rl_parent), url, title).showAsDropDown();
                }
                break;
            case R.id.tv_details02://点击商品详情
                if (bean != null) {
                    // The product-details button opens CalculateDetailsUI, passing the round id as
                    // vid and getCurrent_num as curr_num.
                    intent = new Intent(context, CalculateDetailsUI.class);
                    intent.putExtra("vid", bean.getId());
                    intent.putExtra("curr_num", bean.getCurrent_num());

                    startActivity(intent);
                }
                break;
            case R.id.tv_calculate_details://查看计算详情
                if (bean != null) {
                    intent = new Intent(context, CalculateDetailsUI.class);
                    intent.putExtra("vid", bean.getId());
                    intent.putExtra("curr_num", bean.getCurrent_number());
                    startActivity(intent);
                }
                break;
            case R.id.rl_prizeDetails_tuWen://图文详情
                intent = new Intent(context, ImageTextDetailsUI.class);
                // The image-text page always opens. The images extra is added only when the detail
                // has image data, and any exception while reading it is swallowed so the page
                // still starts.
                try {
                    if (bean != null) {
                        if (bean.getImg_detail() != null) {
                            intent.putExtra("images", bean.getImg_detail());
                        }
                    }
                } catch (Exception e) {

                }
                startActivity(intent);
                break;
            case R.id.rl_prizeDetails_wangQi://往期揭晓
                if (bean != null) {
                    intent = new Intent(context, OldAnnounceUI.class);
                    intent.putExtra("vid", bean.getId());
                    intent.putExtra("gid", bean.getGoods_id());
                    intent.putExtra("number", bean.getCurrent_num());
                    startActivity(intent);
                }
                break;
            case R.id.rl_prizeDetails_showOrderShare://晒单分享
                // Order sharing opens even without a loaded detail, always tagged from=prize. vid
                // and gid are added only when bean exists.
                intent = new Intent(context, ShowOrderUI.class);
                intent.putExtra("from", "prize");
                if (bean != null) {
                    intent.putExtra("vid", bean.getId());
                    intent.putExtra("gid", bean.getGoods_id());
                }
                startActivity(intent);
                break;
            case R.id.tv_prizeDetails_canyuNow://立即参与
                buyNow();
                break;
            case R.id.tv_prizeDetails_addShopCar://加入购物车
                addShopCar();
                break;
            case R.id.rl_toShopCar://到购物车去
                // The static MainUI.toHome is set to 4 before MainUI is started.
                MainUI.toHome = 4;
                intent = new Intent(context, MainUI.class);
                startActivity(intent);
                break;
            case R.id.tv_next_go:
                // Opens a fresh instance of this screen with the same item id, for the round named
                // by now_qishu. now_qishu must parse as a decimal int, or parseInt throws
                // NumberFormatException.
                if (bean != null && bean.getCurrent_number() != null) {
                    intent = new Intent(context, PrizeDetailsUI.class);
                    intent.putExtra("id", id);

                    intent.putExtra("qishu", Integer.parseInt(bean.getNow_qishu()));
                    startActivity(intent);
                }
                break;
            case R.id.iv_back:
                // back() just finishes this activity.
                back();
                break;
            default:
                break;
        }

    }

    /**
     * 立即参与
     */
    private void buyNow() {
        // The popup is built once, from the bean present at the first tap after the detail loads,
        // and is then reused. A later reload of bean does not reach an existing popup, and before
        // the detail loads the tap does nothing.
        if (buyGoodsNowPop == null) {
            if (bean != null) {
                buyGoodsNowPop = new BuyGoodsNowPop(context, parent, app, bean);
            }
        }
        if (buyGoodsNowPop != null) {
            buyGoodsNowPop.showAsDropDown();
        }
    }

    /**
     * 加入购物车
     */
    private void addShopCar() {
        // Built lazily in the same way as the buy-now popup: created from the current bean on the
        // first tap after the detail loads, then reused.
        if (addShopCarPop == null) {
            if (bean != null) {
                addShopCarPop = new AddShopCarPop(context, parent, app, bean);
            }
        }
        if (addShopCarPop != null) {
            addShopCarPop.showAsDropDown();
        }
    }

    /**
     * 初始化listView
     */
    private void initListView() {
        listView = (AllListView) findViewById(R.id.lv_prizeDetails_listView);
        // The adapter keeps totalList itself, so later appends need only a refresh call, not a new
        // adapter.
        adapter = new PrizeDetailsAdapter(context, totalList, app);
        listView.setAdapter(adapter);

    }

    /**
     * 装入viewPager的数据
     */
    private void loadViewPagerData(String[] photos) {

        // Each photo value is a path appended to the site's host, and ImageLoader fills the
        // ImageView asynchronously using the app-wide display options. Views are created in photo
        // order, so page i shows photos[i].
        for (int i = 0; i < photos.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            ImageLoader.getInstance().displayImage("http://www.lottery-shop.example" + photos[i], imageView, app.getOptions());
            viewPagerList.add(imageView);

        }
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager(String[] photos) {

        // The empty-iconList guard lets this run once per activity, so reloading the detail, for
        // example after the countdown, does not add duplicate pages or dots.
        if (iconList != null && iconList.size() == 0) {
            loadViewPagerData(photos);
            viewPager = (NoScrollViewPager) findViewById(R.id.prize_details_viewPager);
            viewPagerAdapter = new HomeViewPagerAdapter(viewPagerList);
            // With a single photo, setNoScroll(true) is applied before the adapter is set.
            if (viewPagerList.size() == 1) {

                viewPager.setNoScroll(true);
            }
            viewPager.setAdapter(viewPagerAdapter);

            //初始化小圆点
            initIcon();
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // On each page change every dot is reset and the one at i modulo the photo
                    // count is lit. With three photos, page 4 lights dot 1.
                    setAllIconFlase();
                    //修改图片
                    iconList.get(i % viewPagerList.size()).setImageResource(R.drawable.home_viewpager_true);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    /**
     * 初始化小圆点使用imageView代替
     */
    private void initIcon() {
        for (int i = 0; i < viewPagerList.size(); i++) {
            ImageView imageView = new ImageView(context);
            //设置图片的大小和距离
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 15 on the left and 10 on top, not density-independent units.
            layoutParams.setMargins(15, 10, 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(R.drawable.home_viewpager_false);
            iconList.add(imageView);
            ll_radio_convert.addView(imageView);
            // Dot 0 starts lit because the pager opens on page 0, and onPageSelected is not called
            // for that first page.
            if (i == 0) {
                //设置默认的第一张
                imageView.setImageResource(R.drawable.home_viewpager_true);
            }
        }
    }

    /**
     * 设置全部的icon为false
     */
    private void setAllIconFlase() {
        // Resets every dot to the unselected image before one is lit again.
        for (int i = 0; i < iconList.size(); i++) {
            iconList.get(i).setImageResource(R.drawable.home_viewpager_false);
        }
    }

    @Override
    public void setShopCarCount(int shopCarCount) {
        // The badge is made visible at once. getShopCartCount then fetches the real number and
        // hides the badge again if the count is "0".
        tv_shopCar_count.setVisibility(View.VISIBLE);
        getShopCartCount();
    }

    private void getShopCartCount() {
        // The token is read from the app's SharedPreferences with an empty default, so a
        // signed-out user still sends the request, with an empty token.
        String token = app.getSP().getString("token", "");
        RequestParams params = new RequestParams();
        params.put("token", token);
        HttpUtils.post(context, "https://www.lottery-shop.example/service/index.php?mod=cart&act=num", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String code = response.getString("code");
                    String message = response.getString("message");
                    String resultCode = response.getString("resultCode");
                    if (TextUtils.equals(code, "10000")) {
                        // resultCode arrives as a JSON string and is parsed a second time to read
                        // num. Only code "10000" changes the badge, and a missing key ends in the
                        // caught JSONException with the badge left as it was.
                        shopCar_count = new JSONObject(resultCode).getString("num");
                        if (shopCar_count.equals("0")) {
                            tv_shopCar_count.setVisibility(View.GONE);
                        } else {
                            tv_shopCar_count.setVisibility(View.VISIBLE);
                            tv_shopCar_count.setText(shopCar_count);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 网络请求获取商品详情的内容
     */
    private void loadData() {
        RequestParams params = new RequestParams();
        // Sends the login token with the item id and round number, both converted to strings.
        params.put("token", getToken());
        params.put("viebuy_id", id + "");
        params.put("curr_num", num + "");
        HttpUtils.get(context, "https://www.lottery-shop.example/service/index.php?mod=new&act=detail", params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                // The progress dialog is shown from start until onFinish, which loopj calls after
                // success and after failure alike.
                Utils.getUtils().showProgressDialog(context);
            }

            @Override
            public void onFinish() {
                Utils.getUtils().dismissDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String code = response.getString("code");
                    String message = response.getString("message");
                    // All four values are read before the code is checked, so a response missing
                    // any of them throws JSONException and nothing is shown, whatever the code.
                    String vbgoods = response.getJSONObject("resultCode").getString("vbgoods");
                    String timeFlae = response.getJSONObject("resultCode").getString("timeFlae");
                    if (code.equals("10000")) {
                        // bean must be assigned before both calls, because showThree2One and
                        // setIsParticipate read the field rather than an argument.
                        bean = GSONUtils.parseJson(PrizeDetailsBean.class, vbgoods);
                        showThree2One(timeFlae);
                        setPageInfo(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Failures are ignored. The screen keeps whatever it showed before, and the dialog
            // still closes in onFinish.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {

            }
        });

    }

    /**
     * 设置button和编号
     *
     * @param bean
     */
    private void setPageInfo(PrizeDetailsBean bean) {
        // Nothing is drawn unless total_count is present, and that check also guards the parseInt
        // below.
        if (bean != null) {
            if (bean.getTotal_count() != null) {
                //轮播图
                initViewPager(bean.getPhotos());
                String titleStr = bean.getGoods_name() + bean.getText_detail();
                SpannableStringBuilder sb = new SpannableStringBuilder(titleStr);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#dd2727"));
                // The red span covers only the text_detail part. With goods name "Phone" (5 chars)
                // and detail "New" (3 chars), it spans indexes 5 to 8.
                sb.setSpan(fcs, bean.getGoods_name().length(), bean.getGoods_name().length() + bean.getText_detail().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                tv_title.setText(sb);
                //期号
                tv_qihao.setText("期号：" + bean.getCurrent_number());
                //人次
                tv_total_count.setText("总需" + bean.getTotal_count() + "人次");
                //将进度转化为整型
                int total_count = Integer.parseInt(bean.getTotal_count());
                int current_count = Integer.parseInt(bean.getCurrent_count());
                int shengyu = total_count - current_count;
                int percent_count = (current_count * 100) / total_count;
                pb_progress.setProgress(percent_count);

                String syStr = "剩余" + shengyu;
                SpannableStringBuilder syStrBuilder = new SpannableStringBuilder(syStr);
                ForegroundColorSpan fcs01 = new ForegroundColorSpan(Color.parseColor("#666666"));
                // Only the two-character label at indexes 0 to 2 is grey; the number keeps the
                // TextView's own color.
                syStrBuilder.setSpan(fcs01, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_shengyu.setText(syStrBuilder);
                tv_start_time.setText(bean.getBegintime() + "开始");

                // Shows today's device date as yyyy-MM-dd, not a date sent by the server.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String time = sdf.format(date);
                tv_day_time.setText(time);
            }
        }

    }

    /**
     * 正常的购买记录的列表
     */
    public static boolean canDownloadData = true;

    /**
     * canDownloadData is cleared before sending, so bottom events that arrive while it is false
     * send no request. Because it is static, the flag is shared by every instance of this screen.
     */
    private void loadBuyRecordData() {
        if (canDownloadData) {
            canDownloadData = false;
            RequestParams params = new RequestParams();
            params.put("viebuy_id", id + "");
            params.put("curr_num", num + "");
            // Each page holds 10 records, and pageNumber selects which page.
            params.put("pageSize", 10);
            params.put("pageNumber", pageNumber);
            HttpUtils.get(context, "https://www.lottery-shop.example/service/index.php?mod=new&act=buydetail", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    Utils.getUtils().showProgressDialog(context);
                }

                @Override
                public void onFinish() {
                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {


                    try {
                        String code = response.getString("code");
                        String message = response.getString("message");
                        String resultCode = response.getString("resultCode");

                        if (code.equals("10000")) {
                            // The anonymous TypeToken subclass keeps the generic
                            // List<PrizeDetailsListViewBean> type at runtime so GSONUtils can
                            // build the list.
                            Type type_lv = new TypeToken<List<PrizeDetailsListViewBean>>() {
                            }.getType();

                            List<PrizeDetailsListViewBean> list = GSONUtils.parseJson(type_lv, resultCode);
                            // New records are appended after earlier pages. Then the page counter
                            // advances and the adapter is asked to refresh through fluseData.
                            totalList.addAll(list);
                            pageNumber++;

                            adapter.fluseData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            });
        }

    }

    /**
     * 根据不同的返回,来显示参与布局的不同
     *
     * @param flag 1代表进行中,2代表倒计时,3代表已揭晓
     */
    private void showThree2One(String flag) {
        if (bean != null) {


            // The participation text is set for every state, before the panel for the state is
            // chosen.
            setIsParticipate(bean.getUcount());

            // Any flag other than "1", "2" or "3" leaves every panel in its layout default; only
            // the participation text changes.
            if (flag.equals("1")) {//进行中
                bottom_rl.setVisibility(View.VISIBLE);
                tv_state.setText("进行中");
            } else if (flag.equals("2")) {//倒计时
                tv_state.setText("倒计时");
                ll_prize_daojishi.setVisibility(View.VISIBLE);
                ll_home_in_show.setVisibility(View.GONE);
                bottom_rl.setVisibility(View.GONE);
                // obtainSurplus turns the round's end time into the starting value, which
                // initTimer then counts down in 10 ms steps.
                time_remaining = Utils.getUtils().obtainSurplus(bean.getEndtime());
                initTimer();
            } else if (flag.equals("3")) {//已揭晓
                rl_is_announce.setVisibility(View.VISIBLE);
                ll_prize_daojishi.setVisibility(View.GONE);
                ll_home_in_show.setVisibility(View.GONE);
                bottom_rl.setVisibility(View.GONE);
                tv_state.setText("已揭晓");
                tv_flag03_zongxu.setText("/总需 " + bean.getTotal_count() + " 人次。");
                //获奖者
                tv_name.setText(bean.getNickname() == null ? "暂无数据" : ("获奖者：" + bean.getNickname()));
                //参与次数
                try {
                    String cishuStr = "参与次数：" + bean.getBuy_count() + "人次";
                    SpannableStringBuilder cishuStrBuilder = new SpannableStringBuilder(cishuStr);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(0xffdd2727);
                    // The prefix is five characters, so the red span starts at index 5 and covers
                    // the count; a buy_count of "12" colors indexes 5 to 7. A null buy_count makes
                    // length() throw NullPointerException, which is caught so the rest of the
                    // panel still fills.
                    cishuStrBuilder.setSpan(fcs, 5, 5 + bean.getBuy_count().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_participate.setText(cishuStrBuilder);
                } catch (NullPointerException e) {
                    e.getMessage();
                }
                //揭晓时间
                tv_announce_time.setText("揭晓时间：" + bean.getLuck_time());
                //幸运号码
                tv_lucklyNum.setText("幸运号码：" + bean.getLuck_code());

                // The link to the next round appears only when loopstatus is "1". Its text names
                // the round in now_qishu, the same value tv_next_go opens.
                if (bean.getLoopstatus() != null && bean.getLoopstatus().equals("1")) {
                    rl_next_current.setVisibility(View.VISIBLE);
                    tv_next_content.setText("第"+bean.getNow_qishu()+"期正在火热进行...");
                }
                String upicPath = null;
                // A null or absolute avatar URL is used as is. Any other value is treated as a
                // site path and gets the host prepended, e.g. "/u/a.jpg" becomes host plus
                // "/u/a.jpg".
                if (bean.getUpic() == null || bean.getUpic().startsWith("http")){
                    upicPath = bean.getUpic();
                }else{
                    upicPath = "http://www.lottery-shop.example"+bean.getUpic();
                }

                ImageLoader.getInstance().displayImage(upicPath, iv_luck_pic,app.getOptions());
                tv_shop_current_number.setText("商品期数：" + bean.getCurrent_number());
                // A null IP or address becomes an empty string, so the labels never show the word
                // null.
                tv_luck_ip.setText("用户IP："+ (bean.getIp() == null ? "" : bean.getIp()));
                tv_luck_address.setText("("+(bean.getBuy_address() == null ? "" : bean.getBuy_address())+")");
            }
        }

    }

    /**
     * 根据参与的次数来显示下面的参与布局
     *
     * @param ucount
     */
    private void setIsParticipate(int ucount) {
        // Login is checked first, so a signed-out user sees the login prompt even when ucount is
        // non-zero. The ucount parameter is used only in the count text.
        if (getToken().equals("")) {
            tv_is_participate.setText("您还没有登录哦");
        } else if (bean.getUcount() == 0) {
            tv_is_participate.setText("您没有参与本期夺宝噢");
        } else {
            tv_is_participate.setText("您已购买" + ucount + "次");
        }
    }

    /**
     * 获取开奖的结果;
     */
    private void getKJInfo() {
        RequestParams params = new RequestParams();

        // Sends the item id and bean's current round number under current_num.
        params.put("viebuy_id", id);
        params.put("current_num", bean.getCurrent_number());

        HttpUtils.get(context, "https://www.lottery-shop.example/service/index.php?mod=getlucknum", params,

                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            // The detail is reloaded as soon as the draw request succeeds, before
                            // its body is parsed, so the page refreshes even if the body cannot be
                            // read. If the server now reports flag "3", the reload shows the
                            // announced panel.
                            loadData();
                            String code = response.getString("code");
                            JSONObject resultCode = response.getJSONObject("resultCode");
                            if (!code.equals("10000")) {
                                loadData();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void back() {
        // Closes this screen with no further cleanup.
        finish();
    }

}
