/*
 * Keeps typed references to the six id-bearing views and the root of a layout that has no binding
 * expressions. The public constructor has mapBindings fill a seven-slot array from the inflated
 * tree. The private constructor casts those slots into the superclass, tags the root and schedules
 * a first rebind. mDirtyFlags, read and written under the instance lock, is the only state:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings tests it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class DictionaryBinding extends DictionaryWordBinding {
    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds  = new SparseIntArray();
    static {
        // Each id gets a fixed array slot; slot 0 is kept for the root, so ids use 1 to 6 and the
        // array size below is 7, the highest slot plus one.
        viewsWithIds.put(R.id.dictionary_title, 1);
        viewsWithIds.put(R.id.dictionary_subtitle, 2);
        viewsWithIds.put(R.id.recycler_separator, 3);
        viewsWithIds.put(R.id.dictionary_words_recycler, 4);
        viewsWithIds.put(R.id.continue_button_separator, 5);
        viewsWithIds.put(R.id.continue_button, 6);
    }

    public DictionaryBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private DictionaryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, none here. Arguments follow the superclass
        // parameter order, not slot order, and a layout view of another type fails its cast with
        // ClassCastException.
        super(bindingComponent, root, 0
                , (AppButton) bindings[6]
                , (View) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (AppTextView) bindings[2]
                , (AppTextView) bindings[1]
                , (RecyclerView) bindings[4]
                , (View) bindings[3]);
        // Clears the tag that mapBindings read on this view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Flag for {@link ViewDataBinding#hasPendingBindings()}.
     */
    private long mDirtyFlags = -1;


    /**
     * The layout has no binding expressions, so this only clears the dirty flags.
     */
    @Override
    protected void executeBindings() {

        synchronized (this) {
            // No view is touched; the lock only keeps this reset from interleaving with
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks all dirty flags as set and requests a rebind.
     */

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Runs after the lock is released, with the flag already at 1.
        requestRebind();
    }

}
