package com.google.android.play.core.review;

/**
 * Stand-in for Play In-App Review's ReviewInfo (com.google.android.play:review, not served here).
 * The stand-in review manager never produces one.
 */
public abstract class ReviewInfo {
}
