/*
 * Builds a full-screen invite popup that shows the user's referral totals with each number in red,
 * and shares an invite link carrying userid to WeChat friends, WeChat moments, QQ, Qzone or Weibo.
 * The constructor registers all three SDK clients before any button can be tapped. Each share
 * button hands its message to the SDK, then onClick closes the popup whatever the result. QQ and
 * Qzone shares are posted to the main handler and cast the context to MainUI. The Weibo share
 * casts it to Activity, so the popup must be built with such a context.
 */
package com.cyvano.qhdu.pops;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.PersonalInfoBean;
import com.cyvano.qhdu.tecent.ThreadManager;
import com.cyvano.qhdu.ui.MainUI;
import com.cyvano.qhdu.utlis.Constants;

import java.util.ArrayList;

public class InvitePop implements OnClickListener {
	/**微信*/
    private IWXAPI iwxapi ;
	/** qq */
    private Tencent mTencent;
	/** 新浪微博 */
	private IWeiboShareAPI mWeiboShareAPI;
    /**
     * Extra QQ share flag bits. At 0, neither the auto-open nor the hide bit is set, so both tests
     * in qqShare fall through to the last branch.
     */
    private int mExtarFlag = 0x00;
    /**
     * Kept so showToast can reuse one toast, replacing its text instead of stacking new ones.
     */
    private Toast mToast = null;
	private PopupWindow popupWindow;
	private Context context;
	private View parten;
	private PersonalInfoBean bean;
	/**
	 * userid is appended to every shared link as the other_token parameter.
	 */
	private String userid;
	private String token;
	private TextView tv_show;

	public InvitePop(Context context, View parten, String userid, String token,PersonalInfoBean bean) {
		super();
		this.context = context;
		this.parten = parten;
		this.userid = userid;
		this.token = token;
		this.bean = bean;
		View inflate = LayoutInflater.from(context).inflate(R.layout.invite_pop,null);
		inflate.findViewById(R.id.tv_cancel).setOnClickListener(this);
		inflate.findViewById(R.id.iv_wx_haoyou).setOnClickListener(this);
		inflate.findViewById(R.id.iv_wx_pyq).setOnClickListener(this);
		inflate.findViewById(R.id.iv_qq_haoyou).setOnClickListener(this);
		inflate.findViewById(R.id.iv_qq_kongjian).setOnClickListener(this);
		inflate.findViewById(R.id.iv_xl_share).setOnClickListener(this);
		popupWindow = new PopupWindow(inflate,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		popupWindow.setOutsideTouchable(true);
		// 设置允许在外点击消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Must run before any share, since the share methods call iwxapi and mWeiboShareAPI
		// directly.
		register();
		tv_show = (TextView) inflate.findViewById(R.id.tv_show);
		// bean and its three count getters must not be null: a null count would print as "null"
		// here and then throw on length() below.
		String showStr = "当前共邀请 "+bean.getDowncount()+" 位好友注册，总消费 "+bean.getLowercount()+" 元，累计获得 "+bean.getBackgold()+" 元返佣,继续加油哦！";
		SpannableStringBuilder builder = new SpannableStringBuilder(showStr);
		// Offsets count the fixed text around each number: 6 chars before downcount, 11 between it
		// and lowercount, 8 between that and backgold, hence 6, 17 and 25. With counts "3", "120"
		// and "5", the spans cover 6–7, 18–21 and 29–30. Changing the wording means recomputing
		// these offsets.
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#dd2727")), 6, 6+bean.getDowncount().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#dd2727")), 17+bean.getDowncount().length(), 17+bean.getDowncount().length()+bean.getLowercount().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.setSpan(new ForegroundColorSpan(Color.parseColor("#dd2727")), 25+bean.getDowncount().length()+bean.getLowercount().length(), 25+bean.getDowncount().length()+bean.getLowercount().length()+bean.getBackgold().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		tv_show.setText(builder);
	}
	public void showAsDropDown(){
		popupWindow.showAtLocation(parten, Gravity.END, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			// 取消
			popupWindow.dismiss();
			break;

		case R.id.iv_wx_haoyou:
			// 分享到微信好友
			shareToWXFriend(0);
			break;
		case R.id.iv_wx_pyq:
			// 分享到朋友圈
			shareToWXFriend(1);
			break;
		case R.id.iv_qq_haoyou:
			// 分享到QQ
			qqShare();
			break;
		case R.id.iv_qq_kongjian:
			// 分享到QQ空间
			QZoneShare();
			break;
		case R.id.iv_xl_share:
			// 分享到新浪微博
			wbShare();
			break;
		}
		// Runs after every case, so any share button also closes the popup; the cancel case calls
		// dismiss twice.
		popupWindow.dismiss();
	}
	
	/**
	 * code is both the WeChat scene and the title switch. 0 targets a friend chat with the short
	 * title and the long description; 1 targets moments, where the long text becomes the title.
	 */
	private void shareToWXFriend(int code){
		Constants.useWXFunction = 1;
		WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.prizeshop.example/webapp/index.php?mod=recommend&back=registered&other_token="+userid;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "7号夺宝";
        msg.description = "亲爱哒！今天可以1元抢iphone 6s、ipad！赶快来看看啊！";
        if (code == 1) {
        	msg.title = "亲爱哒！今天可以1元抢iphone 6s、ipad！赶快来看看啊！";
		}
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
        		R.drawable.app_icon_share);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type followed by the current time in milliseconds, so each
        // request gets a fresh id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = code;
        iwxapi.sendReq(req);
	}
	private String buildTransaction(final String type) {
        // A null type gives the bare millisecond value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	private void register(){
		// The WeChat and Weibo clients are created and registered each time an InvitePop is built.
		// The QQ instance is created only when mTencent is null, which is always true on a new
		// instance.
		iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
		iwxapi.registerApp("YOUR_WECHAT_APP_ID");
		// QQ
		if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",context);
        }
		// 新浪微博
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
	}
	
	private void qqShare(){
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, "7号夺宝");
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.prizeshop.example/webapp/index.php?mod=recommend&back=registered&other_token="+userid);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "亲爱哒！今天可以1元抢iphone 6s、ipad！赶快来看看啊！");
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "7号夺宝");
		// shareType keeps its initial default value, so QQ receives the default link-and-text
		// share type; field initializers run before the constructor body, so it is already set.
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,"http://www.prizeshop.example/webapp/resources/images/icon.png");
		if ((mExtarFlag & QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN) != 0) {

        } else if ((mExtarFlag & QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE) != 0) {

        }else{
        	
        }
		doShareToQQ(params);
	}
	
	// qq分享监听器
	IUiListener qqShareListener = new IUiListener() {
        // One listener serves as the result callback for both the QQ and Qzone shares.
        @Override
        public void onCancel() {
            if (shareType != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
            }
        }
        @Override
        public void onComplete(Object response) {
        }
        @Override
        public void onError(UiError e) {

        }
    };
	
	/**默认分享类型*/
    private int shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
	/**
	 * Qzone takes images as a list of URLs, so the single icon URL is wrapped in an ArrayList.
	 */
	private void QZoneShare(){
		ArrayList<String> images = new ArrayList<String>();
        images.add("http://www.prizeshop.example/webapp/resources/images/icon.png");
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, shareType);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, "7号夺宝");
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, "亲爱哒！今天可以1元抢iphone 6s、ipad！赶快来看看啊！");
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, "http://www.prizeshop.example/webapp/index.php?mod=recommend&back=registered&other_token="+userid);
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL,images);
        doPublishToQzone(params);
	}
	
	private void showToast(final String text){
        // The first call creates the toast and later calls reuse it, so quick repeats update one
        // toast.
        if (mToast != null) {
            mToast.setText(text);
            mToast.show();
        } else {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }
	
	private void doShareToQQ(final Bundle params) {
        // QQ分享要在主线程做
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // mTencent is checked inside the posted task, and the cast to MainUI throws if the
                // popup was built from any other context.
                if (mTencent != null) {
                    mTencent.shareToQQ((MainUI) context, params,
                            qqShareListener);
                }
            }
        });
    }
	
	private void doPublishToQzone(final Bundle params) {
        // QQ空间分享要在主线程做
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQzone((MainUI) context, params,
                            qqShareListener);
                }
            }
        });
    }
	
	private void wbShare() {
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getWBWebOnject();
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        // Needs an Activity context; the request id is the current time in milliseconds.
        mWeiboShareAPI.sendRequest((Activity) context, request);
    }
	
	private WebpageObject getWBWebOnject() {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies each web object, so repeat shares are not treated as the same
        // object.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "7号夺宝";
        mediaObject.description = "亲爱哒！今天可以1元抢iphone 6s、ipad！赶快来看看啊！";
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
        		R.drawable.app_icon_share);
        mediaObject.setThumbImage(bitmap);
        // Same invite link as the WeChat and QQ shares, keyed by userid.
        mediaObject.actionUrl = "http://www.prizeshop.example/webapp/index.php?mod=recommend&back=registered&other_token="+userid;
        return mediaObject;
    }
	
}
