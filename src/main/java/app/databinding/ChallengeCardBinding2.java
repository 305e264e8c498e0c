/*
 * Exposes the six views of the item_blox_level_completed layout as typed final fields and offers
 * static factories that inflate that layout. The three-argument inflate passes the library's
 * default binding component to the four-argument one. That one hands the layout id to
 * ViewDataBinding.inflateInternal and returns the result typed as ChallengeCardBinding2.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

/**
 *  Holds references to the views of the corresponding XML layout.
 */
public abstract class ChallengeCardBinding2 extends ViewDataBinding {

  // views
  @NonNull
  public final CardView cardView;
  @NonNull
  public final AppCompatImageView checkImage;
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final AppTextView levelText;
  @NonNull
  public final AppTextView playText;
  @NonNull
  public final Guideline guidePlay;

  // methods

  protected ChallengeCardBinding2(Object component, View root, int fieldCount,
      CardView cardView, AppCompatImageView checkImage, ConstraintLayout container,
      AppTextView levelText, AppTextView playText, Guideline guidePlay) {
    // The base constructor has to run before any field is assigned. fieldCount is the number of
    // observed fields, and ChallengeCardBindingImpl passes 0, so nothing is observed.
    super(component, root, fieldCount);
    this.cardView = cardView;
    this.checkImage = checkImage;
    this.container = container;
    this.levelText = levelText;
    this.playText = playText;
    this.guidePlay = guidePlay;
  }

  /**
   * Inflates the layout using the default binding component.
   */
  @NonNull
  public static ChallengeCardBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Both factories inflate through the same path; they differ only in where the component
    // argument comes from.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /*
  * Inflates the layout using the given binding component.
  * */
  @Deprecated
  @NonNull
  public static ChallengeCardBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching it only when attachToRoot is true,
    // and returns the binding for it.
    return ViewDataBinding.<ChallengeCardBinding2> inflateInternal(inflater, R.layout.item_blox_level_completed, root,
        attachToRoot, component);
  }
}
