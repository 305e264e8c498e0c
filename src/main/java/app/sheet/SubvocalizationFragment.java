/*
 * Shows introductory text on subvocalization, built as HTML from five string resources, and
 * reports the action button, scrolling and touches on that text to the callbacks inherited from
 * CallbackFragment. The scroll and touch handling matches StarWordFragment's. Leaving the top of
 * the text calls notifySecond and clears the inherited enabled flag, and returning to the top sets
 * the flag again. A touch that begins while the flag is clear calls notifySecond, and every lifted
 * touch calls notifyThird.
 */
package app.sheet;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.lordenex.mindpal.R;

import app.databinding.ParagraphImageWordBinding;

import app.fragment.CallbackFragment;

public class SubvocalizationFragment extends CallbackFragment {

    public static final String TAG = "p";

    private ParagraphImageWordBinding binding;


    public static SubvocalizationFragment newInstance()
    {
        SubvocalizationFragment fragment = new SubvocalizationFragment();
        return fragment;
    }

    /**
     * The resource texts are joined into the markup unescaped, so any tags they contain are
     * rendered too. Each question is set bold in a dark color on its own line, after a blank line
     * that separates it from the text before it.
     */
    private void showIntroText()
    {
       String whatIs = getString(R.string.subvocalization_what);
       String whatIsAnswer = getString(R.string.subvocalization_what_answer);
       String whyReduce = getString(R.string.subvocalization_reduction);
       String whyReduceAnswer = getString(R.string.subvocalization_reduction_answer);
       String content = getString(R.string.subvocalization_intro) + "<br><br><b>" +
               "<font color=#010936>" + whatIs + "</font></b><br>" + whatIsAnswer
         + "<br><br><b>" + "<font color=#010936>" + whyReduce + "</font></b><br>" + whyReduceAnswer;

        // The overload taking a mode flag exists only from Android N; older versions fall back to
        // the one-argument form, which behaves like legacy mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.footerText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            binding.footerText.setText(Html.fromHtml(content));
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState)
    {
        binding = ParagraphImageWordBinding.inflate(inflater, container, false);
        showIntroText();
        binding.actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                notifyFirst();

            }
        });

        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                // Leaving the top of the text disables swiping.
                if(oldScrollY == 0  && scrollY > 0)
                {
                    notifySecond();
                    enabled = false;

                }
                // Back at the top of the text.
                if (scrollY == 0)
                {
                    enabled = true;
                }

            }
        });

        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (!enabled)
                    {
                        notifySecond();
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    notifyThird();
                }
                // Not consuming the event lets the scroll view keep scrolling.
                return false;
            }
        });
        return binding.getRoot();
    }
}
