package callbacks;

import android.app.Activity;
import android.view.ViewGroup;

import com.alrilin.android.views.activities.game.RewardAdActivity;

/**
 * The bridge from the Blox game to its Android launcher. The game calls it from the render thread;
 * the launcher posts the work to the UI thread.
 */
public interface ActivityCallbacks {

    void onThemeChanged(int themeType);

    void onGameStarted();

    void onGameLoaded();

    void setOverlayVisible(boolean show);

    void updateAds(boolean show, boolean showRewarded);

    ViewGroup getAdContainer();

    void setBannerVisible(boolean show);

    Activity getActivity();

    void onInterstitialRequested(boolean flag);

    /**
     * 4 finishes the launcher.
     */
    void onGameEvent(int flag);

    void showScore(int gameType);

    void onGameRestarted();

    void showRewardAd(RewardAdActivity.RewardResult rewardCallback);

    void setBackgroundVisible(boolean show, int from);

    // The names scene.PopupPanel calls through app.game.GameScreen.getInput(),
    // in the same pairs app.target.ResultPanel uses.

    default void setEnabled(boolean enabled) {
        setOverlayVisible(enabled);
    }

    default void setBlocked(boolean blocked, int from) {
        setBackgroundVisible(blocked, from);
    }

    // The forms the event-level layer calls through GameScreen.getAudio().

    /**
     * Shows or hides the ad overlay: hidden while a level popup comes in, shown for play.
     */
    default void pauseBackground(boolean show) {
        setOverlayVisible(show);
    }

    /**
     * Shows or hides the launcher background behind a popup; from picks its colour and fade.
     */
    default void playTrack(boolean show, int from) {
        setBackgroundVisible(show, from);
    }

    /**
     * Brings the ad overlay back once a popup has finished coming in.
     */
    default void setEffectsEnabled(boolean enabled) {
        setOverlayVisible(enabled);
    }
}
