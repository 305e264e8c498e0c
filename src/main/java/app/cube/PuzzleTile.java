/*
 * Builds and animates one tappable shape tile for a MissingShapeLevel. The level sets `game`,
 * `shapeId`, `flipped`, `edgeType`, `tier` and `colorIndex`, then calls `loadShape`, which adds
 * the main image, tints it and layers label images whose file names are built from those fields.
 * `scheduleAnimation` waits a short random delay and runs `animateIn`, whose pop-in timeline ends
 * by setting `tapped`, so `handleTap` does nothing until the tile has appeared. `handleTap` clears
 * `tapped`, plays a sound and records the tile centre in `game.tapPoint`. Between its shrink and
 * regrow tweens it reports a match or a miss to the game, chosen from `isAnswer`.
 */
package app.cube;

import android.graphics.PointF;

import app.talbelor.MissingShapeLevel;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AppGlobals;
import com.alrilin.gdx.utils.ColorPalette;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class PuzzleTile extends Button {
    public MissingShapeLevel game;

    /**
     * Selects the mirrored image files: each name builder appends "f" after the shape number when
     * this is set.
     */
    public boolean flipped;
    /**
     * Copied from `isAnswer` in `handleTap` and decides which game callback the tap timeline runs;
     * `setLocked` does not change it.
     */
    public boolean locked;
    /**
     * Acts as the ready-for-tap gate: `markSolved` sets it at the end of `animateIn` and
     * `handleTap` clears it, so further taps are ignored until `markSolved` runs again.
     */
    public boolean tapped;

    public int shapeId;
    /**
     * Picks the suffix of the unique label image: 1 gives l, 2 gives s, 3 gives c, 4 gives d. With
     * 0 no unique label is added; any other value adds the label with no suffix.
     */
    public int edgeType;
    /**
     * At 7 or above the tile is tinted with `getLevelColor` instead of `getColorForIndex`.
     */
    public int tier;
    public int colorIndex;

    /**
     * Main shape image; the `setColor` override tints it together with the tile, so it must exist
     * (made in `loadShape`) before any `setColor` call.
     */
    Image mainLabel;
    Image uniqueLabel;
    Image shapeLabel;
    Image bordLabel;

    String imageName;
    /**
     * Scale passed to the asset loader for every image; the border image uses this plus 0.005, so
     * it draws slightly larger than the shape beneath it.
     */
    public float fontScale = 1.0f;

    public PuzzleTile(String name) {
        super(new Button.ButtonStyle());

        imageName = name;

        // Scene2d applies scale and rotation to a group's children only when the group is drawn
        // with a transform, so this is needed for the tweens to resize the child images.
        setTransform(true);
    }

    /**
     * Default tint for tiles below tier 7: indices 0 to 10 map to fixed colours, and anything
     * else, negatives included, falls back to the palette default.
     */
    private Color getColorForIndex() {
        switch (colorIndex) {
            case 1:
                return Color.valueOf("#fbbf00");
            case 2:
                return Color.valueOf("#aeefbd");
            case 3:
                return Color.valueOf("#78ee31");
            case 4:
                return Color.valueOf("#31abfc");
            case 5:
                return Color.valueOf("#f5fc31");
            case 6:
                return Color.valueOf("#31fc82");
            case 7:
                return Color.valueOf("#40e9f3");
            case 8:
                return Color.valueOf("#f7803f");
            case 9:
                return Color.valueOf("#19e2ff");
            case 10:
                return Color.valueOf("#c1fc31");
            case 0:
                return Color.valueOf("#f7603f");
            default:
                return ColorPalette.getDefaultColor();
        }
    }

    public void addLabels() {
        String lettername = getShapeImageName();
        // Shadow shape, drawn dark and mostly transparent and centred at 45 % of the height so it
        // sits just below centre; `addActorAt(0)` puts it behind every existing child, the main
        // image included.
        shapeLabel = new Image(game.assets.getScaledRegion(lettername, fontScale));
        game.assets.prepareScaledImage(shapeLabel, lettername, fontScale);
        shapeLabel.setColor(ColorPalette.darkColor);
        shapeLabel.getColor().a = 0.13725491f;
        shapeLabel.setPosition(getWidth() *0.5f, getHeight() * 0.45f, Align.center);
        addActorAt(0, shapeLabel);

        String lettername2 = getBorderImageName();
        // The border outline is centred on the tile and added last, so it draws on top of all
        // children.
        bordLabel = new Image(game.assets.getScaledRegion(lettername2, fontScale + 0.005f));
        game.assets.prepareScaledImage(bordLabel, lettername2, fontScale + 0.005f);
        bordLabel.setColor(Color.valueOf("#000000"));
        bordLabel.setPosition(getWidth() *0.5f, getHeight() * 0.5f, Align.center);
        addActor(bordLabel);
    }

    public void addUniqueLabel() {
        String lettername = getUniqueImageName();
        uniqueLabel = new Image(game.assets.getScaledRegion(lettername, fontScale));
        game.assets.prepareScaledImage(uniqueLabel, lettername, fontScale);
        // Keeps the unique label's loaded colour and only lowers its alpha.
        uniqueLabel.getColor().a = 0.627451f;
        uniqueLabel.setPosition(getWidth() *0.5f, getHeight() * 0.5f, Align.center);
        addActor(uniqueLabel);
    }

    public void markSolved() {
        tapped = true;
    }

    /**
     * Fades all three labels out over 0.19 s; the null checks let it run before `loadShape` or
     * when `edgeType` 0 left no unique label.
     */
    public void shakeLabels() {
        if (uniqueLabel != null) {
            uniqueLabel.addAction(Actions.alpha(0, 0.19f));
        }

        if (bordLabel != null) {
            bordLabel.addAction(Actions.fadeOut(0.19f));
        }

        if (shapeLabel != null) {
            shapeLabel.addAction(Actions.fadeOut(0.19f));
        }
    }

    /**
     * Searches only direct children, skipping null actors and unnamed ones. It returns the first
     * whose name equals the argument, or null when none does.
     */
    public Actor findActorByName(String name) {
        for (Actor a: getChildren()) {
            if (a != null) {
                if (a.getName() != null) {
                    if (a.getName().equals(name)) {
                        return a;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Tint for tier 7 and up: indices 0 to 4 have their own colours, and any other index uses the
     * palette default.
     */
    public Color getLevelColor() {
        switch (colorIndex) {
            case 1:
                return Color.valueOf("#fbbf00");
            case 2:
                return Color.valueOf("#40e9f3");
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

    @Override
    public void setColor(Color t) {
        super.setColor(t);
        mainLabel.setColor(t);
    }

    /**
     * With `shapeId` 3 and `flipped` set this gives bordshape3f.png; unflipped it gives
     * bordshape3.png.
     */
    String getBorderImageName() {
        String name = String.format(Locale.ENGLISH, "bordshape%d", shapeId);
        if (flipped) {
            name = String.format(Locale.ENGLISH,"%sf", name);
        }
        return String.format(Locale.ENGLISH, "%s.png", name);
    }

    String getShapeImageName() {
        String name = String.format(Locale.ENGLISH, "bshape%d", shapeId);
        if (flipped) {
            name = String.format(Locale.ENGLISH,"%sf", name);
        }
        return String.format(Locale.ENGLISH, "%s.png", name);
    }

    /**
     * Example: `shapeId` 3, flipped, `edgeType` 1 gives shape3fl.png. `edgeType` 0, or any value
     * outside 1 to 4, leaves the suffix empty and gives shape3f.png.
     */
    public String getUniqueImageName() {
        String name = String.format(Locale.ENGLISH, "shape%d", shapeId);
        if (flipped) {
            name = String.format(Locale.ENGLISH,"%sf", name);
        }
        String type = "";
        if (edgeType == 1) {
            type = "l";
        } else if (edgeType == 3) {
            type = "c";
        } else if (edgeType == 2) {
            type = "s";
        } else if (edgeType == 4) {
            type = "d";
        }

        return String.format(Locale.ENGLISH, "%s%s.png",  name, type);
    }

    /**
     * Needs `game` and the shape fields set first. The main image is placed using the tile's size
     * before `setSize`; the tile then takes the image's size, so the labels added afterwards
     * centre on it.
     */
    public void loadShape() {
        mainLabel = new Image(game.assets.getScaledRegion(imageName, fontScale));
        game.assets.prepareScaledImage(mainLabel, imageName, fontScale);
        mainLabel.setPosition(getWidth() / 2 - mainLabel.getWidth() / 2, getHeight() / 2 - mainLabel.getHeight() / 2);

        add(mainLabel);

        setSize(mainLabel.getWidth(), mainLabel.getHeight());

        setColor(getColorForIndex());

        // Replaces the index colour just applied, so tier 7 and up always ends with the level
        // colour.
        if (tier >= 7) {
            setColor(getLevelColor());
        }

        if (edgeType != 0) {
            addUniqueLabel();
        }

        addLabels();
    }

    /**
     * Scales the tile in around its centre, then lets it accept taps.
     */
    public void animateIn() {
        // Centre origin, so the scale tweens grow and shrink the tile around its middle rather
        // than its corner.
        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);

        Tween b2 = Tween.to(this, 2, 0.14f)
                .target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        Tween b3 = Tween.to(this, 2, 0.14f)
                .target(0.9f, 0.9f).ease(TweenEquations.easeOutCubic);

        Tween a4 = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> actionBase) {
                markSolved();
            }
        });

        // Runs 0.14 s up to 1.1, then 0.14 s down to 0.9, then sets `tapped`, so taps during the
        // pop-in are ignored.
        Timeline.createSequence()
                .push(b2)
                .push(b3)
                .push(a4)
                .start(game.tweenManager);
    }

    public void scheduleAnimation() {
        // The delay is `randomInt(50)` / 100 × 0.55 s; a return of 20 gives 0.2 × 0.55 = 0.11 s,
        // so tiles pop in staggered.
        float rnd = (RandomUtil.randomInt(50) / 100.0f) * 0.55f;
        // Queued on the host's timer through the game's `wrapDelayed`; the pop-in timeline starts
        // only when that task runs.
        game.wrapDelayed(game.host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateIn();
            }
        }, rnd);
    }

    public void handleTap() {
        if (tapped) {
            tapped = false;
            locked = isAnswer;

            // Tile centre in the parent's coordinates, since `getX` and `getY` are relative to the
            // parent.
            game.tapPoint = new PointF(getX() + (getWidth() / 2.0f), getY() + (getHeight() /2.0f));
            SoundManager2.getInstance().playSound(
                    AppGlobals.context, "soundFX/pop0.mp3", 0.6f);

            Tween a1 = Tween.to(this, 2, 0.1f)
                    .target(0.65f, 0.65f).ease(TweenEquations.easeOutCubic);
            Tween a2 = Tween.to(this, 2, 0.1f)
                    .target(0.9f, 0.9f).ease(TweenEquations.easeInCubic);

            Tween a3 = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> actionBase) {
                    game.onShapeMatched();
                }
            });
            // `b` defaults to the match callback and is swapped for the miss callback when the
            // tile is not the answer. It runs between the 0.1 s shrink to 0.65 and the 0.1 s
            // regrow to 0.9.
            Tween b = a3;
            if (!locked) {
                b = Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> actionBase) {
                        game.onShapeMissed();
                    }
                });
            }

            Tween a4 = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> actionBase) {
                    clear();
                    remove();
                }
            });

            Timeline.createSequence()
                    .push(a1)
                    .push(b)
                    .push(a2)
                    .start(game.tweenManager);
        }
    }

    /** Set on the card that answers the round; a tap on it reports a match. */
    public boolean isAnswer;

    /**
     * Same direct-children search as `findActorByName`.
     */
    public Actor findChild(String name) {
        return findActorByName(name);
    }

    /**
     * Changes only the tile's own colour alpha, in place.
     */
    public void setAlpha(float alpha) {
        getColor().a = alpha;
    }

    /** A locked card shows as disabled. */
    public void setLocked(boolean locked) {
        // Only toggles the button's disabled state; the `locked` field keeps whatever `handleTap`
        // set.
        setDisabled(locked);
    }
}
