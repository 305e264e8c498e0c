/*
 * Binds a four-view list item layout whose root is a ConstraintLayout, passing the three id-mapped
 * views up to WordListItemBinding. With no layout variables, the binding keeps only a dirty flag
 * that invalidateAll raises and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public class BonusWordBinding2 extends WordListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1L sets every bit, so the item reports pending bindings from construction until its first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    // Maps view ids to their slots in the bindings array.
    static {
        sViewsWithIds.put(R.id.bonus_word, 1);
        sViewsWithIds.put(R.id.bonus_word_tag, 2);
        sViewsWithIds.put(R.id.bonus_word_arrow, 3);
    }

    public BonusWordBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root in slot 0, then bonus_word, bonus_word_tag and bonus_word_arrow in
        // slots 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    private BonusWordBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent receives the word text (slot 1), then the arrow image (slot 3), then the tag
        // text (slot 2), matching the alphabetical order of their ids rather than slot order.
        super(bindingComponent, root, 0, (AppTextView) bindings[1], (AppCompatImageView) bindings[3], (AppTextView) bindings[2]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
