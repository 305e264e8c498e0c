/*
 * Shows an end-of-game review list. On view creation it pulls the report rows for the game type
 * from shared word stores, orders them, and hands them to an inner RecyclerView adapter whose row
 * layout is fixed by the view type. Tapping a row opens a GameDialogFragment with the word's
 * definition. Tapping an audio row's control fetches the word's audio source on a background task,
 * and the adapter plays it through the fragment's single MediaPlayer on that row's next bind. The
 * player is created in onCreateView and released in onDestroyView.
 */
package app.sheet;

import android.app.Fragment;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.WordCache;
import com.alrilin.android.managers.WordReportManager;
import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.android.models.words.PassageItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dialog2.AlertDialogFragment;
import app.dialog2.MessageDialogFragment;

import app.databinding.ContentReportBinding;
import app.databinding.ReportDefinitionItemBinding;
import app.databinding.ReportPassageItemBinding;
import app.databinding.ReportTabbedListItemBinding;
import app.databinding.WordListItemBinding;

import app.links.WebUrls;
import app.net.WordLookupLoader;
import app.utils.EventBus;
import app.utils.TextFormatter;

import prefs.Preferences;

public class ReviewFragment extends Fragment {

    public static final String TAG = "e";

    /**
     * Rows shown by the adapter. The adapter holds this same list rather than a copy, so positions
     * it reports index straight into it, and onCreateView clears and refills it before building
     * the adapter.
     */
    private final ArrayList<ContentReportItem> reportItems = new ArrayList<>();

    private ContentReportBinding binding;

    /**
     * Read from the arguments in onCreate. It is passed to the adapter as the type of every row
     * and decides the definition mode in showDefinition.
     */
    int viewType = 0;
    /**
     * Read from the arguments in onCreate. It selects the data source in loadItems, the title, the
     * sort order and the value logged with analytics events.
     */
    int gameType = 0;

    /**
     * One player shared by all audio rows. It is created in each onCreateView and released and set
     * to null in onDestroyView.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Index into reportItems of the row last tapped for a definition or for audio. showDefinition,
     * playWordAudio and FetchAudioTask all read it.
     */
    int selectedPosition = 0;

    /**
     * True while a definition sheet opened from this list is showing. A second tap is ignored
     * until the sheet's close callback clears it.
     */
    public boolean definitionShown = false;

    /**
     * Appends rows for gameType to reportItems, which onCreateView has just cleared, then sorts
     * them. The first matching branch wins, so a game type named in an earlier branch never
     * reaches the passage branch, even with view type 4. A game type matching no branch, with a
     * view type other than 4, leaves the list empty.
     */
    private void loadItems() {

        // Game type 16 takes the starred words and also tints the coordinator background, so
        // binding must already be inflated when this runs.
        if (gameType == 16) {
            reportItems.addAll(WordCache.getInstance().getStarWords());

            binding.coordinator.setBackgroundColor(
                    ContextCompat.getColor(getActivity(), R.color.content_report_sky_background_overlay)
            );
        }

        else if (gameType == 41) {
            reportItems.addAll(WordCache.getInstance().getReportItems());
        }

        else if (gameType == 21
            || gameType == 40
            || gameType == 38
            || gameType == 37
            || gameType == 33
            || gameType == 25) {

            reportItems.addAll(WordReportManager.getInstance().getReportItems());
        }

        else if (gameType == 43
            || gameType == 45
            || gameType == 44) {

            reportItems.addAll(WordReportManager.getInstance().getReportItems());
        }

        // Passage rows (view type 4) of other game types show the passage the game stored: the
        // question as the row's title and the passage under it. Nothing stored, no row.
        else if (viewType == 4) {
            PassageItem passageItem = WordReportManager.getInstance().getPassage();
            if (passageItem.getPassage() != null) {
                ContentReportItem passageRow = new ContentReportItem(passageItem.getQuestion());
                passageRow.setWordDefinition(passageItem.getPassage());
                reportItems.add(passageRow);
            }
        }

        // Alphabetical order ignoring case applies to every game type except 25, 38, 43, 44 and
        // 45; those keep the order their source gave.
        if (gameType != 25
                && gameType != 43
                && gameType != 45
                && gameType != 44
                && gameType != 38) {
            Collections.sort(reportItems, (item, t1) -> item.getWord().compareToIgnoreCase(t1.getWord()));
        }

        // This sort groups rows by result. Comparing the strings "false" and "true" puts missed
        // rows before answered ones, and Collections.sort is stable, so the order from the
        // previous step survives inside each group. Example: answered apple, missed banana and
        // missed cherry come out as banana, cherry, apple. Game type 25 skips both sorts.
        if (gameType != 25) {
            Collections.sort(reportItems, (item, t1) ->
                    Boolean.toString(item.isCorrectAnswer()).compareToIgnoreCase(Boolean.toString(t1.isCorrectAnswer())));
        }
    }

    /**
     * Builds a fresh player routed to the music stream. onCreateView calls this each time, so a
     * rebuilt view gets a new player after onDestroyView released the old one.
     */
    private void initMediaPlayer() {

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Stores both types as fragment arguments. onCreate reads them back under the same two keys.
     */
    public static ReviewFragment newInstance(int viewType, int gameType) {

        ReviewFragment fragment = new ReviewFragment();

        Bundle args = new Bundle();
        args.putInt("ReportViewTypeKey", viewType);
        args.putInt("ReportGameTypeKey", gameType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without arguments both types stay 0. That gives the plain word layout and matches none
        // of the sources in loadItems, so the list is empty.
        if (getArguments() != null) {
            this.viewType = getArguments().getInt("ReportViewTypeKey");
            this.gameType = getArguments().getInt("ReportGameTypeKey");
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflated before loadItems, because game type 16 sets the background colour on this
        // binding.
        binding = ContentReportBinding.inflate(inflater, container, false);

        initMediaPlayer();
        // Cleared before loading, because the list is a field that outlives the view; without
        // this, a view rebuilt for the same fragment would show each row twice.
        reportItems.clear();
        loadItems();

        // The definition title is kept for game types the switch does not name. Game types 43 and
        // 45 share the grammar title with 38.
        int titleRes = R.string.review_definition;

        switch (gameType) {
            case 38
                    : {titleRes = R.string.review_grammar; break;}

            case 16
                    : {titleRes = R.string.review_stars; break;}

            case 25
                    : {titleRes = R.string.review_processing; break;}

            case 41
                    : {titleRes = R.string.review_pair; break;}

            case 43:
            case 45
                    : {titleRes = R.string.review_grammar; break;}

            case 44
                    : {titleRes = R.string.review_emails; break;}
        }

        binding.title.setText(titleRes);

        binding.recycler.setHasFixedSize(true);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With no item animator, the notifyItemChanged calls made for audio rebind a row in place
        // with no change animation.
        binding.recycler.setItemAnimator(null);

        // The listener routes row events back into this fragment: taps open definitions, and the
        // audio callbacks drive fetching, resetting and the offline prompt.
        binding.recycler.setAdapter(new ReviewAdapter(reportItems, new ReviewAdapter.ItemListener() {

                    @Override
                    public void onItemClick(int position) {
                        // Ignored while a definition sheet is up, and for passage rows (view type
                        // 4).
                        if (!definitionShown && viewType != 4) {
                            selectedPosition = position;
                            showDefinition();
                        }
                    }

                    @Override
                    public void onResetAudio(int previousPosition) {

                        // The adapter only flags the reset and rebinds the earlier row; that row's
                        // spinner and animation are stopped in onBindViewHolder.
                        if (binding.recycler.getAdapter() != null) {
                            ((ReviewAdapter) binding.recycler.getAdapter()).resetAudioAt(previousPosition);
                        }
                    }

                    @Override
                    public void onNoConnection() {

                        // Reached when the play control is tapped on a row that already has a
                        // player while the device is offline.
                        AlertDialogFragment newFragment = AlertDialogFragment.createWithTextRes(
                                R.string.please_connect_to_internet,
                                R.string.confirm1
                        );

                        newFragment.show(getFragmentManager(), MessageDialogFragment.class.getName());
                    }

                    @Override
                    public void onPlayAudio(int audioPosition) {
                        // Records the row before fetching, so that both the request and the task's
                        // result target it.
                        selectedPosition = audioPosition;
                        playWordAudio();
                    }

                },
                viewType,
                gameType
        ));

        binding.submitButton.setOnClickListener(v -> {
            // In a game's sheet the button closes the sheet, and the game goes on from its dismiss.
            if (getParentFragment() instanceof GameDialogFragment) {
                ((GameDialogFragment) getParentFragment()).dismiss();
                return;
            }
            // Outside a game sheet, the end of the review is announced on the event bus instead.
            EventBus.getInstance().post(EventBus.BusEvent.END_GAME_VIEW, null);
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the stored status bar height starts the content below the status
        // bar.
        binding.root.setPaddingRelative(0, Preferences.statusBarHeight, 0, 0);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field marks the player as released until the next onCreateView builds a
            // new one.
            mediaPlayer = null;
        }
    }

    /**
     * Checks the network first. When offline, the spinner on the selected row is stopped through
     * stopAudioAt, a connect prompt is shown and no task starts. When online, FetchAudioTask runs
     * with a request address that carries the selected row's word.
     */
    private void playWordAudio() {

        if (!WebUrls.isNetworkConnected(getActivity())) {

            if (binding.recycler.getAdapter() != null) {
                ((ReviewAdapter) binding.recycler.getAdapter()).stopAudioAt(selectedPosition);
            }

            AlertDialogFragment newFragment = AlertDialogFragment.createWithTextRes(
                    R.string.please_connect_to_internet,
                    R.string.confirm1
            );

            newFragment.show(getFragmentManager(), MessageDialogFragment.class.getName());
            return;
        }

        new FetchAudioTask().execute("https://audio-service.example/brain0_00/wd/get_word_audio.php?word="
                + reportItems.get(selectedPosition).getWord());
    }

    /**
     * Opens the definition sheet for the selected row and logs the opening. The mode comes from
     * viewType: 2 gives mode 1, 3 gives mode 6, and any other type gives mode 0. The row click
     * handler never calls this for view type 4.
     */
    private void showDefinition() {

        String word = reportItems.get(selectedPosition).getWord();
        String wordPair = reportItems.get(selectedPosition).getWordPair();
        int definitionMode = 0;

        if (viewType == 2) {
            definitionMode = 1;
        }

        else if (viewType == 3) {
            definitionMode = 6;
        }

        // The sheet's close callback clears definitionShown, so rows accept taps again after the
        // sheet goes away.
        GameDialogFragment fragment = GameDialogFragment.newInstanceWithWordPair(definitionMode, word, wordPair, () -> {
            definitionShown = false;
        }, gameType);

        fragment.show(getFragmentManager(), "");

        // Set once show has been called; from here, row taps are ignored until the callback above
        // runs.
        definitionShown = true;

        // Mode 6 logs a star opening only for game type 16, and mode 6 with any other game type
        // logs nothing. Mode 0 and mode 1 each log a term event with the game type.
        if (definitionMode == 6
                && gameType == 16) {
            AnalyticsTracker.getInstance().logContentType("OpenStarFromReport", word);
        }

        if (definitionMode == 0) {
            AnalyticsTracker.getInstance().logTermEvent("OpenWordDefinition", word.toLowerCase(), gameType);
        }

        // The pair event joins both words in lower case with a slash: Cat and Dog give cat/dog,
        // and a missing pair gives cat/.
        if (definitionMode == 1) {
            AnalyticsTracker.getInstance().logTermEvent("OpenWordPairDefinition", word.toLowerCase() + "/"
                            + (wordPair != null ? wordPair.toLowerCase() : ""),
                    gameType
            );
        }
    }

    /**
     * Looks up the audio source off the main thread and hands it to the adapter on the main
     * thread. The input is the request address, progress is unused, and the result is the source
     * string.
     */
    private class FetchAudioTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            WordLookupLoader wordLookupLoader = new WordLookupLoader(strings[0]);
            // The word passed to the lookup is read from reportItems at selectedPosition at the
            // moment the task runs.
            return wordLookupLoader.lookupAudio(reportItems.get(selectedPosition).getWord());
        }

        @Override
        protected void onPostExecute(String source) {
            super.onPostExecute(source);

            // The adapter records the player and source as pending for the selected row and
            // rebinds that row; playback starts from that bind.
            if (binding.recycler.getAdapter() != null) {
                ((ReviewAdapter) binding.recycler.getAdapter()).setAudio(mediaPlayer, source, selectedPosition);
            }
        }
    }

    /**
     * Binds one row layout to every position, chosen by the fragment's view type. Audio actions
     * reach the audio rows through flags the fragment sets here and the next bind consumes. player
     * and audioPath hold whatever setAudio last received.
     */
    private static class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<ContentReportItem> items;
        private MediaPlayer player;
        private String audioPath;
        // Pending actions applied to an audio row on its next bind
        private boolean audioPending = false;
        /**
         * Row that takes the player on its next bind; -1 means none yet.
         */
        private int audioPendingPosition = -1;
        /**
         * Set by stopAudioAt and resetAudioAt. These two flags carry no position, so the first
         * audio row bound after they are set consumes them.
         */
        private boolean stopPending = false;
        private boolean resetPending = false;

        private final ItemListener listener;
        private final int viewType;
        private final int gameType;

        /**
         * Callbacks into the fragment. Positions are adapter positions, which index the shared
         * list.
         */
        private interface ItemListener {
            void onItemClick(int position);
            void onResetAudio(int position);
            void onNoConnection();
            void onPlayAudio(int position);
        }

        public ReviewAdapter(List<ContentReportItem> items, ItemListener listener, int viewType, int gameType) {
            this.listener = listener;
            this.items = items;
            this.viewType = viewType;
            this.gameType = gameType;
        }

       /**
        * Position of the audio row whose play control was tapped last, or -1 before any tap. The
        * next tap resets that row before recording the new one.
        */
       int selectedIndex = -1;

        /**
         * Plain word row, used for any view type not mapped to another layout. The answer label
         * shows only for bonus words.
         */
        static class WordViewHolder extends RecyclerView.ViewHolder {

            WordListItemBinding binding;

            WordViewHolder(WordListItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            void bind(ContentReportItem item) {

                binding.wordText.setText(item.getWord());
                binding.answerText.setVisibility(item.isBonusWord()
                        ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Passage row. For rows built from the stored passage, the title shows the passage (in
         * colour when the item is marked attributed) and the subtitle shows the question.
         */
        static class DefinitionViewHolder extends RecyclerView.ViewHolder {

            ReportPassageItemBinding binding;

            DefinitionViewHolder(ReportPassageItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            void bind(ContentReportItem item) {

                binding.titleText.setText(item.isAttributedString()
                        ? TextFormatter.applyColor(item.getWordDefinition(), "#CACACA")
                        : item.getWordDefinition());

                binding.subtitleText.setText(item.getWord());
                // Body text and icon both follow the answer result: answered with the correct
                // icon, missed with the wrong one.
                binding.bodyText.setText(String.format("%s", item.isCorrectAnswer() ? "answered" : "missed"));

                binding.iconImage.setImageResource(
                        item.isCorrectAnswer() ? R.drawable.ic_correct_answer
                                : R.drawable.icon_wrong_answer
                );
            }
        }

        static class AnswerViewHolder extends RecyclerView.ViewHolder {

            ReportTabbedListItemBinding binding;

            AnswerViewHolder(ReportTabbedListItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * The title is the word alone, or the word and pair joined by a slash when the pair is
             * not empty; for example cat and dog give cat / dog.
             */
            void bind(ContentReportItem item) {

                binding.titleView.setText(String.format("%s%s", item.getWord(),
                        TextUtils.isEmpty(item.getWordPair()) ? "" : " / " + item.getWordPair()));

                binding.bodyView.setText(String.format("%s", item.isCorrectAnswer() ? "answered" : "missed"));

                binding.arrowIcon.setImageResource(
                        item.isCorrectAnswer() ? R.drawable.ic_correct_answer
                                : R.drawable.icon_wrong_answer
                );
            }
        }

        /**
         * Audio row. Its player stays null until the adapter passes one through bindAudio, and
         * that null decides whether a tap on the control fetches the source or replays it.
         */
        static class AudioViewHolder extends RecyclerView.ViewHolder {

            ReportDefinitionItemBinding binding;
            MediaPlayer player;
            String audioSource;

            int gameType;

            AudioViewHolder(ReportDefinitionItemBinding binding, int gameType) {

                super(binding.getRoot());
                this.binding = binding;
                this.gameType = gameType;
            }

            /**
             * Keeps the shared player and the source, then starts playback at once.
             */
            void bindAudio(MediaPlayer player, String audioSource) {
                this.player = player;
                this.audioSource = audioSource;
                playAudio();
            }

            void showLoading() {
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            void hideLoading() {
                binding.progressBar.setVisibility(View.GONE);
            }

            /**
             * Hides the spinner, and if the animation is running, cancels it and jumps it to its
             * last frame.
             */
            void resetAudio() {

                binding.progressBar.setVisibility(View.GONE);

                if (binding.animationView.isAnimating()) {
                    binding.animationView.cancelAnimation();
                    binding.animationView.setProgress(1f);
                }
            }

            /**
             * The definition and example lines collapse when empty, and the audio controls are
             * hidden again on each bind when the config's hide flag is 1.
             */
            void bind(ContentReportItem item) {

                binding.title.setText(item.getWord());
                binding.value.setText(item.getWordDefinition());
                binding.value.setVisibility(TextUtils.isEmpty(item.getWordDefinition())
                        ? View.GONE : View.VISIBLE);

                binding.label.setText(item.getWordExample());
                binding.label.setVisibility(!TextUtils.isEmpty(item.getWordExample())
                        ? View.VISIBLE : View.GONE);

                binding.subtitle.setText(String.format("%s", item.isCorrectAnswer() ? "answered" : "missed"));

                binding.chevronIcon.setImageResource(
                        item.isCorrectAnswer() ? R.drawable.ic_correct_answer
                                : R.drawable.icon_wrong_answer
                );

                hideAudioControls();
            }

            void hideAudioControls() {

                if (ConfigManager.getInstance().getConfig().getHideAudio() == 1) {
                    binding.divider.setVisibility(View.GONE);
                    binding.animationView.setVisibility(View.GONE);
                    binding.progressBar.setVisibility(View.GONE);
                }
            }

            /**
             * Restarts the player on audioSource: stop if playing, reset, set the source, prepare
             * asynchronously. The prepared callback hides the spinner, starts playback and the
             * animation, and logs the play with the row's title in lower case. On completion the
             * player is stopped and reset, so a later tap can set a source again. An IOException
             * or IllegalStateException is printed and the spinner hidden.
             */
            void playAudio() {

                if (player != null) {

                    if (player.isPlaying()) {
                        player.stop();
                    }

                    // Reset returns the player to the idle state, the state in which setDataSource
                    // is accepted.
                    player.reset();

                    try {

                        player.setDataSource(audioSource);
                        player.prepareAsync();

                        player.setOnPreparedListener(mp -> {

                            binding.progressBar.setVisibility(View.GONE);

                            player.start();

                            player.setOnCompletionListener(mp1 -> {

                                player.stop();
                                player.reset();
                            });

                            binding.animationView.playAnimation();

                            AnalyticsTracker.getInstance().logTermEvent("PlayWordAudio", binding.title.getText().toString().toLowerCase(), gameType);
                        });
                    }

                    catch (IOException | IllegalStateException e) {
                        e.printStackTrace();
                        hideLoading();
                    }
                }
            }
        }

        /**
         * Only flags the reset and rebinds the row; the reset itself runs in onBindViewHolder.
         */
        public void resetAudioAt(int position) {
            resetPending = true;
            notifyItemChanged(position);
        }

        public void stopAudioAt(int position) {
            stopPending = true;
            notifyItemChanged(position);
        }

        /**
         * Keeps the player and source for the row at position and rebinds it. onBindViewHolder
         * then calls bindAudio on that row and clears audioPending.
         */
        public void setAudio(MediaPlayer player, String audioPath, int position) {

            audioPending = true;
            audioPendingPosition = position;
            this.player = player;
            this.audioPath = audioPath;
            notifyItemChanged(position);
        }

        @Override public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override public int getItemViewType(int position) {
            // Every row reports the fragment's viewType, so the whole list uses one kind of
            // holder.
            return viewType;
        }

        /**
         * Binds by holder class and reattaches click listeners on every bind. The listeners read
         * the adapter position when tapped, not when bound, so they follow the row after rebinds.
         */
        @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof WordViewHolder) {

                WordViewHolder vh = (WordViewHolder) holder;
                vh.bind(items.get(holder.getAbsoluteAdapterPosition()));

                vh.binding.getRoot().setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(holder.getAbsoluteAdapterPosition());
                    }
                });
            }

            if (holder instanceof AnswerViewHolder) {

                AnswerViewHolder vh = (AnswerViewHolder) holder;
                vh.bind(items.get(holder.getAbsoluteAdapterPosition()));

                vh.binding.getRoot().setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(holder.getAbsoluteAdapterPosition());
                    }
                });
            }

            if (holder instanceof DefinitionViewHolder) {

                DefinitionViewHolder vh = (DefinitionViewHolder) holder;
                vh.bind(items.get(holder.getAbsoluteAdapterPosition()));

                vh.binding.getRoot().setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(holder.getAbsoluteAdapterPosition());
                    }
                });
            }

            if (holder instanceof AudioViewHolder) {

                AudioViewHolder vh = (AudioViewHolder) holder;
                vh.bind(items.get(holder.getAbsoluteAdapterPosition()));

                vh.binding.getRoot().setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(holder.getAbsoluteAdapterPosition());
                    }
                });

                // The divider acts as the play control. Each tap first resets the previously
                // tapped row, then records this one. A row without a player shows its spinner and
                // asks the fragment to fetch the source; a row with a player replays when the
                // device is online, and otherwise the fragment shows the connect prompt.
                vh.binding.divider.setOnClickListener(v -> {

                    if (selectedIndex != -1) {
                        listener.onResetAudio(selectedIndex);
                    }

                    selectedIndex = holder.getAbsoluteAdapterPosition();

                    if (((AudioViewHolder) holder).player == null) {

                        ((AudioViewHolder) holder).showLoading();

                        listener.onPlayAudio(holder.getAbsoluteAdapterPosition());
                        return;
                    }

                    if (WebUrls.isNetworkConnected(vh.binding.getRoot().getContext().getApplicationContext())) {
                        ((AudioViewHolder) holder).playAudio();
                    }

                    else {
                        listener.onNoConnection();
                    }
                });

                // Pending audio goes only to the row it was meant for; other audio rows bound
                // meanwhile leave the flag set.
                if (audioPending && position == audioPendingPosition) {
                    vh.bindAudio(player, audioPath);
                    audioPending = false;
                }

                if (stopPending) {
                    vh.hideLoading();
                    stopPending = false;
                }

                if (resetPending) {
                    vh.resetAudio();
                    resetPending = false;
                }
            }
        }

        /**
         * Maps the view type to a layout: 1 to the audio row, 2 or 3 to the answer row, 4 to the
         * passage row, and anything else to the plain word row.
         */
        @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

            if (viewType == 1) {
                ReportDefinitionItemBinding binding = ReportDefinitionItemBinding.inflate(layoutInflater, parent, false);
                return new AudioViewHolder(binding, gameType);
            }

            if (viewType == 2 || viewType == 3) {
                ReportTabbedListItemBinding binding = ReportTabbedListItemBinding.inflate(layoutInflater, parent, false);
                return new AnswerViewHolder(binding);
            }

            if (viewType == 4) {
                ReportPassageItemBinding binding = ReportPassageItemBinding.inflate(layoutInflater, parent, false);
                return new DefinitionViewHolder(binding);
            }

            WordListItemBinding binding = WordListItemBinding.inflate(layoutInflater, parent, false);
            return new WordViewHolder(binding);
        }
    }
}
