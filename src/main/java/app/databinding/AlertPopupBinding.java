/*
 * Holds the six views of the alert popup layout as public final fields that a concrete subclass
 * fills through the protected constructor. inflate resolves the default binding component and
 * delegates to inflateWithComponent, which inflates alert_popup_view through
 * ViewDataBinding.inflateInternal and casts the binding it gets back.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppButton;
import com.alrilin.android.views.custom.AppTextView;

public abstract class AlertPopupBinding extends ViewDataBinding {

    @NonNull
    public final AppTextView alertText;

    @NonNull
    public final AppTextView alertTitle;

    @NonNull
    public final AppButton button1;

    @NonNull
    public final AppButton button2;

    @NonNull
    public final LinearLayout customLayout;

    @NonNull
    public final CardView popupContainer;

    protected AlertPopupBinding(Object bindingComponent, View root, int localFieldCount, AppTextView alertText, AppTextView alertTitle, AppButton button1, AppButton button2, LinearLayout customLayout, CardView popupContainer) {
        super(bindingComponent, root, localFieldCount);
        this.alertText = alertText;
        this.alertTitle = alertTitle;
        this.button1 = button1;
        this.button2 = button2;
        this.customLayout = customLayout;
        this.popupContainer = popupContainer;
    }

    @NonNull
    public static AlertPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AlertPopupBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast assumes the binding created for alert_popup_view extends this class; if it does
        // not, a ClassCastException is thrown here.
        return (AlertPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.alert_popup_view, root, attachToRoot, component);
    }
}
