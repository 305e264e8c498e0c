/*
 * Shows the end-of-game score screen: a chart of recent scores, a label telling whether the
 * current score is a new best, and a continue button that returns to BloxAndroidLauncher. onCreate
 * binds the layout, sets up the toolbar and views, wires the button, rearranges the footer and
 * then shows the labels, while the chart data loads 100 ms later. Scores come from ScoreStore and
 * the current score from GameState. The exitInProgress flag keeps repeated taps from starting the
 * launcher more than once until the activity pauses or the launch fails.
 */
package com.lordenex.blox.android.views.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import config.AppConfig;
import chart.ChartEntry;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.models.ScoreStamp;
import com.alrilin.android.views.activities.base.BaseActivity;
import databinding.ScoreActivityBinding;
import managers.ScoreStore;
import game.GameState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BloxScoreActivity extends BaseActivity {


    private ScoreActivityBinding binding;
    /**
     * Set when a launch starts; cleared in onPause and when startActivity throws.
     */
    private boolean exitInProgress = false;

    /**
     * Takes up to six entries from the reversed history, adding them from reversed index 5 down to
     * 0 and skipping indexes that do not exist. With a reversed list [a, b, c], indexes 5 to 3 are
     * skipped and the result is [c, b, a]; because that is fewer than 5 entries, a zero entry is
     * prepended, giving [0, c, b, a].
     */
    private List<ChartEntry> buildChartEntries() {
        List<ChartEntry> chartEntryList = new ArrayList<>();
        ArrayList<ScoreStamp> lastScoreList = ScoreStore.getInstance().getScoreHistory(300);
        Collections.reverse(lastScoreList);
        for (int i = 5; i >= 0; i--) {
            if (i < lastScoreList.size()) {
                chartEntryList.add(new ChartEntry(lastScoreList.get(i).getScore(), ""));
            }
        }

        // Padding happens only for 1 to 4 entries; an empty history stays empty, and 5 or 6
        // entries are left as they are.
        if (!chartEntryList.isEmpty() && chartEntryList.size() < 5) {
            chartEntryList.add(0, new ChartEntry(0, ""));
        }

        return chartEntryList;
    }

    /**
     * Removes the icon view, the button icon and all padding.
     */
    private void resetScoreButton() {
        binding.buttonIconView.setVisibility(View.GONE);
        binding.continueButton.setIcon(null);
        binding.continueButton.setPadding(0, 0, 0, 0);
    }
    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);


        if (getSupportActionBar() != null) {
            getSupportActionBar().s(true);
            getSupportActionBar().r(true);
            getSupportActionBar().t(false);
        }

        // The navigation icon is tinted only when the toolbar has one; SRC_ATOP keeps the icon's
        // shape and replaces its color.
        if (binding.toolbar.getNavigationIcon() != null) {
            binding.toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.colorGrayText), PorterDuff.Mode.SRC_ATOP));
        }

        binding.toolbar.setNavigationOnClickListener(BloxScoreActivity.this::onNavigationClick);
        binding.toolbarShadow.setVisibility(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? View.VISIBLE : View.GONE);
    }

    private void setupViews() {
        setupToolbar();

        binding.progressBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(
                androidx.core.content.ContextCompat.getColor(this, R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
        if (!AppConfig.singleLanguage) {
            ((ConstraintLayout.LayoutParams) binding.headerView.getLayoutParams()).setMarginStart(getResources().getDimensionPixelOffset(R.dimen.onScore_startEnd_Margin));
        }
    }


    /**
     * Compares against the first entry of the top-scores list, so a tie counts as a new best; an
     * empty list gives false.
     */
    private boolean isNewBestScore(int currScore) {
        ArrayList<ScoreStamp> bestTop5Score = ScoreStore.getInstance().getTopScores(5, 300);
        return !bestTop5Score.isEmpty() && currScore >= bestTop5Score.get(0).getScore();
    }

    private void loadChartData() {
        binding.chartView.getChart().animationEnabled = true;
        binding.chartView.setInputDataList(buildChartEntries());
        binding.chartView.getChart().update(0);
    }

    private void showScoreLabels() {
        // The chart data load is queued on the chart view and runs 100 ms later, after onCreate
        // has returned.
        binding.chartView.postDelayed(this::loadChartData, 100);
        //show the new best score message
        if (isNewBestScore(GameState.getInstance().getScore())) {
            binding.newBestBadge.setVisibility(View.VISIBLE);
            binding.scoreLabel.setText(getString(R.string.new_best_score));
        } else {
            binding.newBestBadge.setVisibility(View.GONE);
            // In the non-best case the score label also gets the join margin, since the badge
            // beside it is hidden.
            binding.scoreLabel.setText(getString(R.string.current_score));
            ((ConstraintLayout.LayoutParams) (binding.scoreLabel.getLayoutParams())).setMarginStart(getResources().getDimensionPixelOffset(
                    R.dimen.onScore_viewJoin_Margin));
        }
    }

    /**
     * Clears the continue button's icon and text, shows only that button, and sets its height and
     * end margin. Layout edits go through ConstraintSet on the parents of the continue button and
     * the end-aligned view; the footer is shown and both optional views are hidden.
     */
    private void updateButtonLayout() {
        resetScoreButton();
        binding.continueButton.setText("");
        binding.continueButton.setVisibility(View.VISIBLE);
        binding.secondaryButton.setVisibility(View.GONE);
        ConstraintLayout constraintLayout = (ConstraintLayout) binding.continueButton.getParent();
        androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        constraintSet.p(constraintLayout);
        constraintSet.V(binding.continueButton.getId(), "0");
        constraintSet.i(constraintLayout);

        binding.continueButton.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.material_app_button_height);
        ((ConstraintLayout.LayoutParams) (binding.continueButton.getLayoutParams())).v = 0;
        ((ConstraintLayout.LayoutParams) (binding.continueButton.getLayoutParams())).setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.onScore_startEnd_Margin));
        binding.footerView.setVisibility(View.VISIBLE);
        binding.firstOptionalView.setVisibility(View.GONE);
        binding.secondOptionalView.setVisibility(View.GONE);

        constraintLayout = (ConstraintLayout) binding.endAlignedView.getParent();
        constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        constraintSet.p(constraintLayout);
        constraintSet.X(binding.endAlignedView.getId(), 1.0f);
        constraintSet.i(constraintLayout);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing launcher instance in the task and closes the
     * activities above it. If startActivity throws, the flag is cleared so another tap can retry,
     * and the exception goes to Crashlytics.
     */
    private void launchLauncherActivity() {
        if (!exitInProgress) {
            exitInProgress = true;
            try {
                startActivity(new Intent(this, BloxAndroidLauncher.class).
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } catch (Exception e) {
                exitInProgress = false;
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_blox_score);
        setupViews();
        binding.continueButton.setOnClickListener(this::onNextClick);
        updateButtonLayout();
        showScoreLabels();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here lets the continue button work again if the user returns to this
        // screen.
        exitInProgress = false;
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void onNextClick(View view) {
        onContinueClicked();
    }
    public void onContinueClicked() {
        launchLauncherActivity();
    }

}
