/*
 * Sends the daily reminder notification when the reminder is on, the app is in the background and
 * the user has not played today. schedule sets a daily repeating RTC_WAKEUP alarm and enables
 * BootReceiver. The alarm hour is the user's hour, or the config hour for users without a
 * completed workout when the server alarm flag is 1. onReceive works out the same hour so its time
 * check matches the alarm. Subscribed users with limited reminder days skip unlisted dates, and
 * past a configured count, reminders are throttled to one per configured number of days.
 */
package com.alrilin.android.managers.local_notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import app.utils.DateUtils;
import app.utils.RandomUtil;
import com.alrilin.android.managers.BootReceiver;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.NotificationHistory;
import com.alrilin.android.managers.NotificationSettings;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.app.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class DailyAlarmReceiver extends WakefulBroadcastReceiver {
    /**
     * Candidate messages; the stored index of the last one shown keeps two picks in a row from
     * matching.
     */
    private int[] reminderStrings = new int[]
            {
                    R.string.reminder_1, R.string.reminder_2,
                    R.string.reminder_3, R.string.reminder_4,
            };

    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;

    private static DailyAlarmReceiver instance;
    private boolean enabled = false;

    /**
     * Redraws until the pick differs from index. With four strings each draw succeeds with
     * probability 3/4, and an index outside 0..3 keeps the first draw.
     */
    private String pickRandomReminder(int index, Context context) {
        // pick a random string
        int random = RandomUtil.nextInt(reminderStrings.length);

        if (index == random) {
            while (true) {
                random = RandomUtil.nextInt(reminderStrings.length);
                if (index != random) {
                    break;
                }
            }
        }

        // set new index
        NotificationSettings.getInstance().setLastDailyReminderIndex(random);

        return context.getResources().getString(reminderStrings[random]);
    }

    /**
     * Lazy, unsynchronized singleton that holds the alarm handles and flag. onReceive reaches them
     * through this, not through the system-created receiver instance.
     */
    public static DailyAlarmReceiver getInstance() {
        if (instance == null)
            instance = new DailyAlarmReceiver();

        return instance;
    }

    /**
     * Requires init to have run. cancel comes first, so turning the reminder off and calling
     * schedule removes the alarm and leaves BootReceiver disabled.
     */
    public void schedule(Context context) {
        cancel(context);
        if (NotificationSettings.getInstance().isDailyReminderEnabled()) {
            Calendar calendar = Calendar.getInstance();
            int alarm = NotificationSettings.getInstance().getDailyReminderHour();
            // Example: a user reminder at 20:15, no completed workout, server alarm 1 and config
            // hour 9 give a 9:15 alarm. The minute always comes from the user settings.
            if (!NotificationSettings.getInstance().hasCompletedWorkout() && ConfigManager.getInstance().getData().getServerAlarm() == 1) {
                alarm = ConfigManager.getInstance().getData().getAlarmHour();
            }
            calendar.set(Calendar.HOUR_OF_DAY, alarm);
            calendar.set(Calendar.MINUTE, NotificationSettings.getInstance().getDailyReminderMinute());
            // Zeroing seconds puts the alarm exactly on the minute; if that time has passed today,
            // the first alarm is delivered at once.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY,
                    alarmIntent);

            ComponentName receiver = new ComponentName(context, BootReceiver.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AlrilinApplication app = (AlrilinApplication) context.getApplicationContext();

        if (!app.isAppInForeground() && NotificationSettings.getInstance().isDailyReminderEnabled() && !NotificationSettings.getInstance().hasPlayedOn(DateUtils.formatDate(new Date()))) {
            // Subscribed users who limited reminders to certain days get nothing on other dates.
            // This early return still clears the flag and releases the wake lock, as the normal
            // end does.
            if (NotificationSettings.getInstance().isSubscribed() && !NotificationSettings.getInstance().isEveryDayReminder() && NotificationSettings.getInstance().isReminderDaysLimited() && !NotificationSettings.getInstance().getReminderDays().contains(DateUtils.formatDate(new Date()))) {
                DailyAlarmReceiver.getInstance().setEnabled(false);
                WakefulBroadcastReceiver.completeWakefulIntent(intent);
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            // Minutes past the reminder minute within the current hour, for the 0 to 2 minute
            // window.
            int offset = calendar.get(Calendar.MINUTE) - NotificationSettings.getInstance().getDailyReminderMinute();
            // Must match the hour chosen in schedule, or the narrow window would test a different
            // hour from the one the alarm fires at.
            int alarm = NotificationSettings.getInstance().getDailyReminderHour();
            if (!NotificationSettings.getInstance().hasCompletedWorkout() && ConfigManager.getInstance().getData().getServerAlarm() == 1) {
                alarm = ConfigManager.getInstance().getData().getAlarmHour();
            }

            // && binds tighter than ||. With the flag set, any time at or past alarm:minute
            // passes. Without it, only the alarm hour with an offset of 0 to 2 passes, so 9:15
            // accepts 9:15 to 9:17.
            if (DailyAlarmReceiver.getInstance().isEnabled() && calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE) >= alarm * 60 + NotificationSettings.getInstance().getDailyReminderMinute() ||
                    calendar.get(Calendar.HOUR_OF_DAY) == alarm && offset >= 0 && offset <= 2) {
                long nowTime = new Date().getTime();
                NotificationHistory notifHistory = NotificationHistory.getInstance();
                // Example: max days 5, count 6 and frequency 3 suppress the reminder while less
                // than 3 * 86,400,000 = 259,200,000 ms has passed since the last one shown. A max
                // of -1 turns the cap off, and the count must exceed the max, not equal it.
                XMLData settings = ConfigManager.getInstance().getData();
                // past the max count, only notify once per configured number of days
                if (settings.getLocalNotificationMaxDays() != -1 &&
                        notifHistory.getDailyReminderCount() > settings.getLocalNotificationMaxDays() &&
                        (nowTime - notifHistory.getLastDailyReminderTime() < settings.getNewLocalNotificationFrequency() * 24 * 60 * 60 * 1000)) {
                    DailyAlarmReceiver.getInstance().setEnabled(false);
                    WakefulBroadcastReceiver.completeWakefulIntent(intent);
                    return;
                }

                String today = DateUtils.formatDate(new Date());
                String last = NotificationHistory.getInstance().getLastDailyReminderDate();

                // A null date on either side counts as not yet shown.
                if (today == null || last == null || !today.equals(last)) {
                    app.showNotification(
                            999,
                            "Daily",
                            pickRandomReminder(NotificationSettings.getInstance().getLastDailyReminderIndex(), context),
                            PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_IMMUTABLE), 1);

                    // Time and count are recorded only for a posted notification; they drive the
                    // throttle check above on later days.
                    notifHistory.setLastDailyReminderTime(nowTime);
                    notifHistory.setDailyReminderCount(notifHistory.getDailyReminderCount() + 1);

                    app.setBadgeCount(1);
                    NotificationHistory.getInstance().setLastDailyReminderDate(today);
                }
            }
        }

        // Cleared on every path, so only the delivery right after a caller sets the flag gets the
        // wide window; also releases any wake lock from startWakefulService.
        DailyAlarmReceiver.getInstance().setEnabled(false);
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    public void init(Context context) {
        // Get the alarmManager service
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, DailyAlarmReceiver.class);
            // Request code 0 with an intent for this receiver; cancel removes the alarm through
            // this same PendingIntent.
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
    }

    public void cancel(Context context) {
        // If the alarm has been set, cancel it.
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }

        // Disable BootReceiver so the alarm is not restored after a reboot
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // BootReceiver is shared by all the alarm receivers, so this disables boot restoration for
        // every one of them until a schedule call enables it again.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }
}
