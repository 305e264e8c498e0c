/*
 * An IntentService version of the app reminder check in AppNotifyWorker, handling each intent on
 * its background thread. It posts when today is in the notified-dates list and one of two time
 * tests passes. Either the AppAlarmReceiver flag is on and the time is at or after the reminder,
 * or the time is within two minutes after it. Its text is always random, never the 7 or 14 day
 * text. Every run ends by clearing the receiver flag and completing the wakeful intent.
 */
package com.alrilin.android.views.notification;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import app.utils.DateUtils;
import app.utils.AppLogger;
import app.utils.RandomUtil;
import com.alrilin.android.managers.NotificationHistory;
import com.alrilin.android.managers.NotificationSettings;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.local_notification.AppAlarmReceiver;
import com.alrilin.android.views.activities.app.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class AppReminderNotificationService extends IntentService {

    private int[] reminderIds = {R.string.app_reminder_1, R.string.app_reminder_2,
            R.string.app_reminder_3, R.string.app_reminder_4, R.string.app_reminder_5};

    public AppReminderNotificationService() {
        super("AppReminderNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Logs the notified dates, the reminder time and today's notified state under the "alarm"
        // tag before any check.
        AppLogger.log("alarm", "App  " + NotificationSettings.getSettings().getNotifiedDates() + "    " + NotificationSettings.getSettings().getAppReminderHour() + ":" + NotificationSettings.getSettings().getAppReminderMinute()  + NotificationSettings.getSettings().isNotifiedOn(DateUtils.formatDate(new Date())));

        AlrilinApplication application = (AlrilinApplication) getApplication();
        boolean showNotification = false;
        // If any of these holds, showNotification stays false, but the flag reset and intent
        // completion at the end still run.
        if (ConfigManager.getInstance().getConfig().getDisablelocal() == 1 ||  application.isPremium() || NotificationSettings.getSettings().isNotifiedOn(DateUtils.formatDate(new Date()))) {
            showNotification = false;
        } else {
            if (NotificationSettings.getSettings().getNotifiedDates().contains(DateUtils.formatDate(new Date()))) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                // This offset is measured from the app reminder minute. The 0 to 2 minute
                // fallback below therefore follows the app reminder minute.
                int minute = cal.get(Calendar.MINUTE) - NotificationSettings.getSettings()
                        .getAppReminderMinute();
                // While the receiver flag is on, the run passes at or after the reminder time. For a
                // reminder at 9:30, both 10:10 and 10:40 pass.
                if (AppAlarmReceiver.getInstance().isEnabled() && cal.get(Calendar.HOUR_OF_DAY) >= NotificationSettings.getSettings().getAppReminderHour()
                        && (cal.get(Calendar.HOUR_OF_DAY) > NotificationSettings.getSettings().getAppReminderHour() || cal.get(Calendar.MINUTE) >= NotificationSettings.getSettings().getAppReminderMinute())) {
                    showNotification = true;
                } else if (cal.get(Calendar.HOUR_OF_DAY) == NotificationSettings.getSettings()
                        .getAppReminderHour() && (minute >= 0 && minute <= 2)) {
                    showNotification = true;
                }
            }
        }
        if (showNotification) {
            AppLogger.log("alarm", "Show App");

            int numberPlaying = 1;
            String timeStamp = DateUtils.formatDate(new Date());
            String lastDate = NotificationHistory.getInstance().getLastAppNotifiedDate();
            // AppNotifyWorker shares this last-app-notified date, so a post by either blocks the
            // other for the rest of the day.
            if (timeStamp == null || lastDate == null || !timeStamp.equals(lastDate)) {
                application.showNotification(888, "App", pickRandomAppText(NotificationSettings.getSettings().getLastAppReminderIndex()), PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0), numberPlaying);
                application.addBadgeCount(1);
                // Writing the date after posting makes later runs today skip the post.
                NotificationHistory.getInstance().setLastAppNotifiedDate(timeStamp);
            }
        }
        // The flag is cleared after every run, so the next run uses only the two-minute window
        // unless the flag is set again.
        AppAlarmReceiver.getInstance().setEnabled(false);
        // An IntentService can get a null intent, so it is checked before completing. For a
        // started wakeful intent, completing it releases the wake lock.
        if (intent != null) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Shares the last-app-reminder index with AppNotifyWorker, so the no-repeat rule spans both.
     */
    private String pickRandomAppText(int lastIndex) {
        int index = RandomUtil.randomIndex(reminderIds.length);
        while (index == lastIndex) {
            index = RandomUtil.randomIndex(reminderIds.length);
        }
        NotificationSettings.getSettings().setLastAppReminderIndex(index);
        return getResources().getString(reminderIds[index]);
    }

}
