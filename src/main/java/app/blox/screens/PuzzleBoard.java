/*
 * Runs the block-puzzle board as a libGDX Group: it builds the drawn layers and the per-cell actor
 * grids, takes pieces, finds full rows, columns and 3×3 groups, and runs their clear animations. A
 * placement goes through canPlace, then placePiece or tryPlacePiece changes the cells, and
 * resolveClears or evaluateClears finds the full lines. evaluateClears queues cells into
 * pendingCells, and flushPending plays them and reports target items. The parallel arrays cells,
 * shadowCells, hiddenCells and, outside game mode 0, ghostCells and frozenCells share row/column
 * indexing. writeTo and readFrom must stay symmetric, and setStageType chooses which cells a piece
 * may use.
 */
package app.blox.screens;

import com.badlogic.gdx.utils.Array;
import com.lordenex.blox.android.managers.BloxUserManager;
import com.lordenex.blox.android.model.event.BloxLevelCell;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.lordenex.blox.android.model.event.Level;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Random;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.blox.util.BloxLayout;


import app.game.GameScreen;

import x5.CellGroup;
import x5.ClearTracker;

import app.saving.Saveable;

import app.theme.EventManager;
import app.theme.ScoreTable;
import app.theme.ServiceHub;
import app.theme.ShapeGenerator;
import app.theme.ThemeColors;

public class PuzzleBoard extends Group implements Saveable
{
	/**
	 * Uses the game layer's current game mode as the stage number.
	 */
	public PuzzleBoard(GameScreen game, boolean createBoard)
	{
		this(game, createBoard, game.getGameLayer().gameMode);
	}
	
	/**
	 * A board of the given stage. The tutorial overlays' practice board of the step tables is a
	 * stage 0 board: 9×9, with the nine groups and no level cells.
	 */
	public PuzzleBoard(GameScreen game, boolean createBoard, int stage)
	{
		// game is assigned first because the init methods that follow all read the atlas and theme
		// through it.
		this.game = game;
		game.getEvents().register(this);
		game.getTableLayout().layoutCard(this, stage);
		
		// boardRect and boardOffset are read right after layoutCard(this, stage), and nothing
		// earlier in this constructor sets them.
		setBounds(boardRect.x, boardRect.y, boardRect.width, boardRect.height);
		setPosition(boardOffset.x, boardOffset.y);
		this.stage = stage;
		this.gridSize = BloxLayout.getGridSize(this.stage);
		// Takes the upper middle index: for a 9×9 grid, Math.round(4.5F) is 5, so midRow is 9 - 5
		// = 4.
		this.midRow =  gridSize - Math.round(gridSize * 0.5F);
		this.rowClears = new boolean[gridSize];
		this.colClears = new boolean[gridSize];
		
		// Only stage 0 boards have the nine 3×3 groups, so groupClears stays null on every other
		// stage.
		if (stage == 0)
		{
			groupClears = new boolean[9];
		}
		
		// gridSize and stage must be set before initLayers, because every init method sizes its
		// arrays and loops from them.
		if(createBoard)
		{
			initLayers();
			loadLevel();
		}
	}
	
	/**
	 * Children of a Group draw in the order they are added, so the background added here lies
	 * under every later layer.
	 */
	private void initBackground()
	{
		backgroundLayer = new Image(game.getAtlas().findRegion("whiteLayer"));
		backgroundLayer.setColor(ThemeColors.whiteOrDeepBrownColor(game.getThemeStore().getThemeId()));
		
		backgroundLayer.setSize(boardRect.width, boardRect.height);
		
		addActor(backgroundLayer);
		
		// Tints four 3×3 blocks in a neutral color: bottom-middle, middle-left, middle-right and
		// top-middle. With the unshaded corners and centre this gives the alternating block
		// pattern of the 9×9 board.
		if (stage == 0)
		{
			sideLayers = new Array<Image>(4);
			
			for (int i = 0; i < 4; i++)
			{
				Image cornerLayer = new Image(game.getAtlas().findRegion("whiteLayer"));
				cornerLayer.setColor(ThemeColors.sandedNeutralColor(game.getThemeStore().getThemeId()));
				
				cornerLayer.setSize(borderSize, borderSize);
				
				switch (i)
				{
					case 0:
						cornerLayer.setPosition(borderSize, 0);
						break;
					
					case 1:
						cornerLayer.setPosition(0, borderSize);
						break;
					
					case 2:
						cornerLayer.setPosition(borderSize * 2, borderSize);
						break;
					
					case 3:
						cornerLayer.setPosition(borderSize, borderSize * 2);
						break;
				}
				
				sideLayers.add(cornerLayer);
				addActor(cornerLayer);
			}
		}
	}
	
	private void initFrame()
	{
		// Holds the four outer borders first and then, on stage 0, the four block separators.
		// applyThemeColors depends on this order when it recolors by index.
		frameLayers = new Array<Image>(8);
		
		Color frameColor = ThemeColors.slateBlueGrayVariantColor(game.getThemeStore().getThemeId());
		
		// Each border is centered on the board edge, so half of it lies outside boardRect. The top
		// and bottom strips are frameWidth longer than the board so the corners are covered.
		float halfWidth = frameWidth * 0.5F;
		
		Image topBorderLayer = new Image(game.getAtlas().findRegion("whiteLayer"));
		topBorderLayer.setColor(frameColor);
		
		topBorderLayer.setPosition(-halfWidth, -halfWidth);
		topBorderLayer.setSize(boardRect.width + frameWidth, frameWidth);
		frameLayers.add(topBorderLayer);
		addActor(topBorderLayer);
		
		Image bottomBorderLayer = new Image(game.getAtlas().findRegion("whiteLayer"));
		bottomBorderLayer.setColor(frameColor);
		
		bottomBorderLayer.setPosition(-halfWidth, boardRect.height - halfWidth);
		bottomBorderLayer.setSize(boardRect.width + frameWidth, frameWidth);
		frameLayers.add(bottomBorderLayer);
		addActor(bottomBorderLayer);
		
		Image leftBoarderLayer = new Image(game.getAtlas().findRegion("whiteLayer"));
		leftBoarderLayer.setColor(frameColor);
		
		leftBoarderLayer.setPosition(-halfWidth, 0);
		leftBoarderLayer.setSize(frameWidth, boardRect.height);
		frameLayers.add(leftBoarderLayer);
		addActor(leftBoarderLayer);
		
		Image rightBorderLayer = new Image(game.getAtlas().findRegion("whiteLayer"));
		rightBorderLayer.setColor(frameColor);
		
		rightBorderLayer.setPosition(boardRect.width - halfWidth, 0);
		rightBorderLayer.setSize(frameWidth, boardRect.height);
		frameLayers.add(rightBorderLayer);
		addActor(rightBorderLayer);
		
		// now draw if enabled the square grids
		if(stage == 0)
		{
			// The separators sit at borderSize and 2 × borderSize, which are the edges between the
			// 3×3 blocks. Each is shifted back by half its thickness so it is centered on that
			// edge.
			float halfFrameThick = frameThickness * 0.5F;
			
			float inFrameW = boardRect.width - frameWidth;
			float inFrameH = boardRect.height - frameWidth;
			
			Color frameThickColor = ThemeColors.slateBlueGrayColor(game.getThemeStore().getThemeId());
			
			Image horizGrid1 = new Image(game.getAtlas().findRegion("whiteLayer"));
			horizGrid1.setColor(frameThickColor);
			
			horizGrid1.setPosition(halfWidth, borderSize - halfFrameThick);
			horizGrid1.setSize(inFrameW, frameThickness);
			frameLayers.add(horizGrid1);
			addActor(horizGrid1);
			
			Image horizGrid2 = new Image(game.getAtlas().findRegion("whiteLayer"));
			horizGrid2.setColor(frameThickColor);
			
			horizGrid2.setPosition(halfWidth, (borderSize * 2) - halfFrameThick);
			horizGrid2.setSize(inFrameW, frameThickness);
			frameLayers.add(horizGrid2);
			addActor(horizGrid2);
			
			Image vertiGrid1 = new Image(game.getAtlas().findRegion("whiteLayer"));
			vertiGrid1.setColor(frameThickColor);
			
			vertiGrid1.setPosition(borderSize - halfFrameThick, halfWidth);
			vertiGrid1.setSize(frameThickness, inFrameH);
			frameLayers.add(vertiGrid1);
			addActor(vertiGrid1);
			
			Image vertiGrid2 = new Image(game.getAtlas().findRegion("whiteLayer"));
			vertiGrid2.setColor(frameThickColor);
			
			vertiGrid2.setPosition((borderSize * 2) - halfFrameThick, halfWidth);
			vertiGrid2.setSize(frameThickness, inFrameH);
			frameLayers.add(vertiGrid2);
			addActor(vertiGrid2);
		}
	}
	
	/**
	 * Builds one visible cell and one hidden shadow cell per grid position, plus the nine groups
	 * on stage 0.
	 */
	@SuppressWarnings("all")
	private void initCells()
	{
		cells = new BlockCell[gridSize][gridSize];
		
		shadowCells = new BlockCell[gridSize][gridSize];
		
		// The ghost and frozen arrays exist only outside game mode 0. Every later use checks them
		// for null or first checks the mode.
		if(!(game.getGameLayer().gameMode == 0))
		{
			ghostCells = new BlockCell[gridSize][gridSize];
			frozenCells = new BlockCell[gridSize][gridSize];
		}
		
		int row, col;
		for (row = 0; row < gridSize; row++)
		{
			for (col = 0; col < gridSize; col++)
			{
				cells[row][col] = new BlockCell(this, row, col);
				shadowCells[row][col] = new BlockCell(this, row, col);
				shadowCells[row][col].setVisible(false);
				
				// Each cell is added just before its shadow, so within a position the shadow draws
				// above its cell.
				addActor(cells[row][col]);
				addActor(shadowCells[row][col]);
			}
		}
		
		if (stage == 0)
		{
			groups = new CellGroup[9];
			for (row = 0; row < 9; row++)
			{
				groups[row] = new CellGroup();
				// fillGroup writes spawnIndex into cells, shadowCells and hiddenCells, so it has
				// to run after all three grids exist. initLayers builds hiddenCells before it
				// calls initCells.
				fillGroup(groups[row], row);
			}
		}
	}
	
	private void initGridLines()
	{
		int gridLineCount = (gridSize + 1) * 2;
		gridLines = new Array<Image>(gridLineCount);
		
		float width = boardRect.width - frameWidth;
		float height = boardRect.height - frameWidth;
		
		Color lineColor = ThemeColors.paleSlateColor(game.getThemeStore().getThemeId());
		
		float halfLineOffset = frameWidth * 0.5F;
		
		for (int i = 0; i < gridLineCount; i++)
		{
			float x;
			float y;
			float w;
			float h;
			
			// Horizontal line i sits at y = i × cellSize. Vertical line i sits at x = (i -
			// gridSize - 1) × cellSize, so slot 10 maps to x = 0 on a 9×9 grid.
			if (i <= gridSize)
			{
				x = halfLineOffset;
				y = i * (cellSize);
				w = width;
				h = 2;
			}
			else
			{
				x = (i - gridSize - 1) * cellSize;
				y = halfLineOffset;
				w = 2;
				h = height;
			}
			
			// Skips the two outer lines of each direction because the frame already covers them.
			// On a 9×9 grid this leaves 16 drawn lines.
			if(i == 0 || i == gridSize || i == (gridSize + 1) || i == gridLineCount - 1)
			{
				continue;
			}
			
			Image gridLine = new Image(game.getAtlas().findRegion("whiteLayer"));
			gridLine.setColor(lineColor);
			
			gridLine.setPosition(x, y);
			gridLine.setSize(w, h);
			gridLines.add(gridLine);
			addActor(gridLine);
			
		}
		
	}
	
	/**
	 * Hidden cells start invisible. They carry the placement and selection marks toggled by
	 * showPlaced, startSelect, clearSelection and restoreIfNotSelected.
	 */
	private void initHiddenCells()
	{
		hiddenCells = new BlockCell[gridSize][gridSize];
		
		int row, col;
		for (row = 0; row < gridSize; row++)
		{
			for (col = 0; col < gridSize; col++)
			{
				hiddenCells[row][col] = new BlockCell(this, row, col);
				hiddenCells[row][col].setVisible(false);
				addActor(hiddenCells[row][col]);
			}
		}
	}
	
	/**
	 * Accepts 0 to gridSize - 1 on both axes. Any negative or overflowing index returns false.
	 */
	private boolean inBounds(int row, int col)
	{
		return !(row < 0 || row >= gridSize || col < 0 || col >= gridSize);
	}
	
	/**
	 * Checks that both the origin and the far corner of the piece's bounding box lie on the grid,
	 * so every cell in between does too.
	 */
	private boolean fitsInBounds(BlockGrid pieceCells, int startCol, int startRow)
	{
		return inBounds(startCol, startRow)
						&& inBounds(startCol + (pieceCells.colCount - 1), startRow + (pieceCells.rowCount - 1));
	}
	
	/**
	 * Stage 0 boards start empty. Other stages place the current level's cells first, so
	 * ShapeGenerator builds its candidates against the filled board.
	 */
	private void loadLevel()
	{
		if(stage == 0)
		{
			return;
		}
		
		spawnLevelCells();
		
		ShapeGenerator.getInstance().buildCandidates(this);
	}
	
	/**
	 * The call order sets the draw order: background, hidden cells, grid lines, frame, then cells
	 * and shadows on top.
	 */
	private void initLayers()
	{
		initBackground();
		initHiddenCells();
		initGridLines();
		initFrame();
		initCells();
	}
	
	/**
	 * After a piece is placed, check each row, column and group for full lines, ignoring cells that
	 * are already clearing. Mark the cells of those lines and record the clear shape in
	 * {@link #clearTracker}.
	 */
	private void resolveClears()
	{
		// The tracker is reset on every call, so getPieceSize only ever reflects the most recent
		// placement.
		clearTracker.reset();
		int totalCompleted = 0;
		boolean hasRow = false, hasCol = false;
		
		for (int row = 0; row < gridSize; row++)
		{
			rowClears[row] = true;
			for (int col = 0; col < gridSize; col++)
			{
				// A line counts as full only if every cell is occupied and not already animating.
				// A cell still clearing from an earlier turn blocks a new clear.
				if (!cells[row][col].isEmpty() && !cells[row][col].animating)
				{
					continue;
				}
				rowClears[row] = false;
				break;
			}
			
			if (rowClears[row])
			{
				totalCompleted++;
				hasRow = true;
			}
		}
		
		for (int col = 0; col < gridSize; col++)
		{
			colClears[col] = true;
			for (int row = 0; row < gridSize; row++)
			{
				if (!cells[row][col].isEmpty() && !cells[row][col].animating)
				{
					continue;
				}
				colClears[col] = false;
				break;
			}
			
			if (colClears[col])
			{
				totalCompleted++;
				hasCol = true;
			}
		}
		
		if (hasRow || hasCol)
		{
			if (hasRow)
			{
				for (int row = 0; row < gridSize; row++)
				{
					if (rowClears[row])
					{
						for (int col = 0; col < gridSize; col++)
						{
							cells[row][col].markOverride();
						}
						clearTracker.addRow(row);
					}
				}
				// The clear kind is overwritten in order: 1 for rows, then 2 if any column is
				// full, then 3 for groups, then 4 when more than one line completed in total. Only
				// the last kind that applies is kept.
				clearTracker.setClearKind(1);
			}
			
			if (hasCol)
			{
				for (int col = 0; col < gridSize; col++)
				{
					if (colClears[col])
					{
						for (int row = 0; row < gridSize; row++)
						{
							cells[row][col].markOverride();
						}
						clearTracker.addColumn(col);
					}
				}
				clearTracker.setClearKind(2);
			}
		}
		
		if (stage == 0)
		{
			boolean hasGroup = false;
			for (int i = 0; i < 9; i++)
			{
				groupClears[i] = true;
				
				if (groups[i] != null)
				{
					for (BlockCell cell : groups[i].getCells())
					{
						if (cells[cell.row][cell.column].isEmpty() || cells[cell.row][cell.column].animating)
						{
							groupClears[i] = false;
							break;
						}
					}
				}
				
				if (groupClears[i])
				{
					totalCompleted++;
					hasGroup = true;
				}
			}
			
			if (hasGroup)
			{
				for (int i = 0; i < 9; i++)
				{
					if (!groupClears[i])
					{
						continue;
					}
					
					if (groups[i] == null)
					{
						continue;
					}
					
					for (BlockCell cell : groups[i].getCells())
					{
						cells[cell.row][cell.column].markOverride();
						// spawnIndex 4 is the middle cell of the 3×3 group, so its row and column
						// locate the group's center for the clear effect.
						if (cell.spawnIndex == 4)
						{
							clearTracker.addRow(cell.row);
							clearTracker.addColumn(cell.column);
						}
					}
				}
				clearTracker.setClearKind(3);
			}
		}
		
		// For example, one full row plus one full column gives totalCompleted 2, and the kind
		// becomes 4 whatever the earlier kinds were.
		if (totalCompleted > 1)
			clearTracker.setClearKind(4);
		
		// Runs whether or not anything cleared, so type 3 cells hide their shadows after each
		// placement.
		refreshGhosts();
	}
	
	/**
	 * Reset all cells to the empty, hidden state, as done at the start of a new game or level
	 * restart.
	 */
	private void resetCells()
	{
		// Ghost and frozen cells are hidden and reset rather than removed. addFrozenCell can show
		// them again later.
		for (int row = 0; row < gridSize; row++)
		{
			for (int col = 0; col < gridSize; col++)
			{
				cells[row][col].clearActions();
				cells[row][col].clearPending();
				cells[row][col].resetFlags();
				cells[row][col].resetCell();
				
				shadowCells[row][col].clearActions();
				shadowCells[row][col].resetCell();
				
				hiddenCells[row][col].clearActions();
				hiddenCells[row][col].resetCell();
				
				if(ghostCells != null && ghostCells[row][col] != null)
				{
					ghostCells[row][col].clearActions();
					ghostCells[row][col].resetAttributes();
					ghostCells[row][col].setVisible(false);
				}
				
				if(frozenCells != null && frozenCells[row][col] != null)
				{
					frozenCells[row][col].clearActions();
					frozenCells[row][col].resetAttributes();
					frozenCells[row][col].setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Clear the per-turn state of every cell before a piece is placed.
	 *
	 * @param isPickerTurn passed on to the shadow and frozen cells
	 */
	private void updateCells(boolean isPickerTurn)
	{
		// Runs before the canPlace check in both placement paths, so even a rejected placement
		// clears the overrides and restores unselected hidden cells.
		for (int row = 0; row < gridSize; row++)
		{
			for (int col = 0; col < gridSize; col++)
			{
				cells[row][col].clearOverride();
				hiddenCells[row][col].restoreIfNotSelected();
				shadowCells[row][col].animateFlip(isPickerTurn);
				
				if(frozenCells != null && frozenCells[row][col] != null)
				{
					frozenCells[row][col].animateFlip(isPickerTurn);
				}
			}
		}
	}
	
	/**
	 * Does nothing in mode 0 or while a cached event level is active. Otherwise it copies the
	 * current level's cells onto the board.
	 */
	private void spawnLevelCells()
	{
		// nothing to spawn in mode 0 or while a cached event level is active
		
		if(game.getGameLayer().gameMode == 0 || BloxUserManager.INSTANCE.isCachedEventLevelActive())
		{
			return;
		}
		
		Level lvl = EventManager.getSharedInstance().getCurrentLevel();
		
		Random rand = new Random();
		int randomIndex = 0;
		
		if(lvl != null)
		{
			for (BloxLevelCell cells: lvl.getCells())
			{
				// Picks a variant from 0 to 3 and gives the same one to the cell and its shadow so
				// the two match.
				randomIndex = rand.nextInt(4); // give only 0 - 3 numbers
				// Level rows count from the opposite edge. On a 9×9 board, level row 0 becomes
				// board row 8.
				int row = gridSize - cells.getRow() - 1;
				this.cells[row][cells.getCol()].variant = randomIndex;
				this.cells[row][cells.getCol()].loadFromCell(cells, 2);
				
				// also do the shadowCells
				this.shadowCells[row][cells.getCol()].variant = randomIndex;
				this.shadowCells[row][cells.getCol()].loadFromCell(cells, 3);
				
				// apply frozen if necessary
				
				if(cells.isFrozen())
				{
					// Frozen level cells rely on addFrozenCell, which needs the ghost and frozen
					// arrays. Those exist here because mode 0 has already returned above.
					addFrozenCell(row, cells.getCol());
				}
			}
		}
	}
	
	/** Fill {@code groupCell} with the 9 {@link BlockCell}s belonging to group {@code num}. */
	private void fillGroup(CellGroup groupCell, int num)
	{
		// Groups are numbered row by row in 3×3 blocks: rowStart is 0, 3 or 6, and colStart = (num
		// - rowStart) × 3. For example, num 7 gives rowStart 6 and colStart 3, which covers rows
		// 6–8 and columns 3–5.
		int colStart = 0;
		int rowStart;
		
		if (num < 6)
		{
			if (num >= 3)
			{
				rowStart = 3;
			}
			else
			{
				rowStart = 0;
			}
		}
		else
		{
			rowStart = 6;
		}
		
		colStart = (num - rowStart) * 3;
		
		int row, col, i = 0;
		for (row = rowStart; row < rowStart + 3; row++)
		{
			for (col = colStart; col < colStart + 3; col++)
			{
				try
				{
					// spawnIndex numbers the group's cells 0 to 8 row by row, with 4 in the
					// middle. Every spawnIndex table in this class is indexed by that position. An
					// index outside the grid is skipped.
					cells[row][col].spawnIndex = i++;
					shadowCells[row][col].spawnIndex = cells[row][col].spawnIndex;
					hiddenCells[row][col].spawnIndex = cells[row][col].spawnIndex;
					groupCell.add(cells[row][col]);
				}
				catch (ArrayIndexOutOfBoundsException ex)
				{
				
				}
			}
		}
	}
	
	private void flushPending()
	{
		// Target items go to the screen before the animations start. clearedCells is filled by
		// evaluateClears just before this call.
		if (!clearedCells.isEmpty() && game.getScreen() instanceof GameScreen)
		{
			((GameScreen) game.getScreen()).reportTargetItems(clearedCells);
		}
		
		for (BlockCell cell : pendingCells)
		{
			// Matched cells, which include every ghost cell set up by addFrozenCell, are
			// collected. The others animate by type: type 1 shrinks away, type 2 animates toward
			// its target, and any other type drops and resets.
			if(cell.matched)
			{
				cell.collectCell();
			}
			else
			{
				switch (cell.type)
				{
					default:
						cell.dropAndReset();
						break;
					
					case 1:
						cell.collectWithShrink();
						break;
					
					case 2:
						cell.animateTo();
						break;
				}
			}
		}
		
		// Emptied so the next evaluateClears starts with an empty queue.
		pendingCells.clear();
	}
	
	private void refreshGhosts()
	{
		for (int row = 0; row < gridSize; row++)
		{
			for (int col = 0; col < gridSize; col++)
			{
				// Only type 3 cells are affected: their shadow is hidden, and so is the frozen
				// overlay when the cell is a ghost.
				if (cells[row][col].getCellType() != 3)
				{
					continue;
				}
				
				shadowCells[row][col].hideCell();
				
				if(isGhost(row, col))
				{
					if(frozenCells != null && frozenCells[row][col] != null)
					{
						frozenCells[row][col].hideCell();
					}
				}
			}
		}
	}
	
	/**
	 * The three checks in the loop each look only at positions the piece actually fills: a cell
	 * still animating, an occupied cell, and, when a stage type is active, a cell that
	 * setStageType has not selected.
	 */
	private boolean canPlace(BlockGrid pieceCells, int startCol, int startRow)
	{
		if (!fitsInBounds(pieceCells, startCol, startRow))
			return false;
		
		for (int row = 0; row < pieceCells.rowCount; row++)
		{
			for (int col = 0; col < pieceCells.colCount; col++)
			{
				if (cells[startRow + row][startCol + col].animating && pieceCells.isCell(row, col))
				{
					return false;
				}
				
				if(!cells[startRow + row][startCol + col].isEmpty() && pieceCells.isCell(row, col))
				{
					return false;
				}
				
				if (stageType != 0 && !cells[startRow + row][startCol + col].selected && pieceCells.isCell(row, col))
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Checks bounds and occupancy only, leaving out the animation and stage-type checks.
	 * fitsAnywhere uses this looser test.
	 */
	private boolean canPlaceBasic(BlockGrid pieceCells, int startCol, int startRow)
	{
		if (!fitsInBounds(pieceCells, startCol, startRow))
			return false;
		
		for (int row = 0; row < pieceCells.rowCount; row++)
		{
			for (int col = 0; col < pieceCells.colCount; col++)
			{
				if (!cells[startRow + row][startCol + col].isEmpty() && pieceCells.isCell(row, col))
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Scan the grid for completed rows, columns and groups, queue their cells for the clear
	 * animation (delays spreading from {@link #findMidIndex}) and collect target items from the
	 * cleared cells.
	 *
	 * @return number of distinct row/column/group lines that were completed
	 */
	public int evaluateClears()
	{
		// bonusCount and maxDelay are reset on every call, so getDelay and bonusCount describe
		// only this clear set.
		int mailCount = 0;
		bonusCount = 0;
		this.maxDelay = 0;
		clearedCells.clear();
		
		boolean[] rows = new boolean[gridSize];
		boolean[] cols = new boolean[gridSize];
		int totalCompleted = 0;
		boolean hasRow = false, hasCol = false;
		
		for (int row = 0; row < gridSize; row++)
		{
			rows[row] = true;
			for (int c = 0; c < gridSize; c++)
			{
				// Unlike resolveClears, this scan treats an animating cell as filled, because
				// resolveClears has already marked the lines that cells placed this turn complete.
				if (cells[row][c].isEmpty())
				{
					rows[row] = false;
					break;
				}
			}
			
			if (rows[row])
			{
				totalCompleted++;
				hasRow = true;
			}
		}
		
		for (int c = 0; c < gridSize; c++)
		{
			cols[c] = true;
			for (int r = 0; r < gridSize; r++)
			{
				if (cells[r][c].isEmpty())
				{
					cols[c] = false;
					break;
				}
			}
			
			if (cols[c])
			{
				totalCompleted++;
				hasCol = true;
			}
		}
		
		if (hasRow || hasCol)
		{
			if (hasRow)
			{
				for (int row = 0; row < gridSize; row++)
				{
					if (!rows[row])
						continue;
					
					int animIndex = findMidIndex(row, true);
					for (int col = 0; col < gridSize; col++)
					{
						// The delay is the distance from the spread origin. With animIndex 3,
						// column 0 gets delay 3 and column 3 gets 0, so the clear ripples outward
						// from the origin.
						int delay = col > animIndex ? (col - animIndex) : animIndex - col;
						
						// A ghost position animates its ghost cell instead of the board cell. The
						// animating flag keeps a cell shared by a row and a column from being
						// queued twice.
						if(isGhost(row, col))
						{
							if(!ghostCells[row][col].animating)
							{
								ghostCells[row][col].animating = true;
								ghostCells[row][col].queueIndex = delay;
								pendingCells.add(ghostCells[row][col]);
							}
						}
						else
						{
							// Locked cells are never queued, so they stay on the board through the
							// clear.
							if (!cells[row][col].animating && !cells[row][col].locked)
							{
								cells[row][col].animating = true;
								cells[row][col].queueIndex = delay;
								pendingCells.add(cells[row][col]);
							}
						}
						
						if (delay > maxDelay)
							maxDelay = delay;
					}
				}
			}
			
			if (hasCol)
			{
				for (int col = 0; col < gridSize; col++)
				{
					if (!cols[col])
						continue;
					
					int animIndex = findMidIndex(col, false);
					for (int row = 0; row < gridSize; row++)
					{
						int delay = row > animIndex ? (row - animIndex) : animIndex - row;
						
						if(isGhost(row, col))
						{
							if(!ghostCells[row][col].animating)
							{
								ghostCells[row][col].animating = true;
								ghostCells[row][col].queueIndex = delay;
								pendingCells.add(ghostCells[row][col]);
							}
						}
						else
						{
							if (!cells[row][col].animating && !cells[row][col].locked)
							{
								cells[row][col].animating = true;
								cells[row][col].queueIndex = delay;
								pendingCells.add(cells[row][col]);
							}
						}
						
						if (delay > maxDelay)
							maxDelay = delay;
					}
				}
			}
		}
		
		if (stage == 0)
		{
			boolean[] gClears = new boolean[9];
			boolean hasGroup = false;
			for (int i = 0; i < 9; i++)
			{
				gClears[i] = true;
				
				if (groups[i] != null)
				{
					for (BlockCell cell : groups[i].getCells())
					{
						// Unlike the row scan, this loop does not break early, but the result is
						// the same: any empty cell makes the group incomplete.
						if (cells[cell.row][cell.column].isEmpty())
						{
							gClears[i] = false;
						}
					}
				}
				
				if (gClears[i])
				{
					totalCompleted++;
					hasGroup = true;
				}
			}
			
			if (hasGroup)
			{
				for (int i = 0; i < 9; i++)
				{
					if (!gClears[i])
						continue;
					
					// minGroupValue picks which delay table to use, and the cell's position 0 to 8
					// selects the delay inside that table.
					int animIndex = minGroupValue(i);
					
					if (groups[i] == null)
						continue;
					
					for (BlockCell cell : groups[i].getCells())
					{
						int delay = ScoreTable.getScores(animIndex)[cell.spawnIndex];
						
						if(isGhost(cell.row, cell.column))
						{
							if(!ghostCells[cell.row][cell.column].animating)
							{
								ghostCells[cell.row][cell.column].queueIndex = delay;
								ghostCells[cell.row][cell.column].animating = true;
								pendingCells.add(ghostCells[cell.row][cell.column]);
							}
						}
						else
						{
							if (!cells[cell.row][cell.column].animating && !cells[cell.row][cell.column].locked)
							{
								cells[cell.row][cell.column].queueIndex = delay;
								cells[cell.row][cell.column].animating = true;
								pendingCells.add(cells[cell.row][cell.column]);
							}
						}
						
						if (delay > maxDelay)
							maxDelay = delay;
					}
				}
			}
		}
		
		if (pendingCells.notEmpty())
		{
			// Sorting by queueIndex puts the cells in ascending delay order, so flushPending
			// starts them nearest the origin first.
			pendingCells.sort(new Comparator<BlockCell>()
			{
				@Override
				public int compare(BlockCell p1, BlockCell p2)
				{
					return p1.queueIndex - p2.queueIndex;
				}
			});
			
			float sndDelay, ghostSndDelay;
			sndDelay = ghostSndDelay = 0;
			for (int row = 0; row < gridSize; row++)
			{
				for (int col = 0; col < gridSize; col++)
				{
					// Only board cells queued in this pass are counted. A cell left with
					// queueIndex -1 or not animating is skipped.
					if (cells[row][col].queueIndex > -1 && cells[row][col].animating)
					{
						if (cells[row][col].swapped)
						{
							bonusCount++;
						}
						
						if (game.getGameLayer().gameMode == 2)
						{
							if (cells[row][col].type != 0)
							{
								clearedCells.add(cells[row][col]);
								
								if (cells[row][col].type
										== 2 && sndDelay == 0)
								{
									// The sound delay is taken from the first type 2 cell in
									// row-major order: for example, queueIndex 5 gives 5 × 0.038 +
									// 0.1 = 0.29 seconds.
									sndDelay = cells[row][col].queueIndex *
													0.038F + 0.1F;
								}
							}
						}
					}
					
					if(game.getGameLayer().gameMode != 0)
					{
						if(ghostSndDelay == 0 && isGhost(row, col) && (ghostCells[row][col].queueIndex > -1 && ghostCells[row][col].animating))
						{
							ghostSndDelay = ghostCells[row][col].queueIndex * 0.038F + 0.1F;
						}
					}
				}
			}
			flushPending();
			
			if (!clearedCells.isEmpty())
			{
				for (BlockCell cell : clearedCells)
				{
					if (cell.toTargetItem().getType() == 2)
					{
						mailCount++;
					}
				}
				
				if (mailCount > 0)
				{
					// Locks the type 2 level cells once this clear's mail items reach or pass the
					// remaining target count for type 2.
					if (ServiceHub.getInstance().getTargetCount(2)
									- mailCount <= 0)
					{
						lockCells();
					}
					
					game.getGameLayer().playSoundDelayed("sound/mail.mp3", sndDelay + 0.5F);
				}
			}
			
			if(ghostSndDelay > 0)
			{
				game.getGameLayer().playSoundDelayed("sound/blockBreak.mp3", ghostSndDelay);
			}
		}
		
		return totalCompleted;
	}
	
	public void copyFrom(PuzzleBoard copy, Rectangle boardRect)
	{
		// The copy takes its geometry from the given rectangle, not from the source board, and
		// derives all sizes from that width before initLayers uses them.
		this.boardRect.set(boardRect.x, boardRect.y, boardRect.width,
						boardRect.height);
		this.setBounds(this.boardRect.x, this.boardRect.y, this.boardRect.width,
						this.boardRect.height);
		
		this.baseSize = BloxLayout.getCellSpacing(stage, this.boardRect.width);
		this.innerSize = this.baseSize + 4;
		this.cellSize = this.baseSize + 2;
		this.outerSize = this.baseSize + 4;
		this.frameWidth = 4;
		// A 3×3 block spans three cells, so borderSize is where the block separators and side
		// fills are placed.
		this.borderSize = this.cellSize * 3;
		this.frameThickness = 3;
		
		this.initLayers();
		
		for(int row = 0; row < gridSize; row++)
		{
			for(int col = 0; col < gridSize; col++)
			{
				// Every copy.cells entry is read, so the source board must have the same gridSize
				// as this one.
				cells[row][col].copyFrom(copy.cells[row][col]);
				
				if(copy.isGhost(row, col))
				{
					// Ghosts are rebuilt only where the source has a matched ghost. This writes
					// into ghostCells, which initCells creates only outside game mode 0.
					ghostCells[row][col] = new BlockCell(this, row, col);
					ghostCells[row][col].copyFrom(copy.ghostCells[row][col]);
					addActor(ghostCells[row][col]);
				}
			}
		}
	}
	
	/**
	 * Place a piece onto the board at the given grid position and immediately resolve any clears.
	 */
	public void placePiece(BlockGrid pieceCells, int startCol, int startRow)
	{
		// true tells the shadow and frozen cells that this turn comes from the picker.
		updateCells(true);
		
		if (!canPlace(pieceCells, startCol, startRow))
			return;
		
		for (int row = 0; row < pieceCells.rowCount; row++)
		{
			for (int col = 0; col < pieceCells.colCount; col++)
			{
				if (pieceCells.isCell(row, col))
				{
					// Cells are marked pending rather than filled. resolveClears then finds lines
					// completed by them and marks those cells with markOverride.
					cells[startRow + row][startCol + col].markPending();
					hiddenCells[startRow + row][startCol + col].showPlaced();
				}
			}
		}
		
		resolveClears();
	}
	
	public void dropPiece(BlockGrid pieceCells)
	{
		// Converts the piece position to grid indices with floor, so slightly negative coordinates
		// become -1 and fail the bounds check. For example, (130, 70) minus an offset of (10, 10)
		// is (120, 60), which with cellSize 40 gives column 3, row 1.
		Vector2 sourcePos = pieceCells.position.cpy().sub(boardOffset);
		int destCol = MathUtils.floor(sourcePos.x / cellSize);
		int destRow = MathUtils.floor(sourcePos.y / cellSize);
		this.placePiece(pieceCells, destCol, destRow);
	}
	
	/**
	 * Return the index from which the clear animation of the given row or column spreads, derived
	 * from its placed cells; {@link #midRow} when there are none.
	 */
	public int findMidIndex(int index, boolean row_in_col)
	{
		// Starts at midRow and moves to the middle of the swapped cells seen so far. Example with
		// midRow 4 and swapped cells at 2 and 3: after index 2, count is 1 and the result is 2.
		// After index 3, count is 2, the result is 3 - 1 = 2, and since 2 is not above midRow it
		// becomes 3.
		int returnIndex = midRow;
		boolean mid = false;
		int count = 0;
		for(int i = 0; i < gridSize; i++)
		{
			if(cells[(row_in_col? index: i)][(row_in_col? i: index)].swapped)
			{
				count++;
				mid = !mid;
				if(mid)
				{
					returnIndex = i - (count / 2);
				}
				else
				{
					returnIndex = i - (count / 2);
					
					returnIndex += (returnIndex > midRow? 0: 1);
				}
			}
		}

		return returnIndex;
	}
	
	/** Return the minimum score value among the placed cells in group {@code index}, used to pick the group's delay table. */
	public int minGroupValue(int index)
	{
		ArrayList<BlockCell> groupCells = groups[index].getCells();
		// Stays 0 when no cell of the group is swapped. A zero result also lets the next swapped
		// cell replace it.
		int returnValue = 0;

		for(BlockCell cell: groupCells)
		{
			if(cells[cell.row][cell.column].swapped)
			{
				int val = ScoreTable.scores[cell.spawnIndex];
				if(returnValue == 0)
				{
					returnValue = val;
				}
				
				returnValue = Math.min(val, returnValue);
			}
		}
		
		return returnValue;
	}

	public Vector2 getOffsetBounds()
	{
		Vector2 offsetBounds = new Vector2();
		// Returns a new vector, so callers can change it without moving the board.
		return boardRect.getPosition(offsetBounds);
	}

	/** Return the total animation delay for the current set of clears. */
	public float getDelay()
	{
		// For example, maxDelay 4 gives 3 × 0.038 + 0.2 = 0.314 seconds. With no clears, maxDelay
		// is 0 and the result is 0.162.
		return ((maxDelay - 1) * 0.038F) + 0.2F;
	}
	
	@Override
	public void readFrom(DataInputStream read) throws IOException
	{
		// The stream layout mirrors writeTo: grid size, then for each cell in row-major order the
		// cell, its shadow and, outside game mode 0, a frozen flag.
		int savedCellCount = read.readInt();
		
		if(savedCellCount != gridSize)
		{
			// A save from a board of another size is rejected before any cell is read, so this
			// board is left unchanged.
			throw new IOException("Invalid cellCount saved.");
		}
		
		for(int row = 0; row < gridSize; row++)
		{
			for(int col = 0; col < gridSize; col++)
			{
				cells[row][col].readFrom(read);
				shadowCells[row][col].readFrom(read);
				
				// Type 2 cells are relocked after loading and their shadow tint is reset, so the
				// restored cells end up in the same state lockCells leaves them in.
				if(cells[row][col].getCellType() == 2)
				{
					cells[row][col].lockCells();
					shadowCells[row][col].resetTint();
				}
				
				if(game.getGameLayer().gameMode != 0)
				{
					if(read.readBoolean())
					{
						addFrozenCell(row, col);
					}
				}
			}
		}
	}
	
	/** Return the list of {@link BloxTargetItem}s collected from the most recent clear set. */
	public Array<BloxTargetItem> getTargetItems()
	{
		// Builds a new array from the current clearedCells on each call.
		Array<BloxTargetItem> targetItems = new Array<BloxTargetItem>();
		
		for(BlockCell cell: clearedCells)
		{
			targetItems.add(cell.toTargetItem());
		}
		
		return targetItems;
	}
	
	public boolean isGhost(int row, int col)
	{
		// True only when the ghost arrays exist, a ghost was created at that position, and it is
		// matched. In mode 0 this is always false.
		return (ghostCells != null && ghostCells[row][col] != null && ghostCells[row][col].matched);
	}
	
	/**
	 * Attempt to place the piece at the given grid position, creating a visual {@link BlockGrid}
	 * overlay that moves the piece to the destination. Returns {@code true} if the move is legal.
	 */
	@SuppressWarnings("all")
	public boolean tryPlacePiece(BlockGrid pieceCells, int startCol, int startRow, Vector2 sourcePos)
	{
		// false marks this as a turn not made by the picker. Unlike placePiece, the cells are
		// filled at once with swapInFrom rather than marked pending.
		updateCells(false);
		
		if (!canPlace(pieceCells, startCol, startRow))
			return false;
		
		for (int row = 0; row < pieceCells.rowCount; row++)
		{
			for (int col = 0; col < pieceCells.colCount; col++)
			{
				if (pieceCells.isCell(row, col))
				{
					// instead of setting it to pending, directly update it to a cell
					cells[startRow + row][startCol + col].swapInFrom(pieceCells.blockTiles[row][col]);
					shadowCells[startRow + row][startCol + col].moveFrom(pieceCells.blockTiles[row][col]);
					hiddenCells[startRow + row][startCol + col].clearSelection();
				}
			}
		}
		
		// Only one overlay exists at a time. A previous one is removed from the stage before it is
		// replaced.
		if (pieceView != null)
			pieceView.remove();
		
		pieceView = new BlockGrid(pieceCells.shapeId, pieceCells.colorId,
						pieceCells.styleId, true);
		pieceView.setup(this,
						new Rectangle(0, 0, pieceCells.getWidth(),
										pieceCells.getHeight()));
		
		// The overlay starts at sourcePos and moves to the origin cell's position, making the
		// placed piece appear to slide into place.
		pieceView.setStart(sourcePos.cpy());
		pieceView.prepare();
		
		pieceView.copyFrom(pieceCells);
		
		addActor(pieceView);
		pieceView.moveTo(cells[startRow][startCol] != null ?
						cells[startRow][startCol].position.cpy() : sourcePos.cpy());
		
		return true;
	}
	
	public boolean tryDropPiece(BlockGrid pieceCells)
	{
		Vector2 sourcePos = pieceCells.position.cpy().sub(boardOffset);
		int destCol = MathUtils.floor(sourcePos.x / cellSize);
		int destRow = MathUtils.floor(sourcePos.y / cellSize);
		return this.tryPlacePiece(pieceCells, destCol, destRow, sourcePos);
	}
	
	/**
	 * Level cells are spawned again after the reset, so a level restart starts from the level
	 * layout.
	 */
	public void resetBoard()
	{
		resetCells();
		
		if (pieceView != null)
		{
			pieceView.remove();
			pieceView = null;
		}
		
		spawnLevelCells();
	}
	
	/**
	 * Apply a stage type to the board: preselect some cells and disable others according to the
	 * layout of that type.
	 *
	 * @param stageType layout type, 1 to 6
	 */
	public void setStageType(int stageType)
	{
		this.stageType = stageType;
		
		// Type 6 keeps the existing cell state and adds its selection on top. Every other type
		// starts from reset cells.
		if(stageType != 6)
		{
			resetCells();
		}
		
		Array<BlockCell> selectedCells = new Array<BlockCell>();
		Array<BlockCell> disabledCells = new Array<BlockCell>();
		
		// The tables have nine entries and reference groups, so these layouts expect the 9×9 stage
		// 0 board. Any type not listed leaves both lists empty, so the board is only reset.
		switch(stageType)
		{
			case 1:
				// Row 4: columns 4 to 6 are selected and the rest of the row is disabled.
				int highlightRow[] = { 0, 0, 0, 0, 1, 1, 1, 0, 0 };
				
				for(int col = 0; col < gridSize; col++)
				{
					if(highlightRow[col] == 1)
					{
						selectedCells.add(cells[4][col]);
					}
					else
					{
						disabledCells.add(cells[4][col]);
					}
				}
				break;
			
			case 2:
				// Column 3: rows 3 and 4 are selected and the rest of the column is disabled.
				int highlightCol[] = { 0, 0, 0, 1, 1, 0, 0, 0, 0 };
				
				for(int row = 0; row < gridSize; row++)
				{
					if(highlightCol[row] == 1)
					{
						selectedCells.add(cells[row][3]);
					}
					else
					{
						disabledCells.add(cells[row][3]);
					}
				}
				break;
			
			case 3:
				// Indexed by spawnIndex: in group 4 (the center block), positions 1, 2, 5 and 8
				// are selected and the other five are disabled.
				int diag1[] = { 0, 1, 1, 0, 0, 1, 0, 0, 1 };
				
				for (BlockCell cell : groups[4].getCells())
				{
					if(diag1[cell.spawnIndex] == 1)
					{
						selectedCells.add(cells[cell.row][cell.column]);
					}
					else
					{
						disabledCells.add(cells[cell.row][cell.column]);
					}
				}
				break;
			
			case 4:
				// In group 3, positions 2, 4, 5 and 8 are selected. In row 4, column 3 is selected
				// and columns 4 to 8 are disabled. In column 2, rows 3 to 5 are disabled. A -1
				// entry leaves its cell untouched.
				int diag2[] = { 0, 0, 1, 0, 1, 1, 0, 0, 1 };
				int bottomRight[] = { -1, -1, -1, 1, 0, 0, 0, 0, 0 };
				int tail[] = { 0, 0, 0, -1, -1, -1, 0, 0, 0 };
				
				for (BlockCell diagCell : groups[3].getCells())
				{
					if(diag2[diagCell.spawnIndex] == 1)
					{
						selectedCells.add(cells[diagCell.row][diagCell.column]);
					}
					else
					{
						disabledCells.add(cells[diagCell.row][diagCell.column]);
					}
				}
				
				for(int i = 0; i < gridSize; i++)
				{
					if(bottomRight[i] != -1)
					{
						if(bottomRight[i] == 1)
						{
							selectedCells.add(cells[4][i]);
						}
						else
						{
							disabledCells.add(cells[4][i]);
						}
					}
					
					if(tail[i] != -1)
					{
						disabledCells.add(cells[i][2]);
					}
				}
				break;
			
			case 5:
				// In group 8, positions 2, 5, 6 and 8 are disabled. In column 4, rows 2 to 4 are
				// selected, row 5 is left alone and the others are disabled.
				int disabled[] = { -1, -1, 0, -1, -1, 0, 0, -1, 0 };
				int highlighted[] = { 0, 0, 1, 1, 1, -1, 0, 0, 0 };
				
				for(BlockCell cell: groups[8].getCells())
				{
					if(disabled[cell.spawnIndex] != -1)
					{
						disabledCells.add(cells[cell.row][cell.column]);
					}
				}
				
				for(int i = 0; i < gridSize; i++)
				{
					if(highlighted[i] != -1)
					{
						if(highlighted[i] == 1)
						{
							selectedCells.add(cells[i][4]);
						}
						else
						{
							disabledCells.add(cells[i][4]);
						}
					}
				}
				
				// additionally, load the first default target item into 2 cells
				
				Array<BlockCell> specialCells = new Array<BlockCell>();
				// Neither special cell is disabled above: (5, 4) is the skipped row of column 4,
				// and (8, 7) is position 7 of group 8, which the table leaves at -1.
				specialCells.add(cells[5][4]);
				specialCells.add(cells[8][7]);
				
				BloxTargetItem targetItem = EventManager.getSharedInstance().getDefaultTargetItems().get(0);
				
				for(BlockCell cell: specialCells)
				{
					this.cells[cell.row][cell.column].loadFromItem(targetItem, 2);
					shadowCells[cell.row][cell.column].loadFromItem(targetItem, 3);
				}
				break;
			
			case 6:
				// In group 8, positions 0, 1, 3 and 4, the lower-left 2×2 block of that group, are
				// selected. Nothing is disabled.
				int lConnect[] = { 1, 1, 0, 1, 1, 0, 0, 0, 0 };
				
				for(BlockCell cell: groups[8].getCells())
				{
					if(lConnect[cell.spawnIndex] == 1)
					{
						selectedCells.add(cells[cell.row][cell.column]);
					}
				}
				break;
		}
		
		for(BlockCell cell: selectedCells)
		{
			// Selected cells are the only ones canPlace accepts while stageType is not 0.
			cells[cell.row][cell.column].selectCell();
			hiddenCells[cell.row][cell.column].startSelect();
		}
		
		Random rand = new Random();
		int random = 0;
		
		for(BlockCell cell: disabledCells)
		{
			// Each disabled cell gets its own random variant from 0 to 3, shared with its shadow.
			random = rand.nextInt(4);
			
			cells[cell.row][cell.column].variant = random;
			cells[cell.row][cell.column].resetToFirst();
			
			shadowCells[cell.row][cell.column].variant = random;
			shadowCells[cell.row][cell.column].showDisabled();
		}
		
	}
	
	public void unlockCells()
	{
		// Only game mode 2 uses locked level cells. In other modes this does nothing.
		if(game.getGameLayer().gameMode == 2)
		{
			Level lvl = EventManager.getSharedInstance().getCurrentLevel();
			
			if(lvl != null)
			{
				for(BloxLevelCell cells: lvl.getCells())
				{
					if(cells != null)
					{
						if(cells.getType() == 2)
						{
							int row = gridSize - cells.getRow() - 1;
							// Cells still flashing stay locked for now and can be unlocked by a
							// later call.
							if(this.cells[row][cells.getCol()].locked && !this.cells[row][cells.getCol()].flashing)
							{
								this.cells[row][cells.getCol()].unlock();
								shadowCells[row][cells.getCol()].resetTint();
							}
						}
					}
				}
			}
		}
	}
	
	public void lockCells()
	{
		if(game.getGameLayer().gameMode == 2)
		{
			Level lvl = EventManager.getSharedInstance().getCurrentLevel();
			
			if(lvl != null)
			{
				for (BloxLevelCell cells : lvl.getCells())
				{
					if (cells != null)
					{
						if (cells.getType() == 2)
						{
							// Uses the same row flip as spawnLevelCells, so these indices match
							// the spawned level cells.
							int row = gridSize - cells.getRow() - 1;
							this.cells[row][cells.getCol()].locked = true;
							shadowCells[row][cells.getCol()].locked = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the static layer colors first, then each cell's theme and shadow tint.
	 */
	public void applyTheme(int themeID)
	{
		applyThemeColors(themeID);

		for (int row = 0; row < gridSize; row++)
		{
			for (int col = 0; col < gridSize; col++)
			{
				cells[row][col].refreshTheme();
				shadowCells[row][col].refreshTint();
			}
		}
	}

	/** Apply the current theme colors to all static board layers (background, side borders, frame, grid lines). */
	public void applyThemeColors(int themeID)
	{
		if(backgroundLayer != null)
		{
			backgroundLayer.setColor(ThemeColors.whiteOrDeepBrownColor(themeID));
		}
		
		if (sideLayers != null)
		{
			for (Image corner : sideLayers)
			{
				if (corner != null)
				{
					corner.setColor(ThemeColors.sandedNeutralColor(themeID));
				}
			}
		}
		
		if (frameLayers != null)
		{
			for (int i = 0; i < frameLayers.size; i++)
			{
				Image frame = frameLayers.get(i);
				if (frame != null)
				{
					// The first four are the outer borders; any further ones are the stage 0 block separators.
					frame.setColor(i < 4 ? ThemeColors.slateBlueGrayVariantColor(themeID) : ThemeColors.slateBlueGrayColor(themeID));
				}
			}
		}
		
		if (gridLines != null)
		{
			for (Image line : gridLines)
			{
				if (line != null)
				{
					line.setColor(ThemeColors.paleSlateColor(themeID));
				}
			}
		}
	}
	
	public void addFrozenCell(int row, int col)
	{
		// Creates the ghost and frozen pair the first time a position is frozen, and reuses them
		// after that. The ghost and frozen arrays must exist, so this is only called outside game
		// mode 0.
		if(ghostCells[row][col] == null)
		{
			ghostCells[row][col] = new BlockCell(this, row, col);
			frozenCells[row][col] = new BlockCell(this, row, col);
			addActor(ghostCells[row][col]);
			addActor(frozenCells[row][col]);
		}
		
		if(frozenCells[row][col] == null)
		{
			frozenCells[row][col] = new BlockCell(this, row, col);
			addActor(frozenCells[row][col]);
		}
		
		ghostCells[row][col].setVisible(true);
		// Marking the ghost as matched is what makes isGhost true. From then on, clears animate
		// the ghost in place of the board cell.
		ghostCells[row][col].markMatched(2);
		
		frozenCells[row][col].setVisible(false);
		frozenCells[row][col].markMatched(3);
	}
	
	/**
	 * Fades out every type 2 cell on the board. No other cell type is touched.
	 */
	public void tickBlocks()
	{
		for (int row = 0; row < gridSize; row++)
		{
			for (int col = 0; col < gridSize; col++)
			{
				if(cells[row][col].getCellType() != 2)
				{
					continue;
				}
				
				cells[row][col].fadeOutCell();
			}
		}
	}
	
	@Override
	public void writeTo(DataOutputStream write) throws IOException
	{
		// Writes the grid size first so readFrom can reject a save made for a board of another
		// size.
		write.writeInt(gridSize);
		for(int row = 0; row < gridSize; row++)
		{
			for(int col = 0; col < gridSize; col++)
			{
				cells[row][col].writeTo(write);
				shadowCells[row][col].writeTo(write);
				
				if(game.getGameLayer().gameMode != 0)
				{
					// Saves the ghost state as one flag per cell. readFrom turns a true flag back
					// into addFrozenCell.
					write.writeBoolean(isGhost(row, col));
				}
			}
		}
	}
	
	public Vector2 getPieceSize()
	{
		Vector2 pieceSize = new Vector2();
		// Gives a board-local point for the last clear. For example, with midRow 4 and cellSize
		// 40, midRowValue is 160, and a row clear at row 2 gives (180, 90).
		float midRowValue = midRow * cellSize;
		switch(clearTracker.getClearKind())
		{
			case 1: // it's horizontal
				pieceSize.set(midRowValue + (cellSize * 0.5F),
								(clearTracker.getRow() * cellSize) + (cellSize * 0.25F));
				
				break;
			
			case 2: // it's vertical
				pieceSize.set((clearTracker.getColumn() * cellSize) + (0.5F * cellSize),
								midRowValue + (cellSize * 0.25F));
				
				break;
			
			case 3:
					pieceSize.set((clearTracker.getColumn() * cellSize) + (cellSize * 0.5F),
									(clearTracker.getRow() * cellSize) + (cellSize * 0.25F));
				
				break;
			
			case 4:
				pieceSize.set(midRowValue, midRowValue);
				break;
				
			default:
				pieceSize.set(midRowValue, midRowValue);
				break;
		}
		
		return pieceSize;
	}
	
	public boolean fitsAnywhere(BlockGrid piece)
	{
		// Tries every grid position as the piece origin and stops at the first fit. A piece too
		// large for the grid returns false.
		for(int row = 0; row < gridSize; row++)
		{
			for(int col = 0; col < gridSize; col++)
			{
				if(canPlaceBasic(piece, col, row))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	/** Rectangle of the board. */
	public final Rectangle boardRect = new Rectangle();              // Cell grid bounds (drawable area)
	/** Offset subtracted from a piece's position to get board coordinates. */
	public final Vector2 boardOffset = new Vector2();
	/**
	 * Indexed [row][column]. The other cell grids use the same indexing, with row 0 at the bottom
	 * after the level row flip.
	 */
	public BlockCell cells[][];                 	   // Board cell grid
	/**
	 * Pitch of one cell in board coordinates: baseSize + 2 in copyFrom. Grid lines and drop
	 * positions both divide or multiply by it.
	 */
	public float cellSize;
	public float outerSize;
	
	/** Size of a 3×3 block of cells ({@code cellSize * 3}). */
	public float borderSize;
	/**
	 * innerSize and outerSize below are baseSize + 4 when copyFrom sets them.
	 */
	public float baseSize;   // Base cell spacing used by layout
	/** Width of the outer frame border. */
	public float frameWidth;
	public float innerSize;
	/** Thickness of the separator lines between the 3×3 blocks. */
	public float frameThickness;
	
	private Image backgroundLayer;        // Full-size background fill for the grid area
	private Array<Image> sideLayers;      // Stage 0 only: 4 fills of the 3×3 block layout
	private Array<Image> frameLayers;     // Outer frame plus the block separators of stage 0
	private Array<Image> gridLines;
	/**
	 * A cell and its shadow share a position, variant and save record, so they must be changed
	 * together.
	 */
	private BlockCell shadowCells[][];          // Shadow layer of the cells (updated by updateCells)
	/**
	 * Created lazily by addFrozenCell or copyFrom, and only where a frozen level cell or copied
	 * ghost exists. Other entries stay null.
	 */
	private BlockCell ghostCells[][];
	private BlockCell frozenCells[][];
	/**
	 * Holds the placement and selection marks for each position.
	 */
	private BlockCell hiddenCells[][];
	
	/**
	 * Filled by evaluateClears in delay order and emptied by flushPending.
	 */
	private final Array<BlockCell> pendingCells = new Array<BlockCell>();
	/**
	 * Rebuilt by each evaluateClears call. Read by getTargetItems and the mail count.
	 */
	private final Array<BlockCell> clearedCells = new Array<BlockCell>();
	
	/**
	 * Largest ripple distance in the last clear set, read by getDelay.
	 */
	private int maxDelay = 0;
	/**
	 * Records which lines the last placement completed and the kind of clear, for getPieceSize.
	 */
	private final ClearTracker clearTracker = new ClearTracker();
	public int bonusCount = 0; // Number of cleared cells that are flagged as placed
	/**
	 * 0 means no selection limit. Any other value makes canPlace accept only selected cells.
	 */
	public int stageType = 0;
	/**
	 * The nine 3×3 blocks, numbered row by row. They exist only on stage 0 boards.
	 */
	private CellGroup groups[];
	
	public final GameScreen game;
	private final int stage;
	public final int gridSize;   // Grid dimension derived from the stage
	private final int midRow;    // Pre-computed center row index used as the default clear animation origin
	/**
	 * Scratch flags reused by resolveClears on every call. evaluateClears uses its own arrays
	 * instead.
	 */
	private final boolean[] rowClears;
	private final boolean[] colClears;
	private boolean[] groupClears;
	

	/** The piece currently being placed on this board, shown as an overlay. */
	private BlockGrid pieceView;
	
	// The names the tutorial overlays (screens.TargetScoreScreen, GemGoalScreen) call.
	
	/** The board's rectangle: flown copies rise to its top edge before they fly on. */
	public final Rectangle bounds = boardRect;
	
	/** A tutorial step is played on the layout of the same stage type (1 to 6, 0 for none). */
	public void setStep(int step)
	{
		setStageType(step);
	}
	
	/** How long the clears of the step just played take to animate. */
	public float getStepDuration()
	{
		return getDelay();
	}
}
