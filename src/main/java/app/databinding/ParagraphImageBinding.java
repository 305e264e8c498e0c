/*
 * Binds an illustrated paragraph screen: a nested scroll view, an image block, title, subtitle and
 * paragraph text, and a continue button with separator. The image block is a background, a Lottie
 * animation view and a semicircle overlay. The id table fills slots 1–12, and mapBindings finds
 * the root in slot 0 by tag. The constructor hands slots 1–12 to ParagraphImageWordBinding and
 * keeps the root itself. With no bound variables, the dirty flag only tracks whether a rebind was
 * requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class ParagraphImageBinding extends ParagraphImageWordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Every slot except 0 has an id entry, so only the root needs its tag cleared later.
        sViewsWithIds.put(R.id.nested_scroll_view, 1);
        sViewsWithIds.put(R.id.paragraph_root, 2);
        sViewsWithIds.put(R.id.paragraph_img_container, 3);
        sViewsWithIds.put(R.id.paragraph_img_background_view, 4);
        sViewsWithIds.put(R.id.paragraph_img_view, 5);
        sViewsWithIds.put(R.id.paragraph_img_semicircle_view, 6);
        sViewsWithIds.put(R.id.guide_paragraph_title, 7);
        sViewsWithIds.put(R.id.paragraph_img_title, 8);
        sViewsWithIds.put(R.id.paragraph_img_subtitle, 9);
        sViewsWithIds.put(R.id.paragraph_text, 10);
        sViewsWithIds.put(R.id.continue_button_separator, 11);
        sViewsWithIds.put(R.id.continue_button, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * -1 leaves the binding pending until invalidateAll sets bit 0.
     */
    private long mDirtyFlags = -1L;

    public ParagraphImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: slot 0 for the root plus the 12 ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ParagraphImageBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slots go in superclass parameter order, starting with slot 12, the continue button. A
        // view of a different type at any slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.material.AppButton) bindings[12]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.alrilin.android.views.custom.AppTextView) bindings[9]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[10]
            );
        // The root stays in this class's own field instead of going to the superclass.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for a later frame instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to the views, so clearing the flag ends the pass.
            mDirtyFlags = 0;
        }
    }

}
