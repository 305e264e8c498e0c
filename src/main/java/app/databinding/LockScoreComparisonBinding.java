/*
 * Typed holder for the views of the lock score comparison layout: root layout, divider, score text
 * and two buttons. The static inflate methods build a binding from
 * R.layout.layout_lock_score_comparison. The three-argument form supplies the default binding
 * component and delegates to the deprecated four-argument form, which hands the layout id to
 * ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class LockScoreComparisonBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final AppTextView scoreText;

  @NonNull
  public final AppButton primaryButton;

  @NonNull
  public final AppButton secondaryButton;

  protected LockScoreComparisonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, View divider, AppTextView scoreText, AppButton primaryButton,
      AppButton secondaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.scoreText = scoreText;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public static LockScoreComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LockScoreComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. When attachToRoot is true and root is non-null, LayoutInflater adds the
    // inflated tree to root; otherwise root only supplies layout parameters, if given.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_lock_score_comparison, root, attachToRoot, component);
  }
}
