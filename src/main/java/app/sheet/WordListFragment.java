/*
 * Lists the review words from WordReportManager in case-insensitive order, and tells a
 * WordListListener about word taps, the action button and whether the list rests at its top. The
 * list is fetched and sorted once per view in onCreateView. The adapter and the click handler both
 * index into that same list, so a position from the adapter maps straight to its word. Each
 * listener call is skipped when no listener has been set.
 */
package app.sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrilin.android.managers.WordReportManager;

import app.databinding.BonusWordItemBinding;
import app.databinding.DictionaryWordBinding;

import app.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordListFragment extends BaseFragment
{

    private WordListListener listener;

    public static WordListFragment newInstance()
    {
        return new WordListFragment();
    }

    public void setListener(WordListListener listener)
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
        DictionaryWordBinding binding = DictionaryWordBinding.inflate(inflater, container, false);
        final List<String> list = WordReportManager.getInstance().getReviewWords();
        // Sorts the fetched list in place: for example, [beta, Alpha, alpha2] becomes [Alpha,
        // alpha2, beta]. The adapter then shows this order.
        Collections.sort(list, String::compareToIgnoreCase);


        binding.wordList.setHasFixedSize(true);
        // The adapter reports a row position, and this lambda looks the word up in the same sorted
        // list.
        binding.wordList.setAdapter(new WordAdapter(list, position -> {
            if (this.listener != null)
                WordListFragment.this.listener.onWordSelected(list.get(position));

        }));

        binding.wordList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling stops, tell the listener whether the list is back at its top.

                if(newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() != null && listener != null)
                {
                    // The cast requires the list's layout manager to be a LinearLayoutManager.
                    LinearLayoutManager mLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int first = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // Only item 0 being fully in view counts as the top. A partly hidden first
                    // row, or an empty list where the call returns NO_POSITION, reports away from
                    // top.
                    if(first == 0)
                    {
                        // Like the click handlers, this path does nothing when no listener
                        // has been set.
                        listener.onScrolledToTop();
                    }
                    else
                    {
                        listener.onScrolledAwayFromTop();
                    }
                }
            }
        });

        binding.actionButton.setOnClickListener(view -> {
            if(WordListFragment.this.listener != null)
                WordListFragment.this.listener.onActionClicked();
        });


        return binding.getRoot();
    }

    public interface WordListListener
    {
        void onScrolledAwayFromTop();
        void onScrolledToTop();
        void onActionClicked();
        void onWordSelected(String word);
    }


    /**
     * Binds each word to a row and reports taps by position through an ItemClickListener.
     */
    private static class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder>
    {

        private final ItemClickListener itemClickListener;
        private final List<String> words;

        public WordAdapter(List<String> words, ItemClickListener itemClickListener) {
            this.itemClickListener  = itemClickListener;
            this.words = words;
        }

        @Override
        public void onBindViewHolder(@NonNull WordViewHolder holder, int position) {
            holder.bind(words.get(holder.getAdapterPosition()));
            // The click handler is set again on every bind and reads the holder's position at tap
            // time, so a recycled row reports the word it currently shows.
            holder.binding.getRoot().setOnClickListener(view -> {
                if(itemClickListener != null)
                    itemClickListener.onItemClick(holder.getAdapterPosition());
            });
        }

        @NonNull
        @Override
        public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
             return new WordViewHolder(BonusWordItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public int getItemCount() {
            return words != null ? words.size() : 0;
        }


        static class WordViewHolder extends RecyclerView.ViewHolder
        {
            BonusWordItemBinding binding;
            WordViewHolder(BonusWordItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            void bind(String word)
            {
                binding.wordText.setText(word);
            }

        }


        /**
         * Carries only the adapter position; the fragment turns it into a word.
         */
        private interface ItemClickListener
        {
            void onItemClick(int position);
        }


    }

}
