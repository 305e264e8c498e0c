/*
 * Builds and animates one answer tile on a LevelScreen. Once the level sets `game` and the
 * `ShapeCell`, `loadShape` (through `activate`) adds the main image and sizes the tile to it, then
 * adds an optional title label, spin or tilt from the cell, the level colour, and the shadow and
 * border labels. `appear` staggers `animateIn` by a random delay, and its pop-in ends by setting
 * `touchable`, which gates `handleTap`. A tap clears `touchable`, tells the screen and tints the
 * tile black or red. After a grow-and-vanish timeline it runs the correct or wrong answer
 * callback, then removes the tile. `animateResult` and `animateOut` are the other ways the tile
 * leaves the stage, and both end in `remove`.
 */
package app.cube;

import android.graphics.PointF;

import app.talbelor.LevelScreen;
import app.quiz.ShapeCell;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;

import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Scaling;

public class ShapeTile extends Button {
    /**
     * Supplies `shapeId`, `edgeType`, `colorIndex`, `spinDirection` and `tilt`; it must be set
     * before `loadShape`.
     */
    public ShapeCell level;
    public LevelScreen game;
    /**
     * Ready-for-tap gate, separate from scene2d's own touchable setting. `markSolved` sets it when
     * `animateIn` finishes; `handleTap` and `animateOut` clear it.
     */
    public boolean touchable;
    /**
     * Selects the mirrored image files by adding "f" after the shape number.
     */
    public boolean mirrored;
    /**
     * Marks the tile that answers the round; `handleTap` uses it to choose both the tint and the
     * callback.
     */
    public boolean correct;

    String imageName;

    /**
     * Main shape image; the `setColor` override tints it too, so it must exist before any
     * `setColor` call.
     */
    Image shapeImage;
    Image titleLabel;
    Image nameLabel;
    Image borderLabel;

    float screenWidth;
    float screenHeight;

    public ShapeTile(String name) {
        super(new Button.ButtonStyle());

        this.imageName = name;
    }

    /**
     * Shadow goes behind all children (index 0): dark, mostly transparent, centred at 45 % of the
     * height. The border goes on top at the centre. Both use unscaled regions, unlike PuzzleTile.
     */
    public void addShapeLabels() {
        String lettername = getShapeImageName();
        nameLabel = new Image(game.assets.getRegion(lettername));
        game.assets.prepareImage(nameLabel, lettername);
        nameLabel.setColor(ColorPalette.darkColor);
        nameLabel.getColor().a = 0.13725491f;
        nameLabel.setPosition(getWidth() *0.5f, getHeight() * 0.45f, Align.center);
        addActorAt(0, nameLabel);

        String lettername2 = getBorderImageName();
        borderLabel = new Image(game.assets.getRegion(lettername2));
        game.assets.prepareImage(borderLabel, lettername2);
        borderLabel.setPosition(getWidth() *0.5f, getHeight() * 0.5f, Align.center);
        addActor(borderLabel);
    }

    public void addTitleLabel() {
        // The title image comes from under unique/ with the edge suffix. It is placed by its
        // bottom-left corner, offset by half its size, so its centre matches the tile's.
        titleLabel = new Image(game.assets.getRegion(getTitleImageName()));
        game.assets.prepareImage(titleLabel, getTitleImageName());
        titleLabel.setScaling(Scaling.fit);
        titleLabel.getColor().a = 0.6666667f;
        titleLabel.setPosition(getWidth() *0.5f - titleLabel.getWidth()/2.0f, getHeight() *0.5f - titleLabel.getHeight()/2.0f);
        addActor(titleLabel);
    }

    public void markSolved() {
        touchable = true;
    }

    /**
     * Indices 0 to 4 map to fixed colours; any other index falls back to the palette default.
     */
    public Color getLevelColor() {
        switch (level.colorIndex) {
            case 1:
                return Color.valueOf("#fbbf00");
            case 2:
                return Color.valueOf("#aeefbd");
            case 3:
                return Color.valueOf("#be59c6");
            case 4:
                return Color.valueOf("#02b0db");
            case 0:
                return Color.valueOf("#f7603f");
            default:
                return ColorPalette.getDefaultColor();
        }
    }

    String getBorderImageName() {
        String name = String.format(Locale.ENGLISH, "bordshape%d", level.shapeId);
        if (mirrored) {
            name = String.format(Locale.ENGLISH,"%sf", name);
        }
        return name + ".png";
    }

    String getShapeImageName() {
        String name = String.format(Locale.ENGLISH, "bshape%d", level.shapeId);
        if (mirrored) {
            name = String.format("%sf", name);
        }
        return name + ".png";
    }

    /**
     * Example: `shapeId` 5, mirrored, `edgeType` 3 gives unique/shape5fc.png. `edgeType` 0, or any
     * value outside 1 to 4, adds no letter.
     */
    String getTitleImageName () {
        String name = String.format(Locale.ENGLISH,  "unique/shape%d", level.shapeId);
        if (mirrored) {
            name = String.format(Locale.ENGLISH,"%sf", name);
        }

        int edge = level.edgeType;
        if (edge == 1) {
            name += "l";
        } else if (edge == 3) {
            name += "c";
        } else if (edge == 2) {
            name += "s";
        } else if (edge == 4) {
            name += "d";
        }

        return name + ".png";
    }

    @Override
    public void setColor(Color t) {
        super.setColor(t);
        shapeImage.setColor(t);
    }

    /**
     * Needs `game` and `level`. The order matters: `shapeImage` is made before any `setColor`, and
     * the tile takes the image's size before the title and shape labels centre on it.
     */
    public void loadShape() {
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();

        shapeImage = new Image(new Sprite(game.assets.getRegion(imageName)));
        game.assets.prepareImage(shapeImage, imageName);
        shapeImage.setScaling(Scaling.fit);
        shapeImage.setPosition(getWidth() / 2 - shapeImage.getWidth() / 2, getHeight() / 2 - shapeImage.getHeight() / 2);
        add(shapeImage);

        setSize(shapeImage.getWidth(), shapeImage.getHeight());

        if (level.edgeType != 0) {
            addTitleLabel();
        }

        // `spinDirection` 1 or 2 starts an endless spin; other nonzero values reach `spin` but add
        // nothing.
        if (level.spinDirection != 0) {
            spin();
        }

        // `tilt` 1 rotates by 30 degrees, and any other nonzero value by -30.
        if (level.tilt != 0) {
            if (level.tilt == 1) {
                setRotation(30.0f);
            } else {
                setRotation(-30.0f);
            }
        }

        setColor(getLevelColor());
        addShapeLabels();
    }

    /**
     * Scales the tile in, then lets it accept taps.
     */
    public void animateIn() {
        // Runs a 0.14 s overshoot to 1.25, a 0.14 s settle to 0.98, then `markSolved`.
        Tween a1 = Tween.to(this, 2, 0.14f)
                .target(1.25f, 1.25f).ease(TweenEquations.easeOutCubic);

        Tween a2 = Tween.to(this, 2, 0.14f)
                .target(0.98f, 0.98f).ease(TweenEquations.easeInCubic);

        Tween a4 = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> actionBase) {
                markSolved();
            }
        });

        Timeline.createSequence()
                .push(a1)
                .push(a2)
                .push(a4)
                .start(game.tweenManager);
    }

    public void startDelayedAnimation() {
        // `randomInt(50)` / 100 × 0.55 s; a return of 40 gives 0.4 × 0.55 = 0.22 s.
        float rnd = (RandomUtil.randomInt(50) / 100.0f) * 0.55f;
        game.wrapDelayed(game.host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateIn();
            }
        }, rnd);
    }

    /**
     * A full turn every 5 s, forever: positive `rotateBy` for 1, negative for 2. The action adds
     * to the actor's rotation, so it combines with any tilt `loadShape` sets afterwards.
     */
    public void spin() {
        if (level.spinDirection == 1) {
            addAction(Actions.forever(Actions.rotateBy(360.0f, 5.0f)));
        } else if (level.spinDirection == 2) {
            addAction(Actions.forever(Actions.rotateBy(-360.0f, 5.0f)));
        }
    }

    public void animateOut () {
        // Cleared first, so a tap during the 0.1 s shrink is ignored.
        touchable = false;
        Tween a2 = Tween.to(this, 2, 0.1f)
                .target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);

        Tween a4 = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> actionBase) {
                remove();
            }
        });

        Timeline.createSequence()
                .push(a2)
                .push(a4)
                .start(game.tweenManager);
    }

    public void animateResult(boolean correct) {
        // Steps shared by both outcomes: a 0.14 s grow to 1.4, then a 0.14 s settle to 1.3.
        Tween a1 = Tween.to(this, 2, 0.14f)
                .target(1.4f, 1.4f).ease(TweenEquations.easeOutCubic);

        Tween b1 = Tween.to(this, 2, 0.14f)
                .target(1.3f, 1.3f)
                .ease(TweenEquations.easeInCubic);

        // Shake targets are absolute x positions taken when `animateResult` is called, 8 % of the
        // width either side. For example, x 100 and width 50 give 104 and 96.
        Tween b2 = Tween.to(this, 1, 0.04f)
                .target(getX() + getWidth() * 0.08f, getY());
        Tween b3 = Tween.to(this, 1, 0.04f)
                .target(getX() - getWidth() * 0.08f, getY());

        Tween b4 = Tween.to(this, 1, 0.02f)
                .target(getX() - getWidth() * 0.04f, getY());
        Tween b5 = Tween.to(this, 1, 0.02f)
                .target(getX() + getWidth() * 0.04f, getY());

        // `b6` plays the wide shake with `repeat(2, 0)`.
        Timeline b6 = Timeline.createSequence()
                .push(b2)
                .push(b3)
                .repeat(2, 0.0f);

        Timeline b7 = Timeline.createSequence()
                .push(b2)
                .push(b3)
                .repeat(5, 0.0f);

        // Final 0.15 s shrink to zero, before `a3` removes the tile.
        Tween timer = Tween.to(this, 2, 0.15f)
                .target(0.0f, 0.0f)
                .ease(TweenEquations.easeInCubic);
        Tween  a3 = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> actionBase) {
                remove();
            }
        });

        Tween a4 = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> actionBase) {
                game.onResultShown();
            }
        });

        // Lost-round sequence: grow, settle, shake, a 0.7 s tween with no target that holds the
        // timeline, `onResultShown`, a 0.1 s hold, shrink, then remove.
        BaseTween action = Timeline.createSequence()
                .push(a1)
                .push(b1)
                .push(b6)
                .push(Tween.to(this, -1, 0.7f))
                .push(a4)
                .push(Tween.to(this, -1, 0.1f))
                .push(timer)
                .push(a3);

        // A won round uses the same steps plus a second wide shake block after `b6`, built from
        // fresh tweens.
        if (correct) {
            Timeline seq = Timeline.createSequence()
                    .push(a1)
                    .push(b1)
                    .push(b6)
                    .push(Timeline.createSequence()
                            .push(Tween.to(this, 1, 0.04f)
                                    .target(getX() + getWidth() * 0.08f, getY()))
                            .push(Tween.to(this, 1, 0.04f)
                                    .target(getX() - getWidth() * 0.08f, getY()))
                            .repeat(2, 0.0f))
                    .push(Tween.to(this, -1, 0.7f))
                    .push(a4)
                    .push(Tween.to(this, -1, 0.1f))
                    .push(timer)
                    .push(a3);

            action = seq;
        }

        action.start(game.tweenManager);

        // The tile and `shapeImage` turn black at once. Then `shapeImage` alone fades back to the
        // level colour over 0.6 s while the timeline runs.
        setColor(ColorPalette.getBlack());
        Color currentColor = getLevelColor();
        shapeImage.addAction(Actions.color(currentColor, 0.6f));
    }

    public void handleTap() {
        if (touchable) {
            touchable = false;
            // The screen hears of the tap at once; the answer callbacks wait until the tile has
            // shrunk.
            game.onTileTapped();

            game.tapPoint = new PointF(getX() + (getWidth() / 2.0f), getY() + (getHeight() /2.0f));
            SoundManager2.getInstance().playSound(
                    game.context, "soundFX/pop0.mp3", 0.6f);
            // Black for the answer tile, overridden with a red for any other tile.
            setColor(ColorPalette.getBlack());
            if (!correct) {
                setColor(Color.valueOf("#d33a20"));
            }

            // A 0.1 s grow to 1.25 and a 0.1 s shrink to zero come before `b` and the final
            // `remove`.
            Tween a1 = Tween.to(this, 2, 0.1f)
                    .target(1.25f, 1.25f).ease(TweenEquations.easeOutCubic);
            Tween a2 = Tween.to(this, 2, 0.1f)
                    .target(0.0f, 0.0f).ease(TweenEquations.easeInCubic);

            Tween a3 = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> actionBase) {
                    game.onCorrectAnswer();
                    game.removeTile(ShapeTile.this);
                }
            });
            // `b` is the correct-answer callback, which also calls `game.removeTile` with this
            // tile. It is swapped for `onWrongAnswer` when the tile is not the answer.
            Tween b = a3;
            if (!correct) {
                b = Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> actionBase) {
                        game.onWrongAnswer();
                    }
                });
            }

            Tween a4 = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> actionBase) {
                    remove();
                }
            });

            Timeline.createSequence()
                    .push(a1)
                    .push(a2)
                    .push(b)
                    .push(a4)
                    .start(game.tweenManager);
        }
    }

    // The level screen's names for the tile's steps.
    public void setEnabled(boolean enabled) {
        // Inverts the flag into scene2d's disabled state; the `touchable` field is separate.
        setDisabled(!enabled);
    }

    public void appear() {
        // Random stagger before the pop-in.
        startDelayedAnimation();
    }

    public void onTapped() {
        handleTap();
    }

    public void disappear() {
        animateOut();
    }

    /** Builds the tile's shape, labels and colour once the level set its cell (loadShape spins it). */
    public void activate() {
        loadShape();
    }

    /** Shows the answer tile's result: the longer shake when the round was won. */
    public void setHighlighted(boolean won) {
        animateResult(won);
    }
}
