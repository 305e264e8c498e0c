/*
 * Inflates the Blox layout through the data binding library. Unlike the other bindings it holds no
 * child views; the root, reached through getRoot, is all it exposes.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lordenex.mindpal.R;

/**
 * Binding of activity_blox, the Blox screen, whose root is the container the Blox fragment is
 * added to. ActivityBloxBindingImpl builds it.
 */
public abstract class ActivityBloxBinding extends ViewDataBinding {

    /**
     * Takes no view arguments because the layout has no views with ids to keep.
     */
    protected ActivityBloxBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityBloxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityBloxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.activity_blox into root, attaching it only when attachToRoot is true.
        return ViewDataBinding.<ActivityBloxBinding>inflateInternal(inflater, R.layout.activity_blox, root, attachToRoot, component);
    }
}
