/*
 * Base binding for the fragment_blox layout, exposing its 27 views as public final fields. A
 * subclass passes the views positionally to the protected constructor, which forwards the binding
 * component, root and observable-field count to ViewDataBinding and stores each view. The static
 * inflate overloads go through ViewDataBinding.inflateInternal, which inflates the layout and
 * returns the binding created for it. Callers then read the view fields directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class BloxFragmentBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final AppBarLayout appBar;
    @androidx.annotation.NonNull
    public final AppTextView titleText;
    /**
     * A ConstraintLayout Group draws nothing itself; it applies visibility and elevation to the
     * views it references.
     */
    @androidx.annotation.NonNull
    public final Group contentGroup;
    @androidx.annotation.NonNull
    public final AppCompatImageView backImage;
    @androidx.annotation.NonNull
    public final AppTextView subtitleText;
    @androidx.annotation.NonNull
    public final NestedScrollView scrollView;
    @androidx.annotation.NonNull
    public final AppTextView descriptionText;
    @androidx.annotation.NonNull
    public final AppCompatImageView closeImage;
    @androidx.annotation.NonNull
    public final AppButton primaryButton;
    @androidx.annotation.NonNull
    public final AppButton secondaryButton;
    @androidx.annotation.NonNull
    public final AppButton tertiaryButton;
    @androidx.annotation.NonNull
    public final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final AppTextView headerText;
    @androidx.annotation.NonNull
    public final RecyclerView itemList;
    @androidx.annotation.NonNull
    public final AppTextView emptyText;

    /** The text under the event title. */
    @androidx.annotation.NonNull
    public final AppTextView eventDescriptionText;
    @androidx.annotation.NonNull
    public final View dividerTop;
    @androidx.annotation.NonNull
    public final View dividerBottom;
    /**
     * Guidelines are invisible ConstraintLayout anchors that other views constrain to; they draw
     * nothing.
     */
    @androidx.annotation.NonNull
    public final Guideline guidelineStart;
    @androidx.annotation.NonNull
    public final View spacerView;
    @androidx.annotation.NonNull
    public final Guideline guidelineEnd;
    @androidx.annotation.NonNull
    public final View separator;
    @androidx.annotation.NonNull
    public final AppTextView separatorLabel;
    @androidx.annotation.NonNull
    public final ConstraintLayout leftPanel;
    @androidx.annotation.NonNull
    public final ConstraintLayout rightPanel;
    @androidx.annotation.NonNull
    public final Toolbar toolbar;
    @androidx.annotation.NonNull
    public final AppCompatImageView menuImage;

    /**
     * Parameters are positional, and many share a type (seven AppTextViews, four Views, three each
     * of AppButton, AppCompatImageView and ConstraintLayout), so a swapped pair compiles but binds
     * a field to the wrong view. eventDescriptionText comes last here even though it is declared
     * among the other fields.
     */
    protected BloxFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar, AppTextView titleText, Group contentGroup
        , AppCompatImageView backImage, AppTextView subtitleText, NestedScrollView scrollView
        , AppTextView descriptionText, AppCompatImageView closeImage, AppButton primaryButton
        , AppButton secondaryButton, AppButton tertiaryButton, ConstraintLayout rootLayout
        , AppTextView headerText, RecyclerView itemList, AppTextView emptyText, View dividerTop
        , View dividerBottom, Guideline guidelineStart, View spacerView, Guideline guidelineEnd
        , View separator, AppTextView separatorLabel, ConstraintLayout leftPanel
        , ConstraintLayout rightPanel, Toolbar toolbar, AppCompatImageView menuImage
        , AppTextView eventDescriptionText) {
        // Has to come first, because Java requires the super call before any of the final fields
        // below are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.titleText = titleText;
        this.contentGroup = contentGroup;
        this.backImage = backImage;
        this.subtitleText = subtitleText;
        this.scrollView = scrollView;
        this.descriptionText = descriptionText;
        this.closeImage = closeImage;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.rootLayout = rootLayout;
        this.headerText = headerText;
        this.itemList = itemList;
        this.emptyText = emptyText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.guidelineStart = guidelineStart;
        this.spacerView = spacerView;
        this.guidelineEnd = guidelineEnd;
        this.separator = separator;
        this.separatorLabel = separatorLabel;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.toolbar = toolbar;
        this.menuImage = menuImage;
        this.eventDescriptionText = eventDescriptionText;
    }

    @androidx.annotation.NonNull
    public static BloxFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Supplies DataBindingUtil's default DataBindingComponent, which is null unless one has
        // been set.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static BloxFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for fragment_blox is not a
        // BloxFragmentBinding. When attachToParent is true, the inflated tree is added to parent.
        return (BloxFragmentBinding) ViewDataBinding.inflateInternal(inflater, com.lordenex.mindpal.R.layout.fragment_blox, parent, attachToParent, bindingComponent);
    }
}
