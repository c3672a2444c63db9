/*
 * A Robolectric test of HistoryOrderUI. A signed-in Member places two recharge orders through the
 * server, and only the second is marked paid. That order's trade number is taken from its reply
 * and sent back through the notify request. The screen must then list both orders newest first,
 * with the paid order's number, name, status and the other order's amount.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryOrderUITest {
    @Rule
    public ServerRule net = new ServerRule();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersPaymentOrdersNewestFirst() throws Exception {
        Member m = new Member(net.server, "13800000001", "secret1", 0).signIn(net.server);
        m.ask("wxpay&type=2&money=50");
        String order = new JSONObject(m.ask("alipay&type=2&money=100")).getString("resultCode");
        // The regex captures the value of out_trade_no="..." in resultCode. If it does not match,
        // replaceAll returns the whole string unchanged.
        String no = order.replaceAll(".*out_trade_no=\"(\\w+)\".*", "$1");
        // The notify is sent without a token, as a request that does not come from the app user.
        Member.request("mod=notify&out_trade_no=" + no);

        HistoryOrderUI ui = Robolectric.setupActivity(HistoryOrderUI.class);
        final ListView list = (ListView) ui.findViewById(R.id.lv_listview);
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        // Row 0 is the later order of 100, which is paid. Row 1 is the earlier order of 50, which
        // is unpaid.
        View paid = list.getAdapter().getView(0, null, list), unpaid = list.getAdapter().getView(1, null, list);
        assertEquals("订单号：" + no, text(paid, R.id.tv_order_num));
        assertEquals("充值100元", text(paid, R.id.tv_goods_name));
        assertEquals("已支付", text(paid, R.id.tv_status));
        assertEquals("￥50", text(unpaid, R.id.tv_money));
        assertEquals("未支付", text(unpaid, R.id.tv_status));
    }
}
