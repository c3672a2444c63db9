package com.cyvano.qhdu.views.wheelview;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import com.cyvano.qhdu.R;
import com.cyvano.qhdu.pops.DatePickerPop;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ScratchPickerTest {
    @Test
    public void run() {
        Activity a = Robolectric.setupActivity(Activity.class);
        View parent = new View(a);
        a.setContentView(parent);
        DatePickerPop pop = new DatePickerPop(parent, a, (p, c, ar) -> System.out.println("CHECK " + p.getCity_name() + " " + c.getCity_name() + " " + ar.getCity_name()));
        pop.showAtLocation();
        ShadowLooper.idleMainLooper();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView prov = (WheelView) w.getContentView().findViewById(R.id.wv_province);
        WheelView city = (WheelView) w.getContentView().findViewById(R.id.wv_city);
        System.out.println("SIZE " + prov.getWidth() + "x" + prov.getHeight());
        float y = prov.getHeight() / 2f; float h = prov.getHeight() / 7f;
        long t = SystemClock.uptimeMillis();
        prov.dispatchTouchEvent(MotionEvent.obtain(t, t, 0, 10, y, 0));
        for (int i = 1; i <= 10; i++) prov.dispatchTouchEvent(MotionEvent.obtain(t, t, 2, 10, y - i * h / 4, 0));
        prov.dispatchTouchEvent(MotionEvent.obtain(t, t, 1, 10, y - 10 * h / 4, 0));
        y = city.getHeight() / 2f;
        city.dispatchTouchEvent(MotionEvent.obtain(t, t, 0, 10, y, 0));
        for (int i = 1; i <= 10; i++) city.dispatchTouchEvent(MotionEvent.obtain(t, t, 2, 10, y - i * h / 4, 0));
        city.dispatchTouchEvent(MotionEvent.obtain(t, t, 1, 10, y - 10 * h / 4, 0));
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(320, Math.max(1, w.getContentView().getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        w.getContentView().draw(new android.graphics.Canvas(bm));
        try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/views-picker.png")) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); } catch (Exception e) { throw new RuntimeException(e); }
    }
}
