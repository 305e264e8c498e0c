/*
 * Runs a number-line estimation puzzle: a column of 41 ruler marks labelled every five from 0 to
 * 40, a short stack of signed decimal numbers, and a selector the player drags to where the
 * numbers' sum falls. updateLayout builds the ruler and picks the starting phase, and createBoard
 * fades it in and calls startNewRound. startNewRound clears the last round's actors, generateRound
 * draws the numbers and the ruler height of their sum, and showEstimateNumbers shows them and
 * turns input on. Releasing the drag drops a large square onto the sum's height, and
 * evaluateAnswer compares it with the selector to call submitRound or onRoundLost. Both of those
 * schedule finishSwipeAnimation, which advances or ends the game and builds the next round, while
 * phase, raised after enough catches and lowered after two misses in a row, decides how many
 * numbers appear and how they are drawn.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import app.font.DeviceFlags;
import app.font.FontManager;
import app.host.EngineHost;
import app.screens.PuzzleScreen;
import app.ui.LocalizedLabel;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import display.Preferences;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The screen handles its own touches: touchDown starts a drag, touchDragged moves the selector and
 * classifies swipes, and touchUp ends the drag and launches the answer. Each handler reacts only
 * to the first pointer and not while the host is in a transition, and each passes the y-up
 * coordinate on to the parent screen.
 */
public class EstimationScreen extends PuzzleScreen implements InputProcessor {

    /** The screen's tween manager, the one the selector tweens run on. */
    final TweenManager actionQueue = tweens;
    /**
     * Integer part of the ruler reading under the selector, set by moveSelector. previousValue
     * keeps the last reading seen so touchDragged clicks once per change, and generateRound sets
     * the pair to -2 and -1 so they start unequal.
     */
    int currentValue ;
    int previousValue ;

    /**
     * Difficulty phase, started from rank in updateLayout, raised by submitRound up to 6 and
     * lowered by decreaseLevel down to 1. generateRound reads it to pick how many numbers appear,
     * the target range and the digit rules.
     */
    int phase ;

    /**
     * Gate for all three touch handlers: off while a round is shown or scored, set by enableInput
     * 0.4 s after the numbers appear, and cleared again in touchUp and slideTutorialOut.
     */
    boolean inputEnabled ;
    int roundIndex ;
    /**
     * Phase the screen opened with; when phase 4 or 5 equals it, generateRound lowers
     * levelUpThreshold to 1.
     */
    int initialPhase ;

    /**
     * The round's numbers in label order from bottom to top; the last one is the top label and the
     * only one written without a sign.
     */
    ArrayList<Float> estimateValues;
    ArrayList<Label> numberLabels;
    /**
     * Sum of estimateValues, the answer the player is looking for; expectedY is its height on the
     * ruler.
     */
    float totalEstimate ;
    /**
     * Whole-number total the round's numbers are built around; updateLayout sets it to -1 so the
     * first round's draw always differs from it.
     */
    int targetTotal ;
    /**
     * All 41 ruler marks; the mark at index i sits where the ruler reads i.
     */
    ArrayList<Image> squares;
    Image zeroSquare;
    Image fiveSquare;
    Image tenSquare;
    Image fifteenSquare;
    Image twentySquare;
    Image twentyFiveSquare;
    Image thirtySquare;
    Image thirtyFiveSquare;
    Image fortySquare;
    ImageButton sumSquare;
    ImageButton bigSquare;
    Label totalLabel;
    Image questionLabel;
    Image actualSumImage;
    boolean sumShown;
    /**
     * Rebuilt on every touchDown with an indicator and a bar as children; its center marks the
     * player's answer.
     */
    ImageButton selectorSquare;
    Image helpSquare;
    LocalizedLabel swipeLabel;
    Image spaceSquare;

    /**
     * swipeTriggered and swipeDirection (1 up, 2 down, 3 right, 4 left) are set by touchDragged
     * and consumed and cleared by touchUp.
     */
    boolean swipeTriggered ;
    int swipeDirection ;
    /**
     * Point swipes are measured from; it only moves when a drag passes minSwipeDistance.
     */
    PointF lastTouch ;
    int touchCounter ;
    /**
     * True from the touchDown that starts a drag until the touchUp that scores it.
     */
    boolean dragging ;
    /**
     * Distance between ruler marks, one unit of value on the ruler: the space sprite's height plus
     * 1%.
     */
    float squareSpacing ;
    /**
     * Heights of marks 1 and 40: every selector position and reading is clamped into this range,
     * so readings run from 1 to 40.
     */
    float minPosY ;
    float maxPosY ;
    /**
     * Center x of the ruler marks; the selector and the big square are both centered on it.
     */
    float sliderX ;
    /**
     * Height where the ruler reads totalEstimate; the big square falls to it.
     */
    float expectedY ;
    /**
     * Drop height clamped to the ruler, and the reading it gives, both set in touchUp.
     */
    float dragPosY ;
    float finalEstimate ;
    /**
     * True only when the big square ends fully inside the selector's indicator;
     * finishSwipeAnimation and updateVolume read it after scoring.
     */
    boolean indicatorInside ;
    /**
     * Rounds counted in chainLength before phase goes up.
     */
    int levelUpThreshold ;
    /**
     * How many numbers the round shows, from 2 to 5 by phase.
     */
    int estimateCount ;
    /**
     * Count of negative numbers in the round (0, 1 or 2); hasBonus is set whenever it is above
     * zero.
     */
    int bonusCount ;
    /**
     * Lowered by one on each miss and held at zero.
     */
    int cooldown ;
    /**
     * Misses since the last catch; two of them lower the phase.
     */
    int consecutiveFails ;
    boolean hasBonus ;
    /**
     * Resting color of the number labels; defaultColor is the resting color of the ruler.
     */
    final Color lightBlue = ColorPalette.fromRgb(168, 227, 255);
    final Color defaultColor = ColorPalette.getBlack();
    private final int zeroIndex = 0;
    private final int oneIndex = 1;
    /**
     * A swipe counts only when its main axis is more than this multiple of the other: a move of 20
     * across and 90 up is a swipe up, since 90 > 2 × 20.
     */
    int swipeRatio = 2;
    /**
     * Length a move since lastTouch must pass, in screen pixels, before it is tested as a swipe.
     */
    int minSwipeDistance = 70;
    /**
     * Set in touchDown once a drag has started and cleared in touchUp; touchDragged ignores moves
     * without it.
     */
    boolean touchActive = false;

    /**
     * When hasHelpArea is set, updateLayout shrinks helpBounds by margins and touchDown ignores
     * touches outside it.
     */
    boolean hasHelpArea = false;
    private final Rectangle helpBounds = new Rectangle();

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pointer <= 0 && !host.isTransitioning()) {
            if (!inputEnabled) return true;
            touchActive = false;
            gameHost.dismiss();
            // Flips the touch to y-up so it can be compared with the ruler heights.
            int yc = (int) (screenHeight - y);
            if (dragging) {
                playCardSound3();
                touchCounter = 0;
                dragging = false;
                gameHost.reset();
                // Input stays off until showEstimateNumbers turns it on again, so no second drag
                // can start while the big square falls and is scored.
                inputEnabled = false;
                dragPosY = yc;
                resetSquareColors();
                fadeOutLabels();
                // setupRoundVisuals starts the drop of the big square, whose end calls
                // evaluateAnswer.
                setupRoundVisuals();
                // Worked number: a release at minPosY plus 11.5 spacings gives finalEstimate 12.5;
                // a release above mark 40 is clamped to read 40.
                if (dragPosY > maxPosY) dragPosY = maxPosY;
                else if (dragPosY < minPosY) dragPosY = minPosY;
                finalEstimate = (dragPosY - minPosY) / squareSpacing + 1;
            }
            // A swipe reaches onSwipe only when touchDragged classified one; both swipe fields are
            // cleared either way.
            if (swipeTriggered && swipeDirection != 0) {
                onSwipe(swipeDirection);
                swipeDirection = 0;
            }
            swipeDirection = 0;
            swipeTriggered = false;
            return super.touchUp(x, yc, pointer, button);
        }
        return false;
    }

    private void markSwipeStarted() {
        swipeTriggered = true;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (pointer <= 0 && !host.isTransitioning()) {
            // lastTouch becomes the starting point for swipe measurement, and any earlier swipe
            // flag is dropped.
            int yc = (int) (getViewportHeight() - y);
            lastTouch = new PointF(x, yc);
            swipeTriggered = false;
            // With input off the touch is not claimed, and the parent never sees it.
            if (!inputEnabled) return false;
            // Touches in the margins outside helpBounds are ignored when the help area is on.
            if (hasHelpArea && !helpBounds.contains(lastTouch.x, lastTouch.y)) return false;
            // First touch of a drag: the help image and swipe hint are removed for good, and the
            // ruler and numbers turn blue.
            if (!dragging) {
                playCardSoundAlt();
                if (helpSquare != null) {
                    helpSquare.remove();
                    helpSquare = null;
                }
                if (swipeLabel != null) {
                    swipeLabel.remove();
                    swipeLabel = null;
                }
                dragging = true;
                gameHost.reset();
                tintSquaresBlue();
                // Any old selector is discarded and a new one built, so each drag starts with
                // fresh children and colors.
                if (selectorSquare != null) {
                    selectorSquare.remove();
                    selectorSquare = null;
                }
                if (selectorSquare == null) {
                    selectorSquare = new ImageButton(new ImageButton.ImageButtonStyle());
                    selectorSquare.setTransform(true);
                    selectorSquare.getStyle().up = new TextureRegionDrawable(gameHost.loadSprite("estimation/square_small2.png"));
                    gameHost.showLabel(selectorSquare, "estimation/square_small2.png");
                    selectorSquare.getImage().setColor(Color.valueOf("#40eaee"));
                    addActor(selectorSquare);
                    // The indicator starts at the far end of the bar and is tweened back to the
                    // selector's center over 0.3 s while the bar fades to 0.4 alpha.
                    Image indicator = new Image(gameHost.loadSprite("estimation/square_indicator.png"));
                    gameHost.showLabel(indicator, "estimation/square_indicator.png");
                    indicator.setColor(Color.valueOf("#4ccaff"));
                    indicator.getColor().a = 0;
                    indicator.setPosition(selectorSquare.getWidth() * 0.5f, selectorSquare.getHeight() * 0.5f, Align.center);
                    selectorSquare.addActorAt(0, indicator);
                    Image bar = new Image(gameHost.loadSprite("estimation/square_bar.png"));
                    gameHost.showLabel(bar, "estimation/square_bar.png");
                    bar.setColor(Color.valueOf("#236592"));
                    bar.getColor().a = 0;
                    bar.setOrigin(0, 0.5f);
                    bar.setPosition(selectorSquare.getWidth() * 0.5f - indicator.getWidth() * 0.5f, selectorSquare.getHeight() * 0.5f - bar.getHeight() / 2);
                    selectorSquare.addActorBefore(indicator, bar);
                    bar.addAction(Actions.alpha(0.4f, 0.3f));
                    indicator.setPosition(bar.getWidth(), indicator.getY(), Align.center);
                    indicator.getColor().a = 0.39f;
                    Tween.to(indicator, 1, 0.30f)
                            .target((selectorSquare.getWidth() / 2 - indicator.getWidth() / 2), selectorSquare.getHeight() / 2 - indicator.getHeight() / 2)
                            .ease(TweenEquations.easeOutCubic)
                            .start(actionQueue);
                    // The selector jumps straight to the finger, and previousValue is synced so
                    // that jump does not click in touchDragged.
                    moveSelector(yc);
                    if (currentValue != previousValue) {
                        previousValue = currentValue;
                    }
                }
                gameHost.showAd();
                touchActive = true;
            }
            return super.touchDown(x, yc, pointer, button);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (pointer <= 0 && !host.isTransitioning() && touchActive) {
            // delta is measured from lastTouch, which stays put until a swipe test passes, so a
            // slow drag adds up over several events.
            y = (int) (getViewportHeight() - y);
            PointF currentPos = new PointF(x, y);
            PointF delta = new PointF(currentPos.x - lastTouch.x, currentPos.y - lastTouch.y);
            if (!inputEnabled) return false;
            if (selectorSquare != null) {
                moveSelector(y);
                // Clicks when the reading lands on an even value after a one-step change: 7 to 8
                // clicks, 8 to 9 is silent, and a jump from 6 to 9 is silent.
                if (currentValue != previousValue) {
                    int step = Math.abs(currentValue - previousValue);
                    previousValue = currentValue;
                    if (previousValue % 2 == 0 && (step <= 1)) {
                        playClickSound();
                    }
                }
            }
            // Worked numbers: a delta of (20, 90) is about 92 long, over 70, and 90 > 2 × 20, so
            // it is a swipe up (1); a delta of (60, 50) is about 78 long but neither axis is twice
            // the other, so no direction is set, though lastTouch still moves.
            if (Math.sqrt(Math.pow(delta.x, 2) + Math.pow(delta.y, 2)) > minSwipeDistance) {
                float ratio = swipeRatio;
                if (delta.y > 0 && delta.y > ratio * Math.abs(delta.x)) {
                    markSwipeStarted();
                    swipeDirection = 1;
                } else if (delta.y < 0 && Math.abs(delta.y) > ratio * Math.abs(delta.x)) {
                    markSwipeStarted();
                    swipeDirection = 2;
                } else if (delta.x > 0 && delta.x > ratio * Math.abs(delta.y)) {
                    if (Math.sqrt(Math.pow(delta.x, 2) + Math.pow(delta.y, 2)) > 8) {
                        markSwipeStarted();
                        swipeDirection = 3;
                    }
                } else if (delta.x < 0 && Math.abs(delta.x) > ratio * Math.abs(delta.y)) {
                    if (Math.sqrt(Math.pow(delta.x, 2) + Math.pow(delta.y, 2)) > 8) {
                        markSwipeStarted();
                        swipeDirection = 4;
                    }
                }
                lastTouch = new PointF(x, y);
            }
            return super.touchDragged(x, y, pointer);
        }
        return false;
    }

    public EstimationScreen(Context host, PauseScreen pauseScreen, int id) {
        super(host, pauseScreen, id);
    }

    @Override
    public void refresh() {
        super.refresh();
        // While the sum panel exists it follows the falling big square and shows the ruler reading
        // at the square's center: a center at minPosY plus 12.5 spacings shows "13.50"; readings
        // of 1 or less leave the text as it was.
        if (sumShown && sumSquare != null && bigSquare != null) {
            sumSquare.setPosition(sumSquare.getX(), bigSquare.getY() + bigSquare.getHeight() / 2 - sumSquare.getHeight() / 2);
            positionTotalLabel();
            float currentY = bigSquare.getY(Align.center);
            if (currentY > maxPosY) {
                dragPosY = maxPosY;
            } else if (currentY < minPosY) {
                dragPosY = minPosY;
            }
            float estimate = ((currentY - minPosY) / squareSpacing) + 1;
            String text = String.format(Locale.ENGLISH, "%.02f", estimate);
            if (estimate > 1) {
                totalLabel.setText(text);
            }
        }
    }

    void startNewRound() {
        // Does nothing once the last round has ended. Old round actors go before generateRound
        // replaces the lists, and showEstimateNumbers needs the values generateRound fills.
        if (roundsDone) {
            return;
        }
        disposeSquares();
        generateRound();
        showEstimateNumbers();
    }

    @Override
    public void createBoard() {
        // Marks and number images start at alpha 0 from updateLayout and fade in over 0.5 s here.
        for (int i = 0; i < squares.size(); i++) {
            Image s = squares.get(i);
            s.addAction(Actions.fadeIn(0.5f));
        }
        zeroSquare.addAction(Actions.fadeIn(0.5f));
        fiveSquare.addAction(Actions.fadeIn(0.5f));
        tenSquare.addAction(Actions.fadeIn(0.5f));
        fifteenSquare.addAction(Actions.fadeIn(0.5f));
        twentySquare.addAction(Actions.fadeIn(0.5f));
        twentyFiveSquare.addAction(Actions.fadeIn(0.5f));
        thirtySquare.addAction(Actions.fadeIn(0.5f));
        thirtyFiveSquare.addAction(Actions.fadeIn(0.5f));
        fortySquare.addAction(Actions.fadeIn(0.5f));
        // The help image sits at the right edge at 24% of the height and blinks forever: 0.4 s in,
        // 1.2 s held, 0.4 s out.
        helpSquare = new Image(gameHost.createSprite("estimation/square_help.png", 1.07f));
        gameHost.drawLabel(helpSquare, "estimation/square_help.png", 1.07f);
        helpSquare.setAlign(Align.right);
        helpSquare.setPosition(screenWidth, screenHeight * 0.24f, Align.right);
        helpSquare.getColor().a = 0;
        addActor(helpSquare);
        RepeatAction repeat = Actions.forever(Actions.sequence(Actions.fadeIn(0.4f), Actions.delay(1.2f), Actions.fadeOut(0.4f)));
        helpSquare.addAction(repeat);
        // The swipe hint is centered on the help image, moved left by 3% of its width; touchDown
        // removes both on the first drag.
        swipeLabel = new LocalizedLabel(context.getString(R.string.swipe_to_estimate), "gameLabelBoldStyle", 0.43f);
        swipeLabel.setColor(ColorPalette.fromRgb(30, 31, 60));
        swipeLabel.getActor().getColor().a = 0;
        swipeLabel.setPosition(helpSquare.getX(Align.center) - helpSquare.getWidth() * 0.03f, helpSquare.getY(Align.center), Align.center);
        addActor(swipeLabel);
        swipeLabel.getActor().addAction(Actions.fadeIn(0.4f));
        startNewRound();
    }

    void showEstimateNumbers() {
        ConfigManager.getInstance().getGameConfig().getShowPlusInGame();
        int indexOfHalf1 = -1;
        int indexOfHalf2 = -1;
        if (phase == 3) {
            getStageNumber();
        }
        if (estimateCount == 2) {
            indexOfHalf1 = RandomUtil.nextInt(2);
        }
        if (estimateCount == 3) {
            indexOfHalf1 = RandomUtil.nextInt(3);
            for (indexOfHalf2 = RandomUtil.nextInt(3); indexOfHalf2 == indexOfHalf1; indexOfHalf2 = RandomUtil.nextInt(3)) {
            }
        }
        if (estimateCount == 4) {
            indexOfHalf1 = RandomUtil.nextInt(4);
            for (indexOfHalf2 = RandomUtil.nextInt(4); indexOfHalf2 == indexOfHalf1; indexOfHalf2 = RandomUtil.nextInt(4)) {
            }
        }
        if (estimateCount == 5) {
            indexOfHalf1 = RandomUtil.nextInt(5);
            for (indexOfHalf2 = RandomUtil.nextInt(5); indexOfHalf2 == indexOfHalf1; indexOfHalf2 = RandomUtil.nextInt(5)) {
            }
        }
        // A sample label "+10.99" at the same scale sets rightEdge, so every label is
        // right-aligned and the widest expected text is centered at 52% of the width: a 1000-wide
        // screen and a 200-wide sample give 620.
        Container<Label> temp = new LocalizedLabel("+10.99", "estimationNumbersLabelStyle", estimateCount == 5 ? 0.82f : 0.85f);
        float rightEdge = (screenWidth * 0.52f) + temp.getActor().getPrefWidth() * 0.5f;
        float spacing = 0;
        // Every label but the last gets a plus sign unless negative: values 9.12, -3.85, 6.01 read
        // "+9.12", "-3.85", "6.01", with the last on top.
        for (int i = 0; i < estimateValues.size(); i++) {
            String text = String.format(Locale.ENGLISH, "%.02f", estimateValues.get(i));
            if (i != estimateValues.size() - 1) {
                text = String.format(Locale.ENGLISH, "+%.02f", estimateValues.get(i));
                if (estimateValues.get(i) < 0) {
                    text = String.format(Locale.ENGLISH, "%.02f", estimateValues.get(i));
                }
            }
            Label numLabel = new Label(text, getSkin().get("estimationNumbersLabelStyle", Label.LabelStyle.class));
            numLabel.setColor(lightBlue);
            numLabel.setFontScale(0.85f);
            if (estimateCount == 5) {
                numLabel.setFontScale(0.82f);
            }
            numLabel.setOrigin(1f, 0f);
            numLabel.getColor().a = 0;
            numLabel.setAlignment(Align.right);
            numberLabels.add(numLabel);
            // The first label fixes the starting height: a block of count label heights plus count
            // minus one gaps of 7% of a height (3% for five labels), centered at 57% of the screen
            // height (54% for five); with height 100 and three labels the block is 314, so the
            // start is 0.57H − 157.
            if (i == 0) {
                float left = numLabel.getHeight() * 0.07f;
                if (estimateCount == 5) {
                    left = numLabel.getHeight() * 0.03f;
                }
                spacing = numLabel.getHeight() * estimateCount + left;
                if (estimateCount == 3) {
                    spacing = numLabel.getHeight() * estimateCount + left * 2;
                }
                if (estimateCount == 4) {
                    spacing = numLabel.getHeight() * estimateCount + left * 3;
                }
                if (estimateCount == 5) {
                    spacing = numLabel.getHeight() * estimateCount + 4 * left;
                }
                float half = spacing * 0.5f;
                spacing = screenHeight * 0.57f - half;
                if (estimateCount == 5) {
                    spacing = screenHeight * 0.54f - half;
                }
            }
            if (i == indexOfHalf1 || i == indexOfHalf2) {
                numLabel.setPosition((screenWidth * 0.44f), numLabel.getHeight() / 2 + spacing, Align.right);
                numLabel.setPosition(screenWidth * 0.42f, numLabel.getHeight() / 2 + spacing, Align.right);
            } else {
                if (RandomUtil.nextInt(2) == 0) {
                    numLabel.setPosition((screenWidth * 0.38f), numLabel.getHeight() / 2 + spacing, Align.right);
                    numLabel.setPosition(screenWidth * 0.36f, numLabel.getHeight() / 2 + spacing, Align.right);
                } else {
                    numLabel.setPosition((screenWidth * 0.5f), numLabel.getHeight() / 2 + spacing, Align.right);
                    numLabel.setPosition(screenWidth * 0.48f, numLabel.getHeight() / 2 + spacing, Align.right);
                }
            }
            numLabel.setPosition((screenWidth * 0.44f), numLabel.getHeight() / 2 + spacing, Align.right);
            numLabel.setPosition(screenWidth * 0.41f, numLabel.getHeight() / 2 + spacing, Align.right);
            // Each label is vertically centered on the running height at rightEdge, and the next
            // one goes 0.9 label heights higher (0.86 for five), so the first value is the bottom
            // label.
            numLabel.setPosition(rightEdge, spacing, Align.right);
            spacing += estimateCount == 5 ? 0.86f * numLabel.getHeight() : 0.9f * numLabel.getHeight();
            // Inserted at index 2 of the stage, so it is drawn beneath the actors added later,
            // such as the selector.
            getStage().addActorAt(2, numLabel);
            numLabel.addAction(Actions.fadeIn(0.3f));
        }
        // Input comes on 0.4 s later, just after the 0.3 s fade-in of the labels.
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                enableInput();
            }
        }, 0.4f);
    }

    /**
     * Appends one decimal digit chosen by digit kind and stage. Kind 0 gives 9, 8 or 7 as the
     * stage grows (limits 60 and 85 for the first digit, 60 and 95 for the second); kind 1 gives a
     * random 0 or 1 in phases 1 and 2, else 0, 1 or 2 (limits 40 and 70, or 40 and 85). At stage
     * 75 in phase 3, "4." with a low first digit and a high second one becomes "4.18". Any other
     * kind returns the text unchanged.
     */
    String appendDigit(int digit, String value, boolean first) {
        int level = getStageNumber();
        if (digit == 0) {
            if (first) {
                if (level <= 60) return value + "9";
                else if (level <= 85) return value + "8";
                else return value + "7";
            } else {
                if (level <= 60) return value + "9";
                else if (level <= 95) return value + "8";
                else return value + "7";
            }
        } else if (digit == 1) {
            if (phase == 1 || phase == 2) {
                int roll = RandomUtil.nextInt(2);
                if (roll == 0) return value + "0";
                return value + "1";
            }
            if (first) {
                if (level <= 40) return value + "0";
                else if (level <= 70) return value + "1";
                else return value + "2";
            } else {
                if (level <= 40) return value + "0";
                else if (level <= 85) return value + "1";
                else return value + "2";
            }
        }
        return value;
    }

    /**
     * Changes only the RGB, so an actor part-way through a fade keeps its current alpha.
     */
    void setColorKeepAlpha(Actor actor, Color color) {
        float alpha = actor.getColor().a;
        actor.setColor(color);
        actor.getColor().a = alpha;
    }

    /**
     * Clears running actions first, so an earlier color or fade action cannot fight the new 0.2 s
     * blend.
     */
    void tintSquaresBlue() {
        Color blue = Color.valueOf("#85a0c5");
        for (int i = 0; i < squares.size(); i++) {
            Image s = squares.get(i);
            s.clearActions();
            s.addAction(Actions.color(blue, 0.2f));
        }
        for (int i = 0; i < numberLabels.size(); i++) {
            Label label = numberLabels.get(i);
            label.clearActions();
            label.addAction(Actions.color(blue, 0.2f));
        }
        zeroSquare.clearActions();
        zeroSquare.addAction(Actions.color(blue, 0.2f));
        fiveSquare.clearActions();
        fiveSquare.addAction(Actions.color(blue, 0.2f));
        tenSquare.clearActions();
        tenSquare.addAction(Actions.color(blue, 0.2f));
        fifteenSquare.clearActions();
        fifteenSquare.addAction(Actions.color(blue, 0.2f));
        twentySquare.clearActions();
        twentySquare.addAction(Actions.color(blue, 0.2f));
        twentyFiveSquare.clearActions();
        twentyFiveSquare.addAction(Actions.color(blue, 0.2f));
        thirtySquare.clearActions();
        thirtySquare.addAction(Actions.color(blue, 0.2f));
        thirtyFiveSquare.clearActions();
        thirtyFiveSquare.addAction(Actions.color(blue, 0.2f));
        fortySquare.clearActions();
        fortySquare.addAction(Actions.color(blue, 0.2f));
    }

    /**
     * Blends everything back to its resting colors; fadeOutLabels, called right after in touchUp,
     * clears the label actions again.
     */
    void resetSquareColors() {
        for (int i = 0; i < squares.size(); i++) {
            Image s = squares.get(i);
            s.clearActions();
            s.addAction(Actions.color(defaultColor, 0.2f));
        }
        for (int i = 0; i < numberLabels.size(); i++) {
            Label label = numberLabels.get(i);
            label.clearActions();
            label.addAction(Actions.color(lightBlue, 0.2f));
        }
        zeroSquare.clearActions();
        zeroSquare.addAction(Actions.color(defaultColor, 0.2f));
        fiveSquare.clearActions();
        fiveSquare.addAction(Actions.color(defaultColor, 0.2f));
        tenSquare.clearActions();
        tenSquare.addAction(Actions.color(defaultColor, 0.2f));
        fifteenSquare.clearActions();
        fifteenSquare.addAction(Actions.color(defaultColor, 0.2f));
        twentySquare.clearActions();
        twentySquare.addAction(Actions.color(defaultColor, 0.2f));
        twentyFiveSquare.clearActions();
        twentyFiveSquare.addAction(Actions.color(defaultColor, 0.2f));
        thirtySquare.clearActions();
        thirtySquare.addAction(Actions.color(defaultColor, 0.2f));
        thirtyFiveSquare.clearActions();
        thirtyFiveSquare.addAction(Actions.color(defaultColor, 0.2f));
        fortySquare.clearActions();
        fortySquare.addAction(Actions.color(defaultColor, 0.2f));
    }

    /**
     * Colors for a partial catch: the big square's image and each child, the children keeping
     * their alpha.
     */
    void tintBigSquare() {
        ColorPalette.getBlack();
        bigSquare.getImage().setColor(Color.valueOf(ColorPalette.SECONDARY));
        for (Actor child : bigSquare.getChildren()) {
            setColorKeepAlpha(child, Color.valueOf(ColorPalette.PRIMARY));
        }
    }

    /**
     * Colors for a miss: the selector gets the dark shade and its children the bright one, each
     * keeping its alpha.
     */
    void tintIndicator() {
        Color accent = ColorPalette.fromRgb(211, 58, 32);
        Color empty = ColorPalette.fromRgb(86, 0, 0);
        setColorKeepAlpha(selectorSquare, empty);
        for (Actor child : selectorSquare.getChildren()) {
            setColorKeepAlpha(child, accent);
        }
    }

    /**
     * Scores a miss: counters move, the selector turns red and the round closes after 1.3 s. Two
     * misses with no catch between lower the phase: miss, miss drops phase 4 to 3, while miss,
     * catch, miss does not, since submitRound clears consecutiveFails.
     */
    @Override
    public void onRoundLost() {
        hintCount++;
        // the game's wrong answers (accuracy and stars)
        wrongCount++;
        cooldown--;
        if (cooldown < 0) cooldown = 0;
        consecutiveFails++;
        SoundManager2.getInstance().playWhoosh(SoundManager.sessionId);
        tintIndicator();
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                finishSwipeAnimation();
            }
        }, 1.3f);
        showResultIndicator(false);
        if (consecutiveFails == 2) {
            decreaseLevel();
            consecutiveFails = 0;
        }
    }

    /**
     * Sets the full-catch colors at once rather than by animation; the sum image and total turn
     * green, and only Image children of the selector and big square are recolored.
     */
    void resetColorsToDefault() {
        Color color = ColorPalette.getBlack();
        for (int i = 0; i < squares.size(); i++) {
            Image s = squares.get(i);
            s.setColor(color);
        }
        zeroSquare.clearActions();
        zeroSquare.setColor(color);
        fiveSquare.clearActions();
        fiveSquare.setColor(color);
        tenSquare.clearActions();
        tenSquare.setColor(color);
        fifteenSquare.clearActions();
        fifteenSquare.setColor(color);
        twentySquare.clearActions();
        twentySquare.setColor(color);
        twentyFiveSquare.clearActions();
        twentyFiveSquare.setColor(color);
        thirtySquare.clearActions();
        thirtySquare.setColor(color);
        thirtyFiveSquare.clearActions();
        thirtyFiveSquare.setColor(color);
        fortySquare.clearActions();
        fortySquare.setColor(color);
        setColorKeepAlpha(sumSquare.getImage(), ColorPalette.getBlack());
        actualSumImage.setColor(Color.valueOf("#149944"));
        totalLabel.setColor(Color.valueOf("#149944"));
        setColorKeepAlpha(selectorSquare, ColorPalette.getBlack());
        for (Actor child : selectorSquare.getChildren()) {
            Color available = ColorPalette.getBlack();
            if (child instanceof Image) {
                setColorKeepAlpha(child, available);
            }
        }
        bigSquare.getImage().setColor(ColorPalette.getBlack());
        for (Actor child : bigSquare.getChildren()) {
            Color available = ColorPalette.getBlack();
            if (child instanceof Image) {
                setColorKeepAlpha(child, available);
            }
        }
    }

    /**
     * Scores a catch, full (correct) or partial: full shows the question text, partial tints the
     * big square, and both close the round after 1.3 s. chainLength is only reset here on a phase
     * increase: at phase 3 with threshold 3, the third catch since then moves phase to 4 and saves
     * it.
     */
    void submitRound(boolean correct) {
        undoCount++;
        // the game's right answers (accuracy and stars): the square was caught, fully or in part
        correctCount++;
        showResultIndicator(true);
        if (correct) {
            SoundManager2.getInstance().playCorrect(SoundManager.sessionId);
            gameHost.onResume();
            resetColorsToDefault();
            showQuestion();
            wrapDelayed(host.timer, new Timer.Task() {
                @Override
                public void run() {
                    finishSwipeAnimation();
                }
            }, 1.3f);
        } else {
            SoundManager2.getInstance().playWrong(SoundManager.sessionId);
            tintBigSquare();
            wrapDelayed(host.timer, new Timer.Task() {
                @Override
                public void run() {
                    finishSwipeAnimation();
                }
            }, 1.3f);
        }
        chainLength++;
        consecutiveFails = 0;
        if (chainLength >= levelUpThreshold) {
            if (phase < 6) {
                chainLength = 0;
                if (phase < 6) phase++;
                PlayerManager.getInstance().saveProgress(phase, levelId);
            }
        }
        updateVolume();
    }

    /**
     * Removes last round's big square, sum panel, total, sum image and question text and nulls
     * them; on the first round they are null and nothing happens.
     */
    void disposeSquares() {
        if (bigSquare != null) {
            bigSquare.remove();
            bigSquare = null;
        }
        if (sumSquare != null) {
            sumSquare.remove();
            sumSquare = null;
        }
        if (totalLabel != null) {
            totalLabel.remove();
            totalLabel = null;
        }
        if (actualSumImage != null) {
            actualSumImage.remove();
            actualSumImage = null;
        }
        if (questionLabel != null) {
            questionLabel.remove();
            questionLabel = null;
        }
    }

    @Override
    public void slideTutorialOut() {
        // Scales the host mode from getScore2 by 0.87 or 0.93 depending on the score tier for this
        // level: a score of 1000 gives 870 or 930.
        inputEnabled = false;
        if (SoundManager2.getInstance().isHighScore(levelId)) {
            ((EngineHost) gameHost).setMode((int) (((EngineHost) gameHost).getScore2() * 0.87));
        } else if (SoundManager2.getInstance().isMediumScore(levelId)) {
            ((EngineHost) gameHost).setMode((int) (((EngineHost) gameHost).getScore2() * 0.93));
        }
    }

    /**
     * The indicator's lower and upper edges (in top and bottom) are compared with the big square's
     * lower and upper edges (in left and right). Fully inside is a full catch; overlap across
     * either edge is a partial catch; no overlap is a miss.
     */
    void evaluateAnswer() {
        boolean overlap = false;
        indicatorInside = false;
        // An invisible indicator placed at the selector's center is used only to measure where its
        // edges lie.
        Image indicator = new Image(gameHost.loadSprite("estimation/square_indicator.png"));
        gameHost.showLabel(indicator, "estimation/square_indicator.png");
        indicator.setPosition(selectorSquare.getX(Align.center), selectorSquare.getY(Align.center), Align.center);
        indicator.setVisible(false);
        addActor(indicator);
        float top = indicator.getY(Align.center) - indicator.getHeight() * 0.5f;
        float bottom = indicator.getY(Align.center) + indicator.getHeight() * 0.5f;
        float left = bigSquare.getY(Align.center) - bigSquare.getHeight() / 2;
        float right = bigSquare.getY(Align.center) + bigSquare.getHeight() / 2;
        if (left >= top && right <= bottom) {
            indicatorInside = true;
            overlap = true;
        } else if (right > bottom) {
            if (left <= bottom) {
                indicatorInside = false;
                overlap = true;
            }
        } else if (left < top) {
            if (right >= top) {
                indicatorInside = false;
                overlap = true;
            }
        }
        // touchPoint is the selector's center, or the big square's center for a partial catch.
        touchPoint = new PointF(selectorSquare.getX(Align.center), selectorSquare.getY(Align.center));
        if (overlap) {
            if (!indicatorInside) {
                touchPoint = new PointF(bigSquare.getX(Align.center), bigSquare.getY(Align.center));
            }
            submitRound(indicatorInside);
        } else {
            onRoundLost();
        }
    }

    /**
     * Builds a round in order: per-round state, phase settings, a new target, a split into parts,
     * a digit kind per part, an order the player can add up, the decimals, and finally expectedY.
     */
    void generateRound() {
        this.estimateValues = new ArrayList<>();
        this.numberLabels = new ArrayList<>();
        this.totalEstimate = 0;
        this.previousValue = -1;
        this.currentValue = -2;
        this.bonusCount = 0;
        this.hasBonus = false;
        // Phase table: 2 numbers in phases 1 and 2, 3 in phase 3, 4 in phases 4 and 5, 5 from
        // phase 6, with negative parts on low stages from phase 3 on.
        if (phase == 1) {
            estimateCount = 2;
            this.levelUpThreshold = 2;
        } else if (phase == 2) {
            estimateCount = 2;
            this.levelUpThreshold = 2;
        } else if (phase == 3) {
            estimateCount = 3;
            this.levelUpThreshold = 3;
            if (getStageNumber() <= 30) {
                bonusCount = 1;
                hasBonus = true;
            }
        } else if (phase == 4) {
            estimateCount = 4;
            this.levelUpThreshold = 3;
            if (getStageNumber() <= 30) {
                bonusCount = 1;
                hasBonus = true;
            }
            if (initialPhase == 4) {
                this.levelUpThreshold = 1;
            }
        } else if (phase == 5) {
            estimateCount = 4;
            this.levelUpThreshold = 3;
            if (getStageNumber() <= 50) {
                int variant = RandomUtil.nextInt(2);
                if (variant == 0) {
                    bonusCount = 1;
                } else {
                    bonusCount = 2;
                }
                hasBonus = true;
            }
            if (initialPhase == 5) {
                this.levelUpThreshold = 1;
            }
        } else if (phase >= 6) {
            estimateCount = 5;
            if (getStageNumber() <= 50) {
                int variant = RandomUtil.nextInt(2);
                if (variant == 0) {
                    bonusCount = 1;
                } else {
                    bonusCount = 2;
                }
                hasBonus = true;
            }
        }
        // pick a target total that differs from the previous round's
        int target = targetTotal;
        // Redraws until the target differs from the last round's; the range depends on phase and
        // shifts lower when negative parts are present.
        while (target == targetTotal) {
            if (phase == 1) {
                target = RandomUtil.nextInt(6) + 5;
            } else if (phase == 2) {
                target = RandomUtil.nextInt(9) + 7;
            } else if (phase == 3) {
                target = RandomUtil.nextInt(12) + 14;
                if (bonusCount > 0) {
                    target = RandomUtil.nextInt(11) + 10;
                }
            } else if (phase == 4 || phase == 5) {
                target = RandomUtil.nextInt(11) + 20;
                if (bonusCount == 1) target = RandomUtil.nextInt(14) + 15;
                if (bonusCount == 2) target = RandomUtil.nextInt(10) + 10;
            } else {
                target = RandomUtil.nextInt(12) + 24;
                if (bonusCount == 1) target = RandomUtil.nextInt(12) + 18;
                if (bonusCount == 2) target = RandomUtil.nextInt(10) + 15;
            }
        }
        this.targetTotal = target;
        // split the target into parts (negative ones first) until the parts are acceptable
        ArrayList<Integer> randsToDecay = null;
        boolean valid = false;
        // Each negative part raises what is left, the middle parts are drawn from it, and the last
        // part takes the rest, so the integer parts always add up to the target. Target 12 with a
        // negative draw of 3 leaves 15; drawing 6 leaves 9, giving [-3, 6, 9]. A split is redrawn
        // if any part is 0 or 15 and up, if in phases 1 to 3 a part reaches 10 (12 with
        // negatives), or if from phase 2 on two or more parts are within 2 of zero.
        while (!valid) {
            randsToDecay = new ArrayList<Integer>();
            int added = 0;
            int remaining = target;
            for (int i = 0; i < bonusCount; i++) {
                int v = RandomUtil.nextInt(6) + 2;
                remaining += v;
                randsToDecay.add(v * -1);
                added++;
            }
            for (int i = added; i < estimateCount - 1; i++) {
                int n = RandomUtil.nextInt(remaining);
                randsToDecay.add(n);
                remaining -= n;
            }
            randsToDecay.add(remaining);
            int MAX_DECAY = 10;
            if (bonusCount > 0) MAX_DECAY = 12;
            valid = true;
            int count = 0;
            for (int i = 0; i < randsToDecay.size(); i++) {
                if (Math.abs(randsToDecay.get(i)) <= 2) {
                    count++;
                }
                if (randsToDecay.get(i) == 0 || randsToDecay.get(i) >= 15) {
                    valid = false;
                }
                if (phase <= 3 && randsToDecay.get(i) >= MAX_DECAY) {
                    valid = false;
                }
            }
            if (count >= 2 && phase >= 2) {
                valid = false;
            }
        }
        // Kind 1 later gets small decimals (like .01) and kind 0 large ones (like .98); phase 1
        // uses only kind 1, and from phase 4 the count of kind 0 depends on stage against 50 or
        // 65.
        ArrayList<Integer> types = new ArrayList<>();
        if (phase == 1) {
            for (int i = 0; i < estimateCount; i++) {
                types.add(1);
            }
        } else if (phase == 2 || phase == 3) {
            int roll = RandomUtil.nextInt(2);
            for (int i = 0; i < estimateCount; i++) {
                int bit = RandomUtil.nextInt(2);
                if (bit == 0) {
                    types.add(1);
                } else {
                    types.add(0);
                }
            }
        } else if (phase == 4 || phase == 5) {
            int threshold = phase == 5 ? 50 : 65;
            if (getStageNumber() <= threshold) {
                types.add(0);
                types.add(1);
                types.add(1);
                types.add(1);
            } else {
                types.add(0);
                types.add(0);
                types.add(1);
                types.add(1);
            }
        } else if (phase >= 6) {
            int threshold = phase == 5 ? 50 : 65;
            if (getStageNumber() <= threshold) {
                types.add(0);
                types.add(0);
                types.add(0);
                types.add(1);
                types.add(1);
            } else {
                types.add(0);
                types.add(0);
                types.add(1);
                types.add(1);
                types.add(1);
            }
        }
        // Parts are reshuffled until isInvalidSequence accepts them, then reversed: [6, -3, 9]
        // passes and becomes [9, -3, 6], so the top label reads 6, then -3, then +9, keeping the
        // running total above zero when read downward.
        shuffleIntegers(types);
        while (isInvalidSequence(randsToDecay)) {
            shuffleIntegers(randsToDecay);
        }
        Collections.reverse(randsToDecay);
        System.out.println("Phase = " + phase + "\n" + types.toString());
        // Each part gets two decimals from its kind: on stages up to 20 in phases 1 and 2, kind 1
        // gives ".00"; on stages up to 30, kind 0 gives ".99"; otherwise appendDigit picks them,
        // so part 6 of kind 0 might become "6.81".
        for (int i = 0; i < randsToDecay.size(); i++) {
            int signal = types.get(i);
            int item = randsToDecay.get(i);
            String factor = String.format(Locale.ENGLISH, "%d.", item);
            if (signal == 1) {
                int level = getStageNumber();
                if ((level <= 20) && (phase == 1 || phase == 2)) {
                    factor += "00";
                } else {
                    factor = appendDigit(1, factor, true);
                    int choice = RandomUtil.nextInt(2);
                    if (phase == 1) choice = 1;
                    factor = appendDigit(choice, factor, false);
                }
            } else if (signal == 0) {
                int level = getStageNumber();
                if (level <= 30) {
                    factor += "99";
                } else {
                    factor = appendDigit(0, factor, true);
                    factor = appendDigit(RandomUtil.nextInt(2), factor, false);
                }
            }
            // A negative part's decimals move it further from zero: "-3.99" parses to -3.99.
            float value = Float.parseFloat(factor);
            estimateValues.add(value);
            totalEstimate += value;
        }
        // A total of 12.47 puts expectedY at minPosY plus 11.47 spacings.
        expectedY = minPosY + (totalEstimate - 1) * squareSpacing;
    }

    /**
     * Each label fades for 0.2 s and then removes itself from the stage; the list is replaced by
     * the next generateRound.
     */
    void fadeOutLabels() {
        for (int i = 0; i < numberLabels.size(); i++) {
            Label label = numberLabels.get(i);
            label.clearActions();
            label.addAction(Actions.sequence(Actions.fadeOut(0.2f), new Action() {
                @Override
                public boolean act(float delta) {
                    label.remove();
                    return true;
                }
            }));
        }
    }

    void onSwipe(int direction) {

    }

    /**
     * True when the first part is negative or when a negative part does not leave the sum of all
     * parts before it above zero: [3, -4, 5] fails at -4 (3 − 4 = −1), [6, -3, 9] passes.
     */
    boolean isInvalidSequence(ArrayList<Integer> list) {
        if (list.get(0) < 0) return true;
        for (int i = 1; i < list.size(); i++) {
            int current = list.get(i);
            int previousSum = 0;
            for (int j = 0; j < i; j++) {
                previousSum += list.get(j);
            }
            if (current < 0 && current + previousSum <= 0) return true;
        }
        return false;
    }

    /**
     * Lowers phase by one and saves it, but never below 1.
     */
    void decreaseLevel() {
        if (phase <= 1) return;
        phase--;
        PlayerManager.getInstance().saveProgress(phase, levelId);
    }

    void enableInput() {
        this.inputEnabled = true;
    }

    /**
     * Clamps the height to marks 1 to 40 and stores the whole part of the reading: a height of
     * minPosY plus 4.6 spacings reads 5.6 and sets currentValue to 5.
     */
    void moveSelector(float targetY) {
        if (targetY > maxPosY) targetY = maxPosY;
        else if (targetY < minPosY) targetY = minPosY;
        selectorSquare.setPosition(sliderX, targetY, Align.center);
        float estimate = ((targetY - minPosY) / squareSpacing) + 1;
        String text = String.format(Locale.ENGLISH, "%.02f", estimate);
        currentValue = (int) estimate;
    }

    /**
     * Same sound and volume as playCardSoundAlt, played when a drag ends.
     */
    void playCardSound3() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/card.wav", 0.6f);
    }

    void playClickSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/click5.mp3", 0.15f);
    }

    void playCardSoundAlt() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/card.wav", 0.6f);
    }

    /**
     * Ends a scored round: the game advances or ends, the round's actors fade over 0.4 s, and the
     * next round is built 0.51 s later, just after the fades.
     */
    void finishSwipeAnimation() {
        onRoundReset();
        if (indicatorInside) {
            gameHost.toggle();
            resetSquareColors();
        }
        actualSumImage.addAction(Actions.fadeOut(0.4f));
        totalLabel.addAction(Actions.fadeOut(0.4f));
        sumSquare.addAction(Actions.fadeOut(0.4f));
        // The shadow is found by the name setupRoundVisuals gave it.
        findChildByName(sumSquare, "kTagShadow").addAction(Actions.fadeOut(0.4f));
        bigSquare.addAction(Actions.fadeOut(0.4f));
        selectorSquare.addAction(Actions.fadeOut(0.4f));
        for (Actor child : selectorSquare.getChildren()) {
            child.addAction(Actions.fadeOut(0.4f));
        }
        for (Actor child : bigSquare.getChildren()) {
            child.addAction(Actions.fadeOut(0.4f));
        }
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                startNewRound();
            }
        }, 0.51f);
    }

    /**
     * startNewRound returns at once after roundsDone is set, so the closing fade builds no further
     * round.
     */
    void onRoundReset() {
        // Each answered sum is one round: after the last one the game ends, otherwise the round
        // count goes on and the next sum follows.
        if (gameHost.getRound() >= gameHost.getRoundCount()) {
            roundsDone = true;
            gameHost.endGame();
        } else {
            gameHost.nextRound();
        }
    }

    /** Set once the last round is answered: no further sum is built. */
    boolean roundsDone;

    /**
     * Picks a multiplier from the catch kind and bonus (50, 60, 70 or 80) and sets lives from
     * phase: phase 3 with a full catch and no negatives gives (3 × 2 + 0.5) × 60 = 390.
     */
    @Override
    public void updateVolume() {
        int mode = 50;
        if (indicatorInside) mode = 60;
        if (hasBonus) {
            mode = 70;
            if (indicatorInside) mode = 80;
        }
        if (phase < 6) {
            gameHost.setLives((int) ((phase * 2 + 0.5) * 1 * mode));
        } else {
            gameHost.setLives((int) ((phase * 3.4 + 0.5) * 1 * mode));
        }
        ((EngineHost) gameHost).setVolume(((EngineHost) gameHost).getLevel() + 1);
    }

    /**
     * sumShown stays false until all panel actors exist, so refresh never reaches half-built ones.
     */
    void setupRoundVisuals() {
        sumShown = false;
        bigSquare = new ImageButton(new ImageButton.ImageButtonStyle());
        bigSquare.getStyle().up = new TextureRegionDrawable(gameHost.createSprite("estimation/square_big.png", 0.95f));
        bigSquare.setTransform(true);
        bigSquare.align(Align.center);
        gameHost.drawLabel(bigSquare, "estimation/square_big.png", 0.95f);
        bigSquare.getImage().setColor(selectorSquare.getImage().getColor());
        addActor(bigSquare);
        // The big square starts below the screen, 10% of the height down, in the selector's color.
        bigSquare.setPosition(sliderX, -0.10f * screenHeight, Align.center);
        Image indicatorBar = new Image(gameHost.createSprite("estimation/square_big2.png", 1f));
        gameHost.drawLabel(indicatorBar, "estimation/square_big2.png", 1f);
        indicatorBar.setColor(ColorPalette.getWhite());
        indicatorBar.getColor().a = 0.3921568627f;
        indicatorBar.setPosition(bigSquare.getWidth() * 0.5f, bigSquare.getHeight() * 0.5f, Align.center);
        bigSquare.addActorAt(0, indicatorBar);
        // Falls over 0.5 s to expectedY less half its height, then calls evaluateAnswer; the
        // whoosh plays 0.2 s into the fall.
        Tween phase1 = Tween.to(bigSquare, 1, 0.5f)
                .target(bigSquare.getX(), expectedY - bigSquare.getHeight() / 2)
                .ease(TweenEquations.easeInCubic);
        Timeline task = Timeline.createSequence().push(phase1).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                evaluateAnswer();
            }
        }));
        wrapDelayed(host.timer, new Timer.Task() {
            @Override
            public void run() {
                playWhooshSound();
            }
        }, 0.2f);
        task.start(actionQueue);
        sumSquare = new ImageButton(new ImageButton.ImageButtonStyle());
        sumSquare.setTransform(true);
        Sprite image = gameHost.createSprite("estimation/square_sum.png", 0.95f);
        sumSquare.getStyle().up = new TextureRegionDrawable(image);
        sumSquare.getImage().setColor(ColorPalette.getBlack());
        gameHost.drawLabel(sumSquare, "estimation/square_sum.png", 0.95f);
        sumSquare.setOrigin(0, 0.5f);
        // The sum panel sits to the right of the big square by twice its width, and refresh keeps
        // it level with the falling square.
        sumSquare.setPosition(bigSquare.getX(Align.center) + bigSquare.getWidth() * 2f, bigSquare.getY() - sumSquare.getWidth() / 2);
        actualSumImage = new Image(gameHost.createSprite((DeviceFlags.useEnglishAssets) ? "estimation/actualsumEN.png" : "estimation/actualsum.png", 1));
        gameHost.drawLabel(actualSumImage, (DeviceFlags.useEnglishAssets) ? "estimation/actualsumEN.png" : "estimation/actualsum.png", 1);
        actualSumImage.setColor(ColorPalette.fromRgb(16, 103, 155));
        if (DeviceFlags.useEnglishAssets) {
            actualSumImage.setOrigin(0, 0.5f);
            actualSumImage.setPosition(sumSquare.getWidth() * 0.15f, sumSquare.getHeight() * 0.5f, Align.left);
        } else {
            actualSumImage.setOrigin(1f, 0.5f);
            actualSumImage.setPosition(sumSquare.getWidth() * 0.93f, sumSquare.getHeight() * 0.5f, Align.right);
        }
        sumSquare.addActor(actualSumImage);
        Image shadow = new Image(gameHost.loadSprite("estimation/square_sum_blur.png"));
        gameHost.showLabel(shadow, "estimation/square_sum_blur.png");
        shadow.setColor(ColorPalette.DARK);
        shadow.setPosition(sumSquare.getWidth() * 0.5f, sumSquare.getHeight() * 0.5f, Align.center);
        shadow.getColor().a = 0.19607843137f;
        // finishSwipeAnimation looks the shadow up by this name, so both must match.
        shadow.setName("kTagShadow");
        sumSquare.addActorAt(0, shadow);
        this.totalLabel = new Label("1.00", getSkin().get("estimationLabelStyle", Label.LabelStyle.class));
        totalLabel.setAlignment(Align.center, Align.center);
        totalLabel.setColor(ColorPalette.getWhite());
        positionTotalLabel();
        addActor(sumSquare);
        addActor(totalLabel);
        sumShown = true;
    }

    /**
     * The question text sits above the big square, or below it when the total is 30 or more, and
     * rises by 0.2 panel heights over 1.2 s while it fades in over 0.15 s, holds 0.9 s and fades
     * out over 0.15 s.
     */
    void showQuestion() {
        questionLabel = new Image(getTexture("questionLabel"));
        questionLabel.setColor(ColorPalette.getBlack());
        questionLabel.setPosition(sumSquare.getX() + sumSquare.getWidth() * 0.545f, bigSquare.getY() + (sumSquare.getHeight() * 1.2f), Align.bottom);
        if (totalEstimate >= 30) {
            questionLabel.setPosition(sumSquare.getX() + sumSquare.getWidth() * 0.545f, bigSquare.getY() - (sumSquare.getHeight() * 1.5f), Align.bottom);
        }
        ensureIntegerSize(questionLabel);
        questionLabel.getColor().a = 0;
        addActor(questionLabel);
        Tween home = Tween.to(questionLabel, 1, 1.2f)
                .target(questionLabel.getX(), questionLabel.getY() + (sumSquare.getHeight() * 0.2f))
                .ease(TweenEquations.easeOutCubic);
        Timeline blink = Timeline.createSequence()
                .push(Tween.to(questionLabel, 3, 0.15f)
                        .target(1f))
                .push(Tween.to(questionLabel, -1, 0.9f))
                .push(Tween.to(questionLabel, 3, 0.15f)
                        .target(0f));
        Timeline task = Timeline.createParallel().push(home).push(blink);
        task.start(actionQueue);
    }

    /**
     * The total's x offset within the sum panel depends on which language asset the sum image
     * uses.
     */
    void positionTotalLabel() {
        if (DeviceFlags.useEnglishAssets) {
            totalLabel.setPosition(sumSquare.getX(Align.left) + (sumSquare.getWidth() * 0.74f), sumSquare.getY(Align.center), Align.center);
        } else {
            totalLabel.setPosition(sumSquare.getX(Align.left) + (sumSquare.getWidth() * 0.35f), sumSquare.getY(Align.center) + (sumSquare.getHeight() * 0.05f), Align.center);
        }
    }


    @Override
    public void loadAssets() {
        super.loadAssets();
        // Preloads every sound the screen plays, under this screen's class id.
        SoundManager.getInstance().loadSounds(classId,
                "soundFX/whosh.mp3", "soundFX/correct6.mp3", "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3", "soundFX/card.wav", "soundFX/click5.mp3", "soundFX/chime2.mp3", "soundFX/multiplier4.mp3");
        // The number fonts are built from only the listed characters, larger on phones than on
        // tablets.
        getSkin().add("estimationNumbersLabelStyle", FontManager.getInstance().createStyleWithColor(
                FontManager.getInstance().buildFont("fonts/roboto_wide.otf", -4, (context.getResources().getBoolean(R.bool.not_tablet)) ? 1.8f : 2.10f, false, "0123456789G.+-"),
                ColorPalette.getBlack()));
        getSkin().add("estimationLabelStyle", FontManager.getInstance().createStyleWithColor(
                FontManager.getInstance().buildFont("fonts/roboto_wide_bold.otf", -4, 0.98f, false, "0123456789G."),
                ColorPalette.getBlack()));
        float scale = (DeviceFlags.useEnglishAssets) ? 0.95f : 0.9f;
        getSkin().add("estimationHelpLabel", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("gameLabelBoldStyle", -2, scale), ColorPalette.getBlack()));
        // The swipe hint reads the help label's style under the bold font's name.
        getSkin().add("gameLabelBoldStyle", getStyle("estimationHelpLabel"));
        addStyle("questionLabel", TextRenderer.getInstance().renderText(context.getString(R.string.precise_answer), -3, 1,
                ContextCompat.getColor(context, R.color.colorWhite), "romanStyle"));
        loadTiledMap("estimation/" + gameHost.getSettings().folder);
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        // targetTotal -1 makes the first round's target draw always differ from it.
        this.roundIndex = 1;
        this.targetTotal = -1;
        dragging = false;
        inputEnabled = false;
        // Rank maps to phase: 1→1, 2 and 3→2, 4→3, 5→4, 6→5, anything else 1; a level marked new
        // starts no lower than phase 2.
        phase = 1;
        if (rank == 1) {
            phase = 1;
        } else if (rank == 2) {
            phase = 2;
        } else if (rank == 3) {
            phase = 2;
        } else if (rank == 4) {
            phase = 3;
        } else if (rank == 5) {
            phase = 4;
        } else if (rank == 6) {
            phase = 5;
        }
        if (SoundManager2.getInstance().isNewLevel(levelId)) {
            if (phase <= 1) phase = 2;
        }
        initialPhase = phase;
        float startX = sliderX = screenWidth * 0.2f;
        spaceSquare = new Image(gameHost.loadSprite("estimation/square_space.png"));
        gameHost.showLabel(spaceSquare, "estimation/square_space.png");
        squares = new ArrayList<>();
        squareSpacing = spaceSquare.getHeight() * 1.01f;
        // The ruler is centered vertically: mark 0 sits one spacing below the center of a
        // 41-spacing block, so mark i is at the first height plus i spacings.
        float left = (screenHeight - (40.0f * squareSpacing + squareSpacing)) * 0.5f - squareSpacing;
        // 41 ruler marks, 0 to 40, with labels every five
        for (int i = 0; i <= 40; i++) {
            String name = "estimation/square_small.png";
            // Marks 0, 5, 15, 25 and 35 use the medium sprite and multiples of ten the big one;
            // each labelled mark gets its number image 2.2 space heights to its left.
            if (i == 0 || i == 5 || i == 15 || i == 25 || i == 35)
                name = "estimation/square_medium.png";
            if (i == 10 || i == 20 || i == 30 || i == 40) name = "estimation/square_big.png";
            Image square = new Image(gameHost.loadSprite(name));
            gameHost.showLabel(square, name);
            square.setPosition(startX, left, Align.center);
            sliderX = square.getX(Align.center);
            square.setColor(defaultColor);
            square.getColor().a = 0;
            addActor(square);
            squares.add(square);
            if (i == 0) {
                zeroSquare = new Image(gameHost.createSprite("estimation/zero.png", 0.9f));
                gameHost.drawLabel(zeroSquare, "estimation/zero.png", 0.9f);
                zeroSquare.setColor(defaultColor);
                zeroSquare.setPosition(square.getX() + square.getWidth() / 2 - spaceSquare.getHeight() * 2.2f, square.getY() + square.getHeight() / 2, Align.center);
                zeroSquare.getColor().a = 0;
                addActor(zeroSquare);
            }
            if (i == 5) {
                fiveSquare = new Image(gameHost.createSprite("estimation/five.png", 0.9f));
                gameHost.drawLabel(fiveSquare, "estimation/five.png", 0.9f);
                fiveSquare.setColor(defaultColor);
                fiveSquare.setPosition(square.getX(Align.center) - spaceSquare.getHeight() * 2.2f, square.getY(Align.center), Align.center);
                fiveSquare.getColor().a = 0;
                addActor(fiveSquare);
            }
            if (i == 10) {
                tenSquare = new Image(gameHost.createSprite("estimation/ten.png", 0.9f));
                gameHost.drawLabel(tenSquare, "estimation/ten.png", 0.9f);
                tenSquare.setColor(defaultColor);
                tenSquare.setPosition(square.getX() + square.getWidth() / 2 - spaceSquare.getHeight() * 2.2f, square.getY() + square.getHeight() / 2, Align.center);
                tenSquare.getColor().a = 0;
                addActor(tenSquare);
            }
            if (i == 15) {
                fifteenSquare = new Image(gameHost.createSprite("estimation/fifteen.png", 0.9f));
                gameHost.drawLabel(fifteenSquare, "estimation/fifteen.png", 0.9f);
                fifteenSquare.setColor(defaultColor);
                fifteenSquare.setPosition(square.getX() + square.getWidth() / 2 - spaceSquare.getHeight() * 2.2f, square.getY() + square.getHeight() / 2, Align.center);
                fifteenSquare.getColor().a = 0;
                addActor(fifteenSquare);
            }
            if (i == 20) {
                twentySquare = new Image(gameHost.createSprite("estimation/twenty.png", 0.9f));
                gameHost.drawLabel(twentySquare, "estimation/twenty.png", 0.9f);
                twentySquare.setColor(defaultColor);
                twentySquare.setPosition(square.getX() + square.getWidth() / 2 - spaceSquare.getHeight() * 2.2f, square.getY() + square.getHeight() / 2, Align.center);
                twentySquare.getColor().a = 0;
                addActor(twentySquare);
            }
            if (i == 25) {
                twentyFiveSquare = new Image(gameHost.createSprite("estimation/twentyfive.png", 0.9f));
                gameHost.drawLabel(twentyFiveSquare, "estimation/twentyfive.png", 0.9f);
                twentyFiveSquare.setColor(defaultColor);
                twentyFiveSquare.setPosition(square.getX() + square.getWidth() / 2 - spaceSquare.getHeight() * 2.2f, square.getY() + square.getHeight() / 2, Align.center);
                twentyFiveSquare.getColor().a = 0;
                addActor(twentyFiveSquare);
            }
            if (i == 30) {
                thirtySquare = new Image(gameHost.createSprite("estimation/thirty.png", 0.9f));
                gameHost.drawLabel(thirtySquare, "estimation/thirty.png", 0.9f);
                thirtySquare.setColor(defaultColor);
                thirtySquare.setPosition(square.getX() + square.getWidth() / 2 - spaceSquare.getHeight() * 2.2f, square.getY() + square.getHeight() / 2, Align.center);
                thirtySquare.getColor().a = 0;
                addActor(thirtySquare);
            }
            if (i == 35) {
                thirtyFiveSquare = new Image(gameHost.createSprite("estimation/thirtyfive.png", 0.9f));
                gameHost.drawLabel(thirtyFiveSquare, "estimation/thirtyfive.png", 0.9f);
                thirtyFiveSquare.setColor(defaultColor);
                thirtyFiveSquare.setPosition(square.getX() + square.getWidth() / 2 - spaceSquare.getHeight() * 2.2f, square.getY() + square.getHeight() / 2, Align.center);
                thirtyFiveSquare.getColor().a = 0;
                addActor(thirtyFiveSquare);
            }
            if (i == 40) {
                fortySquare = new Image(gameHost.createSprite("estimation/forty.png", 0.9f));
                gameHost.drawLabel(fortySquare, "estimation/forty.png", 0.9f);
                fortySquare.setColor(defaultColor);
                fortySquare.setPosition(square.getX() + square.getWidth() / 2 - spaceSquare.getHeight() * 2.2f, square.getY() + square.getHeight() / 2, Align.center);
                fortySquare.getColor().a = 0;
                addActor(fortySquare);
            }
            // Mark 1 and mark 40 give the clamp range, so readings run from 1 to 40 though mark 0
            // is drawn.
            if (i == 1) {
                minPosY = left;
            }
            if (i == 40) {
                this.maxPosY = left;
            }
            left += squareSpacing;
        }
        // Without help the whole viewport accepts touches; with it, a top margin of 2.5% of the
        // height is cut, and the bottom margin is zero when barMode is 0, else also 2.5%: a
        // 1000-high viewport with barMode set gives bounds from 25 up, 950 high.
        helpBounds.set(0, 0, getViewportWidth(), getViewportHeight());
        if (SoundManager2.getInstance().isHelpEnabled()) {
            hasHelpArea = true;
            float spacing = getViewportHeight() * 0.025f;
            float bottom = (Preferences.barMode == 0) ? Preferences.barMode : spacing;
            helpBounds.set(0, bottom, getViewportWidth(), getViewportHeight() - bottom - spacing);
        }
    }

    // The game starts with the ruler fading in and the first round

    @Override
    public void startGame() {
        super.startGame();
        // createBoard fades in the actors updateLayout built and starts the first round.
        createBoard();
    }
}
