package menus;

import app.target.TargetCell;

/**
 * The event menu of the Blox tab, when it runs as the game's level layer: outside a game the
 * result panel hands it the target cells the player just collected, to fly them into its bag.
 */
public interface EventMenuScreen {

    void collectCells(TargetCell[] collectedCells);
}
