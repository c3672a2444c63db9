/*
 * Shows a product's detail images in a list, with a buy-now button that skips the cart. Image
 * paths come from the "images" extra and the product from the serialized "bean" extra. The button
 * shows only when the product status is "1". Buying needs a login token: without one the user goes
 * to LoginUI, and with one to FillOrderUI for one unit, after which this screen closes.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.ImageTextsAdapter;
import com.cyvano.qhdu.beans.ShopDetailsBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.flashSaleUI.FillOrderUI;
import com.cyvano.qhdu.ui.mineUI.settings.login.LoginUI;

import java.io.FileNotFoundException;

/**
 * 图文详情
 */
public class ImageTextDetails02UI extends BaseUI implements View.OnClickListener {
	private Context context = this;
	private ListView lv_listview;
	private LinearLayout ll_images;
	private TextView tv_add_car;
	private String[] images;
	private ImageTextsAdapter adapter;
	private ShopDetailsBean shopDetailsBean;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_image_text_details02);
		findViewById(R.id.iv_back).setOnClickListener(this);
		images = getIntent().getStringArrayExtra("images");
		ll_images = (LinearLayout) findViewById(R.id.ll_images);
		findViewById(R.id.tv_add_car).setOnClickListener(this);
		tv_add_car = (TextView) findViewById(R.id.tv_add_car);
		// getExtras must be non-null and hold a "bean" ShopDetailsBean, since getStatus is called
		// on it below.
		shopDetailsBean = (ShopDetailsBean) getIntent().getExtras()
				.getSerializable("bean");
		// An absent or empty image array leaves the list without an adapter.
		if (images != null && images.length > 0) {
			lv_listview = (ListView) findViewById(R.id.lv_listview);
			adapter = new ImageTextsAdapter(context, app, images, getWidth());
			lv_listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		if (shopDetailsBean.getStatus().equals("1")) {
			tv_add_car.setVisibility(View.VISIBLE);
		} else {
			tv_add_car.setVisibility(View.GONE);
		}
	}

	@Override
	protected void prepareData() throws FileNotFoundException {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add_car:
			payNow();
			break;
		case R.id.iv_back:
			back();
			break;
		default:
			break;
		}
	}

	private void loadImages() {
		if (images != null) {
			for (int i = 0; i < images.length; i++) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Outer images get 20 pixel edges and inner gaps are 10 on each side. With three
				// images the top margins are 20, 10, 10 and the bottom margins are 10, 10, 20.
				params.setMargins(30, i == 0 ? 20 : 10, 30,
						i == images.length - 1 ? 20 : 10);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Each array entry is used as a path on the image host.
				ImageLoader.getInstance().displayImage(
						"http://www.prize-service.example" + images[i], imageView,
						app.getOptions());
				ll_images.addView(imageView);
			}
		}
	}

	/**
	 * Screen width in pixels, passed to the adapter for sizing images.
	 */
	private int getWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	/**
	 * 立即购买，无需加入到购物车
	 */
	private void payNow() {
		// An empty token counts as logged out.
		if (getToken().equals("")) {
			makeText("请先登录");
			Intent intent = new Intent(context, LoginUI.class);
			startActivity(intent);
		} else {
			if (shopDetailsBean != null) {
				Intent intent = new Intent(context, FillOrderUI.class);
				intent.putExtra("id", shopDetailsBean.getId());
				intent.putExtra("num", 1);
				startActivity(intent);
				// Closing here means backing out of the order screen skips this page.
				finish();
			}
		}
	}

}
