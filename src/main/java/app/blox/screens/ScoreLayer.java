package app.blox.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.android.managers.ReviveManager;
import com.lordenex.blox.gdx.layers.base.BloxGameLayer;
import com.lordenex.blox.gdx.layers.base.BloxLevelLayer;

import app.game.GameScreen;

/**
 * The upper HUD group of the Blox game. The composite layer shifts it with the board (X offset),
 * hands it the theme, and starts the game-over step through it (Y offset, see setOffsetY).
 */
public class ScoreLayer extends Group {

    public final GameScreen game;
    private int gameType;

    public ScoreLayer(GameScreen game) {
        this.game = game;
        setTouchable(Touchable.childrenOnly);
    }

    public void setOffsetX(float offset) {
        setX(offset);
    }

    /**
     * No piece fits any more (offerRevive hands over its no-space sound delay). When the sound
     * plays, a game that can still be revived shows the revive dialog; otherwise offerRevive has
     * already ended the game (saveAndPrepareExit), and it closes as a run-out revive does
     * (restoreAfterRevive): mode 0 opens the score screen, an event level its failed-level layer.
     */
    public void setOffsetY(float delay) {
        final BloxGameLayer layer = game.getGameLayer();
        final boolean revive = ReviveManager.INSTANCE.canRevive();
        game.getGameContext().getTimer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                if (revive) {
                    layer.startGameplay();
                } else if (layer.gameMode == 0) {
                    game.getGameContext().getActivityProvider().showScore(layer.layer);
                } else if (layer instanceof BloxLevelLayer) {
                    ((BloxLevelLayer) layer).showExtraLayer(0.0f);
                }
            }
        }, delay);
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    /**
     * The level's target progress, 0 to 100.
     */
    public float progress;

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
