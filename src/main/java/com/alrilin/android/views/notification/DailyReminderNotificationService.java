/*
 * An IntentService version of the daily reminder, handling each intent on its background thread.
 * It runs for non-premium users with the daily reminder on and today not marked as notified. The
 * time passes when the DailyAlarmReceiver flag is on and it is at or after the reminder time, or
 * when it is within two minutes after it. It then applies the same frequency cap and same-day
 * guard as DailyNotifyWorker and records the post in NotificationHistory. Every exit clears the
 * receiver flag and completes the wakeful intent.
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
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.NotificationHistory;
import com.alrilin.android.managers.NotificationSettings;
import com.alrilin.android.managers.local_notification.DailyAlarmReceiver;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.app.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class DailyReminderNotificationService extends IntentService {


    public DailyReminderNotificationService() {
        super("DailyReminderNotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AlrilinApplication application = (AlrilinApplication) getApplication();
        boolean showNotification = false;
        // This path has no skip-date check and no server alarm hour; only the user's daily
        // reminder time counts.
        if (application.isPremium() || !NotificationSettings.getSettings().isDailyReminderEnabled() || NotificationSettings.getSettings().isNotifiedOn(DateUtils.formatDate(new Date()))) {
            showNotification = false;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // The offset is measured from the daily reminder minute. With 8:45, a run at 8:47
            // gives 2 and passes the fallback, while 8:48 gives 3 and fails.
            int minute = cal.get(Calendar.MINUTE) - NotificationSettings.getSettings().getDailyReminderMinute();
            // While the receiver flag is on, the run passes at or after the reminder time. For 8:45,
            // both 9:50 and 9:10 pass.
            if (DailyAlarmReceiver.getInstance().isEnabled() && cal.get(Calendar.HOUR_OF_DAY) >= NotificationSettings.getSettings().getDailyReminderHour()
                    && (cal.get(Calendar.HOUR_OF_DAY) > NotificationSettings.getSettings().getDailyReminderHour() || cal.get(Calendar.MINUTE) >= NotificationSettings.getSettings().getDailyReminderMinute())) {
                showNotification = true;
            } else if (cal.get(Calendar.HOUR_OF_DAY) == NotificationSettings.getSettings().getDailyReminderHour() && (minute >= 0 && minute <= 2)) {
                showNotification = true;
            }
        }
        if (showNotification) {
            AppLogger.log("alarm","Show Daily");

            long currentTime = new Date().getTime();
            NotificationHistory notificationHistory = NotificationHistory.getInstance();
            XMLData data = ConfigManager.getInstance().getConfig();
            // A max-days value of -1 turns the cap off. With max 5 and frequency 2, once the count
            // is 6 a post needs 172,800,000 ms since lastDailyTime.
            if (data.getLocalNotificationMaxDays() != -1 && notificationHistory.getDailyNotificationCount() > data.getLocalNotificationMaxDays()) {
                if (currentTime - notificationHistory.getLastDailyTime() < (data.getNewLocalNotificationFrequency() * 24 * 60 * 60 * 1000)) {
                    // This early return must repeat the end-of-run cleanup. Otherwise the receiver
                    // flag would stay on and the wake lock would not be released.
                    DailyAlarmReceiver.getInstance().setEnabled(false);
                    if (intent != null) {
                        WakefulBroadcastReceiver.completeWakefulIntent(intent);
                    }
                    return;
                }
            }


            int numberPlaying = 1;


            String timeStamp = DateUtils.formatDate(new Date());
            String lastDate = NotificationHistory.getInstance().getLastDailyNotifiedDate();
            // DailyNotifyWorker shares this last-daily date, so a post by either blocks the other
            // for the rest of the day.
            if (timeStamp == null || lastDate == null || !timeStamp.equals(lastDate)) {
                application.showNotification(999, "Daily", pickRandomDailyText(NotificationSettings.getSettings().getLastDailyReminderIndex()), PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0), numberPlaying);

                notificationHistory.setLastDailyTime(currentTime);
                // The count grows by one per post and is what the cap above compares against max
                // days.
                notificationHistory.setDailyNotificationCount(notificationHistory.getDailyNotificationCount() + 1);
                application.addBadgeCount(1);
                NotificationHistory.getInstance().setLastDailyNotifiedDate(timeStamp);
            }

        }
        // The flag is cleared after every run, so later runs fall back to the two-minute window
        // until it is set again.
        DailyAlarmReceiver.getInstance().setEnabled(false);
        if (intent != null) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }

    }


    private int[] reminderIds = {R.string.reminder_1, R.string.reminder_2,
            R.string.reminder_3, R.string.reminder_4};

    /**
     * Redraws until the draw differs from lastIndex. It shares the stored daily index with
     * DailyNotifyWorker, so the texts from both never repeat twice in a row.
     */
    private String pickRandomDailyText(int lastIndex) {
        int index = RandomUtil.randomIndex(reminderIds.length);
        while (index == lastIndex) {
            index = RandomUtil.randomIndex(reminderIds.length);
        }
        NotificationSettings.getSettings().setLastDailyReminderIndex(index);
        return getResources().getString(reminderIds[index]);
    }

}
