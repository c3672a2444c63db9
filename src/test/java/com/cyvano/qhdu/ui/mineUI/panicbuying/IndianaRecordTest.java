/*
 * Tests the list of a shopper's buys. Purchases are made on the server through Shopper, and the
 * list is switched between tabs with tv_02 and tv_03. One row opens SearchNumUI with its numbers.
 * A load-more that is refused because of a stale session must end and then fetch the same page
 * after signing in again.
 */
package com.cyvano.qhdu.ui.mineUI.panicbuying;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.Shopper;
import com.cyvano.qhdu.views.PullToRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.cyvano.qhdu.ui.mineUI.TiXianUITest.drag;
import static com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUITest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndianaRecordTest {
    @Rule
    public ServerRule net = new ServerRule();

    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsMyBuysByStateAndShowsTheNumbersOfOne() throws Exception {
        net.server.catalog.countdownMillis = 0;
        // Another shopper buys 4 on item 2 before this shopper's buys, so this shopper's three
        // numbers there do not start at the lowest one.
        new Shopper(net.server, "乙", 50).buy(2, 4);
        Shopper me = new Shopper(net.server, "甲", 50).signIn();
        me.buy(1, 20);
        me.buy(2, 3);

        IndianaRecord ui = Robolectric.setupActivity(IndianaRecord.class);
        final ListView list = (ListView) ui.findViewById(R.id.lv_listview);
        // The first tab lists both of this shopper's rounds, and none belonging to the other
        // shopper.
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("第(1)期华为手机", title(list, 0));
        ui.findViewById(R.id.tv_02).performClick();
        ServerRule.await(() -> list.getAdapter().getCount() == 1 && title(list, 0).equals("第(1)期小米手环"));
        ui.findViewById(R.id.tv_03).performClick();
        ServerRule.await(() -> list.getAdapter().getCount() == 1 && title(list, 0).equals("第(1)期华为手机"));

        // The number button on the remaining row starts SearchNumUI. That start intent is built
        // into a new activity by hand.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_search_num).performClick();
        SearchNumUI numbers = Robolectric.buildActivity(SearchNumUI.class, shadowOf(ui).getNextStartedActivity()).setup().get();
        assertEquals("3", text(numbers, R.id.tv_renci));
        final GridView grid = (GridView) numbers.findViewById(R.id.gv_gridview);
        // The grid fills from the server after setup, while tv_renci is already set from the
        // intent.
        ServerRule.await(() -> grid.getAdapter().getCount() == 3);
        assertEquals("10000005", grid.getAdapter().getItem(0).toString());
        assertEquals("10000007", grid.getAdapter().getItem(2).toString());
    }

    @Test
    public void aRefusedLoadMoreIsFinishedAndLoadsTheSamePageAgain() throws Exception {
        Shopper me = new Shopper(net.server, "甲", 50).signIn();
        // Eleven single buys make one more record than the first page of 10 holds.
        for (int i = 0; i < 11; i++) me.buy(1, 1);
        IndianaRecord ui = Robolectric.setupActivity(IndianaRecord.class);
        final ListView list = (ListView) ui.findViewById(R.id.lv_listview);
        final PullToRefreshLayout pull = (PullToRefreshLayout) ui.findViewById(R.id.ll_pullToRefresh);
        ServerRule.await(() -> list.getAdapter().getCount() == 10);
        // Selecting the last row and waiting until the list cannot scroll further down puts it at
        // its end, where an upward drag counts as load-more.
        list.setSelection(9);
        ServerRule.await(() -> !list.canScrollVertically(1));

        net.server.store.login(me.user); // signed in elsewhere: the app's token is refused
        drag(pull, 350, 100);
        // Waiting for scrollY 0 shows that the refused load was still ended and did not leave the
        // footer open.
        ServerRule.await(() -> pull.getScrollY() == 0);
        me.signIn();
        drag(pull, 350, 100);
        // After signing in again, the same drag brings the 11th record, so the refused attempt did
        // not count its page as loaded.
        ServerRule.await(() -> list.getAdapter().getCount() == 11 && pull.getScrollY() == 0);
    }
}
