/*
 * Shows a titled message dialog with one button that closes it; note that the argument order is
 * message, then title.
 */
package com.cyvano.qhdu.utlis;

import android.app.AlertDialog;
import android.content.Context;

/**
 * QQ 登录工具
 */
public class TencentUtil {
    /** 显示结果对话框 */
    public static void showResultDialog(Context context, String msg, String title) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton("知道了", null).show();
    }
}
