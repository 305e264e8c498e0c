package com.alrilin.android.managers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alrilin.android.AlrilinApplication;
import com.fendevik.support.reminders.Task;
import com.lordenex.mindpal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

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
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_YEAR, -7);
        // what GameScreen.finishGame records for a workout game of that day
        String day = DateUtils.formatDate(weekAgo.getTime());
        PlayerManager.getInstance().setCurrentGamesDate2(day);
        PlayerManager.getInstance().markPlayed(5, day);

        NotificationScheduler.INSTANCE.fireTaskAlarm(new Task("AppAlarm", 33));

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.app_reminder_7_days), shadowOf(posted.get(0)).getContentText().toString());
    }
}
