/*
 * Binds a pro feature pager item's views to the ProFeaturesPagerItemBinding superclass and keeps
 * the root ConstraintLayout privately. mapBindings fills an 8-slot array from the id table, the
 * private constructor casts the slots, and dirtyFlags only tracks whether a rebind is pending,
 * since no data expressions are evaluated.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.views.custom.AppTextView;

/**
 * View binding for a pro feature pager item.
 */
public class ProFeatureItemBinding extends ProFeaturesPagerItemBinding  {

    /**
     * View ids mapped to their indexes in the bindings array
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, found by its data binding tag rather than this map. The highest
        // index here is 7, giving the array size of 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lordenex.mindpal.R.id.space1, 1);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.pro_ribbon_spacing, 2);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.pro_top_label, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.pro_features_image, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.item_container, 5);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.item_header, 6);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.item_description, 7);
    }

    /**
     * Included layouts; this layout has none.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The root layout
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Dirty flags of the binding
     */
    private long dirtyFlags = -1L;

    /**
     * Constructor
     */
    public ProFeatureItemBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Maps the view tree once and delegates the array.
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, sIncludes, sViewsWithIds));
    }

    /**
     * Reset dirty flags mechanism
     */
    @Override
    protected void executeBindings() {
        synchronized(this ) {
            // No expressions exist, so executing bindings only clears the dirty state.
            dirtyFlags = 0L;
        }
    }

    /**
     * Identify that ProFeatureItemBinding has pending updates
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this ) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mark all bindings dirty and request a rebind
     */
    @Override
    public void invalidateAll() {
        synchronized(this ) {
            // Non-zero marks the binding dirty until executeBindings clears it; requestRebind
            // schedules that call.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * ProFeatureItemBinding Constructor
     */
    private ProFeatureItemBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, slot 5
        // (item_container) comes first as a LinearLayout and slot 1 (space1) last as a Space. Slot
        // 0 is withheld from super and kept in rootLayout below.
        super(component, view, 0
                , (LinearLayout) bindings[5]
                , (AppTextView) bindings[7]
                , (AppTextView) bindings[6]
                , (SimpleDraweeView) bindings[4]
                , (View) bindings[2]
                , (AppTextView) bindings[3]
                , (Space) bindings[1]);

        // get the binding root
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        // Clears the mapping tag on the root, then records this binding on the view for
        // DataBindingUtil.getBinding.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Runs last so the first scheduled bind happens only after rootLayout is assigned.
        invalidateAll();
    }
}
