package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Weibo SDK (not the real one, which can't be had here): every share is accepted
 * and kept in {@link #sentRequests}.
 */
public class WeiboShareSDK {
    /** Every share sent to Weibo, oldest first. */
    public static final List<SendMessageToWeiboRequest> sentRequests =
            Collections.synchronizedList(new ArrayList<SendMessageToWeiboRequest>());

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                // The request is only recorded and true always comes back, whereas the SDK hands
                // the share to the Weibo client for the user to finish.
                sentRequests.add(request);
                return true;
            }
        };
    }
}
