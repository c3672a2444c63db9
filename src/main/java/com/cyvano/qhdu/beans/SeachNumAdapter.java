package com.cyvano.qhdu.beans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvano.qhdu.R;

import java.util.List;

/**
 * 查询号码：参与的夺宝号码
 */
public class SeachNumAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public SeachNumAdapter(Context context, List<String> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.search_num_item, parent, false);
			mHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_num.setText(list.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_num;
	}
}
