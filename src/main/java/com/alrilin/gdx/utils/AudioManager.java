package com.alrilin.gdx.utils;

/**
 * Sound effects of a game session. EFFECTS is the owner key the effects are played under; they
 * live in SoundManager's current session.
 */
public class AudioManager {

    public static final long EFFECTS = 0L;

    private static final AudioManager instance = new AudioManager();

    public static AudioManager get() {
        return instance;
    }

    /**
     * Pauses every effect of the session and stops its music.
     */
    public void stopAll(long owner) {
        SoundManager.getInstance().pause(owner);
    }
}
