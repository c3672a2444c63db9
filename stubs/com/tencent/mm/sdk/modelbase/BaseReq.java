package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK (not the real one, which can't be had here): a request to WeChat. */
public class BaseReq {
    public String transaction;
}
