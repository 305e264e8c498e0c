/*
 * Holds non-null, typed references to the views of one layout: the ad views (layout, container,
 * shadow, overlay), the game container, the background image and the loader with its container.
 * The constructor forwards the binding component, root and local field count to ViewDataBinding
 * and then stores each view; a subclass locates the views and supplies them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class GameLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ConstraintLayout adLayout;

  @NonNull
  public final AppCompatImageView adOverlayView;

  @NonNull
  public final ImageView adShadow;

  @NonNull
  public final SimpleDraweeView gameBackground;

  @NonNull
  public final FrameLayout gameContainer;

  @NonNull
  public final ProgressBar gameLoader;

  @NonNull
  public final ConstraintLayout gameLoaderContainer;

  /**
   * Arguments are matched by position only. adContainer and gameContainer are both FrameLayout,
   * and adLayout and gameLoaderContainer are both ConstraintLayout, so a swapped pair would still
   * compile but bind the wrong views.
   */
  protected GameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, ConstraintLayout adLayout, AppCompatImageView adOverlayView,
      ImageView adShadow, SimpleDraweeView gameBackground, FrameLayout gameContainer,
      ProgressBar gameLoader, ConstraintLayout gameLoaderContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.adLayout = adLayout;
    this.adOverlayView = adOverlayView;
    this.adShadow = adShadow;
    this.gameBackground = gameBackground;
    this.gameContainer = gameContainer;
    this.gameLoader = gameLoader;
    this.gameLoaderContainer = gameLoaderContainer;
  }
}
