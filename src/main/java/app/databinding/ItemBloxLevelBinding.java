/*
 * Gives typed access to four views of the item_blox_level layout: a card, a check image, a
 * container and a level text. The inflate pair turns that layout into a binding through
 * ViewDataBinding.inflateInternal. ChallengeItemBindingImpl in this package is a subclass that
 * supplies the four views from its mapped slots.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class ItemBloxLevelBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView checkImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppTextView levelText;

  /**
   * Views are stored in the order given, so a subclass must pass card, check image, container and
   * level text in that sequence.
   */
  protected ItemBloxLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, AppCompatImageView checkImage, ConstraintLayout container,
      AppTextView levelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.checkImage = checkImage;
    this.container = container;
    this.levelText = levelText;
  }

  @NonNull
  public static ItemBloxLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemBloxLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBloxLevelBinding>inflateInternal(inflater, R.layout.item_blox_level, root, attachToRoot, component);
  }
}
