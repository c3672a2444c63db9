package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

/** Stand-in for the Weibo SDK (not the real one, which can't be had here): a share to Weibo. */
public class SendMessageToWeiboRequest {
    public String transaction;
    public WeiboMessage message;
}
