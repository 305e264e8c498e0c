package com.alrilin.android.views.custom;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image of the onboarding koala, played frame by frame (playCount times) from the animation
 * drawable set as its image. When it has no such drawable the error listener is told, so the screen can hide it.
 */
public class KoalaSprite extends AppCompatImageView {

    /** Told when the sprite has no frames to play. */
    public interface OnErrorListener {
        void onError();
    }

    private OnErrorListener onErrorListener;

    /** How many times playAnimation runs through the frames. */
    public int playCount = 1;

    private final Runnable stopRunnable = () -> {
        AnimationDrawable frames = frames();
        if (frames != null) {
            frames.stop();
        }
    };

    public KoalaSprite(Context context) {
        super(context);
    }

    public KoalaSprite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KoalaSprite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    private AnimationDrawable frames() {
        Drawable drawable = getDrawable();
        return drawable instanceof AnimationDrawable ? (AnimationDrawable) drawable : null;
    }

    public int getNumberOfFrames() {
        AnimationDrawable frames = frames();
        return frames == null ? 0 : frames.getNumberOfFrames();
    }

    public void playAnimation() {
        AnimationDrawable frames = frames();
        if (frames == null) {
            if (onErrorListener != null) {
                onErrorListener.onError();
            }
            return;
        }
        int cycle = 0;
        for (int i = 0; i < frames.getNumberOfFrames(); i++) {
            cycle += frames.getDuration(i);
        }
        removeCallbacks(stopRunnable);
        frames.setOneShot(playCount <= 1);
        frames.start();
        if (playCount > 1) {
            postDelayed(stopRunnable, (long) cycle * playCount);
        }
    }

    /** Plays the frames again from the first one. */
    public void restartAnimation() {
        AnimationDrawable frames = frames();
        if (frames != null) {
            frames.stop();
            frames.selectDrawable(0);
        }
        playAnimation();
    }
}
