/*
 * Binds calculate beans to rows showing a time, a nickname and a filter string. setList replaces
 * the list and redraws, and a null list counts as 0 rows.
 */
package com.cyvano.qhdu.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.CalculateBean;

import java.util.List;

public class CalculateAdapter extends BaseAdapter{
	private List<CalculateBean> list;

	@Override
	public int getCount() {
		return list==null?0:list.size();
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
		CalculateBean bean=list.get(position);
		CalculateHolder mHolder = null;
		if(convertView == null){
			// No Context field is kept; the parent's context is used to inflate.
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.calculate_item, parent, false);
			
			mHolder = new CalculateHolder(convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder = (CalculateHolder) convertView.getTag();
		}
		mHolder.tv_base_time.setText(bean.getBase_time());
		mHolder.tv_nickname.setText(bean.getNickname());
		mHolder.tv_filter_str.setText(bean.getFilter_str());
		return convertView;
	}

	public void setList(List<CalculateBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	private class CalculateHolder {
		TextView tv_base_time;
		TextView tv_filter_str;
		TextView tv_nickname;
		/**
		 * Looks up the views once, when the row is created. The field names differ from the ids:
		 * tv_base_time reads R.id.tv_time and tv_filter_str reads R.id.tv_number.
		 */
		public CalculateHolder(View convertView) {
			tv_base_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_filter_str = (TextView) convertView.findViewById(R.id.tv_number);
			tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
		}
		

	}
}
