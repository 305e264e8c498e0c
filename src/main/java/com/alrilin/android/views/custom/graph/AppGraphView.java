package com.alrilin.android.views.custom.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of a score history graph on the score and stats screens.
 */
public class AppGraphView extends FrameLayout {

    public AppGraphView(Context context) {
        super(context);
    }

    public AppGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
