/*
 * Drives one new user's first launch through Robolectric, where no screen starts by itself: each
 * screen is built from the intent its predecessor recorded as started, beginning with the launcher
 * intent. A fresh back end is started before the test and stopped after it. Server replies arrive
 * off the main thread, so waitFor polls a condition while draining the main looper. The second
 * "Log in" is read without waiting, which checks that it needs no new server round trip.
 */
package com.alrilin.android.views.activities.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.app.StartupActivity;
import com.alrilin.android.views.activities.auth.LoginActivity;
import com.alrilin.android.views.activities.auth.LoginEmailActivity;
import com.alrilin.android.views.activities.auth.LoginSignupActivity;
import com.lordenex.mindpal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * A new user against the stand-in back end: onboarding's "Log in" runs the config check
 * (datadg.php), gets the user an id from new_user.php and opens the login screen; the config's
 * GDPR answer is kept, so the next "Log in" goes straight on. A sign-up from there, by a player
 * whose setup is not finished, opens the onboarding once.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void onboardingLogInGetsAnIdFromTheServerAndOpensTheLoginScreenWhereASignUpOpensTheOnboardingOnce() throws Exception {
        // The package's launch intent is the one a home-screen tap would send, so StartupActivity
        // sees a real first launch.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
        // The test expects StartupActivity's first started intent to be the onboarding screen for
        // a user with no id yet.
        Intent onboarding = shadowOf(launcher).getNextStartedActivity();
        OnBoardActivity screen = Robolectric.buildActivity(OnBoardActivity.class, onboarding).setup().get();
        // Runs work posted during setup, so the onboarding's views and listeners are ready before
        // the click.
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.account_login).performClick();
        // The login screen starts only after the config check and the id request have both
        // answered, so the test polls instead of reading at once.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("1001", UserManager.getInstance().getUserId());
        assertEquals("false", UserManager.getInstance().getSubjectToGdpr());

        screen.findViewById(R.id.account_login).performClick();
        // No waitFor here: a non-null intent straight after the click shows the kept answer let
        // the screen start without another request.
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertNotNull(again);

        // The login screen's email sign-up: the login, email and sign-up screens are open.
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        loginScreen.findViewById(R.id.btn_login_email).performClick();
        Activity email = Robolectric.buildActivity(LoginEmailActivity.class, shadowOf(loginScreen).getNextStartedActivity()).setup().get();
        email.findViewById(R.id.btn_signup).performClick();
        Activity signup = Robolectric.buildActivity(LoginSignupActivity.class, shadowOf(email).getNextStartedActivity()).setup().get();
        ((EditText) signup.findViewById(R.id.nameEditTextField)).setText("Ravi Menon");
        ((EditText) signup.findViewById(R.id.emailEditTextField)).setText("ravi.menon@example.org");
        ((EditText) signup.findViewById(R.id.passwordEditTextField)).setText("Larch28v");
        signup.findViewById(R.id.btn_create_account).performClick();
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        // Lets the callbacks that follow the sign-up's reply finish before the login state and the
        // started screens are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserManager.getInstance().isLoggedIn());
        int onboardings = 0;
        // Drains every intent the sign-up screen started; intents without a component are skipped,
        // so only explicit OnBoardActivity starts are counted.
        for (Intent next = shadowOf(signup).getNextStartedActivity(); next != null; next = shadowOf(signup).getNextStartedActivity()) {
            onboardings += next.getComponent() != null && OnBoardActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, onboardings);
    }

    /**
     * Polls up to 300 times, 50 ms apart, which is about 15 seconds, idling the main looper each
     * round. On timeout it returns quietly, and the caller's next assertion reports the failure.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
