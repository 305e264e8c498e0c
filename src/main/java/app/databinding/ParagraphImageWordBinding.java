/*
 * Gives typed, non-null access to the views of the paragraph-image-word fragment layout. These are
 * a scroll view, a close image and an icon image, title and subtitle texts, a Lottie animation, an
 * action button, two dividers, and a content layout and footer layout with footer text. The static
 * inflate methods build it from R.layout.fragment_paragraph_image_word: the three-argument form
 * supplies the default binding component and delegates to the four-argument form.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ParagraphImageWordBinding extends ViewDataBinding {
  @NonNull
  public final AppButton actionButton;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final AppTextView subtitleText;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final AppTextView footerText;

  /**
   * Same-type parameters are told apart only by position: two Views, two AppCompatImageViews, two
   * ConstraintLayouts and three AppTextViews. Callers must keep this order or views land in the
   * wrong fields.
   */
  protected ParagraphImageWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton actionButton, View firstDivider, View secondDivider, NestedScrollView scrollView,
      AppCompatImageView closeIcon, ConstraintLayout contentLayout, AppCompatImageView iconImage,
      AppTextView titleText, AppTextView subtitleText, LottieAnimationView animationView,
      ConstraintLayout footerLayout, AppTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.scrollView = scrollView;
    this.closeIcon = closeIcon;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.animationView = animationView;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
  }

  @NonNull
  public static ParagraphImageWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ParagraphImageWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal is generic, so its result is returned as this binding type without a cast. A
    // null root is allowed; with attachToRoot true and a non-null root, the inflated views are
    // added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_paragraph_image_word, root, attachToRoot, component);
  }
}
