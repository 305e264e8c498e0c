package host;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.gdx.layers.base.BloxBackgroundLayer;

import app.host.EngineHost;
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
}
