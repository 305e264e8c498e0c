package app.quiz;

/**
 * One item of the unique-shape level: which shape, its colour and orientation, whether it is
 * mirrored, and its place in the 5 x 5 grid. LevelScreen builds the item pool and grid from these.
 */
public class ShapeCell {
    public int shape;
    public int color;
    public int orientation;
    public int variant;
    public int side;
    public boolean mirrored;
    public boolean answer;
    public int row;
    public int col;

    // The names ShapeTile draws the cell by, set from the fields above by copyToTileFields when
    // the tile takes the cell: shape is the image number, color the tint index (0-4),
    // orientation the edge overlay (0 none, 1-4), variant the spin (0 none, 1 turns +360, 2 turns
    // -360; the hardest mode sets it) and side the tilt (0 none, 1 is +30 degrees, 2 is -30).
    public int shapeId;
    public int colorIndex;
    public int edgeType;
    public int spinDirection;
    public int tilt;

    public void copyToTileFields() {
        shapeId = shape;
        colorIndex = color;
        edgeType = orientation;
        spinDirection = variant;
        tilt = side;
    }
}
