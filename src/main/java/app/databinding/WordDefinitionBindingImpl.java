/*
 * Binds a word-definition row: a root ConstraintLayout holding three text views for the index, the
 * definition and an example. The constructor maps four slots, passes the three text views to the
 * superclass and keeps the root privately. A lock-guarded dirty flag is set by invalidateAll and
 * cleared by executeBindings, which has no values to write.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class WordDefinitionBindingImpl extends WordDefinitionItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.word_definition_index, 1);
        sViewsWithIds.put(R.id.word_definition, 2);
        sViewsWithIds.put(R.id.word_example, 3);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    /**
     * Starts at -1L, with every bit set, so a fresh row reports pending bindings.
     */
    private long mDirtyFlags = -1L;

    public WordDefinitionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WordDefinitionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the definition (slot 2) before the index (slot 1) and the example
        // (slot 3), so the casts follow its parameter order rather than slot order.
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.AppTextView) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
