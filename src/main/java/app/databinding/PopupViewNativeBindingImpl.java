/*
 * Fills PopupViewNativeBinding from an inflated popup layout and keeps its root ConstraintLayout
 * privately. The static table gives five view ids slots 1 to 5, and mapBindings collects those
 * views plus the root into a 6-element array. The private constructor casts them into the
 * superclass's title, secondary button, primary button, image and label parameters. Rebind
 * bookkeeping is a single flag guarded by this object's monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mbridge.msdk.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class PopupViewNativeBindingImpl extends PopupViewNativeBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // This id comes from a different package's R class than the four below. Its slot, 1, becomes
    // the secondary AppCompatImageButton.
    sViewsWithIds.put(R.id.cancel_action, 1);
    sViewsWithIds.put(com.lordenex.mindpal.R.id.popup_image, 2);
    sViewsWithIds.put(com.lordenex.mindpal.R.id.alert_title, 3);
    sViewsWithIds.put(com.lordenex.mindpal.R.id.popup_label, 4);
    sViewsWithIds.put(com.lordenex.mindpal.R.id.popup_btn, 5);
  }
  // views
  @NonNull
  private final ConstraintLayout mRoot;
  // non-zero while a rebind is pending
  private long mDirtyFlags = -1L;

  public PopupViewNativeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private PopupViewNativeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order and parameter order differ: alert_title sits in slot 3 but is the first argument,
    // and popup_btn in slot 5 becomes primaryButton.
    super(bindingComponent, root, 0
        , (AppTextView) bindings[3]
        , (AppCompatImageButton) bindings[1]
        , (AppButton) bindings[5]
        , (ImageView) bindings[2]
        , (AppTextView) bindings[4]
        );
    // Slot 0 is the root; it is stored here because the superclass declares no field for it.
    this.mRoot = (ConstraintLayout) bindings[0];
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
