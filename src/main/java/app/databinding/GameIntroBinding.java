/*
 * Binds the game intro screen's inflated view tree to typed view references and to one nested
 * binding for an included layout. A static table gives each view id an index. The public
 * constructor hands that table to ViewDataBinding.mapBindings, which fills a 42-slot array. The
 * private constructor casts each slot and passes it to the CollapsingToolbarBinding superclass. No
 * data is bound here: dirtyFlags only records whether a rebind is pending, and executeBindings
 * clears it before running the included statsSection binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

/**
 * View binding for the game intro layout.
 */
public class GameIntroBinding extends CollapsingToolbarBinding  {

    /**
     * Declare an IncludedLayouts object
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * View ids mapped to their indexes in the bindings array
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The slot count of 42 is one more than the highest index used (41, tutorial_hint_text)
        // and must equal the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(42);
        // Under the view at slot 1 (the NestedScrollView) sits the included layout
        // game_intro_scroll_area. Its binding goes into slot 2 and is inflated from
        // R.layout.game_intro_scroll_area.
        sIncludes.setIncludes(1, new String[] {"game_intro_scroll_area"}, new int[] {2}, new int[] {com.lordenex.mindpal.R.layout.game_intro_scroll_area});
        // Slots 0 and 1 are absent from this map because mapBindings finds the root and the
        // include parent through tags that data binding places on them. Every other view here is
        // found by id, and changing an index here means changing the matching cast in the private
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_appbar_layout, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_collapsingToolbarLayout, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_collapse_container, 5);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_expandable_view, 6);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_collapse_image_container, 7);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_collapse_view, 8);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_collapse_image_view, 9);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_collapse_gradient_view, 10);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_title_container, 11);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_title, 12);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_subtitle, 13);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_toolbar, 14);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.bottom_container_view, 15);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_bottom_container, 16);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.button_bottom_view, 17);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_shuffle_button, 18);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_continue_button, 19);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.shuffle_icon_container, 20);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_switch_game, 21);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.game_intro_switch_game_icon, 22);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.hint_container, 23);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.hint_background_overlay, 24);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.switch_hint_container, 25);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.switch_hint_pop_container, 26);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.switch_hint_text_container, 27);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.switch_hint_text, 28);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.switch_hint_tip, 29);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.guide_switch_hint_tip, 30);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.overlay_bottom_container, 31);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.overlay_shuffle_button, 32);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.overlay_continue_button, 33);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.overlay_shuffle_icon_container, 34);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.tutorial_hint_container, 35);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.overlay_app_layout, 36);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.overlay_tutorial_button, 37);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.tutorial_hint_pop_container, 38);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.tutorial_hint_tip_view, 39);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.tutorial_hint_text_container, 40);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.tutorial_hint_text, 41);
    }

    /**
     * The root layout
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Dirty flags of the binding
     */
    private long dirtyFlags = -1L;

    /**
     * Constructor
     */
    public GameIntroBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Maps the view tree once and forwards the filled array to the private constructor.
        this(component, view, ViewDataBinding.mapBindings(component, view, 42, sIncludes, sViewsWithIds));
    }

    /**
     * Reset dirty flags mechanism and run the included binding
     */
    @Override
    protected void executeBindings() {
        // Flags are cleared before the nested binding runs. An invalidateAll that arrives during
        // that run therefore sets them non-zero again, and hasPendingBindings still reports it.
        synchronized(this ) {
            dirtyFlags = 0L;
        }
        // Runs the included binding's pending work; this class has no expressions of its own to
        // evaluate.
        ViewDataBinding.executeBindingsOn(statsSection);
    }

    /**
     * Identify that GameIntroBinding or its included binding has pending updates
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this ) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Reports pending work even when this binding's flags are 0 but statsSection was
        // invalidated, so a flush of pending bindings still reaches the included layout.
        if (statsSection.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    /**
     * Mark all bindings dirty, including the included one, and request a rebind
     */
    @Override
    public void invalidateAll() {
        synchronized(this ) {
            // Any non-zero value means dirty. The value 2 stays until executeBindings resets it to
            // 0.
            dirtyFlags = 2;
        }
        // The nested binding is invalidated first so that the single scheduled rebind refreshes
        // both. requestRebind schedules the work rather than binding immediately.
        statsSection.invalidateAll();
        requestRebind();
    }

    /**
     * GameIntroBinding Constructor
     */
    private GameIntroBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Passes localFieldCount 1, then arguments in the superclass constructor's parameter order
        // rather than slot order. For example, slot 15 (bottom_container_view) comes first and
        // slot 12 (game_intro_title) arrives later as an AppTextView. Slot 2 holds the included
        // binding object, not a View, and a cast that does not match the layout's view type throws
        // ClassCastException here.
        super(component, view, 1
                , (View) bindings[15]
                , (View) bindings[17]
                , (AppBarLayout) bindings[3]
                , (ConstraintLayout) bindings[16]
                , (ConstraintLayout) bindings[5]
                , (AppCompatImageView) bindings[10]
                , (ConstraintLayout) bindings[7]
                , (SimpleDraweeView) bindings[9]
                , (View) bindings[8]
                , (CollapsingToolbarLayout) bindings[4]
                , (AppButton) bindings[19]
                , ((View) bindings[6])
                , (CardLayoutBinding) bindings[2]
                , (NestedScrollView) bindings[1]
                , (AppButton) bindings[18]
                , (AppTextView) bindings[13]
                , (AppTextView) bindings[21]
                , (AppCompatImageView) bindings[22]
                , (AppTextView) bindings[12]
                , (LinearLayoutCompat) bindings[11]
                , (Toolbar) bindings[14]
                , (View) bindings[30]
                , (View) bindings[24]
                , (ConstraintLayout) bindings[23]
                , (ConstraintLayout) bindings[36]
                , (ConstraintLayout) bindings[31]
                , (AppButton) bindings[33]
                , (AppButton) bindings[32]
                , (ConstraintLayout) bindings[34]
                , (AppCompatImageView) bindings[37]
                , (ConstraintLayout) bindings[20]
                , (ConstraintLayout) bindings[25]
                , (ConstraintLayout) bindings[26]
                , (AppTextView) bindings[28]
                , (ConstraintLayout) bindings[27]
                , (AppCompatImageView) bindings[29]
                , (ConstraintLayout) bindings[35]
                , (ConstraintLayout) bindings[38]
                , (AppTextView) bindings[41]
                , (ConstraintLayout) bindings[40]
                , (AppCompatImageView) bindings[39]
        );

        // Registers this binding as the container of the included binding; it runs after super
        // because statsSection is read here.
        this.setContainedBinding(statsSection);
        // Clears the tag data binding set on the scroll view for mapping, so the tag is free for
        // other use.
        this.scrollView.setTag(null);
        // get the binding root
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout .setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can retrieve it from
        // that view.
        setRootTag(view);
        // Must stay last: marks everything dirty and schedules the first bind only after every
        // field is assigned.
        invalidateAll();
    }
}
