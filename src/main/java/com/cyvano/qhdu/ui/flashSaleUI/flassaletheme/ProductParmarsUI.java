/*
 * Shows a product's parameter list, fetched from the server, and offers a buy button that opens
 * the order-filling screen with a quantity of one. initViews reads the "id" string extra and the
 * ShopDetailsBean sent under "bean". It binds the list to an adapter backed by totalList, and
 * shows the buy button only for status "1". prepareData then calls loadData, whose asynchronous
 * callback fills totalList and refreshes the adapter.
 */
package com.cyvano.qhdu.ui.flashSaleUI.flassaletheme;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.ProductParmarsAdapter;
import com.cyvano.qhdu.beans.ProducuParmarsBean;
import com.cyvano.qhdu.beans.ShopDetailsBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.flashSaleUI.FillOrderUI;
import com.cyvano.qhdu.ui.mineUI.settings.login.LoginUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductParmarsUI extends BaseUI implements View.OnClickListener {
	private static final String TAG = "ProductParmarsUI";
	private Context context = this;
	private ListView lv_listview;
	private LinearLayout ll_empty;
	/**
	 * The adapter is built over this same list instance, so filling it and calling
	 * notifyDataSetChanged is what updates the ListView.
	 */
	private List<ProducuParmarsBean> totalList = new ArrayList<ProducuParmarsBean>();
	private ProductParmarsAdapter adapter;
	private TextView tv_add_car;
	private String id;
	private ShopDetailsBean shopDetailsBean;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_product_parmars_ui);

		id = getIntent().getStringExtra("id");

		findViewById(R.id.iv_back).setOnClickListener(this);

		lv_listview = (ListView) findViewById(R.id.lv_listview);
		adapter = new ProductParmarsAdapter(totalList, context);
		lv_listview.setAdapter(adapter);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);

		findViewById(R.id.tv_add_car).setOnClickListener(this);

		tv_add_car = (TextView) findViewById(R.id.tv_add_car);
		// The launching intent must carry extras with a ShopDetailsBean under "bean", since its
		// status is read right away; ShopDetails sends it this way.
		shopDetailsBean = (ShopDetailsBean) getIntent().getExtras().getSerializable("bean");
		
		// Comparing from the literal side means a null status simply hides the button.
		if ("1".equals(shopDetailsBean.getStatus())) {
			tv_add_car.setVisibility(View.VISIBLE);
		} else {
			tv_add_car.setVisibility(View.GONE);
		}
	}

	@Override
	protected void prepareData()throws FileNotFoundException {
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_car:
			payNow();
			break;
		case R.id.iv_back:
			back();
			break;
		}
	}

	private void loadData() {
		// With no "id" extra no request is sent and the list stays empty.
		if (id != null) {
			RequestParams params = new RequestParams();
			params.put("cgid", id);
			HttpUtils.get(context, "https://www.shop.example/service/index.php?mod=getparambycgid", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String code = response.getString("code");
								String resultCode = response
										.getString("resultCode");

								if (code.equals("10000")) {
									Type type = new TypeToken<List<ProducuParmarsBean>>() {
									}.getType();

									// Only the first successful response fills the list, so a
									// repeated load cannot append duplicate rows.
									if (totalList.size() == 0) {
										totalList
												.addAll(GSONUtils
														.parseJson(type,
																resultCode));
										// The empty view is attached only after a parse, so
										// ll_empty can appear only once the server has answered
										// with no items.
										lv_listview.setEmptyView(ll_empty);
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

	/**
	 * 立即下单
	 */
	private void payNow() {
		if (getToken().equals("")) {
			makeText("请先登录");
			Intent intent = new Intent(context, LoginUI.class);
			startActivity(intent);
		} else {
			if (shopDetailsBean != null) {
				Intent intent = new Intent(context, FillOrderUI.class);
				intent.putExtra("id", shopDetailsBean.getId());
				// Quantity is fixed at 1 here, unlike ShopDetails, which passes the count chosen
				// in its popup.
				intent.putExtra("num", 1);
				startActivity(intent);
				// This screen closes once the order screen is started.
				finish();
			}
		}
	}
}
