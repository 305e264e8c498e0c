/*
 * Runs an ordering mini-game on a scene2d stage. startLevel picks a round count from the saved
 * level and a press direction, builds five planet-image bags, and shows them after a short delay
 * in shuffled screen slots. The order of the bags list is the order players must press them: front
 * first in mode 0, back first in mode 1. Each later bag in that list gets the previous bag's
 * opacity value plus a random step. A correct press pops the bag and drops it from the list, and a
 * wrong one shakes it. Emptying the list shows a checkmark and starts the next round, until rounds
 * run out and control returns to the owning game.
 */
package app.sysalor;

import android.content.Context;
import android.graphics.PointF;

import app.talbelor.CityMemoryScreen;
import app.screens.BaseScreen;
import app.ui.PauseScreen;
import app.cube.ExplodeEffect;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache.AssetPaths;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

import java.util.ArrayList;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import ui.liner.WordActor;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Implements InputProcessor; its touchDown override swallows touches until enableInput has run.
 */
public class SysaLorScreen extends BaseScreen implements InputProcessor {

	Image hintLabel;
	/**
	 * Bags in the required press order. onBagPressed removes entries from the front or the back as
	 * correct presses land, so the list is empty once a round is won.
	 */
	ArrayList<WordActor> bags;
	public CityMemoryScreen game;
	/**
	 * The same bags in shuffled order, used only to assign screen slots, so shuffling it never
	 * changes which bag is correct.
	 */
	ArrayList<ImageButton> sortedBags;
	/**
	 * One distinct value per bag index, set by fillValues. It chooses the tint and orbit color,
	 * not the press order.
	 */
	ArrayList<Integer> bagValues;
	/**
	 * Rounds still to play, including the current one; nextRound decrements it before checking.
	 */
	int rounds;
	// 0: press from small to big, 1: press from big to small
	int mode;
	/**
	 * Touches reach the stage only while this is true. showBags clears it and enableInput sets it
	 * 0.5 s later.
	 */
	boolean inputLocked;
	int levelIndex;
	/**
	 * True while a wrong-press animation runs. Further wrong presses during it are not shaken and
	 * only get their touch re-enabled.
	 */
	boolean answering;
	/**
	 * Where showCheckmark centres its group. startLevel sets it high on screen, but finishLevel
	 * moves it to the middle before each checkmark.
	 */
	PointF center;
	public SysaLorScreen(Context context,
			PauseScreen pauseScr) {
		super(context, pauseScr);
	}

	/**
	 * Drives every tween here; it advances only in render.
	 */
	public TweenManager tweenManager = new TweenManager();

	void popBag(final ImageButton bag)
	{
		SoundManager2.getInstance().playSound(SoundManager.sessionId);
		flashBag(bag, 0.15F);
		// Darkens the tint by 0.12 per channel and keeps alpha, so a red of 0.90 becomes 0.78.
		bag.getImage().setColor(bag.getImage().getColor().r - 0.12F, bag.getImage().getColor().g - 0.12F, bag.getImage().getColor().b - 0.12F, bag.getImage().getColor().a);
		Tween t1 = Tween.to(bag, 2, 0.1f).target(1.05f, 1.05f).ease(TweenEquations.easeOutCubic);
		Tween t2 = Tween.to(bag, 2, 0.1f).target(0,0).ease(TweenEquations.easeInCubic);
		// The bag is removed from its parent only after both 0.1 s tweens finish, so it stays
		// drawn while shrinking.
		Timeline.createSequence()
		.push(t1)
		.push(t2)
		.push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int index, BaseTween<?> action) {
				bag.remove();
			}
		}))
		.start(tweenManager);
	}

	void shakeWrongBag(final ImageButton bag)
	{
		// Stops the hint's scene2d actions and centres its origin, so the 1.2 pulse grows around
		// its middle.
		hintLabel.clearActions();
		hintLabel.setOrigin(1);
		Timeline.createSequence()
		.push(Tween.to(hintLabel, 2, 0.15f).target(1.2f, 1.2f))
		.push(Tween.to(hintLabel, 2, 0.1f).target(1.0f, 1.0f))
		.start(tweenManager);
		// Set before any tween starts, so presses during the animation are not shaken again;
		// clearWrongFlag resets it.
		answering = true;
		SoundManager2.getInstance().playErrorSound(SoundManager.sessionId);
		// The tint is saved before the bag is painted red, so the restore tween can return to it.
		float red = bag.getImage().getColor().r;
		float green = bag.getImage().getColor().g;
		float blue = bag.getImage().getColor().b;
		bag.setTransform(true);
		bag.getImage().setColor(Color.valueOf("#d91e1e"));
		// The position is captured now, and the shake targets are also computed from it, so the
		// restore tween puts the bag back where it started.
		PointF origin = new PointF(bag.getX(), bag.getY());
		Tween shakeRight = Tween.to(bag, 1, 0.05f).target(bag.getX() + getScreenWidth() * 0.01f, bag.getY());
		Tween shakeLeft = Tween.to(bag, 1, 0.05f).target(bag.getX() - getScreenWidth() * 0.01f, bag.getY());
		// repeat(4, 0) plays the right-left pair five times in total, and each pair takes 0.1 s.
		Timeline shake = Timeline.createSequence().push(shakeRight).push(shakeLeft).repeat(4, 0.0f);
		// restore the original color and position together
		Timeline restore = Timeline.createParallel().push(Tween.to(bag.getImage(), 7, 0.3f).target(red, green, blue)).push(Tween.to(bag, 1, 0.2f).target(origin.x, origin.y));
		// A 0.03 s half-step left leads into the shake. The wrong flag is cleared only after the
		// restore, so the bag stays untouchable for the whole animation.
		Timeline.createSequence()
		.push(Tween.to(bag, 1, 0.03f).target(bag.getX() - getScreenWidth() * 0.005f, bag.getY()))
		.push(shake)
		.push(restore)
		.push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int index, BaseTween<?> action) {
				clearWrongFlag(bag);
			}
		}))
		.start(tweenManager);

		// A cross marker appears over the bag's centre and is removed by its own timeline,
		// independently of the shake.
		final Image wrongMark = new Image(game.assets.loadTexture("controllerImages/circleWrong.png", 0.8f));
		game.assets.register(wrongMark, "controllerImages/circleWrong.png", 0.8f);
		wrongMark.setPosition(bag.getX() + bag.getWidth() / 2, bag.getY() + bag.getHeight() / 2, 1);
		wrongMark.setOrigin(1);
		wrongMark.setScale(0);
		addActor(wrongMark);
		Tween move1 = Tween.to(wrongMark, 2, 0.12f).target(0.7f, 0.7f).ease(TweenEquations.easeOutCubic);
		Tween move2 = Tween.to(wrongMark, 2, 0.05f).target(0.6f, 0.6f).ease(TweenEquations.easeInCubic);
		// This tween has no target values, so it holds the mark at 0.6 for 0.35 s before it
		// shrinks. The whole marker lasts 0.58 s.
		Tween move3 = Tween.to(wrongMark, -1, 0.35f);
		Tween move4 = Tween.to(wrongMark, 2, 0.06f).target(0, 0);
		Timeline.createSequence()
		.push(move1)
		.push(move2)
		.push(move3)
		.push(move4)
		.push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int index, BaseTween<?> action) {
				wrongMark.remove();
			}
		}))
		.start(tweenManager);
	}

	/**
	 * Ends a wrong-press animation. New wrong presses can shake again, and this bag becomes
	 * pressable again after onBagPressed disabled it.
	 */
	void clearWrongFlag(final ImageButton bag)
	{
		answering = false;
		bag.setName("0");
		bag.setTouchable(Touchable.enabled);
	}

	/**
	 * Called 0.5 s after finishLevel. With rounds at 2, the first win leaves 1 and builds a new
	 * set; the next win reaches 0 and hands control to game.closeOverlayAndReshuffle.
	 */
	void nextRound()
	{
		rounds--;
		if(rounds > 0)
		{
			// Order matters: fillValues sizes bagValues from the new bags, and showBags reads
			// both.
			removeBags();
			createBags();
			fillValues();
			showBags();
			return;
		}
		game.closeOverlayAndReshuffle();
	}

	/**
	 * Removes from the stage whatever bags are still in the list; bags already popped were removed
	 * by their own tween.
	 */
	void removeBags()
	{
		for(int i = 0; i < bags.size(); i++)
		{
			bags.get(i).remove();
		}
	}

	/**
	 * Tints each bag from its value and sometimes adds an orbit ring. It then flies the bags in
	 * from below the screen into shuffled slots.
	 */
	void showBags()
	{
		sortedBags = new ArrayList<ImageButton>();
		inputLocked = false;
		int angle = 0;
		for(int i = 0; i < bags.size(); i++)
		{
			WordActor a = (WordActor)bags.get(i);
			sortedBags.add(a);
			a.getImage().setColor(colorForValue(bagValues.get(i)));
			int val = bagValues.get(i);
			// An orbit is added only when this draw is 0.
			angle = RandomUtil.nextInt(0 + 3);
			if(angle == 0)
			{
				final Actor orbit = new Image(game.assets.loadTexture(AssetPaths.ORBIT_IMAGE, ((WordActor)a).opacity));
				game.assets.register(orbit, AssetPaths.ORBIT_IMAGE, ((WordActor)a).opacity);
				orbit.setPosition(((WordActor)a).getWidth() * 0.5f, ((WordActor)a).getHeight() * 0.5f, 1);
				a.addActor(orbit);
				int w = RandomUtil.nextInt(3);
				if(w == 0)
				{
					orbit.setColor(ColorPalette.fromRgb(255,246,0));
				}
				else if(w == 1)
				{
					orbit.setColor(ColorPalette.fromRgb(255,0,152));
					// Bag value 3 is tinted #f74175, so the pink orbit color is replaced with
					// yellow or purple.
					if(val == 3)
					{
						int k = RandomUtil.nextInt(0 + 2);
						if(k == 0)
						{
							orbit.setColor(ColorPalette.fromRgb(255,246,0));
						}
						else
						{
							orbit.setColor(ColorPalette.fromRgb(209,36,255));
						}
					}
				}
				else
				{
					orbit.setColor(ColorPalette.fromRgb(209,36,255));
					// Bag value 4 is tinted #cf62f8, so the purple orbit color becomes yellow.
					if(val  == 4)
					{
						orbit.setColor(ColorPalette.fromRgb(255,246,0));
					}
				}
			}
		}
		shuffle(sortedBags);
		playWhooshSound();
		// The slot comes from the shuffled index. Indexes 0 to 3 form a 2x2 grid at 25% and 75%
		// width and at 65% and 40% height; index 4 is centred at 15% height.
		for(int i = 0; i < sortedBags.size(); i++)
		{
			PointF pt = new PointF();
			ImageButton bag = sortedBags.get(i);
			bag.setTransform(true);
			// The tilt is the draw plus 5, so a draw of 7 gives 12, flipped negative on a coin
			// toss.
			float angleVal = RandomUtil.nextInt(0 + 10) + 5;
			if(RandomUtil.nextInt(0 + 2) == 0)
			{
				angleVal *= -1;
			}
			if(i == 0)
			{
				//top left
				pt = new PointF(getScreenWidth() * 0.25f, getScreenHeight() * 0.65f);
			}
			else if(i == 1)
			{
				//top right
				pt = new PointF(getScreenWidth() * 0.75f, getScreenHeight() * 0.65f);
			}
			else if(i == 2)
			{
				//bottom left
				pt = new PointF(getScreenWidth() * 0.25f, getScreenHeight() * 0.40f);
			}
			else if(i == 3)
			{
				//bottom right
				pt = new PointF(getScreenWidth() * 0.75f, getScreenHeight() * 0.40f);
			}
			else if(i == 4)
			{
				//center bottom
				pt = new PointF(getScreenWidth() * 0.5f, getScreenHeight() * 0.15f);
			}
			// Pulls every slot down by 10% of the height when exactly four bags are placed.
			if(sortedBags.size() == 4)
			{
				pt = new PointF(pt.x, pt.y - getScreenHeight() * 0.1f);
			}
			// Each bag starts centred 30% of the height below the bottom edge, so the 0.3 s move
			// brings it up into view.
			bag.setPosition(pt.x, -getScreenHeight() * 0.3f, 1);
			addActor(bag);
			// The target is the slot point minus half the bag size, so the bag's centre ends on
			// the slot.
			Tween move = Tween.to(bag, 1, 0.3f).target(pt.x  - bag.getWidth() / 2, pt.y - bag.getHeight() / 2).ease(TweenEquations.easeOutCubic);
			move.start(tweenManager);
			Tween rotate =
					Tween.to(bag, 6, 0.3f).target(angleVal).ease(TweenEquations.easeOutCubic);
			rotate.start(tweenManager);
			// One enable timer is queued per bag, all at 0.5 s. They set the same flag, so input
			// opens after the 0.3 s fly-in ends.
			game.wrapDelayed(host.timer, new Timer.Task() {
				@Override
				public void run() {
					enableInput();
				}
			}, 0.5f);
		}
	}

	/**
	 * Setting inputLocked to true is what lets touchDown pass touches on.
	 */
	void enableInput()
	{
		inputLocked = true;
	}

	/**
	 * Each value from 0 to 4 has a fixed tint; any other value falls back to white.
	 */
	Color colorForValue(int value)
	{
		switch (value) {
			case 0:
				return Color.valueOf("#FFF641");	
			case 1:
				return Color.valueOf("#92f138");
			case 2:
				return Color.valueOf("#ffb046");
			case 3:
				return Color.valueOf("#f74175");
			case 4:
				return Color.valueOf("#cf62f8");	
			default:
				return ColorPalette.getWhite();
		}
	}

	/**
	 * Tweens advance by the frame delta only while the host is not paused, so pops, shakes and
	 * checkmarks freeze during a pause.
	 */
	@Override
	public void render() {
		super.render();
		if (!host.isPaused()) {
			if (tweenManager != null) {
				tweenManager.update(Gdx.graphics.getDeltaTime());
			}
		}
	}
	
	/**
	 * Locale.ENGLISH keeps the digit ASCII under any device locale. A draw of 2 gives planet3.png.
	 */
	String randomPlanetImage()
	{
		int r = RandomUtil.nextInt(0 + 4) + 1;
		return String.format(Locale.ENGLISH, "planet%d.png", r);
	}

	/**
	 * Draws until the value is not yet in bagValues, and the first draw is always discarded. Each
	 * call needs a free value left among what RandomUtil.nextInt(5) can return, or the loop does
	 * not end; fillValues asks for exactly five.
	 */
	int randomUniqueValue()
	{
		int r = RandomUtil.nextInt(5);
		boolean duplicate = true;
		while(duplicate)
		{
			r = RandomUtil.nextInt(5);
			duplicate = false;
			for(int i = 0; i < bagValues.size(); i++)
			{
				if(bagValues.get(i) == r)
				{
					duplicate = true;
				}
			}
		}
		return r;
	}

	/**
	 * Used by startLevel, where a result of 40 or less picks mode 1.
	 */
	int randomPercent()
	{
		return RandomUtil.nextInt(0 + 101);
	}

	/**
	 * Builds a new list with one unique value per bag, in bag order.
	 */
	void fillValues()
	{
		bagValues = new ArrayList<Integer>();
		for(int i = 0; i < bags.size(); i++)
		{
			bagValues.add(randomUniqueValue());
		}
	}

	/**
	 * Builds five bags, each starting from the previous bag's opacity plus a fresh step. A
	 * starting draw of 2 gives 0.47, and steps of 0.18 and 0.20 then give 0.65 and 0.85.
	 */
	void createBags()
	{
		bags = new ArrayList<WordActor>();
		float opacity = (RandomUtil.nextInt(0 + 5) + 45) / 100f;
		float accumulate = 0f;
		for (int i = 0; i < 5; i++) {
			// accumulate is 0 on the first pass, so the first bag keeps the starting opacity.
			opacity += accumulate;
			String imgPath = randomPlanetImage();
			final WordActor bag = new WordActor(new TextureRegionDrawable(game.assets.loadTexture(imgPath, opacity)));
			bag.opacity = opacity;
			game.assets.register(bag, imgPath, opacity);
			bag.setOrigin(1);
			accumulate = (RandomUtil.nextInt(0 + 5) + 17) / 100f;
			// Touch-down, not tap, triggers the check, so a press counts at once.
			bag.addListener(new ActorGestureListener() {
				@Override
				public void touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					super.touchDown(event, x, y, pointer, button);
					onBagPressed(bag);
				}
			});
			bags.add(bag);
		}
	}

	/**
	 * A level up to 3 plays one round, 4 to 7 plays two, and 8 or above plays three. mode and the
	 * hint are fixed here, so every round of the level keeps the same direction.
	 */
	public void startLevel()
	{
		this.levelIndex = PlayerManager.getInstance().getGameLevel(16);

		if(levelIndex <= 3)
		{
			rounds = 1;
		}
		else if(levelIndex < 8)
		{
			rounds = 2;
		}
		else
		{
			rounds = 3;
		}
		mode = 0;
		if(randomPercent() <= 40)
		{
			mode = 1;
		}

		// createHint reads mode, so it must run after mode is chosen.
		createHint();

		center = new PointF(screenWidth * 0.5f, screenHeight  * 0.755f);

		createBags();
		fillValues();
		// The bags and their values exist now but are placed on screen only when this 0.25 s timer
		// fires; showBags also resets inputLocked.
		game.wrapDelayed(host.timer, new Timer.Task() {
			@Override
			public void run() {
				showBags();
			}
		}, 0.25f);
	}

	/**
	 * Places a burst effect on the bag's centre, tinted with the bag's color, and starts it after
	 * delay seconds through the host timer.
	 */
	void flashBag(ImageButton bag, float delay)
	{
		final ExplodeEffect effect = new ExplodeEffect(game.world);
		game.assets.register(effect, "pixel.png");
		effect.setPosition(bag.getX(1), bag.getY(1), 1);
		effect.tint = bag.getImage().getColor();
		effect.shape = 0;
		effect.noRing = false;
		effect.duration = 0.5f;
		addActor(effect);
		game.wrapDelayed(game.host.timer, new Timer.Task() {
			
			@Override
			public void run() {
				effect.playEffect();				
			}
		}, delay);
		
	}

	/**
	 * The bag is made untouchable first so a second touch cannot count twice; only the wrong-press
	 * paths give touch back. With bags [A,B,C,D,E] in mode 1, E must go first, then D.
	 */
	void onBagPressed(final ImageButton bag)
	{
		bag.setTouchable(Touchable.disabled);
		if(mode == 0)
		{
			// Compares by identity with the front of bags. A correct press removes that entry, so
			// the next bag becomes the front.
			if(bag == bags.get(0))
			{
				popBag(bag);
				bag.setName("kTagBagPressed");
				bags.remove(0);
				if(bags.size() == 0)
				{
					// finishLevel waits 0.3 s, past the 0.2 s pop of the last bag.
					game.wrapDelayed(host.timer, new Timer.Task() {
						@Override
						public void run() {
							finishLevel();
						}
					}, 0.3f);
				}
				return;
			}
			if(!answering)
			{
				shakeWrongBag(bag);
			}
			else {
				bag.setTouchable(Touchable.enabled);
			}
		}
		if(mode == 1)
		{
			if(bag == bags.get(bags.size() - 1))
			{
				popBag(bag);
				bag.setName("kTagBagPressed");
				bags.remove(bags.size() - 1);
				if(bags.size() == 0)
				{
					game.wrapDelayed(host.timer, new Timer.Task() {
						@Override
						public void run() {
							finishLevel();	
						}
					}, 0.3f);
				}
				return;
			}
			else
			{
				if(!answering) {
					shakeWrongBag(bag);
				}
				else
				{
					bag.setTouchable(Touchable.enabled);
				}
			}
		}	
	}
	/**
	 * The checkmark animation takes 0.48 s in total, so nextRound at 0.5 s starts just after it
	 * ends.
	 */
	void finishLevel()
	{
		SoundManager2.getInstance().playEffect(SoundManager.sessionId);
		center = new PointF(getScreenWidth() * 0.5f, getScreenHeight() * 0.5f);
		showCheckmark(true);
		game.wrapDelayed(host.timer, new Timer.Task() {
			@Override
			public void run() {
				nextRound();
			}
		}, 0.5f);
	}

	/**
	 * Builds a square group a fifth of the screen width wide. A correct answer gives a green
	 * circle with a check at 65%; otherwise it is red with a cross at 55%.
	 */
	void showCheckmark(boolean correct)
	{
		final Group checkGroup = new Group();
		checkGroup.setName("checkGroup");
		checkGroup.setSize(screenWidth / 5.0f, screenWidth / 5.0f);

		Sprite circle = new Sprite(getTexture("controllerImages/circleFilledSmall.png"));
		circle.setSize(checkGroup.getWidth(),checkGroup.getHeight());
		circle.setColor(Color.valueOf("#76D407"));
		if(!correct)
		{
			circle.setColor(Color.valueOf("#D33A20"));
		}
		Actor circleActor = new Image(new TextureRegionDrawable(circle));
		circleActor.setSize(circle.getWidth(), circle.getHeight());

		Sprite check = new Sprite(getTexture("controllerImages/checkmarkRounded.png"));
		check.setSize(checkGroup.getWidth() * 0.65f,checkGroup.getHeight() * 0.65f);
		if(!correct) {
			check = new Sprite(getTexture("controllerImages/crossRounded.png"));
			check.setSize(checkGroup.getWidth() * 0.55f,checkGroup.getHeight() * 0.55f);
		}

		checkGroup.setPosition(center.x , center.y, 1);
		// An origin at the middle makes the pop-in scale around the centre.
		checkGroup.setOrigin(checkGroup.getWidth() / 2, checkGroup.getHeight() / 2);

		Actor checkActor = new Image(new TextureRegionDrawable(check));
		checkActor.setSize(check.getWidth(), check.getHeight());

		circleActor.setPosition(0,0);
		checkActor.setPosition(checkGroup.getWidth()/ 2,checkGroup.getHeight()/ 2, 1);
		checkGroup.addActor(circleActor);
		checkGroup.addActor(checkActor);
		addActor(checkGroup);
		checkGroup.setScale(0,0);
		Tween move1 = Tween.to(checkGroup, 2, 0.12f).target(1, 1).ease(TweenEquations.easeOutCubic);
		Tween move2 = Tween.to(checkGroup, 2, 0.05f).target(0.9f, 0.9f).ease(TweenEquations.easeInCubic);
		// This tween has no target values, so it holds the group for 0.25 s before it shrinks.
		Tween move3 = Tween.to(checkGroup, -1, 0.25f);
		Tween move4 = Tween.to(checkGroup, 2, 0.06f).target(0, 0);

		Timeline.createSequence()
				.push(move1)
				.push(move2)
				.push(move3)
				.push(move4)
				.push(Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int index, BaseTween<?> action) {
						// Children are cleared before the group leaves the stage.
						checkGroup.clear();
						checkGroup.remove();
					}
				}))
				.start(tweenManager);
	}

	/**
	 * Shuffles in place: position i swaps with a random index from i upward, so each item lands in
	 * exactly one slot. With size 5, i at 3 and a draw of 1, items 3 and 4 swap.
	 */
	public void shuffle (ArrayList<ImageButton> items)
	{
		int size = items.size();
		for (int i = 0; i < size; i++)
		{
			int swap = i + RandomUtil.nextInt(0 + size - i);
			ImageButton temp = items.get(swap);
			items.set(swap, items.get(i));
			items.set(i, temp);
		}
	}

	/**
	 * Picks the instruction text for the current mode, renders it as a texture and centres it at
	 * 85% of the height.
	 */
	void createHint()
	{
		if(mode == 1)
		{
			hintLabel = new Image(game.getTexture(context.getString(R.string.press_bags_from_big_to_small)));
		}
		else
		{
			hintLabel = new Image(game.getTexture(context.getString(R.string.press_bags_from_small_to_big)));
		}
		hintLabel.setPosition(screenWidth * 0.5f, screenHeight * 0.85f, 1);
		ensureIntegerSize(hintLabel);
		addActor(hintLabel);
	}

	/**
	 * Kills pending tweens and swallows any exception so disposal continues.
	 */
	@Override
	public void dispose() {
		try {
			tweenManager.killAll();
		} catch (Exception e) {
			
		}
	}

	/**
	 * Returning true while inputLocked is false consumes the touch before the base class sees it.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if(!inputLocked)
			return true;
		return super.touchDown(x, y, pointer, button);
	}


}
