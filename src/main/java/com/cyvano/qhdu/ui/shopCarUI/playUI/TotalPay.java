/*
 * Checkout screen that loads the order total and the spendable gold balance, lets the user pick a
 * payment channel, and then starts the payment. loadPageData fills prize and gold; if gold covers
 * the total it sets pay_mod to gold-only payment, otherwise it shows the shortfall and preselects
 * WeChat. goPay disables the pay button and branches on pay_mod. WeChat results come back through
 * the static WXPayEntryActivity.success flag read in onResume, Alipay results through mHandler,
 * and UnionPay results through onActivityResult. Every success path ends in paySuccess, which
 * opens GoSnatchUI and closes this screen.
 */
package com.cyvano.qhdu.ui.shopCarUI.playUI;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ailpay.PayResult;
import com.cyvano.qhdu.beans.PersonalInfoBean;
import com.cyvano.qhdu.tecent.Util;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.shopCarUI.GoSnatchUI;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;
import com.cyvano.qhdu.wxapi.WXPayEntryActivity;

import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:支付页面
 *
 */
public class TotalPay extends BaseUI implements View.OnClickListener {

	private PersonalInfoBean bean;
	private ImageView rb_zfb, rb_wx, rb_yl;
	private TextView tv_canUse_yue, tv_pay_goPay;
	private Context context = this;
	// 1支付宝 2微信 3银联 4夺宝币
	private int pay_mod = -1;
	private LinearLayout rg_orherPay;
	private RelativeLayout rl_pay_yuepay, rl_ortherpay;
	// 选中其他支付
	private boolean otherPay_flags = false;
	private TextView tv_otherpay_jinbi, tv_canUse_jinbi, tv_prizeTotal_jinbi;
	private ImageView iv_otherPay_xiala;
	/**
	 * Both amounts stay 0 until loadPageData's response arrives; every payment request derives its
	 * money from them.
	 */
	private double gold = 0;// 可用金币
	private double prize = 0;// 总计金额
	/**
	 * resultCode_zfb holds the server's Alipay order string between getPay_zfbInfo and pay_ZFB.
	 */
	private String resultCode_zfb, num, buySuccess = "恭喜您支付成功！";
	private IWXAPI wx_api;
	/**
	 * PAY_PULL_ZFB and PAY_ZFB_OK serve both as pay_mod values and as mHandler message codes.
	 */
	private static final int PAY_PULL_ZFB = 1, PAY_WX = 2, PAY_YL = 3,
			PAY_ZFB_OK = 4;

	/**
	 * Brings Alipay steps back to the main thread: PAY_PULL_ZFB starts the SDK call, and
	 * PAY_ZFB_OK carries the SDK's result string.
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
			default:
				break;
			}
		}
	};

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_total_pay);
		findViewById(R.id.iv_back).setOnClickListener(this);
		rb_zfb = (ImageView) findViewById(R.id.rb_pay_zhifubao);
		rb_wx = (ImageView) findViewById(R.id.rb_pay_weixin);
		rb_yl = (ImageView) findViewById(R.id.rb_pay_yinlian);
		tv_canUse_yue = (TextView) findViewById(R.id.tv_yuepay_yue);

		findViewById(R.id.rl_pay_zfb).setOnClickListener(this);
		findViewById(R.id.rl_pay_wx).setOnClickListener(this);
		findViewById(R.id.rl_pay_yl).setOnClickListener(this);
		findViewById(R.id.tv_pay_goPay).setOnClickListener(this);
		rg_orherPay = (LinearLayout) findViewById(R.id.rg_pay);
		rl_ortherpay = (RelativeLayout) findViewById(R.id.rl_ortherpay);
		tv_prizeTotal_jinbi = (TextView) findViewById(R.id.tv_prizeTotal_jinbi);
		// The same view gets the click listener above; the field is kept so goPay and the
		// callbacks can enable or disable it.
		tv_pay_goPay = (TextView) findViewById(R.id.tv_pay_goPay);
		rl_pay_yuepay = (RelativeLayout) findViewById(R.id.rl_pay_yuepay);
		tv_otherpay_jinbi = (TextView) findViewById(R.id.tv_otherpay_jinbi);
		tv_canUse_jinbi = (TextView) findViewById(R.id.tv_canUse_jinbi);
		setYuEInfo();
		// Called last because its response callback writes into the views bound above.
		loadPageData();
	}

	private void setYuEInfo() {
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_pay_wx:
			setPay(PAY_WX, rb_wx);
			break;
		case R.id.rl_pay_zfb:
			setPay(PAY_PULL_ZFB, rb_zfb);
			break;
		case R.id.rl_pay_yl:
			setPay(PAY_YL, rb_yl);
			break;
		case R.id.tv_pay_goPay:
			goPay();
			break;
		case R.id.iv_back:
			back();
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the choice: tapping the selected row again clears pay_mod to -1. Tapping a different
	 * row clears all three icons first, so only one is ever marked.
	 */
	private void setPay(int pay_modNum, ImageView image) {
		if (pay_mod == pay_modNum) {
			pay_mod = -1;
			image.setBackgroundResource(R.drawable.chose_false);
		} else {
			setAllUnChecked();
			image.setBackgroundResource(R.drawable.chose_true);
			pay_mod = pay_modNum;
		}
	}

	// 1支付宝 2微信 3银联 4夺宝币
	private void goPay() {
		// Disabled first to stop repeat taps. Each branch that sends no request re-enables it at
		// once, and request paths re-enable it in their callbacks or in onResume.
		tv_pay_goPay.setEnabled(false);
		if (pay_mod == -1) {// 未选择支付方式
			tv_pay_goPay.setEnabled(true);
			makeText("请选择支付方式");
			return;
		}// 支付宝
		else if (pay_mod == PAY_PULL_ZFB) {
			makeText("暂未开通");
			tv_pay_goPay.setEnabled(true);
		}
		// 微信
		else if (pay_mod == PAY_WX) {
			getPay_wxInfo();
		}
		// 银联
		else if (pay_mod == PAY_YL) {
			makeText("暂未开通");
			tv_pay_goPay.setEnabled(true);
		}
		// 夺宝币
		else if (pay_mod == PAY_ZFB_OK) {
			payAllGold();
		}
	}

	private void setAllUnChecked() {
		rb_zfb.setBackgroundResource(R.drawable.chose_false);
		rb_wx.setBackgroundResource(R.drawable.chose_false);
		rb_yl.setBackgroundResource(R.drawable.chose_false);
	}

	/* 参数： token 用户token type 支付类型 money 需另付金额 use_gold 使用的金币 */
	private void getPay_zfbInfo() {
		RequestParams params = new RequestParams();
		params.put("token", getToken());
		params.put("type", 1);
		// money is the shortfall after gold: a total of 10 with 3 gold sends money 7 and use_gold
		// 3.
		params.put("money", prize - gold);
		params.put("use_gold", gold);

		HttpUtils.post(context,
				"https://www.shop.example/service/index.php?mod=alipay", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						Utils.getUtils().showProgressDialog(context);
					}

					@Override
					public void onFinish() {
						Utils.getUtils().dismissDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String code = response.getString("code");
							String resultCode = response
									.getString("resultCode");

							if (code.equals("10000")) {
								// Backslashes are stripped from the order string before it is
								// handed to the SDK.
								resultCode_zfb = resultCode.replace("\\", "");
								// Goes through mHandler so that pay_ZFB starts from the main
								// thread.
								mHandler.sendEmptyMessage(PAY_PULL_ZFB);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						tv_pay_goPay.setEnabled(true);
						makeText(responseString);
					}
				});
	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result is
	 * posted back to mHandler as a PAY_ZFB_OK message so the UI update happens on the main thread.
	 */
	private void pay_ZFB() {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(TotalPay.this);
				// 调用支付接口
				String result = alipay.pay(resultCode_zfb, true);

				Message msg = mHandler.obtainMessage();
				msg.what = PAY_ZFB_OK;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Maps the SDK status: 9000 is success and moves on to paySuccess, 8000 means still
	 * confirming, anything else is failure. The screen is closed in every case.
	 */
	private void returnZFB_Info(Message msg) {
		PayResult payResult = new PayResult((String) msg.obj);
		payResult.getResult();

		String resultStatus = payResult.getResultStatus();
		tv_pay_goPay.setEnabled(true);
		// 判断resultStatus 为“9000”则代表支付成功
		if (TextUtils.equals(resultStatus, "9000")) {
			Toast.makeText(context, buySuccess, Toast.LENGTH_SHORT).show();

			paySuccess();
		} else {
			// “8000” 代表支付结果还在等待确认
			if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
			} else {
				// 其他值就判断为支付失败
				Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
		back();
	}

	// 加载金额 余额
	private void loadPageData() {
		RequestParams params = new RequestParams();
		params.put("token", getToken());

		HttpUtils.get(context,
				"https://www.shop.example/service/index.php?mod=countviewbuy",
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String code = response.getString("code");
							JSONObject object = response
									.getJSONObject("resultCode");

							// The code is read before the check, but a missing or non-object
							// resultCode already throws, and the catch leaves prize and gold at 0.
							if (code.equals("10000")) {
								prize = Double
										.parseDouble(object.getString("zongji"));
								tv_prizeTotal_jinbi.setText(prize + "元");

								gold = Double
										.parseDouble(object.getString("gold"));
								tv_canUse_yue.setText("夺宝币：￥"
										+ object.getString("gold"));
								// Shows min(total, gold): total 10 with gold 3 shows 3; total 5
								// with gold 8 shows 5.
								tv_canUse_jinbi
										.setText("抵现金额："
												+ (prize >= gold ? gold : prize)
												+ "元");
								// A shortfall shows the other-payment row with the difference;
								// 10.0 - 3.0 + "元" evaluates the subtraction first and displays
								// "7.0元". setPay selects WeChat here because pay_mod is still -1
								// at this point.
								if ((gold - prize) < 0) {
									rl_ortherpay.setVisibility(View.VISIBLE);
									tv_otherpay_jinbi.setText(prize - gold
											+ "元");
									setPay(PAY_WX, rb_wx);
								} else {
									// Gold covers everything, so the pay button will call
									// payAllGold; no channel icon is marked.
									pay_mod = PAY_ZFB_OK;
									rl_ortherpay.setVisibility(View.GONE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Pays the full total from gold. onFinish re-enables the button whether the request succeeds
	 * or fails. A non-10000 code shows the server message and closes the screen.
	 */
	private void payAllGold() {
		RequestParams params = new RequestParams();
		params.put("token", getToken());
		params.put("money", prize);

		HttpUtils.post(context,
				"https://www.shop.example/service/index.php?mod=goldbuyviewgoods", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						Util.showProgressDialog(context, "正在购买", "请等待...");
					}

					@Override
					public void onFinish() {
						tv_pay_goPay.setEnabled(true);
						Util.dismissDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String code = response.getString("code");

							if (code.equals("10000")) {
								paySuccess();
							} else {
								makeText(response.getString("message"));
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}

	/**
	 * Requests a UnionPay transaction number with the same shortfall amounts as the Alipay and
	 * WeChat requests, then hands it to startYL.
	 */
	private void getYLTN() {
		RequestParams params = new RequestParams();
		params.put("token", getToken());
		params.put("type", 1);
		params.put("money", prize - gold);
		params.put("use_gold", gold);

		HttpUtils.post(context,
				"https://www.shop.example/service/index.php?mod=ylpay", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						Utils.getUtils().showProgressDialog(context);
					}

					@Override
					public void onFinish() {
						Utils.getUtils().dismissDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String code = response.getString("code");
							JSONObject resultCode = response
									.getJSONObject("resultCode");

							if (code.equals("10000")) {
								startYL(resultCode.getString("tn"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						tv_pay_goPay.setEnabled(true);
						makeText(responseString);
					}

				});
	}

	private void startYL(String tn) {
		// UPPayAssistEx launches the UnionPay UI; its outcome returns to this activity through
		// onActivityResult.
		UPPayAssistEx.startPay(context, null, null, tn, "01");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		String msg = "", str = data.getExtras().getString("pay_result");

		if (str != null) {
			if (str.equalsIgnoreCase("success")) {
				// 解析结果数据，未做验签
				if (data.hasExtra("result_data")) {
					String result = data.getExtras().getString("result_data");
					try {
						JSONObject resultJson = new JSONObject(result);
						// Both values are read and discarded; only parse errors surface here, as a
						// stack trace.
						resultJson.getString("sign");
						resultJson.getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				msg = buySuccess;
			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "用户取消了支付";
			}
			makeText(msg);
			finish();
		}
	}

	/**
	 * appid
	 String 
	 是 
	 微信开放平台审核通过的应用APPID 
	 partnerId
	 String 
	 是 
	 微信支付分配的商户号 
	 prepayId
	 String 
	 是 
	 微信返回的支付交易会话ID 
	 nonceStr
	 String 
	 是 
	 随机字符串，不长于32位。推荐随机数生成算法 
	 timeStamp
	 String 
	 是 
	 时间戳 
	 package
	 String 
	 是 
	 "Sign=WXPay"  固定值。
	 sign
	 String 
	 是
	 */
	private void getPay_wxInfo() {
		// The API object is created and registered on every call, before the order request, so
		// sendReq in the callback has a registered instance.
		wx_api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		wx_api.registerApp("YOUR_WX_APP_ID");

		RequestParams params = new RequestParams();
		params.put("token", getToken());
		params.put("type", 1);
		params.put("money", prize - gold);
		params.put("use_gold", gold);

		HttpUtils.post(context,
				"https://www.shop.example/service/index.php?mod=wxpay", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						Utils.getUtils().showProgressDialog(context);
					}

					@Override
					public void onFinish() {
						Utils.getUtils().dismissDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String code = response.getString("code");
							// optJSONObject gives null instead of throwing when resultCode is
							// absent; it is only read when code is 10000.
							JSONObject resultCode = response
									.optJSONObject("resultCode");

							if (code.equals("10000")) {
								PayReq req = new PayReq();
								req.appId = (resultCode.getString("appid"));
								req.partnerId = resultCode
										.getString("partnerId");
								req.prepayId = resultCode.getString("prepayId");
								// The server's keys are lowercase (noncestr, timestamp) while the
								// request fields are camel-case.
								req.nonceStr = resultCode.getString("noncestr");
								req.timeStamp = resultCode
										.getString("timestamp");
								req.packageValue = resultCode
										.getString("packageValue");
								req.sign = resultCode.getString("sign");

								// Opens WeChat; the payment outcome is not returned here but
								// through WXPayEntryActivity.success, which onResume reads.
								wx_api.sendReq(req);
							} else {
								tv_pay_goPay.setEnabled(true);
								makeText(response.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						tv_pay_goPay.setEnabled(true);
						makeText(responseString);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset to 0 before acting, so one outcome is handled only once across
		// repeated resumes. 1 is success, 2 is failure, and any other value leaves the screen
		// unchanged.
		if (WXPayEntryActivity.success == 1) {
			WXPayEntryActivity.success = 0;
			paySuccess();
		} else if (WXPayEntryActivity.success == 2) {
			WXPayEntryActivity.success = 0;
			tv_pay_goPay.setEnabled(true);
			makeText("微信支付失败");
		}
	}

	/**
	 * Finishes after starting GoSnatchUI so that Back does not return to a checkout that has
	 * already been paid.
	 */
	private void paySuccess() {
		Intent intent = new Intent(context, GoSnatchUI.class);
		startActivity(intent);
		finish();
	}
}
