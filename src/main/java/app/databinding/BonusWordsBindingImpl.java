/*
 * Binds a layout of six id-tagged views plus a root ConstraintLayout to the fields of
 * BonusWordBinding. A static table maps each view id to a slot number. mapBindings fills an array
 * of those slots from the inflated root, and the private constructor casts each slot to its view
 * type and hands it to the superclass. No variables are bound, so the dirty-flag methods only
 * track whether a rebind request is still outstanding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class BonusWordsBindingImpl extends BonusWordBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each value is a slot in the array that mapBindings returns. Slot 0 is the root, so the
    // highest value here, 6, needs an array of 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bonus_title, 1);
    sViewsWithIds.put(R.id.bonus_subtitle, 2);
    sViewsWithIds.put(R.id.recycler_separator, 3);
    sViewsWithIds.put(R.id.bonus_words_recycler, 4);
    sViewsWithIds.put(R.id.continue_button_separator, 5);
    sViewsWithIds.put(R.id.continue_button, 6);
  }
  // non-zero while a rebind is pending
  private long mDirtyFlags = -1L;

  public BonusWordsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Example: R.id.bonus_words_recycler is stored under slot 4, so bindings[4] holds the
    // RecyclerView cast below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private BonusWordsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (AppTextView) bindings[2]
        , (AppTextView) bindings[1]
        , (RecyclerView) bindings[4]
        , (AppButton) bindings[6]
        , (View) bindings[5]
        , (View) bindings[3]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a pass, so hasPendingBindings reports true until
    // executeBindings runs.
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
      // With no bound expressions, a pass only resets the flags to 0, after which
      // hasPendingBindings returns false.
      mDirtyFlags = 0;
    }
  }

}
