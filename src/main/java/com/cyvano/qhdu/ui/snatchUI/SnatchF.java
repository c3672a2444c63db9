/*
 * Drives the home screen of the snatch tab: a single POST fetches banner pictures, winner records
 * and four product lists, shown as an auto-rotating banner, a rotating winner ticker and four
 * tabbed product pages. Each tab keeps a full server list and a shown slice that grows by pageSize
 * items when the scroll view hits bottom, and the product pager's height is recomputed from the
 * slice's row count. Two tab bars, an inline one and a sticky copy shown after scrolling, route
 * taps through onClick to vp_shop, whose page selection recolors both bars. Two timers post
 * messages to mHandler so banner and ticker updates happen on the handler's thread, and onDestroy
 * cancels both.
 */
package com.cyvano.qhdu.ui.snatchUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.HomeGridViewAdapter;
import com.cyvano.qhdu.adapters.HomeViewPagerAdapterTwo;
import com.cyvano.qhdu.beans.HomeGridViewBean;
import com.cyvano.qhdu.beans.HomeNewsBean;
import com.cyvano.qhdu.eventbus.LoadDataBean;
import com.cyvano.qhdu.eventbus.RefreshHomeDate;
import com.cyvano.qhdu.eventbus.SortData;
import com.cyvano.qhdu.pops.HomeWinPrizePop;
import com.cyvano.qhdu.ui.BaseFragment;
import com.cyvano.qhdu.ui.WebActivity;
import com.cyvano.qhdu.ui.mineUI.settings.CommonProblemUI;
import com.cyvano.qhdu.ui.snatchUI.classification.Classification;
import com.cyvano.qhdu.ui.snatchUI.search.SearchUI;
import com.cyvano.qhdu.ui.snatchUI.showorder.ShowOrderUI;
import com.cyvano.qhdu.ui.snatchUI.tens.TenUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;
import com.cyvano.qhdu.views.AllGridView;
import com.cyvano.qhdu.views.NoScrollViewPager;
import com.cyvano.qhdu.views.SScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnatchF extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "SnatchF";
    private AllGridView gridView;
    private TextView tv_santch_zuixin;
    private TextView tv_santch_jindu;
    private TextView tv_santch_renqi;
    private TextView tv_santch_zongxu;
    private NoScrollViewPager viewPager;
    private LinearLayout ll_radio_convert;
    private Context context;
    /**
     * Banner image views, one per focus picture, built once in loadNewsPage; its size is the
     * modulus the handler uses to wrap the banner index.
     */
    private List<ImageView> viewPagerList = new ArrayList<ImageView>();
    private HomeViewPagerAdapterTwo viewPagerAdapter;
    /**
     * Indicator dots under the banner, created by initIcon with the same count as the banner
     * images, so a banner position modulo that count indexes this list.
     */
    private List<ImageView> iconList = new ArrayList<ImageView>();
    /**
     * Counts banner auto-advances and only ever grows; the shown page is this value modulo the
     * number of banner images.
     */
    private int viewPagerCount = 0;
    private TextView tv_luck_name;
    private TextView tv_luck_content;
    /**
     * Index into products_luck for the next ticker tick. It starts at 1, so with three records the
     * ticker shows records 1, 2, 0, 1 and so on, and with one record it always shows record 0.
     */
    private int luck_num = 1;
    private int lineColor = 0xaaaaaa;
    /**
     * Unselected tab text color; readColor marks the selected tab's text and underline in both tab
     * bars.
     */
    private int textColor_noChoce = Color.parseColor("#333333");
    private int readColor = Color.parseColor("#dd2727");
    private View v_santch_zuixin;
    private View v_santch_jindu;
    private View v_santch_renqi;
    private View v_cut01;
    private List<HomeNewsBean> homeNewsBeansList = new ArrayList<HomeNewsBean>();
    private HomeGridViewAdapter gv_adapter;
    private RelativeLayout rl_rq02;
    private RelativeLayout rl_news02;
    private RelativeLayout rl_progress02;
    private RelativeLayout rl_current02;
    private TextView tv_santch_zuixin02;
    private TextView tv_santch_zongxu02;
    private TextView tv_santch_jindu02;
    private View iv_santch_zuixin02;
    private View iv_santch_renqi02;
    private View iv_santch_jindu02;
    private View v_cut_current02;
    /**
     * Full product lists per tab as parsed from the server, in tab order 0 renqi, 1 news, 2
     * progress, 3 count. They are cleared and refilled on every successful load.
     */
    private List<HomeGridViewBean> homeList_news = new ArrayList<HomeGridViewBean>();
    private List<HomeGridViewBean> homeList_renqi = new ArrayList<HomeGridViewBean>();
    private List<HomeGridViewBean> homeList_progress = new ArrayList<HomeGridViewBean>();
    private List<HomeGridViewBean> homeList_count = new ArrayList<HomeGridViewBean>();
    /**
     * Points at the full list of the selected tab. It is null only before the first load, and
     * prepareData uses that to fetch exactly once.
     */
    private List<HomeGridViewBean> total_list;
    private View parent;
    /**
     * Winner records as maps with the keys id, goods_name and nickname, filled by
     * loadProductLuckData and read by the ticker through setLuckInfo.
     */
    private List<Map<String, String>> products_luck = new ArrayList<Map<String, String>>();
    /**
     * Direction for the next sort toggle on the count tab: false means the next toggle sorts
     * ascending, and each toggle flips it.
     */
    private boolean toDesc = false;
    private boolean sortFlag = false;
    private TextView tv_gongxi;
    private int pageNum = 1;
    /**
     * Cleared on the first successful load, so the banner pages and banner timer are built only
     * once even when later refreshes refill homeNewsBeansList.
     */
    private boolean isFirst = true;
    private boolean canDownData = true;
    private ImageView iv_above;
    private ImageView iv_below;
    /**
     * Selected product tab, 0 to 3, with the same numbering as vp_shop pages, the page counters
     * and the switches in this class.
     */
    private int showPosition = 0;//默认显示
    private ImageView iv_above02;
    private ImageView iv_below02;
    private SScrollView scrollView;
    private TextView tv_rq_02;
    private LinearLayout ll_show02;
    private ViewPager vp_shop;
    private Timer mTimer;
    private Timer luckTimer;
    /**
     * Receives timer ticks. What 0 comes from mTimer and advances the banner, and what 1 comes
     * from luckTimer and advances the ticker. TimerTask bodies run on the timer's own thread, so
     * they only send messages and all view work happens here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {//自动切换背景
                viewPagerCount++;
                // Example with three banner images: the count goes 1, 2, 3, 4, which selects items
                // 1, 2, 0, 1. mTimer is started only after loadNewsPage has added at least one
                // image, so the modulus is never zero here.
                viewPager.setCurrentItem(viewPagerCount % viewPagerList.size());
            } else if (msg.what == 1) {//获奖滚动
                setLuckInfo();
                luck_num++;
            }
        }
    };
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Shown slices handed to the four HomeListFragment pages. initChoiceList grows them pageSize
     * items at a time, and their sizes drive the pager height.
     */
    private List<HomeGridViewBean> homeRQ = new ArrayList<HomeGridViewBean>();
    private List<HomeGridViewBean> homeNew = new ArrayList<HomeGridViewBean>();
    private List<HomeGridViewBean> homeProgress = new ArrayList<HomeGridViewBean>();
    private List<HomeGridViewBean> homeCount = new ArrayList<HomeGridViewBean>();
    /**
     * Last page appended per tab, counted from 1. The bottom listener increments it before
     * appending, and onRefresh resets all four to 1.
     */
    private int pageRQ = 1;
    private int pageNew = 1;
    private int pageProgress = 1;
    private int pageCount = 1;
    /**
     * Items per page appended by initChoiceList, so one page adds five rows of two items.
     */
    private int pageSize = 10;
    private HomeWinPrizePop homeWinPrizePop;
    private SwipeRefreshLayout sfl_refresh;


    @Override
    protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.snatch_fragment, container, false);
    }

    @Override
    protected void initViews() {
        // Hosting activity, used for intents, new image views and dip-to-pixel conversion
        // throughout.
        context = getActivity();
        viewPager = (NoScrollViewPager) findViewById(R.id.snatch_viewPager);
        viewPager.setNoScroll(false);
        // Must run before initFourTitle, because initFourTitle and toStanderde color the sticky
        // bar's views that initTitleFour looks up; with the order reversed those fields would
        // still be null.
        initTitleFour();
        ll_radio_convert = (LinearLayout) findViewById(R.id.ll_radio_convert);
//        全部商品分类
        findViewById(R.id.ll_santch_classification).setOnClickListener(this);
        //十元专区
        findViewById(R.id.ll_santch_ten).setOnClickListener(this);
        //晒单分享
        findViewById(R.id.ll_santch_showorder).setOnClickListener(this);
        //常见问题
        findViewById(R.id.ll_santch_problem).setOnClickListener(this);
        //搜索
        findViewById(R.id.tv_snatch_search).setOnClickListener(this);
        parent = findViewById(R.id.v_parent);
        tv_luck_name = (TextView) findViewById(R.id.tv_luck_name);
        tv_luck_content = (TextView) findViewById(R.id.tv_luck_content);
        iv_above = (ImageView) findViewById(R.id.iv_above);
        iv_below = (ImageView) findViewById(R.id.iv_below);
        scrollView = (SScrollView) findViewById(R.id.home_scrollView);
        // Shows the sticky tab bar once the scroll offset passes 318 dp, converted to pixels by
        // Utils.dip2px, and hides it again above that point.
        scrollView.setOnScrollViewListener(new SScrollView.OnScrollViewListener() {
            @Override
            public void onScrollChanged(SScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y > Utils.dip2px(context, 318)) {
                    ll_show02.setVisibility(View.VISIBLE);
                } else {
                    ll_show02.setVisibility(View.GONE);
                }
            }
        });
        tv_gongxi = (TextView) findViewById(R.id.tv_gongxi);
        sfl_refresh = (SwipeRefreshLayout) findViewById(R.id.sfl_refresh);
        sfl_refresh.setOnRefreshListener(this);
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        // When scrolling reaches the bottom, advances only the visible tab's page counter and
        // appends that page from its full list into its shown slice.
        scrollView.setBottomListener(new SScrollView.OnScrollViewBottomListener() {
            @Override
            public void OnScroollBottom() {
                boolean hasMore = false;
                switch (showPosition) {
                    case 0:
                        pageRQ++;
                        hasMore = initChoiceList(pageRQ, homeList_renqi, homeRQ);
                        break;
                    case 1:
                        pageNew++;
                        hasMore = initChoiceList(pageNew, homeList_news, homeNew);
                        break;
                    case 2:
                        pageProgress++;
                        hasMore = initChoiceList(pageProgress, homeList_progress, homeProgress);
                        break;
                    case 3:
                        pageCount++;
                        hasMore = initChoiceList(pageCount, homeList_count, homeCount);
                        break;
                    default:
                        break;
                }
                // Fires only when initChoiceList appended something. It then posts LoadDataBean
                // and resizes the pager to the slice's new row count.
                if (hasMore) {
                    EventBus.getDefault().post(new LoadDataBean());
                    resetViewPagerHeight(showPosition);
                }
            }
        });
        initFourTitle();
        vp_shop = (ViewPager) findViewById(R.id.vp_shop);
        // With four pages and an offscreen limit of 3, every product page stays created while the
        // pager exists.
        vp_shop.setOffscreenPageLimit(3);
        vp_shop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for both swipes and setCurrentItem calls. It recolors both tab bars through
                // the loadX method for that page and then resizes the pager to that page's row
                // count.
                switch (position) {
                    case 0:
                        loadRenQi();
                        break;
                    case 1:
                        loadNews();
                        break;
                    case 2:
                        loadProgress();
                        break;
                    case 3:
                        loadCount();
                        break;
                    default:
                        break;
                }
                resetViewPagerHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // fragmentList must be filled before the adapter is set, because getItem and getCount read
        // it directly.
        initFragment();

//        设置适配器
        vp_shop.setAdapter(new HomeFragmentPagerAdapter(getChildFragmentManager()));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void prepareData() {
        // Because total_list is null only before the first load, returning to this fragment does
        // not refetch; later reloads come only from onRefresh.
        if (total_list == null) {
            total_list = homeList_renqi;
            loadHomeData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_snatch_search:
                Intent intent = new Intent(context, SearchUI.class);
                startActivity(intent);
                break;
            case R.id.ll_santch_classification:
                Intent classification = new Intent(context, Classification.class);
                startActivity(classification);
                break;
            case R.id.ll_santch_ten:
                Intent tenIntent = new Intent(context, TenUI.class);
                // Passes the zone title to TenUI under the titlename key.
                tenIntent.putExtra("titlename", "十元专区");
                startActivity(tenIntent);
                break;
            case R.id.ll_santch_showorder:
                Intent showOrderIntent = new Intent(context, ShowOrderUI.class);
                // Tells ShowOrderUI it was opened from home through the from extra.
                showOrderIntent.putExtra("from", "home");
                startActivity(showOrderIntent);
                break;
            case R.id.ll_santch_problem:
                Intent problemIntent = new Intent(context, CommonProblemUI.class);
                startActivity(problemIntent);
                break;

            // Cells in the inline bar and in the sticky bar map to the same page index, so both
            // bars behave identically.
            case R.id.rl_rq:
            case R.id.rl_rq02:
                vp_shop.setCurrentItem(0);
                break;
            case R.id.rl_news:
            case R.id.rl_news02:
                vp_shop.setCurrentItem(1);
                break;
            case R.id.rl_progress:
            case R.id.rl_progress02:
                vp_shop.setCurrentItem(2);
                break;
            case R.id.rl_current:
            case R.id.rl_current02:
                // A tap on the count tab while it is already selected toggles the sort direction
                // instead of reselecting the page.
                if (showPosition == 3) {
                    setZongXuEvents();
                } else {
                    vp_shop.setCurrentItem(3);
                }
                break;
            default:
                break;
        }

    }

    private void setStatusToDefault() {
        iv_below.setBackgroundResource(R.drawable.snatch_read_xia);
        iv_above.setBackgroundResource(R.drawable.snatch_gray_shang);
    }

    //最人气
    private void loadRenQi() {
        // Each of these four loaders records the tab index first, because setViewToChoose moves
        // the pager to showPosition.
        showPosition = 0;
        setViewToChoose(tv_santch_renqi, v_santch_renqi, homeList_renqi, tv_rq_02, iv_santch_renqi02);
    }

    //最新品
    private void loadNews() {
        showPosition = 1;
        setViewToChoose(tv_santch_zuixin, v_santch_zuixin, homeList_news, tv_santch_zuixin02, iv_santch_zuixin02);
    }

    //进度
    private void loadProgress() {
        showPosition = 2;
        setViewToChoose(tv_santch_jindu, v_santch_jindu, homeList_progress, tv_santch_jindu02, iv_santch_jindu02);
    }

    //总需
    private void loadCount() {
        showPosition = 3;
        setViewToChoose(tv_santch_zongxu, v_cut01, homeList_count, tv_santch_zongxu02, v_cut_current02);
    }


    private void setViewToChoose(TextView textView, View view, List<HomeGridViewBean> list, TextView tv02, View view02) {
        // Repoints total_list, clears every highlight in both bars, then paints the chosen text
        // and underline pair in each bar with readColor.
        total_list = list;
        toStanderde();
        textView.setTextColor(readColor);
        view.setBackgroundColor(readColor);
        tv02.setTextColor(readColor);
        view02.setBackgroundColor(readColor);
        vp_shop.setCurrentItem(showPosition);
    }

    //切换总需排序方向
    private void setZongXuEvents() {
        // Sorts the full homeList_count, not the shown slice homeCount. The arrow icons in both
        // bars are switched to show the direction being applied.
        if (toDesc) {//降序
            iv_below.setBackgroundResource(R.drawable.santch_gray_xia);
            iv_above.setBackgroundResource(R.drawable.snatch_read_shang);
            iv_above02.setBackgroundResource(R.drawable.snatch_read_shang);
            iv_below02.setBackgroundResource(R.drawable.snatch_gray_xia);
            descSort(homeList_count);

        } else {//升序
            iv_below.setBackgroundResource(R.drawable.snatch_read_xia);
            iv_above.setBackgroundResource(R.drawable.snatch_gray_shang);
            iv_below02.setBackgroundResource(R.drawable.snatch_read_xia);
            iv_above02.setBackgroundResource(R.drawable.snatch_gray_shang);
            asceSort(homeList_count);

        }
        // The event carries the whole resorted count list. toDesc is flipped afterwards, so
        // consecutive taps alternate ascending and descending.
        EventBus.getDefault().post(new SortData(homeList_count));
        toDesc = !toDesc;
    }

    private void initFourTitle() {
        tv_santch_renqi = (TextView) findViewById(R.id.tv_santch_renqi);
        tv_santch_zuixin = (TextView) findViewById(R.id.tv_santch_zuixin);
        tv_santch_jindu = (TextView) findViewById(R.id.tv_santch_jindu);
        tv_santch_zongxu = (TextView) findViewById(R.id.tv_santch_zongxu);
        findViewById(R.id.rl_rq).setOnClickListener(this);
        findViewById(R.id.rl_news).setOnClickListener(this);
        findViewById(R.id.rl_progress).setOnClickListener(this);
        findViewById(R.id.rl_current).setOnClickListener(this);
        v_santch_jindu = findViewById(R.id.iv_santch_jindu);
        v_santch_renqi = findViewById(R.id.iv_santch_renqi);
        v_santch_zuixin = findViewById(R.id.iv_santch_zuixin);
        v_cut01 = findViewById(R.id.v_cut01);
        // Starting state: every tab is cleared, then tab 0 is highlighted in both bars, matching
        // the initial showPosition of 0.
        toStanderde();
        tv_santch_renqi.setTextColor(readColor);
        v_santch_renqi.setBackgroundColor(readColor);
        tv_rq_02.setTextColor(readColor);
        iv_santch_renqi02.setBackgroundColor(readColor);
    }

    private void toStanderde() {
        // Resets underlines to lineColor and text to textColor_noChoce in both bars. It is called
        // before any highlight, so only one tab ever shows readColor.
        v_santch_renqi.setBackgroundColor(lineColor);
        v_santch_jindu.setBackgroundColor(lineColor);
        v_santch_zuixin.setBackgroundColor(lineColor);
        v_cut01.setBackgroundColor(lineColor);
        tv_santch_renqi.setTextColor(textColor_noChoce);
        tv_santch_zongxu.setTextColor(textColor_noChoce);
        tv_santch_zuixin.setTextColor(textColor_noChoce);
        tv_santch_jindu.setTextColor(textColor_noChoce);

        tv_rq_02.setTextColor(textColor_noChoce);
        tv_santch_zongxu02.setTextColor(textColor_noChoce);
        tv_santch_jindu02.setTextColor(textColor_noChoce);
        tv_santch_zuixin02.setTextColor(textColor_noChoce);
        iv_santch_renqi02.setBackgroundColor(lineColor);
        iv_santch_zuixin02.setBackgroundColor(lineColor);
        iv_santch_jindu02.setBackgroundColor(lineColor);
        v_cut_current02.setBackgroundColor(lineColor);
    }

    /**
     * 初始化viewpager.
     */
    private void initViewPager(final int list_size) {
        // With exactly one banner image, swiping is locked through setNoScroll(true).
        if (viewPagerList.size() == 1) {
            viewPager.setNoScroll(true);
        }
        viewPager.setAdapter(viewPagerAdapter);
        setViewPagerListener();
        initIcon(list_size);
    }

    /**
     * viewpager监听
     */
    private void setViewPagerListener() {
        // Lights the dot for the selected banner page after turning all dots off. The modulo keeps
        // the dot index within iconList, which holds one dot per image.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setAllIconFlase();
                if (viewPagerList != null && viewPagerList.size() != 0)
                    iconList.get(position % viewPagerList.size()).setImageResource(R.drawable.home_viewpager_true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //设置viewPager自动切换
    private void sendChangeImage() {
        // The first switch comes 5 s after the call and then every 5 s. It is called only from
        // loadNewsPage, which runs once because of isFirst, so a single mTimer exists.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 5000, 5000);
    }


    /**
     * 初始化viewpager icon.
     */
    private void initIcon(int size) {

        // Adds one dot per banner to ll_radio_convert, with a 15 px left margin and a 10 px top
        // margin; the first dot starts lit to match banner page 0.
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 10, 0, 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.home_viewpager_false);
            iconList.add(imageView);
            ll_radio_convert.addView(imageView);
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

    @Override
    public void onDestroy() {
        // Cancelling both timers stops their tasks from posting further messages to mHandler once
        // the fragment is destroyed.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (luckTimer != null) {
            luckTimer.cancel();
        }

    }


    private void loadHomeData() {
        canDownData = false;
        // Reads the token from shared preferences, or an empty string when none is stored, and
        // sends it as a POST parameter.
        String token = app.getSP().getString("token", "");
        RequestParams params = new RequestParams();
        params.put("token", token);
        HttpUtils.post(context, "https://www.sample-shop.example/service/index.php?mod=home", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Every list is cleared before parsing, so a refresh replaces content rather than
                // appending to it. If parsing later fails, the lists stay empty.
                homeList_count.clear();
                homeList_news.clear();
                homeList_renqi.clear();
                homeList_progress.clear();
                products_luck.clear();
                homeNewsBeansList.clear();
                homeRQ.clear();
                homeNew.clear();
                homeProgress.clear();
                homeCount.clear();
                sfl_refresh.setRefreshing(false);
                canDownData = true;
                try {
                    // getJSONArray throws JSONException when any of the six keys is missing. That
                    // happens before the code check, so the catch below leaves every list empty.
                    String code = response.getString("code");
                    JSONArray focusPics = response.getJSONObject("resultCode").getJSONArray("focusPics");
                    JSONArray products_new = response.getJSONObject("resultCode").getJSONArray("products_new");
                    JSONArray products_renqi = response.getJSONObject("resultCode").getJSONArray("products_renqi");
                    JSONArray products_progress = response.getJSONObject("resultCode").getJSONArray("products_progress");
                    JSONArray products_count = response.getJSONObject("resultCode").getJSONArray("products_count");
                    // This local array shadows the products_luck field. loadProductLuckData
                    // receives the array and fills the field.
                    JSONArray products_luck = response.getJSONObject("resultCode").getJSONArray("products_luck");
                    // Lists, banner and ticker are filled only when the code string equals
                    // "10000"; any other code leaves everything cleared.
                    if (TextUtils.equals(code, "10000")) {
                        Type type_products = new TypeToken<List<HomeGridViewBean>>() {
                        }.getType();
                        // Each tab's full list is parsed with GSON, and then the page given by
                        // that tab's counter is copied into its shown slice. After onRefresh every
                        // counter is 1, so only the first ten items are shown.
                        if (products_new != null && products_new.length() > 0) {
                            List<HomeGridViewBean> list_gv = GSONUtils.parseJson(type_products, products_new.toString());
                            homeList_news.addAll(list_gv);
                            initChoiceList(pageNew, homeList_news, homeNew);

                        }
                        if (products_renqi != null && products_renqi.length() > 0) {
                            List<HomeGridViewBean> list_gv = GSONUtils.parseJson(type_products, products_renqi.toString());
                            homeList_renqi.addAll(list_gv);
                            initChoiceList(pageRQ, homeList_renqi, homeRQ);
                        }
                        if (products_progress != null && products_progress.length() > 0) {
                            List<HomeGridViewBean> list_gv = GSONUtils.parseJson(type_products, products_progress.toString());
                            homeList_progress.addAll(list_gv);
                            initChoiceList(pageProgress, homeList_progress, homeProgress);

                        }
                        if (products_count != null && products_count.length() > 0) {
                            final List<HomeGridViewBean> list_gv = GSONUtils.parseJson(type_products, products_count.toString());
                            homeList_count.addAll(list_gv);
                            initChoiceList(pageCount, homeList_count, homeCount);
                        }

                        loadProductLuckData(products_luck);
                        if (focusPics != null && focusPics.length() > 0) {
                            for (int i = 0; i < focusPics.length(); i++) {
                                // Focus pictures are parsed one object at a time, and entries for
                                // which parseJson returns null are skipped.
                                HomeNewsBean bean = GSONUtils.parseJson(HomeNewsBean.class, focusPics.getJSONObject(i).toString());
                                if (bean != null) {
                                    homeNewsBeansList.add(bean);
                                }
                            }
                        }

                        // The banner is built only on the first successful load. Later loads
                        // refill homeNewsBeansList, but the existing banner views keep their
                        // original images.
                        if (isFirst) {
                            isFirst = false;
                            loadNewsPage();
                        }
                        // Resizes the pager for the current tab and resets the count-sort arrows
                        // in both bars to the red up and gray down state.
                        resetViewPagerHeight(showPosition);
                        iv_below.setBackgroundResource(R.drawable.santch_gray_xia);
                        iv_above.setBackgroundResource(R.drawable.snatch_read_shang);
                        iv_above02.setBackgroundResource(R.drawable.snatch_read_shang);
                        iv_below02.setBackgroundResource(R.drawable.snatch_gray_xia);
                        // Posted after every list has been rebuilt.
                        EventBus.getDefault().post(new RefreshHomeDate());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the loading dialog and refresh
                // spinner always stop.
                Utils.getUtils().dismissDialog();
                sfl_refresh.setRefreshing(false);
            }
        });
    }

    //总需升序
    private void asceSort(List<HomeGridViewBean> list) {
        Comparator<HomeGridViewBean> comparator_asce = new Comparator<HomeGridViewBean>() {
            @Override
            public int compare(HomeGridViewBean lhs, HomeGridViewBean rhs) {
                // Compares total_count parsed as int, so "50" against "120" gives -70 and 50 sorts
                // first. A null or non-numeric total_count throws NumberFormatException out of
                // Collections.sort.
                return Integer.parseInt(lhs.getTotal_count()) - Integer.parseInt(rhs.getTotal_count());
            }
        };
        Collections.sort(list, comparator_asce);
    }

    //总需降序
    private void descSort(List<HomeGridViewBean> list) {
        Comparator<HomeGridViewBean> comparator_asce = new Comparator<HomeGridViewBean>() {
            @Override
            public int compare(HomeGridViewBean lhs, HomeGridViewBean rhs) {
                // The same comparison as asceSort with the operands swapped, so larger totals come
                // first.
                return Integer.parseInt(rhs.getTotal_count()) - Integer.parseInt(lhs.getTotal_count());
            }
        };
        Collections.sort(list, comparator_asce);
    }

    //    设置viewpager页面的内容
    private void loadNewsPage() {
        // Without focus pictures no banner views, dots or banner timer are created.
        if (homeNewsBeansList == null || homeNewsBeansList.size() == 0) {
            return;
        }
        for (int j = 0; j < homeNewsBeansList.size(); j++) {
            // The loop index is copied into a final local so each click listener opens its own
            // bean.
            final int index = j;
            ImageView imageView = new ImageView(context);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a non-null, non-empty url opens WebActivity, which receives the url and
                    // title extras; otherwise the tap does nothing.
                    if (homeNewsBeansList.get(index).getUrl() != null && !TextUtils.equals(homeNewsBeansList.get(index).getUrl(), "")) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", homeNewsBeansList.get(index).getUrl());
                        intent.putExtra("title", homeNewsBeansList.get(index).getTitle());
                        startActivity(intent);
                    }
                }
            });

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The bean's pic path is appended to a fixed host and loaded with the app's shared
            // display options.
            ImageLoader.getInstance().displayImage("http://www.sample-shop.example" + homeNewsBeansList.get(j).getPic(), imageView, app.getOptions());
            viewPagerList.add(imageView);
        }
        viewPagerAdapter = new HomeViewPagerAdapterTwo(viewPagerList);
        viewPagerAdapter.notifyDataSetChanged();
        // The dot count equals the bean count, which matches viewPagerList because this runs once
        // on an initially empty list.
        initViewPager(homeNewsBeansList.size());
        sendChangeImage();
    }

    /**
     * 设置获奖用户数据
     *
     * @param array 获奖记录
     */
    private void loadProductLuckData(JSONArray array) {
        if (array != null && array.length() > 0) {
            // A null or empty array leaves the ticker text untouched and starts no timer.
            tv_gongxi.setText("恭喜");
            for (int i = 0; i < array.length(); i++) {
                Map<String, String> map = new HashMap<>();

                try {
                    map.put("id", array.getJSONObject(i).getString("id"));
                    map.put("goods_name", array.getJSONObject(i).getString("goods_name"));
                    String nickName = array.getJSONObject(i).getString("nickname");

                    if (Utils.getUtils().isPhoneNum(nickName)) {
                        // A nickname that passes isPhoneNum keeps its first three characters and
                        // everything from index 7 on, with **** in between; for 11 characters that
                        // is 3 + **** + 4.
                        nickName = nickName.substring(0, 3) + "****" + nickName.substring(7, nickName.length());
                    }

                    map.put("nickname", nickName);
                    products_luck.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            changeLuckInfo();


        }
    }

    private void changeLuckInfo() {
        // Only one ticker timer is ever created. Later loads just refill products_luck, which the
        // running task reads. It ticks immediately and then every 3 s.
        if (luckTimer == null) {
            if (luckTimer == null) {
                luckTimer = new Timer();
            }
            luckTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // An empty record list sends no message, so the ticker text keeps its last
                    // value while a refresh has cleared the list.
                    if (products_luck.size() > 0) {

                        mHandler.sendEmptyMessage(1);
                    }
                }
            }, 0, 3000);
        }
    }

    private void setLuckInfo() {
        if (products_luck == null || products_luck.size() == 0) {

            return;
        } else {
            // Taking the modulo at read time keeps the index in range even when a refresh changes
            // the list size.
            Map<String, String> map = products_luck.get(luck_num % products_luck.size());
            tv_luck_name.setText(map.get("nickname"));
            tv_luck_content.setText("获得了" + map.get("goods_name"));
        }


    }

    @Override
    public void onRefresh() {
        // Every tab restarts at page 1 before reloading, so the first page is shown again after
        // the lists are rebuilt.
        pageNum = 1;
        pageRQ = 1;
        pageNew = 1;
        pageProgress = 1;
        pageCount = 1;
        loadHomeData();
    }

    /**
     * Fragment 初始化
     */
    private void initFragment() {
        // Builds four pages in tab order. Each bundle stores that tab's shown slice under the list
        // key.
        for (int i = 0; i < 4; i++) {
            HomeListFragment fragment = new HomeListFragment();

            Bundle bundle = new Bundle();
            switch (i) {
                case 0:
                    // The raw ArrayList cast works because the slice fields are created as
                    // ArrayList instances.
                    bundle.putParcelableArrayList("list", (ArrayList) homeRQ);
                    break;
                case 1:
                    bundle.putParcelableArrayList("list", (ArrayList) homeNew);
                    break;
                case 2:
                    bundle.putParcelableArrayList("list", (ArrayList) homeProgress);
                    break;
                case 3:
                    bundle.putParcelableArrayList("list", (ArrayList) homeCount);
                    break;
                default:
                    break;
            }
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
    }

    private class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

        public HomeFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the prebuilt fragment, so pager position i is always fragmentList entry i.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    private void resetViewPagerHeight(int position) {
        // The height changes only when vp_shop has a child view at this index; otherwise the
        // current height stays.
        View childAt = vp_shop.getChildAt(position);
        if (childAt != null) {
            childAt.measure(0, 0);
            childAt.getMeasuredHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vp_shop.getLayoutParams();
            int cutSize = 0;
            switch (position) {
                case 0:
                    cutSize = getCutLines(homeRQ.size());
                    break;
                case 1:
                    cutSize = getCutLines(homeNew.size());
                    break;
                case 2:
                    cutSize = getCutLines(homeProgress.size());
                    break;
                case 3:
                    cutSize = getCutLines(homeCount.size());
                    break;
                default:
                    break;
            }
            // Each row of two items gets 253.5 dp. Example: 5 items give 3 rows, so 760.5 dp is
            // converted to pixels, and an empty slice gives height 0.
            params.height = Utils.dip2px(context, 253.5f * cutSize);
            vp_shop.setLayoutParams(params);
        }
    }

    private int getCutLines(int size) {
        int s;
        // Rounds half the item count up: 6 gives 3, 7 gives 4, 0 gives 0.
        if (size % 2 == 0) {
            s = size / 2;
        } else {
            s = size / 2 + 1;
        }
        return s;
    }


    private void initTitleFour() {
        // Looks up the sticky tab bar and its cells, texts, underlines and sort arrows, and routes
        // cell taps to onClick the same way as the inline bar.
        ll_show02 = (LinearLayout) findViewById(R.id.ll_show02);
        findViewById(R.id.rl_rq02).setOnClickListener(this);
        findViewById(R.id.rl_news02).setOnClickListener(this);
        findViewById(R.id.rl_progress02).setOnClickListener(this);
        findViewById(R.id.rl_current02).setOnClickListener(this);

        tv_rq_02 = (TextView) findViewById(R.id.tv_rq_02);
        tv_santch_zuixin02 = (TextView) findViewById(R.id.tv_santch_zuixin02);
        tv_santch_jindu02 = (TextView) findViewById(R.id.tv_santch_jindu02);
        tv_santch_zongxu02 = (TextView) findViewById(R.id.tv_santch_zongxu02);

        iv_santch_renqi02 = findViewById(R.id.iv_santch_renqi02);
        iv_santch_zuixin02 = findViewById(R.id.iv_santch_zuixin02);
        iv_santch_jindu02 = findViewById(R.id.iv_santch_jindu02);
        v_cut_current02 = findViewById(R.id.v_cut_current02);
        iv_above02 = (ImageView) findViewById(R.id.iv_above02);
        iv_below02 = (ImageView) findViewById(R.id.iv_below02);

    }

    /**
     * 分页查询数据
     *
     * @param position 查询页数
     * @param totalList 总数据源
     * @param showList 需要展示的数据源
     */
    private boolean initChoiceList(int position, List<HomeGridViewBean> totalList, List<HomeGridViewBean> showList) {
        boolean result = false;
        // When the slice already holds the whole list, nothing is appended and false is returned,
        // which stops the bottom listener from resizing or posting.
        if (totalList.size() != showList.size()) {
            // Pages are 1-based: page 1 covers indexes 0 to 9, and page 3 covers 20 to 29.
            int start = (position - 1) * pageSize;
            int end = position * pageSize;

            // The end is capped at the list size. Example with 25 items: pages 1, 2 and 3 add
            // indexes 0 to 9, 10 to 19 and 20 to 24, and a fourth call finds equal sizes and adds
            // nothing.
            for (int i = start; i < (end > totalList.size() ? totalList.size() : end); i++) {
                showList.add(totalList.get(i));
            }
            // When pages are requested in order, the slice never exceeds the full list, so this is
            // true whenever the sizes differed on entry.
            if (totalList.size() >= showList.size()) {
                result = true;
            }
        }
        return result;
    }

}
