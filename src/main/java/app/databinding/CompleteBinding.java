/*
 * Binding for a completed-event layout with three mapped views and no expressions. mapBindings
 * fills a four-slot array from the root, the views go to the superclass, and the root is kept in
 * rootLayout4. The dirty flag only records whether a pass is pending, and executeBindings just
 * clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class CompleteBinding extends ItemBloxEventCompletedBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three ids at slots 1 to 3 plus the root at slot 0 give the size 4 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lordenex.mindpal.R.id.complete_container, 1);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.complete_cup_image, 2);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.complete_bottom_text, 3);
    }
    // all bits set: everything is dirty until the first binding pass
    private long mDirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout4;

    public CompleteBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CompleteBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow id-name order: complete_bottom_text (slot 3) first, then
        // complete_container (slot 1), then complete_cup_image (slot 2).
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        this.rootLayout4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the root's marker tag used to place it at slot 0; setRootTag then stores this
        // binding on the root view.
        this.rootLayout4.setTag(null);
        setRootTag(root);
        // Comes last so that the requested rebind sees every field assigned.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, means a pass is pending.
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
        requestRebind();
    }

}
