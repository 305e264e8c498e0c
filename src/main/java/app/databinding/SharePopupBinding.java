/*
 * Binds a share popup, made of a header, a cancel action, a title, eight share buttons and a
 * copy-link button, to the view fields of PopupSharingBinding. mapBindings fills a 13-slot array
 * from the id table. Unlike bindings that keep their own root field, this one passes slot 0, a
 * LinearLayout, up with the other views and then clears the tag on the inherited actionsContainer
 * before storing itself on root. With no variables or observed fields, the dirty flag is the only
 * state: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;

public class SharePopupBinding extends PopupSharingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.popup_header, 1);
        // Slot 2's id is read from another package's R class rather than the app's; mapBindings
        // finds the view only if the layout uses that same id value.
        sViewsWithIds.put(com.mbridge.msdk.R.id.cancel_action, 2);
        sViewsWithIds.put(R.id.popup_title, 3);
        sViewsWithIds.put(R.id.share_facebook, 4);
        sViewsWithIds.put(R.id.share_twitter, 5);
        sViewsWithIds.put(R.id.share_whatsapp, 6);
        sViewsWithIds.put(R.id.share_instagram, 7);
        sViewsWithIds.put(R.id.share_mail, 8);
        sViewsWithIds.put(R.id.share_sms, 9);
        sViewsWithIds.put(R.id.share_viber, 10);
        sViewsWithIds.put(R.id.share_more, 11);
        sViewsWithIds.put(R.id.copy_sharing_link, 12);
    }

    public SharePopupBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 entries cover slot 0 plus slots 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SharePopupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root LinearLayout in slot 0 is passed as the third argument. The eight
        // AppCompatImageButton slots share one type, so their order is checked only by position.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[12]
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[6]
            );
        // actionsContainer is a superclass field set from the arguments above. Its tag is cleared
        // before setRootTag stores this binding on root.
        this.actionsContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the all-ones start value with flag 0 and schedules a pass outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending while the flag is nonzero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so any id returns true and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass has no views to update; it only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): root
        flag mapping end*/
}
