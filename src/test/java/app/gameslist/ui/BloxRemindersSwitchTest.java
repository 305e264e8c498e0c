/*
 * Drives the real MainActivity under Robolectric. It opens the profile tab and clicks the settings
 * row whose title is the Blox reminders string. It then sends the activity to the background,
 * backdates the last Blox reminder and calls fireTaskAlarm with a BloxAlarm task. Notifications
 * are counted through the shadow NotificationManager: the first toggle must give 0, and the
 * second, after a restart, must give 1.
 */
package app.gameslist.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.managers.NotificationScheduler;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.app.MainActivity;
import com.fendevik.support.reminders.Task;
import com.lordenex.mindpal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

import app.utils.DateUtils;

/**
 * The settings tab's "Blox reminders" switch decides whether the Blox reminder goes out: off, the
 * due reminder is not posted; on again, it is.
 */
@RunWith(RobolectricTestRunner.class)
public class BloxRemindersSwitchTest {

    private ActivityController<MainActivity> main;

    @Test
    public void bloxRemindersSwitchStopsAndRestartsTheBloxReminder() {
        UserManager.getInstance().setUserId("1234");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.menu_profile).performClick();
        // Idling the main looper runs the work posted by the tab click, so the settings list is in
        // place before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow records the notifications posted, so a change in its size counts the
        // reminders that went out.
        ShadowNotificationManager notes = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        tapBloxReminders();  // off
        assertEquals(0, fireDueBloxReminder(notes));

        // fireDueBloxReminder left the activity stopped; restart and resume bring it back so its
        // settings list can be tapped again.
        main.restart().resume();
        tapBloxReminders();  // on
        assertEquals(1, fireDueBloxReminder(notes));
    }

    private void tapBloxReminders() {
        RecyclerView list = main.get().findViewById(R.id.settings_recycler);
        // The list is measured and laid out at 1080 by 4000 pixels so that its adapter binds rows
        // as children the loop below can search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        String title = main.get().getString(R.string.more_settings_blox);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.menu_item_title);
            // contentEquals compares the title with the view's CharSequence without converting it
            // to a String first.
            if (text != null && title.contentEquals(text.getText())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test if no laid-out child shows the title, so a missing row cannot pass
        // unnoticed.
        throw new AssertionError("no Blox reminders row");
    }

    /** The app in the background, the last Blox reminder three days ago: the BloxAlarm task fires. */
    private int fireDueBloxReminder(ShadowNotificationManager notes) {
        // The activity is paused and stopped, as when the app goes to the background, before the
        // alarm fires.
        main.pause().stop();
        Calendar threeDaysAgo = Calendar.getInstance();
        threeDaysAgo.add(Calendar.DAY_OF_YEAR, -3);
        UserManager.getInstance().setLastBloxReminderDate(DateUtils.formatDate(threeDaysAgo.getTime()));
        int before = notes.size();
        // The scheduler's fireTaskAlarm is called directly, as an alarm receiver would call it, so
        // no real alarm is needed.
        NotificationScheduler.INSTANCE.fireTaskAlarm(new Task("BloxAlarm", 40));
        // Only notifications posted by this call are counted; earlier ones are subtracted out.
        return notes.size() - before;
    }
}
