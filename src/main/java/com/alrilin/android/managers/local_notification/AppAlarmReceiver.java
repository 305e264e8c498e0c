/*
 * Posts a daily app reminder notification when the app is in the background and the user has not
 * played today. schedule sets a daily repeating RTC_WAKEUP alarm that targets this receiver at the
 * configured hour and minute, and enables BootReceiver so the alarm comes back after a reboot;
 * cancel undoes both. onReceive filters by config, foreground state, play history and a list of
 * reminder dates, then picks a message. It records the date so the reminder shows at most once per
 * formatted date. The singleton's enabled flag widens the accepted time window for one delivery.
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
import com.alrilin.android.views.activities.app.MainActivity;

import java.util.Calendar;
import java.util.Date;

public class AppAlarmReceiver extends WakefulBroadcastReceiver {
    /**
     * Candidate messages for pickRandomReminder; the index of the last one shown is stored so the
     * next pick differs.
     */
    private int[] reminderStrings = new int[]
            {
                    R.string.app_reminder_1, R.string.app_reminder_2, R.string.app_reminder_3,
                    R.string.app_reminder_4, R.string.app_reminder_5
            };

    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;
    private static AppAlarmReceiver instance;
    private boolean enabled = false;

    /**
     * delay is today's position in the reminder date list. Position 0 gives the 7-day string and
     * position 1 the 14-day string. Any other position gives a random pick, which also updates the
     * stored last index.
     */
    private String getReminderMessage(int lastMsg, Context context, int delay) {
        if (delay == 0) {
            return context.getString(R.string.app_reminder_7_days);
        } else if (delay == 1) {
            return context.getString(R.string.app_reminder_14_days);
        } else {
            return pickRandomReminder(lastMsg, context);
        }
    }

    /**
     * Lazy, unsynchronized singleton. The system creates its own receiver instances for
     * broadcasts, so the alarm handles and flag shared with callers are reached through
     * getInstance.
     */
    public static AppAlarmReceiver getInstance() {
        if (instance == null)
            instance = new AppAlarmReceiver();

        return instance;
    }

    /**
     * Requires init to have run first, because alarmManager and alarmIntent are set there. The
     * calendar keeps today's date and the current seconds, so a 9:30 target gives today at
     * 9:30:ss. The first alarm then repeats every INTERVAL_DAY.
     */
    public void schedule(Context context) {
        cancel(context);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, NotificationSettings.getInstance().getAppReminderHour());
        calendar.set(Calendar.MINUTE, NotificationSettings.getInstance().getAppReminderMinute());
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                alarmIntent);

        // cancel above disabled BootReceiver, so it is enabled again here once the alarm is
        // registered.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AlrilinApplication app = (AlrilinApplication) context.getApplicationContext();
        if (ConfigManager.getInstance().getData().getDisablelocal() != 1) {
            if (!app.isAppInForeground()) {
                // Nothing is shown on a day the user has already played.
                if (!NotificationSettings.getInstance().hasPlayedOn(DateUtils.formatDate(new Date()))) {
                    if (NotificationSettings.getInstance().getAppReminderDates().contains(DateUtils.formatDate(new Date()))) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        // index is also the delay passed to getReminderMessage below, so it is
                        // read before the list may be reset.
                        int index = NotificationSettings.getInstance().getAppReminderDates().indexOf(DateUtils.formatDate(new Date()));
                        // Reaching the last listed date clears the list and passes today's date,
                        // formatted with the true argument, to resetAppReminderDates. index keeps
                        // its old value, so with three dates today's message is still a random
                        // pick for index 2.
                        if (index != -1 && index == NotificationSettings.getInstance().getAppReminderDates().size() - 1) {
                            NotificationSettings.getInstance().getAppReminderDates().clear();
                            NotificationSettings.getInstance().resetAppReminderDates(DateUtils.formatDate(calendar.getTime(), true));
                        }

                        // Minutes past the target minute within the current hour. For a 9:30
                        // target, 9:32 gives 2 and passes the narrow window; 9:33 gives 3 and does
                        // not.
                        int offset = calendar.get(Calendar.MINUTE) - NotificationSettings.getInstance().getAppReminderMinute();

                        // && binds tighter than ||, so the enabled flag guards only the first
                        // half. With the flag, any time of day at or past the target time
                        // passes. Without it, only 0 to 2 minutes after the target, within the
                        // target hour, passes.
                        if (AppAlarmReceiver.getInstance().isEnabled() && calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE) >= NotificationSettings.getInstance().getAppReminderHour() * 60 + NotificationSettings.getInstance().getAppReminderMinute() ||
                                calendar.get(Calendar.HOUR_OF_DAY) == NotificationSettings.getInstance().getAppReminderHour() && offset >= 0 && offset <= 2) {
                            String today = DateUtils.formatDate(new Date());
                            String last = NotificationHistory.getInstance().getLastAppReminderDate();
                            // A null date on either side counts as "not shown yet"; otherwise
                            // equal dates mean today's reminder already went out.
                            if (today == null || last == null || !today.equals(last)) {
                                app.showNotification(
                                        888,
                                        "App",
                                        getReminderMessage(NotificationSettings.getInstance().getLastAppReminderIndex(), context, index),
                                        PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), PendingIntent.FLAG_IMMUTABLE), 1);

                                // Badge and history change only when the notification is actually
                                // posted.
                                app.setBadgeCount(1);
                                NotificationHistory.getInstance().setLastAppReminderDate(today);
                            }
                        }
                    }
                }
            }
        }

        // Cleared on every path, so only the delivery right after a caller sets the flag gets the
        // wide window.
        AppAlarmReceiver.getInstance().setEnabled(false);
        // Releases any wake lock that startWakefulService attached to this intent.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    private String pickRandomReminder(int lastMsg, Context context) {
        // pick a random string
        int random = RandomUtil.nextInt(reminderStrings.length);

        // Redraws until the index differs from lastMsg. With five strings each draw succeeds with
        // probability 4/5, and a lastMsg outside 0..4 keeps the first draw.
        if (lastMsg == random) {
            while (true) {
                random = RandomUtil.nextInt(reminderStrings.length);
                if (lastMsg != random) {
                    break;
                }
            }
        }

        // remember the chosen index so it is not repeated next time
        NotificationSettings.getInstance().setLastAppReminderIndex(random);

        return context.getResources().getString(reminderStrings[random]);
    }

    public void init(Context context) {
        // Get the alarmManager service
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AppAlarmReceiver.class);
            // Request code 1 with an intent for this receiver; cancel removes the alarm through
            // this same PendingIntent.
            alarmIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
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

        // BootReceiver is one component shared by every alarm receiver here. Cancelling any one
        // disables boot restoration for all of them until a schedule call enables it again.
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
