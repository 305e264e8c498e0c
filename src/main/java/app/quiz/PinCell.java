package app.quiz;

/**
 * State of one pin of the pinball level at a grid position, copied into its PinActor when the
 * board is built.
 */
public class PinCell {
    public int row;
    public int col;
    public int state;
    public int lives;
    public boolean stuck;
    public boolean armed;
    public boolean ballInPlay;
    public boolean bumped;
    public boolean checked;
    public boolean flipped;
    public boolean hitRegistered;
    public boolean launched;
    public boolean popped;
    public boolean scored;
}
