/*
 * Contract through which a wheel view reads its items: a view for each index or an empty
 * placeholder, the item count, and observers told when data changes.
 */
package com.cyvano.qhdu.views.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	public View getItem(int index, View convertView, ViewGroup parentView);

	public View getEmptyItem(View convertView, ViewGroup parentView);

	public int getItemsCount();

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);

}
