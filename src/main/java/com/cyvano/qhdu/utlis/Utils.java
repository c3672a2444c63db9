/*
 * Mixes static helpers for unit conversion and asset reading with instance helpers reached through
 * the lazily created getUtils singleton. The singleton owns the single progress dialog, so a show
 * from one screen replaces any dialog still open from another. It also formats countdowns,
 * validates phone numbers and removes duplicates from lists.
 */
package com.cyvano.qhdu.utlis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.cyvano.qhdu.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class Utils {
    private static Utils utils;
    private ProgressDialog dialog;

    public static Utils getUtils() {
        if (utils == null) utils = new Utils();
        return utils;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 读取assets下的文件 */
    public static String readAssets(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            // The buffer is sized from available(), and the loop keeps reading until that many
            // bytes have arrived, since one read may return fewer.
            byte[] buf = new byte[in.available()];
            int n = 0;
            while (n < buf.length) n += in.read(buf, n, buf.length - n);
            in.close();
            return new String(buf, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Read errors give an empty string, not null.
            return "";
        }
    }

    public void showProgressDialog(Context context) {
        // Dismissing first keeps only one dialog recorded, so dismissDialog always reaches the
        // latest one.
        dismissDialog();
        try {
            dialog = ProgressDialog.show(context, null, "加载中...");
        } catch (Exception e) {
            dialog = null;
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            dialog = null;
        }
    }

    public void makeText(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public boolean isPhoneNum(String num) {
        // Accepts exactly 11 digits, starting with 1 and then 3 to 9; null returns false.
        return num != null && Pattern.matches("^1[3-9]\\d{9}$", num);
    }

    /** 保存令牌 */
    public void setSharedToken(App app, String token) {
        // commit writes synchronously, so the token is stored before this method returns.
        app.getEditor().putString("token", token).commit();
    }

    /** 去掉重复项，保持原有顺序 */
    public void deduplicationOfSet(List<String> list) {
        // LinkedHashSet keeps first occurrences in order, so [a, b, a, c] becomes [a, b, c]; the
        // list is changed in place, so existing references see the result.
        List<String> kept = new ArrayList<String>(new LinkedHashSet<String>(list));
        list.clear();
        list.addAll(kept);
    }

    /** 距结束时间(秒级时间戳)剩余的毫秒数，已过则为0 */
    public long obtainSurplus(String endtime) {
        try {
            // endtime is in seconds, so it is scaled to milliseconds before subtracting;
            // non-numeric input gives 0.
            return Math.max(0, Long.parseLong(endtime) * 1000 - System.currentTimeMillis());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 毫秒数显示为 分:秒:百分秒 */
    public String longToShowMillTime(long millis) {
        // Minutes are not capped at 60: 125430 ms gives 2 minutes, 5 seconds and 43 hundredths,
        // shown as "02:05:43".
        long minutes = millis / 60000;
        long seconds = millis / 1000 % 60;
        long hundredths = millis / 10 % 100;
        return String.format("%02d:%02d:%02d", minutes, seconds, hundredths);
    }

    /** 距结束时刻(毫秒)的 时、分、秒，已过则全为"00" */
    public String[] countDownLimitSecond(long endMillis) {
        // 3725 seconds left gives "01", "02" and "05"; hours are not limited to two digits.
        long left = Math.max(0, endMillis - System.currentTimeMillis()) / 1000;
        return new String[]{String.format("%02d", left / 3600), String.format("%02d", left / 60 % 60),
                String.format("%02d", left % 60)};
    }

    /** 把图片保存到SD卡 */
    public void savePhotoBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) return;
        try {
            FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
