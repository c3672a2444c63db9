/*
 * Activity that receives a WeChat payment result. It hands its launch intent to the WeChat API,
 * which calls onResp with the response; the outcome is stored in a static field and the page
 * closes.
 */
package com.cyvano.qhdu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页面: 微信支付完成后启动本页面，记下结果后立即关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /** 微信支付结果: 1 成功, 2 失败或取消; TotalPay、FillOrderUI、RechargeUI 在 onResume 中读取 */
    public static int success = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // When the API cannot handle the intent, no response will come, so the page closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 为支付成功
        success = resp.errCode == 0 ? 1 : 2;
        finish();
    }
}
