package com.tencent.tauth;

/** Stand-in for the QQ SDK (not the real one, which can't be had here): receives QQ's answers. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
