package com.unity3d.ads;

/** Stand-in for Unity Ads' UnityAdsShowOptions (unity-ads, not served here); the app sets none. */
public class UnityAdsShowOptions {
}
