/*
 * Base binding for the popup_sharing layout. It exposes the close and copy-link buttons, the
 * action container, the root, the title and eight share buttons as public final fields. A subclass
 * passes them to the protected constructor in a fixed order. The static inflate methods inflate
 * the layout through ViewDataBinding.inflateInternal and cast the returned binding to this type,
 * with the short form using DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class PopupSharingBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final ImageButton closeButton;
    @androidx.annotation.NonNull
    public final AppButton copyLinkButton;
    @androidx.annotation.NonNull
    public final LinearLayout actionsContainer;
    @androidx.annotation.NonNull
    public final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final AppTextView titleText;
    @androidx.annotation.NonNull
    public final AppCompatImageButton facebookButton;
    @androidx.annotation.NonNull
    public final AppCompatImageButton mailButton;
    @androidx.annotation.NonNull
    public final AppCompatImageButton moreButton;
    @androidx.annotation.NonNull
    public final AppCompatImageButton smsButton;
    @androidx.annotation.NonNull
    public final AppCompatImageButton telegramButton;
    @androidx.annotation.NonNull
    public final AppCompatImageButton twitterButton;
    @androidx.annotation.NonNull
    public final AppCompatImageButton viberButton;
    @androidx.annotation.NonNull
    public final AppCompatImageButton whatsappButton;

    /**
     * The eight AppCompatImageButton parameters run in name order (facebook, mail, more, sms,
     * telegram, twitter, viber, whatsapp). Any two of them swapped still compile but attach each
     * field to the other button.
     */
    protected PopupSharingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton closeButton, AppButton copyLinkButton, LinearLayout actionsContainer
        , ConstraintLayout rootLayout, AppTextView titleText, AppCompatImageButton facebookButton
        , AppCompatImageButton mailButton, AppCompatImageButton moreButton
        , AppCompatImageButton smsButton, AppCompatImageButton telegramButton
        , AppCompatImageButton twitterButton, AppCompatImageButton viberButton
        , AppCompatImageButton whatsappButton) {
        // The super call must come first; the thirteen fields are then each assigned once.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.copyLinkButton = copyLinkButton;
        this.actionsContainer = actionsContainer;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.facebookButton = facebookButton;
        this.mailButton = mailButton;
        this.moreButton = moreButton;
        this.smsButton = smsButton;
        this.telegramButton = telegramButton;
        this.twitterButton = twitterButton;
        this.viberButton = viberButton;
        this.whatsappButton = whatsappButton;
    }

    @androidx.annotation.NonNull
    public static PopupSharingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Supplies DataBindingUtil's default component, which is null unless one has been set.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static PopupSharingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object bindingComponent) {
        // Throws ClassCastException if the binding built for popup_sharing is not a
        // PopupSharingBinding.
        return (PopupSharingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.popup_sharing, parent, attachToParent, bindingComponent);
    }
}
