/*
 * Binds a card layout, made of a card view, a container, a check image, level and play texts and a
 * guideline, to the view fields of BloxLevelActiveBinding. mapBindings fills a 7-slot array using
 * the id table. The private constructor passes slots 1 to 6 upward, keeps slot 0 as the root
 * ConstraintLayout, stores this binding on the root and marks itself dirty. With no variables or
 * observed fields, the dirty flag is the only state: invalidateAll sets it, hasPendingBindings
 * reads it and executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;

public class ChallengeCardBinding extends BloxLevelActiveBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 6 plus the root in slot 0 make 7 entries, the count passed to mapBindings
        // below; a new id needs slot 7 and a count of 8.
        sViewsWithIds.put(R.id.challenge_card_view, 1);
        sViewsWithIds.put(R.id.challenge_container, 2);
        sViewsWithIds.put(R.id.challenge_check_image, 3);
        sViewsWithIds.put(R.id.challenge_level_text, 4);
        sViewsWithIds.put(R.id.challenge_play_text, 5);
        sViewsWithIds.put(R.id.guidePlay, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    public ChallengeCardBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The superclass parameter order decides the casts: the check image in slot 3 is passed before
     * the container in slot 2.
     */
    private ChallengeCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            );
        // Slot 0 holds the root view. Its tag is cleared before setRootTag stores this binding on
        // root.
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only flag 0, replacing the all-ones start value, then schedules a pass outside the
     * lock.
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
        // Pending exactly while the dirty flag is nonzero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and reports success without storing anything, since the layout
        // declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so nothing triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view values to write; a pass only clears the flags.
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
