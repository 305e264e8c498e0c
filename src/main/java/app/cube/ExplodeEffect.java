/*
 * Plays a one-shot burst of particles from the effect's local origin, with an optional ring that
 * grows from the centre. playEffect picks the sprites, sets radius from the width of the spark
 * sprite and builds the ring, then calls spawnParticle once per particle for two groups of random
 * size. Each particle is an image that a parallel tween Timeline moves outward along its own
 * rotation while it fades, all on the host input. A timer then calls onFinished to take the actor
 * down. tint, shape, large and duration are read during playEffect, so they must be set before it
 * runs, either directly or through start, which first copies the alternate option fields onto
 * them.
 */
package app.cube;

import host.GameHost;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import aurelienribon.tweenengine.TweenEquations;

import ui.liner.WordActor;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ExplodeEffect extends WordActor {
    public GameHost host;
    /**
     * Selects the Big variant of every sprite, and sets radius to 2 rather than 3 spark widths and
     * larger particle counts.
     */
    public boolean large;
    public boolean noRing;
    /**
     * 1 selects dot sprites, any other value selects rectangle sprites; shape 0 also scales
     * particles on X only, and only shape 1 fades both tween targets to zero.
     */
    public int shape;
    /**
     * Seconds. playEffect turns any value of 0 or less into 1. Particle times are 60 to 99 percent
     * of it, and removal follows at twice it.
     */
    public float duration;
    public Color tint;
    float fadeInTime;
    float fadeOutTime;
    /**
     * Written only by playEffect and read by spawnParticle, so spawnParticle must not run before
     * playEffect has set it.
     */
    float radius;

    public ExplodeEffect(GameHost host) {
        this.host = host;
    }

    /**
     * side 2 negates the random angle. Side 1 ends with rotation -angle, so sin gives dy of 0 or
     * less and its particles fan into the lower half; side 2 particles fan into the upper half.
     */
    void spawnParticle(int side) {
        int dir;
        String path;

        if (this.shape == 1) {
            path = "controllerImages/explode/explodeDot.png";
        } else {
            path = "controllerImages/explode/explodeRec.png";
        }

        if (this.large) {
            if (this.shape == 1) {
                path = "controllerImages/explode/explodeDotBig.png";
            } else {
                path = "controllerImages/explode/explodeRecBig.png";
            }
        }

        Actor img = new Image(this.host.createSprite(path, getScaleX()));
        this.host.drawLabel(img, path, getScaleX());
        img.setColor(this.tint);
        int angle = RandomUtil.nextInt(180);
        if (side == 2) {
            dir = -angle;
        } else {
            dir = angle;
        }
        img.setOrigin(Align.center);
        img.setRotation(-dir);
        // The final origin is the left edge at mid-height, so rotation and the X-only scale of
        // shape 0 are drawn about the particle's base and it reaches outward from there.
        img.setOrigin(0.0f, img.getHeight() / 2.0f);
        float rnd1 = RandomUtil.nextInt(30) / 100.0f;
        // Distance is 70 to 99 percent of radius; with radius 60 and a draw of 15, rnd1 is 0.15
        // and dist = 60 * 0.85 = 51.
        float dist = this.radius * (rnd1 + 0.7f);
        float rnd2 = RandomUtil.nextInt(40) / 100.0f;
        // With duration 1 and a draw of 20, the particle travels for 0.8 s.
        float time = this.duration * (rnd2 + 0.6f);
        // Travel along the particle's rotation (degrees to radians).
        double angleRad = img.getRotation() * Math.PI / 180.0;
        float dx = (float) Math.cos(angleRad) * dist;
        float dy = (float) Math.sin(angleRad) * dist;
        float startScale = 0.7f + (RandomUtil.nextInt(30) / 100.0f);
        if (this.shape == 0) {
            img.setScaleX(startScale);
        } else {
            img.setScale(startScale);
        }

        // Alpha starts at zero and the 0.05 s entry tween brings it up, so the particle never
        // shows before its tweens begin.
        img.getColor().a = 0.0f;
        addActor(img);
        Tween entry = Tween.to(img, 3, 0.05f).target(1.0f);
        // The image keeps its default position, so the target is in effect-local coordinates from
        // the effect's corner, lowered by half the image height.
        Tween move = Tween.to(img, 1, time).target(dx, dy - (img.getHeight() / 2.0f)).ease(TweenEquations.easeOutCubic);
        Tween fade;
        if (this.shape == 1) {
            fade = Tween.to(img, 2, time).target(0.0f, 0.0f).ease(TweenEquations.easeOutCubic);
        } else {
            fade = Tween.to(img, 2, time).target(0.0f, 1.0f).ease(TweenEquations.easeOutCubic);
        }
        // Entry, move and fade are added to one Timeline chain started on the host input.
        Timeline.createParallel()
                .push(entry)
                .push(move)
                .push(fade)
                .start(this.host.getInput());
    }

    public void playEffect() {
        Actor circleImage;

        this.fadeInTime = 0.2f;
        this.fadeOutTime = 0.2f;

        if (this.duration <= 0.0f) {
            this.duration = 1.0f;
        }

        String recPath = "controllerImages/explode/explodeRec.png";
        if (this.large) {
            recPath = "controllerImages/explode/explodeRecBig.png";
        }
        String circPath = "controllerImages/explode/explodeCircle.png";
        if (this.large) {
            circPath = "controllerImages/explode/explodeCircleBig.png";
        }
        Actor sparkImg = new Image(this.host.createSprite(recPath, getScaleX()));
        this.host.drawLabel(sparkImg, recPath, getScaleX());
        // A spark 20 wide at scaleX 1 gives radius 60, or 40 when large.
        float spark = sparkImg.getWidth() * 3.0f * getScaleX();
        this.radius = spark;
        if (this.large) {
            this.radius = sparkImg.getWidth() * 2.0f * getScaleX();
        }
        if (!this.noRing) {
            circleImage = new Image(this.host.createSprite(circPath, getScaleX()));
            this.host.drawLabel(circleImage, circPath, getScaleX());
            circleImage.setPosition(getWidth() / 2.0f, getHeight() / 2.0f, Align.center);
            circleImage.setColor(this.tint);
            circleImage.setOrigin(Align.center);
            // The ring starts at scale 0 and alpha 0, and its first tween drives both type-2
            // values to 1 over the whole duration.
            circleImage.setScale(0.0f);
            circleImage.getColor().a = 0.0f;
            addActor(circleImage);
            Tween ring = Tween.to(circleImage, 2, this.duration)
                    .target(1.0f, 1.0f)
                    .ease(TweenEquations.easeOutCubic);
            ring.start(this.host.getInput());

            // Fade the ring out during the last part of the effect.
            Tween ringFade = Tween.to(circleImage, 3, this.fadeInTime).target(0.0f);
            // A targetless type -1 tween fills duration - fadeInTime; with duration 1 it holds 0.8
            // s, and then ringFade runs for the last 0.2 s.
            Timeline.createSequence().push(Tween.to(circleImage, -1, this.duration - this.fadeInTime)).push(ringFade).start(this.host.getInput());
            // This scene2d action takes alpha from 0 to 1 over fadeInTime, alongside the tweens.
            circleImage.addAction(Actions.fadeIn(this.fadeInTime));
        }

        int count1 = 4;
        int rv = 5;
        if (this.large) {
            count1 = 7;
            rv = 8;
        }
        // Each side gets count1 plus a random extra; a draw of 3 gives 7 particles in the small
        // size.
        int nextInt = count1 + RandomUtil.nextInt(rv);
        int col2cnt = count1 + RandomUtil.nextInt(rv);
        int col1cnt = nextInt;

        for (int i = 0; i < col1cnt; i++) {
            spawnParticle(1);
        }

        for (int i2 = 0; i2 < col2cnt; i2++) {
            spawnParticle(2);
        }

        // Twice the duration is longer than any particle timeline (under duration) and the ring
        // tweens (exactly duration), so removal happens after they have all run.
        host.getRecords().wrapDelayed(host.getStatistics().scheduler, new Timer.Task() {
            @Override
            public void run() {
                onFinished();
            }
        }, this.duration * 2.0f);
    }

    public void onFinished() {
        // die runs first, and then the actor is detached from its parent.
        die();
        remove();
    }

    // The same options under the names other screens use; play and start hand them over to
    // playEffect. particleColor is the tint, effectType, mode and style the particle shape, effectScale
    // and scale the size of the burst, burst asks for the ring and inverted or fadeOut for a
    // ringless burst. The effect always plays once; looping is kept for the callers that clear it.
    public Color particleColor;
    public int effectType;
    public int mode;
    public boolean inverted;
    public float effectScale;
    public float scale;
    public boolean fadeOut;
    public boolean burst;
    public boolean looping;
    public int style;

    public void play() {
        start();
    }

    /**
     * Only nonzero or non-null options apply, and later checks win: style beats mode, which beats
     * effectType; scale beats effectScale; burst restores the ring even when inverted or fadeOut
     * is set. setScale matters because playEffect sizes sprites and radius by getScaleX.
     */
    public void start() {
        if (this.particleColor != null) {
            this.tint = this.particleColor;
        }
        if (this.effectType != 0) {
            this.shape = this.effectType;
        }
        if (this.mode != 0) {
            this.shape = this.mode;
        }
        if (this.style != 0) {
            this.shape = this.style;
        }
        if (this.effectScale > 0.0f) {
            setScale(this.effectScale);
        }
        if (this.scale > 0.0f) {
            setScale(this.scale);
        }
        if (this.inverted || this.fadeOut) {
            this.noRing = true;
        }
        if (this.burst) {
            this.noRing = false;
        }
        playEffect();
    }

    public void setLocation(float x, float y) {
        // Centres the effect on (x, y) rather than putting its corner there.
        setPosition(x, y, Align.center);
    }

    // The scenes hand over their pause control, which reaches the game host.
    public ExplodeEffect(app.ui.PauseScreen pauseScreen) {
        this(pauseScreen.getGameHost());
    }

    /** Places the effect by the given alignment point, as PinballStage does at a hit pin. */
    public void setAlignedPosition(float x, float y, int alignment) {
        setPosition(x, y, alignment);
    }
}
