/*
 * Binds a large layout rooted in a CoordinatorLayout and wires its views into WorkoutBinding:
 * forty-three id-mapped views, a container in slot 1 and one included layout. The public
 * constructor runs mapBindings with a 46-slot array. The include table makes mapBindings bind
 * streak_btn_layout inside the slot 1 view and place that child binding in slot 2. The private
 * constructor casts the slots to their view types in the order WorkoutBinding expects, registers
 * statsSection as a contained binding, and then invalidates everything. After that, invalidateAll,
 * hasPendingBindings and executeBindings each act on this binding's dirty flag and also pass
 * through to statsSection, so pending work there counts as pending here and runs in the same pass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WorkoutBinding2 extends WorkoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The table is sized to the full binding count, but only slot 1 has an include entry.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(46);
        // For the view in slot 1, mapBindings binds the include of streak_btn_layout and stores
        // the resulting binding in slot 2, which the constructor casts to StreakBtnLayoutBinding.
        sIncludes.setIncludes(1, 
            new String[] {"streak_btn_layout"},
            new int[] {2},
            new int[] {com.lordenex.mindpal.R.layout.streak_btn_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids take slots 3 to 45 in sequence, leaving slots 0, 1 and 2 for the root, the include
        // host and the included binding. Each number here must match a cast in the private
        // constructor.
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_scrollview, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_container, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_layout_container, 5);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_header_title, 6);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_header_subtitle, 7);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.event_header_container, 8);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.event_header_icon, 9);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.event_header_title, 10);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workoutCard, 11);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_top, 12);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_gradient_view, 13);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_pattern, 14);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_daily_tasks, 15);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.main_label, 16);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.second_label, 17);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.mainBtn, 18);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_bottom_container, 19);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.proVersion, 20);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.pro_button_container, 21);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.pro_button_bg, 22);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.pro_version_icon, 23);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.pro_button_icon, 24);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.pro_button_text, 25);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.pro_offer_timer_container, 26);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.endsIn, 27);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.pro_offer_timer, 28);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_games_container, 29);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_games_header, 30);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.workout_games, 31);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.week_games_container, 32);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.week_games_header, 33);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.week_games, 34);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.wordz_web_card_view, 35);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.wordz_button_container, 36);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.wordz_button_bg, 37);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.wordz_icon, 38);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.wordz_title, 39);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.wordz_subtitle, 40);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.sudo_blox_card_view, 41);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.sudo_blox_button_bg, 42);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.sudo_blox_icon, 43);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.sudo_blox_title, 44);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.sudo_blox_subtitle, 45);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout9;

    public WorkoutBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 46 is one more than the highest slot used, so every index from 0 to 45 read below is in
        // range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private WorkoutBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 makes the base class reserve one observer slot, unlike the 0
        // passed by the simpler bindings in this package.
        super(bindingComponent, root, 1
            // actionButton is the fragment's workout button, mainBtn (also actionButton2); the
            // endsIn label in slot 27 is not bound.
            , (android.widget.TextView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (com.alrilin.android.views.custom.AppTextView) bindings[10]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[18]
            , (com.alrilin.android.views.custom.AppTextView) bindings[16]
            , (android.widget.ImageView) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (com.alrilin.android.views.custom.AppTextView) bindings[25]
            , (com.alrilin.android.views.custom.AppTextView) bindings[28]
            , (android.widget.FrameLayout) bindings[26]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (com.alrilin.android.views.custom.AppTextView) bindings[17]
            , (StreakBtnLayoutBinding) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[42]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[43]
            , (com.alrilin.android.views.custom.AppTextView) bindings[45]
            , (com.alrilin.android.views.custom.AppTextView) bindings[44]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (com.alrilin.android.views.custom.AppTextView) bindings[33]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[32]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (com.alrilin.android.views.custom.AppTextView) bindings[40]
            , (com.alrilin.android.views.custom.AppTextView) bindings[39]
            , (androidx.cardview.widget.CardView) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.cardview.widget.CardView) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.alrilin.android.views.custom.TaskCircle) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (com.alrilin.android.views.custom.AppTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.alrilin.android.views.custom.AppTextView) bindings[7]
            , (com.alrilin.android.views.custom.AppTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
        );
        // Slot 0 holds the root view that mapBindings was given, here a CoordinatorLayout.
        this.rootLayout9 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout9.setTag(null);
        // setContainedBinding makes statsSection treat this binding as its parent, so the child's
        // own rebind requests are forwarded here instead of being scheduled separately.
        setContainedBinding(this.statsSection);
        // extraLayout is a superclass field; its tag is cleared like the root's because that tag
        // only served mapBindings.
        this.extraLayout.setTag(null);
        setRootTag(root);
        // This runs last because it touches statsSection, which must already be assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Uses 0x2 where the single-layout bindings use 0x1; any nonzero value keeps
            // hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        // Marking the child dirty too gives the executeBindingsOn call in executeBindings work to
        // do on the next pass.
        statsSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This check runs outside the lock because it reads the child's own flags. A pending child
        // makes this binding report pending even when its own flags are clear.
        if (statsSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Own flags are cleared first; this layout binds no expressions of its own, so the
            // only remaining work belongs to the child.
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the child's pending bindings now, inside this pass, so parent and
        // child finish together.
        androidx.databinding.ViewDataBinding.executeBindingsOn(statsSection);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
