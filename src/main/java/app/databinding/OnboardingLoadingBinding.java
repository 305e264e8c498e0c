/*
 * Holds typed references to the onboarding loading layout's progress view, logo image and message
 * text, and inflates R.layout.fragment_onboarding_loading into a binding. Both inflate entry
 * points end in ViewDataBinding.inflateInternal; the plain one simply supplies the default
 * component.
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
import com.alrilin.android.views.custom.AppProgressView;
import com.alrilin.android.views.custom.AppTextView;

/**
 * View binding for the onboarding loading layout.
 */
public abstract class OnboardingLoadingBinding extends ViewDataBinding {

    /**
     * The views definition
     */
    @NonNull
    public final AppProgressView progressView;

    /**
     * Like the other two views, this field is final and set only by the constructor.
     */
    @NonNull
    public final AppCompatImageView logoIcon;

    @NonNull
    public final AppTextView messageText;

    /**
     * Protected OnboardingLoadingBinding constructor
     */
    protected OnboardingLoadingBinding(Object component, final View view, final int localFieldCount
            , final AppCompatImageView appCompatImageView
            , final AppProgressView appProgressView
            , final AppTextView appTextView) {
        // super runs first, as Java requires, then each final field gets its one assignment. The
        // parameter order (image, progress view, text) differs from the field declaration order,
        // so callers must pass arguments in this order.
        super(component, view, localFieldCount);
        this.logoIcon = appCompatImageView;
        this.progressView = appProgressView;
        this.messageText = appTextView;
    }

    /**
     * Inflate OnboardingLoadingBinding with the default component
     */
    @NonNull
    public static OnboardingLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        // Uses DataBindingUtil's default component, which may be null when the app sets none.
        return inflateWithComponent(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate OnboardingLoadingBinding with the given component
     */
    @Deprecated
    @NonNull
    public static OnboardingLoadingBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup container, boolean attachToParent,
                                                                @Nullable Object component) {
        // When attachToParent is true the inflated root is added to container. When it is false,
        // container only supplies layout parameters and may be null.
        return ViewDataBinding.<OnboardingLoadingBinding>inflateInternal(inflater,
                R.layout.fragment_onboarding_loading,
                container,
                attachToParent,
                component);
    }
}
