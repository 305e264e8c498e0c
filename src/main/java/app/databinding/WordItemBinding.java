/*
 * Binds a FrameLayout-rooted layout with nine identified children and forwards them to
 * ReportDefinitionItemBinding. mapBindings uses the id table to fill a ten-slot array from the
 * inflated root. The private constructor casts those slots to a Lottie animation view, a click
 * target, a progress bar, images and text views, passes them up, and keeps slot 0 as the root.
 * Rebind state is a single dirty-flag word guarded by the instance lock. invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WordItemBinding extends ReportDefinitionItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lordenex.mindpal.R.id.word, 1);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.audio_icon_click, 2);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.audio_icon_animation_view, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.audioProgressBar, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.word_definition, 5);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.word_example, 6);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.word_answer, 7);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.word_answer_icon, 8);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.navigation_arrow, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    public WordItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private WordItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, not the id order. For example, the
        // word id's slot 1 is the fifth argument, and the animation view's slot 3 is the first.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (com.alrilin.android.views.custom.AppTextView) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[6]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the plain tag that mapBindings used to recognise the root. setRootTag then
        // records this binding under its own tag key.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
