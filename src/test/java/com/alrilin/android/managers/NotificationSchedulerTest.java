package com.alrilin.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.alrilin.android.AlrilinApplication;
import com.fendevik.support.reminders.RemindersHandler;
import com.fendevik.support.reminders.Task;
import com.fendevik.support.reminders.receivers.DailyTaskReceiver;
import com.lordenex.mindpal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The application's onCreate hands NotificationScheduler to the reminders library; its task list
 * (daily, badge, app, Blox, event... reminders) is stored and the nearest daily one is armed.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSchedulerTest {

    private AlrilinApplication app;

    @Before
    public void setUp() {
        app = (AlrilinApplication) RuntimeEnvironment.getApplication();
        // the AndroidX startup provider that initialises WorkManager on a device does not run here
        WorkManager.initialize(app, new Configuration.Builder()
                .setExecutor(Executors.newSingleThreadExecutor()).build());
    }

    @After
    public void tearDown() {
        WorkManagerImpl.setDelegate(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void applicationStartSchedulesTheDailyReminder() throws Exception {
        await(() -> RemindersHandler.INSTANCE.getListOfTasks() != null);
        await(() -> {
            try {
                List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("periodicTask").get();
                // a periodic work is RUNNING while its pass runs (its executor is a real thread), else ENQUEUED
                return infos.size() == 1 && (infos.get(0).getState() == WorkInfo.State.ENQUEUED
                        || infos.get(0).getState() == WorkInfo.State.RUNNING);
            } catch (Exception e) {
                return false;
            }
        });
        // the task list an earlier test left in the handler may stand until this start has stored its own
        await(() -> RemindersHandler.INSTANCE.getSharedPreferences(app).getString("MindPalReminders", "").contains("DailyAlarm"));

        // the user's daily reminder two minutes from now: the nearest daily task
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.MINUTE, 2);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        PlayerManager.getInstance().setDailyAlarmEnabled(true);
        PlayerManager.getInstance().setDailyAlarmHours2(expected.get(Calendar.HOUR_OF_DAY));
        PlayerManager.getInstance().setDailyAlarmMinuts2(expected.get(Calendar.MINUTE));
        app.syncRemindersNow();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        await(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DailyTaskReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("DailyAlarm", intent.getStringExtra("taskName"));
        assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());
    }

    /**
     * The Blox reminder is set for 19:00 when the server's config gives no hour. Its alarm, then
     * the daily reminder's, delivered while no screen is open: the Blox one opens the Blox tab, the
     * daily one opens the main screen on its own (daily) tab.
     */
    @Test
    public void eachReminderOpensItsOwnTab() throws Exception {
        await(() -> RemindersHandler.INSTANCE.getSharedPreferences(app).getString("MindPalReminders", "").contains("BloxAlarm"));
        Task bloxTask = RemindersHandler.INSTANCE.getListOfTasks().stream()
                .filter(task -> task.getName().equals("BloxAlarm")).findFirst().get();
        assertEquals(19, bloxTask.getHour());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        app.sendBroadcast(new Intent(app, DailyTaskReceiver.class).putExtra("taskName", "BloxAlarm"));
        await(() -> notifications.getNotification(40) != null);
        app.sendBroadcast(new Intent(app, DailyTaskReceiver.class).putExtra("taskName", "DailyAlarm"));
        await(() -> notifications.getNotification(31) != null);

        Intent blox = shadowOf(notifications.getNotification(40).contentIntent).getSavedIntent();
        assertEquals(R.id.menu_blox, blox.getIntExtra("arg_selected_item", 0));
        Intent daily = shadowOf(notifications.getNotification(31).contentIntent).getSavedIntent();
        assertFalse(daily.hasExtra("arg_selected_item"));
    }
}
