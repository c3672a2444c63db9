/*
 * Screen for changing the user's nickname, prefilled from the "nickname" extra. A TextWatcher
 * strips spaces as the user types and shows the clear icon only when the field has text. Confirm
 * requires at least 4 characters and then posts the nickname with the token. On code "10000" it
 * updates the shared PersonalInfoBean, returns the new nickname as a RESULT_OK result and closes.
 */
package com.cyvano.qhdu.ui.mineUI.personaldata;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.PersonalInfoBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AlterNickNameUI extends BaseUI implements View.OnClickListener {

	private Context context = this;
	private EditText editText;
	private ImageView iv_clear;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_alter_nick_name_ui);
		findViewById(R.id.iv_back).setOnClickListener(this);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_clear.setOnClickListener(this);
		findViewById(R.id.tv_queding).setOnClickListener(this);
		initEditText();
	}

	@Override
	protected void prepareData() throws FileNotFoundException {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				back();
				break;
			case R.id.iv_clear:
				editText.setText("");
				break;
			case R.id.tv_queding:
				// Length is counted in chars, so "abc" (3) is rejected and "abcd" is accepted. The
				// watcher has already removed any spaces.
				if (editText.getText().length()< 4){
					makeText("输入字符长度小于4");
				}else {
					updateNickName();
				}
				break;
		}
	}

	// 去掉所有空格
	private String stringFileter(String str) throws PatternSyntaxException {
		// The pattern removes only the ASCII space. trim then drops other leading or trailing
		// control characters such as tabs, but tabs inside the text stay.
		String regEx = " ";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	private void initEditText(){
		editText = (EditText) findViewById(R.id.et_edittext);
		editText.setText(getIntent().getStringExtra("nickname"));
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters the whole field text. The setText below triggers this watcher again, but
				// that pass finds no spaces, so the recursion stops after one level.
				String editable = editText.getText().toString();
				String str = stringFileter(editable);
				if(!editable.equals(str)){
					editText.setText(str);
					//设置新的光标所在位置
					editText.setSelection(str.length());
					makeText("不能输入空格");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
					// The clear icon is shown only when there is something to clear.
					if (s.toString().equals("")){
						iv_clear.setVisibility(View.GONE);
					}
					else {
						iv_clear.setVisibility(View.VISIBLE);
					}
			}
		});
	}

	private void updateNickName(){
		RequestParams params = new RequestParams();
		params.put("token",getToken());
		// Sends the field text as it stands after the length check.
		params.put("nickname",editText.getText().toString());
		String url = "https://www.service-host.example/service/index.php?mod=member&act=update";
		HttpUtils.post(context, url, params, new JsonHttpResponseHandler() {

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
				try {
					if ((response.getString("code")).equals("10000")) {
						makeText("保存成功");
						Intent intent = new Intent();
						// The result and the shared bean both carry the same text that was sent to
						// the server.
						intent.putExtra("nickname",editText.getText().toString());
						PersonalInfoBean bean = PersonalInfoBean.getPersonalInfoBean();
						bean.setNickname(editText.getText().toString());
						setResult(RESULT_OK, intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
