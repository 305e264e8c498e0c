/*
 * Checks that a tile's center comes from its bounds: x 10 plus half the width 40 gives 30, y 0
 * plus half the height 20 gives 10.
 */
package app.quiz;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class LetterTileTest {

    @Test
    public void centerIsTheMidpointOfTheTileBounds() {
        LetterTile tile = new LetterTile("a", new GridCoord(0, 0));
        tile.bounds = new Rectangle(10, 0, 40, 20);
        Vector2 center = tile.getCenter();
        assertEquals(30f, center.x, 0f);
        assertEquals(10f, center.y, 0f);
    }
}
