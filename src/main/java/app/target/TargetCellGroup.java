/*
 * Horizontal row of TargetCells, one per target item from EventManager, built by buildCells() once
 * the group has its size. The other methods loop over the first count cells, skipping nulls. They
 * apply a change either to all cells or to each cell whose item isEquals the given one, so several
 * cells can match one item. Each returns early when no cells were built. writeTo stores count and
 * then each cell's record, and readFrom reads those records back only into a row of the same
 * length.
 */
package app.target;

import app.blox.util.BloxLayout;
import app.game.GameScreen;
import app.saving.Saveable;
import app.theme.EventManager;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.utils.Align;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public class TargetCellGroup extends HorizontalGroup implements Saveable{
    /**
     * large sets cell size and font; collected picks between counting down by one and reading the
     * count from ServiceHub.
     */
    private final boolean collected, large;
    private final GameScreen context;

    private TargetCell[] cells;
    /**
     * Number of cells, equal to cells.length once the row is built.
     */
    private int count;
    
    public TargetCellGroup(GameScreen context, boolean large, boolean collected){
        this.context = context;
        this.large = large;
        this.collected = collected;
    }

    /**
     * Schedules the change on every matching cell, not just the first; delayOffset lets callers
     * stagger it.
     */
    public void advanceItem(BloxTargetItem item, float delayOffset){
        if (cells == null || cells.length == 0) return;
        for(int ii = 0; ii < count; ii++){
            if(cells[ii] == null) continue;
            if (cells[ii].item.isEquals(item)){
                cells[ii].scheduleDecrement(delayOffset, collected);
            }
        }
    }

    /**
     * Returns the first matching cell's bounds. With no match it falls back to cells[0], and then
     * to an empty Vector2.
     */
    public Vector2 getItemBounds(BloxTargetItem item) {
        if (cells == null || cells.length == 0) return new Vector2();
        for(int ii = 0; ii < count; ii++){
            if(cells[ii] == null) continue;
            if (cells[ii].item.isEquals(item))
                return cells[ii].getItemBounds();
        }
        // no matching cell: fall back to the first one
        if (cells[0] != null) return cells[0].getItemBounds();
        else return new Vector2();
    }
    
    public TargetCell[] getCells(){
        return cells;
    }

    public float getTotalWidth(){
        if(cells == null || cells.length == 0) return 0f;
        // Treats every cell as the same width; for example, 5 cells 60 wide with 45 spacing give
        // (60 + 45) * 5 = 525.
        return (cells[0].getWidth() + getSpace()) * count;
    }

    public void buildCells(){
        List<BloxTargetItem> targetItemList;
        setOrigin(1);
        align(Align.center);
        
        if(collected)
            targetItemList = EventManager.getSharedInstance().getTargetItems();
        else targetItemList = EventManager.getSharedInstance().getTargetItems();
        
        // Sets count and allocates cells in one step; an empty item list leaves a zero-length
        // array, which the other methods treat as unbuilt.
        cells = new TargetCell[count = targetItemList.size()];
        float sizeFactor = large ? 0.95f : 0.85f;
        // Icons are 95% of the board cell size in large rows and 85% otherwise.
        float iconSize = BloxLayout.getCellSize(context) * sizeFactor;
        // Rows of more than 5 items get tighter spacing, 0.55 instead of 0.75 of the icon size;
        // for a 60-unit icon that is 33 rather than 45.
        if (count > 5)
            space(iconSize * 0.55f);
        else space(iconSize * 0.75f);
        for(int ii = 0; ii < count; ii++){
            TargetCell cell = new TargetCell(context, targetItemList.get(ii), large);
            // Each cell is as tall as the row, so TargetCell.build can place the icon above centre
            // and the count below it.
            cell.setSize(iconSize, getHeight());
            cell.build();
            addActor(cell);
            cells[ii] = cell;
        }
    }

    /**
     * Sets every cell's count back to its target and hides its visuals.
     */
    public void resetCells(){
        if (cells == null || cells.length == 0) return;
        for(int ii = 0; ii < count; ii++){
            if(cells[ii] == null) continue;
            cells[ii].reset();
        }
    }

    /**
     * Only unhides the icon; unlike refreshItem, it leaves the count label as it is.
     */
    public void showItemImage(BloxTargetItem item) {
        if (cells == null || cells.length == 0) return;
        for(int ii = 0; ii < count; ii++){
            if(cells[ii] == null) continue;
            if (cells[ii].item.isEquals(item))
                cells[ii].getItemImage().setVisible(true);
        }
    }

    public void showAllItemImages(){
        if (cells == null || cells.length == 0) return;
        for(int ii = 0; ii < count; ii++){
            if(cells[ii] == null) continue;
            cells[ii].getItemImage().setVisible(true);
        }
    }

    public void applyTint(final int theme){
        if(cells == null || cells.length == 0)return;
        for(int ii = 0; ii < count; ii++){
            if(cells[ii] == null) continue;
            cells[ii].applyTint(theme);
        }
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // The count is always read; on a mismatch, the cell records that follow are left unread in
        // the stream.
        int cellCount = in.readInt();
        // saved state is only applied when the cell count still matches
        if(count == cellCount){
            for(int ii = 0; ii < count; ii++){
                cells[ii].readFrom(in);
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        // Writes count first, so readFrom can check it against the rebuilt row.
        out.writeInt(count);
        for(int ii = 0; ii < count; ii++){
            cells[ii].writeTo(out);
        }
    }

    // The names the tutorial overlay (screens.GemGoalScreen) calls.

    /**
     * Counts a collected item down on every matching cell after the given delay.
     */
    public void updateItem(BloxTargetItem item, float delay) {
        advanceItem(item, delay);
    }

    /**
     * A flown copy of the item has landed: the matching cells show their icon and count again.
     */
    public void refreshItem(BloxTargetItem item) {
        if (cells == null || cells.length == 0) return;
        for(int ii = 0; ii < count; ii++){
            if(cells[ii] == null) continue;
            if (cells[ii].item.isEquals(item))
                cells[ii].refresh();
        }
    }
}
