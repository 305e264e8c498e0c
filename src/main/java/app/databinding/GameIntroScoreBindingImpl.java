/*
 * Binds one row of a high-score list. mapBindings walks the row's views once, the private
 * constructor hands three text views to GameIntroScoreRowBinding, and the dirty-flag methods only
 * record whether a rebind is pending, since no expressions are bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public class GameIntroScoreBindingImpl extends GameIntroScoreRowBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.row_game_intro_high_score_index, 1);
        viewIdMap.put(R.id.row_game_intro_high_score, 2);
        viewIdMap.put(R.id.row_game_intro_score_time, 3);
    }

    // views
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1; 

    public GameIntroScoreBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The array has 4 slots: the root at 0 and the three mapped ids at 1, 2 and 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4
                , includes, viewIdMap));
    }

    private GameIntroScoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor: slot 2 (row_game_intro_high_score) comes before
        // slot 1 (row_game_intro_high_score_index). Reordering these casts would swap two text
        // views of the same type without a compile error.
        super(bindingComponent, root, 0
            , (AppTextView) bindings[2]
            , (AppTextView) bindings[1]
            , (AppTextView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Clears the pending state without writing to any view.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
