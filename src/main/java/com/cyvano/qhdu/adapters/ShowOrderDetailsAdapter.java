package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 晒单详情的图片
 */
public class ShowOrderDetailsAdapter extends BaseAdapter {
	private int width;
	private Context context;
	private App app;
	private String[] images;

	public ShowOrderDetailsAdapter(int width, Context context, App app) {
		super();
		this.width = width;
		this.context = context;
		this.app = app;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.length;
	}

	@Override
	public String getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false);
			mHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			mHolder.iv_image.setMaxWidth(width);
			mHolder.iv_image.setMaxHeight(width * 4);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage("https://www.lucky-shop.example" + images[position],
				mHolder.iv_image, app.getOptions());
		return convertView;
	}

	public void setData(String[] images) {
		this.images = images;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView iv_image;
	}
}
