/*
 * Unlike the real SDK, which uses the activity to open Alipay's payment screen, this stub ignores
 * the activity and showLoading.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import payprovider.PayProvider;

/**
 * Stand-in for the Alipay SDK (not the real one, which can't be had here). {@link #pay} reads the
 * order string the shop server made ({@code key="value"&key="value"...}, with out_trade_no and
 * notify_url), settles it with {@link PayProvider} and answers
 * {@code resultStatus={9000};result={...};memo={}} when paid, else resultStatus 6001 (cancelled).
 * Like Alipay's, it must not be called on the main thread.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        Map<String, String> order = new HashMap<String, String>();
        for (String pair : orderInfo.split("&(?=\\w+=\")")) {
            int eq = pair.indexOf('=');
            if (eq > 0) order.put(pair.substring(0, eq), pair.substring(eq + 1).replaceAll("^\"|\"$", ""));
        }
        String notifyUrl = order.get("notify_url");
        String outTradeNo = order.get("out_trade_no");
        if (notifyUrl != null && outTradeNo != null && PayProvider.settle(notifyUrl, outTradeNo)) {
            return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
