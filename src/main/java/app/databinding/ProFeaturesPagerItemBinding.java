/*
 * Declares typed references to the views of a pro-features pager page: a LinearLayout container,
 * title, description and footer texts, a drawee image, a divider and a Space. The static inflate
 * methods inflate R.layout.item_pro_features_pager through ViewDataBinding.inflateInternal, which
 * builds the concrete subclass that fills these fields, and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.views.custom.AppTextView;

public abstract class ProFeaturesPagerItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final AppTextView descriptionText;
    @NonNull
    public final SimpleDraweeView image;
    @NonNull
    public final View divider;
    @NonNull
    public final AppTextView footerText;
    @NonNull
    public final Space spacer;

    protected ProFeaturesPagerItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout container, AppTextView titleText,
        AppTextView descriptionText, SimpleDraweeView image, View divider, AppTextView footerText,
        Space spacer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.image = image;
        this.divider = divider;
        this.footerText = footerText;
        this.spacer = spacer;
    }

    @NonNull
    public static ProFeaturesPagerItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null unless one was set through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ProFeaturesPagerItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true and root is non-null, the inflated page is added to root. With
        // a null root, the layout parameters of the page's root element are not applied.
        return (ProFeaturesPagerItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_pro_features_pager, root, attachToRoot, component);
    }
}
