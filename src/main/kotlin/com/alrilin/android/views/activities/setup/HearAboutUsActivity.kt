/*
 * Shows a setup screen that asks how the user heard about the app, lets one of seven channel
 * buttons be chosen, then sends the user on to onboarding registration. onCreate binds the layout,
 * sizes the hero area and wires each button to selectChannel. selectChannel stores the channel's
 * code and label in two fields and highlights its frame. onStart fades the text card in once.
 * Continue calls submitSelection, which reads the stored code: 0 shows a dialog, and any other
 * value is saved and logged, then OnBoardActivity opens and this screen finishes. Each selection
 * also plays a three-step scale animation on the card, and the button mirrors it.
 */
package com.alrilin.android.views.activities.setup

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.databinding.DataBindingUtil
import com.lordenex.mindpal.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.alrilin.android.managers.AnalyticsTracker
import com.alrilin.android.managers.UserManager
import com.alrilin.android.views.activities.base.SetupActivity
import app.dialog2.MessageDialogFragment
import app.databinding.ActivityHearAboutUsBinding
import app.utils.ActivityUtils
import app.utils.AppConstants
import app.utils.RandomUtil

class HearAboutUsActivity : SetupActivity() {

    private lateinit var binding: ActivityHearAboutUsBinding
    /**
     * Zero means no channel has been chosen yet. Every Channel code runs from 1 to 7, so
     * submitSelection can test for zero.
     */
    private var selectedChannelId = 0
    /**
     * Label of the chosen channel, logged to analytics next to the stored code.
     */
    private var selectedChannelName = ""

    /**
     * label goes to analytics and code is what UserManager stores. No code may be 0, because 0
     * marks "nothing selected".
     */
    enum class Channel(val label: String, val code: Int) {
        FACEBOOK_INSTAGRAM("Facebook or Instagram", 1),
        TIKTOK("Tiktok", 2),
        SEARCH_ENGINE("Search Engine", 3),
        APP_STORE("App Store", 4),
        FRIEND_FAMILY("Friend or family", 5),
        AD_IN_APP("Ad in another app", 6),
        OTHER("Other", 7)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize data binding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hear_about_us)
        
        // Configure activity
        ActivityUtils.configure(this)

        // Adjust hero height
        adjustHeroHeight()

        // Set up click listeners
        binding.btnFbInsta.setOnClickListener { v -> onFacebookInstagramClick(v) }
        binding.btnTiktok.setOnClickListener { v -> onTikTokClick(v) }
        binding.btnSearchEngine.setOnClickListener { v -> onSearchEngineClick(v) }
        binding.btnAppStore.setOnClickListener { v -> onAppStoreClick(v) }
        binding.btnFrndFamily.setOnClickListener { v -> onFriendFamilyClick(v) }
        binding.btnAdApp.setOnClickListener { v -> onAdInAppClick(v) }
        binding.btnOther.setOnClickListener { v -> onOtherClick(v) }
        binding.btnContinue.setOnClickListener { v -> onContinueClick(v) }
    }

    override fun onStart() {
        super.onStart()
        
        // Animate text card entrance
        if (binding.textCard.alpha == 0f) {
            val fadeIn = AlphaAnimation(0f, 1f).apply {
                duration = 500
                isFillEnabled = true
                fillAfter = true
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        // An AlphaAnimation's alpha is multiplied by the view's own alpha. The
                        // view must first be set to 1, or a fade from 0 to 1 would stay invisible.
                        binding.textCard.alpha = 1f
                    }
                    override fun onAnimationEnd(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }

            // Starts the fade 200 ms after onStart. fillAfter keeps the final alpha of 1 once the
            // 500 ms animation ends.
            binding.root.postDelayed({
                startFadeIn(fadeIn)
            }, 200)
        }
    }

    /**
     * Caps the hero height at the smaller of 70% of the screen height and 750 dp on tablets (550
     * dp otherwise). Example: on a 2000 px tall phone at density 3, available is 1400 and the cap
     * is 1650, so the height is 1400.
     */
    private fun adjustHeroHeight() {
        // The resource flags a non-tablet, so it is negated.
        val isTablet = !resources.getBoolean(R.bool.not_tablet)
        val maxHeightDp = if (isTablet) 750 else 550
        val maxHeightPx = RandomUtil.dpToPx(
            binding.root.context,
            maxHeightDp
        )
        val available = (resources.displayMetrics.heightPixels * 0.7f).toInt()
        val targetHeight = when {
            available > maxHeightPx -> maxHeightPx.toInt()
            else -> available
        }
        // Called from onCreate before the first layout pass, so the new height is used when the
        // view is first measured.
        binding.heroLayout.layoutParams.height = targetHeight
    }

    private fun startFadeIn(animation: Animation) {
        binding.textCard.startAnimation(animation)
    }

    private fun onFacebookInstagramClick(v: View) = selectChannel(Channel.FACEBOOK_INSTAGRAM)

    private fun onTikTokClick(v: View) = selectChannel(Channel.TIKTOK)

    private fun onSearchEngineClick(v: View) = selectChannel(Channel.SEARCH_ENGINE)

    private fun onAppStoreClick(v: View) = selectChannel(Channel.APP_STORE)

    private fun onFriendFamilyClick(v: View) = selectChannel(Channel.FRIEND_FAMILY)

    private fun onAdInAppClick(v: View) = selectChannel(Channel.AD_IN_APP)

    private fun onOtherClick(v: View) = selectChannel(Channel.OTHER)

    private fun onContinueClick(v: View) = submitSelection()

    private fun selectChannel(channel: Channel) {
        // Clearing every frame first keeps at most one highlighted. Switching channels or tapping
        // the same one again leaves only the latest selected.
        clearSelections()
        selectedChannelName = channel.label
        selectedChannelId = channel.code

        when (channel) {
            Channel.FACEBOOK_INSTAGRAM -> {
                binding.fbInstaFrame.isSelected = true
                animateButtonPress(binding.fbInstaLayout, binding.btnFbInsta)
            }
            Channel.TIKTOK -> {
                binding.tiktokFrame.isSelected = true
                animateButtonPress(binding.tiktokLayout, binding.btnTiktok)
            }
            Channel.SEARCH_ENGINE -> {
                binding.searchEngineFrame.isSelected = true
                animateButtonPress(binding.searchEngineLayout, binding.btnSearchEngine)
            }
            Channel.APP_STORE -> {
                binding.appStoreFrame.isSelected = true
                animateButtonPress(binding.appStoreLayout, binding.btnAppStore)
            }
            Channel.FRIEND_FAMILY -> {
                binding.frndFamilyFrame.isSelected = true
                animateButtonPress(binding.frndFamilyLayout, binding.btnFrndFamily)
            }
            Channel.AD_IN_APP -> {
                binding.adAppFrame.isSelected = true
                animateButtonPress(binding.adAppLayout, binding.btnAdApp)
            }
            Channel.OTHER -> {
                binding.otherFrame.isSelected = true
                animateButtonPress(binding.otherLayout, binding.btnOther)
            }
        }
    }

    private fun clearSelections() {
        binding.fbInstaFrame.isSelected = false
        binding.tiktokFrame.isSelected = false
        binding.searchEngineFrame.isSelected = false
        binding.appStoreFrame.isSelected = false
        binding.frndFamilyFrame.isSelected = false
        binding.adAppFrame.isSelected = false
        binding.otherFrame.isSelected = false
    }

    private fun submitSelection() {
        // No channel picked yet. The user gets a prompt and nothing is saved or launched.
        if (selectedChannelId == 0) {
            try {
                MessageDialogFragment.newInstance(R.string.please_choose_one_channel, R.string.confirm1)
                    .show(supportFragmentManager, MessageDialogFragment::class.java.name)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return
        }

        // The code is persisted before analytics and navigation, so the choice is stored even
        // though this activity finishes right after.
        UserManager.getInstance().setChannelSelection(selectedChannelId)
        AnalyticsTracker.getInstance().logContentType("selectChannel", selectedChannelName)
        AnalyticsTracker.getInstance().logMappedEvent("OpenRegistrationFromChannels")
        startActivity(
            Intent(this, OnBoardActivity::class.java)
                .putExtra("showFragmentKey", "onBoardRegistration")
        )
        // Removes this screen from the back stack, so pressing back in onboarding does not return
        // here.
        finish()
    }

    /**
     * Runs press, bounce and settle in sequence: card scale goes 1 → 0.98 → 1.01 → 1, each step
     * 100 ms, about 300 ms in total. A null card skips the animation entirely.
     */
    private fun animateButtonPress(card: View?, button: View) {
        if (card == null) return

        // Reset both views before the press animation
        card.animate().cancel()
        card.clearAnimation()
        card.scaleX = 1f
        card.scaleY = 1f
        button.scaleX = 1f
        button.scaleY = 1f

        // The update listener copies the card's scale onto the button every frame. The end action
        // chains into the bounce step.
        card.animate()
            .scaleX(0.98f)
            .scaleY(0.98f)
            .setDuration(100)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setUpdateListener { syncScaleFromLayout(button, card, it) }
            .withEndAction { animateBounce(card, button) }
            .start()
    }

    /**
     * In all three phases the button ends up copying the card's scale. Here the arguments arrive
     * in their named order.
     */
    private fun syncScaleFromLayout(button: View, card: View, animation: ValueAnimator) {
        button.scaleX = card.scaleX
        button.scaleY = card.scaleY
    }

    /**
     * Overshoots to 1.01 after the press, then hands off to animateSettle with the arguments as
     * (card, button).
     */
    private fun animateBounce(card: View, button: View) {
        card.animate()
            .scaleX(1.01f)
            .scaleY(1.01f)
            .setDuration(100)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setUpdateListener { syncScaleFromButton(button, card, it) }
            .withEndAction { animateSettle(card, button) }
            .start()
    }

    /**
     * animateBounce passes (button, card). The parameter named card therefore holds the button,
     * and it is the button that takes the card's scale.
     */
    private fun syncScaleFromButton(card: View, button: View, animation: ValueAnimator) {
        card.scaleX = button.scaleX
        card.scaleY = button.scaleY
    }

    /**
     * Receives (card, button), so the parameter named button is the card being animated back to
     * 1f. The parameter named card is the button, which is passed on to syncScaleToButton.
     */
    private fun animateSettle(button: View, card: View) {
        button.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(100)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setUpdateListener { syncScaleToButton(card, button, it) }
            .start()
    }

    /**
     * animateSettle passes the real button first, so the button again follows the card and ends at
     * scale 1 with it.
     */
    private fun syncScaleToButton(button: View, card: View, animation: ValueAnimator) {
        button.scaleX = card.scaleX
        button.scaleY = card.scaleY
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, HearAboutUsActivity::class.java)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(
                R.anim.score_animation_in,
                R.anim.dummy_zero_animation
            )
        }
    }
}
