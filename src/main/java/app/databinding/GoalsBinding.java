/*
 * Binds the goals checklist layout. The constructor maps fifteen slots, the root plus fourteen
 * ID-mapped views, in one pass over the inflated tree and passes the mapped views to
 * ChecklistBinding. No variables are bound, so executeBindings only clears the dirty flag that
 * invalidateAll set during construction, and hasPendingBindings reports that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class GoalsBinding extends ChecklistBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.headerTitle, 1);
        viewIds.put(R.id.goals_list, 2);
        viewIds.put(R.id.goal1_image, 3);
        viewIds.put(R.id.checkbox1, 4);
        viewIds.put(R.id.goal2_image, 5);
        viewIds.put(R.id.checkbox2, 6);
        viewIds.put(R.id.goal3_image, 7);
        viewIds.put(R.id.checkbox3, 8);
        viewIds.put(R.id.goal4_image, 9);
        viewIds.put(R.id.checkbox4, 10);
        viewIds.put(R.id.guide_separator_center, 11);
        viewIds.put(R.id.guide_separator_top, 12);
        viewIds.put(R.id.guide_separator_bottom, 13);
        viewIds.put(R.id.btn_continue, 14);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;

    public GoalsBinding(@Nullable DataBindingComponent view, @NonNull View root) {
        // 15 is the highest slot (14, the continue button) plus one. A view added at slot 15 needs
        // this count raised to match.
        this(view, root, ViewDataBinding.mapBindings(view, root, 15, includes, viewIds));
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

    private GoalsBinding(DataBindingComponent component, View root, Object[] objects) {
        // Arguments follow the superclass parameter order, not slot order: the button (14) first,
        // then checkboxes 4, 6, 8 and 10, images 3, 5, 7 and 9, the list (2), separators 13, 11
        // and 12, and the title (1) last.
        super(component, root, 0, (AppButton) objects[14], (AppCompatCheckBox) objects[4], (AppCompatCheckBox) objects[6], (AppCompatCheckBox) objects[8], (AppCompatCheckBox) objects[10], (AppCompatImageView) objects[3], (AppCompatImageView) objects[5], (AppCompatImageView) objects[7], (AppCompatImageView) objects[9], (LinearLayout) objects[2], (View) objects[13], (View) objects[11], (View) objects[12], (AppTextView) objects[1]);
        ConstraintLayout layout = (ConstraintLayout)objects[0];
        this.rootLayout = layout;
        // Clears the root's tag; setRootTag then records this binding on root so the binding can
        // be found from the view.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
