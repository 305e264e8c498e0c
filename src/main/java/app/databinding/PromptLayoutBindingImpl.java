/*
 * Binds a prompt screen with a header, an image area, allow, disallow and continue buttons, and
 * two guidelines. mapBindings fills a 12-slot array from the view tree using viewIdMap. The
 * private constructor casts the slots in the parent OnboardingPromptBinding's parameter order and
 * keeps the root layout privately. With no bound expressions, executeBindings only clears the
 * dirty flags that invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppTextView;
import com.alrilin.android.views.custom.material.AppButton;

public class PromptLayoutBindingImpl extends OnboardingPromptBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @androidx.annotation.Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.prompt_header_text, 1);
        viewIdMap.put(R.id.prompt_image_layout, 2);
        viewIdMap.put(R.id.prompt_notification_icon, 3);
        viewIdMap.put(R.id.prompt_allow_title, 4);
        viewIdMap.put(R.id.prompt_btn_allow, 5);
        viewIdMap.put(R.id.prompt_btn_disallow, 6);
        viewIdMap.put(R.id.guideStart, 7);
        viewIdMap.put(R.id.guideEnd, 8);
        viewIdMap.put(R.id.prompt_confirm_arrow, 9);
        viewIdMap.put(R.id.prompt_description, 10);
        viewIdMap.put(R.id.prompt_btn_continue, 11);
    }

    // views
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1; 

    public PromptLayoutBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12
                , includes, viewIdMap));
    }

    private PromptLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of index order to fit the parent's parameters: guideEnd (slot 8)
        // goes before guideStart (slot 7), and the buttons go as allow (5), continue (11),
        // disallow (6). A cast that does not match the layout's widget class throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (Guideline) bindings[8]
            , (Guideline) bindings[7]
            , (AppTextView) bindings[4]
            , (AppButton) bindings[5]
            , (AppButton) bindings[11]
            , (AppButton) bindings[6]
            , (AppCompatImageView) bindings[9]
            , (AppTextView) bindings[10]
            , (AppTextView) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (AppCompatImageView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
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
        // Setting the bit before requestRebind makes hasPendingBindings report true until the
        // scheduled pass runs executeBindings.
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
