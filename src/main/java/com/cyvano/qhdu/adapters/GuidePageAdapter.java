/*
 * Pages through the caller's ImageViews; all paging behaviour comes from HomeViewPagerAdapter.
 */
package com.cyvano.qhdu.adapters;

import android.widget.ImageView;

import java.util.List;

/**
 * 商品详情的图片页
 */
public class GuidePageAdapter extends HomeViewPagerAdapter {

	public GuidePageAdapter(List<ImageView> list) {
		super(list);
	}
}
