package app.quiz;

/**
 * The constructor leaves bounds and actor null; they must be assigned before getCenter or any tint
 * call on a trail.
 */
public class LetterTile {
    public String letter;
    public GridCoord gridPos;
    public g4.j_2 bounds;
    public l4.d_2<l4.j_2> actor;
    public boolean highlighted;

    public LetterTile(String letter, GridCoord pos) {
        this.letter = letter;
        this.gridPos = pos;
    }

    /**
     * Midpoint of bounds, for example a=10, c=40, b=0, d=20 gives (30, 10).
     */
    public g4.k_2 getCenter() {
        return new g4.k_2(bounds.a + bounds.c / 2, bounds.b + bounds.d / 2);
    }
}
