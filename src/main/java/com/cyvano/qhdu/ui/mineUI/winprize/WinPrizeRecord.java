/*
 * Lists the user's prize records and shows how many there are. initViews binds the count and the
 * empty layout and wires an adapter over totalList. prepareData fetches only while the list is
 * empty. A code 10000 reply is parsed with Gson into PanicRecordBean items that are appended to
 * totalList. Tapping a row opens WinningRecordDetails with that record's id.
 */
package com.cyvano.qhdu.ui.mineUI.winprize;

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
import com.cyvano.qhdu.adapters.PrizeRecordAdapter;
import com.cyvano.qhdu.beans.PanicRecordBean;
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

/**
 * 夺宝记录
 * 
 */
public class WinPrizeRecord extends BaseUI implements View.OnClickListener {
	private Context context = this;
	//适配器
	private PrizeRecordAdapter adapter;
	/**
	 * Passed to the adapter in initListView and appended to on each successful load; its size is
	 * the count shown in tv_prizeNum.
	 */
	private List<PanicRecordBean> totalList = new ArrayList<PanicRecordBean>();
	// 列表
	private ListView listView;
	// 总夺宝次数
	private TextView tv_prizeNum;
	private LinearLayout emptyView;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_win_prize_record);
		tv_prizeNum = (TextView) findViewById(R.id.tv_treasure_num);
		findViewById(R.id.iv_back).setOnClickListener(this);
		emptyView = (LinearLayout) findViewById(R.id.ll_empty);
		initListView();
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		// 获取夺宝数据
		if (totalList.size() <= 0) {
			loadData();
		}
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.lv_listview);

		adapter = new PrizeRecordAdapter(context, totalList, app);

		listView.setAdapter(adapter);

		setListViewListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			back();
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @Description: listView 的item点击监听
	 */
	private void setListViewListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, WinningRecordDetails.class);
				// position indexes totalList directly because the adapter was built on this list;
				// the record's id goes out as the id extra.
				intent.putExtra("id", totalList.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("token", getToken());
		HttpUtils.get(context, "https://www.prize-mall.example/service/index.php?mod=luck", params,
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
								Type type = new TypeToken<List<PanicRecordBean>>() {
								}.getType();
								// addAll appends, so records build up across loads; with three
								// beans parsed into an empty list, the count shows 3.
								totalList.addAll(GSONUtils
										.parseJson(type, resultCode));
								// The empty layout is attached only after a successful reply, so
								// it does not appear while the request is pending or after a
								// failed one.
								listView.setEmptyView(emptyView);
								tv_prizeNum.setText("" + totalList.size());
								adapter.notifyDataSetChanged();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
