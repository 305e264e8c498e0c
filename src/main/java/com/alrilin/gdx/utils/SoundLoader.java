package com.alrilin.gdx.utils;

/**
 * Loads a screen's effects and music into SoundManager's current session.
 */
public class SoundLoader {

    /** The owner id of effects shared by the screens; effects play in the current session. */
    public static final long sharedKey = 0L;

    private static final SoundLoader instance = new SoundLoader();

    public static SoundLoader getInstance() {
        return instance;
    }

    /** Loads music (looped tracks). */
    public void loadSound(long sessionId, String... musicNames) {
        SoundManager.getInstance().loadMusic(sessionId, musicNames);
    }

    public void loadSounds(long sessionId, String... soundFxNames) {
        SoundManager.getInstance().loadSounds(sessionId, soundFxNames);
    }

    public void load(long sessionId, String... soundFxNames) {
        SoundManager.getInstance().loadSounds(sessionId, soundFxNames);
    }
}
