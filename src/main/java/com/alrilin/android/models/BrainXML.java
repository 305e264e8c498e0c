/*
 * Parcelable holder for eight score categories, each kept as a value, a Diff and a Compare float.
 * No setters exist, so fields are assigned only by the Parcel constructor. An instance made with
 * the no-arg constructor holds all zeros. The 24 floats are written and read in a fixed order by
 * category group rather than in declaration order, and that order is the only link between
 * writeToParcel and the Parcel constructor.
 */
package com.alrilin.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BrainXML implements Parcelable {
    /**
     * Each category has three floats: the score itself, a Diff and a Compare value. Adding a
     * category means adding a field to each of the three blocks in writeToParcel and in the Parcel
     * constructor.
     */
    private float iq;
    private float iqDiff;
    private float iqCompare;


    private float memory;
    private float memoryDiff;
    private float memoryCompare;

    private float attention;
    private float attentionDiff;
    private float attentionCompare;

    private float flexibility;
    private float flexibilityDiff;
    private float flexibilityCompare;

    private float speed;
    private float speedDiff;
    private float speedCompare;

    private float problemsolving;
    private float problemsolvingDiff;
    private float problemsolvingCompare;

    private float math;
    private float mathDiff;
    private float mathCompare;

    private float language;
    private float languageDiff;
    private float languageCompare;

    /**
     * Leaves all 24 floats at 0.0f, and nothing in this class can change them afterwards.
     */
    public BrainXML() {
    }

    /**
     * Android calls this to rebuild instances from a Parcel. It delegates to the protected
     * constructor, which must read fields in the order writeToParcel wrote them.
     */
    public static final Creator<BrainXML> CREATOR = new Creator<BrainXML>() {
        @Override
        public BrainXML createFromParcel(Parcel in) {
            return new BrainXML(in);
        }

        @Override
        public BrainXML[] newArray(int size) {
            return new BrainXML[size];
        }
    };

    public float getAttention() {
        return attention;
    }

    public float getAttentionCompare() {
        return attentionCompare;
    }


    public float getAttentionDiff() {
        return attentionDiff;
    }

    public float getFlexibility() {
        return flexibility;
    }

    public float getFlexibilityCompare() {
        return flexibilityCompare;
    }

    public float getFlexibilityDiff() {
        return flexibilityDiff;
    }

    public float getIq() {
        return iq;
    }

    public float getIqCompare() {
        return iqCompare;
    }

    public float getIqDiff() {
        return iqDiff;
    }

    public float getLanguage() {
        return language;
    }

    public float getLanguageCompare() {
        return languageCompare;
    }

    public float getLanguageDiff() {
        return languageDiff;
    }

    public float getMath() {
        return math;
    }

    public float getMathCompare() {
        return mathCompare;
    }

    public float getMathDiff() {
        return mathDiff;
    }

    public float getMemory() {
        return memory;
    }

    public float getMemoryCompare() {
        return memoryCompare;
    }

    public float getMemoryDiff() {
        return memoryDiff;
    }

    public float getProblemsolving() {
        return problemsolving;
    }

    public float getProblemsolvingCompare() {
        return problemsolvingCompare;
    }

    public float getProblemsolvingDiff() {
        return problemsolvingDiff;
    }

    public float getSpeed() {
        return speed;
    }

    public float getSpeedCompare() {
        return speedCompare;
    }

    public float getSpeedDiff() {
        return speedDiff;
    }

    @Override
    public int describeContents() {
        // Returning 0 states that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The order is the eight values, then the eight Compare values, then the eight Diff
        // values. This differs from the field declaration order, and it must stay identical to the
        // reads in the Parcel constructor.
        dest.writeFloat(iq);
        dest.writeFloat(memory);
        dest.writeFloat(attention);
        dest.writeFloat(flexibility);
        dest.writeFloat(speed);
        dest.writeFloat(problemsolving);
        dest.writeFloat(math);
        dest.writeFloat(language);

        dest.writeFloat(iqCompare);
        dest.writeFloat(memoryCompare);
        dest.writeFloat(attentionCompare);
        dest.writeFloat(flexibilityCompare);
        dest.writeFloat(speedCompare);
        dest.writeFloat(problemsolvingCompare);
        dest.writeFloat(mathCompare);
        dest.writeFloat(languageCompare);

        dest.writeFloat(iqDiff);
        dest.writeFloat(memoryDiff);
        dest.writeFloat(attentionDiff);
        dest.writeFloat(flexibilityDiff);
        dest.writeFloat(speedDiff);
        dest.writeFloat(problemsolvingDiff);
        dest.writeFloat(mathDiff);
        dest.writeFloat(languageDiff);
    }

    protected BrainXML(Parcel in) {
        // Reads exactly 24 floats in write order. Parcel floats carry no names, so swapping two
        // lines would silently put, for example, Compare data into Diff fields with no error.
        iq = in.readFloat();
        memory = in.readFloat();
        attention = in.readFloat();
        flexibility = in.readFloat();
        speed = in.readFloat();
        problemsolving = in.readFloat();
        math = in.readFloat();
        language = in.readFloat();

        iqCompare = in.readFloat();
        memoryCompare = in.readFloat();
        attentionCompare = in.readFloat();
        flexibilityCompare = in.readFloat();
        speedCompare = in.readFloat();
        problemsolvingCompare = in.readFloat();
        mathCompare = in.readFloat();
        languageCompare = in.readFloat();

        iqDiff = in.readFloat();
        memoryDiff = in.readFloat();
        attentionDiff = in.readFloat();
        flexibilityDiff = in.readFloat();
        speedDiff = in.readFloat();
        problemsolvingDiff = in.readFloat();
        mathDiff = in.readFloat();
        languageDiff = in.readFloat();
    }


}
