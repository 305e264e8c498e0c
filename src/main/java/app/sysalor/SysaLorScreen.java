package app.sysalor;

import android.content.Context;
import android.graphics.PointF;

import app.talbelor.CityMemoryScreen;
import app.screens.BaseScreen;
import app.ui.PauseScreen;
import app.cube.ExplodeEffect;
import app.utils.RandomUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.o_2;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache.AssetPaths;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;

import j3.a_2;
import j3.c_2;
import j3.d_2;
import j3.f_2;
import j3.i_2;

import j4.k_2;

import java.util.ArrayList;
import java.util.Locale;

import l4.g_2;
import l4.h_2;

import m4.j_2;

import ui.liner.WordActor;

public class SysaLorScreen extends BaseScreen implements o_2 {

	g_2 hintLabel;
	ArrayList<WordActor> bags;
	public CityMemoryScreen game;
	ArrayList<h_2> sortedBags;
	ArrayList<Integer> bagValues;
	int rounds;
	// 0: press from small to big, 1: press from big to small
	int mode;
	boolean inputLocked;
	int levelIndex;
	boolean answering;
	PointF center;
	public SysaLorScreen(Context context,
			PauseScreen pauseScr) {
		super(context, pauseScr);
	}

	public i_2 tweenManager = new i_2();

	void popBag(final h_2 bag)
	{
		SoundManager2.getInstance().playSound(SoundManager.sessionId);
		flashBag(bag, 0.15F);
		bag.d2().o0(bag.d2().y().a - 0.12F, bag.d2().y().b - 0.12F, bag.d2().y().c - 0.12F, bag.d2().y().d);
		d_2 t1 = d_2.S(bag, 2, 0.1f).O(1.05f, 1.05f).G(j3.h_2.f);
		d_2 t2 = d_2.S(bag, 2, 0.1f).O(0,0).G(j3.h_2.e);
		c_2.G()
		.I(t1)
		.I(t2)
		.I(d_2.F(new f_2() {
			@Override
			public void a(int index, a_2<?> action) {
				bag.f0();
			}
		}))
		.y(tweenManager);
	}

	void shakeWrongBag(final h_2 bag)
	{
		hintLabel.o();
		hintLabel.u0(1);
		c_2.G()
		.I(d_2.S(hintLabel, 2, 0.15f).O(1.2f, 1.2f))
		.I(d_2.S(hintLabel, 2, 0.1f).O(1.0f, 1.0f))
		.y(tweenManager);
		// Cleared in clearWrongFlag once the shake and restore sequence has finished.
		answering = true;
		SoundManager2.getInstance().playErrorSound(SoundManager.sessionId);
		// The colour is saved before the bag is tinted red, so the restore step returns to the
		// bag's own tint.
		float red = bag.d2().y().a;
		float green = bag.d2().y().b;
		float blue = bag.d2().y().c;
		bag.o1(true);
		bag.d2().p0(d4.b_2.q("#d91e1e"));
		// The position is captured before any shake offset is applied, so the bag settles back
		// exactly where it was.
		PointF origin = new PointF(bag.P(), bag.R());
		d_2 shakeRight = d_2.S(bag, 1, 0.05f).O(bag.P() + getScreenWidth() * 0.01f, bag.R());
		d_2 shakeLeft = d_2.S(bag, 1, 0.05f).O(bag.P() - getScreenWidth() * 0.01f, bag.R());
		c_2 shake = c_2.G().I(shakeRight).I(shakeLeft).t(4, 0.0f);
		// restore the original color and position together
		c_2 restore = c_2.F().I(d_2.S(bag.d2(), 7, 0.3f).P(red, green, blue)).I(d_2.S(bag, 1, 0.2f).O(origin.x, origin.y));
		c_2.G()
		.I(d_2.S(bag, 1, 0.03f).O(bag.P() - getScreenWidth() * 0.005f, bag.R()))
		.H(shake)
		.H(restore)
		.I(d_2.F(new f_2() {
			@Override
			public void a(int index, a_2<?> action) {
				clearWrongFlag(bag);
			}
		}))
		.y(tweenManager);

		final g_2 wrongMark = new g_2(game.assets.loadTexture("controllerImages/circleWrong.png", 0.8f));
		game.assets.register(wrongMark, "controllerImages/circleWrong.png", 0.8f);
		wrongMark.x0(bag.P() + bag.O() / 2, bag.R() + bag.A() / 2, 1);
		wrongMark.u0(1);
		wrongMark.z0(0);
		addActor(wrongMark);
		d_2 move1 = d_2.S(wrongMark, 2, 0.12f).O(0.7f, 0.7f).G(j3.h_2.f);
		d_2 move2 = d_2.S(wrongMark, 2, 0.05f).O(0.6f, 0.6f).G(j3.h_2.e);
		d_2 move3 = d_2.S(wrongMark, -1, 0.35f);
		d_2 move4 = d_2.S(wrongMark, 2, 0.06f).O(0, 0);
		c_2.G()
		.I(move1)
		.I(move2)
		.I(move3)
		.I(move4)
		.I(d_2.F(new f_2() {
			@Override
			public void a(int index, a_2<?> action) {
				wrongMark.f0();
			}
		}))
		.y(tweenManager);
	}

	void clearWrongFlag(final h_2 bag)
	{
		answering = false;
		bag.s0("0");
		bag.F0(j4.r_2.enabled);
	}

	void nextRound()
	{
		// The counter is decremented before the check, so rounds == 1 plays one round and then
		// closes the overlay.
		rounds--;
		if(rounds > 0)
		{
			removeBags();
			createBags();
			fillValues();
			showBags();
			return;
		}
		game.closeOverlayAndReshuffle();
	}

	void removeBags()
	{
		for(int i = 0; i < bags.size(); i++)
		{
			bags.get(i).f0();
		}
	}

	void showBags()
	{
		sortedBags = new ArrayList<h_2>();
		int angle = 0;
		for(int i = 0; i < bags.size(); i++)
		{
			WordActor a = (WordActor)bags.get(i);
			sortedBags.add(a);
			a.d2().p0(colorForValue(bagValues.get(i)));
			int val = bagValues.get(i);
			angle = RandomUtil.nextInt(0 + 3);
			if(angle == 0)
			{
				final j4.f_2 orbit = new g_2(game.assets.loadTexture(AssetPaths.ORBIT_IMAGE, ((WordActor)a).opacity));
				game.assets.register(orbit, AssetPaths.ORBIT_IMAGE, ((WordActor)a).opacity);
				orbit.x0(((WordActor)a).O() * 0.5f, ((WordActor)a).A() * 0.5f, 1);
				a.S0(orbit);
				int w = RandomUtil.nextInt(3);
				if(w == 0)
				{
					orbit.p0(ColorPalette.fromRgb(255,246,0));
				}
				else if(w == 1)
				{
					orbit.p0(ColorPalette.fromRgb(255,0,152));
					// A value-3 bag is redrawn with either the (255,246,0) or the (209,36,255)
					// orbit, so it never keeps the (255,0,152) one.
					if(val == 3)
					{
						int k = RandomUtil.nextInt(0 + 2);
						if(k == 0)
						{
							orbit.p0(ColorPalette.fromRgb(255,246,0));
						}
						else
						{
							orbit.p0(ColorPalette.fromRgb(209,36,255));
						}
					}
				}
				else
				{
					orbit.p0(ColorPalette.fromRgb(209,36,255));
					// A value-4 bag gets the (255,246,0) orbit instead of (209,36,255).
					if(val  == 4)
					{
						orbit.p0(ColorPalette.fromRgb(255,246,0));
					}
				}
			}
		}
		// Only the display order is shuffled. The bags list keeps creation order, and that order
		// is the order the player must press in.
		shuffle(sortedBags);
		playWhooshSound();
		for(int i = 0; i < sortedBags.size(); i++)
		{
			PointF pt = new PointF();
			h_2 bag = sortedBags.get(i);
			bag.o1(true);
			// Tilt is 5 to 14 degrees in either direction.
			float angleVal = RandomUtil.nextInt(0 + 10) + 5;
			if(RandomUtil.nextInt(0 + 2) == 0)
			{
				angleVal *= -1;
			}
			// Slots exist only for indexes 0 to 4. A sixth bag would keep the default point (0,
			// 0).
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
			// With four bags the bottom-centre slot is unused, so the layout is lowered by 10% of
			// the screen height.
			if(sortedBags.size() == 4)
			{
				pt = new PointF(pt.x, pt.y - getScreenHeight() * 0.1f);
			}
			// Each bag starts 30% of the screen height below the bottom edge before it moves to
			// its slot.
			bag.x0(pt.x, -getScreenHeight() * 0.3f, 1);
			addActor(bag);
			d_2 move = d_2.S(bag, 1, 0.3f).O(pt.x  - bag.O() / 2, pt.y - bag.A() / 2).G(j3.h_2.f);
			move.y(tweenManager);
			d_2 rotate =
					d_2.S(bag, 6, 0.3f).N(angleVal).G(j3.h_2.f);
			rotate.y(tweenManager);
			// Touches are swallowed in touchDown until this task sets inputLocked, which happens
			// 0.5 s after the bags are shown.
			game.wrapDelayed(host.timer, new Timer.Task() {
				@Override
				public void run() {
					enableInput();
				}
			}, 0.5f);
		}
	}

	void enableInput()
	{
		inputLocked = true;
	}

	d4.b_2 colorForValue(int value)
	{
		switch (value) {
			case 0:
				return d4.b_2.q("#FFF641");	
			case 1:
				return d4.b_2.q("#92f138");
			case 2:
				return d4.b_2.q("#ffb046");
			case 3:
				return d4.b_2.q("#f74175");
			case 4:
				return d4.b_2.q("#cf62f8");	
			default:
				return ColorPalette.getWhite();
		}
	}

	@Override
	public void render() {
		super.render();
		// Tweens advance only while the host is not paused, so all animations freeze during a
		// pause.
		if (!host.isPaused()) {
			if (tweenManager != null) {
				tweenManager.f(Gdx.graphics.getDeltaTime());
			}
		}
	}
	
	String randomPlanetImage()
	{
		// Returns planet1.png to planet4.png. Locale.ENGLISH keeps the digit ASCII.
		int r = RandomUtil.nextInt(0 + 4) + 1;
		return String.format(Locale.ENGLISH, "planet%d.png", r);
	}

	/**
	 * Draws from 0 to 4 until it finds a value not yet in bagValues. This never ends if bagValues
	 * already holds all five values, so a round can have at most five bags.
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

	int randomPercent()
	{
		return RandomUtil.nextInt(0 + 101);
	}

	void fillValues()
	{
		bagValues = new ArrayList<Integer>();
		for(int i = 0; i < bags.size(); i++)
		{
			bagValues.add(randomUniqueValue());
		}
	}

	void createBags()
	{
		bags = new ArrayList<WordActor>();
		// Starting opacity is 0.45 to 0.49 and each later bag adds 0.17 to 0.21, so the value only
		// rises with list index: for example 0.47, 0.64, 0.83, 1.01, 1.21. It can pass 1.0 by the
		// fourth bag.
		float opacity = (RandomUtil.nextInt(0 + 5) + 45) / 100f;
		float accumulate = 0f;
		for (int i = 0; i < 5; i++) {
			opacity += accumulate;
			String imgPath = randomPlanetImage();
			final WordActor bag = new WordActor(new j_2(game.assets.loadTexture(imgPath, opacity)));
			bag.opacity = opacity;
			game.assets.register(bag, imgPath, opacity);
			bag.u0(1);
			accumulate = (RandomUtil.nextInt(0 + 5) + 17) / 100f;
			bag.m(new m4.a_2() {
				@Override
				public void h(k_2 event, float x, float y,
						int pointer, int button) {
					super.h(event, x, y, pointer, button);
					onBagPressed(bag);
				}
			});
			bags.add(bag);
		}
	}

	public void startLevel()
	{
		this.levelIndex = PlayerManager.getInstance().getLevelIndex(16);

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
		// randomPercent gives 0 to 100, so 41 of 101 outcomes (about 40.6%) pick mode 1.
		if(randomPercent() <= 40)
		{
			mode = 1;
		}

		// Must run after mode is set, because the hint text is chosen from mode.
		createHint();

		center = new PointF(screenWidth * 0.5f, screenHeight  * 0.755f);

		createBags();
		fillValues();
		game.wrapDelayed(host.timer, new Timer.Task() {
			@Override
			public void run() {
				showBags();
			}
		}, 0.25f);
	}

	void flashBag(h_2 bag, float delay)
	{
		final ExplodeEffect effect = new ExplodeEffect(game.assets);
		game.assets.register(effect, "pixel.png");
		effect.x0(bag.Q(1), bag.S(1), 1);
		effect.tint = bag.d2().y();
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

	void onBagPressed(final h_2 bag)
	{
		// The bag is disabled first, so repeated taps cannot run this handler again while it is
		// popping or shaking.
		bag.F0(j4.r_2.disabled);
		if(mode == 0)
		{
			// Mode 0 expects the lowest list index first. Mode 1 expects the highest index first.
			if(bag == bags.get(0))
			{
				popBag(bag);
				bag.s0("kTagBagPressed");
				bags.remove(0);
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
			// While a shake is still playing (answering is true), a wrong press only re-enables
			// the bag, so at most one shake runs at a time.
			if(!answering)
			{
				shakeWrongBag(bag);
			}
			else {
				bag.F0(j4.r_2.enabled);
			}
		}
		if(mode == 1)
		{
			if(bag == bags.get(bags.size() - 1))
			{
				popBag(bag);
				bag.s0("kTagBagPressed");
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
					bag.F0(j4.r_2.enabled);
				}
			}
		}	
	}
	void finishLevel()
	{
		SoundManager2.getInstance().playEffect(SoundManager.sessionId);
		// showCheckmark places its group at center, so center is moved to mid-screen before the
		// call.
		center = new PointF(getScreenWidth() * 0.5f, getScreenHeight() * 0.5f);
		showCheckmark(true);
		game.wrapDelayed(host.timer, new Timer.Task() {
			@Override
			public void run() {
				nextRound();
			}
		}, 0.5f);
	}

	void showCheckmark(boolean correct)
	{
		final j4.j_2 checkGroup = new j4.j_2();
		checkGroup.s0("checkGroup");
		checkGroup.D0(screenWidth / 5.0f, screenWidth / 5.0f);

		e4.k_2 circle = new e4.k_2(getTexture("controllerImages/circleFilledSmall.png"));
		circle.L(checkGroup.O(),checkGroup.A());
		circle.E(d4.b_2.q("#76D407"));
		if(!correct)
		{
			circle.E(d4.b_2.q("#D33A20"));
		}
		j4.f_2 circleActor = new g_2(new j_2(circle));

		e4.k_2 check = new e4.k_2(getTexture("controllerImages/checkmarkRounded.png"));
		check.L(checkGroup.O() * 0.65f,checkGroup.A() * 0.65f);
		if(!correct) {
			check = new e4.k_2(getTexture("controllerImages/crossRounded.png"));
			check.L(checkGroup.O() * 0.55f,checkGroup.A() * 0.55f);
		}

		checkGroup.x0(center.x , center.y, 1);
		checkGroup.t0(checkGroup.O() / 2, checkGroup.A() / 2);

		j4.f_2 checkActor = new g_2(new j_2(check));

		circleActor.w0(0,0);
		checkActor.x0(checkGroup.O()/ 2,checkGroup.A()/ 2, 1);
		checkGroup.S0(circleActor);
		checkGroup.S0(checkActor);
		addActor(checkGroup);
		checkGroup.A0(0,0);
		d_2 move1 = d_2.S(checkGroup, 2, 0.12f).O(1, 1).G(j3.h_2.f);
		d_2 move2 = d_2.S(checkGroup, 2, 0.05f).O(0.9f, 0.9f).G(j3.h_2.e);
		d_2 move3 = d_2.S(checkGroup, -1, 0.25f);
		d_2 move4 = d_2.S(checkGroup, 2, 0.06f).O(0, 0);

		c_2.G()
				.I(move1)
				.I(move2)
				.I(move3)
				.I(move4)
				.I(d_2.F(new f_2() {
					@Override
					public void a(int index, a_2<?> action) {
						checkGroup.n();
						checkGroup.f0();
					}
				}))
				.y(tweenManager);
	}

	public void shuffle (ArrayList<h_2> items)
	{
		int size = items.size();
		for (int i = 0; i < size; i++)
		{
			// Fisher–Yates: the swap index lies in [i, size - 1]. An empty list is left unchanged.
			int swap = i + RandomUtil.nextInt(0 + size - i);
			h_2 temp = items.get(swap);
			items.set(swap, items.get(i));
			items.set(i, temp);
		}
	}

	void createHint()
	{
		if(mode == 1)
		{
			hintLabel = new g_2(game.getTexture(context.getString(R.string.press_bags_from_big_to_small)));
		}
		else
		{
			hintLabel = new g_2(game.getTexture(context.getString(R.string.press_bags_from_small_to_big)));
		}
		hintLabel.x0(screenWidth * 0.5f, screenHeight * 0.85f, 1);
		ensureIntegerSize(hintLabel);
		addActor(hintLabel);
	}

	@Override
	public void dispose() {
		// Any exception from tween cleanup is ignored, so dispose always returns normally.
		try {
			tweenManager.b();
		} catch (Exception e) {
			
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if(!inputLocked)
			return true;
		return super.touchDown(x, y, pointer, button);
	}


}
