package game.level;

import app.screens.PuzzleScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A word node of the level text as the typo and brevity games see it: which group it belongs to,
 * whether it is a typo, an extra word, a blank waiting for input, fixed or revealed, and the
 * centre the layout gives it.
 */
public class NodeActor extends LevelNode {
    public int groupIndex;
    public boolean isSelected;
    public boolean isFixed;
    public boolean isRevealed;
    public boolean isTypo;
    public boolean isExtra;
    public boolean isNew;
    public Vector2 homePosition = new Vector2();
    public String pendingText;

    public NodeActor(Label label) {
        super(label);
    }

    /**
     * Writes the text prepared by LevelScreen.applyTextToSelected into the label and fades the
     * word back in.
     */
    public void applyPendingText() {
        if (pendingText == null) {
            return;
        }
        getActor().setText(pendingText);
        getActor().pack();
        pendingText = null;
        addAction(Actions.fadeIn(0.2f));
    }

    /**
     * Ends the reveal pulse of LevelScreen.activateGroup: the word returns to full opacity.
     */
    public void finishReveal() {
        getColor().a = 1.0f;
    }

    /**
     * The blank has been filled: the word stops being the input target and is fixed when the
     * answer was right.
     */
    public void submitAnswer(PuzzleScreen owner, boolean correct, int lineMode) {
        isSelected = false;
        isFixed = correct;
    }
}
