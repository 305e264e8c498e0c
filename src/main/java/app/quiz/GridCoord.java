/*
 * Holds a mutable row and column pair; matches compares both fields, and a null argument throws
 * NullPointerException.
 */
package app.quiz;

public class GridCoord {
    public int row, col;

    public GridCoord(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public boolean matches(GridCoord other) {
        return this.row == other.row && this.col == other.col;
    }
}
