/*
 * Exposes the three views of the fragment_words_bottom_sheet layout: a FrameLayout container, a
 * ConstraintLayout that holds it, and a separate outsideClickView. It also provides static inflate
 * methods that build the binding from that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public abstract class WordsBottomSheetBinding extends ViewDataBinding {

    @NonNull public final FrameLayout containerFrame;
  @NonNull public final ConstraintLayout rootLayout;
  @NonNull public final View outsideClickView;

  /**
   * Fields are stored in parameter order, and WordsBottomSheetBindingImpl passes container, root
   * and outside view in exactly that order.
   */
  protected WordsBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout containerFrame, ConstraintLayout rootLayout, View outsideClickView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerFrame = containerFrame;
      this.rootLayout = rootLayout;
      this.outsideClickView = outsideClickView;
  }

    @NonNull
    public static WordsBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
  @NonNull
  @Deprecated
  public static WordsBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Casts the result of inflating fragment_words_bottom_sheet; when attachToRoot is true, the
    // inflated view is also added to root.
    return (WordsBottomSheetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_words_bottom_sheet, root, attachToRoot, component);
  }
}
