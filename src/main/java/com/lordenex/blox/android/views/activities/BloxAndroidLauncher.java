package com.lordenex.blox.android.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.lordenex.blox.android.managers.AdsConfigurationLoader;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.blox.android.managers.ReviveManager;
import com.lordenex.blox.android.model.AdsConfiguration;
import com.lordenex.blox.android.views.activities.base.BaseAndroidLauncher;
import com.lordenex.blox.android.views.custom.BannerAdView;
import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AdManager;
import com.alrilin.android.managers.AdsManager;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.TextRenderer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.databinding.GameLayoutBinding;

import callbacks.ActivityCallbacks;

import app.game.GameLoader;

import app.utils.DateUtils;

import app.theme.ThemeColors;

import theme.ThemeStore;

/**
 * This class is the host wrapper for the libGDX application and Subclass of {@link BaseAndroidLauncher}
 */
public class BloxAndroidLauncher extends BaseAndroidLauncher implements Observer<AdsConfiguration>, AdManager.AdHost {
    /**
     * Set in onCreate, so it is null before the activity is created; the callbacks in
     * LauncherCallbacks read it directly.
     */
    GameLayoutBinding binding;
    private final ActivityCallbacks listener = new LauncherCallbacks(this);
    /**
     * Created in applyTheme before initGame, so the game never gets the callbacks before this
     * exists; LauncherCallbacks skips its posted work while it is null.
     */
    Handler handler;
    final ThemeStore themeStore = new ThemeStore();
    private boolean adsInitialized = false;
    private BannerAdView bannerAdView;

    //region Support Methods

    /**
     * Display The Overlay layout if user has not opted out of rewarded video ads.
     */
    final void showOverlay() {
        // if user opted out of showing rewarded video ads then do not display the overlay.
        if (!BloxUserManager.INSTANCE.isNotOptedOut())
            return;
        // Make sure we only call Ads initialize code one time.
        if (!adsInitialized) setupBanner();
        // Display the overlay.
        binding.adLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Show the Overlay background view based on the type of caller.
     *
     * @param from the code for which screen is calling to display the overlay
     */
    final void showBackground(int from) {
        // if user opted out of showing rewarded video ads then do not display the background image.
        if (!BloxUserManager.INSTANCE.isNotOptedOut())
            return;
        // Tells which background image to display based on caller type.
        float alpha = 1;
        // Defaults to 300 ms at full alpha; cases 0/default and 2 keep both, and case 4 keeps only
        // the duration.
        long duration = 300;
        switch (from) {
            case 1:
                binding.adOverlayView.setImageDrawable(new ColorDrawable(Color.parseColor(ThemeColors.toHexString(ThemeColors.deepNavyColor(themeStore.getThemeType())))));
                duration = 800;
                alpha = 0.7f;
                break;
            case 2:
                binding.adOverlayView.setImageResource(R.drawable.theme_help_background);
                break;
            case 3:
                binding.adOverlayView.setImageDrawable(new ColorDrawable(Color.parseColor(ThemeColors.toHexString(ThemeColors.deepNavyOutlineColor(themeStore.getThemeType())))));
                duration = 150;
                alpha = 0.7f;
                break;
            case 4:
                binding.adOverlayView.setImageDrawable(new ColorDrawable(Color.BLACK));
                alpha = 0.7f;
                break;
            case 5:
                binding.adOverlayView.setImageDrawable(new ColorDrawable(Color.parseColor(ThemeColors.toHexString(ThemeColors.deepNavyColor(themeStore.getThemeType())))));
                alpha = 0.9f;
                break;
            case 0:
            default:
                binding.adOverlayView.setImageResource(R.drawable.pop_stage_background);
        }
        // Display the background view and animate the transition.
        binding.adOverlayView.setVisibility(View.VISIBLE);
        // Reset to transparent first so every show fades in from zero, even when the view is
        // already visible.
        binding.adOverlayView.setAlpha(0f);
        binding.adOverlayView.animate().alpha(alpha).setStartDelay(0L).setDuration(duration).start();

    }

    /**
     * Hide The Overlay layout
     */
    final void hideOverlay() {
        binding.adLayout.setVisibility(View.GONE);
    }

    /**
     * Hide the Overlay background view based on the type of caller.
     *
     * @param from the code for which screen is calling to hide the overlay
     */
    final void hideBackground(int from) {
        // start the animation based on the caller type.
        long duration = 340L;
        // Codes without a case, such as 0 and 5, keep 340 ms; code 1 hides at once, and its end
        // action still sets GONE.
        switch (from) {
            case 2:
                duration = 250L;
                break;
            case 3:
                duration = 150L;
                break;
            case 4:
                duration = 200L;
                break;
            case 1:
                duration = 0L;
                break;
        }
        // hide the background view after the animation is finished.
        binding.adOverlayView.animate().alpha(0f).setStartDelay(0L).setDuration(duration)
                .withEndAction(() -> binding.adOverlayView.setVisibility(View.GONE))
                .start();
    }

    /**
     * Apply the selected theme and perform the following:
     * start game, setup background based on theme selection.
     * Check if user has watched the tutorial before displaying ads.
     */
    private void applyTheme() {
        // Bound to the thread running onCreate, so everything posted through it runs on the UI
        // thread.
        handler = new Handler();
        // Falls back to theme 0 when no theme was saved; LauncherCallbacks.onThemeChanged writes
        // the same key.
        int themeType = getAppController().getPreferences().getInt("themeType", 0);
        themeStore.setThemeType(themeType);
        binding.gameBackground.setBackgroundColor(Color.parseColor(ThemeColors.toHexString(ThemeColors.darkOrWhiteColor(themeType))));
        // Only theme 2 loads an image on top of the solid background color.
        if (themeType == 2)
            binding.gameBackground.setController(TextRenderer.loadImage(getContext(), AssetCache.AssetPaths.bloxWoodBackground, binding.gameBackground));
        binding.gameLoader.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.toHexString(ThemeColors.accentBlueColor(themeType))),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        binding.gameLoader.setAlpha(0.4f);
        // Themes 1 and 2 mark themes as unlocked the first time either is applied.
        if ((themeType == 1 || themeType == 2) && !UserManager.getInstance().isThemeUnlocked())
            UserManager.getInstance().setThemeUnlocked(true);

        // The game view is added before the banner is set up, so the game can start even when ads
        // are skipped.
        initGame();

        // perform the following only if user opted in.
        setupBanner();
    }

    /**
     * Returns without setting adsInitialized when the user opted out or the tutorial is not done,
     * so a later showOverlay can try again. A nonzero hide-banner config still counts as
     * initialized but leaves bannerAdView null, so onChanged then does nothing.
     */
    private void setupBanner() {
        // if user has not watched tutorial yet or opted out of ads exit immediately.
        BloxUserManager userManager = BloxUserManager.INSTANCE;
        if (!userManager.isNotOptedOut() || !userManager.isTutorialStepDone())
            return;
        // Make ads visible for user and setup the background based on theme selection.
        binding.adLayout.setVisibility(View.VISIBLE);
        binding.adLayout.setBackgroundColor(Color.parseColor(ThemeColors.toHexString(ThemeColors.ashBlueColor(themeStore.getThemeType()))));
        binding.adOverlayView.setVisibility(View.GONE);
        if (userManager.isEligibleForInterstitial())
            binding.adOverlayView.setImageResource(R.drawable.theme_help_background);
        else
            binding.adOverlayView.setImageResource(R.drawable.pop_stage_background);
        // set flag that ads were initialized.
        adsInitialized = true;
        // if banner has config hide banner then do not display banner and exit the method.
        if (ConfigManager.getInstance().getConfig().getHideBloxBanner() != 0)
            return;
        // A new view is added on each call that gets this far; adsInitialized keeps showOverlay
        // from repeating it.
        bannerAdView = new BannerAdView(this);
        binding.adContainer.addView(bannerAdView);
        // ensure that banner view is setup before setting up the ads configuration object.
        binding.adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so this runs once and the observer is registered only once per
                // banner.
                binding.adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Observe the ads configuration now that the banner container is laid out.
                AdsConfigurationLoader.getLoader().observeForever(BloxAndroidLauncher.this);
            }
        });
    }

    /**
     * This is the game entry point called initially
     */
    private void initGame() {
        // Settings for the libGDX surface passed to initializeForView below.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.a = 8;
        config.b = 8;
        config.g = 8;
        config.r = 8;
        config.useImmersiveMode = true;
        View content = initializeForView(new GameLoader(listener, themeStore), config);
        binding.gameContainer.addView(content);
    }
    //endregion

    @Override
    public void onChanged(AdsConfiguration object) {
        // if user has not opted in or config not available then exit method immediately.
        if (!BloxUserManager.INSTANCE.isNotOptedOut() || object == null)
            return;
        List<AdsConfiguration.BannerAd> banners = object.getBanners();
        // if there are banners and banner view is available set the adsconfig on the banner view.
        if (banners != null && !banners.isEmpty() && bannerAdView != null) {
            bannerAdView.setBannersList(banners);
            bannerAdView.showBanners(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000 is the request code used by LauncherCallbacks.showRewardAd; if the result carries
        // no data, status 0 is reported.
        if (requestCode == 2000) {
            int rewardStatus = 0;
            if (data != null)
                rewardStatus = data.getIntExtra("RewardStatusResponse", 0);
            ReviveManager.INSTANCE.notifyReward(rewardStatus);
        }
    }

    //region Lifecycle Callbacks

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The binding must exist before applyTheme, which reads all the views from it.
        binding = DataBindingUtil.setContentView(this, R.layout.blox_launcher);
        AnalyticsTracker.getInstance().logEventNoop(AnalyticsTracker.getInstance().screenName(BloxAndroidLauncher.class.getName()));
        applyTheme();
        // no refresh on start for a fresh launch without saved state
        if (savedInstanceState == null) shouldRefresh = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the banner, stops observing the config and drops pending handler posts, so
        // queued callbacks never touch views after destroy.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        AdsConfigurationLoader.getLoader().removeObserver(this);
        handler.removeCallbacksAndMessages(null);
        // Reset so a new setupBanner runs if this instance is used again.
        adsInitialized = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // pause banners when app goes background
        if (bannerAdView != null)
            bannerAdView.pause();
        // The banner pauses before super.onPause and resumes after super.onResume, mirroring the
        // lifecycle order.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad SDKs start once consent no longer holds them back, as the setup screens start
        // them; the launcher in front hosts the interstitials it asks for (LauncherCallbacks).
        AlrilinApplication app = (AlrilinApplication) getApplication();
        if (!app.sdksInitialized && !app.gdprRequired) app.initSdks();
        AdsManager.getInstance().setCallback(this, true);
        AdManager.getInstance().setCallback(this, true);
        // resume banners when app comes to the front
        if (bannerAdView != null)
            bannerAdView.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // refresh the config when asked for or when it is not loaded yet.
        if (getIntent().getBooleanExtra("refreshXML", true) && shouldRefresh)
            getAppController().refreshConfig(this);
        else {
            if (!UserManager.getInstance().isConfigLoaded())
                getAppController().refreshConfig(this);
        }
        getAppController().loadData();
        // get the last open date stored before this start.
        String s = PlayerManager.getInstance().getCurrentGamesDate2();
        PlayerManager playerManager = PlayerManager.getInstance();
        if (shouldRefresh) {
            // reset the stored game data.
            PlayerManager.getInstance().clearGameData();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            PlayerManager.getInstance().setAppAlarmHours2(calendar.get(Calendar.HOUR_OF_DAY));
            PlayerManager.getInstance().setAppAlarmMinuts2(calendar.get(Calendar.MINUTE));
            PlayerManager.getInstance().getAppAlarmDays2().clear();
            PlayerManager.getInstance().setAppAlarmDays2(DateUtils.getUpcomingWeeks(calendar.getTime(), false));
            getAppController().startSession();
            // only when no date is stored yet or the stored date is not today
            if (PlayerManager.getInstance().getCurrentGamesDate2() == null
                    || !DateUtils.formatDate(new Date()).equals(PlayerManager.getInstance().getCurrentGamesDate2())) {
                String str1 = DateUtils.formatDate(new Date());
                // A day entry for today with at least one count is updated; otherwise a new one is
                // created.
                if (playerManager.hasSavedGamesForDate(str1)
                        && playerManager.getDayCount(str1) >= 1) {
                    playerManager.setCurrentGamesDate2(str1);
                    playerManager.restoreTodayGames();
                    playerManager.saveTodayGames();
                } else {
                    playerManager.setGamesOfToday();
                    playerManager.setCurrentGamesDate2(str1);
                    playerManager.saveTodayGames();
                }
                // Persisted after the day entry is stored, so the saved state includes today's
                // entry.
                playerManager.savePlayer();
                // report the day the user opened the game, only if a date was stored before.
                if (s != null)
                    getAppController().reportDailyOpen(false);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
//endregion

    //region AdHost

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean canShowAd() {
        return isActive;
    }

    /** The ad covers the launcher, which libGDX pauses and resumes with it. */
    @Override
    public void onAdPrepare() {
    }

    @Override
    public void setAdState(boolean ready, boolean showing) {
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClosed() {
    }

    /** Nothing waits for the ad: the game goes on either way. */
    @Override
    public void onAdRequest(boolean launch) {
    }
    //endregion
}
