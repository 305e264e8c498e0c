package games;

import android.content.Context;

import app.screens.PuzzleScreen;
import app.ui.PauseScreen;

/**
 * Level 38 (Square), as GameScreen.createScene builds it. The tree holds none of this level's own
 * play, so it runs as the base PuzzleScreen.
 */
public class SquareScreen extends PuzzleScreen {

    public SquareScreen(Context context, PauseScreen pauseScreen, int level) {
        super(context, pauseScreen, level);
    }

    /**
     * GameScreen.tick leaves level 38's time-up to its scene; with no play of its own, the level
     * ends when its clock runs out.
     */
    @Override
    public void onTimeUp() {
        super.onTimeUp();
        host.finishGame();
    }
}
