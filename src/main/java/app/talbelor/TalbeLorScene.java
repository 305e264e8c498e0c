/*
 * Runs a drag-and-drop matching round on a square grid of DiceTile cells. resetBoard fills the
 * grid with values that never repeat an earlier value in the same row or column, marks pairCount
 * cells as revealed and makes one loose tile with the same value for each. buildGrid slides the
 * board in, and beginRoundAnim then lays the loose tiles out below it. The touch handlers pick up
 * a loose tile, move it with the finger and drop it onto a revealed cell that is still unpaired,
 * while a progress bar drains. finishMove scores the round and moves level up or down, and
 * advanceOrRestart either leaves or builds the next board. The grid, cellRows, letterTiles,
 * tileHomes and draggedTile are shared by all of these and are rebuilt on each reset.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import androidx.core.content.ContextCompat;

import app.screens.PuzzleScreen;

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

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import app.font.DeviceFlags;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import app.cube.DiceBoard;
import app.cube.DiceTile;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.ui.PauseScreen;

import app.utils.RandomUtil;

import app.host.EngineHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

/**
 * Also acts as the InputProcessor for raw touches; every handler ignores pointers other than the
 * first and returns false.
 */
public class TalbeLorScene extends PuzzleScreen implements InputProcessor {

   private final int STATE_IDLE   = 1;
   private final int STATE_ACTIVE = 2;
   private final int STATE_DONE   = 3;

   /**
    * canTouch is set in beginRoundAnim and gates touchDown. isDragging is true from pick-up until
    * touchUp. roundWon picks the side the board leaves and enters from. lastMoveOk is set by
    * onResumeScene or onPauseScene and read by finishMove.
    */
   boolean canTouch,     dragActive,
           roundWon,     lastMoveOk,
           isDragging;

   /**
    * level runs from 1 to 11 through finishMove, or is 12 in debug builds. rowCount and colCount
    * are always equal, so the grid is square. pairCount is the number of revealed cells and loose
    * tiles, and comboTarget is the number of counted wins needed to go up a level.
    */
   int level,  startLevel,
       rowCount,
       matchCount,

       colCount,
       movesSinceScore,  shuffleRetries,
       pairCount,	idleTicks,
       comboTarget, comboCount,
       dragIndex,   pendingState;

   Random        random;
   DiceBoard grid;
   Image  tileSprite, topBarImage,
           shadowImage2,
           progressBar4,   gridSprite,
           questionLabel,  progressBarBg;

   /**
    * dragOffsetY lifts the dragged tile above the finger. animDistance is the duration of the
    * progress bar's drain tween.
    */
   float tileScale,dragOffsetY,
                 animDistance,boardScale,
                 gridScale;

   DiceTile draggedTile;
   PointF
           touchPoint6;
   /**
    * The x the board slides to so that it is centred horizontally; worked out in buildGrid.
    */
   double  gridLeftX;
   /**
    * tileHomes holds one point per loose tile, in letterTiles order; layoutTargetTiles records
    * them and returnTilesHome reads them by index.
    */
   ArrayList<PointF>                tileHomes;
   ArrayList<DiceTile> unusedCells,    letterTiles;
   /**
    * cellRows is indexed by the outer loop of resetBoard, whose index is stored in each tile's col
    * field, while the inner index is stored in its row field.
    */
   ArrayList<ArrayList<DiceTile>> cellRows;


   public TalbeLorScene(Context context,
                          PauseScreen pausedState,
                          int sceneRank) {
      super(context, pausedState, sceneRank);
      // placeTargetTiles, shuffleValues and randomTile all draw from this field, and they replace
      // it at times during a build.
      random = new Random();
      shuffleRetries = 0;
   }

   @Override
   public void playWhooshSound() {
      SoundManager2.getInstance().playSound(SoundManager.sessionId, "soundFX/whoosh_big.mp3", 0.8f);
   }

   @Override
   public void animateProgressBar() {
      // Tween type 2 with two targets: the first value goes up to 1 over half a second, then
      // drains to 0 over animDistance while the second stays at 1. awardScore reads the remaining
      // getScaleX as the time bonus.
      Tween b1 = Tween.
            to(progressBar4, 2, 0.5f).
            target(1, 1).
            ease(TweenEquations.easeOutCubic);

      Tween b2 = Tween.
            to(progressBar4, 2, animDistance).
            target(0, 1);

      // When the drain finishes, onTilesReleased ends the round; it does anything only while
      // grid.solved is set.
      Tween a3 = Tween.
            call(new
              TweenCallback() {
                 @Override
                 public void onEvent(int belongsTo, BaseTween<?> action) {
                    onTilesReleased();
                 }
              });

      Timeline.
            createSequence().
            push(b1).
            push(b2).
            push(a3).
            start(tweens);
   }

   /**
    * Highlights the cell under the dragged tile's centre. Each cell's rectangle is moved to stage
    * space by adding the board's bottom-left corner. For example, a cell at local (40,0) of size
    * 60 on a board at (100,200) covers x 140–200 and y 200–260, so a centre at (170,230) restores
    * that cell's colour and every other cell gets updateBackColor.
    */
   public void updateTileHighlights() {
      final ArrayList<ArrayList<DiceTile>> rows = grid.tileRows;

      final Vector2 center = new Vector2(draggedTile.getX(Align.center),
                                     draggedTile.getY(Align.center));
      for (int row = 0; row <rows.size(); row++) {
         ArrayList<DiceTile> tiles = rows.get(row);
         for (int col = 0; col < tiles.size(); col++) {
            DiceTile tile = tiles.get(col);
            Rectangle b = new Rectangle(
               tile.getX(Align.bottomLeft)+grid.getX(Align.bottomLeft),
               tile.getY(Align.bottomLeft)+grid.getY(Align.bottomLeft),
               tile.getWidth(),
               tile.getHeight());

            if (b.contains(center))
               tile.restoreBackColor();
            else
               tile.updateBackColor();
         }
      }
   }

   @Override
   public void setupScene() {
      // The order matters: resetBoard creates cellRows and pairCount, buildGrid reads them, and
      // updateBackgroundTint depends on the new counts.
      resetBoard();
      buildGrid();
      updateBackgroundTint();
      animateBarsIn();
   }

   /**
    * Returns true when a cell takes the dragged tile; touchUp sends all unplaced tiles home on
    * false.
    */
   public boolean tryDropTile() {
      final ArrayList<ArrayList<DiceTile>> rows = grid.tileRows;
      final Vector2 center = new Vector2(
         draggedTile.getX(Align.center), draggedTile.getY(Align.center));
      boolean dropped = false;

      for (int row = 0; row < rows.size(); row++) {
         ArrayList<DiceTile> tiles = rows.get(row);
         for (int col = 0; col < tiles.size(); col++) {
            final DiceTile tile = tiles.get(col);
            // Every cell's colour is reset first, which clears the highlight left by
            // updateTileHighlights.
            tile.updateBackColor();
            Rectangle b = new Rectangle(
               tile.getX(Align.bottomLeft) + grid.getX(Align.bottomLeft),
               tile.getY(Align.bottomLeft) + grid.getY(Align.bottomLeft),
               tile.getWidth(), tile.getHeight());

            // A cell accepts only when it is revealed and has not been paired yet; tryDropTile
            // marks a paired cell by setting selectable.
            if (b.contains(center) &&
                tile.revealed && !tile.selectable) {
               Vector2 actorCenter = new Vector2(
                  tile.getX(Align.center) + grid.getX(Align.bottomLeft),
                  tile.getY(Align.center) + grid.getY(Align.bottomLeft));

               float time = 0.075f;
               SoundManager2.getInstance().playSound(
                  SoundManager.sessionId, "soundFX/in_place2.mp3", 1f);

               final DiceTile placed = draggedTile;
               Action a3 = new Action() {
                  @Override
                  public boolean act(float elapsedSec) {
                     placed.baseScale = 1;
                     placed.shakeTile();
                     return true;
                  }
               };


               // Snaps the tile's centre onto the cell's centre in 0.075 s, and scales it so its
               // width matches a cell (tileSprite width / tile width; for example 150/120 gives
               // 1.25).
               MoveToAction a1 = Actions.moveTo(
                  actorCenter.x - draggedTile.getWidth() / 2,
                  actorCenter.y - draggedTile.getHeight() / 2, time);
               ScaleToAction a2 = Actions.scaleTo(
                  tileSprite.getWidth() / draggedTile.getWidth(),
                  tileSprite.getWidth() / draggedTile.getHeight(), time);

               Action move = Actions.sequence(a1, a3);

               draggedTile.setOrigin(Align.center);
               draggedTile.addAction(move);
               draggedTile.addAction(a2);


               // Links the tile and the cell to each other. selectable marks both as paired, and
               // enabled stops touchDown from picking this tile up again.
               draggedTile.selectable = true;
               draggedTile.enabled = true;
               draggedTile.partner = tile;
               tile.selectable = true;
               tile.pairTile = draggedTile;

               // The check waits 0.076 s, just past the 0.075 s snap, so that it runs after the
               // move has landed.
               scheduleTask(host.timer, new Timer.Task() {
                  @Override
                  public void run() {
                     checkAllTilesPlaced();
                  }
               }, 0.076f);
               dropped = true;
            }
         }
      }
      return dropped;
   }

   /**
    * Ends the round once every loose tile is paired: the progress bar's tweens and actions are
    * stopped, so the drain stops, and the board's animateBoard is started.
    */
   public void checkAllTilesPlaced() {
      boolean allPlaced = true;
      for (int i = 0; i < letterTiles.size(); i++) {
         DiceTile tile = letterTiles.get(i);
         if (!tile.selectable)
            allPlaced = false;
      }

      if (allPlaced) {
         tweens.killTarget(progressBar4);
         progressBar4.clearActions();
         DiceTile tile =
            letterTiles.get(0);
         grid.solved      = false;
         grid.animateBoard();
      }
   }

   public void advanceOrRestart() {
      // When getLives equals getMoves, the board is taken away, the bars fade over 0.2 s and
      // exitLevel runs at 0.21 s, after the fades. Otherwise onExit is called and a fresh board is
      // built.
      if (gameHost.getLives() ==
          gameHost.getMoves()) {
         grid.clearActions();
         tweens.killTarget(grid);
         grid.remove();

         float fade  = 0.2f;
         topBarImage.addAction(Actions.fadeOut(fade));
         if (shadowImage2 != null)
         shadowImage2.addAction(Actions.fadeOut(fade));
         progressBar4.addAction(Actions.fadeOut(fade));
         progressBarBg.addAction(Actions.fadeOut(fade));
         questionLabel.addAction(Actions.fadeOut(fade));

         float waitTime = 0.21f;
         scheduleTask(host.timer, new Timer.Task() {
            @Override
            public void run() {
               exitLevel();
            }
         }, waitTime);
         return;
      }
      gameHost.onExit();
      resetLevel();
   }

   public void buildGrid() {
      gridScale = 0.4f;
      // Both sizes come from cellRows, which is square, so the crossed assignments to columnCount
      // and rowCount below hold the same number.
      int rows =     cellRows.size();
      int cols = cellRows.get(0).size();
      grid     = new DiceBoard();
      grid.getStyle().up =
         new TextureRegionDrawable(
         gameHost.loadSprite(
            "match_pairs/gridLetter.png"));

      gameHost.showLabel(grid, "match_pairs/gridLetter.png");
      grid.columnCount = rows;
      grid.rowCount = cols;
      boardScale = 1f;
      // Larger grids get a smaller board: 0.93 for 5×5 and 0.86 for 6×6. The background is redrawn
      // at that scale.
      if (rows == 5) {
         boardScale = 0.93f;
         grid.getStyle().up =
            new TextureRegionDrawable(
            gameHost.createSprite(
               "match_pairs/gridLetter.png",
               boardScale));

         gameHost.drawLabel(grid, "match_pairs/gridLetter.png", boardScale);
      }
      if (rows == 6) {
         boardScale = 0.86f;
         grid.getStyle().up =
            new TextureRegionDrawable(
            gameHost.createSprite(
               "match_pairs/gridLetter.png",
               boardScale));

         gameHost.drawLabel(grid, "match_pairs/gridLetter.png", boardScale);
      }

      grid.getFrame().getColor().a = 0f;
      // tileSprite is rebuilt at the board scale, and its width is used as the cell size in the
      // centring below and in drop and pick-up scaling.
      loadGridSprite(boardScale);

      grid.initialTiles = cellRows;
      grid.game        = this;
      grid.solved      = false;
      grid.setOrigin (0, 0);
      grid.scale = boardScale;
      grid.buildGrid();

      // Centres cols cells of tileSprite width. For example, a screen 1080 wide with 4 cells of
      // 200 gives 540 − 400 = 140.
      float xOnStage =
         getScreenWidth() * 0.5f -
         cols / 2f * tileSprite.getWidth();

      gridLeftX = xOnStage;
      // The board starts off the right edge after a win and off the left edge after a loss. That
      // continues the direction in which finishMove slid the old board away.
      grid.setPosition(
         getScreenWidth() + (tileSprite.getWidth() * (cols / 1.5f)),

         this.screenHeight * 0.5f -
             (grid.getGridHeight()    * 0.55f));
      if (!roundWon)
      grid.setPosition(
         -(tileSprite.getWidth() * (cols / 1.5f)),
          this.screenHeight * 0.5f -
         (grid.getGridHeight()    * 0.55f));

       if (pairCount <= 6 && rows == 5) {
       grid.setPosition(
          getScreenWidth() + (tileSprite.getWidth() * (cols / 1.5f)),
          (this.screenHeight * 0.5f -
                     (grid.getGridHeight()    * 0.55f)));
             if (!roundWon)
       grid.setPosition(
          -(tileSprite.getWidth() * (cols / 1.5f)),
          (this.screenHeight * 0.5f -
           (grid.getGridHeight()    * 0.55f)));
       }

       // A 5×5 board with more than six pairs, and any 6×6 board, sits higher (0.57 or 0.58 of the
       // height). This goes with layoutTargetTiles wrapping more than six loose tiles into a
       // second row.
       if (pairCount > 6 && rows == 5) {
       grid.setPosition(
          getScreenWidth() + (tileSprite.getWidth() * (cols / 1.5f)),
          (this.screenHeight * 0.57f -
                     (grid.getGridHeight()    * 0.55f)));
       if (!roundWon)
       grid.setPosition(
          -(tileSprite.getWidth() * (cols / 1.5f)),
           (this.screenHeight * 0.57f -
           (grid.getGridHeight()    * 0.55f)));
       }

       if (rows == 6) {
       grid.setPosition(
          getScreenWidth() + (tileSprite.getWidth() * (cols / 1.5f)),
          (this.screenHeight * 0.58f -
                     (grid.getGridHeight()    * 0.55f)));
       if (!roundWon)
       grid.setPosition(
          -(tileSprite.getWidth() * (cols / 1.5f)),
           (this.screenHeight * 0.58f -
           (grid.getGridHeight()    * 0.55f)));
       }

      addActor(grid);

      Action a1 = new Action() {
         @Override
         public boolean act(float elapsedSec) {
            beginRoundAnim();
            return true;
         }
      };

      // Slides to the centred x over 0.3 s and only then starts beginRoundAnim.
      MoveToAction a2 = Actions.moveTo(
         (float) gridLeftX, grid.getY(), 0.3f);

      Action action = Actions.
         sequence(a2, a1);

      grid.addAction(action);
   }

   /**
    * Chooses pairCount distinct cells to reveal and makes a white loose tile with the same value
    * for each.
    */
   public void placeTargetTiles() {
      letterTiles.clear();
      // reset all to non revealed
      for (int row = 0; row < rowCount; row++) {
         ArrayList<DiceTile> tiles = cellRows.get(row);
         for (int col = 0; col < colCount; col++) {
            DiceTile thisTile = tiles.get(col);
            thisTile.revealed = false;
         }
      }

      // The cap on repeats depends on level: below 3 a value may be revealed once, below 10 twice,
      // and otherwise three times. For example, at level 5, a drawn cell with value 3 when two 3s
      // are already revealed is redrawn.
      for (int i = 0; i < pairCount; i++) {
         // enforce contraints
         random = new Random();
         DiceTile tile;

         int trys=0;
         tile = randomTile();

         if (level < 3) {
            // value must be unique
            while (tile.revealed ||
                   countPlacedWithValue(tile.value) >= 1) {
                   // After 20 failed redraws for one tile, the whole placement starts again from
                   // an empty letterTiles with all cells hidden. The return stops this call from
                   // adding anything more.
                   if (trys >= 20) {
                      placeTargetTiles();
                      return;
                   }

               tile = randomTile();
               trys++;
            }
         } else if (level < 10) {
            // value may be used at most twice
            while (tile.revealed ||
                   countPlacedWithValue(tile.value) >= 2) {
               if (trys >= 20) {
                  placeTargetTiles();
                  return;
               }

               tile = randomTile();
               trys++;
            }
         } else {

            while (tile.revealed ||
                   countPlacedWithValue(tile.value) >= 3) {
               if (trys >= 20) {
                  placeTargetTiles();
                  return;
               }

               tile = randomTile();
               trys++;
            }
         }

         tile.revealed = true;
         DiceTile newTile = new     DiceTile();
         newTile.getStyle().up = new TextureRegionDrawable(
                gameHost.loadSprite("match_pairs/gridLetterWhite.png"));
         gameHost.showLabel(newTile, "match_pairs/gridLetterWhite.png");
         newTile.value = tile.value;

         newTile.hasGlow = true;
         letterTiles.add(newTile);
      }
   }

   public void resetBoard() {
      // Debug builds always use level 12, which falls into the level ≥ 11 branch below.
      if (AlrilinApplication.isDebuggable())  level = 12;
      random      = new Random();
      grid        = null;
      cellRows    = null;
      unusedCells = null;
      letterTiles   = null;
      draggedTile = null;
      cellRows        = new  ArrayList<>();
      unusedCells     = new ArrayList<>();
      letterTiles       = new ArrayList<>();
      tileHomes       = new ArrayList<>();
      rowCount        = 2;
      colCount        = 2;
      animDistance    = 250;
      matchCount      = 0;

      // From level 6 the progress bar drains over 300 instead of 250.
      if (level >= 6) animDistance = 300;

      // Difficulty table: grid side and number of pairs grow with level. comboTarget is 2 for
      // levels 3–6 and 1 elsewhere among levels 1–10; it is not set at level 11 or above.
      if (level == 1)  {
         rowCount      = 3;
         pairCount     = 2;
         comboTarget   = 1;
      } else if (level == 2)  {
         rowCount      = 3;
         pairCount     = 3;
         comboTarget   = 1;

      } else if (level == 3)  {
         rowCount      = 3;
         pairCount     = 4;
         comboTarget   = 2;

      } else if (level == 4)  {
         rowCount      = 4;
         pairCount     = 4;
         comboTarget   = 2;
      } else if (level == 5)  {
         rowCount      = 4;
         pairCount     = 5;
         comboTarget   = 2;
      } else if (level == 6)  {
         rowCount      = 5;
         pairCount     = 5;
         comboTarget   = 2;
      } else if (level == 7)  {
         comboTarget   = 1;
         rowCount      = 5;
         pairCount     = 6;
      } else if (level == 8)  {
         comboTarget   = 1;
         rowCount      = 5;
         pairCount     = 9;

         // fewer pairs when the session started at this level
         if (startLevel == 8)  {
             pairCount     = 5;
         }
      } else if (level == 9)  {
         comboTarget   = 1;
         rowCount  = 6;
         pairCount = 10;
      } else if (level == 10) {
         // At level 10 the grid is 6×6 with 12 pairs or 5×5 with 10 pairs, depending on
         // RandomUtil.randomInt(2). A session that started at level 10 always gets 6×6 with 10
         // pairs.
         int n  = RandomUtil.randomInt(2);
         if (n == 0) {
             rowCount = 6;
             pairCount = 12;
         } else {
             rowCount = 5;
             pairCount = 10;
         }

         comboTarget   = 1;
         if (startLevel == 10) {
             rowCount = 6;
             pairCount = 10;
         }
      } else if (level >= 11) {

         // Only a result of 0 from RandomUtil.randomInt(4) gives a 6×6 grid; every other result
         // gives 5×5. Both have 12 pairs.
         int n  = RandomUtil.randomInt(4);
         if (n == 0) {
             rowCount = 6;
             pairCount = 12;
         } else {
             rowCount = 5;
             pairCount = 12;
         }

      }
      colCount = rowCount;

      // Builds rowCount lists of colCount new cells. Values are filled in by shuffleValues and
      // revealed cells are chosen by placeTargetTiles, in that order, because placement needs the
      // values.
      for (int i = 0; i < rowCount; i++) {
         ArrayList<DiceTile> cols = new ArrayList<DiceTile>();
         cellRows.add(cols);

         for (int j = 0; j < colCount; j++) {
            DiceTile tile = new DiceTile();
            tile.col      = i;
            tile.row      = j;

            cols.add(tile);
         }
      }

      shuffleValues(0);
      placeTargetTiles();
      logGridValues();
   }

   /**
    * Lays the loose tiles out below the board, centred, with at most six in the first row, and
    * animates each one up from below.
    */
   public void layoutTargetTiles() {
      for (int n = 0; n < letterTiles.size(); n++) {
         DiceTile tile = letterTiles.get(n);
         tile.board = grid;
         tile.baseScale = grid.scale;
         tile.buildFace();
         tile.resetScale();
      }
      float padding = tileSprite.getWidth() * 0.2f;
      float yPlace  = this.screenHeight * 0.13f;
      float xPlace  = 0;
      int                  tSize = letterTiles.size();
      // More than six tiles: the first row is capped at six and raised to 18% of the height to
      // leave room for a second row.
      if (tSize > 6)  {
         yPlace  = this.screenHeight * 0.18f;
         tSize   = 6;
      }
      float scale = 0.9f;
      // Rows of five or more get tighter padding and a smaller scale so that they fit across the
      // screen.
      if (tSize == 5) {
         padding  = tileSprite.getWidth() * 0.1f;
         gridSprite.getWidth();
         scale    = 0.86f;
      } else if (tSize >= 6) {
         padding  = tileSprite.getWidth() * 0.05f;
         gridSprite.getWidth();
         scale    = 0.84f;
      }
      // Padding is increased by half when the not_tablet resource is false.
      if (!context.getResources().getBoolean(R.bool.not_tablet)) padding *= 1.5f;
      tileScale = scale;
      float spriteWidth =
         gameHost.createSprite("match_pairs/gridLetterWhite.png", scale).getWidth();

      // With a single loose tile the method returns here, so nothing is positioned or added.
      if (tSize == 1) {
         getScreenWidth();
         return;
      } else {
         // Left edge of a centred row of tSize sprites with padding between them; xPlace is the
         // first tile's centre. For example, width 1000, sprite 100, 4 tiles and padding 20 give a
         // row of 460, left 270 and a first centre at 320.
         float left =
            getScreenWidth() * 0.5f -
             (spriteWidth * tSize +
              padding * (tSize - 1)) * 0.5f;
         xPlace = left + spriteWidth * 0.5f;
      }

      // spread tiles along x evenly
      float delay  = 0f;
      for (int i = 0; i < letterTiles.size(); i++) {
         final DiceTile tile = letterTiles.get(i);
         gameHost.drawLabel(tile, "match_pairs/gridLetterWhite.png", scale);

         Iterator iterator = tile.getChildren().iterator();
         while (iterator.hasNext()) {
             Actor child = (Actor) iterator.next();
             gameHost.drawLabel(child, "match_pairs/gridLetterWhite.png", scale);
         }
         // Alignment 1 is libGDX's Align.center. The point recorded is the tile's centre at its
         // home slot.
         tile.setPosition(xPlace-tile.getWidth()/2, 
                 yPlace-tile.getHeight()/2, 1);
         PointF to   = new PointF(
                 tile.getX(Align.center), tile.getY(Align.center));

         tileHomes.add(to);
         // The tile starts 40% of the screen height below its home and tweens up to it. Each later
         // tile takes 0.02 s longer, so the tiles arrive one after another.
         tile.setPosition(xPlace, 
                 yPlace-screenHeight*0.4f, Align.center);

         addActor(tile);
         float speed = 0.1f;
         Tween b1 = Tween.
               to(tile, 1, delay+speed).
               target(to.x, to.y).
               ease(TweenEquations.easeOutCubic);

         Tween a1 = Tween.
               call(new TweenCallback() {
                  @Override
                  public void onEvent(int belongsTo, BaseTween<?> action) {
                     // markDone sets up the done state that touchDown needs before the tile can be
                     // dragged.
                     tile.markDone();
                  }
               });

         Timeline.
               createSequence().
               push(b1).
               push(a1).
               start(tweens);

         delay = (float) (delay + 0.02);
         xPlace += spriteWidth + padding;
         // start a new row of tiles after the sixth one
         if (i == 5) {
            yPlace = yPlace - tile.getHeight() - 1.25f * padding;

            int items = letterTiles.size();
            if (items >= 6) items -= 6;
            float wide = (spriteWidth * items +
                    padding * (items- 1));
            float left =
               getScreenWidth() * 0.5f -
                       wide * 0.5f;
            xPlace = left + spriteWidth * 0.5f;
         }
      }
   }

   @Override
   public void onResumeScene() {
      // Marks the move as successful for finishMove and shows the success indicator at the board's
      // centre.
      lastMoveOk = true;
      touchPoint = new PointF(
         getScreenWidth() * 0.5f,
         grid.getY() +
                 grid.getGridHeight() * 0.5f);
      showResultIndicator(true);
   }

   /**
    * Gives each cell a value from 1 to rowCount so that no value repeats an earlier cell in the
    * same row or column; the parameter is not read.
    */
   public void shuffleValues(int trys) {
      // erase all previous values
      for (int row = 0; row < rowCount; row++) {
         ArrayList<DiceTile> tiles = cellRows.get(row);
         for (int col = 0; col < colCount; col++) {
            DiceTile tile = tiles.get(col);
            tile.value = 0;
         }
      }
      // assign random values that do not repeat an earlier
      // value in the same row or column
      boolean ok = true;
      for (int row = 0; row < rowCount; row++) {
         ArrayList<DiceTile> tiles = cellRows.get(row);
         for (int col = 0; col < colCount; col++) {
            DiceTile tile   = tiles.get(col);
            // Redraws up to 20 times while hasConflict finds a clash. For example, if the first
            // row holds 2, 3, 1, the first cell of the next row cannot be 2.
            int value = RandomUtil.nextInt(random, rowCount)+1;

            ok   = true;
            int n = 0;
            while (hasConflict(value, row, col)) {
               value =
                  RandomUtil.nextInt(random, rowCount)+1;
               n++;
               if (n >= 20) {
                  // just give up if it doesnt work this time
                  ok = false;
                  break;
               }
            }
            tile.value = value;
            if (!ok) break;
         }
         if (!ok) break;
         random = new Random();
      }
      // A pass that failed is retried with a new Random, up to 10 times in a row. After that the
      // counter is cleared and resetBoard rebuilds the whole board, so the counter does not carry
      // over between boards.
      if (!ok) {
         if (shuffleRetries < 10) {
            shuffleRetries++;
            random = new Random();
            shuffleValues(shuffleRetries);
         } else {
            shuffleRetries = 0;
            resetBoard(); // startover!
         }
      } else {
         shuffleRetries=0;
      }
   }

   @Override
   public void onPauseScene() {
      // Marks the move as failed for finishMove and counts a move without a score. comboCount
      // drops by one but not below zero, and the sounds of the session are stopped.
      lastMoveOk = false;
      touchPoint = new PointF(
         getScreenWidth() * 0.5f,
         grid.getY() +
         grid.getGridHeight() * 0.5f);

      movesSinceScore++;
      if (comboCount > 0) {
          comboCount--;
      }
      showResultIndicator(false);
      SoundManager2.getInstance().stopSound(SoundManager.sessionId);
   }

   public void exitLevel() {
       gameHost.hide();
   }

   /**
    * Counts revealed cells that hold value; placeTargetTiles uses it to enforce the cap on
    * repeats.
    */
   public int countPlacedWithValue(int value) {
      int n = 0;
      for (int row=0; row<cellRows.size(); row++) {
         ArrayList<DiceTile> tiles = cellRows.get(row);
         for (int col=0; col<tiles.size(); col++) {
            DiceTile tile =  tiles.get(col);
            if (tile.value == value && tile.revealed)
               n++;
         }
      }
      return n;
   }

   DiceTile randomTile() {
      DiceTile result;
      // Both indices use rowCount because the grid is square.
      int col   =
              RandomUtil.nextInt(random, rowCount);
      int row =
              RandomUtil.nextInt(random, rowCount);

      result = cellRows.get(row).get(col);
      return result;
   }

   @Override public void slideTutorialOut() { }

   /**
    * Reads an integer app preference, passing 0 as the default.
    */
   public int  getIntSetting(String id) {
      return ((AlrilinApplication)context.getApplicationContext()).
              getPrefInt(id, 0);
   }

   public void stopTimer(int timer) {
      gameHost.stopTimer();
   }

   /**
    * Runs when the progress bar's drain ends. The loose tiles are removed and onPauseScene is
    * called before finishMove, so a round ended this way is counted as a failed move.
    */
   @Override
   public void onTilesReleased() {
      if (grid.solved) {
         grid.solved = false;
         for (int i=0; i < letterTiles.size(); i++) {
            DiceTile tile = letterTiles.get(i);
            tweens.killTarget(tile);
            tile.clearActions();
            tile.remove();
         }
         idleTicks  = 0;
         isDragging = false;

         onPauseScene();
         finishMove();
      }
   }

   /**
    * Called as (value, row, col), so the parameter named col gets the outer index, which
    * resetBoard stored in tile.col; the names cross but the comparisons line up. The first cell
    * never conflicts.
    */
   public boolean hasConflict(int value,
                              int col, int row) {
      if (col == 0 && row == 0) return false;

      for (int r = 0; r < rowCount; r++) {
         ArrayList<DiceTile> tiles = cellRows.get(r);
         for (int c=0; c < colCount; c++) {
            DiceTile tile = tiles.get(c);
            // A clash is the same value in the same outer index at a smaller inner index, or in
            // the same inner index at a smaller outer index. Only cells already filled in this
            // pass are compared.
            if (tile.col == col && tile.row < row &&
                   tile.value == value)
               return true;

            else if (tile.row == row && tile.col < col &&
                     tile.value == value)
               return true;
         }
      }
      return false;
   }

   @Override
   public void animateBarsIn() {
      // Fades the top bar and shadow to 80/255 and the bar background to 40/255. The progress bar
      // fades in fully and only then starts filling.
      float fade   = 0.3f;

      topBarImage.
         addAction(Actions.alpha(80/255f, fade));

      if (shadowImage2 != null)
      shadowImage2.
         addAction(Actions.alpha(80/255f, fade));

      progressBarBg.
         addAction(Actions.alpha(40/255f, fade));
      Action a1 = new Action() {
         @Override
         public boolean act(float elapsedSec) {
            animateProgressBar();
            return true;
         }
      };

      Action finalAction =
         Actions.sequence(Actions.fadeIn(fade), a1);


      progressBar4.addAction(finalAction);
   }

   public void logGridValues() {
      for (int row = 0; row < cellRows.size(); row++) {
          ArrayList<DiceTile> tiles = cellRows.get(row);
          String text = "";
          for (int col = 0; col < tiles.size(); col++) {
              DiceTile tile = tiles.get(col);
              text += String.format(
                      Locale.ENGLISH, "%d ", tile.value);
          }
      }
   }

   public void enableTouch() {
      canTouch = true;
   }

   /**
    * Lifts a loose tile to follow the finger. Removing the tile and adding it again puts it last
    * on the stage, so it draws above everything else.
    */
   public void pickUpTile(DiceTile tile,
                          PointF pos) {
      SoundManager2.getInstance().playSound(
          SoundManager.sessionId, "soundFX/pop.mp3", 1f);
      draggedTile = tile;
      tile.setOrigin(Align.center);
      tile.remove();
      addActor(tile); // move to top layer
      tile.pulseGlow();

      tile.selectable = false;
      // Pending tweens and actions, such as the slide to its home slot, are cancelled so that they
      // do not fight the new move.
      tweens.killTarget(tile);
      tile.clearActions();

      float dropTime = 0.075f;
      // Moves the tile's centre to the finger, raised by dragOffsetY, over 0.075 s. Its scale pops
      // to 1.3 and then settles at 96% of a cell's width.
      MoveToAction a1 = Actions.
         moveTo(  pos.x - tile.getWidth()/2,
               pos.y - tile.getHeight()/2 + dragOffsetY, dropTime);

      Action a2 = Actions.sequence(Actions.
         scaleTo(1.3f, 1.3f, dropTime),

      Actions.
         scaleTo(tileSprite.getWidth()*.96f / draggedTile.getWidth(),
           tileSprite.getWidth()*.96f / draggedTile.getHeight(), dropTime));

      tile.addAction(a1);
      tile.addAction(a2);
   }

   public void finishMove() {
      // Scores the round. lastMoveOk is true after onResumeScene and false after onPauseScene.
      roundWon     = true;

      undoCount +=
       (letterTiles.size() - matchCount);
       hintCount += matchCount;

      if (lastMoveOk){
         correctCount++;
         awardScore();
         movesSinceScore = 0;
         comboCount++;
         // Going up a level needs comboTarget counted wins (each failed move through onPauseScene
         // takes one away). The level stops at 11 and is saved. For example, at level 4 with
         // comboTarget 2, two wins reach level 5.
         if (comboCount >= comboTarget) {
            comboCount = 0;
            if (level < 11) level++;

            PlayerManager.getInstance().
                saveLevel(level, gameId);
         }
      } else if (!lastMoveOk) {
         wrongCount++;
         roundWon = false;

         // movesSinceScore is raised by onPauseScene and cleared by a win, so two or more failed
         // moves since the last score drop the level, which does not go below 1.
         if (movesSinceScore >= 2) {

            movesSinceScore = 0;
            comboCount = 0;
            if (level > 1) level--;

            PlayerManager.getInstance().
                saveLevel(level, gameId);
         }
      }

      playWhooshSound();
      // The board slides off to the left after a win and to the right after a loss, over 0.25 s;
      // the timeline then calls advanceOrRestart.
      Tween b1 = Tween.
            to(grid, 1, 0.25f).
            target(-grid.getGridWidth() * 1.5f,
               grid.getY());

      if (!roundWon) b1 = Tween.
            to(grid, 1, 0.25f).
            target(getScreenWidth() + grid.getGridWidth() * 1.5f,
               grid.getY());

      b1.ease(TweenEquations.easeInCubic);
      Tween b3 = Tween.
            to(grid, -1, 0.3f);

      Tween b4 = Tween.
            call(new TweenCallback() {
               @Override
               public void onEvent(int belongsTo, BaseTween<?> action) {
                  advanceOrRestart();
               }
            });

      Timeline.
            createSequence().
            push(b1).
            push(b3).
            push(b4).
            start(tweens);
   }

   /**
    * Tears down the old board before resetBoard replaces it. The bars are already visible, so only
    * the progress bar is restarted.
    */
   public void resetLevel() {
      tweens.killTarget(grid);
      grid.clearActions();
      grid.resetTiles();
      grid.remove();

      resetBoard();
      buildGrid();
      updateBackgroundTint();
      animateProgressBar();
   }

   /**
    * Rebuilds tileSprite at the given scale; its size is the cell size used for layout and drag
    * offsets.
    */
   public void loadGridSprite(float scale) {
      tileSprite = new
              Image(
              gameHost.createSprite(
              "match_pairs/gridLetter.png", scale));

      gameHost.drawLabel(tileSprite, "match_pairs/gridLetter.png", scale);
      dragOffsetY = tileSprite.getHeight() * 1.2f;
      dragOffsetY = tileSprite.getHeight() * 0.6f;
      // With the shiftDrag preference set to 1, the dragged tile sits only slightly above the
      // finger.
      if (getIntSetting("shiftDrag") == 1) {
        dragOffsetY = tileSprite.getHeight() * 0.17f;
      }
   }

   /**
    * Animates every unpaired tile that is away from its recorded point back to it and to scale 1,
    * over 0.075 s; paired tiles stay on their cells.
    */
   public void returnTilesHome() {
      for (int i = 0; i < letterTiles.size(); i++) {
         DiceTile tile = letterTiles.get(i);
         PointF pos =  tileHomes.get(i);
         if (!tile.selectable &&
             (tile.getX() != pos.x ||
             tile.getY() != pos.y)) {
            tile.clearActions();
            tweens.killTarget(tile);
            tile.hideGlow();

            ScaleToAction d1  = Actions.
               scaleTo(1f, 1f, 0.075f);

            MoveToAction d2  = Actions.
               moveTo(  pos.x,  pos.y, 0.075f);

            tile.addAction(d1);
            tile.addAction(d2);
         }
      }
   }
   /**
    * Touch is enabled as the board's tiles animate in, and the loose tiles follow 0.4 s later.
    */
   public void beginRoundAnim() {
      enableTouch();
      grid.animateTilesIn();
      grid.markSolved();
      scheduleTask(host.timer, new Timer.Task() {
         @Override
         public void run() {
            layoutTargetTiles();
         }
      }, 0.4f);
   }

   public void updateBackgroundTint() {
      // The instruction label is shown only when the loose tiles fit in one row and the grid is at
      // most 5×5. The check on alpha avoids queuing a fade on a label that is already hidden.
      if (pairCount <= 6 && rowCount <= 5)
          questionLabel.addAction(Actions.alpha(190/255f, 0.2f));
      else {
         if (questionLabel.getColor().a != 0f) {
            questionLabel.addAction(Actions.fadeOut(0.2f));
         }
      }
   }

   @Override
   public boolean touchDown(int x, int y, int pointer, int button) {
      if (pointer > 0) return false;

      // Screen y grows downward and stage y grows upward, so y is flipped; for example, a height
      // of 1920 and y = 100 give 1820.
      PointF pos = new PointF(x, getScreenHeight() - y);
      touchPoint6 = pos;
      dragActive = false;
      if (!canTouch) return false;
      if (isDragging) return false;
      DiceTile tile = null;
      for (int i = 0; i < letterTiles.size(); i++) {
         tile = letterTiles.get(i);
         // A tile can be picked up only while grid.solved is set, after its slide-in has finished
         // (done), and before it has been placed (enabled).
         if (grid.solved) {
            // begin dragging a tile the player touches
            if (tile.done && !tile.enabled) {
               Rectangle b = new Rectangle(
                  tile.getX(Align.bottomLeft),
                  tile.getY(Align.bottomLeft),
                  tile.getWidth(),
                  tile.getHeight());

               Vector2 center = new Vector2(
                  pos.x, pos.y);

               if (b.contains(center)) {
                  isDragging = true;
                  tile.selectable = false;
                  // If the tile is linked to a cell, the link is broken on both sides and the cell
                  // can take a tile again.
                  if (tile.partner != null) {
                     tile.partner.selectable = false;
                     tile.partner.pairTile = null;
                     tile.partner = null;
                  }
                  // pick up the tile
                  pickUpTile(tile, pos);
                  break;
               }
            }
         }
      }
      return false;
   }

   @Override
   public boolean touchDragged(int x, int y, int pointer) {
      if (pointer > 0) return false;

      PointF pos = new PointF(x, getScreenHeight() - y);
      touchPoint6 = pos;
      if (isDragging) {
         if (draggedTile != null) {
            // The tile's centre follows the finger, raised by dragOffsetY, and the cell under it
            // is highlighted.
            draggedTile.setPosition(pos.x, pos.y + dragOffsetY, Align.center);
            updateTileHighlights();
         }
      }
      return false;
   }

   @Override
   public boolean touchUp(int x, int y, int pointer, int button) {
      if (pointer > 0) return false;

      new Vector2(x, getScreenHeight() - y);
      if (isDragging) {
         idleTicks  = 0;
         isDragging = false;

         // A drop that no cell accepts sends every unpaired tile back to its home slot.
         boolean ok = tryDropTile();
         if (!ok) returnTilesHome();
      }
      if (dragActive && dragIndex != 0) {
         stopTimer(dragIndex);
         dragIndex = 0;
      }
      dragIndex  = 0;
      dragActive = false;
      return false;
   }

   @Override
   public void awardScore() {
      // Base score is 500 per pair, or 600 from level 8, plus up to 200 for the part of the bar
      // left. For example, level 5 with 5 pairs and half the bar left gives 2500 + 100 = 2600.
      int score = 500;
      if (level >= 8) score = 600;

      score *= pairCount;

      // bonus from the remaining progress bar
      float digits = 200f;
      float prog = progressBar4.getScaleX() /
              progressBarBg.getScaleX() *100f;

      score += (int) (prog * (digits/100f));

      int oldScore = SoundManager2.getInstance().
              getBestScore(gameId);
      // After the first completion with a best score above zero, the score is scaled by 5/getMoves
      // for a perfect record or by 6/getMoves otherwise.
      boolean isNew = oldScore <= 0;

      if (SoundManager2.getInstance().
              isCompleted(gameId)) {
         if (!isNew) {
             if (SoundManager2.getInstance().isPerfect(gameId))
                 score = (int) (5f / gameHost.getMoves() * score);
             else
                 score = (int) (6f / gameHost.getMoves() * score);
         }
      }

      gameHost.setLives(score);
      ((EngineHost) gameHost).setVolume(((EngineHost) gameHost).
              getLevel() + pairCount);

      movesSinceScore = 0;
   }

   @Override
   public void loadAssets() {
      super.loadAssets();
      // Preloads the effects played in this scene under this screen's classId.
      SoundManager.getInstance().loadSounds(classId,
              "soundFX/card.wav",
              "soundFX/multiplier3.mp3",
              "soundFX/wrong4.mp3",
              "soundFX/whosh.mp3",

              "soundFX/chime2.mp3",
              "soundFX/pop0.mp3",
              "soundFX/pop.mp3",
              "soundFX/in_place2.mp3",

              "soundFX/boardpop.mp3",
              "soundFX/boardpop2.mp3",
              "soundFX/boardpop3.mp3",

              "soundFX/whoosh_big.mp3"
      );

      loadTiledMap("sudoko/" + gameHost.
              getSettings().theme);

      // Renders the instruction text once into the matrixQuestion texture; questionLabel is built
      // from it in updateLayout.
      addStyle("matrixQuestion",
         TextRenderer.getInstance().renderText(
            context.getString(R.string.drag_blocks_correctly),
            -1, 1.25f, ContextCompat.getColor(context, R.color.colorWhite),
            DeviceFlags.semiBoldFont
            ? "semiBoldStyle" : "romanStyle"));
   }

   @Override
   public void updateLayout() {
      super.updateLayout();
      roundWon          = true;
      pendingState = STATE_IDLE;

      // Starting level from rank: a rank of 1 or less gives 1, and a rank n above 1 gives n − 1.
      // For example, rank 4 gives level 3.
      level         = rank;
      if (level == 1)
      level         =  1;
      else level = rank;

      if (level > 1) {
         level  = rank - 1;
      }
      else level = 1;

      if (level    == 0)
          level    = 1;

      // A player with a perfect record who would start at level 1 starts at level 5.
      if (SoundManager2.getInstance().isPerfect(gameId)) {
         if (level <= 1) {
            level = 5;
         }
      }

      // resetBoard checks startLevel to give smaller boards at levels 8 and 10 when the session
      // began there.
      startLevel = level;

      loadGridSprite(1);
      gridSprite = new
         Image(
         gameHost.loadSprite(
         "match_pairs/gridLetter.png"));
      gameHost.showLabel(gridSprite, "match_pairs/gridLetter.png");

      questionLabel = new
         Image(getTexture("matrixQuestion"));

      questionLabel.
         setPosition(screenWidth *0.5f -
            questionLabel.getWidth() / 2,
            this.screenHeight * .85f -
            questionLabel.getHeight());

       // The label and the bars below all start at alpha 0; animateBarsIn and updateBackgroundTint
       // fade them in.
       questionLabel.getColor().a = 0f;
       ensureIntegerSize(questionLabel);

       addActor(questionLabel);
       topBarImage = new
          Image(gameHost.createSprite(
             AssetCache.AssetPaths.baggageBlankGameSpace, 1.1f));
       
       gameHost.drawLabel(topBarImage, AssetCache.AssetPaths.baggageBlankGameSpace, 1.1f);
       // The top bar is stretched to the full width at double height, and its origin is at the
       // top-left so that it is pinned to the top edge.
       topBarImage.setScaleY(2);
       topBarImage.setWidth(this.screenWidth);
       topBarImage.setColor(ColorPalette.getWhite());
       topBarImage.setOrigin(0, 1);
       topBarImage.setPosition(0, this.screenHeight, Align.topLeft);
       topBarImage.getColor().a = 0f;
       addActor(topBarImage);
       progressBar4 = new
          Image(
          gameHost.loadSprite(
          "sudoko/barBigFull2.png"));
       
       gameHost.showLabel(progressBar4, "sudoko/barBigFull2.png");
       progressBar4.setWidth(this.screenWidth - 0.04f * this.screenWidth);
       // The origin is at the left middle, so scaling the bar in x shrinks it toward its left end
       // as the time drains.
       progressBar4.setOrigin(0.0f, 0.5f);
       progressBar4.setColor(Color.valueOf("#c54cb5"));
       progressBar4.getColor().a = 0f;
       progressBar4.setPosition(getScreenWidth() / 2f,
          this.screenHeight -
                  topBarImage.getHeight() * 0.8f,
                  1);

       addActor(progressBar4);
       progressBarBg = new
          Image(
          gameHost.loadSprite(
          "sudoko/barBigFull2.png"));
       
       gameHost.showLabel(progressBarBg, "sudoko/barBigFull2.png");
       progressBarBg.setWidth(progressBarBg.getWidth()*1.05f);
       progressBarBg.setOrigin(0.0f, 0.5f);
       progressBarBg.setPosition(
          progressBar4.getX(Align.center),
          progressBar4.getY(Align.center),
          1);

       progressBarBg.getColor().a = 0f;
       // Adding the background before progressBar4 draws it underneath the bar.
       getStage().addActorBefore(progressBar4, progressBarBg);
   }

    // DiceBoard records the board centre here
    public android.graphics.PointF centerPoint;

    // The game starts with the grid and the bars

    @Override
    public void startGame() {
        super.startGame();
        // Builds the first round once the base class has started.
        setupScene();
    }
}
