package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Stand-in for the Weibo SDK (not the real one, which can't be had here): the app's Weibo key. */
public class AuthInfo {
    /**
     * Every argument is ignored, unlike the SDK's AuthInfo, which keeps the app key, redirect
     * address and scope for sign-in.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
