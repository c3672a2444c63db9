package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK (not the real one, which can't be had here): a shared message. */
public class WeiboMessage {
    public WebpageObject mediaObject;
}
