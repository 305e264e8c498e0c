package host;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.gdx.layers.base.BloxBackgroundLayer;

import app.host.EngineHost;
import app.host.LevelAssets;
import callbacks.ActivityCallbacks;

/**
 * The Blox world as the layers and actors see it: sprites from the game's atlas, the shared timer
 * and stage, and the Android bridge. app.game.GameScreen supplies it and reads its own fields on
 * every call. It is the EngineHost of the Blox layers.
 */
public interface GameContext extends EngineHost {

    ActivityCallbacks getActivityProvider();

    BloxBackgroundLayer getBackgroundLayer();

    Stage getStage();

    Sprite getSizedSprite(String imageName, float width, float height);

    Sprite getSprite(String imageName);

    Sprite getSpriteScaledXY(String imageName, float width, float height);

    Sprite getScaledSprite(String imageName, float scale);

    Timer getTimer();

    void applySpriteScaled(Actor actor, String imageName, float scale);

    void applySpriteScaledXY(Actor actor, String imageName, float width, float height);

    void applySprite(Actor actor, String imageName);

    float getUsableHeight();

    Texture getTexture(String path);

    // The brain-game session values of EngineHost: the Blox world keeps its score and level in
    // its own layers and counts none of them, so no Blox code calls these.

    default int getScore2() {
        throw new UnsupportedOperationException("Blox keeps no brain-game session score");
    }

    default void setMode(int score) {
        throw new UnsupportedOperationException("Blox keeps no brain-game session score");
    }

    default int getLevel() {
        throw new UnsupportedOperationException("Blox keeps no brain-game session progress");
    }

    default void setLevel(int level) {
        throw new UnsupportedOperationException("Blox keeps no brain-game session progress");
    }

    default void setVolume(float level) {
        setLevel((int) level);
    }

    default int getSolvedCount() {
        return getLevel();
    }

    default void setSolvedCount(int count) {
        setLevel(count);
    }

    default int getCorrectCount() {
        return getLevel();
    }

    default void setCorrectCount(int count) {
        setLevel(count);
    }

    default int getDuration() {
        throw new UnsupportedOperationException("Blox levels are not timed");
    }

    default void setDuration(int seconds) {
        throw new UnsupportedOperationException("Blox levels are not timed");
    }

    // The forms the Blox actors call.

    default Sprite getSprite(String imageName, float scale) {
        return getScaledSprite(imageName, scale);
    }

    default void applySpriteScaled(Actor actor, String imageName, float width, float height) {
        applySpriteScaledXY(actor, imageName, width, height);
    }

    /**
     * A frame of an animated image, sized to the image's width and height.
     */
    default Sprite createSpriteAt(String imageName, float width, float height) {
        return getSizedSprite(imageName, width, height);
    }

    /**
     * The atlas names for this device's size class.
     */
    default LevelAssets getThemeConfig() {
        return new LevelAssets(getBackgroundLayer());
    }
}
