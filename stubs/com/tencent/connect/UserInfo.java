package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK (not the real one, which can't be had here): the signed-in user's
 * profile (nickname, gender, picture), answered on the main thread; an error when nobody signed in.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Nothing is fetched from QQ's servers as the SDK does; the gender is a fixed value and the
     * picture address is built from the openid.
     */
    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.getOpenId() == null || token.getNickname() == null) {
                    UiError error = new UiError();
                    error.errorCode = 100030;
                    error.errorMessage = "not signed in";
                    listener.onError(error);
                    return;
                }
                JSONObject info = new JSONObject();
                try {
                    info.put("ret", 0);
                    info.put("nickname", token.getNickname());
                    info.put("gender", "男");
                    info.put("figureurl_qq_2", "http://qlogo.example/qq/" + token.getOpenId() + "/100");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(info);
            }
        });
    }
}
