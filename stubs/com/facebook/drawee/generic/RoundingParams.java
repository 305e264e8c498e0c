package com.facebook.drawee.generic;

/**
 * Stand-in for Fresco's RoundingParams (com.facebook.fresco:drawee): the corner radius and the
 * round-as-circle flag. The stand-in hierarchy keeps them but draws images unrounded.
 */
public class RoundingParams {
    private float cornersRadius;
    private boolean roundAsCircle;

    public RoundingParams setCornersRadius(float radius) {
        this.cornersRadius = radius;
        return this;
    }

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        return this;
    }
}
