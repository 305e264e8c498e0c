package app.game;

import android.content.Context;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.blox.gdx.layers.base.BloxLevelLayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.blox.screens.Tableau;
import app.blox.util.BloxLayout;
import app.theme.EventManager;
import app.theme.ServiceHub;
import scene.PopupPanel;
import scene.ScoreView;

/**
 * Event level of mode 1 (tutorial step 1): every placed piece scores as in the classic game, and
 * the level is won once the score beats the level's target score.
 */
public class SoundManager extends BloxLevelLayer {

    /**
     * The score against the level's target, where the classic game shows its score board.
     */
    private ScoreView scoreView;

    public SoundManager(Context context, GameScreen game, int layer) {
        super(context, game, layer);
    }

    @Override
    public void initLayers() {
        super.initLayers();
        addActor(scoreView = new ScoreView(game));
        scoreView.showValue();
        if (introPending) {
            // The target score comes in full screen first (PopupPanel: 0.3 s in, 1.25 s shown,
            // 0.2 s out); the board takes moves once it has gone.
            PopupPanel goal = new PopupPanel(game, false);
            goal.build();
            goal.setScore(game.getSettings().getThemeMode());
            world.getStage().addActor(goal);
            goal.showPanel();
            world.getTimer().scheduleTask(new Timer.Task() {
                @Override
                public void run() {
                    endIntro();
                }
            }, 2.1f);
        }
    }

    @Override
    public void applyGameType(int gameType) {
        super.applyGameType(gameType);
        scoreView.applyStyle(gameType);
    }

    @Override
    public void onBlockTapped(Tableau.MoveResult move) {
        float post = 0.1f;
        int matches = gridLayer.evaluateClears();
        if (matches > 0) {
            post += gridLayer.getDelay();
        }
        int oldScore = ServiceHub.getInstance().getScore();
        ServiceHub.getInstance().addScore(matches, move.amount - gridLayer.bonusCount, move.amount);
        scoreView.updateProgress(oldScore, ServiceHub.getInstance().getScore());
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

    @Override
    public void resetForNewGame() {
        super.resetForNewGame();
        scoreView.resetViews();
    }

    @Override
    public void restartGame() {
        super.restartGame();
        scoreView.resetViews();
    }

    /**
     * As the classic game: mode, blocks, board, then the score (LevelLayer).
     */
    @Override
    public void writeTo(DataOutputStream data) throws IOException {
        data.writeInt(gameMode);
        blockLayer.writeTo(data);
        gridLayer.writeTo(data);
        scoreView.writeTo(data);
    }

    @Override
    public void readFrom(DataInputStream data) throws IOException {
        if (data.readInt() == gameMode) {
            blockLayer.readFrom(data);
            gridLayer.readFrom(data);
            scoreView.readFrom(data);
        }
    }
}
