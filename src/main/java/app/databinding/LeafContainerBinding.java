/*
 * Binds a ConstraintLayout-rooted layout with nine identified child views and hands them to
 * AwardViewBinding. The public constructor runs mapBindings over the inflated root to fill a
 * ten-slot array. The private constructor then casts each slot to its view type, in the order
 * AwardViewBinding expects, and keeps slot 0 as the root. Binding state is one dirty-flag word:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, each under the
 * instance lock.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LeafContainerBinding extends AwardViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets a fixed slot from 1 to 9, and the private constructor reads the views by
        // these numbers. Changing a number here means changing the matching cast below.
        sViewsWithIds.put(com.lordenex.mindpal.R.id.leftLeaf, 1);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.rightLeaf, 2);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.centerContainer, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.topContainer, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.topLabel, 5);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.topImage, 6);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.bottomContainer, 7);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.bottomLabel, 8);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.bottomImage, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LeafContainerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LeafContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not passed in numeric order. bottomContainer's slot 7 goes first and
        // topLabel's slot 5 goes last, following the superclass parameter list rather than the id
        // table.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Runs after the field initializer, so the all-ones starting value of the flag is replaced
        // by 0x1 and a rebind is requested as soon as the binding exists.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
