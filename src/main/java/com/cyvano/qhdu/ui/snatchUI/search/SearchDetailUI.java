/*
 * Shows the products that match a search term passed in the "name" extra. initViews builds the
 * list, its adapter over totalList and the click listener, and reads the term. prepareData then
 * requests results only while totalList is still empty. On success the parsed items are appended
 * to totalList, the heading is set to a count or an apology, and the adapter is told to redraw.
 * Tapping a result opens PrizeDetailsUI for that item.
 */
package com.cyvano.qhdu.ui.snatchUI.search;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.SearchDetailAdapter;
import com.cyvano.qhdu.beans.SearchListViewBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDetailUI extends BaseUI implements View.OnClickListener {

    private Context context = this;
    private String name ;
    private TextView tv_title;
    private ListView listView;
    private LinearLayout ll_empty;
    private SearchDetailAdapter adapter;
    /**
     * The adapter is given this same instance, so appending here and then calling
     * notifyDataSetChanged is what updates the list.
     */
    private List<SearchListViewBean> totalList = new ArrayList<>();
    private static String TAG = "SearchDetailUI";
    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_search_detail_ui);
        listView = (ListView) findViewById(R.id.lv_listview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        adapter = new SearchDetailAdapter(context,totalList,app);
        listView.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ll_empty =(LinearLayout)findViewById(R.id.ll_empty) ;

        // loadData sends this value unchanged as "searchname", so it must be read here before
        // prepareData triggers the request.
        name = getIntent().getStringExtra("name");
        setListViewListener();
    }

    @Override
    protected void prepareData() throws FileNotFoundException {

        // Prevents a second request, and duplicated rows, if prepareData runs again after results
        // have arrived.
        if (totalList.size() <= 0){
            loadData();
        }
    }
    private void setListViewListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PrizeDetailsUI.class);
                // Both fields must parse as decimal integers, or parseInt throws before the detail
                // screen starts.
                intent.putExtra("id", Integer.parseInt(totalList.get(position).getId()));
                intent.putExtra("qishu", Integer.parseInt(totalList.get(position).getCurrent_number()));
                startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back :
                back();
                break;

        }
    }

    private void loadData(){

        RequestParams params  = new RequestParams();
        params.put("searchname", name);
        HttpUtils.get(context, "https://www.shop.example/service/index.php?mod=search", params, new JsonHttpResponseHandler(){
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
                Log.i(TAG,"==="+response.toString());
                try {
                    String code = response.getString("code");
                    // The results sit as text under resultCode.data; a missing key throws
                    // JSONException and skips everything below.
                    String resultCode = response.getJSONObject("resultCode").getString("data");
                    if (code.equals("10000")){
                        // An empty data string leaves the heading, the empty view and the list
                        // untouched.
                        if (!resultCode.equals("")){
                            Type type = new TypeToken<List<SearchListViewBean>>(){}.getType();
                            totalList.addAll(GSONUtils.parseJson(type,resultCode));
                            String title = "";
                            // For example, the term shoe with 3 results gives "shoe,共3件商品". Zero
                            // parsed results give the apology text with the term inserted.
                            if (totalList.size() == 0){
                                title = "很抱歉，暂无关键字为 " + name + " 的商品";
                            }else {
                                title = name + ",共" + totalList.size() + "件商品";
                            }
                            tv_title.setText(title);
                            // Lets ll_empty take the list's place whenever the adapter reports no
                            // rows.
                            listView.setEmptyView(ll_empty);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
