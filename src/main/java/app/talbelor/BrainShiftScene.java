package app.talbelor;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.utils.m0_2;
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

import k4.b0_2;

import l4.g_2;

import ui.liner.WordActor;

public class BrainShiftScene extends PuzzleScreen {

    g_2 rightCardBase;
    g_2 leftCardBase;
    WordActor leftCard;
    WordActor rightCard;
    g_2 leftOutgoingBase;
    g_2 rightOutgoingBase;
    l4.j_2 leftNumberLabel;
    /**
     * 0 or 1, set only through setMirrorOff and setMirrorOn.
     */
    int mirrored;
    l4.j_2 rightNumberLabel;
    g_2 leftNumberSprite;
    g_2 rightNumberSprite;
    String leftImage;
    String numberText;
    g_2 upperNoteBg;
    g_2 lowerNoteBg;
    g_2 upperNote;
    g_2 lowerNote;
    ArrayList<Integer> answerHistory;
    boolean inputEnabled;
    int leftStreak;
    int rightStreak;
    l4.j_2 leftOutgoing;
    l4.j_2 rightOutgoing;
    /**
     * Decides which button is correct: true means "No" scores and false means "Yes" scores.
     */
    boolean evenOnLeft;

    boolean bonusAvailable;

    boolean bonusUnlocked;

    /**
     * Counts wrong answers modulo 2.
     */
    int roundToggle;
    /**
     * Starts at 1 in updateLayout and scales every score-related value set in onCorrectAnswer and
     * onWrongAnswer.
     */
    int multiplier;

    public BrainShiftScene(Context context, PauseScreen pauseScreen, int classId) {
        super(context, pauseScreen, classId);
        // Defaults used only by the first buildNumberLabels in setUpScene, before any round is
        // picked.
        leftImage = "brain_shift/smile1.png";
        numberText = "2";
        mirrored = 0;
    }

    int currentSide;
    final int SIDE_ONE = 1;
    final int SIDE_TWO = 2;
    final int SIDE_THREE = 3;
    final int SIDE_FOUR = 4;

    final int LEFT_SIDE = 1;
    final int RIGHT_SIDE = 2;

    /**
     * Rebuilds all four round actors from numberText, leftImage and mirrored. Old ones are hidden
     * first so each round leaves one set on stage. Each is inserted two below the top of the stage
     * actor list.
     */
    private void buildNumberLabels() {
        hideLeftSide();
        hideRightSide();
        l4.j_2.a_2 numberLabelStyle = this.getSkin().h("numberLabelStyle", l4.j_2.a_2.class);

        leftNumberLabel = new l4.j_2(numberText, numberLabelStyle);

        // With mirrored at 0, the number sits 10% of the card width left of centre and the face
        // 10% right. Mirroring swaps the two sides.
        if (mirrored == 0) {
            leftNumberLabel.x0(this.screenWidth * 0.5f - this.leftCard.O() * 0.1f, this.leftCard.S(1), 1);
        } else {
            leftNumberLabel.x0(this.screenWidth * 0.5f + this.leftCard.O() * 0.1f, this.leftCard.S(1), 1);

        }
        leftNumberLabel.y().d = 0;
        this.getStageActors().i(this.getStageActors().b - 2, this.leftNumberLabel);

        leftNumberSprite = new g_2(engineHost.createSprite(leftImage, 1f));
        engineHost.drawLabel(leftNumberSprite, leftImage, 1f);
        leftNumberSprite.W0(m0_2.b);
        if (mirrored == 0) {
            leftNumberSprite.x0(this.screenWidth * 0.5f + this.leftCard.O() * 0.1f, this.leftCard.S(1), 1);
        } else {
            leftNumberSprite.x0(this.screenWidth * 0.5f - this.leftCard.O() * 0.1f, this.leftCard.S(1), 1);

        }
        leftNumberSprite.y().d = 0;
        this.getStageActors().i(this.getStageActors().b - 2, this.leftNumberSprite);

        rightNumberLabel = new l4.j_2(String.valueOf(numberText), numberLabelStyle);
        if (mirrored == 0) {
            rightNumberLabel.x0(this.screenWidth * 0.5f - this.rightCard.O() * 0.1f, this.rightCard.S(1), 1);
        } else {
            rightNumberLabel.x0(this.screenWidth * 0.5f + this.rightCard.O() * 0.1f, this.rightCard.S(1), 1);

        }
        rightNumberLabel.y().d = 0;
        this.getStageActors().i(this.getStageActors().b - 2, rightNumberLabel);

        rightNumberSprite = new g_2(engineHost.createSprite(leftImage, 1f));
        engineHost.drawLabel(rightNumberSprite, leftImage, 1f);
        rightNumberSprite.W0(m0_2.b);
        if (mirrored == 0) {
            rightNumberSprite.x0(this.screenWidth * 0.5f + this.rightCard.O() * 0.1f, this.rightCard.S(1), 1);
        } else {
            rightNumberSprite.x0(this.screenWidth * 0.5f - this.rightCard.O() * 0.1f, this.rightCard.S(1), 1);

        }
        rightNumberSprite.y().d = 0;
        this.getStageActors().i(this.getStageActors().b - 2, this.rightNumberSprite);

        // Both sides are built every round, but only the pair for currentSide stays. The other is
        // hidden and removed.
        if (currentSide == SIDE_ONE) {
            leftNumberLabel.G0(true);
            leftNumberSprite.G0(true);
            rightNumberLabel.G0(false);
            rightNumberSprite.G0(false);
            hideRightSide();
        } else {
            leftNumberLabel.G0(false);
            leftNumberSprite.G0(false);
            hideLeftSide();
            rightNumberLabel.G0(true);
            rightNumberSprite.G0(true);
        }

    }

    /**
     * Null checks cover the first build, when no labels exist yet.
     */
    private void hideRightSide() {
        if (rightNumberLabel != null) {
            rightNumberLabel.n();
            rightNumberLabel.f0();
        }
        if (rightNumberSprite != null) {
            rightNumberSprite.n();
            rightNumberSprite.f0();
        }
    }

    private void hideLeftSide() {
        if (leftNumberLabel != null) {
            leftNumberLabel.n();
            leftNumberLabel.f0();
        }
        if (rightNumberSprite != null) {
            leftNumberSprite.n();
            leftNumberSprite.f0();
        }
    }

    @Override
    public void loadAssets() {
        setUpScene();
    }


    private void resetNoteActions() {
        this.upperNote.o();
        this.upperNoteBg.o();
        this.lowerNote.o();
        this.lowerNoteBg.o();
        upperNote.k(b0_2.c(1, 0.2f));
        lowerNote.k(b0_2.c(1, 0.2f));
        upperNoteBg.k(b0_2.c(1, 0.2f));
        lowerNoteBg.k(b0_2.c(1, 0.2f));
    }

    /**
     * The press counts once: inputEnabled is cleared before scoring, so repeated taps do nothing
     * until the next round's animation calls enableInput or enableTap. "Yes" scores only when
     * evenOnLeft is false.
     */
    @Override
    public void onYesPressed() {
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
     * Mirror of onYesPressed: "No" scores only when evenOnLeft is true. evenOnLeft alone decides
     * which button is right, whatever the face, mirroring or round type.
     */
    @Override
    public void onNoPressed() {
        if (engineHost.isActive() && inputEnabled) {
            inputEnabled = false;

            if (evenOnLeft) {
                onCorrectAnswer();
            } else {
                onWrongAnswer();
            }
        }
    }

    void enableTap() {
        this.inputEnabled = true;
        this.onInputReady();
    }
    /**
     * True when the last four round types match. It needs at least six entries, so a run of four
     * at the very start does not count. Example: [2, 1, 2, 2, 2, 2] is true, [2, 2, 2, 2] is
     * false.
     */
    boolean hasRepeatedQuad() {
        if (answerHistory.size() < 6) {
            return false;
        }
        int latestAnswer = answerHistory.get(this.answerHistory.size() - 1);
        boolean sameAnswer = true;
        // Checks indices size-1 down to size-4, so four entries.
        for (int i = this.answerHistory.size() - 1; i >= this.answerHistory.size() - 4; --i) {
            if (latestAnswer != this.answerHistory.get(i)) {
                sameAnswer = false;
            }
        }
        return sameAnswer;
    }

    /**
     * Same as hasRepeatedQuad but over the last two entries. It still requires six entries in
     * total.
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
        // streakCount runs 0 to 3. The fourth correct answer in a row resets it and raises the
        // multiplier instead of showing the tick. Example: from multiplier 1, answers 1 to 3 move
        // streakCount to 3 and the fourth makes it x2.
        ++this.undoCount;
        if (this.streakCount == 3) {
            this.streakCount = 0;
            ++multiplier;

            SoundManager2.getInstance().playMultiplierSound(this.classId);
            this.showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
        } else {
            ++this.streakCount;
            this.showResultIndicator(true);
            SoundManager2.getInstance().playCorrectSound(this.classId);
        }

        if (currentSide == SIDE_ONE) {
            this.leftStreak++;
        } else if (currentSide == SIDE_TWO) {
            this.rightStreak++;
        }

        // The notes are hidden only after at least two correct answers on each side since the last
        // wrong one, and only while bonusUnlocked is set.
        if (this.leftStreak >= 2 && this.rightStreak >= 2 && this.bonusAvailable) {
            if (this.bonusUnlocked) {
                this.bonusAvailable = false;
                this.hideNoteButtons();
            }
        }

        // The value scales with the multiplier: at x2 it is 560 in bonus mode and 100 otherwise.
        if (SoundManager2.getInstance().isBonusMode()) {
            engineHost.setLives(multiplier * 280);
        } else {
            engineHost.setLives(multiplier * 50);

        }
        ((GameHost) engineHost).setVolume(((GameHost) engineHost).getLevel() + 1);
        layoutRound();
    }

    @Override
    public void onWrongAnswer() {
        ++this.moveCount;
        // The value is set only when getScore2() is above zero, at 25 per multiplier step.
        // Example: x3 gives 75.
        if (engineHost.getScore2() > 0) {
            engineHost.setDifficulty(multiplier * 25);
        }

        // A wrong answer ends every streak, so the multiplier cannot grow on the next correct
        // answer.
        this.streakCount = 0;
        this.leftStreak = 0;
        this.rightStreak = 0;
        // Every second wrong answer makes bonusAvailable true again, so animateSelection shows the
        // matching note once more.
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
        if (answerHistory != null) {
            int randomInt = RandomUtil.nextInt(2);
            // The last four entries agree, so the other type is forced.
            if (hasRepeatedQuad()) {
                if (answerHistory.get(answerHistory.size() - 1) == 1) {
                    startRoundTwo();
                } else {
                    startRoundOne();
                }
            } else if (hasRepeatedPair()) {
                int lastOutcome = answerHistory.get(answerHistory.size() - 1);
                // After two equal entries, stage 65 and below repeats the same type and higher
                // stages switch. Either way the quad rule caps a run at four.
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
                if (randomInt == 0) {
                    startRoundOne();
                } else {
                    startRoundTwo();
                }
            }
        } else {
            // First call only. The extra add plus the one in startRoundOne leave the history as
            // [1, 1].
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

        evenOnLeft = RandomUtil.nextInt(2) != 0;

        if (evenOnLeft) {
            leftImage = "";

            numberText = randomEvenNumber();

            if (RandomUtil.nextInt(2) == 0) {
                leftImage = randomSmileImage();
            } else {
                leftImage = randomSadImage();
            }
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

    String randomEvenNumber() {
        String[] evenNumbers = new String[]{"2", "4", "6", "8"};

        int randomInt = RandomUtil.nextInt(4);
        return evenNumbers[randomInt];
    }

    String randomOddNumber() {
        String[] oddNumbers = new String[]{"3", "5", "7", "9"};

        int randomInt = RandomUtil.nextInt(4);
        return oddNumbers[randomInt];
    }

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

    /**
     * In this round type evenOnLeft picks the face: true gives a smile image and false a sad one.
     * Here the number's parity is random and does not affect the answer.
     */
    void startRoundTwo() {
        currentSide = SIDE_TWO;
        answerHistory.add(2);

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
        leftCard.U1().p = new m4.j_2(engineHost.createSprite("backgrounds/colorCard.png", 1.08f));
        engineHost.drawLabel(leftCard, "backgrounds/colorCard.png", 1.08f);

        // The cards start just off screen, left and right, and slide to their bases in 0.2 s.
        // animateIn is chained after the left card only. The right tween has the same duration and
        // runs alongside it.
        leftCard.w0(-1 * this.leftCard.O(), this.leftCardBase.R() + this.leftCardBase.A() * 0.05f);

        rightCard = new WordActor();
        rightCard.U1().p = new m4.j_2(engineHost.createSprite("backgrounds/colorCard.png", 1.08f));
        engineHost.drawLabel(rightCard, "backgrounds/colorCard.png", 1.08f);

        rightCard.w0(this.screenWidth + this.rightCard.O(), this.rightCardBase.R() + this.rightCardBase.A() * 0.05f);

        g_2 shadow = new g_2(engineHost.createSprite("brain_shift/colorCardShadow.png", 1.08f));
        engineHost.drawLabel(shadow, "brain_shift/colorCardShadow.png", 1.08f);
        shadow.x0(leftCard.O() * 0.5f, leftCard.A() * 0.48f, 1);
        shadow.p0(ColorPalette.getWhite());
        shadow.y().d = 0.15686275f;
        leftCard.U0(0, shadow);

        shadow = new g_2(engineHost.createSprite("brain_shift/colorCardShadow.png", 1.08f));
        engineHost.drawLabel(shadow, "brain_shift/colorCardShadow.png", 1.08f);
        shadow.x0(rightCard.O() * 0.5f, rightCard.A() * 0.48f, 1);
        shadow.p0(ColorPalette.getWhite());
        shadow.y().d = 0.15686275f;

        rightCard.U0(0, shadow);

        addActor(this.leftCard);
        addActor(this.rightCard);

        j3.d_2 moveActionLeft = j3.d_2.S(this.leftCard, 1, 0.2f).O(this.leftCardBase.P() + this.leftCardBase.O() / 2f - this.leftCard.O() / 2f, this.leftCard.R()).G(j3.h_2.f);

        j3.d_2 callBack = j3.d_2.F(new j3.f_2() {
            @Override
            public void a(int i, j3.a_2<?> action) {
                animateIn();
            }
        });

        j3.c_2.G().I(moveActionLeft).I(callBack).y(tweenManager);
        j3.d_2 moveActionRight = j3.d_2.S(this.rightCard, 1, 0.2f).O(this.rightCardBase.P() + this.rightCardBase.O() / 2f - this.rightCard.O() / 2f, this.rightCard.R()).G(j3.h_2.f);

        moveActionRight.y(tweenManager);

        // The first build uses the constructor defaults ("2", smile1, not mirrored). pickNextRound
        // and the second build below then replace them with a real round.
        buildNumberLabels();

        upperNoteBg = new g_2(engineHost.createSprite("colorNoteWideUp.png", 1.1f));
        engineHost.drawLabel(upperNoteBg, "colorNoteWideUp.png", 1.1f);
        upperNoteBg.p0(ColorPalette.darkColor);
        upperNoteBg.y().d = 0.4f;
        upperNoteBg.t0(upperNoteBg.O() / 2f, upperNoteBg.A() / 2f);
        upperNoteBg.w0(this.screenWidth * 0.5f - this.upperNoteBg.O() / 2f, this.leftCard.R() + this.leftCard.A() + this.upperNoteBg.A() * 0.2f);
        upperNoteBg.y().d = 0f;
        this.addActor(upperNoteBg);

        lowerNoteBg = new g_2(engineHost.createSprite("colorNoteWideDown.png", 1.1f));
        engineHost.drawLabel(lowerNoteBg, "colorNoteWideDown.png", 1.1f);
        lowerNoteBg.p0(ColorPalette.darkColor);
        lowerNoteBg.y().d = 0.4f;
        lowerNoteBg.t0(lowerNoteBg.O() / 2f, lowerNoteBg.A() / 2f);
        lowerNoteBg.w0(this.screenWidth * 0.5f - this.lowerNoteBg.O() / 2f, this.rightCard.R() - this.lowerNoteBg.A() - this.lowerNoteBg.A() * 0.2f);
        lowerNoteBg.y().d = 0f;
        this.addActor(lowerNoteBg);

        pickNextRound();
        buildNumberLabels();

        upperNote = new g_2(this.getTexture("upperNote"));
        upperNote.y().d = 0;
        upperNote.t0(upperNote.O() / 2f, 0f);
        this.upperNote.x0(this.screenWidth * 0.5f, this.upperNoteBg.S(1) + this.upperNoteBg.A() * 0.08f, 1);
        this.ensureIntegerSize(this.upperNote);
        addActor(this.upperNote);

        lowerNote = new g_2(this.getTexture("lowerNote"));
        lowerNote.y().d = 0;
        lowerNote.t0(lowerNote.O() / 2f, 0f);
        this.lowerNote.x0(this.screenWidth * 0.5f, this.lowerNoteBg.S(1) - this.lowerNoteBg.A() * 0.03f, 1);
        this.ensureIntegerSize(this.lowerNote);
        addActor(this.lowerNote);

        // The first round is always SIDE_ONE, so only the upper note starts visible.
        this.lowerNoteBg.G0(false);
        this.lowerNote.G0(false);
    }

    /**
     * The note pulse runs only while bonusAvailable is set. It shows the note for currentSide and
     * hides the other one.
     */
    void animateSelection() {
        if (bonusAvailable) {
            if (currentSide == SIDE_ONE && !upperNoteBg.X()) {
                upperNoteBg.G0(true);
                upperNote.G0(true);
                lowerNoteBg.G0(false);
                lowerNote.G0(false);
                upperNoteBg.k(b0_2.N(b0_2.K(1.2f, 1.2f, 0.1f), b0_2.K(1, 1, 0.1f)));

                upperNote.k(b0_2.N(b0_2.K(1.2f, 1.2f, 0.1f), b0_2.K(1, 1, 0.1f)));
            } else if (currentSide == SIDE_TWO && !this.lowerNoteBg.X()) {
                lowerNoteBg.G0(true);
                lowerNote.G0(true);
                upperNoteBg.G0(false);
                upperNote.G0(false);
                lowerNoteBg.k(b0_2.N(b0_2.K(1.2f, 1.2f, 0.1f), b0_2.K(1, 1, 0.1f)));
                lowerNote.k(b0_2.N(b0_2.K(1.2f, 1.2f, 0.1f), b0_2.K(1, 1, 0.1f)));
            }
        }

        j3.d_2 leftNumberScaleUp = j3.d_2.S(this.leftNumberLabel, 3, 0.1f).N(1f);
        j3.d_2 rightNumberScaleUp = j3.d_2.S(this.rightNumberLabel, 3, 0.1f).N(1f);
        j3.d_2 leftImageScaleUp = j3.d_2.S(this.leftNumberSprite, 3, 0.1f).N(1f);
        j3.d_2 rightImageScaleUp = j3.d_2.S(this.rightNumberSprite, 3, 0.1f).N(1f);

        j3.c_2 moveLeft = j3.c_2.G().I(j3.d_2.S(this.leftNumberLabel, 1, 0.1f).O(this.leftNumberLabel.P(), this.leftCard.R() + this.leftCard.A() * 0.5f - this.leftNumberLabel.A() / 2f)).I(j3.d_2.F(new j3.f_2() {
            @Override
            public void a(int i, j3.a_2<?> action) {
                leftOutgoing = leftNumberLabel;
                rightOutgoing = rightNumberLabel;
                leftOutgoingBase = leftNumberSprite;
                rightOutgoingBase = rightNumberSprite;
                enableInput();

            }
        }));
        j3.d_2 moveLeftImage = j3.d_2.S(this.leftNumberSprite, 1, 0.1f).O(this.leftNumberSprite.P(), this.leftCard.R() + this.leftCard.A() * 0.5f - this.leftNumberSprite.A() / 2f);
        j3.d_2 moveRightNumber = j3.d_2.S(this.rightNumberLabel, 1, 0.1f).O(this.rightNumberLabel.P(), this.rightCard.R() + this.rightCard.A() * 0.5f - this.rightNumberLabel.A() / 2f);

        j3.d_2 moveRightImage = j3.d_2.S(this.rightNumberSprite, 1, 0.1f).O(this.rightNumberSprite.P(), this.rightCard.R() + this.rightCard.A() * 0.5f - this.rightNumberSprite.A() / 2f);
        j3.c_2.F().I(leftNumberScaleUp).I(rightNumberScaleUp).I(leftImageScaleUp).I(rightImageScaleUp).H(moveLeft).I(moveLeftImage).I(moveRightImage).I(moveRightNumber).y(tweenManager);
    }

    @Override
    public void applyScorePenalty() {
        // Keeps 90% of getScore2(), truncated by the int cast. Example: 155 becomes 139.
        if (!SoundManager2.getInstance().isBonusMode() && SoundManager2.getInstance().isGameEnabled(gameKey)) {
            ((GameHost) engineHost).setMode((int) (((GameHost) engineHost).getScore2() * 0.9));
        }
    }

    /**
     * Runs only once, after the intro slide. It re-centres the new actors horizontally using the
     * same mirrored rule as buildNumberLabels, then animates them in.
     */
    void animateIn() {
        if (mirrored == 0) {
            this.leftNumberLabel.x0(this.screenWidth * 0.5f - this.leftCard.O() * 0.1f, this.leftNumberLabel.S(1), 1);
        } else {
            this.leftNumberLabel.x0(this.screenWidth * 0.5f + this.leftCard.O() * 0.1f, this.leftNumberLabel.S(1), 1);

        }
        if (mirrored == 0) {
            this.leftNumberSprite.x0(this.screenWidth * 0.5f + this.leftCard.O() * 0.1f, this.leftNumberSprite.S(1), 1);
        } else {
            this.leftNumberSprite.x0(this.screenWidth * 0.5f - this.leftCard.O() * 0.1f, this.leftNumberSprite.S(1), 1);

        }
        if (mirrored == 0) {
            this.rightNumberLabel.x0(this.screenWidth * 0.5f - this.rightCard.O() * 0.1f, this.rightNumberLabel.S(1), 1);
        } else {
            this.rightNumberLabel.x0(this.screenWidth * 0.5f + this.rightCard.O() * 0.1f, this.rightNumberLabel.S(1), 1);

        }
        if (mirrored == 0) {
            this.rightNumberSprite.x0(this.screenWidth * 0.5f + this.rightCard.O() * 0.1f, this.rightNumberSprite.S(1), 1);
        } else {
            this.rightNumberSprite.x0(this.screenWidth * 0.5f - this.rightCard.O() * 0.1f, this.rightNumberSprite.S(1), 1);

        }

        resetNoteActions();

        j3.d_2 leftNumberScaleUp = j3.d_2.S(this.leftNumberLabel, 3, 0.2f).N(1f);
        j3.d_2 rightNumberScaleUp = j3.d_2.S(this.rightNumberLabel, 3, 0.2f).N(1f);
        j3.d_2 leftImageScaleUp = j3.d_2.S(this.leftNumberSprite, 3, 0.2f).N(1f);

        j3.d_2 rightImageScaleUp = j3.d_2.S(this.rightNumberSprite, 3, 0.2f).N(1f);
        j3.c_2 moveLeft = j3.c_2.G().I(j3.d_2.I(this.leftNumberLabel, 1, 0.2f).O(this.leftNumberLabel.P(), this.leftCard.S(1) - this.leftNumberLabel.A() / 2f - this.leftCard.A() * 0.15f))
                .I(j3.d_2.F(new j3.f_2() {
            @Override
            public void a(int i, j3.a_2<?> action) {
                leftOutgoing = leftNumberLabel;
                rightOutgoing = rightNumberLabel;
                leftOutgoingBase = leftNumberSprite;
                rightOutgoingBase = rightNumberSprite;
                // enableTap also calls onInputReady, unlike the enableInput used for later rounds.
                enableTap();
            }
        }));

        j3.d_2 moveLeftImage = j3.d_2.I(this.leftNumberSprite, 1, 0.2f).O(this.leftNumberSprite.P(), this.leftCard.S(1) - this.leftNumberSprite.A() / 2f - this.leftCard.A() * 0.15f);
        j3.d_2 moveRightNumber = j3.d_2.I(this.rightNumberLabel, 1, 0.2f).O(this.rightNumberLabel.P(), this.rightCard.R() + this.rightCard.A() * 0.5f - this.rightNumberLabel.A() / 2f + this.rightCard.A() * 0.15f);

        j3.d_2 moveRightImage = j3.d_2.I(this.rightNumberSprite, 1, 0.2f).O(this.rightNumberSprite.P(), this.rightCard.R() + this.rightCard.A() * 0.5f - this.rightNumberSprite.A() / 2f + this.rightCard.A() * 0.15f);

        j3.c_2.F().I(leftNumberScaleUp).I(rightNumberScaleUp).I(leftImageScaleUp).I(rightImageScaleUp).H(moveLeft).I(moveLeftImage).I(moveRightImage).I(moveRightNumber).y(tweenManager);
    }

    /**
     * Order matters: the next round is picked and its actors built first. Then the actors saved by
     * the last animation callback are tweened out. leftOutgoing and the other three are set only
     * in the animateIn and animateSelection callbacks, so this must not run before one of them has
     * finished. Input stays off until then, which is what holds this.
     */
    void layoutRound() {
        pickNextRound();
        buildNumberLabels();
        // The outgoing actors move with the card's 15% offset from centre, down on the left card
        // and up on the right one.
        leftOutgoing.k(b0_2.k(0.1f));
        leftOutgoingBase.k(b0_2.k(0.1f));
        rightOutgoing.k(b0_2.k(0.1f));
        rightOutgoingBase.k(b0_2.k(0.1f));

        leftOutgoing.k(b0_2.N(b0_2.r(leftOutgoing.P(), this.leftCard.R() + this.leftCard.A() * 0.5f - this.leftOutgoing.A() / 2f - this.leftCard.A() * 0.15f, 0.1f), new j4.a_2() {
            @Override
            public boolean a(float v) {
                leftOutgoingBase.V0(null);
                rightOutgoingBase.V0(null);
                leftOutgoingBase.n();
                rightOutgoingBase.n();
                leftOutgoing.f0();
                leftOutgoingBase.f0();
                rightOutgoing.f0();
                rightOutgoingBase.f0();
                leftOutgoing = null;
                leftOutgoingBase = null;
                rightOutgoing = null;
                rightOutgoingBase = null;
                if (currentSide == SIDE_ONE) {
                    leftNumberLabel.G0(true);
                    leftNumberSprite.G0(true);
                    rightNumberLabel.G0(false);
                    rightNumberSprite.G0(false);
                    hideRightSide();
                } else {
                    leftNumberLabel.G0(false);
                    leftNumberSprite.G0(false);
                    hideLeftSide();
                    rightNumberLabel.G0(true);
                    rightNumberSprite.G0(true);
                }
                animateSelection();
                return true;
            }
        }));
        this.leftOutgoingBase.k(b0_2.r(leftOutgoingBase.P(), leftCard.R() + leftCard.A() * 0.5f - this.leftOutgoingBase.A() / 2f - this.leftCard.A() * 0.15f, 0.1f));
        this.rightOutgoing.k(b0_2.r(rightOutgoing.P(), rightCard.R() + rightCard.A() * 0.5f - this.rightOutgoing.A() / 2f + this.rightCard.A() * 0.15f, 0.1f));
        this.rightOutgoingBase.k(b0_2.r(rightOutgoingBase.P(), rightCard.R() + rightCard.A() * 0.5f - this.rightOutgoingBase.A() / 2f + this.rightCard.A() * 0.15f, 0.1f));
    }

    void hideNoteButtons() {
        this.upperNote.G0(false);
        this.upperNoteBg.G0(false);
        this.lowerNote.G0(false);
        this.lowerNoteBg.G0(false);
    }


    @Override
    public void playWhooshSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whoosh_big.mp3", 0.8f);
    }

    @Override
    public void loadAssetsFromScene() {
        super.loadAssetsFromScene();

        SoundManager.getInstance().loadSounds(classId, "soundFX/whoosh_big.mp3", "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3");
        this.loadTiledMap("brain_shift/" + engineHost.getSettings().assetSuffix);

        this.addStyle("upperNote", TextRenderer.getInstance().renderText(this.context.getString(R.string.is_the_number_even), -2.0f, 0.97f, ContextCompat.getColor(this.context, R.color.colorWhite), "semiBoldStyle"));

        this.addStyle("lowerNote", TextRenderer.getInstance().renderText(this.context.getString(R.string.is_the_face_smiling), -2.0f, 0.97f, ContextCompat.getColor(this.context, R.color.colorWhite), "semiBoldStyle"));
        this.getSkin().a("numberLabelStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("fonts/ProximaNova-Semibold.otf", -4, 1.5f), d4.b_2.q("#ff9517")));

    }

    /**
     * Resets per-session state: multiplier 1, bonus notes available and the first side. The right
     * base sits below the left one with a gap of 15% of its own height.
     */
    @Override
    public void updateLayout() {
        super.updateLayout();
        this.bonusUnlocked = false;
        this.multiplier = 1;
        this.bonusAvailable = true;
        currentSide = SIDE_ONE;

        leftCardBase = new g_2(engineHost.createSprite("backgrounds/colorCard.png", 1.08f));
        engineHost.drawLabel(leftCardBase, "backgrounds/colorCard.png", 1.08f);
        leftCardBase.p0(ColorPalette.getWhite());
        leftCardBase.y().d = 0.270f;
        leftCardBase.w0(this.screenWidth / 2f - leftCardBase.O() / 2f, this.screenHeight * 0.53f);

        rightCardBase = new g_2(engineHost.createSprite("backgrounds/colorCard.png", 1.08f));
        engineHost.drawLabel(rightCardBase, "backgrounds/colorCard.png", 1.08f);
        rightCardBase.p0(ColorPalette.getWhite());
        rightCardBase.y().d = 0.270f;
        rightCardBase.w0(this.screenWidth * 0.5f - this.rightCardBase.O() / 2f, this.screenHeight * 0.53f - this.rightCardBase.A() - this.rightCardBase.A() * 0.15f);
    }
}
