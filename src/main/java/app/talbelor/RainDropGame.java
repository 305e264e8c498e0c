/*
 * Runs an arithmetic rain game: drops carrying a sum fall from the top, the player types the
 * answer on an on-screen keypad, and each active drop with that answer is hit, adding score and
 * moving the level count on. updateLayout picks tier and level from saved progress and builds the
 * keypad, indicators, pool and water, show() lifts the pool to the first option, and startGame
 * begins spawning. draw() is the frame loop: it scrolls the water, splashes any drop that falls to
 * dropLineY, tops drops up to the level's cap and, after a splash, raises the pool to the next
 * indicator. Reaching the last option ends the round through finishRound, which waits for the
 * result dialog if one is open and then leaves the screen.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.Color;

import app.cube.ExplodeEffect;
import app.cube.RainDropActor;
import app.font.FontManager;
import app.host.GameHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.ElementState;
import com.alrilin.gdx.utils.SoundLoader;
import com.alrilin.gdx.utils.TextRenderer;


import com.badlogic.gdx.graphics.Pixmap;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * host, tweenManager, screenWidth and screenHeight, uiLayer, classId and the answer tallies are
 * inherited.
 */
public class RainDropGame extends PuzzleScreen {
    /**
     * Hidden, off-screen keypad card used only for its size: lane spacing, indicator steps, pool
     * stops and the equals bar all use its width or height.
     */
    Image calcBackground;
    Table numberPad;
    /**
     * Typed digits, at most three and never with a leading zero, so it parses to 1..999 or is
     * empty.
     */
    String input = "";
    int enteredValue;
    Image dropImage;
    /**
     * Last two lanes nextDropX picked, -1 for none; a new drop never takes either, so a lane can't
     * appear twice in any three drops in a row.
     */
    int prevType;
    int prevPrevType;
    /**
     * X centres of the four drop lanes, set by setupDropSpawn.
     */
    float spawnLeft;
    float spawnMid1;
    float spawnMid2;
    float spawnRight;
    Image equalSign;
    ImageButton cancelButton;
    Image indicator1;
    Image indicator2;
    Image indicator3;
    Image indicator4;
    Image pool;
    /**
     * Height a falling drop must reach to splash, 3.5 indicator heights above the bottom of the
     * current option's indicator.
     */
    float dropLineY;
    Image waterCurveLeft;
    Image waterCurveRight;
    /**
     * While true, draw keeps spawning; a splash clears it, and setupDropSpawn, selectOption2 and
     * selectOption3 set it again.
     */
    boolean needsDrop;
    /**
     * Gate for all keypad input, checked in every key listener; off until onStart and again after
     * endGame or finishRound.
     */
    boolean answerEnabled;
    /**
     * Config flag that puts the keypad in calculator order, with 7 8 9 on the top row.
     */
    boolean reverseCalc;
    /**
     * Set true by updateLayout; with it the round has three options and indicator4 is never built.
     */
    boolean threeOptions;
    /**
     * Spawn spacing line: while any drop still has 75% of its height above it, draw adds no new
     * drop.
     */
    float answerLineY;
    /**
     * Seconds a drop takes to fall from the top to 5% of the screen height: 11 at the start, then
     * 10 and 8 late in level 5.
     */
    float dropSpeed;
    boolean started;
    /**
     * Set by a splash; draw raises the pool to the next option once no drops remain and blockSpawn
     * is clear.
     */
    boolean pendingAdvance;
    /**
     * Holds the pool advance after a splash until allowSpawn clears it.
     */
    boolean blockSpawn;
    /**
     * Current option 1..4, matching indicator1..indicator4.
     */
    int selectedOption;
    /**
     * dialogOpen and pendingEnd let finishRound wait for the continue dialog: it only sets
     * pendingEnd while the dialog is up, and the dialog calls it again on close.
     */
    boolean dialogOpen;
    boolean pendingEnd;
    /**
     * Equation of the last drop to splash, for example "7 x 6 = 42", shown in the continue dialog.
     */
    String resultText;
    /**
     * Score factor used by onRight: 1 at the start of a round, and one higher each time onRight
     * finds stageCount at 3.
     */
    int multiplier;
    /**
     * Hit streak kept by submitAnswer in 0..6: a miss lowers it, a hit raises it, and a hit at 6
     * wraps it to 0.
     */
    int streak;
    /**
     * Once endGame sets it, submitAnswer and flashEqualSign return at once.
     */
    boolean gameOver;
    Label inputLabel;
    /**
     * Name given to every drop; each actor scan uses it to tell drops from other actors.
     */
    private final String dropTag = "rainDrop";
    /**
     * Drop level 1..5: sets how many drops may fall at once, picks the pop target in advanceStage
     * and is handed to each new drop.
     */
    int level;
    /**
     * Difficulty band 0..2 from saved progress; it picks how many pops each level needs.
     */
    int tier;
    /**
     * The level's own counter: the drops popped toward the next stage (advanceStage), reset by the
     * options and the splash, and the chain of onRight and onWrong. PuzzleScreen's correctCount,
     * which the score screen's accuracy and stars read, counts the right answers (submitAnswer).
     */
    int stageCount;
    private float fontSize;

    /**
     * Lets draw update the explode effects; onStart turns it on.
     */
    boolean effectsActive = false;
    private ParticleEffect rainEffect = new ParticleEffect();
    /**
     * Copy-on-write, so each loop over it walks a snapshot and dispose can remove entries
     * mid-loop.
     */
    private CopyOnWriteArrayList<ActiveEffect> effects = new CopyOnWriteArrayList<>();

    @Override
    public void slideTutorialOut() {

    }

    /**
     * Pairs a particle effect with a flag: draw renders only active entries, but while
     * effectsActive it updates every entry and clears the flag once the effect completes.
     */
    public static class ActiveEffect {
        private boolean active;
        private ParticleEffect effect;

        public ActiveEffect(boolean active, ParticleEffect effect) {
            this.active = active;
            this.effect = effect;
        }

        public ParticleEffect getEffect() {
            return effect;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }


    public RainDropGame(Context context, PauseScreen parent, int classId) {
        super(context, parent, classId);
    }

    private void initEffects() {
        rainEffect.start();
    }

    /**
     * dialogOpen is set before the task is queued, so a finishRound in the same chooseOption call
     * is deferred; the dialog itself appears when gameScreen.timer runs the task.
     */
    private void showContinueDialog() {
        dialogOpen = true;
        allowInput();
        ContinueDialogTask task = new ContinueDialogTask(this);
        addWrappedAction(gameScreen.timer, task);
    }

    @Override
    public void draw() {
        // Particles are drawn after the stage, so they sit on top of every actor.
        super.draw();
        if (rainEffect != null && effects != null) {
            getBatch().begin();
            rainEffect.draw(getBatch());
            for (ActiveEffect activeEffect : effects) {
                if (activeEffect.isActive()) {
                    activeEffect.getEffect().draw(getBatch());
                }
            }
            getBatch().end();
        }

        // The rest runs only while the game isn't paused and the water exists, so while paused the
        // particles keep drawing but stand still.
        if (!gameScreen.isPaused() && waterCurveLeft != null && waterCurveRight != null) {
            rainEffect.update(Gdx.graphics.getDeltaTime());

            if (effectsActive) {
                // Every effect is updated, active or not; one that completes is switched off so it
                // stops drawing.
                for (ActiveEffect activeEffect : effects) {

                    activeEffect.getEffect().update(Gdx.graphics.getDeltaTime());

                    if (activeEffect.getEffect().isComplete()) {
                        // hide this effect once it has finished
                        activeEffect.setActive(false);
                    }

                }
            }

            // Water scrolls left at 80 units a second; its y follows the pool's top, sunk by 20%
            // of a curve's height, so the waves ride up with the pool.
            float speed = 80;
            float delta = Gdx.graphics.getDeltaTime() * speed;

            waterCurveLeft.setPosition(waterCurveLeft.getX() - delta, (pool.getHeight() + pool.getY() - waterCurveLeft.getHeight() * 0.2f));
            waterCurveRight.setPosition(waterCurveRight.getX() - delta, (pool.getHeight() + pool.getY() - waterCurveRight.getHeight() * 0.2f));

            // The two curve images leapfrog: once one is fully off the left edge it moves to the
            // right end of the other, giving an endless strip.
            if (waterCurveLeft.getX() <= -waterCurveLeft.getWidth()) {
                waterCurveLeft.setPosition(waterCurveRight.getX() + waterCurveRight.getWidth(), waterCurveLeft.getY());
            }
            if (waterCurveRight.getX() <= -waterCurveRight.getWidth()) {
                waterCurveRight.setPosition(waterCurveLeft.getX() + waterCurveLeft.getWidth(), waterCurveRight.getY());
            }
            Array children = getActors();
            // Scans every stage actor for falling drops by name.
            for (int i = 0; i < children.size; i++) {
                Actor child = (Actor) children.get(i);

                if (child == null || child.getName() == null) {
                    continue;
                }

                if (child.getName().equals(dropTag)) {
                    RainDropActor rainDrop = (RainDropActor) child;
                    // A drop splashes once the point 20% up from its bottom reaches dropLineY;
                    // drops in any state other than ACTIVE are skipped.
                    if (rainDrop.getState() == ElementState.ACTIVE && rainDrop.getY() + rainDrop.getHeight() * 0.2f <= dropLineY) {
                        rainDrop.handleSplash();
                        // One splash ends the wave: every other active drop is sent out, and
                        // spawning stops until an option change sets needsDrop again.
                        explodeActiveDrops();
                        needsDrop = false;

                        // Declare defeat if no guesses remaining
                        if ((selectedOption == 3) && !threeOptions) {
                            endGame();
                        } else if ((selectedOption == 2) && threeOptions) {
                            endGame();
                        }

                        // Any option before the last one resets stageCount. It also queues a
                        // pool advance and holds spawning until allowSpawn() clears blockSpawn.
                        if ((selectedOption < 4) && !threeOptions || (selectedOption < 3) && threeOptions) {
                            // With three options, option 2 passes both checks: endGame has already
                            // run, and this still queues the advance whose chooseOption reaches
                            // selectOption3 and finishRound.
                            stageCount = 0;
                            pendingAdvance = true;
                            blockSpawn = true;
                        }

                        String op;
                        // Operator codes 1..4 map to + - x /, and any other code leaves op empty.
                        // Example: leftOperand 7, operator 3, rightOperand 6 and answer 42 give "7
                        // x 6 = 42".
                        if (rainDrop.operator == 1) {
                            op = "+";
                        } else {
                            op = "";
                        }
                        if (rainDrop.operator == 2) {
                            op = "-";
                        }
                        if (rainDrop.operator == 3) {
                            op = "x";
                        }
                        if (rainDrop.operator == 4) {
                            op = "/";
                        }

                        resultText = String.format(Locale.ENGLISH, "%d %s %d = %d", rainDrop.leftOperand, op, rainDrop.rightOperand, rainDrop.answer);
                    }
                }
            }

            // Three cases: drops on screen (top up to the level's cap once the line is clear), no
            // drops and none needed (run a queued pool advance), or no drops but needsDrop (spawn
            // one now).
            if (hasDrops() || !needsDrop) {
                if (hasDrops()) {
                    if (needsDrop && isLineClear()) {
                        // Drops allowed at once: 2, 3, 4 and 6 for levels 2 to 5, with at most one
                        // added per frame; level 1 adds none here, so its next drop waits for an
                        // empty screen.
                        int drops = countDrops();

                        if (level == 2 && drops < 2) {
                            spawnDrop();
                        }
                        if (level == 3 && drops < 3) {
                            spawnDrop();
                        }
                        if (level == 4 && drops < 4) {
                            spawnDrop();
                        }
                        if (level == 5 && drops < 6) {
                            spawnDrop();
                        }
                    }
                } else {

                    // pendingAdvance is cleared at once so the pool tween is started only once,
                    // not again on later frames.
                    if ((pendingAdvance && !blockSpawn)) {
                        pendingAdvance = false;
                        Actor selectedIndicator = null;

                        // The pool rises to the indicator after the current one, for example from
                        // option 1 to indicator2; from option 4 there is none and the pool stays
                        // put.
                        if (selectedOption == 1) {
                            selectedIndicator = indicator2;
                        }
                        if (selectedOption == 2) {
                            selectedIndicator = indicator3;
                        }
                        if (selectedOption == 3) {
                            selectedIndicator = indicator4;
                        }

                        if (selectedIndicator != null) {
                            // Moves the pool over 0.6 s until its top is 5% of a card height above
                            // the indicator's y; the custom Action then calls chooseOption once
                            // and returns true to end the sequence.
                            pool.addAction(Actions.sequence(Actions.moveTo(pool.getX(), (selectedIndicator.getY() + (calcBackground.getHeight() * 0.05f)) - pool.getHeight(), 0.6f), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    chooseOption();
                                    return true;
                                }
                            }));
                        }
                    }
                }

            } else {
                // No drop on screen but needsDrop is set, as after an option change: spawn at
                // once.
                spawnDrop();
            }
        }

    }


    public void enableAnswers() {
        answerEnabled = true;
    }

    public void onStart() {
        setButtonsEnabled(true);
        enableAnswers();
        effectsActive = true;
        setupDropSpawn();
    }

    /**
     * Needs equalSign and calcBackground from updateLayout. The middle lanes sit one and two
     * calcBackground widths past equalSign.getX(), and the edge lanes one dropImage O() in from each
     * side.
     */
    public void setupDropSpawn() {
        // dropImage is used only for its width, to set the edge lanes.
        dropImage = new Image(host.loadSprite("rain_drops/raindrop.png"));
        host.showLabel(dropImage, "rain_drops/raindrop.png");

        spawnLeft = dropImage.getWidth();
        spawnMid1 = equalSign.getX() + calcBackground.getWidth();
        spawnMid2 = equalSign.getX() + (calcBackground.getWidth() * 2);
        spawnRight = screenWidth - dropImage.getWidth();

        // needsDrop is set after the first spawn, so from here draw keeps adding drops as the line
        // clears.
        spawnDrop();
        needsDrop = true;
    }


    public void spawnDrop() {
        Sprite dropSprite;
        dropSprite = host.createSprite("rain_drops/raindrop.png", 0.95f);
        // Drops are tinted the same dark blue that flashDropAndUnlock's burst uses.
        dropSprite.setColor(ColorPalette.fromRgb(2, 20, 91));

        RainDropActor rainDrop = new RainDropActor(this);

        rainDrop.getStyle().up = new TextureRegionDrawable(dropSprite);
        host.drawLabel(rainDrop, "rain_drops/raindrop.png", 0.95f);
        rainDrop.setName(dropTag);
        rainDrop.bonus = 1;
        rainDrop.level = level;
        // x is the lane centre minus half the drop width, and y is the stage's top edge.
        rainDrop.setPosition(nextDropX() - (rainDrop.getWidth() / 2), getHeight());
        rainDrop.setOrigin(rainDrop.getWidth() / 2, rainDrop.getHeight() / 2);
        rainDrop.setScale(1f);
        rainDrop.prepare();

        addActor(rainDrop);
        // Linear fall with x unchanged to 5% of the screen height; dropSpeed is the duration, so a
        // lower value falls faster.
        Tween.to(rainDrop, 1, dropSpeed).target(rainDrop.getX(), screenHeight * 0.05f).ease(TweenEquations.easeNone).start(tweenManager);

        // answerLineY is re-rolled each spawn at 95% of the screen height plus
        // RandomUtil.randomInt of half the drop height, so the gap before the next drop varies.
        int randomOffset = RandomUtil.randomInt((int) rainDrop.getHeight() / 2);
        answerLineY = (screenHeight * 0.95f) + randomOffset;
    }

    /**
     * False while any drop's point 75% up its height is above answerLineY, so a new drop waits
     * until the latest one has fallen clear.
     */
    boolean isLineClear() {

        Array children = getActors();
        for (int i = 0; i < children.size; i++) {
            Actor child = (Actor) children.get(i);

            if (child.getName() != null && child.getName().equals(dropTag) && (child.getY() + child.getHeight() * 0.75f) > answerLineY) {
                return false;
            }

        }
        return true;
    }

    /**
     * Handles every active drop whose answer equals value, so two drops with the same answer both
     * count and each one calls advanceStage; the result is true if any matched.
     */
    boolean popDropsWithValue(int value) {
        Array children = getActors();
        boolean hit = false;
        for (int i = 0; i < children.size; i++) {
            Actor child = (Actor) children.get(i);
            if (child.getName() != null && child.getName().equals(dropTag)) {
                RainDropActor rainDrop = (RainDropActor) child;
                if (rainDrop.answer == value && rainDrop.getState() == ElementState.ACTIVE) {

                    // streak is read before submitAnswer updates it; at 6 the drop gets handleMiss
                    // instead of handleHit.
                    if (streak == 6) {
                        rainDrop.handleMiss();
                    } else {
                        rainDrop.handleHit();
                    }
                    advanceStage();

                    hit = true;
                }
            }
        }

        return hit;
    }

    /**
     * Sets the touchability of each keypad cell and the cancel button; answerEnabled is a separate
     * gate checked in the listeners.
     */
    public void setButtonsEnabled(boolean enabled) {
        int length = numberPad.getChildren().size;
        for (int i = 0; i < length; i++) {
            Actor actor = (Actor) numberPad.getChildren().get(i);
            actor.setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
        }
        cancelButton.setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
    }

    public void leaveScreen() {
        host.exitGame();
    }

    public void finishRound() {
        // While the continue dialog is up the end is deferred: pendingEnd makes the dialog call
        // finishRound again once dialogOpen is false.
        if (dialogOpen) {
            pendingEnd = true;
            return;
        }

        setButtonsEnabled(false);

        answerEnabled = false;
        // indicator4 is null with three options, hence its null check.
        indicator1.addAction(Actions.alpha(0, 0.4f));
        indicator2.addAction(Actions.alpha(0, 0.4f));
        indicator3.addAction(Actions.alpha(0, 0.4f));

        if (indicator4 != null) {
            indicator4.addAction(Actions.alpha(0, 0.4f));
        }

        // Leaves after 0.5 s, so the 0.4 s fades finish first.
        wrapDelayed(gameScreen.timer, new Timer.Task() {
            @Override
            public void run() {
                leaveScreen();
            }
        }, 0.5f);
    }

    public void selectOption1() {

        indicator1.setColor(com.badlogic.gdx.graphics.Color.valueOf("#fcb813"));
        indicator1.getColor().a = 1.0f;
        dropLineY = indicator1.getY() + (indicator1.getHeight() * 3.5f);
        selectedOption = 1;
    }

    @Override
    public void dispose() {
        super.dispose();
        rainEffect.dispose();
        for (ActiveEffect activeEffect : effects) {
            activeEffect.getEffect().dispose();
            // Removing inside the loop works because a CopyOnWriteArrayList iterator walks a
            // snapshot.
            effects.remove(activeEffect);
        }
    }

    /**
     * stageCount is shared with advanceStage and the splash reset in R(). When it is 3, the
     * multiplier rises and the count resets instead of showing the indicator. The score adds
     * multiplier × 50, for example 100 at x2.
     */
    public void onRight() {
        if (stageCount == 3) {
            stageCount = 0;
            multiplier++;
            SoundManager2.getInstance().playMultiplier(classId);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
        } else {
            stageCount = stageCount + 1;
            showResultIndicator(true);
            SoundManager2.getInstance().playCorrect(classId);
        }

        host.addScore(multiplier * 50);
        ((GameHost) host).setVolume(((GameHost) host).getLevel() + 1);
    }

    public void selectOption2() {
        indicator2.setColor(com.badlogic.gdx.graphics.Color.valueOf("#fcb813"));
        indicator2.getColor().a = 1.0f;
        dropLineY = indicator2.getY() + (indicator2.getHeight() * 3.5f);
        selectedOption = 2;
        // Same highlight and splash line as selectOption1, plus needsDrop so that draw spawns the
        // next wave.
        needsDrop = true;
    }

    /**
     * stageCount never goes below 0.
     */
    @Override
    public void onWrong() {
        if (stageCount != 0) {
            stageCount = stageCount - 1;
        }

        showResultIndicator(false);
        SoundManager2.getInstance().playWrong(classId);
    }

    public void selectOption3() {
        indicator3.setColor(com.badlogic.gdx.graphics.Color.valueOf("#fcb813"));
        indicator3.getColor().a = 1.0f;
        dropLineY = indicator3.getY() + (indicator3.getHeight() * 3.5f);
        selectedOption = 3;

        // With three options this is the last one and ends the round; with four, the drops resume.
        if (threeOptions) {
            finishRound();
        } else {
            needsDrop = true;
        }
    }

    public void selectOption4() {
        // Does nothing when indicator4 was never built, as with three options.
        if (indicator4 == null) return;

        indicator4.setColor(com.badlogic.gdx.graphics.Color.valueOf("#fcb813"));
        indicator4.getColor().a = 1.0f;
        dropLineY = indicator4.getY() + (indicator4.getHeight() * 3.5f);
        selectedOption = 4;
        finishRound();
    }

    public void chooseOption() {
        // The dialog opens first, so dialogOpen is already set when selectOption3 or selectOption4
        // calls finishRound, and the end waits for the dialog.
        if (ConfigManager.getInstance().getConfig().getShowCorrectRainDrop() == 1) {
            showContinueDialog();
        }

        // Advances one step: option 1 to 2, 2 to 3 and 3 to 4; at 4 nothing changes.
        if (selectedOption == 1) {
            selectOption2();
        } else if (selectedOption == 2) {
            selectOption3();
        } else if (selectedOption == 3) {
            selectOption4();
            return;
        }
    }

    /**
     * Clears the block set by a splash or flashDropAndBlock, so draw can run a queued pool
     * advance.
     */
    public void allowSpawn() {
        blockSpawn = false;
    }

    float nextDropX() {

        int randX = RandomUtil.randomInt(4);
        // Re-rolls until the lane differs from both of the last two; when those two differ, two of
        // the four lanes remain.
        while (randX == prevType || randX == prevPrevType) {
            randX = RandomUtil.randomInt(4);
        }
        // jitter/100 shifts the lane by less than one unit, for example 0.07 for jitter 7; edge
        // lanes shift inward, and the middle lanes shift either way at random.
        int jitter = RandomUtil.randomInt(15);
        float dropX;
        float offset = jitter / 100f;

        if (randX == 0) {
            dropX = spawnLeft + offset;
        } else if (randX == 1) {
            if (RandomUtil.randomInt(2) == 1) {
                dropX = spawnMid1 + offset;
            } else {
                dropX = spawnMid1 - offset;
            }
        } else if (randX == 2) {
            if (RandomUtil.randomInt(2) == 1) {
                dropX = spawnMid2 + offset;
            } else {
                dropX = spawnMid2 - offset;
            }
        } else {
            dropX = spawnRight - offset;
        }

        prevPrevType = prevType;
        prevType = randX;

        return dropX;
    }

    /**
     * True if any actor carries dropTag, whatever its state.
     */
    boolean hasDrops() {

        Array children = getActors();
        for (int i = 0; i < children.size; i++) {
            Actor child = (Actor) children.get(i);
            if (child.getName() != null && child.getName().equals(dropTag)) {
                return true;
            }
        }

        return false;
    }

    public void endGame() {
        gameOver = true;
        answerEnabled = false;

        int length = numberPad.getChildren().size;
        for (int i = 0; i < length; i++) {
            Actor actor = (Actor) numberPad.getChildren().get(i);
            actor.addAction(Actions.alpha(0, 0.4f));
        }
        inputLabel.setText("");
        inputLabel.setVisible(false);
        cancelButton.addAction(Actions.alpha(0, 0.4f));
        // clearActions stops a running flashEqualSign action, so it can't keep writing alpha while
        // this fades the bar out.
        equalSign.clearActions();
        equalSign.addAction(Actions.alpha(0, 0.4f));
    }

    void buildNumberPad() {

        // Bold is also forced on in debuggable builds; it only makes the zero row taller, with a
        // factor of 1.25 instead of 1.15.
        boolean boldEnabled = ConfigManager.getInstance().getConfig().getBoldMathSubmitButton() == 1;
        if (AlrilinApplication.isDebuggable()) {
            boldEnabled = true;
        }

        numberPad = new Table();

        // The keypad sits 9% of the screen width above the bottom; equalSign and the indicators
        // are placed from it.
        float keypadY = screenWidth * 0.09f;
        numberPad.setPosition(0f, keypadY);

        BitmapFont cardFont = FontManager.getInstance().getFontWithScale("fonts/ProximaNova-Semibold.otf", -2, 1.2f);

        TextButton.TextButtonStyle cardStyle = new TextButton.TextButtonStyle();

        Sprite cardNormal = host.loadSprite("rain_drops/calcRec.png");
        // Each card is 0.27 of the screen width wide and as tall as the art's aspect ratio gives
        // at 0.35 of the screen width.
        float targetHeight = screenWidth * 0.27f;
        cardNormal.setSize(targetHeight, cardNormal.getHeight() / cardNormal.getWidth() * (screenWidth * 0.35f) * 1f);


        Sprite cardPressed = host.loadSprite("rain_drops/calcRecP.png");
        cardPressed.setSize(targetHeight, cardPressed.getHeight() / cardPressed.getWidth() * (screenWidth * 0.35f) * 1f);


        cardStyle.up = new TextureRegionDrawable(cardNormal);
        cardStyle.down = new TextureRegionDrawable(cardPressed);
        cardStyle.font = cardFont;
        cardStyle.fontColor = ColorPalette.getBlack();

        // Gap between cards: a quarter of 2.5% of the screen width.
        float padding = (screenWidth * 0.025f) / 4f;
        int digitIndex = 1;

        while (digitIndex <= 9) {


            int digitValue;
            // In reverse order, 10 - index gives 9..1, then 9 and 7, 6 and 4, and 3 and 1 swap, so
            // the rows read 7 8 9 / 4 5 6 / 1 2 3; the normal order is 1 2 3 / 4 5 6 / 7 8 9.
            if (reverseCalc) {
                digitValue = 10 - digitIndex;
            } else {
                digitValue = digitIndex;
            }

            if (reverseCalc) {
                if (digitValue == 9) {
                    digitValue = 7;
                } else if (digitValue == 7) {
                    digitValue = 9;
                } else if (digitValue == 6) {
                    digitValue = 4;
                } else if (digitValue == 4) {
                    digitValue = 6;
                } else if (digitValue == 3) {
                    digitValue = 1;
                } else if (digitValue == 1) {
                    digitValue = 3;
                }
            }


            // Copied to a final local so each listener keeps its own digit.
            final int finalDigitValue = digitValue;
            TextButton digitButton = new TextButton(new String(), cardStyle);
            digitButton.setText(String.format(Locale.ENGLISH, "%d", digitValue));

            digitButton.addListener(new ActorGestureListener() {

                @Override
                public void tap(InputEvent batch, float x, float y, int pointer,
                              int button) {
                    super.tap(batch, x, y, pointer, button);
                }

                @Override
                public void touchDown(InputEvent batch, float x, float y, int pointer,
                              int button) {
                    super.touchDown(batch, x, y, pointer, button);
                    // Input is taken on touch down, not on tap, and only while answers are
                    // enabled.
                    if (answerEnabled) {
                        appendDigit(finalDigitValue);
                    }
                }

                @Override
                public void touchUp(InputEvent batch, float x, float y, int pointer,
                              int button) {
                    super.touchUp(batch, x, y, pointer, button);
                }

            });

            numberPad.add(digitButton).pad(padding);
            // Starts a new row after every third key.
            if (digitIndex % 3 == 0) {
                numberPad.row();
            }

            digitIndex++;
        }

        TextButton.TextButtonStyle zeroStyle = new TextButton.TextButtonStyle();

        Sprite zeroNormal = host.loadSprite("rain_drops/calcRec.png");
        float zeroWidth = screenWidth * 0.27f;
        float zeroScale;
        if (boldEnabled) {
            zeroScale = 1.25f;
        } else {
            zeroScale = 1.15f;
        }
        zeroNormal.setSize(zeroWidth, zeroNormal.getHeight() / zeroNormal.getWidth() * (screenWidth * 0.35f) * zeroScale);


        Sprite zeroPressed = host.loadSprite("rain_drops/calcRecP.png");
        zeroPressed.setSize(zeroWidth, zeroPressed.getHeight() / zeroPressed.getWidth() * (screenWidth * 0.35f) * zeroScale);

        zeroStyle.up = new TextureRegionDrawable(zeroNormal);
        zeroStyle.down = new TextureRegionDrawable(zeroPressed);
        zeroStyle.font = cardFont;
        zeroStyle.fontColor = ColorPalette.getBlack();

        TextButton zeroButton = new TextButton(new String(), zeroStyle);

        zeroButton.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent batch, float x, float y, int pointer, int button) {
                super.tap(batch, x, y, pointer, button);
            }

            @Override
            public void touchDown(InputEvent batch, float x, float y, int pointer, int button) {
                super.touchDown(batch, x, y, pointer, button);

                if (answerEnabled) {
                    appendDigit(0);
                }
            }

            @Override
            public void touchUp(InputEvent batch, float x, float y, int pointer, int button) {
                super.touchUp(batch, x, y, pointer, button);
            }
        });
        zeroButton.setText(String.format(Locale.ENGLISH, "%d", 0));
        numberPad.add(zeroButton).padBottom(padding).padLeft(padding).padRight(padding);

        ImageButton.ImageButtonStyle enterStyle = new ImageButton.ImageButtonStyle();

        Sprite enterNormal = host.loadSprite("rain_drops/enterRec.png");
        // The enter key fills the two cells to the right of zero: two zero widths plus 2.1 gaps
        // wide, and as tall as zero.
        enterNormal.setSize(zeroNormal.getWidth() * 2f + 2.1f * padding, zeroNormal.getHeight());

        Sprite enterPressed = host.loadSprite("rain_drops/enterRecP.png");
        enterPressed.setSize(enterNormal.getWidth(), enterNormal.getHeight());
        enterStyle.up = new TextureRegionDrawable(enterNormal);
        enterStyle.down = new TextureRegionDrawable(enterPressed);

        Sprite enterLabelSprite = new Sprite(TextRenderer.getInstance().renderText(context.getString(R.string.calc_enter), -2f, 1f, Color.argb(255, 224, 140, 255), "gameLabelSuperBoldStyle"));
        enterStyle.imageUp = new TextureRegionDrawable(enterLabelSprite);

        ImageButton submitButton = new ImageButton(enterStyle);
        submitButton.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent batch, float x, float y, int pointer, int button) {
                super.tap(batch, x, y, pointer, button);
            }

            @Override
            public void touchDown(InputEvent batch, float x, float y, int pointer, int button) {
                super.touchDown(batch, x, y, pointer, button);

                if (answerEnabled) {
                    onSubmit();
                }
            }

            @Override
            public void touchUp(InputEvent batch, float x, float y, int pointer, int button) {
                super.touchUp(batch, x, y, pointer, button);
            }
        });
        numberPad.add(submitButton).colspan(2).padBottom(padding).padLeft(padding).padRight(padding);

        numberPad.left().bottom();
        numberPad.setFillParent(true);

        uiLayer.addActor(numberPad);

        Sprite equalsSprite = host.loadSprite("rain_drops/equalRec.png");
        equalSign = new Image(equalsSprite);
        equalSign.getColor().a = 0.50980392156863f;
        equalSign.setSize(screenWidth - screenWidth * 0.163f, cardPressed.getHeight() / cardPressed.getWidth() * (screenWidth * 0.27f) * 1f);
        // Centred across the screen, four card heights plus 1.8 gaps above the keypad; it reads
        // calcBackground, so updateLayout must build that first.
        equalSign.setPosition((screenWidth / 2f) - equalSign.getWidth() / 2, keypadY + (calcBackground.getHeight() * 4f) + padding * 1.8f + equalSign.getHeight() / 2);

        uiLayer.addActor(equalSign);

        // inputLabel covers equalSign exactly and shows the typed digits on the bar.
        inputLabel = new Label("", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("fonts/ProximaNova-Semibold.otf", -3, 0.9f), ColorPalette.fromRgb(57, 54, 154)));
        inputLabel.setAlignment(Align.center);
        inputLabel.setSize(equalSign.getWidth(), equalSign.getHeight());
        inputLabel.setPosition(equalSign.getX(), equalSign.getY());

        uiLayer.addActor(inputLabel);

        cancelButton = new ImageButton(new ImageButton.ImageButtonStyle());
        Sprite cancelNormal = host.loadSprite("rain_drops/cancelBtn.png");
        cancelNormal.setSize(equalSign.getHeight() * 0.7f, equalSign.getHeight() * 0.7f);

        Sprite cancelPressed = host.loadSprite("rain_drops/cancelBtnP.png");
        cancelPressed.setSize(equalSign.getHeight() * 0.7f, equalSign.getHeight() * 0.7f);

        cancelButton.getStyle().imageUp = new TextureRegionDrawable(cancelNormal);
        cancelButton.getStyle().imageDown = new TextureRegionDrawable(cancelPressed);
        cancelButton.setSize(equalSign.getHeight(), equalSign.getHeight());
        // Cancel sits 85% of the way along the bar, as a square the bar's height with its art at
        // 70% of that.
        cancelButton.setPosition(equalSign.getX() + equalSign.getWidth() * 0.85f - cancelButton.getWidth() / 2, equalSign.getY());
        cancelButton.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent batch, float x, float y, int pointer, int button) {
                super.tap(batch, x, y, pointer, button);
            }

            @Override
            public void touchDown(InputEvent batch, float x, float y, int pointer, int button) {
                super.touchDown(batch, x, y, pointer, button);

                if (answerEnabled) {
                    clearInput();
                }
            }
        });

        uiLayer.addActor(cancelButton);
    }

    void buildIndicators() {
        // indicator1 is centred 0.78 card heights above the keypad's y, and each next indicator is
        // one card height higher.
        float indicatorY = numberPad.getY() + (calcBackground.getHeight() * 0.78f);

        indicator1 = new Image(host.loadSprite("rain_drops/indicator.png"));
        host.showLabel(indicator1, "rain_drops/indicator.png");
        indicator1.setPosition(0f, indicatorY - (indicator1.getHeight() / 2));

        addActor(indicator1);

        indicatorY = indicatorY + (calcBackground.getHeight());
        indicator2 = new Image(host.loadSprite("rain_drops/indicator.png"));
        host.showLabel(indicator2, "rain_drops/indicator.png");
        indicator2.setPosition(0f, indicatorY - (indicator2.getHeight() / 2));

        addActor(indicator2);

        indicatorY = indicatorY + (calcBackground.getHeight());
        indicator3 = new Image(host.loadSprite("rain_drops/indicator.png"));
        host.showLabel(indicator3, "rain_drops/indicator.png");
        indicator3.setPosition(0f, indicatorY - (indicator3.getHeight() / 2));

        addActor(indicator3);

        indicatorY = indicatorY + (calcBackground.getHeight());
        // Add fourth indicator if 4 options
        if (!threeOptions) {
            indicator4 = new Image(host.loadSprite("rain_drops/indicator.png"));
            host.showLabel(indicator4, "rain_drops/indicator.png");
            indicator4.setPosition(0f, indicatorY - (indicator4.getHeight() / 2));
            indicator4.getColor().a = 0.7647059f;

            addActor(indicator4);
        }

        // These 0.76 alphas apply to every indicator, including indicator4 over its earlier
        // 0.7647.
        indicator1.getColor().a = 0.76f;
        indicator2.getColor().a = 0.76f;
        indicator3.getColor().a = 0.76f;

        if (indicator4 != null) {
            indicator4.getColor().a = 0.76f;
        }
    }

    /**
     * Counts every dropTag actor whatever its state, for the level cap in draw.
     */
    int countDrops() {
        int count = 0;
        Array children = getActors();
        for (int i = 0; i < children.size; i++) {
            Actor child = (Actor) children.get(i);
            if (child.getName() != null && child.getName().equals(dropTag)) {
                count++;
            }
        }

        return count;
    }

    public void onSubmit() {
        submitAnswer();
    }

    public void appendDigit(int digit) {
        SoundManager2.getInstance().playClick(classId);
        // The click plays even when a digit is dropped; a leading zero is ignored and input stops
        // at three digits, so 0, 4, 2, 7, 1 leaves "427".
        if (input.length() == 0 && digit == 0) {
            return;
        }
        if (input.length() < 3) {
            input += String.format(Locale.ENGLISH, "%d", digit);
            inputLabel.setText(input);
        }
    }

    public void clearInput() {
        SoundManager2.getInstance().playClick(classId);
        input = "";
        inputLabel.setText(input);
    }

    public void submitAnswer() {
        if (gameOver) return;
        boolean hit = false;

        // Empty input counts as a miss.
        if (input.length() > 0) {
            enteredValue = Integer.parseInt(input);
            hit = popDropsWithValue(enteredValue);
        }
        if (!hit) {
            SoundManager2.getInstance().playWrong(classId);
            flashEqualSign();
            input = "";
            inputLabel.setText(input);
            hintCount++;
            // the game's wrong answers (accuracy and stars)
            wrongCount++;

            // streak never drops below 0.
            if (streak > 0) {
                streak--;
            }
        }
        if (hit) {
            input = "";
            inputLabel.setText(input);
            undoCount++;
            // the game's right answers (accuracy and stars)
            correctCount++;

            // popDropsWithValue has already read streak; a hit at 6 wraps it to 0, so after six
            // straight hits the seventh hit's drop gets handleMiss.
            if (streak == 6) {
                streak = 0;
            } else {
                streak++;
            }
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Only the first pointer reaches the stage; extra fingers are reported as handled and
        // ignored.
        if (pointer > 0) {
            return true;
        }
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (pointer > 0) {
            return true;
        }
        return super.touchUp(x, y, pointer, button);
    }

    /**
     * Sends out every drop still ACTIVE and leaves drops in other states as they are.
     */
    public void explodeActiveDrops() {
        Array children = getActors();
        for (int i = 0; i < children.size; i++) {
            Actor child = (Actor) children.get(i);
            if (child.getName() != null && child.getName().equals(dropTag)) {
                RainDropActor droplet = (RainDropActor) child;
                if (droplet.getState() == ElementState.ACTIVE) {
                    droplet.animateOut();
                }

            }
        }
    }

    public void advanceStage() {
        // Adds 500 for each popped drop.
        host.addScore(500);
        ((GameHost) host).setVolume(((GameHost) host).getLevel() + 1);
        stageCount++;

        // Pops needed to leave levels 1..4: tier 0 needs 3/10/20/25, tier 1 needs 3/8/15/25 and
        // tier 2 needs 3/7/12/18; level 5 keeps the default 3 but has no next level.
        int requiredToLevel = 3;

        if (tier == 0) {
            if (level == 1) {
                requiredToLevel = 3;
            } else if (level == 2) {
                requiredToLevel = 10;
            } else if (level == 3) {
                requiredToLevel = 20;
            } else if (level == 4) {
                requiredToLevel = 25;
            }
        }
        if (tier == 1) {
            if (level == 1) {
                requiredToLevel = 3;
            } else if (level == 2) {
                requiredToLevel = 8;
            } else if (level == 3) {
                requiredToLevel = 15;
            } else if (level == 4) {
                requiredToLevel = 25;
            }
        }
        if (tier == 2) {
            if (level == 1) {
                requiredToLevel = 3;
            } else if (level == 2) {
                requiredToLevel = 7;
            } else if (level == 3) {
                requiredToLevel = 12;
            } else if (level == 4) {
                requiredToLevel = 18;
            }
        }

        // Each promotion zeroes stageCount and every target is at least 3, so one call promotes at
        // most one level. Example: at tier 1, level 2, the 8th pop without a reset moves the game
        // to level 3.
        if (level == 1 && stageCount == requiredToLevel) {
            level = 2;
            stageCount = 0;
        }

        if (level == 2 && stageCount == requiredToLevel) {
            level = 3;
            stageCount = 0;
        }

        if (level == 3 && stageCount == requiredToLevel) {
            level = 4;
            stageCount = 0;
        }

        if (level == 4 && stageCount == requiredToLevel) {
            level = 5;
            stageCount = 0;
        }


        // Level 5 speeds up at counts of 20 and 35: the fall then takes 10 s, and later 8 s.
        if (level == 5 && stageCount == 20) {
            dropSpeed = 10f;
        }

        if (level == 5 && stageCount == 35) {
            dropSpeed = 8f;
        }
    }

    @Override
    public void show() {
        super.show();

        // Lifts the pool over 1 s until its top is 0.85 card heights above the keypad's y, then
        // selects option 1.
        pool.addAction(Actions.sequence(Actions.moveTo(pool.getX(), (numberPad.getY() + (calcBackground.getHeight() * 0.85f)) - pool.getHeight(), 1f), new Action() {
            @Override
            public boolean act(float delta) {
                selectOption1();
                return true;
            }
        }));
    }


    public void playMusic() {
        SoundManager2.getInstance().playLoop(classId, 0.35f);
    }

    @Override
    public void updateLayout() {
        super.updateLayout();

        started = true;

        fontSize = TextRenderer.getInstance().scaleSmall(170);
        // Fresh-round defaults: x1 multiplier, level 1, no previous lanes, an 11 s fall and three
        // options.
        multiplier = 1;
        level = 1;
        prevType = -1;
        prevPrevType = -1;
        dropSpeed = 11f;
        threeOptions = true;
        tier = 0;

        // Progress above 33 gives tier 1 and above 56 tier 2; tier 2 starts at level 2, as does
        // isAdvanced. Example: progress 60 gives tier 2 and level 2.
        if (PlayerManager.getInstance().getProgress(keyId) > 33) {
            tier = 1;
        }

        if (PlayerManager.getInstance().getProgress(keyId) > 56) {
            tier = 2;
        }

        if (tier == 2) {
            level = 2;
        }

        if (SoundManager2.getInstance().isAdvanced(keyId) && level <= 1) {
            tier = 2;
            level = 2;
        }

        // Check reverse calculator setting
        if (ConfigManager.getInstance().getConfig().getReverseCalculator() == 1) {
            reverseCalc = true;
        } else {
            reverseCalc = false;
        }

        // Setup calculator background image
        Sprite calculator = host.loadSprite("rain_drops/calcRec.png");
        float targetWidth = screenWidth * 0.27f;
        calculator.setSize(targetWidth, calculator.getHeight() / calculator.getWidth() * (screenWidth * 0.35f) * 1f);
        calcBackground = new Image(calculator);
        calcBackground.setSize(calculator.getWidth(), calculator.getHeight());
        // Parked at twice the screen size and hidden, since it serves only for its size.
        calcBackground.setPosition(screenWidth * 2, screenHeight * 2);
        calcBackground.setVisible(false);

        addActor(calcBackground);

        // Order matters: buildNumberPad needs calcBackground, and buildIndicators needs numberPad.
        initEffects();
        buildNumberPad();
        buildIndicators();
        playMusic();
        setButtonsEnabled(false);

        // Setup water curve image
        Sprite water = host.loadSprite("rain_drops/waterCurve.png");
        waterCurveLeft = new Image(water);
        host.showLabel(waterCurveLeft, "rain_drops/waterCurve.png");

        // The pool starts half a screen plus one curve height below zero, and show() lifts it.
        dropLineY = (-screenHeight / 2f) - waterCurveLeft.getHeight();

        pool = new Image(getTexture("rainBlank"));
        pool.setColor(com.badlogic.gdx.graphics.Color.valueOf("#16389F"));
        pool.setPosition(0f, dropLineY);
        getRoot().addActorAt(0, pool);

        waterCurveLeft.setPosition(0f, pool.getY() + pool.getHeight());

        waterCurveRight = new Image(host.loadSprite("rain_drops/waterCurve.png"));
        host.showLabel(waterCurveRight, "rain_drops/waterCurve.png");
        // The right curve starts where the left one ends, so the two tile across the width.
        waterCurveRight.setPosition(waterCurveLeft.getWidth(), waterCurveLeft.getY());

        // Each addActorAt(0) goes beneath the one before, so waterCurveRight, then waterCurveLeft,
        // then pool sit behind every other actor.
        getRoot().addActorAt(0, waterCurveLeft);
        getRoot().addActorAt(0, waterCurveRight);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundLoader.getInstance().loadSound(classId, "soundFX/water.mp3");
        SoundLoader.getInstance().loadSounds(classId, "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/splash.mp3", "soundFX/drip.mp3");

        loadTiledMap("rain_drops/" + host.getAssetInfo().suffix);

        getSkin().add("RainDropNumStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("fonts/ProximaNova-Semibold.otf", -2, 1.05f), ColorPalette.getBlack()));

        getSkin().add("RainDropOptStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("fonts/HelveticaNeueLTW1G-Md.otf", -2, 1.05f), ColorPalette.getBlack()));


        // A solid black texture the full width and half the height of the display; the pool tints
        // it.
        Pixmap blankBuffer = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2, Pixmap.Format.RGBA8888);
        blankBuffer.setColor(ColorPalette.getBlack());
        blankBuffer.fillRectangle(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() / 2);
        Texture blankTexture = new Texture(blankBuffer);
        // The Texture has taken the pixels, so the Pixmap can be freed.
        blankBuffer.dispose();
        addStyle("rainBlank", blankTexture);

        rainEffect.load(Gdx.files.internal("rain_drops/rainEffect"), Gdx.files.internal("rain_drops"));
        ((ParticleEmitter) rainEffect.getEmitters().first()).setPosition(Gdx.graphics.getWidth() * 1.05f, Gdx.graphics.getHeight() * 1.05f);
        // Multiplies each rain emitter's x-scale and y-scale high max by computeScale(context);
        // the first emitter was placed at 1.05 times the display size just before.
        Iterator iterator = rainEffect.getEmitters().iterator();
        while (iterator.hasNext()) {
            ParticleEmitter emitter = (ParticleEmitter) iterator.next();
            float minX = emitter.getXScale().getHighMax();
            float maxX = emitter.getYScale().getHighMax();
            emitter.getXScale().setHigh(minX * computeScale(context));
            emitter.getYScale().setHigh(maxX * computeScale(context));
        }


        // Four explode effects are preloaded and stored inactive, each with its size, scales and
        // transparency scaling set from computeScale(context).
        for (int i = 0; i < 4; i++) {
            ParticleEffect newEffect = new ParticleEffect();
            newEffect.load(Gdx.files.internal("rain_drops/explode"), Gdx.files.internal("rain_drops"));
            newEffect.scaleEffect(computeScale(context));

            Iterator emitters = newEffect.getEmitters().iterator();
            while (emitters.hasNext()) {
                ParticleEmitter emitter = (ParticleEmitter) emitters.next();
                float minX = emitter.getXScale().getHighMax();
                float maxX = emitter.getYScale().getHighMax();
                emitter.getXScale().setHigh(minX * computeScale(context));
                emitter.getYScale().setHigh(maxX * computeScale(context));

                emitter.getTransparency().setScaling(new float[]{computeScale(context), computeScale(context), computeScale(context), computeScale(context)});
            }

            effects.add(new ActiveEffect(false, newEffect));
        }
    }


    /**
     * Removing the actor takes the drop out of every dropTag scan.
     */
    public void clearDrop(RainDropActor drop) {
        drop.remove();
    }

    public void flashEqualSign() {
        if (gameOver) return;

        equalSign.setColor(com.badlogic.gdx.graphics.Color.RED.cpy());
        equalSign.getColor().a = 0.3f;
        // Both actions run together; the alpha action was added last, so each frame it writes
        // alpha after the color action, and the bar ends white at 0.5.
        equalSign.addAction(Actions.color(new com.badlogic.gdx.graphics.Color(1f, 1f, 1f, 1.0f), 0.5f));
        equalSign.addAction(Actions.alpha(0.5f, 0.5f));
    }

    public void flashDropAndBlock(final Actor actor) {
        // Blocks the pool advance for 0.5 s while a 0.6 s black explosion plays at the actor's
        // centre.
        blockSpawn = true;
        final ExplodeEffect effectActor = new ExplodeEffect(host);
        host.showLabel(effectActor, "pixel.png");
        effectActor.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        effectActor.tint = ColorPalette.getBlack();
        effectActor.mode = 0;
        effectActor.burst = false;
        effectActor.duration = 0.6f;
        addActor(effectActor);
        effectActor.start();

        wrapDelayed(gameScreen.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        allowSpawn();
                    }
                },
                0.5f);
    }

    public void flashDrop(final Actor actor) {
        final ExplodeEffect effectActor = new ExplodeEffect(host);
        host.showLabel(effectActor, "pixel.png");
        effectActor.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        effectActor.tint = ColorPalette.getBlack();
        effectActor.mode = 0;
        effectActor.burst = false;
        effectActor.duration = 0.7f;
        addActor(effectActor);

        // The effect starts 0.05 s after it is added; spawning is left untouched.
        wrapDelayed(gameScreen.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        effectActor.start();
                    }
                },
                0.05f);
    }

    public void flashDropAndUnlock(final Actor actor) {
        final ExplodeEffect effectActor = new ExplodeEffect(host);
        host.showLabel(effectActor, "pixel.png");
        effectActor.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
        // Tinted with the drops' own dark blue; the effect and allowSpawn both run 0.05 s later.
        effectActor.tint = ColorPalette.fromRgb(2, 20, 91);
        effectActor.mode = 0;
        effectActor.burst = true;
        effectActor.duration = 0.7f;
        addActor(effectActor);

        wrapDelayed(gameScreen.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        effectActor.start();
                    }
                },
                0.05f);

        wrapDelayed(gameScreen.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        allowSpawn();
                    }
                },
                0.05f);
    }

    /** The pause control: its timer runs the delayed steps and isPaused stops the water. */
    final PauseScreen gameScreen = host;
    /** Game id the rating and start level are looked up by. */
    final int keyId = gameKey;

    // The drops start at game start (onStart); a right answer is onRight.
    @Override
    public void startGame() {
        super.startGame();
        onStart();
    }

    @Override
    public void onCorrect() {
        super.onCorrect();
        onRight();
    }
}
