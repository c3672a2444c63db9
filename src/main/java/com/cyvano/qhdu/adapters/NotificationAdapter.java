/*
 * Lists system messages with title and time, from a list given at construction. There is no
 * setter, so showing new data needs a new adapter, or a change to the same list object followed by
 * notifyDataSetChanged. Rows reuse views through a ViewHolder kept in the view's tag.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.SystemNotificatonBean;

import java.util.List;

/**
 * 系统消息列表
 */
public class NotificationAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference; a null list gives no rows.
	 */
	private List<SystemNotificatonBean> list;

	public NotificationAdapter(Context context, List<SystemNotificatonBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public SystemNotificatonBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false);
			mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		SystemNotificatonBean bean = list.get(position);
		mHolder.tv_title.setText(bean.getTitle());
		// The time is shown as received, with no formatting.
		mHolder.tv_time.setText(bean.getAddtime());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_title;
		TextView tv_time;
	}
}
