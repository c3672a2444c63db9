/*
 * Decodes local image files at reduced size and keeps them in one process-wide LruCache keyed by
 * path. getBitmapFromLruCache checks the cache first and decodes only on a miss.
 */
package com.cyvano.qhdu.utlis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * 本地图片加载：按路径解码成缩略图，放入LruCache。
 * 解码在调用者的线程里进行（晒单在子线程里调用），所以threadCount和type不影响加载。
 */
public class MyImageLoader {
    /** 任务的调度方式 */
    public enum Type {
        FIFO, LIFO
    }

    /** 缩略图的最大边长 */
    private static final int MAX_SIZE = 400;
    private static MyImageLoader instance;
    private LruCache<String, Bitmap> mLruCache;

    private MyImageLoader() {
        // The budget is an eighth of the heap limit in bytes, which matches sizeOf, since that
        // counts each bitmap's bytes.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * The arguments are ignored, and every call returns the same instance.
     */
    public static synchronized MyImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new MyImageLoader();
        }
        return instance;
    }

    /**
     * 取路径对应的图片，缓存中没有时解码文件并缓存；文件不能解码时返回null
     */
    public Bitmap getBitmapFromLruCache(String path) {
        Bitmap bitmap = mLruCache.get(path);
        if (bitmap == null) {
            bitmap = decodeSampledBitmap(path);
            if (bitmap != null) {
                mLruCache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    private Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the dimensions, without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more would still stay at or above MAX_SIZE; a
        // 3000×2000 image gives sample 4 and decodes to 750×500.
        while (options.outWidth / (sample * 2) >= MAX_SIZE || options.outHeight / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
