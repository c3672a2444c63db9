/*
 * Drives PullToRefreshLayout with synthetic drags over a ListView and records which refresh
 * callbacks fire. show builds the layout, the list and the listener and lays them out. drag feeds
 * one down, ten evenly spaced moves and an up, then runs the posted main-thread work so that any
 * spring-back settles before the asserts. A short list sits at both its top and its end, so a pull
 * in either direction reaches the layout; a long list must scroll first.
 */
package com.cyvano.qhdu.views;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {
    private final List<String> calls = new ArrayList<>();
    private PullToRefreshLayout layout;
    private ListView list;

    /**
     * rows decides whether the list fits: three rows fit, while one hundred must scroll.
     */
    private void show(int rows) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            items.add("第" + i + "条");
        }
        layout = new PullToRefreshLayout(activity);
        list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        layout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                calls.add("loadMore");
            }
        });
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();
    }

    private void drag(float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // For drag(100, 350) the moves land at 125, 150 and so on, up to 350.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    100, fromY + (toY - fromY) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 100, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pullsCallRefreshAndLoadMoreOnceUntilFinished() {
        show(3);
        // A 30 px pull fires nothing and springs back to scrollY 0.
        drag(100, 130);
        assertEquals(0, calls.size());
        assertEquals(0, layout.getScrollY());

        drag(100, 350);
        assertEquals(Arrays.asList("refresh"), calls);
        // A negative scrollY means the layout stays pulled down while refreshing, and a second
        // pull must not fire onRefresh again.
        assertTrue(layout.getScrollY() < 0);
        drag(100, 350);
        assertEquals(Arrays.asList("refresh"), calls);
        layout.refreshFinish(0);
        assertEquals(0, layout.getScrollY());

        // Dragging up by 250 px calls onLoadMore and leaves scrollY positive until loadmoreFinish
        // is called.
        drag(350, 100);
        assertEquals(Arrays.asList("refresh", "loadMore"), calls);
        assertTrue(layout.getScrollY() > 0);
        layout.loadmoreFinish(0);
        assertEquals(0, layout.getScrollY());
    }

    @Test
    public void aLongListScrollsUntilItsEndBeforeLoadingMore() {
        show(100);
        drag(350, 100);
        assertEquals(0, calls.size());
        // The upward drag scrolled the list itself instead of triggering load-more.
        assertTrue(list.getFirstVisiblePosition() > 0);

        drag(100, 160);
        assertEquals(0, calls.size());

        // Jumping to the last row puts the list at its end, so the next upward drag reaches the
        // layout.
        list.setSelection(99);
        ShadowLooper.idleMainLooper();
        drag(350, 100);
        assertEquals(Arrays.asList("loadMore"), calls);
    }
}
