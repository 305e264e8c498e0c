/*
 * Runs a sum puzzle in which a target number sits above a grid of up to six number cards, and
 * touching a card passes the tap to that card. setupBoard builds each board by calling initPool,
 * planRound, createCards, layoutCards, resetRound and updateTargetLabel in that order, and those
 * steps share target, chosenValues, cardValues, cards and freeSlots as fields. planRound picks a
 * difficulty from the level and stage, and generateValues splits the target into parts and adds
 * distractor values so that no other subset of the cards reaches the same sum. onMatch and
 * onMismatch change the streak, multiplier, score and saved level, then schedule a new board on
 * host.gameTimer.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import app.cube.NumberPopup;
import app.font.FontManager;
import app.host.GameHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.Locale;

public class SquareNumbersScene extends PuzzleScreen {

    // Level variables
    int level;
    /**
     * Multiplier shown as "x%d". updateLayout sets it to 1, and onMatch raises it by one on every
     * fourth match in a row.
     */
    int roundCount;
    /**
     * Baseline y of the target label, fixed in buildScene and reused by the slide-in and slide-out
     * animations so both stay on one row.
     */
    private float targetY;

    // States
    ArrayList<Integer> pendingValues;
    /**
     * Cards of the current board, rebuilt by planRound and createCards. touchDown and selectCard
     * index into this list.
     */
    ArrayList<NumberPopup> cards;
    ArrayList<Integer> pendingStates;

    Image boardPanel;
    Image questionLabel;

    /**
     * Number of parts the target was split into, copied from chosenValues right after generation,
     * before any values are removed.
     */
    int partCount;
    /**
     * Target of every board since updateLayout. recentlyUsed reads only the last three entries.
     */
    ArrayList<Integer> previousTargets;
    /**
     * Parts that add up to target. removeChosenValue shrinks this list during play, and isComplete
     * treats an empty list as solved.
     */
    ArrayList<Integer> chosenValues;
    Label targetLabel;
    /**
     * Sum the chosen cards must reach. It always lies between maxValue - 10 and maxValue - 1 for
     * the maxValue given to generateValues.
     */
    int target;
    /**
     * Values shown on the cards: first the chosen parts, then the distractors. createCards makes
     * one card per entry.
     */
    ArrayList<Integer> cardValues;
    Label levelLabel;
    /**
     * Shared early-exit flag for the recursive enumerateSplits search. trySplit resets it before
     * each search.
     */
    boolean solutionFound;
    boolean cardSelected;

    // Slots
    ArrayList<Integer> freeSlots;
    /**
     * Keeps onRoundEnd from acting twice on one board. resetRound clears it again.
     */
    boolean finished;
    /**
     * Set by onWrongAnswer so that onRoundEnd sends the board to onMismatch instead of onMatch.
     */
    boolean wrongAnswer;

    public SquareNumbersScene(Context context, PauseScreen parent, int level) {
        super(context, parent, level);
    }

    /**
     * Pays out the score for a match. With music on, level 3 gives (int)((2 * 3 + 0.5) * 110) =
     * 715, and with music off it gives 6.5 * 50 = 325. Because this runs on every match, it also
     * clears the count of mismatches made since the last match.
     */
    @Override
    public void updateHostState() {

        int coinGain =  SoundManager2.getInstance().isMusicOn() ? 110 : 50;
        int gain = (int) (1 * (((2 * level) + 0.5)) * coinGain);

        engine.addScore(gain);
        ((GameHost) engine).setVolume(((GameHost)engine).getLevel() + 1);

        wrongAnswers = 0;

    }

    @Override
    public void buildScene() {

        // Create and initialise UI items

        boardPanel = new Image(engine.loadSprite(AssetCache.AssetPaths.squareTop));
        // Builds the static header (translucent board panel, question text, target label), then
        // the first board. Position calls use alignment 1, which centres the actor on the given
        // point.
        engine.showLabel(boardPanel, AssetCache.AssetPaths.squareTop);

        boardPanel.setColor(ColorPalette.getWhite());
        boardPanel.getColor().a = 0;

        boardPanel.setOrigin(boardPanel.getWidth() / 2, boardPanel.getHeight());
        boardPanel.setPosition(getViewWidth() / 2, screenHeight * 0.82f, 1);

        addActor(boardPanel);

        // The panel starts at alpha 0 and fades to 0.58 rather than full opacity, so it stays
        // translucent.
        boardPanel.addAction(Actions.alpha(0.58f, 0.4f));

        questionLabel = new Image(getTexture("questionLabel"));
        questionLabel.getColor().a = 0;
        questionLabel.setPosition(getViewWidth() / 2, boardPanel.getY() + boardPanel.getHeight() * 0.74f, 1);
        addActor(questionLabel);
        questionLabel.addAction(Actions.fadeIn(0.4f));

        // The text "17" only sizes the label for its first centring. updateTargetLabel replaces it
        // before the label fades in.
        targetLabel = new Label(("17"), getStyle("targetStyle"));
        targetLabel.getColor().a = 0;
        targetY = boardPanel.getY() + boardPanel.getHeight() * 0.06f;
        targetLabel.setPosition(getViewWidth() / 2 - targetLabel.getWidth() / 2, targetY);
        targetLabel.setAlignment(1);
        addActor(targetLabel);

        setupBoard();

    }

    /**
     * The order of these steps matters. layoutCards consumes the slots that initPool refills and
     * needs the cards from createCards, and createCards needs the values from planRound.
     * resetRound must come after layoutCards because layoutCards hides each card and resetRound
     * shows it again.
     */
    void setupBoard() {

        initPool();
        planRound();
        createCards();
        layoutCards();
        resetRound();
        updateTargetLabel();

        onLayoutDone();
    }

    @Override
    public void loadAssets() {
        super.loadAssets();

        SoundManager.getInstance().loadSounds(classId,
                "soundFX/whosh.mp3",
                "soundFX/pop0.mp3",
                "soundFX/multiplier3.mp3",
                "soundFX/wrong4.mp3",
                "soundFX/card.wav",
                "soundFX/boardpopshort.mp3",
                "soundFX/boardpop2short.mp3",
                "soundFX/boardpop3short.mp3",
                "soundFX/multiplier4.mp3"
        );

        // The tiled map folder is chosen by the theme name in the engine settings.
        loadTiledMap("square_numbers" + "/" + engine.getSettings().themeName);

        // Text
        getSkin().add("levelStyle", FontManager.getInstance().
                createStyleWithColor(FontManager.getInstance().getRomanFontDefault(-2), ColorPalette.getWhite()));

        // Both number fonts are built only for the glyphs "-0123456789G.", so these styles cannot
        // render other characters.
        getSkin().add("targetStyle", FontManager.getInstance().createStyleWithColor(
                FontManager.getInstance().getFontWithFile("fonts/ProximaNova-Bold.otf", -4, 0.95f, "-0123456789G."), Color.valueOf("#ffde45")));

        addStyle("questionLabel", TextRenderer.getInstance().
                renderTextScaled(context.getString(R.string.choose_numbers_that_add_up), -2, -1, "gameLabelStyle"));

        getSkin().add("digitNumbersStyle", FontManager.getInstance().
                createStyleWithColor(FontManager.getInstance().getFontWithFile("fonts/ProximaNova-Semibold.otf", -4, 1.4f, "-0123456789G."), ColorPalette.getBlack()));

    }

    @Override
    public void updateLayout() {
        super.updateLayout();

        // Resets the per-session state and derives the starting level from rank. Rank 1 gives
        // level 1, and any other rank r gives r - 1, so rank 4 starts at level 3.
        roundCount = 1;
        previousTargets = new ArrayList<>();
        cards = new ArrayList<>();

        if(rank == 1) {
            this.level = 1;
        } else {
            this.level = rank - 1;
        }

        // Once the game key is unlocked, the starting level is at least 2.
        if(SoundManager2.getInstance().isUnlocked(gameKey))
            if(this.level <= 1) {
                this.level = 2;
            }

        // The level label is made hidden here and is not added to the stage in this method.
        levelLabel = new Label(String.format(Locale.ENGLISH,"LVL"), getStyle("levelStyle"));
        levelLabel.setWidth(screenWidth);
        levelLabel.setSize(16, 16);
        levelLabel.setPosition(getViewWidth() * 0.05f, getViewHeight() * 0.05f, 1);
        levelLabel.setOrigin(0, levelLabel.getHeight() / 2);
        levelLabel.setVisible(false);

        onLayoutDone();

    }

    void onLayoutDone() { }

    /**
     * Refills the six grid slots. layoutCards draws from this list without replacement, so it must
     * be refilled before every board.
     */
    void initPool() {

        // Start with all six slots free

        freeSlots = new ArrayList<>();

        freeSlots.add(0);
        freeSlots.add(1);

        freeSlots.add(2);
        freeSlots.add(3);

        freeSlots.add(4);
        freeSlots.add(5);

    }


    /**
     * Ends a board once no pending values are left. The finished flag makes any later call before
     * resetRound do nothing. wrongAnswer picks the outcome and is cleared after a mismatch so the
     * next board starts neutral.
     */
    public void onRoundEnd() {

        if((pendingValues == null || pendingValues.size() == 0) && !finished) {
            finished = true;
            pendingValues = null;
            cards = null;
            pendingStates = null;

            if(!wrongAnswer) {
                onMatch();
            } else {
                onMismatch();
                wrongAnswer = false;
            }
        }

    }

    /**
     * Reopens the board for onRoundEnd and pops every card in from scale 0 with its delayed
     * entrance, with one random pop sound for the whole board.
     */
    void resetRound() {

        finished = false;

        playPopSound7();

        if(cards.size() > 0) {

            for (int i = 0; i < cards.size(); i++) {

                NumberPopup popup = cards.get(i);
                popup.setScale(0);
                popup.setVisible(true);
                popup.delayedEntrance();

            }
        }

    }

    void onAllRemoved() {

    }

    /**
     * Picks one of three pop sounds with equal chance (0, 1 or else 2) and plays it at volume 0.6.
     */
    void playPopSound7() {

        String soundName = null;

        int pick = RandomUtil.nextInt(3);

        if(pick == 0) {
            soundName = "soundFX/boardpop2short.mp3";
        } else if(pick == 1) {
            soundName = "soundFX/boardpop3short.mp3";
        } else {
            soundName = "soundFX/boardpopshort.mp3";
        }

        SoundManager2.getInstance().playSound(SoundManager.sessionId, soundName, 0.6f);
    }

    @Override
    public void update(float dt) {
        super.update(dt);

    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // Screen y grows downward while actor coordinates grow upward, so y is flipped against the
        // view height before hit-testing.
        int y = (int) (getViewHeight() - screenY);

        if(cards != null && cards.size() > 0) {
            for(int i = 0; i < cards.size(); i++) {

                NumberPopup popup = cards.get(i);

                // Only the card's title image counts as its hit area, offset by the card's own
                // position.
                Rectangle bounds = new Rectangle(popup.getX() + popup.titleImage.getX(), popup.getY() + popup.titleImage.getY(),
                        popup.titleImage.getWidth(), popup.titleImage.getHeight());

                if(bounds.contains(screenX, y)) {
                    selectCard(i);
                    // The first card hit in list order wins. The method returns false in every
                    // case, so the touch is never reported as handled.
                    return false;
                }
            }
        }

        return false;
    }

    public void selectCard(int cardIndex) {

        NumberPopup popup = cards.get(cardIndex);
        // The popup itself reacts to the tap.
        popup.handleOnlineTap();
        cardSelected = false;

    }

    /**
     * Puts each card on a random free slot. Slots 0–5 form two columns (27% and 73% of the width)
     * and three rows (62%, 39% and 15% of the height), filled row by row, left then right. Each
     * card is centred on its slot and hidden until resetRound.
     */
    void layoutCards() {

        for(int i = 0; i < cards.size(); i++) {

            NumberPopup popup = cards.get(i);

            int slotChoice = RandomUtil.nextInt(freeSlots.size());
            int slotIndex = freeSlots.get(slotChoice);

            // Removing the slot makes later cards land elsewhere, so six slots fit at most six
            // cards.
            freeSlots.remove(slotChoice);

            PointF slotPosition = null;

            if(slotIndex == 0) {
                slotPosition = new PointF(screenWidth * 0.27f, screenHeight * 0.62f);
            }
            if(slotIndex == 1) {
                slotPosition = new PointF(screenWidth * 0.73f, screenHeight * 0.62f);
            }

            if(slotIndex == 2) {
                slotPosition = new PointF(screenWidth * 0.27f, screenHeight * 0.39f);
            }
            if(slotIndex == 3) {
                slotPosition = new PointF(screenWidth * 0.73f, screenHeight * 0.39f);
            }

            if(slotIndex == 4) {
                slotPosition = new PointF(screenWidth * 0.27f, screenHeight * 0.15f);
            }
            if(slotIndex == 5) {
                slotPosition = new PointF(screenWidth * 0.73f, screenHeight * 0.15f);
            }

            popup.setPosition(slotPosition.x - popup.getWidth() / 2, slotPosition.y - popup.getHeight() / 2);
            addActor(popup);
            popup.setVisible(false);

        }
    }

    /**
     * Chooses the generation settings for one board. In generateValues(cards, parts, maxValue,
     * difficulty), parts is the number of chosen values and cards minus parts is the number of
     * distractors.
     */
    void planRound() {

        cardValues = new ArrayList<>();
        chosenValues = new ArrayList<>();
        cards = new ArrayList<>();

        // The first stages of levels 2, 3 and 5 and above play at a lower difficulty. For example,
        // level 3 at stage 40 uses difficulty 2, and at stage 51 it uses difficulty 3. Level 4
        // never steps down.
        int difficulty = level;
        int stageNumber = getStageNumber();

        // The early stages of a level use the rounds of the level below
        if(level == 2) {
            if(stageNumber <= 30) {
                difficulty = 1;
            }
        } else if(level == 3) {
            if(stageNumber <= 50) {
                difficulty = 2;
            }
        } else if(level == 5) {
            if(stageNumber <= 50) {
                difficulty = 4;
            }
        } else if(level >= 6 && stageNumber <= 50) {
            difficulty = 5;
        }

        // Difficulties 1–3 give three cards whose target splits into two parts. With maxValue 10,
        // 20 or 30, the target range is 3–9 (rerolled above 2), 10–19 and 20–29.
        if(difficulty == 1) {
            generateValues(3, 2, 10, difficulty);

        } else if(difficulty == 2) {
            generateValues(3, 2, 20, difficulty);

        } else if(difficulty == 3) {
            generateValues(3, 2, 30, difficulty);

        } else if(difficulty == 4) {

            // Up to stage 35 there are two parts and targets of 10–19. After that there are three
            // parts and targets of 20–29.
            generateValues(4, getStageNumber() <= 35 ? 2 : 3, getStageNumber() <= 35 ? 20 : 30, difficulty);

        } else if(difficulty == 5) {

            // Stage 20 or below uses two parts, otherwise three. maxValue is 40 up to stage 40, 20
            // up to stage 60 and 30 after that, so stage 50 gives three parts with targets of
            // 10–19.
            int parts = 3;

            if (getStageNumber() <= 20) {
                parts = 2;
            }

            int stage = getStageNumber();
            int maxValue = 30;

            if (stage <= 40) {
                maxValue = 40;
            } else if (stage <= 60) {
                maxValue = 20;
            }

            generateValues(4, parts, maxValue, difficulty);

        } else {

            // Stages 46–90 use four parts with maxValue 20. For example, stage 70 gives five
            // cards: four parts and one distractor, with a target of 10–19. Other stages use three
            // parts, or two beyond stage 90.
            int parts = 3;
            int stage = getStageNumber();

            if (stage > 45) {
                if (stage <= 90) {
                    parts = 4;
                } else {
                    parts = 2;
                }
            }

            int maxValue = getStageNumber() > 50 ? 20 : 30;

            generateValues(5, parts, parts != 4 ? maxValue : 20, difficulty);

        }

        // Records the target so the next three boards avoid it.
        previousTargets.add(target);

        partCount = chosenValues.size();

    }

    /**
     * The new target fades in while sliding from 60% of the screen width to the centre. hideTarget
     * runs the same animation outward to 40%.
     */
    void updateTargetLabel() {

        targetLabel.setText(String.format(Locale.ENGLISH, "%d",target));

        targetLabel.getColor().a = 0;
        targetLabel.setPosition((screenWidth * 0.6f) - targetLabel.getWidth() / 2, targetY);
        targetLabel.addAction(Actions.fadeIn(0.2f));
        targetLabel.addAction(Actions.moveTo(getViewWidth() / 2 - targetLabel.getWidth() / 2, targetY, 0.2f));

    }

    /**
     * Returns a new list holding values[offset..end]. An offset at or past the end gives an empty
     * list, which ends a branch of enumerateSplits.
     */
    ArrayList<Integer> sublistFrom(int offset, ArrayList<Integer> values) {

        ArrayList<Integer> sublist = new ArrayList<>();

        for(int i = offset; i < values.size(); i++) {
            Integer value = values.get(i);
            sublist.add(value);
        }

        return sublist;

    }

    /**
     * Tells whether a subset that hits the target differs from the intended answer. A different
     * size always counts as new. With the same size, it is new only if some element is not among
     * chosenValues. With chosen [4, 5], [5, 4] is not new but [3, 6] is.
     */
    boolean isNewCombination(ArrayList<Integer> attempt) {

        if(attempt.size() != chosenValues.size()) {
            return true;
        }

        boolean added = false;

        for (int i = 0; i < attempt.size(); i++) {

            int choice = attempt.get(i);

            if(!hasChosenValue(choice)) {
                added = true;
            }

        }

        return added;

    }

    /**
     * Removes the last entry equal to value. A value not present changes nothing. When the list
     * runs empty, every card's ready flag is cleared and onAllRemoved is called.
     */
    public void removeChosenValue(int value) {

        int chosenIndex = -1;

        for (int i = 0; i < chosenValues.size(); i++) {
            int num = chosenValues.get(i);
            if(num == value) {
                chosenIndex = i;
            }
        }

        if(chosenIndex != -1) {
            chosenValues.remove(chosenIndex);
        }

        if(chosenValues.size() == 0) {

            for (int i = 0; i < cards.size(); i++) {
                NumberPopup popup = cards.get(i);
                popup.ready = false;
            }

            onAllRemoved();
        }

    }

    /**
     * Draws numDivisors distractors into answer and returns true only if the chosen parts plus
     * these distractors have no second subset that reaches target.
     */
    boolean trySplit(int numDivisors, int maxValue, ArrayList<Integer> answer) {

        solutionFound = false;

        // Generate the other divisors

        boolean chosen = false;

        for (int i = 0; i < numDivisors; i++) {

            // Each distractor lies in 1..target-1, which requires target of at least 2.
            // generateValues ensures this by rerolling targets of 2 or less.
            int divisor = RandomUtil.nextInt(target);

            while(divisor == 0) {
                divisor = RandomUtil.nextInt(target);
            }

            // For maxValue above 10, distractors also stay below maxValue - 10. With maxValue 20
            // they are 1–9.
            if(maxValue > 10) {
                while (divisor >= (maxValue - 10) || divisor == 0) {
                    divisor = RandomUtil.nextInt(target);
                }
            }

            // Only one extra value may repeat one of the chosen values
            while(chosen == true && hasChosenValue(divisor)) {
                divisor = RandomUtil.nextInt(target);

                while(divisor == 0) {
                    divisor = RandomUtil.nextInt(target);
                }

                if(maxValue > 10) {
                    while (divisor >= (maxValue - 10) || divisor == 0) {
                        divisor = RandomUtil.nextInt(target);
                    }
                }
            }

            // The first distractor that repeats a chosen value sets the flag, so at most one
            // distractor can repeat a chosen value.
            if(!chosen) {
                if (hasChosenValue(divisor)) {
                    chosen = true;
                }
            }

            answer.add(divisor);
        }

        // Order matters for the search: the chosen values come first, then the distractors.
        ArrayList<Integer> answers = new ArrayList<>();

        for (int i = 0; i < chosenValues.size(); i++) {
            int value = chosenValues.get(i);
            answers.add(value);
        }

        for (int i = 0; i < answer.size(); i++) {
            int value = answer.get(i);
            answers.add(value);
        }

        // Find the split
        enumerateSplits(answers, null);

        // If no other solution is found from the split this test was fine.

        boolean freshNumbers = !solutionFound;

        // Example: chosen [4, 5] with target 9 and distractors [3, 6] give [4, 5, 3, 6]. The
        // subset {3, 6} also makes 9, so the result is false and the caller draws again.
        return freshNumbers;
    }

    /**
     * True when target equals any of the last three recorded targets. With history [12, 15, 17,
     * 11], only 15, 17 and 11 are blocked.
     */
    boolean recentlyUsed(int target) {

        if (previousTargets.size() >= 1) {
            if (previousTargets.get(previousTargets.size() - 1) == target) {
                return true;
            }
        }

        if (previousTargets.size() >= 2) {
            if (previousTargets.get(previousTargets.size() - 2) == target) {
                return true;
            }
        }

        if (previousTargets.size() >= 3) {
            if (previousTargets.get(previousTargets.size() - 3) == target) {
                return true;
            }
        }

        return false;
    }

    /**
     * Depth-first search over subsets of values. Each step adds one element and recurses only on
     * the elements after it, so each index combination is tried once. A branch stops growing once
     * its sum reaches target, which relies on every value being positive.
     */
    void enumerateSplits(ArrayList<Integer> values, ArrayList<Integer> attempt) {

        // Recursively searches for another combination that adds up to the target

        // Stop once a solution was found

        if(solutionFound) {
            return;
        }

        // Check if the attempt reaches the target with a different combination

        int currentTotal = 0;

        if(attempt != null) {
            for (int i = 0; i < attempt.size(); i++) {
                currentTotal += attempt.get(i);
            }
        }

        // A subset equal in sum to the intended answer, like [4, 5] for 9, does not count and is
        // not extended further.
        if(currentTotal == target && isNewCombination(attempt)) {
            solutionFound = true;
            return;
        }

        if(currentTotal < target) {

            for (int i = 0; i < values.size(); i++) {

                if(solutionFound) {
                    return;
                }

                Integer value = values.get(i);

                // Passing only the later elements avoids revisiting the same subset in another
                // order.
                ArrayList<Integer> other = sublistFrom(i + 1, values);
                ArrayList<Integer> newAttempt = null;

                if(attempt == null) {
                    newAttempt = new ArrayList<>();
                } else {
                    newAttempt = new ArrayList<>();

                    for (int j = 0; j < attempt.size(); j++) {
                        Integer o = attempt.get(j);
                        newAttempt.add(o);
                    }

                }

                newAttempt.add(value);

                enumerateSplits(other, newAttempt);
            }

        }

    }

    /**
     * Repeats until it has a target, a split of it into maxDivisors nonzero parts, and numChosen -
     * maxDivisors distractors with no alternative sum, then fills cardValues with the parts
     * followed by the distractors.
     */
    void generateValues(int numChosen, int maxDivisors, int maxValue, int level) {

        if(level == 1) {
            getStageNumber();
        } else if(level >= 5) {
            getStageNumber();
        } else {
            getStageNumber();
        }

        boolean generated = false;

        while(!generated) {

            cardValues = new ArrayList<>();
            chosenValues = new ArrayList<>();

            int bounds = 10;

            // The target falls in maxValue-10 .. maxValue-1. For example, maxValue 20 gives 10–19.
            target = (maxValue - bounds) + RandomUtil.nextInt(10);

            // Reroll the target until it is large enough and wasn't one of the last ones

            while(target <= 2
                    || (target < 9 && numChosen >= 4)
                    || recentlyUsed(target)) {
                target = (maxValue - bounds) + RandomUtil.nextInt(10);
            }

            // All parts but the last are drawn from 0..total-1, and below maxValue - 10 when
            // maxValue exceeds 10. The last part is whatever remains. Target 15 with a first draw
            // of 6 gives [6, 9]. The remainder can exceed the draw limit: 15 - 3 leaves 12.
            int total = target;

            for (int i = 0; i < maxDivisors - 1; i++) {

                // Choose a divisor that is less than the total left

                int chosen = RandomUtil.nextInt(total);

                if(maxValue > 10) {

                    while (chosen >= (maxValue - 10)) {
                        chosen = RandomUtil.nextInt(total);
                    }

                }

                chosenValues.add(chosen);
                total -= chosen;
            }

            chosenValues.add(total);

            boolean valid = true;

            // A zero part cannot be picked as a card sum, so any split containing one is thrown
            // away and a new target is drawn.
            for(int i = 0; i < chosenValues.size(); i++) {
                int value = chosenValues.get(i);
                if(value == 0) {
                    valid = false;
                }
            }

            if(!valid) {
                continue;
            }

            // Check if another solution is available. If it is, generate a new target

            // Give up on this target after a number of attempts

            int freedom = 10;
            // Ten distractor draws are tried for this split. If all of them leave a second
            // solution, the whole target is redrawn.
            int attempts = 0;
            boolean freshNumbers = false;
            ArrayList<Integer> answer = null;

            // Search for a different split

            while(attempts < freedom && !freshNumbers) {

                answer = new ArrayList<>();

                freshNumbers = trySplit(numChosen - maxDivisors, maxValue, answer);

                attempts++;

            }

            if(!freshNumbers) {
                continue;
            }

            // Add in the other values

            for(int i = 0; i < chosenValues.size(); i++) {
                int num = chosenValues.get(i);
                cardValues.add(num);
            }

            for(int i = 0; i < answer.size(); i++) {
                int num = answer.get(i);
                cardValues.add(num);
            }

            // Boards where every card shows the same value, or where two or more cards show 1, are
            // regenerated by a nested call. That call overwrites target, chosenValues and
            // cardValues, and this loop then stops with those values.
            boolean allSame = true;

            int similarNum = cardValues.get(0);
            for(int i = 0; i < cardValues.size(); i++) {
                if(cardValues.get(i) != similarNum) {
                    allSame = false;
                }
            }

            if(allSame) {
                generateValues(numChosen, maxDivisors, maxValue, level);
            }

            // check for lots of ones

            int count = 0;

            for(int i = 0; i < cardValues.size(); i++) {
                if(cardValues.get(i) ==  1) {
                    count++;
                }
            }

            if(count >= 2) {
                generateValues(numChosen, maxDivisors, maxValue, level);
            }

            generated = true;

        }

    }

    /**
     * Linear search of chosenValues, used by the generator while chosenValues still holds the full
     * split.
     */
    boolean hasChosenValue(int attempt) {

        for(int i = 0; i < chosenValues.size(); i++) {
            int val = chosenValues.get(i);
            if(val == attempt) {
                return true;
            }
        }

        return false;

    }

    /**
     * Same membership test as hasChosenValue, but public.
     */
    public boolean containsChosenValue(int value) {

        for (int i = 0; i < chosenValues.size(); i++) {

            int num = chosenValues.get(i);

            if(num == value) {
                return true;
            }

        }

        return false;

    }

    /**
     * Mismatches since the last match. It is reset by updateHostState on a match and on every
     * third mismatch.
     */
    int wrongAnswers;

    /** Boards the first-play tutorial has the player solve. */
    static final int TUTORIAL_BOARDS = 3;

    /**
     * True once every chosen part has been removed through removeChosenValue.
     */
    public boolean isComplete() {
        return chosenValues.size() == 0;
    }

    @Override
    public void onMatch() {

        // The streak counts earlier matches in a row, so the check below fires on the fourth. That
        // match shows the multiplier bubble instead of the result indicator, raises the level up
        // to a cap of 6, and saves it.
        correctCount++;

        // Every fourth correct answer in a row raises the multiplier and the level
        if(streak == 3) {

            streak = 0;

            roundCount++;
            showMultiplier(String.format(Locale.ENGLISH, "x%d", roundCount));

            if(level < 6) {
                level++;
            }

            PlayerManager.getInstance().saveLevel(level, gameKey);

        } else {

            streak++;
            showResultIndicator(true);

        }

        // Score is paid after the level change, so the raised level already counts for this match.
        updateHostState();

        // The first-play tutorial ends after a few solved boards, as SpeedMatchScreen's does: the
        // overlay goes and the game ends, which starts the real game.
        if (world.isTutorial() && correctCount == TUTORIAL_BOARDS) {
            hideTutorialOverlay();
            wrapDelayed(host.gameTimer, new Timer.Task() {
                @Override
                public void run() {
                    engine.onStart();
                }
            }, 0.3f);
            return;
        }

        // The next board is built after 0.3 s on the game timer, which gives the card exit
        // animations time to play.
        wrapDelayed(host.gameTimer, new Timer.Task() {

            @Override
            public void run() {

                setupBoard();

            }

        }, 0.3f);

    }

    /**
     * Two counters count mistakes here, and wrongAnswers drives demotion. The third mismatch since
     * the last match lowers the level by one. The streak only drops by one, so a single miss does
     * not wipe it out.
     */
    @Override
    public void onMismatch() {

        mistakeCount++;
        wrongCount++;

        wrongAnswers++;

        if (wrongAnswers == 3) {
            decreaseLevel();
            wrongAnswers = 0;
        }

        if(streak != 0)
            streak--;

        showResultIndicator(false);

        // The rebuild waits 0.45 s, longer than after a match, so the wrong-answer animation can
        // play.
        wrapDelayed(host.gameTimer, new Timer.Task() {

            @Override
            public void run() {

                setupBoard();

            }

        }, 0.45f);

    }

    /**
     * Returns a colour index from 1 to 5.
     */
    int randomValue() {
        return 1 + RandomUtil.nextInt(5);
    }

    /**
     * Creates one card per value, in cardValues order. Each card after the first rerolls its
     * colour until no earlier card has it. This ends only because a board has at most five cards
     * and there are five colours.
     */
    void createCards() {

        for (int i = 0; i < cardValues.size(); i++) {

            NumberPopup o = new NumberPopup(true, randomValue(), cardValues.get(i), this);

            // Reroll the color if an earlier card already has it

            if(i > 0) {

                boolean seenColor = true;

                while(seenColor) {

                    seenColor = false;

                    for (int j = 0; j < i; j++) {

                        NumberPopup other = cards.get(j);

                        if (other.colorIndex == o.colorIndex) {

                            seenColor = true;

                        }
                    }

                    if(seenColor) {
                        o.colorIndex = randomValue();
                    }


                }

            }

            // The layout is built before the card goes into the list, so touchDown can use its
            // title image bounds.
            o.buildOnlineLayout();
            cards.add(o);
        }
    }

    /**
     * Marks the board as failed for onRoundEnd, stops the music, slides the target out, and plays
     * the wrong animation on every card.
     */
    public void onWrongAnswer() {

        hideTarget();

        SoundManager2.getInstance().stopMusic(SoundManager.sessionId);
        wrongAnswer = true;

        for(int i = 0; i < cards.size(); i++) {
            NumberPopup o = cards.get(i);
            o.playWrongAnswer();
        }

    }

    /**
     * Unlike onRoundEnd, this calls onMatch directly, 0.2 s after the cards start their exit and
     * the target slides out.
     */
    public void onSolved() {

        hideTarget();

        for(int i = 0; i < cards.size(); i++) {
            NumberPopup o = cards.get(i);
            o.playExit();
        }

        wrapDelayed(host.gameTimer, new Timer.Task() {

            @Override
            public void run() {

                onMatch();
            }
        }, 0.2f);

    }

    /**
     * Level never drops below 1. Each drop is saved for the game key.
     */
    void decreaseLevel() {

        if(level <= 1) {
            return;
        }

        level--;

        PlayerManager.getInstance().saveLevel(level, gameKey);

    }

    void hideTarget() {
        targetLabel.addAction(Actions.fadeOut(0.2f));
        targetLabel.addAction(Actions.moveTo((getViewWidth() * 0.4f) - targetLabel.getWidth() / 2, targetY, 0.2f));
    }

    /**
     * Clears the pending values, their states and the card list together, and only when pending
     * values remain.
     */
    public void clearPending() {

        if(pendingValues != null && pendingValues.size() > 0) {
            pendingValues.clear();
            pendingStates.clear();
            cards.clear();
        }

    }

    // NumberPopup plays its sounds under the scene's id
    public long soundId = classId;

    /** The round multiplier ("x3") in a bubble. */
    void showMultiplier(String text) {
        // Shows the multiplier text in the shared number bubble.
        showNumberBubble(text);
    }

    // The game starts with the board

    @Override
    public void startGame() {
        // The board is built only after the base class has started the game.
        super.startGame();
        buildScene();
    }
}
