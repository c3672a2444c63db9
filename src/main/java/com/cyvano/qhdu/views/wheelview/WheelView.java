/*
 * A hand-drawn wheel picker. It keeps a vertical LinearLayout of item views, not attached to any
 * window, centred on the current item with one spare item past each visible edge, and draws it
 * shifted so the current item sits in the middle slot between two lines. The adapter's data
 * observer, setVisibleItems and setCurrentItem all rebuild that layout, and onMeasure sizes every
 * slot to the tallest item. Dragging adds to scrollingOffset, and each time the offset passes half
 * a slot the current item moves one step and the change listeners are told; scroll listeners hear
 * only the start and end of a drag.
 */
package com.cyvano.qhdu.views.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.cyvano.qhdu.views.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直排列适配器的各项，中间一格为当前项；上下拖动切换当前项
 */
public class WheelView extends View {
	private static final int DEF_VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * The number of slots shown. The wanted height is this many item heights plus padding.
	 */
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * The height of one slot in px, taken from the tallest item at the last measure. It is 0
	 * before measuring, and while it is 0 touches are not handled.
	 */
	private int itemHeight;
	/** 拖动中当前项偏离中间一格的距离 */
	private int scrollingOffset;
	private boolean scrolling;
	private float downY;
	/**
	 * The y already applied to the scroll. It advances only by the whole pixels used, so fractions
	 * carry over to the next move.
	 */
	private float lastY;
	private int touchSlop;
	/** 当前项上下各 visibleItems/2+1 项，不挂在窗口上，由 onDraw 画出 */
	private LinearLayout itemsLayout;
	private Paint linePaint;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * Both a change and an invalidation from the adapter go through dataChanged.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged();
		}

		@Override
		public void onInvalidated() {
			dataChanged();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		// The divider lines are 1dp wide.
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// Moving the observer to the new adapter stops a replaced adapter from rebuilding this
		// wheel.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		dataChanged();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// The rebuild is needed because the number of item views depends on the count.
		// requestLayout is needed because the measured height does too.
		rebuildItems();
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设为当前项（超出范围取最近的一项），有改变时通知 OnWheelChangedListener */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		// With no items the index stays as it is and no listener is told.
		if (count == 0) {
			return;
		}
		// Example: with 10 items, 15 becomes 9 and -2 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Every slot view is rebound, because the layout is centred on the new current item.
			rebuildItems();
			invalidate();
			// Listeners are called synchronously, and that includes calls made in the middle of a
			// drag from doScroll.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** 数据变了：当前项留在新数据的范围内，按新数据重建 */
	private void dataChanged() {
		int count = getItemsCount();
		// Example: current item 8 with a new count of 5 becomes 4, and a count of 0 gives 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		rebuildItems();
		requestLayout();
		invalidate();
	}

	private void rebuildItems() {
		// The existing item views are kept as convert views, matched by slot, so the adapter can
		// reuse them.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			old.add(itemsLayout.getChildAt(i));
		}
		itemsLayout.removeAllViews();
		// With no adapter the layout stays empty, and onDraw draws nothing.
		if (viewAdapter == null) {
			return;
		}
		int count = getItemsCount();
		// Example: 5 visible items and current item 7 give first = 4 and 5/2*2+3 = 7 views, for
		// items 4 through 10, with item 7 in slot 3. Indexes outside 0..count-1 get empty items.
		int first = currentItem - visibleItems / 2 - 1;
		for (int i = 0; i < visibleItems / 2 * 2 + 3; i++) {
			int index = first + i;
			View convertView = i < old.size() ? old.get(i) : null;
			View item = index >= 0 && index < count ? viewAdapter.getItem(index, convertView, itemsLayout)
					: viewAdapter.getEmptyItem(convertView, itemsLayout);
			// 各项等高：onDraw 时按 itemHeight 平分
			itemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingH = getPaddingLeft() + getPaddingRight();
		// Items get the exact inner width when the width is fixed. Otherwise each item chooses its
		// own width, and the widest one sets the wheel's width.
		int widthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - paddingH, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// 一格的高度取最高的一项
		int itemsWidth = 0;
		// Reset on every measure, so the slot height follows the current items.
		itemHeight = 0;
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			View item = itemsLayout.getChildAt(i);
			item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemsWidth = Math.max(itemsWidth, item.getMeasuredWidth());
			itemHeight = Math.max(itemHeight, item.getMeasuredHeight());
		}
		// Example: a tallest item of 40 px with 5 visible items wants 200 px plus padding, which
		// resolveSize then fits to the parent's spec.
		setMeasuredDimension(resolveSize(itemsWidth + paddingH, widthMeasureSpec),
				resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (itemsLayout.getChildCount() == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = itemHeight * itemsLayout.getChildCount();
		// Because itemsLayout is not attached, it is measured and laid out on each draw. With
		// height 0 and weight 1, each child gets height divided by the child count, which is
		// itemHeight.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		itemsLayout.layout(0, 0, width, height);
		// 中间一格的上边
		int top = (getHeight() - itemHeight) / 2;
		canvas.save();
		// The layout moves up by half the visible slots plus the spare slot, so the current item
		// lands at top; scrollingOffset then moves it with the finger. Example: itemHeight 40, 5
		// visible items and a 200 px view give top 80 and a shift of 80 - 120 = -40.
		canvas.translate(getPaddingLeft(), top - (visibleItems / 2 + 1) * itemHeight + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
		// These two lines frame the middle slot, whatever the drag offset.
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without items, or before a slot height has been measured, there is nothing to scroll, so
		// the base View handles the touch.
		if (getItemsCount() == 0 || itemHeight == 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastY = downY;
			if (getParent() != null) {
				// Parents such as a scroll view must not take the gesture, even before the slop is
				// passed.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				// Moves within the slop stay taps and do not scroll.
				if (Math.abs(event.getY() - downY) <= touchSlop) {
					break;
				}
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			// The delta is truncated to whole pixels, and lastY advances only by that amount.
			int delta = (int) (event.getY() - lastY);
			lastY += delta;
			doScroll(delta);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (scrolling) {
				// 停在最近的一项
				scrolling = false;
				// Dropping the leftover offset snaps the wheel onto the current item, which
				// doScroll already chose as the drag passed each half slot. There is no animation.
				scrollingOffset = 0;
				invalidate();
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		default:
			break;
		}
		// Returning true keeps the rest of the gesture coming to the wheel.
		return true;
	}

	/** 手指下移(delta>0)时前面的项移到中间，每越过半格换一次当前项 */
	private void doScroll(int delta) {
		// Example: itemHeight 40 (half 20), offset 0 and delta +50 give offset 50. Since 50 > 20,
		// the offset becomes 10 and the item moves back one; 10 is not above 20, so only one step
		// is taken.
		scrollingOffset += delta;
		int half = itemHeight / 2;
		while (scrollingOffset > half && currentItem > 0) {
			scrollingOffset -= itemHeight;
			setCurrentItem(currentItem - 1);
		}
		while (scrollingOffset < -half && currentItem < getItemsCount() - 1) {
			scrollingOffset += itemHeight;
			setCurrentItem(currentItem + 1);
		}
		// At the first or last item the loops stop, and this clamp keeps the wheel from being
		// dragged more than half a slot past the end.
		scrollingOffset = Math.max(-half, Math.min(scrollingOffset, half));
		invalidate();
	}
}
