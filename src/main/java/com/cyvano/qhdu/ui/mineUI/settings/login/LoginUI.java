/*
 * Login screen that offers username and password sign-in plus QQ, WeChat and Weibo authorization,
 * with the QQ and Weibo paths ending in a request to the app's own backend. initViews sets the
 * layout, calls register to create the WeChat and Tencent API objects and load any stored Weibo
 * token, then routes every button click through onClick. Password login posts the credentials
 * directly. QQ and Weibo logins first get a token from their SDK, fetch the user's profile, and
 * pass nickname, account id, avatar, provider type and gender to getSingInWithToken. SDK results
 * come back through onActivityResult, and shared fields such as mAccessToken, mTencent and
 * tx_openid carry state between these asynchronous callbacks.
 */
package com.cyvano.qhdu.ui.mineUI.settings.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.MineFBean;
import com.cyvano.qhdu.beans.WBUserInfoBean;
import com.cyvano.qhdu.ui.BaseUI;
import com.cyvano.qhdu.ui.mineUI.settings.RegisterUI;
import com.cyvano.qhdu.utlis.AccessTokenKeeper;
import com.cyvano.qhdu.utlis.GSONUtils;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.SinaWeiboApi;
import com.cyvano.qhdu.utlis.TencentUtil;
import com.cyvano.qhdu.utlis.Utils;

import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginUI extends BaseUI implements View.OnClickListener {
    private static boolean isServerSideLogin = false;
    /**
     * Holds the activity itself, so helpers and anonymous callbacks below that need a Context use
     * this field rather than LoginUI.this.
     */
    private Context context=this;
    private EditText et_username;
    private EditText et_passward;



    /**
     * Weibo token shared across callbacks: register loads the stored one, AuthListener replaces it
     * on authorization, and wbRequest reads its token string, so it must be set before any Weibo
     * request is built.
     */
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    private SinaWeiboApi mWeiboAPI;
    /**
     * Created once in register; txLogin, the QQ listener and onActivityResult all use this same
     * instance, so register must have run before any QQ button click.
     */
    private Tencent mTencent;
    private Weibo mWeiBo;
    private UserInfo mInfo;
    /**
     * Written by BaseUiListener.onComplete and read later inside the nested getUserInfo callback,
     * which runs after the outer method has returned.
     */
    private String tx_openid;
    private IWXAPI wxapi;//微信

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void initViews() {

        // The layout must be set before the findViewById calls below, and register runs here so
        // wxapi and mTencent exist before any click can reach wxLogin or txLogin.
        setContentView(R.layout.activity_login_ui);
        register();

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_forgetPassward).setOnClickListener(this);
        findViewById(R.id.tv_denglu).setOnClickListener(this);
        findViewById(R.id.tv_zhuce).setOnClickListener(this);
        findViewById(R.id.iv_wx_denglu).setOnClickListener(this);
        findViewById(R.id.iv_qq_denglu).setOnClickListener(this);
        findViewById(R.id.iv_weibo_denglu).setOnClickListener(this);
        //用户名
        et_username = (EditText) findViewById(R.id.et_username);
        //密码
        et_passward = (EditText) findViewById(R.id.et_passward);
    }
    /** 注册第三方登录*/
    private void register() {
        // The null checks let register run more than once without recreating an API object that
        // already exists.
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
            wxapi.registerApp("YOUR_WX_APP_ID");
        }
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        // 读取已保存的微博 accessToken
        mAccessToken = AccessTokenKeeper.readAccessToken(context);
    }


    @Override
    protected void prepareData() throws FileNotFoundException {

    }

    @Override
    public void onClick(View v) {
        // Each clickable view was given this activity as its listener in initViews; ids not listed
        // here fall through with no action.
        switch (v.getId()){
            case R.id.tv_back:
                back();
                break;
            case R.id.tv_forgetPassward://跳转到忘记密码页面
                Intent intent=new Intent(context, ForgetPasswardUI.class);
                startActivity(intent);
                break;
            case R.id.tv_denglu://登陆
                login();
                break;
            case R.id.tv_zhuce://跳转到注册页面
                Intent  intent2=new Intent(context, RegisterUI.class);
                startActivity(intent2);
                break;
            case R.id.iv_wx_denglu://微信登陆
                wxLogin();
                break;
            case R.id.iv_qq_denglu://qq登陆
                txLogin();
                break;
            case R.id.iv_weibo_denglu://新浪微博登陆
                xlLogin();
                break;
        }
    }
    //登陆
    private void login() {
        //判空
        if (! et_username.getText().toString().isEmpty()&&! et_passward.getText().toString().isEmpty()){
            // This branch runs only when neither field is empty; both values are sent as form
            // parameters named uname and passwd.
            RequestParams params=new RequestParams();
            params.put("uname", et_username.getText().toString());
            params.put("passwd", et_passward.getText().toString());

            HttpUtils.post(context,
                    "https://api.shop.example/service/index.php?mod=login", params, new JsonHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            Utils.getUtils().showProgressDialog(context);
                        }

                        @Override
                        public void onFinish() {
                            // Closes the progress dialog opened in onStart; the handler calls
                            // onFinish after success and failure alike.
                            Utils.getUtils().dismissDialog();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            //保存token
                            try {
                                // resultCode arrives as a nested object; it is read as a string
                                // and parsed again so its token can be stored. This step has its
                                // own try, so a missing token does not stop the code check below.
                                JSONObject resultCode = new JSONObject(response.optString("resultCode"));
                                Utils.getUtils().setSharedToken(app, resultCode.getString("token"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                String message = response.getString("message");
                                String code=response.getString("code");
                                MineFBean bean= GSONUtils.parseJson(MineFBean.class,response.getString("resultCode"));
                                // Only code 10000 records the analytics sign-in with resultCode.id
                                // and closes the screen. Code 20000 shows the server message, and
                                // any other code leaves the screen open with no feedback.
                                if (TextUtils.equals(code, "10000")){
                                    MobclickAgent.onProfileSignIn(response.getJSONObject("resultCode").getString("id"));
                                    finish();
                                }else if (code .equals("20000")){
                                    makeText(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }else{
            makeText("用户名或密码为空");
        }
    }
    //点击微信登录请求
    private void wxLogin() {
        //判断手机上是否已经安装微信客户端
        if (!wxapi.isWXAppInstalled()) {
            makeText("请先下载微信");
            return;
        }
        // The request asks for the snsapi_userinfo scope and carries a fixed state string along
        // with it.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        wxapi.sendReq(req);
        // The screen closes right after the request is sent, so this activity does not wait for
        // the authorization reply.
        finish();
    }


    // 调用微博api的入口方法
    private void xlLogin() {
        /* 这里需要传入您新浪微博开放平台注册的APP的key，回调的url*/
        mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback", "all");
        // mSsoHandler is kept in a field because onActivityResult must hand the SSO result back to
        // this same handler; AuthListener then receives the outcome.
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        mSsoHandler.authorize(new AuthListener());
    }

    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // Replaces any token read in register with the one from this authorization, so later
            // Weibo calls use it.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);//mAccessToken.getUid()：授权用户的UID
            if (mAccessToken.isSessionValid()) {
                updateTokenView(false);
                mWeiboAPI = new SinaWeiboApi(context, "YOUR_WEIBO_APP_KEY", mAccessToken);
                long uid = Long.parseLong(mAccessToken.getUid());
                // The profile reply goes to SinaRequestListener, which maps it to a
                // getSingInWithToken call.
                mWeiboAPI.show(uid, new SinaRequestListener());
            } else {
                // On an invalid session the toast includes any code the SDK returned. For example,
                // code abc gives the failure text, a new line, then "Obtained the code: abc".
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                makeText(message);
                // Even without a valid session, a non-empty uid still triggers wbShow on a new
                // thread, and its reply also goes to SinaRequestListener.
                if (!TextUtils.isEmpty(mAccessToken.getUid())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            long uid = Long.parseLong(mAccessToken.getUid());
                            wbShow(uid);
                        }
                    }).start();
                }
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    }

    //腾讯调用api方法
    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
        }
    };
    //qq登录
    private void txLogin() {
        // Starts QQ authorization with scope all; the result reaches loginListener when
        // onActivityResult forwards it.
        mTencent.login(this, "all", loginListener);
    }

    /***
     * 初始化用户数据
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        // getString throws when a key is missing, and the empty catch then leaves mTencent
        // unchanged; the token and openid are applied only when all three values are non-empty.
        try {
            //从返回的内容中获取token,expires,openid信息
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");

            //如果token,expires,openid都不能为空的情况下
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                //获取token,expires,openid后,存放到qqtoken里面
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    private void updateTokenView(boolean hasExisted) {
        // Formats the Weibo token's expiry time in milliseconds as yyyy/MM/dd HH:mm:ss and inserts
        // it, with the token, into a resource format string.
        String date = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new java.util.Date(mAccessToken.getExpiresTime()));
        String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
        String message = String.format(format, mAccessToken.getToken(), date);
        if (hasExisted) {
            String s=getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is offered to the Tencent SDK first. The Weibo handler exists only
        // after xlLogin has run, hence the null check.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);//qq
        // 新浪微博 SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                TencentUtil.showResultDialog(context, "返回为空", "登录失败");
                return;
            }
            // The cast expects the Tencent SDK to deliver a JSONObject. ret stays -1 if parsing
            // fails, and that skips the profile request.
            JSONObject jsonResponse = (JSONObject) response;
            int ret = -1;
            try {
                ret = jsonResponse.getInt("ret");
                tx_openid = jsonResponse.getString("openid");
                String accessToken = jsonResponse.getString("access_token");
                String expires = jsonResponse.getString("expires_in");
                // Storing the token and openid on mTencent is what lets getQQToken below build the
                // UserInfo request.
                mTencent.setAccessToken(accessToken, expires);
                mTencent.setOpenId(tx_openid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (ret == 0) {
                QQToken qqToken = mTencent.getQQToken();
                UserInfo info = new UserInfo(getApplicationContext(), qqToken);
                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        try {
                            JSONObject jsonObject = (JSONObject) o;
                            String gender = jsonObject.getString("gender");
                            // QQ gender text 男 maps to 1 and any other value maps to 2. oauthType
                            // 3 marks the account as QQ for the backend and for analytics.
                            if (gender.equals("男")) {
                                gender = "1";
                            } else {
                                gender = "2";
                            }
                            getSingInWithToken(jsonObject.getString("nickname"), tx_openid, jsonObject.getString("figureurl_qq_2"), "3", gender);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }

        protected void doComplete(JSONObject values) {
        }
    }

    //处理消息的 Handler
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 3 produces visible output, showing msg.obj as a toast; what 0 and 1 take
            // no action.
            if (msg.what == 0) {
                JSONObject response = (JSONObject) msg.obj;
                if (response.has("nickname")) {
                }
            } else if (msg.what == 1) {
            } else if (msg.what == 3) {
                makeText(msg.obj.toString());
            }
        }
    };

    //新浪微博用户信息请求类
    private class SinaRequestListener implements RequestListener {
        @Override
        public void onComplete(String response) {
            // 调用 WBUserInfoBean#parse 将JSON串解析成用户对象
            if (!TextUtils.isEmpty(response)) {
                // An empty response is ignored with no feedback. A response that
                // WBUserInfoBean.parse cannot turn into a user is shown raw as a toast.
                final WBUserInfoBean user = WBUserInfoBean.parse(response);
                if (user != null) {
                    String sex;
                    // Weibo gender m maps to 1, and n stays n so that getSingInWithToken omits
                    // gender; anything else maps to 2. oauthType 2 marks the account as Weibo.
                    if (user.gender.equals("n")) {
                        sex = "n";
                    } else if (user.gender.equals("m")) {
                        sex = "1";
                    } else {
                        sex = "2";
                    }
                    getSingInWithToken(user.screen_name, user.idstr, user.profile_image_url, "2", sex);
                } else {
                    makeText(response);
                }

            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            makeText(e.getMessage());
        }
    }

    private void wbRequest(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        AsyncWeiboRunner mAsyncWeiboRunner = new AsyncWeiboRunner(context);
        // Adds the current mAccessToken's token to the caller's parameter object, so mAccessToken
        // must already be set when this runs.
        params.put("access_token", mAccessToken.getToken());
        mAsyncWeiboRunner.requestAsync(url, params, httpMethod, listener);
    }

    private void wbShow(long uid) {
        // Posts the uid to the end_session endpoint and routes the reply through the same
        // SinaRequestListener used for profile lookups.
        WeiboParameters params = new WeiboParameters("YOUR_WEIBO_APP_KEY");
        params.put("uid", uid);
        wbRequest("https://api.weibo.com/2/users/end_session.json", params,
                "POST", new SinaRequestListener());
    }

    private AuthInfo mAuthInfo;

    //请求自己的后台
    private void getSingInWithToken(String nickName, String openid, String profile_image_url, final String oauthType, final String sex) {
        // oauthAccount carries the provider's user id: tx_openid for QQ, and idstr for Weibo.
        RequestParams params = new RequestParams();
        params.put("oauthType", oauthType);
        params.put("pic", profile_image_url);
        params.put("nickname", nickName);
        params.put("oauthAccount", openid);
        // Gender is sent only when it is known; sex n, which comes only from a Weibo profile,
        // leaves the parameter out.
        if (!sex.equals("n")) {
            params.put("gender", sex);
        }

        HttpUtils.get(context,
                "https://api.shop.example/service/index.php?mod=oauth", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        Utils.getUtils().showProgressDialog(context);
                    }
                    @Override
                    public void onFinish() {
                        Utils.getUtils().dismissDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            String code=response.getString("code");
                            String message=response.getString("message");
                            // On code 10000 the analytics provider is QQ when oauthType is 3 and
                            // WB otherwise. Unlike password login, the token is read from the top
                            // level of the response rather than from resultCode.
                            if (code .equals("10000")){
                                makeText("登录成功");
                                MobclickAgent.onProfileSignIn(oauthType.equals("3")?"QQ":"WB",
                                        response.getJSONObject("resultCode").getString("id"));
                                Utils.getUtils().setSharedToken(app,response.getString("token"));
                                finish();
                            }else{
                                // Any other code shows the server message and still closes the
                                // screen; only a JSONException leaves the screen open.
                                makeText(message);
								finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



}
