/*
 * Robolectric tests of the flash-sale tab of MainUI against the server held by ServerRule. The
 * setup rewrites the first three slots' times, opens the tab and waits until the server's slot
 * data is shown. openSlot taps a slot bar and polls until the list holds that slot's goods. The
 * tests then check status labels, prices, buy buttons, countdown visibility and the intent a row
 * starts. Server data is changed directly, so each change must come before the tap or resume that
 * makes the screen fetch it.
 */
package com.cyvano.qhdu.ui.flashSaleUI;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.flashSaleUI.flassaletheme.ShopDetails;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import shopserver.FlashSale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashSaleFTest {
    @Rule
    public ServerRule net = new ServerRule();
    /**
     * BARS and STATES are parallel arrays: index i is the tappable bar and the status text of slot
     * i, the same index as in slots.
     */
    private static final int[] BARS = {R.id.ll_qianggou01, R.id.ll_qianggou02, R.id.ll_qianggou03, R.id.ll_qianggou04, R.id.ll_qianggou05};
    private static final int[] STATES = {R.id.tv_qianggou01, R.id.tv_qianggou02, R.id.tv_qianggou03, R.id.tv_qianggou04, R.id.tv_qianggou05};
    private List<FlashSale.Slot> slots;
    private ActivityController<MainUI> home;
    private MainUI main;

    /** Slot 1 over, slot 2 on sale all day, slot 3 not begun; the flash-sale tab of the main screen open. */
    @Before
    public void openTheFlashSale() throws Exception {
        slots = net.server.flashSale.slots;
        // These bounds keep the outcome independent of the clock when the test runs: "00:00" to
        // "24:00" spans the whole day, and "24:00" as a begin lies at its very end.
        slots.get(0).end = "00:00";
        slots.get(1).begin = "00:00";
        slots.get(1).end = "24:00";
        slots.get(2).begin = "24:00";
        slots.get(2).end = "24:00";
        home = Robolectric.buildActivity(MainUI.class).setup();
        main = home.get();
        // Tapping rb_2 selects the flash-sale tab, which starts the slot load.
        main.findViewById(R.id.rb_2).performClick();
        // Both the second slot's time and its status must match, so the server's slot data is
        // bound before any test reads it.
        ServerRule.await(() -> text(main, R.id.tv_time02).equals("00:00") && text(main, STATES[1]).equals("抢购中"));
    }

    private static String text(Activity ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    /**
     * Same as the Activity overload, but it looks inside a single inflated list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The first row's title is checked along with the count because the list already holds two
     * rows from the previous slot; the count alone would pass before the new slot's goods arrive.
     */
    private ListView openSlot(int i, FlashSale.Goods first) throws Exception {
        main.findViewById(BARS[i]).performClick();
        ListView list = (ListView) main.findViewById(R.id.lv_FlashSale_listView);
        // getView(0, null, list) inflates a fresh row on every poll, so it reflects the adapter's
        // current data and not a stale visible child.
        ServerRule.await(() -> list.getAdapter().getCount() == 2
                && text(list.getAdapter().getView(0, null, list), R.id.iv_FlashSale_title).equals(first.name));
        return list;
    }

    @Test
    public void showsTheSlotsAndTheGoodsOfTheOneChosenCountingDownToItsEnd() throws Exception {
        assertEquals("已结束", text(main, STATES[0]));
        assertEquals("即将开始", text(main, STATES[2]));
        FlashSale.Goods cup = net.server.flashSale.goods("3");
        ListView list = openSlot(1, cup);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("￥39", text(row, R.id.tv_FlashSale_nowPrice));
        assertEquals("原价￥59", text(row, R.id.tv_FlashSale_oldPrice));
        assertEquals("10/50", text(row, R.id.tv_FlashSale_yet));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_count_down).getVisibility());
        // The countdown digits are filled in after the layout is made visible, so the test polls
        // for them.
        ServerRule.await(() -> !text(main, R.id.tv_FlashSale_endHour).isEmpty());

        row.findViewById(R.id.tv_FlashSale_goShop).performClick();
        // getNextStartedActivity consumes the intent, so a later call would not return it again.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(cup.id, details.getStringExtra("id"));
    }

    @Test
    public void soldOutGoodsAndSlotsNotOnSaleOfferNoBuying() throws Exception {
        FlashSale.Goods earphones = net.server.flashSale.goods("4");
        // Setting sold to stock makes the goods sold out before the slot is opened, so the fetched
        // list already carries that state.
        earphones.sold = earphones.stock;
        ListView list = openSlot(1, net.server.flashSale.goods("3"));
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_FlashSale_goShop).getVisibility());

        // Slot 0 is over and slot 2 has not begun; for both, the header shows their state and the
        // countdown is hidden.
        openSlot(0, net.server.flashSale.goods("1"));
        assertEquals("已结束", text(main, R.id.tv_FlashSale_Start));
        assertEquals(View.GONE, main.findViewById(R.id.ll_count_down).getVisibility());
        openSlot(2, net.server.flashSale.goods("5"));
        assertEquals("即将开始", text(main, R.id.tv_FlashSale_Start));
        assertEquals(View.GONE, main.findViewById(R.id.ll_count_down).getVisibility());
    }

    @Test
    public void slotsReloadedOnResumeShowTheirOwnGoods() throws Exception {
        openSlot(1, net.server.flashSale.goods("3"));
        // After the first slot is removed, position 1 holds the former third slot, whose first
        // goods is "5". The reload on resume must therefore show those goods, not the goods of the
        // slot that was open before.
        slots.remove(0);
        home.pause().resume();
        ListView list = (ListView) main.findViewById(R.id.lv_FlashSale_listView);
        FlashSale.Goods third = net.server.flashSale.goods("5");
        ServerRule.await(() -> list.getAdapter().getCount() == 2
                && text(list.getAdapter().getView(0, null, list), R.id.iv_FlashSale_title).equals(third.name));
    }
}
