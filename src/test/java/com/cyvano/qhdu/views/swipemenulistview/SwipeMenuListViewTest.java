/*
 * Builds a three-row SwipeMenuListView in which every row gets a two-item menu, each item 100 px
 * wide, and plays horizontal gestures on it. gesture sends a down, five evenly spaced moves and an
 * up at one y, then runs the posted work so that open and close animations end before a row's
 * scrollX is read. Equal fromX and toX make a gesture a tap. Clicks are logged as position, index
 * and item title.
 */
package com.cyvano.qhdu.views.swipemenulistview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {
    private final List<String> clicks = new ArrayList<>();
    private SwipeMenuListView list;

    private void gesture(float fromX, float toX, float y) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static SwipeMenuItem item(Activity activity, String title) {
        SwipeMenuItem item = new SwipeMenuItem(activity);
        item.setBackground(new ColorDrawable(Color.RED));
        item.setWidth(100);
        item.setTitle(title);
        return item;
    }

    @Test
    public void aSwipeOpensTheRowsMenuAndAClickOnAnItemGivesPositionAndIndex() {
        final Activity activity = Robolectric.setupActivity(Activity.class);
        list = new SwipeMenuListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("一", "二", "三")));
        list.setMenuCreator(menu -> {
            menu.addMenuItem(item(activity, "收藏"));
            menu.addMenuItem(item(activity, "删除"));
        });
        list.setOnMenuItemClickListener((position, menu, index) ->
                clicks.add(position + ":" + index + ":" + menu.getMenuItem(index).getTitle()));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        View row0 = list.getChildAt(0);
        View row1 = list.getChildAt(1);
        // y1 is the vertical middle of the second row, so gestures at it hit position 1.
        float y1 = row1.getTop() + row1.getHeight() / 2f;
        int width = list.getWidth();

        // 滑动不到菜单一半：收起
        gesture(width - 20, width - 80, y1);
        // The swipe covered 60 px against the 200 px of the two items, so the row scrolls back to
        // 0.
        assertEquals(0, row1.getScrollX());

        gesture(width - 20, 20, y1);
        // Fully open, the row's scrollX equals the two item widths added together, 100 + 100.
        assertEquals(200, row1.getScrollX());
        // 菜单打开时点右边的菜单项
        gesture(width - 50, width - 50, y1);
        // x = width - 50 falls in the last 100 px, which hold the second item, so position 1,
        // index 1 and the title 删除 are logged; the click also closes the menu.
        assertEquals(Arrays.asList("1:1:删除"), clicks);
        assertEquals(0, row1.getScrollX());

        // 打开另一行时，按别的行收起它
        gesture(width - 20, 20, row0.getHeight() / 2f);
        assertEquals(200, row0.getScrollX());
        gesture(width - 50, width - 50, y1);
        assertEquals(0, row0.getScrollX());
        // The tap only closed row 0's menu, and no item click was logged for row 1.
        assertEquals(1, clicks.size());
    }
}
