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
}
