/*
 * Holds non-null references to the views of a screen with top and bottom LinearLayout containers,
 * four buttons, a message text and a CoordinatorLayout. The constructor forwards the binding
 * component, root and local field count to ViewDataBinding and stores each view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ScreenContentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final AppButton firstButton;

  @NonNull
  public final AppButton secondButton;

  /**
   * This is the AppButton from com.alrilin.android.views.custom, not the material AppButton the
   * other three buttons use. Code that handles all four buttons cannot give them one common
   * AppButton type.
   */
  @NonNull
  public final com.alrilin.android.views.custom.AppButton thirdButton;

  @NonNull
  public final AppButton fourthButton;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppTextView messageText;

  protected ScreenContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout topContainer, LinearLayout bottomContainer, AppButton firstButton,
      AppButton secondButton, com.alrilin.android.views.custom.AppButton thirdButton,
      AppButton fourthButton, CoordinatorLayout coordinatorLayout, AppTextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topContainer = topContainer;
    this.bottomContainer = bottomContainer;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.coordinatorLayout = coordinatorLayout;
    this.messageText = messageText;
  }
}
