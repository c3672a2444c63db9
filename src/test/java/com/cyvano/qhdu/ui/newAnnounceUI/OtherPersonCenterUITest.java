/*
 * Drives OtherPersonCenterUI under Robolectric against the ServerRule server. A Shopper first buys
 * and posts show orders. The activity is then opened with that shopper's id, and its single
 * ListView is read through the adapter. The tab clicks change what the same list holds, so each
 * check waits with ServerRule.await until the adapter's count and first row match the expected
 * tab. The reuse checks pass a row built for one item as convertView for another, so a field left
 * over from the first item would show up.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.Shopper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.Catalog;

import static com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUITest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OtherPersonCenterUITest {
    @Rule
    public ServerRule net = new ServerRule();

    /**
     * Builds a fresh row with a null convertView and reads one TextView from it, so it sees what
     * the adapter binds for that position. The id must name a TextView in the row layout, or the
     * cast throws.
     */
    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** Another user's centre, opened with that user's id as the app opens it. */
    private static OtherPersonCenterUI open(Shopper user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPersonCenterUI.class);
        // The id is sent as a String, the same form PrizeDetailsUI puts when its winner's name is
        // clicked (checked in PrizeDetailsUITest).
        intent.putExtra("id", String.valueOf(user.user.id));
        // setup() runs create, start and resume, so the screen has made its first request before
        // the test starts waiting.
        return Robolectric.buildActivity(OtherPersonCenterUI.class, intent).setup().get();
    }

    @Test
    public void showsAnotherUsersBuysWinsAndShowOrders() throws Exception {
        // With no countdown, a period that sells out is drawn at once. Buying 20 shares of goods 1
        // sells its first period out, which gives the win used below.
        net.server.catalog.countdownMillis = 0;
        Shopper a = new Shopper(net.server, "甲", 100);
        a.buy(1, 20);
        a.buy(2, 3);
        a.showOrder(net.server.catalog.records.wins.get(0), "手环到了", "很好用");

        OtherPersonCenterUI ui = open(a);
        final ListView list = (ListView) ui.findViewById(R.id.lv_listview);
        // Row 0 is the later buy (goods 2, 3 shares, not drawn) and row 1 is the drawn goods 1
        // period, so this list runs newest first.
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("昵称：甲", text(ui, R.id.tv_name));
        assertEquals("(第1期)华为手机", cell(list, 0, R.id.tv_title));
        assertEquals("本期参与 : 3人次", cell(list, 0, R.id.tv_canyuNum));
        Catalog.Period won = net.server.catalog.goods("1").period(1);
        // The expected number is read from the server's period after the draw, not written into
        // the test.
        assertEquals(String.valueOf(won.luckCode), cell(list, 1, R.id.tv_lucklyNum));
        // the drawn row reused for the period not drawn yet keeps no lucky number
        View reused = list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(0, reused, list);
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_lucklyNum)).getText().toString());

        ui.findViewById(R.id.tv_wp_record).performClick();
        // Both the count and the first title are awaited, because the previous tab's two rows stay
        // in the adapter until this tab's answer arrives.
        ServerRule.await(() -> list.getAdapter().getCount() == 1 && cell(list, 0, R.id.tv_title).equals("(第1期)小米手环"));
        // This tab writes its count with a different colon and spacing than the buys tab does.
        assertEquals("本期参与：20人次", cell(list, 0, R.id.tv_canyuNum));

        ui.findViewById(R.id.tv_so_record).performClick();
        ServerRule.await(() -> list.getAdapter().getCount() == 1 && cell(list, 0, R.id.tv_showorder_TiMu).equals("手环到了"));
    }

    @Test
    public void aShowOrderRowReusedForOneWithTwoPicturesShowsNone() throws Exception {
        net.server.catalog.countdownMillis = 0;
        Shopper a = new Shopper(net.server, "甲", 100);
        a.buy(1, 20);
        // Buying 50 shares of goods 12 must also end in a win, because wins.get(1) is read next.
        a.buy(12, 50);
        a.showOrder(net.server.catalog.records.wins.get(0), "手环到了", "很好用");
        a.showOrder(net.server.catalog.records.wins.get(1), "会员卡", "看剧方便");
        // Removes the entry at index 2 from the second share's pictures, which leaves the
        // two-picture case the test is named for.
        net.server.catalog.records.shares.get(1).pics.remove(2);

        OtherPersonCenterUI ui = open(a);
        final ListView list = (ListView) ui.findViewById(R.id.lv_listview);
        ui.findViewById(R.id.tv_so_record).performClick();
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        // The order of the two rows is not assumed. two is the position of the share titled "会员卡",
        // and 1 - two is the other share's position.
        int two = cell(list, 0, R.id.tv_showorder_TiMu).equals("会员卡") ? 0 : 1;
        View reused = list.getAdapter().getView(1 - two, null, list);
        // The other share's row has its first image set, so when that row is reused for the
        // two-picture share (next lines), the image must be cleared.
        assertNotNull(((ImageView) reused.findViewById(R.id.iv_showOrder_image01)).getDrawable());
        list.getAdapter().getView(two, reused, list);
        assertNull(((ImageView) reused.findViewById(R.id.iv_showOrder_image01)).getDrawable());
    }
}
