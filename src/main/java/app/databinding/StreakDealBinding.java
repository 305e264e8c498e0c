/*
 * Binds a streak deal screen to the view fields of ContentLayoutBinding: a loading layer, an
 * unavailable-offer text, a toolbar, an offer icon, three texts, share and offer buttons, a deal
 * button frame, a credit count and two progress bars. mapBindings fills a 15-slot array from the
 * id table. The private constructor passes slots 1 to 14 upward, keeps slot 0 as the root
 * FrameLayout, stores this binding on the root and marks itself dirty. The only state is one dirty
 * flag: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;

public class StreakDealBinding extends ContentLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.loading_layer, 1);
        sViewsWithIds.put(R.id.offer_unavailable, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.offer_ref_icon, 5);
        sViewsWithIds.put(R.id.text1, 6);
        sViewsWithIds.put(R.id.share_alrilin, 7);
        // text2's id comes from another package's R class, unlike its neighbours text1 and text3;
        // the layout must use that id value for mapBindings to find the view.
        sViewsWithIds.put(com.vungle.ads.R.id.text2, 8);
        sViewsWithIds.put(R.id.text3, 9);
        sViewsWithIds.put(R.id.streak_deal_btn, 10);
        sViewsWithIds.put(R.id.credits_count, 11);
        sViewsWithIds.put(R.id.credit_progress, 12);
        sViewsWithIds.put(R.id.pro_version_offers, 13);
        sViewsWithIds.put(R.id.progressBar2, 14);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout frameRoot;

    public StreakDealBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 entries cover the root plus slots 1 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private StreakDealBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass order: container in slot 4 comes first. Slots 12 and 14
        // are both ProgressBars and slots 7 and 13 are both AppButtons, so swapping either pair
        // compiles but binds the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[12]
            , (com.alrilin.android.views.custom.AppTextView) bindings[11]
            , (android.view.View) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[13]
            , (android.widget.ProgressBar) bindings[14]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[7]
            , (android.widget.FrameLayout) bindings[10]
            , (com.alrilin.android.views.custom.AppTextView) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (com.alrilin.android.views.custom.AppTextView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        // Slot 0 is the root FrameLayout kept by this class; its tag is cleared before setRootTag
        // stores this binding on root.
        this.frameRoot = (android.widget.FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Narrows the dirty state to flag 0, then schedules the pass outside the lock.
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
        // Pending exactly while the flag is nonzero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables; any id returns true and nothing is stored.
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
        // A pass writes no views and only clears the flags, which makes hasPendingBindings false
        // until the next invalidateAll.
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
