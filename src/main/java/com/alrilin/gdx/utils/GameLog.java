package com.alrilin.gdx.utils;

/**
 * Debug log of the pinball game, written through DebugLog.
 */
public class GameLog {

    private static final GameLog instance = new GameLog();

    public static GameLog getInstance() {
        return instance;
    }

    public void info(String tag, String message) {
        DebugLog.get().info(tag, message);
    }
}
