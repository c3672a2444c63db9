/*
 * Shows a fixed download page: initViews inflates the layout, finds the WebView and loads the page
 * URL into it; back closes the activity, and prepareData does nothing.
 */
package com.cyvano.qhdu;

import android.webkit.WebView;

import com.cyvano.qhdu.ui.BaseUI;

import java.io.FileNotFoundException;

public class DownLoadWebActivity extends BaseUI {
	private WebView webView;

	@Override
	protected void prepareData() throws FileNotFoundException {
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_download_web);
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("http://m.app-server.example/download.html");
	}

	@Override
	protected void back() {
		this.finish();
	}

}
