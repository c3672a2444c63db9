package com.sina.weibo.sdk.exception;

/** Stand-in for the Weibo SDK (not the real one, which can't be had here): a failure Weibo reports. */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
