/*
 * Exposes the appearance layout's toolbar and theme radio group as typed final fields. Its inflate
 * methods hand the layout to the data binding library, which returns the generated implementation
 * bound to the new view tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lordenex.mindpal.R;

/**
 * Binding of activity_appearance, the appearance screen: its toolbar and the group of the three
 * theme choices. ActivityAppearanceBindingImpl builds it.
 */
public abstract class ActivityAppearanceBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RadioGroup themeGroup;

    /**
     * Protected, so only subclasses or the same package can build it; they pass views already
     * found in the inflated tree, and because the fields are final each binding keeps the same
     * views for its whole life.
     */
    protected ActivityAppearanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Toolbar toolbar,
            RadioGroup themeGroup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.themeGroup = themeGroup;
    }

    @NonNull
    public static ActivityAppearanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates to the four-argument form using DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAppearanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.activity_appearance into root, attaching it only when attachToRoot is
        // true, and returns the binding created for that layout.
        return ViewDataBinding.<ActivityAppearanceBinding>inflateInternal(inflater, R.layout.activity_appearance, root, attachToRoot, component);
    }
}
