/*
 * Same paging as HomeViewPagerAdapter over the caller's ImageViews, with no behaviour of its own.
 */
package com.cyvano.qhdu.adapters;

import android.widget.ImageView;

import java.util.List;

/**
 * 首页轮播和引导页的图片
 */
public class HomeViewPagerAdapterTwo extends HomeViewPagerAdapter {

	public HomeViewPagerAdapterTwo(List<ImageView> list) {
		super(list);
	}
}
