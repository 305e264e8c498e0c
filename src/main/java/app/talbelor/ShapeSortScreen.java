/*
 * Runs a left-or-right sorting round: a vertical row of seven shapes is shown, and the player taps
 * a screen half to send the front shape to the side whose sample matches it, with shapeOne (and
 * later shapeThree) on the right and shapeTwo (and later shapeFour) on the left. startGame builds
 * the board, and touchDown then routes each tap to handleLeftTap or handleRightTap. A correct tap
 * scores, flies the front shape into its sample, shifts the row forward and spawns a new shape at
 * the back; a wrong tap shakes the front shape and blocks input until the shake ends. Every row
 * shape id comes from nextShapeType, which keeps a step counter across the round and, two steps
 * before each phase end, adds a new sample through assignNewShape. shapeSprites and shapeIds hold
 * the row front first, while shapePositions, shapeAlphas and shapeScales keep the seven slot
 * templates taken from the first row; all five lists are created in updateLayout, which therefore
 * has to run before buildBoard.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import app.host.EngineHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;

import com.alrilin.android.managers.SoundManager;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundLoader;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;

/**
 * Receives raw touch events as an InputProcessor; in this class only touchDown and touchUp are
 * handled, and both return false.
 */
public class ShapeSortScreen extends PuzzleScreen implements InputProcessor {
	
	public ShapeSortScreen(Context context, PauseScreen pauseScreen, int puzzleLevel) {
		super(context, pauseScreen, puzzleLevel);
	}

	/**
	 * Score multiplier: it starts at 1 in updateLayout and rises when the correct-answer chain
	 * completes, and each correct answer adds level times 5 points.
	 */
	int level;
	/**
	 * The row's actors, front shape first; index j lines up with shapeIds and, after each advance,
	 * with slot j of the three template lists.
	 */
	ArrayList<ImageButton> shapeSprites;
	ArrayList<Integer> shapeIds;
	/**
	 * Slot templates recorded by loadShapeSprites for the first row and never extended by
	 * spawnShape; the stored y is the slot's bottom edge plus half its scaled height, which
	 * advanceRow turns back into a bottom edge.
	 */
	ArrayList<PointF> shapePositions;
	ArrayList<Float> shapeAlphas;
	ArrayList<Float> shapeScales;	
	/**
	 * Sample shown on the right; shapeTwo is the left sample, and buildBoard redraws it until it
	 * differs from this one.
	 */
	int shapeOne;
	int shapeTwo;
	/**
	 * Shape id the generator is currently repeating; its side decides which tap is correct once it
	 * reaches the front.
	 */
	int currentShape;
	/**
	 * Number of nextShapeType calls so far; every call adds exactly one, so each equality check on
	 * it fires on a single call.
	 */
	int stepIndex;
	/**
	 * Calls left in the current run before the generator changes shape or side; zero or less means
	 * the next call switches.
	 */
	int repeatCount;
	/**
	 * Step at which the strictly two-shape first phase ends (80, set in updateLayout);
	 * secondPhaseEnd (180) only marks when the second extra sample is added.
	 */
	int firstPhaseEnd;
	int secondPhaseEnd;
	/**
	 * Extra samples, -1 until assignNewShape adds them: shapeThree sits under shapeOne on the
	 * right, shapeFour under shapeTwo on the left.
	 */
	int shapeThree;
	int shapeFour;
	private final int oneConst = 1;
	private final int zeroConst = 0;
	private final int rowLength = 7;
	/**
	 * Taps are ignored while false; set true shortly after the first row appears and at the end of
	 * each wrong-answer shake, set false by onWrongAnswer.
	 */
	boolean inputReady;
	/**
	 * Side buttons drawn from one image; leftButton is the same image turned 180 degrees about its
	 * centre.
	 */
	Image rightButton;
	Image leftButton;
	Image pandaSprite;
	Image shapeOneSprite;
	Image shapeTwoSprite;
	Image shapeThreeSprite;
	Image shapeFourSprite;
	/**
	 * Id of the shape at the front of the row, the one the next tap must sort.
	 */
	int targetShape;
	Color savedTint;
	/**
	 * Name given to each shape's overlay child so findOverlayByTag can find it again among the
	 * button's children.
	 */
	private final String overlayTagKey = "overlayTag";

	// Builds the initial row of shapes, each one smaller and more transparent than the one before.
	void loadShapeSprites(int count) {
		slotCount = getBoard().size;
		// The front shape is centred at 42% of the screen height and each later one is placed
		// higher, so the row recedes upward.
		float offsetY = screenHeight * 0.42f;
		// Traced per index: scales 1.0, 0.8, 0.76, 0.72, 0.68, 0.64, 0.60 and overlay alphas 0,
		// 0.02, 0.04 up to 0.12, so the front shape has no white veil and the back ones grow
		// slightly paler.
		float currentScale = 1.0f;
		float currentAlpha = 0.0f;
		for (int i = 0; i < count; i++) {
			int shapeId = nextShapeType();
			// The first shape generated is the front one, so it becomes the first target.
			if (i == 0) {
				targetShape = shapeId;
			}
			ImageButton button = new ImageButton(new ImageButton.ImageButtonStyle());
			button.setTransform(true);
			button.setTouchable(Touchable.disabled);
			button.getStyle().up = new TextureRegionDrawable(engine.getRegion(shapeImagePath(shapeId)));
			engine.applySize(button, shapeImagePath(shapeId));
			button.setOrigin(button.getWidth() / 2, button.getHeight() / 2);
			button.setScale(currentScale);
			button.setPosition(screenWidth * 0.5f, offsetY, Align.center);
			// The board grows by one each pass, so size - i is the same index every time: each
			// later shape goes beneath all earlier ones and the front shape is drawn on top.
			getStage().addActorAt(getBoard().size - i, button);
			// The shape fades in from transparent over 0.3 s while its overlay separately fades
			// toward the slot alpha.
			button.getColor().a = 0f;
			button.addAction(Actions.fadeIn(0.3f));
			Image overlay = new Image(engine.getRegion(shapeOverlayPath(shapeId)));
			engine.applySize(overlay, shapeOverlayPath(shapeId));
			overlay.setOrigin(overlay.getWidth() / 2, overlay.getHeight() / 2);
			overlay.setPosition(button.getWidth() * 0.5f, button.getHeight() * 0.5f, Align.center);
			overlay.setName(overlayTagKey);
			overlay.setColor(ColorPalette.getWhite());
			overlay.getColor().a = 0f;
			// The overlay is a child of the button, so it moves, scales and shakes with it.
			button.add(overlay);
			overlay.addAction(Actions.alpha(currentAlpha, 0.3f));
			shapeSprites.add(button);
			shapeIds.add(shapeId);
			// Slot template entry: x is the screen centre, y the bottom of the button plus half
			// its scaled height.
			shapePositions.add(new PointF(screenWidth / 2, button.getY() + button.getHeight() * currentScale / 2));
			shapeAlphas.add(currentAlpha);
			shapeScales.add(currentScale);
			currentAlpha += 0.02f;
			currentScale -= 0.04f;
			// After the front shape the gap uses 0.8 × 0.45 of the height and the scale jumps to
			// 0.8; later gaps use 65% of the next shape's scaled height.
			if (i == 0) {
				offsetY += button.getHeight() * 0.8f * 0.45f;
				currentScale = 0.8f;
			} else {
				offsetY += button.getHeight() * currentScale * 0.65f;
			}
		}
		// Input is enabled by a task handed to wrapDelayed with 0.35, just past the 0.3 s fades.
		wrapDelayed(host.gameTimer, new Timer.Task() {
			@Override
			public void run() {
				enableInput();
			}
		}, 0.35f);
	}


	/**
	 * Adds one new shape behind the back slot after the row has shifted, bringing the row back to
	 * its length; it reuses the back slot's scale and overlay alpha, has no fade-in, and leaves
	 * the template lists untouched.
	 */
	void spawnShape() {
		slotCount = getBoard().size;
		// The template lists are only filled by loadShapeSprites, so their last entry is the back
		// slot.
		PointF lastPosition = shapePositions.get(shapePositions.size() - 1);
		float lastAlpha = shapeAlphas.get(shapeAlphas.size() - 1);
		float lastScale = shapeScales.get(shapeScales.size() - 1);
		int shapeId = nextShapeType();
		ImageButton button = new ImageButton(new ImageButton.ImageButtonStyle());
		button.setTransform(true);
		button.setTouchable(Touchable.disabled);
		button.getStyle().up = new TextureRegionDrawable(new Sprite(engine.getRegion(shapeImagePath(shapeId))));
		engine.applySize(button, shapeImagePath(shapeId));
		button.setOrigin(button.getWidth() / 2, button.getHeight() / 2);
		button.setScale(lastScale);
		// The new shape is centred half a scaled height above the back slot's stored point.
		button.setPosition(screenWidth / 2, lastPosition.y + button.getHeight() * lastScale / 2, Align.center);
		getStage().addActorAt(6, button);
		Image overlay = new Image(engine.getRegion(shapeOverlayPath(shapeId)));
		engine.applySize(overlay, shapeOverlayPath(shapeId));
		overlay.setOrigin(overlay.getWidth() / 2, overlay.getHeight() / 2);
		// Same centring as Align.center, done by subtracting half the overlay size.
		overlay.setPosition(button.getWidth() * 0.5f - overlay.getWidth() / 2, button.getHeight() * 0.5f - overlay.getHeight() / 2);
		overlay.setName(overlayTagKey);
		overlay.setColor(ColorPalette.getWhite());
		// Starts directly at the back slot's alpha, with no fade.
		overlay.getColor().a = lastAlpha;
		button.add(overlay);
		shapeSprites.add(button);
		shapeIds.add(shapeId);
	}


	/**
	 * Places both samples with their frames, the two side buttons and the first row; the samples
	 * and their ids must be set before loadShapeSprites, since the generator alternates between
	 * them.
	 */
	public void buildBoard() {
		prepareBoard();
		// Two distinct random ids; the loop redraws shapeTwo until it differs.
		shapeOne = randomShapeType();
		shapeTwo = randomShapeType();
		shapeThree = -1;
		shapeFour = -1;
		while (shapeOne == shapeTwo) {
			shapeTwo = randomShapeType();
		}
		// currentShape is what the generator flips away from on its first call, so the first shape
		// is shapeOne with chance 1 in 3 and shapeTwo with chance 2 in 3.
		if (RandomUtil.nextInt(3) == zeroConst) {
			currentShape = shapeTwo;
		} else {
			currentShape = shapeOne;
		}
		// Right sample frame: centred at 85% width and 80% height, its resting corner recorded,
		// then moved just past the right edge so it and its sample slide in together over 0.3 s.
		Actor rec = new Image(engine.getRegion("must_sort/shapeRec.png"));
		engine.applySize(rec, "must_sort/shapeRec.png");
		rec.getColor().a = 0.5882353f;
		rec.setPosition(screenWidth * 0.85f, screenHeight * 0.8f, Align.center);
		// Frames and samples are inserted at the bottom of the drawing order, behind the row.
		getStage().addActorAt(0, rec);
		PointF recPosition = new PointF(rec.getX(), rec.getY());
		rec.setPosition(screenWidth + rec.getWidth(), rec.getY());
		// Samples use the shape images scaled to 0.4.
		shapeOneSprite = new Image(engine.getScaledRegion(shapeImagePath(shapeOne), 0.4f));
		engine.applyScaledSize(shapeOneSprite, shapeImagePath(shapeOne), 0.4f);
		shapeOneSprite.setPosition(rec.getX() + rec.getWidth() / 2, rec.getY() + rec.getHeight() / 2, Align.center);
		getStage().addActorAt(1, shapeOneSprite);
		shapeOneSprite.addAction(Actions.moveTo(recPosition.x + rec.getWidth() / 2 - shapeOneSprite.getWidth() / 2,
				recPosition.y + rec.getHeight() / 2 - shapeOneSprite.getHeight() / 2, 0.3f));
		rec.addAction(Actions.moveTo(recPosition.x, recPosition.y, 0.3f));
		// Left sample frame, mirrored: centred at 15% width and slid in from beyond the left edge.
		Actor rec1 = new Image(engine.getRegion("must_sort/shapeRec.png"));
		engine.applySize(rec1, "must_sort/shapeRec.png");
		rec1.getColor().a = 0.5882353f;
		rec1.setPosition(screenWidth * 0.15f - rec1.getWidth() / 2, screenHeight * 0.8f - rec1.getHeight() / 2);
		getStage().addActorAt(0, rec1);
		PointF rec1Position = new PointF(rec1.getX(), rec1.getY());
		rec1.setPosition(-rec1.getWidth(), rec1.getY());
		shapeTwoSprite = new Image(engine.getScaledRegion(shapeImagePath(shapeTwo), 0.4f));
		engine.applyScaledSize(shapeTwoSprite, shapeImagePath(shapeTwo), 0.4f);
		shapeTwoSprite.setPosition(rec1.getX() + rec1.getWidth() / 2 - shapeTwoSprite.getWidth() / 2,
				rec1.getY() + rec1.getHeight() / 2 - shapeTwoSprite.getHeight() / 2);
		getStage().addActorAt(1, shapeTwoSprite);
		shapeTwoSprite.addAction(Actions.moveTo(
				rec1Position.x + rec1.getWidth() / 2 - shapeTwoSprite.getWidth() / 2,
				rec1Position.y + rec1.getHeight() / 2 - shapeTwoSprite.getHeight() / 2, 0.3f));
		rec1.addAction(Actions.moveTo(rec1Position.x, rec1Position.y, 0.3f));
		pandaSprite = new Image(engine.getRegion("must_sort/shapePanda.png"));
		engine.applySize(pandaSprite, "must_sort/shapePanda.png");
		// Both side buttons start transparent and fade in.
		rightButton = new Image(engine.getRegion("must_sort/rightSide.png"));
		engine.applySize(rightButton, "must_sort/rightSide.png");
		rightButton.getColor().a = 0f;
		rightButton.setPosition(screenWidth * .75f, 0f + screenHeight * 0.16f, Align.center);
		addActor(rightButton);
		leftButton = new Image(engine.getRegion("must_sort/rightSide.png"));
		engine.applySize(leftButton, "must_sort/rightSide.png");
		leftButton.setOrigin(Align.center);
		leftButton.setRotation(-180f);
		leftButton.getColor().a = 0f;
		leftButton.setPosition(screenWidth * .25f, 0f + screenHeight * 0.16f, Align.center);


		addActor(leftButton);
		rightButton.addAction(Actions.fadeIn(0.5f));
		leftButton.addAction(Actions.fadeIn(0.5f));
		// Seven shapes fill the slot templates; this count fixes the row length that spawnShape
		// keeps.
		loadShapeSprites(7);
	}
	
	
	/**
	 * Maps an id from 1 to 5 to its shape image; any other id falls back to the image of id 1.
	 */
	String shapeImagePath(int shapeId) {
		switch (shapeId) {
		case 1:
			return "must_sort/shapePanda.png";
		case 2:
			return "must_sort/shapeFox.png";
		case 3:
			return "must_sort/shapeSquirrel.png";
		case 4:
			return "must_sort/shapeBear.png";
		case 5:
			return "must_sort/shapeKoala.png";
		default:
			return "must_sort/shapePanda.png";
		}
	}

	/**
	 * Image laid over a shape: the white veil in the row, red on a wrong tap, and the flash on a
	 * sample; ids outside 1 to 5 fall back to id 1.
	 */
	String shapeOverlayPath(int shapeId) {
		switch (shapeId) {
		case 1:
			return "must_sort/shapePandaO.png";
		case 2:
			return "must_sort/shapeFox.png";
		case 3:
			return "must_sort/shapeSquirrelO.png";
		case 4:
			return "must_sort/shapeBearO.png";
		case 5:
			return "must_sort/shapeKoalaO.png";
		default:
			return "must_sort/shapePandaO.png";
		}
	}
	
	int slotCount;
	
	// Picks the next shape of the row; new shapes are added shortly before each phase end.
	int nextShapeType() {
		// Each hook here matches one call only: the first seven calls come from loadShapeSprites,
		// and each later one comes from a correct answer.
		if(stepIndex == 14){
			onEarlyPhaseEnd();
		}
		// With firstPhaseEnd 80 a new sample arrives at stepIndex 78, the 72nd shape spawned after
		// the first row, and another at 178; both are added at the start of the call, before any
		// shape that may use them is chosen.
		if (stepIndex == firstPhaseEnd - 2) {
			assignNewShape();
			engine.notifyNewShape();
		}
		if (stepIndex == secondPhaseEnd - 2) {
			assignNewShape();
			engine.notifyNewShape();
		}
		int result;
		// First phase: only shapeOne and shapeTwo alternate.
		if (stepIndex < firstPhaseEnd) {
			// A run of one shape ends when repeatCount reaches zero; then a new length is chosen
			// and the shape flips.
			if (repeatCount <= zeroConst) {
				// Up to stage 16 repeatCount stays 0, so the shapes strictly alternate: one, two,
				// one, two.
				if (getStageNumber() <= 16) {
					repeatCount = oneConst - 1;
				} else {
					// Later stages give a run of cycleCount shapes, the flip call plus cycleCount
					// - 1 repeats; cycleCount 3 yields the same shape on three calls in a row.
					int cycleCount = 2 + RandomUtil.nextInt(4); // Min 2, max 5. 
					// The very first call caps its run lower.
					if (stepIndex == zeroConst) {
						cycleCount = 2 + RandomUtil.nextInt(3); // Min 2, max 4.
					}
					repeatCount = cycleCount - 1;
				}
				if (currentShape == shapeOne) {
					currentShape = shapeTwo;
				} else if (currentShape == shapeTwo) {
					currentShape = shapeOne;
				}
				result = currentShape;
				stepIndex++;
			} else {
				repeatCount--;
				result = currentShape;
				stepIndex++;
			}
			return result;
		}
		// Second phase: the run length decides when to change side, and step decides when to swap
		// to the partner on the same side.
		if (repeatCount <= zeroConst) {
			step = zeroConst;
			// Up to stage 25 each call changes side; later stages add 1 to 5 repeats, giving runs
			// of 2 to 6.
			if (getStageNumber() <= 25) {
				repeatCount = oneConst - 1;
			} else {
				repeatCount = RandomUtil.nextInt(5) + 1;
			}

			// Changing side picks the far side's second sample with chance 1 in 2 once it exists,
			// then sets a fresh countdown of 0 to 4 calls.
			if (currentShape == shapeOne || currentShape == shapeThree) {
				// Switch to the other side: shapeTwo or, once it exists, shapeFour.
				if (shapeFour == -1) {
					currentShape = shapeTwo;
				} else if (RandomUtil.nextInt(2) == zeroConst) {
					currentShape = shapeTwo;
				} else {
					currentShape = shapeFour;
				}
				step = RandomUtil.nextInt(5);
				stepIndex++;
				return currentShape;
			} else if (currentShape == shapeTwo || currentShape == shapeFour) {
				// Switch to the other side: shapeOne or, once it exists, shapeThree.
				if (shapeThree == -1) {
					currentShape = shapeOne;
					step = RandomUtil.nextInt(5);
					stepIndex++;
					return currentShape;
				} else if (RandomUtil.nextInt(2) == zeroConst) {
					currentShape = shapeOne;
					step = RandomUtil.nextInt(5);
					stepIndex++;
					return currentShape;
				} else {
					currentShape = shapeThree;
					step = RandomUtil.nextInt(5);
					stepIndex++;
					return currentShape;
				}

			} else {
				// Reached only when currentShape matches none of the four samples; the id is kept
				// as it is.
				step = RandomUtil.nextInt(5);
				stepIndex++;
			}
		} else {
			// Within a run the side stays fixed, and when step runs out the shape swaps to its
			// same-side partner if that exists; with step 2 the next call repeats and the call
			// after it swaps, while step 0 or 1 swaps at once.
			repeatCount--;
			step--;
			if (step <= 0) {
				// Swap to the other shape of the same side.
				if (currentShape == shapeOne && shapeThree != -1) {
					currentShape = shapeThree;
				} else if (currentShape == shapeThree) {
					currentShape = shapeOne;
				} else if (currentShape == shapeTwo && shapeFour != -1) {
					currentShape = shapeFour;
				} else if (currentShape == shapeFour) {
					currentShape = shapeTwo;
				}
				step = RandomUtil.nextInt(5);
			}
			stepIndex++;
			return currentShape;
		}
		return currentShape;
	}
	
	// Countdown until the current shape swaps with the other shape of its side.
	int step;
	private final int kindOne = 1;
	private final int kindTwo = 2;
	private final int kindThree = 3;
	private final int kindFour = 4;
	private final int kindFive = 5;
	
	/**
	 * Uniform id from 1 to 5.
	 */
	int randomShapeType() { 
		return (RandomUtil.nextInt(5) + 1);
	}

	void assignNewShape() {
		PointF lastTranslation = new PointF(0, 0);
		PointF translateRec = new PointF(0, 0);
		int select = 0;
		// First call picks the right side (shapeThree) or the left (shapeFour) with chance 1 in 2,
		// using an id neither sample uses; a later call fills the side still empty with an id
		// unused by the other three, and with five ids and at most three in use the redraw loops
		// always have a free choice.
		if (shapeFour == -1 && shapeThree == -1) {
			int i = RandomUtil.nextInt(2);
			int secondRec = randomShapeType();
			while(secondRec == shapeOne || secondRec == shapeTwo){
			secondRec = randomShapeType();
			}
			if (i == 0) {
				shapeThree = secondRec;
				select = 3;
			} else {
				shapeFour = secondRec;
				select = 4;
			}
		} else if (shapeFour == -1) {
			int secondRec = randomShapeType();
			while(secondRec == shapeOne || secondRec == shapeTwo || secondRec == shapeThree){
				secondRec = randomShapeType();
			}
			shapeFour = secondRec;
			select = 4;
		} else if (shapeThree == -1) {
			int secondRec = randomShapeType();
			while(secondRec == shapeOne || secondRec == shapeTwo || secondRec == shapeFour){
				secondRec = randomShapeType();
			}
			shapeThree = secondRec;
			select = 3;
		}
		Actor rec = new Image(engine.getRegion("must_sort/shapeRec.png"));
		engine.applySize(rec, "must_sort/shapeRec.png");
		// The new frame rests below the existing sample on its side, shifted left by 15% of the
		// frame width and down by 1.5 frame heights, and starts just beyond the screen edge of
		// that side.
		if(select == 3){
			translateRec = new PointF(shapeOneSprite.getX() - rec.getWidth()*0.15f, shapeOneSprite.getY() - rec.getHeight() * 1.5f);
			lastTranslation = new PointF(screenWidth, translateRec.y);
		}else if(select == 4){
			translateRec = new PointF(shapeTwoSprite.getX() - rec.getWidth()*0.15f, shapeTwoSprite.getY() - rec.getHeight() * 1.5f);
			lastTranslation = new PointF(-rec.getWidth(),  translateRec.y);
		}
		rec.getColor().a = 0.5882353f;
		rec.setPosition(lastTranslation.x, lastTranslation.y);
		// Added at the bottom of the drawing order, behind the row, like the first frames.
		getStage().addActorAt(0, rec);
		Action shapeOneAnim = null;
		
		Actor translateShape = null;
		if(select == 3){
		shapeThreeSprite = new Image(engine.getScaledRegion(shapeImagePath(shapeThree), 0.4f));
		engine.applyScaledSize(shapeThreeSprite, shapeImagePath(shapeThree), 0.4f);
		shapeThreeSprite
				.setPosition(lastTranslation.x, lastTranslation.y);
		getStage().addActorAt(1, shapeThreeSprite);
		translateShape = shapeThreeSprite;	
		// Runs once, when the frame's sequence reaches it after the 0.3 s slide, to celebrate the
		// new sample; returning true ends the action.
		shapeOneAnim = new Action() {
			@Override
			public boolean act(float delta) {
				celebrateShapeThree();
				return true;
			}
		};
		}else if(select == 4){
			shapeFourSprite = new Image(engine.getScaledRegion(shapeImagePath(shapeFour), 0.4f));
			engine.applyScaledSize(shapeFourSprite, shapeImagePath(shapeFour), 0.4f);
			shapeFourSprite
					.setPosition(lastTranslation.x, lastTranslation.y);
			getStage().addActorAt(1, shapeFourSprite);
			translateShape = shapeFourSprite;
			shapeOneAnim = new Action() {
				@Override
				public boolean act(float delta) {
					celebrateShapeFour();
					return true;
				}
			};
		}
		// The sample slides to the centre of the frame's resting rectangle in the same 0.3 s.
		translateShape.addAction(Actions.moveTo(
				translateRec.x + rec.getWidth() / 2
						- translateShape.getWidth() / 2, translateRec.y
						+ rec.getHeight() / 2 - translateShape.getHeight() / 2, 0.3f));
		rec.addAction(Actions.sequence(Actions.moveTo(translateRec.x, translateRec.y,
				0.3f), shapeOneAnim));
		
	}

	void advanceRow() {
		// Drops the front entry; the front actor itself is removed by the final step of
		// animateShapeToTarget, which has already read it, so the tap handlers call that method
		// first.
		if (shapeSprites.size() > 0) {
			shapeSprites.remove(0);
			shapeIds.remove(0);
			// The new front shape becomes the target; with seven in the row, six remain here and
			// index 0 is the next shape.
			targetShape = shapeIds.get(0);
			// Each remaining sprite j moves into slot j over 0.2 s: x centred, y turned back from
			// the stored point into the slot's bottom edge, with scale and overlay alpha taken
			// from that slot.
			for (int j = 0; j < shapeSprites.size(); j++) {
				ImageButton sprite = shapeSprites.get(j);
				sprite.setTransform(true);
				Image overlay = findOverlayByTag(overlayTagKey, sprite.getChildren());
				PointF position = shapePositions.get(j);
				float targetAlpha = shapeAlphas.get(j);
				float targetScale = shapeScales.get(j);
				BaseTween moveAction = Tween.to(sprite, 1, 0.2f)
						.target(screenWidth / 2 - sprite.getWidth() / 2, position.y - sprite.getHeight() * targetScale / 2)
						.ease(TweenEquations.easeOutCubic);
				sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
				BaseTween scaleAction = Tween.to(sprite, 2, 0.2f)
						.target(targetScale, targetScale)
						.ease(TweenEquations.easeOutCubic);
				AlphaAction alphaAction = Actions.alpha(targetAlpha, 0.2f);
				// Clearing actions stops any earlier fade or shake still running, so alpha is set
				// to full by hand in case the fade-in had not finished.
				sprite.clearActions();
				overlay.clearActions();
				sprite.getColor().a = 1f;
				// Position and scale run through the tween manager tweens, while the overlay fade
				// is a scene2d action.
				moveAction.start(tweens);
				scaleAction.start(tweens);
				overlay.addAction(alphaAction);
			}
		}
		// Refills the back slot so the row keeps its length.
		spawnShape();
	}

	void onEarlyPhaseEnd(){
		
	}

	// Fades out the overlay of the front shape.
	void pulseOverlay() {
		// Called at the end of the wrong-answer shake to fade the front overlay out over 0.5 s;
		// the row must not be empty.
		ImageButton firstShape = shapeSprites.get(0);
		Image overlay = findOverlayByTag(overlayTagKey, firstShape.getChildren());
		overlay.addAction(Actions.fadeOut(0.5f));
	}

	@Override
	public void onCorrectAnswer() {
		// chainLength counts 0, 1, 2, 3, and the correct answer that finds it at 3 resets it and
		// raises level first, so from a zero chain the fourth correct answer in a row already
		// scores 10 instead of 5.
		correctCount++;
		if (chainLength == 3) {
			chainLength = 0;
			level++;
		} else {
			chainLength++;
		}
		SoundManager.getInstance().playSound(classId, "soundFX/pop0.mp3", 0.5f);
		engine.addScore((level) * 5);
		((EngineHost) engine).setSolvedCount(((EngineHost) engine).getSolvedCount() + 1);
	}

	
	/**
	 * Returns the first child whose name is tagToken, or null if none; each row shape gets one
	 * such overlay when it is created.
	 */
	Image findOverlayByTag(String tagToken, SnapshotArray<Actor> children) {
		for (Actor child : children) {
			if (child.getName() == tagToken) {
				return (Image) child;
			}
		}
		return null;
	}

	/**
	 * A wrong tap lowers the chain by one, never below zero, rather than resetting it, and locks
	 * input until showWrongAnswer's sequence re-enables it.
	 */
	@Override
	public void onWrongAnswer() {
		wrongCount++;
		if (chainLength != 0) {
			chainLength--;
		}
		SoundManager.getInstance().playWrongSound(classId);
		inputReady = false;
		showWrongAnswer();
	}

	void enableInput() {
		inputReady = true;
	}

	/**
	 * Flies the front shape onto the sample matching targetShape, flashes that sample and removes
	 * the shape from the stage; right samples set animation to 3, left ones to 4.
	 */
	void animateShapeToTarget() {
		if (shapeSprites.size() > 0) {
			Actor targetButton = null;
			Tween moveAction = null;
			ImageButton sourceButton = shapeSprites.get(0);
			if (targetShape == shapeOne) {
				animation = 3;
				targetButton = shapeOneSprite;
				moveAction = Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int trackIndex, BaseTween<?> completedAction) {
						tapShapeOne();
					}

				});
			} else if (targetShape == shapeThree) {
				animation = 3;
				targetButton = shapeThreeSprite;
				moveAction = Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int trackIndex, BaseTween<?> completedAction) {
						tapShapeThree();
					}

				});
			} else if (targetShape == shapeTwo) {
				animation = 4;
				targetButton = shapeTwoSprite;
				moveAction = Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int trackIndex, BaseTween<?> completedAction) {
						tapShapeTwo();
					}

				});
			} else if (targetShape == shapeFour) {
				animation = 4;
				targetButton = shapeFourSprite;
				moveAction = Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int trackIndex, BaseTween<?> completedAction) {
						tapShapeFour();
					}

				});
			}
			savedTint = sourceButton.getColor();
			// Position and size tween together over 0.2 s toward the sample's corner and size, so
			// the shape shrinks into the 0.4-scaled sample.
			Tween positionAction = Tween
					.to(sourceButton, 1, 0.2f)
					.target(targetButton.getX(),
							targetButton.getY())
					.ease(TweenEquations.easeOutCubic);

			Tween sizeAction = Tween
					.to(sourceButton, 4, 0.2f)
					.target(targetButton.getWidth(),
							targetButton.getHeight())
					.ease(TweenEquations.easeOutCubic);
			Timeline beforeSpring = Timeline.createParallel().push(positionAction)
					.push(sizeAction);

			// The last step removes the actor from the board array and from its parent.
			Tween finalizeAction = Tween
					.call(new TweenCallback() {
						@Override
						public void onEvent(int index, BaseTween<?> callbackAction) {
							getBoard().removeValue(sourceButton, false);
							sourceButton.remove();
						}
					});
			// Sequence: fly and shrink, then flash the sample, then remove.
			Timeline springAction = Timeline.createSequence().push(beforeSpring)
					.push(moveAction).push(finalizeAction);
			springAction.start(tweens);
			playWhooshSound2();
		}
	}

	/**
	 * A random 1 to 5 picks one of five quick whoosh sounds, played at volume 0.4 under the shared
	 * sound key.
	 */
	void playWhooshSound2() {
		int whoosh = 1 + RandomUtil.nextInt(5);
		String path = "soundFX/Whoosh_quick1.mp3";
		switch (whoosh) {
		case 1:
			path = "soundFX/Whoosh_quick1.mp3";
			break;
		case 2:
			path = "soundFX/Whoosh_quick2.mp3";
			break;
		case 3:
			path = "soundFX/Whoosh_quick3.mp3";
			break;
		case 4:
			path = "soundFX/Whoosh_quick4.mp3";
			break;
		case 5:
			path = "soundFX/Whoosh_quick5.mp3";
			break;
		}
		SoundManager.getInstance().playSound(SoundLoader.sharedKey, path, 0.4f);

	}

	/**
	 * The left half is correct when the target is a left sample, shapeTwo or shapeFour;
	 * onCorrectAnswer scores, animateShapeToTarget reads the front shape, and only then does
	 * advanceRow remove it from the lists.
	 */
	void handleLeftTap() {
		if (engine.isPlaying() && inputReady) {
			if (targetShape == shapeTwo || targetShape == shapeFour) {
				onCorrectAnswer();
				animateShapeToTarget();
				advanceRow();
			} else {
				onWrongAnswer();
			}
		}
	}
	/**
	 * Callbacks run by the fly timeline after the shape lands, each flashing its own sample.
	 */
	void tapShapeFour(){
		flashShape(shapeFour);
	}
	void tapShapeThree(){
		flashShape(shapeThree);
	}
	void tapShapeTwo(){
		flashShape(shapeTwo);
	}
	void tapShapeOne(){
		flashShape(shapeOne);
	}
		
	/**
	 * Two overlay copies go at the sample's corner: one blinks in over 0.1 s and out over 0.25 s,
	 * the other grows to 1.45 about its centre while fading over 0.4 s, and each removes itself at
	 * the end.
	 */
	void flashShape(int whichShape) {
		Actor one1 = null;
		if (whichShape == shapeOne) {
			one1 = shapeOneSprite;
		} else if (whichShape == shapeThree) {
			one1 = shapeThreeSprite;
		} else if (whichShape == shapeTwo) {
			one1 = shapeTwoSprite;
		} else if (whichShape == shapeFour) {
			one1 = shapeFourSprite;
		}

		final Actor one = one1;
		final Image flashA = new Image(engine.getScaledRegion(shapeOverlayPath(whichShape), 0.4f));
		engine.applyScaledSize(flashA, shapeOverlayPath(whichShape), 0.4f);
		flashA
				.setPosition(one.getX(), one.getY());
		addActor(flashA);
		flashA
				.addAction(Actions.sequence(Actions.fadeIn(0.1f), Actions.fadeOut(0.25f), new Action() {

					@Override
					public boolean act(float delta) {
						flashA.remove();
						return true;
					}
				}));
		
		final Image flashB = new Image(engine.getScaledRegion(shapeOverlayPath(whichShape), 0.4f));
		engine.applyScaledSize(flashB, shapeOverlayPath(whichShape), 0.4f);
		flashB
				.setPosition(one.getX(), one.getY());
		addActor(flashB);
		SequenceAction flashBAction = Actions.sequence(Actions.parallel(
				Actions.scaleTo(1.45f , 1.45f , 0.4f),
				Actions.fadeOut(0.4f)),
				new Action() {
					@Override
					public boolean act(float delta) {
						flashB.remove();
						return true;
					}
				});
		// The origin is set before the action is added, so the copy grows from its centre.
		flashB.setOrigin(flashB.getWidth() / 2, flashB.getHeight() / 2);
		flashB.addAction(flashBAction);
	}

	/**
	 * Mirror of handleLeftTap for the right samples, shapeOne and shapeThree.
	 */
	void handleRightTap() {
		if (engine.isPlaying() && inputReady) {
			if (targetShape == shapeOne || targetShape == shapeThree) {
				onCorrectAnswer();
				animateShapeToTarget();
				advanceRow();
			} else {
				onWrongAnswer();
			}
		}
	}

	@Override
	public boolean touchDown(int screenX, int rawScreenY, int pointer, int button) {
		// The left half sorts to the left, the right half to the right; the touched button shows pressed.
		if (screenX < screenWidth / 2) {
			handleLeftTap();
			if (leftButton != null) {
				// Touch y counts down from the top, so subtracting it from the viewport height
				// gives the stage's upward y for the hit test.
				float y = getViewportHeight() - ((rawScreenY));
				Rectangle actorBounds = new Rectangle(leftButton.getX(), leftButton.getY(), leftButton.getWidth(),
						leftButton.getHeight());
				// The tap is judged anywhere in the half; the pressed image only appears when the
				// touch falls inside the button.
				if (actorBounds.contains(new Vector2(screenX, y))) {
					leftButton.setDrawable(new TextureRegionDrawable(engine.getRegion("must_sort/rightSideP.png")));
				}
			}
		} else if (screenX > screenWidth / 2) {
			handleRightTap();
			if (rightButton != null) {
				float y = getViewportHeight() - ((rawScreenY));
				Rectangle actorBounds = new Rectangle(rightButton.getX(), rightButton.getY(), rightButton.getWidth(),
						rightButton.getHeight());
				if (actorBounds.contains(new Vector2(screenX, y))) {
					rightButton.setDrawable(new TextureRegionDrawable(engine.getRegion("must_sort/rightSideP.png")));
				}
			}
		}
		// Returns false, so the event is not marked as handled here.
		return false;
	}

	/**
	 * Any release restores both buttons to the unpressed image, whichever one was pressed.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (leftButton != null && rightButton != null) {
			leftButton.setDrawable(new TextureRegionDrawable(engine.getRegion("must_sort/rightSide.png")));
			rightButton.setDrawable(new TextureRegionDrawable(engine.getRegion("must_sort/rightSide.png")));
		}
		return false;
	}
	/**
	 * Tints the front shape's overlay red at 0.7 alpha, shakes the shape and pops a wrong-mark
	 * circle over it; input stays locked until the shake sequence ends.
	 */
	void showWrongAnswer() {
		ImageButton topSprite = shapeSprites.get(0);
		Image overlay = findOverlayByTag(overlayTagKey, topSprite.getChildren());
		overlay.clearActions();
		overlay.setColor(Color.RED.cpy());
		overlay.getColor().a = 0.7f;
		PointF origin = new PointF(topSprite.getX(), topSprite.getY());
		// Timing: a 0.03 s nudge left by 2% of the width, seven 0.06 s right-left swings of 5%,
		// then a 0.1 s return to the recorded corner, about 0.55 s in total before input returns.
		RepeatAction shapeShake = Actions.repeat(7, Actions.sequence(
				Actions.moveBy(topSprite.getWidth() * 0.05f, 0, 0.03f),
				Actions.moveBy(-topSprite.getWidth() * 0.05f, 0, 0.03f)));
		Action sequenceAction = Actions.sequence(
				Actions.moveBy(-topSprite.getWidth() * 0.02f, 0, 0.03f),
				shapeShake, new Action() {
					@Override
					public boolean act(float arg0) {
						// The fade runs on the overlay, so the shape's sequence goes on at once
						// with the return move.
						pulseOverlay();
						return true;
					}

				}, Actions.moveTo(origin.x, origin.y, 0.1f),
				new Action() {
					@Override
					public boolean act(float delta) {
						enableInput();
						return true;
					}
				}

		);
		topSprite.addAction(sequenceAction);

		final Image markerActor = new Image(
				engine.getRegion("controllerImages/circleWrong.png"));
		engine.applySize(markerActor, "controllerImages/circleWrong.png");
		markerActor.setOrigin(markerActor.getWidth() / 2, markerActor.getHeight() / 2);
		// The circle is centred on the shape.
		markerActor
				.setPosition(topSprite.getX() + topSprite.getWidth() / 2 - markerActor.getWidth() / 2,
						topSprite.getY() + topSprite.getHeight() / 2 - markerActor.getWidth() / 2);
		markerActor.setScale(0f);
		addActor(markerActor);
		// Circle scale: 0 to 0.7 in 0.12 s, settling to 0.6 in 0.05 s, a 0.35 s step with no
		// target that holds it, then a shrink to 0 in 0.06 s and removal; about 0.58 s in all.
		Timeline.createSequence().push(Tween.to(markerActor, 2, 0.12f).target(0.7f, 0.7f).ease(TweenEquations.easeOutCubic))
				.push(Tween.to(markerActor, 2, 0.05f).target(0.6f, 0.6f).ease(TweenEquations.easeInCubic))
				.push(Tween.to(markerActor, -1, 0.35f))
				.push(Tween.to(markerActor, 2, 0.06f).target(0f, 0f))
				.push(Tween.call(new TweenCallback() {
					@Override
					public void onEvent(int index, BaseTween<?> callbackAction) {
						markerActor.remove();
					}
				})).start(tweens);

	}

	/**
	 * Set by animateShapeToTarget to 3 for a right-side target and 4 for a left-side one.
	 */
	int animation;

	/**
	 * Runs once the new left sample has slid in: plays a chime, pulses the sample to 1.2 and back
	 * about its centre over 0.4 s, and flashes a frame highlight over it that fades in over 0.1 s,
	 * out over 0.5 s, then removes itself.
	 */
	void celebrateShapeFour() {
		SoundManager.getInstance().playSound(classId, "soundFX/multiplier3.mp3", 0.9f);
		shapeFourSprite.setOrigin(shapeFourSprite.getWidth()/2, shapeFourSprite.getHeight()/2);
		Tween scaleUp = Tween.to(shapeFourSprite, 2, 0.2f).target(1.2f, 1.2f)
				.ease(TweenEquations.easeOutCubic);
		Tween scaleDown = Tween.to(shapeFourSprite, 2, 0.2f).target(1f, 1f)
				.ease(TweenEquations.easeOutCubic);
		Timeline.createSequence().push(scaleUp).push(scaleDown).start(tweens);
		final Image yellowShapeOverlay = new Image(
				engine.getRegion("must_sort/shapeRecO.png"));
		engine.applySize(yellowShapeOverlay, "must_sort/shapeRecO.png");

		yellowShapeOverlay
				.setPosition(shapeFourSprite.getX() + shapeFourSprite.getWidth() / 2
						- yellowShapeOverlay.getWidth() / 2,
						shapeFourSprite.getY() + shapeFourSprite.getHeight() / 2
						- yellowShapeOverlay.getHeight() / 2);
		yellowShapeOverlay.getColor().a = 0f;
		addActor(yellowShapeOverlay);
		yellowShapeOverlay.addAction(Actions.sequence(
				Actions.fadeIn(0.1f),
				Actions.fadeOut(0.5f),
				new Action() {
					@Override
					public boolean act(float delta) {
						yellowShapeOverlay.remove();
						return true;
					}
				}));
	}

	/**
	 * Same celebration for the new right sample.
	 */
	void celebrateShapeThree() {
		SoundManager.getInstance().playSound(classId, "soundFX/multiplier3.mp3", 0.9f);
		shapeThreeSprite.setOrigin(shapeThreeSprite.getWidth()/2, shapeThreeSprite.getHeight()/2);
		Tween scaleUp = Tween.to(shapeThreeSprite, 2, 0.2f).target(1.2f, 1.2f)
				.ease(TweenEquations.easeOutCubic);
		Tween scaleDown = Tween.to(shapeThreeSprite, 2, 0.2f).target(1f, 1f)
				.ease(TweenEquations.easeOutCubic);
		Timeline.createSequence().push(scaleUp).push(scaleDown).start(tweens);
		final Image yellowShapeOverlay = new Image(
				engine.getRegion("must_sort/shapeRecO.png"));
		engine.applySize(yellowShapeOverlay, "must_sort/shapeRecO.png");

		yellowShapeOverlay
				.setPosition(shapeThreeSprite.getX() + shapeThreeSprite.getWidth() / 2
						- yellowShapeOverlay.getWidth() / 2,
						shapeThreeSprite.getY() + shapeThreeSprite.getHeight() / 2
						- yellowShapeOverlay.getHeight() / 2);
		yellowShapeOverlay.getColor().a = 0f;
		addActor(yellowShapeOverlay);
		yellowShapeOverlay.addAction(Actions.sequence(
				Actions.fadeIn(0.1f),
				Actions.fadeOut(0.5f),
				new Action() {
					@Override
					public boolean act(float delta) {
						yellowShapeOverlay.remove();
						return true;
					}
				}));

	}

	/**
	 * Loads this screen's sound effects under classId, and the tiled map named in the engine
	 * settings under the must_sort folder.
	 */
	@Override
	public void loadAssets() {
		super.loadAssets();
		SoundLoader.getInstance().load(classId, "soundFX/correct6.mp3", "soundFX/whosh.mp3",
				"soundFX/multiplier3.mp3", "soundFX/wrong4.mp3", "soundFX/pop0.mp3",
				"soundFX/Whoosh_quick1.mp3", "soundFX/Whoosh_quick2.mp3", "soundFX/Whoosh_quick3.mp3",
				"soundFX/Whoosh_quick4.mp3", "soundFX/Whoosh_quick5.mp3");
		
		loadTiledMap("must_sort/" + engine.getSettings().mapFile);
	}

	/**
	 * Shortens the round for flagged levels, with the reduced flag taking precedence over the
	 * short one; the int cast truncates, so 60 becomes 38 (60 × 0.64 = 38.4) or 45.
	 */
	@Override
	public void slideTutorialOut() {
		if (SoundManager.getInstance().isReducedLevel(levelId)) {
			((EngineHost) engine).setDuration((int) (((EngineHost) engine).getDuration() * 0.64));
		} else if (SoundManager.getInstance().isShortLevel(levelId)) {
			((EngineHost) engine).setDuration((int) (((EngineHost) engine).getDuration() * 0.75));
		}
	}

	/**
	 * Resets per-round state: level 1, empty row and template lists, and phase ends 80 and 180.
	 */
	@Override
	public void updateLayout() {
		super.updateLayout();
		level = 1;
		shapeSprites = new ArrayList<ImageButton>();
		shapeIds = new ArrayList<Integer>();
		shapePositions = new ArrayList<PointF>();
		shapeAlphas = new ArrayList<Float>();
		shapeScales = new ArrayList<Float>();
		firstPhaseEnd = 80;
		secondPhaseEnd = 180;
	}

	/** The actors of this stage's root in drawing order: the row of shapes is inserted by index into it. */
	com.badlogic.gdx.utils.SnapshotArray<Actor> getBoard() {
		return getStage().getChildren();
	}

	/** Clears what the previous board left before the signs and the first row are placed. */
	void prepareBoard() {
		clearStage();
	}

	// The game starts with the first board

	@Override
	public void startGame() {
		super.startGame();
		buildBoard();
	}
}
