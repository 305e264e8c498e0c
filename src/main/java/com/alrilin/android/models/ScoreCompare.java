package com.alrilin.android.models;

/**
 * Holds a single percent value. No setter or constructor assigns it here.
 */
public class ScoreCompare {
    private float percent;

    public float getPercent() {
        return percent;
    }
}
