/*
 * Keeps typed references to the fourteen views of a checklist layout so code can reach them
 * without searching the hierarchy. A subclass finds the views in the inflated tree and passes them
 * to the protected constructor. That constructor hands the binding component, root and local field
 * count to ViewDataBinding, then stores each view in a public final field. Nothing here observes
 * data or schedules a rebind; that work stays with ViewDataBinding and the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ChecklistBinding extends ViewDataBinding {
  @NonNull
  public final AppButton submitButton;

  @NonNull
  public final AppCompatCheckBox firstCheckBox;

  @NonNull
  public final AppCompatCheckBox secondCheckBox;

  @NonNull
  public final AppCompatCheckBox thirdCheckBox;

  @NonNull
  public final AppCompatCheckBox fourthCheckBox;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final AppCompatImageView iconFour;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final AppTextView titleText;

  /**
   * Views are matched by position, not by name, so a caller must pass them in exactly this order.
   * Swapping two of the four AppCompatCheckBox arguments would still compile but put each checkbox
   * in the wrong field.
   */
  protected ChecklistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton submitButton, AppCompatCheckBox firstCheckBox, AppCompatCheckBox secondCheckBox,
      AppCompatCheckBox thirdCheckBox, AppCompatCheckBox fourthCheckBox,
      AppCompatImageView iconOne, AppCompatImageView iconTwo, AppCompatImageView iconThree,
      AppCompatImageView iconFour, LinearLayout optionsContainer, View dividerOne, View dividerTwo,
      View dividerThree, AppTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.thirdCheckBox = thirdCheckBox;
    this.fourthCheckBox = fourthCheckBox;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.optionsContainer = optionsContainer;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.titleText = titleText;
  }
}
