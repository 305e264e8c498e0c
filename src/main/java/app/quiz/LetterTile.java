/*
 * Ties one letter to its grid coordinate, screen bounds, drawing actor and highlight flag; the
 * constructor sets only the letter and the position.
 */
package app.quiz;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LetterTile {
    public String letter;
    public GridCoord gridPos;
    public Rectangle bounds;
    public Container<Label> actor;
    public boolean highlighted;

    public LetterTile(String letter, GridCoord pos) {
        this.letter = letter;
        this.gridPos = pos;
    }

    /**
     * Needs bounds assigned first; x 10, y 20, width 40, height 60 gives (30, 50).
     */
    public Vector2 getCenter() {
        return new Vector2(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
    }
}
