/*
 * Gives typed access to the title, icon and description views of the game_intro_benefit_row
 * layout. The static inflate methods build the view tree through ViewDataBinding.inflateInternal,
 * which creates the matching concrete binding. That binding passes the three views it found to the
 * protected constructor, which stores them in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class GameIntroBenefitRowBinding extends ViewDataBinding {
  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppTextView descriptionText;

  protected GameIntroBenefitRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTextView titleText, AppCompatImageView iconImage, AppTextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.descriptionText = descriptionText;
  }

  @NonNull
  public static GameIntroBenefitRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component from DataBindingUtil, which is null unless one was
    // registered there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GameIntroBenefitRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The row is attached to root only when attachToRoot is true. With false, a non-null root
    // still supplies the layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.game_intro_benefit_row, root, attachToRoot, component);
  }
}
