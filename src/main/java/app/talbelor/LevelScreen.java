/*
 * Runs a puzzle round on a 5x5 grid in which one tile differs from repeated copies of a few
 * template cells. generateShapes chooses a puzzle mode from level, builds a small pool of
 * templates, fills the grid with copies or empty cells, and turns one repeated copy into the
 * single answer cell. startRound repeats generation until isValidLayout accepts the board, then
 * createCellViews builds a tile for each cell and activateCells enables them. Answers arrive
 * through onCorrectAnswer and onWrongAnswer and pass through onRoundFinished into scoring, level
 * changes and the next round, which is scheduled on the host game timer. The busy, solved,
 * pendingRetry, timeUp and restartRequested flags are shared across these paths and decide whether
 * the clock running out reveals the answer or ends the game.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.cube.ExplodeEffect;
import app.cube.ShapeTile;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import app.host.GameHost;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.quiz.ShapeCell;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import java.util.ArrayList;
import java.util.Locale;
import com.badlogic.gdx.utils.Timer;

/**
 * Screen state lives in package-private fields that are rebuilt each round. level and the streak
 * and miss counters carry over from round to round, and are saved through PlayerManager whenever
 * level changes.
 */
public class LevelScreen extends PuzzleScreen
{

    /**
     * Tiles parallel to cellModels, one per cell. Empty cells get placeholder tiles whose level
     * field is not assigned, so every loop over tiles checks level for null before acting.
     */
    ShapeTile[][] cellViews;
    /**
     * Board model, always 5 by 5; every loop in this class hard-codes 5 for both dimensions. A
     * shape of -1 marks an empty cell.
     */
    ShapeCell[][] cellModels;
    /**
     * Templates that board cells are copied from; it holds one to three items depending on the
     * rule. The answer cell is built to match none of them.
     */
    ArrayList<ShapeCell> itemPool;
    /**
     * level ranges up to 7 (onLevelWon caps it). startLevel is the level the session began at and
     * is set to -1 after the first promotion, so the four-win rule cannot fire again.
     */
    int level, startLevel;
    Image previewSprite;
    ShapeTile highlightedCell;
    /**
     * busy blocks a second onRoundFinished until activateCells clears it. pendingRetry picks the
     * wrong-answer path. solved is set by lockCells. timeUp makes onNextRound end the game.
     * restartRequested makes the next startRound end the game.
     */
    boolean tutorialActive, pendingRetry, busy, timeUp, solved, restartRequested;
    float gridTop;
    /**
     * remainingTime is read from the host when a round starts, not while it runs. missCounter
     * counts misses since the last scored win, and comboCount is the score multiplier, which
     * starts at 1.
     */
    int missCounter, streakCounter, remainingTime, comboCount;
    /** Wins since the last bonus; the win that finds it at 3 is a bonus (see onLevelWon). */
    int bonusCycle;
    /** Layer of the answer tile, kept above the other tiles. */
    Group topGroup;
    /** The game clock the delayed steps are scheduled on, reached as stage.rootGroup. */
    final GameClock stage = new GameClock();

    /**
     * Inner holder whose field is initialised when the enclosing field initializer runs. That
     * happens after the PuzzleScreen constructor returns, so host.gameTimer is read once, at
     * construction, and must already be set by then.
     */
    class GameClock {
        final Timer rootGroup = host.gameTimer;
    }

    /**
     * Passes everything to PuzzleScreen; the remaining setup happens in updateLayout and the
     * instance initializer at the end of the class.
     */
    public LevelScreen(Context ctx, PauseScreen pauseScreen, int categoryId)
    {
        super(ctx, pauseScreen, categoryId);
    }

    /**
     * Handles the clock running out. If the round began with 7 or more time units left and no
     * answer is in progress, it reveals the answer and lets play continue; otherwise it either
     * defers the end to the next startRound or ends the game now.
     */
    public void onRoundEnd()
    {

        // Enough time left and no answer given yet: reveal the answer before ending
        if ((remainingTime >= 7) && solved == false && busy == false)
        {

            SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/ready1.mp3", 0.7f);
            timeUp = true;
            // lockCells also sets solved, so a later call to this method takes the
            // restartRequested branch instead of revealing again.
            lockCells();
            highlightStart();
        }
        else
        {
            if (solved)
            {
                // An answer is already in progress, so the game ends only when startRound next
                // runs and finds this flag.
                restartRequested = true;
            }
            else
            {
                host.endGame();
            }

        }
    }

    @Override
    public void onShow()
    {
        // The first round is built as soon as the screen is shown; later rounds are started from
        // the delayed tasks in onLevelWon and onNextRound.
        startRound();

    }

    /**
     * Clearing pendingRetry before onRoundFinished makes that method take the success path:
     * scoring and a win.
     */
    public void resumeGame() {
        pendingRetry = false;
        onRoundFinished();
    }

    /**
     * Sounds for this classId are paused, and pendingRetry makes onRoundFinished take the failure
     * path, which then clears the flag again.
     */
    public void pauseGame() {
        SoundManager2.getInstance().pauseSounds(classId);
        pendingRetry = true;
        onRoundFinished();
    }

    /**
     * Builds one tile per model cell. Real tiles start at scale 0, are centred on a computed grid
     * point and get a tap listener. The answer tile goes into topGroup so it draws above the rest.
     */
    void createCellViews()
    {
        // topGroup is created once and reused across rounds; the tiles of earlier rounds are not
        // removed from it here.
        if (topGroup == null) {
            topGroup = new Group();
            addActor(topGroup);
        }
        for (int row = 0; row < cellModels.length; row++)
        {
            ShapeCell[] rowModels = cellModels[row];
            // Each row gets a fresh array of 5, matching the fixed board width.
            ShapeTile[] rowViews = new ShapeTile[5];

            for (int col = 0; col < rowModels.length; col++)
            {
                ShapeCell model = rowModels[col];

                // Mirrored cells use the alternate texture
                String texturePath = getShapePath(model.shape);
                // The mirrored texture path replaces the normal one. Empty cells are never
                // mirrored, so they always end up with shape0.
                if (model.mirrored) {
                    texturePath = getFlashShapePath(model.shape);
                }

                if (model.shape != -1) // -1 = empty cell
                {
                    ShapeTile tile = new ShapeTile(texturePath);
                    tile.setEnabled(true);
                    host.showLabel(tile, texturePath);
                    // The origin sits at the tile centre, so scaling from 0 grows the tile around
                    // its middle rather than from a corner.
                    tile.setOrigin(tile.getWidth() / 2.0f, tile.getHeight() / 2.0f);
                    tile.setScale(0.0f);
                    tile.game = this;
                    tile.correct = model.answer;
                    tile.level = model;
                    model.copyToTileFields();
                    tile.mirrored = model.mirrored;

                    // computeCellPosition returns the cell centre, so half the tile size is
                    // subtracted to get the lower-left corner that setPosition expects.
                    PointF pos = computeCellPosition(tile, col, row);
                    tile.setPosition(pos.x - (tile.getWidth() / 2.0f), pos.y - (tile.getHeight() / 2.0f));

                    tile.appear();

                    // The answer tile is remembered for highlightStart and unhighlightStart; with
                    // exactly one answer cell per board, this is set once per round.
                    if (tile.correct) {
                        highlightedCell = tile;
                        touchPoint = new PointF(tile.getX(), tile.getY());
                    }

                    // Taps are detected on touchUp, after the superclass has updated its click
                    // state, and are then handed to the tile.
                    tile.addListener(new ClickListener()
                    {
                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button)
                        {
                            super.touchUp(event, x, y, pointer, button);
                            tile.onTapped();
                        }
                    });

                    if (tile.correct)
                        topGroup.addActor(tile);
                    else
                        addActor(tile);

                    rowViews[col] = tile;
                }
                else
                {
                    // Empty cells are kept as placeholders and not added to the screen
                    ShapeTile whiteTile = new ShapeTile(texturePath);
                    whiteTile.setScale(0.98f);
                    rowViews[col] = whiteTile;
                }
            }

            cellViews[row] = rowViews;
        }
        // Pulling topGroup to the front after the new tiles were added keeps the answer tile above
        // them all.
        topGroup.toFront();
    }

    /**
     * Builds one board in three stages. First it maps level to a setupMode. The mode then picks
     * fillTier, a rule and a pool of templates. Finally the grid is filled with copies and, if the
     * board is already valid, one repeated copy is changed into the answer.
     */
    void generateShapes()
    {
        // setupMode starts out equal to level, so a level with no case below, such as 0, keeps
        // that value; level 0 therefore uses mode 0.
        int setupMode = level;
        cellModels = null;
        cellViews = null;
        itemPool = null;
        cellModels = new ShapeCell[5][5];
        cellViews = new ShapeTile[5][5];
        itemPool = new ArrayList<>();

        // Pick the puzzle type for the current level
        switch (level)
        {
            // Level 1: a draw of 15 or less gives the simplest mode 0, and anything higher gives
            // mode 1.
            case 1:
                if (getStageNumber() <= 15) setupMode = 0;
                else setupMode = 1;
                break;
            // Level 2: above 40 gives mode 1, and 40 or less gives mode 2.
            case 2:
                getStageNumber();
                if (getStageNumber() > 40) setupMode = 1;
                else setupMode = 2;
                break;
            // Level 3: for example, a draw of 50 falls between 30 and 90 and gives mode 1; above
            // 90 gives mode 3.
            case 3: {
                int roll = getStageNumber();
                if (roll <= 30) setupMode = 2;
                else if (roll <= 90) setupMode = 1;
                else setupMode = 3;
                break;
            }
            case 4: {
                int roll = getStageNumber();
                if (roll <= 40) setupMode = 2;
                else if (roll <= 90) setupMode = 1;
                else setupMode = 3;
                break;
            }
            // Level 5: the middle band picks mode 2 when nextInt(3) is 0 and mode 1 otherwise, so
            // mode 2 comes up one time in three there.
            case 5: {
                int roll = getStageNumber();
                if (roll <= 30) setupMode = 3;
                else if (roll <= 80) setupMode = RandomUtil.nextInt(3) == 0 ? 2 : 1;
                else setupMode = 4;
                break;
            }
            // Levels 6 and 7 reach mode 5, the only mode that uses the variant field.
            case 6: {
                int roll = getStageNumber();
                if (roll <= 25) setupMode = 4;
                else if (roll <= 45) setupMode = 5;
                else setupMode = RandomUtil.nextInt(3) == 0 ? 2 : 1;
                break;
            }
            case 7: {
                int roll = getStageNumber();
                if (roll <= 25) setupMode = 5;
                else if (roll <= 50) setupMode = 4;
                else setupMode = RandomUtil.nextInt(3) == 0 ? 2 : 1;
                break;
            }
        }

        // These carry the attributes the answer cell gets in the last stage. Each rule sets only
        // the ones it uses, and the rest stay at 0 or false.
        int rule;
        int fillTier;
        int answerShape = 0;
        int answerColor = 0;
        boolean answerMirrored = false;
        int answerOrientation = 0;
        int otherOrientation = 0;
        int otherColor = 0;
        int targetShape = 0;
        int answerVariant = 0;

        // Mode 0 uses a single template. Rule 0 later gives the answer a new shape, and rule 1
        // gives it a new color.
        if (setupMode == 0)
        {
            if (getStageNumber() <= 25) fillTier = 1;
            else fillTier = 2;
            rule = RandomUtil.nextInt(2);
            ShapeCell first = new ShapeCell();
            first.shape = randomKind();
            first.color = randomColor();
            itemPool.add(first);
        }
        else if (setupMode == 1)
        {
            int roll = getStageNumber();
            // fillTier sets how densely the grid is filled: 15 or less gives tier 1, up to 95
            // gives tier 2, and above that tier 3.
            fillTier = roll <= 15 ? 1 : roll <= 95 ? 2 : 3;
            // nextInt(7) maps 1 and 5 to rule 1, 2 and 6 to rule 2, 3 to rule 3, and 0 and 4 to
            // rule 0, so rule 3 comes up one time in seven.
            switch (RandomUtil.nextInt(7)) {
                case 1:
                case 5:
                    rule = 1;
                    break;
                case 2:
                case 6:
                    rule = 2;
                    break;
                case 3:
                    rule = 3;
                    break;
                default:
                    rule = 0;
                    break;
            }
            // Two templates with the same shape and different colors; the answer later takes a
            // color that neither of them uses.
            if (rule == 0) {
                ShapeCell first = new ShapeCell(); first.shape = randomKind(); first.color = randomColor(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = first.shape; second.color = pickUnusedB(); itemPool.add(second);
            }
            // The templates differ in both shape and color; the answer combines the first
            // template's color with the second template's shape.
            if (rule == 1) {
                ShapeCell first = new ShapeCell(); first.shape = randomKind(); first.color = randomColor(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = pickUnusedA(); second.color = pickUnusedB(); itemPool.add(second);
                answerColor = first.color;
                answerShape = second.shape;
            }
            // Same color, different shapes; the answer later gets a shape that no template uses.
            if (rule == 2) {
                ShapeCell first = new ShapeCell(); first.shape = randomKind(); first.color = randomColor(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = pickUnusedA(); second.color = first.color; itemPool.add(second);
            }
            // Three same-shape templates in three colors; pickUnusedB checks the whole pool, so
            // all three colors differ. Tier 3 fills the board densely enough to repeat each of
            // them.
            if (rule == 3) {
                ShapeCell first = new ShapeCell(); first.shape = randomKind(); first.color = randomColor(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = first.shape; second.color = pickUnusedB(); itemPool.add(second);
                ShapeCell third = new ShapeCell(); third.shape = first.shape; third.color = pickUnusedB(); itemPool.add(third);
                fillTier = 3;
            }
        }
        else if (setupMode == 2)
        {
            int roll = getStageNumber();
            if (roll <= 15) fillTier = 1;
            else if (roll <= 95) fillTier = 2;
            else fillTier = 3;
            // When the draw is 85 or less, rules 3, 4 and 6 are redrawn away, leaving 0, 1, 2 and
            // 5.
            rule = RandomUtil.nextInt(7);
            if (getStageNumber() <= 85) {
                while (rule == 3 || rule == 4 || rule == 6) rule = RandomUtil.nextInt(7);
            }
            // coin 2 or 3 swaps the first template for a mirrored shape, and coin 3 also mirrors
            // the second. The answer mixes the first template's color with the second template's
            // shape and mirror flag.
            if (rule == 0) {
                int coin = RandomUtil.nextInt(4);
                ShapeCell first = new ShapeCell(); first.shape = randomKind();
                if (coin >= 2) { first.shape = randomShape(); first.mirrored = true; }
                first.color = randomColor(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = pickUnusedA();
                if (coin == 3) { second.shape = pickUnusedSprite(); second.mirrored = true; }
                second.color = pickUnusedB(); itemPool.add(second);
                answerColor = first.color; answerShape = second.shape; answerMirrored = second.mirrored;
            } else if (rule == 1 || rule == 2) {
                int coin = RandomUtil.nextInt(5);
                ShapeCell first = new ShapeCell(); first.shape = randomKind();
                if (coin >= 2) { first.shape = randomShape(); first.mirrored = true; }
                first.color = randomColor(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = pickUnusedA();
                if (coin >= 3) { second.shape = pickUnusedSprite(); second.mirrored = true; }
                second.color = pickUnusedB(); itemPool.add(second);
                answerColor = first.color; answerShape = second.shape; answerMirrored = second.mirrored;
                ShapeCell third = new ShapeCell(); third.shape = pickUnusedA();
                if (coin == 4) { third.shape = pickUnusedSprite(); third.mirrored = true; }
                third.color = pickUnusedB();
                if (RandomUtil.nextInt(2) == 0) third.color = first.color;
                itemPool.add(third);
            } else if (rule == 3) {
                int coin = RandomUtil.nextInt(3);
                ShapeCell first = new ShapeCell(); first.shape = randomKind();
                if (coin >= 2) { first.shape = randomShape(); first.mirrored = true; }
                first.color = randomColor(); first.orientation = randomE(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = first.shape; second.color = pickUnusedB(); second.mirrored = first.mirrored; second.orientation = pickDifferentValue(first.orientation); itemPool.add(second);
                answerColor = first.color; otherOrientation = second.orientation;
            } else if (rule == 4) {
                int coin = RandomUtil.nextInt(4);
                ShapeCell first = new ShapeCell(); first.shape = randomKind();
                if (coin >= 2) { first.shape = randomShape(); first.mirrored = true; }
                first.color = randomColor(); first.orientation = randomE(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = pickUnusedA();
                if (coin == 3) { second.shape = pickUnusedSprite(); second.mirrored = true; }
                second.color = first.color; second.orientation = pickDifferentValue(first.orientation); itemPool.add(second);
                answerOrientation = first.orientation; answerShape = second.shape; answerMirrored = second.mirrored;
            } else if (rule == 5) {
                ShapeCell first = new ShapeCell(); first.shape = randomShape(); first.mirrored = true; first.color = randomColor(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = first.shape; second.color = pickUnusedB(); itemPool.add(second);
                answerColor = first.color;
            } else if (rule == 6) {
                int coin = RandomUtil.nextInt(4);
                ShapeCell first = new ShapeCell(); first.shape = randomKind();
                if (coin >= 2) { first.shape = randomShape(); first.mirrored = true; }
                first.color = randomColor(); first.orientation = randomE(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = pickUnusedA();
                if (coin == 3) { second.shape = pickUnusedSprite(); second.mirrored = true; }
                second.color = pickUnusedB(); second.orientation = pickDifferentValue(first.orientation); itemPool.add(second);
                answerOrientation = first.orientation; otherColor = second.color; answerShape = second.shape; answerMirrored = second.mirrored;
            }
        }
        else if (setupMode == 3 || setupMode == 4)
        {
            int roll = getStageNumber();
            // extended enables rules 2 to 4. It holds for a draw of 20 or less, or 35 or less in
            // mode 4.
            boolean extended = roll <= 20;
            if (setupMode == 4 && roll <= 35) extended = true;
            int fillRoll = getStageNumber();
            fillTier = fillRoll <= 15 ? 1 : fillRoll <= 95 ? 2 : 3;
            // From level 4 on, the cut-offs drop to 5 and 10, so tier 3 (placeChance 90) is the
            // usual outcome.
            if (level >= 4) {
                fillTier = fillRoll <= 5 ? 1 : fillRoll <= 10 ? 2 : 3;
            }
            // Without extended, the rule is 0 or 1. With it, the rule is 2 or 3, mode 4 prefers
            // rule 4 when the draw is 60 or less, and an active tutorial always forces rule 2.
            rule = RandomUtil.nextInt(2);
            if (extended) {
                rule = RandomUtil.nextInt(2) + 2;
                if (setupMode == 4) {
                    if (getStageNumber() <= 60) rule = 4;
                    else rule = RandomUtil.nextInt(2) + 2;
                }
                if (tutorialActive) rule = 2;
            }
            // Three templates share a color; the answer gets the third template's shape and mirror
            // flag, with the first template's orientation.
            if (rule == 0) {
                int coin = RandomUtil.nextInt(5);
                ShapeCell first = new ShapeCell(); first.shape = randomKind();
                if (coin >= 2) { first.shape = randomShape(); first.mirrored = true; }
                first.color = randomColor(); first.orientation = randomE(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = pickUnusedA();
                if (coin >= 3) { second.shape = pickUnusedSprite(); second.mirrored = true; }
                second.color = first.color; second.orientation = first.orientation; itemPool.add(second);
                ShapeCell third = new ShapeCell(); third.shape = pickUnusedA();
                if (coin == 4) { third.shape = pickUnusedSprite(); third.mirrored = true; }
                third.color = first.color; itemPool.add(third);
                targetShape = third.shape; answerMirrored = third.mirrored; answerOrientation = first.orientation;
            } else if (rule == 1) {
                int coin = RandomUtil.nextInt(5);
                ShapeCell first = new ShapeCell(); first.shape = randomShape(); first.mirrored = true; first.color = randomColor(); first.orientation = randomE(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = first.shape; second.mirrored = false; second.color = pickUnusedB(); second.orientation = first.orientation; itemPool.add(second);
                ShapeCell third = new ShapeCell(); third.shape = pickUnusedA();
                if (coin >= 3) { third.shape = pickUnusedSprite(); third.mirrored = true; }
                third.color = first.color; third.orientation = first.orientation; itemPool.add(third);
                targetShape = third.shape; answerColor = second.color; answerMirrored = false;
            } else if (rule == 2) {
                // The tutorial board uses a single template; shape 1 is redrawn away in both the
                // plain and the mirrored draw.
                if (tutorialActive) {
                    int coin = RandomUtil.nextInt(4);
                    ShapeCell first = new ShapeCell(); first.shape = randomKind();
                    while (first.shape == 1) first.shape = randomKind();
                    if (coin >= 2) {
                        first.shape = randomShape();
                        while (first.shape == 1) first.shape = randomShape();
                        first.mirrored = true;
                    }
                    first.color = randomColor(); itemPool.add(first);
                    answerColor = first.color; targetShape = first.shape; answerMirrored = first.mirrored;
                } else {
                    int coin = RandomUtil.nextInt(5);
                    ShapeCell first = new ShapeCell(); first.shape = randomKind();
                    while (first.shape == 1) first.shape = randomKind();
                    if (coin >= 2) {
                        first.shape = randomShape();
                        while (first.shape == 1) first.shape = randomShape();
                        first.mirrored = true;
                    }
                    first.color = randomColor();
                    // side is 1 or 2 when the draw is 50 or less and 0 otherwise, but mode 4
                    // always sets 1 or 2.
                    if (getStageNumber() <= 50) {
                        answerVariant = RandomUtil.nextInt(2) + 1;
                        first.side = answerVariant;
                    } else {
                        first.side = 0;
                        answerVariant = 0;
                    }
                    if (setupMode >= 4) {
                        answerVariant = RandomUtil.nextInt(2) + 1;
                        first.side = answerVariant;
                    }
                    itemPool.add(first);
                    ShapeCell second = new ShapeCell(); second.shape = pickUnusedA();
                    if (coin >= 3) { second.shape = pickUnusedSprite(); second.mirrored = true; }
                    second.color = pickUnusedB(); itemPool.add(second);
                    targetShape = first.shape; answerColor = first.color; answerMirrored = first.mirrored;
                }
            } else if (rule == 3) {
                int coin = RandomUtil.nextInt(5);
                ShapeCell first = new ShapeCell(); first.shape = randomKind();
                while (first.shape == 1) first.shape = randomKind();
                if (coin >= 2) {
                    first.shape = randomShape();
                    while (first.shape == 1) first.shape = randomShape();
                    first.mirrored = true;
                }
                first.color = randomColor();
                answerVariant = RandomUtil.nextInt(2) + 1;
                first.side = answerVariant;
                itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = first.shape; second.color = first.color; second.mirrored = first.mirrored;
                // For example, answerVariant 2 gives the first template side 2 and the second side
                // 1.
                if (answerVariant == 2) second.side = 1; else second.side = 2;
                itemPool.add(second);
                // Mode 4 adds a third template of another shape in the same color.
                if (setupMode >= 4) {
                    ShapeCell third = new ShapeCell(); third.shape = pickUnusedA(); third.color = first.color;
                    itemPool.add(third);
                }
                targetShape = first.shape; answerMirrored = first.mirrored;
            } else if (rule == 4) {
                int coin = RandomUtil.nextInt(4);
                ShapeCell first = new ShapeCell(); first.shape = randomKind();
                while (first.shape == 1) first.shape = randomKind();
                if (coin >= 2) {
                    first.shape = randomShape();
                    while (first.shape == 1) first.shape = randomShape();
                    first.mirrored = true;
                }
                first.color = randomColor(); first.orientation = randomE();
                answerVariant = RandomUtil.nextInt(2) + 1;
                first.side = answerVariant;
                itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = first.shape; second.color = first.color; second.mirrored = first.mirrored;
                if (answerVariant == 2) second.side = 1; else second.side = 2;
                second.orientation = pickDifferentValue(first.orientation);
                itemPool.add(second);
                ShapeCell third = new ShapeCell(); third.shape = pickUnusedA(); third.color = randomColor();
                if (RandomUtil.nextInt(4) >= 2) {
                    third.shape = pickUnusedSprite();
                    while (third.shape == 1) third.shape = pickUnusedSprite();
                    third.mirrored = true;
                }
                third.orientation = randomE(); itemPool.add(third);
                targetShape = first.shape; answerMirrored = first.mirrored; answerOrientation = first.orientation; answerColor = first.color;
            }
        }
        else if (setupMode == 5)
        {
            // Mode 5 mostly uses tier 3: a draw of 5 or less gives tier 1, up to 10 gives tier 2.
            int roll = getStageNumber();
            if (roll <= 5) fillTier = 1;
            else if (roll <= 10) fillTier = 2;
            else fillTier = 3;
            rule = RandomUtil.nextInt(8);
            // Same shape throughout; the second template keeps the first template's color, and the
            // third has a new color and orientation. The answer mixes the second template's color
            // with the third template's orientation.
            if (rule == 0) {
                int coin = RandomUtil.nextInt(2);
                ShapeCell first = new ShapeCell(); first.shape = randomKind();
                if (coin == 1) { first.shape = randomShape(); first.mirrored = true; }
                first.color = randomColor(); first.orientation = randomE(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = first.shape; second.mirrored = first.mirrored; second.color = first.color; second.orientation = pickUnusedE(); itemPool.add(second);
                ShapeCell third = new ShapeCell(); third.shape = first.shape; third.mirrored = first.mirrored; third.color = pickUnusedB(); third.orientation = pickUnusedE(); itemPool.add(third);
                answerColor = second.color; answerOrientation = third.orientation;
            } else if (rule == 1) {
                int coin = RandomUtil.nextInt(2);
                ShapeCell first = new ShapeCell(); first.shape = randomKind();
                if (coin == 1) { first.shape = randomShape(); first.mirrored = true; }
                first.color = randomColor(); first.orientation = randomE(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = first.shape; second.mirrored = first.mirrored; second.color = first.color;
                if (getStageNumber() <= 50) second.orientation = pickUnusedE();
                itemPool.add(second);
                ShapeCell third = new ShapeCell(); third.shape = pickUnusedA();
                if (RandomUtil.nextInt(2) == 1) { third.shape = pickUnusedSprite(); third.mirrored = true; }
                third.color = first.color; third.orientation = pickUnusedE(); itemPool.add(third);
                targetShape = first.shape; answerOrientation = third.orientation; answerMirrored = first.mirrored;
            } else if (rule == 2) {
                int coin = RandomUtil.nextInt(2);
                ShapeCell first = new ShapeCell(); first.shape = randomKind();
                if (coin == 1) { first.shape = randomShape(); first.mirrored = true; }
                first.color = randomColor(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = first.shape; second.mirrored = first.mirrored; second.color = pickUnusedB(); second.orientation = randomE(); itemPool.add(second);
                ShapeCell third = new ShapeCell(); third.shape = pickUnusedA();
                if (RandomUtil.nextInt(2) == 1) { third.shape = pickUnusedSprite(); third.mirrored = true; }
                third.color = first.color; third.orientation = pickUnusedE(); itemPool.add(third);
                targetShape = first.shape; answerColor = first.color; answerOrientation = second.orientation; answerMirrored = first.mirrored;
            } else if (rule == 3) {
                int coin = RandomUtil.nextInt(2);
                ShapeCell first = new ShapeCell(); first.shape = randomKind();
                if (coin == 1) { first.shape = randomShape(); first.mirrored = true; }
                first.color = randomColor(); first.orientation = randomE(); itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = first.shape; second.mirrored = first.mirrored; second.color = pickUnusedB(); second.orientation = pickUnusedE(); itemPool.add(second);
                ShapeCell third = new ShapeCell(); third.shape = first.shape; third.mirrored = first.mirrored; third.color = pickUnusedB(); third.orientation = second.orientation; itemPool.add(third);
                answerColor = first.color; answerOrientation = second.orientation;
            } else if (rule == 4) {
                // Rules 4 to 7 work on the variant field of mirrored shapes, with two templates
                // holding opposite variants 1 and 2.
                ShapeCell first = new ShapeCell(); first.shape = randomShape(); first.mirrored = true; first.color = randomColor();
                answerVariant = RandomUtil.nextInt(2) + 1;
                first.variant = answerVariant;
                itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = pickUnusedSprite(); second.mirrored = true; second.color = first.color;
                if (answerVariant == 1) second.variant = 2; else second.variant = 1;
                itemPool.add(second);
                targetShape = second.shape;
            } else if (rule == 5) {
                ShapeCell first = new ShapeCell(); first.shape = randomShape(); first.mirrored = true; first.color = randomColor();
                first.variant = RandomUtil.nextInt(2) + 1;
                int firstVariant = first.variant;
                itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = pickUnusedSprite(); second.mirrored = true; second.color = first.color; second.variant = first.variant; itemPool.add(second);
                // third first copies the first template's variant and then flips it: variant 1
                // becomes 2, and 2 becomes 1.
                ShapeCell third = new ShapeCell(); third.shape = first.shape; third.mirrored = true; third.color = pickUnusedB(); third.variant = first.variant;
                if (firstVariant == 1) third.variant = 2; else third.variant = 1;
                itemPool.add(third);
                targetShape = first.shape; answerColor = first.color; answerVariant = third.variant;
            } else if (rule == 6) {
                ShapeCell first = new ShapeCell(); first.shape = randomShape(); first.mirrored = true; first.color = randomColor(); first.orientation = randomE();
                answerVariant = RandomUtil.nextInt(2) + 1;
                first.variant = answerVariant;
                itemPool.add(first);
                ShapeCell second = new ShapeCell(); second.shape = first.shape; second.mirrored = true; second.color = first.color; second.orientation = pickDifferentValue(first.orientation);
                if (answerVariant == 1) second.variant = 2; else second.variant = 1;
                itemPool.add(second);
                answerOrientation = second.orientation;
            } else if (rule == 7) {
                int coin = RandomUtil.nextInt(2);
                ShapeCell first = new ShapeCell(); first.shape = randomShape(); first.mirrored = true; first.color = randomColor();
                if (coin == 0) first.orientation = randomE();
                itemPool.add(first);
                int coin2 = RandomUtil.nextInt(2);
                ShapeCell second = new ShapeCell(); second.shape = pickUnusedSprite(); second.mirrored = true; second.color = pickUnusedB();
                if (coin2 == 0) second.orientation = randomE();
                second.variant = RandomUtil.nextInt(2) + 1;
                int secondVariant = second.variant;
                itemPool.add(second);
                RandomUtil.nextInt(2);
                ShapeCell third = new ShapeCell(); third.shape = second.shape; third.mirrored = true; third.color = second.color; third.orientation = pickDifferentValue(second.orientation);
                if (secondVariant == 1) third.variant = 2; else third.variant = 1;
                itemPool.add(third);
                targetShape = second.shape; answerColor = second.color; answerOrientation = second.orientation; answerVariant = third.variant;
            }
        }
        else
        {
            fillTier = 2;
            rule = 0;
        }

        // Each cell becomes a copy of a random template when getStageNumber() is at or below
        // placeChance, and is left empty otherwise.
        int placeChance = 0;
        for (int i = 0; i < 5; i++)
        {
            ShapeCell[] arr = new ShapeCell[5];
            for (int j = 0; j < 5; j++)
            {
                if (fillTier == 1) placeChance = 35;
                if (fillTier == 2) placeChance = 50;
                if (fillTier == 3) placeChance = 90;
                // Modes above 1 raise tier 2 from 50 to 60; tier 3 gives 90.
                if (setupMode > 1 && fillTier == 2) placeChance = 60;
                // The first row stays empty in the simplest mode and often in the others
                if (setupMode == 0 && i == 0) { placeChance = -10; }
                if (setupMode > 0 && i == 0 && getStageNumber() <= 30) { placeChance = -10; }
                if (getStageNumber() <= placeChance)
                {
                    int randIndex = RandomUtil.nextInt(itemPool.size());
                    ShapeCell source = itemPool.get(randIndex);
                    // Copying the fields instead of sharing the template means later changes to
                    // the answer cell leave the pool untouched, so pickDuplicateCell can still
                    // compare against the originals.
                    ShapeCell copy = new ShapeCell();
                    copy.color = source.color;
                    copy.shape = source.shape;
                    copy.orientation = source.orientation;
                    copy.mirrored = source.mirrored;
                    copy.variant = source.variant;
                    copy.side = source.side;
                    copy.row = i;
                    copy.col = j;
                    arr[j] = copy;
                }
                else
                {
                    // An empty cell's shape of -1 never equals a template's shape, so its random
                    // color never affects matching.
                    ShapeCell empty = new ShapeCell();
                    empty.color = randomColor();
                    empty.shape = -1;
                    empty.row = i;
                    empty.col = j;
                    arr[j] = empty;
                }
            }
            cellModels[i] = arr;
        }

        // The answer is placed only on a board that already passes. startRound checks again
        // afterwards, so a chosen template that had exactly 3 copies drops to 2 and forces a new
        // board.
        boolean valid = isValidLayout();

        if (valid)
        {
            // Turn one repeated cell into the unique answer
            if (setupMode == 0)
            {
                // findMatchingCell returns a cell inside cellModels, so changing it edits the
                // board itself.
                ShapeCell dup = findMatchingCell(pickDuplicateCell());
                if (rule == 0)
                {
                    dup.shape = pickUnusedA();
                    dup.answer = true;
                }
                else if (rule == 1)
                {
                    dup.color = pickUnusedB();
                    dup.answer = true;
                }
            }

            if (setupMode == 1)
            {
                ShapeCell dup = findMatchingCell(pickDuplicateCell());
                if (rule == 0)
                {
                    dup.color = pickUnusedB();
                    dup.answer = true;
                }
                else if (rule == 1)
                {
                    dup.color = answerColor;
                    dup.shape = answerShape;
                    dup.answer = true;
                }
                else if (rule == 2)
                {
                    dup.shape = pickUnusedA();
                    dup.answer = true;
                }
                else if (rule == 3)
                {
                    dup.color = pickUnusedB();
                    dup.answer = true;
                }
            }

            if (setupMode == 2)
            {
                // Rules 1 and 2 fall into the final else and make the same change as rule 0.
                ShapeCell dup = findMatchingCell(pickDuplicateCell());
                if (rule == 0) { dup.color = answerColor; dup.shape = answerShape; dup.mirrored = answerMirrored; dup.answer = true; }
                else if (rule != 1 && rule != 2)
                {
                    if (rule == 3) { dup.orientation = otherOrientation; dup.color = answerColor; dup.answer = true; }
                    else if (rule == 4) { dup.orientation = answerOrientation; dup.shape = answerShape; dup.mirrored = answerMirrored; dup.answer = true; }
                    else if (rule == 5) { dup.color = answerColor; dup.mirrored = false; dup.answer = true; }
                    else if (rule == 6) { dup.color = otherColor; dup.shape = answerShape; dup.mirrored = answerMirrored; dup.orientation = answerOrientation; dup.answer = true; }
                }
                else { dup.color = answerColor; dup.shape = answerShape; dup.mirrored = answerMirrored; dup.answer = true; }
            }

            // Mode 0 to 2 are handled above, mode 5 here, and modes 3 and 4 in the else branch.
            if (setupMode != 3 && setupMode != 4)
            {
                if (setupMode == 5)
                {
                    ShapeCell dup = findMatchingCell(pickDuplicateCell());
                    if (rule == 0) { dup.color = answerColor; dup.orientation = answerOrientation; dup.answer = true; }
                    else if (rule == 1) { dup.orientation = answerOrientation; dup.shape = targetShape; dup.mirrored = answerMirrored; dup.answer = true; }
                    else if (rule == 2) { dup.orientation = answerOrientation; dup.shape = targetShape; dup.color = answerColor; dup.mirrored = answerMirrored; dup.answer = true; }
                    else if (rule == 3) { dup.color = answerColor; dup.orientation = answerOrientation; dup.answer = true; }
                    else if (rule == 4) { dup.shape = targetShape; dup.variant = answerVariant; dup.answer = true; }
                    else if (rule == 5) { dup.shape = targetShape; dup.color = answerColor; dup.variant = answerVariant; dup.answer = true; }
                    else if (rule == 6) { dup.orientation = answerOrientation; dup.variant = answerVariant; dup.answer = true; }
                    else if (rule == 7) { dup.variant = answerVariant; dup.shape = targetShape; dup.color = answerColor; dup.orientation = answerOrientation; dup.answer = true; }
                }
            }
            else
            {
                ShapeCell dup = findMatchingCell(pickDuplicateCell());
                if (rule == 0) { dup.shape = targetShape; dup.orientation = answerOrientation; dup.mirrored = answerMirrored; dup.answer = true; }
                else if (rule == 1) { dup.shape = targetShape; dup.color = answerColor; dup.mirrored = false; dup.answer = true; }
                else if (rule == 2)
                {
                    // The first tutorial answer also ends the tutorial: the flag is cleared and
                    // saved, so later boards skip the tutorial pool.
                    if (tutorialActive)
                    {
                        tutorialActive = false;
                        PlayerManager.getInstance().setTutorialSeen(true);

                        if (RandomUtil.nextInt(2) == 0) dup.side = 1; else dup.side = 2;
                        dup.mirrored = answerMirrored;
                        dup.shape = targetShape; dup.color = answerColor; dup.answer = true;
                    }
                    else
                    {
                        int coin2b = RandomUtil.nextInt(2);
                        // With a template side set, the answer takes the opposite side; for
                        // example, answerVariant 2 gives side 1. When the draw is above 80 in mode
                        // 3, it takes side 0 instead.
                        if (answerVariant != 0)
                        {
                            if (getStageNumber() > 80 && setupMode < 4) {
                                dup.side = 0;
                            } else if (answerVariant == 2) dup.side = 1; else dup.side = 2;
                        }
                        else {
                            if (coin2b == 0) dup.side = 1; else dup.side = 2;
                        }
                        dup.shape = targetShape; dup.color = answerColor; dup.mirrored = answerMirrored; dup.answer = true;
                    }
                }
                else if (rule == 3)
                {
                    // Side 0 is the one neither template has; mode 4 also copies the first
                    // template's shape and mirror flag.
                    dup.side = 0; dup.answer = true;
                    if (setupMode >= 4) {
                        dup.shape = targetShape;
                        dup.mirrored = answerMirrored;
                    }
                }
                else if (rule == 4) { if (answerVariant == 2) dup.side = 1; else dup.side = 2; dup.shape = targetShape; dup.mirrored = answerMirrored; dup.color = answerColor; dup.orientation = answerOrientation; dup.answer = true; }
            }
        }

        TextRenderer.getInstance().logDebug("Unique", "Finished the shape phase method!");
    }

    /**
     * Example: comboCount 2 at level 3 gives (int)(2 * (3 * 0.8 + 0.5) * 50) = 290 points; at
     * level 1 with comboCount 1 it gives 65.
     */
    @Override
    public void addScore() {
        this.host.addPoints((int)((double)comboCount * ((double)level * 0.8 + 0.5) * 50.0));
        ((GameHost)this.host).setVolume(((GameHost)this.host).getLevel() + 1);
        // Resetting here means only misses with no scored win between them reach 3 in
        // onLevelFailed.
        this.missCounter = 0;
    }

    /**
     * Gold stars take precedence over silver. For example, getScore2() of 1000 passes 900 with
     * gold or 950 with silver, truncated to int; with neither, nothing is set.
     */
    @Override
    public void slideTutorialOut() {
        double s;
        if (SoundManager2.getInstance().hasGoldStars(this.gameId)) {
            s = 0.9;
            ((GameHost)this.host).setMode((int)(((GameHost)this.host).getScore2() * s));
        }
        else if (SoundManager2.getInstance().hasSilverStars(this.gameId)) {
            s = 0.95;
            ((GameHost)this.host).setMode((int)(((GameHost)this.host).getScore2() * s));
        }
    }

    /**
     * Lowers level by one and saves it, but never below 1; at level 1 or less it returns without
     * saving.
     */
    void decreaseLevel()
    {
        int currentLevel = level;
        if (currentLevel <= 1)
        {
            return ;
        }

        level = currentLevel - 1;
        PlayerManager.getInstance().saveLevelProgress(level, gameId);
    }

    public void showStarEffect(ShapeTile cell) {
        ExplodeEffect effect = new ExplodeEffect(host);
        // In libGDX, alignment 1 is Align.center, so the effect is centred on the tile.
        effect.setPosition(cell.getX(1), cell.getY(1), 1);
        effect.particleColor = ColorPalette.getBlack();
        effect.mode = 0;
        effect.looping = false;
        effect.scale = 0.6f;
        // Index 0 puts the effect first among the stage actors, so it draws behind everything
        // else.
        getStage().addActorAt(0, effect);
        effect.start();
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().loadSounds(
                this.classId,
                "soundFX/correct6.mp3",
                "soundFX/ready1.mp3",
                "soundFX/whosh.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/multiplier4.mp3",
                "soundFX/pop0.mp3"
        );
        // The tiled map folder is chosen per game from the host's asset name, under the unique
        // directory.
        String map = "unique/" + this.host.getGameInfo().assetName;
        loadTiledMap(map);
    }

    /**
     * Schedules the next step half a second ahead (ending the game if timeUp is set, otherwise a
     * new round), then makes every visible tile except the answer disappear at once.
     */
    public void onNextRound()
    {
        if (timeUp)
        {
            wrapDelayed(stage.rootGroup, new Timer.Task() {
                @Override
                public void run()
                {

                    host.endGame();
                }
            }, 0.5f);
        }
        else
        {
            wrapDelayed(stage.rootGroup, new Timer.Task() {
                @Override
                public void run()
                {
                    startRound();
                }
            }, 0.5f);

        }
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                ShapeTile cell = cellViews[i][j];

                    // Placeholder tiles have no level and empty cells have shape -1; only real
                    // tiles are animated.
                    if(cell.level!=null && cell.level.shape!=-1)
                    {
                        if(!cell.correct)
                        {
                         cell.disappear();
                        }
                    }

            }

        }
    }

    /**
     * Three misses with no scored win between them drop level by one; the answer highlight is
     * cleared after half a second.
     */
    @Override
    public void onLevelFailed() {
        wrongCount++;
        hintCount++;
        missCounter++;
        if (missCounter == 3)
        {
            decreaseLevel();
            missCounter = 0;
        }
        showResultIndicator(false);
       wrapDelayed(stage.rootGroup, new Timer.Task() {
            @Override
            public void run()
            {


                unhighlightStart();
            }
        }, 0.5f);

    }

    void unhighlightStart() {
        if (highlightedCell != null) {
            highlightedCell.setHighlighted(false);
        }
    }


    /**
     * Promotes level after 4 straight wins at the starting level the first time, and after every 8
     * wins after that, capped at 7. Every fourth win raises comboCount.
     */
    public void onLevelWon() {
        correctCount++;
        undoCount++;
        streakCounter++;
        // Example: starting at level 2, the fourth win raises level to 3 and sets startLevel to
        // -1. From then on, only streakCounter reaching 8 promotes.
        if (level == startLevel && streakCounter == 4) {
            startLevel = -1;
            streakCounter = 0;
            if (level < 7) {
                level++;
            }
            PlayerManager.getInstance().saveLevelProgress(level, gameId);
        } else if (streakCounter == 8) {
            streakCounter = 0;
            if (level < 7) {
                level++;
            }
            PlayerManager.getInstance().saveLevelProgress(level, gameId);
        }
        // bonusCycle goes 0, 1, 2, 3 over four wins; the next win finds 3, resets it and raises
        // comboCount, for example to 2, shown as x2.
        if (bonusCycle == 3) {
            bonusCycle = 0;
            comboCount++;
            SoundManager2.getInstance().playCorrect(classId);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", comboCount));
        } else {
            bonusCycle++;
            showResultIndicator(true);
            SoundManager2.getInstance().playCorrect(classId);
        }
        // The next board is built after 0.65 seconds, after refreshCells, which onRoundFinished
        // schedules at 0.45 seconds, has cleared the old tiles.
        wrapDelayed(stage.rootGroup, new Timer.Task() {
            @Override
            public void run() {
                startRound();
            }
        }, 0.65f);
    }

    /**
     * Resets per-session state after the superclass layout: multiplier, tutorial flag, time, end
     * flags and the level to start from.
     */
    @Override
    public void updateLayout()
    {
        super.updateLayout();

        PlayerManager p = PlayerManager.getInstance();
        this.comboCount = 1;
        this.tutorialActive = p.isTutorialSeen() ? false : true;
        this.remainingTime = host.getTimeLeft();
        this.timeUp = false;
        this.restartRequested = false;
        if (this.rank == 1) {
            this.level = 1;
        } else {
            this.level = this.rank;
        }
        // The starting level is rank minus one; for example, rank 4 gives level 3. When
        // isFirstPlay holds and that value is 1 or less, it is raised to 1, otherwise rank 1 gives
        // level 0.
        this.level = this.rank - 1;
        if (SoundManager2.getInstance().isFirstPlay(this.gameId) && this.level <= 1) {
            this.level = 1;
        }
        // startLevel records this level so onLevelWon can tell whether any promotion has happened
        // yet.
        this.startLevel = this.level;
        this.previewSprite = new Image(this.host.loadSprite("unique/shape1.png"));
        this.host.showLabel(this.previewSprite, "unique/shape1.png");

    }

    /**
     * Clears the previous board, ends the game if a reveal asked for it, and otherwise builds,
     * shows and enables a new board.
     */
    public void startRound() {
        cellModels = null;
        cellViews = null;
        itemPool = null;
        solved = false;
        // restartRequested is set by onRoundEnd when time ran out while an answer was already in
        // progress.
        if (restartRequested) {
            host.endGame();
            return;
        }
        // This value is what onRoundEnd later compares with 7.
        remainingTime = host.currentTime();

        // Phase 1: board builder — retry until a valid layout
        boolean valid = false;
        while (!valid) {
            TextRenderer.getInstance().logDebug("Unique", "Going to create new shapes");
            generateShapes();

            valid = isValidLayout();
        }
        TextRenderer.getInstance().logDebug("Unique", "Created shapes!");
        // Phase 2: view generation (no model changes)
        createCellViews();

        // Phase 3: activate the cells
        activateCells();
    }

    /**
     * Returns the centre of a cell with a random vertical offset. Example: with a 1000 by 2000
     * screen, column 2 row 1 gives x = 130 + 2 * 180 = 490 and y = 300 + 320 = 620.
     */
    PointF computeCellPosition(ShapeTile cell, int col, int row)
    {
        float boardW = screenWidth;
        float boardH = screenHeight;
        float originY = 0.15f * boardH;
        // gridTop is stored as a side effect and is the same value on every call.
        gridTop = originY;
        float rowHeight = boardH * 0.16f;
        float posX = 0.13f * boardW + col * (boardW * 0.18f);
        float posY = originY + row * rowHeight;

        // Add small random wobble
        float wobble = RandomUtil.nextInt(50) / 100.0f;
        float cellH = cell.getHeight();
        float cellSize;
        if (cell.getWidth() > cell.getHeight()) {
            cellSize = cell.getWidth();
        } else {
            cellSize = cellH;
        }
        // The offset is a fraction below one half of the room left after the tile's larger side.
        // For a 200-unit tile and a 320-unit row, nextInt returning 30 gives 0.3 * 120 = 36.
        float wobbleAmount = wobble * (rowHeight - cellSize);

        // Randomly negate half the time
        float wobbleDirection = RandomUtil.nextInt(2);
        if (wobbleDirection == 0) {
            wobbleAmount *= -1.0f;
        }

        return new PointF(posX, posY + wobbleAmount);
    }

    /**
     * Builds the texture path from the id; for example, 3 gives unique/shape3.png. Empty cells
     * (-1) use shape0.
     */
    String getShapePath(int shapeId)
    {
        if (shapeId == -1) return "unique/shape0.png";
        return String.format(Locale.ENGLISH, "unique/shape%d.png", shapeId);
    }

    /**
     * Same scheme with an f suffix; for example, 3 gives unique/shape3f.png.
     */
    String getFlashShapePath(int shapeId)
    {
        if (shapeId == -1) return "unique/shape0.png";
        return String.format(Locale.ENGLISH, "unique/shape%df.png", shapeId);
    }

    /**
     * Collects every board position whose six matched fields equal the template and returns one of
     * them at random; the answer flag is not compared.
     */
    ShapeCell findMatchingCell(ShapeCell template)
    {
        ArrayList rowIndices = new ArrayList();
        ArrayList colIndices = new ArrayList();

        for (int i = 0; i < 5; i++)
        {
            ShapeCell[] row = cellModels[i];
            for (int j = 0; j < 5; j++)
            {
                ShapeCell cell = row[j];
                if (cell.shape == template.shape
                        && cell.color == template.color
                        && cell.orientation == template.orientation
                        && cell.mirrored == template.mirrored
                        && cell.variant == template.variant
                        && cell.side == template.side)
                {
                    rowIndices.add(i);
                    colIndices.add(j);
                }
            }
        }

        // The template comes from pickDuplicateCell, which only returns items with at least 3
        // copies, so the lists are not empty here.
        int idx = RandomUtil.nextInt(rowIndices.size());
        int rowIdx = (int)rowIndices.get(idx);
        int colIdx = (int)colIndices.get(idx);
        return cellModels[rowIdx][colIdx];
    }

    // Returns a random pool item placed at least three times, or null unless every pool item is
    ShapeCell pickDuplicateCell() {
        // An empty pool yields null, so a board with no templates never passes isValidLayout.
        if (itemPool.size() == 0) return null;

        ArrayList duplicates = new ArrayList();
        boolean allRepeated = true;
        boolean hasDuplicate = false;

        for (int i = 0; i < itemPool.size(); i++) {
            ShapeCell candidate = itemPool.get(i);
            int count = 0;

            for (int i2 = 0; i2 < 5; i2++) {
                ShapeCell[] row = cellModels[i2];
                for (int j = 0; j < 5; j++) {
                    ShapeCell cell = row[j];
                    if (cell.shape == candidate.shape && cell.color == candidate.color && cell.orientation == candidate.orientation
                            && cell.mirrored == candidate.mirrored && cell.variant == candidate.variant && cell.side == candidate.side) {
                        count++;
                    }
                }
            }

            // Example: with two templates placed 4 and 2 times, the second clears allRepeated and
            // the result is null; with 3 and 5 copies, either may be returned.
            if (count >= 3) {
                duplicates.add(candidate);
                hasDuplicate = true;
            }
            if (count <= 2) {
                allRepeated = false;
            }
        }

        if (!allRepeated) return null;
        if (hasDuplicate) {
            int idx = RandomUtil.nextInt(duplicates.size());
            return (ShapeCell) duplicates.get(idx);
        }
        return null;
    }

    /**
     * A board passes when it has at least 3 non-empty cells and every template appears at least 3
     * times.
     */
    boolean isValidLayout()
    {
        if (cellModels == null) return false;
        if (itemPool == null) return false;

        TextRenderer.getInstance().logDebug("Unique", "Going to check for count!");
        int count = countItems();
        if (count <= 2) {
            return false;
        }

        return pickDuplicateCell() != null;
    }

    /**
     * busy makes this run once per round; only activateCells in the next startRound clears it. On
     * success it schedules the tile removal and scores; on failure it records the miss and clears
     * pendingRetry.
     */
    void onRoundFinished() {
        if (!busy) {
            busy = true;
            if (!pendingRetry) {
                wrapDelayed(stage.rootGroup, new Timer.Task() {
                    @Override
                    public void run() {
                        refreshCells();
                    }
                }, 0.45f);
                addScore();
                onLevelWon();
                return;
            }
            onLevelFailed();
            pendingRetry = false;
        }
    }

    /**
     * Clearing busy here reopens onRoundFinished for the new round; only real tiles are activated.
     */
    void activateCells()
    {
        busy = false;
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                ShapeTile cell = cellViews[i][j];

                if(cell.level!=null && cell.level.shape!=-1)
                {
                    cell.activate();
                }
            }

        }



    }

    /**
     * Runs 0.45 seconds after a correct answer and removes every real tile, the answer tile
     * included.
     */
    void refreshCells()
    {

        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                ShapeTile cell = cellViews[i][j];

                if(cell.level!=null && cell.level.shape!=-1)
                    cell.disappear();
            }

        }

    }

    void highlightStart() {
        if (highlightedCell != null) {
            highlightedCell.setHighlighted(true);
        }
    }

    /**
     * solved is set before the tiles are made untouchable, so onRoundEnd treats the round as
     * answered from this point on.
     */
    void lockCells()
    {
        solved = true;
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 5; j++)
            {
                ShapeTile cell = cellViews[i][j];

                if(cell.level!=null && cell.level.shape!=-1)
                    cell.touchable = false;
            }

        }

    }

    /**
     * Counts non-empty cells; isValidLayout rejects a board with 2 or fewer.
     */
    int countItems()
    {
        int count = 0;
        for (int i = 0; i < 5; i++)
        {
            ShapeCell[] row = cellModels[i];
            for (int j = 0; j < 5; j++)
            {
                if (row[j].shape != -1) count++;
            }
        }
        TextRenderer.getInstance().logDebug("Unique", String.format(Locale.ENGLISH, "The number of items are %d", count));
        return count;
    }

    /**
     * Level 1 or less draws from 4 kinds, and higher levels from 11.
     */
    int randomKind()
    {
        RandomUtil.nextInt(4);

        if (level <= 1)
        {
            return RandomUtil.nextInt(4);
        }
        else
        {
            return RandomUtil.nextInt(11);
        }
    }

    /**
     * Redraws until the value equals no template's shape. needRetry turns true before each scan
     * and back to false on a clash. Example: with template shapes 2 and 5, drawing 5 then 7
     * returns 7.
     */
    int pickUnusedA()
    {
        int val = randomKind();
        boolean needRetry = false;
        while (needRetry == false)
        {
            val = randomKind();
            needRetry = true;
            for (int i = 0; i < itemPool.size(); i++)
            {
                if (itemPool.get(i).shape == val) needRetry = false;
            }
        }
        return val;
    }

    /**
     * Same scheme as pickUnusedA, but against template colors.
     */
    int pickUnusedB()
    {
        int val = randomColor();
        boolean needRetry = false;
        while (needRetry == false)
        {
            val = randomColor();
            needRetry = true;
            for (int i = 0; i < itemPool.size(); i++)
            {
                if (itemPool.get(i).color == val) needRetry = false;
            }
        }
        return val;
    }

    /**
     * Same scheme, against template orientations; randomE never returns 0, so templates without a
     * set orientation never clash.
     */
    int pickUnusedE()
    {
        int val = randomE();
        boolean needRetry = false;
        while (needRetry == false)
        {
            val = randomE();
            needRetry = true;
            for (int i = 0; i < itemPool.size(); i++)
            {
                if (itemPool.get(i).orientation == val) needRetry = false;
            }
        }
        return val;
    }

    /**
     * Draws one of the seven ids in the fixed table; these are the only ids used for mirrored
     * shapes.
     */
    int randomShape()
    {
        int idx = RandomUtil.nextInt(7);
        int[] shapes = {1, 2, 5, 6, 7, 8, 9};
        return shapes[idx];
    }

    /**
     * Only mirrored templates count as used; a plain template with the same id does not block the
     * value.
     */
    int pickUnusedSprite()
    {
        int val = randomShape();
        boolean needRetry = false;
        while (needRetry == false)
        {
            val = randomShape();
            needRetry = true;
            for (int i = 0; i < itemPool.size(); i++)
            {
                ShapeCell item = itemPool.get(i);
                if (item.shape == val && item.mirrored) needRetry = false;
            }
        }
        return val;
    }

    int randomColor()
    {
        return RandomUtil.nextInt(5);
    }

    /**
     * Orientations run from 1 to 4, so 0 can mean no orientation set.
     */
    int randomE()
    {
        return RandomUtil.nextInt(4) + 1;
    }

    // Values 1 and 4 count as the same, so both are excluded together
    int pickDifferentValue(int exclude)
    {
        int val = randomE();
        // Example: excluding 1 or 4 returns 2 or 3, while excluding 2 returns 1, 3 or 4.
        if (exclude == 4 || exclude == 1)
        {
            while (val == 4 || val == 1)
            {
                val = randomE();
            }
        }
        else
        {
            while (val == exclude)
            {
                val = randomE();
            }
        }
        return val;
    }

    // The names ShapeTile calls. tapPoint is the centre of the last tapped tile.
    public PointF tapPoint;

    /**
     * The first tap locks the board, so no second tile can answer the same round.
     */
    public void onTileTapped() {
        lockCells();
    }

    /**
     * A correct answer goes through resumeGame to the success path of onRoundFinished.
     */
    public void onCorrectAnswer() {
        resumeGame();
    }

    /**
     * A wrong answer goes through pauseGame to the failure path of onRoundFinished.
     */
    public void onWrongAnswer() {
        pauseGame();
    }

    /**
     * Removing a tile here only plays the star effect at its centre.
     */
    public void removeTile(ShapeTile tile) {
        showStarEffect(tile);
    }

    /**
     * Once the result has been shown, onNextRound either ends the game or starts the next round.
     */
    public void onResultShown() {
        onNextRound();
    }

    // Time running out goes through onRoundEnd (reveal, or end the game).
    @Override
    public void onTimeUp() {
        // The superclass handling runs first, then onRoundEnd decides between revealing the answer
        // and ending the game.
        super.onTimeUp();
        onRoundEnd();
    }

    // Time running out goes through onRoundEnd (the open answer first, or the end)
    {
        // Set in an instance initializer, so the flag is already true when construction finishes,
        // after the PuzzleScreen constructor has run.
        handlesTimeUp = true;
    }
}
