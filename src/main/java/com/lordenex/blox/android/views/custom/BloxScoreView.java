/*
 * A FrameLayout with no behaviour of its own: each of its three constructors passes its arguments
 * straight to FrameLayout, so the view can be built in code or inflated from a layout, with or
 * without a default style.
 */
package com.lordenex.blox.android.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of the Blox score on the score screen.
 */
public class BloxScoreView extends FrameLayout {

    public BloxScoreView(Context context) {
        super(context);
    }

    public BloxScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BloxScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
