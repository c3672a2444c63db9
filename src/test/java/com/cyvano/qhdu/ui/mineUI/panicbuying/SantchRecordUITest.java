/*
 * Tests the flash-sale order list against the ServerRule server. Setup places two orders for one
 * goods item and ships the first. The tests then check how rows show sent and unsent orders,
 * confirm receipt through a dialog, open an order's details, and filter the second tab to unsent
 * orders. The buyer, the goods and server orders 1 and 2 are shared by all tests through the
 * @Before method.
 */
package com.cyvano.qhdu.ui.mineUI.panicbuying;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.flashSaleUI.Buyer;
import com.cyvano.qhdu.ui.mineUI.winprize.PanicBuyingUI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.FlashSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SantchRecordUITest {
    @Rule
    public ServerRule net = new ServerRule();
    private Buyer buyer;
    private FlashSale.Goods cup;

    @Before
    public void twoOrdersTheFirstSent() throws Exception {
        buyer = new Buyer(net.server, 500);
        cup = Buyer.onSale(net.server, true);
        buyer.buy(cup, 1, "-1");
        buyer.buy(cup, 2, "-1");
        net.server.flashSale.ship(1, "顺丰", "SF1001");
    }

    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheOrdersAndConfirmsTheSentOneReceived() throws Exception {
        SantchRecordUI ui = Robolectric.setupActivity(SantchRecordUI.class);
        final ListView list = (ListView) ui.findViewById(R.id.lv_listview);
        // Row 0 is the unsent order 2 and row 1 the shipped order 1, so the newer order comes
        // first.
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("未发货", text(row(list, 0), R.id.tv_state));
        View sent = row(list, 1);
        assertEquals("￥" + cup.integral, text(sent, R.id.tv_shopAll_price));
        assertTrue(text(sent, R.id.tv_shopPrice).contains("SF1001"));
        assertEquals(View.VISIBLE, sent.findViewById(R.id.tv_confirm).getVisibility());
        // A second view is inflated for the same row while it still shows the confirm button. It
        // is kept to be passed back as a convertView later.
        View another = row(list, 1);

        sent.findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Dqueding).performClick();
        // Confirming sets the server order's delivery to "3".
        ServerRule.await(() -> net.server.flashSale.order(1).delivery.equals("3"));
        // The awaited text is read from the same detached view that was clicked, so the reply must
        // change that row view itself, without any reload.
        ServerRule.await(() -> text(sent, R.id.tv_state).equals("已收货"));
        assertEquals(View.GONE, sent.findViewById(R.id.tv_confirm).getVisibility());

        // a row that showed the confirm button, reused for the received order
        list.getAdapter().getView(1, another, list);
        // Binding the received order into a view that had the button visible must hide the button
        // and show the state again.
        assertEquals(View.GONE, another.findViewById(R.id.tv_confirm).getVisibility());
        assertEquals(View.VISIBLE, another.findViewById(R.id.tv_state).getVisibility());
    }

    @Test
    public void anOrderOpensItsDetails() throws Exception {
        SantchRecordUI ui = Robolectric.setupActivity(SantchRecordUI.class);
        final ListView list = (ListView) ui.findViewById(R.id.lv_listview);
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the shipped order 1.
        list.performItemClick(row(list, 1), 1, 1);
        Intent intent = shadowOf(ui).getNextStartedActivity();
        assertEquals(PanicBuyingUI.class.getName(), intent.getComponent().getClassName());

        PanicBuyingUI details = Robolectric.buildActivity(PanicBuyingUI.class, intent).setup().get();
        TextView orderNum = (TextView) details.findViewById(R.id.tv_orderNum);
        // The details are loaded over the network, so the order number is awaited before the other
        // fields are read.
        ServerRule.await(() -> orderNum.getText().toString().equals(net.server.flashSale.order(1).orderNum));
        assertEquals("余额支付", ((TextView) details.findViewById(R.id.tv_pay_way)).getText().toString());
        assertEquals(net.server.flashSale.bendi, ((TextView) details.findViewById(R.id.tv_local_address)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_local_take).getVisibility());
    }

    @Test
    public void theSecondTabListsTheOrdersNotSent() throws Exception {
        SantchRecordUI ui = Robolectric.setupActivity(SantchRecordUI.class);
        final ListView list = (ListView) ui.findViewById(R.id.lv_listview);
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        // tv_02 filters the list down to the unsent order, which is order 2.
        ui.findViewById(R.id.tv_02).performClick();
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(net.server.flashSale.order(2).orderNum, text(row(list, 0), R.id.tv_orderNum));
    }
}
