/*
 * Exposes the account deletion dialog's input container and confirm button as typed final fields
 * and inflates the dialog layout through the data binding library. The confirmation field itself
 * is not held here; callers add it to inputContainer.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import com.lordenex.mindpal.R;

/**
 * Binding of dialog_delete_account, the account deletion dialog: the container the confirmation
 * field is added to and the confirm button. DialogDeleteAccountBindingImpl builds it.
 */
public abstract class DialogDeleteAccountBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout inputContainer;

    @NonNull
    public final MaterialButton confirmButton;

    /**
     * Its two view parameters arrive in the order of binding slots 1 and 2 from the
     * implementation, so their order must stay in step with it.
     */
    protected DialogDeleteAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout inputContainer,
            MaterialButton confirmButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputContainer = inputContainer;
        this.confirmButton = confirmButton;
    }

    @NonNull
    public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates with DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogDeleteAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.dialog_delete_account into root, attaching only when attachToRoot is
        // true.
        return ViewDataBinding.<DialogDeleteAccountBinding>inflateInternal(inflater, R.layout.dialog_delete_account, root, attachToRoot, component);
    }
}
