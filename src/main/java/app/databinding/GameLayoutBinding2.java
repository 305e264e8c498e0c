/*
 * Holds typed references to the views of a game screen layout. These include a guideline, an
 * image, a content area with action and secondary buttons, and a header with text plus back,
 * settings and close buttons. Left, middle and right panels each have a frame with text or
 * buttons, followed by a bottom area, next, previous and help buttons, a submit button, a footer
 * panel and a TaskCircle. The class is abstract and has no inflate method or bound variables, so a
 * subclass supplies every view through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.TaskCircle;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * Every view field is public, final and marked non-null, so a subclass must pass a real view for
 * each parameter, and no field can be reassigned after construction.
 */
public abstract class GameLayoutBinding2 extends ViewDataBinding {

    @NonNull public final androidx.constraintlayout.widget.Guideline guideline;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView imageView;
  @NonNull public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
  @NonNull public final com.alrilin.android.views.custom.material.AppButton actionButton;
  @NonNull public final AppTextView titleText;
  @NonNull public final ImageButton backButton;
  @NonNull public final ImageButton settingsButton;
  @NonNull public final ImageButton closeButton;
  @NonNull public final com.alrilin.android.views.custom.material.AppButton secondaryButton;
  @NonNull public final LinearLayout leftPanel;
  @NonNull public final FrameLayout leftFrame;
  @NonNull public final AppTextView leftText;
  @NonNull public final LinearLayout middlePanel;
  @NonNull public final com.alrilin.android.views.custom.material.AppButton middleButton;
  @NonNull public final AppTextView middleText;
  @NonNull public final FrameLayout middleFrame;
  @NonNull public final ConstraintLayout bottomLayout;
  @NonNull public final com.alrilin.android.views.custom.AppTextView bottomText;
  @NonNull public final LinearLayout rightPanel;
  @NonNull public final ImageButton rightButton;
  @NonNull public final com.alrilin.android.views.custom.material.AppButton rightActionButton;
  @NonNull public final FrameLayout rightFrame;
  @NonNull public final ImageButton nextButton;
  @NonNull public final ImageButton previousButton;
  @NonNull public final ImageButton helpButton;
  @NonNull public final AppButton submitButton;
  @NonNull public final LinearLayout footerPanel;
  @NonNull public final TaskCircle taskCircle;
  @NonNull public final ConstraintLayout headerLayout;
  @NonNull public final AppTextView headerText;

  /**
   * Of the thirty view parameters, seven are ImageButtons, five AppButtons and five AppTextViews.
   * Type checking therefore cannot catch two same-typed views passed in swapped positions, so a
   * subclass must follow this exact order.
   */
  protected GameLayoutBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, AppCompatImageView imageView, ConstraintLayout contentLayout,
      AppButton actionButton, AppTextView titleText, ImageButton backButton,
      ImageButton settingsButton, ImageButton closeButton, AppButton secondaryButton,
      LinearLayout leftPanel, FrameLayout leftFrame, AppTextView leftText, LinearLayout middlePanel,
      AppButton middleButton, AppTextView middleText, FrameLayout middleFrame,
      ConstraintLayout bottomLayout, AppTextView bottomText, LinearLayout rightPanel,
      ImageButton rightButton, AppButton rightActionButton, FrameLayout rightFrame,
      ImageButton nextButton, ImageButton previousButton, ImageButton helpButton,
      AppButton submitButton, LinearLayout footerPanel, TaskCircle taskCircle,
      ConstraintLayout headerLayout, AppTextView headerText) {
    // _localFieldCount goes to ViewDataBinding as the number of observed fields; the view fields
    // are assigned only after that call returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
      this.imageView = imageView;
      this.contentLayout = contentLayout;
      this.actionButton = actionButton;
      this.titleText = titleText;
      this.backButton = backButton;
    this.settingsButton = settingsButton;
    this.closeButton = closeButton;
    this.secondaryButton = secondaryButton;
    this.leftPanel = leftPanel;
    this.leftFrame = leftFrame;
    this.leftText = leftText;
    this.middlePanel = middlePanel;
    this.middleButton = middleButton;
    this.middleText = middleText;
    this.middleFrame = middleFrame;
    this.bottomLayout = bottomLayout;
      this.bottomText = bottomText;
    this.rightPanel = rightPanel;
    this.rightButton = rightButton;
    this.rightActionButton = rightActionButton;
    this.rightFrame = rightFrame;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.helpButton = helpButton;
    this.submitButton = submitButton;
    this.footerPanel = footerPanel;
    this.taskCircle = taskCircle;
      this.headerLayout = headerLayout;
      this.headerText = headerText;
  }

}
