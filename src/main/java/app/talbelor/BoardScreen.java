/*
 * Runs one board puzzle: a 9×9 grid of cell sprites in which only the cells of the round's shapes
 * are shown, plus one draggable group per shape waiting in a tray strip below the board.
 * updateLayout sets textures, colours, difficulty and screen areas, and startGame then calls
 * startLevel, which builds the grid, the cells, the tray slots and the groups in that order. Touch
 * handling picks a group up (touchDown), moves it and previews the cells under it (touchDragged),
 * and drops it (touchUp), which either snaps the group onto the board or sends the tray back. When
 * every group sits on the board, checkLevelComplete scores the round and plays the reveal, and
 * onRoundFinished then starts the next board or leaves the screen. The parallel lists
 * frontBlockRows/backBlockRows and blockGroups/groupRects share indexes throughout, so they must
 * always be rebuilt together.
 */
package app.talbelor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.view.View;

import app.screens.PuzzleScreen;
import app.ui.PauseScreen;
import app.quiz.Offset;
import app.host.EngineHost;
import app.host.GameHost;
import app.font.FontManager;
import app.font.DeviceFlags;
import app.cube.ExplodeEffect;
import app.dialog2.AlertDialogFragment;
import app.dialog2.MessageDialogFragment;
import app.utils.AppLogger;
import app.utils.EventBus;
import app.utils.RandomUtil;
import board.BlockSprite;
import board.BoardScene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.managers.AnalyticsTracker;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache.AssetPaths;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.PuzzleRepository;
import com.alrilin.gdx.utils.SoundManager;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

public class BoardScreen extends PuzzleScreen implements InputProcessor
{
	/**
	 * Both are set to 9 by chooseShapeSizes and read by buildCellGrid.
	 */
	public int rows;
	public int columns;

	String blockBackTexture;

	PuzzleRepository tileLayout;

	Color blockColor;
	Color blockBackColor;

	String blockTexture;
	/**
	 * One list per row; each Offset holds its row index in dx and its column index in dy.
	 */
	ArrayList<ArrayList<Offset>> cellGrid;
	/**
	 * Front cell sprites, shaped like cellGrid: index [r][c] in this list and in backBlockRows
	 * names the same cell, and every loop below walks both lists in step.
	 */
	ArrayList<ArrayList<BlockSprite>> frontBlockRows;
	ArrayList<ArrayList<BlockSprite>> backBlockRows;
	/**
	 * Cell lists returned by buildPuzzle, one per draggable group; a grid cell belongs to the
	 * solution when it appears in any of them (isCellInSolution).
	 */
	ArrayList<ArrayList<Offset>> selectableGroups;
	/**
	 * Index i pairs with groupRects.get(i), and each group keeps that index in selectedIndex so it
	 * can find its tray slot again.
	 */
	ArrayList<BoardScene> blockGroups;
	ArrayList<Image> hintEffects;
	/**
	 * Palette indexes already given to a group on this board, so that no two groups share a tint.
	 */
	ArrayList<Integer> usedColorIndexes;
	/**
	 * Position of the next entry of shapeSizes that prepareRound will use.
	 */
	int shapeIndex;
	ArrayList<Integer> shapeSizes;
	int hintsUsedThisRound;
	/**
	 * Raised only by revealHintCells in this class, so it counts hints shown; updateDifficulty
	 * raises difficulty only while it is at most 3.
	 */
	int roundsPlayed;
	/**
	 * Rounds whose remaining bar was at most 20% when updateScore ran.
	 */
	int lowScoreCount;
	/**
	 * Lost rounds, counted in onLoseAnimationEnd; any value above zero lowers the difficulty in
	 * updateDifficulty.
	 */
	int restartCount;
	BoardScene draggedGroup;
	/**
	 * Vertical lift between the finger and the centre of a dragged group, so the group stays
	 * visible above the fingertip.
	 */
	float dragOffsetY;
	float dragScale;
	/**
	 * Holds the scale applied to groups in the tray, not a distance: createBlockGroups and
	 * shrinkGroupsToFit set it from blockScale.
	 */
	float groupSpacing;
	int moveCount2;
	boolean inputEnabled;
	boolean dragging;
	boolean reviewMode;
	/**
	 * Height of the strip at the bottom of the screen; draw shades it and groupArea lies inside
	 * it.
	 */
	float topBarHeight;
	float blockScale;
	Rectangle boardArea;
	Rectangle groupArea;
	ArrayList<Rectangle> groupRects;
	boolean wonFlag;
 	Image hintLabelBlock;
	Button hintButton;
	Container<Label> hintLabel;
	/**
	 * Chooses the side from which the next board slides in (updateCellHighlights): true means from
	 * the right.
	 */
	boolean previewOnly;
	/**
	 * When set, chooseShapeSizes adds one entry fewer per difficulty band and updateScore
	 * multiplies the score by 1.9.
	 */
	boolean shorterHexa;
	int levelNumber;
	/**
	 * Centre of the top-left cell before centerBoard shifts the whole grid.
	 */
	float startX;
	float startY;
	boolean touchHandled;
	Vector2 touchPosition;
	int difficulty;
	int startDifficulty;
	float uiScale;
	private ParticleEffect blockTexturesHolder;
	private ParticleEffectPool blockAnimator;
	Container<Label> finalGridLabel;
	/**
	 * Pointer that started the current drag, or -1 while no drag is running; touchDragged and
	 * touchUp ignore every other pointer.
	 */
	int dragPointer = -1;
	private Array<ParticleEffectPool.PooledEffect> pendingActions = new Array<>();
	private ShapeRenderer shapeRenderer = new ShapeRenderer();

	public BoardScreen(Context context, PauseScreen host, int type)
	{
		super(context, host, type);
		// Auto shape type lets the renderer switch shape types without a separate begin/end for
		// each type.
		shapeRenderer.setAutoShapeType(true);
	}

	@Override
	public void playWhooshSound()
	{
		SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whoosh_big.mp3", 0.8f);
	}

	/**
	 * Starts dragging a group. Removing the group and adding it again puts it last among the
	 * stage's actors, so it draws above the board and the tray. Example: content height 200 and a
	 * hint block 100 high give dragOffsetY = 100 + 120 = 220 above the touch.
	 */
	void pickUpGroup(BoardScene group, Vector2 touch)
	{
		SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/pop.mp3", 0.8f);
		dragOffsetY = group.getContentHeight() * 0.5f + hintLabelBlock.getHeight() * 1.2f;
		dragScale = 1;
		group.remove();
		addActor(group);
		draggedGroup = group;
		moveCount2++;
		group.parentBoard = false;
		group.locked = false;
		group.clearActions();
		tweenManager.cancel(group);

		for (int i = 0; i < group.blocks.size(); i++)
		{
			BlockSprite block = group.blocks.get(i);
			boolean selected = block.selected;
		}

		// The group jumps to the finger in 0.075 s while the scale sequence pops it to 1.3 and
		// back to 1 in two 0.075 s steps.
		MoveToAction moveTask = Actions.moveToAligned(touch.x, touch.y + dragOffsetY, Align.center, 0.075f);
		Action scaleTask = Actions.sequence(Actions.scaleTo(dragScale * 1.3f, dragScale * 1.3f, 0.075f), Actions.scaleTo(dragScale, dragScale, 0.075f), new Action() {

			@Override
			public boolean act(float delta)
			{
				// Runs once, after the pop finishes; returning true ends the sequence.
				BoardScreen.this.resetDraggedGroup();
				return true;
			}
		});
		group.addAction(moveTask);
		group.addAction(scaleTask);
	}

	
	/**
	 * Sends every group that is not on the board back to the centre of its tray slot at tray
	 * scale, and clears the drag preview tint from unmatched solution cells. With Java's
	 * precedence the skip test reads parentBoard || (already at the slot centre && !selectable).
	 */
	void returnGroupsToStart()
	{
		for (int i = 0; i < blockGroups.size(); i++)
		{
			BlockSprite block;
			BoardScene group = blockGroups.get(i);
			Rectangle bounds = groupRects.get(i);
			Vector2 anchor = new Vector2(bounds.x + bounds.width * 0.5f, bounds.y + bounds.height * 0.5f);

			if (group.parentBoard || group.getX(Align.center) == anchor.x && group.getY(Align.center) == anchor.y && !group.selectable)
				continue;
			group.clearActions();
			tweenManager.cancel(group);
			group.addAction(Actions.scaleTo(groupSpacing, groupSpacing, 0.075f));
			group.addAction(Actions.moveToAligned(anchor.x, anchor.y, Align.center, 0.075f));

			for (int j = 0; j < group.blocks.size(); j++)
			{
				block = group.blocks.get(j);
				boolean selected = block.selected;
			}
		}
		for (int i = 0; i < frontBlockRows.size(); i++)
		{
			ArrayList<BlockSprite> row = frontBlockRows.get(i);
			for (int j = 0; j < row.size(); j++)
			{
				BlockSprite block = row.get(j);
				if (!block.selected || block.matched)
					continue;
				block.setColor(this.blockBackColor);
				block.getColor().a = 1.0f;
			}
		}
	}


	
	/**
	 * Builds the shapes for the next board from the next size in shapeSizes. When rounds outrun
	 * the list, shapeIndex is clamped so the last size repeats: for sizes [1,1,2], a fourth round
	 * uses index 2 again, size 2.
	 */
	public void prepareRound()
	{
		if (shapeIndex >= shapeSizes.size()) {
			shapeIndex = shapeSizes.size() - 1;
		}
		int pieceSize = shapeSizes.get(shapeIndex);
		// Game type 39 never passes a size above 7 to buildPuzzle.
		if (gameType == 39 && pieceSize > 7) {
			pieceSize = 7;
		}
		selectableGroups = tileLayout.buildPuzzle(context, pieceSize);
		shapeIndex++;
		hintsUsedThisRound = 0;
	}
	
	/**
	 * Handles a hint tap. Once the confirmation alert has been accepted for this game type, which
	 * is stored in preferences, the hint is used at once; otherwise the alert is shown only while
	 * input is on and a group can still take a hint. Accepting stores the flag, calls blockInput
	 * and uses the hint; declining or cancelling only calls blockInput.
	 */
	public void onHintClicked()
	{
		if(gameType == 39) {
			AnalyticsTracker.getInstance().logMappedEvent("BlocksHintAttempt");
		}else {
			AnalyticsTracker.getInstance().logMappedEvent("HexaHintAttempt");
		}

		SharedPreferences prefs = ((AlrilinApplication)this.context.getApplicationContext()).getPreferences();
		// Read before the choice so that the non-39 branch can use it; game type 39 reads its own
		// key instead.
		int hexaAlert = prefs.getInt("hexaHintAlert", 0);
		// the alert was already confirmed once for this game type
		boolean skipAlert = (this.gameType == 39 ? prefs.getInt("squareHintAlert", 0) : hexaAlert) == 1;
		if (skipAlert) {
			useHint();
		} else if (inputEnabled && hasMovableGroup()) {
			try {
				AlertDialogFragment dialog2 = AlertDialogFragment.createWithResIds(-1, com.lordenex.mindpal.R.string.hint_will_deduct, com.lordenex.mindpal.R.string.no, com.lordenex.mindpal.R.string.yes);
				dialog2.secondaryClickListener = new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Work triggered by the dialog goes through postOnMainThread instead of
						// running directly inside the click handler.
						postOnMainThread(new Runnable()
						{
							@Override
							public void run()
							{
								// Stored under the key that matches this game type, so the alert
								// is skipped from then on.
								prefs.edit().putInt(gameType == 39 ? "squareHintAlert" : "hexaHintAlert", 1).apply();
								blockInput();
								useHint();
							}
						});
					}
				};
				dialog2.primaryClickListener = new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						postOnMainThread(new Runnable()
						{
							@Override
							public void run()
							{
								blockInput();
							}
						});
					}
				};
				dialog2.cancelCallback = new EventBus.Listener()
				{
					@Override
					public void onEvent(EventBus.BusEvent event, Object data)
					{
						blockInput();
					}
				};
				// show returns before the player chooses, so the allowInput below runs while the
				// dialog is still open.
				dialog2.show(this.gameHost.getHostView().getActivity().getFragmentManager(), MessageDialogFragment.class.getName());

				if (gameType == 39) {
					AnalyticsTracker.getInstance().logMappedEvent("BlocksHintAlert");
				} else {
					AnalyticsTracker.getInstance().logMappedEvent("HexaHintAlert");
				}
				
			} catch (IllegalStateException ex) {
				
			} catch (Exception ex) {
				// An IllegalStateException from show is ignored without being recorded; any other
				// exception is reported to Crashlytics.
				FirebaseCrashlytics.getInstance().recordException(ex);
			}
			allowInput();
		}
	}

	/**
	 * Marks where the group belongs: a ghost copy of the block texture, in the group's tint,
	 * blinks forever at each solution cell of the group, fading in and out over 0.3 s each. The
	 * ghosts are kept in hintEffects so that removeHintEffects can stop them.
	 */
	public void revealHintCells(BoardScene group)
	{
		SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/ready1.mp3", 0.5f);
		ArrayList<Offset> cells = group.cells;

		int i;
		for (i = 0; i < cells.size(); i++)
		{
			Offset cell = cells.get(i);

			// Offsets index the grid as dx = row and dy = column.
			BlockSprite block = frontBlockRows.get(cell.dx).get(cell.dy);
			Image ghost = new Image(this.gameHost.createSprite(blockTexture, blockScale * 0.94f));
			gameHost.drawLabel(ghost, blockTexture, blockScale * 0.94f);
			ghost.setColor(group.actionTarget);
			ghost.setPosition(block.getX(Align.center), block.getY(Align.center), Align.center);
			ghost.getColor().a = 0.0f;
			moveCount2++;
			addActor(ghost);
			ghost.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.3f), Actions.fadeOut(0.3f))));
			hintEffects.add(ghost);
		}
		hintsUsedThisRound += 1;
		roundsPlayed += 1;
	}

	/**
	 * Slides a freshly built board in. Each front and back sprite records its centre, jumps one
	 * screen width to the right (or to the left when previewOnly is false) and tweens back in 0.2
	 * s. Example: a cell at x = 300 on a 1080-wide screen with previewOnly true starts at 1380 and
	 * moves to 300.
	 */
	public void updateCellHighlights()
	{
		int i;
		for (i = 0; i < frontBlockRows.size(); i++)
		{
			ArrayList<BlockSprite> frontCol = frontBlockRows.get(i);
			ArrayList<BlockSprite> backCol = backBlockRows.get(i);
			for (int j = 0; j < frontCol.size(); j++)
			{
				BlockSprite block = frontCol.get(j);
				BlockSprite cover = backCol.get(j);

				Vector2 begin = new Vector2(block.getX(Align.center), block.getY(Align.center));
				Vector2 behindBegin = new Vector2(cover.getX(Align.center), cover.getY(Align.center));

				block.setPosition(begin.x + screenWidth, begin.y, Align.center);
				cover.setPosition(behindBegin.x + screenWidth, behindBegin.y, Align.center);

				// The left-side start replaces the right-side one set just above.
				if(!previewOnly) {
					block.setPosition(begin.x - screenWidth, begin.y, Align.center);
					cover.setPosition(behindBegin.x - screenWidth, behindBegin.y, Align.center);
				}
				
				MoveToAction twin_1 = Actions.moveToAligned(begin.x, begin.y, Align.center, 0.2f);
				MoveToAction twin_2 = Actions.moveToAligned(behindBegin.x, behindBegin.y, Align.center, 0.2f);

				block.addAction(twin_1);
				cover.addAction(twin_2);
			}
		}
	}

	/**
	 * Books the round into the inherited counters and slides everything out. On a win undoCount
	 * grows by groups minus hints used (3 groups and 1 hint add 2) and hintCount by the hints; on
	 * a loss hintCount grows by the number of groups. The board and the groups placed on it leave
	 * left on a win and right on a loss, while tray groups drop by 30% of the screen height.
	 */
	public void animateLevelEnd(boolean won)
	{
		if (won)
		{
			int n = undoCount;
			undoCount = n + (blockGroups.size() - hintsUsedThisRound);
			hintCount += hintsUsedThisRound;
		} else
		{
			hintCount += blockGroups.size();
		}

		// The blinking hint ghosts are stopped and removed before the board slides away.
		removeHintEffects();
		playWhooshSound();
		for (int i = 0; i < frontBlockRows.size(); i++)
		{
			int j;
			ArrayList<BlockSprite> frontCol = frontBlockRows.get(i);
			ArrayList<BlockSprite> backCol = backBlockRows.get(i);
			for (j = 0; j < frontCol.size(); j++)
			{
				BlockSprite block = frontCol.get(j);
				BlockSprite cover = backCol.get(j);

				Vector2 begin = new Vector2(block.getX(Align.center), block.getY(Align.center));
				Vector2 behindBegin = new Vector2(cover.getX(Align.center), cover.getY(Align.center));
				Vector2 out = new Vector2(begin.x - screenWidth, begin.y);
				Vector2 behindOut = new Vector2(behindBegin.x - screenWidth, behindBegin.y);
				if (!won)
				{
					out = new Vector2(begin.x + screenWidth, begin.y);
					behindOut = new Vector2(behindBegin.x + screenWidth, behindBegin.y);
				}

				MoveToAction twin_1 = Actions.moveToAligned(out.x, out.y, Align.center, 0.2f);
				MoveToAction twin_2 = Actions.moveToAligned(behindOut.x, behindOut.y, Align.center, 0.2f);
				block.addAction(twin_1);
				cover.addAction(twin_2);
			}
		}
		int j = 0;
		while (j < blockGroups.size())
		{
			BoardScene group = blockGroups.get(j);
			if (group.parentBoard)
			{
				Vector2 begin = new Vector2(group.getX(Align.center), group.getY(Align.center));
				Vector2 out = new Vector2(begin.x - screenWidth, begin.y);
				if (!won)
				{
					out = new Vector2(begin.x + screenWidth, begin.y);
				}
				Actor target = group;
				MoveToAction twin_1 = Actions.moveToAligned(out.x, out.y, Align.center, 0.2f);
				target.addAction(twin_1);
			}
			if (!group.parentBoard)
			{
				Vector2 begin = new Vector2(group.getX(Align.center), group.getY(Align.center) - (float) this.screenHeight * 0.3f);
				Actor target = group;
				MoveToAction twin_1 = Actions.moveToAligned(begin.x, begin.y, Align.center, 0.2f);
				target.addAction(twin_1);
			}
			++j;
		}
		if (this.hintButton.isVisible())
		{
			this.hintButton.addAction(Actions.fadeOut(0.2f));
		}
	}

	/**
	 * Runs when the pick-up pop in pickUpGroup finishes. The group is marked loose and any board
	 * cells it held are freed. If the finger was already lifted during the 0.15 s pop (dragging is
	 * false), the group goes straight back to its tray slot.
	 */
	void resetDraggedGroup()
	{
		BoardScene group = draggedGroup;
		if (group != null)
		{
			group.selectable = false;
			group.parentBoard = false;
			group.locked = false;
			releaseCellsOf(group);
		}
		if (!dragging)
		{
			MoveToAction moveTask;
			BoardScene group2 = draggedGroup;
			Rectangle bounds = groupRects.get(group2.selectedIndex);
			Vector2 anchor = new Vector2(bounds.x + bounds.width * 0.5f, bounds.y + bounds.height * 0.5f);
			Actor groupActor = group2;
			groupActor.clearActions();
			tweenManager.cancel(groupActor);
			float groupSpacing = this.groupSpacing;
			groupActor.addAction(Actions.scaleTo(groupSpacing, groupSpacing, 0.075f));
			Actor movedActor = group2;
			moveTask = Actions.moveToAligned(anchor.x, anchor.y, Align.center, 0.075f);
			movedActor.addAction(moveTask);
		}
	}

	/**
	 * Drawing happens in three passes: the shaded bottom strip first, so stage actors cover it;
	 * then the stage through super.draw(); then the pooled particle effects on top.
	 */
	@Override
	public void draw()
	{
		getBatch().begin();

		// Blending is needed for the 0.4 alpha fill and is switched off again once the rectangle
		// is done.
		if (this.topBarHeight != 0 && !reviewMode) {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

			shapeRenderer.setProjectionMatrix(getBatch().getProjectionMatrix());
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

			if(gameType == 34)
				shapeRenderer.setColor(0.0f, 0.0f, 0.0f, 0.4f);
			else
				shapeRenderer.setColor(0.0f, 0.0f, 0.0f, 0.4f);

			shapeRenderer.rect(0, 0, screenWidth, topBarHeight);
			shapeRenderer.end();

			Gdx.gl.glDisable(GL20.GL_BLEND);
		}

		getBatch().end();

		super.draw();
		
		getBatch().begin();

		// Each effect that has finished is taken out of the list and returned to its pool right
		// after its last draw.
		for (ParticleEffectPool.PooledEffect act : pendingActions) {
			act.draw(getBatch());
			if (act.isComplete()) {
				pendingActions.removeValue(act, true);
				act.free();
			}
		}
		getBatch().end();

		// Update after drawing the sequence
		if(!host.isPaused()) {
			for(ParticleEffectPool.PooledEffect act : pendingActions) {
				act.update(Gdx.graphics.getDeltaTime());
			}
		}
	}

	/**
	 * Builds one group per shape, each with its own tint and tray slot. Every group starts 30% of
	 * the screen height below its slot and rises in 0.2 s, with start delays of 0.05 s, 0.10 s and
	 * so on, so the groups come in one after another.
	 */
	public void createBlockGroups()
	{

		groupSpacing = blockScale * 0.5f;
		float delay = 0.0f;
		for (int i = 0; i < selectableGroups.size(); i++)
		{
			ArrayList<Offset> shape = selectableGroups.get(i);
			Rectangle area = groupRects.get(i);
			// Indexes are drawn again until an unused one comes up; randomShapeIndex's range grows
			// with the group count (5, 8, then 12) to leave room for all of them.
			int typeIdx = this.randomShapeIndex();
			Color tint = this.colorForIndex(typeIdx);
			while (isShapeIndexUsed(typeIdx))
			{
				typeIdx = this.randomShapeIndex();
				tint = this.colorForIndex(typeIdx);
			}
			usedColorIndexes.add(typeIdx);
			BoardScene group = new BoardScene();
			gameHost.showLabel(group, blockTexture);
			group.level = this;
			group.cells = shape;
			group.blockCount = typeIdx;
			group.actionTarget = tint;
			group.setScale(groupSpacing);
			group.selectedIndex = i;
			group.setPosition(area.x + area.width * 0.5f, area.y + area.height * 0.5f, Align.center);
			// initialize runs after cells, tint, scale and slot index are set, since it builds the
			// group from them.
			group.initialize();
			addActor(group);
			Vector2 anchor = new Vector2(group.getX(Align.center), group.getY(Align.center));
			delay += 0.05f;
			group.setPosition(group.getX(Align.center), group.getY(Align.center) - (float) this.screenHeight * 0.3f);
			MoveToAction moveTask = Actions.moveToAligned(anchor.x, anchor.y, Align.center, 0.2f);
			group.addAction(Actions.sequence(Actions.delay(delay), moveTask));
			blockGroups.add(group);
		}
		// Shrinking needs every group's final size, so it runs once all groups exist.
		shrinkGroupsToFit();
	}

	/**
	 * Order matters here: shapeSizes must exist before prepareRound; selectableGroups must be
	 * built before createCellBlocks hides cells outside the solution; centerBoard needs the cell
	 * positions; and groupRects must exist before createBlockGroups looks up slots by index. The
	 * hint button appears after 1 s.
	 */
	@Override
	public void startLevel()
	{
		chooseShapeSizes();
		prepareRound();
		buildCellGrid();
		createCellBlocks();
		onLevelLoaded();
		centerBoard();
		layoutGroupRects();
		createBlockGroups();
		updateCellHighlights();
		enableInput();

		scheduleTask(host.gameTimer, new Timer.Task()
		{
			@Override
			public void run()
			{
				BoardScreen.this.createHintButton();
			}
		}, 1f);

	}

	/**
	 * Builds the next board after clearBoardState has emptied the lists. It skips
	 * chooseShapeSizes, so prepareRound takes the next entry of the existing shapeSizes, and it
	 * restarts the bar instead of bringing it in.
	 */
	public void restartLevel()
	{
		prepareRound();
		buildCellGrid();
		createCellBlocks();
		centerBoard();
		layoutGroupRects();
		createBlockGroups();
		updateCellHighlights();
		enableInput();
		onLevelReloaded();
		scheduleTask(host.gameTimer, new Timer.Task() {
			@Override
			public void run()
			{
				BoardScreen.this.createHintButton();
			}
		}, 0.6f);
	}

	/**
	 * Plays the win reveal. Solution cells are visited row by row and the block of the owning
	 * group at each cell animates in, each 0.01 s later than the one before. Example: 20 cells
	 * start from 0.00 s to 0.19 s, and onWinAnimationEnd fires at 0.20 + 0.6 = 0.80 s.
	 */
	void revealSolution()
	{
		float delay = 0.0f;
		for (int r = 0; r < this.frontBlockRows.size(); r++)
		{
			ArrayList<BlockSprite> row = this.frontBlockRows.get(r);
			for (int i = 0; i < row.size(); i++)
			{
				BlockSprite block = row.get(i);
				if (!block.selected)
					continue;
				BoardScene group = findGroupAt(r, i);
				ArrayList<BlockSprite> blocks = group.blocks;
				for (int j = 0; j < blocks.size(); j++)
				{
					block = blocks.get(j);
					if (block.row == r && block.column == i)
					{
						block.animateIn(delay, this);
						delay = (float) ((double) delay + 0.01);
					}
				}
			}
		}
		scheduleTask(this.host.gameTimer, new Timer.Task()
		{
			@Override
			public void run()
			{
				BoardScreen.this.onWinAnimationEnd();
			}
		}, delay += 0.6f);
	}

	/**
	 * Centres the visible part of the grid. It takes the bounding box of the shown cells' centres,
	 * widens it by half a cell on each side, and moves every front and back sprite by the same
	 * offset. Example: a box from 100 to 500 on a 1080-wide screen gives offsetX = 540 - 200 - 100
	 * = 240, so the box becomes 340–740, centred on 540; vertically the target is the middle of
	 * boardArea.
	 */
	public void centerBoard()
	{
		float minX = this.screenWidth;
		float minY = this.screenHeight;
		float highestRight = 0.0f;
		float highestTop = 0.0f;
		float actorWidth = 0.0f;
		float actorHeight = 0.0f;
		for (int r = 0; r < this.frontBlockRows.size(); r++)
		{
			ArrayList<BlockSprite> row = this.frontBlockRows.get(r);
			for (int i = 0; i < row.size(); i++)
			{
				BlockSprite block = row.get(i);
				if (!block.selected)
					continue;
				actorWidth = block.getWidth();
				actorHeight = block.getHeight();
				if (block.getX(Align.center) < minX)
				{
					minX = block.getX(Align.center);
				}
				if (block.getX(Align.center) > highestRight)
				{
					highestRight = block.getX(Align.center);
				}
				if (block.getY(Align.center) < minY)
				{
					minY = block.getY(Align.center);
				}
				if (block.getY(Align.center) > highestTop)
				{
					highestTop = block.getY(Align.center);
				}
			}
		}
		// The size of the last shown cell stands for every cell, since all cells share one texture
		// and scale.
		float rightMax = highestRight + actorWidth * 0.5f;
		float leftMin = minX - actorWidth * 0.5f;
		float topMax = highestTop + actorHeight * 0.5f;
		float bottomMin = minY - actorHeight * 0.5f;
		float desiredX = this.screenWidth * 0.5f;
		float desiredY = this.boardArea.y + this.boardArea.height * 0.5f;
		float offsetX = desiredX - (rightMax - leftMin) * 0.5f - leftMin;
		float offsetY = desiredY - (topMax - bottomMin) * 0.5f - bottomMin;
		for (int r = 0; r < this.frontBlockRows.size(); r++)
		{
			ArrayList<BlockSprite> row = this.frontBlockRows.get(r);
			ArrayList<BlockSprite> backRow = this.backBlockRows.get(r);
			for (int c = 0; c < row.size(); c++)
			{
				BlockSprite block = row.get(c);
				block.setPosition(block.getX(Align.center) + offsetX, block.getY(Align.center) + offsetY, Align.center);
				BlockSprite backBlock = backRow.get(c);
				backBlock.setPosition(backBlock.getX(Align.center) + offsetX, backBlock.getY(Align.center) + offsetY, Align.center);
			}
		}
	}

	/**
	 * Matches the dragged group against free solution cells. For each block, its centre in stage
	 * coordinates is tested against the inner 70% of every shown, unmatched cell. A hit records
	 * that cell and stores its row and column in the block's score and colorIndex; a miss resets
	 * the cell's tint. The result is true only when commit is set and every block has hit a
	 * distinct cell.
	 */
	boolean tryPlaceGroup(boolean commit)
	{
		ArrayList<BlockSprite> matchedList;
		if (this.draggedGroup.selectable)
		{
			return false;
		}
		Color crossColor = ColorPalette.getBlack();
		ArrayList<BlockSprite> blocks = this.draggedGroup.blocks;
		matchedList = new ArrayList();
		float diffX = 0.0f;
		float diffY = 0.0f;
		for (int g = 0; g < blocks.size(); g++)
		{
			BlockSprite block = blocks.get(g);
			crossColor = block.getColor();
			// Blocks are positioned inside the group, so their centres must be converted to stage
			// coordinates before they can be compared with board cells.
			Vector2 worldPos = this.draggedGroup.localToStageCoordinates(new Vector2(block.getX(Align.center), block.getY(Align.center)));
			for (int r = 0; r < this.frontBlockRows.size(); r++)
			{
				ArrayList<BlockSprite> row = this.frontBlockRows.get(r);
				for (int c = 0; c < row.size(); c++)
				{
					BlockSprite frontBlock = row.get(c);
					if (!frontBlock.selected || frontBlock.matched)
						continue;
					// only the inner 70% of a cell counts as a hit
					Rectangle shrunk = new Rectangle(frontBlock.getX(), frontBlock.getY(), frontBlock.getWidth(), frontBlock.getHeight());
					Rectangle inner = new Rectangle(shrunk.x + shrunk.width * 0.15f, shrunk.y + shrunk.height * 0.15f, shrunk.width * 0.7f, shrunk.height * 0.7f);
					if (inner.contains(worldPos))
					{
						if (!this.containsBlock(frontBlock, matchedList))
						{
							matchedList.add(frontBlock);
							block.score = frontBlock.row;
							block.colorIndex = frontBlock.column;
							// The offset from the last hit is enough to snap the whole group,
							// since its blocks keep fixed positions relative to each other.
							diffX = frontBlock.getX(Align.center) - worldPos.x;
							diffY = frontBlock.getY(Align.center) - worldPos.y;
						}
						continue;
					}
					frontBlock.setColor(this.blockBackColor);
					frontBlock.getColor().a = 1.0f;
				}
			}
		}
		// Preview: only a full match tints the target cells in the group's colour at about 75%
		// opacity; partial matches leave them at the back colour.
		if (matchedList.size() == blocks.size())
		{
			for (int blockIdx = 0; blockIdx < matchedList.size(); blockIdx++)
			{
				BlockSprite block = matchedList.get(blockIdx);
				block.setColor(crossColor);
				block.getColor().a = 0.74509805f;
			}
		}
		if (commit)
		{
			if (matchedList.size() == blocks.size())
			{
				SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/card.wav", 0.8f);
				Actor target = draggedGroup;
				// Snaps the group so the recorded block sits exactly on its cell's centre.
				target.setPosition(target.getX(Align.center) + diffX, draggedGroup.getY(Align.center) + diffY, Align.center);
				draggedGroup.parentBoard = true;
				updateGroupSolved(draggedGroup);
				for (int m = 0; m < matchedList.size(); m++)
				{
					BlockSprite block = matchedList.get(m);
					block.getColor().a = 1.0f;
					block.setColor(blockBackColor);
					block.matched = true;
					// The cell records its owner, so touchDown can lift that group again and
					// releaseCellsOf can free the cell.
					block.board = draggedGroup;
				}
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * A board counts as finished once every group is on it, whether or not each one sits in its
	 * own cells. The bar's tweens are stopped before updateScore so the score reads the bar where
	 * it stopped.
	 */
	void checkLevelComplete()
	{

		boolean allDone = true;
		for (int i = 0; i < blockGroups.size(); i++)
		{
			if (blockGroups.get(i).parentBoard)
				continue;
			allDone = false;
		}
		if (allDone)
		{
			touchPoint = new PointF(this.screenWidth * 0.5f, this.screenHeight * 0.5f);
			this.showResultIndicator(true);
			SoundManager2.getInstance().playWinSound(SoundManager.sessionId);
			// the game's right answers (accuracy and stars)
			correctCount++;
			this.inputEnabled = false;
			progressBar.clearActions();
			this.barRight.clearActions();
			tweenManager.cancel(progressBar);
			tweenManager.cancel(barRight);
			updateScore();
			revealSolution();
		}
	}

	/**
	 * If the host's getLives and getMoves differ, the next board is built here through
	 * clearBoardState and restartLevel; otherwise the difficulty is saved, the bars fade out over
	 * 0.2 s, and the screen exits 0.24 s later, after the fade.
	 */
	public void onRoundFinished()
	{
		if (this.gameHost.getLives() != this.gameHost.getMoves())
		{
			this.gameHost.onExit();
			clearBoardState();
			restartLevel();
			return;
		}
		updateDifficulty();
		clearBoardState();
		this.topBar.addAction(Actions.fadeOut(0.2f));
		this.progressBar.addAction(Actions.fadeOut(0.2f));
		this.progressFill.addAction(Actions.fadeOut(0.2f));
		this.barRight.addAction(Actions.fadeOut(0.2f));
		this.barLeft.addAction(Actions.fadeOut(0.2f));
		scheduleTask(this.host.gameTimer, new Timer.Task()
		{
			@Override
			public void run()
			{
				BoardScreen.this.exitLevel();
			}
		}, 0.24f);
	}

	/**
	 * Stops the tweens on every group and cell and replaces the per-board lists with empty ones.
	 * shapeSizes and shapeIndex are kept, so the next board continues the size sequence.
	 */
	public void clearBoardState()
	{
		for (int g = 0; g < blockGroups.size(); g++)
		{
			BoardScene group = blockGroups.get(g);
			clearActorTweens(group);
		}
		for (int r = 0; r < frontBlockRows.size(); r++)
		{
			ArrayList<BlockSprite> row = frontBlockRows.get(r);
			ArrayList<BlockSprite> backRow = backBlockRows.get(r);
			for (int i = 0; i < row.size(); i++)
			{
				BlockSprite front = row.get(i);
				BlockSprite back = backRow.get(i);
				clearActorTweens(front);
				clearActorTweens(back);
			}
		}
		cellGrid = null;
		frontBlockRows = null;
		backBlockRows = null;
		groupRects = null;
		blockGroups = null;
		selectableGroups = null;
		hintEffects = null;
		usedColorIndexes = null;
		cellGrid = new ArrayList();
		frontBlockRows = new ArrayList();
		backBlockRows = new ArrayList();
		blockGroups = new ArrayList();
		groupRects = new ArrayList();
		hintEffects = new ArrayList();
		usedColorIndexes = new ArrayList();
	}

	/**
	 * A won board leaves to the left; previewOnly = true makes the next board come in from the
	 * right.
	 */
	@Override
	public void onWinAnimationEnd()
	{
		previewOnly = true;
		animateLevelEnd(true);
		scheduleTask(host.gameTimer, new Timer.Task()
		{
			@Override
			public void run()
			{
				BoardScreen.this.onRoundFinished();
			}
		}, 0.25f);
	}

	/**
	 * The list itself is not emptied here; clearBoardState replaces it with a new one.
	 */
	public void removeHintEffects()
	{
		for (int i = 0; i < hintEffects.size(); i++)
		{
			Actor effect = (Actor) hintEffects.get(i);
			clearActorTweens(effect);
			effect.remove();
		}
	}

	/**
	 * A lost board leaves to the right and the next one comes in from the left.
	 */
	@Override
	public void onLoseAnimationEnd()
	{
		restartCount += 1;
		previewOnly = false;
		animateLevelEnd(false);
		scheduleTask(host.gameTimer, new Timer.Task()
		{
			@Override
			public void run()
			{
				BoardScreen.this.onRoundFinished();
			}
		}, 0.25f);
	}

	/**
	 * Frees every cell owned by the group so that it, or another group, can be placed there again.
	 */
	void releaseCellsOf(BoardScene group)
	{
		for (int r = 0; r < this.frontBlockRows.size(); r++)
		{
			ArrayList<BlockSprite> row = this.frontBlockRows.get(r);
			for (int c = 0; c < row.size(); c++)
			{
				BlockSprite block = row.get(c);
				if (block.board != group)
					continue;
				block.matched = false;
				block.board = null;
			}
		}
	}

	/**
	 * Creates a front and a back sprite for every grid cell, starting at startX/startY. Spacing
	 * comes from a probe sprite at full blockScale while the cells themselves are drawn smaller
	 * (0.94 and 0.98), which leaves gaps between them. Columns step by 0.78 of a cell width with
	 * odd columns shifted down half a cell; game type 39 uses a plain grid at 1.03 cell widths.
	 * Example: probe width 100 puts columns at startX, +78, +156, and column 1 sits 50 lower.
	 */
	public void createCellBlocks()
	{
		moveCount2 = 700;
		float currentX = startX;
		float currentY = startY;
		BlockSprite scratch = new BlockSprite();
		scratch.getStyle().imageUp = new TextureRegionDrawable(gameHost.createSprite(blockTexture, blockScale));
		gameHost.drawLabel(scratch, blockTexture, blockScale);
		for (int r = 0; r < cellGrid.size(); r++)
		{
			ArrayList<Offset> row = cellGrid.get(r);
			ArrayList<BlockSprite> row2 = new ArrayList();
			ArrayList<BlockSprite> rowBack = new ArrayList();
			for (int c = 0; c < row.size(); c++)
			{

				Offset cells = row.get(c);
				BlockSprite cell = new BlockSprite();
				cell.getStyle().up = new TextureRegionDrawable(gameHost.createSprite(blockTexture, blockScale * 0.94f));
				gameHost.drawLabel(cell, blockTexture, blockScale * 0.94f);
				cell.value = gameType;
				cell.row = cells.dx;
				cell.column = cells.dy;
				cell.setColor(blockBackColor);
				float yoffset = 0.0f;
				float xoffset = scratch.getWidth() * 0.78f;
				// In review mode every cell stays visible and selected keeps its default value.
				if (!reviewMode)
				{
					if (!isCellInSolution(cells.dx, cells.dy))
					{
						cell.setVisible(false);
						cell.selected = false;
					} else
					{
						cell.selected = true;
					}
				}
				// hexagon columns alternate by half a cell
				yoffset = -scratch.getHeight() * 0.5f;
				if (c % 2 == 0)
				{
					yoffset = 0.0f;
				}

				if(gameType == 39) {
					xoffset = scratch.getWidth() * 1.03f;
					yoffset = 0;
				}
				cell.applyStyle();
				cell.setOrigin(Align.center);
				
				float cellY = yoffset + currentY;
				cell.setPosition(currentX, cellY, Align.center);
				addActor(cell);
				row2.add(cell);

				BlockSprite backCell = new BlockSprite();
				backCell.getStyle().up = new TextureRegionDrawable(gameHost.createSprite(blockBackTexture, blockScale * 0.98f));
				gameHost.drawLabel(backCell, blockBackTexture, blockScale * 0.98f);
				backCell.setOrigin(Align.center);
				backCell.value = gameType;
				backCell.row = cells.dx;
				backCell.column = cells.dy;
				backCell.setColor(blockColor);
				backCell.setPosition(currentX, cellY, Align.center);
				if (!reviewMode)
				{
					if (!isCellInSolution(cells.dx, cells.dy))
					{
						backCell.setVisible(false);
						backCell.selected = false;
					} else
					{
						backCell.selected = true;
					}
				}
				// Index 0 of the stage root puts the back sprite behind every other actor.
				getRoot().addActorAt(0, backCell);
				rowBack.add(backCell);
				currentX += xoffset;
			}
			if (gameType == 39) {
				currentY = (float)(currentY - scratch.getHeight() * 1.03);
			} else {
				currentY -= scratch.getHeight();
			}
			currentX = startX;
			frontBlockRows.add(row2);
			backBlockRows.add(rowBack);
		}
	}

	/**
	 * Fills cellGrid with rows × columns offsets; it appends, so cellGrid must already be empty.
	 */
	public void buildCellGrid()
	{
		for (int i = 0; i < rows; i++)
		{
			Offset oj;
			ArrayList<Offset> row = new ArrayList();
			for (int j = 0; j < columns; j++)
			{
				oj = new Offset();
				oj.dx = i;
				oj.dy = j;
				row.add(oj);
			}
			cellGrid.add(row);
		}
	}

	/**
	 * Fills shapeSizes with one size per board, picked by difficulty band. Each band adds three
	 * entries, or two when shorterHexa is set. Game type 39 reaches the 18+ band at any difficulty
	 * of 18 or more, because that test is met first, while game type 34 moves on to the 21–23,
	 * 24–26 and 27+ bands. Example: difficulty 7 without shorterHexa gives [3, 3, 2] before the
	 * shuffle.
	 */
	public void chooseShapeSizes()
	{
		rows = 9;
		columns = 9;
		this.animDuration = 300;
		if (difficulty == 1)
		{
			this.shapeSizes.add(1);
			if (!this.shorterHexa)
			{
				this.shapeSizes.add(1);
			}
			this.shapeSizes.add(2);
		} else if (difficulty == 2)
		{
			this.shapeSizes.add(2);
			if (!this.shorterHexa)
			{
				this.shapeSizes.add(2);
			}
			this.shapeSizes.add(1);
		} else if (this.difficulty >= 3 && this.difficulty <= 5)
		{
			if (SoundManager2.getInstance().isChallengeGame(gameType))
			{
				this.shapeSizes.add(2);
				this.shapeSizes.add(3);
				if (!this.shorterHexa)
				{
					this.shapeSizes.add(3);
				}
			} else {
				this.shapeSizes.add(3);
				if (!this.shorterHexa)
				{
					this.shapeSizes.add(2);
				}
				this.shapeSizes.add(2);
			}
		} else if (this.difficulty >= 6 && this.difficulty <= 8)
		{
			this.shapeSizes.add(3);
			if (!this.shorterHexa)
			{
				this.shapeSizes.add(3);
			}
			this.shapeSizes.add(2);
		} else if (this.difficulty >= 9 && this.difficulty <= 11)
		{
			this.shapeSizes.add(4);
			if (!this.shorterHexa)
			{
				this.shapeSizes.add(3);
			}
			this.shapeSizes.add(Integer.valueOf(RandomUtil.nextInt(2) + 1));
		} else if (this.difficulty >= 12 && this.difficulty <= 14)
		{
			this.shapeSizes.add(5);
			int size2 = RandomUtil.nextInt(2) + 3;
			if (!this.shorterHexa)
			{
				this.shapeSizes.add(size2);
			}
			size2 = RandomUtil.nextInt(2) + 1;
			this.shapeSizes.add(size2);
		} else if (this.difficulty >= 15 && this.difficulty <= 17)
		{
			if (!this.shorterHexa)
			{
				this.shapeSizes.add(6);
			}
			this.shapeSizes.add(5);
			int size2 = RandomUtil.nextInt(2) + 2;
			this.shapeSizes.add(Integer.valueOf(size2));
		} else if (this.difficulty >= 18 && this.difficulty <= 20 && gameType == 34 || this.difficulty >= 18 && gameType == 39)
		{
			if (this.shorterHexa)
			{
				int size2 = RandomUtil.nextInt(4) + 4;
				if (gameType == 39)
				{
					size2 = RandomUtil.nextInt(5) + 3;
				}
				this.shapeSizes.add(size2);
			} else {
				this.shapeSizes.add(7);
				int size2 = RandomUtil.nextInt(2) + 4;
				if (gameType == 39)
				{
					size2 = RandomUtil.nextInt(5) + 2;
				}
				this.shapeSizes.add(Integer.valueOf(size2));
			}
			int size2 = RandomUtil.nextInt(2) + 2;
			if (gameType == 39)
			{
				size2 = RandomUtil.nextInt(3) + 1;
			}
			this.shapeSizes.add(Integer.valueOf(size2));
		} else if (this.difficulty >= 21 && this.difficulty <= 23)
		{
			if (this.shorterHexa)
			{
				int size2 = RandomUtil.nextInt(4) + 4;
				this.shapeSizes.add(size2);
			}else {
				this.shapeSizes.add(7);
				int size2 = RandomUtil.nextInt(3) + 4;
				this.shapeSizes.add(Integer.valueOf(size2));
			}
			int size2 = RandomUtil.nextInt(2) + 2;
			this.shapeSizes.add(Integer.valueOf(size2));
		} else if (this.difficulty >= 24 && this.difficulty <= 26)
		{
			if (this.shorterHexa)
			{
				int size2 = RandomUtil.nextInt(4) + 5;
				this.shapeSizes.add(size2);
			} else {
				this.shapeSizes.add(8);
				int size2 = RandomUtil.nextInt(3) + 5;
				this.shapeSizes.add(Integer.valueOf(size2));
			}
			int size2 = RandomUtil.nextInt(4) + 1;
			this.shapeSizes.add(Integer.valueOf(size2));
		} else if (this.difficulty >= 27)
		{
			if (this.shorterHexa)
			{
				int size2 = RandomUtil.nextInt(5) + 5;
				this.shapeSizes.add(size2);
			} else {
				this.shapeSizes.add(9);
				int size2 = RandomUtil.nextInt(4) + 5;
				this.shapeSizes.add(Integer.valueOf(size2));
			}
			int size2 = RandomUtil.nextInt(4) + 1;
			this.shapeSizes.add(Integer.valueOf(size2));
		}
		// The order is shuffled from difficulty 2 up, except in challenge games.
		if (difficulty >= 2 && !SoundManager2.getInstance().isChallengeGame(gameType)) {
			this.shuffleIntegers(this.shapeSizes);
		}

		// Extra rounds each add size 3; in a challenge game with a bonus round the last extra
		// round instead adds 5 for game type 34 and 4 for game type 39.
		int multiNumberCount = SoundManager2.getInstance().getExtraRounds(gameType);
		boolean mn255 = SoundManager2.getInstance().hasBonusRound();
		boolean isSquareGame = SoundManager2.getInstance().isChallengeGame(gameType);
		if (multiNumberCount > 0) {
			boolean lastCopy = false;
			for (int i = 0; i < multiNumberCount; i++) {
				if (i == multiNumberCount - 1)
					lastCopy = true;
				else
					lastCopy = false;

				if (isSquareGame) {
					if (lastCopy && mn255 && gameType == 34) {
						this.shapeSizes.add(5);
					} else if (lastCopy && mn255 && gameType == 39) {
						this.shapeSizes.add(4);
					} else {
						this.shapeSizes.add(3);
					}
				} else {
					if (lastCopy && mn255) {
						this.shapeSizes.add(3);
					} else {
						this.shapeSizes.add(3);
					}
				}
			}
		}

	}

	/**
	 * A loss or a low-score round lowers the difficulty by one, but not below 1. A clean game with
	 * at most 3 hints shown raises it by one, up to 30. Either way the value is saved for this
	 * game type; in every other case it stays as it is.
	 */
	public void updateDifficulty()
	{
		if (restartCount >= 1 || lowScoreCount >= 1) {
			if (difficulty > 1) { this.difficulty--; }
			PlayerManager.getInstance().saveDifficulty(difficulty, gameType);
		}
		else if (restartCount == 0 && roundsPlayed <= 3) {
			if (difficulty < 30) { this.difficulty++; }
			PlayerManager.getInstance().saveDifficulty(difficulty, gameType);
		}
	}

	/**
	 * Ends the round as lost, once: input goes off first, so later calls do nothing. A group still
	 * being dragged is hidden, the lose sound plays, and onLoseAnimationEnd runs 0.7 s later.
	 */
	@Override
	public void cancelDrag()
	{
		if (this.inputEnabled)
		{
			this.inputEnabled = false;
			if (dragging && draggedGroup != null)
			{
				draggedGroup.setVisible(false);
			}
			this.dragPointer = 0;
			this.dragging = false;
			this.touchPoint = new PointF(this.screenWidth * 0.5f, this.screenHeight * 0.5f);
			this.showResultIndicator(false);
			SoundManager2.getInstance().playLoseSound(SoundManager.sessionId);
			// the game's wrong answers (accuracy and stars)
			wrongCount++;
			scheduleTask(this.host.gameTimer, new Timer.Task()
			{
				@Override
				public void run()
				{
					BoardScreen.this.onLoseAnimationEnd();
				}
			}, 0.7f);
		}
	}

	/**
	 * Splits groupArea into one slot per group, in order: the top row left to right, then the
	 * bottom row. Example: 6 groups give 4 slots of width/4 in the upper half and 2 of width/2 in
	 * the lower half; 10 groups give 6 on top and 4 below.
	 */
	public void layoutGroupRects()
	{
		// more than four groups are split into a top and a bottom row
		int totalGroups = selectableGroups.size();
		int topRowCount;
		int bottomRowCount = 0;
		if (totalGroups <= 4)
		{
			topRowCount = totalGroups;
		} else if (totalGroups == 5)
		{
			topRowCount = 3;
			bottomRowCount = 2;
		} else if (totalGroups == 6)
		{
			topRowCount = 4;
			bottomRowCount = 2;
		} else if (totalGroups == 7)
		{
			topRowCount = 4;
			bottomRowCount = 3;
		} else if (totalGroups == 8)
		{
			topRowCount = 4;
			bottomRowCount = 4;
		} else if (totalGroups >= 9)
		{
			topRowCount = totalGroups - 4;
			bottomRowCount = 4;
		} else {
			topRowCount = 0;
			bottomRowCount = 0;
		}

		// With two rows the top row starts halfway up the area and each row takes half its height.
		float spawnY = groupArea.y;
		if (bottomRowCount > 0) {
			spawnY += groupArea.height * 0.5f;
		}

		float rowHeight = groupArea.height;
		if (bottomRowCount > 0) {
			rowHeight *= 0.5f;
		}
		float spawnX = groupArea.x;
		float rowItemWidth = groupArea.width / topRowCount;


		for (int i = 0; i < topRowCount; i++) {
			Rectangle bounds = new Rectangle(spawnX, spawnY, rowItemWidth, rowHeight);
			groupRects.add(bounds);
			spawnX += rowItemWidth;
		}

		if (bottomRowCount > 0) {
			spawnY = groupArea.y;
			spawnX = groupArea.x;
			rowItemWidth = groupArea.width / bottomRowCount;

			for (int i = 0; i < bottomRowCount; i++) {
				Rectangle bounds = new Rectangle(spawnX, spawnY, rowItemWidth, rowHeight);
				groupRects.add(bounds);
				spawnX += rowItemWidth;
			}
		}

		for (int i = 0; i < groupRects.size(); i++) {
		}
	}

	/**
	 * Scans every shape for the cell; before any shapes exist the answer is false.
	 */
	boolean isCellInSolution(int row, int column)
	{
		if (selectableGroups != null)
		{
			for (int r = 0; r < selectableGroups.size(); r++)
			{
				ArrayList<Offset> shape = selectableGroups.get(r);
				for (int i = 0; i < shape.size(); i++)
				{
					Offset cell = shape.get(i);
					if (cell.dx != row || cell.dy != column)
						continue;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The first call builds the hint button: tinted sprites for the up and down states, a tap
	 * listener that calls onHintClicked, a label inside the button, and a place near the right
	 * edge below the top bar on the HUD. Later calls only make it visible again. The button always
	 * starts transparent and fades in over 0.4 s.
	 */
	public void createHintButton()
	{
		if (this.hintButton == null && !reviewMode)
		{
			this.hintButton = new Button(new Button.ButtonStyle());
			Sprite darkSprite = this.gameHost.loadSprite("word_search/search_hintBtn.png");
			Color color2 = ColorPalette.fromRgb(207.0f, 16.0f, 115.0f);
			if (gameType == 39)
				color2 = ColorPalette.fromRgb(81.0f, 111.0f, 223.0f);
			darkSprite.setColor(color2);
			
			Sprite downSprite = this.gameHost.loadSprite("word_search/search_hintBtnP.png");
			downSprite.setColor(color2);

			this.hintButton.setTransform(true);
			this.hintButton.addListener(new ActorGestureListener()
			{
				@Override
				public void tap(InputEvent batch, float x, float y, int pointer, int button)
				{
					super.tap(batch, x, y, pointer, button);
					BoardScreen.this.onHintClicked();
				}


				@Override
				public void touchDown(InputEvent batch, float x, float y, int pointer, int button)
				{
					super.touchDown(batch, x, y, pointer, button);

				}
			});
			this.hintButton.getStyle().up = new TextureRegionDrawable(darkSprite);
			this.hintButton.getStyle().down = new TextureRegionDrawable(downSprite);
			this.gameHost.showLabel(this.hintButton, "word_search/search_hintBtn.png");
			this.hintButton.setOrigin(Align.center);
			this.hintButton.setPosition(this.screenWidth - this.hintButton.getWidth() * 0.2f, this.topBar.getY(Align.top) - this.topBar.getHeight() * 1.35f, Align.center);
			this.hintButton.getColor().a = 0.0f;
			Label style = new Label(DeviceFlags.getInstance().prepareText(context.getString(com.lordenex.mindpal.R.string.hint)), this.getStyle(AssetPaths.hexaLabelStyle));
			this.hintLabel = new Container<Label>(style);
			this.hintLabel.getActor().pack();
			this.hintLabel.setPosition(this.hintButton.getWidth() * 0.4f, this.hintButton.getHeight() / 2.f, Align.center);
			this.hintButton.addActor(this.hintLabel);
			this.hud.addActor(this.hintButton);
		} else {
			this.hintButton.getColor().a = 0.0f;
			this.hintButton.setVisible(true);
		}
		if (this.hintButton.isVisible())
		{
			this.hintButton.addAction(Actions.fadeIn(0.4f));
		}
	}

	public void exitLevel()
	{
		gameHost.hide();
	}

	/**
	 * Eight fixed tints for indexes 0–7; any other index, such as the 8–11 that randomShapeIndex
	 * can give with more than 8 groups, comes back black.
	 */
	Color colorForIndex(int index)
	{
		switch (index)
		{
			case 0:
				return ColorPalette.fromRgb(221.0f, 70.0f, 49.0f);
			case 1:
				return ColorPalette.fromRgb(243.0f, 123.0f, 23.0f);
			case 2:
				return ColorPalette.fromRgb(242.0f, 70.0f, 127.0f);
			case 3:
				return ColorPalette.fromRgb(119.0f, 223.0f, 17.0f);
			case 4:
				return ColorPalette.fromRgb(3.0f, 153.0f, 248.0f);
			case 5:
				return ColorPalette.fromRgb(91.0f, 242.0f, 219.0f);
			case 6:
				return ColorPalette.fromRgb(162.0f, 90.0f, 252.0f);
			case 7:
				return ColorPalette.fromRgb(255.0f, 217.0f, 41.0f);
		}
		return ColorPalette.getBlack();
	}

	/**
	 * Returns the last group in blockGroups that has a block at that row and column, or null when
	 * none does.
	 */
	BoardScene findGroupAt(int row, int column)
	{
		BoardScene result = null;
		for (int g = 0; g < blockGroups.size(); g++)
		{

			BoardScene group = blockGroups.get(g);
			ArrayList<BlockSprite> blocks = group.blocks;
			for (int i = 0; i < blocks.size(); i++)
			{
				BlockSprite block = blocks.get(i);
				if (block.row != row || block.column != column)
					continue;
				result = group;
			}
		}
		return result;
	}

	int randomShapeIndex()
	{
		int count = selectableGroups.size();
		if (count <= 5)
		{
			return RandomUtil.nextInt(5);
		}
		if (count <= 8)
		{
			return RandomUtil.nextInt(8);
		}
		return RandomUtil.nextInt(12);
	}

	/**
	 * True as soon as one group's scaled width or height reaches the width or height of its slot.
	 */
	boolean groupsOverflowArea()
	{
		for (int i = 0; i < blockGroups.size(); i++)
		{
			BoardScene group = blockGroups.get(i);
			Rectangle bounds = groupRects.get(i);
			if (!(group.getScaledWidth() >= bounds.width) && !(group.getScaledHeight() >= bounds.height))
				continue;
			return true;
		}
		return false;
	}

	/**
	 * Uses the intValue comparison, so equal numbers match even when they are different Integer
	 * objects.
	 */
	boolean isShapeIndexUsed(int index)
	{
		for (int i = 0; i < usedColorIndexes.size(); i++)
		{
			if (usedColorIndexes.get(i).intValue() != index)
				continue;
			return true;
		}
		return false;
	}

	/**
	 * Compares by identity, so only the same sprite instance counts as contained.
	 */
	boolean containsBlock(BlockSprite block, ArrayList<BlockSprite> list)
	{
		for (int i = 0; i < list.size(); i++)
		{

			BlockSprite item = (BlockSprite) list.get(i);
			if (item != block)
				continue;
			return true;
		}
		return false;
	}

	/**
	 * Screen y grows downwards, so it is flipped against the stage height before any hit test.
	 * Tray groups under the touch are picked first; after that, touching a matched cell lifts the
	 * group that owns it, after freeing its cells. Returning false lets other input processors see
	 * the event as well.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int inputType, int buttonCode)
	{
		Vector2 touch = new Vector2(screenX, getHeight() - screenY);
		this.touchPosition = touch;
		this.touchHandled = false;
		if (!inputEnabled)
			return false;
		if (dragging)
			return false;

		for (int i = 0; i < blockGroups.size(); i++)
		{
			BoardScene group = blockGroups.get(i);
			Rectangle bounds = groupRects.get(i);
			if (group.selectable || group.parentBoard || !bounds.contains(touchPosition))
				continue;
			dragging = true;
			group.parentBoard = false;
			group.locked = false;
			dragPointer = inputType;
			pickUpGroup(group, touch);
		}
		for (int i = 0; i < frontBlockRows.size(); i++)
		{
			ArrayList<BlockSprite> row = frontBlockRows.get(i);
			for (int j = 0; j < row.size(); j++)
			{
				BlockSprite block = row.get(j);
				Rectangle blockRect = new Rectangle(block.getX(), block.getY(), block.getWidth(), block.getHeight());
				if (!block.selected || !block.matched || !blockRect.contains(touchPosition))
					continue;
				BoardScene group = block.board;
				if (group == null)
				{
					AppLogger.debug("HexaLayer", "XXX Hex group on the board is NULL!");
				} else
				{

					AppLogger.debug("HexaLayer", "XXX Selecting a hex group on the board!");
				}
				group.parentBoard = false;
				group.locked = false;
				dragging = true;
				this.dragPointer = inputType;
				releaseCellsOf(group);
				pickUpGroup(group, touch);
				return false;
			}
		}
		return false;
	}

	/**
	 * Only the pointer that began the drag moves the group; each move re-runs the non-committing
	 * match so the preview tint follows the finger.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		Vector2 touch = new Vector2(screenX, getHeight() - screenY);
		this.touchPosition = touch;
		if (pointer != dragPointer || !dragging)
		{
			return false;
		}
		if (draggedGroup != null)
		{
			draggedGroup.setPosition(touch.x, touch.y + dragOffsetY, Align.center);
			tryPlaceGroup(false);
		}
		return false;
	}

	/**
	 * Ends the drag before committing, so the resetDraggedGroup that runs after the pop sees
	 * dragging as false. A failed drop sends the tray back; a successful one checks whether the
	 * board is done.
	 */
	@Override
	public boolean touchUp(int screenX, int eventType, int pointer, int button)
	{
		if (pointer != this.dragPointer || !this.dragging)
			return false;
		this.dragPointer = -1;
		this.dragging = false;
		if (!tryPlaceGroup(true))
		{
			returnGroupsToStart();
		} else {
			checkLevelComplete();
		}
		if (!hasMovableGroup() && hintButton != null)
		{
			hintButton.setVisible(false);
		}
		return false;
	}

	/**
	 * The score comes from the bar's remaining fraction. Example: difficulty 4 with half the bar
	 * left gives n = 500, base = 1100 and 1100 × 5.5 + 500 = 6550. In a multi-round game with
	 * extra rounds this is scaled by 3 / getMoves (getMoves 6 halves it); shorterHexa then
	 * multiplies it by 1.9, giving 12445 for 6550.
	 */
	@Override
	public void updateScore()
	{
		int bonusPoints;
		float progressFraction = this.progressBar.getScaleX() / this.progressFill.getScaleX();
		float progressPercent = progressFraction * 100;
		if (progressPercent <= 20) {
			lowScoreCount++;
		}
		int n = (int) (progressPercent * 10);
		int baseScore = this.difficulty * 25 + 1000;
		blockGroups.size();
		int i = (int) ((float) baseScore * 5.5f + n);
		int multiNumberCount = SoundManager2.getInstance().getExtraRounds(gameType);
		if (SoundManager2.getInstance().isMultiRoundGame(gameType) && multiNumberCount > 0) {
			bonusPoints = (int) ((float) 3 / gameHost.getMoves() * i);
			i = bonusPoints;
		}
		if (this.shorterHexa)
		{
			bonusPoints = (int) ((float) i * 1.9f);
			i = bonusPoints;
		}
		gameHost.setLives(i);
		EngineHost engineHost = this.gameHost;
		((GameHost) engineHost).setVolume(((GameHost) engineHost).getLevel());
	}

	/**
	 * Locks a group only when every block landed on the cell whose row and column match its own,
	 * as recorded in score and colorIndex by tryPlaceGroup; a locked group no longer counts as
	 * movable.
	 */
	void updateGroupSolved(BoardScene group)
	{
		ArrayList<BlockSprite> blocks = group.blocks;
		boolean allSolved = true;
		for (int i = 0; i < blocks.size(); i++)
		{
			BlockSprite block = blocks.get(i);
			if (block.colorIndex == block.column && block.score == block.row)
				continue;
			allSolved = false;
		}
		group.locked = allSolved;
	}

	/**
	 * A group counts as movable when it is neither locked nor already hinted, since useHint marks
	 * hinted groups as animating; with no group list the answer is false.
	 */
	boolean hasMovableGroup()
	{
		if (blockGroups != null) {
			for (int i = 0; i < blockGroups.size(); i++) {
				BoardScene group = blockGroups.get(i);
				if (!group.animating && !group.locked)
					return true;
			}
		}
		return false;
	}

	public void enableInput()
	{
		inputEnabled = true;
	}

	/**
	 * Preloads the board's sounds, the tiled theme map and the label style (font scale 0.75 on
	 * tablets, 0.8 elsewhere). It also loads the explosion particle template, pooled with no
	 * initial effects and at most 3 kept.
	 */
	@Override
	public void loadAssets()
	{
		super.loadAssets();
		SoundManager.getInstance().loadSounds(classId,
				"soundFX/card.wav", "soundFX/multiplier3.mp3",
				"soundFX/wrong4.mp3", "soundFX/whosh.mp3",
				"soundFX/chime2.mp3", "soundFX/pop0.mp3", "soundFX/pop.mp3",
				"soundFX/ready1.mp3", "soundFX/click5.mp3", "soundFX/whoosh_big.mp3" );
		loadTiledMap("hexa/" + gameHost.getSettings().themeFolder);
		FontManager fontManager = FontManager.getInstance();
		getSkin().add(AssetPaths.hexaLabelStyle, fontManager.createStyleWithColor(fontManager.getFontWithScale("gameLabelExtraBoldStyle", -2, DeviceFlags.isTablet ? 0.75f : 0.8f), ColorPalette.getBlack()));
		blockTexturesHolder = new ParticleEffect();
		blockTexturesHolder.load(Gdx.files.internal("ball_army/explode"), Gdx.files.internal("ball_army"));
		blockAnimator = new ParticleEffectPool(blockTexturesHolder, 0, 3);
		pendingActions = new Array<>();
	}
	
	/**
	 * Sets up the screen before startLevel. Difficulty comes from rank, with a minimum of 1 and a
	 * minimum of 3 for challenge games. Example: on a 1920-high screen the bottom strip is 595.2
	 * high, groupArea spans 5%–95% of the width from y 89.28 with height 476.16, and boardArea
	 * fills the space between the strip and the top bar.
	 */
	@Override
	public void updateLayout()
	{
		super.updateLayout();
		tileLayout = PuzzleRepository.getInstance();

		tileLayout.gameType = gameType;
		tileLayout.loadPuzzleLines(context);
		this.levelNumber = 1;
		uiScale = 1f;

		shorterHexa = false;
		// shorterHexa can only turn on outside multi-round games, when the remote config asks for
		// it.
		if (!SoundManager2.getInstance().isMultiRoundGame(gameType) && ConfigManager.getInstance().getConfig().getShorterHexa() == 1) {
			shorterHexa = true;
		}

		reviewMode = false;
		previewOnly = true;

		if(rank == 1)
			this.difficulty = 1;
		else
			this.difficulty =  rank;

		if(this.difficulty <= 0)
			this.difficulty = 1;

		if (SoundManager2.getInstance().isChallengeGame(gameType) && this.difficulty <= 1) {
			this.difficulty = 3;
		}

		this.startDifficulty = this.difficulty;

		blockTexture = AssetPaths.hexaBlock;
		blockBackTexture = AssetPaths.hexaBlockBack;

		if (gameType == 39) {
			blockTexture = "squareBlock.png";
			blockBackTexture = "squareBlockBack.png";
			blockColor = ColorPalette.fromRgb(0, 0, 0);
			blockColor = ColorPalette.fromRgb(30, 30, 30);

			blockBackColor = ColorPalette.fromRgb(80, 80, 80);
		} else {
			blockColor = ColorPalette.fromRgb(35.0f, 12.0f, 53.0f);
			blockBackColor = ColorPalette.fromRgb(80.0f, 71.0f, 137.0f);
		}

		finalGridLabel = new Container<Label>(new Label(DeviceFlags.getInstance().prepareText(context.getString(com.lordenex.mindpal.R.string.tap_on_the_final_grid)),
                getStyle(AssetPaths.hexaLabelStyle)));
		finalGridLabel.getActor().pack();
		finalGridLabel.setColor(ColorPalette.fromRgb(11.0f, 82.0f, 104.0f));
		finalGridLabel.setPosition(this.screenWidth * 0.5f, this.screenHeight * 0.885f, Align.center);
		finalGridLabel.getColor().a = 0.0f;
		addActor(finalGridLabel);

		cellGrid = new ArrayList();
		frontBlockRows = new ArrayList();
		backBlockRows = new ArrayList();
		blockGroups = new ArrayList();
		hintEffects = new ArrayList();
		shapeSizes = new ArrayList();
		usedColorIndexes = new ArrayList();
		shapeIndex = 0;

		startX = this.screenWidth * 0.1f;
		startY = (float) this.screenHeight * 0.8f;

		barColor = ColorPalette.fromRgb(197.0f, 76.0f, 181.0f);
		if (gameType == 39) {
			barColor = ColorPalette.fromRgb(81.0f, 165.0f, 223.0f);
		}

		Color topBarFillColor = Color.valueOf("#000000");
		topBarFillColor.a = (0);
		createTopBar(topBarFillColor);
		createProgressBars();
		this.topBarHeight = (float) this.screenHeight * 0.31f;
		this.boardArea = new Rectangle(0.0f, this.topBarHeight, this.screenWidth, (float) this.screenHeight - this.topBarHeight - this.topBar.getHeight());
		this.groupArea = new Rectangle(this.screenWidth * 0.05f, this.topBarHeight * 0.15f, this.screenWidth * 0.9f, this.topBarHeight * 0.8f);
		this.groupRects = new ArrayList();
		this.wonFlag = false;
		blockScale = 0.98f;
		this.hintLabelBlock = new Image(this.gameHost.createSprite(blockTexture, blockScale));
		this.gameHost.drawLabel(this.hintLabelBlock, blockTexture, blockScale);
	}

	
	/**
	 * Starts the tray scale at half of blockScale and lowers the factor by 0.035 per pass until
	 * every group fits its slot. Example: blockScale 0.98 tries 0.49, then 0.4557, then 0.4214,
	 * and so on; refreshLayout runs after each rescale so the next overflow check sees the new
	 * size.
	 */
	public void shrinkGroupsToFit()
	{
		float scale = 0.5f;
		this.groupSpacing = this.blockScale * 0.5f;
		while (this.groupsOverflowArea())
		{
			this.groupSpacing = this.blockScale * (scale -= 0.035f);
			for (int i = 0; i < this.blockGroups.size(); ++i)
			{
				BoardScene group = this.blockGroups.get(i);
				group.setScale(this.groupSpacing);
				group.refreshLayout();
			}
		}
	}

	/**
	 * Shows the next hint on the first group that is neither hinted nor locked, while input is on,
	 * and marks it so the next hint moves to the following group. The button is hidden once no
	 * such group remains.
	 */
	public void useHint() {

		if(gameType == 34) {
			AnalyticsTracker.getInstance().logMappedEvent("HexaHintUsed");
		}else {
			AnalyticsTracker.getInstance().logMappedEvent("SquareHintUsed");
		}

		if (this.inputEnabled)
		{
			for (int i = 0; i < this.blockGroups.size(); ++i)
			{
				BoardScene group = this.blockGroups.get(i);
				if (group.animating || group.locked)
					continue;
				this.revealHintCells(group);
				group.animating = true;
				break;
			}
		}
		if (!this.hasMovableGroup())
		{
			this.hintButton.setVisible(false);
		}
	}
	
	/**
	 * Plays an explosion in the given tint at the centre of a grid cell, with the ring shown on
	 * about half of the calls at random.
	 */
	public void spawnParticle(int row, int column, Color tint) {
		Actor anchor;
		if (frontBlockRows != null) {
			anchor = (Actor)frontBlockRows.get(row).get(column);
		} else {
			anchor = null;
		}

		ExplodeEffect particle = new ExplodeEffect(gameHost);

		gameHost.showLabel(particle, "pixel.png");

		particle.setPosition(anchor.getX(Align.center), anchor.getY(Align.center), Align.center);
		particle.tint = tint;
		particle.shape = 0;
		particle.noRing = true;

		if (RandomUtil.nextInt(2) == 0)
			particle.noRing = false;

		particle.duration = 0.5f;
		addActor(particle);
		particle.start();
	}


	/**
	 * Schedules task on timer after delay, wrapped like every delayed task of the screen.
	 */
	public Timer.Task scheduleTask(Timer timer, Timer.Task task, float delay)
	{
		return wrapDelayed(timer, task, delay);
	}

	/** The HUD the hint button sits on: the UI stage, which also holds the top bar. */
	final com.badlogic.gdx.scenes.scene2d.Stage hud = uiStage;

	/**
	 * The board's tweens as this screen stops them: cancel(target) kills every tween of that
	 * target on the screen's tween manager.
	 */
	final TweenCanceller tweenManager = new TweenCanceller();

	class TweenCanceller
	{
		void cancel(Object target)
		{
			((PuzzleScreen) BoardScreen.this).tweenManager.killTarget(target);
		}
	}

	// The game starts on the first board; the round bar running out loses the round

	@Override
	public void startGame() {
		super.startGame();
		startLevel();
	}

	@Override
	public void onAnimDone() {
		super.onAnimDone();
		// Running out of bar after the board is already solved does nothing, because input was
		// turned off when the win was scored.
		cancelDrag();
	}

	// The first board brings the top bar and the round's bar in, which starts the bar running;
	// each later board starts it again. The score reads what is left of it (updateScore).
	@Override
	public void onLevelLoaded() {
		animateBarsIn();
	}

	@Override
	public void onLevelReloaded() {
		animateProgressBar();
	}

	/**
	 * The shape renderer and the particle template are created by this class, so they are freed
	 * here as well as the inherited resources.
	 */
	@Override
	public void dispose() {
		super.dispose();
		shapeRenderer.dispose();
		if (blockTexturesHolder != null) blockTexturesHolder.dispose();
	}
}
