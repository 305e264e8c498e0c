/*
 * Drives a cube puzzle panel: it builds the cube, four border bars, four colored side bars with
 * shadows, three text lines and four direction arrows, then runs a cycle of roll, rule display,
 * timed countdown and reveal. launchCube starts a roll that steps the cube's frame on each tick
 * until the last frame; finishSetup then shows the rules and colored sides from state2 and starts
 * a border-bar countdown whose length comes from state2.speed. beginReveal shakes the panel and
 * flashes the cube, then applyMoves either schedules a fresh roll after a short pause or pulses
 * and collapses the arrows for the allowed directions before rolling again. The flags locked,
 * animating and finished are shared by these paths, and locked gates every step of the countdown.
 */
package app.cube;

import actions.Action2;
import actions.Actions;
import actions.ColorAction;
import actions.DelayAction;
import actions.FadeAction;

import app.font.DeviceFlags;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;

import drawables.TextureDrawable;

import geometry.Vec2;

import graphics.Color2;

import java.util.Locale;

import level.LevelState;

import scene.ActionListener;

import sprites.Sprite;

import tween.ActionBuilder;
import tween.ActionSequence;
import tween.Easing;

import ui.liner.WordActor;

import widgets.Button2;
import widgets.ImageActor;
import widgets.LabelActor;
import widgets.LabelStyle;

public class CubeScreen extends WordActor {
    /**
     * Used by updateLabels as the color of every label word that is not a color name (direction
     * words, the not-word and the and/or word); despite the local name gray there, it defaults to
     * the palette black.
     */
    public Color2 background = ColorPalette.getBlack();
    /**
     * Owning screen: its context supplies localized strings, its world loads sprites, its tweens
     * run the arrow animations and host.host.timer schedules every delayed step here.
     */
    public app.talbelor.CubeScreen host;
    /**
     * Length of one of the four border-bar fades, set by computeSpeed to a quarter of state2.speed
     * so that the four fades together take state2.speed seconds.
     */
    public float animDuration;
    /**
     * Current round's rules: which sides are colored, which arrow directions are allowed, the
     * label wording flags and the countdown speed.
     */
    public LevelState state2;
    /**
     * Single reusable task handed to the host by scheduleTick; each run advances the cube roll by
     * one frame.
     */
    Timer.Task tickCallback = new Timer.Task() {
        @Override
        public void run() {
            stepCounter();
        }
    };
    /**
     * Colored side bars and their shadows, paired as shadowTopY/barTopX, shadowBottomX/barBottomX,
     * shadowLeftY/barLeftY and shadowBottomY/barRightY; updateLabels tints each pair from the
     * matching side color in state2.
     */
    public ImageActor shadowTopY, barTopX;
    public ImageActor shadowBottomX, barBottomX;
    public ImageActor shadowLeftY, barLeftY;
    public ImageActor shadowBottomY, barRightY;
    /**
     * Up to three stacked instruction lines; updateLabels decides how many are filled and where
     * they sit.
     */
    public LabelActor<LabelStyle> labelTop, labelMiddle, labelBottom;
    /**
     * Border bars used for the countdown; updateLabels sizes them and fades them in, and the
     * animateBar chain then fades them one after another.
     */
    public ImageActor barRight, barBottomBar, barTop;
    public ImageActor barLeft, cube;
    /**
     * Direction arrows placed outside the cube; pulsePointer bounces them and highlightPointer
     * shrinks them to nothing.
     */
    public Button2 pointerLeft, pointerRight, pointerUp, pointerDown;
    /**
     * animating and finished are set by launchCube and beginReveal and flipped back by
     * onAnimationDone once the labels have faded in.
     */
    public boolean animating;
    /**
     * While true, every animateBar step and notifyBarDone return without acting, so the countdown
     * can neither start nor report during a roll or reveal; only updateLabels clears it.
     */
    public boolean locked;
    public boolean finished;
    /**
     * When set, the next launchCube skips host.generateNextMove and resetBars and clears the flag,
     * so it affects one launch only; restartLevel sets it.
     */
    public boolean suppressSound;
    /**
     * cubeIndex is the roll frame number used to build the "cube%d.png" key and stays between 0
     * and 17; moveDirection is the current roll's direction code (1 up, 2 down, 3 right, 4 left),
     * where 2 and 3 count frames upward and the others count downward.
     */
    public int cubeIndex, moveDirection;
    /**
     * Handle of the running tick task so it can be cancelled; null when no roll is ticking.
     */
    private Timer.Task pendingTask;

    private void scheduleTick(float timeSec) {
        // Cancelling any earlier ticker first keeps two rolls from advancing cubeIndex at the same
        // time.
        if (pendingTask != null) pendingTask.cancel();
        // The returned handle is kept so stepCounter can cancel the ticks once the roll reaches
        // its end frame.
        pendingTask = host.wrapSized(host.host.timer, tickCallback, 0f, timeSec);
    }

    /**
     * Maps a direction code to its arrow (1 up, 2 down, 4 left, 3 right) and plays a short bounce
     * on it; any other code does nothing.
     */
    public void pulsePointer(int dir) {
        Button2 pointer = null;
        if (dir == 1) pointer = this.pointerUp;
        else if (dir == 2) pointer = this.pointerDown;
        else if (dir == 4) pointer = this.pointerLeft;
        else if (dir == 3) pointer = this.pointerRight;
        if (pointer == null) return;
        // The three scale steps run back to back on host.tweens: up to 1.1 in 0.14 s, down to 0.9
        // in 0.07 s, then back to 1 in 0.1 s, about 0.31 s in all, ending at normal size.
        ActionBuilder grow = ActionBuilder.of(pointer, 2, 0.14f).scaleTo(1.1f, 1.1f).ease(Easing.easeOut);
        ActionBuilder shrink = ActionBuilder.of(pointer, 2, 0.07f).scaleTo(0.9f, 0.9f);
        ActionBuilder relax = ActionBuilder.of(pointer, 2, 0.1f).scaleTo(1f, 1f).ease(Easing.easeOut);
        ActionSequence.create().then(grow).then(shrink).then(relax).play(host.tweens);
    }

    /**
     * Starts an upward roll, which counts frames down from 17.
     */
    public void startFirstMove() {
        launchCube(1);
    }

    /**
     * Does nothing unless state2.idle; otherwise waits half a second and then starts an upward
     * roll through startFirstMove.
     */
    public void scheduleFirstMove() {
        if (state2.idle) {
            host.host.timer.scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    startFirstMove();
                }
            }, 0.5f);
        }
    }

    /**
     * Starts the reveal after a round: it locks the countdown, hides the border bars, shakes the
     * whole panel and flashes the cube.
     */
    public void beginReveal(int step) {
        this.animating = true;
        this.locked = true;
        this.finished = false;
        // Border bars are stopped and hidden before the shake; with locked now true, a countdown
        // listener that still fires reaches no host call.
        this.barRight.stopAnimation();
        this.barBottomBar.stopAnimation();
        this.barTop.stopAnimation();
        this.barLeft.stopAnimation();
        this.barRight.getColor().alpha = 0f;
        this.barBottomBar.getColor().alpha = 0f;
        this.barTop.getColor().alpha = 0f;
        this.barLeft.getColor().alpha = 0f;
        // The center is captured before any movement so the final moveTo returns the panel exactly
        // to its start. Example with width 400: first a move of -10, then three +20/-20 pairs,
        // leaving the panel 10 to the left until the snap-back.
        Vec2 centerPos = new Vec2(getX(1), getY(1));
        // Shake horizontally, then snap back to the original center
        this.addAction(Actions.sequence(
                Actions.moveBy(-getWidth() * 0.025f, 0f, 0.03f),
                Actions.repeat(3, Actions.then(
                        Actions.moveBy(getWidth() * 0.05f, 0f, 0.04f),
                        Actions.moveBy(-getWidth() * 0.05f, 0f, 0.04f)
                )),
                new ActionListener() {
                    @Override
                    public boolean act(float delta) {
                        // Runs once the shake finishes but before the panel slides back, so the
                        // arrow pulses or the next roll begin while the snap-back plays.
                        applyMoves();
                        return true;
                    }
                },
                Actions.moveTo(centerPos.x, centerPos.y, 1, 0.1f),
                new ActionListener() {
                    @Override
                    public boolean act(float delta) {
                        onHookEmpty();
                        return true;
                    }
                }
        ));
        // The cube's current color is the target the flash fades back to.
        Color2 cubeColor = this.cube.getColor();
        // Flash to a dark red (RGB 130, 8, 8) in 0.3 s, hold it for 0.4 s, then fade back.
        ColorAction flash = Actions.colorTo(ColorPalette.fromRgb(130f, 8f, 8f), 0.3f);
        DelayAction hold = Actions.delay(0.4f);
        ColorAction slowRestore = Actions.colorTo(cubeColor, 1f);
        // The return fade takes 0.3 s under the same condition in which applyMoves only schedules
        // a new roll (idle with no allowed direction); otherwise it takes 1 s, inside the 1.5 s
        // arrow phase.
        Action2 pulse = Actions.sequence(
                flash,
                hold,
                state2.idle && !state2.hasUp && !state2.hasDown && !state2.hasLeft && !state2.hasRight
                        ? Actions.colorTo(cubeColor, 0.3f)
                        : slowRestore
        );
        this.cube.addAction(pulse);
    }

    /**
     * Chooses what follows the shake: idle with no allowed direction only schedules a new upward
     * roll half a second later; otherwise each allowed direction's arrow pulses and, 1.5 s later,
     * applyPointers collapses them and starts the next roll. When state2 is not idle and no
     * direction is allowed, nothing pulses but the 1.5 s wait and the roll still happen.
     */
    public void applyMoves() {
        if (state2.idle && !state2.hasUp && !state2.hasDown && !state2.hasLeft && !state2.hasRight) {
            scheduleFirstMove();
            return;
        }
        if (state2.hasUp) pulsePointer(1);
        if (state2.hasDown) pulsePointer(2);
        if (state2.hasLeft) pulsePointer(4);
        if (state2.hasRight) pulsePointer(3);
        host.host.timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                applyPointers();
            }
        }, 1.5f);
    }

    /**
     * Runs at the end of a roll: clears locked, fades in the colored sides and border bars, fills
     * and positions the labels from state2, and 0.2 s later marks the round finished through
     * onAnimationDone.
     */
    public void updateLabels() {
        // Must be cleared before finishSetup calls computeSpeed, because animateBarTop and every
        // later countdown step return at once while locked is true.
        this.locked = false;
        // A side color code of 0 leaves that side's bar and shadow untouched. Each colored side
        // gets its tint and then alpha 0 so the fade starts from invisible; the shadow stops near
        // 0.39 alpha while the bar reaches full opacity.
        if (state2.topColor != 0) {
            this.shadowTopY.setColor(colorFor(state2.topColor));
            this.shadowTopY.getColor().alpha = 0f;
            this.barTopX.setColor(colorFor(state2.topColor));
            this.barTopX.getColor().alpha = 0f;
            this.shadowTopY.addAction(Actions.fadeTo(0.39215687f, 0.2f));
            this.barTopX.addAction(Actions.fadeIn(0.2f));
        }
        if (state2.bottomColor != 0) {
            this.shadowBottomX.setColor(colorFor(state2.bottomColor));
            this.barBottomX.setColor(colorFor(state2.bottomColor));
            this.shadowBottomX.getColor().alpha = 0f;
            this.barBottomX.getColor().alpha = 0f;
            this.shadowBottomX.addAction(Actions.fadeTo(0.39215687f, 0.2f));
            this.barBottomX.addAction(Actions.fadeIn(0.2f));
        }
        if (state2.leftColor != 0) {
            this.shadowLeftY.setColor(colorFor(state2.leftColor));
            this.barLeftY.setColor(colorFor(state2.leftColor));
            this.shadowLeftY.getColor().alpha = 0f;
            this.barLeftY.getColor().alpha = 0f;
            this.shadowLeftY.addAction(Actions.fadeTo(0.39215687f, 0.2f));
            this.barLeftY.addAction(Actions.fadeIn(0.2f));
        }
        // The right-hand color uses shadowBottomY as its shadow, the same pairing buildScreen
        // makes with addShadow.
        if (state2.rightColor != 0) {
            this.shadowBottomY.setColor(colorFor(state2.rightColor));
            this.barRightY.setColor(colorFor(state2.rightColor));
            this.shadowBottomY.getColor().alpha = 0f;
            this.barRightY.getColor().alpha = 0f;
            this.shadowBottomY.addAction(Actions.fadeTo(0.39215687f, 0.2f));
            this.barRightY.addAction(Actions.fadeIn(0.2f));
        }
        // barTop and barLeft, built from the Y bar texture, take a width; barBottomBar and
        // barRight, built from the X texture, take a height.
        this.barTop.setWidth(1f);
        this.barLeft.setWidth(1f);
        this.barBottomBar.setHeight(1f);
        this.barRight.setHeight(1f);
        this.barTop.addAction(Actions.fadeIn(0.2f));
        this.barLeft.addAction(Actions.fadeIn(0.2f));
        this.barBottomBar.addAction(Actions.fadeIn(0.2f));
        this.barRight.addAction(Actions.fadeIn(0.2f));
        String notWord = this.host.context.getString(R.string.not);
        // rows records how many lines are filled (1, 2 or 3) and picks the layout below; it stays
        // 3 for the compound and threeLabels cases.
        int rows = 3;
        // Compound rules fill all three lines: first condition, joining word, second condition. A
        // condition shows a color name in that color when its useColor flag is set, otherwise a
        // direction name in the background color; e.g. useColor with color 1 and useColor2 false
        // with direction2 0 gives the blue word in blue, the and-word, then the nothing-direction
        // word.
        if (state2.compound) {
            Color2 gray = background;
            String topText;
            String midText = this.host.context.getString(R.string.and);
            // useOr switches the joining word from and to or.
            if (state2.useOr) midText = this.host.context.getString(R.string.or);
            Color2 topColor;
            if (state2.useColor) {
                topText = colorName(state2.color);
                topColor = colorFor(state2.color);
            } else {
                topText = directionName(state2.direction);
                topColor = gray;
            }
            String bottomText;
            Color2 bottomColor;
            if (state2.useColor2) {
                bottomText = colorName(state2.color2);
                bottomColor = colorFor(state2.color2);
            } else {
                bottomText = directionName(state2.direction2);
                bottomColor = gray;
            }
            this.labelTop.getLabel().setText(DeviceFlags.getInstance().styled(topText));
            this.labelTop.getLabel().setColor(topColor);
            this.labelMiddle.getLabel().setText(DeviceFlags.getInstance().styled(midText));
            this.labelMiddle.getLabel().setColor(gray);
            this.labelBottom.getLabel().setText(DeviceFlags.getInstance().styled(bottomText));
            this.labelBottom.getLabel().setColor(bottomColor);
        } else {
            Color2 midColor;
            String subject;
            Color2 gray = background;
            if (state2.useColor) {
                subject = colorName(state2.color);
                midColor = colorFor(state2.color);
            } else {
                subject = directionName(state2.direction);
                midColor = gray;
            }
            if (state2.twoLabels) {
                rows = 2;
                this.labelTop.getLabel().setText(DeviceFlags.getInstance().styled(notWord));
                this.labelTop.getLabel().setColor(gray);
                this.labelMiddle.getLabel().setText(DeviceFlags.getInstance().styled(subject));
                this.labelMiddle.getLabel().setColor(midColor);
            } else if (state2.threeLabels) {
                this.labelTop.getLabel().setText(DeviceFlags.getInstance().styled(notWord));
                this.labelTop.getLabel().setColor(gray);
                this.labelMiddle.getLabel().setText(DeviceFlags.getInstance().styled(notWord));
                this.labelMiddle.getLabel().setColor(gray);
                this.labelBottom.getLabel().setText(DeviceFlags.getInstance().styled(subject));
                this.labelBottom.getLabel().setColor(midColor);
            } else {
                rows = 1;
                this.labelTop.getLabel().setText(DeviceFlags.getInstance().styled(subject));
                this.labelTop.getLabel().setColor(midColor);
            }
        }
        // Both spacings come from the top label's text height. Example with text height 100 on a
        // panel 1000 high: two lines put the top at 500 + 18 + 40 = 558 and the middle at 442 (568
        // and 432 on tablets); three lines put the top at 500 + 45 + 50 = 595, the middle at 500
        // and the bottom at 405.
        float yOffset = labelTop.getLabel().getHeight() * 0.3f;
        float lineHeight = labelTop.getLabel().getHeight();
        if (rows == 1) {
            // One line sits on the vertical center; labelMiddle and labelBottom are neither moved
            // nor faded in here, and the two-line case likewise leaves labelBottom alone.
            labelTop.setPosition(labelTop.getX(1), getHeight() * 0.5f, 1);
            labelTop.addAction(Actions.fadeIn(0.2f));
        } else if (rows == 2) {
            labelTop.setPosition(labelTop.getX(1), getHeight() * 0.5f + yOffset * 0.6f + lineHeight * 0.4f, 1);
            // On tablets the first setPosition is overridden with a wider gap of half a line
            // height instead of 0.4.
            if (DeviceFlags.tablet)
                labelTop.setPosition(labelTop.getX(1), getHeight() * 0.5f + yOffset * 0.6f + lineHeight * 0.5f, 1);
            labelMiddle.setPosition(labelMiddle.getX(1), getHeight() * 0.5f - yOffset * 0.6f - lineHeight * 0.4f, 1);
            if (DeviceFlags.tablet)
                labelMiddle.setPosition(labelMiddle.getX(1), getHeight() * 0.5f - yOffset * 0.6f - lineHeight * 0.5f, 1);
            labelTop.addAction(Actions.fadeIn(0.2f));
            labelMiddle.addAction(Actions.fadeIn(0.2f));
        } else {
            // Tablet three-line spacing uses 0.8 of the text height and twice the label actor's
            // height rather than the text height.
            if (DeviceFlags.tablet) {
                yOffset = labelTop.getLabel().getHeight() * 0.8f;
                lineHeight = labelTop.getHeight() * 2f;
            }
            labelTop.setPosition(labelTop.getX(1), getHeight() * 0.5f + yOffset * 1.5f + lineHeight * 0.5f, 1);
            labelMiddle.setPosition(labelMiddle.getX(1), getHeight() * 0.5f, 1);
            // Only for compound rules joined by and, and not on tablets, the middle word is nudged
            // up by a tenth of a line height, e.g. 10 units with line height 100.
            if (state2.compound && !state2.useOr && !DeviceFlags.tablet) {
                labelMiddle.setPosition(labelMiddle.getX(1), getHeight() * 0.5f + lineHeight * 0.1f, 1);
            }
            labelBottom.setPosition(labelBottom.getX(1), getHeight() * 0.5f - yOffset * 1.5f - lineHeight * 0.5f, 1);
            labelTop.addAction(Actions.fadeIn(0.2f));
            labelMiddle.addAction(Actions.fadeIn(0.2f));
            labelBottom.addAction(Actions.fadeIn(0.2f));
        }
        // Tablets show every line in upper case; this runs after all text is set, and toUpperCase
        // without an argument uses the default locale.
        if (DeviceFlags.tablet) {
            labelTop.getLabel().setText(labelTop.getLabel().getText().toString().toUpperCase());
            labelMiddle.getLabel().setText(labelMiddle.getLabel().getText().toString().toUpperCase());
            labelBottom.getLabel().setText(labelBottom.getLabel().getText().toString().toUpperCase());
        }
        // The 0.2 s delay equals the fade-in length used above, so onAnimationDone runs as those
        // fades complete.
        host.host.timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                onAnimationDone();
            }
        }, 0.2f);
    }

    /**
     * Tick body for a roll: moves cubeIndex one frame in the roll's direction and shows it until
     * the index reaches 17 going forward or 0 going back. A forward roll, which launchCube left on
     * frame 2, shows 3 through 16 and ends on the tick that reaches 17; a backward roll left on 16
     * shows 15 through 1 and ends at 0. The end frame is never loaded.
     */
    public void stepCounter() {
        boolean forward = this.moveDirection == 2 || this.moveDirection == 3;
        if (forward) cubeIndex++;
        else cubeIndex--;
        String spriteKey = String.format(Locale.ENGLISH, "cube%d.png", cubeIndex);
        // Keep flipping frames until the first or last frame of the roll is reached
        if ((forward && cubeIndex < 17) || (!forward && cubeIndex > 0)) {
            // Loaded with the same 1.8 scale the cube was built with in buildScreen.
            cube.setDrawable(new TextureDrawable(host.world.loadSprite(spriteKey, 1.8f)));
            host.world.applyTexture(cube, spriteKey, 1.8f);
        } else {
            // Cancelling and nulling pendingTask stops further ticks, so finishSetup runs once per
            // roll.
            if (pendingTask != null) {
                pendingTask.cancel();
                pendingTask = null;
            }
            finishSetup();
        }
    }

    /**
     * Order matters: updateLabels clears locked before computeSpeed starts the border countdown,
     * and the hint is requested 0.3 s after the labels begin fading in.
     */
    public void finishSetup() {
        updateLabels();
        computeSpeed();
        host.host.timer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                host.showHint();
            }
        }, 0.3f);
    }

    /**
     * Starts a roll: codes 1 (up) and 4 (left) start at frame 17 and count down, 2 (down) and 3
     * (right) start at 1 and count up; up and down turn the cube to -90 degrees, left and right to
     * 0. Any other code leaves cubeIndex and rotation unchanged and counts down, since only 2 and
     * 3 count up.
     */
    public void launchCube(int direction) {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whosh.mp3", 0.4f);
        // Locks the countdown and marks the panel busy until updateLabels and onAnimationDone
        // release them at the end of the roll.
        this.animating = true;
        this.locked = true;
        this.finished = false;
        this.moveDirection = direction;
        if (direction == 1) {
            this.cubeIndex = 17;
            this.cube.setRotation(-90f);
        } else if (direction == 2) {
            this.cubeIndex = 1;
            this.cube.setRotation(-90f);
        } else if (direction == 4) {
            this.cubeIndex = 17;
            this.cube.setRotation(0f);
        } else if (direction == 3) {
            this.cubeIndex = 1;
            this.cube.setRotation(0f);
        }
        // A restart consumes suppressSound here instead of asking the host for a new move and
        // clearing the sides and labels.
        if (this.suppressSound) {
            this.suppressSound = false;
        } else {
            this.host.generateNextMove();
            resetBars();
        }
        // The first step happens at once so a new frame appears without waiting for a tick;
        // stepCounter repeats this same step on each tick.
        if (this.moveDirection == 2 || this.moveDirection == 3) this.cubeIndex++;
        else this.cubeIndex--;
        String spriteKey = String.format(Locale.ENGLISH, "cube%d.png", cubeIndex);
        this.cube.setDrawable(new TextureDrawable(this.host.world.loadSprite(spriteKey, 1.8f)));
        this.host.world.applyTexture(this.cube, spriteKey, 1.8f);
        // 0.014 s is the time value passed to scheduleTick for the frame ticks; any ticker left
        // from an earlier roll is cancelled there.
        scheduleTick(0.014f);
    }

    /**
     * Example: speed 4 gives animDuration 1, so the four border fades take 1 s each and the
     * countdown 4 s, plus 0.3 s before notifyBarDone when state2 is not idle.
     */
    public void computeSpeed() {
        this.animDuration = state2.speed / 4f;
        this.animateBarTop();
    }

    /**
     * Last countdown step: fades barBottomBar from 0 to 1 and then reports through notifyBarDone;
     * outside idle rounds a 0.3 s pause comes before the report, and the same fade object is
     * placed in that longer sequence.
     */
    public void animateBarRight() {
        if (!this.locked) {
            FadeAction fadeAction = Actions.fadeFromTo(0f, 1f, this.animDuration);
            Action2 action = Actions.then(fadeAction, new ActionListener() {
                @Override
                public boolean act(float delta) {
                    notifyBarDone();
                    return true;
                }
            });
            if (!state2.idle) {
                action = Actions.sequence(fadeAction, Actions.delay(0.3f), new ActionListener() {
                    @Override
                    public boolean act(float delta) {
                        notifyBarDone();
                        return true;
                    }
                });
            }
            this.barBottomBar.setAlign(8);
            this.barBottomBar.addAction(action);
        }
    }

    /**
     * First countdown step, started by computeSpeed: fades barTop from 1 to 0, then calls
     * animateBarBottom. The steps run top, bottom, left, right, each re-checking locked, so
     * locking at any point stops the chain before its next step.
     */
    public void animateBarTop() {
        if (!this.locked) {
            Action2 action = Actions.then(Actions.fadeFromTo(1f, 0f, this.animDuration), new ActionListener() {
                @Override
                public boolean act(float delta) {
                    animateBarBottom();
                    return true;
                }
            });
            this.barTop.setAlign(2);
            this.barTop.addAction(action);
        }
    }

    /**
     * Third countdown step: fades barLeft from 1 to 0, then continues with animateBarRight.
     */
    public void animateBarLeft() {
        if (!this.locked) {
            Action2 action = Actions.then(Actions.fadeFromTo(1f, 0f, this.animDuration), new ActionListener() {
                @Override
                public boolean act(float delta) {
                    animateBarRight();
                    return true;
                }
            });
            this.barLeft.setAlign(4);
            this.barLeft.addAction(action);
        }
    }

    /**
     * Second countdown step: fades barRight from 0 to 1, then continues with animateBarLeft.
     */
    public void animateBarBottom() {
        if (!this.locked) {
            Action2 action = Actions.then(Actions.fadeFromTo(0f, 1f, this.animDuration), new ActionListener() {
                @Override
                public boolean act(float delta) {
                    animateBarLeft();
                    return true;
                }
            });
            this.barRight.setAlign(16);
            this.barRight.addAction(action);
        }
    }

    /**
     * Called 0.2 s after updateLabels starts its fades; marks the round ready and lets the host
     * check its popups.
     */
    public void onAnimationDone() {
        this.finished = true;
        this.animating = false;
        this.host.checkPopups();
    }

    /**
     * Launches a fresh upward roll in which suppressSound makes launchCube skip generateNextMove
     * and resetBars, and fades the cube to full opacity in 0.22 s.
     */
    public void restartLevel() {
        this.suppressSound = true;
        this.launchCube(1);
        this.cube.addAction(Actions.fadeTo(1f, 0.22f));
    }

    /**
     * Pending actions on every side bar, shadow, label and border bar are cleared before the
     * fade-outs are added, so an earlier fade-in cannot end after a fade-out starts. Border bars
     * skip the fade and are hidden at once.
     */
    public void resetBars() {
        this.barLeftY.clearActions();
        this.shadowLeftY.clearActions();
        this.barTopX.clearActions();
        this.shadowTopY.clearActions();
        this.shadowBottomX.clearActions();
        this.barBottomX.clearActions();
        this.barRightY.clearActions();
        this.shadowBottomY.clearActions();
        this.labelTop.clearActions();
        this.labelMiddle.clearActions();
        this.labelBottom.clearActions();
        this.barRight.clearActions();
        this.barBottomBar.clearActions();
        this.barTop.clearActions();
        this.barLeft.clearActions();
        this.shadowTopY.addAction(Actions.fadeOut(0.1f));
        this.shadowBottomX.addAction(Actions.fadeOut(0.1f));
        this.shadowBottomY.addAction(Actions.fadeOut(0.1f));
        this.shadowLeftY.addAction(Actions.fadeOut(0.1f));
        this.barTopX.addAction(Actions.fadeOut(0.1f));
        this.barBottomX.addAction(Actions.fadeOut(0.1f));
        this.barRightY.addAction(Actions.fadeOut(0.1f));
        this.barLeftY.addAction(Actions.fadeOut(0.1f));
        this.labelTop.addAction(Actions.fadeOut(0.1f));
        this.labelMiddle.addAction(Actions.fadeOut(0.1f));
        this.labelBottom.addAction(Actions.fadeOut(0.1f));
        this.barRight.getColor().alpha = 0f;
        this.barBottomBar.getColor().alpha = 0f;
        this.barTop.getColor().alpha = 0f;
        this.barLeft.getColor().alpha = 0f;
    }

    public void onHookEmpty() {
    }

    /**
     * Passes the end of the countdown to the host only while unlocked; a report arriving after
     * beginReveal or launchCube has set locked goes nowhere.
     */
    public void notifyBarDone() {
        if (!this.locked) {
            this.host.scheduleAdvance();
        }
    }

    /**
     * Maps a color code to a tint: 1 light blue (RGB 39, 184, 251), 2 red, 3 yellow, 4 green (RGB
     * 21, 179, 0); any other code falls back to red. The codes match colorName.
     */
    public Color2 colorFor(int code) {
        if (code == 2) return Color2.RED.copy();
        if (code == 1) return ColorPalette.fromRgb(39f, 184f, 251f);
        if (code == 3) return Color2.YELLOW.copy();
        if (code == 4) return ColorPalette.fromRgb(21f, 179f, 0f);
        return Color2.RED.copy();
    }

    /**
     * Same code table as colorFor, returning the localized name; unknown codes read as red.
     */
    public String colorName(int code) {
        if (code == 2) return host.context.getString(R.string.red);
        if (code == 1) return host.context.getString(R.string.blue);
        if (code == 3) return host.context.getString(R.string.yellow);
        if (code == 4) return host.context.getString(R.string.green);
        return host.context.getString(R.string.red);
    }

    /**
     * Direction codes match the arrows: 1 up, 2 down, 3 right, 4 left, and 0 gives the
     * no-direction word; any other value reads as up.
     */
    public String directionName(int code) {
        if (code == 1) return host.context.getString(R.string.cube_up);
        if (code == 2) return host.context.getString(R.string.cube_down);
        if (code == 4) return host.context.getString(R.string.cube_left);
        if (code == 3) return host.context.getString(R.string.cube_right);
        if (code == 0) return host.context.getString(R.string.cube_nothing);
        return host.context.getString(R.string.cube_up);
    }

    /**
     * Runs 1.5 s after applyMoves pulsed the allowed arrows: shrinks each of them away, then
     * starts the next upward roll whichever directions were allowed.
     */
    public void applyPointers() {
        if (state2.hasUp) highlightPointer(1);
        if (state2.hasDown) highlightPointer(2);
        if (state2.hasLeft) highlightPointer(4);
        if (state2.hasRight) highlightPointer(3);
        launchCube(1);
    }

    /**
     * Shrinks the arrow for a direction code to zero scale over 0.2 s with ease-in; unknown codes
     * do nothing. Nothing here scales it back up, while pulsePointer leaves an arrow at scale 1.
     */
    public void highlightPointer(int dir) {
        Button2 pointer = null;
        if (dir == 1) pointer = this.pointerUp;
        else if (dir == 2) pointer = this.pointerDown;
        else if (dir == 4) pointer = this.pointerLeft;
        else if (dir == 3) pointer = this.pointerRight;
        if (pointer == null) return;
        ActionBuilder.of(pointer, 2, 0.2f).scaleTo(0f, 0f).ease(Easing.easeIn).play(host.tweens);
    }

    /**
     * Creates every child actor once, all starting invisible. Build order matters because later
     * positions read earlier actors: barTop's width is the spacing unit for the other border bars
     * and barLeftY, barTopX reads barRight, barBottomX reads barBottomBar and barRightY reads
     * barLeft.
     */
    public void buildScreen() {
        this.cube = new ImageActor(this.host.world.loadSprite("thecube/cube1.png", 1.8f));
        host.world.applyTexture(this.cube, "thecube/cube1.png", 1.8f);
        this.cube.setAlign(1);
        // The cube is centered on the panel; launchCube and stepCounter later replace its frame.
        this.cube.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        this.cube.setColor(ColorPalette.getWhite());
        this.cube.getColor().alpha = 0f;
        this.addActor(this.cube);
        this.barTop = new ImageActor(this.host.world.loadSprite("thecube/cubeBarY.png", 1.8f));
        host.world.applyTexture(this.barTop, "thecube/cubeBarY.png", 1.8f);
        this.barTop.setOrigin(0.5f, 1f);
        // Border bars sit one bar width in from the panel edges, offset a further half width along
        // their length; e.g. with bar width 20, barTop is placed at x 30 and 20 below the top.
        this.barTop.setPosition(this.barTop.getWidth() * 1.5f, getHeight() - this.barTop.getWidth(), 2);
        this.barTop.getColor().alpha = 0f;
        this.addActor(this.barTop);
        this.barRight = new ImageActor(this.host.world.loadSprite("thecube/cubeBarX.png", 1.8f));
        host.world.applyTexture(this.barRight, "thecube/cubeBarX.png", 1.8f);
        this.barRight.setOrigin(1f, 0.5f);
        this.barRight.getColor().alpha = 0f;
        this.barRight.setPosition(
                getWidth() - this.barTop.getWidth() * 1f,
                getHeight() - this.barTop.getWidth() * 1.5f,
                16
        );
        this.addActor(this.barRight);
        this.barLeft = new ImageActor(this.host.world.loadSprite("thecube/cubeBarY.png", 1.8f));
        host.world.applyTexture(this.barLeft, "thecube/cubeBarY.png", 1.8f);
        this.barLeft.setOrigin(0.5f, 0f);
        this.barLeft.getColor().alpha = 0f;
        this.barLeft.setPosition(getWidth() - this.barTop.getWidth() * 1.5f, this.barTop.getWidth(), 4);
        this.addActor(this.barLeft);
        this.barBottomBar = new ImageActor(this.host.world.loadSprite("thecube/cubeBarX.png", 1.8f));
        host.world.applyTexture(this.barBottomBar, "thecube/cubeBarX.png", 1.8f);
        this.barBottomBar.setOrigin(0f, 0.5f);
        this.barBottomBar.getColor().alpha = 0f;
        this.barBottomBar.setPosition(this.barTop.getWidth(), this.barTop.getWidth() * 1.5f, 8);
        this.addActor(this.barBottomBar);
        this.barTopX = new ImageActor(this.host.world.loadSprite("thecube/cubeBarColorX.png", 1.8f));
        host.world.applyTexture(this.barTopX, "thecube/cubeBarColorX.png", 1.8f);
        this.barTopX.setColor(Color2.DARK);
        this.barTopX.setAlign(1);
        // Negative y scale flips the top bar and its shadow vertically, as barRightY and
        // shadowBottomY are flipped horizontally with x scale -1.
        this.barTopX.setScale(1f, -1f);
        this.barTopX.setOrigin(0.5f, 1f);
        this.barTopX.getColor().alpha = 0f;
        this.barTopX.setPosition(getWidth() * 0.5f, this.barRight.getY(4) - this.barRight.getHeight() / 4f, 4);
        this.addActor(this.barTopX);
        this.shadowTopY = new ImageActor(this.host.world.loadSprite("thecube/cubeBarShadowX.png", 1.8f));
        host.world.applyTexture(this.shadowTopY, "thecube/cubeBarShadowX.png", 1.8f);
        this.shadowTopY.setAlign(1);
        this.shadowTopY.setColor(Color2.DARK);
        this.shadowTopY.setScale(1f, -1f);
        this.shadowTopY.setOrigin(0.5f, 1f);
        this.shadowTopY.getColor().alpha = 0f;
        this.shadowTopY.setPosition(getWidth() * 0.5f, getHeight() - this.barRight.getHeight() / 4f, 4);
        // Shadows are attached through addShadow together with their bar rather than through
        // addActor.
        addShadow(this.barTopX, this.shadowTopY);
        this.barBottomX = new ImageActor(this.host.world.loadSprite("thecube/cubeBarColorX.png", 1.8f));
        host.world.applyTexture(this.barBottomX, "thecube/cubeBarColorX.png", 1.8f);
        // These starting tints are replaced by updateLabels whenever that side has a nonzero color
        // code.
        this.barBottomX.setColor(Color2.YELLOW.copy());
        this.barBottomX.setOrigin(0.5f, 0f);
        this.barBottomX.getColor().alpha = 0f;
        this.barBottomX.setPosition(getWidth() * 0.5f, this.barBottomBar.getY(1) + this.barBottomBar.getHeight() * 0.5f, 4);
        this.addActor(this.barBottomX);
        this.shadowBottomX = new ImageActor(this.host.world.loadSprite("thecube/cubeBarShadowX.png", 1.8f));
        host.world.applyTexture(this.shadowBottomX, "thecube/cubeBarShadowX.png", 1.8f);
        this.shadowBottomX.setColor(Color2.YELLOW.copy());
        this.shadowBottomX.setOrigin(0.5f, 0f);
        this.shadowBottomX.getColor().alpha = 0f;
        this.shadowBottomX.setPosition(getWidth() * 0.5f, 0f, 4);
        addShadow(this.barBottomX, this.shadowBottomX);
        this.barLeftY = new ImageActor(this.host.world.loadSprite("thecube/cubeBarColorY.png", 1.8f));
        host.world.applyTexture(this.barLeftY, "thecube/cubeBarColorY.png", 1.8f);
        this.barLeftY.setColor(Color2.RED.copy());
        this.barLeftY.setOrigin(0f, 0.5f);
        this.barLeftY.getColor().alpha = 0f;
        this.barLeftY.setPosition(this.barTop.getX(1) + this.barTop.getWidth() * 0.5f, getHeight() * 0.5f, 8);
        this.addActor(this.barLeftY);
        this.shadowLeftY = new ImageActor(this.host.world.loadSprite("thecube/cubeBarShadowY.png", 1.8f));
        host.world.applyTexture(this.shadowLeftY, "thecube/cubeBarShadowY.png", 1.8f);
        this.shadowLeftY.setColor(Color2.RED.copy());
        this.shadowLeftY.setOrigin(0f, 0.5f);
        this.shadowLeftY.getColor().alpha = 0f;
        this.shadowLeftY.setPosition(0f, getHeight() * 0.5f, 8);
        addShadow(this.barLeftY, this.shadowLeftY);
        this.barRightY = new ImageActor(this.host.world.loadSprite("thecube/cubeBarColorY.png", 1.8f));
        host.world.applyTexture(this.barRightY, "thecube/cubeBarColorY.png", 1.8f);
        this.barRightY.setColor(Color2.LIGHT.copy());
        this.barRightY.setAlign(1);
        this.barRightY.setScale(-1f, 1f);
        this.barRightY.setOrigin(1f, 0.5f);
        this.barRightY.getColor().alpha = 0f;
        this.barRightY.setPosition(
                this.barLeft.getX(8) + this.barRightY.getWidth() / 2f - this.barLeft.getWidth() / 4f,
                getHeight() * 0.5f,
                1
        );
        this.addActor(this.barRightY);
        this.shadowBottomY = new ImageActor(this.host.world.loadSprite("thecube/cubeBarShadowY.png", 1.8f));
        host.world.applyTexture(this.shadowBottomY, "thecube/cubeBarShadowY.png", 1.8f);
        this.shadowBottomY.setColor(Color2.LIGHT.copy());
        this.shadowBottomY.setAlign(1);
        this.shadowBottomY.setScale(-1f, 1f);
        this.shadowBottomY.setOrigin(1f, 0.5f);
        this.shadowBottomY.getColor().alpha = 0f;
        this.shadowBottomY.setPosition(getWidth() - this.barLeft.getWidth() / 4f, getHeight() * 0.5f, 8);
        addShadow(this.barRightY, this.shadowBottomY);
        // All three labels start centered, hidden and holding the right-direction word until
        // updateLabels sets their real text and positions.
        this.labelTop = new LabelActor<>(
                new LabelStyle(
                        DeviceFlags.getInstance().styled(this.host.context.getString(R.string.cube_right)),
                        this.host.getStyle(AssetCache.AssetPaths.cubeLabelStyle)
                )
        );
        this.labelTop.setTouchable(true);
        this.labelTop.getLabel().setWrap();
        this.labelTop.setAlign(1);
        this.labelTop.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        this.labelTop.getColor().alpha = 0f;
        this.addActor(this.labelTop);
        this.labelMiddle = new LabelActor<>(
                new LabelStyle(
                        DeviceFlags.getInstance().styled(this.host.context.getString(R.string.cube_right)),
                        this.host.getStyle(AssetCache.AssetPaths.cubeLabelStyle)
                )
        );
        this.labelMiddle.setTouchable(true);
        this.labelMiddle.getLabel().setWrap();
        this.labelMiddle.setAlign(1);
        this.labelMiddle.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        this.labelMiddle.getColor().alpha = 0f;
        this.addActor(this.labelMiddle);
        this.labelBottom = new LabelActor<>(
                new LabelStyle(
                        DeviceFlags.getInstance().styled(this.host.context.getString(R.string.cube_right)),
                        this.host.getStyle(AssetCache.AssetPaths.cubeLabelStyle)
                )
        );
        this.labelBottom.setTouchable(true);
        this.labelBottom.getLabel().setWrap();
        this.labelBottom.setAlign(1);
        this.labelBottom.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, 1);
        this.labelBottom.getColor().alpha = 0f;
        this.addActor(this.labelBottom);
        this.pointerUp = new Button2(new Button2.ButtonStyle());
        this.pointerUp.setTouchable(true);
        this.pointerUp.getStyle().up = new TextureDrawable(this.host.world.loadSprite("thecube/cubePointer.png", 0.80999994f));
        host.world.applyTexture(this.pointerUp, "thecube/cubePointer.png", 0.80999994f);
        this.pointerUp.setAlign(1);
        // Arrows sit outside the cube at 17.5% of the panel height above and below and 17.5% of
        // the width left and right, e.g. 1175 and -175 on a 1000-unit panel; each is inserted at
        // child index 2 rather than appended.
        this.pointerUp.setPosition(getWidth() * 0.5f, getHeight() * 1.175f, 1);
        this.addActorAt(2, this.pointerUp);
        // One check sprite serves all four check marks; each mark is tinted black and placed on
        // its arrow.
        Sprite checkSprite = this.host.world.loadSprite("thecube/cubeCheck.png", 0.80999994f);
        ImageActor checkUp = new ImageActor(checkSprite);
        host.world.applyTexture(checkUp, "thecube/cubeCheck.png", 0.80999994f);
        checkUp.setColor(ColorPalette.fromRgb(0f, 0f, 0f));
        checkUp.setPosition(this.pointerUp.getWidth() * 0.5f, this.pointerUp.getHeight() * 0.62f, 1);
        this.pointerUp.addActor(checkUp);
        this.pointerDown = new Button2(new Button2.ButtonStyle());
        this.pointerDown.setTouchable(true);
        Sprite downSprite = this.host.world.loadSprite("thecube/cubePointer.png", 0.80999994f);
        // The down arrow loads its own copy of the pointer sprite and flips it vertically, and its
        // check sits at 38% of the height instead of 62% to match.
        downSprite.flip(false, true);
        this.pointerDown.getStyle().up = new TextureDrawable(downSprite);
        host.world.applyTexture(this.pointerDown, "thecube/cubePointer.png", 0.80999994f);
        this.pointerDown.setAlign(1);
        this.pointerDown.setPosition(getWidth() * 0.5f, -getHeight() * 0.175f, 1);
        this.addActorAt(2, this.pointerDown);
        ImageActor checkDown = new ImageActor(checkSprite);
        host.world.applyTexture(checkDown, "thecube/cubeCheck.png", 0.80999994f);
        checkDown.setColor(ColorPalette.fromRgb(0f, 0f, 0f));
        // Every check is placed using pointerUp's size; all four arrows use the same texture and
        // scale.
        checkDown.setPosition(this.pointerUp.getWidth() * 0.5f, this.pointerUp.getHeight() * 0.38f, 1);
        this.pointerDown.addActor(checkDown);
        this.pointerLeft = new Button2(new Button2.ButtonStyle());
        this.pointerLeft.setTouchable(true);
        this.pointerLeft.getStyle().up = new TextureDrawable(this.host.world.loadSprite("thecube/cubePointer.png", 0.80999994f));
        host.world.applyTexture(this.pointerLeft, "thecube/cubePointer.png", 0.80999994f);
        this.pointerLeft.setAlign(1);
        // Left and right arrows are turned by 90 degrees in opposite senses, and each check mark
        // gets the opposite rotation to its arrow.
        this.pointerLeft.setRotation(90f);
        this.pointerLeft.setPosition(-getWidth() * 0.175f, getHeight() * 0.5f, 1);
        this.addActorAt(2, this.pointerLeft);
        ImageActor checkLeft = new ImageActor(checkSprite);
        host.world.applyTexture(checkLeft, "thecube/cubeCheck.png", 0.80999994f);
        checkLeft.setColor(ColorPalette.fromRgb(0f, 0f, 0f));
        checkLeft.setPosition(this.pointerUp.getWidth() * 0.5f, this.pointerUp.getHeight() * 0.62f, 1);
        checkLeft.setAlign(1);
        checkLeft.setRotation(-90f);
        this.pointerLeft.addActor(checkLeft);
        this.pointerRight = new Button2(new Button2.ButtonStyle());
        this.pointerRight.setTouchable(true);
        this.pointerRight.getStyle().up = new TextureDrawable(this.host.world.loadSprite("thecube/cubePointer.png", 0.80999994f));
        host.world.applyTexture(this.pointerRight, "thecube/cubePointer.png", 0.80999994f);
        this.pointerRight.setAlign(1);
        this.pointerRight.setRotation(-90f);
        this.pointerRight.setPosition(getWidth() * 1.175f, getHeight() * 0.5f, 1);
        this.addActorAt(2, this.pointerRight);
        ImageActor checkRight = new ImageActor(checkSprite);
        host.world.applyTexture(checkRight, "thecube/cubeCheck.png", 0.80999994f);
        checkRight.setColor(ColorPalette.fromRgb(0f, 0f, 0f));
        checkRight.setAlign(1);
        checkRight.setRotation(90f);
        checkRight.setPosition(this.pointerUp.getWidth() * 0.5f, this.pointerUp.getHeight() * 0.62f, 1);
        this.pointerRight.addActor(checkRight);
        // Arrows start fully transparent.
        this.pointerUp.setOpacity(0f);
        this.pointerDown.setOpacity(0f);
        this.pointerLeft.setOpacity(0f);
        this.pointerRight.setOpacity(0f);
    }

    /**
     * Builds the panel's actors; it must run before the roll, reveal and label methods, which all
     * use the actors buildScreen creates.
     */
    public void init() {
        buildScreen();
    }
}
