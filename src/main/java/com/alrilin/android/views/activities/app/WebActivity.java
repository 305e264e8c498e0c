package com.alrilin.android.views.activities.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.alrilin.android.views.activities.base.SuperActivity;
import com.lordenex.mindpal.R;

import app.databinding.WebViewBinding;
import app.utils.ActivityUtils;

/**
 * Shows a web page in the app. Extras: "url", "title" (the toolbar title) and "webViewType" (2 is
 * the forced update page, which closes the app on back; 0 a remote popup). The page loader shows
 * while a page loads.
 */
public class WebActivity extends SuperActivity {
    private WebViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        ActivityUtils.setupWindow(this);

        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(v -> handleBackPress());
        String title = getIntent().getStringExtra("title");
        binding.headerTitle.setText(title != null ? title : "");
        binding.shareButton.setVisibility(View.GONE);
        binding.deleteAccountButton.setVisibility(View.GONE);
        binding.loadingLayer.setVisibility(View.GONE);

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.pageLoader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.pageLoader.setVisibility(View.GONE);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            binding.webView.loadUrl(url);
        }
    }

    @Override
    protected void handleBackPress() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else if (getIntent().getIntExtra("webViewType", 0) == 2) {
            finishAffinity();
        } else {
            finish();
        }
    }
}
