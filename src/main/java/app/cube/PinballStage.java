/*
 * Runs one round of a grid puzzle: a ball launched from a stuck end pin moves in straight lines,
 * turning at wall pins, until it stops on another end pin, and the round succeeds only if that is
 * the pin held in firstPin. buildGrid copies the level's settings and builds positioned pins from
 * layout. animateWalls and showLaunchPointers then reveal the walls and arm the end pins, and
 * launchBall and moveBall start the ball. act tests the ball against every pin each frame. A
 * correct stop runs animateChainPins until all border end pins are scored; tutorial and
 * demonstration runs share this path through delayed timer tasks.
 */
package app.cube;

import app.talbelor.PinballLevel;
import app.screens.BaseScreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.g2d.Sprite;

import app.font.DeviceFlags;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.math.Rectangle;

/**
 * A scene2d Group with transform enabled, so the ball, pins and effects are children placed in its
 * local, unscaled coordinates while the group's own scale resizes the whole board on screen.
 */
public class PinballStage extends Group {
    public int rows;
    public int columns;
    public boolean inputEnabled;
    public boolean hintRun;
    public boolean memoryMode;
    public boolean tutorial;
    public boolean active;
    /**
     * Copied from hintStep. In tutorial rounds, steps 0 and 1 run a demonstration ball before the
     * player may tap, and step 2 only adds tap prompts.
     */
    public int tutorialStep;
    public Image handHint;
    public PinballLevel level;
    /**
     * The last pin created by buildGrid, taken as the size of one cell for the board and step
     * sizes, so those getters need buildGrid to have run.
     */
    public PinActor samplePin;
    /**
     * The stuck end pin the ball launches from, found by showLaunchPointers; launchBall and
     * showStartNote read it, so they must not run before that.
     */
    public PinActor startPin;
    public Button startNote;
    public Container<Label> startLabel;
    /**
     * True while the ball travels; act runs its collision scan only while this is set, and clears
     * it when the ball stops on an unstuck end pin.
     */
    public boolean ballMoving;
    /**
     * Set by animateChainPins; act then polls edgePins each frame until all are done, reports
     * success once and clears the flag.
     */
    public boolean checkingChain;
    /**
     * Live pins indexed [row][column], with row 0 placed at y = 0 and rows rising upward; built by
     * buildGrid and set to null by clear.
     */
    Array<Array<PinActor>> pins;
    Array<Array<Image>> pinImages;
    /**
     * Unstuck end pins on the border in clockwise order, starting at the left end of the top row;
     * rebuilt by collectEdgePins.
     */
    Array<PinActor> edgePins;
    Image ball;
    /**
     * Travel direction of the ball: 0 right, 1 left, 2 down, 3 up. It is seeded from the start
     * pin's lives and changed by wall deflections in act.
     */
    int direction;
    /**
     * The pin the player picked (firstPin), captured at launch and compared in act against the pin
     * the ball stops on.
     */
    PinActor targetPin;
    /**
     * The unstuck end pin where the ball last stopped.
     */
    PinActor hitPin;
    /**
     * Scratch rectangles for the per-pin hit test in act; both are set to null at the end of every
     * act call.
     */
    Rectangle ballBounds;
    Rectangle pinBounds;
    /**
     * The pin being tested in the current act iteration; the stop and deflection handling read it
     * after the overlap test.
     */
    PinActor currentPin;
    /**
     * Template pins, one Array per row. buildGrid copies their side, type and state values into
     * fresh actors, and the template actors themselves are not added to this group. clear sets
     * this to null, so a new layout must be assigned before building again.
     */
    public Array<Array<PinActor>> layout = new Array<>();
    /**
     * Asset scale passed to the sprite lookups for pins, walls, rings, pointers and the ball.
     */
    public float scale;

    public PinballStage() {
        this(1f);
    }

    /**
     * Transform must be on for the group's scale to apply to its children when they are drawn.
     */
    public PinballStage(float f) {
        this.scale = f;
        setTransform(true);
    }

    public void enableInput() {
        this.inputEnabled = true;
    }

    /**
     * On-screen board height: cell height times the group's x scale times rows plus two border
     * rows. For example, a 40-pixel cell at scale 0.5 with 4 rows gives 40 × 0.5 × 6 = 120.
     */
    public float getBoardHeight() {
        return this.samplePin.getHeight() * getScaleX() * (this.rows + 2);
    }

    public float getBoardWidth() {
        return this.samplePin.getWidth() * getScaleX() * (this.columns + 2);
    }

    /**
     * Length of one ball move in the group's local coordinates, hence without the group scale:
     * cell width times the board width in cells (columns + 2). The same length is used for
     * horizontal and vertical moves.
     */
    public float getStepDistance() {
        return this.samplePin.getWidth() * (this.columns + 2);
    }

    /**
     * Calls takeFields first, so level, rows and columns are set before anything else reads them.
     * Each template pin becomes a new PinActor sized from its image. Its state is copied, and it
     * is placed at (column × cell width, row × cell height) using the grid sprite's size, so cells
     * sit edge to edge from the group's origin.
     */
    public void buildGrid() {
        takeFields();
        this.pins = new Array<>();
        this.pinImages = new Array<>();
        Sprite gridSprite = this.level.assets.getSprite("pinball/gridPin.png", this.scale);
        // Only the width and height of this rectangle are used; truncating them to int keeps every
        // cell on whole pixels.
        Rectangle bounds = new Rectangle(getX(), getY(), (int) gridSprite.getWidth(), (int) gridSprite.getHeight());
        for (int i = 0; i < this.layout.size; i++) {
            Array<PinActor> array = new Array<>();
            Array<Image> array2 = new Array<>();
            Array array3 = this.layout.get(i);
            for (int i2 = 0; i2 < array3.size; i2++) {
                PinActor pinActor = (PinActor) array3.get(i2);
                int i3 = pinActor.side;
                // Sides 2 and 3 take the back image. Further down, sides 4 and 5 also get a wall
                // sprite, and side 3 gets a ring and tap handling.
                String str = (i3 == 2 || i3 == 3) ? "pinball/gridPinBack.png" : "pinball/gridPin.png";
                // the four inner corners use their own images
                if (i == 1 && i2 == 1) {
                    // Row 1 is the lowest inner row because row 0 sits at y = 0, and the
                    // last-but-one row is the highest inner row.
                    str = "pinball/gridPinBottomLeft.png";
                } else if (i == 1 && i2 == array3.size - 2) {
                    str = "pinball/gridPinBottomRight.png";
                } else if (i == this.layout.size - 2 && i2 == 1) {
                    str = "pinball/gridPinTopLeft.png";
                } else if (i == this.layout.size - 2 && i2 == array3.size - 2) {
                    str = "pinball/gridPinTopRight.png";
                }
                // A fresh actor is built instead of reusing the template, and board links it back
                // to this stage.
                PinActor pinActor2 = new PinActor(this.scale);
                pinActor2.getButtonStyle().imageUp = new TextureRegionDrawable(this.level.assets.getSprite(str, this.scale));
                this.level.assets.fitActor(pinActor2, str, this.scale);
                pinActor2.setSize((int) pinActor2.getWidth(), (int) pinActor2.getHeight());
                pinActor2.setOrigin(0.0f, 0.0f);
                pinActor2.pinType = pinActor.pinType;
                pinActor2.pinIndex = pinActor.pinIndex;
                pinActor2.stuck = pinActor.stuck;
                pinActor2.lives = pinActor.lives;
                pinActor2.launched = pinActor.launched;
                pinActor2.bumped = pinActor.bumped;
                pinActor2.ballInPlay = pinActor.ballInPlay;
                pinActor2.side = pinActor.side;
                pinActor2.board = this;
                // Every pin starts disarmed; showLaunchPointers arms end pins later, and the tap
                // listener ignores disarmed pins.
                pinActor2.armed = false;
                int i4 = pinActor.side;
                // Back-image pins start white and fully transparent; every other pin starts at a
                // partial alpha.
                if (i4 == 2 || i4 == 3) {
                    pinActor2.setColor(ColorPalette.getWhite());
                    pinActor2.getColor().a = 0.0f;
                } else {
                    pinActor2.getColor().a = 0.39215687f;
                }
                addActor(pinActor2);
                pinActor2.setPosition(bounds.width * i2, bounds.height * i);
                // Overwritten for every pin, so after the loops it holds the last pin of the top
                // row.
                this.samplePin = pinActor2;
                // End pins get a centred ring at alpha 0.4 and a tap handler; showLaunchPointers
                // raises the ring to full alpha outside tutorial steps 0 and 1.
                if (pinActor2.side == 3) {
                    Image imageActor = new Image(this.level.assets.getSprite("pinball/pinCircle.png", this.scale));
                    this.level.assets.fitActor(imageActor, "pinball/pinCircle.png", this.scale);
                    imageActor.setOrigin(imageActor.getWidth() / 2.0f, imageActor.getHeight() / 2.0f);
                    pinActor2.ringActor = imageActor;
                    imageActor.getColor().a = 0.4f;
                    pinActor2.addActor(imageActor);
                    pinActor2.ringActor.setPosition(pinActor2.getWidth() * 0.5f, pinActor2.getHeight() * 0.5f, Align.center);
                    pinActor2.addListener(new ClickListener() {
                        @Override
                        public boolean touchDown(InputEvent event, float f, float f2, int i, int i2) {
                            super.touchDown(event, f, f2, i, i2);
                            PinActor pinActor = pinActor2;
                            if (pinActor.armed && PinballStage.this.inputEnabled) {
                                PinballStage.this.level.moveOntoPin(pinActor);
                            }
                            return true;
                        }

                    });
                }
                int i5 = pinActor2.side;
                // Walls get a left image, or the right one for side 5. The sprite starts at scale
                // 0, so it is not visible until restoreWalls sets scale 1 or a tween raises it.
                if (i5 == 4 || i5 == 5) {
                    String str2 = i5 == 5 ? "pinball/pinRight.png" : "pinball/pinLeft.png";
                    Image imageActor2 = new Image(this.level.assets.getSprite(str2, this.scale));
                    this.level.assets.fitActor(imageActor2, str2, this.scale);
                    imageActor2.setOrigin(imageActor2.getWidth() / 2.0f, imageActor2.getHeight() / 2.0f);
                    imageActor2.setScale(0.0f);
                    pinActor2.pinSprite = imageActor2;
                    pinActor2.addActor(imageActor2);
                    pinActor2.pinSprite.setPosition(pinActor2.getWidth() * 0.5f, pinActor2.getHeight() * 0.5f, Align.center);
                }
                pinActor2.updateLayout();
                array.add(pinActor2);
            }
            this.pins.add(array);
            this.pinImages.add(array2);
        }
    }

    /**
     * Plays a one-second burst centred on the pin (libGDX Align value 1 is centre), tinted and
     * without a ring, on top of the pins.
     */
    public void playHitEffect(PinActor pinActor) {
        ExplodeEffect explodeEffect = new ExplodeEffect(this.level.assets);
        explodeEffect.setAlignedPosition(pinActor.getAlignedX(1), pinActor.getAlignedY(1), 1);
        explodeEffect.tint = ColorPalette.fromRgb(255.0f, 199.0f, 7.0f);
        explodeEffect.shape = 1;
        explodeEffect.noRing = true;
        explodeEffect.duration = 1.0f;
        addActor(explodeEffect);
        explodeEffect.playEffect();
    }

    /**
     * Runs after the ball has shrunk away on the chosen pin. It tells the level at once, recolours
     * the target ring after 0.1 s and starts the border reveal after 0.5 s.
     */
    public void onTargetReached() {
        this.level.onTargetHit();
        BaseScreen pinballLevel = this.level;
        pinballLevel.wrapDelayed(pinballLevel.host.timer, new Timer.Task() {
            @Override
            public void run() {
                PinballStage.this.flashStartPin();
            }
        }, 0.1f);
        BaseScreen pinballLevel2 = this.level;
        pinballLevel2.wrapDelayed(pinballLevel2.host.timer, new Timer.Task() {
            @Override
            public void run() {
                PinballStage.this.animateChainPins();
            }
        }, 0.5f);
    }

    /**
     * Does nothing when no hand is shown. Otherwise it removes the hand from the level's overlay,
     * forgets it and hides the label.
     */
    public void removeHandHint() {
        Image imageActor = this.handHint;
        if (imageActor != null) {
            this.level.removeOverlay(imageActor);
            this.handHint = null;
            this.level.hideLabel();
        }
    }

    /**
     * Pops every side-4 and side-5 wall, then picks the next step by mode. In memory mode the
     * walls are hidden again after 3.5 s (tutorial) or 2.25 s, and fadeOutPins then brings the
     * pointers. Otherwise launch pointers come after 1.0 s in tutorial step 0, 2.5 s in later
     * tutorial steps and 0.35 s outside the tutorial.
     */
    public void animateWalls() {
        SoundManager2.getInstance().playSound(this.level.classId, "soundFX/card.wav", 0.5f);
        for (int i = 0; i < this.pins.size; i++) {
            Array array = this.pins.get(i);
            for (int i2 = 0; i2 < array.size; i2++) {
                final PinActor pinActor = (PinActor) array.get(i2);
                int i3 = pinActor.side;
                if (i3 == 4 || i3 == 5) {
                    // Each wall sprite is tweened to 1.1 over 0.2 s and back to 1.0 over 0.15 s on
                    // the level's tween manager, so that manager must be updated for the pop to
                    // play.
                    Tween grow = Tween.to(pinActor.pinSprite, 2, 0.2f).target(1.1f, 1.1f).ease(TweenEquations.easeOutQuad);
                    Tween shrink = Tween.to(pinActor.pinSprite, 2, 0.15f).target(1.0f, 1.0f).ease(TweenEquations.easeInQuad);
                    Timeline.createSequence().push(grow).push(shrink).start(this.level.tweenManager);
                }
            }
        }
        if (this.memoryMode) {
            if (this.tutorial) {
                PinballLevel pinballLevel = this.level;
                pinballLevel.showLabel(pinballLevel.context.getString(R.string.remember_the_wall));
                BaseScreen pinballLevel2 = this.level;
                pinballLevel2.wrapDelayed(pinballLevel2.host.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        PinballStage.this.fadeOutPins();
                    }
                }, 3.5f);
                return;
            }
            BaseScreen pinballLevel3 = this.level;
            pinballLevel3.wrapDelayed(pinballLevel3.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    PinballStage.this.fadeOutPins();
                }
            }, 2.25f);
            return;
        }
        // Tutorial step 1 also shows a label about the walls; later steps only wait for the
        // pointers.
        if (this.tutorial) {
            if (this.tutorialStep == 0) {
                BaseScreen pinballLevel4 = this.level;
                pinballLevel4.wrapDelayed(pinballLevel4.host.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        PinballStage.this.showLaunchPointers();
                    }
                }, 1.0f);
            } else {
                BaseScreen pinballLevel5 = this.level;
                pinballLevel5.wrapDelayed(pinballLevel5.host.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        PinballStage.this.showLaunchPointers();
                    }
                }, 2.5f);
            }
            if (this.tutorialStep == 1) {
                PinballLevel pinballLevel6 = this.level;
                pinballLevel6.showLabel(pinballLevel6.context.getString(R.string.note_the_walls));
                return;
            }
            return;
        }
        BaseScreen pinballLevel7 = this.level;
        pinballLevel7.wrapDelayed(pinballLevel7.host.timer, new Timer.Task() {
            @Override
            public void run() {
                PinballStage.this.showLaunchPointers();
            }
        }, 0.35f);
    }

    /**
     * Shrinks every wall sprite to 0 over 0.2 s and shows the launch pointers 0.2 s later.
     * launchBall brings the walls back with restoreWalls.
     */
    public void fadeOutPins() {
        SoundManager2.getInstance().playSound(this.level.classId, "soundFX/card.wav", 0.5f);
        for (int i = 0; i < this.pins.size; i++) {
            Array array = this.pins.get(i);
            for (int i2 = 0; i2 < array.size; i2++) {
                final PinActor pinActor = (PinActor) array.get(i2);
                int i3 = pinActor.side;
                if (i3 == 4 || i3 == 5) {
                    Tween hide = Tween.to(pinActor.pinSprite, 2, 0.2f).target(0.0f, 0.0f).ease(TweenEquations.easeInQuad);
                    Timeline.createSequence().push(hide).start(this.level.tweenManager);
                }
            }
        }
        // Only tutorial step 2 clears the memory-round label here.
        if (this.tutorial && this.tutorialStep == 2) {
            this.level.hideLabel();
        }
        BaseScreen pinballLevel = this.level;
        pinballLevel.wrapDelayed(pinballLevel.host.timer, new Timer.Task() {
            @Override
            public void run() {
                PinballStage.this.showLaunchPointers();
            }
        }, 0.2f);
    }

    /**
     * Sets lit on every pin; startHintRun calls it just before the demonstration launch.
     */
    public void lightAllPins() {
        for (int i = 0; i < this.pins.size; i++) {
            Array array = this.pins.get(i);
            for (int i2 = 0; i2 < array.size; i2++) {
                ((PinActor) array.get(i2)).lit = true;
            }
        }
    }

    public void showTapHint() {
        PinballLevel pinballLevel = this.level;
        pinballLevel.showLabel(pinballLevel.context.getString(R.string.tap_the_end_point));
    }

    /**
     * Places a hand image half a pin right of and half a pin below the ball centre. Both sequences
     * open with a 0.35 s tween that has no targets. Then the 0.3 s appear tween runs (the hand
     * starts at alpha 0), and in parallel the hand slides over 1 s. The slide ends with the point
     * 22% across and 90% up the image on the pin's centre.
     */
    public void showHandHint(PinActor pinActor) {
        Image imageActor = new Image(this.level.assets.getSprite(AssetCache.AssetPaths.slicerHand, 0.55f));
        this.handHint = imageActor;
        this.level.assets.fitActor(imageActor, AssetCache.AssetPaths.slicerHand, 0.55f);
        this.handHint.setOrigin(0.22f, 0.9f);
        this.handHint.setPosition(this.ball.getX(Align.center) + (pinActor.getWidth() / 2.0f) + (this.handHint.getWidth() * (-0.22f)), (this.ball.getY(Align.center) - (pinActor.getHeight() * 0.5f)) - (this.handHint.getHeight() * 0.9f));
        this.handHint.getColor().a = 0.0f;
        // Disabled so the hand never takes taps meant for the pin beneath it.
        this.handHint.setTouchable(Touchable.disabled);
        addActor(this.handHint);
        Tween appear = Tween.to(this.handHint, 3, 0.3f).target(1.0f, 1.0f);
        BaseTween appearSequence = Timeline.createSequence().push(Tween.to(this.handHint, -1, 0.35f)).push(appear);
        Tween slide = Tween.to(this.handHint, 1, 1.0f).target(pinActor.getAlignedX(Align.center) - (this.handHint.getWidth() * 0.22f), pinActor.getAlignedY(Align.center) - (this.handHint.getHeight() * 0.9f)).ease(TweenEquations.easeOutQuad);
        BaseTween slideSequence = Timeline.createSequence().push(Tween.to(this.handHint, -1, 0.35f)).push(slide);
        appearSequence.start(this.level.tweenManager);
        slideSequence.start(this.level.tweenManager);
    }

    /**
     * Starts a demonstration run. Input is off, launchBall hides the ball, moveBall halves its
     * speed, and at the first unstuck end pin act shows the hand and tap hint instead of judging
     * the result.
     */
    public void startHintRun() {
        this.hintRun = true;
        this.inputEnabled = false;
        lightAllPins();
        launchBall();
    }

    /**
     * Adds a note button above the start pin with a start-point label inside. The note is created
     * at alpha 0, scales to 0.9 then 0.7, and fades in over 0.2 s together with its label.
     */
    public void showStartNote() {
        this.startNote = new Button(new TextureRegionDrawable(this.level.assets.getSprite("pinball/noteUp.png", 1.3f)));
        this.level.assets.fitActor(this.startNote, "pinball/noteUp.png", 1.3f);
        Button button2 = this.startNote;
        // The note's bottom centre sits half the note's height above the start pin's centre.
        button2.setPosition(this.startPin.getAlignedX(Align.center), this.startPin.getAlignedY(Align.center) + (button2.getHeight() * 0.5f), Align.bottom);
        this.startNote.getColor().a = 0.0f;
        this.startNote.setTransform(true);
        this.startNote.setOrigin(Align.center);
        addActor(this.startNote);
        this.startLabel = new Container<>(new Label(DeviceFlags.getInstance().formatText(this.level.context.getString(R.string.start_point)), this.level.getStyle("pinballTextStyle")));
        this.startLabel.setTransform(true);
        this.startLabel.setOrigin(Align.center);
        this.startLabel.getActor().setColor(ColorPalette.getWhite());
        this.startLabel.getActor().getColor().a = 0.0f;
        this.startLabel.setPosition(this.startNote.getWidth() / 2.0f, this.startNote.getHeight() * 0.6f, Align.center);
        this.startNote.addActor(this.startLabel);
        this.startNote.addAction(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.15f), Actions.scaleTo(0.7f, 0.7f, 0.2f)));
        this.startNote.addAction(Actions.alpha(1.0f, 0.2f));
        this.startLabel.getActor().addAction(Actions.alpha(1.0f, 0.2f));
    }

    /**
     * Sets every wall sprite straight back to scale 1 with no animation; launchBall uses it in
     * memory mode so the walls show while the ball runs.
     */
    public void restoreWalls() {
        for (int i = 0; i < this.pins.size; i++) {
            Array array = this.pins.get(i);
            for (int i2 = 0; i2 < array.size; i2++) {
                PinActor pinActor = (PinActor) array.get(i2);
                int i3 = pinActor.side;
                if (i3 == 4 || i3 == 5) {
                    pinActor.pinSprite.setScale(1.0f);
                }
            }
        }
    }

    @Override
    public boolean remove() {
        return super.remove();
    }

    /**
     * Each frame, after the children act, first checks whether the border reveal is complete.
     * Then, while the ball moves, it tests the ball against every pin with rectangles trimmed by
     * direction. On the first frame of contact, walls deflect the ball, an unstuck end pin stops
     * it and plain cells keep it moving. The flipped flag stops one contact from being handled
     * again on later frames while the ball is still inside that pin.
     */
    @Override
    public void act(float f) {
        super.act(f);
        if (this.checkingChain) {
            // the round ends once every end point on the border has been revealed
            boolean z = this.edgePins.size != 0 && this.edgePins != null;
            // An empty list never counts as complete, and every entry needs both scored and
            // hitRegistered.
            for (int i = 0; i < this.edgePins.size; i++) {
                PinActor pinActor = this.edgePins.get(i);
                if (!pinActor.scored || !pinActor.hitRegistered) {
                    z = false;
                }
            }
            if (z) {
                this.checkingChain = false;
                finishWithSuccess();
            }
        }
        if (this.ballMoving && this.pins != null) {
            for (int i2 = 0; i2 < this.pins.size; i2++) {
                Array<PinActor> array = this.pins.get(i2);
                for (int i3 = 0; i3 < array.size; i3++) {
                    // Rebuilt for each pin because the previous iteration trimmed it, and because
                    // a deflection earlier in this same scan may have moved the ball and changed
                    // direction.
                    this.ballBounds = new Rectangle(this.ball.getX(), this.ball.getY(), this.ball.getWidth(), this.ball.getHeight());
                    PinActor pinActor2 = array.get(i3);
                    this.currentPin = pinActor2;
                    PinActor pinActor3 = pinActor2;
                    // only the leading part of the ball and the facing part of the pin take part in the hit test
                    if (pinActor2.side == 3) {
                        this.pinBounds = new Rectangle(pinActor3.getX(), pinActor3.getY(), pinActor3.getWidth(), pinActor3.getHeight());
                        int i4 = this.direction;
                        // Moving up keeps the lower 60% of the ball and the upper 60% of the pin.
                        // If the ball and pin both have height h, the strips overlap only when the
                        // ball's bottom is above the pin's bottom minus 0.2h, that is, once the
                        // ball is 80% inside the cell.
                        if (i4 == 3) {
                            Rectangle bounds = this.ballBounds;
                            this.ballBounds = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height * 0.6f);
                            Rectangle bounds2 = this.pinBounds;
                            float f2 = bounds2.height;
                            this.pinBounds = new Rectangle(bounds2.x, bounds2.y + (0.4f * f2), bounds2.width, f2 * 0.6f);
                        } else if (i4 == 2) {
                            Rectangle bounds3 = this.ballBounds;
                            float f3 = bounds3.height;
                            this.ballBounds = new Rectangle(bounds3.x, bounds3.y + (0.4f * f3), bounds3.width, f3 * 0.6f);
                            Rectangle bounds4 = this.pinBounds;
                            this.pinBounds = new Rectangle(bounds4.x, bounds4.y, bounds4.width, bounds4.height * 0.6f);
                        } else if (i4 == 1) {
                            Rectangle bounds5 = this.ballBounds;
                            float f4 = bounds5.width;
                            this.ballBounds = new Rectangle(bounds5.x + (0.4f * f4), bounds5.y, f4 * 0.6f, bounds5.height);
                            Rectangle bounds6 = this.pinBounds;
                            this.pinBounds = new Rectangle(bounds6.x, bounds6.y, bounds6.width * 0.6f, bounds6.height);
                        } else if (i4 == 0) {
                            Rectangle bounds7 = this.ballBounds;
                            this.ballBounds = new Rectangle(bounds7.x, bounds7.y, bounds7.width * 0.6f, bounds7.height);
                            Rectangle bounds8 = this.pinBounds;
                            float f5 = bounds8.width;
                            this.pinBounds = new Rectangle(bounds8.x + (0.4f * f5), bounds8.y, f5 * 0.6f, bounds8.height);
                        }
                    } else {
                        // Other pins use half strips the same way. With equal heights, a ball
                        // moving up meets the pin's upper half only after its bottom edge has
                        // risen past the pin's bottom edge.
                        this.pinBounds = new Rectangle(pinActor3.getX(), pinActor3.getY(), pinActor3.getWidth(), pinActor3.getHeight());
                        int i5 = this.direction;
                        if (i5 == 3) {
                            Rectangle bounds9 = this.ballBounds;
                            this.ballBounds = new Rectangle(bounds9.x, bounds9.y, bounds9.width, bounds9.height * 0.5f);
                            Rectangle bounds10 = this.pinBounds;
                            float f6 = bounds10.height;
                            this.pinBounds = new Rectangle(bounds10.x, bounds10.y + (f6 * 0.5f), bounds10.width, f6 * 0.5f);
                        } else if (i5 == 2) {
                            Rectangle bounds11 = this.ballBounds;
                            float f7 = bounds11.height;
                            this.ballBounds = new Rectangle(bounds11.x, bounds11.y + (f7 / 2.0f), bounds11.width, f7 * 0.5f);
                            Rectangle bounds12 = this.pinBounds;
                            this.pinBounds = new Rectangle(bounds12.x, bounds12.y, bounds12.width, bounds12.height * 0.5f);
                        } else if (i5 == 1) {
                            Rectangle bounds13 = this.ballBounds;
                            float f8 = bounds13.width;
                            this.ballBounds = new Rectangle(bounds13.x + (f8 / 2.0f), bounds13.y, f8 * 0.5f, bounds13.height);
                            Rectangle bounds14 = this.pinBounds;
                            this.pinBounds = new Rectangle(bounds14.x, bounds14.y, bounds14.width * 0.5f, bounds14.height);
                        } else if (i5 == 0) {
                            Rectangle bounds15 = this.ballBounds;
                            this.ballBounds = new Rectangle(bounds15.x, bounds15.y, bounds15.width * 0.5f, bounds15.height);
                            Rectangle bounds16 = this.pinBounds;
                            float f9 = bounds16.width;
                            this.pinBounds = new Rectangle(bounds16.x + (f9 * 0.5f), bounds16.y, f9 * 0.5f, bounds16.height);
                        }
                    }
                    if (this.ballBounds.overlaps(this.pinBounds)) {
                        PinActor pinActor4 = this.currentPin;
                        // Only the first overlapping frame counts; flipped stays set until
                        // resetFlipped runs when the ball enters a pin that is not an end pin.
                        if (!pinActor4.flipped) {
                            if (pinActor4.side == 3) {
                                pinActor4.flipped = true;
                                // A stuck end pin is the start pin: the ball begins on it and
                                // passes over it without stopping.
                                if (!pinActor4.stuck) {
                                    this.ballMoving = false;
                                    this.hitPin = pinActor4;
                                    this.ball.clearActions();
                                    // Snapping the ball to the pin centre makes the stop position
                                    // independent of frame timing.
                                    this.ball.setPosition(this.currentPin.getX() + (this.currentPin.getWidth() * 0.5f), this.currentPin.getY() + (this.currentPin.getHeight() * 0.5f), Align.center);
                                    // On a demonstration run the result is not judged. The hand
                                    // moves onto the pin the ball stopped at, the tap hint appears
                                    // after 0.4 s and taps are accepted after 1.4 s.
                                    if (this.hintRun) {
                                        this.hintRun = false;
                                        showHandHint(this.currentPin);
                                        this.level.hideLabel();
                                        this.currentPin.ringActor.getColor().a = 1.0f;
                                        BaseScreen pinballLevel = this.level;
                                        pinballLevel.wrapDelayed(pinballLevel.host.timer, new Timer.Task() {
                                            @Override
                                            public void run() {
                                                PinballStage.this.enableInput();
                                            }
                                        }, 1.4f);
                                        BaseScreen pinballLevel2 = this.level;
                                        pinballLevel2.wrapDelayed(pinballLevel2.host.timer, new Timer.Task() {
                                            @Override
                                            public void run() {
                                                PinballStage.this.showTapHint();
                                            }
                                        }, 0.4f);
                                    } else {
                                        PinActor pinActor5 = this.hitPin;
                                        PinActor pinActor6 = this.targetPin;
                                        // Stopping on the chosen pin shrinks the ball to nothing
                                        // over 0.3 s. The trailing action then calls
                                        // onTargetReached and returns true, so it runs only once.
                                        if (pinActor5 == pinActor6) {
                                            if (this.tutorial) {
                                                this.level.hideLabel();
                                            }
                                            this.ball.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.3f), new Action() {
                                                @Override
                                                public boolean act(float f) {
                                                    PinballStage.this.onTargetReached();
                                                    return true;
                                                }
                                            }));
                                        } else {
                                            if (this.tutorial) {
                                                this.level.hideLabel();
                                            }
                                            // Any other stop recolours the chosen pin's ring,
                                            // reports a wrong pin and fails the round 0.95 s
                                            // later.
                                            pinActor6.ringActor.setColor(ColorPalette.fromRgb(255.0f, 74.0f, 60.0f));
                                            this.level.onWrongPin();
                                            BaseScreen pinballLevel3 = this.level;
                                            pinballLevel3.wrapDelayed(pinballLevel3.host.timer, new Timer.Task() {
                                                @Override
                                                public void run() {
                                                    PinballStage.this.finishWithFailure();
                                                }
                                            }, 0.95f);
                                        }
                                    }
                                }
                            } else {
                                // Clearing every flag first leaves only the pin just entered
                                // marked, so a pin passed earlier, including the start pin, can
                                // react again if the ball comes back to it.
                                resetFlipped();
                                PinActor pinActor8 = this.currentPin;
                                pinActor8.flipped = true;
                                int i6 = pinActor8.side;
                                if (i6 == 5) {
                                    pinActor8.createPinCircles(this.direction, i6);
                                    // deflect the ball off this wall
                                    int i7 = this.direction;
                                    // Side 5 swaps up with right and down with left: 3→0, 0→3,
                                    // 2→1, 1→2.
                                    if (i7 == 3) {
                                        this.direction = 0;
                                    } else if (i7 == 2) {
                                        this.direction = 1;
                                    } else if (i7 == 1) {
                                        this.direction = 2;
                                    } else if (i7 == 0) {
                                        this.direction = 3;
                                    }
                                    // Re-centring on the wall makes the new move start from the
                                    // cell centre. flipped stays set on this pin, so the overlap
                                    // that remains does not deflect the ball again.
                                    this.ball.setPosition(this.currentPin.getX() + (this.currentPin.getWidth() * 0.5f), this.currentPin.getY() + (this.currentPin.getHeight() * 0.5f), Align.center);
                                    this.currentPin.createSidePin();
                                    // The old move is removed before the new one is queued;
                                    // otherwise both MoveByActions would run together and add up.
                                    this.ball.clearActions();
                                    moveBall();
                                    // The wall sound is skipped on demonstration runs.
                                    if (!this.hintRun) {
                                        SoundManager2.getInstance().playSound(this.level.classId, "soundFX/pinwall_hit.mp3", 1.0f);
                                    }
                                } else if (i6 == 4) {
                                    pinActor8.createPinCircles(this.direction, i6);
                                    // deflect the ball off this wall
                                    int i8 = this.direction;
                                    // Side 4 swaps up with left and down with right: 3→1, 1→3,
                                    // 2→0, 0→2.
                                    if (i8 == 3) {
                                        this.direction = 1;
                                    } else if (i8 == 2) {
                                        this.direction = 0;
                                    } else if (i8 == 1) {
                                        this.direction = 3;
                                    } else if (i8 == 0) {
                                        this.direction = 2;
                                    }
                                    this.ball.setPosition(this.currentPin.getX() + (this.currentPin.getWidth() * 0.5f), this.currentPin.getY() + (this.currentPin.getHeight() * 0.5f), Align.center);
                                    this.currentPin.createSidePin();
                                    this.ball.clearActions();
                                    moveBall();
                                    if (!this.hintRun) {
                                        SoundManager2.getInstance().playSound(this.level.classId, "soundFX/pinwall_hit.mp3", 1.0f);
                                    }
                                } else {
                                    // Plain cells call createOutlinedCircles with the current
                                    // direction and leave the ball's move untouched.
                                    pinActor8.createOutlinedCircles(this.direction);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Dropped after every frame so no rectangle from this frame carries over.
        this.ballBounds = null;
        this.pinBounds = null;
    }

    /**
     * Disposes every pin before the children are removed, then drops all references, including
     * layout. buildGrid cannot run again until a new layout is assigned, and act skips its ball
     * scan while pins is null.
     */
    @Override
    public void clear() {
        if (this.pins != null) {
            for (int i = 0; i < this.pins.size; i++) {
                Array<PinActor> array = this.pins.get(i);
                for (int i2 = 0; i2 < array.size; i2++) {
                    this.pins.get(i).get(i2).dispose();
                }
            }
        }
        super.clear();
        this.ball = null;
        this.pins = null;
        this.pinImages = null;
        this.edgePins = null;
        this.layout = null;
        this.targetPin = null;
        this.hitPin = null;
        this.samplePin = null;
        this.startPin = null;
        this.pinBounds = null;
        this.ballBounds = null;
        this.currentPin = null;
    }

    /**
     * Enables input and arms every end pin except a stuck one, which becomes startPin: its ring is
     * hidden and a pointer image shows the launch direction. Rings go to full alpha except in
     * tutorial steps 0 and 1. In those steps input is turned off again, and a demonstration run
     * starts after 2.3 s (step 0, with start note and label) or after 0.3 s (step 1).
     */
    public void showLaunchPointers() {
        this.inputEnabled = true;
        for (int i = 0; i < this.pins.size; i++) {
            Array<PinActor> array = this.pins.get(i);
            for (int i2 = 0; i2 < array.size; i2++) {
                PinActor pinActor = array.get(i2);
                if (pinActor.side == 3) {
                    if (!this.tutorial || this.tutorialStep > 1) {
                        pinActor.ringActor.getColor().a = 1.0f;
                    }
                    pinActor.armed = true;
                    if (pinActor.stuck) {
                        pinActor.armed = false;
                        PinActor pinActor2 = pinActor;
                        // If several stuck end pins exist, the last one scanned becomes startPin.
                        this.startPin = pinActor2;
                        pinActor2.ringActor.setVisible(false);
                        Image imageActor = new Image(this.level.assets.getSprite("pinball/pinPointer.png", this.scale));
                        this.level.assets.fitActor(imageActor, "pinball/pinPointer.png", this.scale);
                        pinActor2.effectActor = imageActor;
                        imageActor.setOrigin(imageActor.getWidth() / 2.0f, pinActor2.effectActor.getHeight() / 2.0f);
                        pinActor2.addActor(pinActor2.effectActor);
                        // point the arrow in the launch direction
                        if (pinActor2.lives == 1) {
                            // lives holds the launch direction with the same codes as direction. 0
                            // keeps the image as drawn, 1 mirrors it, 2 turns it by -90° and 3
                            // turns it by 90°.
                            pinActor2.effectActor.setScaleX(-1.0f);
                        }
                        if (pinActor2.lives == 2) {
                            pinActor2.effectActor.setRotation(-90.0f);
                        }
                        if (pinActor2.lives == 3) {
                            pinActor2.effectActor.setRotation(90.0f);
                        }
                        imageActor.setPosition(pinActor2.getWidth() * 0.5f, pinActor2.getHeight() * 0.5f, Align.center);
                    }
                }
            }
        }
        if (this.tutorial) {
            int i3 = this.tutorialStep;
            if (i3 <= 1) {
                this.inputEnabled = false;
                if (i3 == 0) {
                    showStartNote();
                    PinballLevel pinballLevel = this.level;
                    pinballLevel.showLabel(pinballLevel.context.getString(R.string.predict_the_ball));
                    BaseScreen pinballLevel2 = this.level;
                    pinballLevel2.wrapDelayed(pinballLevel2.host.timer, new Timer.Task() {
                        @Override
                        public void run() {
                            PinballStage.this.startHintRun();
                        }
                    }, 2.3f);
                } else {
                    BaseScreen pinballLevel3 = this.level;
                    pinballLevel3.wrapDelayed(pinballLevel3.host.timer, new Timer.Task() {
                        @Override
                        public void run() {
                            PinballStage.this.startHintRun();
                        }
                    }, 0.3f);
                }
            }
        }
        if (this.tutorial && this.tutorialStep == 2) {
            BaseScreen pinballLevel4 = this.level;
            pinballLevel4.wrapDelayed(pinballLevel4.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    PinballStage.this.showTapHint();
                }
            }, 0.2f);
        }
    }

    /**
     * Takes firstPin as the pin to judge against and needs startPin from showLaunchPointers. On a
     * real run, memory-mode walls are restored and the start pointer switches to its empty image
     * at reduced alpha. Then a new ball is centred on the start pin, heading in the start pin's
     * lives direction, and the first move is queued.
     */
    public void launchBall() {
        this.targetPin = this.firstPin;
        // Taps stay possible during a real run when aimEnabled is set, and are always off on a
        // demonstration run.
        this.inputEnabled = this.aimEnabled && !this.hintRun;
        if (!this.hintRun) {
            if (this.memoryMode) {
                restoreWalls();
            }
            PinActor pinActor = this.startPin;
            // This image uses the unscaled sprite and fit, unlike the pointer built with
            // this.scale in showLaunchPointers.
            pinActor.effectActor.setDrawable(new TextureRegionDrawable(this.level.assets.getSpriteUnscaled("pinball/pinPointerEmpty.png")));
            this.level.assets.fitActorUnscaled(this.startPin.effectActor, "pinball/pinPointerEmpty.png");
            PinActor pinActor2 = this.startPin;
            pinActor2.effectActor.getColor().a = 0.39215687f;
        }
        Image imageActor = new Image(this.level.assets.getSprite("pinball/pinBall.png", this.scale));
        this.ball = imageActor;
        this.level.assets.fitActor(imageActor, "pinball/pinBall.png", this.scale);
        Actor ballActor = this.ball;
        ballActor.setOrigin(ballActor.getWidth() / 2.0f, this.ball.getHeight() / 2.0f);
        this.ball.setPosition(this.startPin.getX() + (this.startPin.getWidth() * 0.5f), this.startPin.getY() + (this.startPin.getHeight() * 0.5f), Align.center);
        this.direction = this.startPin.lives;
        if (this.hintRun) {
            // A hidden ball still moves and collides, because act tests its bounds, not its
            // visibility.
            this.ball.setVisible(false);
        }
        addActor(this.ball);
        this.ballMoving = true;
        moveBall();
    }

    /**
     * Queues one straight move of getStepDistance in the current direction. The base duration
     * depends on rows (5: 0.6 s, 4: 0.52 s, 3: 0.47 s, any other: 0.55 s) and is divided by
     * TextRenderer's scaleSmall(1f); a demonstration run doubles it. For example, 4 rows with
     * scaleSmall returning 2 give 0.26 s, or 0.52 s on a demonstration run.
     */
    public void moveBall() {
        float f;
        int i = this.rows;
        if (i == 5) {
            f = 0.6f;
        } else if (i == 4) {
            f = 0.52f;
        } else {
            f = i == 3 ? 0.47f : 0.55f;
        }
        float scaleSmall = f / TextRenderer.getInstance().scaleSmall(1.0f);
        if (this.hintRun) {
            scaleSmall *= 2.0f;
        }
        // 0 moves right, 1 left, 3 up, 2 down
        int i2 = this.direction;
        // direction must be one of 0 to 3 for a move to be built.
        MoveByAction moveAction = i2 == 0 ? Actions.moveBy(getStepDistance(), 0.0f, scaleSmall) : i2 == 1 ? Actions.moveBy(-getStepDistance(), 0.0f, scaleSmall) : i2 == 3 ? Actions.moveBy(0.0f, getStepDistance(), scaleSmall) : i2 == 2 ? Actions.moveBy(0.0f, -getStepDistance(), scaleSmall) : null;
        this.ball.addAction(moveAction);
    }

    /**
     * Collects the border end pins, starts the completion poll in act and plays the win sound. The
     * target is marked done at once. Pins after it in clockwise order get createPinCircle 0.023 s
     * apart from 0. The reveal then wraps to the pins before it in 0.034 s steps. With six edge
     * pins and the target at index 2, indexes 3, 4 and 5 fire at 0, 0.023 and 0.046 s, then 0 and
     * 1 at 0.069 and 0.103 s.
     */
    public void animateChainPins() {
        collectEdgePins();
        this.checkingChain = true;
        SoundManager2.getInstance().playWinSound(this.level.classId);
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < this.edgePins.size; i3++) {
            final PinActor pinActor = this.edgePins.get(i3);
            if (pinActor == this.targetPin) {
                // hitRegistered is set for every edge pin here, but scored is set only for the
                // target, so act's poll waits on scored for the rest.
                pinActor.hitRegistered = true;
                pinActor.scored = true;
                i2 = i3;
            }
        }
        // reveal the remaining end points one after another, starting after the target
        float f = 0.0f;
        for (int i4 = i2 + 1; i4 < this.edgePins.size; i4++) {
            final PinActor pinActor2 = this.edgePins.get(i4);
            pinActor2.hitRegistered = true;
            this.level.wrapDelayed(this.level.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    PinActor pinActor3 = pinActor2;
                    pinActor3.createPinCircle();
                }
            }, f);
            // f is passed by value when each task is scheduled, so raising it afterwards gives
            // each task its own start time.
            f = (float) (f + 0.023);
        }
        while (i < i2) {
            final PinActor pinActor3 = this.edgePins.get(i);
            pinActor3.hitRegistered = true;
            this.level.wrapDelayed(this.level.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    PinActor pinActor4 = pinActor3;
                    pinActor4.createPinCircle();
                }
            }, f);
            f = (float) (f + 0.034);
            i++;
        }
    }

    /**
     * Recolours the ring of targetPin; onTargetReached calls it 0.1 s after the target is reached.
     */
    public void flashStartPin() {
        this.targetPin.ringActor.setColor(ColorPalette.fromRgb(127.0f, 255.0f, 14.0f));
    }

    /**
     * Clears flipped on every pin; act calls it when the ball enters a pin that is not an end pin.
     */
    public void resetFlipped() {
        for (int i = 0; i < this.pins.size; i++) {
            Array<PinActor> array = this.pins.get(i);
            for (int i2 = 0; i2 < array.size; i2++) {
                array.get(i2).flipped = false;
            }
        }
    }

    /**
     * The success path runs from act once every edge pin is scored and hitRegistered.
     */
    public void finishWithSuccess() {
        this.level.onSwipe(true);
    }

    /**
     * The failure path runs 0.95 s after the ball stops on a pin other than the chosen one.
     */
    public void finishWithFailure() {
        this.level.onSwipe(false);
    }

    public void collectEdgePins() {
        // end points along the border: top row, right column, bottom row, left column
        this.edgePins = new Array<>();
        Array<PinActor> array = this.pins.get(this.pins.size - 1);
        for (int i = 0; i < array.size; i++) {
            PinActor pinActor = array.get(i);
            if (pinActor.side == 3 && !pinActor.stuck) {
                this.edgePins.add(pinActor);
            }
        }
        // The right column covers only inner rows, from the top down, so its corner cells belong
        // to the top and bottom rows.
        for (int i2 = this.pins.size - 2; i2 >= 1; i2--) {
            Array<PinActor> row = this.pins.get(i2);
            PinActor pinActor2 = row.get(row.size - 1);
            if (pinActor2.side == 3 && !pinActor2.stuck) {
                this.edgePins.add(pinActor2);
            }
        }
        Array<PinActor> array2 = this.pins.get(0);
        // The bottom row is read right to left and stops before column 0.
        for (int i3 = array2.size - 1; i3 >= 1; i3--) {
            PinActor pinActor3 = array2.get(i3);
            if (pinActor3.side == 3 && !pinActor3.stuck) {
                this.edgePins.add(pinActor3);
            }
        }
        // The left column runs upward over the inner rows, so the list ends next to where the top
        // row began.
        for (int i4 = 1; i4 <= this.pins.size - 2; i4++) {
            PinActor pinActor4 = this.pins.get(i4).get(0);
            if (pinActor4.side == 3 && !pinActor4.stuck) {
                this.edgePins.add(pinActor4);
            }
        }
    }

    /**
     * Returns the rings of armed end pins to the 0.4 alpha they were built with.
     */
    public void dimTargets() {
        for (int i = 0; i < this.pins.size; i++) {
            Array<PinActor> array = this.pins.get(i);
            for (int i2 = 0; i2 < array.size; i2++) {
                PinActor pinActor = array.get(i2);
                if (pinActor.side == 3 && pinActor.armed) {
                    pinActor.ringActor.getColor().a = 0.4f;
                }
            }
        }
    }

    // The level's names: game is the level, gridRows/gridCols the grid size, tutorialMode and
    // hintStep the tutorial state, advancedMode the memory round, isLocked a locked tutorial
    // board, aimEnabled whether pins take taps and firstPin the end point the player picked.
    // buildGrid takes them over.
    public PinballLevel game;
    public int gridRows;
    public int gridCols;
    public boolean tutorialMode;
    public int hintStep;
    public boolean advancedMode;
    public boolean isLocked;
    public boolean aimEnabled;
    public PinActor firstPin;

    /**
     * Copies the level's names into the fields the rest of the class reads, with active as the
     * inverse of isLocked. aimEnabled and firstPin are not copied; launchBall reads them directly
     * at launch time.
     */
    void takeFields() {
        this.level = this.game;
        this.rows = this.gridRows;
        this.columns = this.gridCols;
        this.tutorial = this.tutorialMode;
        this.tutorialStep = this.hintStep;
        this.memoryMode = this.advancedMode;
        this.active = !this.isLocked;
    }

    /**
     * Disposes the pins and drops all references, exactly as clear does.
     */
    public void reset() {
        clear();
    }

    /**
     * Starts the wall pop and the timed pointer flow that follows it.
     */
    public void finishRound() {
        animateWalls();
    }

    public void highlightActivePins() {
        lightAllPins();
    }

    public void clearAimArrow() {
        removeHandHint();
    }

    /**
     * Plays the burst effect centred on the given pin.
     */
    public void spawnFlash(PinActor pinActor) {
        playHitEffect(pinActor);
    }
}
