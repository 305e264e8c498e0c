package games;

import android.content.Context;

import app.screens.PuzzleScreen;
import app.ui.PauseScreen;

/**
 * Level 41 (Drawn Numbers), as GameScreen.createScene builds it. The tree holds none of this level's own
 * play, so it runs as the base PuzzleScreen.
 */
public class DrawnNumbersScreen extends PuzzleScreen {

    public DrawnNumbersScreen(Context context, PauseScreen pauseScreen, int level) {
        super(context, pauseScreen, level);
    }

    /**
     * GameScreen.tick leaves level 41's time-up to its scene; with no play of its own, the level
     * ends when its clock runs out.
     */
    @Override
    public void onTimeUp() {
        super.onTimeUp();
        host.finishGame();
    }
}
