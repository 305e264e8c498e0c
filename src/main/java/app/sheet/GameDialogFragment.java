/*
 * Hosts one of several word sheets as a child fragment inside a full-screen translucent dialog.
 * The static factories pack mode, word, word pair and level into the arguments. onCreateView
 * inflates the layout, wires the outside view to dismiss, and on first creation picks the sheet
 * from the mode and swaps it into the container. A word tapped in the list replaces the list with
 * that word's definition sheet. Dismissal ends in onDismiss, which gives the stored callback its
 * one call.
 */
package app.sheet;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.lordenex.mindpal.R;

import app.databinding.WordsBottomSheetBinding;
import app.fragment.CallbackFragment;

/**
 * The word sheet the games open over their screen: a sheet fragment in a full-screen dialog whose
 * dimmed outside closes it. The mode picks the sheet: 0 a word's definitions, 1 a word pair's
 * definitions, 3 and 4 the review words list, 5 and 7 the passage review, 6 a word's or query's
 * paragraph. The dismiss callback runs once the sheet is closed.
 */
public class GameDialogFragment extends DialogFragment {

    /**
     * Runs at most once per fragment instance, after the dialog has been dismissed.
     */
    public interface DismissCallback {
        void onDismissed();
    }

    /**
     * Keys of the argument bundle. The system restores the arguments when it recreates the
     * fragment, so these values outlive the callback field.
     */
    private static final String MODE = "mode";
    private static final String WORD = "word";
    private static final String WORD_PAIR = "wordPair";
    private static final String LEVEL = "level";

    /**
     * Not kept in the arguments: a dialog recreated by the system has none.
     */
    private DismissCallback dismissCallback;
    private WordsBottomSheetBinding binding;

    /**
     * Every factory funnels through here. word and wordPair may be null, and the callback goes
     * only into the field, never into the bundle.
     */
    private static GameDialogFragment create(int mode, String word, String wordPair, DismissCallback callback, int level) {
        Bundle args = new Bundle();
        args.putInt(MODE, mode);
        args.putString(WORD, word);
        args.putString(WORD_PAIR, wordPair);
        args.putInt(LEVEL, level);
        GameDialogFragment fragment = new GameDialogFragment();
        fragment.setArguments(args);
        fragment.dismissCallback = callback;
        return fragment;
    }

    /**
     * Opens mode 0, a single word's definitions, with nothing to call on close.
     */
    public static GameDialogFragment newInstance(String word, int level) {
        return create(0, word, null, null, level);
    }

    public static GameDialogFragment newInstance(int mode, DismissCallback callback, int level) {
        return create(mode, null, null, callback, level);
    }

    public static GameDialogFragment newInstanceWithType(int mode, DismissCallback callback, int level) {
        return create(mode, null, null, callback, level);
    }

    public static GameDialogFragment newListDialog(int mode, DismissCallback callback, int level) {
        return create(mode, null, null, callback, level);
    }

    public static GameDialogFragment newWordDialog(String word, DismissCallback callback, int level) {
        return create(0, word, null, callback, level);
    }

    public static GameDialogFragment newInstanceWithWord(int mode, String word, DismissCallback callback, int level) {
        return create(mode, word, null, callback, level);
    }

    public static GameDialogFragment newWordPairDialog(int mode, String word, String wordPair, DismissCallback callback, int level) {
        return create(mode, word, wordPair, callback, level);
    }

    /**
     * gameType is stored under the LEVEL key, so later code reads it as the level.
     */
    public static GameDialogFragment newInstanceWithWordPair(int mode, String word, String wordPair, DismissCallback callback, int gameType) {
        return create(mode, word, wordPair, callback, gameType);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AlrilinTranslucentPopupTheme);
        // requestFeature has to run before the dialog gets any content, which is why it sits here
        // rather than after the view exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves all drawing to the inflated layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = WordsBottomSheetBinding.inflate(inflater, container, false);
        binding.outsideClickView.setOnClickListener(v -> dismiss());
        // When the dialog is recreated, the child fragment manager restores whichever sheet was
        // showing. Building a new one here would replace a word already opened from the list with
        // the first sheet.
        if (savedInstanceState == null) {
            showSheet(createSheet());
        }
        return binding.getRoot();
    }

    private Fragment createSheet() {
        Bundle args = getArguments();
        // getInt yields 0 for a missing key, which leads to the default definition sheet.
        int mode = args.getInt(MODE);
        int level = args.getInt(LEVEL);
        String word = args.getString(WORD);
        String wordPair = args.getString(WORD_PAIR);

        // Modes 0, 1, 2 and any value not listed fall through to the definition pager.
        switch (mode) {
            case 3:
            case 4: {
                WordListFragment list = WordListFragment.newInstance();
                list.setListener(new WordListFragment.WordListListener() {
                    @Override
                    public void onScrolledAwayFromTop() {
                    }

                    @Override
                    public void onScrolledToTop() {
                    }

                    @Override
                    public void onActionClicked() {
                        dismiss();
                    }

                    @Override
                    public void onWordSelected(String selected) {
                        // The picked word replaces the list in the same container as a mode 0
                        // sheet with no pair, keeping the level from this dialog's arguments.
                        showSheet(definitionSheet(0, selected, null, level));
                    }
                });
                return list;
            }
            case 5:
            case 7:
                // Modes 5 and 7 open the same review, with the fixed argument 4.
                return ReviewFragment.newInstance(4, level);
            case 6: {
                // word is null when this mode came from a factory that takes no word.
                StarWordFragment paragraph = StarWordFragment.newInstance(word, level);
                // Only the first action closes the dialog; the other two do nothing here.
                paragraph.setListener(new CallbackFragment.Listener() {
                    @Override
                    public void onFirst() {
                        dismiss();
                    }

                    @Override
                    public void onSecond() {
                    }

                    @Override
                    public void onThird() {
                    }
                });
                return paragraph;
            }
            default:
                return definitionSheet(mode, word, wordPair, level);
        }
    }

    private Fragment definitionSheet(int mode, String word, String wordPair, int level) {
        // The first argument is true when there is no pair. For example, newWordDialog("x", cb, 2)
        // passes true, and newWordPairDialog with a non-null pair passes false.
        ReviewPagerFragment pager = ReviewPagerFragment.newInstanceWithNavigation(wordPair == null, word, wordPair, mode, level);
        // Both close and back dismiss the dialog, while previous and next do nothing in this host.
        pager.setCloseListener(this::dismiss);
        pager.setNavigationListener(new ReviewPagerFragment.NavigationListener() {
            @Override
            public void onPrevious() {
            }

            @Override
            public void onNext() {
            }

            @Override
            public void onBack() {
                dismiss();
            }
        });
        return pager;
    }

    private void showSheet(Fragment sheet) {
        // No back stack entry is added, so a replaced sheet is dropped rather than kept for Back.
        getChildFragmentManager().beginTransaction().replace(binding.containerFrame.getId(), sheet).commit();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The field is cleared before the call, so a repeated onDismiss cannot run the callback
        // twice.
        if (dismissCallback != null) {
            DismissCallback callback = dismissCallback;
            dismissCallback = null;
            callback.onDismissed();
        }
    }
}
