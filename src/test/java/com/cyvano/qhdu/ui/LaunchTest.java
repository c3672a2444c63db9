package com.cyvano.qhdu.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.flashSaleUI.FlashSaleF;
import com.cyvano.qhdu.ui.mineUI.MineF;
import com.cyvano.qhdu.ui.newAnnounceUI.NewAnnounceF;
import com.cyvano.qhdu.ui.shopCarUI.ShopCarF;
import com.cyvano.qhdu.ui.snatchUI.SnatchF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public ServerRule net = new ServerRule();

    private static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** First launch: the server's mode is stored, the guide pages come from it, the last one enters MainUI. */
    @Test
    public void firstLaunchGoesThroughTheGuideToMainUI() throws Exception {
        final WelcomeUI welcome = Robolectric.buildActivity(WelcomeUI.class).setup().get();
        // With no mode set on the server, the stored value is expected to become "1".
        ServerRule.await(() -> app().getSP().getString("checkEnvironment", "").equals("1"));
        // Moves the clock past the splash delay, so the guide rather than the splash is what
        // shows.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        final ViewPager guide = (ViewPager) welcome.findViewById(R.id.vp_guide);
        ServerRule.await(() -> guide.getAdapter() != null);
        // Three pages are expected from the server's default start pictures, and by then the
        // first-launch flag has been cleared.
        assertEquals(3, guide.getAdapter().getCount());
        assertTrue(!app().isFirst());
        View enter = welcome.findViewById(R.id.bt_goMainUI);
        // The enter button is checked on the last page, index 2 of 3.
        guide.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainUI.class.getName(), next.getComponent().getClassName());
    }

    /** Back during the splash leaves the app: nothing opens after it and the next start is still the first. */
    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<WelcomeUI> controller = Robolectric.buildActivity(WelcomeUI.class).setup();
        // Back is sent while the splash timer is still pending.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(controller.get().isFinishing());
        // The screen is destroyed before the clock moves, so a timer that outlived it would show
        // up as a started activity.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // isFirst stays true, so the guide shows again on the next start.
        assertTrue(app().isFirst());
    }

    /** One guide page, a refused reply or a server error: the enter button shows, as it would on a last page. */
    @Test
    public void theEnterButtonShowsWithOneGuidePageOrNone() throws Exception {
        enterButtonShowsWithOneGuidePageOrNone(net.server, WelcomeUI.class);
    }

    /** The check above, for either splash screen (WelcomeUI, or the older WelcomUI). */
    static void enterButtonShowsWithOneGuidePageOrNone(ShopServer server, Class<? extends Activity> splash) throws Exception {
        // Replaces the server's answer to getstartpics with a list holding a single picture.
        server.on("getstartpics", null, call -> Collections.singletonList(Collections.singletonMap("pic", "/uploads/guide/1.png")));
        Activity one = firstLaunch(splash);
        final ViewPager guide = (ViewPager) one.findViewById(R.id.vp_guide);
        ServerRule.await(() -> guide.getAdapter() != null);
        assertEquals(1, guide.getAdapter().getCount());
        assertEquals(View.VISIBLE, one.findViewById(R.id.bt_goMainUI).getVisibility());

        // The server turns the call down with a message; the button must still appear.
        server.on("getstartpics", null, call -> {
            throw new ShopServer.Refused("系统繁忙");
        });
        final View refused = firstLaunch(splash).findViewById(R.id.bt_goMainUI);
        ServerRule.await(() -> refused.getVisibility() == View.VISIBLE);

        server.on("getstartpics", null, call -> {
            throw new IllegalStateException("the stand-in answers 500");
        });
        final View failed = firstLaunch(splash).findViewById(R.id.bt_goMainUI);
        ServerRule.await(() -> failed.getVisibility() == View.VISIBLE);
    }

    private static Activity firstLaunch(Class<? extends Activity> splash) {
        // Sets the flag again on every call, because an earlier launch in the same test clears it.
        app().setIsFirst(true);
        Activity welcome = Robolectric.buildActivity(splash).setup().get();
        // Three seconds take the screen past the splash, so the returned screen shows the guide.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        return welcome;
    }

    /** Later launches skip the guide; in the other mode MainUI shows only the flash sale and mine. */
    @Test
    public void theStoredModeDecidesTheTabs() throws Exception {
        app().setIsFirst(false);
        // Mode "0" set on the server should end up stored as "0".
        net.server.store.mode = "0";
        WelcomeUI welcome = Robolectric.buildActivity(WelcomeUI.class).setup().get();
        ServerRule.await(() -> app().getSP().getString("checkEnvironment", "").equals("0"));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainUI.class.getName(), next.getComponent().getClassName());
        MainUI main = Robolectric.buildActivity(MainUI.class, next).setup().get();
        // rb_0, rb_1 and rb_3 are hidden, which leaves rb_2 (flash sale) and rb_4 (mine); the
        // flash sale is the fragment shown first.
        assertEquals(View.GONE, main.findViewById(R.id.rb_0).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rb_1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rb_3).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof FlashSaleF);
    }

    /** In the full mode each of the five tabs opens its fragment. */
    @Test
    public void eachTabOpensItsFragment() throws Exception {
        // The mode is written straight into preferences, so MainUI needs no server round trip to
        // read it.
        app().getEditor().putString("checkEnvironment", "1").commit();
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        int[] tabs = {R.id.rb_0, R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4};
        Class<?>[] fragments = {SnatchF.class, NewAnnounceF.class, FlashSaleF.class, ShopCarF.class, MineF.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // A condition that is always true just runs the main looper once, so the fragment
            // transaction commits.
            ServerRule.await(() -> true);
            boolean shown = false;
            // Searches all fragments for a visible instance of the expected class, so fragments
            // kept from earlier tabs don't break the check.
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (fragments[i].isInstance(f) && f.isVisible()) shown = true;
            }
            assertTrue(fragments[i].getSimpleName() + " shows", shown);
        }
    }
}
