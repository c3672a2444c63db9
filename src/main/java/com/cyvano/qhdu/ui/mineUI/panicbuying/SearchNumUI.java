/*
 * Shows one participation record, passed in as a serialized IndianaRecordBean extra, and fetches
 * its numbers into a grid. The activity holds two pages, the summary layout and the grid, and
 * showPage tracks which is visible so back returns from the grid to the summary before finishing.
 * prepareData requests the numbers once by record id. If the response's vb_code reads "false",
 * dateStaus becomes false and the search button shows a message along with the grid.
 */
package com.cyvano.qhdu.ui.mineUI.panicbuying;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.IndianaRecordBean;
import com.cyvano.qhdu.beans.SeachNumAdapter;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: SearchNumUI
 * Description:查询号码
 */
public class SearchNumUI extends BaseUI implements View.OnClickListener {

    private static final String TAG = "SearchNumUI.Class";
    private Context context = this;
    private RelativeLayout rl_show;//第一张页面布局
    /**
     * 1 while the summary is shown and 2 while the grid is shown; onClick raises it and back
     * lowers it.
     */
    private int showPage = 1;//记录标题，根据标题来返回
    private TextView tv_prize_name; //商品名称
    private TextView tv_prize_thenm; //期号
    private TextView tv_renci; //次数
    private TextView tv_canyu_time; //参与时间
    private SeachNumAdapter adapter; //查询
    private GridView gridView; //查询号码的grid
    private List<String> list = new ArrayList<String>();
    private IndianaRecordBean bean;//外部传来的参数，记录item的必要信息
    /**
     * Starts true and becomes false only when the server's vb_code reads "false"; it is checked
     * when the grid is opened.
     */
    private boolean dateStaus = true;//判断网络是否异常

    @Override
    protected void back() {
        // On the grid page, back restores the summary instead of closing the screen. Any value
        // other than 1 or 2 does nothing.
        if (showPage == 1) {
            finish();
        } else if (showPage == 2) {
            rl_show.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            showPage--;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_num_ui);
        // May be null if the extra is missing; initData and loadAllNum then do nothing and the
        // grid stays empty.
        bean = (IndianaRecordBean) getIntent().getSerializableExtra("bean");
        rl_show = (RelativeLayout) findViewById(R.id.rl_show01);
        //初始化返回监听
        findViewById(R.id.iv_back).setOnClickListener(this);
        //初始化查询按钮监听
        findViewById(R.id.tv_searchNum).setOnClickListener(this);

        tv_prize_name = (TextView) findViewById(R.id.tv_prize_name);
        tv_prize_thenm = (TextView) findViewById(R.id.tv_prize_thenm);
        tv_renci = (TextView) findViewById(R.id.tv_renci);
        tv_canyu_time = (TextView) findViewById(R.id.tv_canyu_time);
        initGridView();
    }

    /**
     * 初始化gridview控件
     */
    private void initGridView() {
        gridView = (GridView) findViewById(R.id.gv_gridview);
        // The adapter is given this list, and loadAllNum adds to it and then calls
        // notifyDataSetChanged.
        adapter = new SeachNumAdapter(context, list);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void prepareData() throws FileNotFoundException {
        initData();
        // Only an empty list triggers the request, so repeated calls never add the numbers twice.
        if (list.size() <= 0) {
            loadAllNum();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_searchNum:
                showPage++;
                rl_show.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // If the request is still pending, dateStaus is still true and the grid opens
                // empty until the numbers arrive.
                if (!dateStaus) {
                    makeText("网络异常，请稍候再试");
                }
                break;
            case R.id.iv_back:
                back();
                break;
        }
    }

    /**
     * 初始化页面参数
     */
    private void initData() {
        if (bean != null) {
            tv_prize_name.setText(bean.getGoods_name());
            tv_prize_thenm.setText("期号:" + bean.getThen_number());
            tv_renci.setText(bean.getCount());
            tv_canyu_time.setText(bean.getAddtime());
        }
    }

    private void loadAllNum() {

        if (bean != null) {
            RequestParams params = new RequestParams();
            params.put("carid", bean.getId());
            HttpUtils.get(context, "https://www.shop.example/service/index.php?mod=myviewbuy&act=vbcode",
                    params, new JsonHttpResponseHandler() {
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
                                if (response.getString("code").equals("10000")) {
                                    // vb_code is first read as text, and the string "false" means
                                    // there are no numbers. Otherwise it is read as an array and
                                    // each element is added as text, so three codes add three grid
                                    // cells.
                                    if (response.getJSONObject("resultCode").getString("vb_code").equals("false")) {
                                        dateStaus = false;
                                    } else {
                                        JSONArray jsonArray = response.getJSONObject("resultCode").getJSONArray("vb_code");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            list.add(jsonArray.getString(i));
                                            adapter.notifyDataSetChanged();
                                            dateStaus = true;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
