/*
 * Binds a row made of a constraint container, a label and an icon, and exposes the container and
 * label again under streak-named fields. The constructor takes only those three views. It stores
 * them, then assigns the same container to two more fields and the same label to two more, so each
 * alias is the identical object.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;

public abstract class TextIconRowBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppTextView labelText;

  @NonNull
  public final AppCompatImageView iconImage;

  /** The row itself under the names the streak button's users give it. */
  @NonNull
  public final ConstraintLayout streakButton;

  @NonNull
  public final ConstraintLayout streakContainer;

  /** The streak count label under the names the streak button's users give it. */
  @NonNull
  public final AppTextView streakCount;

  @NonNull
  public final AppTextView streakLabel;

  protected TextIconRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppTextView labelText, AppCompatImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.labelText = labelText;
    this.iconImage = iconImage;
    // Because these fields share one object, setting visibility or a click listener through
    // streakButton also changes rootLayout and streakContainer, and setText on streakCount shows
    // through labelText and streakLabel.
    this.streakButton = rootLayout;
    this.streakContainer = rootLayout;
    this.streakCount = labelText;
    this.streakLabel = labelText;
  }
}
