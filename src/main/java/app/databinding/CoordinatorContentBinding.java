package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * Base class for a coordinator content binding. It holds six views as final fields, set once here,
 * and has no inflate method.
 */
public abstract class CoordinatorContentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppButton actionButton;

  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final AppTextView messageText;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * A subclass must keep this order. titleText and messageText share a type, so a swap would not
   * fail.
   */
  protected CoordinatorContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, AppButton actionButton, AppTextView titleText,
      AppTextView messageText, CoordinatorLayout coordinatorLayout, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.actionButton = actionButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.coordinatorLayout = coordinatorLayout;
    this.rootLayout = rootLayout;
  }
}
