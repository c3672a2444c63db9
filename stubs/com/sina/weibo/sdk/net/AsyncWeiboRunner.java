package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK (not the real one, which can't be had here): Weibo's user API.
 * {@code users/show.json} answers the profile of the user whose access token (given by the
 * sign-in stand-in, {@link SsoHandler}) is sent with the uid; anything else is an error. Answers
 * come on the main thread.
 */
public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    /**
     * No network request is made and httpMethod is ignored, whereas the SDK sends the request to
     * the URL; here only users/show.json with a known token and its matching uid gets an answer.
     */
    public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        String answer = null;
        String[] user = SsoHandler.userOf(params.get("access_token"));
        if (url.endsWith("/users/show.json") && user != null && user[0].equals(params.get("uid"))) {
            try {
                JSONObject json = new JSONObject();
                json.put("id", Long.parseLong(user[0]));
                json.put("idstr", user[0]);
                json.put("screen_name", user[1]);
                json.put("profile_image_url", "http://tvax.example/weibo/" + user[0] + "/50");
                json.put("gender", "m");
                answer = json.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final String response = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    listener.onComplete(response);
                } else {
                    listener.onWeiboException(new WeiboException("invalid_access_token"));
                }
            }
        });
    }
}
