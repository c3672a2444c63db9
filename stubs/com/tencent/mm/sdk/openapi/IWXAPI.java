package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK (not the real one, which can't be had here). See {@link WXAPIFactory}. */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /** Hands WeChat's answer, carried by the intent that started the app's activity, to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
