/*
 * Holds final references to an overlay View and a ProgressBar, which a subclass finds in the
 * inflated layout and passes to the protected constructor; it declares no inflate method and no
 * other state.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class OverlayProgressBaseBinding extends ViewDataBinding {
    @NonNull
    public final View backgroundOverlay;
    @NonNull
    public final ProgressBar progressBar;

    protected OverlayProgressBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View backgroundOverlay, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundOverlay = backgroundOverlay;
        this.progressBar = progressBar;
    }
}
