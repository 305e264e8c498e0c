/*
 * Binds the words definitions screen's views, a top navigation bar, a tabbed pager and a continue
 * button, to the WordsDefinitionsFragmentBinding superclass without evaluating data expressions.
 * mapBindings fills a 14-slot array from the id table, and the private constructor casts and
 * forwards every slot, root included. dirtyFlags only tracks whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * View binding for the words definitions layout.
 */
public class WordsDefinitionsBinding extends WordsDefinitionsFragmentBinding  {

    /**
     * View ids mapped to their indexes in the bindings array
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root takes slot 0 through its data binding tag. The highest index here, 13
        // (continue_button), gives the array size of 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lordenex.mindpal.R.id.top_navigation, 1);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.back_text, 2);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.back_navigation_icon, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.top_navigation_separator, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.back_nav_click, 5);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.pager_root, 6);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.words_segmented_appbar, 7);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.words_segmented_tabs, 8);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.words_definitions_pager, 9);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.preL_shadow, 10);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.dot_tabs, 11);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.continue_button_separator, 12);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.continue_button, 13);
    }

    /**
     * Included layouts; this layout has none.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Dirty flags of the binding
     */
    private long dirtyFlags = -1L;

    /**
     * Constructor
     */
    public WordsDefinitionsBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Maps the view tree once and delegates the array.
        this(component, view, ViewDataBinding.mapBindings(component, view, 14, sIncludes, sViewsWithIds));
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
     * Identify that WordsDefinitionsBinding has pending updates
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
     * WordsDefinitionsBinding Constructor
     */
    private WordsDefinitionsBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. Two TabLayouts are
        // passed, slot 11 (dot_tabs) and later slot 8 (words_segmented_tabs). Because they share a
        // type, swapping them compiles but binds the wrong tabs. Slot 0, the root, goes to super
        // as a ConstraintLayout.
        super(component, view, 0
                , (View) bindings[5]
                , (AppCompatImageView) bindings[3]
                , (AppTextView) bindings[2]
                , (AppButton) bindings[13]
                , (View) bindings[12]
                , (TabLayout) bindings[11]
                , ((ConstraintLayout) bindings[6])
                , (View) bindings[10]
                , (ConstraintLayout) bindings[1]
                , (View) bindings[4]
                , (ViewPager) bindings[9]
                , (ConstraintLayout) bindings[0]
                , (AppBarLayout) bindings[7]
                , (TabLayout) bindings[8]);

        // Clears the mapping tag on the superclass's pagerContainer view, then records this
        // binding on the root for DataBindingUtil.getBinding.
        this.pagerContainer.setTag(null);
        setRootTag(view);
        // Runs last so the first scheduled bind sees every field assigned.
        invalidateAll();
    }
}
