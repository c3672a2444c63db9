/*
 * Shows the page from the "url" extra, with the "title" extra in the header. Going back, by the
 * button or by back(), steps through the page history before closing the screen.
 */
package com.cyvano.qhdu.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvano.qhdu.R;

/**
 * 网页：extra url 与 title
 */
public class WebActivity extends BaseUI implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_web);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app, which is what gives canGoBack a history to walk.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void prepareData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
        }
    }
}
