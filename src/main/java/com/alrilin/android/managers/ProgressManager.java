package com.alrilin.android.managers;

/**
 * Saves the level a player has reached in a game, for the level screens that step their own
 * level up and down (TrailTutorialScreen). The level is kept by PlayerManager with the game's
 * other levels, so the next session of that game starts from it.
 */
public class ProgressManager {

    private static final ProgressManager instance = new ProgressManager();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return instance;
    }

    /** Stores level as the current level of the game gameId (and its best level if higher). */
    public void saveLevel(int level, int gameId) {
        PlayerManager.getInstance().updateGameLevel(level, gameId);
    }
}
