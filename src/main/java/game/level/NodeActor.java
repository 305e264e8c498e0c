package game.level;

import app.screens.PuzzleScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A word node of a level screen's text: a LevelWordActor the screen selects, fixes and reveals.
 * homePosition is the centre the last layout gave it; pendingText is an answer waiting to be shown.
 */
public class NodeActor extends LevelWordActor {
    public Vector2 homePosition;
    public String pendingText;
    public boolean isTypo;
    public boolean isExtra;
    public boolean isFixed;
    public boolean isNew;
    public boolean isRevealed;
    public boolean isSelected;

    public NodeActor(Label label) {
        super(label);
    }

    /** Shows the answer typed into this node, sized to its new text. */
    public void applyPendingText() {
        if (pendingText != null) {
            getActor().setText(pendingText);
            getActor().pack();
            pack();
            pendingText = null;
        }
    }

    /** The reveal animation has ended: the node is no longer a choice. */
    public void finishReveal() {
        isSelected = false;
        blank = false;
    }

    /**
     * Closes the answer on this node: an accepted answer fixes it, a skipped one leaves it
     * revealed. Either way the node is no longer selected.
     */
    public void submitAnswer(PuzzleScreen owner, boolean accepted, int lineMode) {
        isSelected = false;
        blank = false;
        if (accepted) {
            isFixed = true;
        } else {
            isRevealed = true;
        }
    }

    /**
     * LinerText writes the layout and markup flags under its names (targetPosition, highlighted,
     * linked, blank) and reads the game's state under them (selected, failed); the level screen
     * uses the node names. This copies each value from the side that writes it.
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
}
