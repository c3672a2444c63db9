/*
 * Binds home-grid goods with a title, a picture, a fill percentage and an add-to-cart button.
 * setList supplies the list and redraws, and getView fills each reused row. The button calls
 * addCar, which either sends the login token and item data to the cart service or sends the user
 * to log in. On a success code the context, which must implement OnShopCarCountListener, is told
 * to update its cart count.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.HomeGridViewBean;
import com.cyvano.qhdu.ui.mineUI.settings.login.LoginUI;
import com.cyvano.qhdu.ui.shopCarUI.playUI.OnShopCarCountListener;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeGridViewAdapter extends BaseAdapter {
	private List<HomeGridViewBean> list;
	private Context context;
	private App app;
	private OnShopCarCountListener listener;

	public HomeGridViewAdapter(Context context, App app) {
		this.context = context;
		this.app = app;
		// The cast throws ClassCastException at construction if the context lacks
		// OnShopCarCountListener.
		listener = (OnShopCarCountListener) context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_gridview_item,
					parent, false);
			mHolder.home_renqi_content = (TextView) convertView
					.findViewById(R.id.home_renqi_content);
			mHolder.iv_home_gv_ten = (TextView) convertView.findViewById(R.id.iv_home_gv_ten);
			mHolder.home_renqi_jindu_tv = (TextView) convertView
					.findViewById(R.id.home_renqi_jindu_tv);
			mHolder.tv_add_car = (TextView) convertView.findViewById(R.id.tv_add_car);

			mHolder.home_renqi_image = (ImageView) convertView
					.findViewById(R.id.home_renqi_image);
			mHolder.home_renqi_progress = (ProgressBar) convertView
					.findViewById(R.id.home_renqi_progress);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// getCategory_id() must not be null. Category "1" shows the ten marker, which matches the
		// 10-unit add in addCar.
		if (!list.get(position).getCategory_id().equals("1")) {
			mHolder.iv_home_gv_ten.setVisibility(View.GONE);
		} else {
			mHolder.iv_home_gv_ten.setVisibility(View.VISIBLE);
		}
		// Both counts are strings and must parse as ints, otherwise NumberFormatException is
		// thrown; a total of 0 throws ArithmeticException in the division below.
		int current = Integer.parseInt(list.get(position).getCurrent_count());
		int total = Integer.parseInt(list.get(position).getTotal_count());
		// Multiplying before dividing keeps integer precision: 37 of 50 gives 3700/50 = 74, and 1
		// of 3 gives 33 after truncation.
		int progress = current * 100 / total;
		mHolder.home_renqi_progress.setProgress(progress);
		mHolder.home_renqi_content.setText(list.get(position).getGoods_name());
		mHolder.home_renqi_jindu_tv.setText(progress + "%");
		ImageLoader.getInstance().displayImage(
				"http://www.app-server.example" + list.get(position).getPic(),
				mHolder.home_renqi_image, app.getOptionsss());
		// Set on each bind so the click uses this row's current position, not the one from when
		// the view was created.
		mHolder.tv_add_car.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addCar(position);
			}
		});
		return convertView;
	}

	public void setList(List<HomeGridViewBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		ProgressBar home_renqi_progress;
		TextView iv_home_gv_ten;
		TextView tv_add_car;
		ImageView home_renqi_image;
		TextView home_renqi_jindu_tv;
		TextView home_renqi_content;
	}

	/** 加入购物车 */
	private void addCar(final int position) {
		// An empty or missing token means not logged in; the user is sent to LoginUI and no
		// request is made.
		String token = app.getSP().getString("token", "");
		if (token.equals("")) {
			Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, LoginUI.class);
			context.startActivity(intent);
		} else {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("viebuy_id", list.get(position).getId());
			params.put("then_number", list.get(position).getCurrent_number());
			// Quantity per click is 10 for category "1" and 1 otherwise.
			if (list.get(position).getCategory_id().equals("1")) {
				params.put("num", 10);
			} else {
				params.put("num", 1);
			}
			params.put("name", list.get(position).getGoods_name());
			params.put("price", list.get(position).getPrice());
			HttpUtils.post(context, "https://www.app-server.example/service/index.php?mod=cart&act=add", params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								String code = response.getString("code");
								// The value is not used, but getString throws JSONException if
								// "message" is missing, so such a reply never reaches the success
								// branch.
								response.getString("message");
								// Only code "10000" counts as success. Other codes are ignored
								// silently, and no failure handler is set.
								if (code.equals("10000")) {
									Utils.getUtils().makeText(context, "添加成功");
									listener.shopCarCount();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});
		}

	}
}
