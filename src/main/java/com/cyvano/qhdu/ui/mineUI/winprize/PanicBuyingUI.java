/*
 * Loads one won order by its id and fills a receipt-style screen with the order number, goods
 * picture, unit and total price, receiver, service phone and payment method. initViews binds the
 * views and reads the id extra. prepareData calls loadData, which posts the id with the user
 * token. A reply with code 10000 hands its resultCode object to setInfo. Orders whose address_id
 * is -1 are shown as self-pickup, with a separate address text in place of the delivery block.
 */
package com.cyvano.qhdu.ui.mineUI.winprize;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.utlis.HttpUtils;

import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PanicBuyingUI extends BaseUI implements View.OnClickListener {
	private Context context = this;
	private static final String TAG = PanicBuyingUI.class.getSimpleName();
	/**
	 * 订单号
	 */
	private TextView tv_orderNum;
	/**
	 * 用户名
	 */
	private TextView tv_name;
	// 商品图片
	private ImageView iv_shop_pic;
	// 商品的名字
	private TextView tv_shop_name;
	// 购买的价格
	private TextView tv_shop_price;
	// 支付总额
	private TextView tv_pay_price;
	// 收货人电话
	private TextView tv_phone;
	// 收货地址
	private TextView tv_address;
	// 客服电话
	private TextView tv_kefu_phone;
	// 请求订单的id
	private String id;
	/**
	 * Raw payment type from the reply; setInfo maps only the values 1 to 4 to a label.
	 */
	private String paytype;
	// 支付方式
	private TextView tv_pay_way;
	// 带有收货地址信息的布局
	private RelativeLayout rl_have_address;
	// 本地自提地址
	private TextView tv_local_address;
	// 本地自取的标志
	private TextView tv_local_take;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_panic_buying_ui);
		findViewById(R.id.iv_back).setOnClickListener(this);
		// 接受从上一个界面
		id = getIntent().getStringExtra("id");
		tv_orderNum = (TextView) findViewById(R.id.tv_orderNum);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_shop_pic = (ImageView) findViewById(R.id.iv_shop_pic);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		tv_shop_price = (TextView) findViewById(R.id.tv_shop_price);
		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_kefu_phone = (TextView) findViewById(R.id.tv_kefu_phone);
		// 支付方式
		tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
		// 本地自提
		tv_local_address = (TextView) findViewById(R.id.tv_local_address);
		tv_local_take = (TextView) findViewById(R.id.tv_local_take);
		rl_have_address = (RelativeLayout) findViewById(R.id.rl_have_address);
	}

	@Override
	protected void prepareData() throws FileNotFoundException {
		loadData();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_back:
			back();
			break;

		default:
			break;
		}
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("token", getToken());
		HttpUtils.post(context, "https://www.prize-mall.example/service/index.php?mod=getmycgoodsbyid",
				params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							String code = response.getString("code");
							// resultCode is read as an object before the code is checked, so a
							// reply without an object there goes to the catch and nothing is
							// shown.
							JSONObject object = response
									.getJSONObject("resultCode");
							if (code.equals("10000")) {
								setInfo(object);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void setInfo(JSONObject object) throws JSONException {
		// An exception anywhere in this block ends setInfo without any message, and views after
		// the failing line keep their layout contents.
		try {

			tv_orderNum.setText(object.optString("orderNum"));
			ImageLoader.getInstance().displayImage(
					"http://www.prize-mall.example" + object.optString("pic"),
					iv_shop_pic, app.getOptions());

			tv_shop_name.setText(object.optString("cg_name"));
			tv_shop_price.setText("￥" + object.optString("onePrice"));
			tv_pay_price.setText("￥" + object.optString("allPrice"));
			// address_id -1 marks self-pickup: the delivery block is hidden, and the pickup label
			// and the otherAddress text are shown in its place.
			if (object.optString("address_id").equals("-1")) {
				rl_have_address.setVisibility(View.GONE);
				tv_local_take.setVisibility(View.VISIBLE);
				tv_local_address.setVisibility(View.VISIBLE);
				tv_local_address.setText(object.optString("otherAddress"));

			} else {
				tv_name.setText(object.optString("name"));
				tv_phone.setText(object.optString("phone"));
				tv_address.setText(object.optString("province")
						+ object.optString("city")
						+ object.optString("district")
						+ object.optString("address"));
			}
			// These lines run for both branches and replace the name, phone and address set above.
			// optString with a null fallback returns the text null when the key is absent or holds
			// JSON null, and 数据异常 is shown in that case.
			tv_name.setText(object.optString("name", "null").equals("null") ? "数据异常"
					: object.getString("name"));

			tv_phone.setText(object.optString("phone", "null").equals("null") ? "数据异常"
					: object.getString("phone"));
			// Only province decides the fallback here; when province is present, a missing city,
			// district or address adds nothing, because optString returns an empty string for
			// them.
			tv_address
					.setText(object.optString("province", "null").equals("null") ? "数据异常"
							: object.getString("province")
									+ object.optString("city")
									+ object.optString("district")
									+ object.optString("address"));

			tv_kefu_phone.setText(object.optString("shoptel"));
			paytype = object.optString("paytype");
			// Values 1 to 4 map to the four labels below; any other value leaves tv_pay_way as the
			// layout set it.
			if (paytype.equals("1")) {
				tv_pay_way.setText("支付宝");
			} else if (paytype.equals("2")) {
				tv_pay_way.setText("微信");
			} else if (paytype.equals("3")) {
				tv_pay_way.setText("银联");
			} else if (paytype.equals("4")) {
				tv_pay_way.setText("余额支付");
			}
		} catch (Exception e) {

		}
	}
}
