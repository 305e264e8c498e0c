package connect;

import android.content.Context;

import app.talbelor.WordConnectScreen;
import app.ui.PauseScreen;

/**
 * The word-connect game under the name the background screen knows it by. Its lastShownWord is
 * the one static of WordConnectScreen, so the background chosen for the game (level 37) is the one
 * the tutorial view shows.
 */
public class WordConnectGame extends WordConnectScreen {

    public WordConnectGame(Context context, PauseScreen pauseScreen, int level) {
        super(context, pauseScreen, level);
    }
}
