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

    /** Starts the level again from its start. */
    void restartGame();

    /** Starts the level again with its tutorial. */
    void showTutorial();

    /** Pauses or resumes the game's sound with the game. */
    default void setPaused(boolean paused) {
        setPlaying(!paused, 0);
    }

    /** Leaves the game in the given state (4: finished, the launcher closes). */
    default void exitGame(int state) {
        setState(state);
    }
}
