/*
 * Shows products that are open for purchase, each with a completion percentage and remaining count
 * derived from its current and total counts. Every row has an add-to-cart control that posts to
 * the cart service through HttpUtils, sending the token kept in the app's shared preferences.
 * Category "1" marks a ten-unit item: the row shows the ten-zone badge and each add requests 10
 * units instead of 1. A response code of "10000" shows a success toast and the message "验证失败"
 * prompts login; any other reply is silent.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.ProductsListViewBean;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TenListViewAdapter extends BaseAdapter {

	private List<ProductsListViewBean> list;
	private Context context;
	private App app;

	public TenListViewAdapter(Context context, App app,
			List<ProductsListViewBean> list) {
		this.context = context;
		this.app = app;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.snatch_ten_item, parent, false);
			mHolder.tv_ten_title = (TextView) convertView
					.findViewById(R.id.tv_ten_title);
			mHolder.tv_ten_content = (TextView) convertView
					.findViewById(R.id.tv_ten_content);
			mHolder.tv_ten_JinDu = (TextView) convertView
					.findViewById(R.id.tv_ten_JinDu);
			mHolder.tv_ten_finish = (TextView) convertView
					.findViewById(R.id.tv_ten_finish);
			mHolder.tv_ten_noFinish = (TextView) convertView
					.findViewById(R.id.tv_ten_noFinish);
			mHolder.tv_ten_addShopCar = (TextView) convertView
					.findViewById(R.id.tv_ten_addShopCar);
			mHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.pro_ten_progress);
			mHolder.iv_ten_iamge = (ImageView) convertView
					.findViewById(R.id.iv_ten_iamge);
			mHolder.tv_ten_tenZhuanQu = (TextView) convertView
					.findViewById(R.id.tv_ten_tenZhuanQu);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// 设置加入购物车的点击事件
		mHolder.tv_ten_addShopCar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addCar(position);
			}
		});
		mHolder.tv_ten_title.setText(list.get(position).getGoods_name());
		ImageLoader.getInstance().displayImage(
				"http://www.mall.example" + list.get(position).getPic(),
				mHolder.iv_ten_iamge, app.getOptions());
		// The ten-zone badge is shown only for category "1", the same test that picks 10 units in
		// addCar.
		mHolder.tv_ten_tenZhuanQu.setVisibility(list.get(position)
				.getCategory_id().equals("1") ? View.VISIBLE : View.GONE);
		// Multiplying before dividing keeps an integer percentage: current 37 and total 120 give
		// 3700 / 120 = 30. A total of 0 throws ArithmeticException, and non-numeric counts throw
		// NumberFormatException.
		int progress = Integer.parseInt(list.get(position)
				.getCurrent_count())
				* 100
				/ Integer.parseInt(list.get(position).getTotal_count());
		// With the same numbers, 120 − 37 = 83 shown as remaining.
		int remaining = Integer.parseInt(list.get(position).getTotal_count())
				- Integer.parseInt(list.get(position).getCurrent_count());
		// 要设置进度条的进度
		mHolder.progressBar.setProgress(progress);
		mHolder.tv_ten_finish.setText("已参与 "
				+ list.get(position).getCurrent_count());
		mHolder.tv_ten_noFinish.setText("剩余 " + remaining);
		mHolder.tv_ten_JinDu.setText(progress + "%");
		return convertView;
	}

	private void addCar(int position) {
		// Without a stored token the default is sent, and the server's rejection then leads to the
		// login toast below.
		String token = app.getSP().getString("token", "");
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("viebuy_id", list.get(position).getId());
		// Sends the product's current period so the cart entry targets the round now selling.
		params.put("then_number", list.get(position).getCurrent_number());
		// Ten-unit items are added 10 at a time, all others 1 at a time.
		params.put("num", list.get(position).getCategory_id().equals("1") ? 10
				: 1);
		params.put("name", list.get(position).getGoods_name());
		String url = "https://www.mall.example/service/index.php?mod=cart&act=add";
		HttpUtils.post(context, url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					// getString throws JSONException if either key is missing; the catch only
					// prints the trace, so no toast appears.
					String code = response.getString("code");
					String message = response.getString("message");
					if (code.equals("10000")) {
						Utils.getUtils().makeText(context,"添加成功");
					} else if (message.equals("验证失败")) {
						Utils.getUtils().makeText(context,"请先登录");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflation.
	 */
	class ViewHolder {
		TextView tv_ten_title, tv_ten_content, tv_ten_JinDu, tv_ten_finish,
				tv_ten_noFinish, tv_ten_addShopCar, tv_ten_tenZhuanQu;
		ProgressBar progressBar;
		ImageView iv_ten_iamge;
	}
}
