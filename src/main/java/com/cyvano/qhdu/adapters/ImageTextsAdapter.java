/*
 * Shows a column of images, one per row. Each image is loaded by the shared ImageLoader from a
 * host prefix plus a path in images. Each row's image is capped to the given width and to four
 * times that width in height. The public constructor fixes the host, while subclasses pass their
 * own host and may replace images.
 */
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
 * 图文详情：一张图一行，宽度为屏幕宽
 */
public class ImageTextsAdapter extends BaseAdapter {
	private Context context;
	private App app;
	/**
	 * Paths appended to host. It is protected so subclasses can replace the data, and null gives
	 * no rows.
	 */
	protected String[] images;
	private int width;
	private String host;

	public ImageTextsAdapter(Context context, App app, String[] images, int width) {
		this(context, app, images, width, "http://www.prize-service.example");
	}

	/** host: the server the image paths belong to */
	protected ImageTextsAdapter(Context context, App app, String[] images, int width, String host) {
		super();
		this.context = context;
		this.app = app;
		this.images = images;
		this.width = width;
		this.host = host;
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
			// The caps are set once when a row is created, since width is fixed for the adapter.
			// For example, width 720 allows a height of up to 2880.
			mHolder.iv_image.setMaxWidth(width);
			mHolder.iv_image.setMaxHeight(width * 4);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The URL is plain concatenation with no separator added, so each path must start with
		// whatever should follow the host, such as a leading slash.
		ImageLoader.getInstance().displayImage(host + images[position],
				mHolder.iv_image, app.getOptions());
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_image;
	}
}
