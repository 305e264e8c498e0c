/*
 * Shows one second-day notification to non-premium users, using the message stored in
 * NotificationHistory. There is no date or time check. Like FirstDayWorker, it neither calls
 * addBadgeCount nor records that it posted.
 */
package com.alrilin.android.managers.local_notification.workers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.NotificationHistory;
import com.alrilin.android.views.activities.app.MainActivity;

public class SecondDayWorker extends Worker {

    public SecondDayWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        AlrilinApplication application = (AlrilinApplication) getApplicationContext();
        if (!application.isPremium()) {
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
            // The message is read when the work runs, so whatever was stored last is shown.
            String msg = NotificationHistory.getInstance().getSecondDayMessage();
            int badgeCount = 1;
            application.showNotification(7772, "App", msg, contentIntent, badgeCount);
        }
        return Result.success();
    }

}
