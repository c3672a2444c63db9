package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/** Stand-in for the Weibo SDK (not the real one, which can't be had here): receives an API answer. */
public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
