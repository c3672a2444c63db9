/*
 * Builds the member tab: login state, profile details, an unread-message badge, and routing from
 * each menu entry to its screen. The host activity must implement OnGoHomeListener and
 * OnShopCarCountListener. Whenever the tab resumes or becomes visible, loadPersonalData picks the
 * logged-in or logged-out layout from the stored token and calls getPersonalInfo. That reply
 * either fills the shared PersonalInfoBean for setPersonalInfo or, on code "30000", wipes the
 * stored token and restores the logged-out layout. checkEnvironment, read once from preferences,
 * sets the labels and whether several entries open or only show a toast.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.PersonalInfoBean;
import com.cyvano.qhdu.ui.BaseFragment;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.ui.mineUI.notification.NotificationUI;
import com.cyvano.qhdu.ui.mineUI.panicbuying.IndianaRecord;
import com.cyvano.qhdu.ui.mineUI.panicbuying.SantchRecordUI;
import com.cyvano.qhdu.ui.mineUI.personaldata.AddressDetails;
import com.cyvano.qhdu.ui.mineUI.personaldata.PersonalDataUI;
import com.cyvano.qhdu.ui.mineUI.settings.SetingsUI;
import com.cyvano.qhdu.ui.mineUI.settings.login.LoginUI;
import com.cyvano.qhdu.ui.mineUI.winprize.WinPrizeRecord;
import com.cyvano.qhdu.ui.shopCarUI.OnGoHomeListener;
import com.cyvano.qhdu.ui.shopCarUI.playUI.OnShopCarCountListener;
import com.cyvano.qhdu.ui.snatchUI.showorder.ShowOrderUI;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.ParseJsonUtils;
import com.cyvano.qhdu.utlis.Utils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MineF extends BaseFragment implements View.OnClickListener{
	private Context context;
	private Activity activity;
	private PersonalInfoBean bean;
	private TextView tv_email;
	private TextView tv_duobi;
	private ImageView iv_pic;
	private LinearLayout rl_isDengLu;
	private TextView tv_denglu;
	private TextView tv_chongzhi;
	private String TAG = "MineF";
	private TextView tv_notificty_count;
	private OnShopCarCountListener mShopCarListener;
	private OnGoHomeListener onGoHomeListener;
	private TextView tv_cz_record;
	private TextView tv_tx;
	//渠道参数
	private String checkEnvironment;
	private ImageView iv_image01;
	@Override
	protected void loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.mine_fragment, container, false);
		context = getActivity();
		activity = getActivity();
		// Both casts throw ClassCastException unless the hosting activity implements both
		// interfaces.
		onGoHomeListener = (OnGoHomeListener) getActivity();
		mShopCarListener = (OnShopCarCountListener) getActivity();
		bean = PersonalInfoBean.getPersonalInfoBean();
		tv_cz_record = (TextView) findViewById(R.id.tv_cz_record);
		tv_tx = (TextView) findViewById(R.id.tv_tx);
		// Read once here; when the key is absent it defaults to "2", which gives the alternate
		// labels below and makes onClick refuse the gated entries.
		checkEnvironment = app.getSP().getString("checkEnvironment", "2");
		if (checkEnvironment.equals("1")) {
			tv_cz_record.setText("充值记录");
			tv_tx.setText("提现");
		} else {
			tv_cz_record.setText("敬请期待");
			tv_tx.setText("敬请期待");
		}
	}

	@Override
	protected void initViews() {
		rl_isDengLu = (LinearLayout) findViewById(R.id.rl_isDengLu);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_duobi = (TextView) findViewById(R.id.tv_duobi);
		tv_denglu = (TextView) findViewById(R.id.tv_denglu);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		iv_image01 = (ImageView) findViewById(R.id.iv_image01);
		tv_notificty_count = (TextView) findViewById(R.id.tv_notificty_count);
		findViewById(R.id.tv_chongzhi).setOnClickListener(this);
		findViewById(R.id.iv_settings).setOnClickListener(this);
		findViewById(R.id.tv_denglu).setOnClickListener(this);
		//常用活动
		findViewById(R.id.rl_content01).setOnClickListener(this);
		findViewById(R.id.rl_content02).setOnClickListener(this);
		findViewById(R.id.rl_content03).setOnClickListener(this);
		//其他
		findViewById(R.id.rl_content04).setOnClickListener(this);
		findViewById(R.id.rl_content05).setOnClickListener(this);
		findViewById(R.id.rl_content06).setOnClickListener(this);
		findViewById(R.id.rl_content07).setOnClickListener(this);
		findViewById(R.id.rl_content08).setOnClickListener(this);
		findViewById(R.id.rl_content09).setOnClickListener(this);
		findViewById(R.id.iv_pic).setOnClickListener(this);
		findViewById(R.id.iv_message).setOnClickListener(this);
	}

	@Override
	protected void prepareData() {
		
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		// The cart count is refreshed on every show or hide, while profile data is reloaded only
		// when the tab becomes visible.
		mShopCarListener.shopCarCount();
		if (!hidden){
			loadPersonalData();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		mShopCarListener.shopCarCount();
		super.onResume();
		// Runs after super.onResume, so the profile is reloaded on every return to this fragment,
		// e.g. coming back from LoginUI or PersonalDataUI.
		loadPersonalData();
	}
	
	@Override
	public void onClick(View v) {
		// Shared by every login-gated case below: an empty token opens LoginUI and returns before
		// the target screen starts.
		Intent logIntent = new Intent(context,LoginUI.class);
		switch (v.getId()) {
		case R.id.tv_denglu:
			Intent intent01 = new Intent(context,LoginUI.class);
			startActivity(intent01);
			break;
		case R.id.iv_pic:
			if(getToken().equals("")){
				startActivity(logIntent);
				return;
			}
			Intent intent02 = new Intent(context,PersonalDataUI.class);
			startActivity(intent02);
			break;
		case R.id.iv_message:
			if(getToken().equals("")){
				startActivity(logIntent);
				return;
			}
			Intent intent03 = new Intent(context,NotificationUI.class);
			startActivity(intent03);
			break;
		case R.id.iv_settings:
			Intent intent04 = new Intent(context,SetingsUI.class);
			startActivity(intent04);
			break;
		case R.id.tv_chongzhi:
			if(getToken().equals("")){
				startActivity(logIntent);
				return;
			}
			// Only the exact value "2" shows a toast instead of opening the screen; the same check
			// guards the other gated entries.
			if (checkEnvironment.equals("2")) {
				makeText("暂未开通");
				return;
			}
			Intent intent5 = new Intent(context,RechargeUI.class);
			startActivity(intent5);
			break;
		case R.id.rl_content01:
			if(getToken().equals("")){
				startActivity(logIntent);
				return;
			}
			if (checkEnvironment.equals("2")) {
				makeText("暂未开通");
				return;
			}
			Intent intent06 = new Intent(context,IndianaRecord.class);
			startActivity(intent06);
			break;
		case R.id.rl_content02:
			if(getToken().equals("")){
				startActivity(logIntent);
				return;
			}
			Intent intent07 = new Intent(context,AddressDetails.class);
			startActivity(intent07);
			break;
		case R.id.rl_content03:
			if(getToken().equals("")){
				startActivity(logIntent);
				return;
			}
			if (checkEnvironment.equals("2")) {
				makeText("暂未开通");
				return;
			}
			Intent intent08 = new Intent(context,WinPrizeRecord.class);
			startActivity(intent08);
			break;
		case R.id.rl_content04:
			if(getToken().equals("")){
				startActivity(logIntent);
				return;
			}
			if (checkEnvironment.equals("2")) {
				makeText("暂未开通");
				return;
			}
			Intent intent09 = new Intent(context,ShowOrderUI.class);
			// bean.getId() must be a decimal integer string; otherwise parseInt throws
			// NumberFormatException out of onClick before ShowOrderUI starts.
			intent09.putExtra("id", Integer.parseInt(bean.getId()));
			intent09.putExtra("from", "mine");
			MainUI.toHome=1;
			startActivity(intent09);
			break;
		case R.id.rl_content05:
			// The network check comes before the login check, so with no connection the toast
			// shows even for a logged-out user.
			if(!networkStatusOK()){
				makeText("无网络连接");
				return;
			}
			if(getToken().equals("")){
				startActivity(logIntent);
				return;
			}
			onGoHomeListener.popuo(bean.getId(),bean);
			break;
			
		case R.id.rl_content06:
			if(getToken().equals("")){
				startActivity(logIntent);
				return;
			}
			if (checkEnvironment.equals("2")) {
				makeText("暂未开通");
				return;
			}
			Intent intent10 = new Intent(context,RechargeRecord.class);
			startActivity(intent10);
			break;
		case R.id.rl_content07:
			if(getToken().equals("")){
				startActivity(logIntent);
				return;
			}
			
			Intent intent11 = new Intent(context,SantchRecordUI.class);
			startActivity(intent11);
			break;
		case R.id.rl_content08:
			//提现
			if (getToken().equals("")) {
				startActivity(logIntent);
				return;
			}
			if (checkEnvironment.equals("2")) {
				makeText("暂未开通");
				return;
			}
			// tixian only requests the balance; the withdrawal screen opens later from its success
			// handler.
			tixian();
			break;
		case R.id.rl_content09:
			if(!networkStatusOK()){
				makeText("无网络连接");
				return;
			}
			if(getToken().equals("")){
				startActivity(logIntent);
				return;
			}
			// A null bean skips the QR code silently; otherwise the member id is appended as the
			// other_token parameter of the recommendation link passed to showQRCode.
			if (bean != null) {
				String codeStr = "http://www.shop-service.example/webapp/index.php?mod=recommend&back=registered&other_token="+bean.getId();
				onGoHomeListener.showQRCode(codeStr);
			}
			break;
		default:
			break;
		}
		
	}
	
	private void loadPersonalData(){
		// Visibility follows only the local token; getPersonalInfo is still called with an empty
		// token, and the server reply may switch the layout again.
		if(getToken().equals("")){//判断是否登陆 没有登陆 隐藏对应的部分
			rl_isDengLu.setVisibility(View.INVISIBLE);
			tv_denglu.setVisibility(View.VISIBLE);
			tv_notificty_count.setVisibility(View.GONE);
		}else{
			rl_isDengLu.setVisibility(View.VISIBLE);
			tv_denglu.setVisibility(View.GONE);
		}
		getPersonalInfo();
	}
	
	private void getPersonalInfo(){
		String token = getToken();
		RequestParams params = new RequestParams();
		params.put("token", token);
		HttpUtils.get(context,"https://www.shop-service.example/service/index.php?mod=member&act=msg",params, new JsonHttpResponseHandler() {
			@Override
			public void onStart(){
				Utils.getUtils().showProgressDialog(context);
			}
			@Override
			public void onFinish(){
				Utils.getUtils().dismissDialog();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					String code = response.getString("code");
					String message = response.getString("message");
					String resultCode = response.getString("resultCode");
					// On "10000" resultCode is parsed into bean, which setPersonalInfo then reads
					// to update the views.
					if (code.equals("10000")) {
						ParseJsonUtils.parsePersonalInfoJson(bean,resultCode);
						setPersonalInfo();
					}else if(code.equals("30000")){
						tv_notificty_count.setVisibility(View.GONE);
						rl_isDengLu.setVisibility(View.INVISIBLE);
						tv_denglu.setVisibility(View.VISIBLE);
						mShopCarListener.shopCarCount();
						//清除全局token
						SharedPreferences.Editor edit = app.getEditor();
						edit.putString("token", "");
						edit.commit();
						iv_pic.setImageResource(R.drawable.no_image);
						if(bean != null){
							bean.clear();
						}
					}else{
						iv_pic.setImageResource(R.drawable.no_image);
					}
				} catch (JSONException e) {
					// A reply missing code, message or resultCode lands here and changes nothing
					// on screen.
					e.printStackTrace();
				}
			}
		
		});
	}

	//设置个人信息到界面上
	private void setPersonalInfo(){
		tv_email.setText(bean.getNickname());
		tv_duobi.setText(bean.getGold());
		// An empty pic skips loading and keeps whatever image is already shown.
		if(!bean.getPic().equals("")){
			String s;
			// A pic starting with "http" is used as is; a relative one such as "/img/a.jpg" is
			// prefixed with the service host.
			if(bean.getPic().indexOf("http") == 0){
				s = bean.getPic();
			}else{
				s = "http://www.shop-service.example"+bean.getPic();
			}
			ImageLoader.getInstance().displayImage(s, iv_pic,app.getOptions());
		}
		// Zero hides the badge; a count of 3 shows it with the text "3".
		if (bean.getSysmsgnum() == 0) {
			tv_notificty_count.setVisibility(View.GONE);
		}else{
			tv_notificty_count.setVisibility(View.VISIBLE);
			tv_notificty_count.setText(bean.getSysmsgnum()+"");
		}
	}
	private void tixian(){
		RequestParams params = new RequestParams();
		String token = getToken();
		params.put("token", token);
		HttpUtils.get(context, "https://www.shop-service.example/service/index.php?mod=txgold", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					String code = response.getString("code");
					// Only "10000" opens TiXianUI, passing now_gold and txlimit as the "gold" and
					// "limit" extras; other codes do nothing.
					if (code.equals("10000")) {
						JSONObject object = response.getJSONObject("resultCode");
						int limit = object.getInt("txlimit");
						int gold = object.getInt("now_gold");
						// 跳转
						Intent intent = new Intent(context, TiXianUI.class);
						intent.putExtra("gold", gold);
						intent.putExtra("limit", limit);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// The raw response body is shown as the toast text.
				makeText(responseString);
			}
		});
	}
	/**************************
	 * 以下为一些辅助方法
	 **************************/
	/**
	 * 判断网络是否连接
	 */
	private boolean networkStatusOK() {
		boolean isConnection = false;
		// getActiveNetworkInfo returns null when there is no default network, so the null check
		// must come before isAvailable and isConnected, and all three must hold for true.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isAvailable() && info.isConnected()) {
			isConnection = true;
		}
		return isConnection;
	}
}
