/*
 * Holds eleven views of the fragment_onboarding_prompt layout and inflates that layout into a
 * binding of this type. The views are two guidelines, three text views, three buttons, two images
 * and a content layout. Subclasses hand the views to the protected constructor, which stores each
 * one in the public field of the same name. The three-argument inflate supplies the default
 * binding component to the four-argument form.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class OnboardingPromptBinding extends ViewDataBinding {
    @NonNull
    public final Guideline guideTop;
    @NonNull
    public final Guideline guideBottom;
    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final AppButton nextButton;
    @NonNull
    public final AppButton personalizeButton;
    @NonNull
    public final AppButton dailyButton;
    @NonNull
    public final AppCompatImageView checkImage;
    @NonNull
    public final AppTextView personalizeText;
    @NonNull
    public final AppTextView dailyText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatImageView kolaImage;

    /**
     * Three AppButton, three AppTextView and two image parameters share types. Swapping two of
     * them compiles but stores the wrong view, so subclasses must keep this exact order.
     */
    protected OnboardingPromptBinding(Object component, View root, int visibility, Guideline guideTop, Guideline guideBottom, AppTextView titleText, AppButton nextButton, AppButton personalizeButton, AppButton dailyButton, AppCompatImageView checkImage, AppTextView personalizeText, AppTextView dailyText, ConstraintLayout contentLayout, AppCompatImageView kolaImage) {
        super(component, root, visibility);
        this.guideTop = guideTop;
        this.guideBottom = guideBottom;
        this.titleText = titleText;
        this.nextButton = nextButton;
        this.personalizeButton = personalizeButton;
        this.dailyButton = dailyButton;
        this.checkImage = checkImage;
        this.personalizeText = personalizeText;
        this.dailyText = dailyText;
        this.contentLayout = contentLayout;
        this.kolaImage = kolaImage;
    }

    @Deprecated
    @NonNull
    public static OnboardingPromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The cast relies on inflateInternal returning the binding tied to
        // fragment_onboarding_prompt. With attachToParent false, parent is used only for layout
        // parameters and the view is not added to it.
        return (OnboardingPromptBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_onboarding_prompt, parent, attachToParent, component);
    }

    @NonNull
    public static OnboardingPromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
