/*
 * Shows a title card for a word, and relays continue taps, scroll changes and touches on its text
 * to the callbacks inherited from CallbackFragment. The title comes from a string resource derived
 * from the word, or, for three game types, from the current query. newInstance stores the word and
 * game type as arguments, onCreate reads them back, and onCreateView fills the title before wiring
 * the listeners. The scroll and touch listeners share the inherited enabled flag: scrolling away
 * from the top clears it, returning to the top sets it, and a touch that starts while it is clear
 * calls notifySecond again.
 */
package app.sheet;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.alrilin.android.managers.WordReportManager;

import app.databinding.ParagraphWordBinding;

import app.utils.TextFormatter;

import java.util.Locale;

import app.fragment.CallbackFragment;

public class StarWordFragment extends CallbackFragment
{
    public static final String TAG = "o";
    private ParagraphWordBinding binding;
    private int gameType;
    private String word = "";

    /**
     * The word and game type travel in the arguments bundle, so they survive re-creation of the
     * fragment.
     */
    public static StarWordFragment newInstance(String word, int gameType)
    {
        StarWordFragment fragment = new StarWordFragment();

        Bundle bundle = new Bundle();
        bundle.putString("wordKey", word);
        bundle.putInt("gameTypeKey", gameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns without touching the views when the fragment is detached; in the other game types, a
     * null or empty word also leaves the layout's text as it is.
     */
    private void updateTitle()
    {
        if(getActivity() == null) return;

        // These game types show the formatted query instead of a star word.
        if(gameType == 43
                || gameType == 45
                || gameType == 44)
        {
            binding.paragraphImgSubtitle.setVisibility(View.GONE);
            binding.paragraphImgTitle.setText(TextFormatter.formatQuery(WordReportManager.getInstance().getQuery()));

        }
        else if(word != null && !word.isEmpty())
        {
            try
            {
                // Builds the resource name from the word: for example, "Big Dipper" becomes
                // star_big_dipper. The root locale keeps the lowercasing independent of the device
                // language.
                String key = "star_" + word.replace(" ", "_").toLowerCase(Locale.ROOT);
                int resId = getActivity().getResources().getIdentifier(key, "string", getActivity().getPackageName());
                // getIdentifier yields 0 when no such string exists, and getString then throws the
                // NotFoundException handled below, which shows the bare word and reveals
                // paragraphText instead.
                String star = getString(resId);

                binding.paragraphImgSubtitle.setText(word);
                binding.paragraphImgTitle.setText(String.format("%s", star));
            }
            catch(Resources.NotFoundException notFoundException)
            {
                notFoundException.printStackTrace();
                binding.paragraphImgSubtitle.setText(word);
                binding.paragraphText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
        {
            word = getArguments().getString("wordKey");
            gameType = getArguments().getInt("gameTypeKey");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState)
    {
        binding = ParagraphWordBinding.inflate(inflater, container, false);
        updateTitle();

        binding.continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                notifyFirst();

            }
        });

        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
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
                // Returning false leaves the event to the scroll view, so scrolling still works.
                return false;
            }
        });
        return binding.getRoot();
    }

}
