/*
 * Edits one of two personal values, chosen by the flag extra: the account sent as aliccount or the
 * real name sent as realname, starting from the former extra. initViews picks title and notice
 * text from the flag and from whether former starts with 请添加, then initEditText pre-fills the
 * field. It also attaches a watcher that, in name mode, undoes any edit containing a character
 * outside the CJK Unified Ideographs block. Confirming trims the text into inputInfo and posts it.
 * A success response is routed through ResultHandler, which sets the flag as the result code, puts
 * the value in the result extra and finishes.
 */
package com.cyvano.qhdu.ui.mineUI.personaldata;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.HttpUtils;

import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换支付宝账号/真实姓名界面
 */
public class AlterWithDrawInfoUI extends BaseUI implements View.OnClickListener {
    private Context context = this;
    /**
     * These values serve both as the flag extra read in initViews and as the result code passed to
     * setResult, so callers match on the same constants in both places.
     */
    public static final int UPDATE_ZFB_INFO = 0;   //更新支付宝账户信息
    public static final int UPDATE_REAL_NAME = 1; //更新真实姓名
    private final int HANDLER_RESULT = 0;
    private ResultHandler mHandler;
    /**
     * Stays -1 when the intent has no flag extra; updatePersonInfo then returns without sending
     * anything.
     */
    private int flag = -1; //请求码
    private TextView tv_title; //标题
    private EditText editText;  //edittext控件
    private TextView tv_content; //注意事项
    private ImageView iv_clear; //清除edittext信息

    /**
     * Set by checkEmpty to the trimmed text; ResultHandler returns this field as the result extra.
     */
    private String inputInfo = ""; //输入内容

    private String former = "";
    /**
     * Snapshot taken in beforeTextChanged, used to put the field back when a name edit fails the
     * CJK check.
     */
    String beforeStr = ""; //之前edittext中所输入的内容

    private String zfbHint = "注意事项：请正确填写支付宝账号，否则无法收到提现。";
    private String nameHint = "注意事项：请填写和支付宝账号绑定一致的姓名，如不一致则无法通过审核。";


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_alter_nick_name_ui);

        mHandler = new ResultHandler();

        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        findViewById(R.id.tv_queding).setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);

        flag = getIntent().getIntExtra("flag", -1);
        former = getIntent().getStringExtra("former");

        tv_content = (TextView) findViewById(R.id.tv_content);


        if (flag == UPDATE_ZFB_INFO) {
            tv_content.setText(zfbHint);

            // A former value starting with 请添加 is treated as nothing bound yet, so the title uses
            // the bind wording; otherwise it uses the change wording.
            if (former.startsWith("请添加")) {
                tv_title.setText("绑定支付宝账号");
            } else {
                tv_title.setText("更换支付宝账号");
            }
        }

        if (flag == UPDATE_REAL_NAME) {
            tv_content.setText(nameHint);

            if (former.startsWith("请添加")) {
                tv_title.setText("绑定真实姓名");
            } else {
                tv_title.setText("修改真实姓名");
            }
        }
        initEditText();
    }

    @Override
    protected void prepareData() throws FileNotFoundException {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_queding:
                // Blank or all-whitespace input sends nothing, because checkEmpty trims before
                // testing the length.
                if (checkEmpty()) {
                    updatePersonInfo(inputInfo);
                }

                break;
            case R.id.iv_clear:
                editText.setText("");
                break;

            case R.id.iv_back:
                back();
                break;
        }
    }

    /**
     * 过滤空格
     */
    private String stringFileter(String str) throws PatternSyntaxException {

        // Only the plain space is matched; trim then strips other leading and trailing control or
        // whitespace characters, e.g. " a b\t" becomes "ab".
        String regEx = " ";

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        return m.replaceAll("").trim();
    }

    /**
     * 初始化EditText
     */
    private void initEditText() {
        editText = (EditText) findViewById(R.id.et_edittext);

        /**
         * 如果之前已经添加过，显示原有内容
         */
        if (!former.startsWith("请添加")) {
            // Places the cursor after the pre-filled text, e.g. at index 5 for a five-character
            // former value.
            editText.setText(former);
            editText.setSelection(former.length());

        }

        if (flag == UPDATE_ZFB_INFO) {
            editText.setHint("请输入支付宝账号");
        } else {
            editText.setHint("请输入真实姓名");
        }
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // In name mode an edit that adds a non-CJK character is rolled back to the text
                // seen before the change, e.g. typing "a" after "张" puts the field back to "张";
                // account mode accepts any text.
                if (flag == UPDATE_REAL_NAME && !checkNameChanese(s.toString())) {
                    editText.setText(beforeStr);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (flag == UPDATE_REAL_NAME) {
                    beforeStr = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field has text; this runs on every change
                // in both modes, including programmatic resets and the clear button itself.
                if (s.toString().equals("")) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 检查编辑框是否输入为空
     */
    private boolean checkEmpty() {
        // The trimmed value is both tested and stored, so the text sent and the text returned to
        // the caller are the same.
        inputInfo = editText.getText().toString().trim();

        return inputInfo.length() > 0;
    }

    /**
     * 更新个人信息【更换支付宝号//更换真实姓名】
     */
    private void updatePersonInfo(final String inputInfo) {
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        // The request field name follows the flag; any other flag value returns before a request
        // is built or sent.
        if (flag == UPDATE_ZFB_INFO) {
            params.put("aliccount", inputInfo);
        } else if (flag == UPDATE_REAL_NAME) {
            params.put("realname", inputInfo);
        } else
            return;

        HttpUtils.post(context, "https://www.service-host.example/service/index.php?mod=member&act=update", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String code = response.getString("code");
                    String message = response.getString("message");
                    if (code.equals("10000")) {
                        // Success is handed to ResultHandler instead of acting here, so setting
                        // the result and finishing happen in the handler's handleMessage.
                        mHandler.sendEmptyMessage(HANDLER_RESULT);
                    } else {
                        makeText(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Created in initViews, so its messages are handled on the UI thread. The flag becomes the
     * result code, 0 for the account and 1 for the name, with the trimmed input as the result
     * extra, and a flag of -1 just finishes.
     */
    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_RESULT) {
                Intent intent = new Intent();
                intent.putExtra("result", inputInfo);
                switch (flag) {
                    case -1:
                        finish();
                        break;
                    case UPDATE_ZFB_INFO:
                        setResult(UPDATE_ZFB_INFO, intent);
                        finish();
                        break;
                    case UPDATE_REAL_NAME:
                        setResult(UPDATE_REAL_NAME, intent);
                        finish();
                        break;
                }
            }
        }
    }

    /***
     * 检查姓名是否全为汉字
     */
    private boolean checkNameChanese(String str) {
        // An empty string returns true because the loop never runs; otherwise the first failing
        // character ends the loop with false, e.g. "张三" passes and "张3" fails at index 1.
        boolean result = true;
        char[] cTemp = str.toCharArray();
        for (int i = 0; i < cTemp.length; i++) {
            if (isChinese(cTemp[i])) {
                result = true;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 判断一个字符是否是中文
     *
     * @param c 字符
     * @return true表示是中文，false表示不是中文
     */
    private boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // Only the basic CJK Unified Ideographs block counts, so extension-block ideographs and
        // CJK punctuation such as 。 return false.
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
            return true;
        }
        return false;
    }

}
