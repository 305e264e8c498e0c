/*
 * Wraps one row layout for a completed event: a title, a completed icon and the root
 * ConstraintLayout. The two inflate overloads follow LayoutInflater rules for parent and
 * attachment. A list adapter typically calls inflate(inflater, parent, false) to take layout
 * params from the parent without attaching the row.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class ItemBloxEventCompletedBinding extends ViewDataBinding {

    @NonNull
    public final AppTextView titleText;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView completedIcon;

    protected ItemBloxEventCompletedBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AppTextView titleText, ConstraintLayout rootLayout,
        AppCompatImageView completedIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.rootLayout = rootLayout;
        this.completedIcon = completedIcon;
    }

    @NonNull
    public static ItemBloxEventCompletedBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemBloxEventCompletedBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // If root is non-null and attachToRoot is false, root only supplies layout params. If
        // attachToRoot is true, the row is also added to root. If root is null, the XML root's
        // layout_* attributes are dropped.
        return (ItemBloxEventCompletedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_blox_event_completed, root, attachToRoot, component);
    }
}
