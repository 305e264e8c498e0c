/*
 * Pairs a game id with a single integer stat, read by Jackson from gameid and stat; the setters
 * allow building an entry without JSON.
 */
package com.alrilin.android.models.account;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
public class RemoteStat {
    @JsonProperty("gameid")
    private int gameId;

    @JsonProperty("stat")
    private int stat;

    public int getGameId() {
        return gameId;
    }

    public int getStat() {
        return stat;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }
}
