package x5;

import java.util.ArrayList;

import app.blox.screens.BlockCell;

/**
 * The nine cells of one 3x3 group of the Blox board, in row order.
 */
public class CellGroup {

    private final ArrayList<BlockCell> cells = new ArrayList<>();

    public void add(BlockCell cell) {
        cells.add(cell);
    }

    public ArrayList<BlockCell> getCells() {
        return cells;
    }
}
