/*
 * Shows a single question with yes, no, not sure and skip answers, saves the chosen answer and
 * moves the user on through setup. onCreate binds the layout, styles the question text and wires
 * each button to selectAnswer. selectAnswer stores the answer's number in UserManager, logs it,
 * and then either opens ADHDInsightActivity or calls proceedToNextScreen. proceedToNextScreen
 * picks one of three next screens from the ConfigManager xmlData flags and the push-prompt check.
 * Every route finishes this activity, so it is not left on the back stack. onStart fades the
 * bottom container in while it is still fully transparent.
 */
package com.alrilin.android.views.activities.setup.adhd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import app.databinding.ScreenContentBinding
import app.font.DeviceFlags
import app.utils.ActivityUtils
import app.utils.SpanUtils
import com.lordenex.mindpal.R
import com.alrilin.android.AlrilinApplication
import com.alrilin.android.managers.AnalyticsTracker
import com.alrilin.android.managers.ConfigManager
import com.alrilin.android.managers.UserManager
import com.alrilin.android.views.activities.base.SetupActivity
import com.alrilin.android.views.activities.setup.HearAboutUsActivity
import com.alrilin.android.views.activities.setup.OnBoardActivity
import kotlin.math.roundToInt

class ADHDActivity : SetupActivity() {
    private lateinit var viewBinding: ScreenContentBinding

    /**
     * The numeric value, not the constant name, is what selectAnswer stores in UserManager, so
     * changing these numbers changes what is saved.
     */
    enum class Answer(val value: Int) {

        YES(1), NO(2), NOT_SURE(3), SKIP(4)
    }

    private fun selectAnswer(answer: Answer) {
        UserManager.getInstance().addSelection = answer.value
        val selected: String = when (answer) {
            Answer.YES -> "Yes"
            Answer.NO -> "No"
            Answer.NOT_SURE -> "Not Sure"
            Answer.SKIP -> "Skip"
        }
        AnalyticsTracker.getInstance().logContentType("selectADHDanswer", selected)
        // Only NO skips the insight screen; YES, NOT_SURE and SKIP all open ADHDInsightActivity
        // first.
        if (answer.value == Answer.NO.value) {
            proceedToNextScreen()
        } else {
            ADHDInsightActivity.launch(this)
            finish()
        }
    }

    private fun proceedToNextScreen() {
        AnalyticsTracker.getInstance().logMappedEvent("proceedADHDscreen")

        val config = ConfigManager.instance
        val xml = config.xmlData

        // This check comes first, so the push prompt takes priority over channels and registration
        // when shouldShowPushPrompt() is true and skipPushAllow is 0; any other skipPushAllow
        // value suppresses it.
        val showPushPrompt =
            shouldShowPushPrompt() && xml.skipPushAllow == 0
        val channelsEnabled = xml.showChannels

        if (showPushPrompt) {
            AnalyticsTracker.getInstance().logMappedEvent("OpenAllowPushFromADHD")
            startActivity(
                android.content.Intent(this, OnBoardActivity::class.java)
                    .putExtra("showFragmentKey", "onBoardPrompt")
            )
        } else if (channelsEnabled == 1) { // channels next if enabled
            AnalyticsTracker.getInstance().logMappedEvent("OpenChannelsFromADHD")
            HearAboutUsActivity.start(this)
        } else {
            // This is the fallback when the push prompt does not apply and showChannels is
            // anything other than 1.
            AnalyticsTracker.getInstance().logMappedEvent("OpenRegistrationFromADHD")
            startActivity(
                Intent(this, OnBoardActivity::class.java)
                    .putExtra("showFragmentKey", "onBoardRegistration")
            )
        }
        // Runs after whichever branch started the next screen, so back navigation from it does not
        // return here.
        finish()
    }

    // Text after the first line break is drawn smaller, faded and in another font
    private fun setQuestionText() {
        val question = getString(R.string.adhd_question)
        val newlineIndex = question.indexOf('\n')

        // Requires a line break that is not the last character, so the styled range is never
        // empty. For "Question?\nDetail" the index is 9 and the spans cover index 10 to the end.
        // Text without a usable break is shown unstyled.
        if (newlineIndex >= 0 && newlineIndex < question.length - 1) {
            val baseColor = viewBinding.messageText.currentTextColor
            // Keeps the current text colour but sets its alpha to 0.7 × 255 = 178.5, which rounds
            // to 179.
            val contentColor = ColorUtils.setAlphaComponent(baseColor, (0.7f * 255).roundToInt())
            val font = if (DeviceFlags.isTablet) {
                (application as AlrilinApplication).avenirMediumSecondary
            } else {
                (application as AlrilinApplication).helveticaRegular
            }

            val spannable = SpannableStringBuilder(question)

            SpanUtils.applySpans(
                spannable,
                listOf(
                    RelativeSizeSpan(0.85f),
                    SpanUtils.FontSpan(font),
                    ForegroundColorSpan(contentColor)
                ),
                newlineIndex + 1,
                spannable.length
            )
            viewBinding.messageText.text = spannable
        } else {
           viewBinding.messageText.text = question
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_adhd)
        ActivityUtils.setupWindow(this)

        setQuestionText()

        // Button order in the layout does not follow answer order: the fourth button is YES and
        // the first is NO.
        viewBinding.fourthButton.setOnClickListener { selectAnswer(Answer.YES) }
        viewBinding.firstButton.setOnClickListener { selectAnswer(Answer.NO) }
        viewBinding.secondButton.setOnClickListener { selectAnswer(Answer.NOT_SURE) }
        viewBinding.thirdButton.setOnClickListener { selectAnswer(Answer.SKIP) }
    }

    override fun onStart() {
        super.onStart()
        // Only runs while the container is fully transparent; onAnimationStart sets its alpha to
        // 1, so later onStart calls skip the fade.
        if (viewBinding.bottomContainer.alpha == 0f) {
            val anim: Animation = AlphaAnimation(0f, 1f).apply {
                duration = 500
                isFillEnabled = true
                fillAfter = true

                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        // The view alpha is raised to 1 as the animation begins, so the
                        // AlphaAnimation alone drives the visible fade from 0, and fillAfter keeps
                        // its end state.
                        viewBinding.bottomContainer.alpha = 1f
                    }
                    override fun onAnimationEnd(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
            // The 500 ms fade starts 200 ms after onStart.
            viewBinding.bottomContainer.postDelayed({
                viewBinding.bottomContainer.startAnimation(anim)
            }, 200)
        }
    }
    companion object {
        @JvmStatic
        fun launch(context: Context) {
            Intent(context, ADHDActivity::class.java).apply {
                context.startActivity(this)
                // The transition override needs an Activity, so a non-Activity context starts the
                // screen with the default transition.
                if (context is Activity) {
                    context.overridePendingTransition(R.anim.score_animation_in, R.anim.dummy_zero_animation)
                }
            }
        }
    }
}
