/*
 * Lists past search strings, one TextView per row, from a list passed in at construction. A null
 * list shows no rows. Recycled rows reuse their TextView through a tagged ViewHolder.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvano.qhdu.R;

import java.util.List;

/**
 * 搜索历史
 */
public class SearchAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so edits to the caller's list need notifyDataSetChanged to appear.
	 */
	private List<String> list;

	public SearchAdapter(Context context, List<String> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
			mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Shows the entry text exactly as stored.
		mHolder.tv_content.setText(list.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_content;
	}
}
