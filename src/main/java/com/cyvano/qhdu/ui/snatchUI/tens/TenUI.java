/*
 * Lists the products of one category and opens a product's detail on tap. initViews builds the
 * adapter over totalList, and prepareData fetches only while that list is empty. The fetch shows
 * the shared progress dialog while the request runs, then replaces totalList's contents in place
 * and refreshes the adapter. Without a "categoryId" extra the request asks for category 1.
 */
package com.cyvano.qhdu.ui.snatchUI.tens;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.TenListViewAdapter;
import com.cyvano.qhdu.beans.ProductsListViewBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 十元专区，或一个分类的商品（extra categoryId）
 */
public class TenUI extends BaseUI implements View.OnClickListener {
    private Context context = this;
    private ListView listView;
    private LinearLayout ll_empty;
    private TenListViewAdapter adapter;
    /**
     * The adapter keeps this same list reference, so it must be updated in place and never
     * reassigned.
     */
    private List<ProductsListViewBean> totalList = new ArrayList<>();

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ten_ui);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("titlename"));
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        listView = (ListView) findViewById(R.id.lv_listview);
        adapter = new TenListViewAdapter(context, app, totalList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PrizeDetailsUI.class);
                // id and current_number must be numeric strings, because Integer.parseInt throws
                // on anything else; they go to PrizeDetailsUI as the int extras "id" and "qishu".
                intent.putExtra("id", Integer.parseInt(totalList.get(position).getId()));
                intent.putExtra("qishu", Integer.parseInt(totalList.get(position).getCurrent_number()));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void prepareData() {
        // Skipping the request once data exists stops repeat calls from refetching and reshowing
        // the dialog.
        if (totalList.size() <= 0) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
        }
    }

    private void loadData() {
        String categoryId = getIntent().getStringExtra("categoryId");
        RequestParams params = new RequestParams();
        // 没有分类时是十元专区（分类1）
        params.put("category_id", categoryId == null ? "1" : categoryId);
        HttpUtils.get(context, "https://www.shop.example/service/index.php?mod=products", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // onStart and onFinish pair on Utils' single dialog, so the dialog is dismissed
                // whether the request succeeds or fails.
                Utils.getUtils().showProgressDialog(context);
            }

            @Override
            public void onFinish() {
                Utils.getUtils().dismissDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only code "10000" counts as success; any other code leaves the previous list
                    // as it was.
                    if (response.getString("code").equals("10000")) {
                        // A TypeToken is needed because List<ProductsListViewBean> loses its
                        // element type at runtime, and Class-based parsing would produce generic
                        // maps instead of beans.
                        Type type = new TypeToken<List<ProductsListViewBean>>() {}.getType();
                        List<ProductsListViewBean> list = GSONUtils.parseJson(type, response.getString("resultCode"));
                        // clear then addAll swaps the contents without replacing the list object
                        // that the adapter reads.
                        totalList.clear();
                        totalList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // The empty view is attached only after a response, so the empty layout cannot
                    // appear while loading; it then shows whenever the list is still empty,
                    // whatever the code.
                    listView.setEmptyView(ll_empty);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
