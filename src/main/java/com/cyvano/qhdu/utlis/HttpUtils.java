/*
 * Sends every GET and POST through one shared AsyncHttpClient, and checks the JVM proxy properties
 * again before each request.
 */
package com.cyvano.qhdu.utlis;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：一个AsyncHttpClient。设置了JVM的http.proxyHost/http.proxyPort时，所有请求都经这个代理。
 */
public class HttpUtils {
    private static final AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Holds the last host:port applied to the client, so setProxy runs again only when the
     * properties change.
     */
    private static String proxy;

    private static AsyncHttpClient client() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Both properties must be set, and the port must be a decimal integer for parseInt.
        if (host != null && port != null && !(host + ":" + port).equals(proxy)) {
            client.setProxy(host, Integer.parseInt(port));
            proxy = host + ":" + port;
        }
        return client;
    }

    public static void get(Context context, String url, AsyncHttpResponseHandler handler) {
        client().get(context, url, handler);
    }

    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client().get(context, url, params, handler);
    }

    public static void post(Context context, String url, AsyncHttpResponseHandler handler) {
        // Passes null params, so the POST carries no request parameters.
        client().post(context, url, null, handler);
    }

    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client().post(context, url, params, handler);
    }
}
