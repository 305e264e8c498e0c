/*
 * Exposes the views of one tutorial pager item: a LinearLayout root, title and description texts,
 * and a Fresco SimpleDraweeView image. The constructor stores what a subclass passes, and the
 * static inflate methods create the binding from tutorial_pager_item.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.views.custom.AppTextView;

public abstract class TutorialPagerItemBinding extends ViewDataBinding {

    @NonNull public final LinearLayout rootLayout;
  @NonNull public final AppTextView titleText;
  @NonNull public final AppTextView descriptionText;
  @NonNull public final com.facebook.drawee.view.SimpleDraweeView image;

  protected TutorialPagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, AppTextView titleText, AppTextView descriptionText,
      SimpleDraweeView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
      this.titleText = titleText;
      this.descriptionText = descriptionText;
      this.image = image;
  }

    @NonNull
    public static TutorialPagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default DataBindingComponent from DataBindingUtil, so callers of this
        // overload need none.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
  @NonNull
  @Deprecated
  public static TutorialPagerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on tutorial_pager_item producing a TutorialPagerItemBinding; with
    // attachToRoot false, root only supplies layout parameters for the inflated view.
    return (TutorialPagerItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.tutorial_pager_item, root, attachToRoot, component);
  }
}
