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

import d4.n_2;

import e4.b_2;

import java.util.ArrayList;
import java.util.Locale;

import k4.h0_2;
import k4.z0;

import l4.g_2;
import l4.h_2;

public class TrailTutorialScreen extends PuzzleScreen implements InputProcessor {
    int startedFlag;
    float pauseOffset;

    // grid
    int gridCols;
    public boolean inputEnabled;
    int gridRows;
    ArrayList<ArrayList<HexButton>> cells;
    ArrayList<ArrayList<g_2>> cellBackgrounds;
    g_2 gridCellTemplate;
    g_2 arrowTemplate;
    int selectedIndex;
    boolean touchedCell = false;

    // player
    int startRow;
    int startCol;
    int currentCol;
    int currentRow;
    int goalRow;
    int goalCol;
    int pressedRow;
    int pressedCol;

    // state
    int level;
    int stepCount; // consecutive wins (for level-up)
    int idleCount;   // consecutive fails (for level-down)
    int savedLevel;
    int stepsPerLevel;

    // trail
    int trailLength;
    ArrayList<ArrayList<Integer>> trails;
    int trailIndex;
    int moveCount5;
    int twoStepCount;
    int threeStepCount;
    ArrayList<h_2> arrows;
    int arrowIndex;

    // tutorial
    boolean tutorialMode;
    int tutorialStep;
    g_2 whiteLayer;
    g_2 handCursor;
    g_2 questionLabel;
    g_2 walker;
    g_2 grassBackground;
    HexButton startCell;
    HexButton goalCell;
    HexButton currentCell;
    l4.d_2<l4.j_2> popupLabel;
    ArrayList<g_2> tutorialSprites;

    public TrailTutorialScreen(Context context, PauseScreen pauseScreen, int puzzleId) {
        super(context, pauseScreen, puzzleId);
    }

    /**
     * Shows three arrows at 0.5, 0.85 and 1.2 s, then the hand at 2.1 s. Each showNextArrow call
     * consumes one arrowIndex, so the calls must run in this order starting from 0.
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

    private void showStepPopup(int requiredCount) {
        host.forcePaused(true);

        l4.b0_2.d_2 popupStyle = new l4.b0_2.d_2();
        popupStyle.b = getSkin().h("matchParsSymbolFont", b_2.class);
        popupStyle.a = new m4.j_2(engine.createSprite("flow/onboarding/poppBackground.png", 1.1f));

        TrailStepsPopup popup = new TrailStepsPopup(this, popupStyle, 1.1f);
        popup.U1().d = new m4.j_2(engine.loadSprite("flow/onboarding/popup_stage_bg.png"));

        engine.drawLabel(popup, "flow/onboarding/poppBackground.png", 1.1f);
        popup.x0(screenWidth / 2.0f, screenHeight / 2.0f, 1);
        popup.buildPopup(requiredCount);

        popup.y().d = 0.0f;
        engine.getAssets().k(popup);
        popup.d2(engine.getAssets(), k4.b0_2.j(0.3f));
    }

    public void onTrailReady() {
        inputEnabled = true;
        showHintIfNeeded();
    }

    void hideWhiteLayer() {
        if (whiteLayer != null) {
            removeActor(whiteLayer);
            whiteLayer = null;
        }
    }

    /**
     * Timeline of the first tutorial trail: the arrows are laid out at 0.6 s, the
     * follow-the-arrows text appears at 1.6 s and showFinalHint starts at 5.5 s.
     */
    void showTutorialOverlay2() {
        popupLabel.x1().k(k4.b0_2.k(0.4f));

        // Built once and then reused. hideWhiteLayer clears the field, so the next call builds a
        // new layer.
        if (whiteLayer == null) {
            whiteLayer = new g_2(engine.getAsset("whiteLayer"));
            engine.showLabel(whiteLayer, "whiteLayer");
            whiteLayer.p0(ColorPalette.white());
            whiteLayer.y().d = 0.0f;
            whiteLayer.D0(screenWidth, screenHeight);
            whiteLayer.w0(0, 0);
            addActor(whiteLayer);
        }

        // Fades the layer to 220/255 opacity over 0.4 s, leaving the grid faintly visible behind
        // it.
        whiteLayer.k(k4.b0_2.c(220 / 255.0f, 0.4f));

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
     * generateTrail left currentRow and currentCol on the goal, so the walk restarts from the
     * start cell.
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
     * Linear scan; the lists passed here hold at most three indices.
     */
    boolean containsValue(int value, ArrayList<Integer> list) {
        for (int i = 0; i < list.size(); i++) {
            if (value == list.get(i)) return true;
        }
        return false;
    }

    /**
     * True when one move in that direction stays on the grid. Values outside 1–4 are always
     * reported as movable, and applyMove ignores them.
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
     * Only one message is shown at a time; the previous label is removed first. With above, the
     * text sits one third of the way up the band running from just above the grass centre to 90%
     * of screen height. Otherwise it sits one third of the way up a band one grass-height tall,
     * starting 0.8 grass heights below the grass centre.
     */
    void showMessage(String text, boolean above) {
        if (popupLabel != null) {
            removeActor(popupLabel);
            popupLabel = null;
        }
        float popupTop = grassBackground.S(1) + grassBackground.A() * 0.1f;
        popupLabel = new l4.d_2<>(new l4.j_2(DeviceFlags.getInstance().prepareText(text), getStyle("trailBoldFontStyle")));
        popupLabel.o1(true);
        popupLabel.u0(1);
        popupLabel.x1().S0();
        popupLabel.x1().Z0(1);
        popupLabel.x1().p0(ColorPalette.rgb(11.0f, 82.0f, 104.0f));
        popupLabel.x1().y().d = 0.0f;

        g4.j_2 bounds = new g4.j_2(0.1f * screenWidth, popupTop, 0.8f * screenWidth, 0.9f * screenHeight - popupTop);
        if (!above) {
           bounds = new g4.j_2(0.1f * screenWidth, grassBackground.S(1) - grassBackground.A() * 0.8f, 0.8f * screenWidth, grassBackground.A());
        }

        popupLabel.x0(screenWidth / 2.0f, bounds.b + bounds.d / 3, 1);
        addActor(popupLabel);
        popupLabel.x1().k(k4.b0_2.j(0.5f));
    }

    void showFollowArrowsText() {
        showMessage(String.format(Locale.ENGLISH, "%s", context.getString(com.lordenex.mindpal.R.string.follow_arrows)), false);
    }

    /**
     * Shows the arrow for segment arrowIndex on its own. It slides from its button to the cell the
     * walker occupies before that segment, ending 0.6 of a cell past that cell's centre in the
     * arrow's direction.
     */
    void showNextArrow() {
        ArrayList<Integer> steps = trails.get(arrowIndex);
        h_2 arrowButton = arrows.get(arrowIndex);
        g_2 arrowImage = new g_2(engine.loadSprite("trail/trailRight.png"));
        engine.showLabel(arrowImage, "trail/trailRight.png");
        int direction = steps.get(0);
        arrowImage.u0(1);

        // Same rotation scheme as in layoutTrailArrows: unturned, the sprite points toward
        // direction 3.
        if (direction == 1) {
            arrowImage.y0(-270.0f);
        } else if (direction == 2) {
            arrowImage.y0(-90.0f);
        } else if (direction == 4) {
            arrowImage.y0(-180.0f);
        }

        arrowImage.p0(ColorPalette.rgb(10.0f, 100.0f, 129.0f));
        arrowImage.z0(1.1f);
        arrowImage.y().d = 0.0f;
        arrowImage.x0(arrowButton.Q(1), arrowButton.S(1), 1);
        addActor(arrowImage);

        tutorialSprites.add(arrowImage);
        tutorialSprites.add(arrowImage);

        // Replays only the first move of each earlier segment. The target cell matches the walk
        // only while every earlier segment is a single move, which holds for the level-1 tutorial
        // trails.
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
        g4.k_2 target = new g4.k_2(targetCell.Q(1), targetCell.S(1));
        if (direction == 1) {
            target = new g4.k_2(targetCell.Q(1), targetCell.S(1) + targetCell.A() * 0.6f);
        } else if (direction == 2) {
            target = new g4.k_2(targetCell.Q(1), targetCell.S(1) - targetCell.A() * 0.6f);
        } else if (direction == 4) {
            target = new g4.k_2(targetCell.Q(1) - targetCell.O() * 0.6f, targetCell.S(1));
        } else if (direction == 3) {
            target = new g4.k_2(targetCell.Q(1) + targetCell.O() * 0.6f, targetCell.S(1));
        }

        arrowImage.k(k4.b0_2.t(target.a, target.b, 1, 0.3f));
        arrowImage.k(k4.b0_2.j(0.1f));

        j3.d_2 grow = j3.d_2.S(arrowButton, 2, 0.2f)
                .O(1.15f, 1.15f)
                .G(j3.h_2.f);
        j3.d_2 shrink = j3.d_2.S(arrowButton, 2, 0.1f)
                .O(1.0f, 1.0f);
        j3.c_2.G().I(grow).I(shrink).y(tweens);

        arrowIndex++;
    }

    void showArrowsRetry() {
        showNextArrow();
    }

    /**
     * The answer is the cell tapped before the walk; it is compared with the goal only once the
     * walker arrives.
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
     * Accepts a single answer per trail. Input is switched off here and every cell stops taking
     * input, and input returns only with the next onTrailReady. In the tutorial, the hand and the
     * overlay arrows are removed first.
     */
    public void onCellTapped(HexButton cell) {
        if (tutorialMode) {
            if (handCursor != null) {
                removeActor(handCursor);
                handCursor = null;
            }

            for (int i = 0; i < tutorialSprites.size(); i++) {
                g_2 sprite = tutorialSprites.get(i);
                removeActor(sprite);
            }
        }

        inputEnabled = false;
        playCardSound();
        touchPoint = new PointF(cell.Q(1), cell.S(1));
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
        inputEnabled = true;
        tweens.e();
        super.resumeGame();
    }

    @Override
    public void onSuccess() {
        if (tutorialMode) {
            SoundManager2.getInstance().playCorrect(SoundManager.sessionId);
            // The first tutorial win moves on to the second tutorial trail. The second win ends
            // the tutorial, restores the saved level and stores tutorialTrail = 1, so initScene
            // does not start the tutorial again.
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
            idleCount = 0;
            stepCount++;
            awardScore();

            // stepsPerLevel wins in a row raise the level, capped at 13. stepsPerLevel here
            // belongs to the trail just solved; the new level's value is set when resetAndRetry
            // regenerates the trail.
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

        // Both outcomes build the next trail after 0.45 s, and resetAndRetry reads the level as
        // changed above.
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                resetAndRetry();
            }
        }, 0.45f);
    }

    @Override
    public void onFailure() {
        // Failures during the tutorial change no counters. Otherwise each failure takes back one
        // win, never going below 0. Two failures with no win between them drop the level, never
        // below 1, and clear the win streak.
        if (!tutorialMode) {
            hintCount++;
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

    void showSuccessPopup() {
        // Still on the first tutorial trail: generateTrail treats step 1 like step 0, but
        // animateCursor no longer returns early.
        tutorialStep = 1;
        popupLabel.x1().k(k4.b0_2.k(0.4f));
        // The white layer is removed only after its 0.4 s fade ends.
        whiteLayer.k(k4.b0_2.N(
                k4.b0_2.k(0.4f),
                new j4.a_2() {
                    @Override
                    public boolean a(float t) {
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
     * The hand glides onto the goal cell over 1 s, and input is enabled only when it arrives.
     */
    void showHandCursor() {
        handCursor = new g_2(engine.createSprite(AssetPaths.Images.slicerHand, 0.4f));
        engine.drawLabel(handCursor, AssetPaths.Images.slicerHand, 0.4f);
        handCursor.t0(0.22f, 0.9f);
        handCursor.w0(goalCell.Q(16) - handCursor.O() * 0.22f, goalCell.S(4) - handCursor.A() * 0.9f);
        handCursor.y().d = 0.0f;
        addActor(handCursor);

        j3.d_2 popup = j3.d_2.S(handCursor, 3, 0.3f).N(1.0f);
        j3.c_2 sequence = j3.c_2.G()
                .I(j3.d_2.S(handCursor, 1, 1.0f).O(goalCell.Q(1) - handCursor.O() * 0.22f, goalCell.S(1) - handCursor.A() * 0.9f).G(j3.h_2.f))
                .I(j3.d_2.F(new j3.f_2() {
                    @Override
                    public void a(int type, j3.a_2<?> source) {
                        onTrailReady();
                    }
                }));

        popup.y(tweens);
        sequence.y(tweens);
    }

    /**
     * Each popup kind shows only while its stored flag is 0. If a trail has both two- and
     * three-move arrows, the two-move popup takes priority. Input and the engine stay paused until
     * enableInput.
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

    public void enableInput() {
        inputEnabled = true;
        engine.resume();
    }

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
        // generateTrail must run before buildGrid, which reads startRow, startCol, goalRow and
        // goalCol to flag the start and goal cells.
        generateTrail();
        buildGrid();
        if (tutorialMode) {
            // In the tutorial the overlay waits 4 s so that the hero text and the grid entry play
            // first.
            wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    showTutorialOverlay2();
                }
            }, 4.0f);
        }
    }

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

    public void hideArrowTags() {
        for (int i = 0; i < arrows.size(); i++) {
            h_2 arrow = arrows.get(i);
            g_2 tagArrow = (g_2) findChild(arrow, "kTagArrow");
            l4.d_2<l4.j_2> tagNumber = (l4.d_2<l4.j_2>) findChild(arrow, "kTagNumber");
            arrow.k(k4.b0_2.k(0.3f));
            tagArrow.k(k4.b0_2.k(0.3f));
            if (tagNumber != null) {
                tagNumber.x1().k(k4.b0_2.k(0.3f));
            }
        }
    }

    @Override
    public void playCardSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/card.wav", 0.5f);
    }

    public void playParkSound() {
        SoundManager2.getInstance().playMusic("soundFX/park.mp3", 0.8f);
    }

    /**
     * Needs the grid built and the trail generated. The walker uses one of trail1.png to
     * trail9.png, starts at zero scale, pops in, and then hands over to animateCursor.
     */
    public void highlightNextCell() {
        startCell = cells.get(startRow).get(startCol);
        goalCell = cells.get(goalRow).get(goalCol);
        currentCell = startCell;

        int walkerIndex = RandomUtil.nextInt(9) + 1;
        String walkerTex = String.format(Locale.ENGLISH, "trail%d.png", walkerIndex);

        walker = new g_2(engine.loadSprite(walkerTex));
        engine.showLabel(walker, walkerTex);
        walker.u0(1);
        // Touches must reach the cells beneath the walker.
        walker.F0(j4.r_2.disabled);
        walker.z0(0.0f);
        walker.x0(startCell.Q(1), startCell.S(1), 1);
        addActor(walker);

        startCell.k(k4.b0_2.k(0.07f));
        playPopSound();

        j3.d_2 scaleUp = j3.d_2.S(walker, 2, 0.14f).O(1.15f, 1.15f).G(j3.h_2.f);
        j3.d_2 scaleDown = j3.d_2.S(walker, 2, 0.07f).O(0.85f, 0.85f);
        j3.d_2 scaleReset = j3.d_2.S(walker, 2, 0.1f).O(1.0f, 1.0f).G(j3.h_2.f);
        j3.d_2 pulse = j3.d_2.F(new j3.f_2() {
            @Override
            public void a(int type, j3.a_2<?> source) {
                animateCursor();
            }
        });

        j3.c_2 seq = j3.c_2.G()
                .I(scaleUp)
                .I(scaleDown)
                .I(scaleReset)
                .I(pulse);
        seq.y(tweens);
    }

    public void animateCursor() {
        z0 buzz = k4.b0_2.N(
                k4.b0_2.K(1.05f, 1.1f, 0.8f),
                k4.b0_2.K(0.95f, 0.85f, 0.8f)
        );
        walker.k(k4.b0_2.m(buzz));

        // During the first tutorial step the arrows are laid out by showTutorialOverlay2's
        // timeline, so the walker intro must not lay them out as well.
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
     */
    public void removeWalker() {
        walker.y().d = 0.0f;
        walker.o();
        tweens.c(walker);
        walker.f0();
    }


    @Override
    public void awardScore() {
        // Score is paid per arrow: 500 each below level 5 and 550 from there on. Level 3 (5
        // arrows) gives 2500; level 5 (6 arrows) gives 3300.
        int base = level < 5 ? 500 : 550;
        int score = trailLength * base;
        engine.addScore(score);
        ((GameEngine) engine).setVolume(((GameEngine) engine).getLevel() + trailLength);
    }

    void showFinalHint() {
        popupLabel.x1().k(k4.b0_2.k(0.4f));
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
        // Records whether the press began on any cell. touchUp answers only in that case, even if
        // the release lands on a different cell.
        touchedCell = false;
        g4.k_2 pt = new g4.k_2(x, getHeight() - y);
        for (int i = 0; i < cells.size(); i++) {
            ArrayList<HexButton> row = cells.get(i);
            for (int j = 0; j < row.size(); j++) {
                HexButton cell = row.get(j);
                g4.j_2 bounds = new g4.j_2(cell.P(), cell.R(), cell.O(), cell.A());
                if (bounds.b(pt)) {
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

        g4.k_2 pt = new g4.k_2(x, getHeight() - y);
        for (int i = 0; i < cells.size(); i++) {
            ArrayList<HexButton> row = cells.get(i);
            for (int j = 0; j < row.size(); j++) {
                HexButton cell = row.get(j);
                g4.j_2 bounds = new g4.j_2(cell.P(), cell.R(), cell.O(), cell.A());
                if (bounds.b(pt)) onCellTapped(cell);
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

        getSkin().a(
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

        getSkin().a(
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

        getSkin().a(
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

        getSkin().a(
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

        // The green texture is half as tall as the white one. Each is filled with a single colour
        // and sized to fit wherever it is used.
        n_2 greenPixmap = new n_2(
                AppConstants.baseScale,
                AppConstants.debugFlags / 2,
                n_2.c_2.RGB565
        );

        greenPixmap.R(n_2.a_2.None);
        greenPixmap.M(157 / 255.0f, 207 / 255.0f, 47 / 255.0f, 1.0f);
        greenPixmap.n(0, 0, AppConstants.baseScale, AppConstants.debugFlags / 2);
        engine.registerTexture(
                "GreenLayer",
                new d4.p_2(greenPixmap)
        );

        n_2 whitePixmap = new n_2(
                AppConstants.baseScale,
                AppConstants.debugFlags,
                n_2.c_2.RGB565
        );

        whitePixmap.R(n_2.a_2.None);
        whitePixmap.z(ColorPalette.white());
        whitePixmap.n(0, 0, AppConstants.baseScale, AppConstants.debugFlags);
        engine.registerTexture(
                "whiteLayer",
                new d4.p_2(whitePixmap)
        );
    }

    @Override
    public void initScene() {
        super.initScene();
        startedFlag = 1;
        SharedPreferences prefs = ((AlrilinApplication) context.getApplicationContext()).getPreferences();
        if (prefs.getInt("tutorialTrail", 0) == 0) {
            tutorialMode = true;
        }
        // forceTutorialTrail starts the tutorial once and is cleared straight away, so later
        // visits depend on tutorialTrail alone.
        if (prefs.getInt("forceTutorialTrail", 0) == 1) {
            tutorialMode = true;
            prefs.edit().putInt("forceTutorialTrail", 0).commit();
        }
        tutorialStep = 0;
        // The session starts one level below initialLevel, and initial levels 1–3 start at 1. So 2
        // → 1, 4 → 3 and 7 → 6. An initialLevel of 0 also gives 1.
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
        // Kept so that the tutorial, which forces level 1, can hand back the real level when it
        // finishes.
        savedLevel = level;

        arrowTemplate = new g_2(engine.loadSprite("trail/recArrow.png"));
        engine.showLabel(arrowTemplate, "trail/recArrow.png");
        gridCellTemplate = new g_2(engine.loadSprite("trail/trailGrid.png"));
        engine.showLabel(gridCellTemplate, "trail/trailGrid.png");

        questionLabel = new g_2(getTextTexture("trailQuestion"));
        questionLabel.w0(screenWidth * 0.5f - questionLabel.O() / 2.0f, screenHeight * 0.885f - questionLabel.A());
        questionLabel.y().d = 0.0f;
        prepareActor(questionLabel);
        addActor(questionLabel);

        grassBackground = new g_2(engine.loadSprite("trail/grassCity.png"));
        engine.showLabel(grassBackground, "trail/grassCity.png");
        grassBackground.x0(screenWidth * 0.5f, screenHeight * 0.62f, 1);
        // Devices where not_tablet is false get the grass slightly lower on screen.
        if (!context.getResources().getBoolean(com.lordenex.mindpal.R.bool.not_tablet)) {
            grassBackground.x0(screenWidth * 0.5f, screenHeight * 0.6f, 1);
        }

        g_2 greenLayer = new g_2(engine.getAsset("GreenLayer"));
        greenLayer.w0(0.0f, 0.0f);
        greenLayer.D0(screenWidth, grassBackground.S(1) - grassBackground.A() * 0.48f);
        // Both are inserted at stage index 0. The green layer goes in second and so sits behind
        // the grass picture. Its top is 0.48 grass heights below the grass centre.
        getStage().U0(0, grassBackground);
        getStage().U0(0, greenLayer);
        playParkSound();
    }

    public void generateTrail() {
        // The tutorial always plays level 1; savedLevel keeps the real level until the tutorial
        // ends.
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

        // trailLength counts arrows, not cells walked. Each two-move arrow adds one extra move and
        // each three-move arrow adds two. Level 6 (6 arrows, one of each kind) therefore walks 6 +
        // 1 + 2 = 9 moves.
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

        // Level 1 starts in row 2–4 and column 1–4. Other levels may start on any cell of the 5 by
        // 5 grid.
        if (level == 1) {
            startRow = RandomUtil.nextInt(3) + 2;
            startCol = RandomUtil.nextInt(4) + 1;
            if (tutorialMode) {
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

        for (int i = 0; i < twoStepCount; i++) {
            int idx = RandomUtil.nextInt(trailLength);
            while (containsValue(idx, twoStepIndices)) {
                idx = RandomUtil.nextInt(trailLength);
            }
            twoStepIndices.add(idx);
        }

        // Three-move positions must differ from every two-move position and from each other. So
        // twoStepCount + threeStepCount must not exceed trailLength, or this loop never ends. The
        // largest case, level 13, needs at most 3 + 3 = 6 of 10.
        for (int i = 0; i < threeStepCount; i++) {
            int idx = RandomUtil.nextInt(trailLength);
            while (containsValue(idx, twoStepIndices) || containsValue(idx, threeStepIndices)) {
                idx = RandomUtil.nextInt(trailLength);
            }
            threeStepIndices.add(idx);
        }

        // prevDir carries the last move of the previous segment into dir1. The next single-move
        // roll then repeats, reverses or turns relative to where the walk actually went.
        int prevDir = -1;
        for (int step = 0; step < trailLength; step++) {
            boolean placed = false;
            int dir1 = prevDir;
            int newDir = -1;

            // Each pass either places one whole segment or retries. A single move retries with a
            // fresh random direction until canMove accepts it. Multi-move segments always land on
            // the first pass, because each of their moves loops until it fits.
            while (!placed) {
                // Moves under one arrow alternate between the column axis (3/4) and the row axis
                // (1/2), so two consecutive moves in a segment are never on the same axis.
                // layoutTrailArrows relies on this. Its sprite table covers only the eight
                // perpendicular pairs, and a three-move segment's third move is either the same as
                // its first or the opposite.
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
                    // Rolls up to 30 repeat the previous direction, rolls up to 60 reverse it, and
                    // anything higher turns 90 degrees. The first segment has no previous
                    // direction, so it may take any of the four.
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
                        // The fixed tutorial directions replace the random pick only after canMove
                        // approved that pick, so they are never bounds-checked themselves. They
                        // stay on the grid only because the tutorial start cells are fixed too.
                        // First tutorial: start row 3, col 3, then moves 4, 2, 4 end at row 2, col
                        // 1. Second: start row 1, col 2, then moves 1, 1, 3 end at row 3, col 3.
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
            prevDir = dir1;
        }

        // The goal is wherever the simulated walk ended. currentRow and currentCol are left there,
        // so the visible walk must reset them to the start first.
        goalRow = currentRow;
        goalCol = currentCol;
        validateTrailIds();
    }

    // 1: row up, 2: row down, 3: column right, 4: column left
    public void applyMove(int dir) {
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
     * Walks one move per call and re-schedules itself through the walker's actions until every
     * segment is used, then checks the tapped cell. trailIndex and moveCount5 must be 0 when the
     * walk begins. Only generateTrail resets them, so each generated trail can be walked once.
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
        // Receives the move before the row or column changes.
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

        // moveCount5 points at the move inside the current segment. A two-move segment advances
        // trailIndex after its second move, a three-move one after its third. For segments [3],
        // [1,4], (trailIndex, moveCount5) goes (0,0) → (1,0) → (1,1) → (2,0).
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
        // cells is indexed [row][col]; the move above must leave currentRow and currentCol within
        // 0..4 or this lookup throws.
        currentCell = cells.get(currentRow).get(currentCol);
        currentCell.onWalkerEnter();
        k4.n0_2 moveToPosition = k4.b0_2.r(currentCell.Q(1) - walker.O() / 2.0f,
                currentCell.S(1) - walker.A() / 2.0f, 0.08f);

        h0_2 delayAction = k4.b0_2.h(0.1f);
        j4.a_2 nextStep = new j4.a_2() {
            @Override
            public boolean a(float delta) {
                advanceWalker();
                return true;
            }
        };
        z0 movementSequence = k4.b0_2.O(moveToPosition, delayAction, nextStep);
        z0 singleStep = k4.b0_2.N(moveToPosition, nextStep);

        z0 runFinish;
        // After the last move the walker pauses 0.1 s and then checks the result, instead of
        // chaining another step.
        if (trailIndex == trails.size()) {
            runFinish = k4.b0_2.O(moveToPosition, delayAction, new j4.a_2() {
                @Override
                public boolean a(float delta) {
                    checkTrailResult();
                    return true;
                }
            });
        } else {
            runFinish = singleStep;
        }

        walker.k(runFinish);
    }

    @Override
    public void playPopSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop0.mp3", 0.8f);
    }

    /**
     * Row 0 is the bottom row: each later row sits one cell height higher, and row 0 gets the
     * bottom corner sprites. Direction 1 therefore moves the walker up the screen.
     */
    public void buildGrid() {
        float width = gridCols * gridCellTemplate.O();
        float height = gridRows * gridCellTemplate.A();

        float baseY = (grassBackground.S(1) - grassBackground.A() * 0.5f) * 0.8f;
        float startX = getWidth() * 0.5f - width * 0.5f + gridCellTemplate.O() * 0.5f;
        float startY = baseY - height * 0.5f - gridCellTemplate.A() * 0.5f;

        float activeX = startX;
        float activeY = startY;

        int row = 0;
        while (row < gridRows) {
            activeX = startX;
            ArrayList<g_2> backRow = new ArrayList<>();
            ArrayList<HexButton> row1 = new ArrayList<>();
            if (row >= 1) {
                activeY = (float) (activeY + gridCellTemplate.A() + 0.0);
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

                g_2 back = new g_2(engine.loadSprite(backSprite));
                engine.showLabel(back, backSprite);
                back.p0(d4.b_2.q("#8db61d"));
                back.x0(activeX, activeY, 1);
                back.u0(1);
                back.F0(j4.r_2.disabled);
                getStage().U0(2, back);
                HexButton cell = new HexButton();
                cell.U1().a = new m4.j_2(engine.loadSprite("trail/trailGrid.png"));
                cell.o1(true);
                engine.showLabel(cell, "trail/trailGrid.png");
                cell.p0(d4.b_2.q("#e2f3b4"));
                cell.x0(back.Q(1), back.S(1), 1);
                cell.u0(1);
                cell.row = row;
                cell.col = col;
                cell.screen = this;
                cell.F0(j4.r_2.disabled);
                addActor(cell);
                if (cell.row == startRow && cell.col == startCol) {
                    cell.isStart = true;
                }
                if (cell.row == goalRow && cell.col == goalCol) {
                    cell.isGoal = true;
                }
                // Cell and background are first placed at their final spot so their centre is
                // known. They are then dropped 0.8 screen heights below it and tweened back up
                // over 0.25 s.
                back.x0(activeX, activeY - getHeight() * 0.8f, 1);
                cell.x0(activeX, activeY - getHeight() * 0.8f, 1);
                backRow.add(back);
                row1.add(cell);
                j3.d_2 entry = j3.d_2.S(cell, 1, 0.25f)
                        .O(activeX - cell.O() / 2.0f, activeY - cell.A() / 2.0f)
                        .G(j3.h_2.f);
                j3.d_2 backEntry = j3.d_2.S(back, 1, 0.25f)
                        .O(activeX - back.O() / 2.0f, activeY - back.A() / 2.0f)
                        .G(j3.h_2.f);
                entry.y(tweens);
                backEntry.y(tweens);

                activeX = (float) (activeX + gridCellTemplate.O() + 0.0);
                col++;
            }

            cellBackgrounds.add(backRow);
            cells.add(row1);
            row++;
        }

        // The walker appears only after the 0.25 s entry tweens have finished.
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                highlightNextCell();
            }
        }, 0.6f);
    }

    public void hideQuestion() {
        questionLabel.k(k4.b0_2.j(0.2f));
    }

    /**
     * Arrow buttons have their actions and tweens stopped and are detached before the trail is
     * replaced, so pending arrow callbacks such as onTrailReady do not run for the old trail.
     */
    public void resetAndRetry() {
        selectedIndex = -1;
        for (int i1 = 0; i1 < arrows.size(); i1++) {
            h_2 arrow = arrows.get(i1);
            arrow.n();
            tweens.c(arrow);
            arrow.f0();
        }
        walker.k(k4.b0_2.N(k4.b0_2.K(0.0f, 0.0f, 0.3f), new j4.a_2() {
            @Override
            public boolean a(float delta) {
                removeWalker();
                return true;
            }
        }));
        // The flags are cleared here because buildGrid does not run again. markCellsUntouched sets
        // isStart and isGoal for the new trail 0.4 s later and brings in a new walker.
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
        return RandomUtil.nextInt(4) + 1;
    }

    public int randomFourOrThree() {
        return RandomUtil.nextInt(2) == 0 ? 4 : 3;
    }

    int randomOneOrTwo() {
        return RandomUtil.nextInt(2) == 0 ? 1 : 2;
    }

    public void onStepTaken(int step) {
    }

    public void layoutTrailArrows() {
        int count = trails.size();
        float horizontalGap = arrowTemplate.O() * 0.06f;
        float countF = count;
        float rowWidth = arrowTemplate.O() * countF;
        float gapWidth = (count - 1) * horizontalGap;
        float totalWidth = rowWidth + gapWidth;
        float totalHeight = countF * arrowTemplate.A() + gapWidth;
        // Six or more arrows use two rows of at most five, so the block width is fixed at five
        // arrows and four gaps.
        if (count >= 6) {
            totalWidth = 4.0f * horizontalGap + arrowTemplate.O() * 5.0f;
            totalHeight = arrowTemplate.A() * 2.0f + horizontalGap;
        }

        // Order numbers are drawn only when there are four arrows or fewer; five arrows share one
        // row without numbers.
        boolean singleRow = count <= 4;
        float currentY = grassBackground.S(1) + grassBackground.A() * 0.28f;
        if (!context.getResources().getBoolean(com.lordenex.mindpal.R.bool.not_tablet)) {
            currentY = grassBackground.S(1) + grassBackground.A() * 0.2f;
        }
        float baseX = getWidth() * 0.5f - totalWidth * 0.5f + arrowTemplate.O() * 0.5f;
        float twoRowY = totalHeight * 0.5f + currentY - arrowTemplate.A() * 0.5f;
        // With two rows, the first row is raised by half the block height minus half an arrow, so
        // the pair of rows is centred on the single-row position.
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

            e4.k_2 sprite = null;
            // Unturned, the base sprite points toward direction 3 for a single move, and shows 1
            // then 3 for two moves. y0(-rotation) turns clockwise, so direction 1 uses 270 and
            // ends pointing up. Turns to the left are mirrors of turns to the right, flipped with
            // scale -1.
            if (steps.size() == 1) {
                spritePath = "trail/trailRight.png";
                sprite = engine.loadSprite("trail/trailRight.png");
                sprite.F(sprite.w() / 2.0f, sprite.r() / 2.0f);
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
                sprite.F(sprite.w() / 2.0f, sprite.r() / 2.0f);
                int dir1 = steps.get(0);
                int dir2 = steps.get(1);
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
                // The third move lies on the first move's axis. If it goes back against the first
                // move the arrow is drawn as up-right-down, otherwise as up-right-up.
                if ((dir1 == 1 && dir3 == 2) || (dir1 == 2 && dir3 == 1) ||
                        (dir1 == 3 && dir3 == 4) || (dir1 == 4 && dir3 == 3)) {
                    spritePath = "trail/trailUpRightDown.png";
                } else {
                    spritePath = "trail/trailUpRightUp.png";
                }
                sprite = engine.loadSprite(spritePath);
                sprite.F(sprite.w() / 2.0f, sprite.r() / 2.0f);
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

            arrowTemplate.A();
            h_2 button = new h_2(new h_2.a_2());
            button.o1(true);
            button.U1().a = new m4.j_2(engine.loadSprite("trail/recArrow.png"));
            engine.showLabel(button, "trail/recArrow.png");
            button.u0(1);
            button.p0(ColorPalette.rgb(3.0f, 103.0f, 173.0f));
            button.x0(currentX, currentY, 1);

            g_2 arrow = new g_2(sprite);
            engine.showLabel(arrow, spritePath);
            arrow.u0(1);
            arrow.y0(-rotation);
            arrow.B0(scale);
            arrow.s0("kTagArrow");
            button.S0(arrow);
            arrow.x0(button.O() * 0.5f, button.A() * 0.5f, 1);
            button.z0(0.0f);
            addActor(button);

            if (singleRow) {
                String numberText = String.format(Locale.ENGLISH, "%d", i + 1);
                l4.d_2<l4.j_2> label = new l4.d_2<>(new l4.j_2(numberText, getStyle("trailNumberFontStyle")));
                label.o1(true);
                label.u0(1);
                ((l4.j_2) label.x1()).p0(button.y());
                label.z0(0.5f);
                label.C0(0.48f);
                label.x0(button.O() * 0.5f, button.A() * 1.3f, 1);
                label.s0("kTagNumber");
                button.S0(label);
            }

            arrows.add(button);

            j3.d_2 entry = j3.d_2.S(button, 1, 0.2f)
                    .O(currentX, currentY)
                    .G(j3.h_2.f);
            j3.d_2 fadeIn = j3.d_2.S(button, 3, 0.2f).N(1.0f);
            j3.d_2 fadeIn2 = j3.d_2.S(button, 3, 0.2f).N(1.0f);
            j3.c_2 sequence = j3.c_2.F().I(entry).I(fadeIn);

            j3.c_2.G()
                    .I(j3.d_2.S(button, -1, stagger))
                    .H(sequence);
            j3.c_2.G()
                    .I(j3.d_2.S(button, -1, stagger))
                    .I(fadeIn2);
            j3.c_2.G()
                    .I(j3.d_2.S(getStage(), -1, stagger))
                    .I(j3.d_2.F(new j3.f_2() {
                        @Override
                        public void a(int type, j3.a_2<?> source) {
                            playBoardPopSound();
                        }
                    }));

            j3.d_2 scaleUp = j3.d_2.S(button, 2, 0.14f).O(1.15f, 1.15f).G(j3.h_2.f);
            j3.d_2 scaleDown = j3.d_2.S(button, 2, 0.07f).O(0.85f, 0.85f);
            j3.d_2 scaleReset = j3.d_2.S(button, 2, 0.1f).O(1.0f, 1.0f).G(j3.h_2.f);
            j3.d_2 pulse = j3.d_2.F(new j3.f_2() {
                @Override
                public void a(int type, j3.a_2<?> source) {
                    animateCursor();
                }
            });

            j3.c_2 pulseSeq = j3.c_2.G()
                    .I(j3.d_2.S(button, -1, stagger))
                    .I(scaleUp)
                    .I(scaleDown)
                    .I(scaleReset);

            // Only the last arrow's pulse re-enables input, so taps are ignored until every arrow
            // has appeared. In the tutorial, showHandCursor makes that call instead.
            if (i == trails.size() - 1) {
                pulseSeq = j3.c_2.G()
                        .I(j3.d_2.S(button, -1, stagger))
                        .I(scaleUp)
                        .I(scaleDown)
                        .I(scaleReset)
                        .I(j3.d_2.F(new j3.f_2() {
                            @Override
                            public void a(int type, j3.a_2<?> source) {
                                onTrailReady();
                            }
                        }));

                if (tutorialMode) {
                    pulseSeq = j3.c_2.G()
                            .I(j3.d_2.S(button, -1, stagger))
                            .I(scaleUp)
                            .I(scaleDown)
                            .I(scaleReset);
                }
            }

            pulseSeq.y(tweens);

            // Each arrow starts 0.1 s after the previous one.
            stagger = (float) (stagger + 0.1);

            // a sixth arrow starts the second row
            if (i == 4) {
                currentY -= arrowTemplate.A() + horizontalGap;
                currentX = baseX;
            } else {
                currentX += arrowTemplate.O() + horizontalGap;
            }
        }
    }

}
