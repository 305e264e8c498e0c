/*
 * Base screen for the puzzle levels: it builds the shared answer controls (yes, no and, on layers
 * 28 and 3, a partial button), the top bar with its shrinking progress bar, the five-step chain
 * counter and the pop-up result markers, and offers many empty hooks that level subclasses
 * override. The game screen drives it in order: loadAssets loads textures and fonts, buildControls
 * runs updateLayout and then configureByLevel to create and place the controls, startGame enables
 * the buttons, and stopGame or onTimeUp disable them. The constructor picks the button images and
 * tint from the level number, so these are fixed before loadAssets reads them. Answer markers run
 * on the screen's tween manager and, while a chain is active, call back into updateChainProgress.
 */
package app.screens;

import android.content.Context;
import android.graphics.PointF;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import app.cube.ExplodeEffect;
import app.font.DeviceFlags;
import app.font.FontManager;
import host.GameHost;
import app.talbelor.CrazyFeetScreen;
import app.ui.LocalizedLabel;
import app.ui.PauseScreen;
import app.utils.EventBus;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.SnapshotArray;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.WordReportManager;
import com.alrilin.gdx.utils.ActorAccessor;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui.liner.WordActor;

public class PuzzleScreen extends PausePopupScreen<GameHost> {
    /**
     * Where the last answer was touched. showResultAt stores it, and the result markers are
     * centred on it when useTouchPoint is set and the point is not null.
     */
    public PointF touchPoint;
    /**
     * Kept so that dispose can unregister this exact lambda from the event bus.
     */
    private final EventBus.Listener<Integer> keyListener;
    Image tutorialBox, tutorialTitle;
    public int rank;
    /**
     * Parallel lists of five each, filled by createChainCircles: chainCircles holds the faint
     * outline rings and chainMarks the filled rings at the same spots, one shown per counted step.
     * updateLayout creates both lists only when hasChain is set.
     */
    ArrayList<Image> chainCircles;
    ArrayList<Image> chainMarks;
    /**
     * Index of the next filled mark that revealNextChain hides; startChainReveal resets it to 0.
     */
    int chainIndex;
    public WordActor yesButton, noButton, partialButton;
    public Image topBar;
    public Image barLeft;
    public Image barRight;
    public Image progressBar;
    public Image progressFill;
    public com.badlogic.gdx.graphics.Color barColor;
    public boolean isCompact;
    /**
     * Seconds the progress bar takes to shrink to zero width in animateProgressBar, which is also
     * the time the right cap takes to follow it.
     */
    public float animDuration;
    private Group labelGroup;
    private Image yesShadow, noShadow;
    private LocalizedLabel yesLabel, noLabel, partialLabel;
    /**
     * Moves the result markers up to 79% of the screen height, or to the layer-specific spots for
     * layers 19 and 28.
     */
    public boolean hasHint;
    /**
     * hasChain turns on the chain counter. chainLength is the number of filled marks to show, from
     * 0 to 5; updateChainProgress resets it and plays the reveal once it reaches 5.
     */
    public boolean hasChain;
    public int chainLength;
    public int correctCount = 0;
    public int wrongCount = 0;
    public int skipCount = 0;
    public int streakCount = 0;
    /**
     * Set by configureByLevel for the levels that show answer markers at the spot the player
     * touched.
     */
    boolean useTouchPoint = false;
    boolean finished = false;
    /**
     * Bottom offset of the answer buttons. It starts as a fraction, but updateLayout replaces it
     * with a pixel value derived from the screen height before createYesNoButtons reads it.
     */
    float topMargin = 0.04f;
    /**
     * Asset paths for the answer buttons. The constructor swaps them for the flat, tablet or theme
     * variants, and loadAssets loads whatever they hold at that point.
     */
    public String normalButtonImage = "controllerImages/gameBtn.png";
    public String pressedButtonImage = "controllerImages/gameBtnP.png";
    public String shadowImage = "controllerImages/gameBtnShadow.png";
    boolean useFlatStyle = false;
    boolean hasPartialButton = false;
    boolean locked = false;
    /**
     * Copy of the config's showShadows value; a value of 1 makes the yesNoDivider texture wider in
     * loadAssets.
     */
    public int showShadows2;
    /**
     * Tint for the flat buttons. It stays white unless the level number selects a theme colour in
     * the constructor.
     */
    private com.badlogic.gdx.graphics.Color tintColor;
    /**
     * The session as the level screens reach it under their own names: the pause control, which
     * forwards to the game host, and the game host itself as world.
     */
    public PauseScreen engine, gameHost, engineHost, game, pauseScreen, pauseButton, assets, timers;
    /** The level number (themeLevel) under the names the level screens read it by. */
    public int levelId, gameId, gameKey, levelKey;
    /** Per-session counters the level screens keep for their stats and ratings. */
    public int hintCount, undoCount, errorCount, moveCount, mistakeCount, streak;
    /** The screen's tween manager (tweens), advanced in draw while the game is not paused. */
    public TweenManager tweenManager, actionQueue, stage;
    /** Stage size taken at construction, as TypoFixScreen names it. */
    public float viewWidth, viewHeight;
    /** Stage drawn and acted above the scene (uiStage); the game screen feeds it input. */
    public Stage overlay;
    /** The root of overlay, where screens put their controls (keypads, undo and retry buttons). */
    public Group uiLayer, uiGroup;
    /** Sound owner key of this scene. */
    public long soundCategory;
    /** Answers show their result at once, without the delayed indicator. */
    public boolean instantFeedback;

    /**
     * Copies the level number into every alias field and the pause control into every session
     * alias, takes the game host from the pause control, and registers the back-key handler. It
     * then picks the answer-button images and tint from the level number.
     */
    public PuzzleScreen(final Context context, PauseScreen pauseScreen, int themeLevel) {
        super(context, pauseScreen);

        layer = themeLevel;
        levelId = gameId = gameKey = levelKey = gameType = themeLevel;
        engine = gameHost = engineHost = game = this.pauseScreen = pauseButton = assets = timers = pauseScreen;
        // world is null when no pause control is given, and the back-key handler and the answer
        // handlers read world, so both depend on a real pause control.
        world = pauseScreen != null ? pauseScreen.getGameHost() : null;
        tweenManager = actionQueue = stage = tweens;
        viewWidth = screenWidth;
        viewHeight = screenHeight;
        overlay = uiStage;
        uiLayer = uiGroup = uiStage.getRoot();
        soundCategory = classId;
        // Back only acts when the player host has no child views open, and a locked pause or
        // locked popup swallows the key. If the popup is already up and the game is paused, back
        // closes the popup, unpauses and re-enables the popup's buttons, then stops. Otherwise it
        // opens the popup, but only while the world is running.
        EventBus.getInstance().register(EventBus.BusEvent.DEVICE_KEY_PRESSED, keyListener = (source, keyCode) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (world.getPlayerHost().getContainer() == null
                        || world.getPlayerHost().getContainer().getChildCount() == 0) {
                    if (!host.isPauseLocked() && (popup == null || !popup.isLocked())) {
                        if (popup != null && host.isPaused()) {
                            dismissPopup();
                            host.setPaused(false);
                            EventBus.getInstance().post(
                                    EventBus.BusEvent.ENABLE_GAME_PAUSE_POPUP_BUTTONS, null);
                            return;
                        }

                        if (world.isRunning()) {
                            showPopup();
                        }
                    }
                }
            }
        });

        showShadows2 = ConfigManager.getInstance().getConfig().getShowShadows();
        useFlatStyle = false;
        if (themeLevel == 8) {
            useFlatStyle = true;
        }
        useFlatStyle = true;
        tintColor = ColorPalette.getWhite();

        // The not_tablet resource is false on tablets, so tablets get the Pad shadow and the Pad
        // flat button images.
        boolean notTablet = context.getResources()
                .getBoolean(R.bool.not_tablet);
        if (!notTablet) {
            shadowImage = "controllerImages/gameBtnPadShadow.png";
        }
        if (useFlatStyle) {
            normalButtonImage = "controllerImages/gameFlatBtn.png";
            pressedButtonImage = "controllerImages/gameFlatBtnP.png";
            if (!notTablet) {
                normalButtonImage = "controllerImages/gameFlatPadBtn.png";
                pressedButtonImage = "controllerImages/gameFlatPadBtnP.png";
            }
        }

        // Layers 8, 2 and 19 share the tint (18, 173, 255) that layer 28 also uses. Layer 9 uses
        // (255, 111, 23), layer 0 uses (247, 133, 44) and layer 27 uses (41, 190, 67). Any other
        // level keeps the white tint.
        if (themeLevel == 8 || themeLevel == 2 || themeLevel == 19) {
            if (useFlatStyle) {
                tintColor = ColorPalette.fromRgb(18, 173, 255);
            } else {
                normalButtonImage = "controllerImages/gameBlueBtn.png";
                pressedButtonImage = "controllerImages/gameBlueBtnP.png";
            }
        } else if (themeLevel == 9) {
            if (useFlatStyle) {
                tintColor = ColorPalette.fromRgb(255, 111, 23);
            } else {
                normalButtonImage = "controllerImages/gamePurpleBtn.png";
                pressedButtonImage = "controllerImages/gamePurpleBtnP.png";
            }
        } else if (themeLevel == 0) {
            if (useFlatStyle) {
                //orange
                tintColor = ColorPalette.fromRgb(247, 133, 44);
            } else {
                normalButtonImage = "controllerImages/gameOrangeBtn.png";
                pressedButtonImage = "controllerImages/gameOrangeBtnP.png";
            }
        } else if (themeLevel == 27) {
            if (useFlatStyle) {
                //green
                tintColor = ColorPalette.fromRgb(41, 190, 67);
            } else {
                normalButtonImage = "controllerImages/gameGreenBtn.png";
                pressedButtonImage = "controllerImages/gameGreenBtnP.png";
            }
        } else if (themeLevel == 28) {
            // Layers 28 and 3 have a partial button; this flag (28 only) hides the yes/no shadows, while
            // createYesNoButtons builds the button itself by checking layer == 28.
            hasPartialButton = true;
            if (useFlatStyle) {
                tintColor = ColorPalette.fromRgb(18, 173, 255);
                normalButtonImage = "controllerImages/flatBtn.png";
                pressedButtonImage = "controllerImages/flatBtnP.png";
            } else {
                normalButtonImage = "controllerImages/blueBtn.png";
                pressedButtonImage = "controllerImages/blueBtnP.png";
            }
        }
    }

    /**
     * Plays a one-off burst effect at the centre of labelGroup, so labelGroup must already be on
     * the stage root; showNumberBubble sets it up just before calling this. addActorAfter places
     * the effect right after labelGroup among the root's children, so it draws over the number.
     * Touch is disabled on the effect so it cannot catch a tap meant for the board.
     */
    private void addGreenPixel() {
        ExplodeEffect fillActor = new ExplodeEffect(world);
        world.showLabel(fillActor, "pixel.png");
        fillActor.setPosition(labelGroup.getX(1), labelGroup.getY(1), 1);
        fillActor.tint = com.badlogic.gdx.graphics.Color.valueOf("#76D407");
        fillActor.shape = 1;
        fillActor.noRing = true;
        fillActor.duration = 1.2f;
        fillActor.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        uiStage.getRoot().addActorAfter(labelGroup, fillActor);
        fillActor.playEffect();
    }

    /**
     * Phones scale with screen density as densityDpi × 0.00625 / 2, so 320 dpi gives 1.0 and 480
     * dpi gives 1.5. Tablets use fixed steps from the screen_width resource: 1.7 at 800 and up,
     * 1.5 from 720 to 799, and 1.4 below that.
     */
    public static float computeScale(Context ctx) {
        float result;
        boolean isTablet = !ctx.getResources().getBoolean(R.bool.not_tablet);

        if (!isTablet) {
            result = ctx.getResources().getDisplayMetrics().densityDpi * 0.00625f / 2;
        } else {
            if (ctx.getResources().getInteger(R.integer.screen_width) >= 800) {
                result = 1.7f;
            } else if (ctx.getResources().getInteger(R.integer.screen_width) >= 720) {
                result = 1.5f;
            } else {
                result = 1.4f;
            }
        }
        return result;
    }

    /**
     * Registers the pixel texture that addGreenPixel passes to showLabel and loads the explode
     * images. loadAssets calls this so they are ready before the first marker appears.
     */
    private void preloadExplodeTextures() {
        addStyle("pixel.png", new Texture("rain_drops/pixel.png"));
        loadAsset("controllerImages/explode/explodeRec.png");
        loadAsset("controllerImages/explode/explodeRecBig.png");
        loadAsset("controllerImages/explode/explodeCircle.png");
        loadAsset("controllerImages/explode/explodeCircleBig.png");
        loadAsset("controllerImages/explode/explodeDot.png");
        loadAsset("controllerImages/explode/explodeDotBig.png");
    }

    @Override
    public void playWhooshSound() {
        SoundManager2.getInstance().playSound(classId, "soundFX/whosh.mp3", 0.3f);
    }

    public void allowInput() {
        host.setPaused(true);
    }

    public void clearProgress() {
        progressBar.clearActions();
    }

    public void playCardSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/card.wav", 0.5f);
    }

    public void playChimeSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/chime2.mp3", 0.5f);
    }

    public void onCancel() {
    }

    public void playPopSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop0.mp3", 0.8f);
    }

    public void onBackPressed() {
    }

    /**
     * Each answer handler here only plays the click, and only while the world is running. The
     * button listeners in createYesNoButtons call these handlers.
     */
    public void onNoPressed() {
        if (world.isRunning()) {
            SoundManager2.getInstance().playClick(classId);
        }
    }

    public void onPartialPressed() {
        if (world.isRunning()) {
            SoundManager2.getInstance().playClick(classId);
        }
    }

    public void onYesPressed() {
        if (world.isRunning()) {
            SoundManager2.getInstance().playClick(classId);
        }
    }

    public void removeActor(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        actor.remove();
    }

    /**
     * Null-tolerant remove, used by the end callbacks of the marker tweens.
     */
    public void dismissIfPresent(com.badlogic.gdx.scenes.scene2d.Actor slide) {
        if (slide != null) {
            slide.remove();
        }
    }

    public void blockInput() {
        host.setPaused(false);
    }

    public void onResumed() {
    }

    /**
     * Shows a green check or a red cross in a circle one fifth of the screen width wide, pops it
     * in and out on the tween manager, then removes it. While a chain runs, a correct mark instead
     * travels onto the current chain circle and then updates the counter. A wrong mark resets the
     * board and redraws the counter at once.
     */
    public void showResultIndicator(boolean success) {
        final Group labelGroup = new Group();

        labelGroup.setName("checkGroup");
        labelGroup.setSize(screenWidth / 5, screenWidth / 5);
        Sprite circle = new Sprite(getTexture("controllerImages/circleFilledSmall.png"));
        circle.setSize(labelGroup.getWidth(), labelGroup.getHeight());
        circle.setColor(com.badlogic.gdx.graphics.Color.valueOf("#76D407"));

        if (!success) {
            circle.setColor(com.badlogic.gdx.graphics.Color.valueOf("#D33A20"));
        }

        Image circleActor = new Image(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(circle));
        circleActor.setSize(circle.getWidth(), circle.getHeight());
        Sprite checkMark = new Sprite(getTexture("controllerImages/checkmarkRounded.png"));
        checkMark.setSize(labelGroup.getWidth() * 0.65f, labelGroup.getHeight() * 0.65f);

        if (!success) {
            checkMark = new Sprite(getTexture("controllerImages/crossRounded.png"));
            checkMark.setSize(labelGroup.getWidth() * 0.55f, labelGroup.getHeight() * 0.55f);
        }

        // Placement checks run in order and the last match wins: centre by default, 79% up with a
        // hint, 45% for hinted layer 19, 80% for hinted layer 28, then the touch point, and
        // finally layer 0 at 53%, which overrides all the others. On a 1080×1920 screen, hinted
        // layer 19 centres the marker at (540, 864).
        labelGroup.setPosition(screenWidth / 2, screenHeight / 2, 1);
        if (hasHint) {
            labelGroup.setPosition(screenWidth / 2, screenHeight * 0.755f, 1);
        }

        if (hasHint) {
            labelGroup.setPosition(screenWidth * 0.5f, screenHeight * 0.79f, 1);
        }
        if (hasHint && (layer == 19)) {
            labelGroup.setPosition(screenWidth / 2, screenHeight * 0.45f, 1);
        }

        if (hasHint && (layer == 28)) {
            labelGroup.setPosition(screenWidth / 2, screenHeight * 0.8f, 1);
        }
        if (useTouchPoint) {
            if (touchPoint != null) {
                labelGroup.setPosition(touchPoint.x, touchPoint.y, 1);
            }
        }
        if (layer == 0) {
            labelGroup.setPosition(screenWidth * 0.5f, screenHeight * 0.53f, 1);
        }

        labelGroup.setOrigin(labelGroup.getWidth() / 2, labelGroup.getHeight() / 2);
        Image checkActor = new Image(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(checkMark));
        checkActor.setSize(checkMark.getWidth(), checkMark.getHeight());
        circleActor.setPosition(0, 0);

        checkActor.setPosition(labelGroup.getWidth() / 2, labelGroup.getHeight() / 2, 1);

        labelGroup.addActor(circleActor);
        labelGroup.addActor(checkActor);

        uiStage.addActor(labelGroup);
        // Starts at scale 0; the origin set above keeps any scaling centred on the group.
        labelGroup.setScale(0, 0);

        // Pop in, hold, then shrink away
        aurelienribon.tweenengine.Tween grow = aurelienribon.tweenengine.Tween.to(labelGroup, 2, 0.12f).target(1, 1).ease(TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Tween shrink = aurelienribon.tweenengine.Tween.to(labelGroup, 2, 0.05f).target(0.9f, 0.9f).ease(TweenEquations.easeInCubic);
        aurelienribon.tweenengine.Tween wait = aurelienribon.tweenengine.Tween.to(labelGroup, -1, 0.25f);
        aurelienribon.tweenengine.Tween fadeQuick = aurelienribon.tweenengine.Tween.to(labelGroup, 2, 0.06f).target(0, 0);
        // The four steps take 0.12 + 0.05 + 0.25 + 0.06 = 0.48 s before the callback clears the
        // group and detaches it.
        aurelienribon.tweenengine.BaseTween popupSequence1 = aurelienribon.tweenengine.Timeline
                .createSequence().push(grow).push(shrink).push(wait).push(fadeQuick).push(aurelienribon.tweenengine.Tween.call((source, target) -> {
                    labelGroup.clear();
                    dismissIfPresent(labelGroup);
                }));
        if (hasChain) {
            if (success) {
                // Places the group so its centre matches the centre of circle chainLength − 1,
                // which needs chainLength of at least 1. For example, a group 200 wide and a
                // circle 35 wide at x 100 give 100 − 100 + 17.5 = 17.5.
                float targetX = chainCircles.get(chainLength - 1).getX() - labelGroup.getWidth() / 2 + chainCircles.get(chainLength - 1).getWidth() / 2;
                float targetY = chainCircles.get(chainLength - 1).getY() - labelGroup.getHeight() / 2 + chainCircles.get(chainLength - 1).getHeight() / 2;
                aurelienribon.tweenengine.Tween fade2 = aurelienribon.tweenengine.Tween.to(labelGroup, 2, 0.1f).target(0, 0);
                aurelienribon.tweenengine.Tween move = aurelienribon.tweenengine.Tween.to(labelGroup, 1, 0.12f).target(targetX, targetY);
                // The two tweens run in parallel, so this stage lasts 0.12 s, the longer of 0.1
                // and 0.12.
                aurelienribon.tweenengine.Timeline mySeq = aurelienribon.tweenengine.Timeline.createParallel().push(fade2).push(move);
                popupSequence1 = aurelienribon.tweenengine.Timeline.createSequence().push(grow).push(shrink).push(wait)
                        .push(mySeq).push(aurelienribon.tweenengine.Tween.call((source, target) -> {
                            // The counter updates only after the marker arrives, so the filled
                            // circle appears as the marker reaches it.
                            updateChainProgress();
                            labelGroup.clear();
                            dismissIfPresent(labelGroup);
                        }));
            }
            // A wrong answer resets the board and redraws the counter immediately, while the plain
            // pop sequence built above still plays.
            if (!success) {
                clearStageLayers();
                updateChainProgress();
            }
        }

        // Only the one sequence chosen above is started.
        popupSequence1.start(tweens);
    }


    /**
     * Stores the touch point first so that showResultIndicator can centre on it.
     */
    public void showResultAt(boolean success, PointF p) {
        touchPoint = p;
        showResultIndicator(success);
    }

    @Override
    public void draw() {
        super.draw();
    }

    public void onInit() {
    }

    /**
     * Pops a green disc carrying the given text over the answer spot, adds a fading ripple and a
     * burst effect, and while a chain runs sends the disc and the text to the last chain circle.
     * The disc, the ripple and the text each run their own animation, and each removes itself at
     * the end.
     */
    public void showNumberBubble(String text) {
        Image numbHolder = new Image(getTexture("controllerImages/circleFilledSmall.png"));
        numbHolder.setScale(0, 0);
        numbHolder.setColor(com.badlogic.gdx.graphics.Color.valueOf("#76D407"));

        numbHolder.setSize(screenWidth / 5.3f, screenWidth / 5.3f);
        numbHolder.setOrigin(numbHolder.getWidth() * 0.5f, numbHolder.getHeight() * 0.5f);
        numbHolder.setPosition(screenWidth * 0.5f, screenHeight * 0.5f, 1);
        if (hasHint) {
            numbHolder.setPosition(screenWidth / 2, screenHeight * 0.79f, 1);
        }

        if (hasHint && (layer == 19)) {
            numbHolder.setPosition(screenWidth * 0.5f, screenHeight * 0.45f, 1);
        }
        if (hasHint && (layer == 28)) {
            numbHolder.setPosition(screenWidth * 0.5f, screenHeight * 0.8f, 1);
        }

        // Unlike in showResultIndicator, the touch point takes precedence here: layer 0's fixed
        // spot applies only when no touch point is used.
        if (useTouchPoint && touchPoint != null) {
            numbHolder.setPosition(touchPoint.x, touchPoint.y, 1);
        } else if (layer == 0) {
            numbHolder.setPosition(screenWidth * 0.5f, screenHeight * 0.53f, 1);
        }
        // A second disc for the ripple, at 70% alpha. Its action below scales it to 0.9 and fades
        // it out over 0.5 s, then removes it.
        Image circle = new Image(world.loadSprite("controllerImages/circleFilledSmall.png"));
        world.showLabel(circle, "controllerImages/circleFilledSmall.png");
        circle.setScale(0);
        circle.setColor(com.badlogic.gdx.graphics.Color.valueOf("#76D407"));
        circle.setOrigin(circle.getWidth() / 2, circle.getHeight() / 2);
        circle.getColor().a = 0.7f;

        circle.setPosition(screenWidth * 0.5f, screenHeight * 0.5f, 1);
        if (hasHint) {
            circle.setPosition(screenWidth / 2, screenHeight * 0.79f, 1);
        }

        if (hasHint && (layer == 19)) {
            circle.setPosition(screenWidth * 0.5f, screenHeight * 0.45f, 1);
        }
        if (hasHint && (layer == 28)) {
            circle.setPosition(screenWidth * 0.5f, screenHeight * 0.8f, 1);
        }

        if (useTouchPoint && touchPoint != null) {
            circle.setPosition(touchPoint.x, touchPoint.y, 1);
        } else if (layer == 0) {
            circle.setPosition(screenWidth * 0.5f, screenHeight * 0.53f, 1);
        }
        uiStage.addActor(circle);

        uiStage.addActor(numbHolder);

        aurelienribon.tweenengine.Tween grow = aurelienribon.tweenengine.Tween.to(numbHolder, 2, 0.12f).target(1, 1).ease(TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Tween shrink = aurelienribon.tweenengine.Tween.to(numbHolder, 2, 0.05f).target(0.9f, 0.9f).ease(TweenEquations.easeInCubic);
        aurelienribon.tweenengine.Tween wait = aurelienribon.tweenengine.Tween.to(numbHolder, -1, 0.25f);
        // Touch-point levels hold the bubble for 0.2 s instead of 0.25 s, so the whole pop takes
        // 0.43 s instead of 0.48 s.
        if (useTouchPoint) {
            wait = aurelienribon.tweenengine.Tween.to(numbHolder, -1, 0.2f);
        }
        aurelienribon.tweenengine.Tween fadeQuick = aurelienribon.tweenengine.Tween.to(numbHolder, 2, 0.06f).target(0, 0);

        aurelienribon.tweenengine.BaseTween popupSequence1 = aurelienribon.tweenengine.Timeline
                .createSequence().push(grow).push(shrink).push(wait).push(fadeQuick).push(aurelienribon.tweenengine.Tween.call((source, target) -> {
                    dismissIfPresent(numbHolder);
                }));
        if (hasChain) {
            // Centres on the last chain circle (index size − 1) whatever the number of filled
            // steps, unlike showResultIndicator, which uses chainLength.
            float targetX = chainCircles.get(chainCircles.size() - 1).getX() - numbHolder.getWidth() / 2;
            targetX += chainCircles.get(chainCircles.size() - 1).getWidth() / 2;
            float targetY = chainCircles.get(chainCircles.size() - 1).getY() - numbHolder.getHeight() / 2;
            targetY += chainCircles.get(chainCircles.size() - 1).getHeight() / 2;

            aurelienribon.tweenengine.Tween fade2 = aurelienribon.tweenengine.Tween.to(numbHolder, 2, 0.1f).target(0, 0);
            aurelienribon.tweenengine.Tween move = aurelienribon.tweenengine.Tween.to(numbHolder, 1, 0.12f).target(targetX, targetY);
            aurelienribon.tweenengine.Timeline mySeq = aurelienribon.tweenengine.Timeline.createParallel().push(fade2).push(move);
            popupSequence1 = aurelienribon.tweenengine.Timeline.createSequence().push(grow).push(shrink).push(wait)
                    .push(mySeq).push(aurelienribon.tweenengine.Tween.call((source, target) -> {
                        updateChainProgress();
                        dismissIfPresent(numbHolder);
                    }));
        }

        popupSequence1.start(tweens);

        aurelienribon.tweenengine.Tween seq2 = aurelienribon.tweenengine.Tween.to(numbHolder, -1, 0.04f);

        aurelienribon.tweenengine.Tween e1 = aurelienribon.tweenengine.Tween.to(circle, 2, 0.5f).target(1, 1);
        aurelienribon.tweenengine.Tween e2 = aurelienribon.tweenengine.Tween.to(circle, 3, 0.5f).target(0);
        aurelienribon.tweenengine.Timeline effectSequence = aurelienribon.tweenengine.Timeline.createParallel().push(e1).push(e2);

        aurelienribon.tweenengine.Tween maxEffect = aurelienribon.tweenengine.Tween.call((source, target) -> dismissIfPresent(circle));
        aurelienribon.tweenengine.BaseTween finalEffect = aurelienribon.tweenengine.Timeline.createSequence().push(effectSequence).push(maxEffect);
        // Ripple: grow and fade out, then remove
        circle.addAction(Actions.sequence(Actions.parallel(Actions
                        .scaleTo(0.9f, 0.9f, 0.5f), Actions.alpha(0, 0.5f)),
                new com.badlogic.gdx.scenes.scene2d.Action() {
                    @Override
                    public boolean act(float deltaTime) {
                        dismissIfPresent(circle);
                        return true;
                    }
                }
        ));

        // A new, empty Group has size 0, so this puts its position on the disc's centre, and the
        // label is offset from that point. Overwriting the field also sets the spot where
        // addGreenPixel places its burst.
        labelGroup = new Group();
        labelGroup.setPosition(numbHolder.getX() + numbHolder.getWidth() / 2 - labelGroup.getWidth() / 2,
                numbHolder.getY() + numbHolder.getHeight() / 2 - labelGroup.getHeight() / 2);
        com.badlogic.gdx.scenes.scene2d.ui.Label labelStyleEnd = new com.badlogic.gdx.scenes.scene2d.ui.Label(text, getSkin().get("mulltiLblStyle", com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle.class));
        // Three or more characters shrink the font to 0.85 and shift the label left by 0.42 of its
        // width instead of half. For example, a label 100 wide starts 42 left of centre rather
        // than 50.
        if (text.length() >= 3) {
            labelStyleEnd.setFontScale(0.85f);
        } else {
            labelStyleEnd.setFontScale(1);
        }
        if (text.length() >= 3) {
            labelStyleEnd.setPosition(labelGroup.getWidth() / 2 - labelStyleEnd.getWidth() * 0.42f,
                    labelGroup.getHeight() / 2 - labelStyleEnd.getHeight() * 0.47f);
        } else
            labelStyleEnd.setPosition(labelGroup.getWidth() / 2 - labelStyleEnd.getWidth() / 2,
                    labelGroup.getHeight() / 2 - labelStyleEnd.getHeight() * 0.47f);

        labelGroup.setScale(0);
        labelGroup.addActor(labelStyleEnd);
        uiStage.addActor(labelGroup);

        aurelienribon.tweenengine.Tween seq3 = aurelienribon.tweenengine.Tween.to(labelGroup, 2, 0.12f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);
        aurelienribon.tweenengine.Tween seq4 = aurelienribon.tweenengine.Tween.to(labelGroup, 2, 0.05f).target(1, 1).ease(TweenEquations.easeInCubic);
        aurelienribon.tweenengine.Tween seq5 = aurelienribon.tweenengine.Tween.to(labelGroup, -1, 0.25f);
        if (useTouchPoint) {
            seq5 = aurelienribon.tweenengine.Tween.to(labelGroup, -1, 0.2f);
        }
        aurelienribon.tweenengine.Tween myFadeSeq = aurelienribon.tweenengine.Tween.to(labelGroup, 2, 0.06f).target(0, 0);

        aurelienribon.tweenengine.BaseTween popupSequence = aurelienribon.tweenengine.Timeline
                .createSequence().push(seq3).push(seq4).push(seq5).push(myFadeSeq).push(aurelienribon.tweenengine.Tween.call((source, target) -> {
                    removeActor(labelGroup);
                }));
        if (hasChain) {
            com.badlogic.gdx.scenes.scene2d.Actor circ = chainCircles.get(chainCircles.size() - 1);
            aurelienribon.tweenengine.Tween seqC0 = aurelienribon.tweenengine.Tween.to(labelGroup, 2, 0.2f).target(0, 0);
            // The two tweens run together, 0.2 s and 0.22 s, aiming at the last circle's corner
            // position. This callback only removes the text; updateChainProgress is left to the
            // disc's callback, so the counter updates once.
            aurelienribon.tweenengine.Tween seqC2 = aurelienribon.tweenengine.Tween.to(labelGroup, 1, 0.22f).target(circ.getX(), circ.getY());
            aurelienribon.tweenengine.Timeline mySeq2 = aurelienribon.tweenengine.Timeline.createParallel().push(seqC0).push(seqC2);
            popupSequence = aurelienribon.tweenengine.Timeline.createSequence().push(seq3).push(seq4).push(seq5)
                    .push(mySeq2).push(aurelienribon.tweenengine.Tween.call((source, target) -> {
                        removeActor(labelGroup);
                    }));

        }

        popupSequence.start(tweens);

        addGreenPixel();
    }

    /**
     * Makes the answer buttons fully opaque and sets the shadows to 40/255 alpha, the counterpart
     * of disableButtons. It does not change visibility or touchability; layoutYesNoButtons handles
     * those.
     */
    public void enableButtons() {

        yesButton.getColor().a = 1;
        noButton.getColor().a = 1;
        yesShadow.getColor().a = 0.15686275f;
        noShadow.getColor().a = 0.15686275f;

        yesButton.setChecked(true);
        noButton.setChecked(true);
        // partialButton exists only for layers 28 and 3, so the guard keeps other layers off a null
        // field.
        if (layer == 28 || layer == 3) {
            partialButton.getColor().a = 1;
            partialButton.setChecked(true);

        }
    }

    /**
     * Hides every mark, then shows the first chainLength of them, so chainLength must not exceed
     * the five marks. At 5 it resets the count to 0 and starts the reveal, which then hides the
     * marks again one by one.
     */
    public void updateChainProgress() {
        for (int i = 0; i < chainMarks.size(); i++) {
            chainMarks.get(i).setVisible(false);
        }
        for (int i = 1; i <= chainLength; i++) {
            chainMarks.get(i - 1).setVisible(true);
        }

        if (chainLength == 5) {
            chainLength = 0;
            startChainReveal();
        }
    }

    /**
     * Runs a 0.5 s tween on the bar, then shrinks the bar's width to zero over animDuration and
     * calls onAnimDone. Origin x 0 keeps the left end fixed while it shrinks. At the same time the
     * right cap slides to the fill's right end in 0.5 s, then moves its left edge to the bar's
     * left edge over animDuration, so it arrives as the bar reaches zero width.
     */
    public void animateProgressBar() {
        aurelienribon.tweenengine.Tween scale = aurelienribon.tweenengine.Tween.to(progressBar, 2, 0.5f).target(1, 1).ease(TweenEquations.easeOutCubic);

        com.badlogic.gdx.scenes.scene2d.Action fillAct1 = Actions.scaleTo(0, 1, animDuration);


        com.badlogic.gdx.scenes.scene2d.Action act = new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override
            public boolean act(float delta) {
                onAnimDone();
                return true;
            }
        };

        aurelienribon.tweenengine.Timeline barActs = aurelienribon.tweenengine.Timeline.createSequence().push(scale).push(aurelienribon.tweenengine.Tween.call((source, target) -> {
            // The shrink is a scene2d action rather than a tween, so the stage's act advances it,
            // not the tween manager.
            progressBar.addAction(Actions.sequence(fillAct1, act));
        }));
        aurelienribon.tweenengine.Tween bRight = aurelienribon.tweenengine.Tween.to(barRight, 1, 0.5f)
                .target(progressFill.getX(8) + progressFill.getWidth() * 0.999f
                                - barRight.getWidth(),
                        progressFill.getY(1) - barRight.getHeight() / 2f)
                .ease(TweenEquations.easeOutCubic);

        aurelienribon.tweenengine.Tween finish = aurelienribon.tweenengine.Tween.call((source, target) -> {
            MoveToAction moveRight = Actions.moveToAligned(progressBar.getX(8), barRight.getY(1), 8,
                    animDuration);
            barRight.addAction(moveRight);
        });
        aurelienribon.tweenengine.Timeline sequence = aurelienribon.tweenengine.Timeline.createSequence().push(bRight).push(finish);

        aurelienribon.tweenengine.Timeline.createParallel().push(barActs).push(sequence).start(tweens);
    }

    public void clearStage() {
    }

    /**
     * Needs hasChain, so that updateLayout has created the lists. Lays out five rings left to
     * right, 3.2 ring sizes below the host's y. Each ring is 3.5% of the screen width and each
     * step is 1.6 ring widths, so a 1000-wide screen gets 35 px rings every 56 px. Each outline
     * fades to 80/255 alpha over 0.2 s, and the filled mark at the same spot starts hidden.
     */
    public void createChainCircles() {
        float sizeByRect = screenWidth * 0.035f;
        float startX = world.getLayout().board.getX() + sizeByRect / 3;
        float startY = host.getY() - sizeByRect * 3.2f;
        for (int i = 0; i < 5; i++) {
            Image circle = new Image(
                    new Sprite(getTexture("controllerImages/chainCircle.png")));
            circle.getColor().a = (0);
            circle.setSize(sizeByRect, sizeByRect);
            circle.setPosition(startX, startY);
            chainCircles.add(circle);
            addActor(circle);
            circle.addAction(Actions.alpha(.3137255f, 0.2f));

            Image mainCircle = new Image(
                    new Sprite(getTexture("controllerImages/chainCircleFull.png")));
            mainCircle.setSize(sizeByRect, sizeByRect);
            mainCircle.setPosition(circle.getX(), circle.getY());
            mainCircle.setVisible(false);
            chainMarks.add(mainCircle);
            addActor(mainCircle);


            startX += circle.getWidth() * 1.6f;
        }

    }

    /**
     * Builds the yes and no buttons with their shadows and labels, plus the partial button between
     * them on layers 28 and 3, all untouchable and unchecked until layoutYesNoButtons enables
     * them. topMargin must already hold its pixel value from updateLayout.
     */
    public void createYesNoButtons() {
        yesButton = new WordActor();
        float scale = 1;
        // Layer 28 and 3 buttons are larger, and tablets take 0.9 of that. For example, 1.1 * 0.9 =
        // 0.99.
        if (layer == 28 || layer == 3) {
            scale = 1.1f;
        }
        boolean notTablet = context.getResources()
                .getBoolean(R.bool.not_tablet);
        if (!notTablet) {
            scale *= 0.9;
        }
        yesButton.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(world.createSprite(normalButtonImage, scale));
        yesButton.getStyle().imageDown = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(world.createSprite(pressedButtonImage, scale));
        yesButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        yesButton.setChecked(false);

        yesButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer,
                          int button) {
                boolean handled = super.touchDown(event, x, y, pointer, button);

                // The config's onTouch value decides when a press counts: 0 fires on touch down
                // and 1 on touch up, while any other value fires neither.
                if (ConfigManager.getInstance().getConfig().getOnTouch() == 0) {
                    onYesPressed();
                }
                return handled;
            }

            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                          int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (ConfigManager.getInstance().getConfig().getOnTouch() == 1) {
                    onYesPressed();
                }
            }
        });

        world.drawLabel(yesButton, normalButtonImage, scale);
        if (useFlatStyle) {
            yesButton.setColor(tintColor);

        }
        yesButton.setOrigin(0, 0);
        // Button drop shadow
        yesShadow = new Image(world.createSprite(shadowImage, scale));

        world.drawLabel(yesShadow, shadowImage, scale);

        // The shadow becomes the button's first child, so it draws beneath the button image,
        // centred at 44% of the button's height. Alpha 0 keeps it hidden until enableButtons runs.
        yesShadow.setPosition(yesButton.getWidth() * 0.5f, yesButton.getHeight() * 0.44f, 1);
        yesShadow.getColor().a = 0;
        yesButton.addActorAt(0,yesShadow);
        if(hasPartialButton ){
            yesShadow.setVisible(false);
        }

        yesButton.setOrigin(0, 0);

        // The yes button's left edge sits 4% of its width right of centre. The no button's right
        // edge (align 20, right and bottom) sits 4% left of centre, leaving a gap of 8% of one
        // button width.
        yesButton.setPosition(screenWidth * 0.5f + yesButton.getWidth() * 0.04f,
                topMargin);

        uiStage.addActor(yesButton);


        String yString = context.getString(R.string.yes);
        if (DeviceFlags.useLatinFont) {
            yString = yString.toUpperCase();
        }

        yesLabel = new LocalizedLabel(yString, "yesNoFont");
        // Label centre height as a fraction of the button height; with the Latin font it sits
        // lower, at 0.5. The no label uses 0.5 in every case.
        float textFactor = 0.56f;
        if (DeviceFlags.useLatinFont) {
            textFactor = 0.5f;
        }
        yesLabel.setPosition(yesButton.getX(1), yesButton.getHeight() * textFactor
                        + topMargin,
                1);
        uiStage.addActor(yesLabel);
        yesLabel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);

        // No button
        noButton = new WordActor();
        noButton.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(world.createSprite(normalButtonImage, scale));
        noButton.getStyle().imageDown = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(world.createSprite(pressedButtonImage, scale));
        noButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        noButton.setChecked(false);


        noButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer,
                          int button) {
                boolean handled = super.touchDown(event, x, y, pointer, button);
                if (ConfigManager.getInstance().getConfig().getOnTouch() == 0) {
                    onNoPressed();
                }
                return handled;
            }

            @Override
            public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                          int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (ConfigManager.getInstance().getConfig().getOnTouch() == 1) {
                    onNoPressed();
                }
            }
        });
        world.drawLabel(noButton, normalButtonImage, scale);
        if (useFlatStyle) {
            noButton.setColor(tintColor);

        }
        noButton.setOrigin(1, 0);

        noShadow = new Image(world.createSprite(shadowImage, scale));
        world.drawLabel(noShadow, shadowImage, scale);
        noShadow.setPosition(noButton.getWidth() * 0.5f, noButton.getHeight() * 0.44f, 1);

        noShadow.getColor().a = 0;
        noButton.addActorAt(0,noShadow);
        if(hasPartialButton){
           noShadow.setVisible(false);
        }

        noButton.setOrigin(1, 0);

        noButton.setPosition(screenWidth * 0.5f - noButton.getWidth() * 0.04f,
                topMargin, 20);

        uiStage.addActor(noButton);

        String nString = context.getString(R.string.no);
        if (DeviceFlags.useLatinFont) {
            nString = nString.toUpperCase();
        }

        noLabel = new LocalizedLabel(nString,
                "yesNoFont");
        noLabel.setPosition(noButton.getX(1), noButton.getHeight() * 0.5f
                        + topMargin,
                1);

        noLabel.setColor(ColorPalette.getBlack());
        noLabel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        uiStage.addActor(noLabel);

        if (layer == 28 || layer == 3) {
            String normalImage =  "purpleBtn.png";
            String pressedImage = "purpleBtnP.png";
            if (useFlatStyle) {
                normalImage = normalButtonImage;
                pressedImage = pressedButtonImage;
            }

            partialButton = new WordActor();
            partialButton.getStyle().imageUp = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(world.createSprite(normalImage, scale));
            partialButton.getStyle().imageDown = new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(world.createSprite(pressedImage, scale));
            partialButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
            partialButton.setChecked(false);
            world.drawLabel(partialButton, normalButtonImage, scale);
            partialButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                @Override
                public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer,
                              int button) {
                    boolean handled = super.touchDown(event, x, y, pointer, button);

                    if (ConfigManager.getInstance().getConfig().getOnTouch() == 0) {
                        onPartialPressed();
                    }
                    return handled;
                }

                @Override
                public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
                              int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    if (ConfigManager.getInstance().getConfig().getOnTouch() == 1) {
                        onPartialPressed();
                    }
                }
            });

            if (useFlatStyle) {
                partialButton.setColor(ColorPalette.fromRgb(216, 74, 199));

            }

            partialButton.setOrigin(0.5f, 0);


            // Align 4 is bottom with no horizontal flag, so the partial button is centred
            // horizontally on the screen.
            partialButton.setPosition(screenWidth * 0.5f, topMargin,
                    4);


            uiStage.addActor(partialButton);
            float textScale = 1;
            if (DeviceFlags.useLatinFont) {
                textScale = 0.7f;
            }
            partialLabel = new LocalizedLabel(context.getString(R.string.partial),
                    "yesNoFont",
                    0.8f);
            partialLabel.setScale(textScale);
            partialLabel.setColor(ColorPalette.getBlack());
            partialLabel.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
            partialLabel.setPosition(partialButton.getX(1), partialButton.getHeight() * 0.5f
                            + topMargin,
                    1);
            uiStage.addActor(partialLabel);

            // Move yes/no aside to make room for the partial button
            yesButton.setPosition(screenWidth * 0.5f + partialButton.getWidth() * 0.5f + yesButton.getWidth() * 0.07f,
                    topMargin);
            yesLabel.setPosition(yesButton.getX(1), yesButton.getHeight() * textFactor
                            + topMargin,
                    1);

            // Each side button now starts 7% of its own width beyond half the partial button's
            // width. For example, with a 300-wide partial button and 280-wide side buttons on a
            // 1080 screen, yes starts at 540 + 150 + 19.6 = 709.6.
            noButton.setPosition(screenWidth * 0.5f - partialButton.getWidth() * 0.5f - noButton.getWidth() * 0.07f,
                    topMargin, 20);
            noLabel.setPosition(noButton.getX(1), noButton.getHeight() * 0.5f
                            + topMargin,
                    1);
        }

    }

    /**
     * Chooses, per level, how answers are shown. Levels in the touch-point group, which includes
     * 27, do not reach layoutYesNoButtons, and this matters because updateLayout skips creating
     * buttons for layer 27. Any level number that is not listed falls to the default and gets the
     * buttons.
     */
    public void configureByLevel() {

        switch (layer) {

            case 9:
            case 19:
                layoutYesNoButtons();
                break;

            // 0, 2 and 28 are played on their boards, with no yes/no.
            case 0:
            case 2:
            case 28:
            case 1:
            case 3:
            case 7:
            case 11:
            case 12:
            case 14:
            case 17:
            case 25:
            case 41:
                break;

            // Result marker is shown at the touch point
            case 4:
            case 5:
            case 6:
            case 10:
            case 13:
            case 15:
            case 16:
            case 18:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 26:
            case 27:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 42:
            case 43:
            case 44:
            case 45:
                useTouchPoint = true;
                break;

            // In tutorial mode, layer 8 leaves the buttons hidden and lets the onboarding overlay
            // below take over.
            case 8:
                if (!world.isTutorial()) {
                    layoutYesNoButtons();
                }
                break;

            default:
                layoutYesNoButtons();
                break;

        }

        // The onboarding overlay and its start event apply only to layers 8, 5 and 3 in tutorial
        // mode.
        if (world.isTutorial()) {
            if (layer == 8 || layer == 5 || layer == 3) {
                AnalyticsTracker.getInstance().logLevelEvent("StartOnboardingTutorial",
                        layer, 0);
                showTutorialOverlay();
            }
        }
    }

    /**
     * Places the dimmed box (47% alpha) and the title just above the top edge, then slides both
     * down in 0.3 s: the box to 1.2 box heights below the top, and the title centred 0.7 box
     * heights below the top.
     */
    void showTutorialOverlay() {
        tutorialBox = new Image(
                world.createSprite("controllerImages/g_scoreBack.png", 1.2f));
        world.drawLabel(tutorialBox, "controllerImages/g_scoreBack.png", 1.2f);
        tutorialBox.getColor().a = 0.47f;
        tutorialBox.setPosition(
                screenWidth * 0.5f - tutorialBox.getWidth() / 2, screenHeight + tutorialBox.getHeight());
        uiStage.addActor(tutorialBox);

        tutorialTitle = new Image(getTexture("tutiroalTitle"));
        tutorialTitle.setPosition(
                screenWidth * 0.5f - tutorialTitle.getWidth() / 2, screenHeight + tutorialBox.getHeight());
        uiStage
                .addActor(tutorialTitle);
        tutorialBox.addAction(Actions
                .moveTo(tutorialBox.getX(), (screenHeight - tutorialBox.getHeight() * 1.2f), 0.3f));
        tutorialTitle.addAction(Actions
                .moveTo(tutorialTitle.getX(),
                        (screenHeight - tutorialBox.getHeight() * 0.7f - tutorialTitle.getHeight() / 2f), 0.3f));

    }

    // Slides the buttons and labels in from below the screen
    public void layoutYesNoButtons() {
        // Records each control's centre before pushing it two button heights below the screen, so
        // the slide returns it exactly where createYesNoButtons put it.
        com.badlogic.gdx.math.Vector2 yesLabelOrig = new com.badlogic.gdx.math.Vector2(yesLabel.getX(1),yesLabel.getY(1));
        com.badlogic.gdx.math.Vector2 noLabelOrig = new com.badlogic.gdx.math.Vector2(noLabel.getX(1),noLabel.getY(1));
        com.badlogic.gdx.math.Vector2 yesBtnOrig = new com.badlogic.gdx.math.Vector2(yesButton.getX(1),yesButton.getY(1));
        com.badlogic.gdx.math.Vector2 noBtnOrig = new com.badlogic.gdx.math.Vector2(noButton.getX(1),noButton.getY(1));

        yesLabel.setPosition(yesLabel.getX(1), - yesButton.getHeight() * 2,1);
        noLabel.setPosition(noLabel.getX(1), - yesButton.getHeight() * 2,1);
        yesButton.setPosition(yesButton.getX(1), - yesButton.getHeight() * 2, 1);
        noButton.setPosition(noButton.getX(1), - yesButton.getHeight() * 2, 1);

        yesButton.setVisible(true);
        noButton.setVisible(true);
        yesLabel.setVisible(true);
        noLabel.setVisible(true);
        if (partialLabel != null) {
            partialLabel.setVisible(true);
        }


        yesButton.setChecked(true);
        yesButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        noButton.setChecked(true);
        noButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);

        // Compact mode slides the controls in over 0.35 s instead of 0.8 s.
        float animTime = 0.8f;
        if(isCompact){
            animTime = 0.35f;
        }
        MoveToAction act = Actions
                .moveToAligned(yesLabelOrig.x,
                        yesLabelOrig.y,
                        1, animTime);
        yesLabel.addAction(act);
        act = Actions
                .moveToAligned(noLabelOrig.x,
                        noLabelOrig.y,
                        1, animTime);
        noLabel.addAction(act);
        act = Actions.moveToAligned(yesBtnOrig.x, yesBtnOrig.y,
                1, animTime);
        yesButton.addAction(act);
        act = Actions.moveToAligned(noBtnOrig.x, noBtnOrig.y, 1, animTime);
        noButton.addAction(act);
        // Assumes partialLabel and partialButton exist, which is true only for layers 28 and 3.
        if (layer == 28 || layer == 3) {
            com.badlogic.gdx.math.Vector2 partialLabelOrig = new com.badlogic.gdx.math.Vector2(partialLabel.getX(1),
                    partialLabel.getY(1));
            partialLabel.setPosition(partialLabel.getX(1), -partialButton
                            .getHeight() * 2,
                    1);
            partialButton.setPosition(partialButton.getX(1), -partialButton.getHeight() * 2, 1);
            partialButton.setChecked(true);
            partialButton.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
            partialButton.setVisible(true);
            act =
                    Actions
                            .moveToAligned(partialLabelOrig.x, partialLabelOrig.y,
                                    1, animTime);
            partialLabel.addAction(act);
            // The partial button keeps its x and slides to the yes button's original centre
            // height; createYesNoButtons gave all three buttons the same bottom offset.
            act = Actions
                    .moveToAligned(partialButton.getX(1), yesBtnOrig.y,
                            1, animTime);
            partialButton.addAction(act);
        }

    }

    @Override
    public void update(float alpha) {

        super.update(alpha);

    }

    /**
     * Fades and lifts both overlay pieces over 0.2 s. After 0.25 s, once the motion is over,
     * finishTutorial logs the finish and removes them. dismissTutorialOverlay runs the same steps.
     */
    public void hideTutorialOverlay() {

        tutorialBox.addAction(Actions.alpha(0, 0.2f));
        tutorialTitle.addAction(Actions.alpha(0, 0.2f));
        tutorialBox
                .addAction(Actions.moveTo(tutorialBox.getX(), tutorialBox.getY() +
                        screenHeight * 0.5f, 0.2f));
        tutorialTitle
                .addAction(Actions.moveTo(tutorialTitle.getX(), tutorialBox.getY() +
                        screenHeight * 0.5f, 0.2f));
        wrapDelayed(host.gameTimer, new
                Timer.Task() {
                    @Override
                    public void run() {
                        finishTutorial();
                    }
                }, 0.25f);

    }

    @Override
    public void dispose() {
        // Unregisters the back-key listener, and the popup's bus listener if a popup exists,
        // before the base dispose.
        EventBus.getInstance().unregister(EventBus.BusEvent.DEVICE_KEY_PRESSED, keyListener);
        if (popup != null) {
            EventBus.getInstance().unregister(EventBus.BusEvent.ENABLE_GAME_PAUSE_POPUP_BUTTONS, popup);
        }
        super.dispose();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * Null-safe for the actor and for tweens. It cancels tweens and clears the actor's actions
     * before adding the Actions.C action.
     */
    public void clearActorTweens(com.badlogic.gdx.scenes.scene2d.Actor actor) {
        if (actor != null) {
            if (tweens != null) {
                tweens.killTarget(actor);
            }
            // Actor.clear drops the actor's actions and listeners, and a Group's children too. The
            // removeActor action then detaches the actor the next time the stage acts on it.
            actor.clear();
            actor.addAction(Actions.removeActor(actor));
        }
    }

    /**
     * Relies on showTutorialOverlay having run, because both pieces are removed without a null
     * check.
     */
    public void finishTutorial() {
        AnalyticsTracker.getInstance().logLevelEvent("FinishOnboardingTutorial",
                layer, 0);
        tutorialBox.remove();
        tutorialTitle.remove();
    }

    /**
     * Only compact mode moves the overlay, and only up to the top edge in 0.2 s. The null checks
     * let this run when no overlay was shown, since stopGame calls it whatever the layer.
     */
    public void slideTutorialOut() {
        if (isCompact) {
            if (tutorialTitle != null)
                tutorialTitle.addAction(Actions.moveTo(tutorialTitle.getX(), screenHeight, 0.2f));
            if (tutorialBox != null)
                tutorialBox.addAction(Actions.moveTo(tutorialBox.getX(), screenHeight, 0.2f));
        }
    }

    public void clearStageLayers() {
        world.resetBoard();
    }

    public void onAnimDone() {
    }

    /**
     * Fades in the top bar, fill, progress bar and caps over 0.3 s; layers 39 and 36 leave the top
     * bar as it is. The top bar goes to alpha 1 on CrazyFeetScreen and to 80/255 otherwise; the
     * fill goes to 1 on layer 36 and to 40/255 otherwise. Once the bar has faded in,
     * animateProgressBar starts, except on CrazyFeetScreen. createTopBar and createProgressBars
     * must have run first.
     */
    public void animateBarsIn() {
        if (layer != 39 && layer != 36) {
            topBar.addAction(Actions.alpha(this instanceof CrazyFeetScreen ? 1 : 0.3137255f, 0.3f));
        }
        if (layer == 36) {
            progressFill.addAction(Actions.alpha(1, 0.3f));
        } else {
            progressFill.addAction(Actions.alpha(0.15686275f, 0.3f));
        }

        progressBar.addAction(Actions.sequence(Actions.fadeIn(0.3f), new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override
            public boolean act(float delta) {
                if (!(PuzzleScreen.this instanceof CrazyFeetScreen)) {
                    animateProgressBar();
                }
                return true;
            }
        }));
        barLeft.addAction(Actions.fadeIn(0.3f));
        barRight.addAction(Actions.fadeIn(0.3f));
    }

    /**
     * Resets chainIndex and schedules revealNextChain on the game timer every 0.1 s. Each call
     * hides one mark, and a call that finds chainIndex at 5 resets it and reports the finished
     * chain to the world, so the sixth call is the one that reports.
     */
    public void startChainReveal() {
        chainIndex = 0;
        wrapRepeated(host
                        .gameTimer
                , new Timer.Task() {
                    @Override
                    public void run() {
                        revealNextChain();
                    }
                }, 0, 0.1f, 5);

    }

    public void dismissTutorialOverlay() {


        tutorialBox.addAction(Actions.alpha(0, 0.2f));
        tutorialTitle.addAction(Actions.alpha(0, 0.2f));
        tutorialBox
                .addAction(Actions.moveTo(tutorialBox.getX(), tutorialBox.getY() +
                        screenHeight * 0.5f, 0.2f));
        tutorialTitle
                .addAction(Actions.moveTo(tutorialTitle.getX(), tutorialBox.getY() +
                        screenHeight * 0.5f, 0.2f));

        wrapDelayed(host.gameTimer, new
                Timer.Task() {
                    @Override
                    public void run() {
                        finishTutorial();
                    }
                }, 0.25f);
    }

    /**
     * Copies the snapshot's items into a list that tolerates changes during iteration, so callers
     * can remove actors while looping over it.
     */
    public CopyOnWriteArrayList<com.badlogic.gdx.scenes.scene2d.Actor> snapshotActors(SnapshotArray<com.badlogic.gdx.scenes.scene2d.Actor> snapshot) {
        CopyOnWriteArrayList<com.badlogic.gdx.scenes.scene2d.Actor> list = new CopyOnWriteArrayList<>();
        for (com.badlogic.gdx.scenes.scene2d.Actor a : snapshot.toArray()) {
            list.add(a);
        }
        return list;
    }

    public float getScale() {
        return computeScale(context);
    }

    public int getStageNumber() {
        int pickRangeStart = 101;
        int stageIndex = RandomUtil.nextInt(pickRangeStart);
        return stageIndex;
    }

    public void revealNextChain() {
        if (chainIndex == 5) {
            chainIndex = 0;
            world.onChainComplete();
            return;
        }
        chainMarks.get(chainIndex).setVisible(false);
        chainIndex++;
    }

    /**
     * Buttons are hidden and untouchable. Their shadows go to 0 so nothing shows through. The
     * partial button exists only for layers 28 and 3.
     */
    public void disableButtons() {
        yesButton.setVisible(false);
        yesLabel.setVisible(false);
        noButton.setVisible(false);
        noLabel.setVisible(false);

        // 100/255 is about 0.39 alpha.
        yesButton.getColor().a =100 / 255f;
        noButton.getColor().a = 100 / 255f;
        yesShadow.getColor().a = 0;
        noShadow.getColor().a = 0;

        yesButton.setChecked(false);
        noButton.setChecked(false);
        if (layer == 28 || layer == 3) {
            partialButton.setVisible(false);
            partialLabel.setVisible(false);
            partialButton.getColor().a =100 / 255f;
            partialButton.setChecked(false);

        }
    }

    public void onLoadPlaceholder() {
    }

    /**
     * Stretches the blank game-space image across the full width, with its top-left corner (align
     * 10, top and left) at the screen's top-left, tinted with the given colour. createProgressBars
     * reads its height, so this must run first.
     */
    public void createTopBar(com.badlogic.gdx.graphics.Color color) {
        topBar = new Image(world.loadSprite(AssetCache.AssetPaths.baggageBlankGameSpace));
        world.showLabel(topBar, AssetCache.AssetPaths.baggageBlankGameSpace);
        topBar.setAlign(2);
        topBar.setColor(color);
        topBar.setOrigin(0, 1);
        topBar.setWidth(screenWidth);
        topBar.setPosition(0, screenHeight, 10);
        uiStage.addActor(topBar);
    }

    public void createProgressBars() {
        // Progress bar
        progressBar = new Image(world.loadSprite("sudoko/barBigFull2.png"));
        world.showLabel(progressBar, "sudoko/barBigFull2.png");
        progressBar.setWidth(screenWidth - screenWidth * 0.04f);
        progressBar.setOrigin(0, 0.5f);
        progressBar.setColor(barColor);
        progressBar.getColor().a = 0;
        // The bar is 96% of the screen wide and starts 2% of its own width in; on a 1000 px screen
        // it is 960 wide at x 19.2. Its bottom sits 0.9 top-bar heights below the top.
        progressBar.setPosition(progressBar.getWidth() * 0.02f, screenHeight - topBar.getHeight() * 0.9f);
        uiStage.addActor(progressBar);

        progressFill = new Image(world.loadSprite("sudoko/barBigFull2.png"));
        world.showLabel(progressFill, "sudoko/barBigFull2.png");
        progressFill.setWidth(screenWidth - screenWidth * 0.04f);
        progressFill.setOrigin(0, 0.5f);
        if (this instanceof CrazyFeetScreen) {
            progressFill.setColor(com.badlogic.gdx.graphics.Color.GRAY);
        }
        if(layer == 36){
            progressFill.setColor(ColorPalette.fromRgb(221, 224, 228));
        }
        progressFill.setPosition(progressBar.getX(1), progressBar.getY(1), 1);
        progressFill.getColor().a = 0;
        // The fill is centred on the bar and inserted right after it among the root's children, so
        // it draws over the bar. Both start at alpha 0 and wait for animateBarsIn.
        uiStage.getRoot().addActorAfter(progressBar, progressFill);

        barLeft = new Image(world.loadSprite("controllerImages/barLeft.png"));
        world.showLabel(barLeft, "controllerImages/barLeft.png");
        barLeft.setOrigin(0, 0.5f);
        // The left cap's left edge sits a third of the cap's width outside the bar's left end, and
        // the cap is centred vertically on the fill.
        barLeft.setPosition(progressBar.getWidth() * 0.02f - barLeft.getWidth() / 3f,
                progressFill.getY(1), 8);
        barLeft.setColor(barColor);
        barLeft.getColor().a = 0;
        uiStage.addActor(barLeft);

        barRight = new Image(world.loadSprite("controllerImages/barRight.png"));
        world.showLabel(barRight, "controllerImages/barRight.png");
        barRight.setOrigin(0, 0.5f);


        // The right cap's left edge is half the cap's width before the bar's right end, taken as
        // 0.999 of the bar's width.
        barRight.setPosition(progressBar.getX(8) + progressBar
                        .getWidth() * 0.999f - barRight.getWidth() / 2,
                progressFill.getY(1), 8);

        barRight.setColor(barColor);
        barRight.getColor().a = 0;
        uiStage.addActor(barRight);
    }


    @Override
    public void loadAssets() {
        super.loadAssets();

        getSkin().add("mulltiLblStyle",
                FontManager.getInstance().createStyleWithColor(
                        FontManager.getInstance().createFont("fonts/ProximaNova-Semibold.otf", -3, 1),
                        ColorPalette.getBlack()));
        loadAsset("controllerImages/chainCircle.png");
        // added: the countdown's loader ring (GameScreen.startCountdown)
        loadAsset("controllerImages/percentLoader.png");
        loadAsset("controllerImages/chainCircleFull.png");

        loadAsset("controllerImages/circleFilledSmall.png");
        loadAsset("controllerImages/checkmarkRounded.png");
        loadAsset("controllerImages/crossRounded.png");
        loadAsset("controllerImages/circleWrong.png");
        // The button images are whatever the constructor chose for this level, which is why the
        // theme is fixed before loadAssets runs.
        loadAsset(normalButtonImage);
        loadAsset(pressedButtonImage);
        loadAsset(shadowImage);
        preloadExplodeTextures();

        getSkin().add("matchParsSymbolFont", FontManager.getInstance().createDefaultFont
                (-3,
                        0.9f));

        if (layer == 31 || layer == 3 || layer == 27 || layer == 29) {
            addStyle("continueBtn", TextRenderer.getInstance().renderText(
                    context.getString(R.string.continue_w), -2, 0.9f,
                    ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));
        }

        // Divider width is 3.5% of the screen width when showShadows is 1 and 1/60 of it
        // otherwise; the height is an eighth of the screen. On 1080×1920 that gives 37 or 18 px
        // wide by 240 px tall. The Texture takes the pixels when it is built, so the Pixmap is
        // disposed right after.
        int width = (int)(showShadows2 == 1? screenWidth*0.035f : screenWidth/60);
        int height = (int) screenHeight / 8;
            Pixmap map = new Pixmap(width, height, Pixmap.Format.RGBA8888);
            map.setColor(com.badlogic.gdx.graphics.Color.valueOf("#00000000"));

            map.fillRectangle(0, 0, width, height);

            addStyle("yesNoDivider",
                    new Texture(map));
            map.dispose();

        float scale = 0.85f;
        String fontCat = "gameLabelSuperBoldStyle";
        // With the Latin font, yesNoFont is built from the bold font file at 0.84; otherwise it
        // uses the named bold style at 0.85.
        if(DeviceFlags.useLatinFont){
            scale = 0.84f;
            fontCat = "fonts/ProximaNova-Bold.otf";
        }
        AssetCache.getInstance().put("yesNoFont",
                FontManager.getInstance().createFont(fontCat, -3, scale));

            addStyle("tutiroalTitle", TextRenderer.getInstance().renderText(
                    context.getString(R.string.tutorial), -2, 0.9f,
                    ContextCompat.getColor(context, R.color.colorBlack), "gameLabelBoldStyle"));

        // A level's own loading step, run after the base loads.
        loadAssetsFromScene();
    }


    /**
     * Sets the button margin, reads the saved level into rank, builds the answer buttons and hides
     * them (except on layer 27), creates the chain lists when needed, registers the tween accessor
     * for actors, and hooks the pause control to the popup. finishLayout then gives the level its
     * own layout step.
     */
    public void updateLayout() {
        screenHeight = world.getDensity();

        // With the banner shown the margin is 8% of the height; otherwise it is 4% when the indent
        // is disabled and 6% when it is not. For 1920 px that gives 153.6, 76.8 or 115.2.
        if (SoundManager2.getInstance().isBannerShown()) {
            topMargin = (screenHeight) * 0.08f;
        } else {
            if (ConfigManager.getInstance().getConfig().getDisableIndent() == 1) {
                topMargin = (screenHeight) * 0.04f;
            } else {
                topMargin = (screenHeight) * 0.06f;
            }

        }
        // the level saved for this game (saveLevel, saveDifficulty): the level starts from it
        rank = PlayerManager.getInstance().getGameLevel(layer);
        if (layer != 27) {
            createYesNoButtons();
            disableButtons();
        }

        if (hasChain) {
            chainCircles = new ArrayList<>();
            chainMarks = new ArrayList<>();
        }

        // Tweens on any actor go through ActorAccessor, and the marker and bar tweens in this
        // class depend on this registration.
        aurelienribon.tweenengine.Tween.registerAccessor(com.badlogic.gdx.scenes.scene2d.Actor.class, new ActorAccessor<>());

        // Pausing from the host plays a click and opens the same popup as the back key.
        host.addPauseListener(() -> {
            SoundManager2.getInstance().playClick(SoundManager.sessionId);
            showPopup();
        });

        finishLayout();
        WordReportManager.getInstance().reset();
    }

    public void zLoadBars() {
        loadAsset("controllerImages/barLeft.png");
        loadAsset("controllerImages/barRight.png");
    }

    // The steps of a game run as the game screen drives the scene; the levels override them.

    /** Builds the answer buttons and lays them out for the level once the scene is entered. */
    public void buildControls() {
        // updateLayout must run before configureByLevel, because layoutYesNoButtons moves the
        // buttons that updateLayout creates.
        updateLayout();
        configureByLevel();
        // the level's own panels (a scene that builds more than the buttons overrides buildUi)
        buildUi();
        // The pause popup the pause control and the back key open; its textures came with
        // loadAssets.
        buildPopup();
    }

    /** A scene with its own intro overrides this; by default the countdown starts at once. */
    public void startIntro() {
        world.startCountdown();
    }

    /** Layer 27 has no yes/no buttons. Levels whose game starts with a step of its own run it here. */
    public void startGame() {
        if (layer != 27) {
            enableButtons();
        }
        onGameStart();
    }

    public void startRound() {
    }

    /**
     * The game's end step, run before the game screen adds the bonus and submits the score: the
     * levels scale the score by their rating here (under the names they override it by).
     */
    public void stopGame() {
        // Order of steps: the buttons go off, the overlay slides out, then the three score and
        // time hooks that the levels override run.
        if (layer != 27) {
            disableButtons();
        }
        slideTutorialOut();
        applyScoreBonus();
        applyScorePenalty();
        adjustTimeLimit();
    }

    public void onTimeUp() {
        if (layer != 27) {
            disableButtons();
        }
    }

    /**
     * Set by a level that ends its game itself when the clock runs out (it may first reveal the
     * open answer): the game screen then sends it onTimeUp instead of ending the game.
     */
    public boolean handlesTimeUp;

    public void clearBoard() {
        clearStage();
    }

    public void onShown() {
        onShow();
    }

    public void onHidden() {
        onHide();
    }

    public void finishLayout() {
    }

    // Steps the levels override for their answers, rounds and frames.

    public void onCorrectAnswer() {
    }

    public void onWrongAnswer() {
    }

    public void onCorrect() {
    }

    public void onWrong() {
    }

    public void render() {
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void awardScore() {
    }

    public void awardPoints() {
    }

    public void addScore() {
    }

    public void onRoundComplete() {
    }

    public void buildUi() {
    }

    public void buildScene() {
    }

    public void updateScore() {
    }

    public void onLevelFailed() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onTick() {
    }

    public void onGameStart() {
    }

    /** A random whole percent from 1 to 100, so "randomPercent() <= 80" holds 80% of the time. */
    public int randomPercent() {
        return 1 + app.utils.RandomUtil.nextInt(100);
    }

    public int randomFillPercent() {
        return randomPercent();
    }

    // The hooks game.level.LevelScreen calls on the screen that owns its card,
    // each forwarding to the member or hook that does that job here.

    public float getScaleFactor() {
        return getScale();
    }

    /** A word of the card was hit: the answer's transition starts. */
    public void onBoardTouched() {
        pause();
    }

    public void pause() {
    }

    /** A right answer: the level plays its answer sound. */
    public void onCorrectTap() {
        onRoundAdvanced();
    }

    public void onRoundAdvanced() {
    }

    /** An item found: the level scores it and counts its progress. */
    public void countCorrect() {
        updateProgress();
    }

    public void updateProgress() {
        addScore();
    }

    public void onRoundWon() {
        onCorrect();
    }

    public void onRoundLost() {
        onWrong();
    }

    public void showFeedback(boolean success, PointF p) {
        showResultAt(success, p);
    }

    public void removeWord(com.badlogic.gdx.scenes.scene2d.Actor word) {
        removeActor(word);
    }

    // The sound session the app.cube actors play their effects under
    public long sessionId = SoundManager.sessionId;

    // More steps of a game run under the names the levels override them by (TrailTutorialScreen,
    // SafePathScreen, SquareNumbersScene, WordSearchScreen, TalbeLorScene/Screen, WordPairsScene,
    // WordConnectScreen, TypoFixScreen, SpeedPackScreen, WordMemoryScreen).

    public void resumeGame() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void initScene() {
    }

    public void prepareRestart() {
    }

    public void onEnterScreen() {
    }

    public void onLeaveScreen() {
    }

    public void updateHostState() {
    }

    public void onMatch() {
    }

    public void onMismatch() {
    }

    public void checkTimeUp() {
    }

    public void onAnimationFinished() {
    }

    public void awardBonus() {
    }

    public void setupScene() {
    }

    public void onResumeScene() {
    }

    public void onPauseScene() {
    }

    public void onTilesReleased() {
    }

    public void advanceRound() {
    }

    public void initLevelData() {
    }

    public void onMismatchUndo() {
    }

    public void onBackKey() {
    }

    public void revealPair() {
    }

    public void pauseTweens() {
    }

    public void startTimer() {
    }

    public void showGameUi() {
    }

    public void createScene() {
    }

    public void onLevelEnd() {
    }

    public void setupStage() {
    }

    public void onScreenFinished() {
    }

    public void grantScore() {
    }

    /** Stage height as SquareNumbersScene and WordPairsScene read it. */
    public float getViewHeight() {
        return screenHeight;
    }

    // The steps several level screens override or call under their own
    // names; the base has nothing to do in them.

    // Board set-up and its ends (BoardScreen, CityMemoryScreen).

    public void startLevel() {
    }

    public void onLevelLoaded() {
    }

    public void onLevelReloaded() {
    }

    public void onWinAnimationEnd() {
    }

    public void onLoseAnimationEnd() {
    }

    public void cancelDrag() {
    }

    // Building steps a level does in place of updateLayout's defaults.

    public void start() {
    }

    public void buildScreen() {
    }

    public void buildLayout() {
    }

    public void createBoard() {
    }

    public void setupRound() {
    }

    public void prepareControls() {
    }

    public void loadAssetsFromScene() {
    }

    public void loadAssetsForStage() {
    }

    public void updateArrows() {
    }

    // Answers, rounds and input as the levels report them to themselves.

    public void onLand() {
    }

    public void onFall() {
    }

    public void onPlayerCorrect() {
    }

    public void onPlayerWrong() {
    }

    public void onWordSolved() {
    }

    public void onWordFailed() {
    }

    public void registerMove() {
    }

    public void onInputReady() {
    }

    public void onDialogShown() {
    }

    public void addCorrectScore() {
    }

    // Score, time and difficulty adjustments a level makes on the session.

    public void applyScoreBonus() {
    }

    public void applyScorePenalty() {
    }

    public void adjustTimeLimit() {
    }

    public void updateVolume() {
    }

    public void updateDifficultyProgress() {
    }

    // The game's first round, which the game screen starts right after startGame.
    // A level's own startRound is its next-board step and is not run from here; a level whose
    // first round is its startRound (MemoryGameScreen) overrides this.
    public void startFirstRound() {
    }

    // The base parts of the steps PinballLevel (refreshProgress) and
    // PatternMemoryScene (setupGame) run from their slideTutorialOut/updateLayout; their own work
    // follows the super call.
    public void refreshProgress() {
    }

    public void setupGame() {
    }

    // The onboarding overlay's pieces for levels outside this package; null when
    // the overlay was not shown.
    public Image getTutorialTitle() {
        return tutorialTitle;
    }

    public Image getTutorialBox() {
        return tutorialBox;
    }
}
