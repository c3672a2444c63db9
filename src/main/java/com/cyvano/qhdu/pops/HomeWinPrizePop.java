/*
 * Shows a full-screen prize notice filled with the bean's goods name, and tells the server the
 * notice was seen when the close icon is tapped. Showing it first sets the activity window's
 * status bar to translucent. The close tap only sends a GET with the token and the bean's id as
 * luckid. The popup is closed from that request's callbacks, so with a null bean the close icon
 * does nothing.
 */
package com.cyvano.qhdu.pops;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.HomeWinPrizeBean;
import com.cyvano.qhdu.utlis.HttpUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWinPrizePop {
	private PopupWindow popupWindow;
	private View parent;
	private Context context;
	private Activity activity;
	private String token;
	private HomeWinPrizeBean bean;
	private TextView tv_title,tv_content;
	public HomeWinPrizePop(Context context,View parent,Activity activity,String token,HomeWinPrizeBean bean) {
		super();
		this.context = context;
		this.parent = parent;
		this.activity = activity;
		this.token = token;
		this.bean = bean;
		View view = LayoutInflater.from(context).inflate(R.layout.home_winprize_pop,null);
		tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_content = (TextView)view.findViewById(R.id.tv_content);
		if (bean != null) {
			// A null goods name is shown as an empty string; with a null bean the layout's own
			// text stays.
			tv_content.setText(bean.getGoods_name()==null?"":bean.getGoods_name());
		}
		popupWindow  = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		view.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				updataStatus();
			}
		});
	}
	public void showAsDropDown(){
		// The translucent flag stays on the activity window after the popup is dismissed; nothing
		// here clears it.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	private void makeStatusBarToStandard(){
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(Color.parseColor("#dd2727"));
	}
	
	
	public void dismiss(){
		popupWindow.dismiss();
	}
	/**
	 * Every outcome closes the popup: onFinish follows both success and failure, so dismiss can
	 * run twice for one request.
	 */
	private void updataStatus(){
		if (bean != null) {
			RequestParams params = new RequestParams();
			params.put("token", token);
			params.put("luckid", bean.getId());
			HttpUtils.get(context, "https://www.prizeshop.example/service/index.php?mod=getluckuser&act=status", params, new JsonHttpResponseHandler(){
				
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						String code = response.getString("code");
						// A reply without a "code" key throws JSONException, which is only
						// printed; onFinish still closes the popup.
						if (code.equals("10000")) {
							dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				};
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					dismiss();
				};
				public void onFinish() {
					dismiss();
				}
			});
		}
	}
}
