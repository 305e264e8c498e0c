package app.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;

/**
 * The window set-up the app's full-screen activities share, called right after setContentView:
 * phones stay in portrait, and the status bar gets the light tint ConsentActivity also uses.
 */
public class ActivityUtils {

    public static void setupWindow(Activity activity) {
        // Tablets (600 dp and wider) keep the orientation the manifest gives.
        if (activity.getResources().getConfiguration().smallestScreenWidthDp < 600) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(Color.parseColor("#20000000"));
        }
    }

    public static void setupActivity(Activity activity) {
        setupWindow(activity);
    }

    public static void configure(Activity activity) {
        setupWindow(activity);
    }
}
