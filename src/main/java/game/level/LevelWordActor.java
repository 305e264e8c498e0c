package game.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * One word of a LinerText: its label in a container, plus the flags the layout and the level
 * screens keep on it. targetPosition is the word's centre as the layout placed it.
 */
public class LevelWordActor extends Container<Label> {
    public Vector2 targetPosition;
    public int groupIndex;
    public boolean selected;
    public boolean failed;
    public boolean matched;
    public boolean highlighted;
    public boolean linked;
    public boolean blank;

    public LevelWordActor(Label label) {
        super(label);
    }
}
