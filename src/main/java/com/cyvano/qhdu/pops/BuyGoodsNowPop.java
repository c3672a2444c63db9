/*
 * Shows a full-screen popup where the user picks a quantity of one PrizeDetailsBean and buys it at
 * once. The quantity is kept as a String in countNum and moves by 10 for category id "1" and by 1
 * otherwise. The buttons and the text watcher parse that string, keep it within the remaining
 * stock (total count minus current count) and round step-10 input down to a multiple of 10. The
 * confirm button posts the quantity to the cart service. When the server accepts it, the popup
 * closes and MainUI is started with its static toHome field set to 4. showAsDropDown must run
 * before the dismiss button, because only it creates the tint manager.
 */
package com.cyvano.qhdu.pops;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.PrizeDetailsBean;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.utlis.HttpUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即购买
 */
public class BuyGoodsNowPop implements View.OnClickListener {

	private PopupWindow popupWindow;
	private TextView tv_popBuy_qishuNum;
	private EditText ev_num;

	private Context context;
	private App app;
	private PrizeDetailsBean bean;
	
	/** 购买数量 */
	private String countNum;
	private TextView tv_showten;
	private View view;

	private SystemBarTintManager tintManager;

	public BuyGoodsNowPop(Context context, View view, App app,
			PrizeDetailsBean bean) {
		this.context = context;
		this.app = app;
		this.view = view;
		this.bean = bean;
		// The starting quantity equals the step, as a string.
		countNum = bean.getCategory_id().equals("1") ? "10" : "1";
		View conView = LayoutInflater.from(context).inflate(
				R.layout.pop_buygoods_layout, null);
		ev_num = (EditText) conView
				.findViewById(R.id.tv_shopcar_num);
		tv_showten = (TextView) conView.findViewById(R.id.tv_showten);
		if (bean.getCategory_id().equals("1")) {
			tv_showten.setVisibility(View.VISIBLE);
		}
		conView.findViewById(R.id.tv_pop_buy_dismiss).setOnClickListener(this);
		conView.findViewById(R.id.iv_popBuy_RenCi_cut).setOnClickListener(this);
		conView.findViewById(R.id.iv_popBuy_RenCi_add).setOnClickListener(this);
		conView.findViewById(R.id.tv_popBuy_goSuccess)
				.setOnClickListener(this);
		popupWindow = new PopupWindow(conView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setEditLisntener();
		// Unlike the cart popup, the text is set after the watcher is attached. The starting value
		// is therefore capped at the remaining stock straight away.
		ev_num.setText(countNum);
	}

	/**
	 * Stops only when the count exactly equals the remaining stock; otherwise it adds a full step.
	 * Writing the text calls the watcher, which fixes any overshoot: with 25 left, 20 becomes 30,
	 * is capped at 25, and the nested watcher call stores "20".
	 */
	private void addCount() {
		int count = Integer.parseInt(countNum);
		int residue = Integer.parseInt(bean.getTotal_count()) - Integer.parseInt(bean.getCurrent_count());
		if (residue == count)
			return;
		count += bean.getCategory_id().equals("1") ? 10 : 1;
		countNum = (count + "");
		ev_num.setText(count + "");
	}

	/**
	 * The count never goes below one step; with step 1, a count of 1 stays 1.
	 */
	private void cutCount() {
		int count = Integer.parseInt(countNum);
		if (count > (bean.getCategory_id().equals("1") ? 10 : 1)) {
			count -= bean.getCategory_id().equals("1") ? 10 : 1;
			countNum = (count + "");
			ev_num.setText(count + "");
		}
	}

	/**
	 * Attaches to the anchor's window and swaps the status bar tint while the popup is open.
	 */
	public void showAsDropDown() {
		popupWindow.showAtLocation(view, Gravity.END, 0, 0);
		tintManager = new SystemBarTintManager((Activity) context);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(Color.parseColor("#99000000"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pop_buy_dismiss:
			tintManager.setStatusBarTintColor(Color.parseColor("#dd2727"));
			popupWindow.dismiss();
			break;
		case R.id.iv_popBuy_RenCi_cut:
			cutCount();
			break;
		case R.id.iv_popBuy_RenCi_add:
			addCount();
			break;
		case R.id.tv_popBuy_goSuccess:
			updataShopNum();
			break;

		default:
			break;
		}
	}

	/**
	 * 加入购物车
	 */
	private void addCar() {
		String token = app.getSP().getString("token", "");
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("viebuy_id", bean.getId());
		params.put("then_number", bean.getCurrent_number());
		params.put("num", countNum);
		params.put("name", bean.getGoods_name());
		HttpUtils.post(context,
				"https://api.shop.example/service/index.php?mod=cart&act=add",
				params, new JsonHttpResponseHandler() {
					// 以JSON返回
					@Override
					// 回传响应体
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String code = response.getString("code");
							// A response without a message field throws here, so the popup stays
							// open and no navigation happens.
							response.getString("message");
							if (code.equals("10000")) {
								popupWindow.dismiss();
								// 购物车
								MainUI.toHome = 4;
								Intent intent = new Intent(context,
										MainUI.class);
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 设置edittext修改事件监听
	 */
	private void setEditLisntener() {
		ev_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty input keeps the previous countNum, so a later confirm tap writes it back
				// into the field.
				if (s.length() != 0) {
					countNum = ev_num.getText().toString();
					
					// 输入数量不能超过剩余数量
					if (bean.getCategory_id().equals("1")) {
						// The bean's stock fields are parsed again on every edit and must be
						// numeric strings.
						if (Integer.parseInt(countNum) > Integer.parseInt(bean
								.getTotal_count())
								- Integer.parseInt(bean.getCurrent_count())) {
							countNum = (Integer.parseInt(bean.getTotal_count())
									- Integer.parseInt(bean.getCurrent_count()))
									+ "";
							// Writing the text calls this watcher again with the capped value. In
							// step-10 mode the nested call may round countNum below the number
							// shown.
							ev_num.setText(countNum + "");
						} else if ((Integer.parseInt(countNum) % 10) > 0) {
							// Rounds down to a multiple of 10, so "37" becomes "30". Anything
							// below 10 becomes "10". The text is left as typed until the next
							// confirm tap.
							countNum = Integer.parseInt(countNum) / 10 * 10
									+ "";
							if (Integer.parseInt(countNum) == 0) {
								countNum = 10 + "";
							}
						}
					} else {
						if (Integer.parseInt(countNum) > Integer.parseInt(bean
								.getTotal_count())
								- Integer.parseInt(bean.getCurrent_count())) {
							countNum = (Integer.parseInt(bean.getTotal_count())
									- Integer.parseInt(bean.getCurrent_count()))
									+ "";
							ev_num.setText(countNum + "");
						}
					}
				}
			}
		});
	}

	/**
	 * Buys only when the shown text equals countNum exactly. A first tap after rounding just shows
	 * the rounded value, for example 25 becomes 20, and a second tap sends it.
	 */
	private void updataShopNum() {
		String token = app.getSP().getString("token", "");
		if (token.equals("")) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		} else if (!ev_num.getText().toString().equals(countNum)) {
			// 先显示取整后的数量，再点一次才购买
			ev_num.setText(countNum);
		} else {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("viebuy_id", bean.getId());
			params.put("then_number", bean.getCurrent_number());
			// The quantity is sent as the string form of countNum.
			params.put("num", countNum);
			HttpUtils.post(context,
					"https://api.shop.example/service/index.php?mod=cart&act=new",
					params, new JsonHttpResponseHandler() {
						// 以JSON返回
						@Override
						// 回传响应体
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String code = response.getString("code");
								response.getString("message");
								if (code.equals("10000")) {
									popupWindow.dismiss();
									// 购物车
									MainUI.toHome = 4;
									Intent intent = new Intent(context,
											MainUI.class);
									context.startActivity(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();

							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
						}
					});

		}

	}

}
