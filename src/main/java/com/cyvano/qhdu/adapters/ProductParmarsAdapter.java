/*
 * Lists product parameters as name and value pairs, taken from a list given at construction. A
 * null list gives no rows. There is no setter, so changing the data means changing the same list
 * and notifying. Recycled rows keep their TextViews in a tagged ViewHolder.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.ProducuParmarsBean;

import java.util.List;

/**
 * 商品参数：名称和值
 */
public class ProductParmarsAdapter extends BaseAdapter {
	/**
	 * Held by reference from the constructor; getItem and getView need it to be non-null.
	 */
	private List<ProducuParmarsBean> list;
	private Context context;

	public ProductParmarsAdapter(List<ProducuParmarsBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ProducuParmarsBean getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.product_parmars_item, parent, false);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Name and value are placed side by side in the row exactly as the bean holds them.
		ProducuParmarsBean bean = list.get(position);
		mHolder.tv_name.setText(bean.getName());
		mHolder.tv_value.setText(bean.getValue());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
		TextView tv_value;
	}
}
