/*
 * Sets up the toolbar and page from the intent extras, then loads the page in a WebView whose
 * client shows the page loader from each page start until that page finishes. In delete-account
 * mode, the delete button sends the request through the application. The loading layer stays up
 * until either showDeleteResult reports a failure or a successful logout moves to the main screen.
 * Back steps through the web history before it closes anything.
 */
package com.alrilin.android.views.activities.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.models.StatusWithMessage;
import com.alrilin.android.views.activities.base.SuperActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lordenex.mindpal.R;

import app.databinding.WebViewBinding;
import app.utils.ActivityUtils;
import callbacks.AccountCallback;
import dialogs.ConfirmDialogFragment;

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
        // The binding must exist before any of the view setup below touches it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        ActivityUtils.setupWindow(this);

        setSupportActionBar(binding.toolbar);
        // The toolbar's navigation icon uses the same back handling as the system back key, which
        // SuperActivity routes to handleBackPress.
        binding.toolbar.setNavigationOnClickListener(v -> handleBackPress());
        String title = getIntent().getStringExtra("title");
        binding.headerTitle.setText(title != null ? title : "");
        binding.shareButton.setVisibility(View.GONE);
        binding.deleteAccountButton.setVisibility(View.GONE);
        // Delete-account mode (SettingsFragment's confirmed delete): the page's delete button asks
        // the back end for the deletion.
        if (getIntent().getBooleanExtra("isDeleteAccountView", false)) {
            binding.deleteAccountButton.setVisibility(View.VISIBLE);
            binding.deleteAccountButton.setOnClickListener(v -> deleteAccount());
        }
        // The layer stays hidden until a delete request starts. The success path never hides it
        // again, because openGameMenu finishes this screen.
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
        // Without a url the web view stays blank, but the toolbar and buttons are still set up.
        if (url != null) {
            binding.webView.loadUrl(url);
        }
    }

    /**
     * As LocalContentActivity's delete: "1" marks the account deleted, logs out and opens the
     * profile tab; "0" or no answer keep the account and say so.
     */
    private void deleteAccount() {
        AnalyticsTracker.getInstance().logMappedEvent("ConfirmDeleteAccount");
        binding.loadingLayer.setVisibility(View.VISIBLE);
        // Inside the anonymous callbacks, this would refer to the callback, so the activity is
        // captured here.
        WebActivity activity = this;
        getApp().deleteAccount(new AccountCallback() {
            @Override
            public void onConnectionError() {
                activity.showDeleteResult(R.string.please_connect_to_internet);
            }

            @Override
            public void onResponse(StatusWithMessage status) {
                // Any status other than "1" counts as a failed deletion.
                if (!status.getStatus().equals("1")) {
                    activity.showDeleteResult(R.string.errorwhiledeletingaccount);
                    return;
                }
                AnalyticsTracker.getInstance().logMappedEvent("FinishDeleteAccountRequest");
                // commit writes the flag and message right away, before the logout starts. The
                // next screen's onResume then finds them, shows the message once and clears them.
                activity.getApp().getPreferences().edit().putBoolean("hasAccountDeleted", true)
                        .putString("accountDeletedMsg", status.getMessage()).commit();
                activity.getApp().logOut(result -> {
                    // Only a logout answer of "1" leaves this screen, opening the main screen on
                    // the profile tab. Any other answer reports the connection message.
                    if (result.equals("1")) {
                        activity.openGameMenu(activity, R.id.menu_profile);
                    } else {
                        AnalyticsTracker.getInstance().logMappedEvent("FailedLoggedOut");
                        activity.showDeleteResult(R.string.please_connect_to_internet);
                    }
                });
            }
        });
    }

    private void showDeleteResult(int message) {
        binding.loadingLayer.setVisibility(View.GONE);
        // Showing a dialog after the activity has saved its state throws. The exception is
        // recorded in Crashlytics instead of ending the app.
        try {
            ConfirmDialogFragment.newInfoDialog(message, R.string.continue_w).show(getSupportFragmentManager(), "");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void handleBackPress() {
        // Back first walks the page history; webViewType defaults to 0 when the extra is absent.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else if (getIntent().getIntExtra("webViewType", 0) == 2) {
            // Closes this screen together with the ones below it in the task.
            finishAffinity();
        } else {
            finish();
        }
    }
}
