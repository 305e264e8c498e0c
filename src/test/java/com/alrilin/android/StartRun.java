package com.alrilin.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import org.robolectric.RuntimeEnvironment;

import com.alrilin.android.managers.UserManager;
import backend.BackendServer;
import com.lordenex.mindpal.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: it starts the app in Robolectric from the activity the manifest marks as
 * launcher, follows it to the first screen and prints what that screen shows, with the stand-in
 * back end (stubs/backend, BackendServer) answering the app's requests meanwhile. With
 * -Dstart.userId=ID the user id is stored first, so the launcher opens the main screen.
 *
 * mvn -B -o test -Dtest=StartRun [-Dstart.userId=1234]
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void start() throws Exception {
        // The app's back end: the stand-in server on this machine, for the run's length.
        BackendServer backend = BackendServer.start();
        try {
            run();
        } finally {
            backend.stop();
        }
    }

    private void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // On a device AndroidX startup's provider initialises WorkManager before the app's
        // reminders first ask for it; Robolectric runs no such provider.
        WorkManager.initialize(context, new Configuration.Builder().build());
        String userId = System.getProperty("start.userId", "");
        if (!userId.isEmpty()) {
            UserManager.getInstance().setUserId(userId);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("Launcher: " + launch.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("First screen: " + next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // Lets the entry animations and posted work of the first seconds run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        if (screen instanceof FragmentActivity) {
            // The onboarding steps and the main screen's tabs each have their container.
            Fragment shown = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.on_board_fragment_container);
            if (shown == null) {
                shown = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.frame_container);
            }
            System.out.println("Fragment: " + (shown == null ? "none" : shown.getClass().getName()));
        }
        System.out.println("Texts shown:");
        printTexts(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
