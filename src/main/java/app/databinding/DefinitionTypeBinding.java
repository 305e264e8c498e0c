/*
 * Holds the single text view of the item_definition_type layout and offers static inflate methods
 * that return a typed binding for it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class DefinitionTypeBinding extends ViewDataBinding {

    @NonNull public final AppTextView typeText;

  protected DefinitionTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTextView typeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.typeText = typeText;
  }

    /**
     * Supplies the default DataBindingComponent from DataBindingUtil, so callers of this overload
     * need not pass one.
     */
    @NonNull
    public static DefinitionTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
  @NonNull
  @Deprecated
  public static DefinitionTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only if item_definition_type produces a DefinitionTypeBinding; with
    // attachToRoot true the inflated view is added to root, otherwise root only supplies layout
    // parameters.
    return (DefinitionTypeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_definition_type, root, attachToRoot, component);
  }
}
