package com.alrilin.android.views.activities.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alrilin.android.managers.AdsManager;
import com.alrilin.android.managers.PlayerManager;

/**
 * The ads layer of the activities, and the main-screen navigation the tabs use.
 */
public class AdBaseActivity extends IabBaseActivity {
    private static final int PUSH_PERMISSION_REQUEST = 7001;

    /**
     * Called on every start: a loaded interstitial is dropped once the user is subscribed.
     */
    public void refreshAds() {
        if (PlayerManager.getInstance().isSubscribed()) {
            AdsManager.getInstance().clearInterstitial();
        }
    }

    public void setCurrentTab(int tab) {
        getApp().setSelectedTab(tab);
    }

    public void openMenuItem(int menuId) {
        getApp().openMainActivity(this, menuId);
        finish();
    }

    /**
     * Asks once for the notification permission (Android 13 and later) and records that it was
     * offered.
     */
    public void showPushPrompt() {
        getAppPrefs().putInt("showPushPromptOnMain", 2);
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PUSH_PERMISSION_REQUEST);
        }
    }
}
