/*
 * Renders each PrizeDetailsListViewBean as one list row, reusing inflated rows through a
 * ViewHolder stored in the view's tag. getView fills in the nickname, count, a formatted time, the
 * avatar image and an address/IP line. It also makes the avatar open OtherPersonCenterUI for that
 * row's user. After changing the list, callers use fluseData, which redraws the rows and then sets
 * the static PrizeDetailsUI.canDownloadData flag back to true.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.PrizeDetailsListViewBean;
import com.cyvano.qhdu.ui.newAnnounceUI.OtherPersonCenterUI;
import com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUI;

import java.util.List;

public class PrizeDetailsAdapter extends BaseAdapter {

	private Context context;
	private List<PrizeDetailsListViewBean> list;
	private App app;

	public PrizeDetailsAdapter(Context context,
			List<PrizeDetailsListViewBean> list, App app) {
		super();
		this.context = context;
		this.list = list;
		this.app = app;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		final PrizeDetailsListViewBean bean = list.get(position);
		// Child views are looked up only when a row is first inflated; a recycled row gets its
		// holder back from the tag, so every field set below keeps the previous row's value unless
		// it is set again on this call.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.prize_details_item, parent, false);
			mHolder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_prizeDetails_pic);
			mHolder.tv_ip = (TextView) convertView
					.findViewById(R.id.tv_prizeDetails_IP);
			mHolder.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_prizeDetails_nickname);
			mHolder.tv_canyuNum = (TextView) convertView
					.findViewById(R.id.tv_prizeDetails_RenShu);
			mHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_prizeDetails_Time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A NullPointerException from any bean field in this block silently ends the block, so
		// later steps such as the image load are skipped for that row, while the IP line after the
		// block is still set.
		try {
			mHolder.tv_nickname
					.setText(isPhoneNum(bean.getNickname()) ? (bean
							.getNickname().substring(0, 3)
							+ "****" + bean.getNickname().substring(7,
							bean.getNickname().length())) : bean.getNickname());
			mHolder.tv_canyuNum.setText(bean.getCount());
			// When com_time is present its last colon becomes a dot, e.g. "12:05:33:120" gives
			// "12:05:33.120"; otherwise addtime is shown unchanged.
			if (bean.getCom_time() != null && !bean.getCom_time().equals("")) {
				String time = bean.getCom_time();
				mHolder.tv_time.setText(time.substring(0,
						time.lastIndexOf(":"))
						+ "."
						+ time.substring(time.lastIndexOf(":") + 1));
			} else {
				mHolder.tv_time.setText(bean.getAddtime());
			}
			// The listener is replaced on every bind and captures the final bean, so a recycled
			// avatar opens the user of the row it currently shows.
			mHolder.iv_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							OtherPersonCenterUI.class);
					intent.putExtra("id", bean.getUser_id());
					context.startActivity(intent);
				}
			});
			String s = bean.getPic();
			// A picture address that already starts with "http" is used as given; anything else is
			// treated as a site-relative path and gets the site's base address in front.
			if (s.indexOf("http") == 0) {
			} else {
				s = "http://www.prizeshop.example" + s;
			}
			ImageLoader.getInstance().displayImage(s, mHolder.iv_pic,
					app.getOptions());
		} catch (NullPointerException ne) {
		}
		String ipStr = null;
		// Without a buy address the line reads "IP:" followed by the IP; with one it reads the
		// address, two spaces, then "IP:（", the IP and ")".
		if (bean.getBuy_address() == null || bean.getBuy_address().equals("")) {
			ipStr = "IP" + ":" + bean.getIp();
		} else {
			String ip = bean.getIp();
			ipStr = bean.getBuy_address() + "  " + "IP:" + "（" + ip + ")";
		}
		mHolder.tv_ip.setText(ipStr);
		return convertView;
	}

	/**
	 * Redrawing comes before the static PrizeDetailsUI.canDownloadData flag is set to true, so the
	 * flag is only raised once the updated list has been handed to the view.
	 */
	public void fluseData() {
		notifyDataSetChanged();
		PrizeDetailsUI.canDownloadData = true;
	}

	/**
	 * Holds a row's child views so they are found once per inflated row rather than on every bind.
	 */
	private class ViewHolder {
		TextView tv_ip;
		TextView tv_nickname;
		TextView tv_canyuNum;
		TextView tv_time;
		ImageView iv_pic;
	}

	// Nicknames are never masked as phone numbers.
	private boolean isPhoneNum(String string) {
		return false;
	}
}
