/*
 * Shows the calculation behind a draw for one item and issue, both taken from the launching intent
 * as vid and curr_num. Two independent GET requests run from prepareData. One fills the summary
 * text views (sum, luck number, luck code, issue), and the other fills the list adapter with log
 * rows. A tap on tv_all_num toggles the ll_show detail area, and showFlag tracks which state it is
 * in.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.CalculateAdapter;
import com.cyvano.qhdu.beans.CalculateBean;
import com.cyvano.qhdu.beans.SumDetailBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;
import com.cyvano.qhdu.views.AllListView;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计算过程
 */
public class CalculateDetailsUI extends BaseUI {
	private static String TAG = "CalculateDetailsUI";
	private Context context = this;
	private AllListView lv_show;
	private LinearLayout ll_show;
	private TextView tv_numberA, tv_waitKJ, tv_waitJX, tv_all_num, tv_then_num,
			tv_search;
	private SumDetailBean bean;
	private CalculateAdapter adapter;
	private List<CalculateBean> list;
	/**
	 * Both requests read curr_num and vid, so initViews must set them before prepareData runs.
	 */
	private String curr_num;
	private String vid;
	/**
	 * False means the next tap on tv_all_num shows ll_show and relabels the button to collapse.
	 */
	private boolean showFlag = false;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_image_text_details);
		tv_numberA = (TextView) findViewById(R.id.tv_numberA);
		tv_waitKJ = (TextView) findViewById(R.id.tv_waitKJ);
		tv_waitJX = (TextView) findViewById(R.id.tv_waitJX);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_then_num = (TextView) findViewById(R.id.tv_then_num);
		curr_num = getIntent().getStringExtra("curr_num");
		vid = getIntent().getStringExtra("vid");
		// The adapter is created here so the log request's callback always has one to fill.
		initListView();
		ll_show = (LinearLayout) findViewById(R.id.ll_show);
		tv_all_num = (TextView) findViewById(R.id.tv_all_num);
		findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						back();
					}
				});
		findViewById(R.id.tv_all_num).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showOne();
					}
				});
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		// Only the summary request shows the progress dialog; the log request runs alongside it
		// without one.
		loadSumDetail();
		loadCalculateDate();
	}

	private void loadSumDetail() {
		RequestParams params = new RequestParams();
		params.put("vid", vid);
		params.put("curr_num", curr_num);
		HttpUtils
				.get(context,
						"https://www.prize-service.example/service/index.php?mod=sumdetail",
						params, new JsonHttpResponseHandler() {
							@Override
							public void onStart() {
								Utils.getUtils().showProgressDialog(context);
							}

							@Override
							public void onFinish() {
								Utils.getUtils().dismissDialog();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									String code = response.getString("code");
									String resultCode = response
											.getString("resultCode");
									// An empty resultCode is checked before code, so it shows the
									// placeholder texts whatever the code is.
									if (resultCode.equals("")) {
										setBeanNullInfo();
									} else {
										if (code.equals("10000")) {
											bean = GSONUtils
													.parseJson(
															SumDetailBean.class,
															resultCode);
											// When parsing gives no bean, the views are left
											// unchanged.
											if (bean != null) {
												setBeanInfo(bean);
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}

	private void setBeanNullInfo() {
		tv_numberA.setText("暂无数据");
		tv_waitKJ.setText("正在等待开奖...");
		tv_waitJX.setText("等待揭晓...");
	}

	private void setBeanInfo(SumDetailBean beanInfo) {
		// Each setText runs in order. An exception, such as a null field from the bean, stops the
		// rest while earlier texts stay. Empty luck values fall back to the waiting texts.
		try {
			tv_numberA.setText(beanInfo.getCode_sum());
			tv_waitKJ
					.setText(beanInfo.getLuck_number().equals("") ? "正在等待开奖..."
							: beanInfo.getLuck_number());
			tv_waitJX.setText(beanInfo.getLuck_code().equals("") ? "等待揭晓..."
					: beanInfo.getLuck_code());
			// For a luck_qishu of 12 this shows 第(12)期.
			tv_then_num.setText("第(" + beanInfo.getLuck_qishu() + ")期");
		} catch (Exception e) {

		}
	}

	private void initListView() {
		lv_show = (AllListView) findViewById(R.id.lv_show);
		adapter = new CalculateAdapter();
		lv_show.setAdapter(adapter);
	}

	/**
	 * 切换详情区域的展开与收起
	 */
	private void showOne() {
		if (showFlag) {
			ll_show.setVisibility(View.GONE);
			tv_all_num.setText("展开");
		} else {
			ll_show.setVisibility(View.VISIBLE);
			tv_all_num.setText("收起");
		}
		// Flips after the views change, so a second tap hides ll_show again.
		showFlag = showFlag ? false : true;
	}

	private void loadCalculateDate() {
		RequestParams params = new RequestParams();
		// This endpoint takes the same values as the summary request, under the names viebuy_id
		// and current_number.
		params.put("viebuy_id", vid);
		params.put("current_number", curr_num);
		HttpUtils
				.get(context,
						"https://www.prize-service.example/service/index.php?mod=getluckcode_log",
						params, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									String code = response.getString("code");
									if (code.equals("10000")) {
										// An anonymous TypeToken subclass keeps
										// List<CalculateBean> at runtime for Gson.
										Type type = new TypeToken<List<CalculateBean>>() {
										}.getType();
										list = GSONUtils.parseJson(type,
												response.getString("resultCode"));
										// The list reaches the adapter only on code 10000; other
										// codes leave the previous rows.
										adapter.setList(list);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
	}
}
