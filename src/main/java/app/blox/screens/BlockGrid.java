/*
 * A draggable puzzle piece: a scene2d group whose 0/1 shape matrix, taken from the shape generator
 * or from a Shape, decides which cells get a BlockCell tile. buildBoard must run first, because it
 * fixes the anchor, origin and scale and creates the tiles; until then every tile loop finds only
 * nulls and does nothing. The reset, drop, press and intro methods move the group between
 * anchorPosition and a target, clearing earlier actions on the group and its tiles before they
 * start. writeTo and deserialize carry only the three shape indices and the active flag, so a
 * restored piece is rebuilt from the generator's active collections and has no tiles until
 * buildBoard runs again.
 */
package app.blox.screens;

import com.lordenex.blox.android.model.Shape;
import com.lordenex.blox.android.model.ShapesGroup;
import com.lordenex.blox.android.model.event.BloxTargetItem;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import app.theme.ShapeGenerator;
import app.utils.RandomUtil;
import com.badlogic.gdx.scenes.scene2d.Group;

public class BlockGrid extends Group {

    public boolean active;

    public final int columns, rows;
    public final Rectangle gridBounds = new Rectangle();
    public final Rectangle boardBounds = new Rectangle();

    //1 or 0
    public final int[][] cells;
    /**
     * Tiles parallel to cells: non-null only where cells holds 1, and only after buildBoard has
     * run; every loop over it checks for null.
     */
    public final BlockCell[][] blockTiles;

    /**
     * Stored position of the group, copied to the actor with setPosition; the animations move the
     * actor directly and leave this vector as it was.
     */
    public final Vector2 position = new Vector2();
    /**
     * Resting scale of the piece; the intro, hide and show animations settle back to it, while
     * drop, press and dimAllBlocks use full scale 1.
     */
    public final float cellScale = 0.58f;

    public final int collectionIndex, groupIndex, blockIndex;
    /**
     * Home position computed by buildBoard or replaced by setStart; the reset, intro and drop
     * animations return the piece here.
     */
    public final Vector2 anchorPosition = new Vector2();


    public BlockGrid(int collectionIndex, int groupIndex, int blockIndex, boolean active) {
        this.collectionIndex = collectionIndex;
        this.groupIndex = groupIndex;
        this.blockIndex = blockIndex;
        this.active = active;

        // The same lookup decides what deserialize rebuilds, so saved indices only restore the
        // right shape while they still match the active collections.
        ShapesGroup shapesGroup = ShapeGenerator.getInstance().getActiveCollections().get(collectionIndex).getShapesGroups().get(groupIndex);
        this.cells = shapesGroup.getShapes().get(blockIndex).getShape();
        // Columns come from the first row only, so an empty matrix throws here and a ragged one
        // goes unnoticed.
        this.columns = cells[0].length;
        this.rows = cells.length;
        this.blockTiles = new BlockCell[rows][columns];
        setAliases();
    }

    public BlockGrid(Shape shape) {
        this.active = true;
        this.collectionIndex = shape.collectionIndex;
        this.groupIndex = shape.groupIndex;
        this.blockIndex = shape.blockIndex;
        this.cells = shape.getShape();
        this.columns = cells[0].length;
        this.rows = cells.length;
        this.blockTiles = new BlockCell[rows][columns];
        setAliases();
    }

    public void resetDragPosition() {
        // Snaps both the stored position and the actor back to the anchor, with no animation.
        position.set(anchorPosition.x, anchorPosition.y);
        setPosition(position.x, position.y);
    }

    public void placeAndPlayIntro() {
        // Only the stored vector moves here; the actor itself reaches the anchor through the 0.07
        // s move in playIntroAnimation.
        position.set(anchorPosition.x, anchorPosition.y);
        playIntroAnimation();
    }

    /**
     * Copies each non-empty source tile onto the tile at the same row and column here, with mode 2
     * as in placeItem. The loops use the source's size, so this grid must have at least as many
     * rows and columns; positions without a tile here are skipped.
     */
    public void syncBlockStates(BlockGrid source) {
        for (int r = 0; r < source.rows; r++) {
            for (int c = 0; c < source.columns; c++) {
                BlockCell blockCell = source.blockTiles[r][c];
                if (blockCell == null || blockCell.type == 0) continue;
                BlockCell dest = blockTiles[r][c];
                if (dest != null) dest.loadFromItem(blockCell.toTargetItem(), 2);
            }
        }
    }

    public void refreshBlocks() {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                BlockCell blockCell = blockTiles[i][j];
                if (blockCell != null) blockCell.resetTint();
            }
        }
    }

    public void moveBoardTo(Vector2 target) {
        // A lerp factor of 1 lands exactly on target, so this is a plain jump.
        position.lerp(target, 1f);
        setPosition(position.x, position.y);
    }

    public void buildBoard(PuzzleBoard puzzleBoard, Rectangle bounds) {
        this.boardBounds.set(bounds.x, bounds.y, bounds.width, bounds.height);
        setBounds(this.boardBounds.x, this.boardBounds.y, this.boardBounds.width, this.boardBounds.height);

        // Unscaled size of the shape in board cells, e.g. 3 columns with cellSize 60 give width
        // 180.
        gridBounds.set(0, 0, columns * puzzleBoard.cellSize, rows * puzzleBoard.cellSize);

        // Centres the shape in the bounds: with bounds width 300 and grid width 180, offsetX is
        // (300 - 180) * 0.5 = 60.
        float offsetX = (this.boardBounds.width - gridBounds.width) * 0.5f;
        float offsetY = (this.boardBounds.height - gridBounds.height) * 0.5f;

        anchorPosition.set(this.boardBounds.x + offsetX, this.boardBounds.y + offsetY);
        position.set(anchorPosition.x, anchorPosition.y);

        setPosition(position.x, position.y);
        // With the origin at the grid centre, cellScale and the pop animations shrink and grow the
        // piece around its middle.
        setOrigin(gridBounds.width * 0.5f, gridBounds.height * 0.5f);

        setScale(cellScale);
        // Active pieces draw in their own colours and inactive ones faded 0.7 to alpha 0.3: a
        // group passes only its alpha on to its cells. setActive applies the same rule.
        setColor(active ? Color.WHITE.cpy() : new Color(1f, 1f, 1f, 0.3f));

        // Create block tiles
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (cells[r][c] == 1) {
                    // Each tile gets its own variant from 0 to 3, since nextInt(4) excludes 4.
                    int randomIndex = new Random().nextInt(4);
                    blockTiles[r][c] = new BlockCell(puzzleBoard, r, c, randomIndex);

                    blockTiles[r][c].applyFlip(false);
                    addActor(blockTiles[r][c]);
                }
            }
        }
    }

    //================================================================================
    // Core Methods
    //================================================================================

    public void setActive(boolean active) {
        this.active = active;
        setColor(active ? Color.WHITE.cpy() : new Color(1f, 1f, 1f, 0.3f));
    }

    public void resetBlocks() {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                BlockCell blockCell = blockTiles[row][col];
                if (blockCell != null)
                    blockCell.refreshIfPending();
            }
        }
    }

    public void dimAllBlocks() {
        // The group returns to full scale while each tile shrinks to 0.8, so tiles draw at 0.8 of
        // their size rather than 0.58.
        setScale(1);
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                BlockCell blockCell = blockTiles[row][col];
                if (blockCell != null) {
                    blockCell.setScale(0.8f);
                    blockCell.applyFlip(true);
                }
            }
        }
    }

    public void placeItem(BloxTargetItem targetItem) {
        // Picks the target tile by its place in row-major order: filled counts the cells equal to
        // 1, the same cells buildBoard gives tiles, and count runs from 1, so the tile whose count
        // equals 1 + randomIndex(filled) receives the item. Before buildBoard there are no tiles
        // and nothing is placed.
        int filled = countFilledCells();
        int randomIndex = 1 + RandomUtil.randomIndex(filled);
        int count = 0;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                BlockCell blockCell = blockTiles[row][col];
                if (blockCell != null) {
                    count++;
                    if (count == randomIndex) blockCell.loadFromItem(targetItem, 2);
                }
            }
        }
    }

    public void hideBoard() {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                BlockCell blockCell = blockTiles[row][col];
                if (blockCell != null) blockCell.fadeInCell();
            }
        }
        // Scale drops to 0 and pops back: after 0.1 s it grows to cellScale * 1.25 (0.58 * 1.25 =
        // 0.725) in 0.14 s, then settles at 0.58 in another 0.14 s.
        setScale(0);
        addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(cellScale * 1.25f, cellScale * 1.25f, 0.14f), Actions.scaleTo(cellScale, cellScale, 0.14f)));
    }

    public void showBoard() {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                BlockCell blockCell = blockTiles[row][col];
                if (blockCell != null) blockCell.fadeInSlow();
            }
        }
        // Same pop as hideBoard but it starts after 0.4 s, so it ends at 0.68 s rather than 0.38
        // s.
        setScale(0);
        addAction(Actions.sequence(Actions.delay(0.40000004f), Actions.scaleTo(cellScale * 1.25f, cellScale * 1.25f, 0.14f), Actions.scaleTo(cellScale, cellScale, 0.14f)));
    }

    public void scaleOutBoard() {
        // Shrinks to nothing in 0.14 s without removing the actor or clearing earlier actions.
        addAction(Actions.scaleTo(0, 0, 0.14f));
    }

    void writeTo(DataOutputStream out) throws IOException {
        // Four values in a fixed order; deserialize must read them back in exactly this order.
        out.writeInt(collectionIndex);
        out.writeInt(groupIndex);
        out.writeInt(blockIndex);
        out.writeBoolean(active);
    }

    static BlockGrid deserialize(DataInputStream in) throws IOException {
        // Java evaluates arguments left to right, so the three readInt calls fill collectionIndex,
        // groupIndex and blockIndex in the order writeTo wrote them.
        return new BlockGrid(in.readInt(), in.readInt(), in.readInt(), in.readBoolean());
    }

    //================================================================================
    // Animations
    //================================================================================

    private void playIntroAnimation() {
        // Clears running group and tile actions first, so an earlier drop or press sequence can't
        // keep moving the piece.
        clearAllActions();
        // The move to the anchor and the scale to cellScale take 0.07 s while the first runnable
        // grows every tile as the parallel starts; the flip back to false runs only after both
        // finish.
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveTo(anchorPosition.x, anchorPosition.y, 0.07f),
                        Actions.scaleTo(cellScale, cellScale, 0.07f),
                        new RunnableAction() {
                            @Override
                            public void run() {
                                for (int row = 0; row < rows; row++) {
                                    for (int col = 0; col < columns; col++) {
                                        BlockCell blockCell = blockTiles[row][col];
                                        if (blockCell != null) blockCell.grow();
                                    }
                                }
                            }
                        }),
                new RunnableAction() {
                    @Override
                    public void run() {
                        for (int row = 0; row < rows; row++) {
                            for (int col = 0; col < columns; col++) {
                                BlockCell blockCell = blockTiles[row][col];
                                if (blockCell != null) blockCell.applyFlip(false);
                            }
                        }
                    }
                }
        ));
    }

    public void playDropAnimation(Vector2 dragPosition) {
        clearAllActions();

        // Tiles flip first; then the group snaps to the anchor and moves to dragPosition in 0.01
        // s, followed by a bounce to 1.1 and back to 1 of 0.06 s each.
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                BlockCell blockCell = blockTiles[row][col];
                if (blockCell != null) blockCell.applyFlip(true);
            }
        }

        addAction(Actions.sequence(
                Actions.moveTo(anchorPosition.x, anchorPosition.y, 0f),
                Actions.moveTo(dragPosition.x, dragPosition.y, 0.01f),
                Actions.scaleTo(1.1f, 1.1f, 0.06f),
                Actions.scaleTo(1f, 1f, 0.06f)
        ));
    }

    public void playPressAnimation(Vector2 position) {
        clearAllActions();
        // The move, the scale to 1 and each tile's slideToSlot start together, using the parameter
        // rather than the position field; removeActor runs once the 0.1 s parallel ends and takes
        // the piece out of its parent.
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveTo(position.x, position.y, 0.1f),
                        Actions.scaleTo(1, 1, 0.1f),
                        Actions.run(() -> {
                            for (int row = 0; row < rows; row++) {
                                for (int col = 0; col < columns; col++) {
                                    BlockCell blockCell = blockTiles[row][col];
                                    if (blockCell != null) blockCell.slideToSlot();
                                }
                            }
                        })
                ),
                Actions.removeActor(this)
        ));
    }

    //================================================================================
    // Helper Methods
    //================================================================================

    int countFilledCells() {
        // Counts the shape matrix, not the tiles, so the result is the same before and after
        // buildBoard.
        int count = 0;
        for (int row = 0; row < rows; row++)
            for (int col = 0; col < columns; col++)
                if (cells[row][col] == 1) count++;
        return count;
    }

    public void clearAllActions() {
        // Clears the group and every tile, so a new animation doesn't run on top of an old one.
        clearActions();
        for (int row = 0; row < rows; row++)
            for (int col = 0; col < columns; col++) {
                BlockCell blockCell = blockTiles[row][col];
                if (blockCell != null)
                    blockCell.clearActions();
            }
    }

    public boolean isCell(int row, int col) {
        // No range check: a row or col outside the matrix throws.
        return cells[row][col] == 1;
    }

    // Names the board reads: the grid size and the three shape indices in constructor order.
    public int colCount, rowCount, shapeId, colorId, styleId;

    /**
     * Copies the final fields into the alias fields, so it has to run at the end of each
     * constructor, after cells, rows and columns are set.
     */
    private void setAliases() {
        colCount = columns;
        rowCount = rows;
        shapeId = collectionIndex;
        colorId = groupIndex;
        styleId = blockIndex;
    }

    public void setup(PuzzleBoard puzzleBoard, Rectangle bounds) {
        buildBoard(puzzleBoard, bounds);
    }

    public void setStart(Vector2 start) {
        // Only the anchor changes; prepare or resetDragPosition must follow for the piece to move
        // there.
        anchorPosition.set(start);
    }

    /**
     * Puts the piece at its start point.
     */
    public void prepare() {
        resetDragPosition();
    }

    public void copyFrom(BlockGrid source) {
        syncBlockStates(source);
    }

    /**
     * Flies the piece onto the board and removes it there.
     */
    public void moveTo(Vector2 target) {
        playPressAnimation(target);
    }

    public void setAlpha(float alpha) {
        // Writes alpha straight into the group's colour, which every tile draws with; setActive
        // and buildBoard overwrite it.
        getColor().a = alpha;
    }
}
