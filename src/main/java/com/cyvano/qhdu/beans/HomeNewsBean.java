/*
 * One home carousel item: image path, title and url, all read-only.
 */
package com.cyvano.qhdu.beans;

/**
 * 首页轮播图
 */
public class HomeNewsBean {
    private String url;
    private String title;
    private String pic;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
