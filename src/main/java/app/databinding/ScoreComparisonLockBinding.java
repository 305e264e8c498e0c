/*
 * Binds the locked state of the score comparison: a lock image, a message, a subscribe button and
 * a rewarded-ad button. Unlike the sibling bindings, the root from slot 0 goes straight to
 * LockScoreComparisonBinding, so rootLayout here is the inherited field. The dirty flag is set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings, which binds nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class ScoreComparisonLockBinding extends LockScoreComparisonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.score_comparison_lock_image, 1);
        sViewsWithIds.put(R.id.score_comparison_lock_text, 2);
        sViewsWithIds.put(R.id.subscribe_pro_button, 3);
        sViewsWithIds.put(R.id.watch_reward_ad, 4);
    }
    /**
     * -1 keeps the binding pending until the constructor's invalidateAll sets bit 0.
     */
    private long mDirtyFlags = -1L;

    public ScoreComparisonLockBinding(@Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 5 slots: the root in slot 0 and the four ids in slots 1–4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ScoreComparisonLockBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The lock image in slot 1 is cast only to View, so any View subclass in the layout fits.
        // The other slots must match their exact types.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[3]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[4]
            );
        // Refers to the inherited field that super just set. The root was found by tag, so its tag
        // is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            mDirtyFlags = 0;
        }
    }

}
