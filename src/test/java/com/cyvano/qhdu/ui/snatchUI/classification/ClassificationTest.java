/*
 * Opens the category screen against the test server, waits for its five category rows, then clicks
 * the third and checks that the TenUI it starts shows that category's title and lists its two
 * goods. The intent Robolectric recorded for the click is passed to buildActivity, so the second
 * screen gets the same extras the app sent.
 */
package com.cyvano.qhdu.ui.snatchUI.classification;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.snatchUI.tens.TenUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassificationTest {
    @Rule
    public ServerRule net = new ServerRule();

    @Test
    public void aCategoryOpensTheListOfItsGoods() throws Exception {
        Classification ui = Robolectric.setupActivity(Classification.class);
        final LinearLayout categories = (LinearLayout) ui.findViewById(R.id.ll_classification);
        // The rows come from the server, so their count goes through ServerRule.await before any
        // row is read.
        ServerRule.await(() -> categories.getChildCount() == 5);
        assertEquals("电脑办公", ((TextView) categories.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());

        categories.getChildAt(2).performClick();
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(TenUI.class.getName(), next.getComponent().getClassName());
        TenUI ten = Robolectric.buildActivity(TenUI.class, next).setup().get();
        assertEquals("电脑办公", ((TextView) ten.findViewById(R.id.tv_title)).getText().toString());
        final ListView list = (ListView) ten.findViewById(R.id.lv_listview);
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        // getView with a null convertView inflates a fresh row, so each title is read from its own
        // view and not from one the ListView reused.
        assertEquals("联想笔记本", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_ten_title)).getText().toString());
        assertEquals("无线鼠标", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_ten_title)).getText().toString());
    }
}
