/*
 * Receives Unity Ads load results for AdsManager. A ready placement is accepted on the UI thread
 * only if it matches the manager's placement while the manager is still in Unity mode; it is then
 * shown at once or held as pending. A failed load hands control to the configured Unity fallback.
 */
package com.alrilin.android.managers;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.misc.Utilities;

import app.utils.AppLogger;

class UnityAdsLoadCallback implements IUnityAdsLoadListener {

    final AdsManager adsManager;

    UnityAdsLoadCallback(AdsManager manager) {
        adsManager = manager;
    }

    @Override
    public void onUnityAdsAdLoaded(String placementId) {
        AppLogger.debug("Ads", "Unity Ads load ad for " + placementId);
        Utilities.runOnUiThread(() -> {
            if (placementId == null) return;
            if (placementId.equals(adsManager.unityPlacement) && adsManager.requestMode == 6) {
                adsManager.loadedUnityPlacement = placementId;
                if (adsManager.consent)
                    adsManager.showAd(6);
                else
                    adsManager.pendingMode = 6;
            }
        });
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        AppLogger.error("Ads", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
        // Runs on whichever thread Unity delivers the failure on, not through the UI-thread post
        // used for a successful load.
        adsManager.fallbackTo(ConfigManager.getInstance().getConfig().getUnityFallback());
    }
}
