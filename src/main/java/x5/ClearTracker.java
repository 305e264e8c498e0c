package x5;

/**
 * What the last placed piece cleared on the Blox board: the kind of clear (1 row, 2 column,
 * 3 group, 4 more than one line, 0 nothing) and the row and column it happened on, from which the
 * board places the score badge.
 */
public class ClearTracker {

    private int clearKind;
    private int row;
    private int column;

    public void reset() {
        clearKind = 0;
        row = 0;
        column = 0;
    }

    public void addRow(int row) {
        this.row = row;
    }

    public void addColumn(int column) {
        this.column = column;
    }

    public void setClearKind(int clearKind) {
        this.clearKind = clearKind;
    }

    public int getClearKind() {
        return clearKind;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
