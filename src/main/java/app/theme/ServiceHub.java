package app.theme;

import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.blox.android.model.event.BloxTargetItem;

import java.util.ArrayList;
import java.util.List;

import app.session.ScoreData;

/**
 * Score keeping of the running Blox game, shared by the layers and the score widgets.
 * <p>
 * A placed piece scores one point per cell. Each line it clears adds 10 points, times the
 * multiplier, which counts the moves in a row that cleared lines. The level of a move is the
 * number of lines it cleared, at most 5 (5 starts the confetti). Event levels also keep the target
 * items still to collect.
 */
public class ServiceHub {

    private static ServiceHub instance;

    private final ScoreData scoreData = new ScoreData();
    private final List<BloxTargetItem> items = new ArrayList<>();
    private int level;
    private int multiplierLevel;
    private int mode;
    private int moves;
    private int coins;
    private int games;

    public static ServiceHub getInstance() {
        if (instance == null) {
            instance = new ServiceHub();
        }
        return instance;
    }

    /**
     * Called once when the game is created: a fresh score measured against the stored best.
     */
    public void init() {
        reset();
    }

    /**
     * Starts a new game: score, level, multiplier, moves and coins go back to 0 and the best is
     * read again.
     */
    public void reset() {
        scoreData.score = 0;
        scoreData.best = BloxUserManager.INSTANCE.getPlayCount();
        level = 0;
        multiplierLevel = 0;
        mode = 0;
        moves = 0;
        coins = 0;
        games++;
    }

    /**
     * Scores one placed piece. mode becomes 5 on the move that takes the score past the best.
     *
     * @param matches  lines cleared by the move
     * @param free     cells of the piece that stayed on the board
     * @param size     cells of the piece
     */
    public void addScore(int matches, int free, int size) {
        int oldScore = scoreData.score;
        multiplierLevel = matches > 0 ? multiplierLevel + 1 : 0;
        level = Math.min(matches, 5);
        scoreData.score += size + matches * 10 * Math.max(1, multiplierLevel);
        coins += matches;
        moves++;
        mode = scoreData.best > 0 && oldScore <= scoreData.best && scoreData.score > scoreData.best ? 5 : 0;
    }

    public ScoreData getScoreData() {
        return scoreData;
    }

    public int getScore() {
        return scoreData.score;
    }

    public int getBestScore() {
        return Math.max(scoreData.best, scoreData.score);
    }

    public int getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public int getMultiplierLevel() {
        return multiplierLevel;
    }

    /**
     * The score the game ends with: handleGameEnd hands it to the application and records it for
     * game 300 (BloxUserManager.resetCounters); 0 means nothing was played yet.
     */
    public int getLoginStreak() {
        return scoreData.score;
    }

    public int getCoins() {
        return coins;
    }

    /**
     * The games started since the app was opened.
     */
    public int getEngine() {
        return games;
    }

    public List<BloxTargetItem> getItems() {
        return items;
    }

    public void setTargetItems(Iterable<BloxTargetItem> targetItems) {
        items.clear();
        for (BloxTargetItem item : targetItems) {
            items.add(new BloxTargetItem(item.getType(), item.getTexture(), item.getColor(), item.getTarget()));
        }
    }

    /**
     * The amount of this item still to collect, 0 for an item that is not a target.
     */
    public int getRemaining(BloxTargetItem item) {
        for (BloxTargetItem target : items) {
            if (target.isEquals(item)) {
                return target.getTarget();
            }
        }
        return 0;
    }

    /**
     * The amount still to collect over all target items of this type.
     */
    public int getTargetCount(int type) {
        int count = 0;
        for (BloxTargetItem target : items) {
            if (target.getType() == type) {
                count += target.getTarget();
            }
        }
        return count;
    }

    /**
     * Counts one collected item against its target; an item that is not a target, or whose target
     * is reached, changes nothing.
     */
    public boolean collect(BloxTargetItem item) {
        for (BloxTargetItem target : items) {
            if (target.isEquals(item) && target.getTarget() > 0) {
                target.setTarget(target.getTarget() - 1);
                return true;
            }
        }
        return false;
    }
}
