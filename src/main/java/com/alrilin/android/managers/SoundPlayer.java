package com.alrilin.android.managers;

import com.alrilin.gdx.utils.SoundManager;

/**
 * The short effects the level screens play by name (click, correct, wrong, success), through the
 * game's SoundManager, and whether a game was played before (its stored level).
 */
public class SoundPlayer {
    private static SoundPlayer instance;

    private SoundPlayer() {}

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void playSound(long sessionId, String soundFile, float volume) {
        SoundManager.getInstance().playSound(sessionId, soundFile, volume);
    }

    public void playSound(String soundFile, float volume) {
        playSound(SoundManager.sessionId, soundFile, volume);
    }

    public void playSessionSound(long sessionId, String soundFile, float volume) {
        playSound(sessionId, soundFile, volume);
    }

    public void playClickSound(long sessionId) {
        playSound(sessionId, "soundFX/click5.mp3", 1f);
    }

    public void playCorrectSound(long sessionId) {
        playSound(sessionId, "soundFX/correct6.mp3", 1f);
    }

    public void playWrongSound(long sessionId) {
        playSound(sessionId, "soundFX/wrong4.mp3", 1f);
    }

    public void playSuccessSound(long sessionId) {
        playSound(sessionId, "soundFX/done_hit5.mp3", 1f);
    }

    /**
     * A game counts as played once a level is stored for it.
     */
    public boolean hasPlayed(long gameType) {
        return PlayerManager.getInstance().getLevelProgress(gameType) > 0;
    }

    public boolean hasPlayedBefore(long gameType) {
        return hasPlayed(gameType);
    }
}
