/*
 * Runs the app's bottom-tab home screen: a RadioGroup decides which of five lazily created
 * fragments is shown in one container, and the snatch, announce and cart tabs are offered only
 * when the stored "checkEnvironment" flag is "1". Tabs can also be chosen from outside through the
 * static toHome value, which is applied on each resume, or through goHome. A main-thread Handler
 * is the meeting point for background work: a per-start scheduled executor posts 0x00 every minute
 * to poll for a prize winner, but only while the snatch tab is active, and a download thread posts
 * progress and finish messages. On start-up the screen checks for a new version; if the user
 * accepts, an APK is downloaded to external storage and installed only when its package name and
 * signatures match this app. Cart count and personal info are fetched over HTTP with the token
 * kept in shared preferences, and each JSON reply counts code "10000" as success.
 */
package com.cyvano.qhdu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.HomeWinPrizeBean;
import com.cyvano.qhdu.beans.PersonalInfoBean;
import com.cyvano.qhdu.pops.HomeWinPrizePop;
import com.cyvano.qhdu.pops.InvitePop;
import com.cyvano.qhdu.pops.MyQRCodePop;
import com.cyvano.qhdu.ui.flashSaleUI.FlashSaleF;
import com.cyvano.qhdu.ui.mineUI.MineF;
import com.cyvano.qhdu.ui.newAnnounceUI.NewAnnounceF;
import com.cyvano.qhdu.ui.shopCarUI.OnGoHomeListener;
import com.cyvano.qhdu.ui.shopCarUI.ShopCarF;
import com.cyvano.qhdu.ui.shopCarUI.playUI.OnShopCarCountListener;
import com.cyvano.qhdu.ui.snatchUI.SnatchF;
import com.cyvano.qhdu.utlis.HttpUtils;
import com.cyvano.qhdu.utlis.ParseJsonUtils;
import com.cyvano.qhdu.utlis.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own tab listener, go-home listener and cart-count listener, so fragments call back
 * into it to switch tabs, open the invite and QR popups and refresh the badge.
 */
public class MainUI extends BaseCUI implements RadioGroup.OnCheckedChangeListener,
        OnGoHomeListener, OnShopCarCountListener {
    // 判断是否要跳转到夺宝
    public static int toHome = 0;
    /**
     * Static flag set to true when an existing instance receives a new intent and cleared on every
     * pause; onNewIntent and onPause are the only places here that write it.
     */
    public static boolean isToTop = false;
    private View parent;
    private RadioGroup radioGroup;
    private RadioButton flashSale;
    private RadioButton mine;
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Index of the tab last switched to in onCheckedChanged, matching the rb_ number (0–4).
     */
    private int oldChecked = 0;
    private FlashSaleF flashSaleF;
    private MineF mineF;
    /**
     * Shared personal-info singleton; getPersonalInfo fills it on success and clears it when the
     * server replies with code 30000.
     */
    private PersonalInfoBean bean;
    private Context context = this;
    private InvitePop pop;
    private MyQRCodePop qrCodePop;
    private TextView tv_main_shopCarCount;
    private RadioButton announce;
    private RadioButton snatch;
    private Timer timer;
    private TimerTask timerTask;
    private NewAnnounceF announceF;
    private SnatchF snatchF;
    private RadioButton shopcar;
    private ShopCarF shopCarF;
    /**
     * Points at this activity itself, which implements OnGoHomeListener.
     */
    public OnGoHomeListener onGoHomeListener = this;
    private FrameLayout fl_main;
    /**
     * Gates the 0x00 prize poll in mHandler; onCheckedChanged sets it to true only for the snatch
     * tab (rb_0) and to false for every other tab.
     */
    private boolean canPopWindow = true;
    /**
     * Created anew in each onStart and shut down in onStop, so the minute poll runs only while the
     * screen is started.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private HomeWinPrizePop homeWinPrizePop;
    /**
     * Read from shared preferences in initViews; "1" enables the snatch, announce and cart tabs
     * and the cart-count request.
     */
    String checkEnvironment;
    /**
     * Built on the main thread without an explicit Looper, so it is bound to the main looper and
     * handles messages from the executor, timer and download threads on the UI thread. A 0x00
     * message that arrives while canPopWindow is false matches none of the branches and is
     * dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (canPopWindow && msg.what == 0x00) {
                getluckuser();
            } else if(msg.what == DOWNLOAD_FINISH){
                installApk();
            }else if(msg.what == DOWNLOAD_PROGRESS){
                // The download thread writes progress before each DOWNLOAD_PROGRESS message;
                // mProgressBar and tv_schedule are assigned in showDownloadDialog before that
                // thread starts.
                mProgressBar.setProgress(progress);
                tv_schedule.setText("当前下载进度："+progress+"%");
            }
        }
    };

    private ProgressBar mProgressBar;
    private TextView tv_schedule;
    private AlertDialog mDownloadDialog;

    /**
     * Message codes sent by downloadApkThread, kept apart from the 0x00 poll code.
     */
    private static final int DOWNLOAD_FINISH=10;
    private static final int DOWNLOAD_PROGRESS=11;

    /**
     * Set by the download thread to the external-storage download folder and read back by
     * installApk once DOWNLOAD_FINISH arrives.
     */
    private String mSavePath;
    /**
     * Percentage from 0 to 100, written by the download thread and read by mHandler.
     */
    private int progress;
    /**
     * File name of the downloaded APK inside mSavePath; the name has no extension.
     */
    private String apkName="qhdb";
    /**
     * Set by the download dialog's cancel button; the download loop checks it after each written
     * chunk and stops without sending DOWNLOAD_FINISH, so nothing is installed.
     */
    private boolean cancelUpdate=false;

    @Override
    protected void back() {
        exit();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mine_ui);
        // Read before any tab is selected; onResume later acts on this value and then resets it.
        toHome = getIntent().getIntExtra("toHome", 0);
        fm = getSupportFragmentManager();
        parent = findViewById(R.id.rl_partent);
        radioGroup = (RadioGroup) findViewById(R.id.rg_main);
        // The listener is attached before the setChecked calls below, so selecting the starting
        // tab runs onCheckedChanged and adds that tab's fragment.
        radioGroup.setOnCheckedChangeListener(this);
        flashSale = (RadioButton) findViewById(R.id.rb_2);
        mine = (RadioButton) findViewById(R.id.rb_4);
        announce = (RadioButton) findViewById(R.id.rb_1);
        shopcar = (RadioButton) findViewById(R.id.rb_3);
        snatch = (RadioButton) findViewById(R.id.rb_0);
        fl_main = (FrameLayout) findViewById(R.id.fl_main);
        tv_main_shopCarCount = (TextView) findViewById(R.id.tv_main_shopCarCount);
        setShopCountLocation();
        bean = PersonalInfoBean.getPersonalInfoBean();
        // Starts the version check early; its reply can open the update dialog at any point
        // afterwards.
        getNewVersionName();
        checkEnvironment = app.getSP().getString("checkEnvironment","");
        // Any other value, including a missing key, starts on the flash-sale tab and hides the
        // other three tabs, which leaves only flash sale and mine.
        if(checkEnvironment.equals("1")){
            snatch.setChecked(true);
            snatch.setVisibility(View.VISIBLE);
            announce.setVisibility(View.VISIBLE);
            shopcar.setVisibility(View.VISIBLE);
        }else{
            flashSale.setChecked(true);
            snatch.setVisibility(View.GONE);
            announce.setVisibility(View.GONE);
            shopcar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void prepareData() {
        // Refreshes the cart badge; this relies on checkEnvironment already having been read in
        // initViews, because it is dereferenced there.
        getShopCartCount();
    }

    /**
     * 监听rb的变化
     *              R.id.rb_0 夺宝
     *              R.id.rb_1 公告
     *              R.id.rb_2 限时
     *              R.id.rb_3 购物车 rb_4 我的
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Cleared first so that every tab except rb_0 stops the prize poll; the rb_0 branch
        // switches it back on.
        canPopWindow = false;
        // Each branch hides whatever fragment is visible, then either adds the tab's fragment on
        // first use or shows the cached one. If the target is already visible, the method returns
        // and the transaction is never committed.
        ft = fm.beginTransaction();
        switch (checkedId) {
            case R.id.rb_0:
                canPopWindow = true;
                oldChecked = 0;
                if (snatchF == null) {
                    snatchF = new SnatchF();
                    // The new fragment is not visible yet, so hideFragment skips it and hides only
                    // the current tab.
                    hideFragment(ft, snatchF, announceF, flashSaleF, shopCarF, mineF);
                    ft.add(R.id.fl_main, snatchF);
                } else if(!snatchF.isVisible()){
                    hideFragment(ft, snatchF, announceF, flashSaleF, shopCarF, mineF);
                    ft.show(snatchF);
                }else{
                    return;
                }
                // commitAllowingStateLoss lets the switch go through even after instance state has
                // been saved; the change is then not part of that saved state.
                ft.commitAllowingStateLoss();
                break;
            case R.id.rb_1:
                oldChecked = 1;
                if (announceF == null) {
                    announceF = new NewAnnounceF();
                    hideFragment(ft, snatchF, announceF, flashSaleF, shopCarF, mineF);
                    ft.add(R.id.fl_main, announceF);
                } else if(!announceF.isVisible()){
                    // For example, going from a visible mine tab to an announce tab that already
                    // exists hides mine, shows announce and commits once.
                    hideFragment(ft, snatchF, announceF, flashSaleF, shopCarF, mineF);
                    ft.show(announceF);
                }else{
                    return;
                }
                ft.commitAllowingStateLoss();
                break;
            case R.id.rb_2:
                oldChecked = 2;
                if (flashSaleF == null) {
                    flashSaleF = new FlashSaleF();
                    hideFragment(ft, snatchF, announceF, flashSaleF, shopCarF, mineF);
                    ft.add(R.id.fl_main, flashSaleF);
                } else if( !flashSaleF.isVisible()){
                    hideFragment(ft, snatchF, announceF, flashSaleF, shopCarF, mineF);
                    ft.show(flashSaleF);
                }else{
                    return;
                }
                ft.commitAllowingStateLoss();
                break;
            case R.id.rb_3:
                oldChecked = 3;
                if (shopCarF == null) {
                    shopCarF = new ShopCarF();
                    hideFragment(ft, snatchF, announceF, flashSaleF, shopCarF, mineF);
                    ft.add(R.id.fl_main, shopCarF);
                } else if( !shopCarF.isVisible()){
                    hideFragment(ft, snatchF, announceF, flashSaleF, shopCarF, mineF);
                    ft.show(shopCarF);
                }else{
                    return;
                }
                ft.commitAllowingStateLoss();
                break;
            case R.id.rb_4:
                oldChecked = 4;
                if (mineF == null) {
                    mineF = new MineF();
                    hideFragment(ft, snatchF, announceF, flashSaleF, shopCarF, mineF);
                    ft.add(R.id.fl_main, mineF);
                }  else if( !mineF.isVisible()){
                    hideFragment(ft, snatchF, announceF, flashSaleF, shopCarF, mineF);
                    ft.show(mineF);
                }else{
                    return;
                }
                ft.commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏
     *
     * @param transaction
     * @param originFragment
     * @param orderFragment
     * @param meFragment
     */
    private static void hideFragment(FragmentTransaction transaction,
                                     BaseFragment originFragment,
                                     BaseFragment orderFragment,
                                     BaseFragment meFragment,
                                     BaseFragment shopCarF,
                                     BaseFragment mineF) {
        // Hides whichever of the five fragments is visible and skips null (never created) or
        // already hidden ones, so the order of the arguments makes no difference.
        if (originFragment != null && originFragment.isVisible()) {
            transaction.hide(originFragment);
        }
        if (orderFragment != null && orderFragment.isVisible()) {
            transaction.hide(orderFragment);
        }
        if (meFragment != null && meFragment.isVisible()) {
            transaction.hide(meFragment);
        }
        if (shopCarF != null && shopCarF.isVisible()) {
            transaction.hide(shopCarF);
        }
        if (mineF != null && mineF.isVisible()) {
            transaction.hide(mineF);
        }
    }

    /**
     * 从购物车点击进入到夺宝
     *
     * @param toSnatch
     */
    @Override
    public void goHome(boolean toSnatch) {
        // A false argument leaves the current tab unchanged.
        if(toSnatch){
            snatch.setChecked(true);
            // Reset so that the next onResume does not switch tabs again.
            toHome = 0;
        }
    }

    /**
     * 弹出邀请好友的窗口
     *
     * @param userid
     * @param bean
     */
    @Override
    public void popuo(String userid, PersonalInfoBean bean) {
        // A new popup is built on each call with the token currently stored and is anchored to the
        // root layout.
        pop = new InvitePop(MainUI.this, parent, userid, getToken(), bean);
        pop.showAsDropDown();
    }

    /**
     * 弹出二维码
     *
     * @param codeStr
     */
    @Override
    public void showQRCode(String codeStr) {
        // Logs the raw code string under the "share" tag before the QR popup is shown.
        Log.i("share", "===" + codeStr);
        qrCodePop = new MyQRCodePop(context, parent, codeStr);
        qrCodePop.showAsDropDown();
    }

    /**
     * 更新购物车数量
     */
    @Override
    public void shopCarCount() {
        // Called back when the cart contents change, so the badge number is fetched again.
        getShopCartCount();
    }

    @Override
    protected void onResume() {

        // Fetched on every resume so the token and personal-info bean follow the server; for
        // example, a 30000 reply logs the user out locally.
        getPersonalInfo();
        // 跳转到夺宝fragment
        if (toHome == 1) {
            // A value of 1 selects snatch, 2 selects announce and 4 selects the cart; any other
            // value, including 0, keeps the current tab. setChecked fires onCheckedChanged only
            // when the button was not already checked.
            snatch.setChecked(true);
        } else if (toHome == 2) {
            announce.setChecked(true);
        } else if (toHome == 4) {
            shopcar.setChecked(true);
        }
        // Cleared after use, so only the first resume after a request switches tabs.
        toHome = 0;
        super.onResume();
    }




    @Override
    protected void onNewIntent(Intent intent) {
        isToTop = true;
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        isToTop = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both stay null until the prize timer has been started, hence the checks; cancelling them
        // stops further 0x00 posts once the activity is destroyed.
        if(timerTask!=null){
            timerTask.cancel();
        }
        if(timer!=null){
            timer.cancel();
        }

        super.onDestroy();
    }

    /**
     * 设置购物车中商品数量的位置
     */
    private void setShopCountLocation() {
        // Worked example: a screen 1080 px wide gives i = 108 and leftWidth = 756, so the 15 dp
        // square badge sits 766 px from the left and 3 dp from the top, just past 70% of the
        // width.
        int i = getResources().getDisplayMetrics().widthPixels / 10;
        int leftWidth = 7 * i;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dip2px(context, 15),
                Utils.dip2px(context, 15));
        params.setMargins(leftWidth + 10, Utils.dip2px(context, 3), 0, 0);
        tv_main_shopCarCount.setLayoutParams(params);
    }

    /**
     * 获取购物车商品数量
     */
    private void getShopCartCount() {
        String token = app.getSP().getString("token", "");
        // No token means no user is logged in, so the badge is hidden and no request is sent. With
        // a token but a checkEnvironment other than "1", nothing happens and the badge keeps its
        // current state.
        if (token.equals("")) {
            tv_main_shopCarCount.setVisibility(View.GONE);
        } else if(checkEnvironment.equals("1")){
            RequestParams params = new RequestParams();
            params.put("token", token);
            HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=cart&act=num",
                    params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                String code = response.getString("code");
                                String resultCode = response.getString("resultCode");
                                // resultCode arrives as a JSON string and is parsed a second time
                                // to read num; any other code, a failure or a parse error leaves
                                // the badge as it is.
                                if (TextUtils.equals(code, "10000")) {
                                    JSONObject jsonObject = new JSONObject(resultCode);
                                    String cart_num = jsonObject.getString("num");
                                    // The count is shown as the server's own text, for example
                                    // "3"; only the exact text "0" hides the badge.
                                    if(cart_num.equals("0")){
                                        tv_main_shopCarCount.setVisibility(View.GONE);
                                    }else{
                                        tv_main_shopCarCount.setVisibility(View.VISIBLE);
                                        tv_main_shopCarCount.setText(cart_num);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                        }
                    });
        }

    }

    /**
     * 获取获奖名单
     */
    private void getluckuser() {
        String token = app.getSP().getString("token", "");
        // Without a stored token the poll is skipped.
        if(!token.equals("")){
            RequestParams params = new RequestParams();
            params.put("token",token);
            HttpUtils.get(context, "https://www.shop.example/service/index.php?mod=getluckuser", params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                String code = response.getString("code");
                                if (code.equals("10000")) {
                                    String backstatus = response.getJSONObject("resultCode").getString("backstatus");
                                    // Only backstatus "2" opens the prize popup, using the goods
                                    // name and id from resultCode; every other status or code is
                                    // ignored.
                                    if(TextUtils.equals("2",backstatus)){
                                        HomeWinPrizeBean bean = new HomeWinPrizeBean();
                                        bean.setGoods_name(response.getJSONObject("resultCode").getString("goods_name"));
                                        bean.setId(response.getJSONObject("resultCode").getString("id"));
                                        popWinPrize(bean);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString,
                                              Throwable throwable) {
                        }
                    });
        }
    }

    /**
     * 弹获奖名单窗口
     */
    private void popWinPrize(HomeWinPrizeBean bean) {
        // Any exception while building or showing the popup is swallowed, so a failed popup does
        // not break later polls.
        try{
            homeWinPrizePop = new HomeWinPrizePop(context, parent,this, getToken(), bean);
            homeWinPrizePop.showAsDropDown();
        }catch (Exception e){
            return;
        }

    }

    /**
     * 发送消息每隔十秒获取获奖用户的信息
     */
    private void sendMessageToGetWinPrizeInfo(){
        // The Timer is created once and then reused.
        if(timer == null){
            timer = new Timer();
        }
        // Runs once now, then after 5 s and every 10 s.
        timer.schedule(getTimerTask(),5000,10000);
    }

    private TimerTask getTimerTask(){
        // The same TimerTask is kept in a field so onDestroy can cancel it. Calling run() directly
        // posts one 0x00 message synchronously before the task is handed to the timer.
        if(timerTask == null){
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0x00);
                }
            };
        }
        timerTask.run();
        return timerTask;
    }
    /**
     * 个人信息
     */
    private void getPersonalInfo() {
        // Sent even with an empty token; the code in the server's reply decides what happens.
        String token = getToken();
        RequestParams params = new RequestParams();
        params.put("token", token);
        HttpUtils.post(context, "https://www.shop.example/service/index.php?mod=member&act=msg",
                params,new JsonHttpResponseHandler(){
                    @Override
                    public void onStart() {
                        // onStart and onFinish wrap the request in the shared progress dialog, so
                        // the dialog is dismissed whether the request succeeds or fails.
                        Utils.getUtils().showProgressDialog(context);
                    }

                    @Override
                    public void onFinish() {
                        Utils.getUtils().dismissDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            String code = response.getString("code");
                            // The value is discarded, but getString throws when "message" is
                            // missing, and the catch below then skips the whole reply.
                            response.getString("message");
                            String resultCode = response.getString("resultCode");
                            if (code.equals("10000")) {
                                ParseJsonUtils.parsePersonalInfoJson(bean, resultCode);
                            }else if(code.equals("30000")){
                                SharedPreferences.Editor editor = app.getEditor();
                                editor.putString("token","");
                                editor.commit();
                                if(bean!=null){
                                    bean.clear();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public String getToken() {
        // Read from preferences on every call rather than cached; the result is an empty string
        // when no user is logged in.
        return app.getSP().getString("token", "");
    }

    /**
     * 检查版本更新
     */
    private void getNewVersionName(){
        RequestParams params = new RequestParams();
        // The server receives the platform and the current version name under the key
        // "versionCode". A reply with code "10000" and update "Yes" opens the update dialog with
        // the new version and its change log.
        params.put("source","ANDROID");
        params.put("versionCode", Utils.getUtils().getVersionName(context));
        HttpUtils.get(context,"https://www.shop.example/service/index.php?mod=checkversion",params,
                new JsonHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            if(TextUtils.equals(response.getString("code"),"10000")){
                                if(response.getJSONObject("resultCode").getString("update").equals("Yes")){
                                    String versionCode = response.getJSONObject("resultCode").getString("versionCode");
                                    String updataContent = response.getJSONObject("resultCode").getString("update_log");
                                    showUpDataDialog(updataContent,versionCode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // On failure the raw response text is passed to makeText.
                        makeText(responseString);
                    }
                });
    }

    /**
     * 展示升级的dialog
     * @param updataContent
     * @param versionCode
     */
    private void showUpDataDialog(String updataContent,String versionCode) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_new,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled, so the user must press a button: tv_know dismisses it
        // and moves on to the download dialog, while tv_cancel only dismisses it.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.setView(view).show();
        view.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_updata = (TextView)view.findViewById(R.id.tv_content);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_updata.setText(updataContent);
        tv_title.setText("版本更新 "+versionCode);

    }

    @Override
    protected void onStart() {
        // A new executor is made on every start because onStop shuts the previous one down, and a
        // shut-down executor cannot be reused.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // With an initial delay of 0, one poll message is posted at once and then one every
        // minute, from the executor's thread to mHandler.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(),0,1,TimeUnit.MINUTES);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Stops further scheduled polls while the screen is stopped.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    /**
     * Only posts the 0x00 poll message; mHandler then calls getluckuser on the main thread.
     */
    private class ScrollTask implements Runnable{
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0x00);
        }
    }

    private void getLocationIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf =
                        en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress =
                            enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

    }

    private void installApk() {
        // The download thread sets mSavePath before it posts DOWNLOAD_FINISH.
        File apkFile=new File(mSavePath,apkName);
        if(!apkFile.exists()){
            return;
        }
        // A file whose package name or signatures differ from this app's is deleted and not
        // installed.
        if(!isSignedLikeThisApp(apkFile)){
            apkFile.delete();
            return;
        }
        Intent i=new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://"+apkFile.toString()),"application/vnd.android.package-archive");
        startActivity(i);
    }

    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        // Reads the archive's manifest together with its signatures; the result is null when the
        // file cannot be parsed as an APK.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals requires the same number of signatures, in the same order and matching
            // by content; a missing signature list for this app gives false.
            return ownInfo.signatures != null && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void downloadAPK() {
        // The download runs on its own thread and reports back only through mHandler messages, the
        // shared progress and mSavePath fields, and the dialog.
        new downloadApkThread().start();
    }

    /**
     * 显示下载页面的dialog
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_download,null);
        // Kept in fields because mHandler updates them on each DOWNLOAD_PROGRESS message.
        mProgressBar= (ProgressBar)view.findViewById(R.id.pb_download);
        tv_schedule= (TextView) view.findViewById(R.id.tv_schedule);
        builder.setCancelable(false);
        builder.setView(view);
        mDownloadDialog=builder.show();
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {  //取消下载
            @Override
            public void onClick(View v) {
                mDownloadDialog.dismiss();
                // Dismissing the dialog alone would not stop the thread; this flag ends its loop
                // after the current chunk.
                cancelUpdate=true;
            }
        });
        // Started only after the dialog and its views exist, so the first progress message has a
        // bar to update.
        downloadAPK();
    }

    /**
     * 下载新版本
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // Without mounted external storage nothing is downloaded, but the dialog is still
                // dismissed at the end.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))  {
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // For example, the path becomes the external storage root followed by
                    // "download"; the folder is created below if it does not exist.
                    mSavePath = sdpath +"download";
                    URL url = new URL("http://www.shop.example/download/qhdb.apk");
                    // 连接服务器
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()){
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath,apkName);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    // Running total of bytes read, used for the percentage.
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do{
                        // Reads up to 1024 bytes at a time; -1 marks the end of the stream.
                        int numread = is.read(buf);
                        // Worked example: with length 2,048,000 and count 512,000, progress =
                        // (512000 / 2048000) * 100 = 25.
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float)count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD_PROGRESS);
                        // The read that reaches the end of the stream sends DOWNLOAD_FINISH and
                        // leaves the loop, and installApk then runs on the main thread.
                        if(numread <= 0){
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf,0,numread);
                    }while(!cancelUpdate);//点击取消就停止下载.
                    // Reached both after a finished download and after a cancel; an exception
                    // skips these closes and goes straight to the catch blocks.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch(IOException e){
                e.printStackTrace();
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    }
}
