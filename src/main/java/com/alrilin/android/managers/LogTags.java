package com.alrilin.android.managers;

/**
 * Log tags shared by the managers.
 */
public final class LogTags {
    public static final String TAG = "PlayerManager";

    private LogTags() {
    }
}
