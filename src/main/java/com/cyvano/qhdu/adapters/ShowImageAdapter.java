/*
 * Shows local images, each with a checkbox, and tracks which ones are picked. The checked state of
 * each position lives in totalList, which is shared with the caller and survives row recycling.
 * The directory-plus-name paths of picked images are gathered in a map returned by getHashMap.
 * Rows index mImgPaths, mDirPath, totalList and fileLists by the same position, so these lists
 * must match in length and order.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShowImageAdapter extends BaseAdapter{
	
	private List<String> mImgPaths;
	private List<String> mDirPath;
	private Context context;
	private static Set<String> mSelectedImg = new HashSet<String>();
	/**
	 * Key and value are both the full path; a present key means the image is picked.
	 */
	private Map<String, String> checkImageStr = new HashMap<String, String>();
	/**
	 * One checked flag per position, written by checkbox clicks and read on every redraw.
	 */
	ArrayList<Boolean> totalList;
	private List<File> fileLists;
	private App app;
	
	public ShowImageAdapter(Context context, List<String>mDatas, List<String> dirPath, ArrayList<Boolean> totalList, List<File> flieList, App app){
		this.context = context;
		mDirPath = dirPath;
		mImgPaths = mDatas;
		this.totalList = totalList;
		this.fileLists = flieList;
		this.app = app;
	}

	@Override
	public int getCount() {
		return mImgPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return mImgPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if(convertView == null){
			mHolder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.show_allimage_item, parent, false);
			mHolder.image=(ImageView) convertView.findViewById(R.id.iv_image);
			mHolder.cb_checkBox=(CheckBox) convertView.findViewById(R.id.cb_checkBox);
			convertView.setTag(mHolder);
		}
		else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		// Restores the checkbox from totalList because a recycled view may have shown another
		// image.
		mHolder.cb_checkBox.setChecked(totalList.get(position));
		final String filePath=mDirPath.get(position)+"/"+mImgPaths.get(position);
		// The picture is read from the position's File, not from the path string built above.
		ImageLoader.getInstance().displayImage("file:"+File.separator+String.valueOf(fileLists.get(position)), mHolder.image, app.getOptionss());
		mHolder.cb_checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag follows the checkbox, while the map entry is toggled on its own: added
				// when the path is absent, removed when present.
				totalList.set(position, mHolder.cb_checkBox.isChecked());
				String filePath1=mDirPath.get(position)+"/"+mImgPaths.get(position);
				// toggle the path in the selection map
				if(checkImageStr.get(filePath1)==null){
					checkImageStr.put(filePath1, filePath1);
				}
				else {
					checkImageStr.remove(filePath1);
				}
			}
		});
		return convertView;
	}
	private class ViewHolder {
		CheckBox cb_checkBox;
		ImageView image;
	}
	
	/**
	 * Returns the live map, so later clicks change what the caller holds.
	 */
	public Map<String, String> getHashMap(){
		return  checkImageStr;
	}

}
