/*
 * Shows exactly five items, each inflated from item_today_games and bound by position with one
 * callback shared by all of them.
 */
package app.gameslist.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;

import app.utils.EventBus;
import holders.TodayGameHolder2;

public class TodayGamesAdapter2 extends RecyclerView.Adapter<TodayGameHolder2> {

    private final LayoutInflater inflater;
    private final EventBus.Listener<Integer> callback;

    public TodayGamesAdapter2(Context context, EventBus.Listener<Integer> callback) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull TodayGameHolder2 holder, int position) {
        // Binding is left to the holder, which receives the row position and the callback passed
        // to the constructor.
        holder.bind(position, callback);
    }

    @NonNull
    @Override
    public TodayGameHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TodayGameHolder2(inflater.inflate(R.layout.item_today_games, parent, false));
    }

    @Override
    public int getItemCount() {
        // The count is fixed regardless of data, so bind always sees positions 0 to 4.
        return 5;
    }
}
