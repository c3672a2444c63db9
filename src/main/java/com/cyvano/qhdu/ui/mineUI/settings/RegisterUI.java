/*
 * Registration screen where the user enters a phone number, a password and a verification code.
 * Tapping the code button checks the phone length, posts the number to request a code, and starts
 * a one-second Timer. Each Timer tick is passed to a Handler, which counts the button down from 60
 * and then re-enables it. Tapping register validates the input and posts mobile, passwd and code.
 * The reply's message is shown, and the screen closes only when code is 10000. index, timer and
 * mHandler are shared between clickGetCode and the handler.
 */
package com.cyvano.qhdu.ui.mineUI.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.mineUI.settings.login.LoginUI;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUI extends BaseUI implements View.OnClickListener {

    private Context context = this;
    private RelativeLayout rl_interface;
    private RelativeLayout rl_register_success;

    private EditText et_mobile;
    private EditText et_passward;
    private EditText et_code;

    private TextView tv_testgetcode;
    /**
     * Created on the UI thread inside clickGetCode, so its handleMessage runs there and may change
     * the button.
     */
    private Handler mHandler;
    private Timer timer;
    /**
     * Seconds left on the resend button. The handler shows the value, then decrements it. Ticks at
     * 0 ms through 59000 ms therefore show 60 down to 1, and the tick at 60000 ms sees 0, restores
     * the button and resets the value to 60.
     */
    private int index = 60;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_register_ui);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_testgetcode = (TextView) findViewById(R.id.tv_testgetcode);

        tv_testgetcode.setOnClickListener(this);
        et_mobile = (EditText) findViewById(R.id.et_mobile);

        rl_interface = (RelativeLayout) findViewById(R.id.rl_interface);
        rl_register_success = (RelativeLayout) findViewById(R.id.rl_register_success);
        et_passward = (EditText) findViewById(R.id.et_passward);
        et_code = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.tv_three_back).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    protected void prepareData() throws FileNotFoundException {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_three_back:
                // Opens LoginUI on top of this screen without finishing it.
                Intent intent = new Intent(context, LoginUI.class);
                startActivity(intent);

                break;
            case R.id.tv_testgetcode:
                clickGetCode();
                break;
            case R.id.tv_register:
                register();
                break;
            case R.id.iv_back:
                back();
                break;
        }

    }

    private void clickGetCode() {
        String mobile = et_mobile.getText().toString();
        // Only the length is checked, so any 11 characters pass.
        if (mobile.length() != 11) {
            makeText("手机号码输入有误");
        } else {
            // The countdown below starts whether or not this request succeeds.
            getCode();

            // 获取验证码
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (index == 0) {
                        tv_testgetcode.setEnabled(true);
                        tv_testgetcode.setBackgroundResource(R.drawable.rect_read_bg);
                        tv_testgetcode.setText("获取验证码");
                        // Stops further ticks; the next valid click creates a fresh Timer and
                        // handler.
                        timer.cancel();
                        index = 60;
                    } else {
                        tv_testgetcode.setEnabled(false);
                        tv_testgetcode.setBackgroundResource(R.drawable.rect_gray_bg_5);
                        tv_testgetcode.setText(index + "秒后可重发");
                        index--;
                    }
                }
            };

            timer = new Timer();
            // Delay 0 makes the first tick fire at once, disabling the button immediately; later
            // ticks follow every 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        RequestParams params = new RequestParams();
        String mobile = et_mobile.getText().toString();
        params.put("mobile", mobile);

        HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=getcode", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                Utils.getUtils().showProgressDialog(context);
            }

            @Override
            public void onFinish() {
                Utils.getUtils().dismissDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Starts empty so that a JSONException leaves the comparison below false.
                String code = "";
                try {
                    code = response.getString("code");
                    response.getString("message");
                    response.getString("resultCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (TextUtils.equals(code, "10000")) {
                }
            }
        });
    }

    private void register() {
        // The same 11-character rule as clickGetCode applies. The password is sent as entered,
        // without a check.
        if (et_mobile.getText().length() != 11) {
            makeText("手机号格式不正确");
        } else if (et_code.getText().length() == 0) {
            makeText("请输入验证码");
        } else {
            RequestParams params = new RequestParams();
            params.put("mobile", et_mobile.getText().toString());
            String pwd = et_passward.getText().toString();
            params.put("passwd", pwd);
            String code = et_code.getText().toString();
            params.put("code",code);

            HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=register", params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        String message = response.getString("message");
                        String code = response.getString("code");
                        // Both branches show the server's message. Only code 10000 also closes the
                        // screen; otherwise the user stays on the form.
                        if (TextUtils.equals(code, "10000")) {
                            makeText(message);
                            finish();
                        } else {
                            makeText(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Shows the raw response text passed to the failure callback.
                    makeText (responseString);
                }
            });
        }
    }
}
