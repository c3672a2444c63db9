package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/** Stand-in for the Weibo SDK (not the real one, which can't be had here). See {@link WeiboShareSDK}. */
public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);
}
