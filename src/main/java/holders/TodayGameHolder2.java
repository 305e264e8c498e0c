package holders;

import android.view.View;

import androidx.annotation.NonNull;

import com.alrilin.android.managers.PlayerManager;

import java.util.List;

import app.utils.EventBus;

/**
 * One of the five rows of today's workout. The row shows the day's game at its position; rows
 * past the games picked so far stay empty and untappable.
 */
public class TodayGameHolder2 extends TodayGameHolder {

    public TodayGameHolder2(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(int position, final EventBus.Listener<Integer> callback) {
        List<Integer> dailyGames = PlayerManager.getInstance().getTodayGames2();
        if (dailyGames == null || position >= dailyGames.size()) {
            gameName.setText(null);
            gameDetails.setText(null);
            gameImage.setImageDrawable(null);
            itemView.setOnClickListener(null);
            return;
        }
        bind(dailyGames.get(position), callback);
    }
}
