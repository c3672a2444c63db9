package com.cyvano.qhdu.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyvano.qhdu.App;

public abstract class BaseFragment extends Fragment {
    protected boolean isVisible;
    protected App app;  // App全局对象
    protected Typeface iconfont;   // iconfont字体对象
    protected View view; // 视图对象
    private View statusbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadViewLayout must assign view, because that field is what gets returned as the
        // fragment's view.
        app = (App) getActivity().getApplication(); // 加载app全局对象
        iconfont = app.getIconfont();               // 加载iconfont图标对象
        loadViewLayout(inflater, container);        // 加载视图
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists: initViews first, then prepareData.
        initViews();
        prepareData();
    }

    /**
     * Fragment懒加载
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // app is fetched again because this hint can arrive before onCreateView; a pager gives it
        // before the fragment is attached, and then onCreateView sets app. loadData runs every time
        // the fragment becomes visible, not only the first time.
        if (getUserVisibleHint()) {
            if (getActivity() != null) app = (App) getActivity().getApplication(); // 加载app全局对象
            isVisible = true;
            loadData();
        } else {
            isVisible = false;
        }
    }

    protected void loadData() {

    }

    /**
     * 加载视图文件布局
     */
    protected abstract void loadViewLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化视图，视图框架构建过程中，我们将所要用到的所有组件对象都写在这里
     */
    protected abstract void initViews();

    /**
     * 加载数据，如video的播放地址，图片播放地址，详情等等
     */
    protected abstract void prepareData();

    /**
     * Fragment提供startActivity(Intent)方法
     * @param intent Intent 跳转意图
     */
    @Override
    public void startActivity(Intent intent) {
        // This goes through the host activity, so the fragment must be attached.
        getActivity().startActivity(intent);
    }

    /**
     * Toast浮层提醒
     * @param msg String 显示消息
     */
    protected void makeText(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 增强版ButterKnife # findViewById()
     * @param resId
     * @return
     */
    protected View findViewById(int resId) {
        // Returns null until loadViewLayout has set view.
        return view == null ? null : view.findViewById(resId);
    }

    /**
     * 增强版ButterKnife # findViewById()
     * @param clazz 控件类型
     * @param id    控件资源ID
     * @return
     */
    protected <T> T getView(Class<T> clazz, int id) {
        // Unlike findViewById, there is no null check, so calling this before view is set throws
        // NullPointerException.
        return (T) view.findViewById(id);
    }

    /**
     * 获取令牌token
     * @return
     */
    protected String getToken() {
        // Returns an empty string when no token is stored.
        return app.getSP().getString("token", "");
    }
}
