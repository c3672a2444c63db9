/*
 * Pages through a fixed list of caller-made ImageViews. Each view is added to the ViewPager
 * container when its page is created and removed when the page is destroyed. The view itself
 * serves as the page key.
 */
package com.cyvano.qhdu.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片轮播：每页是调用者给的一个ImageView
 */
public class HomeViewPagerAdapter extends PagerAdapter {
	private List<ImageView> list;

	public HomeViewPagerAdapter(List<ImageView> list) {
		super();
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so an identity comparison matches a page to its
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = list.get(position);
		// A view can have only one parent, so this relies on destroyItem having removed the view
		// before the same position is created again.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
