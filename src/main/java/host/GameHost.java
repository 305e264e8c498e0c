package host;

import android.content.SharedPreferences;

import app.host.EngineHost;
import app.hud.GameHud;
import app.screens.WordConnectScreen;
import app.ui.PauseScreen;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.async.AsyncExecutor;

/**
 * The brain-game session as its scene, HUD, pause screen and background see it. app.hud.GameScreen
 * builds the one implementation; every call forwards to the running session.
 */
public interface GameHost extends EngineHost {

    TweenManager getTweenManager();
    void setFourLetterWords(String[] words);
    GameHud getHud();
    Timer getTimer();
    void addTenSeconds();
    Sprite scaledRegion(String id, float scale);
    int getMaxTime();
    void flashBonus();
    void addTimeCapped(int seconds, int limit);
    void endGame();
    void addFiveSeconds();
    void moveLayers(float offset);
    void flashHint();
    void fitActor(Actor image, String key);
    void hideHudControls();
    void resetLayers();
    void slideHud(boolean raised);
    boolean isOverlayEnabled();
    AsyncExecutor getSpriteBatch();
    void endRound();
    void pauseBackground();
    float getStageHeight();
    Sprite region(String id);
    Stage getStage();
    WordConnectScreen getBackground();
    void addTime(int seconds);
    void finishRound();
    void resumeBackground();
    void addInputProcessor(InputProcessor processor);
    void flashWrong();
    int currentTime();
    void startTimer();
    void startCountdown();
    void addScore(int points);
    int getRound();
    void fitActorSized(Actor image, String key, float width, float height);
    boolean isTutorial();
    int getStreak();
    int getCurrentTime();
    void showHudControls();
    void setScore(int value);
    boolean isRunning();
    void penalizeTime();
    void setStreak(int value);
    void startTimerLoop();
    void flashPenalty();
    void cancelTimer();
    void spendScore(int amount);
    boolean isTimed();
    int getScore();
    int getTimeLimit();
    int getMaxRounds();
    PauseScreen getPauseScreen();
    Sprite sizedRegion(String id, float width, float height);
    void fitActorScaled(Actor image, String key, float scale);
    void nextRound();
}
