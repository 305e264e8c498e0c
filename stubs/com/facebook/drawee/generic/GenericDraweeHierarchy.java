package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Stand-in for Fresco's GenericDraweeHierarchy (com.facebook.fresco:drawee): here just the link
 * from a controller to the stand-in SimpleDraweeView it draws in. The image is shown at once (the
 * fade duration is kept but not animated) and drawn unrounded (the rounding parameters are kept).
 */
public class GenericDraweeHierarchy {
    private final ImageView imageView;
    private int fadeDuration;
    private RoundingParams roundingParams;

    public GenericDraweeHierarchy(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setFadeDuration(int durationMs) {
        this.fadeDuration = durationMs;
    }

    public void setRoundingParams(RoundingParams roundingParams) {
        this.roundingParams = roundingParams;
    }

    /** Shows the decoded image; progress and immediate are accepted for the real signature. */
    public void setImage(Drawable drawable, float progress, boolean immediate) {
        imageView.setImageDrawable(drawable);
    }
}
