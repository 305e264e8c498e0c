/*
 * Binding for a tutorial popup layout with five mapped views and no expressions. mapBindings fills
 * a six-slot array from the root, five views go to the superclass, and the root ConstraintLayout
 * is kept in rootLayout2. The dirty-flag methods only report and clear a pending pass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class PopupBinding extends BloxPopupTutorialBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five ids at slots 1 to 5 plus the root at slot 0 make the size 6 given to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lordenex.mindpal.R.id.popup_root, 1);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.popup_title, 2);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.popup_image, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.popup_label, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.popup_btn, 5);
    }
    // all bits set: everything is dirty until the first binding pass
    private long mDirtyFlags = -1L;
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout2;

    public PopupBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PopupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow id-name order, not slot order: popup_btn (5), popup_image (3),
        // popup_label (4), popup_root (1), popup_title (2).
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.material.AppButton) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            );
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's marker tag; setRootTag then records this binding on the root view.
        this.rootLayout2.setTag(null);
        setRootTag(root);
        // Comes last so the rebind is requested only after every field is set.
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
            // Any nonzero value, starting from -1, means a pass is still pending.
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
