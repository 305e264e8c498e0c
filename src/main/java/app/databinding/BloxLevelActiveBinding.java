/*
 * Base binding for the item_blox_level_active layout, holding six of its views as public final
 * fields set once in the protected constructor. Subclasses supply the views. The static inflate
 * overloads inflate the layout through ViewDataBinding and cast the result to this type, with the
 * short form filling in the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public abstract class BloxLevelActiveBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final CardView playButton;
    @androidx.annotation.NonNull
    public final AppCompatImageView cupImage;
    @androidx.annotation.NonNull
    public final ConstraintLayout rootLayout;
    @androidx.annotation.NonNull
    public final AppTextView levelTitle;
    @androidx.annotation.NonNull
    public final AppTextView playButtonLabel;
    /**
     * A ConstraintLayout guideline is a positioning anchor for other views and draws nothing.
     */
    @androidx.annotation.NonNull
    public final Guideline guideline;

    /**
     * Parameters are positional. levelTitle and playButtonLabel share a type, so swapping them compiles
     * but binds each field to the other view.
     */
    protected BloxLevelActiveBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView playButton, AppCompatImageView cupImage, ConstraintLayout rootLayout
        , AppTextView levelTitle, AppTextView playButtonLabel, Guideline guideline) {
        // Must precede the field assignments, as Java requires the super call first in a
        // constructor.
        super(_bindingComponent, _root, _localFieldCount);
        this.playButton = playButton;
        this.cupImage = cupImage;
        this.rootLayout = rootLayout;
        this.levelTitle = levelTitle;
        this.playButtonLabel = playButtonLabel;
        this.guideline = guideline;
    }

    @androidx.annotation.NonNull
    public static BloxLevelActiveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with DataBindingUtil's default component, so callers need not pass one.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static BloxLevelActiveBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent, @androidx.annotation.Nullable Object bindingComponent) {
        // Throws ClassCastException if the binding built for this layout is not a
        // BloxLevelActiveBinding.
        return (BloxLevelActiveBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_blox_level_active, parent, attachToParent, bindingComponent);
    }
}
