/*
 * Runs a game tab screen: it inflates the layout, wires three play buttons and a horizontal level
 * list, and sends clicks either straight into the game launcher activity or through a confirm
 * dialog or a continue/restart sheet first. A badge LiveData observer keeps eventActive in step
 * with BadgeManager, swaps in a fresh level adapter when an event arrives, and switches between
 * the header and the about text. The launching flag blocks a second launch until onPause, onResume
 * or a failed launch clears it. scheduleTipCheck sets tipPending and posts updateTipPosition 200
 * ms later on the root view, which consumes it; lifecycle callbacks cancel or repost that check.
 * Config XML updates refresh the about text at once when the tab is focused and visible, and
 * otherwise on the next resume.
 */
package blox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.blox.android.views.activities.BloxAndroidLauncher;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.BadgeManager;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.custom.AppButton;

import java.text.NumberFormat;
import java.util.Locale;

import app.adapters.LevelAdapter;
import app.databinding.BloxFragmentBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.dialog2.MessageDialogFragment;
import app.theme.EventManager;
import app.theme.SaveManager;
import app.utils.EventBus;
import app.utils.RandomUtil;

import ui.fragments.InsetFragment;

/**
 * Relies on InsetFragment for hasTabFocus, getBaseActivity and getApp, and overrides its
 * onFocusChanged, onLayoutReady and onSystemInsets hooks.
 */
public class BloxFragment extends InsetFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; scheduleTipCheck and layoutContent return
     * early when it is null.
     */
    private BloxFragmentBinding binding;

    /**
     * Stops startGame and launchLevel from opening the launcher twice; cleared in onPause,
     * onResume, or when a launch throws.
     */
    private boolean launching = false;
    /**
     * Set when config XML changes while the tab is unfocused or hidden, so onResume applies the
     * about text later.
     */
    private boolean pendingUpdate = false;
    /**
     * Cached BadgeManager enabled state, refreshed in onResume and on each badge emission; gates
     * event text, scrolling, the header offset in layoutContent, and the tip.
     */
    private boolean eventActive = false;
    /**
     * True from when scheduleTipCheck decides the tip applies until updateTipPosition shows it or
     * finds it no longer applies.
     */
    private boolean tipPending = false;

    /**
     * Registered in setupViews and unregistered only in onDestroy, so updates that arrive while
     * the view is gone just set pendingUpdate because isVisible is false.
     */
    private final EventBus.Listener<String> xmlUpdateListener = (event, data) -> {
        if (hasTabFocus() && isVisible()) {
            updateAboutText();
        } else {
            pendingUpdate = true;
        }
    };

    /**
     * Kept in a field so removeCallbacks gets the same instance that was posted; a new method
     * reference would be a different object and would not be removed.
     */
    private final Runnable tipCheckRunnable = this::updateTipPosition;

    /**
     * Called once from onCreateView, before observeEvents attaches the badge observer.
     */
    private void setupViews() {
        EventBus.getInstance().register(EventBus.BusEvent.UPDATED_XML_DATA, xmlUpdateListener);

        // The tertiary and secondary buttons both start a new game; only the primary button
        // continues the saved one.
        binding.tertiaryButton.setOnClickListener(v -> onPlayClicked());
        binding.secondaryButton.setOnClickListener(v -> onPlayClicked());
        binding.primaryButton.setOnClickListener(v -> continueBlox());

        // Horizontal list with vertical scrolling turned off.
        binding.itemList.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        });
        binding.itemList.setAdapter(new LevelAdapter(this::onLevelClicked));
        // No item animator, so the notifyItemRangeChanged call in refreshEvent redraws rows
        // without change animations.
        binding.itemList.setItemAnimator(null);

        layoutContent();
    }

    /**
     * Also called from onFocusChanged when the event has expired. LiveData.observe throws
     * IllegalArgumentException when the same observer is bound to another owner; that is recorded
     * and the screen carries on.
     */
    private void observeEvents() {
        try {
            BadgeManager.getBadgeLiveData().observe(getViewLifecycleOwner(), event -> {
                // eventActive comes from BadgeManager, not from the emitted value, so a null
                // emission can still leave it true.
                eventActive = BadgeManager.INSTANCE.isEnabled();
                if (getActivity() instanceof MainActivity) {
                    // The activity's event flag needs both a non-null event and the enabled state;
                    // isMainActivityReady later reads this flag back.
                    final boolean enabled = event != null && eventActive;
                    ((MainActivity) getActivity()).setBloxEventEnabled(enabled);
                }
                if (event != null) {
                    // Each non-null event replaces the adapter with a fresh one, then scrolls to
                    // the current level and refreshes the title texts.
                    binding.itemList.setAdapter(new LevelAdapter(this::onLevelClicked));
                    binding.itemList.setItemAnimator(null);
                    scrollToCurrentLevel();
                    updateEventText();
                }
                updateVisibility();
                layoutContent();
                // The tip is only considered while the event is enabled.
                if (eventActive)
                    scheduleTipCheck();
            });
        }
        catch (IllegalArgumentException iae) {
            FirebaseCrashlytics.getInstance().recordException(iae);
        }
    }

    /**
     * False whenever the host is not MainActivity, which keeps the tip hidden there.
     */
    private boolean isMainActivityReady() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).isBloxEventEnabled();
        }
        return false;
    }

    /**
     * Nothing in this class reads the arguments bundle.
     */
    public static BloxFragment newInstance() {
        BloxFragment fragment = new BloxFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reached from onPlayClicked when config asks for the confirm popup and ads are enabled.
     */
    private void showNewGameConfirm() {
        // Flushes pending transactions so findFragmentByTag sees a dialog that was just shown, and
        // a quick second tap does not open another.
        getChildFragmentManager().executePendingTransactions();

        if (getChildFragmentManager().findFragmentByTag(MessageDialogFragment.class.getName()) == null) {
            MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(R.string.blox_game_progress, R.string.blox_progress_text, R.string.cancel, R.string.blox_new_game);
            // The negative listener is the proceed path: it starts a fresh game, which deletes the
            // main save.
            messageDialogFragment.negativeClickListener = v -> {
                AnalyticsTracker.getInstance().logMappedEvent("ProceedBloxConfirmPopup");
                startGame(true);
            };
            messageDialogFragment.positiveClickListener = v -> {
                AnalyticsTracker.getInstance().logMappedEvent("CancelBloxConfirmPopup");
            };
            // Dismissing without a choice is logged the same way as cancel.
            messageDialogFragment.dismissListener = dialog -> {
                AnalyticsTracker.getInstance().logMappedEvent("CancelBloxConfirmPopup");
            };
            messageDialogFragment.viewCreatedListener = view -> {
                View negativeButton = view.findViewById(R.id.btn1);
                if (negativeButton instanceof AppButton) {
                    AppButton appButton = (AppButton) negativeButton;
                    appButton.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.colorLightGrayText));
                }
            };

            AnalyticsTracker.getInstance().logMappedEvent("ShowBloxConfirmPopup");
            messageDialogFragment.show(getChildFragmentManager(), MessageDialogFragment.class.getName());
        }
    }

    /**
     * Continue keeps the event level's saved progress, restart deletes it first, and cancel does
     * nothing. Skipped when the fragment is detached.
     */
    private void showProgressSheet() {
        if (getActivity() != null) {
            new MaterialAlertDialogBuilder(getActivity())
                    .setTitle(getResources().getString(R.string.blox_game_progress))
                    .setMessage(getResources().getString(R.string.blox_progress_text))
                    .setPositiveButton(getString(R.string.continue_w), (dialog, which) -> {
                        AnalyticsTracker.getInstance().logMappedEvent("PressContinueBloxLevelActionSheet");
                        launchLevel(false);
                    })
                    .setNegativeButton(getString(R.string.restart), (dialog, which) -> {
                        AnalyticsTracker.getInstance().logMappedEvent("PressPlayBloxLevelActionSheet");
                        launchLevel(true);
                    })
                    .setNeutralButton(getString(R.string.cancel), (dialog, which) -> {
                    })
                    .show();
        }
    }

    // Shows the event tip just below the level list, or hides the overlay when the tip no longer applies.
    private void updateTipPosition() {
        // Nothing happens unless scheduleTipCheck set tipPending.
        if (tipPending) {
            if (!shouldShowEventTip()) {
                tipPending = false;
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).hideBloxOverlay();
            } else if (!isMainActivityReady()) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).hideBloxOverlay();
            } else if (hasTabFocus() && isVisible() && getActivity() instanceof MainActivity) {
                // The root must sit in a FrameLayout and the header in a ConstraintLayout, or
                // these casts throw. The y offset adds root top margin, app bar height, list top
                // plus its top padding, and header top margin; e.g. 24 + 56 + 120 + 16 = 216 px.
                int margin = ((FrameLayout.LayoutParams) binding.getRoot().getLayoutParams()).topMargin;
                int header = binding.appBar.getMeasuredHeight();
                int padding = binding.itemList.getTop() + binding.itemList.getPaddingTop();
                int firstLevel = ((ConstraintLayout.LayoutParams) binding.headerText.getLayoutParams()).topMargin;

                ((MainActivity) getActivity()).showBloxEventTip(margin + header + padding + firstLevel);
                // Cleared only after showing, so each schedule shows the tip at most once. If the
                // tab is unfocused or hidden, nothing changes and tipPending stays set.
                tipPending = false;
            }
        }
    }

    // Shows the overlay and positions the tip after a short delay, or cancels it.
    private void scheduleTipCheck() {
        // A check posted before the view was destroyed finds no binding and does nothing.
        if (binding == null) return;
        // The cancel path also drops any queued check.
        if (!shouldShowEventTip()) {
            tipPending = false;
            binding.getRoot().removeCallbacks(tipCheckRunnable);
            if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).hideBloxOverlay();
        } else {
            tipPending = true;
            // When not ready or not visible, tipPending stays true and a later call from onResume,
            // onHiddenChanged or onLayoutReady tries again.
            if (isMainActivityReady() && hasTabFocus() && isVisible()) {
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).showBloxOverlay();
                // Removing before posting keeps at most one check queued; the check runs 200 ms
                // after the overlay is shown.
                binding.getRoot().removeCallbacks(tipCheckRunnable);
                binding.getRoot().postDelayed(tipCheckRunnable, 200);
            }
        }
    }

    // Launches the main game, discarding the saved game first when restarting.
    private void startGame(boolean restart) {
        // Also logs a first-day event when today's string equals the stored first game date.
        AnalyticsTracker.getInstance().logMappedEvent("PlayBlox");
        if (PlayerManager.getInstance().getTodayString().equals(UserManager.getInstance().getTrackBloxFirstGameDate())) {
            AnalyticsTracker.getInstance().logMappedEvent("PlayBloxOnFirstDay");
        }

        // The tutorial step resets to 0 on every new game or continue.
        BloxUserManager.INSTANCE.setTutorialStep(0);

        try {
            // The save is deleted even when a launch is already in progress and the launch below
            // is skipped.
            if (restart)
                SaveManager.getSharedInstance().deleteMainSave();

            if (!launching) {
                launching = true;
                // Switches the base activity to tab 3 before opening the launcher.
                getBaseActivity().setCurrentTab(3);
                final Intent intent = new Intent(requireActivity(), BloxAndroidLauncher.class);
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } catch (Exception e) {
            // Any failure clears launching so the next tap can try again.
            launching = false;
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Gets its index from the adapter, or 0 from onFirstLevelClick.
     */
    private void onLevelClicked(int index) {
        // Block level start unless valid.
        if (EventManager.getSharedInstance().selectLevel(index)) {
            // The sheet needs the config value to be exactly 1 and a cached event level to be
            // active; otherwise the level launches keeping its progress.
            if (ConfigManager.getInstance().getConfig().getShouldShowBloxLevelContinue() == 1 && BloxUserManager.INSTANCE.isCachedEventLevelActive())
                showProgressSheet();
            else
                launchLevel(false);
        }
    }

    // Launches the selected event level, discarding its saved progress first when resetting.
    private void launchLevel(boolean reset) {
        // The start is reported even when launching blocks a second launch.
        EventManager.getSharedInstance().reportLevelStart("playBlocksEventLevel");
        try {
            if (reset) {
                SaveManager.getSharedInstance().deleteEventLevel();
            }

            if (!launching) {
                launching = true;
                getBaseActivity().setCurrentTab(3);
                final Intent intent = new Intent(requireActivity(), BloxAndroidLauncher.class);
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        } catch (Exception e) {
            launching = false;
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Re-measures, then centres the left panel vertically once laid out.
    private void layoutContent() {
        // Captures the binding so the posted block can tell whether the view was recreated in the
        // meantime.
        final BloxFragmentBinding currentBinding = binding;
        if (currentBinding == null)
            return;

        // requestLayout followed by post lets the block read heights after the pending layout
        // pass.
        currentBinding.leftPanel.requestLayout();
        currentBinding.leftPanel.post(() -> {

            // Skips when the view was destroyed or replaced, or the fragment is no longer added.
            if (binding == null || binding != currentBinding || !isAdded())
                return;

            final int visibleHeight = 0;
            final int scrollViewHeight = binding.rightPanel.getHeight();
            final int otherViewsHeight = binding.headerText.getHeight() + binding.getRoot().getResources().getDimensionPixelOffset(R.dimen.onScore_startEnd_Margin);
            // The offset is 0 when the event is off or the header is hidden, and otherwise the
            // header height plus the margin dimension.
            int scrollViewTopMargin = !eventActive || binding.headerText.getVisibility() == View.GONE
                    ? visibleHeight
                    : otherViewsHeight;
            final int scrollViewVisibleHeight = binding.leftPanel.getHeight();

            // Example: right panel 800, offset 100, left panel 500; 500 < 700, so the top margin
            // is (800 - 100 - 500) / 2 = 100, centring it in the space below the header.
            if (scrollViewVisibleHeight < (scrollViewHeight - scrollViewTopMargin)) {
                ConstraintLayout.LayoutParams linearLayoutParams = (ConstraintLayout.LayoutParams) binding.leftPanel.getLayoutParams();
                linearLayoutParams.topMargin = (scrollViewHeight - scrollViewTopMargin - scrollViewVisibleHeight) / 2;
                binding.leftPanel.setLayoutParams(linearLayoutParams);
            } else {
                // When the left panel fills or exceeds that space, the header and left panel top
                // margins are both set to 0.
                ConstraintLayout.LayoutParams linearLayoutParams = (ConstraintLayout.LayoutParams) binding.headerText.getLayoutParams();
                linearLayoutParams.topMargin = 0;
                binding.headerText.setLayoutParams(linearLayoutParams);
                ConstraintLayout.LayoutParams linearLayoutParams2 = (ConstraintLayout.LayoutParams) binding.leftPanel.getLayoutParams();
                linearLayoutParams2.topMargin = 0;
                binding.leftPanel.setLayoutParams(linearLayoutParams2);
            }
        });
    }

    /**
     * Only the event's title and description are updated; nothing happens when the event is off.
     */
    private void updateEventText() {
        if (!eventActive)
            return;
        binding.emptyText.setText(EventManager.getSharedInstance().getEventTitle());
        binding.eventDescriptionText.setText(EventManager.getSharedInstance().getEventText(binding.getRoot().getContext()));
    }

    /**
     * Event mode shows the header and hides the about text and spacer; otherwise the reverse.
     */
    private void updateVisibility() {
        if (eventActive) {
            binding.headerText.setVisibility(View.VISIBLE);
            binding.descriptionText.setVisibility(View.GONE);
            binding.spacerView.setVisibility(View.GONE);
        } else {
            binding.headerText.setVisibility(View.GONE);
            binding.descriptionText.setVisibility(View.VISIBLE);
            binding.spacerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onResume. Repaints rows 0 through the progress count inclusive; e.g. progress 4
     * refreshes 5 items.
     */
    private void refreshEvent() {
        if (eventActive) {
            scrollToCurrentLevel();
            updateEventText();
            if (binding.itemList.getAdapter() instanceof LevelAdapter) {
                final int lastIndex = EventManager.getSharedInstance().getProgressCount();
                binding.itemList.getAdapter().notifyItemRangeChanged(0, lastIndex + 1);
            }
        }
    }

    private void scrollToCurrentLevel() {
        if (!eventActive)
            return;

        // The progress count is used as the current level's position, placed 42 dp from the list's
        // start edge.
        final int lastIndex = EventManager.getSharedInstance().getProgressCount();
        if (binding.itemList.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) binding.itemList.getLayoutManager()).scrollToPositionWithOffset(lastIndex, (int) RandomUtil.dpToPx(binding.getRoot().getContext(), 42));
        } else {
            binding.itemList.scrollToPosition(lastIndex);
        }
    }

    /**
     * Updates button visibility and play counts.
     */
    private void updateButtons() {
        BloxUserManager bloxUserManager = BloxUserManager.INSTANCE;
        // With ads enabled, the secondary and primary buttons show; otherwise only the tertiary
        // one shows, tinted like the primary when the counter is nonzero.
        if (bloxUserManager.isAdsEnabled()) {
            binding.tertiaryButton.setVisibility(View.GONE);
            binding.secondaryButton.setVisibility(View.VISIBLE);
            binding.primaryButton.setVisibility(View.VISIBLE);
        } else {
            binding.secondaryButton.setVisibility(View.GONE);
            binding.primaryButton.setVisibility(View.GONE);
            binding.tertiaryButton.setVisibility(View.VISIBLE);
            if (!bloxUserManager.isSecondCounterZero())
                binding.tertiaryButton.setBackgroundTintList(binding.primaryButton.getBackgroundTintList());
        }

        // The play count shows only when the counter is nonzero and the count is positive, with
        // English grouping; e.g. 12345 becomes 12,345.
        if (!bloxUserManager.isSecondCounterZero()) {
            int playCount = bloxUserManager.getPlayCount();
            if (playCount > 0) {
                binding.spacerView.setVisibility(View.VISIBLE);
                binding.contentGroup.setVisibility(View.VISIBLE);
                binding.titleText.setText(NumberFormat.getIntegerInstance(Locale.ENGLISH).format(playCount));
            }
        }

        // Called last so event mode can hide the spacer shown just above.
        updateVisibility();
    }

    /**
     * Empty config strings leave the current text unchanged.
     */
    private void updateAboutText() {
        final XMLData data = ConfigManager.getInstance().getConfig();
        // Set the about text to the about or about-for-pro fields based on whether the user is a pro subscriber.
        if (PlayerManager.getInstance().isSubscribed()) {
            if (!data.getBloxAboutForPro().isEmpty()) {
                binding.descriptionText.setText(data.getBloxAboutForPro());
            }
        } else {
            if (!data.getBloxAbout().isEmpty()) {
                binding.descriptionText.setText(data.getBloxAbout());
            }
        }
    }

    /**
     * Keeps the main save, unlike the new-game paths.
     */
    public void continueBlox() {
        AnalyticsTracker.getInstance().logMappedEvent("ContinueBlox");
        startGame(false);
    }

    // Tip applies to non-premium users on the first event level who have not seen it yet
    // and have enough recent sessions.
    public boolean shouldShowEventTip() {
        final int shouldShowEventTip = ConfigManager.getInstance().getConfig().getShowBloxEventTip();
        final int hasSeenEventTip = getApp().getInt("seenBloxEventTip", 0);
        final PlayerManager playerManager = PlayerManager.getInstance();
        final int minSessionCount = 3;

        // The config value must be exactly 1, the seen flag exactly 0, and countScoresOfGame(300)
        // at least 3.
        return !playerManager.isPro() && EventManager.getSharedInstance().getProgressCount() == 0 && shouldShowEventTip == 1 && hasSeenEventTip == 0 && playerManager.countScoresOfGame(300) >= minSessionCount;
    }

    /**
     * Opens level 0 under the same rules as a tap in the list.
     */
    public void onFirstLevelClick() {
        onLevelClicked(0);
    }

    public void onPlayClicked() {
        // Create New Game pop up
        if (ConfigManager.getInstance().getConfig().getBloxNewGameConfirmPopup() == 1 && BloxUserManager.INSTANCE.isAdsEnabled()) {
            showNewGameConfirm();
        } else {
            startGame(true);
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
        // Re-centres on every focus change; when the event has expired, the observer is attached
        // again instead of refreshing text.
        layoutContent();
        if (eventActive) {
            if (EventManager.getSharedInstance().isEventExpired()) {
                this.observeEvents();
            } else {
                scrollToCurrentLevel();
                updateEventText();
            }
        }
    }

    @Override
    public void onLayoutReady() {
        // Posted so the tip check runs after the current layout pass.
        binding.getRoot().post(this::scheduleTipCheck);
    }

    @Override
    public void onSystemInsets(int top) {
        super.onSystemInsets(top);
        // This top margin is what updateTipPosition later reads as the root margin.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
        mlp.topMargin = top;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment machinery adds the returned root to the
        // container.
        binding = BloxFragmentBinding.inflate(inflater, container, false);
        this.setupViews();

        this.observeEvents();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in setupViews.
        EventBus.getInstance().unregister(EventBus.BusEvent.UPDATED_XML_DATA, xmlUpdateListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Queued tip checks are dropped before the binding is cleared.
        if (binding != null)
            binding.getRoot().removeCallbacks(tipCheckRunnable);
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding cancels a queued check; showing reposts the full scheduling.
        if (hidden)
            binding.getRoot().removeCallbacks(tipCheckRunnable);
        else
            binding.getRoot().post(this::scheduleTipCheck);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears launching so a launch can start again after returning from the launcher.
        launching = false;
        binding.getRoot().removeCallbacks(tipCheckRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        launching = false;
        // Reads the badge state again so the tip, button and event refreshes below use the current
        // value.
        eventActive = BadgeManager.INSTANCE.isEnabled();

        scheduleTipCheck();

        if (pendingUpdate) {
            updateAboutText();
            pendingUpdate = false;
        }

        updateButtons();
        refreshEvent();
        layoutContent();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the about text and runs a first tip check once the view exists.
        updateAboutText();
        scheduleTipCheck();
    }
}
