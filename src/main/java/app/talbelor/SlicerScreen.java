package app.talbelor;

import android.content.Context;

import app.screens.PuzzleScreen;
import app.ui.PauseScreen;

/**
 * Level 20 (Slicer), as GameScreen.createScene builds it. The tree holds none of this level's own
 * play, so it runs as the base PuzzleScreen, and GameScreen.tick ends it when its clock runs out.
 */
public class SlicerScreen extends PuzzleScreen {

    /**
     * The scale the level's art is drawn at; its connector actors (game.ui) divide their lengths
     * by it. Nothing here rescales the art, so it stays 1.
     */
    public float viewScale = 1.0f;

    public SlicerScreen(Context context, PauseScreen pauseScreen, int level) {
        super(context, pauseScreen, level);
    }
}
