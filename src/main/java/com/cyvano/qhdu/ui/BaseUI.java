/*
 * Abstract Activity base like BaseCUI but without the title request. onCreate locks portrait, sets
 * app and iconfont, calls initViews, and tints the status bar only when canTitleBar is true.
 * prepareData runs on every resume rather than once, and back-key handling, Toast and
 * MobclickAgent reporting match BaseCUI, with a getToken helper added.
 */
package com.cyvano.qhdu.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.cyvano.qhdu.App;

/**
 * 基类Activity
 */
public abstract class BaseUI extends Activity {

    protected App app;
    protected Typeface iconfont;  //iconfont字体
    private View statusbar;
    /**
     * 若为true，则设置状态栏颜色
     */
    boolean canTitleBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = (App) getApplication();   //注意这里，必须在这里加载app对象，否则子对象不能加载app对象
        iconfont = app.getIconfont();   //加载iconfont字体图标
        // app and iconfont are set before this call, so subclasses can use them while building
        // views.
        initViews();

        /*********************** 状态栏颜色 **********************/
        if (canTitleBar) {
            // canTitleBar is read only after initViews returns, so a subclass can clear it in a
            // field initializer or inside initViews to skip this tint.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor("#dd2727"));
        }
        /*********************** 状态栏颜色 ************************************/
    }

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 加载数据
     */
    protected abstract void prepareData() throws Exception;

    @Override
    protected void onResume() {
        // Runs before super.onResume on each resume, so data reloads whenever the activity returns
        // to the front; a thrown exception is printed and the resume carries on.
        try{
            prepareData();
        }catch (Exception e){e.printStackTrace();}
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 按屏幕下方的返回键退出当前Activity
     */
    protected abstract void back();

    /**
     * Toast形式输出提示信息
     * @param msg
     */
    public void makeText(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;

        // Same handling as BaseCUI: the back key is always consumed and back() runs once per
        // press.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // 返回键按下时交给back()处理，并拦截该事件
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if(event.getRepeatCount() == 0) {
                        back();
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * 增强版ButterKnife # findViewById()
     * @param clazz 控件类型
     * @param id    控件资源ID
     * @return
     */
    protected <T> T getView(Class<T> clazz, int id) {
        // Unchecked cast, as in BaseCUI.getView.
        return (T) findViewById(id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * 获取令牌token
     * @return
     */
    protected String getToken() {
        // Reads the token saved under the key token in App's shared preferences, returning an
        // empty string when none is stored.
        return app.getSP().getString("token", "");
    }
}
