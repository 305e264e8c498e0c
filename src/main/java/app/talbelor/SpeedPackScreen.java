/*
 * Runs a tap-the-empty-position memory puzzle on two to four card boards. Each round,
 * generatePlacements spreads cards over the grids. Some cards cover two cells. buildGrids then
 * turns the per-grid cell lists into CardGridBoard actors and makes the hiddenSide board
 * interactive. A tap reaches onGridTapped, which starts a chain of timer tasks chosen by
 * layoutType that fold and unfold the boards and ends in resolveTurn. resolveTurn counts the
 * tapped cell as wrong when another grid holds a card at that position, updates level, combo and
 * score, and schedules resetBoard. Level, combo and chain counts persist across rounds, while
 * boards and placements are rebuilt every round.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import app.cube.CardGridBoard;
import app.cube.MemoryCard;
import app.host.EngineHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SpeedPackScreen extends PuzzleScreen {

    /**
     * Boards for grid indices 0 to 3, the same index used by MemoryCard.gridIndex and hiddenSide.
     * gridThree and gridFour are built only when gridCount exceeds 2 or 3. generatePlacements and
     * clearGrids set all four back to null each round.
     */
    CardGridBoard gridOne;
    CardGridBoard gridTwo;
    CardGridBoard gridThree;
    CardGridBoard gridFour;

    /**
     * Card passed to onGridTapped for the current round. resolveTurn reads its position and
     * occupiedElsewhere after the fold chain finishes.
     */
    MemoryCard activePiece;
    /**
     * Index of the grid that buildGrids makes interactive and whose empty cells the final loop of
     * generatePlacements marks active. It ranges from 0 to gridCount - 1.
     */
    int hiddenSide;
    /**
     * Difficulty level, from 0 up to 8. onRoundComplete stops raising it at 8 and decreaseLevel
     * stops lowering it at 1. generatePlacements combines it with the stage number to choose a
     * puzzle variant.
     */
    int level;
    /**
     * Number of boards this round, from 2 to 4. Only the variant branches of generatePlacements
     * set it. buildGrids, the cell-assignment loop and the animation chains read it to decide
     * whether gridThree and gridFour take part.
     */
    int gridCount;
    /**
     * Board arrangement. 1 stacks the boards vertically with Y flips. 2 and 3 put gridOne and
     * gridTwo side by side with gridTwo mirrored on X. The value chooses both the placement in
     * buildGrids and the animation chain in showSelectedGrid.
     */
    int layoutType;
    /**
     * Cards generated for the round across all grids. A two-cell piece is stored as two entries:
     * the first has spansNextRow or spansNextColumn and a drawn slot, the second covers the
     * adjacent cell with slot -1. isCellUsed and isSlotUsed scan this list.
     */
    ArrayList<MemoryCard> placements;
    Image backdrop;
    /**
     * Wrong answers since the last correct one. onWrong increments it and lowers the level when it
     * reaches 3. awardScore sets it back to 0 on every correct round.
     */
    int turnCounter;
    /**
     * Correct rounds counted toward the next level-up. onRoundComplete resets it to 0 whenever it
     * raises the level. Wrong answers do not reset it.
     */
    int levelProgress;
    /**
     * Level the session started at. While level still equals it, a shorter run of correct rounds
     * raises the level. onRoundComplete sets it to -1 after that first raise, so only the
     * four-round rule applies afterwards.
     */
    int levelStart;
    float gridScale; // vertical position of the first grid as a fraction of the screen height
    /**
     * Card size factor for this round's boards. generatePlacements resets it to 1, and the l = 7
     * variants lower it to fit their larger grids.
     */
    float tileScale;
    /**
     * Score multiplier used by awardScore. onGameStart starts it at 1, and it grows by one each
     * time chainLength wraps from 3 in onRoundComplete. No method in this class lowers it.
     */
    int comboCount;
    /**
     * Per-grid cell specs built at the end of generatePlacements. The outer list holds one entry
     * per column and each inner list one MemoryCard per row. buildGrids therefore reads size() as
     * the column count and get(0).size() as the row count.
     */
    ArrayList<ArrayList<MemoryCard>> gridOneCells;
    ArrayList<ArrayList<MemoryCard>> gridTwoCells;
    ArrayList<ArrayList<MemoryCard>> gridThreeCells;
    ArrayList<ArrayList<MemoryCard>> gridFourCells;
    /**
     * Grid cell image used for its size. buildGrids derives board offsets from its width and
     * height, and resolveTurn uses it for a half-cell offset.
     */
    Image cellSprite;
    final int KIND_ONE = 1;
    final int KIND_TWO = 2;
    final int KIND_THREE = 3;
    final int MODE_ONE = 1;
    final int MODE_TWO = 2;
    final int MODE_THREE = 3;

    Image questionLabel;

    /**
     * Seconds for each scale and move step of the fold animations. Several follow-up tasks are
     * scheduled at exactly this delay, so they start as the step ends.
     */
    float moveDuration = 0.1f;

    public SpeedPackScreen(Context context, PauseScreen backgroundScreen, int memoryButton) {
        super(context, backgroundScreen, memoryButton);
    }

    /**
     * Adds a one-cell card to grid pieceType at a random cell of a columns by rows area that no
     * placement on any grid already uses. The retry loop ends only if such a cell exists, so
     * callers must leave at least one cell free. The l = 7 fill loops stop at cellCount - 1 placed
     * cells.
     */
    public void addPiece(int pieceType, int columns, int rows) {

        MemoryCard pair = new MemoryCard();
        pair.column = RandomUtil.nextInt(columns);
        pair.row = RandomUtil.nextInt(rows);
        while (isCellUsed(pair.column, pair.row)) {
            pair.column = RandomUtil.nextInt(columns);
            pair.row = RandomUtil.nextInt(rows);
        }
        pair.active = false;
        pair.gridIndex = pieceType;
        // randomFreeSlot scans placements, so the slot is drawn before this card is added and is
        // compared only with cards already placed.
        pair.slot = randomFreeSlot(pair);
        placements.add(pair);

    }

    @Override
    public void setupStage() {
        // The style under this key is registered in loadAssets, so setupStage must run after asset
        // loading. questionLabel must exist before generatePlacements, because showBackdrop
        // positions the backdrop relative to it.
        questionLabel = new Image(getTexture("seedBackQuestionStyle"));
        // Centers the label horizontally at one tenth of the screen height. For example, on a 1080
        // by 1920 screen a 400 by 60 label lands at x 340, y 162.
        float labelX = screenWidth * 0.5f - questionLabel.getWidth() / 2f;
        float labelY = (screenHeight * 0.1f) - questionLabel.getHeight() / 2f;
        questionLabel.setPosition(labelX, labelY);
        ensureIntegerSize(questionLabel);
        addGameActor(questionLabel);
        questionLabel.addAction(Actions.fadeIn(0.4f));
        // Placements come first because buildGrids reads the cell lists, gridCount, layoutType and
        // tileScale that generatePlacements produces.
        generatePlacements();
        buildGrids();
    }

    /**
     * Starts a new round from the timer task that resolveTurn schedules. clearGrids must run
     * before generatePlacements, which only nulls the board references and would otherwise leave
     * the old boards on the stage.
     */
    void resetBoard() {
        clearGrids();
        generatePlacements();
        buildGrids();
    }

    /**
     * Adds a two-cell piece to grid pieceType. The piece is vertical (this cell and the one below)
     * while the stage number is at most 50, and horizontal otherwise. The start cell is drawn from
     * rows - 1 or columns - 1 positions, so the second cell stays inside the area. Both cells must
     * be unused on every grid.
     */
    public void addPairPiece(int pieceType, int columns, int rows) {

        if (getStageNumber() <= 50) {
            MemoryCard pair = new MemoryCard();
            pair.column = RandomUtil.nextInt(columns);
            pair.row = RandomUtil.nextInt(rows - 1);
            while (isCellUsed(pair.column, pair.row) || isCellUsed(pair.column, pair.row + 1)) {
                pair.column = RandomUtil.nextInt(columns);
                pair.row = RandomUtil.nextInt(rows - 1);
            }
            pair.active = false;
            pair.gridIndex = pieceType;
            pair.spansNextRow = true;
            pair.slot = randomFreeSlot(pair);
            placements.add(pair);

            // The second half takes the adjacent cell on the same grid with slot -1. It makes that
            // cell count as used in later isCellUsed checks and in the occupiedElsewhere test.
            MemoryCard secondHalf = new MemoryCard();
            secondHalf.column = pair.column;
            secondHalf.row = pair.row + 1;
            secondHalf.active = false;
            secondHalf.gridIndex = pair.gridIndex;
            secondHalf.slot = -1;
            placements.add(secondHalf);
        } else {
            MemoryCard pair = new MemoryCard();
            pair.column = RandomUtil.nextInt(columns - 1);
            pair.row = RandomUtil.nextInt(rows);
            while (isCellUsed(pair.column, pair.row) || isCellUsed(pair.column + 1, pair.row)) {
                pair.column = RandomUtil.nextInt(columns - 1);
                pair.row = RandomUtil.nextInt(rows);
            }
            pair.active = false;
            pair.gridIndex = pieceType;
            pair.spansNextColumn = true;
            pair.slot = randomFreeSlot(pair);
            placements.add(pair);

            MemoryCard secondHalf = new MemoryCard();
            secondHalf.column = pair.column + 1;
            secondHalf.row = pair.row;
            secondHalf.active = false;
            secondHalf.gridIndex = pair.gridIndex;
            secondHalf.slot = -1;
            placements.add(secondHalf);
        }
    }

    /**
     * Layout 2 step after slideToSecondGrid. gridOne, folded to scale X 0 at gridTwo's x, unfolds
     * to scale X -1 so it lies mirrored over gridTwo. When the move duration ends, the chain
     * continues with closeThirdGridAndRefresh. Every branch that sets layout 2 also sets three or
     * four grids, so gridThree exists here.
     */
    void animateGridOut() {
        gridOne.disableSeparators();
        gridOne.scaleOutCards();
        gridOne.addAction(Actions.scaleTo(-1.0f, gridOne.getScaleY(), moveDuration));
        // Starts the row animation 0.05 s into the 0.1 s scale step, halfway through it.
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                gridOne.scaleOutRows();
            }
        }, 0.05f);
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                closeThirdGridAndRefresh();
            }
        }, moveDuration);
    }

    /**
     * Layout 1 step after slideToFirstGrid. gridOne, now at gridTwo's position with scale Y 0,
     * grows to scale Y 1, so a board that began flipped at -1 ends upright on top of gridTwo. With
     * three or more grids the chain continues to closeThirdGridAndRefresh. With two grids the turn
     * resolves after 0.3 s.
     */
    void animateGridIn() {
        gridOne.disableSeparators();
        gridOne.scaleOutCards();
        gridOne.addAction(Actions.scaleTo(gridOne.getScaleX(), 1f, moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                gridOne.scaleOutRows();
            }
        }, 0.05f);
        // Always true here, because showSelectedGrid calls slideToFirstGrid only for layout 1.
        if (layoutType == 1) {
            if (gridCount > 2) {
                wrapDelayed(host.timer, new Timer.Task() {
                    @Override
                    public void run() {

                        closeThirdGridAndRefresh();
                    }
                }, moveDuration);

            } else {


                wrapDelayed(host.timer, new Timer.Task() {
                    @Override
                    public void run() {

                        resolveTurn();
                    }
                }, 0.3f);

            }
        }
    }

    /**
     * Layout 3 step after closeSecondGrid. gridTwo, shrunk to scale X 0 at gridOne's x, expands to
     * scale X 1, so the board that was mirrored at -1 ends upright over gridOne. A four-grid round
     * continues to closeFourthGrid after 0.1 s; any other round resolves after 0.3 s.
     */
    void animateSecondGridOut() {
        gridTwo.disableSeparators();
        gridTwo.scaleOutCards();
        gridTwo.addAction(Actions.scaleTo(1f, gridTwo.getScaleY(), moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                gridTwo.scaleOutRows();
            }
        }, 0.05f);
        if (gridCount != 4) {


            wrapDelayed(host.timer, new Timer.Task() {
                @Override
                public void run() {

                    resolveTurn();
                }
            }, 0.3f);
        } else {
            wrapDelayed(host.timer, new Timer.Task() {
                @Override
                public void run() {

                    closeFourthGrid();
                }
            }, 0.1f);
        }
    }

    /**
     * Layout 3 step after hideThirdGrid. gridThree returns from scale Y 0 to 1 while moving down
     * one board height. Its y is read when this runs, 0.115 s after hideThirdGrid started its 0.1
     * s move to gridTwo.getY() plus one board height, so gridThree ends at gridTwo's y.
     * closeSecondGrid follows when the move ends.
     */
    void animateThirdGridIn() {
        gridThree.disableSeparators();
        gridThree.scaleOutCards();
        gridThree.addAction(Actions.addAction(Actions.scaleTo(gridThree.getScaleX(), 1f, moveDuration)));
        gridThree.addAction(Actions.moveTo(gridThree.getX(), gridThree.getY() - gridThree.getBoardHeight(), moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                gridThree.scaleOutRows();
            }
        }, 0.05f);

        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {

                closeSecondGrid();
            }
        }, moveDuration);
    }

    /**
     * Layout 1 and 2 step after closeThirdGridAndRefresh, which left gridThree at scale Y 0 one
     * board height above gridTwo's y. This scales it back to 1 and moves it down one board height,
     * to gridTwo's y. Four-grid rounds then fold gridFour through closeFourthGridAndRefresh; other
     * rounds resolve after 0.3 s.
     */
    void animateThirdGridOut() {
        gridThree.disableSeparators();
        gridThree.scaleOutCards();

        gridThree.addAction(Actions.scaleTo(gridThree.getScaleX(), 1f, moveDuration));
        gridThree.addAction(Actions.moveTo(gridThree.getX(), gridThree.getY() - gridThree.getBoardHeight(), moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                gridThree.scaleOutRows();
            }
        }, 0.05f);
        if (gridCount != 4) {

            wrapDelayed(host.timer, new Timer.Task() {
                @Override
                public void run() {

                    resolveTurn();
                }
            }, 0.3f);
        } else {
            wrapDelayed(host.timer, new Timer.Task() {
                @Override
                public void run() {
                    closeFourthGridAndRefresh();
                }
            }, 0.1f);
        }
    }

    /**
     * Handles a correct tap: counts it, adds score, then applies two level-up rules. While level
     * equals levelStart, 2 correct rounds raise it (3 when levelStart is not 0). After that raise,
     * levelStart is -1 and each fourth counted round raises the level, up to 8, saving it each
     * time. Example: rank 1 starts at level 0 with levelStart 0, so two correct rounds give level
     * 1 and four more give level 2.
     */
    @Override
    public void onRoundComplete() {
        correctCount++;
        levelProgress++;

        // Score is computed before the level change below, so a round that levels up still pays at
        // the old level.
        awardScore();

        int targetProgress = 2;
        if (levelStart != 0) {
            targetProgress = 3;
        }

        if (level == levelStart && levelProgress == targetProgress) {
            levelStart = -1;
            levelProgress = 0;
            if (level < 8) {
                level++;
            }
            PlayerManager.getInstance().saveLevel(level, gameId);
        } else if (levelProgress == 4 || level == 1 && levelProgress == 4 || level >= 6 && levelProgress == 4) {
            levelProgress = 0;
            if (level < 8) {
                level++;
            }
            PlayerManager.getInstance().saveLevel(level, gameId);
        }

        // chainLength grows by one per correct answer, and onWrong only takes one off. When it is
        // already 3, this answer wraps it to 0, raises comboCount and shows the new multiplier.
        // Example: from 0, answers one to three show the correct indicator and the fourth shows x2
        // when comboCount was 1. awardScore ran earlier in this call, so the higher combo pays
        // from the next correct round.
        if (chainLength == 3) {
            chainLength = 0;
            comboCount += 1;
            SoundManager2.getInstance().playComboSound(classId);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", comboCount));
        } else {
            chainLength += 1;
            showResultIndicator(true);
            SoundManager2.getInstance().playCorrectSound(classId);
        }
    }

    /**
     * Last step of the layout 3 four-grid chain. gridFour, folded by closeFourthGrid to scale Y 0
     * at gridTwo's y, returns to scale Y 1. The move targets its current position, so it stays
     * where the fold left it. The turn resolves 0.3 s later.
     */
    public void animateFourthGridIn() {
        gridFour.disableSeparators();
        gridFour.scaleOutCards();
        gridFour.addAction(Actions.scaleTo(gridFour.getScaleX(), 1f, moveDuration));
        gridFour.addAction(Actions.moveTo(gridFour.getX(), gridFour.getY(), moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                gridFour.scaleOutRows();
            }
        }, 0.05f);

        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {

                resolveTurn();
            }
        }, 0.3f);
    }

    /**
     * Handles a wrong tap. Three wrong answers with no correct one in between lower the level by
     * one (not below 1) and restart the count, because awardScore clears turnCounter on every
     * correct round. chainLength loses one instead of being reset, so a mistake only delays the
     * next combo step.
     */
    @Override
    public void onWrong() {
        wrongCount++;

        turnCounter++;
        if (turnCounter == 3) {
            decreaseLevel();
            turnCounter = 0;
        }
        if (chainLength != 0)
            chainLength--;
        SoundManager2.getInstance().playWrongSound(classId);
        showResultIndicator(false);
    }

    /**
     * Reached from the layout 2 four-grid chain through closeFourthGridAndRefresh. It runs the
     * same steps as animateFourthGridIn and resolves the turn after 0.3 s.
     */
    public void animateFourthGridFade() {
        gridFour.disableSeparators();
        gridFour.scaleOutCards();
        gridFour.addAction(Actions.scaleTo(gridFour.getScaleX(), 1f, moveDuration));
        gridFour.addAction(Actions.moveTo(gridFour.getX(), gridFour.getY(), moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                gridFour.scaleOutRows();
            }
        }, 0.05f);

        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {

                resolveTurn();
            }
        }, 0.3f);
    }

    /**
     * Chooses the fold chain for the layout; each chain ends in resolveTurn. Layout 1 runs
     * slideToFirstGrid and animateGridIn, plus the gridThree fold when there are three grids.
     * Layout 2 runs slideToSecondGrid, animateGridOut, closeThirdGridAndRefresh and
     * animateThirdGridOut, then the gridFour fold for four grids. Layout 3 runs hideThirdGrid,
     * animateThirdGridIn, closeSecondGrid and animateSecondGridOut, then closeFourthGrid and
     * animateFourthGridIn for four grids.
     */
    void showSelectedGrid() {
        if (layoutType == 1) {
            slideToFirstGrid();
        } else if (layoutType == 2) {
            slideToSecondGrid();
        } else if (layoutType == 3) {
            hideThirdGrid();
        }
    }


    /**
     * Creates one CardGridBoard per grid from the cell lists. It sizes and places each board by
     * layoutType, marks the hiddenSide board interactive and adds the boards to the stage. It
     * needs generatePlacements to have filled gridOneCells with at least one column, and the third
     * and fourth lists whenever gridCount requires them.
     */
    void buildGrids() {

        // Replaces the cellSprite from onGameStart with one scaled by this round's tileScale, so
        // the offsets below follow the card size.
        cellSprite = new Image(game.getScaledRegion("speed_pack/grid.png", tileScale));
        game.registerScaled(cellSprite, "speed_pack/grid.png", tileScale);
        // Here i holds the row count, not a loop index. Below it also multiplies the cell width to
        // give each board's horizontal offset.
        int gridColumns = gridOneCells.size();
        int i = gridOneCells.get(0).size();
        // gridScale picks the first board's height as a fraction of the screen. Later tests
        // override earlier ones, and 0.025 is added at the end. Example: layout 2 with 3 columns,
        // 3 rows and 3 grids goes 0.35, 0.3, 0.34 and ends at 0.365. Layout 1 with 3 grids ends at
        // 0.475.
        gridScale = 0.5f;
        if (gridCount == 3 && layoutType == 1) {
            gridScale = 0.45f;
        }
        if (layoutType == 2 || layoutType == 3) {
            gridScale = 0.35f;
            if (gridColumns == 3) {
                gridScale = 0.3f;
            }
            if (gridCount == 4) {
                gridScale = 0.46f;
            }

            if (gridColumns == 3 && i == 3) {
                gridScale = 0.34f;
            }
            if (gridColumns == 3 && i == 4) {
                gridScale = 0.36f;
            }
            if (gridCount == 4 && gridColumns == 3) {
                gridScale = 0.47f;
            }
        }
        gridScale += 0.025f;


        gridOne = new CardGridBoard();
        gridOne.cardScale = tileScale;
        gridOne.columns = gridColumns;
        gridOne.rows = i;
        gridOne.layoutType = 1;

        // With the bottom-left origin set below, scale Y -1 makes gridOne extend downward from its
        // y. slideToFirstGrid later folds it through scale 0 and back to 1 on top of gridTwo.
        if (layoutType == 1) {
            gridOne.setScaleY(-1);
        }
        gridOne.cardSpec = gridOneCells;
        gridOne.gameHost = this;
        if (hiddenSide == 0) {
            gridOne.interactive = true;
        }
        gridOne.setOrigin(0,0);
        // Centers a span of cell width times row count. Example: with a 100 px cell, 3 rows and a
        // 1080 px screen, x is 540 - 150 = 390.
        gridOne.setPosition(screenWidth * 0.5f - (cellSprite.getWidth() * ((float) i) / 2), screenHeight * (gridScale));
        if (layoutType == 3 || layoutType == 2) {
            // Side-by-side layouts put gridOne right of the midline, offset by 0.2 of a cell
            // height, and give the board layoutType 3. gridTwo is then placed to its left.
            gridOne.setPosition(screenWidth * 0.5f + (cellSprite.getHeight() * 0.2f), screenHeight * (gridScale));
            gridOne.layoutType = 3;
        }
        gridOne.buildSpeedGrid();
        gridTwo = new CardGridBoard();
        gridTwo.columns = gridColumns;
        gridTwo.rows = i;
        gridTwo.cardScale = tileScale;
        gridTwo.layoutType = 1;
        gridTwo.cardSpec = gridTwoCells;
        gridTwo.gameHost = this;
        if (hiddenSide == 1) {
            gridTwo.interactive = true;
        }
        gridTwo.setOrigin(0,0);
        // In layout 1, gridTwo sits 0.4 of a cell height above gridOne's y. gridOne, flipped,
        // hangs below that line and gridTwo, upright, rises above the gap.
        gridTwo.setPosition(screenWidth * 0.5f - (cellSprite.getWidth() * ((float) i) / 2), gridOne.getY() + cellSprite.getHeight() * 0.4f);
        if (layoutType == 3 || layoutType == 2) {
            // Mirrored on X with origin 0, gridTwo extends leftward from gridOne's x minus 0.4
            // cell height, leaving the same gap between the boards horizontally.
            gridTwo.setScaleX(-1);
            gridTwo.layoutType = 4;
            gridTwo.setPosition(gridOne.getX() - (cellSprite.getHeight() * 0.4f), gridOne.getY());
        }
        // Only gridTwo in a layout 1 round with three or more grids gets suitHidden set.
        if (gridCount > 2 && layoutType == 1) {
            gridTwo.suitHidden = true;
        }
        gridTwo.buildSpeedGrid();
        if (gridCount > 2) {
            gridThree = new CardGridBoard();
            gridThree.columns = gridColumns;
            gridThree.rows = i;
            // gridThree is flipped on Y, so from a y of gridTwo.getY() plus two board heights plus
            // the gap, it extends down to one board height plus the gap above gridTwo's y, just
            // over gridTwo.
            gridThree.setScaleY(-1);
            gridThree.cardScale = tileScale;
            if (layoutType == 2) {
                gridThree.setScaleX(-1);
            }
            gridThree.cardSpec = gridThreeCells;
            gridThree.layoutType = 2;
            gridThree.gameHost = this;
            if (hiddenSide == 2) {
                gridThree.interactive = true;
            }
            gridThree.setOrigin(0,0);
            gridThree.setPosition(screenWidth * 0.5f - (cellSprite.getWidth() * ((float) i) / 2), gridTwo.getY() + (gridTwo.getBoardHeight() * 2) + cellSprite.getHeight() * 0.4f);
            // Layout 3 aligns gridThree with gridOne's x. Layout 2 aligns it with gridTwo's x and
            // mirrors it on X like gridTwo.
            if (layoutType == 3) {
                gridThree.setPosition(gridOne.getX(), gridTwo.getY() + (gridTwo.getBoardHeight() * 2) + cellSprite.getHeight() * 0.4f);
            }
            if (layoutType == 2) {
                gridThree.setPosition(gridTwo.getX(), gridTwo.getY() + (gridTwo.getBoardHeight() * 2) + cellSprite.getHeight() * 0.4f);
            }

            gridThree.buildSpeedGrid();
        }
        if (gridCount > 3) {
            gridFour = new CardGridBoard();
            gridFour.columns = gridColumns;
            gridFour.rows = i;
            gridFour.cardScale = tileScale;
            gridFour.setScaleY(-1);
            if (layoutType == 2) {
                gridFour.setScaleX(-1);
            }
            gridFour.cardSpec = gridFourCells;
            gridFour.layoutType = 1;
            gridFour.gameHost = this;
            if (hiddenSide == 3) {
                gridFour.interactive = true;
            }
            gridFour.setOrigin(0,0);
            // The layout 1 position repeats gridThree's, but every branch that sets four grids
            // uses layout 2 or 3. There the overrides below place gridFour flipped from 0.4 cell
            // height under gridTwo's y, so it extends downward below gridTwo.
            gridFour.setPosition(screenWidth * 0.5f - (cellSprite.getWidth() * ((float) i) / 2), gridTwo.getY() + (gridTwo.getBoardHeight() * 2) + cellSprite.getHeight() * 0.4f);
            if (layoutType == 3) {
                gridFour.setPosition(gridOne.getX(), gridTwo.getY() - cellSprite.getHeight() * 0.4f);
            }
            if (layoutType == 2) {
                gridFour.setPosition(gridTwo.getX(), gridTwo.getY() - cellSprite.getHeight() * 0.4f);
            }
            gridFour.buildSpeedGrid();
        }

        // Actors are added in a fixed order per layout. Layouts 1 and 2 add gridTwo before
        // gridOne, layout 3 adds gridOne first, and gridThree and gridFour come last. Changing the
        // order changes which board follows which in the actor list.
        if (layoutType == 1) {

            addGameActor(gridTwo);

            addGameActor(gridOne);
            if (gridThree != null)
                addGameActor(gridThree);
            if (gridFour != null)
                addGameActor(gridFour);
        } else if (layoutType == 2) {

            addGameActor(gridTwo);

            addGameActor(gridOne);
            if (gridThree != null)
                addGameActor(gridThree);
            if (gridFour != null)
                addGameActor(gridFour);
        } else if (layoutType == 3) {

            addGameActor(gridOne);

            addGameActor(gridTwo);
            if (gridThree != null)
                addGameActor(gridThree);
            if (gridFour != null)
                addGameActor(gridFour);
        }

    }

    /**
     * After the base layout, hard and medium modes set the host mode to getScore2 times 0.66 or
     * 0.8, truncated. Example: with getScore2 at 100, hard sets 66 and medium 80. Hard is checked
     * first, so it wins if both report true.
     */
    @Override
    public void updateLayout() {
        super.updateLayout();

        if (SoundManager2.getInstance().isHardMode(gameId)) {
            ((EngineHost) game).setMode((int) (((EngineHost) game).getScore2() * 0.66));
        } else if (SoundManager2.getInstance().isMediumMode(gameId)) {
            ((EngineHost) game).setMode((int) (((EngineHost) game).getScore2() * 0.8));
        }
    }

    /**
     * Session set-up: resets comboCount to 1, sets the starting level from the player's rank and
     * prepares an unscaled cell image. The base startGame runs this before setupStage builds the
     * first round.
     */
    @Override
    public void onGameStart() {
        super.onGameStart();

        comboCount = 1;
        startLevel = rank;
        if (startLevel == 1) {
            level = 1;
        } else {
            level = startLevel;
        }
        // This assignment decides both values, whatever the branch above chose. Level and
        // levelStart start one below the rank, so rank 1 starts at level 0 and rank 4 at level 3.
        levelStart = level = startLevel - 1;

        // Unscaled cell image for use before the first buildGrids, which replaces it with a
        // tileScale version.
        cellSprite = new Image(game.getRegion("speed_pack/grid.png"));
        game.register(cellSprite, "speed_pack/grid.png");
    }

    /**
     * Builds a fresh round. It resets tileScale, shows the backdrop, drops the previous boards and
     * cell lists, then maps level and stage number to a variant l from 0 to 7. Each variant sets
     * layoutType, gridCount, hiddenSide, grid size and a set of placements. The final loop expands
     * those placements into full per-grid cell lists. Variants that leave gridColumns and gridRows
     * alone use 2 columns by 4 rows.
     */
    void generatePlacements() {

        // Reset every round, so a smaller card size from an l = 7 round does not carry over.
        tileScale = 1f;
        showBackdrop();
        int l = level;
        // Only the references are dropped here. resetBoard calls clearGrids first to take the old
        // boards off the stage.
        gridOne = null;
        gridTwo = null;
        gridThree = null;
        gridFour = null;
        gridOneCells = null;
        gridTwoCells = null;
        gridThreeCells = null;
        gridFourCells = null;

        placements = null;
        placements = new ArrayList<>();

        int stageNumber = getStageNumber();
        int gridRows = 4;
        int gridColumns = 2;

        // pick the puzzle variant for the current level
        if (level == 2) {
            // Examples: level 2 at stage 31 uses l = 2, level 5 at stage 25 uses l = 3, and level
            // 8 uses l = 6 at stage 10 and l = 7 above stage 14. Levels 0 and 1 match no branch,
            // so l keeps the level's value.
            if (stageNumber > 30) {
                l = 2;
            } else {
                l = 1;
            }
        } else if (level == 3) {
            if (stageNumber <= 40) {
                l = 2;
            } else if (stageNumber <= 50) {
                l = 1;
            } else {
                l = 3;
            }
        } else if (level == 4) {
            if (stageNumber <= 40) {
                l = 2;
            } else if (stageNumber <= 50) {
                l = 3;
            } else {
                l = 4;
            }
        } else if (level == 5) {
            if (stageNumber <= 20) {
                l = 4;
            } else if (stageNumber <= 30) {
                l = 3;
            } else if (stageNumber <= 40) {
                l = 2;
            } else {
                l = 5;
            }
        } else if (level == 6) {
            if (stageNumber <= 20) {
                l = 4;
            } else {
                l = 5;
            }
        } else if (level == 7) {
            if (stageNumber <= 7) {
                l = 5;
            } else {
                l = 6;
            }
        } else if (level >= 8) {
            if (stageNumber <= 7) {
                l = 5;
            } else if (stageNumber > 14) {
                l = 7;
            } else {
                l = 6;
            }
        }

        // l 0 and 1 use two 2 by 2 layout-1 grids. l = 0 always uses variation 0: a single card on
        // grid 0, with grid 1 interactive. l = 1 draws variation 1 to 3: two cards on different
        // grids in a shared row, a shared column, or the diagonal cells (0,1) and (1,0).
        if (l <= 1) {
            layoutType = 1;
            gridCount = 2;

            gridOneCells = new ArrayList<>();
            gridTwoCells = new ArrayList<>();

            int variation;
            if (l == 0) {
                variation = 0;
            } else {
                variation = RandomUtil.nextInt(3) + 1;
            }
            if (variation == 0) {
                hiddenSide = 1;

                MemoryCard pair1 = new MemoryCard();
                pair1.column = RandomUtil.nextInt(2);
                pair1.row = RandomUtil.nextInt(2);
                pair1.active = false;
                pair1.gridIndex = 0;
                pair1.slot = randomFreeSlot(pair1);
                placements.add(pair1);
            } else if (variation <= 3) {
                hiddenSide = RandomUtil.nextInt(2);
                // With two grids, the loop below forces secondGrid to be the other index, so one
                // card lands on each grid.
                int firstGrid = RandomUtil.nextInt(2);
                int secondGrid = RandomUtil.nextInt(2);
                int position = RandomUtil.nextInt(2);
                while (secondGrid == firstGrid) {
                    secondGrid = RandomUtil.nextInt(2);
                }

                MemoryCard pair1 = new MemoryCard();
                if (variation == 1) {
                    pair1.column = 0;
                    pair1.row = position;
                }
                if (variation == 2) {
                    pair1.column = position;
                    pair1.row = 0;
                }
                if (variation == 3) {
                    pair1.column = 0;
                    pair1.row = 1;
                }
                pair1.active = false;
                pair1.gridIndex = firstGrid;
                pair1.slot = randomFreeSlot(pair1);
                placements.add(pair1);

                MemoryCard pair2 = new MemoryCard();
                if (variation == 1) {
                    pair2.column = 1;
                    pair2.row = position;
                }
                if (variation == 2) {
                    pair2.column = position;
                    pair2.row = 1;
                }
                if (variation == 3) {
                    pair2.column = 1;
                    pair2.row = 0;
                }
                pair2.active = false;
                pair2.gridIndex = secondGrid;
                pair2.slot = randomFreeSlot(pair2);
                placements.add(pair2);
            }
            gridRows = 2;

        } else if (l == 2) {
            // l = 2 uses two layout-1 grids of 2 columns by 3 rows. The stage picks variation 0 up
            // to stage 55 and 1 to 3 after that. Level 3 always draws 1 to 3, and level 4 or more
            // draws 0 to 3.
            layoutType = 1;
            gridCount = 2;

            gridOneCells = new ArrayList<>();
            gridTwoCells = new ArrayList<>();

            int variation;
            if (getStageNumber() <= 55) {
                variation = 0;
            } else {
                variation = RandomUtil.nextInt(3) + 1;
            }
            if (level == 3) {
                variation = RandomUtil.nextInt(3) + 1;
            } else if (level >= 4) {
                variation = RandomUtil.nextInt(4);
            }

            if (variation == 0) {
                // Variation 0 places a vertical two-cell piece on otherGrid and two single cards
                // on the interactive grid. At level 4 or more it adds a fifth card on otherGrid.
                hiddenSide = RandomUtil.nextInt(2);
                int otherGrid = RandomUtil.nextInt(2);
                while (otherGrid == hiddenSide) {
                    otherGrid = RandomUtil.nextInt(2);
                }

                MemoryCard pair1 = new MemoryCard();
                pair1.column = RandomUtil.nextInt(2);
                pair1.row = RandomUtil.nextInt(2);
                pair1.active = false;
                pair1.spansNextRow = true;
                pair1.gridIndex = otherGrid;
                pair1.slot = randomFreeSlot(pair1);
                placements.add(pair1);

                MemoryCard pair2 = new MemoryCard();
                pair2.column = pair1.column;
                pair2.row = pair1.row + 1;
                pair2.active = false;
                pair2.gridIndex = pair1.gridIndex;
                pair2.slot = -1;
                placements.add(pair2);

                MemoryCard pair3;
                // Up to stage 50, the first single card fills the row left over in the piece's
                // column. A piece at row 0 covers rows 0 and 1, so the card goes to row 2; a piece
                // at row 1 leaves row 0. Later stages put it in the other column at any row.
                if (getStageNumber() <= 50) {
                    pair3 = new MemoryCard();
                    pair3.column = pair1.column;
                    pair3.row = 0;
                    if (pair1.row == 0) {
                        pair3.row = 2;
                    }
                    pair3.active = false;
                    pair3.gridIndex = hiddenSide;
                    pair3.slot = randomFreeSlot(pair3);
                    placements.add(pair3);
                } else {
                    pair3 = new MemoryCard();
                    pair3.column = 0;
                    if (pair1.column == 0) {
                        pair3.column = 1;
                    }
                    pair3.row = RandomUtil.nextInt(3);
                    pair3.active = false;
                    pair3.gridIndex = hiddenSide;
                    pair3.slot = randomFreeSlot(pair3);
                    placements.add(pair3);
                }

                MemoryCard pair4 = new MemoryCard();
                pair4.column = 0;
                if (pair1.column == 0) {
                    pair4.column = 1;
                }
                pair4.row = RandomUtil.nextInt(3);

                // Only the row is redrawn, since the column is fixed. The loop keeps pair4 off
                // pair3's cell when both share a column.
                while (pair4.row == pair3.row && pair4.column == pair3.column) {
                    pair4.row = RandomUtil.nextInt(3);
                }
                pair4.active = false;
                pair4.gridIndex = hiddenSide;
                pair4.slot = randomFreeSlot(pair4);
                placements.add(pair4);

                // With this card, five of the six cells are taken, so exactly one stays free at
                // level 4 and above.
                if (level >= 4) {
                    MemoryCard pair5 = new MemoryCard();
                    pair5.column = RandomUtil.nextInt(2);
                    pair5.row = RandomUtil.nextInt(3);
                    while (isCellUsed(pair5.column, pair5.row)) {
                        pair5.column = RandomUtil.nextInt(2);
                        pair5.row = RandomUtil.nextInt(3);
                    }
                    pair5.active = false;
                    pair5.gridIndex = otherGrid;
                    pair5.slot = randomFreeSlot(pair5);
                    placements.add(pair5);
                }
            } else if (variation == 1) {
                // Variation 1 places a horizontal piece filling one row and a single card in
                // another row. From level 3 the piece is fixed to row 1, the two go on the
                // distinct firstGrid and secondGrid, and a third card fills the remaining row.
                hiddenSide = RandomUtil.nextInt(2);
                int otherGrid = RandomUtil.nextInt(2);
                while (otherGrid == hiddenSide) {
                    otherGrid = RandomUtil.nextInt(2);
                }

                int firstGrid = RandomUtil.nextInt(2);
                int secondGrid = RandomUtil.nextInt(2);
                while (firstGrid == secondGrid) {
                    secondGrid = RandomUtil.nextInt(2);
                }

                MemoryCard pair1 = new MemoryCard();
                pair1.column = 0;
                pair1.row = RandomUtil.nextInt(3);
                if (level >= 3) {
                    pair1.row = 1;
                }
                pair1.active = false;
                pair1.spansNextColumn = true;
                pair1.gridIndex = otherGrid;
                if (level >= 3)
                    pair1.gridIndex = firstGrid;
                pair1.slot = randomFreeSlot(pair1);
                placements.add(pair1);

                MemoryCard pair2 = new MemoryCard();
                pair2.column = 1;
                pair2.row = pair1.row;
                pair2.active = false;
                pair2.gridIndex = pair1.gridIndex;
                pair2.slot = -1;
                placements.add(pair2);

                MemoryCard pair3 = new MemoryCard();
                pair3.column = RandomUtil.nextInt(2);
                pair3.row = RandomUtil.nextInt(3);

                while (pair3.row == pair1.row) {
                    pair3.row = RandomUtil.nextInt(3);
                }
                pair3.active = false;
                pair3.gridIndex = hiddenSide;
                if (level >= 3)
                    pair3.gridIndex = secondGrid;
                pair3.slot = randomFreeSlot(pair3);

                placements.add(pair3);

                if (level >= 3) {
                    MemoryCard pair5 = new MemoryCard();
                    pair5.column = RandomUtil.nextInt(2);
                    pair5.row = RandomUtil.nextInt(3);
                    while (pair5.row == pair1.row || pair5.row == pair3.row) {
                        pair5.row = RandomUtil.nextInt(3);
                    }
                    pair5.active = false;
                    pair5.gridIndex = pair3.gridIndex;
                    pair5.slot = randomFreeSlot(pair5);
                    placements.add(pair5);
                }

            } else if (variation == 2) {
                // Variation 2 places two horizontal pieces on different rows, one per grid. From
                // level 3 it adds a single card on otherGrid in the last row, which leaves one
                // cell free.
                hiddenSide = RandomUtil.nextInt(2);
                int otherGrid = RandomUtil.nextInt(2);
                while (otherGrid == hiddenSide) {
                    otherGrid = RandomUtil.nextInt(2);
                }

                MemoryCard pair1 = new MemoryCard();
                pair1.column = 0;
                pair1.row = RandomUtil.nextInt(3);

                pair1.active = false;
                pair1.spansNextColumn = true;
                pair1.gridIndex = otherGrid;

                pair1.slot = randomFreeSlot(pair1);
                placements.add(pair1);

                MemoryCard pair2 = new MemoryCard();
                pair2.column = 1;
                pair2.row = pair1.row;
                pair2.active = false;
                pair2.gridIndex = pair1.gridIndex;
                pair2.slot = -1;
                placements.add(pair2);


                MemoryCard pair4 = new MemoryCard();
                pair4.column = 0;
                pair4.row = RandomUtil.nextInt(3);

                while (pair4.row == pair1.row) {
                    pair4.row = RandomUtil.nextInt(3);
                }
                pair4.active = false;
                pair4.gridIndex = hiddenSide;
                pair4.spansNextColumn = true;
                pair4.slot = randomFreeSlot(pair4);
                placements.add(pair4);

                MemoryCard pair5 = new MemoryCard();
                pair5.column = 1;
                pair5.row = pair4.row;
                pair5.active = false;
                pair5.gridIndex = pair4.gridIndex;
                pair5.slot = -1;
                placements.add(pair5);

                if (level >= 3) {
                    MemoryCard pair5x = new MemoryCard();
                    pair5x.column = RandomUtil.nextInt(2);
                    pair5x.row = RandomUtil.nextInt(3);
                    while (isCellUsed(pair5x.column, pair5x.row)) {
                        pair5x.column = RandomUtil.nextInt(2);
                        pair5x.row = RandomUtil.nextInt(3);
                    }
                    pair5x.active = false;
                    pair5x.gridIndex = otherGrid;
                    pair5x.slot = randomFreeSlot(pair5x);
                    placements.add(pair5x);
                }

            } else if (variation == 3) {
                // Variation 3 places two vertical pieces that start on the same row, one in each
                // column and one per grid. From level 3 it adds a single card on otherGrid in the
                // remaining row.
                hiddenSide = RandomUtil.nextInt(2);
                int otherGrid = RandomUtil.nextInt(2);
                while (otherGrid == hiddenSide) {
                    otherGrid = RandomUtil.nextInt(2);
                }

                MemoryCard pair1 = new MemoryCard();
                pair1.column = RandomUtil.nextInt(2);
                pair1.row = RandomUtil.nextInt(2);
                pair1.active = false;
                pair1.spansNextRow = true;
                pair1.gridIndex = otherGrid;
                pair1.slot = randomFreeSlot(pair1);
                placements.add(pair1);

                MemoryCard pair2 = new MemoryCard();
                pair2.column = pair1.column;
                pair2.row = pair1.row + 1;
                pair2.active = false;
                pair2.gridIndex = pair1.gridIndex;
                pair2.slot = -1;
                placements.add(pair2);

                MemoryCard pair3 = new MemoryCard();
                pair3.column = RandomUtil.nextInt(2);
                while (pair3.column == pair1.column) {
                    pair3.column = RandomUtil.nextInt(2);
                }
                pair3.row = pair1.row;
                pair3.active = false;
                pair3.gridIndex = hiddenSide;
                pair3.spansNextRow = true;
                pair3.slot = randomFreeSlot(pair3);
                placements.add(pair3);

                MemoryCard pair6x = new MemoryCard();
                pair6x.column = pair3.column;
                pair6x.row = pair3.row + 1;
                pair6x.active = false;
                pair6x.gridIndex = pair3.gridIndex;
                pair6x.slot = -1;
                placements.add(pair6x);

                if (level >= 3) {
                    MemoryCard pair5 = new MemoryCard();
                    pair5.column = RandomUtil.nextInt(2);
                    pair5.row = RandomUtil.nextInt(3);
                    while (isCellUsed(pair5.column, pair5.row)) {
                        pair5.column = RandomUtil.nextInt(2);
                        pair5.row = RandomUtil.nextInt(3);
                    }
                    pair5.active = false;
                    pair5.gridIndex = otherGrid;
                    pair5.slot = randomFreeSlot(pair5);
                    placements.add(pair5);
                }
            }
            gridRows = 3;

        } else if (l == 3) {
            gridOneCells = new ArrayList<>();
            gridTwoCells = new ArrayList<>();
            // l = 3: variation 0 is three 2 by 2 grids with one card per grid on distinct cells,
            // leaving one cell free. Variations 1 and 2 use two grids.
            int variation = RandomUtil.nextInt(3);

            if (variation == 0) {
                layoutType = 1;
                gridCount = 3;
                gridThreeCells = new ArrayList<>();

                hiddenSide = RandomUtil.nextInt(3);

                MemoryCard pair1 = new MemoryCard();
                pair1.column = RandomUtil.nextInt(2);
                pair1.row = RandomUtil.nextInt(2);
                pair1.active = false;
                pair1.gridIndex = 0;
                pair1.slot = randomFreeSlot(pair1);
                placements.add(pair1);

                MemoryCard pair2 = new MemoryCard();
                pair2.column = RandomUtil.nextInt(2);
                pair2.row = RandomUtil.nextInt(2);
                while (isCellUsed(pair2.column, pair2.row)) {
                    pair2.column = RandomUtil.nextInt(2);
                    pair2.row = RandomUtil.nextInt(2);
                }
                pair2.active = false;
                pair2.gridIndex = 1;
                pair2.slot = randomFreeSlot(pair2);
                placements.add(pair2);

                MemoryCard pair3 = new MemoryCard();
                pair3.column = RandomUtil.nextInt(2);
                pair3.row = RandomUtil.nextInt(2);
                while (isCellUsed(pair3.column, pair3.row)) {
                    pair3.column = RandomUtil.nextInt(2);
                    pair3.row = RandomUtil.nextInt(2);
                }
                pair3.active = false;
                pair3.gridIndex = 2;
                pair3.slot = randomFreeSlot(pair3);
                placements.add(pair3);
                gridRows = 2;

            } else if (variation == 1) {
                // Variation 1 keeps the default 4 rows. It puts a vertical piece on rows 0 and 1
                // of column 0, then on rows 2 and 3 one card on otherGrid and two on the
                // interactive grid. Example: pair3 at (0,2) gives pair6 (1,2) and pair7 (0,3). A
                // pair3 drawn at row 3 is moved to column 1, giving (1,3), (0,3) and (1,2).
                layoutType = 1;
                gridCount = 2;
                hiddenSide = RandomUtil.nextInt(2);
                int otherGrid = RandomUtil.nextInt(2);
                while (otherGrid == hiddenSide) {
                    otherGrid = RandomUtil.nextInt(2);
                }

                MemoryCard pair1 = new MemoryCard();
                pair1.column = 0;
                pair1.row = 0;
                pair1.active = false;
                pair1.spansNextRow = true;
                pair1.gridIndex = otherGrid;
                pair1.slot = randomFreeSlot(pair1);
                placements.add(pair1);

                MemoryCard pair2 = new MemoryCard();
                pair2.column = pair1.column;
                pair2.row = pair1.row + 1;
                pair2.active = false;
                pair2.gridIndex = pair1.gridIndex;
                pair2.slot = -1;
                placements.add(pair2);

                MemoryCard pair3 = new MemoryCard();
                pair3.column = RandomUtil.nextInt(2);
                pair3.row = RandomUtil.nextInt(2) + 2;
                if (pair3.row == 3)
                    pair3.column = 1;
                pair3.active = false;
                pair3.gridIndex = otherGrid;
                pair3.slot = randomFreeSlot(pair3);
                placements.add(pair3);

                MemoryCard pair6 = new MemoryCard();
                pair6.column = 0;
                if (pair3.column == 0)
                    pair6.column = 1;
                pair6.row = pair3.row;
                pair6.active = false;
                pair6.gridIndex = hiddenSide;
                pair6.slot = randomFreeSlot(pair6);
                placements.add(pair6);

                MemoryCard pair7 = new MemoryCard();
                pair7.column = 0;
                if (pair6.column == 0)
                    pair7.column = 1;
                pair7.row = 2;
                if (pair6.row == 2)
                    pair7.row = 3;
                pair7.active = false;
                pair7.gridIndex = hiddenSide;
                pair7.slot = randomFreeSlot(pair7);
                placements.add(pair7);

            } else {
                if (variation == 2) {
                    layoutType = 1;
                    gridCount = 2;
                    hiddenSide = RandomUtil.nextInt(2);
                    int otherGrid = RandomUtil.nextInt(2);
                    while (otherGrid == hiddenSide) {
                        otherGrid = RandomUtil.nextInt(2);
                    }

                    // Up to stage 35 the opening is a vertical piece filling one column. Above
                    // stage 70 it is two single cards that differ in both row and column.
                    // Otherwise it is a horizontal piece in row 0 or 1. A single card on the
                    // interactive grid then takes one of the free cells.
                    if (getStageNumber() <= 35) {
                        MemoryCard pair1 = new MemoryCard();
                        pair1.column = RandomUtil.nextInt(2);
                        pair1.row = 0;
                        pair1.active = false;
                        pair1.spansNextRow = true;
                        pair1.gridIndex = otherGrid;
                        pair1.slot = randomFreeSlot(pair1);
                        placements.add(pair1);

                        MemoryCard pair2 = new MemoryCard();
                        pair2.column = pair1.column;
                        pair2.row = 1;
                        pair2.active = false;
                        pair2.gridIndex = pair1.gridIndex;
                        pair2.slot = -1;
                        placements.add(pair2);
                    } else if (getStageNumber() > 70) {
                        MemoryCard pair1 = new MemoryCard();
                        pair1.column = RandomUtil.nextInt(2);
                        pair1.row = RandomUtil.nextInt(2);
                        pair1.active = false;
                        pair1.gridIndex = otherGrid;
                        pair1.slot = randomFreeSlot(pair1);
                        placements.add(pair1);

                        MemoryCard pair2 = new MemoryCard();
                        pair2.column = RandomUtil.nextInt(2);
                        pair2.row = RandomUtil.nextInt(2);
                        while (pair2.column == pair1.column || pair2.row == pair1.row) {
                            pair2.column = RandomUtil.nextInt(2);
                            pair2.row = RandomUtil.nextInt(2);
                        }
                        pair2.active = false;
                        pair2.gridIndex = otherGrid;
                        pair2.slot = randomFreeSlot(pair2);
                        placements.add(pair2);
                    } else {
                        MemoryCard pair1 = new MemoryCard();
                        pair1.column = 0;
                        pair1.row = RandomUtil.nextInt(2);
                        pair1.active = false;
                        pair1.spansNextColumn = true;
                        pair1.gridIndex = otherGrid;
                        pair1.slot = randomFreeSlot(pair1);
                        placements.add(pair1);

                        MemoryCard pair2 = new MemoryCard();
                        pair2.column = 1;
                        pair2.row = pair1.row;
                        pair2.active = false;
                        pair2.gridIndex = pair1.gridIndex;
                        pair2.slot = -1;
                        placements.add(pair2);
                    }

                    MemoryCard pair3 = new MemoryCard();
                    pair3.column = RandomUtil.nextInt(2);
                    pair3.row = RandomUtil.nextInt(2);
                    while (isCellUsed(pair3.column, pair3.row)) {
                        pair3.column = RandomUtil.nextInt(2);
                        pair3.row = RandomUtil.nextInt(2);
                    }
                    pair3.active = false;
                    pair3.gridIndex = hiddenSide;
                    pair3.slot = randomFreeSlot(pair3);
                    placements.add(pair3);
                }
                gridRows = 2;
            }

        } else if (l == 4) {
            gridOneCells = new ArrayList<>();
            gridTwoCells = new ArrayList<>();
            // l = 4: variation 0 is three layout-1 grids of 2 by 3 with one card per grid, plus a
            // fourth card on a grid other than hiddenSide up to stage 50. Variation 1 uses two
            // grids with the default 4 rows.
            int variation = RandomUtil.nextInt(2);
            if (variation == 0) {
                layoutType = 1;
                gridCount = 3;
                gridThreeCells = new ArrayList<>();

                hiddenSide = RandomUtil.nextInt(3);

                MemoryCard pair1 = new MemoryCard();
                pair1.column = RandomUtil.nextInt(2);
                pair1.row = RandomUtil.nextInt(3);
                pair1.active = false;
                pair1.gridIndex = 0;
                pair1.slot = randomFreeSlot(pair1);
                placements.add(pair1);

                MemoryCard pair2 = new MemoryCard();
                pair2.column = RandomUtil.nextInt(2);
                pair2.row = RandomUtil.nextInt(3);
                while (isCellUsed(pair2.column, pair2.row)) {
                    pair2.column = RandomUtil.nextInt(2);
                    pair2.row = RandomUtil.nextInt(3);
                }
                pair2.active = false;
                pair2.gridIndex = 1;
                pair2.slot = randomFreeSlot(pair2);
                placements.add(pair2);

                MemoryCard pair3 = new MemoryCard();
                pair3.column = RandomUtil.nextInt(2);
                pair3.row = RandomUtil.nextInt(3);
                while (isCellUsed(pair3.column, pair3.row)) {
                    pair3.column = RandomUtil.nextInt(2);
                    pair3.row = RandomUtil.nextInt(3);
                }
                pair3.active = false;
                pair3.gridIndex = 2;
                pair3.slot = randomFreeSlot(pair3);
                placements.add(pair3);

                if (getStageNumber() <= 50) {
                    int otherGrid = RandomUtil.nextInt(3);
                    while (otherGrid == hiddenSide) {
                        otherGrid = RandomUtil.nextInt(3);
                    }
                    MemoryCard pair4 = new MemoryCard();
                    pair4.column = RandomUtil.nextInt(2);
                    pair4.row = RandomUtil.nextInt(3);
                    while (isCellUsed(pair4.column, pair4.row)) {
                        pair4.column = RandomUtil.nextInt(2);
                        pair4.row = RandomUtil.nextInt(3);
                    }
                    pair4.active = false;
                    pair4.gridIndex = otherGrid;
                    pair4.slot = randomFreeSlot(pair4);
                    placements.add(pair4);
                }
                gridRows = 3;

            } else if (variation == 1) {
                layoutType = 1;
                gridCount = 2;

                hiddenSide = RandomUtil.nextInt(2);
                int otherGrid = RandomUtil.nextInt(2);
                while (otherGrid == hiddenSide) {
                    otherGrid = RandomUtil.nextInt(2);
                }

                // Up to stage 50, a horizontal piece and a single card fill rows 0 and 1 on
                // otherGrid. Later stages use a vertical piece and a single card in the other
                // column instead. Either way the interactive grid gets a vertical piece on rows 2
                // and 3 and one single card in the opposite column.
                if (getStageNumber() <= 50) {
                    MemoryCard pair1 = new MemoryCard();
                    pair1.column = 0;
                    pair1.row = RandomUtil.nextInt(2);
                    pair1.active = false;
                    pair1.gridIndex = otherGrid;
                    pair1.spansNextColumn = true;
                    pair1.slot = randomFreeSlot(pair1);
                    placements.add(pair1);

                    MemoryCard pair2 = new MemoryCard();
                    pair2.column = 1;
                    pair2.row = pair1.row;
                    pair2.active = false;
                    pair2.gridIndex = pair1.gridIndex;
                    pair2.slot = -1;
                    placements.add(pair2);

                    MemoryCard pair3 = new MemoryCard();
                    pair3.column = RandomUtil.nextInt(2);
                    pair3.row = RandomUtil.nextInt(2);
                    while (pair3.row == pair1.row) {
                        pair3.row = RandomUtil.nextInt(2);
                    }
                    pair3.active = false;
                    pair3.gridIndex = otherGrid;
                    pair3.slot = randomFreeSlot(pair3);
                    placements.add(pair3);

                    MemoryCard pair4 = new MemoryCard();
                    pair4.column = RandomUtil.nextInt(2);
                    pair4.row = 2;
                    pair4.active = false;
                    pair4.gridIndex = hiddenSide;
                    pair4.spansNextRow = true;
                    pair4.slot = randomFreeSlot(pair4);
                    placements.add(pair4);

                    MemoryCard pair5 = new MemoryCard();
                    pair5.column = pair4.column;
                    pair5.row = 3;
                    pair5.active = false;
                    pair5.gridIndex = pair4.gridIndex;
                    pair5.slot = -1;
                    placements.add(pair5);

                    MemoryCard pair6 = new MemoryCard();
                    pair6.column = RandomUtil.nextInt(2);
                    pair6.row = RandomUtil.nextInt(4);
                    // pair6 must avoid pair4's column before the free-cell loop, and the loop
                    // redraws the column under the same rule. The result is a free cell in the
                    // column without the lower piece.
                    while (pair6.column == pair4.column) {
                        pair6.column = RandomUtil.nextInt(2);
                    }
                    while (isCellUsed(pair6.column, pair6.row)) {
                        pair6.column = RandomUtil.nextInt(2);
                        while (pair6.column == pair4.column) {
                            pair6.column = RandomUtil.nextInt(2);
                        }
                        pair6.row = RandomUtil.nextInt(4);
                    }
                    pair6.active = false;
                    pair6.gridIndex = hiddenSide;
                    pair6.slot = randomFreeSlot(pair6);
                    placements.add(pair6);
                } else {
                    MemoryCard pair1 = new MemoryCard();
                    pair1.column = RandomUtil.nextInt(2);
                    pair1.row = RandomUtil.nextInt(2);
                    pair1.active = false;
                    pair1.gridIndex = otherGrid;
                    pair1.spansNextRow = true;
                    pair1.slot = randomFreeSlot(pair1);
                    placements.add(pair1);

                    MemoryCard pair2 = new MemoryCard();
                    pair2.column = pair1.column;
                    pair2.row = pair1.row + 1;
                    pair2.active = false;
                    pair2.gridIndex = pair1.gridIndex;
                    pair2.slot = -1;
                    placements.add(pair2);

                    MemoryCard pair3 = new MemoryCard();
                    pair3.column = RandomUtil.nextInt(2);
                    pair3.row = RandomUtil.nextInt(2);
                    while (pair3.column == pair1.column) {
                        pair3.column = RandomUtil.nextInt(2);
                    }
                    pair3.active = false;
                    pair3.gridIndex = otherGrid;
                    pair3.slot = randomFreeSlot(pair3);
                    placements.add(pair3);

                    MemoryCard pair4 = new MemoryCard();
                    pair4.column = RandomUtil.nextInt(2);
                    while (pair1.column == pair4.column) {
                        pair4.column = RandomUtil.nextInt(2);
                    }
                    pair4.row = 2;
                    pair4.active = false;
                    pair4.gridIndex = hiddenSide;
                    pair4.spansNextRow = true;
                    pair4.slot = randomFreeSlot(pair4);
                    placements.add(pair4);

                    MemoryCard pair5 = new MemoryCard();
                    pair5.column = pair4.column;
                    pair5.row = 3;
                    pair5.active = false;
                    pair5.gridIndex = pair4.gridIndex;
                    pair5.slot = -1;
                    placements.add(pair5);

                    MemoryCard pair6 = new MemoryCard();
                    pair6.column = RandomUtil.nextInt(2);
                    pair6.row = RandomUtil.nextInt(4);
                    while (pair6.column == pair4.column) {
                        pair6.column = RandomUtil.nextInt(2);
                    }
                    while (isCellUsed(pair6.column, pair6.row)) {
                        pair6.column = RandomUtil.nextInt(2);
                        while (pair6.column == pair4.column) {
                            pair6.column = RandomUtil.nextInt(2);
                        }
                        pair6.row = RandomUtil.nextInt(4);
                    }
                    pair6.active = false;
                    pair6.gridIndex = hiddenSide;
                    pair6.slot = randomFreeSlot(pair6);
                    placements.add(pair6);
                }
            } else {
                gridRows = 2;
            }

        } else if (l == 5) {
            gridOneCells = new ArrayList<>();
            gridTwoCells = new ArrayList<>();
            int variation;
            // l = 5: stages up to 40 always use variation 3, a side-by-side layout. Later stages
            // draw variation 0 to 2.
            if (getStageNumber() <= 40) {
                variation = 3;
            } else {
                variation = RandomUtil.nextInt(3);
            }

            if (variation == 0) {
                layoutType = 1;
                gridCount = 3;
                gridThreeCells = new ArrayList<>();
                hiddenSide = RandomUtil.nextInt(3);
                int otherGrid = RandomUtil.nextInt(3);
                while (hiddenSide == otherGrid) {
                    otherGrid = RandomUtil.nextInt(3);
                }
                int lastGrid = RandomUtil.nextInt(3);
                while (lastGrid == otherGrid || lastGrid == hiddenSide) {
                    lastGrid = RandomUtil.nextInt(3);
                }

                // A level above 5 replaces the stage number with 50 for this test, which rules out
                // the two-single-card opening. The else-if below still tests the real stage
                // number.
                int timesToAdd = getStageNumber();
                if (level > 5)
                    timesToAdd = 50;
                if (timesToAdd <= 40) {
                    MemoryCard pair1 = new MemoryCard();
                    pair1.column = RandomUtil.nextInt(2);
                    pair1.row = RandomUtil.nextInt(4);
                    pair1.active = false;
                    pair1.gridIndex = otherGrid;
                    pair1.slot = randomFreeSlot(pair1);
                    placements.add(pair1);

                    MemoryCard pair2 = new MemoryCard();
                    pair2.column = RandomUtil.nextInt(2);
                    pair2.row = RandomUtil.nextInt(4);
                    while (pair2.column == pair1.column || pair2.row == pair1.row) {
                        pair2.column = RandomUtil.nextInt(2);
                        pair2.row = RandomUtil.nextInt(4);
                    }
                    pair2.active = false;
                    pair2.gridIndex = otherGrid;
                    pair2.slot = randomFreeSlot(pair2);
                    placements.add(pair2);
                } else if (getStageNumber() <= 65) {
                    MemoryCard pairb = new MemoryCard();
                    pairb.column = RandomUtil.nextInt(2);
                    pairb.row = RandomUtil.nextInt(3);
                    pairb.active = false;
                    pairb.gridIndex = otherGrid;
                    pairb.spansNextRow = true;
                    pairb.slot = randomFreeSlot(pairb);
                    placements.add(pairb);

                    MemoryCard pairb2 = new MemoryCard();
                    pairb2.column = pairb.column;
                    pairb2.row = pairb.row + 1;
                    pairb2.active = false;
                    pairb2.gridIndex = pairb.gridIndex;
                    pairb2.slot = -1;
                    placements.add(pairb2);
                } else {
                    MemoryCard pairb = new MemoryCard();
                    pairb.column = 0;
                    pairb.row = RandomUtil.nextInt(4);
                    pairb.active = false;
                    pairb.gridIndex = otherGrid;
                    pairb.spansNextColumn = true;
                    pairb.slot = randomFreeSlot(pairb);
                    placements.add(pairb);

                    MemoryCard pairb2 = new MemoryCard();
                    pairb2.column = 1;
                    pairb2.row = pairb.row;
                    pairb2.active = false;
                    pairb2.gridIndex = pairb.gridIndex;
                    pairb2.slot = -1;
                    placements.add(pairb2);
                }

                // The remaining cards go to free cells: one on lastGrid, one more on each of
                // hiddenSide and lastGrid at levels above 5, and finally one on hiddenSide. The
                // interactive grid therefore holds at least one card in this variation.
                MemoryCard payr = new MemoryCard();
                payr.column = RandomUtil.nextInt(2);
                payr.row = RandomUtil.nextInt(4);
                while (isCellUsed(payr.column, payr.row)) {
                    payr.column = RandomUtil.nextInt(2);
                    payr.row = RandomUtil.nextInt(4);
                }
                payr.active = false;
                payr.gridIndex = lastGrid;
                payr.slot = randomFreeSlot(payr);
                placements.add(payr);

                if (level > 5) {
                    MemoryCard payg = new MemoryCard();
                    payg.column = RandomUtil.nextInt(2);
                    payg.row = RandomUtil.nextInt(4);
                    while (isCellUsed(payg.column, payg.row)) {
                        payg.column = RandomUtil.nextInt(2);
                        payg.row = RandomUtil.nextInt(4);
                    }
                    payg.active = false;
                    payg.gridIndex = hiddenSide;
                    payg.slot = randomFreeSlot(payg);
                    placements.add(payg);

                    MemoryCard payc = new MemoryCard();
                    payc.column = RandomUtil.nextInt(2);
                    payc.row = RandomUtil.nextInt(4);
                    while (isCellUsed(payc.column, payc.row)) {
                        payc.column = RandomUtil.nextInt(2);
                        payc.row = RandomUtil.nextInt(4);
                    }
                    payc.active = false;
                    payc.gridIndex = lastGrid;
                    payc.slot = randomFreeSlot(payc);
                    placements.add(payc);
                }

                MemoryCard payb = new MemoryCard();
                payb.column = RandomUtil.nextInt(2);
                payb.row = RandomUtil.nextInt(4);
                while (isCellUsed(payb.column, payb.row)) {
                    payb.column = RandomUtil.nextInt(2);
                    payb.row = RandomUtil.nextInt(4);
                }
                payb.active = false;
                payb.gridIndex = hiddenSide;
                payb.slot = randomFreeSlot(payb);
                placements.add(payb);

            } else if (variation == 1) {
                layoutType = 1;
                gridCount = 3;
                gridThreeCells = new ArrayList<>();
                // Variation 1 uses three grids of 2 by 3. The opening pair on otherGrid is two
                // single cards in different rows and columns up to stage 50, otherwise a
                // horizontal piece. Two cards then go on lastGrid and one on hiddenSide.
                hiddenSide = RandomUtil.nextInt(3);
                int otherGrid = RandomUtil.nextInt(3);
                while (hiddenSide == otherGrid) {
                    otherGrid = RandomUtil.nextInt(3);
                }
                int lastGrid = RandomUtil.nextInt(3);
                while (lastGrid == otherGrid || lastGrid == hiddenSide) {
                    lastGrid = RandomUtil.nextInt(3);
                }

                if (getStageNumber() <= 50) {
                    MemoryCard pair1 = new MemoryCard();
                    pair1.column = RandomUtil.nextInt(2);
                    pair1.row = RandomUtil.nextInt(3);
                    pair1.active = false;
                    pair1.gridIndex = otherGrid;
                    pair1.slot = randomFreeSlot(pair1);
                    placements.add(pair1);

                    MemoryCard pair2 = new MemoryCard();
                    pair2.column = RandomUtil.nextInt(2);
                    pair2.row = RandomUtil.nextInt(3);
                    while (pair2.column == pair1.column || pair2.row == pair1.row) {
                        pair2.column = RandomUtil.nextInt(2);
                        pair2.row = RandomUtil.nextInt(3);
                    }
                    pair2.active = false;
                    pair2.gridIndex = otherGrid;
                    pair2.slot = randomFreeSlot(pair2);
                    placements.add(pair2);
                } else if (getStageNumber() <= 50) {
                    MemoryCard pairb = new MemoryCard();
                    pairb.column = RandomUtil.nextInt(2);
                    pairb.row = RandomUtil.nextInt(2);
                    pairb.active = false;
                    pairb.gridIndex = otherGrid;
                    pairb.spansNextRow = true;
                    pairb.slot = randomFreeSlot(pairb);
                    placements.add(pairb);

                    MemoryCard pairb2 = new MemoryCard();
                    pairb2.column = pairb.column;
                    pairb2.row = pairb.row + 1;
                    pairb2.active = false;
                    pairb2.gridIndex = pairb.gridIndex;
                    pairb2.slot = -1;
                    placements.add(pairb2);
                } else {
                    MemoryCard pairb = new MemoryCard();
                    pairb.column = 0;
                    pairb.row = RandomUtil.nextInt(3);
                    pairb.active = false;
                    pairb.gridIndex = otherGrid;
                    pairb.spansNextColumn = true;
                    pairb.slot = randomFreeSlot(pairb);
                    placements.add(pairb);

                    MemoryCard pairb2 = new MemoryCard();
                    pairb2.column = 1;
                    pairb2.row = pairb.row;
                    pairb2.active = false;
                    pairb2.gridIndex = pairb.gridIndex;
                    pairb2.slot = -1;
                    placements.add(pairb2);
                }

                MemoryCard payr = new MemoryCard();
                payr.column = RandomUtil.nextInt(2);
                payr.row = RandomUtil.nextInt(3);
                while (isCellUsed(payr.column, payr.row)) {
                    payr.column = RandomUtil.nextInt(2);
                    payr.row = RandomUtil.nextInt(3);
                }
                payr.active = false;
                payr.gridIndex = lastGrid;
                payr.slot = randomFreeSlot(payr);
                placements.add(payr);

                MemoryCard payg = new MemoryCard();
                payg.column = RandomUtil.nextInt(2);
                payg.row = RandomUtil.nextInt(3);
                while (isCellUsed(payg.column, payg.row)) {
                    payg.column = RandomUtil.nextInt(2);
                    payg.row = RandomUtil.nextInt(3);
                }
                payg.active = false;
                payg.gridIndex = lastGrid;
                payg.slot = randomFreeSlot(payg);
                placements.add(payg);

                MemoryCard payb = new MemoryCard();
                payb.column = RandomUtil.nextInt(2);
                payb.row = RandomUtil.nextInt(3);
                while (isCellUsed(payb.column, payb.row)) {
                    payb.column = RandomUtil.nextInt(2);
                    payb.row = RandomUtil.nextInt(3);
                }
                payb.active = false;
                payb.gridIndex = hiddenSide;
                payb.slot = randomFreeSlot(payb);
                placements.add(payb);
                gridRows = 3;

            } else if (variation == 2) {
                // Variation 2 follows the layout of l = 4 variation 1 on a 2 by 4 grid, then adds
                // one more card on otherGrid in a free cell. One of the eight cells stays open.
                layoutType = 1;
                gridCount = 2;
                hiddenSide = RandomUtil.nextInt(2);
                int otherGrid = RandomUtil.nextInt(2);
                while (otherGrid == hiddenSide) {
                    otherGrid = RandomUtil.nextInt(2);
                }

                if (getStageNumber() <= 50) {
                    MemoryCard pair1 = new MemoryCard();
                    pair1.column = 0;
                    pair1.row = RandomUtil.nextInt(2);
                    pair1.active = false;
                    pair1.gridIndex = otherGrid;
                    pair1.spansNextColumn = true;
                    pair1.slot = randomFreeSlot(pair1);
                    placements.add(pair1);

                    MemoryCard pair2 = new MemoryCard();
                    pair2.column = 1;
                    pair2.row = pair1.row;
                    pair2.active = false;
                    pair2.gridIndex = pair1.gridIndex;
                    pair2.slot = -1;
                    placements.add(pair2);

                    MemoryCard pair3 = new MemoryCard();
                    pair3.column = RandomUtil.nextInt(2);
                    pair3.row = RandomUtil.nextInt(2);
                    while (pair3.row == pair1.row) {
                        pair3.row = RandomUtil.nextInt(2);
                    }
                    pair3.active = false;
                    pair3.gridIndex = otherGrid;
                    pair3.slot = randomFreeSlot(pair3);
                    placements.add(pair3);

                    MemoryCard pair4 = new MemoryCard();
                    pair4.column = RandomUtil.nextInt(2);
                    pair4.row = 2;
                    pair4.active = false;
                    pair4.gridIndex = hiddenSide;
                    pair4.spansNextRow = true;
                    pair4.slot = randomFreeSlot(pair4);
                    placements.add(pair4);

                    MemoryCard pair5 = new MemoryCard();
                    pair5.column = pair4.column;
                    pair5.row = 3;
                    pair5.active = false;
                    pair5.gridIndex = pair4.gridIndex;
                    pair5.slot = -1;
                    placements.add(pair5);

                    MemoryCard pair6 = new MemoryCard();
                    pair6.column = RandomUtil.nextInt(2);
                    pair6.row = RandomUtil.nextInt(4);
                    while (pair6.column == pair4.column) {
                        pair6.column = RandomUtil.nextInt(2);
                    }
                    while (isCellUsed(pair6.column, pair6.row)) {
                        pair6.column = RandomUtil.nextInt(2);
                        while (pair6.column == pair4.column) {
                            pair6.column = RandomUtil.nextInt(2);
                        }
                        pair6.row = RandomUtil.nextInt(4);
                    }
                    pair6.active = false;
                    pair6.gridIndex = hiddenSide;
                    pair6.slot = randomFreeSlot(pair6);
                    placements.add(pair6);
                } else {
                    MemoryCard pair1 = new MemoryCard();
                    pair1.column = RandomUtil.nextInt(2);
                    pair1.row = RandomUtil.nextInt(2);
                    pair1.active = false;
                    pair1.gridIndex = otherGrid;
                    pair1.spansNextRow = true;
                    pair1.slot = randomFreeSlot(pair1);
                    placements.add(pair1);

                    MemoryCard pair2 = new MemoryCard();
                    pair2.column = pair1.column;
                    pair2.row = pair1.row + 1;
                    pair2.active = false;
                    pair2.gridIndex = pair1.gridIndex;
                    pair2.slot = -1;
                    placements.add(pair2);

                    MemoryCard pair3 = new MemoryCard();
                    pair3.column = RandomUtil.nextInt(2);
                    pair3.row = RandomUtil.nextInt(2);
                    while (pair3.column == pair1.column) {
                        pair3.column = RandomUtil.nextInt(2);
                    }
                    pair3.active = false;
                    pair3.gridIndex = otherGrid;
                    pair3.slot = randomFreeSlot(pair3);
                    placements.add(pair3);

                    MemoryCard pair4 = new MemoryCard();
                    pair4.column = RandomUtil.nextInt(2);
                    while (pair1.column == pair4.column) {
                        pair4.column = RandomUtil.nextInt(2);
                    }
                    pair4.row = 2;
                    pair4.active = false;
                    pair4.gridIndex = hiddenSide;
                    pair4.spansNextRow = true;
                    pair4.slot = randomFreeSlot(pair4);
                    placements.add(pair4);

                    MemoryCard pair5 = new MemoryCard();
                    pair5.column = pair4.column;
                    pair5.row = 3;
                    pair5.active = false;
                    pair5.gridIndex = pair4.gridIndex;
                    pair5.slot = -1;
                    placements.add(pair5);

                    MemoryCard pair6 = new MemoryCard();
                    pair6.column = RandomUtil.nextInt(2);
                    pair6.row = RandomUtil.nextInt(4);
                    while (pair6.column == pair4.column) {
                        pair6.column = RandomUtil.nextInt(2);
                    }
                    while (isCellUsed(pair6.column, pair6.row)) {
                        pair6.column = RandomUtil.nextInt(2);
                        while (pair6.column == pair4.column) {
                            pair6.column = RandomUtil.nextInt(2);
                        }
                        pair6.row = RandomUtil.nextInt(4);
                    }
                    pair6.active = false;
                    pair6.gridIndex = hiddenSide;
                    pair6.slot = randomFreeSlot(pair6);
                    placements.add(pair6);
                }

                MemoryCard pair7 = new MemoryCard();
                pair7.column = RandomUtil.nextInt(2);
                pair7.row = RandomUtil.nextInt(4);
                while (isCellUsed(pair7.column, pair7.row)) {
                    pair7.column = RandomUtil.nextInt(2);
                    pair7.row = RandomUtil.nextInt(4);
                }
                pair7.active = false;
                pair7.gridIndex = otherGrid;
                pair7.slot = randomFreeSlot(pair7);
                placements.add(pair7);

            } else {
                if (variation == 3) {
                    // Variation 3 is layout 2 with three grids of 2 rows. Because the layout is
                    // fixed to 2 just above, the layout 2 branch below sets hiddenSide to 0 or 2.
                    // Two cards go on the other two grids, and at levels above 5 a third goes on
                    // hiddenSide.
                    layoutType = 2;
                    gridThreeCells = new ArrayList<>();
                    gridCount = 3;
                    if (layoutType == 3) {
                        if (RandomUtil.nextInt(2) == 0) {
                            hiddenSide = 1;
                        } else {
                            hiddenSide = 2;
                        }
                    } else if (layoutType == 2) {
                        if (RandomUtil.nextInt(2) == 0) {
                            hiddenSide = 0;
                        } else {
                            hiddenSide = 2;
                        }
                    }
                    int otherGrid = RandomUtil.nextInt(3);
                    while (otherGrid == hiddenSide) {
                        otherGrid = RandomUtil.nextInt(3);
                    }
                    int lastGrid = RandomUtil.nextInt(3);
                    while (lastGrid == otherGrid || lastGrid == hiddenSide) {
                        lastGrid = RandomUtil.nextInt(3);
                    }
                    // gridColumns both bounds the random columns here and sizes every board in the
                    // final loop. Boards get 3 columns only above level 5 up to stage 50.
                    if (level > 5 && getStageNumber() <= 50) {
                        gridColumns = 3;
                    } else {
                        gridColumns = 2;
                    }

                    MemoryCard pair1 = new MemoryCard();
                    pair1.column = RandomUtil.nextInt(gridColumns);
                    pair1.row = RandomUtil.nextInt(2);
                    pair1.active = false;
                    pair1.gridIndex = otherGrid;
                    pair1.slot = randomFreeSlot(pair1);
                    placements.add(pair1);

                    MemoryCard pair2 = new MemoryCard();
                    pair2.column = RandomUtil.nextInt(gridColumns);
                    pair2.row = RandomUtil.nextInt(2);
                    while (isCellUsed(pair2.column, pair2.row)) {
                        pair2.column = RandomUtil.nextInt(gridColumns);
                        pair2.row = RandomUtil.nextInt(2);
                    }
                    pair2.active = false;
                    pair2.gridIndex = lastGrid;
                    pair2.slot = randomFreeSlot(pair2);
                    placements.add(pair2);

                    if (level > 5) {
                        MemoryCard pair3 = new MemoryCard();
                        pair3.column = RandomUtil.nextInt(gridColumns);
                        pair3.row = RandomUtil.nextInt(2);
                        while (isCellUsed(pair3.column, pair3.row)) {
                            pair3.column = RandomUtil.nextInt(gridColumns);
                            pair3.row = RandomUtil.nextInt(2);
                        }
                        pair3.active = false;
                        pair3.gridIndex = hiddenSide;
                        pair3.slot = randomFreeSlot(pair3);
                        placements.add(pair3);
                    }
                } else {
                    gridColumns = 2;
                }
                gridRows = 2;
            }

        } else if (l == 6) {
            gridOneCells = new ArrayList<>();
            gridTwoCells = new ArrayList<>();
            int variation;
            // l = 6 uses variation 0 up to stage 50, otherwise variation 1 or 2.
            if (getStageNumber() <= 50) {
                variation = 0;
            } else {
                variation = RandomUtil.nextInt(2) + 1;
            }

            if (variation == 0) {
                layoutType = 1;
                gridCount = 3;
                gridThreeCells = new ArrayList<>();
                // Variation 0 uses three layout-1 grids of 2 by 4 (default rows). hiddenSide is 0
                // or 2, never the middle grid.
                hiddenSide = RandomUtil.nextInt(2);
                if (hiddenSide == 1) {
                    hiddenSide = 2;
                }
                int otherGrid = RandomUtil.nextInt(3);
                while (hiddenSide == otherGrid) {
                    otherGrid = RandomUtil.nextInt(3);
                }
                int lastGrid = RandomUtil.nextInt(3);
                while (lastGrid == otherGrid || lastGrid == hiddenSide) {
                    lastGrid = RandomUtil.nextInt(3);
                }

                int timesToAdd = getStageNumber();
                if (level > 5)
                    timesToAdd = 50;
                if (timesToAdd <= 40) {
                    MemoryCard pair1 = new MemoryCard();
                    pair1.column = RandomUtil.nextInt(2);
                    pair1.row = RandomUtil.nextInt(4);
                    pair1.active = false;
                    pair1.gridIndex = otherGrid;
                    pair1.slot = randomFreeSlot(pair1);
                    placements.add(pair1);

                    MemoryCard pair2 = new MemoryCard();
                    pair2.column = RandomUtil.nextInt(2);
                    pair2.row = RandomUtil.nextInt(4);
                    while (pair2.column == pair1.column || pair2.row == pair1.row) {
                        pair2.column = RandomUtil.nextInt(2);
                        pair2.row = RandomUtil.nextInt(4);
                    }
                    pair2.active = false;
                    pair2.gridIndex = otherGrid;
                    pair2.slot = randomFreeSlot(pair2);
                    placements.add(pair2);
                } else if (getStageNumber() <= 65) {
                    MemoryCard pairb = new MemoryCard();
                    pairb.column = RandomUtil.nextInt(2);
                    pairb.row = RandomUtil.nextInt(3);
                    pairb.active = false;
                    pairb.gridIndex = otherGrid;
                    pairb.spansNextRow = true;
                    pairb.slot = randomFreeSlot(pairb);
                    placements.add(pairb);

                    MemoryCard pairb2 = new MemoryCard();
                    pairb2.column = pairb.column;
                    pairb2.row = pairb.row + 1;
                    pairb2.active = false;
                    pairb2.gridIndex = pairb.gridIndex;
                    pairb2.slot = -1;
                    placements.add(pairb2);
                } else {
                    MemoryCard pairb = new MemoryCard();
                    pairb.column = 0;
                    pairb.row = RandomUtil.nextInt(4);
                    pairb.active = false;
                    pairb.gridIndex = otherGrid;
                    pairb.spansNextColumn = true;
                    pairb.slot = randomFreeSlot(pairb);
                    placements.add(pairb);

                    MemoryCard pairb2 = new MemoryCard();
                    pairb2.column = 1;
                    pairb2.row = pairb.row;
                    pairb2.active = false;
                    pairb2.gridIndex = pairb.gridIndex;
                    pairb2.slot = -1;
                    placements.add(pairb2);
                }

                // Five more single cards in free cells alternate between lastGrid and otherGrid.
                // With the two-cell opening they fill seven of the eight cells. The last card
                // moves to hiddenSide up to stage 50.
                MemoryCard paic = new MemoryCard();
                paic.column = RandomUtil.nextInt(2);
                paic.row = RandomUtil.nextInt(4);
                while (isCellUsed(paic.column, paic.row)) {
                    paic.column = RandomUtil.nextInt(2);
                    paic.row = RandomUtil.nextInt(4);
                }
                paic.active = false;
                paic.gridIndex = lastGrid;
                paic.slot = randomFreeSlot(paic);
                placements.add(paic);

                MemoryCard paid = new MemoryCard();
                paid.column = RandomUtil.nextInt(2);
                paid.row = RandomUtil.nextInt(4);
                while (isCellUsed(paid.column, paid.row)) {
                    paid.column = RandomUtil.nextInt(2);
                    paid.row = RandomUtil.nextInt(4);
                }
                paid.active = false;
                paid.gridIndex = otherGrid;
                paid.slot = randomFreeSlot(paid);
                placements.add(paid);

                MemoryCard paie = new MemoryCard();
                paie.column = RandomUtil.nextInt(2);
                paie.row = RandomUtil.nextInt(4);
                while (isCellUsed(paie.column, paie.row)) {
                    paie.column = RandomUtil.nextInt(2);
                    paie.row = RandomUtil.nextInt(4);
                }
                paie.active = false;
                paie.gridIndex = lastGrid;
                paie.slot = randomFreeSlot(paie);
                placements.add(paie);

                MemoryCard paif = new MemoryCard();
                paif.column = RandomUtil.nextInt(2);
                paif.row = RandomUtil.nextInt(4);
                while (isCellUsed(paif.column, paif.row)) {
                    paif.column = RandomUtil.nextInt(2);
                    paif.row = RandomUtil.nextInt(4);
                }
                paif.active = false;
                paif.gridIndex = lastGrid;
                paif.slot = randomFreeSlot(paif);
                placements.add(paif);

                MemoryCard paig = new MemoryCard();
                paig.column = RandomUtil.nextInt(2);
                paig.row = RandomUtil.nextInt(4);
                while (isCellUsed(paig.column, paig.row)) {
                    paig.column = RandomUtil.nextInt(2);
                    paig.row = RandomUtil.nextInt(4);
                }
                paig.active = false;
                paig.gridIndex = otherGrid;
                if (getStageNumber() <= 50) {
                    paig.gridIndex = hiddenSide;
                }
                paig.slot = randomFreeSlot(paig);
                placements.add(paig);

            } else if (variation == 1) {
                // Variation 1 is side-by-side layout 2 or 3 with three grids of 2 rows. The
                // hiddenSide chosen per layout is replaced by a draw from 0 to 2 just after, so
                // any grid can be interactive.
                if (RandomUtil.nextInt(2) == 0) {
                    layoutType = 3;
                } else {
                    layoutType = 2;
                }
                gridThreeCells = new ArrayList<>();
                gridCount = 3;
                if (layoutType == 3) {
                    if (RandomUtil.nextInt(2) == 0) {
                        hiddenSide = 1;
                    } else {
                        hiddenSide = 2;
                    }
                } else if (layoutType == 2) {
                    if (RandomUtil.nextInt(2) == 0) {
                        hiddenSide = 0;
                    } else {
                        hiddenSide = 2;
                    }
                }
                hiddenSide = RandomUtil.nextInt(3);
                int otherGrid = RandomUtil.nextInt(3);
                while (otherGrid == hiddenSide) {
                    otherGrid = RandomUtil.nextInt(3);
                }
                int lastGrid = RandomUtil.nextInt(3);
                while (lastGrid == otherGrid || lastGrid == hiddenSide) {
                    lastGrid = RandomUtil.nextInt(3);
                }
                // 3 columns up to stage 75, otherwise 2. With 2 columns, three single cards fill
                // three of four cells. With 3 columns, an opening pair plus three single cards
                // fill five of six.
                if (getStageNumber() <= 75) {
                    gridColumns = 3;
                } else {
                    gridColumns = 2;
                }

                if (gridColumns == 2) {
                    MemoryCard pair1 = new MemoryCard();
                    pair1.column = RandomUtil.nextInt(gridColumns);
                    pair1.row = RandomUtil.nextInt(2);
                    pair1.active = false;
                    pair1.gridIndex = otherGrid;
                    pair1.slot = randomFreeSlot(pair1);
                    placements.add(pair1);

                    MemoryCard pair2 = new MemoryCard();
                    pair2.column = RandomUtil.nextInt(gridColumns);
                    pair2.row = RandomUtil.nextInt(2);
                    while (isCellUsed(pair2.column, pair2.row)) {
                        pair2.column = RandomUtil.nextInt(gridColumns);
                        pair2.row = RandomUtil.nextInt(2);
                    }
                    pair2.active = false;
                    pair2.gridIndex = lastGrid;
                    pair2.slot = randomFreeSlot(pair2);
                    placements.add(pair2);

                    MemoryCard pair3 = new MemoryCard();
                    pair3.column = RandomUtil.nextInt(gridColumns);
                    pair3.row = RandomUtil.nextInt(2);
                    while (isCellUsed(pair3.column, pair3.row)) {
                        pair3.column = RandomUtil.nextInt(gridColumns);
                        pair3.row = RandomUtil.nextInt(2);
                    }
                    pair3.active = false;
                    pair3.gridIndex = otherGrid;
                    pair3.slot = randomFreeSlot(pair3);
                    placements.add(pair3);
                } else if (gridColumns == 3) {
                    if (getStageNumber() <= 40) {
                        MemoryCard pair1 = new MemoryCard();
                        pair1.column = RandomUtil.nextInt(3);
                        pair1.row = RandomUtil.nextInt(2);
                        pair1.active = false;
                        pair1.gridIndex = otherGrid;
                        pair1.slot = randomFreeSlot(pair1);
                        placements.add(pair1);

                        MemoryCard pair2 = new MemoryCard();
                        pair2.column = RandomUtil.nextInt(3);
                        pair2.row = RandomUtil.nextInt(2);
                        while (pair2.column == pair1.column || pair2.row == pair1.row) {
                            pair2.column = RandomUtil.nextInt(3);
                            pair2.row = RandomUtil.nextInt(2);
                        }
                        pair2.active = false;
                        pair2.gridIndex = otherGrid;
                        pair2.slot = randomFreeSlot(pair2);
                        placements.add(pair2);
                    } else if (getStageNumber() <= 65) {
                        MemoryCard pairb = new MemoryCard();
                        pairb.column = RandomUtil.nextInt(3);
                        pairb.row = 0;
                        pairb.active = false;
                        pairb.gridIndex = otherGrid;
                        pairb.spansNextRow = true;
                        pairb.slot = randomFreeSlot(pairb);
                        placements.add(pairb);

                        MemoryCard pairb2 = new MemoryCard();
                        pairb2.column = pairb.column;
                        pairb2.row = pairb.row + 1;
                        pairb2.active = false;
                        pairb2.gridIndex = pairb.gridIndex;
                        pairb2.slot = -1;
                        placements.add(pairb2);
                    } else {
                        MemoryCard pairb = new MemoryCard();
                        pairb.column = RandomUtil.nextInt(2);
                        pairb.row = RandomUtil.nextInt(2);
                        pairb.active = false;
                        pairb.gridIndex = otherGrid;
                        pairb.spansNextColumn = true;
                        pairb.slot = randomFreeSlot(pairb);
                        placements.add(pairb);

                        MemoryCard pairb2 = new MemoryCard();
                        pairb2.column = pairb.column + 1;
                        pairb2.row = pairb.row;
                        pairb2.active = false;
                        pairb2.gridIndex = pairb.gridIndex;
                        pairb2.slot = -1;
                        placements.add(pairb2);
                    }

                    MemoryCard payr = new MemoryCard();
                    payr.column = RandomUtil.nextInt(gridColumns);
                    payr.row = RandomUtil.nextInt(2);
                    while (isCellUsed(payr.column, payr.row)) {
                        payr.column = RandomUtil.nextInt(gridColumns);
                        payr.row = RandomUtil.nextInt(2);
                    }
                    payr.active = false;
                    payr.gridIndex = lastGrid;
                    payr.slot = randomFreeSlot(payr);
                    placements.add(payr);

                    MemoryCard payg = new MemoryCard();
                    payg.column = RandomUtil.nextInt(gridColumns);
                    payg.row = RandomUtil.nextInt(2);
                    while (isCellUsed(payg.column, payg.row)) {
                        payg.column = RandomUtil.nextInt(gridColumns);
                        payg.row = RandomUtil.nextInt(2);
                    }
                    payg.active = false;
                    payg.gridIndex = lastGrid;
                    payg.slot = randomFreeSlot(payg);
                    placements.add(payg);

                    MemoryCard payb = new MemoryCard();
                    payb.column = RandomUtil.nextInt(gridColumns);
                    payb.row = RandomUtil.nextInt(2);
                    while (isCellUsed(payb.column, payb.row)) {
                        payb.column = RandomUtil.nextInt(gridColumns);
                        payb.row = RandomUtil.nextInt(2);
                    }
                    payb.active = false;
                    payb.gridIndex = hiddenSide;
                    // Up to stage 50 the last card goes to otherGrid instead of hiddenSide.
                    if (getStageNumber() <= 50) {
                        payb.gridIndex = otherGrid;
                    }
                    payb.slot = randomFreeSlot(payb);
                    placements.add(payb);
                }
                gridRows = 2;

            } else {
                // Variation 2 is four grids of 2 by 2 in layout 2 or 3. hiddenSide is again
                // redrawn, from 0 to 3. The other three grids get one single card each on distinct
                // cells, so the interactive grid holds none and one cell stays free.
                if (variation == 2) {
                    if (RandomUtil.nextInt(2) == 0) {
                        layoutType = 3;
                    } else {
                        layoutType = 2;
                    }
                    gridThreeCells = new ArrayList<>();
                    gridFourCells = new ArrayList<>();
                    gridCount = 4;
                    if (layoutType == 3) {
                        if (RandomUtil.nextInt(2) == 0) {
                            hiddenSide = 1;
                        } else {
                            hiddenSide = 2;
                        }
                    } else if (layoutType == 2) {
                        if (RandomUtil.nextInt(2) == 0) {
                            hiddenSide = 0;
                        } else {
                            hiddenSide = 2;
                        }
                    }
                    hiddenSide = RandomUtil.nextInt(4);
                    int otherGrid = RandomUtil.nextInt(4);
                    while (otherGrid == hiddenSide) {
                        otherGrid = RandomUtil.nextInt(4);
                    }
                    int secondGrid = RandomUtil.nextInt(4);
                    while (secondGrid == otherGrid || secondGrid == hiddenSide) {
                        secondGrid = RandomUtil.nextInt(4);
                    }
                    int thirdGrid = RandomUtil.nextInt(4);
                    while (thirdGrid == otherGrid || thirdGrid == hiddenSide || thirdGrid == secondGrid) {
                        thirdGrid = RandomUtil.nextInt(4);
                    }

                    MemoryCard pair1 = new MemoryCard();
                    pair1.column = RandomUtil.nextInt(2);
                    pair1.row = RandomUtil.nextInt(2);
                    pair1.active = false;
                    pair1.gridIndex = otherGrid;
                    pair1.slot = randomFreeSlot(pair1);
                    placements.add(pair1);

                    MemoryCard pair2 = new MemoryCard();
                    pair2.column = RandomUtil.nextInt(2);
                    pair2.row = RandomUtil.nextInt(2);
                    while (isCellUsed(pair2.column, pair2.row)) {
                        pair2.column = RandomUtil.nextInt(2);
                        pair2.row = RandomUtil.nextInt(2);
                    }
                    pair2.active = false;
                    pair2.gridIndex = secondGrid;
                    pair2.slot = randomFreeSlot(pair2);
                    placements.add(pair2);

                    MemoryCard pair3 = new MemoryCard();
                    pair3.column = RandomUtil.nextInt(2);
                    pair3.row = RandomUtil.nextInt(2);
                    while (isCellUsed(pair3.column, pair3.row)) {
                        pair3.column = RandomUtil.nextInt(2);
                        pair3.row = RandomUtil.nextInt(2);
                    }
                    pair3.active = false;
                    pair3.gridIndex = thirdGrid;
                    pair3.slot = randomFreeSlot(pair3);
                    placements.add(pair3);
                }
                gridRows = 2;
            }

        } else if (l == 7) {

            gridOneCells = new ArrayList<>();
            gridTwoCells = new ArrayList<>();
            gridThreeCells = new ArrayList<>();

            // l = 7 uses variation 0 up to stage 40, otherwise variation 1 or 2. Every variant
            // uses 3 columns and smaller cards.
            int variation;
            if (getStageNumber() <= 40) {
                variation = 0;
            } else {
                variation = RandomUtil.nextInt(2) + 1;
            }

            if (variation == 0) {
                layoutType = 1;
                gridCount = 3;
                // Rows shrink as the stage number rises: 6 up to stage 60, 5 up to 90, and 4
                // beyond.
                int stageNumber2 = getStageNumber();
                if (stageNumber2 <= 60)
                    gridRows = 6;
                else if (stageNumber2 <= 90)
                    gridRows = 5;
                else
                    gridRows = 4;

                // Cards shrink further, to 0.7, when the not_tablet resource is false.
                tileScale = 0.77f;
                if (!context.getResources().getBoolean(R.bool.not_tablet)) {
                    tileScale = 0.7f;
                }
                gridThreeCells = new ArrayList<>();
                hiddenSide = RandomUtil.nextInt(2);
                if (hiddenSide == 1) {
                    hiddenSide = 2;
                }
                int b = RandomUtil.nextInt(3);
                while (hiddenSide == b) {
                    b = RandomUtil.nextInt(3);
                }
                int c = RandomUtil.nextInt(3);
                while (c == b || c == hiddenSide) {
                    c = RandomUtil.nextInt(3);
                }

                int stageNumber3 = getStageNumber();
                // Grids b and c each get a two-cell piece. Above stage 80 with fewer than 5 rows,
                // grid c gets two single cards instead. Either way the opening takes four cells.
                addPairPiece(b, 3, gridRows);
                if (stageNumber3 > 80 && gridRows < 5) {
                    addPiece(c, 3, gridRows);
                    addPiece(c, 3, gridRows);
                } else {
                    addPairPiece(c, 3, gridRows);
                }

                // fill the rest of the grid alternately, leaving one free cell
                int cellCount = 3 * gridRows;
                // Example: 6 rows give 18 cells. The opening takes 4, and 13 single cards
                // alternate b, c, b and so on, leaving 1 free. Up to stage 50 only 12 alternate,
                // and the seventeenth card goes on hiddenSide.
                int addCount = cellCount - 5;
                boolean specialFill;
                if (getStageNumber() <= 50) {
                    specialFill = true;
                } else {
                    specialFill = false;
                }
                if (specialFill) {
                    addCount = cellCount - 6;
                }

                int toggle = 0;
                for (int i = 0; i < addCount; i++) {
                    if (toggle % 2 == 0) {
                        addPiece(b, 3, gridRows);
                    } else {
                        addPiece(c, 3, gridRows);
                    }
                    toggle++;
                }
                if (specialFill)
                    addPiece(hiddenSide, 3, gridRows);
                gridColumns = 3;

            } else {
                if (variation == 1) {
                    if (RandomUtil.nextInt(2) == 0) {
                        layoutType = 3;
                    } else {
                        layoutType = 2;
                    }
                    gridCount = 3;
                    hiddenSide = RandomUtil.nextInt(3);
                    int b = RandomUtil.nextInt(3);
                    while (b == hiddenSide) {
                        b = RandomUtil.nextInt(3);
                    }
                    int c = RandomUtil.nextInt(3);
                    while (c == b || c == hiddenSide) {
                        c = RandomUtil.nextInt(3);
                    }
                    if (getStageNumber() <= 60) {
                        gridRows = 4;
                    } else {
                        gridRows = 3;
                    }
                    // Card size is 0.8 for 3 rows and 0.73 for 4 rows. Each drops, to 0.73 and
                    // 0.66, when not_tablet is false.
                    tileScale = 0.8f;
                    if (!context.getResources().getBoolean(R.bool.not_tablet)) {
                        tileScale = 0.73f;
                    }
                    if (gridRows == 4) {
                        tileScale = 0.73f;
                        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
                            tileScale = 0.66f;
                        }
                    }

                    int stageNumber3 = getStageNumber();
                    // Same opening and alternating fill as variation 0, except that the
                    // single-card opening for grid c depends only on the stage being above 80.
                    // With 4 rows, 11 of 12 cells are filled.
                    addPairPiece(b, 3, gridRows);
                    if (stageNumber3 > 80) {
                        addPiece(c, 3, gridRows);
                        addPiece(c, 3, gridRows);
                    } else {
                        addPairPiece(c, 3, gridRows);
                    }

                    int cellCount = 3 * gridRows;
                    int addCount = cellCount - 5;
                    boolean specialFill;
                    if (getStageNumber() <= 50) {
                        specialFill = true;
                    } else {
                        specialFill = false;
                    }
                    if (specialFill) {
                        addCount = cellCount - 6;
                    }

                    int toggle = 0;
                    for (int i = 0; i < addCount; i++) {
                        if (toggle % 2 == 0) {
                            addPiece(b, 3, gridRows);
                        } else {
                            addPiece(c, 3, gridRows);
                        }
                        toggle++;
                    }
                    if (specialFill)
                        addPiece(hiddenSide, 3, gridRows);
                    gridColumns = 3;

                } else if (variation == 2) {
                    if (RandomUtil.nextInt(2) == 0) {
                        layoutType = 3;
                    } else {
                        layoutType = 2;
                    }
                    gridFourCells = new ArrayList<>();
                    gridCount = 4;
                    tileScale = 0.77f;
                    if (!context.getResources().getBoolean(R.bool.not_tablet)) {
                        tileScale = 0.7f;
                    }
                    // Variation 2 uses four grids of 3 by 3. After the four-cell opening on b and
                    // c, four single cards fill eight of nine cells. The fourth goes to hiddenSide
                    // up to stage 50 and to b after that.
                    hiddenSide = RandomUtil.nextInt(4);
                    int b = RandomUtil.nextInt(4);
                    while (b == hiddenSide) {
                        b = RandomUtil.nextInt(4);
                    }
                    int c = RandomUtil.nextInt(4);
                    while (c == b || c == hiddenSide) {
                        c = RandomUtil.nextInt(4);
                    }
                    int d = RandomUtil.nextInt(4);
                    while (d == b || d == hiddenSide || d == c) {
                        d = RandomUtil.nextInt(4);
                    }

                    int stageNumber3 = getStageNumber();
                    addPairPiece(b, 3, 3);
                    if (stageNumber3 > 80) {
                        addPiece(c, 3, 3);
                        addPiece(c, 3, 3);
                    } else {
                        addPairPiece(c, 3, 3);
                    }
                    if (getStageNumber() <= 50) {
                        addPiece(b, 3, 3);
                        addPiece(c, 3, 3);
                        addPiece(d, 3, 3);
                        addPiece(hiddenSide, 3, 3);
                    } else {
                        addPiece(b, 3, 3);
                        addPiece(c, 3, 3);
                        addPiece(d, 3, 3);
                        addPiece(b, 3, 3);
                    }
                    gridColumns = 3;
                    gridRows = 3;
                } else {
                    gridRows = 2;
                }
            }
        }


        // assign grid items.
        for (int i = 0; i < gridCount; i++) {

            // Expands placements into a full cell list for every grid, column by column. A cell
            // with a placement copies that card's fields. Any other cell becomes an empty card,
            // active on the interactive grid and marked occupiedElsewhere when another grid holds
            // a card at the same column and row.
            for (int column = 0; column < gridColumns; column++) {

                ArrayList<MemoryCard> cell = new ArrayList<>();

                for (int row = 0; row < gridRows; row++) {

                    MemoryCard pair = null;

                    // The loop does not break, so if several placements share this grid and cell,
                    // the last one in the list wins.
                    for (MemoryCard pair2 : placements) {
                        if (pair2.gridIndex == i && pair2.column == column && pair2.row == row) {
                            pair = pair2;
                        }
                    }

                    // A new card is always created, so boards never share MemoryCard objects with
                    // placements. gridIndex is not copied because the list that receives the card
                    // identifies the grid.
                    MemoryCard piece = new MemoryCard();

                    if (pair != null) {
                        piece.column = pair.column;
                        piece.row = pair.row;
                        piece.active = pair.active;
                        piece.empty = pair.empty;
                        piece.occupiedElsewhere = pair.occupiedElsewhere;
                        piece.slot = pair.slot;
                        piece.spansNextRow = pair.spansNextRow;
                        piece.spansNextColumn = pair.spansNextColumn;
                    } else {
                        piece.column = column;
                        piece.row = row;

                        if (i == hiddenSide) {
                            piece.active = true;
                        }
                        piece.empty = true;
                        // an empty cell whose position is taken in another grid is a wrong answer
                        for (MemoryCard placement : placements) {
                            // Second halves of two-cell pieces are in placements too, so both
                            // cells of a piece mark the matching empty cells on other grids.
                            if (placement.gridIndex != i && placement.column == column && placement.row == row) {
                                piece.occupiedElsewhere = true;
                            }
                        }
                    }

                    cell.add(piece);
                }

                // A list must exist for every index below gridCount, so a variant that raises
                // gridCount must also allocate the matching list.
                if (i == 0)
                    gridOneCells.add(cell);
                if (i == 1)
                    gridTwoCells.add(cell);
                if (i == 2)
                    gridThreeCells.add(cell);
                if (i == 3)
                    gridFourCells.add(cell);
            }
        }

    }

    /**
     * Scores the round once the fold chain finishes. The tapped card is wrong if its cell is
     * filled on another grid, and correct otherwise. touchPoint is the card's position mapped
     * through its parent's scale and offset, then shifted half a cell. Example: parent x 300,
     * scale X -1 and card x 40 give 260; layout 2 then subtracts half a cell width. resetBoard
     * starts the next round 0.45 s later.
     */
    void resolveTurn() {
        TextRenderer.getInstance().logDebug("Check", (activePiece.getX()) + "   " + (activePiece.getX()) + (activePiece.getParent().getX()) + "  |  " + (activePiece.getY()) + "  " + (activePiece.getY()) + (activePiece.getParent().getY()));
        touchPoint = new PointF(activePiece.getParent().getScaleX() * activePiece.getX() + activePiece.getParent().getX(), activePiece.getParent().getScaleY() * activePiece.getY() + activePiece.getParent().getY());
        if (layoutType == 1 || layoutType == 3) {
            touchPoint = new PointF(touchPoint.x + cellSprite.getWidth() * 0.5f, touchPoint.y + cellSprite.getHeight() * 0.5f);
        }
        if (layoutType == 2) {
            touchPoint = new PointF(touchPoint.x - cellSprite.getWidth() * 0.5f, touchPoint.y + cellSprite.getHeight() * 0.5f);
        }
        if (activePiece.occupiedElsewhere) {

            onWrong();
        } else {
            onRoundComplete();
        }
        // resetBoard rebuilds every board, so this delay is how long the result stays on screen.
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {

                resetBoard();
            }
        }, 0.45f);


    }


    // Two-cell pieces take slots 18-23 or 24-29; the matching slot of the other range must be free too.
    int randomFreeSlot(MemoryCard pair) {
        // Each loop retries until it finds free numbers, so callers need a free slot among the 18
        // for single cards or the 6 for two-cell pieces. Example: a vertical piece at slot 20 also
        // blocks 26, so a later horizontal piece cannot take 26, and the reverse holds too.
        if (pair.spansNextRow) {
            int a = 18 + RandomUtil.nextInt(6);
            while (isSlotUsed(a) || isSlotUsed(a + 6)) {
                a = 18 + RandomUtil.nextInt(6);
            }

            return a;
        } else if (pair.spansNextColumn) {
            int b = 24 + RandomUtil.nextInt(6);
            while (isSlotUsed(b) || isSlotUsed(b - 6)) {
                b = 24 + RandomUtil.nextInt(6);
            }

            return b;
        } else {
            int slotIndex = RandomUtil.nextInt(6 * 3);
            while (isSlotUsed(slotIndex)) {
                slotIndex = RandomUtil.nextInt(6 * 3);
            }

            return slotIndex;
        }

    }


    /**
     * Linear scan of placements. Second halves carry slot -1, which no draw produces, so they
     * never match.
     */
    boolean isSlotUsed(int a) {
        for (MemoryCard pair : placements) {
            if (pair.slot == a) {
                return true;
            }
        }
        return false;
    }


    /**
     * Compares column and row only and ignores gridIndex, so a cell taken on any grid counts as
     * used on every grid. This keeps positions distinct across grids wherever the variants call
     * it.
     */
    boolean isCellUsed(int a, int b) {
        for (MemoryCard pair : placements) {
            if (pair.column == a && pair.row == b) {
                return true;
            }
        }
        return false;
    }


    /**
     * Lowers the level by one and saves it, but never below 1. A session at level 0 stays there,
     * and level 1 is not reduced to 0.
     */
    void decreaseLevel() {
        if (level <= 1)
            return;
        level--;
        PlayerManager.getInstance().saveLevel(level, gameId);
    }


    /**
     * Receives the tapped card and its board. It disables touches on that board, plays the close
     * sound, hides the backdrop and puts the gridPhone image centered on the card (align 1 is
     * center in scene2d).
     */
    public void onGridTapped(MemoryCard selectedPair, CardGridBoard gridBoard) {
        gridBoard.setTouchable(Touchable.disabled);
        SoundManager2.getInstance().playSound(classId, "soundFX/bagClose.mp3", 0.3f);
        backdrop.setVisible(false);
        Image closeBag = new Image(game.getScaledRegion("speed_pack/gridPhone.png", tileScale * 0.9f));
        game.registerScaled(closeBag, "speed_pack/gridPhone.png", tileScale * 0.9f);
        gridBoard.addActor(closeBag);
        closeBag.setPosition(selectedPair.getX() + selectedPair.getWidth() * 0.5f, selectedPair.getY() + selectedPair.getHeight() * 0.5f, 1);


        // activePiece must be set before the chain starts, because every chain ends in resolveTurn
        // reading it.
        activePiece = selectedPair;
        showSelectedGrid();

    }

    /**
     * Detaches each board from its parent and clears the reference. The null checks allow calls
     * when grids three and four were never built.
     */
    void clearGrids() {
        if (gridOne != null) {
            gridOne.remove();
            gridOne = null;
        }
        if (gridTwo != null) {
            gridTwo.remove();
            gridTwo = null;
        }
        if (gridThree != null) {
            gridThree.remove();
            gridThree = null;
        }
        if (gridFour != null) {
            gridFour.remove();
            gridFour = null;
        }
    }

    /**
     * Registers the sounds this screen plays, the configured tiled map, and the rendered question
     * text under seedBackQuestionStyle, the key setupStage looks up.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();

        // Load Sounds
        SoundManager.getInstance().loadSounds(classId,"soundFX/bagClose.mp3",
                "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/multiplier4.mp3");


        loadTiledMap("speed_pack/"+ game.getConfig().mapFile);
        addStyle("seedBackQuestionStyle", TextRenderer.getInstance().renderText(context.getString( R.string.tap_the_position_of_book), -2.0f, 1.0f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelStyle"));

    }


    /**
     * Creates the backdrop once and reuses it every round. Each call clears its actions, makes it
     * transparent and visible, then over 0.15 s fades it in while sliding it from 45% to 50% of
     * the screen width, centered. It sits 0.1 screen height above the question label, so
     * questionLabel must exist first. onGridTapped hides it again.
     */
    void showBackdrop() {

        if (backdrop == null) {
            backdrop = new Image(game.getScaledRegion("speed_pack/gridPhone.png", 0.9f));
            game.registerScaled(backdrop, "speed_pack/gridPhone.png", 0.9f);

            backdrop.setVisible(false);
            addGameActor(backdrop);
        }
        backdrop.clearActions();
        backdrop.getColor().a = 0;
        backdrop.setVisible(true);
        backdrop.setPosition(screenWidth * 0.45f - backdrop.getWidth() / 2, questionLabel.getY() + (screenHeight * 0.1f));
        backdrop.addAction(Actions.fadeIn(0.15f));
        backdrop.addAction((Actions.moveTo(screenWidth * 0.5f - (backdrop.getWidth() / 2), backdrop.getY(), 0.15f)));
    }

    /**
     * First layout 2 step. gridOne folds to scale X 0 while moving to gridTwo's x. animateGridOut
     * starts unfolding it at 0.115 s, and gridTwo's cards are hidden at 0.15 s, after the unfold
     * has begun.
     */
    void slideToSecondGrid() {

        gridOne.addAction(Actions.scaleTo(0f, gridOne.getScaleY(), moveDuration));
        gridOne.addAction(Actions.moveTo(gridTwo.getX(), gridOne.getY(), moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                gridTwo.hideAllCards();
            }
        }, 0.15f);
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateGridOut();
            }
        }, 0.115f);
    }

    /**
     * First layout 1 step. gridOne, flipped at scale Y -1, folds to scale Y 0 while moving onto
     * gridTwo's position. animateGridIn unfolds it at 0.115 s, and gridTwo's cards are hidden at
     * 0.15 s.
     */
    void slideToFirstGrid() {

        gridOne.addAction(Actions.scaleTo(gridOne.getScaleX(), 0f, moveDuration));
        gridOne.addAction(Actions.moveTo(gridTwo.getX(), gridTwo.getY(), moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                gridTwo.hideAllCards();
            }
        }, 0.15f);
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateGridIn();
            }
        }, 0.115f);
    }


    /**
     * Layout 3 step. It plays the close sound and folds gridTwo to scale X 0 while moving it to
     * gridOne's x. animateSecondGridOut unfolds it 0.115 s later, just after the 0.1 s fold ends.
     */
    void closeSecondGrid() {
        SoundManager2.getInstance().playSound(classId, "soundFX/bagClose.mp3", 0.3f);

        gridTwo.addAction(Actions.scaleTo(0f, gridTwo.getScaleY(), moveDuration));
        gridTwo.addAction(Actions.moveTo(gridOne.getX(), gridTwo.getY(), moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateSecondGridOut();
            }
        }, 0.115f);
    }

    /**
     * Score for a correct round is comboCount times (level times 0.8 plus 0.5) times 50, or 300 at
     * level 8, times 1.5, truncated to int. Examples: level 0 with combo 1 gives 0.5 x 50 x 1.5 =
     * 37.5, added as 37; level 2 with combo 1 gives 2.1 x 50 x 1.5 = 157. It also clears
     * turnCounter, ending any run of wrong answers.
     */
    @Override
    public void awardScore() {
        double multiplier3 = 0.8;
        int power = 50;
        if (level == 8) {
            power = 300;
        }
        double finalValue = level * multiplier3 + 0.5;
        double multiplier2 = 1.5;

        int availableScore = (int) (comboCount * finalValue * power * multiplier2);

        game.addScore(availableScore);
        ((EngineHost) game).setVolume(((EngineHost) game).getLevel() + 1);
        turnCounter = 0;
    }

    /**
     * First layout 3 step. gridThree, flipped at scale Y -1, folds to scale Y 0 while moving to
     * one board height above gridTwo's y. animateThirdGridIn unfolds it at 0.115 s, and gridOne's
     * cards are hidden at 0.15 s.
     */
    void hideThirdGrid() {
        gridThree.disableSuits();
        gridThree.addAction(Actions.scaleTo(gridThree.getScaleX(), 0f, moveDuration));
        gridThree.addAction(Actions.moveTo(gridThree.getX(), gridTwo.getY() + (gridTwo.getBoardHeight()), moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                gridOne.hideAllCards();
            }
        }, 0.15f);
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateThirdGridIn();
            }
        }, 0.115f);

    }

    /**
     * Layout 1 and 2 step when a third grid exists. It plays the close sound and folds gridThree
     * to scale Y 0 one board height above gridTwo's y. animateThirdGridOut unfolds it 0.115 s
     * later.
     */
    void closeThirdGridAndRefresh() {
        gridThree.disableSuits();
        gridThree.scaleOutCards();
        SoundManager2.getInstance().playSound(classId, "soundFX/bagClose.mp3", 0.3f);

        gridThree.addAction(Actions.scaleTo(gridThree.getScaleX(), 0f, moveDuration));
        gridThree.addAction(Actions.moveTo(gridThree.getX(), gridTwo.getY() + (gridTwo.getBoardHeight()), moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateThirdGridOut();
            }
        }, 0.115f);

    }

    /**
     * Layout 3 four-grid step. It folds gridFour to scale Y 0 while moving to gridTwo's y, then
     * animateFourthGridIn finishes the chain.
     */
    public void closeFourthGrid() {
        //Close bag
        gridFour.disableSuits();
        gridFour.scaleOutCards();
        SoundManager2.getInstance().playSound(classId, "soundFX/bagClose.mp3", 0.3f);

        gridFour.addAction(Actions.scaleTo(gridFour.getScaleX(), 0f, moveDuration));
        gridFour.addAction(Actions.moveTo(gridFour.getX(), gridTwo.getY(), moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {

                animateFourthGridIn();
            }
        }, 0.115f);
    }

    /**
     * Layout 2 four-grid step. It does the same fold as closeFourthGrid, but continues to
     * animateFourthGridFade.
     */
    public void closeFourthGridAndRefresh() {
        gridFour.disableSuits();
        gridFour.scaleOutCards();
        SoundManager2.getInstance().playSound(classId, "soundFX/bagClose.mp3", 0.3f);

        gridFour.addAction(Actions.scaleTo(gridFour.getScaleX(), 0f, moveDuration));
        gridFour.addAction(Actions.moveTo(gridFour.getX(), gridTwo.getY(), moveDuration));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateFourthGridFade();
            }
        }, 0.115f);
    }



    /** The level the session starts from: the player's rank in this game. */
    int startLevel;

    // After the session set-up of onGameStart (run by the base startGame), the first grids

    @Override
    public void startGame() {
        super.startGame();
        // setupStage must follow super.startGame, because generatePlacements reads the level and
        // levelStart that onGameStart sets.
        setupStage();
    }
}
