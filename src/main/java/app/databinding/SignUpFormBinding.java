/*
 * Binds the sign-up form layout, which has two containers ahead of the mapped views: the root
 * ConstraintLayout in slot 0 and a CoordinatorLayout in slot 1. viewIds fills slots 2 to 15 with
 * the loading layer, toolbar, header, shadow, three text fields and their edit texts, the button,
 * the consent label and two guidelines. The constructor passes those fourteen views to
 * InputFormBinding and keeps the two containers itself.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.google.android.material.textfield.TextInputLayout;
import com.alrilin.android.views.custom.AppEditText;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class SignUpFormBinding extends InputFormBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        // Numbering starts at 2 because slot 1 holds the CoordinatorLayout, which is not listed in
        // this map.
        viewIds.put(R.id.loading_layer, 2);
        viewIds.put(R.id.toolbar, 3);
        viewIds.put(R.id.headerTitle, 4);
        viewIds.put(R.id.preL_shadow, 5);
        viewIds.put(R.id.nameTextField, 6);
        viewIds.put(R.id.nameEditTextField, 7);
        viewIds.put(R.id.emailTextField, 8);
        viewIds.put(R.id.emailEditTextField, 9);
        viewIds.put(R.id.passwordTextField, 10);
        viewIds.put(R.id.passwordEditTextField, 11);
        viewIds.put(R.id.btn_create_account, 12);
        viewIds.put(R.id.consent_label, 13);
        viewIds.put(R.id.guideStart, 14);
        viewIds.put(R.id.guideEnd, 15);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;

    public SignUpFormBinding(@Nullable DataBindingComponent view, @NonNull View root) {
        // 16 is the highest slot, 15, plus one.
        this(view, root, ViewDataBinding.mapBindings(view, root, 16, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    private SignUpFormBinding(DataBindingComponent component, View root, Object[] objects) {
        // Each text field's edit text is passed just before its layout, and the pairs arrive in
        // superclass order rather than slot order. The email pair (9, 8) comes before the name
        // pair (7, 6) and the password pair (11, 10).
        super(component, root, 0, (AppButton) objects[12], (AppTextView) objects[13], (AppEditText) objects[9], (TextInputLayout) objects[8], (Guideline) objects[15], (Guideline) objects[14], (AppTextView) objects[4], (View) objects[2], (AppEditText) objects[7], (TextInputLayout) objects[6], (AppEditText) objects[11], (TextInputLayout) objects[10], (View) objects[5], (Toolbar) objects[3]);
        ConstraintLayout layout = (ConstraintLayout)objects[0];
        this.rootLayout = layout;
        this.rootLayout.setTag(null);
        CoordinatorLayout coordinator = (CoordinatorLayout)objects[1];
        this.coordinatorLayout = coordinator;
        // Both containers' tags are cleared before setRootTag records this binding on root.
        this.coordinatorLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
