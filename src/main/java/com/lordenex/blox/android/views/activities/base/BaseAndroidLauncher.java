package com.lordenex.blox.android.views.activities.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.lordenex.blox.android.managers.BloxUserManager;

/**
 * Base of the Blox launcher: a libGDX AndroidApplication that knows whether it is in front, whether
 * it was restored (shouldRefresh) and whether it sent the player to a rewarded ad.
 */
public class BaseAndroidLauncher extends AndroidApplication {

    /**
     * True until onCreate sees a fresh start; a restored launcher refreshes the config and starts a
     * new session in onStart.
     */
    public boolean shouldRefresh = true;
    /** True between onResume and onPause. */
    public boolean isActive = false;
    /** Set when the rewarded-ad screen was opened; an interstitial is not shown on top of it. */
    public boolean rewardScreenOpened = false;
    public final AdSettings adSettings = new AdSettings();
    private AppController appController;

    public AppController getAppController() {
        if (appController == null)
            appController = new AppController((AlrilinApplication) getApplication());
        return appController;
    }

    public Context getContext() {
        return this;
    }

    /**
     * Ads of any placement are shown only to users who did not opt out of them.
     */
    public boolean isAdAllowed(int placement) {
        return BloxUserManager.INSTANCE.isNotOptedOut();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }

    public class AdSettings {
        /**
         * An interstitial waits until the player is back from a rewarded ad.
         */
        public boolean allowsInterstitial() {
            if (rewardScreenOpened) {
                rewardScreenOpened = false;
                return false;
            }
            return true;
        }
    }

    /**
     * The application-level work the launcher asks for on start: preferences, the remote config,
     * the games data and the player session.
     */
    public static class AppController {
        private final AlrilinApplication application;

        AppController(AlrilinApplication application) {
            this.application = application;
        }

        public SharedPreferences getPreferences() {
            return application.getPreferences();
        }

        public void refreshConfig(Activity activity) {
            application.fetchDataForActivity(activity);
        }

        public void loadData() {
            application.sendGamesMetrics();
        }

        public void startSession() {
            PlayerManager.getInstance().startSession();
        }

        public void reportDailyOpen(boolean firstOpen) {
            PlayerManager.getInstance().incrementOpenCount();
        }
    }
}
