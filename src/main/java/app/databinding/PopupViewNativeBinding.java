/*
 * Exposes five views of the popup_view_native layout (a title, two buttons, an image and a label)
 * and inflates that layout through ViewDataBinding.inflateInternal. PopupViewNativeBindingImpl in
 * this package extends this class and supplies the views from its mapped slots. The three-argument
 * inflate fills in the default DataBindingComponent and forwards to the deprecated overload.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class PopupViewNativeBinding extends ViewDataBinding {
  @NonNull
  public final AppTextView alertTitle;

  @NonNull
  public final AppCompatImageButton secondaryButton;

  @NonNull
  public final AppButton primaryButton;

  @NonNull
  public final ImageView popupImage;

  @NonNull
  public final AppTextView popupLabel;

  /**
   * Subclasses must pass views in this order. alertTitle comes before secondaryButton here, although
   * it is declared first only by chance of naming.
   */
  protected PopupViewNativeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTextView alertTitle, AppCompatImageButton secondaryButton, AppButton primaryButton,
      ImageView popupImage, AppTextView popupLabel) {
    // Each argument goes straight into a final field without a check. A wrong view type therefore
    // surfaces at the subclass's cast, not here.
    super(_bindingComponent, _root, _localFieldCount);
    this.alertTitle = alertTitle;
    this.secondaryButton = secondaryButton;
    this.primaryButton = primaryButton;
    this.popupImage = popupImage;
    this.popupLabel = popupLabel;
  }

  @NonNull
  public static PopupViewNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupViewNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id determines which binding class inflateInternal creates; the type argument only
    // fixes the static return type.
    return ViewDataBinding.<PopupViewNativeBinding>inflateInternal(inflater, R.layout.popup_view_native, root, attachToRoot, component);
  }
}
