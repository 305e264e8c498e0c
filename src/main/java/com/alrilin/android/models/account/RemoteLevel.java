/*
 * Pairs a game id with a level, filled by Jackson from the gameid and level keys; the setters also
 * let code build or change an entry directly.
 */
package com.alrilin.android.models.account;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RemoteLevel {
    @JsonProperty("gameid")
    private int gameId;

    @JsonProperty("level")
    private int level;

    public int getGameId() {
        return gameId;
    }

    public int getLevel() {
        return level;
    }

    @SuppressWarnings("unused")
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @SuppressWarnings("unused")
    public void setLevel(int level) {
        this.level = level;
    }
}
