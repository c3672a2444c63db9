/*
 * Checks BuySuccessUI's two buttons: tv_record opens SantchRecordUI and finishes the screen, and
 * tv_continue_rob opens MainUI with MainUI.toHome set to 3.
 */
package com.cyvano.qhdu.ui.flashSaleUI;

import android.content.Intent;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.mineUI.panicbuying.SantchRecordUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuySuccessUITest {
    @Test
    public void leadsToTheRecordOrBackToTheFlashSale() {
        BuySuccessUI ui = Robolectric.setupActivity(BuySuccessUI.class);
        ui.findViewById(R.id.tv_record).performClick();
        assertEquals(SantchRecordUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ui.isFinishing());

        // A fresh screen is needed, since the first one has finished.
        ui = Robolectric.setupActivity(BuySuccessUI.class);
        ui.findViewById(R.id.tv_continue_rob).performClick();
        Intent main = shadowOf(ui).getNextStartedActivity();
        assertEquals(MainUI.class.getName(), main.getComponent().getClassName());
        assertEquals(3, MainUI.toHome);
        // toHome is static and outlives the test, so it is put back to 0 for later tests.
        MainUI.toHome = 0;
    }
}
