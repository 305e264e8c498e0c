package app.host;

import com.badlogic.gdx.InputProcessor;

import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;
import com.badlogic.gdx.scenes.scene2d.Stage;

public interface EngineHost {

    float getScale();
    ContextCompat getCompat();
    Timer getUtility();
    TweenManager getActionQueue();
    SharedPreferences getPreferences();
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

    Stage getStage();

    // The names the screens call the same services by.

    default Sprite loadSprite(String name) {
        return getSprite(name);
    }

    default Sprite createSprite(String name, float scale) {
        return getScaledSprite(name, scale);
    }

    default void showLabel(Actor actor, String name) {
        setActorImage(actor, name);
    }

    default void drawLabel(Actor actor, String name, float scale) {
        setActorImageScaled(actor, name, scale);
    }

    // The session values the level screens read and write through their host.

    /** The score of the session. */
    int getScore2();

    void setMode(int score);

    /** How far the player got in this session; the screens raise it with each item solved. */
    int getLevel();

    void setLevel(int level);

    void setVolume(float level);

    int getSolvedCount();

    void setSolvedCount(int count);

    int getCorrectCount();

    void setCorrectCount(int count);

    /** Seconds a timed level lasts. */
    int getDuration();

    void setDuration(int seconds);

    /** The Android side of the game, for dialogs and the UI thread. */
    default PlayerHost getHostView() {
        return getPlayerHost();
    }

    default com.badlogic.gdx.utils.viewport.Viewport getViewport() {
        return getStage().getViewport();
    }
}
