package app.game;

import android.content.Context;

import com.badlogic.gdx.utils.Timer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.blox.screens.BlockCell;
import app.blox.screens.Tableau;
import app.target.TargetPanel;
import app.theme.EventManager;
import app.theme.ServiceHub;

/**
 * Event level of mode 2 (tutorial step 2): the items carried by cleared cells are collected
 * against the level's target items, and the level is won when none is left to collect.
 */
public class GroupActor extends GameLayer {

    private boolean won = false;

    /**
     * The target items still to collect, where the classic game shows its score board.
     */
    private TargetPanel targetPanel;

    public GroupActor(Context context, GameScreen game, int layer) {
        super(context, game, layer);
    }

    @Override
    public void initLayers() {
        ServiceHub.getInstance().setTargetItems(EventManager.getSharedInstance().getTargetItems());
        super.initLayers();
        addActor(targetPanel = new TargetPanel(game, false));
        if (introPending) {
            // The target items are on show for a moment before the board takes moves.
            world.getTimer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    endIntro();
                }
            }, 1.0f);
        }
    }

    @Override
    public void applyGameType(int gameType) {
        super.applyGameType(gameType);
        targetPanel.applyColor(gameType);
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
        targetPanel.getItemList().updateItem(cell.toTargetItem(), 0f);
        if (EventManager.getSharedInstance().getCanClaimReward()) {
            won = true;
            beginLevel(0.2f);
        }
    }

    @Override
    public void resetForNewGame() {
        super.resetForNewGame();
        ServiceHub.getInstance().setTargetItems(EventManager.getSharedInstance().getTargetItems());
        targetPanel.resetItems();
        won = false;
    }

    @Override
    public void restartGame() {
        super.restartGame();
        ServiceHub.getInstance().setTargetItems(EventManager.getSharedInstance().getTargetItems());
        targetPanel.resetItems();
        won = false;
    }

    /**
     * As the classic game: mode, blocks, board, then the items still to collect (LevelLayer).
     */
    @Override
    public void writeTo(DataOutputStream data) throws IOException {
        data.writeInt(gameMode);
        blockLayer.writeTo(data);
        gridLayer.writeTo(data);
        targetPanel.writeTo(data);
    }

    @Override
    public void readFrom(DataInputStream data) throws IOException {
        if (data.readInt() == gameMode) {
            blockLayer.readFrom(data);
            gridLayer.readFrom(data);
            targetPanel.readFrom(data);
        }
    }
}
