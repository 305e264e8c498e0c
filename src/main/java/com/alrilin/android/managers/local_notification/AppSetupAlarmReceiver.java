/*
 * Posts a setup reminder to users who are not subscribed and have played on at most one day, on
 * the dates listed as setup reminder dates. It runs only when remote config turns on the first-day
 * or second-day push. The message text comes from config, and the date is recorded so the reminder
 * shows at most once per formatted date. The singleton's enabled flag widens the accepted time
 * window for one delivery and is cleared after every delivery.
 */
package com.alrilin.android.managers.local_notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.alrilin.android.AlrilinApplication;
import app.utils.DateUtils;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.NotificationHistory;
import com.alrilin.android.managers.NotificationSettings;
import com.alrilin.android.views.activities.app.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class AppSetupAlarmReceiver extends WakefulBroadcastReceiver {

    private static AppSetupAlarmReceiver instance;
    private boolean enabled = false;

    /**
     * With at most one played day, the config text depends on whether a workout is completed.
     * Otherwise it depends on whether the streak is exactly 1.
     */
    private String getSetupMessage(Context context) {
        if (NotificationSettings.getInstance().getPlayedDays().size() <= 1) {
            //first day
            if (NotificationSettings.getInstance().hasCompletedWorkout()) {
                return ConfigManager.getInstance().getData().getFirstDayWorkoutMsg();
            } else {
                return ConfigManager.getInstance().getData().getFirstDayRegMsg();
            }
        } else {
            //second day
            if (NotificationSettings.getInstance().getStreak() == 1) {
                return ConfigManager.getInstance().getData().getSecondDayStreakMsg();
            } else {
                return ConfigManager.getInstance().getData().getSecondDayMsg();
            }
        }
    }

    /**
     * Lazy, unsynchronized singleton. onReceive runs on a system-created instance, so the shared
     * flag is read through getInstance.
     */
    public static AppSetupAlarmReceiver getInstance() {
        if (instance == null)
            instance = new AppSetupAlarmReceiver();

        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AlrilinApplication app = (AlrilinApplication) context.getApplicationContext();

        // Either config switch alone is enough to continue.
        if (ConfigManager.getInstance().getData().getFirstDayPush() == 1 || ConfigManager.getInstance().getData().getSecondDayPush() == 1) {
            if (!NotificationSettings.getInstance().isSubscribed()) {
                if (NotificationSettings.getInstance().getPlayedDays().size() <= 1) {
                    if (!app.isAppInForeground()) {
                        if (NotificationSettings.getInstance().getSetupReminderDates().contains(DateUtils.formatDate(new Date()))) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());

                            // Minutes past the setup minute within the current hour, used for the
                            // 0 to 2 minute window below.
                            int offset = calendar.get(Calendar.MINUTE) - NotificationSettings.getInstance().getSetupReminderMinute();
                            // && binds tighter than ||, so the flag guards only the first group,
                            // which accepts any time at or past the target (a later hour, or the
                            // same hour at or past the minute). Without the flag, only the target
                            // hour with an offset of 0 to 2 passes. A target of 8:45 accepts 8:45
                            // to 8:47.
                            if (AppSetupAlarmReceiver.getInstance().isEnabled() && (calendar.get(Calendar.HOUR_OF_DAY) > NotificationSettings.getInstance().getSetupReminderHour() || calendar.get(Calendar.HOUR_OF_DAY) == NotificationSettings.getInstance().getSetupReminderHour() && calendar.get(Calendar.MINUTE) >= NotificationSettings.getInstance().getSetupReminderMinute()) ||
                                    calendar.get(Calendar.HOUR_OF_DAY) == NotificationSettings.getInstance().getSetupReminderHour() && offset >= 0 && offset <= 2) {
                                String today = DateUtils.formatDate(new Date());
                                String last = NotificationHistory.getInstance().getLastSetupReminderDate();
                                // A null date on either side counts as not yet shown.
                                if (today == null || last == null || !today.equals(last)) {
                                    app.showNotification(
                                            777,
                                            "App",
                                            getSetupMessage(context),
                                            PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0), 1);

                                    app.setBadgeCount(1);
                                    NotificationHistory.getInstance().setLastSetupReminderDate(today);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Cleared on every path, so the wide window applies to only one delivery; the next line
        // releases any wake lock from startWakefulService.
        AppSetupAlarmReceiver.getInstance().setEnabled(false);
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }
}
