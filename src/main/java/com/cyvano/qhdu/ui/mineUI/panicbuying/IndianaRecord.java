/*
 * Shows the user's participation records in three tabs: all, announced and pending. Each tab has
 * its own list and page counter. The int field type records the active tab. loadData sends it to
 * the server, and pull-to-refresh and load-more read it to pick a list and counter, so it must be
 * set before a request starts. A page-1 response replaces the tab's list and later pages append to
 * it; a filled tab is shown again without a request, and a failed load-more moves that tab's
 * counter back.
 */
package com.cyvano.qhdu.ui.mineUI.panicbuying;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.SnatchRecordAdapter;
import com.cyvano.qhdu.beans.IndianaRecordBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;
import com.cyvano.qhdu.views.PullToRefreshLayout;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: IndianaRecord
 * Description:参与记录
 */
public class IndianaRecord extends BaseUI implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {
    private Context context = this;//上下文
    private View v_cut01, v_cut02, v_cut03;//指示合集
    private TextView tv_01, tv_02, tv_03;//标题按钮合集
    private LinearLayout emptyView; //空白布局
    private TextView tv_go_now;//立即前往按钮
    private List<IndianaRecordBean> announce_list = new ArrayList<IndianaRecordBean>();//已公布
    private List<IndianaRecordBean> total_list = new ArrayList<IndianaRecordBean>();//全部
    private List<IndianaRecordBean> wait_list = new ArrayList<IndianaRecordBean>();//待公布
    private SnatchRecordAdapter adapter;//list外部适配器
    private ListView listView;//list
    /**
     * Each counter holds the last page requested for its tab. onLoadMore raises it before
     * requesting, and loadFailed lowers it again if that request fails.
     */
    private int announce_page = 1, total_page = 1, wait_page = 1;//记录页码
    /**
     * Static, so every instance of this screen shares it. prepareData fetches the first page of
     * all records only while it is true, then clears it. onDestroy sets it back so the next
     * instance loads again.
     */
    private static boolean loadData = true;//加载数据标志
    /**
     * Active tab and server category: 0 for all, 1 for pending, 2 for announced. loadData reads it
     * for the request, and onRefresh and onLoadMore read it to choose the list.
     */
    private int type = 0;//标题
    private boolean isBottom = false;//记录当前listview是否触底
    private boolean canLoadData = true;
    PullToRefreshLayout ll_pullToRefresh;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_snatch_record);

        //初始化控件
        v_cut01 = findViewById(R.id.v_cut01);
        v_cut02 = findViewById(R.id.v_cut02);
        v_cut03 = findViewById(R.id.v_cut03);
        tv_01 = (TextView) findViewById(R.id.tv_01);
        tv_02 = (TextView) findViewById(R.id.tv_02);
        tv_03 = (TextView) findViewById(R.id.tv_03);
        //初始化标题监听
        tv_01.setOnClickListener(this);
        tv_02.setOnClickListener(this);
        tv_03.setOnClickListener(this);

        // Greys every title and hides every indicator, then marks the first tab as selected to
        // match the starting type of 0.
        repalyAll();
        v_cut01.setVisibility(View.VISIBLE);
        tv_01.setTextColor(Color.parseColor("#dd2727"));

        //初始化返回键点击监听
        findViewById(R.id.iv_back).setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        //立即前往
        findViewById(R.id.tv_go_now).setOnClickListener(this);

        ll_pullToRefresh = (PullToRefreshLayout) findViewById(R.id.ll_pullToRefresh);
        ll_pullToRefresh.setOnRefreshListener(this);
        initListView();
    }

    /**
     * 初始化listview控件
     */
    private void initListView() {
        listView = (ListView) findViewById(R.id.lv_listview);
        // Lists reach the adapter only through setList, either after a request succeeds or when a
        // filled tab is selected.
        adapter = new SnatchRecordAdapter(context, app);
        listView.setAdapter(adapter);
        setListViewListener();
    }

    @Override
    protected void prepareData() throws FileNotFoundException {
        // Only the all-records list is fetched here because type starts at 0; the other tabs load
        // when first selected.
        if (loadData) {
            loadData(total_list, total_page);
        }
        loadData = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_now://立即前往
                MainUI.toHome = 1;
                Intent intent = new Intent(context, MainUI.class);
                startActivity(intent);
                break;
            case R.id.tv_01://全部
                // type is set before setOnTitleTouchListener because loadData reads it when this
                // tab's list is still empty.
                type = 0;
                setOnTitleTouchListener(v_cut01, tv_01, total_list, total_page);
                break;
            case R.id.tv_02://已公布
                type = 2;
                setOnTitleTouchListener(v_cut02, tv_02, announce_list, announce_page);
                break;
            case R.id.tv_03://待公布
                type = 1;
                setOnTitleTouchListener(v_cut03, tv_03, wait_list, wait_page);
                break;
            case R.id.iv_back:
                back();
                break;
        }
    }

    /**
     * 设置标题栏的在独单击事件
     *
     * @param view     指示View
     * @param textView 指示标题
     */
    private void setOnTitleTouchListener(View view, TextView textView, List<IndianaRecordBean> list, int pageNum) {
        // Resets every title and indicator first so that exactly one tab shows as selected.
        repalyAll();
        view.setVisibility(View.VISIBLE);
        textView.setTextColor(Color.parseColor("#dd2727"));
        // A filled list is reused as is. An empty one, such as a tab never opened, is fetched at
        // the tab's current page, which is 1 on first selection.
        if (list.size() > 0) {
            adapter.setList(list);
        } else {
            loadData(list, pageNum);
        }
    }

    /**
     * 设置指示View隐藏
     */
    private void goneView() {
        v_cut01.setVisibility(View.GONE);
        v_cut02.setVisibility(View.GONE);
        v_cut03.setVisibility(View.GONE);
    }

    /**
     * 标题栏变为灰色
     */
    private void repalyText() {
        tv_01.setTextColor(Color.parseColor("#777777"));
        tv_02.setTextColor(Color.parseColor("#777777"));
        tv_03.setTextColor(Color.parseColor("#777777"));
    }

    /**
     * 复用方法
     */
    private void repalyAll() {
        goneView();
        repalyText();
    }

    /**
     * 加载数据
     */
    private void loadData(final List<IndianaRecordBean> mList, final int pageNum) {

        if (canLoadData) {
            String token = getToken();
            RequestParams params = new RequestParams();
            params.put("token", token);
            params.put("type", type);//全部type为0，已公布type为2，待公布type为1
            params.put("pageSize", 10);
            // pageNum is a copy of the tab's counter, so the callbacks below use the page that was
            // requested even if the counter changes before the response arrives.
            params.put("pageNumber", pageNum);
            HttpUtils.get(context, "https://www.shop.example/service/index.php?mod=myviewbuy", params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            Utils.getUtils().showProgressDialog(context);
                        }

                        @Override
                        public void onFinish() {
                            Utils.getUtils().dismissDialog();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            try {
                                String code = response.getString("code");
                                String resultCode = response
                                        .getString("resultCode");
                                if (code.equals("10000")) {
                                    Type type = new TypeToken<List<IndianaRecordBean>>() {
                                    }.getType();
                                    List<IndianaRecordBean> list = GSONUtils.parseJson(
                                            type, resultCode);
                                    //当前请求的是第一页数据,就将list清空
                                    if (pageNum == 1) {
                                        // Page 1 comes from the first load or a refresh, so the
                                        // old rows are dropped instead of duplicated. The refresh
                                        // header is closed with 0 here and with 1 in loadFailed.
                                        mList.clear();
                                        ll_pullToRefresh.refreshFinish(0);
                                    } else {
                                        // Any later page closes the load-more footer and keeps the
                                        // existing rows, so page 2 adds its rows after the first
                                        // ten.
                                        ll_pullToRefresh.loadmoreFinish(0);
                                    }
                                    mList.addAll(list);
                                    // The empty layout is attached only after a successful
                                    // response, so it is not shown while the first page is still
                                    // loading.
                                    listView.setEmptyView(emptyView);
                                    adapter.setList(mList);
                                    canLoadData = true;
                                } else {
                                    // A response that parses but carries any other code is handled
                                    // the same way as a network failure.
                                    loadFailed(mList, pageNum);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                              JSONObject errorResponse) {
                            loadFailed(mList, pageNum);
                        }
                    });
        }
    }

    /**
     * 加载失败：收起刷新或加载，加载更多的页码退回
     */
    private void loadFailed(List<IndianaRecordBean> mList, int pageNum) {
        // Example: on the all tab, load-more raises total_page from 1 to 2. If that request fails,
        // pageNum is 2, so the footer closes with 1 and total_page drops back to 1, and the next
        // load-more asks for page 2 again. A failed page 1 only closes the refresh header.
        if (pageNum == 1) {
            ll_pullToRefresh.refreshFinish(1);
        } else {
            ll_pullToRefresh.loadmoreFinish(1);
            // The list is matched by identity to find its counter, since pageNum is only a copy.
            // Any list other than total_list or wait_list is taken to be the announced one.
            if (mList == total_list) {
                total_page--;
            } else if (mList == wait_list) {
                wait_page--;
            } else {
                announce_page--;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Resetting the static flag lets the next instance of this screen fetch its first page in
        // prepareData.
        loadData = true;
        super.onDestroy();
    }

    /**
     * 设置listview的监听
     */
    private void setListViewListener() {

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PrizeDetailsUI.class);
                // Both fields are strings parsed with Integer.parseInt, so they must hold decimal
                // numbers or the click throws NumberFormatException. The row is taken from the
                // adapter's current list, which belongs to the visible tab.
                intent.putExtra("id", Integer.parseInt(adapter.getList().get(position).getViebuy_id()));
                intent.putExtra("qishu", Integer.parseInt(adapter.getList().get(position).getThen_number()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh restarts the active tab at page 1; when the response arrives, loadData clears
        // that tab's list.
        if (type == 0) {
            total_page = 1;
            loadData(total_list, total_page);
        } else if (type == 1) {
            wait_page = 1;
            loadData(wait_list, wait_page);
        } else if (type == 2) {
            announce_page = 1;
            loadData(announce_list, announce_page);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more advances only the active tab's counter; loadFailed rolls it back if the
        // request fails.
        if (type == 0) {
            total_page++;
            loadData(total_list, total_page);
        } else if (type == 1) {
            wait_page++;
            loadData(wait_list, wait_page);
        } else if (type == 2) {
            announce_page++;
            loadData(announce_list, announce_page);
        }
    }
}
