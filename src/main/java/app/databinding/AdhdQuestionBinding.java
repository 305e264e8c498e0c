/*
 * Binds a question screen with yes, no, not-sure and skip buttons. A static table maps view ids to
 * slots, mapBindings walks the inflated tree into a nine-slot array, and the constructor casts
 * each slot into the superclass fields. No variables are bound, so the dirty flag only records
 * that a rebind was requested: invalidateAll sets it, hasPendingBindings reports it and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class AdhdQuestionBinding extends ScreenContentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids fill slots 2–8. Slots 0 and 1 have no id entry, so mapBindings finds the root
        // and coordinator layouts by their binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adhd_container, 2);
        sViewsWithIds.put(R.id.question_label, 3);
        sViewsWithIds.put(R.id.adhd_choice_list, 4);
        sViewsWithIds.put(R.id.btn_yes, 5);
        sViewsWithIds.put(R.id.btn_no, 6);
        sViewsWithIds.put(R.id.btn_not_sure, 7);
        sViewsWithIds.put(R.id.btn_skip, 8);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts at -1 (all bits set), so the binding counts as pending from field initialisation
     * until the constructor's invalidateAll narrows it to bit 0.
     */
    private long mDirtyFlags = -1L;

    public AdhdQuestionBinding(@Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 9 is the slot count: slot 0 for the root, slot 1 for the coordinator and slots 2–8 for
        // the ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AdhdQuestionBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots are passed in the superclass parameter order, not index order. Each cast throws
        // ClassCastException if the layout's view at that slot has another type. Slot 8 is cast to
        // the non-material AppButton class, unlike slots 5–7.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[6]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[7]
            , (com.alrilin.android.views.custom.AppButton) bindings[8]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[5]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            );
        // The coordinator and the root were located by tag, so their tags are cleared here,
        // leaving the tag free for app code.
        this.coordinatorLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be found from the view later, for example
        // through DataBindingUtil.getBinding.
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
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
        // With no bound variables there is nothing to write to the views, so the pass only clears
        // the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
