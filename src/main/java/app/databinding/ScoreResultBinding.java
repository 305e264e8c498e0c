/*
 * Binds the score result screen: it walks the inflated view tree once, collects the root
 * ConstraintLayout and fifty-nine id-tagged views into an array, and passes every view but the
 * root to ResultStatsBinding in the order that class's constructor expects. The static id-to-slot
 * table drives that lookup, and the private constructor turns slots into typed arguments. After
 * construction no data is bound to views; three methods manage a single dirty flag so the data
 * binding runtime knows whether a rebind is still pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.blox.android.views.custom.BloxScoreView;
import com.lordenex.mindpal.R;
import com.google.android.material.appbar.AppBarLayout;
import com.alrilin.android.views.custom.AppProgressView;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.StatsComparisonProgress;
import com.alrilin.android.views.custom.graph.AppGraphView;
import com.alrilin.android.views.custom.material.AppButton;

public class ScoreResultBinding extends ResultStatsBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    // maps each view id to its index in the bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots run from 1 to 59 without gaps, leaving slot 0 for the root; the 60 passed to
        // mapBindings is this highest slot plus one. Adding a view means giving it the next slot,
        // raising that size and adding a matching cast in the private constructor.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.headerTitle, 3);
        sViewsWithIds.put(R.id.score_nav_share_icon, 4);
        sViewsWithIds.put(R.id.on_score_main_layout, 5);
        sViewsWithIds.put(R.id.onScore_badgeIcon, 6);
        sViewsWithIds.put(R.id.current_score_text, 7);
        sViewsWithIds.put(R.id.guide_badge_text, 8);
        sViewsWithIds.put(R.id.graph, 9);
        sViewsWithIds.put(R.id.score_comparison_view_separator, 10);
        sViewsWithIds.put(R.id.score_comparison_view_container, 11);
        sViewsWithIds.put(R.id.title_score_comparison, 12);
        sViewsWithIds.put(R.id.progress_score_comparison, 13);
        sViewsWithIds.put(R.id.score_accuracy_separator, 14);
        sViewsWithIds.put(R.id.score_accuracy_container, 15);
        sViewsWithIds.put(R.id.textAccuracy, 16);
        sViewsWithIds.put(R.id.textAccuracyPercent, 17);
        sViewsWithIds.put(R.id.accuracyProgressBar, 18);
        sViewsWithIds.put(R.id.score_level_separator, 19);
        sViewsWithIds.put(R.id.score_level_container, 20);
        sViewsWithIds.put(R.id.iconCurrentLevel, 21);
        sViewsWithIds.put(R.id.onScoreLevelInnerLayout, 22);
        sViewsWithIds.put(R.id.score_level_text, 23);
        sViewsWithIds.put(R.id.level_difference, 24);
        sViewsWithIds.put(R.id.score_level_subtext, 25);
        sViewsWithIds.put(R.id.score_level_value, 26);
        sViewsWithIds.put(R.id.score_sharing_separator, 27);
        sViewsWithIds.put(R.id.score_sharing_container, 28);
        sViewsWithIds.put(R.id.share_facebook, 29);
        sViewsWithIds.put(R.id.share_twitter, 30);
        sViewsWithIds.put(R.id.share_instagram, 31);
        sViewsWithIds.put(R.id.share_whatsapp, 32);
        sViewsWithIds.put(R.id.share_more, 33);
        sViewsWithIds.put(R.id.blox_score_view, 34);
        sViewsWithIds.put(R.id.scoreComparisonBar, 35);
        sViewsWithIds.put(R.id.guide_comparison_container, 36);
        sViewsWithIds.put(R.id.guide_accuracy_container, 37);
        sViewsWithIds.put(R.id.guide_level_container, 38);
        sViewsWithIds.put(R.id.guide_share_container, 39);
        sViewsWithIds.put(R.id.score_bottom_container, 40);
        sViewsWithIds.put(R.id.score_retry_button, 41);
        sViewsWithIds.put(R.id.score_continue_button, 42);
        sViewsWithIds.put(R.id.score_icons_button_container, 43);
        sViewsWithIds.put(R.id.score_icons_retry, 44);
        sViewsWithIds.put(R.id.score_icons_retry_text, 45);
        sViewsWithIds.put(R.id.score_icons_next_text, 46);
        sViewsWithIds.put(R.id.score_icons_next, 47);
        sViewsWithIds.put(R.id.guide_center_retry, 48);
        sViewsWithIds.put(R.id.guide_center_next, 49);
        sViewsWithIds.put(R.id.score_retry_container, 50);
        sViewsWithIds.put(R.id.score_retry_icon, 51);
        sViewsWithIds.put(R.id.score_comparison_container, 52);
        sViewsWithIds.put(R.id.score_compare_positive_title, 53);
        sViewsWithIds.put(R.id.score_compare_graph, 54);
        sViewsWithIds.put(R.id.score_compare_percent_label, 55);
        sViewsWithIds.put(R.id.score_compare_percent, 56);
        sViewsWithIds.put(R.id.score_compare_users_age, 57);
        sViewsWithIds.put(R.id.score_compare_age_group, 58);
        sViewsWithIds.put(R.id.progressBar, 59);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts non-zero, and the constructor's invalidateAll sets it to 1, so a new binding reports
     * pending bindings until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public ScoreResultBinding(@Nullable final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // mapBindings fills an array of 60 slots from the tree under root, placing each view by
        // its id through sViewsWithIds; with sIncludes null, no included layouts are resolved.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds));
    }

    private ScoreResultBinding(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // Argument order follows ResultStatsBinding's parameter list, not slot order: the first
        // argument is slot 18, the AppProgressView with id accuracyProgressBar, and the five
        // ImageButtons come from slots 29, 31, 33, 30 and 32 in that order. Each slot from 1 to 59
        // appears exactly once. A cast that does not match the view inflated at that slot throws
        // ClassCastException here, so a change of view type in the layout must be mirrored in this
        // list.
        super(bindingComponent, root, 0, (AppProgressView)bindings[18],
                (AppBarLayout)bindings[1], (BloxScoreView)bindings[34],
                (AppTextView)bindings[7], (AppGraphView)bindings[9], (Guideline)bindings[37],
                (View)bindings[8], (Guideline)bindings[49], (Guideline)bindings[48],
                (Guideline)bindings[36], (Guideline)bindings[38], (Guideline)bindings[39],
                (AppTextView)bindings[3], (AppCompatImageView)bindings[21],
                (AppTextView)bindings[24], (AppCompatImageView)bindings[6],
                (ConstraintLayout)bindings[22], (ConstraintLayout)bindings[5],
                (ProgressBar)bindings[59], (StatsComparisonProgress)bindings[13],
                (ConstraintLayout)bindings[15], (View)bindings[14],
                (ConstraintLayout)bindings[40], (AppTextView)bindings[58],
                (StatsComparisonProgress)bindings[54], (AppTextView)bindings[56],
                (AppTextView)bindings[55], (AppTextView)bindings[53],
                (AppTextView)bindings[57], (ProgressBar)bindings[35],
                (ConstraintLayout)bindings[52], (ConstraintLayout)bindings[11],
                (View)bindings[10], (AppButton)bindings[42],
                (ConstraintLayout)bindings[43], (AppCompatImageView)bindings[47],
                (AppTextView)bindings[46], (AppCompatImageView)bindings[44],
                (AppTextView)bindings[45], (ConstraintLayout)bindings[20], (View)bindings[19],
                (AppTextView)bindings[25], (AppTextView)bindings[23], (AppTextView)bindings[26],
                (AppCompatImageView)bindings[4], (AppButton)bindings[41],
                (ConstraintLayout)bindings[50], (AppCompatImageView)bindings[51],
                (LinearLayout)bindings[28], (View)bindings[27], (ImageButton)bindings[29],
                (ImageButton)bindings[31], (ImageButton)bindings[33],
                (ImageButton)bindings[30], (ImageButton)bindings[32],
                (AppTextView)bindings[16], (AppTextView)bindings[17],
                (AppTextView)bindings[12], (Toolbar)bindings[2]);
        // Slot 0 is the root ConstraintLayout, which this class keeps for itself rather than
        // passing up.
        this.rootLayout = (ConstraintLayout)bindings[0];
        // Clears the root layout's view tag now that the bindings array has been built.
        this.rootLayout.setTag(null);
        // Registers this binding on the root view so DataBindingUtil can later return it for that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to views; only the flag is cleared, under the same lock the other two
        // flag methods use.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the lock so a value set by invalidateAll on another thread is seen;
        // any non-zero value, including the initial -1, counts as pending.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // requestRebind is called outside the lock and after the flag is set, so the scheduled
        // executeBindings finds the binding already dirty.
        requestRebind();
    }
}
