package com.alrilin.android.managers;

/**
 * Player values the remote config reads while deciding which texts apply.
 */
public class Preferences {
    private static final Preferences instance = new Preferences();

    private Preferences() {
    }

    public static Preferences getInstance() {
        return instance;
    }

    public int getStreakCount() {
        return PlayerManager.getInstance().getCurrentStreak();
    }
}
