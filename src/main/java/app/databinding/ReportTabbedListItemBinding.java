/*
 * Holds the icon, title, body and arrow views of the item_report_tabbed_list layout and inflates
 * that layout into a binding of this type. The protected constructor stores the four views a
 * subclass passes. The three-argument inflate fills in the default binding component and delegates
 * to the four-argument one.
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

public abstract class ReportTabbedListItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AppTextView titleView;
    @NonNull
    public final AppTextView bodyView;
    @NonNull
    public final AppCompatImageView arrowIcon;

    protected ReportTabbedListItemBinding(Object component, View root, int visibility, AppCompatImageView iconView, AppTextView titleView, AppTextView bodyView, AppCompatImageView arrowIcon) {
        super(component, root, visibility);
        this.iconView = iconView;
        this.titleView = titleView;
        this.bodyView = bodyView;
        this.arrowIcon = arrowIcon;
    }

    @Deprecated
    @NonNull
    public static ReportTabbedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Each call inflates a new view tree and returns its binding. When attachToParent is true,
        // the new root has already been added to parent.
        return (ReportTabbedListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_report_tabbed_list, parent, attachToParent, component);
    }

    @NonNull
    public static ReportTabbedListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
