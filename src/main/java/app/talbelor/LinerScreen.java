/*
 * Runs a connect-the-dots puzzle board by board: each board is an ordered list of grid cells from
 * LinerRepository, with one dot placed per cell and one edge per consecutive pair, and the player
 * must trace every edge once by dragging between dots. startGame calls setupLevel, which runs
 * configureLevel, loadLevel, resetLists, createDots, fitBoard and createEdges in that order
 * because each step reads what the one before it built; startRound repeats the chain for later
 * boards. Touch handlers grow drawnPath through extendPath until allEdgesVisited, leading to
 * finishRound, finishLevel, retryLevel and advance; onAnimDone instead leads through resumeInput
 * and onRetry to advance. The lists dots, edges, drawnPath and undoEdges are rebuilt by resetLists
 * for each board, and inputEnabled gates every player action.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import app.font.DeviceFlags;
import app.font.FontManager;
import app.host.EngineHost;
import app.quiz.Spacing;
import app.screens.PuzzleScreen;
import app.sequence.LineActor;
import app.sequence.SequenceStage;
import app.ui.LocalizedLabel;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.LinerRepository;
import com.alrilin.gdx.utils.SoundManager;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

public class LinerScreen extends PuzzleScreen implements InputProcessor {
    /**
     * Used for its size: its width and height set the spacing of the dot grid, and fitBoard
     * replaces it at smaller scales until the board fits.
     */
    Image dotGrid;
    int difficulty;
    boolean paused;
    boolean loaded;
    /**
     * Ordered cells of the current board from LinerRepository; each cell's width and height act as
     * grid coordinates, and consecutive cells define the edges.
     */
    ArrayList<Spacing> solutionPath;
    Image pointerGroup;
    Container<Label> repeatWarning;
    int levelMode;
    int minLength = 2;
    int scoreLimit = 70;
    private Timer.Task callback;
    Color colorPrimary;
    Color colorSecondary;
    Color colorAccent;
    int mapWidth;
    float boardMargin;
    /**
     * One LineActor per consecutive pair in solutionPath; an edge counts as traced once findEdge
     * sets its pressed flag.
     */
    ArrayList<LineActor> edges;
    ArrayList<SequenceStage> dots;
    /**
     * Dots the player has passed through, in order; while non-empty it holds one more entry than
     * undoEdges, since extendPath adds a dot with each edge after the start dot.
     */
    ArrayList<SequenceStage> drawnPath;

    /**
     * Edges used by the drawn path, in the order they were traced, so undoLastEdge can pop the
     * newest one.
     */
    ArrayList<LineActor> undoEdges;
    /**
     * Line counts for successive boards, filled by configureLevel and read by loadLevel at
     * lineIndex.
     */
    ArrayList<Integer> lineLimits;
    ImageButton undoButton;
    ImageButton retryButton;
    ImageButton hintButton;
    /**
     * Path cells already numbered by revealHint; its size feeds slideDots and computeScore.
     */
    ArrayList<Spacing> solvedCells;
    /**
     * Slide direction flag: retryLevel sets it true after a solved board and onRetry sets it false
     * after a miss; animateDotsIn and slideDots pick screen sides from it.
     */
    boolean bidirectional;
    /**
     * Stays 0 unless a tutorial board has been left; advance sets 1 when leaving it, and
     * startRound animates the bars, builds the buttons and moves it to 2 only in phase 1.
     */
    int phase;
    boolean tutorialMode;
    boolean touchMoved;
    int touchCount;
    /**
     * Last touch position in actor coordinates; startEdgeFrom uses it as the loose end of a new
     * rubber-band edge.
     */
    Vector2 touchPoint4;
    /**
     * Rubber-band edge from the path's last dot to the finger; it is not in edges, so it never
     * counts toward solving.
     */
    LineActor draggedEdge;
    /**
     * True while a drag is drawing draggedEdge; touchDown ignores new touches while it is set and
     * touchUp clears it.
     */
    boolean dragging;
    /**
     * First dot created for the board; startEdgeFrom inserts draggedEdge just before it in the
     * board group's child order.
     */
    SequenceStage firstDot;

    /**
     * Index in solutionPath of the next cell revealHint will number.
     */
    int nextSolveIndex;
    /**
     * Line budget for scoring; computeScore subtracts the hint-revealed cells from it.
     */
    int maxLines;
    int themeIndex;
    /**
     * Position in lineLimits for the next non-tutorial board.
     */
    int lineIndex;
    LocalizedLabel hintLabel;
    /**
     * Switch for all player input: a delayed enableInput sets it after each board appears, and
     * finishRound and resumeInput clear it.
     */
    boolean inputEnabled;
    int columns;
    int rows;
    /**
     * computeScore raises it by 2 whenever a board is solved with 20 percent or less of the bar
     * left; any nonzero value stops adjustDifficulty from raising difficulty.
     */
    int timePenalty;
    /**
     * Line count passed to buildLiner for the current board; 0 for the tutorial.
     */
    int currentLines;
    /**
     * Count of missed boards; adjustDifficulty lowers difficulty when it is nonzero.
     */
    int failCount;
    int hintsUsed;
    /**
     * Screen area between the button strip and the top bar; the board is centred inside it.
     */
    Rectangle boardBounds;
    /**
     * Pointer that owns the current drag; touchUp sets -1 when a drag ends and startRound and
     * resumeInput set 0.
     */
    int activePointer = -1;

    public LinerScreen(Context c, PauseScreen previous, int levelNumber) {
        super(c, previous, levelNumber);

    }


    @Override
    public void playWhooshSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whoosh_big.mp3", 0.8f);
    }

    /**
     * Recomputes positions of existing dots for the current dotGrid size, walking the grid the
     * same way createDots does: the outer index steps one grid height down from 81 percent of
     * screen height, and the inner index steps one grid width right from 0.8 of a grid width.
     * Because it starts from these fixed origins, the offsets boardFits applied on an earlier
     * fitBoard try are discarded.
     */
    public void layoutGrid() {
        float startX = dotGrid.getWidth() * 0.8f;
        float rowY = screenHeight * 0.81f;
        for (int col = 0; col < columns; col++) {
            float posX = startX;
            for (int row = 0; row < rows; row++) {
                if (isSolutionCell(col, row)) {
                    SequenceStage dot = findDot(col, row);
                    dot.setPosition(posX, rowY, 1);
                }
                posX += dotGrid.getWidth();
            }
            rowY -= dotGrid.getHeight();
        }
    }

    /**
     * Chooses one of eight palettes: primary colours the dots, secondary the edges and accent the
     * rubber band. The first call takes any index; later calls redraw until the index differs from
     * the previous board's.
     */
    public void pickColorTheme() {
        if (themeIndex < 0) {
            themeIndex = RandomUtil.nextInt(8);
        } else {
            // Pick a different random theme than the current one
            int newTheme = RandomUtil.nextInt(8);
            while (newTheme == themeIndex) {
                newTheme = RandomUtil.nextInt(8);
            }
            themeIndex = newTheme;
        }
        // Indices 0 to 6 map to their own palettes; any other index takes the final branch.
        int currentTheme = themeIndex;
        if (currentTheme == 0) {
            colorPrimary = ColorPalette.fromRgb(37f, 123f, 219f);
            colorSecondary = ColorPalette.fromRgb(26f, 88f, 157f);
            colorAccent = ColorPalette.fromRgb(53f, 161f, 252f);
        } else if (currentTheme == 1) {
            colorPrimary = ColorPalette.fromRgb(30f, 186f, 209f);
            colorSecondary = ColorPalette.fromRgb(24f, 139f, 156f);
            colorAccent = ColorPalette.fromRgb(73f, 225f, 248f);
        } else if (currentTheme == 2) {
            colorPrimary = ColorPalette.fromRgb(42f, 191f, 34f);
            colorSecondary = ColorPalette.fromRgb(30f, 137f, 25f);
            colorAccent = ColorPalette.fromRgb(79f, 235f, 71f);
        } else if (currentTheme == 3) {
            colorPrimary = ColorPalette.fromRgb(236f, 134f, 13f);
            colorSecondary = ColorPalette.fromRgb(222f, 111f, 29f);
            colorAccent = ColorPalette.fromRgb(242f, 182f, 22f);
        } else if (currentTheme == 4) {
            colorPrimary = ColorPalette.fromRgb(176f, 37f, 211f);
            colorSecondary = ColorPalette.fromRgb(138f, 30f, 165f);
            colorAccent = ColorPalette.fromRgb(216f, 68f, 253f);
        } else if (currentTheme == 5) {
            colorPrimary = ColorPalette.fromRgb(222f, 32f, 162f);
            colorSecondary = ColorPalette.fromRgb(175f, 26f, 128f);
            colorAccent = ColorPalette.fromRgb(251f, 75f, 195f);
        } else if (currentTheme == 6) {
            colorPrimary = ColorPalette.fromRgb(33f, 202f, 129f);
            colorSecondary = ColorPalette.fromRgb(25f, 155f, 98f);
            colorAccent = ColorPalette.fromRgb(54f, 244f, 161f);
        } else {
            colorPrimary = ColorPalette.fromRgb(209f, 42f, 42f);
            colorSecondary = ColorPalette.fromRgb(164f, 33f, 33f);
            colorAccent = ColorPalette.fromRgb(252f, 90f, 90f);
        }
    }

    /**
     * Builds the next board's path. Non-tutorial boards take their line count from lineLimits and
     * step lineIndex, while the tutorial asks buildLiner for 0 lines and leaves lineIndex alone,
     * so the first real board still reads the first entry. A new palette is drawn for every board.
     */
    public void loadLevel() {
        if (tutorialMode) {
            currentLines = 0;
        } else {
            currentLines = lineLimits.get(lineIndex);
        }
        solutionPath = LinerRepository.getInstance().buildLiner(context, currentLines);
        if (!tutorialMode) {
            lineIndex++;
        }
        mapWidth = 0;
        pickColorTheme();
    }

    /**
     * Puts the result indicator at the centre of the board area as a success; resumeInput does the
     * same as a failure.
     */
    public void centerOnBoard() {
        touchPoint = new PointF(screenWidth * 0.5f, boardBounds.y + boardBounds.height * 0.5f);
        showResultIndicator(true);
    }

    /**
     * Needs at least three dots on the board. The hand loops forever: it snaps to dots.get(2),
     * fades in, glides to dots.get(0) and then dots.get(1), turns input on, fades out and waits,
     * then starts again. extendPath hides it on the first touch, and touchUp brings it back when
     * only a tap was made.
     */
    public void showTutorialPointer() {
        removePointer();
        SequenceStage startDot = dots.get(2);
        SequenceStage firstEnd = dots.get(0);
        SequenceStage secondEnd = dots.get(1);
        pointerGroup = new Image(host.createSprite(AssetCache.AssetPaths.slicerHand, 0.6f));
        host.drawLabel(pointerGroup, AssetCache.AssetPaths.slicerHand, 0.6f);
        pointerGroup.setOrigin(0.22f, 0.9f);
        // Offsetting by 0.22 of the hand's width and 0.9 of its height puts the same point of the
        // image on the dot's centre; every target below uses the same offsets.
        pointerGroup.setPosition(
                startDot.getX(1) - pointerGroup.getWidth() * 0.22f,
                startDot.getY(1) - pointerGroup.getHeight() * 0.9f);
        pointerGroup.getColor().a = 0;
        addActor(pointerGroup);
        AlphaAction wait = Actions.fadeIn(0.3f);
        MoveToAction moveToFirst = Actions.moveTo(
                firstEnd.getX(1) - pointerGroup.getWidth() * 0.22f,
                firstEnd.getY(1) - pointerGroup.getHeight() * 0.9f, 0.7f);
        MoveToAction moveToSecond = Actions.moveTo(
                secondEnd.getX(1) - pointerGroup.getWidth() * 0.22f,
                secondEnd.getY(1) - pointerGroup.getHeight() * 0.9f, 0.7f);
        AlphaAction fadeOut = Actions.fadeOut(0.3f);
        DelayAction hide = Actions.delay(0.3f);
        Action sequence = Actions.forever(Actions.sequence(
                new Action() {

                    @Override
                    public boolean act(float delta) {
                        movePointerToDot();
                        return true;
                    }
                },
                wait,
                moveToFirst,
                moveToSecond,
                new Action() {

                    @Override
                    public boolean act(float delta) {
                        enableInput();
                        return true;
                    }
                },
                fadeOut,
                hide));
        pointerGroup.addAction(sequence);
    }

    /**
     * Shows the no-repeat message centred at 1.5 scale after the tutorial; 2.5 seconds later
     * dismissRepeatWarning fades it and starts the first real board.
     */
    public void showRepeatWarning() {
        repeatWarning = new Container<Label>(
                new Label(DeviceFlags.getInstance().formatText(context.getString(R.string.you_cant_repeat_lines)), getStyle(AssetCache.AssetPaths.linerLabelStyle)));
        repeatWarning.setTransform(true);
        repeatWarning.getActor().pack();
        // Alignment 1 is libGDX's Align.center, also used as the alignment argument of setPosition
        // calls throughout.
        repeatWarning.getActor().setAlignment(1);
        repeatWarning.setOrigin(1);
        repeatWarning.setScale(1.5f);
        repeatWarning.getColor().a = 0;
        repeatWarning.setPosition(screenWidth / 2, screenHeight / 2, 1);
        addActor(repeatWarning);
        repeatWarning.addAction(Actions.fadeIn(0.5f));
        wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

            @Override
            public void run() {
                dismissRepeatWarning();
            }
        }, 2.5f);
    }

    /**
     * Moves each dot and edge one screen width off to a side and tweens it back to its laid-out
     * spot in 0.2 seconds. It comes from the right when bidirectional is true and from the left
     * otherwise, so the new board follows the old one, which slideDots sent the opposite way. The
     * hint button, which revealHint may have dimmed, is re-enabled for the new board.
     */
    public void animateDotsIn() {
        for (int i = 0; i < dots.size(); i++) {
            SequenceStage dot = dots.get(i);
            // The centre point is read before setPosition moves the actor, so the tween returns it
            // to its laid-out position.
            Vector2 start = new Vector2(new Float(dot.getX(1)), new Float(dot.getY(1)));
            dot.setPosition(start.x + screenWidth, start.y, 1);
            // When bidirectional is false, this second call replaces the right-hand offset with a
            // left-hand one.
            if (!bidirectional) {
                dot.setPosition(start.x - screenWidth, start.y, 1);
            }
            dot.addAction(Actions.moveToAligned(start.x, start.y, 1, 0.2f));
        }
        for (int i = 0; i < edges.size(); i++) {
            LineActor edge = edges.get(i);
            Vector2 start = new Vector2(new Float(edge.getX(1)), new Float(edge.getY(1)));
            edge.setPosition(start.x + screenWidth, start.y, 1);
            if (!bidirectional) {
                edge.setPosition(start.x - screenWidth, start.y, 1);
            }
            edge.addAction(Actions.moveToAligned(start.x, start.y, 1, 0.2f));
        }
        if (hintButton != null) {
            hintButton.setTouchable(Touchable.enabled);
            hintButton.setChecked(true);
            hintButton.getImage().getColor().a = 1;
        }
    }

    /**
     * Records the board's hint tallies, then slides every dot and edge a screen width to the left
     * when bidirectional is true or to the right when it is false, over 0.2 seconds. Example: a
     * 6-cell path with 2 revealed cells adds 4 to Undo and 2 to Hint when solved; a miss adds 6 to
     * Hint.
     */
    public void slideDots(boolean success) {
        playWhooshSound();
        if (success) {
            Undo += solutionPath.size() - solvedCells.size();
            Hint += solvedCells.size();
        } else {
            Hint += solutionPath.size();
        }
        for (int i = 0; i < dots.size(); i++) {
            SequenceStage dot = dots.get(i);
            Vector2 start = new Vector2(dot.getX(1), dot.getY(1));
            MoveToAction action = Actions.moveToAligned(start.x - screenWidth, start.y, 1, 0.2f);
            if (!bidirectional) {
                action = Actions.moveToAligned(start.x + screenWidth, start.y, 1, 0.2f);
            }
            dot.addAction(action);
        }
        for (int i = 0; i < edges.size(); i++) {
            LineActor edge = edges.get(i);
            Vector2 start = new Vector2(edge.getX(1), edge.getY(1));
            MoveToAction action = Actions.moveToAligned(start.x - screenWidth, start.y, 1, 0.2f);
            if (!bidirectional) {
                action = Actions.moveToAligned(start.x + screenWidth, start.y, 1, 0.2f);
            }
            edge.addAction(action);
        }
    }

    /**
     * Hides ring A on every path dot and cancels the pending task that would show ring A on the
     * newest dot, so only the most recently reached dot gets the delayed ring.
     */
    public void fadePath() {
        for (int i = 0; i < drawnPath.size(); i++) {
            SequenceStage dot = drawnPath.get(i);
            dot.hideRingA();
            if (callback != null) {
                callback.cancel();
            }
        }
    }

    /**
     * Handles a dot the finger reached. A start touch on an empty path just seeds the path with
     * that dot. Otherwise findEdge looks for an untraced edge between the path's last dot and this
     * one: if one exists it is claimed, the dot joins the path, and the board either finishes or a
     * new rubber band starts from this dot; if none exists, the rubber band restarts from the last
     * dot.
     */
    public void extendPath(SequenceStage dot, boolean isStart) {
        if (tutorialMode) {
            disablePointer();
        }
        if (drawnPath.isEmpty() && isStart) {
            drawnPath.add(dot);
            playPopSound();
            startEdgeFrom(dot);
            return;
        }
        // A start touch on a non-empty path is handled like a drag arrival, so tapping a dot
        // joined to the last dot by an untraced edge extends the path.
        SequenceStage lastDot = drawnPath.get(drawnPath.size() - 1);
        LineActor edge = findEdge(lastDot, dot);
        if (edge != null) {
            edge.remove();
            // Removing the claimed edge and re-adding it at index 0 of the board group moves it to
            // the front of the child list, which is drawn first.
            getBoardGroup().addActorAt(0, edge);
            undoEdges.add(edge);
            fadePath();
            drawnPath.add(dot);
            playPopSound();
            // With all edges claimed, the rubber band is removed before finishRound so nothing
            // follows the finger while the win plays.
            if (allEdgesVisited()) {
                if (draggedEdge != null) {
                    clearActorTweens(draggedEdge);
                    draggedEdge = null;
                }
                finishRound();
            } else {
                dot.showFailRing();
                // The dot shows its fail ring at once and ring A after 0.4 seconds; the task
                // returned by wrapDelayed is stored so the next fadePath can cancel it.
                callback = new Timer.Task() {

                    @Override
                    public void run() {
                        dot.showRingA();
                    }
                };
                callback = wrapDelayed(pauseScreen.gameTimer, callback, 0.4f);
                startEdgeFrom(dot);
            }
        } else {
            startEdgeFrom(lastDot);
        }
    }

    /**
     * Starts every board after the first, running the same build chain as setupLevel on the empty
     * lists advance left. In phase 1, just after the tutorial, the bars fade in, the buttons
     * arrive after 1 second, phase moves to 2 and any leftover repeat warning is cleared;
     * otherwise only the progress bar restarts. Input opens 0.2 seconds later, when the 0.2-second
     * slide-in ends.
     */
    public void startRound() {
        dragging = false;
        activePointer = 0;
        loadLevel();
        resetLists();
        createDots();
        fitBoard();
        createEdges();
        animateDotsIn();
        if (phase == 1) {
            animateBarsIn();
            wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

                @Override
                public void run() {
                    buildButtons();
                }
            }, 1);
            phase = 2;
            if (repeatWarning != null) {
                clearActorTweens(repeatWarning);
                repeatWarning = null;
            }
        } else {
            animateProgressBar();
        }
        wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

            @Override
            public void run() {
                enableInput();
            }
        }, 0.2f);
    }

    /**
     * Builds the very first board. configureLevel runs only here, so lineLimits is filled once per
     * game. A normal game shows bars and buttons at once and enables input after 0.2 seconds; the
     * tutorial shows the hint label after 0.3 seconds and the hand after 0.8, and input waits for
     * the hand's loop.
     */
    public void setupLevel() {
        configureLevel();
        loadLevel();
        resetLists();
        createDots();
        fitBoard();
        createEdges();
        animateDotsIn();
        if (!tutorialMode) {
            animateBarsIn();
            wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

                @Override
                public void run() {
                    enableInput();
                }
            }, 0.2f);
            buildButtons();
        } else {
            wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

                @Override
                public void run() {
                    showHint();
                }
            }, 0.3f);
            wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

                @Override
                public void run() {
                    showTutorialPointer();
                }
            }, 0.8f);
        }
    }

    /**
     * Plays the solved sound and marks every dot with ring B, shows the success indicator after
     * 0.4 seconds and calls retryLevel after 0.9 seconds, which slides the board out and advances.
     */
    public void finishLevel() {
        SoundManager2.getInstance().playSolvedSound(SoundManager.sessionId);
        for (int i = 0; i < dots.size(); i++) {
            SequenceStage dot = dots.get(i);
            dot.showRingB();
        }
        wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

            @Override
            public void run() {
                centerOnBoard();
            }
        }, 0.4f);
        wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

            @Override
            public void run() {
                retryLevel();
            }
        }, 0.9f);
    }

    /**
     * Returns true when every edge's pressed flag is set; an empty edge list also gives true.
     */
    boolean allEdgesVisited() {
        boolean allVisited = true;
        for (int i = 0; i < edges.size(); i++) {
            LineActor edge = edges.get(i);
            if (!edge.pressed) {
                allVisited = false;
            }
        }
        return allVisited;
    }

    /**
     * Shrinks the grid until the board fits: starting at scale 2, each failed boardFits rebuilds
     * dotGrid 0.05 smaller and lays the dots out again. Example: three failures end at scale 1.85.
     */
    public void fitBoard() {
        dotGrid = new Image(host.createSprite("liner/dotGrid.png", 2));
        host.drawLabel(dotGrid, "liner/dotGrid.png", 2);
        layoutGrid();
        boolean fits = boardFits();
        float scale = 2;
        while (!fits) {
            scale -= 0.05f;
            dotGrid = new Image(host.createSprite("liner/dotGrid.png", scale));
            host.drawLabel(dotGrid, "liner/dotGrid.png", scale);
            layoutGrid();
            fits = boardFits();
        }
    }

    // Centers the dots on the board, then checks they keep clear of the screen edge and the button row
    public boolean boardFits() {
        float minX = screenWidth;
        float minY = screenHeight;
        float dotWidth = 0, dotHeight = 0;
        float maxX = 0;
        float maxY = 0;
        for (int i = 0; i < dots.size(); i++) {
            SequenceStage dot = dots.get(i);
            dotWidth = dot.getWidth();
            dotHeight = dot.getHeight();
            if (dot.getX(1) < minX) {
                minX = dot.getX(1);
            }
            if (dot.getX(1) > maxX) {
                maxX = dot.getX(1);
            }
            if (dot.getY(1) < minY) {
                minY = dot.getY(1);
            }
            if (dot.getY(1) > maxY) {
                maxY = dot.getY(1);
            }
        }
        // Half a dot is added on each side so the box covers the dots' full extent rather than
        // just their centres; dotWidth and dotHeight come from the last dot the loop visited.
        minX -= dotWidth * 0.5f;
        minY -= dotHeight * 0.5f;
        maxX += dotWidth * 0.5f;
        maxY += dotHeight * 0.5f;
        float boardWidth = maxX - minX;
        float boardHeight = maxY - minY;
        float screenX = screenWidth;
        float centerY = boardBounds.y + boardBounds.height * 0.5f;
        // The offsets move the box's centre to the middle of the screen horizontally and to the
        // middle of boardBounds vertically. Example: screenWidth 1000, box width 400 and minX 100
        // give offsetX 500 - 200 - 100 = 200, so the box spans 300 to 700.
        float offsetX = screenX * 0.5f - boardWidth * 0.5f - minX;
        float offsetY = centerY - boardHeight * 0.5f - minY;
        float newMinX = screenWidth;
        float newMinY = screenHeight;
        for (int i = 0; i < dots.size(); i++) {
            SequenceStage dot = dots.get(i);
            dot.setPosition(dot.getX(1) + offsetX, dot.getY(1) + offsetY, 1);
            if (dot.getX(1) <= newMinX) {
                newMinX = dot.getX(1);
            }
            if (dot.getY(1) <= newMinY) {
                newMinY = dot.getY(1);
            }
        }
        // Only the smallest centre coordinates are tested; since the box is centred horizontally,
        // clearance on the left gives the same on the right. When the not_tablet resource is false
        // the board needs more than two grid widths on the left and 1.2 margins at the bottom;
        // otherwise one grid width and one margin.
        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
            if (newMinX > dotGrid.getWidth() * 2 && newMinY > boardMargin * 1.2f) {
                return true;
            }
        } else if (newMinX > dotGrid.getWidth() && newMinY > boardMargin) {
            return true;
        }
        return false;
    }

    /**
     * Decides what follows a board. On the last round it adjusts difficulty, fades the bars and
     * ends the game after 0.25 seconds; after the tutorial board it leaves tutorial mode and shows
     * the repeat warning, which starts the first real board; otherwise it steps the host's round
     * and builds the next board at once.
     */
    public void advance() {
        int currentLevel = host.getRound();
        int levelCap = host.getRoundCount();
        if (currentLevel == levelCap) {
            adjustDifficulty();
            clearBoard();
            topBar.addAction(Actions.fadeOut(0.2f));
            progressBar.addAction(Actions.fadeOut(0.2f));
            progressFill.addAction(Actions.fadeOut(0.2f));
            barRight.addAction(Actions.fadeOut(0.2f));
            barLeft.addAction(Actions.fadeOut(0.2f));
            wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

                @Override
                public void run() {
                    clearStage2();
                }
            }, 0.25f);
        } else if (tutorialMode) {
            tutorialMode = false;
            phase = 1;
            removePointer();
            clearBoard();
            showRepeatWarning();
        } else {
            host.nextRound();
            clearBoard();
            startRound();
        }
    }

    public void removePointer() {
        if (pointerGroup != null) {
            clearActorTweens(pointerGroup);
            pointerGroup = null;
        }
    }

    /**
     * Stops every actor tween on the board, disposes the line renderers, and gives all five lists
     * fresh empty instances through resetLists.
     */
    public void clearBoard() {
        if (draggedEdge != null) {
            draggedEdge.disposeRenderer();
            clearActorTweens(draggedEdge);
            draggedEdge = null;
        }
        for (int i = 0; i < dots.size(); i++) {
            SequenceStage dot = dots.get(i);
            clearActorTweens(dot);
        }
        for (int i = 0; i < edges.size(); i++) {
            LineActor edge = edges.get(i);
            edge.disposeRenderer();
            clearActorTweens(edge);
        }
        dots = null;
        drawnPath = null;
        edges = null;
        undoEdges = null;
        solvedCells = null;
        resetLists();
    }

    /**
     * Replaces any rubber band with a new one in the accent colour, running from the dot's centre
     * to touchPoint4 with followsTouch set; touchDragged then moves its end.
     */
    public void startEdgeFrom(SequenceStage dot) {
        if (draggedEdge != null) {
            clearActorTweens(draggedEdge);
            draggedEdge = null;
        }
        draggedEdge = new LineActor();
        draggedEdge.followsTouch = true;
        draggedEdge.start = new Vector2(dot.getX(1), dot.getY(1));
        draggedEdge.end = new Vector2(touchPoint4.x, touchPoint4.y);
        draggedEdge.screen = this;
        draggedEdge.lineColor = colorAccent;
        draggedEdge.layOutSegment();
        draggedEdge.setPosition(dot.getX(1), dot.getY(1), 1);
        getBoardGroup().addActorBefore(firstDot, draggedEdge);
        draggedEdge.requestDraw();
    }

    /**
     * Handles a missed board: counts the failure for adjustDifficulty, sets the slide direction
     * for a miss, slides the board out and advances 0.25 seconds later.
     */
    public void onRetry() {
        failCount++;
        bidirectional = false;
        slideDots(false);
        wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

            @Override
            public void run() {
                advance();
            }
        }, 0.25f);
    }

    /**
     * Sets a 14 by 12 grid and fills lineLimits with two shuffled entries whose sizes grow across
     * difficulty tiers ending at 5, 10, 15 and 20, with maxLines 14 up to 15 and 20 above. Then it
     * adds one entry per extra line from SoundManager2: 2 when hasDoubleRounds holds, or when it
     * is the last extra and hasExtraBonus holds, otherwise 1. Example: 3 extras with only
     * hasExtraBonus add 1, 1, 2.
     */
    public void configureLevel() {
        columns = 14;
        rows = 12;
        animDuration = 300;
        if (difficulty <= 5) {
            maxLines = 14;
            lineLimits.add(1);
            lineLimits.add(1);
        } else if (difficulty <= 10) {
            maxLines = 14;
            lineLimits.add(2);
            lineLimits.add(1);
        } else if (difficulty <= 15) {
            maxLines = 14;
            int first = RandomUtil.nextInt(2) + 2;
            lineLimits.add(first);
            int second = RandomUtil.nextInt(2) + 1;
            lineLimits.add(second);
        } else if (difficulty <= 20) {
            maxLines = 20;
            int first = RandomUtil.nextInt(3) + 2;
            lineLimits.add(first);
            int second = RandomUtil.nextInt(3) + 1;
            lineLimits.add(second);
        } else {
            maxLines = 20;
            int first = RandomUtil.nextInt(4) + 2;
            lineLimits.add(first);
            int second = RandomUtil.nextInt(3) + 1;
            lineLimits.add(second);
        }
        shuffleIntegers(lineLimits);
        // Extras are appended after the shuffle, so they always come after the two base boards.
        int free = SoundManager2.getInstance().getExtraLineCount(gameId);
        boolean isDouble = SoundManager2.getInstance().hasExtraBonus();
        boolean isTriple = SoundManager2.getInstance().hasDoubleRounds(gameId);
        if (free > 0) {
            for (int i = 0; i < free; i++) {
                boolean isThird = (i == free - 1);
                if (isTriple) {
                    if (isThird && isDouble) {
                        lineLimits.add(2);
                    } else {
                        lineLimits.add(2);
                    }
                } else if (isThird && isDouble) {
                    lineLimits.add(2);
                } else {
                    lineLimits.add(1);
                }
            }
        }
    }

    /**
     * Raises difficulty by one, up to 30, after a game with no misses, no time penalty and at most
     * 3 hints, and lowers it by one, down to 1, after any miss or time penalty; the new value is
     * stored under gameId. A clean game with more than 3 hints leaves it unchanged and unsaved.
     */
    public void adjustDifficulty() {
        if (failCount < 1 && timePenalty < 1) {
            if (failCount == 0 && hintsUsed <= 3) {
                if (difficulty < 30) {
                    difficulty++;
                }
                PlayerManager.getInstance().setDifficulty(difficulty, gameId);
            }
        } else {
            if (difficulty > 1) {
                difficulty--;
            }
            PlayerManager.getInstance().setDifficulty(difficulty, gameId);
        }
    }

    public void showHint() {
        if (hintLabel != null) {
            hintLabel.addAction(Actions.fadeIn(0.5f));
        }
    }

    /**
     * When race mode is on, sets the host's mode to the share of score2 that matches race progress
     * over the round count. Example: progress 3 over 10 rounds with score2 2000 gives 600. The
     * float cast keeps the division from truncating to 0.
     */
    @Override
    public void slideTutorialOut() {
        if (SoundManager2.getInstance().isRaceEnabled(gameId)) {
            float racePercent = (float) SoundManager2.getInstance().getRaceProgress(gameId) / host.getRoundCount();
            ((EngineHost) host).setMode((int) (racePercent * ((EngineHost) host).getScore2()));
        }
    }

    public void hideHint() {
        if (hintLabel != null) {
            hintLabel.addAction(Actions.fadeOut(0.5f));
        }
    }

    /**
     * Ends a solved board: blocks input, stops the bars' actions and tweens so the remaining share
     * stays fixed for computeScore, scores and counts the board outside the tutorial, then starts
     * finishLevel.
     */
    public void finishRound() {
        inputEnabled = false;
        progressBar.clearActions();
        barRight.clearActions();
        effects.stop(progressBar);
        effects.stop(barRight);
        if (!tutorialMode) {
            computeScore();
            // the game's right answers (accuracy and stars)
            correctCount++;
        }
        finishLevel();
    }

    /**
     * Called from onAnimDone. It acts only while input is still on, so a board already solved by
     * finishRound is not also counted as a miss; it then drops any drag, shows the failure
     * indicator, plays the time-up sound and calls onRetry after 0.7 seconds.
     */
    public void resumeInput() {
        if (inputEnabled) {
            inputEnabled = false;
            // the board missed: the game's wrong answers (accuracy and stars)
            wrongCount++;
            if (draggedEdge != null) {
                clearActorTweens(draggedEdge);
                draggedEdge = null;
            }
            dragging = false;
            activePointer = 0;
            touchPoint = new PointF(screenWidth * 0.5f, boardBounds.y + boardBounds.height * 0.5f);
            showResultIndicator(false);
            SoundManager2.getInstance().playTimeUpSound(SoundManager.sessionId);
            wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

                @Override
                public void run() {
                    onRetry();
                }
            }, 0.7f);
        }
    }

    public void clearStage2() {
        host.finishGame();
    }

    /**
     * Linear search by grid coordinates; returns null when no dot sits at that cell.
     */
    SequenceStage findDot(int col, int row) {
        for (int i = 0; i < dots.size(); i++) {
            SequenceStage dot = dots.get(i);
            if (dot.stepCount == col && dot.sequenceLimit == row) {
                return dot;
            }
        }
        return null;
    }

    /**
     * Finds an untraced edge joining the two dots in either direction and marks it pressed before
     * returning it, so a call both finds and claims. A pair joined twice in solutionPath can be
     * traced twice, once per edge; null means no free edge.
     */
    LineActor findEdge(SequenceStage a, SequenceStage b) {
        for (int i = 0; i < edges.size(); i++) {
            LineActor edge = edges.get(i);
            boolean forward = edge.lineCount == a.stepCount && edge.gridRows == a.sequenceLimit
                    && edge.gridColumns == b.stepCount && edge.cellCount == b.sequenceLimit;
            boolean backward = edge.gridColumns == a.stepCount && edge.cellCount == a.sequenceLimit
                    && edge.lineCount == b.stepCount && edge.gridRows == b.sequenceLimit;
            if ((forward || backward) && !edge.pressed) {
                edge.pressed = true;
                return edge;
            }
        }
        return null;
    }

    public void disablePointer() {
        if (pointerGroup != null) {
            pointerGroup.setVisible(false);
        }
    }

    /**
     * Fades the warning out and starts the first real board 0.5 seconds later; startRound then
     * clears the warning actor.
     */
    public void dismissRepeatWarning() {
        repeatWarning.addAction(Actions.fadeOut(0.3f));
        wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

            @Override
            public void run() {
                startRound();
            }
        }, 0.5f);
    }

    /**
     * Gives the new board empty lists and restarts hint numbering from the path's first cell.
     */
    public void resetLists() {
        dots = new ArrayList<SequenceStage>();
        drawnPath = new ArrayList<SequenceStage>();
        edges = new ArrayList<LineActor>();
        undoEdges = new ArrayList<LineActor>();
        solvedCells = new ArrayList<Spacing>();
        nextSolveIndex = 0;
    }

    /**
     * Adds one dot per cell that isSolutionCell accepts, walking the grid as layoutGrid does and
     * tagging each dot with its two indices in stepCount and sequenceLimit, which findDot and
     * findEdge match against. Path cells outside the columns-by-rows walk get no dot.
     */
    public void createDots() {
        float startX = dotGrid.getWidth() * 0.8f;
        float rowY = screenHeight * 0.81f;
        for (int col = 0; col < columns; col++) {
            float posX = startX;
            for (int row = 0; row < rows; row++) {
                if (isSolutionCell(col, row)) {
                    SequenceStage dot = new SequenceStage();
                    dot.game = this;
                    host.showLabel(dot, "liner/dotGrid.png");
                    dot.getColor().a = 0;
                    dot.setPosition(posX, rowY, 1);
                    dot.stepCount = col;
                    dot.sequenceLimit = row;
                    dot.setColor(colorPrimary);
                    // The first dot added becomes firstDot, the anchor startEdgeFrom inserts the
                    // rubber band before.
                    if (dots.isEmpty()) {
                        firstDot = dot;
                    }
                    dots.add(dot);
                    dot.showMainCircle();
                    addActor(dot);
                }
                posX += dotGrid.getWidth();
            }
            rowY -= dotGrid.getHeight();
        }
    }

    /**
     * Draws one edge per consecutive pair in solutionPath, storing both cells' indices so findEdge
     * can match the edge from either end. It must run after fitBoard, since the end points are
     * copied from the dots' final positions. Example: a 5-cell path gives 4 edges.
     */
    public void createEdges() {
        for (int i = 1; i < solutionPath.size(); i++) {
            Spacing prevCell = solutionPath.get(i - 1);
            Spacing currCell = solutionPath.get(i);
            SequenceStage fromDot = findDot(prevCell.width, prevCell.height);
            SequenceStage toDot = findDot(currCell.width, currCell.height);
            LineActor edge = new LineActor();
            edge.start = new Vector2(fromDot.getX(1), fromDot.getY(1));
            edge.end = new Vector2(toDot.getX(1), toDot.getY(1));
            edge.lineCount = fromDot.stepCount;
            edge.gridRows = fromDot.sequenceLimit;
            edge.gridColumns = toDot.stepCount;
            edge.cellCount = toDot.sequenceLimit;
            edge.lineColor = colorSecondary;
            edge.screen = this;
            edge.layOutSegment();
            edge.setPosition(fromDot.getX(1), fromDot.getY(1), 1);
            getBoardGroup().addActorAt(0, edge);
            edge.requestDraw();
            edges.add(edge);
        }
    }

    /**
     * Lays out three buttons in a row at half the board margin: undoButton 1.5 button widths left
     * of centre, retryButton, which clears the drawn path, at the centre, and hintButton 1.5
     * widths right. Each has a shadow behind its image; the images fade in over 0.5 seconds while
     * the shadows rise to a low alpha. Handlers fire on touch down rather than on release.
     */
    public void buildButtons() {
        float buttonY = boardMargin * 0.5f;
        undoButton = new ImageButton(new ImageButton.ImageButtonStyle());
        undoButton.getStyle().imageUp = new TextureRegionDrawable(host.createSprite("liner/linerUndo.png", 1.1f));
        undoButton.getStyle().imageDown = new TextureRegionDrawable(host.createSprite("liner/linerUndoP.png", 1.1f));
        host.drawLabel(undoButton, "liner/linerUndo.png", 1.1f);
        undoButton.setTransform(true);
        undoButton.addListener(new ActorGestureListener() {

            @Override
            public void touchDown(InputEvent batch, float x, float y, int pointer, int button) {
                super.touchDown(batch, x, y, pointer, button);
                undoLastEdge();
            }
        });
        Image undoShadow = new Image(host.loadSprite("liner/linerShadow.png"));
        host.showLabel(undoShadow, "liner/linerShadow.png");
        undoShadow.setColor(ColorPalette.darkColor);
        undoShadow.setPosition(undoButton.getWidth() * 0.5f, undoButton.getHeight() * 0.43f, 1);
        undoShadow.getColor().a = 0;
        undoButton.addActorAt(0, undoShadow);
        undoButton.getImage().getColor().a = 0;
        undoButton.setPosition(screenWidth * 0.5f - undoButton.getWidth() * 1.5f, buttonY, 1);
        uiGroup.addActor(undoButton);
        undoButton.getImage().addAction(Actions.fadeIn(0.5f));
        retryButton = new ImageButton(new ImageButton.ImageButtonStyle());
        retryButton.getStyle().imageUp = new TextureRegionDrawable(host.createSprite("liner/linerRetry.png", 1.1f));
        retryButton.getStyle().imageDown = new TextureRegionDrawable(host.createSprite("liner/linerRetryP.png", 1.1f));
        host.drawLabel(retryButton, "liner/linerRetry.png", 1.1f);
        retryButton.setTransform(true);
        retryButton.addListener(new ActorGestureListener() {

            @Override
            public void touchDown(InputEvent batch, float x, float y, int pointer, int button) {
                super.touchDown(batch, x, y, pointer, button);
                resetDrawing();
            }
        });
        retryButton.getImage().getColor().a = 0;
        Image retryShadow = new Image(host.loadSprite("liner/linerShadow.png"));
        host.showLabel(retryShadow, "liner/linerShadow.png");
        retryShadow.setColor(ColorPalette.darkColor);
        retryShadow.setPosition(retryButton.getWidth() * 0.5f, retryButton.getHeight() * 0.43f, 1);
        retryShadow.getColor().a = 0;
        retryButton.addActorAt(0, retryShadow);
        retryButton.setPosition(screenWidth * 0.5f, buttonY, 1);
        uiGroup.addActor(retryButton);
        retryButton.getImage().addAction(Actions.fadeIn(0.5f));
        hintButton = new ImageButton(new ImageButton.ImageButtonStyle());
        hintButton.getStyle().imageUp = new TextureRegionDrawable(host.createSprite("liner/linerHint.png", 1.1f));
        hintButton.getStyle().imageDown = new TextureRegionDrawable(host.createSprite("liner/linerHintP.png", 1.1f));
        host.drawLabel(hintButton, "liner/linerHint.png", 1.1f);
        hintButton.addListener(new ActorGestureListener() {

            @Override
            public void touchDown(InputEvent batch, float x, float y, int pointer, int button) {
                super.touchDown(batch, x, y, pointer, button);
                revealHint();
            }
        });
        hintButton.getImage().getColor().a = 0;
        Image hintShadow = new Image(host.loadSprite("liner/linerShadow.png"));
        host.showLabel(hintShadow, "liner/linerShadow.png");
        hintShadow.setColor(ColorPalette.darkColor);
        hintShadow.setPosition(hintButton.getWidth() * 0.5f, hintButton.getHeight() * 0.43f, 1);
        hintShadow.getColor().a = 0;
        hintButton.addActorAt(0, hintShadow);
        hintButton.setPosition(screenWidth * 0.5f + undoButton.getWidth() * 1.5f, buttonY, 1);
        uiGroup.addActor(hintButton);
        hintButton.getImage().addAction(Actions.fadeIn(0.5f));
        undoShadow.addAction(Actions.alpha(0.19607843f, 0.5f));
        retryShadow.addAction(Actions.alpha(0.19607843f, 0.5f));
        hintShadow.addAction(Actions.alpha(0.19607843f, 0.5f));
    }

    /**
     * Linear scan; createDots calls it for every grid cell, so building a board makes columns
     * times rows calls, each scanning the path.
     */
    public boolean isSolutionCell(int col, int row) {
        for (int i = 0; i < solutionPath.size(); i++) {
            Spacing cell = solutionPath.get(i);
            if (cell.width == col && cell.height == row) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Only the first pointer is handled, and only while unpaused with input on. By the
        // InputProcessor contract, the true returned otherwise marks the event handled, while
        // false leaves it unhandled.
        if (pointer <= 0 && !pauseScreen.isPaused() && inputEnabled) {
            // Screen y grows downward, so it is flipped against the viewport height to match actor
            // coordinates.
            touchPoint4 = new Vector2(x, getViewportHeight() - y);
            touchMoved = false;
            touchCount = 0;
            activePointer = pointer;
            if (!inputEnabled) {
                return false;
            }
            // A new touch during a drag is ignored.
            if (dragging) {
                return false;
            }
            for (int i = 0; i < dots.size(); i++) {
                SequenceStage dot = dots.get(i);
                // The hit box is 1.6 times dot.getWidth() by 1.6 times dot.getHeight(), starting 0.3 of each
                // before dot.getX() and dot.getY(). With O() of 100 it runs from P() - 30 to P() + 130.
                Rectangle hitBox = new Rectangle(
                        dot.getX() - dot.getWidth() * 0.3f, dot.getY() - dot.getHeight() * 0.3f,
                        dot.getWidth() * 1.6f, dot.getHeight() * 1.6f);
                // Every dot whose hit box holds the touch goes to extendPath as a start.
                if (hitBox.contains(touchPoint4)) {
                    dragging = true;
                    if (draggedEdge != null) {
                        draggedEdge.clearActions();
                        draggedEdge.remove();
                        draggedEdge = null;
                    }
                    extendPath(dot, true);
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (pointer <= 0 && !pauseScreen.isPaused() && inputEnabled) {
            Vector2 touchPoint4 = new Vector2(x, this.getViewportHeight() - y);
            this.touchPoint4 = touchPoint4;
            // A lifted finger leaves the path in place; a new drag that begins away from every dot
            // resumes drawing from the path's last dot.
            if (pointer == activePointer && !drawnPath.isEmpty() && inputEnabled && !dragging) {
                boolean onDot = false;
                for (int i = 0; i < dots.size(); i++) {
                    SequenceStage dot = dots.get(i);
                    Rectangle hitBox = new Rectangle(dot.getX() - dot.getWidth() * 0.3f, dot.getY() - dot.getHeight() * 0.3f,
                            dot.getWidth() * 1.6f, dot.getHeight() * 1.6f);
                    if (hitBox.contains(touchPoint4)) {
                        onDot = true;
                    }
                }
                if (!onDot) {
                    dragging = true;
                    SequenceStage lastDot = drawnPath.get(drawnPath.size() - 1);
                    startEdgeFrom(lastDot);
                }
            }
            // While drawing, the rubber band's end follows the finger, and every dot whose hit box
            // the finger is in goes to extendPath.
            if (pointer == activePointer && dragging && draggedEdge != null && inputEnabled) {
                draggedEdge.end = touchPoint4;
                draggedEdge.layOutSegment();
                for (int i = 0; i < dots.size(); i++) {
                    SequenceStage dot = dots.get(i);
                    Rectangle hitBox = new Rectangle(dot.getX() - dot.getWidth() * 0.3f, dot.getY() - dot.getHeight() * 0.3f,
                            dot.getWidth() * 1.6f, dot.getHeight() * 1.6f);
                    if (hitBox.contains(touchPoint4)) {
                        extendPath(dot, false);
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pointer <= 0 && !pauseScreen.isPaused() && inputEnabled) {
            // Ending a drag discards the rubber band. If the path holds only its start dot it is
            // cleared, so a tap alone leaves nothing drawn, and the tutorial hand is shown again.
            if (pointer == activePointer && dragging && draggedEdge != null) {
                draggedEdge.clearActions();
                draggedEdge.remove();
                draggedEdge = null;
                activePointer = -1;
                dragging = false;
                if (drawnPath.size() == 1) {
                    drawnPath.remove(0);
                    if (tutorialMode) {
                        showTutorialPointer();
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Scores a solved board from the remaining bar share and the hint-revealed cells; progress is
     * the bar's scale as a percent of the fill's. Example: maxLines 14, 2 cells revealed and half
     * the bar left give score 500 and unsolved 12, so 12 × 800 + 500 = 10100; with no hints it is
     * 14 × 800 + 500 = 11700.
     */
    public void computeScore() {
        float progress = (progressBar.getScaleX() / progressFill.getScaleX()) * 100;
        if (progress <= 20) {
            timePenalty += 2;
        }
        int score = (int) (progress * 10);
        int totalLines = solutionPath.size();
        int solvedLines = solvedCells.size();
        int unsolved = maxLines - solvedCells.size();
        if (unsolved < 0) {
            unsolved = 0;
        }
        // When the hints cover maxLines cells or more, the bar bonus is dropped as well and the
        // board scores 0.
        if (unsolved == 0) {
            score = 0;
        }
        if (!solvedCells.isEmpty()) {
            host.addScore((int) (unsolved * 0.8 * 1000 + score));
        } else {
            host.addScore((int) (maxLines * 0.8 * 1000 + score));
        }
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * Snaps the tutorial hand back to dots.get(2) at the start of each loop.
     */
    public void movePointerToDot() {
        SequenceStage dot = dots.get(2);
        pointerGroup.setPosition(
                dot.getX(1) - pointerGroup.getWidth() * 0.22f,
                dot.getY(1) - pointerGroup.getHeight() * 0.9f);
    }

    /**
     * Clears the drawn path, then numbers the next cell of solutionPath at once and, if there is
     * one, the cell after it 0.65 seconds later, advancing nextSolveIndex by two. Example: on a
     * 5-cell path, presses number cells 1 and 2, then 3 and 4, then 5 alone, after which the hint
     * button is disabled and dimmed.
     */
    public void revealHint() {
        if (inputEnabled) {
            resetDrawing();
            // Reveal the next one or two points of the solution path
            if (solvedCells.size() != solutionPath.size()) {
                hintsUsed++;
                final int currentIndex = nextSolveIndex;
                Spacing cell = solutionPath.get(nextSolveIndex);
                final SequenceStage firstDot = findDot(cell.width, cell.height);
                solvedCells.add(cell);
                int secondIndex = 0;
                Spacing secondCell = null;
                if (nextSolveIndex + 1 != solutionPath.size()) {
                    nextSolveIndex++;
                    secondCell = solutionPath.get(nextSolveIndex);
                    secondIndex = nextSolveIndex;
                    nextSolveIndex++;
                    solvedCells.add(secondCell);
                }
                // Numbers are 1-based positions in solutionPath.
                firstDot.currentNumber = currentIndex + 1;
                firstDot.appendNumber();
                if (secondCell != null) {
                    final SequenceStage secondDot = findDot(secondCell.width, secondCell.height);
                    secondDot.currentNumber = secondIndex + 1;
                    wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

                        @Override
                        public void run() {
                            secondDot.appendNumber();
                        }
                    }, 0.65f);
                }
            }
            if (solvedCells.size() == solutionPath.size()) {
                hintButton.setTouchable(Touchable.disabled);
                hintButton.setChecked(false);
                hintButton.getImage().getColor().a = 0.19607843f;
            }
        }
    }

    /**
     * Registers the sounds, loads the tiled map named in the host settings, and adds the label
     * styles for messages, hint text and hint numbers.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().loadSounds(
                classId,
                "soundFX/correct6.mp3",
                "soundFX/whosh.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/pop0.mp3",
                "soundFX/ready1.mp3",
                "soundFX/chime2.mp3",
                "soundFX/card.wav",
                "soundFX/whoosh_big.mp3");
        loadTiledMap("liner/" + host.getSettings().mapName);
        getSkin().add(
                AssetCache.AssetPaths.linerLabelStyle,
                FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getGameLabelBoldFont(-2, 1.2f),
                        ColorPalette.fromRgb(70f, 70f, 70f)));
        getSkin().add(
                AssetCache.AssetPaths.linerLabelStyle + "_small",
                FontManager.getInstance().createStyleWithColor(
                        FontManager.getInstance().getFontWithScale("gameLabelBoldStyle", -1, 1.3f),
                        ColorPalette.fromRgb(70f, 70f, 70f)));
        getSkin().add(
                AssetCache.AssetPaths.linerHintLabelStyle,
                FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getGameLabelBoldFont(-3, 0.9f),
                        ColorPalette.getBlack()));
        getSkin().add(
                AssetCache.AssetPaths.linerHintNumberLabelStyle,
                FontManager.getInstance().createStyleWithColor(
                        FontManager.getInstance().getFontWithScale("fonts/ProximaNova-Bold.otf", -1, 1.0f),
                        ColorPalette.getBlack()));
    }

    /**
     * Resets per-game state before the first board. Tutorial mode is forced when the player has no
     * score for this game or when the forceTutorialLiner preference is 1, its default; that
     * preference is then set to 0, so this forcing happens once. Difficulty starts from rank,
     * raised to at least 1.
     */
    @Override
    public void updateLayout() {
        super.updateLayout();
        levelMode = 1;
        themeIndex = -1;
        if (PlayerManager.getInstance().countScoresOfGame(gameId) == 0) {
            tutorialMode = true;
        }
        if (host.getPreferences().getInt("forceTutorialLiner", 1) == 1) {
            tutorialMode = true;
            host.getPreferences().edit().putInt("forceTutorialLiner", 0).commit();
        }
        phase = 0;
        LinerRepository.getInstance().load(context);
        loaded = false;
        paused = false;
        lineLimits = new ArrayList<Integer>();
        lineIndex = 0;
        bidirectional = true;
        if (rank == 1) {
            difficulty = 1;
        } else {
            difficulty = rank;
        }
        if (difficulty <= 0) {
            difficulty = 1;
        }
        dotGrid = new Image(host.createSprite("liner/dotGrid.png", 2));
        host.drawLabel(dotGrid, "liner/dotGrid.png", 2);
        createTopBar(Color.WHITE);
        barColor = ColorPalette.fromRgb(197f, 76f, 181f);
        barColor = ColorPalette.fromRgb(99f, 149f, 255f);
        createProgressBars();
        boardMargin = screenHeight * 0.25f;
        // The bottom quarter of the screen holds the buttons. Example: a screen 1920 high with a
        // 150-high top bar gives boardMargin 480 and a board area from 480 up to 1770.
        boardBounds = new Rectangle(0, boardMargin * 1, screenWidth,
                screenHeight - (boardMargin * 1) - topBar.getHeight() * 1);
        if (tutorialMode) {
            hintLabel = new LocalizedLabel(context.getString(R.string.connect_all_dots),
                    AssetCache.AssetPaths.linerLabelStyle + "_small");
            hintLabel.setPosition(screenWidth * 0.5f, screenHeight * 0.17f, 1);
            hintLabel.getColor().a = 0;
            addActor(hintLabel);
        }
    }

    /**
     * Takes back the last traced edge: the edge becomes free to trace again, its end dot leaves
     * the path, and the new last dot shows ring A. When only the start dot would remain, it is
     * removed too, so the next touch starts fresh. Since drawnPath holds one more dot than
     * undoEdges, a non-empty undoEdges means at least two dots here.
     */
    public void undoLastEdge() {
        if (inputEnabled && !undoEdges.isEmpty()) {
            playCardSound();
            LineActor edge = undoEdges.get(undoEdges.size() - 1);
            SequenceStage dot = drawnPath.get(drawnPath.size() - 1);
            edge.pressed = false;
            dot.inputLocked = false;
            fadePath();
            undoEdges.remove(undoEdges.size() - 1);
            drawnPath.remove(drawnPath.size() - 1);
            if (drawnPath.size() >= 2) {
                dot = drawnPath.get(drawnPath.size() - 1);
                dot.showRingA();
            } else {
                drawnPath.remove(drawnPath.size() - 1);
            }
            if (draggedEdge != null) {
                clearActorTweens(draggedEdge);
                draggedEdge = null;
            }
            dragging = false;
        }
    }

    /**
     * Frees every edge the path traced and empties the path, leaving solvedCells and the hint
     * numbers untouched; revealHint calls it before revealing.
     */
    public void resetDrawing() {
        if (inputEnabled) {
            playCardSound();
            fadePath();
            for (int i = 0; i < undoEdges.size(); i++) {
                LineActor edge = undoEdges.get(i);
                edge.pressed = false;
            }
            undoEdges = new ArrayList<LineActor>();
            for (int i = 0; i < drawnPath.size(); i++) {
                drawnPath.get(i).inputLocked = false;
            }
            drawnPath = new ArrayList<SequenceStage>();
            if (draggedEdge != null) {
                clearActorTweens(draggedEdge);
                draggedEdge = null;
            }
            dragging = false;
        }
    }

    /**
     * Sends a solved board out: sets the slide direction for a success, hides the tutorial label,
     * records hint tallies and slides the board, then advances 0.25 seconds later.
     */
    public void retryLevel() {
        bidirectional = true;
        if (tutorialMode && hintLabel != null) {
            hideHint();
        }
        slideDots(true);
        wrapDelayed(pauseScreen.gameTimer, new Timer.Task() {

            @Override
            public void run() {
                advance();
            }
        }, 0.25f);
    }

    /** Path cells left unsolved on won boards (Undo) and cells revealed or missed (Hint). */
    int Undo, Hint;
    /** Stops the tweens running on an actor, as the bars' fill tweens at the end of a round. */
    final TweenStopper effects = new TweenStopper();

    class TweenStopper {
        void stop(Object target) {
            tweens.killTarget(target);
        }
    }

    // The game starts on setupLevel's board; the progress bar running out is resumeInput's miss.
    @Override
    public void startGame() {
        super.startGame();
        setupLevel();
    }

    @Override
    public void onAnimDone() {
        super.onAnimDone();
        resumeInput();
    }
}
