/*
 * Hosts a pager of word definition pages, one page per title: the word alone in view type 0, the
 * word and its pair in view type 1, and no pages for other types. Each page is a
 * WordDefinitionFragment built by the nested adapter, and each reports back through one shared
 * DefinitionListener. A page that is ready refreshes the pager, and the swipe flag turns into next
 * or previous calls on the navigation listener. The view type also decides which tab strip shows,
 * and the host's listeners receive back-button and background taps.
 */
package app.sheet;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lordenex.mindpal.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;

import java.util.ArrayList;

import views.ViewAnimator;

import app.databinding.WordsDefinitionsFragmentBinding;

import app.fragment.BaseFragment;

public class ReviewPagerFragment extends BaseFragment {

    public static final String TAG = "f0";

    private WordsDefinitionsFragmentBinding binding;

    /**
     * When true, setupPager hides the footer container.
     */
    private boolean hideTopNavigation = false;

    /**
     * The first page title. It is replaced by the argument in onCreate, which reads as null if the
     * key is absent.
     */
    private String word = "";
    /**
     * Second page title in view type 1. newInstance never sets it, so it reads as null there.
     */
    private String wordPair = "";
    /**
     * Highest page reached in view type 2. The offscreen limit is raised to it so that visited
     * pages stay alive.
     */
    private int currentMaxPage = 0;

    private int viewType = 0;
    private int gameType = 0;

    /**
     * Set on the first pause and never cleared, so every later resume refreshes the pager.
     */
    private boolean paused = false;

    private NavigationListener navigationListener;
    private CloseListener closeListener;

    /**
     * Creates a WordDefinitionFragment per title, each with the shared listener. Whenever the
     * primary page changes, it fades out the lists and scroll views of every page in the container
     * and fades in the scroll view of the new page.
     */
    public static class ReviewPagerAdapter extends FragmentStatePagerAdapter {

        private int viewType;
        private WordDefinitionFragment.DefinitionListener listener;
        private ArrayList<String> titles;

        /**
         * Starts at -1, so the first setPrimaryItem call always runs the fade.
         */
        private int currentPosition = -1;
        private int gameType;

        ReviewPagerAdapter(FragmentManager fragmentManager, ArrayList<String> titles, int viewType,
                           int gameType, WordDefinitionFragment.DefinitionListener listener) {

            super(fragmentManager);
            this.titles = titles;
            this.viewType = viewType;
            this.listener = listener;
            this.gameType = gameType;
        }

        @Override @NonNull public Fragment getItem(int position) {

            WordDefinitionFragment fragment = WordDefinitionFragment.newInstance(
                    titles.get(position), viewType, gameType
            );

            fragment.setListener(listener);

            return fragment;
        }

        @Override public int getCount() {
            return titles != null ? titles.size() : 0;
        }

        /**
         * Called for each page during notifyDataSetChanged. Each page is told it is visible, and
         * the default result keeps it in place, so no page is rebuilt.
         */
        @Override public int getItemPosition(@NonNull Object object) {

            if (object instanceof WordDefinitionFragment) {
                ((WordDefinitionFragment) object).onVisibilityChanged(true);
            }

            return super.getItemPosition(object);
        }

        @Nullable @Override public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {

            super.setPrimaryItem(container, position, object);

            // The pager calls setPrimaryItem repeatedly for the same page; this check limits the
            // fades to real page changes.
            if (currentPosition != position) {

                currentPosition = position;

                for (int i = 0; i < container.getChildCount(); i++) {

                    View child = container.getChildAt(i);

                    if (child != null) {

                        RecyclerView recycler = child.findViewById(R.id.word_definitions_recycler);

                        if (recycler != null) {
                            ViewAnimator.animateVisibility(recycler, false);
                        }

                        NestedScrollView scrollView = child.findViewById(R.id.nested_scroll_view);

                        if (scrollView != null) {
                            ViewAnimator.animateVisibility(scrollView, false);
                        }
                    }
                }

                // Before the page's view exists, getView returns null and only the fade-outs above
                // run.
                View page = ((WordDefinitionFragment) object).getView();

                if (page != null) {

                    NestedScrollView scrollView = page.findViewById(R.id.nested_scroll_view);

                    if (scrollView != null) {
                        ViewAnimator.animateVisibility(scrollView, true);
                    }
                }

                container.requestLayout();
            }
        }
    }

    private void setupHeader() {

    }

    /**
     * Below API 28 only, sets the application's avenirMedium typeface in bold on each text view
     * inside each word tab. A failure is recorded with Crashlytics, and tabs after the failing one
     * keep their default typeface.
     */
    private void applyTabTypeface() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

            try {

                int tabCount = binding.wordTabLayout.getTabCount();

                for (int i = 0; i < tabCount; i++) {

                    TabLayout.Tab tab = binding.wordTabLayout.getTabAt(i);

                    if (tab != null) {
                        for (int t = 0; t < tab.view.getChildCount(); t++) {

                            View view = tab.view.getChildAt(t);

                            if (view instanceof TextView) {
                                ((TextView) view).setTypeface(((AlrilinApplication) getActivity().getApplication())
                                        .avenirMedium, Typeface.BOLD);
                            }
                        }
                    }
                }
            }

            catch (Exception exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }
    }

    /**
     * Builds the titles from the view type, installs the adapter, then configures the tab strips
     * and footer. binding must already be inflated.
     */
    private void setupPager() {

        currentMaxPage = 0;

        ArrayList<String> titles = new ArrayList<>();

        if (this.viewType == 0) {
            titles.add(word);
        }

        else if (this.viewType == 1) {
            titles.add(word);
            titles.add(wordPair);
        }

        // A ready page refreshes the adapter, which through getItemPosition marks each page
        // visible. setSwipeEnabled(true) calls onNext and false calls onPrevious; with no
        // navigation listener set, nothing happens.
        binding.viewPager.setAdapter(new ReviewPagerAdapter(
                getChildFragmentManager(), titles, viewType, gameType,
                new WordDefinitionFragment.DefinitionListener() {

                    @Override
                    public void onContentReady() {

                        if (binding.viewPager.getAdapter() instanceof ReviewPagerAdapter) {
                            ((ReviewPagerAdapter) binding.viewPager.getAdapter()).notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void setSwipeEnabled(boolean swipeEnabled) {

                        if (swipeEnabled) {

                            if (navigationListener != null) {
                                navigationListener.onNext();
                            }
                        }

                        else {

                            if (navigationListener != null) {
                                navigationListener.onPrevious();
                            }
                        }
                    }
                }
        ));

        if (titles.size() == 1) {
            viewType = 0;
        }

        // Type 0 hides both tab strips. Type 1 shows the word tabs bound to the pager, along with
        // the footer divider. Type 2 binds the other tab strip and grows the offscreen limit as
        // pages are reached.
        if (viewType == 0) {
            binding.wordTabLayout.setVisibility(View.GONE);
            binding.tabLayout.setVisibility(View.GONE);
        }

        else if (viewType == 1) {
            binding.tabLayout.setVisibility(View.GONE);
            binding.footerDivider.setVisibility(View.VISIBLE);
            binding.wordTabLayout.setVisibility(View.VISIBLE);
            binding.wordTabLayout.setupWithViewPager(binding.viewPager);
        }

        else if (viewType == 2) {
            binding.tabLayout.setupWithViewPager(binding.viewPager);
            binding.viewPager.setOffscreenPageLimit(1);

            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                // Example: reaching page 3 raises the limit to 3, which keeps up to three pages on
                // each side of the current one and so covers every page visited before.
                @Override public void onPageSelected(int position) {
                    if (currentMaxPage < position) {
                        currentMaxPage = position;
                        binding.viewPager.setOffscreenPageLimit(currentMaxPage);
                    }
                }

                @Override public void onPageScrollStateChanged(int state) {}
            });
        }

        if (hideTopNavigation) {
            binding.footerContainer.setVisibility(View.GONE);
        }

        applyTabTypeface();
    }

    /**
     * Sets the word, view type and game type. The pair and the hide flag are left out and read
     * back as null and false.
     */
    public static ReviewPagerFragment newInstance(String param1, int wordPage, int gameType) {

        ReviewPagerFragment fragment = new ReviewPagerFragment();

        Bundle args = new Bundle();
        args.putString("WordKey", param1);
        args.putInt("ViewType", wordPage);
        args.putInt("GameTypeKey", gameType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also sets the pair and whether setupPager hides the footer.
     */
    public static ReviewPagerFragment newInstanceWithNavigation(boolean hideTopNavigation, String param1,
                                                                     String param2, int wordPage, int gameType) {

        ReviewPagerFragment fragment = new ReviewPagerFragment();

        Bundle args = new Bundle();
        args.putBoolean("HideTopNavigation", hideTopNavigation);
        args.putString("WordKey", param1);
        args.putString("WordPairKey", param2);
        args.putInt("ViewType", wordPage);
        args.putInt("GameTypeKey", gameType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.hideTopNavigation = getArguments().getBoolean("HideTopNavigation");
            this.word = getArguments().getString("WordKey");
            this.wordPair = getArguments().getString("WordPairKey");
            this.viewType = getArguments().getInt("ViewType");
            this.gameType = getArguments().getInt("GameTypeKey");
        }
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = WordsDefinitionsFragmentBinding.inflate(inflater, container, false);

        setupHeader();
        setupPager();

        // The action button forwards to onBack, and a background tap forwards to onClose. Both
        // read their listener when tapped, so listeners set after the view exists still receive
        // the taps.
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                if (navigationListener != null) {
                    navigationListener.onBack();
                }
            }
        });

        binding.backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });

        return binding.getRoot();
    }

    @Override public void onPause() {

        super.onPause();
        paused = true;
    }

    @Override public void onResume() {

        super.onResume();

        // After any earlier pause, each resume refreshes the pager, which tells every page again
        // that it is visible.
        if (paused) {

            if (binding.viewPager.getAdapter() instanceof ReviewPagerAdapter) {
                ((ReviewPagerAdapter) binding.viewPager.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * onNext and onPrevious come from the pages' swipe flag, and onBack from the action button.
     */
    public interface NavigationListener {

        void onPrevious();
        void onNext();
        void onBack();
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * Can be called before or after the view exists, because the background tap handler reads the
     * field when tapped.
     */
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Can be called at any time, because the page callbacks and the action button read the field
     * when they fire.
     */
    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }
}
