/*
 * Holds the views of a toolbar: a back ImageButton, a primary AppButton, a title, a LinearLayout
 * row, and eight AppCompatImageButtons numbered 1 to 8. The protected constructor stores each view
 * a subclass passes in a final field, exactly once. No inflate helper or dirty tracking is
 * declared, so this class only carries view references.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class ToolbarButtonsBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final AppButton primaryButton;

    @NonNull
    public final LinearLayout buttonRow;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppTextView titleText;

    /**
     * All eight numbered buttons share one type, so only parameter position tells them apart.
     */
    @NonNull
    public final AppCompatImageButton toolbarButton1;

    @NonNull
    public final AppCompatImageButton toolbarButton2;

    @NonNull
    public final AppCompatImageButton toolbarButton3;

    @NonNull
    public final AppCompatImageButton toolbarButton4;

    @NonNull
    public final AppCompatImageButton toolbarButton5;

    @NonNull
    public final AppCompatImageButton toolbarButton6;

    @NonNull
    public final AppCompatImageButton toolbarButton7;

    @NonNull
    public final AppCompatImageButton toolbarButton8;

    /**
     * A subclass must pass the views in this parameter order. Swapping two numbered buttons would
     * compile and silently exchange them.
     */
    protected ToolbarButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageButton backButton, AppButton primaryButton, LinearLayout buttonRow,
        ConstraintLayout rootLayout, AppTextView titleText, AppCompatImageButton toolbarButton1,
        AppCompatImageButton toolbarButton2, AppCompatImageButton toolbarButton3,
        AppCompatImageButton toolbarButton4, AppCompatImageButton toolbarButton5,
        AppCompatImageButton toolbarButton6, AppCompatImageButton toolbarButton7,
        AppCompatImageButton toolbarButton8) {
        // _localFieldCount goes to ViewDataBinding unchanged, and Java runs this call before any
        // field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.primaryButton = primaryButton;
        this.buttonRow = buttonRow;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.toolbarButton1 = toolbarButton1;
        this.toolbarButton2 = toolbarButton2;
        this.toolbarButton3 = toolbarButton3;
        this.toolbarButton4 = toolbarButton4;
        this.toolbarButton5 = toolbarButton5;
        this.toolbarButton6 = toolbarButton6;
        this.toolbarButton7 = toolbarButton7;
        this.toolbarButton8 = toolbarButton8;
    }
}
