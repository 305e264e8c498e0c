package com.alrilin.android.views.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

/**
 * Horizontal bar that compares a score with others as a percent (0 to 1), in the colour of the
 * score's brain area.
 */
public class StatsComparisonProgress extends ProgressBar {

    /** Steps of the bar: a percent is shown with a tenth of a percent. */
    private static final int STEPS = 1000;

    private long animationDuration = 500;

    public StatsComparisonProgress(Context context) {
        this(context, null);
    }

    public StatsComparisonProgress(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public StatsComparisonProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(STEPS);
    }

    /** Shows the percent at once. */
    public void setPercent(float percent) {
        setPercent(percent, false);
    }

    /** Shows the percent, growing the bar to it when animate is set. */
    public void setPercent(float percent, boolean animate) {
        int value = Math.round(Math.max(0f, Math.min(1f, percent)) * STEPS);
        if (animate) {
            ObjectAnimator.ofInt(this, "progress", getProgress(), value).setDuration(animationDuration).start();
        } else {
            setProgress(value);
        }
    }

    public void setColorResource(int colorRes) {
        setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));
    }

    public void setAnimationDuration(long duration) {
        animationDuration = duration;
    }
}
