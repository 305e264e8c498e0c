package app.quiz;

/**
 * Both ends use the same point type that LetterTile.getCenter returns.
 */
public class PointPair {
    public g4.k_2 start, end;
}
