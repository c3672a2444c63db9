/*
 * Runs the launch flow in one Robolectric test method. It builds WelcomeUI, advances the app's
 * time, moves the guide pager to its last page and presses the enter button, then builds whichever
 * activity that press started, using the recorded intent. After each screen it prints the visible
 * texts. At the end it lays out the decor view with a status-bar inset and renders it to a PNG.
 */
package com.cyvano.qhdu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import com.cyvano.qhdu.ui.WelcomeUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here, as a user's first launch goes: the splash, the
 * guide pages from the stand-in server, then the main screen. It prints the texts the screen shows
 * and saves a picture of it to target/screen.png. Run it as the README says
 * (mvn test -Dtest=AppStart); it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * As a JUnit rule, it is set up before the test method and torn down after it.
     */
    @Rule
    public ServerRule net = new ServerRule();

    @Test
    public void start() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeUI.class).setup().get();
        // Waits 3500 ms of app time before reading the screen, so delayed work shorter than that
        // has run.
        settle(3500);
        show("WelcomeUI", welcome);
        View enter = welcome.findViewById(R.id.bt_goMainUI);
        android.support.v4.view.ViewPager guide = (android.support.v4.view.ViewPager) welcome.findViewById(R.id.vp_guide);
        // When no adapter has been set, the pager is left as it is and the flow goes on.
        if (guide.getAdapter() != null) {
            // Setting the last page runs the pager's page-change handling, and settle then runs
            // whatever that posted.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            settle(500);
        }
        // The button is pressed only when it is visible. If nothing was started,
        // getNextStartedActivity returns null and the next line throws.
        if (enter.getVisibility() == View.VISIBLE) enter.performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The class is loaded by the name recorded in the intent, and the intent is passed along
        // so the activity sees its extras.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        settle(3000);
        show(main.getClass().getSimpleName(), main);
        View root = main.getWindow().getDecorView();
        // A device lays the content below its status bar, over which the app draws its tint
        // (FLAG_TRANSLUCENT_STATUS); Robolectric's window gives no such inset, so it is given here.
        int statusBar = main.getResources().getDimensionPixelSize(
                main.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // Dispatching the insets lets views that honour them pad themselves below the status bar.
        // The root is then measured and laid out again at its current size, so that padding
        // applies before drawing.
        root.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, statusBar, 0, 0)).build());
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // NATIVE graphics mode makes this draw real pixels into the ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory that the test runs from.
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // The quality value does not matter for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture of the screen: " + png.getAbsolutePath());
    }

    /** Lets the app's clock and the server's replies run for the given time. */
    private static void settle(long millis) throws InterruptedException {
        // Each 100 ms step advances the main looper's clock and runs what is due, then sleeps 20
        // ms of real time so other threads can post back. For example, 3500 ms is 35 steps.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void show(String screen, Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + screen + " shows:" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in index order, so the texts print in drawing
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
