/*
 * Binds the free-intro screen: a CoordinatorLayout wrapping a ConstraintLayout with gradient,
 * phone, curve, image and spark images, two texts, a continue button and two guide views. The
 * public constructor maps the tree into a fourteen-slot array by view id. The private one hands
 * twelve of those slots to ActionIconsBinding and keeps slots 0 and 1 as private root fields.
 * dirtyFlags then records a pending rebind, set by invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class FreeIntroBindingImpl extends ActionIconsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 have no id entry; they stay reserved for the coordinator root and its
        // inner ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.free_intro_fit_gradient, 2);
        sViewsWithIds.put(R.id.free_intro_root_container, 3);
        sViewsWithIds.put(R.id.free_intro_gradient_view, 4);
        sViewsWithIds.put(R.id.free_intro_phone_view, 5);
        sViewsWithIds.put(R.id.free_intro_curve_view, 6);
        sViewsWithIds.put(R.id.free_intro_image_view, 7);
        sViewsWithIds.put(R.id.free_intro_spark_view, 8);
        sViewsWithIds.put(R.id.free_intro_txt_view, 9);
        sViewsWithIds.put(R.id.free_intro_txt_bottom, 10);
        sViewsWithIds.put(R.id.free_intro_continue_button, 11);
        sViewsWithIds.put(R.id.guideText, 12);
        sViewsWithIds.put(R.id.guideCurve, 13);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final ConstraintLayout rootLayout;

    public FreeIntroBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots cover indices 0 through 13; a smaller count would leave guideCurve, at
        // index 13, outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes,
                sViewsWithIds));
    }
    private FreeIntroBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order: the continue button
        // comes first from slot 11, and guideText comes last from slot 12. A view of another type
        // at one of these ids fails its cast with ClassCastException.
        super(bindingComponent, root, 0
            , (com.alrilin.android.views.custom.material.AppButton) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (com.alrilin.android.views.custom.AppTextView) bindings[10]
            , (com.alrilin.android.views.custom.AppTextView) bindings[9]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[12]
            );
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tags on both root views after mapping, then setRootTag stores this binding on
        // root so DataBindingUtil.getBinding can find it.
        this.coordinatorLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 1 and, through requestRebind, schedules the first executeBindings.
        invalidateAll();
    }
    /**
     * Stays nonzero from construction until executeBindings runs, so hasPendingBindings returns
     * true until then.
     */
    private long dirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
