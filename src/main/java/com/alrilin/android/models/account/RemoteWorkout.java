/*
 * One workout entry from the account JSON: a count, a done value and the date kept as the raw
 * string received. Jackson fills it, and the setters allow local edits.
 */
package com.alrilin.android.models.account;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
public class RemoteWorkout {
    @JsonProperty("count")
    private int count;

    @JsonProperty("date")
    private String date;

    @JsonProperty("done")
    private int done;

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public int getDone() {
        return done;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDone(int done) {
        this.done = done;
    }
}
