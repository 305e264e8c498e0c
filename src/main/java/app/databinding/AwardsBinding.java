/*
 * Binds the awards screen's views without any binding expressions. A static table maps thirteen
 * view ids to array slots, and the public constructor has ViewDataBinding.mapBindings fill a
 * 14-slot array from the inflated root. The private constructor hands those views to the
 * superclass and keeps the root. The dirty-flag methods only track whether a pass is pending, and
 * executeBindings sets no view values but just clears the flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class AwardsBinding extends AdhdAwardsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Indices start at 1 because mapBindings puts the root view at slot 0, so thirteen ids
        // need 13 + 1 = 14 slots, the size passed to mapBindings below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lordenex.mindpal.R.id.mainLayout, 1);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.container, 2);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.btn_continue, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.awardsContainer, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.spaceTop, 5);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.usersAward, 6);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.space1, 7);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.ratings, 8);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.space2, 9);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.appleAward, 10);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.space3, 11);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.googleAward, 12);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.spaceBottom, 13);
    }
    // all bits set: everything is dirty until the first binding pass
    private long mDirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout5;

    public AwardsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings walks the view tree once and places each view whose id is in sViewsWithIds
        // at its mapped slot; a view whose id is not in the table gets no slot.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private AwardsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in id-name order, not slot order: appleAward at slot 10 comes first and
        // usersAward at slot 6 comes last. The 0 is the count of observable local fields, since
        // nothing here is observed.
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.activities.setup.adhd.AwardView) bindings[10]
            , (android.widget.LinearLayout) bindings[4]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.alrilin.android.views.activities.setup.adhd.AwardView) bindings[12]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (com.alrilin.android.views.activities.setup.adhd.AwardView) bindings[8]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[5]
            , (com.alrilin.android.views.activities.setup.adhd.AwardView) bindings[6]
            );
        this.rootLayout5 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the marker tag the root carried so mapBindings could place it at slot 0;
        // setRootTag then attaches this binding to the root view.
        this.rootLayout5.setTag(null);
        setRootTag(root);
        // Runs last so the scheduled rebind happens only after every view field is stored.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, the pass only marks everything clean, so a later
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, so both the initial -1 and the 1 set by
            // invalidateAll report true until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        // Called outside the lock; requestRebind asks ViewDataBinding to schedule executeBindings
        // rather than running it here.
        requestRebind();
    }

}
