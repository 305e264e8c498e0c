/*
 * A board cell drawn as a scene2d Image, holding a tile's attributes (type, color, texture), a
 * primary and an override cell type, and state flags. Its look comes from tintFor and drawableFor,
 * which ask the GameScreen for a theme color and for a sprite from the game layer; the load and
 * copy methods set attributes and cell type, then reapply that look. The animation methods queue
 * actions delayed by queueIndex and, when they finish, pass the cell to the game layer or the
 * overlay and return it to empty. writeTo and readFrom store the same fields in the same order,
 * chosen by the game mode.
 */
package app.blox.screens;

import app.game.GameLayer;

import app.saving.Saveable;

import app.theme.ThemeColors;

import com.lordenex.blox.android.model.event.BloxLevelCell;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.lordenex.blox.gdx.layers.base.BloxLevelLayer;

import com.badlogic.gdx.graphics.Color;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import screens.GemGoalScreen;

import app.game.GameScreen;
import com.badlogic.gdx.utils.Scaling;

public class BlockCell extends Image implements Saveable {
    /**
     * Home slot in board coordinates, set once in the constructor; swapInFrom, moveFrom and
     * slideToSlot put the actor back here.
     */
    public final Vector2 position;
    public int column;
    public int row;
    public int variant;

    public int type;
    public int color;
    public int texture;

    public int spawnIndex;
    /**
     * Place in an animation queue, -1 when not queued. The staggered methods wait queueIndex *
     * 0.038 + 0.1 seconds, so index 5 starts after 0.29 s, and they set it back to -1 when their
     * action runs.
     */
    public int queueIndex;

    public boolean swapped;
    public boolean selected;
    public boolean animating;
    public boolean matched;
    public boolean locked;
    public boolean flashing;

    /**
     * Two-level cell type read through getCellType; the values 0 to 3 pick the tint in tintFor,
     * and the cell counts as empty only when both are 0.
     */
    private int primaryType;
    private int overrideType;

    /**
     * Source of the game layer (sprites, pause state, game mode), the theme id and the overlay for
     * every look and hand-off below.
     */
    private final GameScreen stage;

    /**
     * Same as the four-argument form with variant 0.
     */
    BlockCell(PuzzleBoard board, int row, int column) {
        this(board, row, column, 0);
    }

    /**
     * The column sets x and the row sets y. With cellSize 50, column 3 and row 2, the cell sits at
     * (150,100), drawn innerSize wide.
     */
    BlockCell(PuzzleBoard board, int row, int column, int v) {
        this(board.game, row, column,
            column * board.cellSize, row * board.cellSize,
            board.innerSize, v);
    }

    /**
     * Flags and geometry are set before the look, and stage is assigned before tintFor or
     * drawableFor can read it. The three type setters leave the cell empty, so it starts with the
     * clear type-0 tint and sprite.
     */
    BlockCell(GameScreen instance, int row, int column, float x, float y, float size, int v) {
        this.position = new Vector2();
        this.queueIndex = -1;
        this.swapped = false;
        this.selected = false;
        this.animating = false;
        this.matched = false;
        this.locked = false;
        this.flashing = false;
        stage = instance;

        position.set(x, y);
        this.column = column;
        this.row = row;
        variant = v;

        setSize(size, size);
        setBounds(x, y, size, size);
        setPosition(x, y);
        // Alignment 1 is the center, so the scale actions below shrink and grow the cell about its
        // middle.
        setOrigin(1);
        setScale(1);
        setScaling(Scaling.fit);

        setType(0);
        setPrimaryType(0);
        setOverrideType(0);

        setColor(currentTint());
        setDrawable(currentDrawable());
    }

    private TextureRegionDrawable currentDrawable() {
        return drawableFor(this.getCellType());
    }

    /**
     * The game layer receives this cell as well as the type, so the sprite is chosen per cell and
     * not by type alone.
     */
    private TextureRegionDrawable drawableFor(int type) {
        return stage.getGameLayer().getSpriteFor(this, type);
    }

    private Color currentTint() {
        return tintFor(this.getCellType());
    }

    private Color tintFor(int type) {
        // Type 0 is clear, so an empty cell shows the board, its shading and lines under it; 1 is
        // theme stone gray, and 2 and 3 are shade. Any other type falls back to white.
        switch (type) {
            case 0:
                return Color.CLEAR.cpy();
            case 1:
                return ThemeColors.stoneGrayColor(stage.getThemeStore().getThemeId());
            case 2:
            case 3:
                return Color.GRAY.cpy();
        }
        return Color.WHITE.cpy();
    }

    /**
     * Loops until clearActions: wait 0.1 s, raise alpha to 1 over 0.3 s, lower it to 0 over 0.3 s,
     * so one cycle takes 0.7 s.
     */
    private void pulseHighlight() {
        addAction(Actions.forever(
            Actions.sequence(
                Actions.delay(0.1f),
                Actions.alpha(1.0f, 0.3F),
                Actions.alpha(0.0f, 0.3F)
            )
        ));
    }

    /**
     * Starts the endless pulse after 0.4 s.
     */
    private void startShake() {
        addAction(Actions.sequence(Actions.delay(0.4F), Actions.run(() -> pulseHighlight())));
    }

    /**
     * The primary type takes the other cell's effective type, so its override is flattened in,
     * while this cell's own override is kept. setColor(int) only stores the color attribute;
     * setColor(Color) sets the actor tint, here taken from the other cell.
     */
    public void copyFrom(BlockCell block) {
        setPrimaryType(block.getCellType());
        setType(block.type);
        setColor(block.color);
        setTexture(block.texture);
        setColor(block.currentTint());
        setDrawable(block.currentDrawable());
    }

    // A non-zero override type takes precedence over the primary type
    public int getCellType() {
        return overrideType != 0 ? overrideType : primaryType;
    }

    /**
     * Carries only type, color and texture; the cell type and flags are left out.
     */
    public BloxTargetItem toTargetItem() {
        BloxTargetItem item = new BloxTargetItem();
        item.setType(type);
        item.setColor(color);
        item.setTexture(texture);
        return item;
    }

    /**
     * Does nothing unless selected. clearActions stops the pulse from startSelect before the tint
     * goes back to white and the cell is hidden.
     */
    public void clearSelection() {
        if (selected) {
            selected = false;
            clearActions();
            setColor(Color.WHITE.cpy());
            setVisible(false);
        }
    }

    /**
     * Same test as getCellType() == 0, read straight from the fields.
     */
    public boolean isEmpty() {
        return primaryType == 0 && overrideType == 0;
    }

    public void setPrimaryType(int primaryType) {
        this.primaryType = primaryType;
    }

    public void setOverrideType(int overrideType) {
        this.overrideType = overrideType;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the color attribute only; the actor tint is set through the Color overload.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setTexture(int texture) {
        this.texture = texture;
    }

    /**
     * Shows the type-1 tint without changing the cell type or sprite.
     */
    public void showSelected() {
        setColor(tintFor(1));
        setVisible(true);
    }

    /**
     * setColor replaces alpha as well, so alpha is zeroed after it; the cell stays unseen until
     * the pulse raises alpha from 0.5 s on (the 0.4 s wait plus the pulse's own 0.1 s).
     */
    public void startSelect() {
        selected = true;
        setVisible(true);
        setColor(ThemeColors.warmGrayColor(stage.getThemeStore().getThemeId()));
        getColor().a = 0;
        startShake();
    }

    /**
     * Flipped gives primary type 3 at scale 0.8; not flipped gives type 2 and leaves the scale as
     * it is. An override, if set, still decides the look.
     */
    public void applyFlip(boolean flipped) {

        if (flipped) {
            setScale(0.8F);
        }
        setPrimaryType(flipped ? 3 : 2);
        setColor(currentTint());
        setDrawable(currentDrawable());
    }

    /**
     * Takes the other cell's variant and attributes, clears the override and sets primary type 2,
     * then snaps back to the home slot at scale 1 with every running action stopped. The type-2
     * tint and sprite appear only after 0.1 s, so the old look shows until then.
     */
    public void swapInFrom(BlockCell block) {
        variant = block.variant;
        swapped = true;
        setType(block.type);
        setColor(block.color);
        setTexture(block.texture);
        setOverrideType(0);
        setPrimaryType(2);
        setPosition(position.x, position.y);
        setScale(1.0F);
        clearActions();
        addAction(Actions.sequence(
            Actions.delay(0.1f),
            Actions.run(() -> {
                setColor(tintFor(2));
                setDrawable(drawableFor(2));
            })
        ));
    }

    /**
     * Copies variant and attributes but leaves both cell types as they are. The type-3 look is
     * applied at alpha 0, so the cell stays unseen until an action raises alpha.
     */
    public void moveFrom(BlockCell block) {
        variant = block.variant;
        setType(block.type);
        setColor(block.color);
        setTexture(block.texture);
        setColor(tintFor(3));
        setDrawable(drawableFor(3));
        setPosition(position.x, position.y);
        setScale(1.0F);
        getColor().a = 0.0F;
    }

    /**
     * The look follows cellType directly, not getCellType, so an override already set is not
     * reflected in the tint or sprite.
     */
    public void loadFromCell(BloxLevelCell cell, int cellType) {
        setPrimaryType(cellType);
        setType(cell.getType());
        setColor(cell.getColor());
        setTexture(cell.getTexture());
        setColor(tintFor(cellType));
        setDrawable(drawableFor(cellType));
    }

    /**
     * Applies the type-3 look whatever the cell type is; resetTint and showDisabled do the same.
     */
    public void refreshTint() {
        setColor(tintFor(3));
        setDrawable(drawableFor(3));
    }

    /**
     * Refreshes only when the primary type is 2; currentTint still lets a non-zero override win.
     */
    public void refreshIfPending() {
        if (primaryType == 2) {
            setColor(currentTint());
            setDrawable(currentDrawable());
        }
    }

    /**
     * Sets matched and the primary type, and draws the type given here at full scale; the override
     * is left as it is.
     */
    public void markMatched(int cellType) {
        matched = true;
        setPrimaryType(cellType);
        setScale(1.0F);
        setColor(tintFor(cellType));
        setDrawable(drawableFor(cellType));
    }

    /**
     * Override 1 makes getCellType return 1 until it is cleared; the look is not refreshed here.
     */
    public void markPending() {
        setOverrideType(1);
    }

    public void resetTint() {
        setColor(tintFor(3));
        setDrawable(drawableFor(3));
    }

    /**
     * Only a primary type of 2 gets override 3; the look is not refreshed here.
     */
    public void markOverride() {
        if (primaryType == 2) {
            setOverrideType(3);
        }
    }

    public void showNeutral() {
        setColor(tintFor(2));
        setDrawable(drawableFor(2));
    }

    public void selectCell() {
        selected = true;
    }

    public void showDisabled() {
        setColor(tintFor(3));
        setDrawable(drawableFor(3));
    }

    /**
     * Sets primary type 2 and redraws, then shrinkOut leaves it transparent for 0.25 s and fades
     * it in over 0.2 s.
     */
    public void resetToFirst() {
        setPrimaryType(2);
        setColor(currentTint());
        setDrawable(currentDrawable());
        shrinkOut();
    }

    /**
     * Same steps as loadFromCell, with the attributes taken from a target item.
     */
    public void loadFromItem(BloxTargetItem item, int cellType) {
        setPrimaryType(cellType);
        setType(item.getType());
        setColor(item.getColor());
        setTexture(item.getTexture());
        setColor(tintFor(cellType));
        setDrawable(drawableFor(cellType));
    }

    /**
     * A locked cell leaves the queue at once with no hand-off. Otherwise, after the staggered
     * delay, a paused game layer with a GemGoalScreen overlay gets the cell flown to the board, an
     * unpaused GameLayer gets onBlockSelected, and the queue flags clear in every case.
     */
    public void animateTo() {
        if (locked) {
            this.queueIndex = -1;
            this.animating = false;
            return;
        }
        this.addAction(Actions.sequence(
            Actions.delay(queueIndex * 0.038f + 0.1f),
            Actions.run(() -> {
                if (stage.getGameLayer().isPaused) {
                    if (stage.getOverlay() instanceof GemGoalScreen) {
                        ((GemGoalScreen) stage.getOverlay()).flyItemToBoard(this);
                    }

                } else if (stage.getGameLayer() instanceof GameLayer) {
                    ((GameLayer) stage.getGameLayer()).onBlockSelected(BlockCell.this);
                }
                this.queueIndex = -1;
                this.animating = false;
            })
        ));
    }

    /**
     * The flashing guard stops a second call from stacking another pulse; only resetAttributes
     * clears it. The cell shrinks to half size over 0.15 s, switches to the type-2 look at its
     * smallest, then grows back over 0.15 s.
     */
    public void pulseAndRecolor() {
        if (flashing) return;
        flashing = true;
        addAction(Actions.sequence(
            Actions.scaleTo(0.5f, 0.5f, 0.15f),
            Actions.run(() -> {
                setColor(tintFor(2));
                setDrawable(drawableFor(2));
            }),
            Actions.scaleTo(1.0f, 1.0f, 0.15f)
        ));

    }

    /**
     * resetFlags empties the cell type at once, while queueIndex, which it leaves alone, still
     * sets the delay. The cell then shrinks to 0 and fades out together over 0.2 s before
     * resetCell.
     */
    public void dropAndReset() {
        resetFlags();
        addAction(Actions.sequence(
            Actions.delay(queueIndex * 0.038f + 0.1f),
            Actions.parallel(
                Actions.scaleTo(0.0f, 0.0f, 0.2f),
                Actions.alpha(0.0f, 0.2f)
            ),
            Actions.run(() -> {
                this.queueIndex = -1;
                this.animating = false;
                this.resetCell();
            })
        ));
    }

    public void collectCell() {
        // Only the cell types and selection are cleared here; type, color and texture survive
        // until resetCell, so spawnIceBlock still sees them.
        resetFlags();
        addAction(Actions.sequence(
            Actions.delay(queueIndex * 0.038f + 0.1f),
            Actions.run(() -> {
                if (stage.getGameLayer() instanceof BloxLevelLayer)
                    ((BloxLevelLayer) stage.getGameLayer()).spawnIceBlock(this);
                getColor().a = 0.0f;
                this.queueIndex = -1;
                this.animating = false;
                this.resetCell();
            })
        ));
    }

    /**
     * Same hand-off as animateTo but with no locked check; the cell is then hidden at once by
     * scale 0 and alpha 0, and resetCell restores scale 1.
     */
    public void collectWithShrink() {
        resetFlags();
        addAction(Actions.sequence(
            Actions.delay(queueIndex * 0.038f + 0.1f),
            Actions.run(() -> {
                if (stage.getGameLayer().isPaused) {
                    if (stage.getOverlay() instanceof GemGoalScreen) {
                        ((GemGoalScreen) stage.getOverlay()).flyItemToBoard(this);
                    }

                } else if (stage.getGameLayer() instanceof GameLayer) {
                    ((GameLayer) stage.getGameLayer()).onBlockSelected(BlockCell.this);
                }

                setScale(0.0f);
                getColor().a = 0.0f;
                this.queueIndex = -1;
                this.animating = false;
                this.resetCell();
            })
        ));
    }

    /**
     * Pops from scale 0 to 1 over 0.14 s after 0.05 s; alpha is not changed.
     */
    public void fadeInCell() {
        setScale(0.0f);
        addAction(Actions.sequence(
            Actions.delay(0.05f),
            Actions.scaleTo(1.0f, 1.0f, 0.14f)
        ));
    }

    /**
     * Same pop as fadeInCell, started after 0.35 s.
     */
    public void fadeInSlow() {
        setScale(0.0f);
        addAction(Actions.sequence(
            Actions.delay(0.35000002F),
            Actions.scaleTo(1.0f, 1.0f, 0.14f)
        ));
    }

    /**
     * Stops other actions, shows the cell and raises alpha to 1 over 0.15 s.
     */
    public void hideCell() {
        setVisible(true);
        clearActions();
        addAction(Actions.fadeIn(0.15f));
    }

    /**
     * Both paths stop other actions, fade out over 0.15 s and then hide the actor; the non-reverse
     * path waits 0.025 s first.
     */
    public void animateFlip(boolean reverse) {
        clearActions();
        if (reverse) {
            addAction(Actions.sequence(Actions.fadeOut(0.15f), Actions.visible(false)));
            return;
        }
        addAction(Actions.sequence(Actions.delay(0.025f), Actions.fadeOut(0.15f), Actions.visible(false)));
    }

    /**
     * Stops other actions and returns to the home slot and full scale together over 0.1 s.
     */
    public void slideToSlot() {
        clearActions();
        addAction(Actions.parallel(
            Actions.moveTo(position.x, position.y, 0.1f),
            Actions.scaleTo(1.0f, 1.0f, 0.1f)
        ));
    }

    /**
     * Snaps the scale to exactly 1 once the 0.07 s tween ends.
     */
    public void grow() {
        clearActions();
        addAction(Actions.sequence(
            Actions.scaleTo(1.0f, 1.0f, 0.07f),
            Actions.run(() -> setScale(1.0f))
        ));
    }

    /**
     * Starts transparent and fades in over 0.2 s; shrinkOut does the same after a 0.25 s wait.
     */
    public void fadeOutCell() {
        getColor().a = 0.0f;
        addAction(Actions.fadeIn(0.2f));
    }

    public void shrinkOut() {
        getColor().a = 0.0f;
        addAction(Actions.sequence(Actions.delay(0.25f), Actions.fadeIn(0.2f)));
    }

    /**
     * This returns the cell to empty: scale 1, variant 0, clear type-0 look. It does not touch
     * animating or queueIndex.
     */
    public void resetCell() {
        // Both cell types become 0, so isEmpty is true, and flashing is cleared so pulseAndRecolor
        // can run again.
        resetFlags();
        resetAttributes();
        setScale(1.0F);
        variant = 0;
        setColor(tintFor(0));
        setDrawable(drawableFor(0));
    }

    /**
     * Reads back the writeTo layout: primary type and variant, then three attributes, locked and
     * matched only when the game mode is non-zero. The mode must match the one used when writing
     * or the stream goes out of step. Override, swapped and selected are not stored, and the look
     * is not refreshed.
     */
    @Override
    public void readFrom(final DataInputStream inputStream) throws IOException {
        primaryType = inputStream.readInt();
        variant = inputStream.readInt();
        if (stage.getGameLayer().gameMode != 0) {
            type = inputStream.readInt();
            color = inputStream.readInt();
            texture = inputStream.readInt();
            locked = inputStream.readBoolean();
            matched = inputStream.readBoolean();

        }
    }

    @Override
    public void writeTo(final DataOutputStream outputStream) throws IOException {
        outputStream.writeInt(primaryType);
        outputStream.writeInt(variant);
        if (stage.getGameLayer().gameMode != 0) {
            outputStream.writeInt(type);
            outputStream.writeInt(color);
            outputStream.writeInt(texture);
            outputStream.writeBoolean(locked);
            outputStream.writeBoolean(matched);
        }
    }

    /**
     * Clears only animating; queueIndex keeps its value.
     */
    public void clearPending() {
        animating = false;
    }

    /**
     * Only an unselected cell goes white and hidden, and unlike clearSelection its actions keep
     * running.
     */
    public void restoreIfNotSelected() {
        if (!selected) {
            setColor(Color.WHITE.cpy());
            setVisible(false);
        }
    }

    /**
     * Clears the cell types and selection without touching attributes or the look.
     */
    public void resetFlags() {
        setPrimaryType(0);
        setOverrideType(0);
        swapped = false;
        selected = false;
    }

    public void clearOverride() {
        setOverrideType(0);
        swapped = false;
    }

    /**
     * setColor(0) is the int overload, so this zeroes the color attribute, not the tint.
     */
    public void resetAttributes() {
        setType(0);
        setColor(0);
        setTexture(0);
        matched = false;
        locked = false;
        flashing = false;
    }

    // Forms the board calls.

    /**
     * The hidden layer shows where a dropped piece lands, in the shade look.
     */
    public void showPlaced() {
        showNeutral();
    }

    /**
     * The locked flag does not enter tintFor, so the refresh only reapplies the current look;
     * animateTo skips locked cells.
     */
    public void lockCells() {
        locked = true;
        refreshTheme();
    }

    public void unlock() {
        locked = false;
        refreshTheme();
    }

    /**
     * Re-reads the tint and sprite of the current type, for a new theme.
     */
    public void refreshTheme() {
        setColor(currentTint());
        setDrawable(currentDrawable());
    }
}
