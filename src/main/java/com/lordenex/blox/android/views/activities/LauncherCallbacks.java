/*
 * Bridges the game's callbacks to the launcher activity that created it, reading and changing the
 * launcher's handler, binding, theme store and ad state directly. Most view work is posted to the
 * launcher's handler, which applyTheme creates during onCreate on the main thread, so those
 * changes run there. Ad requests go to AdsManager, and the score and reward screens are started as
 * new activities. A reward ad finishes its round trip in the launcher's onActivityResult, which
 * hands the result back to ReviveManager.
 */
package com.lordenex.blox.android.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.lordenex.blox.android.managers.ReviveManager;
import com.alrilin.android.managers.AdsManager;
import com.alrilin.android.views.activities.game.OnScoreActivity;
import com.alrilin.android.views.activities.game.RewardAdActivity;

import callbacks.CallbackHelper;
import callbacks.ActivityCallbacks;

import app.utils.EventBus;

import app.theme.ThemeColors;

class LauncherCallbacks implements ActivityCallbacks {
    /**
     * Package-level access to the launcher's fields lets every callback reach the same binding and
     * handler that the activity uses.
     */
    final BloxAndroidLauncher launcher;

    LauncherCallbacks(BloxAndroidLauncher activity) {
        launcher = activity;
    }

    @Override
    public void onThemeChanged(final int i) {
        // The handler stays null until applyTheme runs, so a callback that arrives earlier is
        // dropped, not queued.
        if (launcher.handler != null)
            launcher.handler.post(() -> {
                launcher.themeStore.setThemeType(i);
                launcher.binding.adLayout.setBackgroundColor(Color.parseColor(ThemeColors.toHexString(ThemeColors.ashBlueColor(i))));
                // save the theme done on the game to session.
                launcher.getAppController().getPreferences().edit().putInt("themeType", i).apply();
            });
    }

    @Override
    public void onGameStarted() {
        CallbackHelper.onGameStarted(this);
    }

    @Override
    public void onGameLoaded() {
        if (launcher.handler != null)
            launcher.handler.post(() ->
                    launcher.binding.gameLoaderContainer.animate().alpha(0f).setDuration(100)
                            .withEndAction(() -> launcher.binding.gameLoaderContainer.setVisibility(View.GONE)).start());
    }

    @Override
    public void setOverlayVisible(final boolean show) {
        if (launcher.handler != null)
            launcher.handler.post(() -> {
                if (show)
                    launcher.showOverlay();
                else
                    launcher.hideOverlay();
            });
    }

    @Override
    public void updateAds(boolean show, boolean showRewarded) {
        CallbackHelper.updateAds(this, show, showRewarded);
    }

    @Override
    public ViewGroup getAdContainer() {
        return CallbackHelper.getAdContainer(this);
    }

    @Override
    public void setBannerVisible(boolean show) {
        CallbackHelper.setBannerVisible(this, show);
    }

    @Override
    public Activity getActivity() {
        return launcher;
    }

    @Override
    public void onInterstitialRequested(boolean flag) {
        // The 400 ms delay checks isActive and the ad settings again when the ad is about to show,
        // so it is skipped if the launcher left the foreground in the meantime.
        if (launcher.isAdAllowed(3)) {
            // no interstitial is ready yet, so load one.
            if (AdsManager.getInstance().getPendingMode() == -1)
                launcher.runOnUiThread(() -> AdsManager.getInstance().requestScoreAd(true));
            else {
                // only show the interstitial when the launcher is active and the ad settings allow it.
                if (launcher.handler != null)
                    launcher.handler.postDelayed(() -> {
                        // show the ready interstitial ad
                        if (launcher.isActive && launcher.adSettings.allowsInterstitial())
                            AdsManager.getInstance().showAd(AdsManager.getInstance().getPendingMode());

                    }, 400L);
            }
        }
    }

    @Override
    public void onGameEvent(int flag) {
        // Only event 4 is acted on: it posts APP_WAS_BACKGROUND with false and closes the
        // launcher, while any other value does nothing.
        if (flag == 4 && launcher.handler != null)
            launcher.handler.post(() -> {
                EventBus.getInstance().post(EventBus.BusEvent.APP_WAS_BACKGROUND, false);
                launcher.finish();
            });

    }

    @Override
    public void showScore(final int gameType) {
        if (launcher.handler != null)
            launcher.handler.post(() -> launcher.finish());

        // The finish is posted, but this start runs at once on the calling thread, so the score
        // screen is requested before the launcher finishes.
        launcher.startActivity(new Intent(launcher, OnScoreActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("gameType", gameType));
    }

    @Override
    public void onGameRestarted() {
        CallbackHelper.onGameRestarted(this);
    }

    @Override
    public void showRewardAd(RewardAdActivity.RewardResult rewardCallback) {
        ReviveManager.INSTANCE.setRewardCallback(rewardCallback);
        // Request code 2000 matches the check in the launcher's onActivityResult, which passes on
        // "RewardStatusResponse" and uses 0 when no data comes back.
        launcher.startActivityForResult(new Intent(launcher, RewardAdActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                , 2000);
        // mark that the reward screen was opened
        launcher.rewardScreenOpened = true;
    }

    @Override
    public void setBackgroundVisible(final boolean show, final int from) {
        if (launcher.handler != null)
            launcher.handler.post(() -> {
                if (show) {
                    // The code picks the fade, for example code 3 fades the outline color in to
                    // 0.7 alpha over 150 ms and out again over 150 ms.
                    launcher.showBackground(from);
                } else {
                    launcher.hideBackground(from);
                }
            });
    }
}
