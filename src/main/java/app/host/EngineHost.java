package app.host;

import com.badlogic.gdx.InputProcessor;

import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import app.scene.Preferences;

import app.compat.ContextCompat;

public interface EngineHost {

    float getScale();
    ContextCompat getCompat();
    Timer getUtility();
    TweenManager getActionQueue();
    Preferences getPreferences();
    Texture getTexture(String key);
    void putTexture(String key, Texture texture);
    void setActorImage(Actor actor, String name);
    void setActorImageSized(Actor actor, String name, float width, float height);
    void setActorImageScaled(Actor actor, String name, float scale);
    PlayerHost getPlayerHost();

    void setHandler(InputProcessor handler);

    Sprite createSprite(String key, float width, float height);
    Sprite getSprite(String name);
    Sprite getScaledSprite(String name, float scale);
}
