/*
 * Gives the generic views of MainScreenBaseBinding channel-specific names. The constructor passes
 * all its views to the superclass in order, then stores some of them again under new names;
 * nothing is looked up or created here. Each channel takes one frame, one layout and one button
 * slot, and the slots are not taken in declaration order. Because the mapping is purely
 * positional, reordering superclass parameters or the views behind a slot rebinds the wrong
 * channel with no error.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alrilin.android.views.custom.AppButton;
import com.alrilin.android.views.custom.AppTextView;

/**
 * Binding of activity_hear_about_us under the names HearAboutUsActivity uses: one button, frame
 * and animated layout per channel, the hero layout and the text card. ChannelShareBindingImpl
 * builds it; each field here is the same view as the matching MainScreenBaseBinding field.
 */
public abstract class ActivityHearAboutUsBinding extends MainScreenBaseBinding {
    /**
     * The same object as goalItemLayout; changing one changes the other.
     */
    @NonNull
    public final ConstraintLayout heroLayout;
    @NonNull
    public final LinearLayout textCard;
    /**
     * fbInsta takes the superclass bottomFrame, bottomLayout and tertiaryButton slots.
     */
    @NonNull
    public final FrameLayout fbInstaFrame;
    @NonNull
    public final ConstraintLayout fbInstaLayout;
    @NonNull
    public final AppButton btnFbInsta;
    @NonNull
    public final FrameLayout tiktokFrame;
    @NonNull
    public final ConstraintLayout tiktokLayout;
    @NonNull
    public final AppButton btnTiktok;
    @NonNull
    public final FrameLayout searchEngineFrame;
    @NonNull
    public final ConstraintLayout searchEngineLayout;
    @NonNull
    public final AppButton btnSearchEngine;
    @NonNull
    public final FrameLayout appStoreFrame;
    @NonNull
    public final ConstraintLayout appStoreLayout;
    @NonNull
    public final AppButton btnAppStore;
    @NonNull
    public final FrameLayout frndFamilyFrame;
    @NonNull
    public final ConstraintLayout frndFamilyLayout;
    @NonNull
    public final AppButton btnFrndFamily;
    @NonNull
    public final FrameLayout adAppFrame;
    @NonNull
    public final ConstraintLayout adAppLayout;
    @NonNull
    public final AppButton btnAdApp;
    @NonNull
    public final FrameLayout otherFrame;
    @NonNull
    public final ConstraintLayout otherLayout;
    @NonNull
    public final AppButton btnOther;
    /**
     * The only field of the material AppButton type; it comes from the materialButton slot.
     */
    @NonNull
    public final com.alrilin.android.views.custom.material.AppButton btnContinue;

    /**
     * Argument order must match the superclass constructor exactly, since each view is identified
     * only by its position.
     */
    protected ActivityHearAboutUsBinding(Object component, View root, int visibility, ConstraintLayout rootLayout, FrameLayout fragmentContainer, ConstraintLayout contentLayout, FrameLayout overlayContainer, AppButton primaryButton, AppButton secondaryButton, com.alrilin.android.views.custom.material.AppButton materialButton, AppButton tertiaryButton, AppButton quaternaryButton, AppButton quinaryButton, AppButton senaryButton, AppButton septenaryButton, LinearLayout goalsList, ConstraintLayout goalItemLayout, LinearLayout goalsListExtra, ConstraintLayout bottomLayout, FrameLayout bottomFrame, ConstraintLayout topLayout, FrameLayout topFrame, CoordinatorLayout coordinatorLayout, ConstraintLayout headerLayout, FrameLayout headerFrame, AppTextView titleText, ConstraintLayout footerLayout, FrameLayout footerFrame, ConstraintLayout extraLayout, FrameLayout extraFrame) {
        // The super call must come first: it stores every view, and the assignments below only
        // copy the same references.
        super(component, root, visibility, rootLayout, fragmentContainer, contentLayout, overlayContainer, primaryButton, secondaryButton, materialButton, tertiaryButton, quaternaryButton, quinaryButton, senaryButton, septenaryButton, goalsList, goalItemLayout, goalsListExtra, bottomLayout, bottomFrame, topLayout, topFrame, coordinatorLayout, headerLayout, headerFrame, titleText, footerLayout, footerFrame, extraLayout, extraFrame);
        // channelLayout holds the screen's top part; channel_root is the card of the question
        // and the channel buttons.
        this.heroLayout = goalItemLayout;
        this.textCard = goalsListExtra;
        this.fbInstaFrame = bottomFrame;
        this.fbInstaLayout = bottomLayout;
        this.btnFbInsta = tertiaryButton;
        // tiktok uses the extra slots and septenaryButton, the last button parameter.
        this.tiktokFrame = extraFrame;
        this.tiktokLayout = extraLayout;
        this.btnTiktok = septenaryButton;
        this.searchEngineFrame = footerFrame;
        this.searchEngineLayout = footerLayout;
        this.btnSearchEngine = senaryButton;
        // appStore takes the overlay and content slots together with secondaryButton.
        this.appStoreFrame = overlayContainer;
        this.appStoreLayout = contentLayout;
        this.btnAppStore = secondaryButton;
        this.frndFamilyFrame = topFrame;
        this.frndFamilyLayout = topLayout;
        this.btnFrndFamily = quaternaryButton;
        // adApp's layout is the superclass rootLayout, so anything done to adAppLayout also
        // affects the screen's root slot.
        this.adAppFrame = fragmentContainer;
        this.adAppLayout = rootLayout;
        this.btnAdApp = primaryButton;
        // other takes the header slots and quinaryButton.
        this.otherFrame = headerFrame;
        this.otherLayout = headerLayout;
        this.btnOther = quinaryButton;
        // primaryButton through septenaryButton all go to channels, so only the material button is
        // left for continue.
        this.btnContinue = materialButton;
    }
}
