/*
 * Runs a reverse path-tracing puzzle: a random chain of dots joined by lines is revealed from the
 * first dot, and the player must drag from the last dot back to the first. newQuestion calls
 * generateQuestion until it accepts a layout. Layouts are rejected for too many crossings, short
 * or sharply bent segments, or segments running through other dots. createDots then builds the dot
 * and line actors, and showFirstDot starts the reveal. The touch handlers feed onDotTouched, which
 * walks currentDotIndex down from the last dot, retracting lines and playing rising notes, and
 * ends the round through onRoundComplete or onRoundFailed; on a win, showRoundResult clears the
 * board and the last dot's exit calls onTimeUp to advance.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import app.screens.PuzzleScreen;
import app.ui.PauseScreen;

import app.host.EngineHost;

import app.quiz.PointPair;
import app.quiz.TilePosition;

import app.cube.AimLine;
import app.cube.ExplodeEffect;
import app.cube.MenuButton;

import com.badlogic.gdx.InputProcessor;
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

import app.utils.AppLogger;
import app.utils.RandomUtil;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Screen and input processor at once: the touch callbacks read and write the same tracing state
 * (currentDotIndex, dragging, activeLine) that the round logic uses.
 */
public class PathReverseScreen extends PuzzleScreen implements InputProcessor {
	Image questionLabel;
	int requiredHits = 2;
	int lineSpacing = 70;
	/**
	 * Index into lines of the next line to retract or hide; lines[k] joins dots[k] and dots[k+1],
	 * so it starts at lines.size() - 1 and reaches -1 once every line has been retracted.
	 */
	int currentLineIndex;
	/**
	 * Index of the dot the player must touch next; starts at the last dot and counts down to 0,
	 * where the round is won.
	 */
	int currentDotIndex;
	/**
	 * Index of the next dot revealNextDot shows; generateQuestion sets it to 1 because
	 * showFirstDot handles dot 0.
	 */
	int nextDotIndex;
	boolean wasDragged;
	/**
	 * Gate for all three touch callbacks; set by beginRound and cleared when a round ends or the
	 * tutorial slides out.
	 */
	boolean inputEnabled;
	int touchFrames;
	/**
	 * Last touch in y-up stage coordinates; addWrappedAction reads it as the end of a new
	 * rubber-band line, so a touch must have set it before any line is started.
	 */
	Vector2 touchPosition;
	/**
	 * True while a finger is tracing; touchDown ignores new presses while it is set and touchUp
	 * clears it.
	 */
	boolean dragging;
	int streak;
	int failCount;
	int successCount;
	boolean ready;
	Image dotLayer;
	Image pathLayer;
	int gridWidth, gridHeight;
	/**
	 * Grid cells chosen for the current attempt, in path order; isPointUsed and isNeighbourPoint
	 * check new picks against it.
	 */
	ArrayList<TilePosition> gridPoints;
	ArrayList<MenuButton> dots;
	int revealIndex;
	/**
	 * Segments between consecutive gridPoints, read by the layout checks.
	 */
	ArrayList<PointPair> segments;
	ArrayList<AimLine> lines;
	int startLevel;
	int roundCount;
	/**
	 * Crossing points found by countIntersections, which adds each one twice (once from each
	 * segment of the pair); lineHitsBlock tests them against the dot boxes.
	 */
	ArrayList<Vector2> intersections;
	/**
	 * Level that sets point count, crossing limit and distance rules; set from rank in
	 * updateLayout and changed after two wins or two misses in a row.
	 */
	int difficulty;

	/**
	 * Written by gridToPoint on each call as the bottom margin of the grid.
	 */
	float offsetY;

	/**
	 * Rubber-band line from the last traced dot to the finger; clearActiveLine runs before a new
	 * one is made, so at most one exists.
	 */
	AimLine activeLine;
	/**
	 * Which piano sample plays next; counts down during the reveal and up while tracing.
	 */
	private int noteIndex;

	public PathReverseScreen(Context context, PauseScreen pauseScreen, int position) {
		super(context, pauseScreen, position);
	}

	/**
	 * Counts a hint, then after 0.7 s removes lines and dots; the flashDots exit ends in onTimeUp,
	 * so this also moves the game to the next question.
	 */
	public void startSequence() {
		hintCount++;
		wrapDelayed(host.timer, new Timer.Task() {
			@Override
			public void run() {
				flashLines();
			}
		}, 0.7f);

		wrapDelayed(host.timer, new Timer.Task() {
			@Override
			public void run() {
				flashDots();
			}
		}, 0.7f);

		fadeInstruction();
	}

	/**
	 * Stops both scene2d actions and tweens on the line before detaching it, so no pending
	 * animation acts on a removed actor.
	 */
	public void clearActiveLine() {
		if (activeLine != null) {
			activeLine.clearActions();
			tweenManager.killTarget(activeLine);
			activeLine.remove();
			activeLine = null;
		}
	}

	/**
	 * Each dot waits 0.05 s, tweens type 2 to zero over 0.15 s, then removes itself. Only the last
	 * dot's sequence adds a further 0.1 s and calls onTimeUp, so advancing happens once per board:
	 * the other dots finish at 0.2 s, the last at 0.3 s.
	 */
	public void flashDots() {
		for (int i = 0; i < dots.size(); i++) {
			final MenuButton dot = dots.get(i);

			Tween.to(dot, 2, 0.2f).target(1.1f, 1.1f).ease(TweenEquations.easeOutCubic);

			Tween sp = Tween.to(dot, 2, 0.15f).target(0, 0);

			BaseTween seq = Timeline.createSequence().push(Tween.to(dot, -1, 0.05f)).push(sp).push(Tween.call(new TweenCallback() {

				@Override
				public void onEvent(int e, BaseTween<?> action) {
					dot.remove();
				}
			}));

			// Replaces the plain sequence for the last dot only.
			if (i == dots.size() - 1) {
				seq = Timeline.createSequence().push(Tween.to(dot, -1, 0.05f)).push(sp).push(Tween.to(dot, -1, 0.1f)).push(Tween.call(new TweenCallback() {

					@Override
					public void onEvent(int e, BaseTween<?> action) {
						onTimeUp();
						dot.remove();
					}
				}));
			}

			seq.start(tweenManager);
		}
	}

	/**
	 * Shrinks each line's Y scale to 0 over 0.1 s while keeping its X scale, then a one-shot
	 * action removes it; returning true ends that action.
	 */
	public void flashLines() {
		for (int i = 0; i < lines.size(); i++) {
			final AimLine line = lines.get(i);

			ScaleToAction t = Actions.scaleTo(line.getScaleX(), 0, 0.1f);
			Actions.fadeOut(0.4f);
			SequenceAction wait = Actions.sequence(t, new Action() {
				@Override
				public boolean act(float delta) {
					line.remove();
					return true;
				}
			});

			line.addAction(wait);
		}
	}

	/**
	 * Plays the current reveal note and shows the next dot in path order; with 4 dots noteIndex
	 * starts at 4, so dot 0 (from showFirstDot) gets piano_4 and each later call one note lower.
	 */
	public void revealNextDot() {
		playPreviousNote();
		MenuButton dot = dots.get(nextDotIndex);
		dot.reveal();
		nextDotIndex++;
	}

	/**
	 * Called on a correct touch: lines[k] ends at dots[k+1], so touching dot k retracts the line
	 * back toward it and steps the index down; the guard stops it below 0.
	 */
	public void retractLine(boolean playSound) {
		if (currentLineIndex >= 0) {
			AimLine line = lines.get(currentLineIndex);
			line.retract(playSound);
			currentLineIndex--;
		}
	}

	/**
	 * Like retractLine but hides the line instead; used on a wrong touch.
	 */
	public void removeLastLine() {
		if (currentLineIndex >= 0) {
			AimLine line = lines.get(currentLineIndex);
			line.hide();
			currentLineIndex--;
		}
	}

	/**
	 * Centers the label horizontally at 85% of the screen height and fades it in from fully
	 * transparent over 0.8 s.
	 */
	public void showInstructions() {
		questionLabel = new Image(getTexture("pathReverseQuestionStyle"));
		questionLabel.setPosition(screenWidth * .5f - questionLabel.getWidth() / 2, screenHeight * 0.85f - questionLabel.getHeight() / 2);
		ensureIntegerSize(questionLabel);
		questionLabel.setOrigin(Align.center);
		questionLabel.getColor().a = 0;
		addActor(questionLabel);
		questionLabel.addAction(Actions.fadeIn(0.8f));
	}

	/**
	 * Core of the tracing rules. Touching the expected dot scores it and moves currentDotIndex one
	 * step toward 0, touching the dot just left restarts the rubber-band line from it, and any
	 * other dot is a miss. With 4 dots the correct order is 3, 2, 1, 0. revealing is true from
	 * touchDown and false from a drag and only decides whether the retracting line plays its
	 * sound.
	 */
	public void onDotTouched(int dotIndex, boolean revealing) {
		final MenuButton dot = dots.get(dotIndex);

		if (dotIndex == currentDotIndex) {
			undoCount++;

			// The dot traced just before stops being selectable, so dragging back over it does not
			// trigger again.
			if (dotIndex + 1 < dots.size()) {
				MenuButton nextDot = dots.get(dotIndex + 1);
				nextDot.selectable = false;
			}

			playNextNote();
			dot.markCorrect();
			addPoint();

			// The first touch, on the last dot, has no line of its own to retract.
			if (dotIndex < dots.size() - 1) {
				retractLine(revealing);
			}

			// Dot 0 reached: the rubber band is dropped, the win is recorded, showRoundResult
			// follows 0.25 s later and input is switched off.
			if (currentDotIndex == 0) {
				clearActiveLine();
				touchPoint = new PointF(dot.getX(Align.center), dot.getY(Align.center));
				onRoundComplete();

				wrapDelayed(host.timer, new Timer.Task() {
					@Override
					public void run() {
						showRoundResult();
					}
				}, 0.25f);

				inputEnabled = false;
				dragging = false;
			}
			else {
				// Not finished: start a new rubber-band line from this dot toward the finger.
				addWrappedAction(dot);
			}


			// Stays at 0 once reached, so the index never goes negative.
			if (currentDotIndex > 0) {
				currentDotIndex--;
			}

		}
		else if (dotIndex == currentDotIndex + 1) {
			addWrappedAction(dot);
		}
		else {
			// At difficulty 1, a wrong dot before any dot is traced is only a warning: no miss is
			// counted and input stays on.
			if (difficulty == 1 && currentDotIndex == dots.size() - 1) {
				dot.indicateWrong();

				pulseLabel();
				streak = 0;
				dragging = false;
				SoundManager2.getInstance().playError(SoundManager.sessionId);
			}
			else {
				// A real miss: the wrong dot is marked, the last drawn line hidden unless tracing
				// never began, and the expected dot highlighted before the loss is recorded.
				dot.markWrong();

				//Hide/remove last line
				clearActiveLine();

				if (currentDotIndex != dots.size() - 1) {
					removeLastLine();
				}

				MenuButton currentDot = dots.get(currentDotIndex);
				currentDot.highlightExpected();
				currentDot.pulse();


				touchPoint = new PointF(dot.getX(Align.center), dot.getY(Align.center));

				onRoundFailed();
				inputEnabled = false;
				dragging = false;
			}
		}
	}

	/**
	 * Solves a1 + t(a2 - a1) = b1 + u(b2 - b1); s is the cross product of the two directions, so s
	 * == 0 (parallel or collinear) counts as no hit. Endpoints count, since t and u may be 0 or 1.
	 * Example: (0,0)-(2,2) against (0,2)-(2,0) gives s = -8, r = -4, t = 0.5 and u = 0.5, meeting
	 * at (1,1).
	 */
	boolean segmentsIntersect(Vector2 a1, Vector2 a2, Vector2 b1, Vector2 b2) {
		float r = (a1.y - b1.y) * (b2.x - b1.x) - (a1.x - b1.x) * (b2.y - b1.y);
		float s = (a2.x - a1.x) * (b2.y - b1.y) - (a2.y - a1.y) * (b2.x - b1.x);

		if (s == 0) {
			return false;
		}

		float t = r / s;
		float u = ((a1.y - b1.y) * (a2.x - a1.x) - (a1.x - b1.x) * (a2.y - a1.y)) / s;

		if (t < 0 || t > 1) {
			return false;
		}

		if (u < 0 || u > 1) {
			return false;
		}

		return true;
	}

	/**
	 * Builds the first question 0.3 s after the call.
	 */
	public void scheduleNextQuestion() {
		wrapDelayed(host.timer, new Timer.Task() {
			@Override
			public void run() {
				newQuestion();
			}
		}, 0.3f);
	}

	// True when the segment crosses one of the rectangle's edges or lies fully inside it
	boolean lineIntersectsBounds(Rectangle rect, Vector2 p1, Vector2 p2) {
		// A touch at a corner counts, since segmentsIntersect includes endpoints.
		return segmentsIntersect(p1, p2, new Vector2(rect.getX(), rect.getY()), new Vector2(rect.getX() + rect.getWidth(), rect.getY())) || segmentsIntersect(p1, p2, new Vector2(rect.getX() + rect.getWidth(), rect.getY()), new Vector2(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight())) || segmentsIntersect(p1, p2, new Vector2(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight()), new Vector2(rect.getX(), rect.getY() + rect.getHeight())) || segmentsIntersect(p1, p2, new Vector2(rect.getX(), rect.getY() + rect.getHeight()), new Vector2(rect.getX(), rect.getY())) || (rect.contains(p1) && rect.contains(p2));
	}

	/**
	 * Opens the board to input: resets noteIndex to 1 so tracing plays notes upward, prepares
	 * every dot and marks the last as the start. dots must not be empty, as markAsStart is called
	 * on the last dot.
	 */
	public void beginRound() {

		noteIndex = 1;
		ready = true;

		MenuButton instructionDot = null;

		for (int i = 0; i < dots.size(); i++) {
			MenuButton dot = dots.get(i);

			if (i == dots.size() - 1) {
				instructionDot = dot;
			}

			dot.prepare();
		}

		if (difficulty == 1 && instructionDot != null) {
			showInstructions();
		}

		instructionDot.markAsStart();

		inputEnabled = true;
	}

	/**
	 * Scales the label to 110% over 0.1 s and back over 0.4 s; does nothing while the field is
	 * null.
	 */
	public void pulseLabel() {
		if (questionLabel != null) {
			ScaleToAction a = Actions.scaleTo(1.1f, 1.1f, 0.1f);
			ScaleToAction b = Actions.scaleTo(1f, 1f, 0.4f);
			SequenceAction seq = Actions.sequence(a, b);

			questionLabel.addAction(seq);
		}
	}

	/**
	 * Every segment must be longer than a share of the screen width: 35%, or 40% at difficulty 1.
	 * On a 1080 px wide screen that is 378 px or 432 px; one short segment fails the check.
	 */
	boolean allDistancesOk() {
		boolean valid = true;

		for (int i = 0; i < segments.size(); i++) {
			PointPair seg = segments.get(i);

			float distance = seg.start.dst(seg.end);
			float factor = 0.35f;

			if (difficulty == 1) {
				factor = 0.4f;
			}

			if (distance <= screenWidth * factor) {
				valid = false;
			}
		}

		return valid;
	}

	/**
	 * True from beginRound until the next generateQuestion attempt.
	 */
	public boolean isReady() {
		return ready;
	}

	/**
	 * Ends the game after the last question; otherwise moves the engine on and builds the next
	 * board 0.6 s later.
	 */
	public void advanceQuestion() {
		if (engine.getQuestionNumber() == engine.getQuestionCount()) {
			engine.finishGame();
		}
		else {
			engine.nextQuestion();
			wrapDelayed(host.timer, new Timer.Task() {
				@Override
				public void run() {
					newQuestion();
				}
			}, 0.6f);
		}
	}

	/**
	 * Gives each generation attempt fresh lists; actors already on the stage are not removed here.
	 */
	public void clearLists() {
		gridPoints = null;
		dots = null;
		lines = null;
		segments = null;
		intersections = null;

		gridPoints = new ArrayList<TilePosition>();
		dots = new ArrayList<MenuButton>();
		lines = new ArrayList<AimLine>();
		segments = new ArrayList<PointPair>();
		intersections = new ArrayList<Vector2>();
	}

	@Override
	public void onRoundComplete() {
		successCount++;
		// the game's right answers (accuracy and stars)
		correctCount++;
		failCount = 0;

		if (successCount >= 2) {
			successCount = 0;
			roundCount++;
			setPaused(true);
			if(SoundManager2.getInstance().hasPlayedBefore(selectedTab)&&difficulty<=1){
				difficulty = 4;
			}
			else if (difficulty < 8) {

				difficulty++;
			}
			PlayerManager.getInstance().saveDifficulty(difficulty,selectedTab);
		}
		else {
			setPaused(true);
		}
	}

	/**
	 * Builds one hidden, unselectable dot per grid point with a shadow child at index 0, and for
	 * every dot after the first an AimLine from the previous dot's center to its own, inserted at
	 * stage index 0. It then points currentDotIndex and currentLineIndex at the last dot and line,
	 * where tracing begins.
	 */
	public void createDots() {
		for (int i = 0; i < gridPoints.size(); i++) {

			TilePosition tp = gridPoints.get(i);

			final MenuButton dot = new MenuButton();
			dot.getStyle().imageUp = new TextureRegionDrawable(engine.getRegion(AssetCache.AssetPaths.pathReversePolyOrangeFilled));

			engine.applyAsset(dot, AssetCache.AssetPaths.pathReversePolyOrangeFilled);
			dot.setOrigin(Align.center);
			dot.gridX = tp.gridX;
			dot.gridY = tp.gridY;
			dot.setPosition(tp.position.x, tp.position.y, Align.center);
			dot.getColor().a = 0;
			dot.index = i;
			dot.selectable = false;
			dot.screen = this;

			Image shadow = dot.shadow = new Image(engine.getRegion(AssetCache.AssetPaths.pathReversePolyShadow));
			engine.applyAsset(shadow, AssetCache.AssetPaths.pathReversePolyShadow);
			dot.shadow.setColor(ColorPalette.darkColor);
			dot.shadow.getColor().a = 0;
			dot.shadow.setPosition(dot.getWidth() * .5f, dot.getHeight() * .46f, Align.center);

			dot.addActorAt(0, dot.shadow);

			// The last dot is the one the player starts from.
			if (i == gridPoints.size() - 1) {
				dot.last = true;
			}

			if (i > 0) {
				//Create line
				MenuButton last = dots.get(i - 1);

				AimLine line = new AimLine();
				line.A = new Vector2(last.getX(Align.center), last.getY(Align.center));
				line.B = new Vector2(dot.getX(Align.center), dot.getY(Align.center));
				line.screen = this;
				line.updateShape();

				line.setPosition(last.getX(Align.center), last.getY(Align.center), Align.center);
				stage().addActorAt(0, line);
				lines.add(line);
			}

			addActor(dot);
			dots.add(dot);
		}

		currentDotIndex = gridPoints.size() - 1;
		currentLineIndex = lines.size() - 1;
	}

	/**
	 * Records a miss: clears the win streaks, shows the failure marker through setPaused(false)
	 * and, on the second miss in a row, lowers difficulty by one (never below 1) and saves it.
	 * Example: difficulty 4 and a second miss gives 3.
	 */
	public void onRoundFailed() {
		if (comboCount != 0) {
			comboCount = 0;
		}

		setPaused(false);

		failCount++;
		// the game's wrong answers (accuracy and stars)
		wrongCount++;
		successCount = 0;

		if (failCount >= 2) {
			failCount = 0;
			successCount = 0;

			if (difficulty > 1) {
				difficulty--;
			}
			PlayerManager.getInstance().saveDifficulty(difficulty,selectedTab);
		}
	}

	/**
	 * Replaces any rubber-band line with a new one from the dot's center to touchPosition and
	 * starts its drag; touchDragged then moves its B end with the finger.
	 */
	public void addWrappedAction(MenuButton dot) {
		clearActiveLine();
		activeLine = new AimLine();
		activeLine.A = new Vector2(dot.getX(Align.center), dot.getY(Align.center));
		activeLine.B = new Vector2(touchPosition.x, touchPosition.y);
		activeLine.screen = this;
		activeLine.updateShape();

		activeLine.setPosition(dot.getX(Align.center), dot.getY(Align.center), Align.center);
		stage().addActorAt(0, activeLine);
		activeLine.beginDrag();
	}

	/**
	 * Makes one layout attempt and returns false to have newQuestion try again. Point count rises
	 * from 3 at level 1 to 9 at level 8. The crossing limit is 0 below level 4, 1 for levels 4 to
	 * 6 and 2 from 7. Checks run in order: crossing count, segment length at levels 1 and 2,
	 * crossings inside a dot, sharp turns, and segments through a third dot; the first failure
	 * ends the attempt.
	 */
	boolean generateQuestion() {
		ready = false;

		if (AlrilinApplication.isTestMode()) {
			difficulty = 7;
		}
		revealIndex = 0;
		nextDotIndex = 1;

		clearLists();
		int numPoints = 3;

		switch (difficulty) {
			case 1:
				numPoints = 3;
				break;
			case 2:
				numPoints = 4;
				break;
			case 3:
				numPoints = 5;
				break;
			case 4:
				numPoints = 6;
				break;
			case 5:
				numPoints = 7;
				break;
			case 6:
				numPoints = 8;
				break;
			case 7:
				numPoints = 8;
				break;
			case 8:
				numPoints = 9;
				break;
			default:
				// Levels outside 1 to 8: above 8 gets 8 points, below 1 keeps 3.
				if (difficulty >= 6) {
					numPoints = 8;
				}
				break;
		}

		// The reveal plays notes downward from the point count, so dot 0 gets the highest.
		noteIndex = numPoints;

		int maxLineIntersections = 0;

		if (difficulty >= 7) {
			maxLineIntersections = 2;
		}
		else if (difficulty >= 4) {
			maxLineIntersections = 1;
		}

		for (int i = 0; i < numPoints; i++) {
			TilePosition tp = new TilePosition();

			tp.gridX = RandomUtil.nextInt(gridWidth);
			tp.gridY = RandomUtil.nextInt(gridHeight);

			int attempts = 1;

			boolean first = true;

			// first forces one redraw, so the pick above is always replaced. A cell is rejected if
			// used or sharing an edge with a used cell; diagonal neighbours pass. More than 20
			// tries abandons the whole attempt, not just this point.
			while (isPointUsed(tp.gridX, tp.gridY) || isNeighbourPoint(tp.gridX, tp.gridY) || first) {

				attempts++;

				tp.gridX = RandomUtil.nextInt(gridWidth);
				tp.gridY = RandomUtil.nextInt(gridHeight);

				// At levels 1 and 2 the row is drawn from a range shifted up by one and shortened.
				if (difficulty == 1) {
					tp.gridX = RandomUtil.nextInt(gridWidth);
					tp.gridY = RandomUtil.nextInt(gridHeight - 2) + 1;
				}
				else if (difficulty == 2) {
					tp.gridY = RandomUtil.nextInt(gridHeight - 1) + 1;
				}

				if (attempts > 20) {
					AppLogger.debug("PathReverse","Attempts");
					return false;
				}

				first = false;
			}

			// Cells become screen points with random vertical jitter, so the same cell lands at a
			// slightly different height each time.
			PointF p = gridToPoint(tp.gridX, tp.gridY);

			tp.position = p;
			gridPoints.add(tp);
		}

		for (int i = 0; i < gridPoints.size() - 1; i++) {
			TilePosition p1 = gridPoints.get(i);
			TilePosition p2 = gridPoints.get(i + 1);
			PointPair seg = new PointPair();
			seg.start = new Vector2(p1.position.x, p1.position.y);
			seg.end = new Vector2(p2.position.x, p2.position.y);

			segments.add(seg);
		}

		AppLogger.debug("PathReverse","XXXXXXXXXXXX LINES INTERSECTIONS XXXXXXXXXXXX");

		int numIntersections = countIntersections();
		AppLogger.debug("PathReverse",String.format("XXX Number of intersections is %d", numIntersections));

		boolean valid = true;

		// Each crossing counts once here; countIntersections has already halved its pair count.
		if (numIntersections > maxLineIntersections) {
			valid = false;
		}

		if (!valid) {
			return false;
		}

		if (difficulty <= 2) {
			if (!allDistancesOk()) {
				valid = false;
			}

			if (!valid) {
				return false;
			}
		}

		AppLogger.debug("PathReverse","XXXXXXXXXXXX PASSED INTERSECTIONS XXXXXXXXXXXX");
		// lineHitsBlock reads the intersections list filled by countIntersections, so this order
		// must stay.
		if (lineHitsBlock()) {
			valid = false;
		}

		if (!valid) {
			return false;
		}
		AppLogger.debug("PathReverse","XXXXXXXXXXXX PASSED INTERSECTIONS ON BLOCKS XXXXXXXXXXXX");
		if (hasSharpAngle()) {
			valid = false;
		}

		if (!valid) {
			return false;
		}
		AppLogger.debug("PathReverse","XXXXXXXXXXXX PASSED SMALL ANGLES XXXXXXXXXXXX");
		if (hasTripleIntersection()) {
			valid = false;
		}

		if (!valid) {
			return false;
		}
		AppLogger.debug("PathReverse","XXXXXXXXXXXX PASSED EVERYTHING XXXXXXXXXXXX");

		return valid;
	}

	/**
	 * Tests each segment against a dot-sized box around every grid point. A segment always meets
	 * the boxes of its own two endpoints, since it starts inside each at the centre, so a count of
	 * 3 or more means it crosses or grazes another dot. pathLayer is moved to each point only to
	 * read its bounds.
	 */
	boolean hasTripleIntersection() {
		for (int i = 0; i < segments.size(); i++) {
			PointPair line = segments.get(i);
			int count = 0;

			for (int j = 0; j < gridPoints.size(); j++) {
				TilePosition tp = gridPoints.get(j);
				pathLayer.setPosition(tp.position.x, tp.position.y, Align.center);
				Rectangle rect = new Rectangle(pathLayer.getX(), pathLayer.getY(), pathLayer.getWidth(), pathLayer.getHeight());

				boolean intersects = lineIntersectsBounds(rect, line.start, line.end);
				AppLogger.debug("PathReverse",j+"    "+intersects);

				if (intersects) {
					count++;
				}
			}

			AppLogger.debug("PathReverse",String.format("Line %d INTERSECTS %d times", i, count));

			if (count >= 3) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Only blocks touches; no other state is reset.
	 */
	@Override
	public void slideTutorialOut() {
		inputEnabled = false;
	}

	/**
	 * Rejects layouts where any crossing point lies inside the box of a grid point, using
	 * pathLayer as the measuring box as hasTripleIntersection does.
	 */
	boolean lineHitsBlock() {
		for (int i = 0; i < gridPoints.size(); i++) {
			TilePosition tp = gridPoints.get(i);
			pathLayer.setPosition(tp.position.x, tp.position.y, Align.center);
			Rectangle rect = new Rectangle(pathLayer.getX(), pathLayer.getY(), pathLayer.getWidth(), pathLayer.getHeight());

			for (int j = 0; j < intersections.size(); j++) {
				Vector2 v2 = intersections.get(j);

				if (rect.contains(v2)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Tests against the dot's box shrunk to 85% and centred, 7.5% in from each side; a 100 px dot
	 * at x = 0 accepts x from 7.5 to 92.5. Drags use the full box instead.
	 */
	boolean isTouchingDot(Vector2 touchPosition, MenuButton dot) {
		Rectangle b = new Rectangle(dot.getX() + dot.getWidth() * 0.075f, dot.getY() + dot.getHeight() * 0.075f, dot.getWidth() * .85f, dot.getHeight() * .85f);

		if (b.contains(touchPosition)) {
			return true;
		}

		return false;
	}

	public void showFirstDot() {
		final MenuButton dot = dots.get(0);
		dot.setScale(1.6f);

		Tween appear = Tween.to(dot, 3, 0.5f).target(1);
		Tween sp = Tween.to(dot, 2, 0.5f).target(1, 1).ease(TweenEquations.easeOutCubic);

		BaseTween seq = Timeline.createParallel().push(appear).push(sp);
		seq.start(tweenManager);

		dot.shadow.addAction(Actions.alpha(0.19607843f, 0.5f));
		playPreviousNote();

		addAction(Actions.delay(0.61f, new Action() {
			@Override
			public boolean act(float delta) {
				revealNextLine();
				return true;
			}
		}));
	}

	/**
	 * Shows lines in path order, one per call; calls past the last line do nothing.
	 */
	public void revealNextLine() {
		if (revealIndex >= lines.size()) {
			return;
		}

		AimLine line = lines.get(revealIndex);

		float speed = line.speed;
		line.reveal();

		revealIndex++;

		if (revealIndex < lines.size()) {
		}
	}

	/**
	 * Retries generateQuestion until a layout passes every check; actors are built only
	 * afterwards, so rejected attempts put nothing on screen.
	 */
	public void newQuestion() {
		AppLogger.debug("PathReverse","Creating new question!   "+engine.getQuestionNumber());

		boolean created = false;
		created = generateQuestion();

		while (!created) {
			AppLogger.debug("PathReverse","Creating new question!   "+engine.getQuestionNumber());
			created = generateQuestion();
		}

		createDots();
		showFirstDot();
	}

	/**
	 * A particle burst at the centre of every dot, shown with the win.
	 */
	void drawPoints() {
		for (int i = 0; i < dots.size(); i++) {
			MenuButton dot = dots.get(i);
			PointF pt = new PointF(dot.getX(Align.center), dot.getY(Align.center));
			addPixelDot(pt);
		}
	}

	/**
	 * Tests every ordered pair of distinct segments with libGDX's Intersector. Pairs where one
	 * segment's start is the other's end are skipped, so consecutive segments meeting at their
	 * shared dot do not count. The point itself is stored only when computeIntersection returns
	 * one.
	 */
	int countIntersections() {
		int hits = 0;
		for (int i = 0; i < segments.size(); i++) {

			PointPair line1 = segments.get(i);
			int lineHits = 0;

			for (int j = 0; j < segments.size(); j++) {
				PointPair line2 = segments.get(j);

				if (i == j) {
					continue;
				}

				if (!(line1.start.x == line2.end.x && line1.start.y == line2.end.y) && !(line1.end.x == line2.start.x && line1.end.y == line2.start.y)) {
					Vector2 point = new Vector2();
					boolean intersects = Intersector.intersectSegments(line1.start, line1.end, line2.start, line2.end, point);

					if (intersects) {
						lineHits++;
						hits++;
						Vector2 computedPoint = computeIntersection(line1.start, line1.end, line2.start, line2.end);

						if (computedPoint != null) {
							intersections.add(computedPoint);
						}
					}
				}
			}

			AppLogger.debug("PathReverse",String.format("Line %d has %d intersections", i, lineHits));

		}

		// every crossing was counted once from each of its two segments
		return hits / 2;
	}

	/**
	 * Maps a grid cell to screen space: x is 13% of width plus 18% per column, y is 15% of height
	 * plus 16% per row, then RandomUtil.nextInt(40) percent of pathLayer's height is added,
	 * negated on a coin flip. Example: width 1080 and column 2 gives x = 140.4 + 388.8 = 529.2.
	 */
	PointF gridToPoint(int gridX, int gridY) {
		float orgX = getWidthOffset() * 0.13f;
		offsetY = getHeightOffset() * 0.15f;

		float numY = getHeightOffset() * 0.16f;
		float px = orgX + gridX * (getWidthOffset() * 0.18f);
		float py = offsetY + gridY * numY;

		int variance = 40;

		float a = (RandomUtil.nextInt(variance) / 100f) * pathLayer.getHeight();
		int side = RandomUtil.nextInt(2);

		if (side == 0) {
			a *= -1;
		}

		return new PointF(px, py + a);
	}

	/**
	 * Fades the label out over 0.4 s and removes it from its parent; the field keeps its
	 * reference.
	 */
	public void fadeInstruction() {

		if (questionLabel != null) {
			questionLabel.addAction(Actions.sequence(Actions.fadeOut(0.4f), new Action() {
				@Override
				public boolean act(float delta) {
					questionLabel.remove();
					return true;
				}
			}));
		}
	}

	/**
	 * Same parametric solve as segmentsIntersect, with directions s1 = B - A and s2 = D - C and
	 * their cross product as denom; the point is A + t(B - A). Example: A(0,0), B(4,0), C(2,-1),
	 * D(2,1) give denom = 8, t = 4 / 8 = 0.5 and s = 0.5, so the point is (2,0).
	 */
	Vector2 computeIntersection(Vector2 A, Vector2 B, Vector2 C, Vector2 D) {
		float s1_x, s1_y, s2_x, s2_y;
		s1_x = B.x - A.x;
		s1_y = B.y - A.y;
		s2_x = D.x - C.x;
		s2_y = D.y - C.y;

		float denom = s1_x * s2_y - s1_y * s2_x;

		if (denom == 0) {
			return null;
		}

		float t = ((C.x - A.x) * s2_y - (C.y - A.y) * s2_x) / denom;
		float s = ((C.x - A.x) * s1_y - (C.y - A.y) * s1_x) / denom;

		// Inclusive range check: meeting at an endpoint counts.
		if (!(t < 0) && !(t > 1) && !(s < 0) && !(s > 1)) {
			// Collision detected
			Vector2 i = new Vector2();
			i.x = A.x + (B.x - A.x) * t;
			i.y = A.y + t * (B.y - A.y);

			return i;
		}

		return null; // No collision
	}

	/**
	 * Linear scan of this attempt's cells.
	 */
	boolean isPointUsed(int x, int y) {
		for (int i = 0; i < gridPoints.size(); i++) {
			TilePosition tp = gridPoints.get(i);

			if (tp.gridX == x && tp.gridY == y) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True when a chosen cell lies directly left, right, above or below; diagonals pass.
	 */
	boolean isNeighbourPoint(int x, int y) {
		for (int i = 0; i < gridPoints.size(); i++) {
			TilePosition tp = gridPoints.get(i);

			if (tp.gridX == x - 1 && tp.gridY == y) {
				return true;
			}
			if (tp.gridX == x + 1 && tp.gridY == y) {
				return true;
			}
			if (tp.gridX == x && tp.gridY == y + 1) {
				return true;
			}
			if (tp.gridX == x && tp.gridY == y - 1) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (pointer > 0 || host.isPaused() || !inputEnabled) {
			return true;
		}

		touchPosition = new Vector2(screenX, getHeightOffset() - screenY);
		wasDragged = false;
		touchFrames = 0;

		if (!inputEnabled) {
			return false;
		}

		if (dragging) {
			return false;
		}

		for (int j = 0; j < dots.size(); j++) {
			MenuButton dot = dots.get(j);
			boolean touching = isTouchingDot(touchPosition, dot);

			if (touching && dot.selectable) {
				dragging = true;

				if (activeLine != null) {
					activeLine.clearActions();
					activeLine.remove();
					activeLine = null;
				}

				onDotTouched(j, true);
			}
		}

		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer > 0 || host.isPaused() || !inputEnabled) {
			return true;
		}

		Vector2 nextPosition = new Vector2(screenX, getHeightOffset() - screenY);
		touchPosition = nextPosition;
		Vector2 touchDelta = new Vector2(nextPosition.x - touchPosition.x, nextPosition.y - touchPosition.y);

		// currentDotIndex still at the last dot means tracing has not started, so no line can be
		// picked up from empty space.
		if (currentDotIndex != dots.size() - 1 && inputEnabled) {
			if (!dragging) {
				boolean touching = false;

				for (int j = 0; j < dots.size(); j++) {
					MenuButton dot = dots.get(j);
					boolean touchingDot = isTouchingDot(touchPosition, dot);
					if (touchingDot) {
						touching = true;
					}
				}

				if (!touching) {
					dragging = true;
					MenuButton nextDot = dots.get(currentDotIndex + 1);
					addWrappedAction(nextDot);
				}
			}

		}

		if (dragging && activeLine != null) {
			if (inputEnabled) {
				activeLine.B = nextPosition;
				activeLine.updateShape();

				for (int j = 0; j < dots.size(); j++) {
					MenuButton dot = dots.get(j);

					Vector2 start = nextPosition;

					//Collide with rect
					Rectangle b = new Rectangle(dot.getX(), dot.getY(), dot.getWidth(), dot.getHeight());
					boolean collides = b.contains(start);

					if (collides && dot.selectable) {
						onDotTouched(j, false);
					}
				}

			}
		}

		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer > 0 || host.isPaused() || !inputEnabled) {
			return true;
		}

		if (dragging) {
			if (activeLine != null) {
				activeLine.clearActions();
				activeLine.remove();
				activeLine = null;
				streak = 0;
				dragging = false;
			}
		}

		return false;
	}

	/**
	 * 450 points per correctly touched dot plus one on the host's correct count; the round-level
	 * correctCount is counted separately in onRoundComplete.
	 */
	public void addPoint() {
		engine.addScore(450);
		((EngineHost) engine).setCorrectCount(((EngineHost) engine).getCorrectCount() + 1);
	}

	/**
	 * At each inner dot compares the direction to the next dot with the direction back to the
	 * previous one, as libGDX angles in degrees. A difference of 20 or less, or 340 or more, means
	 * the path nearly doubles back. Example: (0,0), (100,0), (10,5) give 180 and about 176.8, a
	 * difference near 3.2, so the layout is rejected.
	 */
	boolean hasSharpAngle() {
		for (int i = 1; i < segments.size(); i++) {
			PointPair line1 = segments.get(i);
			PointPair line2 = segments.get(i-1);
			PointPair reversedLine2 = new PointPair();
			reversedLine2.start = line2.end;
			reversedLine2.end = line2.start;

			Vector2 l1 = new Vector2(line1.end).sub(line1.start);
			Vector2 l2 = new Vector2(reversedLine2.end).sub(reversedLine2.start);

			double a1 = l1.angle();
			double a2 = l2.angle();

			double angle = Math.abs(a1-a2);
			AppLogger.debug("Angle",i+"   "+angle+"   "+a1+"   "+a2);

			if (angle <= 20 || angle >= 340) {
				AppLogger.debug("Angle",i+"   XXX  "+angle+"   "+a1+"   "+a2);
				return true;
			}
		}

		return false;
	}

	/**
	 * Plays piano_<noteIndex> and steps down; values outside 1 to 10 fall back to piano_1.
	 */
	void playPreviousNote() {
		String audio = "soundFX/piano_1.mp3";

		switch (noteIndex) {
			case 10:
				audio = "soundFX/piano_10.mp3";
				break;
			case 9:
				audio = "soundFX/piano_9.mp3";
				break;
			case 8:
				audio = "soundFX/piano_8.mp3";
				break;
			case 7:
				audio = "soundFX/piano_7.mp3";
				break;
			case 6:
				audio = "soundFX/piano_6.mp3";
				break;
			case 5:
				audio = "soundFX/piano_5.mp3";
				break;
			case 4:
				audio = "soundFX/piano_4.mp3";
				break;
			case 3:
				audio = "soundFX/piano_3.mp3";
				break;
			case 2:
				audio = "soundFX/piano_2.mp3";
				break;
			default:
			case 1:
				audio = "soundFX/piano_1.mp3";
				break;
		}

		SoundManager2.getInstance().play(SoundManager.sessionId,audio, 1);

		noteIndex--;
	}

	/**
	 * Same mapping but steps up. beginRound sets 1, so with 4 dots touches on dots 3, 2, 1, 0 play
	 * notes 1 to 4, matching the reveal notes if each dot was shown once through revealNextDot.
	 */
	void playNextNote() {
		String audio = "soundFX/piano_1.mp3";

		switch (noteIndex) {
			case 10:
				audio = "soundFX/piano_10.mp3";
				break;
			case 9:
				audio = "soundFX/piano_9.mp3";
				break;
			case 8:
				audio = "soundFX/piano_8.mp3";
				break;
			case 7:
				audio = "soundFX/piano_7.mp3";
				break;
			case 6:
				audio = "soundFX/piano_6.mp3";
				break;
			case 5:
				audio = "soundFX/piano_5.mp3";
				break;
			case 4:
				audio = "soundFX/piano_4.mp3";
				break;
			case 3:
				audio = "soundFX/piano_3.mp3";
				break;
			case 2:
				audio = "soundFX/piano_2.mp3";
				break;
			default:
			case 1:
				audio = "soundFX/piano_1.mp3";
				break;
		}

		SoundManager2.getInstance().play(SoundManager.sessionId,audio, 1);
		noteIndex++;
	}

	@Override
	public void loadAssets() {
		super.loadAssets();

		SoundManager.getInstance().loadSounds(classId, "soundFX/correct6.mp3", "soundFX/whosh.mp3", "soundFX/multiplier3.mp3", "soundFX/wrong4.mp3",
				"soundFX/pop0.mp3", "soundFX/piano_1.mp3", "soundFX/piano_10.mp3", "soundFX/piano_2.mp3",
				"soundFX/piano_3.mp3", "soundFX/piano_4.mp3", "soundFX/piano_5.mp3", "soundFX/piano_6.mp3",
				"soundFX/piano_7.mp3", "soundFX/piano_8.mp3", "soundFX/piano_9.mp3");
		loadAtlas("path_reverse/" + engine.getSettings().assetFolder);

		addStyle("pathReverseQuestionStyle", TextRenderer.getInstance().createLabel(context.getString(R.string.connect_in_reverse_order), -2.0f, 1.0f, Color.rgb(0,54,69), "gameLabelStyle"));
	}

	@Override
	public void updateLayout() {
		super.updateLayout();

		roundCount = 1;

		if (rank == 1) {
			difficulty = 1;
		}
		else {
			difficulty = rank;
		}

		if (difficulty < 5) {
			difficulty = rank - 1;
		}
		else if (difficulty < 9) {
			difficulty = rank - 1;
		}

		if (difficulty <= 0) {
			difficulty = 1;
		}

		startLevel = difficulty;
		gridWidth = 5;
		gridHeight = 5;

		pathLayer = new Image(engine.getRegion(AssetCache.AssetPaths.pathReversePolyOrangeFilled));
		engine.applyAsset(pathLayer, AssetCache.AssetPaths.pathReversePolyOrangeFilled);

		dotLayer = new Image(engine.getRegion(AssetCache.AssetPaths.pathReversePolyOrangeFilled));
		engine.applyAsset(dotLayer, AssetCache.AssetPaths.pathReversePolyOrangeFilled);
	}

	void addPixelDot(PointF point) {
		// Plays a one-off fading particle burst of 0.8 s centred on the point.
		ExplodeEffect instructionDot = new ExplodeEffect(engine);
		engine.applyAsset(instructionDot, "pixel.png");
		instructionDot.setPosition(point.x, point.y, Align.center);
		instructionDot.particleColor = ColorPalette.fromRgb(16f, 184f, 35f);
		instructionDot.style = 0;
		instructionDot.fadeOut = true;
		instructionDot.duration = 0.8f;
		addActor(instructionDot);
		instructionDot.play();
	}

	/**
	 * Reached from the last dot's exit in flashDots.
	 */
	public void onTimeUp() {
		advanceQuestion();
	}

	/**
	 * Win sequence: lines shrink and dots leave after 0.1 s, particle bursts appear at the dot
	 * positions after 0.2 s, and the label fades out.
	 */
	public void showRoundResult() {
		wrapDelayed(host.timer, new Timer.Task() {
			@Override
			public void run() {
				drawPoints();
			}
		}, 0.2f);

		wrapDelayed(host.timer, new Timer.Task() {
			@Override
			public void run() {
				flashLines();
			}
		}, 0.1f);

		wrapDelayed(host.timer, new Timer.Task() {
			@Override
			public void run() {
				flashDots();
			}
		}, 0.1f);

		fadeInstruction();
	}

    /** Game id the difficulty is saved and looked up by. */
    final int selectedTab = gameKey;
    /** Rounds won in a row since the last miss. */
    int comboCount;

    /**
     * The round's result at the dot touched last (touchPoint, set just before): a tick when the
     * path was traced back, a cross on a wrong dot. The game itself is not paused.
     */
    @Override
    public void setPaused(boolean success) {
        showResultIndicator(success);
    }

    /**
     * Delegates to loadTiledMap with the same path.
     */
    void loadAtlas(String map) {
        loadTiledMap(map);
    }

	// The game starts with scheduleNextQuestion's first question.
	@Override
	public void startGame() {
		super.startGame();
		scheduleNextQuestion();
	}
}
