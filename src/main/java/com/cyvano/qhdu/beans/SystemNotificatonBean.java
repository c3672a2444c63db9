/*
 * Holds one system notification, with id, title, content and addtime as strings read through
 * getters only and named to match the JSON keys.
 */
package com.cyvano.qhdu.beans;

/**
 * 系统通知
 */
public class SystemNotificatonBean {
    private String id;
    private String title;
    private String content;
    private String addtime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }
}
