/*
 * Holds eleven views of a stats screen. These are two guidelines, header and title texts, main and
 * retry buttons, a stats item list, a progress bar, a toolbar, and a no-internet container with
 * its hint. The class declares no inflate method. StatsBindingImpl in this package is the subclass
 * that maps the layout and passes the views in.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class StatsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideButton;

  @NonNull
  public final Guideline guideStats;

  @NonNull
  public final AppTextView headerTitle;

  @NonNull
  public final AppButton mainButton;

  @NonNull
  public final ConstraintLayout noInternetContainer;

  @NonNull
  public final LinearLayoutCompat noInternetHint;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppButton retryButton;

  @NonNull
  public final LinearLayoutCompat statsItems;

  @NonNull
  public final AppTextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow the field declaration order, and each is stored as given in a final field.
   * StatsBindingImpl depends on this order when it casts its slots.
   */
  protected StatsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideButton, Guideline guideStats, AppTextView headerTitle, AppButton mainButton,
      ConstraintLayout noInternetContainer, LinearLayoutCompat noInternetHint,
      ProgressBar progressBar, AppButton retryButton, LinearLayoutCompat statsItems,
      AppTextView title, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideButton = guideButton;
    this.guideStats = guideStats;
    this.headerTitle = headerTitle;
    this.mainButton = mainButton;
    this.noInternetContainer = noInternetContainer;
    this.noInternetHint = noInternetHint;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
    this.statsItems = statsItems;
    this.title = title;
    this.toolbar = toolbar;
  }
}
