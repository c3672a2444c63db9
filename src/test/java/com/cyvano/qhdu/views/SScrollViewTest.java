/*
 * Puts a thirty-row AllListView inside an SScrollView. The test checks that every row is laid out
 * as a child, that scrolling reports each new y to the scroll listener, and that the bottom
 * listener is called on reaching the end. Both listeners append to one list, so the test also
 * fixes the order in which they are called.
 */
package com.cyvano.qhdu.views;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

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
public class SScrollViewTest {

    @Test
    public void anAllListViewShowsEveryRowAndTheScrollViewTellsWhereItIsAndTheBottom() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add("第" + i + "条");
        }
        SScrollView scrollView = new SScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        AllListView list = new AllListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(content);
        final List<String> events = new ArrayList<>();
        scrollView.setOnScrollViewListener((view, x, y, oldx, oldy) -> events.add("y" + y));
        scrollView.setBottomListener(() -> events.add("bottom"));
        activity.setContentView(scrollView);
        ShadowLooper.idleMainLooper();

        assertEquals(30, list.getChildCount());

        // bottom is the largest scrollY: the content height minus the scroll view's own height.
        int bottom = content.getHeight() - scrollView.getHeight();
        scrollView.scrollTo(0, 100);
        scrollView.scrollTo(0, bottom);
        scrollView.scrollTo(0, bottom - 10);
        // Reaching bottom logs y first and then bottom; moving 10 px back up logs only y, so being
        // 10 px short of the end does not count as the bottom.
        assertEquals(Arrays.asList("y100", "y" + bottom, "bottom", "y" + (bottom - 10)), events);
    }
}
