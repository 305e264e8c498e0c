/*
 * Runs the onboarding loading screen as a chain of view animations and reports completion to the
 * onboarding activity. onCreateView inflates the layout and starts the chain 400 ms later: the
 * logo scales and fades in while the message text fades in on its own delay. When the logo
 * finishes, a progress bar counts from 0 to 1000, and on reaching the maximum the text, bar and
 * logo fade out. The logo's exit end action calls finishLoading, which hands control back through
 * onLoadingFinished; the activity's loading flag is set at the start and cleared only there.
 */
package app.onboarding;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;

import app.databinding.OnboardingLoadingBinding;

import ui.fragments.OnBoardFragment;

public class LoadingScreenFragment extends OnBoardFragment {
    /**
     * Set in onCreateView; every animation callback reads views through it.
     */
    private OnboardingLoadingBinding binding;

    /**
     * Durations are stored as string resources and parsed as milliseconds; a non-numeric string
     * throws NumberFormatException, and a null view yields 0.
     */
    private long parseDuration(View view, int resId) {
        if (view != null) return Long.parseLong(view.getContext().getString(resId));
        return 0;
    }

    private void startLoadingAnimation() {
        // Marks the activity busy; the flag stays true until finishLoading passes its checks.
        if (getOnBoardActivity() != null) getOnBoardActivity().loading = true;

        ViewCompat.animate(binding.logoIcon).setDuration(parseDuration(binding.logoIcon, R.string.on_board_loading_kola_animation_duration)).
                scaleX(1.0f).scaleY(1.0f).
                alpha(1.0f).
                setInterpolator(new LinearInterpolator()).
                withEndAction(() -> {
                    binding.progressView.setVisibility(View.VISIBLE);
                    // The 0 to 1000 range gives the animator fine steps; how long it runs is set
                    // only by the duration resource.
                    binding.progressView.setProgressMaxValue(1000);
                    ValueAnimator progressAnimator = ValueAnimator.ofInt(0, binding.progressView.getProgressMaxValue()).
                            setDuration(parseDuration(binding.progressView, R.string.on_board_loading_progress_animation_duration));
                    progressAnimator.addUpdateListener(valueAnimator -> {
                        binding.progressView.setProgress((int) valueAnimator.getAnimatedValue());

                        // The animator's last frame reports its end value, 1000, and that is what
                        // triggers the exit animations.
                        if (binding.progressView.getProgress() == binding.progressView.getProgressMaxValue()) {
                            ViewCompat.animate(binding.messageText).
                                    setStartDelay(0).
                                    setDuration(parseDuration(binding.messageText, R.string.on_board_loading_text_exit_duration)).
                                    alpha(0).
                                    setInterpolator(new AccelerateInterpolator()).
                                    start();

                            ViewCompat.animate(binding.progressView).
                                    setStartDelay(0).
                                    setDuration(parseDuration(binding.progressView, R.string.on_board_loading_progress_exit_duration)).
                                    alpha(0).
                                    setInterpolator(new AccelerateInterpolator()).
                                    start();

                            // The logo's exit waits for its own delay resource and shrinks to half
                            // size while fading.
                            ViewCompat.animate(binding.logoIcon).
                                    setStartDelay(parseDuration(binding.logoIcon, R.string.on_board_loading_kola_exit_duration_delay)).
                                    setDuration(parseDuration(binding.logoIcon, R.string.on_board_loading_kola_exit_duration)).
                                    alpha(0).
                                    scaleX(0.5f).scaleY(0.5f).
                                    setInterpolator(new AccelerateInterpolator()).
                                    withEndAction(this::finishLoading).
                                    start();
                        }

                    });
                    progressAnimator.setInterpolator(new LinearInterpolator());
                    progressAnimator.start();
                }).start();
        // Started alongside the logo's entrance rather than after it, delayed only by its own
        // resource.
        ViewCompat.animate(binding.messageText).
                setStartDelay(parseDuration(binding.messageText, R.string.on_board_loading_text_animation_duration_delay)).
                setDuration(parseDuration(binding.messageText, R.string.on_board_loading_text_animation_duration)).
                alpha(1.0f).
                setInterpolator(new AccelerateInterpolator()).
                start();
    }

    private void finishLoading() {
        // If the activity is gone or finishing, or this fragment is not resumed, nothing is
        // reported and loading stays true.
        if (getOnBoardActivity() == null || getOnBoardActivity().isFinishing() || !isResumed()) {
            return;
        }
        getOnBoardActivity().onLoadingFinished();
        getOnBoardActivity().loading = false;
    }

    @Override
    public void onImeInsets(Insets insets) {
        super.onImeInsets(insets);

        // Pads the whole layout by the top and bottom insets so the content clears them.
        binding.getRoot().setPaddingRelative(0, insets.top, 0, insets.bottom);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = OnboardingLoadingBinding.inflate(inflater, container, false);
        binding.getRoot().postDelayed(this::startLoadingAnimation, 400);

        return binding.getRoot();
    }
}
