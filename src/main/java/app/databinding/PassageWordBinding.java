/*
 * Base binding for the fragment_passage_word layout, holding ten views as public final fields.
 * Subclasses give the views to the protected constructor in parameter order. The static inflate
 * methods inflate the layout through ViewDataBinding.inflateInternal and cast the returned binding
 * to this type, with the three-argument form supplying DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class PassageWordBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final AppButton continueButton;
    @androidx.annotation.NonNull
    public final View separator;
    @androidx.annotation.NonNull
    public final AppTextView titleText;
    @androidx.annotation.NonNull
    public final AppTextView bodyText;
    @androidx.annotation.NonNull
    public final AppTextView hintText;
    @androidx.annotation.NonNull
    public final ConstraintLayout containerLayout;
    @androidx.annotation.NonNull
    public final View spacer;
    @androidx.annotation.NonNull
    public final AppTextView firstWordText;
    @androidx.annotation.NonNull
    public final AppTextView secondWordText;
    @androidx.annotation.NonNull
    public final AppTextView thirdWordText;

    /**
     * Six parameters are AppTextViews (title, body, hint and the three word texts), so a
     * same-typed swap compiles but binds a field to the wrong view.
     */
    protected PassageWordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppButton continueButton, View separator, AppTextView titleText, AppTextView bodyText
        , AppTextView hintText, ConstraintLayout containerLayout, View spacer
        , AppTextView firstWordText, AppTextView secondWordText, AppTextView thirdWordText) {
        // Java requires this call before the final fields are set.
        super(_bindingComponent, _root, _localFieldCount);
        this.continueButton = continueButton;
        this.separator = separator;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.hintText = hintText;
        this.containerLayout = containerLayout;
        this.spacer = spacer;
        this.firstWordText = firstWordText;
        this.secondWordText = secondWordText;
        this.thirdWordText = thirdWordText;
    }

    @androidx.annotation.NonNull
    public static PassageWordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates to the four-argument form with the default component, which is null unless one
        // was set.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static PassageWordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding made for this layout is of another
        // type.
        return (PassageWordBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_passage_word, parent, attachToParent, bindingComponent);
    }
}
