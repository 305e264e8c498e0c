package app.hud;

import com.badlogic.gdx.utils.async.AsyncTask;

/**
 * Saves the finished game's stats on the screen's executor, off the render thread. saveStats marks
 * them saved, so finishGame does not save them a second time.
 */
class GameScreenCallback implements AsyncTask<Void> {

    private final GameScreen screen;

    GameScreenCallback(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public Void call() {
        screen.saveStats();
        return null;
    }
}
