package app.game;

import android.content.Context;

import com.lordenex.blox.gdx.layers.base.BloxLevelLayer;

import app.blox.screens.Tableau;
import app.blox.util.BloxLayout;
import app.theme.EventManager;
import app.theme.ServiceHub;

/**
 * Event level of mode 1 (tutorial step 1): every placed piece scores as in the classic game, and
 * the level is won once the score beats the level's target score.
 */
public class SoundManager extends BloxLevelLayer {

    public SoundManager(Context context, GameScreen game, int layer) {
        super(context, game, layer);
    }

    @Override
    public void onBlockTapped(Tableau.MoveResult move) {
        float post = 0.1f;
        int matches = gridLayer.evaluateClears();
        if (matches > 0) {
            post += gridLayer.getDelay();
        }
        ServiceHub.getInstance().addScore(matches, move.amount - gridLayer.bonusCount, move.amount);
        int level = ServiceHub.getInstance().getLevel();
        game.getHudLayer().renderFirst(gridLayer.getPieceSize(), post, level);
        if (matches > 0)
            playSoundDelayed(BloxLayout.getMatchSound(level), 0.2f);

        if (EventManager.getSharedInstance().getCanClaimReward()) {
            beginLevel(post);
        } else if (blockLayer.updateHighlights()) {
            offerRevive(matches > 0 ? post + BloxLayout.getLevelScale(level) : 0.2f);
        }
    }
}
