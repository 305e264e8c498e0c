/*
 * Runs a memory-matrix round: random cells of a grid are marked blue, briefly revealed, and the
 * player must tap them back. Each round goes startRound → resetGrid → buildBoard →
 * showRememberMessage, and the board reports back through onTapResult, which slides it off screen
 * and hands over to onRoundFinished for the next round or the end. A single difficulty value sets
 * the grid size and the blue-tile count. onRoundSuccess, onTick and onTapResult raise or lower it
 * and save it, so the next resetGrid builds a larger or smaller board. The isCompact flag switches
 * to a tutorial layout with its own label positions and exit rule.
 */
package app.talbelor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundPlayer;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import app.cube.CardGridBoard;
import app.cube.MemoryCard;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Sprite;

import app.host.EngineHost;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.screens.PuzzleScreen;

import app.ui.PauseScreen;

import app.utils.RandomUtil;
import aurelienribon.tweenengine.BaseTween;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Timer;

/**
 * Relies on inherited state such as rank, isCompact, chainLength, the hit and miss counters and
 * touchPoint. The fields below are rebuilt at the start of each round.
 */
public class MemoryGameScreen extends PuzzleScreen {

    /**
     * Grid dimensions chosen by resetGrid from difficulty. They also bound the random picks in
     * addRandomTile.
     */
    int gridRows;
    int gridCols;
    int difficulty;
    Image hintLabel;
    int comboCount;
    CardGridBoard board;
    /**
     * Blue cells picked for the current round. Only cardIndex, cardCount and isMatch are used from
     * each entry.
     */
    ArrayList<MemoryCard> blueTiles;
    /**
     * Decides which side the next board enters from. It is true after a perfect round and false
     * after a round with misses.
     */
    boolean waitingForInput;
    Image gridImage;
    float boardDelay;
    int tileCount;
    int tickCounter;
    int stepCounter;
    /**
     * Starting difficulty of the session. onRoundSuccess sets it to -1 once the first promotion
     * has happened.
     */
    int lastDifficulty;
    ArrayList<ArrayList<MemoryCard>> grid;
    public ArrayList<MemoryCard> tileList;
    float boardX;
    /**
     * Text rendered at runtime for counts above two. It is disposed of when the next count
     * replaces it.
     */
    Texture remainingTexture;

    public MemoryGameScreen(Context context, PauseScreen pauseScreen, int level) {
        super(context, pauseScreen, level);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        // Each sound is registered under this screen's classId, so later playback calls pass the
        // same id.
        SoundManager.getInstance().loadSounds(classId, "soundFX/card.wav", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/whosh.mp3", "soundFX/chime2.mp3", "soundFX/multiplier4.mp3", "soundFX/whoosh_big.mp3");
        this.loadTiledMap("memory/" + gameHost.getConfig().assetFolder);

        // The five labels are rendered once with the same style and colour and are looked up later
        // by their keys.
        addStyle("matrixQuestion", TextRenderer.getInstance().renderText(context.getString(R.string.tap_the_blue_tiles), -2, 1.1f, Color.parseColor("#003645"), "gameLabelStyle"));
        addStyle("remember_the_blue_tiles", TextRenderer.getInstance().renderText(context.getString(R.string.remember_the_blue_tiles), -2, 1.1f, Color.parseColor("#003645"), "gameLabelStyle"));
        addStyle("tap_the_blue_tile", TextRenderer.getInstance().renderText(context.getString(R.string.tap_the_blue_tile), -2, 1.1f, Color.parseColor("#003645"), "gameLabelStyle"));
        addStyle("_2_remaining_tiles", TextRenderer.getInstance().renderText(context.getString(R.string._2_remaining_tiles), -2, 1.1f, Color.parseColor("#003645"), "gameLabelStyle"));
        addStyle("_1_remaining_tile", TextRenderer.getInstance().renderText(context.getString(R.string._1_remaining_tile), -2, 1.1f, Color.parseColor("#003645"), "gameLabelStyle"));


    }

    @Override
    public void updateLayout() {
        super.updateLayout();

        waitingForInput = true;

        if (gameHost.isTutorial()) {
            isCompact = true;
        }

        comboCount = 1;

        // Both branches give difficulty the value of rank. The block below then replaces it.
        if (rank == 1) {

            difficulty = 1;
        } else {

            difficulty = rank;
        }


        // Start two levels below the rank, or at level 1 for low ranks.
        if (difficulty > 3) {

            // For example, rank 6 gives 4 and rank 4 gives 2. Ranks up to 3 fall through to 1.
            difficulty = rank - 2;
        } else {

            difficulty = 1;

        }
        if (difficulty == 0) {

            difficulty = 1;
        }


        // The tutorial always starts at difficulty 2, which is a 2×2 grid with two blue tiles.
        if (isCompact) {

            difficulty = 2;
        }
        // Recorded so onRoundSuccess can tell that the player is still at the starting level.
        lastDifficulty = difficulty;

        gridImage = new Image(gameHost.loadSprite("memory/gridMatrix.png"));


        gameHost.showLabel(gridImage, "memory/gridMatrix.png");

        hintLabel = new Image(getTexture("matrixQuestion"));
        hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.85f - hintLabel.getHeight());
        // Starts fully transparent. The remember and tap labels replace it and fade in.
        hintLabel.getColor().a = 0f;

        if (isCompact) {

            hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.73f - hintLabel.getHeight());
        }
        prepareActor(hintLabel);
        addActor(hintLabel);

    }

    void onRoundFinished() {

        // The tutorial ends once compact play has climbed from 2 to 4. The saved level is 7, or 10
        // if SoundPlayer reports this gameKey as played.
        if (isCompact && difficulty == 4) {

            PlayerManager.getInstance().saveLevel(7, gameKey);

            if (SoundPlayer.getInstance().hasPlayed(gameKey)) {

                PlayerManager.getInstance().saveLevel(10, gameKey);
            }

            board.remove();
            dismissTutorialOverlay();

            gameHost.finishTutorial();
            return;

        } else if (gameHost.getCurrentRound() == gameHost.getRoundCount()) {

            board.remove();

            gameHost.finishGame();

        } else {

            gameHost.nextRound();
            restartRound();

        }
    }

    void restartRound() {

        // The old board must leave the stage first, because resetGrid drops the only reference to
        // it.
        board.remove();
        resetGrid();
        buildBoard();

    }

    public void onRoundStart() {

        // Adds a flat 500 points and raises the host's level by one. It also resets the idle tick
        // count that onTick uses to lower difficulty.
        gameHost.addScore(500);
        ((EngineHost) gameHost).setLevel(((EngineHost) gameHost).getLevel() + 1);

        tickCounter = 0;

    }

    @Override
    public void startRound() {

        // resetGrid must run first, because buildBoard reads grid and tileCount.
        resetGrid();
        buildBoard();
    }

    void buildBoard() {

        // Game grid.
        boardDelay = 0.3f;
        // grid holds gridRows lists, so cols here equals gridRows and rows equals gridCols.
        int cols = grid.size();
        int rows = grid.get(0).size();
        board = new CardGridBoard();
        board.columns = cols;
        board.rows = rows;
        board.slowMode = isCompact;
        board.cardSpec = grid;
        board.gameHost = this;
        board.interactive = false;
        board.requiredPairs = tileCount;
        board.setOrigin(0, 0);

        board.buildGridCards();
        // Centers the board assuming each card is as wide as gridImage. For example, with 3 cards
        // of 100 px on a 1080 px screen, 540 − 150 = 390.
        boardX = screenWidth * 0.5f - (rows / 2f) * gridImage.getWidth();
        // Starts off the right edge. Vertically, the bottom sits 55% of the board height below
        // mid-screen, so the board sits slightly low.
        board.setPosition(screenWidth + gridImage.getWidth() * (rows / 1.5f), screenHeight * 0.5f - board.getBoardHeight() * 0.55f);

        // After a round with misses, the new board enters from the left instead, matching the old
        // board's exit to the right.
        if (!waitingForInput) {

            board.setPosition(-(gridImage.getWidth() * (rows / 1.5f)), screenHeight * 0.5f - board.getBoardHeight() * 0.55f);
        }

        addActor(board);
        MoveToAction rollin = Actions.moveTo(boardX, board.getY(), 0.3f);
        SequenceAction seq;
        seq = Actions.sequence(rollin,
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        showRememberMessage();
                        return true;
                    }

                });
        // A two-row tutorial board waits an extra 0.5 s before rolling in.
        if (isCompact && cols == 2) {

            seq = Actions.sequence(Actions.delay(0.5f), rollin,
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            showRememberMessage();
                            return true;
                        }

                    });
        }
        board.addAction(seq);
    }

    public void onRoundSuccess() {

        stepCounter++;
        // The first promotion comes after 4 successes at the starting level. Setting
        // lastDifficulty to -1 stops this branch from firing again, and later promotions need 10
        // successes.
        if (difficulty == lastDifficulty && stepCounter == 4) {

            lastDifficulty = -1;
            stepCounter = 0;
            // This path never raises difficulty above 3. onTapResult can go higher.
            if (difficulty < 3) {
                difficulty++;
            }
            PlayerManager.getInstance().saveLevel(difficulty, gameKey);
        } else if (stepCounter == 10) {

            stepCounter = 0;

            if (difficulty < 3) {
                difficulty++;
            }
            PlayerManager.getInstance().saveLevel(difficulty, gameKey);
        }

        // Starting from 0, the fourth success in a chain shows an "x2", "x3", … bubble instead of
        // the usual result indicator and restarts the chain.
        if (chainLength == 3) {
            chainLength = 0;
            comboCount++;

            SoundPlayer.getInstance().playSuccessSound(classId);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", comboCount));
            return;
        } else {
            chainLength++;
        }

        showResultIndicator(true);

        SoundPlayer.getInstance().playSuccessSound(classId);
    }

    void showRememberLabel() {

        // Only the tutorial layout shows the "remember" prompt.
        if (isCompact) {

            hintLabel.remove();
            hintLabel = new Image(getTexture("remember_the_blue_tiles"));
            hintLabel.getColor().a = 0f;
            hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.85f - hintLabel.getHeight());

            if (isCompact) {

                hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.73f - hintLabel.getHeight());
            }

            prepareActor(hintLabel);
            addActor(hintLabel);
            hintLabel.addAction(Actions.fadeIn(0.2f));
        }
    }

    public void showTapInstruction() {

        hintLabel.remove();
        // With difficulty 1 there is exactly one blue tile, so the singular text is used.
        hintLabel = new Image(getTexture((difficulty == 1) ? "tap_the_blue_tile" : "matrixQuestion"));
        hintLabel.getColor().a = 0f;
        hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.85f - hintLabel.getHeight());

        if (isCompact) {

            // The tutorial places this label at 76% of the height, slightly above the 73% used by
            // the other tutorial labels.
            hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.76f - hintLabel.getHeight());
        }

        prepareActor(hintLabel);
        addActor(hintLabel);
        hintLabel.addAction(Actions.fadeIn(0.2f));
    }

    void showRememberMessage() {

        // Reveals the blue tiles 0.4 s after the board stops moving. The label appears
        // immediately.
        wrapDelayed(host.scheduler,
                new Timer.Task() {

                    @Override
                    public void run() {
                        board.revealMatches();
                    }
                }, 0.4f);

        showRememberLabel();
    }

    void resetGrid() {

        AlrilinApplication.isDebuggable();

        board = null;
        grid = null;
        blueTiles = null;
        tileList = null;

        grid = new ArrayList<ArrayList<MemoryCard>>();
        blueTiles = new ArrayList<MemoryCard>();
        tileList = new ArrayList<MemoryCard>();


        // Sizes by difficulty: 1–2 give 2×2, 3 gives 3×3, 4 gives 4×3, up to 6×6 for 10–16 and 7×6
        // from 17. difficulty 0 or less also gets 2×2.
        gridRows = 2;
        gridCols = 2;

        if (difficulty <= 2) {

            gridRows = 2;
            gridCols = 2;
        } else if (difficulty == 3) {

            gridRows = 3;
            gridCols = 3;
        } else if (difficulty == 4) {

            gridRows = 4;
            gridCols = 3;
        } else if (difficulty == 5) {
            gridRows = 4;
            gridCols = 4;
        } else if (difficulty == 6) {
            gridRows = 5;
            gridCols = 4;
        } else if (difficulty == 7) {
            gridRows = 5;
            gridCols = 5;
        } else if (difficulty == 8) {
            gridRows = 6;
            gridCols = 5;
        } else if (difficulty == 9) {
            gridRows = 6;
            gridCols = 5;
        } else if (difficulty <= 16) {
            gridRows = 6;
            gridCols = 6;
        } else if (difficulty >= 17) {
            gridRows = 7;
            gridCols = 6;
        }

        // Every level adds one blue tile. For example, difficulty 5 marks 5 of 16 cells on a 4×4
        // grid.
        tileCount = difficulty;

        boolean patern = false;
        // Keeps drawing whole patterns until isPatternAcceptable passes. Below difficulty 4, the
        // first draw is always kept.
        while (patern == false) {

            for (int i = 0; i < tileCount; i++) {

                addRandomTile();
            }
            patern = isPatternAcceptable();
            if (difficulty < 4) {

                patern = true;
            }
            if (!patern) {
                blueTiles = null;
                blueTiles = new ArrayList<MemoryCard>();
            }
        }

        // Builds the full grid with one card per cell. Blue cells copy isMatch from the picked
        // tile, and every card starts with flipRequested set.
        for (int col = 0; col < gridRows; col++) {

            ArrayList<MemoryCard> row = new ArrayList<MemoryCard>();
            for (int row2 = 0; row2 < gridCols; row2++) {

                MemoryCard found = null;
                for (MemoryCard bluecard : blueTiles) {

                    if (bluecard.cardIndex == col && bluecard.cardCount == row2) {

                        found = bluecard;
                    }
                }

                MemoryCard tile = new MemoryCard();
                if (found != null) {

                    tile.cardIndex = found.cardIndex;
                    tile.cardCount = found.cardCount;
                    tile.isMatch = found.isMatch;
                    tile.flipRequested = true;
                } else {

                    tile.cardIndex = col;
                    tile.cardCount = row2;
                    tile.flipRequested = true;
                    tile.isMatch = false;
                }

                row.add(tile);
            }
            grid.add(row);
        }
    }

    void addRandomTile() {

        // Retries until it finds an unused cell, so tileCount must stay at most gridRows ×
        // gridCols or the loop never ends.
        int row = RandomUtil.nextInt(gridRows);
        int col = RandomUtil.nextInt(gridCols);

        while (hasTileAt(row, col)) {

            row = RandomUtil.nextInt(gridRows);
            col = RandomUtil.nextInt(gridCols);
        }

        MemoryCard tile = new MemoryCard();
        tile.cardIndex = row;
        tile.cardCount = col;
        tile.isMatch = true;

        blueTiles.add(tile);
    }

    // Accepts the pattern when few enough blue tiles are without an orthogonal blue neighbour.
    boolean isPatternAcceptable() {

        // A player at difficulty 12 or above with a success rate of 50% or less may get two lone
        // tiles. Everyone else gets at most one.
        int maxIsolated = difficulty >= 12 && getSuccessRate() <= 50 ? 2 : 1;
        int isolatedCount = 0;
        for (int i = 0; i < blueTiles.size(); i++) {

            MemoryCard tile = blueTiles.get(i);
            boolean isolated = true;
            for (int j = 0; j < blueTiles.size(); j++) {

                MemoryCard other = blueTiles.get(j);
                int otherIndex = other.cardIndex;
                int tileIndex = tile.cardIndex;
                // Matches the four cells that share an edge. Diagonal cells do not count as
                // neighbours. For example, tiles at (0,0), (0,1) and (2,2) give one lone tile.
                if (otherIndex == tileIndex && other.cardCount == tile.cardCount + 1
                        || otherIndex == tileIndex && other.cardCount == tile.cardCount - 1
                        || otherIndex == tileIndex + 1 && other.cardCount == tile.cardCount
                        || otherIndex == tileIndex - 1 && other.cardCount == tile.cardCount) {

                    isolated = false;
                }
            }
            if (isolated) {
                isolatedCount++;
            }
        }
        return isolatedCount <= maxIsolated;
    }

    /**
     * Matches the first argument against cardIndex and the second against cardCount.
     */
    boolean hasTileAt(int col, int row) {

        for (MemoryCard m : blueTiles) {

            if (m.cardIndex == col && m.cardCount == row) {

                return true;
            }
        }

        return false;
    }

    void decreaseDifficulty() {

        // Difficulty never drops below 1.
        if (difficulty <= 1) {
            return;
        }
        difficulty--;
        PlayerManager.getInstance().saveLevel(difficulty, gameKey);
    }

    @Override
    public void onTick() {

        tickCounter++;

        // Every fifth call between round starts lowers difficulty by one. Each call also shows a
        // negative result indicator.
        if (tickCounter == 5) {

            decreaseDifficulty();
            tickCounter = 0;
        }

        showResultIndicator(false);
    }


    public void positionTile(MemoryCard tile) {

        tile.tryFlip();
        // Converts the card's local position to screen space and then moves to its centre. For
        // example, a card at (100,0) on a board at (390,600) with 100 px cells gives (540,650).
        touchPoint = new PointF(tile.getX() + board.getX(), tile.getY() + board.getY());
        touchPoint = new PointF(touchPoint.x + gridImage.getWidth() * 0.5f, touchPoint.y + gridImage.getHeight() * 0.5f);
    }

    public void addBonusScore() {

        waitingForInput = true;
        // The bonus scales with level. For example, difficulty 5 adds 1000.
        int bonus = difficulty * 200;
        gameHost.addScore(bonus);

    }

    @Override
    public void onExit() {
        super.onExit();
    }

    public void updateRemainingLabel() {

        // Counts the blue tiles still to be found. For example, 5 required and 3 matched leaves 2.
        int remainingBlueTiles = board.requiredPairs - board.matchedCount;

        if (isCompact && remainingBlueTiles <= 0) {

            hintLabel.clearActions();
            hintLabel.addAction(Actions.fadeOut(0.2f));
        }

        // The tutorial keeps its current label and only fades it once nothing is left.
        if (isCompact) {

            return;
        }
        hintLabel.remove();
        // The previous runtime texture is freed only while tiles remain. At zero the last one is
        // kept.
        if (remainingTexture != null && remainingBlueTiles > 0) {
            remainingTexture.dispose();
            remainingTexture = null;
        }

        if (remainingBlueTiles > 2) {

            Texture texture = TextRenderer.getInstance().renderText(String.format(Locale.ENGLISH, "%d %s", remainingBlueTiles, context.getString(R.string.remaining_tiles)), -2, 1.1f, Color.parseColor("#003645"), "gameLabelStyle");
            remainingTexture = texture;
            Sprite s = new Sprite((texture));
            hintLabel = new Image(s);
        } else if (remainingBlueTiles == 2) {

            Texture texture = getTexture("_2_remaining_tiles");
            hintLabel = new Image(texture);
        } else if (remainingBlueTiles == 1) {

            Texture texture = getTexture("_1_remaining_tile");
            hintLabel = new Image(texture);
        } else if (remainingBlueTiles <= 0) {

            hintLabel.clearActions();
            hintLabel.addAction(Actions.fadeOut(0.2f));
        }

        hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.85f - hintLabel.getHeight());
        if (isCompact) {

            hintLabel.setPosition(screenWidth * 0.5f - hintLabel.getWidth() / 2f, screenHeight * 0.73f - hintLabel.getHeight());
        }

        prepareActor(hintLabel);
        addActor(hintLabel);
    }

    public void animateHint() {
        if (isCompact)
            hintLabel.addAction(Actions.fadeOut(0.15f));
    }

    @Override
    public void playWhooshSound() {
        SoundPlayer.getInstance().playSound(SoundManager.effects, "soundFX/whoosh_big.mp3", 0.8f);
    }

    public void onTapResult(int result) {


        // result is the number of missed blue tiles. For example, tileCount 5 with result 1 adds 4
        // to correctCount and 1 to wrongCount.
        waitingForInput = true;

        hintCount += result;
        undoCount += (tileCount - result);
        // the same counts for the game's accuracy and stars: blue tiles found and missed
        correctCount += tileCount - result;
        wrongCount += result;


        // A perfect round raises difficulty (up to 20). Two or more misses lower it (down to 1).
        // Exactly one miss leaves it unchanged.
        if (result == 0) {

            if (difficulty < 20) {

                difficulty++;
            }
            PlayerManager.getInstance().saveLevel(difficulty, gameKey);

        } else if (result >= 2) {

            if (difficulty > 1) {

                difficulty--;
            }
            PlayerManager.getInstance().saveLevel(difficulty, gameKey);
        }


        if (result >= 1) {

            waitingForInput = false;
        }

        playWhooshSound();

        Tween animate1 = Tween
                .to(board, 1, 0.25f)
                .target(-board.getBoardWidth() * 1.5f, board.getY());

        // A perfect round slides the board out to the left with a cubic ease-in.
        if (waitingForInput) {

            animate1 = animate1
                    .ease(TweenEquations.easeInCubic);
        } else {

            // After any miss, the board leaves to the right instead. waitingForInput stays false,
            // so buildBoard brings the next board in from the left.
            animate1 = Tween
                    .to(board, 1, 0.25f)
                    .target(screenWidth + board.getBoardWidth() * 1.5f, board.getY())
                    .ease(TweenEquations.easeInCubic);
        }


        // Create a sequence of actions
        Timeline sequence = Timeline
                .createSequence()
                .push(animate1)
                .push(Tween
                        .to(board, -1, 0.3f))

                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int data, BaseTween<?> action) {
                        // Continue once the board has left the screen
                        onRoundFinished();
                    }
                }));


        // tweenManager has to be updated for the timeline to advance to onRoundFinished.
        sequence.start(tweenManager);
    }

    /** Rounds the label's size to whole pixels before it is added. */
    void prepareActor(Actor actor) {
        ensureIntegerSize(actor);
    }

    /** The player's rating in this game as a percentage (PlayerManager.getProgress). */
    int getSuccessRate() {
        return PlayerManager.getInstance().getProgress(gameKey);
    }

    // The game's first round is startRound's board; a right answer is onRoundSuccess.
    @Override
    public void startFirstRound() {
        startRound();
    }

    @Override
    public void onCorrect() {
        // The superclass handling runs first, then the promotion and combo logic.
        super.onCorrect();
        onRoundSuccess();
    }
}
