/*
 * Abstract AppCompatActivity base that sets up a title-less portrait window and hands subclasses
 * the App object and icon font. From onCreate it then calls initViews, tints the status bar red
 * and calls prepareData, in that order. The back key is captured and routed to the subclass's
 * back(), and exit() offers a press-twice-to-quit helper. Each resume and pause is reported to
 * MobclickAgent.
 */
package com.cyvano.qhdu.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.cyvano.qhdu.App;

/**
 * 基类Activity
 */
public abstract class BaseCUI extends AppCompatActivity {

    protected App app;
    protected Typeface iconfont;  //iconfont字体
    private View statusbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before any content view is set, so it comes ahead of initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //设置无标题
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = (App) getApplication();   //注意这里，必须在这里加载app对象，否则子对象不能加载app对象
        iconfont = app.getIconfont();   //加载iconfont字体图标
        // app and iconfont are already set here, so subclasses may use them while building views.
        initViews();

        /*********************** 状态栏颜色 **********************/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(Color.parseColor("#dd2727"));
        /*********************** 状态栏颜色 ************************************/

        prepareData();
    }

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 加载数据
     */
    protected abstract void prepareData();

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

    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show it.
     */
    private long time = 0;
    private static final int EXIT_TIME = 2000;

    /**
     * A press more than EXIT_TIME after the recorded one shows the hint and records the time; a
     * press within it ends the process. Pressing at 10000 ms and again at 11500 ms gives a gap of
     * 1500, so the app exits; a second press at 12500 ms instead gives a gap of 2500, and the hint
     * shows again.
     */
    protected void exit() {
        if ((System.currentTimeMillis() - time) > EXIT_TIME) {
            makeText("再按一次退出程序");
            MobclickAgent.onPause(BaseCUI.this);
            time = System.currentTimeMillis();
        } else {
            MobclickAgent.onPause(BaseCUI.this);
            System.exit(0);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;

        // Every back event is consumed, but only the first ACTION_DOWN calls back(), so holding
        // the key does not call it repeatedly; other keys go to the normal dispatch.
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
        // Unchecked cast: a view of another type fails with ClassCastException where the result is
        // assigned.
        return (T) findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
