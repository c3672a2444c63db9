/*
 * Robolectric tests of ShopDetails, the goods detail screen, opened with a goods id against the
 * ServerRule server. open starts the screen and waits until the title matches, which shows the
 * detail reply has been bound. The tests cover the shown prices and picture, the count pop and its
 * limit, and which screen the buy button starts: LoginUI without a Buyer, FillOrderUI with one.
 * They also cover the parameter and picture screens, taps made before the data arrives, and the
 * buy button hidden when the goods are sold out or outside their slot.
 */
package com.cyvano.qhdu.ui.flashSaleUI.flassaletheme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.pops.ShopDetailsCountPop;
import com.cyvano.qhdu.ui.flashSaleUI.Buyer;
import com.cyvano.qhdu.ui.flashSaleUI.FillOrderUI;
import com.cyvano.qhdu.ui.mineUI.settings.login.LoginUI;
import com.cyvano.qhdu.ui.newAnnounceUI.ImageTextDetails02UI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.FlashSale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsTest {
    @Rule
    public ServerRule net = new ServerRule();

    /**
     * The goods id travels only as the "id" extra, and the screen fetches everything else from the
     * server.
     */
    private ShopDetails open(FlashSale.Goods g) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetails.class).putExtra("id", g.id);
        ShopDetails ui = Robolectric.buildActivity(ShopDetails.class, intent).setup().get();
        ServerRule.await(() -> text(ui, R.id.tv_title).equals(g.name));
        return ui;
    }

    private static String text(Activity ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns and consumes the next intent the activity started, or null if none was started.
     */
    private static Intent next(Activity ui) {
        return shadowOf(ui).getNextStartedActivity();
    }

    @Test
    public void showsTheGoodsAndChoosesACountUpToTheLimitThenAsksToLogIn() throws Exception {
        FlashSale.Goods cup = Buyer.onSale(net.server, true);
        ShopDetails ui = open(cup);
        assertEquals("39", text(ui, R.id.tv_nowPrice));
        assertEquals("原价: 59", text(ui, R.id.tv_old_price));
        assertEquals("销量: 10", text(ui, R.id.tv_sale_num));
        ImageView picture = (ImageView) ui.findViewById(R.id.iv_title_pic);
        // The picture loads on its own after the title, so the test polls until a bitmap 200
        // pixels wide is set.
        ServerRule.await(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 200);

        ui.findViewById(R.id.ll_yixuan).performClick();
        // The count pop is read from the application shadow's latest popup, since it is not part
        // of the activity's view tree.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View count = pop.getContentView();
        assertEquals("库存50件", text(count, R.id.tv_kucun));
        // After three taps the count is 3 and the limit toast has been raised by then.
        for (int i = 0; i < 3; i++) count.findViewById(R.id.iv_add).performClick();
        assertEquals("3", text(count, R.id.tv_shopCount));
        assertEquals("最多只能选择3个商品", ShadowToast.getTextOfLatestToast());
        // Confirming copies the chosen count back onto the detail screen.
        count.findViewById(R.id.tv_confirm).performClick();
        assertEquals("已选:3个", text(ui, R.id.tv_searchNum));

        // No user is signed in during this test, so the buy button leads to LoginUI.
        ui.findViewById(R.id.tv_add_car).performClick();
        assertEquals(LoginUI.class.getName(), next(ui).getComponent().getClassName());

        // with no price and stock given, the count pop keeps its defaults
        new ShopDetailsCountPop(ui.findViewById(R.id.rl_parent), ui, ui, cup.pic, (App) ui.getApplication(), null, null, 3, 5).showAsDropDown();
        assertEquals("", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_kucun));
    }

    @Test
    public void buyingNowOpensTheOrderFormWithTheCount() throws Exception {
        // A Buyer is created here, and the same tap that led to LoginUI in the first test now
        // starts FillOrderUI.
        new Buyer(net.server, 0);
        FlashSale.Goods cup = Buyer.onSale(net.server, true);
        ShopDetails ui = open(cup);
        ui.findViewById(R.id.tv_add_car).performClick();
        Intent order = next(ui);
        assertEquals(FillOrderUI.class.getName(), order.getComponent().getClassName());
        assertEquals(cup.id, order.getStringExtra("id"));
        // No count was chosen, so 1 is the count sent. The default of 0 in getIntExtra makes a
        // missing extra fail the check.
        assertEquals(1, order.getIntExtra("num", 0));
    }

    @Test
    public void showsTheParametersAndThePictures() throws Exception {
        FlashSale.Goods cup = Buyer.onSale(net.server, true);
        ShopDetails ui = open(cup);

        ui.findViewById(R.id.ll_shopParmars).performClick();
        // The intent that ShopDetails started is used to build the parameters screen, so it gets
        // exactly the extras it was sent.
        ProductParmarsUI parmars = Robolectric.buildActivity(ProductParmarsUI.class, next(ui)).setup().get();
        ListView params = (ListView) parmars.findViewById(R.id.lv_listview);
        // The parameters arrive separately, and the brand row comes first.
        ServerRule.await(() -> params.getAdapter().getCount() == 3);
        View brand = params.getAdapter().getView(0, null, params);
        assertEquals("品牌", text(brand, R.id.tv_name));
        assertEquals(cup.brand, text(brand, R.id.tv_value));

        ui.findViewById(R.id.ll_tuwenDetails).performClick();
        ImageTextDetails02UI pictures = Robolectric.buildActivity(ImageTextDetails02UI.class, next(ui)).setup().get();
        ListView images = (ListView) pictures.findViewById(R.id.lv_listview);
        assertEquals(cup.detailPics.size(), images.getAdapter().getCount());
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.tv_add_car).getVisibility());
    }

    @Test
    public void theCountAndTheParametersCanBeTappedBeforeTheDetailsArrive() throws Exception {
        FlashSale.Goods cup = Buyer.onSale(net.server, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetails.class).putExtra("id", cup.id);
        ShopDetails ui;
        // The monitor is held for the whole block, so the count tap and the parameters screen run
        // with no detail data loaded. Without the lock the reply could arrive first, and that case
        // would go untested.
        synchronized (net.server.store) { // the server answers once the taps are done
            ui = Robolectric.buildActivity(ShopDetails.class, intent).setup().get();
            ui.findViewById(R.id.ll_yixuan).performClick();
            ui.findViewById(R.id.ll_shopParmars).performClick();
            ProductParmarsUI parmars = Robolectric.buildActivity(ProductParmarsUI.class, next(ui)).setup().get();
            assertEquals(View.GONE, parmars.findViewById(R.id.tv_add_car).getVisibility());
        }
        // Once the lock is released the reply can complete, and the screen must still bind it
        // after the early taps.
        ServerRule.await(() -> text(ui, R.id.tv_title).equals(cup.name));
    }

    @Test
    public void cannotBeBoughtWhenSoldOutOrOutsideItsSlot() throws Exception {
        FlashSale.Goods cup = Buyer.onSale(net.server, true);
        // A sold-out goods hides the buy button even inside its slot.
        cup.sold = cup.stock;
        assertEquals(View.GONE, open(cup).findViewById(R.id.tv_add_car).getVisibility());

        FlashSale.Goods earphones = Buyer.onSale(net.server, false);
        // With end equal to begin the slot window is empty, so the goods are outside their slot.
        earphones.slot.end = earphones.slot.begin;
        ShopDetails ui = open(earphones);
        assertEquals(View.GONE, ui.findViewById(R.id.tv_add_car).getVisibility());
        ui.findViewById(R.id.ll_shopParmars).performClick();
        ProductParmarsUI parmars = Robolectric.buildActivity(ProductParmarsUI.class, next(ui)).setup().get();
        assertEquals(View.GONE, parmars.findViewById(R.id.tv_add_car).getVisibility());
    }
}
