/*
 * Binds the registration form layout: mapBindings fills a 26-slot array from the id map, 25 of
 * those views are handed to RegisterFragmentBinding, and the root ConstraintLayout in slot 0 is
 * kept here. The layout carries no variables, so the binding's only state is a dirty flag.
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.alrilin.android.views.custom.AppEditText;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class RegistrationFormBinding extends RegisterFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1L marks every bit dirty, so the form reports pending bindings until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    // Maps view ids to their slots in the bindings array.
    static {
        // Ids use their fully qualified R class because R is not imported here; each id owns one
        // slot from 1 to 25, and slot 0 is left for the root.
        sViewsWithIds.put(com.lordenex.mindpal.R.id.registration_form, 1);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.textViewGender, 2);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.maleViewCard, 3);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.maleImageView, 4);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.maleTextView, 5);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.maleTextViewBold, 6);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.femaleViewCard, 7);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.femaleImageView, 8);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.femaleTextView, 9);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.femaleTextViewBold, 10);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.textViewAge, 11);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.spinnerLayout, 12);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.spinnerAge, 13);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.textViewEmail, 14);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.etEmail, 15);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.guideline, 16);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.guideTop, 17);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.guideAge, 18);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.guideEmail, 19);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.guideBottom, 20);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.bottom_button_container, 21);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.button_registration_continue, 22);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.consent_label, 23);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.guideBottomContainer, 24);
        sViewsWithIds.put(com.lordenex.mindpal.R.id.progressBar, 25);
    }

    public RegistrationFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 is the highest mapped slot, 25, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    private RegistrationFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the alphabetical order of the view ids, not slot order:
        // bottom_button_container (21) comes first and textViewGender (2) last, the female views
        // come before the male ones, and the five guide views other than guideline are cast to
        // plain View. Casting a slot to the wrong widget type throws ClassCastException when the
        // binding is built, so changing a view's type in the layout means changing its cast here.
        super(bindingComponent, root, 0, (LinearLayoutCompat) bindings[21], (AppButton) bindings[22], (AppTextView) bindings[23], (AppEditText) bindings[15],
                (AppCompatImageView) bindings[8], (AppTextView) bindings[9], (AppTextView) bindings[10], (MaterialCardView) bindings[7],
                (View) bindings[18], (View) bindings[20], (View) bindings[24], (View) bindings[19], (View) bindings[17], (Guideline) bindings[16],
                (AppCompatImageView) bindings[4], (AppTextView) bindings[5], (AppTextView) bindings[6], (MaterialCardView) bindings[3],
                (ProgressBar) bindings[25], (ConstraintLayout) bindings[1], (AppCompatSpinner) bindings[13], (FrameLayout) bindings[12],
                (AppTextView) bindings[11], (AppTextView) bindings[14], (AppTextView) bindings[2]);
        // Slot 0 is the root ConstraintLayout; its mapping tag is cleared before setRootTag links
        // the root view to this binding and invalidateAll schedules the first pass.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
