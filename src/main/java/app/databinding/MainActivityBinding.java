/*
 * Binds the main activity layout into a 25-slot array. The slots hold the root, a coordinator, two
 * frame hosts, 19 id-mapped views, and two included layouts, one inside each frame. The
 * constructor casts the slots into the fields of MainContentBinding and registers both included
 * bindings as children. invalidateAll, hasPendingBindings and executeBindings each handle this
 * binding's own dirty flag and then forward to the two children, so one pass refreshes the
 * included layouts too.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class MainActivityBinding extends MainContentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 25 matches the slot count passed to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(25);
        // The view in slot 2 hosts an include of streak_btn_layout, whose binding is stored in
        // slot 5. In the same way, slot 3 hosts item_blox_level_active in slot 6.
        sIncludes.setIncludes(2, 
            new String[] {"streak_btn_layout"},
            new int[] {5},
            new int[] {R.layout.streak_btn_layout});
        sIncludes.setIncludes(3, 
            new String[] {"item_blox_level_active"},
            new int[] {6},
            new int[] {R.layout.item_blox_level_active});
        // The ids cover slot 4 and slots 7–24. Slots 0–3 are found by tag, and slots 5–6 hold
        // include bindings rather than views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_layer, 4);
        sViewsWithIds.put(R.id.root_container, 7);
        sViewsWithIds.put(R.id.frame_container, 8);
        sViewsWithIds.put(R.id.bottom_navigation_shadow, 9);
        sViewsWithIds.put(R.id.main_bottom_navigation, 10);
        sViewsWithIds.put(R.id.floating_view_container, 11);
        sViewsWithIds.put(R.id.floating_view_pointer, 12);
        sViewsWithIds.put(R.id.floating_view, 13);
        sViewsWithIds.put(R.id.floating_view_content, 14);
        sViewsWithIds.put(R.id.floating_title_view, 15);
        sViewsWithIds.put(R.id.floating_week_tasks, 16);
        sViewsWithIds.put(R.id.floating_week_separator, 17);
        sViewsWithIds.put(R.id.streak_snackbar_icon, 18);
        sViewsWithIds.put(R.id.daily_snackbar_text, 19);
        sViewsWithIds.put(R.id.blocks_level_hint_container, 20);
        sViewsWithIds.put(R.id.level_hint_pop_container, 21);
        sViewsWithIds.put(R.id.level_hint_tip_view, 22);
        sViewsWithIds.put(R.id.level_hint_text_container, 23);
        sViewsWithIds.put(R.id.level_hint_text, 24);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * -1 keeps the binding pending until invalidateAll sets its own bit.
     */
    private long mDirtyFlags = -1L;

    public MainActivityBinding(@Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private MainActivityBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Two local fields are declared, matching the two included bindings. Slots go in the
        // superclass parameter order, and each cast throws ClassCastException if the view or
        // binding at that slot has another type.
        super(bindingComponent, root, 2
            , (TextIconRowBinding) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.view.View) bindings[9]
            , (com.alrilin.android.views.custom.AppTextView) bindings[19]
            , (android.widget.FrameLayout) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[15]
            , (android.widget.FrameLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.view.View) bindings[17]
            , (com.alrilin.android.views.custom.WeekTasks) bindings[16]
            , (android.widget.FrameLayout) bindings[8]
            , (BloxLevelActiveBinding) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (com.alrilin.android.views.custom.AppTextView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (android.view.View) bindings[4]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[10]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            );
        // Registers the streak include as a child, so its rebind requests are routed to this
        // binding, which then runs it through executeBindingsOn.
        this.setContainedBinding(this.streakLayout);
        // fragmentFrame and extraFrame (slots 2 and 3) were found by tag, like the coordinator and
        // root, so all four tags are cleared.
        this.fragmentFrame.setTag(null);
        this.setContainedBinding(this.itemBloxLevelActiveLayout);
        this.extraFrame.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4L is bit 2, one above the two local fields declared to super. The children
                // are then invalidated one by one, since their flags are separate.
                mDirtyFlags = 0x4L;
        }
        streakLayout.invalidateAll();
        itemBloxLevelActiveLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child can have pending work even when this binding's own flag is clear, so each child
        // is checked before returning false.
        if (streakLayout.hasPendingBindings()) {
            return true;
        }
        if (itemBloxLevelActiveLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the own flag first, then runs each child's pending bindings within the same
            // pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(streakLayout);
        executeBindingsOn(itemBloxLevelActiveLayout);
    }

}
