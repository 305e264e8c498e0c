/*
 * Renders a daily-workout tab and keeps it current as player data, remote config, badge events and
 * app focus change. onCreateView computes whether a pro modal is owed, builds the whole screen
 * through refreshView, wires the click handlers and subscribes to bus events. Each listener
 * refreshes right away when the tab is ready and visible; otherwise it sets pendingRefresh or
 * pendingRatePopup, and onResume or onHiddenChanged replays them later. refreshView recomputes
 * today's count, the action button target, the offer card and its countdown Timer, the titles,
 * week games, banner and the order of the cards. Popups are posted through one Handler, and each
 * is guarded by its own dialog field so that only one of each kind is queued.
 */
package app.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.BadgeManager;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.game.GameCompleteActivity;
import com.alrilin.android.views.activities.game.GameIntroActivity;
import com.alrilin.android.views.activities.game.GamesListActivity;
import com.alrilin.android.views.custom.AppTextView;

import app.databinding.WorkoutBinding;
import app.font.DeviceFlags;
import app.gameslist.ui.TodayGamesAdapter;
import app.gameslist.ui.TodayGamesAdapter2;
import app.theme.EventManager;
import app.utils.AppConstants;
import app.utils.AppLogger;
import app.utils.DateUtils;
import app.utils.EventBus;
import app.utils.RandomUtil;
import popup.PopupFragment;
import ui.fragments.InsetFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Depends on an arguments bundle being present, because configureWorkoutButton and the action
 * click write and read flags in getArguments() without a null check; newInstance supplies that
 * bundle.
 */
public class WorkoutTabFragment extends InsetFragment {

    /**
     * These are keys of boolean flags stored in the fragment's own arguments.
     * configureWorkoutButton clears all four, then sets one of the first three and maybe the blox
     * flag. The action button click reads them to choose an analytics event and a destination.
     */
    private final String keyGamesListIntent = "isGamesListIntent";
    private final String keyOpeningGameDetails = "isOpeningGameDetails";
    private final String keyOpeningSkipScreen = "isOpeningSkipScreen";
    private final String keyOpeningBloxTab = "isOpeningBloxTab";

    /**
     * A non-null dialog field marks a popup that is already queued or showing, so its show method
     * returns early. The field goes back to null when the show is skipped or fails, or when
     * configureWorkoutButton finds the dialog not visible.
     */
    private PopupFragment firstTimeDialog;
    /**
     * Holds the target of the action button and is rebuilt on every configureWorkoutButton. It is
     * launched only when neither the blox flag nor the games-list flag diverts the click.
     */
    private Intent launchIntent;
    private PopupFragment accountHoldDialog;
    private PopupFragment newEventDialog;
    private PopupFragment bloxTabDialog;
    private PopupFragment wordConnectDialog;
    private PopupFragment newGamesLangDialog;
    private PopupFragment referralDialog;
    /**
     * Inflated in onCreateView; almost every method here dereferences it, so none of them may run
     * before the view exists.
     */
    private WorkoutBinding binding;
    /**
     * Set when a change arrives while the tab is hidden or not ready. applyPendingRefresh consumes
     * it on resume or when the tab is unhidden.
     */
    private boolean pendingRefresh = false;
    /**
     * Records a rate prompt that was requested while the tab was not showing, so it can be asked
     * for again the next time the tab becomes visible.
     */
    private boolean pendingRatePopup = false;

    /**
     * Passes false so the existing today-games adapter is only notified, not replaced, which keeps
     * the list's scroll position. The flag is cleared only after the refresh has run.
     */
    private void applyPendingRefresh() {
        if (pendingRefresh) {
            refreshView(false);
            pendingRefresh = false;
        }
    }

    /**
     * A player data change triggers a full rebuild, including a new today-games adapter, when the
     * tab is visible; otherwise the rebuild is deferred through pendingRefresh.
     */
    private final EventBus.Listener<Object> playerChangeListener = (value1, value2) -> {
        AppLogger.debug("WorkoutTab:", "onPlayerDataChanged called");
        if (isReady() && isVisible()) {
            refreshView(true);
        } else {
            pendingRefresh = true;
        }
    };

    /**
     * A config update on a visible tab reruns only the config-driven parts (referral, offer card,
     * Wordz texts, week games, banner, card order) and leaves the action button and today list as
     * they are. A hidden tab defers a full refresh instead.
     */
    private final EventBus.Listener<String> xmlUpdateListener = (value1, value2) -> {
        if (isReady() && isVisible()) {
            AppLogger.debug("WorkoutTab:", "onXmlUpdate Workout Visible");
            showReferralPopup();
            handleProOffer();
            updateWordzTitle();
            updateWeekGames();
            updateBanner();
            updateSectionOrder();
        } else {
            AppLogger.debug("WorkoutTab:", "onXmlUpdate Workout Not Visible");
            pendingRefresh = true;
            // Even while the tab is hidden, the offer popup is handed to the preferences object,
            // but only when no pro modal is waiting, so that the two are never stacked.
            if (!this.proModalPending && getPreferences() != null) {
                getPreferences().maybeShowOfferPopup(getActivity());
            }
        }
    };

    /**
     * Returning from the background asks for the rate prompt. If the tab is not on screen, the
     * request waits for the next resume or unhide.
     */
    private final EventBus.Listener<Object> appAliveListener = (value1, value2) -> {
        if (isReady() && isVisible()) {
            showRatePopup();
        } else {
            pendingRatePopup = true;
        }
    };
    /**
     * Posting to the handler moves the check and the refresh onto the handler's thread, whatever
     * thread fired the event. The count is taken for the system date and compared with the value
     * cached by refreshView. For example, if 2 games are cached and 2 are read now, nothing
     * happens; 3 triggers a rebuild.
     */
    private final EventBus.Listener<String> refreshWorkoutListener = (value1, value2) -> this.handler.post(() -> {
        AppLogger.debug("WorkoutTab:", "onRefreshWorkout called");
        if (isReady() && isVisible()) {
            String workoutDate = DateUtils.formatDate(new Date());
            int workoutCount = PlayerManager.getInstance().getDayCount(workoutDate);
            if (workoutCount == this.workoutCount) {
                return;
            }
            refreshView(true);
        } else {
            pendingRefresh = true;
        }
    });
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment; every
     * popup and delayed task in this class is posted through it.
     */
    private final Handler handler = new Handler();
    /**
     * A background Timer that ticks the offer countdown once a second. It is cancelled in onStop,
     * in onDestroy, when the card returns to the normal state, and when the countdown reaches
     * zero.
     */
    private Timer proTimer = null;
    /**
     * Written by the timer thread and read by the tick runnable on the UI queue, hence volatile.
     */
    private volatile long remainingSeconds;
    /**
     * Today's completed count as of the last refreshView; the refresh listener compares against it
     * to skip rebuilds that would change nothing.
     */
    private int workoutCount = 0;
    /**
     * Created on the first week-games update; later updates only hand it a new game list.
     */
    private TodayGamesAdapter weekGamesAdapter;
    /**
     * Set by showProModalIfNeeded and cleared by showPendingProModal once the pro screen opens.
     * While it is true, the referral, event, first-time and other startup popups, and the offer
     * popup, are all held back.
     */
    private boolean proModalPending = false;
    private Calendar midnightCalendar;
    private Runnable timerTickRunnable;

    /**
     * Scales the header icon between 85% and 110% around its center, 600 ms each way, repeating
     * forever and reversing each cycle. startAnimation replaces any animation already running on
     * the view, so calling this on every refresh never stacks pulses.
     */
    private void pulseHeaderIcon() {
        Animation pulseAnimation = new ScaleAnimation(
                0.85f, 1.1f,
                0.85f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setFillAfter(true);
        pulseAnimation.setDuration(600);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        binding.headerIcon.startAnimation(pulseAnimation);
    }

    /**
     * Uses a non-uniform pulse, width 90% to 115% and height 80% to 120%, with 800 ms per leg, so
     * the sale icon visibly breathes.
     */
    private void pulseOfferIcon() {
        Animation pulseAnimation = new ScaleAnimation(
                0.9f, 1.15f,
                0.8f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setFillAfter(true);
        pulseAnimation.setDuration(800);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        binding.arrowIcon.startAnimation(pulseAnimation);
    }

    /**
     * Only decides whether the pro modal is owed and records that in proModalPending; onStart does
     * the showing. Checks run in this order: pro players, or players with no game today, never get
     * it. Either the interval modal (proModal above 0) or the offer modal (offer flag 1 on an
     * offer day) must be on. Without the offer modal, completed games must reach the minimum.
     * Nothing is owed while the pro screen is open or when the games date is null.
     */
    private void showProModalIfNeeded() {
        XMLData xmlData = ConfigManager.getInstance().getXmlData();
        int proModal = xmlData.getProModal();
        int proModalOffer = xmlData.getProModalOffer();
        int proModalMinimumDays = xmlData.getProModalMinimumDays();
        PlayerManager pm = PlayerManager.getInstance();
        boolean hasOffer = pm.hasOfferToday();

        AppLogger.debug("ProModal", "Pro Modal is " + proModal + ", Minimum Days is " + proModalMinimumDays + ", proModalOffer is " + proModalOffer + ", hasOfferToday is " + hasOffer);

        if (pm.isPro() || pm.getGamesPlayedToday() == 0) return;

        boolean proModalOn = proModal > 0;
        boolean proModalOfferOn = proModalOffer == 1 && hasOffer;
        if (!proModalOn && !proModalOfferOn) return;

        int completedGames = pm.getCompletedGames().size();
        // The minimum-games rule applies only when the offer modal is off; on an offer day the
        // count of completed games is ignored.
        if (completedGames < proModalMinimumDays && !proModalOfferOn) return;
        if (getPreferences().isProScreenShowing()) return;

        String currentDate = pm.getCurrentGamesDate2();
        if (currentDate == null) {
            AppLogger.debug("ProModal", "Pro modal: currentGamesDate is null, skipping");
            return;
        }
        String lastShownDate = getPreferences().getPreferences().getString("proModalShowDate", null);
        AppLogger.debug("ProModal", "Pro modal: todayDate=" + currentDate + " lastShown=" + (lastShownDate != null ? lastShownDate : "nil") + " proModal=" + proModal);
        boolean shouldShow = false;
        // Starts at the maximum so that a modal never shown, or a stored date that fails to parse,
        // passes any interval check.
        int daysSinceLastShow = Integer.MAX_VALUE;

        if (lastShownDate != null) {
            Date last = DateUtils.parseDateDmy(lastShownDate);
            Date today = DateUtils.parseDateDmy(currentDate);
            if (last != null && today != null) {
                long diff = today.getTime() - last.getTime();
                // The absolute value means a stored date later than today still counts as elapsed
                // days. toDays truncates, so 36 hours apart gives 1.
                daysSinceLastShow = (int) TimeUnit.MILLISECONDS.toDays(Math.abs(diff));
                AppLogger.debug("ProModal", "Pro modal: daysSinceShown=" + daysSinceLastShow);
            }
        }

        // Example: with proModal 3 and the modal last shown 2 days ago, the interval test fails (2
        // < 3). With the offer modal on, 2 >= 1 passes, so the modal is shown. The offer path
        // needs at least one day since the last show.
        if ((proModalOn && daysSinceLastShow >= proModal) || (proModalOfferOn && daysSinceLastShow >= 1)) {
            shouldShow = true;
        }

        AppLogger.debug("ProModal", "Pro modal: Show=" + shouldShow);
        if (!shouldShow) return;

        proModalPending = true;
    }

    /**
     * Sets scaleX to -1 to mirror the banner art horizontally for left-to-right layouts, and to 1
     * to leave it unmirrored under RTL. During an event the blox card shows the event art, a title
     * and the remaining-time text. Otherwise it shows the normal art and the config title and
     * subtitle.
     */
    private void updateBanner() {
        binding.avatarImage.setScaleX(DeviceFlags.isRtl ? 1 : -1);

        XMLData xmlData = ConfigManager.getInstance().getXmlData();
        boolean isEventActive = BadgeManager.BadgeHelper.isEventActive();
        if (isEventActive) {
            binding.avatarImage.setActualImageResource(R.drawable.blox_banner_orange);
            binding.secondCardIcon.setBackgroundResource(R.drawable.blox_event_icon);

            String eventTitle = getString(R.string.blox_event_title);
            // An empty config title keeps the string resource as the fallback.
            if (!xmlData.getBloxBannerEventTitle().isEmpty()) {
                eventTitle = xmlData.getBloxBannerEventTitle();
            }

            binding.secondCardSubtitle.setText(eventTitle);

            // the following code to show the days remaining to end of event

            String daysText = EventManager.getSharedInstance().getTimeRemainingText(getAppContext());

            binding.secondCardText.setText(daysText);
            binding.secondCardText.setTextColor(androidx.core.content.ContextCompat.getColor(getAppContext(), R.color.banner_ends_in_text_color));
        } else {
            binding.avatarImage.setActualImageResource(R.drawable.blox_banner_blue);
            binding.secondCardIcon.setBackgroundResource(R.drawable.blox_icon);

            // Empty config strings leave whatever text the card already has, which is either the
            // layout default or text from an earlier event state.
            if (!xmlData.getBloxTitle().isEmpty()) {
                binding.secondCardSubtitle.setText(xmlData.getBloxTitle());
            }

            if (!xmlData.getBloxSubtitle().isEmpty()) {
                binding.secondCardText.setText(xmlData.getBloxSubtitle());
            }
        }
    }

    private void setupClickListeners() {
        binding.firstCard.setOnClickListener(v -> {
            PlayerManager pm = PlayerManager.getInstance();
            // The category tells the pro screen whether it was opened on an offer day or on a
            // normal day.
            String cat = pm.hasOfferToday() ? "DailyWorkoutOffer" : "DailyWorkout";
            getPreferences().openProScreen(cat);
        });

        // The floating menu gets the scroll offset measured from the summary layout's top, so it
        // can be placed next to the button while the page is scrolled.
        binding.statsSection.streakButton.setOnClickListener(v -> {
            AnalyticsTracker.getInstance().logMappedEvent("OpenCalendar");
            ((MainActivity) getHostActivity()).showFloatingMenu(binding.statsSection.streakButton, binding.scrollView.getScrollY() - binding.summaryLayout.getTop());
        });

        binding.headerLayout.setOnClickListener(v -> {
            AnalyticsTracker.getInstance().logMappedEvent("openBloxFromEventsTopButton");
            openBloxTab();
        });

        // The flags take priority in a fixed order: the blox flag beats the games-list flag, and
        // both return before launchIntent is launched. The game-details and skip-screen flags only
        // choose which analytics event is logged before the launch.
        binding.actionButton.setOnClickListener(v -> {
            if (getArguments().getBoolean(keyOpeningBloxTab)) {
                AnalyticsTracker.getInstance().logMappedEvent("OpenBloxFromDailyWorkout");
                openBloxTab();
                return;
            }

            if (getArguments().getBoolean(keyGamesListIntent)) {
                AnalyticsTracker.getInstance().logMappedEvent("OpenGamesListFromDaily");
                ((MainActivity) getHostActivity()).selectItemWithFlag(R.id.menu_games, true);
                return;
            }
            if (getArguments().getBoolean(keyOpeningGameDetails)) {
                AnalyticsTracker.getInstance().logMappedEvent("OpenWorkoutFromDaily");
            } else if (getArguments().getBoolean(keyOpeningSkipScreen)) {
                AnalyticsTracker.getInstance().logMappedEvent("ShowSkipGamesAnimation");
            }

            // addFlags ORs the flag in, so adding it again on repeated clicks leaves the same
            // intent unchanged.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(launchIntent);
        });
    }

    private void setupWordzBloxClicks() {
        binding.footerImage.setOnClickListener(v -> {
            // Forwarding to the action button makes the footer image follow exactly the same flag
            // routing and analytics.
            binding.actionButton.performClick();
        });

        binding.sectionCard.setOnClickListener(v -> {
            AnalyticsTracker.getInstance().logMappedEvent("OpenWordzGameFromDaily");

            XMLData data = ConfigManager.getInstance().getXmlData();
            // A browser setting of 0 opens the URL through the host activity's Chrome tab helper.
            // Any other value opens the in-app WebActivity and passes the URL and title as extras.
            if (data.getWordzBrowser() == 0) {
                getHostActivity().openUrlViaChromeTab(data.getWordzUrl(), data.getWordzBrowserTitle());
            } else {
                startActivity(new Intent(requireContext(), WebActivity.class).putExtra("url", data.getWordzUrl()).putExtra("title", data.getWordzBrowserTitle()));
            }
        });

        binding.summaryCard.setOnClickListener(v -> {
            AnalyticsTracker.getInstance().logMappedEvent("OpenBloxGameFromDaily");
            openBloxTab();
        });
    }

    /**
     * Shows the week-games section and fills its list only when the player has week games;
     * otherwise the section is hidden.
     */
    private void updateWeekGames() {
        XMLData data = ConfigManager.getInstance().getXmlData();
        if (PlayerManager.getInstance().hasWeekGames()) {
            binding.sectionLayout.setVisibility(View.VISIBLE);
            if (DeviceFlags.isRtl) {
                // Under RTL the header shrinks by 2 units. getDimension returns pixels, and
                // dividing by scaledDensity converts them back to scaled units before subtracting.
                // For example, 54 px at scaledDensity 3 gives 18, so the text size becomes 16.
                binding.buttonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.today_games_header_text_size) / getResources().getDisplayMetrics().scaledDensity - 2);
            }
            // The title comes from separate config strings for pro and non-pro players.
            binding.buttonText.setText(PlayerManager.getInstance().isPro() ? data.getWeekGamesDailyProTitle() : data.getWeekGamesDailyTitle());
            setupWeekGamesList();
        } else {
            binding.sectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A two-state machine for the offer card, so that the background and icon swap only happens on
     * a transition.
     */
    enum ProOfferState {NORMAL, OFFER}

    /**
     * Because this starts at NORMAL, a new fragment keeps the card styling from its layout until
     * an offer first switches on.
     */
    private ProOfferState offerState = ProOfferState.NORMAL;

    /**
     * A move from NORMAL to OFFER needs an offer today and the label flag set to 1. A move back
     * happens only when the offer is gone; turning the label flag off alone does not revert the
     * state. After any transition, the per-state label, pulse and timer handling below runs on
     * every call.
     */
    private void handleProOffer() {
        AppLogger.debug("ProOffer", "HandleProOffer");

        boolean hasOffer = PlayerManager.getInstance().hasOfferToday();

        XMLData data = ConfigManager.getInstance().getXmlData();

        int showOfferLabelInDaily = data.getShowOfferLabelInDaily();
        int showTimerInDaily = data.getShowTimerInDaily();
        String offerLabelInDaily = data.getOfferLabelInDaily();

        boolean stateChanged = false;
        switch (offerState) {
            case NORMAL: {
                if (hasOffer && showOfferLabelInDaily == 1) {
                    offerState = ProOfferState.OFFER;
                    stateChanged = true;
                }
                break;
            }

            case OFFER: {
                if (!hasOffer) {
                    offerState = ProOfferState.NORMAL;
                    stateChanged = true;
                }
                break;
            }
        }

        // The card background and icon only change when the state changes
        if (stateChanged) {
            switch (offerState) {
                case NORMAL: {
                    binding.thumbnailImage.setBackgroundResource(R.drawable.pro_version_gradient_bg);
                    binding.thumbnailImage.setScaleX(1.0f);
                    binding.arrowIcon.setImageResource(R.drawable.ic_pro_version);
                    break;
                }

                case OFFER: {
                    // The countdown container is shown here only on the transition; the per-state
                    // block below also shows it.
                    if (showTimerInDaily == 1) {
                        binding.mediaContainer.setVisibility(View.VISIBLE);
                    }
                    binding.thumbnailImage.setBackgroundResource(R.drawable.mask_red);
                    binding.thumbnailImage.setScaleX(DeviceFlags.isRtl ? 1.0f : -1.0f);
                    binding.arrowIcon.setImageResource(R.drawable.sale_button_icon);

                    if (proTimer != null) {
                        runProTimer();
                    }
                    break;
                }
            }
        }

        // This runs on every call, so while the card stays in OFFER each refresh resets the label,
        // restarts the pulse and starts a fresh countdown. In NORMAL it stops the timer, ends the
        // pulse and hides the countdown.
        switch (offerState) {
            case NORMAL: {
                binding.labelText.setText(R.string.upgrade_to_pro);

                if (proTimer != null) {
                    proTimer.cancel();
                    proTimer.purge();
                }

                binding.valueText2.removeCallbacks(null);
                binding.arrowIcon.clearAnimation();
                binding.mediaContainer.setVisibility(View.GONE);
                break;
            }

            case OFFER: {
                binding.labelText.setText(offerLabelInDaily);
                pulseOfferIcon();

                if (showTimerInDaily == 1) {
                    binding.mediaContainer.setVisibility(View.VISIBLE);
                    runProTimer();
                }

                break;
            }
        }

        // The offer popup is left to the preferences object unless a pro modal is waiting, so the
        // two screens never compete.
        if (!proModalPending && getPreferences() != null) {
            getPreferences().maybeShowOfferPopup(getActivity());
        }
    }

    /**
     * Rebuilds the vertical stack of cards inside actionLayout from a comma-separated list of
     * names. The remote list is used only when the remote flag is 1 and the string is non-empty.
     * Otherwise the default list is used, which includes wordz only when showWordz is 1.
     */
    private void updateSectionOrder() {
        XMLData xmlData = ConfigManager.getInstance().getXmlData();
        int remoteSections = xmlData.getRemoteSections();
        String sections = xmlData.getSections();

        String defaultSections = (xmlData.getShowWordz() == 1) ? "pro,workout,wordz,week" : "pro,workout,week";
        if (remoteSections == 1 && sections != null && !sections.isEmpty()) {
            String[] sectionArray = sections.split(",");
            // Java drops trailing empty strings when splitting, so a value of only commas such as
            // ",," gives an empty array and falls back to the default.
            if (sectionArray.length <= 0) {
                sections = defaultSections;
            }
        } else {
            sections = defaultSections;
        }

        List<Integer> orderedViews = new ArrayList<>();

        // Every child of actionLayout is hidden first; only the cards named in the list are made
        // visible again below.
        for (int i = 0; i < binding.actionLayout.getChildCount(); i++) {
            View child = binding.actionLayout.getChildAt(i);
            child.setVisibility(View.GONE);
        }

        // Each known name adds its card once, in list order. Unknown names are ignored. "pro" adds
        // nothing for pro players.
        // "week" adds nothing while there are no week games to list.
        for (String section : sections.split(",")) {
            switch (section) {
                case "wordz": {
                    orderedViews.add(binding.sectionCard.getId());
                    break;
                }
                case "pro": {
                    if (!PlayerManager.getInstance().isPro()) {
                        orderedViews.add(binding.firstCard.getId());
                    }
                    break;
                }
                case "workout": {
                    orderedViews.add(binding.buttonLayout.getId());
                    break;
                }
                case "blox": {
                    orderedViews.add(binding.summaryCard.getId());
                    break;
                }
                case "week": {
                    if (!PlayerManager.getInstance().hasWeekGames()) break;
                    orderedViews.add(binding.sectionLayout.getId());
                    break;
                }
            }
        }

        // Only the collected cards become visible, so "blox" appears only when the list names it;
        // none of the defaults include it.
        for (int viewId : orderedViews) {
            View view = binding.actionLayout.findViewById(viewId);
            view.setVisibility(View.VISIBLE);
        }

        AppLogger.debug("WorkoutTab:", "Sections size " + orderedViews.size());
        androidx.constraintlayout.widget.ConstraintSet cs = new androidx.constraintlayout.widget.ConstraintSet();
        // The ConstraintSet starts from the current constraints, so horizontal constraints and any
        // other existing constraints survive the re-linking.
        cs.clone(binding.actionLayout);

        for (int viewId : orderedViews) {
            // Sides 3 and 4 are ConstraintSet.TOP and BOTTOM. Clearing both removes any earlier
            // vertical links before the new chain is built.
            cs.clear(viewId, 3);
            cs.clear(viewId, 4);
        }

        for (int i = 0; i < orderedViews.size(); i++) {
            // 0 is ConstraintSet.PARENT_ID, so the first card is anchored to the parent.
            int topViewId = 0;
            if (i > 0) {
                topViewId = orderedViews.get(i - 1);
            }

            int marginConstraint;
            // A card placed under the workout block or the week section sits closer by the join
            // margin. For example, if startEnd were 16 px and viewJoin 4 px, the gap would be 12
            // px, against 16 px elsewhere.
            if (topViewId == binding.buttonLayout.getId() || topViewId == binding.sectionLayout.getId()) {
                marginConstraint = getResources().getDimensionPixelSize(R.dimen.onIntro_startEnd_margin) - getResources().getDimensionPixelSize(R.dimen.onIntro_viewJoin_margin);
            } else {
                marginConstraint = getResources().getDimensionPixelSize(R.dimen.onIntro_startEnd_margin);
            }

            if (i == 0) {
                // The first card's top is pinned to the parent's top with the start/end margin.
                cs.connect(orderedViews.get(i), 3, 0, 3, getResources().getDimensionPixelSize(R.dimen.onIntro_startEnd_margin));
            } else {
                cs.connect(orderedViews.get(i), 3, topViewId, 4, marginConstraint);
            }
        }

        if (!orderedViews.isEmpty()) {
            // The last card's bottom is pinned to the parent's bottom with the sum of both
            // margins. If the list is empty, no bottom link is made.
            cs.connect(orderedViews.get(orderedViews.size() - 1), 4, 0, 4, getResources().getDimensionPixelSize(R.dimen.onIntro_startEnd_margin) + getResources().getDimensionPixelSize(R.dimen.onIntro_viewJoin_margin));
        }

        // applyTo writes the edited constraints back to the layout; the edits above take effect
        // only here.
        cs.applyTo(binding.actionLayout);
    }

    private void updateWordzTitle() {
        XMLData xmlData = ConfigManager.getInstance().getXmlData();
        // The config texts are applied as they are, even when empty, unlike the banner, which
        // keeps its previous text.
        binding.sectionTitle.setText(xmlData.getWordzTitle());
        binding.sectionSubtitle.setText(xmlData.getWordzSubtitle());
    }

    /**
     * When the delay setting is 1 and the preferences don't allow the prompt yet, it returns
     * without clearing the preference's pending flag. Otherwise it clears that flag and, 300 ms
     * later, hides the blox overlay and shows the rating prompt.
     */
    private void showRatePopup() {
        XMLData xmlData = ConfigManager.getInstance().getXmlData();
        int delayPopup = xmlData.getDelayRatePopup();
        if (delayPopup == 1 && !getPreferences().isRatePopupAllowed()) {
            return;
        }

        getPreferences().setRatePopupPending(false);
        handler.postDelayed(() -> {
            // Checked again after the delay: the tab may have been hidden in the meantime, or a
            // referral popup queued, and the rating prompt must not cover it.
            if (!isReady() || !isVisible() || referralDialog != null) return;
            ((MainActivity) getHostActivity()).hideBloxOverlay();
            getHostActivity().showRatingPrompt(true);
        }, 300);
    }

    /**
     * The LiveData is bound to the view's lifecycle, so the observer goes away when the view is
     * destroyed. The host's blox event entry is enabled only when the event list is non-null and
     * an event is active.
     */
    private void observeEvents() {
        BadgeManager.getBadgeLiveData().observe(getViewLifecycleOwner(), events -> {
            if (getHostActivity() instanceof MainActivity) {
                boolean hasActiveEvent = events != null && BadgeManager.BadgeHelper.hasActiveEvent();
                ((MainActivity) getHostActivity()).setBloxEventEnabled(hasActiveEvent);
            }

            // A visible tab refreshes only the event-related parts at once; otherwise a full
            // refresh is deferred.
            if (isReady() && isVisible()) {
                onDataRefreshed();
            } else {
                pendingRefresh = true;
            }
        });
    }

    private void openBloxTab() {
        ((MainActivity) getHostActivity()).selectItemWithFlag(R.id.menu_blox, true);
    }

    /**
     * Attaches an empty arguments bundle, which the workout-button flags are later written into.
     */
    public static WorkoutTabFragment newInstance() {
        Bundle args = new Bundle();

        WorkoutTabFragment fragment = new WorkoutTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With true, a new today-games adapter is installed and the list jumps to the start; with
     * false, the existing adapter is only notified. The header pieces, the offer card, the config
     * sections and the event parts are refreshed in that order.
     */
    private void refreshView(boolean shouldReloadRecycler) {
        AppLogger.debug("WorkoutTab:", "Refresh View called");

        // While the config flag is 1, every refresh marks the early reward as redeemed.
        if (ConfigManager.getInstance().getXmlData().getRedeemEarlyReward() == 1) {
            PlayerManager.getInstance().setEarlyRewardRedeemed(true);
        }

        String dayDate = DateUtils.formatDate(new Date());
        // Cached for the refresh listener, which compares counts taken for the system date in the
        // same format.
        workoutCount = PlayerManager.getInstance().getDayCount(dayDate);

        // The progress circle is reset to a static, non-main display for the current games date.
        // Its completion callback does nothing, and it is drawn in white with #4DFFFFFF, which is
        // white at roughly 30% alpha.
        binding.progressCircle.recycleViews(binding.progressCircle);
        binding.progressCircle.setShouldAnimate(false);
        binding.progressCircle.setMainWorkoutCircle(false);
        binding.progressCircle.setDayDate(PlayerManager.getInstance().getCurrentGamesDate2());
        binding.progressCircle.setColors((singleGamesCompleted, allGamesCompleted) -> {
        }, Color.parseColor("#FFFFFF"), Color.parseColor("#4DFFFFFF"));

        configureWorkoutButton();

        // The adapter is also rebuilt when none exists yet, so a false request still fills an
        // empty list.
        if (shouldReloadRecycler || binding.itemList.getAdapter() == null) {
            setupTodayGamesList();
            scrollToTop(false);
        } else {
            if (binding.itemList.getAdapter() != null) {
                binding.itemList.getAdapter().notifyDataSetChanged();
            }
        }

        handleProOffer();
        updateWordzTitle();
        updateWeekGames();
        updateBanner();
        updateSectionOrder();

        // Ends with the event button, notification badge, banner and event popup, the same steps
        // the badge observer runs on its own.
        onDataRefreshed();
    }

    /**
     * Counts down to the next local midnight, but never starts below 15 minutes. For example, at
     * 23:50 the gap is 600 s, which is raised to 900, so the countdown starts at 00:15:00. Any
     * previous timer is cancelled first, so only one tick thread is left running.
     */
    private void runProTimer() {
        AppLogger.debug("ProOffer", "RunTimer");

        if (proTimer != null) {
            proTimer.cancel();
            proTimer.purge();
        }
        proTimer = new Timer();

        // Moves to tomorrow and zeroes the time fields, which gives the start of the next day in
        // the device's time zone.
        midnightCalendar = Calendar.getInstance();
        midnightCalendar.setTime(new Date());
        midnightCalendar.add(Calendar.DATE, 1);
        midnightCalendar.set(Calendar.HOUR_OF_DAY, 0);
        midnightCalendar.set(Calendar.MINUTE, 0);
        midnightCalendar.set(Calendar.SECOND, 0);
        midnightCalendar.set(Calendar.MILLISECOND, 0);

        long millis = midnightCalendar.getTimeInMillis() - (new Date()).getTime();
        long seconds = millis / 1000;
        remainingSeconds = seconds;
        if (remainingSeconds < 15 * 60) remainingSeconds = 15 * 60;

        timerTickRunnable = () -> {
            try {
                AppLogger.debug("ProTimer", "ChangeTimer");

                if (remainingSeconds <= 0) remainingSeconds = 0;
                // For example, remainingSeconds 3725 gives 1 hour, 62 % 60 = 2 minutes and 5
                // seconds, shown as 01:02:05.
                int hours = (int) (remainingSeconds / 3600.0f);
                int minutes = (int) (remainingSeconds / 60.0f % 60);
                int seconds1 = (int) (remainingSeconds % 60);

                // At zero the countdown is hidden and the timer stops; nothing below runs after
                // that.
                if (remainingSeconds <= 0) {
                    binding.mediaContainer.setVisibility(View.GONE);
                    proTimer.cancel();
                    proTimer.purge();
                    return;
                }

                // Locale.ENGLISH keeps ASCII digits in the countdown even under locales with other
                // numerals.
                binding.valueText2.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds1));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        };

        // The first run happens at once, then every 1000 ms, on the Timer's own thread.
        proTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                AppLogger.debug("ProTimer", "Schedule");

                try {
                    // View updates must happen on the UI thread, so the tick is posted to the text
                    // view. Removing any pending copy first keeps at most one queued update.
                    binding.valueText2.removeCallbacks(timerTickRunnable);
                    binding.valueText2.removeCallbacks(null);
                    binding.valueText2.post(timerTickRunnable);
                    remainingSeconds--;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }, 0, 1000);
    }

    private void setupTodayGamesList() {
        // A new adapter is built on every call. A game available in today's list opens its intro
        // screen. A locked game goes to the pro screen when skipProPopup is 1, and otherwise to
        // the pro popup.
        binding.itemList.setAdapter(new TodayGamesAdapter2(binding.itemList.getContext(), (game, gameType) -> {
            if (PlayerManager.getInstance().isGameAvailable(gameType, true)) {
                Intent intent = new Intent(getHostActivity(), GameIntroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("gameType", gameType);
                intent.putExtra("startedFromGamesList", true);
                startActivity(intent);
            } else {
                if (ConfigManager.getInstance().getXmlData().getSkipProPopup() == 1) {
                    getPreferences().openProScreen("TodayGameLocked");
                } else {
                    showProPopup();
                }
            }
        }));
    }

    /**
     * Builds the layout manager and adapter only once; later calls just swap in the current week
     * list.
     */
    private void setupWeekGamesList() {
        if (weekGamesAdapter == null) {
            binding.weekGamesList.setLayoutManager(new LinearLayoutManager(binding.weekGamesList.getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            weekGamesAdapter = new TodayGamesAdapter(binding.weekGamesList.getContext(), SoundManager2.getInstance().getWeekGames(), (game, gameType) -> {
                // Availability is checked with false here instead of true, and the intro receives
                // launchWeekGame 1 to mark a week-games start.
                if (PlayerManager.getInstance().isGameAvailable(gameType, false)) {
                    Intent intent = new Intent(getHostActivity(), GameIntroActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("gameType", gameType);
                    intent.putExtra("startedFromGamesList", true);
                    intent.putExtra("launchWeekGame", 1);
                    startActivity(intent);
                } else {
                    if (ConfigManager.getInstance().getXmlData().getSkipProPopup() == 1) {
                        getPreferences().openProScreen("TodayGameLocked");
                    } else {
                        showProPopup();
                    }
                }
            });

            binding.weekGamesList.setAdapter(weekGamesAdapter);
        } else {
            weekGamesAdapter.setGames(SoundManager2.getInstance().getWeekGames());
        }
    }

    /**
     * The field is set before posting, so a second call before the post runs returns early. The
     * posted block recreates the dialog if a refresh cleared the field in between. It shows the
     * popup only while the tab is visible and ready; otherwise it clears the field so a later call
     * can try again.
     */
    private void showBloxTabPopup() {
        if (bloxTabDialog != null) return;
        bloxTabDialog = PopupFragment.newInstance(20);

        handler.postDelayed(() -> {
            if (bloxTabDialog == null)
                bloxTabDialog = PopupFragment.newInstance(20);

            if (bloxTabDialog.isVisible() || !isVisible() || !isReady()) {
                bloxTabDialog = null;
            } else {
                try {
                    // FragmentManager throws IllegalStateException when it cannot commit, for
                    // example after state has been saved; that only resets the field. Any other
                    // exception is also reported to Crashlytics.
                    bloxTabDialog.show(getChildFragmentManager(), PopupFragment.class.getName());
                } catch (
                        IllegalStateException e) {
                    bloxTabDialog = null;
                } catch (Exception e) {
                    bloxTabDialog = null;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }, 0);
    }

    private void showFirstTimePopup() {
        // Shown only while the stored counter is below 1. After a successful show it is set to 2,
        // so the popup does not come back.
        if (UserManager.getInstance().getShowedLostStreakPopup() < 1 && firstTimeDialog == null) {
            firstTimeDialog = PopupFragment.newInstance(14);
            handler.postDelayed(() -> {
                if (firstTimeDialog == null) {
                    firstTimeDialog = PopupFragment.newInstance(14);
                }
                if (firstTimeDialog.isVisible() || !isVisible() || !isReady()) {
                    firstTimeDialog = null;
                } else {
                    try {
                        firstTimeDialog.show(getChildFragmentManager(), PopupFragment.class.getName());
                        UserManager.getInstance().setShowedLostStreakPopup(2);
                    } catch (IllegalStateException e) {
                        firstTimeDialog = null;
                    } catch (Exception e) {
                        firstTimeDialog = null;
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }, 0);
        }
    }

    /**
     * Skipped when no event is visible, when today's offer has already been used, when a pro modal
     * is waiting, or when this popup is already queued.
     */
    private void showNewEventPopup() {
        if (!BadgeManager.BadgeHelper.isEventVisible(getAppContext())) return;
        PlayerManager pm = PlayerManager.getInstance();
        boolean showOfferHasUsed = pm.hasOfferToday() && pm.hasUsedOffer();
        if (showOfferHasUsed || proModalPending || newEventDialog != null) return;
        newEventDialog = PopupFragment.newInstance(22);
        handler.postDelayed(() -> {
            // getChildFragmentManager throws once the fragment is detached, so the detached case
            // must leave first.
            if (!isAdded()) {
                return;
            }

            if (newEventDialog == null) {
                newEventDialog = PopupFragment.newInstance(22);
            }
            // Executing pending transactions first lets a show committed earlier appear in the tag
            // lookup, so the same popup is not added twice under "NewEventPopup".
            getChildFragmentManager().executePendingTransactions();

            boolean isDialogShown = getChildFragmentManager().findFragmentByTag("NewEventPopup") != null || newEventDialog.isAdded() || newEventDialog.isVisible();
            // Despite its name, this is true when the tab is hidden or not ready, and in that case
            // the show is cancelled.
            boolean isDialogReady = !isVisible() || !isReady();
            if (isDialogShown || isDialogReady) {
                newEventDialog = null;
            } else {
                try {
                    newEventDialog.show(getChildFragmentManager(), "NewEventPopup");
                } catch (IllegalStateException e) {
                    newEventDialog = null;
                } catch (Exception e) {
                    newEventDialog = null;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }, 0);
    }

    private void showWordConnectPopup() {
        // The same single-queue pattern as the other popups; configureWorkoutButton calls it only
        // for non-RTL layouts when the preference is 1.
        if (wordConnectDialog != null) return;
        wordConnectDialog = PopupFragment.newInstance(9);
        handler.postDelayed(() -> {
            if (wordConnectDialog == null)
                wordConnectDialog = PopupFragment.newInstance(9);
            if (wordConnectDialog.isVisible() || !isVisible() || !isReady()) {
                wordConnectDialog = null;
            } else {
                try {
                    wordConnectDialog.show(getChildFragmentManager(), PopupFragment.class.getName());
                } catch (IllegalStateException e) {
                    wordConnectDialog = null;
                } catch (Exception e) {
                    wordConnectDialog = null;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }, 0);
    }

    private void showNewGamesLangPopup() {
        // configureWorkoutButton calls it only under RTL when its preference is 1.
        if (newGamesLangDialog != null) return;
        newGamesLangDialog = PopupFragment.newInstance(21);

        handler.postDelayed(() -> {
            if (newGamesLangDialog == null)
                newGamesLangDialog = PopupFragment.newInstance(21);

            if (newGamesLangDialog.isVisible() || !isVisible() || !isReady()) {
                newGamesLangDialog = null;
            } else {
                try {
                    newGamesLangDialog.show(getChildFragmentManager(), PopupFragment.class.getName());
                } catch (IllegalStateException e) {
                    newGamesLangDialog = null;
                } catch (Exception e) {
                    newGamesLangDialog = null;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }, 0);
    }

    /**
     * Posting to the root view runs the block after the current frame's work. It opens the pro
     * screen with an offer or normal category and stores today's date under proModalShowDate,
     * which showProModalIfNeeded reads to space out later modals. Only then is the pending flag
     * cleared.
     */
    private void showPendingProModal() {
        if (!proModalPending) return;
        binding.getRoot().post(() -> {
            if (getActivity() == null || !isAdded()) return;
            PlayerManager pm = PlayerManager.getInstance();
            String cat = pm.hasOfferToday() ? "ModalOffer" : "Modal";
            getPreferences().openProScreen(cat);

            // Update last shown date
            String todayStr = DateUtils.formatDate(new Date());
            getPreferences().getPreferences().edit().putString("proModalShowDate", todayStr).apply();

            proModalPending = false;
        });
    }

    private void showReferralPopup() {
        PlayerManager pm = PlayerManager.getInstance();
        boolean hasOffer = pm.hasOfferToday();
        boolean showOfferHasUsed = hasOffer && pm.hasUsedOffer();

        // Never shown to pro players, after today's offer has been used, or while a pro modal is
        // waiting.
        if (pm.isPro() || showOfferHasUsed || proModalPending) return;

        XMLData xmlData = ConfigManager.getInstance().getXmlData();
        int enableReferrals = xmlData.getEnableReferrals();
        int waitDays = xmlData.getReferralDays();
        int showReferralPopup = xmlData.getReferralPopup();

        int showedDealPopup = UserManager.getInstance().getShowedDealPopup();
        int sessionCount = pm.getSessionCount();
        int completedGames = pm.getCompletedGames().size();

        // Every condition must hold. Example: 3 completed games, waitDays 3, both config flags 1
        // and a session count of 3 qualify, while a session count of 2 does not. After a
        // successful show the deal counter is set to 2, so the first condition fails from then on.
        if (showedDealPopup < 1 && completedGames >= waitDays && enableReferrals == 1 && showReferralPopup == 1 && sessionCount > 2 && getPreferences().shouldShowReferral() && referralDialog == null) {
            referralDialog = PopupFragment.newInstance(11);
            handler.postDelayed(() -> {
                if (referralDialog.isVisible() || !isVisible() || !isReady()) {
                    referralDialog = null;
                } else {
                    try {
                        referralDialog.show(getChildFragmentManager(), PopupFragment.class.getName());
                        UserManager.getInstance().setShowedDealPopup(2);
                    } catch (IllegalStateException e) {
                        referralDialog = null;
                    } catch (Exception e) {
                        referralDialog = null;
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }, 0);
        }
    }

    /**
     * Builds a fresh popup on each call and tags it "dialog"; any failure is only reported to
     * Crashlytics.
     */
    private void showProPopup() {
        int type = 13;
        try {
            PopupFragment.newInstance(type).show(getChildFragmentManager(), "dialog");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void showAccountHoldPopup() {
        if (accountHoldDialog != null) return;
        accountHoldDialog = PopupFragment.newInstance(16);
        handler.postDelayed(() -> {
            if (accountHoldDialog == null)
                accountHoldDialog = PopupFragment.newInstance(16);
            if (accountHoldDialog.isVisible() || !isVisible() || !isReady()) {
                accountHoldDialog = null;
            } else {
                try {
                    // The analytics event is logged just before the show attempt, so it is logged
                    // even if the show then throws.
                    AnalyticsTracker.getInstance().logMappedEvent("ShowAccountHoldPopup");
                    accountHoldDialog.show(getChildFragmentManager(), PopupFragment.class.getName());
                } catch (IllegalStateException e) {
                    accountHoldDialog = null;
                } catch (Exception e) {
                    accountHoldDialog = null;
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }, 0);
    }

    /**
     * The event button appears only when an event is available. A streak of 1000 or more days
     * switches to the shorter label, presumably so the text still fits, and the header icon starts
     * pulsing.
     */
    private void updateEventButton() {
        if (!BadgeManager.BadgeHelper.isEventAvailable()) {
            binding.headerLayout.setVisibility(View.GONE);
        } else {
            binding.headerLayout.setVisibility(View.VISIBLE);
            int days = PlayerManager.getInstance().calculateStreak(getHostActivity(), false);
            if (days >= 1000) {
                binding.subtitleText2.setText(getString(R.string.event_short));
            } else {
                binding.subtitleText2.setText(getString(R.string.event));
            }

            pulseHeaderIcon();
        }
    }

    /**
     * Chooses the streak message by day count (below 1, exactly 1, more) and replaces the "XXX"
     * placeholder with the localized days label. The same count drives both the tab's streak
     * button and the calendar button in the host activity's toolbar.
     */
    private void updateStreakBadge() {
        int days = PlayerManager.getInstance().calculateStreak(getHostActivity(), true);
        int resId = 0;
        if (days < 1) {
            resId = R.string.streak_motivation;
        } else if (days == 1) {
            resId = R.string.streak_done_day;
        } else {
            resId = R.string.streak_done;
        }
        ((AppTextView) getHostActivity().findViewById(R.id.daily_snackbar_text)).setText(getResources().getString(resId).replace("XXX", DateUtils.getDaysLabel(days, getResources())));
        binding.statsSection.streakLabel.setVisibility(days > 0 ? View.VISIBLE : View.GONE);
        View menuButton = getActivity().findViewById(R.id.actionUpCalendar);
        menuButton.findViewById(R.id.streak_count).setVisibility(days > 0 ? View.VISIBLE : View.GONE);
        if (days <= 0) {
            binding.statsSection.streakLabel.setText("");
            binding.statsSection.streakButton.setPadding(0, 0, 0, 0);
            // With no streak, the width is set equal to the height, which makes the button square
            // around the icon alone.
            binding.statsSection.streakButton.getLayoutParams().width = binding.statsSection.streakButton.getLayoutParams().height;
            ((AppTextView) menuButton.findViewById(R.id.streak_count)).setText("");
            menuButton.setPadding(0, 0, 0, 0);
            menuButton.getLayoutParams().width = binding.statsSection.streakButton.getLayoutParams().height;
        } else {
            // With a streak, the start padding is 7 dp and the end padding 15 dp, and the width
            // wraps the digits, which are written in ASCII digits.
            binding.statsSection.streakButton.setPaddingRelative((int) RandomUtil.dpToPixels(getContext(), 7), 0, (int) RandomUtil.dpToPixels(getContext(), 15), 0);
            binding.statsSection.streakButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((AppTextView) binding.statsSection.streakButton.findViewById(R.id.streak_count)).setText(String.format(Locale.ENGLISH, "%d", days));
            menuButton.setPaddingRelative((int) RandomUtil.dpToPixels(getContext(), 7), 0, (int) RandomUtil.dpToPixels(getContext(), 15), 0);
            menuButton.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((AppTextView) menuButton.findViewById(R.id.streak_count)).setText(String.format(Locale.ENGLISH, "%d", days));
        }
        // Changing LayoutParams fields directly does not trigger a layout pass, so one is
        // requested explicitly.
        binding.statsSection.streakButton.requestLayout();
    }

    /**
     * Resets every flag, then picks the button text, message and destination from today's count on
     * the player's games date. Non-pro players who are off the initial plan, or who haven't
     * finished the intro, get a short day. All other players, pro players included, get the
     * five-game day. A blox override and a batch of startup popups follow.
     */
    private void configureWorkoutButton() {
        if (getArguments() != null) {
            getArguments().putBoolean(keyOpeningGameDetails, false);
            getArguments().putBoolean(keyOpeningSkipScreen, false);
            getArguments().putBoolean(keyGamesListIntent, false);
            getArguments().putBoolean(keyOpeningBloxTab, false);
        }

        PlayerManager pm = PlayerManager.getInstance();

        String dayDate = pm.getCurrentGamesDate2();
        int workoutCount = pm.getDayCount(dayDate);
        AppLogger.debug("WorkoutTab:", String.format(Locale.ENGLISH, "The number of workouts in date %s is %d", dayDate, workoutCount));

        if (workoutCount == 0) {
            binding.actionButton.setText(getResources().getString(R.string.workout_now_button));
            setFreshMessage();
            getArguments().putBoolean(keyOpeningGameDetails, true);
            launchIntent = new Intent(getActivity(), GameIntroActivity.class);
            launchIntent.putExtra("gameType", PlayerManager.getInstance().getTodayGameId());
        } else if (!pm.isPro() && (!pm.isInitialPlan() || !pm.hasCompletedIntro())) {
            if (pm.isInitialPlan()) {
                if (workoutCount == 1) {
                    setInitialMessage();
                }
                if (workoutCount == 2 || workoutCount == 3) {
                    setInitialMessage();
                }
                // A day whose list has no next game is finished as well.
                if (workoutCount >= 4 || pm.getTodayGameId() == -1) {
                    setCompleteMessage();
                }
                if (workoutCount == 0) {
                    getArguments().putBoolean(keyOpeningGameDetails, true);
                    binding.actionButton.setText(getResources().getString(R.string.workout_now_button));
                    launchIntent = new Intent(getActivity(), GameIntroActivity.class);
                    launchIntent.putExtra("gameType", PlayerManager.getInstance().getTodayGameId());
                } else if (workoutCount >= 4 || pm.getTodayGameId() == -1) {
                    getArguments().putBoolean(keyGamesListIntent, true);
                    binding.actionButton.setText(getResources().getString(R.string.workout_finish_button));
                    launchIntent = new Intent(getActivity(), GamesListActivity.class);
                } else {
                    getArguments().putBoolean(keyOpeningGameDetails, true);
                    binding.actionButton.setText(getResources().getString(R.string.workout_continue_button));
                    launchIntent = new Intent(getActivity(), GameIntroActivity.class);
                    launchIntent.putExtra("gameType", PlayerManager.getInstance().getTodayGameId());
                }
            } else {
                if (workoutCount == 1) {
                    setInitialMessage();
                }
                if (workoutCount == 2) {
                    setInitialMessage();
                }
                // Here 3 games finish the day. At 2 games the button continues to the
                // game-complete screen with its skip-screen extra instead of opening the next
                // intro.
                if (workoutCount >= 3) {
                    setCompleteMessage();
                }
                if (workoutCount == 0) {
                    binding.actionButton.setText(getResources().getString(R.string.workout_now_button));
                    getArguments().putBoolean(keyOpeningGameDetails, true);
                    launchIntent = new Intent(getActivity(), GameIntroActivity.class);
                    launchIntent.putExtra("gameType", PlayerManager.getInstance().getTodayGameId());
                } else if (workoutCount >= 3) {
                    getArguments().putBoolean(keyGamesListIntent, true);
                    binding.actionButton.setText(getResources().getString(R.string.workout_finish_button));
                    launchIntent = new Intent(getActivity(), GamesListActivity.class);
                } else {
                    binding.actionButton.setText(getResources().getString(R.string.workout_continue_button));
                    if (workoutCount == 2) {
                        getArguments().putBoolean(keyOpeningSkipScreen, true);
                        launchIntent = new Intent(getActivity(), GameCompleteActivity.class);
                        launchIntent.putExtra(GameCompleteActivity.EXTRA_SKIP_SCREEN, true);
                    } else {
                        getArguments().putBoolean(keyOpeningGameDetails, true);
                        launchIntent = new Intent(getActivity(), GameIntroActivity.class);
                        launchIntent.putExtra("gameType", PlayerManager.getInstance().getTodayGameId());
                    }
                }
            }
        } else {
            if (workoutCount == 1 || workoutCount == 2) {
                setInitialMessage();
            }
            if (workoutCount == 3 || workoutCount == 4) {
                setInitialMessage();
            }
            // Only exactly 5 counts as finished in this branch; a count above 5 takes the continue
            // path, which opens today's game intro.
            if (workoutCount == 5) {
                setCompleteMessage();
            }
            if (workoutCount == 0) {
                getArguments().putBoolean(keyOpeningGameDetails, true);
                binding.actionButton.setText(getResources().getString(R.string.workout_now_button));
                launchIntent = new Intent(getActivity(), GameIntroActivity.class);
                launchIntent.putExtra("gameType", PlayerManager.getInstance().getTodayGameId());
            } else if (workoutCount == 5) {
                getArguments().putBoolean(keyGamesListIntent, true);
                binding.actionButton.setText(getResources().getString(R.string.workout_finish_button));
                launchIntent = new Intent(getActivity(), GamesListActivity.class);
            } else {
                getArguments().putBoolean(keyOpeningGameDetails, true);
                binding.actionButton.setText(getResources().getString(R.string.workout_continue_button));
                launchIntent = new Intent(getActivity(), GameIntroActivity.class);
                launchIntent.putExtra("gameType", PlayerManager.getInstance().getTodayGameId());
            }
        }

        // This only changes the text and sets the blox flag; launchIntent stays as built, but the
        // click handler checks the blox flag first and opens the blox tab.
        if (ConfigManager.getInstance().getXmlData().getBloxBtnOnFinish() == 1 && pm.isBloxUnlocked()) {
            getArguments().putBoolean(keyOpeningBloxTab, true);
            binding.actionButton.setText(getResources().getString(R.string.workout_blox_button));
        }

        binding.extraTitle.setText(DateUtils.getTodayWeekdayName());
        binding.extraSubtitle.setText(DateUtils.getTodayLabel());

        updateStreakBadge();

        // Releases dialogs that are no longer visible, so their show methods can queue them again.
        if (referralDialog != null && !referralDialog.isVisible()) referralDialog = null;
        if (wordConnectDialog != null && !wordConnectDialog.isVisible()) wordConnectDialog = null;
        if (bloxTabDialog != null && !bloxTabDialog.isVisible()) bloxTabDialog = null;
        if (newEventDialog != null && !newEventDialog.isVisible()) newEventDialog = null;

        // The whole popup batch is skipped while a pro modal is waiting. Inside it, the
        // word-connect popup applies only to non-RTL layouts and the new-games-language popup only
        // to RTL.
        if (!proModalPending) {
            showReferralPopup();
            if (!DeviceFlags.isRtl && getPreferences().getPrefInt("popNewGameWordConnect", 0) == 1) {
                showWordConnectPopup();
            }
            if (DeviceFlags.isRtl && getPreferences().getPrefInt("popNewGamesLang", 0) == 1) {
                showNewGamesLangPopup();
            }
            if (getPreferences().getPrefInt("popBloxTab", 0) == 1) {
                showBloxTabPopup();
            }

            showFirstTimePopup();

            // The account-hold popup is limited to non-pro players whose flag is 1.
            if (!pm.isPro() && UserManager.getInstance().getShowSubscriptionOnHoldPopup() == 1) {
                showAccountHoldPopup();
            }
        }
    }

    /**
     * The main and secondary lines are picked independently, so they need not come from the same
     * position in their arrays.
     */
    private void setCompleteMessage() {
        int index = RandomUtil.randomIndex(4);
        binding.messageText.setText(getResources().getStringArray(R.array.complete_main)[index]);

        index = RandomUtil.randomIndex(4);
        binding.firstCardText.setText(getResources().getStringArray(R.array.complete_second)[index]);
    }

    /**
     * Uses bound 6 for the fresh arrays, against 4 for the complete arrays.
     */
    private synchronized void setFreshMessage() {
        int index = RandomUtil.randomIndex(6);
        binding.messageText.setText(getResources().getStringArray(R.array.fresh_main)[index]);

        index = RandomUtil.randomIndex(6);
        binding.firstCardText.setText(getResources().getStringArray(R.array.fresh_second)[index]);
    }

    /**
     * Same independent picking as the other message setters, using the initial arrays.
     */
    private void setInitialMessage() {
        int index = RandomUtil.randomIndex(6);
        binding.messageText.setText(getResources().getStringArray(R.array.initial_main)[index]);

        index = RandomUtil.randomIndex(6);
        binding.firstCardText.setText(getResources().getStringArray(R.array.initial_second)[index]);
    }

    /**
     * Public entry point used by refreshView and the badge observer. It refreshes only the
     * event-related parts and the host's notification badge, then may queue the new-event popup.
     */
    public void onDataRefreshed() {
        updateEventButton();

        if (getHostActivity() instanceof MainActivity) {
            ((MainActivity) getHostActivity()).showNotificationBadge();
        }

        updateBanner();
        showNewEventPopup();
    }

    /**
     * Scrolls the today-games list, not the outer scroll view that onFocusChanged resets.
     */
    public void scrollToTop(boolean animated) {
        if (animated) {
            binding.itemList.smoothScrollToPosition(0);
        } else {
            binding.itemList.scrollToPosition(0);
        }
    }

    @Override
    public void onFocusChanged(boolean active) {
        super.onFocusChanged(active);
        // The outer scroll view returns to the top whenever focus changes in either direction.
        binding.scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onSystemInsets(int top) {
        // The top system inset becomes the summary layout's top margin, which keeps it clear of
        // the status bar.
        super.onSystemInsets(top);
        ((ViewGroup.MarginLayoutParams) binding.summaryLayout.getLayoutParams()).topMargin = top;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance rather than per view, and unregistered in
        // onDestroy.
        EventBus.getInstance().register(EventBus.BusEvent.APP_ALIVE_FROM_BACKGROUND, appAliveListener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        binding = WorkoutBinding.inflate(inflater, container, false);

        // The footer image grows to 45% of AppConstants.debugFlags when that is taller than its
        // layout height; it never shrinks below the layout value.
        int layoutHeight = (int) (AppConstants.debugFlags * 0.45f);

        if (layoutHeight > binding.footerImage.getLayoutParams().height) {
            binding.footerImage.getLayoutParams().height = layoutHeight;
        }

        binding.itemList.setLayoutManager(new LinearLayoutManager(binding.itemList.getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        if (DeviceFlags.isRtl) {
            binding.todayGamesHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(R.dimen.today_games_header_text_size) / getResources().getDisplayMetrics().scaledDensity - 2);
        }

        binding.extraIcon.setScaleType(DeviceFlags.isRtl ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);

        // This must run before refreshView so that proModalPending is already set when
        // configureWorkoutButton and handleProOffer decide whether to queue popups.
        showProModalIfNeeded();
        refreshView(true);
        setupClickListeners();
        setupWordzBloxClicks();
        // The data listeners are registered only after the first full refresh, so an event cannot
        // reach a half-built screen.
        EventBus.getInstance().register(EventBus.BusEvent.PLAYER_CHANGES, playerChangeListener);
        EventBus.getInstance().register(EventBus.BusEvent.REFRESH_WORKOUT_TAB, refreshWorkoutListener);
        EventBus.getInstance().register(EventBus.BusEvent.UPDATED_XML_DATA, xmlUpdateListener);
        showRatePopup();

        setupTodayGamesList();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // All four listeners are removed, so no event touches the fragment after it is destroyed;
        // the countdown timer is stopped as well.
        EventBus.getInstance().unregister(EventBus.BusEvent.UPDATED_XML_DATA, xmlUpdateListener);
        EventBus.getInstance().unregister(EventBus.BusEvent.PLAYER_CHANGES, playerChangeListener);
        EventBus.getInstance().unregister(EventBus.BusEvent.REFRESH_WORKOUT_TAB, refreshWorkoutListener);
        EventBus.getInstance().unregister(EventBus.BusEvent.APP_ALIVE_FROM_BACKGROUND, appAliveListener);

        if (proTimer != null) {
            proTimer.cancel();
            proTimer.purge();
        }

        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tabs switched by hide and show never pass through onResume, so changes recorded while
        // hidden are replayed here.
        if (!hidden) {
            if (pendingRatePopup) {
                showRatePopup();
            }
            pendingRatePopup = false;
            applyPendingRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays deferred work only when the tab is actually visible; a hidden tab waits for
        // onHiddenChanged.
        if (isVisible()) {
            if (pendingRatePopup) {
                showRatePopup();
            }
            pendingRatePopup = false;
            applyPendingRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the session on every start, then hides the pro card for pro players before any
        // pending pro modal is shown.
        getPreferences().refreshSession();
        binding.firstCard.setVisibility(PlayerManager.getInstance().isPro() ? View.GONE : View.VISIBLE);

        showPendingProModal();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the timer here means the countdown is restarted by the next handleProOffer that
        // runs in the OFFER state.
        if (proTimer != null) {
            proTimer.cancel();
            proTimer.purge();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getViewLifecycleOwner is valid only once the view exists, so observing starts here
        // rather than in onCreate.
        observeEvents();
    }
}
