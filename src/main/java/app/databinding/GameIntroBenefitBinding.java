/*
 * Binds a layout with a root and three mapped views and passes those views to
 * GameIntroBenefitRowBinding. The constructor walks the inflated tree once with mapBindings: the
 * root goes in slot 0, and viewIds places the icon, title and description views in slots 1 to 3.
 * No data variables are bound, so the dirty flag only tracks the first rebind. invalidateAll sets
 * it during construction and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;

public class GameIntroBenefitBinding extends GameIntroBenefitRowBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.game_intro_benefit_icon_view, 1);
        viewIds.put(R.id.game_intro_benefit_title_view, 2);
        viewIds.put(R.id.game_intro_benefit_desc_view, 3);
    }
    /**
     * -1L sets every bit, so the binding reports pending work from creation, before invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public GameIntroBenefitBinding(@Nullable DataBindingComponent view, @NonNull View root) {
        // 4 is the array size: the root slot plus the three ID-mapped views.
        this(view, root, ViewDataBinding.mapBindings(view, root, 4, includes, viewIds));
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

        requestRebind();
    }

    private GameIntroBenefitBinding(DataBindingComponent component, View root, Object[] objects) {
        // The superclass takes the views in a different order from their slots: description (3),
        // icon (1), title (2).
        super(component, root, 0, (AppTextView) objects[3], (AppCompatImageView) objects[1], (AppTextView) objects[2]);
        ConstraintLayout layout = (ConstraintLayout)objects[0];
        this.rootLayout = layout;
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
