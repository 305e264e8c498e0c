package app.blox.screens;

import app.utils.AppLogger;

import com.badlogic.gdx.utils.Timer.Task;
import com.lordenex.blox.gdx.layers.base.BloxLevelLayer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import host.GameContext;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class AnimatedImage extends Image {
    /**
     * Frame animation interval in seconds.
     */
    public float frameInterval = 0.1f;

    /**
     * Initial delay before the first frame is played.
     */
    public float initialDelay = 0f;

    /**
     * Position X.
     */
    public float posX;

    /**
     * Position Y.
     */
    public float posY;

    /**
     * Image name prefix.
     */
    public String framePrefix;

    /**
     * Last frame of the animation.
     */
    public int lastFrame;

    /**
     * Index of the current frame.
     */
    public int frameIndex;

    /**
     * Host object for the image.
     */
    public BloxLevelLayer host;

    /**
     * Animation is running.
     */
    private boolean running = false;

    private void showFrame(String imageName) {
        try {
            TextureRegion image = host.world.createSpriteAt(imageName, posX, posY);
            if (image != null && image.getTexture() != null) {
                setDrawable(new TextureRegionDrawable(image));
            }
        } catch (Exception e) {
            // Failures are recorded rather than thrown, so the timer task keeps ticking and the
            // previous drawable stays on screen.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * The two arguments set the actor size and are also the position passed to createSpriteAt for
     * every frame.
     */
    public AnimatedImage(float x, float y) {
        setSize(x, y);
        posX = x;
        posY = y;
    }

    public void startAnimation() {
        // Nothing is scheduled while frameIndex is 0, so the caller must set a start frame of 1 or
        // more first; host, world and timer must all exist.
        if (frameIndex == 0 || host == null || host.world == null || ((GameContext) host.world).getTimer() == null) {
            return;
        }

        running = true;
        host.world.getTimer().scheduleTask(frameTask, initialDelay, frameInterval);
    }

    public void showCurrentFrame() {
        if (frameIndex > 0) {
            String imageName = String.format(Locale.ENGLISH, "%s%02d.png", framePrefix, frameIndex);
            showFrame(imageName);
        }
    }

    public void advanceFrame() {
        // The name comes from the index before it is incremented: prefix "a" at index 3 gives
        // "a03.png", then the index moves to 4.
        String imageName = String.format(Locale.ENGLISH, "%s%02d.png", framePrefix, frameIndex);
        AppLogger.debug("AnimatedImage", "Image name is " + imageName);
        frameIndex++;
        // Once the incremented index passes lastFrame the task is cancelled, and the name built on
        // this tick is shown last.
        if (frameIndex > lastFrame) {
            showFrame(imageName);
            stopAnimation();
        } else if (getDrawable() != null && host != null && host.world != null) {
            showFrame(imageName);
        }
    }

    private void stopAnimation() {
        frameTask.cancel();
        running = false;
    }

    // This Task object plays all the frames using schedule.
    private final Task frameTask = new Task() {
        @Override
        public void run() {
            advanceFrame();
        }
    };

    /**
     * Puts the origin at the given Align point, e.g. Align.center.
     */
    public void setOriginAlign(int alignment) {
        setOrigin(alignment);
    }
}
