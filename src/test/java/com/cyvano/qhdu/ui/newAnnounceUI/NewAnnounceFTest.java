/*
 * Tests the newly-announced tab of the main screen, whose grid lists periods that are either
 * counting down or already drawn. announcements opens MainUI on that tab. row asks the adapter for
 * a fresh cell, so every check reads what the adapter binds at that moment. The tests cover both
 * kinds of row, a row reused between them, pull-to-refresh through TiXianUITest.drag, a refused or
 * failing server answer, and reloading when the tab is shown again while empty.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.Shopper;
import com.cyvano.qhdu.beans.NewAnnounceBean;
import com.cyvano.qhdu.ui.MainUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

import static com.cyvano.qhdu.ui.mineUI.TiXianUITest.drag;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewAnnounceFTest {
    @Rule
    public ServerRule net = new ServerRule();

    private static View row(GridView grid, int position) {
        // Passing null as the convertView makes the adapter inflate a new cell each time.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The main screen, opened on its 最新揭晓 tab. */
    private static MainUI announcements() {
        ((App) RuntimeEnvironment.getApplication()).getEditor().putString("checkEnvironment", "1").commit();
        MainUI main = Robolectric.setupActivity(MainUI.class);
        main.findViewById(R.id.rb_1).performClick();
        // Runs pending main-thread work so the tab switch has taken effect before a test looks up
        // the grid.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void listsPeriodsCountingDownAndAnnouncedAndRefreshesOnAPull() throws Exception {
        Shopper a = new Shopper(net.server, "甲", 200);
        // Goods 1 is bought out with countdown 0, so it is drawn at once. Goods 12 is then bought
        // with a ten-minute countdown, so it stays counting down and must be row 0.
        net.server.catalog.countdownMillis = 0;
        new Shopper(net.server, "乙", 50).buy(1, 20);
        net.server.catalog.countdownMillis = 600000;
        a.buy(12, 50);

        MainUI main = announcements();
        final GridView grid = (GridView) main.findViewById(R.id.gv_announce);
        ServerRule.await(() -> grid.getAdapter().getCount() == 2);
        assertEquals("视频会员月卡", text(row(grid, 0), R.id.tv_announceItem_title));
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.rl_no_lottery).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 1).findViewById(R.id.ll_already_announce).getVisibility());
        assertEquals("获奖者：乙", text(row(grid, 1), R.id.tv_winner_name));
        assertEquals("幸运号码：" + net.server.catalog.goods("1").period(1).luckCode, text(row(grid, 1), R.id.tv_luckNum));

        // a counting-down row reused for the announced period: its countdown stops
        View reused = row(grid, 0);
        // Rebinding the counting-down cell to the drawn period must stop its timer. The
        // remaining-time text is read, a simulated second passes, and the text must be unchanged.
        grid.getAdapter().getView(1, reused, grid);
        String left = text(reused, R.id.tv_announce_timeRemaining);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(left, text(reused, R.id.tv_announce_timeRemaining));

        net.server.catalog.countdownMillis = 0;
        // Goods 9 is drawn at once. Dragging the refresh layout must then reload the grid, which
        // shows three rows with goods 9 first.
        a.buy(9, 59);
        drag(main.findViewById(R.id.srl_refresh), 100, 350);
        ServerRule.await(() -> grid.getAdapter().getCount() == 3);
        assertEquals("无线鼠标", text(row(grid, 0), R.id.tv_announceItem_title));
        assertEquals("获奖者：甲", text(row(grid, 0), R.id.tv_winner_name));

        // an announced period without its winner's details, bound to a row that showed another's
        ((NewAnnounceBean) grid.getAdapter().getItem(2)).setBean(null);
        assertEquals("", text(grid.getAdapter().getView(2, row(grid, 0), grid), R.id.tv_winner_name));

        shadowOf(grid).performItemClick(1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrizeDetailsUI.class.getName(), next.getComponent().getClassName());
        // Clicking the counting-down row passes goods 12 and period 1 in the id and qishu extras.
        assertEquals(12, next.getIntExtra("id", 0));
        assertEquals(1, next.getIntExtra("qishu", 0));
    }

    /** A pull down that the server refuses or fails ends; the failure is told. */
    @Test
    public void aRefusedOrFailedRefreshEnds() throws Exception {
        MainUI main = announcements();
        final GridView grid = (GridView) main.findViewById(R.id.gv_announce);
        // Waits until the grid has an empty view, after the first load returned nothing.
        ServerRule.await(() -> grid.getEmptyView() != null);
        View layout = main.findViewById(R.id.srl_refresh);
        final TextView head = (TextView) ((ViewGroup) layout).getChildAt(0);

        // A handler for the new call that throws Refused makes the server refuse the next refresh
        // with a message.
        net.server.on("new", null, call -> {
            throw new ShopServer.Refused("系统繁忙");
        });
        drag(layout, 100, 350);
        // Read right after the drag, the header must show the refreshing text while the call is
        // pending. It must return to the pull text once the refusal arrives.
        assertEquals("正在刷新...", head.getText().toString());
        ServerRule.await(() -> head.getText().toString().equals("下拉刷新"));

        // A handler that throws any other exception makes the call fail. The refresh must still
        // end, and this time a network-error toast must appear.
        net.server.on("new", null, call -> {
            throw new IllegalStateException("the stand-in answers 500");
        });
        drag(layout, 100, 350);
        ServerRule.await(() -> head.getText().toString().equals("下拉刷新"));
        assertEquals("网络异常，请稍候再试", ShadowToast.getTextOfLatestToast());
    }

    /** Shown again while still empty, the tab loads a whole first page. */
    @Test
    public void showingTheTabAgainLoadsAPageWhenItWasEmpty() throws Exception {
        MainUI main = announcements();
        final GridView grid = (GridView) main.findViewById(R.id.gv_announce);
        ServerRule.await(() -> grid.getEmptyView() != null);
        assertEquals(0, grid.getAdapter().getCount());

        net.server.catalog.countdownMillis = 0;
        new Shopper(net.server, "乙", 50).buy(1, 20);
        // Switching to tab 0 and back while the grid is empty must load a whole first page, here
        // holding the one drawn period.
        main.findViewById(R.id.rb_0).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rb_1).performClick();
        ServerRule.await(() -> grid.getAdapter().getCount() == 1);
        assertEquals("获奖者：乙", text(row(grid, 0), R.id.tv_winner_name));
    }
}
