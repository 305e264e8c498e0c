/*
 * Wraps a list of Game entries. It is null until set, and the getter returns the stored list
 * itself.
 */
package com.alrilin.android.models;

import java.util.ArrayList;

public class MetricXML {
    ArrayList<Game> gamesMetrics;

    public ArrayList<Game> getGamesMetrics() {
        return gamesMetrics;
    }

    public void setGamesMetrics(ArrayList<Game> gamesMetrics) {
        this.gamesMetrics = gamesMetrics;
    }
}
