/*
 * Declares the fields of the main screen binding. They cover the frames that host content, a
 * bottom navigation bar with its shadow, a loading layer, and a floating view with pointer, title
 * and week tasks. They also cover a snackbar icon and text, a level hint popup, and two included
 * bindings. A subclass such as MainActivityBinding maps the inflated layout, casts each slot and
 * passes the results to the protected constructor, which assigns each field once. This abstract
 * class schedules and executes no binding work itself.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.WeekTasks;

public abstract class MainContentBinding extends ViewDataBinding {

    /**
     * An included layout's binding, not a view. MainActivityBinding invalidates, checks and
     * executes it together with the parent, and the include's own views are reached through this
     * binding's fields.
     */
    @NonNull
    public final TextIconRowBinding streakLayout;

    @NonNull
    public final ConstraintLayout blocksLevelHintContainer;

    @NonNull
    public final View bottomNavShadow;

    @NonNull
    public final AppTextView dailySnackbarText;

    /**
     * In MainActivityBinding this frame is slot 2: it is found by tag, not id, and hosts the
     * streak include.
     */
    @NonNull
    public final FrameLayout fragmentFrame;

    @NonNull
    public final AppTextView floatingTitleView;

    @NonNull
    public final FrameLayout floatingView;

    @NonNull
    public final ConstraintLayout floatingViewContainer;

    @NonNull
    public final ConstraintLayout floatingViewContent;

    @NonNull
    public final AppCompatImageView floatingViewPointer;

    @NonNull
    public final View floatingWeekSeparator;

    @NonNull
    public final WeekTasks floatingWeekTasks;

    /**
     * A separate frame from fragmentFrame; MainActivityBinding maps it through the frame_container
     * id.
     */
    @NonNull
    public final FrameLayout frameContainer;

    /**
     * The second included binding, handled the same way as streakLayout.
     */
    @NonNull
    public final BloxLevelActiveBinding itemBloxLevelActiveLayout;

    /**
     * Slot 3 in MainActivityBinding; it hosts the item_blox_level_active include.
     */
    @NonNull
    public final FrameLayout extraFrame;

    @NonNull
    public final ConstraintLayout levelHintPopContainer;

    @NonNull
    public final AppTextView levelHintText;

    @NonNull
    public final ConstraintLayout levelHintTextContainer;

    @NonNull
    public final AppCompatImageView levelHintTipView;

    @NonNull
    public final View loadingLayer;

    @NonNull
    public final BottomNavigationView mainBottomNavigation;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView streakSnackbarIcon;

    /**
     * Parameter position, not field order, decides which view lands in which field. Many
     * parameters share a type (ConstraintLayout, AppTextView, FrameLayout, View), so a subclass
     * passing two of them out of order would compile and silently swap them.
     */
    protected MainContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextIconRowBinding streakLayout, ConstraintLayout blocksLevelHintContainer,
        View bottomNavShadow, AppTextView dailySnackbarText, FrameLayout fragmentFrame,
        AppTextView floatingTitleView, FrameLayout floatingView,
        ConstraintLayout floatingViewContainer, ConstraintLayout floatingViewContent,
        AppCompatImageView floatingViewPointer, View floatingWeekSeparator,
        WeekTasks floatingWeekTasks, FrameLayout frameContainer,
        BloxLevelActiveBinding itemBloxLevelActiveLayout, FrameLayout extraFrame,
        ConstraintLayout levelHintPopContainer, AppTextView levelHintText,
        ConstraintLayout levelHintTextContainer, AppCompatImageView levelHintTipView,
        View loadingLayer, BottomNavigationView mainBottomNavigation,
        CoordinatorLayout coordinatorLayout, ConstraintLayout rootLayout,
        AppCompatImageView streakSnackbarIcon) {
        // Java runs this call first, so the base class is set up before any field below holds a
        // value.
        super(_bindingComponent, _root, _localFieldCount);
        this.streakLayout = streakLayout;
        this.blocksLevelHintContainer = blocksLevelHintContainer;
        this.bottomNavShadow = bottomNavShadow;
        this.dailySnackbarText = dailySnackbarText;
        this.fragmentFrame = fragmentFrame;
        this.floatingTitleView = floatingTitleView;
        this.floatingView = floatingView;
        this.floatingViewContainer = floatingViewContainer;
        this.floatingViewContent = floatingViewContent;
        this.floatingViewPointer = floatingViewPointer;
        this.floatingWeekSeparator = floatingWeekSeparator;
        this.floatingWeekTasks = floatingWeekTasks;
        this.frameContainer = frameContainer;
        this.itemBloxLevelActiveLayout = itemBloxLevelActiveLayout;
        this.extraFrame = extraFrame;
        this.levelHintPopContainer = levelHintPopContainer;
        this.levelHintText = levelHintText;
        this.levelHintTextContainer = levelHintTextContainer;
        this.levelHintTipView = levelHintTipView;
        this.loadingLayer = loadingLayer;
        this.mainBottomNavigation = mainBottomNavigation;
        this.coordinatorLayout = coordinatorLayout;
        this.rootLayout = rootLayout;
        this.streakSnackbarIcon = streakSnackbarIcon;
    }
}
