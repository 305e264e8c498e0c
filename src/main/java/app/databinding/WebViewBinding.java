/*
 * Holds typed references to the views of a web page screen: a toolbar with a title and share
 * button, the WebView, a progress bar, loading and shadow overlay views, and a delete-account
 * button. It is abstract, so a subclass locates the views and passes them to the protected
 * constructor, which stores each in a final field set once.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class WebViewBinding extends ViewDataBinding {
  @NonNull
  public final AppButton deleteAccountButton;

  @NonNull
  public final AppTextView headerTitle;

  @NonNull
  public final View loadingLayer;

  @NonNull
  public final ProgressBar pageLoader;

  @NonNull
  public final View preLoadShadow;

  @NonNull
  public final AppCompatImageButton shareButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  /**
   * Parameter order must match the assignments; the two plain View overlays could be swapped
   * without a compile error.
   */
  protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppButton deleteAccountButton, AppTextView headerTitle, View loadingLayer,
      ProgressBar pageLoader, View preLoadShadow, AppCompatImageButton shareButton, Toolbar toolbar,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteAccountButton = deleteAccountButton;
    this.headerTitle = headerTitle;
    this.loadingLayer = loadingLayer;
    this.pageLoader = pageLoader;
    this.preLoadShadow = preLoadShadow;
    this.shareButton = shareButton;
    this.toolbar = toolbar;
    this.webView = webView;
  }
}
