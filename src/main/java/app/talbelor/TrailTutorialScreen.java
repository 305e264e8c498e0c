/*
 * Runs a grid puzzle on a 5 by 5 board. A random trail of direction arrows is generated from a
 * start cell, the arrows are laid out above the board, and the player taps the cell where the
 * trail ends. generateTrail fills trails and the goal, buildGrid and highlightNextCell place the
 * board and the walker, and layoutTrailArrows shows the arrows before input is enabled.
 * checkTrailResult compares the tapped cell with the goal and leads to onSuccess or onFailure,
 * then resetAndRetry builds the next round. Wins and misses move the level between 1 and 13, which
 * sets trail length and how many arrows hold two or three moves. Players without the stored
 * completion flag first get a two-round guided tutorial with fixed trails, overlays and a hand
 * cursor.
 */
package app.talbelor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;

import app.engine.GameEngine;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.popup.TrailStepsPopup;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.AppConstants;
import app.utils.RandomUtil;
import app.cube.HexButton;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.ProgressManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetPaths;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.Pixmap;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Serves as its own InputProcessor: cells are not touchable, so touchDown and touchUp hit-test
 * them by rectangle and then pass the event on to PuzzleScreen.
 */
public class TrailTutorialScreen extends PuzzleScreen implements InputProcessor {
    int startedFlag;
    /**
     * Reset to 1.0 at each arrow layout and raised by 0.025 for each board-pop sound.
     */
    float pauseOffset;

    // grid
    int gridCols;
    /**
     * Gates touches. It is false while arrows appear, while a steps popup is up and after a tap
     * until the next round; onTrailReady and enableInput set it true.
     */
    public boolean inputEnabled;
    /**
     * gridRows and gridCols are both set to 5 by generateTrail; canMove and the start-cell choice
     * depend on them.
     */
    int gridRows;
    /**
     * Board cells as cells.get(row).get(col). Row 0 is the bottom row because buildGrid stacks
     * rows upward, so direction 1 (row plus one) moves up on screen. Built only in onShow; later
     * rounds reuse the same cells.
     */
    ArrayList<ArrayList<HexButton>> cells;
    /**
     * Background images, indexed the same way as cells.
     */
    ArrayList<ArrayList<Image>> cellBackgrounds;
    /**
     * Only sizes are read from these two templates: the cell size spaces the grid and the arrow
     * box size spaces the arrow rows.
     */
    Image gridCellTemplate;
    Image arrowTemplate;
    int selectedIndex;
    /**
     * True when the last first-finger touchDown landed on some cell; touchUp ignores the release
     * otherwise.
     */
    boolean touchedCell = false;

    // player
    int startRow;
    int startCol;
    /**
     * The walker position. applyMove moves it while generateTrail builds the trail, so it ends on
     * the goal. advanceWalker moves it again while walking the trail.
     */
    int currentCol;
    int currentRow;
    /**
     * The cell the generated trail ends on, copied from currentRow and currentCol when
     * generateTrail finishes.
     */
    int goalRow;
    int goalCol;
    /**
     * The cell the player tapped, compared with the goal in checkTrailResult.
     */
    int pressedRow;
    int pressedCol;

    // state
    int level;
    /**
     * A failure takes one off (never below 0) rather than clearing it; reaching stepsPerLevel
     * raises the level and zeroes it.
     */
    int stepCount; // consecutive wins (for level-up)
    /**
     * Any success clears it, so only two failures in a row lower the level.
     */
    int idleCount;   // consecutive fails (for level-down)
    /**
     * The level computed in initScene. Tutorial rounds run at level 1, and this value is restored
     * when the tutorial ends.
     */
    int savedLevel;
    /**
     * Wins needed to level up, set per level in generateTrail.
     */
    int stepsPerLevel;

    // trail
    int trailLength;
    /**
     * One entry per arrow, each a list of one to three directions (1 to 4) applied in order;
     * generateTrail adds exactly trailLength entries.
     */
    ArrayList<ArrayList<Integer>> trails;
    /**
     * trailIndex and moveCount5 are advanceWalker's cursor: which arrow it is on, and which move
     * inside a multi-move arrow. generateTrail zeroes both.
     */
    int trailIndex;
    int moveCount5;
    /**
     * How many arrows carry two or three moves this round; showHintIfNeeded also reads them to
     * decide on the steps popup.
     */
    int twoStepCount;
    int threeStepCount;
    /**
     * The arrow buttons in trail order, rebuilt by each layout and removed from the stage by
     * resetAndRetry.
     */
    ArrayList<ImageButton> arrows;
    /**
     * The next tutorial arrow for showNextArrow; showArrowsStep resets it to 0.
     */
    int arrowIndex;

    // tutorial
    boolean tutorialMode;
    /**
     * 0 during the first round's opening overlays, 1 after showSuccessPopup, 2 in the second
     * round. It chooses the fixed trail in generateTrail and the arrow flow in animateCursor.
     */
    int tutorialStep;
    /**
     * Screen-sized veil, created lazily by showTutorialOverlay2 and dropped by hideWhiteLayer.
     */
    Image whiteLayer;
    Image handCursor;
    Image questionLabel;
    /**
     * The figure shown on the start cell; highlightNextCell replaces it each round.
     */
    Image walker;
    /**
     * The board, the arrow rows, the messages and the green layer are all positioned from this
     * image's centre and height.
     */
    Image grassBackground;
    HexButton startCell;
    HexButton goalCell;
    HexButton currentCell;
    Container<Label> popupLabel;
    /**
     * Arrow images flown to the board by showNextArrow and removed on the next cell tap; each
     * tutorial round starts a fresh list.
     */
    ArrayList<Image> tutorialSprites;

    public TrailTutorialScreen(Context context, PauseScreen pauseScreen, int puzzleId) {
        super(context, pauseScreen, puzzleId);
    }

    /**
     * Replays the trail for the tutorial. Three arrows fly from their buttons to the board at 0.5,
     * 0.85 and 1.2 s, one for each single move of a tutorial trail. The hand cursor follows at 2.1
     * s and enables input when it reaches the goal. arrowIndex starts at 0 so showNextArrow begins
     * with the first arrow.
     */
    void showArrowsStep() {
        arrowIndex = 0;
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                showArrowsAgain();
            }
        }, 0.5f);

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                showArrowsRetry();
            }
        }, 0.85f);

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                showArrowsRetry2();
            }
        }, 1.2f);

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                showHandCursor();
            }
        }, 2.1f);
    }

    public void validateTrailIds() {
        for (int i = 0; i < trails.size(); i++) {
            ArrayList<Integer> steps = trails.get(i);
            for (int j = 0; j < steps.size(); j++) {
                int direction = steps.get(j);
            }
        }
    }

    /**
     * Pauses the host and shows the centred steps popup, faded in over 0.3 s from alpha 0.
     * requiredCount is handed to buildPopup. The game stays paused until resumeAfterPopup runs.
     */
    private void showStepPopup(int requiredCount) {
        host.forcePaused(true);

        Window.WindowStyle popupStyle = new Window.WindowStyle();
        popupStyle.titleFont = getSkin().get("matchParsSymbolFont", BitmapFont.class);
        popupStyle.background = new TextureRegionDrawable(engine.createSprite("flow/onboarding/poppBackground.png", 1.1f));

        TrailStepsPopup popup = new TrailStepsPopup(this, popupStyle, 1.1f);
        popup.getStyle().stageBackground = new TextureRegionDrawable(engine.loadSprite("flow/onboarding/popup_stage_bg.png"));

        engine.drawLabel(popup, "flow/onboarding/poppBackground.png", 1.1f);
        popup.setPosition(screenWidth / 2.0f, screenHeight / 2.0f, 1);
        popup.buildPopup(requiredCount);

        popup.getColor().a = 0.0f;
        engine.getAssets().addActor(popup);
        popup.show(engine.getAssets(), Actions.fadeIn(0.3f));
        engine.drawLabel(popup, "flow/onboarding/poppBackground.png", 1.1f);
    }

    /**
     * Reached when the last arrow finishes its pop in a normal round, or when the hand cursor
     * reaches the goal in the tutorial.
     */
    public void onTrailReady() {
        inputEnabled = true;
        showHintIfNeeded();
    }

    /**
     * The null check lets it run more than once, and clearing the field lets showTutorialOverlay2
     * create a new veil later.
     */
    void hideWhiteLayer() {
        if (whiteLayer != null) {
            removeActor(whiteLayer);
            whiteLayer = null;
        }
    }

    /**
     * The first tutorial round's timeline, started 4 s after onShow. It fades the current message
     * and veils the board to alpha 220/255. Arrows are laid out at 0.6 s, the follow-arrows text
     * appears at 1.6 s and showFinalHint starts at 5.5 s. In the tutorial the arrow layout does
     * not enable input, so the player cannot tap yet.
     */
    void showTutorialOverlay2() {
        popupLabel.getActor().addAction(Actions.fadeOut(0.4f));

        // Created once and reused for later veils.
        if (whiteLayer == null) {
            whiteLayer = new Image(engine.getAsset("whiteLayer"));
            engine.showLabel(whiteLayer, "whiteLayer");
            whiteLayer.setColor(ColorPalette.white());
            whiteLayer.getColor().a = 0.0f;
            whiteLayer.setSize(screenWidth, screenHeight);
            whiteLayer.setPosition(0, 0);
            addActor(whiteLayer);
        }

        whiteLayer.addAction(Actions.alpha(220 / 255.0f, 0.4f));

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                layoutTrailArrows();
            }
        }, 0.6f);

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                showFollowArrowsText();
            }
        }, 1.6f);

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                showFinalHint();
            }
        }, 5.5f);
    }

    /**
     * Puts the walker position back on the start cell and starts advanceWalker, which then walks
     * itself arrow by arrow. It relies on trailIndex and moveCount5 as generateTrail left them,
     * and on currentCell as highlightNextCell set it.
     */
    public void syncPositions() {
        currentRow = startRow;
        currentCol = startCol;
        advanceWalker();
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
    }

    /**
     * Reapplies the start and goal flags on the existing grid after resetAndRetry cleared them,
     * then brings in the walker. Later rounds use this in place of buildGrid, which sets the flags
     * while creating the cells.
     */
    public void markCellsUntouched() {
        for (int i = 0; i < cells.size(); i++) {
            ArrayList<HexButton> row = cells.get(i);
            for (int j = 0; j < row.size(); j++) {
                HexButton cell = row.get(j);
                if (cell.row == startRow && cell.col == startCol) {
                    cell.isStart = true;
                }
                if (cell.row == goalRow && cell.col == goalCol) {
                    cell.isGoal = true;
                }
            }
        }

        highlightNextCell();
    }

    /**
     * Linear search; each Integer is unboxed for the comparison.
     */
    boolean containsValue(int value, ArrayList<Integer> list) {
        for (int i = 0; i < list.size(); i++) {
            if (value == list.get(i)) return true;
        }
        return false;
    }

    /**
     * Whether one move in this direction keeps the walker on the board: 1 is refused on the top
     * row, 2 on row 0, 3 on the last column and 4 on column 0. Example: at row 4 of the 5-row
     * grid, direction 1 returns false. Values other than 1 to 4 return true.
     */
    boolean canMove(int direction) {
        if (direction == 1) {
            return currentRow != gridRows - 1;
        }
        if (direction == 2) {
            return currentRow != 0;
        }
        if (direction == 3) {
            return currentCol != gridCols - 1;
        }
        return direction != 4 || currentCol != 0;
    }

    void showHeroOnBoardText() {
        showMessage(String.format(Locale.ENGLISH, "%s", context.getString(com.lordenex.mindpal.R.string.hero_is_on_board)), true);
    }

    /**
     * Replaces any current message with a centred bold label that fades in over 0.5 s. With above
     * set, its band runs from just over the grass centre up to 90% of screen height; otherwise the
     * band is one grass height tall, starting 0.8 grass heights below the grass centre. The
     * label's centre sits a third of the way up its band.
     */
    void showMessage(String text, boolean above) {
        if (popupLabel != null) {
            removeActor(popupLabel);
            popupLabel = null;
        }
        // 10% of the grass height above the grass centre.
        float popupTop = grassBackground.getY(1) + grassBackground.getHeight() * 0.1f;
        popupLabel = new Container<>(new Label(DeviceFlags.getInstance().prepareText(text), getStyle("trailBoldFontStyle")));
        popupLabel.setTransform(true);
        popupLabel.setOrigin(1);
        popupLabel.getActor().pack();
        popupLabel.getActor().setAlignment(1);
        popupLabel.getActor().setColor(ColorPalette.rgb(11.0f, 82.0f, 104.0f));
        popupLabel.getActor().getColor().a = 0.0f;

        Rectangle bounds = new Rectangle(0.1f * screenWidth, popupTop, 0.8f * screenWidth, 0.9f * screenHeight - popupTop);
        if (!above) {
           bounds = new Rectangle(0.1f * screenWidth, grassBackground.getY(1) - grassBackground.getHeight() * 0.8f, 0.8f * screenWidth, grassBackground.getHeight());
        }

        popupLabel.setPosition(screenWidth / 2.0f, bounds.y + bounds.height / 3, 1);
        addActor(popupLabel);
        popupLabel.getActor().addAction(Actions.fadeIn(0.5f));
    }

    void showFollowArrowsText() {
        showMessage(String.format(Locale.ENGLISH, "%s", context.getString(com.lordenex.mindpal.R.string.follow_arrows)), false);
    }

    /**
     * Sends a copy of arrow arrowIndex's first direction from its button to the board. It finds
     * the cell the walker reaches after the earlier arrows by replaying their first moves from the
     * start, then slides the copy to 0.6 of a cell past that cell's centre, toward the move.
     * Example: the tutorial trail 4, 2, 4 from row 3, column 3 gives row 2, column 2 for the third
     * arrow, which ends left of that cell. The button pulses and arrowIndex advances.
     */
    void showNextArrow() {
        ArrayList<Integer> steps = trails.get(arrowIndex);
        ImageButton arrowButton = arrows.get(arrowIndex);
        Image arrowImage = new Image(engine.loadSprite("trail/trailRight.png"));
        engine.showLabel(arrowImage, "trail/trailRight.png");
        int direction = steps.get(0);
        arrowImage.setOrigin(1);

        // The base sprite points toward direction 3, and negative angles turn it clockwise: -90
        // points down for 2, -180 left for 4, and -270 up for 1.
        if (direction == 1) {
            arrowImage.setRotation(-270.0f);
        } else if (direction == 2) {
            arrowImage.setRotation(-90.0f);
        } else if (direction == 4) {
            arrowImage.setRotation(-180.0f);
        }

        arrowImage.setColor(ColorPalette.rgb(10.0f, 100.0f, 129.0f));
        arrowImage.setScale(1.1f);
        arrowImage.getColor().a = 0.0f;
        arrowImage.setPosition(arrowButton.getX(1), arrowButton.getY(1), 1);
        addActor(arrowImage);

        tutorialSprites.add(arrowImage);
        tutorialSprites.add(arrowImage);

        int col = startCol;
        int row = startRow;
        for (int i = 0; i < arrowIndex; i++) {
            int step = trails.get(i).get(0);
            if (step == 1) {
                row++;
            } else if (step == 2) {
                row--;
            } else if (step == 4) {
                col--;
            } else if (step == 3) {
                col++;
            }
        }

        HexButton targetCell = cells.get(row).get(col);
        Vector2 target = new Vector2(targetCell.getX(1), targetCell.getY(1));
        if (direction == 1) {
            target = new Vector2(targetCell.getX(1), targetCell.getY(1) + targetCell.getHeight() * 0.6f);
        } else if (direction == 2) {
            target = new Vector2(targetCell.getX(1), targetCell.getY(1) - targetCell.getHeight() * 0.6f);
        } else if (direction == 4) {
            target = new Vector2(targetCell.getX(1) - targetCell.getWidth() * 0.6f, targetCell.getY(1));
        } else if (direction == 3) {
            target = new Vector2(targetCell.getX(1) + targetCell.getWidth() * 0.6f, targetCell.getY(1));
        }

        arrowImage.addAction(Actions.moveToAligned(target.x, target.y, 1, 0.3f));
        arrowImage.addAction(Actions.fadeIn(0.1f));

        // Pulses the source button to 1.15 and back to 1.0 while its arrow flies.
        Tween grow = Tween.to(arrowButton, 2, 0.2f)
                .target(1.15f, 1.15f)
                .ease(TweenEquations.easeOutCubic);
        Tween shrink = Tween.to(arrowButton, 2, 0.1f)
                .target(1.0f, 1.0f);
        Timeline.createSequence().push(grow).push(shrink).start(tweens);

        arrowIndex++;
    }

    void showArrowsRetry() {
        showNextArrow();
    }

    /**
     * Judges the tapped cell against the goal. On a match every cell plays its success animation,
     * each row 0.025 s after the one below it (row 4 starts at 0.1 s), and onSuccess follows at
     * 0.3 s. Otherwise onFailure follows at 0.15 s.
     */
    public void checkTrailResult() {
        if (pressedRow == goalRow && pressedCol == goalCol) {
            // ripple all cells, row by row
            float cellDelay = 0.0f;
            for (int i = 0; i < cells.size(); i++) {
                ArrayList<HexButton> row = cells.get(i);
                for (int j = 0; j < row.size(); j++) {
                    final HexButton cell = row.get(j);
                    wrapDelayed(host.gameTimer, new Timer.Task() {
                        @Override
                        public void run() {
                            cell.playSuccessAnimation();
                        }
                    }, cellDelay);
                }
                cellDelay = (float) (cellDelay + 0.025);
            }
            wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    onSuccess();
                }
            }, 0.3f);
        } else {
            // wrong final cell
            wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    onFailure();
                }
            }, 0.15f);
        }
    }

    /**
     * Records the tapped cell as the answer and locks the board. inputEnabled goes false and every
     * cell's input is disabled, so one tap counts per round; inputEnabled returns with
     * onTrailReady in the next round. In the tutorial the hand cursor and flown arrows are removed
     * first.
     */
    public void onCellTapped(HexButton cell) {
        if (tutorialMode) {
            if (handCursor != null) {
                removeActor(handCursor);
                handCursor = null;
            }

            for (int i = 0; i < tutorialSprites.size(); i++) {
                Image sprite = tutorialSprites.get(i);
                removeActor(sprite);
            }
        }

        inputEnabled = false;
        playCardSound();
        // Centre of the tapped cell, kept in the superclass's touchPoint.
        touchPoint = new PointF(cell.getX(1), cell.getY(1));
        pressedRow = cell.row;
        pressedCol = cell.col;

        cell.select();

        for (int i = 0; i < cells.size(); i++) {
            ArrayList<HexButton> row = cells.get(i);
            for (int j = 0; j < row.size(); j++) {
                row.get(j).disableInput();
            }
        }
    }

    @Override
    public void resumeGame() {
        // Tweens resume before the superclass resumes the rest of the game.
        tweens.resume();
        super.resumeGame();
    }

    /**
     * Tutorial wins advance the tutorial. The first moves it to step 2; the second ends it,
     * restores savedLevel, starts the engine and stores tutorialTrail = 1 so initScene skips it
     * next time. Other wins add score and progress, and after stepsPerLevel wins the level rises,
     * capped at 13, and is saved. Both paths show the tick, fade the arrows and start the next
     * round at 0.45 s.
     */
    @Override
    public void onSuccess() {
        if (tutorialMode) {
            SoundManager2.getInstance().playCorrect(SoundManager.sessionId);
            if (tutorialStep <= 1) {
                tutorialStep = 2;
            } else {
                tutorialMode = false;
                level = savedLevel;
                engine.start();
                ((AlrilinApplication) context.getApplicationContext()).getPreferences()
                        .edit()
                        .putInt("tutorialTrail", 1)
                        .commit();
            }
        } else {
            gameStepsDone++;
            correctCount++;
            idleCount = 0;
            stepCount++;
            // Runs before any level rise, so the score uses the level the trail was played at.
            awardScore();

            // Example: level 4 needs 2 wins, so win then win gives level 5, while win, miss, win
            // leaves stepCount at 1.
            if (stepCount >= stepsPerLevel) {
                stepCount = 0;
                if (level < 13) {
                    level++;
                }
                ProgressManager.getInstance().saveLevel(level, levelId);
                SoundManager2.getInstance().playLevelUp(SoundManager.sessionId);
            } else {
                SoundManager2.getInstance().playCorrect(SoundManager.sessionId);
            }
        }

        pauseScreenAfterStep(true);
        hideArrowTags();

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                resetAndRetry();
            }
        }, 0.45f);
    }

    /**
     * Tutorial misses change no counters and leave tutorialStep alone, so generateTrail rebuilds
     * the same fixed trail. Otherwise two misses in a row (idleCount reaches 2) lower the level by
     * one, never below 1, save it and clear both streaks. The cross shows at once, highlights
     * clear at 0.25 s and the next round starts at 0.45 s.
     */
    @Override
    public void onFailure() {
        if (!tutorialMode) {
            hintCount++;
            wrongCount++;
            idleCount++;
            if (stepCount > 0) {
                stepCount--;
            }

            if (idleCount == 2) {
                idleCount = 0;
                stepCount = 0;
                if (level > 1) {
                    level--;
                }
                ProgressManager.getInstance().saveLevel(level, levelId);
            }
        }

        pauseScreenAfterStep(false);
        SoundManager2.getInstance().playWrong(SoundManager.sessionId);
        hideArrowTags();

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                resetAndRetry();
            }
        }, 0.45f);

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                clearCellHighlights();
            }
        }, 0.25f);
    }

    void showFinalPositionText() {
        showMessage(String.format(Locale.ENGLISH, "%s", context.getString(com.lordenex.mindpal.R.string.tap_on_final_position)), false);
    }

    /**
     * Ends the first tutorial round's demonstration. It sets tutorialStep to 1 and fades the
     * message and the white veil; the veil is removed once its fade ends. At 0.5 s the question
     * fades in and the arrows are replayed onto the board, followed by the hand cursor.
     */
    void showSuccessPopup() {
        tutorialStep = 1;
        popupLabel.getActor().addAction(Actions.fadeOut(0.4f));
        whiteLayer.addAction(Actions.sequence(
                Actions.fadeOut(0.4f),
                new Action() {
                    @Override
                    public boolean act(float t) {
                        hideWhiteLayer();
                        return true;
                    }
                }
        ));
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                hideQuestion();
            }
        }, 0.5f);

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                showArrowsStep();
            }
        }, 0.5f);
    }

    void showArrowsRetry2() {
        showNextArrow();
    }

    /**
     * Fades the hand in over 0.3 s with its fingertip point (22% across, 90% up the image) at the
     * goal cell's bottom-right corner, then slides it over 1 s onto the goal cell's centre. The
     * end of the slide calls onTrailReady, which is what enables input in the tutorial.
     */
    void showHandCursor() {
        handCursor = new Image(engine.createSprite(AssetPaths.Images.slicerHand, 0.4f));
        engine.drawLabel(handCursor, AssetPaths.Images.slicerHand, 0.4f);
        handCursor.setOrigin(0.22f, 0.9f);
        handCursor.setPosition(goalCell.getX(16) - handCursor.getWidth() * 0.22f, goalCell.getY(4) - handCursor.getHeight() * 0.9f);
        handCursor.getColor().a = 0.0f;
        addActor(handCursor);

        Tween popup = Tween.to(handCursor, 3, 0.3f).target(1.0f);
        Timeline sequence = Timeline.createSequence()
                .push(Tween.to(handCursor, 1, 1.0f).target(goalCell.getX(1) - handCursor.getWidth() * 0.22f, goalCell.getY(1) - handCursor.getHeight() * 0.9f).ease(TweenEquations.easeOutCubic))
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        onTrailReady();
                    }
                }));

        popup.start(tweens);
        sequence.start(tweens);
    }

    /**
     * Shows the steps popup the first time a round has two-move arrows, or else three-move arrows,
     * judged by the stored popup2steps and popup3steps flags. Two-move arrows are checked first,
     * so a round with both kinds shows only that popup. Input and the engine stay paused until
     * resumeAfterPopup.
     */
    void showHintIfNeeded() {
        SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        int hintShown2 = prefs.getInt("popup2steps", 0);
        int hintShown3 = prefs.getInt("popup3steps", 0);

        if (twoStepCount > 0 && hintShown2 == 0) {
            inputEnabled = false;
            engine.pause();
            showStepPopup(AppConstants.retryCount);
        } else if (threeStepCount > 0 && hintShown3 == 0) {
            inputEnabled = false;
            engine.pause();
            showStepPopup(AppConstants.initialStep);
        }
    }

    void showArrowsAgain() {
        showNextArrow();
    }

    /**
     * Undoes the pause from showHintIfNeeded: touches count again and the engine resumes.
     */
    public void enableInput() {
        inputEnabled = true;
        engine.resume();
    }

    /**
     * Starts a session with fresh grid lists. Tutorial sessions show the opening message; others
     * start the engine and show the question. generateTrail must come before buildGrid, which
     * marks the start and goal while creating cells. Tutorial sessions then run
     * showTutorialOverlay2 at 4 s.
     */
    @Override
    public void onShow() {
        cells = new ArrayList<>();
        cellBackgrounds = new ArrayList<>();
        if (tutorialMode) {
            showHeroOnBoardText();
        } else {
            engine.start();
            hideQuestion();
        }
        generateTrail();
        buildGrid();
        if (tutorialMode) {
            wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    showTutorialOverlay2();
                }
            }, 4.0f);
        }
    }

    /**
     * Plays one of three pop sounds at volume 0.7, chosen at random.
     */
    public void playBoardPopSound() {
        String sound;
        int choice = RandomUtil.nextInt(3);
        if (choice == 0) {
            sound = "soundFX/boardpop2.mp3";
        } else if (choice == 1) {
            sound = "soundFX/boardpop3.mp3";
        } else {
            sound = "soundFX/boardpop.mp3";
        }
        SoundManager2.getInstance().playSound(SoundManager.sessionId, sound, 0.7f);
        pauseOffset += 0.025;
    }

    /**
     * Fades each arrow button, its direction image and, when present, its number label over 0.3 s.
     * Number labels exist only in single-row layouts of up to four arrows. resetAndRetry removes
     * the buttons after the fade.
     */
    public void hideArrowTags() {
        for (int i = 0; i < arrows.size(); i++) {
            ImageButton arrow = arrows.get(i);
            Image tagArrow = (Image) findChild(arrow, "kTagArrow");
            Container<Label> tagNumber = (Container<Label>) findChild(arrow, "kTagNumber");
            arrow.addAction(Actions.fadeOut(0.3f));
            tagArrow.addAction(Actions.fadeOut(0.3f));
            if (tagNumber != null) {
                tagNumber.getActor().addAction(Actions.fadeOut(0.3f));
            }
        }
    }

    @Override
    public void playCardSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/card.wav", 0.5f);
    }

    public void playParkSound() {
        // Background music for the screen at volume 0.8, started from initScene.
        SoundManager2.getInstance().playMusic("soundFX/park.mp3", 0.8f);
    }

    /**
     * Starts a round's display. It resolves the start and goal cells, makes currentCell the start,
     * and grows a randomly chosen walker image on the start cell (1.15, then 0.85, then 1.0) while
     * the start cell fades out. animateCursor runs when the growth ends.
     */
    public void highlightNextCell() {
        startCell = cells.get(startRow).get(startCol);
        goalCell = cells.get(goalRow).get(goalCol);
        currentCell = startCell;

        int walkerIndex = RandomUtil.nextInt(9) + 1;
        String walkerTex = String.format(Locale.ENGLISH, "trail%d.png", walkerIndex);

        walker = new Image(engine.loadSprite(walkerTex));
        engine.showLabel(walker, walkerTex);
        walker.setOrigin(1);
        walker.setTouchable(Touchable.disabled);
        walker.setScale(0.0f);
        walker.setPosition(startCell.getX(1), startCell.getY(1), 1);
        addActor(walker);

        startCell.addAction(Actions.fadeOut(0.07f));
        playPopSound();

        Tween scaleUp = Tween.to(walker, 2, 0.14f).target(1.15f, 1.15f).ease(TweenEquations.easeOutCubic);
        Tween scaleDown = Tween.to(walker, 2, 0.07f).target(0.85f, 0.85f);
        Tween scaleReset = Tween.to(walker, 2, 0.1f).target(1.0f, 1.0f).ease(TweenEquations.easeOutCubic);
        Tween pulse = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                animateCursor();
            }
        });

        Timeline seq = Timeline.createSequence()
                .push(scaleUp)
                .push(scaleDown)
                .push(scaleReset)
                .push(pulse);
        seq.start(tweens);
    }

    /**
     * Keeps the walker pulsing with an endless scale loop, then brings in the arrows. Normal
     * rounds lay them out at 0.2 s, and the tutorial's second round also flies them to the board
     * at 0.6 s. The first tutorial round (tutorialStep 0) stops after the loop, because
     * showTutorialOverlay2 lays out its arrows.
     */
    public void animateCursor() {
        SequenceAction buzz = Actions.sequence(
                Actions.scaleTo(1.05f, 1.1f, 0.8f),
                Actions.scaleTo(0.95f, 0.85f, 0.8f)
        );
        walker.addAction(Actions.forever(buzz));

        if (tutorialMode && tutorialStep == 0) {
            return;
        }

        if (tutorialMode) {
            wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    layoutTrailArrows();
                }
            }, 0.2f);

            wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    showArrowsStep();
                }
            }, 0.6f);
        } else {
            wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    layoutTrailArrows();
                }
            }, 0.2f);
        }
    }

    /**
     * Run 0.25 s after a miss, before the next round starts.
     */
    public void clearCellHighlights() {
        for (int i = 0; i < cells.size(); i++) {
            ArrayList<HexButton> row = cells.get(i);
            for (int j = 0; j < row.size(); j++) {
                row.get(j).clearHighlight();
            }
        }
    }


    /**
     * Stops the walker's actions and tweens before detaching it, so the looping buzz and any
     * pending step callback end with it.
     * It takes the walker given: a finished trail's, which the next one may have replaced.
     */
    public void removeWalker(Actor walker) {
        walker.getColor().a = 0.0f;
        walker.clearActions();
        tweens.killTarget(walker);
        walker.remove();
    }


    /**
     * Score is trail length times 500 below level 5 and times 550 from level 5: a level 3 trail of
     * 5 gives 2500, and a level 9 trail of 8 gives 4400. It then calls setVolume with the engine's
     * level plus the trail length.
     */
    @Override
    public void awardScore() {
        int base = level < 5 ? 500 : 550;
        int score = trailLength * base;
        engine.addScore(score);
        ((GameEngine) engine).setVolume(((GameEngine) engine).getLevel() + trailLength);
    }

    /**
     * Swaps the follow-arrows text for the tap-the-final-position text at 0.5 s, and moves on to
     * showSuccessPopup at 4 s.
     */
    void showFinalHint() {
        popupLabel.getActor().addAction(Actions.fadeOut(0.4f));
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                showFinalPositionText();
            }
        }, 0.5f);

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                showSuccessPopup();
            }
        }, 4.0f);
    }

    @Override
    public boolean touchDown(int x, int y, int id, int pointer) {
        if (id > 0) return true;
        if (!inputEnabled) return true;
        touchedCell = false;
        Vector2 pt = new Vector2(x, getHeight() - y);
        for (int i = 0; i < cells.size(); i++) {
            ArrayList<HexButton> row = cells.get(i);
            for (int j = 0; j < row.size(); j++) {
                HexButton cell = row.get(j);
                Rectangle bounds = new Rectangle(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight());
                if (bounds.contains(pt)) {
                    touchedCell = true;
                }
            }
        }
        return super.touchDown(x, y, id, pointer);
    }

    @Override
    public boolean touchDragged(int x, int y, int id) {
        if (id > 0) return true;
        if (inputEnabled) {
            return super.touchDragged(x, y, id);
        } else {
            return true;
        }
    }

    @Override
    public boolean touchUp(int x, int y, int id, int pointer) {
        if (id > 0) return true;
        if (!inputEnabled || !touchedCell) return true;

        Vector2 pt = new Vector2(x, getHeight() - y);
        for (int i = 0; i < cells.size(); i++) {
            ArrayList<HexButton> row = cells.get(i);
            for (int j = 0; j < row.size(); j++) {
                HexButton cell = row.get(j);
                Rectangle bounds = new Rectangle(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight());
                if (bounds.contains(pt)) onCellTapped(cell);
            }
        }
        return super.touchUp(x, y, id, pointer);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundManager.getInstance().loadSounds(classId,
                "soundFX/card.wav",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/whosh.mp3",
                "soundFX/chime2.mp3",
                "soundFX/pop0.mp3",
                "soundFX/multiplier4.mp3",
                "soundFX/pop.mp3",
                "soundFX/boardpop.mp3",
                "soundFX/boardpop2.mp3",
                "soundFX/boardpop3.mp3"
        );

        SoundManager.getInstance().loadMusic(classId, "soundFX/park.mp3");
        loadTiledMap("trail/" + engine.getConfig().theme);
        addStyle(
                "trailQuestion",
                TextRenderer.getInstance()
                        .render(
                                context.getString(com.lordenex.mindpal.R.string.tap_on_the_final_grid),
                                -2.0f, 0.9f,
                                Color.parseColor("#0b5268"),
                                "gameLabelStyle"
                        )
        );

        getSkin().add(
                "trailNumberFontStyle",
                FontManager.getInstance().withColor(
                        FontManager.getInstance().createFont(
                                "fonts/RobotoCondensed-Light.ttf",
                                -4,
                                1.05f
                        ),
                        ColorPalette.white()
                )
        );

        getSkin().add(
                "trailPopupBody",
                FontManager.getInstance().withColor(
                        FontManager.getInstance().createFont(
                                "romanStyle",
                                -2,
                                1.0f
                        ),
                        ColorPalette.white()
                )
        );

        getSkin().add(
                "trailBoldFontStyle",
                FontManager.getInstance().withColor(
                        FontManager.getInstance().createFont(
                                "gameLabelBoldStyle",
                                -2,
                                DeviceFlags.largeText ? 1.2f : 1.1f
                        ),
                        ColorPalette.white()
                )
        );

        getSkin().add(
                "trailFontStyle",
                FontManager.getInstance().withColor(
                        FontManager.getInstance().createFont(
                                "gameLabelBoldStyle",
                                -2,
                                1.0f
                        ),
                        ColorPalette.white()
                )
        );
        loadAsset(AssetPaths.Images.slicerHand);
        loadAsset("trail/popup_2step.png");
        loadAsset("trail/popup_3step.png");
        loadAsset("flow/onboarding/popub_button_bg.png");
        loadAsset("flow/onboarding/popup_btn_pressed.png");
        loadAsset("flow/onboarding/poppBackground.png");
        loadAsset("flow/onboarding/popup_stage_bg.png");
        // the steps popup's continue button shows this word, as the other onboarding popups' do
        addStyle("continueBtn", TextRenderer.getInstance().render(
                context.getString(com.lordenex.mindpal.R.string.continue_w), -2.0f, 0.9f, Color.WHITE, "gameLabelBoldStyle"));

        Pixmap greenPixmap = new Pixmap(
                AppConstants.baseScale,
                AppConstants.debugFlags / 2,
                Pixmap.Format.RGB565
        );

        // With blending off, the fill colour is written straight into the pixels.
        greenPixmap.setBlending(Pixmap.Blending.None);
        greenPixmap.setColor(157 / 255.0f, 207 / 255.0f, 47 / 255.0f, 1.0f);
        greenPixmap.fillRectangle(0, 0, AppConstants.baseScale, AppConstants.debugFlags / 2);
        engine.registerTexture(
                "GreenLayer",
                new Texture(greenPixmap)
        );
        // The Texture constructor uploads the pixmap's pixels, so the pixmap can be disposed here.
        greenPixmap.dispose();

        Pixmap whitePixmap = new Pixmap(
                AppConstants.baseScale,
                AppConstants.debugFlags,
                Pixmap.Format.RGB565
        );

        whitePixmap.setBlending(Pixmap.Blending.None);
        whitePixmap.setColor(ColorPalette.white());
        whitePixmap.fillRectangle(0, 0, AppConstants.baseScale, AppConstants.debugFlags);
        engine.registerTexture(
                "whiteLayer",
                new Texture(whitePixmap)
        );
        whitePixmap.dispose();
    }

    @Override
    public void initScene() {
        super.initScene();
        startedFlag = 1;
        SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        if (prefs.getInt("tutorialTrail", 0) == 0) {
            tutorialMode = true;
        }
        if (prefs.getInt("forceTutorialTrail", 0) == 1) {
            tutorialMode = true;
            prefs.edit().putInt("forceTutorialTrail", 0).commit();
        }
        tutorialStep = 0;
        initialLevel = rank;
        // The level comes from rank: ranks above 3 start one lower, and all others start at 1.
        // Example: rank 5 gives 4, rank 4 gives 3, and rank 3 gives 1.
        int startLevel = initialLevel;
        if (startLevel == 1) {
            level = 1;
        } else {
            level = startLevel;
        }
        if (level > 3) {
            level = startLevel - 1;
        } else {
            level = 1;
        }
        if (level == 0) {
            level = 1;
        }
        savedLevel = level;

        arrowTemplate = new Image(engine.loadSprite("trail/recArrow.png"));
        engine.showLabel(arrowTemplate, "trail/recArrow.png");
        gridCellTemplate = new Image(engine.loadSprite("trail/trailGrid.png"));
        engine.showLabel(gridCellTemplate, "trail/trailGrid.png");

        // Starts invisible; hideQuestion fades it in.
        questionLabel = new Image(getTextTexture("trailQuestion"));
        questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2.0f, screenHeight * 0.885f - questionLabel.getHeight());
        questionLabel.getColor().a = 0.0f;
        prepareActor(questionLabel);
        addActor(questionLabel);

        grassBackground = new Image(engine.loadSprite("trail/grassCity.png"));
        engine.showLabel(grassBackground, "trail/grassCity.png");
        grassBackground.setPosition(screenWidth * 0.5f, screenHeight * 0.62f, 1);
        // On tablets (not_tablet false) the grass sits lower, at 60% of screen height.
        if (!context.getResources().getBoolean(com.lordenex.mindpal.R.bool.not_tablet)) {
            grassBackground.setPosition(screenWidth * 0.5f, screenHeight * 0.6f, 1);
        }

        // Fills from the bottom up to just below the grass centre (0.48 of its height). Both are
        // inserted at index 0, green last, so green draws behind the grass and everything else.
        Image greenLayer = new Image(engine.getAsset("GreenLayer"));
        greenLayer.setPosition(0.0f, 0.0f);
        greenLayer.setSize(screenWidth, grassBackground.getY(1) - grassBackground.getHeight() * 0.48f);
        getStage().addActorAt(0, grassBackground);
        getStage().addActorAt(0, greenLayer);
        playParkSound();
    }

    /**
     * Builds a new round's trail by simulating the walk. It picks the level's trail length and
     * multi-move counts, a start cell, and the arrow slots that hold two or three moves. Each
     * arrow's moves are then applied with applyMove, so currentRow and currentCol end on the goal.
     * Random moves are checked with canMove, so they keep the walker on the board.
     */
    public void generateTrail() {
        if (tutorialMode) {
            level = 1;
            tutorialSprites = new ArrayList<>();
        }
        trails = null;
        trails = new ArrayList<>();
        arrows = null;
        arrows = new ArrayList<>();
        gridRows = 5;
        twoStepCount = 0;
        threeStepCount = 0;
        gridCols = 5;
        trailIndex = 0;
        moveCount5 = 0;

        // Arrows per level: 1 gives 3, 2 gives 4, 3 to 4 give 5, 5 to 6 give 6, 7 to 8 give 7, 9
        // and 10 give 8, 11 gives 9, and 12 and up give 10. Multi-move arrows begin at level 3;
        // from level 10 their counts are random, and higher from 13.
        if (level == 1) {
            trailLength = 3;
            stepsPerLevel = 2;
        } else if (level == 2) {
            trailLength = 4;
            stepsPerLevel = 3;
        } else if (level == 3) {
            trailLength = 5;
            twoStepCount = 1;
            stepsPerLevel = 3;
        } else if (level == 4) {
            trailLength = 5;
            twoStepCount = 2;
            stepsPerLevel = 2;
        } else if (level == 5) {
            trailLength = 6;
            threeStepCount = 1;
            stepsPerLevel = 3;
        } else if (level == 6) {
            trailLength = 6;
            twoStepCount = 1;
            threeStepCount = 1;
            stepsPerLevel = 3;
        } else if (level == 7) {
            trailLength = 7;
            twoStepCount = 1;
            threeStepCount = 1;
            stepsPerLevel = 2;
        } else if (level == 8) {
            trailLength = 7;
            twoStepCount = 2;
            threeStepCount = 1;
            stepsPerLevel = 2;
        } else if (level == 9) {
            trailLength = 8;
            twoStepCount = 1;
            threeStepCount = 2;
            stepsPerLevel = 2;
        } else if (level >= 10) {
            int length;
            trailLength = 8;
            if (level == 11) {
                length = 9;
            } else {
                length = 8;
                if (level >= 12) {
                    length = 10;
                }
            }
            trailLength = length;
            twoStepCount = RandomUtil.nextInt(2) + 1;
            threeStepCount = RandomUtil.nextInt(2) + 1;
            if (level >= 13) {
                twoStepCount = RandomUtil.nextInt(2) + 2;
                threeStepCount = RandomUtil.nextInt(2) + 2;
            }
            stepsPerLevel = 2;
        }

        if (level == 1) {
            startRow = RandomUtil.nextInt(3) + 2;
            startCol = RandomUtil.nextInt(4) + 1;
            if (tutorialMode) {
                // Tutorial trails are fixed. Round one starts at row 3, column 3, moves 4, 2, 4
                // and ends at row 2, column 1. Round two starts at row 1, column 2, moves 1, 1, 3
                // and ends at row 3, column 3.
                if (tutorialStep <= 1) {
                    startRow = 3;
                    startCol = 3;
                } else {
                    startRow = 1;
                    startCol = 2;
                }
            }
        } else {
            startRow = RandomUtil.nextInt(gridRows);
            startCol = RandomUtil.nextInt(gridRows);
        }

        currentRow = startRow;
        currentCol = startCol;

        ArrayList<Integer> twoStepIndices = new ArrayList<>();
        ArrayList<Integer> threeStepIndices = new ArrayList<>();

        // Chooses distinct slot indices for two-move arrows, then three-move slots that avoid both
        // lists. The total stays below trailLength (at most 6 against 10 at level 13), so the
        // redraw loops can finish.
        for (int i = 0; i < twoStepCount; i++) {
            int idx = RandomUtil.nextInt(trailLength);
            while (containsValue(idx, twoStepIndices)) {
                idx = RandomUtil.nextInt(trailLength);
            }
            twoStepIndices.add(idx);
        }

        for (int i = 0; i < threeStepCount; i++) {
            int idx = RandomUtil.nextInt(trailLength);
            while (containsValue(idx, twoStepIndices) || containsValue(idx, threeStepIndices)) {
                idx = RandomUtil.nextInt(trailLength);
            }
            threeStepIndices.add(idx);
        }

        int prevDir = -1;
        for (int step = 0; step < trailLength; step++) {
            // Each arrow slot loops until a move is placed. dir1 holds the last direction placed
            // and feeds the next single move's roll.
            boolean placed = false;
            int dir1 = prevDir;
            int newDir = -1;

            while (!placed) {
                if (containsValue(step, twoStepIndices)) {
                    // two moves under one arrow
                    int dirA, dirB;
                    if (RandomUtil.nextInt(2) == 0) {
                        dirA = randomFourOrThree();
                        while (!canMove(dirA)) dirA = randomFourOrThree();
                        applyMove(dirA);
                        dirB = randomOneOrTwo();
                        while (!canMove(dirB)) dirB = randomOneOrTwo();
                        applyMove(dirB);
                    } else {
                        dirA = randomOneOrTwo();
                        while (!canMove(dirA)) dirA = randomOneOrTwo();
                        applyMove(dirA);
                        dirB = randomFourOrThree();
                        while (!canMove(dirB)) dirB = randomFourOrThree();
                        applyMove(dirB);
                    }
                    ArrayList<Integer> step2 = new ArrayList<>();
                    step2.add(dirA);
                    step2.add(dirB);
                    trails.add(step2);
                    dir1 = dirB;
                    placed = true;
                } else if (containsValue(step, threeStepIndices)) {
                    // three moves under one arrow
                    int dirA, dirB, dirC;
                    if (RandomUtil.nextInt(2) == 0) {
                        dirA = randomFourOrThree();
                        while (!canMove(dirA)) dirA = randomFourOrThree();
                        applyMove(dirA);
                        dirB = randomOneOrTwo();
                        while (!canMove(dirB)) dirB = randomOneOrTwo();
                        applyMove(dirB);
                        dirC = randomFourOrThree();
                        while (!canMove(dirC)) dirC = randomFourOrThree();
                        applyMove(dirC);
                    } else {
                        dirA = randomOneOrTwo();
                        while (!canMove(dirA)) dirA = randomOneOrTwo();
                        applyMove(dirA);
                        dirB = randomFourOrThree();
                        while (!canMove(dirB)) dirB = randomFourOrThree();
                        applyMove(dirB);
                        dirC = randomOneOrTwo();
                        while (!canMove(dirC)) dirC = randomOneOrTwo();
                        applyMove(dirC);
                    }
                    ArrayList<Integer> step3 = new ArrayList<>();
                    step3.add(dirA);
                    step3.add(dirB);
                    step3.add(dirC);
                    trails.add(step3);
                    dir1 = dirC;
                    placed = true;
                } else {
                    // single-direction step
                    int roll = randomPercent();
                    if (step == 0) {
                        newDir = randomStartIndex();
                    } else if (roll <= 30) {
                        newDir = dir1;
                    } else if (roll <= 60) {
                        if (dir1 == 4) newDir = 3;
                        else if (dir1 == 3) newDir = 4;
                        else if (dir1 == 1) newDir = 2;
                        else if (dir1 == 2) newDir = 1;
                    } else {
                        if (dir1 == 4 || dir1 == 3) {
                            newDir = RandomUtil.nextInt(2) == 0 ? 1 : 2;
                        } else if (dir1 == 1 || dir1 == 2) {
                            newDir = RandomUtil.nextInt(2) == 0 ? 4 : 3;
                        }
                    }
                    placed = canMove(newDir);
                    if (placed) {
                        ArrayList<Integer> step1 = new ArrayList<>();
                        // Tutorial directions replace the rolled one after the bounds check, so
                        // the fixed trails come out the same each time.
                        if (tutorialMode) {
                            if (tutorialStep <= 1) {
                                if (step == 0) newDir = 4;
                                if (step == 1) newDir = 2;
                                if (step == 2) newDir = 4;
                            } else {
                                if (step == 0) newDir = 1;
                                if (step == 1) newDir = 1;
                                if (step == 2) newDir = 3;
                            }
                        }
                        step1.add(newDir);
                        trails.add(step1);
                        applyMove(newDir);
                        dir1 = newDir;
                    }
                }
            }
            // Carried into the next slot so its single move turns relative to the last direction
            // placed.
            prevDir = dir1;
        }

        goalRow = currentRow;
        goalCol = currentCol;
        validateTrailIds();
    }

    // 1: row up, 2: row down, 3: column right, 4: column left
    public void applyMove(int dir) {
        // Unlike canMove, it does no bounds check.
        if (dir == 1) {
            currentRow++;
        } else if (dir == 2) {
            currentRow--;
        } else if (dir == 4) {
            currentCol--;
        } else if (dir == 3) {
            currentCol++;
        }
    }

    /**
     * Walks one cell per call and chains itself through actor actions until the trail is used up.
     * The direction is move moveCount5 of arrow trailIndex. After it, the cursor advances to the
     * next move or, after an arrow's last move, to the next arrow. The walker glides to the new
     * cell in 0.08 s; if arrows remain, the next call follows at once, otherwise checkTrailResult
     * runs after a further 0.1 s.
     */
    public void advanceWalker() {
        currentCell.onWalkerExit();
        boolean singlePass = false;
        boolean twoPass = false;
        boolean threePass = false;
        ArrayList<Integer> step = trails.get(trailIndex);
        int dir = 0;
        if (step.size() == 1) {
            singlePass = true;
            dir = step.get(0);
        } else  if (step.size() == 2) {
            twoPass = true;
            dir = step.get(moveCount5);
        } else if (step.size() == 3) {
            threePass = true;
            dir = step.get(moveCount5);
        }
        onStepTaken(dir);
        if (dir == 1) {
            currentRow++;
        } else if (dir == 2) {
            currentRow--;
        } else if (dir == 4) {
            currentCol--;
        } else if (dir == 3) {
            currentCol++;
        }

        // Example with trail [[3],[1,4],[2]]: four calls move 3, 1, 4, 2, and trailIndex goes 1,
        // 1, 2, 3. The fourth call ends the walk because 3 equals the trail size.
        if (singlePass) {
            trailIndex++;
        } else if (twoPass) {
            if (moveCount5 == 0) {
                moveCount5++;
            } else {
                trailIndex++;
                moveCount5 = 0;
            }
        } else if (threePass) {
            if (moveCount5 <= 1) {
                moveCount5++;
            } else {
                trailIndex++;
                moveCount5 = 0;
            }
        }

        playWhooshSound();
        currentCell = cells.get(currentRow).get(currentCol);
        currentCell.onWalkerEnter();
        // moveTo places the bottom-left corner, so half the walker's size is taken off the cell
        // centre.
        MoveToAction moveToPosition = Actions.moveTo(currentCell.getX(1) - walker.getWidth() / 2.0f,
                currentCell.getY(1) - walker.getHeight() / 2.0f, 0.08f);

        DelayAction delayAction = Actions.delay(0.1f);
        Action nextStep = new Action() {
            @Override
            public boolean act(float delta) {
                advanceWalker();
                return true;
            }
        };
        SequenceAction movementSequence = Actions.sequence(moveToPosition, delayAction, nextStep);
        SequenceAction singleStep = Actions.sequence(moveToPosition, nextStep);

        SequenceAction runFinish;
        if (trailIndex == trails.size()) {
            runFinish = Actions.sequence(moveToPosition, delayAction, new Action() {
                @Override
                public boolean act(float delta) {
                    checkTrailResult();
                    return true;
                }
            });
        } else {
            runFinish = singleStep;
        }

        walker.addAction(runFinish);
    }

    @Override
    public void playPopSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop0.mp3", 0.8f);
    }

    /**
     * Creates the 5 by 5 board once per session. Each cell gets a tinted background (corner
     * sprites on the four corners, row 0 at the bottom) with a cell button on top. Both start 0.8
     * screen heights below their slot and slide up over 0.25 s. highlightNextCell follows at 0.6
     * s.
     */
    public void buildGrid() {
        float width = gridCols * gridCellTemplate.getWidth();
        float height = gridRows * gridCellTemplate.getHeight();

        // 80% of the grass image's lower edge height; the grid is centred just below this line.
        float baseY = (grassBackground.getY(1) - grassBackground.getHeight() * 0.5f) * 0.8f;
        float startX = getWidth() * 0.5f - width * 0.5f + gridCellTemplate.getWidth() * 0.5f;
        float startY = baseY - height * 0.5f - gridCellTemplate.getHeight() * 0.5f;

        float activeX = startX;
        float activeY = startY;

        int row = 0;
        while (row < gridRows) {
            activeX = startX;
            ArrayList<Image> backRow = new ArrayList<>();
            ArrayList<HexButton> row1 = new ArrayList<>();
            if (row >= 1) {
                // Each row sits one cell height above the previous one, with no gap.
                activeY = (float) (activeY + gridCellTemplate.getHeight() + 0.0);
                activeX = startX;
            }

            int col = 0;
            while (col < gridCols) {
                String backSprite = "trail/trailGridBack.png";
                if (row == 0 && col == 0) {
                    backSprite = "trail/trailBackBottomLeft.png";
                }
                if (row == gridRows - 1 && col == 0) {
                    backSprite = "trail/trailBackTopLeft.png";
                }
                if (row == 0 && col == gridCols - 1) {
                    backSprite = "trail/trailBackBottomRight.png";
                }
                if (row == gridRows - 1 && col == gridCols - 1) {
                    backSprite = "trail/trailBackTopRight.png";
                }

                Image back = new Image(engine.loadSprite(backSprite));
                engine.showLabel(back, backSprite);
                back.setColor(com.badlogic.gdx.graphics.Color.valueOf("#8db61d"));
                back.setPosition(activeX, activeY, 1);
                back.setOrigin(1);
                back.setTouchable(Touchable.disabled);
                // Inserted low in the stage order so the cells, added on top, draw over their
                // backgrounds.
                getStage().addActorAt(2, back);
                HexButton cell = new HexButton();
                cell.getStyle().up = new TextureRegionDrawable(engine.loadSprite("trail/trailGrid.png"));
                cell.setTransform(true);
                engine.showLabel(cell, "trail/trailGrid.png");
                cell.setColor(com.badlogic.gdx.graphics.Color.valueOf("#e2f3b4"));
                cell.setPosition(back.getX(1), back.getY(1), 1);
                cell.setOrigin(1);
                cell.row = row;
                cell.col = col;
                cell.screen = this;
                // Touches are found by the rectangle tests in touchDown and touchUp, not by the
                // cell itself.
                cell.setTouchable(Touchable.disabled);
                addActor(cell);
                if (cell.row == startRow && cell.col == startCol) {
                    cell.isStart = true;
                }
                if (cell.row == goalRow && cell.col == goalCol) {
                    cell.isGoal = true;
                }
                back.setPosition(activeX, activeY - getHeight() * 0.8f, 1);
                cell.setPosition(activeX, activeY - getHeight() * 0.8f, 1);
                backRow.add(back);
                row1.add(cell);
                // Position tweens target the bottom-left corner, so half the size is taken off the
                // slot centre.
                Tween entry = Tween.to(cell, 1, 0.25f)
                        .target(activeX - cell.getWidth() / 2.0f, activeY - cell.getHeight() / 2.0f)
                        .ease(TweenEquations.easeOutCubic);
                Tween backEntry = Tween.to(back, 1, 0.25f)
                        .target(activeX - back.getWidth() / 2.0f, activeY - back.getHeight() / 2.0f)
                        .ease(TweenEquations.easeOutCubic);
                entry.start(tweens);
                backEntry.start(tweens);

                activeX = (float) (activeX + gridCellTemplate.getWidth() + 0.0);
                col++;
            }

            cellBackgrounds.add(backRow);
            cells.add(row1);
            row++;
        }

        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                highlightNextCell();
            }
        }, 0.6f);
    }

    /**
     * Fades the question label in over 0.2 s from the alpha 0 set in initScene.
     */
    public void hideQuestion() {
        questionLabel.addAction(Actions.fadeIn(0.2f));
    }

    /**
     * Clears the finished round and starts the next. Arrow buttons lose their actions, children
     * and tweens and leave the stage, and the walker shrinks away over 0.3 s. Start, goal and mark
     * flags are cleared on every cell. A new trail is generated, and its start and goal are marked
     * at 0.4 s, which brings in a new walker and arrows.
     */
    public void resetAndRetry() {
        selectedIndex = -1;
        for (int i1 = 0; i1 < arrows.size(); i1++) {
            ImageButton arrow = arrows.get(i1);
            arrow.clear();
            tweens.killTarget(arrow);
            arrow.remove();
        }
        walker.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.3f), new Action() {
            @Override
            public boolean act(float delta) {
                removeWalker(getActor());
                return true;
            }
        }));
        goalCell.clearGoal();
        for (int i1 = 0; i1 < cells.size(); i1++) {
            ArrayList<HexButton> row = cells.get(i1);
            for (int j = 0; j < row.size(); j++) {
                HexButton cell = row.get(j);
                cell.isStart = false;
                cell.isGoal = false;
                cell.isMarked = false;
            }
        }
        generateTrail();
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                markCellsUntouched();
            }
        }, 0.4f);
    }

    public int randomStartIndex() {
        // The first single move may take any of the four directions.
        return RandomUtil.nextInt(4) + 1;
    }

    public int randomFourOrThree() {
        return RandomUtil.nextInt(2) == 0 ? 4 : 3;
    }

    int randomOneOrTwo() {
        return RandomUtil.nextInt(2) == 0 ? 1 : 2;
    }

    /**
     * Called by advanceWalker with each move's direction before the move is applied; it does
     * nothing here.
     */
    public void onStepTaken(int step) {
    }

    /**
     * Builds one button per arrow above the board, centred: up to five in a row, with the sixth
     * onward on a second row below. Each button starts at scale 0 and pops in (1.15, 0.85, 1.0),
     * 0.1 s after the previous one. Outside the tutorial, the last button's pop calls
     * onTrailReady, which enables input, so the player cannot answer before every arrow is shown.
     */
    public void layoutTrailArrows() {
        int count = trails.size();
        float horizontalGap = arrowTemplate.getWidth() * 0.06f;
        float countF = count;
        float rowWidth = arrowTemplate.getWidth() * countF;
        float gapWidth = (count - 1) * horizontalGap;
        float totalWidth = rowWidth + gapWidth;
        float totalHeight = countF * arrowTemplate.getHeight() + gapWidth;
        // Example with 7 arrows: the width of five arrows and four gaps, and the height of two
        // rows and one gap. The second row of two starts at the left edge, baseX.
        if (count >= 6) {
            totalWidth = 4.0f * horizontalGap + arrowTemplate.getWidth() * 5.0f;
            totalHeight = arrowTemplate.getHeight() * 2.0f + horizontalGap;
        }

        // Number labels are added only when four or fewer arrows fit in one row.
        boolean singleRow = count <= 4;
        float currentY = grassBackground.getY(1) + grassBackground.getHeight() * 0.28f;
        if (!context.getResources().getBoolean(com.lordenex.mindpal.R.bool.not_tablet)) {
            currentY = grassBackground.getY(1) + grassBackground.getHeight() * 0.2f;
        }
        float baseX = getWidth() * 0.5f - totalWidth * 0.5f + arrowTemplate.getWidth() * 0.5f;
        float twoRowY = totalHeight * 0.5f + currentY - arrowTemplate.getHeight() * 0.5f;
        // With more than five arrows, the first row is raised so the two rows are centred on the
        // single-row line: the midpoint of the first and second rows lands exactly on the original
        // y.
        if (count > 5) {
            currentY = twoRowY;
        }

        pauseOffset = 1.0f;
        playBoardPopSound();
        float currentX = baseX;
        float stagger = 0.0f;
        for (int i = 0; i < trails.size(); i++) {
            String spritePath = null;
            ArrayList<Integer> steps = trails.get(i);
            int scale = 1;
            int rotation = 0;

            Sprite sprite = null;
            // Unturned, the base sprite points toward direction 3 for a single move, and shows 1
            // then 3 for two moves. setRotation(-rotation) turns clockwise, so direction 1 uses 270 and
            // ends pointing up. Turns to the left are mirrors of turns to the right, flipped with
            // scale -1.
            if (steps.size() == 1) {
                spritePath = "trail/trailRight.png";
                sprite = engine.loadSprite("trail/trailRight.png");
                sprite.setOrigin(sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f);
                int direction = steps.get(0);
                if (direction == 1) {
                    rotation = 270;
                } else if (direction == 2) {
                    rotation = 90;
                } else if (direction == 4) {
                    rotation = 180;
                }
            } else if (steps.size() == 2) {
                spritePath = "trail/trailUpRight.png";
                sprite = engine.loadSprite("trail/trailUpRight.png");
                sprite.setOrigin(sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f);
                int dir1 = steps.get(0);
                int dir2 = steps.get(1);
                // Example: moves 3 then 2 get rotation 90, and setRotation(-90) turns the
                // up-then-right sprite clockwise into right-then-down. Moves 1 then 4 keep the
                // angle and mirror it into up-then-left.
                if (dir1 == 1 && dir2 == 4) scale = -1;
                if (dir1 == 2 && dir2 == 4) rotation = 180;
                if (dir1 == 2 && dir2 == 3) { rotation = 180; scale = -1; }
                if (dir1 == 4 && dir2 == 1) rotation = 270;
                if (dir1 == 4 && dir2 == 2) { rotation = 270; scale = -1; }
                if (dir1 == 3 && dir2 == 1) { rotation = 90; scale = -1; }
                if (dir1 == 3 && dir2 == 2) rotation = 90;
            } else if (steps.size() == 3) {
                int dir1 = steps.get(0);
                int dir2 = steps.get(1);
                int dir3 = steps.get(2);
                // First and third moves share an axis, so they are either opposite (a U-shaped
                // sprite) or the same (a step-shaped sprite); the turn and flip then follow the
                // first two moves, as for two-move arrows.
                if ((dir1 == 1 && dir3 == 2) || (dir1 == 2 && dir3 == 1) ||
                        (dir1 == 3 && dir3 == 4) || (dir1 == 4 && dir3 == 3)) {
                    spritePath = "trail/trailUpRightDown.png";
                } else {
                    spritePath = "trail/trailUpRightUp.png";
                }
                sprite = engine.loadSprite(spritePath);
                sprite.setOrigin(sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f);
                int dir11 = steps.get(0);
                int dir22 = steps.get(1);
                if (dir11 == 1 && dir22 == 4) scale = -1;
                if (dir11 == 2 && dir22 == 4) rotation = 180;
                if (dir11 == 2 && dir22 == 3) { rotation = 180; scale = -1; }
                if (dir11 == 4 && dir22 == 1) rotation = 270;
                if (dir11 == 4 && dir22 == 2) { rotation = 270; scale = -1; }
                if (dir11 == 3 && dir22 == 1) { rotation = 90; scale = -1; }
                if (dir11 == 3 && dir22 == 2) rotation = 90;
            }

            arrowTemplate.getHeight();
            ImageButton button = new ImageButton(new ImageButton.ImageButtonStyle());
            button.setTransform(true);
            button.getStyle().up = new TextureRegionDrawable(engine.loadSprite("trail/recArrow.png"));
            engine.showLabel(button, "trail/recArrow.png");
            button.setOrigin(1);
            button.setColor(ColorPalette.rgb(3.0f, 103.0f, 173.0f));
            // Placed directly at its slot; only its scale animates in.
            button.setPosition(currentX, currentY, 1);

            Image arrow = new Image(sprite);
            engine.showLabel(arrow, spritePath);
            arrow.setOrigin(1);
            arrow.setRotation(-rotation);
            arrow.setScaleX(scale);
            arrow.setName("kTagArrow");
            button.addActor(arrow);
            arrow.setPosition(button.getWidth() * 0.5f, button.getHeight() * 0.5f, 1);
            button.setScale(0.0f);
            addActor(button);

            if (singleRow) {
                // Numbers the arrows from 1, drawn above the button at half scale.
                String numberText = String.format(Locale.ENGLISH, "%d", i + 1);
                Container<Label> label = new Container<>(new Label(numberText, getStyle("trailNumberFontStyle")));
                label.setTransform(true);
                label.setOrigin(1);
                label.getActor().setColor(button.getColor());
                label.setScale(0.5f);
                label.setScaleY(0.48f);
                label.setPosition(button.getWidth() * 0.5f, button.getHeight() * 1.3f, 1);
                label.setName("kTagNumber");
                button.addActor(label);
            }

            arrows.add(button);

            Tween entry = Tween.to(button, 1, 0.2f)
                    .target(currentX, currentY)
                    .ease(TweenEquations.easeOutCubic);
            Tween fadeIn = Tween.to(button, 3, 0.2f).target(1.0f);
            Tween fadeIn2 = Tween.to(button, 3, 0.2f).target(1.0f);
            Timeline sequence = Timeline.createParallel().push(entry).push(fadeIn);

            Timeline.createSequence()
                    .push(Tween.to(button, -1, stagger))
                    .push(sequence);
            Timeline.createSequence()
                    .push(Tween.to(button, -1, stagger))
                    .push(fadeIn2);
            Timeline.createSequence()
                    .push(Tween.to(getStage(), -1, stagger))
                    .push(Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            playBoardPopSound();
                        }
                    }));

            Tween scaleUp = Tween.to(button, 2, 0.14f).target(1.15f, 1.15f).ease(TweenEquations.easeOutCubic);
            Tween scaleDown = Tween.to(button, 2, 0.07f).target(0.85f, 0.85f);
            Tween scaleReset = Tween.to(button, 2, 0.1f).target(1.0f, 1.0f).ease(TweenEquations.easeOutCubic);
            Tween pulse = Tween.call(new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    animateCursor();
                }
            });

            // Starts after stagger seconds, then runs the three scale steps.
            Timeline pulseSeq = Timeline.createSequence()
                    .push(Tween.to(button, -1, stagger))
                    .push(scaleUp)
                    .push(scaleDown)
                    .push(scaleReset);

            if (i == trails.size() - 1) {
                pulseSeq = Timeline.createSequence()
                        .push(Tween.to(button, -1, stagger))
                        .push(scaleUp)
                        .push(scaleDown)
                        .push(scaleReset)
                        .push(Tween.call(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                onTrailReady();
                            }
                        }));

                // In the tutorial the last pop does not enable input; the hand cursor does.
                if (tutorialMode) {
                    pulseSeq = Timeline.createSequence()
                            .push(Tween.to(button, -1, stagger))
                            .push(scaleUp)
                            .push(scaleDown)
                            .push(scaleReset);
                }
            }

            pulseSeq.start(tweens);

            // Each button pops 0.1 s after the previous one.
            stagger = (float) (stagger + 0.1);

            // a sixth arrow starts the second row
            if (i == 4) {
                currentY -= arrowTemplate.getHeight() + horizontalGap;
                currentX = baseX;
            } else {
                currentX += arrowTemplate.getWidth() + horizontalGap;
            }
        }
    }


    /** The child of parent named name (the arrow's tag image and number label), or null. */
    com.badlogic.gdx.scenes.scene2d.Actor findChild(com.badlogic.gdx.scenes.scene2d.Group parent, String name) {
        // Returns null when no child of that name exists.
        return parent.findActor(name);
    }

    /** Trails solved outside the tutorial this session. */
    int gameStepsDone;
    /** The level the session starts from: the player's rank in this game. */
    int initialLevel;

    /** Shows the tick or the cross for the step just played. */
    void pauseScreenAfterStep(boolean success) {
        showResultIndicator(success);
    }

    com.badlogic.gdx.graphics.Texture getTextTexture(String id) {
        return getTexture(id);
    }

    /** Rounds the actor's size to whole pixels, as the other question labels are. */
    void prepareActor(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        ensureIntegerSize(actor);
    }

    // The steps popup's continue button gives the game back here.
    public void resumeAfterPopup() {
        resumeGame();
        // the game's clock and timers, which showHintIfNeeded paused for the popup, go on
        enableInput();
    }

    // The session set-up (tutorial or level) follows the layout, before the scene is shown

    @Override
    public void buildControls() {
        super.buildControls();
        initScene();
    }
}
