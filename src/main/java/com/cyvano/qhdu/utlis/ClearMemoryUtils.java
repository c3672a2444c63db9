/*
 * Measures and empties the app's cache directories. getCacheDirs decides which directories count.
 * getTotalCacheSize then sums them recursively and formats the total, while clearAllCache deletes
 * everything beneath them.
 */
package com.cyvano.qhdu.utlis;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存：应用的内部缓存目录和外部缓存目录（图片加载器的磁盘缓存也在这里）
 */
public class ClearMemoryUtils {

    /**
     * 缓存的总大小，如"1.2MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = 0;
        for (File dir : getCacheDirs(context)) {
            size += getFolderSize(dir);
        }
        return getFormatSize(size);
    }

    /**
     * 清除缓存目录下的所有文件
     */
    public static void clearAllCache(Context context) {
        for (File dir : getCacheDirs(context)) {
            deleteContents(dir);
        }
    }

    private static List<File> getCacheDirs(Context context) {
        List<File> dirs = new ArrayList<File>();
        dirs.add(context.getCacheDir());
        // The external cache is included only when storage is mounted and the directory is
        // available; otherwise only the internal cache is measured and cleared.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            dirs.add(context.getExternalCacheDir());
        }
        return dirs;
    }

    private static long getFolderSize(File file) {
        // A null or missing path counts as zero bytes, so an absent cache reports "0B".
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children are removed first because File.delete fails on a non-empty directory; the
            // cache directories themselves are kept.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    /**
     * 字节数显示为 B、KB、MB、GB，保留一位小数
     */
    private static String getFormatSize(long size) {
        // Each unit is checked before moving up: 1536 bytes gives 1.5 and then "1.5KB", while 1023
        // bytes stays "1023B".
        double kiloByte = size / 1024.0;
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return oneDecimal(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return oneDecimal(megaByte) + "MB";
        }
        return oneDecimal(gigaByte) + "GB";
    }

    private static String oneDecimal(double value) {
        // HALF_UP rounds to one decimal, so 1.25 gives "1.3"; toPlainString avoids exponent
        // notation.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
