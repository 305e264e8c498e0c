/*
 * Holds twenty-seven views of a main screen as public final fields: constraint layouts, frame
 * containers, a coordinator layout, eight buttons, goal lists and a title text. A subclass passes
 * them all to the single protected constructor, which hands component, root and visibility to
 * ViewDataBinding and then stores each view. The class has no inflate helper, dirty flags or
 * binding logic of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppButton;
import com.alrilin.android.views.custom.AppTextView;

public abstract class MainScreenBaseBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final FrameLayout overlayContainer;
    @NonNull
    public final AppButton primaryButton;
    @NonNull
    public final AppButton secondaryButton;
    /**
     * Unlike the other buttons, this field uses the material AppButton. Both classes share the
     * simple name AppButton, so only one can be imported and this one is written out in full.
     */
    @NonNull
    public final com.alrilin.android.views.custom.material.AppButton materialButton;
    @NonNull
    public final AppButton tertiaryButton;
    @NonNull
    public final AppButton quaternaryButton;
    @NonNull
    public final AppButton quinaryButton;
    @NonNull
    public final AppButton senaryButton;
    @NonNull
    public final AppButton septenaryButton;
    @NonNull
    public final LinearLayout goalsList;
    @NonNull
    public final ConstraintLayout goalItemLayout;
    @NonNull
    public final LinearLayout goalsListExtra;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final FrameLayout topFrame;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final FrameLayout headerFrame;
    @NonNull
    public final AppTextView titleText;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final ConstraintLayout extraLayout;
    @NonNull
    public final FrameLayout extraFrame;

    /**
     * Parameter order is the contract with subclasses. Many arguments share a type, for example
     * the ConstraintLayouts and FrameLayouts. Swapping two of them still compiles but stores the
     * wrong view in each field.
     */
    protected MainScreenBaseBinding(Object component, View root, int visibility, ConstraintLayout rootLayout, FrameLayout fragmentContainer, ConstraintLayout contentLayout, FrameLayout overlayContainer, AppButton primaryButton, AppButton secondaryButton, com.alrilin.android.views.custom.material.AppButton materialButton, AppButton tertiaryButton, AppButton quaternaryButton, AppButton quinaryButton, AppButton senaryButton, AppButton septenaryButton, LinearLayout goalsList, ConstraintLayout goalItemLayout, LinearLayout goalsListExtra, ConstraintLayout bottomLayout, FrameLayout bottomFrame, ConstraintLayout topLayout, FrameLayout topFrame, CoordinatorLayout coordinatorLayout, ConstraintLayout headerLayout, FrameLayout headerFrame, AppTextView titleText, ConstraintLayout footerLayout, FrameLayout footerFrame, ConstraintLayout extraLayout, FrameLayout extraFrame) {
        // The remaining twenty-seven arguments are stored one to one below, each in the field of
        // the same name.
        super(component, root, visibility);
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
        this.contentLayout = contentLayout;
        this.overlayContainer = overlayContainer;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.materialButton = materialButton;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
        this.quinaryButton = quinaryButton;
        this.senaryButton = senaryButton;
        this.septenaryButton = septenaryButton;
        this.goalsList = goalsList;
        this.goalItemLayout = goalItemLayout;
        this.goalsListExtra = goalsListExtra;
        this.bottomLayout = bottomLayout;
        this.bottomFrame = bottomFrame;
        this.topLayout = topLayout;
        this.topFrame = topFrame;
        this.coordinatorLayout = coordinatorLayout;
        this.headerLayout = headerLayout;
        this.headerFrame = headerFrame;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.footerFrame = footerFrame;
        this.extraLayout = extraLayout;
        this.extraFrame = extraFrame;
    }
}
