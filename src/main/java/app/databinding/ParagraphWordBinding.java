/*
 * Holds the views of the word paragraph fragment: a scroll view, paragraph text, image title and
 * subtitle, and a continue button with separator. Both inflate overloads load
 * R.layout.fragment_paragraph_word, and the three-argument one supplies the default binding
 * component. The parent and attachToRoot flag follow LayoutInflater rules, so a fragment normally
 * passes its container with false and returns getRoot().
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ParagraphWordBinding extends ViewDataBinding {

    @NonNull
    public final AppButton continueButton;

    @NonNull
    public final View continueButtonSeparator;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppTextView paragraphText;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppTextView paragraphImgTitle;

    @NonNull
    public final AppTextView paragraphImgSubtitle;

    /**
     * Three parameters are AppTextViews, so only their position decides which text view becomes
     * paragraphText, paragraphImgTitle or paragraphImgSubtitle. A subclass passing them out of
     * order would compile and swap them.
     */
    protected ParagraphWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppButton continueButton, View continueButtonSeparator, NestedScrollView scrollView,
        AppTextView paragraphText, ConstraintLayout rootLayout, AppTextView paragraphImgTitle,
        AppTextView paragraphImgSubtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.continueButton = continueButton;
        this.continueButtonSeparator = continueButtonSeparator;
        this.scrollView = scrollView;
        this.paragraphText = paragraphText;
        this.rootLayout = rootLayout;
        this.paragraphImgTitle = paragraphImgTitle;
        this.paragraphImgSubtitle = paragraphImgSubtitle;
    }

    @NonNull
    public static ParagraphWordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component was set with DataBindingUtil.setDefaultComponent, or null if
        // none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ParagraphWordBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the view is added to root right away. A fragment container would
        // then reject the fragment manager's later add, because the view already has a parent.
        return (ParagraphWordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_paragraph_word, root, attachToRoot, component);
    }
}
