/*
 * Exposes the seven views of score_sharing_view, including the root ConstraintLayout itself, as
 * public final fields, and supplies static inflate factories for that layout. The three-argument
 * inflate forwards the default binding component to the four-argument one. That one inflates
 * through ViewDataBinding.inflateInternal and returns the result typed as ScoreSharingBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class ScoreSharingBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatImageView appLogoImg;
  @NonNull
  public final AppTextView gameArea;
  @NonNull
  public final ConstraintLayout gameDetails;
  @NonNull
  public final AppCompatImageView gameImage;
  @NonNull
  public final AppTextView gameName;
  @NonNull
  public final Guideline guideBottom;
  /**
   * Unlike the other fields, this is the layout's root view; ScoreSharingBindingImpl fills it from
   * slot 0 of its mapped views.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * gameDetails and rootLayout are both ConstraintLayout, and appLogoImg and gameImage are both
   * AppCompatImageView. A swapped argument still compiles, so subclasses must follow this
   * parameter order.
   */
  protected ScoreSharingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView appLogoImg, AppTextView gameArea, ConstraintLayout gameDetails,
      AppCompatImageView gameImage, AppTextView gameName, Guideline guideBottom,
      ConstraintLayout rootLayout) {
    // Has to run before the fields are assigned. ScoreSharingBindingImpl passes 0 as the observed
    // field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.appLogoImg = appLogoImg;
    this.gameArea = gameArea;
    this.gameDetails = gameDetails;
    this.gameImage = gameImage;
    this.gameName = gameName;
    this.guideBottom = guideBottom;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ScoreSharingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the library's default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScoreSharingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates score_sharing_view into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<ScoreSharingBinding> inflateInternal(inflater, R.layout.score_sharing_view, root,
        attachToRoot, component);
  }
}
