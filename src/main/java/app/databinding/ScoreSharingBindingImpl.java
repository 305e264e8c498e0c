/*
 * Builds a ScoreSharingBinding from the inflated score sharing view. mapBindings fills seven
 * slots, and the private constructor casts them into the inherited fields, with slot 0 becoming
 * rootLayout. It then clears the root's mapping tag and requests a rebind. dirtyFlags, guarded by
 * the instance lock, is the only mutable state and only signals whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public class ScoreSharingBindingImpl extends ScoreSharingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // game_img maps to slot 2 and game_details to slot 3; the constructor depends on these numbers
    // to cast each slot to the right type.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.app_logo_img, 1);
    sViewsWithIds.put(R.id.game_img, 2);
    sViewsWithIds.put(R.id.game_details, 3);
    sViewsWithIds.put(R.id.game_name, 4);
    sViewsWithIds.put(R.id.game_area, 5);
    sViewsWithIds.put(R.id.guide_bottom_container, 6);

  }

  private long dirtyFlags = -1L;

  public ScoreSharingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root plus the six ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ScoreSharingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // For example, gameDetails is the third view parameter but reads bindings[3] because
    // game_details maps to 3, while gameImage reads bindings[2].
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (AppTextView) bindings[5],
        (ConstraintLayout) bindings[3], (AppCompatImageView) bindings[2], (AppTextView) bindings[4],
        (Guideline) bindings[6], (ConstraintLayout) bindings[0]);
    // rootLayout is the inherited field, already set from bindings[0] by super.
    this.rootLayout.setTag(null);
    // tags the root view with this binding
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
      // 0x1L is the same value as 1L. Any nonzero value makes hasPendingBindings true until
      // executeBindings runs.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

}
