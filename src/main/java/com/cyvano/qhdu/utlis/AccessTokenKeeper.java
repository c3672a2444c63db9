/*
 * Reads the saved Weibo token from private SharedPreferences into an Oauth2AccessToken. The
 * preferences file and key names are the contract with whatever writes the token, so both sides
 * must keep them the same.
 */
package com.cyvano.qhdu.utlis;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 新浪微博 accessToken 的保存与读取
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    /** 读取已保存的 accessToken，没有时为空 token */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Each call returns a new token; with nothing saved, it holds an empty uid and token and
        // an expiry of 0.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(sp.getString(KEY_UID, ""));
        token.setToken(sp.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(sp.getLong(KEY_EXPIRES_TIME, 0));
        return token;
    }
}
