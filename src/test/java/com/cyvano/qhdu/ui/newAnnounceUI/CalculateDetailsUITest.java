/*
 * Checks the calculation-details screen that is reached from a period's prize details. calculation
 * opens PrizeDetailsUI for a goods id and period number, waits for the expected state label,
 * follows the calculation link and builds the screen from the started intent. The first test
 * checks the lucky code against the values shown and their per-buy rows. The second checks what a
 * period that is still counting down shows.
 */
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

import shopserver.Catalog;

import static com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUITest.open;
import static com.cyvano.qhdu.ui.newAnnounceUI.PrizeDetailsUITest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalculateDetailsUITest {
    @Rule
    public ServerRule net = new ServerRule();

    private CalculateDetailsUI calculation(int goodsId, int number, String state) throws Exception {
        PrizeDetailsUI ui = open(goodsId, number);
        ServerRule.await(() -> text(ui, R.id.tv_state).equals(state));
        ui.findViewById(R.id.tv_calculate_details).performClick();
        Intent next = shadowOf(ui).getNextStartedActivity();
        return Robolectric.buildActivity(CalculateDetailsUI.class, next).setup().get();
    }

    @Test
    public void showsTheValuesTheLuckyCodeIsComputedFromSoItCanBeRechecked() throws Exception {
        net.server.catalog.countdownMillis = 0;
        Shopper a = new Shopper(net.server, "甲", 100), b = new Shopper(net.server, "乙", 100);
        // Buys by two shoppers across several goods give more than 50 purchase records. The last
        // two buys, 7 and 13 of goods 1, total 20, and with countdown 0 that period is drawn.
        b.buy(3, 1);
        a.buy(4, 3);
        for (int i = 0; i < 50; i++) b.buy(2, 1);
        b.buy(1, 7);
        a.buy(1, 13);

        CalculateDetailsUI calc = calculation(1, 1, "已揭晓");
        ServerRule.await(() -> text(calc, R.id.tv_numberA).matches("\\d+"));
        long sumA = Long.parseLong(text(calc, R.id.tv_numberA));
        long drawB = Long.parseLong(text(calc, R.id.tv_waitKJ));
        // The shown lucky code must follow from the two shown values as 10000001 + (sumA + drawB)
        // % 20. For example, sumA 123 and drawB 45 give 168 % 20 = 8, so 10000009.
        assertEquals(String.valueOf(10000001 + (sumA + drawB) % 20), text(calc, R.id.tv_waitJX));
        Catalog.Period p = net.server.catalog.goods("1").period(1);
        // The code must also match the server's own luck code, and the period line must show the
        // server's draw period number.
        assertEquals(String.valueOf(p.luckCode), text(calc, R.id.tv_waitJX));
        assertEquals("第(" + p.drawQishu + ")期", text(calc, R.id.tv_then_num));

        // A: the times of the shop's last 50 buys, up to the period's last share
        final ListView records = (ListView) calc.findViewById(R.id.lv_show);
        // List A must have exactly 50 rows. Adding up each row's tv_number must give the sumA
        // shown above, so the total can be recomputed from the screen.
        ServerRule.await(() -> records.getAdapter().getCount() == 50);
        long sum = 0;
        for (int i = 0; i < 50; i++) {
            sum += Long.parseLong(((TextView) records.getAdapter().getView(i, null, records).findViewById(R.id.tv_number)).getText().toString());
        }
        assertEquals(sumA, sum);
    }

    @Test
    public void aCountingDownPeriodWaitsForItsDraw() throws Exception {
        // With a countdown of 600000 ms (ten minutes) the period stays undrawn. Only codeSum is
        // known, and the other two fields show waiting text.
        net.server.catalog.countdownMillis = 600000;
        new Shopper(net.server, "甲", 100).buy(1, 20);
        CalculateDetailsUI calc = calculation(1, 1, "倒计时");
        ServerRule.await(() -> text(calc, R.id.tv_numberA).matches("\\d+"));
        assertEquals(String.valueOf(net.server.catalog.goods("1").period(1).codeSum), text(calc, R.id.tv_numberA));
        assertEquals("正在等待开奖...", text(calc, R.id.tv_waitKJ));
        assertEquals("等待揭晓...", text(calc, R.id.tv_waitJX));
    }
}
