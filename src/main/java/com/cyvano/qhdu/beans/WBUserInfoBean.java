/*
 * Turns a Weibo user JSON string into public fields through the static parse method. Because
 * optString is used, each missing key becomes an empty string rather than null.
 */
package com.cyvano.qhdu.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博用户信息
 */
public class WBUserInfoBean {
    public String idstr;
    public String screen_name;
    public String profile_image_url;
    public String gender;//m男，f女，n未知

    /**
     * 解析微博返回的用户JSON，不是JSON时返回null
     */
    public static WBUserInfoBean parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            WBUserInfoBean user = new WBUserInfoBean();
            user.idstr = object.optString("idstr");
            user.screen_name = object.optString("screen_name");
            user.profile_image_url = object.optString("profile_image_url");
            user.gender = object.optString("gender");
            return user;
        } catch (JSONException e) {
            // Input that is not a JSON object only prints the stack trace, so callers must check
            // for the null result.
            e.printStackTrace();
            return null;
        }
    }
}
