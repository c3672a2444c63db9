/*
 * Shows the user's snatch records in three tabs, posting to one list endpoint with status 0, 1 or
 * 2 and a page size of 10. Each tab keeps its own list and page counter. list_statue names the
 * active tab, so scroll paging and each response know which list the adapter should show.
 * Responses are only appended, never cleared, so a tab's list grows page by page while the screen
 * lives. A tab is fetched when selected with an empty list, and the adapter switches to a list
 * only if that tab is still active when its response arrives.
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
import com.cyvano.qhdu.adapters.PanicBuyingRecordAdapter;
import com.cyvano.qhdu.beans.SnatchRecordBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.mineUI.winprize.PanicBuyingUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: SantchRecordUI
 * Description:夺宝记录
 */
public class SantchRecordUI extends BaseUI implements View.OnClickListener {
    private static final String TAG = "SantchRecordUI";
    private Context context = this;
    private View v_cut01, v_cut02, v_cut03;//指示合集
    private TextView tv_01, tv_02, tv_03;//标题按钮合集
    private ListView lv_listview;//listview
    private PanicBuyingRecordAdapter adapter;//适配器
    private List<SnatchRecordBean> list_total = new ArrayList<SnatchRecordBean>();//全部数据合集
    private List<SnatchRecordBean> list_load_order = new ArrayList<SnatchRecordBean>();//待请求订单数据
    private List<SnatchRecordBean> list_confirm = new ArrayList<SnatchRecordBean>();//等待夺宝数据
    /**
     * Page counters for the three tabs. Each starts at 1 and is raised before the request for the
     * next page.
     */
    private int totalPageSize = 1;//全部订单页数
    private int loadOrderPageSize = 1;
    private int confirmPageSize = 1;
    private LinearLayout emptyView;
    /**
     * onScroll sets this when the last row is visible. onScrollStateChanged reads it and clears it
     * after every state change.
     */
    private boolean isBottom = false;
    private int pageSize = 10;
    /**
     * Active tab: 1 for all, 2 for waiting, 3 for waiting for announcement. It selects which
     * counter and request the scroll listener uses, and whether a response replaces the adapter's
     * list.
     */
    private int list_statue = 1; //标识

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_santch_record_ui);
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
        //初始化返回键点击监听
        findViewById(R.id.iv_back).setOnClickListener(this);

        initListView();
        // Highlights the first tab to match list_statue's starting value of 1; the request itself
        // is left to prepareData.
        setOnTitleTouchListener(tv_01, v_cut01, list_total);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
    }

    /**
     * 初始化listview控件
     */
    private void initListView() {
        lv_listview = (ListView) findViewById(R.id.lv_listview);
        adapter = new PanicBuyingRecordAdapter(context, app);
        lv_listview.setAdapter(adapter);
        // Starts the adapter on list_total, the list of the default tab.
        adapter.setList(list_total);
        setLvOnItemClickListener(lv_listview);
    }


    @Override
    protected void prepareData() throws FileNotFoundException {
        // Requests the first page of the all tab only while its list is empty, so calling this
        // again after rows have loaded sends no request.
        if (list_total.size() == 0) {
            getAllData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_01://全部
                list_statue = 1;
                // Each tab is fetched only when its list is empty; otherwise switching to it shows
                // the rows already loaded.
                if (list_total.size() == 0) {
                    getAllData();
                }
                setOnTitleTouchListener(tv_01, v_cut01, list_total);
                break;
            case R.id.tv_02://待夺宝
                list_statue = 2;
                if (list_load_order.size() == 0) {
                    getLoadOrder();
                }
                setOnTitleTouchListener(tv_02, v_cut02, list_load_order);
                break;
            case R.id.tv_03://等待公布
                // list_statue is set after the request starts, but the response is handled
                // asynchronously afterwards, so the callback still sees 3 and shows the list.
                if (list_confirm.size() == 0) {
                    getConfirmOrder();
                }
                list_statue = 3;
                setOnTitleTouchListener(tv_03, v_cut03, list_confirm);
                break;
            case R.id.iv_back:
                back();
                break;
        }
    }

    /**
     * 设置标题栏的在独单击事件
     *
     * @param textView 指示标题
     */
    private void setOnTitleTouchListener(TextView textView, View view, List<SnatchRecordBean> list) {
        // Only changes the highlight and the adapter's list. Callers start any request, so
        // selecting a tab never fetches by itself.
        repalyAll();
        view.setVisibility(View.VISIBLE);
        textView.setTextColor(Color.parseColor("#5a5a5a"));
        adapter.setList(list);
    }

    private void repalyAll() {
        goneView();
        repalyText();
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
        tv_01.setTextColor(Color.parseColor("#999999"));
        tv_02.setTextColor(Color.parseColor("#999999"));
        tv_03.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 初始化ListView,设置ListView的监听，和条目的单击事件
     */
    private void setLvOnItemClickListener(ListView listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(context, PanicBuyingUI.class);
                // Passes the id the adapter reports for the clicked position to PanicBuyingUI
                // under the key "id".
                intent.putExtra("id", adapter.getId(position));
                startActivity(intent);
            }
        });

        listView
                .setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {

                        // Paging fires only when the last row has been reached and scrolling has
                        // stopped. The active tab's counter is raised first, so the request asks
                        // for the next page, for example page 2 after the first ten rows.
                        if (isBottom && scrollState == SCROLL_STATE_IDLE) {
                            switch (list_statue) {
                                case 1:
                                    ++totalPageSize;
                                    getAllData();
                                    break;
                                case 2:
                                    ++loadOrderPageSize;
                                    getLoadOrder();
                                    break;
                                case 3:
                                    ++confirmPageSize;
                                    getConfirmOrder();
                                    break;
                            }
                        }
                        // Cleared on every state change, so only a fresh onScroll that reaches the
                        // end can trigger another page.
                        isBottom = false;
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        // Example: with 10 rows and rows 6 to 9 visible, 6 + 4 == 10, so the end
                        // is reached. An empty list also counts, since 0 + 0 == 0.
                        isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
                    }
                });
    }

    /**
     * 请求所有订单的数据
     */
    private void getAllData() {

        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("pageNumber", totalPageSize);
        params.put("pageSize", pageSize);
        // Status selects the tab on the server: 0 for all here, 1 in getLoadOrder and 2 in
        // getConfirmOrder.
        params.put("status", "0");
        HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=mycgoodslist", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String code = response.getString("code");
                    String resultCode = response.getString("resultCode");
                    if (code.equals("10000")) {
                        Type type = new TypeToken<List<SnatchRecordBean>>() {
                        }.getType();
                        // Rows are appended without clearing, so each page extends the list. Only
                        // this request installs the empty view.
                        list_total.addAll(GSONUtils.parseJson(type, resultCode));
                        lv_listview.setEmptyView(emptyView);
                        // The adapter switches to this list only if the all tab is still active;
                        // otherwise the rows wait until that tab is selected.
                        if (list_statue == 1) {
                            adapter.setList(list_total);
                        }
                        // Called even when another tab is showing, which redraws whatever list the
                        // adapter currently holds.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求待夺宝的订单
     */
    private void getLoadOrder() {
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("pageNumber", loadOrderPageSize);
        params.put("status", 1);
        params.put("pageSize", pageSize);
        HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=mycgoodslist", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String code = response.getString("code");
                    String resultCode = response.getString("resultCode");
                    if (code.equals("10000")) {
                        Type type = new TypeToken<List<SnatchRecordBean>>() {
                        }.getType();
                        // Follows getAllData with status 1: append the rows, and show them only if
                        // tab 2 is active.
                        list_load_order.addAll(GSONUtils.parseJson(type, resultCode));
                        if (list_statue == 2) {
                            adapter.setList(list_load_order);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 等待公布夺宝的订单
     */
    private void getConfirmOrder() {
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("pageNumber", confirmPageSize);
        params.put("status", 2);
        params.put("pageSize", pageSize);
        HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=mycgoodslist", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String code = response.getString("code");
                    String resultCode = response.getString("resultCode");
                    if (code.equals("10000")) {
                        Type type = new TypeToken<List<SnatchRecordBean>>() {
                        }.getType();
                        // Follows the same steps with status 2; the rows are shown at once only
                        // while tab 3 is active.
                        list_confirm.addAll(GSONUtils.parseJson(type, resultCode));
                        if (list_statue == 3) {
                            adapter.setList(list_confirm);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
