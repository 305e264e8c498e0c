package com.alrilin.android.views.activities.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import org.robolectric.RuntimeEnvironment;

import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.setup.ConsentActivity;
import com.alrilin.android.views.activities.setup.GoalsListActivity1;
import com.alrilin.android.views.activities.setup.HearAboutUsActivity;
import com.alrilin.android.views.activities.setup.OnBoardActivity;
import com.alrilin.android.views.activities.setup.adhd.ADHDActivity;
import com.alrilin.android.views.activities.setup.adhd.ADHDInsightActivity;
import com.alrilin.android.views.activities.setup.adhd.AwardsActivity;
import com.lordenex.mindpal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dialog2.MessageDialogFragment;
import app.onboarding.OnBoardingFragment;
import app.onboarding.ProfileIntroFragment;
import app.settings.WorkoutTabFragment;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    private static Intent startLauncher() {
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

    /**
     * The back end does not answer the first registration (after consent's "I agree"): the form
     * comes back; once it answers, the form's Continue registers and the walk goes on to the main
     * screen.
     */
    @Test
    public void registrationThatFailedGoesThroughOnContinueOnceTheBackEndAnswers() throws Exception {
        BackendServer[] backend = {BackendServer.start()};
        try {
            newUserWalksToMainActivity(new int[]{R.id.checkbox2, R.id.checkbox4}, "2-7", backend);
        } finally {
            WorkManagerImpl.setDelegate(null);
            if (backend[0] != null) {
                backend[0].stop();
            }
        }
    }

    /** Consent refused, and its alert's "Close the app": the consent screen and the onboarding under it close. */
    @Test
    public void closeTheAppOnTheConsentAlertClosesTheApp() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            assertNull(newUserWalksToMainActivity(new int[]{R.id.checkbox2, R.id.checkbox4}, "2-7", null, true));
        } finally {
            WorkManagerImpl.setDelegate(null);
            backend.stop();
        }
    }

    /**
     * The app goes to the background while the registration after consent's "I agree" is under
     * way, and comes back: the form is shown again, and its Continue registers and goes on to the
     * main screen.
     */
    @Test
    public void registrationCutOffByTheBackgroundGoesThroughOnContinue() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            newUserWalksToMainActivity(new int[]{R.id.checkbox2, R.id.checkbox4}, "2-7", null, false, true);
        } finally {
            WorkManagerImpl.setDelegate(null);
            backend.stop();
        }
    }

    /** A new user walks from the launcher to MainActivity (the steps below) with the back-end stand-in answering. */
    @Test
    public void newUserWalksFromTheLauncherToMainActivity() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            newUserWalksToMainActivity();
        } finally {
            WorkManagerImpl.setDelegate(null);
            backend.stop();
        }
    }

    /**
     * A new user, online with the back end answering, walks by taps from the launcher through
     * the onboarding and setup screens to MainActivity. The server's config (stubs/backend/config.xml)
     * switches on the goals list, the ADHD insight's words, the channels survey and the awards. The
     * push prompt's "Not now" goes on to the channels survey without asking for the permission, and
     * an email typed with spaces around it is taken and stored trimmed. Returns the main screen, on
     * its daily tab.
     */
    public static MainActivity newUserWalksToMainActivity() throws Exception {
        return newUserWalksToMainActivity(new int[]{R.id.checkbox2, R.id.checkbox4}, "2-7", null);
    }

    public static MainActivity newUserWalksToMainActivity(int[] goalBoxes, String goals, BackendServer[] backend) throws Exception {
        return newUserWalksToMainActivity(goalBoxes, goals, backend, false);
    }

    /**
     * The walk above, with the goals list's boxes tapped and the goals then stored. With a back
     * end given, it stops answering before consent's "I agree", so the registration fails and the
     * form comes back; then a new stand-in answers (backend[0]) and the form's Continue registers.
     * With closeTheApp, the consent's refusal alert is answered by "Close the app", which closes
     * the consent screen and the onboarding under it; the walk ends there (null). With
     * toBackground, the app goes to the background as soon as the onboarding is back and
     * registering, and returns; the form's Continue then registers.
     */
    static MainActivity newUserWalksToMainActivity(int[] goalBoxes, String goals, BackendServer[] backend, boolean closeTheApp) throws Exception {
        return newUserWalksToMainActivity(goalBoxes, goals, backend, closeTheApp, false);
    }

    static MainActivity newUserWalksToMainActivity(int[] goalBoxes, String goals, BackendServer[] backend, boolean closeTheApp, boolean toBackground) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WorkManager.initialize(context, new Configuration.Builder().build());
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Intro: Continue runs the config check, then scene 2's Continue leads to the goals.
        Intent next = startLauncher();
        OnBoardActivity intro = open(next, OnBoardActivity.class).get();
        tap(intro.findViewById(R.id.scene_button_continue));
        TextView subtitle = intro.findViewById(R.id.scene_center_textView);
        waitFor(() -> context.getString(R.string.let_set_your_goals).contentEquals(subtitle.getText()));
        tap(intro.findViewById(R.id.scene_button_continue));
        Activity goalsList = open(nextStarted(intro), GoalsListActivity1.class).get();
        for (int box : goalBoxes) {
            tap(goalsList.findViewById(box));
        }
        tap(goalsList.findViewById(R.id.btn_continue));
        assertEquals(goals, PlayerManager.getInstance().getGoalsString());
        Activity adhd = open(nextStarted(goalsList), ADHDActivity.class).get();
        tap(adhd.findViewById(R.id.btn_yes));
        Activity insight = open(nextStarted(adhd), ADHDInsightActivity.class).get();
        assertEquals("Focus check", ((TextView) insight.findViewById(R.id.insight_title_label)).getText().toString());
        assertEquals("Many people drift off now and then.", ((TextView) insight.findViewById(R.id.insight_body_label)).getText().toString());
        tap(insight.findViewById(R.id.btn_continue));
        OnBoardActivity prompt = open(nextStarted(insight), OnBoardActivity.class).get();
        tap(prompt.findViewById(R.id.prompt_btn_disallow));
        assertFalse(prompt.isPushPromptDone());
        Activity channels = open(shadowOf(prompt).getNextStartedActivity(), HearAboutUsActivity.class).get();
        tap(channels.findViewById(R.id.btn_frnd_family));
        tap(channels.findViewById(R.id.btn_continue));

        // Registration: the empty form is refused, the filled one asks for consent first.
        ActivityController<OnBoardActivity> registration = open(nextStarted(channels), OnBoardActivity.class);
        OnBoardActivity form = registration.get();
        tap(form.findViewById(R.id.button_registration_continue));
        MessageDialogFragment refusal = (MessageDialogFragment) form.getSupportFragmentManager().findFragmentById(R.id.on_board_fragment_container)
                .getChildFragmentManager().findFragmentByTag(MessageDialogFragment.class.getName());
        assertEquals(context.getString(R.string.gender_validation), ((TextView) refusal.getView().findViewById(R.id.alert_text)).getText().toString());
        tap(refusal.getView().findViewById(R.id.btn1));
        tap(form.findViewById(R.id.femaleViewCard));
        ((Spinner) form.findViewById(R.id.spinnerAge)).setSelection(20);
        ((TextView) form.findViewById(R.id.etEmail)).setText(" name@example.com ");
        // The form checks the email once typing has stopped for 500 ms.
        Thread.sleep(1000);
        idle(500);
        tap(form.findViewById(R.id.button_registration_continue));
        // The consent screen covers the onboarding (which stops) and brings it back when it closes.
        Intent consentIntent = nextStarted(form);
        registration.pause().stop();
        ActivityController<ConsentActivity> consent = open(consentIntent, ConsentActivity.class);
        // Refusing asks again: the alert closes the app or continues, and Continue keeps the screen.
        TextView noThanks = consent.get().findViewById(R.id.noThanks_btn);
        assertEquals("No, thank you", noThanks.getText().toString().trim());
        tap(noThanks);
        View alert = ((MessageDialogFragment) consent.get().getSupportFragmentManager()
                .findFragmentByTag(MessageDialogFragment.class.getName())).getView();
        assertEquals("Close the app", ((TextView) alert.findViewById(R.id.btn1)).getText().toString());
        assertEquals("Continue", ((TextView) alert.findViewById(R.id.btn2)).getText().toString());
        if (closeTheApp) {
            tap(alert.findViewById(R.id.btn1));
            assertTrue(consent.get().isFinishing());
            assertTrue(form.isFinishing());
            return null;
        }
        tap(alert.findViewById(R.id.btn2));
        assertFalse(consent.get().isFinishing());
        if (backend != null) {
            backend[0].stop();
            backend[0] = null;
        }
        tap(consent.get().findViewById(R.id.agree_btn));
        idle(100);
        assertTrue(consent.get().isFinishing());
        registration.restart().resume();
        if (toBackground) {
            // Its answer comes while the app is in the background: the form is back, to send again.
            registration.pause().stop();
            registration.restart().resume();
            assertTrue("the form is not shown", form.findViewById(R.id.registration_form).isShown());
            tap(form.findViewById(R.id.button_registration_continue));
        }
        consent.pause().stop().destroy();
        if (backend != null) {
            // No answer: the form comes back, with no user id and no next screen.
            View send = form.findViewById(R.id.button_registration_continue);
            waitFor(() -> send.isShown() && send.isClickable());
            assertTrue("0".equals(UserManager.getInstance().getUserId()) || UserManager.getInstance().getUserId().isEmpty());
            assertNull(nextStarted(form));
            backend[0] = BackendServer.start();
            tap(send);
        }

        // Registered: awards, the loading screen, the program intro, then the main screen.
        Intent awardsIntent = waitForScreen(form);
        assertFalse(UserManager.getInstance().getUserId().isEmpty() || "0".equals(UserManager.getInstance().getUserId()));
        assertTrue(PlayerManager.getInstance().isFinishedSetup());
        assertEquals("name@example.com", UserManager.getInstance().getEmail());
        Activity awards = open(awardsIntent, AwardsActivity.class).get();
        for (int award : new int[]{R.id.usersAward, R.id.ratings, R.id.appleAward, R.id.googleAward}) {
            assertFalse(((TextView) awards.findViewById(award).findViewById(R.id.topLabel)).getText().toString().isEmpty());
        }
        tap(awards.findViewById(R.id.btn_continue));
        FragmentActivity loading = open(nextStarted(awards), OnBoardActivity.class).get();
        waitFor(() -> loading.getSupportFragmentManager().findFragmentById(R.id.on_board_fragment_container) instanceof ProfileIntroFragment);
        tap(loading.findViewById(R.id.button_profile_Next));
        Intent main = nextStarted(loading);
        while (main != null && !MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            main = nextStarted(loading);
        }
        assertNotNull(main);
        MainActivity shown = open(main, MainActivity.class).get();
        assertEquals(R.id.menu_daily, MainActivity.getSelectedItemId());
        return shown;
    }

    private static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> screen) {
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle(1000);
        return controller;
    }

    /** The next screen the activity started, past the system's permission request. */
    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** The next screen the activity starts once the back end has answered (30 s at most). */
    private static Intent waitForScreen(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    /** A user's tap: the view must come up shown and tappable within 6 s. */
    private static void tap(View view) {
        for (int i = 0; i < 60 && !(view.isShown() && view.isClickable()); i++) {
            idle(100);
        }
        assertTrue(view + " is not tappable", view.isShown() && view.isClickable() && view.isEnabled());
        view.performClick();
        idle(500);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the back end answer: idles the main looper in real time until the condition holds (30 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        boolean met;
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            idle(50);
            Thread.sleep(20);
        }
        assertTrue(met);
    }
}
