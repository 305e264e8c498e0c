package app.quiz;

import android.graphics.PointF;

/**
 * Pairs a grid cell with a screen point; every field starts unset.
 */
public class TilePosition {
    public int row, col;
    public PointF position;

    /** Grid column and row as PathReverseScreen picks and compares them. */
    public int gridX, gridY;
}
