/*
 * Follows a won prize through the winner's screens against the server held by the rule. winner
 * sets the countdown to 0 and has one shopper buy 20 of goods 1, so a win exists at once in the
 * server's records. The long test goes from the record list to the details, picks and confirms an
 * address, has the shop ship, confirms receipt and releases a show order with three pictures. Each
 * step is checked against the same Records.Win. The second test checks that the main screen's win
 * popup shows the prize, and that closing it marks the win seen on the server.
 */
package com.cyvano.qhdu.ui.mineUI.winprize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.Shopper;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.mineUI.ReleaseShowOrderUI;
import com.cyvano.qhdu.ui.mineUI.personaldata.AddressDetails;
import com.cyvano.qhdu.ui.snatchUI.showorder.ShowOrderUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import shopserver.Records;

import static com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUITest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WinPrizeRecordTest {
    @Rule
    public ServerRule net = new ServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Shopper winner() throws Exception {
        // With no countdown the period is drawn as soon as it is bought out, so wins.get(0) exists
        // when the tests read it.
        net.server.catalog.countdownMillis = 0;
        Shopper me = new Shopper(net.server, "甲", 50).signIn();
        me.buy(1, 20);
        return me;
    }

    private WinningRecordDetails details(String luckId) {
        // Starts the details screen with the win id in the id extra. The test reopens it this way
        // after changing server state, so the screen loads fresh data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinningRecordDetails.class).putExtra("id", luckId);
        return Robolectric.buildActivity(WinningRecordDetails.class, intent).setup().get();
    }

    @Test
    public void aWinGoesFromTheAddressToReceiptToAShowOrder() throws Exception {
        Shopper me = winner();
        // Adds exactly one address through a server call, so the address picker later lists
        // exactly one row.
        me.call("address&act=add&name=" + URLEncoder.encode("张三", "UTF-8") + "&mobile=13900000002&provinceId=330000"
                + "&cityId=330100&districtid=330106&address=" + URLEncoder.encode("文二路 1 号", "UTF-8"));
        Records.Win win = net.server.catalog.records.wins.get(0);

        WinPrizeRecord list = Robolectric.setupActivity(WinPrizeRecord.class);
        final ListView rows = (ListView) list.findViewById(R.id.lv_listview);
        // The record list fills asynchronously. One row is expected for the single win.
        ServerRule.await(() -> rows.getAdapter().getCount() == 1);
        shadowOf(rows).performItemClick(0);
        WinningRecordDetails details = Robolectric.buildActivity(WinningRecordDetails.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ServerRule.await(() -> !text(details, R.id.tv_gray_luckly).isEmpty());
        // Before an address is confirmed, the details screen must offer the address row.
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_update_address).getVisibility());
        assertEquals("幸运号码：" + win.period.luckCode, text(details, R.id.tv_gray_luckly));

        // 选地址，确认地址
        details.findViewById(R.id.rl_update_address).performClick();
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        AddressDetails addresses = Robolectric.buildActivity(AddressDetails.class, pick).setup().get();
        final ListView addressRows = (ListView) addresses.findViewById(R.id.lv_listview);
        ServerRule.await(() -> addressRows.getAdapter().getCount() == 1);
        shadowOf(addressRows).performItemClick(0);
        // Clicking the row sets the picker's result intent. Handing that intent back to the
        // details screen as RESULT_OK, for the same request, stands for returning from the picker.
        shadowOf(details).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        details.findViewById(R.id.tv_confirm).performClick();
        // Confirming is checked on the server side first, with luckflag becoming 1. The receiver
        // name then shows the picked address's name.
        ServerRule.await(() -> "1".equals(win.luckflag));
        ServerRule.await(() -> text(details, R.id.tv_receive_name).equals("收货人：张三"));

        // 店家发货后确认收货
        net.server.catalog.records.ship(String.valueOf(win.id), "顺丰速运", "SF1001");
        // ship changes only server state, so a new details screen is opened to load the tracking
        // number.
        WinningRecordDetails sent = details(String.valueOf(win.id));
        ServerRule.await(() -> text(sent, R.id.tv_logistics_number).equals("货运单号：SF1001"));
        sent.findViewById(R.id.tv_go_confirm_order).performClick();
        // Receipt takes effect only through the alert dialog's confirm button. Afterwards the
        // show-order button appears and luckflag must be 3.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        ServerRule.await(() -> sent.findViewById(R.id.tv_go_showOrder).getVisibility() == View.VISIBLE);
        assertEquals("3", win.luckflag);

        // 晒单：标题、内容、三张图片
        sent.findViewById(R.id.tv_go_showOrder).performClick();
        ReleaseShowOrderUI release = Robolectric.buildActivity(ReleaseShowOrderUI.class, shadowOf(sent).getNextStartedActivity()).setup().get();
        ((EditText) release.findViewById(R.id.et_show)).setText("手环到了");
        ((EditText) release.findViewById(R.id.et_content)).setText("很好用");
        // 在320×470dp的屏幕上滚到底部，能点到加图片的格子
        GridView images = (GridView) release.findViewById(R.id.gv_gridview);
        // The grid's grandparent is used as the scrolling form. Scrolling it by its child's full
        // height brings the grid's first cell on screen, and the visible-rect assertion proves
        // this before the click.
        ScrollView form = (ScrollView) images.getParent().getParent();
        form.scrollTo(0, form.getChildAt(0).getHeight());
        assertTrue(images.getChildAt(0).getGlobalVisibleRect(new Rect()));
        images.getChildAt(0).findViewById(R.id.iv_image).performClick();
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choose.getContentView().findViewById(R.id.tv_xiangce).performClick();
        // Choosing the album starts an activity for result, and the test answers that request
        // itself below.
        Intent album = shadowOf(release).getNextStartedActivityForResult().intent;
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // Three small files in a temporary folder, each differing in its last byte, are the
            // pictures handed back.
            File f = folder.newFile("p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            pictures.add(f.getPath());
        }
        // The release screen must accept result code 2 with a list extra of paths as the album's
        // answer. Saving then uploads all three pictures, which win.share.pics confirms.
        shadowOf(release).receiveResult(album, 2, new Intent().putStringArrayListExtra("list", pictures));
        release.findViewById(R.id.tv_save).performClick();
        ServerRule.await(release::isFinishing);
        assertEquals("晒单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, win.share.pics.size());

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), ShowOrderUI.class).putExtra("from", "mine");
        // Opened with from set to mine, the show-order list must hold exactly the one just saved,
        // with its title.
        ShowOrderUI shows = Robolectric.buildActivity(ShowOrderUI.class, mine).setup().get();
        final ListView showRows = (ListView) shows.findViewById(R.id.lv_showOrder_listview);
        ServerRule.await(() -> showRows.getAdapter().getCount() == 1);
        assertEquals("手环到了", ((TextView) showRows.getAdapter().getView(0, null, showRows)
                .findViewById(R.id.tv_showorder_TiMu)).getText().toString());
    }

    @Test
    public void theWinPopupShowsUntilClosed() throws Exception {
        Shopper me = winner();
        ((App) RuntimeEnvironment.getApplication()).getEditor().putString("checkEnvironment", "1").commit();
        MainUI main = Robolectric.setupActivity(MainUI.class);
        // The popup appears only after an asynchronous server answer, so the test polls until one
        // exists.
        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("小米手环", ((TextView) pop.getContentView().findViewById(R.id.tv_content)).getText().toString());

        pop.getContentView().findViewById(R.id.iv_close).performClick();
        Records.Win win = net.server.catalog.records.wins.get(0);
        // Closing must both tell the server, which sets win.seen, and dismiss the popup. After
        // that, getluckuser must report backstatus 1.
        ServerRule.await(() -> win.seen && !pop.isShowing());
        assertTrue(me.call("getluckuser").contains("\"backstatus\":\"1\""));
    }
}
