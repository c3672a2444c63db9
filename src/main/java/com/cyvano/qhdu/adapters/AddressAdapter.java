/*
 * Lists address beans in a ListView. setList swaps in a new list and triggers a redraw, and
 * getView binds each row through a holder cached in the row's tag, so reused rows skip the id
 * lookups. Until setList is called the count is 0.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private List<AddressBean> list;
	private Context context;

	public AddressAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AddressBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Rows are inflated only when no recycled view is given; the holder stored by setTag is
		// what the else branch reads back.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.address_item, parent, false);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			mHolder.tv_id_default = (TextView) convertView.findViewById(R.id.tv_id_default);
			mHolder.tv_address_details = (TextView) convertView.findViewById(R.id.tv_address_details);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		AddressBean bean = list.get(position);
		mHolder.tv_name.setText(bean.getName());
		mHolder.tv_phone.setText(bean.getPhone());
		// The four parts are joined with no separator, so "A", "B", "C" and "D" show as "ABCD".
		mHolder.tv_address_details.setText(bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getAddress());
		// Both branches set visibility because a reused row keeps the last item's state; only flag
		// 1 shows the default label.
		if (bean.getFlag() != 1) {
			mHolder.tv_id_default.setVisibility(View.GONE);
		} else {
			mHolder.tv_id_default.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public void setList(List<AddressBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView tv_name;
		TextView tv_phone;
		TextView tv_id_default;
		TextView tv_address_details;
	}
}
