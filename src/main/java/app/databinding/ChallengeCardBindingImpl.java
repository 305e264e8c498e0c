/*
 * Binds the challenge card layout. The public constructor has mapBindings walk the inflated tree
 * into a seven-slot array, and the private one casts each slot to its view type. A single
 * dirtyFlags word tracks whether a rebind is pending. There are no variables to bind, so
 * executeBindings only clears that word, and a rebind requested by invalidateAll just returns
 * hasPendingBindings to false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public class ChallengeCardBindingImpl extends ChallengeCardBinding2 {

  // general
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the mapBindings array. Slot 0 is kept for the root view, so
    // the ids start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.challenge_card_view, 1);
    sViewsWithIds.put(R.id.challenge_container, 2);
    sViewsWithIds.put(R.id.challenge_check_image, 3);
    sViewsWithIds.put(R.id.challenge_level_text, 4);
    sViewsWithIds.put(R.id.challenge_play_text, 5);
    sViewsWithIds.put(R.id.guidePlay, 6);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
   * invalidateAll sets it to 1.
   */
  private long dirtyFlags = -1L;

  // methods

  public ChallengeCardBindingImpl(@Nullable DataBindingComponent bindings, @NonNull View root) {
    // Seven slots: the root at 0 plus the six ids in sViewsWithIds.
    this(bindings, root, mapBindings(bindings, root, 7, sIncludes, sViewsWithIds));
  }

  private ChallengeCardBindingImpl(DataBindingComponent bindings, View root, Object[] objects) {
    // Slots are passed by id, not in slot order. For example, checkImage is the second view
    // parameter but comes from objects[3], because challenge_check_image maps to 3.
    super(bindings, root, 0, (CardView) objects[1], (AppCompatImageView) objects[3],
        (ConstraintLayout) objects[2], (AppTextView) objects[4], (AppTextView) objects[5],
        (Guideline) objects[6]);
    this.rootLayout = (ConstraintLayout) objects[0];
    // Clears the tag the layout placed on the root view for mapping, before setRootTag attaches
    // this binding to root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs last, after every field is set, so the requested rebind sees a complete binding.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No expressions exist, so a rebind only marks the binding clean.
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
