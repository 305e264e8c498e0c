/*
 * Lays out the puzzle's tiles: a grid of one Offset per row and column is built from the level's
 * size, a tile is created only where the cells list holds that position, and the tiles are then
 * shifted so their bounding box sits centred in this group. Shape 39 uses a square grid with
 * 1.03-block spacing; any other shape uses a hexagonal one whose columns step 0.78 of a block
 * width. initialize must run after level, cells and actionTarget are set, and refreshLayout or
 * updateScaledSize after any rescale so the scaled size stays current.
 */
package board;

import app.talbelor.BoardScreen;

import com.alrilin.gdx.utils.AssetCache;

import com.badlogic.gdx.graphics.Color;

import app.quiz.Offset;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import ui.liner.WordActor;

import app.utils.AppConstants;

import java.util.ArrayList;

/**
 * Responsible to generate the holder for all items in the puzzle
 */
public class BoardScene extends WordActor {

    public BoardScreen level;
    /**
     * Occupied positions, dx being the row and dy the column; a null list yields a board with no
     * tiles.
     */
    public ArrayList<Offset> cells;
    /**
     * One tile per occupied cell, in row-major order, filled by createBlocks.
     */
    public ArrayList<BlockSprite> blocks;
    /**
     * One Offset per slot, whether occupied or not.
     */
    public ArrayList<ArrayList<Offset>> grid;
    public int blockCount;
    /**
     * Colour given to every tile and passed along with each touch to the particle spawn.
     */
    public Color actionTarget;
    public boolean locked;
    public boolean turnaraound;
    public boolean parentBoard;
    public boolean selectable;
    public float contentWidth;
    public float contentHeight;
    public float scaledWidth;
    public float scaledHeight;
    public int selectedIndex;

    public BoardScene() {
        setTouchable(Touchable.disabled);
    }

    /**
     * The order matters: createBlocks walks the grid built first, and layoutBlocks recentres the
     * tiles createBlocks made; each call starts fresh grid and blocks lists.
     */
    public void initialize() {
        grid = new ArrayList<ArrayList<Offset>>();
        blocks = new ArrayList<BlockSprite>();
        createGrid();
        createBlocks();
        layoutBlocks();
    }

    public void createGrid() {
        for (int i = 0; i < level.rows; i++) {
            ArrayList<Offset> row = new ArrayList<Offset>();
            for (int j = 0; j < level.columns; j++) {
                Offset offset=new Offset();
                offset.dx = i;
                offset.dy = j;
                row.add(offset);
            }
            grid.add(row);
        }
    }

    public void createBlocks() {
        int shapeType=level.gameType;

        String textRegion = AssetCache.AssetPaths.hexaHexBlock;
        // shape 39 uses square blocks on a plain grid
        if (shapeType==39) {
            textRegion = "squareBlock.png";
        }

        // A template tile drawn at 0.98, never added to the board, sets the spacing unit; real
        // tiles use 0.92120004, leaving a small gap between neighbours.
        BlockSprite mockBlock=new BlockSprite();
        mockBlock.getStyle().imageUp=new TextureRegionDrawable(level.gameHost.createSprite(textRegion,0.98f));
        level.gameHost.drawLabel(mockBlock,textRegion,0.98f);

        float xPos = 0;
        float yPos = 0;
        for (int i = 0; i < grid.size(); i++) {
            ArrayList<Offset> gridRow = grid.get(i);
            for (int j = 0; j < gridRow.size(); j++) {
                BlockSprite blk = null;

                Offset offset = gridRow.get(j);
                if (hasCell(offset.dx, offset.dy)) {
                    blk = new BlockSprite();
                    blk.getStyle().imageUp=new TextureRegionDrawable(level.gameHost.createSprite(textRegion,0.92120004f));

                    level.gameHost.drawLabel(blk, textRegion, 0.92120004f);

                    blk.row = offset.dx;
                    blk.column = offset.dy;
                    blk.setColor(actionTarget);

                    blk.board = this;
                    blk.selected=true;

                }

                // Hex layout example: with a 100 by 80 template, column 3 of row 1 lands at x 3 ×
                // 78 = 234 and y -80 - 40 = -120.
                float offsetX = mockBlock.getWidth() * (0.78f);
                float offsetY = -mockBlock.getHeight() * 0.5f;

                // odd columns are shifted down by half a block
                if (j % 2 == 0) {
                    offsetY = 0;
                }

                if (shapeType==39) {
                    offsetX = mockBlock.getWidth() * (1.03f);
                    offsetY = 0;
                }

                if (blk != null) {
                    blk.setPosition(xPos, yPos + offsetY, Align.center);
                    blk.onCreated();
                    // Index 0 puts each new tile behind the ones added before it in draw order.
                    addActorAt(0, blk);
                    blocks.add(blk);
                }

                // The step is taken for empty slots too, so holes keep their place in the layout.
                xPos += offsetX;
            }
            xPos = 0;
            // Rows go downward from y 0; layoutBlocks later moves the whole shape into view.
            if (shapeType==39) {
                yPos -= mockBlock.getHeight() * 1.03;
            } else {
                yPos -= mockBlock.getHeight();
            }
        }
    }

    /**
     * Finds the bounding box of the visible tiles' centres, widens it by half a tile on each side
     * using the last visible tile's size, stores it as the content size, then moves every tile,
     * hidden ones too, by the offset that centres that box in this group.
     */
    public void layoutBlocks() {
        float minX = AppConstants.baseScale;
        float minY = AppConstants.debugFlags;
        float maxX = 0;
        float maxY = 0;
        float blkWidth = 0;
        float blkHeight = 0;
        for (int i = 0; i < blocks.size(); i++) {
            BlockSprite block=blocks.get(i);
            if (block.isVisible() == false) {
                continue;
            }
            blkWidth = block.getWidth();
            blkHeight = block.getHeight();
            if (i == 0) {
                maxY = block.getY(Align.center);
            }
            if (i == 0) {
                minX = block.getX(Align.center);
            }
            if (block.getX(Align.center) < minX) {
                minX = block.getX(Align.center);
            }
            if (block.getX(Align.center) > maxX) {
                maxX = block.getX(Align.center);
            }
            if (block.getY(Align.center) < minY) {
                minY = block.getY(Align.center);
            }
            if (block.getY(Align.center) > maxY) {
                maxY = block.getY(Align.center);
            }
        }
        // Example: centres spanning x 0 to 234 with 92-wide tiles give a box from -46 to 280, 326
        // wide; in a 400-wide group the shift is 200 - 163 + 46 = 83, placing the box from 37 to
        // 363.
        minX = minX - blkWidth * 0.5f;
        minY = minY - blkHeight * 0.5f;
        maxX = maxX + blkWidth * 0.5f;
        maxY = maxY + blkHeight * 0.5f;

        final float nr_width = maxX - minX;
        final float nr_height = maxY - minY;
        contentHeight = nr_height;
        contentWidth = nr_width;
        float viewW = getWidth() * 0.5f;
        float viewH = getHeight() * 0.5f;
        float centeredW = viewW - nr_width * 0.5f;
        float centeredH = viewH - nr_height * 0.5f;
        centeredW = centeredW - minX;
        centeredH = centeredH - minY;

        for (int i = 0; i < blocks.size(); i++) {
            BlockSprite block=blocks.get(i);
            block.setPosition(block.getX(Align.center) + centeredW, block.getY(Align.center) + centeredH, Align.center);
        }

        updateScaledSize();

    }

    /**
     * Linear scan of cells on every lookup; duplicate entries change nothing, the first match
     * returns true.
     */
    public boolean hasCell(int row, int column) {
        if (cells != null) {
            for (int i = 0; i < cells.size(); i++) {
                Offset offset = cells.get(i);
                if (offset.dx == row && offset.dy == column) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Reached from a tile's notifyBoard; forwards the tile's position with this board's colour to
     * level.spawnParticle.
     */
    public void onTouchAt(int row, int column) {
        level.spawnParticle(row,column,actionTarget);
    }

    /**
     * Example: a content width of 326 at scale 0.5 gives 163; these values go stale if the scale
     * changes without this being called.
     */
    public void updateScaledSize() {
        scaledWidth = contentWidth * getScaleX();
        scaledHeight = contentHeight * getScaleY();
    }

    public float getContentHeight() {
        return contentHeight;
    }

    public float getScaledHeight() {
        return scaledHeight;
    }

    public float getScaledWidth() {
        return scaledWidth;
    }

    /**
     * Set while a hint is shown on this group; BoardScreen skips such groups when it looks for
     * one it can still move or hint.
     */
    public boolean animating;

    /**
     * Brings the stored scaled size up to date after the group was rescaled.
     */
    public void refreshLayout() {
        updateScaledSize();
    }
}
