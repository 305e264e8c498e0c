/*
 * Reply carrying a status code, a message and the sub_data block, all set only by Jackson; subData
 * is null when that key is absent.
 */
package com.alrilin.android.models.account;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
public class RemoteSubscription {
    @JsonProperty("message")
    private String message;

    @JsonProperty("status")
    private int status;

    @JsonProperty("sub_data")
    private RemoteSubData subData;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public RemoteSubData getSubData() {
        return subData;
    }
}
