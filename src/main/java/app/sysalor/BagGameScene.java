package app.sysalor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.talbelor.CityMemoryScreen;
import app.screens.BaseScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.o_2;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import e4.k_2;

import j3.i_2;

import j4.f_2;

import java.util.ArrayList;
import java.util.Locale;

import k4.b0_2;

import l4.d_2;
import l4.g_2;
import l4.h_2;

import m4.j_2;

public class BagGameScene extends BaseScreen implements o_2 {

	public CityMemoryScreen stage;

	public i_2 actions2 = new i_2();

	g_2 questionLabel;

	String questionText;
	h_2 centerBin;

	boolean answerReady;
	boolean answeredCorrect;
	PointF touchPoint;

	public static int MODE_SUM = 0;
	public static int MODE_DIFF = 1;

	public static int OPTION_FIRST = 0;
	public static int OPTION_NOT = 1;

	ArrayList<Integer> bagValues;
	ArrayList<Integer> bagNumbers;

	ArrayList<h_2> bags;
	ArrayList<Float> bagXs;
	ArrayList<Float> bagYs;

	h_2 currentBag;

	int attemptsLeft;

	public BagGameScene(Context context, PauseScreen pauseScreen){
		super(context, pauseScreen);
	}

	/**
	 * The tween index is one ahead of the position index: a bag at position i tweens to position
	 * i+1, and position 3 wraps to 0. All four bags therefore rotate together without overlapping.
	 */
	public void runSlotTween(h_2 bag, int slotIndex){
		if(slotIndex == 0){
			createSlot1Tween(bag).y(actions2);
		}
		else if(slotIndex == 1){
			createSlot2Tween(bag).y(actions2);
		}
		else if(slotIndex == 2){
			createSlot3Tween(bag).y(actions2);
		}
		else if(slotIndex == 3){
			createSlot0Tween(bag).y(actions2);
		}
	}

	public void removeBags(){

		h_2 tempBag;
		for(int i=0;i<bags.size();i++){
			tempBag = bags.get(i);
			tempBag.f0();
		}

	}

	public void createBags(){


		bags = new ArrayList<>();

		for(int i=0;i<bagNumbers.size();i++){

			final h_2 bag;
			String pathString;
			int tempInt = bagValues.get(i);

			pathString = randomPlanetImage();

			k_2 sprite = stage.sceneLoader.loadSprite(pathString, 0.65f);
			bag = new h_2(new j_2(sprite));
			stage.sceneLoader.attachActor(bag, pathString, 0.65f);
			bag.F0(j4.r_2.enabled);
			bag.o1(true);
			bag.d2().p0(getBagColor(tempInt));
			bag.u0(1);
			bag.y0(RandomUtil.nextInt(10));
			if(RandomUtil.nextInt(2) == 0){
				bag.y0(bag.G() * -1f);
			}
			bag.y().d = 0.f;

			if(i == 0){
				//bag is questioned
				bag.s0("kTagCorrectBag");
			}

			currentBag = bag;


			int colorType = tempInt;
			int ringChance = RandomUtil.nextInt(3);

			k_2 sprite2 = stage.sceneLoader.loadSprite(AssetCache.AssetPaths.baggagePlanetOrbit, 0.65f);
			f_2 ring = new g_2(sprite2);
			stage.sceneLoader.attachActor(ring, AssetCache.AssetPaths.baggagePlanetOrbit, 0.65f);

			ring.x0(bag.O() * 0.5f, bag.A() * 0.5f, 1);
			ring.G0(false);
			ring.s0("kTagBagRing");
			bag.S0(ring);

			// The orbit ring is attached to every bag but is shown and tinted only on a 1 in 3
			// draw. Types outside 0..4 leave it untinted.
			if(ringChance == 0){
				ring.y().d = 0;
				ring.G0(true);
				if(colorType == 3){
					// Red
					ring.p0(ColorPalette.fromRgb(179, 36, 36));
				}
				else if(colorType == 0){
					//Blue
					ring.p0(ColorPalette.fromRgb(25, 93, 169));
				}
				else if(colorType == 2){
					//Orange
					ring.p0(ColorPalette.fromRgb(174, 111, 21));
				}
				else if(colorType == 4){
					//Purple
					ring.p0(ColorPalette.fromRgb(137, 35, 170));
				}
				else if(colorType == 1){
					//Green
					ring.p0(ColorPalette.fromRgb(37, 166, 31));
				}
			}

			int tempValue = bagNumbers.get(i);

			l4.j_2 tempLabel = new l4.j_2(String.valueOf(tempValue), getSkin().h("numberLabelStyle", l4.j_2.a_2.class));
			final d_2<l4.j_2> valueLabel = new d_2<>(tempLabel);
			valueLabel.u0(1);
			valueLabel.x0(bag.O() * 0.5f, bag.A() * 0.5f, 1);
			valueLabel.o1(true);
			valueLabel.r1();
			valueLabel.y0(bag.G() * -1f);
			valueLabel.s0("kTagBagValue");
			valueLabel.y().d = 0.f;
			bag.S0(valueLabel);

			bag.m(new m4.a_2(){

				@Override
				public void h(j4.k_2 event, float x, float y, int pointer, int button){
					super.h(event, x, y, pointer, button);
					// The answer is read from the bag's tag at tap time, not from its list index.
					if("kTagCorrectBag".equals(bag.B())){
						onCorrectBag(bag);
					}
					else{
						onWrongBag(bag);
					}

				}
			});

			bags.add(bag);

		}

		// The correct bag keeps its tag through the shuffle, so only its position changes.
		shuffleBags(bags);

		for(int i=0;i<bags.size();i++){

			h_2 bag;
			PointF tempPoint;

			bag = bags.get(i);

			tempPoint = getBagPosition(i);

			bag.x0(tempPoint.x, tempPoint.y, 1);
			addActor(bag);

			runSlotTween(bag, i);

			bag.k(b0_2.j(0.4f));
			// This lookup finds the label only while it keeps the "kTagBagValue" tag set in
			// createBags.
			f_2 actor = this.findChildByName(bag, "kTagBagValue");
			actor.k(b0_2.j(0.4f));


		}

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

	public void fadeOutBags(){

		questionLabel.k(b0_2.k(0.4f));

		for(int i=0;i<bags.size();i++){
			h_2 bag;
			bag = bags.get(i);

			bag.k(b0_2.k(0.4f));
			f_2 actor = this.findChildByName(bag, "kTagBagValue");

			actor.k(b0_2.k(0.4f));


		}

		// The delay matches the 0.4 s fade above, so the next round's bags appear only after the
		// old ones have faded.
		stage.wrapDelayed(host.gameTimer, new Timer.Task(){
			@Override
			public void run(){
				nextRound();
			}
		}, 0.4f);


	}

	/**
	 * Tweens use only indices 1 to 4. Any other index, including 0, falls through to the last
	 * branch.
	 */
	PointF getSlotPosition(int slotIndex){

		PointF point;
		float originX,originY,slotWidth,slotHeight;

		originX = screenWidth * .5f;
		originY = centerBin.R();
		slotWidth = centerBin.O();
		slotHeight = centerBin.A();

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

	d4.b_2 getBagColor(int value){

		d4.b_2 tempString;

		if(value == 0){
			//Blue
			tempString = d4.b_2.q("#2dabed");
		}
		else if(value == 1){
			//Green
			tempString = d4.b_2.q("#66d11e");
		}
		else if(value == 2){
			//Orange 
			tempString = d4.b_2.q("#ff8c00");
		}
		else if(value == 3){
			//Red
			tempString = d4.b_2.q("#ed2d2d");
		}
		else if(value == 4){
			//Purple
			tempString = d4.b_2.q("#bf4eed");
		}
		else{
			tempString = ColorPalette.getWhite();
		}

		return tempString;

	}

	PointF getBagPosition(int index){

		float x = bagXs.get(index);
		float y = bagYs.get(index);
		return new PointF(x, y);

	}

	@Override
	public void update(){
		super.update();

		if(!host.isPaused()){

			// Tweens advance only while the host is not paused, so rotating bags freeze with the
			// pause screen.
			if(actions2 != null){
				actions2.f(Gdx.graphics.getDeltaTime());
			}

		}

	}

	String randomPlanetImage(){

		String pathString;

		int num = RandomUtil.nextInt(4) + 1;
		pathString = String.format(Locale.ENGLISH, "planet%d.png", num);

		return pathString;

	}

	/**
	 * True gives types 1..4 and false gives 0..3. Each round uses four of the five colours that
	 * getBagColor and getColorName know.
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

	int randomPercent(){

		return RandomUtil.nextInt(100 + 1);

	}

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

	public void generateQuestion(){

		boolean unique;
		float number;
		number = randomPercent();
		// This is only the default. OPTION_NOT later forces unique to true.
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

		// Bag 0 is always the answer because createBags tags index 0. In OPTION_FIRST the target
		// is type1 and bag 0 is the only big-number bag of that colour. In OPTION_NOT the target
		// is type2 and bag 0 is the only big-number bag without it. Example: SUM, FIRST,
		// number1=7, type1=2 asks for "bigger than 5 and orange"; bag 2 is also orange but holds
		// 1..4.
		if(questionType == MODE_SUM){

			int number1,number2,number3,number4;

			number1 = RandomUtil.nextInt(5)+6;
			number2 = RandomUtil.nextInt(5)+6;

			int temp;
			// If nextInt(n) gives 0..n-1, randomPercent gives 0..100, so about 41 draws in 101
			// give both big-number bags the same number. Otherwise number2 is redrawn until it
			// differs.
			float value = randomPercent();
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

			// These loops always end: randomValue yields four distinct types, type1 and type2
			// differ, so two types remain for type3 and at least one for type4.
			while(unique && (type3 == type1 || type3 == type2)){
				type3 = randomValue(isPlanetA);
			}

			// Forcing the third bag to the target colour gives a distractor that matches the
			// colour but fails the number test. It is applied after the uniqueness loop, so it
			// overrides that loop's choice.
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
		else if(questionType == MODE_DIFF){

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

		questionText = questionText + " " + context.getString(R.string.and) + " ";
		if(optionType == OPTION_NOT){
			questionText = questionText + context.getString(R.string.not) + " ";
		}
		questionText = questionText + getColorName(target);
		questionText = String.format(Locale.ENGLISH, "%s %s", context.getString(R.string.press_on), questionText);

	}

	public void computePositions(){

		bagXs = new ArrayList<>();
		bagYs = new ArrayList<>();

		float originX,originY,buttonWidth,buttonHeight;
		originX = (screenWidth * .50f) - (centerBin.O()* .5f);
		originY = centerBin.R();
		buttonWidth = centerBin.O();
		buttonHeight = centerBin.A();

		// Positions go right-lower, right-upper, left-upper, left-lower around the bin. The slot
		// tweens expect this order.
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

		int tempIndex = PlayerManager.getInstance().getValue(16);

		// The first two branches give the same count; only values above 5 give three attempts.
		if(tempIndex <= 3){
			attemptsLeft = 2;
		}
		else if(tempIndex <= 5){
			attemptsLeft = 2;
		}
		else{
			attemptsLeft = 3;
		}

		centerBin = new h_2(new h_2.a_2());
		k_2 sprite = stage.sceneLoader.loadSprite(AssetCache.AssetPaths.baggageBagPath, 1.1f);
		centerBin.U1().p = new j_2(sprite);
		stage.sceneLoader.attachActor(centerBin, AssetCache.AssetPaths.baggageBagPath, 1.1f);

		centerBin.y().d = 0.27450980392f;
		addActor(centerBin);
		centerBin.x0(screenWidth * .5f, screenHeight * .42f, 1);

		generateQuestion();
		// Questions are redrawn until no colour appears three times. With OPTION_FIRST and unique
		// false, type4 can equal type1 next to the forced type3.
		while(hasThreeOfAKind()){
			generateQuestion();
		}
		computePositions();
		showQuestionLabel();
		createBags();

		onReady();
	}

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

	public j3.c_2 createSlot0Tween(final h_2 bag){

		PointF point1,point2,point3;

		point1 = getSlotPosition(1);
		point2 = getSlotPosition(2);
		point3 = getBagPosition(0);

		// The target is offset by half of bag.O() and bag.A(), which matches the offset
		// createSlot1Tween and createSlot3Tween use, so a bag lands on the same point whichever
		// route it takes.
		j3.d_2 action1 = j3.d_2.S(bag, 1, 3.1f).O(point3.x - bag.O()*.5f, point3.y - bag.A()*.5f);
		j3.d_2 action2 = action1.T(point1.x, point1.y + bag.A() * .35f);
		j3.d_2 action3 = action2.T(point2.x - bag.O()*.9f, point2.y + bag.A() * .35f);
		action3.J(j3.k_2.b).G(j3.h_2.a);

		j3.c_2 sequence = j3.c_2.G().I(action3).H(createSlot1Tween(bag));

		return sequence;

	}

	public j3.c_2 createSlot1Tween(final h_2 bag){

		PointF position = getBagPosition(1);

		final j3.d_2 builder = j3.d_2.S(bag, 1, 2.2f).O(position.x - bag.O() * .5f, position.y - bag.A() * .5f).G(j3.h_2.a);

		j3.c_2 sequence = j3.c_2.G().I(builder).H(createSlot2Tween(bag));

		return sequence;

	}

	public j3.c_2 createSlot2Tween(final h_2 bag){

		PointF point1,point2,point3;

		point1 = getSlotPosition(3);
		point2 = getSlotPosition(4);
		point3 = getBagPosition(2);

		j3.d_2 action1 = j3.d_2.S(bag, 1, 3.1f).O(point3.x - bag.O() * .5f, point3.y - bag.A() * .5f);
		j3.d_2 action2 = action1.T(point1.x - bag.O(), point1.y - bag.A() * 1.3f);
		j3.d_2 action3 = action2.T(point2.x - bag.O() * .3f, point2.y - bag.A() * 1.3f);
		action3.J(j3.k_2.b).G(j3.h_2.a);

		j3.c_2 sequence = j3.c_2.G().I(action3).I(j3.d_2.F(new j3.f_2(){
			@Override
			public void a(int type, j3.a_2<?> source){
				createSlot3Tween(bag);
			}
		})).H(createSlot3Tween(bag));

		return sequence;

	}

	public j3.c_2 createSlot3Tween(final h_2 bag){

		PointF position = getBagPosition(3);

		final j3.d_2 builder = j3.d_2.S(bag, 1, 2.2f).O(position.x - bag.O()*.5f, position.y - bag.A()*.5f).G(j3.h_2.a);

		j3.c_2 sequence = j3.c_2.G().I(builder).I(j3.d_2.F(new j3.f_2(){
			@Override
			public void a(int type, j3.a_2<?> source){
				// The next loop is built only when this one ends. Calling createSlot0Tween
				// directly here would recurse forever, because slot 0 builds slot 1, which builds
				// 2, which builds 3.
				j3.c_2 sequence2 = createSlot0Tween(bag);
				sequence2.y(actions2);
			}
		}));

		return sequence;

	}

	public void disableBags(){

		h_2 bag;
		for(int i=0;i<bags.size();i++){

			bag = bags.get(i);
			bag.F0(j4.r_2.disabled);
			actions2.c(bag);
			bag.o();

		}

	}

	@Override
	public void dispose(){
		try{
			actions2.b();
		}
		catch(Exception e){
		}

	}

	public void onReady(){

	}

	public void nextRound(){

		// Only correct answers use up an attempt. A wrong tap just starts a new question.
		if(answeredCorrect){
			attemptsLeft--;
		}

		if(attemptsLeft > 0){

			// Old bags go before createBags replaces the list. After that the old list can no
			// longer be reached.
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

	public void showFeedbackIcon(boolean answer){

		final j4.j_2 group = new j4.j_2();
		group.s0("checkGroup");
		group.D0(screenWidth / 5f, screenWidth / 5f);

		k_2 sprite = new k_2(getTexture("controllerImages/circleFilledSmall.png"));
		sprite.L(group.O(), group.A());
		sprite.E(d4.b_2.q("#76D407"));
		if(!answer){
			sprite.E(d4.b_2.q("#D33A20"));
		}

		f_2 circleActor = new g_2(new j_2(sprite));

		sprite = new k_2(getTexture("controllerImages/checkmarkRounded.png"));
		sprite.L(group.O() * .65f, group.A() * .65f);
		if(!answer){
			sprite = new k_2(getTexture("controllerImages/crossRounded.png"));
			sprite.L(group.O() * .55f, group.A() * .55f);
		}

		group.w0(touchPoint.x - group.O() * .5f, touchPoint.y - group.A() * .5f);
		group.t0(group.O() * .5f, group.A() * .5f);

		f_2 image = new g_2(new j_2(sprite));

		circleActor.w0(0,0);
		image.w0(group.O() * .5f - image.O() * .5f, group.A() * .5f - image.A() * .5f);

		group.S0(circleActor);
		group.S0(image);
		this.addActor(group);
		group.A0(0,0);

		// The stages run 0.12, 0.05, 0.25 and 0.06 s, so the icon is removed after 0.48 s. That is
		// within the 0.4 s plus 0.4 s before the next round.
		j3.d_2 builder1 = j3.d_2.S(group, 2, 0.12f).O(1,1).G(j3.h_2.f);
		j3.d_2 builder2 = j3.d_2.S(group, 2, 0.05f).O(.9f,.9f).G(j3.h_2.e);
		j3.d_2 builder3 = j3.d_2.S(group, -1, 0.25f);
		j3.d_2 builder4 = j3.d_2.S(group, 2, 0.06f).O(0,0);
		j3.d_2 builder5 = j3.d_2.F(new j3.f_2(){
			@Override
			public void a(int type, j3.a_2<?> source){
				group.n();
				group.f0();
			}
		});

		j3.c_2.G().I(builder1).I(builder2).I(builder3).I(builder4).I(builder5).y(actions2);

	}

	public void shuffleBags(ArrayList<h_2> array){

		int n = array.size();
		for(int i=0;i<n;i++){
			// Picks from i..n-1, so every order is equally likely. An empty list does nothing.
			int change = i + RandomUtil.nextInt(n - i);
			h_2 helper = array.get(change);
			array.set(change, array.get(i));
			array.set(i, helper);
		}

	}

	public void onCorrectBag(final h_2 bag){
		// Runs before any feedback so every bag leaves the enabled state and a second tap cannot
		// score again.
		disableBags();
		answeredCorrect = true;
		SoundManager2.getInstance().playCorrect(SoundManager.sessionId);
		touchPoint = new PointF(bag.P() + (bag.O()*.5f), bag.R() + (bag.A()*.5f));
		showFeedbackIcon(true);

		// Fading starts 0.4 s after the tap, and nextRound runs 0.4 s after that, when the 0.4 s
		// fade has finished.
		stage.wrapDelayed(host.gameTimer, new Timer.Task(){
			@Override
			public void run(){
				fadeOutBags();
			}
		}, 0.4f);

	}

	public void onWrongBag(final h_2 bag){
		disableBags();
		answeredCorrect = false;
		SoundManager2.getInstance().playWrong(SoundManager.sessionId);
		touchPoint = new PointF(bag.P() + (bag.O()*.5f), bag.R() + (bag.A()*.5f));
		showFeedbackIcon(false);

		stage.wrapDelayed(host.gameTimer, new Timer.Task(){
			@Override
			public void run(){
				fadeOutBags();
			}
		}, 0.4f);

	}

	public void showQuestionLabel(){

		if(questionLabel != null){
			questionLabel.f0();
		}

		questionLabel = new g_2(TextRenderer.getInstance().renderTextScaled(questionText, -2,
			Color.rgb(242,241,160), "gameLabelBoldStyle"));
		questionLabel.u0(1);
		questionLabel.x0(screenWidth * .5f, screenHeight * .82f, 1);
		addActor(questionLabel);

		questionLabel.k(b0_2.j(0.1f));
		questionLabel.k(b0_2.N(b0_2.K(1.2f, 1.2f, 0.15f),b0_2.K(1, 1, 0.2f)));
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button){

		// Only the first pointer is passed on, so a second finger cannot tap a bag.
		if(pointer > 0){
			return true;
		}

		return super.touchDown(x, y, pointer, button);

	}

}
