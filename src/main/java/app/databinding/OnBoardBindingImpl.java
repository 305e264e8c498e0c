/*
 * Binds a layout with a ConstraintLayout root, a CoordinatorLayout and a FragmentContainerView,
 * and passes the last two to CoordinatorFragmentBinding. Only the fragment container has an id
 * entry; mapBindings finds the root at slot 0 and the coordinator at slot 1 without one.
 * dirtyFlags only records whether a rebind is pending, since executeBindings has nothing to set.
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
import androidx.fragment.app.FragmentContainerView;

import com.lordenex.mindpal.R;

public class OnBoardBindingImpl extends CoordinatorFragmentBinding {

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  // general

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The container takes slot 2 because slots 0 and 1 are taken by the root and the coordinator.
    sViewsWithIds.put(R.id.on_board_fragment_container, 2);
  }

  private long dirtyFlags = -1L;

  // methods

  public OnBoardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root, the coordinator and the fragment container.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private OnBoardBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (CoordinatorLayout) bindings[1], (FragmentContainerView) bindings[2]);
    // coordinator is the inherited field that super has just set, so its tag can be cleared before
    // rootLayout is assigned.
    this.coordinator.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Requested only after both tags are cleared and the root is tagged, so the first rebind runs
    // on a fully built binding.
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
