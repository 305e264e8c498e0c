package com.alrilin.android.managers

import android.content.Context

/**
 * Called by the application each time its first activity starts again: keeps when the app last
 * came to the foreground.
 */
object ForegroundManager {
    var lastForegroundTime = 0L
        private set

    fun onForeground(context: Context) {
        lastForegroundTime = System.currentTimeMillis()
    }
}
