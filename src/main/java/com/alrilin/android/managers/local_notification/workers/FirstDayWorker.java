/*
 * Shows a single first-day notification to non-premium users, with text from the remote config.
 * The text is the workout message if a workout has started, otherwise the registration message. It
 * checks no date or time, so when it appears depends only on how the work is scheduled. It neither
 * calls addBadgeCount nor writes history.
 */
package com.alrilin.android.managers.local_notification.workers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.NotificationSettings;
import com.alrilin.android.views.activities.app.MainActivity;

public class FirstDayWorker extends Worker {

    public FirstDayWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        AlrilinApplication application = (AlrilinApplication) getApplicationContext();
        if (!application.isPremium()) {
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
            String msg = NotificationSettings.getSettings().hasStartedWorkout() ? ConfigManager.getInstance().getConfig().getFirstDayWorkoutMsg() : ConfigManager.getInstance().getConfig().getFirstDayRegMsg();
            int badgeCount = 1;
            // Id 7771 differs from the ids 888, 999 and 7772 used by the other workers.
            application.showNotification(7771, "App", msg, contentIntent, badgeCount);
        }
        return Result.success();
    }

}
