package com.alrilin.android.managers;

/**
 * The level a game reached, stored with the player (PlayerManager keeps it).
 */
public class ProgressManager {
    private static ProgressManager instance;

    private ProgressManager() {}

    public static ProgressManager getInstance() {
        if (instance == null) {
            instance = new ProgressManager();
        }
        return instance;
    }

    public void saveLevel(int level, long gameType) {
        PlayerManager.getInstance().saveLevel(level, gameType);
    }
}
