/*
 * Feeds a ListView with question rows, each showing a CommonProblemBean's title and content. The
 * list starts null, so no rows show until setList supplies one and triggers a refresh. Rows reuse
 * recycled views through a ViewHolder kept in the view's tag.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.CommonProblemBean;

import java.util.List;

public class CommonProblemAdapter extends BaseAdapter {
	/**
	 * Null until setList is called. getCount treats null as empty, but getItem and getView expect
	 * it to be set.
	 */
	private List<CommonProblemBean> list;
	private Context context;

	public CommonProblemAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CommonProblemBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		// Views are inflated and looked up only for new rows; a recycled row already carries its
		// holder in its tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			// Passing false means the parent supplies layout params, but the row is not attached
			// here.
			convertView = LayoutInflater.from(context).inflate(R.layout.common_problem_item, parent, false);
			mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		CommonProblemBean bean = list.get(position);
		mHolder.tv_title.setText(bean.getTitle());
		mHolder.tv_content.setText(bean.getContent());
		return convertView;
	}

	public void setList(List<CommonProblemBean> list) {
		this.list = list;
		// The list is kept by reference, so later changes to it show only after another notify.
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView tv_title;
		TextView tv_content;
	}
}
