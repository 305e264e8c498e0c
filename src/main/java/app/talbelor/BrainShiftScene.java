/*
 * Runs a two-card yes/no puzzle in which each round fills one card, the upper one (SIDE_ONE) or
 * the lower one (SIDE_TWO), with a digit label and a face sprite, and the player answers through
 * onYesPressed or onNoPressed. updateLayout places the card bases, startGame calls buildLayout,
 * and setUpScene slides the cards in, builds the banners and the first round, and ends the upper
 * card's tween in animateIn, whose callback enables input. Each answer goes to onCorrectAnswer or
 * onWrongAnswer, which update the streaks, the multiplier and the bonus flags, then call
 * layoutRound. layoutRound picks the next round through pickNextRound, rebuilds the labels and
 * animates the previous actors away, and animateSelection then enables input again. The round
 * state that these calls share is currentSide, evenOnLeft, numberText, leftImage, mirrored and
 * answerHistory.
 */
package app.talbelor;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import app.font.FontManager;
import app.host.GameHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui.liner.WordActor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BrainShiftScene extends PuzzleScreen {

    /**
     * Translucent outline marking where the lower card settles. updateLayout places it under
     * leftCardBase, and setUpScene both positions rightCard from it and tweens rightCard to its
     * horizontal center.
     */
    Image rightCardBase;
    /**
     * Outline for the upper card, at 53% of the screen height; despite the names, the left pair of
     * actors sits above the right pair.
     */
    Image leftCardBase;
    /**
     * Upper card actor; it starts off-screen, and its 0.2 s slide is the one that ends in
     * animateIn.
     */
    WordActor leftCard;
    WordActor rightCard;
    /**
     * The outgoing fields hold the previous round's label and sprite for each card. The callbacks
     * in animateIn and animateSelection fill them at the same moment they enable input, and
     * layoutRound animates them out and then sets them to null.
     */
    Image leftOutgoingBase;
    Image rightOutgoingBase;
    Label leftNumberLabel;
    /**
     * 0 puts the digit left of center and the face right of it, and 1 swaps them; it is set only
     * through setMirrorOff and setMirrorOn, at random in each round.
     */
    int mirrored;
    Label rightNumberLabel;
    Image leftNumberSprite;
    Image rightNumberSprite;
    /**
     * Asset path of the face on the active card; despite the name it feeds both sprites. The
     * constructor seeds it and numberText so that the first buildNumberLabels call in setUpScene
     * has content before pickNextRound runs.
     */
    String leftImage;
    String numberText;
    /**
     * Banners above the upper card and below the lower card; upperNote and lowerNote carry the
     * textures that loadAssetsFromScene renders from the is_the_number_even and
     * is_the_face_smiling strings.
     */
    Image upperNoteBg;
    Image lowerNoteBg;
    Image upperNote;
    Image lowerNote;
    /**
     * Round types in order, 1 for round one and 2 for round two. It stays null until the first
     * pickNextRound call seeds it, and entries are only ever appended.
     */
    ArrayList<Integer> answerHistory;
    /**
     * Gate for the answer handlers; each press clears it, and only animation callbacks set it
     * again.
     */
    boolean inputEnabled;
    /**
     * Correct answers in a row on each card; any wrong answer resets both, and onCorrectAnswer
     * compares both with 2 in its bonus check.
     */
    int leftStreak;
    int rightStreak;
    Label leftOutgoing;
    Label rightOutgoing;
    /**
     * Decides which button is correct: true means "Yes" scores and false means "No" scores.
     */
    boolean evenOnLeft;

    /**
     * While true, animateSelection shows the current side's banner. onCorrectAnswer clears it once
     * both side streaks reach 2 and bonusUnlocked is set, and every second wrong answer sets it
     * again.
     */
    boolean bonusAvailable;

    /**
     * Must also be true before the streak rule in onCorrectAnswer can withdraw the banners;
     * updateLayout sets it to false.
     */
    boolean bonusUnlocked;

    /**
     * Counts wrong answers modulo 2 and is never reset by correct answers, so two wrong answers
     * with correct ones between them still pair up.
     */
    int roundToggle;
    /**
     * Starts at 1 in updateLayout and rises by one on every fourth correct answer in a row. Wrong
     * answers leave it unchanged, and it scales the values passed to setLives and setDifficulty.
     */
    int multiplier;

    public BrainShiftScene(Context context, PauseScreen pauseScreen, int classId) {
        super(context, pauseScreen, classId);
        leftImage = "brain_shift/smile1.png";
        numberText = "2";
        mirrored = 0;
    }

    /**
     * Which card holds the round: SIDE_ONE means the upper card and round one, SIDE_TWO means the
     * lower card and round two.
     */
    int currentSide;
    final int SIDE_ONE = 1;
    final int SIDE_TWO = 2;
    final int SIDE_THREE = 3;
    final int SIDE_FOUR = 4;

    final int LEFT_SIDE = 1;
    final int RIGHT_SIDE = 2;

    /**
     * Replaces the label and face sprite of both cards with new ones built from numberText,
     * leftImage and mirrored, then keeps only the current side on stage. Each actor is centered on
     * its card's vertical center and shifted a tenth of the card width off the screen center.
     * Example: screenWidth 1000 and card width 600 put the digit at x 440 and the face at 560 when
     * mirrored is 0. Every actor starts at alpha 0.
     */
    private void buildNumberLabels() {
        // Detaches the previous actors before their fields are overwritten below.
        hideLeftSide();
        hideRightSide();
        Label.LabelStyle numberLabelStyle = this.getSkin().get("numberLabelStyle", Label.LabelStyle.class);

        leftNumberLabel = new Label(numberText, numberLabelStyle);

        if (mirrored == 0) {
            leftNumberLabel.setPosition(this.screenWidth * 0.5f - this.leftCard.getWidth() * 0.1f, this.leftCard.getY(Align.center), Align.center);
        } else {
            leftNumberLabel.setPosition(this.screenWidth * 0.5f + this.leftCard.getWidth() * 0.1f, this.leftCard.getY(Align.center), Align.center);

        }
        leftNumberLabel.getColor().a = 0;
        // Inserting two places from the end of the top-level list keeps the last two actors added
        // drawn above the new one.
        this.getStageActors().insert(this.getStageActors().size - 2, this.leftNumberLabel);

        // Both sprites load leftImage; only the active card's pair stays on stage, so one face
        // path serves both cards.
        leftNumberSprite = new Image(engineHost.createSprite(leftImage, 1f));
        engineHost.drawLabel(leftNumberSprite, leftImage, 1f);
        leftNumberSprite.setScaling(Scaling.fit);
        if (mirrored == 0) {
            leftNumberSprite.setPosition(this.screenWidth * 0.5f + this.leftCard.getWidth() * 0.1f, this.leftCard.getY(Align.center), Align.center);
        } else {
            leftNumberSprite.setPosition(this.screenWidth * 0.5f - this.leftCard.getWidth() * 0.1f, this.leftCard.getY(Align.center), Align.center);

        }
        leftNumberSprite.getColor().a = 0;
        this.getStageActors().insert(this.getStageActors().size - 2, this.leftNumberSprite);

        rightNumberLabel = new Label(String.valueOf(numberText), numberLabelStyle);
        if (mirrored == 0) {
            rightNumberLabel.setPosition(this.screenWidth * 0.5f - this.rightCard.getWidth() * 0.1f, this.rightCard.getY(Align.center), Align.center);
        } else {
            rightNumberLabel.setPosition(this.screenWidth * 0.5f + this.rightCard.getWidth() * 0.1f, this.rightCard.getY(Align.center), Align.center);

        }
        rightNumberLabel.getColor().a = 0;
        this.getStageActors().insert(this.getStageActors().size - 2, rightNumberLabel);

        rightNumberSprite = new Image(engineHost.createSprite(leftImage, 1f));
        engineHost.drawLabel(rightNumberSprite, leftImage, 1f);
        rightNumberSprite.setScaling(Scaling.fit);
        if (mirrored == 0) {
            rightNumberSprite.setPosition(this.screenWidth * 0.5f + this.rightCard.getWidth() * 0.1f, this.rightCard.getY(Align.center), Align.center);
        } else {
            rightNumberSprite.setPosition(this.screenWidth * 0.5f - this.rightCard.getWidth() * 0.1f, this.rightCard.getY(Align.center), Align.center);

        }
        rightNumberSprite.getColor().a = 0;
        this.getStageActors().insert(this.getStageActors().size - 2, this.rightNumberSprite);

        // The hide call after setVisible detaches the other card's new actors from the stage
        // entirely, rather than only hiding them.
        if (currentSide == SIDE_ONE) {
            leftNumberLabel.setVisible(true);
            leftNumberSprite.setVisible(true);
            rightNumberLabel.setVisible(false);
            rightNumberSprite.setVisible(false);
            hideRightSide();
        } else {
            leftNumberLabel.setVisible(false);
            leftNumberSprite.setVisible(false);
            hideLeftSide();
            rightNumberLabel.setVisible(true);
            rightNumberSprite.setVisible(true);
        }

    }

    /**
     * Clears pending actions on the lower card's label and sprite and detaches them from the
     * stage; null fields are skipped, which covers the first call, when no label exists yet.
     */
    private void hideRightSide() {
        if (rightNumberLabel != null) {
            rightNumberLabel.clear();
            rightNumberLabel.remove();
        }
        if (rightNumberSprite != null) {
            rightNumberSprite.clear();
            rightNumberSprite.remove();
        }
    }

    /**
     * Clears pending actions on the upper card's label and sprite and detaches them from the
     * stage.
     */
    private void hideLeftSide() {
        if (leftNumberLabel != null) {
            leftNumberLabel.clear();
            leftNumberLabel.remove();
        }
        if (rightNumberSprite != null) {
            leftNumberSprite.clear();
            leftNumberSprite.remove();
        }
    }

    /**
     * Delegates to setUpScene; startGame calls it after super.startGame.
     */
    @Override
    public void buildLayout() {
        setUpScene();
    }


    /**
     * Cancels any running pop or fade on the four banner actors and fades them to full opacity
     * over 0.2 s. It leaves isVisible untouched, so the hidden lower pair stays hidden. Through
     * this call from animateIn, the banners built at alpha 0 in setUpScene become visible.
     */
    private void resetNoteActions() {
        this.upperNote.clearActions();
        this.upperNoteBg.clearActions();
        this.lowerNote.clearActions();
        this.lowerNoteBg.clearActions();
        upperNote.addAction(Actions.alpha(1, 0.2f));
        lowerNote.addAction(Actions.alpha(1, 0.2f));
        upperNoteBg.addAction(Actions.alpha(1, 0.2f));
        lowerNoteBg.addAction(Actions.alpha(1, 0.2f));
    }

    /**
     * The press counts once: inputEnabled is cleared before scoring, so repeated taps do nothing
     * until the next round's animation calls enableInput or enableTap. "Yes" scores only when
     * evenOnLeft is true.
     */
    @Override
    public void onYesPressed() {
        // engineHost.isActive must also hold; a press while inactive is dropped and leaves
        // inputEnabled as it was.
        if (engineHost.isActive() && inputEnabled) {
            inputEnabled = false;

            if (evenOnLeft) {
                onCorrectAnswer();
            } else {
                onWrongAnswer();
            }
        }
    }

    /**
     * Mirror of onYesPressed: "No" scores only when evenOnLeft is false. evenOnLeft alone decides
     * which button is right, whatever the face, mirroring or round type.
     */
    @Override
    public void onNoPressed() {
        if (engineHost.isActive() && inputEnabled) {
            inputEnabled = false;

            if (!evenOnLeft) {
                onCorrectAnswer();
            } else {
                onWrongAnswer();
            }
        }
    }

    /**
     * Like enableInput, but it also calls onInputReady; animateIn's callback uses this form, while
     * animateSelection's uses enableInput.
     */
    void enableTap() {
        this.inputEnabled = true;
        this.onInputReady();
    }
    /**
     * True when the last four entries of answerHistory are equal, tested only once the list holds
     * six or more. Example: [1,1,2,2,2,2] gives true with latestAnswer 2, while [1,1,2,2,2] gives
     * false on size alone.
     */
    boolean hasRepeatedQuad() {
        if (answerHistory.size() < 6) {
            return false;
        }
        int latestAnswer = answerHistory.get(this.answerHistory.size() - 1);
        boolean sameAnswer = true;
        for (int i = this.answerHistory.size() - 1; i >= this.answerHistory.size() - 4; --i) {
            if (latestAnswer != this.answerHistory.get(i)) {
                sameAnswer = false;
            }
        }
        return sameAnswer;
    }

    /**
     * Same test over only the last two entries, with the same six-entry minimum. Whenever
     * hasRepeatedQuad holds, this holds too, which is why pickNextRound checks the quad first.
     */
    boolean hasRepeatedPair() {
        if (answerHistory.size() < 6) {
            return false;
        }
        int latestAnswer = answerHistory.get(this.answerHistory.size() - 1);
        boolean bool = true;

        for (int k = this.answerHistory.size() - 1; k >= this.answerHistory.size() - 2; --k) {
            if (latestAnswer != this.answerHistory.get(k)) {
                bool = false;
            }
        }
        return bool;
    }

    @Override
    public void onCorrectAnswer() {
        ++this.undoCount;
        // the game's right answers (accuracy and stars)
        ++this.correctCount;
        // streakCount counts correct answers since the last multiplier step or wrong answer. Trace
        // from 0: the first three correct answers raise it to 1, 2 and 3 with the usual tick and
        // sound; the fourth finds 3, resets it to 0 and raises multiplier to 2, showing the "x2"
        // bubble in place of the tick.
        if (this.streakCount == 3) {
            this.streakCount = 0;
            ++multiplier;

            SoundManager2.getInstance().playMultiplierSound(this.classId);
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            this.showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
        } else {
            ++this.streakCount;
            this.showResultIndicator(true);
            SoundManager2.getInstance().playCorrectSound(this.classId);
        }

        // pickNextRound only ever produces SIDE_ONE or SIDE_TWO rounds, so exactly one side streak
        // grows.
        if (currentSide == SIDE_ONE) {
            this.leftStreak++;
        } else if (currentSide == SIDE_TWO) {
            this.rightStreak++;
        }

        // Both cards need two correct answers in a row since the last wrong answer. With
        // bonusUnlocked also set, the banners are hidden and stay off until a second wrong answer
        // sets bonusAvailable again.
        if (this.leftStreak >= 2 && this.rightStreak >= 2 && this.bonusAvailable) {
            if (this.bonusUnlocked) {
                this.bonusAvailable = false;
                this.hideNoteButtons();
            }
        }

        // Example: multiplier 3 passes 150 to setLives, or 840 in bonus mode.
        if (SoundManager2.getInstance().isBonusMode()) {
            engineHost.setLives(multiplier * 280);
        } else {
            engineHost.setLives(multiplier * 50);

        }
        ((GameHost) engineHost).setVolume(((GameHost) engineHost).getLevel() + 1);
        // Comes last because it builds the next round and starts the animation that enables input
        // again.
        layoutRound();
    }

    @Override
    public void onWrongAnswer() {
        ++this.moveCount;
        // the game's wrong answers (accuracy and stars)
        ++this.wrongCount;
        // Only when getScore2 is above zero; multiplier 2 gives setDifficulty(50).
        if (engineHost.getScore2() > 0) {
            engineHost.setDifficulty(multiplier * 25);
        }

        // All three streaks reset, so a multiplier step needs four fresh correct answers; the
        // multiplier itself is kept.
        this.streakCount = 0;
        this.leftStreak = 0;
        this.rightStreak = 0;
        // Example: a first wrong answer leaves roundToggle at 1, and a second brings it back to 0
        // and sets bonusAvailable.
        ++this.roundToggle;
        if (this.roundToggle == 2) {
            this.roundToggle = 0;
            if (!this.bonusAvailable) {
                this.bonusAvailable = true;
            }
        }

        this.showResultIndicator(false);
        SoundManager2.getInstance().playWrongSound(this.classId);
        layoutRound();
    }

    // Picks the next round type; after four rounds of the same type it always switches
    void pickNextRound() {
        // The first call finds answerHistory null, seeds it with 1 and starts round one, which
        // appends another 1. The game therefore always opens on the upper card's round with the
        // history [1,1]. randomInt is drawn on every call, even when a repeat rule decides the
        // round.
        if (answerHistory != null) {
            int randomInt = RandomUtil.nextInt(2);
            // Four equal types in a row force the other type.
            if (hasRepeatedQuad()) {
                if (answerHistory.get(answerHistory.size() - 1) == 1) {
                    startRoundTwo();
                } else {
                    startRoundOne();
                }
            } else if (hasRepeatedPair()) {
                int lastOutcome = answerHistory.get(answerHistory.size() - 1);
                if (getStageNumber() <= 65) {
                    if (lastOutcome == 1) {
                        startRoundOne();
                    } else {
                        startRoundTwo();
                    }
                } else {
                    if (lastOutcome == 1) {
                        startRoundTwo();
                    } else {
                        startRoundOne();
                    }
                }
            } else {
                // Otherwise each type has an even chance.
                if (randomInt == 0) {
                    startRoundOne();
                } else {
                    startRoundTwo();
                }
            }
        } else {
            answerHistory = new ArrayList<>();
            currentSide = SIDE_ONE;
            answerHistory.add(1);
            startRoundOne();
        }
    }
    /// Adds a round of the first kind: decides whether the number is even, then picks the number, a face image and the layout
    void startRoundOne() {
        currentSide = SIDE_ONE;
        answerHistory.add(1);

        // evenOnLeft fixes the right answer first, and the number is drawn to match it: true picks
        // from 2, 4, 6, 8 and false from 3, 5, 7, 9. In this round "Yes" is therefore right
        // exactly when the number is even. The face is drawn independently, smile or sad at even
        // odds, and does not affect the answer.
        evenOnLeft = RandomUtil.nextInt(2) != 0;

        if (evenOnLeft) {
            leftImage = "";

            numberText = randomEvenNumber();

            if (RandomUtil.nextInt(2) == 0) {
                leftImage = randomSmileImage();
            } else {
                leftImage = randomSadImage();
            }
            // Which side of the card shows the digit is also random.
            if (RandomUtil.nextInt(2) == 0) {
                setMirrorOff();
            } else {
                setMirrorOn();
            }
        } else {
            leftImage = "";
            numberText = randomOddNumber();
            if (RandomUtil.nextInt(2) == 0) {
                leftImage = randomSadImage();
            } else {
                leftImage = randomSmileImage();
            }
            if (RandomUtil.nextInt(2) == 0) {
                setMirrorOff();
            } else {
                setMirrorOn();
            }
        }
    }

    /**
     * Uniform pick from four strings; the index stays in range only if RandomUtil.nextInt(4)
     * returns 0 to 3. The number is kept as text because it goes straight into a Label.
     */
    String randomEvenNumber() {
        String[] evenNumbers = new String[]{"2", "4", "6", "8"};

        int randomInt = RandomUtil.nextInt(4);
        return evenNumbers[randomInt];
    }

    /**
     * Odd counterpart, drawn the same way.
     */
    String randomOddNumber() {
        String[] oddNumbers = new String[]{"3", "5", "7", "9"};

        int randomInt = RandomUtil.nextInt(4);
        return oddNumbers[randomInt];
    }

    /**
     * Same uniform pick over four sad face paths.
     */
    String randomSadImage() {
        String[] sadImages = new String[]{
                "brain_shift/sad1.png",
                "brain_shift/sad2.png",
                "brain_shift/sad3.png",
                "brain_shift/sad4.png"};
        int randomInt = RandomUtil.nextInt(4);
        return sadImages[randomInt];
    }

    String randomSmileImage() {
        String[] smileImages = new String[]{
                "brain_shift/smile1.png",
                "brain_shift/smile2.png",
                "brain_shift/smile3.png",
                "brain_shift/smile4.png"};

        int randomInt = RandomUtil.nextInt(4);
        return smileImages[randomInt];
    }

    void startRoundTwo() {
        currentSide = SIDE_TWO;
        answerHistory.add(2);

        // Here evenOnLeft picks the face instead: true gives a smiling image and false a sad one,
        // so "Yes" is right exactly when the face smiles. The number's parity is an even-odds draw
        // that does not matter.
        evenOnLeft = RandomUtil.nextInt(2) != 0;

        if (evenOnLeft) {
            leftImage = randomSmileImage();
            numberText = "";
            if (RandomUtil.nextInt(2) == 0) {
                numberText = randomEvenNumber();
            } else {
                numberText = randomOddNumber();
            }
            if (RandomUtil.nextInt(2) == 0) {
                setMirrorOff();
            } else {
                setMirrorOn();
            }
        } else {
            leftImage = randomSadImage();
            numberText = "";
            if (RandomUtil.nextInt(2) == 0) {
                numberText = randomOddNumber();
            } else {
                numberText = randomEvenNumber();
            }
            if (RandomUtil.nextInt(2) == 0) {
                setMirrorOff();
            } else {
                setMirrorOn();
            }
        }
    }
    /// Enable input
    void enableInput() {
        this.inputEnabled = true;
    }
    void setMirrorOff() {
        mirrored = 0;
    }

    void setMirrorOn() {
        mirrored = 1;

    }

    /// Setup scene
    void setUpScene() {
        playWhooshSound();

        leftCard = new WordActor();
        leftCard.getStyle().imageUp = new TextureRegionDrawable(engineHost.createSprite("backgrounds/colorCard.png", 1.08f));
        engineHost.drawLabel(leftCard, "backgrounds/colorCard.png", 1.08f);

        // Starts fully past the left edge at x = -width, and the tween below brings it to the
        // center of leftCardBase; updateLayout must already have created that base.
        leftCard.setPosition(-1 * this.leftCard.getWidth(), this.leftCardBase.getY() + this.leftCardBase.getHeight() * 0.05f);

        rightCard = new WordActor();
        rightCard.getStyle().imageUp = new TextureRegionDrawable(engineHost.createSprite("backgrounds/colorCard.png", 1.08f));
        engineHost.drawLabel(rightCard, "backgrounds/colorCard.png", 1.08f);

        // The lower card starts past the right edge and slides in from there.
        rightCard.setPosition(this.screenWidth + this.rightCard.getWidth(), this.rightCardBase.getY() + this.rightCardBase.getHeight() * 0.05f);

        Image shadow = new Image(engineHost.createSprite("brain_shift/colorCardShadow.png", 1.08f));
        engineHost.drawLabel(shadow, "brain_shift/colorCardShadow.png", 1.08f);
        // The shadow is a child of the card, placed in card coordinates at its middle, slightly
        // below center, and inserted at index 0 so that the card's other children draw over it.
        shadow.setPosition(leftCard.getWidth() * 0.5f, leftCard.getHeight() * 0.48f, Align.center);
        shadow.setColor(ColorPalette.getWhite());
        shadow.getColor().a = 0.15686275f;
        leftCard.addActorAt(0, shadow);

        shadow = new Image(engineHost.createSprite("brain_shift/colorCardShadow.png", 1.08f));
        engineHost.drawLabel(shadow, "brain_shift/colorCardShadow.png", 1.08f);
        shadow.setPosition(rightCard.getWidth() * 0.5f, rightCard.getHeight() * 0.48f, Align.center);
        shadow.setColor(ColorPalette.getWhite());
        shadow.getColor().a = 0.15686275f;

        rightCard.addActorAt(0, shadow);

        addActor(this.leftCard);
        addActor(this.rightCard);

        // The x target centers the card over its base (base x + base width / 2 - card width / 2);
        // both slides keep the card's y and last 0.2 s with easeOutCubic.
        Tween moveActionLeft = Tween.to(this.leftCard, 1, 0.2f).target(this.leftCardBase.getX() + this.leftCardBase.getWidth() / 2f - this.leftCard.getWidth() / 2f, this.leftCard.getY()).ease(TweenEquations.easeOutCubic);

        Tween callBack = Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> action) {
                animateIn();
            }
        });

        // Only the upper card's sequence ends in animateIn; both slides have the same length, so
        // the lower card lands at the same moment.
        Timeline.createSequence().push(moveActionLeft).push(callBack).start(tweenManager);
        Tween moveActionRight = Tween.to(this.rightCard, 1, 0.2f).target(this.rightCardBase.getX() + this.rightCardBase.getWidth() / 2f - this.rightCard.getWidth() / 2f, this.rightCard.getY()).ease(TweenEquations.easeOutCubic);

        moveActionRight.start(tweenManager);

        // This first build uses the constructor's seed values, because pickNextRound has not run
        // yet.
        buildNumberLabels();

        upperNoteBg = new Image(engineHost.createSprite("colorNoteWideUp.png", 1.1f));
        engineHost.drawLabel(upperNoteBg, "colorNoteWideUp.png", 1.1f);
        upperNoteBg.setColor(ColorPalette.darkColor);
        upperNoteBg.getColor().a = 0.4f;
        upperNoteBg.setOrigin(upperNoteBg.getWidth() / 2f, upperNoteBg.getHeight() / 2f);
        // Sits above the upper card with a gap of a fifth of the banner's own height.
        upperNoteBg.setPosition(this.screenWidth * 0.5f - this.upperNoteBg.getWidth() / 2f, this.leftCard.getY() + this.leftCard.getHeight() + this.upperNoteBg.getHeight() * 0.2f);
        // Starts invisible after the tint; resetNoteActions in animateIn fades it to 1.
        upperNoteBg.getColor().a = 0f;
        this.addActor(upperNoteBg);

        lowerNoteBg = new Image(engineHost.createSprite("colorNoteWideDown.png", 1.1f));
        engineHost.drawLabel(lowerNoteBg, "colorNoteWideDown.png", 1.1f);
        lowerNoteBg.setColor(ColorPalette.darkColor);
        lowerNoteBg.getColor().a = 0.4f;
        lowerNoteBg.setOrigin(lowerNoteBg.getWidth() / 2f, lowerNoteBg.getHeight() / 2f);
        // Mirrors that placement below the lower card.
        lowerNoteBg.setPosition(this.screenWidth * 0.5f - this.lowerNoteBg.getWidth() / 2f, this.rightCard.getY() - this.lowerNoteBg.getHeight() - this.lowerNoteBg.getHeight() * 0.2f);
        lowerNoteBg.getColor().a = 0f;
        this.addActor(lowerNoteBg);

        // Decides the first round and rebuilds the labels for it. animateIn runs only after the
        // 0.2 s slide, so it works on these actors rather than the first set.
        pickNextRound();
        buildNumberLabels();

        upperNote = new Image(this.getTexture("upperNote"));
        upperNote.getColor().a = 0;
        // With the origin at bottom center, the pop in animateSelection grows the text from its
        // baseline.
        upperNote.setOrigin(upperNote.getWidth() / 2f, 0f);
        this.upperNote.setPosition(this.screenWidth * 0.5f, this.upperNoteBg.getY(Align.center) + this.upperNoteBg.getHeight() * 0.08f, Align.center);
        this.ensureIntegerSize(this.upperNote);
        addActor(this.upperNote);

        lowerNote = new Image(this.getTexture("lowerNote"));
        lowerNote.getColor().a = 0;
        lowerNote.setOrigin(lowerNote.getWidth() / 2f, 0f);
        this.lowerNote.setPosition(this.screenWidth * 0.5f, this.lowerNoteBg.getY(Align.center) - this.lowerNoteBg.getHeight() * 0.03f, Align.center);
        this.ensureIntegerSize(this.lowerNote);
        addActor(this.lowerNote);

        // The first round is always round one, so only the upper banner starts enabled.
        this.lowerNoteBg.setVisible(false);
        this.lowerNote.setVisible(false);
    }

    /**
     * Shows the current side's banner while bonusAvailable is set, then tweens the new label and
     * sprite into place. The sequence's callback records them as the outgoing actors and enables
     * input. The pop (scale 1.2, then back to 1, 0.1 s each) plays only when that banner was
     * hidden, so consecutive rounds on the same side do not repeat it.
     */
    void animateSelection() {
        if (bonusAvailable) {
            if (currentSide == SIDE_ONE && !upperNoteBg.isVisible()) {
                upperNoteBg.setVisible(true);
                upperNote.setVisible(true);
                lowerNoteBg.setVisible(false);
                lowerNote.setVisible(false);
                upperNoteBg.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));

                upperNote.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
            } else if (currentSide == SIDE_TWO && !this.lowerNoteBg.isVisible()) {
                lowerNoteBg.setVisible(true);
                lowerNote.setVisible(true);
                upperNoteBg.setVisible(false);
                upperNote.setVisible(false);
                lowerNoteBg.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
                lowerNote.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f)));
            }
        }

        Tween leftNumberScaleUp = Tween.to(this.leftNumberLabel, 3, 0.1f).target(1f);
        Tween rightNumberScaleUp = Tween.to(this.rightNumberLabel, 3, 0.1f).target(1f);
        Tween leftImageScaleUp = Tween.to(this.leftNumberSprite, 3, 0.1f).target(1f);
        Tween rightImageScaleUp = Tween.to(this.rightNumberSprite, 3, 0.1f).target(1f);

        // The callback follows the label's 0.1 s move in a sequence, so input returns only once
        // that move ends.
        Timeline moveLeft = Timeline.createSequence().push(Tween.to(this.leftNumberLabel, 1, 0.1f).target(this.leftNumberLabel.getX(), this.leftCard.getY() + this.leftCard.getHeight() * 0.5f - this.leftNumberLabel.getHeight() / 2f)).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> action) {
                leftOutgoing = leftNumberLabel;
                rightOutgoing = rightNumberLabel;
                leftOutgoingBase = leftNumberSprite;
                rightOutgoingBase = rightNumberSprite;
                enableInput();

            }
        }));
        Tween moveLeftImage = Tween.to(this.leftNumberSprite, 1, 0.1f).target(this.leftNumberSprite.getX(), this.leftCard.getY() + this.leftCard.getHeight() * 0.5f - this.leftNumberSprite.getHeight() / 2f);
        Tween moveRightNumber = Tween.to(this.rightNumberLabel, 1, 0.1f).target(this.rightNumberLabel.getX(), this.rightCard.getY() + this.rightCard.getHeight() * 0.5f - this.rightNumberLabel.getHeight() / 2f);

        Tween moveRightImage = Tween.to(this.rightNumberSprite, 1, 0.1f).target(this.rightNumberSprite.getX(), this.rightCard.getY() + this.rightCard.getHeight() * 0.5f - this.rightNumberSprite.getHeight() / 2f);
        Timeline.createParallel().push(leftNumberScaleUp).push(rightNumberScaleUp).push(leftImageScaleUp).push(rightImageScaleUp).push(moveLeft).push(moveLeftImage).push(moveRightImage).push(moveRightNumber).start(tweenManager);
    }

    @Override
    public void applyScorePenalty() {
        // Outside bonus mode, and only while gameKey is enabled, this sets the mode to 90% of
        // getScore2, truncated by the int cast: 255 becomes 229.
        if (!SoundManager2.getInstance().isBonusMode() && SoundManager2.getInstance().isGameEnabled(gameKey)) {
            ((GameHost) engineHost).setMode((int) (((GameHost) engineHost).getScore2() * 0.9));
        }
    }

    /**
     * Called once the upper card lands. It re-centers the four actors horizontally for the current
     * mirrored value, keeps their heights, fades the banners in and plays the entry. Tween.from
     * starts each actor at the given spot and moves it to where it is now: the upper pair rises
     * from 15% of the card height below center, and the lower pair drops from 15% above. The label
     * sequence's callback fills the outgoing fields and calls enableTap, the first point at which
     * a press counts.
     */
    void animateIn() {
        if (mirrored == 0) {
            this.leftNumberLabel.setPosition(this.screenWidth * 0.5f - this.leftCard.getWidth() * 0.1f, this.leftNumberLabel.getY(Align.center), Align.center);
        } else {
            this.leftNumberLabel.setPosition(this.screenWidth * 0.5f + this.leftCard.getWidth() * 0.1f, this.leftNumberLabel.getY(Align.center), Align.center);

        }
        if (mirrored == 0) {
            this.leftNumberSprite.setPosition(this.screenWidth * 0.5f + this.leftCard.getWidth() * 0.1f, this.leftNumberSprite.getY(Align.center), Align.center);
        } else {
            this.leftNumberSprite.setPosition(this.screenWidth * 0.5f - this.leftCard.getWidth() * 0.1f, this.leftNumberSprite.getY(Align.center), Align.center);

        }
        if (mirrored == 0) {
            this.rightNumberLabel.setPosition(this.screenWidth * 0.5f - this.rightCard.getWidth() * 0.1f, this.rightNumberLabel.getY(Align.center), Align.center);
        } else {
            this.rightNumberLabel.setPosition(this.screenWidth * 0.5f + this.rightCard.getWidth() * 0.1f, this.rightNumberLabel.getY(Align.center), Align.center);

        }
        if (mirrored == 0) {
            this.rightNumberSprite.setPosition(this.screenWidth * 0.5f + this.rightCard.getWidth() * 0.1f, this.rightNumberSprite.getY(Align.center), Align.center);
        } else {
            this.rightNumberSprite.setPosition(this.screenWidth * 0.5f - this.rightCard.getWidth() * 0.1f, this.rightNumberSprite.getY(Align.center), Align.center);

        }

        resetNoteActions();

        Tween leftNumberScaleUp = Tween.to(this.leftNumberLabel, 3, 0.2f).target(1f);
        Tween rightNumberScaleUp = Tween.to(this.rightNumberLabel, 3, 0.2f).target(1f);
        Tween leftImageScaleUp = Tween.to(this.leftNumberSprite, 3, 0.2f).target(1f);

        Tween rightImageScaleUp = Tween.to(this.rightNumberSprite, 3, 0.2f).target(1f);
        Timeline moveLeft = Timeline.createSequence().push(Tween.from(this.leftNumberLabel, 1, 0.2f).target(this.leftNumberLabel.getX(), this.leftCard.getY(Align.center) - this.leftNumberLabel.getHeight() / 2f - this.leftCard.getHeight() * 0.15f))
                .push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> action) {
                leftOutgoing = leftNumberLabel;
                rightOutgoing = rightNumberLabel;
                leftOutgoingBase = leftNumberSprite;
                rightOutgoingBase = rightNumberSprite;
                enableTap();
            }
        }));

        Tween moveLeftImage = Tween.from(this.leftNumberSprite, 1, 0.2f).target(this.leftNumberSprite.getX(), this.leftCard.getY(Align.center) - this.leftNumberSprite.getHeight() / 2f - this.leftCard.getHeight() * 0.15f);
        Tween moveRightNumber = Tween.from(this.rightNumberLabel, 1, 0.2f).target(this.rightNumberLabel.getX(), this.rightCard.getY() + this.rightCard.getHeight() * 0.5f - this.rightNumberLabel.getHeight() / 2f + this.rightCard.getHeight() * 0.15f);

        Tween moveRightImage = Tween.from(this.rightNumberSprite, 1, 0.2f).target(this.rightNumberSprite.getX(), this.rightCard.getY() + this.rightCard.getHeight() * 0.5f - this.rightNumberSprite.getHeight() / 2f + this.rightCard.getHeight() * 0.15f);

        Timeline.createParallel().push(leftNumberScaleUp).push(rightNumberScaleUp).push(leftImageScaleUp).push(rightImageScaleUp).push(moveLeft).push(moveLeftImage).push(moveRightImage).push(moveRightNumber).start(tweenManager);
    }

    /**
     * pickNextRound and buildNumberLabels replace the round state and the current actors, while
     * the outgoing fields still hold the previous round's. Those fade over 0.1 s as they slide,
     * the upper pair down and the lower pair up by 15% of the card height. It needs the outgoing
     * fields filled; this holds when it is reached through a press, because input is enabled in
     * the same callbacks that fill them.
     */
    void layoutRound() {
        pickNextRound();
        buildNumberLabels();
        leftOutgoing.addAction(Actions.fadeOut(0.1f));
        leftOutgoingBase.addAction(Actions.fadeOut(0.1f));
        rightOutgoing.addAction(Actions.fadeOut(0.1f));
        rightOutgoingBase.addAction(Actions.fadeOut(0.1f));

        // The upper label's slide ends in an action that detaches all four outgoing actors, nulls
        // their fields, sets visibility for the current side and hands off to animateSelection.
        leftOutgoing.addAction(Actions.sequence(Actions.moveTo(leftOutgoing.getX(), this.leftCard.getY() + this.leftCard.getHeight() * 0.5f - this.leftOutgoing.getHeight() / 2f - this.leftCard.getHeight() * 0.15f, 0.1f), new Action() {
            @Override
            public boolean act(float v) {
                leftOutgoingBase.setDrawable(null);
                rightOutgoingBase.setDrawable(null);
                leftOutgoingBase.clear();
                rightOutgoingBase.clear();
                leftOutgoing.remove();
                leftOutgoingBase.remove();
                rightOutgoing.remove();
                rightOutgoingBase.remove();
                leftOutgoing = null;
                leftOutgoingBase = null;
                rightOutgoing = null;
                rightOutgoingBase = null;
                if (currentSide == SIDE_ONE) {
                    leftNumberLabel.setVisible(true);
                    leftNumberSprite.setVisible(true);
                    rightNumberLabel.setVisible(false);
                    rightNumberSprite.setVisible(false);
                    hideRightSide();
                } else {
                    leftNumberLabel.setVisible(false);
                    leftNumberSprite.setVisible(false);
                    hideLeftSide();
                    rightNumberLabel.setVisible(true);
                    rightNumberSprite.setVisible(true);
                }
                animateSelection();
                // Returning true marks the action complete, so it runs once.
                return true;
            }
        }));
        this.leftOutgoingBase.addAction(Actions.moveTo(leftOutgoingBase.getX(), leftCard.getY() + leftCard.getHeight() * 0.5f - this.leftOutgoingBase.getHeight() / 2f - this.leftCard.getHeight() * 0.15f, 0.1f));
        this.rightOutgoing.addAction(Actions.moveTo(rightOutgoing.getX(), rightCard.getY() + rightCard.getHeight() * 0.5f - this.rightOutgoing.getHeight() / 2f + this.rightCard.getHeight() * 0.15f, 0.1f));
        this.rightOutgoingBase.addAction(Actions.moveTo(rightOutgoingBase.getX(), rightCard.getY() + rightCard.getHeight() * 0.5f - this.rightOutgoingBase.getHeight() / 2f + this.rightCard.getHeight() * 0.15f, 0.1f));
    }

    /**
     * Hides both banner pairs; animateSelection shows one again only after bonusAvailable is set
     * anew.
     */
    void hideNoteButtons() {
        this.upperNote.setVisible(false);
        this.upperNoteBg.setVisible(false);
        this.lowerNote.setVisible(false);
        this.lowerNoteBg.setVisible(false);
    }


    @Override
    public void playWhooshSound() {
        // Plays the sound registered in loadAssetsFromScene at volume 0.8; setUpScene calls it as
        // the cards start sliding.
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whoosh_big.mp3", 0.8f);
    }

    @Override
    public void loadAssetsFromScene() {
        super.loadAssetsFromScene();

        // Registers the four sounds under classId, the id that the correct, wrong and multiplier
        // calls pass.
        SoundManager.getInstance().loadSounds(classId, "soundFX/whoosh_big.mp3", "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3");
        this.loadTiledMap("brain_shift/" + engineHost.getSettings().assetSuffix);

        // Registers the upperNote and lowerNote textures that setUpScene reads through getTexture.
        this.addStyle("upperNote", TextRenderer.getInstance().renderText(this.context.getString(R.string.is_the_number_even), -2.0f, 0.97f, ContextCompat.getColor(this.context, R.color.colorWhite), "semiBoldStyle"));

        this.addStyle("lowerNote", TextRenderer.getInstance().renderText(this.context.getString(R.string.is_the_face_smiling), -2.0f, 0.97f, ContextCompat.getColor(this.context, R.color.colorWhite), "semiBoldStyle"));
        // numberLabelStyle must be in the skin before buildNumberLabels looks it up.
        this.getSkin().add("numberLabelStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("fonts/ProximaNova-Semibold.otf", -4, 1.5f), Color.valueOf("#ff9517")));

    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        // Resets the bonus state and the multiplier and fixes the first side before any round is
        // built.
        this.bonusUnlocked = false;
        this.multiplier = 1;
        this.bonusAvailable = true;
        currentSide = SIDE_ONE;

        leftCardBase = new Image(engineHost.createSprite("backgrounds/colorCard.png", 1.08f));
        engineHost.drawLabel(leftCardBase, "backgrounds/colorCard.png", 1.08f);
        leftCardBase.setColor(ColorPalette.getWhite());
        leftCardBase.getColor().a = 0.270f;
        leftCardBase.setPosition(this.screenWidth / 2f - leftCardBase.getWidth() / 2f, this.screenHeight * 0.53f);

        rightCardBase = new Image(engineHost.createSprite("backgrounds/colorCard.png", 1.08f));
        engineHost.drawLabel(rightCardBase, "backgrounds/colorCard.png", 1.08f);
        rightCardBase.setColor(ColorPalette.getWhite());
        rightCardBase.getColor().a = 0.270f;
        // The lower base sits under the upper one with a gap of 15% of its height. Example:
        // screenHeight 1000 and base height 200 give y 530 for the upper base and 530 - 200 - 30 =
        // 300 for the lower.
        rightCardBase.setPosition(this.screenWidth * 0.5f - this.rightCardBase.getWidth() / 2f, this.screenHeight * 0.53f - this.rightCardBase.getHeight() - this.rightCardBase.getHeight() * 0.15f);
    }

    /**
     * The stage's top-level actors, in draw order.
     */
    public Array<Actor> getStageActors() {
        return getActors();
    }

    // The game starts with the cards sliding in (buildLayout)

    @Override
    public void startGame() {
        // buildLayout must follow super.startGame; enableButtons is skipped when yesButton is
        // null.
        super.startGame();
        buildLayout();
        // the answer buttons (built by the intro) take taps from the first round on
        if (yesButton != null) {
            enableButtons();
        }
    }

    /**
     * The level's own intro, which the game screen hands level 27 to: the green yes/no buttons
     * (the base layout builds none for this level) slide in, then the countdown starts.
     */
    @Override
    public void startIntro() {
        // The buttons are created and placed before super.startIntro, and startGame's null check
        // on yesButton relies on that.
        createYesNoButtons();
        layoutYesNoButtons();
        super.startIntro();
    }
}
