package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Weibo SDK (not the real one, which can't be had here). Sign-in answers
 * cancelled, unless a test has called {@link #setSignedInIdentity}: then the next sign-in answers
 * with that user's uid and token, and Weibo's user API ({@code AsyncWeiboRunner}) knows the token.
 * Answers come on the main thread, after the call.
 */
public class SsoHandler {
    private static String[] pendingIdentity;
    /** access token -> {uid, screen name} of the users signed in so far */
    private static final Map<String, String[]> signedIn = new ConcurrentHashMap<String, String[]>();

    /**
     * Both arguments are ignored, whereas the SDK's handler uses the activity and app key to open
     * the Weibo sign-in.
     */
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** Only tests call this: the next sign-in succeeds as this Weibo user. */
    public static synchronized void setSignedInIdentity(String uid, String accessToken, String screenName) {
        pendingIdentity = uid == null ? null : new String[]{uid, accessToken, screenName};
    }

    private static synchronized String[] takeIdentity() {
        String[] identity = pendingIdentity;
        pendingIdentity = null;
        return identity;
    }

    /** The uid and screen name of the user this token was given to, or null. */
    public static String[] userOf(String accessToken) {
        return accessToken == null ? null : signedIn.get(accessToken);
    }

    public void authorize(final WeiboAuthListener listener) {
        final String[] identity = takeIdentity();
        if (identity != null) signedIn.put(identity[1], new String[]{identity[0], identity[2]});
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (identity == null) {
                    listener.onCancel();
                    return;
                }
                Bundle values = new Bundle();
                values.putString("uid", identity[0]);
                values.putString("access_token", identity[1]);
                values.putString("expires_in", "157679999");
                listener.onComplete(values);
            }
        });
    }

    /** The sign-in answers by itself here; nothing comes back through activity results. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
