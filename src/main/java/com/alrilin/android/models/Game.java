/*
 * Mutable bean holding a game type with its maximum level and maximum play count. All three ints
 * start at 0 until they are set.
 */
package com.alrilin.android.models;

public class Game {
    int gameType;
    int maxLevel;
    int maxPlays;

    public int getGameType() {
        return gameType;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getMaxPlays() {
        return maxPlays;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setMaxPlays(int maxPlays) {
        this.maxPlays = maxPlays;
    }
}
