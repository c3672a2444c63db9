/*
 * Checks that DownLoadWebActivity, once set up under Robolectric, has loaded the download page
 * into its web view; the shadow reports the last URL the view was asked to load.
 */
package com.cyvano.qhdu;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownLoadWebActivityTest {
    @Test
    public void opensTheDownloadPage() {
        DownLoadWebActivity ui = Robolectric.setupActivity(DownLoadWebActivity.class);
        WebView web = (WebView) ui.findViewById(R.id.webview);
        assertEquals("http://m.app-server.example/download.html", shadowOf(web).getLastLoadedUrl());
    }
}
