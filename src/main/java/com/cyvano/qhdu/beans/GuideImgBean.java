/*
 * Holds one guide-page image path, read through getPic.
 */
package com.cyvano.qhdu.beans;

/**
 * 引导页图片
 */
public class GuideImgBean {
    private String pic;

    public String getPic() {
        return pic;
    }
}
