/*
 * Exposes a single FrameLayout, container, as a typed field of an abstract data binding; the
 * constructor passes the component, root and field count to ViewDataBinding and stores the view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    protected FrameBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount, final FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
