package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger (facebook-core, not served here). App events go
 * to Facebook, which this build does not reach: they are dropped.
 */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
    }
}
