/*
 * Image column for an order-share detail page. It reuses ImageTextsAdapter's rows with its own
 * host and starts with no images.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;

import com.cyvano.qhdu.App;

/**
 * 晒单详情的图片
 */
public class ShowOrderDetailsAdapter extends ImageTextsAdapter {

	public ShowOrderDetailsAdapter(int width, Context context, App app) {
		super(context, app, null, width, "https://www.lucky-shop.example");
	}

	/**
	 * Replaces the paths and redraws; passing null clears all rows.
	 */
	public void setData(String[] images) {
		this.images = images;
		notifyDataSetChanged();
	}
}
