/*
 * Generates and runs a grid puzzle made of a start cell, an end cell, a random path between them
 * and spike cells placed around that path. Each new board is built on a single background
 * executor. generateLevel picks the grid size and path length from level, then grows a path from a
 * start on the grid's border using pickStartCell, buildPath and their helpers. It scatters spikes
 * with placeSpikes and retries until isValidLayout accepts the layout and isSolutionBad finds it
 * differs from the board on screen. It then fills columns and posts boardReady to the main thread.
 * buildBoard turns columns into SafePathView tiles on a MatchBoard, slides it in, handles touches
 * and, once the board is in place, submits generation of the next board. The boardReady and
 * pendingReady flags hand work between the threads: a restart made before generation finishes
 * shows a loader, and the posted callback then builds the board.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import app.cube.MatchBoard;
import app.cube.SafePathView;
import app.host.GameHost;
import app.quiz.GridCell;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.Locale;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;

public class SafePathScreen extends PuzzleScreen
{
    /**
     * Board currently on the stage; buildBoard replaces it each time, and it is null until the
     * first build.
     */
    MatchBoard board;
    /**
     * With a single thread, every generateLevel run submitted from updateLayout or from
     * buildBoard's enter action executes one at a time, in submission order.
     */
    AsyncExecutor actionQueue;
    /**
     * Indexed first by column, then by row: generateLevel adds one inner list per column holding
     * rowCount cells, so buildBoard reads the column count from size() and the row count from the
     * first inner list.
     */
    ArrayList<ArrayList<GridCell>> columns;
    /**
     * Committed spikes for the layout being generated; resetLists and every rejected spike attempt
     * replace this list with a new one rather than emptying it.
     */
    ArrayList<GridCell> spikes;
    /**
     * Ordered cells from startCell at index 0 to endCell at the end; every cell added by
     * appendSteps stores in slotA the direction it was entered by, which pickDirection and
     * tryPlaceBend read back.
     */
    ArrayList<GridCell> path;
    ArrayList<GridCell> unusedCells;
    /**
     * Spikes of the board on screen, captured when that board finishes sliding in; because spikes
     * is replaced and never cleared, this reference keeps the old set for isSolutionBad.
     */
    ArrayList<GridCell> prevSpikes;
    /**
     * Spikes reserved by tryPlaceBend while the path is built; placeSpikes merges them into spikes
     * and places that many fewer random spikes.
     */
    ArrayList<GridCell> newSpikes;
    GridCell startCell;
    GridCell endCell;
    int columnCount;
    int rowCount;
    /**
     * Cleared at the start of each generateLevel, possibly set by pickStartCell, and left set for
     * every later retry in that generation; it shortens the final run in extendPath and adds a
     * column-distance rejection in isAdjacentToEnd.
     */
    boolean edgeMode;
    /**
     * Hand-off flags: boardReady becomes true on the main thread once a generated grid is waiting,
     * and pendingReady records that a rebuild was requested before that happened.
     */
    boolean boardReady;
    boolean pendingReady;
    /**
     * When set, isValidLayout credits all four sides through markNeighbours, which makes the
     * both-sides axis checks easier to pass.
     */
    boolean forceSpikes;
    /**
     * bendDirA is the sideways direction of the one-cell jog chosen by tryPlaceBend; bendDirB is
     * the original direction the path resumes after the jog.
     */
    int bendDirA;
    int bendDirB;
    float tileScale;
    /**
     * Turns on the two-segment jog in buildPath and is passed to the board as isLocked.
     */
    boolean spikeMode;
    /**
     * Armed by touchDown, startHintDelay and enableHint, and consumed by pulseQuestion, so one
     * arming yields at most one pulse of the question label.
     */
    boolean hintPending;
    boolean soundPending;
    int levelStep;
    boolean dragging;
    int dragIndex;
    Image loaderImage;
    int winStreak;
    int level;
    int startLevel;
    /**
     * True only while buildPath works on its last segment, so extendPath can treat the final run
     * differently.
     */
    boolean fillBend;
    /**
     * True after a win and after updateLayout, false after a loss; it decides whether the board
     * leaves to the left or to the right and where the next board enters from.
     */
    boolean justLeveled;
    Image questionLabel;
    float boardOffsetX;
    boolean tutorialShown;
    Image gridImage;
    /**
     * Endpoints of the board on screen, captured with prevSpikes; isSolutionBad rejects a new
     * board whose start or end lands on either of them.
     */
    GridCell nextCellA;
    GridCell nextCellB;
    /**
     * Consecutive losses; onLevelDown drops the level on the second loss, and onLevelUp resets the
     * count.
     */
    int failCount;
    /**
     * Target path length, also used by placeSpikes as the total number of spikes to place.
     */
    int pathLength;
    /**
     * Least number of path cells that must sit beside a spike for isValidLayout to accept a
     * layout.
     */
    int minPathLength;

    public SafePathScreen(Context context, PauseScreen previousScreen, int gameKey)
    {
        super(context, previousScreen, gameKey);
        // One worker thread, so board generation never runs twice at once.
        actionQueue = new AsyncExecutor(1);
    }

    @Override
    public void playWhooshSound()
    {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whoosh_big.mp3", 0.8f);
    }

    /**
     * Puts the start in one of the four grid corners, one corner for each roll value; the grid
     * size must already be set in columnCount and rowCount.
     */
    void placeCornerStart(GridCell position)
    {
        int cornerIndex = RandomUtil.nextInt(4);

        if (cornerIndex == 1)
        {
            position.column = columnCount - 1;
            position.row = 0;
            return;
        }

        if (cornerIndex == 0)
        {
            position.column = columnCount - 1;
            position.row = rowCount - 1;
            return;
        }

        if (cornerIndex == 2)
        {
            position.column = 0;
            position.row = 0;
            return;
        }

        if (cornerIndex == 3)
        {
            position.column = 0;
            position.row = rowCount - 1;
        }
    }

    /**
     * Picks one of the four sides, then an offset of 1 to n-2 along it, if nextInt(n) yields 0 to
     * n-1 as its use as a list index in pickDirection needs. Corners are therefore excluded: with
     * rowCount 4 the row is 1 or 2.
     */
    void placeEdgeStart(GridCell position)
    {
        int edgeIndex = RandomUtil.nextInt(4);

        if (edgeIndex == 0)
        {
            position.column = columnCount - 1;
            position.row = RandomUtil.nextInt(rowCount - 2) + 1;
            return;
        }

        if (edgeIndex == 3)
        {
            position.column = 0;
            position.row = RandomUtil.nextInt(rowCount - 2) + 1;
            return;
        }

        if (edgeIndex == 1)
        {
            position.row = rowCount - 1;
            position.column = RandomUtil.nextInt(columnCount - 2) + 1;
            return;
        }

        if (edgeIndex == 2)
        {
            position.row = 0;
            position.column = RandomUtil.nextInt(columnCount - 2) + 1;
        }
    }

    /**
     * Grows path from startCell: a short first run, then leadStraightMax more segments, each
     * turning off the last run. Returns false when a segment cannot be placed, or when the
     * finished endpoints sit too close together; callers must then clear all lists before
     * retrying, since partial cells and reserved spikes stay behind.
     */
    boolean buildPath()
    {
        // leadStraightMax is the number of segments after the first run. The column-count checks
        // below override the path-length value, and later checks override earlier ones: 8 columns
        // first gives 5, then 6. Grids of 3 or 4 columns keep 2, or 3 when pathLength is at least
        // 4.
        int leadStraightMax = 2;
        if (pathLength >= 4)
        {
            leadStraightMax = 3;
        }

        if (columnCount == 5)
        {
            leadStraightMax = 3;
            if (getStageNumber() <= 80)
            {
                leadStraightMax = 4;
            }
        }

        if (columnCount == 6)
        {
            leadStraightMax = 4;
            if (getStageNumber() <= 80)
            {
                leadStraightMax = 5;
            }
        }

        if (columnCount >= 7)
        {
            leadStraightMax = 5;
        }

        if (columnCount == 8)
        {
            leadStraightMax = 6;
        }

        if (columnCount == 9)
        {
            leadStraightMax = 7;
        }

        if (columnCount >= 10)
        {
            leadStraightMax = 8;
        }

        // No direction is excluded for the first move, so any in-grid neighbour of the start
        // qualifies. At this point path holds only startCell and no spikes exist, so every cell
        // counted in that direction is open and the first run is fully placed.
        int initialDirection = pickDirection(false);
        // A random count from 1 to the free cells on that line, then capped: 3 columns always take
        // 1 step, wider grids take at most 2, and allowSingleStep forces 1 for 4 to 7 columns at
        // stage 60 or below outside spike mode.
        int initialSteps = countFreeSteps(initialDirection, true);
        if (columnCount == 3)
        {
            initialSteps = 1;
        }

        if (columnCount >= 4)
        {
            if (initialSteps >= 2)
            {
                initialSteps = 2;
            }
        }

        boolean allowSingleStep = false;
        if (columnCount >= 4 && columnCount <= 7 && getStageNumber() <= 60 && !spikeMode)
        {
            allowSingleStep = true;
        }

        int initialSteps2 = initialSteps;
        if (allowSingleStep)
        {
            initialSteps2 = 1;
        }

        appendSteps(initialDirection, initialSteps2);

        int totalSteps = leadStraightMax;
        int bendStartIndex = -1;

        // In spike mode the second check sees the raised value: a leadStraightMax of 3 at stage 50
        // becomes 4 and then 5, adding room for the two jog segments.
        if (spikeMode)
        {
            totalSteps = leadStraightMax;
            if (totalSteps == 3)
            {
                totalSteps = 4;
            }

            if (totalSteps == 4)
            {
                boolean hasMidBend = getStageNumber() <= 60;
                if (hasMidBend)
                {
                    totalSteps = 5;
                }
            }

            // For levels 6 to 10 above stage 70 the jog starts at segment 1 instead of 0, leaving
            // one ordinary turn before it.
            boolean midBend = level >= 6 && level <= 10 && getStageNumber() > 70;
            bendStartIndex = 0;
            if (midBend)
            {
                bendStartIndex = 1;
            }
        }

        boolean success = true;
        int segment = 0;

        while (segment < totalSteps)
        {
            boolean lastSegment;
            if (segment == totalSteps - 1)
            {
                lastSegment = true;
            }
            else
            {
                lastSegment = false;
            }

            // Recomputed every pass, so only the final segment makes extendPath use its final-run
            // rules.
            fillBend = lastSegment;

            // The jog covers two consecutive segments. On the first, tryPlaceBend reserves four
            // spikes around the last cell and picks bendDirA across its entry direction;
            // extendStraight then moves one cell that way. On the second, no new bend is placed;
            // success still holds the previous extendStraight result, and the path resumes in
            // bendDirB.
            if (spikeMode && segment >= bendStartIndex && segment <= bendStartIndex + 1)
            {
                GridCell last = path.get(path.size() - 1);

                if (segment == bendStartIndex)
                {
                    success = tryPlaceBend(last.slotA);
                }

                if (!success)
                {
                    break;
                }

                int dir = bendDirA;
                if (segment == bendStartIndex + 1)
                {
                    dir = bendDirB;
                }

                success = extendStraight(dir);

                if (!success)
                {
                    break;
                }

                segment++;
            }
            else
            {
                success = extendPath();

                if (!success)
                {
                    break;
                }

                segment++;
            }
        }

        // endCell stays null when a segment failed, because generateLevel's resetLists nulls it
        // before each attempt, so the flag and distance checks below are skipped.
        if (success)
        {
            endCell = path.get(path.size() - 1);
        }

        if (endCell != null)
        {
            endCell.hasEndpointB = true;
        }

        fillBend = false;

        // Even a complete path is rejected when its ends are close, so generateLevel discards it
        // and tries again from a fresh start.
        if (endCell != null && isAdjacentToEnd())
        {
            return false;
        }

        return success;
    }

    /**
     * Must follow resetLists: it creates the start, marks it with hasEndpointA and makes it the
     * first element of path. It also sets edgeMode, which later retries in the same generation
     * keep.
     */
    void pickStartCell()
    {
        startCell = new GridCell();

        if (columnCount == 3)
        {
            placeCornerStart(startCell);
        }
        else if (columnCount == 4)
        {
            // An edge start is used only above stage 80 while edgeMode is off. A corner start at
            // stage 40 or below turns edgeMode on, which keeps every later retry in this
            // generation on corners.
            boolean placeEdge = getStageNumber() > 80 && !edgeMode;
            if (placeEdge)
            {
                placeEdgeStart(startCell);
            }
            else
            {
                placeCornerStart(startCell);
                if (getStageNumber() <= 40)
                {
                    edgeMode = true;
                }
            }
        }
        else
        {
            // Grids of 5 or more columns start anywhere on the border; edgeMode is turned on at
            // stage 30 or below for levels up to 10, or at stage 40 or below above level 10.
            placeRandomStart(startCell);

            if (level <= 10)
            {
                if (getStageNumber() <= 30)
                {
                    edgeMode = true;
                }
            }
            else if (getStageNumber() <= 40)
            {
                edgeMode = true;
            }
        }

        TextRenderer.getInstance().logDebug("Touch", startCell.column + "   " + startCell.row);

        startCell.hasEndpointA = true;
        path.add(startCell);
    }

    // Directions: 1 = column + 1, 2 = column - 1, 3 = row + 1, 4 = row - 1.
    boolean tryPlaceBend(int forbiddenDirection)
    {
        boolean foundDown = false;
        boolean foundUp = false;
        boolean foundRight = false;
        boolean foundLeft = false;

        bendDirB = forbiddenDirection;

        GridCell last = path.get(path.size() - 1);

        // Moving in direction 3 needs a row below; foundUp records that a column exists in
        // direction 1 and foundDown one in direction 2.
        if (forbiddenDirection == 3)
        {
            if (last.row == rowCount - 1)
            {
                return false;
            }

            foundUp = last.column != columnCount - 1;
            foundDown = last.column != 0;

            // Past this check both flags are true, so bendDirA comes from the coin flip further
            // down.
            if (!foundUp || !foundDown)
            {
                return false;
            }

            if (foundUp && !foundDown)
            {
                bendDirA = 1;
            }

            if (!foundUp && foundDown)
            {
                bendDirA = 2;
            }

            if (foundUp && foundDown)
            {
                int roll = RandomUtil.nextInt(2);
                if (roll == 0)
                {
                    bendDirA = 1;
                }
                else
                {
                    bendDirA = 2;
                }
            }

            boolean validBend;

            // Trace: last at (2,2) entered by direction 3 with bendDirA 1 reserves (2,3) ahead,
            // (1,2) on the far side, (4,2) beyond the jog and (3,1) behind it; the path then steps
            // to (3,2) and carries on in direction 3. An off-grid cell passes isSpikeFree and
            // addSpike then drops it.
            if (bendDirA == 1)
            {
                validBend = isSpikeFree(last.column, last.row + 1);
                if (validBend)
                {
                    addSpike(last.column, last.row + 1);
                    validBend = isSpikeFree(last.column - 1, last.row);

                    if (validBend)
                    {
                        addSpike(last.column - 1, last.row);
                        validBend = isSpikeFree(last.column + 2, last.row);

                        if (validBend)
                        {
                            addSpike(last.column + 2, last.row);
                            validBend = isSpikeFree(last.column + 1, last.row - 1);

                            if (validBend)
                            {
                                addSpike(last.column + 1, last.row - 1);
                                return true;
                            }
                        }
                    }
                }

                return false;
            }

            // Mirror of the branch above for a jog in direction 2: it reserves the cell on the
            // direction-1 side, the cell ahead, the cell two columns left and the cell behind the
            // jog cell.
            validBend = isSpikeFree(last.column + 1, last.row);
            if (validBend)
            {
                addSpike(last.column + 1, last.row);
                validBend = isSpikeFree(last.column, last.row + 1);

                if (validBend)
                {
                    addSpike(last.column, last.row + 1);
                    validBend = isSpikeFree(last.column - 2, last.row);

                    if (validBend)
                    {
                        addSpike(last.column - 2, last.row);
                        validBend = isSpikeFree(last.column - 1, last.row - 1);

                        if (validBend)
                        {
                            addSpike(last.column - 1, last.row - 1);
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        // Moving in direction 4 needs a row above; the same four reservations follow with the row
        // offsets flipped.
        if (forbiddenDirection == 4)
        {
            if (last.row == 0)
            {
                return false;
            }

            foundUp = last.column != columnCount - 1;
            foundDown = last.column != 0;

            if (!foundUp || !foundDown)
            {
                return false;
            }

            if (foundUp && !foundDown)
            {
                bendDirA = 1;
            }

            if (!foundUp && foundDown)
            {
                bendDirA = 2;
            }

            if (foundUp && foundDown)
            {
                int roll = RandomUtil.nextInt(2);
                if (roll == 0)
                {
                    bendDirA = 1;
                }
                else
                {
                    bendDirA = 2;
                }
            }

            boolean validBend;

            if (bendDirA == 1)
            {
                validBend = isSpikeFree(last.column, last.row - 1);
                if (validBend)
                {
                    addSpike(last.column, last.row - 1);
                    validBend = isSpikeFree(last.column - 1, last.row);

                    if (validBend)
                    {
                        addSpike(last.column - 1, last.row);
                        validBend = isSpikeFree(last.column + 2, last.row);

                        if (validBend)
                        {
                            addSpike(last.column + 2, last.row);
                            validBend = isSpikeFree(last.column + 1, last.row + 1);

                            if (validBend)
                            {
                                addSpike(last.column + 1, last.row + 1);
                                return true;
                            }
                        }
                    }
                }

                return false;
            }

            validBend = isSpikeFree(last.column + 1, last.row);
            if (validBend)
            {
                addSpike(last.column + 1, last.row);
                validBend = isSpikeFree(last.column, last.row - 1);

                if (validBend)
                {
                    addSpike(last.column, last.row - 1);
                    validBend = isSpikeFree(last.column - 2, last.row);

                    if (validBend)
                    {
                        addSpike(last.column - 2, last.row);
                        validBend = isSpikeFree(last.column - 1, last.row + 1);

                        if (validBend)
                        {
                            addSpike(last.column - 1, last.row + 1);
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        // Moving in direction 2 needs a column to the left; foundRight records room in direction 3
        // (row + 1) and foundLeft room in direction 4.
        if (forbiddenDirection == 2)
        {
            if (last.column == 0)
            {
                return false;
            }

            foundRight = last.row != rowCount - 1;
            foundLeft = last.row != 0;

            if (!foundRight || !foundLeft)
            {
                return false;
            }

            if (foundRight && !foundLeft)
            {
                bendDirA = 3;
            }

            if (!foundRight && foundLeft)
            {
                bendDirA = 4;
            }

            if (foundRight && foundLeft)
            {
                int rollSide = RandomUtil.nextInt(2);
                if (rollSide == 0)
                {
                    bendDirA = 3;
                }
                else
                {
                    bendDirA = 4;
                }
            }

            boolean validBend;

            // Trace: last at (3,2) entered by direction 2 with bendDirA 3 reserves (3,1) on the
            // far side, (3,4) two rows down, (2,2) ahead and (4,3) behind the jog cell (3,3).
            if (bendDirA == 3)
            {
                validBend = isSpikeFree(last.column, last.row - 1);
                if (validBend)
                {
                    addSpike(last.column, last.row - 1);
                    validBend = isSpikeFree(last.column, last.row + 2);

                    if (validBend)
                    {
                        addSpike(last.column, last.row + 2);
                        validBend = isSpikeFree(last.column - 1, last.row);

                        if (validBend)
                        {
                            addSpike(last.column - 1, last.row);
                            validBend = isSpikeFree(last.column + 1, last.row + 1);

                            if (validBend)
                            {
                                addSpike(last.column + 1, last.row + 1);
                                return true;
                            }
                        }
                    }
                }

                return false;
            }

            validBend = isSpikeFree(last.column, last.row + 1);
            if (validBend)
            {
                addSpike(last.column, last.row + 1);
                validBend = isSpikeFree(last.column, last.row - 2);

                if (validBend)
                {
                    addSpike(last.column, last.row - 2);
                    validBend = isSpikeFree(last.column - 1, last.row);

                    if (validBend)
                    {
                        addSpike(last.column - 1, last.row);
                        validBend = isSpikeFree(last.column + 1, last.row - 1);

                        if (validBend)
                        {
                            addSpike(last.column + 1, last.row - 1);
                            return true;
                        }
                    }
                }
            }

            return false;
        }

        // Moving in direction 1 needs a column to the right; the reservations match the
        // direction-2 case with the column offsets flipped.
        if (forbiddenDirection == 1)
        {
            if (last.column == columnCount - 1)
            {
                return false;
            }

            foundRight = last.row != rowCount - 1;
            foundLeft = last.row != 0;

            if (!foundRight || !foundLeft)
            {
                return false;
            }

            if (foundRight && !foundLeft)
            {
                bendDirA = 3;
            }

            if (!foundRight && foundLeft)
            {
                bendDirA = 4;
            }

            if (foundRight && foundLeft)
            {
                int rollSide = RandomUtil.nextInt(2);
                if (rollSide == 0)
                {
                    bendDirA = 3;
                }
                else
                {
                    bendDirA = 4;
                }
            }

            boolean validBend;

            if (bendDirA == 3)
            {
                validBend = isSpikeFree(last.column, last.row - 1);
                if (validBend)
                {
                    addSpike(last.column, last.row - 1);
                    validBend = isSpikeFree(last.column, last.row + 2);

                    if (validBend)
                    {
                        addSpike(last.column, last.row + 2);
                        validBend = isSpikeFree(last.column + 1, last.row);

                        if (validBend)
                        {
                            addSpike(last.column + 1, last.row);
                            validBend = isSpikeFree(last.column - 1, last.row + 1);

                            if (validBend)
                            {
                                addSpike(last.column - 1, last.row + 1);
                                return true;
                            }
                        }
                    }
                }

                return false;
            }

            // Same four checks in the same order as the other branches, written with an early
            // return.
            validBend = isSpikeFree(last.column, last.row + 1);
            if (!validBend)
            {
                return false;
            }

            addSpike(last.column, last.row + 1);
            validBend = isSpikeFree(last.column, last.row - 2);

            if (validBend)
            {
                addSpike(last.column, last.row - 2);
                validBend = isSpikeFree(last.column + 1, last.row);

                if (validBend)
                {
                    addSpike(last.column + 1, last.row);
                    validBend = isSpikeFree(last.column - 1, last.row - 1);

                    if (validBend)
                    {
                        addSpike(last.column - 1, last.row - 1);
                        return true;
                    }
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Runs on host.timer 0.4 s after the board's slide-in ends, so the board animation starts only
     * once it is in place.
     */
    void showBoardDelayed()
    {
        wrapDelayed(host.timer, new Timer.Task()
        {
            @Override
            public void run()
            {
                board.startFailAnimation();
            }
        }, 0.4f);
    }

    /**
     * Removes any existing spinner first, so repeated calls keep a single loader; buildBoard takes
     * it away through clearLoader.
     */
    void showLoader()
    {
        if (loaderImage != null)
        {
            loaderImage.remove();
            loaderImage = null;
        }

        loaderImage = new Image(engine.createSprite("safe_path/loaderWhite.png", 0.6f));
        engine.drawLabel(loaderImage, "safe_path/loaderWhite.png", 0.6f);

        loaderImage.setPosition(screenWidth * 0.5f, screenHeight * 0.5f, Align.center);
        loaderImage.setColor(ColorPalette.getWhite());
        loaderImage.getColor().a = 0.4f;
        loaderImage.setOrigin(loaderImage.getWidth() / 2.0f, loaderImage.getHeight() / 2.0f);

        // Each 1.2 s cycle eases along a sine curve that starts at 0 and reaches about 0.99 at x =
        // 1, and Actions.forever repeats the cycle until the image is removed.
        RepeatAction spin = Actions.forever(Actions.rotateBy(-360.0f, 1.2f, new Interpolation()
        {
            @Override
            public float apply(float x)
            {
                return MathUtils.sin((x * (3.14159265f)) / 2.2f);
            }
        }));

        loaderImage.addAction(spin);
        addActor(loaderImage);
    }

    /**
     * Consumes hintPending, so one arming gives one pulse. The label then flashes only when
     * tutorialShown is set, or when game 15 has no scores and the engine is on level 1.
     * onTileTapped sets tutorialShown just before calling, so its calls always get past that
     * check.
     */
    public void pulseQuestion()
    {
        if (!hintPending)
        {
            return;
        }

        if (hintPending)
        {
            hintPending = false;
        }

        if ((PlayerManager.getInstance().countScoresOfGame(15) != 0 || engine.getCurrentLevel() != 1)
                && !tutorialShown)
        {
            return;
        }

        questionLabel.clearActions();
        // Drops the label to transparent in 0.1 s, then brings it back to full alpha over 0.2 s.
        questionLabel.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.alpha(1.0f, 0.2f)));

        if (soundPending)
        {
            SoundManager2.getInstance()
                    .playSound(classId, "soundFX/click5.mp3", 0.6f);
        }
    }

    /**
     * Adds one turning segment to path and returns false when no turn or run is possible, or when
     * the run breaks a level rule; buildPath then abandons the attempt.
     */
    boolean extendPath()
    {
        // With true, the last step's direction is dropped, and the reverse leads onto the previous
        // path cell, which isFreeCell rejects, so the result is a 90-degree turn or -1.
        int direction = pickDirection(true);

        if (direction == -1)
        {
            return false;
        }

        // The random count may reach past a path cell, because countFreeSteps counts every free
        // cell on the line; appendSteps then stops with false at the blocking cell.
        int freeSteps = countFreeSteps(direction, true);
        int chosenSteps = freeSteps;

        // On the final segment the count is taken without randomising. In edgeMode, 4 free cells
        // become 1 to 3 steps, so the run stops short of the farthest counted cell; outside
        // edgeMode all counted cells are used.
        if (fillBend)
        {
            boolean leaveTwoSteps;

            if (edgeMode)
            {
                freeSteps = countFreeSteps(direction, false);
                chosenSteps = freeSteps;
                if (freeSteps > 1)
                {
                    leaveTwoSteps = true;
                }
                else
                {
                    leaveTwoSteps = false;
                }

                if (leaveTwoSteps)
                {
                    freeSteps = freeSteps - 1;
                    int randomSteps = RandomUtil.nextInt(freeSteps);
                    chosenSteps = randomSteps + 1;
                }
            }
            else
            {
                freeSteps = countFreeSteps(direction, false);
                chosenSteps = freeSteps;
            }
        }

        if (chosenSteps == 0)
        {
            return false;
        }

        // Above level 11 the run is refused when its first cell already has a path cell on either
        // side across the move; moving in direction 1 from (2,3) checks (3,4) and (3,2).
        if (level > 11)
        {
            GridCell last = path.get(path.size() - 1);
            boolean isBlocked = false;

            if (direction == 1)
            {
                if (touchesPath(last.column + 1, last.row, 3) || touchesPath(last.column + 1, last.row, 4))
                {
                    isBlocked = true;
                }
            }

            if (direction == 2)
            {
                if (touchesPath(last.column - 1, last.row, 3) || touchesPath(last.column - 1, last.row, 4))
                {
                    isBlocked = true;
                }
            }

            if (direction == 3)
            {
                if (touchesPath(last.column, last.row + 1, 1) || touchesPath(last.column, last.row + 1, 2))
                {
                    isBlocked = true;
                }
            }

            if (direction == 4)
            {
                if (touchesPath(last.column, last.row - 1, 1) || touchesPath(last.column, last.row - 1, 2))
                {
                    isBlocked = true;
                }
            }

            if (isBlocked)
            {
                return false;
            }
        }
        else if (level > 2)
        {
            // Levels 3 to 11 require runs of at least two cells; levels 1 and 2 accept single
            // steps.
            if (chosenSteps < 2)
            {
                return false;
            }
        }

        return appendSteps(direction, chosenSteps);
    }

    /**
     * Used for the two jog segments: along bendDirA it moves exactly one cell whenever at least
     * one is free, and along bendDirB it takes a random count from 1 to the free cells on that
     * line.
     */
    boolean extendStraight(int direction)
    {
        int freeSteps = countFreeSteps(direction, true);
        int straightSteps;

        if (direction == bendDirA && freeSteps > 1)
        {
            straightSteps = 1;
        }
        else
        {
            straightSteps = freeSteps;
        }

        if (straightSteps == 0)
        {
            return false;
        }

        return appendSteps(direction, straightSteps);
    }

    /**
     * Walks one cell at a time from the last path cell and adds each cell as it goes. It returns
     * false at the first cell that is a spike, a reserved spike or already on the path, leaving
     * the earlier cells in path. Step counts come from countFreeSteps, which counts only in-grid
     * cells, so the walk stays on the grid.
     */
    boolean appendSteps(int direction, int stepCount)
    {
        GridCell last = path.get(path.size() - 1);
        int col = last.column;
        int row = last.row;

        int i = 0;
        while (i < stepCount)
        {
            if (direction == 1)
            {
                col += 1;
            }

            if (direction == 2)
            {
                col -= 1;
            }

            if (direction == 3)
            {
                row += 1;
            }

            if (direction == 4)
            {
                row -= 1;
            }

            boolean canPlace = isSpikeFree(col, row);
            if (!canPlace)
            {
                return false;
            }

            GridCell next = new GridCell();
            next.column = col;
            next.row = row;
            // Records the entry direction that pickDirection and tryPlaceBend read from the last
            // cell.
            next.slotA = direction;
            next.onPath = true;
            path.add(next);
            i++;
        }

        return true;
    }

    @Override
    public void prepareRestart()
    {
        // Set before branching: buildBoard clears it when a board is ready; otherwise the loader
        // shows, and generateLevel's posted callback sees the flag and builds the board.
        pendingReady = true;

        if (boardReady)
        {
            buildBoard();
        }
        else
        {
            showLoader();
        }
    }

    /**
     * Brings spikes to pathLength in total: the reserved jog spikes plus random ones. With
     * pathLength 9 and 4 reserved spikes, 5 are placed at random.
     */
    void placeSpikes()
    {
        int maxInitial = pathLength;
        if (newSpikes != null)
        {
            maxInitial -= newSpikes.size();
        }

        mergeSpikes();

        int x = 0;
        int y = 0;

        int spikeCounter = 0;
        // The inner loop redraws until it finds a free cell, and each placed spike blocks later
        // draws, so spikes never repeat; generateLevel calls this only after checking there are
        // enough cells left.
        while (spikeCounter < maxInitial)
        {
            boolean foundFreeSpot = false;
            while (!foundFreeSpot)
            {
                x = RandomUtil.nextInt(columnCount);
                y = RandomUtil.nextInt(rowCount);
                foundFreeSpot = isSpikeFree(x, y);
            }

            GridCell spike = new GridCell();
            spike.column = x;
            spike.row = y;
            spike.hasCustomColor = true;
            spikes.add(spike);
            spikeCounter++;
        }
    }

    /**
     * Silently drops coordinates off the grid and records the rest in newSpikes, not spikes, so
     * they become real spikes only when placeSpikes merges them.
     */
    void addSpike(int x, int y)
    {
        if (x < columnCount && y < rowCount && x >= 0 && y >= 0)
        {
            GridCell spike = new GridCell();
            spike.column = x;
            spike.row = y;
            spike.hasCustomColor = true;
            newSpikes.add(spike);
        }
    }

    /**
     * newSpikes is not emptied here, so after a rejected attempt replaces spikes, the next
     * placeSpikes merges the same reserved spikes again.
     */
    void mergeSpikes()
    {
        for (GridCell spike : newSpikes)
        {
            spikes.add(spike);
        }
    }

    /**
     * True when the end lies one or two cells from the start along a row or column, or on a
     * diagonal neighbour. In edgeMode it is also true when the columns are close: with 6 columns,
     * a start in column 0 and an end in column 3 give dx 3 and are rejected.
     */
    boolean isAdjacentToEnd()
    {
        int sx = startCell.column;
        int sy = startCell.row;
        int ex = endCell.column;
        int ey = endCell.row;

        if (sx == ex && sy == ey + 1)
        {
            return true;
        }

        if (sx == ex && sy == ey - 1)
        {
            return true;
        }

        if (sx == ex && sy == ey + 2)
        {
            return true;
        }

        if (sx == ex && sy == ey - 2)
        {
            return true;
        }

        if (sy == ey && sx == ex + 1)
        {
            return true;
        }

        if (sy == ey && sx == ex - 1)
        {
            return true;
        }

        if (sy == ey && sx == ex + 2)
        {
            return true;
        }

        if (sy == ey && sx == ex - 2)
        {
            return true;
        }

        if ((sx == ex + 1 || sx == ex - 1) && (sy == ey + 1 || sy == ey - 1))
        {
            return true;
        }

        int dx = Math.abs(sx - ex);
        if (edgeMode)
        {
            if (columnCount == 4 && dx <= 1)
            {
                return true;
            }

            if (columnCount == 5 && dx <= 2)
            {
                return true;
            }

            if (columnCount >= 6 && dx <= 3)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Scores how the spikes surround start, end and path, and accepts the layout only when every
     * threshold below holds and start and end are not joined by a spike-free straight line.
     */
    boolean isValidLayout()
    {
        int emptySlots = 0;

        // emptySlots counts the start's sides with a spike next to it; touchesSpike direction 1
        // looks at (x + 1, y), direction 3 at (x, y + 1).
        if (touchesSpike(startCell.column, startCell.row, 1))
        {
            emptySlots++;
        }

        if (touchesSpike(startCell.column, startCell.row, 2))
        {
            emptySlots++;
        }

        if (touchesSpike(startCell.column, startCell.row, 4))
        {
            emptySlots++;
        }

        if (touchesSpike(startCell.column, startCell.row, 3))
        {
            emptySlots++;
        }

        int endEmpty = 0;

        if (touchesSpike(endCell.column, endCell.row, 1))
        {
            endEmpty++;
        }

        if (touchesSpike(endCell.column, endCell.row, 2))
        {
            endEmpty++;
        }

        if (touchesSpike(endCell.column, endCell.row, 4))
        {
            endEmpty++;
        }

        if (touchesSpike(endCell.column, endCell.row, 3))
        {
            endEmpty++;
        }

        // Levels 11 and 12 always get the four-sided credit, and the flag stays set for the rest
        // of this generation.
        if (level >= 11 && level <= 12)
        {
            forceSpikes = true;
        }

        int leftEmpty = 0;
        int rightEmpty = 0;
        int upEmpty = 0;
        int downEmpty = 0;
        int touchedCells = 0;

        // Each direction adds one to its side count and to touchedCells, so the credit alone makes
        // both axes count and adds 4. With minPathLength 6, only two path cells then need a spike
        // beside them.
        if (forceSpikes)
        {
            boolean hasLeft = markNeighbours(1);
            if (hasLeft)
            {
                leftEmpty++;
                touchedCells++;
            }

            boolean hasRight = markNeighbours(2);
            if (hasRight)
            {
                rightEmpty++;
                touchedCells++;
            }

            boolean hasUp = markNeighbours(4);
            if (hasUp)
            {
                upEmpty++;
                touchedCells++;
            }

            boolean hasDown = markNeighbours(3);
            if (hasDown)
            {
                downEmpty++;
                touchedCells++;
            }
        }

        int openTiles = 0;

        // path contains the start and end cells, so they are counted here as well.
        for (int i = 0; i < path.size(); i++)
        {
            GridCell cell = path.get(i);
            boolean touched = false;
            boolean touchedTwice = false;

            if (touchesSpike(cell.column, cell.row, 1))
            {
                leftEmpty++;
                touched = true;
            }

            if (touchesSpike(cell.column, cell.row, 2))
            {
                rightEmpty++;
                // openTiles counts path cells with spikes on two or more sides; each branch raises
                // touchedTwice once an earlier side has already been touched.
                touchedTwice = touched;
                touched = true;
            }

            if (touchesSpike(cell.column, cell.row, 3))
            {
                downEmpty++;
                if (touched)
                {
                    touchedTwice = true;
                }

                touched = true;
            }

            if (touchesSpike(cell.column, cell.row, 4))
            {
                upEmpty++;
                if (touched)
                {
                    touchedTwice = true;
                }

                touched = true;
            }

            if (touched)
            {
                touchedCells++;
            }

            if (touchedTwice)
            {
                openTiles++;
            }
        }

        // Number of axes (horizontal, vertical) with spikes on both sides of the path.
        int allEmpty = 0;
        if (leftEmpty >= 1 && rightEmpty >= 1)
        {
            allEmpty = 1;
        }

        if (downEmpty >= 1 && upEmpty >= 1)
        {
            allEmpty++;
        }

        // The start must have at least one spike beside it.
        if (emptySlots < 1)
        {
            return false;
        }

        if (allEmpty == 0)
        {
            return false;
        }

        if (touchedCells < minPathLength)
        {
            return false;
        }

        // Paths of 4 or more cells need a cell with spikes on two sides, and layouts with 5 or
        // more touched cells need two such cells.
        if (pathLength >= 4)
        {
            if (openTiles == 0)
            {
                return false;
            }
        }

        if (touchedCells >= 5)
        {
            if (openTiles < 2)
            {
                return false;
            }
        }

        // Long paths of 7 or more cells need spikes on two sides of both ends and on both axes.
        if (pathLength >= 7)
        {
            if (emptySlots < 2)
            {
                return false;
            }

            if (endEmpty < 2)
            {
                return false;
            }

            if (allEmpty < 2)
            {
                return false;
            }
        }

        // isPathClear is true when start and end share a row or column with no spike strictly
        // between them, and such layouts are rejected; ends in different rows and columns always
        // pass this last check.
        return !isPathClear();
    }

    /**
     * On the last level the board is removed and the end screen shown; otherwise the engine
     * advances and onRetry shows the next board, or the loader if that board is not generated yet.
     */
    void advanceLevel()
    {
        if (engine.getCurrentLevel() == engine.getTotalLevels())
        {
            board.remove();
            engine.showEndScreen();
        }
        else
        {
            engine.advance();
            onRetry();
        }
    }

    /**
     * Replaces every generation list with a new empty one and clears both endpoints; prevSpikes,
     * nextCellA and nextCellB are not touched, so the previous board stays available for
     * comparison.
     */
    void resetLists()
    {
        columns = null;
        spikes = null;
        path = null;
        unusedCells = null;
        startCell = null;
        endCell = null;
        newSpikes = null;
        columns = new ArrayList<>();
        spikes = new ArrayList<>();
        newSpikes = new ArrayList<>();
        path = new ArrayList<>();
        unusedCells = new ArrayList<>();
    }

    @Override
    public void dispose()
    {
        // Executor shutdown follows the superclass cleanup.
        super.dispose();
        actionQueue.dispose();
    }

    /**
     * Refreshes the target and score through updateDifficulty, then slides the current board out
     * after 0.4 s; animateIn ends by advancing the level.
     */
    @Override
    public void onEnterScreen()
    {
        SoundManager2.getInstance().stopSounds(classId);
        showResultIndicator(true);
        updateDifficulty();
        wrapDelayed(host.timer, new Timer.Task()
        {
            @Override
            public void run()
            {
                animateIn();
            }
        }, 0.4f);
    }

    /**
     * Main-thread only, and only after generateLevel has filled columns. It builds the tile board,
     * slides it in, wires touch handling and queues generation of the following board.
     */
    void buildBoard()
    {
        clearLoader();
        pendingReady = false;
        boardReady = false;
        board = null;
        tileScale = 0.3f;

        int cols = columns.size();
        int rows = columns.get(0).size();

        board = new MatchBoard();
        board.setInteractive(true);
        board.width = cols;
        board.height = rows;
        board.isPaused = isCompact;
        board.isLocked = spikeMode;

        // Larger grids are drawn smaller: 4 columns at 0.9, 5 at 0.755, 6 at 0.64, 7 or more at
        // 0.57, and 3 columns stay at 1.0.
        float boardScale = 1.0f;
        if (cols == 4)
        {
            boardScale = 0.9f;
        }

        if (cols == 5)
        {
            boardScale = 0.755f;
        }

        if (cols == 6)
        {
            boardScale = 0.64f;
        }

        if (cols >= 7)
        {
            boardScale = 0.57f;
        }

        gridImage = new Image(engine.createSprite("safe_path/gridPath.png", boardScale));
        engine.drawLabel(gridImage, "safe_path/gridPath.png", boardScale);

        ArrayList<ArrayList<SafePathView>> grid = new ArrayList<>();

        for (int i = 0; i < columns.size(); i++)
        {
            ArrayList<GridCell> rowData = columns.get(i);
            ArrayList<SafePathView> rowCopy = new ArrayList<>();

            for (int j = 0; j < rowData.size(); j++)
            {
                GridCell source = rowData.get(j);
                // Copies every flag of the generated cell onto a new tile, with column in
                // lastSideA and row in lastSideB, so the tile grid mirrors columns cell for cell.
                SafePathView tile = new SafePathView();
                tile.armed = source.armed;
                tile.savedColor = source.savedColor;
                tile.lastSideA = source.column;
                tile.lastSideB = source.row;
                tile.variant = source.variant;
                tile.highlighted = source.highlighted;
                tile.selected = source.selected;
                tile.visited = source.visited;
                tile.blocked = source.blocked;
                tile.gridDirty = source.gridDirty;
                tile.locked = source.locked;
                tile.marked = source.marked;
                tile.hasCustomColor = source.hasCustomColor;
                tile.onPath = source.onPath;
                tile.completed = source.completed;
                tile.active = source.active;
                tile.hasEndpointA = source.hasEndpointA;
                tile.hasEndpointB = source.hasEndpointB;
                tile.hidden = source.hidden;
                tile.slotA = source.slotA;
                tile.slotB = source.slotB;
                tile.scale = source.scale;
                rowCopy.add(tile);
            }

            grid.add(rowCopy);
        }

        board.cardGrid = grid;
        board.gameScreen = this;
        board.isDone = false;
        board.moves = pathLength;
        board.buildBoard(boardScale);

        // Horizontal resting place for the board: with a screen width of 1080, 5 rows and a tile
        // image 150 wide, it is 540 - 375 + 0.75 = 165.75.
        boardOffsetX = screenWidth * 0.5f
                - (rows / 2.0f) * gridImage.getWidth()
                + gridImage.getWidth() * 0.005f;

        // The board starts past the right edge; after a loss it is moved past the left edge
        // instead, so it enters from that side.
        board.setPosition(screenWidth + gridImage.getWidth() * (rows / 1.5f),
                screenHeight * 0.5f - board.getTileHeight() * 0.55f);

        // pressed and pointerId tie a gesture to one finger: a second touchDown during a gesture
        // is swallowed, and drags or releases from other pointers are ignored.
        board.addListener(new InputListener()
        {
            int pointerId = -1;
            boolean pressed = false;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (pressed)
                {
                    return true;
                }

                // Touches are ignored until board.isDone is true.
                if (!board.isDone)
                {
                    return true;
                }

                pointerId = pointer;
                PointF touch = new PointF(x, y);

                if (dragging)
                {
                    return true;
                }

                hintPending = true;
                pressed = true;

                boolean tappedTile = false;
                // Compares the touch point with each armed tile's bounds and passes every hit to
                // onTileTapped.
                ArrayList<ArrayList<SafePathView>> gridRef = board.pathGrid;

                for (int i = 0; i < gridRef.size(); i++)
                {
                    ArrayList<SafePathView> row = gridRef.get(i);

                    for (int j = 0; j < row.size(); j++)
                    {
                        SafePathView tile = row.get(j);
                        PointF hit = new PointF(touch.x, touch.y);

                        if (board.isDone && tile.armed
                                && new Rectangle(tile.getX(), tile.getY(), tile.getWidth(), tile.getHeight()).contains(hit.x, hit.y))
                        {
                            TextRenderer.getInstance().logDebug("Touch",
                                    i + "   " + j + "   " + tile.lastSideA + "   "
                                            + tile.lastSideB + "     " + tile.hasEndpointB + "   "
                                            + tile.hasEndpointA);
                            onTileTapped(tile);
                            tappedTile = true;
                        }
                    }
                }

                if (!tappedTile)
                {
                    // A press that hits no tile clears the drag state.
                    dragIndex = 0;
                    dragging = false;
                }

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer)
            {
                super.touchDragged(event, x, y, pointer);

                if (pointer != pointerId)
                {
                    return;
                }

                if (!board.isDone)
                {
                    return;
                }

                PointF touch = new PointF(x, y);
                ArrayList<ArrayList<SafePathView>> gridRef = board.pathGrid;

                for (int i = 0; i < gridRef.size(); i++)
                {
                    ArrayList<SafePathView> row = gridRef.get(i);

                    for (int j = 0; j < row.size(); j++)
                    {
                        SafePathView tile = row.get(j);
                        PointF hit = new PointF(touch.x, touch.y);

                        if (new Rectangle(tile.getX(), tile.getY(), tile.getWidth(), tile.getHeight()).contains(hit.x, hit.y))
                        {
                            TextRenderer.getInstance().logDebug("Touch",
                                    i + "   " + j + "   " + tile.lastSideA + "   "
                                            + tile.lastSideB + "     " + tile.hasEndpointB + "   "
                                            + tile.hasEndpointA);

                            if (board.isDone)
                            {
                                if (tile.armed)
                                {
                                    onTileTapped(tile);
                                }
                            }

                            if (board.isDone)
                            {
                                // Every tile under the finger is passed to trimPathTo, armed or
                                // not, after any armed tile has been handled as a tap.
                                board.trimPathTo(tile);
                            }
                        }
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);

                if (pointer != pointerId)
                {
                    return;
                }

                // Ends the gesture and hands the selection to board.endPath when one exists; a
                // release before isDone leaves pressed set.
                if (board.isDone)
                {
                    pointerId = -1;
                    hintPending = false;
                    pressed = false;

                    if (board != null && board.selectedCards != null)
                    {
                        board.endPath();
                    }
                }
            }
        });

        addToStage(board);

        if (!justLeveled)
        {
            board.setPosition(-((rows / 1.5f) * gridImage.getWidth()),
                    screenHeight * 0.5f - board.getTileHeight() * 0.55f);
        }

        // After the 0.3 s slide, the trailing action runs once, since it returns true. It starts
        // the board animation, captures this board's spikes and endpoints for isSolutionBad, and
        // starts generating the next board in the background while this one is played.
        SequenceAction enterBoard = Actions.sequence(Actions.moveTo(boardOffsetX, board.getY(), 0.3f), new Action()
        {
            @Override
            public boolean act(float delta)
            {
                showBoardDelayed();
                prevSpikes = spikes;
                nextCellA = startCell;
                nextCellB = endCell;
                boardReady = false;
                pendingReady = false;
                actionQueue.submit(new AsyncTask<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        generateLevel();
                        return null;
                    }
                });

                return true;
            }
        });

        board.addAction(enterBoard);

        // Centres the question label in the gap above the board: with a screen height of 1920, a
        // bounds height of 200 and the board top at 1300, the gap is 420, so the centre is 210
        // above the board.
        float screenHeightOffset = (screenHeight - engine.getScreen().bounds.getHeight())
                - (board.getY() + board.getTileHeight());
        float gap = screenHeightOffset / 2.0f;

        questionLabel.setPosition(screenWidth * 0.5f, board.getY() + board.getTileHeight() + gap, Align.center);
    }

    @Override
    public void onLeaveScreen()
    {
        showResultIndicator(false);

        // Schedules the same slide-out and level advance as onEnterScreen.
        wrapDelayed(host.timer, new Timer.Task()
        {
            @Override
            public void run()
            {
                animateIn();
            }
        }, 0.4f);
    }

    /**
     * Runs on actionQueue's thread. It sets the grid size, path length and modes from level, loops
     * until a path and spike layout pass every check, copies the result into columns and posts
     * boardReady to the main thread. Any exception is reported and leaves boardReady false.
     */
    void generateLevel()
    {
        try
        {
            boardReady = false;
            forceSpikes = false;
            resetLists();

            // Level to columns: 1 gives 3, 2 to 4 give 4, 5 to 7 give 5, 8 to 10 give 6, 11 to 12
            // give 7, 13 gives 8, 14 gives 9 and 15 or above gives 10.
            if (level == 1)
            {
                columnCount = 3;
            }
            else if (level <= 4)
            {
                columnCount = 4;
            }
            else if (level <= 7)
            {
                columnCount = 5;
            }
            else if (level <= 10)
            {
                columnCount = 6;
            }
            else if (level <= 12)
            {
                columnCount = 7;
            }
            else if (level == 13)
            {
                columnCount = 8;
            }
            else if (level == 14)
            {
                columnCount = 9;
            }
            else
            {
                columnCount = 10;
            }

            // Rows match columns up to 7, so levels 13 and above get grids wider than they are
            // tall.
            rowCount = columnCount;
            if (rowCount > 7)
            {
                rowCount = 7;
            }

            // Examples: level 5 gives 6, level 9 gives 11, level 14 gives 21, and level 12 outside
            // spike mode gives 14 + 3 = 17 after the later bonus.
            pathLength = level + 1;

            if (level >= 7)
            {
                pathLength = level + 2;
            }

            if (level >= 11)
            {
                pathLength = level + 2;
            }

            if (level >= 14)
            {
                pathLength = level + 7;
            }

            // spikeMode is assigned only here for levels 6 to 15 and forced on for 13 and above;
            // for other levels it keeps its earlier value, including the false set by the retry
            // fallback.
            if (level >= 6 && level <= 15)
            {
                spikeMode = getStageNumber() <= 65;
            }

            // From level 3, forceSpikes is set at stage 30 or below, always at levels 3 and 4, and
            // at level 8 or above in spike mode; levels 13 and up then clear it.
            if (level >= 3)
            {
                if (getStageNumber() <= 30)
                {
                    forceSpikes = true;
                }

                if (level <= 4)
                {
                    forceSpikes = true;
                }

                if (level >= 8)
                {
                    if (spikeMode)
                    {
                        forceSpikes = true;
                    }
                }
            }

            if (level >= 11)
            {
                if (level <= 12)
                {
                    if (!spikeMode)
                    {
                        pathLength = pathLength + 3;
                    }
                }
            }

            if (level >= 13)
            {
                forceSpikes = false;
                spikeMode = true;
            }

            edgeMode = false;

            TextRenderer.getInstance().logDebug("Determine",
                    String.format(Locale.ENGLISH, "*********** Matrix # %d ********", engine.getCurrentLevel()));

            boolean restartWhole = true;
            int attempt = 0;

            // Each pass picks a start, builds a path until one succeeds, then tries spike layouts;
            // restartWhole stays true and everything is reset when the spikes or the comparison
            // with the previous board fail.
            while (restartWhole)
            {
                pickStartCell();
                attempt++;

                // After 70 whole-board passes from level 3 on, the jog is dropped and the
                // four-sided credit turned on to make a layout easier to find.
                if (level >= 3 && attempt >= 70)
                {
                    spikeMode = false;
                    forceSpikes = true;
                }

                boolean pathReady = false;

                // Inner retries are unbounded and do not raise attempt: each failed buildPath
                // clears every list and picks a new start.
                while (!pathReady)
                {
                    TextRenderer.getInstance().logDebug("Determine",
                            String.format(Locale.ENGLISH, "XXX - Path drawing attempt %d", attempt));
                    pathReady = buildPath();

                    if (!pathReady)
                    {
                        resetLists();
                        pickStartCell();
                    }
                }

                // Above stage 70, paths of 5 or more cells may be accepted with up to two fewer
                // touched cells: pathLength 9 gives minPathLength 7, 8 or 9.
                int offsetToRandom = 0;
                if (pathLength >= 5)
                {
                    offsetToRandom = RandomUtil.nextInt(3);
                }

                if (pathLength == 4)
                {
                    offsetToRandom = RandomUtil.nextInt(2);
                }

                if (getStageNumber() <= 70)
                {
                    minPathLength = pathLength;
                }
                else
                {
                    minPathLength = pathLength;
                    if (pathLength >= 5)
                    {
                        minPathLength = pathLength - offsetToRandom;
                    }
                }

                boolean spikeReady = false;
                int spikeAttempt = 0;

                // Up to 31 spike layouts are tried for one path (spikeAttempt 0 to 30) before the
                // whole board starts over.
                while (!spikeReady)
                {
                    TextRenderer.getInstance().logDebug("Determine",
                            String.format(Locale.ENGLISH, "YYY - Spikes drawing attempt %d", spikeAttempt));

                    // Random spikes are placed only when at least pathLength cells remain free by
                    // this count; otherwise the path is abandoned.
                    int availableCells = columnCount * columnCount - path.size();
                    if (availableCells >= pathLength)
                    {
                        placeSpikes();

                        if (isValidLayout())
                        {
                            restartWhole = false;
                            spikeReady = true;
                        }
                        else
                        {
                            // Clears only the committed spikes; the reserved ones in newSpikes
                            // stay and are merged again on the next attempt.
                            spikes = null;
                            spikes = new ArrayList<>();

                            if (spikeAttempt >= 30)
                            {
                                spikeReady = true;
                                restartWhole = true;
                            }
                        }
                    }
                    else
                    {
                        spikeReady = true;
                        restartWhole = true;
                    }

                    spikeAttempt++;
                }

                TextRenderer.getInstance().logDebug("Determine", "-----------------------");
                boolean badSolution = isSolutionBad();

                if (badSolution)
                {
                    restartWhole = true;
                }

                if (restartWhole)
                {
                    resetLists();
                }
            }

            TextRenderer.getInstance().logDebug("Determine",
                    String.format(Locale.ENGLISH, "XXX - Attempt %d", attempt));

            // Builds one list per column holding rowCount cells, marking spikes through
            // hasCustomColor, path cells through onPath and the two endpoints, with every cell
            // armed.
            for (int x = 0; x < columnCount; x++)
            {
                ArrayList<GridCell> row = new ArrayList<>();
                columns.add(row);

                for (int y = 0; y < rowCount; y++)
                {
                    GridCell match = null;

                    for (GridCell spike : spikes)
                    {
                        if (spike.column == x && spike.row == y)
                        {
                            match = spike;
                        }
                    }

                    GridCell cell = new GridCell();

                    if (match != null)
                    {
                        cell.column = match.column;
                        cell.row = match.row;
                        cell.onPath = match.onPath;
                        cell.hasCustomColor = match.hasCustomColor;
                        cell.armed = true;
                    }
                    else
                    {
                        cell.column = x;
                        cell.row = y;
                        cell.armed = true;
                        cell.hasCustomColor = false;
                    }

                    for (GridCell point : path)
                    {
                        if (point.column == x && point.row == y)
                        {
                            cell.onPath = true;
                        }
                    }

                    if (startCell != null && startCell.column == x && startCell.row == y)
                    {
                        cell.hasEndpointA = true;
                    }

                    if (endCell != null && endCell.column == x && endCell.row == y)
                    {
                        cell.hasEndpointB = true;
                    }

                    row.add(cell);
                }
            }

            // Runs on the main thread: a board requested while generation was in progress
            // (pendingReady) replaces the old board at once; otherwise the grid waits for onRetry
            // or prepareRestart.
            postOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    boardReady = true;

                    if (pendingReady)
                    {
                        pendingReady = false;

                        if (board != null)
                        {
                            board.clear();
                            board.remove();
                        }

                        buildBoard();
                    }
                }
            });
        }
        catch (Exception error)
        {
            FirebaseCrashlytics.getInstance().recordException(error);
            error.printStackTrace();
        }
    }

    /**
     * Arms the hint without sound, so the next pulse flashes the label silently.
     */
    public void startHintDelay()
    {
        hintPending = true;
        soundPending = false;
    }

    public void hideHint()
    {
        questionLabel.clearActions();
        questionLabel.addAction(Actions.alpha(0.0f, 0.2f));
    }

    @Override
    public void slideTutorialOut()
    {
        super.slideTutorialOut();
    }

    /**
     * Below level 3 every win raises the level; from level 3 on two wins in a row are needed, e.g.
     * at level 5 the first win only sets winStreak to 1 and returns before saving. The level stops
     * at 15.
     */
    public void onLevelUp()
    {
        undoCount++;
        correctCount++;
        justLeveled = true;
        winStreak++;
        failCount = 0;
        touchPoint = new PointF(screenWidth * 0.5f, screenHeight * 0.5f);

        if (level < 3)
        {
            winStreak = 0;
        }
        else
        {
            if (winStreak < 2)
            {
                return;
            }

            winStreak = 0;
        }

        if (level < 15)
        {
            level++;
        }

        PlayerManager.getInstance().saveLevel(level, gameKey);
    }

    /**
     * Every second consecutive loss lowers the level by one, but not below 1, and saves it; a
     * single loss only counts.
     */
    public void onLevelDown()
    {
        hintCount++;
        wrongCount++;
        justLeveled = false;
        failCount++;
        winStreak = 0;
        touchPoint = new PointF(screenWidth * 0.5f, screenHeight * 0.5f);

        if (failCount >= 2)
        {
            failCount = 0;
            if (level > 1)
            {
                level--;
            }

            PlayerManager.getInstance().saveLevel(level, gameKey);
        }
    }

    /**
     * Collects the four directions, drops the last step's direction when asked, then drops any
     * whose neighbour is off the grid or on the path; returns one at random, or -1 when none is
     * left.
     */
    int pickDirection(boolean avoidBacktrack)
    {
        GridCell last = path.get(path.size() - 1);
        int lastDirection = last.slotA;
        int col = last.column;
        int row = last.row;

        ArrayList<Integer> choices = new ArrayList<>();

        if (!avoidBacktrack || (avoidBacktrack && lastDirection != 1))
        {
            choices.add(1);
        }

        if (!avoidBacktrack || (avoidBacktrack && lastDirection != 2))
        {
            choices.add(2);
        }

        if (!avoidBacktrack || (avoidBacktrack && lastDirection != 3))
        {
            choices.add(3);
        }

        if (!avoidBacktrack || (avoidBacktrack && lastDirection != 4))
        {
            choices.add(4);
        }

        if (!isFreeCell(col + 1, row))
        {
            removeDirection(1, choices);
        }

        if (!isFreeCell(col - 1, row))
        {
            removeDirection(2, choices);
        }

        if (!isFreeCell(col, row + 1))
        {
            removeDirection(3, choices);
        }

        if (!isFreeCell(col, row - 1))
        {
            removeDirection(4, choices);
        }

        if (choices.size() == 0)
        {
            return -1;
        }

        int picked = choices.get(RandomUtil.nextInt(choices.size()));
        return picked;
    }

    /**
     * Counts every free cell on the line to the grid edge, not only those before the first blocked
     * one: from column 0 in 4 columns with column 2 on the path, it counts 2. With randomCount
     * that becomes 1 to 2.
     */
    int countFreeSteps(int direction, boolean randomCount)
    {
        GridCell last = path.get(path.size() - 1);
        int col = last.column;
        int row = last.row;
        int freeCount = 0;

        if (direction == 1)
        {
            for (int x = col + 1; x < columnCount; x++)
            {
                if (isFreeCell(x, row))
                {
                    freeCount++;
                }
            }
        }

        if (direction == 2)
        {
            for (int x = col - 1; x >= 0; x--)
            {
                if (isFreeCell(x, row))
                {
                    freeCount++;
                }
            }
        }

        if (direction == 3)
        {
            for (int y = row + 1; y < rowCount; y++)
            {
                if (isFreeCell(col, y))
                {
                    freeCount++;
                }
            }
        }

        if (direction == 4)
        {
            for (int y = row - 1; y >= 0; y--)
            {
                if (isFreeCell(col, y))
                {
                    freeCount++;
                }
            }
        }

        if (randomCount && freeCount != 0)
        {
            freeCount = RandomUtil.nextInt(freeCount) + 1;
        }

        return freeCount;
    }

    /**
     * Handles only cells one step off the grid, which is all its callers pass; spikes are not
     * checked here, so a chosen direction may still be rejected by appendSteps.
     */
    boolean isFreeCell(int x, int y)
    {
        if (x == columnCount)
        {
            return false;
        }

        if (x == -1)
        {
            return false;
        }

        if (y == rowCount)
        {
            return false;
        }

        if (y == -1)
        {
            return false;
        }

        for (int i = 0; i < path.size(); i++)
        {
            GridCell cell = path.get(i);
            if (cell.column == x && cell.row == y)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Treats committed spikes, reserved spikes, path cells and both endpoints as occupied; there
     * is no bounds check, so off-grid cells report free.
     */
    boolean isSpikeFree(int x, int y)
    {
        for (GridCell spike : spikes)
        {
            if (spike.column == x && spike.row == y)
            {
                return false;
            }
        }

        for (GridCell spike : newSpikes)
        {
            if (spike.column == x && spike.row == y)
            {
                return false;
            }
        }

        for (GridCell pathCell : path)
        {
            if (pathCell.column == x && pathCell.row == y)
            {
                return false;
            }
        }

        if (startCell != null && startCell.column == x && startCell.row == y)
        {
            return false;
        }

        if (endCell != null && endCell.column == x && endCell.row == y)
        {
            return false;
        }

        return true;
    }

    // The neighbour lookups have no effect on the result; every direction counts as present.
    boolean markNeighbours(int direction)
    {
        for (int i = 0; i < path.size(); i++)
        {
            GridCell cell = path.get(i);
            int col = cell.column;
            int row = cell.row;

            if (direction == 1)
            {
                int neighborX = col + 1;
                if (neighborX != columnCount)
                {
                    for (int j = 0; j < path.size(); j++)
                    {
                        hasSpike(neighborX, row);
                    }
                }
            }

            if (direction == 2 && col != 0)
            {
                for (int j = 0; j < path.size(); j++)
                {
                    hasSpike(col - 1, row);
                }
            }

            if (direction == 3)
            {
                int neighborY = row + 1;
                if (neighborY != rowCount)
                {
                    for (int j = 0; j < path.size(); j++)
                    {
                        hasSpike(col, neighborY);
                    }
                }
            }

            if (direction == 4 && row != 0)
            {
                for (int j = 0; j < path.size(); j++)
                {
                    hasSpike(col, row - 1);
                }
            }
        }

        return true;
    }

    /**
     * Returns false until a board has entered once. Otherwise a new start or end on either
     * previous endpoint makes the board bad, as does a spike set whose every position the previous
     * set also holds when both sets have the same size.
     */
    boolean isSolutionBad()
    {
        if (prevSpikes == null)
        {
            return false;
        }

        if (nextCellA == null)
        {
            return false;
        }

        if (nextCellB == null)
        {
            return false;
        }

        if (startCell.column == nextCellA.column && startCell.row == nextCellA.row)
        {
            return true;
        }

        if (startCell.column == nextCellB.column && startCell.row == nextCellB.row)
        {
            return true;
        }

        if (endCell.column == nextCellA.column && endCell.row == nextCellA.row)
        {
            return true;
        }

        if (endCell.column == nextCellB.column && endCell.row == nextCellB.row)
        {
            return true;
        }

        if (prevSpikes.size() != spikes.size())
        {
            return false;
        }

        if (prevSpikes == null)
        {
            return false;
        }

        boolean differs = false;
        if (spikes != null)
        {
            for (int i = 0; i < spikes.size(); i++)
            {
                GridCell current = spikes.get(i);
                boolean found = false;

                for (int j = 0; j < prevSpikes.size(); j++)
                {
                    GridCell previous = prevSpikes.get(j);

                    if (previous.column == current.column && previous.row == current.row)
                    {
                        found = true;
                    }
                }

                if (!found)
                {
                    differs = true;
                }
            }
        }

        // The same spike layout as the previous puzzle is rejected.
        if (!differs)
        {
            return true;
        }

        return false;
    }

    boolean hasSpike(int x, int y)
    {
        for (GridCell cell : spikes)
        {
            if (cell.column == x && cell.row == y)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks for a path cell beside (x, y): direction 1 checks (x + 1, y), 2 checks (x - 1, y), 3
     * checks (x, y + 1), 4 checks (x, y - 1).
     */
    boolean touchesPath(int x, int y, int direction)
    {
        for (int i = 0; i < path.size(); i++)
        {
            GridCell cell = path.get(i);
            if (direction == 2)
            {
                if (cell.column == x - 1 && cell.row == y)
                {
                    return true;
                }
            }

            if (direction == 1)
            {
                if (cell.column == x + 1 && cell.row == y)
                {
                    return true;
                }
            }

            if (direction == 3)
            {
                if (cell.column == x && cell.row == y + 1)
                {
                    return true;
                }
            }

            if (direction == 4)
            {
                if (cell.column == x && cell.row == y - 1)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same neighbour mapping as touchesPath, but checked against committed spikes only, not
     * reserved ones.
     */
    boolean touchesSpike(int x, int y, int direction)
    {
        for (int i = 0; i < spikes.size(); i++)
        {
            GridCell cell = spikes.get(i);
            if (direction == 2)
            {
                if (cell.column == x - 1 && cell.row == y)
                {
                    return true;
                }
            }

            if (direction == 1)
            {
                if (cell.column == x + 1 && cell.row == y)
                {
                    return true;
                }
            }

            if (direction == 3)
            {
                if (cell.column == x && cell.row == y + 1)
                {
                    return true;
                }
            }

            if (direction == 4)
            {
                if (cell.column == x && cell.row == y - 1)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only spikes strictly between the ends count: start (1,0) and end (1,4) with a spike at (1,2)
     * give false. Ends in different rows and columns always give false.
     */
    boolean isPathClear()
    {
        int sx = startCell.column;
        int sy = startCell.row;
        int ex = endCell.column;
        int ey = endCell.row;

        if (sx == ex)
        {
            int minY = Math.min(sy, ey);
            int maxY = Math.max(sy, ey);

            for (GridCell spike : spikes)
            {
                if (spike.column == sx)
                {
                    boolean hasSpike = spike.row > minY && spike.row < maxY;
                    if (hasSpike)
                    {
                        return false;
                    }
                }
            }

            return true;
        }

        if (sy == ey)
        {
            int minX = Math.min(sx, ex);
            int maxX = Math.max(sx, ex);

            for (GridCell spike : spikes)
            {
                if (spike.row == sy)
                {
                    boolean hasSpike = spike.column > minX && spike.column < maxX;
                    if (hasSpike)
                    {
                        return false;
                    }
                }
            }

            return true;
        }

        return false;
    }

    public void updateDifficulty()
    {
        // Target grows with the square of the level: level 5 gives (int)(5 × 50 × 1.2) = 300,
        // level 15 gives 2700.
        engine.setTarget((int) (level * (level * 10) * 1.2));
        // a solved board (onEnterScreen follows each win) adds its target to the score
        engine.addScore(engine.getTarget());
        ((GameHost) engine).setVolume(((GameHost) engine).getVolume() + 1);
    }

    /**
     * On grids of up to 7 columns, a first tap on a tile that is neither endpoint, with nothing
     * selected, pulses the question label with sound. Tiles the board accepts are then checked for
     * completion.
     */
    void onTileTapped(SafePathView tile)
    {
        if (columnCount <= 7)
        {
            if (board.selectedCards == null || board.selectedCards.size() == 0)
            {
                if (!tile.hasEndpointA && !tile.hasEndpointB)
                {
                    tutorialShown = true;
                    soundPending = true;
                    pulseQuestion();
                }
            }
        }

        if (board.canSelect(tile))
        {
            tile.checkCompleted();
        }

        // Converts the tile's corner to stage coordinates by adding the board position, then moves
        // to the tile centre by half the grid image size.
        touchPoint = new PointF(tile.getX() + board.getX(), tile.getY() + board.getY());
        touchPoint = new PointF(touchPoint.x + gridImage.getWidth() * 0.5f, touchPoint.y + gridImage.getHeight() * 0.5f);
    }

    /**
     * Slides the board off screen in 0.25 s with cubic easing, to the left after a win and to the
     * right otherwise. After a further 0.3 s tween, advanceLevel runs.
     */
    void animateIn()
    {
        tutorialShown = false;
        playWhooshSound();

        Tween moveOut = Tween.to(board, 1, 0.25f)
                .target(-board.getTileWidth() * 1.5f, board.getY());

        Tween sequence;
        if (justLeveled)
        {
            sequence = moveOut;
        }
        else
        {
            sequence = Tween.to(board, 1, 0.25f)
                    .target(screenWidth + board.getTileWidth() * 1.5f, board.getY());
        }

        Tween easedSequence = sequence.ease(TweenEquations.easeInCubic);

        Timeline action = Timeline.createSequence()
                .push(easedSequence)
                .push(Tween.to(board, -1, 0.3f))
                .push(Tween.call(new TweenCallback()
                {
                    @Override
                    public void onEvent(int eventId, BaseTween<?> source)
                    {
                        advanceLevel();
                    }
                }));

        action.start(tweens);
    }

    /**
     * Removes only the first entry equal to direction, which is enough because each direction
     * appears at most once; the Integer is unboxed, so values are compared.
     */
    void removeDirection(int direction, ArrayList<Integer> choices)
    {
        for (int i = 0; i < choices.size(); i++)
        {
            if (choices.get(i) == direction)
            {
                choices.remove(i);
                return;
            }
        }
    }

    @Override
    public void loadAssets()
    {
        super.loadAssets();

        // Loads these sounds under classId, so stopSounds(classId) in onEnterScreen can silence
        // them together.
        SoundManager.getInstance().loadSounds(classId,
                "soundFX/card.wav",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/whosh.mp3",
                "soundFX/click5.mp3",
                "soundFX/push.wav",
                "soundFX/multiplier4.mp3",
                "soundFX/whoosh_big.mp3",
                "soundFX/pop0.mp3"
        );

        loadTiledMap("safe_path/" + engine.getLevelInfo().mapName);

        String prompt = context.getString(R.string.connect_the_two_dots);
        // Renders the prompt string once into the style that updateLayout turns into
        // questionLabel.
        addStyle("safePathQuestion", TextRenderer.getInstance().renderText(prompt, -2f, 1f,
                ContextCompat.getColor(context, R.color.colorWhite), "gameLabelStyle"));
    }

    /**
     * Resets the hand-off flags, works out the starting level from rank, creates the transparent
     * question label and starts generating the first board.
     */
    @Override
    public void updateLayout()
    {
        super.updateLayout();
        pendingReady = false;
        boardReady = false;
        levelStep = 1;
        justLeveled = true;

        // For rank 5 or more the level is rank - 1; lower ranks keep their value, and anything at
        // 2 or below becomes 3: rank 1 gives 3, rank 4 gives 4, rank 5 gives 4, rank 12 gives 11.
        int currentRank = rank;
        if (currentRank == 1)
        {
            level = 1;
        }
        else
        {
            level = currentRank;
        }

        if (level == 15)
        {
            level = currentRank - 1;
        }
        else if (level > 10)
        {
            level = currentRank - 1;
        }
        else if (level > 5)
        {
            level = currentRank - 1;
        }
        else if (level > 4)
        {
            level = currentRank - 1;
        }

        if (level <= 2)
        {
            level = 3;
        }

        if (SoundManager2.getInstance().isUnlocked(gameKey))
        {
            if (level <= 1)
            {
                level = 4;
            }
        }

        startLevel = level;
        gridImage = new Image(engine.loadSprite("safe_path/gridPath.png"));
        engine.showLabel(gridImage, "safe_path/gridPath.png");

        questionLabel = new Image(getTexture("safePathQuestion"));

        float posX = screenWidth * 0.5f - questionLabel.getWidth() / 2.0f;
        float posY = screenHeight * 0.85f - questionLabel.getHeight() / 2.0f;
        questionLabel.setPosition(posX, posY);

        ensureIntegerSize(questionLabel);
        questionLabel.setOrigin(questionLabel.getWidth() / 2.0f, questionLabel.getHeight() / 2.0f);

        addToStage(questionLabel);
        // The label starts invisible and only appears through pulseQuestion.
        questionLabel.getColor().a = 0.0f;

        // The first board is generated in the background; whoever asks for a board before it is
        // ready gets the loader instead.
        actionQueue.submit(new AsyncTask<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                generateLevel();
                return null;
            }
        });
    }

    void clearLoader()
    {
        if (loaderImage != null)
        {
            loaderImage.remove();
            loaderImage = null;
        }
    }

    /**
     * Shows the waiting board at once when generation has finished; otherwise it shows the loader
     * and leaves pendingReady for generateLevel's posted callback.
     */
    void onRetry()
    {
        if (boardReady)
        {
            board.clear();
            board.remove();
            buildBoard();
        }
        else
        {
            showLoader();
            pendingReady = true;
        }
    }

    /**
     * Picks a side and a position along it from 0 to n-2, so the last cell of each side is never
     * used: the right side gives rows 0 to rowCount - 2.
     */
    void placeRandomStart(GridCell position)
    {
        int edgeIndex = RandomUtil.nextInt(4);

        if (edgeIndex == 0)
        {
            position.column = columnCount - 1;
            position.row = RandomUtil.nextInt(rowCount - 1);
            return;
        }

        if (edgeIndex == 3)
        {
            position.column = 0;
            position.row = RandomUtil.nextInt(rowCount - 1);
            return;
        }

        if (edgeIndex == 1)
        {
            position.row = rowCount - 1;
            position.column = RandomUtil.nextInt(columnCount - 1);
            return;
        }

        if (edgeIndex == 2)
        {
            position.row = 0;
            position.column = RandomUtil.nextInt(columnCount - 1);
        }
    }

    // MatchBoard arms the hint before pulseQuestion
    public void enableHint() {
        hintPending = true;
    }

    // The game starts with the first board (or the loader until it is ready)

    @Override
    public void startGame() {
        super.startGame();
        // Shows the first board, or the loader until generateLevel has finished.
        prepareRestart();
    }
}
