/*
 * Represents a selection of letter tiles on a word search grid, with its direction and a
 * completion flag. The letter checks read tile letters case-insensitively and treat an empty
 * letter specially. matchesForward and matchesReversed compare grid cells, so a word picked in
 * either order can be recognised. The tint methods recolor each tile's label from its highlighted
 * flag. After reset only getWord and matchesForward cope with the null tile list.
 */
package app.quiz;

import android.graphics.PointF;

import app.talbelor.WordSearchScreen;

import com.alrilin.gdx.utils.ColorPalette;

import java.util.ArrayList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

// A collection of tiles that going in one direction make up a word
public class WordTrail {
    public enum Direction {
        // Right
        DIRECTION_E,
        // Top Right
        DIRECTION_NE,
        // Top
        DIRECTION_N,
        // Top Left
        DIRECTION_NV,
        // Left
        DIRECTION_V,
        // Bottom Left
        DIRECTION_SV,
        // Bottom
        DIRECTION_S,
        // Bottom Right
        DIRECTION_SE,
        DIRECTION_NULL
    };

    public ArrayList<LetterTile> tiles;
    public Direction direction;
    public boolean complete;

    /**
     * Left null by the constructor; must be set before updateTilePositions calls it.
     */
    public WordSearchScreen stage;

    public WordTrail(ArrayList<LetterTile> tiles) {
        this.tiles = tiles;
        this.complete = false;
    }

    /**
     * Spawns an explosion at the centre of each tile's actor.
     */
    public void updateTilePositions() {
        for (LetterTile tile : tiles) {
            PointF position = new PointF(tile.actor.getX(Align.center), tile.actor.getY(Align.center));
            stage.spawnExplosion(position);
        }
    }

    public boolean matchesPrefix(String prefix) {
        // Checks only the first prefix.length() tiles, so the trail must have at least that many;
        // an empty letter matches anything, e.g. tiles C, empty, T accept cat and cot.
        for (int j = 0; j < prefix.length(); j++) {
            String tileText = tiles.get(j).letter;
            String prefixText = prefix.substring(j, j + 1);
            if (tileText.equalsIgnoreCase("")) {
            } else if (!tileText.equalsIgnoreCase(prefixText)) {
                return false;
            }
        }
        return true;
    }

    public boolean matchesReversed(WordTrail trail2) {
        // True only for the same cells in opposite order, e.g. (0,0),(0,1),(0,2) against
        // (0,2),(0,1),(0,0).
        if (tiles.size() != trail2.tiles.size()) return false;

        for (int i = 0; i < tiles.size(); i++) {
            LetterTile tile1 = tiles.get(i);
            LetterTile tile2 = trail2.tiles.get(tiles.size() - i - 1);
            if (!tile1.gridPos.matches(tile2.gridPos)) return false;
        }
        return true;
    }


    public boolean matchesForward(WordTrail trail2) {
        if (tiles == null || tiles.size() != trail2.tiles.size()) return false;

        for (int i = 0; i < tiles.size(); i++) {
            LetterTile tile1 = tiles.get(i);
            LetterTile tile2 = trail2.tiles.get(i);
            if (!tile1.gridPos.matches(tile2.gridPos)) return false;
        }
        return true;
    }

    public LetterTile getLastTile() {
        // An empty trail throws IndexOutOfBoundsException.
        return tiles.get(tiles.size() - 1);
    }

    public String getWord() {
        if (tiles == null) return "";

        String word = "";
        for (LetterTile tile : tiles) {
            // One empty tile letter makes the whole word empty, e.g. tiles C, empty, T give an
            // empty string.
            if (tile.letter.equalsIgnoreCase("")) {
                return "";
            } else {
                word += tile.letter;
            }
        }
        return word;
    }

    public boolean containsLetter(String letter) {
        // Compares position by position: with tiles D, O, G the input cog is true because index 1
        // holds O in both, while gdo is false.
        for (int j = 0; j < letter.length(); j++) {
            String tileText = tiles.get(j).letter;
            String inputText = letter.substring(j, j+1);
            if (tileText.equalsIgnoreCase("")) {
            } else if (tileText.equalsIgnoreCase(inputText)) {
                return true;
            }
        }
        return false;
    }

    public void reset() {
        tiles = null;
        direction = Direction.DIRECTION_NULL;
    }

    public void markAllTiles() {
        for (LetterTile t : tiles) {
            t.highlighted = true;
        }
    }

    /**
     * Turns every tile white regardless of its highlighted flag.
     */
    public void tintTiles() {
        for (LetterTile t : tiles) {
            t.actor.getActor().setColor(Color.WHITE);
        }
    }

    public void updateTint() {
        for (LetterTile t : tiles) {
            if (t.highlighted)
                t.actor.getActor().setColor(Color.WHITE);
            else
                t.actor.getActor().setColor(ColorPalette.getBlack());
        }
    }

    public void clearTint() {
        // Resets colors only; the highlighted flags keep their values.
        for (LetterTile t : tiles) {
            t.actor.getActor().setColor(ColorPalette.getBlack());
        }
    }
}
