/*
 * Shows one product's details, loaded by the "id" extra, and lets the user choose a quantity and
 * start an order. The product can also be opened in the parameter screen or the picture-detail
 * screen. One ShopDetailsBean instance is filled in place by parseShopDetailsBean and is then read
 * by the views, the quantity popup and every outgoing intent. The quantity lives in num, which
 * starts at 1 and is replaced through sendCount. The popup calls sendCount because it receives
 * this activity as its OnConfirmListener. The popup is created on first use and reused afterwards.
 */
package com.cyvano.qhdu.ui.flashSaleUI.flassaletheme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.GuidePageAdapter;
import com.cyvano.qhdu.beans.ShopDetailsBean;
import com.cyvano.qhdu.pops.ShopDetailsChoiseCountPop;
import com.cyvano.qhdu.pops.ShopDetailsCountPop;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.flashSaleUI.FillOrderUI;
import com.cyvano.qhdu.ui.flashSaleUI.OnConfirmListener;
import com.cyvano.qhdu.ui.mineUI.settings.login.LoginUI;
import com.cyvano.qhdu.ui.newAnnounceUI.ImageTextDetails02UI;
import com.cyvano.qhdu.utlis.HttpUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ShopDetails extends BaseUI implements View.OnClickListener,
		OnConfirmListener {
	private Context context = this;
	private String category_id;
	private String id;
	private TextView tv_oldprice, tv_old_price, tv_nowPrice, tv_residue_time,
			tv_sale_num, tv_title, tv_searchNum, tv_express_price,
			tv_add_car;
	private LinearLayout ll_icon_container;
	private ShopDetailsChoiseCountPop shopCountPop;
	private ShopDetailsCountPop mShopCountPop;
	private RelativeLayout parent;
	private GuidePageAdapter adapter;
	/**
	 * Never reassigned, so every handler sees the same object; its fields are only meaningful
	 * after a successful load.
	 */
	private ShopDetailsBean shopDetailsBean = new ShopDetailsBean();
	/**
	 * Defaults to 1 so ordering without opening the popup buys one item.
	 */
	private int num = 1;
	private List<ImageView> iconList = new ArrayList<ImageView>();
	private ImageView iv_title_pic;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_shop_details);
		tv_oldprice = (TextView) findViewById(R.id.tv_oldprice);
		tv_old_price = (TextView) findViewById(R.id.tv_old_price);
		tv_title = (TextView) findViewById(R.id.tv_title);

		// setFlags replaces the paint's whole flag set, leaving only anti-aliasing enabled on this
		// view.
		tv_oldprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

		tv_nowPrice = (TextView) findViewById(R.id.tv_nowPrice);
		tv_residue_time = (TextView) findViewById(R.id.tv_residue_time);
		tv_sale_num = (TextView) findViewById(R.id.tv_sale_num);
		tv_searchNum = (TextView) findViewById(R.id.tv_searchNum);
		ll_icon_container = (LinearLayout) findViewById(R.id.ll_icon_container);
		parent = (RelativeLayout) findViewById(R.id.rl_parent);
		iv_title_pic = (ImageView) findViewById(R.id.iv_title_pic);

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.ll_yixuan).setOnClickListener(this);
		findViewById(R.id.ll_tuwenDetails).setOnClickListener(this);
		findViewById(R.id.ll_shopParmars).setOnClickListener(this);

		tv_add_car = (TextView) findViewById(R.id.tv_add_car);
		tv_add_car.setOnClickListener(this);

		Intent intent = getIntent();
		// Sent as "cgid" by loadDate; a missing extra means nothing is requested.
		id = intent.getStringExtra("id");
	}

	@Override
	protected void prepareData()throws FileNotFoundException {
		loadDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_car:
			payNow();
			break;
		case R.id.ll_yixuan:
			pupWindown();
			break;
		case R.id.ll_tuwenDetails:
			// Any exception while building or starting this intent is caught and ignored, so the
			// tap then does nothing.
			try {
				Intent intent02 = new Intent(context, ImageTextDetails02UI.class);
				intent02.putExtra("images", shopDetailsBean.getImageDetailsArray());
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", shopDetailsBean);
				intent02.putExtras(bundle);
				startActivity(intent02);
			} catch (Exception e) {
			}
			break;
		case R.id.ll_shopParmars:
			// The parameter screen uses the id as its own request key and reads the bean's status
			// to decide whether to show its buy button.
			Intent intent01 = new Intent(context, ProductParmarsUI.class);
			intent01.putExtra("id", shopDetailsBean.getId());
			Bundle bundle01 = new Bundle();
			bundle01.putSerializable("bean", shopDetailsBean);
			intent01.putExtras(bundle01);
			startActivity(intent01);
			break;
		case R.id.iv_back:
			back();
			break;
		}
	}

	/**
	 * 立即下单
	 */
	private void payNow() {
		// A count of 0 from the popup blocks ordering with a prompt instead of opening login or
		// the order screen.
		if (num == 0) {
			makeText("请先选择数量");
		} else {
			// When getToken returns an empty string the login screen is opened instead of the
			// order screen.
			if (getToken().equals("")) {
				makeText("请先登录");
				Intent intent = new Intent(context, LoginUI.class);
				startActivity(intent);
			} else {
				if (shopDetailsBean != null) {
					Intent intent = new Intent(context, FillOrderUI.class);
					intent.putExtra("id", shopDetailsBean.getId());
					// Passes the chosen quantity; this screen stays open behind the order screen.
					intent.putExtra("num", num);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 展示购物车pupwindown
	 */
	private void pupWindown() {
		// A null stock skips the popup; after parseShopDetailsBean runs, stock comes from
		// optString, which returns a string rather than null.
		if (shopDetailsBean.getStock() == null) {
			return;
		}
		// The popup is built once with the figures current at first open; later taps reuse it
		// without recomputing them.
		if (mShopCountPop == null) {
			// Both values must be integer strings or parseInt throws; e.g. stock "50" and
			// current_count "12" give residuecount 38 for the popup.
			int stock = Integer.parseInt(shopDetailsBean.getStock());
			int current_count = Integer.parseInt(shopDetailsBean
					.getCurrent_count());
			int residuecount = stock - current_count;
			mShopCountPop = new ShopDetailsCountPop(parent, context, this,
					shopDetailsBean.getPic(), app, shopDetailsBean
							.getIntegral(), shopDetailsBean.getStock(),
					shopDetailsBean.getOne_count(), residuecount);
		}
		mShopCountPop.showAsDropDown();
	}

	@Override
	public void sendCount(int count) {
		num = count;
		tv_searchNum.setText("已选:" + num + "个");
	}

	private void loadDate() {
		if (iconList.size() == 0) {
			if (id != null) {
				RequestParams params = new RequestParams();
				params.put("cgid", id);
				HttpUtils.get(context, "https://www.shop.example/service/index.php?mod=getcongoodsinfo_byid", params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									String code = response.getString("code");
									// The message is not used, but getString still throws
									// JSONException if the key is absent, which skips the rest of
									// this handler.
									response.getString("message");
									String resultCode = response
											.getString("resultCode");

									if (code
											.equals("10000")) {
										// Fills the shared bean in place; parse errors are caught
										// inside, so a partly filled bean is still shown below.
										parseShopDetailsBean(shopDetailsBean,
												resultCode);

										if (shopDetailsBean != null) {

											// The bean's pic value is appended to a fixed host
											// prefix to form the image URL.
											ImageLoader
													.getInstance()
													.displayImage(
															"http://www.shop.example"
																	+ shopDetailsBean
																			.getPic(),
															iv_title_pic,
															app.headerOptions());
											tv_title.setText(shopDetailsBean
													.getName());
											tv_nowPrice
													.setText(shopDetailsBean
															.getIntegral());
											tv_old_price.setText("原价: "
													+ shopDetailsBean.getPrice());

											int stock = Integer.parseInt(shopDetailsBean
													.getStock());
											int current_count = Integer
													.parseInt(shopDetailsBean
															.getCurrent_count());
											int residuecount = stock
													- current_count;
											// The sales label shows current_count, the same value
											// subtracted from stock in the popup's remaining
											// count.
											tv_sale_num.setText("销量: "
													+ shopDetailsBean
															.getCurrent_count());
											
											// status is read without a null guard, so it must have
											// been set by the parse.
											if (shopDetailsBean.getStatus().equals("1")) {
												tv_add_car.setVisibility(View.VISIBLE);
											} else {
												tv_add_car.setVisibility(View.GONE);
											}
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		}
	}

	/**
	 * 更具json格式解析bean
	 * 
	 * @param bean
	 * @param resultCode
	 */
	private void parseShopDetailsBean(ShopDetailsBean bean, String resultCode) {
		// The first six fields use optString, which gives an empty string for a missing key. The
		// rest use getString or getInt, which throw. The catch stops at the first failure, so
		// fields already written stay set and later ones keep their previous values.
		try {
			JSONObject jsonObject = new JSONObject(resultCode);
			bean.setCurrent_count(jsonObject.optString("current_count"));
			bean.setId(jsonObject.optString("id"));
			bean.setPic(jsonObject.optString("pic"));
			bean.setStock(jsonObject.optString("stock"));
			bean.setText_detail(jsonObject.optString("text_detail"));
			bean.setImg_detail(jsonObject.optString("img_detail"));
			bean.setName(jsonObject.getString("name"));
			bean.setIntegral(jsonObject.getString("integral"));
			bean.setBrand(jsonObject.getString("brand"));
			bean.setColor(jsonObject.getString("color"));
			bean.setPlace(jsonObject.getString("place"));
			bean.setPrice(jsonObject.getString("price"));
			bean.setBuytime_id(jsonObject.getString("buytime_id"));
			bean.setAddtime(jsonObject.getString("addtime"));
			bean.setIsgo_on(jsonObject.getString("isgo_on"));
			bean.setStatus(jsonObject.getString("status"));
			// one_count is parsed as an int and later handed to the quantity popup.
			bean.setOne_count(jsonObject.getInt("one_count"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
