/*
 * Builds a cart of 3 shares of goods 1 and 10 of goods 5 (13 in all), opens MainUI on the cart
 * tab, commits the cart and builds TotalPay from the started intent. The tests then pay from the
 * balance alone, or from the balance plus PayProvider with WXPayEntryActivity handing control
 * back, or meet a refusal. PayProvider's paid flag is static, so it is reset after each test to
 * keep one test from paying for the next.
 */
package com.cyvano.qhdu.ui.shopCarUI.playUI;

import android.content.Intent;
import android.view.View;

import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.Shopper;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.shopCarUI.GoSnatchUI;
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

import java.util.Arrays;

import payprovider.PayProvider;
import shopserver.Catalog;

import static com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUITest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TotalPayTest {
    @Rule
    public ServerRule net = new ServerRule();

    @After
    public void unpaid() {
        PayProvider.setPaid(false);
    }

    /** A cart of 3 shares of goods 1 and 10 of goods 5, paid from the cart tab: TotalPay once it has the amounts. */
    private ActivityController<TotalPay> pay(Shopper me) throws Exception {
        // The user signs in first, so both cart calls belong to this user.
        me.signIn().call("cart&act=new&viebuy_id=1&num=3");
        me.call("cart&act=new&viebuy_id=5&num=10");
        ((App) RuntimeEnvironment.getApplication()).getEditor().putString("checkEnvironment", "1").commit();
        Intent toCart = new Intent(RuntimeEnvironment.getApplication(), MainUI.class).putExtra("toHome", 4);
        MainUI main = Robolectric.buildActivity(MainUI.class, toCart).setup().get();
        ServerRule.await(() -> text(main, R.id.tv_shopcar_totalPrize).equals("13金币"));
        main.findViewById(R.id.tv_shopcar_commit).performClick();
        // The committed intent is only recorded, so TotalPay is built from it by hand.
        ActivityController<TotalPay> pay = Robolectric.buildActivity(TotalPay.class, shadowOf(main).getNextStartedActivity()).setup();
        ServerRule.await(() -> text(pay.get(), R.id.tv_prizeTotal_jinbi).equals("13.0元"));
        return pay;
    }

    private static String codes(Catalog.Buy b) {
        // Compared as the list's toString, so one string literal covers all ten codes.
        return b.codes.toString();
    }

    @Test
    public void paysByBalanceEachShareGetsItsNumberAndTheCartEmpties() throws Exception {
        Shopper me = new Shopper(net.server, "甲", 50);
        // The other shopper's 2 shares of goods 1 take the first two codes. This buy's 3 shares
        // therefore get 10000003 to 10000005, goods 5's ten start at 10000001, and goods 1 has 2 +
        // 3 = 5 sold.
        new Shopper(net.server, "乙", 50).buy(1, 2);
        TotalPay pay = pay(me).get();
        // A balance of 50 covers 13, so the other-payment row stays hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.rl_ortherpay).getVisibility());
        pay.findViewById(R.id.tv_pay_goPay).performClick();
        final Intent[] next = new Intent[1];
        ServerRule.await(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
        assertEquals(GoSnatchUI.class.getName(), next[0].getComponent().getClassName());

        // 50 - 13 = 37.
        assertEquals(37, me.user.gold, 0.001);
        assertTrue(net.server.catalog.cart.of(me.user).isEmpty());
        Catalog c = net.server.catalog;
        assertEquals(Arrays.asList(10000003L, 10000004L, 10000005L), c.buys.get(1).codes);
        assertEquals("[10000001, 10000002, 10000003, 10000004, 10000005, 10000006, 10000007, 10000008, 10000009, 10000010]", codes(c.buys.get(2)));
        assertEquals(5, c.goods("1").current().sold);
    }

    @Test
    public void aProviderPaysTheRestOnlyOnceTheTestSetsItPaid() throws Exception {
        // Balance 5 against 13 leaves 13 - 5 = 8 for the provider, shown as 8.0.
        Shopper me = new Shopper(net.server, "甲", 5);
        ActivityController<TotalPay> controller = pay(me);
        TotalPay pay = controller.get();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_ortherpay).getVisibility());
        assertEquals("8.0元", text(pay, R.id.tv_otherpay_jinbi));

        pay.findViewById(R.id.tv_pay_goPay).performClick();
        final Intent[] next = new Intent[1];
        ServerRule.await(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
        // The pay entry activity is built from the started intent, then TotalPay is paused and
        // resumed so it picks up the result.
        Robolectric.buildActivity(WXPayEntryActivity.class, next[0]).setup();
        controller.pause().resume();
        assertEquals("微信支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.findViewById(R.id.tv_pay_goPay).isEnabled());
        ShadowToast.reset();
        // A second resume shows no toast, so the failed result is reported only once.
        controller.pause().resume();
        assertEquals(0, ShadowToast.shownToastCount());
        // Nothing is bought and the balance is untouched while the provider has not paid.
        assertEquals(2, net.server.catalog.cart.of(me.user).size());
        assertEquals(5, me.user.gold, 0.001);

        PayProvider.setPaid(true);
        pay.findViewById(R.id.tv_pay_goPay).performClick();
        ServerRule.await(() -> (next[0] = shadowOf(pay).getNextStartedActivity()) != null);
        Robolectric.buildActivity(WXPayEntryActivity.class, next[0]).setup();
        controller.pause().resume();
        assertEquals(GoSnatchUI.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(net.server.catalog.cart.of(me.user).isEmpty());
        assertEquals(0, me.user.gold, 0.001);
        // The balance's 5 and the provider's 8 together paid for 3 + 10 = 13 shares across the two
        // buys.
        assertEquals(13, net.server.catalog.buys.get(0).count + net.server.catalog.buys.get(1).count);
    }

    @Test
    public void aWeChatOrderTheServerRefusesSaysWhyAndCanBeTriedAgain() throws Exception {
        Shopper me = new Shopper(net.server, "甲", 5);
        TotalPay pay = pay(me).get();
        // The balance drops to 2 after TotalPay has shown its 5 + 8 split, so the server refuses
        // the order with the toast awaited below.
        me.user.gold = 2;
        pay.findViewById(R.id.tv_pay_goPay).performClick();
        ServerRule.await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.findViewById(R.id.tv_pay_goPay).isEnabled());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aBalanceThatNoLongerCoversTheCartIsRefused() throws Exception {
        Shopper me = new Shopper(net.server, "甲", 50);
        TotalPay pay = pay(me).get();
        // 12 no longer covers the 13 shown. TotalPay finishes without starting anything, the cart
        // keeps both rows, and nothing is bought.
        me.user.gold = 12;
        pay.findViewById(R.id.tv_pay_goPay).performClick();
        ServerRule.await(pay::isFinishing);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(2, net.server.catalog.cart.of(me.user).size());
        assertTrue(net.server.catalog.buys.isEmpty());
    }
}
