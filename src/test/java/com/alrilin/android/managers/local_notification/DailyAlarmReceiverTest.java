/*
 * Checks the daily reminder receiver under Robolectric. It should post notification 999 with one
 * of four reminder strings once per day and record that day, and it should post nothing on a day
 * already played. setUp turns the reminder on at 00:00 through PlayerManager, then initialises the
 * receiver's singleton with the application. Each test re-enables that singleton before it
 * delivers the alarm to a newly constructed receiver.
 */
package com.alrilin.android.managers.local_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.NotificationHistory;
import com.alrilin.android.managers.PlayerManager;
import com.lordenex.mindpal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

import app.utils.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class DailyAlarmReceiverTest {

    private AlrilinApplication app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = (AlrilinApplication) RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
        // daily reminder on at 00:00: any later delivery of the first alarm after scheduling passes
        PlayerManager.getInstance().setDailyAlarmEnabled(true);
        PlayerManager.getInstance().setDailyAlarmHours2(0);
        PlayerManager.getInstance().setDailyAlarmMinuts2(0);
        // The tests toggle setEnabled on this singleton, while onReceive runs on separately
        // constructed receiver instances.
        DailyAlarmReceiver.getInstance().init(app);
    }

    @Test
    public void postsTheDailyReminderOncePerDay() {
        // setEnabled(true) is repeated before the second delivery, so a refusal then comes from
        // the recorded date and not from a disabled receiver.
        DailyAlarmReceiver.getInstance().setEnabled(true);
        new DailyAlarmReceiver().onReceive(app, new Intent(app, DailyAlarmReceiver.class));

        Notification notification = notifications.getNotification(999);
        assertNotNull(notification);
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The receiver may pick any of the four strings, so the check accepts each of them and
        // reports the actual text on failure.
        assertTrue(text, Arrays.asList(app.getString(R.string.reminder_1), app.getString(R.string.reminder_2),
                app.getString(R.string.reminder_3), app.getString(R.string.reminder_4)).contains(text));
        // The stored date uses the same DateUtils format as the test's own date, and the second
        // delivery is checked against this record.
        assertEquals(DateUtils.formatDate(new java.util.Date()), NotificationHistory.getInstance().getLastDailyReminderDate());

        // a second alarm the same day shows nothing
        manager.cancelAll();
        DailyAlarmReceiver.getInstance().setEnabled(true);
        new DailyAlarmReceiver().onReceive(app, new Intent(app, DailyAlarmReceiver.class));
        assertNull(notifications.getNotification(999));
    }

    @Test
    public void noReminderOnADayAlreadyPlayed() {
        // Adding today's formatted date to the played dates marks the day as played, which is what
        // suppresses the reminder.
        PlayerManager.getInstance().getPlayedDates2().add(DateUtils.formatDate(new java.util.Date()));
        DailyAlarmReceiver.getInstance().setEnabled(true);
        new DailyAlarmReceiver().onReceive(app, new Intent(app, DailyAlarmReceiver.class));
        assertNull(notifications.getNotification(999));
    }
}
