/*
 * Read-only record Jackson fills from the eventid, gameid and level keys of a JSON entry; an
 * absent key leaves its field at 0.
 */
package com.alrilin.android.models.account;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
public class RemoteEventLevel {
    @JsonProperty("eventid")
    private int eventId;

    @JsonProperty("gameid")
    private int gameId;

    @JsonProperty("level")
    private int level;

    public int getEventId() {
        return eventId;
    }

    public int getGameId() {
        return gameId;
    }

    public int getLevel() {
        return level;
    }
}
