/*
 * Binds a word-answer row whose root is a FrameLayout. mapBindings collects the root and four
 * mapped views into a five-slot array, and the private constructor casts them in the parent
 * WordAnswerBinding's parameter order. invalidateAll then schedules a first rebind pass, which
 * only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public class WordAnswerBindingImpl extends WordAnswerBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.word, 1);
        viewIdMap.put(R.id.word_answer, 2);
        viewIdMap.put(R.id.word_answer_icon, 3);
        viewIdMap.put(R.id.navigation_arrow, 4);
    }

    // views
    @androidx.annotation.NonNull
    private final FrameLayout rootFrame;

    /**
     * Every bit set marks the binding as pending from construction until the first
     * executeBindings.
     */
    private long dirtyFlags = -1; 

    public WordAnswerBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5
                , includes, viewIdMap));
    }

    private WordAnswerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is navigation_arrow (slot 4), word (1), word_answer (2), word_answer_icon
        // (3). The two image views are interchangeable to the compiler, and so are the two text
        // views, so this order must track the parent constructor.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[4]
            , (AppTextView) bindings[1]
            , (AppTextView) bindings[2]
            , (AppCompatImageView) bindings[3]
            );
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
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
