/*
 * Lets a signed-in user pick a recharge amount from a grid and one of three payment rows, then
 * starts the matching payment flow. initViews builds the views, fills the user header and
 * preselects row 1, and prepareData fills the amount list once. totalPay branches on the shared
 * position field. Choice 1 asks the server for signed order fields and hands a PayReq to the
 * WeChat API; choice 3 fetches an order string, and mHandler then runs PayTask on a worker thread
 * and brings the result back to its own thread. A WeChat success is read in onResume from the
 * static WXPayEntryActivity.success flag, and tv_recharge is disabled while a request is in
 * flight.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.RechargeGridViewAdapter;
import com.cyvano.qhdu.ailpay.PayResult;
import com.cyvano.qhdu.beans.PersonalInfoBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.mineUI.settings.login.LoginUI;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;
import com.cyvano.qhdu.wxapi.WXPayEntryActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户充值
 */
public class RechargeUI extends BaseUI implements View.OnClickListener {
    private Context context = this;
    private RechargeGridViewAdapter adapter;
    private GridView gridView;
    private IWXAPI wx_api;
    private TextView tv_recharge, tv_nickname, tv_qiangbi;
    private RadioButton iv_weixin_pay, iv_yinlian_pay, iv_zfb_pay;
    /**
     * Selected payment row, read by totalPay: 0 none, 1 the WeChat flow (wxPay), 2 the row that
     * only shows a message, 3 the Alipay flow (getPay_zfbInfo).
     */
    private int position = 0;
    private ImageView iv_pic;
    private List<Integer> totalList = new ArrayList<Integer>();
    /**
     * Message codes for mHandler: PAY_PULL_ZFB starts PayTask, and PAY_ZFB_OK carries the string
     * PayTask returns in msg.obj.
     */
    private static final int PAY_ZFB_OK = 4;
    private static final int PAY_PULL_ZFB = 1;
    /**
     * Order string from the server with backslashes removed, written in the request callback and
     * read later by the pay thread in pay_ZFB.
     */
    private String resultCode_zfb;
    private PersonalInfoBean bean;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_recharge_ui);
        // The adapter wraps the totalList instance itself, so loadGVData can fill that list later
        // and only needs notifyDataSetChanged, not a new adapter.
        initGridView();
        bean = PersonalInfoBean.getPersonalInfoBean();
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_weixin_pay = (RadioButton) findViewById(R.id.iv_weixin_pay);
        iv_yinlian_pay = (RadioButton) findViewById(R.id.iv_yinlian_pay);
        iv_zfb_pay = (RadioButton) findViewById(R.id.iv_zfb_pay);
        iv_weixin_pay.setOnClickListener(this);
        iv_yinlian_pay.setOnClickListener(this);
        iv_zfb_pay.setOnClickListener(this);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        tv_recharge.setOnClickListener(this);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_qiangbi = (TextView) findViewById(R.id.tv_qiangbi);
        findViewById(R.id.rl_zf_wx).setOnClickListener(this);
        findViewById(R.id.rl_zf_yl).setOnClickListener(this);
        findViewById(R.id.rl_zf_zfb).setOnClickListener(this);

        // With an empty token this starts LoginUI and calls finish(), but the remaining lines
        // still run on this instance.
        setPersonalInfo();
        // position starts at 0, so choicePay takes its else branch here and leaves the first row
        // checked with position 1.
        choicePay(1, iv_weixin_pay);
    }

    @Override
    protected void prepareData() throws FileNotFoundException {
        // Keeps the eight amounts from being appended a second time if prepareData runs again on
        // the same instance.
        if (totalList.size() <= 0)
            loadGVData();
    }

    private void initGridView() {
        gridView = (GridView) findViewById(R.id.gv_gridview);
        adapter = new RechargeGridViewAdapter(context, totalList);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recharge:
                totalPay();
                break;
            case R.id.rl_zf_wx:
                choicePay(1, iv_weixin_pay);
                break;
            case R.id.rl_zf_zfb:
                choicePay(3, iv_zfb_pay);
                break;
            case R.id.rl_zf_yl:
                choicePay(2, iv_yinlian_pay);
                break;
            case R.id.iv_back:
                back();
                break;
        }
    }

    private void setImageToUncheck() {
        iv_weixin_pay.setChecked(false);
        iv_yinlian_pay.setChecked(false);
        iv_zfb_pay.setChecked(false);
    }

    /**
     * Toggles the selection. With position 1, tapping the first row again unchecks it and resets
     * position to 0; tapping the third row instead clears all three buttons, checks iv_zfb_pay and
     * sets position 3.
     */
    private void choicePay(int position, RadioButton rb) {
        if (this.position == position) {
            rb.setChecked(false);
            this.position = 0;
        } else {
            this.position = position;
            setImageToUncheck();
            rb.setChecked(true);
        }
    }

    /**
     * 充值
     */
    private void totalPay() {
        // Disabled to block a second tap. Branches that send no request re-enable it right away,
        // wxPay re-enables it in onFinish, and the Alipay branch re-enables it before its request
        // starts.
        tv_recharge.setEnabled(false);
        if (position == 0) {
            makeText("请选择支付方式");
            tv_recharge.setEnabled(true);
        } else if (position == 1) {
            wxPay();
        } else if (position == 2) {// 银联支付
            makeText("暂未开通");
            tv_recharge.setEnabled(true);
        } else if (position == 3) {// 支付宝支付
            tv_recharge.setEnabled(true);
            getPay_zfbInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static, so it is reset before the success screen opens; otherwise each later
        // resume would open that screen again.
        if (WXPayEntryActivity.success == 1) {
            WXPayEntryActivity.success = 0;
            rechargeSuccess();
        }
    }

    private void wxPay() {
        // A fresh API object is created and registered on every tap, and wx_api is then used by
        // the response callback.
        wx_api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        wx_api.registerApp("YOUR_WX_APP_ID");
        tv_recharge.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("type", 2);
        // The amount is read from the adapter when the request is built, so it reflects the grid's
        // state at the moment of the tap.
        params.put("money", adapter.getMoneyCount()); // 充值金额
        HttpUtils.get(context, "https://www.shop.example/service/index.php?mod=wxpay", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        Utils.getUtils().showProgressDialog(context);
                    }

                    @Override
                    public void onFinish() {
                        tv_recharge.setEnabled(true);
                        Utils.getUtils().dismissDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Both code and resultCode are parsed before the check, so a reply without
                        // a resultCode object throws into the empty catch even when code is not
                        // 10000. In every case onFinish still re-enables the button and closes the
                        // dialog.
                        try {
                            String code = response.getString("code");
                            JSONObject resuletCode = response.getJSONObject("resultCode");
                            // Only a code of "10000" leads to a payment request; any other code
                            // ends silently.
                            if (code.equals("10000")) {
                                PayReq req = new PayReq();
                                req.appId = resuletCode.getString("appid");
                                req.partnerId = resuletCode.getString("partnerId");
                                req.prepayId = resuletCode.getString("prepayId");
                                req.nonceStr = resuletCode.getString("noncestr");
                                req.timeStamp = resuletCode.getString("timestamp");
                                req.packageValue = resuletCode.getString("packageValue");
                                req.sign = resuletCode.getString("sign");
                                wx_api.sendReq(req);
                                tv_recharge.setEnabled(true);
                            }
                        } catch (JSONException e) {

                        }
                    }
                });
    }

    @Override
    protected void back() {
        finish();
    }

    private void setPersonalInfo() {
        // A NullPointerException from a null token, bean or picture path is caught here, which
        // leaves the header views as the layout defines them.
        try {
            if (getToken().equals("")) {
                Intent intent = new Intent(context, LoginUI.class);
                startActivity(intent);
                finish();
            } else {
                // Paths not starting with "http" are treated as relative to the site host. For
                // example, "/up/a.jpg" becomes the host plus "/up/a.jpg", while a full URL is used
                // unchanged.
                String s = bean.getPic().indexOf("http") == 0 ? bean.getPic() : "http://www.shop.example"
                        + bean.getPic();
                ImageLoader.getInstance().displayImage(s, iv_pic, app.getRoundOpintions());
                tv_nickname.setText("昵称:" + bean.getNickname());
                tv_qiangbi.setText("夺宝币：" + bean.getGold());
            }
        } catch (NullPointerException e) {

        }

    }

    /**
     * Unlike setPersonalInfo, this shows a prompt and opens LoginUI but leaves this screen open.
     */
    private void isGoLogin() {
        if (getToken().equals("")) {
            makeText("请先登录");
            Intent intent = new Intent(context, LoginUI.class);
            startActivity(intent);
        }
    }

    private void loadGVData() {
        // Fixed recharge amounts, shown in the grid in this order.
        totalList.add(50);
        totalList.add(100);
        totalList.add(200);
        totalList.add(300);
        totalList.add(400);
        totalList.add(500);
        totalList.add(600);
        totalList.add(800);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取支付宝的ResultCode
     */
    private void getPay_zfbInfo() {
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("type", 2);
        params.put("money", adapter.getMoneyCount()); // 充值金额
        HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=alipay", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            String code = response.getString("code");
                            String resultCode = response.getString("resultCode");
                            if (code.equals("10000")) {
                                // Every backslash is stripped from the order string, so an escaped
                                // \" becomes " before the string reaches PayTask.
                                resultCode_zfb = resultCode.replace("\\", "");
                                // Hands off through mHandler so that pay_ZFB is started from the
                                // handler's thread rather than from inside the HTTP callback.
                                mHandler.sendEmptyMessage(PAY_PULL_ZFB);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        tv_recharge.setEnabled(true);
                    }
                });
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the activity. Messages posted from the pay thread are therefore handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_PULL_ZFB: // 支付宝支付
                    pay_ZFB();
                    break;
                case PAY_ZFB_OK: // 支付宝支付结果
                    returnZFB_Info(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 调用支付宝支付
     */
    private void pay_ZFB() {
        // PayTask.pay blocks until the payment UI returns, so it runs on a new thread. Its result
        // string travels back to mHandler as a PAY_ZFB_OK message.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechargeUI.this);
                // 调用支付接口
                String result = alipay.pay(resultCode_zfb, true);
                Message msg = mHandler.obtainMessage();
                msg.what = PAY_ZFB_OK;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void returnZFB_Info(Message msg) {
        // getResult's return value is ignored; only resultStatus decides the outcome.
        PayResult payResult = new PayResult((String) msg.obj);
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // resultStatus 为“9000”时按支付成功处理
        tv_recharge.setEnabled(true);
        // "9000" opens the success screen and closes this one, "8000" shows a toast and keeps the
        // screen open, and any other status shows a failure toast and closes it.
        if (TextUtils.equals(resultStatus, "9000")) {
            rechargeSuccess();
            finish();
        } else {
            // “8000”表示支付结果确认中
            if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

            } else {
                // 其他值按支付失败处理
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * 获取tn
     */
    private void getYLTN() {
        // Sends the same token, type and money parameters as the other flows. When code is
        // "10000", it passes resultCode.tn to startYL.
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        params.put("type", 2);
        params.put("money", adapter.getMoneyCount()); // 充值金额
        HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=ylpay", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            String code = response.getString("code");
                            JSONObject resultCode = response.getJSONObject("resultCode");
                            if (code.equals("10000")) {
                                startYL(resultCode.getString("tn"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        tv_recharge.setEnabled(true);
                    }
                });
    }

    /**
     * 开始银联支付
     */
    private void startYL(String tn) {
        // Starts the UnionPay assistant with the server-issued tn, null for the two optional
        // arguments, and the mode string "01".
        UPPayAssistEx.startPay(context, null, null, tn, "01");
    }

    /**
     * 充值成功
     */
    private void rechargeSuccess() {
        // Opens the success screen only. Whether this activity finishes is up to the caller: the
        // Alipay path finishes, and the onResume path does not.
        startActivity(new Intent(context, RechargeSuccessUI.class));
    }

}
