/*
 * Holds final, typed references to the views of a screen built around an AppBarLayout with a
 * CollapsingToolbarLayout, a toolbar and a NestedScrollView. The content is split into several
 * ConstraintLayout sections: header, footer, list, empty state and loading state. A concrete
 * subclass finds each view in the inflated tree and passes it to the protected constructor, which
 * stores it once. Callers then read the public fields instead of searching by id. The class has no
 * binding expressions or state of its own, and unlike the sibling abstract bindings it has no
 * static inflate method, so instances only come from a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * Abstract because it only declares the view fields; mapping the layout to views and scheduling
 * rebinds are left to a subclass and to ViewDataBinding.
 */
public abstract class CollapsingToolbarBinding extends ViewDataBinding {
    @NonNull
    public final View statusBarBackground;
    @NonNull
    public final View toolbarBackground;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ConstraintLayout headerContainer;
    @NonNull
    public final ConstraintLayout contentContainer;
    @NonNull
    public final AppCompatImageView headerImage;
    @NonNull
    public final ConstraintLayout proContainer;
    /**
     * A drawee view, so its picture is set through the image pipeline (for example with
     * setImageURI) rather than as a plain drawable.
     */
    @NonNull
    public final SimpleDraweeView headerPhoto;
    @NonNull
    public final View headerOverlay;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final AppButton primaryButton;
    @NonNull
    public final View bottomDivider;
    /**
     * Typed as CardLayoutBinding rather than as a View, so the nested section's views are reached
     * through that object's own fields instead of by casting.
     */
    @NonNull
    public final CardLayoutBinding statsSection;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final AppButton secondaryButton;
    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final AppTextView subtitleText;
    @NonNull
    public final AppCompatImageView closeIcon;
    @NonNull
    public final AppTextView counterText;
    @NonNull
    public final LinearLayoutCompat buttonRow;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomSeparator;
    @NonNull
    public final ConstraintLayout sectionOne;
    @NonNull
    public final ConstraintLayout sectionTwo;
    @NonNull
    public final ConstraintLayout sectionThree;
    @NonNull
    public final AppButton leftButton;
    @NonNull
    public final AppButton rightButton;
    @NonNull
    public final ConstraintLayout sectionFour;
    @NonNull
    public final AppCompatImageView arrowIcon;
    @NonNull
    public final ConstraintLayout footerContainer;
    @NonNull
    public final ConstraintLayout footerRow;
    @NonNull
    public final ConstraintLayout footerExtra;
    @NonNull
    public final AppTextView footerText;
    @NonNull
    public final ConstraintLayout listContainer;
    @NonNull
    public final AppCompatImageView listIcon;
    @NonNull
    public final ConstraintLayout listRow;
    @NonNull
    public final ConstraintLayout emptyContainer;
    @NonNull
    public final AppTextView emptyText;
    @NonNull
    public final ConstraintLayout loadingContainer;
    @NonNull
    public final AppCompatImageView loadingIcon;

    /**
     * _localFieldCount goes straight to ViewDataBinding, where it sizes the table of observed
     * fields. The view parameters are matched to fields by position, not by type. Many of them
     * share a type (View and ConstraintLayout appear several times), so a swapped argument still
     * compiles but fills the wrong field.
     */
    protected CollapsingToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View statusBarBackground, View toolbarBackground, AppBarLayout appBar,
        ConstraintLayout headerContainer, ConstraintLayout contentContainer,
        AppCompatImageView headerImage, ConstraintLayout proContainer,
        SimpleDraweeView headerPhoto, View headerOverlay,
        CollapsingToolbarLayout collapsingToolbar, AppButton primaryButton, View bottomDivider,
        CardLayoutBinding statsSection, NestedScrollView scrollView, AppButton secondaryButton,
        AppTextView titleText, AppTextView subtitleText, AppCompatImageView closeIcon,
        AppTextView counterText, LinearLayoutCompat buttonRow, Toolbar toolbar, View topDivider,
        View bottomSeparator, ConstraintLayout sectionOne, ConstraintLayout sectionTwo,
        ConstraintLayout sectionThree, AppButton leftButton, AppButton rightButton,
        ConstraintLayout sectionFour, AppCompatImageView arrowIcon,
        ConstraintLayout footerContainer, ConstraintLayout footerRow,
        ConstraintLayout footerExtra, AppTextView footerText, ConstraintLayout listContainer,
        AppCompatImageView listIcon, ConstraintLayout listRow, ConstraintLayout emptyContainer,
        AppTextView emptyText, ConstraintLayout loadingContainer,
        AppCompatImageView loadingIcon) {
        // ViewDataBinding keeps _root as the view that getRoot() returns later.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is stored as received, with no null check or copy; the @NonNull marks only
        // state what the subclass is expected to supply.
        this.statusBarBackground = statusBarBackground;
        this.toolbarBackground = toolbarBackground;
        this.appBar = appBar;
        this.headerContainer = headerContainer;
        this.contentContainer = contentContainer;
        this.headerImage = headerImage;
        this.proContainer = proContainer;
        this.headerPhoto = headerPhoto;
        this.headerOverlay = headerOverlay;
        this.collapsingToolbar = collapsingToolbar;
        this.primaryButton = primaryButton;
        this.bottomDivider = bottomDivider;
        // The nested binding is stored like the views; nothing in this class forwards rebind calls
        // to it.
        this.statsSection = statsSection;
        this.scrollView = scrollView;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.closeIcon = closeIcon;
        this.counterText = counterText;
        this.buttonRow = buttonRow;
        this.toolbar = toolbar;
        this.topDivider = topDivider;
        this.bottomSeparator = bottomSeparator;
        this.sectionOne = sectionOne;
        this.sectionTwo = sectionTwo;
        this.sectionThree = sectionThree;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.sectionFour = sectionFour;
        this.arrowIcon = arrowIcon;
        this.footerContainer = footerContainer;
        this.footerRow = footerRow;
        this.footerExtra = footerExtra;
        this.footerText = footerText;
        this.listContainer = listContainer;
        this.listIcon = listIcon;
        this.listRow = listRow;
        this.emptyContainer = emptyContainer;
        this.emptyText = emptyText;
        this.loadingContainer = loadingContainer;
        this.loadingIcon = loadingIcon;
    }
}
