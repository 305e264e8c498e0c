/*
 * Runs a timed word-connect puzzle: placed words are laid out as a crossword on a 13 by 13 grid of
 * tiles, and the player drags across a wheel of letters to spell them. startGame (and
 * startNewRound for later rounds) plans the rounds, asks the puzzle generator for placed words,
 * builds and fits the grid, then pops in the wheel letters and starts the draining time bar. Touch
 * events add wheel tiles to selectedTiles or remove them from it; on release submitSelection
 * matches the spelled word against placedWords, then against the dictionary for bonus words, or
 * shakes it off. markWordFound fills grid tiles, and a full board or an empty time bar (which
 * auto-solves the rest) ends the round in finishRound. That method scores the round, then either
 * starts the next one or adjusts and saves difficulty and finishes the game. Most steps are
 * chained through wrapDelayed timers and actor actions, and inputEnabled, isDragging and
 * isShuffling gate input in between.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import app.screens.PuzzleScreen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.WordReportManager;
import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.WordConnectManager;
import com.alrilin.gdx.utils.WordDictionary;

import app.quiz.SlotInfo;

import app.font.DeviceFlags;
import app.font.FontManager;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.wordconnect.AngleIndicatorActor;
import game.wordconnect.ConnectBar;
import game.wordconnect.LetterTile;

import app.sheet.GameDialogFragment;

import app.utils.RandomUtil;

import app.dialog2.AlertDialogFragment;
import app.dialog2.MessageDialogFragment;

import popup.HelpPopupFragment;

import app.host.EngineHost;
import app.host.GameHost;

import app.ui.PauseScreen;

import ui.liner.WordActor;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Besides being the screen, it is the input processor for the letter wheel. Per-round state lives
 * in lists that resetBoardState replaces each round. difficulty, hintsUsed, slowRounds,
 * failedRounds and comboMultiplier carry across the whole session, and bonusWords carries across
 * every round after the first.
 */
public class WordConnectScreen extends PuzzleScreen implements InputProcessor {
    public static String lastShownWord;
    /**
     * Points per newly filled letter; computePointsPerWord sets it once a round's board exists,
     * and awardWordPoints multiplies it by the count of new letters.
     */
    int pointsPerWord;
    /**
     * Reset to 1 whenever a word is marked found and raised by 0.025 on each bumpComboScale call.
     */
    float comboScale;
    /**
     * True for a guided first round. createScene sets it when the player has no saved scores in
     * this game or the forceTutorialConnect preference is still 1, and finishRoundTransition
     * clears it after that round.
     */
    boolean tutorialActive;
    /**
     * Total stagger, in seconds, that pulseTiles spreads over the falling board tiles; finishRound
     * waits at least this long before the next round starts.
     */
    float flipDelay;
    /**
     * Tutorial progress: 0 expects a word along a row, 1 expects the word going down, and
     * startNewRound moves 1 to 2 once it has shown the normal game UI.
     */
    int tutorialStep;
    /**
     * True from a touchDown on a wheel letter until the matching touchUp or a time-out; the
     * buttons and hints do nothing while it is set.
     */
    boolean isDragging;
    /**
     * Pointing hand of the tutorial guide; null when no guide is shown.
     */
    Image hintSprite;
    /**
     * Set for 0.5 s while the wheel letters slide to their shuffled places; touchDown and a second
     * shuffle are refused meanwhile.
     */
    boolean isShuffling;
    /**
     * Tutorial overlay over the wheel, faded in and out by the hand's loop.
     */
    Image guideSprite;
    /**
     * Supplies each round's placed words; loaded in loadAssets.
     */
    WordConnectManager puzzleGenerator;
    boolean touchMoved;
    /**
     * Checks typed words that are not on the board, so they can be accepted as bonus words.
     */
    WordDictionary dictionary;
    int touchFrames;
    boolean inputEnabled;
    /**
     * Number of single-letter submissions in a row; three of them, before the player has ever
     * selected two tiles, bring up the drag tutorial.
     */
    int streak;
    /**
     * Starts at 1 in createScene and rises by one on every fourth correct answer in
     * onCorrectAnswer; each correct answer scores 50 times it.
     */
    int comboMultiplier;
    /**
     * Last touch in stage coordinates, with y flipped. Each input event assigns a new Vector2
     * rather than changing this one, so a line that took it as its end has to be given the new one
     * again, as touchDragged does.
     */
    Vector2 touchPoint;
    /**
     * Kept between 1 and 30 by updateDifficulty and saved per level; it picks the round plan and
     * feeds the scores.
     */
    int difficulty;
    /**
     * Words that scored this round; the third one can trigger the one-time help popup.
     */
    int popupCounter;
    /**
     * Size passed to the puzzle generator for the current round; 0 in the tutorial.
     */
    int roundSize;
    /**
     * Set once a selection reaches two tiles and never cleared here, so the drag tutorial can only
     * appear before the player's first drag across several letters.
     */
    private boolean hasMultiSelect;
    /**
     * Index of the next roundSizes entry; loadRoundData advances it outside the tutorial.
     */
    int roundIndex;
    /**
     * buildRoundPlan sets both rows and columns to 13 before any grid is built.
     */
    int gridRows;
    int gridCols;
    /**
     * Grid letters filled this round by words the player found; a timed-out round counts exactly
     * these as correct.
     */
    int solvedLetters;
    /**
     * Words of the current board. For each slot, row picks the list in gridTiles, column the tile
     * within it, count the step direction and label the word.
     */
    ArrayList<SlotInfo> placedWords;
    /**
     * Letters for the wheel, taken from the longest placed word.
     */
    ArrayList<String> letters;
    ArrayList<SlotInfo> unusedWords;
    /**
     * Generator sizes for the rounds, built once by buildRoundPlan; each non-tutorial round uses
     * up one entry.
     */
    ArrayList<Integer> roundSizes;
    /**
     * The whole grid. The outer index matches gridRow, with the top row first, and the inner index
     * matches gridColumn, left to right. Only cells used by a word have isBoardCell set; the
     * others stay invisible.
     */
    ArrayList<ArrayList<LetterTile>> gridTiles;
    /**
     * Distinct grid tiles that belong to at least one word; a crossing cell appears once.
     */
    ArrayList<LetterTile> boardTiles;
    /**
     * Wheel tiles; after a shuffle the list order follows the on-screen slots.
     */
    ArrayList<LetterTile> letterTiles;
    /**
     * Wheel tiles of the current drag, in the order they were touched; joining their letters gives
     * the word.
     */
    ArrayList<LetterTile> selectedTiles;
    /**
     * Pinned segments between consecutive selected tiles; dragLine is the loose segment from the
     * last selected tile to the finger.
     */
    ArrayList<AngleIndicatorActor> selectionLines;
    /**
     * Area from the wheel's centre height up to 1.2 top-bar heights below the top of the screen;
     * the board is centred in it.
     */
    Rectangle boardRect;
    /**
     * 48% of the screen height; it is the boundary between wheel and board and the reference for
     * button and label placement.
     */
    float wheelCenterY;
    /**
     * Seconds the time bar takes to drain: 100 when the short timer is on, 600 otherwise.
     */
    float fadeDuration;
    /**
     * The word being spelled, shown below wheelCenterY.
     */
    Container<Label> wordLabel;
    /**
     * Copy of a new bonus word that flies to favButton; replaced if another bonus word follows
     * before it is gone.
     */
    Container<Label> flyingLabel;
    /**
     * Coloured bar under wordLabel that spans the label's width.
     */
    ConnectBar connectorLine;
    ImageButton wheelButton;
    Image wheelShadow;
    Image tileSprite;
    /**
     * Loose segment from the last selected tile to the finger; null between drags.
     */
    AngleIndicatorActor dragLine;
    /**
     * Sits on favButton and shows how many bonus words have been found.
     */
    Container<Label> hintCountLabel;
    /**
     * Dictionary words of 3 or more letters that are not on the board. The list is kept across
     * rounds and only reset while the current round is 1 or less.
     */
    ArrayList<String> bonusWords;
    /**
     * Index that chooseBackground maps to backgroundColor.
     */
    int backgroundIndex;
    /**
     * Theme colour of the session, handed to tiles, lines, the connector bar and the time bar.
     */
    Color backgroundColor;
    ImageButton shuffleButton;
    ImageButton hintButton;
    ImageButton favButton;
    ImageButton dictionaryButton;
    Image extraSprite;
    /**
     * Top strip, faded in by showGameUi and out after the last round.
     */
    Image topBar3;
    /**
     * Draining time bar. startTimer tweens it, and its x scale divided by progressBarBg's is read
     * as the share of time left.
     */
    Image progressBar3;
    Image progressBarBg;
    /**
     * Letters revealed by hints this round. loadRoundData resets it, and a won round counts these
     * letters as wrong.
     */
    int hintedLetters;
    /**
     * Hints over the whole session; more than 6 stops difficulty from rising.
     */
    int hintsUsed;
    /**
     * Rounds won with 15% or less of the time bar left.
     */
    int slowRounds;
    /**
     * Rounds that ran out of time; any of these, like any slow round, lowers difficulty at the
     * end.
     */
    int failedRounds;
    /**
     * Grid tile scale; fitGridToBoard lowers it in steps of 0.02 until the board fits.
     */
    float tileScale = 1.0f;
    /**
     * Pointer id that owns the drag; -1 when there is none.
     */
    int dragPointer = -1;

    public WordConnectScreen(Context context, PauseScreen pauseScreen, int level) {
        super(context, pauseScreen, level);
    }

    private boolean isWordFound(String word) {
        for (SlotInfo slot : placedWords) {
            // Exact, case-sensitive compare; the words on tiles are the slot labels themselves, so
            // a found word matches its own label.
            if (slot.locked && slot.label.equals(word)) return true;
        }
        return false;
    }

    /**
     * Walks every tile of every placed word and returns false if any tile lacks filled;
     * markWordFound sets that flag. It keeps scanning after the first gap, so the cost is the
     * total letter count. Example: words of 4 and 5 letters sharing one cell make 9 visits, two of
     * them to the shared tile.
     */
    public boolean isBoardComplete() {
        boolean allFound = true;
        for (int i = 0; i < placedWords.size(); i++) {
            SlotInfo slot = placedWords.get(i);
            // slot.row picks the list in gridTiles and slot.column the tile within it, so the
            // locals named col and row hold those two indices in that order; slot.count is the
            // direction.
            int col = slot.row;
            int row = slot.column;
            int dir = slot.count;
            // len is the last letter index, so the loop visits label.length() tiles.
            int len = slot.label.length() - 1;

            for (int j = 0; j <= len; j++) {
                LetterTile tile = gridTiles.get(col).get(row);
                if (!tile.filled) {
                    allFound = false;
                }
                // directions 0 and 1 step along the row, 2 steps down to the next row
                if (dir == 0) row++;
                else if (dir == 1) row--;
                else if (dir == 2) col++;
            }
        }
        return allFound;
    }

    /**
     * Plays the wrong sound and jolts wordLabel and connectorLine 4% of the screen width right,
     * then left, then back, 0.08 s per step. The label fades over 0.3 s during the last step, and
     * after its last step the bar is cleared, reset and taken off the stage. The centre positions
     * are read when the actions are built, so both return to where they started.
     */
    public void shakeWrongWord() {
        SoundManager2.getInstance().playWrongSound(SoundManager.sessionId);
        SequenceAction labelShake = Actions.sequence(
                Actions.moveToAligned(wordLabel.getX(Align.center) + screenWidth * 0.04f, wordLabel.getY(Align.center), Align.center, 0.08f),
                Actions.moveToAligned(wordLabel.getX(Align.center) - screenWidth * 0.04f, wordLabel.getY(Align.center), Align.center, 0.08f),
                Actions.parallel(Actions.moveToAligned(wordLabel.getX(Align.center), wordLabel.getY(Align.center), Align.center, 0.08f), Actions.fadeOut(0.3f)));
        wordLabel.addAction(labelShake);
        SequenceAction connectorShake = Actions.sequence(
                Actions.moveToAligned(connectorLine.getX(Align.center) + screenWidth * 0.04f, connectorLine.getY(Align.center), Align.center, 0.08f),
                Actions.moveToAligned(connectorLine.getX(Align.center) - screenWidth * 0.04f, connectorLine.getY(Align.center), Align.center, 0.08f),
                Actions.moveToAligned(connectorLine.getX(Align.center), connectorLine.getY(Align.center), Align.center, 0.08f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        connectorLine.setBarColor(Color.CLEAR);
                        connectorLine.reset();
                        removeActor(connectorLine);
                        return true;
                    }
                });
        connectorLine.addAction(connectorShake);
    }

    /**
     * Halts the tween manager, and with it the time bar, while a dialog is open; closeScreen
     * resumes it.
     */
    @Override
    public void pauseTweens() {
        tweenManager.pause();
    }

    /**
     * Spreads difficulty × 340 + 20000 over the board's letters, then divides by the round count
     * when there are 2 or more rounds. Example: difficulty 5 with 20 board tiles gives 21700 / 20
     * = 1085 per letter, and 3 rounds make that 361 after the float result is cut to int. It needs
     * a non-empty boardTiles for the integer division, so it runs after buildTileGrid.
     */
    void computePointsPerWord() {
        int base = (difficulty * 340);
        pointsPerWord = (base + 20000) / boardTiles.size();
        if (engine.getTotalRounds() >= 2) {
            pointsPerWord = (int) ((float) pointsPerWord / engine.getTotalRounds());
        }
    }

    /**
     * Shows the bonus banner centred at 1.5 × wheelCenterY, tinted with the primary colour, with
     * the localized text on top. The banner fades to alpha 0.75 over 0.5 s, stays 1.5 s, fades out
     * and removes itself; the text follows the same timing and goes 0.2 s later.
     */
    public void showBonusFoundPopup() {
        Image popup = new Image(engine.getScaledRegion("word_connect/connect_popup.png", 1.1f));
        engine.sizeScaled(popup, "word_connect/connect_popup.png", 1.1f);
        float popupX = screenWidth * 0.5f;
        float centerY = wheelCenterY;
        popup.setPosition(popupX, centerY + centerY * 0.5f, Align.center);
        popup.setColor(ColorPalette.getPrimaryColor());
        // Starts transparent, so the alpha action below is what makes it appear.
        popup.getColor().a = 0.0f;
        addActor(popup);
        String text = context.getString(R.string.bonus_found);
        Container<Label> popupLabel = new Container<>(new Label(DeviceFlags.getInstance().localize(text), getLabelStyle("wordConnectBonusLabelStyle")));
        popupLabel.setTransform(true);
        popupLabel.getActor().pack();
        popupLabel.setOrigin(Align.center);
        popupLabel.setScale(0.8f);
        popupLabel.getActor().setColor(ColorPalette.getTextColor());
        popupLabel.getColor().a = 1.0f;
        popupLabel.setPosition(popup.getX(Align.center), popup.getY(Align.center), Align.center);
        addActor(popupLabel);
        new Vector2(screenWidth * 0.5f, popup.getY(Align.center) + wheelCenterY * 0.05f);
        popup.addAction(Actions.sequence(Actions.alpha(0.74509805f, 0.5f), Actions.delay(1.5f), Actions.fadeOut(0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                removeActor(popup);
                return true;
            }
        }));
        popupLabel.addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(1.5f), Actions.fadeOut(0.5f), Actions.delay(0.2f), new Action() {
            @Override
            public boolean act(float delta) {
                removeActor(popupLabel);
                return true;
            }
        }));
    }

    @Override
    public void playPopSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop0.mp3", 1.0f);
    }

    /**
     * Starts at scale 1 and, while fitsScreen rejects the layout, shrinks tileScale by 0.02,
     * rebuilds tileSprite at that scale and lays every grid tile out again. fitsScreen shifts
     * tiles while testing, so layoutGridTiles restores the plain pattern before each new test.
     * Below 0.9, fitsScreen applies its looser margins.
     */
    public void fitGridToBoard() {
        tileScale = 1.0f;
        tileSprite = new Image(engine.getScaledRegion("word_connect/connect_gridb.png", tileScale));
        engine.sizeScaled(tileSprite, "word_connect/connect_gridb.png", tileScale);
        boolean fits = fitsScreen(tileScale);

        while (fits == false) {
            tileScale -= 0.02f;
            tileSprite = new Image(engine.getScaledRegion("word_connect/connect_gridb.png", tileScale));
            engine.sizeScaled(tileSprite, "word_connect/connect_gridb.png", tileScale);
            layoutGridTiles();
            fits = fitsScreen(tileScale);
        }
    }

    /**
     * Pauses tweens, hands the bonus words to the report manager and opens the list dialog with
     * argument 3; its close callback resumes the tweens on the game thread.
     */
    public void showBonusWordsDialog() {
        pauseTweens();
        WordReportManager.getInstance().setReviewWords(bonusWords);
        GameDialogFragment.newListDialog(3, () -> runOnGameThread(this::closeScreen), levelId)
                .show(engine.getHostFragment().getActivity().getFragmentManager(), "");
    }

    @Override
    public void playChimeSound() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/chime2.mp3", 0.8f);
    }

    /**
     * Finds the bounding box of the board tiles' centres and shifts every grid tile so that box is
     * centred across the screen and vertically within boardRect. It then tests the leftmost and
     * lowest board-cell centres against margins. It moves the tiles even when it returns false.
     * tileWidth and tileHeight come from the last board tile, so all board tiles are taken as the
     * same size.
     */
    public boolean fitsScreen(float scale) {
        float minX = screenWidth;
        float minY = screenHeight;
        float maxX = 0;
        float maxY = 0;
        float tileWidth = 0;
        float tileHeight = 0;
        for (int i = 0; i < boardTiles.size(); i++) {
            LetterTile tile = boardTiles.get(i);
            tileWidth = tile.getWidth();
            tileHeight = tile.getHeight();
            if (tile.getX(Align.center) < minX) {
                minX = tile.getX(Align.center);
            }
            if (tile.getX(Align.center) > maxX) {
                maxX = tile.getX(Align.center);
            }
            if (tile.getY(Align.center) < minY) {
                minY = tile.getY(Align.center);
            }
            if (tile.getY(Align.center) > maxY) {
                maxY = tile.getY(Align.center);
            }
        }

        float startX = minX - tileWidth * 0.5f;
        float startY = minY - tileHeight * 0.5f;
        float boardWidth = screenWidth - 0;

        //move the tiles to the middle of the screen.
        float centerOnXAxis = boardRect.y + (boardRect.height * 0.5f);
        float midCenterX = boardWidth * 0.5f;
        float centerOfWords = ((maxX + tileWidth * 0.5f) - startX);
        // Example: centres from 100 to 300 with 40-px tiles give startX 80 and a span of 240; on a
        // 720-px screen offSetX = 360 − 120 − 80 = 160, moving the span to 240..480, centred on
        // 360.
        float offSetX = midCenterX - centerOfWords * 0.5f - startX;
        float centerOfWordsY = ((maxY + tileHeight * 0.5f) - startY);
        // Same for y: the span's middle is moved to the vertical centre of boardRect, which
        // centerOnXAxis holds.
        float offsetY = centerOnXAxis - centerOfWordsY * 0.5f - startY;

        float adjustedMinX = screenWidth;
        float adjustedMinY = screenHeight;
        for (int i = 0; i < gridTiles.size(); i++) {
            ArrayList<LetterTile> row = gridTiles.get(i);
            for (int j = 0; j < row.size(); j++) {
                LetterTile tile = row.get(j);
                tile.setPosition(tile.getX(Align.center) + offSetX, tile.getY(Align.center) + offsetY, Align.center);
                // Only board cells count toward the margins; the invisible spare cells move too
                // but are ignored.
                if (tile.getX(Align.center) <= adjustedMinX && (tile.isBoardCell)) {
                    adjustedMinX = tile.getX(Align.center);
                }
                if (tile.getY(Align.center) <= adjustedMinY && (tile.isBoardCell)) {
                    adjustedMinY = tile.getY(Align.center);
                }
            }
        }
        // At scale 0.9 or more the leftmost centre needs at least 2.5 tile widths of room and the
        // lowest must sit above 1.2 × wheelCenterY. Below 0.9 the limits ease to 0.7 tile widths
        // and 1.04 × wheelCenterY, so small scales are accepted sooner.
        if (scale >= 0.9f) {
            if (adjustedMinX >= tileSprite.getWidth() * 2.5f && adjustedMinY > wheelCenterY * 1.2f) {
                return true;
            }
        } else if (adjustedMinX >= tileSprite.getWidth() * 0.7f && adjustedMinY > wheelCenterY * 1.04f) {
            return true;
        }
        return false;
    }

    /**
     * Collects the labels of locked slots in board order; that includes words completed by hints
     * through markCompletedWords. With any, it opens the list dialog with argument 4 for them,
     * otherwise a message that no words are found yet. Tweens are paused first, and each callback
     * set here resumes them. If building or showing the message throws, the error goes to
     * Crashlytics and tweens resume at once.
     */
    public void showFoundDefinitions() {
        final ArrayList<String> foundWords = new ArrayList<>();
        for (int i = 0; i < placedWords.size(); i++) {
            SlotInfo slot = placedWords.get(i);
            if (slot.locked) {
                foundWords.add(slot.label);
            }
        }
        pauseTweens();
        if (foundWords.isEmpty() == false) {
            WordReportManager.getInstance().setReviewWords(foundWords);
            GameDialogFragment.newListDialog(4, () -> runOnGameThread(this::closeScreen), levelId)
                    .show(engine.getHostFragment().getActivity().getFragmentManager(), "");
        } else {
            try {
                AlertDialogFragment dialog = AlertDialogFragment.newMessageInstance(R.string.dictionary, context.getString(R.string.no_dictionary_words), R.string.continue_w, -1);
                dialog.primaryClickListener = view -> runOnGameThread(this::closeScreen);
                dialog.secondaryClickListener = view -> runOnGameThread(this::closeScreen);
                dialog.cancelCallback = (source, result) -> closeScreen();
                dialog.show(engine.getHostFragment().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                closeScreen();
            }
        }
    }

    /**
     * Once the player has confirmed a hint before (connectHintAlert is 1), a hint is used at once.
     * Otherwise a confirm dialog opens with tweens paused. Both paths need input enabled and no
     * drag in progress.
     */
    public void onHintButton() {
        if (engine.getPreferences().getInt("connectHintAlert", 0) == 1 && inputEnabled && isDragging == false) {
            useHint();
        } else if (inputEnabled && isDragging == false) {
            AnalyticsTracker.getInstance().logMappedEvent("ConnectHintAttempt");
            pauseTweens();
            try {
                AlertDialogFragment dialog = AlertDialogFragment.newConfirmInstance(-1, R.string.hint_will_deduct, R.string.no, R.string.yes);
                // The second button is the yes. On the game thread it resumes tweens and then
                // takes the hint, and it stores connectHintAlert = 1 at once so later presses skip
                // the dialog.
                dialog.secondaryClickListener = view -> {
                    runOnGameThread(() -> {
                        closeScreen();
                        useHint();
                    });
                    engine.getPreferences().edit().putInt("connectHintAlert", 1).apply();
                };
                dialog.primaryClickListener = view -> runOnGameThread(this::closeScreen);
                dialog.cancelCallback = (source, result) -> closeScreen();
                dialog.show(engine.getHostFragment().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
                AnalyticsTracker.getInstance().logMappedEvent("ConnectHintAlert");
            } catch (IllegalStateException ignored) {
                closeScreen();
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                closeScreen();
            }
        }
    }

    /**
     * One-time note about bonus words. Only the continue button writes connectBonusAlert = 1, with
     * a synchronous commit; after that, updateBonusLabel stops scheduling the note. Closing it any
     * other way leaves the flag at 0, so the note comes back on the next bonus word.
     */
    public void showBonusAlert() {
        try {
            AlertDialogFragment dialog = AlertDialogFragment.newAlertInstance(R.string.bonus_alert, R.string.continue_w);
            dialog.primaryClickListener = view -> {
                engine.getPreferences().edit().putInt("connectBonusAlert", 1).commit();
            };
            dialog.show(engine.getHostFragment().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
        } catch (IllegalStateException ignored) {
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Decides what the finished drag spelled. The word is matched case-insensitively against all
     * placed words, found ones included, so spelling a found word again runs markWordFound, which
     * then only bounces the tiles. In the tutorial only the word expected at the current step is
     * accepted, and anything else shakes and shows the guide again. Outside it, a board word is
     * marked, a new dictionary word of 3 or more letters becomes a bonus word worth 80 points, a
     * repeated bonus word gets the bonus popup, and anything else shakes.
     */
    public void submitSelection() {
        String typedWord = currentSelectedWord();
        // A one-tile selection adds to streak and any longer one resets it, so three taps in a row
        // without a drag reach the popup check below.
        if (selectedTiles.size() == 1) {
            streak = streak + 1;
        } else {
            streak = 0;
        }
        SlotInfo placedSlot = null;
        for (int i = 0; i < placedWords.size(); i++) {
            SlotInfo slot = placedWords.get(i);
            if (slot.label.equalsIgnoreCase(typedWord)) {
                placedSlot = slot;
                break;
            }
        }

        if (tutorialActive) {
            // Step 0 takes only a word with direction 0 or 1 (along a row). Input is then
            // disabled; the step-1 guide appears after 0.5 s and input is enabled again after 0.8
            // s.
            if (placedSlot != null && tutorialStep == 0 && (placedSlot.count == 1 || placedSlot.count == 0)) {
                markWordFound(placedSlot);
                tutorialStep = 1;
                inputEnabled = false;
                wrapDelayed(timers.mainTimer, new Timer.Task() {
                    @Override
                    public void run() {
                        showTutorialGuide();
                    }
                }, 0.5f);
                wrapDelayed(timers.mainTimer, new Timer.Task() {
                    @Override
                    public void run() {
                        enableInput();
                    }
                }, 0.8f);
            } else if (placedSlot != null && tutorialStep == 1 && placedSlot.count == 2) {
                // Step 1 takes the word going down (direction 2); once it is found the board is
                // complete, and markWordFound ends the round.
                markWordFound(placedSlot);
            } else {
                shakeWrongWord();
                showTutorialGuide();
            }
        } else {
            if (placedSlot != null) {
                markWordFound(placedSlot);
            } else if (dictionary.isWord(typedWord) && typedWord.length() >= 3) {
                if (isInBonusWords(typedWord) == false) {
                    bonusWords.add(typedWord);
                    animateNewBonusWord();
                    awardPoints(80);
                } else {
                    showBonusFeedback();
                }
            } else {
                shakeWrongWord();
            }
        }

        // Checked after the word is handled, so the shake or bonus animation has started before
        // the popup pauses the tweens.
        if (streak == 3 && hasMultiSelect == false) {
            streak = 0;
            showDragTutorialPopup();
        }
    }

    /**
     * With bonus words and a Latin-script layout it opens the list dialog. Otherwise it shows a
     * plain message: the bonus words joined by commas, or the no-bonus-words text when there are
     * none.
     */
    public void showBonusWords() {
        if (bonusWords.isEmpty() == false && DeviceFlags.isLatin) {
            showBonusWordsDialog();
        } else {
            String words = context.getString(R.string.no_bonus_words);
            if (bonusWords.isEmpty() == false) {
                words = "";
                // Example: [CAT, ACT] becomes "CAT, ACT"; the first word has no leading separator.
                for (int i = 0; i < bonusWords.size(); i++) {
                    if (i == 0) {
                        words = bonusWords.get(i);
                    } else {
                        words += String.format(Locale.ENGLISH, ", %s", bonusWords.get(i));
                    }
                }
            }

            try {
                String content = words;
                if (bonusWords.isEmpty() == false) {
                    for (int i = 0; i < bonusWords.size(); i++) {
                        if (i == 0) {
                            content = bonusWords.get(i);
                        } else {
                            content += String.format(Locale.ENGLISH, ", %s", bonusWords.get(i));
                        }
                    }
                }
                AlertDialogFragment dialog = AlertDialogFragment.newMessageInstance(R.string.bonus_words, content, R.string.continue_w, -1);
                dialog.primaryClickListener = view -> {
                };
                dialog.show(engine.getHostFragment().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    /**
     * Runs after a round's end animations. After the last round (never the tutorial), it adjusts
     * difficulty, reports bonus words for Latin layouts, clears the board, fades the top bars and
     * ends the game 0.25 s later. After the tutorial it removes the guides and starts the first
     * real round without advancing the engine's round count. Otherwise it advances the round and
     * starts the next one.
     */
    public void finishRoundTransition() {
        // The tutorial never counts as the last round, even when getCurrentRound equals
        // getTotalRounds.
        if (engine.getCurrentRound() == engine.getTotalRounds() && tutorialActive == false) {
            updateDifficulty();
            if (DeviceFlags.isLatin) {
                reportBonusWords();
            }
            clearBoard();
            topBar3.addAction(Actions.fadeOut(0.2f));
            progressBar3.addAction(Actions.fadeOut(0.2f));
            progressBarBg.addAction(Actions.fadeOut(0.2f));
            wrapDelayed(timers.mainTimer, new Timer.Task() {
                @Override
                public void run() {
                    onIntroDone();
                }
            }, 0.25f);
        } else {
            if (tutorialActive) {
                clearGuides();
                // Cleared before startNewRound, so loadRoundData reads roundSizes and
                // startNewRound shows the game UI for tutorialStep 1.
                tutorialActive = false;
                clearBoard();
                startNewRound();
            } else {
                engine.nextRound();
                clearBoard();
                startNewRound();
            }
        }
    }

    /**
     * Reveals one unfinished grid letter as solved; autoSolveRemaining uses it when time runs out.
     * Letters that start a word are chosen before any others, at random among them. A crossing
     * tile can be listed twice and is then twice as likely to be picked. markCompletedWords then
     * locks any slot whose tiles are all filled. If no tile is unfinished, it does nothing.
     */
    void revealHint() {
        ArrayList<LetterTile> firstLetters = new ArrayList<>();
        ArrayList<LetterTile> otherLetters = new ArrayList<>();
        for (int i = 0; i < placedWords.size(); i++) {
            SlotInfo slot = placedWords.get(i);
            int col = slot.row;
            int row = slot.column;
            int dir = slot.count;
            int len = slot.label.length() - 1;
            for (int j = 0; j <= len; j++) {
                LetterTile tile = gridTiles.get(col).get(row);
                if (tile.finished == false) {
                    if (j == 0) {
                        firstLetters.add(tile);
                    } else {
                        otherLetters.add(tile);
                    }
                }
                if (dir == 0) row++;
                else if (dir == 1) row--;
                else if (dir == 2) col++;
            }
        }

        if (firstLetters.isEmpty() == false) {
            LetterTile pick = firstLetters.get(RandomUtil.nextInt(firstLetters.size()));
            pick.revealAsSolved();
            markCompletedWords();
        } else if (otherLetters.isEmpty() == false) {
            LetterTile pick = otherLetters.get(RandomUtil.nextInt(otherLetters.size()));
            pick.revealAsSolved();
            markCompletedWords();
        }
    }

    /**
     * Removes both tutorial sprites from the stage and nulls them; once the hand is off the stage
     * it no longer acts, so its forever loop stops.
     */
    public void clearGuides() {
        if (hintSprite != null) {
            removeActor(hintSprite);
            hintSprite = null;
        }
        if (guideSprite != null) {
            removeActor(guideSprite);
            guideSprite = null;
        }
    }

    /**
     * Reveals letters one at a time until isBoardComplete holds, so each revealHint call must move
     * a tile toward filled. Then onRoundReset ends the round as failed, 2.5 s later when anything
     * was revealed so the letters can be seen, or at once when the board was already complete.
     */
    void autoSolveRemaining() {
        boolean revealed = false;

        while (isBoardComplete() == false) {
            revealHint();
            revealed = true;
        }

        float delay = revealed ? 2.5f : 0f;
        wrapDelayed(timers.mainTimer, new Timer.Task() {
            @Override
            public void run() {
                onRoundReset();
            }
        }, delay);
    }

    /**
     * Takes every board tile, wheel tile, selection line, wordLabel, connectorLine and dragLine
     * off the stage, then resetBoardState swaps in empty lists for the next round.
     */
    public void clearBoard() {
        for (int i = 0; i < boardTiles.size(); i++) {
            LetterTile tile = boardTiles.get(i);
            removeActor(tile);
        }

        for (int i = 0; i < letterTiles.size(); i++) {
            LetterTile tile = letterTiles.get(i);
            removeActor(tile);
        }

        for (int i = 0; i < selectionLines.size(); i++) {
            AngleIndicatorActor line = selectionLines.get(i);
            removeActor(line);
        }

        if (wordLabel != null) {
            removeActor(wordLabel);
            wordLabel = null;
        }
        if (connectorLine != null) {
            removeActor(connectorLine);
            connectorLine = null;
        }
        if (dragLine != null) {
            removeActor(dragLine);
            dragLine = null;
        }

        resetBoardState();
    }

    /**
     * Runs when the first wheel letter is touched. It replaces any earlier wordLabel and
     * connectorLine with a label of that one letter, placed 0.85 hint-button heights below
     * wheelCenterY, and a bar spanning the label's width. For non-Latin scripts the label is
     * raised by 20% of its height and the bar's ends dropped by 10% of it.
     */
    public void showTempLabel() {
        if (wordLabel != null) {
            removeActor(wordLabel);
            wordLabel = null;
        }

        if (connectorLine != null) {
            removeActor(connectorLine);
            connectorLine = null;
        }

        String word = selectedTiles.get(0).letter;
        wordLabel = new Container<>(new Label(DeviceFlags.getInstance().localize(word), getLabelStyle("wordConnectTempLabelStyle")));
        wordLabel.getActor().pack();
        wordLabel.setTransform(true);
        wordLabel.setOrigin(Align.center);
        wordLabel.setPosition(screenWidth * 0.5f, wheelCenterY - hintButton.getHeight() * 0.85f, Align.center);

        if (DeviceFlags.isLatin == false) {
            wordLabel.setY(wordLabel.getY() + wordLabel.getActor().getHeight() * 0.2f);
        }
        addActor(wordLabel);

        connectorLine = new ConnectBar(WordConnectScreen.this);
        connectorLine.origin = new Vector2(wordLabel.getX(Align.center) - wordLabel.getActor().getWidth() * 0.5f, wordLabel.getY(Align.center) - (DeviceFlags.isLatin ? 0 : wordLabel.getActor().getHeight() * 0.1f));
        connectorLine.target = new Vector2(wordLabel.getX(Align.center) + wordLabel.getActor().getWidth() * 0.5f, wordLabel.getY(Align.center) - (DeviceFlags.isLatin == false ? wordLabel.getActor().getHeight() * 0.1f : 0));
        connectorLine.screen = WordConnectScreen.this;
        connectorLine.setBarColor(backgroundColor.cpy());
        connectorLine.setPosition(connectorLine.origin.x, connectorLine.origin.y, Align.center);
        connectorLine.updateBar();

        // addActorBefore puts the bar before the label among the root's children, so it draws
        // under the label.
        getRoot().addActorBefore(wordLabel, connectorLine);
        connectorLine.startAnimation();
    }

    /**
     * Starts a new loose segment from the tile's centre to the current touchPoint, drawn just
     * above the wheel. It overwrites dragLine, so the caller must first remove the old one or keep
     * it in selectionLines. The end cap is shown only while some wheel letter is still unselected.
     */
    public void startDragLine(LetterTile tile) {
        dragLine = new AngleIndicatorActor();
        dragLine.start = new Vector2(tile.getX(Align.center), tile.getY(Align.center));
        dragLine.end = touchPoint;
        dragLine.screen = WordConnectScreen.this;
        dragLine.lineColor = backgroundColor;
        dragLine.updateGeometry();

        dragLine.setPosition(tile.getX(Align.center), tile.getY(Align.center), Align.center);
        getRoot().addActorAfter(wheelButton, dragLine);

        if (allLettersUsed() == false) {
            dragLine.showEndCap();
        }
    }

    /**
     * Rebuilds the tutorial guide: the overlay image for the current step over the wheel, and a
     * hand starting on wheel letter 0 (step 0) or letter 1 (step 1). The hand then loops:
     * reposition, fade the overlay in, wait 0.6 s, fade in, slide over two letters in 0.7 s each,
     * fade the overlay out, enable input, fade out, wait 0.4 s. Step 0 traces letters 0, 1, 2 and
     * step 1 traces 1, 0, 2. It needs at least three wheel letters. The move targets are read now,
     * from the letters' current places.
     */
    public void showTutorialGuide() {
        clearGuides();
        String guidePath = "word_connect/connect_guide1.png";
        if (tutorialStep == 1) guidePath = "word_connect/connect_guide2.png";

        guideSprite = new Image(engine.getRegion(guidePath));
        engine.sizeToRegion(guideSprite, guidePath);
        guideSprite.setOrigin(Align.center);
        guideSprite.setPosition(wheelButton.getX(Align.center), wheelButton.getY(Align.center), Align.center);
        guideSprite.setColor(ColorPalette.fromRgb(70f, 70f, 70f));
        guideSprite.getColor().a = 0.0f;
        getRoot().addActorAfter(wheelButton, guideSprite);

        LetterTile tile0 = letterTiles.get(0);
        LetterTile target = letterTiles.get(1);
        LetterTile tile2 = letterTiles.get(2);
        hintSprite = new Image(engine.getScaledRegion(AssetCache.AssetPaths.HAND_POINTER, 0.6f));
        engine.sizeScaled(hintSprite, AssetCache.AssetPaths.HAND_POINTER, 0.6f);
        hintSprite.setOrigin(0.22f, 0.9f);
        // The offsets of 22% of the hand's width and 90% of its height put that point of the image
        // on the letter's centre; every move below uses the same offsets.
        hintSprite.setPosition(tile0.getX(Align.center) - hintSprite.getWidth() * 0.22f, tile0.getY(Align.center) - hintSprite.getHeight() * 0.9f);

        if (tutorialStep == 1) {
            hintSprite.setPosition(target.getX(Align.center) - hintSprite.getWidth() * 0.22f, target.getY(Align.center) - hintSprite.getHeight() * 0.9f);
        }

        hintSprite.getColor().a = 0.0f;
        addActor(hintSprite);

        Action showGuide = new Action() {
            @Override
            public boolean act(float delta) {
                fadeInGuide();
                return true;
            }
        };
        DelayAction startDelay = Actions.delay(0.6f);
        AlphaAction handFadeIn = Actions.fadeIn(0.3f);
        MoveToAction moveToTarget = Actions.moveTo(target.getX(Align.center) - hintSprite.getWidth() * 0.22f,
                target.getY(Align.center) - hintSprite.getHeight() * 0.9f, 0.7f);
        MoveToAction firstMove = tutorialStep == 1 ? Actions.moveTo(tile0.getX(Align.center) - hintSprite.getWidth() * 0.22f,
                tile0.getY(Align.center) - hintSprite.getHeight() * 0.9f, 0.7f) : moveToTarget;
        MoveToAction moveToLast = Actions.moveTo(tile2.getX(Align.center) - hintSprite.getWidth() * 0.22f,
                tile2.getY(Align.center) - hintSprite.getHeight() * 0.9f, 0.7f);
        AlphaAction handFadeOut = Actions.fadeOut(0.3f);
        Action hideGuide = new Action() {
            @Override
            public boolean act(float delta) {
                fadeOutGuide();
                return true;
            }
        };
        DelayAction endDelay = Actions.delay(0.4f);
        // the hand keeps repeating the swipe until the guide is cleared
        RepeatAction guideLoop = Actions.forever(Actions.sequence(
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        repositionHint();
                        return true;
                    }
                },
                showGuide,
                startDelay,
                handFadeIn,
                firstMove,
                moveToLast,
                hideGuide,
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Input is enabled from inside the loop, so the first pass of the guide is
                        // what unlocks the wheel in the tutorial.
                        enableInput();
                        return true;
                    }
                },
                handFadeOut,
                endDelay
        ));
        hintSprite.addAction(guideLoop);
    }

    /**
     * Sets the 13 by 13 grid and the timer length, then fills roundSizes from difficulty and a
     * roll from wordCount. Example: difficulty 8 with a roll of 25 gives one round of size 4; a
     * roll of 5 gives 2 and a roll of 60 gives 3. Extra rounds from getExtraRoundCount are
     * appended, each of size 3 except the last. The last one is 4 when the player is experienced
     * and the bonus round flag is on.
     */
    public void buildRoundPlan() {
        gridRows = 13;
        gridCols = 13;

        fadeDuration = AlrilinApplication.useShortTimer() ? 100f : 600f;

        int wordCount = wordCount();
        int diff = difficulty;
        // Difficulty 1 plans two rounds, 2 and 3 for an experienced player and 1 and 2 otherwise;
        // difficulties 2 and 3 plan 2 then 1.
        if (diff == 1) {
            if (SoundManager2.getInstance().isExperiencedPlayer(levelId)) {
                roundSizes.add(2);
                roundSizes.add(3);
            } else {
                roundSizes.add(1);
                roundSizes.add(2);
            }
        } else if (diff <= 3) {
            roundSizes.add(2);
            roundSizes.add(1);
        } else if (diff <= 6) {
            // Difficulty 4 to 6 adds a second round of 3 only when the engine already reports 2 or
            // more rounds.
            if (engine.getTotalRounds() >= 2) {
                roundSizes.add(3);
            }

            roundSizes.add(3);
        } else if (diff <= 10) {
            int wordSize = 2;
            if (wordCount > 10 && wordCount <= 40) wordSize = 4;
            else if (wordCount > 10) wordSize = 3;
            roundSizes.add(wordSize);
        } else if (diff <= 15) {
            // Difficulty 11 to 15: size 4 for rolls up to 45, 3 above 50, and 2 for 46 to 50.
            int wordSize = 2;
            if (wordCount <= 45) wordSize = 4;
            else if (wordCount > 50) wordSize = 3;
            roundSizes.add(wordSize);
        } else if (diff <= 20) {
            // Difficulty 16 to 20: size 4 up to 45, 5 above 80, 3 otherwise.
            int wordSize = 3;
            if (wordCount <= 45) wordSize = 4;
            else if (wordCount > 80) wordSize = 5;
            roundSizes.add(wordSize);
        } else if (diff <= 25) {
            // Difficulty 21 to 25: size 4 up to 35, 5 above 70, 3 otherwise.
            int wordSize = 3;
            if (wordCount <= 35) wordSize = 4;
            else if (wordCount > 70) wordSize = 5;
            roundSizes.add(wordSize);
        } else {
            // Difficulty 26 and above: size 4 up to 35, 5 above 65, 3 otherwise.
            int wordSize = 3;
            if (wordCount <= 35) wordSize = 4;
            else if (wordCount > 65) wordSize = 5;
            roundSizes.add(wordSize);
        }

        int extraRounds = SoundManager2.getInstance().getExtraRoundCount(levelId);
        if (extraRounds > 0) {
            boolean stageCompleted = SoundManager2.getInstance().isBonusRoundEnabled();
            boolean cleared = SoundManager2.getInstance().isExperiencedPlayer(levelId);
            for (int i = 0; i < extraRounds; i++) {
                boolean isLast = (i == extraRounds - 1);
                int wordSize = 3;
                if (cleared) {
                    if (isLast && stageCompleted) {
                        wordSize = 4;
                    } else {
                        wordSize = 3;
                    }
                } else {
                    if (isLast && stageCompleted) {
                        wordSize = 3;
                    } else {
                        wordSize = 3;
                    }
                }
                roundSizes.add(wordSize);
            }
        }
    }

    /**
     * In-place Fisher–Yates pattern: each position from the front swaps with a random position at
     * or after it, so earlier positions are settled before later ones are drawn.
     */
    public void shuffleList(ArrayList<LetterTile> tiles) {
        int size = tiles.size();

        for (int i = 0; i < size; i++) {
            int randomIndex = i + RandomUtil.nextInt(size - i);

            // Swap elements at i and randomIndex
            LetterTile temp = tiles.get(randomIndex);
            tiles.set(randomIndex, tiles.get(i));
            tiles.set(i, temp);
        }
    }

    /**
     * Runs once after the last round. With no failed and no slow rounds, difficulty rises by one
     * (capped at 30) and is saved, but only if at most 6 hints were used; otherwise it stays as is
     * and is not saved. Any failed or slow round lowers it by one, not below 1, and saves it.
     * Example: difficulty 12 with no failures and 3 hints becomes 13; one slow round makes it 11.
     */
    void updateDifficulty() {
        int failed = failedRounds;
        if (failed < 1 && slowRounds < 1) {
            if (failed == 0 && hintsUsed <= 6) {
                if (difficulty < 30) difficulty++;
                PlayerManager.getInstance().saveDifficulty(difficulty, levelId);
            }
            return;
        }
        if (difficulty > 1) difficulty--;
        PlayerManager.getInstance().saveDifficulty(difficulty, levelId);
    }

    /**
     * Drops every visible grid tile by 3.5 tile heights over 0.4 s with a pow3In ease. It starts
     * from the bottom-right cell and works back through each row, each tile 0.02 s after the one
     * before. The total stagger goes to flipDelay. Example: 30 visible tiles give flipDelay 0.6 s.
     */
    public void pulseTiles() {
        float timeOffset = 0.0f;
        for (int i = gridRows - 1; i >= 0; i--) {
            for (int j = gridCols - 1; j >= 0; j--) {
                LetterTile tile = gridTiles.get(i).get(j);
                if (tile.isVisible()) {
                    SequenceAction action = Actions.sequence(
                            Actions.delay(timeOffset),
                            Actions.run(() -> tile.startFalling()),
                            Actions.moveToAligned(tile.getX(Align.center), tile.getY(Align.center) - tile.getHeight() * 3.5f, Align.center, 0.4f, Interpolation.pow3In)
                    );
                    tile.addAction(action);
                    timeOffset += 0.02f;
                }
            }
        }
        flipDelay = timeOffset;
    }

    /**
     * Matches by grid coordinates rather than identity, col against gridRow and row against
     * gridColumn; buildTileGrid uses it to add a crossing cell to boardTiles only once.
     */
    public boolean containsTileAt(ArrayList<LetterTile> list, int col, int row) {
        for (int i = 0; i < list.size(); i++) {
            LetterTile tile = list.get(i);
            if (tile.gridRow == col && tile.gridColumn == row) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the pop-in of every board tile, each with its own random multiple of 0.1 s, so they
     * do not appear all at once.
     */
    public void jiggleTiles() {
        for (int i = 0; i < boardTiles.size(); i++) {
            LetterTile tile = boardTiles.get(i);
            float offset = 0.1f * RandomUtil.nextInt(3);
            tile.popIn(offset);
        }
    }

    /**
     * Ends a drag: deselects the tiles, removes every line, then submits the word.
     */
    public void clearSelection() {
        for (int i = 0; i < selectedTiles.size(); i++) {
            LetterTile tile = selectedTiles.get(i);
            tile.deselect();
        }

        for (int i = 0; i < selectionLines.size(); i++) {
            AngleIndicatorActor line = selectionLines.get(i);
            removeActor(line);
        }

        if (dragLine != null) {
            removeActor(dragLine);
            dragLine = null;
        }
        // submitSelection must run while selectedTiles still holds the tiles, because it reads
        // both the word and the tile count from it; the lists are replaced only afterwards.
        submitSelection();
        selectedTiles = null;
        selectionLines = null;

        selectedTiles = new ArrayList<>();
        selectionLines = new ArrayList<>();
    }

    /**
     * Fades the wheel to alpha 0.82 and its shadow to 0.35 over 0.3 s. Meanwhile the wheel grows
     * from half size to 1.1, dips to 0.9 and settles at 1. Only after that 0.51 s sequence does
     * populateLetterWheel build the letters.
     */
    public void animateWheelPulse() {
        wheelButton.getColor().a = 0.0f;
        wheelShadow.getColor().a = 0.0f;
        wheelButton.setOrigin(Align.center);
        wheelButton.setScale(0.5f);

        SequenceAction pulseAction = Actions.sequence(
                Actions.scaleTo(1.1f, 1.1f, 0.14f, Interpolation.pow3Out),
                Actions.scaleTo(0.9f, 0.9f, 0.07f),
                Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.pow3Out),
                Actions.run(this::populateLetterWheel)
        );

        wheelButton.addAction(pulseAction);
        wheelButton.addAction(Actions.alpha(0.8235294F, 0.3f));
        wheelShadow.addAction(Actions.alpha(0.3529412F, 0.3f));
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Ends the round as failed, with the letters the player found counted as correct.
     */
    void onRoundReset() {
        finishRound(false);
    }

    /**
     * Creates a hidden wheel tile for each entry of letters, then places the tiles at fixed
     * fractions of the wheel's box. Three letters form a triangle, four a cross, and five to seven
     * a ring. Each tile then draws its letter and pops in after a random delay, and in the
     * tutorial the guide appears 0.3 s later. The layouts cover 3 to 7 letters.
     */
    public void populateLetterWheel() {
        for (int i = 0; i < letters.size(); i++) {
            String letter = letters.get(i);
            LetterTile tile = new LetterTile();
            tile.screen = WordConnectScreen.this;
            tile.getStyle().imageUp = new TextureRegionDrawable(engine.getRegion("word_connect/connect_letter.png"));
            engine.sizeToRegion(tile, "word_connect/connect_letter.png");
            tile.letter = letter;
            tile.isWheelLetter = true;
            tile.themeColor = backgroundColor;
            tile.setVisible(false);
            tile.getColor().a = 0.0f;
            addActor(tile);
            letterTiles.add(tile);
        }

        int letterCount = letterTiles.size();
        float wheelX = wheelButton.getX(Align.center) - wheelButton.getWidth() * 0.5f;
        float wheelY = wheelButton.getY(Align.center) - wheelButton.getHeight() * 0.5f;
        float wheelWidth = wheelButton.getWidth();
        float wheelHeight = wheelButton.getHeight();
        // A local that shadows the grid's tileScale; six letters scale to 0.98 and seven to 0.92,
        // and the field is not changed.
        float tileScale = 1.0f;
        boolean shouldScale = true;

        switch (letterCount) {
            case 7:
                tileScale = 0.92f;
                break;
            case 6:
                tileScale = 0.98f;
                break;
            default:
                shouldScale = false;
                break;
        }

        if (shouldScale) {
            for (LetterTile tile : letterTiles) {
                tile.setTileScale(tileScale);
                engine.sizeScaled(tile, "word_connect/connect_gridb.png", tileScale);
            }
        }

        // Positions are wheel-box origin plus a fraction of its size. Example: a 400-px wheel
        // whose left edge is at 160 puts the first of three letters at x = 160 + 90 = 250.
        if (letterCount == 3) {
            LetterTile tile0 = letterTiles.get(0);
            tile0.setPosition(wheelX + wheelWidth * 0.225f, wheelY + wheelHeight * 0.35f, Align.center);
            LetterTile tile1 = letterTiles.get(1);
            tile1.setPosition(wheelX + wheelWidth * 0.8f, wheelY + wheelHeight * 0.35f, Align.center);
            LetterTile tile2 = letterTiles.get(2);
            tile2.setPosition(wheelX + wheelWidth * 0.5f, wheelY + wheelHeight * 0.84f, Align.center);
        } else if (letterCount == 4) {
            LetterTile tile0 = letterTiles.get(0);
            tile0.setPosition(wheelX + wheelWidth * 0.188f, wheelY + wheelHeight * 0.5f, Align.center);
            LetterTile tile1 = letterTiles.get(1);
            tile1.setPosition(wheelX + wheelWidth * 0.812f, wheelY + wheelHeight * 0.5f, Align.center);
            LetterTile tile2 = letterTiles.get(2);
            tile2.setPosition(wheelX + wheelWidth * 0.5f, wheelY + wheelHeight * 0.188f, Align.center);
            LetterTile tile3 = letterTiles.get(3);
            tile3.setPosition(wheelX + wheelWidth * 0.5f, wheelY + wheelHeight * 0.812f, Align.center);
        } else if (letterCount == 5) {
            LetterTile tile0 = letterTiles.get(0);
            tile0.setPosition(wheelX + wheelWidth * 0.28f, wheelY + wheelHeight * 0.25f, Align.center);
            LetterTile tile1 = letterTiles.get(1);
            tile1.setPosition(wheelX + wheelWidth * 0.72f, wheelY + wheelHeight * 0.25f, Align.center);
            LetterTile tile2 = letterTiles.get(2);
            tile2.setPosition(wheelX + wheelWidth * 0.18f, wheelY + wheelHeight * 0.6f, Align.center);
            LetterTile tile3 = letterTiles.get(3);
            tile3.setPosition(wheelX + wheelWidth * 0.82f, wheelY + wheelHeight * 0.6f, Align.center);
            LetterTile tile4 = letterTiles.get(4);
            tile4.setPosition(wheelX + wheelWidth * 0.5f, wheelY + wheelHeight * 0.844f, Align.center);
        } else if (letterCount == 6) {
            LetterTile tile0 = letterTiles.get(0);
            tile0.setPosition(wheelX + wheelWidth * 0.17f, wheelY + wheelHeight * 0.366f, Align.center);
            LetterTile tile1 = letterTiles.get(1);
            tile1.setPosition(wheelX + wheelWidth * 0.83f, wheelY + wheelHeight * 0.366f, Align.center);
            LetterTile tile2 = letterTiles.get(2);
            tile2.setPosition(wheelX + wheelWidth * 0.5f, wheelY + wheelHeight * 0.14f, Align.center);
            LetterTile tile3 = letterTiles.get(3);
            tile3.setPosition(wheelX + wheelWidth * 0.19f, wheelY + wheelHeight * 0.678f, Align.center);
            LetterTile tile4 = letterTiles.get(4);
            tile4.setPosition(wheelX + wheelWidth * 0.81f, wheelY + wheelHeight * 0.678f, Align.center);
            LetterTile tile5 = letterTiles.get(5);
            tile5.setPosition(wheelX + wheelWidth * 0.5f, wheelY + wheelHeight * 0.86f, Align.center);
        } else if (letterCount <= 7) {
            LetterTile tile0 = letterTiles.get(0);
            tile0.setPosition(wheelX + wheelWidth * 0.35f, wheelY + wheelHeight * 0.17f, Align.center);
            LetterTile tile1 = letterTiles.get(1);
            tile1.setPosition(wheelX + wheelWidth * 0.65f, wheelY + wheelHeight * 0.17f, Align.center);
            LetterTile tile2 = letterTiles.get(2);
            tile2.setPosition(wheelX + wheelWidth * 0.14f, wheelY + wheelHeight * 0.44f, Align.center);
            LetterTile tile3 = letterTiles.get(3);
            tile3.setPosition(wheelX + wheelWidth * 0.86f, wheelY + wheelHeight * 0.44f, Align.center);
            LetterTile tile4 = letterTiles.get(4);
            tile4.setPosition(wheelX + wheelWidth * 0.22f, wheelY + wheelHeight * 0.74f, Align.center);
            LetterTile tile5 = letterTiles.get(5);
            tile5.setPosition(wheelX + wheelWidth * 0.5f, wheelY + wheelHeight * 0.88f, Align.center);
            LetterTile tile6 = letterTiles.get(6);
            tile6.setPosition(wheelX + wheelWidth * 0.8f, wheelY + wheelHeight * 0.74f, Align.center);
        }

        for (int i = 0; i < letterTiles.size(); i++) {
            LetterTile tile = letterTiles.get(i);
            tile.refreshLetter();
            float offset = 0.1f * RandomUtil.nextInt(3);
            tile.popIn(offset);
        }

        if (tutorialActive) {
            wrapDelayed(timers.mainTimer, new Timer.Task() {
                @Override
                public void run() {
                    showTutorialGuide();
                }
            }, 0.3f);
        }
    }

    /**
     * Shrinks every wheel letter to nothing over 0.3 s at round end; the tiles stay on the stage
     * until clearBoard.
     */
    public void fadeOutTiles() {
        for (int i = 0; i < letterTiles.size(); i++) {
            LetterTile tile = letterTiles.get(i);
            tile.addAction(Actions.scaleTo(0f, 0f, 0.3f));
        }
    }

    /**
     * Scores and ends a round. On success it adds the time bonus, counts board letters not
     * revealed by hints as correct and hinted ones as wrong, drops the board and shrinks the
     * wheel. finishRoundTransition then runs after max(0.5, flipDelay) + 0.5 s. Example: a
     * 20-letter board with 3 hinted adds 17 correct and 3 wrong, and 30 falling tiles make the
     * wait 0.6 + 0.5 = 1.1 s.
     */
    public void finishRound(boolean success) {
        float delta = 0.0f;
        if (success) {
            awardRoundPoints();
            int basePoints = boardTiles.size() - hintedLetters;
            correctCount += basePoints;
            wrongCount += hintedLetters;
            pulseTiles();
            fadeOutTiles();
            delta = 0.5f;
            if (delta < flipDelay) {
                delta = flipDelay;
            }
            delta += 0.5f;

            wrapDelayed(timers.mainTimer, new Timer.Task() {
                @Override
                public void run() {
                    finishRoundTransition();
                }
            }, delta);
        } else {
            // Failure path: only letters the player found count as correct, and the rest,
            // including any auto-solved or hinted, count as wrong. Example: 12 found of 20 gives
            // 12 and 8. The board then shrinks all at once and the transition follows after 0.4 s.
            correctCount += solvedLetters;
            wrongCount += (boardTiles.size() - solvedLetters);
            failedRounds++;
            fadeGridTiles();
            fadeOutTiles();

            delta = 0.4f;

            wrapDelayed(timers.mainTimer, new Timer.Task() {
                @Override
                public void run() {
                    finishRoundTransition();
                }
            }, delta);
        }
    }

    /**
     * Raises the overlay to alpha 0.51 over 0.3 s; the hand's loop calls it, so guideSprite must
     * exist while the hand is on the stage.
     */
    public void fadeInGuide() {
        guideSprite.addAction(Actions.alpha(0.50980395f, 0.3f));
    }

    public void clearShuffleFlag() {
        isShuffling = false;
    }

    public void fadeOutGuide() {
        guideSprite.addAction(Actions.fadeOut(0.3f));
    }

    /**
     * Handles a wheel letter under the finger. The first letter of an empty selection starts the
     * drag with a sound, a loose line, a highlight and a one-letter label. Reaching the letter
     * before the last one backs up a step. Any other letter not yet selected is added. A letter
     * already selected, including the current one, is ignored, so resting on a letter during a
     * drag changes nothing. The label is refreshed at the end.
     */
    public void selectTile(LetterTile tile, boolean isFirstTile) {
        if (tutorialActive) {
            hideGuideSprites();
        }

        if (selectedTiles.isEmpty() && isFirstTile) {
            selectedTiles.add(tile);
            playPianoSound();
            startDragLine(tile);
            tile.select();
            showTempLabel();
            return;
        }

        int lastIndex = selectedTiles.size();
        // Back-up case. Example: with C-A-T selected and the finger back on A, T is deselected and
        // removed, and the A–T segment becomes the loose line toward the finger in place of the
        // old one.
        if (lastIndex > 1 && selectedTiles.get(lastIndex - 2) == tile && tile.selected) {
            playPopSound();
            if (selectionLines.isEmpty() == false) {
                if (dragLine != null) {
                    removeActor(dragLine);
                    dragLine = null;
                }
                AngleIndicatorActor line = selectionLines.get(selectionLines.size() - 1);
                line.end = touchPoint;
                line.updateGeometry();
                dragLine = line;
                selectionLines.remove(selectionLines.size() - 1);
            }
            if (selectedTiles.isEmpty() == false && selectedTiles.get(selectedTiles.size() - 1) != null) {
                selectedTiles.get(selectedTiles.size() - 1).deselect();
                selectedTiles.remove(selectedTiles.size() - 1);
            }
        } else {
            if (containsTile(tile, selectedTiles) == false) {
                selectedTiles.add(tile);
                playPianoSound();
                if (selectedTiles.size() >= 2) {
                    hasMultiSelect = true;
                }
                // dragLine exists here because the selection is not empty, so startDragLine ran
                // for its last tile; pinning the end to this tile's centre turns it into a fixed
                // segment.
                dragLine.end = new Vector2(tile.getX(Align.center), tile.getY(Align.center));
                dragLine.updateGeometry();
                AngleIndicatorActor line2 = dragLine;
                selectionLines.add(line2);
                tile.select();
                startDragLine(tile);
            }
        }
        updateWordLabel();
    }

    /**
     * Asks the engine to finish the game after the last round's board has cleared.
     */
    public void onIntroDone() {
        engine.finishGame();
    }

    /**
     * Opens a definition for a tapped board tile, limited to found (locked) words. A crossing tile
     * with both words found opens the pair dialog. The word that starts at this tile comes first,
     * or the vertical one when the tile starts both or neither. One found word opens the
     * single-word dialog. Each dialog pauses tweens and resumes them on close, and the lowercase
     * word or pair is logged. Tiles of unfound words do nothing.
     */
    void showWordDefinition(LetterTile tile) {
        boolean hasHorizontal = tile.horizontalWord != null && isWordFound(tile.horizontalWord);
        boolean hasVertical = tile.verticalWord != null && isWordFound(tile.verticalWord);

        if (hasHorizontal || hasVertical) {
            SoundManager2.getInstance().playClickSound(SoundManager.sessionId);
        }

        String analyticsWord = "";

        if (hasHorizontal && hasVertical) {
            pauseTweens();
            if (tile.startsVertical) {
                analyticsWord = tile.verticalWord.toLowerCase() + "/" + tile.horizontalWord.toLowerCase();
                GameDialogFragment.newWordPairDialog(1, tile.verticalWord, tile.horizontalWord,
                        () -> runOnGameThread(this::closeScreen), levelId).show(engine.getHostFragment().getActivity().getFragmentManager(), "");
            } else if (tile.startsHorizontal) {
                analyticsWord = tile.horizontalWord.toLowerCase() + "/" + tile.verticalWord.toLowerCase();
                GameDialogFragment.newWordPairDialog(1, tile.horizontalWord, tile.verticalWord,
                        () -> runOnGameThread(this::closeScreen), levelId).show(engine.getHostFragment().getActivity().getFragmentManager(), "");
            } else {
                analyticsWord = tile.verticalWord.toLowerCase() + "/" + tile.horizontalWord.toLowerCase();
                GameDialogFragment.newWordPairDialog(1, tile.verticalWord, tile.horizontalWord,
                        () -> runOnGameThread(this::closeScreen), levelId).show(engine.getHostFragment().getActivity().getFragmentManager(), "");
            }
        } else if (hasHorizontal) {
            pauseTweens();
            analyticsWord = tile.horizontalWord.toLowerCase();
            GameDialogFragment.newWordDialog(tile.horizontalWord,
                    () -> runOnGameThread(this::closeScreen), levelId).show(engine.getHostFragment().getActivity().getFragmentManager(), "");
        } else if (hasVertical) {
            pauseTweens();
            analyticsWord = tile.verticalWord.toLowerCase();
            GameDialogFragment.newWordDialog(tile.verticalWord,
                    () -> runOnGameThread(this::closeScreen), levelId).show(engine.getHostFragment().getActivity().getFragmentManager(), "");
        }

        if (hasHorizontal || hasVertical) {
            AnalyticsTracker.getInstance().logTermEvent("OpenWordDefinitionFromBoard", analyticsWord, levelId);
        }
    }

    /**
     * Locks the slot, marks it correct in the report items and fills its tiles. For a new word,
     * each letter gets a copy that starts in a row over wordLabel and flies onto its cell, and new
     * letters score outside the tutorial. A word that was already locked only bounces its tiles
     * with a softer sound. If the board is now complete, input stops, the time bar freezes and
     * onRoundComplete runs 0.3 s after the last flight's nominal end.
     */
    public void markWordFound(SlotInfo slot) {
        comboScale = 1.0f;
        boolean wasLocked = slot.locked;
        slot.locked = true;
        for (ContentReportItem item : WordReportManager.getInstance().getReportItems()) {
            if (item.getWord().equals(slot.label)) {
                item.setCorrectAnswer(true);
            }
        }
        if (wasLocked) {
            SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/ready1.mp3", 0.7f);
        } else {
            SoundManager2.getInstance().playSuccessSound(SoundManager.sessionId);
        }

        int col = slot.row;
        int row = slot.column;
        int dir = slot.count;
        int len = slot.label.length() - 1;
        int newLetters = 0;
        // Copies start at the label's left edge for Latin scripts and at its right edge otherwise,
        // then step across one letter at a time by 1.2 times that letter's container width. barY
        // sits one label height above the label's centre.
        float barX = wordLabel.getX(Align.center) - wordLabel.getActor().getWidth() * 0.5f;
        float barY = wordLabel.getY(Align.center) + wordLabel.getActor().getHeight();
        if (DeviceFlags.isLatin == false) {
            barX = wordLabel.getX(Align.center) + wordLabel.getActor().getWidth() * 0.5f;
        }
        float delay = 0.2f;

        for (int j = 0; j <= len; j++) {
            LetterTile tile = gridTiles.get(col).get(row);
            // filled is set on every tile of the word, but only tiles not yet finished count as
            // new letters for points and solvedLetters.
            tile.filled = true;
            if (tile.finished == false) {
                newLetters++;
                solvedLetters++;
            }

            if (wasLocked == false) {
                LetterTile flyingCopy = new LetterTile();
                flyingCopy.screen = WordConnectScreen.this;
                flyingCopy.getStyle().imageUp = new TextureRegionDrawable(engine.getScaledRegion("word_connect/connect_gridb.png", 0.9f));
                engine.sizeScaled(flyingCopy, "word_connect/connect_gridb.png", 0.9f);
                flyingCopy.letter = tile.letter;
                flyingCopy.gridRow = tile.gridRow;
                flyingCopy.gridColumn = tile.gridColumn;
                flyingCopy.isFlyingCopy = true;
                flyingCopy.getColor().a = 0.0f;
                flyingCopy.prepareCopy();
                addActor(flyingCopy);

                Container<Label> letterLabel = new Container<>(new Label(DeviceFlags.getInstance().localize(tile.letter), getLabelStyle("wordConnectLabelStyle")));
                letterLabel.getActor().pack();

                if (DeviceFlags.isLatin) {
                    if (j == 0) {
                        barX += letterLabel.getWidth() * 0.3f;
                    }
                    flyingCopy.setPosition(barX, barY, Align.center);
                    barX += letterLabel.getWidth() * 1.2f;
                } else {
                    if (j == 0) {
                        barX -= letterLabel.getWidth() * 0.3f;
                    }
                    flyingCopy.setPosition(barX, barY, Align.center);
                    barX -= letterLabel.getWidth() * 1.2f;
                }

                animateTileToBoard(flyingCopy, tile, delay);
                delay += 0.035f;
            } else {
                if (dir == 0 || dir == 1) {
                    tile.bounceHorizontal();
                } else {
                    tile.bounceVertical();
                }
            }

            if (dir == 0) {
                row++;
            } else if (dir == 1) {
                row--;
            } else if (dir == 2) {
                col++;
            }
        }

        // Tutorial words score nothing.
        if (tutorialActive == false) {
            awardWordPoints(newLetters);
        }

        SequenceAction labelAnim = Actions.sequence(
                Actions.scaleTo(1.3f, 1.3f, 0.25f, Interpolation.pow3Out),
                Actions.parallel(Actions.scaleTo(0.3f, 0.3f, 0.3f), Actions.fadeOut(0.3f))
        );
        wordLabel.addAction(labelAnim);

        Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, 0.25f),
                Actions.moveToAligned(connectorLine.getX(Align.center) - (connectorLine.target.x - connectorLine.origin.x) * 0.1f,
                        connectorLine.getY(Align.center), 1, 0.25f)
        );
        Actions.parallel(
                Actions.scaleTo(0.0f, 0.0f, 0.3f),
                Actions.moveToAligned(connectorLine.getX(Align.center) + (connectorLine.target.x - connectorLine.origin.x) / 2.0f,
                        connectorLine.getY(Align.center), 1, 0.3f)
        );

        // The bar fades for 0.3 s, then the trailing action clears its colour, resets it and
        // removes it from the stage.
        SequenceAction connectorReset = Actions.sequence(
                Actions.fadeOut(0.3f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        connectorLine.setBarColor(Color.CLEAR);
                        connectorLine.reset();
                        removeActor(connectorLine);
                        return true;
                    }
                }
        );
        connectorLine.addAction(connectorReset);

        // Checked after the tiles are filled, so the word that completes the board ends the round.
        // Clearing progressBar3's actions and tweens freezes the bar where it is, and
        // onRoundComplete reads that as the time left.
        if (isBoardComplete()) {
            inputEnabled = false;
            progressBar3.clearActions();
            tweenManager.killTarget(progressBar3);
            wrapDelayed(timers.mainTimer, new Timer.Task() {
                @Override
                public void run() {
                    onRoundComplete();
                }
            }, delay + 0.3f);
        }
    }

    /**
     * Locks every unlocked slot whose tiles are all filled, so words completed by hints or
     * crossing letters count as found for the definitions and for isWordFound. There is no sound,
     * score or animation.
     */
    public void markCompletedWords() {
        for (int i = 0; i < placedWords.size(); i++) {
            SlotInfo slot = placedWords.get(i);
            int col = slot.row;
            int row = slot.column;
            int dir = slot.count;
            int len = slot.label.length() - 1;

            if (slot.locked == false) {
                boolean allFilled = true;
                for (int j = 0; j <= len; j++) {
                    if (gridTiles.get(col).get(row).filled == false) {
                        allFilled = false;
                    }

                    if (dir == 0) row++;
                    else if (dir == 1) row--;
                    else if (dir == 2) col++;
                }

                if (allFilled == true) {
                    slot.locked = true;
                }
            }
        }
    }

    /**
     * Joins the selected letters in order, or returns null for an empty selection. Example: tiles
     * C, A, T give "CAT".
     */
    public String currentSelectedWord() {
        if (selectedTiles.isEmpty()) {
            return null;
        }

        String word = selectedTiles.get(0).letter;
        for (int i = 1; i < selectedTiles.size(); i++) {
            word += selectedTiles.get(i).letter;
        }
        return word;
    }

    /**
     * Runs the time bar as one timeline. A 0.5 s easeOutCubic tween reaches targets (1, 1), a
     * second tween goes to (0, 1) over fadeDuration, and then onTimeUp is called. Pausing the
     * tween manager or killing progressBar3's tweens stops it.
     */
    @Override
    public void startTimer() {
        Tween fillBar = Tween.to(progressBar3, 2, 0.5f).target(1.0f, 1.0f).ease(TweenEquations.easeOutCubic);
        Tween drainBar = Tween.to(progressBar3, 2, fadeDuration).target(0.0f, 1.0f);
        Tween timeUpCallback = Tween.call((type, source) -> onTimeUp());

        Timeline.createSequence()
                .push(fillBar)
                .push(drainBar)
                .push(timeUpCallback)
                .start(tweenManager);
    }

    /**
     * Hides the sprites rather than removing them, so the guide loop keeps running unseen until
     * clearGuides or showTutorialGuide replaces it.
     */
    public void hideGuideSprites() {
        if (hintSprite != null) {
            hintSprite.setVisible(false);
        }
        if (guideSprite != null) {
            guideSprite.setVisible(false);
        }
    }

    /**
     * Time bonus for a won round; it is skipped in the tutorial and when hints revealed 60% or
     * more of the board. It is difficulty × 50 plus 2000 × the share of time left, divided by the
     * round count when there are 2 or more. Example: difficulty 10 with half the bar left gives
     * 500 + 1000 = 1500, or 500 over 3 rounds.
     */
    void awardRoundPoints() {
        if (tutorialActive == false && hintedLetters < boardTiles.size() * 0.6f) {
            float ratio = progressBar3.getScaleX() / progressBarBg.getScaleX();
            int baseScore = difficulty * 50;
            baseScore = (int) (baseScore + ratio * 2000f);
            int livesScale = engine.getTotalRounds();
            if (livesScale >= 2) {
                baseScore = baseScore / livesScale;
            }

            engine.addScore(baseScore);
        }
    }

    /**
     * First-round setup, 0.05 s after the call. resetBoardState must come before loadRoundData,
     * whose buildLetterWheel appends to the fresh letters list, and computePointsPerWord must come
     * after the grid exists. Outside the tutorial the bars fade in and then start the timer, input
     * opens at 0.85 s and the buttons fade in at 1 s. In the tutorial no timer starts, and the
     * guide loop opens input.
     */
    @Override
    public void startGame() {
        wrapDelayed(timers.mainTimer, new Timer.Task() {
            @Override
            public void run() {
                buildRoundPlan();
                resetBoardState();
                loadRoundData();
                buildTileGrid();
                fitGridToBoard();
                wrapDelayed(timers.mainTimer, new Timer.Task() {
                    @Override
                    public void run() {
                        jiggleTiles();
                        animateWheelPulse();
                    }
                }, 0.05f);
                computePointsPerWord();
                if (tutorialActive == false) {
                    showGameUi();
                    wrapDelayed(timers.mainTimer, new Timer.Task() {
                        @Override
                        public void run() {
                            showButtonPop();
                        }
                    }, 1f);
                    wrapDelayed(timers.mainTimer, new Timer.Task() {
                        @Override
                        public void run() {
                            enableInput();
                        }
                    }, 0.85f);
                }
            }
        }, 0.05f);
    }

    public void awardPoints(int points) {
        engine.addScore(points);
    }

    /**
     * Scores pointsPerWord for each newly filled letter and counts the scoring word. Example: at
     * 1085 per letter, a 4-letter word crossing one found letter gives 3 × 1085 = 3255. On the
     * round's third scoring word, the help popup opens 1 s later if the layout is Latin, the
     * player has a saved score, wordConnectPopup is still 0 and the board is not complete.
     */
    public void awardWordPoints(int numNewLetters) {
        if (numNewLetters != 0) {
            boardTiles.size();
            progressBar3.getScaleX();
            progressBarBg.getScaleX();
            popupCounter++;
            int points = pointsPerWord * numNewLetters;
            awardPoints(points);
            int wordsSolved = PlayerManager.getInstance().countScoresOfGame(levelId);
            if (DeviceFlags.isLatin && popupCounter == 3 && wordsSolved >= 1
                    && engine.getPreferences().getInt("wordConnectPopup", 0) == 0 && isBoardComplete() == false) {
                wrapDelayed(timers.mainTimer, new Timer.Task() {
                    @Override
                    public void run() {
                        showWordConnectPopup();
                    }
                }, 1.0f);
            }
        }
    }

    /**
     * Gives the round fresh empty lists and zeroes solvedLetters and popupCounter.
     */
    public void resetBoardState() {
        solvedLetters = 0;
        popupCounter = 0;
        letters = new ArrayList<>();
        unusedWords = new ArrayList<>();
        gridTiles = new ArrayList<>();
        boardTiles = new ArrayList<>();
        letterTiles = new ArrayList<>();
        selectedTiles = new ArrayList<>();
        selectionLines = new ArrayList<>();

        // The bonus list and its count label are cleared only while the engine's current round is
        // 1 or less, so bonus words collect across a session.
        if (engine.getCurrentRound() <= 1) {
            hintCountLabel.getActor().setText("");
            bonusWords = new ArrayList<>();
        }
    }

    /**
     * Lays out every grid cell as an invisible tile. Rows run downward from 92% of the screen
     * height minus one tile, and cells left to right, with gaps of 10% of a tile across and 5%
     * down. Each placed word is then walked over the grid to turn its cells into board cells. A
     * cell gets its uppercase letter, joins boardTiles and records its horizontal or vertical word
     * and whether that word starts there. A crossing cell is written by both words, and the later
     * one's letter stays.
     */
    public void buildTileGrid() {
        tileSprite = new Image(engine.getScaledRegion("word_connect/connect_gridb.png", tileScale));
        engine.sizeScaled(tileSprite, "word_connect/connect_gridb.png", tileScale);

        float startX = tileSprite.getWidth();
        float startY = screenHeight * 0.92f - tileSprite.getHeight();
        float xSpacing = tileSprite.getWidth() * 0.1f;
        float ySpacing = tileSprite.getHeight() * 0.05f;
        for (int i = 0; i < gridRows; i++) {
            ArrayList<LetterTile> row = new ArrayList<>();
            float currentX = startX;

            for (int j = 0; j < gridCols; j++) {
                LetterTile tile = new LetterTile();
                tile.getStyle().imageUp = new TextureRegionDrawable(engine.getRegion("word_connect/connect_gridb.png"));
                engine.sizeToRegion(tile, "word_connect/connect_gridb.png");
                tile.setVisible(false);
                tile.setPosition(currentX, startY, Align.center);
                tile.gridRow = i;
                tile.gridColumn = j;
                tile.isBoardCell = false;
                tile.screen = WordConnectScreen.this;
                tile.themeColor = backgroundColor;
                addActor(tile);

                row.add(tile);
                currentX += tileSprite.getWidth() + xSpacing;
            }

            startY -= tileSprite.getHeight() + ySpacing;
            gridTiles.add(row);
        }

        // Now, populate the grid with the puzzle pieces
        for (int i = 0; i < placedWords.size(); i++) {
            SlotInfo slot = placedWords.get(i);
            int col = slot.row;
            int row = slot.column;
            int dir = slot.count;
            int len = slot.label.length() - 1;
            String word = slot.label;

            for (int j = 0; j <= len; j++) {
                LetterTile tile = gridTiles.get(col).get(row);
                tile.isBoardCell = true;
                tile.setVisible(false);
                tile.setColor(backgroundColor);

                String letter = String.valueOf(word.charAt(j));
                tile.letter = letter;
                // Board letters are stored uppercase for every script, while the wheel uppercases
                // only for Latin layouts; submitSelection's case-insensitive match bridges the
                // two.
                tile.letter = letter.toUpperCase();
                tile.screen = WordConnectScreen.this;
                tile.refreshLetter();

                if (containsTileAt(boardTiles, tile.gridRow, tile.gridColumn) == false) {
                    boardTiles.add(tile);
                }

                if (dir == 0) {
                    row++;
                    tile.horizontalWord = word;
                    if (j == 0) tile.startsHorizontal = true;
                } else if (dir == 1) {
                    row--;
                    tile.horizontalWord = word;
                    if (j == 0) tile.startsHorizontal = true;
                } else if (dir == 2) {
                    col++;
                    tile.verticalWord = word;
                    if (j == 0) tile.startsVertical = true;
                }
            }
        }
    }

    /**
     * Takes the shared dictionary; loadAssets calls this before dictionary.load, which needs the
     * field set.
     */
    public void loadDictionary() {
        dictionary = WordDictionary.getInstance();
    }

    /**
     * Fades the hint, shuffle and bonus buttons in over 0.5 s, plus the dictionary button, which
     * exists only for Latin layouts.
     */
    public void showButtonPop() {
        hintButton.addAction(Actions.fadeIn(0.5f));
        shuffleButton.addAction(Actions.fadeIn(0.5f));
        favButton.addAction(Actions.fadeIn(0.5f));

        if (DeviceFlags.isLatin) {
            if (dictionaryButton != null) {
                dictionaryButton.addAction(Actions.fadeIn(0.5f));
            }
        }
    }

    /**
     * On every fourth call in a row, comboMultiplier rises and is shown in place of the tick:
     * streakCount counts 1 to 3, and the call that finds it at 3 resets it to 0. Each call adds 50
     * × comboMultiplier points and one correct answer on the host, which must be a GameHost for
     * the cast. Example: at multiplier 1, calls 1 to 3 score 50 each, and call 4 raises it to 2
     * and scores 100.
     */
    @Override
    public void onCorrectAnswer() {
        feedbackPoint = new PointF(screenWidth * 0.5f, screenHeight * 0.87f);
        if (streakCount == 3) {
            streakCount = 0;
            comboMultiplier++;
            SoundManager2.getInstance().playSuccessSound(SoundManager.sessionId);
            showComboText(String.format(Locale.ENGLISH, "x%d", comboMultiplier));
        } else {
            streakCount = streakCount + 1;
            showAnswerFeedback(true);
            SoundManager2.getInstance().playCorrectSound(SoundManager.sessionId);
        }
        engine.addScore(comboMultiplier * 50);
        EngineHost engineA;
        engineA = engine;
        ((GameHost) engineA).setCorrectAnswers(((GameHost) engineA).getCorrectAnswers() + 1);
    }

    /**
     * Case-insensitive linear search, so "Cat" counts as a repeat of "CAT".
     */
    public boolean isInBonusWords(String word) {
        for (int i = 0; i < bonusWords.size(); i++) {
            String w = bonusWords.get(i);
            if (w.equalsIgnoreCase(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Steps streakCount back by one, not below 0, rather than resetting it; then shows the cross
     * and plays the wrong sound.
     */
    @Override
    public void onWrongAnswer() {
        if (streakCount != 0) {
            streakCount--;
        }
        showAnswerFeedback(false);
        SoundManager2.getInstance().playWrongSound(SoundManager.sessionId);
    }

    /**
     * Compares by identity, so two wheel tiles with the same letter stay distinct.
     */
    public boolean containsTile(LetterTile tile, ArrayList<LetterTile> tiles) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i) == tile) {
                return true;
            }
        }
        return false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * At the start of each guide pass, puts the hand back on the starting letter for the current
     * step, using the letters' current places. It is skipped once the wheel list is empty, as
     * after clearBoard, and otherwise needs three letters.
     */
    public void repositionHint() {
        if (letterTiles != null && !letterTiles.isEmpty()) {
            LetterTile tile0 = letterTiles.get(0);
            LetterTile tile1 = letterTiles.get(1);
            LetterTile tile2 = letterTiles.get(2);
            hintSprite.setPosition(tile0.getX(Align.center) - hintSprite.getWidth() * 0.22f, tile0.getY(Align.center) - hintSprite.getHeight() * 0.9f);
            if (tutorialStep == 1) {
                hintSprite.setPosition(tile1.getX(Align.center) - hintSprite.getWidth() * 0.22f, tile1.getY(Align.center) - hintSprite.getHeight() * 0.9f);
            }
        }
    }

    /**
     * Flies a copy letter onto its grid cell. After 0.25 s its face fades in over 0.2 s while the
     * copy moves and scales to the cell's centre and scale over baseDelay seconds, which serves as
     * the flight time. Then the cell shows its letter and the copy is removed.
     */
    public void animateTileToBoard(LetterTile flyingTile, LetterTile gridTile, float baseDelay) {
        Actor faceSprite = flyingTile.face;
        faceSprite.setOrigin(Align.center);
        faceSprite.addAction(
                Actions.sequence(
                        Actions.delay(0.25f),
                        Actions.fadeIn(0.2f)
                )
        );
        ParallelAction moveToGrid = Actions.parallel(
                Actions.moveToAligned(gridTile.getX(Align.center), gridTile.getY(Align.center), Align.center, baseDelay),
                Actions.scaleTo(gridTile.getScaleX(), gridTile.getScaleY(), baseDelay)
        );
        Action revealLetter = new Action() {
            @Override
            public boolean act(float delta) {
                gridTile.showLetter();
                return true;
            }
        };
        Action removeCopy = new Action() {
            @Override
            public boolean act(float delta) {
                removeActor(flyingTile);
                return true;
            }
        };

        flyingTile.addAction(Actions.sequence(Actions.delay(0.25f), moveToGrid, revealLetter, removeCopy));
    }

    /**
     * Counts positions that hold a different tile object; list2 must be at least as long as list1.
     * Example: swapping two tiles in a list of five gives 2.
     */
    public int countDifferentTiles(ArrayList<LetterTile> list1, ArrayList<LetterTile> list2) {
        int count = 0;
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i) != list2.get(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Called at the end of the timeline once the bar has drained. It acts only while input is
     * enabled, so a board completed just before, which turns input off, is not also failed. It
     * ends any drag, shows the cross at the board's centre and auto-solves the rest.
     */
    @Override
    public void onTimeUp() {
        if (inputEnabled) {
            inputEnabled = false;

            if (isDragging) {
                dragPointer = 0;
                isDragging = false;
            }

            feedbackPoint = new PointF(screenWidth * 0.5f, boardRect.y + boardRect.height * 0.5f);
            showAnswerFeedback(false);
            SoundManager2.getInstance().playWrongSound(SoundManager.sessionId);
            autoSolveRemaining();
        }
    }

    /**
     * Help popup 1, shown once: each of the three close callbacks sets wordConnectPopup to 1 and
     * resumes the tweens paused when it opened.
     */
    void showWordConnectPopup() {
        pauseTweens();
        HelpPopupFragment dialog = HelpPopupFragment.newInstance(1);
        dialog.primaryClickListener = view -> {
            engine.getPreferences().edit().putInt("wordConnectPopup", 1).apply();
            runOnGameThread(() -> closeScreen());
        };
        dialog.secondaryClickListener = view -> {
            engine.getPreferences().edit().putInt("wordConnectPopup", 1).apply();
            runOnGameThread(() -> closeScreen());
        };
        dialog.backCallback = (source, result) -> {
            engine.getPreferences().edit().putInt("wordConnectPopup", 1).apply();
            runOnGameThread(() -> closeScreen());
        };
        dialog.show(engine.getHostFragment().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
    }

    /**
     * Fades the top bar, and extraSprite when present, to alpha 0.31 and the bar background to
     * 0.16 over 0.3 s. The time bar fades in fully, and the timer starts only when that fade ends.
     */
    @Override
    public void showGameUi() {
        topBar3.addAction(Actions.alpha(0.3137255F, 0.3f));

        if (extraSprite != null) {
            extraSprite.addAction(Actions.alpha(0.3137255F, 0.3f));
        }

        progressBarBg.addAction(Actions.alpha(0.15686275F, 0.3f));
        progressBar3.addAction(Actions.sequence(Actions.fadeIn(0.3f), new Action() {
            @Override
            public boolean act(float delta) {
                startTimer();
                return true;
            }
        }));
    }

    /**
     * Help popup 2, about dragging. It appears each time the single-tap streak reaches three while
     * hasMultiSelect is false, and each close callback resumes the tweens paused here.
     */
    void showDragTutorialPopup() {
        pauseTweens();
        HelpPopupFragment dialog = HelpPopupFragment.newInstance(2);
        dialog.primaryClickListener = view -> {
            runOnGameThread(() -> closeScreen());
        };
        dialog.secondaryClickListener = view -> {
            runOnGameThread(() -> closeScreen());
        };
        dialog.backCallback = (source, result) -> {
            runOnGameThread(() -> closeScreen());
        };
        AnalyticsTracker.getInstance().logContentType("OpenPopup", "ConnectDragTutorial");
        dialog.show(engine.getHostFragment().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
    }

    /**
     * Picks a piano note from the selection length, 1 to 9, and longer selections keep note 1. It
     * runs after the tile is added, so the first letter plays note 1 and each further letter one
     * note higher.
     */
    void playPianoSound() {
        String soundFile = "soundFX/piano_1.mp3";

        if (selectedTiles.size() == 1) {
            soundFile = "soundFX/piano_1.mp3";
        } else if (selectedTiles.size() == 2) {
            soundFile = "soundFX/piano_2.mp3";
        } else if (selectedTiles.size() == 3) {
            soundFile = "soundFX/piano_3.mp3";
        } else if (selectedTiles.size() == 4) {
            soundFile = "soundFX/piano_4.mp3";
        } else if (selectedTiles.size() == 5) {
            soundFile = "soundFX/piano_5.mp3";
        } else if (selectedTiles.size() == 6) {
            soundFile = "soundFX/piano_6.mp3";
        } else if (selectedTiles.size() == 7) {
            soundFile = "soundFX/piano_7.mp3";
        } else if (selectedTiles.size() == 8) {
            soundFile = "soundFX/piano_8.mp3";
        } else if (selectedTiles.size() == 9) {
            soundFile = "soundFX/piano_9.mp3";
        }

        SoundManager2.getInstance().playSound(SoundManager.sessionId, soundFile, 1.0f);
    }

    /**
     * Raises comboScale by 0.025 and plays a quiet pop.
     */
    public void bumpComboScale() {
        comboScale += 0.025f;
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop.mp3", 0.25f);
    }

    /**
     * Ignored while input is off, as during round transitions, or while a drag is running.
     */
    public void onBonusPressed() {
        if (inputEnabled && isDragging == false) {
            AnalyticsTracker.getInstance().logMappedEvent("pressConnectBonus");
            SoundManager2.getInstance().playClickSound(SoundManager.sessionId);
            showBonusWords();
        }
    }

    public void onDictionaryPressed() {
        if (inputEnabled == true && isDragging == false) {
            SoundManager2.getInstance().playClickSound(SoundManager.sessionId);
            AnalyticsTracker.getInstance().logMappedEvent("pressConnectDictionary");
            showFoundDefinitions();
        }
    }

    /**
     * Reveals one unfinished letter as a hint, with the same choice rule as revealHint: word-first
     * letters before others, at random. It counts the hint in hintedLetters (this round) and
     * hintsUsed (session) and locks any words it completes. If the board is then complete, input
     * stops, the time bar freezes and onRoundComplete runs 0.3 s later. With nothing left
     * unfinished, no hint is counted.
     */
    public void useHint() {
        if (inputEnabled == true && isDragging == false) {
            ArrayList<LetterTile> firstLetters = new ArrayList<>();
            ArrayList<LetterTile> otherLetters = new ArrayList<>();
            for (int i = 0; i < placedWords.size(); i++) {
                SlotInfo slot = placedWords.get(i);
                int col = slot.row;
                int row = slot.column;
                int dir = slot.count;
                int len = slot.label.length() - 1;
                for (int j = 0; j <= len; j++) {
                    LetterTile tile = gridTiles.get(col).get(row);
                    if (tile.finished == false) {
                        if (j == 0) {
                            firstLetters.add(tile);
                        } else {
                            otherLetters.add(tile);
                        }
                    }

                    if (dir == 0) row++;
                    else if (dir == 1) row--;
                    else if (dir == 2) col++;
                }
            }

            if (firstLetters.isEmpty() == false) {
                LetterTile pick = firstLetters.get(RandomUtil.nextInt(firstLetters.size()));
                pick.revealAsHint();
                hintedLetters++;
                hintsUsed++;
                markCompletedWords();
            } else if (otherLetters.isEmpty() == false) {
                LetterTile pick = otherLetters.get(RandomUtil.nextInt(otherLetters.size()));
                pick.revealAsHint();
                hintedLetters++;
                hintsUsed++;
                markCompletedWords();
            }

            if (isBoardComplete() == true && inputEnabled == true) {
                inputEnabled = false;
                progressBar3.clearActions();
                tweenManager.killTarget(progressBar3);
                wrapDelayed(timers.mainTimer, new Timer.Task() {
                    @Override
                    public void run() {
                        onRoundComplete();
                    }
                }, 0.3f);
            }
        }
    }

    /**
     * Shuffles by moving tiles, not letters. A copy of letterTiles is reshuffled until at least
     * two tiles change place, then the tile at index i of the copy slides in 0.15 s to where
     * letterTiles[i] stood. Example: [A, B, C] shuffled to [C, B, A] sends C to A's spot and A to
     * C's. letterTiles becomes the copy, so its order again matches the slots.
     */
    public void onShufflePressed() {
        if (inputEnabled && isDragging == false) {
            if (isShuffling == false) {
                isShuffling = true;
                ArrayList<LetterTile> shuffled = new ArrayList<>();
                for (int i = 0; i < letterTiles.size(); i++) {
                    shuffled.add(letterTiles.get(i));
                }

                // at least two letters must change place
                while (countDifferentTiles(shuffled, letterTiles) < 2) {
                    shuffleList(shuffled);
                }

                ArrayList<Vector2> newPositions = new ArrayList<>();

                // All target positions are read before any move starts, so each tile lands exactly
                // on a slot rather than on a half-moved neighbour.
                for (int i = 0; i < letterTiles.size(); i++) {
                    LetterTile tile = letterTiles.get(i);
                    Vector2 position = new Vector2(tile.getX(Align.center), tile.getY(Align.center));
                    newPositions.add(position);
                }

                for (int i = 0; i < shuffled.size(); i++) {
                    LetterTile tile = shuffled.get(i);
                    Vector2 target = newPositions.get(i);
                    tile.addAction(Actions.moveToAligned(target.x, target.y, Align.center, 0.15f));
                    tile.playShuffleAnimation();
                }

                playWhooshSound();
                wrapDelayed(timers.mainTimer, new Timer.Task() {
                    @Override
                    public void run() {
                        clearShuffleFlag();
                    }
                }, 0.5f);
                letterTiles = shuffled;
            }
        }
    }

    /**
     * Ends a won round: a tick at the board's centre and a chime. If the share of time left, as a
     * percentage, is 15 or less, the round counts as slow, and then finishRound(true) scores it.
     * Example: bar scale 0.1 against 1.0 gives 10, a slow round.
     */
    public void onRoundComplete() {
        feedbackPoint = new PointF(screenWidth * 0.5f, boardRect.y + boardRect.height * 0.5f);
        showAnswerFeedback(true);
        playChimeSound();

        float time = (progressBar3.getScaleX() / progressBarBg.getScaleX()) * 100.0f;
        if (time <= 15.0f) {
            slowRounds++;
        }
        finishRound(true);
    }

    /**
     * Adds each placed word to the report as an item created with false, whereas bonus words use
     * true; markWordFound later marks found words correct.
     */
    public void reportAllWords() {
        for (int i = 0; i < placedWords.size(); i++) {
            SlotInfo slot = placedWords.get(i);
            String word = slot.label;
            WordReportManager.getInstance().addReportItem(new ContentReportItem(word, false));
        }
    }

    /**
     * Lays every grid cell out again at the current tileScale, in the same pattern as
     * buildTileGrid but starting 0.8 of a tile from the left. fitsScreen recentres the board
     * afterwards, so the starting x matters only before that shift.
     */
    public void layoutGridTiles() {
        float startX = tileSprite.getWidth() * 0.8f;
        float startY = screenHeight * 0.92f - tileSprite.getHeight();
        float xSpacing = tileSprite.getWidth() * 0.1f;
        float ySpacing = tileSprite.getHeight() * 0.05f;

        for (int i = 0; i < gridRows; i++) {
            float currentX = startX;

            for (int j = 0; j < gridCols; j++) {
                LetterTile tile = gridTiles.get(i).get(j);
                tile.setTileScale(tileScale);
                engine.sizeScaled(tile, "word_connect/connect_gridb.png", tileScale);
                tile.setPosition(currentX, startY, Align.center);
                currentX += tileSprite.getWidth() + xSpacing;
            }
            startY -= tileSprite.getHeight() + ySpacing;
        }
    }

    /**
     * Starts a drag on the wheel letter under the finger, judged by the tile's full bounds, but
     * only if input is open, no drag is running and no shuffle is animating. For Latin layouts
     * outside the tutorial, a tap on a filled board cell opens its definitions. Every path returns
     * false, so the event is reported as unhandled.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // libGDX input y grows downward and stage y upward, so y is flipped. touchPoint is updated
        // before the checks, so it follows even rejected touches.
        touchPoint = new Vector2(screenX, getHeight() - screenY);
        touchMoved = false;
        touchFrames = 0;
        if (!inputEnabled) {
            return false;
        }
        if (isDragging) {
            return false;
        }
        if (isShuffling) {
            return false;
        }
        // The pointer is claimed even when no letter is hit; touchDragged also needs a non-empty
        // selection, so such a touch adds nothing.
        dragPointer = pointer;
        for (int i = 0; i < letterTiles.size(); i++) {
            LetterTile tile = letterTiles.get(i);
            if (new Rectangle(tile.getX(), tile.getY(), tile.getWidth(), tile.getHeight()).contains(touchPoint)) {
                isDragging = true;
                if (dragLine != null) {
                    removeActor(dragLine);
                    dragLine = null;
                }
                selectTile(tile, true);
            }
        }
        // Checked for every touch that passed the checks above, so the drag start and the
        // board-cell definition tests are independent of each other.
        if (DeviceFlags.isLatin && !tutorialActive) {
            for (int i = 0; i < boardTiles.size(); i++) {
                LetterTile tile = boardTiles.get(i);
                if (tile.isBoardCell && tile.filled && new Rectangle(tile.getX(), tile.getY(), tile.getWidth(), tile.getHeight()).contains(touchPoint)) {
                    showWordDefinition(tile);
                }
            }
        }
        return false;
    }

    /**
     * Only the pointer that started the drag moves the loose line and can add or back up letters;
     * other fingers just update touchPoint.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        touchPoint = new Vector2(screenX, getHeight() - screenY);
        if (pointer == dragPointer && !selectedTiles.isEmpty() && inputEnabled && isDragging) {
            dragLine.end = touchPoint;
            dragLine.updateGeometry();
            for (int i = 0; i < letterTiles.size(); i++) {
                // Example: a 100-px tile takes the finger only in its central 70 × 70 px, 15 px in
                // from each side, so passing near a letter's edge does not select it.
                LetterTile tile = letterTiles.get(i);
                // only the inner part of a letter counts while dragging
                if (new Rectangle(tile.getX() + tile.getWidth() * 0.15f, tile.getY() + tile.getHeight() * 0.15f, tile.getWidth() * 0.7f, tile.getHeight() * 0.7f).contains(touchPoint)) {
                    selectTile(tile, false);
                }
            }
        }
        return false;
    }

    /**
     * Lifting the drag's pointer submits the word through clearSelection and ends the drag; other
     * pointers change nothing.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        touchPoint = new Vector2(screenX, getHeight() - screenY);
        touchMoved = false;
        if (pointer == dragPointer && !selectedTiles.isEmpty() && inputEnabled && isDragging) {
            clearSelection();
            isDragging = false;
            dragPointer = -1;
        }
        return false;
    }

    /**
     * Adds each bonus word to the report as an item created with true and marked correct; called
     * once at the end of the last round for Latin layouts.
     */
    public void reportBonusWords() {
        for (int i = 0; i < bonusWords.size(); i++) {
            String word = bonusWords.get(i);
            ContentReportItem item = new ContentReportItem(word, true);
            item.setCorrectAnswer(true);
            WordReportManager.getInstance().addReportItem(item);
        }
    }

    /**
     * Shows the current selection in wordLabel, localized for non-Latin scripts, and stretches
     * connectorLine across the label's width with the same offsets as showTempLabel. It needs the
     * wordLabel and connectorLine that showTempLabel creates for the first tile of a drag.
     */
    public void updateWordLabel() {
        String selectedWord = currentSelectedWord();

        if (DeviceFlags.isLatin == false) {
            selectedWord = DeviceFlags.getInstance().localize(selectedWord);
        }

        wordLabel.getActor().setText(selectedWord);
        connectorLine.origin = new Vector2(wordLabel.getX(Align.center) - wordLabel.getActor().getWidth() * 0.5f,
                wordLabel.getY(Align.center) - (DeviceFlags.isLatin ? 0 : wordLabel.getActor().getHeight() * 0.1f));

        connectorLine.target = new Vector2(wordLabel.getX(Align.center) + wordLabel.getActor().getWidth() * 0.5f,
                wordLabel.getY(Align.center) - (DeviceFlags.isLatin == false ? wordLabel.getActor().getHeight() * 0.1f : 0));

        connectorLine.setPosition(connectorLine.origin.x, connectorLine.origin.y, Align.center);
        connectorLine.updateBar();
    }

    /**
     * Builds each later round, and the first real round after the tutorial, in the same order as
     * startGame minus the round plan. That order is fresh lists, new words, grid, fit, tile pop-in
     * at 0.025 s, timer, points per letter and a new report session, with the wheel letters at 0.5
     * s. Right after the tutorial (step 1) it shows the game UI and buttons and moves to step 2.
     * Input opens at 0.85 s.
     */
    public void startNewRound() {
        resetBoardState();
        loadRoundData();
        buildTileGrid();
        fitGridToBoard();

        wrapDelayed(timers.mainTimer, new Timer.Task() {
            @Override
            public void run() {
                jiggleTiles();
            }
        }, 0.025f);

        startTimer();
        computePointsPerWord();
        WordReportManager.getInstance().resetReportSession();

        wrapDelayed(timers.mainTimer, new Timer.Task() {
            @Override
            public void run() {
                populateLetterWheel();
            }
        }, 0.5f);

        if (tutorialActive == false) {
            if (tutorialStep == 1) {
                showGameUi();
                wrapDelayed(timers.mainTimer, new Timer.Task() {
                    @Override
                    public void run() {
                        showButtonPop();
                    }
                }, 1f);
                tutorialStep = 2;
            }

            wrapDelayed(timers.mainTimer, new Timer.Task() {
                @Override
                public void run() {
                    enableInput();
                }
            }, 0.85f);
        }
    }

    /**
     * Resumes the tween manager that pauseTweens halted; each dialog callback set in this class
     * ends up here.
     */
    public void closeScreen() {
        tweenManager.resume();
    }

    /**
     * Runs when the flying bonus word reaches favButton. It shows the new count and pulses the
     * button to 1.45 and back over 0.5 s. While connectBonusAlert is 0, the bonus explanation
     * follows 0.5 s later.
     */
    public void updateBonusLabel() {
        String count = String.format(Locale.ENGLISH, "%d", bonusWords.size());
        hintCountLabel.getActor().setText(DeviceFlags.getInstance().localize(count));
        SequenceAction labelAnim = Actions.sequence(
                Actions.scaleTo(1.45f, 1.45f, 0.25f, Interpolation.pow3Out),
                Actions.scaleTo(1f, 1f, 0.25f)
        );
        favButton.addAction(labelAnim);

        if (engine.getPreferences().getInt("connectBonusAlert", 0) == 0) {
            wrapDelayed(timers.mainTimer, new Timer.Task() {
                @Override
                public void run() {
                    showBonusAlert();
                }
            }, 0.5f);
        }
    }

    /**
     * Shrinks every visible grid cell to nothing over 0.3 s, all at once, unlike the staggered
     * fall in pulseTiles.
     */
    public void fadeGridTiles() {
        for (int i = gridRows - 1; i >= 0; i--) {
            for (int j = gridCols - 1; j >= 0; j--) {
                LetterTile tile = gridTiles.get(i).get(j);
                if (tile.isVisible()) {
                    tile.addAction(Actions.scaleTo(0f, 0f, 0.3f));
                }
            }
        }
    }

    /**
     * Queues this screen's sounds, its atlas chosen by the engine config, four label styles that
     * getLabelStyle finds by name, and extra textures. Then it loads the puzzle generator and the
     * dictionary; loadDictionary must run before dictionary.load.
     */
    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundManager.getInstance().loadSounds(classId,
                "soundFX/whosh.mp3",
                "soundFX/correct6.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/ready1.mp3",
                "soundFX/pop0.mp3",
                "soundFX/chime2.mp3",
                "soundFX/piano_1.mp3",
                "soundFX/piano_10.mp3",
                "soundFX/piano_2.mp3",
                "soundFX/piano_3.mp3",
                "soundFX/piano_4.mp3",
                "soundFX/piano_5.mp3",
                "soundFX/piano_6.mp3",
                "soundFX/piano_7.mp3",
                "soundFX/piano_8.mp3",
                "soundFX/piano_9.mp3",
                "soundFX/pop.mp3",
                "soundFX/multiplier4.mp3");

        loadTiledMap("word_connect/" + engine.getConfig().atlasName);

        // Board letters use a semibold font file at 1.9 for Latin layouts, and other scripts use a
        // named bold style at 1.4.
        getSkin().add("wordConnectLabelStyle",
                FontManager.getInstance().createLabelStyle(
                        FontManager.getInstance().getFont(
                                DeviceFlags.isLatin ? "fonts/ProximaNova-Semibold.otf" : "gameLabelSuperBoldStyle",
                                -2, DeviceFlags.isLatin ? 1.9f : 1.4f),
                        ColorPalette.getTextColor()
                ));

        getSkin().add("wordConnectTempLabelStyle",
                FontManager.getInstance().createLabelStyle(
                        FontManager.getInstance().getFont(
                                DeviceFlags.isLatin ? "fonts/ProximaNova-Bold.otf" : "gameLabelSuperBoldStyle",
                                -2, 1.4f),
                        ColorPalette.getTextColor()
                ));

        getSkin().add("wordConnectHintLabelStyle",
                FontManager.getInstance().createLabelStyle(
                        FontManager.getInstance().getDefaultFont(-2, 1.15f),
                        ColorPalette.getTextColor()
                ));

        getSkin().add("wordConnectBonusLabelStyle",
                FontManager.getInstance().createLabelStyle(
                        FontManager.getInstance().getFont("romanStyle", -2, 1.15f),
                        ColorPalette.getTextColor()
                ));

        loadTexture("word_connect/dictionaryBtn.png");
        loadTexture("word_connect/dictionaryBtnP.png");
        // the word label's connector ends and the board's letter frame (ConnectBar and LetterTile
        // read them as textures)
        loadTexture("word_connect/connect_leftrec.png");
        loadTexture("word_connect/connect_rightrec.png");
        loadTexture("word_connect/connect_gridb.png");
        loadDictionary();
        puzzleGenerator = WordConnectManager.getInstance();
        puzzleGenerator.load(context);
        dictionary.load(context);
    }

    /**
     * Builds the static UI once: tutorial mode, starting difficulty, theme colour, the top bar
     * with the time bar and its background, the wheel with its shadow, and the shuffle, hint,
     * bonus and (Latin only) dictionary buttons. Each of these starts transparent so later actions
     * can fade it in. Last, it clears the report manager's items and session.
     */
    @Override
    public void createScene() {
        super.createScene();
        comboMultiplier = 1;
        int wordsSolved = PlayerManager.getInstance().countScoresOfGame(levelId);
        // The tutorial runs when the player has no saved scores in this game, or while
        // forceTutorialConnect is still at its default of 1; that flag is cleared right away, so
        // the forced case happens once.
        if (wordsSolved == 0) {
            tutorialActive = true;
        }

        if (engine.getPreferences().getInt("forceTutorialConnect", 1) == 1) {
            tutorialActive = true;
            engine.getPreferences().edit().putInt("forceTutorialConnect", 0).apply();
        }

        // Difficulty starts at rank, raised to at least 1; an experienced player starting at 1
        // jumps to 4.
        startDifficulty = rank;
        difficulty = startDifficulty == 1 ? 1 : startDifficulty;
        if (difficulty <= 0) difficulty = 1;
        if (SoundManager2.getInstance().isExperiencedPlayer(levelId) && difficulty <= 1) {
            difficulty = 4;
        }
        tutorialStep = 0;
        roundSizes = new ArrayList<>();
        roundIndex = 0;
        tileSprite = new Image(engine.getScaledRegion("word_connect/connect_gridb.png", tileScale));
        engine.sizeScaled(tileSprite, "word_connect/connect_gridb.png", tileScale);

        chooseBackground();

        themeColor = backgroundColor;
        topBar3 = new Image(engine.getScaledRegion(AssetCache.AssetPaths.TOP_BAR, 1.1F));
        engine.sizeScaled(topBar3, AssetCache.AssetPaths.TOP_BAR, 1.1F);
        topBar3.setScaleY(2.0F);
        topBar3.setColor(ColorPalette.getPrimaryColor());
        topBar3.setOrigin(0.0f, 1.0f);
        topBar3.setWidth(screenWidth);
        topBar3.setPosition(0, screenHeight, Align.topLeft);
        topBar3.getColor().a = 0.0f;
        topBar3.getColor().a = 0.0f;
        addActor(topBar3);
        // Both bars share one image and a width of 96% of the screen, with the origin at the left
        // middle, so scaling x shrinks them toward the left edge. The background goes in behind
        // the time bar.
        progressBar3 = new Image(engine.getRegion("sudoko/barBigFull2.png"));
        engine.sizeToRegion(progressBar3, "sudoko/barBigFull2.png");
        progressBar3.setWidth(screenWidth - screenWidth * 0.04f);
        progressBar3.setOrigin(0.0f, 0.5f);
        progressBar3.setColor(backgroundColor);
        progressBar3.getColor().a = 0.0f;
        progressBar3.setPosition(progressBar3.getWidth() * 0.02f, screenHeight - topBar3.getHeight() * 0.9f);
        addActor(progressBar3);
        progressBarBg = new Image(engine.getRegion("sudoko/barBigFull2.png"));
        engine.sizeToRegion(progressBarBg, "sudoko/barBigFull2.png");
        progressBarBg.setWidth(screenWidth - screenWidth * 0.04f);
        progressBarBg.setOrigin(0.0f, 0.5f);
        progressBarBg.setPosition(progressBar3.getX(Align.center), progressBar3.getY(Align.center), Align.center);
        progressBarBg.getColor().a = 0.0f;
        getRoot().addActorBefore(progressBar3, progressBarBg);
        wheelCenterY = screenHeight * 0.48f;
        if (context.getResources().getBoolean(R.bool.not_tablet) == false) {
            wheelCenterY = screenHeight * 0.48f;
        }
        // Spans from wheelCenterY up to 1.2 top-bar heights below the top; fitsScreen centres the
        // board vertically within it.
        boardRect = new Rectangle(0f, wheelCenterY, screenWidth, screenHeight - wheelCenterY - topBar3.getHeight() * 1.2f);

        float wheelScale = 1.1f;
        // On tablets (not_tablet false) the wheel shrinks to 1.06 from 1.1, while the buttons
        // below grow to 1.3, since wheelScale is reused for them.
        if (context.getResources().getBoolean(R.bool.not_tablet) == false) {
            wheelScale = 1.06f;
        }
        wheelButton = new ImageButton(new TextureRegionDrawable(engine.getScaledRegion("word_connect/connect_circle.png", wheelScale)));
        engine.sizeScaled(wheelButton, "word_connect/connect_circle.png", wheelScale);
        wheelButton.setTransform(true);
        wheelButton.setOrigin(Align.center);
        wheelButton.getColor().a = 0.0f;
        // The wheel's centre sits at 43% of wheelCenterY, under the board area.
        wheelButton.setPosition(screenWidth * 0.5f, wheelCenterY * 0.43f, Align.center);
        wheelShadow = new Image(engine.getScaledRegion("word_connect/connect_circle_shadow.png", wheelScale));
        engine.sizeScaled(wheelShadow, "word_connect/connect_circle_shadow.png", wheelScale);
        wheelShadow.setColor(Color.valueOf("#000000"));
        wheelShadow.getColor().a = 0.45f;
        // The shadow is a child of the wheel, centred in its local space and inserted at index 0
        // so it draws beneath the wheel.
        wheelShadow.setPosition(wheelButton.getWidth() * 0.5f, wheelButton.getHeight() * 0.5f, Align.center);
        wheelButton.addActorAt(0, wheelShadow);
        addActor(wheelButton);

        if (context.getResources().getBoolean(R.bool.not_tablet) == false) {
            wheelScale = 1.3f;
        } else {
            wheelScale = 1.1f;
        }
        shuffleButton = new WordActor();
        shuffleButton.getStyle().imageUp = new TextureRegionDrawable(engine.getScaledRegion("word_connect/connect_shuffleBtn.png", wheelScale));
        shuffleButton.getStyle().imageDown = new TextureRegionDrawable(engine.getScaledRegion("word_connect/connect_shuffleBtnP.png", wheelScale));
        engine.sizeScaled(shuffleButton, "word_connect/connect_shuffleBtn.png", wheelScale);
        // Each button acts on touchDown, not on release.
        shuffleButton.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                onShufflePressed();
            }
        });
        shuffleButton.getColor().a = 0.0f;
        shuffleButton.setPosition(screenWidth * 0.5f - wheelButton.getWidth() * 0.6f, wheelCenterY - shuffleButton.getHeight(), Align.center);
        uiStage.addActor(shuffleButton);
        hintButton = new WordActor();
        hintButton.getStyle().imageUp = new TextureRegionDrawable(engine.getScaledRegion("word_connect/connect_hintBtn.png", wheelScale));
        hintButton.getStyle().imageDown = new TextureRegionDrawable(engine.getScaledRegion("word_connect/connect_hintBtnP.png", wheelScale));
        engine.sizeScaled(hintButton, "word_connect/connect_hintBtn.png", wheelScale);
        hintButton.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                onHintButton();
            }
        });
        hintButton.getColor().a = 0.0f;
        hintButton.setPosition(screenWidth * 0.5f + wheelButton.getWidth() * 0.6f, wheelCenterY - shuffleButton.getHeight(), Align.center);
        uiStage.addActor(hintButton);
        favButton = new WordActor();
        favButton.getStyle().imageUp = new TextureRegionDrawable(engine.getScaledRegion("word_connect/connect_favBtn.png", wheelScale));
        favButton.getStyle().imageDown = new TextureRegionDrawable(engine.getScaledRegion("word_connect/connect_favBtnP.png", wheelScale));
        engine.sizeScaled(favButton, "word_connect/connect_favBtn.png", wheelScale);
        favButton.setOrigin(Align.center);
        favButton.addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                onBonusPressed();
            }
        });
        favButton.getColor().a = 0.0f;
        // favButton sits left and dictionaryButton right, just above the wheel's bottom edge;
        // shuffle and hint sit left and right one button height below wheelCenterY.
        favButton.setPosition(screenWidth * 0.5f - wheelButton.getWidth() * 0.6f, wheelButton.getY(Align.center) - wheelButton.getHeight() * 0.5f + favButton.getHeight() * 0.45f, Align.center);
        hintCountLabel = new Container<>(new Label("", getLabelStyle("wordConnectHintLabelStyle")));
        hintCountLabel.getActor().pack();
        hintCountLabel.setTransform(true);
        hintCountLabel.setOrigin(Align.center);
        hintCountLabel.setScale(0.65f);
        hintCountLabel.getActor().setColor(Color.valueOf("#000000"));
        hintCountLabel.setPosition(favButton.getWidth() * 0.5f, favButton.getHeight() * 0.5f, Align.center);
        favButton.addActor(hintCountLabel);
        if (DeviceFlags.isLatin) {
            dictionaryButton = new WordActor();
            dictionaryButton.getStyle().imageUp = new TextureRegionDrawable(engine.getScaledRegion("word_connect/dictionaryBtn.png", wheelScale));
            dictionaryButton.getStyle().imageDown = new TextureRegionDrawable(engine.getScaledRegion("word_connect/dictionaryBtnP.png", wheelScale));
            engine.sizeScaled(dictionaryButton, "word_connect/dictionaryBtn.png", wheelScale);
            dictionaryButton.setOrigin(Align.center);
            dictionaryButton.addListener(new ActorGestureListener() {
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchDown(event, x, y, pointer, button);
                    onDictionaryPressed();
                }
            });
            dictionaryButton.getColor().a = 0.0f;
            dictionaryButton.setPosition(screenWidth * 0.5f + wheelButton.getWidth() * 0.6f, wheelButton.getY(Align.center) - wheelButton.getHeight() * 0.5f + favButton.getHeight() * 0.45f, Align.center);
            uiStage.addActor(dictionaryButton);
        }
        uiStage.addActor(favButton);

        WordReportManager.getInstance().clearReportItems();
        WordReportManager.getInstance().resetReportSession();
    }

    /**
     * Feedback for a new bonus word. wordLabel is hidden at once, and connectorLine fades and is
     * removed in 0.1 s. A copy of the word, replacing any copy still flying, grows to 1.3 in 0.3 s
     * and then shrinks to half while flying to favButton for 0.5 s. updateBonusLabel runs when it
     * arrives, and a parallel fade hides the copy from 0.7 s to 0.8 s.
     */
    public void animateNewBonusWord() {
        SoundManager2.getInstance().playBonusSound(SoundManager.sessionId);
        wordLabel.getColor().a = 0.0f;
        Actions.parallel(
                Actions.scaleTo(0.0f, 0.0f, 0.1f),
                Actions.moveToAligned(connectorLine.getX(Align.center) + (connectorLine.target.x - connectorLine.origin.x) / 2.0f,
                        connectorLine.getY(Align.center), 1, 0.1f)
        );
        SequenceAction connectorReset = Actions.sequence(
                Actions.fadeOut(0.1f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        connectorLine.setBarColor(Color.CLEAR);
                        connectorLine.reset();
                        removeActor(connectorLine);
                        return true;
                    }
                }
        );
        connectorLine.addAction(connectorReset);

        if (flyingLabel != null) {
            removeActor(flyingLabel);
            flyingLabel = null;
        }

        // Read from the label, so for non-Latin scripts the copy shows the localized text.
        String word = wordLabel.getActor().getText().toString();
        flyingLabel = new Container<>(new Label(word, getLabelStyle("wordConnectTempLabelStyle")));
        flyingLabel.getActor().pack();
        flyingLabel.setTransform(true);
        flyingLabel.setOrigin(Align.center);
        flyingLabel.setPosition(wordLabel.getX(Align.center), wordLabel.getY(Align.center), Align.center);
        addActor(flyingLabel);
        SequenceAction tempLabelAnim = Actions.sequence(
                Actions.scaleTo(1.3f, 1.3f, 0.3f, Interpolation.pow3Out),
                Actions.parallel(
                        Actions.scaleTo(0.5f, 0.5f, 0.5f),
                        Actions.moveTo(favButton.getX(Align.center) - flyingLabel.getWidth() / 2.0f,
                                favButton.getY(Align.center) - flyingLabel.getHeight() / 2.0f,
                                0.5f)
                ),
                Actions.run(this::updateBonusLabel)
        );
        SequenceAction tempLabelDelay = Actions.sequence(
                Actions.delay(0.7f),
                Actions.fadeOut(0.1f)
        );

        flyingLabel.addAction(tempLabelAnim);
        flyingLabel.addAction(tempLabelDelay);
    }

    /**
     * Fills letters with the longest placed word's letters in order, uppercase for Latin layouts;
     * among words of equal length the first wins. The wheel offers only these letters, so each
     * other board word must be spellable from them. loadRoundData shuffles them outside the
     * tutorial.
     */
    public void buildLetterWheel() {
        int maxLength = 0;
        String maxWord = "";
        for (int i = 0; i < placedWords.size(); i++) {
            SlotInfo slot = placedWords.get(i);
            String word = slot.label;
            int wordLength = word.length();
            if (wordLength > maxLength) {
                maxLength = wordLength;
                maxWord = word;
            }
        }

        for (int i = 0; i < maxWord.length(); i++) {
            String letter = String.valueOf(maxWord.charAt(i));
            if (DeviceFlags.isLatin) {
                letter = letter.toUpperCase();
            }
            letters.add(letter);
        }
    }

    /**
     * For a bonus word found again: a softer sound, the bonus banner, the label growing and then
     * shrinking as it fades, and the bar fading out and leaving the stage. No points are given.
     */
    public void showBonusFeedback() {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/ready1.mp3", 0.7f);
        showBonusFoundPopup();
        SequenceAction labelAnim = Actions.sequence(
                Actions.scaleTo(1.3f, 1.3f, 0.25f, Interpolation.pow3Out),
                Actions.parallel(
                        Actions.scaleTo(0.3f, 0.3f, 0.3f),
                        Actions.fadeOut(0.3f)
                )
        );
        wordLabel.addAction(labelAnim);
        Actions.parallel(
                Actions.scaleTo(1.2f, 1.2f, 0.25f),
                Actions.moveToAligned(connectorLine.getX(Align.center) - (connectorLine.target.x - connectorLine.origin.x) * 0.1f,
                        connectorLine.getY(Align.center), 1, 0.25f)
        );

        Actions.parallel(
                Actions.scaleTo(0.0f, 0.0f, 0.3f),
                Actions.moveToAligned(connectorLine.getX(Align.center) + (connectorLine.target.x - connectorLine.origin.x) / 2.0f,
                        connectorLine.getY(Align.center), 1, 0.3f)
        );

        SequenceAction connectorReset = Actions.sequence(
                Actions.fadeOut(0.3f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        connectorLine.setBarColor(Color.CLEAR);
                        connectorLine.reset();
                        removeActor(connectorLine);
                        return true;
                    }
                }
        );
        connectorLine.addAction(connectorReset);
    }

    void chooseBackground() {
        if (backgroundIndex < 0) {
            backgroundIndex = RandomUtil.nextInt(8);
        } else {
            int newIndex = RandomUtil.nextInt(8);
            while (newIndex == backgroundIndex) {
                newIndex = RandomUtil.nextInt(8);
            }
            backgroundIndex = newIndex;
        }

        // the saved background preference overrides the pick above
        int bgIndex = engine.getPreferences().getInt("connectBg", 0);
        backgroundIndex = 0;
        // The saved connectBg value sets the index. 0 picks one of 1 to 5, 1 or 2 one of 3, 5 and
        // 7, 3 one of 0, 4, 5 and 6, 4 one of 1, 4, 5 and 6, 5 fixes 3, and any other value keeps
        // 0. Example: connectBg 3 with a pick of 2 gives index 5.
        if (bgIndex == 0) {
            int pick = RandomUtil.nextInt(5);

            if (pick == 0) {
                backgroundIndex = 1;
            } else if (pick == 1) {
                backgroundIndex = 2;
            } else if (pick == 2) {
                backgroundIndex = 3;
            } else if (pick == 3) {
                backgroundIndex = 4;
            } else if (pick == 4) {
                backgroundIndex = 5;
            }
        } else if (bgIndex == 1 || bgIndex == 2) {
            int pick = RandomUtil.nextInt(3);

            if (pick == 0) {
                backgroundIndex = 3;
            } else if (pick == 1) {
                backgroundIndex = 5;
            } else if (pick == 2) {
                backgroundIndex = 7;
            }
        } else if (bgIndex == 3) {
            int pick = RandomUtil.nextInt(4);
            if (pick == 0) {
                backgroundIndex = 0;
            } else if (pick == 1) {
                backgroundIndex = 4;
            } else if (pick == 2) {
                backgroundIndex = 5;
            } else if (pick == 3) {
                backgroundIndex = 6;
            }
        } else if (bgIndex == 4) {
            int pick = RandomUtil.nextInt(4);
            if (pick == 0) {
                backgroundIndex = 1;
            } else if (pick == 1) {
                backgroundIndex = 4;
            } else if (pick == 2) {
                backgroundIndex = 5;
            } else if (pick == 3) {
                backgroundIndex = 6;
            }
        } else if (bgIndex == 5) {
            backgroundIndex = 3;
        }

        // Each index maps to one colour, and any index of 7 or above gets the last.
        if (backgroundIndex == 0) {
            backgroundColor = ColorPalette.fromRgb(37f, 123f, 219f);
            backgroundColor = ColorPalette.fromRgb(24f, 122f, 231f);
        } else if (backgroundIndex == 1) {
            backgroundColor = ColorPalette.fromRgb(30f, 186f, 209f);
            backgroundColor = ColorPalette.fromRgb(6f, 189f, 235f);
        } else if (backgroundIndex == 2) {
            backgroundColor = ColorPalette.fromRgb(42f, 191f, 34f);
            backgroundColor = ColorPalette.fromRgb(22f, 205f, 22f);
        } else if (backgroundIndex == 3) {
            backgroundColor = ColorPalette.fromRgb(236f, 134f, 13f);
            backgroundColor = ColorPalette.fromRgb(246f, 127f, 0f);
        } else if (backgroundIndex == 4) {
            backgroundColor = ColorPalette.fromRgb(176f, 37f, 211f);
            backgroundColor = ColorPalette.fromRgb(183f, 24f, 223f);
        } else if (backgroundIndex == 5) {
            backgroundColor = ColorPalette.fromRgb(222f, 32f, 162f);
            backgroundColor = ColorPalette.fromRgb(219f, 9f, 160f);
        } else if (backgroundIndex == 6) {
            backgroundColor = ColorPalette.fromRgb(33f, 202f, 129f);
            backgroundColor = ColorPalette.fromRgb(33f, 202f, 136f);
        } else {
            backgroundColor = ColorPalette.fromRgb(209f, 42f, 42f);
        }
    }

    /**
     * True when every wheel tile is selected, and also for an empty wheel; startDragLine then
     * leaves out the end cap.
     */
    public boolean allLettersUsed() {
        for (int i = 0; i < letterTiles.size(); i++) {
            LetterTile tile = letterTiles.get(i);
            if (tile.selected == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Picks this round's generator size, 0 in the tutorial and otherwise the next roundSizes
     * entry, asks for the placed words and builds the wheel letters. Outside the tutorial the
     * words are reported for Latin layouts, the letters shuffled and roundIndex advanced, so the
     * plan must have an entry for every non-tutorial round played.
     */
    public void loadRoundData() {
        if (tutorialActive) {
            roundSize = 0;
        } else {
            roundSize = roundSizes.get(roundIndex);
        }
        placedWords = puzzleGenerator.generatePuzzle(context, roundSize);

        buildLetterWheel();

        if (tutorialActive == false) {
            if (DeviceFlags.isLatin) {
                reportAllWords();
            }

            shuffleStrings(letters);
            roundIndex++;
        }
        // Reset every round, tutorial included, so the 60% hint limit in awardRoundPoints applies
        // per board.
        hintedLetters = 0;
    }

    /** Where the next answer marker shows. */
    PointF feedbackPoint;
    /** The difficulty the session starts from: the player's rank in this game. */
    int startDifficulty;
    /** The background colour the round's bars and tiles take. */
    Color themeColor;

    void loadTexture(String path) {
        loadAsset(path);
    }

    /** The tick or the cross at feedbackPoint. */
    void showAnswerFeedback(boolean correct) {
        showResultAt(correct, feedbackPoint);
    }

    /** The combo multiplier ("x2") in a bubble. */
    void showComboText(String text) {
        showNumberBubble(text);
    }

    /** A roll from 0 to 100 that picks the word sizes of the round plan. */
    int wordCount() {
        return RandomUtil.nextInt(100 + 1);
    }

    // The pause popup's retry clears it, so the next word-connect game starts
    // fresh instead of from a kept one.
    public static Object savedState;

    // The level's board, wheel and buttons are built with the scene's controls
    // (nothing else calls createScene)
    @Override
    public void buildUi() {
        super.buildUi();
        createScene();
    }
}
