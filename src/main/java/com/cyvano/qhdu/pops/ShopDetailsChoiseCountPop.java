/*
 * Shows a bottom quantity picker whose count starts at 1, steps down (never below 1) or up, and on
 * confirm passes the count to the host through OnConfirmListener. showAsDropDown gives the status
 * bar a translucent dark tint while the picker is open, and dismiss restores a solid tint, so
 * closing through dismiss keeps the two in step.
 */
package com.cyvano.qhdu.pops;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ui.flashSaleUI.OnConfirmListener;

public class ShopDetailsChoiseCountPop implements View.OnClickListener {

	private View parent;
	private Context context;
	private PopupWindow popupWindow;
	private TextView tv_shopCount;
	private Activity activity;
	/**
	 * Used only as the starting text of tv_shopCount, so the display begins at "1" and matches
	 * count.
	 */
	private String category_id = "1";
	private int count = 1;

	/**
	 * The context must be an Activity implementing OnConfirmListener; the constructor casts it to
	 * both and throws otherwise.
	 */
	public ShopDetailsChoiseCountPop(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		// 接口回调
		this.onConfirmListener = (OnConfirmListener) context;
		// 设置统一StatusBar
		activity = (Activity) context;

		View convertView = LayoutInflater.from(context).inflate(
				R.layout.shop_detailes_pop02, null);

		convertView.findViewById(R.id.iv_pop_dismiss).setOnClickListener(this);
		convertView.findViewById(R.id.iv_cut).setOnClickListener(this);
		convertView.findViewById(R.id.iv_add).setOnClickListener(this);
		convertView.findViewById(R.id.tv_confirm).setOnClickListener(this);

		tv_shopCount = (TextView) convertView.findViewById(R.id.tv_shopCount);
		tv_shopCount.setText(category_id);

		popupWindow = new PopupWindow(convertView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pop_dismiss:
			dismiss();
			break;
		case R.id.iv_cut:
			// Re-reads the number from the text each time, e.g. "3" becomes 2; at 1 the toast
			// shows and the text stays "1".
			count = Integer.parseInt(tv_shopCount.getText().toString());
			if (count != 1) {
				count = count - 1;
				tv_shopCount.setText("" + count);
			} else {
				Toast.makeText(context, "最少选择一个商品", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_add:
			// No upper bound is applied: "3" becomes "4".
			count = Integer.parseInt(tv_shopCount.getText().toString());
			count = count + 1;
			tv_shopCount.setText("" + count);
			break;
		case R.id.tv_confirm:
			// Sends the field, which equals the displayed number because both start at 1 and
			// change together.
			onConfirmListener.sendCount(count);
			dismiss();
			break;

		default:
			break;
		}
	}

	public void dismiss() {
		// Restores the status bar before hiding, undoing the tint set in showAsDropDown.
		makeStatusBarToStandard();
		popupWindow.dismiss();
	}

	private void makeStatusBarToStandard() {
		activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(Color.parseColor("#dd2727"));// 设置状态栏背景颜色
	}

	public void showAsDropDown() {
		activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(Color.parseColor("#66000000"));// 设置状态栏背景颜色

		// Pinned to the bottom of parent's window after the tint has been applied.
		popupWindow.showAtLocation(this.parent, Gravity.BOTTOM, 0, 0);
	}

	private OnConfirmListener onConfirmListener;

}
