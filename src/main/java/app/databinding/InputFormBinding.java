/*
 * Holds fourteen view references for a form: a toolbar, title and subtitle texts, three edit texts
 * each with a TextInputLayout, two guidelines, two dividers and a submit button. A subclass finds
 * the views and passes them by position to the protected constructor. That constructor forwards
 * the root to ViewDataBinding before it fills the public final fields. The fields keep both each
 * edit text and its TextInputLayout, so callers can read text from one and set a hint or error on
 * the other.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.alrilin.android.views.custom.AppEditText;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class InputFormBinding extends ViewDataBinding {
  @NonNull
  public final AppButton submitButton;

  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final AppEditText inputEditText;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final AppTextView subtitleText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppEditText secondInputEditText;

  @NonNull
  public final TextInputLayout secondInputLayout;

  @NonNull
  public final AppEditText thirdInputEditText;

  @NonNull
  public final TextInputLayout thirdInputLayout;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Three AppEditText and three TextInputLayout parameters share this list, so a slip in their
   * order still compiles. The assignments below follow the parameter order one to one.
   */
  protected InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton submitButton, AppTextView titleText, AppEditText inputEditText,
      TextInputLayout inputLayout, Guideline guidelineStart, Guideline guidelineEnd,
      AppTextView subtitleText, View dividerView, AppEditText secondInputEditText,
      TextInputLayout secondInputLayout, AppEditText thirdInputEditText,
      TextInputLayout thirdInputLayout, View bottomDivider, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.inputEditText = inputEditText;
    this.inputLayout = inputLayout;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.subtitleText = subtitleText;
    this.dividerView = dividerView;
    this.secondInputEditText = secondInputEditText;
    this.secondInputLayout = secondInputLayout;
    this.thirdInputEditText = thirdInputEditText;
    this.thirdInputLayout = thirdInputLayout;
    this.bottomDivider = bottomDivider;
    this.toolbar = toolbar;
  }
}
