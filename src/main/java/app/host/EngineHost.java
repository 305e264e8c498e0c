package app.host;

import com.badlogic.gdx.o_2;

import com.badlogic.gdx.utils.v0_2;

import app.textures.GameTexture;

import app.sprites.Sprite;

import app.actions.ActionQueue;

import app.scene.Actor;
import app.scene.Preferences;

import app.compat.ContextCompat;

public interface EngineHost {

    float getScale();
    ContextCompat getCompat();
    v0_2 getUtility();
    ActionQueue getActionQueue();
    Preferences getPreferences();
    GameTexture getTexture(String key);
    void putTexture(String key, GameTexture texture);
    void setActorImage(Actor actor, String name);
    void setActorImageSized(Actor actor, String name, float width, float height);
    void setActorImageScaled(Actor actor, String name, float scale);
    PlayerHost getPlayerHost();

    void setHandler(o_2 handler);

    Sprite createSprite(String key, float width, float height);
    Sprite getSprite(String name);
    Sprite getScaledSprite(String name, float scale);
}
