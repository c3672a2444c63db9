/*
 * Supplies wheel items as single-line centred TextViews, reusing any TextView passed in and
 * creating a styled one otherwise, so subclasses give only the text for each index. Registered
 * observers, such as the wheel's, are kept in a DataSetObservable, and notifyDataInvalidatedEvent
 * tells them to rebuild.
 */
package com.cyvano.qhdu.views.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以文字显示每一项的滚轮适配器，子类给出每一项的文字和项数
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	private Context context;
	private DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parentView) {
		TextView view = getTextView(convertView);
		view.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parentView) {
		TextView view = getTextView(convertView);
		// Slots beyond either end get blank text but keep the same styling and height as real
		// items.
		view.setText("");
		return view;
	}

	private TextView getTextView(View convertView) {
		// A TextView convert view keeps the styling it was made with, so only its text changes.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		// The text size is 16sp.
		view.setTextSize(16);
		view.setTextColor(Color.DKGRAY);
		view.setMaxLines(1);
		// The 8dp top and bottom padding feeds into the item's height, which the wheel uses as its
		// slot height.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/** 旧的各项已无效，滚轮按新数据重建 */
	protected void notifyDataInvalidatedEvent() {
		// WheelView handles an invalidation the same way as a change, through dataChanged.
		observable.notifyInvalidated();
	}
}
