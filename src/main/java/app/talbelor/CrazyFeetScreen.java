/*
 * Runs a stepping game on a grid of six stacked bands of four tiles, where the player taps the
 * highlighted tile in the second band from the bottom to move a pair of feet forward. The sequence
 * list holds the highlighted row of each band. A correct tap scores through registerMove and
 * slides every tile down; rebuildColumns then shifts the sequence one band down, draws a new top
 * row and replaces every tile. After the first step, taps on plain tiles crack the tile, flash the
 * screen and lock input until the flash ends. Quick runs of correct taps add time to the clock and
 * shrink the time allowed between taps. loadAssets must run before updateLayout, which sizes the
 * tiles, builds the lists and the feet, and populates the board.
 */
package app.talbelor;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

import app.cube.CrackOverlay;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Timer;
import com.lordenex.mindpal.R;
import com.alrilin.android.managers.PlayerManager;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.AssetCache;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;
import com.alrilin.gdx.utils.TextRenderer;

import core.ScoreEngine;

import com.badlogic.gdx.math.Rectangle;

import com.badlogic.gdx.graphics.Color;

import ui.liner.WordActor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import app.screens.PuzzleScreen;

import com.badlogic.gdx.graphics.g2d.Sprite;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenEquations;

import app.ui.PauseScreen;

import app.utils.AppConstants;
import app.utils.RandomUtil;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.Locale;

public class CrazyFeetScreen extends PuzzleScreen implements InputProcessor {
	/**
	 * Scale factors that fit one tile texture to a quarter of the play area's width and height,
	 * computed in updateLayout; they are static, so every instance of this screen reads whatever
	 * the latest layout computed.
	 */
	private static float tileScaleX = 1;
	private static float tileScaleY = 1;
	
	/**
	 * Active row (0..3) of each band: index i holds the row of column i+1. initColumns fills all
	 * six entries with -1 until generateSequence sets them.
	 */
	ArrayList<Integer> sequence;
	
	/**
	 * Four tiles per column, indexed by row. The lists keep their size while rebuildColumn swaps
	 * entries in place, so a reference to a list stays valid while its tiles are replaced.
	 */
	ArrayList<CrackOverlay> column1;
	ArrayList<CrackOverlay> column2;
	ArrayList<CrackOverlay> column3;
	ArrayList<CrackOverlay> column4;
	ArrayList<CrackOverlay> column5;
	ArrayList<CrackOverlay> column6;
	ArrayList<CrackOverlay> lastColumn;
	
	/**
	 * Hidden image the size of one scaled tile; tilePosition reads only its width and height to
	 * lay out the grid.
	 */
	Image tileTemplate;
	int sequenceLength;
	
	/**
	 * Counts correct taps made in quick succession; once the count reaches threshold a clock bonus
	 * fires and the count starts over.
	 */
	int tapCounter;
	int threshold;
	/**
	 * Delay handed to wrapDelayed for resetTapsAction, which zeroes tapCounter when it runs.
	 */
	float stepDelay;
	/**
	 * Amount that advanceClock adds to startTime and elapsedTime.
	 */
	int timeIncrement;

	Sprite blankTexture;

	/**
	 * Blocks every tile tap while true. It is set during layout, after a wrong tap and in
	 * onFadeDone, and cleared by populateAllColumns and unlockInput.
	 */
	boolean inputLocked;
	/**
	 * False until the first correct tap, which stops the intro tilting and starts the clock.
	 */
	boolean introPlayed;
	private Image flashSprite;
	Image bonusSprite;
	
	/**
	 * leftFeet follows the active tile of column 1 after each step; rightFeet marks its start cell
	 * and is hidden on every correct tap.
	 */
	Button leftFeet;
	Button rightFeet;
	
	private Sprite feetTexture;
	private Image leftFootSprite;
	private Image rightFootSprite;
	private Sprite whiteTileTexture;
	private Sprite greenTileTexture;
	private Sprite blueTileTexture;
	
	Color tileColor;
	Image tapHand;
	Image tapLabel;
	Image hintHand;
	
	/**
	 * Correct steps so far, raised by registerMove. It gates the wrong-tap penalty and the hint
	 * hand.
	 */
	int moveCount;
	/**
	 * Clock value read from engine.getCurrentTime; unlockInput and onFadeDone keep input locked
	 * while it is zero.
	 */
	int startTime;
	float elapsedTime;
	
	//for hints
	int hintStep;
	/**
	 * The hint hand follows the column 2 target while moveCount is at most hintStep, and is
	 * dropped after that.
	 */
	boolean hintEnabled;
	
	/**
	 * Number 1..6 of the step sound played last, or 0 before the first one.
	 */
	int lastStepSound;
	
    public CrazyFeetScreen(Context context, PauseScreen parentScreen, int puzzleId) {
    	super(context, parentScreen, puzzleId);
    }
    
    //callbacks
    Timer.Task resetTapsAction = new Timer.Task() {
        @Override
        public void run() {
            resetTapCounter();
        }
    };

    //animation for illusion of perpetual scrolling
    void animateColumns() {
    	// Slides every tile down one tile height in 0.06s. Every tile except the last one of
    	// column 6 gets a trailing callback to rebuildColumns. Whichever callback runs first
    	// resets and replaces all listed tiles, and resetColumnPositions clears the actions still
    	// pending on the old tiles.
    	ArrayList<CrackOverlay> tiles = new ArrayList<CrackOverlay>();
    	for(int col = 0; col < 6; col++) {
    		// Loop index 0..5 maps to column1..column6.
    		if(col==0) {
    			tiles = column1;
    		}
    		if(col==1) {
    			tiles = column2;
    		}
    		if(col==2) {
    			tiles = column3;
    		}
    		if(col==3) {
    			tiles = column4;
    		}
    		if(col==4) {
    			tiles = column5;
    		}
    		if(col==5) {
    			tiles = column6;
    		}
    		
    		for(int row=0; row<tiles.size(); row++) {
    			CrackOverlay tile = tiles.get(row);
    			
    			// Column 6 tiles are made visible so they show as they slide down.
    			if(col==5) {
    				tile.setVisible(true);
    			}
    			
    			//final row in last column
    			if(row==3 && col==5) {
    				// This tile gets the move only, with no rebuild callback; the callbacks on the
    				// other tiles cover the rebuild.
    				tile.addAction(Actions.moveBy(0, -tile.getHeight(), 0.06f));
    				continue;
    			}
    			    			
    			tile.addAction(Actions.sequence(Actions.moveBy(0, -tile.getHeight(), 0.06f), new Action() {
					@Override
					public boolean act(float dt) {
						rebuildColumns();
						return true;
					}
    			}));
    			
    		}
    	}
    }
    
    //reset tile positions and repopulate every column
    void rebuildColumns() {
    	
    	// Clears the pending slide actions on the old tiles before rebuildColumn removes them.
    	resetColumnPositions();
    	 
    	// Ascending order matters. rebuildColumn(c) copies sequence[c] into sequence[c-1] before
    	// column c+1 overwrites sequence[c], so every value moves down one place. For example,
    	// [2,0,3,1,1,2] becomes [0,3,1,1,2,new], and column 6 draws the new value. In descending
    	// order, column 6's fresh value would be copied all the way down.
    	rebuildColumn(1);
    	rebuildColumn(2);
    	rebuildColumn(3);
    	rebuildColumn(4);
    	rebuildColumn(5);
    	rebuildColumn(6);
    	
    }
    
    /**
     * rebuild column after a step
     */
    void rebuildColumn(final int col) {
    	// On each step every column takes the active row of the column above it, so the pattern
    	// scrolls down one band; column 6 draws a fresh row instead.
    	boolean showHint = false;
    	ArrayList<CrackOverlay> tiles = new ArrayList<CrackOverlay>();

		int activeTileRow = 0;

		if(col==1) {
			tiles = column1;
		}
		if(col==2) {
			tiles = column2;
		}
		if(col==3) {
			tiles = column3;
		}
		if(col==4) {
			tiles = column4;
		}
		if(col==5) {
			tiles = column5;
		}
		if(col==6) {
			tiles = column6;
		}
		
		if(col == 1) {
			activeTileRow = sequence.get(1);
			sequence.set(0, activeTileRow);
		}
		
		if(col==2) {
			activeTileRow = sequence.get(2);
			sequence.set(1, activeTileRow);
		}
		if(col==3) {
			activeTileRow = sequence.get(3);
			sequence.set(2, activeTileRow);
		}
		if(col==4) {
			activeTileRow = sequence.get(4);
			sequence.set(3, activeTileRow);
		}
		if(col==5) {
			activeTileRow = sequence.get(5);
			sequence.set(4, activeTileRow);
		}
		if(col==6) {
			// Runs after column 5 has copied sequence[5] into sequence[4], so its checks compare
			// against the row that has just moved down.
			pickSequenceValue();
			activeTileRow = sequence.get(5);
		}
		
		//insert inactive and activate template in column at this row position:
		for(int row=0; row<tiles.size(); row++) {
			CrackOverlay tile = tiles.get(row);

			// The old tile loses its listener and leaves the layer; a new CrackOverlay takes its
			// list slot below.
			tile.clearListeners();	
			tile.remove();
			
			//populate each column by tileIndex
			if(activeTileRow == row) {
				//the tile showing should always be visually active
				tile = new CrackOverlay();
				
				// currentTileName gives a bare file name such as tile5_blue.png, and
				// textureForTile maps it to the blue sprite unless it names green.
				String textureKey = currentTileName();
				tile.getStyle().imageUp = new TextureRegionDrawable(textureForTile(textureKey));
				
				engine.drawAt(tile, textureKey, tileScaleX, tileScaleY);
				tile.active = true;
				
				showHint = false;
				// Column 2 holds the row the player must tap, so its active tile pulses and may
				// carry the hint hand.
				if(col == 2) {
					tile.pulseIn();
					showHint = true;
				}		
			} else {
				
				tile = new CrackOverlay();
				
				String textureKey = whiteTileName();
				tile.getStyle().imageUp = new TextureRegionDrawable(textureForTile(textureKey));
				
				engine.drawAt(tile, textureKey, tileScaleX, tileScaleY);
				tile.active = false;
				showHint = false;
			}
			
			// frameIndex and delay store the tile's column and row; the touch listener reads them
			// back to find the band that was hit and the tile below it.
			tile.screen = this;
			tile.overlayColor = tileColor;
			tile.frameIndex = col;
			tile.delay = row;
			tile.setName("TILETAG"); //identify this instance for the touch listener
			attachTileTouch(tile);

			// Inserted at child index 2 of the layer instead of appended, so tiles stay behind
			// actors at higher indices.
			getLayer().addActorAt(2, tile);

			PointF location = tilePosition(col, row);
			tile.setPosition(location.x, location.y);

			if(showHint) {
				showHint(tile);
			}
			
			if(col==6) {
				tile.setVisible(true);
			}
			
			//update tiles
			tiles.set(row, tile);
			// Only the active tile of column 1 moves the left foot, so after a step the foot lands
			// where the tapped column 2 tile has scrolled to.
			if(activeTileRow == row) {
				if(col==1) {
					// Centered horizontally on the tile (align 1) and placed 24% of the way up its
					// height.
					leftFeet.setPosition(tile.getX()+tile.getWidth()*0.5f, tile.getY()+tile.getHeight()*0.24f, 1);
					leftFeet.setVisible(true);
					Actor shadow = findChildByName(leftFeet, "10");
					
					// Rows 0 and 1 mirror the foot and its shadow (scaleX -1); rows 2 and 3 show
					// them unmirrored.
					if(row < 2) {
						leftFootSprite.setScaleX(-1);
						shadow.setScaleX(-1);
					} else {
						leftFootSprite.setScaleX(1);
						shadow.setScaleX(1);
					}
				}
			}
		}
    }
    
    void generateSequence() {
    	// Fills all six entries with rows 0..3 for a new board. Below level 100 every flag is true
    	// and no loop rerolls, so any row may follow any other. From level 100 on, index 1 is
    	// rerolled until it differs from index 0. Later indices are rerolled while they equal
    	// index 0, and then while they match both previous entries.
    	boolean hasThreeOrMoreSimilar = true;
    	boolean hasContinuingSequence = true;
    	for(int index=0; index < sequence.size(); index++) {
    		int number = RandomUtil.nextInt(4);
    		
    		if(index == 0) {
    			sequence.set(index, number);
    			continue;
    		}
    		
    		if(index == 1) {
    			hasThreeOrMoreSimilar = getLevel() < 100;
    			//check if the new number is == to [index-1]
    			while(number == sequence.get(index-1) && hasThreeOrMoreSimilar == false) {
    				number = RandomUtil.nextInt(4);
    			}
    			// A row 3 at index 1 is redrawn from 0..2, so column 2, the first band to tap,
    			// never starts on row 3.
    			if(number == 3) {
        			number = RandomUtil.nextInt(3);
        		}
    			
    			sequence.set(index, number);
    			continue;
    		}
    		
    		hasContinuingSequence = getLevel() < 100;
    		hasThreeOrMoreSimilar  = getLevel() < 100;

    		//check if the new number is == to [0]
    		while(number == sequence.get(0) && hasContinuingSequence == false) {
    			number = RandomUtil.nextInt(4);
    		}

    		//check for repeating [index-1] and [index-2]
    		while(number == sequence.get(index-1) && number == sequence.get(index-2) && hasThreeOrMoreSimilar == false) {
    			number = RandomUtil.nextInt(4);
    		}

    		sequence.set(index, number);
    	}
    	
    }
    
    /**
     * Generate a random index for sequence not equal to the previous index [4]
     */
    void pickSequenceValue() {
    	// From level 100 on, the new row for column 6 must differ from sequence[4]; below that,
    	// any of 0..3 can come up. For example, with sequence[4]=2 at level 120, draws of 2 are
    	// rerolled until 0, 1 or 3 comes up.
    	int number = RandomUtil.nextInt(4);
    	
    	boolean hasContinuingSequence = getLevel() < 100;
    	while(number == sequence.get(4) && hasContinuingSequence == false) {
    		number = RandomUtil.nextInt(4);
    	}
    	
    	boolean hasMatchingLastTwo = getLevel() < 100;
    	while(number == sequence.get(3) && number == sequence.get(4) && hasMatchingLastTwo == false) {
    		 number = RandomUtil.nextInt(4);
    	}

    	sequence.set(5, number);
    }
    
    /**
     * Initial population of columns for level start
     */
    void populateColumn(int col) {
    	// Builds one column from scratch for a new board without removing earlier tiles;
    	// restartBoard calls it once per column after generateSequence.
    	boolean showHint = false;
    	ArrayList<CrackOverlay> tiles = new ArrayList<CrackOverlay>();
    	
		int tileIndex = 0;
		
		if(col==1) {
			tiles = column1;
			tileIndex = sequence.get(0);
		}
		if(col==2) {
			tiles = column2;
			tileIndex = sequence.get(1);
		}
		if(col==3) {
			tiles = column3;
			tileIndex = sequence.get(2);
		}
		if(col==4) {
			tiles = column4;
			tileIndex = sequence.get(3);
		}
		if(col==5) {
			tiles = column5;
			tileIndex = sequence.get(4);
		}
		if(col==6) {
			tiles = column6;
			tileIndex = sequence.get(5);
		}
		
		//insert inactive and activate template in column at this row position:
		for(int row=0; row<tiles.size(); row++) {
			CrackOverlay tile = new CrackOverlay();
			tile.screen = this;
			
			//populate each column by tileIndex
			if(tileIndex == row) {
				String textureKey = currentTileName();
				tile.getStyle().imageUp = new TextureRegionDrawable(textureForTile(textureKey));
				engine.drawAt(tile, textureKey, tileScaleX, tileScaleY);
												
				// Column 1 overrides the texture just applied, so every tile under the feet is
				// green, active or not.
				if(col == 1) {
					textureKey = greenTileName();
					tile.getStyle().imageUp = new TextureRegionDrawable(textureForTile(textureKey));
					engine.drawAt(tile, textureKey, tileScaleX, tileScaleY);
				}
				
				tile.active = true;
				
				showHint = false;
				if(col == 2) {
					tile.pulseIn();
					showHint = true;
				}		

			} else {
				String textureKey = whiteTileName();
				tile.getStyle().imageUp = new TextureRegionDrawable(textureForTile(textureKey));
				engine.drawAt(tile, textureKey, tileScaleX, tileScaleY);
												
				if(col == 1) {
					textureKey = greenTileName();
					tile.getStyle().imageUp = new TextureRegionDrawable(textureForTile(textureKey));
					engine.drawAt(tile, textureKey, tileScaleX, tileScaleY);
				}
				
				tile.active = false;
			}
			
			tile.overlayColor = tileColor;
			tile.frameIndex = col;
			tile.delay = row;
			tile.setName("TILETAG"); //identify this instance for the touch listener
			attachTileTouch(tile);

			getLayer().addActorAt(2, tile);

			PointF location = tilePosition(col, row);
			tile.setPosition(location.x, location.y);

			//update tiles
			tiles.set(row, tile);
			// Column 2's active tile gets the tap-here hand and label instead of the hint hand.
			if(showHint) {
				showTapHint(tile);
				showHint = false;
			}
			// The feet start on fixed cells whatever the sequence holds: the left foot on row 2
			// and the right foot on row 1 of column 1.
			if((col==1) && (row==2)) {				
				leftFeet.setPosition(tile.getX()+tile.getWidth()*0.5f, tile.getY()+tile.getHeight()*0.24f, 1);
				leftFeet.setVisible(true);
				leftFeet.setOrigin(1);
				Actor shadow = findChildByName(leftFeet, "10");
				if(row < 2) {
					leftFootSprite.setScaleX(-1);
					shadow.setScaleX(-1);
				} else {
					leftFootSprite.setScaleX(1);
					shadow.setScaleX(1);
				}
			}
			if((col==1) && (row==1)) {				
				rightFeet.setPosition(tile.getX()+tile.getWidth()*0.5f, tile.getY()+tile.getHeight()*0.24f, 1);
				rightFeet.setVisible(true);
				// Only the foot image is mirrored here; the right shadow was mirrored once in
				// createFeet.
				rightFootSprite.setScaleX(-1);
			}
			
		}

		
	}
    
    void resetColumnPositions() {
    	// Puts every listed tile back on its grid cell at scale 1 and drops its running actions,
    	// undoing the 0.06s slide and any scaling.
    	ArrayList<CrackOverlay> tiles = new ArrayList<CrackOverlay>();
    	for(int col = 0; col < 6; col++) {
    		if(col==0) {
    			tiles = column1;
    		}
    		if(col==1) {
    			tiles = column2;
    		}
    		if(col==2) {
    			tiles = column3;
    		}
    		if(col==3) {
    			tiles = column4;
    		}
    		if(col==4) {
    			tiles = column5;
    		}
    		if(col==5) {
    			tiles = column6;
    		}
    		
    		for(int row=0; row<tiles.size(); row++) {
    			CrackOverlay tile = tiles.get(row);
    			tile.clearActions();

    			// col is 0-based in this loop, while tilePosition takes 1-based columns.
    			PointF position = tilePosition(col+1, row);
    			tile.setPosition(position.x, position.y);
    			tile.setScale(1);
    		}
    	}
    }
    
    //handles taps on a tile
    private void attachTileTouch(final CrackOverlay tile) {
    	// Both tile builders set the TILETAG name before calling this method, so every tile they
    	// build gets the listener.
    	if(tile.getName() != null && tile.getName().equals("TILETAG")) {
    		tile.addListener(new ClickListener() {
    			@Override
    			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    				super.touchUp(event, x, y, pointer, button);
    				// An active tile in column 2 counts as a step. So does a tap on the lower half
    				// of the column 3 tile directly above an active column 2 tile, which accepts
    				// taps that land slightly high. Taps on active tiles in other columns do
    				// nothing.
    				if(!inputLocked) {
    					if(tile.active) {
    						if(tile.frameIndex == 2) {
    							onTileTapped();
    							return;
    						}
    						//a tile in the next column counts when its lower half is hit
    						if(tile.frameIndex == 3 && getTile(2, tile.delay).active
    								&& new Rectangle(tile.getX(), tile.getY(), tile.getWidth(), tile.getHeight()*0.5f).contains(tile.getX()+x, tile.getY()+y)) {
    							onTileTapped();
    							return;
    						}
    					}
    					if(!tile.active) {
    						// Before the first correct step, taps on plain tiles are ignored.
    						// After it, an upper-half tap on that column 3 tile is ignored too.
    						// Any other plain tile costs a penalty: input locks, the tile cracks
    						// and showFlash runs, whose sequence reopens input.
    						if(moveCount >= 1) {
    							if(tile.frameIndex == 3 && getTile(2, tile.delay).active) {
    								// x and y arrive relative to the tile, so this test reduces to
    								// y below half the tile height; a tile 300 high accepts y
    								// under 150.
    								if(new Rectangle(tile.getX(), tile.getY(), tile.getWidth(), tile.getHeight()*0.5f).contains(tile.getX()+x, tile.getY()+y)) {
    									onTileTapped();
    									return;
    								}
    							} else {
    								if(!inputLocked) {
    									inputLocked = true;
    									playBlockSound();
    									tile.crack();
    									showFlash();
    								}
    							}
    						}
    					}
    				}
    			}
    		});
    	}
    }
    
    /**
     * Returns the tile at a column from 1 to 6 and a row up to 3; an unknown column or a row above
     * 3 gives null.
     */
    CrackOverlay getTile(int col, int row) {
    	ArrayList<CrackOverlay> tiles = new ArrayList<CrackOverlay>();
    	boolean colValid = false;
    	boolean rowValid = false;
    	
    	if(col==1) {
    		tiles = column1;
    		colValid = true;
    	}
    	
    	if(col==2) {
    		tiles = column2;
    		colValid = true;
    	}
    	
    	if(col==3) {
    		tiles = column3;
    		colValid = true;
    	}
    	
    	if(col==4) {
    		tiles = column4;
    		colValid = true;
    	}
    	
    	if(col==5) {
    		tiles = column5;
    		colValid = true;
    	}
    	
    	if(col==6) {
    		tiles = column6;
    		colValid = true;
    	}
    	
    	//there are only 4 rows
    	rowValid = row <= 3;
    	
    	CrackOverlay tile = null;
    	if(colValid && rowValid) {
    		tile = tiles.get(row);
    	}
    	
    	return tile;
    }
    
    /**
     * Compares red, green and blue only; alpha is ignored.
     */
    boolean sameColor(Color color1, Color color2) {
    	return (color1.r == color2.r && color1.g == color2.g && color1.b == color2.b);
    }
    
    /**
     * inactive tile
     * @return name for the inactive tile
     */
    String whiteTileName() {
    	return "crazy_feet/tile5_white.png";
    }
    
    /**
     * colored tile name
     */
    String currentTileName() {
    	// Unlike whiteTileName, the result has no crazy_feet/ folder; textureForTile matches it by
    	// substring.
    	String colorName = tileColorName();
    	return String.format(Locale.ENGLISH,"tile5_%s.png", colorName);
    }
    
    /**
     * green tile name
     */
    String greenTileName() {
    	return String.format(Locale.ENGLISH,"tile5_%s.png", "green");
    }
    
    /**
     * Later checks override earlier ones; WHITE and any color not listed map to blue. updateLayout
     * sets tileColor to WHITE, so the active tile takes the blue sprite.
     */
    String tileColorName() {
    	String colorName = "blue";
    	
    	if(sameColor(tileColor, Color.WHITE)) {
			colorName = "blue";
    	} 

    	if(sameColor(tileColor, Color.RED)) {
			colorName = "red";
    	}

    	if(sameColor(tileColor, Color.GREEN)) {
    		colorName = "green";
    	}

    	if(sameColor(tileColor, Color.ORANGE)) {
    		colorName = "orange";
    	}

		return colorName;
    }
    
    //texture matching a tile name, blue for any other
    private Sprite textureForTile(String textureKey) {
    	// Substring test against a full path, so both crazy_feet/tile5_white.png and a bare
    	// tile5_green.png match. A key like tile5_red.png matches neither and falls through to
    	// blue.
    	if("crazy_feet/tile5_white.png".contains(textureKey)) {
    		return whiteTileTexture;
    	}
    	if("crazy_feet/tile5_green.png".contains(textureKey)) {
    		return greenTileTexture;
    	}
    	return blueTileTexture;
    }
    
    /**
     * Row runs along x, and column runs up along y from the bottom, so column 1 is the bottom band
     * and column 6 the top one. With a 270x450 tile, column 3 row 2 sits at (540, 900).
     */
    PointF tilePosition(int col, int row) {
		//position of first tile
		float x = tileTemplate.getWidth()*row;
		float y = tileTemplate.getHeight()*(col-1);
		return new PointF(x, y);
    }
    
    void initColumns() {
    	// Must run before any populate or rebuild. Those loop over each list's size and set
    	// entries by row, so every list needs its four null slots first.
    	sequence = new ArrayList<Integer>();
    	for(int i=0; i<sequenceLength; i++) {
    		sequence.add(-1);
    	}
    	
    	column1 = new ArrayList<CrackOverlay>();
    	column2 = new ArrayList<CrackOverlay>();
    	column3 = new ArrayList<CrackOverlay>();
    	column4 = new ArrayList<CrackOverlay>();
    	column5 = new ArrayList<CrackOverlay>();
    	column6 = new ArrayList<CrackOverlay>();
    	
    	for(int i=0; i<4; i++) {
    		column1.add(null);
        	column2.add(null);
        	column3.add(null);
        	column4.add(null);
        	column5.add(null);
        	column6.add(null);
    	}
    	
    	lastColumn = column6;
    }
    
    void restartBoard() {
    	// The sequence comes first because populateColumn reads it.
    	generateSequence();
    	populateAllColumns();
    }
    
    void createFeet() {
    	// Each foot is a group holding the foot image over a faint shadow (alpha 50/255), pulsing
    	// between scale 1 and 1.01 every 0.6s. Both groups must exist before restartBoard, because
    	// populateColumn places them on column 1 tiles; positionFeet then lowers them from there.
    	leftFeet = new WordActor();
    	leftFeet.setTransform(true);
    	engine.showLabel(leftFeet, "crazy_feet/pfeet.png");
    	leftFeet.addActor(leftFootSprite);
    	leftFeet.setOrigin(1);
    	leftFeet.setPosition(getAreaWidth()*0.5f, getAreaHeight()*0.5f, 1);
    	addActor(leftFeet);
    	
    	leftFeet.addAction(Actions.forever(
    			Actions.sequence(
    					Actions.scaleTo(1.01f, 1.01f, 0.3f),
    					Actions.scaleTo(1.0f, 1.0f, 0.3f)
    			)
    	));
    	leftFeet.setVisible(false);
    	
    	Actor shadow = new Image(engine.loadSprite("crazy_feet/pfeetshadow.png"));
    	engine.showLabel(shadow, "crazy_feet/pfeetshadow.png");
    	shadow.getColor().a = 50f/255;
    	
    	shadow.setName("10"); //name used to look up the shadow
    	shadow.setOrigin(1);
    	shadow.setPosition(leftFeet.getWidth()*0.5f, leftFeet.getHeight()*0.46f, 1);
    	leftFeet.addActorAt(0, shadow);
    	
    	//right feet
    	rightFeet = new WordActor();
    	rightFeet.setTransform(true);
    	engine.showLabel(rightFeet, "crazy_feet/pfeet.png");
    	rightFeet.addActor(rightFootSprite);
    	rightFeet.setOrigin(1);
    	rightFeet.setPosition(getAreaWidth()*0.5f, getAreaHeight()*0.5f, 1);
    	addActor(rightFeet);
    	rightFeet.addAction(Actions.forever(
    			Actions.sequence(
    					Actions.scaleTo(1.01f, 1.01f, 0.3f),
    					Actions.scaleTo(1.0f, 1.0f, 0.3f)
    			)
    	));
    	rightFeet.setVisible(false);
    	
    	shadow = new Image(engine.loadSprite("crazy_feet/pfeetshadow.png"));
    	engine.showLabel(shadow, "crazy_feet/pfeetshadow.png");
    	shadow.getColor().a = 50f/255;
    	
    	shadow.setOrigin(1);
    	// The right shadow is mirrored once here and left unnamed, so rebuildColumn's lookup of
    	// "10" never touches it.
    	shadow.setScaleX(-1);
    	shadow.setPosition(leftFeet.getWidth()*0.5f, leftFeet.getHeight()*0.46f, 1);
    	rightFeet.addActorAt(0, shadow);
    	
    	//game vars
    	moveCount = 0;
    	
    	// Clock values are seeded from the engine and read again when onFadeDone runs after the
    	// first step.
    	animDuration = engine.getCurrentTime();
    	startTime = engine.getCurrentTime();
    	elapsedTime = 15;
    	
    	restartBoard();
    	positionFeet();
    }
    
    //lower the feet and start their endless tilting
    void positionFeet() {
    	// Drops each foot by 15% of its height, then runs an endless cycle of tiltRight,
    	// tiltCenter, tiltLeft and tiltCenter. Each tween lasts 0.5s and is followed by a 0.3s
    	// pause, 3.2s per cycle.
    	leftFeet.setPosition(leftFeet.getX(), leftFeet.getY() - leftFeet.getHeight()*0.15f);
    	if(rightFeet != null) {
    		rightFeet.setPosition(rightFeet.getX(), rightFeet.getY() - rightFeet.getHeight()*0.15f);
    	}
    	if(leftFeet != null) {
    		((Timeline) Timeline.createSequence()
    				.push(tiltRight(leftFeet)).push(pauseAction(leftFeet))
    				.push(tiltCenter(leftFeet)).push(pauseAction(leftFeet))
    				.push(tiltLeft(leftFeet)).push(pauseAction(leftFeet))
    				.push(tiltCenter(leftFeet)).push(pauseAction(leftFeet))
    				.repeat(-1, 0)).start(tweens);
    	}
    	if(rightFeet != null) {
    		((Timeline) Timeline.createSequence()
    				.push(tiltRight(rightFeet)).push(pauseAction(rightFeet))
    				.push(tiltCenter(rightFeet)).push(pauseAction(rightFeet))
    				.push(tiltLeft(rightFeet)).push(pauseAction(rightFeet))
    				.push(tiltCenter(rightFeet)).push(pauseAction(rightFeet))
    				.repeat(-1, 0)).start(tweens);
    	}
    }

    //refresh clock values once the intro transition ends, lock input when no time is left
    void onFadeDone() {
    	
		animDuration = engine.getDuration();
    	startTime = engine.getCurrentTime();
    	
    	if(startTime == 0) {
    		inputLocked = true;
		}
    	
    }
    
    void onFlashEnd() {
    	// Runs partway through the flash: it stops shared sounds and hides the result indicator
    	// 0.4s before input reopens.
    	SoundManager2.getInstance().stopSounds(SoundManager.sharedOwner);
    	showResultIndicator(false);
    }

    void onTileTapped() {
    	// Handles one correct step: it clears the intro and tap hints, starts the clock on the
    	// first step, scores, scrolls the board and tracks the quick-tap run for clock bonuses.
    	undoCount++;
    	// the game's right steps (accuracy and stars)
    	correctCount++;
        
    	rightFeet.setVisible(false);
    	
    	if(tapHand != null) {
    		tapHand.clearListeners();
    		tapHand.remove();
    		tapHand = null;
    	}
    	if(tapLabel != null) {
    		tapLabel.remove();
    		tapLabel = null;
    	}
    	
    	if(hintHand != null) {    		
    		// Checked before registerMove raises moveCount. With hintStep 4, the hand goes on the
    		// fifth correct tap, when moveCount still reads 4.
    		if(hintEnabled && moveCount >= hintStep) {
    			hintEnabled = false;
        		hintHand.clearListeners();
        		hintHand.remove();
    			hintHand = null;
        	}
    	}
    	
    	// First step only: stop both intro tilts, clear the left foot's actions and zero its
    	// rotation, start the engine clock, and begin draining the progress bar over animDuration.
    	if(introPlayed == false) {
    		introPlayed = true;
    		this.tweens.killTarget(leftFeet);
        	this.tweens.killTarget(rightFeet);
        	leftFeet.clearActions();
        	leftFeet.setRotation(0);
        	engine.startClock();
    		
    		wrapSized(engine.gameTimer, new Timer.Task() {
    			@Override
    			public void run() {
    				onFadeDone();
    			}
    		}, 0f ,1);
    		
    		playStepSound();
    		
	    	progressBar.addAction(Actions.scaleTo(0, 1f, animDuration));
	    	MoveToAction barRightAction = Actions.moveToAligned(progressBar.getX(8), barRight.getY(1), 8, animDuration);
	    	barRight.addAction(barRightAction);
    	}

    	// registerMove runs before animateColumns, so moveCount is already raised when the later
    	// rebuild calls showHint.
    	registerMove();
    	playStepSound();
        animateColumns();

    	tapCounter ++;
    	
    	// Caps the run length at 15 before the comparison below.
    	if(threshold >=15) {
    		threshold = 15;
    	}
    	
    	// A bonus needs a full run and a startTime at least 5 below engine.getDuration().
    	// Thresholds go 5, 7, 9, 11, 13, 15 and then stay at 15. stepDelay starts at 0.3s, drops
    	// to 0.25s at the first bonus and to 0.2s at later ones.
    	if(tapCounter >= threshold && (startTime <= engine.getDuration()-5)) {
    		tapCounter = 0;
    		if(threshold == 5){
    			stepDelay = 0.25f;	
    		} else {
    			stepDelay = 0.2f;
    		}
    		
    		threshold += 2;
    		
    		advanceClock();
    		showBonus();
    	}
    	
    	// The pending reset is cancelled and the task is handed to wrapDelayed with the current
    	// stepDelay; the returned task is kept so the next tap can cancel it.
    	resetTapsAction.cancel();
        resetTapsAction = wrapDelayed(host.timer, resetTapsAction, stepDelay);
    }

    void showTapHint(CrackOverlay tile) {
    	// The hand ignores touches, so taps reach the tile underneath; the hand and the label are
    	// both dropped on the first correct tap.
    	tapHand = new Image(engine.loadSprite("crazy_feet/handWithTap.png"));
    	engine.showLabel(tapHand, "crazy_feet/handWithTap.png");
    	tapHand.setTouchable(Touchable.disabled);
    	tapHand.setOrigin(0,  0);
    	tapHand.setPosition(tile.getX()+tile.getWidth()*0.5f, tile.getY()+tile.getHeight()*0.23f);
    	addActor(tapHand);
    	
    	tapLabel = new Image(getTexture(AssetCache.AssetPaths.crazyFeetTapHere));
    	tapLabel.setPosition(tapHand.getX()+tapHand.getWidth()*0.54f, tapHand.getY()+tapHand.getHeight()*0.81f, 1);
    	tapLabel.setColor(ColorPalette.getBlack());
    	// the words only point the tile out: a tap on them is the tile's, as on the hand
    	tapLabel.setTouchable(Touchable.disabled);
    	addActor(tapLabel);
    }
    
    void showHint(CrackOverlay tile) {
    	// Creates the hand once and moves it onto the new column 2 target after each rebuild,
    	// while hints are on and moveCount is at most hintStep.
    	if(hintEnabled && moveCount <= hintStep) {
    		if(hintHand == null) {
    			hintHand = new Image(engine.loadSprite("crazy_feet/hand.png"));
    			engine.showLabel(hintHand, "crazy_feet/hand.png");
    			hintHand.setTouchable(Touchable.disabled);
    			addActor(hintHand);
        	}
        	hintHand.setPosition(tile.getX()+tile.getWidth()*0.5f, tile.getY()+tile.getHeight()*0.23f);
    	}
	}
    
    void showFlash() {
        // Counts a wrong step and covers the screen with a white flash. The sequence is a 0.3s
        // fade, a 0.1s wait, onFlashEnd, a 0.4s wait, and then the flash is removed and
        // unlockInput runs, about 0.8s of locked input in all.
        hintCount++;
        // the game's wrong steps (accuracy and stars)
        wrongCount++;
    	
        flashSprite = new Image(blankTexture);
        engine.showLabel(flashSprite, "crazy_feet/blankWhite.png");
        flashSprite.setTouchable(Touchable.disabled);
    	
        flashSprite.setSize(screenWidth, screenHeight);
    	flashSprite.setPosition(getAreaWidth()*0.5f, getAreaHeight()*0.5f, 1);
    	flashSprite.getColor().a = 1.0f;
    	
    	flashSprite.addAction(Actions.sequence(
    	Actions.fadeOut(0.3f),
    	Actions.delay(0.1f),
    	new Action() {
			@Override
			public boolean act(float dt) {
				onFlashEnd();
				return true;
			}
		},
		Actions.delay(0.4f),
		new Action() {
			@Override
			public boolean act(float dt) {
				try {
					flashSprite.clearActions();
	    			flashSprite.remove();
				} catch (Exception e) {
				}
				unlockInput();
				return true;
			}
		}
    	));
    	
    	this.stage.addActor(flashSprite);
    }
    
    @Override
    public void dispose() {
    	// Frees the textures behind the three scaled tile sprites from updateLayout, each only
    	// when it is present.
    	super.dispose();
    	
    	if(whiteTileTexture != null && whiteTileTexture.getTexture() != null) {
    		whiteTileTexture.getTexture().dispose();
    	}
    	
    	if(greenTileTexture != null && greenTileTexture.getTexture() != null) {
    		greenTileTexture.getTexture().dispose();
    	}
    	
    	if(blueTileTexture != null && blueTileTexture.getTexture() != null) {
    		blueTileTexture.getTexture().dispose();
    	}
    }
    
    @Override
    public void loadAssets() {
    	super.loadAssets();
    	// Sounds are registered under classId; playStepSound draws from the six step_ files.
    	SoundManager.getInstance().loadSounds(classId, 
    			"soundFX/whosh.mp3",
    			"soundFX/correct6.mp3",
    			"soundFX/multiplier3.mp3",
    			"soundFX/wrong4.mp3",
    			"soundFX/blockBreak.mp3",
    			"soundFX/step_1.mp3",
    			"soundFX/step_2.mp3",
    			"soundFX/step_3.mp3",
    			"soundFX/step_4.mp3",
    			"soundFX/step_5.mp3",
    			"soundFX/step_6.mp3");
    	
    	loadTiledMap("crazy_feet/"+engine.getConfig().mapName);
    	
    	// Must be loaded here, before updateLayout builds both foot images from it.
    	feetTexture = engine.loadSprite("crazy_feet/pfeet.png");

    	blankTexture = engine.loadSprite("crazy_feet/blankWhite.png");
		
    	// The localized tap-here text is rendered and stored under the crazyFeetTapHere key, which
    	// showTapHint reads back through getTexture.
    	addStyle(AssetCache.AssetPaths.crazyFeetTapHere, TextRenderer.getInstance().renderText(context.getString(R.string.tap_here), -2.0f, 0.93f, ContextCompat.getColor(context, R.color.colorWhite), "gameLabelBoldStyle"));
    }
    
    @Override
    public void updateLayout() {
    	super.updateLayout();
    	createTopBar(ColorPalette.getBlack());
    	
    	Actor areaBg = new Image(engine.loadSprite(AssetCache.AssetPaths.crazyFeetBlankGameSpace));
    	engine.showLabel(areaBg, AssetCache.AssetPaths.crazyFeetBlankGameSpace);
    	areaBg.setSize(AppConstants.baseScale, AppConstants.debugFlags);
    	areaBg.setColor(ColorPalette.fromRgb(234f, 236f, 239f));
    	areaBg.setPosition(0, 0);
    	getLayer().addActorAt(0, areaBg);
    	
    	barColor = ColorPalette.fromRgb(255f, 156f, 0f);
    	createProgressBars();
    	
    	// This plain sprite is used only to measure the texture; it is replaced by a scaled sprite
    	// once the scale is known.
    	whiteTileTexture = engine.loadSprite("crazy_feet/tile5_white.png");
    	
    	// Four tiles across the area and four bands up the space under the top bar. For example,
    	// an area 1080 wide and 1920 high with a 120 top bar, on a 200x300 texture, gives 270x450
    	// tiles and a scale of 1.35 by 1.5.
    	float newWidth = getAreaWidth()/4;
    	float newHeight = (getAreaHeight()-topBar.getHeight())/4;
    	float pctHeight = newHeight/whiteTileTexture.getRegionHeight();
    	float pctWidth = newWidth/whiteTileTexture.getRegionWidth();
    	tileScaleX = pctWidth;
    	tileScaleY = pctHeight;
    	
    	whiteTileTexture = engine.createSpriteAt("crazy_feet/tile5_white.png", tileScaleX, tileScaleY);
		greenTileTexture = engine.createSpriteAt("crazy_feet/tile5_green.png", tileScaleX, tileScaleY);
		blueTileTexture = engine.createSpriteAt("crazy_feet/tile5_blue.png", tileScaleX, tileScaleY);
    	
    	leftFootSprite = new Image(this.feetTexture);
    	engine.showLabel(leftFootSprite, "crazy_feet/pfeet.png");
        leftFootSprite.setOrigin(1);
        rightFootSprite = new Image(this.feetTexture);
        engine.showLabel(rightFootSprite, "crazy_feet/pfeet.png");
        rightFootSprite.setOrigin(1);
        
        //set defaults
    	inputLocked = true;
    	sequenceLength = 6;
    	initColumns();
    	tapCounter = 0;
    	threshold = 5; //takes 5 taps to advance first clock bonus
    	stepDelay = 0.3f;
    	timeIncrement = 5;
    	// Hints stay off once the player manager counts 250 or more scores for game 14.
    	if(PlayerManager.getInstance().countScoresOfGame(14) < 250) {
    		hintEnabled = true;
    	}
    	hintStep = 4;
    	
    	tileColor = Color.WHITE;
    	// tileTemplate must exist before createFeet, because populating the columns asks
    	// tilePosition for its size.
    	tileTemplate = new Image(whiteTileTexture);
    	engine.drawAt(tileTemplate, "crazy_feet/tile5_white.png", tileScaleX, tileScaleY);
        addActor(tileTemplate);
        tileTemplate.setVisible(false);
        
    	createFeet();
    }
    
    @Override
    public void registerMove() {
    	// Each valid step adds 50 to the score and one to the tap count; the cast requires engine
    	// to be a ScoreEngine.
    	moveCount ++;
    	engine.addScore(50);
    	((ScoreEngine) engine).setTapCount(((ScoreEngine) engine).getTapCount() + 1);
    }
    
    /**
     * Adds bonus time to the clock.
     */
    void advanceClock() {
    	// Adds timeIncrement to the counters; updateTimer then reads startTime and animDuration
    	// from the engine again and redraws the bar from them.
    	engine.resetClock();
    	
    	if(startTime > 0) {
    		startTime+=timeIncrement;
    	}
    	
    	elapsedTime += timeIncrement;
    	updateTimer();
    }
    
    /**
     * Populates each of 6 columns of tiles.
     */
    void populateAllColumns() {
    	// Columns are built bottom to top; the tap hint comes from column 2, and column 1 places
    	// both feet.
    	populateColumn(1);
    	populateColumn(2);
    	populateColumn(3);
    	populateColumn(4);
    	populateColumn(5);
    	populateColumn(6);
    	inputLocked = false;
    }
    
    void unlockInput() {
    	// While startTime is zero, taps stay locked after a flash.
    	if(startTime > 0) {
    		inputLocked = false;
    	}
    }
    
    @Override
    public void configureByLevel() {
    	resetPlayer();
    }
    
    void updateTimer() {
    	// Stops the bar's running tweens and actions, then restarts them from the engine's current
    	// time. xOffset is startTime over animDuration. The bar is scaled to it and the right
    	// marker placed at that share of the bar's width, then both animate to the bar's left edge
    	// (align 8) over startTime seconds.
    	this.tweens.killTarget(progressBar);
    	progressBar.clearActions();
    	barRight.clearActions();
    	this.tweens.killTarget(barRight);
    	startTime = engine.getCurrentTime();
    	animDuration = engine.getDuration();
    	float xOffset = startTime/animDuration;
    	 
    	if(startTime==0) {
    		xOffset = 0;
    	}
    	
    	progressBar.setScaleX(xOffset);
    	barRight.setPosition(xOffset*(progressBar.getX(8) + progressBar.getWidth()*0.999f) - barRight.getWidth()/2, progressFill.getY(1), 8);
    	progressBar.addAction(Actions.scaleTo(0, 1f, startTime));
    	MoveToAction barRightAction = Actions.moveToAligned(progressBar.getX(8), barRight.getY(1), 8, startTime);
    	barRight.addAction(barRightAction);
    }
    
    /**
     * Tweens type 6 of the actor to 26 over 0.5s with sine easing; tiltLeft and tiltCenter use -26
     * and 0.
     */
    @NonNull
    private Tween tiltRight(Actor tile) {
		return Tween.to(tile, 6, 0.5f)
				.target(26)
				.ease(TweenEquations.easeInOutSine);
	}
	
	@NonNull
	private Tween tiltLeft(Actor tile) {
		return Tween.to(tile, 6, 0.5f)
				.target(-26)
				.ease(TweenEquations.easeInOutSine);
	}
	
	@NonNull
	private Tween tiltCenter(Actor tile) {
		return Tween.to(tile, 6, 0.5f)
				.target(0).ease(TweenEquations.easeInOutSine);
	}
	
	/**
	 * Used in the foot timelines as a 0.3s gap between tilts.
	 */
	@NonNull
    private Tween pauseAction(Actor tile) {
        return Tween.to(tile, -1, 0.3f);
    }
	
	void resetTapCounter() {
		tapCounter = 0;
	}
	
	void showBonus() {
		// Only one bonus badge shows at a time, so a new bonus removes the old one first. The
		// badge rises by 10% of the area height over 0.8s, fades out during the last 0.4s, and
		// then removes itself.
		if(bonusSprite != null) {
			removeBonus();
		}
		
		bonusSprite = new Image(engine.loadSprite("crazy_feet/bonus.png"));
    	engine.showLabel(bonusSprite, "crazy_feet/bonus.png");
    	
    	addActor(bonusSprite);
    	
    	bonusSprite.setOrigin(1);
    	float x = getAreaWidth()*0.5f;
    	float y = getAreaHeight()*0.65f;
    	bonusSprite.setPosition(x, y, 1);
    	
    	AlphaAction fade = Actions.fadeOut(0.4f);
    	MoveByAction slideUp = Actions.moveBy(0, getAreaHeight()*0.1f, 0.8f);
    	
    	Action removeBonus = Actions.sequence(
    			Actions.parallel(Actions.sequence(Actions.delay(0.4f), fade), slideUp),
    			new Action() {
					@Override
					public boolean act(float dt) {
						removeBonus();
						return true;
					}
				}
    	);
    	bonusSprite.addAction(removeBonus);
    	SoundManager2.getInstance().play(classId, "soundFX/multiplier3.mp3", 1.0f);
	}
	
	void removeBonus() {
		// showBonus checks for null before calling this, and clearing the actions keeps the
		// badge's own removal callback from running a second time.
		bonusSprite.clearActions();
		bonusSprite.remove();
		bonusSprite = null;
	}
	
	public void playBlockSound() {
		// Played on a wrong tap at 0.3 volume under the shared owner.
		SoundManager2.getInstance().play(SoundManager.sharedOwner, "soundFX/blockBreak.mp3", 0.3f);
	}
	
	public void playStepSound() {
		//prevent duplicate step sound
		if(lastStepSound != 0) {
			int nextSound = RandomUtil.nextInt(6)+1;
			while(nextSound == lastStepSound) {
				nextSound = RandomUtil.nextInt(6)+1;
			}
			lastStepSound = nextSound;
		} else {
			lastStepSound = RandomUtil.nextInt(6)+1;
		}
		
		// For example, after step_3 any draw of 3 is rerolled, so two steps in a row never play
		// the same file.
		String sound = "soundFX/step_1.mp3";
		
		if(lastStepSound == 1) {
			sound = "soundFX/step_1.mp3";
		}
		
		if(lastStepSound == 2) {
			sound = "soundFX/step_2.mp3";
		}
		
		if(lastStepSound == 3) {
			sound = "soundFX/step_3.mp3";
		}
		
		if(lastStepSound == 4) {
			sound = "soundFX/step_4.mp3";
		}
		
		if(lastStepSound == 5) {
			sound = "soundFX/step_5.mp3";
		}
		
		if(lastStepSound == 6) {
			sound = "soundFX/step_6.mp3";
		}
		
		SoundManager2.getInstance().play(SoundManager.sharedOwner, sound, 0.45f);
	}


    /**
     * The group the tiles and the area background are layered in.
     */
    public com.badlogic.gdx.scenes.scene2d.Group getLayer() {
        // populateColumn and rebuildColumn insert tiles here at index 2, and updateLayout puts the
        // area background at index 0.
        return getRoot();
    }

    /**
     * The overlay stage drawn over the game (uiStage); the full-screen flash of a wrong step goes
     * there so it covers the columns, the feet and the top bar alike.
     */
    final com.badlogic.gdx.scenes.scene2d.Stage stage = uiStage;

    /**
     * How far the player got this session: the host's count, which registerMove raises with each
     * valid step. From 100 on the column sequences stop repeating rows.
     */
    int getLevel() {
        return engine.getLevel();
    }

    /**
     * Sets the controls up for this level the way the base does (layer 29: no yes/no buttons, the
     * result marker shows at the touch point).
     */
    void resetPlayer() {
        super.configureByLevel();
    }
}
