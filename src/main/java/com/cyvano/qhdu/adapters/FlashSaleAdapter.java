/*
 * Shows flash-sale goods with a picture, current and old price, sold count and a buy button that
 * opens ShopDetails with that item's id. setList replaces the list reference and redraws. getView
 * reuses rows through a holder stored in the view tag and rebinds every shown field each time.
 */
package com.cyvano.qhdu.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.FlashSaleBean;
import com.cyvano.qhdu.ui.flashSaleUI.flassaletheme.ShopDetails;

import java.util.List;

public class FlashSaleAdapter extends BaseAdapter {
	private List<FlashSaleBean> totalList;
	private Context context;
	private App app;

	public FlashSaleAdapter(Context context, App app) {
		super();
		this.context = context;
		this.app = app;
	}

	@Override
	public int getCount() {
		return totalList==null?0:totalList.size();
	}

	@Override
	public Object getItem(int position) {
		return totalList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FlashSaleBean bean=totalList.get(position);
		ViewHolder mHolder = new ViewHolder();
		if(convertView == null){
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.flash_sale_item, parent, false);
			mHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_FlashSale_pic);
			mHolder.no_shop=(RelativeLayout) convertView.findViewById(R.id.rl_FlashSale_noShop);
			mHolder.have_shop=(RelativeLayout) convertView.findViewById(R.id.rl_FlashSale_haveShop);
			mHolder.tv_title = (TextView) convertView.findViewById(R.id.iv_FlashSale_title);
			mHolder.tv_nowPrice = (TextView) convertView.findViewById(R.id.tv_FlashSale_nowPrice);
			mHolder.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_FlashSale_oldPrice);
			// setFlags replaces the paint's flags with strike-through plus anti-alias. It is done
			// once at inflate because the paint stays with the reused view.
			mHolder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			mHolder.tv_goShop = (TextView) convertView.findViewById(R.id.tv_FlashSale_goShop);
			mHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_FlashSale_progress);
			mHolder.tv_yet = (TextView) convertView.findViewById(R.id.tv_FlashSale_yet);
			mHolder.tv_goShop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, ShopDetails.class);
					intent.putExtra("id", bean.getId());
					context.startActivity(intent);
				}
			});
			
			
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_title.setText(bean.getName());
		ImageLoader.getInstance().displayImage("http://www.app-server.example" + bean.getPic(),mHolder.iv_pic, app.getOptions());
		// The current price shows the integral field after "￥", and the old price gets the "原价"
		// prefix.
		mHolder.tv_nowPrice.setText("￥"+bean.getIntegral());
		mHolder.tv_oldPrice.setText("原价￥"+bean.getPrice());
		// Shown as sold over stock: a current count of 3 and a stock of 10 gives "3/10".
		mHolder.tv_yet.setText(bean.getCurrent_count()+"/"+bean.getStock());
		// The null check comes first because showflag may be absent. Only "2" hides the button,
		// and INVISIBLE keeps its space so the row layout does not shift.
		if(bean.getShowflag()!=null&&bean.getShowflag().equals("2")){
		//已经抢完了
			mHolder.tv_goShop.setVisibility(View.INVISIBLE);
		}else{
		//还没抢完
			mHolder.tv_goShop.setVisibility(View.VISIBLE);
		}
		// Set again on every bind because a reused row must open the item it now shows; this
		// replaces the listener from inflate, which captured the first bean only.
		mHolder.tv_goShop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, ShopDetails.class);
				intent.putExtra("id", bean.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show after the next
	 * notify.
	 */
	public void setList(List<FlashSaleBean> list) {
		this.totalList = list;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		RelativeLayout have_shop;
		RelativeLayout no_shop;//已抢光
		ImageView iv_pic;
		TextView tv_title;
		TextView tv_nowPrice;//现价
		TextView tv_oldPrice;//原价
		TextView tv_goShop;
		ProgressBar progressBar;
		TextView tv_yet;
	}
}
