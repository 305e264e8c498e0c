/*
 * Parcelable record of one scored play, holding a score, a game type, an event id, a level and two
 * date strings. Instances sort by score first; equal scores fall back to comparing the parsed
 * timeStamp through DateUtils. A tie with an unparseable timestamp is resolved by which side
 * parses and is logged to Crashlytics. Parceling writes the four ints and then the two strings,
 * and the Parcel constructor reads them back in that order.
 */
package com.alrilin.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.utils.DateUtils;

public class EventScoreStamp implements Parcelable, Comparable<EventScoreStamp> {
    private int score;
    private String timeStamp;
    private int gameType;
    private int eventId;
    private String date;
    private int level;

    public String getDate() {
        return date;
    }

    public int getEventId() {
        return eventId;
    }

    public int getGameType() {
        return gameType;
    }

    public int getLevel() {
        return level;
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

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static final Creator<EventScoreStamp> CREATOR = new Creator<EventScoreStamp>() {
        @Override
        public EventScoreStamp createFromParcel(Parcel in) {
            return new EventScoreStamp(in);
        }

        @Override
        public EventScoreStamp[] newArray(int size) {
            return new EventScoreStamp[size];
        }
    };


    /**
     * All ints start at 0 and both strings start at null until the setters run.
     */
    public EventScoreStamp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The four ints come first, then the two strings. The protected constructor reads them in
        // this order, so both methods must change together.
        dest.writeInt(score);
        dest.writeInt(gameType);
        dest.writeInt(eventId);
        dest.writeInt(level);
        dest.writeString(timeStamp);
        dest.writeString(date);
    }

    protected EventScoreStamp(Parcel in) {
        score = in.readInt();
        gameType = in.readInt();
        eventId = in.readInt();
        level = in.readInt();
        timeStamp = in.readString();
        date = in.readString();
    }

    @Override
    public int compareTo(@NonNull EventScoreStamp eventScoreStamp) {
        // Ascending by score: comparing a score of 80 with 95 gives a negative result, so the 80
        // sorts first.
        int result = Integer.compare(score, eventScoreStamp.score);
        if (result == 0) {
            try {
                // Reached only on equal scores. The earlier time sorts first, so two stamps
                // scoring 90 are ordered by when they happened. If parseDateTime returns null, the
                // getTime call throws and control goes to the catch block.
                result = Long.compare(DateUtils.parseDateTime(timeStamp).getTime(), DateUtils.parseDateTime(eventScoreStamp.timeStamp).getTime());
                return result;
            } catch (Exception e) {
                // If either timestamp is null or fails to parse, the one that fails is ordered
                // first; two that both fail are treated as equal.
                FirebaseCrashlytics.getInstance().log(e.getMessage() + "  " + timeStamp + "  " + eventScoreStamp + "   " + eventScoreStamp.getTimeStamp());
                return Boolean.compare(isParseable(timeStamp), isParseable(eventScoreStamp.timeStamp));
            }
        } else return result;
    }

    /**
     * True only when parsing neither throws nor returns null. The catch block above uses it to
     * decide which side sorts first.
     */
    private static boolean isParseable(String stamp) {
        try {
            return DateUtils.parseDateTime(stamp) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
