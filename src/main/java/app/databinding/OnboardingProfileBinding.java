/*
 * Binds the onboarding profile layout. mapBindings fills fourteen slots: slot 0 holds the root
 * ConstraintLayout and viewIds places views in slots 1 to 13. The constructor passes all of them,
 * reordered, to OnboardingProfileSetupBinding. No data variables are bound, so the dirty flag set
 * by invalidateAll during construction stays set until executeBindings clears it.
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
import com.alrilin.android.views.custom.material.AppButton;

public class OnboardingProfileBinding extends OnboardingProfileSetupBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.profile_gradient_view, 1);
        viewIds.put(R.id.profile_container, 2);
        viewIds.put(R.id.profile_kola_view, 3);
        viewIds.put(R.id.profile_curveView, 4);
        viewIds.put(R.id.guideInnerLayout, 5);
        viewIds.put(R.id.check_personalize, 6);
        viewIds.put(R.id.profile_tv_personalize, 7);
        viewIds.put(R.id.check_daily_program, 8);
        viewIds.put(R.id.profile_tv_daily_program, 9);
        viewIds.put(R.id.guideText, 10);
        viewIds.put(R.id.profile_noteView, 11);
        viewIds.put(R.id.button_profile_Next, 12);
        viewIds.put(R.id.guideCurve, 13);
    }
    /**
     * Starts at -1L so hasPendingBindings is true from creation; only executeBindings resets it to
     * 0.
     */
    private long mDirtyFlags = -1L;

    public OnboardingProfileBinding(@Nullable DataBindingComponent view, @NonNull View root) {
        // 14 is the root slot plus the thirteen slots in viewIds.
        this(view, root, ViewDataBinding.mapBindings(view, root, 14, includes, viewIds));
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

    private OnboardingProfileBinding(DataBindingComponent component, View root, Object[] objects) {
        // The root ConstraintLayout from slot 0 is passed to the superclass as its twelfth view
        // argument. For that reason this class keeps no root field of its own, unlike the other
        // concrete bindings here.
        super(component, root, 0, (AppButton) objects[12], (AppCompatImageView) objects[8], (AppCompatImageView) objects[6], (View) objects[13], (View) objects[5], (View) objects[10], (ConstraintLayout) objects[2], (AppCompatImageView) objects[4], (AppCompatImageView) objects[1], (AppCompatImageView) objects[3], (AppCompatImageView) objects[11], (ConstraintLayout) objects[0], (AppTextView) objects[9], (AppTextView) objects[7]);
        // Clears the tag of the superclass's pickerContainer view; setRootTag then records this
        // binding on root.
        this.pickerContainer.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
