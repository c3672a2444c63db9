/*
 * Activity showing another user's profile, with three tabs (grab records, winner records,
 * show-order records) sharing one ListView. Each tab owns a list and an adapter. Selecting a tab
 * highlights it, records the tab in goNextFlag, swaps the ListView adapter and loads that tab's
 * data the first time its list is empty. initViews builds the shared userid params that all three
 * requests send, so it must run before any load. The grab-record reply also carries the user's
 * profile, which fills the header, and goNextFlag tells the row click handler which list a
 * position belongs to.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.OtherCenterShowOrderAdapter;
import com.cyvano.qhdu.adapters.OtherPersonalCenterGrabAdapter;
import com.cyvano.qhdu.adapters.OtherPersonalCenterWinnerAdapter;
import com.cyvano.qhdu.beans.LuckDataBean;
import com.cyvano.qhdu.beans.OtherGrabRecordBean;
import com.cyvano.qhdu.beans.OtherShowOrderBean;
import com.cyvano.qhdu.beans.OtherWinnerRecordBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.snatchUI.showorder.ShowOrderDetailsUI;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherPersonCenterUI extends BaseUI implements View.OnClickListener {
	private Context context = this;

	private ImageView iv_pic;
	private TextView tv_id, tv_name, tv_qb_record, tv_wp_record, tv_so_record;
	private View v_cut01, v_cut02, v_cut03;
	/**
	 * Unselected and selected tab text colours.
	 */
	private int COLOR_BLACK = Color.parseColor("#444444");
	private int COLOR_RED = Color.parseColor("#dd2727");

	private List<OtherGrabRecordBean> list_grab = new ArrayList<OtherGrabRecordBean>();
	private List<OtherWinnerRecordBean> list_winner = new ArrayList<OtherWinnerRecordBean>();
	private List<OtherShowOrderBean> list_showOrder = new ArrayList<OtherShowOrderBean>();
	private OtherPersonalCenterGrabAdapter adapter_grab;
	private OtherPersonalCenterWinnerAdapter adapter_winner;
	private OtherCenterShowOrderAdapter adapter_showOrder;
	private ListView listView;

	private RequestParams params;
	private String id;
	/**
	 * Holds 1, 2 or 3 for the grab, winner or show-order tab. It starts at 1 to match the grab
	 * tab, which is highlighted by default.
	 */
	private int goNextFlag = 1;
	private LinearLayout ll_empty;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_other_person_center);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_id = (TextView) findViewById(R.id.tv_id);
		tv_qb_record = (TextView) findViewById(R.id.tv_qb_record);
		tv_wp_record = (TextView) findViewById(R.id.tv_wp_record);
		tv_so_record = (TextView) findViewById(R.id.tv_so_record);
		tv_qb_record.setOnClickListener(this);
		tv_wp_record.setOnClickListener(this);
		tv_so_record.setOnClickListener(this);
		// The fields v_cut01 to v_cut03 are bound to the views v_cut02 to v_cut04, so the field
		// numbers run one behind the view ids.
		v_cut01 = findViewById(R.id.v_cut02);
		v_cut02 = findViewById(R.id.v_cut03);
		v_cut03 = findViewById(R.id.v_cut04);
		// Sets the starting state to the grab tab, matching adapter_grab, which initListView
		// installs.
		v_cut01.setVisibility(View.VISIBLE);
		tv_qb_record.setTextColor(COLOR_RED);
		initListView();
		findViewById(R.id.iv_back).setOnClickListener(this);
		id = getIntent().getStringExtra("id");
		// Built once and reused by all three load methods, so every request sends the same userid.
		params = new RequestParams();
		params.put("userid", id);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		// Only the grab tab is fetched up front. The other two tabs wait until they are first
		// selected.
		if (list_grab.size() == 0) {
			loadGrabRecordData();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_qb_record:
			setTitleOnTouchEvet(tv_qb_record, v_cut01, list_grab);
			break;
		case R.id.tv_wp_record:
			setTitleOnTouchEvet(tv_wp_record, v_cut02, list_winner);
			break;
		case R.id.tv_so_record:
			setTitleOnTouchEvet(tv_so_record, v_cut03, list_showOrder);
			break;
		case R.id.iv_back:
			back();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击TitleBar事件函数
	 * 
	 * @param tv_select
	 *            控件对象
	 * @param v_visible
	 *            分隔线对象
	 */
	private void setTitleOnTouchEvet(TextView tv_select, View v_visible,
			List list) {
		// Every tab is reset before the chosen one is styled, so exactly one label is red and one
		// underline is visible.
		setDefault();
		tv_select.setTextColor(COLOR_RED);
		v_visible.setVisibility(View.VISIBLE);
		switch (tv_select.getId()) {
		case R.id.tv_qb_record:
			goNextFlag = 1;
			// A reply that yields no records leaves the list at size 0, so selecting this tab
			// again sends a new request.
			if (list_grab.size() == 0) {
				loadGrabRecordData();
			}
			// The adapter is swapped right away, so rows appear once the pending reply calls
			// notifyDataSetChanged.
			listView.setAdapter(adapter_grab);
			break;
		case R.id.tv_wp_record:
			goNextFlag = 2;
			if (list_winner.size() == 0) {
				loadWinnerData();
			}
			listView.setAdapter(adapter_winner);
			break;
		case R.id.tv_so_record:
			goNextFlag = 3;
			if (list_showOrder.size() == 0) {
				loadShowOrderData();
			}
			listView.setAdapter(adapter_showOrder);
			break;
		default:
			break;
		}

	}

	/** 初始化ListView */
	private void initListView() {
		listView = (ListView) findViewById(R.id.lv_listview);
		adapter_grab = new OtherPersonalCenterGrabAdapter(context, list_grab);
		adapter_winner = new OtherPersonalCenterWinnerAdapter(context,
				list_winner);
		adapter_showOrder = new OtherCenterShowOrderAdapter(context,
				list_showOrder, app);
		listView.setAdapter(adapter_grab);
		setAllListViewListener();
	}

	/** 设置所有ListView监听 */
	private void setAllListViewListener() {
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				Intent intent = null;
				// goNextFlag decides which list the position indexes. Integer.parseInt throws
				// NumberFormatException if viebuy_id or then_number is not a decimal integer.
				if (goNextFlag == 1) {
					intent = new Intent(context, PrizeDetailsUI.class);
					intent.putExtra("id", Integer.parseInt(list_grab.get(position)
							.getViebuy_id()));
					intent.putExtra(
							"qishu",
							Integer.parseInt(list_grab.get(position)
									.getThen_number()));
				} else if (goNextFlag == 2) {
					intent = new Intent(context, PrizeDetailsUI.class);
					intent.putExtra("id", Integer.parseInt(list_winner
							.get(position).getViebuy_id()));
					intent.putExtra(
							"qishu",
							Integer.parseInt(list_winner.get(position)
									.getCurrent_num()));
				} else if (goNextFlag == 3) {
					intent = new Intent(context, ShowOrderDetailsUI.class);
					intent.putExtra("id", list_showOrder.get(position).getId());

				}
				// goNextFlag is only ever assigned 1, 2 or 3, so one of the branches above has
				// always created the intent.
				startActivity(intent);

			}
		});

	}

	/** 隐藏所有分隔线 */
	private void goneALL() {
		v_cut01.setVisibility(View.GONE);
		v_cut02.setVisibility(View.GONE);
		v_cut03.setVisibility(View.GONE);
	}

	/** 设置所有Textview颜色为黑色 */
	private void setTextColorToBlack() {
		tv_qb_record.setTextColor(COLOR_BLACK);
		tv_wp_record.setTextColor(COLOR_BLACK);
		tv_so_record.setTextColor(COLOR_BLACK);
	}

	/** 恢复默认状态 */
	private void setDefault() {
		setTextColorToBlack();
		goneALL();
	}

	/**
	 * 获取获奖记录列表
	 */
	private void loadWinnerData() {
		HttpUtils.get(context, "https://www.shop.example/service/index.php?mod=otheruser&act=luck",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String code = response.getString("code");
							// The message is read but not used, and a reply without it still ends
							// in the catch block.
							response.getString("message");
							// The data is read before the code check, so resultCode must be an
							// object even when the code is not "10000". Otherwise the
							// JSONException skips the update.
							String str_data = response.getJSONObject(
									"resultCode").getString("luckData");
							if (code.equals("10000")) {
								Type type = new TypeToken<List<OtherWinnerRecordBean>>() {
								}.getType();
								list_winner.clear(); // 每次回复是整个列表，重复的请求不叠加
								list_winner.addAll(GSONUtils
										.parseJson(type, str_data));
								listView.setEmptyView(ll_empty);
								adapter_winner.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 获取抢宝记录列表 */
	private void loadGrabRecordData() {
		HttpUtils.get(context,
				"https://www.shop.example/service/index.php?mod=otheruser",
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
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String code = response.getString("code");
							String str_data = response.getJSONObject(
									"resultCode").getString("other_userinfo");
							JSONObject user_info = response.getJSONObject(
									"resultCode").getJSONObject("userinfo");

							if (code.equals("10000")) {
								Type type = new TypeToken<List<OtherGrabRecordBean>>() {
								}.getType();
								// The header is filled from the same reply before the grab list is
								// replaced.
								setUserInfo(user_info);
								list_grab.clear(); // 每次回复是整个列表，重复的请求不叠加
								list_grab.addAll(GSONUtils
										.parseJson(type, str_data));
								// The same string is parsed a second time as a JSONArray so each
								// record's nested luckdata can be attached by index. Both parses
								// come from str_data, so index i refers to the same record in
								// each.
								setUserInfoLuckBean(new JSONArray(str_data),
										list_grab);
								listView.setEmptyView(ll_empty);
								adapter_grab.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 获取晒单记录列表 */
	private void loadShowOrderData() {
		HttpUtils.get(context,
				"https://www.shop.example/service/index.php?mod=otheruser&act=saidan",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String code = response.getString("code");
							response.getString("message");
							String str_data = response.getJSONObject(
									"resultCode").getString("shares");
							if (code.equals("10000")) {
								Type type = new TypeToken<List<OtherShowOrderBean>>() {
								}.getType();
								list_showOrder.clear(); // 每次回复是整个列表，重复的请求不叠加
								list_showOrder
										.addAll(GSONUtils
												.parseJson(type, str_data));
								adapter_showOrder.notifyDataSetChanged();
								listView.setEmptyView(ll_empty);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}
				});
	}
	
	
	/** 给每条已开奖的记录设置luckBean */
	private void setUserInfoLuckBean(JSONArray array,
			List<OtherGrabRecordBean> list) {
		// The loop runs over the array length and indexes the list with the same i, because both
		// hold the records of one reply in the same order.
		for (int i = 0; i < array.length(); i++) {
			// Records whose luck_id is "0" get no LuckDataBean. Every other record gets one built
			// from its luckdata object.
			if (!list.get(i).getLuck_id().equals("0")) {
				try {
					LuckDataBean bean = new LuckDataBean();
					JSONObject object = array.getJSONObject(i)
							.getJSONObject("luckdata");
					bean.setLuck_user_id(object.getString("luck_user_id"));
					bean.setNickname(object.getString("nickname"));
					bean.setLuck_time(object.getString("luck_time"));
					bean.setLuck_code(object.getString("luck_code"));
					bean.setBuy_count(object.getString("buy_count"));
					list.get(i).setBean(bean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
		}
		adapter_grab.notifyDataSetChanged();
	}
	
	/** 初始化个人信息 */
	private void setUserInfo(JSONObject object) throws JSONException {
		String s;
		if (object.getString("pic").indexOf("http") == 0) {
			s = object.getString("pic");
		} else {
			s = "http://www.shop.example" + object.getString("pic");
		}
		ImageLoader.getInstance().displayImage(s, iv_pic);
		tv_id.setText("ID:" + object.getString("id"));
		tv_name.setText("昵称：" + object.getString("nickname"));
	}

	
}
