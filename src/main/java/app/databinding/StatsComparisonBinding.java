/*
 * Holds non-null references to a stats comparison view: a title, a StatsComparisonProgress, and a
 * score text and label text for each side. The constructor forwards the binding component, root
 * and local field count to ViewDataBinding before storing them.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.StatsComparisonProgress;

public abstract class StatsComparisonBinding extends ViewDataBinding {
  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final StatsComparisonProgress comparisonProgress;

  @NonNull
  public final AppTextView leftScoreText;

  @NonNull
  public final AppTextView rightScoreText;

  @NonNull
  public final AppTextView leftLabelText;

  @NonNull
  public final AppTextView rightLabelText;

  /**
   * The four AppTextView parameters after comparisonProgress are distinguished only by position,
   * so swapping left and right texts would still compile.
   */
  protected StatsComparisonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTextView titleText, StatsComparisonProgress comparisonProgress, AppTextView leftScoreText,
      AppTextView rightScoreText, AppTextView leftLabelText, AppTextView rightLabelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.comparisonProgress = comparisonProgress;
    this.leftScoreText = leftScoreText;
    this.rightScoreText = rightScoreText;
    this.leftLabelText = leftLabelText;
    this.rightLabelText = rightLabelText;
  }
}
