package notifications;

import android.content.Context;

/**
 * Keeps the application context the notification code posts with; the Application calls init
 * in onCreate.
 */
public class NotificationManager {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
