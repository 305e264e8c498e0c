/*
 * Holds the three text views of the word definition item layout and inflates that layout through
 * the data binding library, returning the binding cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class WordDefinitionItemBinding extends ViewDataBinding {

    @NonNull
    public final AppTextView wordText;

    @NonNull
    public final AppTextView definitionText;

    @NonNull
    public final AppTextView exampleText;

    /**
     * The subclass supplies the word, definition and example views in that order, and they are
     * stored as given.
     */
    protected WordDefinitionItemBinding(Object bindingComponent, View root, int localFieldCount, AppTextView wordText, AppTextView definitionText, AppTextView exampleText) {
        super(bindingComponent, root, localFieldCount);
        this.wordText = wordText;
        this.definitionText = definitionText;
        this.exampleText = exampleText;
    }

    @NonNull
    public static WordDefinitionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WordDefinitionItemBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns whatever binding inflateInternal creates for item_word_definition; if it does
        // not extend this class, the cast throws ClassCastException.
        return (WordDefinitionItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_word_definition, root, attachToRoot, component);
    }
}
