/*
 * Abstract binding holding fourteen views of a layout as public final fields, filled once by its
 * protected constructor. A subclass passes the binding component, root view and observable-field
 * count, which go to ViewDataBinding, plus the views in parameter order. No inflate methods are
 * declared here, so instances come only from subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ContentLayoutBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final LinearLayout linearContainer;
    @androidx.annotation.NonNull
    public final ProgressBar progressBar;
    @androidx.annotation.NonNull
    public final AppTextView titleText;
    @androidx.annotation.NonNull
    public final View divider;
    @androidx.annotation.NonNull
    public final AppCompatImageView iconImage;
    @androidx.annotation.NonNull
    public final AppTextView subtitleText;
    @androidx.annotation.NonNull
    public final AppButton primaryButton;
    @androidx.annotation.NonNull
    public final ProgressBar secondaryProgress;
    @androidx.annotation.NonNull
    public final AppButton secondaryButton;
    @androidx.annotation.NonNull
    public final FrameLayout frameContainer;
    @androidx.annotation.NonNull
    public final AppTextView textOne;
    @androidx.annotation.NonNull
    public final AppTextView textTwo;
    @androidx.annotation.NonNull
    public final AppTextView textThree;
    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    /**
     * Two ProgressBars, two AppButtons and five AppTextViews share types, so swapped arguments of
     * the same type compile yet bind fields to the wrong views.
     */
    protected ContentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout linearContainer, ProgressBar progressBar, AppTextView titleText, View divider
        , AppCompatImageView iconImage, AppTextView subtitleText, AppButton primaryButton
        , ProgressBar secondaryProgress, AppButton secondaryButton, FrameLayout frameContainer
        , AppTextView textOne, AppTextView textTwo, AppTextView textThree, Toolbar toolbar) {
        // Must come first; each final field below is then assigned exactly once.
        super(_bindingComponent, _root, _localFieldCount);
        this.linearContainer = linearContainer;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.divider = divider;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.primaryButton = primaryButton;
        this.secondaryProgress = secondaryProgress;
        this.secondaryButton = secondaryButton;
        this.frameContainer = frameContainer;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        // toolbar is the last parameter and the last field set; a subclass must pass it in that
        // final position.
        this.toolbar = toolbar;
    }

}
