/*
 * Shows a full-screen popup where the user picks how many units of one PrizeDetailsBean to put in
 * the cart, then posts that count to the cart service. The count lives in countNum and moves by a
 * step of 10 when the bean's category id is "1", and by 1 otherwise. The minus and plus buttons
 * change the count by that step, and the text watcher caps typed input at the remaining stock
 * (total count minus current count); for step 10 it also rounds down to a multiple of 10. Callers
 * build the popup and then call showAsDropDown, which also creates the tint manager that the
 * dismiss button later uses. When the server accepts the request, the hosting context gets the new
 * cart count and the popup closes.
 */
package com.cyvano.qhdu.pops;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.cyvano.qhdu.interfaces.OnPrizeDetailsShopCarCountListener;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入购物车
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class AddShopCarPop implements View.OnClickListener {

	private PopupWindow popupWindow;// 加入购物车Pops

	private TextView tv_popAdd_qishuNum;// 共几期
	private EditText tv_popAdd_reciNum;// 共几次

	private Context context;
	private App app;
	private PrizeDetailsBean bean;
	// This is the value that is posted. After rounding it can differ from the text shown in the
	// EditText, and updataShopNum relies on that difference.
	private int countNum;// 期数或者次数
	// Counts accepted adds made through this popup instance only. It starts at 0, so the first
	// accepted add reports 1 to the listener.
	private int shopCar_count = 0;// 购物车数量
	private View v;

	private OnPrizeDetailsShopCarCountListener listener;

	private TextView tv_showten;

	// Created only in showAsDropDown, so the popup must be shown before the dismiss button is
	// tapped.
	private SystemBarTintManager tintManager;

	public AddShopCarPop(final Context context, View v, App app,
			PrizeDetailsBean bean) {
		this.app = app;
		this.context = context;
		this.v = v;
		this.bean = bean;
		// The context must implement OnPrizeDetailsShopCarCountListener, or this cast throws
		// ClassCastException.
		listener = (OnPrizeDetailsShopCarCountListener) context;
		// The starting count equals the step. The bean fields used for the step and stock are
		// parsed with Integer.parseInt elsewhere and must be numeric.
		countNum = bean.getCategory_id().equals("1") ? 10 : 1;
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.pop_add_shopcar_layout, null);
		convertView.findViewById(R.id.tv_pop_add_dismiss).setOnClickListener(
				this);
		convertView.findViewById(R.id.iv_popAdd_RenCi_cut).setOnClickListener(
				this);
		tv_popAdd_reciNum = (EditText) convertView
				.findViewById(R.id.tv_shopcar_num);
		// This runs before setEditLisntener attaches the watcher, so the starting value is not
		// clamped against stock.
		tv_popAdd_reciNum.setText(countNum + "");
		tv_showten = (TextView) convertView.findViewById(R.id.tv_showten);
		if (countNum == 10) {
			tv_showten.setVisibility(View.VISIBLE);
		}
		convertView.findViewById(R.id.iv_popAdd_RenCi_add).setOnClickListener(
				this);
		convertView.findViewById(R.id.tv_popAdd_addCar).setOnClickListener(
				this);
		popupWindow = new PopupWindow(convertView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Resizes the popup when the keyboard opens, so the count field stays reachable while
		// typing.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setEditLisntener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pop_add_dismiss:
			// Restores the status bar tint that showAsDropDown changed, before closing the popup.
			tintManager.setStatusBarTintColor(Color.parseColor("#dd2727"));
			popupWindow.dismiss();
			break;
		case R.id.iv_popAdd_RenCi_cut:
			// Lowers the count only while it is above one step, so it never drops below the step:
			// with step 10, 20 becomes 10 and 10 stays 10.
			if (countNum > (bean.getCategory_id().equals("1") ? 10 : 1)) {
				countNum = countNum
						- (bean.getCategory_id().equals("1") ? 10 : 1);
				tv_popAdd_reciNum.setText(countNum + "");
			}
			break;
		case R.id.iv_popAdd_RenCi_add:
			// The stock check runs before the step is added, so the new text can exceed stock. The
			// watcher then corrects it: with 25 left and a count of 20, the text becomes 30, is
			// clamped to 25, and the nested watcher call rounds countNum to 20.
			if (Integer.parseInt(bean.getTotal_count())
					- Integer.parseInt(bean.getCurrent_count()) >= countNum) {
				countNum = countNum
						+ (bean.getCategory_id().equals("1") ? 10 : 1);
				tv_popAdd_reciNum.setText(countNum + "");
			}
			break;
		case R.id.tv_popAdd_addCar:// 确认加入购物车
			updataShopNum();
			break;

		default:
			break;
		}
	}

	public void showAsDropDown() {
		// The popup matches the parent size, so the anchor only chooses the window the popup
		// attaches to.
		popupWindow.showAtLocation(v, Gravity.END, 0, 0);
		tintManager = new SystemBarTintManager((Activity) context);
		tintManager.setStatusBarTintEnabled(true);
		// Swaps the status bar tint while the popup is open; the dismiss case puts the other
		// colour back.
		tintManager.setStatusBarTintColor(Color.parseColor("#99000000"));
		popupWindow.update();
	}

	/**
	 * 加入购物车
	 */
	private void addCar() {
		// Posts to the cart add action and sends the goods name as well. It handles the response
		// the same way as updataShopNum.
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
							// getString throws if message is missing. The response then goes to
							// the catch, and the count is not reported.
							response.getString("message");
							if (code.equals("10000")) {
								Utils.getUtils().makeText(context, "加入购物车成功");
								listener.setShopCarCount(++shopCar_count);
								popupWindow.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
					}
				});

	}

	// Handles the confirm tap in three ways: with no stored token it only asks the user to log in;
	// if the text differs from countNum it rewrites the text; otherwise it posts. For example,
	// typing 25 with step 10 leaves countNum at 20, so the first tap shows 20 and the second tap
	// sends 20.
	private void updataShopNum() {
		String token = app.getSP().getString("token", "");
		if (token.equals("")) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
		} else if (!tv_popAdd_reciNum.getText().toString().equals(countNum + "")) {
			// 先显示取整后的数量，再点一次才加入
			tv_popAdd_reciNum.setText(countNum + "");
		} else {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("viebuy_id", bean.getId());
			params.put("then_number", bean.getCurrent_number());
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
									Utils.getUtils().makeText(context,
											"加入购物车成功");
									listener.setShopCarCount(++shopCar_count);
									popupWindow.dismiss();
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

	/**
	 * 监听editText的输入
	 */
	private void setEditLisntener() {
		// 设置EditText输入范围
		tv_popAdd_reciNum.addTextChangedListener(new TextWatcher() {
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

				// Empty text leaves countNum at its last value. A later confirm tap then restores
				// that value into the field.
				if (s.length() != 0) {
					countNum = Integer.parseInt(tv_popAdd_reciNum.getText()
							.toString());
					
						// 输入数量不能超过剩余数量
						if (bean.getCategory_id().equals("1")) {
						// Writing the capped value calls this watcher again. In step-10 mode the
						// nested call can still round countNum down without changing the text:
						// with 25 left, typing 40 shows 25 but stores 20.
						if (countNum > Integer.parseInt(bean.getTotal_count())
								- Integer.parseInt(bean.getCurrent_count())) {
							countNum = Integer.parseInt(bean.getTotal_count())
									- Integer.parseInt(bean.getCurrent_count());
							tv_popAdd_reciNum.setText(countNum + "");
						} else if (countNum % 10 > 0) {
							// Integer division rounds down, so 37 becomes 30. Input below 10
							// becomes 0 and is raised to 10. The text is left unchanged here.
							countNum = countNum / 10 * 10;
							if (countNum == 0) {
								countNum = 10;
							}
						}
					}else{
						// With a step of 1 the input is only capped at the remaining stock, never
						// rounded.
						if (countNum > Integer.parseInt(bean.getTotal_count())
								- Integer.parseInt(bean.getCurrent_count())) {
							countNum = Integer.parseInt(bean.getTotal_count())
									- Integer.parseInt(bean.getCurrent_count());
							tv_popAdd_reciNum.setText(countNum + "");
						}

					}
					
				}
			}
		});
	}
}
