package com.alrilin.gdx.utils;

import android.util.Log;

/**
 * Debug log of the games: tagged messages go to the Android log.
 */
public class DebugLog {

    private static final DebugLog instance = new DebugLog();

    public static DebugLog get() {
        return instance;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }
}
