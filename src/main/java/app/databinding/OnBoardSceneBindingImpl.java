/*
 * Collects the views of the onboarding scene into one binding: a loading layer, gradient and
 * reveal images, a Lottie animation view, person images, centre text, a progress bar, action
 * buttons, a transition layer and a guideline. The constructor resolves twenty-five slots with
 * mapBindings, gives twenty-four views to the superclass in its parameter order and keeps slot 0,
 * the root ConstraintLayout, as a private field. A dirty flag under the instance lock is set by
 * invalidateAll, which requests a rebind, and cleared by executeBindings, which writes no view
 * values because the binding has no variables.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class OnBoardSceneBindingImpl extends OnboardingSceneBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 24 with no gaps; slot 0 is left for the root, which mapBindings
        // finds from the layout's binding tag.
        sViewsWithIds.put(R.id.loading_layer, 1);
        sViewsWithIds.put(R.id.scene_root_gradient_view, 2);
        sViewsWithIds.put(R.id.on_board_scene_root_view, 3);
        sViewsWithIds.put(R.id.scene_app_logo, 4);
        sViewsWithIds.put(R.id.scene_reveal_light_view, 5);
        sViewsWithIds.put(R.id.scene_reveal_dark_view, 6);
        sViewsWithIds.put(R.id.scene_puzzle_view, 7);
        sViewsWithIds.put(R.id.scene_animated_kola_view, 8);
        sViewsWithIds.put(R.id.scene_mem_background_view, 9);
        sViewsWithIds.put(R.id.scene_animated_lottie_view, 10);
        sViewsWithIds.put(R.id.scene_mem_semicircle_view, 11);
        sViewsWithIds.put(R.id.scene_left_person_shad_view, 12);
        sViewsWithIds.put(R.id.scene_left_person_view, 13);
        sViewsWithIds.put(R.id.scene_right_person_shad_view, 14);
        sViewsWithIds.put(R.id.scene_right_person_view, 15);
        sViewsWithIds.put(R.id.scene_center_textView, 16);
        sViewsWithIds.put(R.id.scene_button_continue, 17);
        sViewsWithIds.put(R.id.account_login, 18);
        sViewsWithIds.put(R.id.scene_button_yes, 19);
        sViewsWithIds.put(R.id.scene_button_no, 20);
        sViewsWithIds.put(R.id.scene_goal_progress_bar, 21);
        sViewsWithIds.put(R.id.scene_button_skip, 22);
        sViewsWithIds.put(R.id.vertical_line50, 23);
        sViewsWithIds.put(R.id.transitionLayer, 24);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    /**
     * All bits are set at the start, so hasPendingBindings is true from construction until the
     * first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public OnBoardSceneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 25 here must equal the highest slot plus one, or the lookup of slot 24 would fall
        // outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private OnBoardSceneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter list, not slot order. For example,
        // bindings[18] (account_login) comes first and bindings[1] (loading_layer) second, so
        // renumbering the id table means editing these indexes too.
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.material.AppButton) bindings[18]
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.alrilin.android.views.custom.KoalaSprite) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[17]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[20]
            , (com.alrilin.android.views.custom.AppTextView) bindings[22]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[19]
            , (com.alrilin.android.views.custom.AppTextView) bindings[16]
            , (com.alrilin.android.views.custom.AppProgressView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.view.View) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            );
        // Slot 0 is the root itself; its tag is cleared after mapping, and setRootTag records this
        // binding on the view.
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Only clears the flag; with no variables there is nothing to write to the views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
