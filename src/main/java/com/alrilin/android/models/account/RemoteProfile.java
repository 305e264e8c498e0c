/*
 * Account profile that Jackson fills from one JSON object. Scalar fields map straight from their
 * keys, sub_data nests a RemoteSubData, and each list key fills a typed list of level, stat, event
 * level, score or workout entries. There are no setters, so values come only from deserialization
 * and are read through the getters.
 */
package com.alrilin.android.models.account;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class RemoteProfile {
    @JsonProperty("age")
    private int age;

    @JsonProperty("gender")
    private String gender;

    @JsonProperty("maxstreak")
    private int maxStreak;

    @JsonProperty("referrals")
    private int referrals;

    @JsonProperty("status")
    private int status;

    /**
     * Stays null when the JSON has no sub_data key, so callers must check it before reading
     * subscription fields.
     */
    @JsonProperty("sub_data")
    private RemoteSubData subData;

    /**
     * Each list starts empty, so a profile whose JSON lacks the key still returns an empty list
     * instead of null.
     */
    @JsonProperty("goals")
    private final ArrayList<Integer> goals = new ArrayList<>();

    @JsonProperty("levels")
    private final ArrayList<RemoteLevel> levels = new ArrayList<>();

    @JsonProperty("lastlevels")
    private final ArrayList<RemoteLevel> lastLevels = new ArrayList<>();

    @JsonProperty("stats")
    private final ArrayList<RemoteStat> stats = new ArrayList<>();

    @JsonProperty("laststats")
    private final ArrayList<RemoteStat> lastStats = new ArrayList<>();

    @JsonProperty("eventlevels")
    private final ArrayList<RemoteEventLevel> eventLevels = new ArrayList<>();

    @JsonProperty("scores")
    private final ArrayList<RemoteScore> scores = new ArrayList<>();

    @JsonProperty("workouts")
    private final ArrayList<RemoteWorkout> workouts = new ArrayList<>();

    public int getAge() {
        return age;
    }

    /**
     * Returns the stored list itself, not a copy, as the other list getters do, so changes made by
     * a caller show up in this profile.
     */
    public ArrayList<RemoteEventLevel> getEventLevels() {
        return eventLevels;
    }

    public String getGender() {
        return gender;
    }

    public ArrayList<Integer> getGoals() {
        return goals;
    }

    public ArrayList<RemoteLevel> getLastLevels() {
        return lastLevels;
    }

    public ArrayList<RemoteStat> getLastStats() {
        return lastStats;
    }

    public ArrayList<RemoteLevel> getLevels() {
        return levels;
    }

    public int getMaxStreak() {
        return maxStreak;
    }

    public int getReferrals() {
        return referrals;
    }

    public ArrayList<RemoteScore> getScores() {
        return scores;
    }

    public ArrayList<RemoteStat> getStats() {
        return stats;
    }

    public int getStatus() {
        return status;
    }

    public RemoteSubData getSubData() {
        return subData;
    }

    public ArrayList<RemoteWorkout> getWorkouts() {
        return workouts;
    }
}
