/*
 * Holds the logged-in user's id and token, both read-only.
 */
package com.cyvano.qhdu.beans;

/**
 * 登录返回的用户
 */
public class MineFBean {
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
