package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/** Stand-in for the WeChat SDK (not the real one, which can't be had here): a shared message. */
public class WXMediaMessage {
    /** What the message carries (a web page). */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
    public Bitmap thumbImage;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * This keeps the bitmap itself, whereas the SDK turns the picture into thumbData bytes.
     */
    public void setThumbImage(Bitmap thumb) {
        thumbImage = thumb;
    }
}
