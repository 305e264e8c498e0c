/*
 * Posts the daily app reminder notification from a WorkManager worker. It runs only for
 * non-premium users, and only when the remote config does not disable local notifications and
 * today is not marked as notified. It reads shared state from the NotificationSettings and
 * NotificationHistory singletons. It fires only when today's formatted date is in the
 * notified-dates list and the time is within two minutes after the app reminder hour and minute.
 * Today's position in that list picks the text: pickReminderText returns fixed texts for positions
 * 0 and 1, and pickRandomAppText handles every other position.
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
import com.alrilin.android.views.activities.app.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class AppNotifyWorker extends Worker {


    public AppNotifyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        AlrilinApplication application = (AlrilinApplication) getApplicationContext();
        // If any of these holds, the run ends without posting. Every path returns success, so
        // WorkManager never retries a run.
        if (application.isPremium() || ConfigManager.getInstance().getConfig().getDisablelocal() == 1 || NotificationSettings.getSettings().isNotifiedOn(DateUtils.formatDate(new Date()))) {
            return Result.success();
        }
        if (NotificationSettings.getSettings().getNotifiedDates().contains(DateUtils.formatDate(new Date()))) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            int index = NotificationSettings.getSettings().getNotifiedDates().indexOf(DateUtils.formatDate(new Date()));
            // The offset can be negative. With a reminder at 9:30, a run at 9:31 gives 1 and
            // passes, while 9:33 gives 3 and fails. The hour must match exactly, so with a
            // reminder at 9:59 a run at 10:00 fails.
            int minute = cal.get(Calendar.MINUTE) - NotificationSettings.getSettings().getAppReminderMinute();
            if (cal.get(Calendar.HOUR_OF_DAY) == NotificationSettings.getSettings().getAppReminderHour() && (minute >= 0 && minute <= 2)) {
                String timeStamp = DateUtils.formatDate(new Date());
                String lastDate = NotificationHistory.getInstance().getLastAppNotifiedDate();
                // A last date equal to today means a post already went out today. This keeps
                // repeated runs inside the window to one post.
                if (timeStamp.isEmpty() || lastDate.isEmpty() || !timeStamp.equals(lastDate)) {
                    // if today is last notify day, clear all dates
                    if (index != -1 && index == NotificationSettings.getSettings().getNotifiedDates().size()- 1) {
                        NotificationSettings.getSettings().getNotifiedDates().clear();
                        // When today is the last listed date, the list starts a new cycle counted from
                        // now. The old index is still used below.
                        NotificationSettings.getSettings().addNotifiedDate(DateUtils.formatDate(cal.getTime(), true));
                    }
                    int numberAppRemind = 1;
                    // Tapping the notification opens MainActivity with CLEAR_TOP.
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_IMMUTABLE);
                    // AppReminderNotificationService also uses id 888, the "App" label and the
                    // shared last-reminder index.
                    application.showNotification(888, "App", pickReminderText(NotificationSettings.getSettings().getLastAppReminderIndex(), getApplicationContext(), index), contentIntent, numberAppRemind);
                    application.addBadgeCount(1);
                    // Recording today's date after posting is what makes the guard above block
                    // later runs today.
                    NotificationHistory.getInstance().setLastAppNotifiedDate(timeStamp);
                }
            }
        }

        return Result.success();
    }

    private int[] reminderAppIds = {R.string.app_reminder_1, R.string.app_reminder_2,
            R.string.app_reminder_3, R.string.app_reminder_4, R.string.app_reminder_5};

    /**
     * Redraws while the draw equals lastIndex, so the text never repeats twice in a row. A
     * lastIndex the draw never equals accepts the first draw. The choice is stored so the next
     * call avoids it.
     */
    private String pickRandomAppText(int lastIndex, Context context) {
        int index = RandomUtil.randomIndex(reminderAppIds.length);
        while (index == lastIndex) {
            index = RandomUtil.randomIndex(reminderAppIds.length);
        }
        NotificationSettings.getSettings().setLastAppReminderIndex(index);
        return context.getResources().getString(reminderAppIds[index]);
    }

    /**
     * Index is today's position in the notified-dates list, found before any clear, so it is at
     * least 0 here. Position 0 gives the 7-day text, 1 gives the 14-day text, and 2 or more gives
     * a random text.
     */
    private String pickReminderText(int lastIndex, Context context, int index) {
        if (index == 0) {
            return context.getString(R.string.app_reminder_7_days);
        }
        if (index == 1) {
            return context.getString(R.string.app_reminder_14_days);
        }
        return pickRandomAppText(lastIndex, context);
    }

}
