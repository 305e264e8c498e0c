/*
 * Runs the main screen: a bottom navigation whose tabs each show one fragment, a floating
 * week-tasks menu, and a Blox event tip overlay. Tab changes come from the navigation listeners or
 * from selectItem clicks and end in selectMenuItem, which hides the previous fragment by tag and
 * adds or shows the next. The tab id is kept in a static field, saved state and preferences.
 * onCreate measures the screen into AppConstants and picks the tab, which onStart then applies.
 * The menu and tip open and close through chained view animations whose end callbacks, in the
 * small listener classes, reveal or collapse views and reset the shared flags.
 */
package com.alrilin.android.views.activities.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.mindpal.R;
import com.google.android.material.badge.BadgeDrawable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.AdsManager;
import com.alrilin.android.managers.BadgeManager;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.fragment.GamesListFragment;

import blox.BloxFragment;
import app.databinding.MainContentBinding;
import app.theme.EventManager;
import ui.fragments.InsetFragment;
import app.font.DeviceFlags;
import prefs.Preferences;
import androidx.core.content.res.ResourcesCompat;
import app.stats.StatsTabsFragment;
import app.settings.SettingsFragment;
import app.settings.WorkoutTabFragment;
import app.utils.ActivityUtils;
import app.utils.AppConstants;
import app.utils.EventBus;
import app.utils.RandomUtil;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Locale;

public class MainActivity extends BaseActivity {

    /**
     * Tag of the fragment now shown; the next selectMenuItem hides the fragment found under it.
     */
    private String currentTag;

    /**
     * Package-private so the menu and hint listener classes can reach the views.
     */
    MainContentBinding binding;

    /**
     * Menu item picked in setupNavigation and applied once in the next onStart, then set to null.
     */
    private MenuItem pendingItem;

    /**
     * Static, so the last chosen tab outlives an activity instance within the same process;
     * setupNavigation takes the saved-state value only while this still holds its menu_daily
     * default.
     */
    private static int selectedItemId = R.id.menu_daily;

    /**
     * One-shot flag for the next selectMenuItem: when set and the tab's fragment already exists,
     * that fragment gets onFocusChanged(false). selectMenuItem clears it at the end of every call.
     */
    private boolean suppressAnimation = false;

    /**
     * Set when a player change arrives while not resumed, so onResume refreshes the week tasks
     * once.
     */
    private boolean resumeRefreshPending = false;

    /**
     * True from showFloatingMenu until the container's exit animation ends; the click-to-close
     * listener checks it.
     */
    boolean floatingMenuOpen = false;

    /**
     * True while the Blox event tip is shown, from showBloxEventTip until hideBloxEventTip starts
     * its fade.
     */
    private boolean bloxOverlayShown = false;

    /**
     * True during the tip's fade-out until MenuHideListener clears it; while set, back presses and
     * further hide calls are ignored.
     */
    boolean overlayHiding = false;

    private boolean bloxEventEnabled = false;

    /**
     * Tab requested by the launching intent, used when there is no saved state.
     */
    private int initialItemId = R.id.menu_daily;

    /**
     * Shared by the Blox and Games pop badges and never reset, so at most one of the two shows per
     * activity instance; showBloxTabBadge runs first.
     */
    private boolean popBadgeShown = false;

    private boolean notificationBadgeShown = false;

    /**
     * Pulse set now running, kept so it can be cancelled.
     */
    private AnimatorSet currentAnimator ;

    /**
     * A single Runnable instance, so the removeCallbacks calls match the one schedulePulse posted.
     */
    private final Runnable pulseRunnable = this::playPulseAnimation;

    /**
     * Queues the next double pulse one second after the previous one ends, so the pulse repeats
     * until its callback is removed.
     */
    private void schedulePulse() {
        binding.getRoot().postDelayed(pulseRunnable, 1000);
    }

    /**
     * Refreshes the floating week tasks on player changes, or defers the refresh to onResume when
     * not resumed. Registered in onStart and unregistered in onDestroy.
     */
    private final EventBus.Listener<Object> playerChangeListener = (s, s2) -> {
        if (isActivityResumed()) {
            refreshWeekTasks();
        } else {
            resumeRefreshPending = true;
        }
    };

    /**
     * Fades the floating menu content from transparent to opaque over 200 ms; fill-after keeps it
     * opaque afterwards. MenuOpenListener calls it once the menu has opened.
     */
    final void fadeInOverlay() {
        Animation fadeInAnimation = new AlphaAnimation ( 0f, 1f ) ;
        fadeInAnimation.setDuration ( 200 ) ;
        fadeInAnimation.setInterpolator ( new AccelerateInterpolator () ) ;
        fadeInAnimation.setFillEnabled ( true ) ;
        fadeInAnimation.setFillAfter ( true ) ;
        // Visibility is set first because MenuCloseListener leaves the content INVISIBLE.
        binding.floatingViewContent.setVisibility ( View.VISIBLE );
        binding.floatingViewContent.startAnimation ( fadeInAnimation ) ;
    }

    /**
     * Maps a bottom-navigation id to the fragment class name used as that tab's fragment tag, so
     * the tab's fragment can be found again by tag; any other id gives null.
     */
    private String getFragmentTag(int selected) {

        switch (selected) {
            case R.id.menu_daily:
                return WorkoutTabFragment.class.getName();
            case R.id.menu_blox:
                return BloxFragment.class.getName();
            case R.id.menu_games:
                return GamesListFragment.class.getName();
            case R.id.menu_comparison:
                return StatsTabsFragment.class.getName();
            case R.id.menu_profile:
                return SettingsFragment.class.getName();
            default:
                return null;
        }
    }

    /**
     * Lets other code read the static tab id without an activity instance.
     */
    public static int getSelectedItemId() {
        return selectedItemId;
    }

    /**
     * Removes the Blox tab badge and stores 2 under popBloxTabBadge; showBloxTabBadge shows it
     * only for 1, so it stays gone. Runs whenever a pop badge was shown in this instance.
     */
    private void clearBloxTabBadge() {
        if (popBadgeShown) {
            binding.mainBottomNavigation.removeBadge(R.id.menu_blox);
            getAppPrefs().putInt("popBloxTabBadge", 2);
        }
    }

    /**
     * The null check matters because popBadgeShown may have been set by the Blox badge while no
     * Games badge exists; then nothing is removed or stored.
     */
    private void clearGamesTabBadge() {
        if (popBadgeShown && binding.mainBottomNavigation.getBadge(R.id.menu_games) != null) {
            binding.mainBottomNavigation.removeBadge(R.id.menu_games);
            getAppPrefs().putInt("popGamesTabBadge", 2);
        }
    }

    /**
     * Removes the Blox tab badge and calls BadgeManager.markBadgeSeen. The Blox tab has one badge,
     * used by both this and the pop badge, so either clear removes it.
     */
    private void clearNotificationBadge() {
        if (notificationBadgeShown) {
            binding.mainBottomNavigation.removeBadge(R.id.menu_blox);
            BadgeManager.INSTANCE.markBadgeSeen(getApplicationContext());
        }
    }

    /**
     * Plays two pulses of the tip's level card: each scales from 1 to 1.1 in 180 ms and back in
     * 180 ms, so the sequence takes 720 ms; the end listener then schedules the next run one
     * second later.
     */
    private void playPulseAnimation() {

        View target = binding.itemBloxLevelActiveLayout.getRoot();

        // Scale up
        ObjectAnimator scaleUp = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f)
        );
        scaleUp.setDuration(180);
        scaleUp.setInterpolator(new AccelerateInterpolator());

        // Scale down
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f, 1f)
        );
        scaleDown.setDuration(180);
        scaleDown.setInterpolator(new DecelerateInterpolator());

        // Second pulse
        ObjectAnimator scaleUp2 = scaleUp.clone();
        // Clones give the second pulse the same values, timings and interpolators.
        ObjectAnimator scaleDown2 = scaleDown.clone();
        currentAnimator = new AnimatorSet();
        currentAnimator.playSequentially(scaleUp, scaleDown, scaleUp2, scaleDown2);

        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when the set is cancelled, since cancelling an Animator calls
                // onAnimationEnd; every cancel therefore posts a new pulse that has to be removed
                // afterwards.
                schedulePulse();
            }
        });
        currentAnimator.start();
    }

    /**
     * Switches the visible tab: records the id in the static field and preferences, hides the
     * previous fragment, then adds a new fragment for the tab or shows the existing one. Each tab
     * fragment must be an InsetFragment, as the lookup casts to it. Callers catch
     * IllegalStateException, which a fragment commit throws after state is saved.
     */
    private synchronized void selectMenuItem ( MenuItem item ) throws IllegalStateException {

        // Read before currentTag is replaced at the end.
        String prevTag = currentTag;

        String tag = getFragmentTag(item.getItemId());
        FragmentManager fragmentManager = getSupportFragmentManager();

        selectedItemId = item.getItemId();
        getAppPrefs().putInt("arg_selected_item", selectedItemId);

        // Leaving the Blox tab calls hideBloxOverlay, which collapses the hint container unless
        // the tip is shown.
        if (selectedItemId != R.id.menu_blox) {
            hideBloxOverlay();
        }

        // onStart's selection and its bottom-navigation click come one after the other: the first
        // one's add is run here so the second finds that fragment and adds no other.
        fragmentManager.executePendingTransactions();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        InsetFragment existingFragment = (InsetFragment) fragmentManager.findFragmentByTag(tag);

        switch (item.getItemId()) {
            case R.id.menu_blox:
                AnalyticsTracker.getInstance().logEventWithTerm("OpenTab", "BloxTab");
                break;
            case R.id.menu_comparison:
                AnalyticsTracker.getInstance().logEventWithTerm("OpenTab", "StatsTab");
                break;
            case R.id.menu_daily:
                AnalyticsTracker.getInstance().logEventWithTerm("OpenTab", "WorkoutTab");
                break;
            case R.id.menu_games:
                AnalyticsTracker.getInstance().logEventWithTerm("OpenTab", "GamesTab");
                break;
            case R.id.menu_profile:
                AnalyticsTracker.getInstance().logEventWithTerm("OpenTab", "SettingsTab");
                break;
        }

        // Hiding rather than removing keeps each visited tab's fragment and its state for the next
        // visit.
        if (prevTag != null ) {
            Fragment currentFragment = fragmentManager.findFragmentByTag(prevTag);
            if (currentFragment != null) {
                fragmentTransaction.hide ( currentFragment ) ;
            }
        }

        // The first visit to a tab creates its fragment and adds it under the tab tag, on the back
        // stack.
        if (existingFragment == null) {
            Fragment fragment;
            switch (item.getItemId()) {
                case R.id.menu_daily:
                    fragment = WorkoutTabFragment.newInstance();
                    break;
                case R.id.menu_blox:
                    fragment = BloxFragment.newInstance();
                    break;
                case R.id.menu_comparison:
                    fragment = StatsTabsFragment.newInstance();
                    break;
                case R.id.menu_games:
                    fragment = GamesListFragment.newInstance(true);
                    break;
                case R.id.menu_profile:
                    fragment = SettingsFragment.newInstance();
                    break;
                default:
                    fragment = currentTag != null ? fragmentManager.findFragmentByTag(currentTag) : null;
                    break;
            }

            fragmentTransaction.add(R.id.frame_container, fragment, tag) ;
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.commit();

        } else {
            // Reuse path: the fragment gets onFocusChanged(false) only when the selection came
            // with suppressAnimation, such as a Blox tab click, and is then re-laid out and shown.
            if (suppressAnimation) {
                existingFragment.onFocusChanged(false);
            }
            existingFragment.onLayoutReady();

            // The workout tab fragment gets onDataRefreshed when EventManager reports
            // isEventExpired.
            if (existingFragment instanceof WorkoutTabFragment && EventManager.getSharedInstance().isEventExpired()) {
                ((WorkoutTabFragment) existingFragment).onDataRefreshed();
            }
            fragmentTransaction.show ( existingFragment ) ;
            if (isActivityResumed()) {
                fragmentTransaction.commit();
            }
        }

        // Clears the one-shot flag and records the new tab so the next call hides it.
        suppressAnimation = false;
        currentTag = tag;
    }

    /**
     * Installs the select and reselect listeners, then chooses the tab that onStart opens, and may
     * show the push prompt.
     */
    private void setupNavigation(Bundle savedInstanceState) {

        binding.mainBottomNavigation.setOnItemSelectedListener(selectedItem -> {
            // Blox clicks always set suppressAnimation for the selection that follows.
            if (selectedItem.getItemId() == R.id.menu_blox) {
                suppressAnimation = true;
            }

            // A failed fragment commit is reported to Crashlytics instead of crashing; the badges
            // below are still cleared.
            try {
                selectMenuItem(selectedItem);
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            if (selectedItem.getItemId() == R.id.menu_blox) {
                clearBloxTabBadge();
                clearNotificationBadge();
            }

            if (selectedItem.getItemId() == R.id.menu_games) {
                clearGamesTabBadge();
            }

            // Returning true lets the navigation view mark the item selected.
            return true;
        });

        binding.mainBottomNavigation.setOnItemReselectedListener(item -> {

            // Reselecting a tab other than Blox gives its fragment onFocusChanged(true).
            if (item.getItemId() != R.id.menu_blox) {
                String tag = getFragmentTag(selectedItemId);
                if (tag != null) {
                    Fragment fragment = getSupportFragmentManager ( ).findFragmentByTag ( tag ) ;
                    if (fragment != null) {
                        ((InsetFragment) fragment).onFocusChanged(true);
                    }
                }
            }
        });

        if (savedInstanceState != null) {
            // Saved state is used only if the static id still holds its menu_daily default, as
            // after the process was recreated; a non-default static id from earlier in this
            // process is kept. Example: static menu_daily and a bundle with menu_games selects
            // menu_games.
            selectedItemId = selectedItemId == R.id.menu_daily ? savedInstanceState.getInt ( "arg_selected_item", R.id.menu_daily ) : selectedItemId;
        } else {
            selectedItemId = initialItemId;
        }

        pendingItem = binding.mainBottomNavigation.getMenu ( ).findItem ( selectedItemId ) ;

        // If the id has no item in the menu, falls back to the navigation view's own selection,
        // then to the first item, and finally to menu_daily, logging each fallback.
        if (pendingItem==null) {
            FirebaseCrashlytics.getInstance().log( "Navigation Item not found for id: " + selectedItemId + " Tag: " + getFragmentTag(selectedItemId));
            selectedItemId = binding.mainBottomNavigation.getSelectedItemId();
            pendingItem = binding.mainBottomNavigation.getMenu ( ).findItem ( selectedItemId ) ;
        }

        if (pendingItem==null) {
            FirebaseCrashlytics.getInstance().log( "Navigation Default Item not found for id: " + selectedItemId + " Tag: " + getFragmentTag(selectedItemId));
            pendingItem = binding.mainBottomNavigation.getMenu().getItem(0);
            selectedItemId = pendingItem != null? pendingItem.getItemId() : R.id.menu_daily;
        }

        // The push prompt shows only when opening on the daily tab and showPushPromptOnMain is 1.
        if (selectedItemId == R.id.menu_daily && getAppPrefs().getInt("showPushPromptOnMain", 0) == 1 ) {
            showPushPrompt ( ) ;
        }

    }

    private void setupWeekTasks() {

        // populate runs here only if the tasks are not loaded yet; MenuOpenListener checks the
        // same flag.
        if (!binding.floatingWeekTasks.loaded) {
            binding.floatingWeekTasks.populate ( null ) ;
        }

    }

    /**
     * Shows a badge with 1 on the Blox tab when popBloxTabBadge is 1; clearing stores 2, which
     * keeps it hidden.
     */
    private void showBloxTabBadge() {

        if (!popBadgeShown && getAppPrefs().getInt("popBloxTabBadge", 0) == 1) {
            BadgeDrawable drawable = binding.mainBottomNavigation.getOrCreateBadge(R.id.menu_blox);
            drawable.setNumber(1);
                drawable.setVisible(true);
            popBadgeShown = true;
        }
    }

    /**
     * Same as the Blox pop badge but on the Games tab with 4, and skipped when the Blox one was
     * shown.
     */
    private void showGamesTabBadge() {

        if (!popBadgeShown && getAppPrefs().getInt("popGamesTabBadge", 0) == 1) {
            BadgeDrawable drawable = binding.mainBottomNavigation.getOrCreateBadge(R.id.menu_games);
            drawable.setNumber(4);
                drawable.setVisible(true);
            popBadgeShown = true;
        }
    }

    /**
     * Ignored while inactive or while the tip fades. With no tip and a collapsed hint container,
     * back closes the floating menu if its container is expanded, else returns to the daily tab,
     * else finishes; otherwise it hides the tip. Example: on the Games tab with no menu open, the
     * first back goes to Daily and the second finishes.
     */
    @Override
    protected void handleBackPress ( ) {
        if ( !isActive || overlayHiding ) {
            return ;
        }

        // A measured height of 0 means the hint container was collapsed by 0 by 0 layout params.
        if ( ! bloxOverlayShown && ( binding.blocksLevelHintContainer.getMeasuredHeight ( ) == 0 ) ) {
            MenuItem dailyMenuItem = binding.mainBottomNavigation.getMenu().findItem ( R.id.menu_daily ) ;

            if ( binding.floatingViewContainer.getMeasuredHeight() != 0 ) {
                hideFloatingMenu();
            } else if ( selectedItemId != dailyMenuItem.getItemId ( ) ) {
                selectItem(dailyMenuItem.getItemId ( ) );
            } else {
                finish();
            }
        } else {
            hideBloxEventTip();
        }
    }

    /**
     * Does nothing while bloxOverlayShown is true; otherwise drops the container's click handling,
     * makes it transparent and gone and shrinks it to 0 by 0, which handleBackPress reads as no
     * overlay.
     */
    public void hideBloxOverlay() {
        if (bloxOverlayShown) {
            return;
        }

        binding.blocksLevelHintContainer.clearAnimation();
        binding.blocksLevelHintContainer.setOnClickListener ( null );
        binding.blocksLevelHintContainer.setClickable(false);
        binding.blocksLevelHintContainer.setFocusable(false);
        binding.blocksLevelHintContainer.setAlpha(0f);
        binding.blocksLevelHintContainer.setVisibility(View.GONE);
        binding.blocksLevelHintContainer.setLayoutParams(new CoordinatorLayout.LayoutParams(0, 0));
    }

    /**
     * Screen height stored in onCreate minus the bottom navigation's measured height; e.g. 1920
     * minus 168 gives 1752. Before the navigation is measured, nothing is subtracted.
     */
    public int getContentHeight() {
        return AppConstants.debugFlags - binding.mainBottomNavigation.getMeasuredHeight();
    }

    /**
     * Starts hiding the tip: stops the pulse loop, returns the level card to scale 1 in 100 ms,
     * then fades the container out over 200 ms; MenuHideListener collapses it and clears
     * overlayHiding when the fade ends.
     */
    public void hideBloxEventTip() {
        if (overlayHiding) {
            return;
        }

        // Set first so repeated calls during the fade return at once.
        overlayHiding = true;

        // Cancelling fires the set's end listener, which posts another pulse, so the callback
        // removal comes after the cancel.
        if (currentAnimator != null) {
            currentAnimator.cancel();
            currentAnimator = null;
        }
        binding.itemBloxLevelActiveLayout.getRoot().removeCallbacks(pulseRunnable);

        binding.itemBloxLevelActiveLayout.getRoot().animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(100)
                .withEndAction(() -> {
                    Animation fadeOutAnimation = new AlphaAnimation(1, 0);
                    fadeOutAnimation.setDuration(200);
                    fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
                    fadeOutAnimation.setFillEnabled(true);
                    fadeOutAnimation.setFillAfter(true);
                    fadeOutAnimation.setAnimationListener(new MenuHideListener(MainActivity.this));
                    binding.blocksLevelHintContainer.startAnimation(fadeOutAnimation);
                })
                .start();


        // Cleared at once, while overlayHiding stays set until the fade ends.
        bloxOverlayShown = false;
    }

    public void hideLoadingView() {
        hideLoading();
        binding.loadingLayer.setVisibility(View.GONE);
    }

    /**
     * Closing runs in stages: the content fades out over 200 ms, then MenuCloseListener starts the
     * pointer, container and menu exit animations prepared here.
     */
    public void hideFloatingMenu() {
        // The casts require each of these animation resources to have a set as its root.
        AnimationSet containerAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.floating_menu_container_animation_out);
        AnimationSet menuAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.floating_menu_animation_out);

        containerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Collapsing the container to 0 by 0 is what handleBackPress checks to know the
                // menu is closed.
                binding.floatingViewContainer.setLayoutParams(new CoordinatorLayout.LayoutParams(0, 0));
                floatingMenuOpen = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        AnimationSet pointerAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.floating_menu_pointer_animation_out);
        pointerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The pointer stays hidden until PointerShowListener shows it on the next open.
                binding.floatingViewPointer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation fadeOutAnimation = new AlphaAnimation ( 1, 0 ) ;
        fadeOutAnimation.setDuration ( 200 ) ;
        fadeOutAnimation.setInterpolator ( new AccelerateInterpolator () ) ;
        fadeOutAnimation.setFillEnabled ( true ) ;
        fadeOutAnimation.setFillAfter ( true ) ;
        fadeOutAnimation.setAnimationListener(new MenuCloseListener(this, containerAnimation, menuAnimation, pointerAnimation));

        binding.floatingViewContent.startAnimation ( fadeOutAnimation ) ;
    }

    public boolean isBloxEventEnabled() {
        return bloxEventEnabled;
    }

    public void refreshWeekTasks() {
        binding.floatingWeekTasks.populate(null);
    }

    public void selectItem ( int resId ) {
        selectItemWithFlag(resId, false);
    }

    /**
     * Selects a tab as if tapped, storing doNotAnimate for the selection the click triggers. A
     * view with resId must exist in the layout.
     */
    public void selectItemWithFlag ( int resId, boolean doNotAnimate ) {
        suppressAnimation = doNotAnimate;
        findViewById ( resId ).performClick() ;
    }

    public void setBloxEventEnabled(boolean enabled) {
        bloxEventEnabled = enabled;
    }

    /**
     * Only on the Blox tab with the event enabled: expands the hint container to full screen,
     * transparent and clickable with no click action, so it takes touches while unseen.
     */
    public void showBloxOverlay() {
        if (!bloxEventEnabled || selectedItemId != R.id.menu_blox) {
            return;
        }

        binding.blocksLevelHintContainer.clearAnimation();
        binding.blocksLevelHintContainer.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));
        binding.blocksLevelHintContainer.setAlpha(0f);
        binding.blocksLevelHintContainer.setVisibility(View.VISIBLE);
        binding.blocksLevelHintContainer.setClickable(true);
        binding.blocksLevelHintContainer.setFocusable(true);
        binding.blocksLevelHintContainer.setOnClickListener(null);
    }

    /**
     * Shows the first-level tip over the Blox tab and stores seenBloxEventTip. The card's width
     * follows the screen width and topMargin places it. The container fades in over 300 ms, the
     * pop bubble starts rising from 80 px below at 300 ms, and tap-to-dismiss is armed 1 s after
     * the fade.
     */
    public void showBloxEventTip(final int topMargin) {
        if (selectedItemId != R.id.menu_blox) {
            return;
        }

        AnalyticsTracker.getInstance().logMappedEvent("ShowBloxEventTip");

        binding.blocksLevelHintContainer.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));
        binding.blocksLevelHintContainer.setVisibility(View.VISIBLE);
        bloxOverlayShown = true;

        // Locale.ENGLISH keeps the level number in ASCII digits whatever the device locale.
        String levelTitle = String.format(Locale.ENGLISH, "%s %d", getResources().getString(R.string.level), 1);
        binding.itemBloxLevelActiveLayout.levelTitle.setText(levelTitle);

        // When level 0 is cached, the button reads continue instead of play.
        boolean isContinuing = BloxUserManager.INSTANCE.isCachedEventLevel(0);
        binding.itemBloxLevelActiveLayout.playButtonLabel.setText(getString(isContinuing ? R.string.bs_continue : R.string.bs_play_level));
        // Example: a 1080 px wide phone gives 1080 / 2.8 = 385.7, stored below as 385; a tablet
        // uses a third of the width.
        float levelWidth = AppConstants.baseScale / (getResources().getBoolean(R.bool.not_tablet) ? 2.8f : 3f);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.itemBloxLevelActiveLayout.getRoot().getLayoutParams();
        params.width = (int) levelWidth;
        params.topMargin = topMargin;
        binding.itemBloxLevelActiveLayout.getRoot().setLayoutParams(params);

        ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) binding.levelHintPopContainer.getLayoutParams();
        constraintParams.setMargins(0, (int)RandomUtil.dpToPx(binding.getRoot().getContext(), 8), 0, 0);
        // With a 385.7 px card and 8 dp at 3x density (24 px), the bubble's start margin is 192.8
        // minus 24, stored as 168 px.
        constraintParams.setMarginStart((int)(levelWidth * 0.5f - RandomUtil.dpToPx(binding.getRoot().getContext(), 8)));
        binding.levelHintPopContainer.setLayoutParams(constraintParams);

        binding.levelHintPopContainer.clearAnimation();
        binding.levelHintPopContainer.setAlpha(0f);
        // Starting transparent and 80 px low lets the delayed animation below fade it in while
        // sliding up.
        binding.levelHintPopContainer.setTranslationY(80f);

        binding.blocksLevelHintContainer.animate().alpha(1f).setStartDelay(0).setDuration(300)
                .setInterpolator(new LinearInterpolator()).withEndAction(() -> {
                    // Waiting 1 s after the fade keeps an early tap from dismissing the tip.
                    binding.blocksLevelHintContainer.postDelayed(() -> {
                        binding.blocksLevelHintContainer.setOnClickListener(view -> {
                            // The guard ignores taps once hiding has begun or the container is
                            // collapsed; dropping the listener first allows one hide per showing.
                            if (bloxOverlayShown && binding.blocksLevelHintContainer.getMeasuredHeight() != 0) {
                                binding.blocksLevelHintContainer.setOnClickListener(null);
                                hideBloxEventTip();
                            }
                        });
                    }, 1000);
                }).start();

        // Starts the bubble's entry once the 300 ms container fade has run.
        binding.getRoot().postDelayed(() -> {
            binding.levelHintPopContainer.animate().alpha(1f).setStartDelay(0).setDuration(200)
                    .setInterpolator(new LinearInterpolator()).start();
            binding.levelHintPopContainer.animate().translationY(0f).setStartDelay(0).setDuration(400)
                    .setInterpolator(new DecelerateInterpolator()).start();
        }, 300);

        // The play button hides the tip before handing the click to the Blox fragment, found by
        // its tab tag.
        binding.itemBloxLevelActiveLayout.playButton.setOnClickListener(view -> {
            String tag = getFragmentTag(R.id.menu_blox);
            if (tag != null) {
                Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
                if (frag instanceof BloxFragment) {
                    hideBloxEventTip();
                    ((BloxFragment) frag).onFirstLevelClick();
                }
            }
        });

        // Starts the pulse loop, which runs until hideBloxEventTip or onDestroy stops it.
        schedulePulse();
        getAppPrefs().putInt("seenBloxEventTip", 1);
    }

    /**
     * Shows the Blox tab badge with 1 once per instance when BadgeManager.shouldShowBadge is true;
     * when it is false, clears a badge shown earlier.
     */
    public void showNotificationBadge() {
        if (!BadgeManager.INSTANCE.shouldShowBadge(getApplicationContext())) {
            clearNotificationBadge();
            return;
        }

        if (notificationBadgeShown) {
            return;
        }

        BadgeDrawable drawable = binding.mainBottomNavigation.getOrCreateBadge(R.id.menu_blox);
        drawable.setNumber(1);
        drawable.setVisible(true);
        notificationBadgeShown = true;
    }

    /**
     * Shows the loading layer at once, while its inner loading_layer view fades in from 0 after
     * 200 ms over 300 ms.
     */
    public void showLoadingView() {
        showLoading();
        binding.loadingLayer.setVisibility(View.VISIBLE);
        binding.loadingLayer.findViewById(R.id.loading_layer).setAlpha(0f);
        binding.loadingLayer.findViewById(R.id.loading_layer).animate().setStartDelay(200).alpha(1f).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
    }

    /**
     * Opens the floating menu for a list item: sizes the container's first child to reach the
     * item, lines up the pointer and a copy of the streak with it, then plays the container and
     * menu entry animations and, 20 ms later, the pointer's. yOffset is subtracted from the item's
     * vertical positions.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showFloatingMenu(View itemView, int yOffset) {
        // Height reaches the item's bottom plus one pointer size; e.g. bottom 600, pointer 24 and
        // yOffset 100 give 524.
        binding.floatingViewContainer.getChildAt(0).getLayoutParams().height = itemView.getBottom() + getResources().getDimensionPixelOffset(R.dimen.floating_menu_pointer_dimen) - yOffset;

        // Set pointer
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.floatingViewPointer.getLayoutParams();
        // In RTL the margin is taken from the right edge, with the container width computed as
        // screen width times the workout_container_width fraction.
        if (DeviceFlags.isRtl) {
            layoutParams.rightMargin = itemView.getMeasuredWidth() / 2 - getResources().getDimensionPixelSize(R.dimen.floating_menu_pointer_dimen) / 2 + (int)(AppConstants.baseScale * ResourcesCompat.getFloat(getResources(), R.dimen.workout_container_width) - itemView.getRight());
        } else {
            // Centres the pointer on the item: left 40, width 200 and pointer 24 give 40 + 100 -
            // 12 = 128.
            layoutParams.leftMargin = itemView.getMeasuredWidth() / 2 - getResources().getDimensionPixelSize(R.dimen.floating_menu_pointer_dimen) / 2 + itemView.getLeft();
        }
        binding.floatingViewPointer.setLayoutParams(layoutParams);


        // Set streak position
        FrameLayout.LayoutParams streakParams = (FrameLayout.LayoutParams) binding.streakLayout.streakContainer.getLayoutParams();
        if (DeviceFlags.isRtl) {
            streakParams.rightMargin = (int)(AppConstants.baseScale * ResourcesCompat.getFloat(getResources(), R.dimen.workout_container_width) - itemView.getRight());
        } else {
            streakParams.leftMargin = itemView.getLeft();
        }
        // Places the streak copy at the item's position, shifted up by yOffset like the container
        // height.
        streakParams.topMargin = itemView.getTop() - yOffset;
        binding.streakLayout.streakContainer.setLayoutParams(streakParams);

        // Returning false leaves the touch unconsumed; ACTION_UP also closes the menu.
        binding.streakLayout.streakContainer.setOnTouchListener((view, motionEvent) -> {
            if ( motionEvent.getAction ( ) == MotionEvent.ACTION_UP ) {
                hideFloatingMenu();
            }
            return false;
        });

        // The item must contain an AppTextView with id streak_count, whose text is copied.
        binding.streakLayout.streakCount.setText(((AppTextView)itemView.findViewById(R.id.streak_count)).getText());

        floatingMenuOpen = true;

        AnimationSet containerAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.floating_menu_container_animation_in);
        AnimationSet menuAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.floating_menu_animation_in);

        // Expanding the container to full size is what handleBackPress sees as an open menu.
        binding.floatingViewContainer.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));
        menuAnimation.setAnimationListener(new MenuOpenListener(this));

        // PointerShowListener makes the pointer visible when this delayed animation begins.
        new Handler().postDelayed(() -> {
            AnimationSet pointerAnim = (AnimationSet) AnimationUtils.loadAnimation(MainActivity.this, R.anim.floating_menu_pointer_animation_in);
            pointerAnim.setAnimationListener(new PointerShowListener(MainActivity.this));
            binding.floatingViewPointer.startAnimation(pointerAnim);
        }, 20);

        binding.floatingViewContainer.startAnimation(containerAnimation);
        binding.floatingView.startAnimation(menuAnimation);
    }

    /**
     * Binds the layout, reads the starting tab from the intent, records screen size and top-inset
     * presence, builds week tasks and navigation, then leaves for an update URL or the startup
     * screen when required, and otherwise starts ads and the pop badges.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        overridePendingTransition(R.anim.score_animation_in, R.anim.score_animation_out) ;
        super.onCreate ( savedInstanceState ) ;

        binding = DataBindingUtil.setContentView ( this, R.layout.activity_main ) ;

        ActivityUtils.configure( this ) ;

        ProgressBar progressBar = binding.loadingLayer.findViewById(R.id.loader);
        progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));

        // The intent's arg_selected_item picks the first tab when setupNavigation has no saved
        // state; daily is the default.
        if (getIntent() != null) {
            initialItemId = getIntent().getIntExtra("arg_selected_item", R.id.menu_daily);
        } else {
            initialItemId = R.id.menu_daily;
        }

        // Sets Preferences.hasTopInset to 1 when a display cutout has a top safe inset or, without
        // cutout info, the status bar has height; nothing here sets it back to 0. Insets pass
        // through unchanged.
        ViewCompat.setOnApplyWindowInsetsListener( binding.rootLayout , (view, windowInsets) -> {
            DisplayCutoutCompat displayCutout = windowInsets.getDisplayCutout( );
            if (displayCutout != null) {
                if (displayCutout.getSafeInsetTop( ) >0) {
                    Preferences.hasTopInset = 1;
                }
            } else if (windowInsets.getInsets( WindowInsetsCompat.Type.statusBars() ).top > 0) {
                Preferences.hasTopInset = 1;

            }

            return windowInsets;
        });

        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Screen width and height are stored globally; getContentHeight, showBloxEventTip and
        // showFloatingMenu read them.
        AppConstants.baseScale = screenSize.x;
        AppConstants.debugFlags = screenSize.y;

        setupWeekTasks() ;
        setupNavigation(savedInstanceState ) ;

        XMLData cachedData = ConfigManager.getInstance().getXmlData();

        // A forced update on start finishes this screen and opens the update URL.
        if (cachedData.getForceOnStart() == 1 && cachedData.getForceUpdate() == 1 && cachedData.getUpdateURL() != null) {
            overridePendingTransition(0, 0);
            finish() ;
            getAppPrefs().openUpdateUrl(cachedData.getUpdateURL(), 2);
        } else if ((UserManager.getInstance().getUserId() == null) || (UserManager.getInstance().getUserId().isEmpty())) {
            // With no user id the app restarts at StartupActivity in a fresh task; the return
            // skips ads and badges.
            overridePendingTransition(0, 0);
            finish();
            startActivity(new Intent(this, StartupActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            return;
        }

        // AdsManager.initUnity runs unless the config value is set to disable it at launch.
        if (cachedData.getDisableUnityInitializationOnLaunch() == 0) {
            AdsManager.getInstance ( ).initUnity ( ) ;
        }

        // The Blox badge goes first, so when both pop badges are pending only it shows.
        showBloxTabBadge();
        showGamesTabBadge();
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made in onStart.
        EventBus.getInstance().unregister(EventBus.BusEvent.PLAYER_CHANGES, playerChangeListener);

        binding.floatingWeekTasks.clearViews(binding.floatingWeekTasks);

        // Resets the stored tab preference to daily.
        getAppPrefs().putInt("arg_selected_item", R.id.menu_daily);

        // Cancelling fires the end listener, which posts a pulse on the root; removing the
        // callback after the cancel drops that post.
        if (currentAnimator != null) {
            currentAnimator.cancel();
            currentAnimator = null;
        }
        binding.getRoot().removeCallbacks(pulseRunnable);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies a refresh deferred by playerChangeListener.
        if (resumeRefreshPending) {
            refreshWeekTasks();
            resumeRefreshPending = false;
        }
    }

    /**
     * Both save overloads store the current tab under arg_selected_item, the key setupNavigation
     * reads back.
     */
    @Override
    public void onSaveInstanceState ( Bundle outState , @NonNull PersistableBundle outPersistentState ) {
        outState.putInt ( "arg_selected_item", selectedItemId);
        super.onSaveInstanceState ( outState , outPersistentState ) ;
    }

    @Override
    public void onSaveInstanceState ( @NonNull Bundle outState ) {
        outState.putInt ( "arg_selected_item", selectedItemId);
        super.onSaveInstanceState ( outState ) ;
    }

    /**
     * Applies the tab chosen in setupNavigation on the first start only, then registers for player
     * changes and opens today's game if the intent asks.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (pendingItem != null) {
            try {
                selectMenuItem(pendingItem);
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // The click runs the navigation listener, which selects again and clears badges; the
            // second call finds the fragment the first one added.
            selectItem(pendingItem.getItemId());
            pendingItem = null;
        }

        EventBus.getInstance().register(EventBus.BusEvent.PLAYER_CHANGES, playerChangeListener);

        if( getIntent().getBooleanExtra("startCurrentGame", false) ) {
            startActivity(new Intent ( this, GameIntroActivity.class )
                    .putExtra("gameType", PlayerManager.getInstance().getTodayGameId())
                    .putExtra("startCurrentGame", true));

            // Resetting the extra keeps later starts of this activity from opening the game again.
            getIntent().putExtra("startCurrentGame", false);
        }
    }

    @Override
    protected void onStop ( ) {
        super.onStop ( ) ;
    }

}
