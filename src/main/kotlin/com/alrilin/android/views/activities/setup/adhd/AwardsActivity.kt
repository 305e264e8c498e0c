/*
 * Presents four award badges with labels from remote config, animates them in one after another,
 * and then reveals a done button that leads into the onboarding flow. onCreate binds the labels
 * and sizes the awards container. onStart runs the entrance animation only the first time. The
 * done button calls openNextScreen, which picks the next OnBoardActivity fragment from the
 * skipProgramIntro flag and finishes this activity.
 */
package com.alrilin.android.views.activities.setup.adhd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding.AdhdAwardsBinding
import app.utils.ActivityUtils
import app.utils.AppConstants
import app.utils.RandomUtil
import com.lordenex.mindpal.R
import com.alrilin.android.managers.AnalyticsTracker
import com.alrilin.android.managers.ConfigManager
import com.alrilin.android.views.activities.base.SetupActivity
import com.alrilin.android.views.activities.setup.OnBoardActivity

class AwardsActivity : SetupActivity() {
    private lateinit var viewBinding: AdhdAwardsBinding


    /**
     * Set after the first onStart so that coming back to this screen does not replay the entrance
     * animation.
     */
    private var hasShownAnimation = false

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, AwardsActivity::class.java))
            (context as Activity).overridePendingTransition(
                R.anim.score_animation_in,
                R.anim.dummy_zero_animation
            )
        }
    }

    // Caps the awards container at 85% of the stored height value; when capped, the slot weights are adjusted too
    private fun adjustContainerHeight() {
        val notTablet = resources.getBoolean(R.bool.not_tablet)
        val design = 850
        // Phones use a design height of 650 instead of 850 before RandomUtil.getScaledHeight
        // converts it for this device.
        val scaledHeight = RandomUtil.getScaledHeight(viewBinding.root.context, if (notTablet) design - 200 else design)
        val maxHeight = AppConstants.debugFlags.times(0.85f).toInt()
        // The smaller value wins. When 85% of debugFlags is larger than the scaled design height,
        // the scaled height is used and setupWeights rebalances the slots; otherwise the 85% value
        // is used unchanged.
        val heightToUse = if (maxHeight > scaledHeight) {
            setupWeights()
            scaledHeight.toInt()
        } else
            maxHeight

        val container = viewBinding.awardsContainer
        container.layoutParams.height = heightToUse

    }

    private fun animateAwardsIn() {
        val container = viewBinding.awardsContainer
        val totalChildren = container.childCount

        var animatedCount = 0

        for (i in 0 until totalChildren) {
            val child = viewBinding.awardsContainer.getChildAt(i)
            if (child is AwardView) {
                // Only AwardView children count toward the stagger, so other children do not shift
                // it; the first badge starts at 300 ms and each later one 300 ms after the
                // previous.
                child.animateIn(700, 300 + animatedCount * 300L, null)
                animatedCount++
            }
        }

        // With four badges the start delays are 300, 600, 900 and 1200 ms, so the last badge ends
        // at 1200 + 700 = 1900 ms. The button fade starts at 3 × 300 + 1000 = 1900 ms, just as
        // that badge ends. With no badges it waits 1000 ms.
        val lastDelay = animatedCount.minus(1).coerceAtLeast(0) * 300L + 1000L

        viewBinding.doneButton.alpha = 0f
        viewBinding.doneButton.animate()
            .alpha(1f)
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .setStartDelay(lastDelay)
            .start()
    }

    private fun bindAwardLabels() {
        val xmlData = ConfigManager.instance.xmlData
        // Each label falls back to a fixed English string when its config value is null.
        val a = xmlData.awardLblA ?: "Trusted by over"
        val b = xmlData.awardSecondLblA ?: "30 Million Users"
        val c = xmlData.awardLblB ?: "500,000+ ratings"
        val d = xmlData.awardLblC ?: "The Best Brain Trainer"
        val e = xmlData.awardLblD ?: "Best Apps of the year"

        // Only the USERS badge gets a second line; the others receive an empty string.
        viewBinding.lastAwardView.bind(AwardView.Kind.USERS, a, b)
        viewBinding.thirdAwardView.bind(AwardView.Kind.STARS, c, "")
        viewBinding.firstAwardView.bind(AwardView.Kind.APPLE, d, "")
        viewBinding.secondAwardView.bind(AwardView.Kind.GOOGLE, e, "")
    }

    private fun openNextScreen() {
        AnalyticsTracker.getInstance().logMappedEvent("OpenProgramIntroFromAwards")

        val xml = ConfigManager.instance.xmlData
        // A skipProgramIntro of 1 goes straight to setup; any other value shows the loading
        // fragment.
        val nextFragment = if (xml.skipProgramIntro == 1) "onBoardSetup" else "onBoardLoading"

        val intent = Intent(this, OnBoardActivity::class.java)
            .putExtra("showFragmentKey", nextFragment)
        startActivity(intent)

        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_awards)
        ActivityUtils.setupWindow(this)

        viewBinding.doneButton.setOnClickListener { openNextScreen() }

        bindAwardLabels()
        adjustContainerHeight()
    }

    override fun onStart() {
        super.onStart()

        if (!hasShownAnimation)
            animateAwardsIn()

        hasShownAnimation = true

    }

    private fun setupWeights() {
        val views = listOf(
            viewBinding.awardSlot1 to 0.25f,
            viewBinding.awardSlot2 to 0.25f,
            viewBinding.awardSlot3 to 0.25f,
            viewBinding.awardSlot5 to 0.3f,
            viewBinding.awardSlot4 to 0.3f
        )
        val notTablet = resources.getBoolean(R.bool.not_tablet)
        // On phones the index sets the weight: 0.2 for the first three slots and 0.25 for the last
        // two. On tablets each view keeps the weight paired with it in the list. Views whose
        // params are not LinearLayout params are skipped.
        views.forEachIndexed {   index,( view, weight ) ->
            val params = view.layoutParams as? LinearLayout.LayoutParams ?: return@forEachIndexed
            val isTargeted = when (index) {
                0,1,2->0.2f
                3,4->0.25f
                else -> .3f
            }
            params.weight = if (notTablet) isTargeted else weight
            // Reassigning layoutParams makes the view request a new layout with the changed
            // weight.
            view.layoutParams = params
        }
    }

}
