/*
 * One game score from the account JSON, with the time key kept as the raw string received and not
 * parsed; Jackson fills it on reading, and the setters let code build one locally.
 */
package com.alrilin.android.models.account;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
public class RemoteScore {
    @JsonProperty("gameid")
    private int gameId;

    @JsonProperty("score")
    private int score;

    @JsonProperty("time")
    private String time;

    public int getGameId() {
        return gameId;
    }

    public int getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
