/*
 * Gives typed access to fourteen views of the fragment_onboarding_profile_setup layout: a next
 * button, avatar and icon images, three dividers, two ConstraintLayout containers, and title and
 * subtitle texts. The static inflate methods inflate that layout through
 * ViewDataBinding.inflateInternal, which builds the concrete binding. That binding finds the views
 * and passes them in order to the protected constructor, which stores each one in a public final
 * field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class OnboardingProfileSetupBinding extends ViewDataBinding {
  @NonNull
  public final AppButton nextButton;

  @NonNull
  public final AppCompatImageView avatarImageOne;

  @NonNull
  public final AppCompatImageView avatarImageTwo;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final ConstraintLayout optionsContainer;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final AppCompatImageView iconFour;

  @NonNull
  public final ConstraintLayout pickerContainer;

  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final AppTextView subtitleText;

  /**
   * Views are matched by position, and six AppCompatImageView parameters share this list. The
   * caller must keep the avatar and icon order exact, or images land in the wrong fields without
   * any compile error.
   */
  protected OnboardingProfileSetupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppButton nextButton, AppCompatImageView avatarImageOne,
      AppCompatImageView avatarImageTwo, View dividerOne, View dividerTwo, View dividerThree,
      ConstraintLayout optionsContainer, AppCompatImageView iconOne, AppCompatImageView iconTwo,
      AppCompatImageView iconThree, AppCompatImageView iconFour, ConstraintLayout pickerContainer,
      AppTextView titleText, AppTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nextButton = nextButton;
    this.avatarImageOne = avatarImageOne;
    this.avatarImageTwo = avatarImageTwo;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.optionsContainer = optionsContainer;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.pickerContainer = pickerContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static OnboardingProfileSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil, which is null unless the app registered
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OnboardingProfileSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal is generic over the binding type, so its result takes this method's return
    // type without an explicit cast.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_onboarding_profile_setup, root, attachToRoot, component);
  }
}
