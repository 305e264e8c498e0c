/*
 * Holds direct, typed references to the views of one card-style layout so callers can reach them
 * without findViewById. It is abstract: a subclass looks the views up and hands them to the
 * protected constructor, which stores each one in a public final field. The base ViewDataBinding
 * receives the binding component, root view and count of observed fields. No inflate helpers or
 * binding logic are declared here, so each field is set once, at construction, and never changes
 * afterward.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;

public abstract class CardLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat headerLayout;

  @NonNull
  public final AppTextView titleText;

  @NonNull
  public final LinearLayoutCompat bodyLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CardView topCard;

  @NonNull
  public final LinearLayoutCompat rowLayout;

  @NonNull
  public final AppTextView valueOne;

  @NonNull
  public final AppTextView valueTwo;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppTextView captionOne;

  @NonNull
  public final AppTextView captionTwo;

  @NonNull
  public final CardView bottomCard;

  @NonNull
  public final LinearLayoutCompat footerLayout;

  @NonNull
  public final AppTextView footerText;

  @NonNull
  public final ConstraintLayout panelOne;

  @NonNull
  public final ConstraintLayout panelTwo;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final ConstraintLayout panelThree;

  @NonNull
  public final AppTextView detailOne;

  @NonNull
  public final AppTextView detailTwo;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  /**
   * A Guideline is a zero-size ConstraintLayout helper that only positions other views and draws
   * nothing.
   */
  @NonNull
  public final Guideline guideline;

  protected CardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat headerLayout, AppTextView titleText, LinearLayoutCompat bodyLayout,
      ConstraintLayout rootLayout, CardView topCard, LinearLayoutCompat rowLayout,
      AppTextView valueOne, AppTextView valueTwo, AppCompatImageView iconView,
      AppTextView captionOne, AppTextView captionTwo, CardView bottomCard,
      LinearLayoutCompat footerLayout, AppTextView footerText, ConstraintLayout panelOne,
      ConstraintLayout panelTwo, AppCompatImageView badgeIcon, ConstraintLayout panelThree,
      AppTextView detailOne, AppTextView detailTwo, View dividerTop, View dividerBottom,
      Guideline guideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.bodyLayout = bodyLayout;
    this.rootLayout = rootLayout;
    this.topCard = topCard;
    this.rowLayout = rowLayout;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.iconView = iconView;
    this.captionOne = captionOne;
    this.captionTwo = captionTwo;
    this.bottomCard = bottomCard;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.badgeIcon = badgeIcon;
    this.panelThree = panelThree;
    this.detailOne = detailOne;
    this.detailTwo = detailTwo;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.guideline = guideline;
  }
}
