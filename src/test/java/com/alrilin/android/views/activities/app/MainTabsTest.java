package com.alrilin.android.views.activities.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.fragment.GamesListFragment;
import com.lordenex.mindpal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.databinding.GamesListFragmentBinding;
import app.databinding.SettingsBinding;
import app.databinding.TabbedStatsBinding;
import app.databinding.WorkoutBinding;
import app.dialog2.MessageDialogFragment;
import app.settings.SettingsFragment;
import app.settings.WorkoutTabFragment;
import app.stats.StatsTabsFragment;
import popup.PopupFragment;

/**
 * The main screen's tabs, each shown through the bottom navigation with its data, and a popup
 * and a dialog opened over the daily workout tab.
 * Pending: MainActivity and the managers it starts are not all in the build yet.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private MainActivity main;

    @Before
    public void openMain() {
        UserManager.getInstance().setUserId("1234");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        // the bundled config has enableWeekGames 0: the week list is never filled
        assertFalse(PlayerManager.getInstance().hasWeekGames());
        assertNull(binding.weekGamesList.getAdapter());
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
    public void settingsTabShowsItsRows() {
        SettingsBinding binding = DataBindingUtil.getBinding(showTab(R.id.menu_profile, SettingsFragment.class).getView());
        assertTrue(binding.settingsList.getAdapter().getItemCount() > 5);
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
}
