/*
 * Drives the photo grid on the show-order posting screen: one cell per entry in fileStr, followed
 * by a trailing "add" cell. Image cells load their file through ImageLoader and carry a delete
 * control that drops that index from both imageStr and fileStr before refreshing. The add cell
 * opens a full-screen popup offering camera capture, the ShowAllImageUI picker, or cancel. Both
 * capture routes call startActivityForResult with request code 1 on the hosting
 * ReleaseShowOrderUI, so handling the result belongs to that activity.
 */
package com.cyvano.qhdu.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.mineUI.ReleaseShowOrderUI;
import com.cyvano.qhdu.ui.mineUI.ShowAllImageUI;
import com.cyvano.qhdu.utlis.Utils;

import java.io.File;
import java.util.List;
import java.util.Set;

public class ShowOrderAddImageAdapter extends BaseAdapter {

	private Context context;
	private List<Bitmap> list;
	private List<String> imageStr;
	private List<File> fileStr;
	private Set<String> set;
	private App app;

	private PopupWindow popupWindow;
	private View parent;

	Activity activity;

	public ShowOrderAddImageAdapter(Context context, List<Bitmap> list,
			List<String> imageStr, Set<String> set, View parent,
			List<File> fileStr, App app) {
		this.context = context;
		this.list = list;
		this.imageStr = imageStr;
		this.set = set;
		this.parent = parent;
		this.fileStr = fileStr;
		this.app = app;
		// The cast throws ClassCastException unless the context is a ReleaseShowOrderUI, and
		// capture results are delivered to that activity.
		this.activity = (ReleaseShowOrderUI)context;
	}

	@Override
	public int getCount() {
		// The extra slot is the add cell: with 3 files, positions 0–2 show images and position 3
		// shows the add tile, and an empty fileStr still yields one cell.
		return fileStr.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == list.size() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the click listeners below can reach the bound image view.
		final ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.show_order_addimage_item, parent, false);
			mHolder.tv_delect = (TextView) convertView
					.findViewById(R.id.tv_delect);
			mHolder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		if (position < fileStr.size()) {
			mHolder.tv_delect.setVisibility(View.VISIBLE);
			// The File's path is prefixed with a file-scheme marker so ImageLoader reads it from
			// local storage.
			ImageLoader.getInstance().displayImage("file:" + File.separator
					+ fileStr.get(position), mHolder.iv_image, app.getOptions());
			mHolder.tv_delect.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bitmap bitmap = mHolder.iv_image.getDrawingCache();
					// Both lists are cut at the same index to keep them aligned, and
					// notifyDataSetChanged rebinds every cell so listeners pick up the shifted
					// positions.
					imageStr.remove(position);
					fileStr.remove(position);
					if (bitmap != null) {
						bitmap.recycle();
						System.gc();
					}
					notifyDataSetChanged();
				}
			});
		} else if (position == fileStr.size()) {
			// Hidden explicitly because a recycled view may come from an image cell where the
			// delete control was visible.
			mHolder.tv_delect.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.show_order_add_image, mHolder.iv_image);
			mHolder.iv_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rechecked at click time because fileStr may have grown or shrunk since this
					// cell was bound; only the last cell opens the menu.
					if (position == fileStr.size())
						initPopupWindow(position);
				}
			});
		}
		return convertView;
	}

	/**
	 * 初始化弹出菜单
	 */
	private void initPopupWindow(int position) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.choice_pic_pop, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view,
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			// A background drawable is set so the focusable popup can be dismissed by an outside
			// touch or the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// Anchored to the parent view given to the constructor, not to the grid passed to getView.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		view.findViewById(R.id.tv_paizhao)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The camera output goes to the external storage root, so capture is
						// offered only while that storage is mounted.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// A millisecond timestamp makes each name distinct, for example qhdb
							// plus the current millis plus .png.
							String photoName = "qhdb"
									+ System.currentTimeMillis() + ".png";
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							File out = new File(Environment
									.getExternalStorageDirectory(), photoName);
							Uri uri = Uri.fromFile(out);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							// The name is recorded before the camera returns, so imageStr gains an
							// entry even if the capture is later cancelled.
							imageStr.add(photoName);
							activity.startActivityForResult(intent, 1);
						} else {
							Utils.getUtils().makeText(context, "SD卡不可用");
						}
						popupWindow.dismiss();
					}
				});
		view.findViewById(R.id.tv_quxiao)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
		view.findViewById(R.id.tv_xiangce)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ShowAllImageUI.class);
						popupWindow.dismiss();
						// Uses the same request code as the camera path.
						activity.startActivityForResult(intent, 1);
					}
				});
	}

	/**
	 * Caches the two child views per recycled cell so findViewById runs only on inflation.
	 */
	private class ViewHolder {
		TextView tv_delect;
		ImageView iv_image;
	}
}
