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

import com.badlogic.gdx.i_2;
import com.badlogic.gdx.utils.c_2;
import com.badlogic.gdx.utils.v0_2;
import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.ElementState;
import com.alrilin.gdx.utils.SoundLoader;
import com.alrilin.gdx.utils.TextRenderer;

import d4.b_2;
import d4.n_2;

import j4.f_2;

import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import k4.b0_2;

import l4.g_2;
import l4.h_2;

/**
 * One screen of the rain-drop arithmetic game. Drops fall and the player types an answer on the
 * keypad; a match pops every active drop with that answer. A drop that reaches dropLineY splashes,
 * clears the drops and raises the pool to the next indicator. The round ends after the last
 * indicator.
 */
public class RainDropGame extends PuzzleScreen {
    g_2 calcBackground;
    l4.r_2 numberPad;
    String input = "";
    int enteredValue;
    g_2 dropImage;
    int prevType;
    int prevPrevType;
    float spawnLeft;
    float spawnMid1;
    float spawnMid2;
    float spawnRight;
    g_2 equalSign;
    h_2 cancelButton;
    g_2 indicator1;
    g_2 indicator2;
    g_2 indicator3;
    g_2 indicator4;
    g_2 pool;
    float dropLineY;
    g_2 waterCurveLeft;
    g_2 waterCurveRight;
    boolean needsDrop;
    boolean answerEnabled;
    boolean reverseCalc;
    boolean threeOptions;
    float answerLineY;
    float dropSpeed;
    boolean started;
    boolean pendingAdvance;
    boolean blockSpawn;
    int selectedOption;
    boolean dialogOpen;
    boolean pendingEnd;
    String resultText;
    int multiplier;
    int streak;
    boolean gameOver;
    l4.j_2 inputLabel;
    private final String dropTag = "rainDrop";
    int level;
    int tier;
    private float fontSize;

    boolean effectsActive = false;
    private e4.g_2 rainEffect = new e4.g_2();
    /**
     * Copy-on-write so dispose() can remove entries while the for-each loop runs.
     */
    private CopyOnWriteArrayList<ActiveEffect> effects = new CopyOnWriteArrayList<>();

    @Override
    public void slideTutorialOut() {

    }

    public static class ActiveEffect {
        private boolean active;
        private e4.g_2 effect;

        public ActiveEffect(boolean active, e4.g_2 effect) {
            this.active = active;
            this.effect = effect;
        }

        public e4.g_2 getEffect() {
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
        rainEffect.T();
    }

    /**
     * dialogOpen is set before the task is posted, so a finishRound arriving meanwhile is deferred
     * through pendingEnd.
     */
    private void showContinueDialog() {
        dialogOpen = true;
        allowInput();
        ContinueDialogTask task = new ContinueDialogTask(this);
        addWrappedAction(gameScreen.timer, task);
    }

    /**
     * Drawing happens every frame. Scrolling, splash checks and spawning are skipped while paused
     * or before updateLayout has created the water curves.
     */
    @Override
    public void R() {
        super.R();
        // The rain is drawn first and the active explosion effects over it, all between X().L()
        // and X().end().
        if (rainEffect != null && effects != null) {
            X().L();
            rainEffect.d(X());
            for (ActiveEffect activeEffect : effects) {
                if (activeEffect.isActive()) {
                    activeEffect.getEffect().d(X());
                }
            }
            X().end();
        }

        if (!gameScreen.isPaused() && waterCurveLeft != null && waterCurveRight != null) {
            rainEffect.U(i_2.b.getDeltaTime());

            // Every pooled effect is advanced, active or not. Only active ones are drawn above,
            // and an effect is flagged inactive once it reports finished.
            if (effectsActive) {
                for (ActiveEffect activeEffect : effects) {

                    activeEffect.getEffect().U(i_2.b.getDeltaTime());

                    if (activeEffect.getEffect().i()) {
                        // hide this effect once it has finished
                        activeEffect.setActive(false);
                    }

                }
            }

            // Curves scroll at 80 units per second. At a 1/60 s frame that is about 1.33 units per
            // frame.
            float speed = 80;
            float delta = i_2.b.getDeltaTime() * speed;

            waterCurveLeft.w0(waterCurveLeft.P() - delta, (pool.A() + pool.R() - waterCurveLeft.A() * 0.2f));
            waterCurveRight.w0(waterCurveRight.P() - delta, (pool.A() + pool.R() - waterCurveRight.A() * 0.2f));

            // The two curve tiles leapfrog. Once a tile's P() reaches minus its O(), it is moved
            // to the other tile's P() plus O(), so the pair repeats endlessly.
            if (waterCurveLeft.P() <= -waterCurveLeft.O()) {
                waterCurveLeft.w0(waterCurveRight.P() + waterCurveRight.O(), waterCurveLeft.R());
            }
            if (waterCurveRight.P() <= -waterCurveRight.O()) {
                waterCurveRight.w0(waterCurveLeft.P() + waterCurveLeft.O(), waterCurveRight.R());
            }
            c_2 children = W();
            // A splash is detected here. The first active drop whose R() plus a fifth of its A()
            // has reached dropLineY explodes all active drops and stops new spawns until the pool
            // has moved.
            for (int i = 0; i < children.b; i++) {
                f_2 child = (f_2) children.get(i);

                if (child == null || child.B() == null) {
                    continue;
                }

                if (child.B().equals(dropTag)) {
                    RainDropActor rainDrop = (RainDropActor) child;
                    // Only ACTIVE drops count, so drops already hit or animating out cannot
                    // trigger a second splash.
                    if (rainDrop.getState() == ElementState.ACTIVE && rainDrop.R() + rainDrop.A() * 0.2f <= dropLineY) {
                        rainDrop.handleSplash();
                        explodeActiveDrops();
                        needsDrop = false;

                        // Declare defeat if no guesses remaining
                        if ((selectedOption == 3) && !threeOptions) {
                            endGame();
                        } else if ((selectedOption == 2) && threeOptions) {
                            endGame();
                        }

                        // Any option before the last one resets correctCount. It also queues a
                        // pool advance and holds spawning until allowSpawn() clears blockSpawn.
                        if ((selectedOption < 4) && !threeOptions || (selectedOption < 3) && threeOptions) {
                            correctCount = 0;
                            pendingAdvance = true;
                            blockSpawn = true;
                        }

                        // Operator codes 1 to 4 map to "+", "-", "x", "/". Any other code leaves
                        // the operator empty.
                        String op;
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

                        // This becomes the title of the continue dialog. Locale.ENGLISH keeps the
                        // digits ASCII on every device locale.
                        resultText = String.format(Locale.ENGLISH, "%d %s %d = %d", rainDrop.leftOperand, op, rainDrop.rightOperand, rainDrop.answer);
                    }
                }
            }

            // Spawn states. With no drops and needsDrop set, one drop is spawned. With drops on
            // screen, extra drops are added while the line is clear. With no drops and needsDrop
            // cleared, the pool advance queued by a splash runs.
            if (hasDrops() || !needsDrop) {
                if (hasDrops()) {
                    if (needsDrop && isLineClear()) {
                        int drops = countDrops();

                        // Per-level cap on drops falling together. Level 1 never adds a second
                        // drop, and level 5 allows up to 6.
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

                    // Runs once per splash. pendingAdvance is cleared at once, and blockSpawn must
                    // already be released by allowSpawn().
                    if ((pendingAdvance && !blockSpawn)) {
                        pendingAdvance = false;
                        f_2 selectedIndicator = null;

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
                            // The pool rises over 0.6 to the indicator after the current one, for
                            // example to indicator2 when selectedOption is 1. chooseOption then
                            // runs once, since the action returns true.
                            pool.k(b0_2.N(b0_2.r(pool.P(), (selectedIndicator.R() + (calcBackground.A() * 0.05f)) - pool.A(), 0.6f), new j4.a_2() {
                                @Override
                                public boolean a(float delta) {
                                    chooseOption();
                                    return true;
                                }
                            }));
                        }
                    }
                }

            } else {
                spawnDrop();
            }
        }

    }


    public void enableAnswers() {
        answerEnabled = true;
    }

    @Override
    public void onStart() {
        setButtonsEnabled(true);
        enableAnswers();
        effectsActive = true;
        setupDropSpawn();
    }

    /**
     * Needs equalSign and calcBackground from updateLayout. The middle lanes sit one and two
     * calcBackground widths past equalSign.P(), and the edge lanes one dropImage O() in from each
     * side.
     */
    public void setupDropSpawn() {
        dropImage = new g_2(host.loadSprite("rain_drops/raindrop.png"));
        host.showLabel(dropImage, "rain_drops/raindrop.png");

        spawnLeft = dropImage.O();
        spawnMid1 = equalSign.P() + calcBackground.O();
        spawnMid2 = equalSign.P() + (calcBackground.O() * 2);
        spawnRight = screenWidth - dropImage.O();

        spawnDrop();
        needsDrop = true;
    }


    /**
     * Each drop starts at a lane from nextDropX, centred on it by subtracting half its O(). It is
     * tagged dropTag, which the scans over W() rely on to find drops.
     */
    public void spawnDrop() {
        e4.k_2 dropSprite;
        dropSprite = host.createSprite("rain_drops/raindrop.png", 0.95f);
        dropSprite.E(ColorPalette.fromRgb(2, 20, 91));

        RainDropActor rainDrop = new RainDropActor(this);

        rainDrop.U1().a = new m4.j_2(dropSprite);
        host.drawLabel(rainDrop, "rain_drops/raindrop.png", 0.95f);
        rainDrop.s0(dropTag);
        rainDrop.bonus = 1;
        rainDrop.level = level;
        rainDrop.w0(nextDropX() - (rainDrop.O() / 2), a0());
        rainDrop.t0(rainDrop.O() / 2, rainDrop.A() / 2);
        rainDrop.z0(1f);
        rainDrop.prepare();

        k(rainDrop);
        // dropSpeed is handed to the tween. advanceStage lowers it from the initial 11 to 10 and
        // then 8 at level 5.
        j3.d_2.S(rainDrop, 1, dropSpeed).O(rainDrop.P(), screenHeight * 0.05f).G(j3.h_2.a).y(tweenManager);

        // The next spawn line is randomised per drop: 0.95 of screenHeight plus an offset bounded
        // by half the drop's A(). This staggers when isLineClear lets the next drop in.
        int randomOffset = RandomUtil.randomInt((int) rainDrop.A() / 2);
        answerLineY = (screenHeight * 0.95f) + randomOffset;
    }

    /**
     * Returns false while any drop's R() plus three quarters of its A() is still above
     * answerLineY. Extra drops wait until the last one has fallen past that line.
     */
    boolean isLineClear() {

        c_2 children = W();
        for (int i = 0; i < children.b; i++) {
            f_2 child = (f_2) children.get(i);

            if (child.B() != null && child.B().equals(dropTag) && (child.R() + child.A() * 0.75f) > answerLineY) {
                return false;
            }

        }
        return true;
    }

    /**
     * Every active drop with the typed answer is popped, and each one calls advanceStage, so one
     * entry can score several drops. Returns false when none matched.
     */
    boolean popDropsWithValue(int value) {
        c_2 children = W();
        boolean hit = false;
        for (int i = 0; i < children.b; i++) {
            f_2 child = (f_2) children.get(i);
            if (child.B() != null && child.B().equals(dropTag)) {
                RainDropActor rainDrop = (RainDropActor) child;
                if (rainDrop.answer == value && rainDrop.getState() == ElementState.ACTIVE) {

                    // streak is read before submitAnswer updates it. At 6 the drop takes the
                    // handleMiss path, and submitAnswer then resets streak to 0.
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

    public void setButtonsEnabled(boolean enabled) {
        int length = numberPad.g1().b;
        for (int i = 0; i < length; i++) {
            f_2 actor = (f_2) numberPad.g1().get(i);
            actor.F0(enabled ? j4.r_2.enabled : j4.r_2.disabled);
        }
        cancelButton.F0(enabled ? j4.r_2.enabled : j4.r_2.disabled);
    }

    public void leaveScreen() {
        host.exitGame();
    }

    /**
     * While the continue dialog is open the end is only recorded. ContinueDialogTask calls this
     * again after the dialog closes. Otherwise keys stop and indicators fade, and the screen is
     * left after 0.5.
     */
    public void finishRound() {
        if (dialogOpen) {
            pendingEnd = true;
            return;
        }

        setButtonsEnabled(false);

        answerEnabled = false;
        indicator1.k(b0_2.c(0, 0.4f));
        indicator2.k(b0_2.c(0, 0.4f));
        indicator3.k(b0_2.c(0, 0.4f));

        // indicator4 exists only with four options.
        if (indicator4 != null) {
            indicator4.k(b0_2.c(0, 0.4f));
        }

        wrapDelayed(gameScreen.timer, new v0_2.a_2() {
            @Override
            public void run() {
                leaveScreen();
            }
        }, 0.5f);
    }

    /**
     * Each selectOptionN highlights its indicator at full alpha and moves dropLineY to that
     * indicator's R() plus 3.5 times its A().
     */
    public void selectOption1() {

        indicator1.p0(b_2.q("#fcb813"));
        indicator1.y().d = 1.0f;
        dropLineY = indicator1.R() + (indicator1.A() * 3.5f);
        selectedOption = 1;
    }

    @Override
    public void dispose() {
        super.dispose();
        rainEffect.dispose();
        // Removing while iterating is allowed on CopyOnWriteArrayList, because the loop walks a
        // snapshot.
        for (ActiveEffect activeEffect : effects) {
            activeEffect.getEffect().dispose();
            effects.remove(activeEffect);
        }
    }

    /**
     * correctCount is shared with advanceStage and the splash reset in R(). When it is 3, the
     * multiplier rises and the count resets instead of showing the indicator. The score adds
     * multiplier × 50, for example 100 at x2.
     */
    @Override
    public void onRight() {
        if (correctCount == 3) {
            correctCount = 0;
            multiplier++;
            SoundManager2.getInstance().playMultiplier(classId);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
        } else {
            correctCount = correctCount + 1;
            showResultIndicator(true);
            SoundManager2.getInstance().playCorrect(classId);
        }

        host.addScore(multiplier * 50);
        ((GameHost) host).setVolume(((GameHost) host).getLevel() + 1);
    }

    public void selectOption2() {
        indicator2.p0(b_2.q("#fcb813"));
        indicator2.y().d = 1.0f;
        dropLineY = indicator2.R() + (indicator2.A() * 3.5f);
        selectedOption = 2;
        needsDrop = true;
    }

    /**
     * correctCount never goes below 0.
     */
    @Override
    public void onWrong() {
        if (correctCount != 0) {
            correctCount = correctCount - 1;
        }

        showResultIndicator(false);
        SoundManager2.getInstance().playWrong(classId);
    }

    /**
     * With three options this is the last indicator, so the round ends instead of dropping again.
     */
    public void selectOption3() {
        indicator3.p0(b_2.q("#fcb813"));
        indicator3.y().d = 1.0f;
        dropLineY = indicator3.R() + (indicator3.A() * 3.5f);
        selectedOption = 3;

        if (threeOptions) {
            finishRound();
        } else {
            needsDrop = true;
        }
    }

    /**
     * No-op when only three indicators were built.
     */
    public void selectOption4() {
        if (indicator4 == null) return;

        indicator4.p0(b_2.q("#fcb813"));
        indicator4.y().d = 1.0f;
        dropLineY = indicator4.R() + (indicator4.A() * 3.5f);
        selectedOption = 4;
        finishRound();
    }

    /**
     * The dialog is posted before the option advances. With option 3 the round finishes through
     * selectOption4, or is deferred while the dialog is open.
     */
    public void chooseOption() {
        if (ConfigManager.getInstance().getConfig().getShowCorrectRainDrop() == 1) {
            showContinueDialog();
        }

        if (selectedOption == 1) {
            selectOption2();
        } else if (selectedOption == 2) {
            selectOption3();
        } else if (selectedOption == 3) {
            selectOption4();
            return;
        }
    }

    public void allowSpawn() {
        blockSpawn = false;
    }

    /**
     * Picks one of four lanes, never either of the last two picks. With four lanes, two candidates
     * always remain. Both history slots start at -1, so the first picks are unrestricted.
     */
    float nextDropX() {

        int randX = RandomUtil.randomInt(4);
        while (randX == prevType || randX == prevPrevType) {
            randX = RandomUtil.randomInt(4);
        }
        int jitter = RandomUtil.randomInt(15);
        float dropX;
        // Small jitter of jitter/100; for example, 7 gives 0.07.
        float offset = jitter / 100f;

        // The edge lanes only move inward (left plus, right minus). The middle lanes go either way
        // at random.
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

    boolean hasDrops() {

        c_2 children = W();
        for (int i = 0; i < children.b; i++) {
            f_2 child = (f_2) children.get(i);
            if (child.B() != null && child.B().equals(dropTag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Clearing answerEnabled disables every key handler. The keypad, cancel button and equal sign
     * fade out, and the entry is emptied and hidden.
     */
    public void endGame() {
        gameOver = true;
        answerEnabled = false;

        int length = numberPad.g1().b;
        for (int i = 0; i < length; i++) {
            f_2 actor = (f_2) numberPad.g1().get(i);
            actor.k(b0_2.c(0, 0.4f));
        }
        inputLabel.f1("");
        inputLabel.G0(false);
        cancelButton.k(b0_2.c(0, 0.4f));
        equalSign.o();
        equalSign.k(b0_2.c(0, 0.4f));
    }

    /**
     * Builds a 3×3 digit grid, then a zero key and a two-column enter key, followed by the equal
     * sign, the entry label and the cancel button. It must run after calcBackground exists,
     * because the equal sign is placed from its A().
     */
    void buildNumberPad() {

        // Debug builds always take the bold sizing.
        boolean boldEnabled = ConfigManager.getInstance().getConfig().getBoldMathSubmitButton() == 1;
        if (AlrilinApplication.isDebuggable()) {
            boldEnabled = true;
        }

        numberPad = new l4.r_2();

        float keypadY = screenWidth * 0.09f;
        numberPad.w0(0f, keypadY);

        e4.b_2 cardFont = FontManager.getInstance().getFontWithScale("fonts/ProximaNova-Semibold.otf", -2, 1.2f);

        l4.t_2.a_2 cardStyle = new l4.t_2.a_2();

        e4.k_2 cardNormal = host.loadSprite("rain_drops/calcRec.png");
        float targetHeight = screenWidth * 0.27f;
        cardNormal.L(targetHeight, cardNormal.r() / cardNormal.w() * (screenWidth * 0.35f) * 1f);


        e4.k_2 cardPressed = host.loadSprite("rain_drops/calcRecP.png");
        cardPressed.L(targetHeight, cardPressed.r() / cardPressed.w() * (screenWidth * 0.35f) * 1f);


        cardStyle.a = new m4.j_2(cardNormal);
        cardStyle.b = new m4.j_2(cardPressed);
        cardStyle.p = cardFont;
        cardStyle.q = ColorPalette.getBlack();

        // Gap between keys. For example, screenWidth 1080 gives 6.75.
        float padding = (screenWidth * 0.025f) / 4f;
        int digitIndex = 1;

        while (digitIndex <= 9) {


            int digitValue;
            // Reverse order gives 9,8,...,1. The swaps below then turn it into 7 8 9 / 4 5 6 / 1 2
            // 3, a calculator layout instead of 1 2 3 on top.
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


            // Copied into a final local so the listener keeps this key's digit.
            final int finalDigitValue = digitValue;
            l4.t_2 digitButton = new l4.t_2(new String(), cardStyle);
            digitButton.g2(String.format(Locale.ENGLISH, "%d", digitValue));

            digitButton.m(new m4.a_2() {

                @Override
                public void g(j4.k_2 batch, float x, float y, int pointer,
                              int button) {
                    super.g(batch, x, y, pointer, button);
                }

                @Override
                public void h(j4.k_2 batch, float x, float y, int pointer,
                              int button) {
                    super.h(batch, x, y, pointer, button);
                    if (answerEnabled) {
                        appendDigit(finalDigitValue);
                    }
                }

                @Override
                public void i(j4.k_2 batch, float x, float y, int pointer,
                              int button) {
                    super.i(batch, x, y, pointer, button);
                }

            });

            numberPad.v1(digitButton).i(padding);
            // Ends a row after every third digit.
            if (digitIndex % 3 == 0) {
                numberPad.Q1();
            }

            digitIndex++;
        }

        l4.t_2.a_2 zeroStyle = new l4.t_2.a_2();

        e4.k_2 zeroNormal = host.loadSprite("rain_drops/calcRec.png");
        float zeroWidth = screenWidth * 0.27f;
        float zeroScale;
        if (boldEnabled) {
            zeroScale = 1.25f;
        } else {
            zeroScale = 1.15f;
        }
        zeroNormal.L(zeroWidth, zeroNormal.r() / zeroNormal.w() * (screenWidth * 0.35f) * zeroScale);


        e4.k_2 zeroPressed = host.loadSprite("rain_drops/calcRecP.png");
        zeroPressed.L(zeroWidth, zeroPressed.r() / zeroPressed.w() * (screenWidth * 0.35f) * zeroScale);

        zeroStyle.a = new m4.j_2(zeroNormal);
        zeroStyle.b = new m4.j_2(zeroPressed);
        zeroStyle.p = cardFont;
        zeroStyle.q = ColorPalette.getBlack();

        l4.t_2 zeroButton = new l4.t_2(new String(), zeroStyle);

        zeroButton.m(new m4.a_2() {
            @Override
            public void g(j4.k_2 batch, float x, float y, int pointer, int button) {
                super.g(batch, x, y, pointer, button);
            }

            @Override
            public void h(j4.k_2 batch, float x, float y, int pointer, int button) {
                super.h(batch, x, y, pointer, button);

                if (answerEnabled) {
                    appendDigit(0);
                }
            }

            @Override
            public void i(j4.k_2 batch, float x, float y, int pointer, int button) {
                super.i(batch, x, y, pointer, button);
            }
        });
        zeroButton.g2(String.format(Locale.ENGLISH, "%d", 0));
        numberPad.v1(zeroButton).k(padding).l(padding).m(padding);

        h_2.a_2 enterStyle = new h_2.a_2();

        e4.k_2 enterNormal = host.loadSprite("rain_drops/enterRec.png");
        // Sized to span two key widths plus the gaps between them, to match the column span of 2
        // below.
        enterNormal.L(zeroNormal.w() * 2f + 2.1f * padding, zeroNormal.r());

        e4.k_2 enterPressed = host.loadSprite("rain_drops/enterRecP.png");
        enterPressed.L(enterNormal.w(), enterNormal.r());
        enterStyle.a = new m4.j_2(enterNormal);
        enterStyle.b = new m4.j_2(enterPressed);

        e4.k_2 enterLabelSprite = new e4.k_2(TextRenderer.getInstance().renderText(context.getString(R.string.calc_enter), -2f, 1f, Color.argb(255, 224, 140, 255), "gameLabelSuperBoldStyle"));
        enterStyle.p = new m4.j_2(enterLabelSprite);

        h_2 submitButton = new h_2(enterStyle);
        submitButton.m(new m4.a_2() {
            @Override
            public void g(j4.k_2 batch, float x, float y, int pointer, int button) {
                super.g(batch, x, y, pointer, button);
            }

            @Override
            public void h(j4.k_2 batch, float x, float y, int pointer, int button) {
                super.h(batch, x, y, pointer, button);

                if (answerEnabled) {
                    onSubmit();
                }
            }

            @Override
            public void i(j4.k_2 batch, float x, float y, int pointer, int button) {
                super.i(batch, x, y, pointer, button);
            }
        });
        numberPad.v1(submitButton).b(2).k(padding).l(padding).m(padding);

        numberPad.A1().z1();
        numberPad.t1(true);

        uiLayer.k(numberPad);

        e4.k_2 equalsSprite = host.loadSprite("rain_drops/equalRec.png");
        equalSign = new g_2(equalsSprite);
        equalSign.y().d = 0.50980392156863f;
        equalSign.D0(screenWidth - screenWidth * 0.163f, cardPressed.r() / cardPressed.w() * (screenWidth * 0.27f) * 1f);
        equalSign.w0((screenWidth / 2f) - equalSign.O() / 2, keypadY + (calcBackground.A() * 4f) + padding * 1.8f + equalSign.A() / 2);

        uiLayer.k(equalSign);

        inputLabel = new l4.j_2("", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("fonts/ProximaNova-Semibold.otf", -3, 0.9f), ColorPalette.fromRgb(57, 54, 154)));
        inputLabel.Z0(1);
        inputLabel.D0(equalSign.O(), equalSign.A());
        inputLabel.w0(equalSign.P(), equalSign.R());

        uiLayer.k(inputLabel);

        cancelButton = new h_2(new h_2.a_2());
        e4.k_2 cancelNormal = host.loadSprite("rain_drops/cancelBtn.png");
        cancelNormal.L(equalSign.A() * 0.7f, equalSign.A() * 0.7f);

        e4.k_2 cancelPressed = host.loadSprite("rain_drops/cancelBtnP.png");
        cancelPressed.L(equalSign.A() * 0.7f, equalSign.A() * 0.7f);

        cancelButton.U1().p = new m4.j_2(cancelNormal);
        cancelButton.U1().q = new m4.j_2(cancelPressed);
        cancelButton.D0(equalSign.A(), equalSign.A());
        cancelButton.w0(equalSign.P() + equalSign.O() * 0.85f - cancelButton.O() / 2, equalSign.R());
        cancelButton.m(new m4.a_2() {
            @Override
            public void g(j4.k_2 batch, float x, float y, int pointer, int button) {
                super.g(batch, x, y, pointer, button);
            }

            @Override
            public void h(j4.k_2 batch, float x, float y, int pointer, int button) {
                super.h(batch, x, y, pointer, button);

                if (answerEnabled) {
                    clearInput();
                }
            }
        });

        uiLayer.k(cancelButton);
    }

    /**
     * Indicators are stacked one calcBackground A() apart, starting above the keypad.
     */
    void buildIndicators() {
        float indicatorY = numberPad.R() + (calcBackground.A() * 0.78f);

        indicator1 = new g_2(host.loadSprite("rain_drops/indicator.png"));
        host.showLabel(indicator1, "rain_drops/indicator.png");
        indicator1.w0(0f, indicatorY - (indicator1.A() / 2));

        k(indicator1);

        indicatorY = indicatorY + (calcBackground.A());
        indicator2 = new g_2(host.loadSprite("rain_drops/indicator.png"));
        host.showLabel(indicator2, "rain_drops/indicator.png");
        indicator2.w0(0f, indicatorY - (indicator2.A() / 2));

        k(indicator2);

        indicatorY = indicatorY + (calcBackground.A());
        indicator3 = new g_2(host.loadSprite("rain_drops/indicator.png"));
        host.showLabel(indicator3, "rain_drops/indicator.png");
        indicator3.w0(0f, indicatorY - (indicator3.A() / 2));

        k(indicator3);

        indicatorY = indicatorY + (calcBackground.A());
        // Add fourth indicator if 4 options
        if (!threeOptions) {
            indicator4 = new g_2(host.loadSprite("rain_drops/indicator.png"));
            host.showLabel(indicator4, "rain_drops/indicator.png");
            indicator4.w0(0f, indicatorY - (indicator4.A() / 2));
            indicator4.y().d = 0.7647059f;

            k(indicator4);
        }

        indicator1.y().d = 0.76f;
        indicator2.y().d = 0.76f;
        indicator3.y().d = 0.76f;

        if (indicator4 != null) {
            indicator4.y().d = 0.76f;
        }
    }

    int countDrops() {
        int count = 0;
        c_2 children = W();
        for (int i = 0; i < children.b; i++) {
            f_2 child = (f_2) children.get(i);
            if (child.B() != null && child.B().equals(dropTag)) {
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
        // A leading zero is rejected, so the entry is always 1 to 999 or empty. The click still
        // plays.
        if (input.length() == 0 && digit == 0) {
            return;
        }
        // Three digits at most, which keeps Integer.parseInt in submitAnswer within range.
        if (input.length() < 3) {
            input += String.format(Locale.ENGLISH, "%d", digit);
            inputLabel.f1(input);
        }
    }

    public void clearInput() {
        SoundManager2.getInstance().playClick(classId);
        input = "";
        inputLabel.f1(input);
    }

    /**
     * Ignored after endGame. A miss covers both an empty entry and a value no active drop carries.
     * It clears the entry, plays the wrong sound, bumps hintCount and lowers streak, floored at 0.
     * A hit bumps undoCount and raises streak, wrapping from 6 back to 0.
     */
    public void submitAnswer() {
        if (gameOver) return;
        boolean hit = false;

        if (input.length() > 0) {
            enteredValue = Integer.parseInt(input);
            hit = popDropsWithValue(enteredValue);
        }
        if (!hit) {
            SoundManager2.getInstance().playWrong(classId);
            flashEqualSign();
            input = "";
            inputLabel.f1(input);
            hintCount++;

            if (streak > 0) {
                streak--;
            }
        }
        if (hit) {
            input = "";
            inputLabel.f1(input);
            undoCount++;

            if (streak == 6) {
                streak = 0;
            } else {
                streak++;
            }
        }
    }

    /**
     * Only the first pointer is forwarded. Extra fingers are reported as handled and ignored.
     */
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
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
     * Only ACTIVE drops are animated out, so drops already hit are left to finish.
     */
    public void explodeActiveDrops() {
        c_2 children = W();
        for (int i = 0; i < children.b; i++) {
            f_2 child = (f_2) children.get(i);
            if (child.B() != null && child.B().equals(dropTag)) {
                RainDropActor droplet = (RainDropActor) child;
                if (droplet.getState() == ElementState.ACTIVE) {
                    droplet.animateOut();
                }

            }
        }
    }

    /**
     * Each popped drop adds 500 and counts toward promotion. The thresholds come from tier and
     * level. For example, tier 0 needs 3, 10, 20 and 25 correct to leave levels 1 to 4. Level 5
     * has no further level.
     */
    @Override
    public void advanceStage() {
        host.addScore(500);
        ((GameHost) host).setVolume(((GameHost) host).getLevel() + 1);
        correctCount++;

        // Used unchanged for any tier outside 0 to 2.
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

        // Checks use ==, so promotion happens only when the count lands exactly on the threshold.
        // Resetting to 0 stops the following checks from chaining promotions in one call.
        if (level == 1 && correctCount == requiredToLevel) {
            level = 2;
            correctCount = 0;
        }

        if (level == 2 && correctCount == requiredToLevel) {
            level = 3;
            correctCount = 0;
        }

        if (level == 3 && correctCount == requiredToLevel) {
            level = 4;
            correctCount = 0;
        }

        if (level == 4 && correctCount == requiredToLevel) {
            level = 5;
            correctCount = 0;
        }


        // Speed-ups at level 5: 20 correct sets 10, and 35 sets 8.
        if (level == 5 && correctCount == 20) {
            dropSpeed = 10f;
        }

        if (level == 5 && correctCount == 35) {
            dropSpeed = 8f;
        }
    }

    /**
     * The pool first rises to just above the keypad over 1 second, then the first option is
     * selected.
     */
    @Override
    public void show() {
        super.show();

        pool.k(b0_2.N(b0_2.r(pool.P(), (numberPad.R() + (calcBackground.A() * 0.85f)) - pool.A(), 1f), new j4.a_2() {
            @Override
            public boolean a(float delta) {
                selectOption1();
                return true;
            }
        }));
    }


    public void playMusic() {
        SoundManager2.getInstance().playLoop(classId, 0.35f);
    }

    /**
     * Sets up the round. calcBackground must be built before buildNumberPad, and buildNumberPad
     * before buildIndicators, because each places items from the earlier one. With threeOptions
     * forced true here, buildIndicators creates no indicator4.
     */
    @Override
    public void updateLayout() {
        super.updateLayout();

        started = true;

        fontSize = TextRenderer.getInstance().scaleSmall(170);
        multiplier = 1;
        level = 1;
        prevType = -1;
        prevPrevType = -1;
        dropSpeed = 11f;
        threeOptions = true;
        tier = 0;

        // Progress above 33 selects tier 1, and above 56 tier 2. Tier 2 starts at level 2.
        if (PlayerManager.getInstance().getProgress(keyId) > 33) {
            tier = 1;
        }

        if (PlayerManager.getInstance().getProgress(keyId) > 56) {
            tier = 2;
        }

        if (tier == 2) {
            level = 2;
        }

        // Advanced players jump straight to tier 2, level 2.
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
        e4.k_2 calculator = host.loadSprite("rain_drops/calcRec.png");
        float targetWidth = screenWidth * 0.27f;
        calculator.L(targetWidth, calculator.r() / calculator.w() * (screenWidth * 0.35f) * 1f);
        calcBackground = new g_2(calculator);
        calcBackground.D0(calculator.w(), calculator.r());
        // Kept hidden and far offscreen. Only its O() and A() are used, as layout units.
        calcBackground.w0(screenWidth * 2, screenHeight * 2);
        calcBackground.G0(false);

        k(calcBackground);

        initEffects();
        buildNumberPad();
        buildIndicators();
        playMusic();
        setButtonsEnabled(false);

        // Setup water curve image
        e4.k_2 water = host.loadSprite("rain_drops/waterCurve.png");
        waterCurveLeft = new g_2(water);
        host.showLabel(waterCurveLeft, "rain_drops/waterCurve.png");

        // The pool starts below the screen, half a screen height plus a curve height down. The
        // curves sit on its top edge.
        dropLineY = (-screenHeight / 2f) - waterCurveLeft.A();

        pool = new g_2(getTexture("rainBlank"));
        pool.p0(b_2.q("#16389F"));
        pool.w0(0f, dropLineY);
        c0().U0(0, pool);

        waterCurveLeft.w0(0f, pool.R() + pool.A());

        waterCurveRight = new g_2(host.loadSprite("rain_drops/waterCurve.png"));
        host.showLabel(waterCurveRight, "rain_drops/waterCurve.png");
        waterCurveRight.w0(waterCurveLeft.O(), waterCurveLeft.R());

        c0().U0(0, waterCurveLeft);
        c0().U0(0, waterCurveRight);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundLoader.getInstance().loadSound(classId, "soundFX/water.mp3");
        SoundLoader.getInstance().loadSounds(classId, "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/splash.mp3", "soundFX/drip.mp3");

        loadTiledMap("rain_drops/" + host.getAssetInfo().suffix);

        getSkin().a("RainDropNumStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("fonts/ProximaNova-Semibold.otf", -2, 1.05f), ColorPalette.getBlack()));

        getSkin().a("RainDropOptStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("fonts/HelveticaNeueLTW1G-Md.otf", -2, 1.05f), ColorPalette.getBlack()));


        // Half-screen-high texture filled with ColorPalette.getBlack(), used for the pool.
        n_2 blankBuffer = new n_2(i_2.b.getWidth(), i_2.b.getHeight() / 2, n_2.c_2.RGBA8888);
        blankBuffer.z(ColorPalette.getBlack());
        blankBuffer.n(0, 0, i_2.b.getWidth(), i_2.b.getHeight() / 2);
        d4.p_2 blankTexture = new d4.p_2(blankBuffer);
        addStyle("rainBlank", blankTexture);

        rainEffect.k(i_2.e.internal("rain_drops/rainEffect"), i_2.e.internal("rain_drops"));
        ((e4.i_2) rainEffect.h().first()).R(i_2.b.getWidth() * 1.05f, i_2.b.getHeight() * 1.05f);
        // Emitter spread is scaled by computeScale so the rain matches the screen density.
        Iterator iterator = rainEffect.h().iterator();
        while (iterator.hasNext()) {
            e4.i_2 emitter = (e4.i_2) iterator.next();
            float minX = emitter.q().j();
            float maxX = emitter.u().j();
            emitter.q().o(minX * computeScale(context));
            emitter.u().o(maxX * computeScale(context));
        }


        // Four explosion effects are loaded up front and start inactive. R() draws only the active
        // ones.
        for (int i = 0; i < 4; i++) {
            e4.g_2 newEffect = new e4.g_2();
            newEffect.k(i_2.e.internal("rain_drops/explode"), i_2.e.internal("rain_drops"));
            newEffect.O(computeScale(context));

            Iterator emitters = newEffect.h().iterator();
            while (emitters.hasNext()) {
                e4.i_2 emitter = (e4.i_2) emitters.next();
                float minX = emitter.q().j();
                float maxX = emitter.u().j();
                emitter.q().o(minX * computeScale(context));
                emitter.u().o(maxX * computeScale(context));

                emitter.o().p(new float[]{computeScale(context), computeScale(context), computeScale(context), computeScale(context)});
            }

            effects.add(new ActiveEffect(false, newEffect));
        }
    }


    public void clearDrop(RainDropActor drop) {
        drop.f0();
    }

    /**
     * Skipped after endGame, because the equal sign has already faded.
     */
    public void flashEqualSign() {
        if (gameOver) return;

        equalSign.p0(b_2.F.e());
        equalSign.y().d = 0.3f;
        equalSign.k(b0_2.f(new b_2(1f, 1f, 1f, 1.0f), 0.5f));
        equalSign.k(b0_2.c(0.5f, 0.5f));
    }

    /**
     * Holds spawning for 0.5 after the burst starts.
     */
    public void flashDropAndBlock(final f_2 actor) {
        blockSpawn = true;
        final ExplodeEffect effectActor = new ExplodeEffect(host);
        host.showLabel(effectActor, "pixel.png");
        effectActor.x0(actor.Q(1), actor.S(1), 1);
        effectActor.tint = ColorPalette.getBlack();
        effectActor.mode = 0;
        effectActor.burst = false;
        effectActor.duration = 0.6f;
        k(effectActor);
        effectActor.start();

        wrapDelayed(gameScreen.timer, new v0_2.a_2() {
                    @Override
                    public void run() {
                        allowSpawn();
                    }
                },
                0.5f);
    }

    /**
     * The burst starts 0.05 after the actor is added.
     */
    public void flashDrop(final f_2 actor) {
        final ExplodeEffect effectActor = new ExplodeEffect(host);
        host.showLabel(effectActor, "pixel.png");
        effectActor.x0(actor.Q(1), actor.S(1), 1);
        effectActor.tint = ColorPalette.getBlack();
        effectActor.mode = 0;
        effectActor.burst = false;
        effectActor.duration = 0.7f;
        k(effectActor);

        wrapDelayed(gameScreen.timer, new v0_2.a_2() {
                    @Override
                    public void run() {
                        effectActor.start();
                    }
                },
                0.05f);
    }

    /**
     * The burst and allowSpawn both fire 0.05 later. spawnLeft is released almost at once.
     */
    public void flashDropAndUnlock(final f_2 actor) {
        final ExplodeEffect effectActor = new ExplodeEffect(host);
        host.showLabel(effectActor, "pixel.png");
        effectActor.x0(actor.Q(1), actor.S(1), 1);
        effectActor.tint = ColorPalette.fromRgb(2, 20, 91);
        effectActor.mode = 0;
        effectActor.burst = true;
        effectActor.duration = 0.7f;
        k(effectActor);

        wrapDelayed(gameScreen.timer, new v0_2.a_2() {
                    @Override
                    public void run() {
                        effectActor.start();
                    }
                },
                0.05f);

        wrapDelayed(gameScreen.timer, new v0_2.a_2() {
                    @Override
                    public void run() {
                        allowSpawn();
                    }
                },
                0.05f);
    }


}
