/*
 * Binds the game intro card layout: a 23-slot view array is built from the id map, and each of its
 * views is handed to CardLayoutBinding in a single constructor call. No views are kept locally and
 * no layout variables exist, so executeBindings only clears the dirty flag that invalidateAll sets
 * before requesting a rebind. The id map covers slots 1 to 22, and mapBindings fills slot 0 from
 * the root view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;

public class GameIntroBinding2 extends CardLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All bits are set at construction, so a binding pass stays pending until executeBindings
     * first runs.
     */
    private long mDirtyFlags = -1L;

    // Maps view ids to their slots in the bindings array.
    static {
        // Ids are written with their fully qualified R class because R is not imported in this
        // file.
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_resize_container, 1);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_top_highest_container, 2);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_top_high_imageView, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_top_highscore_label, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_top_highscore_text, 5);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_current_level_container, 6);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_level_imageView, 7);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_level_label, 8);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_level_text, 9);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.guideGame, 10);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_label_benefits, 11);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_benefits_layout, 12);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.guideHighScores, 13);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_highScore_label, 14);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_highScore_card, 15);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_high_score_container, 16);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_recentScore_label, 17);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_recentScore_card, 18);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_recent_score_container, 19);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.dummyContent, 20);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.dummy_switch_game, 21);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.guide_vertical55, 22);
    }

    public GameIntroBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is one more than the highest slot in the id map, leaving room for slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    private GameIntroBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in the parent's parameter order, not slot order: slot 0, the root, goes in
        // sixteenth, the views under guideGame and guideHighScores are cast to plain View, and
        // guide_vertical55 is cast to Guideline. A wrong index or cast throws ClassCastException
        // as soon as the binding is built.
        super(bindingComponent, root, 0, (LinearLayoutCompat) bindings[20], (AppTextView) bindings[21], (LinearLayoutCompat) bindings[12],
                (ConstraintLayout) bindings[6], (CardView) bindings[15], (LinearLayoutCompat) bindings[16], (AppTextView) bindings[14],
                (AppTextView) bindings[11], (AppCompatImageView) bindings[7], (AppTextView) bindings[8], (AppTextView) bindings[9],
                (CardView) bindings[18], (LinearLayoutCompat) bindings[19], (AppTextView) bindings[17], (ConstraintLayout) bindings[1],
                (ConstraintLayout) bindings[0], (AppCompatImageView) bindings[3], (ConstraintLayout) bindings[2], (AppTextView) bindings[4],
                (AppTextView) bindings[5], (View) bindings[10], (View) bindings[13], (Guideline) bindings[22]);

        // Clears the mapping tag on the parent's panelTwo view; setRootTag then links the root to
        // this binding, and invalidateAll schedules the first pass.
        this.panelTwo.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
