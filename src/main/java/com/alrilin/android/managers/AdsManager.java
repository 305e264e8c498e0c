/*
 * Loads and shows full-screen interstitial ads through Google Mobile Ads (two modes, each with its
 * own ad unit ID) and through Unity Ads, and passes control to a configured fallback network when
 * a load or show fails. requestScoreAd picks one key per call from a configured sequence, and
 * requestByKey maps that key to requestAdMob or requestUnity. The load listeners then either show
 * the ad at once, when the consent flag is set, or record its mode in pendingMode for a later
 * showAd. init must run before any request, and requests are ignored while requestState is -1,
 * which requestByKey changes itself. The fields requestMode, lastMode, consent, pendingMode,
 * interstitialAd and loadedUnityPlacement are shared by these paths and by the listener callbacks,
 * and the AdHost given to setCallback receives the ad state and closing events.
 */
package com.alrilin.android.managers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.lordenex.mindpal.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.alrilin.android.GdprApplication;
import com.alrilin.android.AlrilinApplication;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.ads.metadata.MetaData;

import app.utils.AppLogger;

public class AdsManager {
    /**
     * Created once when the class loads; every caller shares this instance and its ad state
     * through getInstance.
     */
    private static final AdsManager instance = new AdsManager();
    /**
     * Host that gates showing through canShowAd, supplies the Activity and receives ad events;
     * while it is null, showAd and fallbackTo return without doing anything.
     */
    private AdManager.AdHost callback;
    /**
     * Loaded Google interstitial, shared by modes 1 and 12; it is set by the load callback and
     * cleared after dismissal, a show failure, a load failure or clearInterstitial, so a non-null
     * value means an ad is ready to show.
     */
    private InterstitialAd interstitialAd;
    private Context context;

    /**
     * Placement that is loaded and shown for Unity; requestUnity replaces it with the configured
     * ID when that ID is non-empty, and the load listener accepts only loads whose placement
     * equals it.
     */
    String unityPlacement = "Android_Interstitial";
    /**
     * Set by the load listener when the placement is ready and cleared once a show starts or
     * fails; a mode-6 showAd shows only while it is non-null.
     */
    String loadedUnityPlacement = null;
    /**
     * When true, a freshly loaded ad is shown at once; when false, its mode is kept in pendingMode
     * instead. Each request overwrites it with its boolean argument, fallbacks pass it on
     * unchanged, and initUnity resets it to false.
     */
    boolean consent = false;
    // 1 = AdMob, 6 = Unity, 12 = AdX
    int requestMode = 0;
    /**
     * -1 blocks requestAdMob and requestUnity; any other value lets them run, and requestByKey
     * sets 3 before dispatching.
     */
    private int requestState = -1;
    /**
     * Mode of an ad that loaded while consent was false and is waiting to be shown, or -1; every
     * new request, showAd and onAppBackground reset it to -1.
     */
    int pendingMode = -1;

    /**
     * App ID recorded by the last initAdMob; requestAdMob runs initialization again whenever it
     * differs from the configured ID.
     */
    private String admobAppId;

    private AdsManager() {
    }

    // fromMode: 0 = AdMob, 1 = AdX
    private int getFallbackMode(int fromMode) {
        // Mode 1 reads the AdX fallback, and every other value, including 0, reads the AdMob
        // fallback; the result is a code that fallbackTo interprets.
        if (fromMode == 1) {
            return ConfigManager.getInstance().getConfig().getAdxFallback();
        } else {
            return ConfigManager.getInstance().getConfig().getAdmobFallback();
        }
    }

    public static AdsManager getInstance() {
        return instance;
    }

    private void initAdMob() {
        // Without a context from init nothing can be initialized, so the method returns silently.
        if (context == null) return;
        String appId = ConfigManager.getInstance().getConfig().getAdmobAppId();
        // Prefers the configured app ID and uses the bundled string resource when the config has
        // none or an empty one; the ID is only recorded here, and MobileAds.initialize below is
        // not given it.
        admobAppId = appId != null && !appId.isEmpty() ? appId : context.getString(R.string.admob_app_id);
        // The completion listener is empty, so no request waits for initialization to finish.
        MobileAds.initialize(context, initializationStatus -> {
        });

    }


    public void setRequestState(int state) {
        requestState = state;
    }


    public void showAd(int requestMode) {
        // Three guards must pass (a context, a host that agrees to show, and no GDPR requirement
        // on the application); otherwise nothing is shown and pendingMode keeps its value.
        if (context == null) return;

        if (callback == null || !callback.canShowAd()) return;

        // Casts the application context to GdprApplication, so the app's Application class must be
        // one.
        if (((GdprApplication) context.getApplicationContext()).gdprRequired) return;
        // Clears the held mode before showing; if no ad is loaded for the requested mode, nothing
        // is shown and the held mode is still gone.
        pendingMode = -1;
        switch (requestMode) {
            // Modes 1 and 12 share the single interstitialAd slot; onAdPrepare runs before show,
            // and the rest of the lifecycle arrives in fullScreenCallback.
            case 1:
            case 12:
                if (interstitialAd != null) {
                    callback.onAdPrepare();
                    interstitialAd.show(callback.getActivity());
                }
                break;
            case 6:
                if (loadedUnityPlacement != null) {
                    UnityAds.show(callback.getActivity(), unityPlacement, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                            AppLogger.error("Ads", "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message);
                            // Clears the ready flag so the spent placement cannot be shown again,
                            // then moves to the configured Unity fallback.
                            loadedUnityPlacement = null;
                            fallbackTo(ConfigManager.getInstance().getConfig().getUnityFallback());
                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            AppLogger.debug("Ads", "onUnityAdsShowStart: " + placementId);
                            // Once a show starts the placement is spent; clearing it makes a later
                            // mode-6 showAd do nothing until a new load succeeds.
                            loadedUnityPlacement = null;
                            AdsManager.this.callback.setAdState(true, true);

                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            AppLogger.debug("Ads", "onUnityAdsShowClick: " + placementId);
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                            AppLogger.debug("Ads", "onUnityAdsShowComplete: " + placementId);
                            // Completion, whatever its state, ends the request with
                            // onAdRequest(false); unlike the Google path, no onAdClosed is sent.
                            AdsManager.this.callback.onAdRequest(false);
                        }
                    });
                }
                break;
        }
    }

    public void clearInterstitial() {
        interstitialAd = null;
    }

    public int getPendingMode() {
        return pendingMode;
    }

    /**
     * A held-back ad is not shown after the app comes back from the background.
     */
    public void onAppBackground() {
        pendingMode = -1;
    }


    public void init(Context context) {
        // Must run before any request, because every request and show returns early while context
        // is null; Unity is initialized separately, by initUnity or requestUnity.
        this.context = context;
        initAdMob();
    }

    public void initUnity() {
        if (context == null) return;
        consent = false;
        // Consent metadata is committed before initialize is called, so Unity has it from the
        // start.
        syncUnityConsent();

        // Initializes only once, and the listeners only log, so a load happens only on a later
        // requestUnity call made after initialization completes.
        if (!UnityAds.isInitialized()) {
            UnityAds.setDebugMode(AlrilinApplication.isDebuggable());
            UnityAds.initialize(context, context.getString(R.string.unity_game_id), new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    AppLogger.debug("Ads", "Unity Initialized Successful");
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    AppLogger.error("Ads", "Unity Initialize failed : " + message);
                }
            });
        }
    }


    /**
     * Mode, 0 or 1, of the latest requestAdMob; the show-failure path picks its fallback from it,
     * and fallbackTo uses it to avoid requesting the same Google mode again.
     */
    private int lastMode = 0;
    /**
     * One callback serves every loaded interstitial; onAdLoaded attaches it, so show events for
     * both modes arrive here.
     */
    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Dropping the used ad makes showAd do nothing until the next load.
            interstitialAd = null;
            if (callback != null) {
                callback.onAdRequest(false);
                callback.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            AppLogger.error("Ads", "Error AdMob " + adError);
            interstitialAd = null;
            // This callback is shared and carries no mode of its own, so lastMode is used as the
            // failed ad's mode.
            fallbackTo(getFallbackMode(lastMode));
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            if (callback != null) {
                callback.setAdState(true, true);
                callback.onAdShown();
            }
            AnalyticsTracker.getInstance().logMappedEvent("showAdmob");
        }
    };

    // mode: 0 = AdMob, 1 = AdX
    public void requestAdMob(boolean allowNPA, int mode) {
        if (context == null) return;
        // Silently ignored before init or while requestState is -1.
        if (requestState == -1) return;
        lastMode = mode;
        consent = allowNPA;
        pendingMode = -1;
        // Mode 0 becomes requestMode 1 and mode 1 becomes 12, so showAd and pendingMode use the
        // codes 1 and 12, while lastMode and the fallbacks keep 0 and 1.
        requestMode = mode == 1 ? 12 : 1;
        AppLogger.debug("Ads", "Requesting AdMob mode=" + mode);
        // Initializes again when no app ID was recorded or the configured one changed since
        // initAdMob ran.
        if (admobAppId == null || !admobAppId.equals(ConfigManager.getInstance().getConfig().getAdmobAppId())) {
            initAdMob();
        }
        // The ad unit ID comes from the config for the mode (the AdX ID for mode 1), or from the
        // matching string resource when that value is null or empty.
        String scoreId = ConfigManager.getInstance().getConfig().getAdmobInterIdScore();
        if (mode == 1)
            scoreId = ConfigManager.getInstance().getConfig().getAdxInterIdScore();


        if (scoreId == null || scoreId.isEmpty())
            scoreId = context.getString(mode == 1 ? R.string.adx_score_id : R.string.admob_score_id);

        final int finalMode = mode;
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Without full GDPR consent the request carries npa=1 in the AdMob adapter extras; the
        // allowNPA argument does not affect this and only decides whether the ad is shown on load.
        if (!UserManager.getInstance().hasFullGdprConsent()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }


        InterstitialAd.load(context, scoreId, adRequestBuilder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                // The shared callback must be attached before any show, or dismissal, failure and
                // shown events will not reach the host.
                interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                // Shows at once when the request allowed it; otherwise the 1 or 12 code is stored
                // for a later showAd, which the host can read through getPendingMode.
                if (consent) {
                    showAd(requestMode);
                } else {
                    pendingMode = requestMode;
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AppLogger.debug("Ads", "Error AdMob " + loadAdError);
                interstitialAd = null;
                // finalMode, captured when the request was made, picks the fallback for this load.
                fallbackTo(getFallbackMode(finalMode));
            }
        });
    }


    /**
     * Routes a fallback code: 0 ends with onAdRequest(true), 6 requests Unity, 1 requests AdMob
     * mode 0, and any other value requests the AdX mode, each carrying the current consent flag. A
     * Google fallback that would repeat lastMode ends instead: for example, AdX fails with
     * fallback 1, so mode 0 is requested; if that fails and its own fallback is also 1, lastMode
     * is now 0, so onAdRequest(true) is sent.
     */
    public void fallbackTo(int fallbackMode) {
        if (context == null || callback == null) return;

        switch (fallbackMode) {
            case 0:
                callback.onAdRequest(true);
                break;
            case 1:
                if (lastMode != 0)
                    requestAdMob(consent, 0);
                else
                    callback.onAdRequest(true);
                break;
            case 6:
                requestUnity(consent);
                break;
            default:
                if (lastMode != 1)
                    requestAdMob(consent, 1);
                else
                    callback.onAdRequest(true);
        }
    }

    /**
     * Keys map to networks: u is Unity, x is the AdX mode, and f, a, m or any unknown key is AdMob
     * mode 0; null, empty or "_" requests nothing and leaves requestState unchanged.
     */
    public synchronized void requestByKey(String adKey, boolean consent) {
        if (adKey == null || adKey.isEmpty() || adKey.equals("_")) return;

        // Moves requestState off -1 so the request can run, and clears AdManager's current ad
        // before the new load.
        setRequestState(3);
        AdManager.getInstance().clearAd();

        switch (adKey) {
            case "u":
                requestUnity(consent);
                break;
            case "f":
            case "a":
            case "m":
                requestAdMob(consent, 0);
                break;
            case "x":
                requestAdMob(consent, 1);
                break;
            default:
                requestAdMob(consent, 0);
        }
    }


    /**
     * Walks the configured key string one character per call and keeps the position in
     * UserManager. With "ux_" and a stored index of 3, the index wraps to 0, "u" is requested and
     * 1 is stored. A "_" character skips that turn but still advances the index, and a null or
     * empty config requests nothing.
     */
    public synchronized void requestScoreAd(boolean consent) {
        String seqKey = ConfigManager.getInstance().getConfig().getScoreAd();


        if (seqKey != null && !seqKey.isEmpty()) {
            int index = UserManager.getInstance().getScoreAdIndex();
            if (index >= seqKey.length())
                index = 0;
            seqKey = String.valueOf(seqKey.charAt(index));
            UserManager.getInstance().setScoreAdIndex(index + 1);
        }

        if (seqKey == null || seqKey.isEmpty() || seqKey.equals("_")) return;

        requestByKey(seqKey, consent);
    }


    public void requestUnity(boolean consent) {
        AppLogger.debug("Ads", "Loading Unity");
        if (context == null) return;
        if (requestState == -1) return;
        // Unlike requestAdMob, this method does not update lastMode, so a later Google fallback
        // compares against the last Google mode.
        this.consent = consent;
        pendingMode = -1;
        AppLogger.debug("Ads", "Requesting Unity");
        // Matches WebView debugging, which is process-wide, to the debuggable flag.
        WebView.setWebContentsDebuggingEnabled(AlrilinApplication.isDebuggable());


        syncUnityConsent();
        // A load starts only when Unity is already initialized, and the configured ad ID replaces
        // the placement when it is non-empty.
        if (UnityAds.isInitialized()) {
            String id = ConfigManager.getInstance().getConfig().getUnityAdId();
            if (!TextUtils.isEmpty(id))
                unityPlacement = id;
            UnityAds.load(unityPlacement, unityLoadListener);
        }

        // The load listener accepts a loaded placement only while requestMode is still 6, so a
        // later Google request makes a late Unity load be ignored.
        requestMode = 6;


        // There are three outcomes: when Unity is not initialized, initialization starts and
        // nothing loads now; when a placement from an earlier load is still marked loaded, it is
        // held as pending; otherwise the configured Unity fallback is requested at once.
        if (!UnityAds.isInitialized()) {
            initUnity();

        } else if (loadedUnityPlacement != null) {
            pendingMode = requestMode;

        } else {
            fallbackTo(ConfigManager.getInstance().getConfig().getUnityFallback());
        }

    }

    /**
     * One listener instance serves every Unity load and reaches back into this manager's
     * package-private fields.
     */
    private final IUnityAdsLoadListener unityLoadListener = new UnityAdsLoadCallback(AdsManager.this);


    /**
     * The second argument is not used.
     */
    public void setCallback(AdManager.AdHost callback, boolean dummy) {
        this.callback = callback;
    }


    public void syncUnityConsent() {
        if (context == null) return;
        AppLogger.debug("ScoreAdsManager", "addUnityConsent: " + UserManager.getInstance().hasFullGdprConsent());
        // Writes UserManager's full-consent result under gdpr.consent, and commit applies it; both
        // initUnity and requestUnity call this first, so a change reaches Unity before
        // initialization or loading.
        MetaData gdprMetaData = new MetaData(context);
        // Pass the user's GDPR consent to Unity
        gdprMetaData.set("gdpr.consent", UserManager.getInstance().hasFullGdprConsent());
        gdprMetaData.commit();
    }

}
