package app.game;

import android.content.Context;

import com.lordenex.blox.gdx.layers.base.BloxLevelLayer;

import app.blox.screens.BlockCell;

/**
 * An event-level layer that reacts to every board cell whose clear animation has finished.
 */
public abstract class GameLayer extends BloxLevelLayer {

    public GameLayer(Context context, GameScreen game, int layer) {
        super(context, game, layer);
    }

    /**
     * Called by a cleared cell at the end of its clear animation, while the game is not paused.
     */
    public abstract void onBlockSelected(BlockCell cell);
}
