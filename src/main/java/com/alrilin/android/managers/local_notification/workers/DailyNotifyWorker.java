/*
 * Posts the daily reminder notification from a WorkManager worker, at most once per calendar day.
 * It runs only for non-premium users who enabled the reminder and only on days not marked as
 * notified. The reminder hour comes from NotificationSettings, or from the remote config's alarm
 * hour when the server alarm is on and no workout has started. A run must pass the skip rule, an
 * hour window and a frequency cap. It then posts a random text unlike the last one and records the
 * time, count and date in NotificationHistory.
 */
package com.alrilin.android.managers.local_notification.workers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import app.utils.DateUtils;
import app.utils.RandomUtil;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.NotificationHistory;
import com.alrilin.android.managers.NotificationSettings;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.app.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class DailyNotifyWorker extends Worker {

    public DailyNotifyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        AlrilinApplication application = (AlrilinApplication) getApplicationContext();
        if (!application.isPremium() && NotificationSettings.getSettings().isDailyReminderEnabled() && !NotificationSettings.getSettings().isNotifiedOn(DateUtils.formatDate(new Date()))) {
            // Today is skipped only when weekly skip and every-other-day are both on, silent mode
            // is off, and today is in the skipped-dates list.
            boolean shouldIgnore = NotificationSettings.getSettings().isWeeklySkipEnabled() && !NotificationSettings.getSettings().isSilentMode() && NotificationSettings.getSettings().isEveryOtherDayEnabled() && NotificationSettings.getSettings().getSkippedDates().contains(DateUtils.formatDate(new Date()));
            if (shouldIgnore) {
                // skipped
                return Result.success();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            int minute = cal.get(Calendar.MINUTE) - NotificationSettings.getSettings().getDailyReminderMinute();
            int alarmAppHour = NotificationSettings.getSettings().getDailyReminderHour();
            // Users who have not started a workout follow the server's alarm hour when the config
            // turns that on.
            if (!NotificationSettings.getSettings().hasStartedWorkout() && ConfigManager.getInstance().getConfig().getServerAlarm() == 1) {
                alarmAppHour = ConfigManager.getInstance().getConfig().getAlarmHour();
            }
            // The upper bound always holds because HOUR_OF_DAY is at most 23, so the test reduces
            // to the current hour being at or after the alarm hour. With 20, runs from 20:00 to
            // 23:59 pass. Minutes are not compared.
            int hour = cal.get(Calendar.HOUR_OF_DAY) - alarmAppHour;
            if (hour >= 0 && hour <= (23 - alarmAppHour)) {
                long currentTime = new Date().getTime();
                NotificationHistory notificationHistory = NotificationHistory.getInstance();
                XMLData data = ConfigManager.getInstance().getConfig();
                // A max-days value of -1 turns the cap off. Otherwise, once the count exceeds it,
                // posts must be spaced by the frequency in days. With max 7 and frequency 3, the
                // count reaches 8 after the eighth post. The next post then needs 3 × 86,400,000 =
                // 259,200,000 ms since lastDailyTime.
                if (data.getLocalNotificationMaxDays() != -1 && notificationHistory.getDailyNotificationCount() > data.getLocalNotificationMaxDays()) {
                    if (currentTime - notificationHistory.getLastDailyTime() < (data.getNewLocalNotificationFrequency() * 24 * 60 * 60 * 1000)) {
                        return Result.success();
                    }
                }
                String timeStamp = DateUtils.formatDate(new Date());
                String lastDate = NotificationHistory.getInstance().getLastDailyNotifiedDate();
                // A post goes out only if none was recorded today.
                // DailyReminderNotificationService reads and writes the same date, so a post by
                // either blocks the other for the rest of the day.
                if (timeStamp.isEmpty() || lastDate.isEmpty() || !timeStamp.equals(lastDate)) {
                    int numberPlaying = 1;
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_IMMUTABLE);
                    // DailyReminderNotificationService also uses id 999 and the "Daily" label.
                    application.showNotification(999, "Daily", pickRandomDailyText(NotificationSettings.getSettings().getLastDailyReminderIndex(), getApplicationContext()), contentIntent, numberPlaying);
                    notificationHistory.setLastDailyTime(currentTime);
                    // The count grows by one per post and feeds the cap above.
                    notificationHistory.setDailyNotificationCount(notificationHistory.getDailyNotificationCount() + 1);
                    application.addBadgeCount(1);
                    NotificationHistory.getInstance().setLastDailyNotifiedDate(timeStamp);
                }
            }
        }
        return Result.success();
    }

    private int[] reminderIds = {R.string.reminder_1, R.string.reminder_2,
            R.string.reminder_3, R.string.reminder_4};

    /**
     * Redraws until the draw differs from lastIndex, then stores the choice so the next daily text
     * differs again.
     */
    private String pickRandomDailyText(int lastIndex, Context context) {
        int index = RandomUtil.randomIndex(reminderIds.length);
        while (index == lastIndex) {
            index = RandomUtil.randomIndex(reminderIds.length);
        }
        NotificationSettings.getSettings().setLastDailyReminderIndex(index);
        return context.getResources().getString(reminderIds[index]);
    }

}
