/*
 * Runs a speed-reading round loop on top of PuzzleScreen: each round flashes a passage one word at
 * a time at a pace set by the difficulty level, then asks a two-choice question about it. Control
 * moves through a chain of timer tasks and tween callbacks rather than a loop: onEnter or
 * advanceRound loads the round's text with loadRound; buildRoundUi shows the round title and
 * words-per-minute readout; closeRoundPopups hands off to buildRecs; showFirstWord and
 * showNextWord step through wordList; animateWordOut leads to showQuestion and createOptions; and
 * a tap runs through onCorrectAnswer or onWrongAnswer to onAnswerFinished. The fields are state
 * shared across those callbacks, so loadRound must run before the UI methods read the texts,
 * options, word list and delays. A right answer raises difficulty and moves on. A wrong one stores
 * the passage with WordReportManager and shows a dialog before moving on, and two wrong answers in
 * a row lower difficulty.
 */
package app.talbelor;

import android.content.Context;

import app.font.DeviceFlags;
import app.font.FontManager;
import app.host.GameHost;
import app.screens.PuzzleScreen;
import app.sheet.GameDialogFragment;
import app.ui.LocalizedLabel;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.WordReportManager;
import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.android.models.words.PassageItem;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.ProcessingRepository;
import com.alrilin.gdx.utils.SoundManager;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ProcessingScreen extends PuzzleScreen implements InputProcessor {

    /**
     * Particle effect configured in loadAssets, drawn and advanced in render and released in
     * dispose.
     */
    private ParticleEffect fallEffect = new ParticleEffect();
    /**
     * The round's passage alone, trimmed and without the ready/set/go prefix that countdownText
     * gets; loadRound sets it, and submitPassage and reportParagraph pass it on.
     */
    String passageText;

    public ProcessingScreen(Context context, PauseScreen pauseScreen, int levelId) {
        super(context, pauseScreen, levelId);
    }


    /**
     * Difficulty as computed by updateLayout, before any answer changes it.
     */
    int startDifficulty;

    //Metadata about Processing Game
    int phase;
    // Consecutive wrong answers
    int streak;
    /**
     * Level used by loadRound's table of 1 to 15 to pick wordsPerMinute and readDelay, and by
     * onCorrectAnswer's score; increaseDifficulty only raises it while below 15,
     * decreaseDifficultySaved only lowers it while above 1, and both persist it through
     * PlayerManager for levelId.
     */
    int difficulty;
    /**
     * One-based round counter: updateLayout sets it to 1, onAnswerFinished adds one after each
     * answer, loadRound reads passageData at roundNumber - 1, and buildRoundUi and reportParagraph
     * pick their texts from it.
     */
    int roundNumber;
    /**
     * One entry per round, each read by loadRound as passage, question, correct answer and wrong
     * answer at indexes 0 to 3.
     */
    ArrayList<ArrayList<String>> passageData;

    /**
     * Shown by wpmValueLabel; loadRound sets it from difficulty, but the word timing comes from
     * readDelay and not from this number.
     */
    int wordsPerMinute;

    /**
     * Round title, built and faded in by buildRoundUi and faded out by closeRoundPopups.
     */
    LocalizedLabel roundLabel;
    /**
     * Caption and number of the words-per-minute readout placed over backCircle;
     * animateRoundCompletion fades them in and closeRoundPopups fades them out.
     */
    LocalizedLabel wpmLabel;
    LocalizedLabel wpmValueLabel;

    /**
     * Circle behind the readout; its child named kTagBorder is looked up by that name in
     * playReadyAnimation and closeRoundPopups.
     */
    ImageButton backCircle;
    /**
     * continuePopup is created only in round 1 by showContinuePopup, and learnMorePopup only on
     * tablets; closeRoundPopups removes both and resets the fields to null.
     */
    ImageButton continuePopup;
    ImageButton learnMorePopup;

    /**
     * Four copies of one bar image stacked at the screen center by buildRecs, reshaped as the
     * countdown words appear and faded out in animateWordOut; showQuestion drops the references.
     */
    Image recOne, recTwo, recThree, recFour;

    /**
     * One label reused for every word of the countdown and passage; showNextWord only swaps its
     * text.
     */
    LocalizedLabel wordLabel;
    /**
     * Space-separated tokens of countdownText, so indexes 0 to 2 are ready, set and go, and the
     * passage starts at index 3.
     */
    List<String> wordList;
    /**
     * Index into wordList of the word on screen; 0 is the ready word shown by showFirstWord.
     */
    int wordIndex;

    /**
     * Height where wordLabel is centered, which buildRecs sets to the center of the bar stack.
     */
    float wordY;

    /**
     * Seconds per passage word, taken from loadRound's table less 5%; for example difficulty 5
     * gives 0.18 x 0.95 = 0.171 s.
     */
    float readDelay;
    /**
     * Lead time that scheduleShowNextWord waits; callers subtract it from their own delay so the
     * total stays the same, and loadRound sets it to 0.
     */
    float initialDelay;
    /**
     * Seconds per ready/set/go word, 0.53 after loadRound.
     */
    float baseDelay;

    // Question screen
    LocalizedLabel questionLabel;

    //Answers
    ImageButton optionOne;
    /**
     * Text of optionOne, added with addActor as its own actor centered over the button rather than
     * placed inside it.
     */
    private Label optionOneLabel;
    ImageButton optionTwo;
    private Label optionTwoLabel;

    /**
     * Question and answer texts from the round's passageData entry; loadRound clears them first,
     * so a null entry leaves them empty.
     */
    String questionText;
    String correctAnswer;
    String wrongAnswer;
    /**
     * Display order of the answers; the click and answer handlers compare these against
     * correctAnswer to find which button is right.
     */
    String firstOption;
    String secondOption;

    /**
     * The passage with the localized ready, set and go words in front; loadRound splits it into
     * wordList.
     */
    String countdownText;


    /**
     * Loads the round before any UI reads its texts. On a tablet whose stored
     * showedProcessingPopup flag is still 0, the intro dialog comes first and buildRoundUi runs
     * only when the dialog is dismissed; otherwise the round UI starts at once.
     */
    @Override
    public void onEnter() {
        loadRound();
        final int showedProcessingPopup = ProcessingRepository.getInstance().getPrefInt(context, "showedProcessingPopup");
        if (DeviceFlags.isTablet && showedProcessingPopup == 0) {
            showIntroPopup();
        } else {
            buildRoundUi();
        }
    }


    /**
     * Handles a wrong pick from either button. It marks the button that does not hold
     * correctAnswer, so if firstOption is the correct one the wrong button is optionTwo. streak
     * counts wrong picks since the last correct one, and every second miss in a row lowers
     * difficulty and resets the count: misses in rounds 1 and 2 lower it once, and a third miss
     * starts a new count. One second later onAnswerFinished(false) continues.
     */
    @Override
    public void onWrongAnswer() {
        hintCount++;
        wrongCount++;
        streak++;
        ImageButton button;
        Label label;

        if (firstOption.equals(correctAnswer)) {
            button = optionTwo;
            label = optionTwoLabel;
        } else {
            button = optionOne;
            label = optionOneLabel;
        }

        // Each round gets new buttons from createOptions, so this tint does not carry into the
        // next question.
        button.getImage().setColor(Color.valueOf("#dd3131"));
        label.setColor(ColorPalette.getBlack());

        // A shake with zero net travel: -0.8% of the width, then twice +1.6% and -1.6%, then
        // +0.8%, ending where it started after 0.2 s.
        button.addAction(Actions.sequence(
                //shift left
                Actions.moveBy(-button.getWidth() * 0.008f, 0, 0.02f),
                //shake
                Actions.repeat(2, Actions.sequence(Actions.moveBy(+button.getWidth() * 0.016f, 0, 0.04f), Actions.moveBy(-button.getWidth() * 0.016f, 0, 0.04f))),
                //back to start
                Actions.moveBy(button.getWidth() * 0.008f, 0, 0.02f)
        ));

        if (streak >= 2) {
            streak = 0;
            decreaseDifficultySaved();
        }

        SoundManager2.getInstance().playWrong(SoundManager.sessionId);

        schedule(host.timer, new Timer.Task(){
            @Override
            public void run() {
                onAnswerFinished(false);
            }
        }, 1.0f);
    }

    /**
     * Mirrors onWrongAnswer for a right pick: the button holding correctAnswer turns green and
     * pulses, streak is cleared, difficulty goes up and the score is added, then
     * onAnswerFinished(true) runs one second later.
     */
    @Override
    public void onCorrectAnswer() {
        undoCount++;
        correctCount++;
        streak = 0;
        ImageButton button;
        Label label;
        if (firstOption.equals(correctAnswer)) {
            button = optionOne;
            label = optionOneLabel;
        } else {
            button = optionTwo;
            label = optionTwoLabel;
        }

        button.getImage().setColor(Color.valueOf("#39cf16"));
        label.setColor(ColorPalette.getBlack());

        button.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.05f), Actions.scaleTo(1.04f, 1.04f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
        // Difficulty rises before the score is computed, so the score uses the new level.
        increaseDifficulty();
        SoundManager2.getInstance().playCorrect(SoundManager.sessionId);

        // Points are (difficulty x 2 + 0.5) x 320, truncated to int. For example, raising
        // difficulty from 5 to 6 gives 12.5 x 320 = 4000, and at level 15 each answer gives 30.5 x
        // 320 = 9760.
        double score = difficulty * 2.0 + 0.5;
        engine.addScore((int)(score * 1.0 * 80.0 * 4.0));
        ((GameHost)engine).setCorrectCount(((GameHost)engine).getCorrectCount() + 1);

        schedule(host.timer, new Timer.Task() {
            @Override
            public void run() {
                onAnswerFinished(true);
            }
        }, 1.0f);
    }

    /**
     * Fades out the question and both options, records the result and moves the round counter on
     * before branching. On tablets the report uses roundNumber before the increment, so it names
     * the round just answered. After 0.3 s a right answer goes straight to advanceRound, and a
     * wrong one goes through submitPassage first.
     */
    public void onAnswerFinished(final boolean correct) {

        // These 0.2 s fades finish before the 0.3 s timer below fires.
        questionLabel.addAction(Actions.fadeOut(0.2f));

        optionOne.addAction(Actions.fadeOut(0.2f));
        optionOneLabel.addAction(Actions.fadeOut(0.2f));

        optionTwo.addAction(Actions.fadeOut(0.2f));
        optionTwoLabel.addAction(Actions.fadeOut(0.2f));

        if (DeviceFlags.isTablet) {
            reportParagraph(roundNumber, correct);
        }
        roundNumber++;
        schedule(host.timer, new Timer.Task() {
            @Override
            public void run() {
                if (correct) {
                    advanceRound();
                } else {
                    submitPassage();
                }
            }}, 0.3f);
    }

    /**
     * Stores the round's passage, question and both answers with WordReportManager, then shows
     * dialog type 5. The next round starts only from the dismiss callback, so the game waits while
     * the dialog is open.
     */
    public void submitPassage() {
        PassageItem passageItem = new PassageItem();
        passageItem.setPassage(passageText);
        passageItem.setQuestion(questionText);
        passageItem.setCorrectAnswer(correctAnswer);
        passageItem.setWrongAnswer(wrongAnswer);
        WordReportManager.getInstance().setPassage(passageItem);
        GameDialogFragment fragment = GameDialogFragment.newInstanceWithType(5, new GameDialogFragment.DismissCallback() {
            @Override
            public void onDismissed() {
                // The dismiss callback reaches advanceRound through postOnMainThread instead of
                // calling it directly.
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        advanceRound();
                    }
                });
            }
        }, levelId);
        fragment.show(engine.getHostView().getActivity().getFragmentManager(), "");
    }

    /**
     * Builds the round title, the circle and the words-per-minute readout, all starting
     * transparent, and starts the tween chain that leads to playReadyAnimation. The title uses
     * round_2 to round_4 for those rounds and keeps round_1 for any other number, including rounds
     * after 4.
     */
    public void buildRoundUi() {
        String roundString = context.getString(R.string.round_1);

        if (roundNumber == 2) {
            roundString = context.getString(R.string.round_2);
        }
        if (roundNumber == 3) {
            roundString = context.getString(R.string.round_3);
        }

        if (roundNumber == 4) {
            roundString = context.getString(R.string.round_4);
        }

        // Round Label
        roundLabel = new LocalizedLabel(roundString, "processingRoundTextStyle");
        roundLabel.getActor().getStyle().fontColor = Color.valueOf("#7ee4ff");
        // From round 2 on, the title and circle sit lower: 0.75 and 0.42 of the height instead of
        // 0.81 and 0.48.
        roundLabel.setPosition(getStageWidth() * 0.5f,  screenHeight * 0.81f, 1);
        if (roundNumber >= 2) {
            roundLabel.setPosition(getStageWidth() * 0.5f,  screenHeight * 0.75f, 1);
        }

        roundLabel.getColor().a = 0;
        roundLabel.getActor().setFontScale(0.8f);
        roundLabel.refreshSize();

        //Circle ImageButton
        backCircle = new ImageButton(new TextureRegionDrawable(engine.loadSprite("processing/backCircleProcess.png")));

        engine.showLabel(backCircle, "processing/backCircleProcess.png");

        backCircle.setOrigin(1);
        backCircle.setTransform(true);
        backCircle.getImage().setColor(ColorPalette.getWhite());

        backCircle.getColor().a = 0;
        backCircle.setPosition(getStageWidth() * 0.5f, screenHeight * 0.48f, 1);

        if (roundNumber >= 2) {
            backCircle.setPosition(getStageWidth() * 0.5f, screenHeight * 0.42f, 1);
        }
        addActor(backCircle);

        addActor(roundLabel);

        Image angleBorder = new Image(engine.loadSprite("processing/processCircleDots.png"));

        engine.showLabel(angleBorder, "processing/processCircleDots.png");

        // The dotted border is a child of backCircle, centered in the circle's own coordinates and
        // inserted at index 0, so it is drawn before the circle's other children.
        angleBorder.setPosition((backCircle.getWidth() * 0.5f), backCircle.getHeight() * 0.5f, 1);
        angleBorder.setName("kTagBorder");

        backCircle.addActorAt(0, angleBorder);

        //WPM display
        String wpmString = context.getString(R.string.wpm);
        wpmLabel = new LocalizedLabel(wpmString, "processingWplTextStyle");
        wpmLabel.getActor().getStyle().fontColor = ColorPalette.getBlack();
        // Both readout labels are placed from the circle's bottom edge: its center minus half its
        // height, plus 40% or 37% of the height for the caption and 60% or 63% for the number,
        // depending on DeviceFlags.isTablet.
        wpmLabel.setPosition(getStageWidth() * 0.5f,  backCircle.getY(1) - backCircle.getHeight() * 0.5f + backCircle.getHeight() * (DeviceFlags.isTablet ? 0.40f : 0.37f), 1);
        wpmLabel.getColor().a = 0;
        wpmLabel.getActor().setFontScale(0.8f);
        addActor(wpmLabel);

        // Locale.ENGLISH keeps the number in ASCII digits, which matches the digit-only
        // digitNumbersStyle font registered in loadAssets.
        String playWPMString = String.format(Locale.ENGLISH, "%d", wordsPerMinute);
        wpmValueLabel = new LocalizedLabel(playWPMString, "digitNumbersStyle");
        wpmValueLabel.getActor().getStyle().fontColor = Color.valueOf("#ffe901");
        wpmValueLabel.getColor().a = 0;
        wpmValueLabel.setPosition(getStageWidth() * 0.5f,  backCircle.getY(1) - backCircle.getHeight() * 0.5f + backCircle.getHeight() * (DeviceFlags.isTablet ? 0.60f : 0.63f), 1);
        wpmValueLabel.refreshSize();
        addActor(wpmValueLabel);

        // The title is first raised by 40% of its height, so scaleIn2 slides it back down to its
        // layout position while scaleIn runs alongside; the callback after both starts
        // playReadyAnimation.
        roundLabel.setPosition(roundLabel.getX(1), roundLabel.getY(1) + roundLabel.getHeight() * 0.4f, 1);
        Tween scaleIn = Tween.to(roundLabel, 3, 0.3f).target(1);
        Tween scaleIn2 = Tween.to(roundLabel, 1, 0.3f).target(roundLabel.getX(), roundLabel.getY() - roundLabel.getHeight() * 0.4f).ease(TweenEquations.easeOutCubic);
        Timeline fuse = Timeline.createParallel().push(scaleIn).push(scaleIn2);
        Timeline seq = Timeline.createSequence().push(fuse).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> action) {
                playReadyAnimation();
            }
        }));
        seq.start(tweens);
    }

    /**
     * Starts the circle at 1.3x and settles it to 1.0 while it fades to 126/255 alpha and its
     * border to 80/255. After 0.2 s, while the circle is still animating, animateRoundCompletion
     * reveals the readout.
     */
    public void playReadyAnimation() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId ,"soundFX/ready3.mp3", 0.7f);

        backCircle.setOrigin(1);
        // The scale is set before the tween starts, so the circle animates from 1.3 down to 1.0.
        backCircle.setScale(1.3f);

        BaseTween scaleIn = Tween.to(backCircle, 2, 0.5f).target(1.00f, 1.00f).ease(TweenEquations.easeOutCubic);
        AlphaAction fadeIn = Actions.alpha(126.0f / 255.0f ,0.5f);
        scaleIn.start(tweens);
        backCircle.addAction(fadeIn);

        AlphaAction fadeIn2 = Actions.alpha(80.0f / 255.0f, 0.5f);
        findChildByName(backCircle, "kTagBorder").addAction(fadeIn2);

        schedule(host.timer, new Timer.Task() {
            @Override
            public void run() {
                animateRoundCompletion();
            }}, 0.2f);
    }

    /**
     * Pops the readout in from 1.1x, with the caption 0.1 s behind the number. Round 1 then waits
     * 0.8 s and shows a continue button, so the player moves on by tapping it; later rounds close
     * the round screen by themselves after 1.4 s.
     */
    public void animateRoundCompletion() {
        wpmValueLabel.setOrigin(1);
        wpmValueLabel.setScale(1.1f);

        wpmLabel.setOrigin(1);
        wpmLabel.setScale(1.1f);

        wpmValueLabel.addAction(Actions.scaleTo(1.0f, 1.0f, 0.3f));
        wpmLabel.addAction(Actions.scaleTo(1.0f, 1.0f, 0.3f));

        wpmValueLabel.addAction(Actions.fadeIn(0.3f));
        wpmLabel.addAction(Actions.sequence(Actions.delay(0.1f), Actions.fadeIn(0.3f)));

        if (roundNumber == 1) {
            schedule(host.timer, new Timer.Task() {
                public void run() {
                    showContinuePopup();
                }
            }, 0.8f);
        } else {
            schedule(host.timer, new Timer.Task() {
                @Override
                public void run() {
                    closeRoundPopups();
                }
            }, 1.4f);
        }
    }

    /**
     * Builds an orange button near the bottom with a localized continue label inside it; a tap
     * calls closeRoundPopups. On tablets a learn-more link is added below it.
     */
    public void showContinuePopup() {
        Sprite spriteBack2 = engine.loadSprite(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias2);
        spriteBack2.setColor(Color.valueOf("#F05F23"));

        Sprite spriteBack3 = engine.loadSprite(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias3);
        spriteBack3.setColor(Color.valueOf("#F05F23"));

        continuePopup = new ImageButton(new ImageButton.ImageButtonStyle());
        continuePopup.setTransform(true);
        // touchUp is overridden instead of clicked, so the close runs whenever a touch that began
        // on the button is released, even after the finger has slid off it.
        continuePopup.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                closeRoundPopups();
            }
        });

        continuePopup.getStyle().up = new TextureRegionDrawable(spriteBack2);
        continuePopup.getStyle().down = new TextureRegionDrawable(spriteBack3);

        engine.showLabel(continuePopup, AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias2);

        continuePopup.setOrigin(1);

        continuePopup.getColor().a = 0;
        continuePopup.setPosition(getStageWidth() * 0.5f, screenHeight * 0.145f, 1);
        addActor(continuePopup);

        String continueString = context.getString(R.string.continue_w);
        // The text goes through shapeText before display, as every button label in this screen
        // does.
        Label continueCircle = new Label(DeviceFlags.getInstance().shapeText(continueString), getStyle("processingTextStyle"));
        continueCircle.setPosition(continuePopup.getWidth() / 2, continuePopup.getHeight() * 0.52f, 1);
        continueCircle.setFontScale(0.6f);
        continueCircle.setAlignment(1);
        continueCircle.layout();

        continuePopup.add(continueCircle);

        continuePopup.addAction(Actions.fadeIn(0.4f));


        if (DeviceFlags.isTablet) {
            showLearnMorePopup();
        }
    }

    // Nudges the second and third recs in opposite directions
    void jitterRecs() {

        // One random draw moves recTwo and recThree in opposite directions by 24% of recOne's
        // height. When i is 0, d becomes 1, so recTwo goes up and recThree goes down; when i is 1
        // the directions swap. The moves stay centered horizontally and last 60 seconds, so the
        // bars drift slowly beneath the passage words.
        int d = 0;
        int i = RandomUtil.nextInt(2);
        if (i == 0) {
            d = 1;
        }

        if (i == 0) {
            recTwo.addAction(Actions.moveToAligned((screenWidth * 0.5f), recTwo.getY(1) + (recOne.getHeight() * 0.24f), 1, 60));
        } else if (i == 1){
            recTwo.addAction(Actions.moveToAligned((screenWidth * 0.5f), recTwo.getY(1) - (recOne.getHeight() * 0.24f), 1, 60));
        }

        if (d == 0) {
            recThree.addAction(Actions.moveToAligned((screenWidth * 0.5f), recThree.getY(1) + (recOne.getHeight() * 0.24f), 1, 60));

        } else if (d == 1){
            recThree.addAction(Actions.moveToAligned((screenWidth * 0.5f), recThree.getY(1) - (recOne.getHeight() * 0.24f), 1, 60));
        }
    }

    /**
     * Shows the lower-cased localized ready word as wordIndex 0 and schedules the rest of the
     * countdown; from there showNextWord drives each later word.
     */
    public void showFirstWord() {
        wordLabel = new LocalizedLabel(context.getString(R.string.ready).toLowerCase(), "processingWordTextStyle");
        wordLabel.setColor(Color.valueOf("#4aecff"));
        wordLabel.setPosition(getStageWidth() * 0.5f, wordY, 1);
        wordLabel.getColor().a = 0;
        wordLabel.getActor().setAlignment(1);
        wordLabel.refreshSize();
        wordLabel.setScale(1.2f);
        addActor(wordLabel);

        wordLabel.addAction(Actions.fadeIn(0.3f));
        wordLabel.addAction(Actions.scaleTo(1.0f, 1.0f, 0.3f));

        wordIndex = 0;
        // With initialDelay at 0 the first step lands baseDelay + 0.3 s later, 0.83 s with
        // loadRound's values. The sound task at 0.3 s runs while wordIndex is still 0, so
        // playWordSound plays nothing then.
        schedule(host.timer, new Timer.Task() {
            @Override
            public void run() {
                scheduleShowNextWord();
            }
        }, baseDelay + 0.30f - initialDelay);

        //SOUND
        schedule(host.timer, new Timer.Task() {
            @Override
            public void run() {
                playWordSound();
            }
        }, 0.3f);
    }
    /**
     * Plays the tick for set and go only (wordIndex 1 and 2), both with the same sound; index 0
     * and the passage words stay silent.
     */
    public void playWordSound() {
        if (wordIndex == 0) {
            return;
        }

        if (wordIndex == 1) {
            SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/ready1.mp3", 0.75f);
        } else if (wordIndex == 2) {
            SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/ready1.mp3", 0.75f);
        }
    }
    /**
     * Advances one word and schedules the step after it. At set, recThree and recFour are tweened
     * toward (current scaleX, 0.66); at go, recFour goes on to 0.48; at the first passage word the
     * font drops to 0.8 and the bars start to drift. Countdown words wait baseDelay, passage words
     * wait readDelay, and the last word waits readDelay and then hands off to animateWordOut.
     */
    void showNextWord() {
        wordIndex++;
        wordLabel.setText(wordList.get(wordIndex));
        if (wordIndex == 1) {
            BaseTween scaleOut = Tween.to(recThree, 2, 0.2f).target(recThree.getScaleX(), 0.66f).ease(TweenEquations.easeOutCubic);
            BaseTween scaleOut2 = Tween.to(recFour, 2, 0.2f).target(recFour.getScaleX(), 0.66f).ease(TweenEquations.easeOutCubic);
            scaleOut.start(tweens);
            scaleOut2.start(tweens);
        } else if (wordIndex == 2) {
            BaseTween scaleOut = Tween.to(recFour, 2, 0.2f).target(recFour.getScaleX(), 0.48f).ease(TweenEquations.easeOutCubic);
            scaleOut.start(tweens);
        }
        if (wordIndex == 3) {
            wordLabel.getActor().setFontScale(0.80f);
            jitterRecs();
        }
        // Trace for a 6-token list: indexes 1 and 2 tick and wait baseDelay, indexes 3 and 4 wait
        // readDelay, and index 5, the last, waits readDelay before animateWordOut.
        if (wordIndex <= 2) {
            playWordSound();
            SequenceAction scale = Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f));
            wordLabel.addAction(scale);

            schedule(host.timer, new Timer.Task() {
                @Override
                public void run() {
                    scheduleShowNextWord();
                }
            }, baseDelay - initialDelay);

        } else if (wordIndex < wordList.size() - 1) {
            // Passage words switch to the pale text color; every passage word but the last passes
            // through here.
            wordLabel.setColor(ColorPalette.fromRgb(221f, 247f, 255f));
            schedule(host.timer, new Timer.Task() {
                @Override
                public void run() {
                    scheduleShowNextWord();
                }
            }, readDelay - initialDelay);

        } else if (wordIndex >= wordList.size() - 1) {
            schedule(host.timer, new Timer.Task() {
                @Override
                public void run() {
                    animateWordOut();
                }
            }, readDelay);
        }
    }

    /**
     * Waits initialDelay before the next word; every caller subtracts initialDelay from its own
     * delay, so the spacing between words does not depend on it.
     */
    private void scheduleShowNextWord() {
        schedule(host.timer, new Timer.Task() {
            @Override
            public void run() {
                showNextWord();
            }
        }, initialDelay);
    }

    /**
     * Stops the tweens on the word label and bars and drops the references, then builds the
     * question centered and wrapped to 65% of the screen width. The answers are built 0.5 s later,
     * once the question's fade-in has finished.
     */
    public void showQuestion() {

        //Clear prev labels
        if (wordLabel != null) {
            clearActorTweens(wordLabel);
            wordLabel = null;
        }
        if (recOne != null) {
            clearActorTweens(recOne);
            recOne = null;
        }
        if (recTwo != null) {
            clearActorTweens(recTwo);
            recTwo = null;
        }
        if (recThree != null) {
            clearActorTweens(recThree);
            recThree = null;
        }
        if (recFour != null) {
            clearActorTweens(recFour);
            recFour = null;
        }

        questionLabel = new LocalizedLabel(questionText,"processingQuestionTextStyle", true);
        questionLabel.getActor().setAlignment(1);
        questionLabel.getActor().setWidth(screenWidth * 0.65f);
        questionLabel.setMaxWidth(screenWidth * 0.65f);
        questionLabel.getActor().layout();
        questionLabel.refreshSize();
        questionLabel.getColor().a = 0;
        questionLabel.setPosition(getStageWidth() * 0.5f, screenHeight * 0.65f, 1);

        addActor(questionLabel);

        questionLabel.addAction(Actions.fadeIn(0.5f));
        schedule(host.timer, new Timer.Task() {
            @Override
            public void run() {
                createOptions();
            }
        }, 0.5f);
    }

    /**
     * Blows the last word up to 1.5x and, after a further 0.15 s tween, shrinks it to 0.5x as it
     * fades. Meanwhile the four bars collapse and fade one after another, 0.05 s apart. The last
     * bar finishes at 0.4 s and the question starts at 0.55 s.
     */
    void animateWordOut() {
        Tween scaleUp = Tween.to(wordLabel, 2, 0.25f).target(1.50f, 1.50f).ease(TweenEquations.easeOutCubic);
        Tween scaleDown = Tween.to(wordLabel, 2, 0.15f).target(0.50f, 0.50f);
        Tween fadeOut = Tween.to(wordLabel, 3, 0.15f).target(0);
        Timeline scaleDownFade = Timeline.createParallel().push(scaleDown).push(fadeOut);
        Timeline fuse = Timeline.createSequence().push(scaleUp).push(Tween.to(wordLabel, -1, 0.15f)).push(scaleDownFade);
        fuse.start(tweens);

        // Each bar keeps its width and shrinks to 0.2 of its height while fading, so the stack
        // closes from top entry to bottom entry in order.
        recOne.addAction(Actions.sequence(Actions.delay(0.1f), Actions.parallel(Actions.scaleTo(recOne.getScaleX(), 0.2f, 0.15f), Actions.alpha(0.0f, 0.15f))));
        recTwo.addAction(Actions.sequence(Actions.delay(0.15f), Actions.parallel(Actions.scaleTo(recTwo.getScaleX(), 0.2f, 0.15f), Actions.alpha(0.0f, 0.15f))));
        recThree.addAction(Actions.sequence(Actions.delay(0.2f), Actions.parallel(Actions.scaleTo(recThree.getScaleX(), 0.2f, 0.15f), Actions.alpha(0.0f, 0.15f))));
        recFour.addAction(Actions.sequence(Actions.delay(0.25f), Actions.parallel(Actions.scaleTo(recFour.getScaleX(), 0.2f, 0.15f), Actions.alpha(0.0f, 0.15f))));

        //******** DELAY WAIT ********** //

        schedule(host.timer, new Timer.Task() {
            @Override
            public void run() {
                showQuestion();
            }
        }, 0.55f);
    }

    /**
     * Builds the two answer buttons, the second centered 1.5 button heights below the first, each
     * with its own label in firstOption or secondOption order. Labels start at 0.6 font scale and
     * shrink while they are too wide for their button.
     */
    public void createOptions() {
        Sprite spriteBack2 = engine.loadSprite(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias2);
        Sprite spriteBack3 = engine.loadSprite(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias3);

        optionOne = new ImageButton(new ImageButton.ImageButtonStyle());
        optionOne.setTransform(true);

        optionOne.getStyle().imageUp = new TextureRegionDrawable(spriteBack2);
        optionOne.getStyle().imageDown = new TextureRegionDrawable(spriteBack3);
        optionOne.getImage().setColor(Color.valueOf("#cafbff"));

        optionOne.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onOptionOneClicked();
            }
        });

        engine.showLabel(optionOne, AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias2);

        optionOne.setOrigin(1);

        optionOne.getColor().a = 0;
        optionOne.setPosition(getStageWidth() * 0.5f, screenHeight * 0.43f, 1);
        addActor(optionOne);

        //Option One Label
        optionOneLabel = new Label(DeviceFlags.getInstance().shapeText(firstOption), getStyle("processingTextStyle"));
        optionOneLabel.setPosition(optionOne.getX(1), optionOne.getY(1), 1);
        optionOneLabel.layout();
        optionOneLabel.getColor().a = 0;
        optionOneLabel.setColor(Color.valueOf("#055b71"));
        optionOneLabel.setAlignment(1);

        optionOneLabel.layout();
        optionOneLabel.pack();
        // The label ignores touches, so a tap on the text reaches the button beneath it.
        optionOneLabel.setTouchable(Touchable.disabled);

        optionOneLabel.setFontScale(0.6f);
        //Downsize font if overflow
        float optionOneScale = 0.6f;
        // Shrinks the text by 10% while it is at least the button's width: 0.6 to 0.54, 0.486,
        // 0.437 and 0.394. After the fourth step the loop stops whatever the width.
        for (int i = 0; optionOneLabel.getPrefWidth() >= optionOne.getWidth(); i++) {
            optionOneScale *= 0.9f;
            optionOneLabel.setFontScale(optionOneScale);

            if (i >= 3) {break;}
        }
        addActor(optionOneLabel);

        optionOneLabel.addAction(Actions.fadeIn(0.4f));

        optionOne.addAction(Actions.fadeIn(0.4f));

        ////**********OPTION TWO************* ////

        Sprite spriteBack22 = engine.loadSprite(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias2);
        Sprite spriteBack32 = engine.loadSprite(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias3);

        optionTwo = new ImageButton(new ImageButton.ImageButtonStyle());
        optionTwo.setTransform(true);
        optionTwo.getStyle().imageUp = new TextureRegionDrawable(spriteBack22);
        optionTwo.getStyle().imageDown = new TextureRegionDrawable(spriteBack32);
        optionTwo.getImage().setColor(Color.valueOf("#cafbff"));

        optionTwo.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                onOptionTwoClicked();
            }
        });

        engine.showLabel(optionTwo, AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias2);

        optionTwo.setOrigin(1);

        optionTwo.getColor().a = 0;
        optionTwo.setPosition(getStageWidth() * 0.5f, optionOne.getY(1) - (optionOne.getHeight() * 1.5f), 1);
        addActor(optionTwo);

        //Option Two Label
        optionTwoLabel = new Label(DeviceFlags.getInstance().shapeText(secondOption), getStyle("processingTextStyle"));
        optionTwoLabel.setPosition(optionTwo.getX(1), optionTwo.getY(1), 1);
        optionTwoLabel.layout();
        optionTwoLabel.getColor().a = 0;
        optionTwoLabel.setColor(Color.valueOf("#055b71"));
        optionTwoLabel.setAlignment(1);

        optionTwoLabel.layout();
        optionTwoLabel.pack();
        optionTwoLabel.setTouchable(Touchable.disabled);

        optionTwoLabel.setFontScale(0.6f);
        //Downsize font if overflow
        float optionTwoScale = 0.6f;
        for (int i = 0; optionTwoLabel.getPrefWidth() >= optionTwo.getWidth(); i++) {
            optionTwoScale *= 0.9f;
            optionTwoLabel.setFontScale(optionTwoScale);

            if (i >= 3) {break;}
        }

        addActor(optionTwoLabel);
        optionTwoLabel.addAction(Actions.fadeIn(0.4f));

        optionTwo.addAction(Actions.fadeIn(0.4f));
    }

    /**
     * Disables both buttons first so a second tap cannot answer again, then judges the first
     * option against correctAnswer.
     */
    public void onOptionOneClicked() {
        optionOne.setChecked(false);
        optionOne.setTouchable(Touchable.disabled);

        optionTwo.setChecked(false);
        optionTwo.setTouchable(Touchable.disabled);

        //QUERY CORRECT ANSWER AND ANIMATE
        if (firstOption.equals(correctAnswer)) {
            onCorrectAnswer();
        } else {
            onWrongAnswer();
        }
    }

    /**
     * Same as onOptionOneClicked, but judges the second option.
     */
    public void onOptionTwoClicked() {
        optionOne.setChecked(false);
        optionOne.setTouchable(Touchable.disabled);

        optionTwo.setChecked(false);
        optionTwo.setTouchable(Touchable.disabled);

        //QUERY CORRECT ANSWER AND ANIMATE
        if (secondOption.equals(correctAnswer)) {
            onCorrectAnswer();
        } else {
            onWrongAnswer();
        }
    }

    /**
     * Tablet-only link below the continue button. Its button images are tinted fully transparent,
     * so only the text shows. The tap listener sits on the label itself: it opens dialog type 7,
     * the same type as the intro, and logs an analytics event.
     */
    public void showLearnMorePopup() {
        Sprite tex1 = engine.loadSprite(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias2);
        tex1.setColor(Color.valueOf("#00000000"));
        Sprite tex2 = engine.loadSprite(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias3);
        tex2.setColor(Color.valueOf("#00000000"));
        learnMorePopup = new ImageButton(new ImageButton.ImageButtonStyle());
        learnMorePopup.setTransform(true);
        learnMorePopup.getStyle().up = new TextureRegionDrawable(tex1);
        learnMorePopup.getStyle().down = new TextureRegionDrawable(tex2);

        engine.showLabel(learnMorePopup, AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias2);

        learnMorePopup.setOrigin(1);

        learnMorePopup.getColor().a = 0;
        learnMorePopup.setPosition(((getStageWidth() * 0.5f)), (screenHeight * 0.06f), 1);
        addActor(learnMorePopup);

        String learnMoreString = context.getString(R.string.learn_more);
        Label learnMoreLabel = new Label(DeviceFlags.getInstance().shapeText(learnMoreString), getStyle("processingLearnMoreTextStyle"));
        learnMoreLabel.setPosition(learnMorePopup.getWidth() / 2, learnMorePopup.getHeight() * 0.52f, 1);
        learnMoreLabel.setAlignment(1);
        learnMoreLabel.layout();

        learnMoreLabel.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                SoundManager2.getInstance().playClick(SoundManager.sessionId);
                GameDialogFragment fragment = GameDialogFragment.newInstanceWithType(7, null, levelId);
                fragment.show(engine.getHostView().getActivity().getFragmentManager(), "");

                AnalyticsTracker.getInstance().logMappedEvent("ShowProcessingLearnMore");
            }
        });
        learnMorePopup.add(learnMoreLabel);
        learnMorePopup.addAction(Actions.fadeIn(0.4f));
    }

    /**
     * Leaves the round screen: removes any popups, fades and shrinks the circle, readout and title
     * over 0.3 s, then builds the reading bars. The null checks matter because later rounds reach
     * this method from a timer, with no popups created.
     */
    public void closeRoundPopups() {
        if (continuePopup != null) {
            continuePopup.clearActions();
            // Tweens are killed before removal, so the tween manager stops driving the actor being
            // removed.
            tweens.killTarget(continuePopup);
            continuePopup.remove();
            continuePopup = null;
        }

        if (learnMorePopup != null) {
            learnMorePopup.clearActions();
            tweens.killTarget(learnMorePopup);
            learnMorePopup.remove();
            learnMorePopup = null;
        }

        Tween scaleOut = Tween.to(backCircle, 2, 0.3f).target(0.90f, 0.90f).ease(TweenEquations.easeOutCubic);
        scaleOut.start(tweens);
        backCircle.addAction(Actions.alpha(0.0f, 0.3f));
        findChildByName(backCircle, "kTagBorder").addAction(Actions.fadeOut(0.3f));

        wpmValueLabel.addAction(Actions.scaleTo(0.95f, 0.95f, 0.3f));
        wpmLabel.addAction(Actions.scaleTo(0.95f, 0.95f, 0.3f));

        wpmValueLabel.addAction(Actions.fadeOut(0.3f));
        wpmLabel.addAction(Actions.fadeOut(0.3f));
        roundLabel.addAction(Actions.fadeOut(0.3f));

        schedule(host.timer, new Timer.Task() {
            @Override
            public void run() {
                buildRecs();
            }
        }, 0.3f);
    }

    /**
     * Adds a ContentReportItem for the round, titled for rounds 2 to 5; round 1 and any other
     * number keep First Paragraph. The passage goes into the definition field and the result into
     * the correct-answer flag.
     */
    public void reportParagraph(int paragraphNumber, final boolean correctAnswer) {

        String paragraphTitle = "First Paragraph";

        if (paragraphNumber == 5) {
            paragraphTitle = "Fifth Paragraph";
        } else if (paragraphNumber == 4) {
            paragraphTitle = "Fourth Paragraph";
        } else if (paragraphNumber == 3) {
            paragraphTitle = "Third Paragraph";
        } else if (paragraphNumber == 2) {
            paragraphTitle = "Second Paragraph";
        }

        ContentReportItem report = new ContentReportItem();
        report.setWord(paragraphTitle);
        report.setWordDefinition(passageText);
        report.setCorrectAnswer(correctAnswer);
        WordReportManager.getInstance().addReportItem(report);
    }

    /**
     * Ends the game once the engine's current round equals its round count; otherwise advances the
     * engine's round and rebuilds through loadRound and buildRoundUi. onAnswerFinished has already
     * raised roundNumber, so loadRound reads the next passageData entry.
     */
    public void advanceRound() {
        if (engine.getCurrentRound() == engine.getRoundCount()) {
            engine.finishGame();
            return;
        } else {
            engine.nextRound();
            loadRound();
            buildRoundUi();
        }
    }

    /**
     * Resets the per-round state and fills it from passageData for the current roundNumber. The
     * strings are cleared and wordList emptied first, so a null entry leaves the round with empty
     * texts and no words.
     */
    public void loadRound() {

        countdownText = "";
        questionText = "";
        correctAnswer = "";
        wrongAnswer = "";

        wordIndex = 0;
        wordList = new ArrayList<>();
        initialDelay = 0.0f;
        baseDelay = 0.53f;

        //Assign difficulty
        if (difficulty == 1) {
            // A difficulty outside 1 to 15 matches no branch, so wordsPerMinute and readDelay keep
            // their previous values and the 5% cut below is applied to readDelay again.
            wordsPerMinute = 130;
            readDelay = 0.23f;
        } else if (difficulty == 2) {
            wordsPerMinute = 160;
            readDelay = 0.220f;
        } else if (difficulty == 3) {
            wordsPerMinute = 190;
            readDelay = 0.20f;
        } else if (difficulty == 4) {
            wordsPerMinute = 220 ;
            readDelay = 0.19f;
        } else if (difficulty == 5) {
            wordsPerMinute = 250 ;
            readDelay = 0.18f;
        } else if (difficulty == 6) {
            wordsPerMinute = 280 ;
            readDelay = 0.175f;
        } else if (difficulty == 7) {
            wordsPerMinute = 310 ;
            readDelay = 0.17f;
        }  else if (difficulty == 8) {
            wordsPerMinute = 320 ;
            readDelay = 0.160f;
        }  else if (difficulty == 9) {
            wordsPerMinute = 330 ;
            readDelay = 0.15f;
        }  else if (difficulty == 10) {
            wordsPerMinute = 350 ;
            readDelay = 0.145f;
        }  else if (difficulty == 11) {
            wordsPerMinute = 370 ;
            readDelay = 0.14f;
        }  else if (difficulty == 12) {
            wordsPerMinute = 400 ;
            readDelay = 0.135f;
        }  else if (difficulty == 13) {
            wordsPerMinute = 430 ;
            readDelay = 0.13f;
        }  else if (difficulty == 14) {
            wordsPerMinute = 460 ;
            readDelay = 0.125f;
        }  else if (difficulty == 15) {
            wordsPerMinute = 500 ;
            readDelay = 0.12f;
        }

        //Increase every wpm by 5%
        readDelay *= 0.95f;

        //Load up the round's passage
        ArrayList<String> paragraphs = passageData.get(roundNumber - 1);

        // Entry layout: passage, question, correct answer, wrong answer, each trimmed.
        if (paragraphs != null) {
            countdownText = paragraphs.get(0).trim();
            questionText = paragraphs.get(1).trim();
            correctAnswer = paragraphs.get(2).trim();
            wrongAnswer = paragraphs.get(3).trim();


            passageText = countdownText;

            String ready = context.getString(R.string.ready);
            String set = context.getString(R.string.set);
            String go = context.getString(R.string.go);

            // set and go are lower-cased but ready is not; showFirstWord shows its own lower-cased
            // ready, and showNextWord starts at index 1, so token 0 is never displayed.
            set = set.toLowerCase();
            go = go.toLowerCase();

            countdownText = String.format(Locale.ENGLISH, "%s %s %s %s", ready, set, go, (countdownText));

            // When the right answer is the localized correct or wrong word, the options are always
            // correct then wrong; otherwise their order is random.
            if (correctAnswer.equals(context.getString(R.string.correct)) || correctAnswer.equals(context.getString(R.string.wrong))) {
                firstOption = context.getString(R.string.correct);
                secondOption = context.getString(R.string.wrong);
            } else {
                firstOption = correctAnswer;
                secondOption = wrongAnswer;

                //Order choices in random order
                int r = RandomUtil.nextInt(2);

                // A draw of 0 puts the wrong answer first.
                if (r == 0) {
                    firstOption = wrongAnswer;
                    secondOption = correctAnswer;
                }
            }
            // Splitting on single spaces gives each token its own display slot, including any
            // empty token from doubled spaces.
            wordList = Arrays.asList(countdownText.split(" "));
        }
    }

    /**
     * Hides the tutorial title and box through the two TutorialPanel helpers.
     */
    @Override
    public void slideTutorialOut() {
        topPanel.setActive(false);
        bottomPanel.setActive(false);
    }

    /**
     * Lowers difficulty by one unless it is already 1 or below, and saves the value for levelId
     * even when it is unchanged.
     */
    void decreaseDifficultySaved() {
        if (difficulty > 1) {
            difficulty--;
        }
        PlayerManager.getInstance().setDifficulty(difficulty, levelId);
    }

    /**
     * Raises difficulty by one unless it is already 15 or above, and always saves it for levelId.
     */
    void increaseDifficulty() {
        if (difficulty < 15) {
            difficulty++;
        }

        PlayerManager.getInstance().setDifficulty(difficulty, levelId);
    }

    /**
     * Stacks four copies of the bar image at the screen center, widened to 1.2x (1.4x when the
     * not_tablet resource is false). Each animates from 1.2x height: recOne to full height and the
     * others to 0.84, with recFour at alpha 100/170 and the rest at 20/170. showFirstWord starts
     * 0.1 s later, before these 0.3 s animations finish.
     */
    void buildRecs() {
        wordY = screenHeight * 0.5f;

        recOne = new Image(engine.loadSprite("processing/processRec.png"));
        engine.showLabel(recOne, "processing/processRec.png");
        recOne.setOrigin(1);
        recOne.setScaleX(1.2f);

        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
            recOne.setScaleX(1.4f);
        }

        recOne.getColor().a = 0;
        recOne.setPosition(screenWidth * 0.5f, screenHeight * 0.5f, 1);
        addActor(recOne);

        recTwo = new Image(engine.loadSprite("processing/processRec.png"));
        engine.showLabel(recTwo, "processing/processRec.png");

        recTwo.setOrigin(1);
        recTwo.setScaleX(1.2f);

        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
            recTwo.setScaleX(1.4f);
        }

        recTwo.getColor().a = 0;
        // The other bars copy recOne's center height, so all four overlap.
        recTwo.setPosition(screenWidth * 0.5f, recOne.getY(1), 1);
        addActor(recTwo);

        recThree = new Image(engine.loadSprite("processing/processRec.png"));

        engine.showLabel(recThree, "processing/processRec.png");

        recThree.setOrigin(1);
        recThree.setScaleX(1.2f);

        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
            recThree.setScaleX(1.4f);
        }

        recThree.getColor().a = 0;
        recThree.setPosition(screenWidth * 0.5f, recOne.getY(1), 1);
        addActor(recThree);

        recFour = new Image(engine.loadSprite("processing/processRec.png"));

        engine.showLabel(recFour, "processing/processRec.png");

        recFour.setOrigin(1);
        recFour.setScaleX(1.2f);

        if (!context.getResources().getBoolean(R.bool.not_tablet)) {
            recFour.setScaleX(1.4f);
        }

        recFour.getColor().a = 0;
        recFour.setPosition(screenWidth * 0.5f, recOne.getY(1), 1);
        addActor(recFour);


        recOne.setScaleY(1.2f);
        recTwo.setScaleY(1.2f);
        recThree.setScaleY(1.2f);
        recFour.setScaleY(1.2f);

        recOne.addAction(Actions.scaleTo(recOne.getScaleX(), 1.0f, 0.3f));
        recOne.addAction(Actions.alpha(20.0f / 170.0f, 0.3f));
        recTwo.addAction(Actions.scaleTo(recTwo.getScaleX(), 0.84f, 0.3f));
        recTwo.addAction(Actions.alpha(20.0f / 170.0f, 0.3f));
        recThree.addAction(Actions.scaleTo(recThree.getScaleX(), 0.84f, 0.3f));
        recThree.addAction(Actions.alpha(20.0f / 170.0f, 0.3f));
        recFour.addAction(Actions.scaleTo(recFour.getScaleX(), 0.84f, 0.3f));
        recFour.addAction(Actions.alpha(100.0f / 170.0f, 0.3f));

        schedule(host.timer, new Timer.Task() {
            @Override
            public void run() {
                showFirstWord();
            }
        }, 0.1f);
    }

    /**
     * Shows dialog type 7 and resumes with buildRoundUi when it is dismissed. The flag is saved as
     * soon as the dialog is shown, so onEnter skips the intro on later visits whether or not this
     * dialog is dismissed.
     */
    public void showIntroPopup() {
        GameDialogFragment fragment =  GameDialogFragment.newInstanceWithType(7, new GameDialogFragment.DismissCallback() {
            @Override
            public void onDismissed() {
                postOnMainThread(() -> buildRoundUi());
            }
        }, levelId);
        fragment.show(engine.getHostView().getActivity().getFragmentManager(), "");

        ProcessingRepository.getInstance().setPrefInt(context, "showedProcessingPopup", 1);
        AnalyticsTracker.getInstance().logMappedEvent("ShowProcessingIntro");
    }

    /**
     * Sets up a new game: round 1, a starting difficulty from rank, and the passage set. Rank 6 or
     * more gives rank - 1, lower ranks give rank - 2, and any result of 1 or less becomes 3; for
     * example rank 8 gives 7, rank 4 gives 2 and rank 3 gives 3.
     */
    @Override
    public void updateLayout() {
        super.updateLayout();

        hasHint = true;
        phase = 1;
        roundNumber = 1;

        if (rank >= 6) {
            difficulty = rank - 1;
        } else {
            difficulty = rank - 2;
        }

        if (difficulty <= 1) {
            difficulty = 3;
        }

        if (SoundManager2.getInstance().isAudioOn(levelId)) {
            if (difficulty <= 1) {
                difficulty = 3;
            }
        }

        startDifficulty = difficulty;
        // loadRound indexes this by roundNumber - 1, so it needs an entry for each round the
        // engine plays.
        passageData = ProcessingRepository.getInstance().nextProcessingSet(context);
    }

    /**
     * Loads the sounds, the falling-particle effect, the images, and the named label styles that
     * the UI methods look up by name.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().loadSounds(classId,"soundFX/whosh.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/pop0.mp3", "soundFX/ready1.mp3", "soundFX/ready3.mp3", "soundFX/multiplier4.mp3");

        // The effect spawns over a band 1.8 screen heights tall and up to the full width, with a
        // minimum velocity of 2.8 screen heights and its position at the origin.
        fallEffect.load(Gdx.files.internal("processing/fallTex"), Gdx.files.internal("processing"));
        fallEffect.getEmitters().first().getSpawnHeight().setHigh(screenHeight * 1.8f);
        fallEffect.getEmitters().first().getSpawnHeight().setLow(screenHeight * 1.8f);
        fallEffect.getEmitters().first().getSpawnWidth().setHigh(screenWidth);
        fallEffect.getEmitters().first().getSpawnWidth().setHigh(screenWidth);
        fallEffect.getEmitters().first().getVelocity().setLow(screenHeight * 2.8f);
        fallEffect.getEmitters().first().setPosition(0, 0);
        // Every emitter, not just the first, has its X and Y scale highs multiplied by getScale
        // and by 2, or by 3 when not_tablet is false.
        for (ParticleEmitter emitter : fallEffect.getEmitters()) {
            float width1 = emitter.getXScale().getHighMax();
            float width2 = emitter.getYScale().getHighMax();
            emitter.getXScale().setHigh(width1 * getScale() * (context.getResources().getBoolean(R.bool.not_tablet) ? 2 : 3));
            emitter.getYScale().setHigh(width2 * getScale() * (context.getResources().getBoolean(R.bool.not_tablet) ? 2 : 3));
        }

        loadAsset("processing/backCircleProcess.png");

        //Load pop up assets
        loadAsset(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias2);
        loadAsset(AssetCache.AssetPaths.pausePopupWhiteWideBtnAlias3);
        loadAsset("processing/processCircleDots.png");
        loadAsset("processing/processRec.png");

        //STYLES
        getSkin().add("processingWordTextStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale(DeviceFlags.isTablet ? "fonts/ProximaNova-Bold.otf" : "gameLabelSuperBoldStyle", -3, DeviceFlags.isTablet ? 1.2f : 1.0f), ColorPalette.getBlack()));
        getSkin().add("processingWplTextStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("gameLabelBoldStyle", -3, DeviceFlags.isTablet ? 0.8f : 0.9f), ColorPalette.getBlack()));
        getSkin().add("processingTextStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("gameLabelBoldStyle", -3, 0.95f), ColorPalette.getBlack()));
        getSkin().add("processingLearnMoreTextStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("gameLabelExtraBoldStyle", -1, 0.9f), ColorPalette.getBlack()));
        getSkin().add("processingQuestionTextStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("gameLabelBoldStyle", -2, 1.1f), ColorPalette.getBlack()));
        getSkin().add("processingRoundTextStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithScale("romanStyle", -3, 1.2f), ColorPalette.getBlack()));
        // This font is built only from the listed digit characters, enough for the
        // words-per-minute number.
        getSkin().add("digitNumbersStyle", FontManager.getInstance().createStyleWithColor(FontManager.getInstance().getFontWithFile("fonts/ProximaNova-Bold.otf", -4, 2.0f, "01234567890"), ColorPalette.getBlack()));

        ProcessingRepository.getInstance().loadAll(context);
    }

    /**
     * Draws the particles in their own batch pass before super.render, so whatever that draws
     * lands on top. The particles advance only while the host is not paused, so a pause freezes
     * them in place while they are still drawn.
     */
    @Override
    public void render() {
        if (fallEffect != null) {
            getBatch().begin();
            fallEffect.draw(getBatch());
            getBatch().end();
        }

        super.render();

        if (host.isPaused()) return;

        fallEffect.update(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void dispose() {
        super.dispose();
        // The particle effect is released after the parent's resources.
        fallEffect.dispose();
    }

    // The onboarding overlay's title (top) and box (bottom) as slideTutorialOut
    // switches them off; either may be missing.
    final TutorialPanel topPanel = new TutorialPanel(true), bottomPanel = new TutorialPanel(false);

    /**
     * Wraps one half of the tutorial overlay: a true title selects getTutorialTitle and false
     * selects getTutorialBox. setActive toggles that piece's visibility and does nothing when the
     * piece is null.
     */
    class TutorialPanel {
        final boolean title;

        TutorialPanel(boolean title) {
            this.title = title;
        }

        void setActive(boolean active) {
            com.badlogic.gdx.scenes.scene2d.Actor piece = title ? getTutorialTitle() : getTutorialBox();
            if (piece != null) {
                piece.setVisible(active);
            }
        }
    }

    // The game starts with the first round's intro (nothing else calls onEnter)
    @Override
    public void startGame() {
        // Starts the first round once the parent's setup has run.
        super.startGame();
        onEnter();
    }
}
