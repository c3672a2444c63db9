/*
 * Shows a won prize's picture and name with a delivery address, lets the user pick a different
 * address, and submits the choice. initViews reads the picture path, goods name and order id from
 * the launching intent. prepareData then shows the goods and fetches the default address, which
 * fills the text views and address_id. Picking another address through AddressDetails comes back
 * through onActivityResult and overwrites both. Confirming posts order_id with whatever address_id
 * currently holds, then opens WinningRecordDetails for the same order.
 */
package com.cyvano.qhdu.ui.mineUI.winprize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.MakesureAddressBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.mineUI.personaldata.AddressDetails;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.ParseJsonUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认地址界面
 * 
 */
public class MakeSureAddress extends BaseUI implements View.OnClickListener {
	public static final String TAG = "MakeSureAddress.class";
	private Context context = this;
	// 返回收货信息
	private TextView tv_name, tv_phone, tv_address_details, tv_goods_name;
	// 商品图片
	private ImageView iv_pic;
	// 请求码
	private int REQUEST_CODE = 1;
	/**
	 * picStr, goods_nameStr and order_id come from the intent extras pic, name and id; address_id
	 * stays null until the default-address reply or a picked address arrives, and that value is
	 * sent as addid on confirm.
	 */
	private String picStr, goods_nameStr, order_id, address_id;
	private MakesureAddressBean bean;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_make_sure_address);
		findViewById(R.id.rl_go_next).setOnClickListener(this);

		findViewById(R.id.iv_back).setOnClickListener(this);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address_details = (TextView) findViewById(R.id.tv_address_details);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);

		// prepareData builds the image URL and the title from picStr and goods_nameStr, so both
		// need to be set before it runs.
		picStr = getIntent().getStringExtra("pic");
		goods_nameStr = getIntent().getStringExtra("name");
		order_id = getIntent().getStringExtra("id");
		findViewById(R.id.tv_confirm).setOnClickListener(this);
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		// 获取当前的默认地址
		ImageLoader.getInstance().displayImage(
				"http://www.prize-mall.example" + picStr, iv_pic,
				app.getOptions());
		tv_goods_name.setText(goods_nameStr);
		getDefaultAddress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			confirmAddress();
			break;
		case R.id.rl_go_next:
			Intent intent = new Intent(context, AddressDetails.class);
			intent.putExtra("flag", "MakeSureAddress.class");
			// onActivityResult only acts on this request code together with RESULT_OK, so
			// cancelling the picker keeps the address already shown.
			startActivityForResult(intent, REQUEST_CODE);
			break;

		case R.id.iv_back:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			setAddressInfo(data);
		}
	}

	private void setAddressInfo(Intent data) {
		// Area and street text are joined with no separator, so pca followed by details reads as
		// one continuous line.
		tv_address_details.setText(data.getStringExtra("pca")
				+ data.getStringExtra("details"));
		tv_phone.setText(data.getStringExtra("phone"));
		tv_name.setText(data.getStringExtra("name"));
		// A result without an int id extra gives the string -1, and confirmAddress would then send
		// that as addid.
		address_id = String.valueOf(data.getIntExtra("id", -1));
	}

	/**
	 * 
	 * @Description: 获取默认地址
	 */
	private void getDefaultAddress() {
		RequestParams params = new RequestParams();
		params.put("token", getToken());
		HttpUtils.get(context, "https://www.prize-mall.example/service/index.php?mod=address&act=default", params,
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

							// Only code 10000 counts as success; any other code leaves the views
							// and address_id as they were.
							if (code.equals("10000")) {
								bean = MakesureAddressBean.getInstance();
								// resultCode is handed over as a raw string and parsed into the
								// bean, whose id becomes the address sent on confirm.
								ParseJsonUtils.parseDefalutAddressBean(bean,
										resultCode);
								address_id = bean.getId();
								setDefaultAddressInfo(bean);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 
	 * @Description: 设置默认地址的信息
	 */
	private void setDefaultAddressInfo(MakesureAddressBean bean) {
		tv_phone.setText(bean.getPhone());
		tv_address_details.setText(bean.getAreaName() + bean.getAddress());
		tv_name.setText(bean.getName());
	}

	/**
	 * 
	 * @Description: 确认地址
	 */
	private void confirmAddress() {
		RequestParams params = new RequestParams();
		// luckid is the order id from the intent; addid is the default or picked address, or null
		// if neither has arrived yet.
		params.put("luckid", order_id);
		params.put("addid", address_id);
		HttpUtils.post(context, "https://www.prize-mall.example/service/index.php?mod=address&act=save", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String code = response.getString("code");
							String message = response.getString("message");

							// On success the details screen opens for the same order and this
							// screen stays on the back stack; any other code shows the server's
							// message text.
							if (code.equals("10000")) {
								makeText("确认地址成功");
								Intent intent = new Intent(context,
										WinningRecordDetails.class);
								intent.putExtra("id", order_id);
								startActivity(intent);
							} else {
								makeText(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
