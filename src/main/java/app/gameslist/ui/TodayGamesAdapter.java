/*
 * Shows a list of Integer game entries in a RecyclerView, with one item_today_games row for each
 * entry. Each TodayGameHolder gets its entry and the shared EventBus listener. setGames replaces
 * the list and redraws every row.
 */
package app.gameslist.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;

import java.util.ArrayList;

import app.utils.EventBus;
import holders.TodayGameHolder;

public class TodayGamesAdapter extends RecyclerView.Adapter<TodayGameHolder> {

    private ArrayList<Integer> games;
    private LayoutInflater inflater;
    private EventBus.Listener<Integer> listener;

    public TodayGamesAdapter(final Context context, final ArrayList<Integer> games,EventBus.Listener<Integer> listener){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.games = games;
        this.listener = listener;
    }
    @Override
    public void onBindViewHolder(@NonNull TodayGameHolder holder, int position) {
        holder.bind(games.get(position),listener);
    }

    @NonNull
    @Override
    public TodayGameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TodayGameHolder(inflater.inflate(R.layout.item_today_games,parent,false));
    }


    /**
     * Replaces the whole list and redraws every row, so getItemCount reads the new size.
     */
    public void setGames(final ArrayList<Integer> games){
        this.games    = games;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }
}
