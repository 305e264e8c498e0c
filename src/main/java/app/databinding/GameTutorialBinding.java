/*
 * Binds the game tutorial pager layout's views to the TutorialsPagerViewBinding superclass without
 * evaluating any data expressions. mapBindings fills an 8-slot array from the id table, the
 * private constructor casts and forwards the slots, and dirtyFlags only tracks whether a rebind is
 * pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.views.custom.material.AppButton;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * View binding for the game tutorials pager layout.
 */
public class GameTutorialBinding extends TutorialsPagerViewBinding  {

    /**
     * View ids mapped to their indexes in the bindings array
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root takes slot 0, found through its data binding tag rather than this map. The
        // array size of 8 is the highest index, 7 (startGame), plus one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_background, 1);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_background_overlay, 2);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.tutorial_container, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.tutorialsPager, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.indicator, 5);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.start_btn_container, 6);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.startGame, 7);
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
    public GameTutorialBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Maps the view tree once and delegates the array to the private constructor.
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, sIncludes, sViewsWithIds));
    }

    /**
     * Reset dirty flags mechanism
     */
    @Override
    protected void executeBindings() {
        synchronized(this ) {
            // Nothing is bound here, so executing pending bindings only clears the dirty state.
            dirtyFlags = 0L;
        }
    }

    /**
     * Identify that GameTutorialBinding has pending updates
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
            // Non-zero marks the binding dirty until executeBindings resets it; requestRebind then
            // schedules that call.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * GameTutorialBinding Constructor
     */
    private GameTutorialBinding(DataBindingComponent component, View view, Object[] bindings) {
        // localFieldCount is 0. Slot 0, the root, is passed to the superclass like any other view,
        // and arguments follow the superclass parameter order. For example, slot 5 (indicator)
        // precedes slot 3 (tutorial_container).
        super(component, view, 0
                , (ConstraintLayout) bindings[0]
                , (SimpleDraweeView) bindings[1]
                , (ImageView) bindings[2]
                , (CirclePageIndicator) bindings[5]
                , (ConstraintLayout) bindings[6]
                , (AppButton) bindings[7]
                , (ConstraintLayout) bindings[3]
                , (ViewPager) bindings[4]);

        // Clears the mapping tag on the root, then records this binding on the view so
        // DataBindingUtil.getBinding can find it.
        this.root.setTag(null);
        setRootTag(view);
        // Runs last so the first scheduled bind sees a fully built object.
        invalidateAll();
    }
}
