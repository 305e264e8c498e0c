/*
 * Shows the onboarding prompt that asks whether the app may send notifications, then passes the
 * user on to the next onboarding screen. onViewCreated fills in localized text, fonts and
 * remote-config copy, and wires three buttons. Each button leads into navigateAfterPush, which
 * records that the prompt finished and, after an optional delay, opens either the channels survey
 * or registration. The root view's fade-in ends by starting an endless bounce on the check image,
 * which hidePromptAndNavigate stops before leaving.
 */
package app.onboarding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.models.XMLData;
import com.alrilin.android.views.activities.setup.HearAboutUsActivity;

import androidx.core.graphics.Insets;

import app.font.DeviceFlags;

import androidx.core.text.HtmlCompat;

import app.databinding.OnboardingPromptBinding;

import app.utils.LocaleManager;

import ui.fragments.OnBoardFragment;

public class PushPermissionFragment extends OnBoardFragment {

    /**
     * Set in onCreateView; every other method reaches the views through it, so they are only valid
     * once the view exists.
     */
    private OnboardingPromptBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = OnboardingPromptBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fadeInButtons();
        AnalyticsTracker.getInstance().logMappedEvent("OpenAllowPushFromGoals");

        String appName = getString(R.string.app_name);
        // HTML bold markup, rendered by HtmlCompat.fromHtml further down.
        String pushTitleText = "Allow <b>" + appName + "</b> to send you notifications?";
        if (LocaleManager.isArabic()) {
            // The placeholder app name in the Arabic prompt is swapped for the bold localized app name
            pushTitleText = "هل تريد السماح لتطبيق BrainSpark بإرسال إشعارات إليك؟".replace("BrainSpark", "<b>" + appName + "</b>");
            binding.nextButton.setText(getString(R.string.btn_allow_ar));
            binding.dailyButton.setText(getString(R.string.btn_not_allow_ar));
            // Fonts are swapped only on the Arabic path, and only when custom fonts are enabled
            // and the fragment is still attached to the onboarding activity.
            if (DeviceFlags.customFonts && getOnBoardActivity() != null) {
                binding.nextButton.setTypeface(getOnBoardActivity().getApp().helveticaBold);
                binding.dailyButton.setTypeface(getOnBoardActivity().getApp().helveticaRegular);
                binding.titleText.setTypeface(getOnBoardActivity().getApp().helveticaRegular);
            }
        } else {
            binding.nextButton.setText(getString(R.string.btn_allow));
            binding.dailyButton.setText(getString(R.string.btn_not_allow));
        }

        binding.titleText.setText(HtmlCompat.fromHtml(pushTitleText, 0));

        // Decline and allow both go through onPushChoice, which picks the route from remote
        // config.
        binding.dailyButton.setOnClickListener(v -> onPushChoice(false));
        binding.nextButton.setOnClickListener(v -> onPushChoice(true));

        XMLData data = ConfigManager.getInstance().getData();
        // A flag of 0 reveals the continue-without-notifications button; any other value leaves it
        // with its layout visibility.
        if (data.getHidePushAllowBtn() == 0) {
            binding.personalizeButton.setVisibility(View.VISIBLE);
            binding.personalizeButton.setOnClickListener(v -> onContinueWithoutPush());
        }

        // Remote-config texts replace the layout defaults only when they are non-empty.
        if (!TextUtils.isEmpty(data.getPushAllowTitle())) {
            binding.dailyText.setText(data.getPushAllowTitle());
        }
        if (!TextUtils.isEmpty(data.getPushAllowMsg())) {
            String pushAllow = data.getPushAllowMsg();
            // In Arabic the configured message first has the non-Arabic allow word replaced by the
            // Arabic one, so the bolding below finds it.
            if (LocaleManager.isArabic()) {
                pushAllow = pushAllow.replace(getString(R.string.allow), getString(R.string.allow_ar));
            }
            String allowText = "";
            if (LocaleManager.isArabic()) {
                allowText = getString(R.string.allow_ar);
            } else {
                allowText = getString(R.string.allow);
            }
            // Every occurrence of the allow word is bolded; e.g. with allow word A, "Tap A to
            // continue" becomes "Tap <b>A</b> to continue".
            if (pushAllow.contains(allowText)) {
                pushAllow = pushAllow.replace(allowText,
                        "<b>" + allowText + "</b>");
            }
            binding.personalizeText.setText(HtmlCompat.fromHtml(pushAllow, 0));
        }
    }

    @Override
    public void onImeInsets(Insets insets) {
        super.onImeInsets(insets);
        // Top and bottom padding follow the insets while start and end are reset to 0, keeping
        // content clear of system bars and the keyboard.
        binding.getRoot().setPaddingRelative(0, insets.top, 0, insets.bottom);
    }

    private void fadeInButtons() {
        View root = binding.getRoot();
        // Posted so it runs after the view is attached; the root reaches full opacity 400 ms delay
        // plus 400 ms duration later, about 800 ms, and only then does the bounce start.
        root.post(() -> {
            root.animate()
                    .alpha(1.0f)
                    .setStartDelay(400L)
                    .setDuration(400L)
                    .withEndAction(() -> startBounceAnimation())
                    .start();
        });
    }

    private void startBounceAnimation() {
        // Slides the check image along X from its place to 1.5 times its own width and back, Y
        // unchanged; e.g. a 40 px wide image moves 60 px right. Each way takes 600 ms,
        // accelerating, reversing until hidePromptAndNavigate clears it.
        TranslateAnimation bounce = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        bounce.setDuration(600L);
        bounce.setInterpolator(new AccelerateInterpolator());
        bounce.setRepeatCount(Animation.INFINITE);
        bounce.setRepeatMode(Animation.REVERSE);
        binding.checkImage.startAnimation(bounce);
    }

    private void onPushChoice(boolean allow) {
        if (allow) {
            AnalyticsTracker.getInstance().logMappedEvent("PressedAllowPushButton");
            hidePromptAndNavigate();
        } else {
            AnalyticsTracker.getInstance().logMappedEvent("PressDisAllowPushButton");
            // On decline, remote config decides the route: 1 leaves at once and stores the
            // showPushPromptOnScore flag, 2 takes the same path as allowing, and any other value
            // keeps the user here with only the event logged.
            int showOnScore = ConfigManager.getInstance().getData().getDisallowPushBtn();

            if (showOnScore == 1) {
                navigateAfterPush(0L);
                if (getOnBoardActivity() != null) {
                    getOnBoardActivity().getApp().putPrefInt("showPushPromptOnScore", 1);
                }
            }

            if (showOnScore == 2) {
                hidePromptAndNavigate();
            }
        }
    }

    private void hidePromptAndNavigate() {
        binding.checkImage.clearAnimation();
        binding.checkImage.setVisibility(View.GONE);

        // Navigation waits 1700 ms when the activity is gone or reports the push prompt as done,
        // and runs at once otherwise.
        long delay = 1700L;
        if (getOnBoardActivity() == null || getOnBoardActivity().isPushPromptDone()) {
            delay = 1700L;
        } else {
            delay = 0L;
        }

        // The delayed routing is queued before the activity is told to move to its next step.
        navigateAfterPush(delay);
        if (getOnBoardActivity() != null) {
            getOnBoardActivity().proceedToNextStep();
        }
    }

    private void onContinueWithoutPush() {
        AnalyticsTracker.getInstance().logMappedEvent("PressedContinueAllowPushButton");
        // Skips the check-image cleanup and proceedToNextStep, going straight to the same routing
        // with no delay.
        navigateAfterPush(0L);
    }

    private void navigateAfterPush(long delayMillis) {
        // Stored before any delay, so the flag is saved even if the delayed task later finds the
        // fragment inactive.
        getOnBoardActivity().getApp().putPrefInt("appPushPromptFinished",1);
        View root = binding.getRoot();
        // Remote config decides whether the channels survey or the registration comes next
        root.postDelayed(() -> {
            int availableRegister = ConfigManager.getInstance().getData().getShowChannels();
            // Activity and fragment are checked again inside the delayed task because they may
            // have finished or detached while it waited; in that case nothing opens.
            if (getOnBoardActivity() != null) {
                // A value of 1 opens the channels survey and finishes the onboarding activity; any
                // other value asks that activity to open registration.
                if (availableRegister == 1) {
                    if (!getOnBoardActivity().isFinishing() && isFragmentActive()) {
                        AnalyticsTracker.getInstance().logMappedEvent("OpenChannelsFromAllowPush");
                        HearAboutUsActivity.start(getOnBoardActivity());
                        getOnBoardActivity().finish();
                    }
                } else {
                    if (!getOnBoardActivity().isFinishing() && isFragmentActive()) {
                        AnalyticsTracker.getInstance().logMappedEvent("OpenRegistrationFromAllowPush");
                        getOnBoardActivity().openRegistration();
                    }
                }
            }
        }, delayMillis);
    }
}
