/*
 * Binds a loading screen whose root is a ConstraintLayout and whose three other views are found by
 * id and handed to OnboardingLoadingBinding. The public constructor maps the view tree into a
 * four-slot array and passes it to the private one, which does the casts. No values are bound to
 * views: the dirty-flag methods only track whether a rebind is pending, with invalidateAll setting
 * the flag and executeBindings clearing it.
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
import com.alrilin.android.views.custom.AppProgressView;
import com.alrilin.android.views.custom.AppTextView;

public class LoadingBinding extends OnboardingLoadingBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    // maps each view id to its index in the bindings array
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 0 is left out of this map because mapBindings puts the root view there; the three
        // ids take slots 1 to 3, which is why the array size passed below is 4.
        sViewsWithIds.put(R.id.loading_kola_view, 1);
        sViewsWithIds.put(R.id.loading_progress_view, 2);
        sViewsWithIds.put(R.id.loading_textView, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public LoadingBinding(@Nullable final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LoadingBinding(final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings) {
        // Each cast must match the view type found at its slot, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 0, (AppCompatImageView)bindings[1],
                (AppProgressView)bindings[2], (AppTextView)bindings[3]);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty right away, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // requestRebind runs after the flag is set and outside the lock, so the scheduled pass
        // sees the binding as dirty.
        requestRebind();
    }
}
