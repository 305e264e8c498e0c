/*
 * Widens EngineHost with what a word game needs from its host: ads, sound and music, coins and
 * hints, level and stage, timers, saved progress, pause state, and actions such as rating and
 * sharing. Many EngineHost methods are declared again with identical signatures, so one
 * implementation serves both interfaces.
 */
package app.host;

import android.content.SharedPreferences;

import app.hud.GameHud;
import app.screens.WordConnectScreen;
import app.ui.PauseScreen;

public interface GameHost extends EngineHost{

    int getLevel();

    int getCoins();

    void showInterstitial();

    void showBanner();

    PauseScreen getPauseScreen();

    boolean isSoundOn();

    int getHintCount();

    int getStageNumber();

    void setSoundOn(boolean on);

    void hideBanner();

    void showRewardedVideo();

    WordConnectScreen getScreen();

    int getScore();

    void saveProgress();

    void loadProgress();

    void addCoins(int amount);

    void setVolume(float volume);

    void rateApp();

    void shareApp();

    GameHud getHud();

    void setLevel(int level);

    boolean isRewardedVideoReady();

    void useHints(int count);

    void setStage(int stage);

    void openMoreGames();

    void onLevelComplete();

    void onLevelStart();

    void setWords(String[] words);

    void startTimer();

    int currentTime();

    void setProgress(int current, int total);

    void stopTimer();

    void resetTimer();

    void setTime(int time);

    void exitGame();

    void showMenu();

    int getCurrentTime();

    int getBestTime();

    void pauseGame();

    SharedPreferences getSharedPreferences();

    void resumeGame();

    boolean isPaused();

    void vibrate();

    boolean isMusicOn();

    void toggleMusic();

    // Called by the level screens on their host cast to GameHost.

    int getVolume();

    /**
     * Redeclaring getScore2, setMode, getCorrectCount and the other matching EngineHost methods
     * adds no new contract; each needs only one body.
     */
    int getScore2();

    void setScore(int score);

    void setMode(int score);

    int getTimeLimit();

    void setTimeLimit(int seconds);

    int getCorrectCount();

    void setCorrectCount(int count);

    int getCorrectAnswers();

    void setCorrectAnswers(int count);

    int getSolvedCount();

    void setSolvedCount(int count);

    int getPlayCount();

    void setPlayCount(int count);

    /**
     * Declared abstract here, this overrides EngineHost's default getHostView. Every GameHost
     * implementation must therefore supply its own body rather than inherit the delegation to
     * getPlayerHost.
     */
    PlayerHost getHostView();
}
