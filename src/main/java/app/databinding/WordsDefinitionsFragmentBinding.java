/*
 * Declares typed references to the words-definitions screen: an app bar, two TabLayouts, a
 * ViewPager inside its own container, header views such as an icon, a title and an action button,
 * and several dividers and containers. The static inflate methods inflate
 * R.layout.fragment_words_definitions with the default or a given component and cast the resulting
 * binding. The protected constructor stores each view once. Nothing here links either TabLayout to
 * the ViewPager, so any such wiring happens in the caller.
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
import androidx.viewpager.widget.ViewPager;

import com.lordenex.mindpal.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public abstract class WordsDefinitionsFragmentBinding extends ViewDataBinding {
    @NonNull
    public final View backgroundView;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final AppTextView title;
    @NonNull
    public final AppButton actionButton;
    @NonNull
    public final View separator;
    /**
     * There are two TabLayout fields, tabLayout and wordTabLayout. They are separate views, and
     * the constructor takes them in different positions: sixth and last.
     */
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ConstraintLayout contentContainer;
    @NonNull
    public final View footerDivider;
    @NonNull
    public final ConstraintLayout footerContainer;
    @NonNull
    public final View indicatorView;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final ConstraintLayout pagerContainer;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final TabLayout wordTabLayout;

    /**
     * Parameters are matched by position, and several share a type (View four times,
     * ConstraintLayout three times), so a swapped argument compiles but fills the wrong field.
     */
    protected WordsDefinitionsFragmentBinding(Object _bindingComponent, View _root,
        int _localFieldCount, View backgroundView, AppCompatImageView icon, AppTextView title,
        AppButton actionButton, View separator, TabLayout tabLayout,
        ConstraintLayout contentContainer, View footerDivider, ConstraintLayout footerContainer,
        View indicatorView, ViewPager viewPager, ConstraintLayout pagerContainer,
        AppBarLayout appBar, TabLayout wordTabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.icon = icon;
        this.title = title;
        this.actionButton = actionButton;
        this.separator = separator;
        this.tabLayout = tabLayout;
        this.contentContainer = contentContainer;
        this.footerDivider = footerDivider;
        this.footerContainer = footerContainer;
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        this.pagerContainer = pagerContainer;
        this.appBar = appBar;
        this.wordTabLayout = wordTabLayout;
    }

    @NonNull
    public static WordsDefinitionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WordsDefinitionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast throws ClassCastException if the binding built for this layout is not a
        // WordsDefinitionsFragmentBinding.
        return (WordsDefinitionsFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_words_definitions, root, attachToRoot, component);
    }
}
