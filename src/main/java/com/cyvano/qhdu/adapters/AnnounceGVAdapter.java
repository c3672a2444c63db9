/*
 * Shows announce items in a grid, each either still counting down or already drawn. getView picks
 * the branch from the item's flag: drawn rows show the winner, lucky number and draw time from the
 * nested bean, and the others start a CountDownTimer kept in the row holder. When a timer ends on
 * an item flagged "1", the flag becomes "2" and getNewStatue asks the server for the result. It
 * fills the item and the row, then calls notifyDataSetChanged and the RefreshNewData callback. The
 * list is shared with the caller and changed in place.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.NewAnnounceBean;
import com.cyvano.qhdu.beans.NewAnnounceKJBean;
import com.cyvano.qhdu.interfaces.RefreshNewData;
import com.cyvano.qhdu.ui.shopCarUI.OnGoHomeListener;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AnnounceGVAdapter extends BaseAdapter {

	private Context context;
	private List<NewAnnounceBean> list;
	private App app;
	private OnGoHomeListener mGoHomeListener;

	private RefreshNewData onRefresh;
	private int page = 1;

	public AnnounceGVAdapter(Context context, App app, List<NewAnnounceBean> list,
			RefreshNewData onRefresh) {
		super();
		this.context = context;
		this.app = app;
		// The context must implement OnGoHomeListener, otherwise this cast throws
		// ClassCastException when the adapter is built.
		this.mGoHomeListener = (OnGoHomeListener) context;
		this.list = list;
		this.onRefresh = onRefresh;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NewAnnounceBean bean = list.get(position);
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.announce_gv_item,
					parent, false);
			mHolder.iv_announceItem_image = (ImageView) convertView
					.findViewById(R.id.iv_announceItem_image);
			mHolder.tv_announce_timeRemaining = (TextView) convertView
					.findViewById(R.id.tv_announce_timeRemaining);
			mHolder.tv_announceItem_title = (TextView) convertView
					.findViewById(R.id.tv_announceItem_title);
			mHolder.rl_no_lottery = (RelativeLayout) convertView.findViewById(R.id.rl_no_lottery);
			mHolder.ll_already_announce = (LinearLayout) convertView
					.findViewById(R.id.ll_already_announce);
			mHolder.tv_winner_name = (TextView) convertView.findViewById(R.id.tv_winner_name);
			mHolder.tv_luckNum = (TextView) convertView.findViewById(R.id.tv_luckNum);
			mHolder.tv_announce_time = (TextView) convertView.findViewById(R.id.tv_announce_time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// Computed for every row but only used as the timer length in the not-drawn branch.
		long time = Utils.getUtils().obtainSurplus(bean.getEndtimes());
		// getFlag() must not be null here; any value other than "2" takes the countdown branch.
		if (bean.getFlag().equals("2")) {
			//已经开奖
			mHolder.ll_already_announce.setVisibility(View.VISIBLE);
			mHolder.rl_no_lottery.setVisibility(View.GONE);
			if (mHolder.countDownTimer != null) {
				// 复用的行停掉上一项的倒计时
				mHolder.countDownTimer.cancel();
			}

			try {
				// 获奖者
				String luck_userName = "获奖者：" + bean.getBean().getNickname();
				SpannableStringBuilder builder_name = new SpannableStringBuilder(luck_userName);
				// The prefix "获奖者：" is 4 characters, so the red span covers exactly the nickname:
				// for a 3-character nickname it runs from 4 to 7.
				builder_name.setSpan(new ForegroundColorSpan(Color.parseColor("#dd2727")), 4, 4
						+ bean.getBean().getNickname().length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				mHolder.tv_winner_name.setText(builder_name);

				String luck_num = "幸运号码：" + bean.getBean().getLuck_code();
				SpannableStringBuilder builder_code = new SpannableStringBuilder(luck_num);
				// "幸运号码：" is 5 characters, so the blue span starts at 5 and covers only the code.
				builder_code.setSpan(new ForegroundColorSpan(Color.parseColor("#1E90FF")), 5, 5
						+ bean.getBean().getLuck_code().length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// 开奖时间
				mHolder.tv_announce_time.setText("开奖时间：" + bean.getBean().getLuck_time());
				mHolder.tv_luckNum.setText(builder_code);
			} catch (NullPointerException e) {
				// 没有获奖信息：不留复用行上一项的文字
				mHolder.tv_winner_name.setText("");
				mHolder.tv_luckNum.setText("");
				mHolder.tv_announce_time.setText("");
			}
		} else {
			//未开奖
			mHolder.ll_already_announce.setVisibility(View.GONE);
			mHolder.rl_no_lottery.setVisibility(View.VISIBLE);
			// Cancel before replacing the timer, otherwise the old one keeps writing the previous
			// item's time into this reused row.
			if (mHolder.countDownTimer != null) {
				mHolder.countDownTimer.cancel();
				mHolder.tv_announce_timeRemaining.setText("");
			}
			final ViewHolder holder = mHolder;
			// Ticks every 10 ms; holder is final so the anonymous timer writes to this row's
			// views.
			mHolder.countDownTimer = new CountDownTimer(time, 10) {
				@Override
				public void onTick(long millisUntilFinished) {
					holder.tv_announce_timeRemaining.setText(Utils.getUtils().longToShowMillTime(
							millisUntilFinished));
				}

				@Override
				public void onFinish() {
					// onTick is not guaranteed to fire at exactly zero, so the final text is set
					// here.
					holder.tv_announce_timeRemaining.setText("00:00:00");
					this.cancel();
					try {
						// Only flag "1" triggers the fetch. Setting "2" first means a later rebind
						// takes the drawn branch and does not request again. Exceptions, such as a
						// position now outside a shrunk list, are printed and ignored.
						if (list.get(position).getFlag().equals("1")) {
							list.get(position).setFlag("2");
							getNewStatue(position, holder);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
		mHolder.tv_announceItem_title.setText(bean.getGoods_name());
		// getPic() is appended to a fixed host, so it must hold the path part of the image URL.
		ImageLoader.getInstance().displayImage("http://www.app-server.example" + bean.getPic(),
				mHolder.iv_announceItem_image, app.getOptions());

		return convertView;
	}

	private class ViewHolder {
		CountDownTimer countDownTimer;
		ImageView iv_announceItem_image;
		TextView tv_announce_timeRemaining;
		TextView tv_announceItem_title;

		RelativeLayout rl_no_lottery;

		LinearLayout ll_already_announce;
		TextView tv_winner_name;
		TextView tv_luckNum;
		TextView tv_announce_time;
	}

	/**
	 * 获取新数据
	 */
	private void getNewStatue(final int position, final ViewHolder mHolder) {
		// Sends the item's viebuy_id and current_num as request parameters.
		RequestParams params = new RequestParams();
		params.put("viebuy_id", list.get(position).getViebuy_id());
		params.put("current_num", list.get(position).getCurrent_num());
		HttpUtils.get(context, "https://www.app-server.example/service/index.php?mod=getlucknum",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							String code = response.getString("code");
							// Only code "10000" carries a result; any other code just asks the
							// caller to refresh.
							if (code.equals("10000")) {
								JSONObject resultCode = response.getJSONObject("resultCode");
								NewAnnounceBean bean = list.get(position);
								// A new NewAnnounceKJBean replaces any earlier one, so getView's
								// drawn branch finds the winner data on later rebinds.
								NewAnnounceKJBean kjBean = new NewAnnounceKJBean();
								bean.setBean(kjBean);
								bean.getBean().setBuy_count(resultCode.getString("buy_count"));
								bean.getBean().setLuck_code(resultCode.getString("luck_code"));
								bean.getBean().setLuck_time(resultCode.getString("luck_time"));
								bean.getBean().setNickname(resultCode.getString("luck_nickname"));
								list.get(position).setFlag("2");
								// 已经开奖
								mHolder.ll_already_announce.setVisibility(View.VISIBLE);
								mHolder.rl_no_lottery.setVisibility(View.GONE);
								mHolder.tv_winner_name.setVisibility(View.VISIBLE);
								mHolder.tv_announce_time.setVisibility(View.VISIBLE);
								mHolder.tv_luckNum.setVisibility(View.VISIBLE);
								String luck_userName = "获奖者："
										+ resultCode.optString("luck_nickname");
								SpannableStringBuilder builder_name = new SpannableStringBuilder(
										luck_userName);
								// Uses the same 4-character offset as in getView, so only the
								// nickname is coloured.
								builder_name.setSpan(new ForegroundColorSpan(Color
										.parseColor("#dd2727")), 4, 4
										+ resultCode.optString("luck_nickname").length(),
										Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								mHolder.tv_winner_name.setText(builder_name);
								mHolder.tv_announce_time.setText("开奖时间："
										+ resultCode.getString("luck_time"));
								String luck_num = "幸运号码："
										+ resultCode.getString("luck_code");
								SpannableStringBuilder builder_code = new SpannableStringBuilder(
										luck_num);
								builder_code.setSpan(
										new ForegroundColorSpan(Color.parseColor("#1E90FF")), 5, 5
												+ resultCode.getString("luck_code").length(),
										Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
								mHolder.tv_luckNum.setText(builder_code);
								notifyDataSetChanged();
								// Runs after the list is updated, so a reload by the caller
								// already sees flag "2" and the winner data.
								onRefresh.refreshData();
							}else {
								onRefresh.refreshData();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					};

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable error) {
					};
				});
	}
}
