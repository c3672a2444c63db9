/*
 * A ListView that wraps each adapter row in a MenuRow whose menu lies beyond the row's right edge
 * and is revealed by scrolling the row left. A DOWN picks the touched row and closes any other
 * open row. Once a MOVE is past the slop and more horizontal than vertical, startSwipe takes over
 * the gesture and cancels the list's own handling, and later MOVEs drag the row. On release the
 * row snaps open or shut, and at most one row, openRow, stays open; a menu item click closes the
 * row and reports its position, menu and item index.
 */
package com.cyvano.qhdu.views.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * 可侧滑的ListView：向左滑动一行露出它的菜单，点击菜单项回调 OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private int touchSlop;
	/**
	 * Where the current gesture went down. startSwipe compares later moves with these values.
	 */
	private float downX;
	private float downY;
	/**
	 * The row's scroll when the gesture began, so dragging an already open row continues from its
	 * open offset.
	 */
	private int startOffset;
	/**
	 * True from startSwipe until UP or CANCEL. While it is true, onTouchEvent drives the row
	 * instead of the list.
	 */
	private boolean swiping;
	private MenuRow touchRow;
	private MenuRow openRow;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// After this, getAdapter returns a wrapper rather than the adapter passed in. The caller's
		// adapter is reachable through getWrappedAdapter.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			// This is null when the touch lands between rows, below the last row, or on a view
			// that is not a MenuRow, such as a header.
			touchRow = rowAt(ev.getX(), ev.getY());
			// 按到别的行时收起已打开的菜单
			if (openRow != null && openRow != touchRow) {
				openRow.close();
				openRow = null;
			}
			// Without a row the offset is 0, and startSwipe refuses to swipe anyway.
			startOffset = touchRow == null ? 0 : touchRow.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the children, which then receive a
			// CANCEL.
			if (startSwipe(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Normal list handling runs until a swipe starts. A swipe can also start here when no
		// child took the DOWN and events come straight to the list.
		if (!swiping && !(ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev))) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Example: an open row with a 200 px menu and a finger moved 50 px right gives 200 +
			// (-50) = 150. swipe keeps the result within 0..200.
			touchRow.swipe(startOffset + (int) (downX - ev.getX()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// 露出一半以上就打开，否则收起
			if (touchRow.getScrollX() > touchRow.menuWidth() / 2) {
				touchRow.swipe(touchRow.menuWidth());
				openRow = touchRow;
			} else {
				touchRow.close();
				if (openRow == touchRow) {
					openRow = null;
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** 横向移动超过纵向时开始侧滑，列表自己的点击和滚动取消 */
	private boolean startSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		// No swipe happens on empty space, on a row whose menu has no width, or for a move within
		// the slop or mostly vertical. For example, a 30 px sideways move with 40 px vertical
		// stays a list scroll.
		if (touchRow == null || touchRow.menuWidth() == 0 || dx <= touchSlop
				|| dx <= Math.abs(ev.getY() - downY)) {
			return false;
		}
		swiping = true;
		if (getParent() != null) {
			// Keeps parents such as a scroll view or a pager from taking the gesture while the row
			// is dragged.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// A copy marked CANCEL, passed to ListView's own handler, drops its pressed state, its
		// pending click and its scroll tracking. The copy is recycled because it came from obtain.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		return true;
	}

	private MenuRow rowAt(float x, float y) {
		// pointToPosition gives an adapter position. Subtracting the first visible position turns
		// it into a child index.
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View view = getChildAt(position - getFirstVisiblePosition());
		return view instanceof MenuRow ? (MenuRow) view : null;
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/** 一行：适配器给的内容，右边界外是菜单 */
	private class MenuRow extends ViewGroup {
		private View content;
		private LinearLayout menuView;
		/**
		 * The adapter position last bound by MenuAdapter.getView. A click reads it, so a recycled
		 * row reports its current position.
		 */
		private int position;

		/**
		 * Builds one TextView per menu item, in item order, each as wide as the item's width and
		 * as tall as the row.
		 */
		MenuRow(Context context, final SwipeMenu menu) {
			super(context);
			menuView = new LinearLayout(context);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItem(i);
				TextView itemView = new TextView(context);
				itemView.setGravity(Gravity.CENTER);
				itemView.setText(item.getTitle());
				itemView.setTextSize(item.getTitleSize());
				itemView.setTextColor(item.getTitleColor());
				itemView.setBackground(item.getBackground());
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row closes before the listener runs, so the listener sees it already
						// shut.
						close();
						if (menuItemClickListener != null) {
							menuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		void setContent(View view) {
			// Reusing the same content view skips the remove and add. A different view replaces
			// the old one at index 0, which keeps the menu after it.
			if (view != content) {
				if (content != null) {
					removeView(content);
				}
				content = view;
				addView(view, 0);
			}
		}

		int menuWidth() {
			// Valid only after a measure pass. It is 0 before then, and whenever every item has
			// width 0.
			return menuView.getMeasuredWidth();
		}

		void swipe(int offset) {
			// The clamp to 0..menuWidth keeps the row from scrolling past its menu or to the right
			// of its normal place.
			scrollTo(Math.max(0, Math.min(offset, menuWidth())), 0);
		}

		void close() {
			scrollTo(0, 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Content with a fixed positive height gets exactly that height. MATCH_PARENT,
			// WRAP_CONTENT or 0 lets the content choose its own height.
			int lpHeight = content.getLayoutParams().height;
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					lpHeight > 0 ? MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = content.getMeasuredHeight();
			// The menu takes the width its items ask for and exactly the content's height, so its
			// items fill the row height.
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getWidth();
			int height = getHeight();
			content.layout(0, 0, width, height);
			// The menu is laid out just past the right edge, so it shows only while the row is
			// scrolled.
			menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
		}
	}

	/** 把适配器的每一行包进 MenuRow */
	private class MenuAdapter implements WrapperListAdapter {
		private ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row;
			// Rows are recycled whole, menu included. The creator therefore runs once per new row
			// view, not once per position, and it cannot vary the menu by position.
			if (convertView instanceof MenuRow) {
				row = (MenuRow) convertView;
			} else {
				SwipeMenu menu = new SwipeMenu();
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new MenuRow(getContext(), menu);
			}
			// The previous content is offered as the convert view so the wrapped adapter can
			// recycle it, with the row as the parent.
			row.setContent(adapter.getView(position, row.content, row));
			row.position = position;
			// 数据变化或滚入的行都从收起开始
			row.close();
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers register on the wrapped adapter, so its notifyDataSetChanged reaches the
			// list directly.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types come from the wrapped adapter, so a recycled MenuRow of a given type
			// holds content of that same type.
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
