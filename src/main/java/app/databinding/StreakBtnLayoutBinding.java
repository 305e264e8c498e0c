/*
 * Adds only inflation to TextIconRowBinding. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with the streak_btn_layout resource, and the three-argument one
 * supplies DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

/**
 * Binding of streak_btn_layout, the streak button included by the main screen and the workout
 * tab. Its views are the text-and-icon row of TextIconRowBinding; StreakBindingImpl builds it.
 */
public abstract class StreakBtnLayoutBinding extends TextIconRowBinding {

    /**
     * Forwards every view unchanged to TextIconRowBinding.
     */
    protected StreakBtnLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, AppTextView labelText, AppCompatImageView iconImage) {
        super(_bindingComponent, _root, _localFieldCount, rootLayout, labelText, iconImage);
    }

    @NonNull
    public static StreakBtnLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is whatever was set through DataBindingUtil.setDefaultComponent,
        // and it may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StreakBtnLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The concrete binding comes from data binding's mapper for streak_btn_layout, so that
        // layout must map to a subtype of this class.
        return ViewDataBinding.<StreakBtnLayoutBinding>inflateInternal(inflater,
                R.layout.streak_btn_layout, root, attachToRoot, component);
    }
}
