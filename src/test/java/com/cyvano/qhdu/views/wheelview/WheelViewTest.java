/*
 * Checks WheelView's current-item rules and touch scrolling against a five-item TextWheelAdapter.
 * setUp measures the wheel at an exact 200 px width with unspecified height and then lays it out,
 * so the tests take one item's height as the measured height divided by the seven visible items.
 * One events list records changes as old>new, plus the start and finish of scrolling, so each test
 * asserts the whole sequence.
 */
package com.cyvano.qhdu.views.wheelview;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvano.qhdu.beans.CityBean;
import com.cyvano.qhdu.views.wheelview.adapter.TextWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private Activity activity;
    private TextWheelAdapter adapter;
    private WheelView wheel;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        adapter = new TextWheelAdapter(activity, cities("北京", "天津", "河北", "山西", "内蒙古"));
        wheel = new WheelView(activity);
        wheel.setViewAdapter(adapter);
        wheel.setVisibleItems(7);
        wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events.add("started");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("finished:" + w.getCurrentItem());
            }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
    }

    private static List<CityBean> cities(String... names) {
        List<CityBean> list = new ArrayList<>();
        for (String name : names) {
            CityBean bean = new CityBean();
            bean.setId(name);
            bean.setCity_name(name);
            list.add(bean);
        }
        return list;
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void setCurrentItemTellsTheChangedListenerOnlyOfAChangeAndStaysInRange() {
        wheel.setCurrentItem(2);
        wheel.setCurrentItem(2);
        // 9 is past the last index 4, so the item is held at 4; repeating 2 logs nothing because
        // the item did not change.
        wheel.setCurrentItem(9);
        assertEquals(4, wheel.getCurrentItem());
        assertEquals(Arrays.asList("0>2", "2>4"), events);
    }

    @Test
    public void aDragMovesOneItemPerItemHeightAndStopsAtTheEnds() {
        float itemHeight = wheel.getMeasuredHeight() / 7f;
        float y = wheel.getMeasuredHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, y);
        for (int i = 1; i <= 11; i++) {
            // Eleven moves of a fifth of an item each pull the wheel up by 2.2 item heights, which
            // passes two item boundaries: 0>1, then 1>2.
            touch(MotionEvent.ACTION_MOVE, y - i * itemHeight / 5);
        }
        touch(MotionEvent.ACTION_UP, y - 11 * itemHeight / 5);
        assertEquals(Arrays.asList("started", "0>1", "1>2", "finished:2"), events);

        events.clear();
        touch(MotionEvent.ACTION_DOWN, y);
        for (int i = 1; i <= 10; i++) {
            // Ten item heights down from item 2 would go past index 0, so the wheel stops there
            // after two changes.
            touch(MotionEvent.ACTION_MOVE, y + i * itemHeight);
        }
        touch(MotionEvent.ACTION_UP, y + 10 * itemHeight);
        assertEquals(Arrays.asList("started", "2>1", "1>0", "finished:0"), events);
    }

    @Test
    public void newDataKeepsTheCurrentItemWithinIt() {
        wheel.setCurrentItem(3);
        adapter.setList(cities("石家庄", "唐山"));
        // With the current item at 3, a two-item list brings it down to that list's last index, 1;
        // the longer list that follows leaves 1 alone.
        assertEquals(1, wheel.getCurrentItem());
        adapter.setList(cities("太原", "大同", "阳泉", "长治"));
        assertEquals(1, wheel.getCurrentItem());
    }
}
