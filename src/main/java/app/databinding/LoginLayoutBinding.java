/*
 * Holds non-null typed references to the views of the login layout. These are the email and
 * password fields, each an edit text with its TextInputLayout, the login and signup buttons, the
 * consent, forgot-password and header texts, two guidelines, a toolbar and two plain View layers.
 * The constructor forwards the binding component, root and local field count to ViewDataBinding
 * and stores each view in the field of the same name.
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

public abstract class LoginLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppButton loginButton;

  @NonNull
  public final AppButton signupButton;

  @NonNull
  public final AppTextView consentLabel;

  @NonNull
  public final AppEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextField;

  @NonNull
  public final AppTextView forgotPasswordText;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final AppTextView headerTitle;

  @NonNull
  public final View loadingLayer;

  @NonNull
  public final AppEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTextField;

  @NonNull
  public final View preLoadShadow;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Many parameters share a type: two AppButtons, three AppTextViews, two AppEditTexts, two
   * TextInputLayouts, two Guidelines and two Views. The caller's argument order alone decides
   * which view lands in which field, so swapping guideEnd and guideStart would still compile.
   */
  protected LoginLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton loginButton, AppButton signupButton, AppTextView consentLabel,
      AppEditText emailEditText, TextInputLayout emailTextField, AppTextView forgotPasswordText,
      Guideline guideEnd, Guideline guideStart, AppTextView headerTitle, View loadingLayer,
      AppEditText passwordEditText, TextInputLayout passwordTextField, View preLoadShadow,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.signupButton = signupButton;
    this.consentLabel = consentLabel;
    this.emailEditText = emailEditText;
    this.emailTextField = emailTextField;
    this.forgotPasswordText = forgotPasswordText;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.headerTitle = headerTitle;
    this.loadingLayer = loadingLayer;
    this.passwordEditText = passwordEditText;
    this.passwordTextField = passwordTextField;
    this.preLoadShadow = preLoadShadow;
    this.toolbar = toolbar;
  }
}
