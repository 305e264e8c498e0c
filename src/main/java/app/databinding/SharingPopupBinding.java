/*
 * Binding for a sharing popup that maps twelve view ids and holds no expressions. The public
 * constructor has mapBindings fill a 13-slot array, and the private constructor passes all
 * thirteen views, including the root at slot 0, to the superclass. The dirty-flag methods only
 * record and clear a pending pass, since executeBindings sets nothing.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class SharingPopupBinding extends ToolbarButtonsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 12 hold the ids and slot 0 the root, hence the size 13 passed below. One id
        // comes from another package's R class rather than the app's own.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lordenex.mindpal.R.id.popup_header, 1);
        sViewsWithIds.put(com.mbridge.msdk.R.id.cancel_action, 2);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.popup_title, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.share_facebook, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.share_twitter, 5);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.share_whatsapp, 6);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.share_telegram, 7);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.share_mail, 8);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.share_sms, 9);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.share_viber, 10);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.share_more, 11);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.copy_sharing_link, 12);
    }
    // all bits set: everything is dirty until the first binding pass
    private long mDirtyFlags = -1L;

    public SharingPopupBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SharingPopupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at slot 0 is passed up as the LinearLayout argument instead of being kept in a
        // field of this class. The rest follow id-name order, for example cancel_action (slot 2)
        // first and share_whatsapp (slot 6) last.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[12]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[6]
            );
        // buttonRow is a field of the superclass; its tag is cleared before setRootTag stores this
        // binding on the root view.
        this.buttonRow.setTag(null);
        setRootTag(root);
        // Comes last, after all views are in place, so the scheduled pass sees them.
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
            // Any nonzero value, the initial -1 included, counts as pending.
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
        // requestRebind runs outside the lock and schedules executeBindings, which zeroes the
        // flag.
        requestRebind();
    }

}
