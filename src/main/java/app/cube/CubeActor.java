package app.cube;

import app.talbelor.CubeScreen;

import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;

import java.util.Locale;

import app.font.DeviceFlags;
import moves.LevelState;

/**
 * The cube of the cube game (level 17). It rolls in from a direction, shows the rule of the
 * current move (state2) as words on its face and coloured marks on its sides, and runs down the
 * four edge bars over the move's delay. When they are gone the move was not swiped and the screen
 * resolves it through scheduleAdvance. Direction codes: 1 up, 2 down, 3 right, 4 left; mark codes
 * 1 blue, 2 red, 3 yellow, 4 green.
 */
public class CubeActor extends Group {
    public CubeScreen host;
    public LevelState state2;
    /** Set once the rule of the current move is on screen; swipes count only then. */
    public boolean finished;
    boolean locked;
    boolean suppressSound;
    int cubeIndex, moveDirection;
    float barDuration;
    final Group container = new Group();
    final Face face = new Face();
    Image barTop, barRight, barBottom, barLeft;
    Image markUp, markDown, markLeft, markRight;
    Group pointerUp, pointerDown, pointerLeft, pointerRight;
    VerticalGroup lines;
    Timer.Task rollTask;

    /** The cube picture; its drawable is swapped frame by frame while the cube rolls. */
    public static class Face extends Widget {
        public Drawable drawable;

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (drawable == null) {
                return;
            }
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            if (drawable instanceof TransformDrawable && getRotation() != 0f) {
                ((TransformDrawable) drawable).draw(batch, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            } else {
                drawable.draw(batch, getX(), getY(), getWidth(), getHeight());
            }
        }
    }

    public CubeActor() {
        container.setTouchable(Touchable.disabled);
        container.addActor(face);
        addActor(container);
    }

    public Face getImage() {
        return face;
    }

    public Group getContainer() {
        return container;
    }

    public void placeAt(float x, float y, int align) {
        setPosition(x, y, align);
    }

    public float getCenterX(int align) {
        return getX(align);
    }

    public float getCenterY(int align) {
        return getY(align);
    }

    /**
     * Builds the face, bars, side marks, rule lines and pointers at the size the screen gave the
     * cube. Everything but the face starts hidden.
     */
    public void init() {
        float w = getWidth(), h = getHeight(), t = w * 0.06f;
        container.setSize(w, h);
        face.setSize(w, h);
        face.setOrigin(Align.center);
        barTop = bar("thecube/cubeBarX.png", w * 0.8f, t, w * 0.5f, h - t, Align.top);
        barRight = bar("thecube/cubeBarY.png", t, h * 0.8f, w - t, h * 0.5f, Align.right);
        barBottom = bar("thecube/cubeBarX.png", w * 0.8f, t, w * 0.5f, t, Align.bottom);
        barLeft = bar("thecube/cubeBarY.png", t, h * 0.8f, t, h * 0.5f, Align.left);
        markUp = bar("thecube/cubeBarColorX.png", w * 0.5f, t, w * 0.5f, h + t * 0.5f, Align.bottom);
        markDown = bar("thecube/cubeBarColorX.png", w * 0.5f, t, w * 0.5f, -t * 0.5f, Align.top);
        markLeft = bar("thecube/cubeBarColorY.png", t, h * 0.5f, -t * 0.5f, h * 0.5f, Align.right);
        markRight = bar("thecube/cubeBarColorY.png", t, h * 0.5f, w + t * 0.5f, h * 0.5f, Align.left);
        lines = new VerticalGroup();
        lines.center();
        container.addActor(lines);
        pointerUp = pointer(0f, w * 0.5f, h * 1.175f);
        pointerDown = pointer(180f, w * 0.5f, -h * 0.175f);
        pointerLeft = pointer(90f, -w * 0.175f, h * 0.5f);
        pointerRight = pointer(-90f, w * 1.175f, h * 0.5f);
    }

    Image bar(String name, float width, float height, float x, float y, int align) {
        Image image = new Image(host.gameHost.createSprite(name, 1.8f));
        image.setSize(width, height);
        image.setPosition(x, y, align);
        image.getColor().a = 0f;
        container.addActor(image);
        return image;
    }

    /** A pointer arrow with a check mark, turned to face its direction; shown on a miss. */
    Group pointer(float rotation, float x, float y) {
        Image arrow = new Image(host.gameHost.createSprite("thecube/cubePointer.png", 0.81f));
        host.gameHost.drawLabel(arrow, "thecube/cubePointer.png", 0.81f);
        Image check = new Image(host.gameHost.createSprite("thecube/cubeCheck.png", 0.81f));
        host.gameHost.drawLabel(check, "thecube/cubeCheck.png", 0.81f);
        check.setColor(ColorPalette.getBlack());
        check.setPosition(arrow.getWidth() * 0.5f, arrow.getHeight() * 0.62f, Align.center);
        Group group = new Group();
        group.setSize(arrow.getWidth(), arrow.getHeight());
        group.setOrigin(Align.center);
        group.addActor(arrow);
        group.addActor(check);
        group.setRotation(rotation);
        group.setPosition(x, y, Align.center);
        group.getColor().a = 0f;
        container.addActor(group);
        return group;
    }

    public Color colorFor(int mark) {
        if (mark == 1) return ColorPalette.fromRgb(39f, 184f, 251f);
        if (mark == 3) return Color.YELLOW.cpy();
        if (mark == 4) return ColorPalette.fromRgb(21f, 179f, 0f);
        return Color.RED.cpy();
    }

    public String colorName(int mark) {
        if (mark == 1) return host.context.getString(R.string.blue);
        if (mark == 3) return host.context.getString(R.string.yellow);
        if (mark == 4) return host.context.getString(R.string.green);
        return host.context.getString(R.string.red);
    }

    /** Code 0 is the plain move, answered by not swiping. */
    public String directionName(int side) {
        if (side == 1) return host.context.getString(R.string.cube_up);
        if (side == 2) return host.context.getString(R.string.cube_down);
        if (side == 4) return host.context.getString(R.string.cube_left);
        if (side == 3) return host.context.getString(R.string.cube_right);
        return host.context.getString(R.string.cube_nothing);
    }

    /**
     * Replays the current move without generating a new one, and fades the cube in over 0.22 s.
     */
    public void restartLevel() {
        suppressSound = true;
        launchCube(1);
        container.addAction(Actions.alpha(1f, 0.22f));
    }

    /**
     * Rolls the cube away in the given direction. Unless restartLevel asked for a replay, the
     * screen generates the next move first. Frames cube1..cube17 are stepped every 0.014 s: rolls
     * down and right count up from 1, rolls up and left count down from 17; vertical rolls turn
     * the face by -90 degrees.
     */
    public void launchCube(int direction) {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whosh.mp3", 0.4f);
        locked = true;
        finished = false;
        moveDirection = direction;
        cubeIndex = direction == 2 || direction == 3 ? 1 : 17;
        face.setRotation(direction == 1 || direction == 2 ? -90f : 0f);
        if (suppressSound) {
            suppressSound = false;
        } else {
            host.generateNextMove();
        }
        hideRule();
        if (rollTask != null) {
            rollTask.cancel();
        }
        rollTask = host.host.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                stepRoll();
            }
        }, 0f, 0.014f);
    }

    void stepRoll() {
        // a step the timer had already handed over when the roll ended (or restarted) does nothing
        if (rollTask == null) {
            return;
        }
        boolean forward = moveDirection == 2 || moveDirection == 3;
        if (forward ? cubeIndex <= 17 : cubeIndex > 0) {
            face.drawable = new TextureRegionDrawable(host.gameHost.createSprite(String.format(Locale.ENGLISH, "thecube/cube%d.png", cubeIndex), 1.8f));
            cubeIndex += forward ? 1 : -1;
            return;
        }
        rollTask.cancel();
        rollTask = null;
        showRule();
        host.host.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                host.showHint();
            }
        }, 0.3f);
    }

    void hideRule() {
        for (Image image : new Image[]{barTop, barRight, barBottom, barLeft, markUp, markDown, markLeft, markRight}) {
            image.clearActions();
            image.getColor().a = 0f;
        }
        lines.clearActions();
        lines.getColor().a = 0f;
    }

    /**
     * Shows the rule of state2: "not" once for a flagged move and twice for a bonus move, then a
     * direction and/or a colour, joined by "or" when either answer counts and by "and" when both
     * must hold. The side marks show each direction's colour. After the 0.2 s fades the cube is
     * finished, the screen may show its popups, and the edge bars start running down.
     */
    void showRule() {
        locked = false;
        mark(markUp, state2.sideUp);
        mark(markDown, state2.sideDown);
        mark(markLeft, state2.sideLeft);
        mark(markRight, state2.sideRight);
        lines.clearChildren();
        if (state2.bonus) {
            line(host.context.getString(R.string.not), null);
        }
        if (state2.bonus || state2.flagged) {
            line(host.context.getString(R.string.not), null);
        }
        String join = host.context.getString(state2.paired ? R.string.or : R.string.and);
        if (state2.altEnabled2) {
            line(directionName(state2.side), null);
            line(join, null);
            line(colorName(state2.altDir2), colorFor(state2.altDir2));
        } else if (state2.altEnabled && state2.altSide != 0) {
            line(directionName(state2.altSide), null);
            line(join, null);
            line(colorName(state2.altDir), colorFor(state2.altDir));
        } else if (state2.altEnabled) {
            line(colorName(state2.altDir), colorFor(state2.altDir));
        } else if (state2.paired) {
            line(directionName(state2.side), null);
            line(join, null);
            line(directionName(state2.altSide), null);
        } else {
            line(directionName(state2.side), null);
        }
        lines.pack();
        lines.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        lines.addAction(Actions.fadeIn(0.2f));
        for (Image image : new Image[]{barTop, barRight, barBottom, barLeft}) {
            image.addAction(Actions.fadeIn(0.2f));
        }
        barDuration = state2.delay / 4f;
        host.host.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                finished = true;
                host.checkPopups();
                runDown(0);
            }
        }, 0.2f);
    }

    void mark(Image image, int mark) {
        if (mark != 0) {
            image.setColor(colorFor(mark));
            image.getColor().a = 0f;
            image.addAction(Actions.fadeIn(0.2f));
        }
    }

    void line(String text, Color tint) {
        // The style's font colour is black, which a tint on the label cannot lift, so colour
        // words get a style of their own in their colour.
        Label.LabelStyle style = host.getSkin().get(AssetCache.AssetPaths.cubeLabelStyle, Label.LabelStyle.class);
        if (tint != null) {
            style = new Label.LabelStyle(style.font, tint);
        }
        lines.addActor(new Label(DeviceFlags.getInstance().styled(text), style));
    }

    /**
     * Fades the edge bars out one after another (top, right, bottom, left), each over a quarter of
     * the move's delay. A launch or a miss locks the cube, which stops the chain at its next link;
     * when the last bar is gone the screen resolves the unswiped move.
     */
    void runDown(final int index) {
        if (locked) {
            return;
        }
        Image[] bars = {barTop, barRight, barBottom, barLeft};
        bars[index].addAction(Actions.sequence(Actions.fadeOut(barDuration), new Action() {
            @Override
            public boolean act(float delta) {
                if (!locked) {
                    if (index < 3) {
                        runDown(index + 1);
                    } else {
                        host.scheduleAdvance();
                    }
                }
                return true;
            }
        }));
    }

    /**
     * A miss: the cube shakes and flashes red, the pointers of the directions that were right
     * show for 1.5 s, then the cube rolls on to the next move. A plain move has no right
     * direction, so it rolls on after 0.5 s.
     */
    public void beginReveal(int step) {
        locked = true;
        finished = false;
        float dx = getWidth() * 0.05f;
        addAction(Actions.sequence(Actions.moveBy(-dx * 0.5f, 0f, 0.03f),
                Actions.repeat(3, Actions.sequence(Actions.moveBy(dx, 0f, 0.04f), Actions.moveBy(-dx, 0f, 0.04f))),
                Actions.moveBy(dx * 0.5f, 0f, 0.03f)));
        Color color = face.getColor().cpy();
        face.addAction(Actions.sequence(Actions.color(ColorPalette.fromRgb(130f, 8f, 8f), 0.3f), Actions.delay(0.4f), Actions.color(color, 0.3f)));
        boolean any = state2.up || state2.down || state2.left || state2.right;
        reveal(pointerUp, state2.up);
        reveal(pointerDown, state2.down);
        reveal(pointerLeft, state2.left);
        reveal(pointerRight, state2.right);
        host.host.gameTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                for (Group pointer : new Group[]{pointerUp, pointerDown, pointerLeft, pointerRight}) {
                    pointer.clearActions();
                    pointer.getColor().a = 0f;
                }
                launchCube(1);
            }
        }, any ? 1.5f : 0.5f);
    }

    void reveal(Group pointer, boolean right) {
        if (right) {
            pointer.addAction(Actions.sequence(Actions.fadeIn(0.14f), Actions.scaleTo(1.1f, 1.1f, 0.14f), Actions.scaleTo(0.9f, 0.9f, 0.07f), Actions.scaleTo(1f, 1f, 0.1f)));
        }
    }
}
