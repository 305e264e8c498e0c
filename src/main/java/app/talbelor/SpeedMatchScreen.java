/*
 * Runs a card-matching game: each new card shows a shape, and the player answers yes or no to
 * whether it matches the previous card. updateLayout places the first card, already named
 * "oldCard", starts shapeHistory and shows the remember prompt; onShow then runs startRound,
 * delayed 2.5 s in compact mode. Answers go through onYesPressed or onNoPressed against isMatch,
 * and onCorrect and onWrong call addCard and removeOldCard to slide a new card in and the old one
 * out. In compact mode, which the tutorial uses, a wrong answer keeps the same card, and after ten
 * correct answers the round hands over to engine.onStart.
 */
package app.talbelor;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.host.GameHost;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SpeedMatchScreen extends PuzzleScreen {
    /**
     * Texture owned by this screen; every re-render disposes the previous one first, and dispose
     * releases the last.
     */
    Texture instructionLabel;

    /**
     * Image of the prompt drawn beneath the current card; showOldCard replaces it on each call.
     */
    Image oldCardLabel;
    /**
     * Shape ids in the order shown; the last entry is the shape on the newest card.
     */
    ArrayList<Integer> shapeHistory;
    int multiplier;
    /**
     * Set in addCard by comparing the new shape with the previous card's shape.
     */
    boolean isMatch;
    /**
     * Opened when a card's slide-in tween completes and closed by the first yes or no press.
     */
    boolean inputEnabled;
    /**
     * Counts cards added by addCard; the first card built in updateLayout is not included.
     */
    int cardCount;
    private final int shapeSquareId = 1,shapeFlowerId = 2,shapeTriangleId = 3,shapeCircleId = 4,shapeStarId = 5;
    private final int dotTopId = 1,dotLeftId = 2,dotRightId = 3;

    /**
     * Card 1 comes from startRound and each correct answer adds one, so compact mode ends after
     * ten correct answers.
     */
    private final int cardsPerRound = 11;
    /**
     * In dot mode shape ids run only from 1 to 3 and map to dot-pattern images.
     */
    boolean dotMode;

    /**
     * addCard compares this text with the question string to decide whether the prompt must be
     * re-rendered.
     */
    private String instructionText = "";

    public SpeedMatchScreen(Context context, PauseScreen gameScreen, int topicId) {
        super(context, gameScreen, topicId);
        levelType = topicId;
        if (topicId == 9) {
            dotMode = true;
        }
    }

    /**
     * Positions the current prompt texture relative to whichever actor is named "oldCard"; nothing
     * happens if none exists.
     */
    private void showOldCard() {
        Actor old = findActorByName("oldCard");
        if (old == null) {
            return;
        }
        if (oldCardLabel != null) {
            oldCardLabel.remove();
        }
        Sprite label = new Sprite(instructionLabel);
        oldCardLabel = new Image(label);
        float height = old.getHeight()*0.7f;
        float centeringOffset = -0.5f * height;
        // getY(1) is the card's centre, so the label's centre lands 0.9 card heights below it;
        // e.g. a 400 px card puts it 360 px lower, centred across the screen.
        Rectangle fit = new Rectangle(0, old.getY(1) - old.getHeight()*0.9f + centeringOffset, screenWidth, height);
        // Devices whose not_tablet flag is false use 0.85 instead, placing the label 340 px below
        // for the same card.
        if(!context.getResources().getBoolean(R.bool.not_tablet)) {
            fit = new Rectangle(0, old.getY(1) - old.getHeight()*0.85f + centeringOffset, screenWidth, height);
        }
        Vector2 position = fit.getCenter(new Vector2());
        this.oldCardLabel.setPosition(position.x, position.y, 1);

        ensureIntegerSize(this.oldCardLabel);
        TextRenderer.getInstance().logDebug("Pos", this.oldCardLabel.getX() +"     "+this.oldCardLabel.getY());
        // Centring the origin makes the scale pulse grow from the label's middle.
        this.oldCardLabel.setOrigin(this.oldCardLabel.getWidth()/2,this.oldCardLabel.getHeight()/2);
        this.addActor(this.oldCardLabel);
    }
    private void updateInstruction(float scale) {
        instructionLabel = TextRenderer.getInstance().renderText(instructionText,-2, scale, ContextCompat.getColor(context, R.color.colorWhite),"gameLabelStyle");
    }
    @Override
    public void onNoPressed() {
        // "No" is right when the shapes differ; in compact mode a wrong press first shows the text
        // explaining the correct answer.
        if (this.engine.isRunning() && inputEnabled) {
            inputEnabled = false;
            if (!isMatch) {
                onCorrect();
            } else {
                if (isCompact){
                    showWrongFeedback();
                }
                onWrong();
            }
        }
    }

    @Override
    public void onYesPressed() {
        if (this.engine.isRunning() && inputEnabled) {
            inputEnabled = false;
            if (isMatch) {
                onCorrect();
            } else {
                if (isCompact){
                    showWrongFeedback();
                }
                onWrong();
            }
        }
    }

    /**
     * addCard runs before removeOldCard, so the card built in updateLayout is still the one named
     * "oldCard" and is the one slid away.
     */
    public void startRound() {
        if (this.isCompact) {
            layoutYesNoButtons();
        }
        enableButtons();
        addCard();
        removeOldCard();
        instructionText = context.getString(R.string.is_this_shape_similar);
        if (instructionLabel != null) {
            instructionLabel.dispose();
        }
        updateInstruction(1.1f);
        showOldCard();
        oldCardLabel.clearActions();
        // Pulses the prompt to 1.15 × over 0.15 s, then back to normal size over 0.2 s.
        oldCardLabel.addAction(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.15f), Actions.scaleTo(1f, 1f, 0.2f)));
    }
    @Override
    public void onShow() {
        // Compact mode keeps the remember card up for 2.5 s before the first comparison card
        // arrives.
        if (this.isCompact) {
            wrapDelayed(Timer.instance(), new Timer.Task() {
                @Override
                public void run() {
                    startRound();
                }
            }, 2.5f);
        } else {
            startRound();
        }
    }
    void showWrongFeedback()
    {
        // The message states the correct answer for the current card, at the smaller scale 1.
        instructionText = context.getString(isMatch ? R.string.wrong_they_are_similar : R.string.wrong_they_are_not_similar);
        if (instructionLabel != null) {
            instructionLabel.dispose();
        }
        updateInstruction(1f);
        showOldCard();
        oldCardLabel.clearActions();
        oldCardLabel.addAction(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.15f), Actions.scaleTo(1f, 1f, 0.2f)));
    }

    /**
     * Builds a card off-screen, picks its shape, records the match result and slides it to the
     * centre; it becomes "oldCard" and accepts input only when the tween finishes.
     */
    void addCard() {
        cardCount++;
        Group cardView = new Group();
        engine.showLabel(cardView, "speed_match_imgs/whiteCard.png");
        Actor card = new Image(engine.loadSprite("speed_match_imgs/whiteCard.png"));
        engine.showLabel(card, "speed_match_imgs/whiteCard.png");
        if (this.levelType == 8) {
            card.setColor(Color.valueOf("#061239"));
        }
        // Centred one card width past the right edge, at 60% of the screen height.
        cardView.setPosition(this.screenWidth + card.getWidth(), this.screenHeight * 0.6f, 1);
        cardView.addActor(card);
        int newShape;
        // Up to stage 32 the new shape copies the previous one, so every card matches unless the
        // streak rule below applies.
        if (getStageNumber() <= 32) {
            newShape = this.shapeHistory.get(this.shapeHistory.size() - 1);
        } else {
            newShape = randomShapeIndex();
        }
        // Once five identical shapes are shown, a different shape is drawn; with history [3, 3, 3,
        // 3, 3, 3] a 3 is redrawn until another id comes up.
        if (isStreak()) {
            while (newShape == this.shapeHistory.get(this.shapeHistory.size() - 1)) {
                newShape = randomShapeIndex();
            }
        }
        // Must be computed before the new shape is appended, otherwise it would compare the shape
        // with itself.
        isMatch = newShape == this.shapeHistory.get(this.shapeHistory.size() - 1);
        this.shapeHistory.add(newShape);
        String shapePath = shapeImagePath(newShape);
        Image shape = new Image(engine.loadSprite(shapePath));
        engine.showLabel(shape, shapePath);
        float shapeDimenX = cardView.getWidth()/2f - shape.getWidth()/2.0f;
        float shapeDimenY = cardView.getHeight()*0.54f-shape.getHeight()/2.0f;
        shape.setPosition(shapeDimenX,shapeDimenY);
        cardView.addActor(shape);
        // Index 0 draws the new card behind everything else, so the outgoing card slides away over
        // it.
        this.getRoot().addActorAt(0, cardView);
        Tween slideIn = Tween.to(cardView, 1, 0.2f).target((this.getWidth() / 2.0f) - (cardView.getWidth() / 2.0f), cardView.getY());
        Timeline.createSequence().push(slideIn).push(Tween.call(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // The name moves to the new card only after it arrives, which lets the
                // removeOldCard call that follows addCard find the previous card.
                cardView.setName("oldCard");
                enableInput();
            }
        })).start(this.tweenManager);
        // Restores the question prompt after a wrong-answer message has replaced it.
        if (!instructionText.equals(context.getString(R.string.is_this_shape_similar))) {
            instructionText = context.getString(R.string.is_this_shape_similar);
            if (instructionLabel != null) {
                instructionLabel.dispose();
            }
            updateInstruction(1.1f);
            showOldCard();
            oldCardLabel.clearActions();
            oldCardLabel.addAction(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.15f), Actions.scaleTo(1f, 1f, 0.2f)));
        }
    }

    void removeOldCard() {
        playWhooshSound();
        Actor oldCard = this.findActorByName("oldCard");
        // Expects an actor named "oldCard" to exist; it slides left past the screen edge in 0.12
        // s, then the custom action clears and detaches it, returning true to end the sequence.
        oldCard.addAction(Actions.sequence(Actions.moveTo(0.0f - oldCard.getWidth(), oldCard.getY(), 0.12f), new Action() {
            @Override
            public boolean act(float delta) {
                oldCard.clear();
                oldCard.remove();
                return true;
            }
        }));
    }

    String shapeImagePath(int shape) {
        // Shape ids 1 to 5 normally and 1 to 3 in dot mode; any other id shows the square.
        if (!this.dotMode) {
            if (shape == 1) {
                return "speed_match_imgs/shapeSquare.png";
            } else if (shape == 2) {
                return "speed_match_imgs/shapeFlower.png";
            } else if (shape == 3) {
                return "speed_match_imgs/shapeTriangle.png";
            } else if (shape == 4) {
                return "speed_match_imgs/shapeCircle.png";
            } else if (shape == 5) {
                return "speed_match_imgs/shapeStar.png";
            }
        }
        if (this.dotMode) {
            if (shape == 1) {
                return "speed_match_imgs/dotsTop.png";
            } else if (shape == 2) {
                return "speed_match_imgs/dotsLeft.png";
            } else if (shape == 3) {
                return "speed_match_imgs/dotsRight.png";
            }
        }
        return "speed_match_imgs/shapeSquare.png";
    }

    int randomShapeIndex() {
        int selectedShape;
        // The five-way draw is always made, then replaced by a three-way draw in dot mode.
        selectedShape = 1 + RandomUtil.nextInt(5);
        if (this.dotMode) {
            selectedShape = 1 + RandomUtil.nextInt(3);
        }
        return selectedShape;
    }

    @Override
    public void dispose() {
        super.dispose();
        if (instructionLabel != null) {
            instructionLabel.dispose();
        }
    }

    @Override
    public void onCorrect() {
        undoCount++;
        correctCount++;
        // Same chain rule as the multiplier: every fourth consecutive correct answer raises the
        // multiplier instead of showing the usual indicator.
        if (this.chainLength == 3) {
            this.chainLength = 0;
            multiplier++;
            SoundManager2.getInstance().playMultiplierSound(this.classId);
            showNumberBubble(String.format(Locale.ENGLISH,"x%d", multiplier));
        } else {
            this.chainLength++;
            showResultIndicator(true);
            SoundManager2.getInstance().playCorrectSound(this.classId);
        }
        // Fast mode awards 190 per multiplier step instead of 50, e.g. multiplier 2 gives 380
        // rather than 100.
        if(SoundManager2.getInstance().isFastMode()) {
            engine.setLives(multiplier * 190);
        }else{
            engine.setLives(multiplier * 50);
        }

        ((GameHost)engine).setVolume(((GameHost) engine).getLevel() + 1);
        // Compact mode stops adding cards at cardsPerRound; other modes always add one.
        if (this.cardCount < this.cardsPerRound && this.isCompact) {
            addCard();
        }
        if(!this.isCompact){
            addCard();
        }

        removeOldCard();
        // Checked after the card is added, so the correct answer that adds card 11 ends the
        // tutorial and starts the engine 0.3 s later.
        if (this.cardCount == this.cardsPerRound && this.isCompact) {
            hideTutorialOverlay();
            wrapDelayed(Timer.instance(), new Timer.Task() {
                @Override
                public void run() {
                    engine.onStart();
                }
            }, 0.3f);
        }
    }

    /**
     * @return true if the last five shapes are the same
     */
    boolean isStreak() {
        // Needs six entries, then checks only the last five indices.
        if (this.shapeHistory.size() < 6) {
            return false;
        } else {
            boolean allSame = true;
            int target = this.shapeHistory.get(this.shapeHistory.size() - 1);
            for (int i = this.shapeHistory.size() - 1; i >= this.shapeHistory.size() - 5; i--) {
                if (target != this.shapeHistory.get(i)) {
                    allSame = false;
                }
            }
            return allSame;
        }
    }

    @Override
    public void onWrong() {
        hintCount++;
        wrongCount++;
        if (engine.getScore2() > 0) {
            // Applied only while score2 is positive, scaled by the multiplier, e.g. 2 gives 50.
            engine.setDifficulty(multiplier * 25);
        }
        // Unlike a correct answer, a wrong one resets the chain fully.
        this.chainLength = 0;
        showResultIndicator(false);
        SoundManager2.getInstance().playWrongSound(this.classId);
        // Outside compact mode the game moves on to a new card; compact mode keeps the same card
        // and reopens input right away.
        if (!this.isCompact) {
            addCard();
            removeOldCard();
        }else{
            inputEnabled = true;
        }
    }

    void enableInput() {
        this.inputEnabled = true;
    }

    @Override
    public void slideTutorialOut() {
        // Bonus and penalty scaling are skipped in fast mode; bonus is checked first, e.g. score2
        // 200 gives 160 or 180.
        if (!SoundManager2.getInstance().isFastMode()) {
            if (SoundManager2.getInstance().hasBonus(this.levelType)) {
                ((GameHost)engine).setMode((int) (((GameHost) engine).getScore2() * 0.8));
            } else if (SoundManager2.getInstance().hasPenalty(this.levelType)) {
                ((GameHost)engine).setMode((int) (((GameHost) engine).getScore2() * 0.9));
            }
        }
        // Both answer buttons are unchecked and stop taking touches.
        this.yesButton.setChecked(false);
        this.yesButton.setTouchable(Touchable.disabled);
        this.noButton.setChecked(false);
        this.noButton.setTouchable(Touchable.disabled);
    }

    @Override
    public void loadAssets() {
        super.loadAssets();
        SoundManager.getInstance().loadSounds(this.classId, "soundFX/whosh.mp3", "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3");
        loadTiledMap("speed_match_imgs/" + engine.getSettings().assetName);
    }

    @Override
    public void updateLayout() {
        super.updateLayout();
        this.hasHint = true;
        // Dot mode never switches to compact mode.
        if (this.engine.isPaused()&&!dotMode) {
            this.isCompact = true;
        }
        // The first-play tutorial is the compact mode: its buttons come with the first card, and
        // its last card ends it.
        if (this.world.isTutorial() && !dotMode) {
            this.isCompact = true;
        }
        this.multiplier = 1;
        // The starting card is built already centred and named "oldCard", with one random shape
        // seeding shapeHistory.
        Group cardView = new Group();
        engine.showLabel(cardView, "speed_match_imgs/whiteCard.png");
        Actor card = new Image(engine.loadSprite("speed_match_imgs/whiteCard.png"));
        if (this.levelType == 8) {
            card.setColor(Color.valueOf("#061239"));
        }
        engine.showLabel(card, "speed_match_imgs/whiteCard.png");
        cardView.setPosition(this.screenWidth * 0.5f, this.screenHeight * 0.6f, 1);
        cardView.addActor(card);
        cardView.setName("oldCard");
        int initialShape = randomShapeIndex();
        this.shapeHistory = new ArrayList<>();
        this.shapeHistory.add(initialShape);
        String shapePath = shapeImagePath(initialShape);
        Image shape = new Image(engine.loadSprite(shapePath));
        engine.showLabel(shape, shapePath);
        float shapeDimenX = cardView.getWidth()/2f - shape.getWidth()/2.0f;
        float shapeDimenY = cardView.getHeight()*0.54f-shape.getHeight()/2.0f;
        shape.setPosition(shapeDimenX,shapeDimenY);
        cardView.addActor(shape);
        this.addActor(cardView);
        // The first prompt asks the player to remember the shape; startRound later replaces it
        // with the question.
        instructionText = context.getString(R.string.remember_this_shape);
        if (instructionLabel != null) {
            instructionLabel.dispose();
        }
        updateInstruction(1.1f);
        showOldCard();
    }

    /** The level this screen plays (8 is the dark-card variant). */
    int levelType;
}
