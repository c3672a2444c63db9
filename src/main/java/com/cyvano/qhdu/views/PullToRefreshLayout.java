/*
 * A FrameLayout that keeps two tip TextViews just outside its top and bottom edges and reveals
 * them by scrolling itself when the user drags down at the top of the content or up at its bottom.
 * onInterceptTouchEvent records the down point and claims the gesture once startPull sees a drag
 * past the touch slop in a direction the content can no longer scroll. onTouchEvent then follows
 * the finger at half speed, and release either parks the layout at the tip's height and calls the
 * listener, or springs back. A REFRESHING or LOADING state blocks new pulls until finish runs.
 */
package com.cyvano.qhdu.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 包住列表：在顶部下拉刷新、在底部上拉加载更多。
 * 刷新/加载完成后由调用者 refreshFinish / loadmoreFinish 收起。
 */
public class PullToRefreshLayout extends FrameLayout {
	/**
	 * These are the values of state. While state is not IDLE, startPull refuses to begin a new
	 * pull.
	 */
	private static final int IDLE = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;

	/**
	 * These are the values of pull, the direction of the drag in progress. PULL_NONE means the
	 * current touch has not become a pull.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private OnRefreshListener listener;
	private TextView headView;
	private TextView footView;
	private int touchSlop;
	private int state = IDLE;
	private int pull = PULL_NONE;
	/**
	 * Holds the y of the down event. It is moved to the point where a pull begins, so the pull
	 * distance is measured from there.
	 */
	private float downY;
	/**
	 * The scroll caused by the current drag, in px and never negative. release compares it with
	 * the tip height.
	 */
	private int pullDistance;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Each tip is 50dp tall; at density 2 that is 100 px.
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		// Both tips are ordinary children. onLayout moves them outside the bounds, and
		// contentCanScroll skips them when it checks the content.
		headView = createTipView(context, height);
		footView = createTipView(context, height);
		setIdleText();
	}

	private TextView createTipView(Context context, int height) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.GRAY);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height));
		return view;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * 刷新完成，收起头部
	 * @param result 结果，0 为成功
	 */
	public void refreshFinish(int result) {
		finish();
	}

	/**
	 * 加载完成，收起底部
	 * @param result 结果，0 为成功
	 */
	public void loadmoreFinish(int result) {
		finish();
	}

	/** 显示或收起刷新头部（不回调监听） */
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			state = REFRESHING;
			headView.setText("正在刷新...");
			// This uses the laid-out height. Before the first layout that height is 0, so the
			// state becomes REFRESHING while the head stays hidden.
			scrollTo(0, -headView.getHeight());
		} else {
			finish();
		}
	}

	/**
	 * Returning to IDLE and scroll 0 hides both tips and lets the next gesture start a pull.
	 */
	private void finish() {
		state = IDLE;
		pull = PULL_NONE;
		setIdleText();
		scrollTo(0, 0);
	}

	private void setIdleText() {
		headView.setText("下拉刷新");
		footView.setText("上拉加载更多");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 头部在上边界之外，底部在下边界之外，拉动时才露出来
		headView.layout(0, -headView.getMeasuredHeight(), getWidth(), 0);
		footView.layout(0, getHeight(), getWidth(), getHeight() + footView.getMeasuredHeight());
	}

	/** 内容（列表或空视图）能否再往 direction 方向滚动 */
	private boolean contentCanScroll(int direction) {
		// Any visible content child that can still scroll in the asked direction blocks the pull;
		// -1 asks about scrolling toward the top and 1 toward the bottom. With no content child
		// the answer is always false.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headView && child != footView && child.getVisibility() == VISIBLE
					&& child.canScrollVertically(direction)) {
				return true;
			}
		}
		return false;
	}

	/** 按手指移动的距离判断是否开始拉动，拉动距离从此处算起 */
	private boolean startPull(float y) {
		if (state != IDLE) {
			return false;
		}
		// Example with a 16 px slop, on content already at its top: a finger 20 px below downY
		// starts PULL_DOWN, while a finger 10 px below does not.
		float dy = y - downY;
		if (dy > touchSlop && !contentCanScroll(-1)) {
			pull = PULL_DOWN;
		} else if (dy < -touchSlop && !contentCanScroll(1)) {
			pull = PULL_UP;
		}
		if (pull != PULL_NONE) {
			// Restarting the measurement here keeps the slop distance out of the pull distance.
			downY = y;
		}
		return pull != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Each gesture starts without a pull, so a new direction is chosen on every touch.
			pull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a pull has begun, every later MOVE is claimed, and the content stops receiving
			// the gesture.
			return pull != PULL_NONE || startPull(ev.getY());
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Returning true on DOWN keeps the rest of the gesture coming here when no child
			// consumed the down.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Touches that arrive here without a pull, such as on empty space, may still start
			// one. Otherwise they are consumed and ignored.
			if (pull == PULL_NONE && !startPull(ev.getY())) {
				return true;
			}
			float dy = ev.getY() - downY;
			// 拉动距离为手指移动的一半
			if (pull == PULL_DOWN) {
				// Example: a finger 240 px below the start gives pullDistance 120, and with a 100
				// px head the text switches to the release prompt. Moving back above the start
				// clamps the distance to 0.
				pullDistance = (int) Math.max(0, dy / 2);
				headView.setText(pullDistance >= headView.getHeight() ? "释放立即刷新" : "下拉刷新");
				// A negative scroll y moves the content down, which reveals the head laid out
				// above the top edge.
				scrollTo(0, -pullDistance);
			} else {
				pullDistance = (int) Math.max(0, -dy / 2);
				footView.setText(pullDistance >= footView.getHeight() ? "释放立即加载" : "上拉加载更多");
				scrollTo(0, pullDistance);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only ACTION_UP can trigger a refresh or a load. A cancel just springs back.
			release(ev.getActionMasked() == MotionEvent.ACTION_UP);
			return true;
		default:
			return true;
		}
	}

	private void release(boolean up) {
		// A down pull released at or past the head height parks the layout with the whole head
		// shown and calls onRefresh. The REFRESHING state then blocks new pulls until the caller
		// finishes.
		if (up && pull == PULL_DOWN && pullDistance >= headView.getHeight()) {
			state = REFRESHING;
			headView.setText("正在刷新...");
			scrollTo(0, -headView.getHeight());
			if (listener != null) {
				listener.onRefresh(this);
			}
		} else if (up && pull == PULL_UP && pullDistance >= footView.getHeight()) {
			state = LOADING;
			footView.setText("正在加载...");
			scrollTo(0, footView.getHeight());
			if (listener != null) {
				listener.onLoadMore(this);
			}
		} else if (state == IDLE) {
			scrollTo(0, 0);
		}
		pull = PULL_NONE;
		pullDistance = 0;
	}

	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉加载更多 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
