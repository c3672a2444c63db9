package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the QQ SDK (not the real one, which can't be had here). Sign-in answers cancelled,
 * unless a test has called {@link #setSignedInIdentity}: then the next sign-in answers with that
 * identity. Shares are accepted, kept in {@link #qqShares} / {@link #qzoneShares} and answered done.
 * Answers come on the main thread, after the call, as QQ's do.
 */
public class Tencent {
    /** The parameters of every share to QQ, oldest first. */
    public static final List<Bundle> qqShares = Collections.synchronizedList(new ArrayList<Bundle>());
    /** The parameters of every share to QZone, oldest first. */
    public static final List<Bundle> qzoneShares = Collections.synchronizedList(new ArrayList<Bundle>());

    private static String[] pendingIdentity;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String openId;
    private String accessToken;
    private String nickname;

    /** Only tests call this: the next sign-in succeeds as this QQ user. */
    public static synchronized void setSignedInIdentity(String openid, String accessToken, String nickname) {
        pendingIdentity = openid == null ? null : new String[]{openid, accessToken, nickname};
    }

    private static synchronized String[] takeIdentity() {
        String[] identity = pendingIdentity;
        pendingIdentity = null;
        return identity;
    }

    /**
     * appId and context are ignored and each call builds a new instance. The nickname a sign-in
     * gives is kept only on the instance whose login answered.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Answers the listener on the main thread: the user's openid and token, or cancelled. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final String[] identity = takeIdentity();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (identity == null) {
                    listener.onCancel();
                    return;
                }
                nickname = identity[2];
                JSONObject answer = new JSONObject();
                try {
                    answer.put("ret", 0);
                    answer.put("openid", identity[0]);
                    answer.put("access_token", identity[1]);
                    answer.put("expires_in", "7776000");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(answer);
            }
        });
        return 0;
    }

    /** The sign-in answers by itself here; nothing comes back through activity results. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * expiresIn is ignored, whereas the SDK also keeps the token's lifetime.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public QQToken getQQToken() {
        return new QQToken(openId, accessToken, nickname);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        qqShares.add(params);
        answerShare(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        qzoneShares.add(params);
        answerShare(listener);
    }

    private void answerShare(final IUiListener listener) {
        if (listener == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new JSONObject());
            }
        });
    }
}
