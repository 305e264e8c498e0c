/*
 * Runs a picture puzzle in which a side view of a stack of coloured disks drops onto the screen
 * and the player taps the one of two to four top-view pictures that matches it. Each round runs
 * buildRound: initLevel sets counts from the level, generateSequence builds the side-view stack
 * and its visible target, and decoys are assembled from buildPermutation sizes and buildAltOrder
 * colours until they pass a distinctness check. createDiskSprites then animates the side view, and
 * timers open the choices and input in turn. An answer updates chain, level, score and mistake
 * state, then fadeOutRound, clearStacks and buildRound start the next round. The level, the disk
 * lists and the inputEnabled gate are shared across all these steps.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.font.DeviceFlags;
import app.host.GameHost;
import app.quiz.LevelProgress;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.Assets.AssetPaths;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Relies on fields and helpers of PuzzleScreen such as host, game.timer, tweenManager,
 * chainLength, touchPoint and the answer counters.
 */
public class DiskStackScreen extends PuzzleScreen {
	/** The game type this screen was built for, as the level and timing rules key it. */
	int categoryId = gameType;
	/** Sound owner key the screen's effects are loaded under. */
	long assetManager = soundCategory;

	public DiskStackScreen(Context gameContext, PauseScreen pauseScreen, int categoryId) {
		super(gameContext, pauseScreen, categoryId);
	}

	/**
	 * Backing panels faded to partial alpha by startGame; the top edge of footerPanel is the floor
	 * the side-view disks stack on, and mainPanel frames the top-view choices.
	 */
	Image headerPanel, mainPanel, footerPanel;
	/**
	 * Number of top-view choices, 2 to 4, set by initLevel from the level.
	 */
	int stackCount;
	/**
	 * currentStack is the side view, bottom disk first once generateSequence reverses it, extras
	 * included; targetStack holds only the disks the top view shows, in the same order, and the
	 * correct choice copies it. In both, getTotal is the disk size from 1 to 7 and getScore the
	 * colour index.
	 */
	ArrayList<LevelProgress> currentStack, targetStack;
	/**
	 * Sizes and colours of targetStack, index by index, read by the decoy builders.
	 */
	ArrayList<Integer> targetValues, sourceValues;
	/**
	 * Side-view disk images, one per currentStack entry, removed by clearStacks.
	 */
	ArrayList<Image> diskSprites;
	/**
	 * arrowImage is used here only for its height, which is the vertical step between side-view
	 * disks.
	 */
	Image titleImage, topViewLabel, sideViewLabel, arrowImage;
	/**
	 * Top-view choice buttons, named by their 0-based index so the click listener can find them
	 * again; stackView1 always sits right of centre and stackView2 left.
	 */
	ImageButton stackView1, stackView2, stackView3, stackView4;
	/**
	 * Outline images sized to each choice's largest disk, placed behind the buttons at alpha 0.
	 */
	Image stackLabel1, stackLabel2, stackLabel3, stackLabel4;
	/**
	 * Disk lists for choices 1 to 4; only the first stackCount are filled, and an empty list
	 * counts as not built yet in isDistinctFromStacks.
	 */
	ArrayList<LevelProgress> stack1Disks, stack2Disks, stack3Disks, stack4Disks;
	/**
	 * Number of side-view disks left out of the top view this round.
	 */
	int extraDisks;
	/**
	 * Gate for taps and Yes/No; cleared on each answer and set again 0.35 s after the choices are
	 * built.
	 */
	boolean inputEnabled;
	/**
	 * 1-based index of the correct choice; choice i is right when answerIndex equals i + 1.
	 */
	int answerIndex;
	/**
	 * Decides whether Yes or No counts as the right answer.
	 */
	boolean topViewFirst;
	/**
	 * Difficulty from 1 to 10; drives choice count, disk count, extras and decoy styles, and is
	 * saved for the category on every change.
	 */
	int level;
	/**
	 * Wrong answers since the last right one; three in a row drop a level.
	 */
	int mistakeCount;
	/**
	 * Reset to 1 in updateLayout and raised by one per completed streak; shown in the x-number
	 * bubble.
	 */
	int scoreMultiplier;

	/**
	 * Lowers the level by one and saves it, but never below 1.
	 */
	private void decreaseLevel() {
		if (level <= 1)
			return;
		level--;
		PlayerManager p = PlayerManager.getInstance();
		p.saveLevel(level, categoryId);
	}

	private void enableInput() {
		inputEnabled = true;
	}

	private void playCardSound2() {
		SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/card.wav", 0.4f);
	}

	private void playHitSound() {
		SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pinwall_hit.mp3", 0.2f);
	}

	// currentStack contains values inserted; targetStack stays unchanged
	private void insertDisks(int count, int atPosition) {
		// Runs before the lists are reversed, so currentStack is still smallest first. prevValue
		// is the disk just before the insertion point, which after reversal sits directly on top
		// of the inserted ones. Example: [2,4,6] with atPosition 2 reads prevValue 4; one extra
		// gives [2,4,4,6], reversed to [6,4,4,2] bottom first, the extra under the kept 4.
		int prevValue = currentStack.get(atPosition - 1).getTotal();
		// At levels up to 6 a single extra copies prevValue exactly, so it has the same size as
		// the disk resting on it.
		if (level <= 6 && count == 1) {
			LevelProgress st = new LevelProgress();
			st.setTotal(prevValue);
			st.setScore(pickUniqueColor());
			// The done flag marks an extra; targetStack was copied before any insertion, so extras
			// never reach the top-view choices.
			st.setDone(true);
			currentStack.add(atPosition, st);
		} else {
			// Up to stage 10 every extra equals prevValue; later each gets a random size from 1 to
			// prevValue, so no extra is ever larger than the visible disk above the block.
			boolean strictEqual = getStageNumber() <= 10;
			boolean strictDecrease = getStageNumber() <= 10 && !strictEqual;
			int lastTotal = RandomUtil.nextInt(prevValue) + 1;
			for (int i = 0; i < count; i++) {
				LevelProgress st = new LevelProgress();
				st.setTotal(RandomUtil.nextInt(prevValue) + 1);
				if (strictDecrease)
					st.setTotal(lastTotal);
				if (strictEqual)
					st.setTotal(prevValue);
				st.setScore(pickUniqueColor());
				st.setDone(true);
				// Several extras go in one after another starting at atPosition.
				currentStack.add(atPosition + i, st);
			}
		}
	}

	/**
	 * Centring the origin makes the scale shrink about the middle; the button returns to the scale
	 * it had at tap time rather than to 1, taking 0.2 s in all.
	 */
	private void pulseStack(ImageButton stack) {
		stack.setOrigin(stack.getWidth() / 2f, stack.getHeight() / 2f);
		float scaleTo = stack.getScaleX();
		stack.addAction(Actions.sequence(Actions.scaleTo(0.92f, 0.92f, 0.1f), Actions.scaleTo(scaleTo, scaleTo, 0.1f)));
	}

	/**
	 * Called by the bottom disk's timeline right after its first drop; does nothing here.
	 */
	void onDiskSettled() {
	}

	/**
	 * Last step of a round: removes the side-view sprites and the choice buttons, nulls the button
	 * fields, then starts the next round. Runs from fadeOutRound's timer once the fade has
	 * finished.
	 */
	private void clearStacks() {
		for (int i = 0; i < diskSprites.size(); i++) {
			Image a = diskSprites.get(i);
			a.clearActions();
			a.remove();
		}
		for (int i = 0; i < diskSprites.size(); i++) {
			diskSprites.get(i);
		}
		if (stackView1 != null) {
			stackView1.clearActions();
			stackView1.clear();
			stackView1.remove();
			stackView1 = null;
		}
		if (stackView2 != null) {
			stackView2.clearActions();
			stackView2.clear();
			stackView2.remove();
			stackView2 = null;
		}
		if (stackView3 != null) {
			stackView3.clearActions();
			stackView3.clear();
			stackView3.remove();
			stackView3 = null;
		}
		if (stackView4 != null) {
			stackView4.clearActions();
			stackView4.clear();
			stackView4.remove();
			stackView4 = null;
		}
		// buildRound creates new lists, so the old diskSprites list is simply replaced.
		buildRound();
	}

	/**
	 * Fills currentStack and targetStack for diskCount disks, extraDisks of them hidden extras.
	 * Levels 1 to 4 get no extras; 5 and 6 get one below stage 80 and two from there; 7 gets two
	 * below stage 60 and one after.
	 */
	private void generateSequence(int diskCount) {
		int mode = 0;
		extraDisks = 0;
		if (level == 5 || level == 6) {
			mode = 1;
			if (getStageNumber() < 80)
				extraDisks = 1;
			else
				extraDisks = 2;
		} else if (level == 7) {
			mode = 1;
			if (getStageNumber() < 60)
				extraDisks = 2;
			else
				extraDisks = 1;
		} else if (level == 8 || level >= 9) {
			if (getStageNumber() < 40) {
				mode = 2;
			} else {
				mode = 1;
			}
			if (mode == 1)
				extraDisks = 2 + RandomUtil.nextInt(3);
			else if (mode == 2)
				extraDisks = 2 + RandomUtil.nextInt(3);

			if (level == 9) {
				if (getStageNumber() <= 70)
					extraDisks = 2;
				else if (getStageNumber() <= 70)
					extraDisks = 3;
				else
					extraDisks = 4;
			}
			if (level == 10) {
				if (getStageNumber() <= 90)
					extraDisks = 2;
				else if (getStageNumber() <= 70)
					extraDisks = 3;
				else
					extraDisks = 4;
			}
		}
		// Example: level 8 has diskCount 6, so 2 to 4 extras leave 4 to 2 visible disks.
		int targetDisks = diskCount - extraDisks;
		outer:
		while (true) {
			currentStack = new ArrayList<LevelProgress>();
			getStageNumber();
			int baseVal;

			// The base is 2 to 4 for three or fewer visible disks and 1 to 3 otherwise, giving a
			// four-disk stack more room to rise before reaching 7.
			if (targetDisks <= 3) {
				baseVal = 2 + RandomUtil.nextInt(3);
			} else {
				baseVal = 1 + RandomUtil.nextInt(3);
			}
			int lastVal = baseVal;

			// Builds sizes smallest first: each pass calls nextDiskValue, the first result is
			// replaced by baseVal, and every later disk is strictly larger. Reaching 7 before the
			// last disk restarts the attempt, so only the final, largest disk can be 7 and
			// nextDiskValue never receives 7. Example: base 3 with draws of 5 then 7 gives
			// [3,5,7].
			for (int i = targetDisks - 1; i >= 0; i--) {
				if (lastVal == 7) {
					continue outer;
				} else {
					lastVal = nextDiskValue(lastVal);
				}

				if (i == targetDisks - 1)
					lastVal = baseVal;
				LevelProgress stack = new LevelProgress();
				stack.setTotal(lastVal);
				// pickUniqueColor reads currentStack, so every disk of the round, extras included,
				// gets its own colour; rounds hold at most six disks and there are six colours, so
				// one is always free.
				stack.setScore(pickUniqueColor());
				stack.setDone(false);
				currentStack.add(stack);
			}

			// targetStack is copied before extras go in, so it holds only the visible disks; the
			// copies keep the colour and size and leave the done flag as constructed.
			for (int i = 0; i < currentStack.size(); i++) {
				LevelProgress original = currentStack.get(i);
				LevelProgress copy = new LevelProgress();
				copy.setScore(original.getScore());
				copy.setTotal(original.getTotal());
				targetStack.add(copy);
			}
			// Insertion positions index the still-ascending currentStack and stay within its
			// current size. Example: mode 2 with two extras on four disks inserts at 1 or 2,
			// leaving five entries, then at 4 or 5.
			if (extraDisks != 0) {
				if (level <= 6) {
					if (extraDisks == 1) {
						int insertAt = 2 + RandomUtil.nextInt(2);
						insertDisks(extraDisks, insertAt);
					} else if (extraDisks == 2) {
						int insertAt = 1 + RandomUtil.nextInt(2);
						insertDisks(extraDisks, insertAt);
					}
				} else if (level == 7) {
					if (extraDisks == 1) {
						int insertAt = 2 + RandomUtil.nextInt(2);
						insertDisks(extraDisks, insertAt);
					} else if (extraDisks == 2) {
						int insertAt = 1 + RandomUtil.nextInt(2);
						insertDisks(extraDisks, insertAt);
					}
				} else if (level >= 8) {
					if (mode == 1) {
						if (extraDisks == 2) {
							int insertAt = 2 + RandomUtil.nextInt(2);
							insertDisks(extraDisks, insertAt);
						} else if (extraDisks == 3) {
							int insertAt = 1 + RandomUtil.nextInt(2);
							insertDisks(extraDisks, insertAt);
						} else if (extraDisks == 4) {
							int insertAt = 1 + RandomUtil.nextInt(2);
							insertDisks(extraDisks, insertAt);
						}
					} else if (mode == 2) {
						if (extraDisks == 2) {
							insertDisks(1, 1 + RandomUtil.nextInt(2));
							insertDisks(1, 4 + RandomUtil.nextInt(2));
						} else if (extraDisks == 3) {
							int r = RandomUtil.nextInt(2);
							if (r == 0) {
								insertDisks(2, 1);
								insertDisks(1, 4 + RandomUtil.nextInt(2));
							} else {
								insertDisks(1, 1);
								insertDisks(2, 3 + RandomUtil.nextInt(2));
							}
						} else if (extraDisks == 4) {
							RandomUtil.nextInt(3);
							insertDisks(3, 1);
							insertDisks(1, 5);
						}
					}
				}
			}
			// Reversal puts the largest disk first: the bottom of the side view and the button
			// image of each top view.
			Collections.reverse(currentStack);
			Collections.reverse(targetStack);
			return;
		}
	}

	/**
	 * initLevel must fill currentStack and the choice lists before createDiskSprites draws them.
	 */
	private void buildRound() {
		initLevel();
		createDiskSprites();
	}

	/**
	 * Places one sprite per currentStack disk, bottom first, starting at the top edge of
	 * footerPanel and stepping up by the height of arrowImage; each starts half a screen higher
	 * and is tweened down to its slot.
	 */
	private void createDiskSprites() {
		PointF tmp = new PointF(getWidth() * 0.5f, footerPanel.getY() + footerPanel.getHeight());
		for (int i = 0; i < currentStack.size(); i++) {
			LevelProgress stack = currentStack.get(i);
			Image layer = null;
			{
				String layerName = String.format(Locale.ENGLISH, "disk%d.png", stack.getTotal());
				layer = new Image(host.loadSprite(layerName));
				host.showLabel(layer, layerName);
				layer.setColor(getDiskColor(stack.getScore()));
				layer.setOrigin(layer.getWidth() * 0.5f, 0);
				// The bottom-centre origin and the x offset of half the width keep every disk
				// centred on one vertical line.
				layer.setPosition(tmp.x - layer.getWidth() / 2f, tmp.y + screenHeight * 0.5f);
				addActor(layer);
			}
			diskSprites.add(layer);
			tmp = new PointF(tmp.x, tmp.y + arrowImage.getHeight());
		}
		wrapDelayed(game.timer, new Timer.Task() {
			@Override
			public void run() {
				playCardSound2();
			}
		}, 0.2f);

		// Each disk drops for 0.2 s, bounces and drops again, 0.6 s in all, and all timelines
		// start together. The bounce peak grows with the index: with a step height of 40 the
		// bottom disk rises 20 plus half its own height above its slot, the third one 36 plus half
		// its height.
		for (int i = 0; i < diskSprites.size(); i++) {
			Image layer = diskSprites.get(i);
			PointF fixed = new PointF(layer.getX(), layer.getY() - screenHeight * 0.5f);
			// drop in from above
			Tween before = Tween.to(layer, 1, 0.2f).target(layer.getX(), fixed.y).ease(TweenEquations.easeInCubic);
			PointF extra = new PointF(layer.getX(), fixed.y + (i * 0.4f + 1f) * arrowImage.getHeight() * 0.5f);
			Tween bounce = Tween.to(layer, 1, 0.2f).target(layer.getX(), extra.y + layer.getHeight() / 2f).ease(TweenEquations.easeOutCubic);
			Tween sequence = Tween.to(layer, 1, 0.2f).target(layer.getX(), fixed.y).ease(TweenEquations.easeInCubic);
			Timeline RUN = Timeline.createSequence().push(before).push(bounce).push(sequence);
			// Only the bottom disk's timeline carries callbacks: onDiskSettled after its first
			// drop and the hit sound when it comes to rest.
			if (i == 0) {
				RUN = Timeline.createSequence().push(before)
						.push(Tween.call(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								onDiskSettled();
							}
						})).push(bounce).push(sequence).push(Tween.call(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								playHitSound();
							}
						}));
			}
			RUN.start(tweenManager);
		}
		// The choices are built 0.4 s after the drop begins, while the disks are still bouncing.
		wrapDelayed(game.timer, new Timer.Task() {
			@Override
			public void run() {
				createStackViews();
			}
		}, 0.4f);
	}

	/**
	 * Builds one top-view button per choice from its disk list: the first, largest disk becomes
	 * the button image and each smaller one a child image centred on it. Every list up to
	 * stackCount must be non-empty, and initLevel fills each with targetStack's length.
	 */
	private void createStackViews() {
		for (int i = 0; i < stackCount; i++) {
			ArrayList<LevelProgress> stack = null;
			if (i == 0) {
				stack = stack1Disks;
			}
			if (i == 1) {
				stack = stack2Disks;
			}
			if (i == 2) {
				stack = stack3Disks;
			}
			if (i == 3) {
				stack = stack4Disks;
			}
			ImageButton btnn = null;
			int largestId = 0;
			for (int j = 0; j < stack.size(); j++) {
				LevelProgress disk = stack.get(j);
				String str = String.format(Locale.ENGLISH, "visual_disks/disktop%ds.png", disk.getTotal());
				if (disk.getTotal() > largestId)
					largestId = disk.getTotal();
				if (j == 0) {
					btnn = new ImageButton(new ImageButton.ImageButtonStyle());
					// Transform is enabled so the scaling in pulseStack applies to the button and
					// its child disks.
					btnn.setTransform(true);
					Sprite sprite = host.loadSprite(str);
					sprite.setColor(getDiskColor(disk.getScore()));
					btnn.getStyle().imageUp = new TextureRegionDrawable(sprite);
					host.showLabel(btnn, str);
					btnn.getColor().a = 0;
					addActor(btnn);
					// Disks with the done flag set keep alpha 0; all others fade in over 0.3 s.
					if (disk.isDone() == false)
						btnn.addAction(Actions.fadeIn(0.3f));
				} else {
					// smaller disks sit centred on the bottom disk
					Image acv = new Image(host.loadSprite(str));
					host.showLabel(acv, str);
					acv.setColor(getDiskColor(disk.getScore()));
					acv.getColor().a = 0;
					acv.setPosition(btnn.getWidth() * 0.5f, btnn.getHeight() * 0.5f, Align.center);
					btnn.addActor(acv);
					if (disk.isDone() == false)
						acv.addAction(Actions.fadeIn(0.3f));
				}
			}

			btnn.setTouchable(Touchable.enabled);
			// The name is the 0-based index, the same key the listener looks the button up by.
			btnn.setName(String.valueOf(i));

			final int stackId = i;
			btnn.addListener(new ClickListener() {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					ImageButton stackBtn = (ImageButton) findActorByName(String.valueOf(stackId));
					touchPoint = new PointF(stackBtn.getX() + stackBtn.getWidth() / 2f, stackBtn.getY() + stackBtn.getHeight() / 2f);
					pulseStack(stackBtn);
					if (answerIndex == stackId + 1) {
						onCorrectAnswer();
					} else {
						onWrongAnswer();
					}
					stackBtn.setTouchable(Touchable.disabled);
				}
			});

			// Outline for the largest disk size in this choice, inserted at root index 2 so it
			// draws behind actors added later with addActor; it stays at alpha 0.
			String sp = String.format(Locale.ENGLISH, "visual_disks/disktop%dbtn.png", largestId);
			Image da = new Image(host.loadSprite(sp));
			host.showLabel(da, sp);
			da.getColor().a = 0;
			getRoot().addActorAt(2, da);
			if (i == 0)
				stackView1 = btnn;
			if (i == 1)
				stackView2 = btnn;
			if (i == 2)
				stackView3 = btnn;
			if (i == 3)
				stackView4 = btnn;

			if (i == 0)
				stackLabel1 = da;
			if (i == 1)
				stackLabel2 = da;
			if (i == 2)
				stackLabel3 = da;
			if (i == 3)
				stackLabel4 = da;
		}
		// Two choices sit side by side at the middle of mainPanel; three form two below (32 % of
		// its height) and one centred above (67 %); four form a two-by-two grid at 32 % and 70 %.
		if (stackCount == 2) {
			stackView1.setPosition(getWidth() * 0.5f + mainPanel.getWidth() * 0.25f, mainPanel.getY() + mainPanel.getHeight() * 0.5f, Align.center);
			stackView2.setPosition(getWidth() * 0.5f - mainPanel.getWidth() * 0.25f, mainPanel.getY() + mainPanel.getHeight() * 0.5f, Align.center);

			stackLabel1.setPosition(stackView1.getX() + stackView1.getWidth() / 2f, stackView1.getY() + stackView1.getHeight() / 2f, Align.center);
			stackLabel2.setPosition(stackView2.getX() + stackView2.getWidth() / 2f, stackView2.getY() + stackView2.getHeight() / 2f, Align.center);
		} else if (stackCount == 3) {
			stackView1.setPosition(getWidth() * 0.5f + mainPanel.getWidth() * 0.25f, mainPanel.getY() + mainPanel.getHeight() * 0.32f, Align.center);
			stackView2.setPosition(getWidth() * 0.5f - mainPanel.getWidth() * 0.25f, mainPanel.getY() + mainPanel.getHeight() * 0.32f, Align.center);
			stackView3.setPosition(getWidth() * 0.5f, mainPanel.getY() + mainPanel.getHeight() * 0.67f, Align.center);

			stackLabel1.setPosition(stackView1.getX() + stackView1.getWidth() / 2f, stackView1.getY() + stackView1.getHeight() / 2f, Align.center);
			stackLabel2.setPosition(stackView2.getX() + stackView2.getWidth() / 2f, stackView2.getY() + stackView2.getHeight() / 2f, Align.center);
			stackLabel3.setPosition(stackView3.getX() + stackView3.getWidth() / 2f, stackView3.getY() + stackView3.getHeight() / 2f, Align.center);
		} else if (stackCount == 4) {
			stackView1.setPosition(getWidth() * 0.5f + mainPanel.getWidth() * 0.25f, mainPanel.getY() + mainPanel.getHeight() * 0.32f, Align.center);
			stackView2.setPosition(getWidth() * 0.5f - mainPanel.getWidth() * 0.25f, mainPanel.getY() + mainPanel.getHeight() * 0.32f, Align.center);
			stackView3.setPosition(getWidth() * 0.5f + mainPanel.getWidth() * 0.25f, mainPanel.getY() + mainPanel.getHeight() * 0.70f, Align.center);
			stackView4.setPosition(getWidth() * 0.5f - mainPanel.getWidth() * 0.25f, mainPanel.getY() + mainPanel.getHeight() * 0.70f, Align.center);

			stackLabel1.setPosition(stackView1.getX() + stackView1.getWidth() / 2f, stackView1.getY() + stackView1.getHeight() / 2f, Align.center);
			stackLabel2.setPosition(stackView2.getX() + stackView2.getWidth() / 2f, stackView2.getY() + stackView2.getHeight() / 2f, Align.center);
			stackLabel3.setPosition(stackView3.getX() + stackView3.getWidth() / 2f, stackView3.getY() + stackView3.getHeight() / 2f, Align.center);
			stackLabel4.setPosition(stackView4.getX() + stackView4.getWidth() / 2f, stackView4.getY() + stackView4.getHeight() / 2f, Align.center);

		}
		// Input opens 0.35 s after the choices are built, once their 0.3 s fade-in has finished.
		wrapDelayed(game.timer, new Timer.Task() {
			@Override
			public void run() {
				enableInput();
			}
		}, 0.35f);

	}

	/**
	 * Prepares a round's data: counts from the level, fresh lists, the side view and target
	 * through generateSequence, then the choices.
	 */
	private void initLevel() {

		// Levels 1 and 2 give two choices, 3 to 5 give three, 6 and up give four.
		if (level == 1) {
			stackCount = 2;
		} else if (level == 2) {
			stackCount = 2;
		} else if (level == 3) {
			stackCount = 3;
		} else if (level == 4) {
			stackCount = 3;
		} else if (level == 5) {
			stackCount = 3;
		} else if (level == 6) {
			stackCount = 4;
		} else if (level == 7) {
			stackCount = 4;
		} else if (level == 8) {
			stackCount = 4;
		} else if (level >= 9) {
			stackCount = 4;
		}
		diskSprites = new ArrayList<Image>();
		currentStack = new ArrayList<LevelProgress>();
		targetStack = new ArrayList<LevelProgress>();
		stack1Disks = new ArrayList<LevelProgress>();
		stack2Disks = new ArrayList<LevelProgress>();
		stack3Disks = new ArrayList<LevelProgress>();
		stack4Disks = new ArrayList<LevelProgress>();
		targetValues = new ArrayList<Integer>();
		sourceValues = new ArrayList<Integer>();
		int _diskCount = 0;
		// Disk count including extras: level 1 gives 2, levels 2 and 3 give 3, 4 to 6 give 4, 7
		// gives 5, 8 and up give 6.
		if (level == 1) {
			_diskCount = 2;
		} else if (level == 2) {
			_diskCount = 3;
		} else if (level == 3) {
			_diskCount = 3;
		} else if (level == 4) {
			_diskCount = 4;
		} else if (level == 5) {
			_diskCount = 4;
		} else if (level == 6) {
			_diskCount = 4;
		} else if (level == 7) {
			_diskCount = 5;
		} else if (level == 8) {
			_diskCount = 6;
		} else if (level >= 9) {
			_diskCount = 6;
		} else {
			_diskCount = 5;
		}
		generateSequence(_diskCount);

		// Caches target sizes and colours; the decoy builders read only these and targetStack.
		for (int i = 0; i < targetStack.size(); i++) {
			LevelProgress disk = targetStack.get(i);
			targetValues.add(disk.getTotal());
			sourceValues.add(disk.getScore());
		}
		boolean uniquelyDifferent = false;

		// The correct choice gets an exact copy of targetStack; every other choice is a generated
		// decoy.
		answerIndex = 1 + RandomUtil.nextInt(stackCount);
		int failCount = 0;
		for (int i = 0; i < stackCount; i++) {
			ArrayList<LevelProgress> disks = null;
			if (i == 0) {
				disks = stack1Disks;
			}
			if (i == 1) {
				disks = stack2Disks;
			}
			if (i == 2) {
				disks = stack3Disks;
			}
			if (i == 3) {
				disks = stack4Disks;
			}

			if (i == answerIndex - 1) {
				for (int j = 0; j < targetStack.size(); j++) {
					LevelProgress disk = targetStack.get(j);
					LevelProgress st = new LevelProgress();
					st.setScore(disk.getScore());
					st.setTotal(disk.getTotal());
					st.setDone(disk.isDone());
					disks.add(st);
				}
				continue;
			}
			int max = 0;
			// Generates a decoy until it differs from the lists already built; the field is
			// assigned first because isDistinctFromStacks reads the lists through the fields.
			// After 30 attempts the last decoy is kept and counted as a failure.
			while (true) {
				uniquelyDifferent = false;
				if (i == 0) {
					stack1Disks = createStackLayout();
					uniquelyDifferent = isDistinctFromStacks(stack1Disks, i);
				} else {
					uniquelyDifferent = true;
				}
				if (i == 1) {
					stack2Disks = createStackLayout();
					uniquelyDifferent = isDistinctFromStacks(stack2Disks, i);
				}
				if (i == 2) {
					stack3Disks = createStackLayout();
					uniquelyDifferent = isDistinctFromStacks(stack3Disks, i);
				}
				if (i == 3) {
					stack4Disks = createStackLayout();
					uniquelyDifferent = isDistinctFromStacks(stack4Disks, i);
				}
				max++;
				if (max < 30) {
				} else {
					if (!uniquelyDifferent) {
						failCount++;
						uniquelyDifferent = true;
					}
				}
				if (uniquelyDifferent)
					break;
			}
		}
		// Any failure discards the whole round and runs initLevel again, so a round is used only
		// when every decoy passed its check.
		if (!(failCount == 0)) {
			initLevel();
		}
	}

	/**
	 * Called 0.5 s after an answer: drops the outline images at once, fades disks and buttons,
	 * children included, over 0.25 s, then runs clearStacks once the fade is over.
	 */
	private void fadeOutRound() {
		if (stackLabel1 != null) {
			stackLabel1.clearActions();
			stackLabel1.remove();
			stackLabel1 = null;
		}
		if (stackLabel2 != null) {
			stackLabel2.clearActions();
			stackLabel2.remove();
			stackLabel2 = null;
		}
		if (stackLabel3 != null) {
			stackLabel3.clearActions();
			stackLabel3.remove();
			stackLabel3 = null;
		}
		if (stackLabel4 != null) {
			stackLabel4.clearActions();
			stackLabel4.remove();
			stackLabel4 = null;
		}
		for (int i = 0; i < diskSprites.size(); i++) {
			Image a = diskSprites.get(i);
			a.addAction(Actions.fadeOut(0.25f));
		}
		if (stackView1 != null) {
			stackView1.addAction(Actions.alpha(0, 0.25f));
			for (Actor a : stackView1.getChildren())
				a.addAction(Actions.alpha(0, 0.25f));
		}
		if (stackView2 != null) {
			stackView2.addAction(Actions.alpha(0, 0.25f));
			for (Actor a : stackView2.getChildren())
				a.addAction(Actions.alpha(0, 0.25f));
		}
		if (stackView3 != null) {
			stackView3.addAction(Actions.alpha(0, 0.25f));
			for (Actor a : stackView3.getChildren())
				a.addAction(Actions.alpha(0, 0.25f));
		}
		if (stackView4 != null) {
			stackView4.addAction(Actions.alpha(0, 0.25f));
			for (Actor a : stackView4.getChildren())
				a.addAction(Actions.alpha(0, 0.25f));
		}
		wrapDelayed(game.timer, new Timer.Task() {
			@Override
			public void run() {
				clearStacks();
			}
		}, 0.25f);
	}

	/**
	 * Maps colour indices 0 to 5 to six fixed tints; any other value gets a fallback tint.
	 */
	private com.badlogic.gdx.graphics.Color getDiskColor(int diskColor) {
		switch (diskColor + 1) {
		case 1:
			return com.badlogic.gdx.graphics.Color.valueOf("#21DC13");
		case 2:
			return com.badlogic.gdx.graphics.Color.valueOf("#FFA200");
		case 3:
			return com.badlogic.gdx.graphics.Color.valueOf("#FFF600");
		case 4:
			return com.badlogic.gdx.graphics.Color.valueOf("#2DB6F6");
		case 5:
			return com.badlogic.gdx.graphics.Color.valueOf("#F53434");
		case 6:
			return com.badlogic.gdx.graphics.Color.valueOf("#C343FF");
		default:
		}
		return com.badlogic.gdx.graphics.Color.valueOf("#5BEB4E");
	}

	// disk colours for a decoy stack; orderId picks how the target's colours are reused
	private ArrayList<Integer> buildAltOrder(int orderId) {
		// cnt is the number of visible disks, 2 to 4. With two disks the target colours are
		// reversed, one position takes a colour the pair lacks, and from level 5 the result may be
		// reversed again. Example: target [3,1] becomes [1,3], then for instance [5,3].
		int cnt = targetStack.size();
		ArrayList<Integer> col = new ArrayList<Integer>();
		if (cnt == 2) {
			ArrayList<Integer> rev = new ArrayList<Integer>();
			for (int i = 0; i < sourceValues.size(); i++) {
				Integer v = sourceValues.get(i);
				rev.add(v);
			}
			Collections.reverse(rev);
			col = rev;
			int pos = RandomUtil.nextInt(2);
			int val = pickColorNotIn(col);
			col.set(pos, val);
			if (RandomUtil.nextInt(2) == 0 && level >= 5)
				Collections.reverse(col);
		}
		if (cnt == 3) {
			// For three disks, stage 25 or lower keeps the bottom colour in place for order 1 and
			// order 2 decoys.
			boolean use1st = getStageNumber() > 25 ? false : true;
			// Order 1: either the bottom colour plus two new colours, or, later, one target colour
			// at a random position with new colours elsewhere.
			if (orderId == 1) {
				if (use1st) {
					Integer v1 = sourceValues.get(0);
					col.add(v1);
					for (int i = 1; i < cnt; i++) {
						Integer vx = pickColorNotInLists(sourceValues, col);
						col.add(vx);
					}
				} else {
					int val1 = RandomUtil.nextInt(3);
					Integer v1 = sourceValues.get(val1);
					int val2 = RandomUtil.nextInt(3);
					for (int i = 0; i < cnt; i++) {
						if (i == val2)
							col.add(v1);
						else {
							int vx = pickColorNotInLists(sourceValues, col);
							col.add(vx);
						}
					}
				}
			} else if (orderId == 2) {
				// Order 2: from level 9 the bottom and top colours stay and the middle is new.
				// Below that, later stages put the middle and top colours into positions 1 and 2
				// in random order over a new bottom colour, and early stages keep the bottom and
				// place one of the upper colours at position 1 or 2.
				if (level >= 9) {
					Integer v1 = sourceValues.get(0);
					col.add(v1);
					int vx = pickColorNotInLists(sourceValues, col);
					col.add(vx);
					v1 = sourceValues.get(sourceValues.size() - 1);
					col.add(v1);
				} else {
					if (!use1st) {
						int r1 = 1 + RandomUtil.nextInt(2);
						Integer v1 = sourceValues.get(r1);
						int c1 = 1 + RandomUtil.nextInt(2);
						int r2;
						while (true) {
							r2 = 1 + RandomUtil.nextInt(2);
							if (r1 != r2)
								break;
						}
						Integer v2 = sourceValues.get(r2);
						int c2;
						while (true) {
							c2 = 1 + RandomUtil.nextInt(2);
							if (c1 != c2)
								break;
						}
						for (int i = 0; i < cnt; i++) {
							if (i == c1)
								col.add(v1);
							else if (i == c2)
								col.add(v2);
							else {
								Integer vx = pickColorNotInLists(sourceValues, col);
								col.add(vx);
							}
						}
					} else {
						Integer v1 = sourceValues.get(0);
						col.add(v1);
						int r1 = 1 + RandomUtil.nextInt(2);
						v1 = sourceValues.get(r1);
						int c1 = 1 + RandomUtil.nextInt(2);
						for (int i = 1; i < cnt; i++) {
							if (i == c1)
								col.add(v1);
							else {
								Integer vx = pickColorNotInLists(sourceValues, col);
								col.add(vx);
							}
						}
					}
				}
			} else if (orderId == 3) {
				// Order 3: the target colours reshuffled until their order differs from the
				// target's.
				ArrayList<Integer> tmp = new ArrayList<Integer>();
				for (int i = 0; i < sourceValues.size(); i++) {
					Integer v = sourceValues.get(i);
					tmp.add(v);
				}
				shuffleIntegers(tmp);
				col = tmp;
				while (matchesOriginal(col) == true) {
					shuffleIntegers(col);
				}
			}
		} else if (cnt == 4) {
			// Four disks use the same split at stage 25.
			boolean use1st = false;
			if (getStageNumber() <= 25)
				use1st = true;
			if (orderId == 2) {
				// Order 2: from level 9 the bottom and top colours stay with two new colours
				// between them. Below that, later stages put two different target colours at two
				// different random positions with new colours elsewhere, and early stages keep the
				// bottom and place one of the other three colours at a random upper position.
				if (level >= 9) {
					Integer v = sourceValues.get(0);
					col.add(v);
					v = pickColorNotInLists(sourceValues, col);
					col.add(v);
					v = pickColorNotInLists(sourceValues, col);
					col.add(v);
					v = sourceValues.get(sourceValues.size() - 1);
					col.add(v);
				} else {
					if (!use1st) {
						int r1 = RandomUtil.nextInt(4);
						Integer s1 = sourceValues.get(r1);
						int c1 = RandomUtil.nextInt(4);
						int r2;
						while (true) {
							r2 = RandomUtil.nextInt(4);
							if (r1 != r2)
								break;
						}
						Integer s2 = sourceValues.get(r2);
						int c2;
						while (true) {
							c2 = RandomUtil.nextInt(4);
							if (c1 != c2)
								break;
						}
						for (int i = 0; i < cnt; i++) {
							if (i == c1)
								col.add(s1);
							else if (i == c2)
								col.add(s2);
							else {
								Integer v = pickColorNotInLists(sourceValues, col);
								col.add(v);
							}
						}
					} else {
						Integer v = sourceValues.get(0);
						col.add(v);
						int c;
						c = 1 + RandomUtil.nextInt(3);
						v = sourceValues.get(c);
						c = 1 + RandomUtil.nextInt(3);
						for (int i = 1; i < cnt; i++) {
							if (i == c)
								col.add(v);
							else {
								Integer vx = pickColorNotInLists(sourceValues, col);
								col.add(vx);
							}
						}
					}
				}
			} else if (orderId == 3) {
				// Order 3: from level 9 the bottom and top stay, and one of the colours from
				// positions 1 and 2 sits at position 1 or 2 beside a new colour; at level 10 past
				// stage 35 the result is bottom, new, third, top. Below level 9 one random
				// position takes a colour absent from the target and the list is shuffled.
				if (level >= 9) {
					Integer v = sourceValues.get(0);
					col.add(v);
					int c = RandomUtil.nextInt(2) + 1;
					v = sourceValues.get(c);
					int cx = RandomUtil.nextInt(2) + 1;
					if (level >= 10 && getStageNumber() > 35) {
						Integer vx = pickColorNotInLists(sourceValues, col);
						col.add(vx);
						vx = sourceValues.get(sourceValues.size() - 2);
						col.add(vx);
					} else {
						if (cx == 1) {
							col.add(v);
							Integer vx = pickColorNotInLists(sourceValues, col);
							col.add(vx);
						} else {
							Integer vx = pickColorNotInLists(sourceValues, col);
							col.add(vx);
							col.add(v);
						}
					}
					v = sourceValues.get(sourceValues.size() - 1);
					col.add(v);
				} else {
					int c = RandomUtil.nextInt(4);
					for (int i = 0; i < sourceValues.size(); i++) {
						if (i == c) {
							int v = pickColorNotIn(sourceValues);
							col.add(v);
						} else {
							Integer v = sourceValues.get(i);
							col.add(v);
						}
					}
					shuffleIntegers(col);
					while (matchesOriginal(col) == true) {
						shuffleIntegers(col);
					}
				}
			} else if (orderId == 4) {
				// Order 4: a plain reshuffle of the target colours whose order must differ from
				// the target's.
				for (int i = 0; i < sourceValues.size(); i++) {
					Integer v = sourceValues.get(i);
					col.add(v);
				}
				shuffleIntegers(col);
				while (matchesOriginal(col) == true) {
					shuffleIntegers(col);
				}
			}
		}
		return col;
	}

	// disk sizes for a decoy stack; orderId picks which positions keep the target's sizes
	private ArrayList<Integer> buildPermutation(int orderId) {
		// Returns decoy sizes bottom first. repeatCheck returns the target sizes unchanged (order
		// 3 for three disks, order 4 for four), so such a decoy differs from the target only in
		// colour. Otherwise the flags pick target positions to keep: ps1 the bottom, pe1 the top,
		// pm1 a middle one.
		int cnt = targetStack.size();
		boolean repeatCheck = false;
		boolean ps1 = false;
		boolean pe1 = false;
		boolean pm1 = false;
		if (cnt == 3) {
			if (orderId == cnt) {
				repeatCheck = true;
			} else if (orderId == 1) {
				// Three disks, order 1: before stage 80 keep either the top or the bottom size,
				// from then the middle one.
				if (getStageNumber() < 80) {
					int r = RandomUtil.nextInt(2);
					if (r == 0)
						pe1 = true;
					else
						ps1 = true;
				} else
					pm1 = true;
			}
		} else if (cnt == 4) {
			// Four disks, order 2: keep two of bottom, top and a middle size, picked at random.
			if (orderId == 2) {
				int r = RandomUtil.nextInt(3);
				if (r == 0) {
					ps1 = true;
					pe1 = true;
				} else if (r == 1) {
					pm1 = true;
					pe1 = true;
				} else {
					ps1 = true;
					pm1 = true;
				}
			} else if (orderId == cnt || orderId == 4) {
				repeatCheck = true;
			}
		}
		ArrayList<Integer> vis = new ArrayList<Integer>();
		if (repeatCheck) {
			ArrayList<Integer> tmp = new ArrayList<Integer>();
			for (int i = 0; i < targetValues.size(); i++) {
				Integer v = targetValues.get(i);
				tmp.add(v);
			}
			return tmp;
		} else {
			int thresh = 0;
			// Draws sizes from generateRandomOrder, writes the kept target sizes over them and
			// accepts only a strictly descending result; on the 40th attempt the overwrite is
			// skipped and the draw is taken as is. Example: target [6,4,2] with pe1 turns [7,5,3]
			// into [7,5,2], accepted; target [4,3,2] with pm1 turns [7,6,5] into [7,3,5],
			// rejected.
			while (true) {
				thresh++;
				vis = generateRandomOrder();
				// Order 0 takes the draw with no kept positions.
				if (orderId == 0)
					break;
				else {
					if (thresh < 40) {
						if (ps1) {
							Integer v = targetValues.get(0);
							vis.set(0, v);
						}
						if (pe1) {
							Integer v = targetValues.get(targetValues.size() - 1);
							vis.set(vis.size() - 1, v);
						}
						if (pm1) {
							int val = 1;
							if (cnt == 4 && RandomUtil.nextInt(2) != 1)
								val = 2;
							Integer v = targetValues.get(val);
							vis.set(val, v);
						}
					}
					boolean descending = isDescending(vis);
					if (descending || thresh == 40) {
						break;
					}
				}
			}
		}
		return vis;
	}

	/**
	 * Colour index from RandomUtil.nextInt(6); getDiskColor tells indices 0 to 5 apart.
	 */
	private int randomColor() {
		return RandomUtil.nextInt(6);
	}

	/**
	 * Returns a size strictly above prev and at most 7, stepping by 1 + nextInt(7 - prev): for
	 * prev 4 and nextInt(3) yielding 0 to 2, the result is 5 to 7. Callers check for 7 first,
	 * since no larger size exists.
	 */
	private int nextDiskValue(int prev) {
		int count = 0;

		count = 1 + RandomUtil.nextInt(7 - prev);
		int next = prev + count;
		if (next > 7)
			next = 7;
		return next;
	}

	/**
	 * Draws colours until one is used by no disk in currentStack; with currentStack null the first
	 * random colour is returned. It returns only while currentStack holds fewer than six colours,
	 * which rounds of at most six disks keep.
	 */
	private int pickUniqueColor() {
		int opt = 0;
		int disk = randomColor();
		if (currentStack != null) {
			boolean dup = false;
			while (dup == false) {
				opt = randomColor();
				dup = true;
				for (int i = 0; i < currentStack.size(); i++) {
					LevelProgress st = currentStack.get(i);
					if (st.getScore() == opt) {
						dup = false;
					}
				}
			}
			disk = opt;
		}
		return disk;
	}

	/**
	 * Draws until the colour is absent from list; the list must lack at least one of the six
	 * colours for this to return.
	 */
	private int pickColorNotIn(ArrayList<Integer> list) {
		Integer opt = 0;
		opt = randomColor();
		Integer disk = opt;
		boolean dup = false;
		while (dup == false) {
			opt = randomColor();
			dup = true;
			for (int i = 0; i < list.size(); i++) {
				Integer v = list.get(i);
				if (v == opt) {
					dup = false;
				}
			}
		}
		disk = opt;
		return disk;
	}

	/**
	 * As pickColorNotIn, but the colour must be absent from both lists; the decoy builders pass
	 * the target colours and the decoy built so far, so a new colour is neither a target colour
	 * nor repeated within the decoy.
	 */
	private int pickColorNotInLists(ArrayList<Integer> list1, ArrayList<Integer> list2) {
		Integer opt = 0;
		opt = randomColor();
		Integer disk = opt;
		boolean dup = false;
		while (dup == false) {
			opt = randomColor();
			dup = true;
			for (int i = 0; i < list1.size(); i++) {
				Integer v = list1.get(i);
				if (v == opt) {
					dup = false;
				}
			}
			for (int i = 0; i < list2.size(); i++) {
				Integer v = list2.get(i);
				if (v == opt) {
					dup = false;
				}
			}
		}
		disk = opt;
		return disk;
	}

	/**
	 * Builds a random strictly descending size list of targetStack's length, the same way
	 * generateSequence builds the target, and draws again when it shares too many positions with
	 * targetValues: any shared size for up to three disks, more than one for four. Example:
	 * [7,4,1] is rejected against [6,4,2], while [7,5,3,1] is kept against [7,6,4,2].
	 */
	private ArrayList<Integer> generateRandomOrder() {
		int diskCount = targetStack.size();
		ArrayList<Integer> changes = null;
		boolean changesCorrect = false;
		while (changesCorrect == false) {
			changes = new ArrayList<Integer>();
			int start = 0;
			if (diskCount <= 3)
				start = 2 + RandomUtil.nextInt(3);
			else
				start = 1 + RandomUtil.nextInt(3);

			int last = diskCount - 1;
			int prev = start;
			// A 7 reached before the last size fails the attempt and the outer loop draws again.
			for (int i = last; i >= 0; i--) {
				if (prev != 7)
					prev = nextDiskValue(prev);
				else {
					changesCorrect = false;
					break;
				}
				if (i == last)
					prev = start;
				changes.add(prev);
				changesCorrect = true;
			}
			if (changesCorrect == true) {
				Collections.reverse(changes);
				int matchCount = 0;
				for (int i = 0; i < targetValues.size(); i++) {
					Integer v1 = targetValues.get(i);
					Integer v2 = changes.get(i);
					if (v1 == v2)
						matchCount++;
					if (diskCount < 4) {
						if (matchCount >= 1)
							changesCorrect = false;
					} else {
						if (matchCount > 1)
							changesCorrect = false;
					}
				}
			}
		}
		return changes;
	}

	private ArrayList<LevelProgress> createStackLayout() {
		ArrayList<LevelProgress> tmp = new ArrayList<LevelProgress>();
		ArrayList<Integer> vis = new ArrayList<Integer>();
		ArrayList<Integer> col = new ArrayList<Integer>();
		int cnt = targetStack.size();
		int r1, r2;
		if (cnt == 2) {
			vis = buildPermutation(0);
			col = buildAltOrder(1);
		} else if (cnt == 3) {
			if (level == 2) {
				r1 = RandomUtil.nextInt(2);
				if (r1 == 0)
					vis = buildPermutation(0);
				else
					vis = buildPermutation(1);
				r2 = RandomUtil.nextInt(2);
				if (r2 == 0)
					col = buildAltOrder(1);
				else
					col = buildAltOrder(2);
			} else {
				if (getStageNumber() <= 25)
					vis = buildPermutation(3);
				else
					vis = buildPermutation(1);
				if (getStageNumber() <= 20 && level <= 5)
					col = buildAltOrder(1);
				else {
					if (level <= 8) {
						r2 = RandomUtil.nextInt(2);
						if (r2 == 0)
							col = buildAltOrder(2);
						else
							col = buildAltOrder(3);
					} else {
						if (getStageNumber() <= 70)
							col = buildAltOrder(2);
						else
							col = buildAltOrder(3);
					}
				}
			}
		} else if (cnt == 4) {
			if (getStageNumber() <= 30)
				vis = buildPermutation(4);
			else
				vis = buildPermutation(2);
			if (level <= 8) {
				r2 = RandomUtil.nextInt(3);
				if (r2 == 0)
					col = buildAltOrder(2);
				else if (r2 == 1)
					col = buildAltOrder(3);
				else
					col = buildAltOrder(4);
			} else if (level == 9) {
				if (getStageNumber() <= 70) {
					r2 = RandomUtil.nextInt(2);
					if (r2 == 0)
						col = buildAltOrder(2);
					else if (r2 == 1)
						col = buildAltOrder(3);
				} else
					col = buildAltOrder(4);
			} else {
				if (level >= 10) {
					if (getStageNumber() <= 85) {
						col = buildAltOrder(3);
					} else
						col = buildAltOrder(3);
				}
			}
		}
		for (int i = 0; i < targetStack.size(); i++) {
			LevelProgress stack = new LevelProgress();
			stack.setScore(col.get(i));
			stack.setTotal(vis.get(i));
			tmp.add(stack);
		}
		return tmp;
	}

	// true when every colour sits where the target stack has it
	private boolean matchesOriginal(ArrayList<Integer> test) {
		// The colour values 0 to 5 fall in the range Java's autoboxing caches, so equal values
		// share one Integer object and != acts as a value comparison here.
		boolean uniq = true;
		for (int i = 0; i < sourceValues.size(); i++) {
			Integer v1 = sourceValues.get(i);
			Integer v2 = test.get(i);
			if (v1 != v2) {
				uniq = false;
			}
		}
		return uniq;
	}

	/**
	 * Strictly descending: equal neighbours fail. Lists of zero or one entry count as descending.
	 */
	boolean isDescending(ArrayList<Integer> list) {
		for (int i = 1; i < list.size(); i++) {
			int a = list.get(i - 1);
			int b = list.get(i);
			if (b >= a) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns false when v matches, in size and colour at every position, any non-empty choice
	 * list other than the one at skipIndex. skipIndex must be the caller's own slot because that
	 * field already holds v. Empty lists, for choices not built yet, are skipped, so a decoy is
	 * checked only against earlier choices and the answer copy if it is already placed.
	 */
	private boolean isDistinctFromStacks(ArrayList<LevelProgress> v, int skipIndex) {
		boolean uniq = true;
		for (int i = 0; i < 4; i++) {
			ArrayList<LevelProgress> disks = null;
			if (i == 0) {
				disks = stack1Disks;
			}
			if (i == 1) {
				disks = stack2Disks;
			}
			if (i == 2) {
				disks = stack3Disks;
			}
			if (i == 3) {
				disks = stack4Disks;
			}
			if (disks.size() > 0 && i != skipIndex) {
				boolean same = true;
				for (int k = 0; k < disks.size(); k++) {
					LevelProgress s1 = disks.get(k);
					LevelProgress s2 = v.get(k);
					if (s1.getTotal() != s2.getTotal() || s1.getScore() != s2.getScore()) {
						same = false;
					}
				}
				if (same)
					return false;
			}
		}
		return uniq;
	}

	@Override
	public void onNoPressed() {
		// Ignored while the host is inactive or input is closed; input is closed before judging so
		// a second press does nothing. No is right when topViewFirst is clear.
		if (!host.isActive())
			return;
		if (!(inputEnabled))
			return;
		inputEnabled = false;
		if (!(topViewFirst)) {
			onCorrectAnswer();
		} else {
			onWrongAnswer();
		}
	}

	@Override
	public void onYesPressed() {
		// Same guards as onNoPressed; Yes is right when topViewFirst is set.
		if (!host.isActive())
			return;
		if (!(inputEnabled))
			return;
		inputEnabled = false;

		if (topViewFirst) {
			onCorrectAnswer();
		} else {
			onWrongAnswer();
		}
	}

	@Override
	public void startGame() {
		// Fades the panels to 0.47 alpha and the labels in after 0.7 s; the first round is built
		// by the 0.3 s timer task below.
		headerPanel.addAction(Actions.alpha(0.47f, 0.3f));
		mainPanel.addAction(Actions.alpha(0.47f, 0.3f));
		footerPanel.addAction(Actions.alpha(0.47f, 0.3f));
		titleImage.addAction(Actions.sequence(Actions.delay(0.7f), Actions.fadeIn(0.5f)));
		sideViewLabel.addAction(Actions.sequence(Actions.delay(0.7f), Actions.fadeIn(0.5f)));
		topViewLabel.addAction(Actions.sequence(Actions.delay(0.7f), Actions.fadeIn(0.5f)));
		Actions.sequence(Actions.delay(0.7f), new Action() {
			@Override
			public boolean act(float a) {
				buildRound();
				return true;
			}
		});

		wrapDelayed(game.timer, new Timer.Task() {
			@Override
			public void run() {
				buildRound();
			}
		}, 0.3f);
	}

	/**
	 * A streak completes on the fourth right answer in a row (chainLength 3), or the second at
	 * level 1 (chainLength 1); it resets the chain, raises the multiplier, moves up a level to at
	 * most 10 and saves it. Other right answers only extend the chain.
	 */
	@Override
	public void onCorrectAnswer() {
		undoCount++;
		// the game's right answers (accuracy and stars)
		correctCount++;
		inputEnabled = false;
		if (chainLength != 3 && (level != 1 || chainLength != 1)) {
			this.chainLength++;
			showResultIndicator(true);
			SoundManager2.getInstance().playCorrectSound(SoundManager.sessionId);
		} else {
			SoundManager2.getInstance().playStreakSound(SoundManager.sessionId);
			this.chainLength = 0;
			scoreMultiplier++;
			showNumberBubble(String.format(Locale.ENGLISH, "x%d", scoreMultiplier));
			if (level < 10) {
				level++;
			}
			PlayerManager p = PlayerManager.getInstance();
			p.saveLevel(level, categoryId);
		}
		// Score is level × 100, read after any level change: at level 3, (int)(3 * 2 + 0.5) is 6,
		// times 50 gives 300.
		host.addScore((int) (level * 2 + 0.5) * 50);
		((GameHost) host).setSolvedCount(((GameHost) host).getSolvedCount() + 1);
		// A right answer clears the run of mistakes, so only three wrong answers in a row lower
		// the level.
		mistakeCount = 0;
		wrapDelayed(game.timer, new Timer.Task() {
			@Override
			public void run() {
				fadeOutRound();
			}
		}, 0.5f);
	}

	/**
	 * Each wrong answer takes one step off the chain, never below 0, so a mistake delays the next
	 * level-up without resetting it.
	 */
	@Override
	public void onWrongAnswer() {
		hintCount++;
		// the game's wrong answers (accuracy and stars)
		wrongCount++;
		inputEnabled = false;
		mistakeCount++;
		if (chainLength != 0) {
			this.chainLength--;
		}
		if (mistakeCount == 3) {
			decreaseLevel();
			mistakeCount = 0;
		}
		showResultIndicator(false);
		SoundManager2.getInstance().playWrongSound(SoundManager.sessionId);
		wrapDelayed(game.timer, new Timer.Task() {
			@Override
			public void run() {
				fadeOutRound();
			}
		}, 0.5f);
	}

	/**
	 * Cuts the host's limit to 75 % or 85 % by category flags, truncated to an int: 60 becomes 45
	 * or 51.
	 */
	@Override
	public void adjustTimeLimit() {
		if (SoundManager2.getInstance().usesShortTime(categoryId)) {
			((GameHost) host).setTimeLimit((int) (((GameHost) host).getTimeLimit() * 0.75));
		} else if (SoundManager2.getInstance().usesReducedTime(categoryId)) {
			((GameHost) host).setTimeLimit((int) (((GameHost) host).getTimeLimit() * 0.85));
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int b) {
		// Returning true without calling super swallows the touch, so extra fingers and any tap
		// while input is closed never reach the choice buttons.
		if (pointer > 0 || !inputEnabled)
			return true;
		return super.touchDown(x, y, pointer, b);
	}

	@Override
	public void loadAssets() {
		super.loadAssets();
		// Sounds are registered under the screen's sound key; the question text is rendered to a
		// texture stored under AssetPaths.questionLabel, which the title image in updateLayout
		// reads.
		SoundManager.getInstance().loadSounds(assetManager, "soundFX/whosh.mp3", "soundFX/correct6.mp3",
				"soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/card.wav", "soundFX/pinwall_hit.mp3",
				"soundFX/multiplier4.mp3");
		loadTiledMap("visual_disks/" + host.getSettings().assetFolder);
		addStyle(AssetPaths.questionLabel, TextRenderer.getInstance().renderText(
				context.getString(R.string.choose_the_matching_top_view), -2, DeviceFlags.largeText ? 0.95f : 0.85f,
				Color.parseColor("#373737"), "gameLabelStyle"));
	}

	@Override
	public void updateLayout() {
		super.updateLayout();
		this.scoreMultiplier = 1;

		// Starting level from rank: rank 1 or below gives 1, otherwise rank − 1, so rank 5 gives
		// 4; categories flagged to skip easy levels start at 4 instead of 1.
		if (rank <= 1) {
			level = 1;
		} else {
			level = rank - 1;
		}
		if (SoundManager2.getInstance().skipsEasyLevels(categoryId)) {
			if (level <= 1) {
				level = 4;
			}
		}

		// The panels start at alpha 0 for startGame to fade in; each is inserted at root index 1,
		// so footerPanel, inserted last, is drawn first and headerPanel last among the three.
		headerPanel = new Image(host.createSprite(AssetPaths.visualDiskRecTop, 1.03f));
		host.drawLabel(headerPanel, AssetPaths.visualDiskRecTop, 1.03f);
		headerPanel.setOrigin(headerPanel.getWidth() * 0.5f, getHeight());
		headerPanel.setPosition(getWidth() * 0.5f, screenHeight * 0.905f, Align.top);
		headerPanel.setColor(ColorPalette.getBlack());
		headerPanel.getColor().a = 0;
		getRoot().addActorAt(1, headerPanel);
		mainPanel = new Image(host.createSprite(AssetPaths.visualDiskRecBottom, 1.03f));
		host.drawLabel(mainPanel, AssetPaths.visualDiskRecBottom, 1.03f);
		mainPanel.setOrigin(mainPanel.getWidth() * 0.5f, mainPanel.getHeight());
		mainPanel.setPosition(getWidth() * 0.5f, screenHeight * 0.59f, Align.top);
		// Tablets place mainPanel slightly lower, at 57 % of the screen height.
		if (!context.getResources().getBoolean(R.bool.not_tablet)) {
			mainPanel.setPosition(getWidth() * 0.5f, screenHeight * 0.57f, Align.top);
		}
		mainPanel.setColor(ColorPalette.getBlack());
		mainPanel.getColor().a = 0;
		getRoot().addActorAt(1, mainPanel);

		footerPanel = new Image(host.createSprite(AssetPaths.visualDiskShadow, 1.03f));
		host.drawLabel(footerPanel, AssetPaths.visualDiskShadow, 1.03f);
		footerPanel.setOrigin(footerPanel.getWidth() * 0.5f, footerPanel.getHeight());
		// footerPanel hangs from a point about a quarter of the way up headerPanel; its top edge
		// is the floor of the side-view stack.
		footerPanel.setPosition(getWidth() * 0.5f, headerPanel.getY() + headerPanel.getHeight() * 0.255f, Align.top);
		footerPanel.setColor(ColorPalette.getBlack());
		footerPanel.getColor().a = 0;
		getRoot().addActorAt(1, footerPanel);

		titleImage = new Image(getTexture(AssetPaths.questionLabel));
		titleImage.setPosition(screenWidth * 0.5f, mainPanel.getY() + mainPanel.getHeight() - mainPanel.getHeight() * 0.06f, Align.center);
		ensureIntegerSize(titleImage);
		titleImage.setOrigin(titleImage.getWidth() / 2f, titleImage.getHeight() / 2f);
		titleImage.getColor().a = 0;
		addActor(titleImage);
		titleImage.getColor().a = 0;
		sideViewLabel = new Image(
				TextRenderer.getInstance().renderText(context.getString(R.string.side_view), -2, DeviceFlags.largeText ? 0.95f : 0.9f,
						Color.parseColor("#875929"), "gameLabelBoldStyle"));
		sideViewLabel.setPosition(getWidth() * 0.5f, headerPanel.getY() + headerPanel.getHeight() * 0.125f, Align.center);
		sideViewLabel.getColor().a = 0;
		addActor(sideViewLabel);

		topViewLabel = new Image(TextRenderer.getInstance().renderText(context.getString(R.string.top_view),
				-2, DeviceFlags.largeText ? 0.95f : 0.9f, Color.parseColor("#875929"), "gameLabelBoldStyle"));
		topViewLabel.setPosition(getWidth() * 0.5f, mainPanel.getY() + mainPanel.getHeight() * 0.065f, Align.center);
		topViewLabel.getColor().a = 0;
		addActor(topViewLabel);
		// createDiskSprites uses only this image's height, as the step between disks.
		arrowImage = new Image(host.loadSprite(AssetPaths.visualDisk1));
		host.showLabel(arrowImage, AssetPaths.visualDisk1);

	}
}
