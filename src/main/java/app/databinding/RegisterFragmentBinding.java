/*
 * Gives typed access to the views of the onboarding registration layout and a way to inflate it.
 * The protected constructor stores each view a subclass passes in as a public final field, set
 * once. The static inflate methods are the entry point. The three-argument form adds the default
 * binding component and delegates to the four-argument form, which inflates
 * fragment_onboarding_register and returns the binding the library creates for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.google.android.material.card.MaterialCardView;
import com.alrilin.android.views.custom.AppEditText;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class RegisterFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat formLayout;

  @NonNull
  public final AppButton registerButton;

  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final AppEditText inputField;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppTextView errorText;

  @NonNull
  public final AppTextView helperText;

  @NonNull
  public final MaterialCardView cardFirst;

  @NonNull
  public final View separatorOne;

  @NonNull
  public final View separatorTwo;

  @NonNull
  public final View separatorThree;

  @NonNull
  public final View separatorFour;

  @NonNull
  public final View separatorFive;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView logoView;

  @NonNull
  public final AppTextView subtitleText;

  @NonNull
  public final AppTextView footerText;

  @NonNull
  public final MaterialCardView cardSecond;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatSpinner countrySpinner;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final AppTextView labelOne;

  @NonNull
  public final AppTextView labelTwo;

  @NonNull
  public final AppTextView labelThree;

  /**
   * Views arrive in this fixed order and are stored without checks. Several share a type, such as
   * the five separator Views or the AppTextView labels, so a subclass that misorders them still
   * compiles but binds the wrong widgets.
   */
  protected RegisterFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat formLayout, AppButton registerButton, AppTextView titleText,
      AppEditText inputField, AppCompatImageView iconView, AppTextView errorText,
      AppTextView helperText, MaterialCardView cardFirst, View separatorOne, View separatorTwo,
      View separatorThree, View separatorFour, View separatorFive, Guideline guideline,
      AppCompatImageView logoView, AppTextView subtitleText, AppTextView footerText,
      MaterialCardView cardSecond, ProgressBar progressBar, ConstraintLayout contentLayout,
      AppCompatSpinner countrySpinner, FrameLayout frameContainer, AppTextView labelOne,
      AppTextView labelTwo, AppTextView labelThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formLayout = formLayout;
    this.registerButton = registerButton;
    this.titleText = titleText;
    this.inputField = inputField;
    this.iconView = iconView;
    this.errorText = errorText;
    this.helperText = helperText;
    this.cardFirst = cardFirst;
    this.separatorOne = separatorOne;
    this.separatorTwo = separatorTwo;
    this.separatorThree = separatorThree;
    this.separatorFour = separatorFour;
    this.separatorFive = separatorFive;
    this.guideline = guideline;
    this.logoView = logoView;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.cardSecond = cardSecond;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
    this.countrySpinner = countrySpinner;
    this.frameContainer = frameContainer;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
  }

  /**
   * root, which may be null, supplies layout params. With attachToRoot true, the new view is also
   * added to root.
   */
  @NonNull
  public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide DataBindingComponent set through DataBindingUtil, which is null unless one
    // was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and builds its binding through the data binding mapper.
    // The result is returned as this abstract type, so the concrete class registered for the
    // layout must extend it.
    return inflateInternal(inflater, R.layout.fragment_onboarding_register, root, attachToRoot, component);
  }
}
