/*
 * Opens PrizeDetailsUI for a goods id and period number after Shopper purchases on the ServerRule
 * server, then reads its TextViews once data arrives. The tests cover a selling period, a sold-out
 * period from its countdown to its draw, and the screens reached from it (past periods, picture
 * details, the winner's centre). They also cover sharing through the share popup and a refused
 * details request. open and text are public static because the other test classes reuse them.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.Shopper;
import com.cyvano.qhdu.views.AllListView;
import com.cyvano.qhdu.views.SScrollView;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import shopserver.Catalog;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrizeDetailsUITest {
    @Rule
    public ServerRule net = new ServerRule();

    /** PrizeDetailsUI of a goods' period, as the lists open it. */
    public static PrizeDetailsUI open(int goodsId, int number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrizeDetailsUI.class);
        // Both extras are ints here, unlike the String id that OtherPersonCenterUI is given.
        intent.putExtra("id", goodsId);
        intent.putExtra("qishu", number);
        return Robolectric.buildActivity(PrizeDetailsUI.class, intent).setup().get();
    }

    /**
     * The view is cast to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    public static String text(Activity ui, int id) {
        return ((TextView) ui.findViewById(id)).getText().toString();
    }

    @Test
    public void aSellingPeriodShowsItsProgressMySharesAndItsBuyers() throws Exception {
        // Only the second shopper signs in, so the "you bought" line counts its 5 shares and not
        // the other shopper's 3. The period has 20 shares, and 20 - 3 - 5 leaves the 12 checked
        // below.
        new Shopper(net.server, "乙", 50).buy(1, 3);
        new Shopper(net.server, "甲", 50).signIn().buy(1, 5);
        PrizeDetailsUI ui = open(1, 1);
        // An empty remaining-count field means the first answer is not bound yet. Any text means
        // it is.
        ServerRule.await(() -> text(ui, R.id.tv_shengyu).length() > 0);
        assertEquals("剩余12", text(ui, R.id.tv_shengyu));
        assertEquals("进行中", text(ui, R.id.tv_state));
        assertEquals("您已购买5次", text(ui, R.id.tv_prizeDetails_isAttention));

        SScrollView scroll = (SScrollView) ui.findViewById(R.id.sv_prize_scrollView);
        // The buyers list is awaited only after scrolling to the end of the scroll view's content.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        final AllListView buyers = (AllListView) ui.findViewById(R.id.lv_prizeDetails_listView);
        ServerRule.await(() -> buyers.getAdapter().getCount() == 2);
        // Row 0 is the later buyer, so the list runs newest first.
        View newest = buyers.getAdapter().getView(0, null, buyers);
        assertEquals("甲", ((TextView) newest.findViewById(R.id.tv_prizeDetails_nickname)).getText().toString());
    }

    @Test
    public void aSoldOutPeriodCountsDownThenShowsItsWinnerAndTheNextPeriod() throws Exception {
        // A 2000 ms countdown is long enough for the countdown state to be seen before the draw.
        net.server.catalog.countdownMillis = 2000;
        new Shopper(net.server, "甲", 50).buy(1, 5);
        // 5 + 15 sells out all 20 shares of the period.
        new Shopper(net.server, "乙", 50).signIn().buy(1, 15);
        PrizeDetailsUI ui = open(1, 1);
        ServerRule.await(() -> text(ui, R.id.tv_state).equals("倒计时"));
        // The second wait outlasts the 2 s countdown and ends once the period shows as drawn.
        ServerRule.await(() -> text(ui, R.id.tv_state).equals("已揭晓"));

        Catalog.Period p = net.server.catalog.goods("1").period(1);
        assertEquals("幸运号码：" + p.luckCode, text(ui, R.id.tv_lucklyNum));
        assertEquals("获奖者：" + p.luckBuy.user.nickname, text(ui, R.id.tv_name));
        // After the draw, the screen points to period 2 of the same goods.
        assertEquals("第2期正在火热进行...", text(ui, R.id.tv_next_content));

        // Clicking the winner's name starts OtherPersonCenterUI with the winner's id as a String
        // extra.
        ui.findViewById(R.id.tv_name).performClick();
        Intent centre = shadowOf(ui).getNextStartedActivity();
        assertEquals(OtherPersonCenterUI.class.getName(), centre.getComponent().getClassName());
        assertEquals(String.valueOf(p.luckBuy.user.id), centre.getStringExtra("id"));
    }

    @Test
    public void showsThePastPeriodsThePicturesAndShares() throws Exception {
        // With no countdown, 20 shares draw period 1 at once, so period 2 exists to be opened.
        net.server.catalog.countdownMillis = 0;
        new Shopper(net.server, "乙", 50).buy(1, 20);
        PrizeDetailsUI ui = open(1, 2);
        ServerRule.await(() -> text(ui, R.id.tv_qihao).equals("期号：2"));

        ui.findViewById(R.id.rl_prizeDetails_wangQi).performClick();
        // Robolectric only records the started intent, so the test builds OldAnnounceUI from it
        // itself.
        OldAnnounceUI past = Robolectric.buildActivity(OldAnnounceUI.class, shadowOf(ui).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) past.findViewById(R.id.lv_listview);
        // Period 1 is the only past period.
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        Catalog.Period first = net.server.catalog.goods("1").period(1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("幸运号码:" + first.luckCode, ((TextView) row.findViewById(R.id.tv_luckNum)).getText().toString());

        ui.findViewById(R.id.rl_prizeDetails_tuWen).performClick();
        String[] pictures = net.server.catalog.goods("1").imgDetail;
        ImageTextDetailsUI details = Robolectric.buildActivity(ImageTextDetailsUI.class, shadowOf(ui).getNextStartedActivity()).setup().get();
        final ListView shown = (ListView) details.findViewById(R.id.lv_listview);
        // The details list holds one row per imgDetail entry and is filled at setup without
        // waiting.
        assertEquals(pictures.length, shown.getAdapter().getCount());
        assertEquals(pictures[1], shown.getAdapter().getItem(1));
        final ImageView picture = (ImageView) shown.getAdapter().getView(0, null, shown).findViewById(R.id.iv_image);
        // The picture loads asynchronously. The wait ends only when a decoded bitmap of height 400
        // is set, not when any placeholder drawable is shown.
        ServerRule.await(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight() == 400);
        // its buy button has no action in the code: nothing opens and the screen stays
        details.findViewById(R.id.tv_buy_now).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
        assertFalse(details.isFinishing());

        // the period's link and title, to WeChat moments (title = the text) and to QQ (posted after the click)
        WXAPIFactory.sentReqs.clear();
        Tencent.qqShares.clear();
        String link = "http://www.shop.example/webapp/index.php?mod=recommend&back=goods_info&viebuy_id=1&curr_num=2";
        String title = "下载七号夺宝，一元抢" + net.server.catalog.goods("1").name + "！";
        share(ui, R.id.rl_wx_pyq);
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
        assertEquals(1, wx.scene);
        assertEquals(title, wx.message.title);
        assertEquals(link, ((WXWebpageObject) wx.message.mediaObject).webpageUrl);
        share(ui, R.id.rl_qq_friend);
        // The QQ share is only recorded after share() idles the main looper.
        assertEquals(link, Tencent.qqShares.get(0).getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals(title, Tencent.qqShares.get(0).getString(QQShare.SHARE_TO_QQ_SUMMARY));
    }

    /** Without the period's details (refused here) its two details entries open nothing. */
    @Test
    public void theDetailsEntriesWaitForTheDetails() throws Exception {
        // Every "new"/"detail" request now throws Refused, so the screen never gets the period's
        // details.
        net.server.on("new", "detail", call -> {
            throw new ShopServer.Refused("系统繁忙");
        });
        PrizeDetailsUI ui = open(1, 1);
        // A condition that is always true passes through ServerRule.await once before the clicks.
        ServerRule.await(() -> true);
        ui.findViewById(R.id.tv_details02).performClick();
        ui.findViewById(R.id.tv_calculate_details).performClick();
        // Neither entry started an activity.
        assertNull(shadowOf(ui).getNextStartedActivity());
    }

    /** Opens the share pop of the screen and chooses a target. */
    private static void share(Activity ui, int target) {
        ui.findViewById(R.id.tv_share).performClick();
        // The application shadow keeps the latest popup window, which is the share popup just
        // opened by the click above.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(target).performClick();
        // Runs the work the target's click posted to the main looper, such as the QQ share, before
        // the caller checks the results.
        ShadowLooper.idleMainLooper();
    }
}
