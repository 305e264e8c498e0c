/*
 * Small helpers for a media player: a clamped percentage, an mm:ss clock string, and fullscreen
 * system UI flags chosen by the API level, which is read once at class load.
 */
package app.util2;

import android.os.Build;
import android.view.View;

public class PlayerUtils {
    private static final int sdkInt = Build.VERSION.SDK_INT;

    public static int percent(long current, long total) {
        // For example, current 30 and total 120 give 25. A total of 0 or less gives 0, and every
        // result is clamped to 0..100.
        int value = total > 0L ? (int) (current * 1.0d / total * 100.0d) : 0;
        return Math.min(Math.max(0, value), 100);
    }

    public static String formatDuration(long millis) {
        StringBuilder sb = new StringBuilder();
        // Minutes are total minutes and are not wrapped at an hour: 125000 ms gives "02:05", and
        // 3725000 ms gives "62:05".
        long m = millis / 60000L;

        long withinHour = millis % 3600000L;

        long seconds = withinHour % 60000L / 1000L;
        if (m >= 10L) {
            sb.append(m);
        } else if (m > 0L) {
            sb.append(0);
            sb.append(m);
        } else {
            sb.append(0);
            sb.append(0);
        }
        sb.append(":");
        if (seconds >= 10L) {
            sb.append(seconds);
        } else if (seconds > 0L) {
            sb.append(0);
            sb.append(seconds);
        } else {
            sb.append(0);
            sb.append(0);
        }
        return sb.toString();
    }

    /**
     * A null view is ignored, and leaving fullscreen clears all flags to 0.
     */
    public static void setFullscreenFlags(View view, boolean fullscreen) {
        if (view == null) {
            return;
        } else if (!fullscreen) {
            view.setSystemUiVisibility(0);
        } else if (sdkInt >= 19) {
            view.setSystemUiVisibility(0xF06);
        } else if (sdkInt >= 16) {
            view.setSystemUiVisibility(5);
        } else {
            view.setSystemUiVisibility(1);
        }
    }
}
