package holders;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.lordenex.mindpal.R;

import app.gameslist.ui.GamesListAdapter;

/**
 * A game row of the games list, or its today-games row (game 300). A tap reports the item's
 * index and the row's view type as the action.
 */
public class GameItemHolder extends TodayGameHolder {

    private final int viewType;

    public GameItemHolder(@NonNull View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }

    public void bind(Context context, final int pos, Integer game, boolean hideLockOverlay,
                     final GamesListAdapter.OnItemActionListener listener) {
        SoundManager2 games = SoundManager2.getInstance();
        if (game == SoundManager2.TODAY_GAMES_ITEM) {
            gameName.setText(games.getItemName(game));
            gameDetails.setText(null);
            // the daily tab's icon, as in the bottom navigation
            gameImage.setImageResource(R.drawable.settings_icon_time);
        } else {
            gameName.setText(games.getGameName(game));
            gameDetails.setText(games.getAreaName(games.getArea(game)));
            gameImage.setImageDrawable(loadGameImage(games.getGameImage(game)));
        }
        // Games a tap would not open are dimmed unless the overlay is hidden by the config.
        boolean locked = !PlayerManager.getInstance().isGameAvailable(game, false);
        itemView.setAlpha(locked && !hideLockOverlay ? 0.5f : 1f);
        itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemAction(pos, viewType);
        });
    }
}
