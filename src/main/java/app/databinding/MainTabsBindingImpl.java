/*
 * Binds a tabbed layout with an app bar, toolbar, header title, tab strip and view pager to the
 * fields of TabbedStatsBinding. The public constructor has mapBindings collect six slots. The
 * private one casts them and passes them to the superclass, clears the root's tag, tags the root
 * with this binding and asks for a rebind. dirtyFlags holds the only state: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it.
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
import androidx.viewpager.widget.ViewPager;

import com.lordenex.mindpal.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alrilin.android.views.custom.AppTextView;

public class MainTabsBindingImpl extends TabbedStatsBinding {

  // general
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 to 5 come from ids; slot 0 is the CoordinatorLayout root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.headerTitle, 3);
    sViewsWithIds.put(R.id.tabs, 4);
    sViewsWithIds.put(R.id.viewpager, 5);
  }

  // views
  @NonNull
  private final CoordinatorLayout rootLayout;

  private long dirtyFlags = -1;

  public MainTabsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private MainTabsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments go in the superclass's order, not slot order. headerTitle (slot 3) comes before
    // the tabs (slot 4) and the toolbar (slot 2).
    super(bindingComponent, root, 0, (AppBarLayout) bindings[1], (AppTextView) bindings[3],
        (TabLayout) bindings[4], (Toolbar) bindings[2], (ViewPager) bindings[5]);
    this.rootLayout = (CoordinatorLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // The lock pairs this read with the writes in executeBindings and invalidateAll.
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
      dirtyFlags = 1;
    }
    requestRebind();
  }

}
