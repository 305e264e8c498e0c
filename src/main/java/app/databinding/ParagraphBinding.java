/*
 * Binding for a paragraph screen that maps seven view ids and has no binding expressions. The
 * public constructor has mapBindings fill an eight-slot array, and the private one passes seven
 * views to the superclass and keeps the root ConstraintLayout. The dirty flag only tracks whether
 * a binding pass is pending, since executeBindings only clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class ParagraphBinding extends ParagraphWordBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root takes slot 0, so seven ids at slots 1 to 7 need 8 slots, the size passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lordenex.mindpal.R.id.nested_scroll_view, 1);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.paragraph_root, 2);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.paragraph_title, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.paragraph_text, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.no_definition_view, 5);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.continue_button_separator, 6);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.continue_button, 7);
    }
    // all bits set: everything is dirty until the first binding pass
    private long mDirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout3;

    public ParagraphBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ParagraphBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in id-name order, with continue_button (slot 7) first and paragraph_title (slot
        // 3) last. Slot 0 is not passed up but kept in rootLayout3.
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.material.AppButton) bindings[7]
            , (android.view.View) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            );
        this.rootLayout3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the root's marker tag used to find slot 0; setRootTag then stores this binding on
        // the root.
        this.rootLayout3.setTag(null);
        setRootTag(root);
        // Placed after the field stores so the scheduled pass never sees them unset.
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
            // True for the initial -1 and for the 1 set by invalidateAll, until executeBindings
            // writes 0.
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
