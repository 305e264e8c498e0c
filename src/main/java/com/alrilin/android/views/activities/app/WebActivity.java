package com.alrilin.android.views.activities.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrilin.android.views.activities.base.SuperActivity;

/**
 * Shows a web page in the app. Extras: "url", "title" and "webViewType" (2 is the forced update
 * page, which closes the app on back; 0 a remote popup).
 */
public class WebActivity extends SuperActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void handleBackPress() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (getIntent().getIntExtra("webViewType", 0) == 2) {
            finishAffinity();
        } else {
            finish();
        }
    }
}
