package com.cyvano.qhdu.ui.newAnnounceUI;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.Shopper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.Catalog;

import static com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUITest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OtherPersonCenterUITest {
    @Rule
    public ServerRule net = new ServerRule();

    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnotherUsersBuysWinsAndShowOrders() throws Exception {
        net.server.catalog.countdownMillis = 0;
        Shopper a = new Shopper(net.server, "甲", 100);
        a.buy(1, 20);
        a.buy(2, 3);
        a.showOrder(net.server.catalog.records.wins.get(0), "手环到了", "很好用");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherPersonCenterUI.class);
        intent.putExtra("id", String.valueOf(a.user.id));
        OtherPersonCenterUI ui = Robolectric.buildActivity(OtherPersonCenterUI.class, intent).setup().get();
        final ListView list = (ListView) ui.findViewById(R.id.lv_listview);
        ServerRule.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("昵称：甲", text(ui, R.id.tv_name));
        assertEquals("(第1期)华为手机", cell(list, 0, R.id.tv_title));
        assertEquals("本期参与 : 3人次", cell(list, 0, R.id.tv_canyuNum));
        Catalog.Period won = net.server.catalog.goods("1").period(1);
        assertEquals(String.valueOf(won.luckCode), cell(list, 1, R.id.tv_lucklyNum));

        ui.findViewById(R.id.tv_wp_record).performClick();
        ServerRule.await(() -> list.getAdapter().getCount() == 1 && cell(list, 0, R.id.tv_title).equals("(第1期)小米手环"));
        assertEquals("本期参与：20人次", cell(list, 0, R.id.tv_canyuNum));

        ui.findViewById(R.id.tv_so_record).performClick();
        ServerRule.await(() -> list.getAdapter().getCount() == 1 && cell(list, 0, R.id.tv_showorder_TiMu).equals("手环到了"));
    }
}
