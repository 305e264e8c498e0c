/*
 * Fills the 25 view parameters of ProOffersLayoutBinding from a layout of 24 id-tagged views plus
 * its root. A static table assigns each id a slot number. mapBindings walks the view tree from
 * root and places each view it finds in its slot, with the root in slot 0. The private constructor
 * casts every slot from 0 through 24 to its view type and passes them in the superclass's
 * parameter order. No variables are bound, so the only runtime state is the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.google.android.material.button.MaterialButton;
import com.alrilin.android.views.custom.AppTextView;

public class CreditsOfferBindingImpl extends ProOffersLayoutBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Values run from 1 to 24 without gaps, and each one is cast exactly once in the private
    // constructor below.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.guideTitle, 3);
    sViewsWithIds.put(R.id.guideCurretPoints, 4);
    sViewsWithIds.put(R.id.offer_credits_text, 5);
    sViewsWithIds.put(R.id.credits_count, 6);
    sViewsWithIds.put(R.id.credit_progress, 7);
    sViewsWithIds.put(R.id.guideOfferTitle, 8);
    sViewsWithIds.put(R.id.offer_options_title_container, 9);
    sViewsWithIds.put(R.id.offer_ref_icon, 10);
    sViewsWithIds.put(R.id.one_month_container, 11);
    sViewsWithIds.put(R.id.one_month, 12);
    sViewsWithIds.put(R.id.one_month_credit, 13);
    sViewsWithIds.put(R.id.three_months_container, 14);
    sViewsWithIds.put(R.id.three_months, 15);
    sViewsWithIds.put(R.id.three_months_credit, 16);
    sViewsWithIds.put(R.id.year_container, 17);
    sViewsWithIds.put(R.id.year, 18);
    sViewsWithIds.put(R.id.year_credit, 19);
    sViewsWithIds.put(R.id.lifetime_container, 20);
    sViewsWithIds.put(R.id.lifetime, 21);
    sViewsWithIds.put(R.id.lifetime_credit, 22);
    sViewsWithIds.put(R.id.offer_unavailable, 23);
    sViewsWithIds.put(R.id.progressBar2, 24);
  }
  // non-zero while a rebind is pending
  private long mDirtyFlags = -1L;

  public CreditsOfferBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 25 covers the root in slot 0 plus the 24 table entries. Example:
    // R.id.credit_progress is slot 7, so bindings[7] is cast to ProgressBar.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
  }
  private CreditsOfferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order. Slot 0, the root
    // ConstraintLayout, is the eleventh argument, and the ProgressBar in slot 24 is the
    // eighteenth.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[2]
        , (ProgressBar) bindings[7]
        , (AppTextView) bindings[6]
        , (Guideline) bindings[4]
        , (Guideline) bindings[8]
        , (Guideline) bindings[3]
        , (MaterialButton) bindings[21]
        , (ConstraintLayout) bindings[20]
        , (AppTextView) bindings[22]
        , (AppTextView) bindings[5]
        , (ConstraintLayout) bindings[0]
        , (ConstraintLayout) bindings[9]
        , (AppCompatImageView) bindings[10]
        , (AppTextView) bindings[23]
        , (MaterialButton) bindings[12]
        , (ConstraintLayout) bindings[11]
        , (AppTextView) bindings[13]
        , (ProgressBar) bindings[24]
        , (MaterialButton) bindings[15]
        , (ConstraintLayout) bindings[14]
        , (AppTextView) bindings[16]
        , (Toolbar) bindings[1]
        , (MaterialButton) bindings[18]
        , (ConstraintLayout) bindings[17]
        , (AppTextView) bindings[19]
        );
    // Clears the tag of the superclass's footerLayout view before setRootTag associates this
    // binding with root.
    this.footerLayout.setTag(null);
    setRootTag(root);
    // The binding starts with one pending rebind, and hasPendingBindings stays true until
    // executeBindings zeroes the flags.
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
    // requestRebind is called outside the synchronized block, so the lock is held only while the
    // flag is written.
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

}
