/*
 * Shows a list of number strings by passing them unchanged to SearchAdapter, which supplies all of
 * the adapter behaviour.
 */
package com.cyvano.qhdu.beans;

import android.content.Context;

import com.cyvano.qhdu.adapters.SearchAdapter;

import java.util.List;

/**
 * 查询号码：参与的夺宝号码，一个号码一格
 */
public class SeachNumAdapter extends SearchAdapter {

	public SeachNumAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
