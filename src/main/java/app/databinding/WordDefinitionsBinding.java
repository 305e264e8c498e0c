/*
 * Keeps typed references to the views of a layout without binding expressions: a scroll view
 * holding a word, an audio control with an animation and a progress bar, a definitions list, an
 * empty-state label, a loader and a no-internet panel with a retry button. The public constructor
 * has mapBindings fill a 15-slot array from viewsWithIds, with the root in slot 0. The private
 * constructor casts the slots into the superclass and schedules a first rebind. mDirtyFlags,
 * guarded by the instance lock, tracks whether that rebind is still pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class WordDefinitionsBinding extends WordFragmentBinding {
    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds  = new SparseIntArray();
    static {
        // Ids take slots 1 to 14 and slot 0 holds the root, so the array size below is 15.
        viewsWithIds.put(R.id.nested_scroll_view, 1);
        viewsWithIds.put(R.id.root_container, 2);
        viewsWithIds.put(R.id.word, 3);
        viewsWithIds.put(R.id.audio_icon_click, 4);
        viewsWithIds.put(R.id.audio_icon_animation_view, 5);
        viewsWithIds.put(R.id.audio_icon_background, 6);
        viewsWithIds.put(R.id.audioProgressBar, 7);
        viewsWithIds.put(R.id.word_definitions_recycler, 8);
        viewsWithIds.put(R.id.no_definition_view, 9);
        viewsWithIds.put(R.id.progressbar, 10);
        viewsWithIds.put(R.id.bottom_gradient, 11);
        viewsWithIds.put(R.id.no_internet_container, 12);
        viewsWithIds.put(R.id.no_internet_hint, 13);
        viewsWithIds.put(R.id.retryBtn, 14);
    }

    public WordDefinitionsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includes, viewsWithIds));
    }
    private WordDefinitionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields. Arguments follow the superclass parameter order:
        // slot 5, cast to LottieAnimationView, comes first, and slot 0, the root cast to
        // ConstraintLayout, comes last. Any view of another type fails its cast with
        // ClassCastException.
        super(bindingComponent, root, 0
                , (LottieAnimationView) bindings[5]
                , (AppCompatImageButton) bindings[6]
                , (View) bindings[4]
                , (ProgressBar) bindings[7]
                , (View) bindings[11]
                , (NestedScrollView) bindings[1]
                , (AppTextView) bindings[9]
                , (ConstraintLayout) bindings[12]
                , (LinearLayoutCompat) bindings[13]
                , (ProgressBar) bindings[10]
                , (AppButton) bindings[14]
                , (ConstraintLayout) bindings[2]
                , (AppTextView) bindings[3]
                , (RecyclerView) bindings[8]
                , (ConstraintLayout) bindings[0]);
        // emptyLayout was set by the superclass constructor just above, and this line clears the
        // tag that mapBindings read.
        this.emptyLayout.setTag(null);
        setRootTag(root);
        // Replaces the -1 from the field initializer with 1 and schedules executeBindings, which
        // only resets the flag to 0.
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
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                // Any nonzero value, -1 or 1, means a pass has not yet run.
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
