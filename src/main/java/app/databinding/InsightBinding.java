/*
 * Binds the insight screen layout into a seven-slot array and passes six views to
 * CoordinatorContentBinding, keeping the root ConstraintLayout for itself. Slots 0 and 1 have no
 * entry in the id map, so mapBindings has to find those views through their tags, which the
 * constructor then clears. A dirty flag with no variables behind it drives invalidateAll,
 * executeBindings and hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class InsightBinding extends CoordinatorContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Begins at -1L, so the binding is pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;

    // Maps view ids to their slots in the bindings array.
    static {
        sViewsWithIds.put(R.id.root_container, 2);
        sViewsWithIds.put(R.id.adhd_container, 3);
        sViewsWithIds.put(R.id.insight_title_label, 4);
        sViewsWithIds.put(R.id.insight_body_label, 5);
        sViewsWithIds.put(R.id.btn_continue, 6);
    }

    public InsightBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 and 1 found by tag, and 2 to 6 from the id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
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

    private InsightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order: adhd_container (slot 3) as LinearLayout, btn_continue (6) as the
        // material AppButton, the title (4) and body (5) labels, the CoordinatorLayout in slot 1,
        // then root_container (2).
        super(bindingComponent, root, 0, (LinearLayout) bindings[3], (AppButton) bindings[6], (AppTextView) bindings[4], (AppTextView) bindings[5], (CoordinatorLayout) bindings[1], (ConstraintLayout) bindings[2]);
        this.coordinatorLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
