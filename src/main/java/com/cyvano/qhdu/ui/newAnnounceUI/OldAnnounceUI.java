/*
 * Activity that lists past records fetched from the "past" service, keyed by the gid, vid and
 * number intent extras. initViews reads those extras and binds an adapter to totalList, which
 * prepareData relies on before it calls loadData. A successful reply with code "10000" appends the
 * parsed records to that same list and refreshes the adapter. Tapping a row opens
 * OtherPersonCenterUI for that record's luck_user_id.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.OldAnnouncrAdapter;
import com.cyvano.qhdu.beans.OldAnnounceRecordBean;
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

public class OldAnnounceUI extends BaseUI {
	private Context context = this;
	private OldAnnouncrAdapter adapter;
	/**
	 * The adapter is built over this same list instance, so loadData only has to add to it and
	 * call notifyDataSetChanged to update the rows.
	 */
	private List<OldAnnounceRecordBean> totalList = new ArrayList<OldAnnounceRecordBean>();
	private ListView listView;
	private String gid, vid, number;

	private RelativeLayout rl_empty;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_old_announce_ui);
		listView = (ListView) findViewById(R.id.lv_listview);
		// These extras are stored for loadData, which sends them as gid, vid and curr_num, so they
		// must be read before prepareData runs.
		vid = getIntent().getStringExtra("vid");
		gid = getIntent().getStringExtra("gid");
		number = getIntent().getStringExtra("number");
		adapter = new OldAnnouncrAdapter(context, totalList, app);
		listView.setAdapter(adapter);
		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, OtherPersonCenterUI.class);
				// The position maps straight into totalList because no header views are added to
				// this ListView.
				intent.putExtra("id", totalList.get(position).getLuck_user_id());
				startActivity(intent);
			}

		});
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		// Loading happens only while the list is empty, because onSuccess appends without clearing
		// and a second load would duplicate every row.
		if (totalList.size() == 0) {
			loadData();
		}
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("gid", gid);
		params.put("vid", vid);
		params.put("curr_num", number);
		HttpUtils.get(context,
				"https://www.shop.example/service/index.php?mod=past",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						// The dialog opened here is closed in onFinish, which the handler calls
						// after both success and failure.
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
							// Both keys are read before the code check, so a reply lacking either
							// one ends in the catch block and the list stays unchanged.
							String code = response.getString("code");
							String resultCode = response
									.getString("resultCode");
							if (code.equals("10000")) {
								Type type = new TypeToken<List<OldAnnounceRecordBean>>() {
								}.getType();
								 totalList.addAll(GSONUtils.parseJson(type, resultCode));
								// The empty view is attached only after a successful reply, so
								// rl_empty does not show while the first request is still loading.
								listView.setEmptyView(rl_empty);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}


}
