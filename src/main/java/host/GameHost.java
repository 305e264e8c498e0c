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

    // The names the scenes and the HUD call the same services by.

    /** Points won: added to the score the HUD shows. */
    default void setLives(int points) {
        addScore(points);
    }

    /** Points lost: taken off the score. */
    default void setDifficulty(int points) {
        spendScore(points);
    }

    default void setMode(int score) {
        setScore(score);
    }

    default int getScore2() {
        return getScore();
    }

    /** The round being played and the number of rounds, shown as "round / rounds". */
    default int getLives() {
        return getRound();
    }

    default int getMoves() {
        return getMaxRounds();
    }

    /** A timed level shows its clock instead of the round counter. */
    default boolean isMuted() {
        return isTimed();
    }

    /** Seconds of a timed level. */
    default int getHighScore() {
        return getMaxTime();
    }

    default float getDensity() {
        return getStageHeight();
    }

    default void resetBoard() {
        resetLayers();
    }

    /** A full chain of right answers flashes the bonus. */
    default void onChainComplete() {
        flashBonus();
    }

    default app.host.PlayerHost getHostView() {
        return getPlayerHost();
    }

    default void applyTexture(Actor actor, String key, float scale) {
        fitActorScaled(actor, key, scale);
    }

    default Sprite getTextureRegion(String id) {
        return region(id);
    }

    default Sprite createSpriteAt(String id, float width, float height) {
        return sizedRegion(id, width, height);
    }

    default com.badlogic.gdx.utils.viewport.Viewport getViewport() {
        return getStage().getViewport();
    }

    /** Atlas file names of this device's size class, under the names the scenes read. */
    default app.host.LevelAssets getSettings() {
        return new app.host.LevelAssets(getBackground());
    }

    default app.host.LevelAssets getConfig() {
        return getSettings();
    }

    /** The scene is done (left early, or its tutorial over): the game ends. */
    default void onStart() {
        endGame();
    }

    default void stopTimer() {
        cancelTimer();
    }

    default void pauseTimer() {
        cancelTimer();
    }

    default void deductTime(int seconds) {
        addTime(-seconds);
    }

    /** Sets the seconds a timed level lasts; the clock never shows more than that. */
    void setMaxTime(int seconds);

    /** Sets the round being played. */
    void setRound(int round);

    // The progress the scenes count is kept by the pause control they all hold.

    default int getLevel() {
        return getPauseScreen().getLevel();
    }

    default void setLevel(int level) {
        getPauseScreen().setLevel(level);
    }

    default void setVolume(float level) {
        getPauseScreen().setLevel((int) level);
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
        return getMaxTime();
    }

    default void setDuration(int seconds) {
        setMaxTime(seconds);
    }

    /** The HUD, whose board is the place the chain circles of a scene line up under. */
    default GameHud getLayout() {
        return getHud();
    }

    /** Sets the number of rounds of the level. */
    void setMaxRounds(int rounds);

    // The names the word search calls the same services by.

    default void addNamedActor(Actor actor, String key) {
        fitActor(actor, key);
    }

    default Sprite loadRegion(String id, float scale) {
        return scaledRegion(id, scale);
    }

    default void fitTo(Actor actor, String key, float scale) {
        fitActorScaled(actor, key, scale);
    }

    /** Rounds still to play after the current one. */
    default int getLivesLeft() {
        return getMaxRounds() - getRound();
    }

    default void setMaxMoves(int rounds) {
        setMaxRounds(rounds);
    }

    default app.host.PlayerHost getActivityHost() {
        return getPlayerHost();
    }

    // The names EchoLeaf and ExplodeEffect call
    default void addAssetActor(Actor image, String key) {
        fitActor(image, key);
    }

    default TweenManager getInput() {
        return getTweenManager();
    }

    default GameHud getRecords() {
        return getHud();
    }

    default PauseScreen getStatistics() {
        return getPauseScreen();
    }

    // game.level.LevelScreen ends a Brevity game this way once its ready phase
    // has shown the answer, as BrevityScreen.onExit otherwise does at once through finishGame.
    default void start() {
        endGame();
    }
}
