/*
 * Holds references to ten views of the fragment_content_report layout and inflates that layout
 * into a concrete binding. The three-argument inflate supplies the default DataBindingComponent
 * and delegates to the deprecated four-argument form. That form passes the layout id to
 * ViewDataBinding.inflateInternal. A subclass must hand every view to the constructor, which
 * stores each one in a final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ContentReportBinding extends ViewDataBinding {
  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppTextView subtitle;

  @NonNull
  public final AppButton submitButton;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View topSeparator;

  @NonNull
  public final AppTextView title;

  @NonNull
  public final View buttonSeparator;

  @NonNull
  public final View recyclerSeparator;

  /**
   * Parameter order differs from field order: recyclerSeparator is second, and coordinator and
   * root come last. A subclass must therefore match this list rather than the declarations. The
   * root field is a ConstraintLayout inside the layout, distinct from _root and from the inflate
   * methods' root parent.
   */
  protected ContentReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomSeparator, View recyclerSeparator, RecyclerView recycler, AppTextView title,
      AppTextView subtitle, AppButton submitButton, View buttonSeparator, View topSeparator,
      CoordinatorLayout coordinator, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSeparator = bottomSeparator;
    this.recyclerSeparator = recyclerSeparator;
    this.recycler = recycler;
    this.title = title;
    this.subtitle = subtitle;
    this.submitButton = submitButton;
    this.buttonSeparator = buttonSeparator;
    this.topSeparator = topSeparator;
    this.coordinator = coordinator;
    this.root = root;
  }

  /**
   * When attachToRoot is true and root is given, the inflated view is added to root as a child.
   */
  @NonNull
  public static ContentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal chooses the binding class from the layout id, so this return type relies on
    // that layout's binding extending ContentReportBinding.
    return ViewDataBinding.<ContentReportBinding>inflateInternal(inflater, R.layout.fragment_content_report, root, attachToRoot, component);
  }
}
