/*
 * Drives the withdrawal screen and its records list against the ServerRule server. A member with a
 * gold balance opens the screen from Mine and withdraws. The records list is then loaded and
 * pulled to refresh, including once while the session is refused and once while the server throws.
 * A second test covers the screen's refusals: no payout details on the server, or a server balance
 * lower than the amount. The drag helper is public and static so other tests can pull
 * PullToRefreshLayout views with it.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.views.PullToRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TiXianUITest {
    @Rule
    public ServerRule net = new ServerRule();

    /**
     * Registers a member with the given gold and signs them in. When bound is set, it writes the
     * payout account and real name onto the server-side user, which a withdrawal needs before it
     * is accepted.
     */
    private Member member(double gold, boolean bound) {
        Member m = new Member(net.server, "13800000001", "secret1", gold).signIn(net.server);
        if (bound) {
            m.user.aliccount = "me@alipay.example";
            m.user.realname = "张三";
        }
        return m;
    }

    /** TiXianUI as MineF opens it (with the balance and the least amount of txgold); types the amount and confirms. */
    private TiXianUI withdraw(Intent open, String amount) throws Exception {
        final TiXianUI ui = Robolectric.buildActivity(TiXianUI.class, open).setup().get();
        ((EditText) ui.findViewById(R.id.et_num)).setText(amount);
        // The toast history is cleared first, so the await below stops on the reply to this click
        // and not on an earlier toast.
        ShadowToast.reset();
        ui.findViewById(R.id.tv_confirm).performClick();
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ui;
    }

    /**
     * Goes through the real Mine tab and the row that starts TiXianUI, and returns that start
     * intent. The extras therefore are the ones Mine actually sends.
     */
    private static Intent fromMine() throws Exception {
        final MainUI main = Member.mine();
        main.findViewById(R.id.rl_content08).performClick();
        ServerRule.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Drags a finger over the layout from fromY to toY (a pull down when toY is below). */
    public static void drag(View layout, float fromY, float toY) {
        // Every event shares one downTime, as one gesture must. The moves advance in tenths of the
        // distance, e.g. from 100 to 350 they land at 125, 150, … 350, and the UP comes at toY at
        // 110 ms.
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void aWithdrawalWithinTheBalanceIsTakenOffAndListed() throws Exception {
        Member m = member(100, true);
        Intent open = fromMine();
        assertEquals(100, open.getIntExtra("gold", -1));
        assertEquals(10, open.getIntExtra("limit", -1));
        TiXianUI ui = withdraw(open, "40");
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, ui.isFinishing());
        // The server record drops from 100 by 40 to 60.
        assertEquals(60, m.user.gold, 0);

        TXRecordActivity records = Robolectric.setupActivity(TXRecordActivity.class);
        final ListView list = (ListView) records.findViewById(R.id.lv_listview);
        ServerRule.await(() -> list.getAdapter().getCount() == 1);
        TextView count = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_count);
        assertEquals("提现40夺宝币", count.getText().toString());

        // A second record is added on the server directly, so only a refresh can make the list
        // show 2.
        m.ask("addgoldsubmitbyuser&count=20");
        PullToRefreshLayout pull = (PullToRefreshLayout) records.findViewById(R.id.rl_refresh);
        // A downward drag of 250 starts the refresh. Waiting for scrollY 0 as well shows that the
        // header closed again after loading.
        drag(pull, 100, 350);
        ServerRule.await(() -> list.getAdapter().getCount() == 2 && pull.getScrollY() == 0);
        // An upward drag right after must leave the layout at rest and the count at 2 without any
        // waiting.
        drag(pull, 350, 100);
        assertEquals(0, pull.getScrollY());
        assertEquals(2, list.getAdapter().getCount());
        net.server.store.login(m.user); // signed in elsewhere: a refresh is refused, finishes and says why
        ShadowToast.reset();
        drag(pull, 100, 350);
        ServerRule.await(() -> pull.getScrollY() == 0);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        // Every submitlog call now throws on the server, so the next refresh gets an error reply
        // and must still close the header.
        net.server.on("submitlog", null, call -> {
            throw new IllegalStateException("the stand-in answers 500");
        });
        drag(pull, 100, 350);
        ServerRule.await(() -> pull.getScrollY() == 0);
        assertEquals("网络异常，请稍候再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreThanTheBalanceOrNoWithdrawalDetailsIsRefused() throws Exception {
        Member m = member(100, false);
        // The intent is built by hand, so its gold extra stays 100 even after the server balance
        // is changed below.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TiXianUI.class).putExtra("gold", 100).putExtra("limit", 10);
        TiXianUI ui = withdraw(open, "50");
        assertEquals("请先绑定支付宝账号和真实姓名", ShadowToast.getTextOfLatestToast());
        m.user.aliccount = "me@alipay.example";
        m.user.realname = "张三";
        m.user.gold = 20; // spent since the screen opened
        // The screen still holds 100 from its intent, so the refusal of 50 can come only from the
        // server's balance of 20.
        ui = withdraw(open, "50");
        assertEquals("夺宝币不足", ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
        // Neither refusal took any gold off.
        assertEquals(20, m.user.gold, 0);
    }
}
