package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo SDK (not the real one, which can't be had here): a Weibo user's access
 * token and when it expires (milliseconds since 1970).
 */
public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** From a sign-in answer: uid, access_token and expires_in (seconds from now). */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values == null) return t;
        t.setUid(values.getString("uid", ""));
        t.setToken(values.getString("access_token", ""));
        try {
            t.setExpiresTime(System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000);
        } catch (NumberFormatException e) {
            t.setExpiresTime(0);
        }
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
