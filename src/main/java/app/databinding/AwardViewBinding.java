/*
 * Holds typed references to the views of the view_award layout and creates instances by inflating
 * that layout. The two static inflate methods chain: the three-argument form fills in
 * DataBindingUtil's default component and defers to the four-argument form, which asks
 * ViewDataBinding.inflateInternal to inflate the layout and build the binding. The class is
 * abstract, so the object returned is whatever concrete subclass inflateInternal produces, and the
 * cast to AwardViewBinding is what lets callers reach its fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class AwardViewBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView image;
    @NonNull
    public final AppTextView text;
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final ImageView overlay;
    @NonNull
    public final AppTextView caption;

    /**
     * Takes views that are already resolved and stores each in the final field of the same name;
     * the local field count goes to ViewDataBinding unchanged.
     */
    protected AwardViewBinding(final Object _bindingComponent, final View _root,
            final int _localFieldCount, final FrameLayout container, final ImageView image,
            final AppTextView text, final ConstraintLayout content, final ImageView leftIcon,
            final ImageView badge, final FrameLayout frame, final ImageView overlay,
            final AppTextView caption) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.image = image;
        this.text = text;
        this.content = content;
        this.leftIcon = leftIcon;
        this.badge = badge;
        this.frame = frame;
        this.overlay = overlay;
        this.caption = caption;
    }

    @NonNull
    public static AwardViewBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AwardViewBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup root, final boolean attachToRoot,
            @Nullable final Object component) {
        // The cast throws ClassCastException if the binding built for R.layout.view_award is not
        // an AwardViewBinding.
        return (AwardViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_award, root, attachToRoot, component);
    }
}
