/*
 * Binds the alert popup layout by mapping its views into a seven-slot array, handing six of them
 * to AlertPopupBinding and keeping the root frame itself. The layout has no variables, so the only
 * state is a dirty flag that invalidateAll sets, executeBindings clears and hasPendingBindings
 * reports.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppButton;
import com.alrilin.android.views.custom.AppTextView;

public class AlertDialogBinding extends AlertPopupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so hasPendingBindings is true until the first executeBindings run
     * clears it.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout rootFrame;

    // Maps view ids to their slots in the bindings array.
    static {
        sViewsWithIds.put(R.id.popupContainer, 1);
        sViewsWithIds.put(R.id.alert_title, 2);
        sViewsWithIds.put(R.id.alert_text, 3);
        sViewsWithIds.put(R.id.customLayout, 4);
        sViewsWithIds.put(R.id.btn2, 5);
        sViewsWithIds.put(R.id.btn1, 6);
    }

    public AlertDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: slot 0 holds the root frame, which mapBindings takes from the root view,
        // and slots 1 to 6 come from the id map above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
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

        // requestRebind is called after the lock is released, so scheduling the pass never happens
        // while this binding's monitor is held.
        this.requestRebind();
    }

    private AlertDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the alphabetical order of the view ids, not slot order: alert_text is
        // slot 3, alert_title slot 2, btn1 slot 6 and btn2 slot 5.
        super(bindingComponent, root, 0, (AppTextView) bindings[3], (AppTextView) bindings[2], (AppButton) bindings[6], (AppButton) bindings[5],
                (LinearLayout) bindings[4], (CardView) bindings[1]);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
