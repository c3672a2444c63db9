package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for the Weibo SDK (not the real one, which can't be had here): a shared web page. */
public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumbImage;

    /**
     * This keeps the bitmap itself, whereas the SDK turns the picture into thumbData bytes.
     */
    public void setThumbImage(Bitmap thumb) {
        thumbImage = thumb;
    }
}
