/*
 * Holds the close button, title, body text and image of a tutorial popup, and inflates that popup
 * layout. Callers use inflate(inflater), which forwards to the deprecated overload with the
 * default binding component. That overload inflates R.layout.blox_popup_tutorial with no parent
 * and attachToRoot false, so the returned binding's root view is detached and the caller must
 * place it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class BloxPopupTutorialBinding extends ViewDataBinding {

    @NonNull
    public final AppButton closeButton;

    @NonNull
    public final AppTextView bodyText;

    /**
     * A Fresco view, so its image is set through Fresco's URI or controller API.
     */
    @NonNull
    public final SimpleDraweeView tutorialImage;

    @NonNull
    public final AppTextView titleText;

    @NonNull
    public final ConstraintLayout rootLayout;

    protected BloxPopupTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppButton closeButton, SimpleDraweeView tutorialImage, AppTextView titleText,
        ConstraintLayout rootLayout, AppTextView bodyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.tutorialImage = tutorialImage;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.bodyText = bodyText;
    }

    @NonNull
    public static BloxPopupTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // The default component is whatever was set with DataBindingUtil.setDefaultComponent, or
        // null if nothing was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BloxPopupTutorialBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the layout_* attributes on the XML root have no effect until the
        // view is added to a container.
        return (BloxPopupTutorialBinding) ViewDataBinding.inflateInternal(inflater, R.layout.blox_popup_tutorial, null, false, component);
    }
}
