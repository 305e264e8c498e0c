package app.blox.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.game.GameScreen;

/**
 * The upper HUD group of the Blox game. The composite layer shifts it with the board (offsets) and
 * hands it the theme.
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

    public void setOffsetY(float offset) {
        setY(offset);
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
