/*
 * Runs a multi-scene onboarding screen built from one inflated layout: an intro scene, a second
 * scene reached once data consent is settled, and then either an animated yes/no goal picker or a
 * jump to a goals list activity. The clicked view's tag says which scene is showing, and the next
 * click moves on to the next one. Consent and account sign-up come back as event-bus callbacks,
 * registered from onStart to onStop, and three flags record what to resume when they arrive.
 * Nearly every timing is a numeric string resource read through getDurationFromRes. Chained view
 * animations and delayed Handler posts set the order in which things appear.
 */
package app.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.RenderMode;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.GdprApplication;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SubscriptionSyncManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.auth.LoginActivity;
import com.alrilin.android.views.activities.setup.GoalsListActivity1;

import app.databinding.OnboardingSceneBinding;
import app.dialog2.MessageDialogFragment;
import app.font.DeviceFlags;
import app.links.WebUrls;
import app.utils.AppLogger;
import app.utils.EventBus;
import androidx.core.view.ViewCompat;
import ui.fragments.OnBoardFragment;

/**
 * Each transition moves views from where an earlier animation left them, using relative setX/setY
 * offsets. Running the scenes out of order, or twice, leaves views in the wrong place.
 */
public class OnBoardingFragment extends OnBoardFragment implements View.OnClickListener {
    /**
     * Used as an onActivityResult request code and as a value of pendingRequestCode. With this
     * value, a consent approval resumes into scene 2.
     */
    private final int REQUEST_CODE_GDPR =  1122;
    /**
     * The other request code. With this value, a consent approval resumes the login path through
     * requestLoginOrProceed instead of scene 2.
     */
    private final int REQUEST_CODE_LOGIN =  1133;
    private OnboardingSceneBinding binding;
    /**
     * The order here is the order in which goals are shown, and entry i pairs with goalTitles[i].
     * onGoalSelected matches these exact file names to pick goal ids and positions, so renaming an
     * entry silently drops its case. There must be at least as many entries as goal titles.
     */
    private final String[] goalAnimationFiles = {
            "memory.json",
            "attention.json",
            "math.json",
            "flexibility.json",
            "language.json",
            "speed.json",
            "problem_solving.json"
    };
    /**
     * Index of the next goal to be answered. Each yes/no answer adds one, and when it equals
     * goalTitles.length every goal is answered and the progress bar finishes.
     */
    private int goalIndex  = 0;
    /**
     * Loaded from a string array in onCreateView. Its length sets the progress step and the point
     * at which the goal scene is done.
     */
    private String[] goalTitles;
    /**
     * True while a consent result is expected. The continue and login click paths set it, and so
     * does a false GDPR detector event. Any true detector event clears it.
     */
    private boolean awaitingConsent = false;
    /**
     * Set when the account-login click starts the consent flow. After consent clears, the GDPR
     * detector listener then runs the login path instead of scene 2 and resets this flag.
     */
    private boolean loginPending  = false;
    /**
     * Tells consentApprovedListener what to resume. It defaults to the scene-2 path until a click
     * path stores a different code.
     */
    private int pendingRequestCode = REQUEST_CODE_GDPR;
    /**
     * Worked out in setupButtons. When true, transitionToScene2 fades the extra button out and
     * moves the primary button back to its final spot.
     */
    private boolean continueButtonVisible = true;
    /**
     * True only from the moment requestLoginOrProceed asks the host to register an account until
     * onStop. While it is false, registeredNewUserListener does nothing.
     */
    private boolean loginFlowActive = false;

    /**
     * Registered as a field initializer because the activity-result API needs the launcher
     * registered before the fragment is created. Only RESULT_OK finishes the host activity; any
     * other result leaves onboarding on screen.
     */
    ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                AppLogger.debug(SubscriptionSyncManager.TAG, "Login Activity : onActivityResult "+result.getResultCode());
                if(result.getResultCode() == Activity.RESULT_OK){
                    if(getActivity()!=null){
                        getActivity().finish();
                    }
                }
            });


    /**
     * Resumes whichever step was waiting once consent is approved. It hides the loading overlay
     * and goes either to scene 2 or to the login path, based on pendingRequestCode.
     */
    private final EventBus.Listener<Boolean> consentApprovedListener = new EventBus.Listener<Boolean>() {
        @Override
        public void onEvent(EventBus.BusEvent e, Boolean payload) {
            // Events that arrive while the fragment is detached or not resumed are dropped, so
            // nothing resumes for them later.
            if (getActivity() != null && OnBoardingFragment.this.isScreenResumed()) {
                binding.sceneBackground.setVisibility(View.GONE);
                if (pendingRequestCode == REQUEST_CODE_GDPR) {
                    transitionToScene2(binding.primaryButton);
                } else if (pendingRequestCode == REQUEST_CODE_LOGIN) {
                    requestLoginOrProceed();
                }
            }
        }
    };

    /**
     * The payload decides the branch. On true with a pending consent request, users subject to
     * GDPR are sent to the email login, and everyone else resumes either login or scene 2. On
     * false, the no-internet dialog is shown if the screen is resumed and waiting, and
     * awaitingConsent is then set so the next true event resumes the flow.
     */
    private final EventBus.Listener<Boolean> gdprDetectorListener = new EventBus.Listener<Boolean>() {
        @Override
        public void onEvent(EventBus.BusEvent e, Boolean payload) {
            if (payload) {
                if (awaitingConsent) {
                    // The stored flag is a string read with Boolean.parseBoolean, so only a
                    // case-insensitive "true" counts and null or any other text counts as false.
                    if (Boolean.parseBoolean(UserManager.getInstance().getSubjectToGdpr())) {
                        if (getOnBoardActivity() != null) {
                            getAlrilinApp().startEmailLogin(getOnBoardActivity());
                        }
                    }
                    else{
                        binding.sceneBackground.setVisibility(View.GONE);
                        // loginPending is checked before it is reset, so a consent started from
                        // the account-login button goes back to login rather than to scene 2.
                        if (loginPending) {
                            requestLoginOrProceed();
                            loginPending = false;
                        } else {
                            transitionToScene2(binding.primaryButton);
                        }
                    }
                }
                // Cleared for every true event, whichever branch ran, so a later true event with
                // no new request does nothing.
                awaitingConsent = false; // reset the pending consent flag
            }
            else{
                if(isScreenResumed() && awaitingConsent){
                    showNoInternetDialog();
                }
                // Set even if no request was pending. A later true detector event will therefore
                // act as though consent had been requested.
                awaitingConsent = true;
            }
        }
    };

    /**
     * Turns a color resource id into a packed ARGB int, using the context of the view it is given.
     */
    private int resolveColor(View childView, int id){
        return ContextCompat.getColor(childView.getContext(), id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The three registrations here match the three unregistrations in onStop, so the listeners
        // only fire while the fragment is started.
        EventBus.getInstance().register(EventBus.BusEvent.GDPR_DETECTOR, gdprDetectorListener);
        EventBus.getInstance().register(EventBus.BusEvent.REGISTERED_NEW_USER, registeredNewUserListener);
        EventBus.getInstance().register(EventBus.BusEvent.CONSENT_APPROVED, consentApprovedListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(EventBus.BusEvent.GDPR_DETECTOR, gdprDetectorListener);
        EventBus.getInstance().unregister(EventBus.BusEvent.REGISTERED_NEW_USER, registeredNewUserListener);
        EventBus.getInstance().unregister(EventBus.BusEvent.CONSENT_APPROVED, consentApprovedListener);
        // Reset so that a registration event arriving after the user comes back cannot open the
        // login screen by itself.
        loginFlowActive = false;
        // Hides the loading overlay so that it is not still showing when the fragment starts
        // again.
        binding.sceneBackground.setVisibility(View.GONE);
    }

    /**
     * Opens the login screen once a new user has been registered while the login flow is active.
     */
    private final EventBus.Listener<Boolean> registeredNewUserListener = new EventBus.Listener<Boolean>() {
        @Override
        public void onEvent(EventBus.BusEvent e, Boolean value) {
            if (loginFlowActive && getActivity() != null && OnBoardingFragment.this.isScreenResumed()) {
                // The overlay is hidden whatever the payload. Only a true payload goes on to open
                // the login screen.
                binding.sceneBackground.setVisibility(View.GONE);
                if(value) openLoginScreen();
            }
        }
    };

    /**
     * Wires the click listeners and leaves all four action buttons unclickable.
     * startIntroAnimations later enables the primary and continue buttons, and
     * transitionToGoalScene enables the skip and secondary buttons.
     */
    private void setupButtons() {
        binding.lottieView.setRenderMode(RenderMode.HARDWARE);
        binding.primaryButton.setOnClickListener(this);
        binding.continueButton.setOnClickListener(this);
        binding.skipButton.setOnClickListener(this);
        binding.secondaryButton.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.primaryButton.setClickable(false);
        binding.continueButton.setClickable(false);
        binding.skipButton.setClickable(false);
        binding.secondaryButton.setClickable(false);
        // The extra button is shown only when no account is logged in and the remote config value
        // for deactivating login is exactly 0. Any other value hides it.
        continueButtonVisible = !UserManager.getInstance().isLoggedInAccount() &&
                ConfigManager.getInstance().getConfig().getDeactivateLogin() == 0;
        if (continueButtonVisible) {
            binding.continueButton.setVisibility(View.VISIBLE);
            // The photo's parent must be a ConstraintLayout, or this cast throws. Its vertical
            // bias is set to 0.22 to leave room for the extra button.
            ConstraintLayout rootLayout = (ConstraintLayout) binding.photoView.getParent();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.setVerticalBias(binding.photoView.getId(), 0.22f);
            constraintSet.applyTo(rootLayout);
        }
    }

    /**
     * Schedules the intro scene in stages. The two decor images scale in after their own delays,
     * then the subtitle fades in, the sprite plays, the photo bounces and the buttons fade in. The
     * buttons become clickable last. Every delay is measured from the moment this method runs.
     */
    private void startIntroAnimations() {
        ViewCompat.animate(binding.decorImageSix)
                .setStartDelay(getDurationFromRes(R.string.on_board_light_reveal_delay))
                .setDuration(getDurationFromRes(R.string.on_board_reveal_light_animation_duration))
                .scaleX(1.0f).scaleY(1.0f)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        ViewCompat.animate(binding.decorImageFive)
                .setStartDelay(getDurationFromRes(R.string.on_board_dark_reveal_delay))
                .setDuration(getDurationFromRes(R.string.on_board_reveal_dark_animation_duration))
                .scaleX(1.0f).scaleY(1.0f)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        ViewCompat.animate(binding.subtitleText)
                .setStartDelay(600)
                .setDuration(300)
                .alpha(1.0f)
                .start();
        // The sprite is set to play 6 times before it starts.
        binding.koalaSprite.playCount = 6;
        binding.koalaSprite.playAnimation();
        // If the sprite reports an error, it is collapsed to scale 0 and popped back in with the
        // same three-step bounce as the photo: 1.05, then 0.95, then 1.0.
        binding.koalaSprite.setOnErrorListener(() -> {
            binding.koalaSprite.setScaleX(0.0f);
            binding.koalaSprite.setScaleY(0.0f);
            ViewCompat.animate(binding.koalaSprite)
                    .setDuration(getDurationFromRes(R.string.on_board_puzzle_animation_duration_scale1))
                    .scaleX(1.05f).scaleY(1.05f)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() ->
                            ViewCompat.animate(binding.koalaSprite)
                                    .setDuration(getDurationFromRes(R.string.on_board_puzzle_animation_duration_scale2))
                                    .scaleX(0.95f).scaleY(0.95f)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .withEndAction(() ->
                                            ViewCompat.animate(binding.koalaSprite)
                                                    .setDuration(getDurationFromRes(R.string.on_board_puzzle_animation_duration_scale3))
                                                    .scaleX(1.0f).scaleY(1.0f)
                                                    .setInterpolator(new AccelerateInterpolator())
                                                    .start()
                                    ).start()
                    )
                    .start();
        });

        // Restarts the sprite after the sprite delay resource, so its visible run lines up with
        // the click-enable timer below.
        new Handler().postDelayed(() -> binding.koalaSprite.restartAnimation(),
                getDurationFromRes(R.string.on_board_kola_delay));
        // A three-stage bounce (1.05, then 0.95, then 1.0) in which each stage starts from the end
        // action of the one before, so the stages never overlap.
        new Handler().postDelayed(() -> {
            ViewCompat.animate(binding.photoView)
                    .setDuration(getDurationFromRes(R.string.on_board_puzzle_animation_duration_scale1))
                    .scaleX(1.05f).scaleY(1.05f)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> ViewCompat.animate(binding.photoView)
                            .setDuration(getDurationFromRes(R.string.on_board_puzzle_animation_duration_scale2))
                            .scaleX(0.95f).scaleY(0.95f)
                            .setInterpolator(new AccelerateInterpolator())
                            .withEndAction(() ->
                                    ViewCompat.animate(binding.photoView)
                                            .setDuration(getDurationFromRes(R.string.on_board_puzzle_animation_duration_scale3))
                                            .scaleX(1.0f).scaleY(1.0f)
                                            .setInterpolator(new AccelerateInterpolator())
                                            .start()
                            ).start()
                    ).start();
        }, getDurationFromRes(R.string.on_board_puzzle_delay));

        // Both buttons fade in together. The continue button stays invisible when setupButtons
        // left it hidden, since only its alpha changes here.
        new Handler().postDelayed(() -> {
            ViewCompat.animate(binding.primaryButton)
                    .setStartDelay(0)
                    .setDuration(getDurationFromRes(R.string.on_board_continue_button_animation_duration))
                    .setInterpolator(new AccelerateInterpolator())
                    .alpha(1.0f)
                    .start();
            ViewCompat.animate(binding.continueButton)
                    .setStartDelay(0)
                    .setDuration(getDurationFromRes(R.string.on_board_continue_button_animation_duration))
                    .setInterpolator(new AccelerateInterpolator())
                    .alpha(1.0f)
                    .start();
        }, getDurationFromRes(R.string.on_board_continue_button_delay));

        // The delay is the per-frame duration times the sprite's frame count, plus the sprite
        // delay, read when this method runs. With 40 ms, 25 frames and a 500 ms delay, the buttons
        // turn clickable after 1500 ms, once the restarted sprite has played through once.
        new Handler().postDelayed(() -> {
            binding.primaryButton.setClickable(true);
            binding.continueButton.setClickable(true);
        }, getDurationFromRes(R.string.on_board_kola_animation_duration) * binding.koalaSprite.getNumberOfFrames()
                + getDurationFromRes(R.string.on_board_kola_delay));
    }

    /**
     * Clears the current scene. The primary button drops by distance, the subtitle shrinks and
     * fades, and the two decor images shrink and hide. After a delay the animated view collapses
     * and is resized, and the background gradient moves from purple to the given colors. The color
     * arguments are resource ids, which are resolved inside this method.
     */
    private void exitSceneOne(int distance, int color, int color2) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.primaryButton,
                View.Y, binding.primaryButton.getY(),
                binding.primaryButton.getY() + distance)
                .setDuration(getDurationFromRes(R.string.on_board_continue_button_exit_duration));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(getDurationFromRes(R.string.on_board_lottie_view_arrow_exit_duration_delay));
        animator.start();
        ViewCompat.animate(binding.subtitleText).setStartDelay(getDurationFromRes(R.string.on_board_lottie_view_arrow_exit_duration_delay))
                .setDuration(getDurationFromRes(R.string.on_board_text_scene2_exit_duration))
                .scaleX(0.3f).scaleY(0.3f)
                .alpha(0.0f)
                .withEndAction(() -> {
                    // While the subtitle is invisible, its font is swapped (one font on tablets,
                    // another elsewhere), its scale is set to 0.5, and it moves up by one eighth
                    // of decorImageTwo's measured height, ready for the next scene.
                    binding.subtitleText.setTypeface(DeviceFlags.isTablet ?
                            ((AlrilinApplication)binding.subtitleText.getContext().getApplicationContext()).avenirRoman:
                            ((AlrilinApplication) binding.subtitleText.getContext().getApplicationContext()).helveticaRegular);
                    binding.subtitleText.setScaleX(0.5f);
                    binding.subtitleText.setScaleY(0.5f);
                    binding.subtitleText.setY(binding.subtitleText.getY() - binding.decorImageTwo.getMeasuredHeight() * 0.125f);
                })
                .setInterpolator(new DecelerateInterpolator()).start();
        ViewCompat.animate(binding.decorImageFive)
                .setStartDelay(50)
                .setDuration(getDurationFromRes(R.string.on_board_reveal_light_exit_duration))
                .scaleX(0.01f).scaleY(0.01f)
                .withEndAction(() -> { binding.decorImageFive.setVisibility(View.INVISIBLE); })
                .setInterpolator(new DecelerateInterpolator()).start();
        ViewCompat.animate(binding.decorImageSix)
                .setStartDelay(50)
                .setDuration(getDurationFromRes(R.string.on_board_reveal_dark_exit_duration))
                .scaleX(0.01f).scaleY(0.01f)
                .withEndAction(() -> { binding.decorImageSix.setVisibility(View.INVISIBLE); })
                .setInterpolator(new DecelerateInterpolator()).start();
        new Handler().postDelayed(() -> {
            ViewCompat.animate(binding.lottieView)
                    .setDuration(getDurationFromRes(R.string.on_board_lottie_view_arrow_exit_duration))
                    .scaleX(0.0f).scaleY(0.0f)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(() -> {
                        // The constraint change is skipped if the fragment's view is already gone.
                        // The gradient animation below still runs.
                        if (getView() != null) {
                            ConstraintLayout rootLayout = getView().findViewById(R.id.on_board_scene_root_view);
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(rootLayout);
                            // The width fraction is read from a string resource and parsed as a
                            // float, so a value that is not numeric throws here.
                            constraintSet.constrainPercentWidth(binding.lottieView.getId(),
                                    Float.parseFloat(binding.lottieView.getContext().getString(R.string.on_board_animated_view_width_percent)));
                            constraintSet.applyTo(rootLayout);
                        }
                        // Starts from the purple stops, which assumes transitionToScene2 has
                        // already turned the background purple.
                        animateGradient(binding.gradientBackground,
                                resolveColor(binding.gradientBackground, R.color.onBoardGradientPurpleStartColor),
                                resolveColor(binding.gradientBackground, R.color.onBoardGradientPurpleEndColor),
                                resolveColor(binding.gradientBackground, color),
                                resolveColor(binding.gradientBackground, color2),
                                (int) getDurationFromRes(R.string.on_board_gradient_animation_duration));
                    }).start();
        }, getDurationFromRes(R.string.on_board_lottie_view_arrow_exit_duration_delay));
        // Hides the logo 100 ms before the gradient ends. For example, with a 200 ms exit delay, a
        // 300 ms collapse and a 500 ms gradient, it hides at 900 ms.
        new Handler().postDelayed(() ->
                binding.logoImage.setVisibility(View.GONE),
                getDurationFromRes(R.string.on_board_lottie_view_arrow_exit_duration_delay)
                + getDurationFromRes(R.string.on_board_lottie_view_arrow_exit_duration)
                + getDurationFromRes(R.string.on_board_gradient_animation_duration) - 100);
    }

    /**
     * Moves from the intro scene to scene 2. It recolors and renames the clicked button's text,
     * clears the photo and sprite, turns the background from blue to purple, and slides the
     * subtitle out and back in with new text. It then plays the animated view and re-enables the
     * primary button. Last, it retags the given view so its next click runs onContinueScene3.
     */
    private void transitionToScene2(View view) {
        AnalyticsTracker.getInstance().logMappedEvent("ProceedAppIntro");
        // Centers the animated view on decorImageSix: six.y + six.height/2 - view.height/2. For
        // example, 400 + 300/2 - 200/2 = 450.
        binding.lottieView.setY(binding.decorImageSix.getY()
                + binding.decorImageSix.getMeasuredHeight() * 0.5f
                - binding.lottieView.getMeasuredHeight() * 0.5f);
        if (getActivity() != null) {
            // The text color fades from solid blue to blue at alpha 30 out of 255. At the end of
            // that fade, the label changes to "continue" and the color fades from purple at alpha
            // 30 to solid purple, so the new label appears in a new color.
            ObjectAnimator textColorAnim =
                    ObjectAnimator.ofInt(binding.primaryButton, "textColor",
                            ContextCompat.getColor(getActivity(), R.color.onBoardButtonTextColorBlue), androidx.core.graphics.ColorUtils.setAlphaComponent(
                                    ContextCompat.getColor(getActivity(),R.color.onBoardButtonTextColorBlue), 30));
            textColorAnim.setEvaluator(new ArgbEvaluator());
            textColorAnim.setDuration(getDurationFromRes(R.string.on_board_continue_button_text_animation_duration));
            textColorAnim.setStartDelay(getDurationFromRes(R.string.on_board_continue_button_text_trans_delay));
            textColorAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.primaryButton.setText(getResources().getString(R.string.continue_w));
                    ObjectAnimator textColorAnim= ObjectAnimator.ofInt(binding.primaryButton, "textColor",
                            androidx.core.graphics.ColorUtils.setAlphaComponent(ContextCompat.getColor(binding.primaryButton.getContext(),R.color.onBoardButtonTextColorPurple),30), ContextCompat.getColor(binding.primaryButton.getContext(), R.color.onBoardButtonTextColorPurple));
                    textColorAnim.setEvaluator(new ArgbEvaluator());
                    textColorAnim.setDuration(getDurationFromRes(R.string.on_board_continue_button_text_animation_duration_purple));
                    textColorAnim.start();
                }
            });
            textColorAnim.start();
        }
        ViewCompat.animate(binding.photoView)
                .setDuration(getDurationFromRes(R.string.on_board_puzzle_exit_duration))
                .scaleX(0.0f).scaleY(0.0f)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        ViewCompat.animate(binding.koalaSprite)
                .setDuration(getDurationFromRes(R.string.on_board_kola_exit_duration))
                .scaleX(0.01f).scaleY(0.01f)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> binding.koalaSprite.setVisibility(View.GONE))
                .start();
        // The primary button first drops by 0.75 of its height, and when the extra button finishes
        // fading it rises by a full height. The net move is up by a quarter: with y 800 and height
        // 100, it goes to 875 and then to 775.
        if (continueButtonVisible) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.primaryButton,
                    View.Y,
                    binding.primaryButton.getY(),
                    binding.primaryButton.getY() + binding.primaryButton.getMeasuredHeight() * 0.75f).setDuration(200);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
            ViewCompat.animate(binding.continueButton)
                    .setStartDelay(0)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator())
                    .alpha(0.0f)
                    .withEndAction(() -> {
                        binding.primaryButton.setY(binding.primaryButton.getY() - binding.primaryButton.getMeasuredHeight());
                        binding.continueButton.setVisibility(View.GONE);
                    })
                    .start();
        }

        // This duration is parsed from the resource directly, not through getDurationFromRes, so
        // it is read even if the background view is missing.
        animateGradient(binding.gradientBackground,
                resolveColor(binding.gradientBackground, R.color.onBoardGradientBlueStartColor),
                resolveColor(binding.gradientBackground, R.color.onBoardGradientBlueEndColor),
                resolveColor(binding.gradientBackground, R.color.onBoardGradientPurpleStartColor),
                resolveColor(binding.gradientBackground, R.color.onBoardGradientPurpleEndColor),
                Integer.parseInt(getString(R.string.on_board_gradient_animation_duration)));

        // Posted so that the subtitle and background have been laid out before their positions are
        // read. The text slides from x 0 to x - W, changes, then slides from W back to x. For
        // example, with x 40 and W 1080, it moves from 0 to -1040, then from 1080 to 40.
        binding.subtitleText.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(binding.subtitleText, View.X, 0.0f,
                        (binding.subtitleText.getX() - binding.gradientBackground.getWidth()))
                        .setDuration(getDurationFromRes(R.string.on_board_textView_exit_duration));
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        binding.subtitleText.setText(getResources().getString(R.string.let_set_your_goals));
                        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.subtitleText, View.X, binding.gradientBackground.getWidth(),
                                (binding.subtitleText.getX() + binding.gradientBackground.getWidth())).setDuration(getDurationFromRes(R.string.on_board_textView_animation_duration));
                        animator.setInterpolator(new AccelerateInterpolator());
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        animator.start();
                    }
                });
            }
        });

        // Plays the animated view once the sprite's exit delay has passed. When the animation
        // ends, the primary button is made clickable and its listener is set again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.lottieView.playAnimation();
                binding.lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        binding.primaryButton.setClickable(true);
                        binding.primaryButton.setOnClickListener(OnBoardingFragment.this);
                    }
                });
            }
        }, getDurationFromRes(R.string.on_board_kola_exit_duration));
        // The same enabling also runs on a timer: the sprite exit delay plus the animated view's
        // duration, with that duration read now. Whichever runs first enables the button, and the
        // second run just sets the same values again.
        new Handler().postDelayed(() -> {
            binding.primaryButton.setClickable(true);
            binding.primaryButton.setOnClickListener(OnBoardingFragment.this);
        }, getDurationFromRes(R.string.on_board_kola_exit_duration) + binding.lottieView.getDuration());
        // onClick reads this tag to pick the scene, so the next click on this view goes to
        // onContinueScene3 instead of repeating scene 2.
        view.setTag(getString(R.string.on_board_scene3_tag));
    }

    /**
     * Needs the fragment to be attached. Without an activity, the call on getActivity() throws.
     */
    private GdprApplication getAlrilinApp() {
        return (GdprApplication) getActivity().getApplication();
    }

    /**
     * Builds the animated goal scene. The old scene leaves through exitSceneOne with white as the
     * target color. The yes/no buttons are pushed down by distance straight away and later slide
     * back up by the same amount, so they rise into their layout positions. distance is the
     * background height minus the subtitle's y: 1800 - 1200 = 600.
     */
    private void transitionToGoalScene() {
        int distance = binding.gradientBackground.getMeasuredHeight() - Math.round(binding.subtitleText.getY());
        exitSceneOne(distance, R.color.colorWhite, R.color.colorWhite);
        binding.skipButton.setY(binding.skipButton.getY() + distance);
        binding.secondaryButton.setY(binding.secondaryButton.getY() + distance);
        // Set all views visible that will animate into position
        binding.decorImageThree.setVisibility(View.VISIBLE);
        binding.decorImageFour.setVisibility(View.VISIBLE);
        binding.decorImageTwo.setVisibility(View.VISIBLE);
        binding.decorImageOne.setVisibility(View.VISIBLE);
        binding.decorImageEight.setVisibility(View.VISIBLE);
        binding.decorImageSeven.setVisibility(View.VISIBLE);
        binding.skipButton.setVisibility(View.VISIBLE);
        binding.secondaryButton.setVisibility(View.VISIBLE);
        // Set the functionality animation backgrounds to their initial states
        binding.decorImageThree.setBackgroundResource(R.drawable.on_board_goal_upper_memory);
        binding.decorImageFour.setBackgroundResource(R.drawable.on_board_goal_lower_memory);
        binding.decorImageTwo.setBackgroundResource(R.drawable.on_board_png_seq_left_person);
        binding.decorImageEight.setBackgroundResource(R.drawable.on_board_png_seq_right_person);
        binding.decorImageOne.setBackgroundResource(R.drawable.on_board_leftperson_shadow);
        binding.decorImageSeven.setBackgroundResource(R.drawable.on_board_rightperson_shadow);

        // The goal buttons become clickable 100 ms later, well before they have slid into place.
        new Handler().postDelayed(() -> {
            binding.skipButton.setClickable(true);
            binding.secondaryButton.setClickable(true);
        }, 100L);

        // Waits for the collapse time, the exit delay and the scene load delay together, so the
        // goal scene only starts after exitSceneOne's animated view has collapsed.
        new Handler().postDelayed(() -> {
            // Load the specific goal text
            binding.subtitleText.setText(goalTitles.length > 0 ? goalTitles[0] : "");
            binding.subtitleText.setTextColor(ContextCompat.getColor(binding.subtitleText.getContext(), R.color.colorPrimaryText));

            // Animate the background of the animated view in
            ViewCompat.animate(binding.decorImageThree)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .alpha(1.0f)
                    .setDuration(getDurationFromRes(R.string.on_board_memory_background_animation_duration))
                    .withEndAction(() -> {
                        // Show the goal progress bar
                        binding.progressView.setVisibility(View.VISIBLE);
                        binding.titleText.setVisibility(View.VISIBLE);

                        // Load in the first animation after the initial animation finishes for the immediate first gesture
                        binding.lottieView.setAnimation("animations/goals/" + goalAnimationFiles[0]);
                        binding.lottieView.setScaleX(1.05f);
                        binding.lottieView.setScaleY(1.05f);
                        binding.lottieView.setX(binding.lottieView.getX() + binding.decorImageThree.getMeasuredWidth() * 0.01f);
                        binding.lottieView.setY(binding.lottieView.getY() - binding.decorImageThree.getMeasuredHeight() * 0.03f);
                        // Start the animation
                        if (binding.lottieView.isAnimating()) {
                            binding.lottieView.cancelAnimation();
                            new Handler().postDelayed(() -> binding.lottieView.playAnimation(), 100);
                        } else {
                            binding.lottieView.playAnimation();
                        }
                    })
                    .start();

            ViewCompat.animate(binding.decorImageFour)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .alpha(1.0f)
                    .setDuration(getDurationFromRes(R.string.on_board_memory_background_animation_duration))
                    .start();

            ViewCompat.animate(binding.subtitleText)
                    .setDuration(getDurationFromRes(R.string.on_board_textView_scale_animation_duration))
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .alpha(1.0f)
                    .setInterpolator(new AccelerateInterpolator())
                    .start();

            // Animate yes button into position
            ObjectAnimator animator = ObjectAnimator.ofFloat(binding.skipButton, View.Y, binding.skipButton.getY(),
                    binding.skipButton.getY() - distance).setDuration(getDurationFromRes(R.string.on_board_yes_button_animation_duration));
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();

            // Animate no button into position
            animator = ObjectAnimator.ofFloat(binding.secondaryButton, View.Y, binding.secondaryButton.getY(),
                    binding.secondaryButton.getY() - distance).setDuration(getDurationFromRes(R.string.on_board_no_button_animation_duration));
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();

            // Fade in the persons and their shadows
            animator = ObjectAnimator.ofFloat(binding.decorImageTwo, View.ALPHA, 0.0f, 1.0f)
                    .setDuration(getDurationFromRes(R.string.on_board_scene_3_persons_animation_duration));
            animator.setStartDelay(getDurationFromRes(R.string.on_board_scene_3_persons_delay));
            animator.start();
            animator = ObjectAnimator.ofFloat(binding.decorImageOne, View.ALPHA, 0.0f, 1.0f)
                    .setDuration(getDurationFromRes(R.string.on_board_scene_3_persons_animation_duration));
            animator.setStartDelay(getDurationFromRes(R.string.on_board_scene_3_persons_delay));
            animator.start();
            animator = ObjectAnimator.ofFloat(binding.decorImageEight, View.ALPHA, 0.0f, 1.0f)
                    .setDuration(getDurationFromRes(R.string.on_board_scene_3_persons_animation_duration));
            animator.setStartDelay(getDurationFromRes(R.string.on_board_scene_3_persons_delay));
            animator.start();
            animator = ObjectAnimator.ofFloat(binding.decorImageSeven, View.ALPHA, 0.0f, 1.0f)
                    .setDuration(getDurationFromRes(R.string.on_board_scene_3_persons_animation_duration));
            animator.setStartDelay(getDurationFromRes(R.string.on_board_scene_3_persons_delay));
            animator.start();
        }, (getDurationFromRes(R.string.on_board_lottie_view_arrow_exit_duration)) + getDurationFromRes(R.string.on_board_lottie_view_arrow_exit_duration_delay)
                + getDurationFromRes(R.string.on_board_scene_3_load_delay));
    }

    /**
     * Sets both gradient stops at once. The arguments must already be ARGB ints, as onCreateView
     * passes them, and the view's background must be a GradientDrawable or the cast throws.
     */
    private void setGradientColors(View view, int startColorId, int endColorId) {
        GradientDrawable drawableGradient = (GradientDrawable) view.getBackground();
        drawableGradient.setColors(new int[]{startColorId, endColorId});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GDPR && resultCode == Activity.RESULT_OK) {
            transitionToScene2(binding.primaryButton);
        } else if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            requestLoginOrProceed();
        }
    }

    /**
     * Opens the login screen.
     */
    private void openLoginScreen() {
        // The result arrives in the loginLauncher callback, which finishes the host activity on
        // success.
        AnalyticsTracker.getInstance().logMappedEvent("OpenLoginViewFromOnboarding");
        loginLauncher.launch(new Intent(getContext(), LoginActivity.class));
    }

    @Override
    public void onClick(View view) {
        // Routes each click by view id: skip, continue, yes/no, and account login.
        switch (view.getId()) {
            case R.id.scene_button_skip:
                // Skipping leaves the remaining goals unanswered and hands control back to the
                // host activity.
                AnalyticsTracker.getInstance().logMappedEvent("SkipSingleGoals");
                if (getOnBoardActivity() != null) {
                    getOnBoardActivity().proceed();
                }
                break;
            case R.id.scene_button_continue:
                // Blocked right away so a double tap cannot start two transitions. The scene-2
                // path enables it again from transitionToScene2's timers, and the consent path
                // enables it below.
                binding.primaryButton.setClickable(false);
                // The clicked view must carry either the scene-2 or the scene-3 tag. A view with
                // any other tag does nothing.
                if (view.getTag().equals(getString(R.string.on_board_scene2_tag))) {
                    // Scene 2 starts at once when full consent is already held or there is no
                    // network. Otherwise the consent flow runs first.
                    if (UserManager.getInstance().hasFullGdprConsent() || !WebUrls.isNetworkConnected(getContext())) {
                        transitionToScene2(view);
                    }
                    else {
                        binding.primaryButton.setClickable(true);
                        // pendingRequestCode is stored first, so a later consent approval knows to
                        // resume scene 2.
                        pendingRequestCode = REQUEST_CODE_GDPR;
                        if (getAlrilinApp().emailLoginEnabled) {
                            if (getOnBoardActivity() != null) {
                                getAlrilinApp().startEmailLogin(getOnBoardActivity());
                            }
                        }
                        else {
                            // The overlay stays up until one of the consent listeners hides it,
                            // and awaitingConsent tells the detector listener to act.
                            awaitingConsent = true;
                            binding.sceneBackground.setVisibility(View.VISIBLE);
                            if (!getAlrilinApp().googleLoginEnabled && getOnBoardActivity() != null) {
                                getAlrilinApp().startGoogleLogin(getOnBoardActivity());
                            }
                        }
                    }
                } else if (view.getTag().equals(getString(R.string.on_board_scene3_tag))) {
                    onContinueScene3();
                }
                break;
            case R.id.scene_button_yes:
            case R.id.scene_button_no:
                // Yes and no share one handler, which checks the id to choose between adding and
                // removing the goal.
                onGoalSelected(view.getId());
                break;
            case R.id.account_login:
                // With full consent, login proceeds at once. Otherwise the same consent flow as
                // scene 2 runs, with loginPending and the login request code set so it resumes
                // into login.
                if (UserManager.getInstance().hasFullGdprConsent()) {
                    requestLoginOrProceed();
                } else {
                    pendingRequestCode = REQUEST_CODE_LOGIN;
                    loginPending = true;
                    if (getAlrilinApp().emailLoginEnabled) {
                        if (getOnBoardActivity() != null) {
                            getAlrilinApp().startEmailLogin(getOnBoardActivity());
                        }
                    }
                    else {
                        awaitingConsent = true;
                        binding.sceneBackground.setVisibility(View.VISIBLE);
                        if (!getAlrilinApp().googleLoginEnabled && getOnBoardActivity() != null) {
                            getAlrilinApp().startGoogleLogin(getOnBoardActivity());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Hides the loading overlay before the dialog is shown. An IllegalStateException, such as
     * showing a dialog after the fragment state was saved, is only printed. Any other exception is
     * reported to Crashlytics, and the screen stays as it is.
     */
    private void showNoInternetDialog() {
        try {
            binding.sceneBackground.setVisibility(View.GONE);
            MessageDialogFragment.newInstance(R.string.please_connect_to_internet, R.string.confirm1)
                    .show(getChildFragmentManager(), MessageDialogFragment.class.getName());
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The remote config decides the next step. A value of exactly 1 leaves for the goals list
     * activity. Any other value marks the goals choice in UserManager and runs the animated goal
     * scene in this fragment.
     */
    private void onContinueScene3() {
        AnalyticsTracker.getInstance().logMappedEvent("ProceedGoalsIntro");
        if (ConfigManager.getInstance().getConfig().getIsGoalsList() == 1) {
            // Segue to the goals list screen
            int distance = binding.gradientBackground.getMeasuredHeight()
                    - Math.round(binding.subtitleText.getY());
            exitSceneOne(distance, R.color.onBoardGoalsListBackgroundColor,
                    R.color.onBoardGoalsListBackgroundColor);

            // The handoff starts 100 ms before the goal scene would have loaded. A divider fades
            // in over 50 ms, then the goals list opens with empty transitions and this activity
            // finishes after its transition.
            new Handler().postDelayed(() -> {
                if (getActivity() != null) {
                    ViewCompat.animate(binding.dividerView)
                            .withStartAction(() -> {
                                binding.dividerView.setVisibility(View.VISIBLE);
                            })
                            .alpha(1.0f)
                            .setDuration(50)
                            .withEndAction(() -> {
                                startActivity(new Intent(getContext(), GoalsListActivity1.class));
                                getActivity().overridePendingTransition(R.anim.dummy_zero_animation, R.anim.dummy_zero_animation);
                                androidx.core.app.ActivityCompat.finishAfterTransition(getActivity());
                            })
                            .start();
                }
            }, (getDurationFromRes(R.string.on_board_lottie_view_arrow_exit_duration) +
                    getDurationFromRes(R.string.on_board_lottie_view_arrow_exit_duration_delay) +
                    getDurationFromRes(R.string.on_board_scene_3_load_delay)) - 100);
        } else {
            // Segue to the animated goals
            UserManager.getInstance().setChoseSingleGoals(true);
            UserManager.getInstance().setChoseNewGoals(true);
            transitionToGoalScene();
        }
    }

    /**
     * Handles one yes/no answer. It stores or removes the goal, moves the progress bar forward,
     * and either proceeds when done or swaps in the next goal's text, person animations,
     * backgrounds and animated view.
     */
    private void onGoalSelected(int viewId) {
        // Prevent double clicking
        binding.skipButton.setClickable(false);
        binding.secondaryButton.setClickable(false);
        new Handler().postDelayed(() -> {
            binding.skipButton.setClickable(true);
            binding.secondaryButton.setClickable(true);
        }, 200L);
        // If an extra click arrives after the last goal, the index is clamped to the last entry
        // instead of going out of bounds.
        if (goalIndex >= goalTitles.length) {
            // Clamp the index if the last goal was already clicked
            goalIndex = goalTitles.length - 1;
        }

        // These defaults match the memory goal, so the memory.json case only needs to move the
        // view and swap backgrounds.
        int goal = 1;
        String goalName = "Memory";
        // Position the sprite and images before animating
        if (goalAnimationFiles[goalIndex].equals("memory.json")) {
            binding.lottieView.setY(binding.lottieView.getY() + binding.decorImageThree.getMeasuredHeight() * 0.015f);
            binding.lottieView.setScaleX(0.96f);
            binding.lottieView.setScaleY(0.96f);
            binding.decorImageThree.setBackgroundResource(R.drawable.on_board_goal_upper_attention);
            binding.decorImageFour.setBackgroundResource(R.drawable.on_board_goal_lower_attention);
        }
        if (goalAnimationFiles[goalIndex].equals("attention.json")) {
            goal = 2;
            goalName = "Attention";
            binding.lottieView.setX(binding.lottieView.getX() + binding.decorImageThree.getMeasuredWidth() * 0.01f);
            binding.lottieView.setY(binding.lottieView.getY() - binding.decorImageThree.getMeasuredHeight() * 0.045f);
            binding.lottieView.setScaleX(1.12f);
            binding.lottieView.setScaleY(1.12f);
            binding.decorImageThree.setBackgroundResource(R.drawable.on_board_goal_upper_math);
            binding.decorImageFour.setBackgroundResource(R.drawable.on_board_goal_lower_math);
        }
        if (goalAnimationFiles[goalIndex].equals("math.json")) {
            goal = 3;
            goalName = "Math";
            binding.lottieView.setX(binding.lottieView.getX() - binding.decorImageThree.getMeasuredWidth() * 0.03f);
            binding.lottieView.setY(binding.lottieView.getY() - binding.decorImageThree.getMeasuredHeight() * 0.01f);
            binding.lottieView.setScaleX(0.9f);
            binding.lottieView.setScaleY(0.9f);
            binding.decorImageThree.setBackgroundResource(R.drawable.on_board_goal_upper_flexibility);
            binding.decorImageFour.setBackgroundResource(R.drawable.on_board_goal_lower_flexibility);
        }
        if (goalAnimationFiles[goalIndex].equals("flexibility.json")) {
            goal = 6;
            goalName = "Flexibility";
            binding.lottieView.setX(binding.lottieView.getX() + binding.decorImageThree.getMeasuredWidth() * 0.01f);
            binding.lottieView.setY(binding.lottieView.getY() + binding.decorImageThree.getMeasuredHeight() * 0.03f);
            binding.lottieView.setScaleX(1.1f);
            binding.lottieView.setScaleY(1.1f);
            binding.decorImageThree.setBackgroundResource(R.drawable.on_board_goal_upper_language);
            binding.decorImageFour.setBackgroundResource(R.drawable.on_board_goal_lower_language);
        }
        if (goalAnimationFiles[goalIndex].equals("language.json")) {
            goal = 5;
            goalName = "Language";
            binding.lottieView.setX(binding.lottieView.getX() + binding.decorImageThree.getMeasuredWidth() * 0.02f);
            binding.lottieView.setY(binding.lottieView.getY() - binding.decorImageThree.getMeasuredHeight() * 0.02f);
            binding.lottieView.setScaleX(1.1f);
            binding.lottieView.setScaleY(1.1f);
            binding.decorImageThree.setBackgroundResource(R.drawable.on_board_goal_upper_speed);
            binding.decorImageFour.setBackgroundResource(R.drawable.on_board_goal_lower_speed);
        }
        if (goalAnimationFiles[goalIndex].equals("speed.json")) {
            goal = 4;
            goalName = "Speed";
            binding.lottieView.setX(binding.lottieView.getX() - binding.decorImageThree.getMeasuredWidth() * 0.02f);
            binding.lottieView.setScaleX(0.95F);
            binding.lottieView.setScaleY(0.95F);
            binding.decorImageThree.setBackgroundResource(R.drawable.on_board_goal_upper_problem);
            binding.decorImageFour.setBackgroundResource(R.drawable.on_board_goal_lower_problem);
        }
        // The final goal only sets its id and name. No next animation follows, so nothing is
        // moved.
        if (goalAnimationFiles[goalIndex].equals("problem_solving.json")) {
            goal = 7;
            goalName = "Problem Solving";
        }
        if (viewId == R.id.scene_button_yes) {
            PlayerManager.getInstance().addGoal(goal);
            AnalyticsTracker.getInstance().logContentType("GoalYes", goalName);
        } else {
            PlayerManager.getInstance().removeGoal(goal);
            AnalyticsTracker.getInstance().logContentType("GoalNo", goalName);
        }
        goalIndex++;
        // Each answer adds round(100 / count). With 7 goals that is 14, giving 84 after six
        // answers, so the last answer is forced to 100 below.
        int toPosition = binding.progressView.getProgress() + Math.round(100f / goalTitles.length);
        // Check for the last goal and set progress to 100
        if (goalIndex == goalTitles.length) {
            toPosition = 100;
        }
        // Animate the progress bar
        ValueAnimator animator = ValueAnimator.ofInt(binding.progressView.getProgress(), toPosition).setDuration(200L);
        animator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            binding.progressView.setProgress(animatedValue);
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        // Added after start, but it still receives the end of this run. Only the answer that
        // completes the list calls proceed.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (goalIndex == goalTitles.length) {
                    // All goals selections have been complete
                    AnalyticsTracker.getInstance().logMappedEvent("ProceedSingleGoals");
                    // Proceed
                    if (getOnBoardActivity() != null) {
                        getOnBoardActivity().proceed();
                    }
                }
            }
        });

        // Animate the text out, update it, then animate it in and start
        // the next goal animation if it is not the final goal
        if (goalIndex < goalTitles.length) {
            ViewCompat.animate(binding.subtitleText)
                    .setStartDelay(0)
                    .setDuration(100)
                    .alpha(0.0f)
                    .setInterpolator(new LinearInterpolator())
                    .withEndAction(() -> {
                        // Load the specific goal text
                        if (goalIndex < goalTitles.length) {
                            binding.subtitleText.setText(goalTitles[goalIndex]);
                        }

                        ViewCompat.animate(binding.subtitleText)
                                .setDuration(100)
                                .alpha(1.0f)
                                .setInterpolator(new LinearInterpolator())
                                .start();
                    })
                    .start();

            // Alternate the person animations
            if (goalIndex % 2 == 0) {
                binding.decorImageTwo.setBackgroundResource(R.drawable.on_board_png_seq_reverse_left_person);
                binding.decorImageEight.setBackgroundResource(R.drawable.on_board_png_seq_right_person);
            } else {
                binding.decorImageTwo.setBackgroundResource(R.drawable.on_board_png_seq_left_person);
                binding.decorImageEight.setBackgroundResource(R.drawable.on_board_png_seq_reverse_right_person);
            }
            ((AnimationDrawable) binding.decorImageTwo.getBackground()).start();
            new Handler().postDelayed(() -> ((AnimationDrawable) binding.decorImageEight.getBackground()).start(), 100L);
            // The animated view is hidden and the goal backgrounds are set to half scale, so the
            // backgrounds pop back to full size before the next animation appears.
            binding.lottieView.setVisibility(View.INVISIBLE);
            binding.decorImageThree.setScaleX(0.5F);
            binding.decorImageThree.setScaleY(0.5F);
            binding.decorImageFour.setScaleX(0.5F);
            binding.decorImageFour.setScaleY(0.5F);

            // Start the scale out animations for yes, no and background gesture images
            ViewCompat.animate(binding.subtitleText)
                    .setStartDelay(0)
                    .setDuration(getDurationFromRes(R.string.on_board_goal_click_animation_duration))
                    .scaleX(0.9f).scaleY(0.9f)
                    .setInterpolator(new LinearInterpolator())
                    .withEndAction(() -> {
                        ViewCompat.animate(binding.subtitleText)
                                .setDuration(getDurationFromRes(R.string.on_board_goal_click_animation_duration))
                                .scaleX(1.0f).scaleY(1.0f)
                                .setInterpolator(new LinearInterpolator())
                                .start();
                    }).start();
            ViewCompat.animate(binding.skipButton)
                    .setStartDelay(0)
                    .setDuration(getDurationFromRes(R.string.on_board_goal_click_animation_duration))
                    .scaleX(0.9f).scaleY(0.9f)
                    .setInterpolator(new LinearInterpolator())
                    .withEndAction(() -> {
                        ViewCompat.animate(binding.skipButton)
                                .setDuration(getDurationFromRes(R.string.on_board_goal_click_animation_duration))
                                .scaleX(1.0f).scaleY(1.0f)
                                .setInterpolator(new LinearInterpolator())
                                .start();
                    }).start();
            ViewCompat.animate(binding.secondaryButton)
                    .setStartDelay(0)
                    .setDuration(getDurationFromRes(R.string.on_board_goal_click_animation_duration))
                    .scaleX(0.95f).scaleY(0.95f)
                    .setInterpolator(new LinearInterpolator())
                    .withEndAction(() -> {
                        ViewCompat.animate(binding.secondaryButton)
                                .setDuration(getDurationFromRes(R.string.on_board_goal_click_animation_duration))
                                .scaleX(1.0f).scaleY(1.0f)
                                .setInterpolator(new LinearInterpolator())
                                .start();
                    }).start();
            ViewCompat.animate(binding.decorImageThree)
                    .setStartDelay(0)
                    .setDuration(getDurationFromRes(R.string.on_board_goal_click_background_animation_duration))
                    .scaleX(1.0f).scaleY(1.0f)
                    .alpha(1.0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
            ViewCompat.animate(binding.decorImageFour)
                    .setStartDelay(0)
                    .setDuration(getDurationFromRes(R.string.on_board_goal_click_background_animation_duration))
                    .scaleX(1.0f).scaleY(1.0f)
                    .alpha(1.0f)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();

            // Load and start the next goal animation
            binding.lottieView.setVisibility(View.VISIBLE);
            binding.lottieView.setAnimation("animations/goals/" + goalAnimationFiles[goalIndex]);

            // Start the animation
            if (binding.lottieView.isAnimating()) {
                binding.lottieView.cancelAnimation();
                new Handler().postDelayed(() -> binding.lottieView.playAnimation(), 100);
            } else {
                binding.lottieView.playAnimation();
            }
        }
    }

    /**
     * The argument is a string resource id, whose text is parsed as a long number of milliseconds.
     * If the background view is null it returns 0, and a non-numeric string throws. binding must
     * already be set.
     */
    private long getDurationFromRes(int duration) {
        View rootView = binding.gradientBackground;
        if (rootView != null) {
            return Long.parseLong(rootView.getContext().getString(duration));
        }
        return 0L;
    }

    /**
     * One 0-to-1 animator drives both gradient stops. On each frame every stop is blended between
     * its from and to colors at the same fraction, so at 0.5 each stop is halfway along. The
     * view's drawable is changed in place and must be a GradientDrawable.
     */
    private void animateGradient(final View view, int colorFrom1, int colorFrom2,
                                 int colorTo1, int colorTo2, int duration) {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        GradientDrawable background = (GradientDrawable) view.getBackground();
        ValueAnimator colorAnimation = ValueAnimator.ofFloat(0f, 1f);
        colorAnimation.setDuration(duration);
        colorAnimation.addUpdateListener(animator ->
                background.setColors(new int[]{
                        (int) evaluator.evaluate(animator.getAnimatedFraction(), colorFrom1, colorTo1),
                        (int) evaluator.evaluate(animator.getAnimatedFraction(), colorFrom2, colorTo2)
                }));
        colorAnimation.start();
    }

    /**
     * A user who already has an id goes straight to login. Otherwise the overlay is shown and the
     * host is asked to register an account. When the registration event arrives with true,
     * registeredNewUserListener opens login, because loginFlowActive is now set.
     */
    private void requestLoginOrProceed() {
        if (UserManager.getInstance().hasUserId()) {
            openLoginScreen();
        } else {
            loginFlowActive = true;
            binding.sceneBackground.setVisibility(View.VISIBLE);
            getHostActivity().registerAccount(getHostActivity(), true, null);
        }
    }

    /**
     * Runs only when the device flag says tablet. The logo gets a 230:62 aspect ratio and a width
     * of 34% of its parent if the not_tablet resource is true, or 25% if it is false.
     */
    private void applyTabletConstraints() {
        if (DeviceFlags.isTablet) {
            ConstraintLayout headerLayout = (ConstraintLayout)binding.logoImage.getParent();
            ConstraintSet constraintSetAdapter = new ConstraintSet();
            constraintSetAdapter.clone(headerLayout);
            constraintSetAdapter.setDimensionRatio(binding.logoImage.getId(), "230:62");
            constraintSetAdapter.constrainPercentWidth(binding.logoImage.getId(),
                    getResources().getBoolean(R.bool.not_tablet) ? 0.34f : 0.25f);
            constraintSetAdapter.applyTo(headerLayout);
        }
    }

    /**
     * Inflates the onboarding scene, sets up its buttons and starts the intro animations.
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment.
     * @param container The parent view that the fragment's UI should be attached to.
     * This value may be null.
     * @param savedInstanceState The previous saved state of the fragment.
     * This value may also be null.
     * @return The view for the fragment's UI.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Must come first, because every helper below reads views through binding, including
        // getDurationFromRes.
        binding = OnboardingSceneBinding.inflate(inflater, container, false);
        setupButtons();
        applyTabletConstraints();
        // Sets the starting blue gradient, which transitionToScene2 later animates from.
        setGradientColors(binding.gradientBackground,
                resolveColor(binding.gradientBackground, R.color.onBoardGradientBlueStartColor),
                resolveColor(binding.gradientBackground, R.color.onBoardGradientBlueEndColor));

        // Must be loaded before any goal click, since onGoalSelected and transitionToGoalScene
        // read its length.
        goalTitles = getResources().getStringArray(R.array.on_board_goals);
        ProgressBar spinner = binding.sceneBackground.findViewById(R.id.loader);
        // Tints the overlay spinner's indeterminate drawable by multiplying it with the gray
        // border color.
        spinner.getIndeterminateDrawable().setColorFilter(
                new PorterDuffColorFilter(ContextCompat.getColor(requireContext(), R.color.colorGrayButtonBorder),
                        PorterDuff.Mode.MULTIPLY));
        // Started before the view is attached, so every Handler delay in the intro counts from
        // inflation, not from the first frame shown.
        startIntroAnimations();

        return binding.getRoot();
    }

    /**
     * Start and end padding are zero; top comes from insets.top and bottom from insets.bottom.
     */
    @Override
    public void onImeInsets(androidx.core.graphics.Insets insets) {
        super.onImeInsets(insets);
        binding.rootLayout.setPaddingRelative(0, insets.top, 0, insets.bottom);
    }

}
