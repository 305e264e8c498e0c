/*
 * Exposes the 24 views of the onboarding scene layout as public final fields, from buttons and
 * text to a KoalaSprite, a Lottie animation view, a Fresco SimpleDraweeView and a set of decor
 * images. A concrete subclass hands them in through the protected constructor. inflate takes the
 * default binding component and delegates to inflateWithComponent, which inflates
 * fragment_onboarding_scene through ViewDataBinding.inflateInternal and casts the result to this
 * type.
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

import com.airbnb.lottie.LottieAnimationView;
import com.lordenex.mindpal.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.alrilin.android.views.custom.AppProgressView;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.KoalaSprite;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class OnboardingSceneBinding extends ViewDataBinding {

    @NonNull
    public final AppButton continueButton;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View sceneBackground;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final KoalaSprite koalaSprite;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final AppCompatImageView logoImage;

    @NonNull
    public final AppButton primaryButton;

    @NonNull
    public final AppButton secondaryButton;

    @NonNull
    public final AppTextView titleText;

    @NonNull
    public final AppButton skipButton;

    @NonNull
    public final AppTextView subtitleText;

    @NonNull
    public final AppProgressView progressView;

    @NonNull
    public final AppCompatImageView decorImageOne;

    @NonNull
    public final AppCompatImageView decorImageTwo;

    @NonNull
    public final AppCompatImageView decorImageThree;

    @NonNull
    public final AppCompatImageView decorImageFour;

    @NonNull
    public final SimpleDraweeView photoView;

    @NonNull
    public final AppCompatImageView decorImageFive;

    @NonNull
    public final AppCompatImageView decorImageSix;

    @NonNull
    public final AppCompatImageView decorImageSeven;

    @NonNull
    public final AppCompatImageView decorImageEight;

    @NonNull
    public final AppCompatImageView gradientBackground;

    @NonNull
    public final View dividerView;

    /**
     * A ConstraintLayout Guideline, which positions other views and draws nothing itself.
     */
    @NonNull
    public final Guideline guideline;

    protected OnboardingSceneBinding(Object bindingComponent, View root, int localFieldCount, AppButton continueButton, View sceneBackground, ConstraintLayout rootLayout, KoalaSprite koalaSprite, LottieAnimationView lottieView, AppCompatImageView logoImage, AppButton primaryButton, AppButton secondaryButton, AppTextView titleText, AppButton skipButton, AppTextView subtitleText, AppProgressView progressView, AppCompatImageView decorImageOne, AppCompatImageView decorImageTwo, AppCompatImageView decorImageThree, AppCompatImageView decorImageFour, SimpleDraweeView photoView, AppCompatImageView decorImageFive, AppCompatImageView decorImageSix, AppCompatImageView decorImageSeven, AppCompatImageView decorImageEight, AppCompatImageView gradientBackground, View dividerView, Guideline guideline) {
        super(bindingComponent, root, localFieldCount);
        this.continueButton = continueButton;
        this.sceneBackground = sceneBackground;
        this.rootLayout = rootLayout;
        this.koalaSprite = koalaSprite;
        this.lottieView = lottieView;
        this.logoImage = logoImage;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
        this.skipButton = skipButton;
        this.subtitleText = subtitleText;
        this.progressView = progressView;
        this.decorImageOne = decorImageOne;
        this.decorImageTwo = decorImageTwo;
        this.decorImageThree = decorImageThree;
        this.decorImageFour = decorImageFour;
        this.photoView = photoView;
        this.decorImageFive = decorImageFive;
        this.decorImageSix = decorImageSix;
        this.decorImageSeven = decorImageSeven;
        this.decorImageEight = decorImageEight;
        this.gradientBackground = gradientBackground;
        this.dividerView = dividerView;
        this.guideline = guideline;
    }

    @NonNull
    public static OnboardingSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns whatever component was last set as the DataBindingUtil
        // default, possibly null, and the inflated binding uses it for its adapters.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, yet inflate still routes through it, so both paths inflate the same
     * layout with the same arguments.
     */
    @Deprecated
    @NonNull
    public static OnboardingSceneBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout with the given parent and attach flag and returns
        // the binding created for it; the cast throws ClassCastException if that binding does not
        // extend this class.
        return (OnboardingSceneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_onboarding_scene, root, attachToRoot, component);
    }
}
