package game.level;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * One word (or line of text) of a sentence card: the label sits in a container so it can be
 * scaled and rotated about its centre.
 */
public class LevelNode extends Container<Label> {

    public LevelNode(Label label) {
        super(label);
        setTransform(true);
    }
}
