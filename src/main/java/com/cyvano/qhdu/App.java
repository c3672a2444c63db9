/*
 * Holds app-wide state: one private SharedPreferences file and a set of image display options that
 * are built on first use. onCreate must run before any other method is called. It opens the
 * preferences and initializes the ImageLoader singleton, with getOptions() as the default for
 * every display call. Each options getter builds its DisplayImageOptions from builder() on the
 * first call and returns that same instance afterwards.
 */
package com.cyvano.qhdu;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 全局Application：SharedPreferences、图片加载器配置
 */
public class App extends Application {
    /**
     * Assigned only in onCreate, so getSP, getEditor, isFirst and setIsFirst all depend on
     * onCreate having run.
     */
    private SharedPreferences sp;
    /**
     * Each field stays null until its getter first builds it, and that instance is reused after
     * that.
     */
    private DisplayImageOptions options, optionss, optionsss, roundOptions, headerOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        sp = getSharedPreferences("qhdu", Context.MODE_PRIVATE);
        // Images displayed without explicit options use getOptions(), which shows the no_image
        // placeholder and caches in both memory and disk.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(getOptions()).build());
    }

    public SharedPreferences getSP() {
        return sp;
    }

    public SharedPreferences.Editor getEditor() {
        return sp.edit();
    }

    /**
     * 是否第一次启动
     */
    public boolean isFirst() {
        // Returns true when the key has never been written, so a fresh install reports a first
        // launch.
        return sp.getBoolean("isFirst", true);
    }

    public void setIsFirst(boolean isFirst) {
        // commit() writes synchronously and returns only after the value is stored.
        sp.edit().putBoolean("isFirst", isFirst).commit();
    }

    public Typeface getIconfont() {
        return Typeface.DEFAULT;
    }

    /**
     * Shared base for every option set. It uses one placeholder for loading, for an empty URI and
     * for failure, and caches in memory and on disk. Callers can override any setting before
     * build().
     */
    private DisplayImageOptions.Builder builder(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
                .cacheInMemory(true).cacheOnDisk(true);
    }

    /** 商品图片 */
    public DisplayImageOptions getOptions() {
        if (options == null) options = builder(R.drawable.no_image).build();
        return options;
    }

    /** 本地图片，不缓存到磁盘 */
    public DisplayImageOptions getOptionss() {
        // Turns off the base builder's disk caching, so these images are cached only in memory.
        if (optionss == null) optionss = builder(R.drawable.no_image).cacheOnDisk(false).build();
        return optionss;
    }

    /** 列表小图 */
    public DisplayImageOptions getOptionsss() {
        if (optionsss == null) optionsss = builder(R.drawable.no_image).build();
        return optionsss;
    }

    /** 圆角图片 */
    public DisplayImageOptions getRoundOpintions() {
        // Applies a RoundedBitmapDisplayer with corner radius 20 on top of the base settings.
        if (roundOptions == null) roundOptions = builder(R.drawable.no_image).displayer(new RoundedBitmapDisplayer(20)).build();
        return roundOptions;
    }

    /** 商品详情头图 */
    public DisplayImageOptions headerOptions() {
        // Uses the same settings as getOptions but is a separate instance.
        if (headerOptions == null) headerOptions = builder(R.drawable.no_image).build();
        return headerOptions;
    }
}
