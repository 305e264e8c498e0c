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

    // added for BLOX: the forms the Blox actors call.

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
