/*
 * Keeps typed references to the views of one large layout that has no binding expressions; its ids
 * cover a feature list and pager, monthly, yearly and lifetime plan views, an offer banner, buy
 * buttons and a toolbar. The public constructor has ViewDataBinding.mapBindings walk the inflated
 * tree into a 136-slot array, matching each view id against viewsWithIds, with the root view in
 * slot 0. The private constructor casts the slots into the superclass, keeps slot 0 itself as
 * rootLayout, tags the root and schedules a first rebind. mDirtyFlags, read and written under the
 * instance lock, is the only mutable state: invalidateAll sets it to 1, executeBindings resets it
 * to 0 and hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lordenex.mindpal.R;
import com.alrilin.android.views.custom.AppButton;
import com.alrilin.android.views.custom.AppTextView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * The superclass receives the views through its constructor; this class adds rootLayout and the
 * dirty-flag methods on top of it.
 */
public class ProPlansBinding extends MainScreenBinding {
    /**
     * Null because the layout embeds no included layouts, so mapBindings creates no child bindings
     * and hasPendingBindings has none to consult.
     */
    @Nullable
    private static final IncludedLayouts includes = null;

    /**
     * Filled once in the static block, before any instance exists. Slot numbers must be unique and
     * below the array size of 136, or two views compete for one slot.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds  = new SparseIntArray();
    static {
        // Slots run from 1 to 135 in the order below; slot 0 is not listed because mapBindings
        // stores the root view there itself.
        viewsWithIds.put(R.id.pro_gradient_view, 1);
        viewsWithIds.put(R.id.pro_root_layout, 2);
        viewsWithIds.put(R.id.pro_content, 3);
        viewsWithIds.put(R.id.pro_features_container, 4);
        viewsWithIds.put(R.id.pro_features_list, 5);
        viewsWithIds.put(R.id.pro_star, 6);
        // For example, the view with id imageView3 is written to bindings[7], which the private
        // constructor casts to AppCompatImageView before passing it on.
        viewsWithIds.put(R.id.imageView3, 7);
        viewsWithIds.put(R.id.proFeature1Container, 8);
        viewsWithIds.put(R.id.pro_lbl_a1, 9);
        viewsWithIds.put(R.id.pro_lbl_b1, 10);
        viewsWithIds.put(R.id.imageView4, 11);
        viewsWithIds.put(R.id.proFeature2Container, 12);
        viewsWithIds.put(R.id.pro_lbl_a2, 13);
        viewsWithIds.put(R.id.pro_lbl_b2, 14);
        viewsWithIds.put(R.id.pro3Icon, 15);
        viewsWithIds.put(R.id.proFeature3Container, 16);
        viewsWithIds.put(R.id.pro_lbl_a3, 17);
        viewsWithIds.put(R.id.pro_lbl_b3, 18);
        // Slots 8 to 23 form four feature rows; each row has a LinearLayoutCompat container at 8,
        // 12, 16 or 21 and two AppTextView labels after it, such as 9 and 10 for the first row.
        viewsWithIds.put(R.id.ads_feature, 19);
        viewsWithIds.put(R.id.imageView1, 20);
        viewsWithIds.put(R.id.proFeature4Container, 21);
        viewsWithIds.put(R.id.pro_lbl_a4, 22);
        viewsWithIds.put(R.id.pro_lbl_b4, 23);
        // Slots 24 to 29 are all cast to Guideline, as is slot 123.
        viewsWithIds.put(R.id.guide_pro_list_bottom, 24);
        viewsWithIds.put(R.id.guide_pro_list_4, 25);
        viewsWithIds.put(R.id.guide_pro_list_3, 26);
        viewsWithIds.put(R.id.guide_pro_list_2, 27);
        viewsWithIds.put(R.id.guide_pro_list_1, 28);
        viewsWithIds.put(R.id.guide_pro_badge, 29);
        // Slot 30 is a ConstraintLayout container, 31 is cast to ViewPager and 32 to
        // CirclePageIndicator.
        viewsWithIds.put(R.id.pro_features_pager_container, 30);
        viewsWithIds.put(R.id.pro_features_pager, 31);
        viewsWithIds.put(R.id.pager_indicator, 32);
        viewsWithIds.put(R.id.pro_ribbon_container, 33);
        viewsWithIds.put(R.id.pro_badge, 34);
        viewsWithIds.put(R.id.pro_header_title, 35);
        // Slots 36 to 40 are the containers that hold the horizontal plan row; slot 37 is a
        // LinearLayout and 38 a plain View.
        viewsWithIds.put(R.id.plans_container, 36);
        viewsWithIds.put(R.id.iab_container, 37);
        viewsWithIds.put(R.id.push_plans_to_bottom, 38);
        viewsWithIds.put(R.id.plans_constraint_layout, 39);
        viewsWithIds.put(R.id.plans_horizontal_container, 40);
        // Slots 41 to 62 hold three runs of one shape: monthly 41 to 47, yearly 48 to 55 and
        // lifetime 56 to 62. Each run is a FrameLayout container, an AppButton, a title, an old
        // cost, a cost, a ProgressBar and a second label. The yearly run has one extra AppTextView
        // note at 50, which is why it is one slot longer.
        viewsWithIds.put(R.id.monthly_container, 41);
        viewsWithIds.put(R.id.monthly_plan, 42);
        viewsWithIds.put(R.id.monthly_title, 43);
        viewsWithIds.put(R.id.monthly_old_cost, 44);
        viewsWithIds.put(R.id.monthly_cost, 45);
        viewsWithIds.put(R.id.monthly_progress, 46);
        viewsWithIds.put(R.id.monthly_secondLbl, 47);
        viewsWithIds.put(R.id.yearly_container, 48);
        viewsWithIds.put(R.id.yearly_plan, 49);
        viewsWithIds.put(R.id.yearly_note, 50);
        viewsWithIds.put(R.id.yearly_title, 51);
        viewsWithIds.put(R.id.yearly_old_cost, 52);
        viewsWithIds.put(R.id.yearly_cost, 53);
        viewsWithIds.put(R.id.yearly_progress, 54);
        viewsWithIds.put(R.id.yearly_secondLbl, 55);
        viewsWithIds.put(R.id.lifetime_container, 56);
        viewsWithIds.put(R.id.life_time_plan, 57);
        viewsWithIds.put(R.id.lifetime_title, 58);
        viewsWithIds.put(R.id.lifetime_old_cost, 59);
        viewsWithIds.put(R.id.lifetime_cost, 60);
        viewsWithIds.put(R.id.lifetimeProgress, 61);
        viewsWithIds.put(R.id.lifetime_secondLbl, 62);
        // Slots 63 to 65 are the containers of the vertical plan layout: two ConstraintLayouts and
        // one LinearLayout.
        viewsWithIds.put(R.id.plans_vertical_layout, 63);
        viewsWithIds.put(R.id.plans_vertical_root, 64);
        viewsWithIds.put(R.id.plans_vertical_container, 65);
        // Slots 66 to 104 repeat one 13-slot pattern for each v_ entry. The pattern is a
        // FrameLayout view, a ConstraintLayout animate view, a best-value label, a label, a second
        // label, a price label, start and end Guidelines, an AppButton, a ConstraintLayout
        // overlay, a ProgressBar loader, a badge label and a badge Guideline.
        viewsWithIds.put(R.id.v_monthly_view, 66);
        viewsWithIds.put(R.id.v_monthly_animate_view, 67);
        viewsWithIds.put(R.id.v_bestMonthlyValueLbl, 68);
        viewsWithIds.put(R.id.v_monthlyLbl, 69);
        viewsWithIds.put(R.id.v_monthlySecondLbl, 70);
        viewsWithIds.put(R.id.v_monthlyPriceLbl, 71);
        viewsWithIds.put(R.id.vMonthlyGuideStart, 72);
        viewsWithIds.put(R.id.vMonthlyGuideEnd, 73);
        viewsWithIds.put(R.id.v_monthlyBtn, 74);
        viewsWithIds.put(R.id.v_monthly_overlay_container, 75);
        viewsWithIds.put(R.id.vMonthlyLoader, 76);
        viewsWithIds.put(R.id.v_bestMonthlyBadgeView, 77);
        viewsWithIds.put(R.id.vMonthlyBadgeGuideTop, 78);
        // Second repeat, offset by 13: v_yearly_view sits at 79 and v_monthly_view at 66.
        viewsWithIds.put(R.id.v_yearly_view, 79);
        viewsWithIds.put(R.id.v_yearly_animate_view, 80);
        viewsWithIds.put(R.id.v_bestYearlyValueLbl, 81);
        viewsWithIds.put(R.id.v_yearlyLbl, 82);
        viewsWithIds.put(R.id.v_yearlySecondLbl, 83);
        viewsWithIds.put(R.id.v_yearlyPriceLbl, 84);
        viewsWithIds.put(R.id.vYearlyGuideStart, 85);
        viewsWithIds.put(R.id.vYearlyGuideEnd, 86);
        viewsWithIds.put(R.id.v_yearlyBtn, 87);
        viewsWithIds.put(R.id.v_yearly_overlay_container, 88);
        viewsWithIds.put(R.id.vYearlyLoader, 89);
        viewsWithIds.put(R.id.v_bestYearlyBadgeView, 90);
        viewsWithIds.put(R.id.vYearlyBadgeGuideTop, 91);
        // Third repeat, offset by 26: 92 is 66 plus 26, and its badge guide at 104 closes the
        // pattern.
        viewsWithIds.put(R.id.v_lifetime_view, 92);
        viewsWithIds.put(R.id.v_lifetime_animate_view, 93);
        viewsWithIds.put(R.id.v_bestLifetimeValueLbl, 94);
        viewsWithIds.put(R.id.v_lifetimeLbl, 95);
        viewsWithIds.put(R.id.v_lifetimeSecondLbl, 96);
        viewsWithIds.put(R.id.v_lifetimePriceLbl, 97);
        viewsWithIds.put(R.id.vLifetimeGuideStart, 98);
        viewsWithIds.put(R.id.vLifetimeGuideEnd, 99);
        viewsWithIds.put(R.id.v_lifetimeBtn, 100);
        viewsWithIds.put(R.id.v_lifetime_overlay_container, 101);
        viewsWithIds.put(R.id.vLifetimeLoader, 102);
        viewsWithIds.put(R.id.v_bestLifetimeBadgeView, 103);
        viewsWithIds.put(R.id.vLifetimeBadgeGuideTop, 104);
        // Slots 105 to 108 are a ConstraintLayout container, two price labels and a ProgressBar.
        viewsWithIds.put(R.id.giftViewContainer, 105);
        viewsWithIds.put(R.id.gift_old_price_label, 106);
        viewsWithIds.put(R.id.gift_price_label, 107);
        viewsWithIds.put(R.id.giftPriceLoader, 108);
        // Slots 109 to 112 and 113 to 116 are two groups, each a container, a ConstraintLayout
        // root, a button and a text label. Their buttons at 111 and 115 are cast to the material
        // AppButton class, while the plan buttons use the AppButton imported at the top.
        viewsWithIds.put(R.id.v_buy_button_container, 109);
        viewsWithIds.put(R.id.v_buy_button_root, 110);
        viewsWithIds.put(R.id.v_buy_button, 111);
        viewsWithIds.put(R.id.v_buy_button_text, 112);
        viewsWithIds.put(R.id.plan_wide_button_container, 113);
        viewsWithIds.put(R.id.plan_wide_button_root, 114);
        viewsWithIds.put(R.id.plan_wide_button, 115);
        viewsWithIds.put(R.id.plan_wide_button_text, 116);
        // Slot 117 is a ProgressBar and is the last argument of the superclass call below.
        viewsWithIds.put(R.id.yearly_trial_progress, 117);
        viewsWithIds.put(R.id.wide_btn_purchasing_policy, 118);
        viewsWithIds.put(R.id.div1, 119);
        viewsWithIds.put(R.id.show_purchasing_policy, 120);
        viewsWithIds.put(R.id.telco_label, 121);
        viewsWithIds.put(R.id.div2, 122);
        viewsWithIds.put(R.id.guide_iab_container, 123);
        // Slots 124 to 130 form the offer banner: a LinearLayout at 124, a FrameLayout background,
        // labels, a timer label at 129 and an ImageView at 130.
        viewsWithIds.put(R.id.offer_notification, 124);
        viewsWithIds.put(R.id.offer_background_view, 125);
        viewsWithIds.put(R.id.pro_offer, 126);
        viewsWithIds.put(R.id.pro_offer_label, 127);
        viewsWithIds.put(R.id.endsIn, 128);
        viewsWithIds.put(R.id.pro_offer_timer, 129);
        viewsWithIds.put(R.id.offer_arrow_image, 130);
        // Slot 131 is cast to the appcompat Toolbar, 132 to AppCompatImageButton and 133 to
        // ProgressBar.
        viewsWithIds.put(R.id.toolbar, 131);
        viewsWithIds.put(R.id.header_show_policy, 132);
        viewsWithIds.put(R.id.progressBar2, 133);
        viewsWithIds.put(R.id.sale_container, 134);
        // As the highest slot, 135 fixes the array size at 136 in the public constructor; a new id
        // would take slot 136 and that size would rise to 137.
        viewsWithIds.put(R.id.sale_amount, 135);
    }
    /**
     * The root view from slot 0; this class keeps it rather than passing it to the superclass.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Expects the inflated root of this layout, since rootLayout is read from slot 0 and used
     * straight away in the private constructor.
     */
    public ProPlansBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 136, includes, viewsWithIds));
    }
    /**
     * Private, so the array reaching it always comes from mapBindings; every index-to-type pair
     * below must match both viewsWithIds and the layout.
     */
    private ProPlansBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the number of observed local fields, none since nothing is bound. Arguments follow
        // the superclass parameter order, not slot order: slot 19 comes first and slot 117 last. A
        // reorder that still compiles puts same-typed views into the wrong fields, and a layout
        // view of another type fails its cast with ClassCastException.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[19]
                , (View) bindings[119]
                , (View) bindings[122]
                , (AppTextView) bindings[128]
                , (AppTextView) bindings[106]
                , (AppTextView) bindings[107]
                , (ProgressBar) bindings[108]
                , (ConstraintLayout) bindings[105]
                , (Guideline) bindings[123]
                , (Guideline) bindings[29]
                , (Guideline) bindings[28]
                , (Guideline) bindings[27]
                , (Guideline) bindings[26]
                , (Guideline) bindings[25]
                , (Guideline) bindings[24]
                , (AppCompatImageButton) bindings[132]
                , (LinearLayout) bindings[37]
                , (AppCompatImageView) bindings[20]
                , (AppCompatImageView) bindings[7]
                , (AppCompatImageView) bindings[11]
                , (AppButton) bindings[57]
                , (FrameLayout) bindings[56]
                , (AppTextView) bindings[60]
                , (AppTextView) bindings[59]
                , (ProgressBar) bindings[61]
                , (AppTextView) bindings[62]
                , (AppTextView) bindings[58]
                , (FrameLayout) bindings[41]
                , (AppTextView) bindings[45]
                , (AppTextView) bindings[44]
                , (AppButton) bindings[42]
                , (ProgressBar) bindings[46]
                , (AppTextView) bindings[47]
                , (AppTextView) bindings[43]
                , (ImageView) bindings[130]
                , (FrameLayout) bindings[125]
                , (LinearLayout) bindings[124]
                , (CirclePageIndicator) bindings[32]
                , (com.alrilin.android.views.custom.material.AppButton) bindings[115]
                , (LinearLayout) bindings[113]
                , (ConstraintLayout) bindings[114]
                , (AppTextView) bindings[116]
                , (ConstraintLayout) bindings[39]
                , (ConstraintLayout) bindings[36]
                , (LinearLayout) bindings[40]
                , (LinearLayout) bindings[65]
                , (ConstraintLayout) bindings[63]
                , (ConstraintLayout) bindings[64]
                , (AppCompatImageView) bindings[15]
                , (AppCompatImageView) bindings[34]
                , (ConstraintLayout) bindings[3]
                , (LinearLayoutCompat) bindings[8]
                , (LinearLayoutCompat) bindings[12]
                , (LinearLayoutCompat) bindings[16]
                , (LinearLayoutCompat) bindings[21]
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[5]
                , (ViewPager) bindings[31]
                , (ConstraintLayout) bindings[30]
                , (AppCompatImageView) bindings[1]
                , (AppTextView) bindings[35]
                , (AppTextView) bindings[9]
                , (AppTextView) bindings[13]
                , (AppTextView) bindings[17]
                , (AppTextView) bindings[22]
                , (AppTextView) bindings[10]
                , (AppTextView) bindings[14]
                , (AppTextView) bindings[18]
                , (AppTextView) bindings[23]
                , (LinearLayout) bindings[126]
                , (AppTextView) bindings[127]
                , (AppTextView) bindings[129]
                , (ConstraintLayout) bindings[33]
                , (CoordinatorLayout) bindings[2]
                , (AppCompatImageView) bindings[6]
                , (ProgressBar) bindings[133]
                , (View) bindings[38]
                , (AppTextView) bindings[135]
                , (ConstraintLayout) bindings[134]
                , (AppButton) bindings[120]
                , (AppTextView) bindings[121]
                , (Toolbar) bindings[131]
                , (AppTextView) bindings[103]
                , (AppTextView) bindings[94]
                , (AppTextView) bindings[77]
                , (AppTextView) bindings[68]
                , (AppTextView) bindings[90]
                , (AppTextView) bindings[81]
                , (com.alrilin.android.views.custom.material.AppButton) bindings[111]
                , (FrameLayout) bindings[109]
                , (ConstraintLayout) bindings[110]
                , (AppTextView) bindings[112]
                , (ConstraintLayout) bindings[93]
                , (Guideline) bindings[104]
                , (AppButton) bindings[100]
                , (Guideline) bindings[99]
                , (Guideline) bindings[98]
                , (AppTextView) bindings[95]
                , (ProgressBar) bindings[102]
                , (ConstraintLayout) bindings[101]
                , (AppTextView) bindings[97]
                , (AppTextView) bindings[96]
                , (FrameLayout) bindings[92]
                , (ConstraintLayout) bindings[67]
                , (Guideline) bindings[78]
                , (AppButton) bindings[74]
                , (Guideline) bindings[73]
                , (Guideline) bindings[72]
                , (AppTextView) bindings[69]
                , (ProgressBar) bindings[76]
                , (ConstraintLayout) bindings[75]
                , (AppTextView) bindings[71]
                , (AppTextView) bindings[70]
                , (FrameLayout) bindings[66]
                , (ConstraintLayout) bindings[80]
                , (Guideline) bindings[91]
                , (AppButton) bindings[87]
                , (Guideline) bindings[86]
                , (Guideline) bindings[85]
                , (AppTextView) bindings[82]
                , (ProgressBar) bindings[89]
                , (ConstraintLayout) bindings[88]
                , (AppTextView) bindings[84]
                , (AppTextView) bindings[83]
                , (FrameLayout) bindings[79]
                , (AppTextView) bindings[118]
                , (FrameLayout) bindings[48]
                , (AppTextView) bindings[53]
                , (AppTextView) bindings[50]
                , (AppTextView) bindings[52]
                , (AppButton) bindings[49]
                , (ProgressBar) bindings[54]
                , (AppTextView) bindings[55]
                , (AppTextView) bindings[51]
                , (ProgressBar) bindings[117]);
        // Slot 0 holds the root view itself; if the layout's root were not a ConstraintLayout,
        // this cast would throw ClassCastException.
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings read on the root view.
        this.rootLayout.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // The field initializer has already run after the superclass call and set mDirtyFlags to
        // -1. This call replaces that with 1 and schedules the first pass, so hasPendingBindings
        // stays true until executeBindings runs.
        invalidateAll();
    }
    /**
     * Flag for {@link ViewDataBinding#hasPendingBindings()}.
     */
    private long mDirtyFlags = -1;


    /**
     * The layout has no binding expressions, so this only clears the dirty flags.
     */
    @Override
    protected void executeBindings() {

        synchronized (this) {
            // No view is written; the lock keeps this reset from interleaving with invalidateAll
            // on another thread.
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns true from construction until the first executeBindings, and again after each
     * invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts, so both the initial -1 and the 1 written by invalidateAll
            // report pending work.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks all dirty flags as set and requests a rebind.
     */

    @Override
    public void invalidateAll() {
        // The flag is set before the rebind is requested, so a hasPendingBindings call made in
        // between already sees pending work.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Runs after the lock is released, so the monitor is not held while the rebind is
        // scheduled.
        requestRebind();
    }

}
