package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK (not the real one, which can't be had here): sign-in with WeChat. */
public class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
