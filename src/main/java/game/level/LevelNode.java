package game.level;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A label the level screens place, scale and fade as one actor. The container is transformed, so
 * setOrigin and setScale act on the label it holds.
 */
public class LevelNode extends Container<Label> {

    public LevelNode(Label label) {
        super(label);
        setTransform(true);
        setSize(label.getPrefWidth(), label.getPrefHeight());
    }
}
