/*
 * Renders RechargeRecordBean entries as recharge history rows, reusing inflated rows through a
 * ViewHolder in the view's tag. getView sets the time and amount, and setText turns the bean's
 * code strings into payment-method and status labels.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.RechargeRecordBean;

import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {

	private Context context;
	private List<RechargeRecordBean> list;

	public RechargeRecordAdapter(Context context,
			List<RechargeRecordBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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
		RechargeRecordBean bean = list.get(position);
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recharge_record_item, parent, false);
			mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
			mHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			mHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_time.setText(bean.getAddtime());
		// The amount gets the yuan suffix, e.g. money 50 shows as "50元".
		mHolder.tv_money.setText(bean.getMoney() + "元");
		setText(mHolder, bean);
		return convertView;
	}

	/**
	 * paytype and status must be non-null, since equals is called on them directly.
	 */
	private void setText(ViewHolder mHolder, RechargeRecordBean bean) {
		String paytype = bean.getPaytype();
		// Codes "1" and "2" name the two payment services, and "-1" is a promotion reward labelled
		// with the lower-level user's name. Any other code falls through to the downline rebate
		// label.
		if (paytype.equals("1")) {
			mHolder.tv_pay.setText("支付宝");
		} else if (paytype.equals("2")) {
			mHolder.tv_pay.setText("微信");
		} else if (paytype.equals("-1")) {
			mHolder.tv_pay.setText("推广有奖--" + bean.getLowername());
		} else {
			mHolder.tv_pay.setText("下级分销返利");
		}

		String statu = bean.getStatus();
		// Status "1" means unpaid and "-1" means issued; every other value, including unknown
		// ones, shows as paid.
		if (statu.equals("1")) {
			mHolder.tv_state.setText("未支付");
		} else {
			if (statu.equals("-1")) {
				mHolder.tv_state.setText("已发放");
			} else {
				mHolder.tv_state.setText("已支付");
			}
		}
	}

	private class ViewHolder {
		TextView tv_time;
		TextView tv_pay;
		TextView tv_state;
		TextView tv_money;
	}
}
