/*
 * Binds the pro-success screen: a CoordinatorLayout wrapping a ConstraintLayout with images, two
 * texts, a continue button and guide views. The public constructor maps the inflated tree into a
 * thirteen-slot array by id. The private one casts eleven slots into ProSuccessBinding and keeps
 * slots 0 and 1 as private root fields. With no bound variables, dirtyFlags only marks a pending
 * rebind between invalidateAll and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class ProSuccessBindingImpl extends ProSuccessBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 have no id entry and hold the coordinator root and its inner
        // ConstraintLayout; guideText at 11 and guideCurve at 12 are the highest indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pro_success_gradient_view, 2);
        sViewsWithIds.put(R.id.pro_success_container, 3);
        sViewsWithIds.put(R.id.pro_spark_image_view, 4);
        sViewsWithIds.put(R.id.pro_success_kola_view, 5);
        sViewsWithIds.put(R.id.pro_success_curve_view, 6);
        sViewsWithIds.put(R.id.pro_success_text_view_top, 7);
        sViewsWithIds.put(R.id.pro_success_text_view_bottom, 8);
        sViewsWithIds.put(R.id.pro_success_continue_button, 9);
        sViewsWithIds.put(R.id.pro_success_badge_view, 10);
        sViewsWithIds.put(R.id.guideText, 11);
        sViewsWithIds.put(R.id.guideCurve, 12);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ProSuccessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots cover indices 0 through 12; a count of 12 would leave guideCurve outside
        // the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes,
                sViewsWithIds));
    }
    private ProSuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ProSuccessBinding's parameter order: guide views from slots 12 and 11
        // first, then spark 4, badge 10, container 3, button 9, curve 6, gradient 2, kola 5,
        // bottom text 8 and top text 7.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[8]
            , (com.alrilin.android.views.custom.AppTextView) bindings[7]
            );
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Both root tags are cleared after mapping, and then setRootTag attaches this binding to
        // root so DataBindingUtil.getBinding can return it.
        this.coordinatorLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Nonzero from construction until executeBindings runs; -1 at first, then 1 after the
     * constructor's invalidateAll.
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
