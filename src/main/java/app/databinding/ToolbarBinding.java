/*
 * Declares twelve views of a toolbar layout as public final fields that a concrete subclass fills
 * through the protected constructor; it has no inflate methods of its own.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ToolbarBinding extends ViewDataBinding {

    @NonNull
    public final AppButton buttonOne;

    @NonNull
    public final AppButton buttonTwo;

    @NonNull
    public final AppButton buttonThree;

    @NonNull
    public final AppButton buttonFour;

    @NonNull
    public final AppTextView titleText;

    /**
     * guidelineStart and guidelineEnd are ConstraintLayout Guidelines, which position other views
     * and draw nothing.
     */
    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final Guideline guidelineEnd;

    /**
     * Typed as plain View, so callers get only View methods without a cast.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final AppTextView subtitleText;

    @NonNull
    public final AppTextView footerText;

    @NonNull
    public final AppButton actionButton;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Views are stored as passed, without checks: the four buttons first, then the title, the
     * guidelines, the divider, the texts, the action button and the Toolbar itself.
     */
    protected ToolbarBinding(Object bindingComponent, View root, int localFieldCount, AppButton buttonOne, AppButton buttonTwo, AppButton buttonThree, AppButton buttonFour, AppTextView titleText, Guideline guidelineStart, Guideline guidelineEnd, View dividerView, AppTextView subtitleText, AppTextView footerText, AppButton actionButton, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.buttonThree = buttonThree;
        this.buttonFour = buttonFour;
        this.titleText = titleText;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.dividerView = dividerView;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.actionButton = actionButton;
        this.toolbar = toolbar;
    }
}
