/*
 * Lazily creates one Handler on the main Looper. The method is synchronized, so concurrent first
 * calls still share a single instance, and anything posted to it runs on the main thread.
 */
package com.cyvano.qhdu.tecent;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具: QQ 分享需在主线程进行
 */
public class ThreadManager {
    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
