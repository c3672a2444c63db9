/*
 * Holds a context, an app key and an access token, which show uses to request one user's profile
 * asynchronously with GET; the listener receives the result.
 */
package com.cyvano.qhdu.utlis;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 新浪微博用户接口
 */
public class SinaWeiboApi {
    private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";
    private Context context;
    private String appKey;
    private Oauth2AccessToken accessToken;

    public SinaWeiboApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /** 根据用户 ID 获取用户信息 */
    public void show(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", uid);
        // The token is read at call time, so it must already hold a valid value when show is
        // called.
        params.put("access_token", accessToken.getToken());
        new AsyncWeiboRunner(context).requestAsync(URL_USERS_SHOW, params, "GET", listener);
    }
}
