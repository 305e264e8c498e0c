/*
 * Runs a comparison puzzle on a chalkboard: two cards show a left expression and a right number or
 * expression, and three buttons test left > right, left < right and left == right.
 * generateQuestion picks a generator by level and the value of getStageNumber; each generator
 * fills leftText and rightText for display and leftValue and rightValue for checking, and either
 * side may then be rewritten as an equal expression. Card animations control input through
 * awaitingAnswer: the end of each left-card slide opens it, and each check closes it before
 * scoring. A right answer grows the chain and level, while a wrong one briefly shows both sides'
 * values; both paths end in revealCards, which loads the next question and brings the cards back.
 * updateLayout must create the backdrops, and loadAssets the styles and textures, before
 * buildChalkboard runs.
 */
package app.talbelor;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.font.DeviceFlags;
import app.font.FontManager;
import app.host.GameHost;
import app.screens.PuzzleScreen;
import app.ui.LocalizedLabel;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Locale;

/**
 * Level starts at 1 in updateLayout and rises by one when the chain of right answers goes from 4
 * to 5; at or above levelCap every generator switches to wider number ranges.
 */
public class ChalkboardScene extends PuzzleScreen {
	
	/**
	 * The greater-than button slides onto the upper backdrop and the less-than button onto the
	 * lower one, and each card is centred on its button.
	 */
	Image questionBox, topBackdrop, bottomBackdrop;
	/**
	 * leftCard shows leftText and rightCard shows rightText; both are display only and get the
	 * highlight style when a wrong answer reveals the values.
	 */
	Label leftCard, rightCard;
	ImageButton greaterThanButton, lessThanButton, equalButton;

	LocalizedLabel equalLabel;
	String leftText, rightText;
	/**
	 * leftValue and rightValue are the numbers the three checks compare; they differ from the
	 * shown text when a side is an expression. pickedOperation uses the same codes as operator,
	 * with 4 for division.
	 */
	int leftValue, rightValue, pickedOperation;
	/**
	 * awaitingAnswer is set when a card slide ends and cleared by the first accepted tap.
	 * advancedMode is recomputed on every generateQuestion call and read by
	 * generateDivisionQuestion.
	 */
	boolean awaitingAnswer, advancedMode;
	/**
	 * operator holds a mode constant 1 to 3, or 4 for division; operandA and operandB are the left
	 * expression's numbers, firstResult is its value and secondResult is the right card's number
	 * before any rewrite. In generateDivisionQuestion operandA is the divisor and operandB is the
	 * dividend.
	 */
	int level, operator, operandA, operandB, firstResult, secondResult;
	
	 //operations
	final int modeAddition = 1, modeSubtraction = 2, modeMultiplication = 3, levelCap = 5;	
	/**
	 * Built once and kept across rebuilds by the null check in buildChalkboard.
	 */
	Label.LabelStyle cardStyle, cardStyleHighlight;	
	/** The screen's tween manager, the one the operator buttons slide in on. */
	final TweenManager stage = tweens;

	/**
	 * Scale passed to the createSprite and drawLabel calls for the board sprites; the equal
	 * button's sprites are loaded with loadSprite and take no scale.
	 */
	float imageScale = 1.1f;
	
	public ChalkboardScene(Context context, PauseScreen pauseScreen, int id) {
		super(context, pauseScreen, id);
	}

	/**
	 * Runs at the end of the slide in showCards, so taps are ignored until the first question's
	 * cards are in place.
	 */
	private void allowAnswer(){
		awaitingAnswer = true;
	}

	/**
	 * Only the texts go to the cards; the values used by the checks stay in leftValue and
	 * rightValue, as the generators set them.
	 */
	private void loadNextQuestion(){
		generateQuestion();

		leftCard.setText(leftText);
		rightCard.setText(rightText);
	}

	/**
	 * Builds the chain circles, then fades both cards in while each slides from 20% of its
	 * button's width left of centre back to centre over 0.2 s. Only the left card's sequence opens
	 * input; both slides have the same duration.
	 */
	private void showCards(){
		createChainCircles();

		leftCard.addAction(Actions.fadeIn(.2f));
		rightCard.addAction(Actions.fadeIn(.2f));

		leftCard.setPosition(screenWidth/2 - leftCard.getWidth()/2 - greaterThanButton.getWidth()*0.2f, leftCard.getY());
		ensureIntegerSize(leftCard);
		leftCard.addAction(Actions.sequence(Actions.moveTo(screenWidth/2 - leftCard.getWidth()/2, leftCard.getY(), .2f), new Action() {
			@Override
			public boolean act(float delta) {
				allowAnswer();
				return true;
			}
		}));

		rightCard.setPosition(screenWidth/2 - rightCard.getWidth()/2 - lessThanButton.getWidth()*0.2f, rightCard.getY());
		ensureIntegerSize(rightCard);
		rightCard.addAction(Actions.moveTo(screenWidth/2 - rightCard.getWidth()/2,  rightCard.getY(), .2f));
	}

	/**
	 * Same effect as allowAnswer; hideCards calls it at the end of its slide for every later
	 * question.
	 */
	private void reallowAnswer(){
		awaitingAnswer = true;
	}

	/**
	 * The equal, less and greater checks share one pattern: a tap is ignored unless the engine
	 * runs and an answer is awaited, and the flag is cleared before scoring so a second tap during
	 * the card animation cannot score again.
	 */
	private void checkEqual(){
		if (engine.isRunning() && awaitingAnswer){	
			awaitingAnswer = false;
			if (leftValue == rightValue){
				onCorrectAnswer();
			} else {
				onWrongAnswer();
			}
		}	
	}

	private void checkLess(){
		if (engine.isRunning() && awaitingAnswer){	
			awaitingAnswer = false;
			if (leftValue < rightValue){
				onCorrectAnswer();
			} else {
				onWrongAnswer();
			}
		}		
	}

	private void checkGreater(){
		if (engine.isRunning() && awaitingAnswer){	
			awaitingAnswer = false;
			if (leftValue > rightValue){
				onCorrectAnswer();
			} else {
				onWrongAnswer();
			}
		}
	}

	/**
	 * Builds the board and starts its entry animation. It reads topBackdrop, bottomBackdrop and
	 * host positions, plus the questionLabel texture and the label styles from loadAssets. The
	 * first question is loaded only when the greater-than button's slide ends.
	 */
	private void buildChalkboard(){
		playWhooshSound();

		questionBox = new Image(getTexture("questionLabel"));
		// Centred horizontally, with its centre 45% of the way from the top of the upper backdrop
		// up to host's y; for example, a backdrop top of 600 and a host y of 800 put the centre at
		// 690.
		questionBox.setPosition(screenWidth * .5f - questionBox.getWidth() / 2, topBackdrop.getY() + topBackdrop.getHeight() + (host.getY() - (topBackdrop.getY() + topBackdrop.getHeight())) * .45f  - questionBox.getHeight() / 2);
		ensureIntegerSize(questionBox);

		// Starts transparent and fades in over 0.4 s.
		questionBox.getColor().a = 0;
		addActor(questionBox);
		questionBox.addAction(Actions.fadeIn(.4f));

		// One style serves both comparison buttons, so they share the same up and pressed sprites.
		ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();
		buttonStyle.imageUp = new TextureRegionDrawable(engine.createSprite("chalkboard/recEquation.png", imageScale));
		buttonStyle.imageDown = new TextureRegionDrawable(engine.createSprite("chalkboard/recEquationP.png", imageScale));

		greaterThanButton = new ImageButton(buttonStyle);
		// Answers on touchUp after a press, through checkGreater, which accepts when leftValue >
		// rightValue.
		greaterThanButton.addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				checkGreater();
			}
		});
		engine.drawLabel(greaterThanButton, "chalkboard/recEquation.png", imageScale);
		// Starts just past the left edge at the upper backdrop's y; the timeline below slides it
		// to the centre.
		greaterThanButton.setPosition(-1 * greaterThanButton.getWidth(), topBackdrop.getY());

		Image easyShadow = new Image(engine.createSprite("chalkboard/recEquationShadow.png", imageScale));
		engine.drawLabel(easyShadow, "chalkboard/recEquationShadow.png", imageScale);
		easyShadow.setPosition(greaterThanButton.getWidth() * 0.5f, greaterThanButton.getHeight() * 0.48f, 1);
		easyShadow.setColor(ColorPalette.getWhite());
		easyShadow.getColor().a = 0.15686275f;
		// Index 0 makes the shadow the button's first child, so it is drawn beneath the button
		// image.
		greaterThanButton.addActorAt(0, easyShadow);


		lessThanButton = new ImageButton(buttonStyle);
		lessThanButton.addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				checkLess();
			}
		});
		engine.drawLabel(lessThanButton, "chalkboard/recEquation.png", imageScale);
		// Starts just past the right edge at the lower backdrop's y and slides to the centre
		// alongside the upper button.
		lessThanButton.setPosition(screenWidth, bottomBackdrop.getY());

		Image mediumShadow = new Image(engine.createSprite("chalkboard/recEquationShadow.png", imageScale));
		engine.drawLabel(mediumShadow, "chalkboard/recEquationShadow.png", imageScale);
		mediumShadow.setPosition(lessThanButton.getWidth() * 0.5f, lessThanButton.getHeight() * 0.48f, 1);
		mediumShadow.setColor(ColorPalette.getWhite());
		mediumShadow.getColor().a = 0.15686275f;
		lessThanButton.addActorAt(0, mediumShadow);
		
		addActor(greaterThanButton);
		addActor(lessThanButton);


		ImageButton.ImageButtonStyle halfStyle = new ImageButton.ImageButtonStyle();
		halfStyle.imageUp = new TextureRegionDrawable(engine.loadSprite("chalkboard/equalFlatBtn.png"));
		halfStyle.imageDown = new TextureRegionDrawable(engine.loadSprite("chalkboard/equalFlatBtnP.png"));

		// The equal button uses its own unscaled sprites and answers through checkEqual.
		equalButton = new ImageButton(halfStyle);
		equalButton.addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				checkEqual();
			}
		});
		engine.showLabel( equalButton, "chalkboard/equalBtn.png");
		// Starts fully below the screen and rises to 5% of the screen height.
		equalButton.setPosition(screenWidth/2 - equalButton.getWidth()/2, equalButton.getHeight() * -1);

		addActor(equalButton);

		equalLabel = new LocalizedLabel(context.getString(R.string.equal), "chalkboardQuestionLabelStyle");
		equalLabel.setPosition(screenWidth * .5f, -equalButton.getHeight() * .4f, 1);
		equalLabel.setColor(ColorPalette.getBlack());
		// With touch disabled, the label does not catch hits, so taps on it reach the equal button
		// beneath.
		equalLabel.setTouchable(Touchable.disabled);
		addActor(equalLabel);


		Image simpleShadow = new Image(engine.loadSprite("chalkboard/equalBtnShadow.png"));
		engine.showLabel( simpleShadow, "chalkboard/equalBtnShadow.png");
		simpleShadow.setPosition(equalButton.getWidth() * 0.5f, equalButton.getHeight() * 0.45f, 1);
		simpleShadow.setColor(ColorPalette.getWhite());
		simpleShadow.getColor().a = 0.15686275f;
		equalButton.addActorAt(0, simpleShadow);
		
		Timeline.createSequence()
				.push(Tween.to(greaterThanButton, 1, .2f).target(screenWidth/2 - greaterThanButton.getWidth()/2, greaterThanButton.getY()).ease(TweenEquations.easeOutCubic))
				.push(Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// Runs once the greater-than button reaches the centre after 0.2 s, so the
						// cards get their text and start sliding only after the buttons they sit
						// on are in place.
						loadNextQuestion();
						showCards();
					}
				}))
				.start(stage);
		// The other elements slide alongside the timeline on the same tween manager, each over 0.2
		// s with a cubic ease-out.
		Tween.to(lessThanButton, 1, .2f).target(screenWidth/2 - lessThanButton.getWidth()/2, lessThanButton.getY()).ease(TweenEquations.easeOutCubic).start(stage);
		Tween.to(equalButton, 1, .2f).target(equalButton.getX(), screenHeight *.05f).ease(TweenEquations.easeOutCubic).start(stage);
		// The target y centres the label vertically on the equal button at that button's final
		// height of 5% of the screen.
		Tween.to(equalLabel, 1, .2f).target(equalLabel.getX(), screenHeight *.05f + equalButton.getHeight() / 2  - equalLabel.getHeight() / 2).ease(TweenEquations.easeOutCubic).start(stage);

		if ( cardStyle == null) {
			cardStyle = FontManager.getInstance().createLabelStyle(getSkin().getFont("cardLabelStyle"), ColorPalette.darkColor);
			cardStyleHighlight = FontManager.getInstance().createLabelStyle(getSkin().getFont("cardLabelStyle"), ColorPalette.fromRgb(252, 184, 19));
		}
		
		// Starts invisible; loadNextQuestion replaces this text before showCards fades the card
		// in, and the text only gives the label a starting size for the centring below.
		leftCard = new Label("(435234532515)", cardStyle);
		leftCard.setTouchable(Touchable.disabled);
		// Vertically centred on the greater-than button, placed 0.49 of its own height below the
		// button's middle.
		leftCard.setPosition(screenWidth/2 - leftCard.getWidth()/2, greaterThanButton.getY() + greaterThanButton.getHeight() / 2 - leftCard.getHeight()*0.49f);
		ensureIntegerSize(leftCard);
		leftCard.getColor().a = 0;
		addActor(leftCard);


		rightCard = new Label("(234213423416)", cardStyle);
		rightCard.setTouchable(Touchable.disabled);
		// Centred on the less-than button the same way the left card is centred on the
		// greater-than button.
		rightCard.setPosition(screenWidth/2 - rightCard.getWidth()/2, lessThanButton.getY() + lessThanButton.getHeight() / 2  - rightCard.getHeight()*0.49f);

		ensureIntegerSize(rightCard);
		rightCard.getColor().a = 0;
		addActor(rightCard);
	}

	@Override
	public void playWhooshSound(){
		// Plays at volume 0.8 for the current session; buildChalkboard also calls this when the
		// board appears.
		SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whoosh_big.mp3", .8f);
	}

	@Override
	public void buildScreen() {
		buildChalkboard();
	}

	/**
	 * Counts the answer, then a chain of exactly 4 grows to 5, raises level by one and shows an
	 * "x<level>" bubble with the level-up sound. A shorter chain grows by one with the normal
	 * correct feedback. At 5 or more neither branch runs. Example: chain 4 at level 2 becomes
	 * chain 5 at level 3 with bubble "x3".
	 */
	@Override
	public void onCorrectAnswer() {
		undoCount ++;
		correctCount ++;

		if(chainLength == 4){
			chainLength ++;

			level ++;
			SoundManager2.getInstance().playLevelUp(classId);

			showNumberBubble("x" + String.format(Locale.ENGLISH, "%d", level));
		} else if(chainLength < 4){
			chainLength ++;
			showResultIndicator(true);

			SoundManager2.getInstance().playCorrect(classId);

		}
		// setLives receives level times 100 after the branch, so any level-up in this call is
		// included; level 3 passes 300.
		engine. setLives(level * 100);
		((GameHost) engine).setVolume(((GameHost) engine).getLevel() + 1);

		// Every right answer moves on at once; revealCards loads and shows the next question.
		revealCards();

	}

	//parenthesis generation
	void formatParenthesisEquation(){
		// Rewrites leftText as (a + b) op operandB with a + b = operandA, so the expression still
		// evaluates to leftValue. Below 7 the second addend is drawn under operandA so the first
		// stays at least 1; for example, a 5 x 6 question with factorB 3 shows "(2 + 3) x 6".
		String secondOperator = "";

		// Only codes 1 to 3 map to a sign. formatRandomEquation calls these formatters only for
		// those codes, so division questions (code 4) keep their plain text.
		if(operator == modeAddition){ secondOperator = "+";}
		if(operator == modeSubtraction){ secondOperator = "-";}
		if(operator == modeMultiplication){ secondOperator = "x";}

		int factorB = RandomUtil.nextInt(6) + 1;

		if(operandA < 7) {factorB = RandomUtil.nextInt(operandA - 1) + 1;}

		int factorA = operandA - factorB;

		leftText = String.format(Locale.ENGLISH,"(%d %s %d) %s %d", factorA, "+", factorB, secondOperator, operandB);
	}

	@Override
	public void onWrongAnswer() {
		// Shortens the chain by one without going below zero, then gives the wrong feedback and
		// shows both sides' values before moving on.
		hintCount ++;
		wrongCount ++;

		if (chainLength != 0){
			chainLength --;
		}

		showResultIndicator(false);
		SoundManager2.getInstance().playWrong(classId);
		showAnswerAndAdvance();
	}

	//division generation
	void formatDivisionEquation(){
		// Writes operandA as twice itself divided by 2; for example, operandA 7 with + and
		// operandB 5 shows "(14 ÷ 2) + 5", still 12.
		String secondOperator = "";

		if(operator == modeAddition){
			secondOperator = "+";
		}
		if(operator == modeSubtraction){
			secondOperator = "-";
		}
		if(operator == modeMultiplication){
			secondOperator = "x";
		}

		int divider = 2;
		int factorA = (operandA * divider);

		leftText = String.format(Locale.ENGLISH,"(%d %s %d) %s %d", factorA, "\u00F7", divider, secondOperator, operandB);
	}	

	//subtraction generation
	void formatSubtractionEquation(){
		// Writes operandA as (operandA + d) - d with d taken from {1,2,3,4,5,10}; for example, a
		// 21 - 3 question with d 10 shows "(31 - 10) - 3", still 18.
		String secondOperator = "";

		if(operator == modeMultiplication){
			secondOperator = "x";
		}
		if(operator == modeSubtraction){
			secondOperator = "-";
		}
		if(operator == modeAddition){
			secondOperator = "+";
		}
				
		int secondDivider = new int[] {1,2,3,4,5,10} [RandomUtil.nextInt(6)];
		int factorA = operandA + secondDivider;

		leftText = String.format(Locale.ENGLISH,"(%d %s %d) %s %d", factorA, "-", secondDivider, secondOperator, operandB);
	}

	/**
	 * Applies one of the three rewrites; the loop makes a single pass, and each break ends it
	 * after one formatter. Draw 0 picks parentheses and 1 picks subtraction; draw 2 picks division
	 * when operandA is at most 15, and otherwise a coin picks between the other two. For example,
	 * operandA 20 with draw 2 never gets the division form.
	 */
	void formatRandomEquation(){		
		if (operator == modeAddition || operator == modeSubtraction || operator == modeMultiplication) {

			for(int i = 0; i < 1; i++){
				int equationMode = RandomUtil.nextInt(3);

				if (equationMode == 0){
					formatParenthesisEquation();
					break;
				}

				if (equationMode == 1){
					formatSubtractionEquation();
					break;
				}

				if(operandA <= 15){
					formatDivisionEquation();
					break;
				}

				if(RandomUtil.nextInt(2) == 0){
					formatParenthesisEquation();
					break;
				} else {
					formatSubtractionEquation();
					break;
				}
			}
		}
	}

	@Override
	public void applyScoreBonus(){
		// Passes getScore2 scaled by 0.7 to setMode when a major penalty is reported for this
		// game, or by 0.83 for a minor one, truncated to int; 1000 becomes 700 or 830, and 999
		// becomes 829 with the minor factor. With neither penalty nothing is set.
		if(SoundManager2.getInstance().hasMajorPenalty(this.gameKey)){
			((GameHost) engine).setMode( (int) (((GameHost) engine).getScore2() * 0.7));
		} else if (SoundManager2.getInstance().hasMinorPenalty(this.gameKey)){
			((GameHost) engine).setMode( (int) (((GameHost) engine).getScore2() * 0.83));
		} 
	}

	/**
	 * Brings the cards back for a new question. It restores the normal style, which undoes the
	 * highlight from a wrong answer, fades the cards in and slides each from 20% of its button's
	 * width left of centre to centre over 0.1 s, then reopens input from the left card's sequence.
	 * revealCards calls it right after loadNextQuestion, so the cards already hold the new text.
	 */
	void hideCards(){
		leftCard.setStyle(cardStyle);
		rightCard.setStyle(cardStyle);

		leftCard.addAction(Actions.fadeIn(.1f));
		rightCard.addAction(Actions.fadeIn(.1f));

		leftCard.setPosition(screenWidth/2 - leftCard.getWidth()/2 - greaterThanButton.getWidth()*0.2f, leftCard.getY());
		ensureIntegerSize(leftCard);
		rightCard.setPosition(screenWidth/2 - rightCard.getWidth()/2 - lessThanButton.getWidth()*0.2f, rightCard.getY());
		ensureIntegerSize(rightCard);

		leftCard.addAction(Actions.sequence(Actions.moveTo(screenWidth/2 - leftCard.getWidth()/2, leftCard.getY(), .1f), new Action() {
			@Override
			public boolean act(float delta) {
				reallowAnswer();
				return true;
			}
		}));
		rightCard.addAction(Actions.moveTo(screenWidth/2 - rightCard.getWidth()/2,  rightCard.getY(), .1f));
	}

	/**
	 * Fades both cards out while sliding them 20% of a button's width right of centre over 0.1 s.
	 * When the left slide ends it loads the next question and calls hideCards, so the cards leave
	 * to the right and return from the left.
	 */
	void revealCards(){
		leftCard.addAction(Actions.fadeOut(.1f));
		rightCard.addAction(Actions.fadeOut(.1f));

		leftCard.addAction(Actions.sequence(Actions.moveTo(screenWidth/2 - leftCard.getWidth()/2 + greaterThanButton.getWidth()*0.2f, leftCard.getY(), .1f), new Action() {
			@Override
			public boolean act(float delta) {
				loadNextQuestion();
				hideCards();
				return true;
			}
		}));

		rightCard.addAction(Actions.moveTo(screenWidth/2 - rightCard.getWidth()/2 + lessThanButton.getWidth()*0.2f,  rightCard.getY(), .1f));
	}

	//generate comparison question
	void generateCompareQuestion(){

		// Above 100 it returns at once, leaving the previous texts and values in place.
		if(getStageNumber() > 100){
			return;
		}

		// The addition base is 6..30 below levelCap and 10..30 at or above it. Below levelCap
		// operandB shrinks as the base grows; for example, base 22 takes 1..6, so the sum is
		// 23..28. At levelCap operandB is 7..14.
		int randomBaseValue = RandomUtil.nextInt(25) + 6;
		operandA = randomBaseValue;
		secondResult = 1;
		operandB = 0;
		firstResult = 0;

		if(level >= levelCap){
			operandA = RandomUtil.nextInt(21) + 10;
		}

		String operatorSymbol = "+";

		if(RandomUtil.nextInt(2) == 0){
			operator = modeAddition;

			if(level < levelCap){
				if(operandA <= 20){
					operandB = RandomUtil.nextInt(9) + 1;
					firstResult = operandA + operandB;
				} else if(operandA <= 25){
					operandB = RandomUtil.nextInt(6) + 1;
					firstResult = operandA + operandB;
				} else if(operandA <= 30){
					operandB = RandomUtil.nextInt(4) + 1;
					firstResult = operandA + operandB;
				}
			} else {
				int factorB = (RandomUtil.nextInt(8) + 7);
				operandB = factorB;
				firstResult = (operandA + factorB);
			}

			// When getStageNumber is at most 10, the right number equals the sum, so the answer is
			// "=". At 11..13 it is the base, which is smaller because operandB is at least 1.
			// Above 13 it is base+1..3 or sum+1..3, and at levelCap always sum+1..2. Example: 22 +
			// 1 = 23 against base+3 = 25 makes the right side bigger.
			int roll = getStageNumber();
			if (roll <= 10){ // 0 - 10
				secondResult = firstResult;
			}
			else if (roll <= 13){ // 11 - 13
				secondResult = operandA;
			}
			else{ // > 13
				int rand = RandomUtil.nextInt(2);

				if(level >= levelCap){
					rand = 1;
				}

				if(rand == 0){ // +1+2+3 answers
					secondResult = (operandA + RandomUtil.nextInt(3) + 1);
				} else {
					secondResult = (firstResult + RandomUtil.nextInt(3) + 1);

					if(level >= levelCap){ // +1+2 answers
						secondResult = (firstResult + RandomUtil.nextInt(2) + 1);
					}
				}
			}

			operatorSymbol = "+";

		} else {
			operator = modeSubtraction;

			// Subtraction redraws the base as 10..30, or 15..33 at levelCap, and below levelCap
			// operandB grows with the base; for example, base 24 takes 1..6.
			randomBaseValue = (RandomUtil.nextInt(21) + 10);

			if(level >= levelCap){
				randomBaseValue = (RandomUtil.nextInt(19) + 15);
			}

			operandA = randomBaseValue;

			if(level < levelCap){
				if(operandA <= 20){
					operandB = RandomUtil.nextInt(5) + 1;
					firstResult = operandA - operandB;
				} else if(operandA <= 25){
					operandB = RandomUtil.nextInt(6) + 1;
					firstResult = operandA - operandB;
				} else if(operandA <= 30){
					operandB = RandomUtil.nextInt(7) + 1;
					firstResult = operandA - operandB;
				}
			} else {
				int factorB = RandomUtil.nextInt(7) + (11 - 3);
				factorB = 11;
				operandB = factorB;
				firstResult = (operandA - factorB);
			}

			// Same thresholds as addition. The base-minus-1..2 value can tie: 18 - 1 = 17 against
			// 18 - 1 = 17 gives an equal answer. The result-minus-1..2 value is always smaller, so
			// the left side wins.
			int roll = getStageNumber();
			if (roll <= 10){ // 0 - 10
				secondResult = firstResult;
			}
			else if (roll <= 13){ // 11 - 13
				secondResult = operandA;
			}
			else{ // > 13
				int rand = RandomUtil.nextInt(2);

				if(level >= levelCap){
					rand = 1;
				}

				if(rand == 0){ // -1-2 answers
					secondResult = operandA - (RandomUtil.nextInt(2) + 1);
				} else {
					secondResult = firstResult - (RandomUtil.nextInt(2) + 1);

					if(level >= levelCap){ // -1-2 answers
						secondResult = firstResult - (RandomUtil.nextInt(2) + 1);
					}
				}
			}

			operatorSymbol = "-";			
		}

		// roll is drawn but not used
		RandomUtil.nextInt(2);

		// The texts show the expression, while leftValue carries its result for the checks.
		leftText = String.format(Locale.ENGLISH,"%d %s %d", operandA, operatorSymbol , operandB);
		leftValue = firstResult;
		rightText = String.format(Locale.ENGLISH,"%d", secondResult);
		rightValue = secondResult;
	}

	//generate division question
	void generateDivisionQuestion(){
		// Builds "dividend ÷ divisor" with an exact quotient: operandA is the divisor, firstResult
		// the quotient and operandB their product. Below levelCap the divisor is 2 with quotient
		// 7..12, or 4 with quotient 4..6; for example, 9 gives "18 ÷ 2". At levelCap the divisor
		// is 2..7, each with its own quotient range.
		operator = 4;

		operandA = 0;
		secondResult = 0;
		operandB = 0;
		firstResult = 0;

		if(getStageNumber() <= 85){
			operandA = 2;
		} else{
			operandA = 4;
		}

		if(level >= levelCap){
			operandA = (RandomUtil.nextInt(6) + 2);
		}

		if (operandA == 2){
			operandB = firstResult = (RandomUtil.nextInt(6) + 7);
			operandB *= operandA;
		}
		else if (operandA == 4){
			operandB = firstResult = (RandomUtil.nextInt(3) + 4);
			operandB *= operandA;
		}

		if(level >= levelCap){
			if (operandA == 2){
				operandB = firstResult = (RandomUtil.nextInt(9) + 7);
			}

			if (operandA == 3){
				operandB = firstResult = (RandomUtil.nextInt(6) + 6);
			}

			if (operandA == 4){
				operandB = firstResult = (RandomUtil.nextInt(7) + 4);
			}

			if (operandA == 5){
				operandB = firstResult = (RandomUtil.nextInt(6) + 5);
			}

			if (operandA == 6){
				operandB = firstResult = (RandomUtil.nextInt(4) + 4);
			}

			if (operandA == 7){
				operandB = firstResult = (RandomUtil.nextInt(3) + 4);
			}

			// Recomputes the dividend from the quotient, so every divisor from 2 to 7 at levelCap
			// divides exactly.
			operandB = firstResult;
			operandB *= operandA;
		}

		// When getStageNumber is at most 8, the right number equals the quotient. Otherwise it is
		// 1..4 above or below the quotient, narrowed to 1..2 for divisor 4 going down and to 1..2
		// at levelCap, so it never equals the quotient there.
		if (getStageNumber() <= 8){ // 0 - 8
			secondResult = firstResult;
		}
		else{
			if(RandomUtil.nextInt(2) == 0){
				secondResult = firstResult + RandomUtil.nextInt(4) + 1;

				if(level >= levelCap){
					secondResult = firstResult + RandomUtil.nextInt(2) + 1;
				}
			} else {
				secondResult = firstResult - (RandomUtil.nextInt(4) + 1);

				if(operandA == 4){
					secondResult = firstResult - (RandomUtil.nextInt(2) + 1);
				}

				if(level >= levelCap){
					secondResult = firstResult - (RandomUtil.nextInt(2) + 1);
				}
			}

			if(firstResult > 11 && getStageNumber() <= 5 && !advancedMode){
				secondResult = firstResult - 10;
			}
		}

		// roll is drawn but not used
		RandomUtil.nextInt(2);

		leftText = String.format(Locale.ENGLISH,"%d %s %d", operandB, "\u00F7", operandA);
		leftValue = firstResult;
		rightText = String.format(Locale.ENGLISH,"%d", secondResult);
		rightValue = secondResult;
	}

	//generate simple number pair
	void generateNumberPair(){
		// Level 1 question with two plain numbers that always differ. The base is 6..30 on a
		// one-in-three draw and 6..25 otherwise. The other number is base plus 1..11, 1..6 or 1..4
		// as the base grows; for example, 14 with offset 5 gives 14 and 19. The coin then decides
		// which card holds the larger number.
		int rand = RandomUtil.nextInt(3);
		operandA = 0;

		if(rand == 0){
			operandA = RandomUtil.nextInt(25) + 6;
		} else {
			operandA = RandomUtil.nextInt(20) + 6;
		}

		int randOff = 1;
		secondResult = randOff;

		if(operandA <= 20){
			randOff = RandomUtil.nextInt(11) + 1;
			secondResult = (operandA + randOff);
		} else if (operandA <= 25){
			randOff = RandomUtil.nextInt(6) + 1;
			secondResult = (operandA + randOff);
		} else if (operandA <= 30){
			randOff = RandomUtil.nextInt(4) + 1;
			secondResult = (operandA + randOff);
		}

		//randomly choose which side gets the bigger number
		int number1 = 0;
		int number2 = 0;
		int coin = RandomUtil.nextInt(2);
		if(coin == 0) {
			number1 = operandA;
			number2 = secondResult;
		} else {
			number2 = operandA;
			number1 = secondResult;
		}

		leftText = String.format(Locale.ENGLISH,"%d", number1);
		leftValue = number1;
		rightText = String.format(Locale.ENGLISH,"%d", number2);
		rightValue = number2;
	}

	//rewrite the right value as an equation
	void generateSolveQuestion(){
		// Rewrites the right card as an expression, and runs after a generator has set rightValue.
		// Each pass rereads getStageNumber; multiplication rejects rightValue below 10 and
		// division rejects it above 15, which sends the loop round again.
		pickedOperation = -1;

		//select potential questions
		while(pickedOperation == -1){
			int roll = getStageNumber();
			if (roll <= 40){
				pickedOperation = modeAddition;
			} else if (roll <= 40){
				pickedOperation = modeSubtraction;
			} else if (roll <= 90){
				if(rightValue < 10){
					pickedOperation = -1;
				}else{
					pickedOperation = modeMultiplication;
				}
			} else {
				if(rightValue > 15){
					pickedOperation = -1;				
				} else {
					pickedOperation = 4;	
				}
			}
		}

		String secondOperator = "";
		int factorA = 0;
		int factorB = 0;

		// Splits rightValue into two addends; for example, 20 with factorB2 4 shows "16 + 4".
		// Early addition questions (operator + and stage at most 10) show operandA + factorB2
		// instead and move rightValue to match, so the right side starts with the left side's
		// first number.
		if (pickedOperation == modeAddition){
			int factorB2 = (RandomUtil.nextInt(6) + 1);

			if(rightValue < 7){
				factorB2 = (RandomUtil.nextInt(rightValue - 1) + 1);
			}

			int factorA2 = (rightValue - factorB2);

			if(operator == modeAddition && getStageNumber() <= 10){
				rightValue = (operandA + factorB2);
				factorA2 = operandA;
			}

			factorA = factorA2;
			factorB = factorB2;
			secondOperator = "+";						
		} else if (pickedOperation == modeSubtraction){
			int secondDivider = new int[] {1,2,3,4,5,10} [RandomUtil.nextInt(6)];
			int factorA2 = rightValue + secondDivider;

			if(operator == modeSubtraction && getStageNumber() <= 10){
				if(rightValue > 12){
					factorA2 = operandA;
					rightValue = (operandA - secondDivider);
				}
			}

			factorA = factorA2;
			factorB = secondDivider;
			secondOperator = "-";		

		} else if (pickedOperation == modeMultiplication){
			int secondDivider = 0;
			int factorA2 = 0;

			// Writes rightValue as half times 2. An odd value is raised by one first so the
			// product is exact, which changes the compared number: 17 becomes "9 x 2" with
			// rightValue 18. Early multiplication questions show operandB x operandA and copy
			// leftValue, so the two sides are equal.
			if((rightValue % 2) == 0){
				secondDivider = rightValue / 2;
			} else{
				secondDivider = (rightValue + 1) / 2;
				rightValue += 1;
			}

			factorA2 = secondDivider;
			factorA = factorA2;
			factorB = 2;
			secondOperator = "x";			
			if(operator == modeMultiplication && getStageNumber() <= 10){
				rightValue = leftValue;
				factorA = operandB;
				factorB = operandA;					
			}			
		}  else if (pickedOperation == 4){
			// Shows rightValue doubled over 2; for example, 12 becomes "24 ÷ 2".
			factorA = rightValue * 2;
			secondOperator = "\u00F7";
			factorB = 2;	
		}

		rightText = String.format(Locale.ENGLISH,"%d %s %d", factorA, secondOperator , factorB);
	}

	//generate multiplication question
	void generateMultiplicationQuestion(){
		// Builds "operandA x operandB", with operandA chosen from the getStageNumber value: 2 up
		// to 70, 3 up to 85, else 4. At levelCap it is 2 up to 30, 3 up to 50, else 4..7. For
		// example, 3 with operandB 7 shows "3 x 7" with leftValue 21.
		operator = modeMultiplication;

		operandA = 0;
		secondResult = 0;
		operandB = 0;
		firstResult = 0;

		int roll = getStageNumber();
		if(roll <= 70){
			operandA = 2;
		} else if (roll <= 85){
			operandA = 3;
		} else{
			operandA = 4;
		}

		if(level >= levelCap){
			if(roll <= 30){
				operandA = 2;
			} else if (roll <= 50){
				operandA = 3;
			} else{
				operandA = (RandomUtil.nextInt(4) + 4); 
			}
		}

		if (level < levelCap){
			if (operandA == 2){
				operandB = (RandomUtil.nextInt(7) + 6);
				firstResult = (operandA * operandB);
			} else if (operandA == 3){
				operandB = (RandomUtil.nextInt(8) + 3);
				firstResult = (operandA * operandB);
			} else if (operandA == 4){
				operandB = (RandomUtil.nextInt(4) + 3);
				firstResult = (operandA * operandB);
			}
		} else {
			if (operandA == 2){
				operandB = RandomUtil.nextInt(11) + 6;
				firstResult = (operandA * operandB);
			} else if (operandA == 3){
				operandB = RandomUtil.nextInt(8) + 3;
				firstResult = (operandA * operandB);
			} else if (operandA == 4){
				operandB = (RandomUtil.nextInt(8) + 3);
				firstResult = (operandA * operandB);
			} else {
				operandB = (RandomUtil.nextInt(5) + 3);
				firstResult = (operandA * operandB);
			}
		}

		// When getStageNumber is at most 8, the right number equals the product; otherwise it is
		// 1..4 above or below it, or 1..2 at levelCap.
		if (getStageNumber() <= 8){ // 0 - 8
			secondResult = firstResult;
		}
		else{
			if(RandomUtil.nextInt(2) == 0){
				secondResult = firstResult + RandomUtil.nextInt(4) + 1;

				if(level >= levelCap){
					secondResult = firstResult + RandomUtil.nextInt(2) + 1;
				}
			} else {
				secondResult = firstResult - (RandomUtil.nextInt(4) + 1);

				if(level >= levelCap){
					secondResult = firstResult - (RandomUtil.nextInt(2) + 1);
				}			
			}

			if(firstResult > 15 && getStageNumber() <= 5){
				secondResult = firstResult - 10;
			}
		}

		// roll is drawn but not used
		RandomUtil.nextInt(2);

		leftText = String.format(Locale.ENGLISH,"%d %s %d", operandA, "x", operandB);
		leftValue = firstResult;
		rightText = String.format(Locale.ENGLISH,"%d", secondResult);
		rightValue = secondResult;
	}

	//generate a question based on conditions
	void generateQuestion(){
		// Chooses the generator by level, and from level 3 may then rewrite either side. The
		// rewrites must follow the generator because they read the operator, operandA, operandB
		// and rightValue it sets.
		advancedMode = false;

		if (AlrilinApplication.isTestMode()){
			// Test mode pins level to 7 on every question, which enables the level 6+ left rewrite
			// and the right-side rewrite.
			level = levelCap + 2;			
		}

		if(level == 1){
			generateNumberPair();
		} else if (level == 2) {
			int roll = getStageNumber();
			if(roll <= 80){
				generateCompareQuestion();
			} else if(roll <= 90){
				generateMultiplicationQuestion();
			} else{
				generateDivisionQuestion();
			}		
		}else if (level >= 3) {
			int roll = getStageNumber();

			// Level 3 alternates with the chain's parity: odd chain lengths turn on advancedMode
			// and the right-side rewrite below. For example, chain 3 gets both and chain 2 gets
			// neither.
			if (level == 3 && chainLength % 2 != 0){
				advancedMode = true;
			} 

			if(level >= 4){ 
				advancedMode = true;
			}

			if(roll <= 50){
				generateCompareQuestion();
			} else if(roll <= 75){
				generateMultiplicationQuestion();
			} else{
				generateDivisionQuestion();
			}		

			// At level 5, odd chains get a rewritten left side; from level 6 this happens whenever
			// getStageNumber is at most 90.
			if (level == 5 && chainLength % 2 != 0){ //half of level 5 questions
				formatRandomEquation();
			} 

			if (level >= levelCap + 1 && getStageNumber() <= 90){
				formatRandomEquation();
			} 

			if (level == 3 && chainLength % 2 != 0) { //half of level 3 questions
				generateSolveQuestion();
			} 

			if (level >= 4) { //level 4 and above
				generateSolveQuestion();
			} 
		}
	}

	void showAnswerAndAdvance(){
		// After a wrong answer, shows each side's value in the highlight style, so "3 x 7" becomes
		// 21. After 0.8 s it runs revealCards, whose hideCards restores the normal style.
		leftCard.setStyle(cardStyleHighlight);
		rightCard.setStyle(cardStyleHighlight);

		leftCard.setText(String.format(Locale.ENGLISH,"%d", leftValue) );
		rightCard.setText(String.format(Locale.ENGLISH,"%d", rightValue) );

		wrapDelayed(host.pendingAction, new Timer.Task() {
			@Override
			public void run() {
				revealCards();
			}
		}, 0.8f);
	}

	@Override
	public void loadAssets(){
		// Registers the sounds, map, question texture and label styles that buildChalkboard looks
		// up by name.
		super.loadAssets();

		SoundManager.getInstance().loadSounds(classId, "soundFX/whoosh_big.mp3", "soundFX/whosh.mp3",
				"soundFX/correct6.mp3", "soundFX/multiplier3.mp3",
				"soundFX/wrong4.mp3");

		loadTiledMap("chalkboard/" + engine.getSettings().theme);

		String questionLabelText = context.getString(R.string.which_number_is_bigger);
		int questionLabelColor = ContextCompat.getColor(context, R.color.colorWhite);

		addStyle("questionLabel", TextRenderer.getInstance().renderText(questionLabelText, -2,1.1f, questionLabelColor, "gameLabelStyle"));
		// The bold question style uses a bundled font file when DeviceFlags asks for it, and
		// otherwise a named skin font.
		String fontStr = DeviceFlags.useBundledFonts ? "fonts/ProximaNova-Bold.otf" : "gameLabelBoldStyle";
		getSkin().add("chalkboardQuestionLabelStyle", FontManager.getInstance().createStyleWithColor(app.font.FontManager.getInstance()
				.getFontWithScale(fontStr, -3, 0.85f), ColorPalette.getBlack()));
		// The card font is built only with the digits, operator signs and parentheses that the
		// card texts use.
		getSkin().add("cardLabelStyle", FontManager.getInstance().getFontWithFile("fonts/ProximaNova-Semibold.otf", -4, 0.95f, "0123456789+-x\u00F7()"));
	}

	@Override
	public void updateLayout() {
		// The board shows the chain of right answers (showCards builds its circles), so the base
		// layout makes the chain's lists.
		hasChain = true;
		super.updateLayout();

		// Every layout pass starts the run again at level 1.
		level = 1;

		topBackdrop = new Image(engine.createSprite("chalkboard/backEquation.png", imageScale));
		engine.drawLabel(topBackdrop, "chalkboard/backEquation.png", imageScale);
		// Alignment 4 puts the upper backdrop's bottom edge 10% of its height above the screen
		// centre. Alignment 2 puts the lower backdrop's top edge the same distance below it,
		// leaving a gap between them.
		topBackdrop.setPosition(screenWidth * 0.5f, screenHeight * 0.5f + topBackdrop.getHeight() * .1f, 4);

		bottomBackdrop = new Image(engine.createSprite("chalkboard/backEquation.png", imageScale));
		engine.drawLabel(bottomBackdrop, "chalkboard/backEquation.png", imageScale);
		bottomBackdrop.setPosition(screenWidth * 0.5f, screenHeight * 0.5f - bottomBackdrop.getHeight() * .1f, 2);
	}

	// The game starts with the chalkboard

	@Override
	public void startGame() {
		// The board is built only after the base start; until then, the checks ignore taps while
		// engine.isRunning() is false.
		super.startGame();
		buildScreen();
	}
}
