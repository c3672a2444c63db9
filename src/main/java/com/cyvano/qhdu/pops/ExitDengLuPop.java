/*
 * Shows a full-screen confirm popup at the bottom of a parent view and, on confirm, posts the
 * saved token to the logout service. The constructor casts the context to OnExitDengLuPop, so the
 * hosting context must implement that callback. Confirm starts the request and closes the popup at
 * once. The response handler runs later and, only when the returned code is "10000", blanks the
 * saved token, resets ShopCarF.goLog, clears the shared PersonalInfoBean, shows a toast, notifies
 * the host and signs the analytics profile off. Cancel only closes the popup.
 */
package com.cyvano.qhdu.pops;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.cyvano.qhdu.App;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.PersonalInfoBean;
import com.cyvano.qhdu.interfaces.OnExitDengLuPop;
import com.cyvano.qhdu.ui.shopCarUI.ShopCarF;
import com.cyvano.qhdu.ui.shopCarUI.playUI.OnShopCarCountListener;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitDengLuPop implements OnClickListener {
	private Context context;
	private View parent;
	private PopupWindow popupWindow;
	private App app;
	private OnExitDengLuPop onExitDengLuPop;
	private PersonalInfoBean bean;
	private OnShopCarCountListener mListener;
	public ExitDengLuPop(Context context,View parent , App app) {
		super();
		this.context = context;
		this.parent = parent;
		this.app = app;
		// The cast runs at construction, so a context that does not implement OnExitDengLuPop
		// fails here with a ClassCastException, not later at logout.
		onExitDengLuPop = (OnExitDengLuPop)context;
		View view = LayoutInflater.from(context).inflate(R.layout.exit_denglu_pop,null);
		view.findViewById(R.id.tv_queding).setOnClickListener(this);
		view.findViewById(R.id.tv_quxiao).setOnClickListener(this);
		popupWindow  = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	public void showAsDropDown(){
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	public void dismiss(){
		popupWindow.dismiss();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_queding:
			logout();
			// Dismissal does not wait for the network reply, so the popup is gone whether or not
			// logout succeeds.
			dismiss();
			break;
		case R.id.tv_quxiao:
			dismiss();
			break;
		}
	}
	private void logout(){
		// When no token was ever saved, an empty string is sent.
		String token = app.getSP().getString("token", "");
		RequestParams params = new RequestParams();
		params.put("token", token);
		HttpUtils.post(context,"https://www.prizeshop.example/service/index.php?mod=logout", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					String code = response.getString("code");
					String message = response.getString("message");
					// Any other code leaves local login state unchanged; a reply missing "code" or
					// "message" throws JSONException, which is only printed.
					if (TextUtils.equals(code, "10000")) {
						// 清除session
						SharedPreferences.Editor editor = app.getEditor();
						editor.putString("token","");
						// commit writes synchronously, so the blank token is stored before the
						// host callback runs.
						editor.commit();
						ShopCarF.goLog = 0;
						//清除个人数据
						bean = PersonalInfoBean.getPersonalInfoBean();
						bean.clear();
						Utils.getUtils().makeText(context,"退出成功");
						onExitDengLuPop.ExitDengLu();
						MobclickAgent.onProfileSignOff();
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
