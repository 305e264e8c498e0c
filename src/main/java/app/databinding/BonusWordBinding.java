/*
 * Abstract holder for the views of the fragment_bonus_word layout: a root ConstraintLayout, title
 * and subtitle text, a word list, an action button and two divider views. A subclass passes the
 * views to the protected constructor, which stores each one once in a public final field. The
 * static inflate methods inflate that layout and cast the binding they get back to this type.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public abstract class BonusWordBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.alrilin.android.views.custom.material.AppButton actionButton;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView wordList;
    @NonNull
    public final com.alrilin.android.views.custom.AppTextView subtitleText;
    @NonNull
    public final View topDivider;
    @NonNull
    public final com.alrilin.android.views.custom.AppTextView titleText;

    /**
     * The parameter order (rootLayout, titleText, subtitleText, wordList, actionButton,
     * topDivider, bottomDivider) differs from the field order. The two View parameters are
     * interchangeable to the compiler, so swapping them still compiles but binds the wrong
     * dividers.
     */
    protected BonusWordBinding(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout rootLayout
        , com.alrilin.android.views.custom.AppTextView titleText
        , com.alrilin.android.views.custom.AppTextView subtitleText
        , androidx.recyclerview.widget.RecyclerView wordList
        , com.alrilin.android.views.custom.material.AppButton actionButton
        , View topDivider
        , View bottomDivider
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.wordList = wordList;
        this.actionButton = actionButton;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Uses DataBindingUtil's default component, so callers need not supply one.
     */
    @NonNull
    public static BonusWordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static BonusWordBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout by id; the cast throws ClassCastException if the
        // binding it returns is not a BonusWordBinding.
        return (BonusWordBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bonus_word, root, attachToRoot, component);
    }
}
