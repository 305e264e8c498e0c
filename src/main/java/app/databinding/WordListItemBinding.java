/*
 * Gives typed access to the word text, answer icon and answer text of the item_report_word_list
 * layout. The three-argument inflate adds the default binding component and delegates to the
 * four-argument form, which inflates the layout and returns its binding. The constructor just
 * stores the three views a subclass passes in.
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

public abstract class WordListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppTextView wordText;

  @NonNull
  public final AppCompatImageView answerIcon;

  @NonNull
  public final AppTextView answerText;

  protected WordListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTextView wordText, AppCompatImageView answerIcon, AppTextView answerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wordText = wordText;
    this.answerIcon = answerIcon;
    this.answerText = answerText;
  }

  @NonNull
  public static WordListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WordListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned object is whichever binding class the data binding mapper registers for this
    // layout, cast to this type.
    return inflateInternal(inflater, R.layout.item_report_word_list, root, attachToRoot, component);
  }
}
