/*
 * Runs a colour-and-number tap quiz in which four tinted, numbered planet images circle a faint
 * central image until one is tapped. setupLevel places the central image, then runs
 * generateQuestion (repeated until no colour type fills three items), computePositions,
 * showQuestionLabel and createBags, in that order: slot positions read the central image's bounds,
 * and the bags read the generated lists. Item 0 of bagNumbers/bagValues is always the answer and
 * is tagged by name before the bags are shuffled. A tap disables every bag and shows a check or a
 * cross. After two 0.4 s delays, nextRound either builds a fresh round or, once attemptsLeft
 * reaches zero, pauses the session sound and closes through stage. Bag paths and the feedback pop
 * run on actions2, which update advances only while the host is not paused.
 */
package app.sysalor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.talbelor.CityMemoryScreen;
import app.screens.BaseScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenPaths;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Also serves as an InputProcessor, whose touchDown filters extra pointers before BaseScreen
 * handles the event.
 */
public class BagGameScene extends BaseScreen implements InputProcessor {

	/**
	 * Owning screen: supplies sceneLoader for sprites, wrapDelayed for timed callbacks on
	 * host.gameTimer, and closeOverlayAndReshuffle for when the rounds run out.
	 */
	public CityMemoryScreen stage;

	/**
	 * Holds the looping bag paths and the feedback pop; nothing on it moves except through update.
	 */
	public TweenManager actions2 = new TweenManager();

	Image questionLabel;

	/**
	 * Written by generateQuestion and rendered by showQuestionLabel, so it must be generated
	 * first.
	 */
	String questionText;
	/**
	 * Its bottom edge and size anchor both computePositions and getSlotPosition, so it must be
	 * added and positioned before either one runs.
	 */
	ImageButton centerBin;

	/**
	 * False while a round's bags fade in; set 0.5 s after createBags, and checked by every bag's
	 * touch listener.
	 */
	boolean answerReady;
	/**
	 * Set by the tap handlers and read by nextRound: only a correct answer uses up an attempt.
	 */
	boolean answeredCorrect;
	/**
	 * Centre of the tapped bag; must be set before showFeedbackIcon, which centres the icon on it.
	 */
	PointF touchPoint;

	/**
	 * Compared with nextInt(2). In SUM rounds the answer pair draws nextInt(5)+6 and the decoys
	 * nextInt(4)+1; DIFF rounds swap the two ranges.
	 */
	public static int MODE_SUM = 0;
	public static int MODE_DIFF = 1;

	/**
	 * FIRST asks for the answer's own colour. NOT names the colour of the other same-range item
	 * and forces all four colour types apart.
	 */
	public static int OPTION_FIRST = 0;
	public static int OPTION_NOT = 1;

	/**
	 * Parallel lists: index i holds item i's colour type here and its printed number in
	 * bagNumbers. Index 0 is always the answer.
	 */
	ArrayList<Integer> bagValues;
	ArrayList<Integer> bagNumbers;

	/**
	 * Shuffled once built, so a bag's index here is also its slot in bagXs/bagYs and its starting
	 * point in runSlotTween.
	 */
	ArrayList<ImageButton> bags;
	/**
	 * Slot centres, filled by computePositions in the order right-low, right-high, left-high,
	 * left-low.
	 */
	ArrayList<Float> bagXs;
	ArrayList<Float> bagYs;

	ImageButton currentBag;

	/**
	 * Correct answers still needed before the overlay closes.
	 */
	int attemptsLeft;

	public BagGameScene(Context context, PauseScreen pauseScreen){
		super(context, pauseScreen);
	}

	/**
	 * Sends the bag toward the slot after its current one. For example, slot 0 gets
	 * createSlot1Tween and heads up to slot 1, while slot 3 gets createSlot0Tween back to slot 0.
	 * Any other index leaves the bag still.
	 */
	public void runSlotTween(ImageButton bag, int slotIndex){
		if(slotIndex == 0){
			createSlot1Tween(bag).start(actions2);
		}
		else if(slotIndex == 1){
			createSlot2Tween(bag).start(actions2);
		}
		else if(slotIndex == 2){
			createSlot3Tween(bag).start(actions2);
		}
		else if(slotIndex == 3){
			createSlot0Tween(bag).start(actions2);
		}
	}

	public void removeBags(){

		ImageButton tempBag;
		for(int i=0;i<bags.size();i++){
			tempBag = bags.get(i);
			tempBag.remove();
		}

	}

	/**
	 * Builds one bag per generated item, shuffles the bags into slots, fades them in, and opens
	 * taps after 0.5 s.
	 */
	public void createBags(){


		bags = new ArrayList<>();
		answerReady = false;

		// Reads bagValues by the same index, so both lists must have equal length.
		for(int i=0;i<bagNumbers.size();i++){

			final ImageButton bag;
			String pathString;
			int tempInt = bagValues.get(i);

			pathString = randomPlanetImage();

			Sprite sprite = stage.sceneLoader.loadSprite(pathString, 0.65f);
			bag = new ImageButton(new TextureRegionDrawable(sprite));
			stage.sceneLoader.attachActor(bag, pathString, 0.65f);
			bag.setTouchable(Touchable.enabled);
			bag.setTransform(true);
			bag.getImage().setColor(getBagColor(tempInt));
			bag.setOrigin(1);
			// Tilts each bag by nextInt(10) degrees, negated half the time, so bags lean either
			// way.
			bag.setRotation(RandomUtil.nextInt(10));
			if(RandomUtil.nextInt(2) == 0){
				bag.setRotation(bag.getRotation() * -1f);
			}
			// Starts transparent because Actions.fadeIn animates from the current alpha up to 1;
			// at full alpha the fade would show nothing.
			bag.getColor().a = 0.f;

			// Tagged before the shuffle, so the name, not the slot, tells the touch listener which
			// bag is the answer.
			if(i == 0){
				//bag is questioned
				bag.setName("kTagCorrectBag");
			}

			currentBag = bag;


			int colorType = tempInt;
			// When ringChance is 0, roughly one bag in three, the orbit ring is shown and tinted
			// in the hue of the bag's colour type. Types outside 0 to 4 keep the sprite's own
			// colour.
			int ringChance = RandomUtil.nextInt(3);

			Sprite sprite2 = stage.sceneLoader.loadSprite(AssetCache.AssetPaths.baggagePlanetOrbit, 0.65f);
			Actor ring = new Image(sprite2);
			stage.sceneLoader.attachActor(ring, AssetCache.AssetPaths.baggagePlanetOrbit, 0.65f);

			ring.setPosition(bag.getWidth() * 0.5f, bag.getHeight() * 0.5f, 1);
			ring.setVisible(false);
			ring.setName("kTagBagRing");
			bag.addActor(ring);

			if(ringChance == 0){
				ring.getColor().a = 0;
				ring.setVisible(true);
				if(colorType == 3){
					// Red
					ring.setColor(ColorPalette.fromRgb(179, 36, 36));
				}
				else if(colorType == 0){
					//Blue
					ring.setColor(ColorPalette.fromRgb(25, 93, 169));
				}
				else if(colorType == 2){
					//Orange
					ring.setColor(ColorPalette.fromRgb(174, 111, 21));
				}
				else if(colorType == 4){
					//Purple
					ring.setColor(ColorPalette.fromRgb(137, 35, 170));
				}
				else if(colorType == 1){
					//Green
					ring.setColor(ColorPalette.fromRgb(37, 166, 31));
				}
			}

			int tempValue = bagNumbers.get(i);

			Label tempLabel = new Label(String.valueOf(tempValue), getSkin().get("numberLabelStyle", Label.LabelStyle.class));
			final Container<Label> valueLabel = new Container<>(tempLabel);
			valueLabel.setOrigin(1);
			valueLabel.setPosition(bag.getWidth() * 0.5f, bag.getHeight() * 0.5f, 1);
			valueLabel.setTransform(true);
			valueLabel.center();
			// Counter-rotates the number by the bag's tilt so it reads upright inside the rotated
			// bag.
			valueLabel.setRotation(bag.getRotation() * -1f);
			valueLabel.setName("kTagBagValue");
			// The label carries its own alpha, so it is faded in and out separately from the bag.
			valueLabel.getColor().a = 0.f;
			bag.addActor(valueLabel);

			bag.addListener(new ActorGestureListener(){

				@Override
				public void touchDown(InputEvent event, float x, float y, int pointer, int button){
					super.touchDown(event, x, y, pointer, button);
					// Taps during the fade-in, before setAnswerReady runs, are ignored.
					if(!answerReady){
						return;
					}
					if("kTagCorrectBag".equals(bag.getName())){
						onCorrectBag(bag);
					}
					else{
						onWrongBag(bag);
					}

				}
			});

			bags.add(bag);

		}

		// Randomises which slot the answer bag lands in.
		shuffleBags(bags);

		for(int i=0;i<bags.size();i++){

			ImageButton bag;
			PointF tempPoint;

			bag = bags.get(i);

			// Here i doubles as the slot: the bag is centred on slot i, and runSlotTween then
			// sends it toward slot i+1.
			tempPoint = getBagPosition(i);

			bag.setPosition(tempPoint.x, tempPoint.y, 1);
			addActor(bag);

			runSlotTween(bag, i);

			bag.addAction(Actions.fadeIn(0.4f));
			Actor actor = this.findChildByName(bag, "kTagBagValue");
			actor.addAction(Actions.fadeIn(0.4f));


		}

		// Taps open a little after the 0.4 s fade-in ends.
		stage.wrapDelayed(host.gameTimer, new Timer.Task(){
			@Override
			public void run(){
				setAnswerReady();
			}
		}, 0.5f);

	}

	public void setAnswerReady(){
		answerReady = true;
	}

	/**
	 * Fades the question and every bag over 0.4 s, then calls nextRound after the same delay;
	 * nextRound removes the old bags before building new ones.
	 */
	public void fadeOutBags(){

		questionLabel.addAction(Actions.fadeOut(0.4f));

		for(int i=0;i<bags.size();i++){
			ImageButton bag;
			bag = bags.get(i);

			bag.addAction(Actions.fadeOut(0.4f));
			Actor actor = this.findChildByName(bag, "kTagBagValue");

			actor.addAction(Actions.fadeOut(0.4f));


		}

		stage.wrapDelayed(host.gameTimer, new Timer.Task(){
			@Override
			public void run(){
				nextRound();
			}
		}, 0.4f);


	}

	/**
	 * Waypoints for crossing the bottom (1, 2) or top (3, 4) of the central image: a quarter of
	 * its width either side of screen centre, at 2% or 98% of its height. Any other index gives a
	 * point right of centre at 85% height.
	 */
	PointF getSlotPosition(int slotIndex){

		PointF point;
		float originX,originY,slotWidth,slotHeight;

		originX = screenWidth * .5f;
		originY = centerBin.getY();
		slotWidth = centerBin.getWidth();
		slotHeight = centerBin.getHeight();

		if(slotIndex == 1){
			point = new PointF(originX - slotWidth * .25f, originY + slotHeight * .02f);
		}
		else if(slotIndex == 2){
			point = new PointF(originX + slotWidth * .25f, originY + slotHeight * .02f);
		}
		else if(slotIndex == 3){
			point = new PointF(originX + slotWidth * .25f, originY + slotHeight * .98f);
		}
		else if(slotIndex == 4){
			point = new PointF(originX - slotWidth * .25f, originY + slotHeight * .98f);
		}
		else{
			point = new PointF(originX + slotWidth * .25f, originY + slotHeight * .85f);
		}

		return point;

	}

	/**
	 * Maps a colour type to the bag tint; values outside 0 to 4 leave the bag white.
	 */
	com.badlogic.gdx.graphics.Color getBagColor(int value){

		com.badlogic.gdx.graphics.Color tempString;

		if(value == 0){
			//Blue
			tempString = com.badlogic.gdx.graphics.Color.valueOf("#2dabed");
		}
		else if(value == 1){
			//Green
			tempString = com.badlogic.gdx.graphics.Color.valueOf("#66d11e");
		}
		else if(value == 2){
			//Orange 
			tempString = com.badlogic.gdx.graphics.Color.valueOf("#ff8c00");
		}
		else if(value == 3){
			//Red
			tempString = com.badlogic.gdx.graphics.Color.valueOf("#ed2d2d");
		}
		else if(value == 4){
			//Purple
			tempString = com.badlogic.gdx.graphics.Color.valueOf("#bf4eed");
		}
		else{
			tempString = ColorPalette.getWhite();
		}

		return tempString;

	}

	/**
	 * Returns slot index's centre. index must be one of the four entries computePositions added,
	 * or ArrayList.get throws.
	 */
	PointF getBagPosition(int index){

		float x = bagXs.get(index);
		float y = bagYs.get(index);
		return new PointF(x, y);

	}

	/**
	 * Frame delta reaches actions2 only while the host is not paused, so bag paths and the
	 * feedback pop freeze together with the game.
	 */
	@Override
	public void update(){
		super.update();

		if(!host.isPaused()){

			if(actions2 != null){
				actions2.update(Gdx.graphics.getDeltaTime());
			}

		}

	}

	/**
	 * Picks one of four planet sprite names, numbered from 1.
	 */
	String randomPlanetImage(){

		String pathString;

		int num = RandomUtil.nextInt(4) + 1;
		pathString = String.format(Locale.ENGLISH, "planet%d.png", num);

		return pathString;

	}

	/**
	 * Sets a round's colour-type range: true draws nextInt(4)+1 and false draws nextInt(4). If
	 * nextInt(n) yields 0 to n-1, that is 1 to 4 or 0 to 3, so each round uses four of the five
	 * types.
	 */
	public int randomValue(boolean value){

		int number;
		if(value){
			number = RandomUtil.nextInt(4) + 1;
		}
		else{
			number = RandomUtil.nextInt(4);
		}

		return number;

	}

	/**
	 * With nextInt(101) yielding 0 to 100, "<= 50" holds for 51 of the 101 outcomes and "<= 40"
	 * for 41.
	 */
	int randomPercent(){

		return RandomUtil.nextInt(100 + 1);

	}

	/**
	 * Indexes outside 0 to 4 fall back to the red name.
	 */
	public String getColorName(int index){

		String name;

		if(index == 0){
			name = context.getString(R.string.blue);
		}
		else if(index == 1){
			name = context.getString(R.string.green);
		}
		else if(index == 2){
			name = context.getString(R.string.orange);
		}
		else if(index == 3){
			name = context.getString(R.string.red);
		}
		else if(index == 4){
			name = context.getString(R.string.purple);
		}
		else{
			name = context.getString(R.string.red);
		}

		return name;

	}

	/**
	 * Fills bagNumbers/bagValues with four items and writes questionText. Item 0's number lies on
	 * the asked side of 5. Its colour equals target in FIRST rounds and differs from target in NOT
	 * rounds, so it alone fits the question.
	 */
	public void generateQuestion(){

		boolean unique;
		float number;
		number = randomPercent();
		// When true, keeps types 3 and 4 away from types 1 and 2 and from each other. NOT rounds
		// force it on.
		unique = number <= 50;

		bagNumbers = new ArrayList<>();
		bagValues = new ArrayList<>();

		int target = 0;
		int questionType;
		int optionType;
		boolean isPlanetA;

		questionType = RandomUtil.nextInt(2);
		optionType = RandomUtil.nextInt(2);
		isPlanetA = RandomUtil.nextInt(2) == 0;

		if(questionType == MODE_SUM){

			int number1,number2,number3,number4;

			number1 = RandomUtil.nextInt(5)+6;
			number2 = RandomUtil.nextInt(5)+6;

			int temp;
			float value = randomPercent();
			// In about 40% of rounds the two answer-range numbers are equal; otherwise number2 is
			// redrawn until it differs from number1.
			if(value <= 40){
				//Chance for same value equal
				temp = number1;

			}
			else{
				temp = number2;

				while(temp == number1){
					temp = RandomUtil.nextInt(5)+6;
				}
			}

			number2 = temp;

			int type1, type2, type3, type4;

			type1 = randomValue(isPlanetA);

			type2 = randomValue(isPlanetA);
			// The two answer-range items always differ in colour, so exactly one of them matches
			// the target.
			while(type2 == type1){
				type2 = randomValue(isPlanetA);
			}

			if(optionType == OPTION_FIRST){
				target = type1;
			}
			else{
				target = type2;
			}

			if(optionType == OPTION_NOT){
				unique = true;
			}

			number3 = RandomUtil.nextInt(4)+1;
			number4 = RandomUtil.nextInt(4)+1;
			type3 = randomValue(isPlanetA);

			while(unique && (type3 == type1 || type3 == type2)){
				type3 = randomValue(isPlanetA);
			}

			// FIRST rounds make item 2 a decoy with the answer's colour but an out-of-range
			// number. For example, type1 = 2 asks for orange, and item 2 is orange showing 3,
			// which is not above 5.
			if(optionType == OPTION_FIRST){
				type3 = type1;
			}

			type4 = randomValue(isPlanetA);

			// With unique off, type4 may equal type1. In a FIRST round that gives three items of
			// one colour, which hasThreeOfAKind rejects so the caller draws again.
			while(unique && (type4 == type1 || type4 == type2 || type3 == type4)){
				type4 = randomValue(isPlanetA);
			}

			bagNumbers.add(number1);
			bagValues.add(type1);
			bagNumbers.add(number2);
			bagValues.add(type2);

			bagNumbers.add(number3);
			bagValues.add(type3);
			bagNumbers.add(number4);
			bagValues.add(type4);

		}
		else if(questionType == MODE_DIFF){

			// Mirror of the SUM branch with the ranges swapped: the answer pair uses nextInt(4)+1
			// and the decoys nextInt(5)+6.
			int number1,number2,number3,number4;

			number1 = RandomUtil.nextInt(4)+1;
			number2 = RandomUtil.nextInt(4)+1;

			int temp;
			float value = randomPercent();
			if(value <= 40){
				//Chance for same value equal
				temp = number1;

			}
			else{
				temp = number2;

				while(temp == number1){
					temp = RandomUtil.nextInt(4)+1;
				}
			}

			number2 = temp;

			int type1, type2, type3, type4;

			type1 = randomValue(isPlanetA);

			type2 = randomValue(isPlanetA);
			while(type2 == type1){
				type2 = randomValue(isPlanetA);
			}

			if(optionType == OPTION_FIRST){
				target = type1;
			}
			else{
				target = type2;
			}

			if(optionType == OPTION_NOT){
				unique = true;
			}

			number3 = RandomUtil.nextInt(5)+6;
			number4 = RandomUtil.nextInt(5)+6;
			type3 = randomValue(isPlanetA);

			while(unique && (type3 == type1 || type3 == type2)){
				type3 = randomValue(isPlanetA);
			}

			if(optionType == OPTION_FIRST){
				type3 = type1;
			}

			type4 = randomValue(isPlanetA);

			while(unique && (type4 == type1 || type4 == type2 || type3 == type4)){
				type4 = randomValue(isPlanetA);
			}

			bagNumbers.add(number1);
			bagValues.add(type1);
			bagNumbers.add(number2);
			bagValues.add(type2);

			bagNumbers.add(number3);
			bagValues.add(type3);
			bagNumbers.add(number4);
			bagValues.add(type4);

		}

		if(questionType == MODE_SUM){
			questionText = context.getString(R.string.bigger_than_5);
		}
		else{
			questionText = context.getString(R.string.less_than_5);
		}

		// Joined as press_on, the range phrase, and, an optional not, then the target colour name.
		// In a NOT round target is type2, so only item 0 is in range and not that colour.
		questionText = questionText + " " + context.getString(R.string.and) + " ";
		if(optionType == OPTION_NOT){
			questionText = questionText + context.getString(R.string.not) + " ";
		}
		questionText = questionText + getColorName(target);
		questionText = String.format(Locale.ENGLISH, "%s %s", context.getString(R.string.press_on), questionText);

	}

	/**
	 * originX is the central image's left edge, since the image is centred on screenWidth/2. Slots
	 * are 0 right-low (81% width, 30% height), 1 right-high, 2 left-high (18%, 70%) and 3
	 * left-low, so 0→1→2→3→0 circles the image counterclockwise.
	 */
	public void computePositions(){

		bagXs = new ArrayList<>();
		bagYs = new ArrayList<>();

		float originX,originY,buttonWidth,buttonHeight;
		originX = (screenWidth * .50f) - (centerBin.getWidth()* .5f);
		originY = centerBin.getY();
		buttonWidth = centerBin.getWidth();
		buttonHeight = centerBin.getHeight();

		bagXs.add(originX + buttonWidth * .81f);
		bagYs.add(originY + buttonHeight * .3f);
		bagXs.add(originX + buttonWidth * .81f);
		bagYs.add(originY + buttonHeight * .7f);
		bagXs.add(originX + buttonWidth * .18f);
		bagYs.add(originY + buttonHeight * .7f);
		bagXs.add(originX + buttonWidth * .18f);
		bagYs.add(originY + buttonHeight * .3f);

	}

	public void setupLevel(){

		// Levels up to 5 need two correct answers and higher levels need three; the first two
		// branches both give 2.
		int tempIndex = PlayerManager.getInstance().getGameLevel(16);

		if(tempIndex <= 3){
			attemptsLeft = 2;
		}
		else if(tempIndex <= 5){
			attemptsLeft = 2;
		}
		else{
			attemptsLeft = 3;
		}

		centerBin = new ImageButton(new ImageButton.ImageButtonStyle());
		Sprite sprite = stage.sceneLoader.loadSprite(AssetCache.AssetPaths.baggageBagPath, 1.1f);
		centerBin.getStyle().imageUp = new TextureRegionDrawable(sprite);
		stage.sceneLoader.attachActor(centerBin, AssetCache.AssetPaths.baggageBagPath, 1.1f);

		// Drawn partly transparent, and positioned by its centre.
		centerBin.getColor().a = 0.27450980392f;
		addActor(centerBin);
		centerBin.setPosition(screenWidth * .5f, screenHeight * .42f, 1);

		generateQuestion();
		// Redraws until no colour type fills three of the four items.
		while(hasThreeOfAKind()){
			generateQuestion();
		}
		computePositions();
		showQuestionLabel();
		createBags();

		onReady();
	}

	/**
	 * For each item, counts the items sharing its colour type and returns as soon as a count
	 * reaches 3. For example, [2,3,2,2] returns true while scanning from index 0.
	 */
	public boolean hasThreeOfAKind(){

		int typeCount,i,j;

		for(i=0;i<bagValues.size();i++){
			int lookValue = bagValues.get(i);
			typeCount = 0;

			for(j=0;j<bagValues.size();j++){
				int seekValue = bagValues.get(j);

				if(seekValue == lookValue){
					typeCount++;
				}

				if(typeCount >= 3){
					return true;
				}

			}
		}

		return false;

	}

	/**
	 * Bottom crossing from slot 3 to slot 0 over 3.1 s, along a Catmull-Rom curve through two
	 * points near the image's bottom edge, then continues with the slot 1 leg.
	 */
	public Timeline createSlot0Tween(final ImageButton bag){

		PointF point1,point2,point3;

		point1 = getSlotPosition(1);
		point2 = getSlotPosition(2);
		point3 = getBagPosition(0);

		// The target is offset by half of bag.getWidth() and bag.getHeight(), which matches the offset
		// createSlot1Tween and createSlot3Tween use, so a bag lands on the same point whichever
		// route it takes.
		Tween action1 = Tween.to(bag, 1, 3.1f).target(point3.x - bag.getWidth()*.5f, point3.y - bag.getHeight()*.5f);
		Tween action2 = action1.waypoint(point1.x, point1.y + bag.getHeight() * .35f);
		Tween action3 = action2.waypoint(point2.x - bag.getWidth()*.9f, point2.y + bag.getHeight() * .35f);
		action3.path(TweenPaths.catmullRom).ease(TweenEquations.easeNone);

		Timeline sequence = Timeline.createSequence().push(action3).push(createSlot1Tween(bag));

		return sequence;

	}

	/**
	 * Right-side leg to slot 1 in 2.2 s at constant speed. Half the bag size is subtracted from
	 * the slot centre for the tween target. The top crossing follows.
	 */
	public Timeline createSlot1Tween(final ImageButton bag){

		PointF position = getBagPosition(1);

		final Tween builder = Tween.to(bag, 1, 2.2f).target(position.x - bag.getWidth() * .5f, position.y - bag.getHeight() * .5f).ease(TweenEquations.easeNone);

		Timeline sequence = Timeline.createSequence().push(builder).push(createSlot2Tween(bag));

		return sequence;

	}

	/**
	 * Top crossing from slot 1 to slot 2 over 3.1 s, curving through two points derived from top
	 * slots 3 and 4, then the slot 3 leg.
	 */
	public Timeline createSlot2Tween(final ImageButton bag){

		PointF point1,point2,point3;

		point1 = getSlotPosition(3);
		point2 = getSlotPosition(4);
		point3 = getBagPosition(2);

		Tween action1 = Tween.to(bag, 1, 3.1f).target(point3.x - bag.getWidth() * .5f, point3.y - bag.getHeight() * .5f);
		Tween action2 = action1.waypoint(point1.x - bag.getWidth(), point1.y - bag.getHeight() * 1.3f);
		Tween action3 = action2.waypoint(point2.x - bag.getWidth() * .3f, point2.y - bag.getHeight() * 1.3f);
		action3.path(TweenPaths.catmullRom).ease(TweenEquations.easeNone);

		Timeline sequence = Timeline.createSequence().push(action3).push(Tween.call(new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source){
				createSlot3Tween(bag);
			}
		})).push(createSlot3Tween(bag));

		return sequence;

	}

	/**
	 * Left-side leg to slot 3 in 2.2 s. Its final callback builds and starts a new slot 0 timeline
	 * only when reached. Pushing createSlot0Tween directly would recurse without end (0→1→2→3→0…).
	 * The loop repeats lap after lap, 10.6 s each, until disableBags kills the bag's tweens.
	 */
	public Timeline createSlot3Tween(final ImageButton bag){

		PointF position = getBagPosition(3);

		final Tween builder = Tween.to(bag, 1, 2.2f).target(position.x - bag.getWidth()*.5f, position.y - bag.getHeight()*.5f).ease(TweenEquations.easeNone);

		Timeline sequence = Timeline.createSequence().push(builder).push(Tween.call(new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source){
				Timeline sequence2 = createSlot0Tween(bag);
				sequence2.start(actions2);
			}
		}));

		return sequence;

	}

	/**
	 * Stops taps and movement: killTarget drops the bag's tweens on actions2 and clearActions
	 * drops pending scene actions. Fades added later by fadeOutBags are unaffected.
	 */
	public void disableBags(){

		ImageButton bag;
		for(int i=0;i<bags.size();i++){

			bag = bags.get(i);
			bag.setTouchable(Touchable.disabled);
			actions2.killTarget(bag);
			bag.clearActions();

		}

	}

	@Override
	public void dispose(){
		try{
			// Stops every tween on actions2; any exception thrown is swallowed.
			actions2.killAll();
		}
		catch(Exception e){
		}

	}

	public void onReady(){

	}

	/**
	 * A wrong answer keeps attemptsLeft and brings a fresh question. Positions are not recomputed
	 * because the central image stays put. At zero, the session sound pauses and stage closes the
	 * overlay.
	 */
	public void nextRound(){

		if(answeredCorrect){
			attemptsLeft--;
		}

		if(attemptsLeft > 0){

			removeBags();
			generateQuestion();
			while(hasThreeOfAKind()){
				generateQuestion();
			}
			showQuestionLabel();
			createBags();
		}
		else{
			SoundManager.getInstance().pause(SoundManager.sessionId);
			stage.closeOverlayAndReshuffle();
		}

	}

	/**
	 * Shows a square a fifth of the screen width, a green circle with a checkmark or a red circle
	 * with a cross, centred on touchPoint. It grows from 0 to 1 in 0.12 s, dips to 0.9 in 0.05 s,
	 * holds 0.25 s, shrinks in 0.06 s and then removes itself: 0.48 s in all.
	 */
	public void showFeedbackIcon(boolean answer){

		final Group group = new Group();
		group.setName("checkGroup");
		group.setSize(screenWidth / 5f, screenWidth / 5f);

		Sprite sprite = new Sprite(getTexture("controllerImages/circleFilledSmall.png"));
		sprite.setSize(group.getWidth(), group.getHeight());
		sprite.setColor(com.badlogic.gdx.graphics.Color.valueOf("#76D407"));
		if(!answer){
			sprite.setColor(com.badlogic.gdx.graphics.Color.valueOf("#D33A20"));
		}

		Actor circleActor = new Image(new TextureRegionDrawable(sprite));
		circleActor.setSize(sprite.getWidth(), sprite.getHeight());

		sprite = new Sprite(getTexture("controllerImages/checkmarkRounded.png"));
		sprite.setSize(group.getWidth() * .65f, group.getHeight() * .65f);
		if(!answer){
			sprite = new Sprite(getTexture("controllerImages/crossRounded.png"));
			sprite.setSize(group.getWidth() * .55f, group.getHeight() * .55f);
		}

		group.setPosition(touchPoint.x - group.getWidth() * .5f, touchPoint.y - group.getHeight() * .5f);
		// A centred origin makes the scale tweens grow and shrink around the tapped point.
		group.setOrigin(group.getWidth() * .5f, group.getHeight() * .5f);

		Actor image = new Image(new TextureRegionDrawable(sprite));
		image.setSize(sprite.getWidth(), sprite.getHeight());

		circleActor.setPosition(0,0);
		image.setPosition(group.getWidth() * .5f - image.getWidth() * .5f, group.getHeight() * .5f - image.getHeight() * .5f);

		group.addActor(circleActor);
		group.addActor(image);
		this.addActor(group);
		group.setScale(0,0);

		Tween builder1 = Tween.to(group, 2, 0.12f).target(1,1).ease(TweenEquations.easeOutCubic);
		Tween builder2 = Tween.to(group, 2, 0.05f).target(.9f,.9f).ease(TweenEquations.easeInCubic);
		Tween builder3 = Tween.to(group, -1, 0.25f);
		Tween builder4 = Tween.to(group, 2, 0.06f).target(0,0);
		Tween builder5 = Tween.call(new TweenCallback(){
			@Override
			public void onEvent(int type, BaseTween<?> source){
				group.clear();
				group.remove();
			}
		});

		Timeline.createSequence().push(builder1).push(builder2).push(builder3).push(builder4).push(builder5).start(actions2);

	}

	/**
	 * In-place Fisher–Yates shuffle: position i swaps with a random index from i to n-1. For n = 4
	 * that takes draws over ranges 4, 3, 2 and 1.
	 */
	public void shuffleBags(ArrayList<ImageButton> array){

		int n = array.size();
		for(int i=0;i<n;i++){
			int change = i + RandomUtil.nextInt(n - i);
			ImageButton helper = array.get(change);
			array.set(change, array.get(i));
			array.set(i, helper);
		}

	}

	/**
	 * Disables bags first so a second tap cannot register, records the result, marks the bag
	 * centre for the icon, and starts fading out after 0.4 s.
	 */
	public void onCorrectBag(final ImageButton bag){
		disableBags();
		answeredCorrect = true;
		SoundManager2.getInstance().playCorrect(SoundManager.sessionId);
		// getX/getY give the bag's lower-left corner, so adding half its size gives its centre.
		touchPoint = new PointF(bag.getX() + (bag.getWidth()*.5f), bag.getY() + (bag.getHeight()*.5f));
		showFeedbackIcon(true);

		stage.wrapDelayed(host.gameTimer, new Timer.Task(){
			@Override
			public void run(){
				fadeOutBags();
			}
		}, 0.4f);

	}

	/**
	 * Same steps as onCorrectBag, but answeredCorrect stays false, so nextRound does not use up an
	 * attempt.
	 */
	public void onWrongBag(final ImageButton bag){
		disableBags();
		answeredCorrect = false;
		SoundManager2.getInstance().playWrong(SoundManager.sessionId);
		touchPoint = new PointF(bag.getX() + (bag.getWidth()*.5f), bag.getY() + (bag.getHeight()*.5f));
		showFeedbackIcon(false);

		stage.wrapDelayed(host.gameTimer, new Timer.Task(){
			@Override
			public void run(){
				fadeOutBags();
			}
		}, 0.4f);

	}

	/**
	 * Replaces any previous label with questionText rendered to an image and centred at 82% screen
	 * height. Its centred origin makes the 1.2 pop scale in place.
	 */
	public void showQuestionLabel(){

		if(questionLabel != null){
			questionLabel.remove();
		}

		questionLabel = new Image(TextRenderer.getInstance().renderTextScaled(questionText, -2,
			Color.rgb(242,241,160), "gameLabelBoldStyle"));
		questionLabel.setOrigin(1);
		questionLabel.setPosition(screenWidth * .5f, screenHeight * .82f, 1);
		addActor(questionLabel);

		questionLabel.addAction(Actions.fadeIn(0.1f));
		questionLabel.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f),Actions.scaleTo(1, 1, 0.2f)));
	}

	/**
	 * Returns true for any pointer after the first, marking extra fingers as handled so only
	 * pointer 0 reaches BaseScreen.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button){

		if(pointer > 0){
			return true;
		}

		return super.touchDown(x, y, pointer, button);

	}

}
