/*
 * Lists search results as goods rows with a progress bar, total and remaining counts, an image and
 * an add-to-cart button. Inflated rows are reused through a ViewHolder in the view's tag. Tapping
 * the button calls addCar, which sends the user to LoginUI when no token is stored. Otherwise
 * addCar posts the item to the cart endpoint through HttpUtils and shows the server's reply as a
 * toast. Category "1" items show the iv_ten badge and are added ten at a time; all others are
 * added one at a time.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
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
import com.cyvano.qhdu.beans.SearchListViewBean;
import com.cyvano.qhdu.ui.mineUI.settings.login.LoginUI;
import com.cyvano.qhdu.ui.shopCarUI.playUI.OnShopCarCountListener;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDetailAdapter extends BaseAdapter {

	private List<SearchListViewBean> list;
	private Context context;
	private App app;
	@SuppressWarnings("unused")
	private OnShopCarCountListener listener;

	public SearchDetailAdapter(Context context, List<SearchListViewBean> list,
			App app) {
		super();
		this.list = list;
		this.context = context;
		this.app = app;
	}

	@Override
	public int getCount() {
		// Unlike the other adapters, this one needs a non-null list.
		return list.size();
	}

	@Override
	public SearchListViewBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		SearchListViewBean bean = list.get(position);
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_detail_item, parent, false);
			mHolder.pb_progress = (ProgressBar) convertView
					.findViewById(R.id.pb_progress);
			mHolder.tv_add_car = (TextView) convertView
					.findViewById(R.id.tv_add_car);
			mHolder.tv_shengyu = (TextView) convertView
					.findViewById(R.id.tv_shengyu);
			mHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			mHolder.tv_zongxu = (TextView) convertView
					.findViewById(R.id.tv_zongxu);
			mHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			mHolder.iv_ten = (TextView) convertView
					.findViewById(R.id.iv_ten);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_title.setText(bean.getGoods_name());
		// Any unparseable count or proportion skips the rest of this block, leaving the progress
		// bar and both counts with whatever a recycled row showed before.
		try {
			int total = Integer.parseInt(bean.getTotal_count()); // 总购买所需金额
			int current = Integer.parseInt(bean.getCurrent_count());
			// Remaining is total minus what has already been bought, e.g. total 100 and current 63
			// gives 37.
			int now = total - current;
			int progress = (current * 100) / total;
			// The bar uses the server's proportion value, not a value derived from the two counts.
			mHolder.pb_progress.setProgress(Integer.parseInt(bean
					.getProportion()));
			mHolder.tv_zongxu.setText("总需" + total);
			SpannableStringBuilder ssb = new SpannableStringBuilder("剩余" + now);
			ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
			// The span covers only the digits after the two-character prefix: for now = 37 the
			// text has length 4, and characters 2 up to 4 turn blue.
			ssb.setSpan(blueSpan, 2, ("" + now).length() + 2,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			mHolder.tv_shengyu.setText(ssb);
		} catch (NumberFormatException ne) {
			ne.getMessage();
		}
		String url = "http://www.prizeshop.example" + bean.getPic();
		ImageLoader.getInstance().displayImage(url, mHolder.iv_pic,
				app.getOptions());
		// getCategory_id must be non-null, because equals is called on it.
		mHolder.iv_ten.setVisibility(bean.getCategory_id().equals("1")?View.VISIBLE:View.GONE);
		// position is final, so the listener added on this bind targets this row's index in the
		// list.
		mHolder.tv_add_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addCar(position);
			}
		});
		return convertView;
	}

	private void addCar(final int position) {
		// An empty or absent token counts as logged out.
		String token = app.getSP().getString("token", "");
		if (token.equals("")) {
			Intent intent = new Intent(context, LoginUI.class);
			context.startActivity(intent);
		} else {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("viebuy_id", list.get(position).getId());
			params.put("then_number", list.get(position).getCurrent_number());
			// Ten units for category "1", matching the badge shown in getView; otherwise one.
			params.put("num", list.get(position).getCategory_id().equals("1")?10:1);
			params.put("name", list.get(position).getGoods_name());
			HttpUtils
					.post(context,
							"https://www.prizeshop.example/service/index.php?mod=cart&act=add",
							params, new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, JSONObject response) {
									// "10000" is the success code, and other codes show the
									// server's message instead. If either key is missing,
									// getString throws and no toast appears, only a stack trace.
									try {
										String code = response.getString("code");
										String message = response
												.getString("message");
										if (code.equals("10000")) {
											Utils.getUtils().makeText(context,
													"添加成功");
										} else {
											Utils.getUtils().makeText(context,
													message);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
		}
	}

	private class ViewHolder {
		ImageView iv_pic;
		TextView iv_ten;
		TextView tv_title;
		ProgressBar pb_progress;
		TextView tv_zongxu;
		TextView tv_shengyu;
		TextView tv_add_car;
	}
}
