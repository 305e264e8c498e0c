/*
 * Binds the game-feedback layout. The public constructor walks the inflated tree into a
 * thirteen-slot array by view id, and the private one casts twelve slots into
 * GameFeedbackBinding's fields and keeps slot 0 as rootLayout6. No variables are bound, so
 * dirtyFlags only reports a pending rebind from invalidateAll until executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class GameFeedbackBindingImpl extends GameFeedbackBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to a slot. For example, feedback_no_button maps to 7, and slot 7 becomes
        // the noButton field below. Slot 0 is reserved for the outermost ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.feedback_background_view, 1);
        sViewsWithIds.put(R.id.feedback_root, 2);
        sViewsWithIds.put(R.id.feedback_title_container, 3);
        sViewsWithIds.put(R.id.feedback_title, 4);
        sViewsWithIds.put(R.id.feedback_subtitle, 5);
        sViewsWithIds.put(R.id.feedback_yes_button, 6);
        sViewsWithIds.put(R.id.feedback_no_button, 7);
        sViewsWithIds.put(R.id.guide_center_vertical, 8);
        sViewsWithIds.put(R.id.feedback_pop_image, 9);
        sViewsWithIds.put(R.id.feedback_success_container, 10);
        sViewsWithIds.put(R.id.feedback_success_image, 11);
        sViewsWithIds.put(R.id.feedback_success_text, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout6;

    public GameFeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots cover indices 0 through 12; the largest index belongs to
        // feedback_success_text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes,
                sViewsWithIds));
    }
    private GameFeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order: background 1, no button 7, pop image
        // 9, root 2, title 4, title container 3, success image 11, success text 12, subtitle 5,
        // success container 10, yes button 6, guideline 8.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (com.alrilin.android.views.custom.AppTextView) bindings[12]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            );
        // Slot 0, the outermost ConstraintLayout, is kept apart from the inherited rootLayout,
        // which holds slot 2.
        this.rootLayout6 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout6.setTag(null);
        // The root tag is set before invalidateAll, which sets dirtyFlags to 1 and schedules the
        // first executeBindings.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * -1 until the constructor's invalidateAll sets it to 1; only after executeBindings sets it to
     * 0 does hasPendingBindings return false.
     */
    private long dirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
