/*
 * Plays a numbered sequence of image frames by swapping the drawable of a single child Image while
 * a repeating timer task runs. Screens fill the public set-up fields and call loadFrames, which
 * copies them into the working fields and creates the sprite from the first frame. loadFrames has
 * to run before play or startAnimation, because scheduling and every frame change go through host.
 * Each timer run calls advanceFrame, which moves one frame forward and cancels its own task once
 * the index passes lastFrame. Width and height follow the current frame once the sprite exists.
 */
package app.cube;

import app.screens.PuzzleScreen;

import com.badlogic.gdx.utils.Timer.Task;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Locale;

import ui.liner.WordActor;

public class FrameAnimation extends WordActor {

    private Image frameSprite;

    public String framePrefix;
    public int firstFrame;
    public int lastFrame;
    public int currentFrame;
    public PuzzleScreen host;
    public int flagG;
    boolean playing;

    private Task onForwardEnd;

    private Task onReverseEnd;

    @Override
    public float getWidth() {
        if (frameSprite != null) {
            return frameSprite.getWidth();
        }
        return super.getWidth();
    }

    @Override
    public float getHeight() {

        if (frameSprite != null) {
            return frameSprite.getHeight();
        }
        return super.getHeight();

    }

    public void startAnimation() {
        // currentFrame is 0 until loadFrames sets it to startFrame, so an unloaded animation, or
        // one whose first frame is numbered 0, never starts.
        if (currentFrame == 0) {
            return;
        }
        playing = true;
        // A fixed delay of 0.017 seconds is used whatever fps holds; play sends fps of zero or
        // less here.
        scheduleStep(0.017f);
    }

    public void loadFirstFrame(String str) {
        // Uses the inherited opacity field as the size argument, which loadFrames sets from
        // baseScale beforehand.
        frameSprite = new Image(host.assets.getRegion(str, opacity));
        host.assets.applySize(frameSprite, str, opacity);
        // Alignment 1 is centre, so the origin and the (0, 0) position put the sprite's centre on
        // this actor's origin.
        frameSprite.setOrigin(1);
        frameSprite.setPosition(0, 0, 1);
        addActor(frameSprite);
    }

    // Frames are named "<prefix>_NN.png".
    public void advanceFrame() {
        currentFrame++;
        // %02d pads to at least two digits, so prefix "star" and frame 7 give "star_07.png"; frame
        // 123 gives "star_123.png". The name is built before the range check but only used while
        // currentFrame is at most lastFrame.
        String tx = String.format(Locale.ENGLISH, "%s_%02d.png", framePrefix, currentFrame);
        if (currentFrame <= lastFrame) {
            if (frameSprite != null) {
                frameSprite.setDrawable(new TextureRegionDrawable(host.assets.getRegion(tx, opacity)));
                host.assets.applySize(frameSprite, tx, opacity);
            }
        } else if (onForwardEnd != null) {
            onForwardEnd.cancel();
            onForwardEnd = null;
        }

    }

    public void reverseFrame() {
        currentFrame--;
        String gradientName = String.format(Locale.ENGLISH, "%s_%02d.png", framePrefix, currentFrame);
        // Mirrors advanceFrame downward, stopping texture changes once the index drops below
        // firstFrame.
        if (currentFrame >= firstFrame) {
            if (frameSprite != null) {
                frameSprite.setDrawable(new TextureRegionDrawable(host.assets.getRegion(gradientName, opacity)));
                host.assets.applySize(frameSprite, gradientName, opacity);
            }
        } else if (onReverseEnd != null) {
            onReverseEnd.cancel();
            onReverseEnd = null;
        }
    }

    private void scheduleStep(float delay) {
        // Cancels any earlier schedule so two repeating tasks never drive advanceFrame at once.
        if (onForwardEnd != null) {
            onForwardEnd.cancel();
        }
        // The returned task is kept so advanceFrame can cancel it after the last frame.
        onForwardEnd = host.wrapSized(host.host.timer, stepForwardTask, delay, delay + delay);
    }

    private final Task stepBackTask = new Task() {
        @Override
        public void run() {
            reverseFrame();
        }
    };

    private final Task stepForwardTask = new Task() {
        @Override
        public void run() {
            advanceFrame();
        }
    };

    // Set-up under the names the screens use: baseName, startFrame and endFrame name the frames,
    // frameDigits their zero padding (two), baseScale the sprite scale, fps the frame rate and
    // listener the screen that owns the assets and the timer.
    public String baseName;
    public int startFrame;
    public int endFrame;
    public int frameDigits;
    public float baseScale = 1.0f;
    public int fps;
    public PuzzleScreen listener;

    public void loadFrames(String firstFrameName) {
        // host and opacity must be set before loadFirstFrame, which reads both.
        framePrefix = baseName;
        firstFrame = startFrame;
        lastFrame = endFrame;
        currentFrame = startFrame;
        opacity = baseScale;
        host = listener;
        loadFirstFrame(firstFrameName);
    }

    public void play() {
        // Zero or negative fps falls back to startAnimation's fixed delay instead of dividing by
        // zero.
        if (fps <= 0) {
            startAnimation();
            return;
        }
        if (currentFrame == 0) {
            return;
        }
        playing = true;
        // scheduleStep repeats every two delays, so half a frame time gives fps frames a second.
        scheduleStep(0.5f / fps);
    }

    // The typo screen's names for setScale and setPosition with an alignment.
    public void setScaleXY(float scaleX, float scaleY) {
        setScale(scaleX, scaleY);
    }

    public void setAlignedPosition(float x, float y, int alignment) {
        setPosition(x, y, alignment);
    }
}
