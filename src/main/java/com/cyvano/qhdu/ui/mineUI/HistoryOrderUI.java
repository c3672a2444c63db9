/*
 * Shows the signed-in member's order history in a list. initViews builds the list and its adapter
 * and hooks up a scroll listener. Both prepareData and that listener call loadData, which sends
 * the stored token to the order service and hands the parsed HistoryOrderBean to the adapter. The
 * success handler writes to the adapter, so initViews must have run before any response arrives.
 * isBottom and canLoadData are shared between the scroll callbacks and decide when the listener
 * issues a request.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.HistoryOrderAdapter;
import com.cyvano.qhdu.beans.HistoryOrderBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrderUI extends BaseUI {
	/**
	 * Holds the activity itself so the anonymous handlers below can pass it as their Context.
	 */
	private Context context = this;
	private int pageNum = 1;

	private ListView listView;
	private HistoryOrderAdapter adapter;

	// 加载更多
	private boolean isBottom = false;
	/**
	 * Gates the scroll-triggered request: it is set false just before loading, and while it is
	 * false, further idle stops at the bottom start no request.
	 */
	private boolean canLoadData = true;

	HistoryOrderBean bean;
	
	

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_history_order_ui);
		// 返回键
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		listView = (ListView) findViewById(R.id.lv_listview);
		adapter = new HistoryOrderAdapter(context);
		listView.setAdapter(adapter);
		setListViewListener();
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		loadData();
	}

	private void setListViewListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (canLoadData) {
						canLoadData = false;
						isBottom = false;
						loadData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True only when the last item is on screen, e.g. first visible 10 plus 5 visible
				// equals 15 total; an empty list gives 0 + 0 == 0, so it also counts as bottom.
				isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
			}
		});
	}

	private void loadData() {
		// A missing token falls back to an empty string, which is still sent as the token
		// parameter.
		String token = app.getSP().getString("token", "");
		RequestParams params = new RequestParams();
		params.put("token", token);
		HttpUtils.get(context, "https://www.shop-service.example/service/index.php?mod=order", params, new JsonHttpResponseHandler() {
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
				try {
					String code = response.getString("code");
					String message = response.getString("message");
					String resultCode = response.getString("resultCode");
					// Only code "10000" parses resultCode and replaces the adapter's data; any
					// other code leaves the list unchanged, and a missing key ends in the catch
					// with only a stack trace.
					if (code.equals("10000")) {
						bean = GSONUtils.parseJson(HistoryOrderBean.class, resultCode);
						adapter.setData(bean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

}
