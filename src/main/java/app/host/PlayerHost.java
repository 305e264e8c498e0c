package app.host;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

public interface PlayerHost {
    Activity getActivity();

    void hideControls();
    
    void setFullscreen(boolean fullscreen);

    void setControlsVisible(boolean visible, boolean animated);

    void setMuted(boolean muted);

    void setPlaying(boolean playing, int position);

    void setState(int state);

    void setProgress(int progress);

    void setBackgroundVisible(boolean visible);

    void setOrientation(int orientation);

    void onClose();

    ViewGroup getContainer();

    Handler getHandler();

    void setTutorialDone(boolean done);

    void finishTutorial();

    void showEndGameView(int level);

    /** The overlay over the game picture is the controls: shows or hides them, animated. */
    default void setOverlayVisible(boolean visible) {
        setControlsVisible(visible, true);
    }

    // added for BLOX: what the pause popup (app.popup.PausePopup) asks of the Android side.

    default void setPaused(boolean paused) {
        setPlaying(!paused, 0);
    }

    /**
     * Starts the same game again in a new launcher; it reads the level's tutorial flags afresh.
     */
    default void restartGame() {
        setTutorialDone(false);
        finishTutorial();
    }

    /**
     * Opens the tutorial pages of the game this launcher runs.
     */
    default void showTutorial() {
        Activity activity = getActivity();
        activity.startActivity(new android.content.Intent(activity,
                com.alrilin.android.views.activities.game.GameTutorialsActivity.class)
                .putExtra("gameType", activity.getIntent().getIntExtra("gameType", 0)));
    }

    /**
     * 4 hands over to the score screen and closes the launcher.
     */
    default void exitGame(int state) {
        setState(state);
    }
}
