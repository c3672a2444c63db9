/*
 * Lists taste or spec option strings for selection, with one TextView per row. A null list means
 * no rows. setList swaps in new data and refreshes. Rows are recycled through a ViewHolder held in
 * the view's tag.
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
 * 商品规格（口味）选择
 */
public class FoodTasteAdapter extends BaseAdapter {
	/**
	 * Null until setList is called. getCount returns 0 then, while getItem needs a list.
	 */
	private List<String> list;
	private Context context;

	public FoodTasteAdapter(Context context) {
		super();
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.food_taste_item, parent, false);
			mHolder.tv_kouwei = (TextView) convertView.findViewById(R.id.tv_kouwei);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The option string is shown exactly as given.
		mHolder.tv_kouwei.setText(list.get(position));
		return convertView;
	}

	public void setList(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView tv_kouwei;
	}
}
