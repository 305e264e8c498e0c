package com.alrilin.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bar of one brain area's score on the performance tab (score / 2000), in the area's colour.
 */
public class StatsProgress extends StatsComparisonProgress {

    /** The area's row in the list, 1 for the first. */
    private int index;

    public StatsProgress(Context context) {
        super(context);
    }

    public StatsProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatsProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
