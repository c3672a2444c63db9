/*
 * Lists the member's recharge records and offers a button that opens RechargeUI. initListView
 * binds the adapter to totalList itself, so loadData appends parsed records to that list and calls
 * notifyDataSetChanged rather than replacing the adapter. prepareData requests data only while the
 * list is empty, which keeps repeat calls from adding the same records twice. The empty-state
 * layout is attached only after a reply, so it never shows while the first request is running.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.RechargeRecordAdapter;
import com.cyvano.qhdu.beans.RechargeRecordBean;
import com.cyvano.qhdu.ui.BaseUI;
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

public class RechargeRecord extends BaseUI implements View.OnClickListener {
	private Context context = this;
	private ListView listView;
	private RechargeRecordAdapter adapter;
	
	private List<RechargeRecordBean> totalList = new ArrayList<RechargeRecordBean>();
	private LinearLayout emptyView;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_recharge_record);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_recharge).setOnClickListener(this);
		emptyView = (LinearLayout) findViewById(R.id.ll_empty);
		initListView();
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		if(totalList.size()<=0){
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recharge:
			//打开充值界面
			Intent intent = new Intent(context,RechargeUI.class);
			startActivity(intent);
			break;
		case R.id.iv_back:
			//返回
			back();
			break;
		default:
			break;
		}
		
	}

	private void initListView(){
		listView = (ListView) findViewById(R.id.lv_listview);
		adapter = new RechargeRecordAdapter(context, totalList);
		listView.setAdapter(adapter);
	}
	//加载信息
	private void loadData(){
		RequestParams params = new RequestParams();
		params.put("token", getToken());
		HttpUtils.get(context, "https://www.shop-service.example/service/index.php?mod=payment", params, new JsonHttpResponseHandler(){
			@Override
			public void onStart(){
				Utils.getUtils().showProgressDialog(context);
			}
			@Override
			public void onFinish(){
				Utils.getUtils().dismissDialog();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					String code = response.getString("code");
					String message = response.getString("message");
					// resultCode and recordData are read before code is checked, so a reply
					// lacking them throws and takes the catch path even when the code signals
					// failure.
					JSONObject jsonObject = response.getJSONObject("resultCode");
					String result = jsonObject.getString("recordData");
					if (code.equals("10000")) {
						Type type = new TypeToken<List<RechargeRecordBean>>() {
						}.getType();
						// Records are appended, not replaced, because the adapter was built around
						// this same list instance.
						totalList.addAll(GSONUtils.parseJson(type, result));
						adapter.notifyDataSetChanged();
						listView.setEmptyView(emptyView);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listView.setEmptyView(emptyView);
					// Worked case: {code:"20000", message:"m"} has no resultCode, so getJSONObject
					// throws and "m" is toasted; a "10000" reply with broken record data shows no
					// toast.
					if (!response.optString("code").equals("10000")) {
						makeText(response.optString("message"));
					}
				}
			}
		});
	}
}
