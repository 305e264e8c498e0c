/*
 * Wraps the Android log at debug, error and warning levels, writing only when the application
 * reports itself debuggable and the message holds a non-blank character; otherwise each call does
 * nothing.
 */
package app.utils;

import android.util.Log;

import com.alrilin.android.AlrilinApplication;

public class AppLogger {

    public static void debug(String tag, String msg) {
        // A null or whitespace-only message is dropped before it reaches Log.d, so callers may
        // pass unchecked strings.
        if (AlrilinApplication.isDebuggable() && msg != null && msg.trim().length() > 0) {
            Log.d(tag, msg);
        }
    }

    /**
     * The plain log the callers use for traces; debug level, like debug.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (AlrilinApplication.isDebuggable()&& msg != null && msg.trim().length() > 0) {
            Log.e(tag, msg);
        }
    }

    /**
     * Same checks and the same level as debug.
     */
    public static void debugTrace(String tag, String msg) {
        if (AlrilinApplication.isDebuggable()&& msg != null && msg.trim().length() > 0) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (AlrilinApplication.isDebuggable()&& msg != null && msg.trim().length() > 0) {
            Log.w(tag, msg);
        }
    }
}
