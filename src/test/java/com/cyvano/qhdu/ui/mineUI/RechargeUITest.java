/*
 * Robolectric tests of RechargeUI and its records. recharge opens the screen, picks an amount cell
 * and a pay way, and confirms. records renders every RechargeRecord row as "way amount state;".
 * PayProvider's paid flag decides the payment outcome, and the @After step resets it to unpaid. A
 * paid recharge must pass through WXPayEntryActivity, reach RechargeSuccessUI and add to the
 * balance. An unpaid one must finish the screen with a failure toast and leave the balance
 * unchanged. A custom amount too large for an int is refused.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.adapters.RechargeGridViewAdapter;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payprovider.PayProvider;

import static com.cyvano.qhdu.ui.mineUI.Member.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeUITest {
    @Rule
    public ServerRule net = new ServerRule();

    @After
    public void unpaidAgain() {
        PayProvider.setPaid(false);
    }

    /** Opens RechargeUI, chooses the amount at the position and the pay way, and confirms. */
    private ActivityController<RechargeUI> recharge(int amount, int way) {
        ActivityController<RechargeUI> c = Robolectric.buildActivity(RechargeUI.class).setup();
        GridView grid = (GridView) c.get().findViewById(R.id.gv_gridview);
        grid.getChildAt(amount).findViewById(R.id.tv_kouwei).performClick();
        // getView is called on the clicked child so the adapter rebinds that cell after the click.
        grid.getAdapter().getView(amount, grid.getChildAt(amount), grid);
        // rl_zf_wx is treated as the default way, so only other ways are tapped.
        if (way != R.id.rl_zf_wx) c.get().findViewById(way).performClick();
        c.get().findViewById(R.id.tv_recharge).performClick();
        return c;
    }

    /** The records RechargeRecord lists: pay way, amount and state of each, newest first. */
    private String records() throws Exception {
        RechargeRecord ui = Robolectric.setupActivity(RechargeRecord.class);
        final ListView list = (ListView) ui.findViewById(R.id.lv_listview);
        // The wait ends once the list has an empty view set, which records() takes as a sign that
        // loading is done.
        ServerRule.await(() -> list.getEmptyView() != null);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : new int[]{R.id.tv_pay, R.id.tv_money, R.id.tv_state}) {
                // Fields in a row are joined by spaces and each row ends with ";", so one paid row
                // reads like the expected "微信 100元 已支付;".
                s.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.tv_state ? ";" : " ");
            }
        }
        return s.toString();
    }

    @Test
    public void aPaidRechargeShowsSuccessAndTheBalanceAndRecordShowIt() throws Exception {
        new Member(net.server, "13800000001", "secret1", 30).signIn(net.server);
        Member.mine();
        PayProvider.setPaid(true);
        // Position 1 is the 100 cell, so the balance must go from 30 to 130.
        final ActivityController<RechargeUI> c = recharge(1, R.id.rl_zf_wx);
        ServerRule.await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Running WXPayEntryActivity with the intent it was sent delivers the payment answer.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        // Pausing and resuming makes RechargeUI act on the answer, and only then does it start
        // RechargeSuccessUI.
        c.pause().resume();
        assertEquals(RechargeSuccessUI.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());

        MainUI main = Member.mine();
        assertEquals("130", text(main, R.id.tv_duobi));
        assertEquals("微信 100元 已支付;", records());
    }

    @Test
    public void aCustomAmountBeyondAnIntIsRefusedAndTheChosenAmountStays() throws Exception {
        RechargeUI ui = Robolectric.setupActivity(RechargeUI.class);
        GridView grid = (GridView) ui.findViewById(R.id.gv_gridview);
        RechargeGridViewAdapter adapter = (RechargeGridViewAdapter) grid.getAdapter();
        // The current amount is saved so the refused input can be shown to leave it unchanged.
        int chosen = adapter.getMoneyCount();
        // The last grid cell is the custom amount entry, which opens a dialog instead of picking a
        // fixed amount.
        grid.getChildAt(adapter.getCount() - 1).findViewById(R.id.tv_kouwei).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_money)).setText("99999999999");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("金额过大", ShadowToast.getTextOfLatestToast());
        assertEquals(chosen, adapter.getMoneyCount());
    }

    @Test
    public void anUnpaidRechargeSaysSoAndTheBalanceStays() throws Exception {
        Member m = new Member(net.server, "13800000001", "secret1", 30).signIn(net.server);
        Member.mine();
        // Position 0 is the 50 cell, paid by Alipay while PayProvider is unpaid, so the screen
        // finishes on failure.
        final ActivityController<RechargeUI> c = recharge(0, R.id.rl_zf_zfb);
        ServerRule.await(() -> c.get().isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The balance must stay exactly 30; the delta of 0 allows no difference.
        assertEquals(30, m.user.gold, 0);
        assertEquals("支付宝 50元 未支付;", records());
    }
}
