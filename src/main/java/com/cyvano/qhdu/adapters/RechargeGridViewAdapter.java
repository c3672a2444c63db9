/*
 * Shows preset recharge amounts in a grid, followed by one extra cell for a custom amount.
 * checkPosition marks the selected cell and showBG marks whether the custom cell is highlighted.
 * Taps change them and call notifyDataSetChanged, and the redraw in getView is what copies a
 * selected preset into money_count. The custom cell opens a dialog whose confirm button parses the
 * entered integer straight into money_count. getMoneyCount returns whichever amount was stored
 * last.
 */
package com.cyvano.qhdu.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.utlis.Utils;

import java.util.List;

public class RechargeGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> list;
	/**
	 * Index of the selected cell. It starts at 0, so the first preset is selected before any tap,
	 * and it equals list.size() when the custom cell is chosen.
	 */
	private int checkPosition;
	public int money_count;
	/**
	 * Text of the custom cell: the placeholder until a custom amount is confirmed, then the typed
	 * digits.
	 */
	private String show = "输入金额";
	/**
	 * True only while a confirmed custom amount is the selection.
	 */
	boolean showBG = false;

	public RechargeGridViewAdapter(Context context, List<Integer> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// One cell more than there are presets; the last cell is the custom-amount cell.
		return list == null ? 1 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The custom cell has no preset amount, so its position is returned boxed instead.
		return list.size() > position ? list.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.food_taste_item, parent, false);
			mHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_kouwei);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		if (position < list.size()) {
			// money_count is set here while drawing, so after a preset tap it holds the new amount
			// only once the grid has been redrawn.
			if (checkPosition == position) {
				mHolder.tv_content.setTextColor(Color.parseColor("#f2f2f2"));
				mHolder.tv_content.setBackgroundResource(R.drawable.rect_read_bg);
				money_count = list.get(position);
			} else {
				mHolder.tv_content.setTextColor(Color.parseColor("#333333"));
				mHolder.tv_content.setBackgroundResource(R.drawable.rect_gray_10);
			}
			mHolder.tv_content.setText(String.valueOf(list.get(position)));
		} else if (position == list.size()) {
			mHolder.tv_content.setText(show);
			// Choosing a preset clears showBG, so a previously typed custom amount stays visible
			// as text but is drawn unselected.
			if (!showBG) {
				mHolder.tv_content.setTextColor(Color.parseColor("#333333"));
				mHolder.tv_content.setBackgroundResource(R.drawable.rect_gray_10);
				if (show.equals("输入金额")) {
					mHolder.tv_content.setTextSize(12);
				}
			} else {
				mHolder.tv_content.setBackgroundResource(R.drawable.rect_read_bg);
				mHolder.tv_content.setTextColor(Color.parseColor("#f2f2f2"));
			}
		}

		mHolder.tv_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The custom cell opens the dialog; any preset cell becomes the selection and
				// turns off the custom highlight.
				if (position == list.size()) {
					popDialog(mHolder);
				} else {
					showBG = false;
					checkPosition = position;
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private void popDialog(ViewHolder vh) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.add_money_dialog, null);
		final EditText editText = (EditText) view.findViewById(R.id.et_money);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AlertDialog dialog = builder.create();
		dialog.setView(view);
		view.findViewById(R.id.tv_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						notifyDataSetChanged();
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.tv_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any dot in the input rejects it as a non-integer, restores the
						// placeholder and clears the field while leaving the dialog open.
						if (editText.getText().toString().indexOf(".") != -1) {
							Utils.getUtils().makeText(context, "请输入整数");
							show = "输入金额";
							editText.setText("");
						} else {
							show = editText.getText().toString();
							// An empty entry just closes the dialog without changing the selection
							// or money_count.
							if (show == null || show.isEmpty()) {
								dialog.dismiss();
							} else {
								try {
									// Input that still fails to parse, such as a value above
									// Integer.MAX_VALUE (2147483647), shows the too-large message
									// and keeps the dialog open.
									money_count = Integer.parseInt(show);
								} catch (NumberFormatException e) {
									// 超出int范围的整数
									Utils.getUtils().makeText(context, "金额过大");
									show = "输入金额";
									editText.setText("");
									return;
								}
								// Moving the selection past every preset means no preset is drawn
								// highlighted, and showBG lights the custom cell instead.
								checkPosition = list.size();
								showBG = true;
								notifyDataSetChanged();
								dialog.dismiss();
							}
						}
					}
				});
		dialog.show();
	}

	private class ViewHolder {
		TextView tv_content;
	}

	public int getMoneyCount() {
		return money_count;
	}
}
