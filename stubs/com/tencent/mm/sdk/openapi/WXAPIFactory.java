package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import payprovider.PayProvider;

/**
 * Stand-in for the WeChat SDK (not the real one, which can't be had here). WeChat counts as
 * installed; every request sent is kept in {@link #sentReqs}. A share is accepted. A sign-in
 * ({@code SendAuth}) is not answered: the app declares no activity to take its answer. A payment
 * ({@link PayReq}) is settled with {@link PayProvider} and answered, as WeChat does, by starting the
 * app's {@code <package>.wxapi.WXPayEntryActivity}, whose {@link IWXAPI#handleIntent} hands it a
 * {@link BaseResp} with errCode 0 (paid) or -2 (cancelled).
 */
public class WXAPIFactory {
    /** Every request sent to WeChat, oldest first. */
    public static final List<BaseReq> sentReqs = Collections.synchronizedList(new ArrayList<BaseReq>());

    private static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    private static final String EXTRA_ERR_STR = "wx_resp_err_str";
    private static final String EXTRA_TRANSACTION = "wx_resp_transaction";

    /**
     * appId and checkSignature are ignored, so every call gives a new api that works the same
     * whatever it is given.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApi(context);
    }

    private static class WXApi implements IWXAPI {
        private final Context context;

        WXApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // This is always true, whereas the SDK checks that the WeChat app is on the device.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            sentReqs.add(req);
            // The WeChat app is never opened. A share or sign-in is only recorded and true comes
            // back, and only a payment gets an answer, whereas the SDK hands every request to
            // WeChat.
            if (req instanceof PayReq) {
                boolean paid = PayProvider.settle(((PayReq) req).prepayId);
                String pkg = context.getPackageName();
                Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_ERR_CODE, paid ? 0 : -2);
                intent.putExtra(EXTRA_ERR_STR, paid ? "" : "用户取消");
                intent.putExtra(EXTRA_TRANSACTION, req.transaction);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an activity.
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) return false;
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
