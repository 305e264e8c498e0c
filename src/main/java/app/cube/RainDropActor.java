/*
 * A falling arithmetic drop: activate picks a problem for the current level, stores its operands,
 * operator code and answer in public fields, and shows them as labels over a shadow.
 * generateProblem chooses one of four generators by level, and each generator writes leftOperand,
 * rightOperand, answer and an operator code that showProblem turns into a symbol. handleHit,
 * handleMiss and handleSplash set the state to DEAD. They and animateOut then run a short tween or
 * action sequence that ends in notifyDone, so the game clears the drop. level must be set before
 * activate, and the actor's size before showProblem and addShadow, since every label and shadow
 * position is a fraction of that size.
 */
package app.cube;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.talbelor.RainDropGame;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.ElementState;
import com.alrilin.gdx.utils.SoundManager;

import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.Action;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Built on a Button with an empty ButtonStyle, so what appears comes from the child actors it
 * adds.
 */
public class RainDropActor extends Button {
    /**
     * Current problem; division keeps leftOperand = answer * rightOperand, so its quotient is
     * always a whole number.
     */
    public int leftOperand;
    public int rightOperand;
    public int answer;
    /**
     * Code written by each generator: 1 addition, 2 subtraction, 3 multiplication, 4 division.
     */
    public int operator;
    public int bonus;
    /**
     * Difficulty read by generateProblem and by every generator; below 1, generateProblem runs no
     * generator and the previous values stay.
     */
    public int level;
    /**
     * Null until activate sets ACTIVE; the hit, miss and splash handlers set DEAD.
     */
    ElementState state;
    RainDropGame game;
    /**
     * Read once in the constructor, so a later resize does not change these fields.
     */
    float screenWidth;
    float screenHeight;
    Label leftOperandLabel;
    Label rightOperandLabel;
    Label operatorLabel;

    public RainDropActor(RainDropGame game) {
        super(new Button.ButtonStyle());
        this.game = game;
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
    }

    /**
     * Inserts the shadow as child 0, so it is drawn beneath the labels that showProblem added
     * earlier; its position is a fraction of the current size.
     */
    private void addShadow() {
        var shadow = new Image(game.assets.load("rain_drops/raindropShadow.png"));
        game.assets.register(shadow, "rain_drops/raindropShadow.png");

        shadow.setPosition(getWidth() * 0.50f, getHeight() * 0.47f, 1);
        shadow.setColor(ColorPalette.darkColor);
        // Alpha is set after setColor, because scene2d's setColor copies the palette colour into
        // the actor's own Color; the palette colour keeps its alpha.
        shadow.getColor().a = 0.19607843f;
        addActorAt(0, shadow);
    }

    /**
     * Each level branch picks both operands and sets answer to their sum; from level 3 a percent
     * roll chooses between a larger-number case and an easier one.
     */
    public void generateAddition() {
        operator = 1;
        if (level == 1) {
            leftOperand = RandomUtil.nextInt(6) + 1;
            // answer = leftOperand + nextInt(10 - leftOperand) + 1; e.g. leftOperand 4 gives 4 +
            // nextInt(6) + 1, at most 10 while nextInt stays below its bound.
            rightOperand = RandomUtil.nextInt(10 - leftOperand) + 1;
            answer = leftOperand + rightOperand;
        } else if (level == 2) {
            leftOperand = RandomUtil.nextInt(6) + 1;
            rightOperand = RandomUtil.nextInt(5) + 2;
            answer = leftOperand + rightOperand;
        } else if (level == 3) {
            int chance = rollPercent();
            // Rolls of at most 70 take the larger numbers; up to 20 the right operand is
            // nextInt(12) + 1, above 20 it is nextInt(10) + 1.
            if (chance <= 70) {
                leftOperand = RandomUtil.nextInt(20) + 6;
                if (leftOperand <= 20) {
                    rightOperand = RandomUtil.nextInt(12) + 1;
                } else {
                    rightOperand = RandomUtil.nextInt(10) + 1;
                }
                answer = leftOperand + rightOperand;
            } else {
                leftOperand = RandomUtil.nextInt(8) + 1;
                rightOperand = RandomUtil.nextInt(7) + 2;
                answer = leftOperand + rightOperand;
            }

        } else if (level == 4) {
            int chance = rollPercent();
            if (chance <= 70) {
                leftOperand = RandomUtil.nextInt(25) + 9;
                if (leftOperand <= 20) {
                    rightOperand = RandomUtil.nextInt(14) + 4;
                } else {
                    rightOperand = RandomUtil.nextInt(12) + 5;
                }

                // A coin flip swaps the operands, so the larger number is not always shown on top.
                if (RandomUtil.nextInt(2) == 0) {
                    int tmp = leftOperand;
                    leftOperand = rightOperand;
                    rightOperand = tmp;
                }
                answer = leftOperand + rightOperand;

            } else if (chance <= 80) {
                // Adding-ten case: rightOperand is 10 and answer = rand + 16 = leftOperand + 10;
                // e.g. rand 3 gives 9 + 10 = 19.
                int rand = RandomUtil.nextInt(20);
                leftOperand = rand + 6;
                rightOperand = 10;
                answer = rand + 16;
            } else {
                leftOperand = RandomUtil.nextInt(10) + 5;
                rightOperand = RandomUtil.nextInt(9) + 5;
                answer = leftOperand + rightOperand;
            }
        } else {
            // Every level above 4 lands here.
            int chance = rollPercent();
            if (chance <= 80) {
                leftOperand = RandomUtil.nextInt(20) + 10;

                if (leftOperand <= 20) {
                    rightOperand = RandomUtil.nextInt(20) + 11;
                } else {
                    rightOperand = RandomUtil.nextInt(20) + 11;
                }

                if (RandomUtil.nextInt(2) == 0) {
                    int tmp = leftOperand;
                    leftOperand = rightOperand;
                    rightOperand = tmp;
                }

                answer = leftOperand + rightOperand;

            } else if (chance <= 85) {
                // The same adding-ten case shifted up: rand 4 gives 20 + 10 = 30.
                int rand = RandomUtil.nextInt(20);
                leftOperand = rand + 16;
                rightOperand = 10;
                answer = rand + 26;
            } else {
                leftOperand = RandomUtil.nextInt(13) + 6;
                rightOperand = RandomUtil.nextInt(14) + 8;
                answer = leftOperand + rightOperand;
            }
        }
    }

    /**
     * Problems are built backwards from the quotient: answer comes first, then the divisor, then
     * leftOperand = answer * rightOperand, so every division is exact.
     */
    public void generateDivision() {
        operator = 4;
        if (level <= 3) {
            int chance = rollPercent();
            // Rolls of at most 20 divide a number by itself, giving answer 1.
            if (chance <= 20) {
                leftOperand = RandomUtil.nextInt(5) + 1;
                rightOperand = leftOperand;
                answer = 1;
            } else {
                // Each quotient has its own divisor range; e.g. answer 4 with nextInt(4) giving 2
                // yields 12 ÷ 3 = 4.
                answer = RandomUtil.nextInt(4) + 2;
                if (answer == 2) {
                    rightOperand = RandomUtil.nextInt(5) + 1;
                    leftOperand = answer * rightOperand;
                }

                if (answer == 3) {
                    rightOperand = RandomUtil.nextInt(5) + 1;
                    leftOperand = answer * rightOperand;
                }

                if (answer == 4) {
                    rightOperand = RandomUtil.nextInt(4) + 1;
                    leftOperand = answer * rightOperand;
                }

                if (answer == 5) {
                    rightOperand = RandomUtil.nextInt(4) + 1;
                    leftOperand = answer * rightOperand;
                }
            }
        } else if (level == 4) {
            int chance = rollPercent();
            if (chance <= 8) {
                leftOperand = RandomUtil.nextInt(8) + 1;
                rightOperand = leftOperand;
                answer = 1;
            } else {
                answer = RandomUtil.nextInt(7) + 2;
                if (answer == 2) {
                    rightOperand = RandomUtil.nextInt(10) + 1;
                    leftOperand = answer * rightOperand;
                }

                if (answer == 3) {
                    rightOperand = RandomUtil.nextInt(9) + 1;
                    leftOperand = answer * rightOperand;
                }

                if (answer == 4) {
                    rightOperand = RandomUtil.nextInt(8) + 1;
                    leftOperand = answer * rightOperand;
                }

                if (answer == 5) {
                    rightOperand = RandomUtil.nextInt(10) + 1;
                    leftOperand = answer * rightOperand;
                }

                if (answer == 6) {
                    rightOperand = RandomUtil.nextInt(5) + 1;
                    // A divisor of 3 becomes 5, so 18 ÷ 3 = 6 is replaced by 30 ÷ 5 = 6.
                    if (rightOperand == 3) {
                        rightOperand = 5;
                    }
                    leftOperand = answer * rightOperand;
                }

                if (answer == 7) {
                    rightOperand = RandomUtil.nextInt(5) + 1;
                    leftOperand = answer * rightOperand;
                }

                if (answer == 8) {
                    rightOperand = RandomUtil.nextInt(5) + 1;
                    leftOperand = answer * rightOperand;
                }
            }
        } else {
            int chance = rollPercent();
            if (chance <= 5) {
                leftOperand = RandomUtil.nextInt(13) + 6;
                rightOperand = leftOperand;
                answer = 1;
            } else {
                // Above level 4, quotient and divisor are both nextInt(8) + 5; e.g. 7 and 9 give
                // 63 ÷ 9 = 7.
                answer = RandomUtil.nextInt(8) + 5;
                rightOperand = RandomUtil.nextInt(8) + 5;
                leftOperand = answer * rightOperand;
            }
        }
    }

    /**
     * Levels 2 and 3 pick the left factor first and shrink the right factor's range as the left
     * one grows, which keeps products small. Any level other than 2, 3 or 4 uses the final branch.
     */
    public void generateMultiplication() {
        operator = 3;
        if (level == 2) {
            leftOperand = RandomUtil.nextInt(3) + 2;
            // The three ifs cover 2, 3 and 4, which nextInt(3) + 2 yields while nextInt stays in
            // range; a value with no matching if would keep the old rightOperand.
            if (leftOperand == 2) {
                rightOperand = RandomUtil.nextInt(6) + 1;
            }
            if (leftOperand == 3) {
                rightOperand = RandomUtil.nextInt(5) + 1;
            }
            if (leftOperand == 4) {
                rightOperand = RandomUtil.nextInt(3) + 1;
            }
            answer = leftOperand * rightOperand;
        } else if (level == 3) {
            leftOperand = RandomUtil.nextInt(6) + 2;
            if (leftOperand == 2) {
                rightOperand = RandomUtil.nextInt(8) + 1;
            }
            if (leftOperand == 3) {
                rightOperand = RandomUtil.nextInt(7) + 1;
            }
            if (leftOperand == 4) {
                rightOperand = RandomUtil.nextInt(6) + 1;
            }
            if (leftOperand == 5) {
                rightOperand = RandomUtil.nextInt(5) + 1;
            }
            if (leftOperand == 6) {
                rightOperand = RandomUtil.nextInt(5) + 1;
            }
            if (leftOperand == 7) {
                // A left factor of 7 becomes 10, giving times-ten problems such as 10 x 3 = 30.
                leftOperand = 10;
                rightOperand = RandomUtil.nextInt(5) + 1;
            }
            answer = leftOperand * rightOperand;
        } else if (level == 4) {
            int chance = rollPercent();
            if (chance <= 20) {
                leftOperand = RandomUtil.nextInt(6) + 2;
                if (leftOperand == 2) {
                    rightOperand = RandomUtil.nextInt(8) + 1;
                }
                if (leftOperand == 3) {
                    rightOperand = RandomUtil.nextInt(7) + 1;
                }
                if (leftOperand == 4) {
                    rightOperand = RandomUtil.nextInt(6) + 1;
                }
                if (leftOperand == 5) {
                    rightOperand = RandomUtil.nextInt(5) + 1;
                }
                if (leftOperand == 6) {
                    rightOperand = RandomUtil.nextInt(5) + 1;
                }
                if (leftOperand == 7) {
                    leftOperand = 10;
                    rightOperand = RandomUtil.nextInt(5) + 1;
                }
                answer = leftOperand * rightOperand;
            } else {
                // Rolls above 20 use nextInt(8) + 5 and nextInt(6) + 4; e.g. 3 and 2 give 8 x 6 =
                // 48.
                leftOperand = RandomUtil.nextInt(8) + 5;
                rightOperand = RandomUtil.nextInt(6) + 4;
                answer = leftOperand * rightOperand;
            }
        } else {
            int chance = rollPercent();
            if (chance <= 10) {
                leftOperand = RandomUtil.nextInt(7) + 4;
                rightOperand = RandomUtil.nextInt(8) + 2;
                answer = leftOperand * rightOperand;
            } else {
                leftOperand = RandomUtil.nextInt(6) + 7;
                rightOperand = RandomUtil.nextInt(7) + 6;
                answer = leftOperand * rightOperand;
            }
        }
    }

    /**
     * leftOperand is always rightOperand plus nextInt(...) + 1, so answer equals that step and is
     * at least 1 when nextInt is non-negative.
     */
    public void generateSubtraction() {
        operator = 2;

        if (level == 1) {
            rightOperand = RandomUtil.nextInt(5) + 1;
            // E.g. nextInt(5) giving 2 and nextInt(4) giving 1 make 4 - 3 = 1.
            leftOperand = rightOperand + RandomUtil.nextInt(4) + 1;
            answer = leftOperand - rightOperand;
        } else if (level == 2) {
            rightOperand = RandomUtil.nextInt(7) + 1;
            leftOperand = rightOperand + RandomUtil.nextInt(6) + 1;
            answer = leftOperand - rightOperand;
        } else if (level == 3 || level == 4) {
            // The larger range applies to rolls up to 60 at level 3 and up to 70 at level 4.
            int chance;
            if (level == 3) {
                chance = 60;
            } else {
                chance = 70;
            }

            if (rollPercent() <= chance) {
                rightOperand = RandomUtil.nextInt(10) + 1;
                leftOperand = rightOperand + RandomUtil.nextInt(10) + 1;

                // A minuend of 11 is raised to 12 before answer is computed, so the answer still
                // matches; e.g. 11 - 4 becomes 12 - 4 = 8.
                if (leftOperand == 11) {
                    leftOperand = 12;
                }

                answer = leftOperand - rightOperand;
            } else {
                rightOperand = RandomUtil.nextInt(7) + 1;
                leftOperand = rightOperand + RandomUtil.nextInt(6) + 1;
                answer = leftOperand - rightOperand;
            }
        } else {
            if (rollPercent() <= 80) {
                rightOperand = RandomUtil.nextInt(20) + 7;
                // Here answer is nextInt(20) + 9, whatever rightOperand is.
                leftOperand = rightOperand + RandomUtil.nextInt(20) + 9;
                answer = leftOperand - rightOperand;
            } else {
                rightOperand = RandomUtil.nextInt(5) + 1;
                leftOperand = rightOperand + RandomUtil.nextInt(4) + 1;
                answer = leftOperand - rightOperand;
            }
        }
    }

    /**
     * Every exit path ends here: hit, splash and animateOut through a tween callback, and a miss
     * through the action sequence in dismissAfterDelay.
     */
    public void notifyDone() {
        game.clearDrop(this);
    }

    /**
     * Runs the 0.12 s tween on this actor, then a callback that calls notifyDone, so the drop is
     * cleared only after the tween ends. flashDropAndUnlock is called at once, before the tween
     * finishes.
     */
    public void animateAppear() {
        // Centres the pivot that scene2d uses for scale and rotation.
        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        TweenCallback tmp = new TweenCallback() {
            @Override
            public void onEvent(int item, BaseTween<?> animation) {
                notifyDone();
            }
        };

        Timeline tmpSequence = Timeline.createSequence();
        Tween tmpSequenceItem = Tween.to(this,
                2, 0.12f);
        tmpSequenceItem = tmpSequenceItem.target(0.0f, 0.0f);
        tmpSequence = tmpSequence.push(tmpSequenceItem);
        tmpSequence = tmpSequence.push(Tween.call(tmp));
        tmpSequence.start(game.stage);
        game.flashDropAndUnlock(this);
    }

    /**
     * Removes the three problem labels, then runs two actions side by side: a 0.1 s colour change
     * to black, and a sequence that scales to zero in 0.1 s and then calls notifyDone. The
     * anonymous action returns true, so it finishes after one act and notifyDone runs once.
     * flashDrop is called before either action plays.
     */
    public void dismissAfterDelay() {
        removeActor(leftOperandLabel);
        removeActor(rightOperandLabel);
        removeActor(operatorLabel);
        var colorAct = Actions
                .color(ColorPalette.getBlack(), 0.1f);
        addAction(colorAct);
        var delayAct = Actions
                .scaleTo(0.0f, 0.0f, 0.1f);
        Action action = new Action() {
            @Override
            public boolean act(float delta) {
                notifyDone();
                return true;
            }
        };
        var sequence = Actions.sequence(delayAct, action);
        addAction(sequence);
        game.flashDrop(this);
    }

    /**
     * A miss plays the drip at 0.15 volume on SoundManager's session, releases that session's
     * sounds, marks the drop DEAD and fades it out.
     */
    public void handleMiss() {
        SoundManager2.getInstance().playSound(
                SoundManager.sessionId, "soundFX/drip.mp3", 0.15f);
        SoundManager2.getInstance().releaseSounds(SoundManager.sessionId);
        state = ElementState.DEAD;
        dismissAfterDelay();
    }

    /**
     * A hit plays the drip at 0.50 volume on the game's session and stops the SoundManager
     * session's sounds before the exit tween.
     */
    public void handleHit() {
        SoundManager2.getInstance().playSound(game.sessionId,
                "soundFX/drip.mp3", 0.50f);
        SoundManager2.getInstance().stopSounds(SoundManager.sessionId);

        state = ElementState.DEAD;
        animateAppear();
    }

    public ElementState getState() {
        return state;
    }

    /**
     * Callers test the roll with <= N; if nextInt(n) yields 0 to n - 1, a threshold N covers N + 1
     * of 101 outcomes, e.g. <= 70 covers 71.
     */
    int rollPercent() {
        return RandomUtil.nextInt(101);
    }

    /**
     * showProblem must run before addShadow, which puts the shadow at index 0 beneath the labels;
     * each call adds a new set of labels and another shadow.
     */
    public void activate() {
        state = ElementState.ACTIVE;
        setVisible(true);

        showProblem();

        addShadow();
    }

    /**
     * Same exit tween as animateAppear, but flashDropAndUnlock runs before the tween is built, and
     * the state is not changed.
     */
    public void animateOut() {
        game.flashDropAndUnlock(this);

        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        TweenCallback tmp = new TweenCallback() {
            @Override
            public void onEvent(int item, BaseTween<?> animation) {
                notifyDone();
            }
        };

        Timeline tmpSequence = Timeline.createSequence();
        Tween tmpSequenceItem = Tween.to(this,
                2, 0.12f);
        tmpSequenceItem = tmpSequenceItem.target(0.0f, 0.0f);
        tmpSequence = tmpSequence.push(tmpSequenceItem);
        tmpSequence = tmpSequence.push(Tween.call(tmp));
        tmpSequence.start(game.stage);
    }

    /**
     * Generates a new problem and lays out its labels, with the operands stacked right of centre
     * and the operator symbol on the left.
     */
    public void showProblem() {
        generateProblem();
        // Chained checks map codes 1 to 4 to plus, minus, x and the division sign; any other code
        // leaves an empty label.
        String operatorInteger = operator == 1 ? "+" : "";
        operatorInteger = operator == 2 ? "-" : operatorInteger;
        operatorInteger = operator == 3 ? "x" : operatorInteger;
        operatorInteger = operator == 4 ? "\u00F7" : operatorInteger;
        float opWidth = getWidth() * 0.30f;
        var leftOpX = 0.65f;
        // A two-digit operand widens both number labels to 35% of the width and moves them right;
        // e.g. 12 + 5 uses 0.72 of the width instead of 0.65.
        if (leftOperand >= 10 || rightOperand >= 10) {
            leftOpX = 0.72f;
            opWidth = getWidth() * 0.35f;
        }
        leftOperandLabel = new Label(String.format(
                Locale.ENGLISH, "%d", leftOperand),
                game.getStyle("RainDropNumStyle"));
        leftOperandLabel.setWidth(opWidth);
        leftOperandLabel.setAlignment(16,
                16);
        leftOperandLabel.setPosition(getWidth() * leftOpX, getHeight()
                * 0.72f, 16);
        addActor(leftOperandLabel);
        rightOperandLabel = new Label(String.format(
                Locale.ENGLISH, "%d", rightOperand),
                game.getStyle("RainDropNumStyle"));
        rightOperandLabel.setWidth(opWidth);
        rightOperandLabel.setAlignment(16,
                16);
        rightOperandLabel.setPosition(getWidth() * leftOpX, getHeight()
                * 0.39f, 16);
        addActor(rightOperandLabel);

        operatorLabel = new Label(String.format(
                Locale.ENGLISH, "%s", operatorInteger),
                game.getStyle("RainDropOptStyle"));
        // Times and minus get their own scales; plus and divide keep 1.3.
        operatorLabel.setFontScale(1.3f);

        if (operator == 3) {
            operatorLabel.setFontScale(1.23f);
        } else if (operator == 2) {
            operatorLabel.setFontScale(1.32f);
        }
        operatorLabel.setPosition(getWidth() * 0.24f, getHeight() * 0.55f,
                1);
        addActor(operatorLabel);
    }

    /**
     * Level 1 sends rolls of at most 50 to addition and the rest to subtraction. Level 2 picks one
     * of three operations with nextInt(3). From level 3, nextInt(8) gives each of the four
     * operations two of the eight values. A level below 1 matches no branch.
     */
    public void generateProblem() {
        int option;
        if (level == 1) {
            if (rollPercent() <= 50) {
                generateAddition();
            } else {
                generateSubtraction();

            }
        } else if (level == 2) {
            option = RandomUtil.nextInt(3);
            if (option == 0) {
                generateAddition();
            } else if (option == 1) {
                generateSubtraction();

            } else {
                generateMultiplication();
            }
        } else if (level >= 3) {
            option = RandomUtil.nextInt(8);
            switch (option) {
                case 0:
                case 4:
                    generateAddition();
                    break;
                case 1:
                case 5:
                    generateMultiplication();
                    break;
                case 2:
                case 6:
                    generateDivision();
                    break;
                case 3:
                case 7:
                    generateSubtraction();
                    break;
            }

        }
    }

    /**
     * clearActions cancels any running scene2d action, including a pending dismissAfterDelay
     * sequence and its notifyDone; the tween then ends in notifyDone, as in animateAppear.
     */
    public void handleSplash() {
        SoundManager2.getInstance().playSound(
                game.sessionId, "soundFX/splash.mp3", 1.0f);
        state = ElementState.DEAD;
        // Uses flashDropAndBlock, where the hit and out exits use flashDropAndUnlock.
        game.flashDropAndBlock(this);
        clearActions();

        setOrigin(getWidth() / 2.0f, getHeight() / 2.0f);
        TweenCallback tmp = new TweenCallback() {
            @Override
            public void onEvent(int item, BaseTween<?> animation) {
                notifyDone();
            }
        };

        Timeline tmpSequence = Timeline.createSequence();
        Tween tmpSequenceItem = Tween.to(this,
                2, 0.12f);
        tmpSequenceItem = tmpSequenceItem.target(0.0f, 0.0f);
        tmpSequence = tmpSequence.push(tmpSequenceItem);
        tmpSequence = tmpSequence.push(Tween.call(tmp));
        tmpSequence.start(game.stage);
    }


    /** A new drop falls active: it shows its problem and shadow, and can be answered or splash. */
    public void prepare() {
        activate();
    }
}
