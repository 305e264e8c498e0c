/*
 * On a boot-completed broadcast, rebuilds the app's alarm setup and then restores the three
 * reminder schedules. The remote config flag picks the route: the application's work-scheduling
 * methods, or the alarm receiver singletons.
 */
package com.alrilin.android.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.local_notification.AppAlarmReceiver;
import com.alrilin.android.managers.local_notification.DailyAlarmReceiver;
import com.alrilin.android.managers.local_notification.DailyBadgeAlarmReceiver;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or a null action, does nothing.
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            ((AlrilinApplication) context.getApplicationContext()).initAlarmReceivers();
            if (ConfigManager.getInstance().getData().getUseWorkPush() == 1) {
                ((AlrilinApplication) context.getApplicationContext()).scheduleDailyWork();
                ((AlrilinApplication) context.getApplicationContext()).scheduleAppWork();
                ((AlrilinApplication) context.getApplicationContext()).scheduleBadgeWork();
            } else {
                // Each flag is set before its schedule call. If today's target time has already
                // passed, the alarm manager delivers the first alarm at once, and the flag lets
                // that delivery through the receiver's "at or past target" check. Each receiver's
                // onReceive clears the flag again.
                DailyAlarmReceiver.getInstance().setEnabled(true);
                DailyAlarmReceiver.getInstance().schedule(context);
                AppAlarmReceiver.getInstance().setEnabled(true);
                AppAlarmReceiver.getInstance().schedule(context);
                DailyBadgeAlarmReceiver.getInstance().setEnabled(true);
                // Takes no context and uses the one stored by an earlier
                // DailyBadgeAlarmReceiver.init call.
                DailyBadgeAlarmReceiver.getInstance().schedule();
            }
        }
    }
}
