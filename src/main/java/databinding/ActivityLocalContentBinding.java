/*
 * Holds six views of the local content layout as typed final fields, the toolbar, title, header
 * image, content column, delete button and progress bar, and inflates that layout through the data
 * binding library. Callers fill and toggle these views directly; the binding itself sets none of
 * their values.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.button.MaterialButton;
import com.lordenex.mindpal.R;

/**
 * Binding of activity_local_content, the local content screen (about the app and science,
 * account deletion): toolbar, title, the column the paragraphs are added to, the delete button
 * and the progress shown while deleting. ActivityLocalContentBindingImpl builds it.
 */
public abstract class ActivityLocalContentBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView extraHeader;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final MaterialButton deleteButton;

    @NonNull
    public final ProgressBar progress;

    /**
     * The parameter order is fixed by the implementation, which passes binding slots 1 to 6 in
     * this same order; reordering parameters would feed views into the wrong fields or fail the
     * casts.
     */
    protected ActivityLocalContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Toolbar toolbar,
            TextView title,
            ImageView extraHeader,
            LinearLayout content,
            MaterialButton deleteButton,
            ProgressBar progress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.title = title;
        this.extraHeader = extraHeader;
        this.content = content;
        this.deleteButton = deleteButton;
        this.progress = progress;
    }

    @NonNull
    public static ActivityLocalContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses DataBindingUtil's default binding component for the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLocalContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.activity_local_content into root, attaching only when attachToRoot is
        // true, and returns its generated binding.
        return ViewDataBinding.<ActivityLocalContentBinding>inflateInternal(inflater, R.layout.activity_local_content, root, attachToRoot, component);
    }
}
