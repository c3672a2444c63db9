package com.cyvano.qhdu.ui.flashSaleUI;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.adapters.AddressAdapter;
import com.cyvano.qhdu.ui.mineUI.personaldata.AddressDetails;
import com.cyvano.qhdu.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import payprovider.PayProvider;
import shopserver.FlashSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FillOrderUITest {
    @Rule
    public ServerRule net = new ServerRule();

    /**
     * ServerRule resets these before each test; resetting after as well leaves nothing set once
     * this class finishes.
     */
    @After
    public void unpaid() {
        PayProvider.setPaid(false);
        WXPayEntryActivity.success = 0;
    }

    /**
     * The id and num extras pick the goods and the count; the name, shown with a leading space,
     * means the goods reply has arrived.
     */
    private ActivityController<FillOrderUI> open(FlashSale.Goods g, int num) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillOrderUI.class).putExtra("id", g.id).putExtra("num", num);
        ActivityController<FillOrderUI> controller = Robolectric.buildActivity(FillOrderUI.class, intent).setup();
        TextView name = (TextView) controller.get().findViewById(R.id.tv_shop_name);
        ServerRule.await(() -> name.getText().toString().equals(" " + g.name));
        return controller;
    }

    private String text(Activity ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    @Test
    public void paysByBalanceAndTakesAtTheShop() throws Exception {
        Buyer buyer = new Buyer(net.server, 100);
        FlashSale.Goods cup = Buyer.onSale(net.server, true);
        FillOrderUI ui = open(cup, 2).get();
        // The Buyer's balance of 100 shows before any choice is made.
        assertEquals("可用余额：100夺宝币", text(ui, R.id.tv_yue));
        assertEquals(View.VISIBLE, ui.findViewById(R.id.tv_address_empty).getVisibility());

        // Choosing pick-up at the shop lets the order go through without an address.
        ui.findViewById(R.id.rl_local_take).performClick();
        ui.findViewById(R.id.tv_confirm).performClick();
        ServerRule.await(() -> shadowOf(ui).peekNextStartedActivity() != null);
        assertEquals(BuySuccessUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        // Two pieces take 78 from 100, leaving 22, and sold goes from 10 to 12.
        assertEquals(22, buyer.user.gold, 0);
        assertEquals(12, cup.sold);
        FlashSale.Order order = net.server.flashSale.order(1);
        assertEquals("1", order.paystatus);
        // "-1" is the address id stored for an order taken at the shop.
        assertEquals("-1", order.addressId);
    }

    @Test
    public void paysTheRestByWeChatToTheAddressChosen() throws Exception {
        Buyer buyer = new Buyer(net.server, 10);
        buyer.address("张三");
        buyer.address("李四");
        FlashSale.Goods cup = Buyer.onSale(net.server, true);
        ActivityController<FillOrderUI> controller = open(cup, 2);
        FillOrderUI ui = controller.get();
        // The screen first shows 张三, the first address added.
        assertEquals("张三", text(ui, R.id.tv_name));
        // With 10 in balance, 68 of the 78 for two pieces is left to pay.
        assertEquals("￥68.00", text(ui, R.id.tv_otherPay));

        ui.findViewById(R.id.rl_address).performClick();
        Intent pick = shadowOf(ui).getNextStartedActivity();
        AddressDetails addresses = Robolectric.buildActivity(AddressDetails.class, pick).setup().get();
        ListView list = (ListView) addresses.findViewById(R.id.lv_listview);
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The list order is not assumed; the row holding 李四 is looked up first.
        int li = ((AddressAdapter) list.getAdapter()).getItem(0).getName().equals("李四") ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(li, null, list), li, li);
        // The picker's result is passed back by hand, since Robolectric does not deliver it
        // between separately built screens.
        shadowOf(ui).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("李四", text(ui, R.id.tv_name));

        PayProvider.setPaid(true);
        ui.findViewById(R.id.tv_confirm).performClick();
        ServerRule.await(() -> shadowOf(ui).peekNextStartedActivity() != null);
        Intent wx = shadowOf(ui).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        // Pausing and resuming FillOrderUI stands in for returning from WeChat; the payment result
        // is expected to be checked on resume.
        controller.pause().resume();
        assertEquals(BuySuccessUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());

        FlashSale.Order order = net.server.flashSale.order(1);
        assertEquals("1", order.paystatus);
        assertEquals(68, order.payPrice, 0);
        assertEquals("李四", net.server.addresses.address(buyer.user, order.addressId).get("name"));
        // The whole balance of 10 is used up, and WeChat pays the other 68.
        assertEquals(0, buyer.user.gold, 0);
        assertEquals(12, cup.sold);
    }

    @Test
    public void anUnpaidOrderTakesNothing() throws Exception {
        Buyer buyer = new Buyer(net.server, 10);
        FlashSale.Goods cup = Buyer.onSale(net.server, true);
        ActivityController<FillOrderUI> controller = open(cup, 1);
        FillOrderUI ui = controller.get();
        ui.findViewById(R.id.rl_local_take).performClick();
        ui.findViewById(R.id.tv_confirm).performClick();
        ServerRule.await(() -> shadowOf(ui).peekNextStartedActivity() != null);
        // PayProvider is unpaid here, so the WeChat screen reports no success.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(ui).getNextStartedActivity()).setup();
        controller.pause().resume();
        assertNull(shadowOf(ui).getNextStartedActivity());
        assertEquals(0, WXPayEntryActivity.success); // taken here, not left for TotalPay or RechargeUI
        // The order stays unpaid, and neither the balance nor the stock changes.
        assertEquals("0", net.server.flashSale.order(1).paystatus);
        assertEquals(10, buyer.user.gold, 0);
        assertEquals(10, cup.sold);
    }

    @Test
    public void refusesWhenTheBalanceTheStockOrTheSlotNoLongerAllow() throws Exception {
        Buyer buyer = new Buyer(net.server, 100);
        FlashSale.Goods cup = Buyer.onSale(net.server, true);
        FillOrderUI ui = open(cup, 2).get();
        ui.findViewById(R.id.rl_local_take).performClick();

        // 50 is less than the 78 that two pieces cost.
        buyer.user.gold = 50;
        ui.findViewById(R.id.tv_confirm).performClick();
        ServerRule.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        buyer.user.gold = 100;
        // Leaves one piece in stock for an order of two.
        cup.sold = cup.stock - 1;
        ui.findViewById(R.id.tv_confirm).performClick();
        ServerRule.await(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));

        // Stock is restored first, so the only failing check left is the time slot.
        cup.sold = 10;
        // A slot whose end equals its begin is over.
        cup.slot.end = cup.slot.begin;
        ui.findViewById(R.id.tv_confirm).performClick();
        ServerRule.await(() -> "抢购已结束".equals(ShadowToast.getTextOfLatestToast()));

        // None of the three refusals opened a screen, created an order or took any balance.
        assertNull(shadowOf(ui).getNextStartedActivity());
        assertEquals(0, net.server.flashSale.orders.size());
        assertEquals(100, buyer.user.gold, 0);
    }

    @Test
    public void goodsNotTakenAtTheShopNeedAnAddress() throws Exception {
        new Buyer(net.server, 500);
        // These goods have no pick-up, so the pick-up choice is hidden, and this buyer has no
        // address.
        FlashSale.Goods earphones = Buyer.onSale(net.server, false);
        FillOrderUI ui = open(earphones, 1).get();
        assertEquals(View.GONE, ui.findViewById(R.id.rl_local_take).getVisibility());
        ui.findViewById(R.id.tv_confirm).performClick();
        ServerRule.await(() -> "请先添加地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, net.server.flashSale.orders.size());
    }
}
