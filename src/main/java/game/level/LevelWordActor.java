package game.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A word as LinerText lays it out: the centre it should move to, and the flags the text markup
 * gives it (highlighted run, XXX blank, linked group) or the game's dots show (selected, matched,
 * failed). LinerText and the games name the same word state differently; {@link #syncNode()}
 * copies each value from the side that writes it.
 */
public class LevelWordActor extends NodeActor {
    public Vector2 targetPosition;
    public boolean highlighted;
    public boolean blank;
    public boolean linked;
    public boolean selected;
    public boolean matched;
    public boolean failed;

    public LevelWordActor(Label label) {
        super(label);
    }

    /**
     * Layout and markup (written by LinerText) go to the node names; fixed and revealed (written
     * by the game) go to the names the dots read.
     */
    public void syncNode() {
        if (targetPosition != null) {
            homePosition = targetPosition;
        }
        isExtra = highlighted;
        isTypo = linked;
        isSelected = blank;
        selected = isFixed;
        failed = isRevealed;
    }

    /**
     * A submitted word is no longer the blank of the sentence.
     */
    @Override
    public void submitAnswer(app.screens.PuzzleScreen owner, boolean correct, int lineMode) {
        blank = false;
        super.submitAnswer(owner, correct, lineMode);
    }
}
