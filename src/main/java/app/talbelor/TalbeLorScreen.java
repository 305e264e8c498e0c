/*
 * Runs a memory-style pairs round on a grid. createCardGrid picks the grid size and pair count
 * from level, places each pair at two distinct random cells, and fills every other cell with a
 * single-use symbol; buildBoard wraps that model in a TalbeLorGrid that slides onto the screen.
 * Taps reach onCardSelected, which scores pairs or flags a mismatch and schedules advanceRound,
 * onMismatchUndo and onFlipDone on the pause screen's timer. onFlipDone moves level up or down and
 * slides the board away, then resetAndRebuild builds the next grid. buildBoard and fadeQuestion
 * read gridImage and questionLabel, which updateLayout creates, so updateLayout has to run before
 * startGame.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import app.cube.MatchCard;
import app.cube.TalbeLorGrid;
import app.font.DeviceFlags;
import app.font.FontManager;
import app.host.GameHost;
import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import com.badlogic.gdx.graphics.Color;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.Collections;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TalbeLorScreen extends PuzzleScreen {

	/**
	 * Row-major grid model: cardRows.get(r).get(c) is the card for row r, column c, and is handed
	 * to the board as targetGrid.
	 */
	ArrayList<ArrayList<MatchCard>> cardRows;
	/**
	 * Cards of the hidden pairs only, two per pair, each carrying its own cell in pairIndex/column
	 * and its partner's cell in pathIndex/isCheckpoint.
	 */
	ArrayList<MatchCard> pairs;

	/**
	 * Slide direction flag: true after a cleared board, so the old board leaves to the left and
	 * the new one enters from the right; false after a miss reverses both.
	 */
	boolean cardsBusy;

	public ArrayList<MatchCard> tiles;

	TalbeLorGrid board;

	Image questionLabel;

	/**
	 * Pairs placed on the current grid; the board is cleared once matchedPairs reaches this.
	 */
	int initialPairs;
	int gridRows;
	int gridCols;
	int difficulty;

	float pauseTime;
	int matchedPairs;

	/**
	 * First card of the current two-tap attempt, or null while no card is waiting for a partner.
	 */
	MatchCard firstSelected;

	/**
	 * Outcome of the attempt that ended the board, read later by onFlipDone.
	 */
	boolean isMatch;

	/**
	 * One entry per randomColor call, so repeats are counted; createCardGrid rebuilds while it
	 * holds fewer than three.
	 */
	ArrayList<Integer> colorIndices;

	float gridX;

	/**
	 * Time value last stored from host.getHighScore() or host.currentTime(); checkLevelComplete
	 * compares it with 7.
	 */
	int lastTime;

	int completedSets;
	/**
	 * Misses since the last pair; a second one in a row drops the level in onFlipDone.
	 */
	int consecutiveMisses;
	/**
	 * Cleared boards toward pairsNeeded; reaching it raises the level and restarts the count.
	 */
	int matchStreak;
	int level;

	Image gridImage;

	/**
	 * Level chosen in updateLayout, used to lower pairsNeeded to 1 on levels 6 to 10 when play
	 * started there.
	 */
	int startingLevel;
	int pairsNeeded;
	String[] symbolNames;

	/**
	 * The while loops redraw until the cell is free of earlier pair cards, including the first
	 * card of this pair, so the two cards never share a cell. Both get the same tint and the same
	 * String object, and each stores the other's row and column so revealSolution can find the
	 * partner.
	 */
	void addPairCards() {
		int firstRow = RandomUtil.nextInt(gridRows);
		int firstCol = RandomUtil.nextInt(gridCols);
		Color pairColor = randomColor();
		String pairLetter = takeRandomSymbol();
		while (hasPairAt(firstRow, firstCol)) {
			firstRow = RandomUtil.nextInt(gridRows);
			firstCol = RandomUtil.nextInt(gridCols);
		}
		MatchCard firstCard = new MatchCard();
		firstCard.pairIndex = firstRow;
		firstCard.column = firstCol;
		firstCard.tint = pairColor;
		firstCard.letter = pairLetter;
		pairs.add(firstCard);

		int secondRow = RandomUtil.nextInt(gridRows);
		int secondCol = RandomUtil.nextInt(gridCols);
		while (hasPairAt(secondRow, secondCol)) {
			secondRow = RandomUtil.nextInt(gridRows);
			secondCol = RandomUtil.nextInt(gridCols);
		}
		MatchCard secondCard = new MatchCard();
		secondCard.pairIndex = secondRow;
		secondCard.column = secondCol;
		secondCard.tint = pairColor;
		secondCard.letter = pairLetter;
		pairs.add(secondCard);

		firstCard.isLocked = true;
		firstCard.pathIndex = secondCard.pairIndex;
		firstCard.isCheckpoint = secondCard.column;
		secondCard.isLocked = true;
		secondCard.pathIndex = firstCard.pairIndex;
		secondCard.isCheckpoint = firstCard.column;
	}

	@Override
	public void awardPoints() {
		// Runs once for every matched pair, not just for a cleared board, so it also clears the
		// miss run that would lower the level.
		undoCount++;
		correctCount++;
		int col = 50;
		if (level == 8) {
			col = 60;
		} else if (level == 9) {
			col = 70;
		} else if (level == 10) {
			col = 80;
		} else if (level >= 11) {
			col = 90;
		}
		// Example: level 8 uses 60, giving (8*2+0.5)*60 = 990; level 5 uses the base 50, giving
		// 10.5*50 = 525.
		double score = (level * 2 + 0.5) * 1.0 * col;
		host.setLives((int) (score));
		((GameHost) host).setVolume(((GameHost) host).getLevel() + 1);
		consecutiveMisses = 0;
	}

	/**
	 * Builds the board from cardRows, places it just off one side of the screen and slides it to
	 * gridX over 0.3 s; resetBoardView runs only after the slide ends.
	 */
	void buildBoard() {
		pauseTime = 0.3f;
		int rowCount = cardRows.size();
		int colCount = cardRows.get(0).size();

		board = new TalbeLorGrid();
		board.rows = rowCount;
		board.columns = colCount;
		board.isBusy = isCompact;
		board.targetGrid = cardRows;
		board.board = this;
		board.inputEnabled = false;
		board.matchCount = difficulty;
		board.setOrigin(0, 0);

		board.buildGrid();

		// Centres the grid horizontally: with screenWidth 1080, four columns and a 200-wide cell,
		// gridX = 540 - 2*200 = 140.
		gridX = screenWidth * 0.5f - colCount / 2f * gridImage.getWidth();
		float gridY = (screenHeight * 0.46f);
		// Tall grids, or a hidden question label, sit at mid-height instead of slightly lower.
		if (rowCount >= 6 || questionLabel.getColor().a == 0) {
			gridY = screenHeight * 0.5f;
		}
		// Start off the right edge by default; a false cardsBusy flips this to the left edge,
		// matching the side the previous board left from.
		board.setPosition(screenWidth + gridImage.getWidth() * colCount / 1.5f, gridY - board.getGridHeight() * 0.55f);

		if (!cardsBusy) {
			board.setPosition(-gridImage.getWidth() * colCount / 1.5f, gridY - board.getGridHeight() * 0.55f);
		}

		addActor(board);

		MoveToAction moveIn = Actions.moveTo(gridX, board.getY(), 0.3f);
		SequenceAction listener = Actions.sequence(moveIn, new Action() {
			@Override
			public boolean act(float delta) {
				resetBoardView();
				return true;
			}
		});
		// In compact mode a two-row board waits 0.5 s before sliding in.
		if (isCompact && rowCount == 2) {
			listener = Actions.sequence(Actions.delay(0.5f), moveIn, new Action() {
				@Override
				public boolean act(float delta) {
					resetBoardView();
					return true;
				}
			});
		}
		board.addAction(listener);
	}

	/**
	 * Called when time runs out. If lastTime is at least 7 and pairs are still hidden, input is
	 * shut and the missed pair is shown before the host continues; otherwise the host continues at
	 * once.
	 */
	public void checkLevelComplete() {
		if (lastTime >= 7 && board.inputEnabled && matchedPairs < initialPairs) {
			board.inputEnabled = false;
			revealSolution();
		} else {
			host.onStart();
		}
	}

	void createCardGrid() {
		// Forces level 10 here, so the table below builds the level 10 grid whatever level was
		// reached.
		if (AlrilinApplication.shouldSkipAds()) {
			level = 10;
		}
		// Drops every list from the previous board so a rebuild, including the recursive one
		// below, starts from empty state, with no card left selected.
		cardRows = null;
		pairs = null;
		tiles = null;
		symbolNames = null;
		colorIndices = null;
		firstSelected = null;
		board = null;

		cardRows = new ArrayList<ArrayList<MatchCard>>();
		pairs = new ArrayList<MatchCard>();
		tiles = new ArrayList<MatchCard>();
		symbolNames = new String[0];
		colorIndices = new ArrayList<Integer>();

		matchedPairs = 0;
		gridRows = 2;
		gridCols = 2;
		// Each level sets the grid size, how many pairs are hidden, and how many cleared boards in
		// a row raise the level.
		if (level == 1) {
			gridRows = 2;
			gridCols = 2;
			initialPairs = 1;
			pairsNeeded = 1;
		} else if (level == 2) {
			gridRows = 2;
			gridCols = 3;
			initialPairs = 1;
			pairsNeeded = 2;
		} else if (level == 3) {
			gridRows = 3;
			gridCols = 3;
			initialPairs = 1;
			pairsNeeded = 3;
		} else if (level == 4) {
			gridRows = 3;
			gridCols = 4;
			initialPairs = 1;
			pairsNeeded = 2;
		} else if (level == 5) {
			gridRows = 3;
			gridCols = 4;
			initialPairs = 2;
			// Returning players get one pair on level 5 and a fifth row on level 7.
			if (SoundManager2.getInstance().isReturningPlayer(classId)) {
				initialPairs = 1;
			}
			pairsNeeded = 2;
		} else if (level == 6) {
			gridRows = 4;
			gridCols = 4;
			initialPairs = 2;
			pairsNeeded = 2;
			if (startingLevel == 6) {
				pairsNeeded = 1;
			}
		} else if (level == 7) {
			gridRows = 4;
			if (SoundManager2.getInstance().isReturningPlayer(classId)) {
				gridRows = 5;
			}
			gridCols = 5;
			initialPairs = 3;
			pairsNeeded = 3;
			if (startingLevel == 7) {
				pairsNeeded = 1;
			}
		} else if (level == 8) {
			gridRows = 5;
			gridCols = 5;
			initialPairs = 3;
			pairsNeeded = 2;
			if (startingLevel == 8) {
				pairsNeeded = 1;
			}
		} else if (level == 9) {
			gridRows = 6;
			gridCols = 5;
			initialPairs = 3;
			pairsNeeded = 2;
			if (startingLevel == 9) {
				pairsNeeded = 1;
			}
		} else if (level == 10) {
			gridRows = 7;
			gridCols = 5;
			initialPairs = 3;
			pairsNeeded = 2;
			if (startingLevel == 10) {
				pairsNeeded = 1;
			}
		} else if (level >= 11) {
			gridRows = 8;
			gridCols = 5;
			initialPairs = 3;
			pairsNeeded = 3;
		}


		// Symbols are drawn without replacement, so each filler shows a symbol that appears
		// nowhere else and only pair cards share one.
		loadSymbols();
		for (int i = 0; i < initialPairs; i++) {
			addPairCards();
		}

		for (int row = 0; row < gridRows; row++) {
			ArrayList<MatchCard> rowCards = new ArrayList<MatchCard>();
			for (int col = 0; col < gridCols; col++) {
				MatchCard searchPair = null;
				// Finds the pair card placed at this cell, if any; because pair cells are
				// distinct, at most one can match.
				for (MatchCard card : pairs) {
					if (card.pairIndex == row && card.column == col) {
						searchPair = card;
					}
				}
				MatchCard slot = new MatchCard();
				if (searchPair != null) {
					slot.pairIndex = searchPair.pairIndex;
					slot.column = searchPair.column;
					slot.letter = searchPair.letter;
					slot.tint = searchPair.tint;
					slot.isLocked = searchPair.isLocked;
					slot.pathIndex = searchPair.pathIndex;
					slot.isCheckpoint = searchPair.isCheckpoint;
					slot.canFlip = true;
				} else {
					Color fillerColor = randomColor();
					String fillerLetter = takeRandomSymbol();
					slot.pairIndex = row;
					slot.column = col;
					slot.tint = fillerColor;
					slot.letter = fillerLetter;
					slot.canFlip = true;
				}
				rowCards.add(slot);
			}
			cardRows.add(rowCards);
		}
		// Build again when fewer than three colours were drawn
		if (colorIndices.size() < 3) {
			createCardGrid();
		}
	}

	@Override
	public void advanceRound() {
		// Both branches show the same positive indicator; completedSets grows only when this
		// cleared board will also raise the level in onFlipDone.
		if (matchStreak + 1 >= pairsNeeded) {
			completedSets++;
			showResultIndicator(true);
		} else {
			showResultIndicator(true);
		}
	}

	String takeRandomSymbol() {
		// Symbols are drawn without replacement
		int index = RandomUtil.nextInt(symbolNames.length);
		String symbol = symbolNames[index];
		// The slot is nulled before removeSymbol copies the array, and that same null slot is the
		// one removed, so the array shrinks by one for the next draw.
		symbolNames[index] = null;
		removeSymbol(index);
		return symbol;
	}

	void loadSymbols() {
		// Grids of up to six rows, that is levels below 10, draw from symbols_simple.
		symbolNames = context.getResources().getStringArray(gridRows <= 6 ? R.array.symbols_simple : R.array.symbols);
	}

	@Override
	public void initLevelData() {
		fadeQuestion();
		createCardGrid();
		buildBoard();
	}

	boolean hasPairAt(int row, int col) {
		for (MatchCard card : pairs) {
			if (card.pairIndex == row && card.column == col) {
				return true;
			}
		}
		return false;
	}

	/**
	 * First tap stores the card and tapping it again clears the choice; a second, different card
	 * is compared with the first. The comparison is by reference, and the two cards of a pair
	 * share one String from addPairCards.
	 */
	public void onCardSelected(MatchCard card) {
		boolean isPair = false;
		boolean isMismatch = false;
		boolean shouldAdvance = false;

		if (firstSelected == null) {
			firstSelected = card;
		} else if (firstSelected != card) {
			if (firstSelected.letter == card.letter) {
				isPair = true;
				card.hasAlternate = true;
				card.row = true;
				// Matching the last hidden pair freezes the whole board and schedules the round
				// change; earlier pairs only play the pair sound.
				if (matchedPairs + 1 == initialPairs) {
					SoundManager2.getInstance().playRoundWonSound(soundGroup);
					matchedPairs++;
					board.inputEnabled = false;
					shouldAdvance = true;
					board.setTouchable(Touchable.disabled);
				} else {
					SoundManager2.getInstance().playPairSound(soundGroup);
					matchedPairs++;
				}
				// Stops running tweens on the first card before disabling it, so it keeps its
				// matched state.
				actionManager.killTarget(firstSelected);
				firstSelected.clearActions();
				firstSelected.canFlip = false;
				firstSelected.row = true;
				firstSelected.setTouchable(Touchable.disabled);
				firstSelected.markMatched();
				firstSelected = null;
			} else {
				shouldAdvance = true;
				isMismatch = true;
				// A mismatch ends the board at once; firstSelected is left set but is cleared when
				// createCardGrid rebuilds.
				board.setTouchable(Touchable.disabled);
				board.inputEnabled = false;
			}
		} else {
			firstSelected = null;
		}

		card.updateSelection();
		// Screen-space centre of the tapped card: its position inside the board plus the board's
		// offset plus half its size.
		touchPoint = new PointF(card.getX() + board.getX() + card.getWidth() / 2f, card.getY() + board.getY() + card.getHeight() / 2f);
		if (isMismatch) {
			isMatch = false;
			// The undo runs at 0.2 s, before onFlipDone at 0.7 s, so the miss count is already
			// updated when the level is checked.
			wrapDelayed(owner.timer, new Timer.Task() {
				@Override
				public void run() {
					onMismatchUndo();
				}
			}, 0.2f);
		}
		if (isPair) {
			awardPoints();
		}
		if (shouldAdvance) {
			lastTime = host.currentTime();
			if (isPair) {
				isMatch = true;
				wrapDelayed(owner.timer, new Timer.Task() {

					@Override
					public void run() {
						advanceRound();
					}
				}, 0.2f);
			}
			wrapDelayed(owner.timer, new Timer.Task() {

				@Override
				public void run() {
					onFlipDone();
				}
			}, 0.7f);
		}
	}

	/**
	 * Raises the level, capped at 11, once matchStreak reaches pairsNeeded; lowers it, never below
	 * 1, when consecutiveMisses has reached 2. In both cases the new level is saved. Then the
	 * board slides off, pauses 0.3 s, and resetAndRebuild builds the next one.
	 */
	public void onFlipDone() {
		cardsBusy = true;


		if (isMatch) {
			consecutiveMisses = 0;
			matchStreak++;
			if (matchStreak >= pairsNeeded) {
				matchStreak = 0;
				if (level < 11) {
					level += 1;
				}
				PlayerManager.getInstance().updateGameLevel(level, (int) classId);
			}
		} else if (!isMatch) {
			cardsBusy = false;
			// Example: two misses in a row bring consecutiveMisses to 2 here, so level 6 drops to
			// 5 and the streak restarts.
			if (consecutiveMisses == 2) {
				consecutiveMisses = 0;
				matchStreak = 0;
				if (level > 1) {
					level -= 1;
				}
				PlayerManager.getInstance().updateGameLevel(level, (int) classId);
			}
		}

		playWhooshSound();


		Tween offLeft = Tween.to(board, 1, 0.25f).target(-board.getGridWidth() * 1.5f, board.getY());
		// On a match both tweens are the same leftward exit; only a miss builds the rightward one.
		Tween offRight = offLeft;
		if (!cardsBusy) {
			offRight = Tween.to(board, 1, 0.25f).target(screenWidth + board.getGridWidth() * 1.5f, board.getY());
		}
		Tween moveIn = offRight.ease(TweenEquations.easeOutCubic);

		Timeline.createSequence().push(moveIn).push(Tween.to(board, -1, 0.3f)).push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				resetAndRebuild();
			}
		})).start(actionManager);

		// From level 9 the question label is faded out, and fadeQuestion never fades it back in at
		// those levels.
		if (level >= 9 && questionLabel.getColor().a != 0) {
			questionLabel.addAction(Actions.alpha(0, 0.2f));
		}

	}

	@Override
	public void slideTutorialOut() {
		super.slideTutorialOut();
		// Timed variants scale the host value from getScore2 by 0.55 or 0.8 after the tutorial
		// slides away.
		if (SoundManager2.getInstance().hasShortTimer(classId)) {
			((GameHost) host).setMode((int) (((GameHost) host).getScore2() * 0.55));
		} else if (SoundManager2.getInstance().hasMediumTimer(classId)) {
			((GameHost) host).setMode((int) (((GameHost) host).getScore2() * 0.8));
		}
	}

	@Override
	public void loadAssets() {
		super.loadAssets();
		SoundManager.getInstance().loadSounds(soundGroup,
				"soundFX/card.wav",
				"soundFX/multiplier3.mp3",
				"soundFX/wrong4.mp3",
				"soundFX/whosh.mp3",
				"soundFX/chime2.mp3",
				"soundFX/pop0.mp3",
				"soundFX/pop.mp3",
				"soundFX/boardpopshort.mp3",
				"soundFX/boardpop2short.mp3",
				"soundFX/boardpop3short.mp3",
				"soundFX/whoosh_big.mp3",
				"soundFX/ready1.mp3"
		);
		// The tiled map folder is chosen by the host's current theme name.
		loadTiledMap("match_pairs/" + host.getSettings().themeName);
		addStyle("matrixQuestion", TextRenderer.getInstance()
				.renderText(context.getString(R.string.tap_on_matching_pairs), -2, (DeviceFlags.useProximaFont ? 1.1f : 1.0f),
						ContextCompat.getColor(context, R.color.colorWhite), "gameLabelStyle"));

		getSkin().add("matchParsSymbolFont", FontManager.getInstance().createFont(DeviceFlags.useProximaFont ? "fonts/ProximaNova-Bold.otf" : "gameLabelBoldStyle", -3, 0.95f));
	}

	public TalbeLorScreen(Context game, PauseScreen pauseScreen, int gameId) {
		super(game, pauseScreen, gameId);
		// Sounds are loaded and played under the screen's classId, and tweens run on the inherited
		// tweens manager.
		soundGroup = classId;
		actionManager = tweens;
		owner = pauseScreen;
	}

	@Override
	public void onMismatchUndo() {
		// Runs 0.2 s after a mismatch; it takes back one streak step, never going below zero.
		mistakeCount++;
		wrongCount++;
		consecutiveMisses++;
		if (matchStreak > 0) {
			matchStreak -= 1;
		}
		showResultIndicator(false);
		SoundManager2.getInstance().playWrongSound(soundGroup);
	}

	@Override
	public void playWhooshSound() {
		SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whoosh_big.mp3", 0.8f);
	}

	Color randomColor() {
		// Starts from the same value as case 0, and every case also records its index in
		// colorIndices.
		Color color = Color.valueOf("#f74151");
		int index = RandomUtil.nextInt(5);
		switch (index) {
			case 0:
				// Red
				color = Color.valueOf("#f74151");
				colorIndices.add(0);
				break;
			case 1:
				// Orange
				color = Color.valueOf("#ff8c1a");
				colorIndices.add(1);
				break;
			case 2:
				// Purple
				color = Color.valueOf("#cc3abe");
				colorIndices.add(2);
				break;
			case 3:
				// Green
				color = Color.valueOf("#23c47b");
				colorIndices.add(3);
				break;
			case 4:
				// Blue
				color = Color.valueOf("#298af7");
				colorIndices.add(4);
				break;
		}
		return color;
	}

	void removeSymbol(int index) {
		// Copies the array into a list, drops the given index, and copies it back, one entry
		// shorter.
		ArrayList<String> symbolsList = new ArrayList<String>();
		Collections.addAll(symbolsList, symbolNames);
		symbolsList.remove(index);
		symbolNames = symbolsList.toArray(new String[symbolsList.size()]);
	}

	void resetAndRebuild() {
		// Removes the old board with its children and listeners before building the next grid;
		// buildBoard reads cardsBusy, which onFlipDone set, to choose the entry side.
		board.clearChildren();
		board.clearListeners();
		board.remove();
		fadeQuestion();
		createCardGrid();
		buildBoard();
	}

	void revealSolution() {
		SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/ready1.mp3", 0.7f);
		// Scans the board's own tile grid, not cardRows, for the first pair card whose row flag is
		// still unset, meaning it has not been matched.
		ArrayList<ArrayList<MatchCard>> boardGrid = board.tileGrid;
		MatchCard firstUnmatched = null;
		boolean revealCard = false;
		for (int r = 0; r < boardGrid.size(); r++) {
			ArrayList<MatchCard> rowCards = boardGrid.get(r);
			for (int c = 0; c < rowCards.size(); c++) {
				MatchCard card = rowCards.get(c);
				if (card.isLocked && !card.row) {
					revealCard = true;
					firstUnmatched = card;
					break;
				}
			}
			if (revealCard) {
				break;
			}
		}
		if (!revealCard) {
			host.onStart();
			return;
		}
		// The partner's cell comes from the row and column stored in addPairCards.
		int pathRow = firstUnmatched.pathIndex;
		int pathCol = firstUnmatched.isCheckpoint;
		boolean partnerFound = false;
		MatchCard partner = null;
		for (int r = 0; r < boardGrid.size(); r++) {
			ArrayList<MatchCard> rowCards = boardGrid.get(r);
			for (int c = 0; c < rowCards.size(); c++) {
				MatchCard card = rowCards.get(c);
				if (card.pairIndex == pathRow && card.column == pathCol) {
					partnerFound = true;
					partner = card;
					break;
				}
			}
			if (partnerFound) {
				break;
			}
		}
		// If either card is missing, the host continues at once without any highlight.
		if (!partnerFound) {
			host.onStart();
			return;
		}

		for (int r = 0; r < boardGrid.size(); r++) {
			ArrayList<MatchCard> rowCards = boardGrid.get(r);
			for (int c = 0; c < rowCards.size(); c++) {
				MatchCard card = rowCards.get(c);
				if (card == firstUnmatched || card == partner) {
					card.animateSparkle();
				} else {
					card.showHighlight();
				}
			}
		}
		// Waits 2.8 s so the sparkle on the pair and the highlight on the other cards can be seen
		// before the host continues.
		wrapDelayed(owner.timer, new Timer.Task() {
			@Override
			public void run() {
				host.onStart();
			}
		}, 2.8f);
	}

	/**
	 * Runs at the end of the slide-in action in buildBoard.
	 */
	void resetBoardView() {
		board.afterSlideIn();
		board.startRound();
	}

	public void fadeQuestion() {
		if (level < 9) {
			questionLabel.addAction(Actions.fadeIn(0.2f));
		}
	}

	/**
	 * Derives the starting level from rank: rank 1 to 3 gives level 1, and a higher rank gives
	 * rank minus 1, for example rank 5 gives level 4. Returning players start at level 5 at the
	 * least. It also creates the cell image and the question label, which starts fully
	 * transparent.
	 */
	@Override
	public void updateLayout() {
		super.updateLayout();
		cardsBusy = true;
		if (host.isPaused()) {
			// A paused host switches to compact layout, which raises the question label and delays
			// the slide-in of two-row boards.
			isCompact = true;
		}
		completedSets = 1;
		int round = rank;
		if (round == 1) {
			level = 1;
		} else {
			level = round;
		}
		if (round > 3) {
			level = round - 1;
		} else if (round == 1 || round <= 3) {
			level = 1;
		}
		if (level == 0) {
			level = 1;
		}
		if (SoundManager2.getInstance().isReturningPlayer(classId)) {
			if (level <= 1) {
				level = 5;
			}
		}
		startingLevel = level;

		lastTime = host.getHighScore();

		gridImage = new Image(host.createSprite("match_pairs/gridLetter.png", 1.1f));
		host.drawLabel(gridImage, "match_pairs/gridLetter.png", 1.1f);

		questionLabel = new Image(getTexture("matrixQuestion"));
		questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2f, screenHeight * 0.88f - questionLabel.getHeight());
		questionLabel.getColor().a = 0;
		if (isCompact) {
			questionLabel.setPosition(screenWidth * 0.5f - questionLabel.getWidth() / 2f, screenHeight * 0.73f - questionLabel.getHeight());
		}
		ensureIntegerSize(questionLabel);
		addActor(questionLabel);

	}

	/** Owner key of this screen's sounds. */
	long soundGroup;
	/** The screen's tween manager. */
	aurelienribon.tweenengine.TweenManager actionManager;
	/** The pause control, whose timer runs the delayed steps. */
	PauseScreen owner;

	// The game starts with the first grid; time running out goes through checkLevelComplete
	{
		handlesTimeUp = true;
	}

	@Override
	public void startGame() {
		super.startGame();
		// Builds and slides in the first grid once the base class has started the game.
		initLevelData();
	}

	@Override
	public void onTimeUp() {
		super.onTimeUp();
		// Lets the base class handle time-up first, then either shows the missed pair or hands
		// control back to the host.
		checkLevelComplete();
	}
}
