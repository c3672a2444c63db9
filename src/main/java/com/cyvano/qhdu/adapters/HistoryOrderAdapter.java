/*
 * Renders order history rows from a HistoryOrderBean, showing order number, paid state, goods
 * name, time and amount. setData takes the bean's list and refreshes; until then the list is null
 * and no rows show. The status text is derived from the status string, and the order number and
 * amount get fixed prefixes.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.HistoryOrderBean;

import java.util.List;

/**
 * 历史订单
 */
public class HistoryOrderAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Taken from HistoryOrderBean.getList in setData. It is null before that call, and also when
	 * the bean carries no list.
	 */
	private List<HistoryOrderBean.OrderEntity> list;

	public HistoryOrderAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public HistoryOrderBean.OrderEntity getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.history_order_item, parent, false);
			mHolder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
			mHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			mHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		HistoryOrderBean.OrderEntity bean = list.get(position);
		mHolder.tv_order_num.setText("订单号：" + bean.getOrder_num());
		// Only the exact string "1" reads as paid. For example, status "1" shows 已支付, while "0",
		// "2" or null all show 未支付.
		mHolder.tv_status.setText("1".equals(bean.getStatus()) ? "已支付" : "未支付");
		mHolder.tv_goods_name.setText(bean.getGoods_name());
		mHolder.tv_time.setText(bean.getAddtime());
		// The amount is appended unformatted after the yuan sign, so "12.5" shows ￥12.5 and a null
		// amount shows ￥null.
		mHolder.tv_money.setText("￥" + bean.getMoney());
		return convertView;
	}

	public void setData(HistoryOrderBean bean) {
		// The bean must be non-null. Its list is kept by reference, not copied.
		this.list = bean.getList();
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView tv_order_num;
		TextView tv_status;
		TextView tv_goods_name;
		TextView tv_time;
		TextView tv_money;
	}
}
