/*
 * Concrete binding for the game layout: the constructor gathers the views into a slot array by id
 * and passes eight of them to GameLayoutBinding in its parameter order. A dirty flag, guarded by
 * the instance lock, records a pending rebind: invalidateAll sets it and requests a rebind,
 * hasPendingBindings reports it, and executeBindings clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GameLayoutBindingImpl extends GameLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Maps each view id to its slot in the bindings array. Slot 0 has no entry and is read below
    // as the root layout. The constructor's casts rely on these numbers, e.g. gameContainer goes
    // to slot 1 and is read back as bindings[1].
    sViewsWithIds.put(R.id.gameContainer, 1);
    sViewsWithIds.put(R.id.gameLoaderContainer, 2);
    sViewsWithIds.put(R.id.gameBackground, 3);
    sViewsWithIds.put(R.id.gameLoader, 4);
    sViewsWithIds.put(R.id.adLayout, 5);
    sViewsWithIds.put(R.id.adShadow, 6);
    sViewsWithIds.put(R.id.adContainer, 7);
    sViewsWithIds.put(R.id.adOverlayView, 8);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts at -1, with all bits set; the constructor's invalidateAll replaces it with 1, and
   * executeBindings brings it to 0.
   */
  private long dirtyFlags = -1;
  public GameLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the array size: slot 0 for the root plus slots 1 to 8 from the id table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private GameLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[7]
        , (ConstraintLayout) bindings[5]
        , (AppCompatImageView) bindings[8]
        , (ImageView) bindings[6]
        , (SimpleDraweeView) bindings[3]
        , (FrameLayout) bindings[1]
        , (ProgressBar) bindings[4]
        , (ConstraintLayout) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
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
