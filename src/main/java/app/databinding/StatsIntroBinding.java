/*
 * Binds the stats intro layout using a thirteen-slot array. Slot 0 holds a root CoordinatorLayout
 * and slot 1 a ConstraintLayout that is not in viewIds, while slots 2 to 12 are found by view ID.
 * The constructor passes the eleven ID-mapped views to StatsIntroBaseBinding and keeps both
 * containers in private fields. It then clears their tags and calls invalidateAll; executeBindings
 * later only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class StatsIntroBinding extends StatsIntroBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.stats_intro_fit_gradient, 2);
        // This ID-mapped ConstraintLayout in slot 3 becomes the superclass's rootView, not the
        // container in slot 1.
        viewIds.put(R.id.finalPre_rootView, 3);
        viewIds.put(R.id.stats_intro_gradient_view, 4);
        viewIds.put(R.id.stats_intro_phone_view, 5);
        viewIds.put(R.id.stats_intro_trans_view, 6);
        viewIds.put(R.id.stats_intro_curve_view, 7);
        viewIds.put(R.id.stats_intro_imageView, 8);
        viewIds.put(R.id.stats_intro_main_label, 9);
        viewIds.put(R.id.stats_intro_secondary_label, 10);
        viewIds.put(R.id.stats_intro_continue_button, 11);
        viewIds.put(R.id.guideCurve, 12);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final CoordinatorLayout rootCoordinator;
    @NonNull
    private final ConstraintLayout rootLayout;

    public StatsIntroBinding(@Nullable DataBindingComponent view, @NonNull View root) {
        // 13 covers slots 0 through 12; a view added at slot 13 needs this count raised to 14.
        this(view, root, ViewDataBinding.mapBindings(view, root, 13, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }

        // Called outside the lock; requestRebind schedules executePendingBindings rather than
        // running executeBindings immediately.
        requestRebind();
    }

    private StatsIntroBinding(DataBindingComponent component, View root, Object[] objects) {
        // Slots reach superclass parameters out of order: for example, the continue button in slot
        // 11 is the third argument and the fit gradient in slot 2 is the fifth.
        super(component, root, 0, (ConstraintLayout) objects[3], (View) objects[12], (AppButton) objects[11], (AppCompatImageView) objects[7], (AppCompatImageView) objects[2], (AppCompatImageView) objects[4], (AppCompatImageView) objects[8], (AppTextView) objects[9], (AppCompatImageView) objects[5], (AppTextView) objects[10], (AppCompatImageView) objects[6]);
        CoordinatorLayout coordinator = (CoordinatorLayout)objects[0];
        this.rootCoordinator = coordinator;
        this.rootCoordinator.setTag(null);
        ConstraintLayout layout = (ConstraintLayout)objects[1];
        this.rootLayout = layout;
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
