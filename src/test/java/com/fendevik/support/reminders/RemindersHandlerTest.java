/*
 * Drives the singleton RemindersHandler.INSTANCE under Robolectric at start-up, on a fired
 * one-shot task, after boot, and when an alarm arrives in a fresh process. It then checks what
 * reaches the shadowed AlarmManager and the shared preferences. Each test registers a Listener
 * that hands over its task list and records fired tasks. setUp initialises WorkManager, sets the
 * preferences key and clears the cached task list; tearDown drops the WorkManager delegate so the
 * next setUp can initialise again. Work runs off the main thread, so results are polled with
 * await, which idles the main looper between checks.
 */
package com.fendevik.support.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.fendevik.support.reminders.receivers.BootReceiver;
import com.fendevik.support.reminders.receivers.DailyTaskReceiver;
import com.fendevik.support.reminders.receivers.NotDailyTaskReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Using plain Application means the app's own application class is not created, so nothing
 * schedules reminders before a test does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemindersHandlerTest {

    /** Stands for the app's scheduler: supplies the task list and records fired tasks. */
    static class Listener implements DailyWorkListener {
        final List<Task> tasks = new ArrayList<>();
        final List<Task> fired = new ArrayList<>();

        @Override
        public List<Task> syncAllTasksList(List<Task> allTasksList) {
            // The argument is ignored, so the handler always works on exactly the tasks the test
            // put in this list.
            return tasks;
        }

        @Override
        public void fireTaskAlarm(Task task) {
            // Kept in call order so tests can assert which task fired and how often.
            fired.add(task);
        }
    }

    private Application app;
    /**
     * This is the shadow of the system AlarmManager. It records each alarm that is set instead of
     * firing it, so tests read trigger times and PendingIntents from it.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The single-thread executor runs the work off the main thread, which is why the tests
        // wait with await.
        WorkManager.initialize(app, new Configuration.Builder()
                .setExecutor(Executors.newSingleThreadExecutor()).build());
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Tests read the stored list back under this same key.
        ConstantsKt.TASKS_PREF_KEY = "MindPalReminders";
        // The handler is a singleton, so a task list cached by an earlier test would otherwise be
        // reused.
        RemindersHandler.INSTANCE.setListOfTasks(null);
    }

    @After
    public void tearDown() {
        // WorkManager.initialize refuses a second initialisation while an instance is set;
        // clearing it lets the next setUp initialise again.
        WorkManagerImpl.setDelegate(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // This allows up to 3000 rounds of 10 ms, about 30 s. Each round runs the main looper's
        // queued tasks so callbacks posted there can finish.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more, so a success on the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A weekly task due tomorrow at 18:00, as NotificationScheduler sets its event reminders. */
    private static Task weeklyDueTomorrow(String name, int code) {
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow's weekday puts the next occurrence about a day ahead, whether or not today's
        // 18:00 has passed.
        tomorrow.add(Calendar.DATE, 1);
        Task task = new Task(name, code);
        task.setRepeatType(2);
        task.setDayOfWeek(tomorrow.get(Calendar.DAY_OF_WEEK));
        task.setHour(18);
        task.setMinute(0);
        return task;
    }

    private static Task daily(String name, int code, int hour, int minute) {
        Task task = new Task(name, code);
        task.setRepeatType(1);
        task.setHour(hour);
        task.setMinute(minute);
        return task;
    }

    @Test
    public void startupSchedulesThePeriodicRefreshAndTheNearestDailyAlarm() throws Exception {
        Calendar now = Calendar.getInstance();
        // Two hours ahead, wrapped at 24: at 23:40 this gives 1, so the alarm falls on the next
        // day (see the before(now) check).
        int hour = (now.get(Calendar.HOUR_OF_DAY) + 2) % 24;
        Listener listener = new Listener();
        listener.tasks.add(daily("DailyAlarm", 31, hour, 15));
        // One hour after the first task, so "DailyAlarm" is always the nearer of the two, even
        // across midnight: at 22:xx the times are 00:15 and 01:15.
        listener.tasks.add(daily("AppAlarm", 33, (hour + 1) % 24, 15));

        // what AlrilinApplication.onCreate (NotificationScheduler.init) and syncReminders do
        RemindersHandler.INSTANCE.initialize(app, listener);
        // initialize loads the list asynchronously; it is null until that finishes.
        await(() -> RemindersHandler.INSTANCE.getListOfTasks() != null);
        await(() -> {
            try {
                // get() blocks on the future for the unique work's infos.
                List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("periodicTask").get();
                // a periodic work is ENQUEUED between its runs and RUNNING during one
                return infos.size() == 1 && !infos.get(0).getState().isFinished();
            } catch (Exception e) {
                // A failed query counts as not done yet, so await retries it.
                return false;
            }
        });
        // the list was stored under the application's key
        assertTrue(RemindersHandler.INSTANCE.getSharedPreferences(app).getString("MindPalReminders", "").contains("DailyAlarm"));

        RemindersHandler.INSTANCE.scheduleNextTasks(app);
        await(() -> alarms.peekNextScheduledAlarm() != null);

        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, hour);
        expected.set(Calendar.MINUTE, 15);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        // Example: at 23:30 the hour is 1, and 01:15 today is already past, so the expected
        // trigger is 01:15 tomorrow.
        if (expected.before(now)) {
            expected.add(Calendar.DATE, 1);
        }
        // only the nearest daily task gets an alarm
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());
        // The saved intent is the one wrapped in the alarm's PendingIntent, which names the
        // receiver and the task.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DailyTaskReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("DailyAlarm", intent.getStringExtra("taskName"));
    }

    @Test
    public void firedOneShotTaskIsDeactivatedAndTheNextOneScheduled() throws Exception {
        Listener listener = new Listener();
        Task once = new Task("FirstDayAlarm", 34);
        once.setRepeatType(0);
        // A one-shot task due in a minute, so it is still in the future when it fires here.
        once.setTime(System.currentTimeMillis() + 60_000);
        listener.tasks.add(once);
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 3) % 24;
        listener.tasks.add(daily("DailyAlarm", 31, hour, 0));
        RemindersHandler.INSTANCE.setDailyWorkListener(listener);

        // Calling the receiver directly stands for the alarm going off for the task named in the
        // extra.
        new DailyTaskReceiver().onReceive(app, new Intent().putExtra("taskName", "FirstDayAlarm"));

        // Exactly one alarm: the one-shot task must not be re-armed next to the daily one.
        await(() -> alarms.getScheduledAlarms().size() == 1);
        assertEquals(1, listener.fired.size());
        assertEquals("FirstDayAlarm", listener.fired.get(0).getName());
        assertFalse(once.isActive());
        // A positive last repeat time shows the firing was recorded on the task.
        assertTrue(once.getLastRepeatTime() > 0);
        // the inactive one-shot task is left out; the daily one is armed
        Intent intent = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("DailyAlarm", intent.getStringExtra("taskName"));
        // The updated list, with the one-shot task deactivated, was written back to preferences.
        assertNotNull(RemindersHandler.INSTANCE.getSharedPreferences(app).getString("MindPalReminders", null));
    }

    @Test
    public void bootReArmsAWeeklyTaskOnItsNextWeekday() throws Exception {
        Calendar expected = Calendar.getInstance();
        // Tomorrow's weekday makes tomorrow at 18:00 the only correct next trigger at any time of
        // day.
        expected.add(Calendar.DATE, 1);
        Task weekly = new Task("LocalEventStartAlarm", 41);
        weekly.setRepeatType(2);
        weekly.setDayOfWeek(expected.get(Calendar.DAY_OF_WEEK));
        weekly.setHour(18);
        weekly.setMinute(0);
        Listener listener = new Listener();
        listener.tasks.add(weekly);
        RemindersHandler.INSTANCE.setDailyWorkListener(listener);

        // The boot broadcast must re-arm alarms from the listener's tasks, since alarms do not
        // survive a reboot.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        await(() -> alarms.peekNextScheduledAlarm() != null);
        expected.set(Calendar.HOUR_OF_DAY, 18);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // Weekly tasks are delivered to NotDailyTaskReceiver, not DailyTaskReceiver.
        assertEquals(NotDailyTaskReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals("LocalEventStartAlarm", intent.getStringExtra("taskName"));
    }

    @Test
    public void weeklyTaskLastFiredThreeWeeksAgoIsReArmedAfterBoot() throws Exception {
        Task weekly = weeklyDueTomorrow("LocalEventStartAlarm", 41);
        // its stored last repeat: the phone was off for the three weeks since
        weekly.setLastRepeatTime(System.currentTimeMillis() - 21L * 24 * 60 * 60 * 1000);
        Listener listener = new Listener();
        listener.tasks.add(weekly);
        RemindersHandler.INSTANCE.setDailyWorkListener(listener);

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        await(() -> alarms.peekNextScheduledAlarm() != null);
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 1);
        expected.set(Calendar.HOUR_OF_DAY, 18);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        // The next trigger is still tomorrow at 18:00, not a missed past time or one shifted by
        // the three weeks.
        assertEquals(expected.getTimeInMillis(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void weeklyAlarmInAFreshProcessKeepsTheStoredTasks() throws Exception {
        Listener listener = new Listener();
        listener.tasks.add(weeklyDueTomorrow("LocalEventStartAlarm", 41));
        RemindersHandler.INSTANCE.setDailyWorkListener(listener);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> alarms.peekNextScheduledAlarm() != null);
        // This snapshot is taken before the alarm fires, to see below that the stored list is
        // rewritten.
        String stored = RemindersHandler.INSTANCE.getSharedPreferences(app).getString("MindPalReminders", "");

        // the alarm goes off in a new process, where no listener has been registered yet
        RemindersHandler.INSTANCE.setDailyWorkListener(null);
        RemindersHandler.INSTANCE.setListOfTasks(null);
        // Sending the armed PendingIntent delivers its intent the way the system would when the
        // alarm goes off.
        alarms.peekNextScheduledAlarm().operation.send();

        // Waits until the handler has written a new stored list.
        await(() -> !stored.equals(RemindersHandler.INSTANCE.getSharedPreferences(app).getString("MindPalReminders", "")));
        // The rewritten list still holds the task, so it came from storage and was not replaced by
        // an empty list with no listener.
        assertTrue(RemindersHandler.INSTANCE.getSharedPreferences(app).getString("MindPalReminders", "").contains("LocalEventStartAlarm"));
    }
}
