package com.alrilin.android.views.activities.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.game.GameCompleteActivity;
import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.fragment.GamesListFragment;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.mindpal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.databinding.BloxFragmentBinding;
import app.databinding.GamesListFragmentBinding;
import app.databinding.SettingsBinding;
import app.databinding.TabbedStatsBinding;
import app.databinding.WorkoutBinding;
import app.dialog2.MessageDialogFragment;
import app.hud.GameRunTest;
import app.utils.ConfigDefaults;
import app.hud.ScoresTest;
import app.hud.WordReviewTest;
import app.settings.SettingsFragment;
import app.settings.WorkoutTabFragment;
import app.stats.StatsTabsFragment;
import backend.BackendServer;
import blox.BloxFragment;
import popup.PopupFragment;

/**
 * The main screen's tabs, each shown through the bottom navigation with its data, and a popup
 * and a dialog opened over the daily workout tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        // a stored user, started from the launcher
        UserManager.getInstance().setUserId("1234");
        Context app = RuntimeEnvironment.getApplication();
        // the AndroidX startup provider that initialises WorkManager on a device does not run here
        WorkManager.initialize(app, new Configuration.Builder().build());
        // the bundled config, as on a fresh install (earlier tests in this JVM may have loaded the served one)
        app.getSharedPreferences(ConfigDefaults.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("com.alrilin.alrilin.config", "<xml></xml>").commit();
        ConfigManager.getInstance().init(app);
        main = launch();
    }

    // The launcher's start, which goes on to the main screen
    private MainActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Intent next = shadowOf(Robolectric.buildActivity(launcher, launch).setup().get()).getNextStartedActivity();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return opened;
    }

    @After
    public void resetWorkManager() {
        WorkManagerImpl.setDelegate(null);
    }

    private Fragment showTab(int menuId, Class<? extends Fragment> type) {
        main.selectItemWithFlag(menuId, true);
        ShadowLooper.idleMainLooper();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(type.getName());
        assertNotNull(tab);
        assertTrue(tab.isVisible());
        return tab;
    }

    @Test
    public void workoutTabListsTodaysFiveGamesAndNoWeekGamesUnlessTheConfigTurnsThemOn() {
        WorkoutBinding binding = DataBindingUtil.getBinding(showTab(R.id.menu_daily, WorkoutTabFragment.class).getView());
        assertEquals(5, binding.itemList.getAdapter().getItemCount());
        // the bundled config has enableWeekGames 0: the week list is never filled, and its section stays hidden
        assertFalse(PlayerManager.getInstance().hasWeekGames());
        assertNull(binding.weekGamesList.getAdapter());
        assertFalse(binding.sectionLayout.isShown());
    }

    /**
     * The app opened again from the launcher with the server reachable loads the stand-in's config,
     * which turns this week's games on: the daily tab lists them under the config's title, and an
     * unpaid player's tap on one opens its intro as a week game.
     */
    @Test
    public void unpaidPlayerOpensAWeekGameFromTheDailyTab() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            main = launch();
            ScoresTest.waitFor(() -> PlayerManager.getInstance().hasWeekGames());
            // to the games list and back: the daily tab shows again with the config loaded
            showTab(R.id.menu_games, GamesListFragment.class);
            WorkoutBinding binding = DataBindingUtil.getBinding(showTab(R.id.menu_daily, WorkoutTabFragment.class).getView());
            assertTrue(binding.weekGamesList.isShown());
            assertEquals("This week's free games", ((TextView) binding.sectionLayout.findViewById(R.id.week_games_header)).getText().toString());
            assertEquals(3, binding.weekGamesList.getChildCount());
            View row = binding.weekGamesList.getChildAt(0);
            assertEquals("Card Memory", ((TextView) row.findViewById(R.id.game_name)).getText().toString());
            row.performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(GameIntroActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(7, started.getIntExtra("gameType", -1));
            assertEquals(1, started.getIntExtra("launchWeekGame", 0));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void gamesTabListsEveryGameItem() {
        GamesListFragmentBinding binding = DataBindingUtil.getBinding(showTab(R.id.menu_games, GamesListFragment.class).getView());
        assertTrue(binding.gamesRecycler.getAdapter().getItemCount() > SoundManager2.getInstance().getGameItems().size());
    }

    @Test
    public void statsTabHasThePerformanceAndHistoryPages() {
        TabbedStatsBinding binding = DataBindingUtil.getBinding(showTab(R.id.menu_comparison, StatsTabsFragment.class).getView());
        assertEquals(2, binding.pager.getAdapter().getCount());
        assertEquals(main.getString(R.string.performance), binding.pager.getAdapter().getPageTitle(1).toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsTabShowsItsRows() {
        SettingsBinding binding = DataBindingUtil.getBinding(showTab(R.id.menu_profile, SettingsFragment.class).getView());
        assertTrue(binding.settingsList.getAdapter().getItemCount() > 5);
        // a shown switch's track is drawn as a nine-patch (aapt compiled it): it stretches, and its
        // guide pixels (thin black and red lines on the edges of an uncompiled one) are not drawn
        SwitchCompat shown = null;
        for (int i = 0; i < binding.settingsList.getChildCount() && shown == null; i++) {
            SwitchCompat toggle = binding.settingsList.getChildAt(i).findViewById(R.id.item_switch);
            if (toggle != null && toggle.isShown()) shown = toggle;
        }
        assertNotNull(shown);
        assertTrue(shown.getTrackDrawable() instanceof NinePatchDrawable);
    }

    @Test
    public void popupAndDialogOpenOverTheWorkoutTab() {
        Fragment workout = showTab(R.id.menu_daily, WorkoutTabFragment.class);

        PopupFragment popup = PopupFragment.newInstance(13);
        popup.show(workout.getChildFragmentManager(), "popup");
        ShadowLooper.idleMainLooper();
        assertTrue(popup.getDialog().isShowing());
        popup.dismiss();

        MessageDialogFragment dialog = MessageDialogFragment.newInstance(R.string.please_connect_to_internet);
        dialog.show(workout.getChildFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void workoutButtonStartsTodaysFirstGame() {
        TextView button = showTab(R.id.menu_daily, WorkoutTabFragment.class).getView().findViewById(R.id.mainBtn);
        assertEquals(main.getString(R.string.workout_now_button), button.getText().toString());
        button.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GameIntroActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(PlayerManager.getInstance().getTodayGameId(), started.getIntExtra("gameType", -1));
    }

    /**
     * An unpaid player's day: "Start workout", then each "Well done"'s Continue, opens today's next
     * game until the third is played; that Continue opens no further game and the tab offers to
     * finish the day's workout, which is done. The games list's Today row then opens none either.
     */
    @Test
    @Config(shadows = GameRunTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
    public void unpaidWorkoutEndsAfterTodaysThirdGame() {
        TextView button = showTab(R.id.menu_daily, WorkoutTabFragment.class).getView().findViewById(R.id.mainBtn);
        button.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        for (int part = 1; part <= 3; part++) {
            assertEquals(GameIntroActivity.class.getName(), next.getComponent().getClassName());
            int game = next.getIntExtra("gameType", -1);
            assertNotEquals(-1, game);
            Intent end = WordReviewTest.playToTheEnd(game);
            assertEquals(GameCompleteActivity.class.getName(), end.getComponent().getClassName());
            GameCompleteActivity wellDone = Robolectric.buildActivity(GameCompleteActivity.class, end).setup().get();
            wellDone.findViewById(R.id.continueGame).performClick();
            assertTrue(wellDone.isFinishing());
            next = shadowOf(wellDone).getNextStartedActivity();
        }
        assertNull(next);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.workout_finish_button), button.getText().toString());
        assertEquals(main.getString(R.string.streak_done_day), ((TextView) main.findViewById(R.id.daily_snackbar_text)).getText().toString());
        GamesListFragmentBinding games = DataBindingUtil.getBinding(showTab(R.id.menu_games, GamesListFragment.class).getView());
        shadowOf(main).clearNextStartedActivities();
        games.gamesRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newPlayerGetsNoLostStreakPopup() {
        Fragment workout = showTab(R.id.menu_daily, WorkoutTabFragment.class);
        for (Fragment f : workout.getChildFragmentManager().getFragments()) {
            assertFalse(f instanceof PopupFragment && f.getArguments().getInt("popupType") == 14);
        }
    }

    @Test
    public void aLostStreakOfTwoDaysShowsTheLostStreakPopupOnce() {
        // the last count saw a 3-day streak; no game was played yesterday or today
        UserManager.getInstance().setLastStreak(3);
        showTab(R.id.menu_games, GamesListFragment.class);
        Fragment workout = showTab(R.id.menu_daily, WorkoutTabFragment.class);
        PopupFragment popup = (PopupFragment) workout.getChildFragmentManager().findFragmentByTag(PopupFragment.class.getName());
        assertEquals(14, popup.getArguments().getInt("popupType"));
        assertEquals(2, UserManager.getInstance().getShowedLostStreakPopup());
    }

    @Test
    public void bloxTabShowsTheBestScore() {
        // two Blox games end as the game's end records them (BloxGameLayer.handleGameEnd)
        BloxUserManager.INSTANCE.resetCounters(108);
        BloxUserManager.INSTANCE.resetCounters(40);
        BloxFragmentBinding binding = DataBindingUtil.getBinding(showTab(R.id.menu_blox, BloxFragment.class).getView());
        assertEquals("108", binding.titleText.getText().toString());
    }
}
