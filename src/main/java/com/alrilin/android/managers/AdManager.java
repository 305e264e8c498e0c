/*
 * Loads and shows one interstitial ad at a time through the Google Mobile Ads SDK, choosing
 * between two families of ad-unit ids by an integer mode (1 selects ADX ids, other values AdMob
 * ids) and by a placement set from outside. init stores the context and starts SDK initialization,
 * and setCallback must supply a host before any ad can be shown, because showInterstitial returns
 * at once while the host is null. loadAd picks the unit id, requests the ad and shows it from the
 * load callback. A failed load or show walks a config-driven fallback that may reload once with
 * the other mode before telling the host that no ad came. All state lives in the singleton and
 * each load overwrites it.
 */
package com.alrilin.android.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lordenex.mindpal.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.alrilin.android.GdprApplication;
import com.alrilin.android.AlrilinApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.utils.AppLogger;

public class AdManager {

    /**
     * Eagerly created singleton, so getInstance needs no locking.
     */
    private static final AdManager instance = new AdManager();

    /**
     * Holds the AdMob app id last used to initialize the SDK, taken from config or the string
     * resource; loadAd compares it with the config value to decide whether to initialize again.
     */
    private String adUnitId;

    private Context context;
    private AdHost callback;

    /**
     * -1 means no placement, and loadAd then keeps the launch id from resources; 1 and 4 read unit
     * ids from config, and they are also blocked while the pro screen is showing.
     */
    private int placement = -1;
    /**
     * Mode of the most recent load: 1 selects the ADX ids and the ADX fallback, any other value
     * the AdMob ones; the show-failure path reads it to pick its fallback.
     */
    private int mode = 0;
    /**
     * Value onAdLoaded hands to showInterstitial: 12 for mode 1, 1 otherwise, or 0 to suppress the
     * show; only 1 and 12 lead to a show.
     */
    private int pendingShowMode = 0;
    /**
     * Set after a fallback reload, so that a second failure ends the chain with onAdRequest(true)
     * instead of reloading again; every loadAd call clears it.
     */
    private boolean retried = false;
    private InterstitialAd interstitialAd;

    private AdManager() {}

    /**
     * Turns a failed mode into the next showOrFallback mode read from config, for example 0 to
     * give up at once, or 1 or 12 to allow a reload with the other family.
     */
    private int getFallback(int mode) {
        switch (mode)
        {
            case 1:
                return ConfigManager.getInstance().getConfig().getAdxFallback();
            default:
                return ConfigManager.getInstance().getConfig().getAdmobFallback();
        }
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void onResume() {
    }

    /**
     * A show that was waiting for the ad to load is dropped when the app leaves the foreground.
     */
    public void onAppBackground() {
        // With 0 the ad is still stored when its load completes, but showInterstitial ignores mode
        // 0, so it is not shown.
        pendingShowMode = 0;
    }

    public void clearAd() {
        interstitialAd = null;
    }

    /**
     * Test device ids are registered after initialization has been started, and only in debuggable
     * builds.
     */
    public void init(Context ctx) {
        this.context = ctx;
        initializeAds();
        if (AlrilinApplication.isDebuggable())
            setTestDevices();
    }

    private void logAdapterStatuses() {
        if (!AlrilinApplication.isDebuggable()) return;

        InitializationStatus initialization = MobileAds.getInitializationStatus();
        if (initialization == null) return;

        Map<String, AdapterStatus> map = initialization.getAdapterStatusMap();
        for (String adapter_name : map.keySet()) {
            AdapterStatus status = map.get(adapter_name);
            if (status == null) continue;
            AppLogger.debug("Ads", String.format(
                    Locale.ENGLISH, "Adapter name: %s, Description: %s, Latency: %d, State: %s",
                    adapter_name, status.getDescription(), status.getLatency(), status.getInitializationState().name()
            ));
        }
    }

    private void initializeAds() {
        if (context == null)
            return;

        String id = ConfigManager.getInstance().getConfig().getAdmobAppId();
        // A missing or empty config id falls back to the app id bundled as a string resource.
        adUnitId = id == null || id.isEmpty() ? context.getString(R.string.admob_app_id) : id;

        // Initialization runs asynchronously; its listener only logs, and loadAd does not wait for
        // it.
        MobileAds.initialize(context, initializationStatus -> {
            AppLogger.debug("Ads", "Admob Initialized : " + adUnitId);
            if (AlrilinApplication.isDebuggable())
                logAdapterStatuses();
        });
    }

    private void setTestDevices() {
        if (!AlrilinApplication.isDebuggable()) return;
        List<String> testDevices = new ArrayList<>();
        testDevices.add("994B56C2E408A34CB416436DFCCAB8BA");
        testDevices.add("A16AC55B54E504C0C3014411C2913619");
        testDevices.add("C38732C1AF46030376858E884227F337");
        testDevices.add("FBC48FA31327B0F5C211834A523B712D");
        testDevices.add("494AC2BCE7A067BDDE8867C1DEC20AAA");
        // Requests from the listed devices receive test ads; release builds never reach this
        // because of the early return.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder().setTestDeviceIds(testDevices).build()
        );
    }

    /**
     * Starts an asynchronous interstitial load. Each call resets retried and the pending show, so
     * an outside call restarts the fallback chain, while showOrFallback sets retried again only
     * after this call returns.
     */
    public void loadAd(boolean adIdChange, int mode)
    {
        if (context == null) return;
        this.mode = mode;
        this.retried = false;
        this.pendingShowMode = mode == 1 ? 12 : 1;
        AppLogger.debug("Ads", "Requesting AdMob mode=" + mode);

        // Initializes the SDK again whenever the config app id differs from the one used last
        // time.
        if (adUnitId == null || !adUnitId.equals(ConfigManager.getInstance().getConfig().getAdmobAppId()))
            initializeAds();
        // Default unit for placement -1 and any placement not handled below.
        String adId = context.getString(mode == 1 ? R.string.adx_launch_id : R.string.admob_launch_id);

        // Example: placement 1 with mode 1 reads the ADX foreground id from config and, if that is
        // null or empty, uses the adx_foreground_id resource instead.
        switch (placement)
        {
            case 1:
                adId = ConfigManager.getInstance().getConfig().getAdmobInterIdForeground();
                if (mode == 1) adId = ConfigManager.getInstance().getConfig().getAdxInterIdForeground();
                if (adId == null || adId.isEmpty())
                    adId = context.getString(mode == 1 ? R.string.adx_foreground_id : R.string.admob_foreground_id);
                break;
            case 4:
                adId = ConfigManager.getInstance().getConfig().getAdmobInterIdLaunch();
                if (mode == 1) adId = ConfigManager.getInstance().getConfig().getAdxInterIdLaunch();
                if (adId == null || adId.isEmpty())
                    adId = context.getString(mode == 1 ? R.string.adx_launch_id : R.string.admob_launch_id);
                break;
        }

        AdRequest.Builder adRequest = new AdRequest.Builder();
        // Without full consent the request carries npa=1 for the AdMob adapter, which asks for
        // non-personalized ads.
        if (!UserManager.getInstance().hasFullGdprConsent())
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        InterstitialAd.load(context, adId, adRequest.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitial) {
                super.onAdLoaded(interstitial);
                interstitialAd = interstitial;
                interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                // Showing happens from the load callback, so it reaches the screen only if nothing
                // set pendingShowMode to 0 while loading.
                showInterstitial(pendingShowMode);
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AppLogger.debug("Ads", "Error AdMob " + loadAdError);
                interstitialAd = null;
                // Uses the mode this particular load was started with, not whatever mode a later
                // load stored in the field.
                showOrFallback(getFallback(mode));
            }
        });
    }

    /**
     * Each gate returns silently without telling the host, so a blocked show leaves the loaded ad
     * stored and unshown. The application context must be both a GdprApplication and an
     * AlrilinApplication for the casts to succeed.
     */
    private void showInterstitial(int mode)
    {
        if (context == null || callback == null) return;
        if (!callback.canShowAd()) return;
        if (((GdprApplication)context.getApplicationContext()).adsDisabled) return;
        // Launch and foreground placements are held back while the pro screen is showing.
        if ((placement == 4 || placement == 1) && ((AlrilinApplication) context.getApplicationContext()).isProScreenShowing()) return;
        if (mode == 1 || mode == 12)
        {
            if (interstitialAd != null)
            {
                AppLogger.debug("Ads", "Show AdMob");
                callback.onAdPrepare();
                // onAdPrepare runs first so the host can get ready; the ad is shown over the
                // host's current activity.
                interstitialAd.show(callback.getActivity());
            }
        }
    }

    /**
     * Example: a mode 0 load fails and the AdMob fallback is 12; this.mode is 0 and retried is
     * false, so a mode 1 load starts. If that also fails with ADX fallback 1, this.mode is 1 and
     * retried is true, so the host gets onAdRequest(true).
     */
    public void showOrFallback(int mode) {
        if (context == null || callback == null) return;
        switch (mode)
        {
            case 0:
                callback.onAdRequest(true);
                break;
            case 1:
                // retried is assigned after loadAd because loadAd itself clears it; the other
                // order would let a second failure reload again.
                if (this.mode != 0 && !retried) { loadAd(true, 0); retried = true; }
                else callback.onAdRequest(true);
                break;
            case 12:
                if (this.mode != 1 && !retried) { loadAd(true, 1); retried = true; }
                else callback.onAdRequest(true);
                break;
            default:
                if (this.mode != 1 && !retried) { loadAd(true, 1); retried = true; }
                else callback.onAdRequest(true);
                break;
        }
    }

    /**
     * One callback shared by every loaded ad; it reads the current field values at the time each
     * event fires.
     */
    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        /** Called when fullscreen content is dismissed. */
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            //Set the ad reference to null so you don't show the ad a second time.
            interstitialAd = null;
            // The host gets onAdRequest(false) before onAdClosed; false separates a finished ad
            // from the give-up path, which passes true.
            if (callback != null) {
                //notify listener
                callback.onAdRequest(false);
                callback.onAdClosed();
            }
        }

        /** Called when fullscreen content failed to show. */
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            AppLogger.debug("Ads", "Error AdMob " + adError);
            interstitialAd = null;
            // Show failures enter the same fallback chain as load failures, but use the current
            // mode field.
            showOrFallback(getFallback(AdManager.this.mode));
        }

        /** Called when fullscreen content is shown. */
        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            //set ad state
            if (callback != null) {
                // Reports the ad as ready and showing before onAdShown, then an analytics event
                // follows.
                callback.setAdState(true, true);
                callback.onAdShown();
            }
            //track ad display
            AnalyticsTracker.getInstance().logMappedEvent("showAdmob");
        }
    };

    /**
     * The host is kept until replaced, and its activity is read at show time, so it should be the
     * screen currently in front.
     */
    public void setCallback(AdHost callback, boolean immediate)
    {
        this.callback = callback;
    }

    public void setPlacement(int placement)
    {
        this.placement = placement;
    }

    /**
     * Implemented by the screen that hosts ads. onAdRequest(true) means no ad will be shown after
     * fallbacks ran out, onAdRequest(false) follows a dismissed ad, and canShowAd lets the host
     * veto a show.
     */
    public interface AdHost
    {
        void setAdState(boolean ready, boolean showing);
        void onAdRequest(boolean launch);
        void onAdClosed();
        void onAdShown();
        void onAdPrepare();
        Activity getActivity();
        boolean canShowAd();
    }
}
