/*
 * Holds fourteen views of the score layout as typed final fields: the toolbar and its shadow,
 * header, score text, new-best badge, history chart, progress bar, footer and its buttons, icon
 * and spacing views. The layout inflated is activity_blox_score even though the class name
 * suggests otherwise. Callers set every value directly; the binding only locates the views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.alrilin.android.views.custom.graph.AppGraphView;
import com.google.android.material.button.MaterialButton;
import com.lordenex.mindpal.R;

/**
 * Binding of activity_blox_score, the Blox score screen: toolbar, score, new-best badge,
 * history chart and the buttons. ScoreActivityBindingImpl builds it.
 */
public abstract class ScoreActivityBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View toolbarShadow;

    @NonNull
    public final TextView headerView;

    @NonNull
    public final TextView scoreLabel;

    @NonNull
    public final ImageView newBestBadge;

    /**
     * AppGraphView comes from the app's own graph package, so the layout must declare that class
     * at chart_view or the implementation's cast fails.
     */
    @NonNull
    public final AppGraphView chartView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ConstraintLayout footerView;

    /**
     * Typed only as View, so callers can change visibility or layout parameters but need a cast
     * for any widget-specific call; secondOptionalView and endAlignedView are the same.
     */
    @NonNull
    public final View firstOptionalView;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final MaterialButton continueButton;

    @NonNull
    public final ImageView buttonIconView;

    @NonNull
    public final View secondOptionalView;

    @NonNull
    public final View endAlignedView;

    /**
     * Parameter order mirrors binding slots 1 to 14 passed by the implementation; adding or moving
     * a view means changing both places together.
     */
    protected ScoreActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Toolbar toolbar,
            View toolbarShadow,
            TextView headerView,
            TextView scoreLabel,
            ImageView newBestBadge,
            AppGraphView chartView,
            ProgressBar progressBar,
            ConstraintLayout footerView,
            View firstOptionalView,
            MaterialButton secondaryButton,
            MaterialButton continueButton,
            ImageView buttonIconView,
            View secondOptionalView,
            View endAlignedView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.toolbarShadow = toolbarShadow;
        this.headerView = headerView;
        this.scoreLabel = scoreLabel;
        this.newBestBadge = newBestBadge;
        this.chartView = chartView;
        this.progressBar = progressBar;
        this.footerView = footerView;
        this.firstOptionalView = firstOptionalView;
        this.secondaryButton = secondaryButton;
        this.continueButton = continueButton;
        this.buttonIconView = buttonIconView;
        this.secondOptionalView = secondOptionalView;
        this.endAlignedView = endAlignedView;
    }

    @NonNull
    public static ScoreActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates with DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ScoreActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.activity_blox_score into root, attaching only when attachToRoot is
        // true.
        return ViewDataBinding.<ScoreActivityBinding>inflateInternal(inflater, R.layout.activity_blox_score, root, attachToRoot, component);
    }
}
