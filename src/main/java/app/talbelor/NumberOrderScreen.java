package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import app.font.DeviceFlags;
import app.font.FontManager;
import app.cube.NumberPopup;
import app.host.EngineHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * This class extends the PuzzleScreen class and implements the game that shows
 * a set of numbers that the player has to tap in ascending order to progress.
 */
public class NumberOrderScreen extends PuzzleScreen implements InputProcessor {

	/** The streak variable. */
	int streak;
	/** The number of missed tiles. */
	int missCount;
	/** The level of the game. */
	int level;
	/** The flag indicating if a tile has been tapped. */
	boolean tileTapped;
	/** The ArrayList of numbers that have not been tapped yet. */
	ArrayList<Integer> pendingValues;
	/** The list of all numbers in the puzzle. */
	ArrayList<Integer> allValues;
	/** The ArrayList of the number tiles. */
	ArrayList<NumberPopup> tiles;
	/** The Image that displays the question. */
	Image questionLabel;
	/** The PointF of the last tile placed. */
	PointF lastPosition;
	/** The flag indicating if the round is over. */
	boolean roundOver;
	/** The flag indicating if a replay is pending. */
	boolean replayPending;

	/**
	 * Constructor.
	 *
	 * @param context    The Android context.
	 * @param menu       The pause menu.
	 * @param gameNumber The number of the game.
	 */
	public NumberOrderScreen(Context context, PauseScreen menu, int gameNumber) {

		super(context, menu, gameNumber);

	}

	/**
	 * Shuffles the ArrayList of integers.
	 *
	 * @param ar The ArrayList of integers to be shuffled.
	 */
	@Override
	public void shuffleIntegers(ArrayList<Integer> ar) {

		// Fisher–Yates shuffle: position i swaps with a random index in [i, size-1], so every
		// order is equally likely. An empty list is left untouched.
		int size = ar.size();
		for (int i = 0; i < size; i++) {
			int index = RandomUtil.nextInt(size - i) + (i);
			int temp = ar.get(index);
			ar.set(index, ar.get(i));
			ar.set(i, temp);
		}
	}

	/**
	 * Shows the question label and starts the first round.
	 */
	public void showQuestionLabel() {

		questionLabel = new Image(getTexture("questionLabel"));
		questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2,
				screenHeight * 0.85f - questionLabel.getHeight() / 2);
		ensureIntegerSize(questionLabel);

		// Alpha starts at 0 before the actor is added, so the fade-in begins from invisible.
		questionLabel.getColor().a = 0.0f;
		addActor(questionLabel);
		questionLabel.addAction(
				Actions.fadeIn(0.4f));

		// The label has to exist before the first round, because layoutTiles reads
		// questionLabel.getY() to decide whether to shift the tiles up.
		startRound();
	}

	/**
	 * Starts the next round.
	 */
	public void startRound() {

		// Order matters: spawnTiles reads allValues, layoutTiles and activateTiles read tiles, and
		// generateSequence rebuilds all three lists.
		generateSequence();

		spawnTiles();

		layoutTiles();

		activateTiles();

	}

	/**
	 * Spawns tiles at the start of a new round.
	 */
	public void spawnTiles() {

		for (int count = 0; count < allValues.size(); count++) {

			NumberPopup tile = new NumberPopup(false, randomTileValue(), allValues.get(count), this);

			// Tiles 1 to 4 keep rerolling their colour until it differs from every earlier tile.
			// randomTileValue has five values, so the first five tiles get distinct colours. Tile
			// 0 is never checked, and tiles from index 5 on may repeat a colour.
			if (count > 0 && count < 5) {
				boolean checkRepeatedColor = true;
				while (checkRepeatedColor) {
					checkRepeatedColor = false;
					for (int j = 0; j < count; j++) {
						if (tiles.get(j).colorIndex == tile.colorIndex) {
							checkRepeatedColor = true;

						}
					}
					if (checkRepeatedColor) {

						tile.colorIndex = randomTileValue();

					}
				}
			}

			tile.buildLocalLayout();

			tiles.add(tile);
		}

		if (level == 7) {

			int ss = getStageNumber();

			// On early stages at level 7, one to three positive tiles get unusedFlag (a third only
			// on tablets). Level 7 always has at least three positive values, so pickRandomTile
			// always finds an unflagged candidate.
			if (ss <= 35 || (DeviceFlags.isTablet && ss <= 50)) {
				int rr = RandomUtil.nextInt(3);
				NumberPopup tile = pickRandomTile();
				tile.unusedFlag = true;
				tile.layoutAnswerLabels();

				if (rr == 0) {
					tile = pickRandomTile();
					tile.unusedFlag = true;
					tile.layoutAnswerLabels();
				}
				if (rr == 1 && DeviceFlags.isTablet) {
					tile = pickRandomTile();
					tile.unusedFlag = true;
					tile.layoutAnswerLabels();
				}

			}

		}

	}

	/**
	 * Generates a sequence of numbers for the current round.
	 */
	public void generateSequence() {
		pendingValues = new ArrayList<>();
		allValues = new ArrayList<>();
		tiles = new ArrayList<>();
		// Debuggable builds always play level 7.
		if (AlrilinApplication.isDebuggable()) {
			level = 7;
		}
		// Values are generated in strictly ascending order. pendingValues keeps that order as the
		// tap order, and allValues is shuffled afterwards for placement. Level 1 gives three
		// values, e.g. 3, 3+2=5, 5+4=9 (at most 14).
		if (level == 1) {
			int x = RandomUtil.nextInt(5) + 1; // start

			pendingValues.add(x);
			allValues.add(x);

			x = x + (RandomUtil.nextInt(4) + 1);

			pendingValues.add(x);
			allValues.add(x);

			x = x + (RandomUtil.nextInt(5) + 1);

			pendingValues.add(x);
			allValues.add(x);
		} else if (level == 2) {
			int x = RandomUtil.nextInt(14) + 1; // start
			pendingValues.add(x);
			allValues.add(x);

			if (RandomUtil.nextInt(2) == 0) {
				int first = RandomUtil.nextInt(8) + 8;

				// When the start is 14, the larger jump is reduced from 8..15 to 6..10.
				if (x > 13) {
					first = RandomUtil.nextInt(5) + 6;
				}

				x = x + first;
				pendingValues.add(x);
				allValues.add(x);

				x = x + (RandomUtil.nextInt(6) + 1);

				pendingValues.add(x);
				allValues.add(x);
			} else {
				int second = RandomUtil.nextInt(6) + 1;

				x = x + second;
				pendingValues.add(x);
				allValues.add(x);

				int second2 = RandomUtil.nextInt(8) + 8;

				if (x > 15) {
					second2 = RandomUtil.nextInt(5) + 3;
				}

				x = x + second2;
				pendingValues.add(x);
				allValues.add(x);
			}
		} else if (level == 3) {
			int x = RandomUtil.nextInt(14) + 1; // start

			pendingValues.add(x);
			allValues.add(x);

			int second = RandomUtil.nextInt(6) + 6;
			x = x + second;

			pendingValues.add(x);
			allValues.add(x);

			int third = RandomUtil.nextInt(6) + 6;

			// On early stages the later gaps shrink from 6..11 to 1..5, which puts the numbers
			// closer together.
			if (getStageNumber() <= 40) {
				third = RandomUtil.nextInt(5) + 1;
			}
			x = x + third;

			pendingValues.add(x);
			allValues.add(x);

			third = RandomUtil.nextInt(6) + 6;

			if (getStageNumber() <= 10) {
				third = RandomUtil.nextInt(5) + 1;
			}
			x = x + third;

			pendingValues.add(x);
			allValues.add(x);

		} else if (level >= 4) {

/////////////NEGATIVE NUMBERS
			int base = 3;
			int ss = getStageNumber();

			// Up to stage 80, the first 1 to 3 values are negative and base records how many there
			// are. Afterwards base is 0 and every value is positive.
			if (ss <= 80) {

				int multiplier = RandomUtil.nextInt(3) + 1;
				if (AlrilinApplication.isDebuggable()) {
					multiplier = 3;
				}

				if (multiplier == 1) {

					int c = -1 * (RandomUtil.nextInt(20) + 1);
					pendingValues.add(c);
					allValues.add(c);
					base = 1;

				} else if (multiplier == 2) {

					// c is in -25..-3, so the bound -c-1 is at least 2. Adding 1..(-c-1) keeps the
					// second value in c+1..-1, e.g. -10 + 4 = -6.
					int c = -1 * (RandomUtil.nextInt(23) + 3);
					pendingValues.add(c);
					allValues.add(c);
					int subVal = RandomUtil.nextInt(c * -1 - 1) + 1;
					c += subVal;
					pendingValues.add(c);
					allValues.add(c);
					base = 2;

				} else {

					int c = -1 * (RandomUtil.nextInt(20) + 5);
					pendingValues.add(c);
					allValues.add(c);
					// The first step stops at least 2 short of zero and the second at least 1
					// short, so all three values stay negative and increasing. Example: -5 → -3 →
					// -1.
					int subVal = RandomUtil.nextInt(c * -1 - 2) + 1;
					c += subVal;
					pendingValues.add(c);
					allValues.add(c);
					subVal = RandomUtil.nextInt(c * -1 - 1) + 1;
					c += subVal;
					pendingValues.add(c);
					allValues.add(c);

				}

			} else {
				base = 0;
			}

			int max = 4;
			int max2 = 12;

			// Negatives plus positives always total 4 at level 4, 5 at level 5 and 6 at level 6 or
			// above. Example at level 4 with two negatives: -10, -6, 5, 8.
			max -= base;
			if (level == 5) {
				max = 5;
				max -= base;
			}
			if (level >= 6) {
				max = 6;
				max -= base;

			}

			if (level >= 5) {
				max2 = 10;
			}

			// Positives start from 0 and every step is at least 1, so they all come after the
			// negatives. The first three steps are 2..13 (2..11 from level 5), and later steps are
			// 1..8.
			int x = 0;
			for (int count = 0; count < max; count++) {

				int add;

				if (count > 2) { // smaller steps after the third number
					add = RandomUtil.nextInt(8) + 1;
					max2 = 8;
				} else {
					add = RandomUtil.nextInt(max2) + 2;
				}

				x = x + add;
				pendingValues.add(x);
				allValues.add(x);
			}

		}

		// Runs before the shuffle, so the hook sees allValues still in ascending order.
		onSequenceGenerated(); // hook for subclasses

		shuffleIntegers(allValues);

	}

	/**
	 * Checks if the round is clear.
	 */
	public void checkRoundClear() {
		// roundOver stops a second call from scoring the same round again. It is reset in
		// activateTiles.
		if ((pendingValues == null || pendingValues.size() == 0) && !roundOver) {
			roundOver = true;
			// The lists become null here. touchDown and clearBoard check for null before using
			// them.
			pendingValues = null; // cleanup
			tiles = null; // cleanup
			allValues = null;// cleanup

			// A round ended through prepareReplay counts as wrong and earns no points.
			if (!replayPending) {
				awardPoints();
				onCorrect();
			} else {
				onWrong();
				replayPending = false;
			}
		}
	}

	/**
	 * Returns a random value for a number tile.
	 *
	 * @return The random value.
	 */
	public int randomTileValue() {
		return RandomUtil.nextInt(5) + 1;
	}

	/**
	 * Picks a random tile from the list of tiles.
	 *
	 * @return The picked tile.
	 */
	NumberPopup pickRandomTile() {

		int ran = RandomUtil.nextInt(tiles.size());
		NumberPopup tile = tiles.get(ran);
		// Negative tiles and tiles already flagged are never picked. The loop only ends once it
		// finds a tile that is neither.
		while (tile.unusedFlag || tile.number < 0) {
			ran = RandomUtil.nextInt(tiles.size());
			tile = tiles.get(ran);
		}

		return tile;

	}

	/**
	 * Returns the x position of a column in the grid of number tiles.
	 *
	 * @param column The column number.
	 * @return The x position of the column.
	 */
	float columnX(int column) {

		if (column == 1)
			return screenWidth * 0.22f;
		if (column == 3)
			return screenWidth * 0.78f;
		if (column == 2)
			return screenWidth * 0.5f;
		return screenWidth * 0.5f;
	}

	/**
	 * Called when the user clears the round correctly.
	 */
	@Override
	public void onCorrect() {
		correctCount++;
		// chainLength counts correct rounds. The fourth correct round in a chain (entered with 3)
		// resets it, raises streak, and raises the level (at most 7), then saves the level.
		if (chainLength == 3) {
			chainLength = 0;
			streak++;
			SoundManager2.getInstance().playStreakSound(classId);
			showNumberBubble(String.format(Locale.ENGLISH, "x%d", streak));
			if (level < 7) {
				level++;
			}

			PlayerManager.getInstance().saveLevel(level, gameId);

		} else {
			chainLength++;
			showResultIndicator(true);
			SoundManager2.getInstance().playCorrectSound(classId);
		}

		scheduleTask(game.timer, new Timer.Task() {
			@Override
			public void run() {
				startRound();
			}
		}, 0.45f);

	}

	/**
	 * Accepts the tapped value if it is the next expected one.
	 *
	 * @param value The tapped value.
	 * @return Whether the value was the next one in order.
	 */
	public boolean tryConsumeValue(int value) {

		boolean solved = false;

		// Only the head of pendingValues is accepted, which is always the smallest value still on
		// the board.
		if (pendingValues.size() > 0 && value == pendingValues.get(0)) {

			solved = true;
			awardPoints();
			undoCount++;

			pendingValues.remove(0);

			for (int i = 0; i < tiles.size(); i++) {
				if (tiles.get(i).number == value) {
					tiles.remove(i);
				}
			}

		}

		return solved;
	}

	/**
	 * Called when the user taps a wrong answer.
	 */
	@Override
	public void onWrong() {
		wrongCount++;

		// Three misses drop one level. awardPoints resets missCount, so the misses only add up
		// while nothing is scored in between.
		missCount++;
		if (missCount == 3) {
			decreaseLevel();
			missCount = 0;
		}

		// chainLength never goes below 0.
		if (chainLength != 0) {
			chainLength--;
		}
		showResultIndicator(false);

		scheduleTask(game.timer, new Timer.Task() {
			@Override
			public void run() {
				startRound();
			}
		}, 0.45f);

	}

	/** Callback method called when the sequence of numbers is generated. */
	public void onSequenceGenerated() {
	}

	/** Decreases the level of the game. */
	public void decreaseLevel() {

		// The level never goes below 1.
		if (level <= 1) {
			return;
		}

		level--;

		PlayerManager.getInstance().saveLevel(level, gameId);

	}

	/**
	 * Lays out the number tiles on the screen, each one placed relative to the
	 * previous one in one of three columns.
	 */
	public void layoutTiles() {
		int column = RandomUtil.nextInt(3) + 1;

		PointF spawn = new PointF();

		boolean isGrid = false;
		boolean wrapTiles = false;
		// Four or more tiles start lower (grid). Five or more force sideways moves, so the stack
		// does not grow straight up off the screen.
		if (tiles.size() > 3) {
			isGrid = true;
		}

		if (tiles.size() > 4) {
			wrapTiles = true;
		}

		int hardi = -1;
		// With three tiles on stages up to 40, tile 1 or 2 (hardi) gets an extra vertical gap.
		if (tiles.size() == 3) {

			if (getStageNumber() <= 40) {
				hardi = RandomUtil.nextInt(2) + 1;
				isGrid = true;
			}
		}
		int ss = getStageNumber();

		// Stages up to 20 override all of this with a fixed layout that starts in column 1 at 40%
		// of the height.
		if (ss <= 20) {

			column = 1;

			isGrid = false;
			wrapTiles = false;

			hardi = -1;

		}

		for (int i = 0; i < tiles.size(); i++) {

			NumberPopup tile;

			if (i == 0) {

				spawn = new PointF(columnX(column), screenHeight * 0.3f);
				if (isGrid) {
					spawn = new PointF(columnX(column), screenHeight * 0.15f);
				}

				if (ss <= 20) {
					spawn = new PointF(columnX(column), screenHeight * 0.4f);

				}

				lastPosition = spawn; // the next offsets are based on this

				TextRenderer.getInstance().logDebug("Low", i + "  " + tiles.get(i) + "  " + column + "  " + isGrid
						+ "   " + (ss <= 20));

			} else {
				// Every tile's size is taken from tile 0, so all tiles are assumed to be the same
				// size.
				tile = tiles.get(0);
				float height = tile.getHeight();
				float width = tile.getWidth();

				// randomize the column (side)
				int dir = 1;
				if (column == 1) {
					int rr = RandomUtil.nextInt(2);
					if (wrapTiles) {
						rr = 1;
					}
					if (rr == 0) {
						dir = 1;
					} else {
						dir = 3;
						column = 2;
					}
				} else if (column == 2) {
					int rr = RandomUtil.nextInt(3);
					if (wrapTiles) {
						rr = RandomUtil.nextInt(2) + 1;
					}
					if (rr == 0) {
						dir = 1;
					} else {
						if (rr == 1) {
							column = 3;
							dir = 3;
						} else {
							dir = 2;
							column = 1;
						}
					}
				} else if (column == 3) {
					int rr = RandomUtil.nextInt(2);
					if (wrapTiles) {
						rr = 1;
					}
					if (rr == 0) {
						dir = 1;
					} else {
						dir = 2;
						column = 2;
					}
				}
				// early stages use a fixed pattern
				if (ss <= 20) {
					// Fixed early path: down-right, up-right, up, up-left, down-left.
					if (i == 1) {
						dir = 4;
						column = 2;
					} else if (i == 2) {
						dir = 3;
						column = 3;
					} else if (i == 3) {
						dir = 1;
						column = 3;

					} else if (i == 4) {
						dir = 2;
						column = 2;
					} else if (i == 5) {
						dir = 5;
						column = 1;
					}
				}

				TextRenderer.getInstance().logDebug("Low",
						tiles.get(i) + "  " + dir + "  " + column + "  " + isGrid + "   " + (ss <= 20));

				if (dir == 1) {
					float offsetX = 0.0f;
					float offsetY = height * 0.74f;

					spawn = new PointF(lastPosition.x + offsetX, lastPosition.y + offsetY);
					if (hardi == i) {
						spawn = new PointF(spawn.x, spawn.y + offsetY * 0.8f);
					}

				} else if (dir == 3) {
					float offsetX = width * 0.57f;
					float offsetY = height * 0.38f;

					spawn = new PointF(lastPosition.x + offsetX, lastPosition.y + offsetY);
					if (hardi == i) {
						spawn = new PointF(lastPosition.x + width * 0.56f, spawn.y + height * 0.82f);
					}

				} else if (dir == 2) {
					float offsetX = width * -0.57f;
					float offsetY = height * 0.38f;

					spawn = new PointF(lastPosition.x + offsetX, lastPosition.y + offsetY);
					if (hardi == i) {
						spawn = new PointF(lastPosition.x - width * 0.56f, spawn.y + height * 0.82f);
					}

				} else if (dir == 5) {
					float offsetX = (width * 0.57f) * -1f;
					float offsetY = height * 0.38f * -1f;

					spawn = new PointF(lastPosition.x + offsetX, lastPosition.y + offsetY);

				} else if (dir == 4) {
					float offsetX = width * 0.57f;
					float offsetY = height * 0.38f * -1f;

					spawn = new PointF(lastPosition.x + offsetX, lastPosition.y + offsetY);

				}

				lastPosition = spawn;
			}

			tile = tiles.get(i);
			// lastPosition is the tile centre, so half the size is subtracted to get the corner.
			tile.setPosition(lastPosition.x - tile.getWidth() / 2, lastPosition.y - tile.getHeight() / 2);

			// Earlier tiles get a larger depth value.
			tile.setDepth(tiles.size() - i);

			addActor(tile);

			Actor[] ordered = (Actor[]) getActors().toArray();
			Collections.sort(Arrays.asList(ordered), new Comparator<Actor>() {
				@Override
				public int compare(Actor o1, Actor o2) {

					if (o1 == null || o1.getUserObject() == null || !(o1.getUserObject() instanceof Integer)
							|| o2 == null || o2.getUserObject() == null || !(o2.getUserObject() instanceof Integer)) {
						if (o1 == null || o2 == null)
							return o1 != null ? -1 : o2 != null ? 1 : 0;
						return o1.getZIndex() - o2.getZIndex();
					}
					Integer d1 = (Integer) o1.getUserObject();
					Integer d2 = (Integer) o2.getUserObject();
					return d1 - d2;
				}
			});
			for (int j = 0; j < ordered.length; j++)
				ordered[j].setZIndex(j);

			tile.setActive(false);
			tiles.set(i, tile);

		}

		float n = tiles.get(tiles.size() - 1).getY();

		TextRenderer.getInstance().logDebug("Lowe",
				"QQQQ   " + (n + tiles.get(tiles.size() - 1).getHeight()) + "    " + (questionLabel.getY()
						- (screenHeight * 0.15f)));

		// If the top of the last tile is more than 15% of the screen below the question label, all
		// tiles move up by 0 to 12% of the screen height. This never happens on stages up to 20.
		if (n + tiles.get(tiles.size() - 1).getHeight() < (questionLabel.getY() - (screenHeight * 0.15f))
				&& ss > 20) { // shift the tiles up by a random amount
			float randoY = RandomUtil.nextInt(13) / 100f;

			TextRenderer.getInstance().logDebug("Lowe", randoY + "  " + (screenHeight * randoY));

			for (int i = 0; i < tiles.size(); i++) {
				NumberPopup tile = tiles.get(i);
				tile.setPosition(tile.getX(), tile.getY() + (screenHeight * randoY));
				tiles.set(i, tile);
			}

		}

	}

	@Override
	public void slideTutorialOut() {
		super.slideTutorialOut();

		// Excellent sets the mode to 67% of getScore2() and good sets it to 80%. Otherwise the
		// mode is left unchanged.
		if (SoundManager2.getInstance().isExcellent(gameId)) {

			((EngineHost) host).setMode((int) (((EngineHost) host).getScore2() * 0.67));

		} else if (SoundManager2.getInstance().isGood(gameId)) {

			((EngineHost) host).setMode((int) (((EngineHost) host).getScore2() * 0.8));
		}

	}

	void playPopSound5() {

		// Each of the three pop sounds is equally likely. All three are loaded in loadAssets.
		int rr = RandomUtil.nextInt(3);
		if (rr == 0) {
			SoundManager2.getInstance().playSfx(SoundManager.sfxChannel, "soundFX/boardpop2short.mp3", 0.6f);
		} else if (rr == 1) {
			SoundManager2.getInstance().playSfx(SoundManager.sfxChannel, "soundFX/boardpop3short.mp3", 0.6f);
		}

		else {
			SoundManager2.getInstance().playSfx(SoundManager.sfxChannel, "soundFX/boardpopshort.mp3", 0.6f);
		}

	}

	/**
	 * Activates the number tiles. Plays a pop-up sound.
	 */
	public void activateTiles() {

		// Re-arms checkRoundClear for the new round.
		roundOver = false;
		playPopSound5();
		if (tiles.size() > 0) {
			for (int i = 0; i < tiles.size(); i++) {
				NumberPopup btn = tiles.get(i);
				btn.setActive(true);
				btn.delayedEntrance();
			}
		}

	}

	/**
	 * Prepares the board for a replay.
	 */
	public void prepareReplay() {

		SoundManager2.getInstance().pauseSounds(classId);
		// Makes checkRoundClear treat the end of this round as wrong.
		replayPending = true;
		for (int i = 0; i < tiles.size(); i++) {
			tiles.get(i).playCorrectAnswer();
		}
	}

	/**
	 * Reveals the tile with the given index.
	 */
	public void revealTile(int index) {

		tiles.get(index).handleLocalTap();
		tileTapped = false;
	}

	/** Clears the board. */
	public void clearBoard() {

		// This does nothing once checkRoundClear has nulled the lists, or when nothing is pending.
		if (pendingValues != null) {
			if (pendingValues.size() > 0) {

				pendingValues.clear();
				allValues.clear();
				tiles.clear();

			}
		}

	}

	@Override
	public boolean touchDown(int x, final int y, int pointer, int button) {

		// Touch y grows downward while actor y grows upward.
		int plY = (int) (getViewportHeight() - y); // touch y is flipped

		if (tiles != null && tiles.size() > 0) {

			for (int i = 0; i < tiles.size(); i++) {

				NumberPopup btn = tiles.get(i);
				// The hit box is the middle 60% of the base's width at its full height. The first
				// tile in list order that is hit wins.
				if (new Rectangle(btn.getX() + btn.base.getX() + btn.base.getWidth() * 0.2f,
						btn.getY() + btn.base.getY(), btn.base.getWidth() * 0.6f, btn.base.getHeight())
								.contains(x,
										plY)) {

					revealTile(i);
					// Always returns false, so other input processors still receive the touch.
					return false;

				}

			}

		}

		return false;
	}

	/** Awards points to the player. */
	@Override
	public void awardPoints() {

		// Example: level 3 with streak 2 gives (50 + 3×15) × 2 = 190. Level 1 gives 50 × streak.
		int points = 50;

		if (level > 1) {
			points += level * 15;

		}
		host.addScore(streak * points);

		((EngineHost) host).setVolume(((EngineHost) host).getLevel() + 1);

		// Any award clears the miss counter used by onWrong.
		missCount = 0;

	}

	@Override
	public void loadAssets() {
		super.loadAssets();

		SoundManager.getInstance().loadSounds(classId, "soundFX/whosh.mp3", "soundFX/multiplier3.mp3",
				"soundFX/wrong4.mp3", "soundFX/pop0.mp3",
				"soundFX/boardpopshort.mp3",
				"soundFX/boardpop2short.mp3",
				"soundFX/boardpop3short.mp3",
				"soundFX/multiplier4.mp3");

		loadTiledMap("low_pop/" + host.getSettings().themeName);

		loadAsset("low_pop/hexWhiteFlat.png");

		addStyle("questionLabel", TextRenderer.getInstance().renderText(
				context.getString(R.string.press_numbers_from_small_to_large), -2f,
				(DeviceFlags.isTablet ? 0.9f : 1.0f), -1,
				"gameLabelStyle"));

		getSkin()
				.add("digitNumbersStyle",
						FontManager.getInstance()
								.createStyleWithColor(
								FontManager.getInstance()
										.getFontWithFile("fonts/ProximaNova-Semibold.otf", -4, 1.4f,
												"-0123456789G."),
												ColorPalette.getBlack()));

		getSkin().add("digitTextStyle",
				FontManager.getInstance()
						.createStyleWithColor(FontManager.getInstance().getFontWithScale("gameLabelExtraBoldStyle",
								-3, 1.0f), ColorPalette.getBlack()));

	}

	@Override
	public void updateLayout() {
		super.updateLayout();

		// streak starts at 1 so awardPoints never multiplies by 0.
		streak = 1;

		tiles = new ArrayList<>();

		if (rank == 1) {

			level = 1;

		} else {
			level = rank - 1;
		}
		// First plays that would start at level 1 start at level 3 instead.
		if (SoundManager2.getInstance().isFirstPlay(gameId) && level <= 1) {

			level = 3;

		}

	}

	// NumberPopup plays its sounds under the screen's id and counts hits here
	public long soundId = classId;
	public int hitCount;

	// The game starts with showQuestionLabel, which deals the first round.
	@Override
	public void startGame() {
		super.startGame();
		showQuestionLabel();
	}
}
