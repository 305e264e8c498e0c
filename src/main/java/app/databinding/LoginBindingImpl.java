/*
 * Holds the views of the login screen: a constraint root, a coordinator layout, the toolbar, title
 * texts, four login buttons, a consent label, a skip button and two guidelines. The constructor
 * looks the views up into a fourteen-slot array, passes twelve of them to the superclass and keeps
 * the two container views itself. A dirty flag guarded by the instance lock is set by
 * invalidateAll and cleared by executeBindings, which binds no values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class LoginBindingImpl extends ToolbarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 0 and 1 are absent from this table; mapBindings fills them from the layout's
        // binding tags rather than from ids.
        sViewsWithIds.put(R.id.loading_layer, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.login_title_view, 4);
        sViewsWithIds.put(R.id.login_sub_title_view, 5);
        sViewsWithIds.put(R.id.btn_login_facebook, 6);
        sViewsWithIds.put(R.id.btn_login_google, 7);
        sViewsWithIds.put(R.id.btn_login_apple, 8);
        sViewsWithIds.put(R.id.btn_login_email, 9);
        sViewsWithIds.put(R.id.consent_label, 10);
        sViewsWithIds.put(R.id.skip_login, 11);
        sViewsWithIds.put(R.id.guideStart, 12);
        sViewsWithIds.put(R.id.guideEnd, 13);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mCoordinatorRoot;

    /**
     * Begins with all bits set, so a pending binding is reported from construction on;
     * invalidateAll narrows it to bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public LoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes views in its own parameter order, not slot order. For example,
        // R.id.btn_login_email is slot 9, and bindings[9] is passed second, right after
        // bindings[8].
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.material.AppButton) bindings[8]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[9]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[6]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[7]
            , (com.alrilin.android.views.custom.AppTextView) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.view.View) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Both container tags are cleared after mapping, and setRootTag then records this binding
        // on the root view.
        this.mRoot.setTag(null);
        this.mCoordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
        this.mCoordinatorRoot.setTag(null);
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
