/*
 * Renders PanicRecordBean entries as winning-record rows, reusing inflated rows through a
 * ViewHolder kept in the view's tag. Each bind loads two images through the shared ImageLoader
 * singleton. The first uses the App's getOptionsss display options and the second uses the
 * loader's defaults. The bind also sets the goods name, the nickname and the buy count.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.PanicRecordBean;

import java.util.List;

public class PrizeRecordAdapter extends BaseAdapter {
	private Context context;
	private List<PanicRecordBean> list;
	private App app;

	public PrizeRecordAdapter(Context context, List<PanicRecordBean> list,
			App app) {
		super();
		this.context = context;
		this.list = list;
		this.app = app;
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
		PanicRecordBean bean = list.get(position);
		// A recycled row takes its holder from the tag, and only the fields set below are
		// refreshed on each bind.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.win_prize_record_item, parent, false);
			mHolder.iv_pic_01 = (ImageView) convertView
					.findViewById(R.id.iv_pic_01);
			mHolder.iv_pic02 = (ImageView) convertView
					.findViewById(R.id.iv_pic02);
			mHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			mHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.tv_duobaoNum = (TextView) convertView
					.findViewById(R.id.tv_duobaoNum);
			mHolder.tv_confirm = (TextView) convertView
					.findViewById(R.id.tv_confirm);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// getPic is always appended to the site's base address, so it is expected to be a relative
		// path.
		ImageLoader.getInstance().displayImage(
				"http://www.prizeshop.example" + bean.getPic(),
				mHolder.iv_pic_01, app.getOptionsss());
		String s = bean.getUpic();
		// getUpic may already be a full address starting with "http", in which case it is used
		// unchanged; otherwise it gets the same base prefix. A null value throws here, since
		// nothing catches it.
		if (s.indexOf("http") == 0) {
		} else {
			s = "http://www.prizeshop.example" + s;
		}
		// With no options argument, this image uses the loader's default display settings.
		ImageLoader.getInstance().displayImage(s, mHolder.iv_pic02);

		mHolder.tv_content.setText(bean.getGoods_name());
		mHolder.tv_name.setText(bean.getNickname());
		mHolder.tv_duobaoNum.setText(bean.getBuy_count());
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_pic_01;
		TextView tv_title;
		TextView tv_content;
		TextView tv_name;
		ImageView iv_pic02;
		TextView tv_duobaoNum;
		TextView tv_confirm;
	}
}
