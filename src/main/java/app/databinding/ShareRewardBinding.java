/*
 * Binds the share-and-reward layout. Its thirty slots cover a pro-version prompt, a task circle, a
 * received-reward panel, and a today's-reward panel with social follow and share buttons, plus
 * skip and continue buttons. The constructor maps the tree once, casts each slot to its view type
 * and passes all of them to GameLayoutBinding2. That includes the ConstraintLayout in slot 0,
 * which has no entry in the id table. invalidateAll, executeBindings and hasPendingBindings only
 * set, clear and read dirtyFlags under lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lordenex.mindpal.R;

public class ShareRewardBinding extends GameLayoutBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids take slots 1 to 29 in order; slot 0 is absent because that view is not looked up by
        // id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.centeredView, 1);
        sViewsWithIds.put(R.id.pro_version_container, 2);
        sViewsWithIds.put(R.id.pro_version_label, 3);
        sViewsWithIds.put(R.id.done_label, 4);
        sViewsWithIds.put(R.id.taskCircleContainer, 5);
        sViewsWithIds.put(R.id.taskCircle, 6);
        sViewsWithIds.put(R.id.completedTask, 7);
        sViewsWithIds.put(R.id.pro_version_btns_container, 8);
        sViewsWithIds.put(R.id.pro_version, 9);
        sViewsWithIds.put(R.id.continueGame, 10);
        sViewsWithIds.put(R.id.received_reward_container, 11);
        sViewsWithIds.put(R.id.received_reward_description, 12);
        sViewsWithIds.put(R.id.received_reward_continue_game, 13);
        sViewsWithIds.put(R.id.reward_container, 14);
        sViewsWithIds.put(R.id.todays_reward_label, 15);
        sViewsWithIds.put(R.id.reward_description, 16);
        sViewsWithIds.put(R.id.reward_action_container, 17);
        sViewsWithIds.put(R.id.social_following_btns, 18);
        sViewsWithIds.put(R.id.follow_fb, 19);
        sViewsWithIds.put(R.id.follow_twitter, 20);
        sViewsWithIds.put(R.id.follow_instagram, 21);
        sViewsWithIds.put(R.id.share_btns_container, 22);
        sViewsWithIds.put(R.id.share_whatsapp, 23);
        sViewsWithIds.put(R.id.share_sms, 24);
        sViewsWithIds.put(R.id.share_fb, 25);
        sViewsWithIds.put(R.id.share_twitter, 26);
        sViewsWithIds.put(R.id.share_reward_container, 27);
        sViewsWithIds.put(R.id.share_reward, 28);
        sViewsWithIds.put(R.id.skip, 29);
    }
    /**
     * All bits are set at first, so a rebind counts as pending until executeBindings first runs.
     */
    private long dirtyFlags = -1L;

    public ShareRewardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 30 must stay equal to the 29 ids plus slot 0, since every index in the table is
        // written into this array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ShareRewardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order. For
        // example, R.id.continueGame maps to 10 above, so bindings[10] is cast to AppButton and
        // passed fourth, while bindings[1], the Guideline from centeredView, goes first. Each cast
        // throws ClassCastException if the view at that id has a different type in the layout.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[10]
            , (com.alrilin.android.views.custom.AppTextView) bindings[4]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[20]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[2]
            , (com.alrilin.android.views.custom.AppTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[13]
            , (com.alrilin.android.views.custom.AppTextView) bindings[12]
            , (android.widget.FrameLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (com.alrilin.android.views.custom.AppTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageButton) bindings[25]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[28]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.ImageButton) bindings[24]
            , (android.widget.ImageButton) bindings[26]
            , (android.widget.ImageButton) bindings[23]
            , (com.alrilin.android.views.custom.material.AppButton) bindings[29]
            , (android.widget.LinearLayout) bindings[18]
            , (com.alrilin.android.views.custom.TaskCircle) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.alrilin.android.views.custom.AppTextView) bindings[15]
            );
        // No root field is kept in this class; contentLayout belongs to the superclass, and its
        // plain tag is cleared before setRootTag records this binding on root.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and requests a rebind, so executeBindings runs later on the UI
        // thread and clears it.
        invalidateAll();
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
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
