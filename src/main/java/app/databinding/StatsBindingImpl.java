/*
 * Fills the eleven view fields of StatsLayoutBinding from an inflated layout and keeps its root
 * ConstraintLayout in mRoot. The id table assigns slots 1 to 11, and mapBindings returns a
 * 12-element array with the root at slot 0. The private constructor casts each slot into the
 * superclass parameter it matches. Nothing is bound by expression, so executeBindings only resets
 * the dirty flag that invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class StatsBindingImpl extends StatsLayoutBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.headerTitle, 2);
    // This id is read from another package's R class. It still gets slot 3, which becomes the
    // title field.
    sViewsWithIds.put(com.vungle.ads.R.id.title, 3);
    sViewsWithIds.put(R.id.guideStatsContainer, 4);
    sViewsWithIds.put(R.id.stats_items, 5);
    sViewsWithIds.put(R.id.guideButtonContainer, 6);
    sViewsWithIds.put(R.id.mainBtn, 7);
    sViewsWithIds.put(R.id.progressBar2, 8);
    sViewsWithIds.put(R.id.no_internet_container, 9);
    sViewsWithIds.put(R.id.no_internet_hint, 10);
    sViewsWithIds.put(R.id.retryBtn, 11);
  }
  // views
  @NonNull
  private final ConstraintLayout mRoot;
  // non-zero while a rebind is pending
  private long mDirtyFlags = -1L;

  public StatsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Example: R.id.retryBtn is slot 11, the highest, so the array needs 12 entries and
    // bindings[11] becomes retryButton.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private StatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow StatsLayoutBinding's parameter order, so slot 6 (guideButtonContainer) comes
    // first and slot 1 (toolbar) comes last.
    super(bindingComponent, root, 0
        , (Guideline) bindings[6]
        , (Guideline) bindings[4]
        , (AppTextView) bindings[2]
        , (AppButton) bindings[7]
        , (ConstraintLayout) bindings[9]
        , (LinearLayoutCompat) bindings[10]
        , (ProgressBar) bindings[8]
        , (AppButton) bindings[11]
        , (LinearLayoutCompat) bindings[5]
        , (AppTextView) bindings[3]
        , (Toolbar) bindings[1]
        );
    this.mRoot = (ConstraintLayout) bindings[0];
    this.mRoot.setTag(null);
    setRootTag(root);
    // A freshly built binding therefore reports a pending rebind until its first executeBindings
    // pass.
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
