/*
 * Sets the app badge count to 1 once a day when the app is in the background, badges are not
 * disabled by config and the user has not played today. schedule sets a daily repeating RTC_WAKEUP
 * alarm on the hour given by the config badge time and enables BootReceiver; cancel removes both.
 * Unlike the other receivers, schedule and cancel take no context and use the one stored by init,
 * so init must run first.
 */
package com.alrilin.android.managers.local_notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.alrilin.android.AlrilinApplication;
import app.utils.DateUtils;
import com.alrilin.android.managers.BootReceiver;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.NotificationSettings;
import com.alrilin.android.models.XMLData;

import java.util.Calendar;
import java.util.Date;

public class DailyBadgeAlarmReceiver extends WakefulBroadcastReceiver {

    private PendingIntent alarmIntent;
    private AlarmManager alarmManager;

    private static DailyBadgeAlarmReceiver instance;
    private boolean enabled = false;
    /**
     * Set by init; schedule and cancel use it to toggle BootReceiver.
     */
    private Context context;

    public static DailyBadgeAlarmReceiver getInstance() {
        if (instance == null)
            instance = new DailyBadgeAlarmReceiver();

        return instance;
    }

    /**
     * The stored context is replaced on every call, while the alarm handles are created only on
     * the first call.
     */
    public void init(Context context) {
        // Get the alarmManager service
        this.context = context;
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, DailyBadgeAlarmReceiver.class);
            // Request code 0 as in DailyAlarmReceiver, but the intent targets this class, so the
            // two PendingIntents stay distinct.
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }
    }
    
    public boolean isEnabled() {
        return enabled;
    }

    public void schedule() {
        // Always cancels first, so a config with badges disabled leaves no alarm and BootReceiver
        // disabled.
        cancel();
        if (ConfigManager.getInstance().getData().getDisableBadge() != 1) {
            Calendar calendar = Calendar.getInstance();
            // A badge time of 19 gives today at 19:00:00.000; if that has passed, the first alarm
            // is delivered at once.
            calendar.set(Calendar.HOUR_OF_DAY, ConfigManager.getInstance().getData().getDailyBadgeTime());
            calendar.set(Calendar.MINUTE, 0);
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
        boolean showBadge = false;
        if (!app.isAppInForeground()) {
            showBadge = true;
        }
        XMLData setting = ConfigManager.getInstance().getData();
        if (showBadge && setting.getDisableBadge() != 1 && !NotificationSettings.getInstance().hasPlayedOn(DateUtils.formatDate(new Date()))) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // With the flag, any hour at or past the badge hour passes. Without it, only minutes 0
            // to 2 of that hour pass, so a badge time of 19 accepts 19:00 to 19:02.
            if (DailyBadgeAlarmReceiver.getInstance().isEnabled() && calendar.get(Calendar.HOUR_OF_DAY) >= setting.getDailyBadgeTime() ||
                    calendar.get(Calendar.HOUR_OF_DAY) == setting.getDailyBadgeTime() && calendar.get(Calendar.MINUTE) >= 0 && calendar.get(Calendar.MINUTE) <= 2) {
                // Only the badge changes; no notification is posted.
                app.setBadgeCount(1);
            }
        }
    }

    public void cancel() {
        // If the alarm has been set, cancel it.
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }

        // Disable BootReceiver so the alarm is not restored after a reboot
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }
}
