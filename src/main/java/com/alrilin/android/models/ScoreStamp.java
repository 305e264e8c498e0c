/*
 * Parcelable record of one scored play, holding a score, a game type and two date strings.
 * compareTo sorts ascending by score. Equal scores are ordered by the time DateUtils parses from
 * timeStamp, and if parsing fails the failure is logged to Crashlytics and the side that parses
 * sorts after the one that does not. writeToParcel and the Parcel constructor share a fixed field
 * order: two ints, then two strings.
 */
package com.alrilin.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.utils.DateUtils;

public class ScoreStamp implements Parcelable, Comparable<ScoreStamp> {
    private int score;
    private String timeStamp;
    private int gameType;
    private String date;

    public String getDate() {
        return date;
    }

    public int getGameType() {
        return gameType;
    }

    public int getScore() {
        return score;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static final Creator<ScoreStamp> CREATOR = new Creator<ScoreStamp>() {
        @Override
        public ScoreStamp createFromParcel(Parcel in) {
            return new ScoreStamp(in);
        }

        @Override
        public ScoreStamp[] newArray(int size) {
            return new ScoreStamp[size];
        }
    };


    public ScoreStamp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Both ints first, then both strings. The protected constructor reads them in this order,
        // so the two methods must change together.
        dest.writeInt(score);
        dest.writeInt(gameType);
        dest.writeString(timeStamp);
        dest.writeString(date);
    }

    protected ScoreStamp(Parcel in) {
        score = in.readInt();
        gameType = in.readInt();
        timeStamp = in.readString();
        date = in.readString();
    }

    @Override
    public int compareTo(@NonNull ScoreStamp socreStamp) {
        // For example, a score of 50 against 70 gives a negative result, so the lower score sorts
        // first.
        int result = Integer.compare(score, socreStamp.score);
        if (result == 0) {
            try {
                // Only equal scores reach this line. An earlier parsed time gives a negative
                // result, and a null from parseDateTime throws on getTime and lands in the catch
                // block.
                result = Long.valueOf(DateUtils.parseDateTime(timeStamp).getTime()).compareTo(Long.valueOf(DateUtils.parseDateTime(socreStamp.timeStamp).getTime()));
                return result;
            } catch (Exception e) {
                // If a timestamp is null or fails to parse, that stamp sorts before one that
                // parses. Two that both fail compare as equal.
                FirebaseCrashlytics.getInstance().log(e.getMessage() + "  " + timeStamp + "  " + socreStamp + "   " + socreStamp.getTimeStamp());
                return Boolean.compare(parses(timeStamp), parses(socreStamp.timeStamp));
            }
        } else return result;
    }

    /**
     * True only when the value parses to a date whose getTime succeeds. Any exception, including
     * one from a null value or a null result, gives false.
     */
    private static boolean parses(String value) {
        try {
            DateUtils.parseDateTime(value).getTime();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
