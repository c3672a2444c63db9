/*
 * Tests the show-order list and detail screens against the test server. A shopper buys goods and
 * posts show orders, and the list is then opened for everyone, for one goods and for the shopper's
 * own page. list builds the screen from an intent carrying from and one goods id, put under both
 * gid and vid. The first test also checks row reuse across differing picture counts and the texts
 * shared to WeChat and Weibo. The second checks that a signed-out or expired-token page loads
 * after sign-in and a resume.
 */
package com.cyvano.qhdu.ui.snatchUI.showorder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.Shopper;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowOrderUITest {
    @Rule
    public ServerRule net = new ServerRule();

    private static ShowOrderUI list(String from, String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowOrderUI.class);
        intent.putExtra("from", from);
        intent.putExtra("gid", goodsId);
        intent.putExtra("vid", goodsId);
        return Robolectric.buildActivity(ShowOrderUI.class, intent).setup().get();
    }

    @Test
    public void listsTheShowOrdersOfAllAndOfAGoodsAndOpensOne() throws Exception {
        net.server.catalog.countdownMillis = 0;
        Shopper a = new Shopper(net.server, "甲", 100);
        // Buying goods 1 for 20 is what the share text below reports: 20 yuan for 小米手环.
        a.buy(1, 20);
        a.buy(12, 50);
        Records records = net.server.catalog.records;
        a.showOrder(records.wins.get(0), "手环到了", "很好用");
        a.showOrder(records.wins.get(1), "会员卡", "看剧方便");
        // Removing the third picture leaves the second show order with two, while the first keeps
        // three, as its detail screen shows.
        records.shares.get(1).pics.remove(2);

        ShowOrderUI all = list("home", null);
        final ListView rows = (ListView) all.findViewById(R.id.lv_showOrder_listview);
        ServerRule.await(() -> rows.getAdapter().getCount() == 2);
        // a row that showed three pictures, reused for the show order with two: it shows none
        View reused = rows.getAdapter().getView(0, null, rows);
        // The list order is not assumed: two is the index of the 会员卡 row, and 1 - two is the other
        // row.
        int two = ((TextView) reused.findViewById(R.id.tv_showorder_TiMu)).getText().toString().equals("会员卡") ? 0 : 1;
        reused = rows.getAdapter().getView(1 - two, null, rows);
        assertNotNull(((ImageView) reused.findViewById(R.id.iv_showOrder_image01)).getDrawable());
        // Passing reused as convertView rebinds the three-picture row to the two-picture show
        // order.
        rows.getAdapter().getView(two, reused, rows);
        assertNull(((ImageView) reused.findViewById(R.id.iv_showOrder_image01)).getDrawable());
        // Opened from prize with goods id 1, only the first show order belongs to it, so one row
        // is expected.
        ShowOrderUI ofGoods = list("prize", "1");
        final ListView goodsRows = (ListView) ofGoods.findViewById(R.id.lv_showOrder_listview);
        ServerRule.await(() -> goodsRows.getAdapter().getCount() == 1);

        shadowOf(goodsRows).performItemClick(0);
        ShowOrderDetailsUI detail = Robolectric.buildActivity(ShowOrderDetailsUI.class, shadowOf(ofGoods).getNextStartedActivity()).setup().get();
        final TextView goods = (TextView) detail.findViewById(R.id.tv_details_prizeShop);
        ServerRule.await(() -> goods.getText().length() > 0);
        // The goods line puts the period number, (第1期), in front of the goods name.
        assertEquals("(第1期)小米手环", goods.getText().toString());
        assertEquals("很好用", ((TextView) detail.findViewById(R.id.tv_details_content)).getText().toString());
        assertEquals(3, ((ListView) detail.findViewById(R.id.lv_show_img)).getAdapter().getCount());

        // the show order's link and text, to a WeChat friend and to Weibo
        WXAPIFactory.sentReqs.clear();
        // Emptied, like sentReqs above, so that get(0) below is the request this test's share
        // makes.
        WeiboShareSDK.sentRequests.clear();
        // The link ends in the id of the first show order, which is the one the detail screen
        // shows.
        String link = "http://www.shop.example/webapp/index.php?mod=recommend&back=share_info&share_id=" + records.shares.get(0).id;
        String content = "只花了20元，就买到了小米手环。";
        share(detail, R.id.rl_wx_friend);
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.sentReqs.get(0);
        // Scene 0 is WXSceneSession, a chat with one friend rather than the timeline.
        assertEquals(0, wx.scene);
        assertEquals(content, wx.message.description);
        assertEquals(link, ((WXWebpageObject) wx.message.mediaObject).webpageUrl);
        share(detail, R.id.rl_xl_wb);
        WebpageObject wb = (WebpageObject) WeiboShareSDK.sentRequests.get(0).message.mediaObject;
        assertEquals(link, wb.actionUrl);
        assertEquals(content, wb.description);
    }

    /** My show orders, opened signed out or with an expired sign-in, load once signed in and back. */
    @Test
    public void myShowOrdersLoadOnceSignedIn() throws Exception {
        net.server.catalog.countdownMillis = 0;
        Shopper a = new Shopper(net.server, "甲", 100);
        a.buy(1, 20);
        a.showOrder(net.server.catalog.records.wins.get(0), "手环到了", "很好用");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowOrderUI.class).putExtra("from", "mine");

        // The controller is kept rather than its activity, so the same screen can be paused and
        // resumed after signing in.
        ActivityController<ShowOrderUI> signedOut = Robolectric.buildActivity(ShowOrderUI.class, intent).setup();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        a.signIn();
        // Signed in only after the screen was created, it loads its rows on the resume that
        // follows.
        signedOut.pause().resume();
        final ListView rows = (ListView) signedOut.get().findViewById(R.id.lv_showOrder_listview);
        ServerRule.await(() -> rows.getAdapter().getCount() == 1);

        ((App) RuntimeEnvironment.getApplication()).getEditor().putString("token", "expired").commit();
        // With the stored token overwritten by an expired one, this fresh screen starts with a
        // sign-in the server refuses.
        ActivityController<ShowOrderUI> expired = Robolectric.buildActivity(ShowOrderUI.class, intent).setup();
        final ListView again = (ListView) expired.get().findViewById(R.id.lv_showOrder_listview);
        a.signIn();
        // back on the screen once the refused request has ended, and again until the rows come
        ServerRule.await(() -> {
            expired.pause().resume();
            return again.getAdapter().getCount() == 1;
        });
    }

    private static void share(ShowOrderDetailsUI detail, int target) {
        // Tapping share must show a popup, and the target row inside the popup's content view then
        // chooses where to share.
        detail.findViewById(R.id.tv_share).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(target).performClick();
    }
}
