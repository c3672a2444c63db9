package com.cyvano.qhdu.ui.snatchUI.showorder;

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

import shopserver.Records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        a.buy(1, 20);
        a.buy(12, 50);
        Records records = net.server.catalog.records;
        a.showOrder(records.wins.get(0), "手环到了", "很好用");
        a.showOrder(records.wins.get(1), "会员卡", "看剧方便");

        ShowOrderUI all = list("home", null);
        final ListView rows = (ListView) all.findViewById(R.id.lv_showOrder_listview);
        ServerRule.await(() -> rows.getAdapter().getCount() == 2);
        ShowOrderUI ofGoods = list("prize", "1");
        final ListView goodsRows = (ListView) ofGoods.findViewById(R.id.lv_showOrder_listview);
        ServerRule.await(() -> goodsRows.getAdapter().getCount() == 1);

        shadowOf(goodsRows).performItemClick(0);
        ShowOrderDetailsUI detail = Robolectric.buildActivity(ShowOrderDetailsUI.class, shadowOf(ofGoods).getNextStartedActivity()).setup().get();
        final TextView goods = (TextView) detail.findViewById(R.id.tv_details_prizeShop);
        ServerRule.await(() -> goods.getText().length() > 0);
        assertEquals("(第1期)小米手环", goods.getText().toString());
        assertEquals("很好用", ((TextView) detail.findViewById(R.id.tv_details_content)).getText().toString());
        assertEquals(3, ((ListView) detail.findViewById(R.id.lv_show_img)).getAdapter().getCount());

        detail.findViewById(R.id.tv_share).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
