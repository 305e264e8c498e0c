/*
 * Binds a score comparison card: a positive title, a StatsComparisonProgress graph, a percent
 * label and value, and the user's age and age-group texts. Ids fill slots 1–6 and the root is
 * found by tag in slot 0. The constructor passes slots 1–6 to StatsComparisonBinding and keeps the
 * root itself. invalidateAll raises the single dirty bit and requests a rebind, hasPendingBindings
 * reads it, and executeBindings clears it without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class ScoreCompareBinding extends StatsComparisonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.score_compare_positive_title, 1);
        sViewsWithIds.put(R.id.score_compare_graph, 2);
        sViewsWithIds.put(R.id.score_compare_percent_label, 3);
        sViewsWithIds.put(R.id.score_compare_percent, 4);
        sViewsWithIds.put(R.id.score_compare_users_age, 5);
        sViewsWithIds.put(R.id.score_compare_age_group, 6);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * -1 keeps the binding pending from field initialisation until invalidateAll sets bit 0.
     */
    private long mDirtyFlags = -1L;

    public ScoreCompareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: slot 0 for the root and slots 1–6 for the ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ScoreCompareBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots go in superclass parameter order, with the age group in slot 6 first. A view of
        // another type at any slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.AppTextView) bindings[6]
            , (com.alrilin.android.views.custom.StatsComparisonProgress) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (com.alrilin.android.views.custom.AppTextView) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root was located by tag, so it is the only view whose tag is cleared.
        this.rootLayout.setTag(null);
        // Lets the binding be looked up from its root view later.
        setRootTag(root);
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
