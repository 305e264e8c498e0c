/*
 * Connects an inflated layout to the four view fields of ItemBloxLevelBinding and keeps the root
 * ConstraintLayout in a private field. mapBindings fills five slots using the id table. The
 * constructor then casts slots 1 to 4 into the superclass's card, check image, container and level
 * text parameters. Rebind state lives only in mDirtyFlags, which is read and written under this
 * object's monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public class ChallengeItemBindingImpl extends ItemBloxLevelBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers index the mapBindings array. Four ids plus the root in slot 0 give an array
    // size of 5.
    sViewsWithIds.put(R.id.challenge_card_view, 1);
    sViewsWithIds.put(R.id.challenge_container, 2);
    sViewsWithIds.put(R.id.challenge_check_image, 3);
    sViewsWithIds.put(R.id.challenge_level_text, 4);
  }
  // views
  @NonNull
  private final ConstraintLayout mRoot;
  // non-zero while a rebind is pending
  private long mDirtyFlags = -1L;

  public ChallengeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ChallengeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the superclass parameter order, not slot order: slot 3, the check image,
    // comes before slot 2, the container.
    super(bindingComponent, root, 0
        , (CardView) bindings[1]
        , (AppCompatImageView) bindings[3]
        , (ConstraintLayout) bindings[2]
        , (AppTextView) bindings[4]
        );
    // Slot 0 is the root view; it is kept here because ItemBloxLevelBinding declares no field for
    // it.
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
    // The rebind is requested only after the lock is released, so the monitor is held just while
    // the flag is written.
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

}
