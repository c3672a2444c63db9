/*
 * Form screen for creating or editing one delivery address, chosen by the integer "id" extra: -1
 * means a new address, any other value is an existing one whose fields arrive as intent extras.
 * The region row opens a DatePickerPop, which calls back into checkCity to fill the region text
 * and the three region ids. saveInfo validates the fields and then calls insert or update, while
 * the delete button calls delect. Each request sends the token from shared preferences, shows a
 * progress dialog for its lifetime, and closes the screen only when the response code is "10000".
 */
package com.cyvano.qhdu.ui.mineUI.personaldata;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.AddressDetailsBean;
import com.cyvano.qhdu.beans.CityBean;
import com.cyvano.qhdu.pops.DatePickerPop;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressUI extends BaseUI implements View.OnClickListener,DatePickerPop.CheckCity {

	/**
	 * Held as a field so the anonymous response handlers and the popup can reach the activity.
	 */
	private Context context=this;
	private EditText et_consignees;
	private EditText et_address_details;
	private EditText et_phoneNum;
	private TextView tv_pca;
	private DatePickerPop datePickerPop;
	/**
	 * Kept in step with default_flag: true pairs with 1 and false with 0. The bean receives
	 * isDefault, while the server receives default_flag.
	 */
	private boolean isDefault = false;
	private ImageView iv_switch;
	/**
	 * -1 selects add mode; any other value is the address id sent by update and delete.
	 */
	private int id = -1;
	private int default_flag = 0;//是否默认:0：否，1：是
	private TextView tv_delect;
	private View parent;
	/**
	 * Set only by checkCity; the address extras never fill these ids.
	 */
	private int provinceId;
	private int cityId;
	private int districtId;
	private AddressDetailsBean bean;
	
	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_add_address_ui);
		// A launch without an "id" extra falls back to -1 and opens add mode.
		id = getIntent().getIntExtra("id", -1);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		findViewById(R.id.et_address_details).setOnClickListener(this);
		findViewById(R.id.tv_delect).setOnClickListener(this);
		findViewById(R.id.ll_hang03).setOnClickListener(this);
		tv_delect = (TextView) findViewById(R.id.tv_delect);
		et_address_details = (EditText) findViewById(R.id.et_address_details);
		et_consignees = (EditText) findViewById(R.id.et_consignees);
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		iv_switch.setOnClickListener(this);
		et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		tv_pca = (TextView) findViewById(R.id.tv_pca);
		parent = findViewById(R.id.v_parent);
		// Deleting needs an existing id, so the button is hidden in add mode and delect is
		// reachable only when id is not -1.
		if (id == -1) {
			tv_delect.setVisibility(View.GONE);
		}
		else {
			tv_delect.setVisibility(View.VISIBLE);
			setDefaultData();
		}
	}

	@Override
	protected void prepareData() throws FileNotFoundException {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				back();
				break;
			case R.id.tv_save:
				saveInfo();
				break;
			case R.id.ll_hang03:
				// The popup is built on the first tap and reused on later taps.
				if (datePickerPop == null){
					datePickerPop = new DatePickerPop(parent, context, this);
				}
				// Hides the soft keyboard the text fields may have opened before the popup is
				// shown.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				datePickerPop.showAtLocation();
				break;
			case R.id.iv_switch:
				// Each tap flips the state; for example false becomes true, which shows switch_on
				// and sets the flag to 1, and a second tap reverts both.
				isDefault = !isDefault;
				if (isDefault){
					iv_switch.setBackgroundResource(R.drawable.switch_on);
					default_flag = 1;
				}
				else {
					iv_switch.setBackgroundResource(R.drawable.switch_off);
					default_flag = 0;
				}
				break;
			case R.id.tv_delect://删除地址
				delect();
				break;
		}
	}

	/**
	 * 设置地址数据
	 */
	private void setDefaultData() {
		et_consignees.setText(getIntentString("name"));
		et_address_details.setText(getIntentString("details"));
		et_phoneNum.setText(getIntentString("phone"));
		tv_pca.setText(getIntentString("pca"));
		// Only a stored int of 1 counts as default; a missing extra or any other value means not
		// default.
		isDefault = getIntent().getIntExtra("flag", 0) == 1;
		default_flag = isDefault ? 1 : 0;
		iv_switch.setBackgroundResource(isDefault ? R.drawable.switch_on : R.drawable.switch_off);
	}


	private String getIntentString(String key){
		Intent it = getIntent();
		// Returns an empty string for missing extras, so the fields are never given null.
		return it.getStringExtra(key) == null? "":it.getStringExtra(key);
	}


	@Override
	public void checkCity(CityBean province, CityBean city, CityBean area) {
		// Names are joined with no separator, e.g. "A"+"B"+"C" gives "ABC". parseInt throws
		// NumberFormatException if an id is not a decimal integer.
		tv_pca.setText(province.getCity_name()+city.getCity_name()+area.getCity_name());
		provinceId = Integer.parseInt(province.getId());
		cityId = Integer.parseInt(city.getId());
		districtId = Integer.parseInt(area.getId());
	}

	private void saveInfo(){

		// Checks run in order and only the first failing one shows its message; nothing is sent
		// unless all pass.
		bean = new AddressDetailsBean();
		String name = et_consignees.getText().toString();
		String phone = et_phoneNum.getText().toString();
		String pca = tv_pca.getText().toString();
		String details = et_address_details.getText().toString();
		if (TextUtils.isEmpty(name)){
			makeText("用户名为空");
		}else if (TextUtils.isEmpty(phone) || phone.length() != 11){
			makeText("手机号格式不对");
		}else if (TextUtils.isEmpty(pca)){
			makeText("请选择城市");
		}else if (TextUtils.isEmpty(details)){
			makeText("请填写详细地址");
		}else {
			bean.setDetails(details);
			bean.setName(name);
			bean.setPca(pca);
			bean.setPhone(phone);
			bean.setIsDefault(isDefault);
			// The id chosen in initViews decides between creating and updating.
			if (id == -1){
				insert(bean);
			}
			else {
				update(bean);
			}
		}

	}


	/**
	 * 添加
	 */
	private void insert(AddressDetailsBean bean){
		// An empty token is sent if none is stored.
		SharedPreferences sp = app.getSP();
		String token = sp.getString("token", "");
		RequestParams params = new RequestParams();
		params.put("token",token);
		params.put("name",bean.getName());
		params.put("mobile",bean.getPhone());
		// Region ids come from the fields set by checkCity; the bean supplies only name, phone and
		// details.
		params.put("provinceId",provinceId);
		params.put("cityId",cityId);
		params.put("districtid", districtId);
		params.put("address", bean.getDetails());
		// Sent here as an int, while update sends the same value as the string "0" or "1".
		params.put("is_default", default_flag);
		String url = "https://www.service-host.example/service/index.php?mod=address&act=add";
		// Adding goes through HttpUtils.get, while update and delete use HttpUtils.post.
		HttpUtils.get(context, url, params, new JsonHttpResponseHandler(){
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
					String code = response.getString("code");
					String message = response.getString("message");
					// For code "10000" the server message is shown and the screen closes. Other
					// codes, or a missing key that throws JSONException, leave the form open with
					// no message.
					if (TextUtils.equals(code, "10000")) {
						makeText(message);
						finish();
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
	/**
	 * 修改保存
	 */
	private void update( AddressDetailsBean bean){
		SharedPreferences sp = app.getSP();
		String token = sp.getString("token", "");
		RequestParams params = new RequestParams();
		params.put("token",token);
		params.put("id",id);
		params.put("name",bean.getName());
		params.put("mobile",bean.getPhone());
		params.put("provinceId",provinceId);
		params.put("cityId",cityId);
		params.put("districtid", districtId);
		params.put("address", bean.getDetails());
		// Concatenating with "" turns 0 or 1 into "0" or "1".
		params.put("is_default", ""+default_flag);
		String url = "https://www.service-host.example/service/index.php?mod=address&act=update";
		HttpUtils.post(context, url, params, new JsonHttpResponseHandler(){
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
					// A missing "message" key throws before the code is checked, so the screen
					// then stays open.
					String message = response.getString("message");
					if ((response.getString("code")).equals("10000")) {
						back();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * 删除
	 */
	private void delect(){
		SharedPreferences sp = app.getSP();
		String token = sp.getString("token", "");
		RequestParams params = new RequestParams();
		params.put("token",token);
		// Only the token and id are needed to identify the address to remove.
		params.put("id",id);
		String url = "https://www.service-host.example/service/index.php?mod=address&act=del";
		HttpUtils.post(context, url, params, new JsonHttpResponseHandler(){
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
					String message = response.getString("message");
					String code = response.getString("code");
					if ((TextUtils.equals(code, "10000"))){
						back();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
