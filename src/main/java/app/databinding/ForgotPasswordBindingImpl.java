/*
 * Builds the forgot-password binding from an inflated view tree. mapBindings fills a twelve-slot
 * array, and the private constructor casts the slots into the inherited fields and keeps the two
 * container layouts privately. It then tags the root and requests a first rebind. dirtyFlags is
 * the only state: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads
 * it, each under the instance lock.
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

public class ForgotPasswordBindingImpl extends ForgotPasswordBinding {

  // views
  @NonNull
  private final ConstraintLayout rootLayout;
  @NonNull
  private final CoordinatorLayout coordinatorRoot;

  // general

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids take slots 2 to 11. Slot 0 holds the root layout and slot 1 the coordinator, which
    // mapBindings finds without an id entry.
    sViewsWithIds.put(R.id.loading_layer, 2);
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.toolbarTitle, 4);
    sViewsWithIds.put(R.id.preL_shadow, 5);
    sViewsWithIds.put(R.id.forgot_password_header_text, 6);
    sViewsWithIds.put(R.id.emailTextField, 7);
    sViewsWithIds.put(R.id.emailEditTextField, 8);
    sViewsWithIds.put(R.id.forgot_password_continue, 9);
    sViewsWithIds.put(R.id.guideStart, 10);
    sViewsWithIds.put(R.id.guideEnd, 11);
  }

  /**
   * -1 marks every bit dirty until the first invalidateAll or executeBindings.
   */
  private long dirtyFlags = -1L;

  // methods

  public ForgotPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Twelve slots: the root, the coordinator and the ten ids listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private ForgotPasswordBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The argument order follows the base constructor, not slot order. guideEnd is bindings[11]
    // and guideStart is bindings[10], matching the slots that guideEnd and guideStart map to in
    // sViewsWithIds.
    super(bindingComponent, root, 0, (AppEditText) bindings[8], (TextInputLayout) bindings[7],
        (AppButton) bindings[9], (AppTextView) bindings[6], (Guideline) bindings[11],
        (Guideline) bindings[10], (View) bindings[2], (View) bindings[5], (Toolbar) bindings[3],
        (AppTextView) bindings[4]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The coordinator has no id entry, so it is kept from slot 1 and its mapping tag is cleared
    // like the root's.
    this.coordinatorRoot = (CoordinatorLayout) bindings[1];
    this.coordinatorRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // No expressions exist, so a rebind only resets the flags to clean.
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    // Marks the binding dirty before requestRebind schedules executeBindings to clear it again.
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

}
