package app.hud;

import com.badlogic.gdx.Gdx;

import app.utils.EventBus;

/**
 * Registered by GameScreen.closeScore while the end game view (the word reports) is open. When
 * that view reports END_GAME_VIEW, the listener removes itself and the session finishes on the
 * render thread, as it does when no view is shown.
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
