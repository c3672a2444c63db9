/*
 * Shows goods for up to five flash-sale time slots, with one selectable bar per slot and a
 * countdown to the selected slot's end. loadTitleTime fetches the slots into time_list. Through
 * showNowBar it then labels every bar and reselects showPosition. loadData fetches one slot's
 * goods into the matching list of totalList. Index i ties together the bar views, the time_list
 * entry and the totalList entry. The adapter is pointed at the selected slot's list, so refilling
 * that list and notifying the adapter redraws it. A Timer ticks every second, and mHandler runs
 * showCountDown to update the hour, minute and second fields.
 */
package com.cyvano.qhdu.ui.flashSaleUI;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.FlashSaleAdapter;
import com.cyvano.qhdu.beans.FlashSaleBean;
import com.cyvano.qhdu.beans.FlashSaleTitileTimeBean;
import com.cyvano.qhdu.ui.BaseFragment;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;
import com.cyvano.qhdu.views.AllListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashSaleF extends BaseFragment implements View.OnClickListener {

	private static final String TAG = "FlashSaleF";
	private Context context;
	private ImageView iv_FlashSale_tou;// 图片
	private TextView tv_FlashSale_Start;// 开始时间
	private ScrollView scrollView;// 滚动视图
	private LinearLayout ll_count_down;// 是否显示倒计时
	private TextView tv_FlashSale_endSecond;// 秒
	private TextView tv_FlashSale_endHour;// 时
	private TextView tv_FlashSale_endMinute;// 分
	private FlashSaleAdapter adapter;
	private AllListView listView;
	private LinearLayout ll_FlashSale_QiangGouTitle;// 抢购的标题分类

	/**
	 * For each index i, the three bar lists and totalList all refer to slot i; the order of the
	 * adds in initBarView fixes this mapping.
	 */
	private List<TextView> barTextView = new ArrayList<TextView>();// 抢购状态
	private List<LinearLayout> barLinearView = new ArrayList<LinearLayout>();// 选择抢购时间的bar
	private List<TextView> barTimeTextView = new ArrayList<TextView>();// 抢购的时间

	/** 第一个list */
	private List<FlashSaleBean> oneList = new ArrayList<FlashSaleBean>();
	/** 第二个list */
	private List<FlashSaleBean> twoList = new ArrayList<FlashSaleBean>();
	/** 第三个list */
	private List<FlashSaleBean> threeList = new ArrayList<FlashSaleBean>();
	/** 第四个list */
	private List<FlashSaleBean> fourList = new ArrayList<FlashSaleBean>();
	/** 第五个list */
	private List<FlashSaleBean> fiveList = new ArrayList<FlashSaleBean>();
	/** 所有时间段的 list */
	private List<List<FlashSaleBean>> totalList = new ArrayList<List<FlashSaleBean>>();

	/**
	 * Index of the selected slot; it is kept across reloads of time_list, so the same position is
	 * reselected after each refresh.
	 */
	private int showPosition = 0;// 当前fragment显示默认布局
	private String timeId = "";// 当前是哪个时间段

	private static final int Timer_Code = 0;
	private Timer timer;

	/**
	 * 从服务器获取时间头部
	 */
	private List<FlashSaleTitileTimeBean> time_list = new ArrayList<FlashSaleTitileTimeBean>();

	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.flashsale_fragment, container, false);
	}

	private void initBarView() {
		try {
			barTextView.add((TextView) findViewById(R.id.tv_qianggou01));
			barTextView.add((TextView) findViewById(R.id.tv_qianggou02));
			barTextView.add((TextView) findViewById(R.id.tv_qianggou03));
			barTextView.add((TextView) findViewById(R.id.tv_qianggou04));
			barTextView.add((TextView) findViewById(R.id.tv_qianggou05));

			barLinearView.add((LinearLayout) findViewById(R.id.ll_qianggou01));
			barLinearView.add((LinearLayout) findViewById(R.id.ll_qianggou02));
			barLinearView.add((LinearLayout) findViewById(R.id.ll_qianggou03));
			barLinearView.add((LinearLayout) findViewById(R.id.ll_qianggou04));
			barLinearView.add((LinearLayout) findViewById(R.id.ll_qianggou05));
			
			barTimeTextView.add((TextView) findViewById(R.id.tv_time01));
			barTimeTextView.add((TextView) findViewById(R.id.tv_time02));
			barTimeTextView.add((TextView) findViewById(R.id.tv_time03));
			barTimeTextView.add((TextView) findViewById(R.id.tv_time04));
			barTimeTextView.add((TextView) findViewById(R.id.tv_time05));

			// totalList keeps these five list objects; they are only cleared and refilled in
			// place, which lets the adapter keep holding a reference to one of them.
			totalList.add(oneList);
			totalList.add(twoList);
			totalList.add(threeList);
			totalList.add(fourList);
			totalList.add(fiveList);

			for (int i = 0; i < barLinearView.size(); i++) {
				barLinearView.get(i).setOnClickListener(this);
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The slot request is asynchronous, so loadData below still uses the slots from the
		// previous fetch; on the first resume time_list is empty and nothing is loaded.
		loadTitleTime();
		if(time_list.size() > showPosition){
			loadData(time_list.get(showPosition).getId());
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Each time the fragment becomes visible, it restarts the per-second ticks and then
			// refreshes goods and slots in the same way as onResume.
			startTimer();
			if (time_list.size() > showPosition) {
				loadData(time_list.get(showPosition).getId());
			}
			loadTitleTime();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		// Cancels the Timer so no further ticks are posted to mHandler once the fragment is
		// destroyed.
		cancleTimer();
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		this.context = this.getActivity();
		findViewById(R.id.iv_FlashSale_tou).setOnClickListener(this);
		iv_FlashSale_tou = (ImageView) findViewById(R.id.iv_FlashSale_tou);
		tv_FlashSale_Start = (TextView) findViewById(R.id.tv_FlashSale_Start);
		scrollView = (ScrollView) findViewById(R.id.gv_gridview);
		ll_count_down = (LinearLayout) findViewById(R.id.ll_count_down);
		tv_FlashSale_endSecond = (TextView) findViewById(R.id.tv_FlashSale_endSecond);
		tv_FlashSale_endHour = (TextView) findViewById(R.id.tv_FlashSale_endHour);
		tv_FlashSale_endMinute = (TextView) findViewById(R.id.tv_FlashSale_endMinute);

		ll_FlashSale_QiangGouTitle = (LinearLayout) findViewById(R.id.ll_FlashSale_QiangGouTitle);

		initListView();
		initBarView();
	}

	private void initListView() {
		adapter = new FlashSaleAdapter(context ,app);
		listView = (AllListView) findViewById(R.id.lv_FlashSale_listView);
		listView.setFocusable(false);
		listView.setAdapter(adapter);
	}

	@Override
	protected void prepareData() {

	}

	@Override
	public void onClick(View v) throws IndexOutOfBoundsException {
		// Each of the five bar layouts selects the slot with the same index, 0 to 4.
		switch (v.getId()) {// 几个抢购时间的跳转
		case R.id.ll_qianggou01:
			setAllBarDefault(0);
			break;
		case R.id.ll_qianggou02:
			setAllBarDefault(1);
			break;
		case R.id.ll_qianggou03:
			setAllBarDefault(2);
			break;
		case R.id.ll_qianggou04:
			setAllBarDefault(3);
			break;
		case R.id.ll_qianggou05:
			setAllBarDefault(4);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示当前的抢购信息
	 */
	private void showNowBar() {
		// Reapplies the current selection first. Each bar is then labelled with its begin time and
		// a status from flag: 1 upcoming, 2 in progress (which also starts the timer), 3 ended.
		// Any other value leaves the label unchanged.
		setAllBarDefault(showPosition);

		// time_list must hold at most five entries, one per bar view.
		for (int i = 0; i < time_list.size(); i++) {
			barTimeTextView.get(i).setText(time_list.get(i).getBegin_time());
			switch (Integer.parseInt(time_list.get(i).getFlag())) {
			case 1:
				barTextView.get(i).setText("即将开始");
				break;
			case 2:
				barTextView.get(i).setText("抢购中");
				startTimer();
				break;
			case 3:
				barTextView.get(i).setText("已结束");
				break;
			}
		}
	}

	/**
	 * 选中指定时间段并加载其数据
	 * 
	 * @param position
	 */
	@SuppressWarnings("deprecation")
	private void setTitleChecked(int position) {
		// Unlike setAllBarDefault, this always fetches the slot's goods and shows the countdown,
		// whatever the slot's flag.
		timeId = time_list.get(position).getId();
		barLinearView.get(position).setBackgroundColor(getResources().getColor(R.color.color_pinck));
		tv_FlashSale_Start.setText("抢购中 " + time_list.get(position).getBegin_time() + " 开始");
		loadData(time_list.get(position).getId());
		ll_count_down.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage("http://www.flashshop.example" + time_list.get(position).getPic(), iv_FlashSale_tou,
				app.getOptions());
	}

	private long formatDate(int position) {
		// Returns the end of the given slot today, in milliseconds. It joins today's date in
		// yy:MM:dd, a space, end_time and ":00", so end_time must be HH:mm. For end_time "14:30"
		// the parsed text is today's date followed by " 14:30:00". A parse failure returns 0.
		SimpleDateFormat format = new SimpleDateFormat("yy:MM:dd HH:mm:ss");
		SimpleDateFormat format_day = new SimpleDateFormat("yy:MM:dd");
		Date date_day = new Date(System.currentTimeMillis());
		String year_day = format_day.format(date_day);// 当前系统日期

		long time = 0;
		try {
			time = format.parse(year_day + " " + time_list.get(position).getEnd_time() + ":00").getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 设置所以抢购的bar
	 * 
	 * @param position
	 */
	@SuppressWarnings("deprecation")
	private void setAllBarDefault(int position) throws IndexOutOfBoundsException {
		// The adapter shows the cached list for this slot, and a fetch happens only when that
		// cache is empty and the slot exists.
		this.showPosition = position;

		adapter.setList(totalList.get(position));
		if (totalList.get(position).size() == 0) {
			if(time_list.size() > position){
				loadData(time_list.get(position).getId());
			}
		}

		// Every bar is reset to the default colour before the selected one is highlighted, so
		// exactly one stays highlighted.
		for (int i = 0; i < barLinearView.size(); i++) {
			barLinearView.get(i).setBackgroundColor(getResources().getColor(R.color.color_loadblack));
		}

		barLinearView.get(position).setBackgroundColor(getResources().getColor(R.color.color_pinck));
		
		// With no slot at this position, for example before the first fetch, the status text,
		// countdown and image are left as they were. Only flag "2" shows the countdown and starts
		// the timer.
		if(time_list.size() >= position + 1){
			switch (time_list.get(position).getFlag()) {
			case "1":
				tv_FlashSale_Start.setText("即将开始");
				ll_count_down.setVisibility(View.GONE);
				break;
			case "2":
				tv_FlashSale_Start.setText("抢购中 " + time_list.get(position).getBegin_time() + "开始");
				ll_count_down.setVisibility(View.VISIBLE);
				startTimer();
				break;
			case "3":
				tv_FlashSale_Start.setText("已结束");
				ll_count_down.setVisibility(View.GONE);
				break;

			}
		}
		

		if(time_list.size() > position){
			ImageLoader.getInstance().displayImage("http://www.flashshop.example" + time_list.get(position).getPic(), iv_FlashSale_tou,
					app.getOptions());
		}
	}

	/**
	 * 获取抢购的时间段
	 */
	private void loadTitleTime() {
		HttpUtils.get(context, "https://www.flashshop.example/service/index.php?mod=getbuytime", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					String code = response.getString("code");
					JSONArray resultCode = response.getJSONArray("resultCode");
					// resultCode is read before the code check, so a response without it ends in
					// the caught JSONException. Only code "10000" replaces the slots and relabels
					// the bars.
					if (code.equals("10000")) {
						parseTitleTime(resultCode);
						showNowBar();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void parseTitleTime(JSONArray array) throws JSONException {
		// Cleared first, with each slot's goods cache (the slots may differ now), so a null or
		// empty array leaves no slots and hides the title bar. A missing field throws mid-loop and
		// leaves a partial list.
		time_list.clear();
		for (List<FlashSaleBean> list : totalList) {
			list.clear();
		}
		adapter.notifyDataSetChanged();
		if (array == null || array.length() == 0) {
			ll_FlashSale_QiangGouTitle.setVisibility(View.GONE);
			return;
		}
		ll_FlashSale_QiangGouTitle.setVisibility(View.VISIBLE);
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			FlashSaleTitileTimeBean bean = new FlashSaleTitileTimeBean();
			bean.setId(object.getString("id"));
			bean.setBegin_time(object.getString("begin_time"));
			bean.setEnd_time(object.getString("end_time"));
			bean.setFlag(object.getString("flag"));
			bean.setPic(object.getString("pic"));
			time_list.add(bean);
		}
	}

	/**
	 * 每一秒刷新一次
	 */
	private void startTimer() {
		// The Timer is created once and reused. Each call schedules another task on it that fires
		// immediately and then every 1000 ms.
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer's background thread, so it only posts a message; the view
				// updates happen in mHandler.
				mHandler.sendEmptyMessage(Timer_Code);
			}
		}, 0, 1000);
	}

	/**
	 * It is built with the no-argument constructor, so messages are handled on the Looper of the
	 * thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Timer_Code:
				showCountDown();
				break;
			}
		};
	};

	/*
	 * 显示倒计时
	 */
	private void showCountDown() {
		try {
			// Counts down to the selected slot's end time. Utils returns hours, minutes and
			// seconds as strings. When all three read "00", the slot is marked ended in both the
			// header and its bar.
			String[] str = Utils.getUtils().countDownLimitSecond(formatDate(showPosition));
			if (str != null && str.length >= 3) {
				tv_FlashSale_endHour.setText(str[0]);
				tv_FlashSale_endMinute.setText(str[1]);
				tv_FlashSale_endSecond.setText(str[2]);
				if (str[0].equals("00") && str[1].equals("00")
						&& str[2].equals("00")) {
					tv_FlashSale_Start.setText("已结束");
					ll_count_down.setVisibility(View.GONE);
					
					barTextView.get(showPosition).setText("已结束");
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}

	}

	private void cancleTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 从服务器中获取对应的商品数据
	 */

	private void loadData(final String id) {
		RequestParams params = new RequestParams();
		// Goods are requested for one slot, identified by its id in the buytime_id parameter.
		params.put("buytime_id", id);
		HttpUtils.get(context, "https://www.flashshop.example/service/index.php?mod=getconvert_goods_byid", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					String code = response.getString("code");
					JSONArray resultCode = response.getJSONArray("resultCode");
					if (code.equals("10000")) {
						// The id is matched against time_list when the response arrives, not when
						// the request was sent. The result therefore goes to every slot that now
						// has that id, or nowhere if the slots were reloaded without it.
						for (int i = 0; i < time_list.size(); i++) {
							if (id.equals(time_list.get(i).getId())) {
								addDataToList(totalList.get(i), resultCode);
								adapter.notifyDataSetChanged();
							}
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void addDataToList(List<FlashSaleBean> list, JSONArray array) throws JSONException {
		// Clears and refills the given list in place. A missing field throws mid-loop and leaves
		// only the items parsed so far.
		list.clear();
		for (int i = 0; i < array.length(); i++) {
			FlashSaleBean bean = new FlashSaleBean();
			JSONObject object = array.getJSONObject(i);

			bean.setId(object.getString("id"));
			bean.setName(object.getString("name"));
			bean.setIntegral(object.getString("integral"));
			bean.setCurrent_count(object.getString("current_count"));
			bean.setStock(object.getString("stock"));
			bean.setPrice(object.getString("price"));
			bean.setBuytime_id(object.getString("buytime_id"));
			bean.setBegin_time(object.getString("begin_time"));
			bean.setEnd_time(object.getString("end_time"));
			bean.setPic(object.getString("pic"));
			bean.setShowflag(object.getString("showflag"));
			list.add(bean);
		}
	}
}
