package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the WeChat SDK (not the real one, which can't be had here): receives WeChat's answers. */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
