/*
 * Callback contract that hands a Bitmap to an implementer through sendBitmap.
 */
package com.cyvano.qhdu.ui.mineUI.personaldata;

import android.graphics.Bitmap;

public interface onCarrtPhotoListener {
    void sendBitmap(Bitmap bitmap);
}
