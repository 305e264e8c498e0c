/*
 * A grid of dice tiles that is built from template tiles, animated in, and then checked for pairs
 * that share a value along a column or row. buildGrid copies each template in initialTiles into a
 * fresh DiceTile with a shaded back image beneath it, and it shuffles the table that tiles read
 * through getDiceValue to pick their colour. animateTilesIn flips every tile in after a random
 * per-row delay. animateBoard later resolves paired tiles and searches for matches, then uses
 * timed tasks on the scene either to pulse the whole board or to animate the matched tiles before
 * calling finishMove. The game, initialTiles and the row and column counts must be set before
 * buildGrid.
 */
package app.cube;

import android.graphics.PointF;

import app.talbelor.TalbeLorScene;
import app.utils.RandomUtil;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.alrilin.android.managers.SoundManager2;
import com.alrilin.gdx.utils.ColorPalette;
import com.alrilin.gdx.utils.SoundManager;

import java.util.ArrayList;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class DiceBoard extends ImageButton {

    public int columnCount;
    public float scale = 1;
    /**
     * Last tile created by buildGrid; the grid size getters read its size, so they need buildGrid
     * to have run.
     */
    DiceTile lastTile;
    public int rowCount;
    public boolean solved;
    /**
     * Back images, held in the same row and column layout as tileRows.
     */
    public ArrayList<ArrayList<Image>> letterSprites;
    public ArrayList<DiceTile> allTiles;
    public ArrayList<ArrayList<DiceTile>> tileRows;
    /**
     * Templates that buildGrid copies position, value and flags from; the templates themselves are
     * not added to the board.
     */
    public ArrayList<ArrayList<DiceTile>> initialTiles;
    /**
     * Shuffled copy of 1 to 6; index value-1 gives the number a tile's colour is chosen from.
     */
    public ArrayList<Integer> diceValues;
    /**
     * Tiles picked by hasMatch during animateBoard; the list is replaced at the start of each
     * animateBoard call.
     */
    public ArrayList<DiceTile> selectedTiles;
    public TalbeLorScene game;

    public DiceBoard() {
        super(new ImageButton.ImageButtonStyle());
        setTransform(true);
    }

    /**
     * Tiles are identified by column and row, so a second tile at an already selected position is
     * neither added nor marked.
     */
    public void selectTile(DiceTile t) {
        boolean exists = false;

        for (int i = 0; i < selectedTiles.size(); i++) {
            DiceTile st = selectedTiles.get(i);
            if (st.col == t.col && st.row == t.row) {
                exists = true;
            }
        }

        if (!exists) {
            t.selected = true;
            selectedTiles.add(t);
        }
    }

    public void animateBoard() {
        // Reset first so that hasMatch below selects from scratch.
        selectedTiles = new ArrayList<DiceTile>();

        for (int i = 0; i < tileRows.size(); i++) {
            ArrayList<DiceTile> row = tileRows.get(i);
            for (int j = 0; j < row.size(); j++) {
                DiceTile t = row.get(j);
                // A tile holding a pair takes over the pair's value through revealFace, and the
                // pair actor's tweens are killed and the actor detached so only the rebuilt tile
                // remains.
                if (t.revealed && t.selectable && t.pairTile != null) {
                    t.revealFace();
                    game.tweenManager.killTarget(t.pairTile);
                    t.pairTile.clear();
                    t.pairTile.remove();
                }
            }
        }

        boolean didFail = true;

        // Every tile is checked rather than stopping at the first match, because hasMatch also
        // fills selectedTiles as it goes.
        for (int i = 0; i < tileRows.size(); i++) {
            ArrayList<DiceTile> row = tileRows.get(i);
            for (int j = 0; j < row.size(); j++) {
                DiceTile t = row.get(j);
                if (hasMatch(t)) {
                    didFail = false;
                }
            }
        }

        game.centerPoint = new PointF(getWidth() * .5f, getHeight() * .5f);

        if (didFail) {
            // No matching pair left: pulse the tiles row by row, then finish the move
            float delay = .21f;

            // Index of the row whose start delay also triggers onResumeScene: 4 rows give (int)2.0
            // - 1 = 1, and 5 rows give (int)2.5 - 1 = 1.
            final int leftColumn = (int) (tileRows.size() / 2f) - 1;

            game.wrapDelayed(game.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    stopPopSound();
                }
            }, delay);

            // Each row starts 0.05s after the previous one, beginning at 0.21s; with 4 rows the
            // last row starts at 0.36s, delay ends at 0.41s, and finishMove runs at 0.76s.
            for (int i = 0; i < tileRows.size(); i++) {
                ArrayList<DiceTile> row = tileRows.get(i);

                if (i == leftColumn) {
                    game.wrapDelayed(game.host.timer, new Timer.Task() {
                        @Override
                        public void run() {
                            game.onResumeScene();
                        }
                    }, delay);
                }

                for (int j = 0; j < row.size(); j++) {
                    final DiceTile t = row.get(j);
                    // This tween starts at once, while the pulse and the effect wait for the row's
                    // delay.
                    Tween.to(t, 2, .2f).target(.9f, .9f).ease(TweenEquations.easeOutCubic).start(game.tweenManager);

                    game.wrapDelayed(game.host.timer, new Timer.Task() {
                        @Override
                        public void run() {
                            t.playPulse();
                            showTileEffect(t);
                        }
                    }, delay);
                }

                delay += .05f;
            }

            game.wrapDelayed(game.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    game.finishMove();
                }
            }, delay + .35f);
            return;
        } else {
            // A match was found: tiles that hasMatch selected play the match animation and all
            // others fade; the scene pauses after 0.1s and the move finishes after 2.1s.
            for (int i = 0; i < tileRows.size(); i++) {
                ArrayList<DiceTile> row = tileRows.get(i);
                for (int j = 0; j < row.size(); j++) {
                    DiceTile t = row.get(j);
                    if (t.selected) {
                        t.playMatchAnimation();
                    } else {
                        t.dimFace();
                    }
                }
            }

            game.wrapDelayed(game.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    game.onPauseScene();
                }
            }, .1f);

            game.wrapDelayed(game.host.timer, new Timer.Task() {
                @Override
                public void run() {
                    game.finishMove();
                }
            }, 2.1f);
        }
    }

    /**
     * Returns true when another tile with the same value shares t's column or row. It also selects
     * both tiles, but only while selectedTiles holds two or fewer and t is not already in it, so
     * across the calls from animateBoard no more than four tiles end up selected.
     */
    public boolean hasMatch(DiceTile t) {
        boolean matched = false;

        for (int i = 0; i < tileRows.size(); i++) {
            ArrayList<DiceTile> row = tileRows.get(i);
            for (int j = 0; j < row.size(); j++) {
                DiceTile other = row.get(j);

                // Any tile at t's own position, including t itself, is skipped by this branch.
                if (other.col == t.col && other.row == t.row && other.value == t.value) {
                    //same tile, skip
                } else if (other.value == t.value) {
                    // a tile with the same value in the same column or row
                    if (other.col == t.col || other.row == t.row) {

                        if (selectedTiles.size() <= 2 && !containsPosition(t, selectedTiles)) {
                            selectTile(t);
                            selectTile(other);
                        }

                        // matched is set even when the selection limit blocks selecting, so the
                        // result reports any match.
                        matched = true;
                    }
                }
            }
        }

        return matched;
    }

    public void markSolved() {
        solved = true;
    }

    /**
     * realValue must be 1 to 6; any other value falls outside the list and get throws.
     */
    public int getDiceValue(int realValue) {

        return diceValues.get(realValue - 1);
    }

    /**
     * Multiplies the last tile's height by columnCount and its width by rowCount; e.g. 80-unit
     * tiles with 5 columns give a height of 400.
     */
    public float getGridHeight() {
        return (lastTile.getHeight() * columnCount);
    }

    public float getGridWidth() {
        return (lastTile.getWidth() * rowCount);
    }

    @Override
    public void setColor(Color tint) {
        super.setColor(tint);

        getImage().setColor(tint);
    }

    public void buildGrid() {

        // Values 1 to 6 are reshuffled on every build, so the colour each value gets can change
        // between boards.
        diceValues = new ArrayList<Integer>();
        for (int i = 1; i <= 6; i++) {
            diceValues.add(i);
        }

        game.shuffleIntegers(diceValues);

        tileRows = new ArrayList<ArrayList<DiceTile>>();
        letterSprites = new ArrayList<ArrayList<Image>>();
        allTiles = new ArrayList<DiceTile>();

        // The step between tiles is the board's own width and height at build time: tile (i, j) is
        // centred at (width*(j+0.5), height*(i+0.5)), e.g. (150, 50) for j=1, i=0 on a 100x100
        // board.
        PointF pt = new PointF(getWidth(), getHeight());

        for (int i = 0; i < initialTiles.size(); i++) {
            ArrayList<DiceTile> row = new ArrayList<DiceTile>();
            ArrayList<Image> letterRow = new ArrayList<Image>();
            ArrayList<DiceTile> srcRow = initialTiles.get(i);

            for (int j = 0; j < srcRow.size(); j++) {
                DiceTile td = srcRow.get(j);
                // The new tile copies the template's position and state only; selectable, pairTile
                // and hasGlow keep their defaults here.
                DiceTile tile = new DiceTile();

                tile.getStyle().imageUp = new TextureRegionDrawable(game.assets.getScaledRegion("match_pairs/gridLetterWhite.png", scale));
                game.assets.applyScaledSize(tile, "match_pairs/gridLetterWhite.png", scale);

                tile.setOrigin(Align.center);
                tile.col = td.col;
                tile.row = td.row;
                tile.done = td.done;
                tile.value = td.value;
                tile.revealed = td.revealed;
                tile.board = this;
                tile.baseScale = scale;
                tile.setPosition(pt.x * j + pt.x * .5f, pt.y * i + pt.y * .5f, Align.center);
                addActor(tile);

                lastTile = tile;

                // Hidden until animateTilesIn. buildFace needs the board and value assigned above,
                // and it needs diceValues, which is filled at the top of this method.
                tile.setVisible(false);
                tile.buildFace();

                // corner tiles use their own back texture
                String loadKey = "match_pairs/gridLetterBack.png";

                // The four checks run in order, so when a position meets two of them, as in a grid
                // with one row, the later check wins.
                if (tile.col == columnCount - 1 && tile.row == 0) {
                    loadKey = "match_pairs/gridLetterBackTopLeft.png";
                }

                if (tile.col == columnCount - 1 && tile.row == rowCount - 1) {
                    loadKey = "match_pairs/gridLetterBackTopRight.png";
                }

                if (tile.col == 0 && tile.row == 0) {
                    loadKey = "match_pairs/gridLetterBackBottomLeft.png";
                }

                if (tile.col == 0 && tile.row == rowCount - 1) {
                    loadKey = "match_pairs/gridLetterBackBottomRight.png";
                }

                // Backs are 10% larger than the tile scale and inserted at child index 0, so they
                // draw beneath every tile.
                Image back = new Image(game.assets.getScaledRegion(loadKey, scale * 1.1f));
                game.assets.applyScaledSize(back, loadKey, scale * 1.1f);

                back.setColor(Color.valueOf("#331933"));
                back.setPosition(tile.getX(Align.center), tile.getY(Align.center), Align.center);
                addActorAt(0, back);

                row.add(tile);
                letterRow.add(back);
            }

            tileRows.add(row);
            letterSprites.add(letterRow);

        }
    }

    public boolean containsPosition(DiceTile td, ArrayList<DiceTile> rows) {
        boolean matched = false;

        for (int i = 0; i < rows.size(); i++) {
            DiceTile t = rows.get(i);
            if (t.col == td.col && t.row == td.row) {
                matched = true;
            }
        }

        return matched;
    }

    void playPopSound() {
        String soundSFX = "soundFX/boardpop.mp3";

        // A result of 0 picks boardpop2, 1 picks boardpop3, and any other result keeps boardpop.
        // All play at volume 0.7 on the shared session id, which stopPopSound later stops.
        int nSFXPop = RandomUtil.nextInt(3);
        if (nSFXPop == 0) {
            soundSFX = "soundFX/boardpop2.mp3";
        } else if (nSFXPop == 1) {
            soundSFX = "soundFX/boardpop3.mp3";
        }

        SoundManager2.instance().playSound(SoundManager.sessionId, soundSFX, 0.7f);
    }

    public void stopPopSound() {
        SoundManager2.instance().stopSound(SoundManager.sessionId);
    }

    public void showTileEffect(DiceTile t) {
        // Unrevealed tiles get the inverted effect. The effect is added to the board rather than
        // the tile, so it is placed at the tile's centre in board coordinates.
        ExplodeEffect e = new ExplodeEffect(game.assets);
        e.setPosition(t.getX(Align.center), t.getY(Align.center), Align.center);
        e.particleColor = ColorPalette.getBlack();
        e.effectType = 0;
        e.inverted = !t.revealed;
        e.effectScale = .6f;
        addActor(e);
        e.play();
    }

    public void animateTilesIn() {

        playPopSound();

        for (int i = 0; i < tileRows.size(); i++) {
            // One random delay per row, shared by all its tiles: a draw of 40 gives 0.40 * 0.55 =
            // 0.22s.
            float delay = RandomUtil.nextInt(50) / 100.0f * .55f;

            ArrayList<DiceTile> row = tileRows.get(i);

            for (int j = 0; j < row.size(); j++) {
                final DiceTile t = row.get(j);
                t.setOrigin(Align.center);
                // Scale starts at 0; flipOver either sets it to 1 at once for revealed tiles or
                // bounces it up to 1.
                t.setScale(0);
                t.setVisible(true);

                game.wrapDelayed(game.host.timer, new Timer.Task() {
                    @Override
                    public void run() {
                        t.flipOver();
                    }
                }, delay);
            }
        }
    }

    public void resetTiles() {
        for (int i = 0; i < tileRows.size(); i++) {
            ArrayList<DiceTile> row = tileRows.get(i);
            for (int j = 0; j < row.size(); j++) {
                DiceTile t = row.get(j);
                // Tiles are detached and hidden but stay in tileRows, so later loops over the rows
                // still reach them.
                t.clearChildren();
                t.setVisible(false);
                t.remove();
            }
        }
    }

    @Override
    public Color getColor() {
        return super.getColor();
    }

    /**
     * The board's frame: the grid image drawn by the button.
     */
    public Image getFrame() {
        return getImage();
    }
}
