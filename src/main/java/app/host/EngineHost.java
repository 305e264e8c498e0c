package app.host;

import com.badlogic.gdx.InputProcessor;

import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import android.content.SharedPreferences;

/**
 * What a screen of a game asks of the session that runs it: sprites sized for the screen, the
 * timer, the tween manager, preferences, textures and input.
 */
public interface EngineHost {

    Timer getUtility();
    TweenManager getActionQueue();
    SharedPreferences getPreferences();
    Texture getTexture(String key);
    void putTexture(String key, Texture texture);
    void showLabel(Actor actor, String name);
    void setActorImageSized(Actor actor, String name, float width, float height);
    void drawLabel(Actor actor, String name, float scale);
    PlayerHost getPlayerHost();

    void setHandler(InputProcessor handler);

    Sprite createSprite(String key, float width, float height);
    Sprite loadSprite(String name);
    Sprite createSprite(String name, float scale);
}
