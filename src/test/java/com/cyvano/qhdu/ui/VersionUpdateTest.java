package com.cyvano.qhdu.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.TextView;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.ServerRule;
import com.cyvano.qhdu.ui.mineUI.Member;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    @Rule
    public ServerRule net = new ServerRule();

    /**
     * Only a download reported with this same key is expected to be installed.
     */
    private static final Signature APP_KEY = new Signature(new byte[]{1, 2, 3, 4});
    /**
     * Fixed bytes, so the saved file can be compared byte for byte.
     */
    private final byte[] apk = "a newer qhdb.apk".getBytes();
    private File saved;

    @Before
    public void theAppIsSignedAndStorageMounted() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Sets the signatures Robolectric reports for this app's installed package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{APP_KEY};
        // Storage is reported as mounted, so the external download directory can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        saved = new File(Environment.getExternalStorageDirectory(), "download/qhdb");
        Member.app().getEditor().putString("checkEnvironment", "2").commit();
    }

    /** Says how the package manager reads the downloaded file: this app's package, signed with key. */
    private void downloadParsesAs(Signature key) {
        PackageInfo info = new PackageInfo();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.signatures = new Signature[]{key};
        // Registered by path, so it must match exactly the file the download writes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(saved.getPath(), info);
    }

    /** Starts MainUI, which asks checkversion, and waits for the update dialog. */
    private Dialog offered(MainUI[] main) throws Exception {
        // Publishes 1.1, which the version check is expected to treat as newer than the app.
        net.server.account.release("1.1", "修复了若干问题", apk);
        main[0] = Robolectric.setupActivity(MainUI.class);
        // The dialog counts as ready only once its tv_know button exists, which tells the update
        // dialog apart from any earlier one.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_know) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void offersTheNewerVersionAndInstallsItsDownloadSignedLikeTheApp() throws Exception {
        // A one-slot array lets offered hand back the MainUI it created, since its return value is
        // the dialog.
        final MainUI[] main = new MainUI[1];
        Dialog dialog = offered(main);
        assertEquals("版本更新 1.1", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复了若干问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        // Set before the click, so the signature is in place when the finished download is
        // checked.
        downloadParsesAs(APP_KEY);
        dialog.findViewById(R.id.tv_know).performClick();
        ServerRule.await(() -> shadowOf(main[0]).peekNextStartedActivity() != null);
        Intent install = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the saved file by file URI, and the file holds exactly the
        // published bytes.
        assertEquals("file://" + saved.getPath(), install.getData().toString());
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aDownloadSignedOtherwiseIsDeletedNotInstalled() throws Exception {
        final MainUI[] main = new MainUI[1];
        Dialog dialog = offered(main);
        downloadParsesAs(new Signature(new byte[]{9, 9, 9}));
        dialog.findViewById(R.id.tv_know).performClick();
        // Read right after the click, the latest dialog is the download progress dialog.
        final Dialog download = ShadowDialog.getLatestDialog();
        ServerRule.await(() -> !download.isShowing());
        // The progress text has moved past 0%, so the file was downloaded before it was rejected.
        assertFalse(((TextView) download.findViewById(R.id.tv_schedule)).getText().toString().endsWith("：0%"));
        assertFalse(saved.exists());
        assertNull(shadowOf(main[0]).getNextStartedActivity());
    }
}
