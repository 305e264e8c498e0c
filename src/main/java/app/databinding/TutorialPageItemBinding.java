/*
 * Binds one tutorial page through four slots: the LinearLayout in slot 0, plus a header text, an
 * image and a description found by id, all handed to TutorialPagerItemBinding. No root field is
 * declared in this class. The tag is cleared through rootLayout, a superclass field, before the
 * binding registers itself on root and marks itself dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class TutorialPageItemBinding extends TutorialPagerItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_header, 1);
        sViewsWithIds.put(R.id.tutorial_page_image, 2);
        sViewsWithIds.put(R.id.tutorial_page_description, 3);
    }
    private long dirtyFlags = -1L;

    public TutorialPageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TutorialPageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass constructor: the description is slot 3 but is passed
        // before the image in slot 2.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (com.alrilin.android.views.custom.AppTextView) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0L;
        }
    }

    /**
     * Also called from the constructor, so each new binding starts with one dirty bit and a
     * pending rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
