package com.cyvano.qhdu;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import com.cyvano.qhdu.beans.PersonalInfoBean;
import com.cyvano.qhdu.wxapi.WXPayEntryActivity;

import payprovider.PayProvider;
import shopserver.ShopServer;

/**
 * Test helper: runs the stand-in shop server as the app's proxy, and waits for replies. Robolectric
 * keeps static state from test to test, so the app's and the stand-ins' shared state starts anew.
 */
public class ServerRule extends ExternalResource {
    public ShopServer server;

    @Override
    protected void before() throws Throwable {
        PayProvider.setPaid(false);
        WXPayEntryActivity.success = 0;
        PersonalInfoBean.getPersonalInfoBean().clear();
        server = new ShopServer();
        server.startAsProxy();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }
}
