/*
 * A ScrollView that forwards every scroll change to one listener, and calls a second listener
 * whenever a downward scroll reaches the bottom of its child. Both listeners are optional and are
 * set independently.
 */
package com.cyvano.qhdu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 把滚动位置告诉监听者，向下滚到底部时通知加载更多
 */
public class SScrollView extends ScrollView {
	private OnScrollViewListener scrollViewListener;
	private OnScrollViewBottomListener bottomListener;

	public SScrollView(Context context) {
		super(context);
	}

	public SScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnScrollViewListener(OnScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public void setBottomListener(OnScrollViewBottomListener bottomListener) {
		this.bottomListener = bottomListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
		// ScrollView holds at most one child. With none, the bottom check is skipped.
		View child = getChildAt(0);
		// 向下滚动且已到底部
		if (bottomListener != null && child != null && y > oldy
				&& y + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight()) {
			// Example: a 1000 px child in a 400 px view with no padding fires this once y reaches
			// 600 while moving down. It fires on every downward change that ends at or past that
			// point, so the listener can be called more than once.
			bottomListener.OnScroollBottom();
		}
	}

	public interface OnScrollViewListener {
		void onScrollChanged(SScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	public interface OnScrollViewBottomListener {
		void OnScroollBottom();
	}
}
