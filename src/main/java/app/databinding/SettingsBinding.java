/*
 * Abstract holder for the views of the fragment_settings layout: an app bar, a title text, a
 * settings RecyclerView and a toolbar. A subclass passes them to the protected constructor, which
 * stores each one in a public final field. The static inflate methods inflate that layout and cast
 * the binding they get back to this type.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public abstract class SettingsBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView settingsList;
    @NonNull
    public final com.alrilin.android.views.custom.AppTextView titleText;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * The parameter order is appBar, titleText, settingsList, toolbar, which differs from the
     * field declaration order.
     */
    protected SettingsBinding(Object bindingComponent, View root, int localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , com.alrilin.android.views.custom.AppTextView titleText
        , androidx.recyclerview.widget.RecyclerView settingsList
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.titleText = titleText;
        this.settingsList = settingsList;
        this.toolbar = toolbar;
    }

    /**
     * Delegates with DataBindingUtil's default component.
     */
    @NonNull
    public static SettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SettingsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if inflating fragment_settings yields a binding of
        // another type.
        return (SettingsBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
    }
}
