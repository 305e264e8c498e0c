/*
 * Abstract holder for twenty-five views of an offers layout: constraint layouts, guidelines, two
 * progress bars, text views, material buttons, an icon and a toolbar. Each view arrives through
 * the protected constructor, which hands the component, root and field count to ViewDataBinding
 * and stores every view once in a public final field. Because the type is abstract and its
 * constructor protected, instances come only from subclasses, which choose how the views are
 * found.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.alrilin.android.views.custom.AppTextView;

public abstract class ProOffersLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout actionLayout;

  /**
   * One of two ProgressBar fields; it and progressBar differ only by name.
   */
  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final AppTextView actionText;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final AppTextView bodyText;

  @NonNull
  public final AppTextView counterText;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppTextView hintText;

  @NonNull
  public final MaterialButton playButton;

  @NonNull
  public final ConstraintLayout leftPanel;

  @NonNull
  public final AppTextView messageText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final ConstraintLayout secondaryLayout;

  @NonNull
  public final AppTextView subtitleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppTextView titleText;

  /**
   * The parameters follow the field order, but they are all positional and many share a type (six
   * ConstraintLayouts, seven AppTextViews, three MaterialButtons), so two swapped arguments of the
   * same type compile but bind the wrong views.
   */
  protected ProOffersLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionLayout, ProgressBar loadingBar, AppTextView actionText,
      Guideline bottomGuide, Guideline endGuide, Guideline startGuide,
      MaterialButton actionButton, ConstraintLayout bottomLayout, AppTextView bodyText,
      AppTextView counterText, ConstraintLayout footerLayout, ConstraintLayout headerLayout,
      AppCompatImageView iconImage, AppTextView hintText, MaterialButton playButton,
      ConstraintLayout leftPanel, AppTextView messageText, ProgressBar progressBar,
      MaterialButton secondaryButton, ConstraintLayout secondaryLayout, AppTextView subtitleText,
      Toolbar toolbar, MaterialButton closeButton, ConstraintLayout rootLayout,
      AppTextView titleText) {
    // The superclass receives only the component, root and local field count; the views are kept
    // here.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final, so this constructor is the one place it can be set.
    this.actionLayout = actionLayout;
    this.loadingBar = loadingBar;
    this.actionText = actionText;
    this.bottomGuide = bottomGuide;
    this.endGuide = endGuide;
    this.startGuide = startGuide;
    this.actionButton = actionButton;
    this.bottomLayout = bottomLayout;
    this.bodyText = bodyText;
    this.counterText = counterText;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.iconImage = iconImage;
    this.hintText = hintText;
    this.playButton = playButton;
    this.leftPanel = leftPanel;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.secondaryButton = secondaryButton;
    this.secondaryLayout = secondaryLayout;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
    this.closeButton = closeButton;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }
}
