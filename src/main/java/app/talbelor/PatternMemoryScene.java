/*
 * Runs a memory puzzle in which a ring of shapes changes between steps and the player answers yes
 * or no about whether one property stayed the same. generateSequence appends one value per
 * property to parallel history lists each step. updateShapes and rotateRing turn the newest values
 * into each shape's texture, tint, scale, visibility and spin, and layoutPrompts draws the
 * question textures. Control runs setupGame → onGameStart → resetRound → advanceStep, which fades
 * everything out and later calls showQuestion; each yes or no press goes through onCorrectAnswer
 * or onWrongAnswer, and both call advanceStep again. inputEnabled gates presses so each question
 * takes one answer.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.Color;

import app.screens.PuzzleScreen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;

import com.badlogic.gdx.graphics.Texture;

import app.font.DeviceFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.ui.LocalizedLabel;

import app.utils.RandomUtil;

import app.host.GameHost;

import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import app.font.FontManager;

import app.ui.PauseScreen;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class PatternMemoryScene extends PuzzleScreen {
    /**
     * Each of these six lists holds one entry per step, appended together by generateSequence,
     * with the current step last, so index k in every list describes the same step. These are the
     * codes the rest of the class maps: speed 0–2 (12, 8 or 4 s per turn), direction 3 or 4, color
     * 0–2, fill 0 or 1 (small or large scale band), shape 0–2, and count 2, 4 or 6.
     */
    ArrayList<Integer> spinSpeeds;
    ArrayList<Integer> spinDirections;
    ArrayList<Integer> colorIndices;
    ArrayList<Integer> fillLevels;
    ArrayList<Integer> shapeIndices;
    ArrayList<Integer> shapeCounts;
    /**
     * Ten invisible rotating anchors: entries 0–5 start 60 degrees apart and 6–9 start 90 degrees
     * apart. update() pins shape i to anchor i, so this list must be at least as long as
     * shapeSprites.
     */
    ArrayList<Image> ringSprites;
    /**
     * Ten shapes, one per anchor; updateShapes chooses which are visible from the current count.
     */
    ArrayList<Image> shapeSprites;
    /**
     * bottomSprite draws isLabel and topSprite draws similarLabel; layoutPrompts replaces both
     * whenever the textures change.
     */
    Image bottomSprite;
    Image topSprite;
    /**
     * Created only in the alternate layout and null otherwise, so every use is guarded.
     */
    LocalizedLabel questionLabel;
    /**
     * One entry per question: true where the asked property stayed the same, so Yes is the right
     * answer. decideNextAnswer and isStreak read it.
     */
    ArrayList<Boolean> answerHistory;

    Texture isLabel;
    Texture similarLabel;
    // True while the prompt textures were made by createLabel rather than taken from the style
    // cache.
    private boolean labelsOwned;
    /**
     * Besides being displayed, these strings are the style-cache keys that loadAssets registers
     * and showQuestion looks up.
     */
    private String isText = "";
    private String similarText = "";
    /**
     * True when the property asked about is unchanged, so onYesPressed scores it as correct; false
     * when it changed, so onNoPressed does. It stays false until the first real question.
     */
    boolean lastAnswerCorrect;
    /**
     * roundMultiplier starts at 1 in setupGame and is raised only by onCorrectAnswer; a wrong
     * answer resets the chain but not the multiplier.
     */
    int roundMultiplier, currentDirection;
    boolean started;
    /**
     * Property codes of the latest two questions, -1 before any question. They block the same
     * property three times in a row, and updateShapes reads currentChoice to decide scale.
     */
    int currentChoice, previousChoice;
    /**
     * stepCount counts advanceStep calls; previousFill is the fill code of the step before the
     * newest one.
     */
    int stepCount , previousFill;
    boolean inputEnabled = false;

    public PatternMemoryScene(Context context, PauseScreen pause, int level) {
        super(context, pause, level);
    }

    /**
     * Enables the answer buttons and starts the first fade-and-question cycle.
     */
    private void resetRound() {
        enableButtons();
        advanceStep();
    }

    /**
     * Rebuilds the two prompt images, and in the alternate layout the question label, from the
     * current textures. Old actors are removed first so repeated calls don't stack images on the
     * stage. withLabels picks the higher of two y positions for topSprite (0.539 vs 0.479 of
     * screenHeight, or 0.524 vs 0.464 in the alternate layout); setupGame passes false and
     * showQuestion passes true.
     */
    private void layoutPrompts(boolean withLabels) {
        if (topSprite != null)
            topSprite.remove();
        topSprite = new Image(new Sprite(similarLabel));

        // The third argument 1 is Align.center, so the given point becomes the image's center.
        if (DeviceFlags.altLayout)
            topSprite.setPosition(context_width() / 2, screenHeight
                    * (withLabels ? .524f : .464f), 1);
        else
            topSprite.setPosition(context_width() / 2, screenHeight
                    * (withLabels ? .539f : 0.479f), 1);
        ensureIntegerSize(topSprite);

        TextRenderer.getInstance().logDebug("Pos",topSprite.getX()+"     "+ topSprite.getY());
        topSprite.setOrigin(topSprite.getWidth() / 2, topSprite.getHeight() / 2);
        addToStage(topSprite);
        // Create question prompt label below the top prompt label
        if (bottomSprite != null)
            bottomSprite.remove();
        if (questionLabel != null)
            questionLabel.remove();
        // The label starts hidden; showQuestion fades it in.
        if (DeviceFlags.altLayout) {
            questionLabel = new LocalizedLabel(context.getString(R.string.does_this), AssetCache.AssetPaths.labelStyle);
            questionLabel.setColor(ColorPalette.fromRgb(0, 54, 69));
            addToStage(questionLabel);
            questionLabel.setVisible(false);
        }
        bottomSprite = new Image(new Sprite(isLabel));
        if (DeviceFlags.altLayout) {
            // Stage y grows upward, so bottomSprite's center sits 1.15 topSprite heights above
            // topSprite's center, and the label sits the same distance above bottomSprite.
            bottomSprite.setPosition(screenWidth * .500f , topSprite.getY(Align.center)+
                    (topSprite.getImageHeight() * 1.15f), 1);
            questionLabel.setPosition(screenWidth * .500f , bottomSprite.getY(Align.center)+
                    (topSprite.getImageHeight() * 1.15f), 1);
        } else {
            // Here bottomSprite's lower-left corner sits 1.01 topSprite heights above topSprite's
            // corner, centered horizontally by subtracting half its width.
            bottomSprite.setPosition(
                    context_width() / 2 - bottomSprite.getWidth() / 2,
                    topSprite.getY() + topSprite.getHeight() * 1.01f);
        }
        // Kept hidden until showQuestion reveals it, so the "remember" screen from setupGame shows
        // only topSprite.
        bottomSprite.setVisible(false);
        ensureIntegerSize(bottomSprite);

        // A centered origin makes the scaleTo in showQuestion shrink the image about its middle
        // rather than its corner.
        bottomSprite.setOrigin(bottomSprite.getWidth() / 2, bottomSprite.getHeight() / 2);
        addToStage(bottomSprite);
    }


    private void enableInput() {
        inputEnabled = true;
    }

    /**
     * Builds and shows the next step. generateSequence picks the new values and the question,
     * updateShapes applies them, and the prompt pair for currentChoice is fetched from the style
     * cache that loadAssets filled. The shape strings serve as the default for any other code.
     * Input is turned on only after the 0.15 s fades end.
     */
    private void showQuestion() {
        generateSequence();
        updateShapes();
        fadeShapesIn();
        String topString = context.getString(R.string.is_shape);
        String bottomString = context.getString(R.string.shape_similar);
        if (currentChoice == 6) {
            topString = context.getString(R.string.is_color);
            bottomString = context.getString(R.string.color_similar);
        } else if (currentChoice == 3) {
            topString = context.getString(R.string.is_size);
            bottomString = context.getString(R.string.size_similar);
        } else if (currentChoice ==1) {
            topString = context.getString(R.string.is_shape);
            bottomString = context.getString(R.string.shape_similar);
        } else  if (currentChoice == 4) {
            topString = context.getString(R.string.is_direction);
            bottomString = context.getString(R.string.direction_similar);
        } else if (currentChoice == 5) {
            topString = context.getString(R.string.is_quantity);
            bottomString = context.getString(R.string.quantity_similar);
        } else if (currentChoice == 2) {
            topString = context.getString(R.string.is_speed);
            bottomString = context.getString(R.string.speed_similar);
        }

        // This must match the transformation in loadAssets exactly (uppercase only in the
        // alternate layout), because the text is the key getTexture looks up.
        isText = DeviceFlags.altLayout ? topString.toUpperCase() : topString;
        similarText = bottomString;

        similarLabel = getTexture(bottomString);
        isLabel = getTexture(isText);
        // These textures belong to the cache, so clearing the flag stops setupGame from disposing
        // them.
        labelsOwned = false;
        layoutPrompts(true);
        topSprite.clearActions();
        bottomSprite.clearActions();
        // Both prompts start fully transparent so the fade runs from zero. bottomSprite also
        // starts enlarged (1.15, or 1.25 in the alternate layout) and shrinks to 1 over the same
        // 0.15 s.
        topSprite.getColor().a = 0;
        bottomSprite.getColor().a = 0;
        topSprite.setVisible(true);
        bottomSprite.setVisible(true);
        bottomSprite.setScale(1.15f);
        if(DeviceFlags.altLayout) bottomSprite.setScale(1.25f);
        bottomSprite.addAction(Actions.fadeIn(.15f));
        bottomSprite.addAction(Actions.scaleTo(1f,1f,.15f));

        topSprite.addAction(Actions.fadeIn(.15f));
        if(DeviceFlags.altLayout){
            questionLabel.getColor().a = 0;
            questionLabel.setVisible(true);
            questionLabel.addAction(Actions.fadeIn(.15f));
        }
        // The delay equals the fade length, so onYesPressed and onNoPressed ignore presses made
        // during the animation.
        wrapDelayed(game.timer, new Timer.Task() {
            @Override
            public void run() {
                enableInput();
            }
        }, .15f);
    }

    /**
     * Fades out the shapes and prompts over 0.15 s, then calls showQuestion after 0.16 s, just
     * after the fade ends. The new shape values and textures are therefore swapped in while
     * everything is invisible, and fadeShapesIn reveals them.
     */
    private void advanceStep()
    {
        // Advance step and show question
            playWhooshSound();
            // Start fade out animation for shape sprites
            for (int i = 0; i < shapeSprites.size(); i++) {
                shapeSprites.get(i).addAction(Actions.fadeOut(.15f));
            }
            if (bottomSprite != null)
                bottomSprite.addAction(Actions.fadeOut(.15f));
            if (topSprite != null)
                topSprite.addAction(Actions.fadeOut(.15f));

            // questionLabel stays null outside the alternate layout.
            if(questionLabel != null)
                questionLabel.addAction(Actions.fadeOut(.15f));
            stepCount++;
            wrapDelayed(game.timer, new Timer.Task() {
                @Override
                public void run() {
                    showQuestion();
                }
            }, .16f);

    }

    private void fadeShapesIn() {
        for (int i = 0; i < shapeSprites.size(); i++) {
            shapeSprites.get(i).addAction(Actions.fadeIn(.15f));
        }
    }

    /**
     * Decides whether the next question asks about an unchanged property (true) or a changed one
     * (false). Normally this is a RandomUtil coin flip. After a streak it returns the opposite of
     * the last answer; for example, a history F,T,T,T,T gives false.
     */
    private boolean decideNextAnswer()
    {
        if (answerHistory.size() == 0)
            return (RandomUtil.nextInt(2) == 0 ? true : false);
        boolean prev = answerHistory.get(answerHistory.size() - 1);
        if (isStreak()) {
            return prev == false;
        } else {
            return (RandomUtil.nextInt(2) == 0 ? true : false);
        }
    }

    /**
     * Renders text into a texture colored #003645, which is the same 0,54,69 the question label
     * uses. fontType -2 selects the semi-bold style at 1.05 or 0.9 by layout; any other value,
     * such as the -3 used for the "is" texts, gets the super-bold game label style at 0.85.
     */
    private Texture createLabel(String text, int fontType) {

        Texture l = TextRenderer
                .getInstance()
                .renderText(
                        text,
                        fontType,
                        fontType == -2 ? (DeviceFlags.altLayout ? 1.05f : 0.9f) :
                                0.85f,
                        Color.parseColor("#003645"),
                        fontType == -2 ? "semiBoldStyle":"gameLabelSuperBoldStyle");
        return l;
    }

    /**
     * Adds ten invisible segments sharing one center point (half the width, 0.57 of the height),
     * each turned by its offset and spinning about its center. The visibility rules in
     * updateShapes rely on 0–5 being 60 degrees apart and 6–9 being 90 degrees apart. This initial
     * spin of one turn per 7 s lasts until rotateRing replaces it.
     */
    private void createRingSprites() {
        // Six ring segments, 60 degrees apart
        float offset = 0f;
        for (int i = 0; i < 6; i++) {
            Image s = new Image(host.createSprite(AssetCache.AssetPaths.ringSegment, TextRenderer.getInstance().scaleLarge(2.5f)));
            host.drawLabel(s, AssetCache.AssetPaths.ringSegment, TextRenderer.getInstance().scaleLarge(2.5f));
            s.setPosition(context_width()
                    * .5f,
                    screenHeight * .57f, 1);
            s.setOrigin(Align.center);
            s.setVisible(false);
            s.setRotation(offset);
            // Index 0 puts the segment first in the stage's draw order, behind actors added
            // earlier.
            stage().addActorAt(0, s);
            s.addAction(Actions
                    .forever(Actions.rotateBy(360f,
                            7f)));
            ringSprites.add(s);
            offset += 60f;
        }
        // Four ring segments, 90 degrees apart
        offset = 0f;
        for (int i = 0; i < 4; i++) {
            Image s = new Image(host.createSprite(AssetCache.AssetPaths.ringSegment, TextRenderer.getInstance().scaleLarge(2.5f)));
            host.drawLabel(s, AssetCache.AssetPaths.ringSegment, TextRenderer.getInstance().scaleLarge(2.5f));
            s.setPosition(context_width()
                    * .5f,
                    screenHeight * .57f, 1);
            s.setOrigin(Align.center);
            s.setVisible(false);
            s.setRotation(offset);
            stage().addActorAt(0, s);
            s.addAction(Actions
                    .forever(Actions.rotateBy(360f,
                            7f)));
            ringSprites.add(s);
            offset += 90f;
        }
    }

    /**
     * Adds ten shape images matched by index to the ring anchors; updateShapes overwrites their
     * texture, scale, tint and visibility before the first question.
     */
    private void createShapeSprites()
    {
        for (int i = 0; i < 10; i++) {
            // Create shape sprites
            Image s = new Image(host.createSprite(AssetCache.AssetPaths.primaryShape, .6f));
            host.drawLabel(s, AssetCache.AssetPaths.primaryShape, .6f);
            s.setColor(com.badlogic.gdx.graphics.Color.BLUE.cpy());
            s.setOrigin(Align.center);
            stage().addActorAt(0, s);
            shapeSprites.add(s);
        }
    }

    /**
     * Linear scan. ints.get(i) == n compares values because the int operand forces unboxing, so
     * equal Integers match even outside the boxing cache.
     */
    private boolean containsValue(int n, ArrayList<Integer> ints)
    {
        boolean res = false;
        for(int i=0;i<ints.size();i++){
            if(ints.get(i) == n)res = true;
        }
        return res;
    }

    /**
     * True only with at least five answers recorded and the last four equal. The loop visits
     * indices size-1 down to size-4; with six entries, that is 5, 4, 3 and 2.
     */
    private boolean isStreak()
    {
        if (answerHistory.size() >= 5) {
            boolean latest = answerHistory.get(answerHistory.size() - 1);
            boolean streak = true;
            for (int i = answerHistory.size() - 1; i >= answerHistory.size() - 4; --i) {
                if (latest != answerHistory.get(i))
                    streak = false;
            }
            return streak;
        }
        return false;
    }
    /**
     * The first call only seeds each list (speed 0 or 1, the rest random) and asks nothing. Later
     * calls move 2 + RandomUtil.nextInt(3) property codes into correctPool. Each of those
     * properties is rerolled until it differs from its last value, and every other property
     * repeats its value. decideNextAnswer then chooses whether the question draws an unchanged
     * code from correctChoices or a changed one from correctPool.
     */
    private void generateSequence()
    {

            if (shapeIndices.size() == 0) {
                if(randomFillPercent() <= 50) {
                    spinSpeeds.add(0);
                }else{
                    spinSpeeds.add(1);
                }

                fillLevels.add(randomFill());
                shapeIndices.add(randomShapeIndex());
                spinDirections.add(randomSpinDirection());
                colorIndices.add(randomColor());
                shapeCounts.add(randomShapeCount());

                // Equal to the seeded fill, so the first updateShapes treats the fill as
                // unchanged.
                previousFill = fillLevels.get(fillLevels.size()-1);
            }else {

                    // Create question pool
                    List<Integer> questionPool = Arrays.asList(2, 3, 4, 1, 6, 5);
                    // After the draw below, this holds only the codes that stay the same this
                    // step.
                    List<Integer> correctChoices = new ArrayList<Integer>(questionPool);

                    // Pick the properties that change in this step
                    int totalCorrect = 2 + RandomUtil.nextInt(3);
                    ArrayList<Integer> correctPool = new ArrayList<Integer>();
                    for (int i = 0; i < totalCorrect; ++i) {
                        int ind = RandomUtil.nextInt(correctChoices.size());
                        int correct = correctChoices.get(ind);
                        // ind is a primitive int, so this calls remove by index, not remove by
                        // value.
                        correctChoices.remove(ind);
                        correctPool.add(correct);
                    }

                    // Process spin speed
                    int newSpinSpeed = randomSpinSpeed();
                    int lastSpinSpeed = spinSpeeds.get(spinSpeeds
                            .size() - 1);

                    if (containsValue(2, correctPool)) {
                        while (true) {
                            if (newSpinSpeed != lastSpinSpeed
                            )
                                break;
                            newSpinSpeed = randomSpinSpeed();
                        }
                        spinSpeeds.add(newSpinSpeed);
                    } else {
                        spinSpeeds.add(lastSpinSpeed);
                    }

                    // Process shape fill
                    int newFillValue = randomFill();
                    int lastFillValue = fillLevels.get(fillLevels.size() - 1);

                        // Records the outgoing fill before the new one is appended; updateShapes
                        // compares the two to tell whether size changed.
                        previousFill = lastFillValue;

                    if (containsValue(3, correctPool)) {
                        while (true) {
                            if (newFillValue != lastFillValue)
                                break;
                            newFillValue = randomFill();
                        }
                        fillLevels.add(newFillValue);
                    } else {
                        fillLevels.add(lastFillValue);
                    }

                    // Process shape index
                    int newShapeIndex = randomShapeIndex();
                    int lastShapeIndex = shapeIndices.get(shapeIndices.size() - 1);
                    if (containsValue(1, correctPool)) {
                        while (true) {
                            if (newShapeIndex != lastShapeIndex)
                                break;
                            newShapeIndex = randomShapeIndex();
                        }
                        shapeIndices.add(newShapeIndex);
                    } else {
                        shapeIndices.add(lastShapeIndex);
                    }

                    // Process spin direction
                    int newSpinDirection = randomSpinDirection();
                    int lastSpinDirection = spinDirections.get(spinDirections.size() - 1);
                    if (containsValue(4, correctPool)) {
                        while (true) {
                            if (newSpinDirection != lastSpinDirection)
                                break;
                            newSpinDirection = randomSpinDirection();
                        }
                        spinDirections.add(newSpinDirection);
                    } else {
                        spinDirections.add(lastSpinDirection);
                    }

                    // Process color index
                    int newColorIndex = randomColor();
                    int lastColorIndex = colorIndices.get(colorIndices.size() - 1);
                    if (containsValue(6, correctPool)) {
                        while (true) {
                            if (newColorIndex != lastColorIndex)
                                break;
                            newColorIndex = randomColor();
                        }
                        colorIndices.add(newColorIndex);
                    } else {
                        colorIndices.add(lastColorIndex);
                    }

                    // Process shape count
                    int newShapeCount = randomShapeCount();
                    int lastShapeCount = shapeCounts.get(shapeCounts
                            .size() - 1);
                    if (containsValue(5, correctPool)) {
                        while (true) {
                            if (newShapeCount != lastShapeCount
                                    )
                                break;
                            newShapeCount = randomShapeCount();
                        }
                        shapeCounts.add(newShapeCount);
                    } else {
                        shapeCounts.add(lastShapeCount);
                    }

                    int correctChoice;
                    lastAnswerCorrect = decideNextAnswer();
                    if (lastAnswerCorrect) {


                        // Ask about a property that stayed the same
                        while (true) {
                            correctChoice = correctChoices.get(RandomUtil.nextInt(correctChoices.size()));
                            // Avoid asking the same question three times in a row
                            if (correctChoice == currentChoice &&
                                    correctChoice == previousChoice)
                                continue;
                            // Asking about size as unchanged also pins the shape. The shape just
                            // appended is replaced with the previous step's value, which cancels
                            // any shape change rolled above.
                            if(correctChoice == 3){
                                shapeIndices.remove(shapeIndices.size() - 1);
                                int newShapeI = shapeIndices.get(shapeIndices.size()-1);
                                shapeIndices.add(newShapeI);
                            }
                            break;
                        }
                        previousChoice = currentChoice;
                        currentChoice = correctChoice;
                    } else {


                        // Work out incorrect choice
                        while (true) {
                            correctChoice = correctPool.get(RandomUtil.nextInt(correctPool.size()));
                            // Avoid asking the same question three times in a row
                            if (correctChoice == currentChoice && correctChoice == previousChoice)
                                continue;
                            // A changed speed that is being asked about is forced to the opposite
                            // extreme: a last speed of 0 becomes 2 and 2 becomes 0 (12 s vs 4 s
                            // per turn). If the last speed was 1, another changed property is
                            // drawn as the question, and the speed keeps the value rolled above.
                            if(correctChoice == 2){
                                if(lastSpinSpeed == 0){
                                    spinSpeeds.remove(spinSpeeds.size() - 1);
                                    spinSpeeds.add(2);
                                }else if(lastSpinSpeed == 2){
                                    spinSpeeds.remove(spinSpeeds.size() - 1);
                                    spinSpeeds.add(0);
                                }else {
                                    while (correctChoice == 2)
                                        correctChoice = correctPool.get(RandomUtil.nextInt(correctPool.size()));
                                }
                            }
                            break;
                        }
                        previousChoice = currentChoice;
                        currentChoice = correctChoice;
                    }

                    // Add correct/incorrect
                    answerHistory.add(lastAnswerCorrect);
            }

    }

    /**
     * Replaces the ring spin with the newest values. Speeds 0, 1 and 2 give 12, 8 and 4 s per full
     * turn, and any other value gives 1 s. Direction 3 turns +360 degrees per cycle and anything
     * else turns −360. All ring actions are cleared first so the forever rotations don't pile up.
     */
    private void rotateRing()
    {
        int direction = spinDirections.get(spinDirections.size() - 1);
        int speed = spinSpeeds.get(spinSpeeds.size() - 1);
        int numShapes = shapeCounts.get(shapeCounts.size() - 1);

        currentDirection = direction;
        int segmentAngle = 360 / numShapes;
        float duration = 1f;
        if (speed == 0)
            duration = 12f;
        else if (speed == 1)
            duration = 8f;
        else if (speed == 2)
            duration = 4f;
        int dir = 360;
        if (direction != 3)
            dir = -360;

        for(int i=0;i<ringSprites.size();i++){
            Image a = ringSprites.get(i);
            a.clearActions();
        }

        for (int i = 0; i < ringSprites.size(); i++) {
            Image a = ringSprites.get(i);
            a.addAction(Actions
                    .forever(Actions
                            .rotateBy(
                                    dir,
                                    duration)));
        }
    }


    /**
     * Applies the newest step to all ten shapes: scale from fill, texture from shape index, tint
     * from color index, and visibility from count. Fill 0 uses the band 0.63/0.53 and fill 1 uses
     * 0.9/0.8. When size is the question and the fill changed, the far member (0.53 or 0.9) is
     * used. When size is the question and the fill stayed, shape 0's current scale is kept, so
     * both steps show identical sizes. Otherwise a value within the band is redrawn.
     */
    private void updateShapes(){

        rotateRing();

        int fillValue = fillLevels.get(fillLevels.size() - 1);
        // Every shape gets the same scale, so shape 0 stands for all of them.
        float scale = shapeSprites.get(0).getScaleX();
        if (fillValue == 0) {
            if (previousFill
                    != 0) {
                scale = randomFillPercent() <= 50 ? 0.63f
                        : 0.53f;
                if(currentChoice == 3)
                    scale = 0.53f;
            } else {
                if(currentChoice != 3) {
                    if (randomFillPercent() <= 50)
                        scale = 0.63f;
                    else
                        scale = 0.53f;
                }
            }
        } else {
            if (previousFill
                    != 1) {
                scale = randomFillPercent() <= 50 ? .9f
                        : 0.8f;
                if(currentChoice == 3)
                    scale = 0.9f;
            } else {
                if(currentChoice  != 3) {
                    if (randomFillPercent() > 50)
                        scale = 0.8f;
                    else
                        scale = 0.9f;
                }
            }
        }

        String shapePath = AssetCache.AssetPaths.primaryShape;
        int shapeIndex = shapeIndices.get(shapeIndices.size() - 1);
        // Shape code 2 selects the secondary texture, 0 the tertiary, and any other code keeps the
        // primary.
        if (shapeIndex == 2)
            shapePath = AssetCache.AssetPaths.secondaryShape;
        else if (shapeIndex == 0)
            shapePath = AssetCache.AssetPaths.tertiaryShape;

        com.badlogic.gdx.graphics.Color color;
        int colorIndex = colorIndices.get(colorIndices.size() - 1);
        if (colorIndex == 1)
            color = ColorPalette.fromRgb(235,16,114);
        else if (colorIndex == 0)
            color = ColorPalette.fromRgb(0,150,255);
        else if (colorIndex == 2)
            color = ColorPalette.fromRgb(255,228,0);
        else color = null;

        int count = shapeCounts.get(shapeCounts.size() - 1);
        for (int i = 0; i < shapeSprites.size(); i++) {
            // Get and process sprite
            Image s = shapeSprites.get(i);
            s.setScale(scale);
            s.setDrawable(new TextureRegionDrawable(host.getRegion(shapePath)));
            host.fitToAsset(s, shapePath);
            s.setColor(color);

            // Count 6 shows shapes 0–5 on the 60-degree anchors, and count 4 shows 6–9 on the
            // 90-degree anchors. Count 2 shows 0 and 3, which sit 180 degrees apart. Any other
            // count leaves visibility unchanged.
            if (count == 6) {
                if (i < 6) {
                    s.setVisible(true);
                } else
                    s.setVisible(false);
            } else if (count == 4) {
                if (i >= 6) {
                    s.setVisible(true);
                } else
                    s.setVisible(false);
            } else if (count == 2) {
                if (i == 0 || i == 3) {
                    s.setVisible(true);
                } else
                    s.setVisible(false);
            }
        }

    }
    /**
     * No is right exactly when the asked property changed (lastAnswerCorrect false). Both
     * host.canInteract() and inputEnabled must hold.
     */
    @Override
    public void onNoPressed() {
        if (host.canInteract() && inputEnabled) {
            inputEnabled = false; // Disable input so the answer can't be sent twice
            if (!lastAnswerCorrect) {
                onCorrectAnswer();
            } else {
                onWrongAnswer();
            }
        }
    }

    @Override
    public void onYesPressed() {
        if (host.canInteract() && inputEnabled) {
            inputEnabled = false; // Disable input so the answer can't be sent twice
                if (lastAnswerCorrect) {
                    onCorrectAnswer();
                } else {
                    onWrongAnswer();
                }
        }
    }

    /**
     * Each frame moves shape i to the stage position of anchor i's local origin, which is its
     * corner. Because the anchors rotate about their centers, that corner circles the shared
     * center and carries the shape around the ring.
     */
    @Override
    public void update() {
        super.update();
        if(shapeSprites != null){
            for (int i = 0; i < shapeSprites.size(); i++) {
                Image c = ringSprites.get(i);
                Image p = shapeSprites.get(i);
                c.setOrigin(c.getWidth() / 2f,
                        c.getHeight() / 2f);
                Vector2 v = c.localToStageCoordinates(new Vector2());
                p.setPosition(v.x,
                        v.y, Align.center);
            }
        }
    }

    @Override
    public void onGameStart() {
       resetRound();
    }

    @Override
    public void dispose() {
        super.dispose();
        if (similarLabel != null)
            similarLabel.dispose();
        if(isLabel != null)
            isLabel.dispose();
    }

    /**
     * Worked example: chainLength runs 0→1→2→3 over three correct answers. The fourth finds 3,
     * resets it to 0, raises the multiplier to 2 and shows "x2" in place of the result indicator.
     * The score then gains 130 or 50 times the multiplier, so that fourth answer adds 260 or 100.
     */
    @Override
    public void onCorrectAnswer() {
        // Round progress
        undoCount++;
        correctCount++;

        // Every fourth correct answer in a row raises the multiplier
        if (chainLength == 3) {
            chainLength = 0;

            roundMultiplier++;

            SoundManager2.getInstance().onMultiplier(SoundManager.effects);

            showNumberBubble(String.format(Locale.ENGLISH, "x%d", roundMultiplier));

        } else {
            this.chainLength++;

            showResultIndicator(true);
            SoundManager2.getInstance().onCorrect(SoundManager.effects);

        }


        if (SoundManager2.getInstance().isPremium())
            host.addScore((roundMultiplier) * 130);
        else
            host.addScore((roundMultiplier) * 50);

        ((GameHost) host).setLevel(((GameHost) host).getLevel() + 1);

        // Advance step
        advanceStep();
    }

    /**
     * Breaks the chain but keeps roundMultiplier. The penalty of 25 × multiplier (75 at multiplier
     * 3) is deducted only while getScore2() is positive.
     */
    @Override
    public void onWrongAnswer() {
        hintCount++;
        wrongCount++;
        // Apply penalty
        if(host.getScore2()>0)host.deductScore((roundMultiplier) * 25);
        chainLength = 0;
        showResultIndicator(false);

        // Play error fx
        SoundManager2.getInstance().onWrong(SoundManager.effects);
        // Advance question
        advanceStep();
    }

    int randomColor(){
        return RandomUtil.nextInt(3);
    }

    /**
     * Returns one of the two direction codes that rotateRing maps to +360 (for 3) and −360 (for 4)
     * degrees.
     */
    int randomSpinDirection(){
        return RandomUtil.nextInt(2) == 0 ? 3 : 4;
    }

    /**
     * For non-premium players the final score is cut to 65% when hasLargePenalty matches
     * puzzleName; otherwise it is cut to 75% when hasSmallPenalty matches. A score of 1000 becomes
     * 650 or 750. Both answer buttons are then unchecked and made untouchable.
     */
    public void onGameEnd() {
        if (!SoundManager2.getInstance().isPremium()) {
            if (SoundManager2.getInstance().hasLargePenalty(puzzleName)) {
                ((GameHost) host).setScore((int) (((GameHost) host).getScore2()*.65));
            } else if(SoundManager2.getInstance().hasSmallPenalty(puzzleName)){
                ((GameHost) host).setScore((int) (((GameHost) host).getScore2()*.75));
            }
        }

        yesButton.setChecked(false);
        yesButton.setTouchable(Touchable.disabled);
        noButton.setChecked(false);
        noButton.setTouchable(Touchable.disabled);
    }

    /**
     * Maps 0 and 1 to 2 and 4 and anything else to 6, the three counts updateShapes knows how to
     * show.
     */
    int randomShapeCount(){
        int randomShape = RandomUtil.nextInt(3);
        return randomShape == 0 ? 2
                : randomShape == 1 ? 4
                : 6;
    }

    int randomShapeIndex(){
        return RandomUtil.nextInt(3);
    }

    int randomFill(){
        return RandomUtil.nextInt(2);
    }

    int randomSpinSpeed(){
        return RandomUtil.nextInt(3);
    }

    /**
     * Prebuilds both prompt textures for all six properties and registers each under its own text,
     * so showQuestion can fetch them with getTexture. Also registers the label style questionLabel
     * is built with.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundManager.getInstance().load(this.classId, "soundFX/whosh.mp3","soundFX/correct6.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3");

        loadTiledMap("spin_cycle/" + host.getSettings().mapFolder);
        isText = context.getString(R.string.is_color);
        similarText = context.getString(R.string.color_similar);

        if (DeviceFlags.altLayout) {
            isText = isText.toUpperCase();
        }
        // Style -2 gives the semi-bold "similar" look and -3 the super-bold "is" look, the same
        // pair showQuestion displays.
        addStyle(similarText, createLabel(similarText, -2));
        addStyle(isText, createLabel(isText, -3));
        // Size
        isText = context.getString(R.string.is_size);
        similarText = context.getString(R.string.size_similar);
        if (DeviceFlags.altLayout) {
            isText = isText.toUpperCase();
        }
        addStyle(similarText, createLabel(similarText, -2));
        addStyle(isText, createLabel(isText, -3));
        // Shape
        isText = context.getString(R.string.is_shape);
        similarText = context.getString(R.string.shape_similar);
        if (DeviceFlags.altLayout) {
            isText = isText.toUpperCase();
        }
        addStyle(similarText, createLabel(similarText, -2));
        addStyle(isText, createLabel(isText, -3));
        // Direction
        isText = context.getString(R.string.is_direction);
        similarText = context.getString(R.string.direction_similar);
        if (DeviceFlags.altLayout) {
            isText = isText.toUpperCase();
        }
        addStyle(similarText, createLabel(similarText, -2));
        addStyle(isText, createLabel(isText, -3));
        // Quantity
        isText = context.getString(R.string.is_quantity);
        similarText = context.getString(R.string.quantity_similar);
        if (DeviceFlags.altLayout) {
            isText = isText.toUpperCase();
        }
        addStyle(similarText, createLabel(similarText, -2));
        addStyle(isText, createLabel(isText, -3));
        // Speed
        isText = context.getString(R.string.is_speed);
        similarText = context.getString(R.string.speed_similar);
        if (DeviceFlags.altLayout) {
            isText = isText.toUpperCase();
        }
        addStyle(similarText, createLabel(similarText, -2));
        addStyle(isText, createLabel(isText, -3));
        getSkin().add(AssetCache.AssetPaths.labelStyle,FontManager.getInstance()
                .withColor(FontManager.getInstance()
                        .getStyle("semiBoldStyle",
                                -2,
                                DeviceFlags.altLayout ? 1.05f
                                : 0.9f),
                        ColorPalette
                                .fromRgb(0, 54, 69)));

    }

    /**
     * Resets per-game state and rebuilds the board, removing old ring and shape actors from the
     * stage before the lists are replaced. Order matters: rings come before shapes so update() has
     * anchors, and generateSequence runs before updateShapes so each list has a last element.
     * createShapeSprites also precedes updateShapes, which reads shape 0's scale.
     */
    @Override
    public void setupGame() {
        super.setupGame();
        hasHint = true;
        stepCount = 0;
        roundMultiplier = 1;
        randomShapeIndex();
        started = false;
        currentChoice = -1;
        previousChoice = -1;
        if (ringSprites != null)
            for (Image s : ringSprites)
                s.remove();
        if (shapeSprites != null)
            for (Image s : shapeSprites)
                s.remove();
        ringSprites = new ArrayList<Image>();
        shapeSprites = new ArrayList<Image>();
        shapeIndices = new ArrayList<Integer>();
        spinSpeeds = new ArrayList<Integer>();
        spinDirections = new ArrayList<Integer>();
        shapeCounts = new ArrayList<Integer>();
        colorIndices = new ArrayList<Integer>();
        fillLevels = new ArrayList<Integer>();
        answerHistory = new ArrayList<Boolean>();
        similarText = context.getString(R.string.remember_this_pattern);
        // Only textures this method made with createLabel are disposed; cached ones set by
        // showQuestion are left alone.
        if (labelsOwned && similarLabel != null)
            similarLabel.dispose();

        similarLabel = createLabel(similarText, -2);

        isText = context.getString(R.string.remember_this_pattern);

        if (labelsOwned && isLabel != null)
            isLabel.dispose();

        isLabel = createLabel(isText, -3);
        labelsOwned = true;


        // false selects the lower topSprite position, and bottomSprite stays hidden.
        layoutPrompts(false);

        createRingSprites();
        generateSequence();
        createShapeSprites();
        updateShapes();


        started = true;
    }

    /** Game id the rating penalties are looked up by. */
    int puzzleName = gameKey;

    // setupGame follows the base layout; the game's end runs onGameEnd.
    @Override
    public void updateLayout() {
        super.updateLayout();
        // Every layout update rebuilds the sprites and clears all histories, restarting the
        // sequence.
        setupGame();
    }

    @Override
    public void stopGame() {
        super.stopGame();
        // Applies the end-of-game score cut and disables the answer buttons whenever the game
        // stops.
        onGameEnd();
    }
}
