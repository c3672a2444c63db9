/*
 * Shows a full-screen share panel for a goods link and sends it to WeChat chat or timeline, QQ,
 * Qzone or Weibo, depending on the tapped row. The constructor builds the link, wires all six
 * clickable views to this listener, creates the PopupWindow and finally registers the WeChat, QQ
 * and Weibo clients that the share methods use. onClick calls one share method and then closes the
 * window. QQ and Qzone requests are posted through ThreadManager's main handler; the QQ, Qzone and
 * Weibo calls cast the context to Activity.
 */
package com.cyvano.qhdu.pops;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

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
import com.cyvano.qhdu.tecent.ThreadManager;
import com.cyvano.qhdu.utlis.Constants;

import java.util.ArrayList;

/**
 * 7分享
 */
public class NewSharePop implements View.OnClickListener {

	private View view;
	private View parent;
	private PopupWindow popupWindow;
	private Context context;
	/**
	 * The caller's url is glued straight onto this base, so it must carry its own leading
	 * separator; e.g. "&id=5" yields a base ending goods_info&id=5.
	 */
	private String shareUri = "http://www.shop.example/webapp/index.php?mod=recommend&back=goods_info";
	private String content;

	// 分享
	private IWeiboShareAPI mWeiboShareAPI;
	private Tencent mTencent;
	/**
	 * Left at 0 here, so the QQ extra-flags int sent is always 0.
	 */
	private int mExtarFlag = 0x00;
	/**
	 * Reused as the Qzone key type in QZoneShare.
	 */
	private int shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
	private IWXAPI iwxapi;

	public NewSharePop(Context context, View parent, String url, String content) {
		this.context = context;
		this.parent = parent;
		this.content = content;
		shareUri = shareUri + url;

		view = LayoutInflater.from(context).inflate(
				R.layout.shop_share_pop, null);
		findViewById(R.id.rl_wx_friend).setOnClickListener(this);
		findViewById(R.id.rl_wx_pyq).setOnClickListener(this);
		findViewById(R.id.rl_qq_friend).setOnClickListener(this);
		findViewById(R.id.rl_qq_kj).setOnClickListener(this);
		findViewById(R.id.rl_xl_wb).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);

		// Full-screen focusable window; registerAll runs afterwards, so the SDK clients are ready
		// before showAsDropDown.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 在popwindow中加入触摸事件防止没有实效
		popupWindow.setOutsideTouchable(true);
		// Some platform versions only deliver outside touches and back-key dismissal when a
		// background is set, hence the empty drawable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 注册
		registerAll();
	}

	/**
	 * Shows the panel in parent's window at END gravity with zero offset; it does not drop down
	 * from an anchor.
	 */
	public void showAsDropDown() {
		popupWindow.showAtLocation(parent, Gravity.END, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_wx_friend:
			// 微信分享
			shareToWXFriend(0);
			break;
		case R.id.rl_wx_pyq:
			shareToWXFriend(1);
			break;
		case R.id.rl_qq_friend:
			// qq
			qqShare();
			break;
		case R.id.rl_qq_kj:
			QZoneShare();
			break;
		case R.id.rl_xl_wb:
			// 微博
			wbShare();
			break;

		default:
			break;
		}
		// Applies to every click, the cancel view and unknown ids included.
		popupWindow.dismiss();
	}

	private View findViewById(int id) {
		return view.findViewById(id);
	}

	// 注册的分享
	private void registerAll() {
		// 微信
		iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID",
				true);
		// Registration must happen before any sendReq in shareToWXFriend.
		iwxapi.registerApp("YOUR_WEIXIN_APP_ID");
		// qq
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		// 创建微博
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context,
				"YOUR_WEIBO_APP_KEY");
		// The Weibo client is registered once here; wbShare relies on it without a null check.
		mWeiboShareAPI.registerApp();
	}

	// 微信分享
	private void shareToWXFriend(int code) {
		// Sets a static flag in Constants on each WeChat share, before the request goes out.
		Constants.useWXFunction = 1;

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUri;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "7号夺宝";
		msg.description = this.content;
		// For code 1 (rl_wx_pyq) the content replaces the fixed title; for code 0 the title stays
		// fixed and the content is only the description.
		if (code == 1) {
			msg.title = content;
		}
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.app_icon_share);
		msg.setThumbImage(bmp);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// Code 0 or 1 is used directly as the scene, the SDK's session and timeline values.
		req.scene = code;
		iwxapi.sendReq(req);
	}

	private String buildTransaction(String type) {
		// Example: type "webpage" at 1234 ms gives "webpage1234"; null gives "1234", so
		// same-millisecond calls collide.
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	// qq分享
	private void qqShare() {
		final Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, "7号夺宝");
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUri);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "7号夺宝");
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
		// QQ uses a remote image address as its thumbnail rather than the bundled icon.
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,
				"http://www.shop.example/webapp/resources/images/icon.png");
		if ((mExtarFlag & QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN) != 0) {
		}

		if ((mExtarFlag & QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE) != 0) {
		}
		doShareToQQ(params);
	}

	private void doShareToQQ(final Bundle params) {
		// The share call is posted and runs later through ThreadManager's main handler; the
		// Activity cast inside throws if the context is not an Activity.
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (mTencent != null) {
					mTencent.shareToQQ(((Activity) context), params, qqShareListener);
				}
			}
		});
	}

	IUiListener qqShareListener = new IUiListener() {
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

	// QQ空间分享
	private void QZoneShare() {
		// Qzone expects a list of image addresses; one entry is supplied.
		ArrayList<String> imageUrl = new ArrayList<String>();
		imageUrl.add("http://www.shop.example/webapp/resources/images/icon.png");
		final Bundle params = new Bundle();
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, shareType);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, "7号夺宝");
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, content);
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareUri);
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
		doPublishToQzone(params);
	}

	private void doPublishToQzone(final Bundle params) {
		// Same deferral as doShareToQQ; Qzone results go to the same qqShareListener.
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if (mTencent != null) {
					mTencent.shareToQzone(((Activity) context), params, qqShareListener);
				}
			}
		});
	}

	// 微博分享
	private void wbShare() {
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = getWBWebOnject();
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// Current milliseconds serve as the Weibo transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		// A non-Activity context makes this cast throw.
		mWeiboShareAPI.sendRequest(((Activity) context), request);
	}

	// 创建微博网页消息对象
	private WebpageObject getWBWebOnject() {
		WebpageObject mediaObject = new WebpageObject();
		// A new GUID on every call identifies the page object; the other fields match the WeChat
		// message.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "7号夺宝";
		mediaObject.description = this.content;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.app_icon_share);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = shareUri;
		return mediaObject;
	}
}
