package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (not the real one, which can't be had here): WeChat's answer,
 * errCode 0 when done, -2 when the user cancelled.
 */
public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
