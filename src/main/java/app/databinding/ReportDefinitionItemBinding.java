/*
 * Gives typed access to the views of the item_report_definition_list layout, among them a
 * LottieAnimationView, a ProgressBar and several AppTextView and icon views. Callers obtain it
 * through the static methods: the three-argument one supplies DataBindingUtil's default component
 * and delegates to the deprecated four-argument one, which has ViewDataBinding.inflateInternal
 * inflate the layout and return the concrete binding. The abstract constructor only forwards the
 * component, root and local field count to ViewDataBinding and keeps each view reference in a
 * final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class ReportDefinitionItemBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final View divider;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppTextView title;
    @NonNull
    public final AppTextView subtitle;
    @NonNull
    public final AppCompatImageView chevronIcon;
    @NonNull
    public final AppTextView value;
    @NonNull
    public final AppTextView label;

    /**
     * Arguments arrive in the order the fields are declared and each goes into the field of the
     * same name; swapping two arguments of the same type, such as title and subtitle, still
     * compiles but binds the wrong view.
     */
    protected ReportDefinitionItemBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount, final LottieAnimationView animationView,
            final View divider, final ProgressBar progressBar, final AppCompatImageView icon,
            final AppTextView title, final AppTextView subtitle,
            final AppCompatImageView chevronIcon, final AppTextView value, final AppTextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.divider = divider;
        this.progressBar = progressBar;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.chevronIcon = chevronIcon;
        this.value = value;
        this.label = label;
    }

    @NonNull
    public static ReportDefinitionItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated; the three-argument overload is the entry point that passes the default
     * component.
     */
    @Deprecated
    @NonNull
    public static ReportDefinitionItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot,
            @Nullable final Object component) {
        // The cast throws ClassCastException if the binding built for this layout is not a
        // ReportDefinitionItemBinding.
        return (ReportDefinitionItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_report_definition_list, root, attachToRoot, component);
    }
}
