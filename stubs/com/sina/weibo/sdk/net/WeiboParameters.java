package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the Weibo SDK (not the real one, which can't be had here): an API request's parameters. */
public class WeiboParameters {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public WeiboParameters(String appKey) {
        params.put("source", appKey);
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, long value) {
        params.put(key, String.valueOf(value));
    }

    public String get(String key) {
        return params.get(key);
    }
}
