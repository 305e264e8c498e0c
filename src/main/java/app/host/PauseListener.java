package app.host;

/**
 * Told when the player taps the pause control (PauseScreen.firePause); the game screen opens its
 * pause popup.
 */
public interface PauseListener {

    void onPause();
}
