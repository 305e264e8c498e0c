/*
 * Runs a yes/no colour puzzle. An upper card shows a label under the "meaning" caption, and a
 * lower card shows a label under the "word colour" caption, tinted by a colour id. The player
 * judges whether the upper label's colour matches the lower label's tint. updateLayout creates the
 * faint slot cards and sets the mode flags; startGame then builds the stage, sliding both cards in
 * before animateIntro reveals the first labels and opens answering. Each yes or no goes to
 * onCorrectAnswer or onWrongAnswer, which update chain, multiplier and counters and usually call
 * nextRound; nextRound picks colours through chooseNextRound and swaps the old label pair for a
 * new one by animation. The awaitingInput flag is the shared gate that ignores answers during
 * transitions and dialogs.
 */
package app.talbelor;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import app.dialog2.AlertDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.host.GameHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.StyleNames;
import com.alrilin.gdx.utils.TextRenderer;

import game.level.LevelScreen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.Locale;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

public class ColorMatchScreen extends PuzzleScreen {
    /** The pause control of the running session, whose timer carries the delayed steps. */
    PauseScreen session = pauseScreen;
    /**
     * Upper moving card; it slides into topCard's slot and holds leftLabel at its centre.
     */
    Image leftCard;
    /**
     * Lower moving card; it slides into bottomCard's slot and holds rightLabel at its centre.
     */
    Image rightCard;
    /**
     * Faint slot card made in updateLayout; buildStage reads its position as the target for
     * leftCard, so it must exist first.
     */
    Image topCard;
    Image bottomCard;
    Image downNote;
    Image upNote;
    Image downLabelActor;
    Image upLabelActor;
    /**
     * Long explanation text, created only in explain mode with English on.
     */
    LevelScreen meaningPanel;
    Image questionLabel;
    /**
     * The label pair currently on screen, which the next nextRound fades out and removes; both
     * must be set before nextRound runs.
     */
    Image selectedLeft;
    Image selectedRight;
    /**
     * The newest pair from placeColorLabels; each call replaces these references.
     */
    Image leftLabel;
    Image rightLabel;
    /**
     * Id of the upper label's colour; a round matches exactly when labelColorId equals this.
     */
    int inkColorId;
    /**
     * Tint id applied to the lower label.
     */
    int labelColorId;
    /**
     * Id whose label image the lower card shows, independent of its tint.
     */
    int wordColorId;
    /**
     * Gate for onYesPressed and onNoPressed: false from an answer until the next pair is in place
     * or a dialog closes.
     */
    boolean awaitingInput;
    boolean lastMatched;
    /**
     * One entry per round, 1 for a match and 2 for a mismatch; stays null until the first
     * chooseNextRound.
     */
    ArrayList<Integer> answerHistory;
    boolean tutorialMode;
    boolean explainMode;
    /**
     * Score factor reset to 1 in updateLayout and raised on every fourth consecutive correct
     * answer.
     */
    int multiplier;
    /**
     * Colour ids 1 to 4 shared by colorForId, colorLabelPath and randomColorId.
     */
    private final int COLOR_BLACK = 1;
    private final int COLOR_BLUE = 2;
    private final int COLOR_RED = 3;
    private final int COLOR_YELLOW = 4;
    /**
     * Compared with answerHistory entries, where 1 marks a match round.
     */
    private final int ALT_ONE = 1;
    private final int ALT_TWO = 2;

    public ColorMatchScreen(Context context, PauseScreen pause, int classId) {
        super(context, pause, classId);
    }

    /**
     * Builds the next label pair hidden at alpha 0 and offset by 20% of card height from its
     * card's centre: the left label sits below the upper card's centre, the right label above the
     * lower card's centre. Only the right label takes a tint from fontColor; the left one stays
     * white. Each label is inserted at index size minus 2, so the two last actors stay drawn above
     * it. leftCard and rightCard must already exist.
     */
    private void placeColorLabels(String label1, String label2, int fontColor) {
        leftLabel = new Image(host.loadSprite(label1));
        host.showLabel(leftLabel, label1);
        leftLabel.setColor(ColorPalette.getWhite());
        leftLabel.setPosition(screenWidth * 0.5f - leftLabel.getWidth() / 2f,
                leftCard.getY() + leftCard.getHeight() * 0.5f - leftLabel.getHeight() / 2f - leftCard.getHeight() * 0.2f);
        ensureIntegerSize(leftLabel);
        leftLabel.getColor().a = 0f;
        getRoot().addActorAt(getActors().size - 2, leftLabel);

        rightLabel = new Image(host.loadSprite(label2));
        host.showLabel(rightLabel, label2);
        rightLabel.setColor(colorForId(fontColor));
        rightLabel.setPosition(screenWidth * 0.5f - rightLabel.getWidth() / 2f,
                rightCard.getY() + rightCard.getHeight() * 0.5f - rightLabel.getHeight() / 2f + rightCard.getHeight() * 0.2f);
        ensureIntegerSize(rightLabel);
        rightLabel.getColor().a = 0f;
        getRoot().addActorAt(getActors().size - 2, rightLabel);
    }

    @Override
    public void playWhooshSound() {
        SoundManager2.getInstance().playSound(SoundManager.commonGroupId, "soundFX/whoosh_big.mp3", 0.8f);
    }

    @Override
    public void onNoPressed() {
        // The gate is cleared before scoring so a second tap during the transition is ignored. No
        // is correct exactly when the round is a mismatch.
        if (host.isGameActive() && awaitingInput) {
            awaitingInput = false;
            if (!lastMatched) {
                onCorrectAnswer();
            } else {
                onWrongAnswer();
            }
        }
    }

    @Override
    public void onYesPressed() {
        // Yes is correct only for a match round, where the lower label's tint equals the upper
        // label's colour.
        if (host.isGameActive() && awaitingInput) {
            awaitingInput = false;
            if (lastMatched) {
                onCorrectAnswer();
            } else {
                onWrongAnswer();
            }
        }
    }

    @Override
    public void buildLayout() {
        buildStage();
    }

    void enableAnswering() {
        awaitingInput = true;
        // the answer buttons come in once the first round is shown (allowInput pauses the game)
        layoutYesNoButtons();
    }

    /**
     * Records a match. Up to stage 55 the lower label's image differs from its tint. Beyond that
     * stage, all three ids are equal.
     */
    void chooseMatchRound() {
        answerHistory.add(1);
        lastMatched = true;
        if (getStageNumber() <= 55) {
            chooseMixedColors();
        } else {
            chooseSameColors();
        }
    }

    /**
     * Records a mismatch. Only labelColorId is re-rolled until it differs from inkColorId, so
     * wordColorId may equal either one; e.g. ink 2, label 2 then 4, word 2 gives an answer of no.
     */
    void chooseMismatchRound() {
        answerHistory.add(2);
        lastMatched = false;
        inkColorId = randomColorId();
        labelColorId = randomColorId();
        wordColorId = randomColorId();
        while (labelColorId == inkColorId) {
            labelColorId = randomColorId();
        }
    }

    @Override
    public void onCorrectAnswer() {
        undoCount++;
        correctCount++;
        // chainLength counts recent correct answers. The answer that finds it at 3 resets it and
        // raises the multiplier instead of showing the usual indicator; e.g. at multiplier 1,
        // answers one to three lift the chain to 3, and answer four sets the multiplier to 2 and
        // shows "x2".
        if (chainLength == 3) {
            chainLength = 0;
            multiplier++;
            SoundManager2.getInstance().playMultiplierSound(this.classId);
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", multiplier));
        } else {
            chainLength++;
            showResultIndicator(true);
            SoundManager2.getInstance().playCorrectSound(this.classId);
        }
        // The value passed to setLives is 50 per multiplier step, or 125 in bonus mode; e.g.
        // multiplier 3 gives 150 or 375.
        if (SoundManager2.getInstance().isBonusMode()) {
            host.setLives(multiplier * 125);
        } else {
            host.setLives(multiplier * 50);
        }
        ((GameHost)host).setVolume(((GameHost)host).getLevel() + 1);
        nextRound();
    }

    /**
     * Reports true when at least six rounds exist and the last four share one kind. For example,
     * history 2,1,1,1,1,1 has size 6, indices 5 down to 2 all hold 1, so the result is true.
     */
    boolean isRepeatingStreak() {
        if (answerHistory.size() < 6) {
            return false;
        }
        boolean samePattern = true;
        int latest = answerHistory.get(answerHistory.size() - 1);
        for (int i = answerHistory.size() - 1; i >= answerHistory.size() - 4; i--) {
            if (latest != answerHistory.get(i)) {
                samePattern = false;
            }
        }
        return samePattern;
    }

    @Override
    public void onWrongAnswer() {
        // Any wrong answer breaks the chain, but the multiplier keeps its value.
        chainLength = 0;
        // In tutorial mode no counters change and no new round starts; after a 0.5 s delay on the
        // session timer, the meaning dialog explains the same round, and its listeners reopen
        // answering.
        if (tutorialMode) {
            showResultIndicator(false);
            SoundManager2.getInstance().playWrongSound(SoundManager.commonGroupId);
            wrapDelayed(session.timer, new Timer.Task() {
                @Override
                public void run() {
                    showMeaningDialog();
                }
            }, 0.5f);
        } else {
            hintCount++;
            wrongCount++;
            // setDifficulty is called only when getScore2 is positive, with 25 per multiplier
            // step; e.g. 50 at multiplier 2.
            if (host.getScore2() > 0) {
                host.setDifficulty(multiplier * 25);
            }

            showResultIndicator(false);
            SoundManager2.getInstance().playWrongSound(this.classId);
            nextRound();
        }
    }

    /**
     * The first call creates the history and picks either kind at random. Later calls break a run
     * of four same-kind rounds by forcing the other kind. Otherwise the choice depends only on the
     * stage.
     */
    void chooseNextRound() {
        if (answerHistory == null) {
            answerHistory = new ArrayList<>();
            if (RandomUtil.nextInt(2) == 0) {
                chooseMatchRound();
            } else {
                chooseMismatchRound();
            }
        } else {
            RandomUtil.nextInt(2);
            if (isRepeatingStreak()) {
                // A run of matches forces a mismatch; a run of mismatches forces a match.
                if (answerHistory.get(answerHistory.size() - 1) == ALT_ONE) {
                    chooseMismatchRound();
                } else {
                    chooseMatchRound();
                }
            } else {
                // At stage 60 or below this branch always picks a match, so mismatches come only
                // from the streak rule; e.g. after four matches with six or more entries, a
                // mismatch is forced.
                if (getStageNumber() <= 60) {
                    chooseMatchRound();
                } else {
                    chooseMismatchRound();
                }
            }
        }
    }

    /**
     * Fades the new pair in over 0.1 s while moving each label from its offset start to its card's
     * exact centre.
     */
    void slideLabelsAway() {
        leftLabel.addAction(Actions.fadeIn(0.1f));
        rightLabel.addAction(Actions.fadeIn(0.1f));
        leftLabel.addAction(Actions.sequence(Actions.moveTo(screenWidth / 2f - leftLabel.getWidth() / 2f,
                leftCard.getY() + leftCard.getHeight() * 0.5f - leftLabel.getHeight() / 2f, 0.1f),
                new Action() {
                    @Override
                    public boolean act(float percent) {
                        markAnswerReady();
                        selectedLeft = leftLabel;
                        selectedRight = rightLabel;
                        return true;
                    }
                }));
        rightLabel.addAction(Actions.moveTo(screenWidth / 2f - rightLabel.getWidth() / 2f,
                rightCard.getY() + rightCard.getHeight() * 0.5f - rightLabel.getHeight() / 2f, 0.1f));
    }

    /**
     * Outside bonus mode, getScore2 is scaled before it goes to setMode: by 0.64 for a heavy
     * penalty or 0.75 for a light one. For example, 1000 becomes 640 or 750, with the int cast
     * truncating any fraction. Both answer buttons are then unchecked and made untouchable.
     */
    @Override
    public void slideTutorialOut() {
        if (!SoundManager2.getInstance().isBonusMode()) {
            if (SoundManager2.getInstance().isHeavyPenalty(levelKey)) {
                ((GameHost)host).setMode((int)(((GameHost)host).getScore2() * 0.64));
            } else if (SoundManager2.getInstance().isLightPenalty(levelKey)) {
                ((GameHost)host).setMode((int)(((GameHost)host).getScore2() * 0.75));
            }
        }
        yesButton.setChecked(false);
        yesButton.setTouchable(Touchable.disabled);
        noButton.setChecked(false);
        noButton.setTouchable(Touchable.disabled);
    }

    /**
     * Runs once, when leftCard's slide ends. It sets the labels at their card centres, then tweens
     * them in from the offset spots while fading in the notes and captions. Answering opens only
     * after the left label lands.
     */
    void animateIntro() {
        leftLabel.setPosition(screenWidth * 0.5f - leftLabel.getWidth() / 2f,
                leftCard.getY() + leftCard.getHeight() * 0.5f - leftLabel.getHeight() / 2f);
        ensureIntegerSize(leftLabel);
        rightLabel.setPosition(screenWidth * 0.5f - rightLabel.getWidth() / 2f,
                rightCard.getY() + rightCard.getHeight() * 0.5f - rightLabel.getHeight() / 2f);
        ensureIntegerSize(rightLabel);
        // Tween type 3 is driven to 0.9019608 for both captions, 0.5 for both notes and 1 for both
        // labels, each over 0.2 s.
        Tween upLabelFade = Tween.to(upLabelActor, 3, 0.2f).target(0.9019608f);
        Tween downLabelFade = Tween.to(downLabelActor, 3, 0.2f).target(0.9019608f);
        Tween upNoteFade = Tween.to(upNote, 3, 0.2f).target(0.5f);
        Tween downNoteFade = Tween.to(downNote, 3, 0.2f).target(0.5f);
        Tween leftNoteFade = Tween.to(leftLabel, 3, 0.2f).target(1f);
        Tween rightNoteFade = Tween.to(rightLabel, 3, 0.2f).target(1f);
        // Tween.from starts at the given offset coordinates, the same ones placeColorLabels uses,
        // cast to int, and ends at the centred position set above.
        Timeline leftLabelSlide = Timeline.createSequence()
                .push(Tween.from(leftLabel, 1, 0.2f)
                        .target((int)(screenWidth * 0.5f - leftLabel.getWidth() / 2f),
                                (int)(leftCard.getY() + leftCard.getHeight() * 0.5f - leftLabel.getHeight() / 2f - leftCard.getHeight() * 0.2f)))
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int actorId, BaseTween<?> action) {
                        // Marks the intro pair as current, so the first nextRound can remove it,
                        // and then opens answering.
                        selectedLeft = leftLabel;
                        selectedRight = rightLabel;
                        enableAnswering();
                    }
                }));
        Tween rightLabelSlide = Tween.from(rightLabel, 1, 0.2f)
                .target((int)(screenWidth * 0.5f - rightLabel.getWidth() / 2f),
                        (int)(rightCard.getY() + rightCard.getHeight() * 0.5f - rightLabel.getHeight() / 2f + rightCard.getHeight() * 0.2f));
        // All eight animations start together on tweenManager; only the left slide is followed by
        // a callback.
        Timeline.createParallel()
                .push(upLabelFade)
                .push(downLabelFade)
                .push(upNoteFade)
                .push(downNoteFade)
                .push(leftNoteFade)
                .push(rightNoteFade)
                .push(leftLabelSlide)
                .push(rightLabelSlide)
                .start(tweenManager);
    }

    /**
     * Picks and places the next pair first, so the new labels exist, hidden, before the old pair
     * leaves. Answering stays closed until slideLabelsAway's action runs.
     */
    void nextRound() {
        chooseNextRound();
        placeColorLabels(colorLabelPath(inkColorId), colorLabelPath(wordColorId), labelColorId);
        selectedLeft.addAction(Actions.fadeOut(0.1f));
        selectedRight.addAction(Actions.fadeOut(0.1f));
        // The old upper label moves down and the old lower label moves up, each by 20% of card
        // height, while both fade out over 0.1 s. Only the left move carries the follow-up.
        selectedLeft.addAction(Actions.sequence(Actions.moveTo(screenWidth / 2f - selectedLeft.getWidth() / 2f,
                selectedLeft.getY() - leftCard.getHeight() * 0.2f, 0.1f), new Action() {
            @Override
            public boolean act(float percent) {
                // Drops the drawables, actions and parents of both old labels before the new pair
                // is brought in.
                selectedLeft.setDrawable(null);
                selectedRight.setDrawable(null);
                selectedLeft.clear();
                selectedRight.clear();
                selectedLeft.remove();
                selectedRight.remove();
                slideLabelsAway();
                return true;
            }
        }));
        selectedRight.addAction(Actions.moveTo(screenWidth / 2f - selectedRight.getWidth() / 2f,
                selectedRight.getY() + rightCard.getHeight() * 0.2f, 0.1f));
    }

    /**
     * Maps an id to the lower label's tint. Id 1 and any id outside 1 to 4 both give the palette's
     * white.
     */
    Color colorForId(int id) {
        switch (id) {
            case COLOR_BLACK:
                return ColorPalette.getWhite();
            case COLOR_BLUE:
                return Color.valueOf("#409CD8");
            case COLOR_RED:
                return Color.valueOf("#E4443E");
            case COLOR_YELLOW:
                return Color.valueOf("#FCD642");
            default:
                return ColorPalette.getWhite();
        }
    }

    /**
     * Adds one to RandomUtil.nextInt(4). colorForId and colorLabelPath handle ids 1 to 4 and send
     * any other value to their default case.
     */
    int randomColorId() {
        return 0 + RandomUtil.nextInt(4) + 1;
    }

    /**
     * Maps ids 1 to 4 to the label image that placeColorLabels loads for that colour.
     */
    String colorLabelPath(int id) {
        switch (id) {
            case COLOR_BLACK:
                return "color_match/blackColorLabel.png";
            case COLOR_BLUE:
                return "color_match/blueColorLabel.png";
            case COLOR_RED:
                return "color_match/redColorLabel.png";
            case COLOR_YELLOW:
                return "color_match/yellowColorLabel.png";
            default:
                return context.getString(R.string.black);
        }
    }

    /**
     * Only reopens the gate, unlike enableAnswering, which also lays out the buttons.
     */
    void markAnswerReady() {
        awaitingInput = true;
    }

    /**
     * A match round in which colour, image and tint all share one id.
     */
    void chooseSameColors() {
        inkColorId = randomColorId();
        wordColorId = inkColorId;
        labelColorId = inkColorId;
    }

    /**
     * A match round in which the image differs from its tint. The loop retries until wordColorId
     * differs from inkColorId, and the tint copies inkColorId, so the answer is yes.
     */
    void chooseMixedColors() {
        inkColorId = randomColorId();
        wordColorId = randomColorId();
        while (wordColorId == inkColorId) {
            wordColorId = randomColorId();
        }
        labelColorId = inkColorId;
    }

    /**
     * Tutorial explanation for the current round. The message is chosen by lastMatched, and the
     * round stays unchanged, so the player answers it again after closing the dialog.
     */
    void showMeaningDialog() {
        try {
            AlertDialogFragment dialog = AlertDialogFragment
                    .newInstance(lastMatched ? R.string.color_match_yes : R.string.color_match_no,
                            R.string.continue_w);
            // Each way out (continue button, close or result) calls blockInput and reopens the
            // gate. The click listeners do this through postOnMainThread.
            dialog.positiveListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            blockInput();
                            awaitingInput = true;
                        }
                    });
                }
            };
            dialog.closeListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            blockInput();
                            awaitingInput = true;
                        }
                    });
                }
            };
            dialog.resultListener = (source, result) -> {
                blockInput();
                awaitingInput = true;
            };
            dialog.show(host.getHostView().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
            // Answering stays closed while the dialog is shown, and a touchUp event is fired at
            // both answer buttons.
            awaitingInput = false;
            InputEvent tow = new InputEvent();
            tow.setType(InputEvent.Type.touchUp);
            yesButton.fire(tow);
            noButton.fire(tow);
            onDialogShown();
        } catch (IllegalStateException e) {
            awaitingInput = true;
        } catch (Exception e) {
            // Any other failure is reported to Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Reads topCard and bottomCard, so updateLayout must have run first.
     */
    void buildStage() {
        // The short question label is shown unless explain mode is on with English, in which case
        // meaningPanel shows the longer text.
        if (!explainMode || !DeviceFlags.isEnglish) {
            questionLabel = new Image(getTexture("questionLabel"));
            questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2f,
                    screenHeight * 0.87f - questionLabel.getHeight());
            ensureIntegerSize(questionLabel);
            addActor(questionLabel);
            questionLabel.addAction(Actions.fadeIn(0.4f));
        }
        playWhooshSound();
        leftCard = new Image(host.createSprite("backgrounds/colorCard.png", 1.1f));
        host.drawLabel(leftCard, "backgrounds/colorCard.png", 1.1f);
        // Each card starts fully off screen, the left one past the left edge and the right one
        // past the right edge, at its slot's height plus 5% of the slot's height.
        leftCard.setPosition(leftCard.getWidth() * -1, topCard.getY() + topCard.getHeight() * 0.05f);
        rightCard = new Image(host.createSprite("backgrounds/colorCard.png", 1.1f));
        host.drawLabel(rightCard, "backgrounds/colorCard.png", 1.1f);
        rightCard.setPosition(screenWidth + rightCard.getWidth(), bottomCard.getY() + bottomCard.getHeight() * 0.05f);
        addActor(leftCard);
        addActor(rightCard);
        Tween leftCardSlide = Tween.to(leftCard, 1, 0.2F)
                .target(topCard.getX() + topCard.getWidth() / 2f - leftCard.getWidth() / 2f, leftCard.getY())
                .ease(TweenEquations.easeOutCubic);
        // Only leftCard's slide triggers animateIntro; rightCard slides in at the same time over
        // the same 0.2 s.
        Timeline.createSequence()
                .push(leftCardSlide)
                .push(Tween.call(new TweenCallback() {
                    @Override
                    public void onEvent(int actorId, BaseTween<?> action) {
                        animateIntro();
                    }
                }))
                .start(tweenManager);
        Tween.to(rightCard, 1, 0.2F)
                .target(bottomCard.getX() + bottomCard.getWidth() / 2f - rightCard.getWidth() / 2f, rightCard.getY())
                .ease(TweenEquations.easeOutCubic)
                .start(tweenManager);
        placeColorLabels("color_match/yellowColorLabel.png", "color_match/blackColorLabel.png", 3);
        upNote = new Image(host.createSprite("backgrounds/colorNoteUp.png", 1.1f));
        host.drawLabel(upNote, "backgrounds/colorNoteUp.png", 1.1f);
        upNote.getColor().a = 0.4f;
        // The note sits above the upper card with a gap of 20% of its own height; it stays
        // invisible until animateIntro fades it in.
        upNote.setPosition(screenWidth * 0.5f - upNote.getWidth() / 2f, leftCard.getY() + leftCard.getHeight() + upNote.getHeight() * 0.2f);
        upNote.getColor().a = 0f;
        addActor(upNote);
        downNote = new Image(host.createSprite("backgrounds/colorNoteDown.png", 1.1f));
        host.drawLabel(downNote, "backgrounds/colorNoteDown.png", 1.1f);
        downNote.getColor().a = (0.4f);
        // The mirror of upNote: below the lower card with a gap of 20% of its height.
        downNote.setPosition(screenWidth * 0.5f - downNote.getWidth() / 2f, rightCard.getY() - downNote.getHeight() - downNote.getHeight() * 0.2f);
        downNote.getColor().a = (0f);
        addActor(downNote);
        if (explainMode && DeviceFlags.isEnglish) {
            meaningPanel = new LevelScreen();
            meaningPanel.gameKey = levelKey;
            meaningPanel.centerText = true;
            meaningPanel.showShadow = false;
            meaningPanel.startAlpha = 0f;
            meaningPanel.endAlpha = 1f;
            meaningPanel.textColor = ColorPalette.getBlack();
            meaningPanel.alignment = 1;
            meaningPanel.listener = this;
            // Top of the panel's area is the upNote centre plus a full note height, and the area
            // extends up to 90% of screen height with 2% side margins.
            float panelTop = upNote.getY(Align.center) + upNote.getHeight();
            Rectangle bounds = new Rectangle(screenWidth * 0.02f, panelTop,
                    screenWidth * 0.96f, screenHeight * 0.9f - panelTop);
            meaningPanel.setText(context.getString(R.string.does_meaning_match_color_long),
                    2, bounds, StyleNames.Key.LONG_TEXT);
            meaningPanel.setPosition(bounds.x, bounds.y + bounds.height, Align.center);
            addActor(meaningPanel);
            meaningPanel.fadeIn(0.4f);
        }
        // The first real round. Its labels replace the field references before leftCard's slide
        // ends, so animateIntro works on this pair.
        chooseNextRound();
        placeColorLabels(colorLabelPath(inkColorId), colorLabelPath(wordColorId), labelColorId);
        upLabelActor = new Image(getTexture("upLabel"));
        upLabelActor.getColor().a = 0f;
        // The captions sit inside their notes, 32% and 19% up from each note's bottom, hidden
        // until animateIntro.
        upLabelActor.setPosition(screenWidth * 0.5f - upLabelActor.getWidth() / 2f,
                upNote.getY() + upNote.getHeight() * 0.32f);
        ensureIntegerSize(upLabelActor);
        addActor(upLabelActor);
        downLabelActor = new Image(getTexture("downLabel"));
        downLabelActor.getColor().a = 0f;
        downLabelActor.setPosition(screenWidth * 0.5f - downLabelActor.getWidth() / 2f,
                downNote.getY() + downNote.getHeight() * 0.19f);
        ensureIntegerSize(downLabelActor);
        addActor(downLabelActor);
    }

    @Override
    public void loadAssets() {
        // Sounds are loaded under this screen's classId group, which the correct, multiplier and
        // wrong sounds use. The whoosh and the tutorial wrong sound play from the common group.
        super.loadAssets();
        SoundManager.getInstance().loadSounds(this.classId, "soundFX/correct6.mp3",
                "soundFX/whosh.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3",
                "soundFX/whoosh_big.mp3");
        // English devices load from an extra "english/" folder, e.g. "color_match/english/"
        // followed by the device's atlas name.
        loadTiledMap("color_match/" + (DeviceFlags.isEnglish ? "english/" : "") + host.getDeviceInfo().atlasName);
        addStyle("questionLabel", TextRenderer.getInstance().renderText(
                context.getString(R.string.does_the_meaning_match_the_color), -2,
                0.95f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelStyle"));
        loadAsset("backgrounds/colorCard.png");
        loadAsset("backgrounds/colorNoteUp.png");
        loadAsset("backgrounds/colorNoteDown.png");
        getSkin().add(StyleNames.Key.LONG_TEXT, FontManager.getInstance()
                .createStyleWithColor(FontManager.getInstance()
                        .getFontWithScale("gameLabelStyle", -2, 0.95f), ColorPalette.getBlack()));
        addStyle("upLabel", TextRenderer.getInstance().renderText(
                context.getString(R.string.meaning), -2,
                DeviceFlags.isEnglish ? 1f : 0.95f, ContextCompat.getColor(context, R.color.colorBlack),
                "gameLabelBoldStyle"));
        addStyle("downLabel", TextRenderer.getInstance().renderText(
                context.getString(R.string.word_color), -2,
                DeviceFlags.isEnglish ? 1f : 0.95f, ContextCompat.getColor(context, R.color.colorBlack),
                "gameLabelBoldStyle"));
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        // The multiplier starts at 1 for each layout, so scoring from onCorrectAnswer begins at 50
        // (or 125) per step.
        multiplier = 1;
        int colorMixExplain = ConfigManager.getInstance().getSettings().getColorMixExplain();
        // Setting value 1 enables explain mode always and tutorial mode only on first play; test
        // mode forces both. Neither flag is set back to false here.
        if (host.isFirstPlay() && colorMixExplain == 1) {
            tutorialMode = true;
        }
        if (colorMixExplain == 1) {
            explainMode = true;
        }
        if (AlrilinApplication.isTestMode()) {
            tutorialMode = true;
            explainMode = true;
        }
        // Two faint white slot cards at 27% alpha. The top one sits with its bottom edge at screen
        // centre; the bottom one sits below centre with a gap of 15% of its height.
        topCard = new Image(host.createSprite("backgrounds/colorCard.png", 1.1f));
        host.drawLabel(topCard, "backgrounds/colorCard.png", 1.1f);
        topCard.setColor(ColorPalette.getWhite());
        topCard.getColor().a = 0.27f;
        topCard.setPosition(screenWidth / 2f - topCard.getWidth() / 2f, screenHeight * 0.5f);
        bottomCard = new Image(host.createSprite("backgrounds/colorCard.png", 1.1f));
        host.drawLabel(bottomCard, "backgrounds/colorCard.png", 1.1f);
        bottomCard.setColor(ColorPalette.getWhite());
        bottomCard.getColor().a = 0.27f;
        bottomCard.setPosition(screenWidth * 0.5f - bottomCard.getWidth() / 2f,
                screenHeight * 0.5f - bottomCard.getHeight() - bottomCard.getHeight() * 0.15f);
    }

    // The game starts with the cards sliding in

    @Override
    public void startGame() {
        super.startGame();
        // buildLayout leads to buildStage, which uses the slot cards, so updateLayout must have
        // created them before this call.
        buildLayout();
    }
}
