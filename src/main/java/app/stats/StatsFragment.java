/*
 * Shows the player's per-area brain scores and, for subscribers, percentile comparisons, in two
 * lists built from inflated row layouts inside a scroll view. Loading goes from loadScores, which
 * checks connectivity and pending submissions, to fetchScores, which runs a background stats task
 * whose callback calls renderStats; renderStats rebuilds both lists from PlayerManager data. The
 * needsReload, loading and showingDiff flags are shared between the loading path and the
 * fragment's lifecycle and option callbacks, and decide whether a visit re-renders, reloads or
 * waits. populateStats must run before populateComparison because it sets the screenHeight both
 * use.
 */
package app.stats;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.StatsComparisonProgress;
import com.alrilin.android.views.custom.StatsProgress;

import java.text.NumberFormat;
import java.util.Locale;

import app.dialog2.MessageDialogFragment;

import popup.PopupFragment;

import ui.fragments.OptionsFragment;

import app.links.WebUrls;

import app.utils.AppConstants;

import app.font.DeviceFlags;

public class StatsFragment extends OptionsFragment {

    /**
     * Background task from the latest fetch; onStart only flashes scrollbars, and so may trigger a
     * first load, while this is still null.
     */
    private BaseActivity.BrainStatsTask statsTask;
    /**
     * Parallel to areaColors and to the score arrays built in populateStats and
     * populateComparison: index 0 is the overall row, and each later index is one area in the same
     * order.
     */
    private int []areaNames =  new int[]{ R.string.iq, R.string.speed, R.string.memory, R.string.attention, R.string.flexibility, R.string.language, R.string.math, R.string.problem_solving };
    private int []areaColors = new int[]{ R.color.stats_area_overall, R.color.stats_area_speed, R.color.stats_area_memory, R.color.stats_area_attention, R.color.stats_area_flexibility, R.color.stats_area_language, R.color.stats_area_math, R.color.stats_area_problem_solving };
    private View rootView;
    private NestedScrollView scrollView;
    /**
     * Set when the list should be fetched again before it is shown, for example after the options
     * panel closes or a fetch ends while the fragment is inactive.
     */
    private boolean needsReload = true;
    /**
     * True while a fetch is in flight, so onToggleOptions does not start a second one.
     */
    boolean loading = false;
    /**
     * Whether the current fetch asked for score changes; populateStats only draws offset labels
     * when this is set.
     */
    private boolean showingDiff = false;
    private ProgressBar progressBar;
    private LinearLayout statsContainer;
    private LinearLayout comparisonsContainer;
    /**
     * Read from the remote config in renderStats; when set, the area arrays shrink to six entries.
     */
    private boolean hideNewAreas;
    private int screenHeight;

    public StatsFragment() {
    }

    /**
     * Shows the scrollbars for one second by turning off fading and turning it back on after 1000
     * ms; on the comparison tab it first reloads if a reload is pending.
     */
    private void flashScrollbars() {
        if (scrollView == null)
            return;
        if (MainActivity.getSelectedItemId() == R.id.menu_comparison && needsReload)
            loadScores();
        // Cleared even when no load ran, so a later call does not reload unless something sets the
        // flag again.
        needsReload = false;
        scrollView.setScrollbarFadingEnabled(false);
        scrollView.postDelayed(() -> scrollView.setScrollbarFadingEnabled(true), 1000);
    }

    private void showInfoDialog() {
        try {
            PopupFragment.newInstance(4).show(getChildFragmentManager(), PopupFragment.class.getName());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Rebuilds both lists from the current PlayerManager data, swapping the progress bar out for
     * the scroll view; it does nothing once the fragment has no activity.
     */
    private void renderStats() {
        if (getBaseActivity() == null)
            return;
        scrollView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        statsContainer.removeAllViews();
        comparisonsContainer.removeAllViews();
        hideNewAreas = ConfigManager.getInstance().getConfig().getHideNewAreas() == 1;
        if (hideNewAreas) {
            // The six-entry arrays keep problem solving at index 5, matching the score arrays,
            // which put problem solving in slot 5 when hideNewAreas is set; their last two slots
            // are then never read because the loops stop at areaNames.length.
            areaNames =  new int[]{ R.string.iq, R.string.speed, R.string.memory, R.string.attention, R.string.flexibility, R.string.problem_solving };
            areaColors = new int[]{ R.color.stats_area_overall, R.color.stats_area_speed, R.color.stats_area_memory, R.color.stats_area_attention, R.color.stats_area_flexibility, R.color.stats_area_problem_solving };
        }
        // Stores the diff date just shown, so fetchScores sees equal dates next time and stops
        // requesting changes until PlayerManager reports a new one.
        if (showingDiff)
            UserManager.getInstance().setBrainDiffDate(PlayerManager.getInstance().getBrainDiffDate());

        populateStats();
        populateComparison();

        // First visit only: after 200 ms, if the fragment is still visible and active, marks the
        // view as opened and shows the info popup, so it appears once.
        if (UserManager.getInstance().isOpenedStatsView() == false)
            progressBar.postDelayed(() -> {
                if (!isVisible() || !isFragmentActive())
                    return;
                if (UserManager.getInstance().isOpenedStatsView() == false) {
                    try {
                        UserManager.getInstance().setOpenedStatsView(true);
                        showInfoDialog();
                    } catch (Exception e){
                        FirebaseCrashlytics.getInstance().recordException(e);}
                }
            }, 200);
    }

    /**
     * Starts the background stats request and returns at once; the callback clears loading and
     * renders, or flags a reload if the fragment is no longer active.
     */
    private void fetchScores() {
        loading = true;
        showingDiff = false;

        String diffDate = UserManager.getInstance().getBrainDiffDate();
        boolean returning = UserManager.getInstance().isOpenedStatsView();

        String url = "https://scores.example/brain0_00/get_brainscores.php?";
        // Changes are requested only when brain data exists, the stored diff date differs from
        // PlayerManager's, there are at least two workout dates, and the user has opened this view
        // before.
        if (PlayerManager.getInstance().hasBrainData() && !diffDate.equals(PlayerManager.getInstance().getBrainDiffDate())&& PlayerManager.getInstance().getWorkoutDates2().size() >= 2 && returning) {
            showingDiff = true;
            url = "https://scores.example/brain0_00/get_brainscores.php?" + "&showdiff=1";
        }
        statsTask = new BaseActivity.BrainStatsTask((success, scores) -> {
            loading = false;
            if (isFragmentActive())
                renderStats();
            else
                needsReload = true;
        });
        statsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String []{url});
    }

    /**
     * Shows the progress bar and resets the scroll position, then picks a source: offline it
     * renders cached data after one second and asks the user to connect; online it fetches only
     * when no scores are waiting to be sent, and otherwise starts sending them unless a send is
     * already running, without fetching here.
     */
    private void loadScores() {
        needsReload = false;
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);
        if(!WebUrls.isNetworkConnected(this.getContext())){
            AnalyticsTracker.getInstance().logMappedEvent("ShowOfflineStats");
            new Handler().postDelayed(() -> {
                try{
                    renderStats();
                    if (isVisible() && getBaseActivity() != null && getBaseActivity().isAlive())
                        MessageDialogFragment.newInstance(R.string.please_connect_to_update_scores).show(getBaseActivity().getSupportFragmentManager(), MessageDialogFragment.class.getName());
                }catch (Exception e){
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

            }, 1000);
            return;
        }
        if(PlayerManager.getInstance().getPendingScoreStamps2().isEmpty())
            fetchScores();
        else if (!PlayerManager.getInstance().isSubmitting())
            PlayerManager.getInstance().sendPendingScores();
    }

    public static StatsFragment newInstance() {
        StatsFragment fragment = new StatsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the comparison list for subscribers and shows the locked panel otherwise; each area
     * with a value above zero gets a bar and a percentage, and each other area gets a hint.
     */
    private void populateComparison() {
        // Comparison
        PlayerManager pm = PlayerManager.getInstance();
        float []comparisonScoes =  new float[]{pm.getIqCompare(), pm.getSpeedCompare(), pm.getMemoryCompare(), pm.getAttentionCompare(), pm.getFlexibilityCompare(), hideNewAreas ? pm.getProblemSolvingCompare() : pm.getLanguageCompare(), pm.getMathCompare(), pm.getProblemSolvingCompare() };
        View comparisonSeparator = rootView.findViewById(R.id.comparison_separator);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) comparisonSeparator.getLayoutParams();
        // Separator height is 19% of the content height, capped at 300 px when not_tablet is
        // false; a 2000 px content height gives 380, which becomes 300 there.
        int height = screenHeight * 19 / 100;
        if (height > 300 && !getResources().getBoolean(R.bool.not_tablet))
            height = 300;
        params.height = height;
        comparisonSeparator.setLayoutParams(params);

        View tipsButton = comparisonSeparator.findViewById(R.id.about);
        boolean subscribed = pm.isSubscribed();
        tipsButton.setVisibility(subscribed ?  View.VISIBLE : View.GONE);
        tipsButton.setOnClickListener(view -> {
            try {
                PopupFragment.newInstance(5).show(getChildFragmentManager(), PopupFragment.class.getName());
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });

        AppTextView title3 = comparisonSeparator.findViewById(R.id.seprator_title);
        title3.setText(R.string.compare);
        if (subscribed) {
            for (int j = 0; j < areaNames.length; j++) {
                View v = View.inflate(getContext(), R.layout.stats_comparison_item, null);
                int topPadding = j == 0 ? 0 : getResources().getDimensionPixelSize(R.dimen.stats_item_padding_bottom);
                v.setPadding(0, topPadding, 0, getResources().getDimensionPixelSize(R.dimen.stats_item_padding_bottom) / 2);
                AppTextView areaName = v.findViewById(R.id.area_name);
                areaName.setText(getResources().getString(areaNames[j]));
                if (comparisonScoes[j] > 0) {
                    StatsComparisonProgress progressBar = v.findViewById(R.id.comparison_progress);
                    // Values are percentages, so 42.0 gives a bar at 0.42 and the label "42.0%".
                    progressBar.setPercent(comparisonScoes[j] / 100, false);
                    progressBar.setColorResource(areaColors[j]);
                    progressBar.setAnimationDuration(800);
                    AppTextView value = v.findViewById(R.id.area_value);
                    value.setText(String.format(Locale.ENGLISH, "%.01f%s", comparisonScoes[j], "%"));
                } else {
                    TextView hint = (TextView) v.findViewById(R.id.area_hint);
                    hint.setVisibility(View.VISIBLE);
                    v.findViewById(R.id.comparison_progress).setVisibility(View.GONE);
                    // Row 0 is the overall row and gets its own message; other rows fill the area
                    // name into the template, or an empty string when compactLabels is set.
                    hint.setText(j == 0 ? getString(R.string.cannot_calculate_iq) : String.format(getString(R.string.cannot_calculate_area), DeviceFlags.compactLabels ? "" : getResources().getString(areaNames[j])));
                }
                comparisonsContainer.addView(v);
            }
            comparisonsContainer.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.not_subscribed_container).setVisibility(View.GONE);
        } else {
            comparisonsContainer.setVisibility(View.GONE);
            rootView.findViewById(R.id.not_subscribed_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.not_subscribed_popup_btn).setOnClickListener(view -> {
                getApp().trackEvent("CompareLocked");
                getBaseActivity().getSubscriptionHelper().showSubscription("CompareLocked");
            });
        }
    }

    /**
     * Builds one row per area with a score bar, value, level and, when changes were fetched, a
     * signed offset, then shows the last-update label and numbers the bars.
     */
    private void populateStats() {
        PlayerManager pm = PlayerManager.getInstance();
        int []scores =  new int[]{pm.getIqScore(),  pm.getSpeedScore(), pm.getMemoryScore(), pm.getAttentionScore(), pm.getFlexibilityScore(),  hideNewAreas ? pm.getProblemSolvingScore() : pm.getLanguageScore(), pm.getMathScore(), pm.getProblemSolvingScore() };
        // Score changes since the last diff date, zero for areas that are not enabled
        int iqDiff = pm.getIqDiff();
        int speedDiff =  pm.isFeatureEnabled(4) ? pm.getSpeedDiff() : 0;
        int memoryDiff = pm.isFeatureEnabled(1) ? pm.getMemoryDiff() : 0;
        int attentionDiff = pm.isFeatureEnabled(2) ? pm.getAttentionDiff() : 0;
        int flexibilityDiff =  pm.isFeatureEnabled(3) ? pm.getFlexibilityDiff() : 0;
        // This slot follows the row order: with hideNewAreas it holds the problem-solving change,
        // matching the problem-solving score in slot 5.
        int languageDiff =  hideNewAreas ? ( pm.isFeatureEnabled(5) ? pm.getProblemsolvingDiff() : 0) :( pm.isFeatureEnabled(7) ? pm.getLanguageDiff() : 0);
        int mathDiff =  pm.isFeatureEnabled(6) ? pm.getMathDiff() : 0;
        int problemSolvingDiff =  pm.isFeatureEnabled(5) ? pm.getProblemsolvingDiff() : 0;
        int offsets[] =  new int[]{iqDiff,  speedDiff, memoryDiff, attentionDiff, flexibilityDiff,  languageDiff,  mathDiff, problemSolvingDiff };
        // Casts the host to MainActivity, so this fragment must be hosted there; the height is
        // kept for populateComparison.
        screenHeight = ((MainActivity)getBaseActivity()).getContentHeight();
        View statsSeparator = rootView.findViewById(R.id.stats_separator);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) statsSeparator.getLayoutParams();
        // Same sizing as the comparison separator but at 17%: 2000 px gives 340, capped to 300
        // when not_tablet is false.
        int height = screenHeight * 17 / 100;
        if (height > 300 && !getResources().getBoolean(R.bool.not_tablet))
            height = 300;
        params.height = height;
        statsSeparator.setLayoutParams(params);

        View tipsButton = statsSeparator.findViewById(R.id.about);
        tipsButton.setVisibility(View.VISIBLE);
        tipsButton.setOnClickListener(view -> showInfoDialog());

        AppTextView title = statsSeparator.findViewById(R.id.seprator_title);
        title.setText(R.string.my_performance);
        boolean sameDate = pm.getBrainDiffDate().equals(pm.getBrainUpdateDate());
        AnalyticsTracker.getInstance().logCountEvent("ShowIQ", scores[0]);
        for (int i = 0; i < areaNames.length; i++) {
            View v = View.inflate(getContext(), R.layout.stats_area_item, null);
            int topPadding = i == 0 ? 0 : getResources().getDimensionPixelSize(R.dimen.stats_item_padding_bottom);
            v.setPadding(0, topPadding, 0, getResources().getDimensionPixelSize(R.dimen.stats_item_padding_bottom) / 2);

            StatsProgress progressBar = v.findViewById(R.id.area_progress);
            // Bars are scaled against 2000 points, so a score of 1000 fills half.
            progressBar.setPercent(scores[i] / 2000.0f);
            progressBar.setColorResource(areaColors[i]);

            AppTextView areaName = v.findViewById(R.id.area_name);
            areaName.setText(String.format(DeviceFlags.compactLabels ? "%s:" : "%s :", this.getResources().getString(areaNames[i])));

            if (scores[i] > 0) {
                AppTextView value = v.findViewById(R.id.area_value);
                value.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(scores[i]));




                int level = 0;
                // Level bands: 1700 and up, 1000 to 1699, 500 to 999, and below 500; a score of
                // 1200 shows the advanced label.
                if (scores[i] >= 1700)
                    level = R.string.genius;
                else if (scores[i] >= 1000)
                    level = R.string.advanced;
                else if (scores[i] >= 500)
                    level = R.string.intermediate;
                else
                    level = R.string.beginner;

                AppTextView areaLevel = v.findViewById(R.id.area_level);
                areaLevel.setText(level);

                // A zero offset shows no label; positive offsets are green, and negative ones are
                // gray unless the config's showDiffInRed flag is 1, which makes them red.
                if (showingDiff && offsets[i] != 0){
                    int textColor = Color.argb(255, 111, 113, 121);
                    if (offsets[i] > 0 ){
                        textColor = Color.argb(255, 34, 171, 17);
                    }else {
                        if (ConfigManager.getInstance().getConfig().getShowDiffInRed() == 1) {
                            textColor = Color.argb(255, 194, 36, 36);
                        }
                    }
                    AppTextView areaOVal = v.findViewById(R.id.area_offset_value);

                    areaOVal.setTextColor(textColor);
                    // Positive values get an explicit plus, so 12 becomes "(+12)", while -5 keeps
                    // its own sign as "(-5)".
                    String s = String.format(Locale.ENGLISH,"%s", "(+" + offsets[i] + ")" );
                    if(offsets[i] < 0){
                        s = String.format(Locale.ENGLISH,"%s", "(" + offsets[i] + ")" );
                    };

                    AppTextView areaOffset = v.findViewById(R.id.area_offset_value);
                    areaOffset.setText(s);
                }

            } else {
                AppTextView hint = v.findViewById(R.id.area_hint);
                hint.setVisibility(View.VISIBLE);
                hint.setText(i == 0 ? getString(R.string.cannot_calculate_iq) : String.format(getString(R.string.cannot_calculate_area), DeviceFlags.compactLabels ? "" : getResources().getString(areaNames[i])));
            }

            statsContainer.addView(v);
        }
        // The first area with a positive score decides: the label is hidden when the diff and
        // update dates match, and otherwise shows the update date; when every score is zero the
        // label is left as it was.
        for (int i = 0; i < 8; i++) {
            if (scores[i] > 0) {
                TextView lastUpdate = rootView.findViewById(R.id.last_update_date);
                lastUpdate.setVisibility(sameDate ? View.GONE : View.VISIBLE);
                if (!sameDate)
                    lastUpdate.setText(String.format(getString(R.string.last_update_date), pm.getBrainUpdateDate()));
                break;
            }
        }
        // Runs after all rows are added, giving each bar a 1-based position in the list.
        for (int i = 0; i < areaNames.length; i++)
            ((StatsProgress)statsContainer.getChildAt(i).findViewById(R.id.area_progress)).setIndex(i + 1);
    }

    @Override
    public void onMusicToggled(boolean enabled) {
        super.onMusicToggled(enabled);
        // Drops the rendered rows; they are only rebuilt by the next renderStats.
        statsContainer.removeAllViews();
        comparisonsContainer.removeAllViews();
    }

    @Override
    public void onSoundToggled(boolean enabled) {
        super.onSoundToggled(enabled);
        if (scrollView != null)
            scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        flashScrollbars();
    }

    @Override
    public void onToggleOptions(boolean isExpanded, boolean override) {
        super.onToggleOptions(isExpanded, override);
        // Opening the panel starts a load unless one is running: an override goes through
        // loadScores with its connectivity and pending-score checks, while otherwise fetchScores
        // is called directly.
        if (isExpanded && isFragmentActive() && isVisible()) {
            if (!loading) {
                if (override)
                    loadScores();
                else
                    fetchScores();
            }
        } else {
            if (isFragmentActive() && isVisible())
                scrollView.setVisibility(View.GONE);
            // Closing the panel always marks the data stale, even when the fragment is not
            // visible.
            needsReload = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across recreation; it is re-rendered from current data only when no
        // reload is pending, since a pending reload will replace it anyway.
        if (rootView != null) {
            if (needsReload == false)
                renderStats();
            return  rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_stats, container, false);
        scrollView = rootView.findViewById(R.id.scrollView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Logs one analytics event the first time the user scrolls past half the scroll
                // view's height, then removes the listener so it does not fire again.
                if (scrollView.getScrollY() > scrollView.getMeasuredHeight()/2) {
                    if(PlayerManager.getInstance().isSubscribed())
                        AnalyticsTracker.getInstance().logMappedEvent("ShowCompareStats");
                    else
                        AnalyticsTracker.getInstance().logMappedEvent("ShowLockedCompareStats");
                    scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
                }
            }
        });
        statsContainer = rootView.findViewById(R.id.stats_container);
        comparisonsContainer = rootView.findViewById(R.id.comparisons_container);
        progressBar = rootView.findViewById(R.id.progressBar2);
        progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(rootView.getContext(), R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
        ((AppCompatImageView)rootView.findViewById(R.id.not_subscribed_image)).setImageResource(R.drawable.compare_performance);
        // Side padding is 6 or 10 (tablet) scaled by baseScale percent; with baseScale 200 that
        // gives 12 or 20 px.
        int padding = (getResources().getBoolean(R.bool.not_tablet) ? 6 : 10) * AppConstants.baseScale / 100;
        rootView.findViewById(R.id.all_stats_container).setPadding(padding, 0, padding, 0);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped once a fetch has been started, so returning to a started fragment does not
        // reload through this path.
        if (isVisible() && statsTask == null) {
            flashScrollbars();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
