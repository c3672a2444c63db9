/*
 * Lists a user's participation records, supplied as IndianaRecordBean items through setList. Each
 * row shows the goods image, a title with the period number, the participation count and the total
 * required. Three taps navigate away: continue sets MainUI.toHome and opens MainUI, the number
 * search sends the serialized bean to SearchNumUI, and the title opens PrizeDetailsUI with the id
 * and period parsed as ints. The list is null until setList is called, so the adapter starts out
 * empty.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.IndianaRecordBean;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.mineUI.panicbuying.SearchNumUI;
import com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUI;

import java.util.List;

public class SnatchRecordAdapter extends BaseAdapter {

	private List<IndianaRecordBean> list;
	private Context context;
	private App app;

	public SnatchRecordAdapter(Context context, App app) {
		this.context = context;
		this.app = app;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setList is called.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Fetched once per bind; the continue and title listeners capture this bean.
		final IndianaRecordBean bean = list.get(position);
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.snatch_record_item, parent, false);
			mHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mHolder.tv_canyuNum = (TextView) convertView.findViewById(R.id.tv_renci);
			mHolder.tv_search_num = (TextView) convertView
					.findViewById(R.id.tv_search_num);
			mHolder.tv_continue = (TextView) convertView.findViewById(R.id.tv_continue);
			mHolder.pb_progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
			mHolder.tv_zongxu = (TextView) convertView.findViewById(R.id.tv_zongxu);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_canyuNum.setText(bean.getCount());
		mHolder.tv_title.setText("第(" + bean.getThen_number() + ")期"
				+ bean.getGoods_name());
		// The progress bar in this layout is always hidden for record rows.
		mHolder.pb_progress.setVisibility(View.GONE);
		mHolder.tv_zongxu.setText("总需：" + bean.getTotal_count() + "人次");
		ImageLoader.getInstance().displayImage(
				"http://www.mall.example" + bean.getPic(), mHolder.iv_pic,
				app.getOptions());
		mHolder.tv_continue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is a static field shared with MainUI, assigned before the start so it is
				// already set when MainUI is created.
				MainUI.toHome = 1;
				Intent intent = new Intent(context, MainUI.class);
				context.startActivity(intent);
			}
		});
		mHolder.tv_search_num.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchNumUI.class);
				Bundle bundle = new Bundle();
				// Looks up the entry at click time rather than using the captured bean.
				// putSerializable requires IndianaRecordBean to implement Serializable.
				bundle.putSerializable("bean", list.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		mHolder.tv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PrizeDetailsUI.class);
				// Both values are strings parsed here; a non-numeric id or period throws
				// NumberFormatException inside the click handler.
				intent.putExtra("id", Integer.parseInt(bean.getViebuy_id()));
				intent.putExtra("qishu", Integer.parseInt(bean.getThen_number()));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Stores the caller's list reference and refreshes; passing null empties the view.
	 */
	public void setList(List<IndianaRecordBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	

	/**
	 * Returns the same reference held by the adapter, so changes made to it show only after
	 * notifyDataSetChanged.
	 */
	public List<IndianaRecordBean> getList() {
		return list;
	}



	/**
	 * Caches the row's child views per recycled convertView.
	 */
	@SuppressWarnings("unused")
	private class ViewHolder {
		ImageView iv_pic;
		TextView tv_title, tv_canyuNum, tv_search_num, tv_continue, tv_zongxu;
		ProgressBar pb_progress;
	}
}
