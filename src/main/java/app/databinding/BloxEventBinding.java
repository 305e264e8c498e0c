/*
 * Binds a layout with an app bar, an event list, a high-score area and play, continue and new-game
 * buttons to the view fields of BloxFragmentBinding, and tracks whether a binding pass is pending.
 * The static id table tells mapBindings which array slot each view found under root goes into. The
 * private constructor casts those slots, hands them to the superclass, keeps slot 0 as the root,
 * stores this binding on the root and marks itself dirty. The layout has no variables or observed
 * fields, so the only state is one dirty flag: invalidateAll sets it, hasPendingBindings reads it
 * and executeBindings clears it, each under the object's monitor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;

public class BloxEventBinding extends BloxFragmentBinding {

    /**
     * No included layouts, so mapBindings treats no child as a nested binding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slots must be unique and below the
     * count given to mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // For example, R.id.blox_best_score is stored in slot 14, and the private constructor
        // casts that slot to AppTextView and passes it second, right after the app bar in slot 1.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.headerTitle, 3);
        sViewsWithIds.put(R.id.root_container, 4);
        sViewsWithIds.put(R.id.top_background, 5);
        sViewsWithIds.put(R.id.blox_scrollview, 6);
        sViewsWithIds.put(R.id.eventContainer, 7);
        sViewsWithIds.put(R.id.eventTitleTextView, 8);
        sViewsWithIds.put(R.id.eventEndTimeTextView, 9);
        sViewsWithIds.put(R.id.eventLevelsRecycler, 10);
        sViewsWithIds.put(R.id.highScoreContainer, 11);
        sViewsWithIds.put(R.id.blox_title_image, 12);
        sViewsWithIds.put(R.id.blox_score_title, 13);
        sViewsWithIds.put(R.id.blox_best_score, 14);
        sViewsWithIds.put(R.id.blox_score_icon, 15);
        sViewsWithIds.put(R.id.blox_second_label, 16);
        sViewsWithIds.put(R.id.button_play_game, 17);
        sViewsWithIds.put(R.id.button_continue_game, 18);
        sViewsWithIds.put(R.id.button_new_game, 19);
        sViewsWithIds.put(R.id.blox_score_group, 20);
        sViewsWithIds.put(R.id.guideButtonView, 21);
        sViewsWithIds.put(R.id.guideScoreView, 22);
        sViewsWithIds.put(R.id.guideTitleView, 23);
        sViewsWithIds.put(R.id.guideBottomView, 24);
        sViewsWithIds.put(R.id.guideStart, 25);
        sViewsWithIds.put(R.id.guideEnd, 26);
        sViewsWithIds.put(R.id.eventDescriptionTextView, 27);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;

    /**
     * Public entry point that builds the slot array from the views under root and passes it to the
     * private constructor.
     */
    public BloxEventBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots cover the root plus slots 1 to 27. Adding an id to sViewsWithIds means raising
        // this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * The casts follow the superclass's parameter order, not slot order, so a view in the layout
     * whose type differs from its cast throws ClassCastException here.
     */
    private BloxEventBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because this binding observes no fields.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (com.alrilin.android.views.custom.AppTextView) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[18]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[19]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.alrilin.android.views.custom.AppTextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (android.view.View) bindings[22]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (android.view.View) bindings[23]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[27]
            );
        // mapBindings puts the root view in slot 0; it is the only view this subclass keeps for
        // itself.
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tag that marked the root for mapping, so the view's plain tag holds no
        // leftover value.
        this.coordinatorRoot.setTag(null);
        // Stores this binding on root so it can later be looked up from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first binding pass.
        invalidateAll();
    }

    /**
     * The dirty field starts with all bits set, but Java runs that initializer after the
     * superclass constructor returns, so the constructor's call here narrows it to 0x1.
     * requestRebind runs outside the lock.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set; there are no child bindings to check as well.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so any id is accepted, true is returned and nothing is
     * stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No fields are observed, so a change never asks for a rebind from here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There is no view value to write, so a pass only clears the flags, which makes
     * hasPendingBindings return false.
     */
    @Override
    protected void executeBindings() {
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
