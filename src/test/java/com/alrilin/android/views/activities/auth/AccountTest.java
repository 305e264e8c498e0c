package com.alrilin.android.views.activities.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.StartupActivityTest;
import com.alrilin.android.views.activities.app.WebActivity;
import com.lordenex.mindpal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.databinding.AlertPopupBinding;
import app.hud.GameRunTest;
import app.hud.ScoresTest;
import app.dialog2.MessageDialogFragment;
import app.settings.SettingsFragment;
import backend.BackendServer;

/**
 * The account jobs against the stand-in back end for a new user who finished setup by taps, from
 * the settings tab's "Log in": sign up with email (the player, goals and setup stay, and the main
 * screen's profile tab opens again), log out from the settings list (back to the main screen's
 * tabs, setup kept), log in again (a wrong password refused with the server's message), the
 * password reset for a known and an unknown email, and the account's deletion from the settings
 * tab, whose message shows once; an account signed up afterwards stays signed in. An account
 * that played on one device brings its goals and scores to a fresh device it logs in on (each
 * test method is a fresh device: a new app; the back end is kept from the first to the second).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AccountTest {

    private BackendServer backend;
    /** The back end the account played on, kept for the fresh device's test, and the memory score the stats tab showed. */
    private static BackendServer kept;
    private static String keptMemory;
    private static int keptScore;

    @Before
    public void startBackend() throws Exception {
        backend = kept != null ? kept : BackendServer.start();
        kept = null;
    }

    @After
    public void stopBackend() {
        WorkManagerImpl.setDelegate(null);
        if (kept != backend) {
            backend.stop();
        }
    }

    /** A new user plays Card Memory, the stats tab shows its memory score, and the player signs up from the settings tab. */
    @Test
    public void accountPlaysOnOneDevice() throws Exception {
        MainActivity main = StartupActivityTest.newUserWalksToMainActivity();
        int score = ScoresTest.playCardMemory();
        String memory = NumberFormat.getNumberInstance(Locale.ENGLISH).format(Math.min(2000, score));
        assertEquals(memory, memoryOnTheStatsTab());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the game's screens
        }
        LoginActivity login = openEmailLogin(main);
        signUp(open(login), "Ines Duarte", "ines.duarte@example.org", "Alder63q");
        assertEquals("5001", UserManager.getInstance().getAccountId());
        kept = backend;
        keptMemory = memory;
        keptScore = score;
    }

    /**
     * A fresh device: a new user walks the setup with other goals, then logs in from the settings
     * tab to the account that played on the first device; the account's goals, its best Card Memory
     * score and its memory score on the stats tab show.
     */
    @Test
    public void accountShowsItsGoalsAndScoresOnAFreshDevice() throws Exception {
        assertTrue("accountPlaysOnOneDevice runs first", keptMemory != null);
        MainActivity main = StartupActivityTest.newUserWalksToMainActivity(new int[]{R.id.checkbox1}, "1", null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens started with the main screen
        }
        LoginActivity login = openEmailLogin(main);
        LoginEmailActivity email = open(login);
        type(email, R.id.emailEditTextField, "ines.duarte@example.org");
        type(email, R.id.passwordEditTextField, "Alder63q");
        email.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(email).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(email).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5001", UserManager.getInstance().getAccountId());
        assertEquals("2-7", PlayerManager.getInstance().getGoalsString());
        // Card Memory's (game 7) best score, which this device never played
        assertEquals(keptScore, PlayerManager.getInstance().getBestScoreFor(7));
        assertEquals(keptMemory, memoryOnTheStatsTab());
    }

    /** The memory area's score on a new main screen's stats tab, once the server's brain scores have come. */
    private static String memoryOnTheStatsTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectItemWithFlag(R.id.menu_comparison, true);
        String label = main.getString(R.string.memory) + " :";
        waitFor(() -> {
            List<String> shown = ScoresTest.texts(main.findViewById(R.id.frame_container));
            return shown.contains(label) && shown.indexOf(label) + 1 < shown.size() && !shown.get(shown.indexOf(label) + 1).isEmpty();
        });
        List<String> shown = ScoresTest.texts(main.findViewById(R.id.frame_container));
        return shown.get(shown.indexOf(label) + 1);
    }

    /** The main screen a sign-up opens on the profile tab: a tap on the Stats tab shows the stats, no settings list with them. */
    @Test
    public void afterASignUpTheStatsTabShowsNoSettingsList() throws Exception {
        MainActivity main = StartupActivityTest.newUserWalksToMainActivity();
        LoginSignupActivity signup = signUp(open(openEmailLogin(main)), "Kofi Mensah", "kofi.mensah@example.org", "Spruce28w");
        MainActivity signedUp = open(signup);
        assertTrue(ScoresTest.texts(signedUp.findViewById(R.id.frame_container)).contains(signedUp.getString(R.string.settings_section)));
        signedUp.findViewById(R.id.menu_comparison).performClick();
        idle();
        assertFalse(ScoresTest.texts(signedUp.findViewById(R.id.frame_container)).contains(signedUp.getString(R.string.settings_section)));
    }

    @Test
    public void signUpLogOutLogInAndResetThePassword() throws Exception {
        MainActivity main = StartupActivityTest.newUserWalksToMainActivity();
        LoginActivity login = openEmailLogin(main);
        LoginSignupActivity signup = signUp(open(login), "Lena Okafor", "lena.okafor@example.org", "Cedar77y");
        // The new account keeps the player who signed up: the main screen's profile tab, the same goals, setup done.
        Intent signedUp = shadowOf(signup).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), signedUp.getComponent().getClassName());
        assertEquals(R.id.menu_profile, signedUp.getIntExtra("arg_selected_item", 0));
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("5001", UserManager.getInstance().getAccountId());
        assertEquals("2-7", PlayerManager.getInstance().getGoalsString());
        assertTrue(PlayerManager.getInstance().isFinishedSetup());
        while (shadowOf(signup).getNextStartedActivity() != null) {
            // the other screens started before
        }

        MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings.selectItemWithFlag(R.id.menu_profile, true);
        idle();
        RecyclerView list = settings.findViewById(R.id.settings_recycler);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(clickText(list, settings.getString(R.string.more_logout)));
        idle();
        Fragment settingsTab = settings.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
        dialog(settingsTab.getChildFragmentManager().findFragmentByTag("Logout")).button2.performClick();
        waitFor(() -> !UserManager.getInstance().isLoggedIn());
        assertFalse(UserManager.getInstance().isLoggedIn());
        // A player who finished setup goes back to the main screen's tabs, on the profile tab, not to the onboarding.
        Intent loggedOut = shadowOf(settings).getNextStartedActivity();
        while (loggedOut != null && loggedOut.getComponent() == null) {
            loggedOut = shadowOf(settings).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), loggedOut.getComponent().getClassName());
        assertEquals(R.id.menu_profile, loggedOut.getIntExtra("arg_selected_item", 0));
        assertTrue(settings.isFinishing());
        assertTrue(PlayerManager.getInstance().isFinishedSetup());
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // what the log-out opened
        }
        MainActivity out = Robolectric.buildActivity(MainActivity.class, loggedOut).setup().get();
        idle();
        out.findViewById(R.id.btn_login).performClick();
        LoginActivity again = open(out);
        again.findViewById(R.id.btn_login_email).performClick();
        LoginEmailActivity email = open(again);

        type(email, R.id.emailEditTextField, "lena.okafor@example.org");
        type(email, R.id.passwordEditTextField, "Maple12z");
        email.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shownDialog(email) != null);
        assertEquals("Wrong password. Please try again.", shownDialog(email).alertText.getText().toString());
        assertFalse(UserManager.getInstance().isLoggedIn());
        shownDialog(email).button1.performClick();
        type(email, R.id.passwordEditTextField, "Cedar77y");
        email.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(email).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(email).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("5001", UserManager.getInstance().getAccountId());

        email.findViewById(R.id.forgot_password).performClick();
        ForgotPasswordActivity forgot = open(email);
        type(forgot, R.id.emailEditTextField, "kim.weber@example.net");
        forgot.findViewById(R.id.forgot_password_continue).performClick();
        waitFor(() -> shownDialog(forgot) != null);
        assertEquals("No account with this email.", shownDialog(forgot).alertText.getText().toString());
        shownDialog(forgot).button1.performClick();
        idle();
        type(forgot, R.id.emailEditTextField, "lena.okafor@example.org");
        forgot.findViewById(R.id.forgot_password_continue).performClick();
        waitFor(() -> shownDialog(forgot) != null);
        assertEquals("We sent you an email with a link to reset your password.", shownDialog(forgot).alertText.getText().toString());

        // Delete the account: the settings list's "Delete account", confirmed, then the delete page's button; the
        // app logs out and opens the settings tab.
        MainActivity profile = Robolectric.buildActivity(MainActivity.class).setup().get();
        profile.selectItemWithFlag(R.id.menu_profile, true);
        idle();
        RecyclerView rows = profile.findViewById(R.id.settings_recycler);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(clickText(rows, profile.getString(R.string.deleteaccount)));
        idle();
        Fragment profileTab = profile.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
        dialog(profileTab.getChildFragmentManager().findFragmentByTag("")).button2.performClick();
        WebActivity page = open(profile);
        while (shadowOf(page).getNextStartedActivity() != null) {
            // the screens opened before
        }
        page.findViewById(R.id.btn_delete_account).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.id.menu_profile, next.getIntExtra("arg_selected_item", 0));
        assertTrue(page.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
        MainActivity deleted = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertEquals("Your account has been deleted.", shownDialog(deleted).alertText.getText().toString());
        shownDialog(deleted).button1.performClick();
        idle();
        // The account is gone: its email and password no longer log in.
        email.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shownDialog(email) != null);
        assertEquals("No account with this email.", shownDialog(email).alertText.getText().toString());
        shownDialog(email).button1.performClick();
        idle();

        // A new account on this device stays signed in on the next screens, and the deletion's message is not shown again.
        signUp(email, "Tomas Berg", "tomas.berg@example.org", "Birch45k");
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("5002", UserManager.getInstance().getAccountId());
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("5002", UserManager.getInstance().getAccountId());
        assertNull(shownDialog(later));
    }

    /** The email log-in's "Create an account": the form filled in and sent, until the next screen is started. */
    private static LoginSignupActivity signUp(Activity email, String name, String address, String password) throws Exception {
        email.findViewById(R.id.btn_signup).performClick();
        LoginSignupActivity signup = open(email);
        type(signup, R.id.nameEditTextField, name);
        type(signup, R.id.emailEditTextField, address);
        type(signup, R.id.passwordEditTextField, password);
        signup.findViewById(R.id.btn_create_account).performClick();
        waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
        return signup;
    }

    /** The profile tab's Log in, then the login screen's email button: the login screen. */
    private static LoginActivity openEmailLogin(MainActivity main) throws Exception {
        main.selectItemWithFlag(R.id.menu_profile, true);
        idle();
        main.findViewById(R.id.btn_login).performClick();
        LoginActivity login = open(main);
        login.findViewById(R.id.btn_login_email).performClick();
        return login;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static AlertPopupBinding dialog(Object fragment) {
        return DataBindingUtil.getBinding(((MessageDialogFragment) fragment).getView());
    }

    private static AlertPopupBinding shownDialog(FragmentActivity activity) {
        Object fragment = activity.getSupportFragmentManager().findFragmentByTag(MessageDialogFragment.class.getName());
        return fragment != null && ((MessageDialogFragment) fragment).isVisible() ? dialog(fragment) : null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
