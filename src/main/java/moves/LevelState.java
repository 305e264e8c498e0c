package moves;

/**
 * One move of the cube game as CubeScreen records it in its move history: the side, the allowed
 * directions and marks, the delay and the kind of move.
 */
public class LevelState {
    public int side;
    public int altSide;
    public int altDir;
    public int altDir2;
    public int sideUp;
    public int sideDown;
    public int sideLeft;
    public int sideRight;
    public float delay;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean altEnabled;
    public boolean altEnabled2;
    public boolean bonus;
    public boolean flagged;
    public boolean paired;
    public boolean plain;
    public boolean wide;
}
