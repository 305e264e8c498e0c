/*
 * Binds a passage screen, made of a title, a separator, a question, the correct answer, the user's
 * answer and a continue button with its separator, to the view fields of PassageWordBinding.
 * mapBindings fills an 11-slot array from the id table. The private constructor hands slots 1 to
 * 10 to the superclass, keeps slot 0 as the root ConstraintLayout, stores this binding on the root
 * and marks itself dirty. The only state is one dirty flag, set by invalidateAll, read by
 * hasPendingBindings and cleared by executeBindings under the object's monitor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;

public class PassageBinding extends PassageWordBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // passage_root takes slot 1, a separate view from the root in slot 0 that the constructor
        // keeps as constraintRoot.
        sViewsWithIds.put(R.id.passage_root, 1);
        sViewsWithIds.put(R.id.passage_title, 2);
        sViewsWithIds.put(R.id.passage_title_text, 3);
        sViewsWithIds.put(R.id.passage_separator, 4);
        sViewsWithIds.put(R.id.passage_question, 5);
        sViewsWithIds.put(R.id.passage_question_text, 6);
        sViewsWithIds.put(R.id.passage_correct_answer, 7);
        sViewsWithIds.put(R.id.passage_your_answer, 8);
        sViewsWithIds.put(R.id.continue_button_separator, 9);
        sViewsWithIds.put(R.id.continue_button, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    public PassageBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 covers slot 0 plus slots 1 to 10; raise it whenever a higher slot is added above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The order follows the superclass parameters, so the continue button in slot 10 comes first
     * and the answer in slot 8 comes last. Two slots, 4 and 9, are plain Views, so swapping them
     * would still compile.
     */
    private PassageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.material.AppButton) bindings[10]
            , (android.view.View) bindings[9]
            , (com.alrilin.android.views.custom.AppTextView) bindings[7]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[4]
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            );
        // Slot 0 is the root view kept by this class; its tag is cleared before the binding is
        // stored on root.
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Narrows the dirty state to flag 0 and schedules a pass; the lock covers only the write.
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
        // True while any dirty bit remains set.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables in this layout, so any id returns true and nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no field change requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false until
        // invalidateAll runs again.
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
