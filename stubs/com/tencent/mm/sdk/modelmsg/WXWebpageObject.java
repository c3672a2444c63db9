package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK (not the real one, which can't be had here): a shared web page. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
