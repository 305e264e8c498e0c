package app.talbelor;

import android.content.Context;

import app.screens.PuzzleScreen;
import app.ui.PauseScreen;

/**
 * Level 20 (Slicer), as GameScreen.createScene builds it. The tree holds none of this level's own
 * play, so it runs as the base PuzzleScreen.
 */
public class SlicerScreen extends PuzzleScreen {

    public SlicerScreen(Context context, PauseScreen pauseScreen, int level) {
        super(context, pauseScreen, level);
    }
}
