/*
 * Runs a three-step password reset on one layout by switching view visibility: step one takes an
 * 11-digit mobile number and a 6-digit verification code, step two takes the new password, and
 * step three shows a success picture and a back button. pageNum records the current step so back()
 * can unwind it. Text watchers on the phone and new-password fields set the *_next_allow flags and
 * button backgrounds, and onClick routes every tap. Two asynchronous POSTs through HttpUtils
 * request a code and submit the reset, while a Timer paired with a Handler runs the resend
 * countdown on the code button.
 */
package com.cyvano.qhdu.ui.mineUI.settings.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码UI
 */
public class ForgetPasswardUI extends BaseUI implements View.OnClickListener {
    /**
     * Same object as this, kept so the anonymous response handlers can pass the activity as a
     * Context to HttpUtils and the progress dialog.
     */
    private Context context = this;
    private RelativeLayout rl_forgetpassward0;
    private RelativeLayout rl_forgetpassward1;
    private RelativeLayout rl_forgetpassward2;
    private ImageView iv_clean_edit;//清除控件1
    private ImageView iv_clean02_edit;//清除控件2
    private TextView tv_first_next;
    private TextView tv_second_next;
    /**
     * Seconds left in the resend countdown. getAuthCode sets it to 10, each Handler message lowers
     * it by one, and it is set back to 10 when it reaches 0.
     */
    private int time = 10;
    private boolean edit_flags = false;     //新密码可见/不可见的标识
    private ImageView iv_three_pic;         //第三个界面的图片
    private TextView tv_three_back;         //第三个界面的返回
    private TextView tv_success;
    /**
     * Replaced on every getAuthCode call. The TimerTask reads mHandler when it fires, so each tick
     * goes to whichever Handler is current.
     */
    private Timer mTimer;
    private Handler mHandler;
    private ImageView iv_switch;
    private EditText et_frist_zhanghu;
    private EditText et_newPassward;
    /**
     * 1 is the phone and code step, 2 is the new password step and 3 is the success step. The
     * first next button raises it to 2, a successful reset response raises it to 3, and back()
     * reads it to decide how to leave.
     */
    private int pageNum = 1;            //记录当前页码
    private List<RelativeLayout> relativeLayoutList = new ArrayList<>();
    /**
     * Set by the phone field watcher, true whenever that field holds any text. The first next
     * button checks it only after the length checks pass.
     */
    private boolean first_next_allow = false;
    private boolean second_next_allow = false;
    private TextView tv_first_yanzhengma;
    private EditText et_first_yanzhengma;
    private TextView tv_zhanghu;
    private TextView tv_info;
    private View v_cut01;
    private View v_cut03;

    @Override
    protected void initViews() {
        // All findViewById calls must follow setContentView or they find nothing.
        setContentView(R.layout.activity_forget_passward_ui);
        findViewById(R.id.iv_back).setOnClickListener(this);    //返回

        findViewById(R.id.iv_clean_edit).setOnClickListener(this);

        iv_clean_edit = (ImageView) findViewById(R.id.iv_clean_edit);     //清除输入框内容的控件
        tv_first_next = (TextView) findViewById(R.id.tv_first_next);
        tv_first_next.setOnClickListener(this);
        tv_first_yanzhengma = (TextView) findViewById(R.id.tv_first_yanzhengma);
        et_first_yanzhengma = (EditText) findViewById(R.id.et_first_yanzhengma);
        tv_first_yanzhengma.setOnClickListener(this);
        tv_zhanghu = (TextView) findViewById(R.id.tv_zhanghu);
        tv_info = (TextView) findViewById(R.id.tv_info);
        v_cut01 = findViewById(R.id.v_cut01);
        v_cut03 = findViewById(R.id.v_cut03);

        et_newPassward = (EditText) findViewById(R.id.et_newPassward);
        et_newPassward.setOnClickListener(this);

        tv_second_next = (TextView) findViewById(R.id.tv_second_next);
        tv_second_next.setOnClickListener(this);

        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        iv_switch.setOnClickListener(this);     //新密码可见或者不可见的处理
        iv_clean02_edit = (ImageView) findViewById(R.id.iv_clean02_edit);
        iv_clean02_edit.setOnClickListener(this);

        findViewById(R.id.tv_three_back).setOnClickListener(this);

        iv_three_pic = (ImageView) findViewById(R.id.iv_three_pic);
        tv_success = (TextView) findViewById(R.id.tv_success);
        tv_three_back = (TextView) findViewById(R.id.tv_three_back);

        // Must run after et_newPassward is looked up, because it attaches a watcher to that field.
        // The phone and code fields are looked up inside it.
        initEditText();     //EditText的监听处理
        initRelativeLayout();
        // The screen opens on step one with the success widgets hidden. showFirstInterface also
        // hides the clear icon while the phone field is empty.
        showFirstInterface();
        hideThree();
    }

    @Override
    protected void prepareData() throws FileNotFoundException {

    }

    /**
     * Unwinds one step at a time. Step 2 returns to step 1 in place, while steps 1 and 3 close the
     * screen.
     */
    @Override
    protected void back() {
        if (pageNum == 1) {
            finish();
        } else if (pageNum == 2) {
            rl_forgetpassward1.setVisibility(View.GONE);
            showFirstInterface();
            // Brings pageNum back to 1, so a second back press finishes the activity.
            pageNum--;
        } else if (pageNum == 3) {
            hideThree();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_switch:
                showOrHideEditText();
                break;
            case R.id.iv_clean02_edit:
                et_newPassward.setText("");
                break;
            case R.id.tv_second_next:
                resetPassward();//请求的接口
                break;
            case R.id.tv_three_back:
                finish();
                break;
            case R.id.iv_back:
                back();
                break;
            case R.id.iv_clean_edit:
                et_frist_zhanghu.setText("");
                break;
            case R.id.tv_first_yanzhengma://获取验证码
                getAuthCode();
                break;
            case R.id.tv_first_next:
                // Checks run in order: a phone length of exactly 11, then a code length of exactly
                // 6, then the watcher flag. For example, a 10-digit number stops at the first
                // message and the code is never checked.
                if (et_frist_zhanghu.getText().length() != 11) {
                    makeText("手机号格式错误");
                } else if (et_first_yanzhengma.getText().toString().length() != 6) {
                    makeText("验证码格式不正确");
                } else {
                    // An 11-character phone field is never empty, so its watcher has already set
                    // this flag to true by the time this check is reached.
                    if (first_next_allow) {
                        hideInputMethod();//隐藏输入法
                        hideFirstInterface();//隐藏控件
                        // Step one is hidden widget by widget and the step-two container is shown.
                        // pageNum becomes 2 so that back() returns here.
                        pageNum++;
                        rl_forgetpassward1.setVisibility(View.VISIBLE);        //新密码登录的页面显示
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initRelativeLayout() {
        rl_forgetpassward0 = (RelativeLayout) findViewById(R.id.rl_forgetpassward_one);
        rl_forgetpassward1 = (RelativeLayout) findViewById(R.id.rl_forgetpassward1);
        rl_forgetpassward2 = (RelativeLayout) findViewById(R.id.rl_forgetpassward2);
    }

    private void initEditText() {
        et_frist_zhanghu = (EditText) findViewById(R.id.et_frist_zhanghu);
        et_first_yanzhengma = (EditText) findViewById(R.id.et_first_yanzhengma);
        et_frist_zhanghu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear icon, clears the flag and greys the next button, and
                // any other text does the reverse. The clear icon empties the field with
                // setText(""), so it also passes through this branch.
                if (s.toString().equals("")) {
                    iv_clean_edit.setVisibility(View.GONE);
                    first_next_allow = false;
                    tv_first_next.setBackgroundResource(R.drawable.rect_gray03_5);
                } else {
                    first_next_allow = true;
                    //不为空//下一步按钮可以点击
                    tv_first_next.setBackgroundResource(R.drawable.rect_read_bg);
                    iv_clean_edit.setVisibility(View.VISIBLE);
                }
            }
        });

        et_newPassward.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    iv_clean02_edit.setVisibility(View.GONE);
                    second_next_allow = false;
                    tv_second_next.setBackgroundResource(R.drawable.rect_gray03_5);
                } else {
                    //不为空//下一步按钮可以点击
                    second_next_allow = true;
                    tv_second_next.setBackgroundResource(R.drawable.rect_read_bg);
                    iv_clean02_edit.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //获取验证码
    private void getAuthCode() {
        // The countdown below starts whether or not getCode sent a request, because getCode posts
        // only for an 11-character number.
        getCode();
        tv_first_yanzhengma.setBackgroundResource(R.drawable.rect_gray_bg_5);
        time = 10;
        // The Handler is created during a click on the UI thread, so messages sent from the
        // Timer's background thread are handled on the UI thread, where views may be changed. With
        // time at 10, the first tick shows 10 and leaves 9, and each tick a second later shows one
        // less. The eleventh tick, 10 seconds in, finds 0, cancels the timer and re-enables the
        // button.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (time == 0) {
                    mTimer.cancel();
                    tv_first_yanzhengma.setBackgroundResource(R.drawable.rect_read_bg);
                    tv_first_yanzhengma.setText("获取验证码");
                    tv_first_yanzhengma.setEnabled(true);
                    time = 10;
                } else {
                    tv_first_yanzhengma.setText(time + "秒后可重发");
                    tv_first_yanzhengma.setEnabled(false);
                    time--;
                }
            }
        };

        mTimer = new Timer();
        // A delay of 0 and a period of 1000 ms make the first tick immediate, so the button is
        // disabled at once.
        mTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(0);
                    }
                }, 0, 1000
        );
    }

    @Override
    protected void onResume() {
        //重新设置
        rl_forgetpassward0.setVisibility(View.VISIBLE);
        super.onResume();
    }

    //密码可见或者不可见
    private void showOrHideEditText() {
        // A false edit_flags means the password is currently masked. The first click switches to
        // visible-password input and the on image, the next click restores the masked text input,
        // and the flag flips after either branch.
        if (!edit_flags) {//显示
            et_newPassward.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//可见密码
            iv_switch.setBackgroundResource(R.drawable.switch_on);
        } else {
            et_newPassward.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//不可见密码
            iv_switch.setBackgroundResource(R.drawable.switch_off);
        }
        edit_flags = !edit_flags;

    }

    //隐藏第一个界面的各个控件
    private void hideFirstInterface() {
        // Step one's widgets are hidden one by one, including the clear icon, so nothing from step
        // one shows under step two.
        iv_clean_edit.setVisibility(View.GONE);
        tv_first_next.setVisibility(View.GONE);
        tv_first_yanzhengma.setVisibility(View.GONE);
        et_first_yanzhengma.setVisibility(View.GONE);
        tv_zhanghu.setVisibility(View.GONE);
        tv_info.setVisibility(View.GONE);
        iv_clean_edit.setVisibility(View.GONE);
        et_frist_zhanghu.setVisibility(View.GONE);
        v_cut01.setVisibility(View.GONE);
        v_cut03.setVisibility(View.GONE);
    }

    //显示第一个界面的各个控件
    private void showFirstInterface() {
        iv_clean_edit.setVisibility(View.VISIBLE);
        tv_first_next.setVisibility(View.VISIBLE);
        tv_first_yanzhengma.setVisibility(View.VISIBLE);
        et_first_yanzhengma.setVisibility(View.VISIBLE);
        tv_zhanghu.setVisibility(View.VISIBLE);
        tv_info.setVisibility(View.VISIBLE);
        v_cut03.setVisibility(View.VISIBLE);
        iv_clean_edit.setVisibility(View.VISIBLE);
        et_frist_zhanghu.setVisibility(View.VISIBLE);
        v_cut01.setVisibility(View.VISIBLE);
        // Follows the watcher's rule: the clear icon appears only when the phone field has text,
        // so returning from step two with an empty field keeps it hidden.
        if (et_frist_zhanghu.getText().toString().equals("")) {
            iv_clean_edit.setVisibility(View.GONE);
        }
    }

    //隐藏第三个界面的各个控件的设置
    private void hideThree() {
        iv_three_pic.setVisibility(View.GONE);
        tv_success.setVisibility(View.GONE);
        tv_three_back.setVisibility(View.GONE);
    }

    //显示第三个界面的各个控件
    private void showThree() {
        iv_three_pic.setVisibility(View.VISIBLE);
        tv_success.setVisibility(View.VISIBLE);
        tv_three_back.setVisibility(View.VISIBLE);
    }

    //重置密码
    private void resetPassward() {
        // The message appears only when both conditions hold, an empty phone field together with a
        // code whose length is not 6. Every other combination sends the phone, code and new
        // password as form fields.
        if (TextUtils.isEmpty(et_frist_zhanghu.getText().toString())
                && et_first_yanzhengma.length() != 6) {
            makeText("用户名为空或验证码格式错误");
        } else {
            RequestParams params = new RequestParams();
            params.put("mobile", et_frist_zhanghu.getText().toString());
            params.put("verificationCode", et_first_yanzhengma.getText().toString());
            params.put("password", et_newPassward.getText().toString());
            HttpUtils.post(
                    context,
                    "https://www.shop.example/service/index.php?mod=resetpassword",
                    params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            // The progress dialog is shown when the request starts, and onFinish
                            // dismisses it after either success or failure.
                            Utils.getUtils().showProgressDialog(context);
                        }

                        @Override
                        public void onFinish() {
                            Utils.getUtils().dismissDialog();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                // If code or message is missing, getString throws, the catch logs
                                // the exception, and step two stays on screen with no message.
                                String code = response.getString("code");
                                response.getString("message");
                                // Only the code string "10000" moves on to step three. Any other
                                // value leaves step two showing without feedback.
                                if (TextUtils.equals(code, "10000")) {
                                    hideInputMethod();
                                    rl_forgetpassward1.setVisibility(View.GONE);
                                    showThree();
                                    // pageNum becomes 3, so a later back() hides the success
                                    // widgets and finishes.
                                    pageNum++;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    //隐藏输入法盘
    private void hideInputMethod() {
        // peekDecorView returns null when the window has no decor view yet, and then nothing is
        // done. Otherwise the keyboard tied to that window token is dismissed.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //获取验证码
    private void getCode() {
        String mobile = et_frist_zhanghu.getText().toString();
        // Only the length is checked, so any 11 characters pass and are sent as the mobile number.
        if (mobile.length() != 11) {
            makeText("手机号码输入有误");
        } else {
            RequestParams params = new RequestParams();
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
                    // Starting from an empty string means that if any of the three keys is
                    // missing, the exception is caught and code does not equal "10000" below.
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
    }
}
