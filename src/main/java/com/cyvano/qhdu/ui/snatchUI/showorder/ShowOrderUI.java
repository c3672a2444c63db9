/*
 * Lists shared-order entries, ten per page, using one of three queries chosen by the "from" extra.
 * "mine" adds the login token, "prize" adds gid and vid and switches to the goods query, and any
 * other value gets the plain list. Every page is appended to totalList, which both the adapter and
 * the item clicks use. Scrolling to the bottom and stopping increments pageNum and loads again,
 * while canLoadData keeps two requests from running at once. Tapping a row opens
 * ShowOrderDetailsUI with that entry's id.
 */
package com.cyvano.qhdu.ui.snatchUI.showorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.ShowOrderAdapter;
import com.cyvano.qhdu.beans.ShowOrderBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.MainUI;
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

public class ShowOrderUI extends BaseUI implements View.OnClickListener {
	private Context context = this;
	private static final String TAG = "ShowOrderUI";
	private ListView listView;
	private ShowOrderAdapter adapter;
	/**
	 * Grows by each loaded page and is never cleared; item clicks index it by row position, so it
	 * must match what the adapter shows.
	 */
	private List<ShowOrderBean> totalList = new ArrayList<ShowOrderBean>();
	/**
	 * Starts at 1 and is raised only by the scroll listener, just before the next load.
	 */
	private int pageNum = 1;
	/**
	 * Set by onScroll whenever the last row is on screen, and read when scrolling stops.
	 */
	private boolean isBottom = false;
	private boolean canLoadData = true;
	private int id;
	private String from;
	private Activity activity;
	private TextView tv_title;
	private RelativeLayout rl_empty;
	private String gid;
	private String vid;

	@Override
	protected void back() {
		MainUI.toHome = 0;
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_show_order_ui);
		tv_title = (TextView) findViewById(R.id.tv_title);
		id = getIntent().getIntExtra("id", -1);
		from = getIntent().getStringExtra("from");
		gid = getIntent().getStringExtra("gid");
		vid = getIntent().getStringExtra("vid");
		// Only "mine" changes the title; other sources keep the layout's title.
		if (from.equals("mine")) {
			tv_title.setText("我的晒单");
		}
		findViewById(R.id.iv_back).setOnClickListener(this);
		rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
		// Hidden at first; it appears only when it is set as the empty view after a reply leaves
		// totalList empty.
		rl_empty.setVisibility(View.GONE);
		findViewById(R.id.tv_go_now).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		initListView();
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.lv_showOrder_listview);
		adapter = new ShowOrderAdapter(context, app);
		listView.setAdapter(adapter);
		setListViewListener(listView);
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		// Loads only while nothing is listed yet, so a repeat prepareData does not request page 1
		// again on top of existing rows.
		if (totalList.size() <= 0) {
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_go_now:
			Intent intent = new Intent(context, MainUI.class);
			startActivity(intent);
			break;
		case R.id.iv_back:
			back();
			break;
		default:
			break;
		}
	}

	/** 下载数据 */
	private void loadData() {
		// canLoadData keeps requests from overlapping. It is cleared here and set back by the reply,
		// whatever it is, or by a failure, or at once when no request is sent.
		if (canLoadData) {
			canLoadData = false;
			String url = "https://www.lucky-shop.example/service/index.php?mod=share";
			RequestParams params = new RequestParams();
			params.put("pageSize", 10);
			// pageNum 3 with pageSize 10 asks the server for the third block of ten entries.
			params.put("pageNumber", pageNum);
			if (from.equals("mine")) {
				if (from.equals("mine")) {
					params.put("token", getToken());
				}
				// Without a token, the user is asked to log in and no request is sent.
				if (getToken().equals("")) {
					makeText("请先登录");
					canLoadData = true;
					return;
				}
			} else if (from.equals("prize")) {
				params.put("gid", gid);
				params.put("vid", vid);
				url = "https://www.lucky-shop.example/service/index.php?mod=share&act=goods";
			}
			HttpUtils.get(context, url, params, new JsonHttpResponseHandler() {
				@Override
				public void onStart() {
					// The progress dialog is shown when the request starts and dismissed when it
					// finishes, whatever the outcome.
					Utils.getUtils().showProgressDialog(context);
				};

				@Override
				public void onFinish() {
					Utils.getUtils().dismissDialog();
				};

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						String code = response.getString("code");
						response.getString("message");
						String resultCode = response.getString("resultCode");
						if (code.equals("10000")) {
							// The TypeToken keeps the List<ShowOrderBean> element type, so GSON
							// builds beans rather than untyped maps.
							Type type = new TypeToken<List<ShowOrderBean>>() {
							}.getType();
							List<ShowOrderBean> list = GSONUtils.parseJson(type, resultCode);
							// A null parse adds nothing, so totalList keeps the rows already
							// loaded.
							if (list != null) {
								totalList.addAll(list);
							}
							// The empty view is attached only when there are no rows at all, so an
							// empty later page cannot hide earlier ones.
							if (totalList.size() == 0) {
								listView.setEmptyView(rl_empty);
							}
							adapter.setList(totalList);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					canLoadData = true;
				};

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					canLoadData = true;
				};

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					canLoadData = true;
				};
			});
		}
	}

	/** 设置ListView的监听事件 */
	private void setListViewListener(ListView mlistView) {
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, ShowOrderDetailsUI.class);
				// The row position indexes totalList directly, because the adapter was given that
				// same list.
				intent.putExtra("id", totalList.get(position).getId());
				startActivity(intent);
			}
		});
		mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Three things must all hold: the bottom was reached, scrolling is idle, and no
				// request is pending. Clearing isBottom first means one stop loads one page, for
				// example pageNum 1 becomes 2.
				if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && canLoadData) {
					isBottom = false;
					pageNum++;
					loadData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With first visible 5, 5 visible and 10 total, 5 + 5 equals 10, so the last row
				// is on screen.
				isBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
			}
		});
	}

}
