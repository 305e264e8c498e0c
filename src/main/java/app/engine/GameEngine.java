package app.engine;

/**
 * The running game session as a level screen reaches it through its engine (the pause control,
 * app.ui.PauseScreen, which forwards to the session) to update the session's running level count:
 * TrailTutorialScreen adds the arrows of each solved trail. The same pair of members as
 * app.host.GameHost's getLevel/setVolume.
 */
public interface GameEngine {

    int getLevel();

    void setVolume(float volume);
}
