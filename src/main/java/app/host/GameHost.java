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

    int getStage();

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
}
