package holders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.views.custom.AppTextView;

import java.io.IOException;
import java.io.InputStream;

import app.utils.EventBus;

/**
 * One game row of the week's games: the game's picture, name and area. A tap hands the game type
 * to the listener.
 */
public class TodayGameHolder extends RecyclerView.ViewHolder {

    protected final ImageView gameImage;
    protected final AppTextView gameName;
    protected final AppTextView gameDetails;

    public TodayGameHolder(@NonNull View itemView) {
        super(itemView);
        gameImage = itemView.findViewById(R.id.game_img);
        gameName = itemView.findViewById(R.id.game_name);
        gameDetails = itemView.findViewById(R.id.game_details);
    }

    public void bind(final Integer gameType, final EventBus.Listener<Integer> listener) {
        SoundManager2 games = SoundManager2.getInstance();
        gameName.setText(games.getGameName(gameType));
        gameDetails.setText(games.getAreaName(games.getArea(gameType)));
        gameImage.setImageDrawable(loadGameImage(games.getGameImage(gameType)));
        itemView.setOnClickListener(v -> {
            if (listener != null) listener.onEvent(null, gameType);
        });
    }

    /**
     * The game's picture from the assets, or none when the file is missing.
     */
    protected Drawable loadGameImage(String path) {
        try (InputStream in = itemView.getContext().getAssets().open(path)) {
            return Drawable.createFromStream(in, path);
        } catch (IOException e) {
            return null;
        }
    }
}
