/*
 * Checks that ClearMemoryUtils adds the internal and external cache directories into one readable
 * size, and that clearing removes every file and subfolder in them. Each test starts from caches
 * emptied in setUp, so the sizes it asserts come only from the files it writes.
 */
package com.cyvano.qhdu.utlis;

import android.content.Context;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClearMemoryUtilsTest {
    private Context context;

    @Before
    public void setUp() {
        // External storage is marked mounted, the state under which the test expects the external
        // cache to be counted and cleared.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        ClearMemoryUtils.clearAllCache(context);
    }

    @Test
    public void sizeCountsBothCacheDirsAndClearingEmptiesThem() throws Exception {
        assertEquals("0B", ClearMemoryUtils.getTotalCacheSize(context));

        File small = write(new File(context.getCacheDir(), "small"), 1536);
        assertEquals("1.5KB", ClearMemoryUtils.getTotalCacheSize(context));

        File images = new File(context.getExternalCacheDir(), "images");
        images.mkdirs();
        // Sized so that both caches together hold 1258291 bytes; 1258291 / 1048576 is about
        // 1.19999, which the expected text shows as 1.2MB.
        File big = write(new File(images, "big"), 1258291 - 1536);
        assertEquals("1.2MB", ClearMemoryUtils.getTotalCacheSize(context));

        ClearMemoryUtils.clearAllCache(context);
        assertEquals("0B", ClearMemoryUtils.getTotalCacheSize(context));
        assertFalse(small.exists());
        assertFalse(big.exists());
        assertFalse(images.exists());
        // Clearing empties the cache directory but must leave the directory itself in place.
        assertTrue(context.getCacheDir().isDirectory());
    }

    private static File write(File file, int bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
        return file;
    }
}
