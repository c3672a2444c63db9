/*
 * Shows a product's detail images from the "images" extra in a list sized to the screen width;
 * only the back button has an action.
 */
package com.cyvano.qhdu.ui.newAnnounceUI;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.adapters.ImageTextsAdapter;
import com.cyvano.qhdu.ui.BaseUI;

import java.io.FileNotFoundException;

public class ImageTextDetailsUI extends BaseUI implements View.OnClickListener {
	private Context context = this;
	private ListView lv_listview;
	private LinearLayout ll_images, ll_bottom;
	private TextView tv_add_cart, tv_buy_now;
	private String[] images;
	private ImageTextsAdapter adapter;

	@Override
	protected void back() {
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_image_text_details_ui);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_buy_now).setOnClickListener(this);
		// May be null when the extra is missing; both the list setup and loadImages check for
		// that.
		images = getIntent().getStringArrayExtra("images");
		ll_images = (LinearLayout) findViewById(R.id.ll_images);
		// The adapter is built only for a non-empty array, so the list stays empty otherwise.
		if (images != null && images.length > 0) {
			lv_listview = (ListView) findViewById(R.id.lv_listview);
			adapter = new ImageTextsAdapter(context, app, images, getWidth());
			lv_listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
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
				// First and last images get 20 pixel outer margins and inner ones get 10 top and
				// bottom, so adjacent images sit 20 apart.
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
	 * Reads the default display's width in pixels for the adapter's image sizing.
	 */
	private int getWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}
}
