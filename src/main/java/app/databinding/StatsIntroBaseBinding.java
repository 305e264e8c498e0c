/*
 * Holds eleven views of a stats intro layout as public final fields set once by the protected
 * constructor: a ConstraintLayout, a guide view, a continue button, six images and two labels.
 * Subclasses supply the views; the class has no inflate helper or binding logic of its own.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class StatsIntroBaseBinding extends ViewDataBinding {
    /**
     * Need not be the inflated root: StatsIntroBinding passes the ConstraintLayout from its slot 3
     * here.
     */
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final View guideCurve;
    @NonNull
    public final AppButton continueButton;
    @NonNull
    public final AppCompatImageView curveView;
    @NonNull
    public final AppCompatImageView fitGradient;
    @NonNull
    public final AppCompatImageView gradientView;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final AppTextView mainLabel;
    @NonNull
    public final AppCompatImageView phoneView;
    @NonNull
    public final AppTextView secondaryLabel;
    @NonNull
    public final AppCompatImageView transView;

    /**
     * Six parameters share the AppCompatImageView type. A swap in the subclass call still compiles
     * but binds the wrong image to each field.
     */
    protected StatsIntroBaseBinding(Object component, View root, int visibility, ConstraintLayout rootView, View guideCurve, AppButton continueButton, AppCompatImageView curveView, AppCompatImageView fitGradient, AppCompatImageView gradientView, AppCompatImageView imageView, AppTextView mainLabel, AppCompatImageView phoneView, AppTextView secondaryLabel, AppCompatImageView transView) {
        super(component, root, visibility);
        this.rootView = rootView;
        this.guideCurve = guideCurve;
        this.continueButton = continueButton;
        this.curveView = curveView;
        this.fitGradient = fitGradient;
        this.gradientView = gradientView;
        this.imageView = imageView;
        this.mainLabel = mainLabel;
        this.phoneView = phoneView;
        this.secondaryLabel = secondaryLabel;
        this.transView = transView;
    }
}
