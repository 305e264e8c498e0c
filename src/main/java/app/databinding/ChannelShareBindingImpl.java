/*
 * Builds the binding for a channel-selection screen by finding its views once and passing them to
 * the ActivityHearAboutUsBinding parent. The static viewIdMap ties each view id to a slot in the
 * array that mapBindings fills while walking the view tree, and the private constructor casts the
 * slots to the parent's parameter types. No expressions are bound, so the dirty-flag methods only
 * track whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.alrilin.android.views.custom.AppButton;
import com.alrilin.android.views.custom.AppTextView;

public class ChannelShareBindingImpl extends ActivityHearAboutUsBinding {

    @androidx.annotation.Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps ids to slots 1 to 27. Slot 0 is left out because mapBindings fills it with the tagged
     * root layout.
     */
    @androidx.annotation.Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(com.lordenex.mindpal.R.id.mainLayout, 1);
        viewIdMap.put(com.lordenex.mindpal.R.id.channelLayout, 2);
        viewIdMap.put(com.lordenex.mindpal.R.id.channel_root, 3);
        viewIdMap.put(com.lordenex.mindpal.R.id.question_label, 4);
        viewIdMap.put(com.lordenex.mindpal.R.id.channel_container, 5);
        viewIdMap.put(com.lordenex.mindpal.R.id.fb_insta_view, 6);
        viewIdMap.put(com.lordenex.mindpal.R.id.fb_insta_animate_view, 7);
        viewIdMap.put(com.lordenex.mindpal.R.id.btn_fb_insta, 8);
        viewIdMap.put(com.lordenex.mindpal.R.id.tiktok_view, 9);
        viewIdMap.put(com.lordenex.mindpal.R.id.tiktok_animate_view, 10);
        viewIdMap.put(com.lordenex.mindpal.R.id.btn_tiktok, 11);
        viewIdMap.put(com.lordenex.mindpal.R.id.search_engine_view, 12);
        viewIdMap.put(com.lordenex.mindpal.R.id.search_engine_animate_view, 13);
        viewIdMap.put(com.lordenex.mindpal.R.id.btn_search_engine, 14);
        viewIdMap.put(com.lordenex.mindpal.R.id.app_store_view, 15);
        viewIdMap.put(com.lordenex.mindpal.R.id.app_store_animate_view, 16);
        viewIdMap.put(com.lordenex.mindpal.R.id.btn_app_store, 17);
        viewIdMap.put(com.lordenex.mindpal.R.id.frnd_family_view, 18);
        viewIdMap.put(com.lordenex.mindpal.R.id.frnd_family_animate_view, 19);
        viewIdMap.put(com.lordenex.mindpal.R.id.btn_frnd_family, 20);
        viewIdMap.put(com.lordenex.mindpal.R.id.ad_app_view, 21);
        viewIdMap.put(com.lordenex.mindpal.R.id.ad_app_animate_view, 22);
        viewIdMap.put(com.lordenex.mindpal.R.id.btn_ad_app, 23);
        viewIdMap.put(com.lordenex.mindpal.R.id.other_view, 24);
        viewIdMap.put(com.lordenex.mindpal.R.id.other_animate_view, 25);
        viewIdMap.put(com.lordenex.mindpal.R.id.btn_other, 26);
        viewIdMap.put(com.lordenex.mindpal.R.id.btn_continue, 27);
    }

    // views
    @androidx.annotation.NonNull
    private final ConstraintLayout rootLayout10;

    /**
     * Starts with every bit set, so the binding counts as pending before invalidateAll narrows it.
     */
    private long dirtyFlags = -1; 

    public ChannelShareBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 28 is the array size: slot 0 for the root plus the 27 mapped ids, the last being
        // btn_continue at slot 27.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28
                , includes, viewIdMap));
    }

    private ChannelShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: the first is
        // slot 22 (ad_app_animate_view) and the last is slot 9 (tiktok_view). Slot 27 is cast to
        // the material AppButton while the other buttons use the plain AppButton import. Each cast
        // must match the widget class in the layout, or construction throws ClassCastException.
        // The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[22]
            , (FrameLayout) bindings[21]
            , (ConstraintLayout) bindings[16]
            , (FrameLayout) bindings[15]
            , (AppButton) bindings[23]
            , (AppButton) bindings[17]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[27]
            , (AppButton) bindings[8]
            , (AppButton) bindings[20]
            , (AppButton) bindings[26]
            , (AppButton) bindings[14]
            , (AppButton) bindings[11]
            , (LinearLayout) bindings[5]
            , (ConstraintLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (ConstraintLayout) bindings[7]
            , (FrameLayout) bindings[6]
            , (ConstraintLayout) bindings[19]
            , (FrameLayout) bindings[18]
            , (CoordinatorLayout) bindings[1]
            , (ConstraintLayout) bindings[25]
            , (FrameLayout) bindings[24]
            , (AppTextView) bindings[4]
            , (ConstraintLayout) bindings[13]
            , (FrameLayout) bindings[12]
            , (ConstraintLayout) bindings[10]
            , (FrameLayout) bindings[9]
            );
        this.rootLayout10 = (ConstraintLayout) bindings[0];
        // Clears the tag that marked this view for binding lookup. setRootTag then stores this
        // binding on the root, so it can be fetched from the view later.
        this.rootLayout10.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags: with no bound expressions, a rebind pass writes nothing to the
        // views.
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
        synchronized(this) {
            // Sets the single flag bit and schedules a rebind pass that ends in executeBindings
            // clearing it. hasPendingBindings reports true in between.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

}
