/*
 * Locates the root and fourteen id'd views of the score layout once, at construction, and passes
 * them to the superclass fields in slot order. A single dirty bit under the instance lock records
 * a pending rebind, which only clears that bit.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

/**
 * Binds activity_blox_score. It has no variables, so rebinding only resets the dirty flags.
 */
public class ScoreActivityBindingImpl extends ScoreActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 14 run in the same order as the superclass constructor's parameters; slot 0
        // is the root, so mapBindings is asked for 15 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_shadow, 2);
        sViewsWithIds.put(R.id.header_view, 3);
        sViewsWithIds.put(R.id.score_label, 4);
        sViewsWithIds.put(R.id.new_best_badge, 5);
        sViewsWithIds.put(R.id.chart_view, 6);
        sViewsWithIds.put(R.id.progress_bar, 7);
        sViewsWithIds.put(R.id.footer_view, 8);
        sViewsWithIds.put(R.id.first_optional_view, 9);
        sViewsWithIds.put(R.id.secondary_button, 10);
        sViewsWithIds.put(R.id.continue_button, 11);
        sViewsWithIds.put(R.id.button_icon_view, 12);
        sViewsWithIds.put(R.id.second_optional_view, 13);
        sViewsWithIds.put(R.id.end_aligned_view, 14);
    }
    /**
     * Starts with all bits set, so the binding is pending until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ScoreActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ScoreActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must agree with the layout's declared type at that id, for example
        // AppGraphView at slot 6 and MaterialButton at slots 10 and 11, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.alrilin.android.views.custom.graph.AppGraphView) bindings[6]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.view.View) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the one dirty bit and schedules a rebind for later.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so executing just resets the flags.
            mDirtyFlags = 0;
        }
    }
}
