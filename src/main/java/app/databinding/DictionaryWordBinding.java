/*
 * Binds the fragment_dictionary_word layout to a button, text views, dividers, a container and a
 * RecyclerView for words, and returns the binding already cast to this type. Callers go through
 * the static inflate pair, where the three-argument form supplies the default binding component
 * before delegating. The protected constructor passes the root to ViewDataBinding before storing
 * each view in a final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class DictionaryWordBinding extends ViewDataBinding {
  @NonNull
  public final AppButton actionButton;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final AppTextView bodyText;

  /**
   * A RecyclerView draws no rows until a LayoutManager and an adapter are set on it; this binding
   * only keeps the reference, so that setup belongs to the code using it.
   */
  @NonNull
  public final RecyclerView wordList;

  @NonNull
  public final View bottomDivider;

  protected DictionaryWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton actionButton, View divider, ConstraintLayout contentLayout, AppTextView titleText,
      AppTextView bodyText, RecyclerView wordList, View bottomDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.wordList = wordList;
    this.bottomDivider = bottomDivider;
  }

  @NonNull
  public static DictionaryWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is null, LayoutInflater ignores attachToRoot and the inflated root view gets no
    // layout params from a parent, so pass the real parent with false when the parent will add the
    // view later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DictionaryWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (DictionaryWordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dictionary_word, root, attachToRoot, component);
  }
}
