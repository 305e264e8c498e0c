/*
 * Abstract binding that holds eighteen views of one layout as public final fields. Its only code
 * is a protected constructor. A subclass passes the binding component, root view, observable-field
 * count and the views in a fixed order, and the constructor forwards the first three to
 * ViewDataBinding and stores each view. No static inflate methods are declared, so instances come
 * only from concrete subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ContainerLayoutBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final AppCompatImageView headerImage;
    @androidx.annotation.NonNull
    public final AppTextView titleText;
    @androidx.annotation.NonNull
    public final FrameLayout frameContainer;
    @androidx.annotation.NonNull
    public final View overlayView;
    @androidx.annotation.NonNull
    public final ConstraintLayout cardLayout;
    @androidx.annotation.NonNull
    public final AppButton actionButton;
    @androidx.annotation.NonNull
    public final View dividerOne;
    @androidx.annotation.NonNull
    public final View dividerTwo;
    @androidx.annotation.NonNull
    public final AppCompatImageView iconOne;
    @androidx.annotation.NonNull
    public final AppCompatImageView iconTwo;
    @androidx.annotation.NonNull
    public final LinearLayout rowOne;
    @androidx.annotation.NonNull
    public final AppCompatImageView iconThree;
    @androidx.annotation.NonNull
    public final AppTextView labelOne;
    @androidx.annotation.NonNull
    public final AppTextView labelTwo;
    @androidx.annotation.NonNull
    public final LinearLayout rowTwo;
    @androidx.annotation.NonNull
    public final LinearLayout rowThree;
    @androidx.annotation.NonNull
    public final LinearLayout rowFour;

    /**
     * Types repeat across the positional parameters (four AppCompatImageViews, four LinearLayouts,
     * three Views, three AppTextViews, two ConstraintLayouts), so a same-typed swap compiles but
     * binds the wrong view. The order does not group by kind; for example, iconThree sits between
     * rowOne and labelOne.
     */
    protected ContainerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout, AppCompatImageView headerImage, AppTextView titleText
        , FrameLayout frameContainer, View overlayView, ConstraintLayout cardLayout
        , AppButton actionButton, View dividerOne, View dividerTwo, AppCompatImageView iconOne
        , AppCompatImageView iconTwo, LinearLayout rowOne, AppCompatImageView iconThree
        , AppTextView labelOne, AppTextView labelTwo, LinearLayout rowTwo, LinearLayout rowThree
        , LinearLayout rowFour) {
        // Runs before any field assignment, as Java requires in a constructor.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.headerImage = headerImage;
        this.titleText = titleText;
        this.frameContainer = frameContainer;
        this.overlayView = overlayView;
        this.cardLayout = cardLayout;
        this.actionButton = actionButton;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.rowOne = rowOne;
        this.iconThree = iconThree;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        // Every field is final and set exactly once here, so the view references never change for
        // the life of the binding.
        this.rowFour = rowFour;
    }

}
