/*
 * Tests the older splash screen, WelcomUI. After its 3-second delay, a first start shows the
 * server's guide pages with one indicator icon per page. A button on the last page opens MainUI
 * and finishes the splash. Later starts go straight to MainUI, and back during the delay opens
 * nothing.
 */
package com.cyvano.qhdu.ui;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomUITest {
    @Rule
    public ServerRule net = new ServerRule();

    @Test
    public void theFirstStartShowsTheServersGuidePagesThenTheMainScreen() throws Exception {
        WelcomUI ui = Robolectric.setupActivity(WelcomUI.class);
        // Runs the clock past the splash, so the splash image is hidden and the guide request has
        // been made.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, ui.findViewById(R.id.iv_show).getVisibility());
        ViewPager pager = (ViewPager) ui.findViewById(R.id.vp_guide);
        ServerRule.await(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // One indicator icon is expected for each guide page.
        assertEquals(3, ((LinearLayout) ui.findViewById(R.id.ll_guide_icon)).getChildCount());
        // The first-start flag is cleared once the guide shows.
        assertFalse(((App) RuntimeEnvironment.getApplication()).isFirst());

        pager.setCurrentItem(2);
        View go = ui.findViewById(R.id.bt_goMainUI);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertEquals(MainUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ui.isFinishing());
    }

    @Test
    public void theButtonShowsWithOneGuidePageOrNone() throws Exception {
        LaunchTest.enterButtonShowsWithOneGuidePageOrNone(net.server, WelcomUI.class);
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ((App) RuntimeEnvironment.getApplication()).setIsFirst(false);
        // With isFirst false, only the splash delay stands between start and MainUI, and that is
        // the step back must cancel.
        ActivityController<WelcomUI> controller = Robolectric.buildActivity(WelcomUI.class).setup();
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Destroyed before the clock moves, so a timer that survived the screen would start MainUI
        // and fail the assertion below.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void laterStartsGoToTheMainScreenAfterThreeSeconds() {
        ((App) RuntimeEnvironment.getApplication()).setIsFirst(false);
        WelcomUI ui = Robolectric.setupActivity(WelcomUI.class);
        // Three seconds is enough to go from splash to MainUI.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ui.isFinishing());
    }
}
