package app.host;

/**
 * The running game session as the level screens cast their host to it: its level and the
 * volume (a level-scaled score step) it is told after each answer.
 */
public interface GameSession {

    int getLevel();

    void setVolume(float volume);
}
