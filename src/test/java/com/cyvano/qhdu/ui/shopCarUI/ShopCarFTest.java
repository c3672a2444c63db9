/*
 * Exercises the cart through the real screens. PrizeDetailsUI's add-to-cart and buy-now popups put
 * shares into the server's Cart, and MainUI's cart tab lists them. The test then changes counts,
 * swipes a row to delete it and signs out, checking the Cart, the total and the tab badge after
 * each step. MainUI is built first and then paused and stopped, so a later intent can bring back
 * that same instance. popup() reads the latest popup window, so it must be called after the click
 * that opens it.
 */
package com.cyvano.qhdu.ui.shopCarUI;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.Shopper;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import shopserver.Cart;

import static com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUITest.open;
import static com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUITest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopCarFTest {
    @Rule
    public ServerRule net = new ServerRule();

    /**
     * Fetches the latest popup on every call, so a popup opened later replaces the one seen
     * before.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void addsTwoGoodsChangesACountDeletesOneAndTheTotalAndBadgeFollow() throws Exception {
        Shopper me = new Shopper(net.server, "甲", 0).signIn();
        final Cart cart = net.server.catalog.cart;
        ((App) RuntimeEnvironment.getApplication()).getEditor().putString("checkEnvironment", "1").commit();
        ActivityController<MainUI> home = Robolectric.buildActivity(MainUI.class).setup();
        // Leaves MainUI in the background, so newIntent and restart later bring back the same
        // instance.
        home.pause().stop();

        // 加入购物车：3人次
        PrizeDetailsUI band = open(1, 1);
        ServerRule.await(() -> text(band, R.id.tv_qihao).equals("期号：1"));
        band.findViewById(R.id.tv_prizeDetails_addShopCar).performClick();
        // Two adds raise the count from 1 to 3.
        popup().findViewById(R.id.iv_popAdd_RenCi_add).performClick();
        popup().findViewById(R.id.iv_popAdd_RenCi_add).performClick();
        popup().findViewById(R.id.tv_popAdd_addCar).performClick();
        ServerRule.await(() -> cart.total(me.user) == 3);
        // The badge counts cart rows (goods), not shares.
        ServerRule.await(() -> text(band, R.id.tv_shopCar_count).equals("1"));

        // 立即参与：十元专区的商品，10人次，转到购物车
        PrizeDetailsUI card = open(5, 1);
        ServerRule.await(() -> text(card, R.id.tv_qihao).equals("期号：1"));
        card.findViewById(R.id.tv_prizeDetails_canyuNow).performClick();
        // The ten-yuan goods goes in with 10 shares, so the cart holds 3 + 10 = 13.
        popup().findViewById(R.id.tv_popBuy_goSuccess).performClick();
        final Intent[] started = new Intent[1];
        // A lambda cannot assign a local variable, so the intent is captured in a one-element
        // array while the test waits for it to be recorded.
        ServerRule.await(() -> (started[0] = shadowOf(card).getNextStartedActivity()) != null);
        Intent toCart = started[0];
        assertEquals(13, cart.total(me.user));
        assertEquals(MainUI.class.getName(), toCart.getComponent().getClassName());

        // MainUI (singleTask) comes back with the cart tab
        MainUI main = home.newIntent(toCart).restart().resume().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_shopCar_listview);
        ServerRule.await(() -> list.getChildCount() == 2);
        ServerRule.await(() -> text(main, R.id.tv_main_shopCarCount).equals("2"));
        // The 3 + 10 = 13 shares show as 13 coins.
        assertEquals("13金币", text(main, R.id.tv_shopcar_totalPrize));

        // the ten-yuan row's step badge goes when the row is reused for other goods
        View ten = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, ten.findViewById(R.id.tv_needs).getVisibility());
        list.getAdapter().getView(0, ten, list);
        assertEquals(View.GONE, ten.findViewById(R.id.tv_needs).getVisibility());

        // the count dialog: an emptied field steps up from nothing
        list.getChildAt(0).findViewById(R.id.tv_shopcar_num).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText typed = (EditText) dialog.findViewById(R.id.et_num);
        typed.setText("");
        dialog.findViewById(R.id.iv_popAdd_RenCi_add).performClick();
        // An empty field counts as 0, so one add gives 1.
        assertEquals("1", typed.getText().toString());
        // Cancelling leaves the cart count unchanged.
        dialog.findViewById(R.id.tv_cancel).performClick();

        // Row 0 is goods 1. Its count goes from 3 to 4 and the total from 13 to 14.
        list.getChildAt(0).findViewById(R.id.iv_shaocar_add).performClick();
        ServerRule.await(() -> text(main, R.id.tv_shopcar_totalPrize).equals("14金币"));
        assertEquals(4, cart.of(me.user).get(0).count);

        // 左滑第二行，点删除
        View row = list.getChildAt(1);
        // y is the vertical middle of the second row, and w is the list width.
        float y = row.getTop() + row.getHeight() / 2f, w = list.getWidth();
        // A right-to-left swipe across the second row opens its delete action. The next call, with
        // equal from and to, is a press and release at w - 30, where that action is tapped.
        // Removing the 10 shares leaves 14 - 10 = 4.
        swipe(list, w - 20, 20, y);
        swipe(list, w - 30, w - 30, y);
        ServerRule.await(() -> cart.of(me.user).size() == 1);
        ServerRule.await(() -> text(main, R.id.tv_shopcar_totalPrize).equals("4金币"));
        ServerRule.await(() -> text(main, R.id.tv_main_shopCarCount).equals("1"));
        assertEquals("小米手环", cart.of(me.user).get(0).goods.name);
    }

    @Test
    public void anEmptiedCountStepsOnAndAnOffStepCountIsShownBeforeItIsBought() throws Exception {
        Shopper me = new Shopper(net.server, "甲", 0).signIn();
        PrizeDetailsUI band = open(1, 1);
        ServerRule.await(() -> text(band, R.id.tv_qihao).equals("期号：1"));
        band.findViewById(R.id.tv_prizeDetails_addShopCar).performClick();
        EditText count = (EditText) popup().findViewById(R.id.tv_shopcar_num);
        count.setText("");
        // From an empty field, cut leaves 1 and add then gives 2, so the count never drops below
        // 1.
        popup().findViewById(R.id.iv_popAdd_RenCi_cut).performClick();
        popup().findViewById(R.id.iv_popAdd_RenCi_add).performClick();
        assertEquals("2", count.getText().toString());

        // 十元专区：输入15人次，先显示为10人次，再点才参与
        PrizeDetailsUI card = open(5, 1);
        ServerRule.await(() -> text(card, R.id.tv_qihao).equals("期号：1"));
        card.findViewById(R.id.tv_prizeDetails_canyuNow).performClick();
        EditText shares = (EditText) popup().findViewById(R.id.tv_shopcar_num);
        // 15 is not a whole step of 10. The first confirm only rounds it to 10, and the second
        // confirm adds it.
        shares.setText("15");
        popup().findViewById(R.id.tv_popBuy_goSuccess).performClick();
        assertEquals("10", shares.getText().toString());
        popup().findViewById(R.id.tv_popBuy_goSuccess).performClick();
        ServerRule.await(() -> net.server.catalog.cart.total(me.user) == 10);
    }

    @Test
    public void signingOutEmptiesTheRowsTheTabShows() throws Exception {
        Shopper me = new Shopper(net.server, "甲", 0).signIn();
        // The cart row is added straight through the server call, not through the screens.
        me.call("cart&act=new&viebuy_id=1&num=3");
        App app = (App) RuntimeEnvironment.getApplication();
        app.getEditor().putString("checkEnvironment", "1").commit();
        // toHome 4 opens MainUI on the cart tab.
        Intent toCart = new Intent(app, MainUI.class).putExtra("toHome", 4);
        ActivityController<MainUI> home = Robolectric.buildActivity(MainUI.class, toCart).setup();
        final ListView list = (ListView) home.get().findViewById(R.id.lv_shopCar_listview);
        ServerRule.await(() -> list.getChildCount() == 1);

        // An empty token means the user is signed out.
        app.getEditor().putString("token", "").commit();
        // Pause and resume make the tab reload for the now signed-out user.
        home.pause().resume();
        ServerRule.await(() -> list.getChildCount() == 0);
        assertEquals("", text(home.get(), R.id.tv_shopcar_totalPrize));
    }

    /**
     * Sends a down event at fromX, then five moves 10 ms apart spaced evenly toward toX, then an
     * up event at toX at 60 ms. For example, from w - 20 to 20, each move steps (40 - w) / 5. The
     * looper is then idled so the posted work runs.
     */
    private static void swipe(View list, float fromX, float toX, float y) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
