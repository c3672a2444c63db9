package com.tencent.connect.auth;

/**
 * Stand-in for the QQ SDK (not the real one, which can't be had here): the signed-in user's
 * openid and token (and, in this stand-in, the nickname its user info answers with).
 */
public class QQToken {
    private final String openId;
    private final String accessToken;
    private final String nickname;

    public QQToken(String openId, String accessToken, String nickname) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.nickname = nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getNickname() {
        return nickname;
    }
}
