/*
 * Shows a yes/no feedback prompt and, once either button is tapped, swaps it for a success panel,
 * plays a short reveal animation and reports the choice to a FeedbackListener two seconds later.
 * Both buttons go through onFeedbackChoice, which hides the prompt, posts animateReveal and
 * schedules the listener call. The listener is read when the delayed call runs, not at the tap, so
 * it can still be set or replaced until then. The methods that touch the binding need onCreateView
 * to have run first.
 */
package app.sheet;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;

import androidx.core.view.ViewCompat;

import app.databinding.GameFeedbackBinding;

import app.fragment.BaseFragment;

public class FeedbackFragment extends BaseFragment
{
    public static final String TAG = "m";

    private GameFeedbackBinding binding;

    private FeedbackListener listener;

    /**
     * Chains three stages through end actions. popImage slides down by successContainer's top
     * offset over 300 ms, then shrinks and fades over 200 ms, and only after that is it removed
     * while successImage and successText fade in after a 100 ms delay. The sequence takes about
     * 300 + 200 + 100 + 250 = 850 ms, well inside the two-second wait before the listener is told.
     */
    private void animateReveal() {
        // Read once when the animation starts, so it uses the container's layout position at that
        // moment.
        final int target = binding.successContainer.getTop();
        ViewCompat.animate(binding.popImage)
                .translationY(target)
                .setDuration(300)
                .setStartDelay(0)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ViewCompat.animate(binding.popImage)
                                .scaleX(0f)
                                .scaleY(0f)
                                .alpha(0f)
                                .setDuration(200)
                                .setInterpolator(new DecelerateInterpolator())
                                .setStartDelay(0)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        // GONE rather than merely transparent, so the shrunken
                                        // image no longer takes part in layout.
                                        binding.popImage.setVisibility(View.GONE);
                                        ViewCompat.animate(binding.successImage)
                                                .scaleX(1)
                                                .scaleY(1)
                                                .alpha(1f)
                                                .setDuration(250)
                                                .setInterpolator(new AccelerateInterpolator())
                                                .setStartDelay(100).start();
                                        ViewCompat.animate(binding.successText)
                                                .alpha(1f)
                                                .setDuration(200)
                                                .setInterpolator(new AccelerateInterpolator())
                                                .setStartDelay(100)
                                                .start();
                                    }
                                })
                                .start();

                    }
                })
                .start();
    }


    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    private void onFeedbackChoice(int choiceId)
    {
        binding.rootLayout.setVisibility(View.GONE);
        binding.successContainer.setVisibility(View.VISIBLE);

        // Posted instead of called directly, so the reveal runs in a later pass of the main
        // looper, after this click handling has finished.
        final Handler ani = new Handler();
        ani.post(new Runnable() {
            @Override
            public void run() {
               animateReveal();

            }
        });
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // If no listener is set by the end of the delay, the choice is dropped; a choiceId
                // matching neither feedback id likewise makes no call.
                if(listener != null)
                {
                    if(choiceId == R.id.feedback_yes_button)
                    {
                        listener.onFeedbackYes();
                    }
                    if(choiceId == R.id.feedback_no_button)
                    {
                        listener.onFeedbackNo();
                    }
                }


            }
        }, 2000);
    }
    public void setListener(FeedbackListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        binding = GameFeedbackBinding.inflate(inflater, container, false);

        // Each button passes its own view id, which onFeedbackChoice compares against the two
        // feedback ids to pick the listener method.
        binding.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedbackChoice(v.getId());
            }
        });

        binding.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFeedbackChoice(v.getId());
            }
        });


        return binding.getRoot();
    }


    /**
     * Receives the user's answer two seconds after a tap.
     */
    public interface FeedbackListener
    {
        void onFeedbackYes();
        void onFeedbackNo();

    }

}
