/*
 * Gives typed access to the title, subtitle, body text and icon of the item_report_passage_list
 * layout. The inflate methods inflate that layout through ViewDataBinding.inflateInternal. The
 * concrete binding it creates passes the four views to the protected constructor, which keeps them
 * in final fields.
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

public abstract class ReportPassageItemBinding extends ViewDataBinding {
  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final AppTextView subtitleText;

  @NonNull
  public final AppTextView bodyText;

  @NonNull
  public final AppCompatImageView iconImage;

  protected ReportPassageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTextView titleText, AppTextView subtitleText, AppTextView bodyText,
      AppCompatImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
    this.iconImage = iconImage;
  }

  @NonNull
  public static ReportPassageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Shorthand for the four-argument overload with DataBindingUtil's default component, so both
    // entry points inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReportPassageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null root, root supplies the layout params but the item
    // stays detached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_report_passage_list, root, attachToRoot, component);
  }
}
