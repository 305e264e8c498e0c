/*
 * Binds a streak screen to the view fields of ContainerLayoutBinding: streak icons and labels, a
 * reward deal row, a speech-bubble area with an edge image and text, guidelines, a koala image and
 * a continue button. mapBindings fills an 18-slot array from the id table. The private constructor
 * passes every slot, including the root in slot 0, to the superclass, then clears the tag on the
 * inherited cardLayout, stores this binding on root and marks itself dirty. The only state is one
 * dirty flag, guarded by the object's monitor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;

public class StreakBubbleBinding extends ContainerLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 17 with the root in slot 0 need 18 entries, the count passed below; a new id
        // must take slot 18 and raise the count to 19.
        sViewsWithIds.put(R.id.streak_container, 1);
        sViewsWithIds.put(R.id.streak_layout_container, 2);
        sViewsWithIds.put(R.id.streak_big_icon, 3);
        sViewsWithIds.put(R.id.streak_label, 4);
        sViewsWithIds.put(R.id.streak_reward_container, 5);
        sViewsWithIds.put(R.id.streak_deal_icon, 6);
        sViewsWithIds.put(R.id.streak_deal_msg, 7);
        sViewsWithIds.put(R.id.bubble_container, 8);
        sViewsWithIds.put(R.id.center_guid, 9);
        sViewsWithIds.put(R.id.koala, 10);
        sViewsWithIds.put(R.id.guideline2, 11);
        sViewsWithIds.put(R.id.guideline4, 12);
        sViewsWithIds.put(R.id.week_bubble, 13);
        sViewsWithIds.put(R.id.bubble_edge_image, 14);
        sViewsWithIds.put(R.id.bubble_text_container, 15);
        sViewsWithIds.put(R.id.bubble_text, 16);
        sViewsWithIds.put(R.id.continueGame, 17);
    }

    public StreakBubbleBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private StreakBubbleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass parameter order decides the casts: bubble_container in slot 8 comes first
        // and the root in slot 0 comes sixth. Four LinearLayout slots (1, 2, 5, 13) and three
        // plain View slots (9, 11, 12) can be swapped without a compile error.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (com.alrilin.android.views.custom.AppTextView) bindings[16]
            , (android.widget.FrameLayout) bindings[15]
            , (android.view.View) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[17]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[7]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            );
        // cardLayout is a superclass field filled from the arguments above. Its tag is cleared
        // before this binding is stored on root.
        this.cardLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only flag 0, overwriting the all-ones initial value, and schedules a pass after leaving
     * the lock.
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
        // True while any dirty bit is set.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so any id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change reaches a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all a pass does.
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
