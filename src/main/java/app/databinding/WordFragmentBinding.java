/*
 * Binds the fragment_word layout to its views, among them a Lottie animation, a nested scroll
 * area, progress bars, buttons, text views and a word RecyclerView. The static inflate pair builds
 * it: the three-argument form looks up the default binding component and forwards it to the
 * four-argument form. That form inflates R.layout.fragment_word through ViewDataBinding and casts
 * the result. The protected constructor passes the root to ViewDataBinding, then stores each view
 * in a public final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class WordFragmentBinding extends ViewDataBinding {
  /**
   * A LottieAnimationView plays nothing until it is given a composition, from a resource or an
   * asset, and then started by playAnimation or autoPlay; the binding only holds the view.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final View topDivider;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final View bottomDivider;

  /**
   * A NestedScrollView accepts only one direct child and throws IllegalStateException if a second
   * is added, so scrolling content must sit under a single container.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppTextView descriptionText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayoutCompat actionsLayout;

  @NonNull
  public final ProgressBar secondaryProgress;

  @NonNull
  public final AppButton actionButton;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final AppTextView headerText;

  /**
   * The list draws no rows until a LayoutManager and an adapter are set on it.
   */
  @NonNull
  public final RecyclerView wordList;

  @NonNull
  public final ConstraintLayout emptyLayout;

  protected WordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, AppCompatImageButton closeButton, View topDivider,
      ProgressBar loadingBar, View bottomDivider, NestedScrollView scrollView,
      AppTextView descriptionText, ConstraintLayout contentLayout, LinearLayoutCompat actionsLayout,
      ProgressBar secondaryProgress, AppButton actionButton, ConstraintLayout footerLayout,
      AppTextView headerText, RecyclerView wordList, ConstraintLayout emptyLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.closeButton = closeButton;
    this.topDivider = topDivider;
    this.loadingBar = loadingBar;
    this.bottomDivider = bottomDivider;
    this.scrollView = scrollView;
    this.descriptionText = descriptionText;
    this.contentLayout = contentLayout;
    this.actionsLayout = actionsLayout;
    this.secondaryProgress = secondaryProgress;
    this.actionButton = actionButton;
    this.footerLayout = footerLayout;
    this.headerText = headerText;
    this.wordList = wordList;
    this.emptyLayout = emptyLayout;
  }

  /**
   * Pass the real parent as root with attachToRoot false when a fragment or parent adds the view
   * later; with a null root, attachToRoot is ignored and the root view gets no parent layout
   * params.
   */
  @NonNull
  public static WordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A binding of any other class returned for this layout makes this cast throw
    // ClassCastException.
    return (WordFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_word, root, attachToRoot, component);
  }
}
