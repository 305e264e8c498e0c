/*
 * Fills SettingsBinding from an inflated layout whose root is a CoordinatorLayout. Four view ids
 * (app bar, toolbar, header title and recycler) get slots 1 to 4, and mapBindings returns them
 * with the root in slot 0. The private constructor casts and forwards slots 1 to 4 while keeping
 * slot 0 in mRoot. The dirty flag starts at -1, is set to 1 by invalidateAll and is cleared by
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.google.android.material.appbar.AppBarLayout;
import com.alrilin.android.views.custom.AppTextView;

public class SettingsBindingImpl extends SettingsBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.headerTitle, 3);
    sViewsWithIds.put(R.id.settings_recycler, 4);
  }
  // views
  @NonNull
  private final CoordinatorLayout mRoot;
  // non-zero while a rebind is pending
  private long mDirtyFlags = -1L;

  public SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root plus the four table entries.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private SettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The toolbar from slot 2 is the last argument, passed after the recycler from slot 4.
    super(bindingComponent, root, 0
        , (AppBarLayout) bindings[1]
        , (AppTextView) bindings[3]
        , (RecyclerView) bindings[4]
        , (Toolbar) bindings[2]
        );
    this.mRoot = (CoordinatorLayout) bindings[0];
    // Clears mRoot's tag first; setRootTag then associates this binding with root.
    this.mRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
