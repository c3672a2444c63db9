package com.tencent.tauth;

/** Stand-in for the QQ SDK (not the real one, which can't be had here): a failure QQ reports. */
public class UiError {
    public int errorCode;
    public String errorMessage;
}
