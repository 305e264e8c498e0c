package app.hud;

import com.badlogic.gdx.Gdx;

import app.utils.EventBus;

/**
 * Waits for the end game view to be closed (END_GAME_VIEW, posted on the Android side) and then
 * finishes the game on the render thread. It unregisters itself on the first event, matching the
 * single registration made in closeScore.
 */
class EndGameViewListener implements EventBus.Listener<Object> {

    private final GameScreen screen;

    EndGameViewListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(EventBus.BusEvent event, Object data) {
        EventBus.getInstance().unregister(EventBus.BusEvent.END_GAME_VIEW, this);
        Gdx.app.postRunnable(screen::finishGame);
    }
}
