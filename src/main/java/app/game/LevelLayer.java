/*
 * Plays the game on top of BloxGameLayer, adding a score board after the base layers and saving
 * and restoring block, grid and score state. A tap evaluates clears, adds score through ServiceHub
 * and updates the HUD. It can also schedule sounds, confetti and a revive offer, with delays that
 * follow the clear animation. writeTo and readFrom use the same field order, prefixed by gameMode.
 */
package app.game;

import app.blox.screens.Tableau;
import app.blox.screens.ScoreBoard;
import app.theme.ServiceHub;

import android.content.Context;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.gdx.layers.base.BloxGameLayer;



import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.blox.util.BloxLayout;

public class LevelLayer extends BloxGameLayer {

    /**
     * Null until initLayers runs; applyGameType, readFrom, writeTo and restartGame all use it, so
     * they need initLayers first.
     */
    private ScoreBoard statsPanel;

    public LevelLayer(Context context, GameScreen game, int rowHeight) {
        super(context, game, rowHeight);
        // Taps are accepted from construction on.
        canInteract = true;
    }

    @Override
    public void applyGameType(int gameType) {
        super.applyGameType(gameType);
        statsPanel.applyTheme(gameType);
    }

    @Override
    public void readFrom(DataInputStream data) throws IOException {
        // Data written for another game mode is skipped entirely, leaving the layers unchanged and
        // the rest of the stream unread.
        if (data.readInt() == gameMode) {
            blockLayer.readFrom(data);
            gridLayer.readFrom(data);
            statsPanel.readFrom(data);
        }
    }

    @Override
    public void initLayers() {
        super.initLayers();
        addActor(statsPanel = new ScoreBoard(game));
        showBloxThemeTip();
    }

    @Override
    public void onBlockTapped(Tableau.MoveResult move) {
        // The base delay of 0.1 s grows by the grid's clear delay when anything matched. For
        // example, a clear delay of 0.5 gives post = 0.6, so level-5 confetti starts at 0.75 s and
        // a revive offer at 0.6 plus the level scale. With no match the revive delay is 0.2 s.
        float post = 0.1f;
        int matches = gridLayer.evaluateClears();
        if (matches > 0) {
            post += gridLayer.getDelay();
        }

        // Score is read before and after addScore, so the board gets both the old and the new
        // value.
        int oldScore = ServiceHub.getInstance().getScore();
        int bs = move.amount;
        ServiceHub.getInstance().addScore(matches, bs - gridLayer.bonusCount, bs);
        statsPanel.onScoreAdded(oldScore, ServiceHub.getInstance().getScore());

        int level = ServiceHub.getInstance().getLevel();

        game.getHudLayer().renderFirst(gridLayer.getPieceSize(), post, level);

        if (matches > 0)
            playSoundDelayed(BloxLayout.getMatchSound(level), 0.2f);

        if (level == 5) {
            playSoundDelayed(BloxLayout.getDefaultSound(), 0.2f);
            world.getTimer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    game.startConfetti(false);
                }
            }, post + 0.15f);
        }
        // A revive offer follows only when updateHighlights returns true.
        if (blockLayer.updateHighlights()) {
            offerRevive(matches > 0 ? post + BloxLayout.getLevelScale(level) : 0.2f);
        }
    }

    @Override
    public void restartGame() {
        super.restartGame();
        // The board is reset after the base restart has run.
        statsPanel.resetState();
    }

    @Override
    public void writeTo(DataOutputStream data) throws IOException {
        // gameMode is written first because readFrom compares it before reading the rest; the
        // three writes must keep the order in which readFrom reads them.
        data.writeInt(gameMode);
        blockLayer.writeTo(data);
        gridLayer.writeTo(data);
        statsPanel.writeTo(data);
    }
}
