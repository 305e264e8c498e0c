/*
 * Concrete login binding: the constructor collects the views into a 16-slot array, with two outer
 * layouts in slots 0 and 1 and fourteen id-mapped views after them. It passes the fourteen to
 * LoginLayoutBinding in that class's parameter order. A dirty flag, guarded by the instance lock,
 * marks a pending rebind, and executeBindings only clears it.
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
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.google.android.material.textfield.TextInputLayout;
import com.alrilin.android.views.custom.AppEditText;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class LoginLayoutBindingImpl extends LoginLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Numbering starts at 2 because slots 0 and 1 hold the root ConstraintLayout and the
    // CoordinatorLayout, which are read below without a table entry. The casts rely on these
    // numbers, e.g. R.id.btn_login is slot 11 and becomes loginButton through bindings[11].
    sViewsWithIds.put(R.id.loading_layer, 2);
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.headerTitle, 4);
    sViewsWithIds.put(R.id.preL_shadow, 5);
    sViewsWithIds.put(R.id.emailTextField, 6);
    sViewsWithIds.put(R.id.emailEditTextField, 7);
    sViewsWithIds.put(R.id.passwordTextField, 8);
    sViewsWithIds.put(R.id.passwordEditTextField, 9);
    sViewsWithIds.put(R.id.forgot_password, 10);
    sViewsWithIds.put(R.id.btn_login, 11);
    sViewsWithIds.put(R.id.btn_signup, 12);
    sViewsWithIds.put(R.id.consent_label, 13);
    sViewsWithIds.put(R.id.guideStart, 14);
    sViewsWithIds.put(R.id.guideEnd, 15);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final CoordinatorLayout coordinatorLayout;

  /**
   * Starts at -1; the constructor's invalidateAll sets it to 1, and executeBindings resets it to
   * 0, after which hasPendingBindings returns false.
   */
  private long dirtyFlags = -1;
  public LoginLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 16 covers slots 0 through 15: the two outer layouts plus the fourteen table entries.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private LoginLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order. guideEnd comes from slot 15
    // before guideStart from slot 14, and emailEditText from slot 7 before emailTextField from
    // slot 6.
    super(bindingComponent, root, 0
        , (AppButton) bindings[11]
        , (AppButton) bindings[12]
        , (AppTextView) bindings[13]
        , (AppEditText) bindings[7]
        , (TextInputLayout) bindings[6]
        , (AppTextView) bindings[10]
        , (Guideline) bindings[15]
        , (Guideline) bindings[14]
        , (AppTextView) bindings[4]
        , (View) bindings[2]
        , (AppEditText) bindings[9]
        , (TextInputLayout) bindings[8]
        , (View) bindings[5]
        , (Toolbar) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.coordinatorLayout = (CoordinatorLayout) bindings[1];
    this.coordinatorLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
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
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
  }
}
