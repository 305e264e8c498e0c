package com.unity3d.ads;

/** Stand-in for Unity Ads' IUnityAdsInitializationListener (unity-ads, not served here). */
public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
