/*
 * Adds one to the app badge count once a configured hour of the day is reached. This happens only
 * for non-premium users, when the remote config does not disable badges and today is not marked as
 * notified. Nothing here records that the worker ran, so each run that passes these checks adds
 * one more.
 */
package com.alrilin.android.managers.local_notification.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alrilin.android.AlrilinApplication;
import app.utils.DateUtils;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.NotificationSettings;
import com.alrilin.android.models.XMLData;

import java.util.Calendar;
import java.util.Date;

public class DailyBatchNotifyWorker extends Worker {

    public DailyBatchNotifyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        AlrilinApplication application = (AlrilinApplication) getApplicationContext();
        boolean isLocalNotificationEnable = !application.isPremium();
        XMLData config = ConfigManager.getInstance().getConfig();
        if(isLocalNotificationEnable && config.getDisableBadge() != 1) {
            if(!NotificationSettings.getSettings().isNotifiedOn(DateUtils.formatDate(new Date()))){
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // The config value is compared with the 24-hour clock hour. With 18, runs from
                // 18:00 to 23:59 add to the badge and earlier runs do nothing.
                if (cal.get(Calendar.HOUR_OF_DAY) >= config.getDailyBadgeTime()) {
                    application.addBadgeCount(1);
                }
            }
        }
        return Result.success();
    }

}
