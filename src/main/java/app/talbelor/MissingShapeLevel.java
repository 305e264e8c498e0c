/*
 * Runs a memory round in which a row of shape cards is shown, slid together, one card is taken
 * away at random, and the player must pick that card from a row of option cards. Control moves
 * from startGame to loadBoard and startRound, which builds and lays out the cards and starts two
 * timers. arrangeCards then runs on a tap or after a delay, and its first card's tween calls
 * removePickedCard, which calls createOptionCards. The answer comes back through onShapeMatched or
 * onShapeMissed into the score and difficulty logic, and animateCardsOut ends the round; its last
 * card's tween calls startRound again. difficultyLevel sets the card counts and the harder
 * features, rises after a chain of correct answers, falls after three misses, and is saved per
 * stageId.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import app.cube.PuzzleTile;
import app.host.GameHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import aurelienribon.tweenengine.TweenEquations;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class MissingShapeLevel extends PuzzleScreen {

    /**
     * The current round's question cards; removePickedCard takes the answer out, so after that
     * point the list holds only the cards left on screen.
     */
    ArrayList<PuzzleTile> cards;
    /**
     * Option cards for the current round; index 0 is the answer until shuffleCards reorders the
     * list.
     */
    ArrayList<PuzzleTile> optionCards;

    /**
     * Timer for the automatic arrangeCards call; it is kept so arrangeCards can stop it when a tap
     * has already started the arrangement.
     */
    Timer revealTimer;

    /**
     * Kept from 1 upward: updateLayout sets at least 1, decreaseLevel stops at 1 and
     * onAnswerCorrect only raises it while below 9.
     */
    public int difficultyLevel;
    /**
     * Misses since the last correct answer or the last level drop; it is reset at 3 and by
     * updateProgressDisplay.
     */
    int strikeCount;

    int cardCount;
    int optionCount;
    private Image boardImage;
    private Image overlayImage;

    private Image questionPanel;
    private Image answerPanel;
    private Image hintLabel;

    private Image cardTemplate;
    private Image optionFrame;

    /**
     * True from 0.5 s after startRound until arrangeCards runs; it lets only one arrangement
     * happen per round.
     */
    private boolean revealReady;
    /**
     * Set by enableOptionTouch once the options have landed and cleared by the first option tap,
     * so only one tap is taken per round.
     */
    private boolean optionTouchEnabled;
    /**
     * The three flags below are reset by every buildCards call, so each round's features depend
     * only on that round's level.
     */
    private boolean shuffleEnabled;
    private boolean hasFakeShape;
    private boolean hasBonusCards;
    /**
     * Colour indices for the round; built only in the level-7-and-up branch of buildCards, and
     * createOptionCards reads it only at those levels.
     */
    ArrayList<Integer> shapeKinds;
    ArrayList<PuzzleTile> roundCards;
    /**
     * The card taken out of the row; it is the answer and is removed from the stage in
     * animateCardsOut.
     */
    PuzzleTile pickedCard;
    /**
     * Multiplier shown in the bubble; updateLayout starts it at 1 and it is raised before display,
     * so the first bonus shows "x2".
     */
    int roundNumber;
    /**
     * Name given to each option card's backing overlay so animateCardsOut can find it with
     * findChild.
     */
    private final String overlayTagName = "overlayTag";


    public MissingShapeLevel(Context context, PauseScreen pauseScreen, int stageId) {
        super(context, pauseScreen, stageId);
    }


    @Override
    public void playWhooshSound() {
        // Plays the whoosh at half volume; arrangeCards queues it 0.2 s after the cards start
        // moving.
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whosh.mp3", (float) 0.5);
    }


    /**
     * Builds the board label once per game and starts the first round; the label is reused in
     * every round.
     */
    public void loadBoard () {
        boardImage = new Image(getTexture(AssetCache.AssetPaths.questionLabelAlias));
        // alignment 1 centres the actor on the given point
        boardImage.setPosition(screenWidth * 0.5f, screenHeight * 0.40f, Align.center);
        ensureIntegerSize(boardImage);
        boardImage.setOrigin(boardImage.getWidth() / 2, boardImage.getHeight() / 2);
        // Starts hidden because startRound fades it in at the start of each round.
        boardImage.getColor().a = 0.0f;
        addActor(boardImage);
        startRound();
    }


    /**
     * Begins a round: fades the board in, builds and places fresh cards, and schedules the reveal
     * gate and the automatic arrangement.
     */
    public void startRound () {
        boardImage.addAction(Actions.fadeIn(0.4f));
        buildCards();
        layoutCards();
        float gapSize;
        // Delay in seconds before arrangeCards runs without a tap; it is not a spacing.
        gapSize = 3.2f;
        // Until this fires at 0.5 s, arrangeCards returns at once, so an early tap cannot start
        // the arrangement.
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                setRevealReady();
            }
        }, 0.5f);
        // A new Timer is made each round and kept in revealTimer, so arrangeCards can cancel this
        // call after a tap has already run it.
        wrapDelayed(revealTimer = new Timer(), new Timer.Task() {
            @Override
            public void run() {
                arrangeCards();
            }
        }, gapSize);
    }


    /**
     * Centres the cards in one row at 82% of the screen height with a gap of 0.3 card widths,
     * hidden, then lets each tile run its own entry animation.
     */
    public void layoutCards () {
        int dpi;
        dpi = context.getResources().getDisplayMetrics().densityDpi;
        boolean notTablet = context.getResources().getBoolean(R.bool.not_tablet);
        // The gap is 0.3 of cardTemplate.getWidth(). Three cards span 3 + 2 × 0.3 = 3.6 of it, so the
        // group starts 1.8 left of the screen centre.
        float gapSize = cardTemplate.getWidth() * 0.3f;
        // With five cards the row spans 5 + 4 × 0.3 = 6.2 card widths, so the first card's left
        // edge is 3.1 widths left of centre.
        float groupWidth = cardCount * cardTemplate.getWidth() + (cardCount - 1) * gapSize;
        float startX = getScreenWidth() * 0.50f - groupWidth / 2.0f;
        for (int index = 0; index < cardCount; index++) {
            var board = cards.get(index);
            // The position passed is each card's centre, so half a width is added to the running
            // left edge.
            board.setPosition(startX + cardTemplate.getWidth() / 2.0f, screenHeight * 0.82f, Align.center);
            startX += cardTemplate.getWidth() + gapSize;
            board.setAlpha(0.0f);
            // Inserting before questionPanel draws the cards behind that panel.
            getRootGroup().addActorBefore(questionPanel, board);
            board.scheduleAnimation();
        }
   }


    public void enableOptionTouch () {
        optionTouchEnabled = true;
    }


    public void setRevealReady () {
        revealReady = true;
    }


    public void triggerCorrect () {
        onAnswerCorrect();
    }


    /**
     * Counts the answer, then either pays out a multiplier bonus or extends the chain, updates
     * score and progress, and clears the table after 0.3 s.
     */
    public void onAnswerCorrect () {
        undoCount++;
        correctCount++;
        // At level 1 the bonus comes on the second correct answer in a row (chain 1); at other
        // levels on the third (chain 2). The chain then restarts at 0.
        if (chainLength == 2 || difficultyLevel == 1 && chainLength == 1)
        {
            chainLength = 0;
            roundNumber++;
            showNumberBubble(String.format(Locale.ENGLISH, "x%d", roundNumber));
            // The level goes up by one per bonus, capped at 9, and is saved for this stage.
            if (difficultyLevel < 9)
                difficultyLevel++;
            PlayerManager.getInstance().saveDifficulty(difficultyLevel, stageId);
            SoundManager2.getInstance().playMultiplierSound(SoundManager.sessionId);
        }
        else
        {
            chainLength++;
            showResultIndicator(true);
            SoundManager2.getInstance().playCorrectSound(SoundManager.sessionId);
        }
        // Adds the score for the level in force after any rise, and clears the strike count.
        updateProgressDisplay();
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                animateCardsOut();
            }
        }, 0.3f);
    }


    public void triggerWrong () {
        onAnswerWrong();
    }


    /**
     * Counts the miss, plays the wrong sound, and after three strikes lowers the level; the chain
     * goes down by one but not below zero.
     */
    public void onAnswerWrong () {
        hintCount++;
        strikeCount++;
        wrongCount++;
        SoundManager2.getInstance().playWrongSound(SoundManager.sessionId);

        // strikeCount is cleared here and in updateProgressDisplay, so three misses with no
        // correct answer between them are needed to lower the level.
        if (strikeCount == 3)
        {
            decreaseLevel();
            strikeCount = 0;
        }

        if (chainLength != 0)
            chainLength--;
        showResultIndicator(false);
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                animateCardsOut();
            }
        },  0.3f);
    }


    /**
     * Picks card and option counts and feature flags from difficultyLevel, then creates the
     * round's question cards with ids unique within the round.
     */
    public void buildCards () {
        // In a debuggable build the level is forced to 11, so both the five-card branch and the
        // level-9-and-up features run.
        if (AlrilinApplication.isDebuggable())
            difficultyLevel = 11;
        shuffleEnabled = false;
        hasFakeShape = false;
        hasBonusCards = false;
        // Levels give cards/options of 1 → 3/2, 2 → 3/3, 3 → 4/3, 4 → 4/4, and 5 and up → 5/4.
        if (difficultyLevel == 1)
        {
            cardCount = 3;
            optionCount = 2;
        }
        else if (difficultyLevel == 2)
        {
            cardCount = 3;
            optionCount = 3;
        }
        else if (difficultyLevel == 3)
        {
            cardCount = 4;
            optionCount = 3;
        }
        else if (difficultyLevel == 4)
        {
            cardCount = 4;
            optionCount = 4;
        }
        else if (difficultyLevel >= 5)
        {
            cardCount = 5;
            optionCount = 4;
        }

        if (difficultyLevel >= 6)
            shuffleEnabled = true;

        // Fresh lists reset the uniqueness checks of the pick methods, which scan these lists, for
        // each round.
        cards = new ArrayList<>();
        optionCards = new ArrayList<>();
        if (difficultyLevel <= 6)
        {
            for (int index = 0, totalElements = cardCount; index < totalElements; index++)
            {
                // Shape ids are unique among this round's cards; colour indices are unique among
                // them only below level 4, because pickUniqueOptionId skips the check from level
                // 4.
                int shapeId = pickUniqueCardId();
                int slotId = pickUniqueOptionId();
                String path = getShapePath(shapeId);
                var board = new PuzzleTile(path);
                engine.drawLabel(board, path, 0.90f);
                board.game = this;
                board.shapeId = shapeId;
                board.colorIndex = slotId;
                board.tier = difficultyLevel;
                board.loadShape();
                cards.add(board);
            }
        }
        else
        {
            // From level 7 colours come from a small set shared by the cards, and some cards may
            // use the alternate image or carry an edge type.
            shapeKinds = new ArrayList<Integer>();
            roundCards = new ArrayList<PuzzleTile>();
            int totalElements = cardCount;
            // The set has 3 colours, or 2 at level 7 with stage number up to 50, at level 8, and
            // at level 9 and up; level 9 and up drops to 1 when the stage number is over 50.
            int colorSetSize = 3;
            if (difficultyLevel == 7 && getStageNumber() <= 50)
                colorSetSize = 2;
            if (difficultyLevel == 8)
                colorSetSize = 2;
            if (difficultyLevel >= 9)
            {
                colorSetSize = 2;
                if (getStageNumber() > 50)
                    colorSetSize = 1;
            }
            for (int index = 0; index < colorSetSize; index++)
            {
                int shapeKind = pickUniqueShapeKind();
                shapeKinds.add(shapeKind);
            }
            // drawn once before the loop; the value is not used
            getStageNumber();
            // Each check calls getStageNumber again instead of reusing one value.
            for (int index = 0; index < totalElements; index++)
            {
                int chance = getStageNumber();
                int shapeId = pickUniqueCardId();
                boolean isFakeShape = false;
                // Only the first four cards can get an alternate shape, so with five cards the
                // last card always uses the normal image.
                if (chance <= 40 && index <= 3)
                {
                    shapeId = pickUnusedShapeId();
                    isFakeShape = true;
                    hasFakeShape = true;
                }
                PuzzleTile board;
                if (isFakeShape)
                {
                    String path = getAltShapePath(shapeId);
                    board = new PuzzleTile(path);
                    board.game = this;
                    engine.drawLabel(board, path, 0.90f);
                }
                else
                {
                    String path = getShapePath(shapeId);
                    board = new PuzzleTile(path);
                    engine.drawLabel(board, path, 0.90f);
                    board.game = this;
                }
                board.shapeId = shapeId;
                // Each card takes a random colour from shapeKinds, so colours may repeat across
                // cards.
                board.colorIndex = shapeKinds.get(RandomUtil.nextInt(colorSetSize));
                board.tier = difficultyLevel;
                // flipped marks alternate-image cards; pickUnusedShapeId and createOptionCards
                // read it.
                if (isFakeShape)
                    board.flipped = true;
                // An edge type from 1 to 4 is set only at level 9 and up, and hasBonusCards lets
                // createOptionCards give options edge types too.
                if (getStageNumber() <= 40 && difficultyLevel >= 9)
                {
                    board.edgeType = randomBonusValue();
                    hasBonusCards = true;
                }
                board.loadShape();
                cards.add(board);
                roundCards.add(board);
            }
        }
    }


    /**
     * Slides the row inward, fades the board, and after the first card's move removes one card; it
     * does nothing unless revealReady is set.
     */
    public void arrangeCards () {
        if (!revealReady)
            return;
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run() {
                playWhooshSound();
            }
        },  0.2f);
        // Stopping and clearing the timer cancels the pending automatic call when a tap got here
        // first.
        if (revealTimer != null)
        {
            revealTimer.stop();
            revealTimer.clear();
        }
        // Cleared before the tweens so a second tap or the timer cannot start another arrangement.
        revealReady = false;
        boardImage.clearActions();
        boardImage.addAction(Actions.fadeOut(0.5f));
        for (int index = 0; index < cards.size(); index++)
        {
            var board = cards.get(index);
            // A card that matches no column case keeps this default target below the panel.
            var target = new PointF(getScreenWidth() * 0.5f, questionPanel.getY() - questionPanel.getHeight() * 0.7f);
            boolean isLeftColumn = false;
            boolean isRightColumn = false;
            boolean isMidColumn = false;
            boolean isExtremeID = false;
            // 3 cards: left, middle, right. 4 cards: two left and two right, with the outer pair
            // extreme. 5 cards: two left, one middle and two right, with the outer pair extreme.
            // Left cards shift right and right cards shift left by the factor times
            // cardTemplate.getWidth(), and extreme cards shift further.
            if (cards.size() == 3)
            {
                isLeftColumn = index == 0;
                isRightColumn = index == 2;
                isMidColumn = index == 1;
            }
            if (cards.size() == 4)
            {
                isLeftColumn = index <= 1;
                isRightColumn = index > 1;
                isExtremeID = (index == 0 || index == 3);
            }
            if (cards.size() == 5)
            {
                isLeftColumn = index <= 1;
                isMidColumn = index == 2;
                isRightColumn = index >= 3;
                isExtremeID = (index == 0 || index == 4);
            }
            // Example with five cards: card 0 moves 1.3 widths right, card 1 moves 0.7 right, card
            // 2 keeps its x, card 3 moves 0.7 left and card 4 moves 1.3 left. With three or four
            // cards the shifts are 0.4 and 0.8 instead.
            if (isLeftColumn)
            {
                target = new PointF(board.getX() + cardTemplate.getWidth() * 0.7f, questionPanel.getY() + questionPanel.getHeight() * 0.2f);
                if (isExtremeID)
                    target = new PointF(board.getX() + cardTemplate.getWidth() * 1.3f, questionPanel.getY() + questionPanel.getHeight() * 0.2f);
                if (cardCount <= 4)
                {
                    target = new PointF(board.getX() + cardTemplate.getWidth() * 0.4f, questionPanel.getY() + questionPanel.getHeight() * 0.2f);
                    if (isExtremeID)
                        target = new PointF(board.getX() + cardTemplate.getWidth() * 0.8f, questionPanel.getY() + questionPanel.getHeight() * 0.2f);
                }
            }
            else if (isRightColumn)
            {
                target = new PointF(board.getX() - cardTemplate.getWidth() * 0.7f, questionPanel.getY() + questionPanel.getHeight() * 0.2f);
                if (isExtremeID)
                    target = new PointF(board.getX() - cardTemplate.getWidth() * 1.3f, questionPanel.getY() + questionPanel.getHeight() * 0.2f);
                if (cardCount <= 4)
                {
                    target = new PointF(board.getX() - cardTemplate.getWidth() * 0.4f, questionPanel.getY() + questionPanel.getHeight() * 0.2f);
                    if (isExtremeID)
                        target = new PointF(board.getX() - cardTemplate.getWidth() * 0.8f, questionPanel.getY() + questionPanel.getHeight() * 0.2f);
                }
            }
            else if (isMidColumn)
            {
                target = new PointF(board.getX(), questionPanel.getY() + questionPanel.getHeight() * 0.2f);
            }
            Tween motion;
            motion = Tween.to(board, 1, 0.5f).target(target.x, target.y).ease(TweenEquations.easeInCubic);
            // Only card 0's move is wrapped in a sequence, so removePickedCard runs once, when
            // that 0.5 s move ends; the others move at the same time with the same length.
            if (index == 0)
            {
                Timeline.createSequence()
                        .push(motion)
                        .push(Tween.call(new TweenCallback() {
                            @Override
                            public void onEvent(int nth, BaseTween<?> sequence) {
                                removePickedCard();
                            }
                        }))
                        .start(tweens);
                continue;
            }
            motion.start(tweens);
        }
    }


    /**
     * Draws ids from randomShapeId until one is not used by any alternate-image card already in
     * cards or optionCards; normal-image cards with the same id do not block it.
     */
    int pickUnusedShapeId () {
        int slot = randomShapeId();
        boolean success = false;
        while (!success)
        {
            slot = randomShapeId();
            success = true;
            for (int index = 0, limit = cards.size(); index < limit; index++)
            {
                var board = cards.get(index);
                if (board.shapeId == slot && board.flipped)
                    success = false;
            }
            for (int index = 0, limit = optionCards.size(); index < limit; index++)
            {
                var board = optionCards.get(index);
                if (board.shapeId == slot && board.flipped)
                    success = false;
            }
        }
        return slot;
    }


    /**
     * On a gold star the host's mode is set to score2 × 0.75, truncated, and on silver to × 0.85;
     * for example 1000 gives 750 or 850. Otherwise nothing changes.
     */
    @Override
    public void slideTutorialOut () {
        if (SoundManager2.getInstance().isGoldStar(stageId))
            ((GameHost) engine).setMode((int) (((GameHost) engine).getScore2() * 0.75));
        else if (SoundManager2.getInstance().isSilverStar(stageId))
            ((GameHost) engine).setMode((int) (((GameHost) engine).getScore2() * 0.85));
    }


    /**
     * Same as getShapePath but with an "f" before the extension, so id 7 gives "shape7f.png".
     */
    String getAltShapePath (int slot) {
        if (slot == -1)
            return "missing_shape/shape0.png";
        return String.format(Locale.ENGLISH, "shape%df.png", slot);
    }


    /**
     * Returns 0 to 10, or 0 to 4 from level 7, where it feeds the small colour set.
     */
    int randomSmallShapeId () {
        int slot = RandomUtil.nextInt(11);
        if (difficultyLevel >= 7)
            slot = RandomUtil.nextInt(5);
        return slot;
    }


    /**
     * Returns one of the nine ids listed in directory, each equally likely.
     */
    int randomShapeId () {
        int slot = RandomUtil.nextInt(9);
        int[] directory = new int[]{1, 2, 5, 6, 7, 8, 9, 10, 11};
        return directory[slot];
    }


    /**
     * Returns 0 to 11; the range of normal shape ids drawn by pickUniqueCardId.
     */
    int randomSlotId () {
        int slot = RandomUtil.nextInt(12);
        return slot;
    }


    /**
     * Returns 1 to 4, never 0.
     */
    int randomBonusValue () {
        int slot = RandomUtil.nextInt(4);
        slot++;
        return slot;
    }


    /**
     * Id -1 gives the full path of the blank shape; any other id gives a bare name, e.g. 3 gives
     * "shape3.png".
     */
    String getShapePath (int slot) {
        if (slot == -1)
            return "missing_shape/shape0.png";
        return String.format(Locale.ENGLISH, "shape%d.png", slot);
    }


    /**
     * Draws a colour index; below level 4 it redraws until no question card or option card already
     * uses it.
     */
    int pickUniqueOptionId () {
        int slot = randomSmallShapeId();
        // From level 4 colours may repeat, so the first draw is returned at once.
        if (difficultyLevel >= 4)
            return slot;
        boolean success = false;
        while (!success)
        {
            slot = randomSmallShapeId();
            success = true;
            for (int index = 0, count = cards.size(); index < count; index++)
                if (cards.get(index).colorIndex == slot)
                    success = false;
            if (difficultyLevel <= 3)
                for (int index = 0, count = optionCards.size(); index < count; index++)
                    if (optionCards.get(index).colorIndex == slot)
                        success = false;
        }
        return slot;
    }


    /**
     * Draws colour indices until one is not yet in shapeKinds, so the round's colour set has no
     * repeats.
     */
    int pickUniqueShapeKind () {
        int slot = randomSmallShapeId();
        boolean success = false;
        while (!success)
        {
            slot = randomSmallShapeId();
            success = true;
            for (int index = 0, count = shapeKinds.size(); index < count; index++)
                if (shapeKinds.get(index) == slot)
                    success = false;
        }
        return slot;
    }


    /**
     * Draws ids from 0 to 11 until none of the question or option cards of the round uses it.
     */
    int pickUniqueCardId () {
        int slot = randomSlotId();
        boolean success = false;
        while (!success)
        {
            slot = randomSlotId();
            success = true;
            for (int index = 0, count = cards.size(); index < count; index++)
                if (cards.get(index).shapeId == slot)
                    success = false;
            for (int index = 0, count = optionCards.size(); index < count; index++)
                if (optionCards.get(index).shapeId == slot)
                    success = false;
        }
        return slot;
    }


    /**
     * Lowers the level by one and saves it; at level 1 it leaves the level and the saved value as
     * they are.
     */
    public void decreaseLevel () {
        if (difficultyLevel <= 1)
            return;
        difficultyLevel--;
        PlayerManager.getInstance().saveDifficulty(difficultyLevel, stageId);
    }


    public void playPopSound6 () {
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop.mp3", (float) 0.15);
    }


    /**
     * Clears the table after an answer: fades the prompt, removes the answer card and the options,
     * drops the row off screen, and starts the next round when the last card is gone.
     */
    public void animateCardsOut () {
        overlayImage.addAction(Actions.fadeOut(0.2f));
        // pickedCard is still set from the previous round the first time this runs in a new round
        // only if removePickedCard has run, which it has before any answer.
        if (pickedCard != null)
            pickedCard.remove();
        float delay = 0.0f;
        // Each option fades over 0.2 s and then removes itself; the custom Action returns true so
        // it runs once.
        for (int index = 0, limit = optionCards.size(); index < limit; index++)
        {
            var board = optionCards.get(index);
            var overlay = board.findChild(overlayTagName);
            overlay.addAction(Actions.alpha(0.0f, 0.19f));
            board.addAction(Actions.sequence(Actions.fadeOut(0.2f),
                            new Action() {
                                @Override
                                public boolean act(float delta) {
                                    board.remove();
                                    return true;
                                }
                            }));
            board.shakeLabels();
        }
        for (int index = 0, total = cards.size(); index < total; index++)
        {
            var board = cards.get(index);
            var shake = Tween.to(board, 1, 0.5f).target(board.getX(), -screenHeight * 0.10f).ease(TweenEquations.easeInCubic);
            // The first step lasts delay seconds, so each card starts falling 0.04 s after the one
            // before; e.g. the fifth card waits 0.16 s.
            BaseTween shrink = Timeline.createSequence()
                    .push(Tween.to(board, 2, delay).target(board.getScaleX(), board.getScaleY()))
                    .push(shake)
                    .push(Tween.call(new TweenCallback() {
                        @Override
                        public void onEvent(int nth, BaseTween<?> sequence) {
                            board.remove();
                        }
                    }));
            // The last card's sequence has an extra 0.15 s step and, at its end, starts the next
            // round, so the new round begins only after every card has fallen.
            if (index == cards.size() - 1)
            {
                shrink = Timeline.createSequence()
                        .push(Tween.to(board, 2, delay).target(board.getScaleX(), board.getScaleY()))
                        .push(shake)
                        .push(Tween.to(board, 2, 0.15f).target(board.getScaleX(), board.getScaleY()))
                        .push(Tween.call(new TweenCallback() {
                            @Override
                            public void onEvent(int nth, BaseTween<?> sequence) {
                                // startRound runs while the old cards are leaving; buildCards
                                // replaces the lists, so the removals here affect only the old
                                // actors.
                                startRound();
                                board.remove();
                            }
                        }));
            }
            shrink.start(tweens);
            delay = (float) (delay + 0.04);
        }
    }


    /**
     * A tap anywhere speeds up the round by running arrangeCards early; the board label shows this
     * hint.
     */
    @Override
    public boolean touchDown (int x, int y, int pointer, int button) {
        // Extra fingers are taken as handled and ignored, so only the first pointer can trigger
        // the arrangement.
        if (pointer > 0)
            return true;

        if (revealReady)
        {
            arrangeCards();
        }

        return super.touchDown(x, y, pointer, button);
    }


    /**
     * Adds a score that grows with the level and clears the strikes after a correct answer.
     */
    public void updateProgressDisplay () {
        int level = difficultyLevel;
        // The score is (int)(level × 2 + 0.5) × 50; at level 3 that is 6 × 50 = 300.
        engine.addScore((int) ((level * 2 + 0.5)) * 50);
        ((GameHost) engine).setVolume(((GameHost) engine).getLevel() + 1);
        strikeCount = 0;
    }


    /**
     * Takes a random card out of the row as the answer, closes up the remaining cards, and brings
     * in the options 0.4 s later.
     */
    public void removePickedCard () {
        int index = RandomUtil.nextInt(cards.size());
        pickedCard = cards.get(index);
        pickedCard.setLocked(false);
        cards.remove(index);
        SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/card.wav", 1.0f);
        // With five cards first, four remain, spanning 4 + 3 × 0.3 = 4.9 card widths centred on
        // the screen.
        float gapSize = cardTemplate.getWidth() * 0.3f;
        float groupWidth = cards.size() * cardTemplate.getWidth() + (cards.size() - 1) * gapSize;
        float startX = getScreenWidth() * 0.50f - groupWidth * 0.5f;
        // From level 6 the remaining cards are shuffled, so their order no longer matches the
        // order shown before.
        if (shuffleEnabled)
            shuffleCards(cards);
        for (index = 0; index < cards.size(); index++)
        {
            var board = cards.get(index);
            var target = new PointF(startX + cardTemplate.getWidth() * 0.5f, screenHeight * 0.45f);
            // The target is a centre point, so half the card's size is subtracted from it.
            Tween.to(board, 1, 0.25f).target(target.x - board.getWidth() / 2.0f, target.y - board.getHeight() / 2.0f).ease(TweenEquations.easeOutCubic).start(tweens);
            startX += cardTemplate.getWidth() + gapSize;
        }
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run () {
                createOptionCards();
            }
        }, 0.4f);
    }


    /**
     * Builds the option cards with the answer at index 0, shuffles them, shows the prompt, and
     * flies them in one after another; taps are allowed only after the last one lands.
     */
    public void createOptionCards () {
        pickedCard.isAnswer = true;
        int otherIndex = -1;
        // At level 4 and up with a stage number of 40 or less, one option other than the answer
        // gets the answer's colour, so colour alone cannot give the answer away.
        if (difficultyLevel >= 4 && getStageNumber() <= 40)
        {
            otherIndex = RandomUtil.nextInt(optionCount);
            while (otherIndex == 0)
                otherIndex = RandomUtil.nextInt(optionCount);
        }
        // Distractors get ids unique among the remaining cards and the options made so far, so
        // none matches the answer's shape id.
        for (int index = 0, total = optionCount; index < total; index++)
        {
            int shapeId = pickUniqueCardId();
            int slotId = pickUniqueOptionId();
            boolean isFakeShape = false;
            int edgeType = 0;
            // From level 7 distractors may use alternate images and edge types only when the
            // round's cards used them, and take colours from shapeKinds.
            if (difficultyLevel >= 7)
            {
                isFakeShape = false;
                if (getStageNumber() <= 40 && hasFakeShape)
                {
                    shapeId = pickUnusedShapeId();
                    isFakeShape = true;
                }
                if (getStageNumber() <= 40 && hasBonusCards)
                    edgeType = randomBonusValue();
                int kindIndex = RandomUtil.nextInt(shapeKinds.size());
                slotId = shapeKinds.get(kindIndex);
            }
            // The answer copies the picked card's id, colour and edge type; it uses the alternate
            // image only if the picked card did.
            if (index == 0)
            {
                shapeId = pickedCard.shapeId;
                slotId = pickedCard.colorIndex;
                if (!pickedCard.flipped)
                    isFakeShape = false;
                edgeType = pickedCard.edgeType;
            }
            String path = getShapePath(shapeId);
            var option = new PuzzleTile(path);
            option.fontScale = 0.90f;
            engine.drawLabel(option, path, 0.90f);
            option.game = this;
            // The tile is rebuilt from the alternate image path, since the path is given to the
            // constructor.
            if ((index == 0 && pickedCard.flipped) || isFakeShape)
            {
                path = getAltShapePath(shapeId);
                option = new PuzzleTile(path);
                engine.drawLabel(option, path, 0.90f);
                option.game = this;
                isFakeShape = true;
            }
            if (isFakeShape)
                option.flipped = true;
            option.shapeId = shapeId;
            option.colorIndex = slotId;
            if (index == otherIndex)
            {
                option.colorIndex = pickedCard.colorIndex;
            }
            option.tier = difficultyLevel;
            option.edgeType = edgeType;
            if (index == 0)
                option.isAnswer = true;
            option.loadShape();
            option.setTouchable(Touchable.enabled);
            // Names are set before the shuffle; the listener looks its tile up by the same name,
            // so each listener reaches the tile it was added to.
            option.setName("option" + index);
            int allotedID = index;
            option.addListener(new ActorGestureListener() {
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchDown(event, x, y, pointer, button);
                    if (!optionTouchEnabled)
                        return;
                    PuzzleTile receiver = (PuzzleTile) findActorByName("option" + allotedID);
                    receiver.handleTap();
                    // Cleared after the first accepted tap, so further taps on any option are
                    // ignored until the next round.
                    optionTouchEnabled = false;
                }
            });
            optionCards.add(option);
        }
        // Shuffling moves the answer from index 0 to a random slot.
        shuffleCards(optionCards);
        // The prompt image is made once and reused; each round scales it up to 1.2 and back while
        // fading in.
        if (overlayImage == null)
        {
            overlayImage = new Image(getTexture(AssetCache.AssetPaths.missionOption));
            overlayImage.setPosition(screenWidth * 0.5f, screenHeight * 0.30f, Align.center);
            ensureIntegerSize(overlayImage);
            overlayImage.setOrigin(overlayImage.getWidth() / 2, overlayImage.getHeight() / 2);
            overlayImage.getColor().a = 0.0f;
            addActor(overlayImage);
        }
        overlayImage.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f),
                Actions.scaleTo(1, 1, 0.15f)));
        overlayImage.addAction(Actions.fadeIn(0.2f));
        float delay = 0.0f;
        // Options are spaced by 0.6 card widths; four options span 4 + 3 × 0.6 = 5.8 widths.
        float gapSize = cardTemplate.getWidth() * 0.60f;
        float groupWidth = optionCount * cardTemplate.getWidth() + (optionCount - 1) * gapSize;
        float startX = getScreenWidth() * 0.50f - groupWidth * 0.5f;
        for (int index = 0; index < optionCount; index++)
        {
            var board = optionCards.get(index);
            board.setLocked(true);
            // Each option starts below the screen and is later tweened to 15% of the screen
            // height.
            board.setPosition(startX + cardTemplate.getWidth() * 0.5f, -screenHeight * 0.15f, Align.center);
            startX += cardTemplate.getWidth() + gapSize;
            Image overlay;
            overlay = new Image(engine.createSprite(AssetCache.AssetPaths.coneRec, 1.05f));
            engine.drawLabel(overlay, AssetCache.AssetPaths.coneRec, 1.05f);
            overlay.setColor(ColorPalette.getWhite());
            overlay.getColor().a = 0.50f;
            overlay.setPosition(board.getWidth() * 0.5f, board.getHeight() * 0.5f, Align.center);
            overlay.setName(overlayTagName);
            // Added at child index 0, the overlay is drawn behind the tile's other children.
            board.addActorAt(0, overlay);
            float otherDelay = delay;
            getRootGroup().addActorAt(1, board);
            board.animateIn();
            var shake = Tween.to(board, 1, 0.10f).target(board.getX(), screenHeight * 0.15f - board.getHeight() / 2.0f).ease(TweenEquations.easeOutCubic);
            // The first step lasts otherDelay seconds, so options pop in 0.12 s apart with a pop
            // sound before each rise.
            var sequence = Timeline.createSequence().push(Tween.to(board, 3, otherDelay).target(1.0f, 1.0f))
                    .push(Tween.call((nth, sequence1) -> playPopSound6()))
                    .push(shake);
            board.tapped = true;
            sequence.start(tweens);
            delay += 0.12f;
        }
        // With four options the last rise starts at 0.36 s, delay ends at 0.48, and taps open at
        // 0.58 s.
        wrapDelayed(host.gameTimer, new Timer.Task() {
            @Override
            public void run () {
                enableOptionTouch();
            }
        }, delay + 0.1f);
    }


    /**
     * Fisher–Yates shuffle in place; the parameter hides the field of the same name, so any list
     * passed in is the one shuffled.
     */
    public void shuffleCards (ArrayList<PuzzleTile> cards) {
        PuzzleTile board;
        int count = cards.size();
        int index = 0;
        for (index = 0; index < count; index++)
        {
            // Picks a slot from index to the end; with three items, step 0 picks from 0 to 2, step
            // 1 from 1 to 2, step 2 keeps slot 2.
            int n = index + RandomUtil.nextInt(count - index);
            board = cards.get(n);
            cards.set(n, cards.get(index));
            cards.set(index, board);
        }
    }


    /**
     * Loads this game's sounds and map, and renders the two prompt texts under the keys that
     * loadBoard and createOptionCards later pass to getTexture.
     */
    @Override
    public void loadAssets () {
        super.loadAssets();

        SoundManager.getInstance().loadSounds(classId, "soundFX/whosh.mp3",
                "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/card.wav",
                "soundFX/pop.mp3", "soundFX/multiplier4.mp3", "soundFX/pop0.mp3");

        loadTiledMap("missing_shape/" + engine.getSettings().assetName);

        // This text goes with the board label that matches the tap-to-speed-up behaviour in
        // touchDown.
        var hint = TextRenderer.getInstance().renderText(context.getString(R.string.tap_anywhere_to_speed_up), -2.0f, 1.1f, -1, "gameLabelStyle");
        addStyle(AssetCache.AssetPaths.questionLabelAlias, hint);

        hint = TextRenderer.getInstance().renderText(context.getString(R.string.whats_the_missing_shape), -2.0f, 1.2f, -1, "gameLabelStyle");
        addStyle(AssetCache.AssetPaths.missionOption, hint);
    }
    

    /**
     * Sets the starting level from rank and builds the template images and the panels that later
     * placements measure against.
     */
    @Override
    public void updateLayout () {
        super.updateLayout();
        roundNumber = 1;
        // Rank maps to level as ≤1 → 1, 2 and 3 → 2, 4 → 3, 5 → 4, and from 6 on to rank − 1, e.g.
        // rank 7 gives 6.
        if (rank <= 1)
            difficultyLevel = 1;
        else if (rank == 2)
            difficultyLevel = 2;
        else if (rank == 3)
            difficultyLevel = 2;
        else if (rank == 4)
            difficultyLevel = 3;
        else if (rank == 5)
            difficultyLevel = 4;
        else
            difficultyLevel = rank - 1;
        // A fresh stage that would start at level 1 starts at level 5 instead.
        if (SoundManager2.getInstance().isFreshStage(stageId) && difficultyLevel <= 1)
            difficultyLevel = 5;
        cardTemplate = new Image(engine.createSprite(AssetCache.AssetPaths.missingShapeShape0, 0.90f));
        engine.drawLabel(cardTemplate, AssetCache.AssetPaths.missingShapeShape0, 0.90f);
        optionFrame = new Image(engine.createSprite(AssetCache.AssetPaths.coneRec, 0.99f));
        engine.drawLabel(optionFrame, AssetCache.AssetPaths.coneRec, 0.99f);
        questionPanel = new Image(engine.loadSprite(AssetCache.AssetPaths.coneBottom));
        engine.showLabel(questionPanel, AssetCache.AssetPaths.coneBottom);
        // The origin is the top centre, and the y below puts the panel's top edge at 72% of the
        // screen height.
        questionPanel.setOrigin(questionPanel.getWidth() * 0.5f, questionPanel.getHeight());
        questionPanel.setPosition(getScreenWidth() * 0.5f - questionPanel.getWidth() / 2.0f, screenHeight * 0.72f - questionPanel.getHeight());

        answerPanel = new Image(engine.loadSprite(AssetCache.AssetPaths.coneBack));
        engine.showLabel(answerPanel, AssetCache.AssetPaths.coneBack);
        answerPanel.setOrigin(answerPanel.getWidth() * 0.5f, answerPanel.getHeight());
        answerPanel.setPosition(getScreenWidth() * 0.5f - answerPanel.getWidth() / 2.0f, screenHeight * 0.72f - answerPanel.getHeight());
        // answerPanel is added before questionPanel, so questionPanel draws above it.
        addActor(answerPanel);
        addActor(questionPanel);

        hintLabel = new Image(engine.loadSprite(AssetCache.AssetPaths.coneShadowBack));
        engine.showLabel(hintLabel, AssetCache.AssetPaths.coneShadowBack);
        hintLabel.setPosition(getScreenWidth() * 0.5f, questionPanel.getY() + questionPanel.getHeight() / 2.0f, Align.center);

        hintLabel.setColor(ColorPalette.darkColor);
        hintLabel.getColor().a = 0.23529412f;
        // Index 0 puts the shadow behind every other actor.
        getRootGroup().addActorAt(0, hintLabel);
        revealReady = false;
    }

    /** Game id the difficulty and stars are saved and looked up by. */
    final int stageId = gameKey;

    // The names PuzzleTile calls. tapPoint is the centre of the last tapped card.
    public android.graphics.PointF tapPoint;

    /**
     * Routes a matched shape into the correct-answer path.
     */
    public void onShapeMatched() {
        triggerCorrect();
    }

    /**
     * Routes a missed shape into the wrong-answer path.
     */
    public void onShapeMissed() {
        triggerWrong();
    }

    // The game starts on loadBoard's board.
    @Override
    public void startGame() {
        super.startGame();
        loadBoard();
    }
}
