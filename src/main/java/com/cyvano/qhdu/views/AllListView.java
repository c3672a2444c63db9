/*
 * Makes a ListView report the full height of all its rows, so that an enclosing scroll container
 * does the scrolling instead of the list.
 */
package com.cyvano.qhdu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在滚动布局里的ListView：量出全部条目的高度，不自己滚动
 */
public class AllListView extends ListView {

	public AllListView(Context context) {
		super(context);
	}

	public AllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The huge AT_MOST size lets every row be measured and summed. Shifting by 2 keeps the
		// value clear of the top two bits, where MeasureSpec stores the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
