/*
 * Declares the typed view references of the fragment_game_feedback layout. These cover a
 * background view, a title area with title, subtitle and yes/no buttons beside a center guideline,
 * a pop image, and a success area with image and text. The constructor only stores each view a
 * subclass passes, and the static inflate methods build that subclass from the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class GameFeedbackBinding extends ViewDataBinding {

    @NonNull public final View backgroundView;
  @NonNull public final com.alrilin.android.views.custom.material.AppButton noButton;
  @NonNull public final android.widget.ImageView popImage;
  /**
   * In GameFeedbackBindingImpl this receives the feedback_root view from slot 2, not the outermost
   * layout at slot 0.
   */
  @NonNull public final ConstraintLayout rootLayout;
  @NonNull public final com.alrilin.android.views.custom.AppTextView titleText;
  @NonNull public final ConstraintLayout titleContainer;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView successImage;
  @NonNull public final com.alrilin.android.views.custom.AppTextView successText;
  @NonNull public final com.alrilin.android.views.custom.AppTextView subtitleText;
  @NonNull public final ConstraintLayout successContainer;
  @NonNull public final com.alrilin.android.views.custom.material.AppButton yesButton;
  @NonNull public final androidx.constraintlayout.widget.Guideline centerGuideline;

  /**
   * Parameter order decides which view lands in each field, so a subclass must pass them in
   * exactly this order. _localFieldCount goes on to ViewDataBinding as the number of observed
   * fields.
   */
  protected GameFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View backgroundView, AppButton noButton, ImageView popImage, ConstraintLayout rootLayout,
      AppTextView titleText, ConstraintLayout titleContainer, AppCompatImageView successImage,
      AppTextView successText, AppTextView subtitleText, ConstraintLayout successContainer,
      AppButton yesButton, Guideline centerGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundView = backgroundView;
      this.noButton = noButton;
      this.popImage = popImage;
    this.rootLayout = rootLayout;
      this.titleText = titleText;
      this.titleContainer = titleContainer;
      this.successImage = successImage;
    this.successText = successText;
      this.subtitleText = subtitleText;
    this.successContainer = successContainer;
      this.yesButton = yesButton;
      this.centerGuideline = centerGuideline;
  }

    @NonNull
    public static GameFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
  @NonNull
  @Deprecated
  public static GameFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_game_feedback and casts the result; attachToRoot decides whether the view
    // is added to root.
    return (GameFeedbackBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_game_feedback, root, attachToRoot, component);
  }
}
