package com.alrilin.android.views.activities.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.setup.OnBoardActivity;
import com.lordenex.mindpal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.onboarding.OnBoardingFragment;
import app.settings.WorkoutTabFragment;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    private Intent startLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(StartupActivity.class.getName(), launch.getComponent().getClassName());
        StartupActivity launcher = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void newUserReachesTheOnboardingScreen() {
        Intent next = startLauncher();
        assertEquals(OnBoardActivity.class.getName(), next.getComponent().getClassName());

        OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class, next).setup().get();
        Fragment shown = onBoard.getSupportFragmentManager().findFragmentById(R.id.on_board_fragment_container);
        assertTrue(shown instanceof OnBoardingFragment);
        assertNotNull(shown.getView());
    }

    @Test
    public void knownUserReachesTheMainScreensFirstTab() {
        UserManager.getInstance().setUserId("1234");
        Intent next = startLauncher();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(R.id.menu_daily, MainActivity.getSelectedItemId());
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(WorkoutTabFragment.class.getName());
        assertNotNull(shown);
        assertTrue(shown.isVisible());
    }
}
