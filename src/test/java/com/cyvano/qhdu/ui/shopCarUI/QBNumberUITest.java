/*
 * Starts QBNumberUI and MoreParticipation directly with Robolectric.setupActivity and checks their
 * buttons. Back finishes each screen, and the go-now button starts MainUI.
 */
package com.cyvano.qhdu.ui.shopCarUI;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.mineUI.moreparticipation.MoreParticipation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QBNumberUI and MoreParticipation are reached by nothing in the code: each opens and does its part when started. */
@RunWith(RobolectricTestRunner.class)
public class QBNumberUITest {
    @Test
    public void theNumbersPageClosesWithBack() {
        QBNumberUI ui = Robolectric.setupActivity(QBNumberUI.class);
        ui.findViewById(R.id.iv_back).performClick();
        assertTrue(ui.isFinishing());
    }

    @Test
    public void theMoreParticipationPageGoesToTheShopOrBack() {
        MoreParticipation ui = Robolectric.setupActivity(MoreParticipation.class);
        ui.findViewById(R.id.tv_go_now).performClick();
        // The started MainUI is only recorded, not run, so this screen is still live for the back
        // click.
        assertEquals(MainUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        ui.findViewById(R.id.iv_back).performClick();
        assertTrue(ui.isFinishing());
    }
}
