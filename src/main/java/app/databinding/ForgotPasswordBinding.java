/*
 * Declares typed, public final references to the ten views of the forgot-password screen. They are
 * set once through the protected constructor, which a subclass calls after mapping the inflated
 * layout. No inflate factory is declared here, so instances come from a subclass such as
 * ForgotPasswordBindingImpl.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.alrilin.android.views.custom.AppEditText;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ForgotPasswordBinding extends ViewDataBinding {

  // views
  @NonNull
  public final AppEditText emailEditText;
  @NonNull
  public final TextInputLayout emailTextField;
  @NonNull
  public final AppButton continueButton;
  @NonNull
  public final AppTextView headerText;
  @NonNull
  public final Guideline guideEnd;
  @NonNull
  public final Guideline guideStart;
  /**
   * loadingLayer and preLShadow are held only as plain View, so callers get no subtype methods on
   * them without a cast.
   */
  @NonNull
  public final View loadingLayer;
  @NonNull
  public final View preLShadow;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final AppTextView toolbarTitle;

  // methods
  
  protected ForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppEditText emailEditText, TextInputLayout emailTextField,
      AppButton continueButton, AppTextView headerText, Guideline guideEnd,
      Guideline guideStart, View loadingLayer, View preLShadow, Toolbar toolbar,
      AppTextView toolbarTitle) {
    // guideEnd and guideStart share a type, as do loadingLayer and preLShadow, and headerText and
    // toolbarTitle. A swapped argument still compiles, so subclasses must keep this parameter
    // order.
    super(_bindingComponent, _root, _localFieldCount);
    this.emailEditText = emailEditText;
    this.emailTextField = emailTextField;
    this.continueButton = continueButton;
    this.headerText = headerText;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.loadingLayer = loadingLayer;
    this.preLShadow = preLShadow;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

}
