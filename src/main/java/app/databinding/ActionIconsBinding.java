/*
 * Holds typed references to the views of one inflated layout: a confirm button, a set of image
 * icons, two text views, two dividers and a constraint container. The class is abstract, so a
 * subclass builds it by passing every view to the protected constructor. That constructor hands
 * the root and binding state to ViewDataBinding first, then stores each view in a public final
 * field that callers read directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ActionIconsBinding extends ViewDataBinding {
  @NonNull
  public final AppButton confirmButton;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final AppCompatImageView thirdIcon;

  @NonNull
  public final AppCompatImageView fourthIcon;

  @NonNull
  public final AppCompatImageView fifthIcon;

  @NonNull
  public final ConstraintLayout iconLayout;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final AppTextView subtitleText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * The five numbered icon parameters all have type AppCompatImageView, so passing them in the
   * wrong order still compiles and silently binds, say, secondIcon to the view meant for
   * firstIcon; the arguments must follow this parameter list exactly.
   */
  protected ActionIconsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton confirmButton, AppCompatImageView firstIcon, AppCompatImageView secondIcon,
      AppCompatImageView thirdIcon, AppCompatImageView fourthIcon, AppCompatImageView fifthIcon,
      ConstraintLayout iconLayout, AppCompatImageView closeIcon, AppTextView titleText,
      AppTextView subtitleText, View topDivider, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.iconLayout = iconLayout;
    this.closeIcon = closeIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }
}
