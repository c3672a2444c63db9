/*
 * Creates two image files and one text file in the DCIM folder of external storage, then opens the
 * picture grid and expects only the two images to be listed. It ticks the second row's check box,
 * taps confirm, and reads the list of chosen paths from the result intent.
 */
package com.cyvano.qhdu.ui.mineUI;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.GridView;

import com.cyvano.qhdu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowAllImageUITest {
    /** The album lists the pictures on the SD card and hands back the ones checked. */
    @Test
    public void handsBackTheCheckedPictures() throws Exception {
        // The folder is filled before the activity is set up, because the grid takes its list when
        // the activity starts.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        // The three files are empty. notes.txt is there so that a count of 2 shows that
        // non-picture files are left out.
        for (String name : new String[]{"a.jpg", "b.png", "notes.txt"}) {
            new FileOutputStream(new File(dcim, name)).close();
        }
        ShowAllImageUI ui = Robolectric.setupActivity(ShowAllImageUI.class);
        GridView grid = (GridView) ui.findViewById(R.id.gv_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // With a null convertView, getView inflates a new row. The test passes only if a click on
        // this row's box records item 1 as chosen.
        CheckBox box = (CheckBox) grid.getAdapter().getView(1, null, grid).findViewById(R.id.cb_checkBox);
        box.performClick();
        ui.findViewById(R.id.tv_confirm).performClick();
        ShadowActivity shadow = shadowOf(ui);
        assertEquals(2, shadow.getResultCode());
        List<String> list = shadow.getResultIntent().getStringArrayListExtra("list");
        assertEquals(1, list.size());
        // The result holds full paths, while the adapter item is compared as a bare name, so
        // getName drops the DCIM directory.
        assertEquals(grid.getAdapter().getItem(1), new File(list.get(0)).getName());
    }
}
