/*
 * A swipe game screen scrolls a column of leaves in one of four directions and scores swipes
 * against a target direction that alternates by phase. updateLayout builds the overlays and turns
 * on tutorial (compact) mode when engine.isPaused(); onShow then calls startRound, which picks the
 * first directions and spawns the leaves, and act scrolls them each frame through updateArrows.
 * touchDown, touchDragged and touchUp turn a drag into a direction code, handleSwipe checks it
 * against targetDirection, and onCorrect or onWrong then call nextTurn to draw the next phase,
 * axis mode and directions. In compact mode, popups and delayed swipe hints (pendingTask,
 * actionQueue) pause and resume each round through restartRound, and the tutorial ends after three
 * completed rounds.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.Assets.AssetPaths;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import com.badlogic.gdx.graphics.Color;

import app.cube.EchoLeaf;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.font.FontManager;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;

import app.host.GameHost;

import com.badlogic.gdx.math.Vector2;

import app.popup.FlowOnboardingPopup;

import com.badlogic.gdx.scenes.scene2d.Action;

import app.screens.PuzzleScreen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import app.ui.PauseScreen;

import app.utils.RandomUtil;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Takes touch input directly; the key, mouse and scroll callbacks ignore their events, and every
 * callback returns false, so no event is consumed.
 */
public class FlowTutorialScreen extends PuzzleScreen implements InputProcessor {

    /**
     * Compact-mode resets always stop and clear this timer together with cancelling pendingTask;
     * dispose stops it.
     */
    Timer actionQueue;
    // Modes and states.
    public int phase;
    private final int stateOn = 1;
    private final int stateOff = 0;

    /**
     * Seconds before the swipe hint appears after restartRound or after a correct swipe in compact
     * mode.
     */
    private final float tickDelay = 3;

    /**
     * Direction the leaves scroll in updateArrows and the swipe target in phase 2; codes as in
     * randomDirection.
     */
    int currentDirection;
    /**
     * Second direction; in fixed-axis mode it equals currentDirection, in combined mode it always
     * differs, and it is the target in phase 1.
     */
    public int nextDirection;
    /**
     * The swipe direction handleSwipe accepts as correct; set from currentDirection or
     * nextDirection at the end of each nextTurn.
     */
    int targetDirection;

    /**
     * Turns left before nextTurn toggles phase between 1 and 2.
     */
    int phaseTimer;
    /**
     * Turns left before nextTurn toggles axisMode.
     */
    int axisTimer;
    /**
     * 0 is fixed axis (both directions equal), 1 is combined axis (the two directions differ).
     */
    int axisMode;
    /**
     * Direction code classified during the current drag, 0 while no drag has qualified yet.
     */
    int swipeDirection;

    /**
     * Gate for handleSwipe; each accepted swipe clears it, so a new turn needs enableInput,
     * allowInput or restartRound to open it again.
     */
    boolean inputEnabled;
    /**
     * While true, updateArrows leaves the leaves still; set by updateLayout and onPause, cleared
     * only by enableInput.
     */
    boolean paused;
    /**
     * Distance in pixels each leaf moves this frame.
     */
    private float frameStep;

    /**
     * Created in updateLayout, so updateArrows and spawnArrows rely on updateLayout having run
     * first.
     */
    ArrayList<EchoLeaf> arrows;
    /**
     * Every currentDirection chosen is appended here; hasRepeatingTail reads its end to stop long
     * runs of one direction.
     */
    ArrayList<Integer> directionHistory;

    /**
     * Starts at 1 in updateLayout; starting from a streak of 0, the fourth correct swipe in a row
     * raises it by one.
     */
    int scoreMultiplier;
    private Vector2 swipeVector;
    private Vector2 touchStart;

    /**
     * A drag counts for one axis only when it is more than twice as long along that axis; dx 60
     * with dy 150 gives up or down, dx 80 with dy 150 gives nothing.
     */
    int swipeRatio = 2; // Swipe direction validation
    /**
     * updateLayout replaces this with a tenth of the screen width, e.g. 108 pixels on a 1080-wide
     * screen.
     */
    int swipeThreshold = 70; // Swipe magnitude

    /**
     * maxSpeed set here is later scaled in updateLayout.
     */
    public FlowTutorialScreen(Context context, PauseScreen parent, int level) {
        super(context, parent, level);
        actionQueue = new Timer();
        maxSpeed = 285;
    }

    /**
     * After 0.7 s on the host timer, force-pauses the host and shows the onboarding popup for the
     * given step (0 from startRound, 1 from nextTurn). It needs the font and popup textures that
     * loadAssets loads only when engine.isPaused(), the same condition that makes updateLayout set
     * compact mode, which is the only mode that calls this.
     */
    private void showPopup(final int direction) {
        wrapDelayed(host.gameTimer, new Task() {
            @Override
            public void run() {
                host.forcePaused(true);
                Window.WindowStyle cfg = new Window.WindowStyle();
                cfg.titleFont = getSkin().get("matchParsSymbolFont", BitmapFont.class);
                cfg.background = new TextureRegionDrawable(engine.createSprite("flow/onboarding/poppBackground.png", 1.2f));
                FlowOnboardingPopup popup = new FlowOnboardingPopup(FlowTutorialScreen.this, cfg, 1.2f);
                popup.getStyle().stageBackground = new TextureRegionDrawable(engine.loadSprite("flow/onboarding/popup_stage_bg.png"));
                engine.drawLabel(popup, "flow/onboarding/poppBackground.png", 1.2f);
                // Align value 1 is centre, so the popup's centre sits at the screen centre.
                popup.setPosition(screenWidth / 2, screenHeight / 2, 1);
                popup.showFlowPopup(direction);
                popup.getColor().a = 0;
                engine.getAssets().addActor(popup);
                popup.addTo(engine.getAssets(), Actions.delay(0.3f));
            }
        }, 0.7f);
    }

    /**
     * Base scroll speed in pixels per second: 285 from the constructor, then scaled by scaleSmall
     * in updateLayout.
     */
    private float maxSpeed;
    @Override
    public void updateArrows() {
        super.updateArrows();
        if (host.isPaused() || paused)
            return;

        // Delta is capped at 1/60 s so a slow frame cannot jump the leaves; at speed 285 a step is
        // at most about 4.75 pixels.
        frameStep = maxSpeed * Math.min(Gdx.graphics.getDeltaTime(), 0.016666668f);

        if (arrows.size() == 0)
            return;
        for (int i = 0; i < arrows.size(); i++) {
            EchoLeaf board = arrows.get(i);
            // Left: once a leaf is more than 1.15 leaf heights past the left edge, it reappears at
            // the right edge.
            if (currentDirection == 4) {
                if (board.getX() < (-greenLeaf.getHeight() * 1.15f)) {
                    board.setPosition(screenWidth, board.getY());
                } else board.setPosition(board.getX() - frameStep, board.getY());
            } else if (currentDirection == 3) {
                // Right: past the right edge it restarts one own width left of the screen.
                if (board.getX() > screenWidth) {
                    board.setPosition(-board.getWidth(), board.getY());
                } else board.setPosition(board.getX() + frameStep, board.getY());
            } else if (currentDirection == 1) {
                // Up: past the top edge it restarts 1.15 leaf heights below the bottom.
                if (board.getY() > screenHeight) {
                    board.setPosition(board.getX(), -greenLeaf.getHeight() * 1.15f);
                } else board.setPosition(board.getX(), board.getY() + frameStep);
            } else if (currentDirection == 2) {
                // Down: below the bottom margin it restarts at the top edge.
                if (board.getY() < (-greenLeaf.getHeight() * 1.15f)) {
                    board.setPosition(board.getX(), screenHeight);
                } else board.setPosition(board.getX(), board.getY() - frameStep);
            }
        }
    }

    /**
     * Highlights the box for the active phase and dims the other: phase 2 lights the bottom box
     * orange with the white "moving" label, and phase 1 lights the top box green with the white
     * "pointing" label. Any other phase value leaves them as they are. Label textures come from
     * the keys registered in loadAssets.
     */
    void updateLabels() {
        if(phase == 2) {
            topBox.setColor(ColorPalette.getBlack());
            topBox.getColor().a = 0.47f;
            topLabel.getStyle().imageUp =  new TextureRegionDrawable(new Sprite(getTexture("blackPointLbl")));
            topLabel.getColor().a = 0.8f;
            bottomBox.setColor(Color.valueOf("#F9A500"));
            bottomBox.getColor().a = 1;
            bottomLabel.getStyle().imageUp = new TextureRegionDrawable(new Sprite(getTexture("whiteMoveLbl")));
            bottomLabel.getColor().a = 1;
        } else if(phase == 1) {
            bottomBox.setColor(ColorPalette.getBlack());
            bottomBox.getColor().a = 0.47f;
            bottomLabel.getStyle().imageUp =  new TextureRegionDrawable(new Sprite(getTexture("blackMoveLbl")));
            bottomLabel.getColor().a = 0.8f;
            topBox.setColor(Color.valueOf("#15B208"));
            topBox.getColor().a = 1;
            topLabel.getStyle().imageUp = new TextureRegionDrawable(new Sprite(getTexture("whitePointLbl")));
            topLabel.getColor().a = 1;
        }
    }

    // Screen

    @Override
    public void loadAssets() {
        // Onboarding textures and the popup font are loaded only when engine.isPaused(), matching
        // the check updateLayout uses to turn on compact mode.
        super.loadAssets();

        // Load sounds.
        SoundManager.getInstance().loadSounds(classId,
                "soundFX/correct6.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3");
        SoundManager.getInstance().loadMusic(classId, "soundFX/water.mp3");

        loadTiledMap("flow/" + engine.getSettings().theme);

        loadAsset("controllerImages/g_scoreBack.png");
        if (engine.isPaused()) {
            loadAsset("flow/onboarding/poppBackground.png");
            loadAsset("flow/onboarding/popup_stage_bg.png");
            // Registered under the name showPopup reads for the popup title font.
            getSkin().add("matchParsSymbolFont", FontManager.getInstance().getGameLabelBoldFont(-3, 0.9f));
            loadAsset("flow/onboarding/swipeleft.png");
            loadAsset("flow/onboarding/swipeup.png");
            loadAsset("flow/onboarding/popSwipeUp.png");
            loadAsset("flow/onboarding/swipedown.png");
            loadAsset("flow/onboarding/popSwipeRight.png");
            loadAsset("flow/onboarding/swiperight.png");
            loadAsset("flow/onboarding/popFlowOrange.png");
            loadAsset("flow/onboarding/popFlowStroke.png");
            loadAsset("flow/onboarding/popFlowLeafOrange.png");
            loadAsset("flow/onboarding/popFlowLeafGreen.png");
            loadAsset("flow/onboarding/popFlowGreen.png");
            loadAsset("flow/onboarding/flowGradient.png");
            loadAsset("flow/onboarding/flowBoardOrange.png");
            loadAsset("flow/onboarding/flowBoardGreen.png");
            loadAsset(AssetPaths.pausePopupWhiteWideBtnAlias);
            loadAsset(AssetPaths.pausePopupWhiteWideBtnPressedAlias);
            addStyle("continueBtn", TextRenderer.getInstance().renderText(context.getString(R.string.continue_w), -2, 0.9f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));
        }


        // Black labels at size 1.1 for the dimmed box and white ones at 0.99 for the lit box;
        // updateLabels and updateLayout read them by these keys.
        addStyle("blackMoveLbl", TextRenderer.getInstance().renderText(context.getString(R.string.moving), -2, 1.1f, ContextCompat.getColor(context, R.color.colorBlack), "gameLabelBoldStyle"));
        addStyle("blackPointLbl", TextRenderer.getInstance().renderText(context.getString(R.string.pointing), -2, 1.1f, ContextCompat.getColor(context, R.color.colorBlack), "gameLabelBoldStyle"));
        addStyle("whiteMoveLbl", TextRenderer.getInstance().renderText(context.getString(R.string.moving), -2, 0.99f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));
        addStyle("whitePointLbl", TextRenderer.getInstance().renderText(context.getString(R.string.pointing), -2, 0.99f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));

    }

    /**
     * Resumes scrolling, opens input and refreshes the labels for the current phase.
     */
    void enableInput() {
        paused = false;
        inputEnabled = true;
        updateLabels();
    }

    /**
     * Builds seven leaves in a column from 90% of the screen height downward, 15% of the height
     * apart, so the seventh sits at 0. They alternate between a random x in the left part and the
     * same offset plus 60% of the width; the first side is random. Each leaf is pushed one screen
     * back against currentDirection and tweened into place.
     */
    void spawnArrows() {
        // If m starts at 1, the first leaf stays on the left and the second is shifted right, and
        // so on in turn.
        int m = RandomUtil.nextInt(2) == 0 ? 1 : 0;
        float yOffset = screenHeight * 0.9f;
        for(int ii = 0; ii< 7; ii++) {
            float xOffset = randomOffsetX();

            if (m == 1) {
                m = 0;
            } else {
                xOffset += (screenWidth * 0.6f);
                m = 1;
            }

            final EchoLeaf arrow = new EchoLeaf(FlowTutorialScreen.this);
            arrow.increaseTransparency = 1;
            arrow.direction = currentDirection;
            // In compact mode the leaves carry nextDirection rather than the scrolling direction.
            if(isCompact)
                arrow.direction = nextDirection;
            arrows.add(arrow);
            arrow.createLeaf();
            arrow.setPosition(xOffset - arrow.getWidth() / 2, yOffset - arrow.getHeight() / 2);
            // Index 0 puts the leaf behind every other actor, so boxes, labels and hints draw over
            // it.
            getRoot().addActorAt(0, arrow);
            yOffset -= randomSpacing();

            // Animate arrow progress
            PointF pt = new PointF(arrow.getX(), arrow.getY());
            float sx = arrow.getScaleX();
            float sy = arrow.getScaleY();

            // Moving up means starting a screen lower, so the entry tween slides the leaf in along
            // the same way it then scrolls.
            if (currentDirection == 1) {
                arrow.setPosition(arrow.getX(), arrow.getY() - screenHeight);
            } else if (currentDirection == 2) {
                arrow.setPosition(arrow.getX(), arrow.getY() + screenHeight);
            } else if (currentDirection == 4) {
                arrow.setPosition(arrow.getX() + screenWidth, arrow.getY());
            } else if (currentDirection == 3) {
                arrow.setPosition(arrow.getX() - screenWidth, arrow.getY());
            }

            Tween move = Tween.to(arrow, 1, 0.5f).target(pt.x, pt.y).ease(TweenEquations.easeInOutCubic);
            Tween scale = Tween.to(arrow, 2, 0.5f).target(sx, sy);

            // The sequence runs the 0.5 s eased move, then calls showEcho once the leaf has
            // arrived.
            Timeline seq = Timeline.createSequence();
            seq.push(move);
            Tween echo = Tween.call(new TweenCallback(){
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    arrow.showEcho();
                }
            });
            seq.push(echo).start(tweens);
        }
        // Normal mode opens input 0.42 s after spawning, which also starts scrolling; compact mode
        // waits for the popup to close and restartRound.
        if(!isCompact){
            wrapDelayed(host.gameTimer, new Task() {
                @Override
                public void run() {
                    enableInput();
                }
            }, 0.42f);}
    }

    /**
     * True when the last three entries are equal and the list has at least four entries; [2,1,1,1]
     * gives true, [1,2,1,1] false, [1,1,1] false because it is too short.
     */
    boolean hasRepeatingTail(ArrayList<Integer> lst) {
        if (lst.size() < 4)
            return false;

        int target = lst.get(lst.size() - 1).intValue();

        int i;
        boolean res = true;
        for (i = lst.size() - 1; i >= (lst.size() - 3); i--) {
            if (target != lst.get(i).intValue()) {
                res = false;
            }
        }

        return res;
    }

    // Phases
    @Override
    public void configureByLevel() {
        super.configureByLevel();
        // Outside compact mode the background fades to alpha 0.08 over 0.2 s.
        if(!isCompact && background != null)
            background.addAction(Actions.alpha(0.08f, 0.2f));
    }

    /**
     * Advances one turn. It counts down the phase and axis timers and toggles them at zero, picks
     * the next directions under the repeat guard, records currentDirection, sets the target from
     * the phase, and animates every leaf. In compact mode each phase switch counts a completed
     * round, and three rounds end the tutorial before any direction is picked.
     */
    void nextTurn() {

        boolean nextPhaseCompact = false;
        if (phaseTimer > 0) {
            phaseTimer--;
        } else {
            // Toggle between Move and Pointing phases
            if (phase == 1) {
                phase = 2;
                // Entering phase 2 draws 3 + nextInt(3) further turns; a draw of 2 gives 5.
                phaseTimer = 3 + RandomUtil.nextInt(3);
            } else {
                phase = 1;
                phaseTimer = 4 + RandomUtil.nextInt(5);
            }
            // Compact rounds last two more turns each, and the flow board is swapped to the new
            // phase's colour through hideFlowBoard.
            if(isCompact) {
                completedRounds++;
                phaseTimer = 2;
                hideFlowBoard();


                // Before the second step of onboarding, input stops, the board and background
                // vanish, any queued hint is cancelled, and popup 1 is shown; restartRound resumes
                // afterwards.
                if(phase == 2 && completedRounds < 3){
                nextPhaseCompact = true;
                inputEnabled = false;
                flowBoard.setVisible(false);
                background.getColor().a = 0;
                if(swipeHint!=null) swipeHint.remove();
                if(pendingTask != null){
                    pendingTask.cancel();
                }
                if(actionQueue != null){
                    actionQueue.stop();
                    actionQueue.clear();
                }
                showPopup(1);}
            }
        }

        // The third completed round ends the tutorial: input stays off, the overlay is dismissed
        // and the engine is started, with no new directions drawn.
        if(completedRounds == 3)
        {
            inputEnabled = false;
            dismissTutorialOverlay();
            engine.onStart();
            return;
        }

        if (axisTimer > 0) {
            axisTimer--;
        } else {
            // Toggle between fixed and combined axis mode
            if (axisMode == 0) {
                axisMode = 1;
                // Combined mode lasts 2 + nextInt(3) further turns, fixed mode 1 + nextInt(2).
                axisTimer = 2 + RandomUtil.nextInt(3);
            } else {
                axisMode = 0;
                axisTimer = 1 + RandomUtil.nextInt(2);
            }
            // Compact mode always stays in combined mode.
            if (isCompact) {
                axisMode = 1;
                axisTimer = 2;

            }
        }

        // Current and next directions.
        int newDir = randomDirection();
        if (axisMode == 0) {
            // Fixed Axis mode.
            currentDirection = newDir;
            nextDirection = newDir;

            // After three equal directions in a row, currentDirection is redrawn until it differs
            // from them, and nextDirection follows it to keep the axis fixed.
            if (hasRepeatingTail(directionHistory)) {
                int king = directionHistory.get(directionHistory.size() - 1).intValue();
                while (currentDirection == king) {
                    currentDirection = randomDirection();
                }

                nextDirection = currentDirection;
            }
        } else if (axisMode == 1) {
            // Combined axis mode.
            if (isCompact) {
                while (newDir == currentDirection) {
                    newDir = randomDirection();
                }
            }
            currentDirection = newDir;
            nextDirection = randomDirection();
            while (nextDirection == currentDirection) {
                nextDirection = randomDirection();
            }

            // The repeat guard can move currentDirection onto nextDirection, so nextDirection is
            // redrawn after it.
            if (hasRepeatingTail(directionHistory)) {
                int target = directionHistory.get(directionHistory.size() - 1).intValue();
                while (currentDirection == target) {
                    currentDirection = randomDirection();
                }

                // Determine the alternate direction.
                while (nextDirection == currentDirection) {
                    nextDirection = randomDirection();
                }
            }

        }
        // The step announced by popup 1 always uses leaves moving right with nextDirection up.
        if(nextPhaseCompact) {
            currentDirection = 3;
            nextDirection = 1;
        }

        // The chosen direction is recorded only after the guard, so the history holds the
        // directions actually used.
        directionHistory.add(Integer.valueOf(currentDirection));

        // Update target based on what phase we are.
        if (phase == 2) {
            targetDirection = currentDirection;
        } else {
            targetDirection = nextDirection;
        }

        // Trigger visual effects in arrows.
        for (int i = 0; i < arrows.size(); i++) {
            EchoLeaf board = arrows.get(i);
            board.showEcho();
            board.animateLeaf();
        }

        updateLabels();
    }

    // Directions: 1 up, 2 down, 3 right, 4 left.
    int randomDirection() {
        // Maps a draw of 0 to 3 onto codes 1 to 4; any other value falls back to 1.
        int val = RandomUtil.nextInt(4);
        if (val == 0) return 1;
        if (val == 1) return 2;
        if (val == 2) return 3;
        if (val == 3) return 4;
        return 1;
    }
    /**
     * A random percentage of the width; a draw of 25 on a 1080-wide screen gives 270 pixels.
     */
    float randomOffsetX() {
        int val = RandomUtil.nextInt(40);
        return (screenWidth * ((float) val / 100));
    }
    /**
     * Always returns 15% of the screen height, e.g. 360 pixels on a 2400-high screen, whatever
     * value is drawn.
     */
    float randomSpacing() {
        int val = RandomUtil.nextInt(3);
        return (screenHeight * 0.15f);
    }

    @Override
    public void dispose() {
        // The timer is stopped before the parent's teardown.
        if(actionQueue != null)
        actionQueue.stop();
        super.dispose();
    }

    @Override
    public void onShow() {
        startRound();
    }

    @Override
    public void onCorrect() {
        undoCount++;
        correctCount++;

        if(isCompact) {
            if(swipeHint!=null) {
                swipeHint.remove();
                swipeHint = null;
            }
           if(actionQueue != null) {


               actionQueue.stop();
               actionQueue.clear();
               if(pendingTask != null) pendingTask.cancel();
           }
        }

        if (streak == 3) {
            streak = 0;
            scoreMultiplier++;

            SoundManager2.getInstance().playBonus(classId);

            showNumberBubble(String.format(Locale.ENGLISH, "x%d", scoreMultiplier));
        } else {
            streak++;
            showResultIndicator(true);
            SoundManager2.getInstance().playCorrect(classId);
        }
        // 50 times the multiplier, e.g. 100 at x2.
        engine.setLives(50  * scoreMultiplier);
        ((GameHost)engine).setVolume(((GameHost)engine).getLevel()+1);
       if(isCompact){
           if(pendingTask != null) pendingTask.cancel();
           actionQueue.stop();
           actionQueue.clear();
          // Stored in pendingTask so a later reset or popup can cancel it before it fires.
          pendingTask= wrapDelayed(host.gameTimer, new Task() {
            @Override
            public void run() {
               showSwipeHint();
            }
        },tickDelay);
       }
        nextTurn();
    }

    /**
     * Only runs while the engine is running and input is open, and closes input so each turn takes
     * a single swipe. In compact mode a wrong swipe opens input again at once, and since onWrong
     * does not advance the turn there, the player retries the same target.
     */
    void handleSwipe(int direction) {

        if(engine.isRunning()) {
            if (!inputEnabled)
                return;
            inputEnabled = false;

            if (direction == targetDirection) {
                onCorrect();
                return;
            }

            onWrong();
            if(isCompact)
            inputEnabled = true;
        }
    }

    @Override
    public void onWrong() {
        hintCount++;
        wrongCount++;

        if (streak != 0) {
            streak--;
        }
        showResultIndicator(false);
        SoundManager2.getInstance().playWrong(classId);
        if(!isCompact)
            nextTurn();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }
    @Override
    public boolean keyUp(int keycode) {
        return false;
    }
    @Override
    public boolean keyTyped(char character) {
        return false;
    }
    public void allowInput() {
        inputEnabled = true;
    }

    /**
     * Places the hint at the start of its loop: centred at 35% of the width for right, 65% for
     * left, at the background's top edge for up, and 20% of the screen height above it for down.
     * Any other target leaves the position as it is.
     */
    void positionSwipeHint(){
        if(targetDirection == 3)
            swipeHint.setPosition(screenWidth * 0.35f, background.getHeight(), 1);
        if(targetDirection == 4)
            swipeHint.setPosition(screenWidth * 0.65f, background.getHeight(), 1);
        if(targetDirection == 2)
            swipeHint.setPosition(screenWidth * 0.5f, background.getHeight() + (screenHeight * 0.2f), 1);
        if(targetDirection == 1)
            swipeHint.setPosition(screenWidth * 0.5f, background.getHeight(), 1);
    }

    /**
     * The first round begins in phase 1 for 3 + nextInt(2) more turns with a fixed axis, so all
     * three directions match. Compact mode instead fixes right-moving leaves with up as the
     * target, closes input, clears hints and shows popup 0. Both paths record the first direction
     * and spawn the leaves.
     */
    public void startRound() {
        phase = 1;
        axisMode = 0;
        axisTimer = 1 + RandomUtil.nextInt(2);
        phaseTimer = 3 + RandomUtil.nextInt(2);
        int newDir = randomDirection();
        currentDirection = newDir;
        nextDirection = newDir;
        targetDirection = newDir;

        if(isCompact) {
            phase = 1;
            axisMode = 1;
            axisTimer = 2;
            phaseTimer = 2;
            currentDirection = 3;
            nextDirection = 1;
            targetDirection = 1;
        inputEnabled = false;
            if(swipeHint!=null)
            swipeHint.remove();
            if(actionQueue != null) {
                if (pendingTask != null) pendingTask.cancel();
                actionQueue.stop();
                actionQueue.clear();
            }
            showPopup(0);

        }


        directionHistory.add(Integer.valueOf(currentDirection));
        spawnArrows();
    }

    /**
     * While fewer than three rounds are complete, the board fades out over 0.3 s, then moves to
     * 70% of the background height while invisible, then showFlowBoard brings it back.
     */
    void hideFlowBoard() {
        if (completedRounds < 3) {
            SequenceAction hide = Actions.sequence(Actions.sequence(Actions.fadeOut(0.3f), Actions.moveTo(flowBoard.getX(), background.getHeight() * 0.7f - flowBoard.getHeight() / 2, 0.3f)), new Action() {
                @Override
                public boolean act(float delta) {
                    showFlowBoard();
                    return true;
                }
            });
            flowBoard.addAction(hide);
        }
    }

    /**
     * Counts compact-mode phase switches; nextTurn ends the tutorial when it reaches 3.
     */
    int completedRounds;
    /**
     * Runs when the onboarding popup closes. It brings the background to alpha 0.86, shows the
     * board, and reschedules the hint tickDelay seconds ahead. In phase 1 it goes through
     * enableInput, which also clears paused and refreshes labels; in phase 2 it only opens input.
     */
    public void restartRound(){
        background.addAction(Actions.alpha(0.86f, 0.3f));
        flowBoard.setVisible(true);
        if(pendingTask != null){
            pendingTask.cancel();
        }
        actionQueue.stop();
        actionQueue.clear();
        pendingTask = wrapDelayed(host.gameTimer, new Task() {
            @Override
            public void run() {
                showSwipeHint();
            }
        },tickDelay);
        if(phase == 1)
        enableInput();
        else inputEnabled = true;
    }

    // Overlay Layouts
    Image topBox;
    Image bottomBox;
    ImageButton topLabel;
    ImageButton bottomLabel;
    Image background;
    /**
     * Compact-mode board whose texture shows the current phase.
     */
    Image flowBoard;
    /**
     * Null whenever no hint is on screen.
     */
    Image swipeHint;
    /**
     * Kept invisible; its height sets the off-screen margin used when leaves wrap.
     */
    public Image greenLeaf;
    /**
     * The latest queued hint task, kept so it can be cancelled before it fires.
     */
    Task pendingTask;

    @Override
    public void onPause() {
        if(!isCompact && background != null)
            background.addAction(Actions.fadeOut(0.2f));
        paused = true;
    }

    /**
     * Replaces any current hint with the image for targetDirection, placed by positionSwipeHint.
     * It loops forever: a 1 s move to the far end, a 0.25 s hold, then a jump back to the start.
     * For a right target the centre travels from 35% to 65% of the width.
     */
    void showSwipeHint(){
        if(swipeHint != null) {
            swipeHint.remove();
            swipeHint = null;
        }
        String swipeFile = "flow/onboarding/popSwipeRight.png";
        if(targetDirection == 3) swipeFile = "flow/onboarding/swiperight.png";
        if(targetDirection == 4) swipeFile = "flow/onboarding/swipeleft.png";
        if(targetDirection == 2) swipeFile = "flow/onboarding/swipedown.png";
        if(targetDirection == 1) swipeFile = "flow/onboarding/swipeup.png";
        swipeHint = new Image(engine.loadSprite(swipeFile));
        engine.showLabel(swipeHint, swipeFile);
        swipeHint.setOrigin(swipeHint.getWidth() * 0.5f, swipeHint.getHeight() * 0.5f);
        positionSwipeHint();
        addActor(swipeHint);
        MoveToAction timing = null;
        if(targetDirection == 3) timing = Actions.moveTo(screenWidth * 0.65f - swipeHint.getWidth() / 2, swipeHint.getY(), 1);
        else if(targetDirection == 4) timing = Actions.moveTo(screenWidth * 0.35f - swipeHint.getWidth() / 2, swipeHint.getY(), 1);
        else if(targetDirection == 2) timing = Actions.moveTo(screenWidth * 0.5f - swipeHint.getWidth() / 2, background.getHeight(), 1);
        else if(targetDirection == 1) timing = Actions.moveTo(screenWidth * 0.5f - swipeHint.getWidth() / 2, background.getHeight() + (screenHeight * 0.2f) - swipeHint.getHeight()/2, 1);
        Action forever = Actions.forever(Actions.sequence(timing, Actions.delay(0.25f), new Action() {
            @Override
            public boolean act(float delta) {
                positionSwipeHint();
                return true;
            }
        }));
        swipeHint.addAction(forever);
    }
    void showFlowBoard(){
         // Snaps the board to 10% of the background height, sets green or orange for the phase,
         // then after 0.3 s fades it in while it rises to 31%.
         flowBoard.setPosition(screenWidth * 0.5f - flowBoard.getWidth() / 2, background.getHeight() * 0.1f -  flowBoard.getHeight() / 2);
        String boardFile = "flow/onboarding/flowBoardGreen.png";
        if(phase == 2) boardFile = "flow/onboarding/flowBoardOrange.png";
        flowBoard.setDrawable(new TextureRegionDrawable(engine.loadSprite(boardFile)));
        SequenceAction seq = Actions.sequence(Actions.delay(0.3f), Actions.parallel(Actions.fadeIn(0.3f), Actions.moveTo(flowBoard.getX(), background.getHeight() * 0.31f -  flowBoard.getHeight() / 2, 0.3f)));
        flowBoard.addAction(seq);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (host.isPaused()) {
            return false;
        }
        if (pointer <= 0) {
            swipeDirection = 0;
            touchStart = new Vector2(screenX, screenY);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer == 0 && !host.isPaused()) {
            if (touchStart == null) {
                touchStart = new Vector2(screenX, screenY);
                swipeDirection = 0;
                return false;
            }
            float currentY = screenY;
            float currentX = screenX;
            swipeVector = new Vector2(currentX - touchStart.x, currentY - touchStart.y);
            // Classify the drag once it is long enough and clearly along one axis.
            if (Math.sqrt(Math.pow(swipeVector.x, 2.0) + Math.pow(swipeVector.y, 2.0)) > swipeThreshold) {
                if (swipeVector.y > 0 && swipeVector.y > swipeRatio * Math.abs(swipeVector.x)) {
                    swipeDirection = 2;
                } else if (swipeVector.y < 0 && Math.abs(swipeVector.y) > swipeRatio * Math.abs(swipeVector.x)) {
                    swipeDirection = 1;
                } else if (swipeVector.x > 0 && swipeVector.x > swipeRatio * Math.abs(swipeVector.y)) {
                    swipeDirection = 3;
                } else if (swipeVector.x < 0 && Math.abs(swipeVector.x) > swipeRatio * Math.abs(swipeVector.y)) {
                    swipeDirection = 4;
                }
                touchStart = new Vector2(currentX, currentY);
            }
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer == 0 && !host.isPaused()) {
            int direction = swipeDirection;
            if (direction != 0) {
                handleSwipe(direction);
                swipeDirection = 0;
            }
        }
        return false;
    }

    /**
     * Bottom edge of both score boxes, 3% of the screen height.
     */
    private float labelY;
    @Override
    public void updateLayout() {
        super.updateLayout();
        swipeThreshold = Gdx.graphics.getWidth() / 10;
        maxSpeed = TextRenderer.getInstance().scaleSmall(maxSpeed);
        labelY = screenHeight * 0.03f;
        if(engine.isPaused())
            isCompact = true;
        scoreMultiplier = 1;
        arrows = new ArrayList<>();

        directionHistory = new ArrayList<>();

        greenLeaf = new Image(engine.createSprite("flow/greenLeaf.png", 1.05f));

        engine.drawLabel(greenLeaf, "flow/greenLeaf.png", 1.05f);
        greenLeaf.setVisible(false);


        Sprite scoreBack = engine.createSprite("controllerImages/g_scoreBack.png", 1.12f);
        topBox = new Image(scoreBack);
        engine.drawLabel(topBox, "controllerImages/g_scoreBack.png", 1.12f);
        topBox.setScale(1.1f);
        topBox.setPosition(screenWidth / 2 - topBox.getWidth() - screenWidth * 0.01f, labelY);
        topBox.getColor().a = 0;
        this.addActor(topBox);
        bottomBox = new Image(scoreBack);
        engine.drawLabel(bottomBox, "controllerImages/g_scoreBack.png", 1.12f);
        bottomBox.setScale(1.1f);
        bottomBox.setPosition(screenWidth / 2 + screenWidth * 0.01f, labelY);
        bottomBox.getColor().a = 0;
        this.addActor(bottomBox);
        topLabel = new ImageButton(new ImageButton.ImageButtonStyle());
        topLabel.getStyle().imageUp = new TextureRegionDrawable(new Sprite(getTexture("blackPointLbl")));
        topLabel.setSize(topBox.getWidth(), topBox.getHeight() * topBox.getScaleY());
        topLabel.setPosition(topBox.getX(), topBox.getY());
        topLabel.getColor().a = 0;
        this.addActor(topLabel);
        bottomLabel = new ImageButton(new ImageButton.ImageButtonStyle());
        bottomLabel.getStyle().imageUp = new TextureRegionDrawable(new Sprite(getTexture("blackMoveLbl")));
        bottomLabel.setSize(bottomBox.getWidth(), bottomBox.getHeight() * bottomBox.getScaleY());
        bottomLabel.setPosition(bottomBox.getX(), bottomBox.getY());
        bottomLabel.getColor().a = 0;
        this.addActor(bottomLabel);
        wrapDelayed(host.gameTimer, new Task() {
            @Override
            public void run() {
                topBox.addAction(Actions.alpha(0.4f, 1.5f));
                bottomBox.addAction(Actions.alpha(0.4f, 1.5f));
                topLabel.addAction(Actions.alpha(0.8f, 1.5f));
                bottomLabel.addAction(Actions.alpha(0.8f, 1.5f));
            }
        },0.2f);

        if(isCompact) {
            bottomBox.setVisible(false);
            topBox.setVisible(false);
            bottomLabel.setVisible(false);
            topLabel.setVisible(false);
            background = new Image(engine.loadSprite("flow/onboarding/flowGradient.png"));
            engine.showLabel(background, "flow/onboarding/flowGradient.png");
            // Scaled to the screen width keeping aspect ratio; a 1080×540 image on a 1440-wide
            // screen becomes 720 high.
            background.setSize(screenWidth, background.getHeight() / background.getWidth() * screenWidth);
            engine.getAssets().addActor(background);
            background.setPosition(0, 0);
            background.getColor().a = 0;
            flowBoard = new Image(engine.createSprite("flow/onboarding/flowBoardGreen.png", 1.10f));
            engine.drawLabel(flowBoard, "flow/onboarding/flowBoardGreen.png", 1.10f);
            // Align 1 centres the board at half the width and 31% of the background height.
            flowBoard.setPosition( screenWidth * 0.5f, background.getHeight() * 0.31f, 1);
            flowBoard.setVisible(false);
            engine.getAssets().addActor(flowBoard);
        } else {
            background = new Image(engine.loadSprite("flow/underSea.png"));
            engine.showLabel(background, "flow/underSea.png");
            background.setSize(screenWidth, background.getHeight() / background.getWidth() * screenWidth);
            background.setPosition(0, 0);
            background.getColor().a = 0;
            engine.getSettings().addActor(background);
        }

        SoundManager2.getInstance().playMusic(classId, 0.5f);

        paused = true;
    }

    // EchoLeaf gives input back after the leaf flip
    public void allowInput3() {
        allowInput();
    }

    /** A rendered label texture registered with addStyle, as the onboarding popup shows it. */
    public com.badlogic.gdx.graphics.Texture getSkinRegion(String key) {
        return getTexture(key);
    }

    /** The onboarding popup's continue: the round picks up again where the popup stopped it. */
    public void onOnboardingClosed() {
        restartRound();
    }

    // The arrows move on every frame

    @Override
    public void act(float delta) {
        super.act(delta);
        updateArrows();
    }
}
