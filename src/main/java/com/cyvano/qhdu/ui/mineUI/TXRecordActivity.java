/*
 * Shows the signed-in user's records from the submitlog service in a pull-to-refresh list. Both
 * the first load and every pull-down call DownloadData. DownloadData sends the token and, when the
 * response code is 10000, parses the JSON text under resultCode into TXRecordBean items for the
 * adapter. Every answer closes the refresh spinner with 0 on success or 1 otherwise. Load-more has
 * no data behind it and is closed at once.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.TXRecordAdapter;
import com.cyvano.qhdu.beans.TXRecordBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.views.PullToRefreshLayout;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录页面
 */
public class TXRecordActivity extends BaseUI implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	private final String TAG = "TXRecordActivity";
	private Context context = this;
	private ListView lv_listview;
	private TXRecordAdapter adapter;
	private LinearLayout emptyView;

	private PullToRefreshLayout rl_refresh;
	
	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.content_txrecord);
		findViewById(R.id.iv_back).setOnClickListener(this);
		
		lv_listview = (ListView) findViewById(R.id.lv_listview);
		// Created empty; rows arrive only through setList in the success callback.
		adapter = new TXRecordAdapter();
		lv_listview.setAdapter(adapter);
		
		emptyView = (LinearLayout) findViewById(R.id.ll_empty);
		
		rl_refresh = (PullToRefreshLayout) findViewById(R.id.rl_refresh);
		rl_refresh.setOnRefreshListener(this);
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		DownloadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			back();
			break;
		}
	}
	
	private void DownloadData() {
		// With an empty token no request is made, so the list keeps its current rows.
		if (!TextUtils.isEmpty(getToken())) {
			RequestParams params = new RequestParams();
			params.put("token", getToken());
			HttpUtils.get(context, "https://www.app-service.example/service/index.php?mod=submitlog", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String code = response.getString("code");
								// resultCode carries the list itself as JSON text, not a number;
								// getString throws if either key is missing, and that exception is
								// only printed.
								String resultCode = response.getString("resultCode");

								if (TextUtils.equals(code, "10000")) {
									Type type = new TypeToken<List<TXRecordBean>>() {}.getType();
									List<TXRecordBean> list = GSONUtils
											.parseJson(type, resultCode);
									adapter.setList(list);
									// Attaching the empty view only after a successful parse keeps
									// the placeholder hidden while the first request is still
									// pending.
									lv_listview.setEmptyView(emptyView);
									rl_refresh.refreshFinish(0);
								} else {
									// Codes other than 10000 end the refresh as failed and toast
									// the server's message, which optString turns into an empty
									// string if absent.
									rl_refresh.refreshFinish(1);
									makeText(response.optString("message"));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							rl_refresh.refreshFinish(1);
							makeText("网络异常，请稍候再试");
						}

						// The library calls this overload when the error body parses as JSON and
						// the one above when it does not; both end the same way.
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							rl_refresh.refreshFinish(1);
							makeText("网络异常，请稍候再试");
						}
					});
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		DownloadData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Nothing is paged here, so a load-more gesture is finished immediately with status 0.
		pullToRefreshLayout.loadmoreFinish(0);
	}
}
