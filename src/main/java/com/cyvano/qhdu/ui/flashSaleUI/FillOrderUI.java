/*
 * Runs the checkout screen for one exchange item whose id and quantity arrive as the "id" and
 * "num" intent extras. On first data preparation it fetches the order details, shows the address,
 * product and gold balance, and works out whether the gold balance covers the total or a cash
 * remainder is due. The user can pick an address through another screen or choose self-pickup,
 * then pick a payment method; confirming either posts a gold-only purchase or requests WeChat
 * payment parameters and hands them to the WeChat SDK. Payment results come back through onResume
 * (a static flag on WXPayEntryActivity), through a main-thread Handler for Alipay, or through
 * onActivityResult, and success always ends in buySuccess.
 */
package com.cyvano.qhdu.ui.flashSaleUI;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.cyvano.qhdu.ailpay.PayResult;
import com.cyvano.qhdu.beans.FillOrderAddressBean;
import com.cyvano.qhdu.beans.FillOrderBean;
import com.cyvano.qhdu.beans.FillOrderProductBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.mineUI.personaldata.AddressDetails;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.wxapi.WXPayEntryActivity;

import java.io.FileNotFoundException;
import java.text.DecimalFormat;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单  页面
 */
public class FillOrderUI extends BaseUI implements View.OnClickListener {
    /**
     * These codes serve both as pay_flag values and as Handler message ids, so PAY_ZFB_OK (4)
     * means gold-only payment when held in pay_flag and an Alipay result when used as msg.what.
     */
    private static final int PAY_PULL_ZFB = 1;
    private static final int PAY_WX = 2;
    private static final int PAY_YL = 3;
    private static final int PAY_ZFB_OK = 4; // 支付宝支付结果
    private static final String TAG = "FillOrderUI";
    private Context context = this;

    //微信支付
    private IWXAPI wx_api;

    private TextView tv_otherPay;
    private RelativeLayout rl_total_other_pay;
    private ImageView iv_pay_zfb;
    private ImageView iv_pay_wx;
    private ImageView iv_pay_yl;

    private ImageView iv_shop_pic, shop_pic;
    private TextView tv_shop_name, tv_pay_bottom;
    private TextView tv_shop_guige;
    private TextView tv_shop_price;
    private TextView tv_yue;
    private TextView tv_canUse_jinbi;
    private TextView tv_pay_price;
    private TextView tv_address_name;
    private TextView tv_address_detail;
    private TextView tv_address_phone;
    private TextView tv_local_address;
    private TextView tv_address_empty;
    private TextView tv_confirm;
    private RelativeLayout rl_local_take;
    private RelativeLayout rl_have_address;
    private CheckBox cb_local;
    //请求前数据

    private String cgid;

    /**
     * Cash still owed after all the gold is spent; it is set only by setInfo when the total
     * exceeds the gold balance and is sent as "money" in getPayInfo.
     */
    private double needs_money;
    private double needs_gold; //全金币支付 需要的金币
    private int product_num;

    private FillOrderBean bean;

    /**
     * Request code passed to AddressDetails; onActivityResult only calls setAddressInfo when this
     * code comes back with RESULT_OK.
     */
    private final int GET_ADDRESS_REQUEST_CODE = 1;

    /**
     * "-2" means no address chosen yet; it is replaced by the server's default address in setInfo
     * or by the picked id in setAddressInfo.
     */
    private String address_id = "-2"; //address_id == -1 自提
    private boolean cb_is_checked = false; //自提选项选中:-1
    /**
     * Starts at -1, so goPay refuses to proceed until setInfo or a payment row sets a method.
     */
    private int pay_flag = -1; // 1 ZFB 2 微信  3 银联  4 金币全额支付
    private boolean canSetDefaultAddress = true;
    private boolean gold_is_enough = false; //金币是否足够支付购物
    /**
     * -1 when self-pickup is ticked and -2 otherwise; goPay accepts -1 in place of a real address.
     */
    private int location_falg = -2;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_fill_order_ui);
        //点击返回按钮
        setOnClickListener(R.id.iv_back);
        setOnClickListener(R.id.iv_go_01);
        setOnClickListener(R.id.rl_address);
        setOnClickListener(R.id.rl_pay_other_pay);
        setOnClickListener(R.id.rl_pay_zfb);
        setOnClickListener(R.id.rl_pay_wx);
        setOnClickListener(R.id.rl_pay_yl);
        rl_total_other_pay = (RelativeLayout) findViewById(R.id.rl_total_other_pay);

        tv_address_name = (TextView) findViewById(R.id.tv_name);
        tv_address_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address_detail = (TextView) findViewById(R.id.tv_address);
        tv_yue = (TextView) findViewById(R.id.tv_yue);

        iv_pay_zfb = (ImageView) findViewById(R.id.iv_pay_zfb);
        iv_pay_wx = (ImageView) findViewById(R.id.iv_pay_wx);
        iv_pay_yl = (ImageView) findViewById(R.id.iv_pay_yl);

        tv_shop_guige = (TextView) findViewById(R.id.tv_shop_guige);

        iv_shop_pic = (ImageView) findViewById(R.id.iv_shop_pic);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_price = (TextView) findViewById(R.id.tv_shop_price);

        tv_canUse_jinbi = (TextView) findViewById(R.id.tv_canUse_jinbi);

        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
        tv_pay_bottom = (TextView) findViewById(R.id.tv_pay_bottom);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_otherPay = (TextView) findViewById(R.id.tv_otherPay);

        // Both extras are read before prepareData runs, which sends cgid to the server and
        // multiplies the unit price by product_num; a missing "num" gives 0 and a total of 0.
        cgid = getIntent().getStringExtra("id");
        product_num = getIntent().getIntExtra("num", 0);

        cb_local = (CheckBox) findViewById(R.id.cb_local);

        cb_local.setOnClickListener(this);
        rl_local_take = (RelativeLayout) findViewById(R.id.rl_local_take);
        rl_local_take.setOnClickListener(this);
        rl_have_address = (RelativeLayout) findViewById(R.id.rl_have_address);
        tv_address_empty = (TextView) findViewById(R.id.tv_address_empty);
        tv_local_address = (TextView) findViewById(R.id.tv_local_address);
        // The WeChat API handle must exist before getPayInfo can call wx_api.sendReq.
        register();
    }

    /**
     * 微信相关
     */
    private void register() {
        // Creates the WeChat API object with signature checking off and registers the same app id,
        // which payment requests are sent under.
        wx_api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        wx_api.registerApp("YOUR_WX_APP_ID");
    }

    private void canOtherPay(boolean can_pay) {
    }

    @Override
    protected void prepareData() throws FileNotFoundException {
        // Fetches only when no order has been loaded, so repeated preparation does not resend the
        // request once bean is set.
        if (bean == null) {
            loadPageInfoData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                choiceAddress();
                break;
            // Tapping the row flips the checkbox in code, then mirrors the new state into
            // location_falg.
            case R.id.rl_local_take:
                cb_local.setChecked(!cb_local.isChecked());
                if (cb_local.isChecked()) {
                    location_falg = -1;
                } else {
                    location_falg = -2;
                }
                break;
            // A direct tap has already toggled the box, so only the flag needs to follow its
            // state.
            case R.id.cb_local:
                if (cb_local.isChecked()) {
                    location_falg = -1;
                } else {
                    location_falg = -2;
                }
                break;
            case R.id.rl_pay_wx:
                setPay(PAY_WX, iv_pay_wx);
                break;
            case R.id.rl_pay_zfb:
                setPay(PAY_PULL_ZFB, iv_pay_zfb);
                break;
            case R.id.rl_pay_yl:
                setPay(PAY_YL, iv_pay_yl);
                break;
            case R.id.tv_confirm:
                goPay();
                break;
            case R.id.iv_back:
                back();
                break;
        }
    }

    /**
     * Checks run in order: a method must be chosen, then an address or self-pickup must be
     * present, and only then is the matching payment path taken.
     */
    private void goPay() {
        // Disabling first blocks double submits; each early-exit branch re-enables the button
        // itself.
        tv_confirm.setEnabled(false);
        if (pay_flag == -1) {
            makeText("请选择支付方式");
            tv_confirm.setEnabled(true);
        } else if (address_id != null && !address_id.equals("") && !address_id.equals("-2") || location_falg == -1) {
            switch (pay_flag) {
                case PAY_PULL_ZFB:
                    makeText("暂未开通");
                    tv_confirm.setEnabled(true);
                    break;
                case PAY_WX:
                    getPayInfo(PAY_WX);
                    break;
                case PAY_YL:
                    makeText("暂未开通");
                    tv_confirm.setEnabled(true);
                    break;
                // Gold-only purchase; setInfo sets pay_flag to 4 when the balance covers the
                // total.
                case PAY_ZFB_OK:
                    payGoldAll();
                    tv_confirm.setEnabled(true);
                    break;
            }
        } else {
            makeText("请先添加地址");
            tv_confirm.setEnabled(true);
        }
    }

    /**
     * The "flag" extra tells AddressDetails which caller opened it; the choice returns via
     * onActivityResult with GET_ADDRESS_REQUEST_CODE.
     */
    private void choiceAddress() {
        Intent intent = new Intent(context, AddressDetails.class);
        intent.putExtra("flag", "WinningRecordDetails");
        startActivityForResult(intent, GET_ADDRESS_REQUEST_CODE);
    }

    private void setOnClickListener(int id) {
        findViewById(id).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent, such as after backing out of the address screen, skips both the address
        // update and the payment-result check.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case GET_ADDRESS_REQUEST_CODE:
                        setAddressInfo(data);
                        // Marks that the user chose an address by hand rather than keeping the
                        // server default.
                        canSetDefaultAddress = false;
                        break;
                }
            }
            /*************银联***************/
            String str = data.getExtras().getString("pay_result");
            // Only results carrying "pay_result" get here; any such value, success, fail or
            // cancel, ends up closing the screen below.
            if (str != null) {
                if (str.equalsIgnoreCase("success")) {
                    if (data.hasExtra("result_data")) {
                        String result = data.getExtras().getString("result_data");
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            String sign = resultJson.getString("sign");
                            String dataOrg = resultJson.getString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (str.equalsIgnoreCase("fail")) {
                } else if (str.equalsIgnoreCase("cancel")) {
                }
                // Closes checkout for every pay_result outcome, not just success.
                finish();
            }
        }
    }


    /**
     * Fills the address views from the extras returned by the address picker and records its id
     * for the later order request.
     */
    private void setAddressInfo(Intent data) {
        tv_address_name.setText(data.getStringExtra("name"));
        tv_address_detail.setText(data.getStringExtra("pca") + data.getStringExtra("details"));
        tv_address_phone.setText(data.getStringExtra("phone"));
        // An int id becomes a string, e.g. 37 gives "37"; when "id" is absent the default -1 gives
        // "-1".
        address_id = data.getIntExtra("id", -1) + "";
        // Only the "-1" fallback ends with "-1", so the empty-address hint shows when no id was
        // returned.
        setAddressShow(address_id.endsWith("-1"));
    }


    /**
     * Works as a toggle: tapping the selected method again clears it back to -1, while tapping
     * another method unticks all icons, ticks this one and stores its code.
     */
    private void setPay(int pay_modNum, ImageView image) {
        if (pay_flag == pay_modNum) {
            pay_flag = -1;
            image.setBackgroundResource(R.drawable.search_false);
        } else {
            // Clears the other icons first so only one method ever appears selected.
            setAllUnChecked();
            image.setBackgroundResource(R.drawable.search_true);
            pay_flag = pay_modNum;
        }

    }

    private void setAllUnChecked() {
        iv_pay_zfb.setBackgroundResource(R.drawable.search_false);
        iv_pay_wx.setBackgroundResource(R.drawable.search_false);
        iv_pay_yl.setBackgroundResource(R.drawable.search_false);
    }

    /**
     * Asks the server for the order data for cgid and, only when the reply's code is "10000",
     * builds bean from the address, goods, pickup text and gold fields and hands it to setInfo.
     */
    private void loadPageInfoData() {
        RequestParams params = new RequestParams();
        params.put("cgid", cgid);
        params.put("token", getToken());
        HttpUtils.get(context,
                "https://www.shop.example/service/index.php?mod=getconvert_goodsorder_byid"
                , params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            String code = response.getString("code");
                            // These reads run before the code check, so a reply lacking resultCode
                            // throws JSONException and bean stays null.
                            String address = response.getJSONObject("resultCode").getString("address");
                            String product = response.getJSONObject("resultCode").getString("convert_goods");
                            // Any other code leaves bean null, so the next prepareData will try
                            // again.
                            if (code.equals("10000")) {
                                bean = new FillOrderBean();
                                FillOrderAddressBean addressBean = GSONUtils.parseJson(FillOrderAddressBean.class, address);
                                FillOrderProductBean productBean = GSONUtils.parseJson(FillOrderProductBean.class, product);
                                bean.setAddressBean(addressBean);
                                bean.setProductBean(productBean);
                                bean.setBendi(response.getJSONObject("resultCode").getString("bendi"));
                                bean.setGold(response.getJSONObject("resultCode").getString("gold"));
                                setInfo(bean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows the loaded order and decides the payment split; any exception inside is swallowed,
     * leaving the fields set up to that point.
     */
    private void setInfo(FillOrderBean bean) {
        // A null address bean shows the empty hint instead of the address block.
        setAddressShow(bean.getAddressBean() == null);
        if (bean != null) {
            try {
                FillOrderProductBean productBean = bean.getProductBean();
                if (bean.getAddressBean() != null) {
                    FillOrderAddressBean addressBean = bean.getAddressBean();
                    // Adopts the server's default address id so goPay can proceed without the user
                    // picking one.
                    address_id = addressBean.getId();
                    tv_address_name.setText(addressBean.getName());
                    tv_address_phone.setText(addressBean.getPhone());
                    tv_address_detail.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getDistrict() + addressBean.getAddress());
                }
                tv_shop_name.setText(" " + productBean.getName());
                tv_shop_guige.setText(" X" + product_num + "  颜色：" + productBean.getColor() + "    品牌：" + productBean.getBrand());
                tv_shop_price.setText("￥" + productBean.getIntegral());
                tv_yue.setText("可用余额：" + bean.getGold() + "夺宝币");
//                判断是不是自提
                if (productBean.getLocalflag().equals("1")) {
                    rl_local_take.setVisibility(View.VISIBLE);
                } else {
                    rl_local_take.setVisibility(View.GONE);
                }
                // Uses the gold balance as the cash-equivalent amount, appending ".00" to its text
                // as is.
                tv_canUse_jinbi.setText("可抵现：￥" + bean.getGold() + ".00");
                ImageLoader.getInstance().displayImage("http://www.shop.example" + productBean.getPic(), iv_shop_pic, app.getOptions());
                // The unit price comes from the integral field and is multiplied by the quantity,
                // e.g. "12.5" times 2 gives 25.0.
                Double product_price = Double.parseDouble(bean.getProductBean().getIntegral());
                double total_price = product_price * product_num;
                DecimalFormat df = new DecimalFormat("0.00");
                // With total 25.0 and gold "10", needs_money becomes 15.0 and the bottom shows
                // "实付款：￥15.00"; with gold "30", the else branch stores needs_gold 25.0 instead.
                if (total_price > Double.parseDouble(bean.getGold())) {
                    needs_money = total_price - Double.parseDouble(bean.getGold());
                    tv_pay_bottom.setText("实付款：￥" + df.format((total_price - Double.parseDouble(bean.getGold()))));
                    rl_total_other_pay.setVisibility(View.VISIBLE);
                    gold_is_enough = false;
                    // Preselects WeChat for the cash remainder; this goes through setPay, so it
                    // runs the toggle logic.
                    setPay(PAY_WX, iv_pay_wx);
                    tv_otherPay.setText("￥" + df.format((total_price - Double.parseDouble(bean.getGold()))));
                    tv_pay_price.setText("￥" + bean.getGold());
                } else {
                    needs_gold = total_price;
                    // Selects gold-only payment without touching any icons; choosing a payment row
                    // later overwrites this value.
                    pay_flag = PAY_ZFB_OK;
                    tv_pay_bottom.setText("实付款：￥0.00");
                    gold_is_enough = true;
                    tv_pay_price.setText("￥" + total_price);
                }
                tv_local_address.setText(bean.getBendi());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Posts the order with the chosen address or pickup marker, the full gold balance and the cash
     * remainder, then turns the reply into a WeChat or Alipay payment request.
     */
    private void getPayInfo(int payType) {
        if (bean != null) {
            tv_confirm.setEnabled(true);
            RequestParams params = new RequestParams();
            params.put("cgid", cgid);
            params.put("token", getToken());
            params.put("quantity", product_num);
            // The checkbox, not location_falg, decides pickup here, and pickup is sent as
            // address_id -1.
            if (cb_local.isChecked()) {
                params.put("address_id", -1);
            } else {
                if (address_id.equals("-2")) {
                    makeText("请选择收货地址");
                    return;
                }
                params.put("address_id", address_id);
            }
            // The whole gold balance is offered as use_gold, matching needs_money which was
            // computed as total minus that balance.
            params.put("use_gold", bean.getGold());
            params.put("paytype", payType);
            params.put("money", needs_money); //要支付的费用
            HttpUtils.post(context,
                    "https://www.shop.example/service/index.php?mod=nowbuygoods"
                    , params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                if (response.getString("code").equals("10000")) {
                                    // payType is captured from the enclosing call; goPay only ever
                                    // passes PAY_WX.
                                    switch (payType) {
                                        case PAY_PULL_ZFB:
                                            // Stores the order string with backslashes removed,
                                            // then lets the Handler start the Alipay task.
                                            resultCode_zfb = response.getString("resultCode").replace("\\", "");
                                            mHandler.sendEmptyMessage(PAY_PULL_ZFB);
                                            break;
                                        case PAY_WX:
                                            JSONObject resultCode = response.getJSONObject("resultCode");
                                            PayReq req = new PayReq();
                                            // Each field has backslashes stripped before it is
                                            // copied into the WeChat request.
                                            req.appId = resultCode.getString("appid").replace("\\", "");
                                            req.partnerId = resultCode.getString("partnerId").replace("\\", "");
                                            req.prepayId = resultCode.getString("prepayId").replace("\\", "");
                                            req.nonceStr = resultCode.getString("noncestr").replace("\\", "");
                                            req.timeStamp = resultCode.getString("timestamp").replace("\\", "");
                                            req.packageValue = resultCode.getString("packageValue").replace("\\", "");
                                            req.sign = resultCode.getString("sign").replace("\\", "");
                                            wx_api.sendReq(req);
                                            break;
                                    }
                                } else {
                                    makeText(response.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

            );
        }
    }

    /**
     * WXPayEntryActivity reports the WeChat outcome through a static flag: 1 means success and 2
     * means any other result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (WXPayEntryActivity.success == 1) {
            // The flag is reset before acting so a later resume does not fire buySuccess again.
            WXPayEntryActivity.success = 0;
            buySuccess();
        } else if (WXPayEntryActivity.success == 2) {
            WXPayEntryActivity.success = 0;
        }
    }

    /**
     * Created as the activity is constructed, so it runs on the main thread, letting the Alipay
     * result reach the views from the background payment thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_PULL_ZFB:
                    pay_ZFB();
                    break;
                case PAY_ZFB_OK:
                    returnZFB_Info(msg);
                    break;
            }
        }
    };
    private String resultCode_zfb;

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and posts the
     * raw result string back as a PAY_ZFB_OK message.
     */
    private void pay_ZFB() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(FillOrderUI.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(resultCode_zfb, true);
                // 构造Message 对象
                Message msg = mHandler.obtainMessage();
                msg.what = PAY_ZFB_OK;
                msg.obj = result;
                // 发送该消息
                mHandler.sendMessage(msg);
            }
        };
        // A plain thread is started per payment attempt and is not tracked or cancelled.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Parses the raw Alipay result string and maps its status to buySuccess, a pending toast or a
     * failure toast.
     */
    private void returnZFB_Info(Message msg) {
        PayResult payResult = new PayResult((String) msg.obj);
        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
        String resultInfo = payResult.getResult();

        String resultStatus = payResult.getResultStatus();
        // The button is re-enabled for every outcome so the user can retry after a failure or a
        // pending result.
        tv_confirm.setEnabled(true);
        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
        if (TextUtils.equals(resultStatus, "9000")) {
            buySuccess();
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
            if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {
                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Buys entirely with gold: it sends needs_gold as use_gold, paytype 4 and money 0, and goes to
     * the success screen when the reply code is "10000".
     */
    private void payGoldAll() {
        if (bean != null) {
            RequestParams params = new RequestParams();
            params.put("cgid", cgid);
            params.put("token", getToken());
            params.put("quantity", product_num);
            // Self-pickup is sent as -1, the same convention as getPayInfo.
            if (cb_local.isChecked()) {
                params.put("address_id", -1);
            } else {
                params.put("address_id", address_id);
            }
            // needs_gold is the full order total set in setInfo, e.g. 25.0 for two items at 12.5.
            params.put("use_gold", needs_gold);
            params.put("paytype", 4); //4为金币全额支付
            params.put("money", 0); //要支付的费用
            HttpUtils.post(context,
                    "https://www.shop.example/service/index.php?mod=goldbuycgoods"
                    , params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                if (response.getString("code").equals("10000")) {
                                    buySuccess();
                                } else {
                                    makeText(response.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

            );
        }
    }

    /**
     * Toggles between the address block and the empty-address hint.
     */
    private void setAddressShow(boolean empty) {
        if (empty) {
            // INVISIBLE keeps the block's space in the layout, while GONE on the hint in the other
            // branch frees its space.
            rl_have_address.setVisibility(View.INVISIBLE);
            tv_address_empty.setVisibility(View.VISIBLE);
        } else {
            rl_have_address.setVisibility(View.VISIBLE);
            tv_address_empty.setVisibility(View.GONE);
        }
    }


    private void getYLToken() {
    }

    /**
     * Hands the transaction number tn to UnionPay with the given server mode; its result comes
     * back through onActivityResult as "pay_result".
     */
    private void startYL(String tn) {
        String serverMode = "01";
        UPPayAssistEx.startPay(context, null, null, tn, serverMode);
    }

    /**
     * 支付成功
     */
    private void buySuccess() {
        // Finishing after launching the success screen removes checkout from the back stack so the
        // order cannot be resubmitted by going back.
        startActivity(new Intent(context, BuySuccessUI.class));
        finish();
    }
}
