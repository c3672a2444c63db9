/*
 * Lets the user request a payout from the gold balance passed in by the caller. The intent extras
 * gold (balance) and limit (minimum) are read once in initViews. confirm checks them against the
 * typed amount, then posts the token and a whole-number count to the addgoldsubmitbyuser service
 * and closes the screen on success. A separate button opens TXRecordActivity.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.HttpUtils;

import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现页面
 */
public class TiXianUI extends BaseUI implements View.OnClickListener {

	private static final String TAG = "TiXianUI";
	private Context context = this;
	private EditText et_num;
	private TextView tv_save;
	private int gold, limit;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_ti_xian_ui);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
		// -1 marks a missing extra; confirm refuses to run while either value is -1.
		gold = getIntent().getIntExtra("gold", -1);
		limit = getIntent().getIntExtra("limit", -1);
		et_num = (EditText) findViewById(R.id.et_num);

		findViewById(R.id.tv_save).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	protected void prepareData() throws FileNotFoundException {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			Intent intent = new Intent(context, TXRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_confirm:
			confirm();
			break;
		case R.id.iv_back:
			back();
			break;
		}
	}

	// 确认提现
	private void confirm() {
		// 获取用户输入的金额
		String et_content = et_num.getText().toString();
		// Missing extras or an empty token end the click silently, with no toast.
		if (gold == -1 || limit == -1 || getToken().equals("")) {
			return;
		}
		if (et_content.length() == 0) {
			makeText("请输入金额");
			return;
		} else {
			// The amount is floored to an int before the checks: with limit 10 and gold 50, input
			// 12.7 becomes 12 and is sent, while 9.9 becomes 9 and is rejected as below the
			// minimum.
			int et_gold = (int) Math.floor(Double.valueOf(et_content));
			if (et_gold < limit) {
				makeText("提现金额小于最少提现金额");
				return;
			} else if (et_gold > gold) {
				makeText("提现金额大于夺宝币");
				return;
			} else {
				//提交到服务器
				RequestParams params = new RequestParams();
				params.put("token", getToken());
				params.put("count", et_gold);
				HttpUtils.post(context, "https://www.app-service.example/service/index.php?mod=addgoldsubmitbyuser", params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									JSONObject response) {
								try {
									// Only code 10000 counts as success; the screen then closes
									// through back().
									if (response.getString("code").equals("10000")) {
										makeText("提现成功");
										back();
									}else{
										makeText(response.getString("message"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		}
	}
}
