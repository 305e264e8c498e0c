/*
 * Gives typed access to the app bar, header title, tab strip, toolbar and ViewPager of the
 * fragment_tabbed_stats layout. It inflates that layout through ViewDataBinding.inflateInternal.
 * The three-argument inflate uses the default DataBindingComponent and forwards to the deprecated
 * four-argument form.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lordenex.mindpal.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alrilin.android.views.custom.AppTextView;

public abstract class TabbedStatsBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppTextView headerTitle;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Tabs and toolbar come before pager in this list although pager is declared earlier, so
   * subclasses must follow the parameter order.
   */
  protected TabbedStatsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, AppTextView headerTitle, TabLayout tabs, Toolbar toolbar,
      ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.headerTitle = headerTitle;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.pager = pager;
  }

  @NonNull
  public static TabbedStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TabbedStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated view is added to root as a child.
    return ViewDataBinding.<TabbedStatsBinding>inflateInternal(inflater, R.layout.fragment_tabbed_stats, root, attachToRoot, component);
  }
}
