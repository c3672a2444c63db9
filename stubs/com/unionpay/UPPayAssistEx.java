package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

import payprovider.PayProvider;

/**
 * Stand-in for the UnionPay SDK (not the real one, which can't be had here). {@link #startPay}
 * settles the order of the tn with {@link PayProvider} and then, on the main thread, hands the
 * activity's onActivityResult (request code 10, RESULT_OK) an Intent with {@code pay_result}
 * "success" and {@code result_data} (JSON with sign and data) when paid, else "cancel".
 */
public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;

    /**
     * spId, sysProvider and mode are ignored and no payment screen opens. The order is settled at
     * once, on the calling thread, before any answer is posted.
     */
    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        boolean paid = PayProvider.settle(tn);
        final Intent data = new Intent();
        data.putExtra("pay_result", paid ? "success" : "cancel");
        if (paid) {
            try {
                JSONObject result = new JSONObject();
                result.put("data", "pay_result=success&tn=" + tn);
                result.put("sign", "stand-in");
                data.putExtra("result_data", result.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        // With a context that is not an activity, the order is still settled but no answer is ever
        // delivered.
        if (!(context instanceof Activity)) return;
        final Activity activity = (Activity) context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, data);
            }
        });
    }

    /** Calls the activity's own onActivityResult, as Android does when the payment screen closes. */
    private static void deliver(Activity activity, Intent data) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
