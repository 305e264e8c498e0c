package com.alrilin.android.managers

import android.content.Context

/**
 * Work done each time the app comes back to the foreground: the time is kept and the ad manager
 * gets its resume call.
 */
object ForegroundManager {
    var lastForegroundTime = 0L
        private set

    fun onForeground(context: Context) {
        lastForegroundTime = System.currentTimeMillis()
        AdManager.getInstance().onResume()
    }
}
