package moves;

/**
 * One step of the cube level plan: the side to use, how many moves it lasts, and whether it
 * raises the level.
 */
public class PlanStep {
    public int side;
    public int count;
    public boolean levelUp;
}
