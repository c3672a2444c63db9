/*
 * Lists system messages and shows one at a time in a detail panel on the same screen. loadData
 * fetches up to 50 messages for the token and appends them to totalList. The adapter was given
 * totalList by reference, so notifyDataSetChanged is enough to redraw. pageCount tracks view
 * depth: tapping a row raises it to 1, fills the panel and reports the message as read. Back
 * lowers it again, or finishes the screen at 0.
 */
package com.cyvano.qhdu.ui.mineUI.notification;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.NotificationAdapter;
import com.cyvano.qhdu.beans.SystemNotificatonBean;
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

public class NotificationUI extends BaseUI implements View.OnClickListener {

	private Context context = this;
	private NotificationAdapter adapter;
	private ListView listView;
	private TextView tv_title, tv_time, tv_content;
	private RelativeLayout tv_notification_details;
	/**
	 * pageCount is 0 while the list shows and 1 while the detail panel shows; pageNumber is always
	 * sent as 1.
	 */
	private int pageCount = 0, pageNumber = 1;
	private List<SystemNotificatonBean> totalList = new ArrayList<SystemNotificatonBean>();
	private LinearLayout ll_empty;

	@Override
	protected void back() {
		// Back from the detail panel restores the list instead of leaving; the list is hidden
		// during detail, so no second tap can push pageCount above 1.
		if (pageCount == 1) {
			listView.setVisibility(View.VISIBLE);
			tv_notification_details.setVisibility(View.GONE);
			pageCount--;
		} else if (pageCount == 0) {
			finish();
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_notification_ui);
		tv_notification_details = (RelativeLayout) findViewById(R.id.tv_notification_details);
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_context);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		initListView();
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		// Loads only while the list is empty, so a repeated prepareData call does not append the
		// same messages twice.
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

		default:
			break;
		}

	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.lv_listview);
		adapter = new NotificationAdapter(context, totalList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_notification_details.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				// position indexes totalList directly, the same list the adapter draws, so the
				// tapped row and the detail match.
				setInfo(totalList.get(position));
				sendReadOreadyToServer(totalList.get(position).getId());
				pageCount++;
			}
		});

	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("token", getToken());
		params.put("pagesize", 50);
		params.put("pageNumber", pageNumber);
		HttpUtils.get(context, "https://www.app-service.example/service/index.php?mod=systemmsg", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						// The progress dialog opens on start and closes in onFinish, which the
						// library runs after success and failure alike.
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
							String resultCode = response.getString("resultCode");
							if (code.equals("10000")) {
								Type type = new TypeToken<List<SystemNotificatonBean>>() {}.getType();
								// resultCode holds the message array as JSON text; new items are
								// appended, never replacing earlier ones.
								totalList.addAll(GSONUtils.parseJson(type, resultCode));
								listView.setEmptyView(ll_empty);
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void setInfo(SystemNotificatonBean bean) {
		tv_title.setText(bean.getTitle());
		tv_time.setText(bean.getAddtime());
		tv_content.setText(bean.getContent());
	}

	// 请求服务器 已阅读
	private void sendReadOreadyToServer(String id) {
		// The read-status call is fire-and-forget: both callbacks are empty, so the UI does not
		// change on its answer.
		if (!getToken().equals("")) {
			RequestParams params = new RequestParams();
			params.put("token", getToken());
			params.put("id", id);
			HttpUtils.get(context, "https://www.app-service.example/service/index.php?mod=getsysmsg&act=status", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {

						}
					});
		}
	}
}
