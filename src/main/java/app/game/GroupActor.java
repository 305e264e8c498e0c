package app.game;

import android.content.Context;

import app.blox.screens.BlockCell;
import app.blox.screens.Tableau;
import app.theme.EventManager;
import app.theme.ServiceHub;

/**
 * Event level of mode 2 (tutorial step 2): the items carried by cleared cells are collected
 * against the level's target items, and the level is won when none is left to collect.
 */
public class GroupActor extends GameLayer {

    private boolean won = false;

    public GroupActor(Context context, GameScreen game, int layer) {
        super(context, game, layer);
    }

    @Override
    public void onBlockTapped(Tableau.MoveResult move) {
        int matches = gridLayer.evaluateClears();
        if (!won && !EventManager.getSharedInstance().getCanClaimReward() && blockLayer.updateHighlights()) {
            offerRevive(matches > 0 ? 0.2f + gridLayer.getDelay() : 0.2f);
        }
    }

    @Override
    public void onBlockSelected(BlockCell cell) {
        if (won || !ServiceHub.getInstance().collect(cell.toTargetItem()))
            return;
        if (EventManager.getSharedInstance().getCanClaimReward()) {
            won = true;
            beginLevel(0.2f);
        }
    }

    @Override
    public void restartGame() {
        super.restartGame();
        won = false;
    }
}
