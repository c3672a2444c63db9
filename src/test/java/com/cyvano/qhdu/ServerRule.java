package com.cyvano.qhdu;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import com.cyvano.qhdu.beans.PersonalInfoBean;
import com.cyvano.qhdu.wxapi.WXPayEntryActivity;

import payprovider.PayProvider;
import shopserver.ShopServer;

/**
 * Test helper: runs the stand-in shop server as the app's proxy, and waits for replies. Robolectric
 * keeps static state from test to test, so the app's and the stand-ins' shared state starts anew,
 * and the screens a test opened are closed after it (their timers would run into the next test).
 */
public class ServerRule extends ExternalResource {
    /**
     * Created anew in before(), so tests can use it only while the rule is running.
     */
    public ShopServer server;
    /** Each open screen, and whether it is started (0), resumed (1) or only created (-1). */
    private final Map<Activity, Integer> open = new LinkedHashMap<Activity, Integer>();
    /**
     * Registered only for the length of one test; the map keeps creation order, so screens are
     * closed oldest first.
     */
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity a, Bundle b) { open.put(a, -1); }
        public void onActivityStarted(Activity a) { open.put(a, 0); }
        public void onActivityResumed(Activity a) { open.put(a, 1); }
        public void onActivityPaused(Activity a) { open.put(a, 0); }
        public void onActivityStopped(Activity a) { open.put(a, -1); }
        public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        public void onActivityDestroyed(Activity a) { open.remove(a); }
    };

    @Override
    protected void before() throws Throwable {
        PayProvider.setPaid(false);
        WXPayEntryActivity.success = 0;
        PersonalInfoBean.getPersonalInfoBean().clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        server = new ShopServer();
        server.startAsProxy();
    }

    @Override
    protected void after() {
        // replies still on their way reach the screens that asked for them before these close
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        Instrumentation instrumentation = new Instrumentation();
        // Iterates over a copy, because each destroy fires onActivityDestroyed, which removes that
        // entry from open.
        for (Map.Entry<Activity, Integer> screen : new LinkedHashMap<Activity, Integer>(open).entrySet()) {
            try {
                // A resumed screen (1) gets pause, stop and destroy; a started one (0) gets stop
                // and destroy; a created one (-1) gets only destroy.
                if (screen.getValue() == 1) instrumentation.callActivityOnPause(screen.getKey());
                if (screen.getValue() >= 0) instrumentation.callActivityOnStop(screen.getKey());
                instrumentation.callActivityOnDestroy(screen.getKey());
            } catch (RuntimeException e) {
                // a screen that can't be closed cleanly is left as it is
            }
        }
        // The tracker belongs to this rule instance, so it is removed before the next test
        // registers its own.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(tracker);
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each spin; after 10 s the test fails with "timed out".
        // One last idle runs whatever the reply that satisfied the condition posted.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }
}
