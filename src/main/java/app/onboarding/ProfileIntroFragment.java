/*
 * Shows the profile intro step of onboarding, animates its content in, and moves the user into the
 * app when the next button is pressed. onCreateView wires the button, keeps it unclickable, and
 * starts the intro animation 400 ms later. The root scales and fades in; title and subtitle fade
 * in together after a shared delay; the two avatars fade in once the title finishes; the button
 * fades in on its own delay and becomes clickable only when that fade should be done. A click logs
 * analytics, may apply initial games, opens the main screen with the game intro on top, may open
 * the pro screen, and finishes the activity after 700 ms.
 */
package app.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.UserManager;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.game.GameIntroActivity;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;

import app.databinding.OnboardingProfileSetupBinding;

import ui.fragments.OnBoardFragment;

public class ProfileIntroFragment extends OnBoardFragment implements View.OnClickListener {
    private OnboardingProfileSetupBinding binding;

    /**
     * Reads a millisecond duration from a string resource; it needs binding to be set, so it works
     * only after onCreateView.
     */
    private long parseDuration(int resId) {
        return Long.parseLong(binding.getRoot().getContext().getString(resId));
    }

    private void startIntroAnimation() {
        ViewCompat.animate(binding.getRoot()).
                scaleX(1.0f).scaleY(1.0f).
                alpha(1.0f).
                setDuration(parseDuration(R.string.on_board_profile_root_animation_duration)).
                setInterpolator(new DecelerateInterpolator()).
                start();

        ViewCompat.animate(binding.subtitleText).
                setStartDelay(parseDuration(R.string.on_board_profile_text_animation_duration_delay)).
                setDuration(parseDuration(R.string.on_board_profile_text_animation_duration)).
                alpha(1.0f).
                setInterpolator(new LinearInterpolator()).
                start();

        // Uses the same delay and duration as the subtitle so both appear together; its end action
        // starts the two avatar fades.
        ViewCompat.animate(binding.titleText).
                alpha(1.0f).
                setDuration(parseDuration(R.string.on_board_profile_text_animation_duration)).
                setStartDelay(parseDuration(R.string.on_board_profile_text_animation_duration_delay)).
                setInterpolator(new LinearInterpolator()).
                withEndAction(() -> {
                    ViewCompat.animate(binding.avatarImageOne).
                            alpha(1.0f).
                            setDuration(parseDuration(R.string.on_board_profile_text_animation_duration)).
                            setInterpolator(new LinearInterpolator()).start();

                    ViewCompat.animate(binding.avatarImageTwo).
                            alpha(1.0f).
                            setDuration(parseDuration(R.string.on_board_profile_text_animation_duration)).
                            setInterpolator(new LinearInterpolator()).start();
                }).start();

        ViewCompat.animate(binding.nextButton).
                alpha(1.0f).
                setDuration(parseDuration(R.string.on_board_profile_button_animation_duration)).
                setStartDelay(parseDuration(R.string.on_board_profile_button_animation_duration_delay)).
                setInterpolator(new LinearInterpolator()).
                start();

        // Fires at the button's delay plus its duration, for example 300 + 500 = 800 ms, when its
        // fade-in should be complete.
        new Handler().postDelayed(() -> {
            this.binding.nextButton.setClickable(true);
        }, parseDuration(R.string.on_board_profile_button_animation_duration_delay) + parseDuration(R.string.on_board_profile_button_animation_duration));
    }

    @Override
    public void onImeInsets(Insets insets) {
        super.onImeInsets(insets);

        // Only the options container takes the insets as padding, not the root.
        binding.optionsContainer.setPaddingRelative(0, insets.top, 0, insets.bottom);
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks that arrive while the fragment has no activity.
        if (view.getId() == R.id.button_profile_Next && getActivity() != null) {
            AnalyticsTracker.getInstance().logMappedEvent("ProceedProgramIntroA");

            // A user id of "0" skips applyInitialGames.
            if (!UserManager.getInstance().getUserId().equals("0")) {
                ((AlrilinApplication) getActivity().getApplication()).applyInitialGames();
            }

            // Both activities start as one stack, with MainActivity below GameIntroActivity; the
            // intro opens on today's game and loads its data at creation.
            getActivity().startActivities(new Intent[]{
                    new Intent(getActivity(), MainActivity.class),
                    new Intent(getActivity(), GameIntroActivity.class).putExtra("gameType", PlayerManager.getInstance().getTodayGameId()).putExtra("loadDataOnCreate", true)
            });

            // The early pro screen opens only when the config's earlyPro is 1 and the player has
            // no subscription.
            if (ConfigManager.getInstance().getConfig().getEarlyPro() == 1 && !PlayerManager.getInstance().isSubscribed()) {
                AnalyticsTracker.getInstance().logMappedEvent("ShowEarlyPro");
                ((AlrilinApplication) getActivity().getApplication()).openProScreen("Early");
            }

            // The activity finishes after 700 ms, and only if the fragment still has an activity
            // at that point.
            new Handler().postDelayed(() -> {
                if (getActivity() != null)
                    getActivity().finish();
            }, 700);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = OnboardingProfileSetupBinding.inflate(inflater, container, false);
        binding.nextButton.setOnClickListener(this);
        // Held unclickable until the delayed runnable in startIntroAnimation enables it.
        binding.nextButton.setClickable(false);

        this.binding.getRoot().postDelayed(this::startIntroAnimation, 400);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsTracker.getInstance().logMappedEvent("ShowProgramIntro");
    }
}
