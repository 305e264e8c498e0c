package com.alrilin.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar of the onboarding and score screens. Its maximum is the "progress max
 * value" the callers set and read.
 */
public class AppProgressView extends ProgressBar {

    public AppProgressView(Context context) {
        this(context, null);
    }

    public AppProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public AppProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getProgressMaxValue() {
        return getMax();
    }

    public void setProgressMaxValue(int maxValue) {
        setMax(maxValue);
    }
}
