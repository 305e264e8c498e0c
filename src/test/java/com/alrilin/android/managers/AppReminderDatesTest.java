package com.alrilin.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.local_notification.workers.AppNotifyWorker;
import com.fendevik.support.reminders.Task;
import com.lordenex.mindpal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.utils.DateUtils;

/**
 * A workout day played starts the app reminder's cycle: seven days later, with no game played
 * that day and the app in the background, the AppAlarm task posts the 7-day reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class AppReminderDatesTest {

    @Test
    public void appReminderPostsAWeekAfterTheLastDayPlayed() {
        AlrilinApplication app = (AlrilinApplication) RuntimeEnvironment.getApplication();
        playWorkoutDaysAgo(7);

        NotificationScheduler.INSTANCE.fireTaskAlarm(new Task("AppAlarm", 33));

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_reminder_7_days), shadowOf(posted.get(0)).getContentText().toString());
    }

    /**
     * On the last reminder date (28 days after the day played) a periodic run before the reminder
     * time keeps the dates; the run at the reminder time shows the reminder and starts over.
     */
    @Test
    public void appNotifyWorkerKeepsTheLastDateUntilItShowsTheReminder() {
        AlrilinApplication app = (AlrilinApplication) RuntimeEnvironment.getApplication();
        playWorkoutDaysAgo(28);
        String today = DateUtils.formatDate(new java.util.Date());
        Calendar now = Calendar.getInstance();

        PlayerManager.getInstance().setAppAlarmHours2((now.get(Calendar.HOUR_OF_DAY) + 2) % 24);
        runAppNotifyWorker(app);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(0, posted.size());
        assertEquals(3, NotificationSettings.getInstance().getAppReminderDates().indexOf(today));

        PlayerManager.getInstance().setAppAlarmHours2(now.get(Calendar.HOUR_OF_DAY));
        PlayerManager.getInstance().setAppAlarmMinuts2(now.get(Calendar.MINUTE));
        runAppNotifyWorker(app);
        posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        String text = shadowOf(posted.get(0)).getContentText().toString();
        assertTrue(text, Arrays.asList(app.getString(R.string.app_reminder_1), app.getString(R.string.app_reminder_2),
                app.getString(R.string.app_reminder_3), app.getString(R.string.app_reminder_4),
                app.getString(R.string.app_reminder_5)).contains(text));
        assertFalse(NotificationSettings.getInstance().getAppReminderDates().contains(today));
        now.add(Calendar.DAY_OF_YEAR, 7);
        assertEquals(DateUtils.formatDate(now.getTime()), NotificationSettings.getInstance().getAppReminderDates().get(0));
    }

    /** What GameScreen.finishGame records for a workout game played that many days ago. */
    private static void playWorkoutDaysAgo(int days) {
        Calendar played = Calendar.getInstance();
        played.add(Calendar.DAY_OF_YEAR, -days);
        String day = DateUtils.formatDate(played.getTime());
        PlayerManager.getInstance().setCurrentGamesDate2(day);
        PlayerManager.getInstance().markPlayed(5, day);
    }

    /** Builds the worker through WorkManager's default factory, as a periodic run does. */
    private static void runAppNotifyWorker(Context context) {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, WorkerFactory.getDefaultWorkerFactory(), null, null);
        ((Worker) WorkerFactory.getDefaultWorkerFactory().createWorkerWithDefaultFallback(context,
                AppNotifyWorker.class.getName(), params)).doWork();
    }
}
