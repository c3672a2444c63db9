/*
 * Lists withdrawal records, showing amount, time and review status. It keeps no Context and
 * inflates rows with the parent's context. setList supplies the data and refreshes; before that,
 * no rows show.
 */
package com.cyvano.qhdu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.TXRecordBean;

import java.util.List;

/**
 * 提现记录
 */
public class TXRecordAdapter extends BaseAdapter {
	private List<TXRecordBean> list;

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TXRecordBean getItem(int position) {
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
			// Uses the parent's context, since the adapter stores none.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_record_item, parent, false);
			mHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			mHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		TXRecordBean bean = list.get(position);
		// For example, a count of "50" shows as 提现50夺宝币.
		mHolder.tv_count.setText("提现" + bean.getCount() + "夺宝币");
		mHolder.tv_time.setText(bean.getAddtime());
		String status = bean.getStatus();
		// Status "1" shows 已到账 and "2" shows 未通过. Any other value, including null, shows 审核中.
		if ("1".equals(status)) {
			mHolder.tv_status.setText("已到账");
		} else if ("2".equals(status)) {
			mHolder.tv_status.setText("未通过");
		} else {
			mHolder.tv_status.setText("审核中");
		}
		return convertView;
	}

	public void setList(List<TXRecordBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView tv_count;
		TextView tv_status;
		TextView tv_time;
	}
}
