/*
 * Keeps at most one progress dialog in a static field. Showing a new one first dismisses the
 * previous one, and dismissDialog clears the field, so repeated calls do nothing extra.
 */
package com.cyvano.qhdu.tecent;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框工具
 */
public class Util {
    private static ProgressDialog dialog;

    public static void showProgressDialog(Context context, String title, String message) {
        dismissDialog();
        try {
            // If show throws, the field stays null, so a later dismissDialog does nothing.
            dialog = ProgressDialog.show(context, title, message);
        } catch (Exception e) {
            dialog = null;
        }
    }

    public static void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            dialog = null;
        }
    }
}
