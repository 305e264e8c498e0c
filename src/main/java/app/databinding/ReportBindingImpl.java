/*
 * Binds the content report layout. Its CoordinatorLayout root goes to ContentReportBinding as the
 * coordinator field, along with nine id-mapped views that include a RecyclerView and a continue
 * button. No private root field is kept: slot 0 goes straight to the superclass, and its tag is
 * cleared through the inherited field. dirtyFlags starts with every bit set, invalidateAll sets it
 * to 1 and requests a rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class ReportBindingImpl extends ContentReportBinding {

  // general
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // root_layout maps to slot 1, not 0. Slot 0 is the CoordinatorLayout root, and slot 1 is cast
    // to ConstraintLayout.
    sViewsWithIds.put(R.id.root_layout, 1);
    sViewsWithIds.put(R.id.content_report_title, 2);
    sViewsWithIds.put(R.id.content_report_subtitle, 3);
    sViewsWithIds.put(R.id.recycler_separator, 4);
    sViewsWithIds.put(R.id.content_report_recyclerview, 5);
    sViewsWithIds.put(R.id.bottom_gradient, 6);
    sViewsWithIds.put(R.id.continue_button_separator, 7);
    sViewsWithIds.put(R.id.bottom_gradient_guide, 8);
    sViewsWithIds.put(R.id.continue_button, 9);
  }

  private long dirtyFlags = -1L;

  // methods

  public ReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root plus the nine ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ReportBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Four slots (6, 8, 7 and 4) are passed as plain View, so a swap among them would compile
    // unnoticed. Each one must sit at the parameter position the superclass expects.
    super(bindingComponent, root, 0, (View) bindings[6], (View) bindings[8], (RecyclerView) bindings[5],
        (AppTextView) bindings[3], (AppTextView) bindings[2], (AppButton) bindings[9], (View) bindings[7],
        (View) bindings[4], (CoordinatorLayout) bindings[0], (ConstraintLayout) bindings[1]);
    // coordinator is the inherited field that holds slot 0, the root, so its mapping tag is
    // cleared here.
    this.coordinator.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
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
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

}
