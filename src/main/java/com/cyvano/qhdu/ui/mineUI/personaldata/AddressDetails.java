/*
 * Shows the user's addresses and either returns one to the caller or opens it for editing.
 * prepareData requests one page from the server, parses the "resultCode" field into AddressBean
 * objects and hands them to AddressAdapter. An item tap copies that item into intent extras with
 * putIntentInfo. In picker mode, set by the "flag" extra, the extras become the activity result;
 * otherwise they start AddAddressUI in edit mode. The extra keys written here match the ones
 * AddAddressUI reads.
 */
package com.cyvano.qhdu.ui.mineUI.personaldata;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.AddressAdapter;
import com.cyvano.qhdu.beans.AddressBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.mineUI.winprize.MakeSureAddress;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressDetails extends BaseUI implements View.OnClickListener {

	private Context context = this;
	private ListView listView;
	private AddressAdapter adapter;
	private TextView tv_empyt;
	/**
	 * Only page 1 with up to 50 entries is ever requested; no later pages are loaded.
	 */
	private int pageNum = 1;
	private int perPageCount = 50;
	private String from = "";

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_address_details);
		tv_empyt = (TextView) findViewById(R.id.tv_empty);
		findViewById(R.id.iv_back).setOnClickListener(this);
		initListView();
		findViewById(R.id.tv_empty).setOnClickListener(this);
		findViewById(R.id.tv_queding).setOnClickListener(this);
		// Null when the screen is started without a "flag" extra, which the item listener checks
		// before comparing.
		from = getIntent().getStringExtra("flag");
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		loadAddressData();
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		listView = (ListView) findViewById(R.id.lv_listview);
		adapter = new AddressAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picker mode: when the caller is one of these two screens, the chosen address is
				// returned instead of opened for editing.
				if (from != null && (from.equals("WinningRecordDetails") || from.equals(MakeSureAddress.TAG))){
					Intent intent = new Intent();
					putIntentInfo(intent, position);
					setResult(RESULT_OK, intent);
					finish();
				}
				else {
					Intent intent = new Intent(context, AddAddressUI.class);
					putIntentInfo(intent, position);
					startActivity(intent);
				}
			}
		});
	}

	private void putIntentInfo(Intent intent, int position){
		// Parsed to int because AddAddressUI reads "id" with getIntExtra; a non-numeric id throws
		// NumberFormatException here.
		intent.putExtra("id", Integer.parseInt(adapter.getItem(position).getId()));
		intent.putExtra("details", adapter.getItem(position).getAddress());
		intent.putExtra("phone", adapter.getItem(position).getPhone());
		intent.putExtra("name", adapter.getItem(position).getName());
		// Joined without separators, the same format checkCity writes into the region text.
		intent.putExtra("pca", adapter.getItem(position).getProvince()+adapter.getItem(position).getCity()+adapter.getItem(position).getDistrict());
		intent.putExtra("flag", adapter.getItem(position).getFlag());
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()){
			case R.id.iv_back:
				back();
				break;
			// Both buttons open AddAddressUI without an id, i.e. in add mode.
			case R.id.tv_empty:
				intent = new Intent(context, AddAddressUI.class);
				startActivity(intent);
				break;
			case R.id.tv_queding:
				intent = new Intent(context, AddAddressUI.class);
				startActivity(intent);
				break;
		}
	}

	private void loadAddressData() {
		RequestParams params = new RequestParams();
		params.put("token",getToken());
		params.put("pageNumber", pageNum);
		params.put("pageSize", perPageCount);
		String url = "https://www.service-host.example/service/index.php?mod=address";
		HttpUtils.get(context, url, params, new JsonHttpResponseHandler(){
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
				// The TypeToken keeps the generic List<AddressBean> type so GSONUtils can build a
				// typed list.
				Type type = new TypeToken<List<AddressBean>>() {}.getType();
				try {
					String code = response.getString("code");
					String message = response.getString("message");
					// The list arrives as JSON text in "resultCode" and is parsed separately; a
					// missing key throws and skips the update.
					String resultCode = response.getString("resultCode");
					if (TextUtils.equals(code, "10000")) {
						List<AddressBean> list = GSONUtils.parseJson(type, resultCode);
						adapter.setList(list);
						// The empty view is attached only after a successful load; from then on
						// the ListView shows it whenever the adapter has no rows.
						listView.setEmptyView(tv_empyt);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
