/*
 * Holds a start and an end vector, with no behavior.
 */
package app.quiz;
import com.badlogic.gdx.math.Vector2;

public class PointPair {
    public Vector2 start, end;
}
