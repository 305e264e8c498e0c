/*
 * Runs a timed spelling round in which a definition is shown, the first letters of a hidden word
 * are pre-filled, and the remaining letters appear as shuffled tiles that the player taps in order
 * before submitting. loadAssets prepares sounds, label styles and the word picker, and
 * updateLayout builds the static panels and fixes easyMode and level. onShow then picks a word and
 * staggers in the definition, the word panel, the tiles and finally opens answering. Every answer
 * goes through checkAnswer or onSkip, which close answerPending, set transitioning and schedule
 * nextRound, which in turn calls beginRound for the next word. If time ran out meanwhile,
 * finishing makes beginRound exit instead; targetWord, revealedPrefix, typedWord and answerBlocks
 * are the per-round state these methods share.
 */
package app.talbelor;

import android.content.Context;

import app.screens.PuzzleScreen;

import com.badlogic.gdx.InputProcessor;
import com.lordenex.mindpal.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.android.managers.WordReportManager;
import com.alrilin.android.models.words.ContentReportItem;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.MemoryWordPicker;
import com.alrilin.gdx.utils.SoundManager;

import com.badlogic.gdx.graphics.Color;

import app.dialog2.AlertDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.cube.LetterTile;
import app.host.GameHost;
import app.quiz.TextPair;
import app.ui.PauseScreen;
import app.utils.RandomUtil;
import game.level.LevelScreen;
import ui.liner.WordActor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import com.badlogic.gdx.utils.Timer;

public class WordMemoryScreen extends PuzzleScreen implements InputProcessor {

	/**
	 * Floating label shown under the word panel for a near-miss answer; it is dropped and rebuilt
	 * on each use.
	 */
	Container<Label>autocorrectLabel;
	/**
	 * indicator is the blinking caret placed after the typed text; recordPanel is the panel behind
	 * the word, tinted green or red by the result and shaken on a miss.
	 */
	Image indicator, recordPanel;
	MemoryWordPicker wordPicker;
	/**
	 * targetWord is upper-cased; typedWord is always revealedPrefix plus the letters of the tapped
	 * tiles in tap order; revealedPrefix holds the first hiddenCount letters given to the player.
	 */
	String targetWord, typedWord, revealedPrefix, wordDefinition;
	/**
	 * Shows wordDefinition as the round's clue; rebuilt by showHintGroup each round.
	 */
	LevelScreen  hintGroup;
    Container<Label> wordLabel, wordLabelShadow;
    /**
     * True only while tiles and submit are accepted: set by enableAnswering, cleared by
     * checkAnswer and onSkip.
     */
    boolean answerPending;
    /**
     * Picker result whose first is the word and second its definition.
     */
    TextPair wordEntry;
	/**
	 * hiddenCount is the number of leading letters pre-filled, so only the letters after it become
	 * tiles; difficultyTier runs 1 to 3 and feeds both the picker and grantScore.
	 */
	int roundCount, hiddenCount, difficultyTier, screenReady;
	/**
	 * buttonY is set by layoutBlocks below the tile rows; scoreDelta restarts at 1 per word, rises
	 * 0.025 per tapped tile and falls 0.025 per removal.
	 */
	float buttonY, scoreDelta;
	/**
	 * Shuffled letters of targetWord after revealedPrefix, one per tile.
	 */
	ArrayList<String> letterList;
    /**
     * blockList holds every tile of the current round; answerBlocks holds the tapped ones in tap
     * order, so its last entry is what the delete button removes.
     */
    ArrayList<LetterTile> blockList, answerBlocks;
    /**
     * blockTemplate is never added to the stage; its width and height size the tile grid.
     */
    Image blockTemplate, backPanelOne, backPanelTwo, backPanelThree, defRecord, defShadow;
    Button submitButton, clearButton, deleteButton;
    Image deleteIcon;
    Rectangle blockRow;
    /**
     * Space between tiles, 0.4 of a tile's width; the side buttons reuse it for their spacing.
     */
    float blockGap;
    /**
     * consecutiveCorrect counts correct answers toward the streak sound and returns to 0 after
     * every third or on a miss.
     */
    int startTime, consecutiveCorrect;
	/**
	 * finishing marks that the screen must end once the current answer resolves; transitioning
	 * covers the gap from an answer until beginRound; easyMode keeps tiles on one row and reveals
	 * letters by word length.
	 */
	boolean finishing, transitioning, easyMode;
	Container<Label> submitLabel;
	Container<Label> skipLabel;
	/**
	 * Player difficulty from 1 to 15, moved by adjustLevel and used for tiers and score.
	 */
	int level, lastTier = -1;


	public WordMemoryScreen(Context context, PauseScreen pauseScreen, int levelId) {
		super(context, pauseScreen, levelId);
	}

    /**
     * Both dialog outcomes post blockInput back on the main thread, since the dialog's callbacks
     * are not on the render thread.
     */
    private void showSkipDialog()
    {
        try {

            AlertDialogFragment dlg = AlertDialogFragment.createWithTextRes(
                    R.string.use_all_letter, R.string.continue_w);
            dlg.primaryClickListener = v -> postOnMainThread(() -> WordMemoryScreen.this.blockInput());
            dlg.cancelCallback= (dialog, which) -> postOnMainThread(() -> WordMemoryScreen.this.blockInput());
            dlg.show(host.getHostView().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());
            // The dialog takes the touch: the submit button's press is cancelled, so its touchUp
            // does not submit the answer again.
            submitButton.getClickListener().cancel();
            allowInput();
        }
        catch (IllegalStateException ise)
        {
            // Showing a fragment can throw an IllegalStateException once the activity has saved
            // its state; the failure is reported to Crashlytics and the round carries on without
            // the dialog.
            FirebaseCrashlytics.getInstance().recordException(ise);
        }
        catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }

    /**
     * Submit handler; does nothing unless an answer is open, and a length mismatch keeps the round
     * open so the player can keep placing tiles.
     */
    public void checkAnswer()
    {
        if(answerPending)
        {
            if(targetWord.length() != typedWord.length()) {
                showSkipDialog();
                return;
            }
            // Closing the answer before any outcome means further taps on tiles or buttons during
            // the delayed nextRound are ignored.
            answerPending = false;
            indicator.setVisible(false);
            dimButtons();

            // While transitioning is set, onScreenFinished only records finishing, so a running
            // timeout waits for beginRound instead of exiting mid-animation.
            transitioning = true;
            // Three outcomes, each followed by nextRound after a pause: exact match (0.55), near
            // miss counted as correct (1.2, leaving time for the autocorrect label), and wrong
            // (1).
            if (isAnswerCorrect())
            {
                grantScore();
                reportWordResult(true);
                onCorrectAnswer();
                wrapDelayed(engine.timer, new Timer.Task() {
                            @Override
                            public void run() {
                                nextRound();
                            }
                        },0.55f);

            }
            else if (isCloseAnswer())
            {
                grantScore();
                reportWordResult(true);
                showAutocorrect();
                wrapDelayed(engine.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        nextRound();
                    }
                },1.2f);

            }
            else
            {
                // onWrongAnswer replaces the label with the full target, so the player sees the
                // right spelling during the pause.
                onWrongAnswer();
                reportWordResult(false);
                wrapDelayed(engine.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        nextRound();
                    }
                },1f);

            }
        }
    }

    /**
     * Undoes dimButtons for a new round; layoutBlocks calls it instead of rebuilding once the
     * buttons exist.
     */
    public void resetSubmitButtons()
    {
        submitButton.getColor().a = 1;
        clearButton.getColor().a = 1;
        deleteButton.setDisabled(false);
    }

    /**
     * Stored in startTime, which onScreenFinished compares against 6 to decide whether an open
     * answer is closed through onSkip; beginRound schedules it together with enableAnswering.
     */
    void recordStartTime(){
        startTime = host.currentTime();
    }

    /**
     * Packing and laying out the label first makes its width reflect the text just set, which the
     * caret position depends on.
     */
    public void placeIndicator()
    {
        wordLabel.getActor().pack();
        wordLabel.layout();

        // With nothing typed, the caret sits at the centre of the shadow label, which holds the
        // full target word, slightly below its middle.
        if (typedWord.length() == 0)
        {
            indicator.setPosition(
                    wordLabelShadow.getX(1),
                    wordLabelShadow.getY(1) - wordLabelShadow.getActor().getHeight() * wordLabelShadow.getScaleX() * 0.4f,
                    1);
        }
        else
        {


            // The caret goes just past the end of the text: right of the label's right edge for
            // English, left of its left edge otherwise, since the text runs right to left.
            float indicatorX = wordLabel.getX(1) + wordLabel.getActor().getWidth() * 0.5f * wordLabel.getScaleX() + indicator.getWidth() * 0.5f;
            if(!DeviceFlags.isEnglish)
                indicatorX = wordLabel.getX(1) - wordLabel.getActor().getWidth() * 0.5f * wordLabel.getScaleX() - indicator.getWidth() * 0.5f;
            
            indicator.setPosition(
                    indicatorX,
                    wordLabel.getY(1) - wordLabel.getActor().getHeight() * wordLabel.getScaleX() * 0.4f,
                    1);
        }
        indicator.setVisible(true);
    }

    /**
     * Rebuilding the whole string from revealedPrefix each time lets adding and removing tiles
     * only edit answerBlocks and then call this.
     */
    public void updateTypedWord()
    {
        typedWord = revealedPrefix;

        for (int i = 0; i < answerBlocks.size(); i++)
            typedWord += answerBlocks.get(i).word;

        wordLabel.getActor().setText(DeviceFlags.getInstance().formatText(typedWord));
        placeIndicator();

        // The delete button is drawn at full alpha while a tile can be removed and dimmed to
        // 90/255 when only the prefix is left; clearActions stops the fade started in buildButtons
        // from overriding this.
        if(answerBlocks.size() > 0)
        {
            deleteButton.clearActions();
            deleteButton.setDisabled(true);
            deleteButton.getColor().a = 1;
            deleteIcon.getColor().a = 1;

        }
        else
        {
            deleteButton.clearActions();
            deleteButton.setDisabled(false);
            deleteButton.getColor().a = 90 / 255f;
            deleteIcon.getColor().a = 90 / 255f;
        }

    }

	/**
	 * Handles the end of play in three cases: during a transition it only sets finishing so
	 * beginRound exits; with an open answer and startTime at least 6 it closes the answer through
	 * onSkip, which exits after showing the word; otherwise it exits at once.
	 */
	@Override
	public void onScreenFinished() {
		
		if(transitioning)
		{
			finishing = true;
			return;
		}
		
		if(startTime >= 6 && answerPending)
		{
			finishing = true;
			onSkip();
			return;
		}
		
		host.exitGame();
	}

	/**
	 * The first round is staged with increasing delays: panels dim at once, the definition at 0.2,
	 * the word panel at 0.4, tiles and buttons at 0.5, and answering opens last at 1.4.
	 * pickNewWord must run first because layoutBlocks reads letterList, and answering opens after
	 * the word label exists because updateTypedWord and placeIndicator use it.
	 */
	@Override
	public void onShow() {
		
		pickNewWord();
		
        addWrappedAction(engine.timer, new Timer.Task() {
                    @Override
                    public void run() {  dimBackPanels(); }
                });
        
        wrapDelayed(engine.timer, new Timer.Task() {
                    @Override
                    public void run() {  showHintGroup(); }
                },0.2f);

        wrapDelayed(engine.timer, new Timer.Task() {
                    @Override
                    public void run() { showSubmitPanel(); }
                },0.4f);

        wrapDelayed(engine.timer, new Timer.Task() {
                    @Override
                    public void run() { layoutBlocks(); }
                },0.5f);

        wrapDelayed(engine.timer, new Timer.Task() {
                    @Override
                    public void run() {  enableAnswering(); }
                },1.4f);
        
        
        
	}
	
	/**
	 * Three background images slide left by 0.4, 0.3 and 0.2 of the screen width at different
	 * speeds; the first and third take the host's drift duration plus 10, the second takes 1.
	 */
	public void buildBackground()
	{
        float initY = host.getDriftDuration() + 10;

        float yPos = 0, scaleMult = 1.2f;
        // When the not_tablet resource is false the panels are drawn at scale 1.2 and lowered by a
        // tenth of the screen height; otherwise scale 1 at the bottom edge.
        if(!context.getResources().getBoolean(R.bool.not_tablet))
        {
            yPos = -screenHeight * 0.1f;

        }
        else
            scaleMult = 1;
        
        backPanelOne = new Image(host.createSprite("word_memory/memory_back1x.png", scaleMult));
        host.drawLabel(backPanelOne, "word_memory/memory_back1x.png", scaleMult);
        backPanelOne.setOrigin(0.5f, 0);
        backPanelOne.setPosition(screenWidth * 0.69f, yPos, 4);
        // Inserted right after defRecord in the root's children, so the definition box must
        // already exist; updateLayout creates it before calling this.
        getRoot().addActorAfter(defRecord, backPanelOne);
        
        backPanelOne.addAction(Actions.moveBy(-screenWidth * 0.4f, 0f, initY));       


        backPanelTwo = new Image(host.createSprite("word_memory/memory_back2.png", scaleMult));
        host.drawLabel(backPanelTwo, "word_memory/memory_back2.png", scaleMult);

        // Vertical place of the second panel as a fraction of the first panel's height: 0.55 when
        // not_tablet is false, 0.7 when true.
        float yPosOffset = 0.55f;

        if(context.getResources().getBoolean(R.bool.not_tablet))
        {
            yPosOffset = 0.7f;
        }

        backPanelTwo.setOrigin(0.5f, 0);
        backPanelTwo.setPosition(screenWidth * 0.64f, backPanelOne.getHeight() * yPosOffset, 4);
        getRoot().addActorAfter(backPanelOne, backPanelTwo);
        backPanelTwo.addAction(Actions.moveBy(-screenWidth * 0.3f, 0f, 1f));

        backPanelThree = new Image(host.createSprite("word_memory/memory_back3.png", scaleMult));
        host.drawLabel(backPanelThree, "word_memory/memory_back3.png", scaleMult);
        backPanelThree.setOrigin(0.5f, 0);
        backPanelThree.setPosition(screenWidth * 0.59f, backPanelOne.getHeight() * 0.75f + yPos, 4);
        getRoot().addActorAfter(backPanelTwo, backPanelThree);
        
        backPanelThree.addAction(Actions.moveBy(-screenWidth * 0.2f, 0f, initY));         


    }

    /**
     * Only English games send results; the word goes lower-cased with its definition, and near
     * misses are sent as correct.
     */
    public void reportWordResult(boolean result)
    {
        if(!DeviceFlags.isEnglish)
            return;

        ContentReportItem item = new ContentReportItem();
        item.setWord(targetWord.toLowerCase());
        item.setWordDefinition(wordDefinition);
        item.setCorrectAnswer(result);
        WordReportManager.getInstance().addReportItem(item);
    }

    
    /**
     * Near-miss path: adds its own undo and hint counts, then shows the correct spelling and runs
     * onCorrectAnswer, so that method's counters, sound and green pulse apply too.
     */
    public void showAutocorrect()
    {
    	undoCount +=2;
    	hintCount++;

        wordLabel.getActor().setText(DeviceFlags.getInstance().formatText(targetWord));
        onCorrectAnswer();

        if(autocorrectLabel != null) {
            clearActorTweens(autocorrectLabel);
            autocorrectLabel = null;
        }

        // Any label still shown from an earlier near miss is cleared above, so at most one is
        // live.
        autocorrectLabel = new Container<Label>(new Label(
                DeviceFlags.getInstance().formatText(context.getString(R.string.autocorrect)), getStyle("wordMemoryaActionLabelStyle")));
        autocorrectLabel.setTransform(true);
        autocorrectLabel.getActor().pack();
        autocorrectLabel.getActor().setColor(ColorPalette.fromRgb(114, 53, 84));
        // Placed below the word panel, a little left of centre for English and right of centre
        // otherwise, and starts fully transparent.
        autocorrectLabel.setPosition(screenWidth * (DeviceFlags.isEnglish ? 0.47f : 0.53f), recordPanel.getY(1) - recordPanel.getHeight(), 1);
        autocorrectLabel.getActor().getColor().a = 0;
        addToStage(autocorrectLabel);
        
        // Drifts 4% of the screen width with the reading direction over 1.5, while the second
        // timeline's three steps of 0.25, 1 and 0.25 last the same 1.5.
        int dirNumber = DeviceFlags.isEnglish ? 1 : -1;
        BaseTween act = Tween.to(autocorrectLabel, 1, 1.5f).target(autocorrectLabel.getX() + dirNumber * screenWidth * 0.04f, autocorrectLabel.getY(), 1.5f).ease(TweenEquations.easeInOutQuad);
        BaseTween actAlpha = Timeline.createSequence()
        .push(Tween.to(autocorrectLabel.getActor(), 3, 0.25f).target(1))
        .push(Tween.to(autocorrectLabel, -1, 1f))
        .push(Tween.to(autocorrectLabel.getActor(), 3, 0.25f).target(0));
        
        act.start(stage);        
        actAlpha.start(stage);

    }

    /**
     * Called once, from the first layoutBlocks, so all three buttons keep the first round's
     * buttonY; submit sits in the centre, delete to its right and the skip button to its left.
     */
    public void buildButtons()
    {
        Color color2 = ColorPalette.fromRgb(211, 52, 134);

        LetterTile tile = blockList.get(blockList.size() - 1);
        submitButton = new WordActor();

        Sprite submitSprite = host.createSprite("word_memory/memory_submitBtn.png", 1.1f);
        submitSprite.setColor(color2);
        submitButton.getStyle().up = new TextureRegionDrawable(submitSprite);
        Sprite submitPressed = host.createSprite("word_memory/memory_submitBtnP.png", 1.1f);
        submitPressed.setColor(color2);
        submitButton.getStyle().down = new TextureRegionDrawable(submitPressed);

        // super.touchUp runs first so ClickListener updates its pressed state before the answer is
        // checked.
        submitButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent batch, float tx, float ty, int pointer, int button) {
                super.touchUp(batch, tx, ty, pointer, button);
                checkAnswer();
            }

        });
        host.drawLabel(submitButton, "word_memory/memory_submitBtn.png", 1.1f);

        submitButton.getColor().a = 0;
        submitButton.setPosition(screenWidth * 0.5f, buttonY, 1);

        String submitString = context.getString(R.string.submit);
        if(!DeviceFlags.isEnglish)
            submitString = DeviceFlags.getInstance().formatText(context.getString(R.string.submit));

        submitLabel = new Container<Label>(new Label(submitString,
                this.getStyle("wordMemoryaActionLabelStyle")));
        submitLabel.setTransform(true);
        submitLabel.getActor().pack();
        submitLabel.setOrigin(1);
        submitLabel.setScale(0.9f);
        submitLabel.setPosition(submitButton.getWidth() * 0.5f, submitButton.getHeight() * 0.5f, 1);
        submitButton.addActor(submitLabel);
        addToStage(submitButton);

        deleteButton = new WordActor();
        Sprite deleteSprite = host.createSprite("word_memory/memory_button.png", 1.1f);
        deleteSprite.setColor(color2);
        deleteButton.getStyle().up = new TextureRegionDrawable(deleteSprite);
        Sprite deleteSpriteP = host.createSprite("word_memory/memory_buttonP.png", 1.1f);
        deleteSpriteP.setColor(color2);
        deleteButton.getStyle().down = new TextureRegionDrawable(deleteSpriteP);

        // Removes only the most recent tile, via removeLastBlock.
        deleteButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent batch, float tx, float ty, int pointer, int button) {
                super.touchUp(batch, tx, ty, pointer, button);
                removeLastBlock();

            }

        });

        host.drawLabel(deleteButton, "word_memory/memory_button.png", 1.1f);
        deleteButton.getColor().a = 0;
        // Right edge of submit plus 0.9 of a tile gap, then half the delete button's width, so the
        // buttons sit edge to edge with that gap.
        deleteButton.setPosition(screenWidth * 0.5f + submitButton.getWidth() * 0.5f + blockGap * 0.9f + deleteButton.getWidth() * 0.5f, buttonY, 1);
        deleteButton.setDisabled(false);
        deleteIcon = new Image(host.createSprite("word_memory/memory_delete.png", 1.1f));
        host.drawLabel(deleteIcon, "word_memory/memory_delete.png", 1.1f);
        deleteIcon.getColor().a = 0;
        deleteIcon.setPosition(deleteButton.getWidth() * 0.5f, deleteButton.getHeight() * 0.5f, 1);
        deleteButton.addActor(deleteIcon);


        addToStage(deleteButton);

        clearButton = new WordActor();
        Sprite clearSprite = host.createSprite("word_memory/memory_button.png", 1.1f);
        clearSprite.setColor(color2);
        clearButton.getStyle().up = new TextureRegionDrawable(clearSprite);
        Sprite clearSpriteP = host.createSprite("word_memory/memory_buttonP.png", 1.1f);
        clearSpriteP.setColor(color2);
        clearButton.getStyle().down = new TextureRegionDrawable(clearSpriteP);

        // clearButton carries the skip label and gives up the word through onSkip.
        clearButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent batch, float tx, float ty, int pointer, int button) {
                super.touchUp(batch, tx, ty, pointer, button);
                onSkip();
            }

        });
        host.drawLabel(clearButton, "word_memory/memory_button.png", 1.1f);
        clearButton.getColor().a = 0;
        clearButton.setPosition(screenWidth * 0.5f - submitButton.getWidth() * 0.5f - blockGap - clearButton.getWidth() * 0.5f, buttonY, 1);
        addToStage(clearButton);

        String skipstr = context.getString(R.string.skip);
        if(!DeviceFlags.isEnglish)
            skipstr = DeviceFlags.getInstance().formatText(context.getString(R.string.skip));
        skipLabel = new Container<Label>(new Label(
                skipstr, getStyle("wordMemoryaActionLabelStyle")));
        skipLabel.setTransform(true);
        skipLabel.getActor().pack();

        skipLabel.setOrigin(1);
        skipLabel.setScale(0.8f);
        skipLabel.setPosition(clearButton.getWidth() * 0.5f, clearButton.getHeight() * 0.5f, 1);
        clearButton.addActor(skipLabel);

        // Submit and skip fade to full, while delete and its icon stop at 90/255 because no tile
        // has been tapped yet.
        submitButton.addAction(Actions.fadeIn(0.4f));
        clearButton.addAction(Actions.fadeIn(0.4f));
        deleteButton.addAction(Actions.alpha(90f / 255f, 0.4f));
        deleteIcon.addAction(Actions.alpha(90f / 255f, 0.4f));
    }

    /**
     * Every third correct answer in a row plays the multiplier sound and a stronger pulse, then
     * the streak restarts; with three correct answers the counter goes 1, 2, then 3, which
     * triggers it and resets to 0.
     */
    @Override
    public void onCorrectAnswer() {

        consecutiveCorrect ++;
        undoCount++;
        // the game's right answers (accuracy and stars)
        correctCount++;
        boolean bullseye = false;

        if(consecutiveCorrect == 3) {

            SoundManager2.getInstance().playMultiplierSound(classId);
            consecutiveCorrect = 0;
            bullseye = true;

        }
        else {

            SoundManager2.getInstance().playCorrectSound(classId);

        }

        moveCount++;


        recordPanel.setColor(ColorPalette.fromRgb(118, 228, 141));
        recordPanel.getColor().a = 1;
        wordLabel.getActor().setColor(ColorPalette.fromRgb(6, 110, 28));

        // The panel squeezes and returns to scale 1; the word label ends at 1.1, the base scale
        // set in showWordLabels, so neither keeps a changed size.
        Action multiplierAction = Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.05f),
                Actions.scaleTo(1.1f, 1.1f, 0.1f),
                Actions.scaleTo(1f, 1f, 0.1f));

        if(bullseye)
        {
            multiplierAction = Actions.sequence(Actions.scaleTo(0.85f, 0.85f, 0.05f),
                    Actions.scaleTo(1.15f, 1.15f, 0.1f),
                    Actions.scaleTo(1f, 1f, 0.1f));
        }
        recordPanel.setOrigin(1);
        recordPanel.addAction(multiplierAction);

        Action tileAction = Actions.sequence(Actions.scaleTo(1f, 1f, 0.05f),
                Actions.scaleTo(1.2f, 1.2f, 0.1f),
                Actions.scaleTo(1.1f, 1.1f, 0.1f));

        if(bullseye)
        {
            tileAction = Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.05f),
                    Actions.scaleTo(1.25f, 1.25f, 0.1f),
                    Actions.scaleTo(1.1f, 1.1f, 0.1f));
        }


        wordLabel.addAction(tileAction);
    }

    /**
     * Called from slideTutorialOut. Four or more errors with at most two correct moves lowers the
     * level, floor 1; four or more correct with at most two errors raises it, cap 15; for example
     * level 7 with 5 correct and 1 error becomes 8. Either branch saves even when clamped, other
     * mixes leave the level unsaved.
     */
    public void adjustLevel()
    {


        if(errorCount >= 4 && moveCount <= 2)
        {
            if(level > 1) {
                level -= 1;
            }

            PlayerManager.getInstance().saveLevel(level,levelId);
        }
        else if(moveCount >= 4 && errorCount <= 2)
        {
            if(level < 15) {
                level += 1;
            }
            PlayerManager.getInstance().saveLevel(level,levelId);
        }
    }

    /**
     * Counts the miss, breaks the streak, tints the panel red, shows the full target word and
     * shakes the panel and label.
     */
    @Override
    public void onWrongAnswer() {

        consecutiveCorrect = 0;
        hintCount++;
        errorCount++;
        // the game's wrong answers (accuracy and stars)
        wrongCount++;
        SoundManager2.getInstance().playWrongSound(SoundManager.soundSession);
        recordPanel.setColor(ColorPalette.fromRgb(225, 105, 105));
        recordPanel.getColor().a = 1;
        wordLabel.getActor().setColor(ColorPalette.fromRgb(129, 12, 12));

        wordLabel.getActor().setText(DeviceFlags.getInstance().formatText(targetWord));
        playPulseAnimation();
        

    }

    /**
     * Chooses the tier from level and stage number, picks a word, decides how many leading letters
     * are pre-filled and builds the shuffled tile letters; called once per round before
     * layoutBlocks.
     */
    public void pickNewWord()
    {
        roundCount++;
        scoreDelta = 1;
        difficultyTier = 1;
        int stageNumber = getStageNumber();


        // Tier table: levels 1 to 2 always get tier 1; higher levels get tier 2 in early stages,
        // tier 3 in middle stages from level 7 up, and tier 1 afterwards. For example level 9 at
        // stage 55 gets tier 3 and at stage 75 tier 1.
        if(level <= 2)
        {
            difficultyTier = 1;
        }
        else if(level <= 4)
        {
            if(stageNumber <= 30)
            {
                difficultyTier = 2;

            }
            else
            {
                difficultyTier = 1;
            }
        }
        else if(level <= 6)
        {
            if(stageNumber <= 40)
            {
                difficultyTier = 2;

            }
            else
            {
                difficultyTier = 1;
            }
        }
        else if(level <= 8)
        {
            if(stageNumber <= 40)
            {
                difficultyTier = 2;

            }
            else if (stageNumber <= 60)
            {
                difficultyTier = 3;

            }
            else
            {
                difficultyTier = 1;

            }
        }  else if(level <= 10)
        {
            if(stageNumber <= 40)
            {
                difficultyTier = 2;

            }
            else if (stageNumber <= 70)
            {
                difficultyTier = 3;
            }
            else
            {
                difficultyTier = 1;
            }
        }     
        else if(level <= 12)
        {
            if(stageNumber <= 30)
            {
                difficultyTier = 2;

            }
            else if (stageNumber <= 80)
            {
                difficultyTier = 3;
            }
            else
            {
                difficultyTier = 1;
            }
        } else if(level <= 14)
        {
            if(stageNumber <= 40)
            {
                difficultyTier = 2;

            }
            else if (stageNumber <= 90)
            {
                difficultyTier = 3;
            }
            else
            {
                difficultyTier = 1;
            }
        } else
        {
            if(stageNumber <= 40)
            {
                difficultyTier = 2;

            }
            else if (stageNumber <= 90)
            {
                difficultyTier = 3;
            }
            else
            {
                difficultyTier = 1;
            }
        }



        // Default reveal is 3 letters in the first round and 2 later; the hard path below always
        // overwrites it, the easy path keeps it for 7 and 8 letter words.
        if(roundCount >= 2)
            hiddenCount = 2;
        else hiddenCount = 3;



        wordEntry = wordPicker.pickUnplayedEntry(context, difficultyTier);

        // Re-picks until the word has at least four letters, so there is always a letter left to
        // place after the prefix.
        while(wordEntry.first.length() <= 3) {

            wordEntry = wordPicker.pickUnplayedEntry( context,difficultyTier);
        }

        targetWord = wordEntry.first.toUpperCase();
        wordDefinition = wordEntry.second;


        int defficulty = ConfigManager.getInstance().getConfig().getHardDef();

        // Hard path, driven by the config's hard-definition setting: start at 2, then lower it by
        // setting and level, at levels above 2 with setting 2 revealing nothing on half of rounds
        // after the second. Short words reveal less, setting 4 reveals 2 only for words over 10
        // letters.
        if(!easyMode)
        {
            hiddenCount = 2;

            if(level <= 2)
            {
                if(defficulty >= 2)
                {
                    hiddenCount = 1;

                }
            } else {
                if(defficulty == 1)
                {
                    hiddenCount = 1;
                }
                else if(defficulty == 2)
                {
                    if(RandomUtil.nextInt(2) != 0 && roundCount > 2) {
                        hiddenCount = 0;
                    }
                    else {
                        hiddenCount = 1;
                    }
                }
                else if(defficulty >= 3)
                {
                    hiddenCount = 0;
                }

            }

            if(defficulty >= 1 && hiddenCount == 2 && targetWord.length() <= 7)
            {
                hiddenCount = 1;
            }

            if(level >= 2 && defficulty >= 2 && targetWord.length() <= 5)
            {
                hiddenCount = 0;
            }

            if(defficulty == 4)
            {

                if(targetWord.length() > 10)
                    hiddenCount = 2;
                else
                    hiddenCount = 0;
            }

            //keep at most 10 letters to choose from
            while (targetWord.length() - hiddenCount > 10)
            {
                hiddenCount ++;
            }

        }
        else
        {

            // Easy path: words over 8 letters always leave 5 tiles (a 9-letter word reveals 4), 4
            // and 5 letters reveal 1 and 6 letters reveal 2.
            if(targetWord.length() > 8)
            {
                hiddenCount = targetWord.length() - 5;
            }

            if(targetWord.length() == 4)
            {
                hiddenCount = 1;
            }

            if(targetWord.length() == 5)
            {
                hiddenCount = 1;
            }

            if(targetWord.length() == 6)
            {
                hiddenCount = 2;
            }

        }

        // In every branch hiddenCount stays below the word length, so the substring is valid and
        // at least one tile exists.
        typedWord = targetWord.substring(0,hiddenCount);
        revealedPrefix = typedWord;

        // Fresh lists each round; tiles from the previous round are not in the new blockList.
        letterList = new ArrayList<String>();
        blockList = new ArrayList<LetterTile>();
        answerBlocks = new ArrayList<LetterTile>();

        //Generate hidden letters from targetWord
        for(int i =hiddenCount; i < targetWord.length() ; i ++)
        {
            letterList.add(targetWord.substring(i, i+1) );
        }

        int  letterCount = letterList.size();

        getAlphabet();

        shuffleStrings(letterList);

    }

   

   /**
    * Dims all controls to 90/255 while an answer is closed; resetSubmitButtons restores them.
    */
   public void dimButtons()
   {
	   deleteButton.getColor().a = 90 / 255f;
	   deleteIcon.getColor().a = 90 / 255f;
	   submitButton.getColor().a = 90 / 255f;
	   clearButton.getColor().a = 90 / 255f;
   }
   
    /**
     * Replaces the previous definition view and fits wordDefinition into a box inset in defRecord:
     * 7.5% in from the left, 10% up from the bottom, 85% of the width and 80% of the height. A 400
     * by 200 box at (100, 500) gives x 130, y 520, width 340, height 160.
     */
    public void showHintGroup()
    {

        if(hintGroup != null) {
            clearActorTweens(hintGroup);
            hintGroup = null;
        }

        hintGroup = new LevelScreen();
        host.showLabel(hintGroup, "pixel.png");
        hintGroup.lineMode = levelId;
        hintGroup.shrinkToFit = true;
        hintGroup.indentFirst = false;
        hintGroup.marginRatio = 0;
        hintGroup.spacing = 1f;
        hintGroup.textStyle = ColorPalette.fromRgb(114, 53, 84);
        hintGroup.overflowMode = 1;
        hintGroup.owner = this;

        Rectangle defBound = new Rectangle(defRecord.getX() + defRecord.getWidth() * 0.075f,
        defRecord.getY() + defRecord.getHeight() *  0.10f,
        defRecord.getWidth() *  0.85f,
        defRecord.getHeight() * 0.8f);

        hintGroup.setText(wordDefinition, 2, defBound, "wordMemoryLabelGroupStyle");
        hintGroup.setPosition(defBound.x, defBound.y + defBound.height, 1);
        addToStage(hintGroup);

        hintGroup.animateStaggerIn(0.2f);
    }

    /**
     * For rounds SoundManager2 reports as short or medium, passes 60% or 75% of the host's
     * getScore2 value to setMode; other lengths pass nothing. adjustLevel then runs in every case.
     */
    @Override
    public void slideTutorialOut() {

        if(SoundManager2.getInstance().isShortRound(levelId))
        {
            ((GameHost) host).setMode((int) (((GameHost) host).getScore2() * 0.6));
        }
        else if(SoundManager2.getInstance().isMediumRound(levelId))
        {
            ((GameHost) host).setMode((int) (((GameHost) host).getScore2() * 0.75));
        }

        adjustLevel();
    }

    /**
     * Lays out one tile per letter in letterList and works out buttonY from the rows used. Outside
     * easy mode six or more tiles split over two rows: exactly six give 4 above and 2 below, more
     * give 5 above and the rest below, so 8 tiles become 5 and 3.
     */
    public void layoutBlocks()
   {

        boolean is_tablet = context.getResources().getBoolean(R.bool.not_tablet);
        int fewBlocksCount = letterList.size();
        boolean moreBlocks = false;

        if(!easyMode && letterList.size() >= 6)
        {
            moreBlocks = true;
            if(letterList.size() == 6)
                fewBlocksCount = 4;
            else
                fewBlocksCount = 5;

        }

        blockGap = blockTemplate.getWidth() * 0.4f;

        // Width of the top row: tiles plus gaps between them; with tile width 100 and gap 40, five
        // tiles span 500 + 160 = 660, and the first centre is half that left of screen centre plus
        // half a tile.
        float eachBlockWidth = blockTemplate.getWidth() * fewBlocksCount +  blockGap * (fewBlocksCount - 1);
        blockRow = new Rectangle(screenWidth * 0.5f - eachBlockWidth * 0.5f,
                backPanelOne.getHeight() * 0.68f,
                eachBlockWidth,
                screenHeight * 0.1f);

        if(!easyMode)
        {
            blockRow = new Rectangle(screenWidth * 0.5f - eachBlockWidth * 0.5f,
                    backPanelOne.getHeight() * 0.77f,
                    eachBlockWidth,
                    screenHeight * 0.1f);
        }

        float startX = screenWidth * 0.5f - eachBlockWidth * 0.5f + blockTemplate.getWidth() * 0.5f;
        float startY = blockRow.y - blockTemplate.getHeight() * 0.3f;

        // is_tablet holds the not_tablet resource; when it is false the first row is placed from
        // the top of blockRow rather than just under its bottom.
        if(!is_tablet)
        {
            startY = blockRow.y + blockRow.height - blockTemplate.getHeight() * 0.6f;
        }

        float startRow2Y = startY - (blockTemplate.getHeight() + blockGap);
        float numberRow2X = 0;

        // The buttons sit one tile height and one and a half gaps below the lowest row: the top
        // row in easy mode, otherwise the second row's position.
        if(easyMode || !moreBlocks)
        {
            if(!easyMode)
                buttonY = startRow2Y - blockTemplate.getHeight() - blockGap * 1.5f;
            else
                buttonY = startY - blockTemplate.getHeight() - blockGap * 1.5f;
        }

        else
        {
            // The second row is centred on its own width, so a shorter bottom row stays in the
            // middle.
            int newBlockCount = letterList.size() - fewBlocksCount;

            float rowWidth = newBlockCount * blockTemplate.getWidth() + blockGap * (newBlockCount - 1);

            numberRow2X = screenWidth * 0.5f - rowWidth * 0.5f + blockTemplate.getWidth() * 0.5f;

            buttonY = startRow2Y - blockTemplate.getHeight() - blockGap * 1.5f;

        }



        // A single hard-mode row is lowered by half a row step to sit in the middle of the two-row
        // area.
        if(!easyMode && !moreBlocks)
            startY-=(blockTemplate.getHeight() + blockGap) * 0.5f;


        for(int i = 0; i < letterList.size(); i ++) {

            final LetterTile tile = new LetterTile();
            Sprite wordTileSpite = host.createSprite("word_memory/memory_block.png", 1.15f);
            tile.getStyle().up = new TextureRegionDrawable(wordTileSpite);
            host.drawLabel(tile, "word_memory/memory_block.png", 1.15f);
            tile.setTransform(true);
            tile.setColor(ColorPalette.fromRgb(214, 202, 253));
            tile.mode = levelId;
            // the tile's word-memory look (its label style) is its mode 40
            tile.mode = 40;
            tile.word = letterList.get(i);
            tile.setOrigin(1);
            // Tiles begin at scale 0 around their centre.
            tile.setScale(0);
            tile.setPosition(startX , startY, 1);

            tile.owner = this;

            tile.buildLabel();
            addToStage(tile);

            tile.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent batch, float tx, float ty, int pointer, int button) {
                    super.touchUp(batch, tx, ty, pointer, button);

                    // Only tiles not already in the answer can be tapped, and only while an answer
                    // is open; addAnswerBlock clears finished so a tile cannot be added twice
                    // until removed.
                    if(tile.finished && answerPending)
                        addAnswerBlock(tile);
                }

            });

            blockList.add(tile);
            tile.playIntroSound();
            startX+=blockTemplate.getWidth() + blockGap;

            // After the last tile of the top row, the next tile starts at the second row's first
            // position.
            if(moreBlocks && i == fewBlocksCount - 1)
            {
                startX = numberRow2X;
                startY = startRow2Y;
            }


        }
        // clearButton is the marker that the buttons exist, so they are built once and only reset
        // on later rounds.
        if(clearButton == null)
        {
            buildButtons();
        }
        else
        {
            resetSubmitButtons();
        }

        

    }

    /**
     * Resets the word panel, stops any tweens still on it, puts it off the right edge at 110/255
     * alpha and slides it to the centre over 0.2; the word labels are built only once it arrives.
     */
    public void showSubmitPanel()
    {

        recordPanel.clearActions();
        stage.killTarget(recordPanel);
        recordPanel.setColor(ColorPalette.getWhite());
        recordPanel.setPosition(screenWidth + recordPanel.getWidth(), recordPanel.getY(1), 1);
        recordPanel.getColor().a = 110 / 255f;
        Action act = Actions.sequence(Actions.moveToAligned(screenWidth * 0.5f, recordPanel.getY(1), 1, 0.2f),
        new Action() {
            @Override
            public boolean act(float delta) {
                showWordLabels();
                return true;
            }
        });


        recordPanel.addAction(act);
    }

    /**
     * Slides the word out, bounces the tiles away and resets the definition words, then starts the
     * next round after 0.2, just past the 0.18 slide.
     */
    public void nextRound()
    {
        hideWordLabels();
        flipBlocks();
        hintGroup.resetWords(0.18f);

        wrapDelayed(engine.timer, new Timer.Task() {
                    @Override
                    public void run() {  beginRound(); }
                },0.2f);
    }

    public void flipBlocks()
   {
	   for (int i = 0; i < blockList.size() ; i++) {
		   blockList.get(i).playBounceOut();
	   }

   }
	public void hideWordLabels()
    {
        playWhooshSound();


        // Moves the panel so its centre ends one panel width left of the screen, fully off screen;
        // the label gets a separate action because an action instance runs on one actor.
        MoveToAction act = Actions.moveToAligned(-recordPanel.getWidth(), recordPanel.getY(1), 1, 0.18f);
        recordPanel.addAction(act);

        MoveToAction actLabels = Actions.moveToAligned(-recordPanel.getWidth(), recordPanel.getY(1), 1, 0.18f);

        wordLabel.addAction(actLabels);


    }


    /**
     * Replaces both word labels; the visible one starts with only the pre-filled letters,
     * transparent, at scale 1.1 about its centre, raised slightly for non-English text.
     */
    public void showWordLabels()
    {
        if(wordLabel != null)
        {
            clearActorTweens(wordLabel);
            wordLabel = null;
        }

        if(wordLabelShadow != null)
        {
            clearActorTweens(wordLabelShadow);
            wordLabelShadow = null;
        }

        wordLabel = new Container<Label>(
                new Label(
                        DeviceFlags.getInstance().formatText(revealedPrefix), getStyle(
                        "wordMemoryWordLabelStyle")));


        wordLabel.setTransform(true);
        wordLabel.getActor().pack();
        wordLabel.getActor().setColor(ColorPalette.getBlack());
        wordLabel.setPosition(recordPanel.getX(1), recordPanel.getY(1) + (DeviceFlags.isEnglish ? 0 : recordPanel.getHeight() * 0.05f), 1);
        wordLabel.getActor().getColor().a = 0;
        wordLabel.setOrigin(1);
        wordLabel.setScale(1.1f);
        addToStage(wordLabel);


        // Shares the visible label's style and holds the full target word; placeIndicator measures
        // it when nothing is typed.
        wordLabelShadow = new Container<Label>(
                new Label(DeviceFlags.getInstance().formatText(targetWord), wordLabel.getActor().getStyle()));
                

        wordLabelShadow.setTransform(true);
        wordLabelShadow.getActor().pack();
        wordLabelShadow.setPosition(wordLabel.getX(), wordLabel.getY());

        // The caret is placed only after the label has faded in, so it appears with the text at
        // its final size.
        wordLabel.getActor().addAction(
                Actions.sequence(Actions.fadeIn(0.4f),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                placeIndicator();
                                return true;
                            }
                        }));




    }

    /**
     * Returns the 26 lower-case Latin letters for English, otherwise the fixed letter set below.
     */
    String[] getAlphabet()
    {
        if(DeviceFlags.isEnglish) {

            return new String[]{"a", "b", "c", "d", "e", "f", "g",
                    "h", "i", "j", "k", "l", "m", "n", "o", "p",
                    "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

        }

        return new String[]{"ا", "ب", "ت", "ث", "ج", "ح", "خ",
                "د", "ذ", "ر", "ز", "س", "ش", "ص", "ض", "ط",
                "ظ", "ع", "غ", "ف", "ق", "ك", "ل", "م", "ن", "ه", "و", "ي", "ى", "ة"};

    }

   /**
    * Fades the black definition box up to about 0.76 alpha and its shadow to full over 0.5.
    */
   public void dimBackPanels()
   {

       defRecord.addAction(Actions.alpha(0.7647059f, 0.5f));


       this.defShadow.addAction(Actions.fadeIn(0.5f));
   }

    /**
     * Clearing transitioning first means a timeout that comes now exits directly; a finishing flag
     * set during the transition exits here instead of starting a word.
     */
    public void beginRound()
    {
        transitioning = false;

        if(finishing)
        {
            host.exitGame();
            return;
        }


        if(wordLabel != null)
        {
            clearActorTweens(wordLabel);
            wordLabel = null;
        }

        // Same order as onShow but without staggering: word, definition, panel, tiles; answering
        // and startTime then follow together after 0.8.
        pickNewWord();
        showHintGroup();
        showSubmitPanel();
        layoutBlocks();

        wrapDelayed(engine.timer, new Timer.Task() {
                    @Override
                    public void run() {  enableAnswering(); }
                },0.8f);

        wrapDelayed(engine.timer, new Timer.Task() {
                    @Override
                    public void run() {  recordStartTime(); }
                },0.8f);


    }


    /**
     * Case-insensitive exact match, plus one extra accepted spelling for a single target word.
     */
    public boolean isAnswerCorrect()
    {
        if(targetWord.equalsIgnoreCase(typedWord))
        {
            return true;
        }
				
		// Handle British vs American spelling
		// apologise/apologize
		if(targetWord.equalsIgnoreCase("apologize")
			&& typedWord.equalsIgnoreCase("apologise"))
		{
			return true;
		}
        
        return false;
    }

    /**
     * Lengths may differ by at most one; letters are compared by position over the typed length,
     * positions past the target are skipped, and the length difference is added. GARDNE for GARDEN
     * gives 2 and passes; GRDEN gives 4 mismatches plus 1 and fails.
     */
    public boolean isCloseAnswer()
    {
        int targetLength = targetWord.length();
        int answerLength = typedWord.length();

        if(answerLength < targetLength - 1 || answerLength > targetLength + 1)
        {
            return false;
        }

        int mistakes = 0;

        for(int i = 0;i<answerLength;i++)
        {
            String g = typedWord.substring(i, i+1);
            String t = null;

            if(i < targetWord.length())
                t = targetWord.substring(i, i+1);

            if(t != null && g != null)
            {
                if(!t.equalsIgnoreCase(g))
                {
                    mistakes++;
                }
            }
        }

        int lengthMistakes = Math.abs(
                typedWord.length() - targetWord.length());

        if(mistakes + lengthMistakes <= 2)
        {
            return true;
        }

        return false;
    }

    /**
     * Opens answering. A stored preference value of exactly 1 shows the dialog once and stores 2,
     * so later rounds and launches skip it; any other value does nothing.
     */
    public void enableAnswering()
    {
        answerPending = true;

        AlrilinApplication application = (AlrilinApplication)context.getApplicationContext();
        int reshownCount = application.getPrefInt("showWordMemoryChangePopup", 0);

        if(reshownCount == 1 )
        {
            showSkipDialog();
            application.putPrefInt("showWordMemoryChangePopup", 2);
        }

    }

    @Override
    public void grantScore()
    {
        // Score is (0.5 + tier * 0.15) * 1500 + level * 20, truncated: tier 1 at level 1 gives 975
        // + 20 = 995, tier 3 at level 10 gives 1425 + 200 = 1625.
        int score = (int)((0.5 + difficultyTier * 0.15) * 1500.0 + level * 20);
        host.addScore(score);

        ((GameHost) host).setVolume(((GameHost) host).getLevel() + 1);
    }




    /**
     * Runs after the new tile is appended, so the first tap plays piano_1 and each further tile
     * the next note up to piano_10; any other count falls back to piano_1.
     */
    void playPianoSound(){

        String soundFile = "soundFX/piano_1.mp3";

        if(answerBlocks.size() == 1)
        {
            soundFile = "soundFX/piano_1.mp3";
        }
        else if(answerBlocks.size() == 2)
        {
            soundFile = "soundFX/piano_2.mp3";
        }
        else  if(answerBlocks.size() == 3)
        {
            soundFile = "soundFX/piano_3.mp3";
        }
        else if(answerBlocks.size() == 4)
        {
            soundFile = "soundFX/piano_4.mp3";
        }
        else if(answerBlocks.size() == 5)
        {
            soundFile = "soundFX/piano_5.mp3";
        }
        else if(answerBlocks.size() == 6)
        {
            soundFile = "soundFX/piano_6.mp3";
        }
        else if(answerBlocks.size() == 7)
        {
            soundFile = "soundFX/piano_7.mp3";
        }
        else if(answerBlocks.size() == 8)
        {
            soundFile = "soundFX/piano_8.mp3";
        }
        else if(answerBlocks.size() == 9)
        {
            soundFile = "soundFX/piano_9.mp3";
        }
        else if(answerBlocks.size() == 10)
        {
            soundFile = "soundFX/piano_10.mp3";
        }

        SoundManager2.getInstance().playSound(SoundManager.soundSession, soundFile,1f);

    }

    /**
     * Played quietly at 0.25 volume when a tile is taken back.
     */
    void playPopSound2(){

        String soundFile = "soundFX/pop0.mp3";

        SoundManager2.getInstance().playSound(SoundManager.soundSession, soundFile,0.25f);

    }

   /**
    * Takes back only the last tapped tile, restores its alpha and makes it tappable again, then
    * rebuilds the typed word; the score change mirrors addAnswerBlock.
    */
   public void removeLastBlock()
   {

        if(answerPending && answerBlocks.size() > 0) {

            LetterTile tile = answerBlocks.get(answerBlocks.size() - 1);
            tile.getColor().a = 1;
            tile.playReturnAnimation();
            tile.finished = true;
            answerBlocks.remove(answerBlocks.size() - 1);
            updateTypedWord();
            scoreDelta -= 0.025;
            playPopSound2();

        }


   }

	/**
	 * Runs before updateLayout: loads every sound this screen plays, the tiled map named in host
	 * settings, and the label styles later fetched with getStyle.
	 */
	@Override
	public void loadAssets() {


        super.loadAssets();
		SoundManager.getInstance().loadSounds(classId, "soundFX/whosh.mp3",
            "soundFX/correct6.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3",
            "soundFX/ready1.mp3", "soundFX/pop0.mp3", "soundFX/card.wav",
            "soundFX/multiplier4.mp3",
            "soundFX/piano_1.mp3",
            "soundFX/piano_2.mp3",
            "soundFX/piano_3.mp3",
            "soundFX/piano_4.mp3",
            "soundFX/piano_5.mp3",
            "soundFX/piano_6.mp3",
            "soundFX/piano_7.mp3",
            "soundFX/piano_8.mp3",
            "soundFX/piano_9.mp3",
            "soundFX/piano_10.mp3");

		loadTiledMap("word_memory/"+host.getSettings().mapName);
		loadAsset("four_letters/ra2.png");

        getSkin().add("wordMemoryQuestionLabelStyle", FontManager.getInstance().createStyleWithColor(
                DeviceFlags.isEnglish ? FontManager.getInstance().getRomanFont(-2, 1.2f) :
                        FontManager.getInstance().getRomanFont(-2, 1.3f),
                ColorPalette.getBlack()));

        getSkin().add("wordMemoryLabelGroupStyle", FontManager.getInstance().createStyleWithColor(
                FontManager.getInstance().getFontWithScale(
                        (DeviceFlags.isEnglish ? "semiBoldStyle"  : "romanStyle"), -2, 1f),
                ColorPalette.getBlack()));

        getSkin().add("wordMemoryWordLabelStyle", FontManager.getInstance().createStyleWithColor(
                FontManager.getInstance().getFontWithScale(
                        "gameLabelSuperBoldStyle", -2, 1.1f),
                ColorPalette.getBlack()));

        getSkin().add("wordMemoryaActionLabelStyle", FontManager.getInstance().createStyleWithColor(
                FontManager.getInstance().getFontWithScale(
                        "gameLabelBoldStyle", -2, 1.1f),
                ColorPalette.getBlack()));


        getSkin().add("wordMemoryLabelStyle", FontManager.getInstance().createStyleWithColor(
                FontManager.getInstance().getFontWithScale(
                        (DeviceFlags.isEnglish ? "fonts/ProximaNova-Semibold.otf"  : "gameLabelBoldStyle"), -2, (DeviceFlags.isEnglish ? 1.5f : 1.3f)),
                ColorPalette.getBlack()));

		// Round flags start cleared so a fresh screen neither exits early nor waits on a
		// transition; the word list is loaded here because pickNewWord picks from it.
		startTime = host.getInitialTime();
		finishing = false;
		transitioning = false;
        wordPicker = MemoryWordPicker.getInstance();
        wordPicker.loadWords(context);

    }

    /**
     * Builds the static scene once and fixes the mode: easyMode turns on from the one-line config
     * flag, or on a first play or level at most 2 when the easy config flag is 1, and is never
     * turned off here. level comes from rank with a floor of 1.
     */
    @Override
    public void updateLayout()
    {
        super.updateLayout();

        screenReady = 1;

        int hardDef = ConfigManager.getInstance().getConfig().getOneLineWordMemory();

        if(hardDef == 1)
        {
            easyMode = true;
        }
        if(rank == 1){
            level = 1;
        }
        else level = rank;

        if(level <= 0)
        {
            level = 1;
        }

        SoundManager2.getInstance().prepareGame(levelId);
        if((PlayerManager.getInstance().countScoresOfGame(levelId) == 0 || level <= 2) && ConfigManager.getInstance().getConfig().getEasyDef() == 1)
        {
            easyMode = true;
        }

        //Create Def Rectangle and shadow on top
        defRecord = new Image(host.createSprite("word_memory/memory_defrec.png", 1.1f));
        host.drawLabel(defRecord,"word_memory/memory_defrec.png", 1.1f);

        // Black and fully transparent until dimBackPanels fades it up in onShow.
        defRecord.setColor(ColorPalette.getBlack());
        defRecord.getColor().a = 0;
        defRecord.setPosition(screenWidth * 0.5f,this.screenHeight * 0.77f , 1);
        addToStage(defRecord);


        //Create a shadow for the definition
        defShadow = new Image(host.createSprite("word_memory/memory_defshadow.png", 1.1f));
        host.drawLabel(defShadow, "word_memory/memory_defshadow.png", 1.1f);

        defShadow.getColor().a = 0;
        defShadow.setPosition(defRecord.getX(1), defRecord.getY(1), 1);
        // Layered right after defRecord so the shadow draws over the box but under later actors.
        getRoot().addActorAfter(defRecord, defShadow);


        //Create Vocab Panel
        recordPanel = new Image(host.createSprite("word_memory/memory_rec.png", 1.1f));
        host.drawLabel(recordPanel, "word_memory/memory_rec.png", 1.1f);

        // Transparent here; showSubmitPanel gives it its 110/255 look each round.
        recordPanel.setColor(ColorPalette.getWhite());
        recordPanel.setPosition(screenWidth * 0.5f,this.screenHeight * 0.59f , 1);
        recordPanel.getColor().a = 0;
        addToStage(recordPanel);


        //Create indicator
        indicator = new Image(host.loadSprite("word_memory/memory_indicator.png"));
        host.showLabel(indicator, "word_memory/memory_indicator.png");
        indicator.setVisible(false);
        indicator.setPosition(recordPanel.getX(1), recordPanel.getY(1) - indicator.getHeight()/2,  1);
        addToStage(indicator);


        // The caret blinks between full and 20/255 alpha every 0.3, but stays hidden until
        // placeIndicator shows it.
        RepeatAction indicatorAnim = Actions.forever(
            Actions.sequence(
                    Actions.fadeIn(0.3f),
                    Actions.alpha(20f / 255f, 0.3f)));

        indicator.addAction(indicatorAnim);

        blockTemplate = new Image(host.createSprite("word_memory/memory_block.png", 1.15f));
        host.drawLabel(blockTemplate, "word_memory/memory_block.png", 1.15f);

        // Called last because the background panels are layered relative to defRecord, created
        // above.
        buildBackground();


    }

    
    /**
     * Gives up the open answer, from the skip button or from onScreenFinished. If the screen is
     * finishing it plays the ready sound, counts no error and exits after 2; otherwise it counts
     * an error and moves to the next round after 1. Both paths show the target, report a miss and
     * shake.
     */
    public void onSkip()
    {
        if(answerPending) {
            answerPending = false;
            indicator.setVisible(false);
            dimButtons();

            if (finishing) {
                SoundManager2.getInstance().playSound(classId, "soundFX/ready1.mp3", 0.7f);
            } else {
                transitioning = true;
                SoundManager2.getInstance().playWrongSound(classId);
                errorCount++;
                hintCount++;

            }

            wordLabel.getActor().setText(DeviceFlags.getInstance().formatText(targetWord));
            reportWordResult(false);
            playPulseAnimation();
            

            if (finishing){

                wrapDelayed(engine.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        host.exitGame();
                    }
                },2f);
            }
            else{

                wrapDelayed(engine.timer, new Timer.Task() {
                            @Override
                            public void run() {  nextRound(); }
                        },1);
            }

        }

    }



    /**
     * Called only for a tile that is not yet placed while an answer is open; marks it placed, dims
     * it to 80/255, appends it, rebuilds typedWord and plays the note for the new count.
     */
    public void addAnswerBlock(LetterTile tile)
    {

        tile.finished = false;
        tile.getColor().a = 80f / 255f;
        tile.playWrongAnimation();
        answerBlocks.add(tile);

        updateTypedWord();
        playPianoSound();
        scoreDelta +=0.025;

    }


    /**
     * Shakes the panel and the word label: 2% of the panel width left, then twice 4% right and
     * back, then 2% right, so each ends where it started after six steps of 0.05.
     */
    public  void playPulseAnimation ()
    {
        Action act = Actions.sequence(
                Actions.moveBy(-recordPanel.getWidth() * 0.02f, 0, 0.05f),
                Actions.repeat(2, Actions.sequence(Actions.moveBy(recordPanel.getWidth() * 0.04f, 0, 0.05f),
                        Actions.moveBy(-recordPanel.getWidth() * 0.04f, 0, 0.05f))),
                Actions.moveBy(recordPanel.getWidth() * 0.02f, 0, 0.05f));

        recordPanel.addAction(act);

        Action act2 = Actions.sequence(
                Actions.moveBy(-recordPanel.getWidth() * 0.02f, 0, 0.05f),
                Actions.repeat(2, Actions.sequence(Actions.moveBy(recordPanel.getWidth() * 0.04f, 0, 0.05f),
                        Actions.moveBy(-recordPanel.getWidth() * 0.04f, 0, 0.05f))),
                Actions.moveBy(recordPanel.getWidth() * 0.02f, 0, 0.05f));
        wordLabel.setTransform(true);
        wordLabel.addAction(act2);


    }

    // Time running out goes through onScreenFinished (the open answer first, or the end)
    {
        handlesTimeUp = true;
    }

    /**
     * The base handling runs first; onScreenFinished then decides whether to wait, close the open
     * answer or exit.
     */
    @Override
    public void onTimeUp() {
        super.onTimeUp();
        onScreenFinished();
    }
}
