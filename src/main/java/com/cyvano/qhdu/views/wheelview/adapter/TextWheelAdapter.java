/*
 * Feeds city names to a wheel view from a list of CityBean entries. Replacing the list through
 * setList fires an invalidation event, so the wheel rebuilds its items from the new list.
 */
package com.cyvano.qhdu.views.wheelview.adapter;

import android.content.Context;

import com.cyvano.qhdu.beans.CityBean;

import java.util.List;

public class TextWheelAdapter extends AbstractWheelTextAdapter {
	private List<CityBean> list;

	public TextWheelAdapter(Context context, List<CityBean> list) {
		super(context);
		this.list = list;
	}

	public void setList(List<CityBean> list) {
		this.list = list;
		this.notifyDataInvalidatedEvent();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// An out-of-range index gives null text instead of throwing.
		if (index >= 0 && index < list.size()) {
			return list.get(index).getCity_name();
		}
		return null;
	}

	public CityBean getItemCityBean(int index) {
		if (list == null) {
			return null;
		}
		return list.get(index);
	}

	@Override
	public int getItemsCount() {
		return list == null ? 0 : list.size();
	}
}
