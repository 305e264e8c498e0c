package com.unity3d.services.core.misc;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Unity Ads' Utilities (unity-ads, not served here): runOnUiThread posts the runnable
 * to the main thread, as the real helper does.
 */
public class Utilities {

    private Utilities() {
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
