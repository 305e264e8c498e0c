/*
 * Looks up a word's definitions in the background, lists them grouped under type headings, and
 * plays the word's pronunciation on tap. loadDefinition starts a DefinitionLoadTask. On the main
 * thread, its result is split into the display word, the audio address and the list entries, which
 * go into the items list the adapter also holds. An empty result while offline sets pendingLoad,
 * and onResume or onVisibilityChanged start the lookup again once a connection is back. Audio uses
 * one MediaPlayer per view, prepared off the main thread by AudioLoadTask, and scroll and touch
 * events tell the DefinitionListener when the host may take swipes.
 */
package app.sheet;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.alrilin.android.models.words.WordAudioItem;
import com.alrilin.android.models.words.WordDefinitionItem;
import com.alrilin.android.models.words.WordDefinitionType;

import java.util.ArrayList;
import java.util.List;

import app.databinding.DefinitionTypeBinding;
import app.databinding.WordDefinitionItemBinding;
import app.databinding.WordFragmentBinding;

import app.links.WebUrls;
import app.net.WordLookupLoader;
import app.utils.AppLogger;
import com.alrilin.android.managers.AnalyticsTracker;

import app.fragment.BaseFragment;

public class WordDefinitionFragment extends BaseFragment
{
    private WordFragmentBinding binding;

    private WordDefinitionAdapter adapter;

    private DefinitionListener listener;

    /**
     * Starts as the requested word and is replaced by the display form whenever a lookup returns
     * one.
     */
    private String word;
    /**
     * Set from a lookup's WordAudioItem and kept across saved state; when it is empty after a
     * lookup, the audio controls are hidden.
     */
    private String audioUrl;
    private MediaPlayer mediaPlayer;
    /**
     * The value 2 adds bottom padding to the footer and shows the bottom divider after each
     * lookup.
     */
    private int viewType;
    /**
     * Only passed along with the audio analytics event.
     */
    private int gameType;
    /**
     * True from the start of a lookup until its result arrives; the retry button does nothing in
     * the meantime.
     */
    private boolean loading;
    /**
     * Shared by reference with the adapter: each lookup clears and refills this same list, then
     * notifies the adapter.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * True once the player has a data source. It is cleared when a new player is made or when
     * audio loading fails, which forces a reset on the next tap.
     */
    private boolean audioPrepared = false;

    /**
     * Set when a lookup came back empty while offline; onResume and onVisibilityChanged retry only
     * while it holds.
     */
    private boolean pendingLoad = false;

    /**
     * Makes onContentReady fire at most once, and only from a retry in onResume.
     */
    private boolean firstLoad = true;

    /**
     * Tracks whether the definition's scroll view is at its top, for the list's drag handling in
     * onCreateView.
     */
    private boolean scrolledToTop = true;


    public static WordDefinitionFragment newInstance(String word, int viewType, int gameType)
    {
        WordDefinitionFragment wordDefinitionSheetFragment = new WordDefinitionFragment();
        Bundle args = new Bundle();
        args.putString("ViewWordKey", word);
        args.putInt("ViewType", viewType);
        args.putInt("GameTypeKey", gameType);
        wordDefinitionSheetFragment.setArguments(args);
        return wordDefinitionSheetFragment;
    }

    private void playAudio()
    {
        // Each tap starts a new task; the task decides whether the player must be set up again or
        // only prepared.
        new AudioLoadTask().execute(audioUrl);

    }

    private void loadDefinition()
    {
        this.loading = true;
        binding.footerLayout.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.secondaryProgress.setVisibility(View.VISIBLE);
        // The word is percent-encoded into the query, so "ice cream" is sent as ice%20cream.
        new DefinitionLoadTask().execute("https://words.example/brain0_00/wd/get_word_definition.php?word=" + Uri.encode(word));
    }

    private void resetAudioControls()
    {
        binding.animationView.cancelAnimation();
    }

    private void setupAdapter()
    {
        adapter =  new WordDefinitionAdapter(items);
        binding.wordList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.wordList.setAdapter(adapter);
    }

    private void showNoResults()
    {
       binding.descriptionText.setVisibility(View.VISIBLE);
       binding.animationView.setVisibility(View.GONE);
       binding.closeButton.setVisibility(View.GONE);

    }

    /**
     * When the lookup gave no audio address, hides the play control, its animation and the top
     * divider, which is the tap target for playAudio.
     */
    private void hideEmptyAudioControls()
    {
        if(TextUtils.isEmpty(audioUrl))
        {
            binding.closeButton.setVisibility(View.GONE);
            binding.animationView.setVisibility(View.GONE);
            binding.topDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Shows contentLayout with the progress, footer and bottom divider hidden; it is used only for
     * an empty result while offline.
     */
    private void showOfflineMessage()
    {
        binding.secondaryProgress.setVisibility(View.GONE);
        binding.footerLayout.setVisibility(View.GONE );
        binding.bottomDivider.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
    }

    private int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The density ratio is a whole-number quotient: for example, 480 dpi / 160 = 3, so 60 dp
        // becomes 180 px.
        int px = dp * (displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }
    private void setupViews()
    {
        if(mediaPlayer != null)
        {
            // A view created again replaces the player, so the last one is released here and the
            // new one still needs its data source.
            mediaPlayer.release();
        }
        audioPrepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Both spinners get the same gray, multiplied over their drawables.
        binding.secondaryProgress.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(binding.secondaryProgress.getContext(), R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
        binding.loadingBar.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(binding.secondaryProgress.getContext(), R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
        binding.closeButton.setBackground(null);
    }

    public void setListener(DefinitionListener listener)
    {
        this.listener = listener;
    }
    /**
     * Retries a lookup that was left pending for lack of a connection, once the device reports
     * one.
     */
    public void onVisibilityChanged(boolean visible)
    {
        if(pendingLoad)
        {
            if(getActivity() != null && WebUrls.isNetworkConnected(getActivity()))
            {
                loadDefinition();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
        {
            word = getArguments().getString("ViewWordKey");
            viewType = getArguments().getInt("ViewType");
            gameType = getArguments().getInt("GameTypeKey");
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState)
    {
        binding = WordFragmentBinding.inflate(inflater, container, false);
        setupViews();
        setupAdapter();
        // Cleared before the first lookup, so that onResume does not start a second lookup for a
        // view left pending before.
        pendingLoad = false;
        loadDefinition();
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Taps during a running lookup start no second request.
                if(!loading)
                {
                    loadDefinition();
                }

            }
        });

        binding.topDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });

        // The extra 60 dp at the bottom of the footer applies only to view type 2.
        if(viewType == 2)
        {
            binding.footerLayout.setPadding(0, 0, 0, dpToPx(60));
        }
        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Leaving the top of the definition disables swiping.
                if(oldScrollY == 0  && scrollY > 0)
                {
                    // listener is used without a null check here and in the handlers below, so
                    // setListener must be called before the user can scroll or touch.
                    listener.setSwipeEnabled(false);
                    scrolledToTop = false;

                }
                // Back at the top of the definition.
                if (scrollY == 0)
                {
                    scrolledToTop = true;
                }

            }
        });

        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                     // Every lifted touch gives swiping back to the host, even after scrolling
                     // took it away.
                     listener.setSwipeEnabled(true);
                }
                return false;
            }
        });

        binding.wordList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // While dragging, allow swiping only if the definition is at its top.

                if(RecyclerView.SCROLL_STATE_DRAGGING == newState)
                {
                    // Either the live scroll offset or the flag kept by the scroll listener counts
                    // as being at the top.
                    listener.setSwipeEnabled(binding.scrollView.getScrollY() == 0 || scrolledToTop);
                }
            }
        });


        return binding.getRoot();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Reset before release returns the player to idle first. Nulling it means an AudioLoadTask
        // that finishes later finds no player and starts nothing.
        if(mediaPlayer != null)
        {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Retries a lookup left pending while offline. The first such retry also tells the
        // listener the content is ready, before the new lookup has finished.
        if(pendingLoad)
        {
            if(getActivity() != null && WebUrls.isNetworkConnected(getActivity()))
            {
                loadDefinition();
                if(listener != null && firstLoad)
                {
                    listener.onContentReady();
                    firstLoad = false;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the audio address is saved; the definitions are fetched again when the view is
        // created, and a finished lookup overwrites the restored address when it returns a
        // WordAudioItem.
        outState.putString("WORD_AUDIO", audioUrl);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState != null)
        {
            audioUrl = savedInstanceState.getString("WORD_AUDIO");
        }
    }


    /**
     * Shows two kinds of rows from one list: WordDefinitionType entries as headings and everything
     * else as definition rows, with the row kind taken from the entry's class.
     */
    private static class WordDefinitionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        private List<Object> items;
        WordDefinitionAdapter(List<Object> items)
        {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * View type 1 is a heading row and 0 a definition row; onCreateViewHolder uses the same
         * two values.
         */
        @Override
        public int getItemViewType(int position)
        {
            super.getItemViewType(position);
            if(items.get(position) instanceof WordDefinitionType)
            {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            // Each holder is bound only when the entry at its position has the class it expects.
            // An entry of any other class gets a definition row that keeps whatever that row
            // showed before.
            if(holder instanceof  ItemViewHolder)
            {
                if(items.get(holder.getAdapterPosition()) instanceof WordDefinitionItem)
                {
                    ((ItemViewHolder)holder).bind((WordDefinitionItem) items.get(holder.getAdapterPosition()));
                }
            }
            if(holder instanceof  TypeViewHolder)
            {
                if(items.get(holder.getAdapterPosition()) instanceof WordDefinitionType)
                {
                    ((TypeViewHolder) holder).bind((WordDefinitionType) items.get(holder.getAdapterPosition()));
                }

            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if(viewType == 1)
            {
               DefinitionTypeBinding  binding = DefinitionTypeBinding.inflate(inflater, parent, false);
                return new TypeViewHolder(binding);
            }
            else
            {
                WordDefinitionItemBinding binding = WordDefinitionItemBinding.inflate(inflater, parent, false);
                return  new ItemViewHolder(binding);
            }
        }

        static class TypeViewHolder extends RecyclerView.ViewHolder
        {
            DefinitionTypeBinding binding;
            TypeViewHolder(DefinitionTypeBinding binding) {
                super(binding.getRoot());
                this.binding  = binding;
            }

            void bind(WordDefinitionType word)
            {
                binding.typeText.setText(word.getDefinitionType());
            }

        }

        static class ItemViewHolder extends RecyclerView.ViewHolder
        {
            WordDefinitionItemBinding binding;

            ItemViewHolder(WordDefinitionItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            void bind(WordDefinitionItem wordItem)
            {
                binding.definitionText.setText(wordItem.getDefinitionIndex());
                binding.wordText.setText(wordItem.getDefinition());

                // Visibility is set in both branches because holders are recycled: a row that hid
                // its example for one entry must show it again for the next.
                if(TextUtils.isEmpty(wordItem.getExample()))
                {
                    binding.exampleText.setVisibility(View.GONE);
                }
                else
                {
                    binding.exampleText.setVisibility(View.VISIBLE);
                    binding.exampleText.setText(wordItem.getExample());
                }


            }

        }


    }


    /**
     * Runs the lookup off the main thread and applies its result on it; the result mixes String,
     * WordAudioItem and list entries in one list.
     */
    private class DefinitionLoadTask extends AsyncTask<String, List<Object>, List<Object>>
    {
        @Override
        protected List<Object> doInBackground(String... url)
        {
            return new WordLookupLoader(url[0]).lookupWord(word);
        }

        @Override
        protected void onPostExecute(List<Object> objectItems)
        {
            super.onPostExecute(objectItems);

            WordDefinitionFragment.this.loading = false;
            binding.secondaryProgress.setVisibility(View.GONE);
            binding.footerLayout.setVisibility(View.VISIBLE);
            binding.closeButton.setVisibility(View.VISIBLE);
            binding.animationView.setVisibility(View.VISIBLE);
            if(viewType == 2)
            {
                binding.bottomDivider.setVisibility(View.VISIBLE);
            }

            // search stays empty unless the result contains a String, and only an empty result
            // without one is checked for being offline below.
            String search = "";

            // Clearing and refilling the list the adapter holds keeps the two in step; if several
            // Strings or audio items come back, the last of each wins.
            items.clear();
            for (int i = 0; i < objectItems.size(); i++)
            {
                if(objectItems.get(i) instanceof  String)
                {
                    word = (String)objectItems.get(i);
                    search = word;
                }
                else if(objectItems.get(i) instanceof WordAudioItem)
                {
                    audioUrl = ((WordAudioItem) objectItems.get(i)).getAudioUrl();
                }
                else
                {
                    items.add(objectItems.get(i));
                }

            }

            adapter.notifyDataSetChanged();

            binding.headerText.setText(word.toLowerCase());

            if(items.size() == 0)
            {

                // An empty result with no String while offline shows the offline view, marks the
                // load pending and returns early, skipping the audio control check and the
                // pendingLoad reset at the end. Any other empty result shows the no-results text.
                if(TextUtils.isEmpty(search))
                {
                    if(getActivity() != null && !WebUrls.isNetworkConnected(getActivity()))
                    {
                        showOfflineMessage();
                        pendingLoad = true;
                        return;
                    }
                }

                showNoResults();

            }

            hideEmptyAudioControls();

            // Reached for every lookup that did not stop early above, so no retry follows in
            // onResume.
            pendingLoad = false;
        }
    }
    /**
     * Sets up and prepares the player off the main thread, and starts it on the main thread when
     * preparation succeeded.
     */
    private class AudioLoadTask extends AsyncTask<String, Void, Boolean>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner shows only while a data source still has to be set; replays with the
            // source already set skip it.
            if(!audioPrepared)
            {
                binding.loadingBar.setVisibility(View.VISIBLE);
            }

        }
        @Override
        protected Boolean doInBackground(String... url)
        {
            try
            {
                if(!audioPrepared)
                {
                    // A failed tap may leave the player past its idle state, where setDataSource
                    // would fail again.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(url[0]);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                    {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer)
                        {
                            // Stopping on completion leaves the player in its stopped state, which
                            // is why prepare runs on every tap, not only the first.
                            mediaPlayer.stop();
                        }
                    });
                    audioPrepared = true;
                }

                // Runs on every tap. If the player is still playing, prepare throws, the catch
                // clears audioPrepared and nothing starts; the next tap then resets and sets the
                // source again.
                mediaPlayer.prepare();

            }
            catch (Exception exception)
            {
                AppLogger.error("Audio Error", exception.getMessage());
                audioPrepared = false;
            }
            // True only when a data source is set and prepare returned without an exception.
            return audioPrepared;
        }

        @Override
        protected void onPostExecute(Boolean answer)
        {
            super.onPostExecute(answer);

            binding.loadingBar.setVisibility(View.GONE);

            // A task that finishes after onDestroy finds no player and does nothing more.
            if(mediaPlayer != null && answer)
            {
                 mediaPlayer.start();
                 resetAudioControls();
                 AnalyticsTracker.getInstance().logTermEvent("PlayWordAudio", word.toLowerCase(), gameType);

            }
        }
    }

    /**
     * Implemented by the host. onContentReady fires at most once, from onResume, and
     * setSwipeEnabled follows the scroll position of the definition and touches on it.
     */
    public interface DefinitionListener
    {
        void onContentReady();
        void setSwipeEnabled(boolean enabled);
    }
}
