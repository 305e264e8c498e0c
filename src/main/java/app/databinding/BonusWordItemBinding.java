/*
 * Binds the item_bonus_word layout to a text view and an image view, and gives callers static
 * inflate methods that return the binding already cast to this type. The three-argument inflate
 * fills in the default binding component and delegates to the four-argument one, which asks
 * ViewDataBinding to inflate the resource.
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

public abstract class BonusWordItemBinding extends ViewDataBinding {
  @NonNull
  public final AppTextView wordText;

  @NonNull
  public final AppCompatImageView bonusIcon;

  protected BonusWordItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTextView wordText, AppCompatImageView bonusIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wordText = wordText;
    this.bonusIcon = bonusIcon;
  }

  @NonNull
  public static BonusWordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BonusWordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result of inflateInternal is cast to this class, so a binding of any other class for
    // this layout makes the cast throw ClassCastException at runtime.
    return (BonusWordItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_bonus_word, root, attachToRoot, component);
  }
}
