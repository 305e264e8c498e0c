/*
 * Declares the typed views of the pro-success screen: gradient, curve, spark, badge and kola
 * images, top and bottom texts, a continue button, a container and two guide views. The
 * constructor only stores what a subclass passes, and this class defines no inflate methods.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ProSuccessBinding extends ViewDataBinding {

    /**
     * The two guide fields are plain Views; ProSuccessBindingImpl fills them from the guideCurve
     * and guideText ids.
     */
    @NonNull public final View guideCurveView;
  @NonNull public final View guideTextView;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView sparkImageView;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView badgeView;
  @NonNull public final ConstraintLayout containerLayout;
  @NonNull public final com.alrilin.android.views.custom.material.AppButton continueButton;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView curveView;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView gradientView;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView kolaView;
  @NonNull public final com.alrilin.android.views.custom.AppTextView bottomTextView;
  @NonNull public final com.alrilin.android.views.custom.AppTextView topTextView;

  /**
   * Five parameters are AppCompatImageViews and two are AppTextViews, so swapped arguments of the
   * same type still compile; a subclass must keep this order.
   */
  protected ProSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View guideCurveView, View guideTextView, AppCompatImageView sparkImageView,
      AppCompatImageView badgeView, ConstraintLayout containerLayout, AppButton continueButton,
      AppCompatImageView curveView, AppCompatImageView gradientView, AppCompatImageView kolaView,
      AppTextView bottomTextView, AppTextView topTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideCurveView = guideCurveView;
    this.guideTextView = guideTextView;
      this.sparkImageView = sparkImageView;
      this.badgeView = badgeView;
    this.containerLayout = containerLayout;
      this.continueButton = continueButton;
      this.curveView = curveView;
      this.gradientView = gradientView;
    this.kolaView = kolaView;
    this.bottomTextView = bottomTextView;
    this.topTextView = topTextView;
  }
}
