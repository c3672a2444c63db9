/*
 * Lets the user bind a new mobile number: the obtain button checks for an 11-character number,
 * posts it to request a verification code and starts a 60-second countdown, and the confirm button
 * posts the token, number and code. The countdown uses a Timer whose background task sends an
 * empty message every second to a Handler. That Handler updates the obtain button on the UI thread
 * and decrements the shared time field. At zero it re-enables the button, cancels the timer and
 * resets time to 60 for the next request. On a success response the new number is returned to the
 * caller and stored in PersonalInfoBean.
 */
package com.cyvano.qhdu.ui.mineUI.personaldata;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.PersonalInfoBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机号界面
 */
public class AlterPhoneNumUI extends BaseUI implements View.OnClickListener {
    private Context context = this;

    /**
     * Seconds left in the countdown; the handler in getCode decrements it each tick and resets it
     * to 60 when it reaches zero.
     */
    private int time = 60;// 倒计时
    private EditText et_phoneNum;// 手机号输入框
    private EditText et_yanzhengma;// 验证码
    private TextView tv_obtain;// 获取按钮
    /**
     * A new timer and handler are made for each code request, and the timer task only posts to
     * mHandler, so all view changes happen in handleMessage on the UI thread.
     */
    private Timer mTimer;// 定时器
    private Handler mHandler;


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_alter_phone_num_ui);


        findViewById(R.id.tv_obtain).setOnClickListener(this);
        tv_obtain = (TextView) findViewById(R.id.tv_obtain);
        et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_queding).setOnClickListener(this);

    }

    @Override
    protected void prepareData() throws FileNotFoundException {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_queding://绑定新手机号
                bindNewPhone();
                break;
            case R.id.tv_obtain://获取验证码
                getCode();
                break;
            case R.id.iv_back:
                back();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {

        // Only the length is checked, so any 11-character input passes; shorter or longer input
        // shows a toast and neither requests a code nor starts the countdown.
        if (et_phoneNum.getText().length() != 11) {
            makeText("请输入正确的手机号");
        } else {
            getAuthCode();

            // Trace from time = 60: the first tick shows 60 and sets 59, and ticks go on showing
            // 59 down to 1. The 61st tick finds 0 and restores the button, so it stays disabled
            // for about 60 seconds.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (time == 0) {
                        tv_obtain.setEnabled(true);
                        tv_obtain.setText("获取验证码");
                        tv_obtain.setBackgroundResource(R.drawable.rect_read_bg);

                        mTimer.cancel();
                        time = 60;
                    } else {
                        tv_obtain.setEnabled(false);
                        tv_obtain.setBackgroundResource(R.drawable.rect_gray_bg_5);
                        tv_obtain.setText(time + "秒后获取验证码");
                        time--;
                    }

                }
            };


            // Delay 0 fires the first tick at once, so the button is disabled right away, and the
            // 1000 ms period gives one tick per second; mHandler is assigned before scheduling so
            // the first tick never finds it unset.
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * 获取手机验证码
     */
    private void getAuthCode() {
        // getCode has already checked this length, so this early return only matters if
        // getAuthCode is reached some other way.
        if (et_phoneNum.getText().length() != 11) {
            makeText("手机号输入不正确");
            return;
        } else {
            RequestParams params = new RequestParams();
            params.put("mobile", et_phoneNum.getText());

            HttpUtils.post(context, "https://www.service-host.example/service/index.php?mod=getcode", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    // The progress dialog spans the whole request: it is shown in onStart and
                    // dismissed in onFinish, which the response handler calls after either success
                    // or failure.
                    Utils.getUtils().showProgressDialog(context);
                }

                @Override
                public void onFinish() {
                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // A response with no code field makes getString throw JSONException, which is
                    // only printed.
                    try {

                        if (TextUtils.equals(response.getString("code"), "10000")) {

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            });
        }
    }

    /**
     * 绑定新手机号
     */
    private void bindNewPhone() {
        // Checks run in order, number length first and then a non-empty code; the first failure
        // shows its toast and nothing is sent.
        if (et_phoneNum.getText().length() != 11) {
            makeText("手机号格式不正确");
        } else if (et_yanzhengma.getText().length() == 0) {
            makeText("请输入验证码");
        } else {
            RequestParams params = new RequestParams();
            params.put("token", getToken());
            params.put("mobile", et_phoneNum.getText().toString());
            params.put("code", et_yanzhengma.getText().toString());

            // Kept as a final local so the callback reports the number that was submitted, even if
            // the field is edited while the request is in flight.
            final String mobile = et_phoneNum.getText().toString();

            HttpUtils.post(context, "https://www.service-host.example/service/index.php?mod=bindmobile", params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // message is read before code, so a response lacking message throws
                        // JSONException and is treated as neither success nor failure.
                        String message = response.getString("message");
                        // When code equals "10000", the number goes back to the caller as the
                        // mobile extra with RESULT_OK, is saved in the shared PersonalInfoBean,
                        // and the screen closes; any other code shows the server's message.
                        if (response.getString("code").equals("10000")) {
                            makeText("手机号修改成功");
                            Intent intent = new Intent();
                            intent.putExtra("mobile", mobile);
                            setResult(RESULT_OK, intent);
                            PersonalInfoBean.getPersonalInfoBean().setMobile(mobile);
                            back();
                        } else {
                            makeText(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }

            });
        }
    }
}
